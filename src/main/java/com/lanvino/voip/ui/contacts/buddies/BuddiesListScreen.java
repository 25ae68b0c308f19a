/*
 * Shows the buddy (presence) list within the contacts screen group. It offers filter buttons that
 * jump to other contact screens, a spinner that picks all, online or request-only buddies, an
 * elevated search box, an alphabet index beside the list, and the flows for adding SIP or XMPP
 * buddies. The constructor wires adapters and listeners. onStart attaches the screen as observer
 * to the buddy, contacts, settings and presence controllers, plus accounts when RCS is on, and
 * onStop detaches the same set. The buddy filter lives in the buddy UI controller, and
 * onBuddyFilterChanged reapplies it through updateFilterButtons, updateRequestsUi and
 * refreshEmptyView. mRequestsVisible, set in updateRequestsUi, decides whether the spinner offers
 * the requests entry.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.customelements.internal.AnimationUtils;
import com.lanvino.common.customelements.internal.views.ObservableListView;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.helpers.SearchControlHandler;
import com.lanvino.voip.ui.contacts.wrappers.BuddyListScreenWrapper;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.List;
import java.util.Set;

/**
 * Listens to clicks from the filter buttons, the spinner, the empty-list add button and the
 * chooser dialog rows. It is also the item click listener of the XMPP account chooser list and an
 * observer of several UI controllers.
 */
public class BuddiesListScreen extends ContactBaseScreen implements View.OnClickListener, AdapterView.OnItemClickListener, IBuddyUICtrlObserver, IContactsUICtrlObserver, IPresenceUIObserver, ISettingsUiObserver {

    private static final String LOG_TAG = BuddiesListScreen.class.getSimpleName();

    /**
     * Created lazily in onBuddiesChanged, and only while getUseElevatedSearch() is false.
     */
    private SearchControlHandler mSearchHandler;

    /**
     * Active XMPP accounts captured by handleNewXmppBuddyClicked. newXmppBuddy indexes into it by
     * chooser row position, so the dialog rows must be built in this list's order.
     */
    private List<Account> mAccountList;

    /**
     * These initializers run after super(activity) returns, so getMainActivity() and its UI
     * controller must already be usable at that point.
     */
    private IAccountsUiCtrlActions mAccountsUIController = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
    private IDialogUiCtrlActions mDialogUICtrl = getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents();
    private ISettingsUiCtrlActions mSettingsUiCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
    private IBuddyUICtrlEvents mBuddyUiCtrl = getMainActivity().getUIController().getBuddyUICBase().getUICtrlEvents();
    private IPresenceUIActions mPresenceUiCtrl = getMainActivity().getUIController().getPresenceUICBase().getUICtrlEvents();

    /**
     * Holds one TextView per index letter. setupIndexLetters rebuilds it, and onBuddiesChanged
     * empties and hides it when the list has no rows.
     */
    private ViewGroup mBuddyListIndex = (ViewGroup) getScreenLayout().findViewById(R.id.buddies_list_index);

    // Components
    @Inject(
            id = R.id.buddies_screen_list,
            back = ESetting.ColorSelection)
    private ObservableListView mBuddiesListView;
    @Inject(
            id = R.id.buddies_screen_requests_list,
            back = ESetting.ColorSelection)
    private ListView mRequestsListView;
    /**
     * Gives access to the buddies and requests layouts and to the accept-all and decline-all
     * buttons.
     */
    private BuddyListScreenWrapper mScreen = new BuddyListScreenWrapper(getScreenLayout());
    private BuddiesListScreenAdapter mBuddyListAdapter;
    private BuddyRequestsListAdapter mBuddyRequestsAdapter;
    
    @Inject(id = R.id.buddies_screen_empty_list, col = false, thin = true)
    private TextView mEmptyView;
    @Inject(id = R.id.buddy_screen_add_buddy,
            back = ESetting.ColorBrandDefault,
            inv = false,
            fore = ESetting.ColorBlack,
            tag = 1,
            fade = true)
    private TextView mEmptyAddBuddyButton;

    @Inject(id = R.id.buddies_screen_spinner, back = ESetting.ColorNavBar, inv = true, tag = 13)
    private TextView mSpinner;
    /**
     * Built anew on each spinner click. onStop dismisses it, removes its listener and nulls it.
     */
    private PopupMenu mSpinnerMenu;

    @Inject(id = R.id.buddies_screen_filter_bar, back = ESetting.ColorNavBar, inv = false, tag = 5)
    private ViewGroup mFilterBar;

