/*
 * Shows one contact list at a time in a single RecyclerView, picked by tab views: local contacts
 * from a cursor, buddies or buddy requests, Genband friends or requests, the Genband directory, or
 * LDAP results. Tab clicks, lifecycle callbacks and saved state call setCurrentFilterType, which
 * stores the filter in UnifiedContactsScreenPresenter. Presenter events then rebuild or refresh
 * the list, mostly through initialize, which runs setupAdapter, setupSpinner, setupListeners and
 * setupVisibilities in that order. The presenter is created in onCreate, subscribed in onStart and
 * unsubscribed in onStop, so every other method assumes onCreate has run. Search text is routed by
 * adapter type, and the scroll position of each list is kept in its own Parcelable field so
 * switching tabs keeps it.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.database.Cursor;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents.EBuddyFilterType;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.provider.ContactListAdapter;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.AnimationUtils;
import com.lanvino.common.customelements.internal.views.Toolbar;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.IndexLettersView;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.presenters.IPresenterObserver;
import com.lanvino.common.uireusable.IFilterableSimpleDataProvider;
import com.lanvino.common.uireusable.adapters.BuddyListAdapter;
import com.lanvino.common.uireusable.adapters.BuddyRequestsListAdapter;
import com.lanvino.common.uireusable.adapters.GbDirectoryListAdapter;
import com.lanvino.common.uireusable.adapters.GbFriendsListAdapter;
import com.lanvino.common.uireusable.adapters.LdapListAdapter;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreenPresenter.EContactsFilterType;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreenPresenter.Events;
import com.lanvino.voip.ui.custom.CustomToast;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles the four tab clicks through onClick and receives presenter events through
 * onPresenterEvent; the presenter holds the current filter, the search query and the contacts
 * cursor.
 */
public class UnifiedContactsScreen extends BaseScreen implements View.OnClickListener, IPresenterObserver<UnifiedContactsScreenPresenter> {

	/**
	 * Holds the tabs for recoloring only; colorActiveTab takes the active tab out and puts it back
	 * at the end, so the order of this list changes over time.
	 */
	private List<TextView> mAllTabs = new LinkedList<TextView>();

	@Inject(id=R.id.unified_contacts_screen_tabs_layout, back=ESetting.ColorNavBar, tag=5)
	private ViewGroup mFilterBar;

	@Inject(id=R.id.unified_contacts_screen_contacts_tab, col=false)
	private TextView mContactsTab;
	@Inject(id=R.id.unified_contacts_screen_buddies_tab, col=false)
	private TextView mBuddiesTab;
	@Inject(id=R.id.unified_contacts_screen_friends_tab, col=false)
	private TextView mFriendsTab;
	@Inject(id=R.id.unified_contacts_screen_directory_tab, col=false)
	private TextView mDirectoryTab;

	@Inject(id=R.id.unified_contacts_screen_list_container)
	private ViewGroup mListContainer;

	@Inject(id=R.id.unified_contacts_screen_recycler_view, col=false)
	private RecyclerView mRecyclerView;

	@Inject(id=R.id.unified_contacts_screen_buttons_layout, col=false)
	private ViewGroup mButtonsLayout;

	@Inject(id=R.id.unified_contacts_screen_empty, col=false)
	private ViewGroup mEmptyContainer;
	@Inject(id=R.id.unified_contacts_screen_empty_progress, col=false)
	private ProgressBar mEmptyProgress;
	@Inject(id=R.id.unified_contacts_screen_empty_text, col=false)
	private TextView mEmptyText;

	/**
	 * Accept-all and decline-all get a BuddyRequestListListeners as click listener only while a
	 * requests list is shown; setupVisibilities shows mButtonsLayout only when that list has more
	 * than one item.
	 */
	@Inject(id=R.id.unified_contacts_screen_accept_all, back=ESetting.ColorBrandTint, fade=true, tag=8, inv=true)
	private TextView mAcceptAll;
	@Inject(id=R.id.unified_contacts_screen_decline_all, back=ESetting.ColorBrandTint, fade=true, tag=8, inv=true)
	private TextView mDeclineAll;

	@Inject(id=R.id.screen_toolbar_left)
	private Toolbar mToolbar;

	@Inject(id = R.id.unified_contacts_screen_letter_scroller)
	private IndexLettersView mIndexLetterScroller;

	/**
	 * Replaced by setupAdapter on each rebuild and null for the UNKNOWN filter; in the contacts
	 * case, when no cursor is loaded yet, setupAdapter leaves it unchanged and asks the presenter
	 * for a cursor.
	 */
	private AbstractRecyclerAdapter mAdapter;
	private UnifiedContactsScreenPresenter mContactsScreenPresenter;
	/**
	 * Wraps the search field; mSearchWatcher is taken off and put back around every filter change.
	 */
	private ElevatedSearchHandler mElevatedSearchHandler;

	/**
	 * These listeners are kept in fields so onStop can dismiss their dialogs; the request
	 * listeners built in setupListeners are not stored.
	 */
	private ContactListListeners mContactClickListener;
	private BuddyListListeners mBuddyClickListener;
	private GbFriendsListListeners mGbFriendsClickListener;
	private GbDirectoryListListeners mGbDirectoryClickListener;
	private LdapListListeners mLdapClickListener;

	private TextWatcher mSearchWatcher;

	/**
	 * Saved LinearLayoutManager state per list; DIRECTORY and LDAP have no slot, so their scroll
	 * position is never restored.
	 */
	private Parcelable mContactsState;
	private Parcelable mBuddiesState;
	private Parcelable mFriendsState;

