/*
 * Keeps an in-memory copy of the device address book and answers contact, phone-number, photo,
 * favourite and group queries from it. A ContactAsyncTask rebuilds the sorted contact list from
 * the contacts provider and fills the display-name trie and the id-to-contact map. Its main-thread
 * completion, handleContactsUpdated, either restarts the load if a change arrived meanwhile or
 * publishes the list and starts PhoneNumberAsyncTask. That task reads every phone and SIP data
 * row, plus the soft phones in ContactsDB, into a phone-number trie and four side maps keyed by
 * data id, which the number lookups read. Provider changes reach onContactsChange through
 * ContactsObserver, and mUpdateComplete with mContactChanged keep reloads to one at a time, with
 * one more run for changes that arrive during a reload. A single background thread fills a
 * 100-entry photo cache around the scroll position passed to loadPhotos.
 */
package com.lanvino.common.controller.contact.local;

import android.Manifest.permission;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactDataBase;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.contact.local.data.PhoneNumber.EPhoneNumberType;
import com.lanvino.common.controller.nabsync.NabSyncAccountUtil;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.suainterface.TrieWrapperWrapper;
import com.lanvino.common.suainterface.jni.PhoneNumberData;
import com.lanvino.common.suainterface.jni.c_vector_char;
import com.lanvino.common.suainterface.jni.c_vector_int;
import com.lanvino.common.suainterface.jni.c_vector_long;
import com.lanvino.common.suainterface.jni.c_vector_pair_long_char;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.common.util.internal.Tracer;
import com.lanvino.common.util.phone.PhoneNumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

/**
 * The controller is also its own events interface, since getEvents returns this, and it receives
 * provider change callbacks from ContactsObserver.
 */