    @Inject(id = R.id.buddies_screen_filter_contacts, col = false)
    private TextView mSwitchToAllContacts;
    @Inject(id = R.id.buddies_screen_filter_ldap, col = false)
    private TextView mSwitchToLdap;
    @Inject(id = R.id.buddies_screen_filter_broadworks, col = false)
    private TextView mSwitchToBroadWorks;
    @Inject(id = R.id.buddies_screen_filter_buddies, col = false)
    private TextView mSwitchToBuddies;
    @Inject(id = R.id.buddies_screen_filter_fav, col = false)
    private TextView mSwitchToFavourites;
    
    @Inject(id = R.id.search_elevated_layout, col = false)
    private ViewGroup mSearchLayout;
    @Inject(id = R.id.search_elevated_box, col = false)
    private EditText mSearchBox;
    @Inject(id = R.id.search_elevated_back, back = ESetting.ColorBrandDefault, fade = true)
    private ImageView mSearchBack;
    @Inject(id = R.id.search_elevated_clear, back = ESetting.ColorBrandDefault, fade = true)
    private ImageView mSearchClear;

    /**
     * Holds whichever dialog is current: either the SIP/XMPP chooser or the XMPP account list. It
     * is overwritten each time a new one opens.
     */
    private Dialog mDialog;
    /**
     * Read once in the constructor. It controls the accounts observer pairing in onStart and
     * onStop and the reaction in onAccountStatusChanged.
     */
    private boolean mFeatureRcs;
    /**
     * True when the presence controller reported at least one buddy request at the last
     * updateRequestsUi call.
     */
    private boolean mRequestsVisible;
    /**
     * onStop clears all its pending callbacks, which cancels a delayed index-letter setup.
     * Handlers created inline elsewhere in this class are not covered by that.
     */
    private Handler mUiHandler;

    public BuddiesListScreen(MainActivity activity) {
        super(activity);

        // The buddy adapter handles row clicks and context menu creation itself, not this screen.
        mBuddyListAdapter = new BuddiesListScreenAdapter(activity, this);
        mBuddiesListView.setEmptyView(mEmptyView);
        mBuddiesListView.setAdapter(mBuddyListAdapter);
        mBuddiesListView.setOnItemClickListener(mBuddyListAdapter);
        mBuddiesListView.setOnCreateContextMenuListener(mBuddyListAdapter);
        
        mSwitchToAllContacts.setOnClickListener(this);
        mSwitchToLdap.setOnClickListener(this);
        mSwitchToBuddies.setOnClickListener(this);
        mSwitchToFavourites.setOnClickListener(this);
        mSwitchToBroadWorks.setOnClickListener(this);
        mSpinner.setOnClickListener(this);

        // The requests adapter handles request row clicks and both bulk buttons.
        mBuddyRequestsAdapter = new BuddyRequestsListAdapter(activity);
        mRequestsListView.setAdapter(mBuddyRequestsAdapter);
        mRequestsListView.setOnItemClickListener(mBuddyRequestsAdapter);
        mScreen.getButtonAcceptAll().setOnClickListener(mBuddyRequestsAdapter);
        mScreen.getButtonDeclineAll().setOnClickListener(mBuddyRequestsAdapter);

        mFeatureRcs = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRCS);
        mUiHandler = new Handler();
        AnimationUtils.clear();
        // Must come before refreshEmptyView below, which checks getUseElevatedSearch() to decide
        // whether to touch the search layout.
        initElevatedSearch();
        
        // The plain search bar is hidden because the elevated search layout replaces it.
        getScreenLayout().findViewById(R.id.search_box_search_bar).setVisibility(View.GONE);
        ((TextView) mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tContacts);

