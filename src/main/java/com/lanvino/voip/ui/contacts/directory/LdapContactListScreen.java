/*
 * Runs the directory (LDAP) contact search screen. The constructor registers the screen as an
 * observer of the LDAP UI controller, binds a RecyclerView to the controller's directory data
 * provider, and wires the filter tabs and the search field. Each text edit calls initSearch, which
 * hides the list and the empty text, shows the progress bar and passes the string to the recycler
 * adapter. When the controller calls onDirectoryContactListUpdated, the progress bar is hidden and
 * either the list or the empty text is shown, depending on the item count. Tapping a row builds a
 * full contact with presence for the primary account and opens the LDAP contact details, while the
 * separate BaseAdapter serves getCurrentAdapter, the back-key check and the search reset in
 * onStop.
 */
package com.lanvino.voip.ui.contacts.directory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.ldap.LdapContactDataConversion;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.ldap.ILdapContactUICtrlObserver;
import com.solmetro.gd.R;

public class LdapContactListScreen extends ContactBaseScreen implements View.OnClickListener, ILdapContactUICtrlObserver{

    private final static String LOG_TAG = LdapContactListScreen.class.getSimpleName();
    
    @Inject(id = R.id.ldap_screen_filter_contacts, col=false)  
    private TextView mSwitchToAllContacts;
    @Inject(id = R.id.ldap_screen_filter_buddies, col=false)
    private TextView mSwitchToBuddies;
    @Inject(id = R.id.ldap_screen_filter_fav, col=false)
    private TextView mSwitchToFavorites;
    /**
     * Drawn as the active tab by recolorFilters in onCreate; unlike the other three tabs it gets
     * no click listener, so tapping it does nothing.
     */
    @Inject(id = R.id.ldap_screen_filter_ldap, col=false)
    private TextView mSwitchToLdap; 
    @Inject(id = R.id.ldap_screen_empty_view, col=false)
    private TextView mEmptyView;
    /**
     * Injected with its background taken from the ColorSelection setting; this recycler is the
     * list the user actually sees.
     */
    @Inject(id = R.id.ldap_screen_recycler, back=ESetting.ColorSelection)
    private RecyclerView mListViewRecy;
    
    /**
     * A BaseAdapter over the same controller that is not attached to any view here; it answers
     * getCurrentAdapter and the count check in onKeyDown, and its initSearch(null) clears the
     * controller's search string in onStop.
     */
    private LdapListAdapter mListAdapter;
    /**
     * Written fully qualified because it shares its simple name with LdapListAdapter in this
     * package; this is the adapter set on the recycler.
     */
    private com.lanvino.common.uireusable.adapters.LdapListAdapter mNewLdapListAdapter;
    
    private ProgressBar mProgress;
    private RelativeLayout mSearchBox;
    
    private EditText searchEdit;
    
    public LdapContactListScreen(MainActivity aActivity) {
        super(aActivity);
        
        // Registered before any search can start so that result callbacks reach this screen;
        // onDestroy detaches it, so the two calls must stay paired.
        aActivity.getUIController().getLdapContactUICBase().getObservable().attachObserver(this);
        
        // Starts blank; initSearch later sets the no-matches text, but only for a non-empty query.
        mEmptyView.setText("");
        
        mListAdapter = new LdapListAdapter(aActivity);
        mNewLdapListAdapter = new com.lanvino.common.uireusable.adapters.LdapListAdapter(mListViewRecy);
        // Rows come from the controller's data provider, and a row click looks up the same
        // position through Controllers.get().ldapContact.getDirectoryContactItem.
        mNewLdapListAdapter.setDataProvider(Controllers.get().ldapContact.getDataProvider());
        mNewLdapListAdapter.setOnItemClickListener(mLDAPOnClickListener);

        
        // Spacer view sized to the filter bar height
        View view = new View(getMainActivity());
        int barHeight = getMainActivity().getResources().getDimensionPixelSize(R.dimen.filterBarHeight);    
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, barHeight);
        view.setLayoutParams(params);
        
