/*
 * Backs the "more" settings menu. It decides which items to show from feature flags, the app's
 * base license type and branded GUI visibility, builds the web URLs for some items and runs
 * provisioning logout. create attaches it as an observer to settings (SettingsData group), billing
 * and provisioning, and destroy detaches all three, so events arrive only between those calls. A
 * GUI visibility change or any purchase change asks the listener to refresh the items, and a
 * logout asks it to clear its web views.
 */
package com.lanvino.voip.ui.settings.presenter;

import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.billing.BillingUtils;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlObserver;
import com.lanvino.common.controller.callmanagement.ICallManagementCtrlEvents;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlActions;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.base.BasePresenter;
import com.solmetro.gd.R;

import java.util.Locale;
import java.util.Set;

public class MainMorePresenter extends BasePresenter implements IBillingCtrlObserver, IProvisioningCtrlObserver, ISettingsObserver {
    private static final String LOG_TAG = "MainMorePresenter";
    
    private ISettingsCtrlActions mSettingsCtrl;
    
    private IMainMorePresenterListener mListener;
    
    public enum EMainMoreScreenItem {
        ExtraSettingsItemOne,
        Accounts,
        Preferences,
        BroadWorks,
        AdvancedSettings,
        DoNotDisturb,
        ForwardMyCalls,
        RingMyNumbers,
        BlockedNumbersWebView,
        WebView911,
        Help,
        RemoteDebug,
        About,
        SignOut,
        BaseLicence,
        UpgradeToPremium,
        UpgradeToPremiumInApp,
        SocialMediaShare,
        Divider
    }
    
    public interface IMainMorePresenterListener {
        public void onRefreshItems();    
        public void onClearWebViews();
    }

    
    public MainMorePresenter(IController controller) {
        super(controller, null);
        
        // Setting reads, writes and the observer attach all go through the events side of the
        // settings controller.
        mSettingsCtrl = controller.getSettingsCtrl().getEvents();
    }

    @Override
    public void create() {
        mSettingsCtrl.attachObserver(this, new ESettingGroup[]{ESettingGroup.SettingsData});
        getController().getBillingCtrl().getObservable().attachObserver(this);
        getController().getProvisioningCtrl().getObservable().attachObserver(this);
    }

    @Override
    public void start() {
        
    }

    @Override
    public void stop() {
        
    }

    @Override
    public void destroy() {
        getController().getProvisioningCtrl().getObservable().detachObserver(this);
        getController().getBillingCtrl().getObservable().detachObserver(this);
        mSettingsCtrl.detachObserver(this);
    }
    
    public void setListener(IMainMorePresenterListener listener) {
        mListener = listener;
    }
    
    /**
     * Starts from true, so About, which sets nothing, is always shown; every other case sets its
     * own answer.
     */
    public boolean isItemVisible(EMainMoreScreenItem item) {
        boolean isVisible = true;
        EBaseLicenseType appBaseLicenseType;
        
        switch (item) {
        case ExtraSettingsItemOne:
            isVisible = mSettingsCtrl.getBool(ESetting.FeatureShowWebTab) &&
                        !TextUtils.isEmpty(mSettingsCtrl.getStr(ESetting.WebUrl));
            break;
        
        case Accounts:
            isVisible = getVisibility(R.string.Accounts_GuiKey) != EGuiVisibility.Hidden;
            break;
                
        case Preferences:
            isVisible = getVisibility(R.string.UserPrefsScreen_PrefKey) != EGuiVisibility.Hidden;
            break;
            
        case AdvancedSettings:
            isVisible = getVisibility(R.string.AdvancedSettingsGlobalScreen_PrefKey) != EGuiVisibility.Hidden;
            break;

        case BroadWorks:
            isVisible = mSettingsCtrl.isBroadworksEnabled();
            break;

        // Only UpgradeToPremiumInApp can come out true here, and only for a free or store license
        // with billing available and the premium features key not hidden. BaseLicence and
        // UpgradeToPremium are always hidden, as is every item under a trial or other license.
        case BaseLicence:
        case UpgradeToPremium:
        case UpgradeToPremiumInApp:
            appBaseLicenseType = LicenseUtil.getAppBaseLicenseType();
            isVisible = false;
            switch (appBaseLicenseType) {
            case eFree:
            case eAndroidMarket:
                if(item == EMainMoreScreenItem.UpgradeToPremiumInApp &&
                   BillingUtils.isBillingAvailable() && 
                   getVisibility(R.string.PremiumFeatures_GuiKey) != EGuiVisibility.Hidden)
                    isVisible = true;
                break;
                
            case eTrial:
                break;

            default:
                break;
            }
            break;
            
        // These four items share the call-management feature flag.
        case DoNotDisturb:
        case ForwardMyCalls:
        case RingMyNumbers:
        case BlockedNumbersWebView:
            isVisible = mSettingsCtrl.getBool(ESetting.FeatureRogersCallManagement);
            break;
            
        case WebView911:
            isVisible = mSettingsCtrl.getBool(ESetting.FeatureRogersE911Address);
            break;
            
        case Divider:
            isVisible = false;
            break;

        case Help:
            isVisible = !mSettingsCtrl.getBool(ESetting.FeatureHideHelpScreen) && 
                        getVisibility(R.string.Help_GuiKey) != EGuiVisibility.Hidden &&
                        mSettingsCtrl.getBool(ESetting.FeatureWebHelp);
            break;
            
        case RemoteDebug:
            isVisible = mSettingsCtrl.remoteDebugEnabled();
            break;
            
        case About:
            break;
            
        case SocialMediaShare:
            isVisible = mSettingsCtrl.getBool(ESetting.FeatureSocialMediaShare);
            break;
        case SignOut:
            isVisible = mSettingsCtrl.getBool(ESetting.ShowLogOutOnSettingsAndSystemMenu);
            break;
            
        // Every current enum value has its own case, so this branch is reached only if a value is
        // added without one.
        default:
            Log.w(LOG_TAG, "isItemVisible - [" + item.name() + "] not handled properly, defaulting to false.");
            isVisible = false;
            break;
        }
        
        return isVisible;
    }
    
