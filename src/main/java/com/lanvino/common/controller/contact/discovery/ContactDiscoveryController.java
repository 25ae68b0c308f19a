/*
 * Keeps a map from local contact ids to discovered numbers, and keeps it current by running a
 * loading task and a sync task, merging server results and saving them to a file. onStartCtrl
 * registers observers, and onReadyCtrl calls initialize, which starts the refresh timer, restores
 * the saved map and requests a contacts reload. The two scheduling flags decide whether runTask
 * starts a task or cancels a running one, leaving the restart to onOperationCanceled or
 * onSyncCompleted. The protected accessors expose the shared state (contacts cache, delta,
 * cookies, paging counters, discovered map) under this object's monitor.
 */
package com.lanvino.common.controller.contact.discovery;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.DialPlanHelper;
import com.lanvino.common.controller.accounts.DialPlanHelper.DialPlan;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.discovery.ContactDiscoverySyncThread.Number;
import com.lanvino.common.controller.contact.local.ContactsObserver;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class ContactDiscoveryController extends RCtrlBase<IContactDiscoveryCtrlObserver, IContactDiscoveryCtrlActions> 
		implements IAccountsCtrlObserver, IContactDiscoveryCtrlActions, IContactDiscoveryCtrlObserver, ContactsObserver.ContactsChangeListener, IContactsCtrlObserver {
	
	/**
	 * Each constant prints as its declared name; for example, EDIT gives "EDIT".
	 */
	protected enum EDeltaType {
		DELETE, EDIT, ADD;
		@Override
		public String toString() {
			return name();
		}
	}
	
	/**
	 * Commands for runTask: RELOAD_CONTACTS drives the loading task and SYNCHRONIZE drives the
	 * sync task.
	 */
	public enum ECommand {
		RELOAD_CONTACTS, SYNCHRONIZE;
	}
	
	private final String LOG_TAG = "ContactDiscoveryController";
	
	private IController mController;
	private Context mAppContext;
	/**
	 * Created on first use by getDiscovered; onAccountsChanged replaces it with an empty array
	 * when discovery data is reset.
	 */
	private SparseArray<Number> mDiscovered;
	/**
	 * mergeLists removes the entries that the server has handled, and onSyncNeeded only starts a
	 * sync while this set holds any entries.
	 */
	private Set<ContactPair> mDelta;
	private Object mLock;
	private Header[] mCookies;
	private ISettingsCtrlActions mSettings;
	private IAccountsCtrlActions mAccounts;
	private Account mDiscoveryAccount;
	private ContactsObserver mContactsObserver;
	
	/**
	 * Maps a number string to every contact id that carries it, so one discovered number can mark
	 * several contacts in mergeLists.
	 */
	private Map<String, HashSet<Integer>> mContactsCache;
	
	/**
	 * Starts true, so runTask(SYNCHRONIZE) starts nothing until a caller clears it; the timer,
	 * onSyncNeeded and onSyncCompleted clear it just before asking for a sync, and cancelling a
	 * running sync sets it again.
	 */
	private boolean mIsSyncScheduled = true;
	/**
	 * While true, runTask starts no new load; it is set when a running load is cancelled, and
	 * onOperationCanceled or onSyncCompleted clears it and reloads.
	 */
	private boolean mIsLoadingScheduled = false;
	/**
	 * -1 means no batched sync is in progress; the refresh timer only syncs in that state.
	 */
	private int mCurrentPage = -1;
	/**
	 * -1 means no count is known; onSyncCompleted treats 0 or less with an empty delta as done.
	 */
	private int mRemainingContacts = -1;
	
	private ContactDiscoveryLoadingThread mLoadingThread;
	private ContactDiscoverySyncThread mSyncThread;
	
	private Timer mRefresher;
	private TimerTask mScheduledRefresh;
	
	/**
	 * mSettings must be assigned here before isDiscoveryEnabled is called, because that method
	 * reads it without a null check; onDestroyCtrl undoes each registration made here.
	 */
	@Override
	public void onStartCtrl(IController aController, Context aContext) {
		mAppContext = aController.getContext();
		mController = aController;
		mSettings = aController.getSettingsCtrl().getEvents();
		mAccounts = aController.getAccountsCtrl().getEvents();
		mContactsObserver = ContactsObserver.register(mAppContext);
		mController.getContactsCtrl().getObservable().attachObserver(this);
		mController.getAccountsCtrl().getObservable().attachObserver(this);
		// Subscribes this object to the contact discovery controller's observable, so it receives
		// the onSyncNeeded and onSyncCompleted notifications.
		mController.getContactDiscoveryCtrl().getObservable().attachObserver(this);
		mContactsObserver.addContactsChangeListener(this);
	}
	
	@Override
	public void onReadyCtrl() {
		if (isDiscoveryEnabled()) {	
			initialize();
		}
	}
	
	@Override
	public void onDestroyCtrl() {
		mController.getContactsCtrl().getObservable().detachObserver(this);
		mController.getAccountsCtrl().getObservable().detachObserver(this);
		mController.getContactDiscoveryCtrl().getObservable().detachObserver(this);
		mContactsObserver.unregister();
		
		// Running tasks are cancelled with interruption and the timer is stopped, so no load, sync
		// or refresh continues after teardown.
		if (mLoadingThread != null)
			mLoadingThread.cancel(true);
		
		if (mSyncThread != null)
			mSyncThread.cancel(true);
		
		if (mRefresher != null)
			mRefresher.cancel();
	}
	
	/**
	 * 
	 * @return true if Contact Discovery is enabled. False if not.
	 */
	public boolean isDiscoveryEnabled() {
		return mSettings.getBool(ESetting.FeatureContactDiscovery);
	}
	
	/**
	 * Starts the refresh timer (if discovery is enabled), attempts to restore
	 * previously cached discovery data from file and reloads the contacts.
	 */
	public synchronized void initialize() {
		if (isDiscoveryEnabled()) {
			startTimer();
		}
		
		// The saved map is read even when discovery is disabled; runTask then ignores the reload.
		boolean isDataRestored = readDiscoveredFromFile();
		
		if (isDataRestored) {
			Log.i(LOG_TAG, "Restored data from file");
		}
		
		runTask(ECommand.RELOAD_CONTACTS);
	}
	
	/**
	 * Replaces any earlier Timer and task, then schedules one single run interval + 1000 ms later.
	 * For example, an interval of 60000 gives a run after about 61 s. The task calls startTimer
	 * again at its end, so refreshes form a chain of one-shot runs rather than a fixed-rate
	 * schedule.
	 */
	private void startTimer() {
		if (mSettings != null) {
			long interval = mSettings.getLong(ESetting.ContactDiscoveryRefreshInterval);
			
			if (mRefresher != null) {
				mRefresher.cancel();
				mRefresher.purge();
			}
			
			if (mScheduledRefresh != null) {
				mScheduledRefresh.cancel();
			}
			
			mScheduledRefresh = new TimerTask() {
				
				@Override
				public void run() {
					Log.i(LOG_TAG, "Auto-refresh initiated");
					if (getCurrentPage() == -1) { // no batched sync in progress
						// The flag is cleared and the sync requested while holding this object's
						// monitor, the same lock runTask holds, so no other caller can set the
						// flag in between.
						synchronized (ContactDiscoveryController.this) {
							mIsSyncScheduled = false;
							runTask(ECommand.SYNCHRONIZE);
						}
					} else {
						Log.d(LOG_TAG, "Auto-refresh is disabled because the server is in batch mode");
					}
					
					// Runs inside the old Timer's thread; cancelling that Timer from its own task
					// lets the current run finish, and later runs belong to the new daemon Timer.
					startTimer();
				}
			};
			
			// A daemon Timer thread does not keep the process alive.
			mRefresher = new Timer(true);
			mRefresher.schedule(mScheduledRefresh, interval + 1000);
		}
	}
	
	/**
	 * Method used to run loading and sync of contact discovery information.
	 * @param cmd ECommand value is used to choose which task to run. 
	 *  See ECommand enums for possible values.
	 */
	protected synchronized void runTask(ECommand cmd) {
		if (isDiscoveryEnabled()) {
			switch (cmd) {
			case RELOAD_CONTACTS:
				if (mLoadingThread != null && !mLoadingThread.isCancelled() && mLoadingThread.getStatus() != AsyncTask.Status.FINISHED) {
					mIsLoadingScheduled = true;
					mLoadingThread.cancel(true);
					mLoadingThread = null;
				} else if (!mIsLoadingScheduled) {
					mLoadingThread = new ContactDiscoveryLoadingThread(this, mAppContext);
					mLoadingThread.execute((Void) null);
				}
				break;
			case SYNCHRONIZE:
				if (mSyncThread != null && !mSyncThread.isCancelled() && mSyncThread.getStatus() != AsyncTask.Status.FINISHED) {
					mIsSyncScheduled = true;
					mSyncThread.cancel(true);
					mSyncThread = null;
				} else if (!mIsSyncScheduled) {
					mSyncThread = new ContactDiscoverySyncThread(this, mSettings);
					mSyncThread.execute((Void) null);
				}
				break;
			}
		}
	}
	
	/**
	 * Lazily created lock object.
	 * @return Lock object
	 */
	protected synchronized Object getLock() {
		if (mLock == null) {
			mLock = new Object();
		}
		return mLock;
	}
	
	protected synchronized void setContactsCache(Map<String, HashSet<Integer>> aContacts) {
		mContactsCache = aContacts;
	}
	
	protected synchronized Map<String, HashSet<Integer>> getContactsCache() {
		return mContactsCache;
	}
	
	protected synchronized void setDelta(Set<ContactPair> aDelta) {
		mDelta = aDelta;
	}
	
	protected synchronized Set<ContactPair> getDelta() {
		return mDelta;
	}
	
	protected synchronized SparseArray<Number> getDiscovered() {
		if (mDiscovered == null) {
			mDiscovered = new SparseArray<Number>();
		}
		return mDiscovered;
	}
	
	protected synchronized void setDiscovered(SparseArray<Number> aDiscovered) {
		mDiscovered = aDiscovered;
	}
	
	protected synchronized void setCookies(Header[] aCookies) {
		mCookies = aCookies;
	}
	
	protected synchronized Header[] getCookies() {
		return mCookies;
	}
	
	protected synchronized Account getAccount() {
		return mDiscoveryAccount;
	}
	
	/**
	 * Picks the first account with CdEnabled, or none, and writes FeatureContactDiscovery to
	 * match, so isDiscoveryEnabled follows the accounts. It is skipped entirely while mAccounts or
	 * mSettings is null.
	 */
	protected synchronized void checkForDiscovery() {
		if (mAccounts != null && mSettings != null) {
			Account account = null;
			if (mAccounts.getAccountsSize() > 0) {
				for (Account a : mAccounts.getAccounts()) {
					if (a.getBool(EAccSetting.CdEnabled)) {
						account = a;
						break;
					}
				}
			}
			mDiscoveryAccount = account;
			boolean enabled = mDiscoveryAccount == null ? false : mDiscoveryAccount.getBool(EAccSetting.CdEnabled);
			mSettings.set(ESetting.FeatureContactDiscovery, enabled);
		}
	}
	
	protected synchronized int getCurrentPage() {
		return mCurrentPage;
	}
	
	protected synchronized void setCurrentPage(int aCurrentPage) {
		mCurrentPage = aCurrentPage;
	}
	
	protected synchronized int getRemainingContacts() {
		return mRemainingContacts;
	}
	
	protected synchronized void setRemainingContacts(int aRemainingContacts) {
		mRemainingContacts = aRemainingContacts;
	}
	
	/**
	 * Returns the input unchanged when it is null or blank, or when no discovery account is
	 * selected.
	 */
	protected synchronized String applyDialPlan(String aNumber) {
		String app = aNumber;
		if (aNumber != null && !aNumber.trim().isEmpty() && mDiscoveryAccount != null) {
			app = DialPlanHelper.applyDialPlan(aNumber, mDiscoveryAccount);
		}
		return app;
	}
	
	/**
	 * Changes nothing and returns false unless all three sets are non-null, revision is at least 0
	 * and the contacts cache is loaded. It stores the revision, removes the entries of contacts
	 * whose number is in addToRemoteList, marks each contact holding a number of aRemoteList,
	 * drops the handled delta and saves. Removal runs first, so a number found in both sets ends
	 * up discovered. For example, if the cache maps "123" to {4, 7}, then ids 4 and 7 map to that
	 * Number. The file write gives the return value.
	 */
	protected synchronized boolean mergeLists(Set<Number> aRemoteList, Set<Number> addToRemoteList, 
			Set<ContactPair> aRemoveDeltaList, long revision) {
		boolean success = false;
		if (aRemoteList != null && addToRemoteList != null && aRemoveDeltaList != null && revision >= 0 && mContactsCache != null) {			
			mSettings.set(ESetting.ContactDiscoveryLocalRevision, revision);
			for (Number n : addToRemoteList) {
				Set<Integer> ids = mContactsCache.get(n.num);
				if (ids != null) {
					for (int id : ids) {
						getDiscovered().remove(id);
					}
				}
			}
			
			for (Number n : aRemoteList) {
				Set<Integer> ids = mContactsCache.get(n.num);
				if (ids != null) {
					for (int id : ids) {
						getDiscovered().put(id, n);
					}
				}
			}
			
			if (mDelta != null) {
				mDelta.removeAll(aRemoveDeltaList);
			}
			success = writeDiscoveredToFile();
			
		}
		
		return success;
	}
		
	/**
	 * Reads lines until end of file or the first blank line, then adds entries to the current map
	 * without clearing it. If the line count is not a multiple of three, items.get throws, the
	 * method returns false, and entries already added stay in the map.
	 */
	private synchronized boolean readDiscoveredFromFile() {
		boolean success = false;
		try {
			Context context = mController.getContext();
			BufferedReader reader = new BufferedReader(new FileReader(Factories.getIOFactory().newFile(
					context.getFilesDir(), "DiscoveryContacts.dsc")));
			String line = reader.readLine();
			List<String> items = new ArrayList<String>();
			while (line != null && !line.trim().isEmpty()) {
				items.add(line.trim());
				line = reader.readLine();
			}
			reader.close();	
			
			// entries are stored as three lines each: id, number, aor
			for (int i = 0; i < items.size(); i++) {
				// Together with the loop's own increment, i advances by three per entry: items 0,
				// 1 and 2 form the first entry, and the next entry starts at 3.
				int id = Integer.parseInt(items.get(i++));
				String num = items.get(i++);
				String aor = items.get(i);
				getDiscovered().put(id, new Number(num, aor));
			}
			success = true;
		} catch (FileNotFoundException e) {
			success = false;
			Log.w(LOG_TAG, "File not found");
		} catch (Exception e) {
			success = false;
			Log.w(LOG_TAG, "Something went wrong - ", e);
		}
		return success;
	}
	
	private synchronized void deleteFile() {
		try {
			mController.getContext().deleteFile("DiscoveryContacts.dsc");
		} catch (Exception e) {
			Log.d(LOG_TAG, "Could not delete the storage file.", e);
		}
	}
	
	/**
	 * Deletes the old file and writes the whole map again, with id, number and aor each on its own
	 * line, in the layout that readDiscoveredFromFile parses. The trim drops the final newline,
	 * and an empty map writes empty content.
	 */
	private synchronized boolean writeDiscoveredToFile() {
		boolean success = false;
		try {
			deleteFile();
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < getDiscovered().size(); i++) {
				int id = getDiscovered().keyAt(i);
				Number n = getDiscovered().get(id);
				b.append(id).append("\n").append(n.num).append("\n").append(n.aor).append("\n");
			}
			String str = b.toString().trim();
			OutputStream os = Factories.getIOFactory().openOutputStream(mController.getContext(), "DiscoveryContacts.dsc", 0);
			os.write(str.getBytes());
			os.close();
			success = true;
		} catch (Exception e) {
			success = false;
			Log.w(LOG_TAG, "Error while writing to file - ", e);
		}
				
		return success;
	}

	@Override
	public boolean isDiscoveryContact(int aId) {
		return getDiscoveryNumber(aId) != null;
	}

	@Override
	public Number getDiscoveryNumber(int aId) {
		return getDiscovered().get(aId);
	}
	
	/**
	 * A cancelled sync restarts only if one was pending, and only through onSyncNeeded, which also
	 * needs a non-empty delta. A cancelled load restarts only if no sync is pending, and its flag
	 * is cleared first so that runTask takes the branch that creates a task.
	 */
	protected void onOperationCanceled(AsyncTask<Void, Void, Boolean> task) {
		if (task instanceof ContactDiscoverySyncThread) {
			if (mIsSyncScheduled) {
				onSyncNeeded();
			}
		} else if (task instanceof ContactDiscoveryLoadingThread) {
			if (mIsLoadingScheduled && !mIsSyncScheduled) {
				mIsLoadingScheduled = false;
				runTask(ECommand.RELOAD_CONTACTS);
			}
		}
	}
	
	@Override
	public synchronized void onSyncNeeded() {
		if (mDelta != null && mDelta.size() > 0) {
			mIsSyncScheduled = false;
			runTask(ECommand.SYNCHRONIZE);
		}
	}
	
	@Override
	public synchronized void onSyncCompleted() {
		int deltaSize = mDelta == null ? 0 : mDelta.size();
		int discoveredSize = mDiscovered == null ? 0 : mDiscovered.size();
		
		if (mIsLoadingScheduled && !mIsSyncScheduled) {
			mIsLoadingScheduled = false;
			mIsSyncScheduled = false;
			runTask(ECommand.RELOAD_CONTACTS);
		} else if (mIsSyncScheduled && getRemainingContacts() == -1) {
			onSyncNeeded();
		} else if (getRemainingContacts() <= 0 && deltaSize <= 0) { // finished with batches, empty delta =  finish off
			setCurrentPage(-1);
			setRemainingContacts(-1);
			setCookies(null);
			Log.i(LOG_TAG, "Sync finished! Current delta: " 
					+ deltaSize + ", discovered: " + discoveredSize);
		} else { // need to keep syncing
			mIsSyncScheduled = false;
			runTask(ECommand.SYNCHRONIZE);
		}
	}
	
	@Override
	public void onAccountsChanged(AccountsChangeInfo aChangeInfo) {
		boolean before = isDiscoveryEnabled();
		List<DialPlan> oldPlan = DialPlanHelper.getAllDialPlans(mDiscoveryAccount);
		checkForDiscovery();
		boolean after = isDiscoveryEnabled();
		List<DialPlan> newPlan = DialPlanHelper.getAllDialPlans(mDiscoveryAccount);
		boolean plansEqual = oldPlan.containsAll(newPlan) && newPlan.containsAll(oldPlan);
		if (after) {
			int maxEntries = mDiscoveryAccount.getInt(EAccSetting.CdPageSize);
			long refreshInterval = mDiscoveryAccount.getLong(EAccSetting.CdRefreshTime);
			String baseUrl = mDiscoveryAccount.getStr(EAccSetting.CdServiceUrl);
			mSettings.set(ESetting.FeatureContactDiscovery, true);
			mSettings.set(ESetting.ContactDiscoveryMaxEntries, maxEntries);
			mSettings.set(ESetting.ContactDiscoveryRefreshInterval, refreshInterval);
			mSettings.set(ESetting.ContactDiscoveryUrl, baseUrl);
			
			if (!before) {
				initialize();
			}
		} 
		
		//removes discovery contacts if not enabled, otherwise removes them if the dial plans have changed
		if (!after || !plansEqual) {
			
			// Clears all discovery state, the local revision and the saved file together, so a
			// later restore cannot bring back results built under the old account or dial plans.
			setContactsCache(null);
			setCurrentPage(-1);
			setCookies(null);
			setDelta(null);
			setDiscovered(new SparseArray<Number>());
			setRemainingContacts(-1);
			mSettings.set(ESetting.ContactDiscoveryLocalRevision, 0);
			deleteFile();
		}
		onContactListChanged();
	}
	
	@Override
	/**
	 * Called when the contact list changes; reloads the contacts.
	 */
	public void onContactListChanged() {
		Log.i(LOG_TAG, "onContactListChanged(). Scheduled loading? [" + mIsLoadingScheduled + "]");
		mIsLoadingScheduled = false;
		runTask(ECommand.RELOAD_CONTACTS);
	}
	
	@Override
	public void onContactsChange() {
		Log.i(LOG_TAG, "onContactsChange()");
		onContactListChanged();
	}
	
	@Override
	public void onAccountStatusChanged(Account aAccount) {}

	@Override
	public void onPrimaryAccountChanged(Account aAccount) {}
	
	@Override
	public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {}


	@Override
	public IContactDiscoveryCtrlActions getEvents() {
		return this;
	}
	
	protected void fireOnSyncNeeded(){ 
		notifyObserver(new INotificationAction<IContactDiscoveryCtrlObserver>() {
        	public void execute(IContactDiscoveryCtrlObserver obs) { obs.onSyncNeeded(); }});
	}
	
	protected void fireOnSyncCompleted(){ 
		notifyObserver(new INotificationAction<IContactDiscoveryCtrlObserver>() {
        	public void execute(IContactDiscoveryCtrlObserver obs) { obs.onSyncCompleted(); }});
	}

	@Override
	public void onPhoneNumberListUpdated() {
	}

	@Override
	public void onContactDeleted() {
	}

}
