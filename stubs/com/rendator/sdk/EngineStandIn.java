package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Account.AccountApi;
import com.rendator.sdk.pb.nano.Account.AccountEvents;
import com.rendator.sdk.pb.nano.Account.AccountSettings;
import com.rendator.sdk.pb.nano.Audio.AudioApi;
import com.rendator.sdk.pb.nano.Audio.AudioCodecInfo;
import com.rendator.sdk.pb.nano.Audio.AudioEvents;
import com.rendator.sdk.pb.nano.Conversation;
import com.rendator.sdk.pb.nano.Conversation.ConversationApi;
import com.rendator.sdk.pb.nano.Conversation.ConversationEvents;
import com.rendator.sdk.pb.nano.Conversation.ConversationState;
import com.rendator.sdk.pb.nano.Conversation.AudioCodec;
import com.rendator.sdk.pb.nano.Conversation.MediaEncryptionOptions;
import com.rendator.sdk.pb.nano.Conversation.MediaInfo;
import com.rendator.sdk.pb.nano.Conversation.VideoCodec;
import com.rendator.sdk.pb.nano.Mwi.MwiApi;
import com.rendator.sdk.pb.nano.Mwi.MwiEvents;
import com.rendator.sdk.pb.nano.Phone.PhoneApi;
import com.rendator.sdk.pb.nano.Video.VideoApi;
import com.rendator.sdk.pb.nano.Video.VideoCodecInfo;
import com.rendator.sdk.pb.nano.Video.VideoEvents;
import com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi;
import com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native SIP engine's state (part of the JniPbBridge stand-in): phones, SIP
 * accounts and their registration, calls between them, audio mute and volume, and the per-account
 * subscriptions (message waiting, watcher info). Every answer and event is computed from what the
 * app sent: an account registers when its domain is an address of this machine (127.0.0.1,
 * localhost) and fails otherwise; a call to one of the phone's own registered accounts arrives
 * there as an incoming call; a call to another address of this machine is answered by that
 * address; a call elsewhere fails.
 *
 * Work that takes time in a real engine (registering, ringing, answering) is queued and done one
 * step per process() call of the phone, so the app sees each state in turn.
 */
public class EngineStandIn {

	// Numbers of the enums in pb.Account, pb.Conversation and pb.Mwi.
	static final int REGISTERED = 1, FAILURE = 2, UNREGISTERED = 3, REGISTERING = 4, UNREGISTERING = 5;
	static final int REASON_NONE = 0, REASON_SERVER_RESPONSE = 5;
	static final int TRANSPORT_AUTO = 1, TRANSPORT_UDP = 2;
	static final int LOCAL_ORIGINATED = 1000, REMOTE_ORIGINATED = 1010, REMOTE_RINGING = 1020,
			LOCAL_RINGING = 1030, CONNECTED = 1040, ENDED = 1060;
	static final int END_TERMINATED_LOCALLY = 1110, END_TERMINATED_REMOTELY = 1120, END_SERVER_ERROR = 1130,
			END_SERVER_REJECTED = 1140;
	static final int TYPE_INCOMING = 1200, TYPE_OUTGOING = 1210;
	static final int TRANSFER_TRYING = 1300, TRANSFER_CONNECTED = 1320, TRANSFER_FAILED = 1340;
	static final int MEDIA_AUDIO = 1, DIR_SEND_RECEIVE = 1, DIR_SEND_ONLY = 2, DIR_RECEIVE_ONLY = 3;
	static final int MWI_ACTIVE = 1420, MWI_TERMINATED = 1430;

	static final class Phone {
		int handle;
		boolean micMuted, speakerMuted;
		int micVolume = 100, speakerVolume = 100;
		int videoWidth = 640, videoHeight = 480;
		final List<Runnable> steps = new ArrayList<Runnable>();
		final List<AudioCodecInfo> audioCodecs = new ArrayList<AudioCodecInfo>();
		final List<VideoCodecInfo> videoCodecs = new ArrayList<VideoCodecInfo>();

		/** The codecs this engine has: name, clock rate and RTP payload type (RFC 3551 where fixed). */
		Phone() {
			Object[][] audio = {{"G.711 uLaw", 8000, 0}, {"G.711 aLaw", 8000, 8}, {"G.722", 16000, 9}, {"OPUS", 48000, 96}, {"iLBC", 8000, 97}};
			for (int i = 0; i < audio.length; i++) {
				AudioCodecInfo c = new AudioCodecInfo();
				c.id = i + 1;
				c.codecName = (String) audio[i][0];
				c.samplingRate = (Integer) audio[i][1];
				c.payloadType = (Integer) audio[i][2];
				c.enabled = true;
				audioCodecs.add(c);
			}
			String[] video = {"H.264", "VP8"};
			for (int i = 0; i < video.length; i++) {
				VideoCodecInfo c = new VideoCodecInfo();
				c.id = i + 1;
				c.codecName = video[i];
				c.payloadType = 98 + i;
				c.enabled = true;
				videoCodecs.add(c);
			}
		}

