/*
 * Answers remote sync requests with events through the engine. Opening makes a session, reports
 * CONNECTING, and in a task handed to engine.later either connects it, when the URL's host
 * resolves here, or reports a failure and DISCONNECTED. Any other request takes the next request
 * number and finds its session by the handle in whichever part is set; an unknown session is
 * ignored, and, closing aside, a session that is not CONNECTED gets only a NOT_CONNECTED error.
 * Syncs and updates bump the shared revision and stamp it on the changed items; synced or singly
 * updated items also reach other connected sessions holding their account.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Events;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncApi;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncConversationThreadItem;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItemUpdate;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native engine's remote sync client and the sync server it talks to (part of the
 * JniPbBridge stand-in): a session connects when its web socket URL names this machine, and the
 * server's store of items (messages, chat info, call history) lives here, shared by every session,
 * with a revision number that grows with each change.
 */
class EngineRemoteSync {

	static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
	static final int NOT_CONNECTED = 3, CLIENT_IO_ERROR = 7;

	static final class Session {
		int handle, phone, state = DISCONNECTED;
		String url = "";
		List<String> accounts = new ArrayList<String>();
	}

	private final EngineStandIn engine;
	private final Map<Integer, Session> sessions = new LinkedHashMap<Integer, Session>();
	private final List<RemoteSyncItem> store = new ArrayList<RemoteSyncItem>();
	private final Map<Long, Long> itemRevisions = new LinkedHashMap<Long, Long>();
	private long revision, nextServerId = 1, nextRequest = 1;

	EngineRemoteSync(EngineStandIn engine) {
		this.engine = engine;
	}

	private Events events(Session s) {
		Events e = new Events();
		e.remoteSync = new RemoteSyncEvents();
		e.remoteSync.phoneHandle = s.phone;
		e.remoteSync.sessionHandle = s.handle;
		return e;
	}

	private void state(Session s, int state) {
		Events e = events(s);
		e.remoteSync.connectionState = new RemoteSyncEvents.ConnectionStateEvent();
		e.remoteSync.connectionState.previousState = s.state;
		e.remoteSync.connectionState.currentState = state;
		s.state = state;
		engine.emit(e);
	}

	private boolean error(Session s, long request) {
		if (s.state == CONNECTED) {
			return false;
		}
		Events e = events(s);
		e.remoteSync.onError = new RemoteSyncEvents.OnErrorEvent();
		e.remoteSync.onError.requestID = request;
		e.remoteSync.onError.errorCode = NOT_CONNECTED;
		e.remoteSync.onError.errorMessage = "not connected to " + s.url;
		engine.emit(e);
		return true;
	}

