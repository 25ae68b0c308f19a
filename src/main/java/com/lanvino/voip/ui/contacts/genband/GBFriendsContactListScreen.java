/*
 * Runs a contacts screen that shows either a friends list, filtered to all or online entries, or a
 * list of pending buddy requests, along with top tabs that jump to sibling contact screens. The
 * constructor looks up the views, wires the adapters and attaches the screen as an observer of the
 * GB contact, accounts and presence UI controllers; onDestroy detaches all three. Two flags,
 * mDisplayAllGbContactsFlag and mDisplayRequestsFlag, hold the sub-tab state, and
 * _updateAllAndOnlineAndRequestsFriendButtons turns them and the current request count into layout
 * visibility and tab backgrounds. Controller callbacks refresh the adapters, and a changed list
 * rebuilds the side letter index after a short delay.
 */
package com.lanvino.voip.ui.contacts.genband;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.customelements.internal.views.ObservableListView;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.buddies.BuddyRequestsListAdapter;
import com.lanvino.voip.ui.contacts.helpers.SearchControlHandler;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlObserver;
import com.lanvino.voip.uicontroller.presence.IPresenceUIActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.List;

public class GBFriendsContactListScreen extends ContactBaseScreen implements
		View.OnClickListener, AdapterView.OnItemClickListener, IAccountsUiCtrlObserver,
		IGenbandContactUICtrlObserver, IPresenceUIObserver {

    /**
     * Key under which the requests-tab flag is stored in the saved screen state, so the tab can be
     * reopened by onStart after a restore.
     */
    private static final String GB_FRIENDS_DISPLAY_REQUESTS_TAB = "GB_FRIENDS_DISPLAY_REQUESTS_TAB";
	/**
	 * Together with mDisplayRequestsFlag this encodes the sub-tab: all friends is (true, false),
	 * online friends is (false, false) and buddy requests is (false, true).
	 */
	private boolean mDisplayAllGbContactsFlag = true;
	private boolean mDisplayRequestsFlag = false;
	private ObservableListView mGbFriendsListView;
    private ViewGroup mGbFriendsListIndex;
	private GBFriendsContactListScreenListAdapter mGBFriendsContactListAdapter;
	private ProgressBar loadingFriendsProgressBar;
	private TextView mEmptyView;
	private Handler mUiHandler;
	private Button mDisplayAllGenbandContacts, mDisplayOnlineGenbandContacts, mDisplayBuddyRequestList;
	
	private BuddyRequestsListAdapter mBuddyRequestsAdapter;
	private ListView mBuddyRequestsListView;
	private LinearLayout mAcceptDeclineAllLayout;
	private Button mAcceptAll;
	private Button mDeclineAll;
	private RelativeLayout mFriendsRequestsLayout, mFriendsListLayout;
	
	/**
	 * Read from the first account in the constructor, and refreshed in onAccountStatusChanged when
	 * the primary account registers; mEnbGab decides whether the directory tab is shown.
	 */
	private boolean mEnbGab;
	  private boolean mEnbPab;
	  /**
	   * Active Xmpp accounts offered in the chooser dialog; a row position in that dialog is used
	   * directly as an index into this list.
	   */
	  private List<Account> mAccountList;
	  private Dialog mDialog;
	  private IAccountsUiCtrlActions mAccUIC;
	  private IPresenceUIActions mPresenceUiCtrl;
	  /**
	   * Created lazily the first time the friends list has entries, so it is built at most once
	   * per screen.
	   */
	  private SearchControlHandler mSearchHandler;
	
	public GBFriendsContactListScreen(MainActivity aMainActivity) {
		super(aMainActivity);
		
		// Each observer attached here is detached in onDestroy; adding a controller here without
		// detaching it there would keep the screen registered after it is destroyed.
		getMainActivity().getUIController().getGenbandContactUICBase().getObservable().attachObserver(this);
		getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
		getMainActivity().getUIController().getPresenceUICBase().getObservable().attachObserver(this);
		
		mAccUIC = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
	       mPresenceUiCtrl = getMainActivity().getUIController().getPresenceUICBase().getUICtrlEvents();
		List<Account> accounts = mAccUIC.getAccounts();
    	// The flags are read only when the first account exists and is Registered; otherwise both
    	// keep their default of false and the directory tab stays hidden until
    	// onAccountStatusChanged updates them.
    	if (null != accounts && accounts.size() > 0 && accounts.get(0).getAccountStatus().equals(EAccountStatus.Registered)) 
        {
    		mEnbGab = accounts.get(0).getBool(EAccSetting.GenbandAccEnableGlobalDirectorySearch);
    		mEnbPab = accounts.get(0).getBool(EAccSetting.GenbandAccEnablePersonalAddressBook);
    		
        }
    	Log.d("GBFriendsContactListScreen", "Global Address Book " + (mEnbGab?"enabled!":"disabled!"));
		
	
		    	
		mGbFriendsListView = (ObservableListView) getScreenLayout().findViewById(R.id.lv_gb_contact_screen);
		mGbFriendsListIndex = (ViewGroup) getScreenLayout().findViewById(R.id.gb_friends_list_index);
	        
		// The requests adapter also acts as item-click handler for its list and as click handler
		// for the accept-all and decline-all buttons, so those actions are handled there rather
		// than in this screen.
		mBuddyRequestsAdapter = new BuddyRequestsListAdapter(getMainActivity());
	    
	    mBuddyRequestsListView = (ListView) getScreenLayout().findViewById(R.id.gb_buddy_requests_lv);
	    mBuddyRequestsListView.setAdapter(mBuddyRequestsAdapter);
	    mBuddyRequestsListView.setOnItemClickListener(mBuddyRequestsAdapter);
		
		mAcceptDeclineAllLayout = (LinearLayout) getScreenLayout().findViewById(R.id.gb_buddy_requests_buttons_ll);
	    mAcceptAll = (Button) getScreenLayout().findViewById(R.id.gb_buddy_requests_button_acceptAll);
	    mAcceptAll.setOnClickListener(mBuddyRequestsAdapter);
	    mDeclineAll = (Button) getScreenLayout().findViewById(R.id.gb_buddy_requests_button_declineAll);
	    mDeclineAll.setOnClickListener(mBuddyRequestsAdapter);
		
		mFriendsRequestsLayout = (RelativeLayout) getScreenLayout().findViewById(R.id.rl_gb_buddy_requests_layout);
		mFriendsListLayout = (RelativeLayout) getScreenLayout().findViewById(R.id.rl_gb_friends_list_layout);

	        
	        
	        
	        // A Handler made with no arguments posts to the thread that builds the screen; onStop
	        // clears its pending callbacks, which cancels a delayed index build.
	        mUiHandler = new Handler();
	        mEmptyView = (TextView) getScreenLayout().findViewById(R.id.tv_gb_empty);
	        mGBFriendsContactListAdapter = new GBFriendsContactListScreenListAdapter(aMainActivity,this);
	        // A blank, non-selectable header one list item high is put above the friends list,
	        // which shifts adapter rows down by one position in the ListView.
	        View placeholderView = new View(getMainActivity());
            int height = getMainActivity().getResources().getDimensionPixelSize(R.dimen.detailedListItemHeight);

            placeholderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
            mGbFriendsListView.addHeaderView(placeholderView,null,false);
            
            mGbFriendsListView.setAdapter(mGBFriendsContactListAdapter);
		mGbFriendsListView.setOnItemClickListener(mGBFriendsContactListAdapter);
		mGbFriendsListView.setOnCreateContextMenuListener(mGBFriendsContactListAdapter);

		mSwitchToAllContacts = (Button)getScreenLayout().findViewById(R.id.contacts_screen_filter_contacts);
		mSwitchToAllContacts.setOnClickListener(this);
		
		mSwitchToGBFriendsContacts = (Button)getScreenLayout().findViewById(R.id.contacts_screen_filter_gen_friends);
		
		mSwitchToGBDirectoryContacts = (Button)getScreenLayout().findViewById(R.id.contacts_screen_filter_gen_directory);
		loadingFriendsProgressBar = (ProgressBar)getScreenLayout().findViewById(R.id.pb_gb_loading_friends);
		// While the adapter is still on its first friends load the spinner replaces the empty
		// view; onFriendsContactListUpdated hides the spinner once data arrives.
		if(mGBFriendsContactListAdapter.isFirstLoadingFriends()){
			loadingFriendsProgressBar.setVisibility(ViewGroup.VISIBLE);
			mEmptyView.setVisibility(ViewGroup.GONE);
		}	
		else{
			loadingFriendsProgressBar.setVisibility(ViewGroup.GONE);
			mEmptyView.setVisibility(ViewGroup.VISIBLE);
		}
		
		mDisplayAllGenbandContacts = (Button)getScreenLayout().findViewById(R.id.b_display_all_gb_contacts);
		mDisplayAllGenbandContacts.setOnClickListener(this);
		
		mDisplayOnlineGenbandContacts = (Button)getScreenLayout().findViewById(R.id.b_display_online_gb_contacts);
		mDisplayOnlineGenbandContacts.setOnClickListener(this);
		
		mDisplayBuddyRequestList = (Button) getScreenLayout().findViewById(R.id.b_display_buddy_requests);
		mDisplayBuddyRequestList.setOnClickListener(this);
        
		// Must run after every button and layout above has been looked up, because setSubTabs and
		// the button update it calls use the sub-tab buttons, both layouts and mPresenceUiCtrl.
		setSubTabs();

		recolorTabs();
		
	}
	
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.gb_friends_contact_screen;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.eGBFriendsContactListScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Contact;
	}
	
	@Override
	protected void onCreate() {
	    super.onCreate();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mPresenceUiCtrl.getNewRequestsCount() > 0 || mDisplayRequestsFlag) {
			mDisplayAllGbContactsFlag = false;
			if(mPresenceUiCtrl.getBuddyRequestsCount() > 0) {
				mDisplayRequestsFlag = true;
			} else {
				mDisplayRequestsFlag = false;
			}
			
			_updateAllAndOnlineAndRequestsFriendButtons();
			mBuddyRequestsAdapter.refreshData();
		}
		// Pan mode keeps the search box visible over the list when the soft keyboard opens; onStop
		// sets the mode back.
		getMainActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	@Override
	protected void onStop() {
		if(getSearchBox() != null){
			getSearchBox().setText("");
		}
		mUiHandler.removeCallbacksAndMessages(null);
		
		InputMethodManager imm = (InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(this.getScreenLayout().getWindowToken(), 0);
	    getMainActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		getMainActivity().getUIController().getGenbandContactUICBase().getObservable().detachObserver(this);
		getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
		getMainActivity().getUIController().getPresenceUICBase().getObservable().detachObserver(this);
		super.onDestroy();
	}

	/**
	 * Re-runs the friends update so the adapter reloads and the list and empty views are
	 * recomputed before the base refresh.
	 */
	protected void onRefresh() {
		onFriendsContactListUpdated();
		super.onRefresh();
	}

	
	  /**
	   * The directory tab appears only when mEnbGab is set and the first account is Registered;
	   * the friends tab then takes the left-pressed background, and otherwise takes the
	   * right-pressed style because it becomes the last tab in the row.
	   */
	  private void setSubTabs() {
	    	List<Account> accounts = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getAccounts();
	    	boolean isAccRegistered = (accounts != null && accounts.size() > 0) ? accounts.get(0).getAccountStatus().equals(EAccountStatus.Registered) : false;

	    	if(mEnbGab && isAccRegistered) {
	    		mSwitchToGBDirectoryContacts.setVisibility(View.VISIBLE);
	    	    mSwitchToGBDirectoryContacts.setBackgroundResource(R.drawable.btn_filter_right_normal);
	    	    mSwitchToGBDirectoryContacts.setOnClickListener(this);
	    	    
	    	    mSwitchToGBFriendsContacts.setBackgroundResource(R.drawable.btn_filter_left_pressed);
	    	    
	    	} else {
	    	    mSwitchToGBDirectoryContacts.setVisibility(View.GONE);
	    	    mSwitchToGBFriendsContacts.setBackgroundResource(R.drawable.btn_filter_right_pressed);
	    	}
	    	mSwitchToGBFriendsContacts.setVisibility(View.VISIBLE);
	    	mSwitchToGBFriendsContacts.setOnClickListener(this);
	    	
	    	_updateAllAndOnlineAndRequestsFriendButtons();
	  }

	  
	@Override
	protected void mapColoringViews() {
		 super.mapColoringViews();
		    addColorViewMapping(R.id.gb_search_box_layout, null, ESetting.ColorSearchBar);
			addColorViewMapping(R.id.lv_gb_contact_screen, null, ESetting.ColorSelection);
			addColorViewMapping(R.id.gb_buddy_requests_lv, null, ESetting.ColorSelection);

			if(Utils.isRogersAny()) {
				addColorViewMapping(R.id.b_contact_screen_filter_buttons, null, ESetting.ColorFilterBar);
				addColorViewMapping(R.id.b_contact_screen_subfilter_buttons, null, ESetting.ColorFilterBar);
			} else {
				addColorViewMapping(R.id.b_contact_screen_filter_buttons, null, ESetting.ColorNavBar);
				addColorViewMapping(R.id.b_contact_screen_subfilter_buttons, null, ESetting.ColorNavBar);
			}

		    addColorViewMapping(R.id.gb_buddy_requests_button_acceptAll, null, ESetting.ColorBrandDefault);
		    addColorViewMapping(R.id.gb_buddy_requests_button_declineAll, null, ESetting.ColorBrandDefault);
	}
	    
	    /**
	     * Restyles both tab rows after their backgrounds change, so it is called again at the end
	     * of each button update.
	     */
	    protected void recolorTabs() {
	    	super.recolorTabs();
	    	ViewGroup rlContacts = (ViewGroup)getScreenLayout().findViewById(R.id.b_contact_screen_filter_buttons);
	    	ViewGroup subTabs = (ViewGroup)getScreenLayout().findViewById(R.id.b_contact_screen_subfilter_buttons);
	    	ColoringHelper.colorTabsRow(new int[]{R.id.contacts_screen_filter_contacts, R.id.contacts_screen_filter_gen_friends, R.id.contacts_screen_filter_gen_directory}, rlContacts);

	    	ColoringHelper.colorTabsRow(new int[] { R.id.b_display_all_gb_contacts, R.id.b_display_online_gb_contacts, R.id.b_display_buddy_requests}, subTabs);
	}

	    private Button mSwitchToAllContacts;
	    private Button mSwitchToGBFriendsContacts;
	    private Button mSwitchToGBDirectoryContacts;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.contacts_screen_filter_contacts){
			initSearch(null);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.GBAllContacts, false);
		}else if (v.getId() == R.id.contacts_screen_filter_gen_directory) {
			initSearch(null);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eGBDirectoryContactListScreen, false);
		}else if(v.getId()== R.id.b_display_all_gb_contacts){
			mDisplayAllGbContactsFlag = true;
			mDisplayRequestsFlag = false;
			_updateAllAndOnlineAndRequestsFriendButtons();
			mGBFriendsContactListAdapter.setShowAllFriendsContacts(mDisplayAllGbContactsFlag);
		}else if(v.getId()== R.id.b_display_online_gb_contacts){
			mDisplayAllGbContactsFlag = false;
			mDisplayRequestsFlag= false;
			_updateAllAndOnlineAndRequestsFriendButtons();
			mGBFriendsContactListAdapter.setShowAllFriendsContacts(mDisplayAllGbContactsFlag);
		} else if(v.getId() == R.id.b_display_buddy_requests) {
			mDisplayAllGbContactsFlag = false;
			mDisplayRequestsFlag = true;
			_updateAllAndOnlineAndRequestsFriendButtons();
			mBuddyRequestsAdapter.refreshData();
		}
	}
	
	/**
	 * Example: with all=false, requests=false and a request count of 0 the requests button is
	 * hidden, so online is the rightmost tab and gets rightPressed; with a count of 2 it stays a
	 * middle tab and gets leftPressed.
	 */
	private void _updateAllAndOnlineAndRequestsFriendButtons()
    {
        int rightNormal  = R.drawable.btn_filter_right_normal;
        int rightPressed = R.drawable.btn_filter_right_pressed;
        int leftNormal  = R.drawable.btn_filter_left_normal;
        int leftPressed = R.drawable.btn_filter_left_pressed;

        // The request count is read from the presence controller on every call, not passed in, so
        // callers see its current value.
        int numOfNewRequests = mPresenceUiCtrl.getBuddyRequestsCount();
        if(numOfNewRequests > 0) {
        	mDisplayBuddyRequestList.setVisibility(View.VISIBLE);
        }
        else {
        	mDisplayBuddyRequestList.setVisibility(View.GONE);
        }

        if(mDisplayRequestsFlag) {
        	mFriendsListLayout.setVisibility(View.GONE);
        	mFriendsRequestsLayout.setVisibility(View.VISIBLE);
        	mAcceptDeclineAllLayout.setVisibility(View.GONE);
        	// Accept-all and decline-all are shown only for more than one pending request; with
        	// exactly one the layout stays hidden.
        	if(numOfNewRequests > 1) {
        		mAcceptDeclineAllLayout.setVisibility(View.VISIBLE);
        	}
        } else {
        	mFriendsListLayout.setVisibility(View.VISIBLE);
        	mFriendsRequestsLayout.setVisibility(View.GONE);
        }

        mDisplayBuddyRequestList.setBackgroundResource(mDisplayRequestsFlag?R.drawable.btn_filter_right_pressed:R.drawable.btn_filter_right_normal);
        
        mDisplayAllGenbandContacts.setBackgroundResource(mDisplayAllGbContactsFlag?leftPressed:leftNormal);
        // In the requests view the all flag is false here, so the online tab gets the unpressed
        // left style.
        if(mDisplayRequestsFlag) {
        	mDisplayOnlineGenbandContacts.setBackgroundResource(mDisplayAllGbContactsFlag?leftPressed:leftNormal);
        }
        else {
        	if(mDisplayBuddyRequestList.getVisibility() == View.VISIBLE) {
        		mDisplayOnlineGenbandContacts.setBackgroundResource(mDisplayAllGbContactsFlag?leftNormal:leftPressed);
        	}
        	else {
        		mDisplayOnlineGenbandContacts.setBackgroundResource(mDisplayAllGbContactsFlag?rightNormal:rightPressed);
        	}
        }

        recolorTabs();
    }

	/**
	 * Focuses the search box and sets its text; callers pass null to clear the current search.
	 */
	public void initSearch(String searchString){
	  	if(getSearchBox() != null){
            getSearchBox().requestFocus();
            getSearchBox().setText(searchString);
		}
	}

	
	
	/**
	 * Null or blank input filters with an empty string; input is trimmed before the adapter
	 * filters on it.
	 */
	protected void searchContacts(CharSequence s) {

		
		if (s != null) {
			mGBFriendsContactListAdapter.initSearch(s.toString().trim());
		} else {
			mGBFriendsContactListAdapter.initSearch("");
		}

		
		mEmptyView.setVisibility(View.GONE);
		mGbFriendsListView.setVisibility(View.VISIBLE);
		
		// With no matches the list is hidden; the empty message appears only if the search box has
		// non-blank text, so an empty list with no search shows neither view.
		if (mGBFriendsContactListAdapter.getCount() == 0) {
			mGbFriendsListView.setVisibility(View.GONE);
			if (getSearchBox() != null && getSearchBox().getText().toString().trim().length() == 0) {
				mEmptyView.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		boolean openKeyBoard = (keyCode == KeyEvent.KEYCODE_SEARCH || (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 1));
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if(!TextUtils.isEmpty(mGBFriendsContactListAdapter.getSearchString())){
        		initSearch(null);
		        ret = true;
        	}
        } else if(openKeyBoard ) {
        	if(getSearchBox() != null){
        		getSearchBox().requestFocus();
        	}
        	ret = true;
        } 
        if(!ret) {
        	ret = super.onKeyDown(keyCode, event);
        }
        
		return ret;
	}

	/**
	 * Builds a new buddy whose account is the chosen account's nickname, hands it to the buddy
	 * controller and opens the add-buddy screen; which must be a valid index into mAccountList.
	 */
	private void newXmppBuddy(int which) {
		Account account = mAccountList.get(which);
		if (null != account) {
			XmppBuddy xmppBuddy = new XmppBuddy();
			xmppBuddy.setAccount(account.getStr(EAccSetting.Nickname));
			getBuddyUICtrl().setBuddyForDisplay(xmppBuddy);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eAddXMPPBuddy, true);
		}
	}
	/**
	 * With exactly one active Xmpp account the dialog is skipped and that account is used
	 * directly; otherwise a dialog lists account names in mAccountList order, and this screen
	 * handles the row clicks.
	 */
	private void customSpinnerForImAccount(){
		mAccountList = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getActiveAccounts(EAccountType.Xmpp);
		if( mAccountList.size() == 1 ){
			newXmppBuddy(0);
			return;
		} 
		Context context = getMainActivity();
    	mDialog = new Dialog(context);
    	mDialog.setContentView(R.layout.buddy_list_of_xmpp_accounts);
    	mDialog.setTitle(R.string.tMenuItemNewXmppBuddyChooseAccount);
    	ListView listView = (ListView) mDialog.findViewById(R.id.buddy_list_of_xmpp_accounts);
    	String[] accountNames = new String[mAccountList.size()];
    	int i = 0;
    	for(Account acc: mAccountList) {
    		accountNames[i++] = acc.getStr(EAccSetting.AccountName);
    	}
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, accountNames);
        listView.setAdapter(adapter);
        mDialog.show();
        listView.setOnItemClickListener(this);
    }
	
	@Override
	public void onFriendsContactListUpdated() {

		mEmptyView.setVisibility(View.GONE);
		mGbFriendsListView.setVisibility(View.VISIBLE);
		loadingFriendsProgressBar.setVisibility(View.GONE);

		mGBFriendsContactListAdapter.refreshData();
		
		if (mGBFriendsContactListAdapter.getCount() == 0) {
			mGbFriendsListView.setVisibility(View.GONE);
			if (getSearchBox() != null && getSearchBox().getText().toString().trim().length() == 0) {
				mEmptyView.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onDirectoryContactListUpdated() {
		onFriendsChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
		newXmppBuddy(which);
		mDialog.dismiss();
	}

	@Override
	public void onAccountStatusChanged(Account acc) {
		if(TextUtils.isEmpty(acc.getStr(EAccSetting.Nickname))){
			return;
		}
		if(acc.getAccountStatus() == EAccountStatus.Registered){
			if (mAccUIC.getPrimaryAccount() == null) {
				return;
			}
			if (mAccUIC.getPrimaryAccount().getStr(EAccSetting.AccountName).equals(acc.getStr(EAccSetting.AccountName))) {
				boolean isGB = mAccUIC.getPrimaryAccount().getBool(EAccSetting.GenbandAccEnableGlobalDirectorySearch);
		    	if (isGB != mEnbGab) {
		    		mEnbGab = isGB;
		    		Log.d("GBFriendsContactListScreen", "Global Address Book " + (mEnbGab ? "enabled!" : "disabled!"));
		    		
		    	}
		    	boolean isPab = mAccUIC.getPrimaryAccount().getBool(EAccSetting.GenbandAccEnablePersonalAddressBook);
		    	if (isPab != mEnbPab) {
		    		mEnbPab = isPab;
		    		Log.d("GBFriendsContactListScreen", "Personal Address Book " + (mEnbPab ? "enabled!" : "disabled!"));
		    		
		    	}
			}
		}
		// Reached for any status with a nickname, including non-registered ones, so a lost
		// registration hides the directory tab again.
		setSubTabs();
	}


	/**
	 * Primary account, account list and voicemail changes take no action on this screen.
	 */
	@Override
	public void onPrimaryAccountChanged(Account acc) {
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo aInfo) {
	}
	@Override
	public void onAccountVMNumberChanged(VoiceMail aVoiceMail) {
	}
	
	/**
	 * When the list has entries, the index is shown on API levels above 10 and filled 500 ms
	 * later; an empty or missing adapter clears the index and hides it.
	 */
	public void onFriendsChanged(){
		if(mGBFriendsContactListAdapter != null && mGBFriendsContactListAdapter.getCount() > 0) {
			if (mSearchHandler == null){
				mSearchHandler = new SearchControlHandler(getSearchLayout(), mGbFriendsListView, getMainActivity());
			}
			if(Utils.getApiLevel() > 10) {
				mGbFriendsListIndex.setVisibility(View.VISIBLE);
				// build the index once the list has been laid out
				mUiHandler.postDelayed(new Runnable() {
					public void run() {
						setupIndexLetters();
					}
				}, 500);
			}
		} else {
			mGbFriendsListIndex.removeAllViews();
			mGbFriendsListIndex.setVisibility(View.GONE);
		}
	}
	
	

    /**
     * Adds one clickable letter per adapter section to the index column, each given an equal share
     * of the height by weight 1.
     */
    private void setupIndexLetters(){
    	
    	try {
	    	if(mGBFriendsContactListAdapter == null)
	            return;
	        mGbFriendsListIndex.removeAllViews();
	        ViewGroup parent = (ViewGroup)mGbFriendsListView.getParent();
	        int height = parent.getHeight();
            String[] sections = ((String[])mGBFriendsContactListAdapter.getSections());
	        float letterSize = 0.f;
	        float letterSpacing = 0.3f;
	        if(sections.length != 0)
	            letterSize = height / sections.length * (1.f - letterSpacing);
	        if(letterSize > mMaxLetterSize) {
	            letterSize = mMaxLetterSize;
	        }
	        ISettingsUiCtrlActions settings = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
	        
	        if (settings==null)
	        	return;
	        for(int i = 0; i < sections.length; i++){
	        	// A failure while adding one letter stops the loop, leaving the letters already
	        	// added in place; failures outside the loop are only printed.
	        	try{
		            TextView letter = new TextView(getMainActivity());
		            letter.setText(sections[i]);
		            letter.setTextColor(ColoringHelper.convertToColorInt(settings.getStr(ESetting.ColorBrandTint)));
		            letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterSize); 
	                letter.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	                letter.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
	                letter.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	                Utils.applyFontToTextView(letter, false);
	                mGbFriendsListIndex.addView(letter);
	                letter.setOnClickListener(new View.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(View v) {
	                        TextView section = (TextView)v;
	                        // The section text is mapped back to a list position, and a result of
	                        // -1 means no position, in which case the list does not move.
	                        int listIndex = mGBFriendsContactListAdapter.getListPositionForSection(section.getText().toString());
	                        if(listIndex > -1)
	                            mGbFriendsListView.setSelection(listIndex);                                    
	                    }
	                });
	        	} catch (Exception e){
	        		break;
	        	}
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
    }

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
        state.setData(GB_FRIENDS_DISPLAY_REQUESTS_TAB, mDisplayRequestsFlag);
    }

    @Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
        // A missing state or missing key leaves the current flag unchanged.
        if (state==null)
            return;

        Boolean restoredValue = null;

        if ((restoredValue = (Boolean)state.getData(GB_FRIENDS_DISPLAY_REQUESTS_TAB)) != null)
            mDisplayRequestsFlag = restoredValue;
    }

    @Override
    protected BaseAdapter getCurrentAdapter() {
	    return mGBFriendsContactListAdapter;
    }

    @Override
	public void onBuddyRequestNumberChanged(int loaded, int newCount) {
		if(mBuddyRequestsAdapter.getCount() != newCount) {
			mBuddyRequestsAdapter.refreshData();
		}
		if(newCount > 0) {
			_updateAllAndOnlineAndRequestsFriendButtons();
		} else if(mDisplayBuddyRequestList.getVisibility() == View.VISIBLE) {
			mDisplayAllGenbandContacts.performClick();
		}
    }

	/**
	 * Presence changes need no handling on this screen.
	 */
	@Override
	public void onPresenceUpdate(Presence presence) {
	}


	@Override
	public void onRemoteEndPresenceChanged(String remote, String account,
			Presence.EPresenceStatus status, String statusText) {
	}


	
}
