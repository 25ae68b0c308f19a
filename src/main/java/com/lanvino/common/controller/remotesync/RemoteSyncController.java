/*
 * Connects the app's IM layer to an SDK remote-sync service for XMPP accounts and translates
 * between InstantMessage/ImSession objects and Remotesync items. Account status changes start the
 * sync: accountConnected opens a connection, the connection-state event calls setAccounts to log
 * in, and onConnect schedules a repeating ping, fetches the known conversations and replays queued
 * messages. Local actions (syncNewMessage, updateMessage, updateImConversation and the fetch
 * calls) send requests over the open connection. The SDK completion callbacks convert what comes
 * back and push it into the IM controller. These paths share the login and open flags, the
 * conversation paging offset, per-session offsets, a queue of unsent messages and one Handler that
 * runs ping, reconnect, retry and replay.
 */
package com.lanvino.common.controller.remotesync;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.im.db.ImDatabaseHelper;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.PhoneHolder;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipRemoteSync;
import com.rendator.sdk.SipRemoteSyncApi;
import com.rendator.sdk.handler.SipRemoteSyncHandler;
import com.rendator.sdk.pb.Remotesync;

import java.util.ArrayList;
import java.util.List;
import java.util.Collection;

/**
 * Serves as the controller, the SDK event handler and the accounts and provisioning observer at
 * once; getEvents returns this same instance. mRemoteSyncApi and mRemoteSync, declared further
 * down, hold the SDK entry point and the connection returned by openConnection.
 */
public class RemoteSyncController extends RCtrlBase<IRemoteSyncCtrlObserver, IRemoteSyncCtrlActions> implements IAccountsCtrlObserver, IProvisioningCtrlObserver, IRemoteSyncCtrlActions, SipRemoteSyncHandler {

	private static final String TAG = RemoteSyncController.class.getSimpleName();

	/**
	 * Set true only in onConnect and cleared by close, fail and connection states 0 and 1; while
	 * false, syncNewMessage queues, fetchConversations defers and setAccounts chooses login.
	 */
	private boolean mIsLoggedIn;
	/**
	 * True once the connection-state event reports state 2; accountConnected opens a new
	 * connection only while this is false, otherwise it just resends the account list.
	 */
	private boolean mIsConnectionOpened;
	/**
	 * Created in onStartCtrl only when the SDK API is found, on that thread's Looper; ping,
	 * reconnect, retry-fetch and replay runnables are all posted here.
	 */
	private Handler mHandler;
	private IController mController;
	private ISettingsCtrlActions mSettingsCtrl;
	private IAccountsCtrlActions mAccountsCtrl;
	/**
	 * Receives every converted message, session update and server-id assignment produced by the
	 * callbacks.
	 */
	private IImCtrlEvents mImCtrl;
	
	// provisioning owner and its IM database
	private String mOwner;
	/**
	 * Stays null until onStartCtrl (with provisioning off) or a provisioning login assigns it;
	 * fetchRangeRevision reads revisions through it.
	 */
	private ImDatabaseHelper mImDbHelper;

	/**
	 * Paging offset for fetchConversations: reset to 0 in accountConnected, raised by aLimit on
	 * each fetch, set to request offset + 50 when a page returns messages and lowered by one per
	 * deleted conversation. For example, a page requested at offset 50 that returns messages sets
	 * it to 100.
	 */
	private int mConversationsOffset = 0;
	
	/**
	 * Handle of the fetch of known conversation ids sent in onConnect; its completion resets this
	 * to -1 and is passed on with the true flag, which separates it from paged results.
	 */
	private long mFirstFetchId;
	
	/**
	 * In milliseconds; accountConnected replaces it with the account keepalive times 1000, so a
	 * keepalive of 60 gives 60000.
	 */
	private int mPingPeriod;

	/**
	 * Messages whose sync was requested while logged out; onConnect replays them a second later
	 * and then clears the list.
	 */
	private ArrayList<InstantMessage> queueOfMessages = new ArrayList<InstantMessage>();
	/**
	 * Batch buffer for onFetchRangeComplete, created lazily and set back to null after a non-empty
	 * batch is handed to the IM controller.
	 */
	private ArrayList<InstantMessage> listOfMessages;
	/**
	 * Set when fetchConversations is called before login, so that onConnect schedules another
	 * fetch one second later.
	 */
	private boolean mRetryFetch;



	/**
	 * Setup after the feature check runs even when the feature is off; that check only logs. With
	 * a null SDK API nothing is registered and the controller, handler and database fields stay
	 * unset.
	 */
	@Override
	public void onStartCtrl(IController aController, Context aContext) {
		mController = aController;

		if (!RemoteSyncUtil.checkFeature()) {
			Log.d(TAG, "feature disabled");
		}

		mRemoteSyncApi = SipRemoteSyncApi.get(PhoneHolder.get());

		if (mRemoteSyncApi != null) {

			//attach the specified handler to receive events
			mRemoteSyncApi.addHandler(this);
			mImCtrl = mController.getImCtrl().getEvents();

			mAccountsCtrl = mController.getAccountsCtrl().getEvents();

			mSettingsCtrl = mController.getSettingsCtrl().getEvents();

			// The account and provisioning callbacks these observers receive use mAccountsCtrl and
			// mSettingsCtrl, which are cached just above.
			mController.getAccountsCtrl().getObservable().attachObserver(this);
			mController.getProvisioningCtrl().getObservable().attachObserver(this);

			// do not initialize IM database when provisioning is enabled
			// ImDatabaseHelper will be initialized with user-specific database name when login state is changed
			if(!mSettingsCtrl.getBool(ESetting.FeatureProvisioning))
			{
				mImDbHelper = ImDatabaseHelper.getInstance(mController);
			}

			RemoteSyncUtil.initialize();

			// 10 minutes
			mPingPeriod = 600000;
			// Created last; schedulePing and cancelScheduledPing check it for null.
			mHandler = new Handler();
		}
	}