		/** The enabled codec of highest priority (the first of equals); the first one when none is. */
		AudioCodecInfo audioCodec() {
			AudioCodecInfo best = null;
			for (AudioCodecInfo c : audioCodecs) {
				if (c.enabled && (best == null || c.priority > best.priority)) {
					best = c;
				}
			}
			return best != null ? best : audioCodecs.get(0);
		}

		VideoCodecInfo videoCodec() {
			VideoCodecInfo best = null;
			for (VideoCodecInfo c : videoCodecs) {
				if (c.enabled && (best == null || c.priority > best.priority)) {
					best = c;
				}
			}
			return best != null ? best : videoCodecs.get(0);
		}
	}

	static final class SipAcc {
		int phone, handle;
		AccountSettings settings = new AccountSettings();
		boolean enabled;
		int status = UNREGISTERED;

		String user() {
			return settings.username;
		}

		String host() {
			return hostOf(settings.domain);
		}

		String address() {
			return "sip:" + settings.username + "@" + settings.domain;
		}
	}

	static final class Call {
		int handle;
		SipAcc account;
		String remoteAddress = "", remoteDisplayName = "";
		int type, state;
		boolean localHold, remoteHold;
		long connectedAt;
		Call peer;
		List<MediaInfo> media = new ArrayList<MediaInfo>();
	}

	private final Map<Integer, Phone> phones = new LinkedHashMap<Integer, Phone>();
	final Map<Integer, SipAcc> accounts = new LinkedHashMap<Integer, SipAcc>();
	final Map<Integer, Call> calls = new LinkedHashMap<Integer, Call>();
	private final Map<Integer, Integer> subscriptionAccount = new LinkedHashMap<Integer, Integer>();
	final EngineXmpp xmpp = new EngineXmpp(this);
	final EngineServices services = new EngineServices(this);
	final EngineRemoteSync remoteSync = new EngineRemoteSync(this);
	private int nextHandle = 1;
	private List<Events> out;
	private final List<Events> queued = new ArrayList<Events>();
	/** The bridge's engine, for the network's part (incomingCall, incomingIm). */
	private static EngineStandIn current;

	EngineStandIn() {
		current = this;
	}

	/**
	 * The network's part: a call from the address rings at the app's registered SIP account with
	 * the given address on the phone's next process(), as a call from another own account does.
	 * @return false when no registered account has that address
	 */
	public static boolean incomingCall(final String from, String toAccountUri) {
		final EngineStandIn engine = current;
		synchronized (engine) {
			final SipAcc to = engine.registered(toAccountUri);
			if (to == null) {
				return false;
			}
			final MediaInfo audio = new MediaInfo();
			audio.mediaType = MEDIA_AUDIO;
			audio.mediaDirection = DIR_SEND_RECEIVE;
			audio.mediaEncryptionOptions = new MediaEncryptionOptions();
			audio.mediaEncryptionOptions.mediaEncryptionMode = 1; // unencrypted
			engine.later(to.phone, new Runnable() {
				@Override
				public void run() {
					engine.ring(to, from.indexOf(':') < 0 ? "sip:" + from : from, "", Collections.singletonList(audio));
				}
			});
			return true;
		}
	}

	/**
	 * The network's part: a plain text message from the address arrives at the app's registered
	 * SIP account with the given address on the phone's next process().
	 * @return false when no registered account has that address or it takes no plain text
	 */
	public static boolean incomingIm(final String from, String toAccountUri, final String text) {
		final EngineStandIn engine = current;
		synchronized (engine) {
			final SipAcc to = engine.registered(toAccountUri);
			if (to == null || !engine.services.accepts(to, "text/plain")) {
				return false;
			}
			engine.later(to.phone, new Runnable() {
				@Override
				public void run() {
					engine.services.incomingIm(to, from.indexOf(':') < 0 ? "sip:" + from : from, "", text, "text/plain", "IM");
				}
			});
			return true;
		}
	}

