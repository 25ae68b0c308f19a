package com.rendator.sdk;

import com.rendator.sdk.internal.HashUtil;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.Remotesync.RemoteSyncItem;
import com.rendator.sdk.pb.nano.Remotesync.RemoteSyncApi;

import java.util.List;

/**
 * <code>SipRemoteSync</code> member functions
 */
public class SipRemoteSync {

	/**
	 * An instance is only a pair of module and session handle. The dispatcher builds a new one for
	 * each event, so two references to the same session are equal only through equals(), not ==.
	 */
	private final SipRemoteSyncApi api;
	private final int sessionHandle;

	public SipRemoteSync(SipRemoteSyncApi api, int sessionHandle) {
		this.api = api;
		this.sessionHandle = sessionHandle;
	}

	/**
	 * Overwrites the request's phone handle with the owning phone's handle, so callers never set
	 * it themselves.
	 */
	private Result send(RemoteSyncApi remoteSyncApi) {
		Api msg = new Api();
		msg.remoteSync = remoteSyncApi;
		msg.remoteSync.phoneHandle = api.getPhone().handle();

		return SipSdk.send(msg);
	}

	/**
	 * Uses the same two fields as equals(), so equal sessions hash alike.
	 */
	@Override
	public int hashCode() {
		return HashUtil.hash(api,  sessionHandle);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SipRemoteSync) {
			SipRemoteSync s = (SipRemoteSync) o;
			return s.api.equals(api) && s.sessionHandle == sessionHandle;
		}

