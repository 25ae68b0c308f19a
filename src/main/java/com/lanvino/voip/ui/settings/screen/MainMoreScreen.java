/*
 * Shows a settings menu as a list, where each row is one EMainMoreScreenItem, and sends each tap
 * to another screen, an activity, a dialog or a call management web view. The inner adapter builds
 * its row list by asking the presenter which enum values are visible, adds divider rows around the
 * call management entries, and inflates one row per entry with an icon, a label and an optional
 * rule icon. refresh() rebuilds that list and tells the ListView to redraw, and the presenter and
 * observer callbacks all route through it. The screen attaches itself to the call management and
 * E911 address observables only when the matching feature setting is on, and onDestroy detaches it
 * under the same checks. Web view work is forwarded from the adapter to the web view UI
 * controller.
 */
package com.lanvino.voip.ui.settings.screen;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenState;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants.EAnalyticsEvents;
import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.uiframework.coloring.ColoringHelper.EColoringMode;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BasePresenter;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.NotificationDialog;
import com.lanvino.voip.ui.helpers.WebViewActivity;
import com.lanvino.voip.ui.settings.other.AboutDialog;
import com.lanvino.voip.ui.settings.presenter.MainMorePresenter;
import com.lanvino.voip.ui.settings.presenter.MainMorePresenter.EMainMoreScreenItem;
import com.lanvino.voip.ui.settings.presenter.MainMorePresenter.IMainMorePresenterListener;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlActions;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.e911.IE911AddressManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.webview.IWebViewUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Main "More" screen. Contains list of application features not always present in main screen.
 */
