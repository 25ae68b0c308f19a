/*
 * Keeps a friend list, built from a server-side address book plus the buddy controller's buddies,
 * and a global-directory search list for one registered SIP account, and drives presence
 * subscriptions for those friends. A SIP account that registers while provisioning is logged in
 * creates the SOPI client and subscribes it. Address-book events then reach
 * onPersonalAddressBookUpdated, which diffs the entries against mPabMap on a worker thread and
 * subscribes or unsubscribes presence. On the main thread reloadBuddyList then merges mPabMap with
 * the buddies into mFriendsMap. Presence events update the Presence objects friends hold, and
 * friend-list changes reach observers through a delayed, coalesced refresh.
 */
package com.lanvino.common.controller.contact.genband;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlObserver;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.IPresenceWatcherSubsObserver;
import com.lanvino.common.sdkwrapper.PhoneHolder;
import com.lanvino.common.sdkwrapper.PresenceWatcherSubsClient;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uireusable.IFilterableSimpleDataProvider;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.common.util.genband.GenbandUtils;
import com.lanvino.common.util.genband.PabAvatarCache;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipGenbandSopiApi;
import com.rendator.sdk.SipPresenceCfgApi;
import com.rendator.sdk.handler.SipGenbandSopiHandler;
import com.rendator.sdk.pb.Genbandsopi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as its own events interface, since getEvents returns this. It also handles the callbacks
 * of the SOPI client, accounts, buddies, presence, provisioning and the presence-watcher
 * subscription client.
 */