	/** The registered account with this address ("sip:user@host"), on any phone. */
	private SipAcc registered(String address) {
		for (Phone p : phones.values()) {
			SipAcc a = ownAccount(p.handle, userOf(address), hostOf(address));
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	int newHandle() {
		return nextHandle++;
	}

	/**
	 * Answers one request. The returned events are raised by the bridge as soon as the engine's
	 * lock is free: a process() request returns the events of the requests since the last one and
	 * of the steps that were due.
	 */
	List<Events> handle(Api msg, Result result) {
		List<Runnable> due = null;
		synchronized (this) {
			out = new ArrayList<Events>();
			result.moduleAvailable = true;
			if (msg.phone != null) {
				due = phone(msg.phone, result);
			} else if (msg.account != null) {
				account(msg.account, result);
			} else if (msg.conversation != null) {
				conversation(msg.conversation, result);
			} else if (msg.audio != null) {
				audio(msg.audio, result);
			} else if (msg.mwi != null) {
				mwi(msg.mwi, result);
			} else if (msg.watcherInfo != null) {
				watcherInfo(msg.watcherInfo, result);
			} else if (msg.im != null || msg.presence != null || msg.licensing != null || msg.fileTransfer != null
					|| msg.busyLampField != null || msg.sharedCallAppearance != null || msg.genbandSopi != null
					|| msg.provision != null || msg.presenceCfg != null) {
				services.handle(msg, result);
			} else if (msg.xmppAccount != null || msg.xmppRoster != null || msg.xmppChat != null
					|| msg.xmppVCard != null || msg.xmppMultiUserChat != null) {
				xmpp.handle(msg, result);
			} else if (msg.video != null) {
				video(msg.video, result);
			} else if (msg.remoteSync != null) {
				remoteSync.handle(msg.remoteSync, result);
			} else if (msg.media != null || msg.conference != null || msg.recording != null
					|| msg.androidAudio != null || msg.capability != null) {
				result.handle = newHandle();
			}
			if (due == null) {
				// Events of a request reach the app on the next process(), as the engine's do.
				queued.addAll(out);
				return new ArrayList<Events>();
			}
		}
		// process(): the events of earlier requests, then each queued step, run under the lock;
		// the events go out after.
		List<Events> events;
		synchronized (this) {
			events = new ArrayList<Events>(queued);
			queued.clear();
		}
		for (Runnable step : due) {
			synchronized (this) {
				out = events;
				step.run();
			}
		}
		return events;
	}

	/** Queues a step for the phone's next process(). */
	void later(int phoneHandle, Runnable step) {
		Phone p = phones.get(phoneHandle);
		if (p != null) {
			p.steps.add(step);
		}
	}

	void emit(Events e) {
		out.add(e);
	}

	// ---- phone ----

	private List<Runnable> phone(PhoneApi api, Result result) {
		if (api.create != null) {
			Phone p = new Phone();
			p.handle = newHandle();
			phones.put(p.handle, p);
			result.handle = p.handle;
		} else if (api.process != null) {
			Phone p = phones.get(api.process.phoneHandle);
			if (p != null) {
				List<Runnable> due = new ArrayList<Runnable>(p.steps);
				p.steps.clear();
				return due;
			}
		} else if (api.destroy != null) {
			phones.remove(api.destroy.phoneHandle);
		} else if (api.getVersion != null) {
			result.version = "stand-in " + getClass().getSimpleName();
		} else if (api.getInstanceId != null) {
			result.stringHandle = "urn:uuid:00000000-0000-0000-0000-" + String.format("%012d", api.getInstanceId.phoneHandle);
		}
		return null;
	}

	// ---- SIP accounts ----

	private void account(AccountApi api, Result result) {
		if (api.create != null) {
			SipAcc a = new SipAcc();
			a.phone = api.phoneHandle;
			a.handle = newHandle();
			if (api.create.accountSettings != null) {
				a.settings = api.create.accountSettings;
			}
			accounts.put(a.handle, a);
			result.handle = a.handle;
			return;
		}
		final SipAcc a = accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.configureDefaultAccountSettings != null && api.configureDefaultAccountSettings.accountSettings != null) {
			a.settings = api.configureDefaultAccountSettings.accountSettings;
		}
		if (api.enable != null && !a.enabled) {
			a.enabled = true;
			setStatus(a, REGISTERING, REASON_NONE, 0, "");
			later(a.phone, new Runnable() {
				@Override
				public void run() {
					if (!a.enabled) {
						return;
					}
					if (resolvesHere(a.host())) {
						setStatus(a, REGISTERED, REASON_NONE, 200, "OK");
					} else {
						setStatus(a, FAILURE, REASON_SERVER_RESPONSE, 503, "Service Unavailable: " + a.host() + " is not reachable");
					}
				}
			});
		}
		if ((api.disable != null || api.destroy != null) && a.enabled) {
			a.enabled = false;
			boolean wasRegistered = a.status == REGISTERED;
			if (wasRegistered) {
				setStatus(a, UNREGISTERING, REASON_NONE, 0, "");
			}
			later(a.phone, new Runnable() {
				@Override
				public void run() {
					setStatus(a, UNREGISTERED, REASON_NONE, 0, "");
				}
			});
		}
		if (api.destroy != null) {
			accounts.remove(a.handle);
		}
	}

	private void setStatus(SipAcc a, int status, int reason, int code, String text) {
		a.status = status;
		Events e = new Events();
		e.account = new AccountEvents();
		e.account.phoneHandle = a.phone;
		e.account.accountHandle = a.handle;
		e.account.accountStatusChanged = new AccountEvents.AccountStatusChangedEvent();
		e.account.accountStatusChanged.accountHandle = a.handle;
		e.account.accountStatusChanged.accountStatus = status;
		e.account.accountStatusChanged.accountReason = reason;
		e.account.accountStatusChanged.signalingStatusCode = code;
		e.account.accountStatusChanged.signalingResponseText = text;
		e.account.accountStatusChanged.transportType = a.settings.sipTransportType == TRANSPORT_AUTO || a.settings.sipTransportType == 0
				? TRANSPORT_UDP : a.settings.sipTransportType;
		emit(e);
	}

	/** The registered account of this phone with this user at this host, if any. */
	SipAcc ownAccount(int phone, String user, String host) {
		for (SipAcc a : accounts.values()) {
			if (a.phone == phone && a.status == REGISTERED && a.user().equalsIgnoreCase(user) && a.host().equalsIgnoreCase(host)) {
				return a;
			}
		}
		return null;
	}

	/** "sip:user@host:5060;transport=udp" gives host; a bare "host:port" gives host. */
	static String hostOf(String address) {
		String s = address == null ? "" : address.trim();
		s = s.replaceFirst("^(sips?|xmpp|tel):", "");
		int at = s.lastIndexOf('@');
		if (at >= 0) {
			s = s.substring(at + 1);
		}
		s = s.split("[;>/?]")[0];
		if (s.startsWith("[")) {
			int end = s.indexOf(']');
			return end > 0 ? s.substring(1, end) : s;
		}
		int colon = s.indexOf(':');
		return colon >= 0 && s.indexOf(':', colon + 1) < 0 ? s.substring(0, colon) : s;
	}

	/** The user part of an address, or the whole of it when it has no host. */
	static String userOf(String address) {
		String s = address == null ? "" : address.trim();
		s = s.replaceFirst("^<", "").replaceFirst("^(sips?|xmpp|tel):", "");
		int at = s.lastIndexOf('@');
		return (at >= 0 ? s.substring(0, at) : s.split("[;>]")[0]);
	}

	/**
	 * Whether the host names this machine: a loopback address or one of its interfaces. Names
	 * under "invalid" never resolve and names under "localhost" are this machine (RFC 6761), so
	 * they are answered without asking the resolver.
	 */
	static boolean resolvesHere(String host) {
		if (host == null || host.length() == 0) {
			return false;
		}
		String name = host.toLowerCase().replaceFirst("\\.$", "");
		if (name.equals("invalid") || name.endsWith(".invalid")) {
			return false;
		}
		if (name.equals("localhost") || name.endsWith(".localhost")) {
			return true;
		}
		try {
			for (InetAddress address : InetAddress.getAllByName(host)) {
				if (address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null) {
					return true;
				}
			}
		} catch (Exception e) {
			// an unknown host is not here
		}
		return false;
	}

	// ---- calls ----

	private Events convEvents(Call c) {
		Events e = new Events();
		e.conversation = new ConversationEvents();
		e.conversation.phoneHandle = c.account.phone;
		e.conversation.accountHandle = c.account.handle;
		e.conversation.conversationHandle = c.handle;
		return e;
	}

	void state(Call c, int state) {
		c.state = state;
		if (state == CONNECTED) {
			c.connectedAt = System.currentTimeMillis();
		}
		Events e = convEvents(c);
		e.conversation.conversationStateChanged = new ConversationEvents.ConversationStateChangedEvent();
		e.conversation.conversationStateChanged.conversationState = state;
		e.conversation.conversationStateChanged.remoteAddress = c.remoteAddress;
		e.conversation.conversationStateChanged.remoteDisplayName = c.remoteDisplayName;
		emit(e);
		services.callChanged(c.account);
	}

	void ended(Call c, int reason, int sipCode) {
		if (c.state == ENDED) {
			return;
		}
		c.state = ENDED;
		Events e = convEvents(c);
		e.conversation.conversationEnded = new ConversationEvents.ConversationEndedEvent();
		e.conversation.conversationEnded.conversationState = ENDED;
		e.conversation.conversationEnded.endReason = reason;
		e.conversation.conversationEnded.sipResponseCode = sipCode;
		emit(e);
		calls.remove(c.handle);
		services.callChanged(c.account);
	}

	private MediaInfo[] media(Call c, boolean local) {
		MediaInfo[] infos = new MediaInfo[c.media.size()];
		for (int i = 0; i < infos.length; i++) {
			MediaInfo m = new MediaInfo();
			m.mediaType = c.media.get(i).mediaType;
			m.mediaEncryptionOptions = c.media.get(i).mediaEncryptionOptions;
			boolean sendBlocked = local ? c.localHold : c.remoteHold;
			boolean receiveBlocked = local ? c.remoteHold : c.localHold;
			m.mediaDirection = sendBlocked && receiveBlocked ? 4 : sendBlocked ? DIR_SEND_ONLY : receiveBlocked ? DIR_RECEIVE_ONLY : c.media.get(i).mediaDirection;
			Phone p = phones.get(c.account.phone);
			if (p != null && m.mediaType == MEDIA_AUDIO) {
				AudioCodecInfo codec = p.audioCodec();
				m.audioCodec = new AudioCodec();
				m.audioCodec.pltype = codec.payloadType;
				m.audioCodec.plname = codec.codecName;
				m.audioCodec.plfreq = codec.samplingRate;
				m.audioCodec.channels = 1;
			} else if (p != null) {
				VideoCodecInfo codec = p.videoCodec();
				m.videoCodec = new VideoCodec();
				m.videoCodec.pltype = codec.payloadType;
				m.videoCodec.plname = codec.codecName;
				m.videoCodec.plfreq = 90000;
				m.videoCodec.width = p.videoWidth;
				m.videoCodec.height = p.videoHeight;
				m.videoCodec.maxFramerate = 30;
			}
			infos[i] = m;
		}
		return infos;
	}

	void mediaChanged(Call c) {
		Events e = convEvents(c);
		e.conversation.conversationMediaChanged = new ConversationEvents.ConversationMediaChangedEvent();
		e.conversation.conversationMediaChanged.localHold = c.localHold;
		e.conversation.conversationMediaChanged.remoteHold = c.remoteHold;
		e.conversation.conversationMediaChanged.localMediaInfo = media(c, true);
		e.conversation.conversationMediaChanged.remoteMediaInfo = media(c, false);
		emit(e);
		services.callChanged(c.account);
	}

	void newConversation(Call c) {
		Events e = convEvents(c);
		e.conversation.newConversation = new ConversationEvents.NewConversationEvent();
		e.conversation.newConversation.conversationType = c.type;
		e.conversation.newConversation.localAddress = c.account.address();
		e.conversation.newConversation.remoteAddress = c.remoteAddress;
		e.conversation.newConversation.remoteDisplayName = c.remoteDisplayName;
		e.conversation.newConversation.localMediaInfo = media(c, true);
		e.conversation.newConversation.remoteMediaInfo = media(c, false);
		emit(e);
	}

	Call newCall(SipAcc a, int type) {
		Call c = new Call();
		c.handle = newHandle();
		c.account = a;
		c.type = type;
		calls.put(c.handle, c);
		return c;
	}

	private void conversation(ConversationApi api, Result result) {
		final SipAcc a = accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.create != null) {
			Call c = newCall(a, TYPE_OUTGOING);
			result.handle = c.handle;
			return;
		}
		final Call c = calls.get(api.conversationHandle);
		if (c == null) {
			return;
		}
		if (api.addParticipant != null) {
			c.remoteAddress = api.addParticipant.targetAddress;
		}
		if (api.configureMedia != null && api.configureMedia.mediaInfo != null) {
			configureMedia(c, api.configureMedia.mediaInfo);
		}
		if (api.setMediaEnabled != null) {
			if (!api.setMediaEnabled.enabled) {
				for (int i = c.media.size() - 1; i >= 0; i--) {
					if (c.media.get(i).mediaType == api.setMediaEnabled.mediaType) {
						c.media.remove(i);
					}
				}
			} else {
				MediaInfo m = new MediaInfo();
				m.mediaType = api.setMediaEnabled.mediaType;
				m.mediaDirection = DIR_SEND_RECEIVE;
				configureMedia(c, m);
			}
		}
		if (api.start != null) {
			start(c);
		}
		if (api.sendRingingResponse != null && c.state == REMOTE_ORIGINATED) {
			state(c, LOCAL_RINGING);
			later(a.phone, new Runnable() {
				@Override
				public void run() {
					if (c.peer != null && c.peer.state == LOCAL_ORIGINATED) {
						state(c.peer, REMOTE_RINGING);
					}
				}
			});
		}
		if (api.accept != null && (c.state == REMOTE_ORIGINATED || c.state == LOCAL_RINGING)) {
			state(c, CONNECTED);
			mediaChanged(c);
			if (c.peer != null) {
				final Call peer = c.peer;
				later(peer.account.phone, new Runnable() {
					@Override
					public void run() {
						if (peer.state != ENDED) {
							state(peer, CONNECTED);
							mediaChanged(peer);
						}
					}
				});
			}
		}
		if (api.reject != null && c.state != ENDED) {
			final int code = api.reject.rejectReason != 0 ? api.reject.rejectReason : 486;
			ended(c, END_TERMINATED_LOCALLY, code);
			final Call peer = c.peer;
			if (peer != null) {
				later(peer.account.phone, new Runnable() {
					@Override
					public void run() {
						ended(peer, END_SERVER_REJECTED, code);
					}
				});
			}
		}
		if (api.hold != null || api.unhold != null) {
			c.localHold = api.hold != null;
			mediaChanged(c);
			if (c.peer != null) {
				final Call peer = c.peer;
				peer.remoteHold = c.localHold;
				later(peer.account.phone, new Runnable() {
					@Override
					public void run() {
						if (peer.state != ENDED) {
							mediaChanged(peer);
						}
					}
				});
			}
		}
		if (api.transfer != null) {
			transfer(c, api.transfer);
		}
		if (api.end != null) {
			hangUp(c);
		}
		if (api.getState != null) {
			result.conversationState = stateOf(c);
		}
		if (api.refreshConversationStatistics != null && c.state == CONNECTED) {
			statistics(c);
		}
	}

