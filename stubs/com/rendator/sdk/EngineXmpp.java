/*
 * Dispatches each XMPP Api message to account, roster, chat, vCard or group-chat handling
 * according to which sub-message is set, keeps accounts and chats in insertion-ordered maps keyed
 * by handles from engine.newHandle(), and reports outcomes as events through engine.emit. Enabling
 * an account emits CONNECTING at once and schedules the connect attempt with engine.later, which
 * gives CONNECTED or a 503 FAILURE unless the account was disabled in between. Subscription and
 * presence changes are mirrored on the other account that byJid finds, which must be on the same
 * phone and CONNECTED, and roster events reach an account only after createRoster has given it a
 * roster handle. Each sent message gets the id "account-chat-count"; when the participant is such
 * an own account, a peer chat is created and linked both ways, so new-message, delivered,
 * composing, displayed and ended notices cross between the two chats.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi;
import com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents;
import com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings;
import com.rendator.sdk.pb.nano.Xmppchat.XmppChatApi;
import com.rendator.sdk.pb.nano.Xmppchat.XmppChatEvents;
import com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi;
import com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents;
import com.rendator.sdk.pb.nano.Xmpproster.RosterItem;
import com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence;
import com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi;
import com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents;
import com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi;
import com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail;
import com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native engine's XMPP side (part of the JniPbBridge stand-in): accounts connect
 * when their domain is this machine, rosters and presence subscriptions between the phone's own
 * accounts, canned presence published to the rosters that see it, one-to-one chats (a message to
 * one of the own accounts arrives there), vCards made from what each account knows of itself, and
 * group chat room lists (no rooms exist here).
 */
class EngineXmpp {

	static final int CONNECTED = 1, DISCONNECTED = 2, FAILURE = 3, CONNECTING = 4;
	static final int SUB_NONE = 0, SUB_TO = 1, SUB_FROM = 2, SUB_BOTH = 3;
	static final int STATUS_OFFLINE = 7;
	static final int CHAT_INCOMING = 1000, CHAT_OUTGOING = 1010;
	static final int DELIVERED = 1;

	static final class Acc {
		int phone, handle, roster;
		XmppAccountSettings settings;
		boolean enabled;
		int status = DISCONNECTED;
		XmppCannedPresence presence = new XmppCannedPresence();
		final Map<String, RosterItem> items = new LinkedHashMap<String, RosterItem>();

		String jid() {
			return settings.username + "@" + settings.domain;
		}
	}

	static final class Chat {
		int handle;
		Acc account;
		String participant = "";
		Chat peer;
		int sent;
	}

	private final EngineStandIn engine;
	private final Map<Integer, Acc> accounts = new LinkedHashMap<Integer, Acc>();
	private final Map<Integer, Chat> chats = new LinkedHashMap<Integer, Chat>();

	EngineXmpp(EngineStandIn engine) {
		this.engine = engine;
	}

	void handle(Api msg, Result result) {
		if (msg.xmppAccount != null) {
			account(msg.xmppAccount, result);
		} else if (msg.xmppRoster != null) {
			roster(msg.xmppRoster, result);
		} else if (msg.xmppChat != null) {
			chat(msg.xmppChat, result);
		} else if (msg.xmppVCard != null) {
			vcard(msg.xmppVCard, result);
		} else if (msg.xmppMultiUserChat != null) {
			multiUserChat(msg.xmppMultiUserChat, result);
		}
	}

	private static String bare(String jid) {
		String s = jid == null ? "" : jid.trim().replaceFirst("^xmpp:", "");
		int slash = s.indexOf('/');
		return (slash >= 0 ? s.substring(0, slash) : s).toLowerCase();
	}

	private Acc byJid(int phone, String jid) {
		for (Acc a : accounts.values()) {
			if (a.phone == phone && a.status == CONNECTED && bare(a.jid()).equals(bare(jid))) {
				return a;
			}
		}
		return null;
	}

	// ---- accounts ----

	private Events accountEvents(Acc a) {
		Events e = new Events();
		e.xmppAccount = new XmppAccountEvents();
		e.xmppAccount.phoneHandle = a.phone;
		e.xmppAccount.accountHandle = a.handle;
		return e;
	}

