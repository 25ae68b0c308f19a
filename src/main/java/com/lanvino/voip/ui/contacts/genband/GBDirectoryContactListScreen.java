/*
 * Shows directory search results in a list backed by an adapter that runs the searches. The screen
 * attaches itself as an observer of the contact UI controller when it is built and detaches in
 * onDestroy. initSearch hides the list, shows a progress bar and starts an adapter search. The
 * results come back through onDirectoryContactListUpdated, which reloads the adapter and chooses
 * between the list and the empty message. Leaving the screen clears the search unless the details
 * container is showing a directory contact, and the back key is consumed while results are listed.
 */
package com.lanvino.voip.ui.contacts.genband;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreenImpl;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

public class GBDirectoryContactListScreen extends ContactBaseScreen implements View.OnClickListener, IGenbandContactUICtrlObserver {
	
	private ListView mListView;
	private TextView mEmptyView;
	private GBDirectoryContactListScreenListAdapter mGBDirectoryContactListAdapter;
    /**
     * Settings actions, read here for the IM presence flag that controls the friends tab.
     */
    private ISettingsUiCtrlActions mSettings;
	
    private Button mSwitchToGBFriendsContacts;
	private ProgressBar mProgress;
	
	public GBDirectoryContactListScreen(MainActivity activity) {
		super(activity);	
		mSettings = activity.getUIController().getSettingsUICBase().getUICtrlEvents();	
		
		
		// Registers for list-update callbacks; onDestroy detaches, so the controller does not keep
		// this screen after it is destroyed.
		activity.getUIController().getGenbandContactUICBase().getObservable().attachObserver(this);
		
		mListView= (ListView)getScreenLayout().findViewById(R.id.lv_gb_contact_screen);
		mEmptyView = (TextView)getScreenLayout().findViewById(R.id.tv_gb_directory_empty);
		
		final Account primaryAccount = activity.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
		
		// pAddressBook is true only when a primary account exists, is Registered and has the
		// personal address book enabled. It is read once here, so later account changes do not
		// reach the adapter.
		boolean isAnyAccountRegistered  = false;
		boolean pAddressBook = false;
	    if (primaryAccount != null){
	    	isAnyAccountRegistered = primaryAccount.getAccountStatus().equals(EAccountStatus.Registered);
	    }
	    if (isAnyAccountRegistered){
			pAddressBook = primaryAccount.getBool(EAccSetting.GenbandAccEnablePersonalAddressBook);			    	
	    }		
		
		mGBDirectoryContactListAdapter = new GBDirectoryContactListScreenListAdapter(activity, pAddressBook);
		mListView.setAdapter(mGBDirectoryContactListAdapter);
		// The adapter also handles item clicks and context menus for the list.
		mListView.setOnItemClickListener(mGBDirectoryContactListAdapter);
		mListView.setOnCreateContextMenuListener(mGBDirectoryContactListAdapter);
        ((Button)getScreenLayout().findViewById(R.id.contacts_screen_filter_contacts)).setOnClickListener(this);
		
		mSwitchToGBFriendsContacts = (Button)getScreenLayout().findViewById(R.id.contacts_screen_filter_gen_friends);
        ((Button)getScreenLayout().findViewById(R.id.contacts_screen_filter_gen_directory)).setOnClickListener(this);
        mSwitchToGBFriendsContacts.setOnClickListener(this);
        mProgress = (ProgressBar)getScreenLayout().findViewById(R.id.pb_gb_search_directory);
        // hide the friends tab when IM/presence is disabled
        if (!mSettings.getBool(ESetting.ImPresence)) {
        	mSwitchToGBFriendsContacts.setVisibility(View.GONE);
        }
		
        recolorTabs();

	}	
	
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.gb_directory_contact_screen;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.eGBDirectoryContactListScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Contact;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		
		// If a search is already running when the screen is created, the progress bar is shown
		// instead of the list.
		if (getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents().isOngoingSearch()) {
			mProgress.setVisibility(View.VISIBLE);
			mProgress.setEnabled(true);
			mProgress.invalidate();
			mListView.setVisibility(View.GONE);
		}
		else {
			mProgress.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

        if (!mSettings.getBool(ESetting.ImPresence)) {
        	mSwitchToGBFriendsContacts.setVisibility(View.GONE);
        }
	}	
	
	@Override
	protected void mapColoringViews() {
		super.mapColoringViews();
		addColorViewMapping(R.id.gb_directory_search_box_layout, null, ESetting.ColorSearchBar);
		addColorViewMapping(R.id.lv_gb_contact_screen, null, ESetting.ColorSelection);
		// A branding check picks the filter-bar color setting over the nav-bar setting for the tab
		// row.
		if (Utils.isRogersAny())	addColorViewMapping(R.id.gb_directory_screen_filters, null, ESetting.ColorFilterBar);
		else	addColorViewMapping(R.id.gb_directory_screen_filters, null, ESetting.ColorNavBar);
	}
	