	/** The call's audio statistics as the engine counts them: a 20 ms packet each way since it connected (none while held). */
	private void statistics(Call c) {
		AudioCodecInfo codec = phones.get(c.account.phone).audioCodec();
		Conversation.ConversationStatistics.AudioStatistics audio = new Conversation.ConversationStatistics.AudioStatistics();
		audio.encoder = new AudioCodec();
		audio.encoder.pltype = codec.payloadType;
		audio.encoder.plname = codec.codecName;
		audio.encoder.plfreq = codec.samplingRate;
		audio.encoder.channels = 1;
		audio.decoder = audio.encoder;
		int packets = (int) (Math.max(0L, System.currentTimeMillis() - c.connectedAt) / 20);
		audio.streamDataCounters = new Conversation.StreamDataCounters();
		audio.streamDataCounters.packetsSent = c.localHold ? 0 : packets;
		audio.streamDataCounters.packetsReceived = c.remoteHold ? 0 : packets;
		audio.streamDataCounters.bytesSent = audio.streamDataCounters.packetsSent * 160; // 64 kbit/s of payload
		audio.streamDataCounters.bytesReceived = audio.streamDataCounters.packetsReceived * 160;
		audio.streamStatistics = new Conversation.StreamStatistics();
		audio.endpoint = new Conversation.EndpointInfo();
		audio.endpoint.ipAddress = "127.0.0.1";
		Events e = convEvents(c);
		e.conversation.conversationStatisticsUpdated = new ConversationEvents.ConversationStatisticsUpdatedEvent();
		e.conversation.conversationStatisticsUpdated.conversationStatistics = new Conversation.ConversationStatistics();
		e.conversation.conversationStatisticsUpdated.conversationStatistics.audioChannels = new Conversation.ConversationStatistics.AudioStatistics[] { audio };
		e.conversation.conversationStatisticsUpdated.jitterBufferStatistics = new Conversation.JitterBufferStatistics();
		emit(e);
	}