public class ContactsController extends RCtrlBase<IContactsCtrlObserver, IContactsCtrlEvents>
												implements ContactsObserver.ContactsChangeListener, IContactsCtrlEvents
{
	private static final String			TAG = "ContactsController";

	/**
	 * Taken from the controller in onStartCtrl rather than from the context argument; every
	 * provider query and every ContactsDB here uses it.
	 */
	private Context 					mContext;
	private IController 				mController;
	
	/**
	 * Settings are read on each use, so changes to display order, sort order, URI domain display
	 * or phonetic sorting take effect on the next reload or lookup.
	 */
	private ISettingsCtrlActions	 	mSettingsCtrl;
	/**
	 * The provider URI whose rows decide which contacts get listed; onStartCtrl picks it by API
	 * level.
	 */
	private Uri 						mUri;
	/**
	 * Static so getCachedPhoto can read it without an instance. It is keyed by contact id and
	 * capped at 100 bitmaps, and loadPhotos creates it on a forced reload or for position -1.
	 */
	private static CachedMap<Integer, Bitmap> mCachedMapOfContactPhotos;

	/**
	 * Cursor over the listed contacts; setting it to null forces the next list build to query the
	 * provider again.
	 */
	private Cursor 						mContactsCursor;
	private String 						mFilterText;
	private static Bitmap 				mDefaultAvatar;	
	/**
	 * Static so getContactAccount can hand it out; it stays null unless the sync feature setting
	 * is on and an account is found.
	 */
	private static NabSyncAccountUtil.ContactAccount mContactAccount = null;
	/**
	 * The last scroll position loadPhotos saw; -2 means none yet, so the first scroll event counts
	 * as scrolling down.
	 */
	private int							mLastPos				= -2;
	/**
	 * Set by loadPhotos(int, boolean) and consumed by the next loadPhotos(int), which rebuilds the
	 * cache and clears the flag.
	 */
	private boolean						mReloadPhotos			= false;
	/**
	 * The single photo loader. It is read and replaced only while holding the controller's
	 * monitor, and the thread clears it itself once its queue runs dry.
	 */
	private LoadContactPhotoThread		mLoadContactPhotoThread	= null;
	
	/**
	 * The column the list name is read from; the list query switches it to the display name or to
	 * a sort-key column, depending on phonetic sorting and display order.
	 */
	private String						mDisplayColumn			= "display_name";
	/**
	 * False while a ContactAsyncTask is running; every method that starts one checks it, so at
	 * most one list reload runs at a time.
	 */
	private boolean						mUpdateComplete			= true;
	/**
	 * Records a reload request that arrived during a reload, so that handleContactsUpdated starts
	 * one more reload instead of publishing the stale list.
	 */
	private boolean						mContactChanged			= false;

	/**
	 * The sorted master list. The positions in it are what mContactIds, the display-name trie and
	 * the photo queue items refer to.
	 */
	private ArrayList<ContactData>		mContacts;
	/**
	 * Holds LoadTask's result between doInBackground and onPostExecute, where it is copied into
	 * mContacts and emptied.
	 */
	private ArrayList<ContactData>		mContactsClone;
	
	//New structure for contacts
	private TrieWrapperWrapper 			mContactDisplayNames = null;
	/**
	 * The contact id for each list index used by the display-name trie; searchContacts maps trie
	 * hits back to ids through it.
	 */
	private int[] 						mContactIds = new int[0];
	
	//New structure for contact data
	private SparseArray<ContactData>	mContactIdToContactData = new SparseArray<ContactData>();
	
	//New structure for phone numbers
	private TrieWrapperWrapper 			mPhoneNumbers = null;
	/**
	 * Maps a phone or SIP data row id, or a soft phone's data id, to the contact that owns it.
	 */
	private LongSparseArray<Integer>	mPhoneDataIDToContactID = new LongSparseArray<Integer>();
	/**
	 * The reverse map: every data id of a contact, in cursor order with the soft phones appended
	 * after.
	 */
	private SparseArray<ArrayList<Long>> 	mContactIDToPhoneDataID = new SparseArray<ArrayList<Long>>();
	/**
	 * The phone type for each data id; readers use 0 when none is stored.
	 */
	private LongSparseArray<Integer>	mPhoneDataIDToSubtype = new LongSparseArray<Integer>();
	/**
	 * The custom label for each data id, stored only when it is not empty.
	 */
	private LongSparseArray<String>		mPhoneDataIDToLabel = new LongSparseArray<String>();
	
	
	/**
	 * Cleared when a background update starts, and set once a list build finishes or finds nothing
	 * to load.
	 */
	private boolean 					cursorLoaded = false;
	private ArrayList<ContactData> 		mSearchContacts;
	/**
	 * True from the start of ContactAsyncTask's background work until its main-thread completion
	 * runs.
	 */
	private boolean 					mUpdateInProgress = false;
	/**
	 * Guards mContacts, mGroupsFilteredContacts and the cursor-to-contact conversion. It is
	 * created in onStartCtrl, so nothing that locks on it may run before then.
	 */
	private Object						lock;
	/**
	 * Serialises building the list, the display-name trie and the id map between ContactAsyncTask
	 * and LoadTask.
	 */
	private Object						mConvertLock;
	/**
	 * The running LoadTask. ContactAsyncTask cancels it before rebuilding, and
	 * requestContactsUpdate starts a new one only after it has finished.
	 */
	private AsyncTask<Void, Void, List<ContactData>> mTask;
	//Used to update phone numbers in a background thread.
	private AsyncTask<Void, Void, Void> mPhoneNumberAsyncTask;
	
	/**
	 * Cleared when a LoadTask starts, and set once there is nothing left to load or the task is
	 * cancelled.
	 */
	private boolean						allContactsSentToUI;
	/**
	 * Read from settings at the start of each ContactAsyncTask; it decides the query projection,
	 * the source of the sort keys and the grouping in convertCursorToList.
	 */
	private boolean 						mUsePhoneticNames = false;
	/**
	 * The contacts flagged as favourite, in list order; getFavourites hands out a shallow clone.
	 */
	private ArrayList<ContactData>		mFavourites;
	/**
	 * Favourite ids read only when sort keys come from the contact sort-key columns;
	 * convertCursorToList rebuilds the set each time.
	 */
	private HashSet<Integer>			mFavouriteIds;
	
	// used to sort contacts by japanese kana
	private final String 				mHiragana =  
			"\u3040\u3041\u3042\u3043\u3044\u3045\u3046\u3047\u3048\u3049\u304a\u304b\u304c\u304d\u304e\u304f\u3050\u3051\u3052\u3053\u3054\u3055\u3056\u3057\u3058\u3059\u305a\u305b\u305c\u305d\u305e\u305f\u3060\u3061\u3062\u3063\u3064\u3065\u3066\u3067\u3068\u3069\u306a\u306b\u306c\u306d\u306e\u306f\u3070\u3071\u3072\u3073\u3074\u3075\u3076\u3077\u3078\u3079\u307a\u307b\u307c\u307d\u307e\u307f\u3080\u3081\u3082\u3083\u3084\u3085\u3086\u3087\u3088\u3089\u308a\u308b\u308c\u308d\u308e\u308f\u3090\u3091\u3092\u3093\u3094\u3095\u3096\u3097\u3098\u3099\u309a\u309b\u309c\u309d\u309e\u309f";
	/**
	 * Joined with the other two kana strings in convertCursorToList; a contact whose primary sort
	 * key starts with any of their characters goes into the first phonetic group.
	 */
	private final String				mKatakana = 
			"\u30a0\u30a1\u30a2\u30a3\u30a4\u30a5\u30a6\u30a7\u30a8\u30a9\u30aa\u30ab\u30ac\u30ad\u30ae\u30af\u30b0\u30b1\u30b2\u30b3\u30b4\u30b5\u30b6\u30b7\u30b8\u30b9\u30ba\u30bb\u30bc\u30bd\u30be\u30bf\u30c0\u30c1\u30c2\u30c3\u30c4\u30c5\u30c6\u30c7\u30c8\u30c9\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d0\u30d1\u30d2\u30d3\u30d4\u30d5\u30d6\u30d7\u30d8\u30d9\u30da\u30db\u30dc\u30dd\u30de\u30df\u30e0\u30e1\u30e2\u30e3\u30e4\u30e5\u30e6\u30e7\u30e8\u30e9\u30ea\u30eb\u30ec\u30ed\u30ee\u30ef\u30f0\u30f1\u30f2\u30f3\u30f4\u30f5\u30f6\u30f7\u30f8\u30f9\u30fa\u30fb\u30fc\u30fd\u30fe\u30ff";
	// hankaku or 半角 (half-width)
	private final String				mHankakuKana = 
			"\uff61\uff62\uff63\uff64\uff65\uff66\uff67\uff68\uff69\uff6a\uff6b\uff6c\uff6d\uff6e\uff6f\uff70\uff71\uff72\uff73\uff74\uff75\uff76\uff77\uff78\uff79\uff7a\uff7b\uff7c\uff7d\uff7e\uff7f\uff80\uff81\uff82\uff83\uff84\uff85\uff86\uff87\uff88\uff89\uff8a\uff8b\uff8c\uff8d\uff8e\uff8f\uff90\uff91\uff92\uff93\uff94\uff95\uff96\uff97\uff98\uff99\uff9a\uff9b\uff9c\uff9d\uff9e\uff9f";
	
	
	/**
	 * Must run before any other method. It sets the context, settings, list URI, account and both
	 * locks, and registers this object for provider change callbacks.
	 */
	@Override
	public void onStartCtrl(IController aController, Context aContext)
	{
		mContext = aController.getContext();
		mSettingsCtrl = aController.getSettingsCtrl().getEvents();
		mController = aController;
		
		mContactsCursor = null;
		mFilterText = "";

		// The list URI depends on Utils.isCompatible for JELLY_BEAN_MR2: the generic data table on
		// one side, the contactables view on the other.
		if(!Utils.isCompatible(VERSION_CODES.JELLY_BEAN_MR2))
		{
			mUri = Data.CONTENT_URI;
		}
		else
		{
			mUri = CommonDataKinds.Contactables.CONTENT_URI;
		}

		if(Utils.isTabletApp())
			mDefaultAvatar = Utils.getResourceBitmapDrawable("contact_default_picture").getBitmap();
		
		// Runs after mSettingsCtrl is set, because the account lookup reads a setting.
		initContactAccount();
		mObserver = new ContactsObserver(mContext);
		mObserver.addContactsChangeListener(this);
		
		mContactsCursor = null;
		lock = new Object();
		mConvertLock = new Object();
	}

	@Override
	public void onReadyCtrl()
	{

	}

	@Override
	public void onDestroyCtrl()
	{

	}

	/**
	 * Runs only when the sync feature setting is on. It asks NabSyncAccountUtil for a device
	 * account and, failing that, takes the first AccountManager account of type com.google; with
	 * neither, mContactAccount stays null.
	 */
	private void initContactAccount() 
	{
		if (mSettingsCtrl.getBool(ESetting.FeatureRogersNabSync)) 
		{
			mContactAccount = NabSyncAccountUtil.getContactAccountForDevice(mContext);
			if (mContactAccount == null) 
			{
				Log.e(TAG, "Could not find a device specific contact account.");
				AccountManager accountManager = AccountManager.get(mContext);
				if (accountManager != null) 
				{
					Account[] accounts = accountManager
							.getAccountsByType("com.google");
					if (accounts.length == 0) {
						Log.w(TAG, "No Google accounts exist!");
					} else {
						mContactAccount = new NabSyncAccountUtil.ContactAccount();
						mContactAccount.name = accounts[0].name;
						mContactAccount.type = "com.google";
					}
				}
			}
			if (mContactAccount != null) 
				Log.i(TAG, "Found contact account: name: " + mContactAccount.name + ", type: " + mContactAccount.type);
		}
	}
	
	/**
	 * May return null, either before onStartCtrl or when no account was found.
	 */
	public static NabSyncAccountUtil.ContactAccount getContactAccount() {
		return mContactAccount;
	}

	/**
	 * Reloads the small photo from the provider and stores it even when it is null, so a contact
	 * without a photo still takes a cache slot. Negative ids are ignored.
	 */
	private void cachePhotoForScroll(int aContactId)
	{
		if(aContactId >= 0)
		{
			if(getCachedPhoto(aContactId) != null)
			{
				removePhotoFromCache(aContactId);
			}
			Bitmap pic = loadSmallPictureForContactId(aContactId);

			mCachedMapOfContactPhotos.put(aContactId, pic);
		}
	}

	private void removePhotoFromCache(int aContactId)
	{
		mCachedMapOfContactPhotos.remove(aContactId);
	}

	/**
	 * Stores the flag for the one-argument overload, which clears it again after a reload.
	 */
	@Override
	public void loadPhotos(int aPos, boolean aReload) 
	{
		mReloadPhotos = aReload;
		loadPhotos(aPos);
	}
	
	/**
	 * Handles three cases. A forced reload rebuilds the cache and queues up to 100 rows around
	 * aPos. A position of -1 queues the first 100 rows. Any other position queues one row that
	 * enters a 100-row window and one row that leaves it.
	 */
	@Override
	public void loadPhotos(int aPos) 
	{
		PhotoQueueItem[] queue = null;

		if (mReloadPhotos) 
		{
			mCachedMapOfContactPhotos = new CachedMap<Integer, Bitmap>(100);

			// A window of at most 100 list indexes; with 30 contacts it holds 30.
			queue = new PhotoQueueItem[Math.min(mContacts.size(), 100)];
			// Near the top, the window is the first rows, from 0 up to 99.
			if (aPos < 50) {
				for (int i = 0; i < queue.length; i++) {
					queue[i] = new PhotoQueueItem(i, -1);
				}
			} else if (aPos + 50 > mContacts.size()) {
				// Near the bottom, the window is the last rows: with 500 contacts and aPos 470 it
				// covers rows 400 to 499.
				int start = mContacts.size() - queue.length;
				for (int i = 0; i < queue.length; i++) {
					queue[i] = new PhotoQueueItem(start + i, -1);
				}
			} else {
				// Otherwise the window is 50 rows above aPos and 50 rows from aPos on, so aPos 200
				// queues rows 150 to 249.
				for (int i = 0; i < 50; i++) {
					queue[i] = new PhotoQueueItem(aPos - 50 + i, -1);
					queue[i + 50] = new PhotoQueueItem(aPos + i, -1);
				}
			}
			// Purging replaces any running loader with a fresh thread that holds only this window.
			startThread(queue, true);
			mReloadPhotos = false;
		} 
		else if (aPos == -1) 
		{
			// An existing cache is kept here, so the first rows can reuse bitmaps loaded earlier.
			if (mCachedMapOfContactPhotos == null) {
				mCachedMapOfContactPhotos = new CachedMap<Integer, Bitmap>(100);
			}
			queue = new PhotoQueueItem[Math.min(mContacts.size(), 100)];
			for (int i = 0; i < queue.length; i++) {
				queue[i] = new PhotoQueueItem(i, -1);
			}
			startThread(queue, true);
		} else {
			// Scrolling down: the row 50 below enters and the row 50 above leaves, so aPos 120
			// adds row 170 and drops row 70. An equal position counts as scrolling up, and near
			// either end nothing is queued.
			if (mLastPos == -2 || aPos > mLastPos)
			// Trying to load photos as we scroll down
			{
				mLastPos = aPos;
				if (aPos >= 50 && aPos + 50 < mContacts.size()) {
					queue = new PhotoQueueItem[1];
					queue[0] = new PhotoQueueItem(aPos + 50, aPos - 50);
				}

			} else {
				// Trying to load photos as we scroll up
				mLastPos = aPos;
				if (aPos >= 50 && aPos + 50 < mContacts.size()) {
					queue = new PhotoQueueItem[1];
					// Scrolling up mirrors the down case: aPos 120 adds row 70 and drops row 170.
					queue[0] = new PhotoQueueItem(aPos - 50, aPos + 50);
				}
			}
			if (queue != null) {
				startThread(queue[0]);
			}
		}
	}

	/**
	 * Every thread handoff happens under the controller's monitor, the same one
	 * LoadContactPhotoThread takes when it finds its queue empty and clears the field. A request
	 * therefore either joins a live queue or starts a new thread.
	 */
	private void startThread(PhotoQueueItem[] queue, boolean purgeQueue) {
		synchronized (ContactsController.this) {
			if (mLoadContactPhotoThread == null) {
				mLoadContactPhotoThread = new LoadContactPhotoThread();
				mLoadContactPhotoThread.addToQueue(queue);
				mLoadContactPhotoThread.start();
			} else if (purgeQueue) {
				// The old thread is told to stop, interrupted and emptied before a new thread
				// takes the queue; any item it is still holding is skipped, because
				// shouldStopThread is checked before loading.
				mLoadContactPhotoThread.setShouldStopThread(true);
				mLoadContactPhotoThread.interrupt();
				mLoadContactPhotoThread.clearQueue();
				mLoadContactPhotoThread = null;
				mLoadContactPhotoThread = new LoadContactPhotoThread();
				mLoadContactPhotoThread.addToQueue(queue);
				mLoadContactPhotoThread.start();
			} else {
				mLoadContactPhotoThread.addToQueue(queue);
			}
		}
	}
	
	/**
	 * Never purges: a single scroll item is appended to the running loader's queue, or starts a
	 * loader when there is none.
	 */
	private void startThread(PhotoQueueItem queue) 
	{
		synchronized (ContactsController.this) 
		{
			if (mLoadContactPhotoThread == null) 
			{
				mLoadContactPhotoThread = new LoadContactPhotoThread();
				mLoadContactPhotoThread.addToQueue(queue);
				mLoadContactPhotoThread.start();
			} else 
			{
				mLoadContactPhotoThread.addToQueue(queue);
			}
		}
	}

	/**
	 * Returns null for ids of zero or below and before any cache exists; a hit also refreshes the
	 * entry's age in the access-ordered map.
	 */
	public static Bitmap getCachedPhoto(int aContactId)
	{
		if(aContactId > 0  && mCachedMapOfContactPhotos != null)
		{
			return mCachedMapOfContactPhotos.get(aContactId);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The controller serves as its own events interface.
	 */
	@Override
	public IContactsCtrlEvents getEvents() 
	{
		return this;
	}

	/**
	 * Posts the same runnable instance every time, so observers hear about list changes on the
	 * main thread.
	 */
	private void notifyOnContactsChange()
	{
		Threading.executeOnMainThreadWithRemoveCallbacks(mNotifierRunnable);
	}
	
	private Runnable mNotifierRunnable= new Runnable()
	{
		@Override
		public void run()
		{
			fireOnContactListChanged();
		}
	};

	/**
	 * Queries the contact's data rows, builds base data from the first row and adds the favourite
	 * flag from ContactsDB. It returns null for negative ids, missing permission or no rows; a
	 * ContactsDB failure is only logged and the flag is not set.
	 */
	@Override
	public ContactDataBase getBaseContactById(int aId) 
	{
		ContactDataBase data = null;
		Cursor cursor = getContactCursorByID(aId);
		try
		{
			if(cursor != null && cursor.moveToFirst())
			{
				data = getBaseContactDataFromCursor(cursor);
	
				if(data != null)
				{
					ContactsDB db = null;
					try
					{
						db = new ContactsDB(mContext);
						data.setFavourite(db.getFavouriteForUser(data.getId()));
					}
					catch (Exception e)
					{
						Log.d(TAG, e.getMessage());
					}
					finally
					{
						if(db != null)
						{
							db.close();
						}
					}
				}
			}
		} finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		return data;
	}

	
	/**
	 * Reads the current row, moving to the first one when the cursor has not been positioned yet.
	 * With a contact_id column, the id comes from it and the raw id from raw_contact_id; otherwise
	 * the row's _id is the contact id and the raw id stays -1.
	 */
	public ContactDataBase getBaseContactDataFromCursor(Cursor aStOriginalContactCursor) 
	{
		ContactDataBase data = null;
		
		if(aStOriginalContactCursor != null && aStOriginalContactCursor.getCount() > 0)
		{
			if(aStOriginalContactCursor.getPosition() == -1)
			{
				aStOriginalContactCursor.moveToFirst();
			}
			
			int id;
			int rawId = -1;
			int columnIndex = aStOriginalContactCursor.getColumnIndex(CommonDataKinds.StructuredName.CONTACT_ID);
			if(columnIndex >= 0)
			{
				id = aStOriginalContactCursor.getInt(columnIndex);
				try
				{
					// If the raw id column is absent, getInt fails on index -1, and the catch
					// keeps rawId at -1.
					columnIndex = aStOriginalContactCursor.getColumnIndex(CommonDataKinds.StructuredName.RAW_CONTACT_ID);
					rawId = aStOriginalContactCursor.getInt(columnIndex);
				}
				catch(Exception e)
				{
					Log.d(TAG, e.toString());
				}
			}
			else
			{
				columnIndex = aStOriginalContactCursor.getColumnIndex(Contacts._ID);
				id = aStOriginalContactCursor.getInt(columnIndex);
			}
			
			data = new ContactDataBase();
			data.setId(id);
			data.setRawContactId(rawId);
			columnIndex = aStOriginalContactCursor.getColumnIndex(Data.DISPLAY_NAME);
			data.setDisplayName(aStOriginalContactCursor.getString(columnIndex));
			
			columnIndex = aStOriginalContactCursor.getColumnIndex(Contacts.PHOTO_ID);
			if(columnIndex >= 0)
			{
				// The contact counts as having a photo when photo_id is not null; with no such
				// column the flag is left unset.
				data.setHasPhoto(aStOriginalContactCursor.getString(columnIndex) != null);
			}
			
		}
		else
		{
			Log.d(TAG, "Sent cursor is NULL or Empty");
		}
		
		return data;
	}
	
	/**
	 * Reads only the map built by the last list load; it returns null for unknown ids and never
	 * queries the provider.
	 */
	@Override
	public ContactData getCachedContactById(int aId)
	{
		return mContactIdToContactData.get(aId, null);
	}
	
	/**
	 * Always queries the provider: first the base data, then phones, the SIP address, names,
	 * company and email. It returns null when the base lookup finds nothing, as it does for id -1.
	 */
	@Override
	public ContactData getContactById(int aId) 
	{
		ContactDataBase base = getBaseContactById(aId);
		ContactData data = getContactDataFromBaseContactData(base);
		
		return data;
	} 

	/**
	 * A recursive binary search by display name, ignoring case, between aLow and aHigh inclusive;
	 * it returns the index of one match or -1. A null display name compares as smaller than aName,
	 * so the search moves right past it.
	 */
	private int searchContacts(String aName, int aLow, int aHigh)
	{
		if(aLow > aHigh)
		{
			return -1;
		}
		else
		{
			int mid = (aLow + aHigh) / 2;
			int comp = -1;
			if(mContacts.get(mid).getDisplayName() != null)
			{
				comp = mContacts.get(mid).getDisplayName().compareToIgnoreCase(aName);
			}
			
			
			if(comp == 0)
			{
				return mid;
			}
			else if(comp > 0)
			{
				return searchContacts(aName, aLow, mid - 1);
			}
			else
			{
				return searchContacts(aName, mid + 1, aHigh);
			}
		}
	}

	/**
	 * Returns the display name of the first data row. It returns an empty string when there is no
	 * row, and whatever the column holds, null included, otherwise.
	 */
	@Override
	public String getContactNameById(int aID) 
	{
		String data = "";
		Cursor cursor = null;

		cursor = getContactCursorByID(aID);
		try
		{
			if(cursor != null && cursor.moveToFirst())
			{
				int column = cursor.getColumnIndex(Data.DISPLAY_NAME);
				data = cursor.getString(column);
			}
		} finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Reads the contact's custom ringtone column. It returns null for negative ids, a missing row,
	 * no ringtone set, or any error during the query.
	 */
	public String getRingTone(int aContactId)
	{
		if(aContactId < 0)
		{
			Log.e(TAG, "getRingTone: Invalid value of contact id " + aContactId);
			return null;
		}
		Uri uri = ContentUris.withAppendedId(
            Contacts.CONTENT_URI, aContactId);
		
		String tone = null;
		Cursor cursor = null;
		
		String[] columns = new String[] {Contacts.CUSTOM_RINGTONE};
		try
		{
			cursor = mContext.getContentResolver().query(uri,  columns, null, null, null);
			if(cursor != null && cursor.moveToFirst())
			{
				int column = cursor.getColumnIndex(Contacts.CUSTOM_RINGTONE);
				tone = cursor.getString(column);
			}
		}
		catch(Exception e) {}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		
		return tone;
	}

	/**
	 * Resolves the number or URI to a contact id first; an unknown number gives -1 and therefore
	 * null.
	 */
	@Override
	public String getRingTone(String aUri)
	{
		int id = getContactID(aUri);
		return getRingTone(id);
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////// CONTACTS ////////////////////////////////////////////////////////////////////////////////	
	@Override
	public synchronized int getContactID(String aPhone)
	{	
		// Tries up to four lookups on type-4 trie entries and returns the contact of the first
		// data id found, or -1. The first try uses the phone controller's lookup form when it can
		// parse the input. The second, depending on ShowUriDomain, uses either the full trimmed
		// input or its part before the @. The third uses the input with + space - ( ) removed, and
		// the fourth, with ShowUriDomain on, the user part stripped the same way. The method is
		// synchronized on the controller, like the photo-thread handoff.
		boolean isUriDomainShow = mSettingsCtrl.getBool(ESetting.ShowUriDomain);
		String lUri = new String(aPhone.trim());
		String lUserExtractedFromUri = new String(aPhone.trim());
		
		// We receive a SIP URI, extract the number part of it
		if(aPhone != null && aPhone.contains("@"))
		{
			lUserExtractedFromUri = Utils.getPartBeforeAtSign(aPhone);
		}
		String lSanitizedUri = sanitizeNumber(lUri);
		String lSanitizedUser = sanitizeNumber(lUserExtractedFromUri);
		
		String adaptedNumber;
		if (aPhone != null && aPhone.trim().length() > 0)
		{
			adaptedNumber = aPhone.trim();
		}
		else 
		{
			adaptedNumber = aPhone;
		}

		// mPhoneNumbers stays null until the first PhoneNumberAsyncTask finishes, so calls made
		// before then return -1.
		if (mPhoneNumbers != null)
		{
			IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
			String aNumber = adaptedNumber;
			// When the phone controller parses the number (country code not -1), the search uses
			// its lookup form, which addPhoneNumber also stores under type 4 for numbers it could
			// parse.
			PhoneNumberData pdt = phoneCtrl.getPhoneNumber(aNumber);
			if(pdt != null && pdt.getCountryCode() > -1)
			{
				aNumber = pdt.getLookupNumber();
			}
			c_vector_long ids = mPhoneNumbers.lookup(aNumber, 4);
			int contactId = -1;
			Integer tmp = null;
			// Several data ids can share a number; the first one with a known contact wins.
			for(int i = 0; ids != null && ids.size() > i; i++)
			{
				tmp = mPhoneDataIDToContactID.get(ids.get(i));
				if(tmp != null)
				{
					contactId = tmp.intValue();
					break;
				}
			}
			if(!isUriDomainShow && -1 == contactId)
			{
				// Not found as given, try using the complete uri then.
				ids = mPhoneNumbers.lookup(lUri, 4);
				for(int i = 0; ids != null && ids.size() > i; i++)
				{
					tmp = mPhoneDataIDToContactID.get(ids.get(i));
					if(tmp != null)
					{
						contactId = tmp.intValue();
						break;
					}
				}
			}
			else if(isUriDomainShow && -1 == contactId)
			{
				// Not found with domain, try using the user part of the uri then.
				ids = mPhoneNumbers.lookup(lUserExtractedFromUri, 4);
				for(int i = 0; ids != null && ids.size() > i; i++)
				{
					tmp = mPhoneDataIDToContactID.get(ids.get(i));
					if(tmp != null)
					{
						contactId = tmp.intValue();
						break;
					}
				}
			}
			if(-1 == contactId)
			{
				// Number was not found as provided or filtered according to ShowUriDomain,
				// try using with special characters removed (last-ditch effort)
				ids = mPhoneNumbers.lookup(lSanitizedUri, 4);
				for(int i = 0; ids != null && ids.size() > i; i++)
				{
					tmp = mPhoneDataIDToContactID.get(ids.get(i));
					if(tmp != null)
					{
						contactId = tmp.intValue();
						break;
					}
				}
				if(isUriDomainShow && -1 == contactId)
				{
					// Still not found, try the user part with special characters removed.
					ids = mPhoneNumbers.lookup(lSanitizedUser, 4);
					for(int i = 0; ids != null && ids.size() > i; i++)
					{
						tmp = mPhoneDataIDToContactID.get(ids.get(i));
						if(tmp != null)
						{
							return tmp.intValue();
						}
					}
				}
			}
			return contactId;
		}
		return -1;
	}
	
	/**
	 * Each string mPhoneNumbers returns for one of the contact's data ids and aFlags becomes one
	 * pair. The contact comes from the cache or, failing that, from the provider. The list is
	 * empty before phone numbers load or when the contact has no data ids.
	 */
	private ArrayList<ContactDataPhoneNumberPair>	getPhoneNumbersForContact(int aContactId, int aFlags)
	{
		ArrayList<ContactDataPhoneNumberPair> ret = new ArrayList<ContactDataPhoneNumberPair>();
		ContactData cont = mContactIdToContactData.get(aContactId, null);
		if(cont == null)
		{
			// The pairs carry this object even when it did not come from the cache; it is null if
			// the provider has no such contact.
			cont = getContactById(aContactId);
		}
		
		if(mPhoneNumbers != null)
		{
			ArrayList<Long> dataIds = mContactIDToPhoneDataID.get(aContactId);
			if(dataIds != null)
			{
				Long dataId;
				PhoneNumber num;
				c_vector_char tmp = null;
				int max = dataIds.size();
				int max2 = 0;
				for(int i = 0; i < max; i++)
				{
					dataId = dataIds.get(i);
					tmp = mPhoneNumbers.get(dataId, aFlags);
					if(tmp != null)
					{
						max2 = (int)tmp.size();
						for(int j = 0; j < max2; j++)
						{
							// The subtype is 0 when the data id has no stored type.
							int subType = mPhoneDataIDToSubtype.get(dataId, 0).intValue();
							num = new PhoneNumber(EPhoneNumberType.ePhoneNumber, subType , tmp.get(j), false, mPhoneDataIDToLabel.get(dataId), dataId);
							ret.add(new ContactDataPhoneNumberPair(cont, num));
						}
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Type 4 is the lookup form, as addPhoneNumber stores it.
	 */
	@Override
	public ArrayList<ContactDataPhoneNumberPair> getPhoneNumbersForContact(int aContactId)
	{
		return getPhoneNumbersForContact(aContactId, 4);
	}
	
	/**
	 * Type 2 is the formatted form, as addPhoneNumber stores it.
	 */
	@Override
	public ArrayList<ContactDataPhoneNumberPair> getFormattedPhoneNumbersForContact(int aContactId)
	{
		return getPhoneNumbersForContact(aContactId, 2);
	}

	/**
	 * Returns the first formatted variant stored for the data id, or null before phone numbers
	 * load or when none is stored.
	 */
	@Override
	public String getFormattedPhoneNumberForDataId(long aId)
	{
		String ret = null;
		if(mPhoneNumbers != null)
		{
			c_vector_char tmp = mPhoneNumbers.get(aId, 2);
			if(tmp != null && tmp.size() > 0)
			{
				ret = tmp.get(0);
			}
		}
		return ret;
	}

	/**
	 * A prefix search in two passes. The first runs on type-4 entries, up to aLimit hits. If room
	 * is left, the second runs on the input with non-digits stripped and type argument -8; when
	 * the input starts with a digit, its keypad letters are first turned into digits. Hits from
	 * both passes are appended in order.
	 */
	@Override
	public ArrayList<ContactDataPhoneNumberPair> searchPhoneNumbers(String aNumber, int aLimit)
	{
		ArrayList<ContactDataPhoneNumberPair> ret = new ArrayList<ContactDataPhoneNumberPair>();
		if(mPhoneNumbers != null)
		{
			c_vector_pair_long_char results;
			results = mPhoneNumbers.prefixWithValue(aNumber, 4, aLimit);
			for(int i = 0; i < results.size(); i++)
			{
				ret.add(createContactDataPhoneNumberPair(Long.valueOf(results.get(i).getFirst()), EPhoneNumberType.ePhoneNumber));
			}
			// The second pass asks only for the room left: with aLimit 10 and 7 hits from the
			// first pass, it asks for 3.
			int limit = aLimit - ret.size();
			if(limit >= 1)
			{
				String lookup = Character.isDigit(aNumber.charAt(0))?PhoneNumberUtils.convertKeypadLettersToDigits(aNumber):aNumber;
				lookup = PhoneNumberUtils.stripNonDigits(lookup);
				if(lookup.length() > 0)
				{
					results = mPhoneNumbers.prefixWithValue(lookup, -8, limit);
					for(int i = 0; i < results.size(); i++)
					{
						ret.add(createContactDataPhoneNumberPair(Long.valueOf(results.get(i).getFirst()), EPhoneNumberType.ePhoneNumber));
					}
				}
			}
		}
		
		
		return ret;
	}
	
	/**
	 * Builds a pair from the side maps: the subtype (default 0), the first formatted variant, the
	 * label, and the owning contact from the cache or else the provider. It returns null for a
	 * null id, and an id without an owner looks up contact -1, which gives a null contact.
	 */
	private ContactDataPhoneNumberPair createContactDataPhoneNumberPair(Long id, EPhoneNumberType type)
	{
		ContactDataPhoneNumberPair ret = null;
		if(id != null)
		{
			int subType = mPhoneDataIDToSubtype.get(id, 0).intValue();
			c_vector_char tmp = mPhoneNumbers.get(id, 2);
			String number = null;
			if(tmp != null && tmp.size() > 0)
			{
				number = tmp.get(0);
			}
			String label = mPhoneDataIDToLabel.get(id);
			PhoneNumber num = new PhoneNumber(type, subType, number, false, label, id);
			ContactData cont = mContactIdToContactData.get(mPhoneDataIDToContactID.get(id, -1), null);
			if(cont == null)
			{
				cont = getContactById(mPhoneDataIDToContactID.get(id, -1));
			}
			ret = new ContactDataPhoneNumberPair(cont, num);
		}
		return ret;
	}
	
	/**
	 * Has three fallbacks: the stored primary number when one of its data ids belongs to this
	 * contact, then the first data id recorded for the contact, then the first phone held in
	 * aContInfo.
	 */
	@Override
	public PhoneNumber getDefaultPhoneNumberForContact(ContactFullInfo aContInfo)
	{
		PhoneNumber ret = null;
		c_vector_long ids;
		long tmp;
		if(aContInfo.containsPrimaryNumber())
		{
			ids = mPhoneNumbers.lookup(aContInfo.getPrimaryNumber(), -1);
			for(int i = 0; ids != null && ids.size() > i; i++)
			{
				tmp = ids.get(i);
				// Several contacts may share the primary number, so only a data id owned by this
				// contact is accepted.
				if(mPhoneDataIDToContactID.get(tmp, -1) == aContInfo.getId())
				{
					ret = getPhoneNumberFromDataId(tmp);
					break;
				}
			}
		}
		ArrayList<Long> ids2 = mContactIDToPhoneDataID.get(aContInfo.getId());
		if(ret == null && ids2 != null && ids2.size() > 0)
		{
			ret = getPhoneNumberFromDataId(ids2.get(0));
		}
		
		if(ret == null)
		{
			ArrayList<PhoneNumber> phones = aContInfo.getPhones();
			if(phones != null && !phones.isEmpty())
			{
				ret = phones.get(0);
			}
		}
		return ret;
	}
	
	/**
	 * Uses the first type-1 entry, which addPhoneNumber stores as the number exactly as read, and
	 * returns null when none is stored.
	 */
	private PhoneNumber getPhoneNumberFromDataId(long aDataId)
	{
		int subtype = mPhoneDataIDToSubtype.get(aDataId, 0);
		
		c_vector_char tmp = mPhoneNumbers.get(aDataId, 1);
		String number = null;
		if(tmp != null && tmp.size() > 0)
		{
			 number = tmp.get(0);
		}
		if(number != null)
		{
			return new PhoneNumber(EPhoneNumberType.ePhoneNumber, subtype, number, false, mPhoneDataIDToLabel.get(aDataId), aDataId);
		}
		return null;
	}
	
	/**
	 * An unknown number gives id -1, which getBaseContactById answers with null.
	 */
	@Override 
	public ContactDataBase getBaseContactDataForNumber(String aNumber)
	{
		int id = getContactID(aNumber);
		return getBaseContactById(id);
	}

	/**
	 * If the number is unknown, it retries once with the leading + removed or added, so
	 * +15551234567 is retried as 15551234567 and the other way round. One-character inputs are not
	 * retried.
	 */
	@Override
	public ContactData getContactByNumber(String aNumber)
	{
		int id = getContactID(aNumber);
		if(id == -1 && aNumber != null && aNumber.length() > 1)
		{
			if(aNumber.startsWith("+"))
			{
				id = getContactID(aNumber.substring(1));
			}
			else
			{
				id = getContactID("+" + aNumber);
			}
		}

		return getContactById(id);
	}

	/**
	 * Returns 0 on failure or when the provider deleted nothing, 1 after a delete, and 2 when
	 * ContactsDB maps the contact's extension to more than one user. Unless an exception occurs,
	 * the ContactsDB soft phones and extension are removed, and a background reload is requested,
	 * whether or not the provider delete removed anything.
	 */
	@Override
	public int deleteContactById(int aId)
	{
		ContentResolver cr = mContext.getContentResolver();

		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, aId);
		boolean additional = false;
		try 
		{
			ContactsDB db = new ContactsDB(mContext);
			// Counted before the delete, while the extension row for this user still exists.
			ArrayList<Integer> contList = db.getUserIdForSoftphone(db.getExtensionForUser(aId));
			db.close();

			if(contList.size() > 1)
			{
				additional = true;
			}
			
			// When the RCS feature is on, the capability store drops the contact before the
			// provider delete.
			if(mSettingsCtrl.getBool(ESetting.FeatureRCS))
				Controllers.get().rcsCapability.removeContact(aId);
			
			int deleted = cr.delete(contactUri, null, null);
			boolean success = deleted > 0;
			// Return with 2 means another contact has same soft phone to delete

			int ret = 0;
			if(success)
			{
				ret = 1;
			}
			
			if(ret == 1 && additional)
			{
				ret = 2;
			}
			
			db = new ContactsDB(mContext);
			try
			{
				db.deleteAllSoftphonesForUser(aId);
				db.deleteExtension(aId);
			} finally
			{
				if(db != null)
				{
					db.close();
				}
			}
			
			// The first list entry with this id is removed at once, so getContacts reflects the
			// delete before the reload finishes.
			if(mContacts != null)
			{
				ListIterator<ContactData> itr = mContacts.listIterator();
				ContactData data;
				while(itr.hasNext())
				{
					data = itr.next();
					if(data.getId() == aId)
					{
						mContacts.remove(data);
						break;
					}
				}
				Log.e(TAG, "delete: " + mContacts.size());
			}
			
			if(mSearchContacts != null)
			{
				ListIterator<ContactData> itr = mSearchContacts.listIterator();
				ContactData data;
				while(itr.hasNext())
				{
					data = itr.next();
					if(data.getId() == aId)
					{
						mSearchContacts.remove(data);
						break;
					}
				}
			}
			
			updateContactsInBackground();

			return ret;
		} catch (Exception e) {
			Log.e(TAG, "Unable to delete contact, id = " + aId, e);
			return 0;
		}

	}

	/**
	 * Returns whatever ContactsDB holds for the user; the finally block closes the database on
	 * every path and ignores close errors.
	 */
	@Override
	public String getExtensionAndDomainForUser(int aId) 
	{
		ContactsDB db = new ContactsDB(mContext);

		try 
		{
			String ret = db.getExtensionWithDomainForUser(aId);
			db.close();
			return ret;
		} 
		finally 
		{
			try
			{
				db.close();
			} 
			catch (Exception ee) {}
		}
	}

	/**
	 * Reuses the current cursor unless it is closed or empty; otherwise it queries a new one and,
	 * under mConvertLock, turns it into mContacts. From a shallow copy of that list it builds the
	 * display-name trie and refills the id map. The group filter is refreshed on every call.
	 */
	public Cursor getCursorBriaContacts(String aFilterText)
	{ 
		Tracer.start("getCursorBriaContacts");
				
		if(mContactsCursor != null && (mContactsCursor.isClosed() || mContactsCursor.getCount()< 1) )
		{
			mContactsCursor = null;
		}
		
		if(mContactsCursor == null)
		{			
			mContactsCursor = getCursorBriaContacts_new();

			synchronized(mConvertLock)
			{
				mContacts = convertCursorToList(mContactsCursor);
				// A shallow copy: the trie and the id map share ContactData objects with
				// mContacts, but later removals from mContacts do not change the copy.
				ArrayList<ContactData> clonedContacts = getClonedContacts(mContacts);				
				createDisplayNameTrie(clonedContacts);
				mContactIdToContactData.clear();
				for(int i = 0; i < clonedContacts.size(); i++)
				{
					ContactData data = clonedContacts.get(i);
					mContactIdToContactData.put(data.getId(), data);
				}
			}
		}
		
		refreshGroupsFilteredContacts();

		Tracer.stop();

		return mContactsCursor;
	}
	
	/**
	 * A shallow ArrayList clone whose elements are the same objects.
	 */
	private ArrayList<ContactData> getClonedContacts(ArrayList<ContactData> source)
	{
		return (ArrayList<ContactData>) source.clone();
	}

	@Override
	public String getFilterText()
	{
		return mFilterText;
	}

	@Override
	public void setFilterText(String aFilterText)
	{
		mFilterText = aFilterText;
	}

	/**
	 * Prefers _id, then contact_id, and returns -1 when neither column exists.
	 */
	public int getContactIDFromCursorColumnFaster(Cursor aCursor)
	{

		int index = aCursor.getColumnIndex(Contacts._ID);

		if(index == -1)
		{
			if (Utils.isCompatible(VERSION_CODES.ICE_CREAM_SANDWICH))
			{
				index = aCursor.getColumnIndex(Data.CONTACT_ID);
			}
			else
			{
				index = aCursor.getColumnIndex(StructuredName.CONTACT_ID);
			}
		}

		if(index != -1)
		{
			return aCursor.getInt(index);
		}
		
		return -1;
	}

	/**
	 * Adds one pair for each matching data id that has a contact and a type-4 entry. Each pair
	 * carries the searched digits, not the stored number, and a contact with two matching data
	 * rows appears twice. Returns an empty list before phone numbers load.
	 */
	@Override
	public ArrayList<ContactIDPhoneNumberPair> getListOfIdsByPhoneNumber(String aNumber)
	{	
		if(mPhoneNumbers == null)
		{
			return new ArrayList<ContactIDPhoneNumberPair>();
		}

		ArrayList<ContactIDPhoneNumberPair> list = new ArrayList<ContactIDPhoneNumberPair>();
		String lookupdigits = aNumber;
		IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
		PhoneNumberData pdt = phoneCtrl.getPhoneNumber(aNumber);
		if(pdt != null && pdt.getCountryCode() > -1)
		{
			lookupdigits = pdt.getLookupNumber();
		}
		c_vector_long result =  mPhoneNumbers.lookup(lookupdigits, 4);

		if(result != null && result.size() > 0)
		{
			for(int i = 0; i < result.size(); i++)
			{
				long id = result.get(i);
				Integer contactId = mPhoneDataIDToContactID.get(id);
				if(contactId != null)
				{
					c_vector_char mainTypes = mPhoneNumbers.get(id, 4);
					if(mainTypes != null && mainTypes.size() > 0)
					{
						list.add(new ContactIDPhoneNumberPair(contactId.intValue(), lookupdigits));
					}
				}
			}
		}
		
		return list;
	}
	
	
	/**
	 * With phone numbers loaded, it counts the matching pairs of getListOfIdsByPhoneNumber.
	 * Otherwise it counts distinct contact ids from a provider phone lookup and, only when that
	 * lookup returned a row, adds the distinct ids from loadSoftPhoneNumbers and
	 * getSipAddressCursor.
	 */
	@Override
	public int getNumberOfContactsByPhoneNumber(String aPhoneNumber)
	{
		if(mPhoneNumbers != null)
		{
			return getListOfIdsByPhoneNumber(aPhoneNumber).size();
		}
		
		int ret = 0;
		List<Integer> contIds = new ArrayList<Integer>();
		Cursor cursorContacts = getCursorByNumber(aPhoneNumber);

		if(cursorContacts != null)
		{
			if(cursorContacts.moveToFirst())
			{
				int id = getContactIDFromCursorColumnFaster(cursorContacts);
				if(id != -1)
				{
					contIds.add(id);
					ret = 1;
				}
				// Walks the remaining rows with isLast and moveToNext, counting only ids not seen
				// before.
				while(!cursorContacts.isLast())
				{
					cursorContacts.moveToNext();
					id = getContactIDFromCursorColumnFaster(cursorContacts);
					if(id != -1)
					{
						boolean found = false;
						for(int oldId : contIds)
						{
							if(oldId == id)
							{
								found = true;
							}
						}
						if(found == false)
						{
							ret++;
							contIds.add(id);
						}
					}
				}
				cursorContacts.close();
				
				int[] softIds = loadSoftPhoneNumbers();
				if(softIds != null)
				{
					for(int id1: softIds)
					{
						if(id1 != -1)
						{
							boolean found1 = false;
							for(int oldId : contIds)
							{
								if(oldId == id1)
								{
									found1 = true;
								}
							}
							if(found1 == false)
							{
								ret++;
								contIds.add(id1);
							}
						}
					}
				}
				
				ArrayList<Integer> ids = getSipAddressCursor();
				if(ids != null)
				{
					for(int id1: ids)
					{
						if(id1 != -1)
						{
							boolean found1 = false;
							for(int oldId : contIds)
							{
								if(oldId == id1)
								{
									found1 = true;
								}
							}
							if(found1 == false)
							{
								ret++;
								contIds.add(id1);
							}
						}
					}
				}
			}
			else
			{
				cursorContacts.close();
			}
		}

		return ret;
	}

	/**
	 * Finds one contact whose display name matches aName by binary search, then checks that
	 * contact and its same-name neighbours until one also has aNumber. It returns a fresh provider
	 * copy of that contact, or null. A null name falls back to getContactByNumber, and with no
	 * list loaded the result is null.
	 */
	@Override
	public ContactData getContactByNumberAndName(final String aNumber, final String aName)
	{
		if(mContacts == null)
		{
			return null;
		}
		
		if(aName == null)
		{
			return getContactByNumber(aNumber);
		}
		boolean found = false;
		int retPos = searchContacts(aName, 0, mContacts.size() - 1);
		if(retPos >= 0)
		{
			//found at least one contact
			int contactNum = mContacts.size();
			
			if(matchNameAndNumber(aNumber, retPos) == false)
			{
				//Searching for same names
				int offset = 1;
				
				// Scans toward the end of the list first, then toward the start, each scan
				// stopping at the first neighbour whose name differs.
				while(retPos + offset < contactNum && 
						mContacts.get(retPos + offset).getDisplayName().compareTo(aName) == 0)
				{
					if(matchNameAndNumber(aNumber, retPos + offset))
					{
						retPos += offset;
						found = true;
						break;
					}
					offset++;
				}
							
				if(!found)
				{
					offset = 1;
					while(retPos - offset >= 0 && 
							mContacts.get(retPos - offset).getDisplayName().compareTo(aName) == 0)
					{
						if(matchNameAndNumber(aNumber, retPos - offset))
						{
							retPos -= offset;
							found = true;
							break;
						}
						offset++;
					}
				}
			}
			else
			{
				found = true;
			}
		}
		
		if(found)
		{
			return getContactById(mContacts.get(retPos).getId());
		}
				
		return null;
	}
	
	/**
	 * Before phone numbers load, it compares aNumber exactly with the contact's phones and soft
	 * phones. Afterwards it compares the phone controller's lookup form of aNumber, when it
	 * parses, with the type-4 entries of each of the contact's data ids.
	 */
	private boolean matchNameAndNumber(String aNumber, int aPosition)
	{
		ContactData cont = getContactById(mContacts.get(aPosition).getId());
		if(cont != null)
		{
			if(mPhoneNumbers == null)
			{
				String nr = aNumber;
				ContactFullInfo contFull = new ContactFullInfo(cont);
				for(PhoneNumber phNum: cont.getPhones())
				{
					if(phNum.getNumber() != null && phNum.getNumber().equals(nr))
					{
						return true;
					}
				}
				for(PhoneNumber phNum: contFull.getSoftphones())
				{
					if(phNum.getNumber().equals(nr))
					{
						return true;
					}
				}
			}
			else
			{
				ArrayList<Long> tmp = null;
				tmp = mContactIDToPhoneDataID.get(cont.getId());
				if(tmp != null)
				{
					for(int i = 0 ; i < tmp.size(); i++)
					{
						c_vector_char phones = mPhoneNumbers.get(tmp.get(i), 4);
						if(phones != null)
						{
							IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
							String nr = aNumber;
							PhoneNumberData pdt = phoneCtrl.getPhoneNumber(aNumber);
							if(pdt.getCountryCode() > -1)
							{
								nr = pdt.getLookupNumber();
							}
							for(int j = 0; j < phones.size(); j++)
							{
								if(nr.equals(phones.get(j)))
								{
									return true;
								}
							}
						}
					}
				}
			}
		}
		
		return false;
	}

	
	/**
	 * Static, using the context from Utils; it returns -1 without permission or without a row.
	 */
	public static int getContactIdFromRawContactId(Uri rawContactUri)
	{
		int contactId = -1;
		if(!Utils.checkPermission(permission.READ_CONTACTS))
		{
			Log.fail(TAG, "Permission not granted");
			return contactId;
		}
		Cursor cursor = Utils.getContext().getContentResolver().query(rawContactUri, new String[] {RawContacts.CONTACT_ID}, null, null, null);
		try 
		{
		    if (cursor.moveToFirst()) 
		    {
		        contactId = cursor.getInt(cursor.getColumnIndex(RawContacts.CONTACT_ID));
		    }
		} 
		catch (Exception e){Log.fail(TAG, "cursors is not queried as expected", e);}
		finally 
		{
		    if (cursor != null) 
		    {
		        cursor.close();
		    }
		}
		
		return contactId;
	}
	
	/**
	 * Returns the first raw contact id the query yields for the contact, or -1; for a contact
	 * joined from several raw contacts, that is whichever row comes first.
	 */
	public static int getRawContactIdFromContactId(int aContactId)
	{
		int rawContactId = -1;
		if(!Utils.checkPermission(permission.READ_CONTACTS))
		{
			Log.fail(TAG, "Permission not granted");
			return rawContactId;
		}
		
		String where = RawContacts.CONTACT_ID + " = ? ";
		String selectedArgs[] = {String.valueOf(aContactId)};
		
		Cursor cursor = Utils.getContext().getContentResolver().query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID}, where, selectedArgs, null);
		try 
		{
		    if (cursor.moveToFirst()) 
		    {
		       rawContactId = cursor.getInt(cursor.getColumnIndex(RawContacts._ID));
		    }
		} 
		catch (Exception e){Log.fail(TAG, "cursors is not queried as expected", e);}
		finally 
		{
		    if (cursor != null) 
		    {
		        cursor.close();
		    }
		}
		
		return rawContactId;
	}

	/**
	 * Decodes the thumbnail blob from the contact's photo directory. It returns null when there is
	 * no row, no blob, or a SecurityException.
	 */
	public static Bitmap loadSmallPictureForContactId(int aContactId)
	{
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, aContactId);
		
		Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY);
		
		String[] columns = new String[] {
				Contacts.Photo.PHOTO
		};
		Cursor cursor = Utils.getContext().getContentResolver().query(photoUri, columns, null, null, null);
		try
		{
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					int column = cursor.getColumnIndex(Contacts.Photo.PHOTO);
					byte[] data = cursor.getBlob(column);
					
					if(data != null)
					{
						return BitmapFactory.decodeByteArray(data, 0, data.length);
					}
				}
			}
		}
		catch (SecurityException e)
		{
			Log.fail(TAG, "called by provider", e);
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Opens the full-size display photo as a stream. Below API 14, or on any error while opening
	 * or decoding it, it falls back to the thumbnail.
	 */
	@TargetApi(14)
	public static Bitmap loadLargePictureForContactId(int aContactId)
	{
		if(Utils.getApiLevel() < 14)
		{
			return loadSmallPictureForContactId(aContactId);
		}
		
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, aContactId);
		Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.DISPLAY_PHOTO);

		InputStream photoDataStream = null;
		Bitmap bm = null;
		try
		{
			AssetFileDescriptor fd =
					Utils.getContext().getContentResolver().openAssetFileDescriptor(photoUri, "r");
			photoDataStream = fd.createInputStream();
			bm = BitmapFactory.decodeStream(photoDataStream);
		} 
		catch (IOException e)
		{
			Log.w(TAG, "#1 trying to recover from next exception (photoUri=" + photoUri + "): " + e.getLocalizedMessage());
			bm = loadSmallPictureForContactId(aContactId);
		}
		catch (Throwable tr)
		{ 
			Log.w(TAG, "#2 trying to recover from next exception (photoUri=" + photoUri + "): " + tr.getLocalizedMessage());
			bm = loadSmallPictureForContactId(aContactId);
		}
		finally 
		{
			try
			{if(photoDataStream != null) photoDataStream.close();}
			catch (IOException e)
			{ Log.e(TAG, "#3 exception during closing InputStream", e); }
		}

		return bm;
	}
	
	/**
	 * Copies the base data and adds the given and family names from the first structured-name row;
	 * with no such row the names are not set.
	 */
	@Override
	public ContactData getContactFullName(ContactDataBase baseContactData) 
	{
		ContactData data = new ContactData(baseContactData);
		Cursor cursor = getStNameCursorByContactID(baseContactData.getId());
		if(cursor != null && cursor.moveToFirst())
		{
			int columnIndex = cursor.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME);
			data.setFirstName(cursor.getString(columnIndex));
			
			columnIndex = cursor.getColumnIndex(StructuredName.FAMILY_NAME);
			data.setLastName(cursor.getString(columnIndex));
		}
		if(cursor != null)
		{
			cursor.close();
		}
		return data;
	}

	/**
	 * Fills aExisting, or a new object, from the current row of the list cursor while holding
	 * lock. Ids are read as in getBaseContactDataFromCursor, the name from mDisplayColumn, and
	 * groups from the group map. Sort keys and first and last names then come from one of three
	 * sources: phonetic and structured names with phonetic sorting on, structured names before
	 * HONEYCOMB, or otherwise the contact sort-key columns. A null or closed cursor leaves the
	 * object empty.
	 */
	private ContactData getSimpleContactDataFromBaseContactData(Cursor aContactsCursor, ContactData aExisting)
	{
		ContactData data = aExisting;
		if(data == null)
		{
			data = new ContactData();
		}

		synchronized(lock)
		{
			if(aContactsCursor != null && !aContactsCursor.isClosed())
			{
				if(aContactsCursor.getCount() > 0)
				{
					if(aContactsCursor.getPosition() == -1)
					{
						aContactsCursor.moveToFirst();
					}
					
					int id;
					int rawId = -1;
					int columnIndex = aContactsCursor.getColumnIndex(CommonDataKinds.StructuredName.CONTACT_ID);
					if(columnIndex >= 0)
					{
						id = aContactsCursor.getInt(columnIndex);
						try
						{
							columnIndex = aContactsCursor.getColumnIndex(CommonDataKinds.StructuredName.RAW_CONTACT_ID);
							rawId = aContactsCursor.getInt(columnIndex);
						}
						catch(Exception e)
						{
							Log.d(TAG, e.toString());
						}
					}
					else
					{
						columnIndex = aContactsCursor.getColumnIndex(Contacts._ID);
						id = aContactsCursor.getInt(columnIndex);
					}
					data.setId(id);
					data.setRawContactId(rawId);
					columnIndex = aContactsCursor.getColumnIndex(mDisplayColumn);
					data.setDisplayName(aContactsCursor.getString(columnIndex));
					
					columnIndex = aContactsCursor.getColumnIndex(Contacts.PHOTO_ID);
					if(columnIndex >= 0)
					{
						data.setHasPhoto(aContactsCursor.getString(columnIndex) != null);
					}
					else
					{
						// Unlike the base reader, a missing photo_id column marks the contact as
						// having a photo.
						data.setHasPhoto(true);
					}

					// Group ids come from mContactGroupMap, which the list query builds when the
					// groups feature is on.
					if(mContactGroupMap != null && mContactGroupMap.containsKey(id))
					{
						List<Integer> groups = mContactGroupMap.get(id);
						data.setGroups(groups);
					}
				}
				else
				{
					Log.d(TAG, "Sent cursor is NULL or Empty");
				}
				
				ContactData helper = null;
				// Columns are read by name. If one is missing, the catch logs it, and whatever was
				// set before the failing column stays.
				if (mUsePhoneticNames) 
				{
					helper = data;
					if(helper != null)
					{
						helper.setFirstName("");
						helper.setLastName("");
						if(aContactsCursor != null && aContactsCursor.getCount() > 0)
						{
							try
							{
								if (aContactsCursor.getPosition() == -1)
								{
									aContactsCursor.moveToFirst();
								}
								String fname = aContactsCursor.getString(aContactsCursor.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME));
								helper.setFirstName(fname);
								String lname = aContactsCursor.getString(aContactsCursor.getColumnIndex(StructuredName.FAMILY_NAME));
								helper.setLastName(lname);
								String fullName_P = aContactsCursor.getString(aContactsCursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME));
								String fullName_S = aContactsCursor.getString(aContactsCursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME));
								
								// Phonetic given name P and family name S give the keys "P S" and
								// "S, P"; when only one of them is present, it serves as both
								// keys.
								if(fullName_S != null && fullName_S.isEmpty() == false && 
									fullName_P != null && fullName_P.isEmpty() == false)
								{
									// both phonetic given and family names are present
									helper.setSortKeyPrimary(fullName_P + " " + fullName_S);
									helper.setSortKeyAlternative(fullName_S + ", " + fullName_P);
									helper.setHasPhoneticName(true);
								}
								
								else if(fullName_P != null && fullName_P.isEmpty() == false)
							    {
									// only the phonetic given name is present
									helper.setSortKeyPrimary(fullName_P);
									helper.setSortKeyAlternative(fullName_P);
									helper.setHasPhoneticName(true);
							    }
							    else if(fullName_S != null && fullName_S.isEmpty() == false)
							    {
							    	// only the phonetic family name is present
									helper.setSortKeyPrimary(fullName_S);
									helper.setSortKeyAlternative(fullName_S);
									helper.setHasPhoneticName(true);
							    }
								else if (lname != null && lname.isEmpty() == false && fname != null && fname.isEmpty() == false)
							    {
							    	// no phonetic name, use first and last names
							    	helper.setSortKeyPrimary(fname + " " + lname);
									helper.setSortKeyAlternative(lname + ", " + fname);
							    }
								else if(fname != null && fname.isEmpty() == false)
								{
									helper.setSortKeyPrimary(fname);
									helper.setSortKeyAlternative(fname);
								}
							    else
							    {
							    	// The last fallback: both keys take the family name, which may
							    	// be empty or null, and sort() places null keys first.
							    	helper.setSortKeyPrimary(lname);
									helper.setSortKeyAlternative(lname);
							    }
								
							}
							catch(Exception e)
							{
								Log.d(TAG, "exception: " + e.toString());
							}
						}
					}
				}
				else if(!Utils.isCompatible(VERSION_CODES.HONEYCOMB))
				{
					// The same key rules as the phonetic branch, but without phonetic names, and
					// the phonetic flag is never set.
					helper = data;
					if(helper != null)
					{
						helper.setFirstName("");
						helper.setLastName("");
						if(aContactsCursor != null && aContactsCursor.getCount() > 0)
						{
							try
							{
								if (aContactsCursor.getPosition() == -1)
								{
									aContactsCursor.moveToFirst();
								}
								String fname = aContactsCursor.getString(aContactsCursor.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME));
								helper.setFirstName(fname);
								String lname = aContactsCursor.getString(aContactsCursor.getColumnIndex(StructuredName.FAMILY_NAME));
								helper.setLastName(lname);
								if (lname != null && lname.isEmpty() == false && fname != null && fname.isEmpty() == false)
							    {
							    	helper.setSortKeyPrimary(fname + " " + lname);
									helper.setSortKeyAlternative(lname + ", " + fname);
							    }
								else if(fname != null && fname.isEmpty() == false)
								{
									helper.setSortKeyPrimary(fname);
									helper.setSortKeyAlternative(fname);
								}
							    else
							    {
							    	helper.setSortKeyPrimary(lname);
									helper.setSortKeyAlternative(lname);
							    }
		
							}
							catch(Exception e)
							{
								Log.d(TAG, "exception: " + e.toString());
							}
						}
					}
				}
				else
				{
					// use the contact sort keys; the alternative one holds "last, first"
					data.setFirstName("");
					data.setLastName("");
					int col1 = aContactsCursor.getColumnIndex(Contacts.SORT_KEY_PRIMARY);
					if(col1 >= 0)
					{
						data.setSortKeyPrimary(aContactsCursor.getString(col1));
					}
					
					col1 = aContactsCursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_ALTERNATIVE);
					if(col1 >= 0)
					{
						String sort = aContactsCursor.getString(col1);
						if(sort == null)
						{
							sort = "";
						}
						data.setSortKeyAlternative(sort);
						// The alternative key is split on commas: "L, F1, F2" gives last name L
						// and first name "F1 F2", and a key without a comma becomes the first
						// name.
						String[] splitted = sort.split(",");
						
						// Splitting an empty string yields one empty part, so this branch runs
						// only for a key made of commas alone.
						if(splitted.length == 0)
						{
							data.setFirstName("");
							data.setLastName("");
						}
						else if(splitted.length == 1)
						{
							data.setFirstName(splitted[0].trim());
						}
						else
						{
							data.setLastName(splitted[0].trim());
							String name = "";
							for(int i = 1; i < splitted.length; i++)
							{
								if(i > 1)
								{
									name = name.concat(" ");
								}
								name = name.concat(splitted[i].trim());
							}
							data.setFirstName(name);
						}
					}
					
					// Only this branch sets the favourite flag, from mFavouriteIds.
					data.setFavourite(mFavouriteIds.contains(data.getId()));
				}
				
				
				// Every branch ends by building the lookup URI from the contact id and the
				// lookup_key column of the row.
				data.setLookupUri(Contacts.getLookupUri(data.getId(), 
						aContactsCursor.getString(aContactsCursor.getColumnIndex(Contacts.LOOKUP_KEY))));
			}
		}
		
		return data;
	}
	
	/**
	 * Starts from the base data and queries the provider again for phones, the first SIP address,
	 * structured names, company and email; missing names become empty strings. Null input returns
	 * null.
	 */
	private ContactData getContactDataFromBaseContactData(ContactDataBase aBaseContactData) 
	{
		if(aBaseContactData == null)
		{
			return null;
		}
		
		int id = aBaseContactData.getId();
	
		ContactData outData = new ContactData(aBaseContactData);
		// The phones are written into outData's own list, which is cleared first.
		List<PhoneNumber> returnList = getPhoneNumbersForContactID(id, outData.getPhones());
		if (returnList == null) {
			Log.w(TAG, "No phones found for contact ID " + id);
		}
		
		
		//Setting Names
		Cursor nameCursor = null;
		Cursor sipCursor = null;
		try
		{
			sipCursor = getSipAddressCursorByContactID(id);
			if(sipCursor != null)
			{
				int addressColumnIndex = sipCursor.getColumnIndex(Data.DATA1);
				if(sipCursor.moveToFirst())
				{
					String sipAddress = sipCursor.getString(addressColumnIndex);
					if(!TextUtils.isEmpty(sipAddress))
					{
						outData.setSipAddress(sipAddress);
					}
				}
			}
			if(sipCursor != null)
			{
				sipCursor.close();
			}
			nameCursor = getStNameCursorByContactID(id);
			if(nameCursor != null)
			{
				if(nameCursor.moveToFirst())
				{
					int columnIndex = nameCursor.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME);
					String name = null;
					if(columnIndex >= 0)
					{
						name = nameCursor.getString(columnIndex);
					}
					if(name != null && name.isEmpty() == false)
					{
						outData.setFirstName(name);
					}
					else
					{
						outData.setFirstName("");
					}
					
					 columnIndex = nameCursor.getColumnIndex(CommonDataKinds.StructuredName.FAMILY_NAME);
					 name = null;
					if(columnIndex >= 0)
					{
						name = nameCursor.getString(columnIndex);
					}
					if(name != null && name.isEmpty() == false)
					{
						outData.setLastName(name);
					}
					else
					{
						outData.setLastName("");
					}
				}
			}
			String company = getOrganizationForContactId(id);
			outData.setCompany(company);
			
			String email = getEmailForContactId(id);
			outData.setEmail(email);
		} finally
		{
			if(nameCursor != null)
			{
				nameCursor.close();
			}
		}
		return outData;
	}

	/**
	 * Returns null for numbers Validator rejects, or when the query fails. The selection comes
	 * from PhoneNumber and takes the number as its only argument.
	 */
	private Cursor getDataCursorByPhoneNumber(Context aContext, String aPhone)
	{
		Cursor data = null;
		String where = PhoneNumber.get_FIND_BY_PHONE(aPhone);
		Uri tmp = Data.CONTENT_URI;
		tmp = Uri.withAppendedPath(tmp, "");
		String[] projection = new String[]{Phone.CONTACT_ID};

		if(!Validator.isValidPhoneNumber(aPhone))
		{
			return null;
		}
		
		try
		{
			data = aContext.getContentResolver().query(tmp, projection, where, new String[]{aPhone}, null);
		} 
		catch (Exception e) {}
		return data;
	}

	/**
	 * Queries every data row of the contact with a narrow projection and, if that query fails,
	 * retries once with all columns. It returns null for negative ids or without contacts
	 * permission, and it is synchronized on the controller.
	 */
	private synchronized Cursor getContactCursorByID(final long aID)
	{
		Cursor data = null;
		if(!Utils.checkPermission(permission.READ_CONTACTS))
		{
			Log.fail(TAG, "Permission not granted");
			return data;
		}
		if(aID <0)
		{
			return data;
		}
		
		String where = String.format("%s = ?", new Object[] {Data.CONTACT_ID});
		String[] selectionArgs = new String[]{String.valueOf(aID)};
		String[] projection = new String[]
		                                 {
													Data.CONTACT_ID,
													Data.RAW_CONTACT_ID,
													Data._ID,
													Data.DISPLAY_NAME,
													Data.PHOTO_ID,
		                                 };
		try
		{
			data = mContext.getContentResolver().query(Data.CONTENT_URI, projection, where, selectionArgs, null);
		} 
		catch (Exception e)
		{
			if(data != null)
			{
				data.close();
			}
			data = null;
		}
		
		if(data == null)
		{
			data = mContext.getContentResolver().query(Data.CONTENT_URI, null, where, selectionArgs, null);
		}
		
		return data;
	}

	/**
	 * Returns the contact's phone rows ordered by data id, or null for negative ids or a failed
	 * query.
	 */
	private Cursor getPhoneCursorByContactID(final long aID)
	{
		Cursor data = null;
		if(aID >= 0)
		{
			String[] projection = new String[]
					{
						Data._ID,
						Phone.TYPE,
						Phone.NUMBER,
						Phone.LABEL
					};

			try
			{
				data = mContext.getContentResolver().query(Phone.CONTENT_URI, projection, Phone.CONTACT_ID + "=" + aID, null, Data._ID);
			}
			catch (Exception e) {}
		}
		return data;
	}

	/**
	 * Returns structured-name rows only, ordered by data id, so callers read the first one.
	 */
	private Cursor getStNameCursorByContactID(final long aID)
	{
		Cursor data = null;
		if(aID >= 0)
		{
			StringBuilder where = new StringBuilder();
			where.append("contact_id=" + aID);
			where.append(" AND " + Data.MIMETYPE + "='" + CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'");

			String[] projection = new String[]
			                                 {
			                                 	CommonDataKinds.StructuredName.GIVEN_NAME,
			                                 	CommonDataKinds.StructuredName.FAMILY_NAME
			                                 };
			try
			{
				data = mContext.getContentResolver().query(Data.CONTENT_URI, projection, where.toString(), null, Data._ID);
			}
			catch (Exception e) {}
		}
		return data;
	}

	/**
	 * Returns the company of the first organization row; it is an empty string when there is none
	 * or the query fails, though the column value itself may be null.
	 */
	private String getOrganizationForContactId(final long aID)
	{
		String where = String.format("(%s = ?) and (%s = ?)", new Object[] {Data.CONTACT_ID, Data.MIMETYPE});
		String[] selectionArgs = new String[]{String.valueOf(aID), Organization.CONTENT_ITEM_TYPE};
		String[] projection = new String[]
		                                 {
		                                 	CommonDataKinds.Organization.COMPANY
		                                 };
		
		Cursor cursor = null;
		String ret;
		try
		{
			cursor = mContext.getContentResolver().query(Data.CONTENT_URI, projection, where, selectionArgs, null);
			if(cursor != null && cursor.moveToFirst())
			{
				int colInd = cursor.getColumnIndex(CommonDataKinds.Organization.COMPANY);
				
				ret = cursor.getString(colInd);
			}
			else
			{
				ret = "";
			}
		} 
		catch (Exception e)
		{
			ret = "";
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		
		return ret;
	}

	/**
	 * Returns the first email row ordered by type, or an empty string when there is none or the
	 * query fails.
	 */
	private String getEmailForContactId(final long aID)
	{
		String where = String.format("(%s = ?) and (%s = ?)", new Object[] {Data.CONTACT_ID, Data.MIMETYPE});
		String[] selectionArgs = new String[]{String.valueOf(aID), Email.CONTENT_ITEM_TYPE};
		String[] projection = new String[]
		                                 {
		                                 	Email.DATA1
		                                 };
		
		Cursor cursor = null;
		String ret;
		try
		{
			cursor = mContext.getContentResolver().query(Data.CONTENT_URI, projection, where, selectionArgs, Email.TYPE);
			if(cursor != null && cursor.moveToFirst())
			{
				int colInd = cursor.getColumnIndex(Email.DATA1);
				
				ret = cursor.getString(colInd);
			}
			else
			{
				ret = "";
			}
		} 
		catch (Exception e)
		{
			ret = "";
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		
		return ret;
	}
	/**
	 * Returns null for negative ids, below GINGERBREAD, or when the query fails; rows are ordered
	 * by data id.
	 */
	private Cursor getSipAddressCursorByContactID(final long aID)
	{
		Cursor data = null;
		if(aID < 0 || !Utils.isCompatible(VERSION_CODES.GINGERBREAD))
		{
			return data;	
		}

		StringBuilder where = new StringBuilder();
		
		where.append("contact_id=" + aID);
		
		where.append(" AND " + Data.MIMETYPE + " = " + EPhoneNumberType.eSipAddress.getPhoneNumberType());
		
		String[] projection = new String[]
		                                 {
		                                 	Data.DATA1,
		                                 	Data.DATA2,
		                                 	Data.DATA3
		                                 };
		try
		{
			data = mContext.getContentResolver().query(Data.CONTENT_URI, projection, where.toString(), null, Data._ID);
		}
		catch (Exception e){}
		
		return data;
	}


	/**
	 * Runs two queries. The first lists the structured-name rows matching the selection, ordered
	 * by contact id, and keeps the data id of the first row per contact. The second fetches those
	 * rows with their name columns, adding the phonetic ones when phonetic sorting is on. Returns
	 * null when the first query finds nothing or the second fails.
	 */
	private Cursor getCursorWithFirstName(String selection)
	{
		Cursor cursorAllRaw = null;
		Cursor cursor = null;
		
		String sortOrder = Data.CONTACT_ID + " COLLATE LOCALIZED ASC";

		  cursorAllRaw =	mContext.getContentResolver().query(Data.CONTENT_URI, new String[] {Data.CONTACT_ID, Data._ID}, selection
				                                                                           + " AND " 
		  																				   + Data.MIMETYPE + "='" + CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'"
		  																				   , null, sortOrder);
		  
		  // keep only the first name row of every contact
	        if (cursorAllRaw != null && cursorAllRaw.moveToFirst()) 
	        {
	        	StringBuilder builder = new StringBuilder();
	        	try
	        	{
		            long oldId = -1;
		            int contactIdColIdx = cursorAllRaw.getColumnIndex(StructuredName.CONTACT_ID);
		            int dataIdColIdx = cursorAllRaw.getColumnIndex(Data._ID);
	
		            do 
		            {
		                // The sort order keeps rows of one contact together, so comparing with the
		                // previous id is enough: contact ids 5, 5, 9 keep the first row of 5 and
		                // the row of 9.
		                long newId = cursorAllRaw.getLong(contactIdColIdx);
		                if (newId != oldId) 
		                {
		                    oldId = newId;
		                    long dataId = cursorAllRaw.getLong(dataIdColIdx);
		                    builder.append(dataId).append(",");
		                }
		            } 
		            while (cursorAllRaw.moveToNext());
	
				}
				finally 
				{
			        if (cursorAllRaw != null) 
			        	cursorAllRaw.close();
			    }
	
				// The kept data ids become an IN list with the trailing comma dropped.
				String WHERE = "_id in (" + ((builder.length() > 0)? builder.substring(0, builder.length() - 1): "") + ")";
				
				try
				{
					String[] projection;
					// DATA2 and DATA3 hold the structured given and family names, and DATA7 and
					// DATA9 the phonetic ones that the phonetic branch of the row reader needs.
					if(mUsePhoneticNames == true)
						{
							 projection = new String[]
						        	                      { 	
						        	                    	  	Data._ID,
						        	                    	  	Data.CONTACT_ID,
						        	                    	    Data.RAW_CONTACT_ID,
						        	                    	    Data.DISPLAY_NAME,
						        	                    	    Data.PHOTO_ID,
						        	                  			Data.DATA2,
						        	                  			Data.DATA3,
						        	                  			Data.DATA7,
						        	                  			Data.DATA9,
						        	                    	    Data.LOOKUP_KEY,
						        	                      };
						}
					else
						{
							 projection = new String[]
						        	                      { 	
						        	                    	  	Data._ID,
						        	                    	    Data.CONTACT_ID,
						        	                    	    Data.RAW_CONTACT_ID,
						        	                    	    Data.DISPLAY_NAME,
						        	                    	    Data.PHOTO_ID,
						        	                  			Data.DATA2,
						        	                  			Data.DATA3,
						        	                    	    Data.LOOKUP_KEY,
						        	                      };
						}
						cursor = mContext.getContentResolver().query(Data.CONTENT_URI, projection, 
								  									 selection
																	+" AND " 
																	+ WHERE 
							                                        + " AND "                                    
							                                        + Data.MIMETYPE + "='"+ CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE +"'" , 
							                                        null, 
							                                        null);
					
					}
				catch(Exception e)
				{
					Log.w(TAG, "Query failed - " + e);
					if(cursor != null)
						cursor.close();
				}
	        }
	        else
	        {
	            Log.w(TAG, "No any raw contact found that matches the criterion.");
	            if(cursorAllRaw != null)
	            {
	            	cursorAllRaw.close();
	            }
	        }
	        
	        

		return cursor;
	}

	/**
	 * Collects the distinct contact ids that have rows in mUri under PhoneNumber's no-filter
	 * selection, then queries those contacts. With phonetic sorting it reads structured-name rows
	 * through getCursorWithFirstName. Otherwise it queries the contacts table, takes the display
	 * column from the display order setting, and retries twice with fewer columns if a query
	 * fails. On this second path it also rebuilds the group titles and group lists when the groups
	 * feature is on, and sets cursorLoaded.
	 */
	private Cursor getCursorBriaContacts_new()
	{
	    Cursor cursor = null;
		Cursor intermid = null;

		try
		{
			String[] projection = new String[]
		    { 	
				 Data._ID,
		    	 Data.CONTACT_ID,
		    };
		
			intermid = mContext.getContentResolver().query(mUri, 
					  									 projection,
					  									PhoneNumber.get_WHERE_WITH_NO_FILTER(), 
		                                                null, 
		                                                Data._ID);
		}
		catch (Exception e) 
		{Log.d(TAG, "query exception - " + e);}
	
		// With no cursor or no rows, it returns null with cursorLoaded set; convertCursorToList
		// may then list only soft phone and SIP contacts.
		if (intermid == null)
	    {
			cursorLoaded = true;
	    } 
	    else if (!intermid.moveToFirst()) 
	    {
	        Log.w(TAG, "No any raw contact found that matches the criterion.");
	        intermid.close();
	        cursorLoaded = true;
	    } 
	    else 
	    {
	        StringBuilder builder = new StringBuilder();
	        
	        try
	        {
	        	// A set drops the repeats, because a contact has many data rows: ids 3, 3, 7 give
	        	// "3,7".
	        	Set<Long> contactIds = new HashSet<Long>();
	        	
		        do 
		        {
		            long contactId = intermid.getLong(intermid.getColumnIndex(Data.CONTACT_ID));
		            if(contactIds.contains(contactId) == false)
		            {
		            	contactIds.add(contactId);
		            	builder.append(contactId).append(",");
		            }
		            
		        } 
		        while (intermid.moveToNext());
	        }
	        finally
	        {
	        	intermid.close();
	        }
	
	        String contactIdList = "";
	        
	        if (builder.length() > 0)
	        {
	            contactIdList = builder.substring(0, builder.length() -1);
	        }
	
	        // In the contacts table, _id is the contact id.
	        String selection = "_id in (" + contactIdList + ")";
	        if(mUsePhoneticNames)
	        {
	        	mDisplayColumn = Data.DISPLAY_NAME;
	        	String selection2 = Data.CONTACT_ID + " in (" + contactIdList + ")";
	        	cursor = getCursorWithFirstName(selection2);
	        }
	        else
	        {
	        	// Display order 1 reads names from the primary sort key, and any other value from
	        	// the alternative key.
	        	if(mSettingsCtrl.getInt(ESetting.ContactDisplayOrder) == 1)
		        	mDisplayColumn = Data.SORT_KEY_PRIMARY;
		        else
		        	mDisplayColumn = Data.SORT_KEY_ALTERNATIVE;
			
				String[] projection = new String[]
			                                      { 	
													   	Data.CONTACT_ID,
														Data.RAW_CONTACT_ID,
														Data._ID,
														Data.DISPLAY_NAME,
														Data.PHOTO_ID,
													   	Data.SORT_KEY_PRIMARY,
													   	Data.SORT_KEY_ALTERNATIVE,
													   	Data.LOOKUP_KEY,
													   	Data.STARRED, 
			                                      };
				try
				{
					cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, null);
				}
				catch(Exception e) 
				{
					Log.w(TAG, "Query failed1 - NOT PRINTING ERROR");
					if(cursor != null)
						cursor.close();
					cursor = null;
				}
				
				if(cursor == null)
				{
					// The first retry leaves out contact_id; the second, below, also leaves out
					// raw_contact_id.
					projection = new String[]
							                 { 	 
											   	Data.RAW_CONTACT_ID,
												Data._ID,
												Data.DISPLAY_NAME,
												Data.PHOTO_ID,
											   	Data.SORT_KEY_PRIMARY,
											   	Data.SORT_KEY_ALTERNATIVE,
											   	Data.LOOKUP_KEY,
											   	Data.STARRED,
												 
				                             };
					try
					{
						cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, null);
					}
					catch(Exception e) 
					{
						Log.w(TAG, "Query failed2 - NOT PRINTING ERROR");
						if(cursor != null)
							cursor.close();
						cursor = null;
					}
				}
				if(cursor == null)
				{
					projection = new String[]
							                 { 	
											    Data._ID,
												Data.DISPLAY_NAME,
												Data.PHOTO_ID,
											   	Data.SORT_KEY_PRIMARY,
											   	Data.SORT_KEY_ALTERNATIVE,
											   	Data.LOOKUP_KEY,
											   	Data.STARRED, 
				                             };
					try
					{
						cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, null);
					}
					catch(Exception e) 
					{
						Log.w(TAG, "Query failed3 - NOT PRINTING ERROR");
						if(cursor != null)
							cursor.close();
						cursor = null;
					}
				}
	        
		        cursorLoaded = true;
				
				if(mSettingsCtrl.getBool(ESetting.FeatureContactGroups))
				{
					mContactGroups = new HashMap<Integer, String>();
					Cursor groupCursor = null;
					try
					{
						String[] groupProjection = new String[] 
						                                      {
																	ContactsContract.Groups.TITLE,
																	ContactsContract.Groups._ID
						                                      };
						
						// Maps group ids to titles; for a repeated id, the first title seen is
						// kept.
						groupCursor = mContext.getContentResolver().query(ContactsContract.Groups.CONTENT_SUMMARY_URI, groupProjection, null, null, null);
						if(groupCursor != null && groupCursor.getCount() != 0)
						{
							while(groupCursor.moveToNext())
							{
								int idx = groupCursor.getInt(groupCursor.getColumnIndex(ContactsContract.Groups._ID));
								String name = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Groups.TITLE));
								if(!mContactGroups.containsKey(idx))
								{
									mContactGroups.put(idx, name);
								}
							}
						}
					}
					catch(Exception e)
					{}
					finally
					{
						if(groupCursor != null)
							groupCursor.close();
					}
					
					
					Cursor contactGroupCursor = null;
					mContactGroupMap = new HashMap<Integer, List<Integer>>();
					String[] projectionGroups = new String[] 
					                                        {
																 ContactsContract.Data.CONTACT_ID,
																 GroupMembership.GROUP_ROW_ID
					                                        };
					String[] selectionGroups = new String[] {GroupMembership.CONTENT_ITEM_TYPE};
					try {
						
						long startTime = System.currentTimeMillis();
						contactGroupCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projectionGroups, "mimetype = ?", selectionGroups, null);
						Log.e(TAG, "contactGroupCursor: " + contactGroupCursor.getCount());
						if(contactGroupCursor != null && contactGroupCursor.getCount() != 0)
						{
							// Memberships are collected only when the contact query returned a
							// cursor.
							if(cursor != null)
							{
								int contactIndex = contactGroupCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
								int groupIndex = contactGroupCursor.getColumnIndex(GroupMembership.GROUP_ROW_ID);
								while(contactGroupCursor.moveToNext())
								{
									int id = contactGroupCursor.getInt(contactIndex);
									int group = contactGroupCursor.getInt(groupIndex);
									// Each contact id maps to its distinct group row ids.
									if(!mContactGroupMap.containsKey(id))
									{
										List<Integer> groups = new ArrayList<Integer>();
										groups.add(group);
										mContactGroupMap.put(id, groups);
									}
									else
									{
										List<Integer> groups = mContactGroupMap.remove(id);
										if(!groups.contains(group))
										{
											groups.add(group);
										}
										mContactGroupMap.put(id, groups);
									}
								}
								Log.e(TAG, "time: " + (System.currentTimeMillis() - startTime));
							}
						}
					}
					catch(Exception e)
					{
						Log.w(TAG, "Groups fetch failed", e);
					}
					finally
					{
						if(contactGroupCursor != null)
						{
							contactGroupCursor.close();
						}
					}
				}
			}
		}
		

	    return cursor;
	}


	/**
	 * Returns the contact id of every SIP address row with a non-empty display name, sorted by
	 * contact id with repeats kept; it returns null below GINGERBREAD.
	 */
	private ArrayList<Integer> getSipAddressCursor()
	{
		Cursor ret = null;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		
		if(Utils.isCompatible(VERSION_CODES.GINGERBREAD))
		{
			StringBuilder where = new StringBuilder();
			where.append(Data.MIMETYPE + " = " + PhoneNumber.EPhoneNumberType.eSipAddress.getPhoneNumberType());
			
			where.append(" AND (" + Data.DISPLAY_NAME + " IS NOT NULL)");
			
			where.append(" AND (" + Data.DISPLAY_NAME + "<> '')");
			
			String[] projection = new String[]
			                                 {
			                                 	Data.DATA1,
			                                 	Data.CONTACT_ID
			                                 };
			try
			{
				ret = mContext.getContentResolver().query(Data.CONTENT_URI, projection, where.toString(), null, Data.CONTACT_ID);
			}
			catch (Exception e){}
			
			if(ret != null && ret.moveToFirst())
			{
				ids.add(ret.getInt(ret.getColumnIndex(Data.CONTACT_ID)));
				while(ret.moveToNext())
				{
					ids.add(ret.getInt(ret.getColumnIndex(Data.CONTACT_ID)));
				}
				ret.close();
			}
			else
			{
				if(ret != null)
				{
					ret.close();
				}
			}
		}
		else
		{
			ids = null;
		}
		return ids;
	}
	
	/**
	 * Turns each row of the list cursor into ContactData, then, at the JELLY_BEAN_MR2 level, adds
	 * contacts that have soft phones or SIP addresses but are missing from the rows. It sorts the
	 * result and refreshes mFavourites from it. With phonetic sorting the result is three
	 * separately sorted groups, in order: phonetic keys starting with kana, other phonetic keys,
	 * and contacts without a phonetic name.
	 */
	private ArrayList<ContactData> convertCursorToList(Cursor aCursor)
	{
		Tracer.start("convertCursorToList");
		
		ArrayList<ContactData> resultContactsNoPhonetics = new ArrayList<ContactData>();
		ArrayList<ContactData> resultQContactsPhonetics = new ArrayList<ContactData>();
		ArrayList<ContactData> resultPContactsPhonetics = new ArrayList<ContactData>();
		ArrayList<ContactData> resultContactsNoName = new ArrayList<ContactData>();
		
		if(mFavouriteIds != null)
		{
			mFavouriteIds.clear();
		}
		mFavouriteIds = new HashSet<Integer>();
		mFavouriteIds.addAll(getAllFavouriteIds());
		
		if(aCursor != null)
		{
			if(aCursor.moveToFirst())
			{
				ContactData temp = getSimpleContactDataFromBaseContactData(aCursor, null);			
				if(mUsePhoneticNames == true)
				{
					if(temp.getHasPhoneticName())
					{
						String JapaneseLetters = mHiragana + mKatakana + mHankakuKana;
						// Only the first character of the primary sort key is checked against the
						// kana strings.
						if(JapaneseLetters.contains (temp.getSortKeyPrimary().substring(0, 1)))
							resultQContactsPhonetics.add(temp);
						else					
							resultPContactsPhonetics.add(temp);
					}
					else
					{
						resultContactsNoName.add(temp);
					}					
				}
				else
				{
					resultContactsNoPhonetics.add(temp);	
				}
				
				
				boolean loadedAll = true;
				
				try
				{
					// A failing moveToNext is logged and ends the walk, and the rows read so far
					// are kept.
					loadedAll = aCursor.moveToNext();
				}
				catch(Exception e)
				{
					Log.w(TAG, "Loading next failed for", e);
					loadedAll = false;
				}
				
				
				while(!aCursor.isAfterLast() && loadedAll)
				{
					
					{
						temp = getSimpleContactDataFromBaseContactData(aCursor, null);
						if(mUsePhoneticNames)
						{
							// Phonetic names starting with kana, other phonetic names and
							// contacts without a phonetic name are collected separately
							
							if(temp.getHasPhoneticName())
							{
								String JapaneseLetters = mHiragana + mKatakana + mHankakuKana;
								if(JapaneseLetters.contains (temp.getSortKeyPrimary().substring(0, 1)))
									resultQContactsPhonetics.add(temp);
								else					
									resultPContactsPhonetics.add(temp);
							}
							else
							{
								resultContactsNoName.add(temp);							
							}
						}
						else
							resultContactsNoPhonetics.add(temp);
							
						try
						{
							loadedAll = aCursor.moveToNext();
						}
						catch(Exception e)
						{
							Log.w(TAG, "Loading next failed for", e);
							loadedAll = false;
						}
						
					}
				}
			}
		}

	
		if(Utils.isCompatible(VERSION_CODES.JELLY_BEAN_MR2))
		{
			int[] softNumbers = loadSoftPhoneNumbers();
			if(softNumbers != null)
			{
				for(int i = 0; i < softNumbers.length; i++)
				{
					// These contacts are fetched from the provider, so their sort keys are set
					// below from the display name and the last name.
					ContactData data = getContactById(softNumbers[i]);
					// contains and the id loops below together keep a contact that is already
					// listed from being added twice.
					if (data != null && 
						 !resultContactsNoPhonetics.contains(data) && 
						 !resultContactsNoName.contains(data) && 
						 !resultQContactsPhonetics.contains(data)   &&
						 !resultPContactsPhonetics.contains(data)) 
					{
						boolean dataInResult = false;
						for (ContactData cd : resultContactsNoPhonetics) 
						{
							if (cd.getId() == data.getId()) {
								dataInResult = true;
							}
						}
						for (ContactData cd : resultContactsNoName) 
						{
							if (cd.getId() == data.getId()) {
								dataInResult = true;
							}
						}
						for (ContactData cd : resultQContactsPhonetics) 
						{
							if (cd.getId() == data.getId()) {
								dataInResult = true;
							}
						}
						for (ContactData cd : resultPContactsPhonetics) 
						{
							if (cd.getId() == data.getId()) {
								dataInResult = true;
							}
						}
						if (!dataInResult) 
						{
							// The primary key is the display name, and the alternative key is
							// "last, first" when a last name exists, otherwise the display name.
							data.setSortKeyPrimary(data.getDisplayName());
							if (data.getLastName() != null && data.getLastName().isEmpty() == false)
								data.setSortKeyAlternative(data.getLastName() + ", " + data.getFirstName());
							else
								data.setSortKeyAlternative(data.getDisplayName());
							if(mUsePhoneticNames == true)
							{	
								if(data.getHasPhoneticName())
								{
									String JapaneseLetters = mHiragana + mKatakana + mHankakuKana;
									if(JapaneseLetters.contains (data.getSortKeyPrimary().substring(0, 1)))
										resultQContactsPhonetics.add(data);
									else					
										resultPContactsPhonetics.add(data);
								}
								else
								{
									resultContactsNoName.add(data);							
								}
							}
							else
								resultContactsNoPhonetics.add(data);
						}
					}
				}
			}
			
			ArrayList<Integer> ids = getSipAddressCursor();
			if(ids != null)
			{
				for(int i = 0; i < ids.size(); i++)
				{
					ContactData data = getContactById(ids.get(i));
					if(data != null &&
							!resultContactsNoPhonetics.contains(data) && 
							!resultContactsNoName.contains(data) &&
							!resultQContactsPhonetics.contains(data)  &&
						 	!resultPContactsPhonetics.contains(data))
					{
						boolean dataInResult = false;
						for(ContactData cd : resultContactsNoPhonetics)
						{
							if(cd.getId() == data.getId())
							{
								dataInResult = true;
							}
						}
						for(ContactData cd : resultContactsNoName)
						{
							if(cd.getId() == data.getId())
							{
								dataInResult = true;
							}
						}
						for(ContactData cd : resultQContactsPhonetics)
						{
							if(cd.getId() == data.getId())
							{
								dataInResult = true;
							}
						}
						for(ContactData cd : resultPContactsPhonetics)
						{
							if(cd.getId() == data.getId())
							{
								dataInResult = true;
							}
						}
						if(dataInResult == false)
						{
							data.setSortKeyPrimary(data.getDisplayName());
							if (data.getLastName() != null && data.getLastName().isEmpty() == false)
								data.setSortKeyAlternative(data.getLastName() + ", " + data.getFirstName());
							else
								data.setSortKeyAlternative(data.getDisplayName());
							if(mUsePhoneticNames == true)
							{
								
								if(data.getHasPhoneticName())
								{
									String JapaneseLetters = mHiragana + mKatakana + mHankakuKana;
									if(JapaneseLetters.contains (data.getSortKeyPrimary().substring(0, 1)))
										resultQContactsPhonetics.add(data);
									else					
										resultPContactsPhonetics.add(data);
								}
								else
								{
									resultContactsNoName.add(data);							
								}
							}
							else
								resultContactsNoPhonetics.add(data);
						}
					}
				}
			}
		}
			
		if(mUsePhoneticNames == true)
		{
			if(resultQContactsPhonetics.size() > 1)
			{
				// Sort order setting 1 sorts by the primary key, and any other value by the
				// alternative key.
				sortContactsList(resultQContactsPhonetics, 0, resultQContactsPhonetics.size() - 1, mSettingsCtrl.getInt(ESetting.ContactSortOrder) == 1);
			}
			
			
			if(resultPContactsPhonetics.size() > 1)
			{
				sortContactsList(resultPContactsPhonetics, 0, resultPContactsPhonetics.size() - 1, mSettingsCtrl.getInt(ESetting.ContactSortOrder) == 1);
			}
			
			if(resultContactsNoName.size() > 1)
			{
				sortContactsList(resultContactsNoName, 0, resultContactsNoName.size() - 1, mSettingsCtrl.getInt(ESetting.ContactSortOrder) == 1);
			}
			// The groups are appended, in this order, to the list that is still empty under
			// phonetic sorting.
			resultContactsNoPhonetics.addAll(resultQContactsPhonetics);
			resultContactsNoPhonetics.addAll(resultPContactsPhonetics);
			resultContactsNoPhonetics.addAll(resultContactsNoName);
		}
		else if(resultContactsNoPhonetics.size() > 1)
		{
			sortContactsList(resultContactsNoPhonetics, 0, resultContactsNoPhonetics.size() - 1, mSettingsCtrl.getInt(ESetting.ContactSortOrder) == 1);
		}
        

		mFavourites = updateAllFavourites(resultContactsNoPhonetics);
		
		Tracer.stop();
		
		return resultContactsNoPhonetics;
	}
	
	/**
	 * A recursive top-down merge sort between aStart and aEnd inclusive; five items split into 0
	 * to 2 and 3 to 4. On equal keys the right item is taken first, so equal contacts do not keep
	 * their order.
	 */
	private void sortContactsList(List<ContactData> aContacts, int aStart, int aEnd, boolean aSortByFirstName)
	{
		if(aStart < aEnd)
		{
			int mid = aStart + (aEnd - aStart) / 2;
			sortContactsList(aContacts, aStart, mid, aSortByFirstName);
			sortContactsList(aContacts, mid + 1, aEnd, aSortByFirstName);
		
			sort(aContacts, aStart, mid, aEnd, aSortByFirstName);
		}
	}
	
	/**
	 * Merges the sorted runs from aStart to aMid and from aMid+1 to aEnd into tmp, comparing keys
	 * without regard to case with null keys first, then writes tmp back starting at aStart.
	 */
	private void sort(List<ContactData> aContacts, int aStart, int aMid, int aEnd, boolean aSortByFirstName)
	{

		ArrayList<ContactData> tmp = new ArrayList<ContactData>();
		int i = aStart;
		int j = aMid + 1;

		int comp = 0;
		while(i <= aMid && j <= aEnd)
		{
			if(aSortByFirstName)
			{					
				// A null left key goes first, even when the right key is also null.
				if(aContacts.get(i).getSortKeyPrimary() == null)
					comp = -1;		
				else if(aContacts.get(j).getSortKeyPrimary() == null)
					comp = 1;
				else
					comp = aContacts.get(i).getSortKeyPrimary().compareToIgnoreCase(aContacts.get(j).getSortKeyPrimary());
				
				if(comp < 0)
				{
					tmp.add(aContacts.get(i));
					i++;
				}
				else if(comp >= 0)
				{
					tmp.add(aContacts.get(j));
					j++;
				}
			}
			else
			{				
				if(aContacts.get(i).getSortKeyAlternative() == null)
					comp = -1;		
				else if(aContacts.get(j).getSortKeyAlternative() == null)
					comp = 1;
				else
					comp = aContacts.get(i).getSortKeyAlternative().compareToIgnoreCase(aContacts.get(j).getSortKeyAlternative());
				if(comp < 0)
				{
					tmp.add(aContacts.get(i));
					i++;
				}
				else if(comp >= 0)
				{
					tmp.add(aContacts.get(j));
					j++;
				}
			}
		}
		for(; i <= aMid; i++)
		{
			tmp.add(aContacts.get(i));
		}
		
		// the rest of the right half is already in place
		for(int l = 0; l < tmp.size(); l++)
		{
			aContacts.set(l + aStart, tmp.get(l));
		}
	}
	
	/**
	 * When ShowUriDomain is off, it drops the part from the @ on, then asks the PhoneLookup filter
	 * URI for _id and display_name. If that gives no cursor, it falls back to a data-table query
	 * by number. Empty input returns null.
	 */
	private Cursor getCursorByNumber(String aPhone)
	{
		Cursor data = null;
		boolean isUriDomainShow = mSettingsCtrl.getBool(ESetting.ShowUriDomain);
		if(!isUriDomainShow)
		{
			int atpos = aPhone.indexOf("@");
			
			if(atpos > 0)
			{
				aPhone = (String) aPhone.subSequence(0, atpos);
			}
		}
		
		if (aPhone != null && aPhone.trim().length() > 0)
		{
			String adaptedNumber = aPhone.trim();
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(adaptedNumber));
			try {
				data = mContext.getContentResolver().query(uri,
						new String[] { "_id", "display_name" },
						null, null, null);
			} catch (Exception e) {
			}

			if (data == null) {
				data = getDataCursorByPhoneNumber(mContext, adaptedNumber);
			}

		}
		
		return data;
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private ContactsObserver mObserver;
	
	/**
	 * Rebuilds the list on a background thread: it reads the phonetic setting, cancels a running
	 * LoadTask, stops the photo loader and then builds the list. onPostExecute hops to the main
	 * thread to reload the first photos and pass the cursor to handleContactsUpdated.
	 */
	private class ContactAsyncTask extends AsyncTask<String, Void, Cursor> 
	{ 
	    @Override 
	    protected Cursor doInBackground(String... aParams) 
	    {
	    	Tracer.start("ContactAsyncTask.doInBackground");

	    	mUpdateInProgress = true;
	        String filterText = aParams[0];

	        mUsePhoneticNames = mSettingsCtrl.getBool(ESetting.UsePhoneticSorting);

	        // LoadTask also builds a list from mContactsCursor, so a running one is cancelled
	        // before this rebuild.
	        if(mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED)
	    	{
	    		mTask.cancel(true);
	    	}

	        // The photo loader reads mContacts by index, and that list is about to be replaced, so
	        // the loader is stopped under the same monitor that startThread uses.
	        synchronized(ContactsController.this)
			{
	        	if(mLoadContactPhotoThread != null)
				{
					mLoadContactPhotoThread.setShouldStopThread(true);
					mLoadContactPhotoThread.interrupt();
					mLoadContactPhotoThread.clearQueue();
					mLoadContactPhotoThread = null;
				}
			}
	        
	        Cursor cursor = getCursorBriaContacts(filterText);
	        
	        Tracer.stop();
	        
	        return cursor; 
	    } 

	    @Override 
	    protected void onPostExecute(final Cursor aCursor) 
	    {
	    	Threading.executeOnMainThreadWithRemoveCallbacks(new Runnable()
	    	{

				@Override
				public void run()
				{
					// Queues photos for the first 100 rows of the new list before observers are
					// told about it.
					loadPhotos(-1);

	    			mUpdateInProgress = false;

					handleContactsUpdated(aCursor);				
				}
	    		
	    	});
	    } 

	}
	
	/**
	 * Reads all phone and SIP rows and builds the phone-number index off the main thread, then
	 * tells observers. The field is cleared on finish or cancel, so handleContactsUpdated can
	 * start the next run.
	 */
	private class PhoneNumberAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private Cursor lCursor;
		private long startTime;
		
		@Override
		protected Void doInBackground(Void... params)
		{
			Tracer.start("PhoneNumberAsyncTask.doInBackground");

			startTime = (new Date()).getTime();
			lCursor = loadPhoneNumbers();
			getPhoneNumbers(lCursor);
						
			Tracer.stop();
			
			return null;
		}
		
		@Override
        protected void onCancelled(Void result)
		{
			if(lCursor != null && lCursor.isClosed() == false)
			{
				lCursor.close();
				lCursor = null;
			}
			mPhoneNumberAsyncTask = null;
		}
		
		@Override
        protected void onPostExecute(Void result)
		{
			if(lCursor != null && lCursor.isClosed() == false)
			{
				lCursor.close();
				lCursor = null;
			}
			
			fireOnPhoneNumberListUpdated();
			mPhoneNumberAsyncTask = null;
        }
	}
	
	/**
	 * Called from PhoneNumberAsyncTask's onPostExecute, so observers hear about it on the main
	 * thread.
	 */
	private void fireOnPhoneNumberListUpdated()
	{
		notifyObserver(new INotificationAction<IContactsCtrlObserver>()
		{	
			@Override
			public void execute(IContactsCtrlObserver aObserver)
			{
				aObserver.onPhoneNumberListUpdated();
			}
		});
	}
	
	/**
	 * Reached only through mNotifierRunnable, which runs on the main thread.
	 */
	private void fireOnContactListChanged()
	{
		notifyObserver(new INotificationAction<IContactsCtrlObserver>()
		{	
			@Override
			public void execute(IContactsCtrlObserver aObserver)
			{
				aObserver.onContactListChanged();
			}
		});
	}
	
	@Override
	public boolean isCursorLoaded()
	{
		return cursorLoaded;
	}
	
	@Override
	public void setCursorLoaded(boolean loaded)
	{
		cursorLoaded = loaded;
	}
	
	@Override
	public void setAllContactsSentToUI(boolean allContactsSentToUI)
	{
		this.allContactsSentToUI = allContactsSentToUI;
	}

	@Override
	public boolean areAllContactsSentToUI()
	{
		return allContactsSentToUI;
	}


	@Override
	public boolean isUpdateInProgress()
	{
		return mUpdateInProgress;
	}
	
	/**
	 * Queries the contact and gathers its phone numbers, soft phones and SIP address, then returns
	 * the subtype text of the first one whose sanitized form equals number. It returns an empty
	 * string when none matches, so number must already be in sanitized form.
	 */
	@Override
	public String getPhoneTypeForNumber(String number, int contactId)
	{
		String type = "";
		ContactData cont = getContactById(contactId);
		
		ContactFullInfo mContactFullInfo = new ContactFullInfo(cont);
		List<PhoneNumber> all = new ArrayList<PhoneNumber>();
		for(PhoneNumber num: mContactFullInfo.getPhones())
		{
			if(num.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber)
			{
				all.add(num);
			}
		}
		for(PhoneNumber num: mContactFullInfo.getSoftphones())
		{
			all.add(num);
		}
		if(!TextUtils.isEmpty(mContactFullInfo.getSipAddress()))
		{
			PhoneNumber num = new PhoneNumber();
			num.setMainType(EPhoneNumberType.eSipAddress);
			num.setSubType(0);
			num.setNumber(mContactFullInfo.getSipAddress());
			all.add(num);
		}
		for(int i = 0; i < all.size(); i++)
		{
			if(!TextUtils.isEmpty(all.get(i).getNumber()) && number.equals(Validator.getSanitizedPhoneNumber(all.get(i).getNumber())))
			{
				type = all.get(i).getSubTypeString();
				break;
			}
		}
		
		return type;
	}
	/**
	 * Reads the contact's non-empty phone numbers into list, cleared first, or into a new list; a
	 * label is kept only for custom types. Returns null when the phone query fails.
	 */
	private List<PhoneNumber> getPhoneNumbersForContactID(long aID, List<PhoneNumber> list)
	{
		List<PhoneNumber> returnList = null;
		Cursor phoneCursor = getPhoneCursorByContactID(aID);
		if(phoneCursor == null)
		{
			Log.e(TAG, " Cursor null!");
		}
		else
		{
			if(list == null)
			{
				returnList = new ArrayList<PhoneNumber>();
			}
			else
			{
				returnList = list;
				returnList.clear();
			}
			try
			{
				int identifierColumn = phoneCursor.getColumnIndex(Data._ID);
				int typeColumnIndex = phoneCursor.getColumnIndex(Phone.TYPE);
				int numberColumnIndex = phoneCursor.getColumnIndex(Phone.NUMBER);
				int labelColumnIndex = phoneCursor.getColumnIndex(Phone.LABEL);
				while(phoneCursor.moveToNext())
				{
					String number = phoneCursor.getString(numberColumnIndex);
					if(!TextUtils.isEmpty(number))
					{
						int type = phoneCursor.getInt(typeColumnIndex);
						long id = phoneCursor.getLong(identifierColumn);
						String label = null;
						if(type == CommonDataKinds.Phone.TYPE_CUSTOM)
						{
							label = phoneCursor.getString(labelColumnIndex);
						}
						
						returnList.add(new PhoneNumber(EPhoneNumberType.ePhoneNumber, type, number, false, label, id));
					}
				}
	
			}
			finally
			{
				if(phoneCursor != null)
				{
					phoneCursor.close();
				}
			}
		}
		return returnList;
	}
	
	/**
	 * Returns the size of the loaded list, read under lock, or 0 before any load.
	 */
	@Override
	public int getNumberOfContacts()
	{
		int ret = 0;
		synchronized(lock)
		{
			if(mContacts != null)
			{
				ret = mContacts.size();
			}
		}
		return ret;
	}
	
	/**
	 * Returns the live list rather than a copy, or a new empty list before the first load.
	 */
	@Override
	public Collection< ? extends ContactData> getContacts()
	{
		synchronized(lock)
		{
			Log.assertNotNull(mContacts, TAG, "mContacts is null");
			return mContacts == null? new ArrayList<ContactData>() : mContacts;
		}

	}
	
	/**
	 * May return null before the group filter has run once; refreshGroupsFilteredContacts clears
	 * and refills this same list in place.
	 */
	@Override
	public Collection<? extends ContactData> getContactsToDisplay()
	{
		synchronized(lock)
		{
			return mGroupsFilteredContacts;
		}
	}

	/**
	 * Closes and drops the cursor, so the reload queries afresh. During a running reload it only
	 * marks a change, which handleContactsUpdated turns into one more reload.
	 */
	@Override
	public void resortList()
	{
		if(mUpdateComplete)
		{
			if(mContactsCursor != null)
			{
				mContactsCursor.close();
			}
			mContactsCursor = null;
			new ContactAsyncTask().execute("");
			mUpdateComplete = false;
		}
		else
		{
			mContactChanged = true;
		}
	}
	/**
	 * Like resortList, but it keeps the current cursor, so the reload reuses it while it is open
	 * and not empty; cursorLoaded is cleared first.
	 */
	@Override
	public void updateContactsInBackground()
	{
		if(mUpdateComplete)
		{
			cursorLoaded = false;
			new ContactAsyncTask().execute("");
			mUpdateComplete = false;
		}
		else
		{
			mContactChanged = true;
		}
			
		
	}
	
	/**
	 * The provider change callback. It behaves like resortList, and during a running reload it
	 * also cancels a running phone-number task, whose onCancelled clears the field so that a new
	 * one can start.
	 */
	@Override
	public void onContactsChange()
	{
		if(mUpdateComplete)
		{
			if(mContactsCursor != null)
			{
				mContactsCursor.close();
			}
			mContactsCursor = null;
			new ContactAsyncTask().execute("");
			mUpdateComplete = false;
		}
		else
		{
			mContactChanged = true;
			
			if(mPhoneNumberAsyncTask != null)
			{
				mPhoneNumberAsyncTask.cancel(true);
			}
		}
	}
	
	/**
	 * Runs on the main thread after each ContactAsyncTask. If a change arrived meanwhile, it
	 * discards this result and starts another reload. Otherwise it stores the cursor, recomputes
	 * favourites, notifies observers, marks the update complete and starts the phone-number task
	 * if none is running.
	 */
	private void handleContactsUpdated(Cursor aCursor)
	{
		if(mContactChanged)
		{
			
			if(mContactsCursor != null)
			{
				mContactsCursor.close();
			}
			mContactsCursor = null;
			new ContactAsyncTask().execute("");
			mUpdateComplete = false;
			mContactChanged = false;
		}
		else
		{
			mContactsCursor = aCursor;
			
			mFavourites = updateAllFavourites(mContacts);
			notifyOnContactsChange();
			mUpdateComplete = true;
			cursorLoaded = true;
			if(mPhoneNumberAsyncTask == null)
			{
				mPhoneNumberAsyncTask = new PhoneNumberAsyncTask().execute();
			}
		}
	}
	
	/**
	 * Returns the phone and SIP address rows of the data table with the columns getPhoneNumbers
	 * reads, or null if the query fails.
	 */
	private Cursor loadPhoneNumbers()
	{
		String select = "(" + Data.MIMETYPE + " = " + PhoneNumber.EPhoneNumberType.ePhoneNumber.getPhoneNumberType() + ")"
				+ " OR (" + Data.MIMETYPE + " = " + EPhoneNumberType.eSipAddress.getPhoneNumberType() + ")";
		
		Uri tmp = Data.CONTENT_URI;
		tmp = Uri.withAppendedPath(tmp, "");
		String[] projection = new String[]{Phone._ID, Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Data.DATA4, Data.MIMETYPE};
		Cursor data = null;
		try
		{
			data = mContext.getContentResolver().query(tmp, projection, select, null, null);
		} 
		catch (Exception e) {}
		
        return data;
	}
	
	/**
	 * Parses the comma-separated user ids from ContactsDB into an array, or returns null when the
	 * string is empty.
	 */
	private int[] loadSoftPhoneNumbers()
	{
		ContactsDB db = new ContactsDB(mContext);
		String lSoftIds = db.getUserIdsWithSoftphones();
		int[] ret = null;
		if (!lSoftIds.isEmpty()) 
		{
			String[] split = lSoftIds.split(",");
			ret = new int[split.length];

			for (int i = 0; i < split.length; i++) 
			{
				ret[i] = Integer.parseInt(split[i]);
			}
		}
		db.close();
		
		return ret;
	}
	
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////// Phone Numbers ///////////////////////////////////////////////////////////////////////	
	private void getPhoneNumbers(Cursor aCursor)
	{	
		// Builds the next phone index from the cursor and the ContactsDB soft phones in local maps
		// and vectors, and only at the end assigns them to the fields, so readers use the old
		// index until the new one is complete. Every non-empty number adds several trie entries
		// through addPhoneNumber. A null cursor leaves the old index in place.
		Tracer.start("getPhoneNumbers");
		
		c_vector_long ids = new c_vector_long();
		c_vector_char numbers = new c_vector_char();
		c_vector_int types= new c_vector_int();
		if(aCursor != null)
		{
			int identifierColumn = aCursor.getColumnIndex(Data._ID);
			int contactColumn = aCursor.getColumnIndex(Data.CONTACT_ID);
			int phoneColumn = aCursor.getColumnIndex(Phone.NUMBER);
			int typeColumn = aCursor.getColumnIndex(Data.DATA2);
			int labelColumn = aCursor.getColumnIndex(Data.DATA3);
			int data4Column = aCursor.getColumnIndex(Data.DATA4);
			int mimeColumn = aCursor.getColumnIndex(Data.MIMETYPE);
			
			
			LongSparseArray<Integer> phoneDataIDToContactID = new LongSparseArray<Integer>();
			SparseArray<ArrayList<Long>> contactIDToPhoneDataID = new SparseArray<ArrayList<Long>>();
			LongSparseArray<Integer> phoneDataIDToSubtype = new LongSparseArray<Integer>();
			LongSparseArray<String> phoneDataIDToLabel = new LongSparseArray<String>();
			try
			{
				while(aCursor.moveToNext())
				{
					long id = aCursor.getLong(identifierColumn);
					int contactId = aCursor.getInt(contactColumn);
					String number = aCursor.getString(phoneColumn);
					int type = aCursor.getInt(typeColumn);
					String label = aCursor.getString(labelColumn);
					String phoneNum = aCursor.getString(data4Column);
					String mime = aCursor.getString(mimeColumn);
					
					// A row is mapped to its contact when its number is set or, for SIP rows (the
					// only other MIME type queried), when DATA4 is set.
					if(!TextUtils.isEmpty(number) || (!TextUtils.isEmpty(phoneNum) && !mime.equals(Phone.CONTENT_ITEM_TYPE)))
					{
						phoneDataIDToContactID.put(id, contactId);
						ArrayList<Long> tmp = contactIDToPhoneDataID.get(contactId);					
						if (tmp == null) 
						{
							tmp = new ArrayList<Long>(1);
							contactIDToPhoneDataID.put(contactId, tmp);
						}
						tmp.add(id);
							
						phoneDataIDToSubtype.put(id, type);
						if(!TextUtils.isEmpty(label))
						{
							phoneDataIDToLabel.put(id, label);
						}
					}
					
					// addPhoneNumber ignores empty input, so only rows mapped above add trie
					// entries.
					addPhoneNumber(number, id, ids, numbers, types);
					
					if(!mime.equals(Phone.CONTENT_ITEM_TYPE))
					{
						addPhoneNumber(phoneNum, id, ids, numbers, types);
					}
					
				}
			}
			catch(IllegalStateException e)
			{
				Log.e(TAG, e.toString());
			}
			
			ContactsDB db = new ContactsDB(mContext);
			
			try
			{
				ArrayList<ContactDataPhoneNumberPair> dat = db.getAllSoftphones();
				for(int i = 0; i < dat.size(); i++)
				{
					ContactDataPhoneNumberPair pair = dat.get(i);
					String number = pair.phoneNumber.getNumber();
					long id = pair.phoneNumber.getDataId();
					int contactId = pair.contactData.getId();
					
					// Each soft phone owner is looked up in the provider; for a missing contact,
					// its soft phones and extension are removed from ContactsDB and nothing is
					// indexed.
					ContactData cont = getContactById(contactId);
					
					if (cont == null) 
					{
						db.deleteAllSoftphonesForUser(contactId);
						db.deleteExtension(contactId);
						continue;
					}
					
					if(TextUtils.isEmpty(number))
					{
						continue;
					}
					phoneDataIDToContactID.put(id, contactId);
					ArrayList<Long> tmp = contactIDToPhoneDataID.get(contactId);					
					if (tmp == null) 
					{
						tmp = new ArrayList<Long>(1);
						contactIDToPhoneDataID.put(contactId, tmp);
					}
					tmp.add(id);
						
					phoneDataIDToSubtype.put(id, pair.phoneNumber.getSubType());
					if(!TextUtils.isEmpty(pair.phoneNumber.getSubtypeLabel()))
					{
						phoneDataIDToLabel.put(id, pair.phoneNumber.getSubtypeLabel());
					}
					addPhoneNumber(number, id, ids, numbers, types);
				}
			}
			finally
			{
				// The cursor is closed here, so PhoneNumberAsyncTask gets it back already closed.
				db.close();
				aCursor.close();
			}
			
			mPhoneNumbers = new TrieWrapperWrapper();
			mPhoneNumbers.set(ids, numbers, numbers, types);
			mPhoneDataIDToContactID = phoneDataIDToContactID;
			mContactIDToPhoneDataID = contactIDToPhoneDataID;
			mPhoneDataIDToSubtype = phoneDataIDToSubtype;
			mPhoneDataIDToLabel = phoneDataIDToLabel;
			
			Tracer.stop();
		}
	}
	
	/**
	 * Appends parallel entries of data id, string and type for one number, starting with type 1,
	 * the number as given. If the phone controller parses it, the entries also include type 2
	 * formatted, type 4 lookup number, type 8 country code plus national number plus extension,
	 * type 16 national number plus extension, type 32 subscriber number plus extension and, when
	 * present, type 64 the bare extension. A number it cannot parse gets its sanitized form under
	 * both type 4 and type 2.
	 */
	private void addPhoneNumber(String aPhone, long aID, c_vector_long aIds, c_vector_char aNumbers, c_vector_int aTypes)
	{
		String num;
		if(!TextUtils.isEmpty(aPhone))
		{
			aIds.add(aID);
			aNumbers.add(aPhone, aPhone.length());
			aTypes.add(1);
			//If we can format this number we want to add the variations for searching
			IPhoneCtrlEvents phoneCtrl = mController.getPhoneCtrl().getEvents();
			PhoneNumberData pdt = phoneCtrl.getPhoneNumber(aPhone);
			if(pdt != null && pdt.getCountryCode() > -1)
			{
				String ext = "";
				if(!TextUtils.isEmpty(pdt.getExtension()))
				{
					// The extension is appended as X followed by the extension: national number
					// 5551234 with extension 12 gives 5551234X12 for type 16.
					ext = "X" + pdt.getExtension();
				}
				
				String numberDisplayData = PhoneNumberUtils.getFormattedNumber(pdt);
				aIds.add(aID);
				aNumbers.add(numberDisplayData, numberDisplayData.length());
				aTypes.add(2);
				
				num = pdt.getLookupNumber();
				aIds.add(aID);
				aNumbers.add(num, num.length());
				aTypes.add(4);
				
				num = pdt.getCountryCode() + pdt.getNationalSignificantNumber() + ext;
				aIds.add(aID);
				aNumbers.add(num, num.length());
				aTypes.add(8);
				
				num = pdt.getNationalSignificantNumber() + ext;
				aIds.add(aID);
				aNumbers.add(num, num.length());
				aTypes.add(16);
				
				num = pdt.getSubscriberNumber() + ext;
				aIds.add(aID);
				aNumbers.add(num, num.length());
				aTypes.add(32);
				
				if(!TextUtils.isEmpty(pdt.getExtension()))
				{
					num = pdt.getExtension();
					aIds.add(aID);
					aNumbers.add(num, num.length());
					aTypes.add(64);	
				}
			}
			else
			{
				num = sanitizeNumber(aPhone);
				aIds.add(aID);
				aNumbers.add(num, num.length());
				aTypes.add(4);
				
				aIds.add(aID);
				aNumbers.add(num, num.length());
				aTypes.add(2);
			}
		}
	}
	
	/**
	 * Removes + space - ( ) and returns the same string instance when none of them occurs; "+1
	 * (555) 123-4567" becomes "15551234567".
	 */
	private String sanitizeNumber(String aNumber)
	{
		StringBuilder builde = new StringBuilder(aNumber.length());
		if(aNumber.indexOf("+") >= 0 || aNumber.indexOf(" ") >= 0|| aNumber.indexOf("-") >= 0 
				|| aNumber.indexOf("(") >= 0 || aNumber.indexOf(")") >= 0)
		{
			for(int i = 0; i < aNumber.length(); i++)
			{
				if(aNumber.substring(i, i+1).compareTo("+") != 0
						&& aNumber.substring(i, i+1).compareTo(" ") != 0
						&& aNumber.substring(i, i+1).compareTo("-") != 0
						&& aNumber.substring(i, i+1).compareTo("(") != 0
						&& aNumber.substring(i, i+1).compareTo(")") != 0)
				{
					builde = builde.append(aNumber.substring(i, i+1));
				}
			}
			aNumber = builde.toString();
		}
		return aNumber;
	}
	