	@Override
	protected void recolorTabs() {
		super.recolorTabs();
		ViewGroup group = (ViewGroup) getScreenLayout().findViewById(R.id.gb_directory_screen_filters);
		// Colors the three tab ids as one row inside the filter group.
		ColoringHelper.colorTabsRow(new int[]{R.id.contacts_screen_filter_contacts, 
													 R.id.contacts_screen_filter_gen_friends,
													 R.id.contacts_screen_filter_gen_directory}, group);
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	@Override
	protected void onStop() {
		// Checks what the details container shows. The search is kept only when it is a contact
		// details screen showing a directory contact, so that going back finds the results still
		// there. Any other screen type leaves the flag false and the search is reset.
		BaseScreen screen = getMainActivity().getScreenManager().getScreen(EScreenContainer.DetailsScreen);
		boolean showsDirectoryContact = false;
		if(screen instanceof ContactDetailsScreenImpl){
			final ContactDetailsScreenImpl contactDetailsScreen = (ContactDetailsScreenImpl) screen;
			if(contactDetailsScreen.getContactViewScreenType()!=ContactDetailsScreen.ContactViewScreenType.GenbandDirectory){
				mGBDirectoryContactListAdapter.initSearch("");
			}
			else {
				showsDirectoryContact = true;
			}
		}		
		
		InputMethodManager imm = (InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);
		getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		if (!showsDirectoryContact) {
			initSearch("");
		}
		
		// The search box text is cleared in every case, even when the results are kept.
		if (getSearchBox() != null) {
			getSearchBox().setText("");
		}		
		super.onStop();
	}	
	
	@Override
	protected void onDestroy() {
		getMainActivity().getUIController().getGenbandContactUICBase().getObservable().detachObserver(this);
		super.onDestroy();
	}	
	
	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
		/* nothing to add */
	}
	
	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {		
		/* nothing to add */
	}
	
	@Override
	public void onAccountStatusChanged(Account changed) {
		/* nothing */
	}
	
	@Override
	public void onAccountVMNumberChanged(VoiceMail newVMNumber) {
		/* nothing */
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo changeInfo) {
		/* nothing */
	}
	
	@Override
	public void onPrimaryAccountChanged(Account newPrimary) {
		/* nothing */
	}
	
	@Override
	public void onClick(View v) {
		// Every click, including one on the directory tab itself, ends with initSearch(""), which
		// puts the list into its progress state.
		if (v.getId() == R.id.contacts_screen_filter_contacts) {
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.GBAllContacts, false);

        }
		else if (v.getId() == R.id.contacts_screen_filter_gen_friends){
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eGBFriendsContactListScreen, false);

        }
        
    	initSearch("");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
	    boolean isSearchKey = keyCode == KeyEvent.KEYCODE_SEARCH;
	    // A menu press whose repeat count is at least 1 counts as a long press.
	    boolean isLongMenu = keyCode == KeyEvent.KEYCODE_MENU
                && event.getRepeatCount() >= 1;
	    
	    // focus the search box on the search key or a long menu press
	    if (isSearchKey || isLongMenu) {
	        if (getSearchBox() != null) {
				getSearchBox().requestFocus();
			}
	        handled = true;
	    }
	    else if (keyCode == KeyEvent.KEYCODE_BACK && mGBDirectoryContactListAdapter.getCount() > 0){
	    	if (getSearchBox() != null) {
				getSearchBox().setText("");
			}
	    	mProgress.setVisibility(View.GONE);
	    	mListView.setVisibility(View.VISIBLE);
	    	
	    	
	    	// consume event and stay on directory search screen
	    	handled = true;
	    }
	    else {
	    	handled = super.onKeyDown(keyCode, event);
	    }
	    
	    return handled;
	}


	@Override
	public void onFriendsContactListUpdated() {

		
	}


	@Override
	public void onDirectoryContactListUpdated(){
		// Stops the progress state first, then reloads the data before checking the count.
		mProgress.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mGBDirectoryContactListAdapter.reloadData();
		// With no results the list is hidden. The empty message appears unless the search box
		// exists and its trimmed text is empty; for example "  " shows nothing, while a query with
		// no matches shows the message. A missing search box also shows the message.
		if(mGBDirectoryContactListAdapter.getCount() == 0){
			mListView.setVisibility(View.GONE);
			if (getSearchBox() != null && getSearchBox().getText().toString().trim().length()==0){
				mEmptyView.setVisibility(View.GONE);
			}
			else {
				mEmptyView.setVisibility(View.VISIBLE);
			}

		}
		// The adapter is notified after reloadData so the list rebuilds from the new data.
		mGBDirectoryContactListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the progress bar in place of the list until onDirectoryContactListUpdated reports
	 * results.
	 */
	public void initSearch(String searchString) {
		mListView.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mGBDirectoryContactListAdapter.initSearch(searchString);
	}
	
	@Override
	protected void searchContacts(CharSequence notifications) {
		// Converts the incoming text to a string and starts a directory search with it.
		initSearch(notifications.toString());
	}	
	
	@Override
	protected BaseAdapter getCurrentAdapter() {
		// The directory adapter is the only adapter this screen hands to its base class.
		return mGBDirectoryContactListAdapter;
	}
}