	/** An outgoing call from this account, as ConversationApi create, addParticipant, start make it. */
	int placeCall(SipAcc a, String target, MediaInfo media) {
		Call c = newCall(a, TYPE_OUTGOING);
		c.remoteAddress = target;
		if (media != null) {
			configureMedia(c, media);
		}
		start(c);
		return c.handle;
	}

	/**
	 * Call pickup: this account answers a call ringing at another of the phone's accounts; the
	 * ringing leg ends and the caller is connected to the new one.
	 * @return the new call's handle, 0 when no such call rings
	 */
	int pickUp(SipAcc a, int ringingHandle, MediaInfo media) {
		Call ringing = calls.get(ringingHandle);
		if (ringing == null || ringing.peer == null || (ringing.state != REMOTE_ORIGINATED && ringing.state != LOCAL_RINGING)) {
			return 0;
		}
		Call caller = ringing.peer;
		ringing.peer = null;
		ended(ringing, END_TERMINATED_REMOTELY, 200);
		Call n = newCall(a, TYPE_INCOMING);
		n.remoteAddress = caller.account.address();
		n.remoteDisplayName = caller.account.settings.displayName;
		n.media.addAll(caller.media);
		if (media != null) {
			configureMedia(n, media);
		}
		n.peer = caller;
		caller.peer = n;
		newConversation(n);
		state(n, CONNECTED);
		mediaChanged(n);
		state(caller, CONNECTED);
		mediaChanged(caller);
		return n.handle;
	}