public class GenbandContactCtrl extends RCtrlBase<IGenbandContactCtrlObserver, IGenbandContactCtrlEvents> implements IAccountsCtrlObserver,
IBuddyCtrlObserver, IGenbandContactCtrlEvents,  IPresenceCtrlObserver, IProvisioningCtrlObserver, IPresenceWatcherSubsObserver, SipGenbandSopiHandler
{ 

	private static final String LOG_TAG = GenbandContactCtrl.class.getSimpleName();


	/**
	 * All of these are filled in onStartCtrl. The four fields below hold the events or actions
	 * interfaces of sibling controllers, taken from mController.
	 */
	private IController mController;
	private IAccountsCtrlActions mAccountsCtrl;
	private IBuddyCtrlEvents mBuddyCtrl;
	private IPresenceCtrlEvents mPresenceCtrl;
	private ISettingsCtrlActions mSettingsCtrl;   

	private Context mContext;

	/**
	 * Stays null until a registered SIP account calls setGenbandSubscription. Entry operations
	 * check it together with mSopiHandle before calling the server.
	 */
	private SipGenbandSopiApi mSopiApi;
	/**
	 * Holds the handle returned by createClient, and is set to -1 by onDestroyCtrl. Its initial
	 * value is 0, not -1, so the guards also test mSopiApi for null.
	 */
	private int mSopiHandle;
	/**
	 * Attached only when genbandEnabled() is true, so it stays null otherwise. It carries incoming
	 * presence-watcher requests and the accept and reject calls.
	 */
	private PresenceWatcherSubsClient mPresenceWatcherSubs; 

	/**
	 * Tracks the first address-book load after registration. It is Uninitialised until an update
	 * event arrives, InProgress while that load's worker runs, and Finished once the main thread
	 * publishes the result. isFirstLoadingFriends reports InProgress.
	 */
	private static enum FirstLoadingFriendsStatusType { Uninitialised, InProgress, Finished };

	/**
	 * Non-null while an address-book update worker runs. An update event that arrives meanwhile is
	 * dropped, not queued, and the field is cleared on the main thread when the worker publishes.
	 */
	private Thread mLoadingFriendsCdThread;
	/**
	 * Counts the SIP presence subscriptions counted as live. initSubscription compares it with the
	 * account's GenbandAccMaxSubscribers cap, endSubscription lowers it, and cleanFriendList
	 * resets it to 0.
	 */
	private int mPresenceSubscrCounter = 0;
	/**
	 * Counts directory searches sent but not yet answered. Only the reply that brings it to zero
	 * or below refreshes the list, so replies to superseded queries are dropped.
	 */
	private int mDirSearchCounter = 0;

	/**
	 * Holds the last addAddressBookEntry failure message, handed out once and then cleared by
	 * getAndEraseErrorMessage.
	 */
	private String errorMessage;

	private FirstLoadingFriendsStatusType mFirstLoadingFriendsStatus = FirstLoadingFriendsStatusType.Uninitialised;

	/**
	 * initSubscription sets it to true the first time an account with a presence list URI is seen,
	 * and this class never sets it back to false. While it is true, a friend that already holds a
	 * Presence keeps it when subscribing.
	 */
	public static boolean PRESENCE_LIST_ENABLED = false;
	/**
	 * Set to true after unsubscribeFriendList has run over a non-empty friend map. It is set to
	 * false again when friends are subscribed or an update worker finishes.
	 */
	private boolean mAllFriendsUnsubscribedInBackground;

	/**
	 * Holds the registered SIP account that the address book belongs to. It is set on registration
	 * and cleared on unregister or disable, and the entry operations return early while it is
	 * null.
	 */
	private Account mGenbandAccount;
	/**
	 * Stays false until the first address-book load is published. It decides whether the next
	 * update event is a full load or a diff against mPabMap.
	 */
	private boolean mPabFriendsInitialised;
	/**
	 * Both flags are read from the account settings on each registration. mFriendsEnabled gates
	 * address-book loading and subscribing, and mDirectoryEnabled gates directory searches.
	 */
	private boolean mFriendsEnabled;
	private boolean mDirectoryEnabled;
	/**
	 * Holds the last directory query accepted. Result handling and isDirectorySearchInProgress
	 * treat an empty value as no search.
	 */
	private String mDirectorySearchString;

	//The map of PAB contacts that are used only to store PABs locally
	private ConcurrentHashMap<String, GenbandContactDataObject> mPabMap;
	/**
	 * Holds the friends shown to the UI, keyed by GenbandUtils.getFriendKey. reloadBuddyList
	 * rebuilds it from mPabMap plus the buddy controller's buddies, and swaps the new map into
	 * this field.
	 */
	private ConcurrentHashMap<String, GenbandContactDataObject> mFriendsMap;

	/**
	 * Work lists filled by the diff in the update worker and drained later in the same run. Both
	 * are cleared at the start of each run.
	 */
	private ConcurrentHashMap<String, GenbandContactDataObject> mFriendsToSubscribe;
	private ConcurrentHashMap<String, GenbandContactDataObject> mFriendsToUnSubscribe;

	/**
	 * Holds the deduplicated, sorted results of the last directory search. Each reply replaces it
	 * with a new list, and an empty query clears it.
	 */
	private ArrayList<GenbandContactDataObject> mDirectorySearchData;
	/**
	 * Selects what getFriendsList_ returns to the friend data provider. ALL gives every friend,
	 * ONLINE gives those with a known non-offline presence, and any other value gives an empty
	 * list.
	 */
	private EFriendFilterType mFriendFilterType;

	/**
	 * Applies to the getFriendsList variants only, and a null or empty value disables it. The data
	 * provider's own Filter uses the constraint passed to it instead.
	 */
	private String mFriendsSearchString;

	private GbFriendDataProvider mFriendDataProvider;
	private GbDirectoryDataProvider mDirectoryDataProvider;

	/**
	 * Checked between subscribe and unsubscribe steps so that a batch can be abandoned. Each
	 * update worker sets it to false before it starts its batch.
	 */
	private boolean mBatchSubscribeToStop;
	/**
	 * Stays true while a subscription batch runs. onRemoteEndPresenceChanged then skips its own
	 * refresh, and the batch fires a single refresh when it ends.
	 */
	private boolean mPreventRefresh;

	/**
	 * Keeps a second reload from starting while one is pending. The worker sets it as it starts,
	 * and the main-thread step clears it when the new map is published.
	 */
	private boolean mReloadBuddyListThreadRunning;


	/**
	 * Resolves the sibling controllers first, because the observer wiring and every later method
	 * use them. Observers are attached only when genbandEnabled() is true.
	 */
	@Override
	public void onStartCtrl(IController aController, Context context) {
		mController     = aController;
		mContext        = context;
		mAccountsCtrl   = mController.getAccountsCtrl().getEvents();
		mSettingsCtrl   = mController.getSettingsCtrl().getEvents();
		mBuddyCtrl      = mController.getBuddyCtrl().getEvents();
		mPresenceCtrl   = mController.getPresenceCtrl().getEvents();


		if ( mSettingsCtrl.genbandEnabled() )   
		{ 
			mController.getPresenceCtrl().getObservable().attachObserver( this );
			mController.getAccountsCtrl().getObservable().attachObserver( this);
			mController.getProvisioningCtrl().getObservable().attachObserver( this);
			mController.getBuddyCtrl().getObservable().attachObserver( this);

			mPresenceWatcherSubs = PresenceWatcherSubsClient.getInstance(mController);
			
			if (mPresenceWatcherSubs != null)
				mPresenceWatcherSubs.attachObserver(this);
			else
				Log.e(LOG_TAG, "Failed to get instace of PresenceWatcherSubsClient");

		}

		// The maps and providers are created whatever the flag, so the getters and onDestroyCtrl
		// can use them either way.
		mPabMap     = new ConcurrentHashMap<String, GenbandContactDataObject>();
		mFriendsMap = new ConcurrentHashMap<String, GenbandContactDataObject>();

		mFriendsToSubscribe     = new ConcurrentHashMap<String, GenbandContactDataObject>();
		mFriendsToUnSubscribe   = new ConcurrentHashMap<String, GenbandContactDataObject>();

		mDirectorySearchData    = new ArrayList<GenbandContactDataObject>();

		mFriendFilterType = EFriendFilterType.ALL;

		// The providers are created last. GbFriendDataProvider's field initializer calls
		// getFriendsList_, which needs mFriendsMap and mFriendFilterType set, and
		// GbDirectoryDataProvider reads mDirectorySearchData.
		mFriendDataProvider = new GbFriendDataProvider();
		mDirectoryDataProvider = new GbDirectoryDataProvider();
	}

	@Override
	public void onReadyCtrl() {

	}

	/**
	 * Undoes onStartCtrl under the same flag. After the client is destroyed the handle is set to
	 * -1, so later entry operations return early.
	 */
	@Override
	public void onDestroyCtrl() {
		if (mSettingsCtrl.genbandEnabled()) {
			if (mSopiApi != null) // no SOPI client until a Genband account has registered
				mSopiApi.destroy(mSopiHandle);
			mSopiApi = null;
			mSopiHandle = -1;

			mController.getPresenceCtrl().getObservable().detachObserver(this);
			mController.getAccountsCtrl().getObservable().detachObserver(this);
			mController.getProvisioningCtrl().getObservable().detachObserver(this);
			mController.getBuddyCtrl().getObservable().detachObserver(this);

			if(mPresenceWatcherSubs != null)
				mPresenceWatcherSubs.detachObserver(this);
		}

		// The maps are emptied even when the flag is off, since onStartCtrl always creates them.
		mPabMap.clear();
		mFriendsMap.clear();
	}

	@Override
	public IGenbandContactCtrlEvents getEvents() {
		return this;
	}

	@Override
	public IFilterableSimpleDataProvider<GenbandContactDataObject> getFriendsDataProvider() {
		return mFriendDataProvider;
	}

	@Override
	public ISimpleDataProvider<GenbandContactDataObject> getDirectoryDataProvider() {
		return mDirectoryDataProvider;
	}

	/**
	 * Rebuilds the provider list at once so getData reflects the new filter, then schedules the
	 * delayed observer refresh, which rebuilds it again.
	 */
	@Override
	public void setFriendFilterType( EFriendFilterType pFilterType ) {
		mFriendFilterType = pFilterType;
		mFriendDataProvider.updateList();
		fireOnFriendsContactListUpdated();
	}

	@Override
	public EFriendFilterType getFriendFilterType() {
		return mFriendFilterType;
	}

	/**
	 * Returns a sorted copy of all friends that match the search string. getFriendsOnlineList
	 * keeps only those with a non-offline presence, and getFriendsIgnoreSearchList skips the
	 * search string.
	 */
	@Override
	public List<GenbandContactDataObject> getFriendsList() {
		return getFriendsList(true, false);
	}

	@Override
	public List<GenbandContactDataObject> getFriendsOnlineList() {
		return getFriendsList(false, false);
	}

	@Override
	public List<GenbandContactDataObject> getFriendsIgnoreSearchList() {
		return getFriendsList(true, true);
	}

	/**
	 * Returns the stored list itself. A later search reply replaces the field with a new list
	 * instead of changing this one.
	 */
	@Override
	public List<GenbandContactDataObject> getDirectorySearchList() {
		return mDirectorySearchData;
	}

	/**
	 * Looks up the key built from the account nickname and the friend name. It returns null when
	 * either argument is empty or the key is absent.
	 */
	@Override
	public GenbandContactDataObject getContactByNickname( String pNickname, String accNickname ){
		return getGContactByNickname(mFriendsMap, pNickname, accNickname);
	}

	@Override
	public ArrayList<GenbandContactDataObject> getContactByAddress( String pSippAddress, String accNickname ){
		return getGContactByAddress(mFriendsMap, pSippAddress, accNickname);
	}

	@Override
	public ArrayList<GenbandContactDataObject> getContactByAddressAndPhone( String pPhonenr, String accNickname ){
		return getGContactByAddressAndPhone(mFriendsMap, pPhonenr, accNickname);
	}


	@Override
	public void setGenbandSubscription(SipAccount sipAccount, Account genbandAccount) {
		mSopiApi = SipGenbandSopiApi.get(PhoneHolder.get());

		mSopiApi.setSubscriptionHandler(sipAccount.handle());

		Genbandsopi.GenbandSopiClientSettings sopiConfig = new Genbandsopi.GenbandSopiClientSettings();

		String uri = genbandAccount.getStr(EAccSetting.UserName) + "@" + genbandAccount.getStr(EAccSetting.Domain);

		sopiConfig.setUsername(uri);
		sopiConfig.setPassword(genbandAccount.getStr(EAccSetting.Password));
		sopiConfig.setServerUrl(genbandAccount.getStr(EAccSetting.GenbandAccSopiServer));

		mSopiHandle = mSopiApi.createClient(sopiConfig);
	}

	/**
	 * Runs on the caller's thread, unlike modify and delete, which start their own threads. It
	 * returns early when there is no client or no registered account.
	 */
	@Override
	public void addAddressBookEntry(GenbandContactDataObject gdo) {  
		try
		{
			if ((mSopiHandle == -1) || (mSopiApi == null))
				return;

			Log.d(LOG_TAG, "addAddrBookEntry " + gdo.getName());

			Account account = mGenbandAccount;
			if (account == null)
			{				
				Log.e(LOG_TAG, "addAddrBookEntry error, no genband account");
				return;
			}
			
			// Tags the entry with the account nickname, which the friend key and the address
			// lookups match on.
			gdo.setAccountId(account.getStr(EAccSetting.Nickname));

			// A blank name is built from the first and last names. "Ann" and "Lee" give "Ann Lee",
			// and a last name alone gives just that name once trimmed.
			if (TextUtils.isEmpty(gdo.getName()))    {
				StringBuilder name = new StringBuilder();
				if (gdo.getFirstName() != null)
					name.append(gdo.getFirstName()).append(" ");
				if (gdo.getLastName() != null)
					name.append(gdo.getLastName());

				gdo.setName(name.toString().trim());
			}

			// With no primary contact, the first non-empty home, business or mobile number is
			// used. A given primary contact without "@" gets "@" plus the account domain when
			// ShowUriDomain is on, so "1234" becomes "1234@domain".
			if (TextUtils.isEmpty(gdo.getPrimaryContact())) {

				if (!TextUtils.isEmpty(gdo.getHomePhoneNumber()))
					gdo.setPrimaryContact(gdo.getHomePhoneNumber());
				else if (!TextUtils.isEmpty(gdo.getBusinessPhoneNumber()))
					gdo.setPrimaryContact(gdo.getBusinessPhoneNumber());
				else if (!TextUtils.isEmpty(gdo.getMobile()))
					gdo.setPrimaryContact(gdo.getMobile());			
			}
			else if (mSettingsCtrl.getBool(ESetting.ShowUriDomain)) {
				if (!gdo.getPrimaryContact().contains("@"))
				{
					String newAddr = gdo.getPrimaryContact() + "@" + account.getStr(EAccSetting.Domain);
					gdo.setPrimaryContact(newAddr);
				}
			}

			// Entries taken from the global directory are stored as personal (ePab) entries before
			// upload.
			if (gdo.getType() == GenbandContactDataObject.ContactType.eGab)
				gdo.setType(GenbandContactDataObject.ContactType.ePab);

			Genbandsopi.AddressBookEntry pabEntry = GenbandContactDataConversion.getAddressBookEntry(gdo);

			// Sends the add, then starts the presence subscription for the new entry at once. This
			// method itself does not put the entry into mPabMap or mFriendsMap.
			mSopiApi.addAddressBookEntry(mSopiHandle, pabEntry);
			initSubscription(gdo);
		}
		catch (Exception e) {

			// On any failure the message is kept for getAndEraseErrorMessage, and the whole
			// address book is requested again so local state resyncs from the server.
			errorMessage = e.getMessage();
			Log.e(LOG_TAG, "addAddrBookEntry error: " + errorMessage);

			mSopiApi.requestAddressBook(mSopiHandle);			
		}

		fireOnFriendsContactListUpdated();
	}

	/**
	 * Hands the work to a new thread. modifyAddrBookEntry and deleteAddrBookEntry are
	 * synchronized, so overlapping edits run one after another.
	 */
	@Override
	public void modifyAddressBookEntryService(final String nickName, final GenbandContactDataObject contact) {

		if ((mSopiHandle == -1) || (mSopiApi == null))
			return;

		Runnable thread = new Runnable() {
			public void run() {
				modifyAddrBookEntry(nickName, contact);
			}
		};

		new Thread(thread, "modAddrBookEntry").start();

	}

	@Override
	public void deleteAddressBookEntryService(final GenbandContactDataObject ca) {

		if ((mSopiHandle == -1) || (mSopiApi == null))
			return;

		Runnable thread = new Runnable() {
			public void run() {
				deleteAddrBookEntry(ca);
			}
		};

		new Thread(thread, "delAddrBookEntry").start();
	}

	/**
	 * Does nothing while the friend map is empty or friends are disabled. Otherwise it subscribes
	 * friends in the background and starts watcher subscriptions for each account that has PWA
	 * enabled.
	 */
	@Override
	public void  subscribeFriendList() {


		if ((mFriendsMap != null && !mFriendsMap.isEmpty()) && (mFriendsEnabled))
		{
			Runnable thread = new Runnable() {
				public void run() {
					// Reads mFriendsMap when the thread runs, so a map swapped in by
					// reloadBuddyList before then is the one used.
					subscribeGdoList(mFriendsMap.values());					
				}
			};

			new Thread(thread, "subscFriends").start();
			mAllFriendsUnsubscribedInBackground = false;
			
			//Start AddContactRequest subscription
			for (Account genbandAccount : mAccountsCtrl.getAccountsWithEnabledPWA())
			{	
				mPresenceWatcherSubs.startPresenceWatcherSubscription(genbandAccount);  
			}
		}
	}

	/**
	 * Ends every subscribed friend except XMPP ones. stopPresence is passed on as
	 * endSubscription's keepPresence, so true keeps a friend's Presence when the account has a
	 * presence list URI.
	 */
	@Override
	public void  unsubscribeFriendList(boolean stopPresence)  {
		if (mFriendsMap != null && !mFriendsMap.isEmpty())
		{
			HashMap<String, Account> nickMap = new HashMap<String, Account>();
			Account account;
			boolean presencePolling = false;
			for (GenbandContactDataObject friend : mFriendsMap.values())
			{
				if (friend.getType() == GenbandContactDataObject.ContactType.eXmpp)
					continue;
				
				if (!presencePolling)
				{
					try {
						// Resolves the account through nickMap, which also caches it, so the
						// endSubscription calls below reuse the same lookup.
						account = getGenbandAccount(friend.getAccountId(), nickMap);
						nickMap.put(account.getStr(EAccSetting.Nickname), account);
					}
					catch (GenbandException e) {
						Log.w(LOG_TAG, e.getMessage());
						account = null;
					}
					
					if (account != null) {
						String uri = account.getStr(EAccSetting.GenbandPresenceListUri);
						if (uri != null && !uri.trim().equals(""))
							presencePolling = true;
					}					
				}
				
				if (friend.isSubscribed())
					endSubscription(friend, nickMap, stopPresence); 
			}

			mAllFriendsUnsubscribedInBackground = true;

			if(mPresenceWatcherSubs != null)
				mPresenceWatcherSubs.stopPresenceWatcherSubscription();
		}

	}

	@Override
	public boolean getAllFriendsUnsubscribedInBackground() {
		return mAllFriendsUnsubscribedInBackground;
	}

	/**
	 * Converts the buddy controller's buddies on a worker thread, then swaps in the merged map on
	 * the main thread. Calls made while a reload is pending are ignored.
	 */
	@Override
	public void reloadBuddyList() {


		if (!mReloadBuddyListThreadRunning)
		{
			Runnable thread = new Runnable() {

				final ArrayList<GenbandContactDataObject> buddiesList = new ArrayList<GenbandContactDataObject>();

				public void run() {
					mReloadBuddyListThreadRunning = true;

					Log.d(LOG_TAG, "reloadBuddyList start");

					for (Buddy buddy : mBuddyCtrl.getListOfBuddies())
					{
						GenbandContactDataObject gdo = (GenbandContactDataConversion.getDataObject(buddy));

						buddiesList.add(gdo);
					}

					Log.d(LOG_TAG, "reloadBuddyList end, no of buddies: " + buddiesList.size());

					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							mReloadBuddyListThreadRunning = false;							
							// Builds a new map from mPabMap and then the buddies. A buddy with the
							// same key as an address-book entry replaces it, because the buddies
							// are put second.
							ConcurrentHashMap<String, GenbandContactDataObject> mFmap = new ConcurrentHashMap<String, GenbandContactDataObject>();							
							mFmap.putAll(mPabMap);							
							for (GenbandContactDataObject gdo: buddiesList)							
								mFmap.put(GenbandUtils.getFriendKey(gdo), gdo);							
							// Swaps the field on the main thread rather than editing the old map,
							// so a thread iterating the old map is not affected.
							mFriendsMap = mFmap;
							fireOnFriendsContactListUpdated();
						}
					});
				}
			};
			new Thread(thread, "reloadBuddyList").start(); 
		}
	}

	@Override
	public String getFriendsSearchString()
	{
		return mFriendsSearchString;
	}

	@Override
	public void setFriendsSearchString( String pSearchString ) {
		mFriendsSearchString = pSearchString;
	}

	/**
	 * Ignores the call when the directory is disabled or the string is unchanged. An empty string
	 * clears the results at once. Any other string is stored, and it is sent only when a client
	 * exists.
	 */
	@Override
	public void setDirectorySearchString( String pSearchString ) {
		if(!mDirectoryEnabled){
			Log.w(LOG_TAG, "setDirectorySearchString - directory disabled! Ignore search.");
			return;
		}

		if(!TextUtils.equals(pSearchString, mDirectorySearchString)){
			mDirectorySearchString = pSearchString;

			if (TextUtils.isEmpty(pSearchString))
			{
				mDirectorySearchData.clear();
				fireOnDirectorySearchListUpdated();
			} else if ((mSopiHandle != -1) && (mSopiApi != null))
			{
				// Counts the request before sending so the reply can tell whether it is the latest
				// one. A search returns at most 100 entries.
				mDirSearchCounter++;
				mSopiApi.searchGlobalDirectory( mSopiHandle, pSearchString, 100 );
			}
		}

	}

	/**
	 * Reports true from send until the latest reply arrives, and false as soon as the query is
	 * cleared.
	 */
	@Override
	public boolean isDirectorySearchInProgress() {
		return mDirSearchCounter > 0 && !TextUtils.isEmpty(mDirectorySearchString);
	}

	@Override
	public String getAndEraseErrorMessage() {
		String msg = errorMessage;
		errorMessage = null;
		return msg;
	}

	/**
	 * Reports true only between the first update event after registration and the main-thread
	 * publish of that load.
	 */
	@Override
	public boolean isFirstLoadingFriends() {

		return mFriendsEnabled && (mFirstLoadingFriendsStatus == FirstLoadingFriendsStatusType.InProgress);
	}

	@Override
	public boolean areFriendsLoaded() {
		return mPabFriendsInitialised && mFriendsEnabled;
	}

	public boolean subscribeNativeNumbers(Map<Integer, List<PhoneNumber>> selectedPhones) 
	throws GenbandException{ 
		return false;
	}

	public boolean isCommunityNumber(int type)
	{
		return false;
	}
	/**
	 * Builds candidate numbers from the contact's full info: phones of main type ePhoneNumber,
	 * then every softphone, then the SIP address as an eSipAddress entry with subtype 0. It
	 * returns the subtype string of the first exact match.
	 */
	@Override
	public String getPhoneTypeForGenbandFriend(String number, GenbandContactDataObject gcontact)
	{
		if (gcontact != null && !TextUtils.isEmpty(number))
		{
			ContactFullInfo cinfo = GenbandContactDataConversion.getFriendsContactFullInfo(gcontact);

			ArrayList<PhoneNumber> numbers = new ArrayList<PhoneNumber>();
			//Phones
			for(PhoneNumber phone : cinfo.getPhones())
				if(phone.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber)
					numbers.add(phone);

			//Softphones
			for(PhoneNumber phone : cinfo.getSoftphones())
				numbers.add(phone);

			//SipAddress
			if(!TextUtils.isEmpty(cinfo.getSipAddress())){
				PhoneNumber phone = new PhoneNumber();
				phone.setMainType(PhoneNumber.EPhoneNumberType.eSipAddress);
				phone.setSubType(0);
				phone.setNumber(cinfo.getSipAddress());					
				numbers.add(phone);
			}

			// The first match wins, so a number listed both as a phone and as a softphone gives
			// the phone's subtype. No match or bad input gives an empty string.
			for (PhoneNumber phone : numbers)
			{
				if (TextUtils.equals(number, phone.getNumber()))					
					return phone.getSubTypeString();
			}
		}
		else
			Log.e(LOG_TAG, "getPhoneTypeForGenbandFriend error, number is null/empty or gcontact is null");

		return "";
	}

	public void acceptFriend(String accNickName, String remoteAddress)
	{
		mPresenceWatcherSubs.acceptSubscription(accNickName, remoteAddress);
	}  

	public void rejectFriend(String remoteAddress)
	{
		mPresenceWatcherSubs.rejectSubscription(remoteAddress);
	}

	/**************************************************************
	 * SipGenbandSopiHandler start
	 *************************************************************/

	@Override
	public int onPersonalAddressBookUpdated(SipGenbandSopiApi api,
			final Genbandsopi.GenbandSopiEvents.PersonalAddressBookUpdated event) {

		// SOPI callback for a new address-book snapshot. The conversion, diff and subscription
		// batch run on a worker thread, and the maps are published on the main thread.
		Log.d(LOG_TAG, "onPersonalAddressBookUpdated, count: " + event.getAddressBookUpdatedEvent().getAddressEntriesCount());

		// The event is dropped when friends are disabled or an earlier worker has not finished,
		// and nothing replays it.
		if (mFriendsEnabled && mLoadingFriendsCdThread == null)
		{

			Account account = mGenbandAccount;
			if (account == null)
			{				
				Log.e(LOG_TAG, "onPersonalAddressBookUpdated error, no genband account");
				return 0;
			}
			
			final String accNickName = account.getStr(EAccSetting.Nickname);			

			if (mFirstLoadingFriendsStatus == FirstLoadingFriendsStatusType.Uninitialised)
				mFirstLoadingFriendsStatus = FirstLoadingFriendsStatusType.InProgress;

			// Fires an immediate refresh with delay 0 so observers can show the loading state that
			// isFirstLoadingFriends now reports.
			fireOnFriendsContactListUpdated(0);


			Runnable thread = new Runnable() {
				public void run() {

					// Converts the entries on the worker thread, tagging each with the account
					// nickname.
					ArrayList<GenbandContactDataObject> pabs = GenbandContactDataConversion.getDataObjectList(event.getAddressBookUpdatedEvent().getAddressEntriesList(), accNickName, true);

					mFriendsToSubscribe.clear();
					mFriendsToUnSubscribe.clear();

					// On the first load every entry becomes a subscription candidate, and its
					// avatar is loaded from the on-disk cache.
					if (!mPabFriendsInitialised) {

						ConcurrentHashMap<String, GenbandContactDataObject> tempMap2 = new ConcurrentHashMap<String, GenbandContactDataObject>();
						for (GenbandContactDataObject gdo: pabs) {
							String key = GenbandUtils.getFriendKey(gdo);
							tempMap2.put(key, gdo);
							mFriendsToSubscribe.put(key, gdo);

							PabAvatarCache.loadAvatarFromCache(gdo);
						}

						// Publishes the new map, then deletes cached avatar files that do not
						// belong to any entry in it.
						mPabMap = tempMap2;
						//clean possible obsolete avatar cache files
						PabAvatarCache.removeRedundantFromCache(tempMap2);
					}
					else {

						// Later loads compare each entry with the old one under the same key. A
						// changed primary contact subscribes the new entry if it is a buddy and
						// unsubscribes the old one if that was a buddy. With the same contact, a
						// change in the buddy flag picks subscribe or unsubscribe. An identical
						// entry inherits the subscribed flag, and a key not seen before is queued
						// to subscribe.
						for (GenbandContactDataObject gdo: pabs) {
							String key = GenbandUtils.getFriendKey(gdo);
							GenbandContactDataObject oldGdo;

							if (mPabMap.containsKey(key)) {
								oldGdo = mPabMap.get(key);
								if(oldGdo.compareFull(gdo)!=0){
									if (!TextUtils.equals(oldGdo.getPrimaryContact(), gdo.getPrimaryContact())) {
										if (gdo.isBuddy())
											mFriendsToSubscribe.put(key, gdo);

										if (oldGdo.isBuddy())
											mFriendsToUnSubscribe.put(key, oldGdo);
									}
									else if (oldGdo.isBuddy() && gdo.isBuddy())
										gdo.setPresence(oldGdo.getPresence());
									else if (oldGdo.isBuddy() && !gdo.isBuddy())
										mFriendsToUnSubscribe.put(key, oldGdo);
									else if (!oldGdo.isBuddy() && gdo.isBuddy())
										mFriendsToSubscribe.put(key, gdo);
								}
								else
									gdo.setSubscribed(oldGdo.isSubscribed());

								// Copies presence over from an old buddy entry so the friend's
								// status survives the reload.
								if (oldGdo.getPresence() != null)
								{
									if (oldGdo.isBuddy()) //sanity check only
										gdo.setPresence(oldGdo.getPresence());
								}

								// Reuses the decoded bitmap only when the photo URL is non-null
								// and unchanged. Otherwise the avatar is loaded from the cache.
								if ((gdo.getPhotoURL() != null) && TextUtils.equals(gdo.getPhotoURL(), oldGdo.getPhotoURL()) && 
										(oldGdo.getLoadedPhotoBitmap() != null))
								{
									gdo.setPhotoBitmap(oldGdo.getLoadedPhotoBitmap());
								} else
									PabAvatarCache.loadAvatarFromCache(gdo);
							}
							else
								mFriendsToSubscribe.put(key, gdo);
						}

						//Check for unsubscribing
						ConcurrentHashMap<String, GenbandContactDataObject> tempMap = new ConcurrentHashMap<String, GenbandContactDataObject>();

						// Keys present in the old map but missing from the new list are queued for
						// unsubscribe.
						for (GenbandContactDataObject gdo: pabs) {
							String key = GenbandUtils.getFriendKey(gdo);

							tempMap.put(key, gdo);
						}

						for (GenbandContactDataObject gdo : mPabMap.values()) {
							String key = GenbandUtils.getFriendKey(gdo);

							if (tempMap.containsKey(key))
								continue;
							else
								mFriendsToUnSubscribe.put(key, gdo);
						}

						// The new map holds the freshly converted objects, which carry the
						// presence, flags and bitmaps copied above.
						mPabMap = tempMap;

					}

					// Cleared before the batch so that a stop request from an earlier run does not
					// block this one.
					mBatchSubscribeToStop = false;

					// The publish is posted before the subscription batch runs. It clears the
					// worker marker so the next event is accepted, marks the first load finished
					// and calls reloadBuddyList to rebuild mFriendsMap, so the list can show
					// before subscriptions finish.
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {

							mLoadingFriendsCdThread = null;

							if (mFirstLoadingFriendsStatus == FirstLoadingFriendsStatusType.InProgress)
								mFirstLoadingFriendsStatus = FirstLoadingFriendsStatusType.Finished;

							mPabFriendsInitialised = true;
							reloadBuddyList();
						}
					});

					// Unsubscribes run before subscribes, so slots freed under
					// GenbandAccMaxSubscribers are free again when the new subscriptions check the
					// cap.
					if (!mBatchSubscribeToStop && ((!mFriendsToUnSubscribe.isEmpty()) || (!mFriendsToSubscribe.isEmpty()))) {

						
						mPreventRefresh = true;

						if (!mFriendsToUnSubscribe.isEmpty()) {
							Log.d(LOG_TAG, "Number of contacts to unsubscribe: " + mFriendsToUnSubscribe.size());

							HashMap<String, Account> nickMap = new HashMap<String, Account>();

							for (GenbandContactDataObject gdo : mFriendsToUnSubscribe.values()) {
								if (mBatchSubscribeToStop)
									break;
								// keepPresence is false here, so removed or changed entries lose
								// their Presence.
								endSubscription(gdo, nickMap, false);
							}            	
							mFriendsToUnSubscribe.clear();

							Log.d(LOG_TAG, "Done unsubscribing contacts");
						}

						if (!mFriendsToSubscribe.isEmpty()) {
							Log.d(LOG_TAG, "Number of friends to subscribe: " + mFriendsToSubscribe.size());

							subscribeGdoList(mFriendsToSubscribe.values());
							mFriendsToSubscribe.clear();

							Log.d(LOG_TAG, "Done subscribing friends");
						}

						mPreventRefresh = false;								
					}


					// Cleared because this load has just subscribed friends again.
					mAllFriendsUnsubscribedInBackground = false;
				}
			};

			mLoadingFriendsCdThread = new Thread(thread, "loadPabsData");
			mLoadingFriendsCdThread.start();

		}

		return 0;
	}

	@Override
	public int onPersonalAddressBookGroupsUpdated(SipGenbandSopiApi api,
			Genbandsopi.GenbandSopiEvents.PersonalAddressBookGroupsUpdated event) {

		Log.d(LOG_TAG, "onPersonalAddressBookGroupsUpdated, count: " + event.getAddressBookGroupsUpdatedEvent().getGroupsCount());
		return 0;
	}

	@Override
	public int onGlobalAddressBookSearchResult(SipGenbandSopiApi api,
			Genbandsopi.GenbandSopiEvents.GlobalAddressBookSearchResult event) {

		// Each reply counts down one outstanding search. With "a" and then "ab" sent, the counter
		// is 2. The reply for "a" brings it to 1 and is skipped, and the reply for "ab" brings it
		// to 0 and is shown.
		mDirSearchCounter--;

		if ( mDirSearchCounter > 0 || TextUtils.isEmpty(mDirectorySearchString))
		{
			Log.d(LOG_TAG, "onGlobalAddressBookSearchResult - skip directory search refresh " + mDirectorySearchString + " " + (mDirSearchCounter + 1));
			return 0;
		}

		// Resets the count to 0 because a reply that arrives after onError has reset the counter
		// takes it to -1. That reply is not skipped, and the counter is set back to 0 here.
		mDirSearchCounter = 0;
		Log.d(LOG_TAG, "onGlobalAddressBookSearchResult, count: " + event.getSearchGlobalAddressBookResultEvent().getAddressBookEntryCount());

		Account account = mGenbandAccount;
		if (account == null)
		{				
			Log.e(LOG_TAG, "onGlobalAddressBookSearchResult error, no genband account");
			return 0;
		}
		String accountStr = account.getStr(EAccSetting.Nickname);

		ArrayList<GenbandContactDataObject> dataObjects = GenbandContactDataConversion.getDataObjectList(event.getSearchGlobalAddressBookResultEvent().getAddressBookEntryList(), accountStr, false);

		// Removes duplicates through a HashSet, which relies on the entry class's equals and
		// hashCode, then sorts by its natural order.
		HashSet<GenbandContactDataObject> gdoSet = new HashSet<GenbandContactDataObject>();
		gdoSet.addAll(dataObjects);
		dataObjects.clear();
		dataObjects.addAll(gdoSet);
		Collections.sort(dataObjects);
		// Replaces the field with the new list rather than refilling the old one, so lists
		// returned earlier by getDirectorySearchList do not change.
		mDirectorySearchData = dataObjects;

		fireOnDirectorySearchListUpdated();

		return 0;
	}

	@Override
	public int onError(SipGenbandSopiApi api,
			Genbandsopi.GenbandSopiEvents.onErrorEvent event) {

		// Any client error also resets the search counter, so the next search reply is shown. The
		// error text is shown to the user as a long toast.
		Log.d(LOG_TAG, "onError - " + event.getErrorText() );
		mDirSearchCounter = 0;
		Toast.makeText(mContext, event.getErrorText(), Toast.LENGTH_LONG).show();

		return 0;
	}

	/**************************************************************
	 * SipGenbandSopiHandler end
	 *************************************************************/

	/**************************************************************
	 * IPresenceCtrlObserver start
	 *************************************************************/

	@Override
	public void onRemoteEndPresenceChanged(String accountNick, String remoteAddress, Presence.EPresenceStatus newPresenceStat, String newPresNote) {
		// Fired for every presence change the presence controller reports. It updates only the
		// matching friends of this account that are buddies and already hold a Presence.
		Log.d(LOG_TAG, "onPresenceStatusChanged - remoteAddr: " + remoteAddress + ". newPresenceStat: " + newPresenceStat);

		if (TextUtils.isEmpty(accountNick) || TextUtils.isEmpty(remoteAddress) || (newPresenceStat == null))
		{
			Log.e(LOG_TAG, "onPresenceStatusChanged error, acc is null or addr is null/empty or presence is null");
			return;
		}

		boolean doRefresh = false;


		// The match is exact on the primary contact and the account nickname, so one address can
		// match several entries.
		ArrayList<GenbandContactDataObject> fList = getContactByAddress(remoteAddress, accountNick);

		for (GenbandContactDataObject gcontact : fList )
		{
			if(gcontact.isBuddy() && (gcontact.getPresence() != null))
			{
				// A change counts when the status differs, or when a non-empty note differs from
				// the stored real note. An empty note alone never triggers a refresh.
				if(!gcontact.getPresence().getStatus().equals(newPresenceStat) || (!TextUtils.isEmpty(newPresNote) && 
						!TextUtils.equals(gcontact.getPresence().getRealPresenceNote(), newPresNote)))

				{
					Log.d(LOG_TAG, remoteAddress + " presence is " + gcontact.getPresence().getStatus().toString());

					try {
						gcontact.getPresence().setStatus(newPresenceStat);
						gcontact.getPresence().setPresenceNote(newPresNote);
					}
					catch (Exception e) {

					}
					doRefresh = true;
				}
			}
			else 
				Log.d(LOG_TAG, "onPresenceStatusChanged friend is not Buddy or its presence status is null!");
		}

		// While a subscription batch runs, the refresh is left to the single one the batch fires
		// at its end.
		if (doRefresh && !mPreventRefresh)
			fireOnFriendsContactListUpdated();

	}

	@Override
	public void onPresenceUpdate(Presence presence) {

	}

	/**************************************************************
	 * IPresenceCtrlObserver end
	 *************************************************************/


	/**************************************************************
	 * IAccountsCtrlObserver start
	 *************************************************************/

	@Override
	public void onAccountsChanged(AccountsChangeInfo status) {
	}

	@Override
	public void onAccountStatusChanged(Account iAccount) {

		// Handles only SIP accounts. A registered account while logged in becomes mGenbandAccount.
		// The loading state is reset, the feature flags are read, the client is created on first
		// use, this handler is added, and the client is subscribed on the account's SIP handle.
		if(iAccount.getType() == EAccountType.Sip){
			if(iAccount.getAccountStatus().isRegistered()
					&& mLoginState == EProvisioningLoginState.LoggedIn) {

				Log.d(LOG_TAG, "onAccountStatusChanged primary account " + iAccount.getStr(EAccSetting.Nickname) + " registered");
				
				mGenbandAccount = iAccount;
				mPabFriendsInitialised = false;
				mFirstLoadingFriendsStatus = FirstLoadingFriendsStatusType.Uninitialised;
				
				mFriendsEnabled = iAccount.getBool(EAccSetting.GenbandAccEnablePersonalAddressBook);
				mDirectoryEnabled = iAccount.getBool(EAccSetting.GenbandAccEnableGlobalDirectorySearch);

				SipAccount sipAccount = SipStackManager.getInstance().getRegistrationManager().getSipAccount(iAccount);

				// The client is created only while mSopiApi is null, so later registrations reuse
				// the login details of the account that created it.
				if (mSopiApi == null)
					setGenbandSubscription(sipAccount, iAccount);

				// The contains check keeps repeated registrations from adding this handler more
				// than once.
				if (!mSopiApi.getHandlers().contains(this))
					mSopiApi.addHandler(this);

				mSopiApi.subscribe(mSopiHandle, sipAccount.handle());

				SipPresenceCfgApi presenceCfgApi = SipPresenceCfgApi.get(PhoneHolder.get());
				if (presenceCfgApi != null)
					presenceCfgApi.setSipPresenceModel(1);

			}
			else if ((iAccount.getAccountStatus() == EAccountStatus.Unregistered) || (iAccount.getAccountStatus() == EAccountStatus.Disabled)) {
				// On unregister or disable, the address-book friends are dropped, with XMPP
				// entries kept, and subscriptions end. Observers are notified, and this handler
				// leaves the client while the client and its handle are kept.
				mGenbandAccount = null;

				cleanFriendList(true);

				unsubscribeFriendList(false);

				fireOnFriendsContactListUpdated();

				if ( mSopiApi != null )
				{
					mSopiApi.unsubscribe(mSopiHandle);

					if ( mSopiApi.getHandlers().contains(this))
						mSopiApi.removeHandler(this);

				}

			}

			// The avatar cache is cleared only when the account is disabled, not on a plain
			// unregister.
			if (iAccount.getAccountStatus() == EAccountStatus.Disabled)
				PabAvatarCache.clearCache();
		}
	}

	@Override
	public void onPrimaryAccountChanged(Account account) {

	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail voicemailInfo) {

	}

	public void onVpnConnectionFailed(int errorCode, String reason) {
	}

	/**************************************************************
	 * IAccountsCtrlObserver end
	 *************************************************************/


	/**************************************************************
	 * IProvisioningCtrlObserver start
	 *************************************************************/

	private EProvisioningLoginState mLoginState;

	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState obj) {
		// The stored state gates registration handling in onAccountStatusChanged. A logout clears
		// every friend, including XMPP entries, along with the search string and the avatar cache.
		mLoginState = obj;

		if (obj == EProvisioningLoginState.LoggedOut)
		{
			cleanFriendList(false);
			PabAvatarCache.clearCache();
		}
	}

	@Override
	public void onProvisioningError(ProvisioningError obj) {

	}

	/**************************************************************
	 * IProvisioningCtrlObserver end
	 *************************************************************/


	/**************************************************************
	 * IBuddyCtrlObserver start
	 *************************************************************/

	@Override
	public void onBuddyListUpdated() {

		// Rebuilds mFriendsMap whenever the buddy controller's list changes, because buddies are
		// merged into it.
		if ( mSettingsCtrl.genbandEnabled() )
			reloadBuddyList();
	}

	@Override
	public void onBuddyPresenceChanged(Presence presence) {

	}

	@Override
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType type) {

	}

	@Override
	public void onBuddyRequestNumberChanged(int numOfLinphone, int numOfYM) {
		// Any numOfLinphone request switches the filter to REQUESTS. The filter goes back to ALL
		// only when both counts are zero. When only numOfYM is non-zero, the filter is left
		// unchanged.
		if (numOfLinphone > 0)
			setFriendFilterType(EFriendFilterType.REQUESTS); 
		else if (numOfYM == 0)
			setFriendFilterType(EFriendFilterType.ALL);
	}

	@Override
	public void onSubscriptionRequest() {

	}

	/**************************************************************
	 * IBuddyCtrlObserver end
	 *************************************************************/   

	/**************************************************************
	 * IPresenceWatcherSubsObserver start
	 *************************************************************/

	@Override
	public void onPresenceWatcherListChanged(int vpnStatus, String watchers) {

	}

	/**************************************************************
	 * IPresenceWatcherSubsObserver end
	 *************************************************************/

	private Account getAccountFromUri(String uri) {

		IImCtrlEvents.SplittedAddress sa = new IImCtrlEvents.SplittedAddress(uri);
		String domain;

		if (sa.hasDomain()) {
			domain = sa.Domain;

			for( Account acc : mAccountsCtrl.getAccounts() ) {

				if(TextUtils.equals(acc.getStr(EAccSetting.Domain), domain)) {

					return acc;
				}
			}
		}

		return null;
	}

	private Account getGenbandAccount() throws GenbandException {
		return getGenbandAccount(null, null);
	}

	private Account getGenbandAccount(String accNick) throws GenbandException {
		return getGenbandAccount(accNick, null);
	}

	/**
	 * An empty nickname resolves to the primary account. Otherwise the account cached in nickMap
	 * is used, and failing that the accounts controller is asked.
	 */
	private Account getGenbandAccount(String accNick, HashMap<String, Account> nickMap) throws GenbandException {

		Account account;
		if (TextUtils.isEmpty(accNick))
			account = mAccountsCtrl.getPrimaryAccount();
		else if (nickMap != null && nickMap.containsKey(accNick))
			account = nickMap.get(accNick);
		else
			account = mAccountsCtrl.getAccount(accNick);
		
		// Caches the account under its own nickname so that batch loops look each account up only
		// once.
		if (nickMap != null && account != null && !nickMap.containsKey(account.getStr(EAccSetting.Nickname)))
			nickMap.put(account.getStr(EAccSetting.Nickname), account);
			
		// Throws instead of returning null, so callers must catch a missing account.
		if (account == null)
			throw new GenbandException("Account does not exist. accNick="+accNick);
		return account;
	}

	/**
	 * Applies the filter type but not the search string. This is the list the friend data provider
	 * shows.
	 */
	private List<GenbandContactDataObject> getFriendsList_()
	{
		List<GenbandContactDataObject> result = null;
		if( mFriendFilterType == EFriendFilterType.ALL ) { 

			result = new ArrayList<GenbandContactDataObject>(mFriendsMap.values());

		} else if( mFriendFilterType == EFriendFilterType.ONLINE ) {

			result = new ArrayList<GenbandContactDataObject>();

			Iterator<GenbandContactDataObject> mIter = mFriendsMap.values().iterator();

			while(mIter.hasNext()) {

				GenbandContactDataObject gdo = mIter.next();

				Presence  presence = gdo.getPresence();

				if (presence != null) {

					if (!Presence.isOfflineOrUnknown(presence.getStatus())) {

						result.add(gdo);
					}
				}
			}

		} else {

			// Any other filter type, including REQUESTS, gives an empty list.
			Log.w(LOG_TAG, "getFriendsList - Other types not supported yet. Please implement.");
			result = new ArrayList<GenbandContactDataObject>();
		}

		// Sorts by the entry class's natural order, so the provider's indexes are stable between
		// refreshes.
		Collections.sort(result);

		return result;		
	}

	/**
	 * With includeAll false, only friends whose presence exists and is not offline or unknown are
	 * kept. The search string applies unless ignoreFilter is set or the string is empty. The
	 * result is always a new sorted list.
	 */
	private List<GenbandContactDataObject> getFriendsList(boolean includeAll, boolean ignoreFilter)
	{
		List<GenbandContactDataObject> result = null;

		if( ignoreFilter || TextUtils.isEmpty(mFriendsSearchString) ) {

			if (includeAll)
				result = new ArrayList<GenbandContactDataObject>(mFriendsMap.values());
			else {

				result = new ArrayList<GenbandContactDataObject>();

				Iterator<GenbandContactDataObject> mIter = mFriendsMap.values().iterator();

				while(mIter.hasNext()) {

					GenbandContactDataObject gdo = mIter.next();

					Presence  presence = gdo.getPresence();

					if (presence != null) 
						if (!Presence.isOfflineOrUnknown(presence.getStatus())) 
							result.add(gdo);
				}
			}

		} else {
			result = new ArrayList<GenbandContactDataObject>();

			Iterator<GenbandContactDataObject> mIter = mFriendsMap.values().iterator();

			while( mIter.hasNext() ) {

				GenbandContactDataObject gdo = mIter.next();

				if (!includeAll)
				{
					Presence  presence = gdo.getPresence();

					if ((presence == null) || Presence.isOfflineOrUnknown(presence.getStatus()))
						continue;
				}

				if( isMatchingSearchedFilter(gdo) ) {
					result.add(gdo);
				}
			}
		}

		Collections.sort(result);

		return result;
	}

	/**
	 * Matches a case-insensitive substring, using the US locale, on the first name, last name or
	 * name. For example, "an" matches a friend named "Dan Lee".
	 */
	private boolean isMatchingSearchedFilter( GenbandContactDataObject gdo ) {
		return ( gdo.getFirstName() != null && gdo.getFirstName().toLowerCase(Locale.US).contains(mFriendsSearchString.toLowerCase(Locale.US))) ||
				( gdo.getLastName() != null && gdo.getLastName().toLowerCase(Locale.US).contains(mFriendsSearchString.toLowerCase(Locale.US))) ||
				( gdo.getName() != null && gdo.getName().toLowerCase(Locale.US).contains(mFriendsSearchString.toLowerCase(Locale.US))) ;
	}

	/**
	 * The caller must pass the filter already lower-cased, and the fields are lower-cased with the
	 * default locale.
	 */
	private boolean isMatchingFilter( GenbandContactDataObject gdo, String filter ) {
		return ( gdo.getFirstName() != null && gdo.getFirstName().toLowerCase().contains(filter )) ||
				( gdo.getLastName() != null && gdo.getLastName().toLowerCase().contains(filter )) ||
				( gdo.getName() != null && gdo.getName().toLowerCase().contains(filter ));
	}

	private GenbandContactDataObject getGContactByNickname(ConcurrentHashMap<String, GenbandContactDataObject> map, String pNickname, String accName)
	{
		GenbandContactDataObject userContactData = null;

		if (!map.isEmpty() && !TextUtils.isEmpty(pNickname) && !TextUtils.isEmpty(accName))
		{
			// Builds the key with the same GenbandUtils.getFriendKey scheme used to fill the maps,
			// from the account name and the nickname.
			String nickname = GenbandUtils.getFriendKey(accName, pNickname);
			if(map.containsKey(nickname)){
				userContactData = map.get(nickname);
			}
		}

		return userContactData;

	}

	/**
	 * Matches exactly on the primary contact and the account id. It returns an empty list for an
	 * empty map or address.
	 */
	private ArrayList<GenbandContactDataObject> getGContactByAddress(ConcurrentHashMap<String, GenbandContactDataObject> map, String pSippAddress, String acc)
	{
		ArrayList<GenbandContactDataObject> fList = new ArrayList<GenbandContactDataObject>();

		if ((map == null) || map.isEmpty() || TextUtils.isEmpty(pSippAddress))
			return fList;

		String accName;

		// Without an account, the account is inferred from the address's domain. An address with
		// no domain, or no matching account, gives an empty list.
		if (TextUtils.isEmpty(acc))
		{
			Account account = getAccountFromUri(pSippAddress);
			if (account != null)
				accName = account.getStr(EAccSetting.Nickname);
			else
				accName = null;

			if (TextUtils.isEmpty(accName))
				return fList;


		} else
			accName = acc;


		for(GenbandContactDataObject gdo : map.values())
		{
			if (TextUtils.equals(pSippAddress, gdo.getPrimaryContact()) && TextUtils.equals(accName, gdo.getAccountId()))
			{
				fList.add(gdo);
			}

		}

		return fList;
	}


	/**
	 * Matches the number exactly against the primary contact and the business, home, mobile and
	 * fax numbers of entries that belong to the given account.
	 */
	private ArrayList<GenbandContactDataObject> getGContactByAddressAndPhone(ConcurrentHashMap<String, GenbandContactDataObject> map, String pPhonenr, String accName)
	{
		ArrayList<GenbandContactDataObject> fList = new ArrayList<GenbandContactDataObject>();

		if (map.isEmpty() || TextUtils.isEmpty(accName) || TextUtils.isEmpty(pPhonenr) )
			return fList;

		for(GenbandContactDataObject gdo : map.values())
		{
			if (accName.equals(gdo.getAccountId())) 
			{
				if (pPhonenr.equals(gdo.getPrimaryContact()) || pPhonenr.equals(gdo.getBusinessPhoneNumber()) || pPhonenr.equals(gdo.getHomePhoneNumber())
						|| pPhonenr.equals(gdo.getMobile()) || pPhonenr.equals(gdo.getFax()))
				{
					fList.add(gdo);
				}

			}

		}

		return fList;
	}

	private GenbandContactDataObject getPabContactByNickname( String pNickname, String accName )
	{
		return getGContactByNickname(mPabMap, pNickname, accName);
	}

	/**
	 * Runs on its own thread and is serialized with delete and the subscription batches through
	 * this object's monitor. It sends the update keyed by the old name, then reconciles the
	 * subscription with the local entry stored under that name.
	 */
	private synchronized void modifyAddrBookEntry(String nickName, GenbandContactDataObject gdo)
	{
		try {
			Log.d(LOG_TAG, "modifyAddrBookEntry " + gdo.getName());

			//Validation
			Account account = mGenbandAccount;
			if (account == null)
			{				
				Log.e(LOG_TAG, "modifyAddrBookEntry error, no genband account");
				return;
			}
	
			Genbandsopi.AddressBookEntry pabEntry = GenbandContactDataConversion.getAddressBookEntry(gdo);
	
			mSopiApi.updateAddressBookEntry(mSopiHandle, nickName, pabEntry);
	
			// Looks the entry up by the old name, because the server and mPabMap still know it by
			// that name.
			GenbandContactDataObject modifiedEntry = getPabContactByNickname(nickName, gdo.getAccountId());
	
			// A changed primary contact ends the old subscription and starts one for the new
			// contact. With the same non-empty contact, a subscribed entry passes its presence on.
			// If it is no longer a buddy its subscription is ended, and a buddy that is not yet
			// subscribed gets one.
			if (!TextUtils.equals(modifiedEntry.getPrimaryContact(), gdo.getPrimaryContact())){
				if (modifiedEntry.isBuddy() && modifiedEntry.isSubscribed())
					endSubscription(modifiedEntry, false);
	
				if (gdo.isBuddy() && !gdo.isSubscribed())
					initSubscription(gdo);
			}
			else if (!TextUtils.isEmpty(modifiedEntry.getPrimaryContact())) {
	
				if (modifiedEntry.isBuddy() && modifiedEntry.isSubscribed()) {
	
					gdo.setPresence(modifiedEntry.getPresence());
	
					if (gdo.isBuddy())
						gdo.setSubscribed(true);
					else {
						endSubscription(modifiedEntry, false);
						gdo.setSubscribed(false);
					}
				}
				else if (gdo.isBuddy() && !gdo.isSubscribed())
					initSubscription(gdo);
			}
	
			// The friend key is built from the name, so a rename removes the old key from both
			// maps. The entry is put back under its new key below.
			if (!TextUtils.equals(nickName, gdo.getName())) {
				Log.d(LOG_TAG, "Old name: " + nickName + " new: " + modifiedEntry.getName());
	
				String key = GenbandUtils.getFriendKey(modifiedEntry);
				mPabMap.remove(key);
				mFriendsMap.remove(key);
			}
	
			// gdo is given the stored photo URL before clone runs, and the stored object is then
			// put into both maps under its current key.
			gdo.setPhotoURL(modifiedEntry.getPhotoURL());
			modifiedEntry.clone(gdo, true);
	
			String key = GenbandUtils.getFriendKey(modifiedEntry);
			mPabMap.put(key, modifiedEntry);
			mFriendsMap.put(key, modifiedEntry);
		}
		catch (Exception e) {

			Log.e(LOG_TAG, "modifyAddrBookEntry error: " + e.getMessage());
			// On failure the full address book is requested so local state resyncs from the
			// server.
			mSopiApi.requestAddressBook(mSopiHandle);
		}


		fireOnFriendsContactListUpdated();
	}

	/**
	 * Runs on its own thread and is serialized with modify and the subscription batches. It
	 * deletes the entry on the server by name, then ends the local subscription if there is one.
	 */
	private synchronized void deleteAddrBookEntry(GenbandContactDataObject gdo)
	{
		try {
			Log.d(LOG_TAG, "deleteAddrBookEntry " + gdo.getName());

			Account account = mGenbandAccount;
			if (account == null)
			{				
				Log.e(LOG_TAG, "deleteAddrBookEntry error, no genband account");
				return;
			}

			String name = gdo.getName();
			String accName = gdo.getAccountId();
			mSopiApi.deleteAddressBookEntry(mSopiHandle, name);

			GenbandContactDataObject contactData = getPabContactByNickname(name, accName);

			if(contactData != null) {

				if (contactData.isBuddy() && contactData.isSubscribed()) {
					endSubscription(contactData, false);

					// When the ended subscription leaves the count below GenbandAccMaxSubscribers,
					// the first unsubscribed buddy found in mPabMap takes the freed slot.
					int maxSub = account.getInt(EAccSetting.GenbandAccMaxSubscribers);

					if ( maxSub > mPresenceSubscrCounter)
					{
						for (GenbandContactDataObject cdo : mPabMap.values()){
							if (cdo.isBuddy() && !cdo.isSubscribed()){
								initSubscription(cdo);
								break;
							}
						}
					}
				}            

				if(mPabMap.size() == 1){
					mPabMap.clear();
					String key = GenbandUtils.getFriendKey(contactData);
					mFriendsMap.remove(key);
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "deleteAddrBookEntry error: " + e.getMessage());
			mSopiApi.requestAddressBook(mSopiHandle);

		}

		fireOnFriendsContactListUpdated();
	}

	/**
	 * Subscribes each buddy not yet subscribed and skips XMPP entries. The batch stops early when
	 * mBatchSubscribeToStop is set or a call returns -1.
	 */
	private synchronized void subscribeGdoList(Collection<GenbandContactDataObject> fList)
	{
		if ((fList == null) || fList.isEmpty())
			return;

		int noOfSubscr = 0;
		mPreventRefresh = true;

		HashMap<String, Account> nickMap = new HashMap<String, Account>();

		for (GenbandContactDataObject gdo : fList) 
		{
			// Checked before each friend so that a stop request ends the loop between
			// subscriptions.
			if (mBatchSubscribeToStop)
				break;

			if (gdo.getType() == GenbandContactDataObject.ContactType.eXmpp)
				continue;

			int result;

			// A result of -1 means a logout is under way or the account is missing or not
			// registered, and it stops the batch. Other results that are not 1 are only logged.
			if (gdo.isBuddy() && !gdo.isSubscribed())
			{
				result = initSubscription(gdo, nickMap);

				if (result != 1) {
					if (result == -1){

						Log.w(LOG_TAG, "App wide failure. Abandon2");
						break;
					}

					Log.w(LOG_TAG, "Failed to subscribe friend: " + gdo.getName());
				}
				else 
				{
					// pause after every fifth subscription
					if (((++noOfSubscr)%5) == 0)
					{
						try {
							Thread.sleep(500);
						}
						catch (Exception e) {
						}

						// Only successful results count toward the pause. With results 1, 1, 0, 1,
						// 1, 1, the pause comes after the sixth call. nickMap is emptied so
						// accounts are looked up again after each pause.
						nickMap.clear();
					}
				}
			}
		}

		mPreventRefresh = false;
		Log.d(LOG_TAG, "Done subscribe");
		fireOnFriendsContactListUpdated();
	}

	private int initSubscription(GenbandContactDataObject gdo) {
		return initSubscription(gdo, null);
	}

	/**
	 * Returns -1 when a logout of all accounts is under way or the account is missing or not
	 * registered. It returns 1 once a SIP subscribe has been attempted, whatever its outcome. It
	 * returns 0 when already subscribed, over the cap, in polling mode, or when an exception
	 * occurs.
	 */
	private int initSubscription(GenbandContactDataObject gdo, HashMap<String, Account> nickMap) {

		int result = 0;

		// Checked first so a batch stops before touching any account.
		if (RegistrationManager.getToLogoutAll())
		{
			Log.d(LOG_TAG, "Client to logout all");
			return -1;
		}

		if (gdo.isSubscribed())
		{
			Log.d(LOG_TAG, "Already subscribed - " + gdo.getDisplayName());
		}
		else 
		{
			Account account = null;

			try {
				account = getGenbandAccount(gdo.getAccountId(), nickMap);
			}
			catch (GenbandException e) {
				Log.w(LOG_TAG, e.getMessage());
				return -1;
			}

			if ((account == null) || (account.getAccountStatus() != EAccountStatus.Registered))
			{
				Log.w(LOG_TAG, "initSubscription - account not registered");
				return -1;

			}

			String uri = account.getStr(EAccSetting.GenbandPresenceListUri);

			Log.w(LOG_TAG, "initSubscription - " + uri);

			// Polling mode applies when the account has no presence list URI, meaning it is null
			// or blank after trim.
			boolean presencePolling = true;

			if ((uri != null) && !uri.trim().equals(""))
			{
				PRESENCE_LIST_ENABLED = true;
				presencePolling = false;
			}

			// The cap is read per account, but mPresenceSubscrCounter is one counter shared by all
			// accounts.
			int maxSub = account.getInt(EAccSetting.GenbandAccMaxSubscribers);

			if (gdo.isBuddy() && !gdo.isSubscribed() && (maxSub > mPresenceSubscrCounter)) {

				try {
					// A fresh offline Presence is created unless presence lists are on and the
					// friend already holds one.
					if (!PRESENCE_LIST_ENABLED || (gdo.getPresence() == null))
					{
						Presence presence = new Presence(gdo.getPrimaryContact(), account);
						presence.setStatus(Presence.EPresenceStatus.eOffline);
						presence.setNickname(gdo.getDisplayName());
						presence.setSubscription(true);

						gdo.setPresence(presence);

						// In polling mode the friend is only marked subscribed. No SIP subscribe
						// is sent and the counter is not raised.
						if (presencePolling) 
						{
							gdo.setSubscribed(true);
							return 0;
						}

					}

					// A successful subscribe takes one slot and turns an unknown status into
					// ePendingAuthorization.
					if (mPresenceCtrl.sipSubscribe(account.getStr(EAccSetting.Nickname), gdo.getPrimaryContact()))
					{ //subscribed

						mPresenceSubscrCounter++;

						gdo.setSubscribed(true);

						if (( gdo.getPresence() != null) && gdo.getPresence().getStatus() == Presence.EPresenceStatus.eUnknown )
							gdo.getPresence().setStatus(Presence.EPresenceStatus.ePendingAuthorization);
					}
					else //not subscribed
					{
						// A failed subscribe clears presence and the flag, so a later batch tries
						// this friend again.
						gdo.setPresence(null);
						gdo.setSubscribed(false);
					}

					result = 1;

				} catch (Exception e) {
					Log.w(LOG_TAG, e.getMessage());
				}
			}
		}

		return result;
	}

	private void endSubscription(GenbandContactDataObject gdo, boolean keepPresence) {
		endSubscription(gdo, null, keepPresence);
	}

	/**
	 * Clears presence in polling mode or when keepPresence is false, and always clears the
	 * subscribed flag.
	 */
	private void endSubscription(GenbandContactDataObject gdo, HashMap<String, Account> nickMap, boolean keepPresence) {
		
		// XMPP friends are left untouched, with presence and flag kept.
		if (gdo.getType() == GenbandContactDataObject.ContactType.eXmpp)
			return;
		Account account = null;

		try {
			// A missing account is only logged. With no URI to read, the code then runs as in
			// polling mode.
			account = getGenbandAccount(gdo.getAccountId(), nickMap);
		}
		catch (GenbandException e) {
			Log.w(LOG_TAG, e.getMessage());
		}

		String uri = null;
		if (account != null)
			uri = account.getStr(EAccSetting.GenbandPresenceListUri);

		boolean presencePolling = true;

		if ((uri != null) &&  !uri.equals(""))
			presencePolling = false;
	
		Log.d(LOG_TAG, "endSubscription - " + presencePolling);

		if (presencePolling || !keepPresence)
			gdo.setPresence(null);

		boolean subscribed = gdo.isSubscribed();

		gdo.setSubscribed(false);

		// A SIP unsubscribe is sent only in SIP subscription mode and only with a known account. The
		// counter drops only if the friend was marked subscribed before the call.
		if (!presencePolling && account != null)
			if(mPresenceCtrl.sipUnsubscribe(account.getStr(EAccSetting.Nickname), gdo.getPrimaryContact()))
			{ //unsubscribed
				if (subscribed)
					mPresenceSubscrCounter--;

				Log.d(LOG_TAG, "Unsubscribed : " + gdo.getPrimaryContact());
			}
	}

	/**
	 * With pabOnly true, only XMPP entries stay in mFriendsMap. With false, the map and the search
	 * string are emptied.
	 */
	private void cleanFriendList(boolean pabOnly) {
		if (!pabOnly)
		{
			mFriendsMap.clear();
			mFriendsSearchString = "";
		}
		else
		{
			ArrayList<String> keyToRemove = new ArrayList<String>();
			for (GenbandContactDataObject fgcd : mFriendsMap.values())
				if (fgcd.getType() != GenbandContactDataObject.ContactType.eXmpp)
					keyToRemove.add(GenbandUtils.getFriendKey(fgcd));

			for (String key: keyToRemove)
				mFriendsMap.remove(key);
		}

		// Each address-book entry is also removed from the buddy controller. The state is then
		// reset so the next update event is handled as a full first load.
		for (GenbandContactDataObject fgdo: mPabMap.values())
			mBuddyCtrl.removeBuddy(fgdo.getAccountId(), fgdo.getPrimaryContact(), true);

		mPabMap.clear();
		mPabFriendsInitialised = false;

		mPresenceSubscrCounter = 0;
		mFirstLoadingFriendsStatus = FirstLoadingFriendsStatusType.Uninitialised;
	}

	/*  Genband Subscription
	 * 
	 */
	public void genbandSubscribe(int handle)
	{
		mSopiApi.subscribe(mSopiHandle, handle);
	}

	/**************************************************************
	 * Notifications
	 *************************************************************/

	private void fireOnFriendsContactListUpdated() {
		// The default 200 ms delay lets a burst of changes share one refresh.
		fireOnFriendsContactListUpdated(200);
	}

	/**
	 * Counts the refresh runs that have been scheduled but have not run yet. Each fire adds one
	 * and each run removes one.
	 */
	private int mNoOfFrendsRefreshOnHold = 0;
	private Runnable mRefreshFriendsRunnable = new Runnable() {
		@Override
		public void run() {
			int hold;
			// Locks this Runnable itself, the same monitor that fireOnFriendsContactListUpdated
			// uses, so increments and decrements do not interleave.
			synchronized (this) {
				hold = --mNoOfFrendsRefreshOnHold;
			}
			// A run refreshes when it is the last pending one, or when the pending count left is a
			// multiple of 10. Three fires within 200 ms give runs that see 2 and 1, which skip,
			// then 0, which refreshes. With 25 pending, the runs that see 20 and 10 also refresh.
			if (hold <= 0 || hold % 10 == 0) { // do refresh
				mFriendDataProvider.updateList();
				notifyObserver(new INotificationAction<IGenbandContactCtrlObserver>() {
					@Override
					public void execute(IGenbandContactCtrlObserver observer) {
						observer.onFriendsContactListUpdated();
					}
				});
			}
		}
	};

	/**
	 * Every change is posted to the main thread, so the provider list is rebuilt and observers are
	 * notified there.
	 */
	private void fireOnFriendsContactListUpdated(int delay) {
		synchronized (mRefreshFriendsRunnable) {
			mNoOfFrendsRefreshOnHold ++;
		}
		// A delay of zero or less posts the refresh without delay. It still goes through the same
		// pending counter.
		if(delay <= 0) { 
			Threading.executeOnMainThread(mRefreshFriendsRunnable);
		} else {
			Threading.executeOnMainThreadDelayed(mRefreshFriendsRunnable, delay);
		}
	}

	/**
	 * Rebuilds the directory list on the calling thread and notifies observers at once. It is
	 * neither coalesced nor posted to the main thread.
	 */
	private void fireOnDirectorySearchListUpdated() {
		mDirectoryDataProvider.updateList();
		notifyObserver(new INotificationAction<IGenbandContactCtrlObserver>() {
			@Override
			public void execute(IGenbandContactCtrlObserver observer) {
				observer.onDirectoryContactListUpdated();	
			}
		});
	}

	/**************************************************************
	 * DataProviders
	 *************************************************************/

	public class GbFriendDataProvider extends Filter implements Filterable, IFilterableSimpleDataProvider<GenbandContactDataObject> {

		/**
		 * Also serves as its own Android Filter. Android runs performFiltering on a worker thread
		 * and publishResults on the UI thread. The list is first filled when the provider is
		 * constructed.
		 */
		private List<GenbandContactDataObject> mFriendsList = getListForProvider();

		@Override
		public Collection<? extends GenbandContactDataObject> getData() {
			return mFriendsList;
		}

		@Override
		public GenbandContactDataObject getItemAt(int idx) {
			return mFriendsList.get(idx);
		}

		@Override
		public void clean() {
		}

		public void updateList(){
			mFriendsList = getListForProvider();
		}

		private List<GenbandContactDataObject> getListForProvider(){
			return getFriendsList_(); 
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// An empty constraint returns null results, and publishResults then reloads the
			// unfiltered list instead of reading them.
			if (constraint.length() == 0) {
				return null;				
			} 
			else { 
				List<GenbandContactDataObject> filteredList = new ArrayList<GenbandContactDataObject>();
				// Despite its name, this holds the lower-cased constraint, which is what
				// isMatchingFilter expects.
				String filterUpper = constraint.toString().toLowerCase();

				List<GenbandContactDataObject> list = getListForProvider();
				for (GenbandContactDataObject gdo : list) { 
					if (isMatchingFilter(gdo, filterUpper)) {
						filteredList.add(gdo);
					} 
				}

				FilterResults results = new FilterResults();
				results.values = filteredList;
				results.count = filteredList.size();
				return results;
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Both branches replace mFriendsList and notify observers. The filtered list holds
			// only matches from a fresh getFriendsList_ result.
			if (constraint.length() == 0 ) {
				mFriendsList = getListForProvider();
			} else {
				mFriendsList = (List<GenbandContactDataObject>) results.values;
			}

			notifyObserver(new INotificationAction<IGenbandContactCtrlObserver>() {
				@Override
				public void execute(IGenbandContactCtrlObserver observer) {
					observer.onFriendsContactListUpdated();
				}
			});
		}

		@Override
		public Filter getFilter() {
			return this;
		}
	}


	public class GbDirectoryDataProvider implements ISimpleDataProvider<GenbandContactDataObject> {

		/**
		 * Keeps a copy of mDirectorySearchData made at construction or updateList, so the list it
		 * hands out changes only on the next refresh.
		 */
		private List<GenbandContactDataObject> mSearchList = getListForProvider();

		@Override
		public Collection<? extends GenbandContactDataObject> getData() {
			return mSearchList;
		}

		@Override
		public GenbandContactDataObject getItemAt(int idx) {
			return mSearchList.get(idx);
		}

		@Override
		public void clean() {
		}

		public void updateList(){
			mSearchList = getListForProvider();
		}

		private List<GenbandContactDataObject> getListForProvider(){


			// Copies by index into a list presized to the current size.
			final int count = mDirectorySearchData.size();
			final List<GenbandContactDataObject> list = new ArrayList<GenbandContactDataObject>(count);
			for (int i=0; i<count; i++) {
				list.add(mDirectorySearchData.get(i));
			}

			return list;
		}
	}

	/**
	 * Posts the notification to the main thread, so observers receive onDisplayMessage there
	 * whatever thread calls this.
	 */
	private void fireOnDisplayMessage(final String title, final String msg){

		Threading.executeOnMainThread(new Runnable(){
			@Override
			public void run() { 

				notifyObserver(new INotificationAction<IGenbandContactCtrlObserver>(){
					public void execute( IGenbandContactCtrlObserver pObserver ) {
						pObserver.onDisplayMessage(title, msg);
					}

				});

			}
		});
	}

}
