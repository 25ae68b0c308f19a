/*
 * Routes each Api message to the first service part that is set. Messages, presence subscriptions
 * and file transfers go to another own account found by target, which gets a twin linked to the
 * sender's object, so the receiver's accept or reject answers the sender; an unregistered sender
 * gets 408, an unknown target 404, and a message of a type the receiver has not accepted 415. Line
 * sets report the named account's calls that have not ended, each dialog id being the call's
 * handle, and hear of changes through callChanged. SOPI and provisioning requests run in tasks
 * given to engine.later and reach only hosts that resolve here.
 */
package com.rendator.sdk;

import com.rendator.sdk.EngineStandIn.Call;
import com.rendator.sdk.EngineStandIn.SipAcc;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldApi;
import com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents;
import com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo;
import com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineState;
import com.rendator.sdk.pb.nano.Busylampfield.DialogInfo;
import com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi;
import com.rendator.sdk.pb.nano.Filetransfer.FileTransferEvents;
import com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferItemDetail;
import com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState;
import com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry;
import com.rendator.sdk.pb.nano.Genbandsopi.AddressBookUpdatedEvent;
import com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiClientSettings;
import com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents;
import com.rendator.sdk.pb.nano.Genbandsopi.SearchGlobalAddressBookResultEvent;
import com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi;
import com.rendator.sdk.pb.nano.Im.ImApi;
import com.rendator.sdk.pb.nano.Im.ImEvents;
import com.rendator.sdk.pb.nano.Licensing.LicensingApi;
import com.rendator.sdk.pb.nano.Licensing.LicensingEvents;
import com.rendator.sdk.pb.nano.Phone.NameAddress;
import com.rendator.sdk.pb.nano.Presence.PresenceApi;
import com.rendator.sdk.pb.nano.Presence.PresenceEvents;
import com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate;
import com.rendator.sdk.pb.nano.Provision.ProvisionApi;
import com.rendator.sdk.pb.nano.Provision.ProvisionEvents;
import com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings;
import com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi;
import com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo;
import com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents;
import com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native engine's per-account and per-phone services (part of the JniPbBridge
 * stand-in): SIP instant messages and presence between the phone's own accounts, file transfer
 * between them (the file is copied), busy lamp field and shared line states made from the own
 * accounts' calls, licence validation (the licence server always refuses), Genband SOPI address
 * books and directory searches (SOAP requests to the client's SOPI server), and RCS provisioning
 * (an HTTP GET of the configured URL on this machine).
 */
class EngineServices {

	static final int SUB_INCOMING = 1300;
	static final int SUB_PENDING = 1410, SUB_ACTIVE = 1420;
	static final int ITEM_COMPLETE = 1300, ITEM_REJECTED = 1320, ITEM_FAILED = 1330;
	static final int FT_INCOMING = 1200, FT_OUTGOING = 1210;
	static final int LICENSE_REJECTED = 3;
	static final int PROVISION_STARTED = 1, PROVISION_SUCCESS = 2, PROVISION_FAILURE = 3;
	static final int DIALOG_TRYING = 1110, DIALOG_EARLY = 1130, DIALOG_CONFIRMED = 1140, DIALOG_TERMINATED = 1150;
	static final int INITIATOR = 1310, RECIPIENT = 1320;

	/** A message waiting for the callee's answer: who sent it. */
	static final class PendingIm {
		SipAcc from;
		int handle;
	}

	static final class PresenceSub {
		int handle;
		SipAcc account;
		String participant = "";
		PresenceSub peer;
		boolean incoming, active;
	}

	static final class Transfer {
		int handle;
		SipAcc account;
		String participant = "";
		int type;
		Transfer peer;
		final Map<Integer, String> paths = new LinkedHashMap<Integer, String>();
		final Map<Integer, Long> sizes = new LinkedHashMap<Integer, Long>();
		final Map<Integer, String> destinations = new LinkedHashMap<Integer, String>();
		final Set<Integer> rejected = new HashSet<Integer>();
	}

	static final class Lines {
		int handle;
		SipAcc account;
		boolean shared, started;
		final List<String> lines = new ArrayList<String>();
	}

	private final EngineStandIn engine;
	private final Map<Integer, Set<String>> acceptedMimeTypes = new LinkedHashMap<Integer, Set<String>>();
	private final Map<Integer, PendingIm> pendingIms = new LinkedHashMap<Integer, PendingIm>();
	private final Map<Integer, PresenceSub> presenceSubs = new LinkedHashMap<Integer, PresenceSub>();
	private final Map<Integer, Integer> publications = new LinkedHashMap<Integer, Integer>();
	private final Map<Integer, Transfer> transfers = new LinkedHashMap<Integer, Transfer>();
	private final Map<Integer, Lines> lineSets = new LinkedHashMap<Integer, Lines>();
	private final Map<Integer, LicensingApi.LicensingClientSettings> licensing = new LinkedHashMap<Integer, LicensingApi.LicensingClientSettings>();
	private final Map<Integer, GenbandSopiClientSettings> sopiClients = new LinkedHashMap<Integer, GenbandSopiClientSettings>();
	private final Map<Integer, RcsProvisionSettings> provisions = new LinkedHashMap<Integer, RcsProvisionSettings>();
	int sipPresenceModel;

	EngineServices(EngineStandIn engine) {
		this.engine = engine;
	}

	void handle(Api msg, Result result) {
		if (msg.im != null) {
			im(msg.im, result);
		} else if (msg.presence != null) {
			presence(msg.presence, result);
		} else if (msg.licensing != null) {
			licensing(msg.licensing, result);
		} else if (msg.fileTransfer != null) {
			fileTransfer(msg.fileTransfer, result);
		} else if (msg.busyLampField != null) {
			busyLampField(msg.busyLampField, result);
		} else if (msg.sharedCallAppearance != null) {
			sharedCallAppearance(msg.sharedCallAppearance, result);
		} else if (msg.genbandSopi != null) {
			sopi(msg.genbandSopi, result);
		} else if (msg.provision != null) {
			provision(msg.provision, result);
		} else if (msg.presenceCfg != null) {
			sipPresenceModel = msg.presenceCfg.sipPresenceModel;
		}
	}

	/** The own registered account an address names; a bare user is looked up in the sender's domain. */
	private SipAcc target(SipAcc from, String address) {
		String host = address.indexOf('@') >= 0 ? EngineStandIn.hostOf(address) : from.host();
		return engine.ownAccount(from.phone, EngineStandIn.userOf(address), host);
	}

	private static NameAddress nameAddress(SipAcc a) {
		NameAddress n = new NameAddress();
		n.address = a.address();
		n.displayName = a.settings.displayName;
		return n;
	}

	// ---- instant messages ----

	private Events imEvents(SipAcc a, int message) {
		Events e = new Events();
		e.im = new ImEvents();
		e.im.phoneHandle = a.phone;
		e.im.accountHandle = a.handle;
		e.im.messageHandle = message;
		return e;
	}

	private static String mimeType(ImApi.SendMessage m) {
		return m.mimeTypeId == 2 ? "text/html" : "text/plain";
	}

	private void outgoingFailure(SipAcc a, int message, int code, String text) {
		Events e = imEvents(a, message);
		e.im.outgoingFailure = new ImEvents.OutgoingInstantMessageFailureEvent();
		e.im.outgoingFailure.signalingStatusCode = code;
		e.im.outgoingFailure.signalingResponseText = text;
		engine.emit(e);
	}

	boolean accepts(SipAcc a, String mimeType) {
		return acceptedMimeTypes.get(a.handle) != null && acceptedMimeTypes.get(a.handle).contains(mimeType);
	}

	/** A message from the address arrives at the account; gives the incoming message's handle. */
	int incomingIm(SipAcc to, String from, String displayName, String content, String type, String messageType) {
		int incoming = engine.newHandle();
		Events e = imEvents(to, incoming);
		e.im.incoming = new ImEvents.IncomingInstantMessageEvent();
		e.im.incoming.from = new NameAddress();
		e.im.incoming.from.address = from;
		e.im.incoming.from.displayName = displayName;
		e.im.incoming.to = nameAddress(to);
		e.im.incoming.content = content;
		e.im.incoming.mimeType = type;
		e.im.incoming.messageType = messageType;
		engine.emit(e);
		return incoming;
	}

	private void im(ImApi api, Result result) {
		SipAcc a = engine.accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.acceptMimeType != null) {
			Set<String> types = acceptedMimeTypes.get(a.handle);
			if (types == null) {
				types = new HashSet<String>();
				acceptedMimeTypes.put(a.handle, types);
			}
			types.add(api.acceptMimeType.mimeType.length() > 0 ? api.acceptMimeType.mimeType
					: api.acceptMimeType.mimeTypeId == 2 ? "text/html" : "text/plain");
		}
		if (api.sendMessage != null) {
			int handle = engine.newHandle();
			result.handle = handle;
			SipAcc to = target(a, api.sendMessage.target);
			String type = mimeType(api.sendMessage);
			if (a.status != EngineStandIn.REGISTERED) {
				outgoingFailure(a, handle, 408, "Request Timeout: " + a.address() + " is not registered");
			} else if (to == null) {
				outgoingFailure(a, handle, 404, "Not Found: " + api.sendMessage.target);
			} else if (!accepts(to, type)) {
				outgoingFailure(a, handle, 415, "Unsupported Media Type: " + type);
			} else {
				PendingIm pending = new PendingIm();
				pending.from = a;
				pending.handle = handle;
				pendingIms.put(incomingIm(to, a.address(), a.settings.displayName, api.sendMessage.content, type,
						api.sendMessage.messageType), pending);
			}
		}
		if (api.acceptIncoming != null || api.rejectIncoming != null) {
			PendingIm pending = pendingIms.remove(api.messageHandle);
			if (pending != null) {
				if (api.acceptIncoming != null) {
					Events e = imEvents(pending.from, pending.handle);
					e.im.outgoingSuccess = new ImEvents.OutgoingInstantMessageSuccessEvent();
					e.im.outgoingSuccess.signalingStatusCode = 200;
					engine.emit(e);
				} else {
					outgoingFailure(pending.from, pending.handle, api.rejectIncoming.sipResponseCode, api.rejectIncoming.reason);
				}
			}
		}
		if (api.sendComposingMessage != null) {
			result.handle = engine.newHandle();
			SipAcc to = target(a, api.sendComposingMessage.target);
			int state = api.sendComposingMessage.refreshInterval > 0 ? 2 : 1;
			Events e = imEvents(a, result.handle);
			if (to == null || a.status != EngineStandIn.REGISTERED) {
				e.im.isComposingFailure = new ImEvents.IsComposingMessageFailureEvent();
				e.im.isComposingFailure.signalingStatusCode = 404;
			} else {
				e.im.isComposingSuccess = new ImEvents.IsComposingMessageSuccessEvent();
				e.im.isComposingSuccess.isComposingMessageState = state;
				Events r = imEvents(to, engine.newHandle());
				r.im.isComposing = new ImEvents.IsComposingMessageEvent();
				r.im.isComposing.from = nameAddress(a);
				r.im.isComposing.isComposingMessageState = state;
				r.im.isComposing.lastActive = System.currentTimeMillis() / 1000;
				engine.emit(r);
			}
			engine.emit(e);
		}
	}

	// ---- presence ----

	private Events presenceEvents(SipAcc a, int subscription, int publication) {
		Events e = new Events();
		e.presence = new PresenceEvents();
		e.presence.phoneHandle = a.phone;
		e.presence.accountHandle = a.handle;
		e.presence.subscriptionHandle = subscription;
		e.presence.publicationHandle = publication;
		return e;
	}

	private void subscriptionState(PresenceSub s, int state) {
		Events e = presenceEvents(s.account, s.handle, 0);
		e.presence.subscriptionStateChanged = new PresenceEvents.PresenceSubscriptionStateChangedEvent();
		e.presence.subscriptionStateChanged.subscriptionState = state;
		engine.emit(e);
	}

	private void subscriptionEnded(PresenceSub s, int reason) {
		presenceSubs.remove(s.handle);
		Events e = presenceEvents(s.account, s.handle, 0);
		e.presence.subscriptionEnded = new PresenceEvents.PresenceSubscriptionEndedEvent();
		e.presence.subscriptionEnded.endReason = reason;
		engine.emit(e);
	}

	private void status(PresenceSub watcher, PresenceStatusUpdate update) {
		Events e = presenceEvents(watcher.account, watcher.handle, 0);
		e.presence.incomingStatus = new PresenceEvents.IncomingPresenceStatusEvent();
		e.presence.incomingStatus.status = update.status;
		e.presence.incomingStatus.statusUpdate = update;
		engine.emit(e);
	}

	private void presence(PresenceApi api, Result result) {
		SipAcc a = engine.accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.createSubscription != null) {
			PresenceSub s = new PresenceSub();
			s.handle = engine.newHandle();
			s.account = a;
			presenceSubs.put(s.handle, s);
			result.handle = s.handle;
		}
		if (api.createPublication != null) {
			result.handle = engine.newHandle();
			publications.put(result.handle, a.handle);
		}
		if (api.publish != null && publications.containsKey(api.publicationHandle)) {
			Events e = presenceEvents(a, 0, api.publicationHandle);
			if (a.status == EngineStandIn.REGISTERED) {
				e.presence.publicationSuccess = new PresenceEvents.PresencePublicationSuccessEvent();
				for (PresenceSub s : new ArrayList<PresenceSub>(presenceSubs.values())) {
					if (s.incoming && s.active && s.account == a && s.peer != null) {
						status(s.peer, api.publish);
					}
				}
			} else {
				e.presence.publicationFailure = new PresenceEvents.PresencePublicationFailureEvent();
				e.presence.publicationFailure.sipResponseCode = 408;
			}
			engine.emit(e);
		}
		if (api.endPublication != null && publications.remove(api.publicationHandle) != null) {
			Events e = presenceEvents(a, 0, api.publicationHandle);
			e.presence.publicationRemove = new PresenceEvents.PresencePublicationRemoveEvent();
			engine.emit(e);
		}
		PresenceSub s = presenceSubs.get(api.subscriptionHandle);
		if (s == null) {
			return;
		}
		if (api.addParticipant != null) {
			s.participant = api.addParticipant.address;
		}
		if (api.start != null) {
			SipAcc to = target(a, s.participant);
			if (to == null || a.status != EngineStandIn.REGISTERED) {
				subscriptionEnded(s, to == null ? 404 : 408);
			} else {
				PresenceSub in = new PresenceSub();
				in.handle = engine.newHandle();
				in.account = to;
				in.participant = a.address();
				in.incoming = true;
				in.peer = s;
				s.peer = in;
				presenceSubs.put(in.handle, in);
				subscriptionState(s, SUB_PENDING);
				Events e = presenceEvents(to, in.handle, 0);
				e.presence.newSubscription = new PresenceEvents.NewPresenceSubscriptionEvent();
				e.presence.newSubscription.subscriptionType = SUB_INCOMING;
				e.presence.newSubscription.remoteAddress = a.address();
				engine.emit(e);
			}
		}
		if (api.accept != null && s.incoming && s.peer != null) {
			s.active = true;
			s.peer.active = true;
			subscriptionState(s, SUB_ACTIVE);
			subscriptionState(s.peer, SUB_ACTIVE);
			status(s.peer, api.accept);
		}
		if (api.notify != null && s.incoming && s.active && s.peer != null) {
			status(s.peer, api.notify);
		}
		if (api.reject != null && s.incoming) {
			subscriptionEnded(s, api.reject.sipResponseCode);
			if (s.peer != null) {
				subscriptionEnded(s.peer, api.reject.sipResponseCode);
			}
		}
		if (api.end != null) {
			subscriptionEnded(s, 0);
			if (s.peer != null && presenceSubs.containsKey(s.peer.handle)) {
				subscriptionEnded(s.peer, 0);
			}
		}
	}

	// ---- licensing ----

	private void licensing(LicensingApi api, Result result) {
		if (api.create != null) {
			result.handle = engine.newHandle();
			licensing.put(result.handle, new LicensingApi.LicensingClientSettings());
		}
		if (api.applySettings != null && licensing.containsKey(api.licensingHandle)) {
			licensing.put(api.licensingHandle, api.applySettings);
		}
		if (api.validateLicenses != null && licensing.containsKey(api.licensingHandle)) {
			LicensingApi.LicensingClientSettings settings = licensing.get(api.licensingHandle);
			Events e = new Events();
			e.licensing = new LicensingEvents();
			e.licensing.phoneHandle = api.phoneHandle;
			e.licensing.licensingHandle = api.licensingHandle;
			// There is no licence server to be had: every validation is refused.
			e.licensing.validateFailure = new LicensingEvents.ValidateLicensesFailureEvent();
			e.licensing.validateFailure.status = LICENSE_REJECTED;
			e.licensing.validateFailure.errorCode = 403;
			e.licensing.validateFailure.errorText = settings.licenseKeys.length + " licence key(s) refused by "
					+ (settings.licenseUrl.length() > 0 ? settings.licenseUrl : "the licence server");
			engine.emit(e);
		}
	}

	// ---- file transfer ----

	private Events ftEvents(Transfer t, int item) {
		Events e = new Events();
		e.fileTransfer = new FileTransferEvents();
		e.fileTransfer.phoneHandle = t.account.phone;
		e.fileTransfer.accountHandle = t.account.handle;
		e.fileTransfer.fileTransferHandle = t.handle;
		e.fileTransfer.itemHandle = item;
		e.fileTransfer.state = new SipFileTransferState();
		e.fileTransfer.state.fileTransferType = t.type;
		e.fileTransfer.state.remoteAddress = t.participant;
		e.fileTransfer.state.fileItems = details(t);
		return e;
	}

	private static SipFileTransferItemDetail[] details(Transfer t) {
		Transfer source = t.type == FT_INCOMING && t.peer != null ? t.peer : t;
		SipFileTransferItemDetail[] items = new SipFileTransferItemDetail[source.paths.size()];
		int i = 0;
		for (Map.Entry<Integer, String> item : source.paths.entrySet()) {
			SipFileTransferItemDetail d = new SipFileTransferItemDetail();
			d.fileTransferItemHandle = item.getKey();
			d.localfileName = new File(item.getValue()).getName();
			d.remotefileName = d.localfileName;
			d.fileSizeBytes = source.sizes.get(item.getKey());
			d.isIncoming = t.type == FT_INCOMING;
			d.acceptedState = t.destinations.containsKey(item.getKey());
			items[i++] = d;
		}
		return items;
	}

	private void itemEnded(Transfer t, int item, int reason) {
		if (reason == ITEM_COMPLETE) {
			Events p = ftEvents(t, item);
			p.fileTransfer.itemProgress = new FileTransferEvents.FileTransferItemProgressEvent();
			p.fileTransfer.itemProgress.percent = 100;
			engine.emit(p);
		}
		Events e = ftEvents(t, item);
		e.fileTransfer.itemEnded = new FileTransferEvents.FileTransferItemEndedEvent();
		e.fileTransfer.itemEnded.endReason = reason;
		engine.emit(e);
	}

	private void transferEnded(Transfer t, int reason) {
		if (transfers.remove(t.handle) == null) {
			return;
		}
		Events e = ftEvents(t, 0);
		e.fileTransfer.ended = new FileTransferEvents.FileTransferEndedEvent();
		e.fileTransfer.ended.endReason = reason;
		engine.emit(e);
	}

	private static boolean copy(String from, String to) {
		try {
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	private void fileTransfer(FileTransferApi api, Result result) {
		SipAcc a = engine.accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.create != null) {
			Transfer t = new Transfer();
			t.handle = engine.newHandle();
			t.account = a;
			t.type = FT_OUTGOING;
			transfers.put(t.handle, t);
			result.handle = t.handle;
			return;
		}
		Transfer t = transfers.get(api.fileTransferHandle);
		if (t == null) {
			return;
		}
		if (api.addParticipant != null) {
			t.participant = api.addParticipant.address;
		}
		if (api.newItem != null) {
			result.handle = engine.newHandle();
			t.paths.put(result.handle, api.newItem.path);
			t.sizes.put(result.handle, api.newItem.size);
		}
		if (api.start != null) {
			SipAcc to = target(a, t.participant);
			if (to == null || a.status != EngineStandIn.REGISTERED) {
				for (Integer item : t.paths.keySet()) {
					itemEnded(t, item, ITEM_FAILED);
				}
				transferEnded(t, to == null ? 404 : 408);
			} else {
				Transfer in = new Transfer();
				in.handle = engine.newHandle();
				in.account = to;
				in.participant = a.address();
				in.type = FT_INCOMING;
				in.peer = t;
				t.peer = in;
				transfers.put(in.handle, in);
				Events e = ftEvents(in, 0);
				e.fileTransfer.newFileTransfer = new FileTransferEvents.NewFileTransferEvent();
				e.fileTransfer.newFileTransfer.fileTransferType = FT_INCOMING;
				e.fileTransfer.newFileTransfer.remoteAddress = a.address();
				engine.emit(e);
			}
		}
		if (api.provisionalAccept != null && t.type == FT_INCOMING) {
			Events e = ftEvents(t, 0);
			e.fileTransfer.configured = new FileTransferEvents.FileTransferConfiguredEvent();
			e.fileTransfer.configured.fileItems = details(t);
			engine.emit(e);
		}
		if (api.acceptItem != null) {
			t.destinations.put(api.itemHandle, api.acceptItem.path);
		}
		if (api.rejectItem != null) {
			t.rejected.add(api.itemHandle);
		}
		if (api.accept != null && t.type == FT_INCOMING && t.peer != null) {
			Transfer out = t.peer;
			for (Map.Entry<Integer, String> item : out.paths.entrySet()) {
				String destination = t.destinations.get(item.getKey());
				int reason = t.rejected.contains(item.getKey()) || destination == null ? ITEM_REJECTED
						: copy(item.getValue(), destination) ? ITEM_COMPLETE : ITEM_FAILED;
				itemEnded(t, item.getKey(), reason);
				itemEnded(out, item.getKey(), reason);
			}
			transferEnded(t, 0);
			transferEnded(out, 0);
		}
		if (api.end != null) {
			transferEnded(t, 0);
			if (t.peer != null) {
				transferEnded(t.peer, 0);
			}
		}
	}

	// ---- busy lamp field and shared call appearance ----

	private static int dialogState(Call c) {
		switch (c.state) {
			case EngineStandIn.CONNECTED:
				return DIALOG_CONFIRMED;
			case EngineStandIn.REMOTE_RINGING:
			case EngineStandIn.LOCAL_RINGING:
			case EngineStandIn.REMOTE_ORIGINATED:
				return DIALOG_EARLY;
			case EngineStandIn.ENDED:
				return DIALOG_TERMINATED;
			default:
				return DIALOG_TRYING;
		}
	}

	private static DialogInfo dialog(Call c, int appearance) {
		DialogInfo d = new DialogInfo();
		d.id = String.valueOf(c.handle);
		d.appearance = appearance;
		d.direction = c.type == EngineStandIn.TYPE_INCOMING ? RECIPIENT : INITIATOR;
		d.dialogId = new DialogInfo.DialogId();
		d.dialogId.callId = "call-" + c.handle + "@" + c.account.host();
		d.replaces = new DialogInfo.DialogId();
		d.localParticipant = new DialogInfo.Participant();
		d.localParticipant.identity = nameAddress(c.account);
		d.remoteParticipant = new DialogInfo.Participant();
		d.remoteParticipant.identity = new NameAddress();
		d.remoteParticipant.identity.address = c.remoteAddress;
		d.remoteParticipant.identity.displayName = c.remoteDisplayName;
		d.stateInfo = new DialogInfo.StateInfo();
		d.stateInfo.state = dialogState(c);
		return d;
	}

	/** The calls of the own account a monitored line names, in the order they were made. */
	private List<Call> callsOf(SipAcc watcher, String line) {
		List<Call> result = new ArrayList<Call>();
		SipAcc owner = target(watcher, line);
		if (owner != null) {
			for (Call c : engine.calls.values()) {
				if (c.account == owner && c.state != EngineStandIn.ENDED) {
					result.add(c);
				}
			}
		}
		return result;
	}

	private Events lineEvents(Lines set, String line, boolean added) {
		Events e = new Events();
		List<Call> calls = callsOf(set.account, line);
		if (set.shared) {
			SharedCallAppearanceState state = new SharedCallAppearanceState();
			state.sharedCallAppearanceHandle = line;
			state.calls = new SharedCallAppearanceCallInfo[calls.size()];
			for (int i = 0; i < calls.size(); i++) {
				state.calls[i] = new SharedCallAppearanceCallInfo();
				state.calls[i].sharedCallAppearanceHandle = line;
				state.calls[i].dialog = dialog(calls.get(i), i + 1);
				state.calls[i].isHeld = calls.get(i).localHold;
			}
			e.sharedCallAppearance = new SharedCallAppearanceEvents();
			e.sharedCallAppearance.phoneHandle = set.account.phone;
			e.sharedCallAppearance.accountHandle = set.account.handle;
			e.sharedCallAppearance.scaSetHandle = set.handle;
			if (added) {
				e.sharedCallAppearance.newSubscription = new SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent();
				e.sharedCallAppearance.newSubscription.sipSharedCallAppearanceHandle = line;
				e.sharedCallAppearance.newSubscription.state = state;
			} else {
				e.sharedCallAppearance.stateChanged = new SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent();
				e.sharedCallAppearance.stateChanged.sipSharedCallAppearanceHandle = line;
				e.sharedCallAppearance.stateChanged.state = state;
			}
		} else {
			BusyLampFieldRemoteLineState state = new BusyLampFieldRemoteLineState();
			state.remoteLineHandle = line;
			state.calls = new BusyLampFieldRemoteLineCallInfo[calls.size()];
			for (int i = 0; i < calls.size(); i++) {
				state.calls[i] = new BusyLampFieldRemoteLineCallInfo();
				state.calls[i].remoteLineHandle = line;
				state.calls[i].dialog = dialog(calls.get(i), i + 1);
				state.calls[i].isHeld = calls.get(i).localHold;
			}
			e.busyLampField = new BusyLampFieldEvents();
			e.busyLampField.phoneHandle = set.account.phone;
			e.busyLampField.accountHandle = set.account.handle;
			e.busyLampField.blfHandle = set.handle;
			if (added) {
				e.busyLampField.remoteLineNewSubscription = new BusyLampFieldEvents.RemoteLineNewSubscriptionEvent();
				e.busyLampField.remoteLineNewSubscription.remoteLineHandle = line;
				e.busyLampField.remoteLineNewSubscription.state = state;
			} else {
				e.busyLampField.remoteLineStateChanged = new BusyLampFieldEvents.RemoteLineStateChangedEvent();
				e.busyLampField.remoteLineStateChanged.remoteLineHandle = line;
				e.busyLampField.remoteLineStateChanged.state = state;
			}
		}
		return e;
	}

	/** A call of this account changed: every started set watching its line hears of it. */
	void callChanged(SipAcc owner) {
		for (Lines set : lineSets.values()) {
			if (!set.started) {
				continue;
			}
			for (String line : set.lines) {
				if (target(set.account, line) == owner) {
					engine.emit(lineEvents(set, line, false));
				}
			}
		}
	}

	private void startLines(Lines set) {
		set.started = true;
		for (String line : set.lines) {
			if (target(set.account, line) == null) {
				Events e = new Events();
				if (set.shared) {
					e.sharedCallAppearance = new SharedCallAppearanceEvents();
					e.sharedCallAppearance.phoneHandle = set.account.phone;
					e.sharedCallAppearance.accountHandle = set.account.handle;
					e.sharedCallAppearance.scaSetHandle = set.handle;
					e.sharedCallAppearance.subscriptionEnded = new SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent();
					e.sharedCallAppearance.subscriptionEnded.sipSharedCallAppearanceHandle = line;
					e.sharedCallAppearance.subscriptionEnded.endReason = 404;
				} else {
					e.busyLampField = new BusyLampFieldEvents();
					e.busyLampField.phoneHandle = set.account.phone;
					e.busyLampField.accountHandle = set.account.handle;
					e.busyLampField.blfHandle = set.handle;
					e.busyLampField.remoteLineSubscriptionEnded = new BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent();
					e.busyLampField.remoteLineSubscriptionEnded.remoteLineHandle = line;
					e.busyLampField.remoteLineSubscriptionEnded.endReason = 404;
				}
				engine.emit(e);
			} else {
				engine.emit(lineEvents(set, line, true));
			}
		}
	}

	private Lines lines(SipAcc a, int handle, boolean shared, boolean create, Result result) {
		if (create) {
			Lines set = new Lines();
			set.handle = engine.newHandle();
			set.account = a;
			set.shared = shared;
			lineSets.put(set.handle, set);
			result.handle = set.handle;
			return null;
		}
		return lineSets.get(handle);
	}

	private void busyLampField(BusyLampFieldApi api, Result result) {
		SipAcc a = engine.accounts.get(api.accountHandle);
		Lines set = a == null ? null : lines(a, api.blfHandle, false, api.create != null, result);
		if (set == null) {
			return;
		}
		if (api.addRemoteLine != null) {
			set.lines.add(api.addRemoteLine.remoteLine);
		}
		if (api.start != null) {
			startLines(set);
		}
		if (api.end != null) {
			lineSets.remove(set.handle);
		}
		if (api.answerCall != null) {
			result.handle = engine.pickUp(a, dialogHandle(api.answerCall.dialogId), api.answerCall.mediaInfo);
		}
	}

	/** The dialogs this engine reports are named by their call's handle. */
	private static int dialogHandle(String dialogId) {
		try {
			return Integer.parseInt(dialogId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void sharedCallAppearance(SharedCallAppearanceApi api, Result result) {
		SipAcc a = engine.accounts.get(api.accountHandle);
		Lines set = a == null ? null : lines(a, api.scaSetHandle, true, api.createSet != null, result);
		if (set == null) {
			return;
		}
		if (api.addSharedCallAppearance != null) {
			set.lines.add(api.addSharedCallAppearance.sharedCallAppearance);
		}
		if (api.start != null) {
			startLines(set);
		}
		if (api.end != null) {
			lineSets.remove(set.handle);
		}
		if (api.makeCall != null && api.makeCall.targets.length > 0) {
			result.handle = engine.placeCall(a, api.makeCall.targets[0], api.makeCall.mediaInfo);
		}
		if (api.makeExclusive != null) {
			Events e = new Events();
			e.sharedCallAppearance = new SharedCallAppearanceEvents();
			e.sharedCallAppearance.phoneHandle = a.phone;
			e.sharedCallAppearance.accountHandle = a.handle;
			e.sharedCallAppearance.scaSetHandle = set.handle;
			List<Call> calls = callsOf(a, api.makeExclusive.sharedCallAppearance);
			int appearance = api.makeExclusive.appearance;
			if (appearance >= 1 && appearance <= calls.size()) {
				e.sharedCallAppearance.makeExclusiveSuccess = new SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent();
				e.sharedCallAppearance.makeExclusiveSuccess.sipSharedCallAppearanceHandle = api.makeExclusive.sharedCallAppearance;
				e.sharedCallAppearance.makeExclusiveSuccess.appearance = appearance;
			} else {
				e.sharedCallAppearance.makeExclusiveFailure = new SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent();
				e.sharedCallAppearance.makeExclusiveFailure.sipSharedCallAppearanceHandle = api.makeExclusive.sharedCallAppearance;
				e.sharedCallAppearance.makeExclusiveFailure.appearance = appearance;
				e.sharedCallAppearance.makeExclusiveFailure.sipResponseCode = 481;
			}
			engine.emit(e);
		}
	}

	// ---- Genband SOPI address books ----

	private Events sopiEvents(int phone) {
		Events e = new Events();
		e.genbandSopi = new GenbandSopiEvents();
		e.genbandSopi.phoneHandle = phone;
		return e;
	}

	private void sopi(final GenbandSopiApi api, Result result) {
		if (api.createClient != null) {
			result.handle = engine.newHandle();
			sopiClients.put(result.handle, api.createClient);
			return;
		}
		final GenbandSopiClientSettings client = sopiClients.get(api.clientHandle);
		if (client == null || api.setSubscriptionHandler != null || api.unsubscribe != null) {
			return;
		}
		if (api.destroy != null) {
			sopiClients.remove(api.clientHandle);
			return;
		}
		// Each request goes to the client's SOPI server; a subscription, a request for the address
		// book and each change of it bring the book as the server then holds it.
		engine.later(api.phoneHandle, new Runnable() {
			@Override
			public void run() {
				Events e = sopiEvents(api.phoneHandle);
				try {
					if (api.searchGlobalDirectory != null) {
						e.genbandSopi.globalAddressBookSearchResult = new GenbandSopiEvents.GlobalAddressBookSearchResult();
						e.genbandSopi.globalAddressBookSearchResult.searchGlobalAddressBookResultEvent = new SearchGlobalAddressBookResultEvent();
						e.genbandSopi.globalAddressBookSearchResult.searchGlobalAddressBookResultEvent.addressBookEntry = sopiCall(client, "searchGlobalDirectory",
								"<searchString>" + xmlText(api.searchGlobalDirectory.searchString) + "</searchString><maxResults>" + api.searchGlobalDirectory.maxResults + "</maxResults>");
						engine.emit(e);
						return;
					}
					if (api.addAddressBookEntry != null) {
						sopiCall(client, "addAddressBookEntry", sopiEntry(api.addAddressBookEntry));
					} else if (api.updateAddressBookEntry != null) {
						sopiCall(client, "updateAddressBookEntry", "<name>" + xmlText(api.updateAddressBookEntry.name) + "</name>" + sopiEntry(api.updateAddressBookEntry.entry));
					} else if (api.deleteAddressBookEntry != null) {
						sopiCall(client, "deleteAddressBookEntry", "<name>" + xmlText(api.deleteAddressBookEntry.name) + "</name>");
					}
					e.genbandSopi.personalAddressBookUpdated = new GenbandSopiEvents.PersonalAddressBookUpdated();
					e.genbandSopi.personalAddressBookUpdated.addressBookUpdatedEvent = new AddressBookUpdatedEvent();
					e.genbandSopi.personalAddressBookUpdated.addressBookUpdatedEvent.addressEntries = sopiCall(client, "getAddressBook", "");
				} catch (Exception x) {
					e.genbandSopi.error = new GenbandSopiEvents.onErrorEvent();
					e.genbandSopi.error.errorText = String.valueOf(x.getMessage());
				}
				engine.emit(e);
			}
		});
	}

	static final String[] SOPI_ENTRY_FIELDS = { "nickName", "firstName", "lastName", "email", "home", "business", "mobile", "pager",
			"fax", "photoURL", "primaryContact", "group", "buddy" };

	/** An address book entry as the SOPI server takes it: its fields as attributes. */
	private static String sopiEntry(AddressBookEntry entry) throws Exception {
		StringBuilder s = new StringBuilder("<entry");
		for (String field : SOPI_ENTRY_FIELDS)
			s.append(' ').append(field).append("=\"").append(xmlText(String.valueOf(AddressBookEntry.class.getField(field).get(entry))).replace("\"", "&quot;")).append('"');
		return s.append("/>").toString();
	}

	private static String xmlText(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}

	/** One SOAP request to the client's SOPI server's address book service; the entries it answers. */
	private static AddressBookEntry[] sopiCall(GenbandSopiClientSettings client, String method, String params) throws Exception {
		URL url = new URL(client.serverUrl.replaceAll("/*$", "") + "/AddressBookService");
		if (!EngineStandIn.resolvesHere(url.getHost())) {
			throw new java.io.IOException(url + " is not on this machine");
		}
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "urn:sopi:addressbook#" + method);
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString((client.username + ":" + client.password).getBytes("UTF-8")));
		OutputStream out = c.getOutputStream();
		out.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SOPI xmlns=\"urn:sopi:addressbook\">"
				+ "<version>1.0</version></SOPI></soap:Header><soap:Body><" + method + " xmlns=\"urn:sopi:addressbook\">" + params + "</" + method
				+ "></soap:Body></soap:Envelope>").getBytes("UTF-8"));
		out.close();
		if (c.getResponseCode() == 401) {
			throw new java.io.IOException("SOPI server: 401 Unauthorized");
		}
		org.w3c.dom.Document answer = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
		if (answer.getElementsByTagName("faultstring").getLength() > 0) {
			throw new java.io.IOException(answer.getElementsByTagName("faultstring").item(0).getTextContent());
		}
		org.w3c.dom.NodeList nodes = answer.getElementsByTagName("entry");
		AddressBookEntry[] entries = new AddressBookEntry[nodes.getLength()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new AddressBookEntry();
			for (String field : SOPI_ENTRY_FIELDS) {
				String value = ((org.w3c.dom.Element) nodes.item(i)).getAttribute(field);
				java.lang.reflect.Field f = AddressBookEntry.class.getField(field);
				f.set(entries[i], f.getType() == boolean.class ? (Object) Boolean.valueOf(value) : value);
			}
		}
		return entries;
	}

	// ---- RCS provisioning ----

	private Events provisionEvents(int phone, int handle, int status, int code, String reason) {
		Events e = new Events();
		e.provision = new ProvisionEvents();
		e.provision.phoneHandle = phone;
		e.provision.provisionHandle = handle;
		e.provision.statusChanged = new ProvisionEvents.RcsProvisionStatusChangedEvent();
		e.provision.statusChanged.status = status;
		e.provision.statusChanged.httpStatusCode = code;
		e.provision.statusChanged.reason = reason;
		return e;
	}

	private void provision(final ProvisionApi api, Result result) {
		if (api.create != null) {
			result.handle = engine.newHandle();
			provisions.put(result.handle, api.create);
			return;
		}
		final RcsProvisionSettings settings = provisions.get(api.provisionHandle);
		if (api.requestForProvision == null || settings == null) {
			return;
		}
		engine.emit(provisionEvents(api.phoneHandle, api.provisionHandle, PROVISION_STARTED, 0, ""));
		engine.later(api.phoneHandle, new Runnable() {
			@Override
			public void run() {
				String url = settings.httpsUrl.length() > 0 ? settings.httpsUrl : settings.httpUrl;
				int code = 0;
				String reason;
				try {
					if (!EngineStandIn.resolvesHere(new URL(url).getHost())) {
						throw new java.io.IOException(url + " is not on this machine");
					}
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(2000);
					c.setReadTimeout(2000);
					code = c.getResponseCode();
					reason = c.getResponseMessage();
					c.disconnect();
				} catch (java.io.IOException e) {
					reason = String.valueOf(e.getMessage());
				}
				engine.emit(provisionEvents(api.phoneHandle, api.provisionHandle,
						code == 200 ? PROVISION_SUCCESS : PROVISION_FAILURE, code, reason));
			}
		});
	}
}