////////////////////////////////////////////////////////////////////////////////////
/// Search!
	
	@Override
	public int[] searchContacts(String aQuery)
	{
		// Splits the query on spaces and keeps the contacts whose display name has a word starting
		// with each query word, returning their ids in list order. result1 holds the running AND
		// across words, and includeNumber counts the contacts still in it. For "jo sm", a contact
		// stays only if one of its words starts with jo and one with sm. Returns an empty array
		// before the trie exists.
		if(mContactDisplayNames == null)
		{
			return new int[0];
		}
		
		String[] querys = aQuery.trim().toLowerCase(Locale.getDefault()).split("[ ]+");
		
		int totalNumberOfContacts = mContacts.size();
		//Next two booleans are switched after every query
		boolean[] result1 = new boolean[totalNumberOfContacts];
		boolean[] result2 = new boolean[totalNumberOfContacts];
		int includeNumber = totalNumberOfContacts;
		Arrays.fill(result1, true);
		
		
		for(int i = 0; i < querys.length; i++)
		{
			// result2 starts out all false, so it is reset only from the second word on.
			if(i > 0)
			{
				//Reset Result 2
				Arrays.fill(result2, false);
			}
			// The trie values are the list indexes stored by createDisplayNameTrie; indexes beyond
			// the current list are ignored.
			c_vector_long indexs = mContactDisplayNames.prefix(querys[i], 2, -1);
			
			long[] tmp = new long[(int)indexs.size()];
			indexs.getArray(tmp);
			int index = 0;
			for(int j = 0; j < tmp.length; j++)
			{	
				
				index = (int)tmp[j];
				if(index < totalNumberOfContacts)
				{
					result2[index] = true;
				}
			}
			
			for(int j = 0; j < totalNumberOfContacts; j++)
			{
				if(result1[j] == true)
				{
					if(result2[j] == false)
					{
						// Decremented once per contact, when it first drops out of the running
						// AND.
						includeNumber--;
					}
				}
				result1[j] = result1[j] & result2[j];
			}
		}
		
		int[] ret = new int[includeNumber];
		int index = 0;
		for(int i = 0; i < totalNumberOfContacts && index < includeNumber; i++)
		{
			if(result1[i])
			{
				ret[index++] = mContactIds[i];
			}
		}
		return ret;
	}
	/**
	 * Starts a LoadTask unless one is running, first clearing the search list, the id map and the
	 * sent flag.
	 */
	public void requestContactsUpdate()
	{
		if(mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			mSearchContacts = null;
			mContactIdToContactData.clear();
			allContactsSentToUI = false;

			mTask = new LoadTask();
			mTask.execute();
		}
	}
	

	@Override
	public void requestContactsUpdate(Cursor aCursor)
	{
		requestContactsUpdate();
	}

	/**
	 * Converts the current list cursor into a new list under mConvertLock, rebuilds the trie and
	 * the id map, and keeps the result in mContactsClone. onPostExecute copies that into mContacts
	 * under lock, and starts another LoadTask while the cursor is still open and not past its last
	 * row.
	 */
	private class LoadTask extends AsyncTask<Void, Void, List<ContactData>>
	{
		@Override
		protected List<ContactData> doInBackground(Void... aParam) 
		{
			Tracer.start("LoadTask.doInBackground");
			
			List<ContactData> arrayOfContacts;
			synchronized(mConvertLock)
			{
				try
				{
					arrayOfContacts = convertCursorToList(mContactsCursor);
				}
				catch(Exception e)
				{
					Log.e(TAG, "Converting contacts cursor failed", e);
					// cancel(false) makes AsyncTask call onCancelled instead of onPostExecute;
					// onCancelled clears the clone and the map and marks everything as sent.
					cancel(false);
					return new ArrayList<ContactData>();
				}
			}
			
			synchronized(mConvertLock)
			{
				createDisplayNameTrie(arrayOfContacts);
			}
			
			for(int i = 0; i < arrayOfContacts.size(); i++)
			{
				ContactData data = arrayOfContacts.get(i);
				mContactIdToContactData.put(data.getId(), data);
			}

			if(mContactsClone != null)
			{
				mContactsClone.clear();
			}
			
			mContactsClone = new ArrayList<ContactData>();
			mContactsClone.addAll(arrayOfContacts);
			
			Tracer.stop();
			
			return arrayOfContacts;
		}
		
		@Override
		protected void onCancelled(List<ContactData> result)
		{
			synchronized (lock) 
			{
				if(mContactsClone != null)
				{
					mContactsClone.clear();
					mContactIdToContactData.clear();
					if(mContactsCursor != null && !mContactsCursor.isClosed())
					{
						mContactsCursor.close();
					}
				}
				
				allContactsSentToUI = true;
			}
			
		}
		
		@Override
		protected void onPostExecute(List<ContactData> result)
		{
			synchronized (lock) 
			{
				if(mContacts != null)
				{
					mContacts.clear();
				}
				else
				{
					mContacts = new ArrayList<ContactData>();
				}
				
				mContacts.addAll(mContactsClone);
	
				refreshGroupsFilteredContacts();
				if(mContactsClone != null)
				{
					mContactsClone.clear();
				}
				if(result.isEmpty())
				{
					allContactsSentToUI = true;
				}
				
				if(mContactsCursor != null)
				{
					if(!mContactsCursor.isClosed() && !mContactsCursor.isAfterLast())
					{
						mTask = new LoadTask();
						mTask.execute();
						allContactsSentToUI = false;
					}
					else
					{
						if(!mContactsCursor.isClosed())
						{
							mContactsCursor.close();
						}
						allContactsSentToUI = true;
					}
				}
			}
		}
	}
	
	/**
	 * Indexes every space-separated, lower-cased word of each display name under that contact's
	 * list index with type 2, and rewrites mContactIds to match. "Al  Bo" adds al and bo, since
	 * the double space yields no empty word. A contact without a display name gets an id slot but
	 * no words.
	 */
	private void createDisplayNameTrie(List<ContactData> aContacts)
	{
		long startTime = (new Date()).getTime();
		
		c_vector_long lengths = new c_vector_long();
		c_vector_char contact = new c_vector_char();
		c_vector_int types = new c_vector_int();
		ContactData aContact;
		
		int size = aContacts.size();
		
		mContactIds = new int[size];

		for(int i = 0; i < size; i++)
		{
			aContact = aContacts.get(i);
			
			mContactIds[i] = aContact.getId();

			String dispName = aContact.getDisplayName();
			if(dispName != null && !TextUtils.isEmpty(dispName))
			{
				String[] splitted = dispName.toLowerCase(Locale.getDefault()).split("[ ]+", -1);
			
				for(int j = 0; j < splitted.length; j++)
				{
					if(!TextUtils.isEmpty(splitted[j]))
					{
						lengths.add(i);
						contact.add(splitted[j], splitted[j].length());
						types.add(2);
					}
				}
	
			}
		}
		
		mContactDisplayNames = new TrieWrapperWrapper();
		mContactDisplayNames.set(lengths, contact, contact, types);
		
		long endTime = (new Date()).getTime();
		
		Log.v(TAG, "Finished loading display names. Took " + (endTime - startTime));
	}

	
	/**
	 * Does nothing; onStartCtrl does all the setup.
	 */
	public ContactsController(){}

	/**
	 * This method and the three after it pass straight through to the shared RCS capability
	 * controller.
	 */
	@Override
	public boolean isContactRcsCapable(int aContactId) 
	{
		return Controllers.get().rcsCapability.isContactRcsCapable(aContactId, null);
	}

	@Override
	public boolean isContactRcsCapable(int aContactId, String aUriToCheck)
	{
		return Controllers.get().rcsCapability.isContactRcsCapable(aContactId, aUriToCheck);
	}
	
	@Override
	public boolean checkRcsCapability(String aUri, ERcsCapability aCapability) 
	{
		return Controllers.get().rcsCapability.checkRcsCapability(aUri, null, aCapability);
	}

	@Override
	public boolean checkRcsCapability(String aFrom, String aAssertedUri, ERcsCapability aCapability)
	{
		return Controllers.get().rcsCapability.checkRcsCapability(aFrom, aAssertedUri, aCapability);
	}
	
	/**
	 * Runs only with the RCS feature on. Collection runs in the background, and the result goes to
	 * the capability controller on the main thread.
	 */
	@Override
	public void requestAllPhonesRcsCapabilities() 
	{
		if (mSettingsCtrl.getBool(ESetting.FeatureRCS)) {
			new RequestAllPhonesRcsCapabilitiesAsyncTask().execute();
		}
	}
	private class RequestAllPhonesRcsCapabilitiesAsyncTask extends
			AsyncTask<Void, Void, HashMap<String, ArrayList<Integer>>> {

		@Override
		protected HashMap<String, ArrayList<Integer>> doInBackground(
				Void... params) {
			return getAllPhonesWithContactIds();
		}

		@Override
		protected void onPostExecute(
				HashMap<String, ArrayList<Integer>> phones) {
			Controllers.get().rcsCapability.synchronizeAllContacts(phones);
		}
		
	}
	
	
	
	//will return HashMap<serializedNumber, List<ContactId>>
	private HashMap<String, ArrayList<Integer>> getAllPhonesWithContactIds() 
	{
		// Returns null without an RCS account; otherwise it maps each sanitized number to the ids
		// of the contacts that have it. Provider phone and SIP numbers are included only when
		// FeatureCheckAllPhonesForRcsCaps is on, while ContactsDB soft phones always are. An id is
		// added once per matching row, so a list can hold repeats.
		if (Controllers.get().rcsCapability.getRcsAccount() == null) 
			return null;

		HashMap<String, ArrayList<Integer>> result = new HashMap<String, ArrayList<Integer>>();
		synchronized (lock) 
		{
			Cursor allPhones = null;
			ContactsDB contactDb = null;
			
			try 
			{
				// select all phone numbers
				if (mSettingsCtrl
						.getBool(ESetting.FeatureCheckAllPhonesForRcsCaps)) 
				{
					Uri contentUri = CommonDataKinds.Phone.CONTENT_URI;
					String[] projection = new String[] {
							CommonDataKinds.Phone.CONTACT_ID,
							CommonDataKinds.Phone.NUMBER };
					String selection;
					// At API level GINGERBREAD_MR1 or below, the has_phone_number condition is
					// left out.
					if (Utils.getApiLevel() <= Build.VERSION_CODES.GINGERBREAD_MR1)
						selection = "mimetype=? OR mimetype=?"; 
					else
						selection = "has_phone_number!=0 AND (mimetype=? OR mimetype=?)";
					String[] selectionArgs = {
							CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
							CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE };
	
					allPhones = mContext.getContentResolver().query(contentUri,
							projection, selection, selectionArgs, null);
					if (allPhones != null) 
					{
						int contactIdIdx = allPhones.getColumnIndex(Phone.CONTACT_ID);
						int numberIdx = allPhones.getColumnIndex(Phone.NUMBER);
						if (!allPhones.moveToFirst())
						{
							allPhones.close();
							allPhones = null;
						}
						else
						{
							do
							{
								Integer contactId = allPhones.getInt(contactIdIdx);
								String number = allPhones.getString(numberIdx);
	
								// parse phone here to only get the serialized version
								if (!TextUtils.isEmpty(number))
								{
									String sanitizedNumber = Validator.getSanitizedPhoneNumber(number);
									if(!TextUtils.isEmpty(sanitizedNumber)) 
									{
										ArrayList<Integer> idsList = result.get(sanitizedNumber);
										if (idsList == null) 
										{
											idsList = new ArrayList<Integer>();
											result.put(sanitizedNumber, idsList);
										}
										idsList.add(contactId);
									}
								}
							}
							while(allPhones.moveToNext());
						}
					}
				}

				// add extensions for soft-phones of users
				contactDb = new ContactsDB(mContext);

				String contactIds = contactDb.getUserIdsWithSoftphones();
				if (!TextUtils.isEmpty(contactIds)) 
				{
					String[] contacts = contactIds.split(",");
					for (int i = 0; i < contacts.length; i++) 
					{
						Integer contactId = Integer.parseInt(contacts[i]);
						ArrayList<ContactDataPhoneNumberPair> softPhones = contactDb.getAllSoftphonesForUser(contactId);
						
						List<String> softPhonesString = new ArrayList<String>();
						for (ContactDataPhoneNumberPair p: softPhones) 
						{
							softPhonesString.add(p.phoneNumber.getNumber());
						}
						
						for (String softNumber : softPhonesString)
						{
							String sanitizedNumber = Validator.getSanitizedPhoneNumber(softNumber);
							if(!TextUtils.isEmpty(sanitizedNumber))
							{
								ArrayList<Integer> idsList = result.get(sanitizedNumber);
								if (idsList == null) 
								{
									idsList = new ArrayList<Integer>();
									result.put(sanitizedNumber, idsList);
								}
								idsList.add(contactId);
							}
													
						}
					}
				}
			}
			finally 
			{
				if (contactDb != null) 
					contactDb.close();

				if (allPhones != null) 
					allPhones.close();
			}
		}
		
		return result;
	}
	/**
	 * Returns the distinct group titles in map iteration order; it is empty before groups are
	 * loaded.
	 */
	@Override
	public ArrayList<String> getContactGroups()
	{
		ArrayList<String> groups = new ArrayList<String>();
		
		HashSet<String> uniquesGroups = new HashSet<String>();
		if(mContactGroups != null)
		{
			for(String group : mContactGroups.values())
			{
				if(!uniquesGroups.contains(group))
				{
					groups.add(group);
					uniquesGroups.add(group);
				}
			}
		}
		return groups;
	}
	
	/**
	 * Translates titles into group ids: the localized all-contacts title becomes -1, and a title
	 * shared by several groups adds the id of each. It then refilters the display list.
	 */
	@Override
	public void setGroupsForDisplay(ArrayList<String> aGroupsToDisplay)
	{
		if(mGroupsToDisplay != null)
		{
			mGroupsToDisplay = null;
		}
		
		mGroupsToDisplay = new ArrayList<Integer>();
		for(String group: aGroupsToDisplay)
		{
			if(group.equalsIgnoreCase(Utils.getResourceString("tAllContactsGroup")))
			{
				mGroupsToDisplay.add(-1);
			}
			else
			{
				for(Integer tempKey: mContactGroups.keySet())
				{
					if(mContactGroups.get(tempKey).equalsIgnoreCase(group))
					{
						mGroupsToDisplay.add(tempKey);
					}
				}
			}
		}
		
		refreshGroupsFilteredContacts();
	}
	
	/**
	 * Turns the selected ids back into distinct titles, with -1 becoming the all-contacts title.
	 */
	@Override
	public ArrayList<String> getGroupsForDisplay()
	{
		ArrayList<String> groups = new ArrayList<String>();
		
		if(mGroupsToDisplay != null && mContactGroups != null)
		{
			for(int i : mGroupsToDisplay)
			{
				String temp;
				if(i == -1)
				{
					temp = Utils.getResourceString("tAllContactsGroup");
				}
				else
				{
					temp = mContactGroups.get(i);
				}
			
				if(!groups.contains(temp))
				{
					groups.add(temp);
				}
			}
		}
		
		return groups;
	}
	
	@Override
	public boolean isBuggyOs()
	{
		String buildVersion = Build.VERSION.RELEASE;
		Log.d(TAG, "Build version release code: " + buildVersion);
		return Arrays.asList("4.2.2", "4.4", "4.4.0", "4.4.1", "4.4.2", "4.4.3", "4.4.4", "4.4.5").contains(buildVersion);
	}
	/**
	 * Returns a shallow clone, or null before the first load.
	 */
	@Override
	public Collection< ? extends ContactData> getFavourites()
	{
		return mFavourites != null? (Collection< ? extends ContactData>) mFavourites.clone() : null;
	}
	
	/**
	 * Fetches the contact from the provider. A new favourite gets sort keys from its first and
	 * last names and mFavourites is resorted; in every other case the first entry with this id is
	 * removed. An unknown id changes nothing.
	 */
	@Override
	public void updateFavourites(int aId, boolean aFavourite)
	{
		if(mFavourites == null)
		{
			mFavourites = new ArrayList<ContactData>();
		}
		
		ContactData data = getContactById(aId);
		
		if(data != null)
		{
			if(aFavourite && !mFavourites.contains(data))
			{
				mFavourites.add(data);
				String firstName = data.getFirstName();
				String lastName = data.getLastName();
				if(firstName != null && firstName.isEmpty() == false && lastName != null && lastName.isEmpty() == false)
				{
					data.setSortKeyPrimary(firstName + " " + lastName);
					data.setSortKeyAlternative(lastName + ", " + firstName);
				}
				else if(firstName != null && (firstName.isEmpty() == false || lastName == null || lastName.isEmpty()))
				{
					if(firstName != null && firstName.isEmpty() == false && lastName == null || lastName.isEmpty())
					{
						data.setSortKeyPrimary(firstName);
						data.setSortKeyAlternative(firstName);
					}
				}
				else
				{
					data.setSortKeyPrimary(lastName);
					data.setSortKeyAlternative(lastName);
				}
				sortContactsList(mFavourites, 0, mFavourites.size() - 1, mSettingsCtrl.getInt(ESetting.ContactSortOrder) == 1);
			}
			else
			{
				Iterator<ContactData> iter = mFavourites.iterator();
				while(iter.hasNext())
				{
					ContactData cont = iter.next();
					if(cont.getId() == aId)
					{
						mFavourites.remove(cont);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Keeps the contacts whose favourite flag is set, in the order given.
	 */
	private ArrayList<ContactData> updateAllFavourites(ArrayList<ContactData> contacts)
	{
		ArrayList<ContactData> favs = new ArrayList<ContactData>();
		Iterator<ContactData> iter = contacts.iterator();
		while(iter.hasNext())
		{
			ContactData cont = iter.next();
			if(cont.getFavourite())
			{
				favs.add(cont);
			}
		}
		return favs;
	}
	
	private ArrayList<Integer> getAllFavouriteIds()
	{
		return new ArrayList<Integer>();
	}
	
	/**
	 * Maps a group row id to its title; the list query rebuilds it when the groups feature is on.
	 */
	private HashMap<Integer, String>	mContactGroups;
	/**
	 * Maps a contact id to its group row ids.
	 */
	private HashMap<Integer, List<Integer>> mContactGroupMap;
	/**
	 * The selected group ids, where -1 stands for the all-contacts entry; null or empty shows
	 * every contact.
	 */
	private ArrayList<Integer>	mGroupsToDisplay;
	/**
	 * The contacts shown to the UI: all of mContacts, or only those in a selected group.
	 */
	private ArrayList<ContactData>			mGroupsFilteredContacts;
	
	/**
	 * Rebuilds the filtered list under lock; a contact in several selected groups is added once,
	 * because the inner loop breaks at the first match.
	 */
	private void refreshGroupsFilteredContacts()
	{
		synchronized (lock) 
		{
			if(mGroupsFilteredContacts != null)
			{
				mGroupsFilteredContacts.clear();
			}
			else
			{
				mGroupsFilteredContacts = new ArrayList<ContactData>();
			}
			if(mGroupsToDisplay == null || (mGroupsToDisplay.isEmpty() == true) || mGroupsToDisplay.contains(-1))
			{
				mGroupsFilteredContacts.addAll(mContacts);
			}
			else
			{
				if (mContacts != null) 
				{
					for(ContactData data : mContacts)
					{
						for(int g : mGroupsToDisplay)
						{
							if(data.getGroups().contains(g))
							{
								mGroupsFilteredContacts.add(data);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Takes queue items in order, drops the cached photo at an item's remove index and loads the
	 * photo at its add index. It ends when its queue is empty or it is interrupted, clearing
	 * mLoadContactPhotoThread if that still points to it.
	 */
	private class LoadContactPhotoThread extends Thread
	{
		private boolean shouldStopThread;
		/**
		 * Every caller that touches the queue holds the controller's monitor: startThread,
		 * clearQueue and the poll in run.
		 */
		private ArrayList<PhotoQueueItem> queue = new ArrayList<PhotoQueueItem>();
		
		public void addToQueue(PhotoQueueItem aItem)
		{
			queue.add(aItem);
			// Adding work clears the stop flag, so a thread told to stop will load again.
			shouldStopThread = false;
		}
		
		public void addToQueue(PhotoQueueItem[] aItems)
		{
			for(int i = 0; i < aItems.length; i++)
			{
				queue.add(aItems[i]);
			}
			shouldStopThread = false;
		}
		
		public void clearQueue()
		{
			synchronized(ContactsController.this)
			{
				if(!queue.isEmpty())
				{
					queue.clear();
				}
			}
		}
		
		/**
		 * Callers hold the controller's monitor; it returns null when the queue is empty.
		 */
		private PhotoQueueItem getFromQueue()
		{
			PhotoQueueItem item;
			if(queue.size() == 0)
			{
				item = null;
			}
			else
			{
				item = queue.get(0);
				queue.remove(0);
			}
			return item;
		}
		
		@Override
		public void run()
		{
			Tracer.start("LoadContactPhotoThread.run");
			try
			{
				while(!isInterrupted())
				{
					PhotoQueueItem item;
					synchronized(ContactsController.this)
					{
						item = getFromQueue();
						if(item == null)
						{
							// queue is empty, let the thread finish
							interrupt();
							// Clears the field only if no newer loader has replaced this one.
							if(mLoadContactPhotoThread == LoadContactPhotoThread.this)
							{
								mLoadContactPhotoThread = null;
							}
						}
					}
					// A stop request makes the thread consume items without loading them, and an
					// empty list does the same until the queue drains.
					if(item != null && !shouldStopThread && !mContacts.isEmpty())
					{
						// A remove index of -1 means there is nothing to drop; the reload and
						// first-rows queues use it.
						if(item.remove >= 0)
						{
							ContactData data = mContacts.get(item.remove);
							if(data != null)
							{
								removePhotoFromCache(data.getId());
							}
						}
						ContactData data = mContacts.get(item.add);
						if(data != null)
						{
							cachePhotoForScroll(data.getId());
						}
					}
				}
			}
			catch(Exception e)
			{
				// Any exception ends this thread and clears the field, so the next loadPhotos
				// starts a new one.
				Log.d(TAG, "Exception during loading photos, clear thread and restart on next refresh");
				interrupt();
				synchronized(ContactsController.this)
				{
					if(mLoadContactPhotoThread == LoadContactPhotoThread.this)
					{
						mLoadContactPhotoThread = null;
					}
				}
			}
			Tracer.stop();
		}
		
		/**
		 * Not synchronised; run reads the flag between items.
		 */
		public void setShouldStopThread(boolean aShouldStopThread)
		{
			shouldStopThread = aShouldStopThread;
		}
	}
	
	/**
	 * Pairs a list index whose photo should be loaded with one whose photo should be dropped,
	 * using -1 for none.
	 */
	private static class PhotoQueueItem
	{
		int add;
		int remove;
		
		public PhotoQueueItem(int aAdd, int aRemove)
		{
			add = aAdd;
			remove = aRemove;
		}
	}
}