	void handle(RemoteSyncApi api, Result result) {
		if (api.open != null) {
			final Session s = new Session();
			s.handle = engine.newHandle();
			s.phone = api.phoneHandle;
			s.url = api.open.remoteSyncSettings == null ? "" : api.open.remoteSyncSettings.webSocketURL;
			sessions.put(s.handle, s);
			result.handle = s.handle;
			state(s, CONNECTING);
			final long request = nextRequest++;
			engine.later(s.phone, new Runnable() {
				@Override
				public void run() {
					String host;
					try {
						host = new URI(s.url).getHost();
					} catch (Exception e) {
						host = null;
					}
					if (EngineStandIn.resolvesHere(host)) {
						state(s, CONNECTED);
						Events e = events(s);
						e.remoteSync.connect = new RemoteSyncEvents.ConnectEvent();
						e.remoteSync.connect.requestHandle = request;
						engine.emit(e);
					} else {
						Events e = events(s);
						e.remoteSync.connectionFail = new RemoteSyncEvents.ConnectionFailEvent();
						e.remoteSync.connectionFail.errNumber = CLIENT_IO_ERROR;
						e.remoteSync.connectionFail.errMessage = "cannot reach " + s.url;
						engine.emit(e);
						state(s, DISCONNECTED);
					}
				}
			});
			return;
		}
		long request = nextRequest++;
		result.syncRequestHandle = request;
		Session s = sessions.get(session(api));
		if (s == null) {
			return;
		}
		if (api.close != null) {
			sessions.remove(s.handle);
			Events e = events(s);
			e.remoteSync.close = new RemoteSyncEvents.CloseEvent();
			e.remoteSync.close.reasonPhrase = "closed by the client";
			engine.emit(e);
			state(s, DISCONNECTED);
			return;
		}
		if (error(s, request)) {
			return;
		}
		if (api.login != null || api.setAccounts != null) {
			String[] accounts = api.login != null ? api.login.accounts : api.setAccounts.accounts;
			s.accounts = new ArrayList<String>(java.util.Arrays.asList(accounts));
			Events e = events(s);
			e.remoteSync.setAccounts = new RemoteSyncEvents.SetAccountsEvent();
			e.remoteSync.setAccounts.requestID = request;
			engine.emit(e);
		}
		if (api.syncItem != null || api.syncItems != null) {
			RemoteSyncItem[] items = api.syncItem != null ? new RemoteSyncItem[] {api.syncItem.itemToSync} : api.syncItems.itemsToSync;
			sync(s, request, items);
		}
		if (api.fetchRangeRevision != null) {
			RemoteSyncApi.FetchRangeRevision f = api.fetchRangeRevision;
			List<RemoteSyncItem> found = new ArrayList<RemoteSyncItem>();
			for (RemoteSyncItem item : store) {
				long r = itemRevisions.get(item.serverID);
				if (r >= f.lowestRevision && (f.highestRevision <= 0 || r <= f.highestRevision)
						&& matches(item, f.itemTypes, f.conversationID, f.account, f.includeDeleted)) {
					found.add(item);
				}
			}
			fetched(s, request, found, f.ascending, f.offset, f.count);
		}
		if (api.fetchRangeCreatedTime != null) {
			RemoteSyncApi.FetchRangeCreatedTime f = api.fetchRangeCreatedTime;
			List<RemoteSyncItem> found = new ArrayList<RemoteSyncItem>();
			for (RemoteSyncItem item : store) {
				if (item.clientTimestamp >= f.lowestCreatedTime && (f.highestCreatedTime <= 0 || item.clientTimestamp <= f.highestCreatedTime)
						&& matches(item, f.itemTypes, f.conversationID, f.account, f.includeDeleted)) {
					found.add(item);
				}
			}
			fetched(s, request, found, f.ascending, f.offset, f.count);
		}
		if (api.fetchConversations != null) {
			fetchConversations(s, request, api.fetchConversations);
		}
		if (api.updateItem != null) {
			for (RemoteSyncItem item : store) {
				if (item.serverID == api.updateItem.serverID || (api.updateItem.serverID == 0 && item.clientID.equals(api.updateItem.clientID))) {
					item.itemRead = api.updateItem.itemRead;
					item.itemDeleted = api.updateItem.itemDeleted;
					item.state = api.updateItem.itemState;
					itemRevisions.put(item.serverID, ++revision);
					Events e = events(s);
					e.remoteSync.updateItemComplete = new RemoteSyncEvents.UpdateItemCompleteEvent();
					e.remoteSync.updateItemComplete.requestID = request;
					e.remoteSync.updateItemComplete.delta = update(item, true);
					e.remoteSync.updateItemComplete.revision = revision;
					engine.emit(e);
					notifyOthers(s, new RemoteSyncItem[] {item});
				}
			}
		}
		if (api.updateConversation != null) {
			RemoteSyncApi.UpdateConversation u = api.updateConversation;
			for (RemoteSyncItem item : store) {
				if (item.conversationID.equals(u.conversationID) && (u.accountID.length() == 0 || item.account.equals(u.accountID))
						&& (u.highestClientCreatedTime <= 0 || item.clientTimestamp <= u.highestClientCreatedTime)) {
					item.itemRead |= u.setItemsRead;
					item.itemDeleted |= u.setItemsDeleted;
					itemRevisions.put(item.serverID, revision + 1);
				}
			}
			Events e = events(s);
			e.remoteSync.conversationUpdated = new RemoteSyncEvents.ConversationUpdatedEvent();
			e.remoteSync.conversationUpdated.requestID = request;
			e.remoteSync.conversationUpdated.revision = ++revision;
			e.remoteSync.conversationUpdated.conversationID = u.conversationID;
			e.remoteSync.conversationUpdated.highestClientCreatedTime = u.highestClientCreatedTime;
			e.remoteSync.conversationUpdated.setItemsRead = u.setItemsRead;
			e.remoteSync.conversationUpdated.setItemsDeleted = u.setItemsDeleted;
			engine.emit(e);
		}
		if (api.getMessageCount != null) {
			int unread = 0, total = 0;
			for (RemoteSyncItem item : store) {
				if (!item.itemDeleted && matches(item, api.getMessageCount.types, "", api.getMessageCount.accountID, false)) {
					total++;
					unread += item.itemRead ? 0 : 1;
				}
			}
			Events e = events(s);
			e.remoteSync.messageCount = new RemoteSyncEvents.MessageCountEvent();
			e.remoteSync.messageCount.requestID = request;
			e.remoteSync.messageCount.unread = unread;
			e.remoteSync.messageCount.total = total;
			engine.emit(e);
		}
		if (api.ping != null) {
			Events e = events(s);
			e.remoteSync.pingResponse = new RemoteSyncEvents.PingResponseEvent();
			e.remoteSync.pingResponse.requestID = request;
			e.remoteSync.pingResponse.clientTime = api.ping.nonAdjustedLocalTime;
			e.remoteSync.pingResponse.serverTime = System.currentTimeMillis();
			engine.emit(e);
		}
	}