	@Override
	public void onReadyCtrl() {
	}

	/**
	 * Teardown order: stop the ping, drop RemoteSyncUtil runnables, close the connection only when
	 * the feature is on, detach from the SDK and the observers, then clear everything still posted
	 * on mHandler, including reconnect, retry and replay runnables.
	 */
	@Override
	public void onDestroyCtrl() {
		Log.d(TAG, "shutDown()");

		//cancel ping()
		cancelScheduledPing();

		//clear/remove all callbacks and messages
		RemoteSyncUtil.removeAllRunnables();

		if (!RemoteSyncUtil.checkFeature()) {
			Log.d(TAG, "feature disabled");
		} else if(mRemoteSync != null)
		{
			mRemoteSync.close();
		}

		if(mRemoteSyncApi != null)
		{
			mRemoteSyncApi.removeHandler(this);
		}

		mController.getAccountsCtrl().getObservable().detachObserver(this);
		mController.getProvisioningCtrl().getObservable().detachObserver(this);

		//remove all callbacks and messages
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Returns this controller, so callers of the actions interface reach the methods below.
	 */
	@Override
	public IRemoteSyncCtrlActions getEvents() {
		return this;
	}
	
	//syncable events
	private SipRemoteSyncApi mRemoteSyncApi;

	//remote sync messaging api
	private SipRemoteSync mRemoteSync;
	
	//INFO: General events
	@Override
	public void onConnect(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.ConnectEvent aEvent) {
		// On login the ping is scheduled and observers are told. The ids of the current sessions
		// of the first enabled syncable account are then fetched in one request, and its handle is
		// kept in mFirstFetchId so that onFetchConversationComplete can recognise the reply.
		Log.d(TAG, "onConnect h:" + aEvent.getRequestHandle());
		schedulePing();
		mIsLoggedIn = true;
		fireOnConnected();
		ArrayList<String> lCurrConvIds = getCurrConvIds();
		if (!lCurrConvIds.isEmpty())
			mFirstFetchId = mRemoteSync.fetchConversations(lCurrConvIds);

		// The retry passes a limit of 0, so fetchConversations requests the page at the current
		// offset without advancing it.
		if (mRetryFetch) {

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "onConnect - try fetching conversations again");
					fetchConversations(0);
				}
			}, 1000);
		}
		
		if (!queueOfMessages.isEmpty()) {

			// Messages synced while logged out are replayed a second after login and the queue is
			// then emptied. Each replay goes through syncNewMessage, which bumps the session
			// offset once the item is sent.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					for (InstantMessage instantMessage : queueOfMessages) {
						syncNewMessage(instantMessage);
					}
					queueOfMessages.clear();
				}
			}, 1000);
		}
	}
	
	/**
	 * Clears the login flag and stops pinging but leaves mIsConnectionOpened unchanged; unlike
	 * connection state 0, no reconnect is posted here.
	 */
	@Override
	public void onClose(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.CloseEvent aEvent) {
		 Log.d(TAG, "onClose: " + aEvent.getReasonPhrase());
		 mIsLoggedIn = false;
		 cancelScheduledPing();
		 fireOnDisconnected();
	}
	
	@Override
	public void onSetAccounts(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.SetAccountsEvent aEvent) {
		Log.d(TAG, "onSetAccounts - reqID:" + aEvent.getRequestID());
	}
	
	/**
	 * Each pushed item that converts is stamped with the event's revision before the IM controller
	 * updates it; items whose account cannot be matched convert to null and are skipped.
	 */
	@Override
	public void onNotificationUpdate(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.NotificationUpdateEvent aEvent) {
		Log.d(TAG, "onNotificationUpdate noOfItems: " + aEvent.getItemsCount());
		for (Remotesync.RemoteSyncItem msg : aEvent.getItemsList()) {
			InstantMessage newMessage = convertSyncableMessageToIm(msg);
			if (newMessage != null) {
				newMessage.setXmppSyncRevision(aEvent.getRevision());
				mImCtrl.updateMessageData(newMessage);
			}
		}
	}
	
	/**
	 * Matched by client id, each synced local message receives its server id and the event's
	 * shared revision; updateMessage sends changes only once that server id is non-zero.
	 */
	@Override
	public void onSyncItemsComplete(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.SyncItemsCompleteEvent aEvent) {
		Log.d(TAG, "onSyncItemsComplete");
		//assign server id & sync revision to a message
		for(Remotesync.RemoteSyncItemUpdate item : aEvent.getItemsList()) {	
			mImCtrl.updateMsgServerAndRevIds(item.getClientID(), item.getServerID(), aEvent.getRevision());
		}
	}
	
	@Override
	public void onUpdateItemComplete(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.UpdateItemCompleteEvent aEvent) {
		Log.d(TAG, "onUpdateItemComplete");		
		//update message data - read, del, rev
		Remotesync.RemoteSyncItemUpdate item = aEvent.getDelta();
		mImCtrl.updateMsgServerAndRevIds(item.getClientID(), item.getServerID(), aEvent.getRevision());
		// For an item that already existed on the server, its read, deleted and created-time
		// values are also written back to the local message.
		if (item.getPreexists()) {
			mImCtrl.updateMessageData(item.getClientID(), item.getItemRead(), item.getItemDeleted(), item.getClientCreatedTime());}
	}
	
	/**
	 * Only the last converted message's session has its timer removed and its offset set to
	 * request offset plus item count. For example, request offset 50 with 20 items gives 70, which
	 * the next fetchRangeRevision sends. If no item converts, neither the timer nor the offset
	 * changes.
	 */
	@Override
	public void onFetchRangeComplete(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.FetchRangeCompleteEvent aEvent) {
		Log.d(TAG, "onFetchRangeComplete noOfItems: " + aEvent.getItemsCount());
		if (listOfMessages == null)
			listOfMessages = new ArrayList<InstantMessage>();
		InstantMessage newMessage = null;
		for (Remotesync.RemoteSyncItem msg : aEvent.getItemsList()) {
			newMessage = convertSyncableMessageToIm(msg);
			if (newMessage != null) {
				listOfMessages.add(newMessage);
			}
		}

		if (newMessage != null) {
			RemoteSyncUtil.removeTimer(ImpsUtils.getImSessionKey(newMessage.getImSession()));
			newMessage.getImSession().setOffset(aEvent.getRequestOffset() + aEvent.getItemsCount());
		}

		if (!listOfMessages.isEmpty()) {
			mImCtrl.updateMessagesData(listOfMessages);
			listOfMessages = null;
		}
	}
	
	/**
	 * Clearing the started flag lets fetchConversations send its next request, since it returns
	 * early while the flag is set.
	 */
	@Override
	public void onFetchConversationComplete(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.FetchConversationsCompleteEvent aEvent) {
		Log.d(TAG, "onFetchConversationComplete");

		RemoteSyncUtil.setIsAlreadyStarted(false);
		
		ArrayList<InstantMessage> lMessagesToUpdate = new ArrayList<InstantMessage>();
		ArrayList<Integer> unreadCount =new ArrayList<Integer>();
		
		// Each kept thread adds its latest message and unread count at the same index, so the two
		// lists stay parallel; group chats and unconvertible messages are left out of both.
		for (Remotesync.RemoteSyncConversationThreadItem item : aEvent.getItemsList()) {
			if (item.getLatestMessage() != null) {
				InstantMessage msg = convertSyncableMessageToIm(item.getLatestMessage());
				if ((msg != null && msg.getImSession().isGroupChat() || msg == null)) {
					continue;
				} else {
					lMessagesToUpdate.add(msg);
					unreadCount.add(item.getUnreadMessages());
				}
			}
		}

		// The reply to the onConnect fetch is passed on with true even when empty and leaves the
		// paging offset alone. Other replies update only when they carry messages, and they move
		// the offset to request offset + 50, the page size fetchConversations asks for.
		if (mFirstFetchId == aEvent.getRequestID()) {
			mFirstFetchId = -1;
			mImCtrl.updateImSessionsData(lMessagesToUpdate, unreadCount, true);
		} else if (!lMessagesToUpdate.isEmpty()) {
			mConversationsOffset = aEvent.getRequestOffset() + 50;
			mImCtrl.updateImSessionsData(lMessagesToUpdate, unreadCount, false);
		}
	}
	
	/**
	 * The conversation id is split on ':' in the form createConversationID builds:
	 * "xmpp:user@host:peer@host" gives the account string "xmpp:user@host" from the first two
	 * parts and the peer "peer@host" from the third. The session is started under the matched
	 * account's nickname.
	 */
	@Override
	public void onConversationUpdated(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.ConversationUpdatedEvent aEvent) {
		Log.d(TAG, "onConversationUpdated");
		String conversationID = aEvent.getConversationID();
		if (conversationID.contains(":")) {
			String array[] = conversationID.split(":");
			if (array.length >= 3) {
				Pair<String, String> account = parseAccountSyncString(array[0] + ":" + array[1]);
				String groupChat = array[2];
				if (account != null) {
					ImSession convSession = mImCtrl.startImSession(account.second, groupChat, ImSession.ESessionType.eIM);
					boolean setItemsRead = aEvent.getSetItemsRead();
					boolean setItemsDeleted = aEvent.getSetItemsDeleted();
					long revision = aEvent.getRevision();
					long earliestTime = aEvent.getHighestClientCreatedTime();
					// A bound of 0, as updateImConversation sends, covers every item.
					mImCtrl.updateImSessionData(convSession, setItemsRead, setItemsDeleted, earliestTime > 0 ? earliestTime : Long.MAX_VALUE);
				}
			}
		}
		
		if(aEvent.getRequestID() <= 0) {
			
		}
		
		Log.d(TAG, "onConversationUpdated.getRequestID(): " + aEvent.getRequestID());
		if (aEvent.getRequestID() > -1) {
			Log.d(TAG, "onConversationUpdated:hasRequestID: true reqId: " + aEvent.getRequestID());
		} else {
			Log.d(TAG, "onConversationUpdated:hasRequestID: false");
		}
	}
	
	@Override
	public void onMessageCount(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.MessageCountEvent aEvent) {
		Log.d(TAG, "onMessageCount");
		aEvent.getTotal();
		aEvent.getUnread();
	}
	
	@Override
	public void onPingResponse(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.PingResponseEvent aEvent) {
		Log.d(TAG, "onPingResponse reqID:" + aEvent.getRequestID() + " client time:" + aEvent.getClientTime() + " server time:" + aEvent.getServerTime());
	}
	
	/**
	 * Observers hear of the error only when the feature is on and at least one active syncable
	 * account exists; otherwise it is only logged.
	 */
	@Override
	public void onError(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.OnErrorEvent aEvent) {
		Log.d(TAG, "onError - reqID:" + aEvent.getRequestID() + " " + aEvent.getErrorCode() + ": " + aEvent.getErrorMessage());

		if (RemoteSyncUtil.checkFeature() && !mAccountsCtrl.getActiveSyncableXmppAccounts().isEmpty())
			fireOnSyncError(aEvent.getErrorCode(), aEvent.getErrorMessage());
	}
	
	/**
	 * State 2 sends the account list (a login when not yet logged in) and marks the connection
	 * open, and state 1 clears both flags. State 0 also notifies observers, stops pinging and
	 * posts the reconnect after two seconds. Any other value is only logged.
	 */
	@Override
	public void onConnectionState(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.ConnectionStateEvent aEvent) {
		Log.d(TAG, "onConnectionState: new state:" + aEvent.getCurrentState() + " prev state:" + aEvent.getPreviousState());

		if (aEvent.getCurrentState() == 2) {
			setAccounts();
			mIsConnectionOpened = true;
		} else if (aEvent.getCurrentState() == 1) {
			this.mIsLoggedIn = false;
			this.mIsConnectionOpened = false;
		} else if (aEvent.getCurrentState() == 0) {
			
			Log.d(TAG, "onConnectionState: connection was lost");
			this.mIsLoggedIn = false;
			this.mIsConnectionOpened = false;
			fireOnDisconnected();
			cancelScheduledPing();
			
			mHandler.postDelayed(mReconnectRunnable, 2000);
		}

	}
	
	/**
	 * Clears both flags, stops pinging and notifies observers; no reconnect is posted for this
	 * event.
	 */
	@Override
	public void onConnectionFail(SipRemoteSync aRemoteSync, Remotesync.RemoteSyncEvents.ConnectionFailEvent aEvent) {
		Log.w(TAG, "OnConnectionFailEvent " + aEvent.getErrNumber() + " " + aEvent.getErrMessage());
		mIsLoggedIn = false;
		mIsConnectionOpened = false;
		cancelScheduledPing();
		fireOnDisconnected();
	}
	
	private Runnable mReconnectRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Only the last account goes through accountConnected, so a single connection is
			// opened and the keepalive of the last account becomes the ping period. setAccounts
			// sends the full account list once the connection is open.
			List<Account> lSyncAccounts = mAccountsCtrl.getActiveSyncableXmppAccounts();
			// With no active syncable account the attempt ends here and is not posted again.
			if(!lSyncAccounts.isEmpty()) {
			Log.d(TAG, "mReconnectRunnable - attempt to reconnect with server");
			accountConnected(lSyncAccounts.get(lSyncAccounts.size() - 1));
			} else {
				Log.d(TAG, "mReconnectRunnable - no available syncable xmpp accounts, cannot reconnect");
			}
		}
	};

	//INFO: Remote Sync events

	@Override
	public void fetchConversations(int aLimit) {

		// Skipped while an earlier fetch is outstanding. Before login it only records the retry
		// flag. Once logged in it advances the offset by aLimit and requests 50 conversations from
		// there: offset 50 with aLimit 50 requests from 100. It checks enabled accounts, while
		// login uses active ones.
		if(RemoteSyncUtil.isAlreadyStarted())
			return;
		
		List<Account> lSyncAccounts = mAccountsCtrl.getEnabledSyncableXmppAccounts();
		if (RemoteSyncUtil.checkFeature() && lSyncAccounts.size() > 0) {
			if (!mIsLoggedIn) {
				Log.d(TAG, "fetchConversations - not logged in, will try again later");
				mRetryFetch = true;
				return;
			} else {
				mRetryFetch = false;
				mConversationsOffset += aLimit;
				RemoteSyncUtil.setTimer();
				mRemoteSync.fetchConversations(0L, 0L, 50, mConversationsOffset);
			}
		}
	}

	/**
	 * One-on-one sessions only. A session is skipped while RemoteSyncUtil still holds its key,
	 * which is set just before the request and removed in onFetchRangeComplete, so at most one
	 * range request per session is outstanding. It asks for 50 items from the session's own
	 * offset.
	 */
	@Override
	public void fetchRangeRevision(ImSession aSession) {
		
		if (!aSession.isGroupChat()) {

			if (!RemoteSyncUtil.contains(ImpsUtils.getImSessionKey(aSession))) {

				if (aSession != null) {
					if (aSession.getLastMessage() != null) {
						if (RemoteSyncUtil.remoteSyncEnabled(aSession)) {

							mImDbHelper.getHiAndLoRevisions(aSession);
							
							String account = createAccountSyncString(aSession.getAccount());
							String conversationID = createConversationID(aSession);
							List<Integer> aPreviousStates = new ArrayList<Integer>();
							aPreviousStates.add(0);
							int aOffset = aSession.getOffset();
							
							RemoteSyncUtil.setTimer(ImpsUtils.getImSessionKey(aSession));
							mRemoteSync.fetchRangeRevision(0L, 0L, aPreviousStates, conversationID, account, true, 50, aOffset, false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * The account's remote-sync server becomes the WebSocket URL, with its password and an empty
	 * device id; open replaces mRemoteSync, and the later events arrive through the handler added
	 * in onStartCtrl.
	 */
	private void openConnection(Account aAccount) {
		Log.d(TAG, "openConnection acc: " + aAccount.getStr(EAccSetting.Nickname));
		String server = aAccount.getStr(EAccSetting.RemoteSyncServer);
		
		String password = aAccount.getStr(EAccSetting.RemoteSyncPassword);
		String deviceId = "";
		
		Remotesync.RemoteSyncSettings settings = new Remotesync.RemoteSyncSettings();		
		settings.setWebSocketURL(server);
		settings.setPassword(password);		
		settings.setDeviceID(deviceId);
		mRemoteSync = mRemoteSyncApi.open(settings);		
	}		
	
	/**
	 * Every active syncable account becomes an "xmpp:user@host" string. A login is sent only when
	 * logged out with a non-empty list; any other case, including an empty list, replaces the
	 * server's account list.
	 */
	private void setAccounts() {
		List<Account> lAccs = mAccountsCtrl.getActiveSyncableXmppAccounts();
		Log.d(TAG, "setAccounts - sync acc size: " + lAccs.size() + ", loggedIn: " + mIsLoggedIn);
		List<String> accounts = new ArrayList<String>();

		for (Account acc : lAccs) {
			accounts.add(createAccountSyncString(acc));
		}

		if (mIsLoggedIn == false && !accounts.isEmpty()) {
			long loginHandle = mRemoteSync.login(accounts);
			Log.d(TAG, "Logging in with handle " + loginHandle);
		} else {
			mRemoteSync.setAccounts(accounts);
		}
	}

	/**
	 * Resets conversation paging, takes the ping period from this account's keepalive seconds, and
	 * opens a connection only when none is open; otherwise it resends the account list.
	 */
	private void accountConnected(Account aAccount) {
		mConversationsOffset = 0;

		mPingPeriod = aAccount.getInt(EAccSetting.XmppKeepalive) * 1000;

		if (!mIsConnectionOpened) {
			openConnection(aAccount);
		}
		else {
			setAccounts();
		}
	}

	/**
	 * Result is always true, so the return reduces to "the active syncable list is non-null and
	 * non-empty"; with notify set, an empty list also fires onSyncAccountsDisabled.
	 */
	@Override
	public boolean checkSyncAccounts(boolean notify) {
		boolean result = true;
		List<Account> array = mAccountsCtrl.getActiveSyncableXmppAccounts();
		boolean error = (array == null || array.isEmpty());		
		
		if (notify && error)
		{
			fireOnSyncAccountsDisabled();
		}
		return error ? false : result;
	}

	/**
	 * Ignores non-XMPP accounts and a disabled feature. A registered account with sync enabled
	 * connects; otherwise an open connection gets the current account list and is then closed, and
	 * the ping is stopped either way. The flags are cleared later by the close or state events.
	 */
	@Override
	public void onAccountStatusChanged(Account aAccount) {
		
		if (aAccount.getType() != EAccountType.Xmpp || !RemoteSyncUtil.checkFeature()) { 
			return;
		}
		
		checkSyncAccounts(true);
		
		Log.d(TAG, "onAccountStatusChanged " + aAccount.getStr(EAccSetting.Nickname) + ", " + aAccount.getAccountStatus().name() + ", sync:" + aAccount.getBool(EAccSetting.RemoteSyncEnabled) + ", connOpened:" + mIsConnectionOpened + ", loggedIn:" + mIsLoggedIn);
		
		if (aAccount.isRegistered()) {
			if (!RemoteSyncUtil.remoteSyncEnabled(aAccount)) {
				return; 
			}
			accountConnected(aAccount);
		} else {
			if (mIsConnectionOpened && mRemoteSync != null) {
				setAccounts();
				mRemoteSync.close();
			}
			cancelScheduledPing();
		}
	}

	@Override
	public void onPrimaryAccountChanged(Account aNewPrimaryAccount) {
				
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo aChangedInfo) {
		
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {
		
	}
	
	/**
	 * @param aAccount <xmpp:username@server>
	 * @return on 0 position domain (user@domain), on 1 position account nickname
	 */
	private Pair<String, String> parseAccountSyncString(String aAccount) {
		// Text after the last ':' is taken as user@host and split at the last '@':
		// "xmpp:user@host" gives user "user" and domain "host" and returns ("user@host",
		// nickname). Without ':' or '@' both stay empty, yet the lookup still runs, and no match
		// returns null, which callers treat as skip.
		String domainAccount = "";
		String user = "";
		String domain = "";

		if (!TextUtils.isEmpty(aAccount) && aAccount.contains(":")) {
			domainAccount = aAccount.substring(aAccount.lastIndexOf(":") + 1);

			if (!TextUtils.isEmpty(domainAccount) && domainAccount.contains("@")) {
				user = domainAccount.substring(0, domainAccount.lastIndexOf("@"));
				domain = domainAccount.substring(domainAccount.lastIndexOf("@") + 1);
			}
		}
		
		Account acc = mAccountsCtrl.getActiveXMPPAccountForUserAndDomain(user, domain);
		
		if (acc == null) {
			Log.e(TAG, "account not found, user: " + user + ", domain: " + domain);
			return null;
		}
		
		return new Pair<String, String>(domainAccount, acc.getStr(EAccSetting.Nickname));
	}
	
	/**
	 * Anything from the last ':' of the domain is stripped, so a domain of "host:port" yields
	 * "xmpp:user@host", the form parseAccountSyncString reads back.
	 */
	private String createAccountSyncString (Account account) {
		String domain = account.getStr(EAccSetting.Domain);
		String user = account.getStr(EAccSetting.UserName);
		
		if (domain.contains(":")) {
			domain = domain.substring(0, domain.lastIndexOf(":"));
		}
		
		return "xmpp:" + user + "@" + domain;
	}
	
	/**
	 * Incoming messages go from the remote address to the local user@host with state 1, and
	 * outgoing ones the reverse with state 0; other types leave to and from empty and the state
	 * unset. The client timestamp is creation time plus the SDK's delta, so 1000 with a delta of
	 * 50 becomes 1050. Outgoing items are always marked read and use source 1, and the server id
	 * is set only when non-zero.
	 */
	private Remotesync.RemoteSyncItem convertImToSyncableMessage(InstantMessage im) {
		Remotesync.RemoteSyncItem syncMessage = new Remotesync.RemoteSyncItem();
		syncMessage.setUniqueID(createUniqueID(im.getExternalId(), im.getXmppThreadId()));
		Account account = im.getImSession().getAccount();
		
		String domain = account.getStr(EAccSetting.Domain);
		String user = account.getStr(EAccSetting.UserName);

		String syncAccount = createAccountSyncString(im.getImSession().getAccount());
		if (domain.contains(":")) {
			domain = domain.substring(0, domain.lastIndexOf(":"));
		}
		
		String source = user + "@" + domain;
		
		String conversationID = im.getImSession().isGroupChat() ? im.getImSession().getMUCRoom() : im.getImSession().getRemoteAddress();
		conversationID = createConversationID(syncAccount, conversationID);
		syncMessage.setConversationID(conversationID);
		syncMessage.setAccount(syncAccount);
		String to = "";
		String from = ""; 
		
		if (im.getMessageType() == InstantMessage.EInstantMessageType.Incoming) {
			to = source;
			from = im.getImSession().getRemoteAddress();
			syncMessage.setState(1);
		} else if (im.getMessageType() == InstantMessage.EInstantMessageType.Outgoing) {
			to = im.getImSession().getRemoteAddress();
			from = source;
			syncMessage.setState(0);
		}
		
		syncMessage.setTo(to);
		syncMessage.setFrom(from);
		syncMessage.setContent(im.getMessage());
		syncMessage.setContentType("text/utf8"); 
		syncMessage.setClientID(im.getExternalId());
		final long clientTime = im.getDateCreated().getTime();
		final long serverTimestampDelta = mRemoteSync.getTimestampDelta();	
		syncMessage.setClientTimestamp(clientTime + serverTimestampDelta);
		syncMessage.setItemDeleted(im.isDeleted());
		if (im.getMessageType() == InstantMessage.EInstantMessageType.Outgoing) {
			syncMessage.setItemRead(true);
		} else {
			syncMessage.setItemRead(im.isRead());
		}

		syncMessage.setItemType(0);
		
		if (im.getXmppServerId() != 0)
			syncMessage.setServerID(im.getXmppServerId());

		if (im.getMessageType() == InstantMessage.EInstantMessageType.Outgoing) {
			syncMessage.setSource(1);
		} else {
			syncMessage.setSource(0);
		}

		
		return syncMessage;
	}
	
/**
 *  @return pair of message id (mId) and thread id (tId)
 */
	private Pair<String, String> parseUid(String aUid) {
		// Reverses createUniqueID. An even part count of at least four splits in half, so
		// "a:b:c:d" gives ("a:b", "c:d"). Otherwise it splits at the last ':': "a:b:c" gives
		// ("a:b", "c"). "m:" gives ("m", ""), because split drops the trailing empty part. No ':'
		// keeps the whole string as the message id, and null gives two empty strings.
		String mId = "";
		String tId = "";

		if (aUid == null) {
			Log.e(TAG, "parseUid error, uid is null");
			return new Pair<String, String>(mId, tId);
		}

		if (aUid.contains(":")) {
			String details[] = aUid.split(":");
			if (details.length >= 4 && details.length % 2 == 0) {
				for (int i = 0; i < (details.length / 2); i++) {
					mId += details[i] + ":";
				}
				
				mId = mId.substring(0, mId.length() - 1);
				
				for (int i = details.length / 2; i < details.length; i++) {
					tId += details[i] + ":";
				}				
				
				tId = tId.substring(0, tId.length() - 1);
			} else {
				int index = aUid.lastIndexOf(":");
				mId = aUid.substring(0, index);
				tId = aUid.substring(index + 1);
			}
			
			if (details.length > 2) {
				Log.d(TAG, "parseUid - uid = " + aUid + " has more than 2 ':' chars. Parse results mId = " + mId + " tId = " + tId);
			}
		} else {
			mId = aUid;
		}
		
		return new Pair<String, String>(mId, tId);
	}
	
	/**
	 * An empty external id gives an empty unique id, and a null thread id still leaves the
	 * trailing colon, as in "m1:".
	 */
	private String createUniqueID(String externalID, String xmppThreadId) {
		if (TextUtils.isEmpty(externalID))
			return "";
		
		return externalID + ":" + (xmppThreadId != null ? xmppThreadId : "");
	}
	
	/**
	 * Uses the MUC room when set, otherwise the remote address, giving the "xmpp:user@host:peer"
	 * form that onConversationUpdated splits.
	 */
	private String createConversationID(ImSession aSession) {
		String account = createAccountSyncString(aSession.getAccount());
		String conversatioID = TextUtils.isEmpty(aSession.getMUCRoom()) ? aSession.getRemoteAddress() : aSession.getMUCRoom();
		return createConversationID(account, conversatioID);
	}
	
	private String createConversationID(String account, String conversatioID) {
		return account + ":" + conversatioID;
	}
	
	/**
	 * Returns null when the item's account matches no active account. The item counts as incoming
	 * when its 'to' equals the local user@host or removeDomainFromAddress of it, and the session
	 * is then keyed on 'from'. Anything else is outgoing and keyed on 'to'. Deleted items look the
	 * session up through getOrCreateImSesion instead of startImSession.
	 */
	private InstantMessage convertSyncableMessageToIm(Remotesync.RemoteSyncItem aRemoteSyncMessage) {
		InstantMessage msg = null;
		Pair<String, String> account = parseAccountSyncString(aRemoteSyncMessage.getAccount());
		if (account != null) {
			String account_domain = account.first;	// user@domain
			String accountID = account.second;		// account nickname

			String one = aRemoteSyncMessage.getTo();
			String two = aRemoteSyncMessage.getFrom();
			String imSessionAddress = "";
			
			InstantMessage.EInstantMessageType messageType;
			if (one.equals(account_domain) || one.equals(ImpsUtils.removeDomainFromAddress(account_domain))) {
				messageType = InstantMessage.EInstantMessageType.Incoming;
				imSessionAddress = two;
			} else {
				messageType = InstantMessage.EInstantMessageType.Outgoing;
				imSessionAddress = one;
			}
			
			ImSession session = null;
			aRemoteSyncMessage.getConversationID();
			
			if (!aRemoteSyncMessage.getItemDeleted()) {
				session = mImCtrl.startImSession(accountID, imSessionAddress, ImSession.ESessionType.eIM);
			} else {
				session = mImCtrl.getOrCreateImSesion(accountID, imSessionAddress, null, "", null, ImSession.ESessionType.eIM, false, false, null);
			}
		
			msg = new InstantMessage(session, messageType, aRemoteSyncMessage.getContent(), aRemoteSyncMessage.getClientTimestamp());
			
			Pair<String, String> data = parseUid(aRemoteSyncMessage.getUniqueID());
			String mId = data.first;
			String tId = data.second;
			
			msg.setDeleted(aRemoteSyncMessage.getItemDeleted());
			if (messageType == InstantMessage.EInstantMessageType.Outgoing) {
				msg.setRead(true);
			} else {
				msg.setRead(aRemoteSyncMessage.getItemRead());
			}

			msg.setExternalId(mId);
			msg.setXmppThreadId(tId);
			msg.setXmppServerId(aRemoteSyncMessage.getServerID());
		}
		
		return msg;
	}
	
	/**
	 * Only eIM sessions whose account id equals the first enabled syncable account's nickname are
	 * included; the list is empty when no account is enabled.
	 */
	private ArrayList<String> getCurrConvIds() {
		ArrayList<String> lIds = new ArrayList<String>();
		List<Account> accs = mAccountsCtrl.getEnabledSyncableXmppAccounts();
		if (!accs.isEmpty()) {
			Collection<ImSession> sessions = mImCtrl.getAllSessions();
			String accountId = accs.get(0).getStr(EAccSetting.Nickname);
			for (ImSession session : sessions) {
				if (session.getSessionType() == ImSession.ESessionType.eIM) {
					String sesAccId = session.getAccountId();
					if(accountId.equals(sesAccId)) {
						lIds.add(createConversationID(session));
					}
				}
			}
		}
		return lIds;
	}

	/**
	 * On provisioning login the database helper is reopened for the provisioning username,
	 * replacing any helper set in onStartCtrl; other states leave it unchanged.
	 */
	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState state)
	{
		if (state == EProvisioningLoginState.LoggedIn)
		{
			mOwner = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);

			mImDbHelper = ImDatabaseHelper.getInstance(mController, mOwner);
		}
	}

	@Override
	public void onProvisioningError(ProvisioningError e) {		
	}

	// ========== IRemoteSyncCtrlActions ==========

	@Override
	public void syncNewMessage(InstantMessage msg) {
		// Group chats and sessions without sync enabled are skipped. While logged out the message
		// itself is queued and converted again on replay; when sent, the session offset rises by
		// one, e.g. from 10 to 11, keeping range paging in step with the added item.
		if (!msg.getImSession().isGroupChat()) {

			if (RemoteSyncUtil.remoteSyncEnabled(msg)) {

				Log.d(TAG, "syncNewMessage id:" + msg.getExternalId() + " read:" + msg.isRead());

				Remotesync.RemoteSyncItem syncMessage = convertImToSyncableMessage(msg);
				// The offset is bumped only when the item is sent. A queued item is counted when
				// it is replayed.
				if (!mIsLoggedIn) {
					queueOfMessages.add(msg);
				} else {
					int offset = msg.getImSession().getOffset() + 1;
					msg.getImSession().setOffset(offset);
					mRemoteSync.syncItem(syncMessage);
				}
			}
		}
	}

	/**
	 * Direction is 1 for incoming and 0 otherwise. Nothing is sent until the message has a server
	 * id from a sync completion; a deletion lowers the session offset by one to match the removed
	 * item.
	 */
	@Override
	public void updateMessage(InstantMessage msg) {
		if (!msg.getImSession().isGroupChat()) 
		{
			if (RemoteSyncUtil.remoteSyncEnabled(msg)) 
			{	
				Log.d(TAG, "updateMessage id:" + msg.getExternalId() + " read:" + msg.isRead() + " del:" + msg.isDeleted());
				int messageDirection = 0;
				if (msg.getMessageType() == InstantMessage.EInstantMessageType.Incoming) {
					messageDirection = 1;
				} else if (msg.getMessageType() == InstantMessage.EInstantMessageType.Outgoing) {
					messageDirection = 0;
				}

				if (msg.getXmppServerId() != 0) {
					if (msg.isDeleted()) {
						int offset = msg.getImSession().getOffset() - 1;
						msg.getImSession().setOffset(offset);
					}
					mRemoteSync.updateItem(msg.getXmppServerId(), msg.getExternalId(), msg.isRead(), msg.isDeleted(), messageDirection);
				}
			}
		}
		
	}
	
	/**
	 * A deleted session lowers the conversation paging offset by one. The update marks the
	 * conversation read, uses 0 as the time bound and passes the session's deleted flag.
	 */
	@Override
	public void updateImConversation(ImSession aSession) {
		if (!aSession.isGroupChat()) 
		{
			if (RemoteSyncUtil.remoteSyncEnabled(aSession)) 
			{
				Log.d(TAG, "updateImConversation key:" + ImpsUtils.getImSessionKey(aSession) + " unread:" + aSession.getNumberOfUnreadMessages() + " del:" + aSession.isSessionDeleted());
				
				if (aSession.isSessionDeleted()) {
					mConversationsOffset -= 1;
				}
				
				String account = createAccountSyncString(aSession.getAccount());
				String remoteAddress = aSession.getRemoteAddress();
				
				String conversationID = createConversationID(account, TextUtils.isEmpty(aSession.getMUCRoom()) ? remoteAddress : aSession.getMUCRoom());
				
				long latestTimestamp = aSession.getLastMessage() != null ? aSession.getLastMessage().getDateCreated().getTime() : 0;
				
				mRemoteSync.updateConversation(account, conversationID, 0, true, aSession.isSessionDeleted());
			}
		}
	}	
	
	@Override
	public int getConversationsOffset() {
		return mConversationsOffset;
	}
	
	/**
	 * Replaces the offset that the next fetchConversations advances from.
	 */
	@Override
	public void setConversationsOffset(int aOffset) {
		mConversationsOffset = aOffset;
	}
	
	@Override
	public boolean isLoggedIn() {
		return mIsLoggedIn;
	}

	// ========== Observer ==========

	private void fireOnConnected()
	{
		notifyObserver(new INotificationAction<IRemoteSyncCtrlObserver>() {
			@Override
			public void execute(IRemoteSyncCtrlObserver ltu) {
				ltu.onConnected();
			}});
	}

	private void fireOnSyncAccountsDisabled()
	{
		notifyObserver(new INotificationAction<IRemoteSyncCtrlObserver>() {
			@Override
			public void execute(IRemoteSyncCtrlObserver ltu) {
				ltu.onSyncAccountsDisabled();
			}});
	}
	private void fireOnDisconnected()
	{
		notifyObserver(new INotificationAction<IRemoteSyncCtrlObserver>() {
			@Override
			public void execute(IRemoteSyncCtrlObserver ltu) {
				ltu.onDisconnected();
			}});
	}
	
	/**
	 * The parameters are final so the anonymous action can capture them.
	 */
	private void fireOnSyncError(final int errCode, final String errMsg)
	{
		notifyObserver(new INotificationAction<IRemoteSyncCtrlObserver>() {
			@Override
			public void execute(IRemoteSyncCtrlObserver ltu) {
				ltu.onSyncError(errCode, errMsg);
			}});
	}
	
	// ========== ping ==========
	private void cancelScheduledPing() {
		// The handler exists only when onStartCtrl found the SDK API, hence the null check.
		if (mHandler != null) {
			mHandler.removeCallbacks(mPingRunnable);
		}
	}
	
	/**
	 * Removing any pending instance before posting keeps repeated connects from stacking pings;
	 * the log shows 600000 ms as 10 min.
	 */
	private void schedulePing() {
		Log.d(TAG, "schedulePing - period: " + mPingPeriod / 1000 / 60 + "min");
		if (mHandler != null) {
			mHandler.removeCallbacks(mPingRunnable);
			mHandler.postDelayed(mPingRunnable, mPingPeriod);
		} else {
			Log.w(TAG, "schedulePing - error, handler is null");
		}
	}
	
	/**
	 * Pings with the current time and then posts itself again; removing itself first keeps a
	 * single pending instance, and mPingPeriod is read on each run, so a new keepalive applies
	 * from the next cycle.
	 */
	private Runnable mPingRunnable = new Runnable() {
		@Override 
		public void run() {
			if (mHandler != null) {
				mHandler.removeCallbacks(this);
			}
			
			if (mRemoteSync != null) {
				long reqID = mRemoteSync.ping(System.currentTimeMillis());
				Log.d(TAG, "Ping reqID: " + reqID);
			} else {
				Log.w(TAG, "Unable to ping, mRemoteSync is null");
			}
			
			if (mHandler != null) {
				mHandler.postDelayed(this, mPingPeriod); 
			}
		}
	};
}