	private static void configureMedia(Call c, MediaInfo m) {
		for (int i = 0; i < c.media.size(); i++) {
			if (c.media.get(i).mediaType == m.mediaType) {
				c.media.set(i, m);
				return;
			}
		}
		c.media.add(m);
	}

	private ConversationState stateOf(Call c) {
		ConversationState s = new ConversationState();
		s.conversation = c.handle;
		s.account = c.account.handle;
		s.conversationState = c.state;
		s.localAddress = c.account.address();
		s.remoteAddress = c.remoteAddress;
		s.remoteDisplayName = c.remoteDisplayName;
		s.localHold = c.localHold;
		s.remoteHold = c.remoteHold;
		s.localMediaInfo = media(c, true);
		s.remoteMediaInfo = media(c, false);
		return s;
	}

	/** An outgoing call: to an own account it rings there, to this machine it is answered, else it fails. */
	void start(final Call c) {
		if (c.media.isEmpty()) {
			MediaInfo m = new MediaInfo();
			m.mediaType = MEDIA_AUDIO;
			m.mediaDirection = DIR_SEND_RECEIVE;
			c.media.add(m);
		}
		String host = c.remoteAddress.indexOf('@') >= 0 ? hostOf(c.remoteAddress) : c.account.host();
		String user = userOf(c.remoteAddress);
		if (c.remoteAddress.indexOf('@') < 0) {
			c.remoteAddress = "sip:" + user + "@" + c.account.settings.domain;
		}
		newConversation(c);
		state(c, LOCAL_ORIGINATED);
		final int phone = c.account.phone;
		if (c.account.status != REGISTERED) {
			later(phone, endStep(c, END_SERVER_ERROR, 408));
			return;
		}
		final SipAcc callee = ownAccount(phone, user, host);
		if (callee != null && callee != c.account) {
			later(phone, new Runnable() {
				@Override
				public void run() {
					if (c.state == ENDED) {
						return;
					}
					Call in = ring(callee, c.account.address(), c.account.settings.displayName, c.media);
					in.peer = c;
					c.peer = in;
				}
			});
		} else if (resolvesHere(host)) {
			later(phone, new Runnable() {
				@Override
				public void run() {
					if (c.state == LOCAL_ORIGINATED) {
						state(c, REMOTE_RINGING);
					}
				}
			});
			later(phone, new Runnable() {
				@Override
				public void run() {
					// The step above ran on the previous process(); answer on this one.
					later(phone, new Runnable() {
						@Override
						public void run() {
							if (c.state == REMOTE_RINGING) {
								state(c, CONNECTED);
								mediaChanged(c);
							}
						}
					});
				}
			});
		} else {
			later(phone, endStep(c, END_SERVER_ERROR, 503));
		}
	}