        mListViewRecy.setAdapter(mNewLdapListAdapter);
        // Without a layout manager a RecyclerView lays out no rows, so this is required; a
        // LinearLayoutManager gives a vertical list.
        mListViewRecy.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));

        mSwitchToAllContacts.setOnClickListener(this);
        mSwitchToBuddies.setOnClickListener(this);
        mSwitchToFavorites.setOnClickListener(this);
        
        // When a feature setting is false, its tab is removed from the layout with GONE rather
        // than just disabled.
        boolean bFavouritesEnabled = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureFavourites);
        mSwitchToFavorites.setVisibility(bFavouritesEnabled ? View.VISIBLE : View.GONE);
        
        boolean bPresenceEnabled = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ImPresence);
        mSwitchToBuddies.setVisibility(bPresenceEnabled ? View.VISIBLE : View.GONE);
      
       
        mProgress = (ProgressBar) getScreenLayout().findViewById(R.id.ldap_screen_progress);
        mSearchBox = (RelativeLayout) getScreenLayout().findViewById(R.id.ldap_screen_search_box_layout);
        
        ((TextView)mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tDirectory);
        
        searchEdit = (EditText) getScreenLayout().findViewById(R.id.search_edit);
        
        // Every edit to the search field starts a new directory search through the watcher defined
        // below.
        searchEdit.addTextChangedListener(mMessageTextWatcher);
        
    }
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.ldap_contact_screen;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.LdapContactsScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Contact;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
       
        // If the controller still has a search running when the screen is created, the progress
        // state is restored; otherwise the idle state is shown with the search box and empty text.
        // The list visibility is left unchanged in both cases.
        if (getMainActivity().getUIController().getLdapContactUICBase().getUICtrlEvents().isOngoingSearch()) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setEnabled(true);
            mProgress.invalidate();
            mEmptyView.setVisibility(View.GONE);
        } else {
            mSearchBox.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        
        // The LDAP tab is drawn as selected and the other three as unselected.
        recolorFilters(mSwitchToLdap, new TextView[]{mSwitchToAllContacts, mSwitchToBuddies, mSwitchToFavorites});
    }

    protected void onStop() {
        // Clears the controller's search only when the details container now holds a different
        // screen; if this screen is still current there, the results are kept.
        if( getMainActivity().getScreenManager().getScreen(EScreenContainer.DetailsScreen).getScreen() !=EScreen.LdapContactsScreen){
            mListAdapter.initSearch(null); 
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // Mirrors the attach in the constructor so the controller stops calling back into a
        // destroyed screen.
        getMainActivity().getUIController().getLdapContactUICBase().getObservable().detachObserver(this);
        
        super.onDestroy();
    }
    

    /**
     * Nothing is stored per screen; onCreate reads from the controller whether a search is
     * running.
     */
    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState aState) {
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState aState) {
       
    }

    /**
     * Each tab first sets the filter type on the shared buddy controller, then shows the matching
     * screen in the details container with the last flag set to false.
     */
    public void onClick(View v) {
        if( v.getId() == R.id.ldap_screen_filter_contacts ){
            getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eContacts);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AllContacts, false);
        }
        else if( v.getId() == R.id.ldap_screen_filter_buddies ){
            getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eBuddies);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.BuddyListScreen, false);
        }
        else if( v.getId() == R.id.ldap_screen_filter_fav ){
            getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eFavourites);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.FavouritesScreen, false);

        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rv = false;
        // Back is consumed only on its first press (repeat count 0) and only while the BaseAdapter
        // reports rows; calling getCount also consumes and toasts any pending controller error.
        // Otherwise false is returned, so the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mListAdapter.getCount() > 0) {
            initSearch(null);
            // initSearch has just shown the progress bar and hidden the empty text, so these lines
            // switch back to the idle state before the activity's search is reopened.
            mProgress.setVisibility(View.GONE);
            mSearchBox.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            
            getMainActivity().onSearchRequested();
            rv = true;
        }
        return rv;
        
    }
    
  

    public void onFriendsContactListUpdated() {
    }

    @Override
    public void onDirectoryContactListUpdated() {
        Log.d(LOG_TAG, "onDirectoryContactListUpdated");
        // Ends the progress state that initSearch started. The recycler count then chooses between
        // list and empty text: for example, 0 results shows the empty text, which reads no-matches
        // if the last query was non-empty and is blank otherwise.
        mProgress.setVisibility(View.GONE);
        mSearchBox.setVisibility(View.VISIBLE);
        mListViewRecy.setVisibility(View.VISIBLE);
        if(mNewLdapListAdapter.getItemCount() > 0){
            mEmptyView.setVisibility(View.GONE);
        }
        else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        
        // Both adapters are told about the new data; invalidating the BaseAdapter makes any view
        // bound to it drop its rows, and the recycler adapter rebinds its rows.
        mListAdapter.notifyDataSetInvalidated();
        mNewLdapListAdapter.notifyDataSetChanged();
    }
    
    public void onCommunitiesFound() {
    }
    
    @Override
    public void onAccountStatusChanged(Account aAccount) {}
    @Override
    public void onPrimaryAccountChanged(Account aAccount) { }
    @Override
    public void onAccountsChanged(AccountsChangeInfo aAccountsChangeInfo) { }
    @Override
    public void onAccountVMNumberChanged(VoiceMail aVoiceMail) { }

    public void initSearch(String aSearchString) {
        Log.d(LOG_TAG, "initSearch");
        // Sets the empty text now so it is ready when the result callback shows it: blank for a
        // null or empty query, no-matches otherwise.
        if (aSearchString == null || aSearchString.equals("")) {
            mEmptyView.setText("");         
        } else {
            mEmptyView.setText(R.string.cl_warning_no_matches);
        }
        // The list and empty text stay hidden and the progress bar stays visible until
        // onDirectoryContactListUpdated restores them.
        mListViewRecy.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mNewLdapListAdapter.initSearch(aSearchString);
    }

    @Override
    protected void searchContacts(CharSequence s) {
        // Search requests from the base screen take the same path as typed text.
        initSearch(s.toString()); 
    }

    @Override
    protected BaseAdapter getCurrentAdapter() {
        return mListAdapter;
    }
    
    /**
     * Each edit reaches initSearch from both onTextChanged and afterTextChanged, each time with
     * the field's current text; beforeTextChanged only records the previous text.
     */
    private TextWatcher mMessageTextWatcher = new TextWatcher() {
        private String mOldText;
        private String mNewText;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initSearch(s.toString()); 
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mOldText = s.toString();
        }

        public void afterTextChanged(Editable s) {
            initSearch(s.toString()); 
        }
    };
    
    private OnRecyclerItemClickListener mLDAPOnClickListener = new OnRecyclerItemClickListener()
    {
        @Override
        public void onItemClick(View view, int position){
            try {
                // Converts the directory item at the tapped position into a full contact. Any
                // exception here or further down is shown as a long toast with its message and
                // then logged.
                ContactFullInfo directoryContactFullInfo = LdapContactDataConversion.getDirectoryContactFullInfo(Controllers.get().ldapContact.getDirectoryContactItem(position));

                Account primaryAccount = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
                // No presence can be built without a primary account, so the user is told that no
                // accounts exist and no screen opens.
                if (primaryAccount == null) {
                    CustomToast.makeCustText(getMainActivity(), getMainActivity().getString(R.string.tThereIsNoCreatedAccounts), Toast.LENGTH_LONG).show();
                }
                else{
                    
                    // Presence is keyed on the contact's extension with domain under the primary
                    // account, with subscription turned on, and the account's nickname is stored
                    // on the contact.
                    Presence presence = new Presence(directoryContactFullInfo.getExtensionWithDomain(), primaryAccount);
                    presence.setSubscription(true);
                    directoryContactFullInfo.setAccount(primaryAccount.getStr(EAccSetting.Nickname));
                    directoryContactFullInfo.setPresence(presence);
                    // The prepared contact is set on the contacts controller before either screen
                    // is shown.
                    getMainActivity().getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(directoryContactFullInfo);

                    // Shows the LDAP view screen, then the contact view screen keyed with the Ldap
                    // view type, both in the details container.
                    getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewLdapContact, false);
                    getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(), ContactDetailsScreen.ContactViewScreenType.Ldap));
                }
            } catch (Exception e) {
                CustomToast.makeCustText(getMainActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e(LOG_TAG, "", e); 
            }
            
        }
    };
}