	private LinearLayoutManager mLinearLayoutManager;

	private static final String TAG = UnifiedContactsScreen.class.getSimpleName();

	/**
	 * Key under which onSaveScreenState stores the current filter and onRestoreScreenState reads
	 * it back.
	 */
	private static final String CURRENT_FILTER = "CURRENT_FILTER";

	/**
	 * Builds the tab list and the search watcher; the watcher uses mElevatedSearchHandler and the
	 * presenter, which exist only after onCreate, and it is attached only from onStart onward.
	 */
	public UnifiedContactsScreen(MainActivity parentActivity) {
		super(parentActivity);
		mAllTabs.add(mContactsTab);
		mAllTabs.add(mBuddiesTab);
		mAllTabs.add(mFriendsTab);
		mAllTabs.add(mDirectoryTab);

		mSearchWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mElevatedSearchHandler.updateClearButtonVisibility(s);

				// A cleared field is stored as null, and getNoDataString and the buddy loading
				// check treat null and empty as "no query" alike.
				getPresenter().setSearchQuery(s.length() == 0 ? null : s.toString());

				// Buddy and friends lists filter in memory through their data provider's Filter,
				// so the cast assumes those adapters' providers implement
				// IFilterableSimpleDataProvider.
				if (mAdapter instanceof BuddyListAdapter || mAdapter instanceof GbFriendsListAdapter) {
					((IFilterableSimpleDataProvider) mAdapter.getDataProvider())
							.getFilter().filter(s);
				}
				else if (mAdapter instanceof ContactListAdapter) {
					Log.d(TAG, "Searching contacts");

					// The list is hidden and its adapter detached while a new cursor is requested;
					// the CURSOR_LOADED event later rebuilds the adapter through initialize.
					mListContainer.setVisibility(View.GONE);
					mRecyclerView.setAdapter(null);

					Log.d(TAG, "New cursor request");
					getPresenter().requestCursor();
					Log.d(TAG, "New cursor request ended. Setting up visibilities.");
					setupVisibilities();
				}
				else if (mAdapter instanceof GbDirectoryListAdapter) {
					// Directory results are searched by the Genband controller and arrive through
					// DIRECTORY_LIST_UPDATED.
					Controllers.get().genbandContact.setDirectorySearchString(s.toString());
					setupVisibilities();
				}
				else if (mAdapter instanceof LdapListAdapter) {
					Controllers.get().ldapContact.setDirectorySearchString(s.toString());

					// The LDAP loading flag is raised only for a non-empty query, so clearing the
					// field does not show the progress view.
					if (!TextUtils.isEmpty(s.toString())) {
						getPresenter().setLdapLoading(true);
					}

					setupVisibilities();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		};
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.unified_contacts_screen;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.UnifiedContactsScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Contact;
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		mToolbar.setTitle(getMainActivity().getString(R.string.tContacts));

		// Friends and directory tabs start hidden; with Genband on, friends takes the place of
		// buddies, and setDirTabVisibility later decides the directory tab in onStart and on
		// ACC_STATUS_CHANGED.
		mFriendsTab.setVisibility(View.GONE);
		mDirectoryTab.setVisibility(View.GONE);
		if (Controllers.get().settings.genbandEnabled()) {
			mBuddiesTab.setVisibility(View.GONE);
			mFriendsTab.setVisibility(View.VISIBLE);
		}

		mContactsTab.setOnClickListener(this);
		mBuddiesTab.setOnClickListener(this);
		mFriendsTab.setOnClickListener(this);
		mDirectoryTab.setOnClickListener(this);

		mRecyclerView.setHasFixedSize(true);

		mLinearLayoutManager = new LinearLayoutManager(getMainActivity());
		mRecyclerView.setLayoutManager(mLinearLayoutManager);

		// dragging along the letter scroller scrolls the list proportionally
		mIndexLetterScroller.setDragListener(new IndexLettersView.DragListener() {
			@Override
			public void onFingerDrag(float yCalcRatio) {
				if (mAdapter != null) {
					// scroll to the position matching the drag ratio
					mLinearLayoutManager.scrollToPosition((int) Math.floor(mAdapter.getItemCount() * yCalcRatio));
				}
			}
		});

		AnimationUtils.clear();

		mElevatedSearchHandler = new ElevatedSearchHandler(this);

		// Created here but subscribed only in onStart, so events reach this screen only while it
		// is started.
		mContactsScreenPresenter = new UnifiedContactsScreenPresenter(getMainActivity());

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// While the list is dragged or settling the keyboard is hidden and locked so it
				// cannot pop up mid-scroll; any other state, such as idle, unlocks it.
				switch(newState) {
					case RecyclerView.SCROLL_STATE_DRAGGING:
					case RecyclerView.SCROLL_STATE_SETTLING:
						Utils.hideKeyboardFromActivity(getMainActivity());
						mElevatedSearchHandler.lockKeyboard();
						break;

					default:
						mElevatedSearchHandler.unlockKeyboard();
						break;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The screen key can carry an EContactsFilterType as its first element to open a given
		// tab; the list is cleared so a later onStart does not force that tab again.
		ArrayList<Object> instanceId = getScreenKey().getScreenInstanceId();

		if (instanceId != null && !instanceId.isEmpty()) {
			if (instanceId.get(0) instanceof EContactsFilterType) {
				EContactsFilterType filterType = (EContactsFilterType) instanceId.get(0);
				mContactsScreenPresenter.setCurrentFilterType(filterType);
			}

			getScreenKey().getScreenInstanceId().clear();
		}

		// setCurrentFilterType below takes this watcher off and adds it back, so it stays attached
		// once the filter is applied.
		mElevatedSearchHandler.addTextChangedListener(mSearchWatcher);
		// Subscribing before the filter is set lets any event the presenter raises during that
		// change reach onPresenterEvent.
		mContactsScreenPresenter.subscribe(this);

		// Re-applies the stored filter so the list and menu are rebuilt; UNKNOWN, as left by
		// onSaveScreenState, falls into the default and becomes CONTACTS.
		switch (getPresenter().getCurrentFilterType()) {
			case CONTACTS:
			default:
				setCurrentFilterType(EContactsFilterType.CONTACTS);
				break;
			case BUDDIES:
				setCurrentFilterType(EContactsFilterType.BUDDIES);
				break;
			case FRIENDS:
				setCurrentFilterType(EContactsFilterType.FRIENDS);
				break;
			case DIRECTORY:
				setCurrentFilterType(EContactsFilterType.DIRECTORY);
				break;
			case LDAP:
				setCurrentFilterType(EContactsFilterType.LDAP);
				break;
		}

		// Show directory tab according to account status
		setDirTabVisibility(null);

		// Pan mode keeps the search field and list in place when the keyboard opens; onStop resets
		// it.
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onStop() {
		// Unsubscribing first stops presenter events from rebuilding the list while it is being
		// torn down.
		mContactsScreenPresenter.unsubscribe();
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		// Saves the scroll position of the active list so the next setupAdapter for that tab can
		// restore it.
		saveCurrentLayoutState();

		// A listener is null only if its list was never shown, so the null checks skip tabs the
		// user did not visit.
		if (mContactClickListener != null) {
			mContactClickListener.dismissDialogs();
		}

		if (mBuddyClickListener != null) {
			mBuddyClickListener.dismissDialogs();
		}

		if (mGbFriendsClickListener != null) {
			mGbFriendsClickListener.dismissDialogs();
		}

		if (mGbDirectoryClickListener != null) {
			mGbDirectoryClickListener.dismissDialogs();
		}

		if (mLdapClickListener != null) {
			mLdapClickListener.dismissDialogs();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this getPresenter returns null, so no method that reads the filter may run once
		// the screen is destroyed.
		mContactsScreenPresenter.onDestroy();
		mContactsScreenPresenter = null;
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState stateStorage) {
		// Remember the current filter
		stateStorage.setData(CURRENT_FILTER, getPresenter().getCurrentFilterType());
		// Setting UNKNOWN after storing the filter skips the menu rebuild, and the
		// FILTER_TYPE_CHANGED handler then skips initialize.
		setCurrentFilterType(EContactsFilterType.UNKNOWN);
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState stateStorage) {
		if (stateStorage != null) {
			// Puts back the filter stored by onSaveScreenState, undoing the UNKNOWN set there.
			setCurrentFilterType((EContactsFilterType) stateStorage.getData(CURRENT_FILTER));
		}
	}

	@Override
	protected boolean onPrepareOptionsMenu(Menu menu) {
		EContactsFilterType currentFilterType = getPresenter().getCurrentFilterType();

		// && binds tighter than ||, so items are added unless the tab is BUDDIES or FRIENDS and
		// the requests adapter is in use; e.g. FRIENDS showing requests gets no items, FRIENDS
		// showing friends gets both.
		if (currentFilterType != EContactsFilterType.BUDDIES && currentFilterType != EContactsFilterType.FRIENDS
				|| !getPresenter().useRequestsAdapter()) {

			menu.add(0, R.id.miSearch, 0, R.string.tSearch)
					.setIcon(recolorForToolbar(R.drawable.search_icon))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			// The directory tab gets only search, while LDAP and the other tabs also get an add
			// item, titled "add buddy" only on BUDDIES.
			if (currentFilterType != EContactsFilterType.DIRECTORY) {
				menu.add(0, R.id.miAddContact, 0, currentFilterType == EContactsFilterType.BUDDIES
							? R.string.tAddBuddy : R.string.tAddContact)
						.setIcon(recolorForToolbar(R.drawable.icon_add))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.miSearch) {
			mElevatedSearchHandler.open();
			return true;
		}
		else if (item.getItemId() == R.id.miAddContact) {
			if (getPresenter().getCurrentFilterType() == EContactsFilterType.BUDDIES) {
				new BuddyCreationHandler(getMainActivity()).handleAddBuddy();
				return true;
			}
			else if (getPresenter().getCurrentFilterType() == EContactsFilterType.CONTACTS) {
				ContactFullInfo info = new ContactFullInfo();

				getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(info);
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
			}
			else if (getPresenter().getCurrentFilterType() == EContactsFilterType.FRIENDS) {
				// Adding a friend needs a presence that is not offline, else a toast explains why;
				// the primary account's personal address book setting then picks the Genband
				// friend editor or the generic contact editor.
				Presence presence = Controllers.get().presence.getPresence();
				Account account = Controllers.get().accounts.getPrimaryAccount();
				if(presence != null && !presence.isStatusOffline()) {
					if(account != null && account.getBool(EAccSetting.GenbandAccEnablePersonalAddressBook)) {
						ContactFullInfo info = new ContactFullInfo();
						getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(info);
						getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen);
					}
					else {
						ContactFullInfo info = new ContactFullInfo();
						getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(info);
						getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
					}
				}
				else{
					CustomToast.makeCustText(getMainActivity(), R.string.tCantAddFriendWhileOfflineMsg, Toast.LENGTH_LONG).show();
				}
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.unified_contacts_screen_contacts_tab:
				setCurrentFilterType(EContactsFilterType.CONTACTS);
				break;
			case R.id.unified_contacts_screen_buddies_tab:
				setCurrentFilterType(EContactsFilterType.BUDDIES);
				break;
			case R.id.unified_contacts_screen_friends_tab:
				setCurrentFilterType(EContactsFilterType.FRIENDS);
				break;
			case R.id.unified_contacts_screen_directory_tab:
				// The directory tab means the Genband directory when Genband is enabled. Otherwise
				// it means LDAP, but only if both the LDAP feature flag and the LDAP setting are
				// on, else the BroadWorks directory screen when BroadWorks is enabled.
				if (Controllers.get().settings.genbandEnabled()) {
					setCurrentFilterType(EContactsFilterType.DIRECTORY);
					// The search field opens at once because directory and LDAP lists are filled
					// only by a search string.
					mElevatedSearchHandler.open();
				}
				else if (Controllers.get().settings.getBool(ESetting.FeatureLdap)
					&& Controllers.get().settings.ldapEnabled()) {
					setCurrentFilterType(EContactsFilterType.LDAP);
					mElevatedSearchHandler.open();
				}
				else if (Controllers.get().settings.isBroadworksEnabled())
					getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.BroadworksContactsScreen, false);
				break;
		}
	}

	private void setCurrentFilterType(EContactsFilterType filterType) {
		// The watcher is off during the change so any text change caused by closing the search
		// does not start a search for the old or new list.
		mElevatedSearchHandler.removeTextChangedListener(mSearchWatcher);

		// Search stays open for DIRECTORY and LDAP because their lists depend on it.
		if (filterType != EContactsFilterType.DIRECTORY && filterType != EContactsFilterType.LDAP) {
			mElevatedSearchHandler.close();
		}

		mElevatedSearchHandler.unlockKeyboard();

		// Must come before the presenter update, since saveCurrentLayoutState files the position
		// under the filter the presenter still reports.
		saveCurrentLayoutState();
		getPresenter().setCurrentFilterType(filterType);

		// UNKNOWN is only a parked state, so the options menu is not rebuilt for it.
		if (filterType != EContactsFilterType.UNKNOWN) {
			getMainActivity().invalidateOptionsMenu();
		}

		mElevatedSearchHandler.addTextChangedListener(mSearchWatcher);
	}

	private void initialize() {
		// The adapter comes first because setupListeners and setupVisibilities read mAdapter and
		// its item count.
		setupAdapter();
		setupSpinner();
		setupListeners();
		setupVisibilities();
	}

	private void setupAdapter() {
		switch (getPresenter().getCurrentFilterType()) {
			case BUDDIES:

				// The presenter decides between the normal buddy list and the requests list for
				// this tab; both use mRecyclerView.
				if (getPresenter().useBuddyAdapter()) {
					mAdapter = new BuddyListAdapter(mRecyclerView, R.layout.buddy_list_item_new);
					mAdapter.setDataProvider(Controllers.get().buddy.getDataProvider());
				}
				else if (getPresenter().useRequestsAdapter()) {
					mAdapter = new BuddyRequestsListAdapter(mRecyclerView, R.layout.buddy_request_list_item_new);
					mAdapter.setDataProvider(Controllers.get().presence.getDataProvider());
				}

				mRecyclerView.setAdapter(mAdapter);

				// A saved position is restored after the adapter is attached so the layout manager
				// has items to scroll to.
				if (mBuddiesState != null) {
					mLinearLayoutManager.onRestoreInstanceState(mBuddiesState);
				}

				break;
			case FRIENDS:

				if (getPresenter().useBuddyAdapter()) {
					mAdapter = new GbFriendsListAdapter(
							mRecyclerView, mContactsScreenPresenter.getImageLoader());
					mAdapter.setDataProvider(Controllers.get().genbandContact.getFriendsDataProvider());
				}
				else if (getPresenter().useRequestsAdapter()) {
					mAdapter = new BuddyRequestsListAdapter(mRecyclerView, R.layout.buddy_request_list_item_new);
					mAdapter.setDataProvider(Controllers.get().presence.getDataProvider());
				}

				if (mFriendsState != null) {
					mLinearLayoutManager.onRestoreInstanceState(mFriendsState);
				}

				mRecyclerView.setAdapter(mAdapter);

				break;
			case DIRECTORY:
				// Directory and LDAP build a fresh adapter each time and hide the toolbar spinner,
				// since the buddy filter does not apply to them.
				mAdapter = new GbDirectoryListAdapter(mRecyclerView);
				mAdapter.setDataProvider(Controllers.get().genbandContact.getDirectoryDataProvider());
				mToolbar.hideSpinner();
				mRecyclerView.setAdapter(mAdapter);
				break;
			case LDAP:
				mAdapter = new LdapListAdapter(mRecyclerView);
				mAdapter.setDataProvider(Controllers.get().ldapContact.getDataProvider());
				mToolbar.hideSpinner();
				mRecyclerView.setAdapter(mAdapter);
				break;
			case CONTACTS:
				// Without a cursor, requestCursor starts loading and CURSOR_LOADED later calls
				// initialize again to build the adapter.
				if (getPresenter().getCursor() != null) {
					mAdapter = createContactsAdapter(getPresenter().getCursor());
				}
				else {
					getPresenter().requestCursor();
				}

				mRecyclerView.setAdapter(mAdapter);
				if (mContactsState != null) {
					mLinearLayoutManager.onRestoreInstanceState(mContactsState);
				}
				break;
			// UNKNOWN and any other value clear the list and drop the adapter.
			default:
				mToolbar.hideSpinner();
				mAdapter = null;
				mRecyclerView.setAdapter(null);
				break;
		}
	}

	private void setupListeners() {
		// Nothing is wired without an adapter, e.g. for UNKNOWN or while the contacts cursor is
		// still loading.
		if (mAdapter != null) {
			switch (getPresenter().getCurrentFilterType()) {
				case BUDDIES:
					if (getPresenter().useBuddyAdapter()) {
						mBuddyClickListener = new BuddyListListeners(getMainActivity(), mAdapter);
						mAdapter.setOnItemClickListener(mBuddyClickListener);
						mAdapter.setOnItemLongClickListener(mBuddyClickListener);
					}
					else if (getPresenter().useRequestsAdapter()) {
						// A requests list uses one listener for item clicks and for the accept-all
						// and decline-all buttons, and gets no long-click listener.
						BuddyRequestListListeners clickListener = new BuddyRequestListListeners(getMainActivity(), mAdapter);
						mAdapter.setOnItemClickListener(clickListener);
						mAcceptAll.setOnClickListener(clickListener);
						mDeclineAll.setOnClickListener(clickListener);
					}
				break;
				case FRIENDS:
					if (getPresenter().useBuddyAdapter()) {
						mGbFriendsClickListener = new GbFriendsListListeners(getMainActivity(), mAdapter);
						mAdapter.setOnItemClickListener(mGbFriendsClickListener);
						mAdapter.setOnItemLongClickListener(mGbFriendsClickListener);
					}
					else if (getPresenter().useRequestsAdapter()) {
						BuddyRequestListListeners clickListener = new BuddyRequestListListeners(getMainActivity(), mAdapter);
						mAdapter.setOnItemClickListener(clickListener);
						mAcceptAll.setOnClickListener(clickListener);
						mDeclineAll.setOnClickListener(clickListener);
					}
					break;
				case DIRECTORY:
					mGbDirectoryClickListener = new GbDirectoryListListeners(getMainActivity(), mAdapter);
					mAdapter.setOnItemClickListener(mGbDirectoryClickListener);
					mAdapter.setOnItemLongClickListener(mGbDirectoryClickListener);
					break;
				case LDAP:
					mLdapClickListener = new LdapListListeners(getMainActivity(), mAdapter);
					mAdapter.setOnItemClickListener(mLdapClickListener);
					break;
				case CONTACTS:
					mContactClickListener = new ContactListListeners(getMainActivity(), mAdapter);
					mAdapter.setOnItemClickListener(mContactClickListener);
					mAdapter.setOnItemLongClickListener(mContactClickListener);
					break;
			}
		}
	}

	/**
	 * Picks one of three states for the current tab: loading (progress plus loading text), empty
	 * (text only) or the list itself.
	 */
	private void setupVisibilities() {
		boolean showLoading = false;
		boolean showEmpty = false;

		// Hidden first so only a requests list with more than one item shows the buttons again.
		mButtonsLayout.setVisibility(View.GONE);

		switch (getPresenter().getCurrentFilterType()) {
			case CONTACTS:
				colorActiveTab(mContactsTab);

				// Contacts count as loading while the presenter has no cursor; the short-circuit
				// below reads the count only once a cursor exists.
				showLoading = getPresenter().getCursor() == null;

				Log.d(TAG, "Setting visibilities. Contacts are " + (showLoading ? "still loading." : "not still loading."));

				showEmpty = !(showLoading) && getPresenter().getCursor().getCount() == 0;

				Log.d(TAG, "Setting visibilities. Contacts are " + (showEmpty ? "not " : "") + "present.");

				mToolbar.hideSpinner();
				break;
			case BUDDIES:
				colorActiveTab(mBuddiesTab);

				// Loading is shown only without a search query, so typing during a buddy load
				// shows filtered results or "no results" instead of the progress view.
				showLoading = Controllers.get().buddy.isBuddyLoadingInProgress()
						&& (getPresenter().getSearchQuery() == null || getPresenter().getSearchQuery().isEmpty());
				showEmpty = mAdapter.getItemCount() == 0;

				// E.g. two pending requests show accept-all and decline-all, while a single
				// request shows only the list.
				if (getPresenter().useRequestsAdapter() && mAdapter.getItemCount() > 1) {
					mButtonsLayout.setVisibility(View.VISIBLE);
				}
				mToolbar.showSpinner();
				break;
			case FRIENDS:
				colorActiveTab(mFriendsTab);

				if (getPresenter().useBuddyAdapter()) {
					Account currentAccount = Controllers.get().accounts.getPrimaryAccount();
					// Friends show loading only on their first load with a registered primary
					// account; otherwise an empty data set shows the empty text.
					showLoading = Controllers.get().genbandContact.isFirstLoadingFriends()
							&& currentAccount != null && currentAccount.isRegistered();
					showEmpty = !showLoading && Controllers.get().genbandContact.getFriendsDataProvider() != null
							&& Controllers.get().genbandContact.getFriendsDataProvider().getData().size() == 0;
				}
				else {
					if (mAdapter.getItemCount() > 1) {
						mButtonsLayout.setVisibility(View.VISIBLE);
					}

					showEmpty = mAdapter.getItemCount() == 0;
				}

				mToolbar.showSpinner();

				break;
			case DIRECTORY:
				colorActiveTab(mDirectoryTab);

				showLoading = Controllers.get().genbandContact.isDirectorySearchInProgress();
				// Null directory data does not count as empty, so with no search running the list
				// container is shown.
				showEmpty = Controllers.get().genbandContact.getDirectoryDataProvider().getData() != null &&
						Controllers.get().genbandContact.getDirectoryDataProvider().getData().isEmpty();
				mToolbar.hideSpinner();
				break;
			case LDAP:
				// LDAP shares the directory tab, so that tab is highlighted for both.
				colorActiveTab(mDirectoryTab);

				showLoading = getPresenter().isLdapLoading();
				showEmpty = Controllers.get().ldapContact.getDataProvider().getData() != null &&
						Controllers.get().ldapContact.getDataProvider().getData().isEmpty();
				mToolbar.hideSpinner();
				break;
			default:
				Log.d(TAG, "Unknown filter type encountered while trying to setup visibilities.");
				// An unknown filter always shows the empty state with its no-data text.
				showEmpty = true;
				break;
		}

		// Loading takes priority over empty, so an empty list that is still loading shows the
		// progress view.
		if (showLoading) {
			mListContainer.setVisibility(View.GONE);
			mEmptyContainer.setVisibility(View.VISIBLE);
			mEmptyProgress.setVisibility(View.VISIBLE);
			mEmptyText.setText(getLoadingString());
		}
		else if (showEmpty) {
			mListContainer.setVisibility(View.GONE);
			mEmptyContainer.setVisibility(View.VISIBLE);
			mEmptyProgress.setVisibility(View.GONE);
			mEmptyText.setText(getNoDataString());
		}
		else {
			mListContainer.setVisibility(View.VISIBLE);
			mEmptyContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Positions follow the order in which setupSpinner adds the options; position 2 exists only
	 * when buddy requests are available.
	 */
	private static final int SPINNER_POSITION_ALL_BUDDIES = 0;
	private static final int SPINNER_POSITION_ONLINE_BUDDIES = 1;
	private static final int SPINNER_POSITION_REQUESTS = 2;

	private void setupSpinner() {
		List<String> strings = new ArrayList<String>();
		strings.add(getMainActivity().getString(R.string.tDisplayAllBuddies));                  //0
		strings.add(getMainActivity().getString(R.string.tDisplayOnlyOnlineBuddies));          //1

		if (getPresenter().isBuddyRequestAvailable()) {
			strings.add(getMainActivity().getString(R.string.tDisplayOnlyBuddyRequests));          //2
		}

		mToolbar.setSpinner(getMainActivity(), strings, new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// One spinner serves two tabs: on BUDDIES it sets the buddy controller's filter,
				// on FRIENDS the Genband friend filter, and the menu is rebuilt because it depends
				// on whether requests are shown.
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.BUDDIES) {
					if (position == SPINNER_POSITION_ALL_BUDDIES) {
						Controllers.get().buddy.setBuddyFilterType(EBuddyFilterType.ALL);
					}
					else if (position == SPINNER_POSITION_ONLINE_BUDDIES) {
						Controllers.get().buddy.setBuddyFilterType(EBuddyFilterType.ONLINE);
					}
					else if (position == SPINNER_POSITION_REQUESTS) {
						Controllers.get().buddy.setBuddyFilterType(EBuddyFilterType.REQUESTS);
					}
				}
				else if (getPresenter().getCurrentFilterType() == EContactsFilterType.FRIENDS) {
					if (position == SPINNER_POSITION_ALL_BUDDIES) {
						Controllers.get().genbandContact.setFriendFilterType(
								IGenbandContactCtrlEvents.EFriendFilterType.ALL);
					}
					else if (position == SPINNER_POSITION_ONLINE_BUDDIES) {
						Controllers.get().genbandContact.setFriendFilterType(
								IGenbandContactCtrlEvents.EFriendFilterType.ONLINE);
					}
					else if (position == SPINNER_POSITION_REQUESTS) {
						Controllers.get().genbandContact.setFriendFilterType(
								IGenbandContactCtrlEvents.EFriendFilterType.REQUESTS);
					}
				}

				getMainActivity().invalidateOptionsMenu();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// Guards position 2: e.g. a stored REQUESTS filter with only two options leaves the
		// spinner's default selection.
		int actualNumberOfOptions = mToolbar.getSpinner().getAdapter().getCount();

		if (getPresenter().getCurrentFilterType() == EContactsFilterType.BUDDIES) {
			IBuddyCtrlEvents.EBuddyFilterType filterMode = Controllers.get().buddy.getBuddyFilterType();
			if (filterMode == IBuddyCtrlEvents.EBuddyFilterType.ALL) {
				mToolbar.getSpinner().setSelection(SPINNER_POSITION_ALL_BUDDIES);
			}
			else if (filterMode == IBuddyCtrlEvents.EBuddyFilterType.ONLINE) {
				mToolbar.getSpinner().setSelection(SPINNER_POSITION_ONLINE_BUDDIES);
			}
			else if (filterMode == IBuddyCtrlEvents.EBuddyFilterType.REQUESTS && actualNumberOfOptions > 2) {
				mToolbar.getSpinner().setSelection(SPINNER_POSITION_REQUESTS);
			}
		}
		else if (getPresenter().getCurrentFilterType() == EContactsFilterType.FRIENDS) {
			IGenbandContactCtrlEvents.EFriendFilterType filterMode = Controllers.get().genbandContact.getFriendFilterType();
			if (filterMode == IGenbandContactCtrlEvents.EFriendFilterType.ALL) {
				mToolbar.getSpinner().setSelection(SPINNER_POSITION_ALL_BUDDIES);
			}
			else if (filterMode == IGenbandContactCtrlEvents.EFriendFilterType.ONLINE) {
				mToolbar.getSpinner().setSelection(SPINNER_POSITION_ONLINE_BUDDIES);
			}
			else if (filterMode == IGenbandContactCtrlEvents.EFriendFilterType.REQUESTS && actualNumberOfOptions > 2) {
				mToolbar.getSpinner().setSelection(SPINNER_POSITION_REQUESTS);
			}
		}
	}

	private ContactListAdapter createContactsAdapter(Cursor cursor) {
		// Contacts rows load images through the presenter's image loader.
		ContactListAdapter adapter = new ContactListAdapter(mRecyclerView, getPresenter().getImageLoader());
		adapter.setCursor(cursor, true);
		return adapter;
	}

	private void colorActiveTab(TextView tab) {
		// The active tab is removed so recolorFilters gets it apart from the other three, then
		// re-added so the list again holds all four.
		mAllTabs.remove(tab);
		ColoringHelper.recolorFilters(tab, mAllTabs, R.drawable.btn_filter_normal);
		mAllTabs.add(tab);
	}

	private int getNoDataString() {
		int tString = R.string.tContactsEmpty;

		// An active search query always gives "no results", whatever the tab; CONTACTS, LDAP and
		// UNKNOWN otherwise keep the contacts-empty text.
		if (getPresenter().getSearchQuery() != null && !getPresenter().getSearchQuery().isEmpty()) {
			tString = R.string.tNoResults;
		}
		else {
			switch (getPresenter().getCurrentFilterType()) {
				case BUDDIES:
					tString = R.string.tBuddiesEmpty;
					break;
				case FRIENDS:
					tString = R.string.tFriendsEmpty;
					break;
				case DIRECTORY:
					tString = R.string.emptyString;
					break;
			}
		}

		return tString;
	}

	private int getLoadingString() {
		int tString = R.string.tContactsLoading;

		// CONTACTS, LDAP and UNKNOWN keep the contacts-loading text.
		switch (getPresenter().getCurrentFilterType()) {
			case BUDDIES:
				tString = R.string.tBuddiesLoading;
				break;
			case FRIENDS:
				tString = R.string.tFriendsLoading;
				break;
			case DIRECTORY:
				tString = R.string.tDirectoryLoading;
				break;
		}

		return tString;
	}

	private void saveCurrentLayoutState() {
		// Only contacts, buddies and friends keep a scroll position; other filters save nothing.
		switch (getPresenter().getCurrentFilterType()) {
			case CONTACTS:
				mContactsState = mLinearLayoutManager.onSaveInstanceState();
				break;
			case BUDDIES:
				mBuddiesState = mLinearLayoutManager.onSaveInstanceState();
				break;
			case FRIENDS:
				mFriendsState = mLinearLayoutManager.onSaveInstanceState();
				break;
		}
	}

	/**
	 * Returns null after onDestroy, so callers depend on the screen still being alive.
	 */
	private UnifiedContactsScreenPresenter getPresenter() {
		return mContactsScreenPresenter;
	}

	@Override
	public void onPresenterEvent(IPresenterEvent event) {
		// Most events act only when they match the current tab, so updates for lists not on screen
		// are dropped and picked up at the next rebuild.
		final Events type = (Events) event.getType();

		switch (type) {
			case CURSOR_LOADED:
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.CONTACTS) {
					// The position is saved before the rebuild and restored after it, so a
					// reloaded cursor keeps the user's place.
					saveCurrentLayoutState();
					initialize();
					mLinearLayoutManager.onRestoreInstanceState(mContactsState);

					if (ClientConfig.get().isDebugMode()) {
						Toast.makeText(getMainActivity(), "Cursor loaded", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case CURSOR_RESET:
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.CONTACTS) {
					// The old adapter is detached before initialize builds one on the new cursor.
					mRecyclerView.setAdapter(null);
					initialize();

					if (ClientConfig.get().isDebugMode()) {
						Toast.makeText(getMainActivity(), "Cursor reset", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case BUDDY_FILTER_UPDATED:
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.BUDDIES) {
					// A buddy filter change can swap between the buddy and requests adapters, so
					// adapter, listeners and visibilities are rebuilt, not just refreshed.
					setupAdapter();
					setupListeners();
					setupVisibilities();
					mAdapter.notifyDataChanged();

					if (ClientConfig.get().isDebugMode()) {
						Toast.makeText(getMainActivity(), "Buddy filter updated", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case BUDDY_LIST_UPDATED:
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.BUDDIES) {
					// Only the data changed here, so the existing adapter is refreshed without a
					// rebuild.
					mAdapter.notifyDataChanged();
					setupVisibilities();

					if (ClientConfig.get().isDebugMode()) {
						Toast.makeText(getMainActivity(), "Buddy list updated", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case CONTACT_DELETED:
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.CONTACTS) {
					mAdapter.notifyDataChanged();

					if (ClientConfig.get().isDebugMode()) {
						Toast.makeText(getMainActivity(), "Contact deleted", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case FILTER_TYPE_CHANGED:
				// UNKNOWN is set while saving screen state and must not build a list.
				if (getPresenter().getCurrentFilterType() != EContactsFilterType.UNKNOWN) {
					initialize();
				}
				break;
			case FRIENDS_LIST_UPDATED:
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.FRIENDS) {
					// Showing the friends requests list marks those requests as seen.
					if (getPresenter().useRequestsAdapter()) {
						getPresenter().markFriendsRequestsSeen();
					}

					saveCurrentLayoutState();

					setupAdapter();
					setupListeners();
					setupVisibilities();
					mAdapter.notifyDataChanged();

					mLinearLayoutManager.onRestoreInstanceState(mFriendsState);

					if (ClientConfig.get().isDebugMode()) {
						Toast.makeText(getMainActivity(), "Friends list updated", Toast.LENGTH_SHORT).show();
					}
				}
				break;
            case DIRECTORY_LIST_UPDATED:
                // The adapter is notified only on the directory tab, while setupVisibilities runs
                // for whichever tab is current.
                if (getPresenter().getCurrentFilterType() == EContactsFilterType.DIRECTORY) {
                    mAdapter.notifyDataChanged();
                }
				setupVisibilities();
                if (ClientConfig.get().isDebugMode()) {
                    Toast.makeText(getMainActivity(), "Directory list updated", Toast.LENGTH_SHORT).show();
                }
                break;
			case LDAP_LIST_UPDATED:
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.LDAP)
				{
					mAdapter.notifyDataChanged();
					setupVisibilities();
				}
				break;
			// Only the buddies and friends tabs have a requests option, so other tabs ignore this
			// event.
			case BUDDY_REQUESTS_CHANGE:
				if (getPresenter().getCurrentFilterType() != EContactsFilterType.BUDDIES
						&& getPresenter().getCurrentFilterType() != EContactsFilterType.FRIENDS) {
					break;
				}

				// The spinner is rebuilt because the requests option appears or disappears with
				// request availability, and it is then moved to that option.
				setupSpinner();
				if (getPresenter().isBuddyRequestAvailable() && mToolbar.getSpinner() != null) { // request arrived, show it
					mToolbar.getSpinner().setSelection(SPINNER_POSITION_REQUESTS);
				}

				// A positive Integer payload is the pending count; e.g. 3 switches the matching
				// controller to REQUESTS, while 0 leaves its filter alone.
				if (event.getData() != null && event.getData() instanceof Integer
						&& ((Integer)event.getData()).intValue() > 0) { // pending requests, switch to the requests list
					if (getPresenter().getCurrentFilterType() == EContactsFilterType.BUDDIES) {
						Controllers.get().buddy.setBuddyFilterType(EBuddyFilterType.REQUESTS);
					}
					else if (getPresenter().getCurrentFilterType() == EContactsFilterType.FRIENDS) {
						Controllers.get().genbandContact.setFriendFilterType(
								IGenbandContactCtrlEvents.EFriendFilterType.REQUESTS);
					}
				}
				break;
			case ACC_STATUS_CHANGED:
				if (event.getData() != null && event.getData() instanceof Account) {
					// Directory tab visibility follows the account whose status changed.
					setDirTabVisibility((Account)event.getData());
				}
				break;
			case NEW_SIP_BUDDY_PRESENCE:
				// New presence changes contact rows, so the adapter is refreshed with the scroll
				// position saved and restored around it.
				if (getPresenter().getCurrentFilterType() == EContactsFilterType.CONTACTS && mAdapter != null) {
					saveCurrentLayoutState();
					mAdapter.notifyDataChanged();
					mLinearLayoutManager.onRestoreInstanceState(mContactsState);
				}
				break;
		}
	}

	@Override
	public Class<? extends UnifiedContactsScreenPresenter> getPresenterClass() {
		return UnifiedContactsScreenPresenter.class;
	}

	@Override
	public String getPresenterName() {
		// Returns the fully qualified name of the presenter class.
		return getPresenterClass().getName();
	}

	/**
	 * With Genband, a null account means the primary account, and the tab is visible only for a
	 * registered account with global directory search on; otherwise it is hidden.
	 */
	private void setDirTabVisibility(Account curAccount) {

		if (Controllers.get().settings.genbandEnabled()) {
			if (curAccount == null) {
				curAccount = Controllers.get().accounts.getPrimaryAccount();
			}

			if (curAccount != null && curAccount.isRegistered()
					&& curAccount.getBool(EAccSetting.GenbandAccEnableGlobalDirectorySearch)) {
				// Global directory search enabled - set tab visible.
				mDirectoryTab.setVisibility(View.VISIBLE);
			}
			else if (mDirectoryTab.getVisibility() == View.VISIBLE) {
				mDirectoryTab.setVisibility(View.GONE);

				// Fall back to the contacts tab if the directory tab was active.
				if (getPresenter().getCurrentFilterType()
						== UnifiedContactsScreenPresenter.EContactsFilterType.DIRECTORY) {
					// Clicking the contacts tab runs onClick, which switches the filter to
					// CONTACTS so no hidden tab stays active.
					mContactsTab.callOnClick();
				}
			}

		} else if (Controllers.get().settings.getBool(ESetting.FeatureLdap)
					&& Controllers.get().settings.ldapEnabled() || Controllers.get().settings.isBroadworksEnabled()) {
			mDirectoryTab.setVisibility(View.VISIBLE);
		}
	}
}