    public boolean isAboutAppendAppName() {
        return EGuiVisibility.Enabled == getVisibility(R.string.AboutAppendAppName_PrefKey);
    }
    
    /**
     * True only for the three listed items and only while the call-management flag is on;
     * BlockedNumbersWebView shares that flag but is excluded.
     */
    public boolean isRmr(EMainMoreScreenItem item) {
        return mSettingsCtrl.getBool(ESetting.FeatureRogersCallManagement) && (item == EMainMoreScreenItem.DoNotDisturb || item == EMainMoreScreenItem.ForwardMyCalls || item == EMainMoreScreenItem.RingMyNumbers);
    }

    /**
     * Returns false unless the flag is on and the call-management controller reports an active
     * rule. Each item is then checked through its own named rule, and any other item stays false.
     */
    public boolean isRmrActive(EMainMoreScreenItem item) {
        boolean isRmrActive = false;
        
        if(mSettingsCtrl.getBool(ESetting.FeatureRogersCallManagement)) {
            ICallManagementCtrlEvents ctrl = getController().getCallManagementCtrl().getEvents();
            
            if(ctrl.hasActiveRule()) {
                if(item == EMainMoreScreenItem.DoNotDisturb)
                    isRmrActive = ctrl.getItem("call_management_DoNotDisturb").isActive();
                else if(item == EMainMoreScreenItem.ForwardMyCalls)
                    isRmrActive = ctrl.getItem("call_management_CallForwarding").isActive();
                else if(item == EMainMoreScreenItem.RingMyNumbers)
                    isRmrActive = ctrl.getItem("call_management_RingMyNumbers").isActive();
            }
        }
        
        return isRmrActive;
    }
    
    public String getExtraSettingsItemUrl() {
        String url = mSettingsCtrl.getStr(ESetting.WebUrl);
        // String.replace swaps every literal "loginusername". For example, a WebUrl of
        // "portal?user=loginusername" with provisioning username "u1" becomes "portal?user=u1".
        return url.replace("loginusername", mSettingsCtrl.getStr(ESetting.ProvisioningUsername));
    }
    
    public boolean isFeatureWebHelp() {
        return mSettingsCtrl.getBool(ESetting.FeatureWebHelp);
    }
    
    public String getWebHelpUrl(Locale locale) {
        // The ${langCode} placeholder takes the locale's language code, such as "en" for an
        // English locale, before the branded string lookup.
        return LocalString.getBrandedString(mSettingsCtrl.getStr(ESetting.HelpServerUrl).replace("${langCode}", locale.getLanguage()));
    }
    
    public void provisioningLogOut() {
        // When provisioning-once is set, provisioning is switched back on first, so the check
        // below passes and the logout goes ahead. If neither flag is on, nothing happens.
        if(mSettingsCtrl.getBool(ESetting.FeatureProvisioningOnce))
            mSettingsCtrl.set(ESetting.FeatureProvisioning, true);
        
        if(mSettingsCtrl.getBool(ESetting.FeatureProvisioning)) {
            // The password is cleared in a committed transaction, so the stored value is already
            // empty when logOut runs.
            if(mSettingsCtrl.getBool(ESetting.FeatureClearPasswordOnProvLogout)) {
                SettingsCtrl.SettingsUpdateTransaction transaction = mSettingsCtrl.startUpdateTransaction();
                transaction.set(ESetting.ProvisioningPassword, "");
                transaction.commitUpdates();
            }
            
            IProvisioningCtrlActions ctrl = getController().getProvisioningCtrl().getEvents();
        
            ctrl.logOut();
        }
    }
    @Override
	public void onSettingsChanged(Set<ESetting> changedSettings) {
		// Only a change to GuiVisibilities triggers a refresh; other changes in the SettingsData
		// group are ignored.
		if (changedSettings.contains(ESetting.GuiVisibilities))
			fireOnRefreshItems();
	}

	@Override
	public void onItemPurchasedStateChange(EBillingItem item, boolean isPurchased) {
    	// Any item's change triggers a refresh, whether it was bought or not.
    	fireOnRefreshItems();
	}

	@Override
	public void onBillingNotificationPending() {
		
	}
	
	/**
	 * Notifications are dropped while no listener is set.
	 */
	private void fireOnRefreshItems() {
	    if(mListener != null)
	        mListener.onRefreshItems();
	}
	
	private void fireOnClearWebViews() {
	    if(mListener != null)
            mListener.onClearWebViews();
	}

    @Override
    public void onProvisioningLoginStateChanged(EProvisioningLoginState state) {
        // Only the LoggedOut state reaches the listener; other states are ignored.
        if(EProvisioningLoginState.LoggedOut == state) {
            fireOnClearWebViews();
        }
    }

    @Override
    public void onProvisioningError(ProvisioningError peError) {
        
    }
}