	private void status(Acc a, int status, int code, String text) {
		a.status = status;
		Events e = accountEvents(a);
		e.xmppAccount.accountStatusChanged = new XmppAccountEvents.XmppAccountStatusChangedEvent();
		e.xmppAccount.accountStatusChanged.accountStatus = status;
		e.xmppAccount.accountStatusChanged.errorStatusCode = code;
		e.xmppAccount.accountStatusChanged.errorText = text;
		engine.emit(e);
	}

	private void account(XmppAccountApi api, Result result) {
		if (api.create != null) {
			Acc a = new Acc();
			a.phone = api.phoneHandle;
			a.handle = engine.newHandle();
			a.settings = api.create;
			accounts.put(a.handle, a);
			result.handle = a.handle;
			return;
		}
		final Acc a = accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.configureDefaultAccountSettings != null) {
			a.settings = api.configureDefaultAccountSettings;
		}
		if (api.enable != null && !a.enabled) {
			a.enabled = true;
			status(a, CONNECTING, 0, "");
			engine.later(a.phone, new Runnable() {
				@Override
				public void run() {
					String host = a.settings.proxy.length() > 0 ? EngineStandIn.hostOf(a.settings.proxy) : a.settings.domain;
					if (!a.enabled) {
						return;
					}
					if (EngineStandIn.resolvesHere(host)) {
						status(a, CONNECTED, 0, "");
					} else {
						status(a, FAILURE, 503, host + " is not reachable");
					}
				}
			});
		}
		if ((api.disable != null || api.destroy != null) && a.enabled) {
			a.enabled = false;
			status(a, DISCONNECTED, 0, "");
			a.presence = new XmppCannedPresence();
			a.presence.status = STATUS_OFFLINE;
			publish(a);
		}
		if (api.destroy != null) {
			accounts.remove(a.handle);
		}
		if (api.publishCannedPresence != null) {
			a.presence = new XmppCannedPresence();
			a.presence.status = api.publishCannedPresence.status;
			a.presence.note = api.publishCannedPresence.note;
			publish(a);
		}
	}

	/** Sends the account's presence to every own account whose roster may see it. */
	private void publish(Acc a) {
		for (Acc other : accounts.values()) {
			RosterItem item = other.items.get(bare(a.jid()));
			if (other != a && other.roster != 0 && item != null && (item.subscription == SUB_TO || item.subscription == SUB_BOTH)) {
				Events e = rosterEvents(other);
				e.xmppRoster.rosterPresence = new XmppRosterEvents.XmppRosterPresenceEvent();
				e.xmppRoster.rosterPresence.rosterItem = item;
				e.xmppRoster.rosterPresence.resource = a.settings.resource;
				e.xmppRoster.rosterPresence.compositeCannedPresence = a.presence;
				engine.emit(e);
			}
		}
	}

	// ---- roster ----

	private Events rosterEvents(Acc a) {
		Events e = new Events();
		e.xmppRoster = new XmppRosterEvents();
		e.xmppRoster.phoneHandle = a.phone;
		e.xmppRoster.accountHandle = a.handle;
		e.xmppRoster.rosterHandle = a.roster;
		return e;
	}

	private void itemChanged(Acc a, RosterItem item, boolean added) {
		if (a.roster == 0) {
			return;
		}
		Events e = rosterEvents(a);
		e.xmppRoster.rosterUpdate = new XmppRosterEvents.XmppRosterUpdateEvent();
		if (added) {
			XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd add = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd();
			add.item = item;
			e.xmppRoster.rosterUpdate.added = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd[] {add};
		} else {
			XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate upd = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate();
			upd.item = item;
			e.xmppRoster.rosterUpdate.updated = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate[] {upd};
		}
		engine.emit(e);
	}

	private RosterItem item(Acc a, XmppRosterApi.Item request) {
		String key = bare(request.address);
		RosterItem item = a.items.get(key);
		boolean added = item == null;
		if (added) {
			item = new RosterItem();
			item.address = key;
			a.items.put(key, item);
		}
		item.displayName = request.displayName;
		item.groups = request.groups;
		itemChanged(a, item, added);
		return item;
	}

	private void setSubscription(Acc a, String jid, int add, int remove) {
		RosterItem item = a.items.get(bare(jid));
		if (item == null) {
			item = new RosterItem();
			item.address = bare(jid);
			a.items.put(item.address, item);
			item.subscription = add;
			itemChanged(a, item, true);
			return;
		}
		int to = (item.subscription == SUB_TO || item.subscription == SUB_BOTH || add == SUB_TO) && remove != SUB_TO ? 1 : 0;
		int from = (item.subscription == SUB_FROM || item.subscription == SUB_BOTH || add == SUB_FROM) && remove != SUB_FROM ? 1 : 0;
		item.subscription = to == 1 && from == 1 ? SUB_BOTH : to == 1 ? SUB_TO : from == 1 ? SUB_FROM : SUB_NONE;
		itemChanged(a, item, false);
	}

	private void roster(XmppRosterApi api, Result result) {
		Acc a = accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.createRoster != null) {
			if (a.roster == 0) {
				a.roster = engine.newHandle();
			}
			result.handle = a.roster;
			Events e = rosterEvents(a);
			e.xmppRoster.rosterUpdate = new XmppRosterEvents.XmppRosterUpdateEvent();
			e.xmppRoster.rosterUpdate.fullUpdate = true;
			XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd[] all = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd[a.items.size()];
			int i = 0;
			for (RosterItem item : a.items.values()) {
				all[i] = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd();
				all[i++].item = item;
			}
			e.xmppRoster.rosterUpdate.added = all;
			engine.emit(e);
			return;
		}
		if (api.addRosterItem != null) {
			item(a, api.addRosterItem);
		}
		if (api.updateRosterItem != null) {
			item(a, api.updateRosterItem);
		}
		if (api.removeRosterItem != null && a.items.remove(bare(api.removeRosterItem.address)) != null && a.roster != 0) {
			Events e = rosterEvents(a);
			e.xmppRoster.rosterUpdate = new XmppRosterEvents.XmppRosterUpdateEvent();
			XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove rem = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove();
			rem.address = bare(api.removeRosterItem.address);
			e.xmppRoster.rosterUpdate.removed = new XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove[] {rem};
			engine.emit(e);
		}
		if (api.subscribePresence != null) {
			item(a, api.subscribePresence);
			Acc other = byJid(a.phone, api.subscribePresence.address);
			if (other != null && other.roster != 0) {
				Events e = rosterEvents(other);
				e.xmppRoster.subscriptionRequest = new XmppRosterEvents.XmppRosterSubscriptionRequestEvent();
				e.xmppRoster.subscriptionRequest.address = bare(a.jid());
				e.xmppRoster.subscriptionRequest.msg = api.subscribePresence.message;
				engine.emit(e);
			}
		}
		if (api.acceptSubscriptionRequest != null) {
			setSubscription(a, api.acceptSubscriptionRequest.address, SUB_FROM, -1);
			Acc other = byJid(a.phone, api.acceptSubscriptionRequest.address);
			if (other != null) {
				setSubscription(other, a.jid(), SUB_TO, -1);
				publish(a);
			}
		}
		if (api.rejectSubscriptionRequest != null || api.cancelAcceptedSubscription != null || api.unsubscribePresence != null) {
			XmppRosterApi.Address who = api.rejectSubscriptionRequest != null ? api.rejectSubscriptionRequest
					: api.cancelAcceptedSubscription != null ? api.cancelAcceptedSubscription : api.unsubscribePresence;
			boolean mine = api.unsubscribePresence != null;
			setSubscription(a, who.address, -1, mine ? SUB_TO : SUB_FROM);
			Acc other = byJid(a.phone, who.address);
			if (other != null && other.roster != 0) {
				setSubscription(other, a.jid(), -1, mine ? SUB_FROM : SUB_TO);
				if (mine) {
					Events e = rosterEvents(other);
					e.xmppRoster.unsubscriptionRequest = new XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent();
					e.xmppRoster.unsubscriptionRequest.address = bare(a.jid());
					engine.emit(e);
				}
			}
		}
	}

	// ---- one-to-one chat ----

	private Events chatEvents(Chat c) {
		Events e = new Events();
		e.xmppChat = new XmppChatEvents();
		e.xmppChat.phoneHandle = c.account.phone;
		e.xmppChat.accountHandle = c.account.handle;
		e.xmppChat.xmppChatHandle = c.handle;
		return e;
	}

	private Chat newChat(Acc a, int type) {
		Chat c = new Chat();
		c.handle = engine.newHandle();
		c.account = a;
		chats.put(c.handle, c);
		if (type == CHAT_INCOMING) {
			Events e = chatEvents(c);
			e.xmppChat.newChat = new XmppChatEvents.NewChatEvent();
			e.xmppChat.newChat.chatType = type;
			engine.emit(e);
		}
		return c;
	}

	private void chat(XmppChatApi api, Result result) {
		if (api.createChat != null) {
			Acc a = accounts.get(api.createChat.xmppAccountHandle != 0 ? api.createChat.xmppAccountHandle : api.accountHandle);
			if (a != null) {
				result.handle = newChat(a, CHAT_OUTGOING).handle;
			}
			return;
		}
		Chat c = null;
		if (api.addParticipant != null) {
			c = chats.get(api.addParticipant.xmppChatHandle);
			if (c != null) {
				c.participant = api.addParticipant.participantAddress;
			}
		}
		if (api.sendMessage != null && (c = chats.get(api.sendMessage.xmppChatHandle)) != null) {
			String id = c.account.handle + "-" + c.handle + "-" + (++c.sent);
			result.stringHandle = id;
			Acc other = byJid(c.account.phone, c.participant);
			if (c.account.status != CONNECTED) {
				Events e = chatEvents(c);
				e.xmppChat.sendMessageFailure = new XmppChatEvents.SendMessageFailureEvent();
				e.xmppChat.sendMessageFailure.message = id;
				engine.emit(e);
				return;
			}
			Events e = chatEvents(c);
			e.xmppChat.sendMessageSuccess = new XmppChatEvents.SendMessageSuccessEvent();
			e.xmppChat.sendMessageSuccess.message = id;
			e.xmppChat.sendMessageSuccess.messageId = id;
			engine.emit(e);
			if (other != null) {
				if (c.peer == null) {
					c.peer = newChat(other, CHAT_INCOMING);
					c.peer.participant = bare(c.account.jid());
					c.peer.peer = c;
				}
				Events in = chatEvents(c.peer);
				in.xmppChat.newMessage = new XmppChatEvents.NewMessageEvent();
				in.xmppChat.newMessage.message = id;
				in.xmppChat.newMessage.messageId = id;
				in.xmppChat.newMessage.from = c.account.jid();
				in.xmppChat.newMessage.to = other.jid();
				in.xmppChat.newMessage.messageContent = api.sendMessage.messageContent;
				in.xmppChat.newMessage.timestamp = System.currentTimeMillis() / 1000;
				in.xmppChat.newMessage.millisecond = (int) (System.currentTimeMillis() % 1000);
				engine.emit(in);
				Events d = chatEvents(c);
				d.xmppChat.messageDelivered = new XmppChatEvents.MessageDeliveredEvent();
				d.xmppChat.messageDelivered.message = id;
				d.xmppChat.messageDelivered.messageDeliveryStatus = DELIVERED;
				d.xmppChat.messageDelivered.from = other.jid();
				engine.emit(d);
			}
		}
		if (api.setIsComposingMessage != null && (c = chats.get(api.setIsComposingMessage.xmppChatHandle)) != null && c.peer != null) {
			Events e = chatEvents(c.peer);
			e.xmppChat.isComposingMessage = new XmppChatEvents.IsComposingMessageEvent();
			e.xmppChat.isComposingMessage.state = api.setIsComposingMessage.refreshInterval > 0 ? 2 : 1;
			engine.emit(e);
		}
		if (api.notifyMessageDisplayed != null && (c = chats.get(api.notifyMessageDisplayed.xmppChatHandle)) != null) {
			Events ok = chatEvents(c);
			ok.xmppChat.notifyMessageDisplayedSuccess = new XmppChatEvents.NotifyMessageDisplayedSuccessEvent();
			ok.xmppChat.notifyMessageDisplayedSuccess.message = api.notifyMessageDisplayed.message;
			engine.emit(ok);
			if (c.peer != null) {
				Events e = chatEvents(c.peer);
				e.xmppChat.messageDisplayed = new XmppChatEvents.MessageDisplayedEvent();
				e.xmppChat.messageDisplayed.message = api.notifyMessageDisplayed.message;
				e.xmppChat.messageDisplayed.messageDisplayStatus = api.notifyMessageDisplayed.messageDisplayStatus;
				e.xmppChat.messageDisplayed.from = c.account.jid();
				engine.emit(e);
			}
		}
		if (api.end != null && (c = chats.remove(api.end.xmppChatHandle)) != null) {
			Events e = chatEvents(c);
			e.xmppChat.chatEnded = new XmppChatEvents.ChatEndedEvent();
			e.xmppChat.chatEnded.xmppChatHandle = c.handle;
			e.xmppChat.chatEnded.endReason = 1110;
			engine.emit(e);
			if (c.peer != null && chats.remove(c.peer.handle) != null) {
				Events r = chatEvents(c.peer);
				r.xmppChat.chatEnded = new XmppChatEvents.ChatEndedEvent();
				r.xmppChat.chatEnded.xmppChatHandle = c.peer.handle;
				r.xmppChat.chatEnded.endReason = 1120;
				engine.emit(r);
			}
		}
	}

	// ---- vCard and group chat ----

	private void vcard(XmppVCardApi api, Result result) {
		Acc a = accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.create != null) {
			result.handle = engine.newHandle();
			return;
		}
		if (api.fetchVCard != null) {
			Events e = new Events();
			e.xmppVCard = new XmppVCardEvents();
			e.xmppVCard.phoneHandle = a.phone;
			e.xmppVCard.accountHandle = a.handle;
			e.xmppVCard.vcardHandle = api.vcardHandle;
			Acc other = byJid(a.phone, api.fetchVCard.jid);
			if (other == null) {
				e.xmppVCard.error = new XmppVCardEvents.ErrorEvent();
				e.xmppVCard.error.errorText = "item-not-found: " + api.fetchVCard.jid;
			} else {
				// What the server holds of an account here: the names it connected with.
				XmppVCardDetail d = new XmppVCardDetail();
				d.formattedname = other.settings.username;
				d.nickname = other.settings.username;
				d.name = new XmppVCardDetail.Name();
				d.organization = new XmppVCardDetail.Organization();
				d.organization.name = other.settings.domain;
				d.photo = new XmppVCardDetail.Photo();
				XmppVCardDetail.Email email = new XmppVCardDetail.Email();
				email.userid = other.jid();
				email.internet = true;
				d.emailList = new XmppVCardDetail.Email[] {email};
				e.xmppVCard.vcardFetched = new XmppVCardEvents.VCardFetchedEvent();
				e.xmppVCard.vcardFetched.jid = bare(api.fetchVCard.jid);
				e.xmppVCard.vcardFetched.detail = d;
			}
			engine.emit(e);
		}
	}

	private void multiUserChat(XmppMultiUserChatApi api, Result result) {
		Acc a = accounts.get(api.accountHandle);
		if (a == null) {
			return;
		}
		if (api.create != null) {
			result.handle = engine.newHandle();
		}
		if (api.sendMessage != null) {
			result.handle = engine.newHandle();
		}
		if (api.getRoomList != null) {
			Events e = new Events();
			e.xmppMultiUserChat = new XmppMultiUserChatEvents();
			e.xmppMultiUserChat.phoneHandle = a.phone;
			e.xmppMultiUserChat.accountHandle = a.handle;
			e.xmppMultiUserChat.roomListRetrieved = new XmppMultiUserChatEvents.RoomListRetrievedEvent();
			engine.emit(e);
		}
	}
}
