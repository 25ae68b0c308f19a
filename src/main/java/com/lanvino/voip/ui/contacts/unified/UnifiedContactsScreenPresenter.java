/*
 * Presenter for a contacts screen that switches between local contacts, buddies, friends,
 * directory and LDAP lists. Local contacts come from a support LoaderManager cursor with loader id
 * 1, narrowed by an optional search query, and contact photos are decoded into thumbnails for an
 * ImageLoader. Choosing a filter type re-subscribes the presenter to the matching controller
 * observables and cancels the cursor load when leaving contacts. Controller callbacks become
 * presenter events for the view, and onDestroy detaches the observers again.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlObserver;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlObserver;
import com.lanvino.common.controller.contact.ldap.ILdapContactCtrlObserver;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.contact.local.provider.ContactsQuery;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.anyncbitmap.ImageLoader;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Log;
import com.solmetro.gd.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UnifiedContactsScreenPresenter
	extends AbstractPresenter
	implements
		LoaderManager.LoaderCallbacks<Cursor>,
		IAccountsCtrlObserver,
		IBuddyCtrlObserver,
		IGenbandContactCtrlObserver,
		ILdapContactCtrlObserver,
		IContactsCtrlObserver,
		IPresenceCtrlObserver {
	
	private static final String TAG = UnifiedContactsScreenPresenter.class.getSimpleName();
	
	/**
	 * Each constant is its own event type through getType, and getAvailableEvents publishes all of
	 * them to the base presenter.
	 */
	public enum Events implements IPresenterEventTypeEnum {
		FILTER_TYPE_CHANGED,
		CURSOR_LOADED,
		CURSOR_RESET,
		BUDDY_LIST_UPDATED,
		BUDDY_FILTER_UPDATED,
		CONTACT_DELETED,
		FRIENDS_LIST_UPDATED,
		DIRECTORY_LIST_UPDATED,
		LDAP_LIST_UPDATED,
		BUDDY_REQUESTS_CHANGE,
		ACC_STATUS_CHANGED,
		NEW_SIP_BUDDY_PRESENCE;

		public IPresenterEventTypeEnum getType() {
			return this;
		}
	}
	
	/**
	 * UNKNOWN is the starting value; setupSubscriptions leaves the observer set unchanged for it.
	 */
	public enum EContactsFilterType {
		CONTACTS,
		BUDDIES,
		FRIENDS,
		DIRECTORY,
		LDAP,
		UNKNOWN
	}
	
	private LoaderManager mLoaderManager;
	private ImageLoader mImageLoader;
	/**
	 * Null means the loader queries the unfiltered contacts URI; otherwise the text is URI-encoded
	 * and appended to the filter URI when the loader is created, so it must be set before
	 * requestCursor.
	 */
	private String mSearchQuery;
	/**
	 * Latest cursor delivered by loader 1, or null after a reset; the loader manages its lifetime,
	 * so it is never closed here.
	 */
	private Cursor mCursor;
	/**
	 * Becomes true on the first buddy list update and is never reset.
	 */
	private boolean mIsBuddyListLoaded;
	/**
	 * Read once in the constructor; it decides whether the accounts and Genband observers are
	 * attached or detached, and how a directory update is reported.
	 */
	private boolean mIsGenband;

	private EContactsFilterType mCurrentFilterType = EContactsFilterType.UNKNOWN;
	private AppCompatActivity mAppCompatActivity;

	/**
	 * Set from outside through setLdapLoading and cleared when a directory update arrives outside
	 * Genband mode.
	 */
	private boolean ldapLoading;

	public UnifiedContactsScreenPresenter(AppCompatActivity appCompatActivity) {
		mAppCompatActivity = appCompatActivity;
		mLoaderManager = mAppCompatActivity.getSupportLoaderManager();
		// One pixel size is used as both the width and height of every thumbnail.
		int imageSize = mAppCompatActivity.getResources().getDimensionPixelSize(R.dimen.list_item_size);
		mImageLoader = new ImageLoader(mAppCompatActivity, imageSize) {
			@Override
			protected Bitmap processBitmap(Object uriOrId) {
			// Whatever key the image loader is given is turned into a string and parsed as a
			// content URI.
			return loadContactThumbnail(
						String.valueOf(uriOrId),
						getImageSize());
			}
		};
		mImageLoader.setImageFadeIn(true);
		mImageLoader.setLoadingImage(R.drawable.default_avatar);
		// Only in Genband mode does the presenter listen for account changes, and onDestroy
		// detaches that observer under the same check.
		mIsGenband = Controllers.get().settings.genbandEnabled();
		if (mIsGenband) {
			Observables.get().accounts.attachObserver(this);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every per-filter observer is detached here regardless of which filter was last active.
		Observables.get().buddy.detachObserver(this);
		Observables.get().contacts.detachObserver(this);
		Observables.get().presence.detachObserver(this);
		Observables.get().ldapContact.detachObserver(this);
		if (mIsGenband) {
			Observables.get().genbandContact.detachObserver(this);
			Observables.get().accounts.detachObserver(this);	
		}
	}
	
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	public void setSearchQuery(String query) {
		mSearchQuery = query;
	}
	
	public String getSearchQuery() {
		return mSearchQuery;
	}

	public Cursor getCursor() {
		return mCursor;
	}
	
	/**
	 * Both checks are needed: hasRunningLoaders covers every loader of the activity, so the
	 * getLoader check ties the answer to loader 1.
	 */
	public boolean isLoadingCursor() {
		return (mLoaderManager.hasRunningLoaders() &&
				mLoaderManager.getLoader(1) != null);
	}
	
	public void requestCursor() {
		// Cancelling first drops a load still running for an older query; restartLoader then calls
		// onCreateLoader, which reads the current search query.
		cancelLoadingCursor();
		mLoaderManager.restartLoader(1, null, this);
	}

	public void cancelLoadingCursor() {
		if (isLoadingCursor()) {
			mLoaderManager.destroyLoader(1);
		}
	}

	/**
	 * Returns null when the photo is missing or cannot be opened or decoded. On a buggy OS the
	 * whole stream is decoded without downsampling; otherwise the descriptor is decoded sampled
	 * down toward imageSize on each side.
	 */
	private Bitmap loadContactThumbnail(String data, int imageSize) {
		Bitmap bitmap = null;
		AssetFileDescriptor afd = null;
		InputStream inputStream = null;

		try {
			Uri uri = Uri.parse(data);

			if (Controllers.get().contacts.isBuggyOs()) {
				inputStream = mAppCompatActivity.getContentResolver().openInputStream(uri);
			} else {
				afd = mAppCompatActivity.getContentResolver().openAssetFileDescriptor(uri, "r");
			}

			FileDescriptor fileDescriptor = null;
			// Only one of afd and inputStream is opened, chosen by isBuggyOs, so the descriptor
			// exists only on the non-buggy path.
			if (!Controllers.get().contacts.isBuggyOs() && afd != null) {
				fileDescriptor = afd.getFileDescriptor();
			}

			if (Controllers.get().contacts.isBuggyOs() && inputStream != null) {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} else if (fileDescriptor != null) {
				bitmap = ImageLoader.decodeSampledBitmapFromDescriptor(fileDescriptor, imageSize, imageSize);
			}
		} catch (FileNotFoundException e) {
			// A missing photo is normal for many contacts, so it is logged only in debug mode and
			// the method returns null.
			if (ClientConfig.get().isDebugMode()) {
				Log.d(TAG, "Contact photo thumbnail not found for contact " + data + ": " + e.toString());
			}
		} finally {
			// The descriptor and stream are closed whether or not decoding succeeded. A failure to
			// close is ignored, so the bitmap already decoded is still returned.
			Utils.closeQuietly(inputStream);
			if (afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					// Nothing to handle here.
				}
			}
		}
		return bitmap;
	}

	/*
	 * Implements LoaderManager.LoaderCallbacks
	 * 
	 * Called when a new Loader needs to be created
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		// Only loader id 1 is supported; any other id is logged and null is returned.
		if (id == 1) {
			// Base URI depending on whether it is searching
			Uri uri = getSearchQuery() == null ?
			  ContactsQuery.CONTENT_URI :
			  Uri.withAppendedPath(ContactsQuery.FILTER_URI, Uri.encode(getSearchQuery()));

			// Creates and returns the CursorLoader for the provided URI
			loader = new CursorLoader(mAppCompatActivity,
				  uri,
				  ContactsQuery.PROJECTION,
				  ContactsQuery.SELECTION,
				  null,
				  ContactsQuery.SORT_ORDER);
		} else {
			Log.e(TAG, "onCreateLoader - incorrect ID provided (" + id + ")");
		}
		return loader;
	}
	
	/*
	 * Implements LoaderManager.LoaderCallbacks
	 * 
	 * Called when the Loader has finished loading its data
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The cursor is stored before the id check, so a cursor from any loader replaces the
		// current one.
		mCursor = cursor;
		if (loader.getId() == 1) {
			firePresenterEvent(Events.CURSOR_LOADED);
		}
	}

	/*
	 * Implements LoaderManager.LoaderCallbacks
	 * 
	 * Called when the Loader is being reset
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Cleared so the view stops using a cursor the loader is about to release.
		mCursor = null;
		if (loader.getId() == 1) {
			firePresenterEvent(Events.CURSOR_RESET);
		}
	}

	public boolean isBuddyListLoaded() {
		return mIsBuddyListLoaded;
	}

	/**
	 * Order matters: subscriptions change first so events for the new filter arrive, then the
	 * cursor load is stopped if no longer needed, then the view is told to redraw.
	 */
	public void setCurrentFilterType(EContactsFilterType type) {
		mCurrentFilterType = type;
		setupSubscriptions();
		cancelWorkingOperations();
		firePresenterEvent(Events.FILTER_TYPE_CHANGED);
	}

	public EContactsFilterType getCurrentFilterType() {
		return mCurrentFilterType;
	}

	private void cancelWorkingOperations() {
		// Only the CONTACTS filter reads the cursor, so any other filter stops its load.
		if (getCurrentFilterType() != EContactsFilterType.CONTACTS) {
			cancelLoadingCursor();
		}	
	}

	public boolean isLdapLoading() {
		return ldapLoading;
	}

	public void setLdapLoading(boolean ldapLoading) {
		this.ldapLoading = ldapLoading;
	}

	/**
	 * Every real filter attaches presence; FRIENDS and DIRECTORY share the Genband contact
	 * observer. The LDAP observer is attached only in the LDAP case and detached only in
	 * onDestroy.
	 */
	private void setupSubscriptions() {
		switch (getCurrentFilterType()) {
		case BUDDIES:
			Observables.get().buddy.attachObserver(this);
			Observables.get().presence.attachObserver(this);
			Observables.get().contacts.detachObserver(this);
			Observables.get().genbandContact.detachObserver(this);
			break;
		case CONTACTS:
			Observables.get().contacts.attachObserver(this);
			Observables.get().presence.attachObserver(this);
			Observables.get().buddy.detachObserver(this);
			Observables.get().genbandContact.detachObserver(this);
			break;
		case FRIENDS:
		case DIRECTORY:
			Observables.get().genbandContact.attachObserver(this);
			Observables.get().presence.attachObserver(this);
			Observables.get().buddy.detachObserver(this);
			Observables.get().contacts.detachObserver(this);
			break;
		case LDAP:
			Observables.get().ldapContact.attachObserver(this);
			Observables.get().presence.attachObserver(this);
			Observables.get().buddy.detachObserver(this);
			Observables.get().contacts.detachObserver(this);
			break;
		case UNKNOWN:
			break;
		default:
			Log.w(TAG, "Unknown filter. Not doing anything.");
			break;
		}
	}

	@Override
	public void onBuddyListUpdated() {
		// The loaded flag is set before the event fires, so handlers already see isBuddyListLoaded
		// as true.
		mIsBuddyListLoaded = true;
		firePresenterEvent(Events.BUDDY_LIST_UPDATED);
	}

	@Override
	public void onBuddyPresenceChanged(Presence pres) {
		//Not used
	}

	@Override
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType filter) {
		// The new buddy filter travels as the event payload.
		firePresenterEvent(Events.BUDDY_FILTER_UPDATED, filter);
	}
	
	@Override
	public void onContactListChanged() {
		//Not used
	}

	public void onContactsWithPhoneCollected(int num) {
		//Not used
	}

	@Override
	public void onPhoneNumberListUpdated() {
		//Not used
	}

	@Override
	public void onContactDeleted() {
		firePresenterEvent(Events.CONTACT_DELETED);
	}

	@Override
	public void onFriendsContactListUpdated() {
		firePresenterEvent(Events.FRIENDS_LIST_UPDATED);
	}

	@Override
	public void onDirectoryContactListUpdated() {
		// The same callback serves both back ends: in Genband mode it is a directory update,
		// otherwise it completes an LDAP search, so the loading flag is cleared before
		// LDAP_LIST_UPDATED fires.
		if (mIsGenband) {
			firePresenterEvent(Events.DIRECTORY_LIST_UPDATED);
		} else {
			ldapLoading = false;
			firePresenterEvent(Events.LDAP_LIST_UPDATED);
		}
	}
	
	public void onCommunityFind(List<Integer> idsFound) {
		//Not used
	}

	@Override
	public void onDisplayMessage(String message, String title) {
		//Not used
	}

	@Override
	public void onRemoteEndPresenceChanged(String to, String displayName, 
		Presence.EPresenceStatus status, String photoFileName) {
		// None of the presence details are forwarded; the view only learns that some remote
		// presence changed.
		firePresenterEvent(Events.NEW_SIP_BUDDY_PRESENCE);
	}

	@Override
	public void onPresenceUpdate(Presence pres) {
		//Not used
	}

	@Override
	public void onSubscriptionRequest() {
		//Not used		
	}

	@Override
	public void onBuddyRequestNumberChanged(int newBuddyPresenceRequested, int newBuddyPresenceRequestsUnseen) {
		// Only the requested count is passed on; the unseen count is ignored.
		firePresenterEvent(Events.BUDDY_REQUESTS_CHANGE, newBuddyPresenceRequested);
	}

	@Override
	public void onAccountStatusChanged(Account changedAccount) {
		// Status changes of non-SIP accounts produce no event.
		if (changedAccount.getType() == EAccountType.Sip) {
			firePresenterEvent(Events.ACC_STATUS_CHANGED, changedAccount);
		}
	}

	@Override
	public void onPrimaryAccountChanged(Account primaryAccount) {
		//Not used
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo changeInfo) {
		//Not used
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail voiceMail) {
		//Not used
	}

	@Override
	public Events[] getAvailableEvents() {
		return Events.values();
	}

	public void onVpnConnectionFailed(int vpnError, String errorDescription) {
		//Not used
	}
	
	public boolean isBuddyRequestAvailable() {
		// True when the presence data provider holds at least one entry; mControllers is inherited
		// from the base presenter.
		return mControllers.presence.getDataProvider().getData().size() > 0;
	}
	
	public IBuddyCtrlEvents.EBuddyFilterType getCurrentBuddyFilterType() {
		return Controllers.get().buddy.getBuddyFilterType();
	}

	/**
	 * Only BUDDIES and FRIENDS can turn this false, when their sub-filter is neither ONLINE nor
	 * ALL; for example BUDDIES with REQUESTS gives false, while CONTACTS, DIRECTORY or LDAP always
	 * give true.
	 */
	public boolean useBuddyAdapter() {
		boolean result = true;
		if (getCurrentFilterType() == EContactsFilterType.BUDDIES) {
			if (getCurrentBuddyFilterType() != IBuddyCtrlEvents.EBuddyFilterType.ONLINE
				&& getCurrentBuddyFilterType() != IBuddyCtrlEvents.EBuddyFilterType.ALL) {
				result = false;	
			}							
		} else if (getCurrentFilterType() == EContactsFilterType.FRIENDS) {
			if (Controllers.get().genbandContact.getFriendFilterType() != IGenbandContactCtrlEvents.EFriendFilterType.ONLINE
				&& Controllers.get().genbandContact.getFriendFilterType() != IGenbandContactCtrlEvents.EFriendFilterType.ALL) {
				result = false;	
			}								
		}	
		return result;
	}

	/**
	 * Mirrors useBuddyAdapter: for BUDDIES or FRIENDS it is true only with the REQUESTS
	 * sub-filter, and any other filter type gives true, so both methods can return true at once.
	 */
	public boolean useRequestsAdapter() {
		boolean result = true;
		if (getCurrentFilterType() == EContactsFilterType.BUDDIES) {
			if (getCurrentBuddyFilterType() != IBuddyCtrlEvents.EBuddyFilterType.REQUESTS) {
				result = false;
			}					
		} else if (getCurrentFilterType() == EContactsFilterType.FRIENDS) {
			if (Controllers.get().genbandContact.getFriendFilterType() != IGenbandContactCtrlEvents.EFriendFilterType.REQUESTS) {
				result = false;	
			}	
		}
		return result;
	}
	
	public void markFriendsRequestsSeen() {
		// Marks every buddy request as seen through the presence controller, which can change the
		// unseen count later reported to onBuddyRequestNumberChanged.
		Controllers.get().presence.setAllBuddyRequestsSeen();
	}
}
