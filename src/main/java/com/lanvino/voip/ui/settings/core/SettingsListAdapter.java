/*
 * Builds and runs the settings menu list. synchronizeViewWithData rebuilds an ordered list of row
 * types from setting flags, the GUI visibility map and the app's base license type. getView draws
 * each row from that list, and onItemClick sends a tapped row to a screen, an activity, a web
 * view, a browser or sign-out. The constructor registers the adapter as an observer of the
 * call-management and E911 controllers, and those callbacks forward to the web view controller's
 * refresh methods. All position-based methods index the shared mItems list, so nothing shows
 * (count 0) until synchronizeViewWithData has run.
 */
package com.lanvino.voip.ui.settings.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.billing.BillingUtils;
import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.mdm.gd.appkinetics.AppKineticsHandler;
import com.lanvino.common.mdm.gd.exceptions.NoGoodServiceAppFoundException;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.helpers.WebViewActivity;
import com.lanvino.voip.ui.settings.bw.ServiceMgtActivity;
import com.lanvino.voip.ui.settings.other.AboutDialog;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlActions;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.e911.IE911AddressManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.webview.IWebViewUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the list's data source, its click listener and an observer of two controllers at once,
 * so one instance must be both set as adapter and registered as the item click listener for taps
 * to be handled.
 */
public class SettingsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, ICallManagementUICtrlObserver, IE911AddressManagementUICtrlObserver {

    private static final String LOG_TAG = SettingsListAdapter.class.getSimpleName();

    private MainActivity mMainActivity;
    private SettingsScreen mSettingsScreen;
    private AboutDialog mAboutDialog;
    /**
     * Display order of the rows; the position passed to getView, onItemClick and getItemType is an
     * index into this list, and it is rebuilt from scratch by synchronizeViewWithData.
     */
    private ArrayList<ESettingsListItemType> mItems = new ArrayList<ESettingsListItemType>();
    private IWebViewUICtrlEvents mWebViewUICtrl;
    /**
     * Holds the last dialog opened by the Help row in a Good Dynamics build, replaced on every
     * such tap, so that dismissAllDialogs can close it.
     */
    private Dialog mGoodAppKineticsDialog;