	/** A call from the address arrives at the account: its new incoming call, offered (REMOTE_ORIGINATED). */
	Call ring(SipAcc callee, String from, String displayName, List<MediaInfo> media) {
		Call in = newCall(callee, TYPE_INCOMING);
		in.remoteAddress = from;
		in.remoteDisplayName = displayName;
		in.media.addAll(media);
		newConversation(in);
		state(in, REMOTE_ORIGINATED);
		return in;
	}

	private Runnable endStep(final Call c, final int reason, final int code) {
		return new Runnable() {
			@Override
			public void run() {
				ended(c, reason, code);
			}
		};
	}

	private void hangUp(Call c) {
		if (c.state == ENDED) {
			return;
		}
		ended(c, END_TERMINATED_LOCALLY, 0);
		final Call peer = c.peer;
		if (peer != null) {
			later(peer.account.phone, endStep(peer, END_TERMINATED_REMOTELY, 0));
		}
	}

	/** Blind transfer (to an address) or attended transfer (to the remote party of another call). */
	private void transfer(final Call c, ConversationApi.Transfer t) {
		String target = t.targetAddress;
		Call other = calls.get(t.otherConversationHandle);
		if (other != null) {
			target = other.remoteAddress;
		}
		Events e = convEvents(c);
		e.conversation.transferProgress = new ConversationEvents.TransferProgressEvent();
		e.conversation.transferProgress.progressEventType = TRANSFER_TRYING;
		e.conversation.transferProgress.sipResponseCode = 202;
		emit(e);
		final String host = target.indexOf('@') >= 0 ? hostOf(target) : c.account.host();
		final String user = userOf(target);
		final Call attended = other;
		final int phone = c.account.phone;
		later(phone, new Runnable() {
			@Override
			public void run() {
				Events p = convEvents(c);
				p.conversation.transferProgress = new ConversationEvents.TransferProgressEvent();
				SipAcc own = ownAccount(phone, user, host);
				if (own != null || resolvesHere(host)) {
					p.conversation.transferProgress.progressEventType = TRANSFER_CONNECTED;
					p.conversation.transferProgress.sipResponseCode = 200;
					emit(p);
					hangUp(c);
					if (attended != null) {
						hangUp(attended);
					}
				} else {
					p.conversation.transferProgress.progressEventType = TRANSFER_FAILED;
					p.conversation.transferProgress.sipResponseCode = 503;
					emit(p);
				}
			}
		});
	}

	// ---- audio ----

	private void audio(AudioApi api, Result result) {
		final Phone p = phones.get(api.phoneHandle);
		if (p == null) {
			return;
		}
		boolean volume = api.queryDeviceVolume != null;
		if (api.setMicMute != null) {
			p.micMuted = api.setMicMute.enabled;
			volume = true;
		}
		if (api.setSpeakerMute != null) {
			p.speakerMuted = api.setSpeakerMute.enabled;
			volume = true;
		}
		if (api.setMicVolume != null) {
			p.micVolume = api.setMicVolume.level;
			volume = true;
		}
		if (api.setSpeakerVolume != null) {
			p.speakerVolume = api.setSpeakerVolume.level;
			volume = true;
		}
		if (volume) {
			Events e = new Events();
			e.audio = new AudioEvents();
			e.audio.phoneHandle = p.handle;
			e.audio.audioDeviceVolume = new AudioEvents.AudioDeviceVolumeEvent();
			e.audio.audioDeviceVolume.micMuted = p.micMuted;
			e.audio.audioDeviceVolume.speakerMuted = p.speakerMuted;
			e.audio.audioDeviceVolume.micVolumeLevel = p.micVolume;
			e.audio.audioDeviceVolume.speakerVolumeLevel = p.speakerVolume;
			emit(e);
		}
		if (api.setCodecEnabled != null || api.setCodecPriority != null || api.setCodecPayloadType != null) {
			for (AudioCodecInfo c : p.audioCodecs) {
				if (api.setCodecEnabled != null && c.id == api.setCodecEnabled.codecId) {
					c.enabled = api.setCodecEnabled.enabled;
				}
				if (api.setCodecPriority != null && c.id == api.setCodecPriority.codecId) {
					c.priority = api.setCodecPriority.value;
				}
				if (api.setCodecPayloadType != null && c.id == api.setCodecPayloadType.codecId) {
					c.payloadType = api.setCodecPayloadType.value;
				}
			}
		}
		if (api.queryCodecList != null) {
			Events e = new Events();
			e.audio = new AudioEvents();
			e.audio.phoneHandle = p.handle;
			e.audio.audioCodecListUpdated = new AudioEvents.AudioCodecListUpdatedEvent();
			e.audio.audioCodecListUpdated.codecInfo = p.audioCodecs.toArray(new AudioCodecInfo[p.audioCodecs.size()]);
			emit(e);
		}
		if (api.playSound != null) {
			final int handle = newHandle();
			result.handle = handle;
			if (!api.playSound.repeat) {
				later(p.handle, new Runnable() {
					@Override
					public void run() {
						Events e = new Events();
						e.audio = new AudioEvents();
						e.audio.phoneHandle = p.handle;
						e.audio.playSoundComplete = new AudioEvents.PlaySoundCompleteEvent();
						e.audio.playSoundComplete.playSoundHandle = handle;
						emit(e);
					}
				});
			}
		}
	}