        // Sets the initial empty state with no search text. If the adapter has no rows yet, the
        // add-buddy button replaces the empty text.
        refreshEmptyView(null);
    } // BuddiesListScreen()

    @Override
    protected int getLayoutResourceId() {
        return R.layout.buddies_screen;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.BuddyListScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Contact;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each attachment here has a matching detach in onStop. The accounts observer depends on
        // mFeatureRcs in both places, so the two must change together.
        getMainActivity().getUIController().getBuddyUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getContactsUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getSettingsUICBase().getObservable().attachObserver(this);
        getMainActivity().getUIController().getPresenceUICBase().getObservable().attachObserver(this);
        if (mFeatureRcs) {
            getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
        }

        ISettingsUiCtrlActions settingsCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();

        // If either the IMPS feature or IM presence is off, buddies cannot be shown. The contact
        // filter switches to eContacts, unified contacts is shown, and the rest of the setup is
        // skipped.
        if ((!settingsCtrl.getBool(ESetting.FeatureImps)) || (!settingsCtrl.getBool(ESetting.ImPresence))) {
            getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eContacts);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        } else {

            // Pending new requests force the requests filter. refreshData loads the request rows
            // before updateRequestsUi makes that list visible.
            if (mPresenceUiCtrl.getNewRequestsCount() > 0) {
                mBuddyUiCtrl.setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.REQUESTS);
                mBuddyRequestsAdapter.refreshData();
            }

            updateFilterButtons();
            updateRequestsUi(getBuddyUICtrl().getBuddyFilterType());

            // The buddies button is passed separately from the other four filter buttons.
            recolorFilters(mSwitchToBuddies
                    , new TextView[] { mSwitchToAllContacts
                                     , mSwitchToBroadWorks
                                     , mSwitchToLdap
                                     , mSwitchToFavourites
                                     } 
                    );
            
            // LDAP and BroadWorks visibility is also set in updateFilterButtons. Only this block
            // hides BroadWorks when it is disabled.
            if(isLdapOn()) {
                mSwitchToLdap.setVisibility(View.VISIBLE);
            } else {
                mSwitchToLdap.setVisibility(View.GONE);
            }
            if(settingsCtrl.broadWorksEnabled()) {
                mSwitchToBroadWorks.setVisibility(View.VISIBLE);
            } else {
                mSwitchToBroadWorks.setVisibility(View.GONE);
            }
            
            // Reapplies the current search text, so the list stays filtered when the screen starts
            // again.
            if (getSearchBox()!=null) {
                refreshBuddyAdapter(getSearchBox().getText().toString());
            }

            // Pan mode holds only while the screen is active. onStop resets it to unspecified.
            getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    protected void onStop() {
        // Closing an open search through its close view runs the same teardown as a user tap.
        if (getSearchLayout().getVisibility() == View.VISIBLE) {
            getSearchClose().performClick();
        }
        dismissDialog(mDialog);

        if (mSpinnerMenu != null) {
            mSpinnerMenu.dismiss();
            mSpinnerMenu.setOnMenuItemClickListener(null);
            mSpinnerMenu = null;
        }

        // A null token removes every pending callback and message on this handler.
        mUiHandler.removeCallbacksAndMessages(null);

        getMainActivity().getUIController().getBuddyUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getContactsUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getSettingsUICBase().getObservable().detachObserver(this);
        getMainActivity().getUIController().getPresenceUICBase().getObservable().detachObserver(this);

        if (mFeatureRcs) {
            getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
        }

        // The keyboard is hidden and the soft input mode reset after the base stop has run.
        super.onStop();
        getMainActivity().forceHideKeyboard();
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        // Request rows are reloaded only while the requests list is showing.
        if (mRequestsListView.getVisibility() == View.VISIBLE) {
            mBuddyRequestsAdapter.refreshData();
        }
        
        if (getSearchBox()!=null) {
            refreshBuddyAdapter(getSearchBox().getText().toString());
        }
        updateFilterButtons();
        updateRequestsUi(getBuddyUICtrl().getBuddyFilterType());
         
    } // onRefresh()

    @Override
    protected boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Search is removed in requests mode because refreshBuddyAdapter ignores search text
        // there. The findItem checks keep repeated prepare calls from adding duplicate items.
        if (getBuddyUICtrl().getBuddyFilterType() == IBuddyCtrlEvents.EBuddyFilterType.REQUESTS) {
            menu.removeItem(R.id.miSearch);
        } else if (menu.findItem(R.id.miSearch) == null) {
            menu.add(0, R.id.miSearch, 0, R.string.tSearch)
                .setIcon(recolorForToolbar(R.drawable.search_icon))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // Added once, whatever the filter.
        if (menu.findItem(R.id.miAddBuddy) == null) {
            menu.add(0, R.id.miAddBuddy, 0, R.string.tAddBuddy)
            .setIcon(recolorForToolbar(R.drawable.icon_add))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return true;
    } // onPrepareOptionsMenu()

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.miAddBuddy) {
          handleAddBuddy();
        } else if (item.getItemId() == R.id.miSearch) {
            // The reveal starts at 70% of the width and half the height. For a 1000 by 120 layout
            // that gives (700, 60).
            int cx = (int) ((float) getSearchLayout().getWidth() * 0.7f);
            int cy = getSearchLayout().getHeight()/2;
            Point point = new Point(cx, cy);
            AnimationUtils.revealShowView(getSearchLayout(), point);
            // Focus and the soft keyboard are requested 600 ms after the reveal starts. Any
            // exception thrown there is ignored.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        getSearchBox().requestFocus();
                        InputMethodManager imm = (InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(getSearchBox(), InputMethodManager.SHOW_IMPLICIT);
                    } catch (Exception e) {
                    }
                }
            }, 600L);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    } // onOptionsItemSelected()
    
    protected void initElevatedSearch() {
        // Registers the four search views with the base class. configureSearchView runs only after
        // all of them are set.
        setUseElevatedSearch(true);
        
        setSearchLayout(mSearchLayout);
        setSearchBox(mSearchBox);
        setSearchClose(mSearchBack);
        setSearchClear(mSearchClear);
        
        configureSearchView();
        
    }
    
    /**
     * Nothing is saved; the buddy filter is read back from the buddy UI controller on start and
     * refresh.
     */
    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState screenState) {
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState screenState) {
    }

    @Override
    protected void mapColoringViews() {
        super.mapColoringViews();
        addColorViewMapping(R.id.buddy_screen_search_box_layout, null, ESetting.ColorSearchBar);
        addColorViewMapping(R.id.buddies_screen_requests_accept_all, null, ESetting.ColorBrandDefault);
        addColorViewMapping(R.id.buddies_screen_requests_decline_all, null, ESetting.ColorBrandDefault);
    } // mapColoringViews()

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back with the search open closes the search and consumes the key. Otherwise the base
        // class decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && getSearchLayout().getVisibility() == View.VISIBLE) {
            getSearchClose().performClick();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    } // onKeyDown()
    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // A new popup is built on each tap, and its listener is attached right after it is shown.
        case R.id.buddies_screen_spinner:
            mSpinnerMenu = new PopupMenu(getMainActivity(), mSpinner);
            updateSpinnerMenu(mSpinnerMenu.getMenu());
            mSpinnerMenu.show();
            mSpinnerMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return handleSpinnerMenuClick(item);
                }
            });
            break;
        // Only the filter is set here. Any screen change arrives through onContactFilterChanged if
        // the controller notifies.
        case R.id.buddies_screen_filter_contacts:
            hideSoftKeyboard();
            getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eContacts);
            break;
        // LDAP and favourites both set the filter and show their screen directly.
        case R.id.buddies_screen_filter_ldap:
            hideSoftKeyboard();
            getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eLdap);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.LdapContactsScreen, false);
            break;
        // BroadWorks shows its screen without changing the contact filter.
        case R.id.buddies_screen_filter_broadworks:
            hideSoftKeyboard();
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.BroadworksContactsScreen, false);
            break;
        case R.id.buddies_screen_filter_fav:
            hideSoftKeyboard();
            getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eFavourites);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.FavouritesScreen, false);
            break;
        case R.id.buddy_screen_add_buddy:
            handleAddBuddy();
            break;
        // The SIP path dismisses the chooser after acting. The XMPP path dismisses it first
        // itself, because it may put a new dialog into mDialog.
        case R.id.buddy_chooser_tvNewSip:
            handleNewSipBuddyClicked();
            dismissDialog(mDialog);
            break;
        case R.id.buddy_chooser_tvNewXmpp:
            handleNewXmppBuddyClicked();
            break;
        default:
            break;
        }
    } // onClick()

    private void updateSpinnerMenu(Menu menu) {
        // Rebuilt from scratch on each open, so the requests entry tracks the current
        // mRequestsVisible.
        menu.clear();
        menu.add(Menu.NONE, R.id.miBuddiesAll, Menu.NONE, R.string.tDisplayAllBuddies);
        menu.add(Menu.NONE, R.id.miBuddiesOnline, Menu.NONE, R.string.tDisplayOnlyOnlineBuddies);
        if (mRequestsVisible) {
            menu.add(Menu.NONE, R.id.miBuddiesRequests, Menu.NONE, R.string.tDisplayOnlyBuddyRequests);
        }
    }

    private boolean handleSpinnerMenuClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.miBuddiesAll:
            getBuddyUICtrl().setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.ALL);
            break;
        case R.id.miBuddiesOnline:
            getBuddyUICtrl().setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.ONLINE);
            break;
        case R.id.miBuddiesRequests:
            // Request rows are loaded before the filter switches, so the list has data once
            // updateRequestsUi shows it.
            mBuddyRequestsAdapter.refreshData();
            getBuddyUICtrl().setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.REQUESTS);
            break;
        default:
            Log.i(LOG_TAG, "Which menu item was selected? Text = " + item.getTitle());
            break;
        }
        // Always reports the click as handled, even for unknown items, which are only logged.
        return true;
    }
    
    /**
     * Both SIP with IM and XMPP accounts open a chooser dialog. Exactly one kind goes straight to
     * its add flow, and neither shows a toast.
     */
    private void handleAddBuddy() {
        boolean hasSipWithIM = hasSipAccountsWithIM();
        boolean hasXmppAccounts = hasXmppAccounts();

        if (hasSipWithIM && hasXmppAccounts) {
            mDialog = new Dialog(getMainActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.buddy_new_chooser);
            mDialog.findViewById(R.id.buddy_chooser_tvNewSip).setOnClickListener(this);
            mDialog.findViewById(R.id.buddy_chooser_tvNewXmpp).setOnClickListener(this);
            mDialogUICtrl.show(mDialog);
        } else if (hasSipWithIM) {
            handleNewSipBuddyClicked();
        } else if (hasXmppAccounts) {
            handleNewXmppBuddyClicked();
        } else {
            CustomToast.makeCustText(getMainActivity(), R.string.tMissingXmppAndSipAccounts, Toast.LENGTH_LONG).show();
        }
    }

    private void handleNewSipBuddyClicked() {
        // An empty contact marked as a buddy is handed to the contact controller with the
        // SIP_BUDDY type. The screen key pairs the edit screen id with that same type.
        ContactFullInfo contact = new ContactFullInfo();
        contact.setBuddyContact(true);
        getContactUICtrl().setContactForScreens(contact);
        getContactUICtrl().setContactType(ContactEditScreen.ContactEditScreenType.SIP_BUDDY);
        getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID(),ContactEditScreen.ContactEditScreenType.SIP_BUDDY));
    }

    @Override
    public void searchContacts(CharSequence prefix) {
        // Forwards the search text to refreshBuddyAdapter, which does nothing while requests are
        // shown.
        refreshBuddyAdapter(prefix.toString());
    }
    
    public void searchContactsGlobal(CharSequence prefix) {
        if(getSearchBox()!=null) {
            // Puts the prefix in the search box with the cursor at its end. For "ann", the
            // selection is 3.
            getSearchBox().setText(prefix);
            getSearchBox().setSelection(prefix.length());
        }
    }
    
    private boolean hasSipAccountsWithIM() {
        // Counts active SIP accounts that have IsIMPresence set. One such account is enough for
        // true.
        int accountCount = 0;
        List<Account> accounts = mAccountsUIController.getActiveAccounts(EAccountType.Sip);
        for (Account account : accounts) {
            if (account.getBool(EAccSetting.IsIMPresence)) {
                accountCount++;
            }
        }
        return accountCount > 0;
    }

    private boolean hasXmppAccounts() {
        List<Account> accounts = mAccountsUIController.getActiveAccounts(EAccountType.Xmpp);
        int accountCount = accounts.size();
        return accountCount > 0;
    }

    /**
     * index is either 0 or the tapped chooser row. The new buddy carries the chosen account's
     * nickname, not its account name.
     */
    private void newXmppBuddy(int index) {
        Account account = mAccountList.get(index);
        if (account != null) {
            XmppBuddy newBuddy = new XmppBuddy();
            newBuddy.setAccount(account.getStr(EAccSetting.Nickname));
            getBuddyUICtrl().setBuddyForDisplay(newBuddy);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eAddXMPPBuddy);
        }
    }

    private void handleNewXmppBuddyClicked() {
        dismissDialog(mDialog);

        // If there's only 1 xmpp account, automatically assume that as the context
        mAccountList = mAccountsUIController.getActiveAccounts(EAccountType.Xmpp);
        // Any count other than one opens the chooser list.
        if (mAccountList.size() == 1) {
            newXmppBuddy(0);
        } else {
            // User selects which Xmpp account to be the context of the newly added buddy
            final MainActivity context = getMainActivity();
            mDialog = new Dialog(context);
            mDialog.setContentView(R.layout.buddy_list_of_xmpp_accounts);
            mDialog.setTitle(R.string.tMenuItemNewXmppBuddyChooseAccount);

            ListView accountNamesListView = (ListView) mDialog.findViewById(R.id.buddy_list_of_xmpp_accounts);
            // Names are filled in mAccountList order, so a row position in onItemClick maps back
            // to the same account.
            String[] accountNames = new String[mAccountList.size()];
            int i = 0;
            for (Account account : mAccountList) {
                accountNames[i++] = account.getStr(EAccSetting.AccountName);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, accountNames);
            accountNamesListView.setAdapter(arrayAdapter);
            mDialogUICtrl.show(mDialog);
            accountNamesListView.setOnItemClickListener(this);
        }
    }

    private void dismissDialog(Dialog dialog) {
        // Does nothing for a null or hidden dialog, so it can be called freely from onStop and the
        // click handlers.
        if ((dialog != null) && dialog.isShowing()) {
            mDialogUICtrl.dismiss(dialog);
        }
    }
    
    /**
     * Returns GONE only when buddies and LDAP are both unavailable, after hiding the contacts
     * button; otherwise it returns VISIBLE. The calls in this class ignore the value.
     */
    private int updateFilterButtons() {
        int showContactsBtn = View.GONE;
        mSwitchToAllContacts.setVisibility(View.VISIBLE);
        if (mSettingsUiCtrl.checkAppFeature(ESetting.FeatureImps) && mSettingsUiCtrl.getBool(ESetting.ImPresence)) {
            mSwitchToBuddies.setVisibility(View.VISIBLE);
            mSwitchToBuddies.setOnClickListener(this);
        } else {
            mSwitchToBuddies.setVisibility(View.GONE);
            // In that GONE case the LDAP, BroadWorks and favourites buttons are left as they are.
            if (! isLdapOn()) {
                mSwitchToAllContacts.setVisibility(View.GONE);
                return showContactsBtn;
            }
        }
        if(isLdapOn()) {
            mSwitchToLdap.setOnClickListener(this);
            mSwitchToLdap.setVisibility(View.VISIBLE);
        } else {
            mSwitchToLdap.setVisibility(View.GONE);
        }
        // BroadWorks is only ever made visible here, never hidden.
        if(mSettingsUiCtrl.broadWorksEnabled()) {
            mSwitchToBroadWorks.setVisibility(View.VISIBLE);
            mSwitchToBroadWorks.setOnClickListener(this);
        }
        
        if (mSettingsUiCtrl.getBool(ESetting.FeatureFavourites)) {
        	mSwitchToFavourites.setVisibility(View.VISIBLE);
            mSwitchToFavourites.setOnClickListener(this);
        } else {
        	mSwitchToFavourites.setVisibility(View.GONE);
        }
        
        return View.VISIBLE;
    }

    private void updateRequestsUi(IBuddyCtrlEvents.EBuddyFilterType filterType) {
        // The total request count decides both the spinner entry and the bulk buttons. When it
        // drops to zero, any open request dialog is dismissed.
        int count = mPresenceUiCtrl.getBuddyRequestsCount();
        if (count > 0) {
            mRequestsVisible = true; 
        } else {
            mRequestsVisible = false;
            mBuddyRequestsAdapter.dismissRequestDialog();
        }
        
        // Requests mode swaps the buddies list for the requests list. The accept/decline-all bar
        // shows only for more than one request: with 1 request it stays hidden, with 3 it shows.
        if (filterType == IBuddyCtrlEvents.EBuddyFilterType.REQUESTS) {
            mBuddiesListView.setVisibility(View.GONE);
            mScreen.getLayoutBuddiesList().setVisibility(View.GONE);
            mRequestsListView.setVisibility(View.VISIBLE);
            mScreen.getLayoutBuddyRequests().setVisibility(View.VISIBLE);
            mScreen.getLayoutAcceptDeclineAll().setVisibility(View.GONE);
            if (count > 1) {
                mScreen.getLayoutAcceptDeclineAll().setVisibility(View.VISIBLE);
            }
        } else {
            mBuddiesListView.setVisibility(View.VISIBLE);
            mScreen.getLayoutBuddiesList().setVisibility(View.VISIBLE);
            mRequestsListView.setVisibility(View.GONE);
            mScreen.getLayoutBuddyRequests().setVisibility(View.GONE);
            // Buddies mode reloads the adapter with no search text. A later refreshBuddyAdapter
            // call reapplies the search text.
            mBuddyListAdapter.refreshData(filterType, null);
        }

        // The spinner label mirrors the active filter.
        switch (filterType) {
        case REQUESTS:
            mSpinner.setText(R.string.tDisplayOnlyBuddyRequests);
            break;
        case ONLINE:
            mSpinner.setText(R.string.tDisplayOnlyOnlineBuddies);
            break;
        case ALL:
            mSpinner.setText(R.string.tDisplayAllBuddies);
            break;
        default:
            break;
        }

        // Rebuild the toolbar menu for the current filter
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().invalidateOptionsMenu();
        }
    }

    private void contactFilterChanged(IBuddyUICtrlEvents.EContactFilterType contactFilter) {
        // Only eContacts changes the active screen
        if (contactFilter == IBuddyUICtrlEvents.EContactFilterType.eContacts) {
            Log.d(LOG_TAG, "contactFilterChanged(eContacts) - change active screen!");
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen, false);
        } else {
            Log.d(LOG_TAG, "contactFilterChanged() - just setting up envirement!");
        }
    }
    
    /**
     * A null sequence reaches the adapter unchanged, while refreshEmptyView treats it as empty.
     */
    private void refreshBuddyAdapter(String sequence) {
        IBuddyCtrlEvents.EBuddyFilterType type = getBuddyUICtrl().getBuddyFilterType();
        // The buddy list is not refreshed while requests are shown
        if (type != IBuddyCtrlEvents.EBuddyFilterType.REQUESTS) {
            mBuddyListAdapter.refreshData(type, sequence);
            refreshEmptyView(sequence);
        }
    }
    
    protected void refreshEmptyView(String sequence) {
        Log.d(LOG_TAG, "refreshEmptyView("+sequence+") called");
        
        // Null is treated as empty text. Empty text blanks the message; any other text shows the
        // no-matches warning.
        if(sequence==null) {
            sequence = "";
        }
        
        if(sequence.isEmpty()) {
            mEmptyView.setText("");
        } else {
            mEmptyView.setText(R.string.cl_warning_no_matches);
        }
        
        // The search layout is toggled here only when the elevated search is off. In that mode an
        // empty list with no text hides the layout but keeps its space.
        if(mBuddyListAdapter.getCount()>0) {
            mEmptyView.setVisibility(View.GONE);
            if(!getUseElevatedSearch()) {
                getSearchLayout().setVisibility(View.VISIBLE);
            }
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            if(!getUseElevatedSearch()) {
                getSearchLayout().setVisibility(sequence.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        }
        
        mEmptyAddBuddyButton.setVisibility(View.GONE);
        
        // With no search text and no rows, the add-buddy button replaces the empty view. With text
        // "bo" and no rows, the warning stays visible instead.
        if(sequence.isEmpty() && mEmptyView.getVisibility()==View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mEmptyAddBuddyButton.setVisibility(View.VISIBLE);
            mEmptyAddBuddyButton.setOnClickListener(this);
        }
    } // refreshEmptyView()
    
    @Override
    public void onBuddyListUpdated() {
        // The list reloads with no search text and the empty state is reset. The index is then
        // updated for the new row count.
        refreshBuddyAdapter(null);
        refreshEmptyView(null);
        
        onBuddiesChanged();
    }

    public void onBuddiesChanged() {
        if(mBuddyListAdapter.getCount()>0) {
            // The plain search handler is needed only without the elevated search, and is built
            // once.
            if(mSearchHandler==null && getMainActivity()!=null && !getUseElevatedSearch()) {
                mSearchHandler = new SearchControlHandler(getSearchLayout(), mBuddiesListView, getMainActivity());
            }
            // The index is built only above API level 10. It runs 500 ms later on mUiHandler, so
            // onStop can cancel it.
            if(Utils.getApiLevel()>10) {
                mBuddyListIndex.setVisibility(View.VISIBLE);
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupIndexLetters();
                    }
                }, 500);
            }
        } else {
            mBuddyListIndex.removeAllViews();
            mBuddyListIndex.setVisibility(View.GONE);
        }
    }
    
    private void setupIndexLetters() {
        try {
            mBuddyListIndex.removeAllViews();

            // Each letter gets 70% of an equal share of the parent height, with integer division
            // first. For 1300 px and 26 sections: 1300/26 = 50, times 0.7 = 35 px, capped at
            // mMaxLetterSize. No sections gives 0.
            int height = ((ViewGroup) mBuddiesListView.getParent()).getHeight();
            String[] sections = (String[]) mBuddyListAdapter.getSections();
            float textHeight = sections.length == 0? 0 : height / sections.length;
            textHeight = textHeight * 0.7f;

            float textSize = textHeight > mMaxLetterSize ? mMaxLetterSize : textHeight;
            
            ISettingsUiCtrlActions settings = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
            if (settings == null) {
                return;
            }

            for (int i = 0; i < sections.length; i++) {
                TextView tx = new TextView(getMainActivity());
                tx.setText(sections[i]);
                tx.setTextColor(ColoringHelper.convertToColorInt(settings.getStr(ESetting.ColorBrandTint)));
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tx.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                tx.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                // Zero height with weight 1 spreads the letters evenly over the container.
                tx.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                Utils.applyFontToTextView(tx, false);
                mBuddyListIndex.addView(tx);

                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;
                        // The letter text is mapped back to a list position. -1 means no row for
                        // that letter, so the list does not move.
                        int section = mBuddyListAdapter.getListPositionForSection(textView.getText().toString());
                        if (section > -1) {
                            mBuddiesListView.setSelection(section);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    } // setupIndexLetters()
    
    @Override
    public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType buddyFilter) {
        // The keyboard is hidden, then buttons, visible lists and the spinner label are updated
        // for the new filter.
        getMainActivity().forceHideKeyboard();
        updateFilterButtons();
        updateRequestsUi(buddyFilter);
        String sequence = "";
        // Nonempty search text is written back into the box so the search reapplies under the new
        // filter. The empty-state text then reflects it.
        if(getSearchBox()!=null) {
            if(!TextUtils.isEmpty(getSearchBox().getText().toString())) {
                sequence = getSearchBox().getText().toString();
                searchContactsGlobal(sequence);
            }
        }
        refreshEmptyView(sequence);
    }

    @Override
    public void onContactFilterChanged(IBuddyUICtrlEvents.EContactFilterType filter) {
        contactFilterChanged(filter);
    }

    @Override
    public void onContactListChanged() {
        // The refresh is posted to a new Handler, so it runs on a later pass of the looper. onStop
        // does not cancel it.
        new Handler().post(new Runnable() {
            public void run() {
                refreshBuddyAdapter(null);
            }
        });
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the XMPP account chooser list uses this screen as its item listener, so position
		// indexes mAccountList.
		newXmppBuddy(position);
		dismissDialog(mDialog);
	}

    // With RCS on, an account status change invalidates the buddy list
    @Override
    public void onAccountStatusChanged(Account account) {
        if (mFeatureRcs) {
            // Tells the list view the adapter's current data is no longer valid.
            mBuddyListAdapter.notifyDataSetInvalidated();
        }
    }
    
    private void hideSoftKeyboard() {
        try {
            // Hides the keyboard using the screen layout's window token. Failures are only logged.
            InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(LOG_TAG, "hideSoftKeyboard error");
        }
    }
    
	@Override
	protected BaseAdapter getCurrentAdapter() {
		// Exposes the buddy adapter to the base class.
		return mBuddyListAdapter;
	}

    // Unused
    @Override
    public void onAccountsChanged(AccountsChangeInfo info) {
    }

    @Override
    public void onAccountVMNumberChanged(VoiceMail voiceMailInfo) {
    }
    
    @Override
    public void onPresenceUpdate(Presence userPresence) {
    }

    @Override
    public void onRemoteEndPresenceChanged(String account, String from, Presence.EPresenceStatus status, String note) {
    }

    @Override
    public void onBuddyRequestNumberChanged(int oldCount, int newCount) {
      // Request rows reload only when the adapter's count differs from the new total.
      if(mBuddyRequestsAdapter.getCount() != newCount)
      {
             mBuddyRequestsAdapter.refreshData();
      }
        // While requests remain, the UI is updated for the current filter and the filter then
        // switches to REQUESTS. A change from 0 to 2 therefore switches this screen to the
        // requests view.
        if (newCount > 0) {
            updateRequestsUi(getBuddyUICtrl().getBuddyFilterType());
            getBuddyUICtrl().setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.REQUESTS);
        }
    }
    
    @Override
    public void onSettingsChanged(Set<ESetting> changedSettings) {
        // Only turning IM presence off matters. It reloads request rows and leaves for the unified
        // contacts screen.
        if (changedSettings.contains(ESetting.ImPresence)) {
            if (!mSettingsUiCtrl.getBool(ESetting.ImPresence)) {
                mBuddyRequestsAdapter.refreshData();
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedContactsScreen);
            }
        }
    }

	@Override
	public void onContactDeleted() {}
	
    @Override
    public void onPrimaryAccountChanged(Account account) {}
    
    private boolean isLdapOn() {
    	// LDAP counts as on only when both the feature flag and the controller's ldapEnabled()
    	// agree.
    	return mSettingsUiCtrl.getBool(ESetting.FeatureLdap) && mSettingsUiCtrl.ldapEnabled();
    }
    
} // class BuddiesListScreen