    /**
     * Observer registration depends on the feature flags as they are at construction time; turning
     * a flag on later does not attach this adapter. The web view controller is fetched once here
     * and reused by every web view helper below.
     */
    public SettingsListAdapter(MainActivity aMainActivity, SettingsScreen aSettingsScreen) {
        mMainActivity = aMainActivity;
        mSettingsScreen = aSettingsScreen;
        mWebViewUICtrl = mMainActivity.getUIController().getWebViewUICBase().getUICtrlEvents();

        if (mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersCallManagement)) {
            mMainActivity.getUIController().getCallManagementUICBase().getObservable().attachObserver(SettingsListAdapter.this);
        }
        if (mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersE911Address)) {
            mMainActivity.getUIController().getE911AddressManagementUICBase().getObservable().attachObserver(SettingsListAdapter.this);
        }
    }

    /**
     * Clears and refills mItems; the order of the adds below is the order of the rows on screen.
     * It does not notify the list itself. Example: web tab off, all GUI keys visible, BroadWorks
     * off, trial license, no call-management, E911, help, remote-debug, share or sign-out flags
     * and not an Eclipse build gives ACCOUNTS, PREFS, ADVANCED, ABOUT, so getCount returns 4.
     */
    public void synchronizeViewWithData() {
        ISettingsUiCtrlActions settings = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
        // For a GUI key with no entry, get returns null, which is not Hidden, so the matching row
        // is still added; only an explicit Hidden value removes a row.
        Map<com.lanvino.common.controller.settings.branding.IGuiKey, EGuiVisibility> guiVis = ClientConfig.get().getGuiVisibilities();
        IGuiKeyMap guiKeyMap = ClientConfig.get().getGuiKeyMap();

        mItems.clear();

        // The web row needs both the flag and a non-empty URL; its label is taken from the WebName
        // setting in getView rather than from the item type.
        if (settings.getBool(ESetting.FeatureShowWebTab) && !TextUtils.isEmpty(settings.getStr(ESetting.WebUrl))) { // permits name change by customer
            mItems.add(ESettingsListItemType.EXTRA_ITEM);
        }
        
        if (guiVis.get(guiKeyMap.getGuiKey(R.string.Accounts_GuiKey)) != EGuiVisibility.Hidden) {
            mItems.add(ESettingsListItemType.ACCOUNTS);
        }

        if (guiVis.get(guiKeyMap.getGuiKey(R.string.UserPrefsScreen_PrefKey)) != EGuiVisibility.Hidden) {
            mItems.add(ESettingsListItemType.PREFS);
        }

        if (guiVis.get(guiKeyMap.getGuiKey(R.string.AdvancedSettingsGlobalScreen_PrefKey)) != EGuiVisibility.Hidden) {
            mItems.add(ESettingsListItemType.ADVANCED);
        }

        if (settings.broadWorksEnabled()) {
            mItems.add(ESettingsListItemType.BROADWORKS);
        }

        // Only the eFree and eAndroidMarket base license types can add the in-app purchase row,
        // and only when billing is available and the premium features key is not hidden; eTrial
        // and every other type add nothing here.
        EBaseLicenseType baseLicType = LicenseUtil.getAppBaseLicenseType();
        switch (baseLicType) {
            case eTrial: {
                Log.d("Free/Trial mode. No need for licensing options");
                break;
            }
            case eFree:
            case eAndroidMarket:
                if (BillingUtils.isBillingAvailable()
                        && guiVis.get(guiKeyMap.getGuiKey(R.string.PremiumFeatures_GuiKey)) != EGuiVisibility.Hidden) {
                    mItems.add(ESettingsListItemType.IN_APP);
                }
                break;

            default:
                // nothing to do
        }

        // The four call-management rows are added together in this fixed order whenever the flag
        // is set; none of them is checked against the GUI visibility map.
        if (settings.getBool(ESetting.FeatureRogersCallManagement)) {
            mItems.add(ESettingsListItemType.DND);
            mItems.add(ESettingsListItemType.FWD);
            mItems.add(ESettingsListItemType.RMN);
            mItems.add(ESettingsListItemType.BLOCKED);
        }

        if (settings.getBool(ESetting.FeatureRogersE911Address)) {
            mItems.add(ESettingsListItemType.E911);
        }

        // Help needs three conditions: the hide flag off, the Help key not hidden, and web help
        // enabled.
        if (!settings.getBool(ESetting.FeatureHideHelpScreen)) {
            if (guiVis.get(guiKeyMap.getGuiKey(R.string.Help_GuiKey)) != EGuiVisibility.Hidden
                    && settings.getBool(ESetting.FeatureWebHelp)) {
                mItems.add(ESettingsListItemType.HELP);
            }
        }

        if (settings.remoteDebugEnabled()) {
            mItems.add(ESettingsListItemType.HELP_DESK);
        }

        // About is added unconditionally, so after a sync the list always has at least one row.
        mItems.add(ESettingsListItemType.ABOUT);

        if (settings.getBool(ESetting.FeatureSocialMediaShare)) {
            mItems.add(ESettingsListItemType.SHARE);
        }

        if (settings.getBool(ESetting.ShowLogOutOnSettingsAndSystemMenu)) {
            mItems.add(ESettingsListItemType.SIGN_OUT);
        }

        // The developer row appears only when both Eclipse checks are true.
        boolean eclipse = Utils.isEclipse() && Utils.isEclipseBuild();
        if (eclipse) {
            mItems.add(ESettingsListItemType.DEVELOPER);
        } else {
            mItems.remove(ESettingsListItemType.DEVELOPER);
        }

    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Returns the position itself (boxed), not the row type; callers that need the type use
     * getItemType.
     */
    @Override
    public Object getItem(int aPosition) {
        return aPosition;
    }

    @Override
    public long getItemId(int aPosition) {
        return aPosition;
    }

    /**
     * Throws for a position outside the current list, for example any position before the first
     * sync.
     */
    public ESettingsListItemType getItemType(int aPosition) {
        return mItems.get(aPosition);
    }

    /**
     * Linear scan that returns the first index whose type matches, or -1 when the type is not in
     * the current list.
     */
    public int getPositionOfItemType(ESettingsListItemType aType) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) == aType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new row view is inflated on every call and aContentView is never reused, so each call
     * builds a fresh view from the current settings.
     */
    @Override
    public View getView(int aPosition, View aContentView, ViewGroup aParent) {
        LinearLayout itemView = (LinearLayout) View.inflate(mMainActivity, R.layout.settings_screen_list_item, null);

        ESettingsListItemType item = mItems.get(aPosition);

        // The same layout carries both a divider and a content area; this adapter always shows the
        // content and hides the divider.
        itemView.findViewById(R.id.settings_list_item_divider).setVisibility(View.GONE);
        itemView.findViewById(R.id.settings_list_item_content).setVisibility(View.VISIBLE);


        ImageView iconView = (ImageView) itemView.findViewById(R.id.settings_list_item_icon);
        // When icons are turned off the icon view is removed from layout instead of being left
        // empty.
        boolean isShowIcons = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ShowIconsInSettings);
        if (isShowIcons) {
            iconView.setImageResource(item.getIconId());
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView textView = (TextView) itemView.findViewById(R.id.settings_list_item_name);

        // Allows the About menu item to be customized.
        if (item.name().contentEquals(ESettingsListItemType.ABOUT.name())) {
            if (!mSettingsScreen.isAboutAppendAppName()) {
                textView.setText(LocalString.getStr(R.string.tAbout));
            } else {
                textView.setText(LocalString.getBrandedString(LocalString.getStr(R.string.tAboutApp)));
            }
        } else {

            // The custom web label applies only while the web tab flag is on; otherwise the web
            // row falls back to the type's own text like every other row.
            if (mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureShowWebTab)) {
                if (item.name().contentEquals(ESettingsListItemType.EXTRA_ITEM.name())) {
                    textView.setText(mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getStr(ESetting.WebName));
                } else {
                    textView.setText(item.getText());
                }

            } else {
                textView.setText(item.getText());
            }
        }

        // The rule icon is shown only for DND, FWD and RMN rows when call management is enabled.
        // It starts as inactive and switches to active only if the controller reports an active
        // rule and that row's own item is active; BLOCKED and all other rows keep the layout's
        // default.
        ImageView ruleIcon = (ImageView) itemView.findViewById(R.id.settings_list_item_rule_icon);
        if (mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersCallManagement)) {
            ICallManagementUICtrlActions mgtUICtr = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
            if (item.name().contentEquals(ESettingsListItemType.DND.name())
                    || item.name().contentEquals(ESettingsListItemType.FWD.name())
                    || item.name().contentEquals(ESettingsListItemType.RMN.name())) {
                ruleIcon.setVisibility(View.VISIBLE);
                ruleIcon.setImageResource(R.drawable.icon_rmr_inactive);
                if (mgtUICtr.hasActiveRule()) {
                    if (item.name().contentEquals(ESettingsListItemType.DND.name())) {
                        if (mgtUICtr.getItem("call_management_DoNotDisturb").isActive()) {
                            ruleIcon.setImageResource(R.drawable.icon_rmr_active);
                        }
                    } else if (item.name().contentEquals(ESettingsListItemType.FWD.name())) {
                        if (mgtUICtr.getItem("call_management_CallForwarding").isActive()) {
                            ruleIcon.setImageResource(R.drawable.icon_rmr_active);
                        }
                    } else if (item.name().contentEquals(ESettingsListItemType.RMN.name())) {
                        if (mgtUICtr.getItem("call_management_RingMyNumbers").isActive()) {
                            ruleIcon.setImageResource(R.drawable.icon_rmr_active);
                        }
                    }
                }
            }
        }

        // Fonts are applied after all texts and images are set, covering every child view of the
        // row.
        Utils.applyFontsToAllChildViews(itemView, true);
        return itemView;
    }

    /**
     * Every row, including call-management rows, accepts taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * The tapped position is resolved against the current mItems, so the list must not be rebuilt
     * between drawing and handling a tap without the view being refreshed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int aPosition, long id) {
        ESettingsListItemType type = mItems.get(aPosition);
        switch (type) {
            case EXTRA_ITEM: {
                ISettingsUiCtrlActions settings = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
                String url = settings.getStr(ESetting.WebUrl);
                String username = settings.getStr(ESetting.ProvisioningUsername);
                // Replaces every occurrence of the literal token loginusername in the configured
                // URL with the provisioning username; for example a query part u=loginusername
                // becomes u= followed by that username.
                url = url.replace("loginusername", username);

                // The resolved URL reaches the web view activity through the webview_url extra.
                Intent intent = new Intent(mMainActivity, WebViewActivity.getIntentClass());
                Bundle args = new Bundle();
                args.putString("webview_url", url);
                intent.putExtras(args);

                mMainActivity.startActivity(intent);
                break;
            }
            case ACCOUNTS: {
                Log.d("SettingsScreen", "onItemClick() Accounts");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AccountListScreen);
                break;
            }
            case PREFS: {
                Log.d("SettingsScreen", "onItemClick() Preferences");
                mSettingsScreen.sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessPreferenceSettings);
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.PreferencesScreen);
                break;
            }
            case ADVANCED: {
                Log.d("SettingsScreen", "onItemClick() Advanced Settings");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AdvancedSettingsScreen);
                break;
            }
            // Each call-management row looks up its item by key and stores it as the controller's
            // current item before opening the web view; onActiveRuleUpdated later reads that
            // current item to skip refreshing it.
            case DND: {
                Log.d("SettingsScreen", "onItemClick() Do Not Disturb webview");
                ICallManagementUICtrlActions uicMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                CallManagementItem item = uicMgt.getItem("call_management_DoNotDisturb");
                uicMgt.setCallManagementItem(item);
                showWebScreen(item);
                break;
            }
            case FWD: {
                Log.d("SettingsScreen", "onItemClick() Forward My Calls webview");
                ICallManagementUICtrlActions uicMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                CallManagementItem item = uicMgt.getItem("call_management_CallForwarding");
                uicMgt.setCallManagementItem(item);
                showWebScreen(item);
                break;
            }
            case RMN: {
                Log.d("SettingsScreen", "onItemClick() Ring My Numbers webview");
                ICallManagementUICtrlActions uicMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                CallManagementItem item = uicMgt.getItem("call_management_RingMyNumbers");
                uicMgt.setCallManagementItem(item);
                showWebScreen(item);
                break;
            }
            // The E911 row also goes through the call-management controller, using the same 911
            // key that onE911AddressUpdated refreshes.
            case E911: {
                Log.d("SettingsScreen", "onItemClick() e911 webview");
                ICallManagementUICtrlActions uicMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                CallManagementItem item = uicMgt.getItem("call_management_911");
                uicMgt.setCallManagementItem(item);
                showWebScreen(item);
                break;
            }
            case BLOCKED: {
                Log.d("SettingsScreen", "onItemClick() block numbers webview");
                ICallManagementUICtrlActions uicMgt = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
                CallManagementItem item = uicMgt.getItem("call_management_BlockNumbers");
                uicMgt.setCallManagementItem(item);
                showWebScreen(item);
                break;
            }
            case HELP_DESK: {
                Log.d("SettingsScreen", "onItemClick() remote debug");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.HdaScreen);
                break;
            }
            case ABOUT: {
                Log.d("SettingsScreen", "onItemClick() About");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.AboutScreen);
                break;
            }
            case HELP: {
                mSettingsScreen.sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_AccessHelpSettings);
                Log.d("SettingsScreen", "onItemClick() Help");
                ISettingsUiCtrlActions settings = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
                String url = settings.getStr(ESetting.HelpServerUrl);
                // Both the web help flag and the URL are checked again at tap time; with either
                // missing, the tap only sends the analytics event and logs.
                if (settings.getBool(ESetting.FeatureWebHelp) && !TextUtils.isEmpty(url)) {
                    // The ${langCode} placeholder becomes the device locale's language code, for
                    // example en for English, and the result is then passed through branding
                    // substitution.
                    url = LocalString.getBrandedString(url.replace("${langCode}", mMainActivity.getResources().getConfiguration().locale.getLanguage()));
                    Log.d("SettingsScreen", "Opening URL '" + url + "' in web browser");

                    // In a Good Dynamics build the URL is handed to a browser-handler dialog; if
                    // no service app can handle it, an error dialog is shown instead. Either
                    // dialog is stored so it can be dismissed later.
                    if (Utils.isGoodDynamicsBuild()) {
                        try {
                            mGoodAppKineticsDialog = AppKineticsHandler.createDialogForBrowserHandler(mMainActivity, url);
                            mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(mGoodAppKineticsDialog);
                        } catch (NoGoodServiceAppFoundException e) {
                            mGoodAppKineticsDialog = AppKineticsHandler.createNotFoundErrorDialog(mMainActivity);
                            mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().show(mGoodAppKineticsDialog);
                        }
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        // Outside Good Dynamics the URL opens through a system chooser so the user
                        // picks the browser.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        mMainActivity.startActivity(Intent.createChooser(i, LocalString.getStr(R.string.tIntentAppChooserTitle)));
                    }
                }

                break;
            }
            // LICENSE and PREMIUM open the same license screen, keyed by different license types:
            // base license versus G.729 license.
            case LICENSE: {
                Log.d("SettingsScreen", "onItemClick() BaseLicence");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
                        new ScreenStateStorage.ScreenKey(EScreen.LicenseMoreScreen.getScreenID(), ELicenseType.eBaseLicense));
                break;
            }
            case PREMIUM: {
                Log.d("SettingsScreen", "onItemClick() UpgradeToPremium");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
                        new ScreenStateStorage.ScreenKey(EScreen.LicenseMoreScreen.getScreenID(), ELicenseType.eG729License));
                break;
            }
            case IN_APP: {
                Log.d("SettingsScreen", "onItemClick() UpgradeToPremiumInApp");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.InAppBillingPremiumFeaturesMoreScreen);
                break;
            }
            case BROADWORKS: {
                Log.d("SettingsScreen", "onItemClick() BroadWorks");
                // The loading toast is shown before the BroadWorks service management activity
                // starts.
                CustomToast.makeCustText(mMainActivity, R.string.tBroadWorksSettingsLoad, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mMainActivity, ServiceMgtActivity.class);
                mMainActivity.startActivity(intent);
                break;
            }
            case SIGN_OUT: {
                Log.d("SettingsScreen", "onItemClick() Sign Out");
                ISettingsUiCtrlActions settings = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();

                // With provisioning-once enabled, provisioning is forced on before it is read
                // below, so sign-out then always reaches logOut.
                if (settings.getBool(ESetting.FeatureProvisioningOnce)) {
                    settings.set(ESetting.FeatureProvisioning, Boolean.valueOf(true));
                }

                boolean isProvisioningEnabled = settings.getBool(ESetting.FeatureProvisioning);
                if (isProvisioningEnabled) {
                    // The password is cleared in a committed transaction before logOut runs. When
                    // provisioning is off, the tap does nothing beyond logging.
                    if (settings.getBool(ESetting.FeatureClearPasswordOnProvLogout)) {
                        SettingsCtrl.SettingsUpdateTransaction transaction = settings.startUpdateTransaction();
                        transaction.set(ESetting.ProvisioningPassword, "");
                        transaction.commitUpdates();

                    }
                    mMainActivity.getUIController().getProvisioningUICBase().getUICtrlEvents().logOut();
                }
                break;
            }
            case SHARE: {
                Log.d("SettingsScreen", "onItemClick() SocialMediaShare");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ShareScreen);
                break;
            }
            case DEVELOPER: {
                Log.d(SettingsListAdapter.class.getSimpleName(), "onItemClick() - eDeveloperOptions");
                mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.DeveloperScreen);
                break;
            }
            // Any row type without a case above only logs an error.
            default: {
                Log.e("Error", "Unexpected enum value");
            }
        }
    }

    /**
     * Opens the controller's web view for the given call-management item.
     */
    private void showWebScreen(CallManagementItem aItem) {
        mWebViewUICtrl.showWebView(mMainActivity, aItem);
    }

    /**
     * The refresh helpers delegate directly to the web view controller cached in the constructor.
     */
    public void refreshWebview(final CallManagementItem aItem) {
        mWebViewUICtrl.refreshCallManagementWebView(aItem);
    }

    public void refreshAllExceptCurrent(CallManagementItem aItem) {
        mWebViewUICtrl.refreshAllCallManagementWebViewsExceptCurrent(aItem);
    }

    public void refreshAll() {
        mWebViewUICtrl.refreshAllCallManagementWebViews();
    }

    public void clearWebViews() {
        mWebViewUICtrl.clearWebViews(mMainActivity);
    }

    /**
     * Each dialog is null-checked before dismissal; the fields are not cleared afterwards, so a
     * later call dismisses the same dialogs again.
     */
    public void dismissAllDialogs() {
        if (mAboutDialog != null) {
            mAboutDialog.dismiss();
        }

        if (mGoodAppKineticsDialog != null) {
            mGoodAppKineticsDialog.dismiss();
        }
    }

    /**
     * Refreshes only the E911 web view, and only when both the controller and its 911 item exist.
     */
    @Override
    public void onE911AddressUpdated() {
        ICallManagementUICtrlActions mgtUICtr = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
        if (mgtUICtr != null) {
            CallManagementItem e911 = mgtUICtr.getItem("call_management_911");
            if (e911 != null) {
                refreshWebview(e911);
            }
        }
    }

    /**
     * Display requests for the E911 web view are ignored here.
     */
    public void onE911WebViewDisplayRequested() {}

    @Override
    public void onActiveRuleUpdated(boolean hasActiveRule) {
        if (hasActiveRule) {
            ICallManagementUICtrlActions mgtUICtr = mMainActivity.getUIController().getCallManagementUICBase().getUICtrlEvents();
            refreshAllExceptCurrent(mgtUICtr.getCallManagementItem());
        } else {
            refreshAll();
        }
    }

    @Override
    public void onRefreshWebview(CallManagementItem aItem) {
        refreshWebview(aItem);
    }
}
