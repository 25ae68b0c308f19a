/*
 * Shows a settings screen that lists the premium features offered for in-app purchase and starts
 * their purchase. The constructor fetches the license and billing controllers, registers this
 * screen as a billing observer (detached again in onDestroy), caches whether billing is supported
 * and builds the list adapter. The adapter calls back into isAvailableForPurchase, isPurchased and
 * purchase to decide which rows exist, how they look and what a tap does. Feature visibility comes
 * from feature settings, while purchase state comes from a per-feature mix of license, settings
 * and billing checks. A billing purchase-state change only redraws the rows, and the navigation
 * screen is hidden while this screen is started and shown again on stop.
 */
package com.lanvino.voip.ui.settings.other;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.settings.core.AbstractSettingsScreen;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlActions;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlObserver;
import com.lanvino.voip.uicontroller.license.ILicenseUiCtrlActions;
import com.solmetro.gd.R;

public class InAppBillingPremiumFeaturesMoreScreen extends AbstractSettingsScreen implements IBillingUiCtrlObserver {

    private static final String LOG_TAG = "InAppBillingMoreScreen";
    
    private InAppBillingPremiumFeaturesMoreScreenListAdapter mMoreScreenListAdapter;
    
    private IBillingUiCtrlActions mBillingUiCtrl;
    private ILicenseUiCtrlActions mLicenceUiCtrl;
    
    /**
     * Assigned only in the constructor, so this screen instance does not notice a later change in
     * billing support.
     */
    private boolean mBillingSupported;
    