@Deprecated
public class MainMoreScreen extends BaseScreen implements OnItemSelectedListener, IMainMorePresenterListener,
        ICallManagementUICtrlObserver, IE911AddressManagementUICtrlObserver {

    /**
     * Holds the entry under keyboard or trackball selection, set by onItemSelected and cleared to
     * null by onNothingSelected; taps do not go through it.
     */
    private EMainMoreScreenItem mSelectedItem = null;
    private ListView mListView;
    private MainMoreScreenListAdapter mMainMoreScreenListAdapter;
    private Dialog remoteDebugDialog;
    private NotificationDialog mNotificationDialog;
    private String mHelpDeskCachedMessage;
    private IGuiKey mCoBrandingLogo;
    private IGuiKey mAboutAppendAppNameGuiKey;
    private IGuiKey mAboutCounterPathCopyRightsGuiKey;
    private IGuiKey mAboutCopyRightsLicensorsGuiKey;
    private IGuiKey mAboutThirdPartyCreditsGuiKey;

    public MainMoreScreen(MainActivity aMainActivity) {
        super(aMainActivity);
        // The adapter's first synchronizeViewWithData call queries getPresenterOld(), so this
        // relies on the presenter from createPresenterInstance already being in place when the
        // constructor body runs.
        mListView = (ListView) getScreenLayout().findViewById(R.id.settings_screen_list);
        mMainMoreScreenListAdapter = new MainMoreScreenListAdapter(aMainActivity, this);
        mMainMoreScreenListAdapter.synchronizeViewWithData();
        // The adapter is both the data source and the click listener, so onItemClick can read its
        // own mItems by position.
        mListView.setOnItemClickListener(mMainMoreScreenListAdapter);
        mListView.setAdapter(mMainMoreScreenListAdapter);
        mListView.setOnItemSelectedListener(this);

        // Attaching depends on the same two feature settings that onDestroy reads before
        // detaching, so each attach here pairs with a detach there.
        if (aMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersCallManagement)) {
            aMainActivity.getUIController().getCallManagementUICBase().getObservable().attachObserver(this);
        }
        if(aMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersE911Address)){
            aMainActivity.getUIController().getE911AddressManagementUICBase().getObservable().attachObserver(this);
        }
        
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // Registering this screen as listener is what routes onRefreshItems and onClearWebViews
        // from the presenter back into this class.
        MainMorePresenter aPresenter = new MainMorePresenter(getMainActivity().getController());
        aPresenter.setListener(this);
        return aPresenter;
    }

    @Override
    protected MainMorePresenter getPresenterOld() {
        // Narrows the base presenter to the type built in createPresenterInstance, so presenter
        // queries such as isItemVisible and isRmr can be called without a cast at each use.
        return (MainMorePresenter) super.getPresenterOld();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.settings_screen;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.MainMoreScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Settings;
    }

    @Override
    protected void onSaveScreenState(ScreenState aOutState) {
    }

    @Override
    protected void onRestoreScreenState(ScreenState aSavedState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fonts are applied to the whole layout here; rows inflated later in getView apply fonts
        // to themselves.
        Utils.applyFontsToAllChildViews(getScreenLayout(), true);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersCallManagement)) {
            getMainActivity().getUIController().getCallManagementUICBase().getObservable().detachObserver(this);
        }
        if(getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersE911Address)){
            getMainActivity().getUIController().getE911AddressManagementUICBase().getObservable().detachObserver(this);
        }   
    }

    public void refresh() {
        // The row list must be rebuilt before notifyDataSetChanged, or the ListView would read the
        // old count and entries.
        mMainMoreScreenListAdapter.synchronizeViewWithData();
        mMainMoreScreenListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is a position in the adapter's list, which includes divider rows, so the stored
        // item can be Divider.
        mSelectedItem = mMainMoreScreenListAdapter.getItemType(arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        mSelectedItem = null;
    }

    @Override
    public void onRefreshItems() {
        // Called by the presenter when item visibility may have changed; the rows are recomputed
        // from isItemVisible.
        refresh();
    }

    @Override
    public void onClearWebViews() {
        // Called by the presenter to drop the cached call management web views through the web
        // view controller.
        mMainMoreScreenListAdapter.clearWebViews();
    }

    /**
     * Adapter holding the ordered visible entries plus two enum maps from entry to label string
     * and icon drawable resource; it also handles taps and wraps the web view controller calls
     * used by the observer callbacks.
     */
    class MainMoreScreenListAdapter extends BaseAdapter implements OnItemClickListener {
        /**
         * Ordered rows as shown; Divider can appear more than once, so positions, not enum values,
         * identify rows.
         */
        private ArrayList<EMainMoreScreenItem> mItems = new ArrayList<EMainMoreScreenItem>();
        private EnumMap<EMainMoreScreenItem, Integer> mStringResIds = new EnumMap<EMainMoreScreenItem, Integer>(
                EMainMoreScreenItem.class);
        private EnumMap<EMainMoreScreenItem, Integer> mImageResIds = new EnumMap<EMainMoreScreenItem, Integer>(
                EMainMoreScreenItem.class);
        private MainActivity mMainActivity;
        private MainMoreScreen mMainMoreScreen;
        /**
         * Web view controller taken once at construction and used by showWebScreen and the refresh
         * and clear helpers.
         */
        private IWebViewUICtrlEvents mWebviewUICtrl;
        
        public MainMoreScreenListAdapter(MainActivity aMainActivity, MainMoreScreen aMainMoreScreenPage) {
            mMainActivity = aMainActivity;
            mMainMoreScreen = aMainMoreScreenPage;
            mWebviewUICtrl = aMainActivity.getUIController().getWebViewUICBase().getUICtrlEvents();

            initStringResourceMap();
            initImageResourceMap();
        }

        /**
         * Every entry that can reach getString needs a mapping here; Divider maps to 0 because
         * getView never asks for a divider label.
         */
        private void initStringResourceMap() {
            mStringResIds.put(EMainMoreScreenItem.ExtraSettingsItemOne, R.string.tExtraSettingsItemOne);
            mStringResIds.put(EMainMoreScreenItem.Accounts, R.string.tAccounts);
            mStringResIds.put(EMainMoreScreenItem.Preferences, R.string.tPreferences);
            mStringResIds.put(EMainMoreScreenItem.BroadWorks, R.string.tBroadWorks);
            mStringResIds.put(EMainMoreScreenItem.AdvancedSettings, R.string.tAdvancedSettings);
            mStringResIds.put(EMainMoreScreenItem.DoNotDisturb, R.string.call_management_DoNotDisturb);
            mStringResIds.put(EMainMoreScreenItem.ForwardMyCalls, R.string.call_management_CallForwarding);
            mStringResIds.put(EMainMoreScreenItem.RingMyNumbers, R.string.call_management_RingMyNumbers);
            mStringResIds.put(EMainMoreScreenItem.BlockedNumbersWebView, R.string.call_management_BlockNumbers);
            mStringResIds.put(EMainMoreScreenItem.WebView911, R.string.call_management_911);
            mStringResIds.put(EMainMoreScreenItem.Help, R.string.tHelp);
            mStringResIds.put(EMainMoreScreenItem.RemoteDebug, R.string.tSupportService);
            mStringResIds.put(EMainMoreScreenItem.About, R.string.tAboutApp);
            mStringResIds.put(EMainMoreScreenItem.SignOut, R.string.tLogoutButton);
            mStringResIds.put(EMainMoreScreenItem.BaseLicence, R.string.tEnterLicenceKey);
            mStringResIds.put(EMainMoreScreenItem.UpgradeToPremium, R.string.tPremiumFeatures);
            mStringResIds.put(EMainMoreScreenItem.UpgradeToPremiumInApp, R.string.tPremiumFeatures);
            mStringResIds.put(EMainMoreScreenItem.SocialMediaShare, R.string.tSocialMediaShareTitle);
            mStringResIds.put(EMainMoreScreenItem.Divider, 0);
        }

        /**
         * Call management entries and Divider map to 0, meaning no drawable; getImageResId unboxes
         * the value, so an entry absent from this map would throw NullPointerException.
         */
        private void initImageResourceMap() {
            mImageResIds.put(EMainMoreScreenItem.ExtraSettingsItemOne, R.drawable.more_about);
            mImageResIds.put(EMainMoreScreenItem.Accounts, R.drawable.more_accounts);
            mImageResIds.put(EMainMoreScreenItem.Preferences, R.drawable.more_preferences);
            mImageResIds.put(EMainMoreScreenItem.BroadWorks, R.drawable.more_broadband);
            mImageResIds.put(EMainMoreScreenItem.AdvancedSettings, R.drawable.more_settings);
            mImageResIds.put(EMainMoreScreenItem.DoNotDisturb, 0);
            mImageResIds.put(EMainMoreScreenItem.ForwardMyCalls, 0);
            mImageResIds.put(EMainMoreScreenItem.RingMyNumbers, 0);
            mImageResIds.put(EMainMoreScreenItem.BlockedNumbersWebView, 0);
            mImageResIds.put(EMainMoreScreenItem.WebView911, 0);
            mImageResIds.put(EMainMoreScreenItem.Help, R.drawable.more_help);
            mImageResIds.put(EMainMoreScreenItem.RemoteDebug, R.drawable.more_helpdesk);
            mImageResIds.put(EMainMoreScreenItem.About, R.drawable.more_about);
            mImageResIds.put(EMainMoreScreenItem.SignOut, R.drawable.more_signout);
            mImageResIds.put(EMainMoreScreenItem.BaseLicence, R.drawable.more_base_license);
            mImageResIds.put(EMainMoreScreenItem.UpgradeToPremium, R.drawable.more_premium_features);
            mImageResIds.put(EMainMoreScreenItem.UpgradeToPremiumInApp, R.drawable.more_premium_features);
            mImageResIds.put(EMainMoreScreenItem.SocialMediaShare, R.drawable.more_share);
            mImageResIds.put(EMainMoreScreenItem.Divider, 0);
        }

        public String getString(EMainMoreScreenItem aItem) {
            // The resource id is resolved to a localized string and then passed through branded
            // substitution before display.
            return LocalString.getBrandedString(LocalString.getStr(mStringResIds.get(aItem)));
        }

        public int getImageResId(EMainMoreScreenItem aItem) {
            return mImageResIds.get(aItem);
        }

        /**
         * Rows follow enum declaration order, filtered by the presenter. A Divider goes before
         * DoNotDisturb and after WebView911 only when those entries are visible. For example, with
         * Accounts, DoNotDisturb, ForwardMyCalls, WebView911 and Help visible, the list becomes
         * Accounts, Divider, DoNotDisturb, ForwardMyCalls, WebView911, Divider, Help. Divider is
         * itself an enum value, so it is also added at its own position if the presenter reports
         * it visible.
         */
        public void synchronizeViewWithData() {
            mItems.clear();
            EMainMoreScreenItem[] items = EMainMoreScreenItem.values();
            for (EMainMoreScreenItem item : items) {
                if (!getPresenterOld().isItemVisible(item))
                    continue;
                if (item == EMainMoreScreenItem.DoNotDisturb) {
                    mItems.add(EMainMoreScreenItem.Divider);
                }
                mItems.add(item);
                if (item == EMainMoreScreenItem.WebView911) {
                    mItems.add(EMainMoreScreenItem.Divider);
                }
            }
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the entry; callers that need the entry use
            // getItemType.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public EMainMoreScreenItem getItemType(int position) {
            return mItems.get(position);
        }

        /**
         * Linear scan that returns the first matching position or -1 when the entry is not in the
         * list; for Divider it finds only the first divider.
         */
        public int getPositionOfItemType(EMainMoreScreenItem item) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) == item) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView, so no icon, visibility
            // or text state is carried over from a previously shown row.
            LinearLayout ll = (LinearLayout)View.inflate(mMainActivity,R.layout.settings_screen_list_item, null);
            EMainMoreScreenItem item = mItems.get(position);
            boolean divider = (item == EMainMoreScreenItem.Divider);
            // One layout holds both the divider and the content views, and exactly one of them is
            // visible for each row.
            ll.findViewById(R.id.settings_list_item_divider).setVisibility(divider ? View.VISIBLE : View.GONE);
            ll.findViewById(R.id.settings_list_item_content).setVisibility(divider ? View.GONE : View.VISIBLE);
            if (divider) {
                List<ColoringData> data = new ArrayList<ColoringData>();
                // The divider is tinted from the ColorSelection setting in Simple coloring mode.
                data.add(new ColoringData(R.id.settings_list_item_divider, null, ESetting.ColorSelection,
                        EColoringMode.Simple));
                ColoringHelper.colorViews(ll, data);
            } else {
                ImageView icon = (ImageView) ll.findViewById(R.id.settings_list_item_icon);
                // When ShowIconsInSettings is off, the icon is set to GONE rather than left empty,
                // so the label takes its space.
                if(mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents()
                        .getBool(ESetting.ShowIconsInSettings)) {
                    icon.setImageResource(getImageResId(item));
                }
                else {
                    icon.setVisibility(View.GONE);
                }
                TextView tv = (TextView) ll.findViewById(R.id.settings_list_item_name);
                if (item == EMainMoreScreenItem.About) {
                    // The About label ignores the string map: it uses plain tAbout, or the branded
                    // tAboutApp when the presenter asks for the app name to be appended.
                    if (!getPresenterOld().isAboutAppendAppName()) {
                        tv.setText(LocalString.getStr(R.string.tAbout));
                    } else {
                        tv.setText(LocalString.getBrandedString(LocalString.getStr(R.string.tAboutApp)));
                    }
                } else if (mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents()
                        .getBool(ESetting.FeatureShowWebTab)){
                    if(item == EMainMoreScreenItem.ExtraSettingsItemOne) {
                        tv.setText(mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents()
                                .getStr(ESetting.WebName));
                    }
                    else {
                        tv.setText(getString(item));
                    }
                }
                else {
                    tv.setText(getString(item));
                }

                // Show R&M icon if necessary
                if(getPresenterOld().isRmr(item)) {
                    // The rule icon is shown only for entries the presenter marks as rule-based,
                    // and its drawable reflects isRmrActive; other rows keep the layout's default
                    // for this view.
                    ImageView rmr_icon = (ImageView) ll.findViewById(R.id.settings_list_item_rule_icon);
                    rmr_icon.setVisibility(View.VISIBLE);

                    if(getPresenterOld().isRmrActive(item)) {
                        rmr_icon.setImageResource(R.drawable.icon_rmr_active);
                    } else {
                        rmr_icon.setImageResource(R.drawable.icon_rmr_inactive);
                    }
                }
                
                // Fonts are applied after the text is set, so the row's views pick up the app
                // fonts.
                Utils.applyFontsToAllChildViews(ll, true);
            }
            return ll;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row, including dividers, is enabled, so taps on a divider reach onItemClick
            // and end in its empty Divider case.
            return true;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EMainMoreScreenItem item = mItems.get(position);
            String url = null;
            ICallManagementUICtrlActions aCallMgt = null;
            CallManagementItem aItem = null;
            switch (item) {
            case ExtraSettingsItemOne:
                // URL needs to be established and
                // use startActivity to start the Web Broswer
                url = getPresenterOld().getExtraSettingsItemUrl();
                Log.d("MainMoreScreen", "onItmeClick() to launch the web broswer: URL =  " + url);
                Intent webViewIntent = new Intent(mMainActivity, WebViewActivity.getIntentClass());
                Bundle data = new Bundle();
                data.putString("webview_url", url);
                webViewIntent.putExtras(data);
                mMainActivity.startActivity(webViewIntent);
                break;
            case Accounts:
                Log.d("MoreScreen", "onItemClick() Accounts");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountListScreen);
                break;
            case Preferences:
                Log.d("MoreScreen", "onItemClick() Preferences");
                getPresenterOld().sendAnalyticsReport(EAnalyticsEvents.EAnalyticsEvent_AccessPreferenceSettings);
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.PreferencesScreen);
                break;
            case AdvancedSettings:
                Log.d("MoreScreen", "onItemClick() Advanced Settings");
                mMainActivity.getScreenManager()
                        .showScreen(EScreenContainer.DetailsScreen, EScreen.AdvancedSettingsScreen);
                break;
            case DoNotDisturb:
                Log.d("MoreScreen", "onItemClick() Do Not Disturb webview");
                // Each call management entry looks up its item by a key string matching its label
                // resource name, and stores it as the controller's current item before opening the
                // web view. onActiveRuleUpdated later reads that current item to leave it out of a
                // bulk refresh.
                aCallMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                aItem = aCallMgt.getItem("call_management_DoNotDisturb");
                aCallMgt.setCallManagementItem(aItem);
                showWebScreen(aItem);
                break;
            case ForwardMyCalls:
                Log.d("MoreScreen", "onItemClick() Forward My Calls webview");
                aCallMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                aItem = aCallMgt.getItem("call_management_CallForwarding");
                aCallMgt.setCallManagementItem(aItem);
                showWebScreen(aItem);
                break;
            case RingMyNumbers:
                Log.d("MoreScreen", "onItemClick() Ring My Numbers webview");
                aCallMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                aItem = aCallMgt.getItem("call_management_RingMyNumbers");
                aCallMgt.setCallManagementItem(aItem);
                showWebScreen(aItem);
                break;
            case WebView911:
                Log.d("MoreScreen", "onItemClick() e911 webview");
                aCallMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                aItem = aCallMgt.getItem("call_management_911");
                aCallMgt.setCallManagementItem(aItem);
                showWebScreen(aItem);
                break;
            case BlockedNumbersWebView:
                Log.d("MoreScreen", "onItemClick() block numbers webview");
                aCallMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                aItem = aCallMgt.getItem("call_management_BlockNumbers");
                aCallMgt.setCallManagementItem(aItem);
                showWebScreen(aItem);
                break;
            case RemoteDebug:
                Log.d("MoreScreen", "onItemClick() remote debug");
                // The support entry opens the HdaScreen details screen rather than
                // remoteDebugDialog.
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.HdaScreen);
                break;
            case About:
                Log.d("MoreScreen", "onItemClick() About");
                new AboutDialog(mMainActivity).showAboutDialog();
                break;
            case Help:
                // The analytics event is sent on each Help tap, even when no page is opened
                // afterwards.
                getPresenterOld().sendAnalyticsReport(EAnalyticsEvents.EAnalyticsEvent_AccessHelpSettings);
                Log.d("MoreScreen", "onItemClick() Help");
                ISettingsUiCtrlActions uiCtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
                String helpUrl = getPresenterOld().getWebHelpUrl(mMainActivity.getResources().getConfiguration().locale);
                // A browser opens only if the web help feature is on and the locale-specific URL
                // is non-empty; otherwise the tap has no visible effect.
                if (getPresenterOld().isFeatureWebHelp()) {
                    if (!TextUtils.isEmpty(helpUrl)) {
                        Log.d("MoreScreen", "Opening URL '" + helpUrl + "' in web browser");
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl));
                        // NEW_TASK with REORDER_TO_FRONT lets the browser open in its own task and
                        // brings an existing instance forward instead of stacking a new one.
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        mMainActivity.startActivity(webIntent);
                    }
                }
                break;
            case BaseLicence:
                Log.d("MoreScreen", "onItemClick() BaseLicence");
                // BaseLicence and UpgradeToPremium open the same LicenseMoreScreen and differ only
                // in the license type carried by the ScreenKey.
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
                        new ScreenKey(EScreen.LicenseMoreScreen.getScreenID(), ELicenseType.eBaseLicense));
                break;
            case UpgradeToPremium:
                Log.d("MoreScreen", "onItemClick() UpgradeToPremium");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
                        new ScreenKey(EScreen.LicenseMoreScreen.getScreenID(), ELicenseType.eG729License));
                break;
            case UpgradeToPremiumInApp:
                Log.d("MoreScreen", "onItemClick() UpgradeToPremiumInApp");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
                        EScreen.InAppBillingPremiumFeaturesMoreScreen);
                break;
            case BroadWorks:
                Log.d("MoreScreen", "onItemClick() BroadWorks");

                // The toast appears before the activity starts, because the target activity may
                // take time to load.
                CustomToast.makeCustText(mMainActivity, R.string.tBroadWorksSettingsLoad, Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                // The target activity is named by a string in the app's own package, so the
                // compiler does not check it; renaming that class requires updating this string.
                ComponentName comp = new ComponentName(Utils.getPackageName(), "com.lanvino.voip.ui.bw.ServiceMgtActivity");
                i.setComponent(comp);
                mMainActivity.startActivity(i);
                break;
            case SignOut:
                Log.d("MoreScreen", "onItemClick() Sign Out");
                // Sign out is left entirely to the presenter's provisioning logout.
                getPresenterOld().provisioningLogOut();
                break;
            case SocialMediaShare:
                Log.d("MoreScreen", "onItemClick() SocialMediaShare");
                // Only logs; the share entry has no action here.
                break;
            case Divider:
                break;
            default:
                // Reached only by enum values without a case above.
                Log.e("UI", "unexpected EMainMoreScreenItemType value");
                break;
            }
        }

        private void showWebScreen(CallManagementItem aItem) {
            // Shows the web view for the given call management item in the context of the main
            // activity.
            mWebviewUICtrl.showWebView(mMainActivity, aItem);
        }
        
        public void refreshWebview(CallManagementItem item){
            // Reloads the web view of a single call management item.
            mWebviewUICtrl.refreshCallManagementWebView(item);
        }
        public void refreshAllExceptCurrent(CallManagementItem item){
            // Reloads all call management web views except the given one.
            mWebviewUICtrl.refreshAllCallManagementWebViewsExceptCurrent(item);
        }
        public void refreshAll(){
            // Reloads all call management web views with no exception.
            mWebviewUICtrl.refreshAllCallManagementWebViews();
        }
        public void clearWebViews(){
            // Removes the web views through the controller using the main activity.
            mWebviewUICtrl.clearWebViews(mMainActivity);
        }
    }

    @Override
    public void onE911AddressUpdated() {
        // refresh address web view
        ICallManagementUICtrlActions aCallMgt = getMainActivity().getUIController().getCallManagementUICBase().getUICtrlEvents();
        if(aCallMgt != null){
            CallManagementItem aItem = aCallMgt.getItem("call_management_911");
            if(aItem != null){
                mMainMoreScreenListAdapter.refreshWebview(aItem);
            }          
        }
    }

    /**
     * Intentionally empty; this screen takes no action when an E911 web view display is requested.
     */
    public void onE911WebViewDisplayRequested() {
    }

    @Override
    public void onRefreshWebview(CallManagementItem aItem){
        // Forwards the item from the call management observable to the web view controller for a
        // reload.
        mMainMoreScreenListAdapter.refreshWebview(aItem);
    }

    @Override
    public void onActiveRuleUpdated(boolean aWebviewRefresh) {
        // refresh call management screen
        refresh();
        // refresh webviews
        if(aWebviewRefresh){
            mMainMoreScreenListAdapter.refreshAllExceptCurrent(getMainActivity().getUIController().getCallManagementUICBase().getUICtrlEvents().getCallManagementItem());
        }else{
            mMainMoreScreenListAdapter.refreshAll();
        }
    }

}