	private static int session(RemoteSyncApi api) {
		return api.login != null ? api.login.syncSession : api.close != null ? api.close.syncSession
				: api.setAccounts != null ? api.setAccounts.syncSession : api.syncItem != null ? api.syncItem.syncSession
				: api.syncItems != null ? api.syncItems.syncSession : api.fetchRangeRevision != null ? api.fetchRangeRevision.syncSession
				: api.fetchRangeCreatedTime != null ? api.fetchRangeCreatedTime.syncSession
				: api.fetchConversations != null ? api.fetchConversations.syncSession : api.updateItem != null ? api.updateItem.syncSession
				: api.updateConversation != null ? api.updateConversation.syncSession
				: api.getMessageCount != null ? api.getMessageCount.syncSession : api.ping != null ? api.ping.syncSession
				: api.getTimestampDelta != null ? api.getTimestampDelta.syncSession : 0;
	}

	private static boolean matches(RemoteSyncItem item, int[] types, String conversation, String account, boolean withDeleted) {
		if (item.itemDeleted && !withDeleted) {
			return false;
		}
		if (conversation != null && conversation.length() > 0 && !conversation.equals(item.conversationID)) {
			return false;
		}
		if (account != null && account.length() > 0 && !account.equals(item.account)) {
			return false;
		}
		if (types != null && types.length > 0) {
			for (int t : types) {
				if (t == item.itemType) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	private static RemoteSyncItemUpdate update(RemoteSyncItem item, boolean preexists) {
		RemoteSyncItemUpdate u = new RemoteSyncItemUpdate();
		u.serverID = item.serverID;
		u.clientID = item.clientID;
		u.preexists = preexists;
		u.clientCreatedTime = item.clientTimestamp;
		u.itemRead = item.itemRead;
		u.itemState = item.state;
		u.itemDeleted = item.itemDeleted;
		return u;
	}

	private void sync(Session s, long request, RemoteSyncItem[] items) {
		RemoteSyncItemUpdate[] updates = new RemoteSyncItemUpdate[items.length];
		revision++;
		for (int i = 0; i < items.length; i++) {
			RemoteSyncItem stored = null;
			for (RemoteSyncItem item : store) {
				if (item.clientID.length() > 0 && item.clientID.equals(items[i].clientID) && item.account.equals(items[i].account)) {
					stored = item;
				}
			}
			boolean preexists = stored != null;
			if (stored == null) {
				stored = items[i];
				stored.serverID = nextServerId++;
				store.add(stored);
			} else {
				stored.itemRead = items[i].itemRead;
				stored.itemDeleted = items[i].itemDeleted;
				stored.state = items[i].state;
			}
			itemRevisions.put(stored.serverID, revision);
			updates[i] = update(stored, preexists);
		}
		Events e = events(s);
		e.remoteSync.syncItemsComplete = new RemoteSyncEvents.SyncItemsCompleteEvent();
		e.remoteSync.syncItemsComplete.requestID = request;
		e.remoteSync.syncItemsComplete.items = updates;
		e.remoteSync.syncItemsComplete.revision = revision;
		engine.emit(e);
		notifyOthers(s, items);
	}

	/** The other connected sessions of an account hear of its changed items. */
	private void notifyOthers(Session from, RemoteSyncItem[] items) {
		for (Session other : sessions.values()) {
			if (other == from || other.state != CONNECTED) {
				continue;
			}
			List<RemoteSyncItem> theirs = new ArrayList<RemoteSyncItem>();
			for (RemoteSyncItem item : items) {
				if (other.accounts.contains(item.account)) {
					theirs.add(item);
				}
			}
			if (!theirs.isEmpty()) {
				Events e = events(other);
				e.remoteSync.notificationUpdate = new RemoteSyncEvents.NotificationUpdateEvent();
				e.remoteSync.notificationUpdate.items = theirs.toArray(new RemoteSyncItem[theirs.size()]);
				e.remoteSync.notificationUpdate.revision = revision;
				engine.emit(e);
			}
		}
	}

	private void fetched(Session s, long request, List<RemoteSyncItem> found, final boolean ascending, int offset, int count) {
		Collections.sort(found, new Comparator<RemoteSyncItem>() {
			@Override
			public int compare(RemoteSyncItem a, RemoteSyncItem b) {
				int c = Long.compare(a.clientTimestamp, b.clientTimestamp);
				return ascending ? c : -c;
			}
		});
		int from = Math.min(Math.max(offset, 0), found.size());
		int to = count > 0 ? Math.min(from + count, found.size()) : found.size();
		List<RemoteSyncItem> page = found.subList(from, to);
		Events e = events(s);
		e.remoteSync.fetchRangeComplete = new RemoteSyncEvents.FetchRangeCompleteEvent();
		e.remoteSync.fetchRangeComplete.requestID = request;
		e.remoteSync.fetchRangeComplete.items = page.toArray(new RemoteSyncItem[page.size()]);
		e.remoteSync.fetchRangeComplete.requestOffset = offset;
		e.remoteSync.fetchRangeComplete.requestCount = count;
		engine.emit(e);
	}

	private void fetchConversations(Session s, long request, RemoteSyncApi.FetchConversations f) {
		Map<String, RemoteSyncConversationThreadItem> threads = new LinkedHashMap<String, RemoteSyncConversationThreadItem>();
		List<String> wanted = java.util.Arrays.asList(f.conversationIDs);
		for (RemoteSyncItem item : store) {
			if (item.itemDeleted || !s.accounts.contains(item.account) || item.clientTimestamp < f.lowestClientCreatedTime
					|| (f.highestClientCreatedTime > 0 && item.clientTimestamp > f.highestClientCreatedTime)
					|| (!wanted.isEmpty() && !wanted.contains(item.conversationID))) {
				continue;
			}
			RemoteSyncConversationThreadItem t = threads.get(item.conversationID);
			if (t == null) {
				t = new RemoteSyncConversationThreadItem();
				threads.put(item.conversationID, t);
			}
			if (item.itemType == 1) {
				t.latestChatInfo = item;
				t.hasLatestChatInfo = true;
			} else {
				if (t.latestMessage == null || item.clientTimestamp >= t.latestMessage.clientTimestamp) {
					t.latestMessage = item;
					t.hasLatestMessage = true;
				}
				t.totalMessages++;
				t.unreadMessages += item.itemRead ? 0 : 1;
			}
		}
		List<RemoteSyncConversationThreadItem> all = new ArrayList<RemoteSyncConversationThreadItem>(threads.values());
		int from = Math.min(Math.max(f.offset, 0), all.size());
		int to = f.count > 0 ? Math.min(from + f.count, all.size()) : all.size();
		Events e = events(s);
		e.remoteSync.fetchConversationsComplete = new RemoteSyncEvents.FetchConversationsCompleteEvent();
		e.remoteSync.fetchConversationsComplete.requestID = request;
		e.remoteSync.fetchConversationsComplete.items = all.subList(from, to).toArray(new RemoteSyncConversationThreadItem[to - from]);
		e.remoteSync.fetchConversationsComplete.requestOffset = f.offset;
		e.remoteSync.fetchConversationsComplete.requestCount = f.count;
		engine.emit(e);
	}
}