	private void video(VideoApi api, Result result) {
		Phone p = phones.get(api.phoneHandle);
		if (p == null) {
			return;
		}
		for (VideoCodecInfo c : p.videoCodecs) {
			if (api.setCodecEnabled != null && c.id == api.setCodecEnabled.codecId) {
				c.enabled = api.setCodecEnabled.enabled;
			}
			if (api.setCodecPriority != null && c.id == api.setCodecPriority.codecId) {
				c.priority = api.setCodecPriority.value;
			}
			if (api.setCodecPayloadType != null && c.id == api.setCodecPayloadType.codecId) {
				c.payloadType = api.setCodecPayloadType.value;
			}
		}
		if (api.queryCodecList != null) {
			Events e = new Events();
			e.video = new VideoEvents();
			e.video.phoneHandle = p.handle;
			e.video.videoCodecListUpdated = new VideoEvents.VideoCodecListUpdatedEvent();
			e.video.videoCodecListUpdated.codecInfo = p.videoCodecs.toArray(new VideoCodecInfo[p.videoCodecs.size()]);
			emit(e);
		}
		result.handle = newHandle();
	}

	// ---- message waiting and watcher info ----

	private void mwi(MwiApi api, Result result) {
		if (api.createSubscription != null) {
			result.handle = newHandle();
			subscriptionAccount.put(result.handle, api.accountHandle);
			return;
		}
		SipAcc a = accounts.get(api.accountHandle);
		if (a == null || !subscriptionAccount.containsKey(api.subscriptionHandle)) {
			return;
		}
		Events e = new Events();
		e.mwi = new MwiEvents();
		e.mwi.phoneHandle = a.phone;
		e.mwi.accountHandle = a.handle;
		e.mwi.subscriptionHandle = api.subscriptionHandle;
		if (api.start != null) {
			if (a.status != REGISTERED) {
				e.mwi.subscriptionEnded = new MwiEvents.MWISubscriptionEndedEvent();
				e.mwi.subscriptionEnded.endReason = END_SERVER_ERROR;
			} else {
				e.mwi.subscriptionStateChanged = new MwiEvents.MWISubscriptionStateChangedEvent();
				e.mwi.subscriptionStateChanged.subscriptionState = MWI_ACTIVE;
			}
			emit(e);
		} else if (api.end != null) {
			subscriptionAccount.remove(api.subscriptionHandle);
			e.mwi.subscriptionEnded = new MwiEvents.MWISubscriptionEndedEvent();
			e.mwi.subscriptionEnded.endReason = END_TERMINATED_LOCALLY;
			emit(e);
		}
	}

	private void watcherInfo(WatcherInfoApi api, Result result) {
		if (api.createSubscription != null) {
			result.handle = newHandle();
			subscriptionAccount.put(result.handle, api.accountHandle);
			return;
		}
		SipAcc a = accounts.get(api.accountHandle);
		if (a == null || !subscriptionAccount.containsKey(api.subscriptionHandle)) {
			return;
		}
		Events e = new Events();
		e.watcherInfo = new WatcherInfoEvents();
		e.watcherInfo.phoneHandle = a.phone;
		e.watcherInfo.accountHandle = a.handle;
		e.watcherInfo.subscriptionHandle = api.subscriptionHandle;
		if (api.start != null) {
			e.watcherInfo.subscriptionStateChanged = new WatcherInfoEvents.SubscriptionStateChangedEvent();
			e.watcherInfo.subscriptionStateChanged.subscriptionState = a.status == REGISTERED ? MWI_ACTIVE : MWI_TERMINATED;
			emit(e);
		} else if (api.accept != null) {
			e.watcherInfo.notifySuccess = new WatcherInfoEvents.NotifyWatcherInfoSuccessEvent();
			e.watcherInfo.notifySuccess.sipResponseCode = 200;
			emit(e);
		} else if (api.end != null) {
			subscriptionAccount.remove(api.subscriptionHandle);
			e.watcherInfo.subscriptionEnded = new WatcherInfoEvents.SubscriptionEndedEvent();
			e.watcherInfo.subscriptionEnded.endReason = END_TERMINATED_LOCALLY;
			emit(e);
		}
	}
}