		return false;
	}

	/**
	 * @return the session handle for this remote sync session
	 */
	public int handle() {
		return sessionHandle;
	}

	/**
	 * @return parent API module
	 */
	public SipRemoteSyncApi getApi() {
		return api;
	}

	/**
	 * Connect the client to the Sync server
	 * @param accountIds the AccountIds used by this user for which sync is enabled
	 * @return the unique ID of the request
	 */
	public long login(List<String> accountIds) {
		// Each request returns the request handle from the synchronous reply. Outcomes are
		// reported separately as events to the handlers of SipRemoteSyncApi.
		RemoteSyncApi params = new RemoteSyncApi();
		params.login = new RemoteSyncApi.Login();
		params.login.syncSession = sessionHandle;
		// The list must not be null. An empty list sends an empty array, and order is kept.
		params.login.accounts = accountIds.toArray(new String[accountIds.size()]);

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Close the remote sync session
	 * @return the unique ID of the request
	 */
	public long close() {
		RemoteSyncApi params = new RemoteSyncApi();
		params.close = new RemoteSyncApi.Close();
		params.close.syncSession = sessionHandle;

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Ping the server
	 * @param localTime the non-adjusted local time
	 * @return the unique ID of the request
	 */
	public long ping(long localTime) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.ping = new RemoteSyncApi.Ping();
		params.ping.syncSession = sessionHandle;
		// The time is sent exactly as given, with no adjustment.
		params.ping.nonAdjustedLocalTime = localTime;

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Set the accounts enabled for sync services
	 * @param accountIds the AccountIds of accounts that are enabled for sync
	 * @return the unique ID of the request
	 */
	public long setAccounts(List<String> accountIds) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.setAccounts = new RemoteSyncApi.SetAccounts();
		params.setAccounts.syncSession = sessionHandle;
		params.setAccounts.accounts = accountIds.toArray(new String[accountIds.size()]);

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Adds an item to be synchronized with the server
	 * @param remoteSyncItem an item to be synced with the server
	 * @return the unique ID of the request
	 */
	public long syncItem(RemoteSyncItem remoteSyncItem) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.syncItem = new RemoteSyncApi.SyncItem();
		params.syncItem.syncSession = sessionHandle;
		// Only the item's nano form is sent.
		params.syncItem.itemToSync = remoteSyncItem.getNano();

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Adds items to be synchronized with the server
	 * @param remoteSyncItems the items to be synced with the server
	 * @return the unique ID of the request
	 */
	public long syncItems(List<RemoteSyncItem> remoteSyncItems) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.syncItems = new RemoteSyncApi.SyncItems();
		params.syncItems.syncSession = sessionHandle;
		// The array has the same size and order as the list, so an empty list sends zero items.
		params.syncItems.itemsToSync = new com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem[remoteSyncItems.size()];
		for (int i=0; i<remoteSyncItems.size(); i++) {
			params.syncItems.itemsToSync[i] = remoteSyncItems.get(i).getNano();
		}

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Request a range of items by revision from the server
	 * @param lowestRevision The lowest revision needed to load
	 * @param highestRevision The highest revision needed to load
	 * @param itemTypes The item types needed to load
	 * @param conversationId Load items in the specified conversation only
	 * @param accountId The account Id for which items are required
	 * @param withDeleted Flag to include deleted items in the fetch
	 * @param count Number of rows desired
	 * @param offset The offset of row to start from
	 * @param ascending Get items in ascending order
	 * @return the unique ID of the request
	 */
	public long fetchRangeRevision(long lowestRevision, long highestRevision, List<Integer> itemTypes, String conversationId, String accountId, boolean withDeleted, int count, int offset, boolean ascending) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.fetchRangeRevision = new RemoteSyncApi.FetchRangeRevision();
		params.fetchRangeRevision.syncSession = sessionHandle;
		params.fetchRangeRevision.lowestRevision = lowestRevision;
		params.fetchRangeRevision.highestRevision = highestRevision;
		// Each Integer is unboxed, so a null element throws NullPointerException before anything
		// is sent.
		params.fetchRangeRevision.itemTypes = new int[itemTypes.size()];
		for (int i=0; i<itemTypes.size(); i++) {
			params.fetchRangeRevision.itemTypes[i] = itemTypes.get(i);
		}
		// Both IDs are stored as given, without any check.
		params.fetchRangeRevision.conversationID = conversationId;
		params.fetchRangeRevision.account = accountId;
		params.fetchRangeRevision.includeDeleted = withDeleted;
		params.fetchRangeRevision.count = count;
		params.fetchRangeRevision.offset = offset;
		params.fetchRangeRevision.ascending = ascending;

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Request a range of items by creation time from the server
	 * @param lowestCreatedTime The lowest creation time of items needed to load
	 * @param highestCreatedTime The highest creation time of items desired
	 * @param itemTypes The item types needed to load
	 * @param conversationId Load items in the specified conversation only
	 * @param accountId The account Id for which items are required
	 * @param withDeleted Flag to include deleted items in the fetch.
	 * @param count Number of rows desired
	 * @param offset The offset of row to start from
	 * @param ascending Get items in ascending order
	 * @return the unique ID of the request
	 */
	public long fetchRangeCreatedTime(long lowestCreatedTime, long highestCreatedTime, List<Integer> itemTypes, String conversationId, String accountId, boolean withDeleted, int count, int offset, boolean ascending) {
		// Builds the same fields as fetchRangeRevision, but bounded by creation time instead of
		// revision.
		RemoteSyncApi params = new RemoteSyncApi();
		params.fetchRangeCreatedTime = new RemoteSyncApi.FetchRangeCreatedTime();
		params.fetchRangeCreatedTime.syncSession = sessionHandle;
		params.fetchRangeCreatedTime.lowestCreatedTime = lowestCreatedTime;
		params.fetchRangeCreatedTime.highestCreatedTime = highestCreatedTime;
		params.fetchRangeCreatedTime.itemTypes = new int[itemTypes.size()];
		for (int i=0; i<itemTypes.size(); i++) {
			params.fetchRangeCreatedTime.itemTypes[i] = itemTypes.get(i);
		}
		params.fetchRangeCreatedTime.conversationID = conversationId;
		params.fetchRangeCreatedTime.account = accountId;
		params.fetchRangeCreatedTime.includeDeleted = withDeleted;
		params.fetchRangeCreatedTime.count = count;
		params.fetchRangeCreatedTime.offset = offset;
		params.fetchRangeCreatedTime.ascending = ascending;

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Request conversation update from server
	 * @param lowestClientCreatedTime The oldest conversation client-created timestamp to be included in the query
	 * @param highestClientCreatedTime The newest conversation client-created timestamp to be included in the query
	 * @param count Number of rows desired
	 * @param offset The offset of row to start from
	 * @return the unique ID of the request
	 */
	public long fetchConversations(long lowestClientCreatedTime, long highestClientCreatedTime, int count, int offset) {
		RemoteSyncApi params = new RemoteSyncApi();
		// This overload fills only the time range, count and offset, and leaves conversationIDs
		// unset.
		params.fetchConversations = new RemoteSyncApi.FetchConversations();
		params.fetchConversations.syncSession = sessionHandle;
		params.fetchConversations.lowestClientCreatedTime = lowestClientCreatedTime;
		params.fetchConversations.highestClientCreatedTime = highestClientCreatedTime;
		params.fetchConversations.count = count;
		params.fetchConversations.offset = offset;

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Request conversation update from server
	 * @param conversationIds Fetch conversation corresponding to these conversation IDs
	 * @return the unique ID of the request
	 */
	public long fetchConversations(List<String> conversationIds) {
		RemoteSyncApi params = new RemoteSyncApi();
		// This overload fills only conversationIDs. Range, count and offset stay at their
		// defaults.
		params.fetchConversations = new RemoteSyncApi.FetchConversations();
		params.fetchConversations.syncSession = sessionHandle;
		params.fetchConversations.conversationIDs = conversationIds.toArray(new String[conversationIds.size()]);

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Update items in the remote sync server
	 * @param serverID The item's unique ID assigned by the server
	 * @param clientId The item's unique ID assigned by the client
	 * @param read true if item is tagged as read, otherwise false
	 * @param deleted true if the item is tagged as deleted, otherwise false
	 * @param state the state of the item
	 * @return the unique ID of the request
	 */
	public long updateItem(long serverID, String clientId, boolean read, boolean deleted, int state) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.updateItem = new RemoteSyncApi.UpdateItem();
		params.updateItem.syncSession = sessionHandle;
		params.updateItem.serverID = serverID;
		params.updateItem.clientID = clientId;
		params.updateItem.itemRead = read;
		params.updateItem.itemDeleted = deleted;
		// The state is passed through as a raw int, without any check.
		params.updateItem.itemState = state;

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Get message count from the remote sync server
	 * @param accountId The account ID whose message count to retrieve
	 * @param itemTypes the item types for which we want to get the count
	 * @return the unique ID of the request
	 */
	public long getMessageCount(String accountId, List<Integer> itemTypes) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.getMessageCount = new RemoteSyncApi.GetMessageCount();
		params.getMessageCount.syncSession = sessionHandle;
		params.getMessageCount.accountID = accountId;
		params.getMessageCount.types = new int[itemTypes.size()];
		for (int i=0; i<itemTypes.size(); i++) {
			params.getMessageCount.types[i] = itemTypes.get(i);
		}

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Update a conversation item in the remote sync server
	 * @param accountId The account's unique ID
	 * @param conversationId The conversation ID
	 * @param lastUpdateTimestamp The last update time stamp
	 * @param setRead tag all texts/missed calls as read in this conversation
	 * @param setDeleted	-	tag all texts/missed calls as deleted in this conversation
	 * @return the unique ID of the request
	 */
	public long updateConversation(String accountId, String conversationId, long lastUpdateTimestamp, boolean setRead, boolean setDeleted) {
		RemoteSyncApi params = new RemoteSyncApi();
		params.updateConversation = new RemoteSyncApi.UpdateConversation();
		params.updateConversation.syncSession = sessionHandle;
		params.updateConversation.accountID = accountId;
		params.updateConversation.conversationID = conversationId;
		// The timestamp is sent in the highestClientCreatedTime field.
		params.updateConversation.highestClientCreatedTime = lastUpdateTimestamp;
		params.updateConversation.setItemsRead = setRead;
		params.updateConversation.setItemsDeleted = setDeleted;

		Result result = send(params);
		return result.syncRequestHandle;
	}

	/**
	 * Get the timestamp difference between local and server time
	 * @return the unique ID of the request
	 */
	public long getTimestampDelta() {
		// The value returned is the request ID, not the delta itself.
		RemoteSyncApi params = new RemoteSyncApi();
		params.getTimestampDelta = new RemoteSyncApi.GetTimestampDelta();
		params.getTimestampDelta.syncSession = sessionHandle;

		Result result = send(params);
		return result.syncRequestHandle;
	}
}