    public InAppBillingPremiumFeaturesMoreScreen(MainActivity aParentActivity) {
        super(aParentActivity);
        
        mLicenceUiCtrl=aParentActivity.getUIController().getLicenseUICBase().getUICtrlEvents();
        
        mBillingUiCtrl=aParentActivity.getUIController().getBillingUICBase().getUICtrlEvents();
        aParentActivity.getUIController().getBillingUICBase().getObservable().attachObserver(this);
        
        // isBillingSupported returns a boxed value that may be null; null is treated as
        // unsupported, which makes purchase show the not-supported toast.
        mBillingSupported=mBillingUiCtrl.isBillingSupported() != null ? mBillingUiCtrl.isBillingSupported() : false;
        
        
        // Both controllers are assigned before the adapter exists, because its rows call
        // isPurchased, and that method uses them.
        mMoreScreenListAdapter = new InAppBillingPremiumFeaturesMoreScreenListAdapter(aParentActivity, this);
        mMoreScreenListAdapter.synchronizeViewWithData();

        ListView lv=(ListView)getScreenLayout().findViewById(R.id.settings_screen_list);
        lv.setOnItemClickListener(mMoreScreenListAdapter);
        lv.setOnCreateContextMenuListener(mMoreScreenListAdapter);
        lv.setAdapter(mMoreScreenListAdapter);
        
        TextView title = (TextView) mToolbar.findViewById(R.id.screen_toolbar_title);
        title.setText(R.string.tPremiumFeatures);

        // These purchase checks only feed the debug log; their results are not stored or used.
        boolean g729purchased = isPurchased(EInAppBillingPremiumFeaturesMoreScreenItemType.eG729Codec);
        Log.d(LOG_TAG, "g729 purchased: " + g729purchased);
        
        boolean impsPurchased = isPurchased(EInAppBillingPremiumFeaturesMoreScreenItemType.eIMPS);
        Log.d(LOG_TAG, "IMPS feature purchased: " + impsPurchased);
        Utils.applyFontsToAllChildViews(getScreenLayout(), true);
    }
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.settings_screen;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.InAppBillingPremiumFeaturesMoreScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Settings;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Rebuilds the row list from the feature settings as they are now, then redraws, so
        // settings changed after construction are reflected.
        mMoreScreenListAdapter.synchronizeViewWithData();
        mMoreScreenListAdapter.notifyDataSetChanged();
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
    }

    @Override
    protected void onDestroy() {
        // Balances the attachObserver call in the constructor; without it, billing callbacks would
        // keep reaching this screen's adapter after the screen is gone.
        getMainActivity().getUIController().getBillingUICBase().getObservable().detachObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onRefresh() {
        // Refills the adapter's rows before the base refresh runs.
        mMoreScreenListAdapter.synchronizeViewWithData();
        super.onRefresh();
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState aOutState) {
        // Do nothing 
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState aInState) {
        // Do nothing 
    }
    
    @Override
    protected void mapColoringViews() {
        super.mapColoringViews();
        addColorViewMapping(R.id.settings_screen_list, null, ESetting.ColorSelection);
    }
    
	/**
	 * Maps a list item type to its billing item and hands the purchase to the billing controller,
	 * with the main activity as host. When billing was found unsupported at construction, only a
	 * long toast is shown. A type with no case here starts nothing.
	 */
	public void purchase(EInAppBillingPremiumFeaturesMoreScreenItemType val) {
		if(mBillingSupported) {
			switch(val) {
			case eG729Codec:			
				mBillingUiCtrl.purchase(EBillingItem.G729Codec, getMainActivity());
				break;
			case eIMPS:
				mBillingUiCtrl.purchase(EBillingItem.IMPSFeature, getMainActivity());
				break;
			case eBW:
				mBillingUiCtrl.purchase(EBillingItem.BroadWorksFeature, getMainActivity());
				break;
			case eVideo:
				mBillingUiCtrl.purchase(EBillingItem.VideoFeature, getMainActivity());
				break;
			case eAMRWB:
				mBillingUiCtrl.purchase(EBillingItem.AMRWBCodec, getMainActivity());
				break;
			}
		} else {
			CustomToast.makeCustText(getMainActivity(), R.string.tInAppBillingNotSupported, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Whether a row is listed depends only on its feature setting; for example eVideo is listed
	 * only when FeatureVideo reads true. A type without a case stays false and is left out of the
	 * list.
	 */
	public boolean isAvailableForPurchase(EInAppBillingPremiumFeaturesMoreScreenItemType val) {
		boolean visible=false;
		switch(val) {
		case eG729Codec:
			visible=getSettingsUICtrl().getBool(ESetting.FeatureG729);
			break;
		case eIMPS:
			visible=getSettingsUICtrl().getBool(ESetting.FeatureImps);
			break;
		case eBW:
			visible=getSettingsUICtrl().getBool(ESetting.FeatureBroadWorks);
			break;
		case eVideo:
			visible=getSettingsUICtrl().getBool(ESetting.FeatureVideo);
		    break;
		case eAMRWB:
		    visible=getSettingsUICtrl().getBool(ESetting.FeatureAmrwb);
		}
		return visible;
	}
	
	/**
	 * Each feature takes its purchase state from a different source: G729 from the license
	 * controller, BroadWorks from the billing purchase record, and IMPS, video and AMR-WB from the
	 * settings app-feature check. Any other type counts as not purchased.
	 */
	public boolean isPurchased(EInAppBillingPremiumFeaturesMoreScreenItemType val) {
		boolean purchased=false;
		switch(val) {
		case eG729Codec:
			purchased=mLicenceUiCtrl.isLicensed(ELicenseType.eG729License);
			break;
		case eIMPS:
			purchased=getSettingsUICtrl().checkAppFeature(ESetting.FeatureImps);
			break;
		case eBW:
			purchased=mBillingUiCtrl.isPurchased(EBillingItem.BroadWorksFeature);
			break;
		case eVideo:
			purchased=getSettingsUICtrl().checkAppFeature(ESetting.FeatureVideo);
		    break;
		case eAMRWB:
			purchased=getSettingsUICtrl().checkAppFeature(ESetting.FeatureAmrwb);
			break;
		}
		return purchased;
	}
		
	/**
	 * Redraws the rows so that getView asks isPurchased again; it does not rebuild the row list,
	 * so which features are listed stays the same.
	 */
	@Override
	public void onItemPurchasedStateChange(EBillingItem aItemBilling, boolean aPurchased) {
		mMoreScreenListAdapter.notifyDataSetChanged();
	}

	/**
	 * Pending-billing notifications cause no change on this screen.
	 */
	@Override
	public void onBillingNotificationPending() {
	}
}
