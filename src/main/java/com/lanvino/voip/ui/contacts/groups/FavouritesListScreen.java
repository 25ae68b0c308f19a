/*
 * Shows the favourites tab of the contacts area: a list fed by FavouritesListScreenAdapter, a row
 * of filter buttons that jump to the other contact screens, an add-favourite button for the empty
 * state, and an alphabetical side index. Contact-list and buddy-list observers are attached in
 * onCreate and detached in onDestroy. On each update they refresh the adapter with the last filter
 * text, and refreshEmptyView then decides which of the empty text, search bar and add button are
 * visible. Which filter buttons appear depends on settings, read through the settings UI
 * controller each time the screen starts. The side index is rebuilt half a second after a contact
 * refresh that leaves rows, once the list's parent has a height to divide among the letters.
 */
package com.lanvino.voip.ui.contacts.groups;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.views.ObservableListView;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.helpers.SearchControlHandler;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.Set;

/**
 * Account callbacks from the observer interfaces are no-ops here; only contact-list and buddy-list
 * changes trigger a refresh.
 */
public class FavouritesListScreen extends ContactBaseScreen 
	implements View.OnClickListener, AdapterView.OnItemClickListener,IBuddyUICtrlObserver, IContactsUICtrlObserver, ISettingsUiObserver 
{
	@Inject(id=R.id.favourites_screen_list, back = ESetting.ColorSelection)
	private ObservableListView mFavouriteListView;
	@Inject(id=R.id.favourites_screen_filter_bar, back=ESetting.ColorNavBar, tag=5)
	private ViewGroup mFilterBar;
	@Inject(col=false, id=R.id.favourites_screen_filter_contacts)
	private TextView mContactsFilter;
	@Inject(col=false, id=R.id.favourites_screen_filter_buddies)
	private TextView mBuddiesFilter;
	@Inject(col=false, id=R.id.favourites_screen_filter_ldap)
	private TextView mLdapFilter;
	@Inject(col=false, id=R.id.favourites_screen_filter_broadworks)
	private TextView mBroadworksFilter;
	@Inject(col=false, id=R.id.favourites_screen_filter_fav)
	private TextView mFavouritesFilter;
	/**
	 * Shown only when the list is empty and no filter text is set; refreshEmptyView hides it in
	 * every other case.
	 */
	@Inject(back=ESetting.ColorBrandDefault, fade=true, fore=ESetting.ColorBlack, id=R.id.favourites_screen_add_fav, tag=1)
	private Button mAddFavourite;
	@Inject(col=false, id=R.id.favourites_screen_empty_view, thin=true)
	private TextView mListEmptyView;

	protected static final String LOG_TAG = FavouritesListScreen.class.getSimpleName();
	/**
	 * Last filter text passed to refreshEmptyView, which is the only place it is stored; the
	 * observer callbacks reuse it so an update keeps the current search.
	 */
	private String mFilterText = "";
	
	/**
	 * Created lazily the first time a contact refresh leaves rows in the list, and then kept.
	 */
	private SearchControlHandler mSearchHandler;
	private ISettingsUiCtrlActions mSettingsUiCtrl;
	/**
	 * Field initializers run after super(activity) returns, so getScreenLayout() must already
	 * return the inflated layout here; this container holds the letter views built by
	 * setupIndexLetters.
	 */
	private ViewGroup mFavouriteListIndex = (ViewGroup) getScreenLayout().findViewById(R.id.favourite_list_index);

	/**
	 * Bound to the looper of the thread that runs the constructor; used only to delay building the
	 * letter index.
	 */
	private Handler mUiHandler;

	private FavouritesListScreenAdapter mFavouriteListAdapter;
	
	public FavouritesListScreen(MainActivity activity) {
		// The injected views are used directly below, so they must already be set once the base
		// constructor returns.
		super(activity);
		
		mSettingsUiCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
		
		
		mFavouriteListAdapter = new FavouritesListScreenAdapter(activity, this);
		
	    //Initial space for the filter view
	    View v = new View(getMainActivity());
	    int height = getMainActivity().getResources().getDimensionPixelSize(R.dimen.listItemHeight);
	    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
	    // Passing false makes the spacer row unselectable, so taps on it do not reach the item
	    // click listener.
	    mFavouriteListView.addHeaderView(v, null, false);
	    
	    mFavouriteListView.setEmptyView(mListEmptyView);

	    mFavouriteListView.setAdapter(mFavouriteListAdapter);
	    // Item clicks and context menus go to the adapter, not to this screen's own onItemClick.
	    mFavouriteListView.setOnItemClickListener(mFavouriteListAdapter);
	    mFavouriteListView.setOnCreateContextMenuListener(mFavouriteListAdapter);
	    mBroadworksFilter.setOnClickListener(this);
		mFavouritesFilter.setOnClickListener(this);
		mContactsFilter.setOnClickListener(this);
		mBuddiesFilter.setOnClickListener(this);
		mLdapFilter.setOnClickListener(this);
		mAddFavourite.setOnClickListener(this);
	    mUiHandler = new Handler();

	    //TOOLBAR
	    ((TextView) mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tContacts);
	}
	
	@Override
	public EScreen getScreen() {
		return EScreen.FavouritesScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Contact;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		getMainActivity().getUIController().getContactsUICBase().getObservable().attachObserver(this);
		getMainActivity().getUIController().getBuddyUICBase().getObservable().attachObserver(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Pan mode moves the window instead of resizing it while the keyboard is open; onStop puts
		// the mode back to unspecified.
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		updateFilterButtons();
		// A null filter is turned into "" by refreshEmptyView, which also resets mFilterText, so
		// each start shows the full, unfiltered list.
		mFavouriteListAdapter.refreshData(null);
		refreshEmptyView(null);
		// The favourites tab is passed alone as the first argument and the four other tabs as the
		// array.
		recolorFilters(mFavouritesFilter,  new TextView[]{mContactsFilter,mBuddiesFilter,mLdapFilter, mBroadworksFilter});
	}

	@Override
	protected void onStop() {
		super.onStop();
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
	}

	@Override
	protected void onDestroy() {
		if (getMainActivity() != null){
			// Mirrors the two attachObserver calls in onCreate; the null check skips detaching
			// when the activity is already gone.
			getMainActivity().getUIController().getContactsUICBase().getObservable().detachObserver(this);
			getMainActivity().getUIController().getBuddyUICBase().getObservable().detachObserver(this);
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.favourites_screen;
	}

	@Override
	public void onClick(View v) {
		// Each filter tab except Add hides the keyboard first and then opens its screen in the
		// details container; three of them also set the buddy controller's contact filter type.
		if (v.getId() == R.id.favourites_screen_filter_contacts) {
			hideSoftKeyboard();
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eContacts);
			getMainActivity().getScreenManager().showScreen(
					EScreenContainer.DetailsScreen,
					EScreen.UnifiedContactsScreen, false);
		} else if (v.getId() == R.id.favourites_screen_filter_buddies) {
			hideSoftKeyboard();
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eBuddies);
			getMainActivity().getScreenManager().showScreen(
					EScreenContainer.DetailsScreen,
					EScreen.BuddyListScreen, false);
		} else if(v.getId() == R.id.favourites_screen_filter_broadworks){
			hideSoftKeyboard();
			getMainActivity().getScreenManager().showScreen(
					EScreenContainer.DetailsScreen,
					EScreen.BroadworksContactsScreen, false);
		}else if (v.getId() == R.id.favourites_screen_filter_ldap) {
			hideSoftKeyboard();
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eLdap);
			getMainActivity().getScreenManager().showScreen(
					EScreenContainer.DetailsScreen,
					EScreen.LdapContactsScreen, false);
		}
		else if (v.getId() == R.id.favourites_screen_add_fav){
			// Same destination as the toolbar's add-favourite action in onOptionsItemSelected.
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AddFavouritesScreen);
		}
	}

  

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@Override
	protected boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The action is added every time the menu is prepared and appears in the toolbar when
		// there is room; its id is handled in onOptionsItemSelected.
		menu.add(0, R.id.miAddFavourite, 0, R.string.tAddFavourite).setIcon(recolorForToolbar(R.drawable.icon_add)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	protected boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.miAddFavourite: {
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AddFavouritesScreen);
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void mapColoringViews() {
		super.mapColoringViews();
		// Adds the search bar to the views recoloured from the ColorSearchBar setting, on top of
		// the base mappings.
		addColorViewMapping(R.id.search_box_search_bar, null, ESetting.ColorSearchBar);
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {}

	@Override
	public void onSettingsChanged(Set<ESetting> changedSettings) {
	}

	private void updateFilterButtons(){
		mContactsFilter.setVisibility(View.VISIBLE);
		
		// Buddies need both the IMPS feature and the presence setting; contacts is always shown.
		if (mSettingsUiCtrl.checkAppFeature(ESetting.FeatureImps)
				&& mSettingsUiCtrl.getBool(ESetting.ImPresence))
			mBuddiesFilter.setVisibility(View.VISIBLE);
		else
			mBuddiesFilter.setVisibility(View.GONE);

		if (isLdapOn())
			mLdapFilter.setVisibility(View.VISIBLE);
		else
			mLdapFilter.setVisibility(View.GONE);
		
		if (mSettingsUiCtrl.broadWorksEnabled())
			mBroadworksFilter.setVisibility(View.VISIBLE);
		else
			mBroadworksFilter.setVisibility(View.GONE);
	}
	
	private boolean isLdapOn(){
		// Both the LDAP enabled flag and the FeatureLdap setting must be true.
		return mSettingsUiCtrl.ldapEnabled() && mSettingsUiCtrl.getBool(ESetting.FeatureLdap);
	}

	private void hideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getMainActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any exception from the service lookup or this call is logged and swallowed, so the
			// screen switch that follows still runs.
			imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);
		} catch (Exception e) {
			Log.e(LOG_TAG, "hideSoftKeyboard error");
		}
	}

	@Override
	public void onAccountStatusChanged(Account account) {}

	@Override
	public void onPrimaryAccountChanged(Account account) {}

	@Override
	public void onAccountsChanged(AccountsChangeInfo changeInfo) {}

	@Override
	public void onAccountVMNumberChanged(VoiceMail newInfo) {}

	@Override
	protected void searchContacts(CharSequence filterText) {
		// Goes through refreshFavouritesAdapter, so typing has no effect while the buddy filter is
		// REQUESTS.
		refreshFavouritesAdapter(filterText.toString());
	}

	@Override
	protected BaseAdapter getCurrentAdapter() {
		return mFavouriteListAdapter;
	}

	@Override
	public void onContactListChanged() {
		// new Handler() binds to the calling thread's looper, so the refresh runs later on that
		// thread instead of inside the observer callback.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				Log.d(LOG_TAG, "onContactListChanged");
				mFavouriteListAdapter.refreshData(mFilterText);
				refreshEmptyView(mFilterText);
				// A non-empty list gets the search handler and, on API levels above 10, the letter
				// index; an empty list clears and hides the index.
				if (mFavouriteListAdapter.getCount() > 0) {
					if (mSearchHandler == null)
						mSearchHandler = new SearchControlHandler(getSearchLayout(), mFavouriteListView, getMainActivity());

					if(Utils.getApiLevel() > 10){
						mFavouriteListIndex.setVisibility(View.VISIBLE);
						// The 500 ms delay gives the list's parent time to lay out, because
						// setupIndexLetters divides that parent's height among the letters.
						mUiHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								setupIndexLetters();		
							}
						}, 500);
					}
								
				} else {
					mFavouriteListIndex.removeAllViews();
					mFavouriteListIndex.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setupIndexLetters() {
		try {			
			// Old letters are removed first, so repeated refreshes never stack duplicate index
			// entries.
			mFavouriteListIndex.removeAllViews();
			int mainLayoutHeight = ((ViewGroup) mFavouriteListView.getParent()).getHeight();
			final String[] sections = (String[]) mFavouriteListAdapter.getSections();
			// Integer division comes first: a 1000 px parent with 26 sections gives 1000/26 = 38,
			// then 38 * 0.7 = 26.6 px per letter, capped at mMaxLetterSize; with no sections the
			// height is 0 and the loop does not run.
			float itemHeight = ((sections.length != 0) ? (mainLayoutHeight / sections.length) * 0.7f : 0);
			if (itemHeight > mMaxLetterSize) itemHeight = mMaxLetterSize;
			ISettingsUiCtrlActions mSettingsCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
			// Returning here leaves the index empty, because the views were already removed above.
			if (mSettingsCtrl == null) return;
			for (int i = 0; i < sections.length; ++i) {
				try {
					TextView v = new TextView(getMainActivity());
					v.setText(sections[i]);
					v.setTextColor(ColoringHelper.convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorBrandTint)));
					v.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight);
					v.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);					
					v.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					// Zero height with weight 1 gives every letter an equal share of the index
					// column's height.
					v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
					Utils.applyFontToTextView(v,false);
					mFavouriteListIndex.addView(v);
					
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView v1 = (TextView) v;
							// The letter's own text is the lookup key; a position of -1 means the
							// section is not in the list, so the click is ignored.
							final int position = mFavouriteListAdapter.
									getListPositionForSection(v1.getText().toString());
							if(position > -1){
								mFavouriteListView.setSelection(position);
							}
						}
					});
				} catch (Exception e) {
					// stop building the index on the first failing letter
					return;
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onContactDeleted() {}

	@Override
	public void onBuddyListUpdated() {
		// Reuses the stored filter, so a buddy update keeps the current search applied.
		refreshFavouritesAdapter(mFilterText);		
	}

	private void refreshFavouritesAdapter(String filterText){
		// While the buddy filter is REQUESTS, neither the adapter nor the empty view is refreshed,
		// and mFilterText keeps its old value.
		if(getBuddyUICtrl().getBuddyFilterType() != IBuddyCtrlEvents.EBuddyFilterType.REQUESTS){
			mFavouriteListAdapter.refreshData(filterText);
			refreshEmptyView(filterText);
		}
	}

	@Override
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType filterType) {}

	@Override
	public void onContactFilterChanged(IBuddyUICtrlEvents.EContactFilterType type) { }

	protected void refreshEmptyView(String filterText) {
		Log.d(LOG_TAG, "refreshEmptyView(" + filterText + ") called");
		// A null filter counts as no filter, so both the stored text and the empty-view message
		// treat it as "".
		if (filterText == null)
			filterText = "";
		mFilterText = filterText;
		if (filterText.isEmpty())
			mListEmptyView.setText("");
		else
			mListEmptyView.setText(R.string.cl_warning_no_matches);
		// Count 0 with filter "ab" shows the "no matches" text and keeps the search bar visible so
		// the filter can be edited; count 0 with no filter hides the search bar.
		if(mFavouriteListAdapter.getCount()> 0){
			mListEmptyView.setVisibility(View.GONE);
			getSearchLayout().setVisibility(View.VISIBLE);
		} else {
			mListEmptyView.setVisibility(View.VISIBLE);
			getSearchLayout().setVisibility(filterText.isEmpty() ? View.GONE : View.VISIBLE);
		}
		// The add button starts hidden; for count 0 with an empty filter the empty view was just
		// made visible, so this swaps it for the add button, while any other case leaves the add
		// button hidden.
		mAddFavourite.setVisibility(View.GONE);
		if(filterText.isEmpty() && mListEmptyView.getVisibility() == View.VISIBLE){
			mListEmptyView.setVisibility(View.GONE);
			mAddFavourite.setVisibility(View.VISIBLE);
		}
	}
}
