/*
 * Builds the settings screen as a list view backed by a SettingsListAdapter, and keeps it current
 * by listening to several UI controllers. The constructor registers the screen with the settings
 * controller for the SettingsData group and with billing. It registers with call management, E911
 * and provisioning only when their feature flags are on. onDestroy reads the same flags to decide
 * which observers to detach. Most callbacks end in refreshListAdapter, which resynchronizes the
 * adapter with its data and then notifies the list. Purchase changes for the IMPS item also write
 * visibility for three messaging keys back to the settings controller.
 */
package com.lanvino.voip.ui.settings.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlObserver;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlActions;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.e911.IE911AddressManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlObserverCallMgmt;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SettingsScreen extends AbstractSettingsScreen implements AdapterView.OnItemSelectedListener,
                                                                      IBillingUiCtrlObserver, ICallManagementUICtrlObserver, IE911AddressManagementUICtrlObserver, IProvisioningUiCtrlObserverCallMgmt, ISettingsUiObserver {
	
 	/**
 	 * The constructor uses this view right after super returns, so it must already be bound at
 	 * that point.
 	 */
 	@Inject (back = ESetting.ColorSelection, id = R.id.settings_screen_list)	private ListView    mListView;

    /**
     * Looked up once by name in the constructor and read only by isAboutAppendAppName.
     */
    private IGuiKey 			 			mAboutAppendAppNameGuiKey;
 	
 	private SettingsListAdapter				mSettingsListAdapter;
 	

	public SettingsScreen(MainActivity aActivity) {
        super(aActivity);
        
        // Registering for the SettingsData group is what lets onSettingsChanged reach this screen.
        getSettingsUICtrl().attachObserver(this, new ESettingGroup[]{ESettingGroup.SettingsData});
        mAboutAppendAppNameGuiKey = getSettingsUICtrl().getGuiKeyMap().getGuiKeyByName("AboutAppendAppName");

        // The adapter is synchronized before it is set on the list, so the first layout already
        // shows current rows.
        mSettingsListAdapter = new SettingsListAdapter(aActivity, this);
        mSettingsListAdapter.synchronizeViewWithData();
        // Row clicks go to the adapter itself, while this screen's selection callbacks below do
        // nothing.
        mListView.setOnItemClickListener(mSettingsListAdapter);
        mListView.setAdapter(mSettingsListAdapter);
        mListView.setOnItemSelectedListener(this);
        
        getMainActivity().getUIController().getBillingUICBase().getObservable().attachObserver(this);
        // The optional observers follow feature flags; a controller whose flag is off never calls
        // back into this screen.
        if (getSettingsUICtrl().getBool(ESetting.FeatureRogersCallManagement)) {
			getMainActivity().getUIController().getCallManagementUICBase().getObservable().attachObserver(this);
        }
        if (getSettingsUICtrl().getBool(ESetting.FeatureRogersE911Address)) {
			getMainActivity().getUIController().getE911AddressManagementUICBase().getObservable().attachObserver(this);
        }
        if (getSettingsUICtrl().getBool(ESetting.FeatureProvisioning)) {
			getMainActivity().getUIController().getProvisioningUICBase().getObservable().attachObserver(this);
        }

        // mToolbar comes from the superclass, which must have inflated the toolbar before this
        // runs.
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.screen_toolbar_title);
        mTitle.setText(R.string.tSettings);
	}


	@Override
	protected int  getLayoutResourceId()  {  return R.layout.settings_screen;  }
    @Override
	public EScreen getScreen()            {  return EScreen.SettingsScreen;    }
	@Override
	public EScreenGroup getScreenGroup()  {  return EScreenGroup.Settings;     }
	
	
    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();  
        // Closes any dialogs opened from list rows so they do not stay up after the screen stops.
        if(mSettingsListAdapter!=null){
        	mSettingsListAdapter.dismissAllDialogs();
        }
    }

    @Override
    protected void onDestroy() {
        
        // Each detach is guarded by the same flag check used when attaching, so only observers
        // that were attached get detached.
        getMainActivity().getUIController().getBillingUICBase().getObservable().detachObserver(this);
        this.getMainActivity().getUIController().getSettingsUICBase().getObservable().detachObserver(this);
        if (getSettingsUICtrl().getBool(ESetting.FeatureRogersCallManagement)) {
            getMainActivity().getUIController().getCallManagementUICBase().getObservable().detachObserver(this);
        }
        if (getSettingsUICtrl().getBool(ESetting.FeatureRogersE911Address)) {
        	getMainActivity().getUIController().getE911AddressManagementUICBase().getObservable().detachObserver(this);
        }
        if (getSettingsUICtrl().getBool(ESetting.FeatureProvisioning)) {
			getMainActivity().getUIController().getProvisioningUICBase().getObservable().detachObserver(this);
        }
        // The superclass teardown runs last, after every observer has been removed.
        super.onDestroy();
    }
    
    
    @Override
    protected void onRefresh() {
        super.onRefresh();
        this.refreshListAdapter();
    }
    
    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
    }
    
    /**
     * Synchronizing before notifying matters, because the list redraws from whatever data the
     * adapter holds when notified.
     */
    public void refreshListAdapter () {
    	mSettingsListAdapter.synchronizeViewWithData();
    	mSettingsListAdapter.notifyDataSetChanged();
	}

    
    /**
     * Returns true only when the key's visibility is Enabled. A null visibility, for example for a
     * key the map did not resolve, returns false, and so does Hidden.
     */
    public Boolean isAboutAppendAppName()
	{
		EGuiVisibility guiVis = getSettingsUICtrl().getGuiVisibility(mAboutAppendAppNameGuiKey);
		return( guiVis!=null && guiVis == EGuiVisibility.Enabled );
	}
    

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
    
    @Override
    public void onItemPurchasedStateChange(EBillingItem item, boolean purchased) {
        // G729Codec and BroadWorksFeature only refresh the list; IMPSFeature also changes GUI
        // visibilities.
        Log.d("MoreTab.onItemPurchaseStateChanged", item.name() + ", purchased: " + purchased);
        if (item == EBillingItem.G729Codec) {
        	refreshListAdapter();
        } else if (item == EBillingItem.IMPSFeature) {
        	
        	refreshListAdapter();
        	
        	// The three keys are found by their preference-name strings. A purchase sets all three
        	// to Enabled, and a loss of purchase sets all three to Hidden, in a single
        	// setGuiVisibilities call.
        	Map<IGuiKey, EGuiVisibility> visibilities = new HashMap<IGuiKey, EGuiVisibility>();
	  		IGuiKeyMap mKeyMap=getSettingsUICtrl().getGuiKeyMap();
        	
	  		if(purchased){
	  			
	  			 visibilities.put(mKeyMap.
	  					getGuiKeyByPrefName(LocalString.getStr(R.string.MessagingCateg_PrefKey)), EGuiVisibility.Enabled);
	  			 visibilities.put(mKeyMap.
	  					getGuiKeyByPrefName(LocalString.getStr(R.string.GlobalIMPres_PrefKey)), EGuiVisibility.Enabled);
	  			 visibilities.put(mKeyMap.
	  					getGuiKeyByPrefName(LocalString.getStr(R.string.GlobalSMS_PrefKey)), EGuiVisibility.Enabled);
	  		     getSettingsUICtrl().setGuiVisibilities(visibilities);
	  		    
	  		 }else{
	  			 
	  			 visibilities.put(mKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.MessagingCateg_PrefKey)), EGuiVisibility.Hidden);
	  			 visibilities.put(mKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.GlobalIMPres_PrefKey)), EGuiVisibility.Hidden);
	  		     visibilities.put(mKeyMap.getGuiKeyByPrefName(LocalString.getStr(R.string.GlobalSMS_PrefKey)), EGuiVisibility.Hidden);
	  		  	 getSettingsUICtrl().setGuiVisibilities(visibilities);
	  		     
	  		 }
	  		
            
        } else if (item == EBillingItem.BroadWorksFeature) {
        	Log.d("MoreTab.onItemPurchaseStateChanged", "FeatureBroadWorks updated.");
        	refreshListAdapter();
        }
    }
    
    @Override
    public void onBillingNotificationPending() {
    }
    
    private void setupActiveRuleIndicator() {
    	refreshListAdapter();
    }
    

	@Override
	public void onSettingsChanged(Set<ESetting> settings) {
		// Only a change to GuiVisibilities triggers a refresh; every other setting change is
		// ignored here.
		if (settings.contains(ESetting.GuiVisibilities))
			refreshListAdapter();
	}
    
	@Override
	public void onActiveRuleUpdated(boolean refreshAll) {
		// The active-rule indicator is refreshed first. When refreshAll is true, the adapter skips
		// the current call-management item; when it is false, it refreshes everything.
		setupActiveRuleIndicator();
		if (refreshAll)
			mSettingsListAdapter.refreshAllExceptCurrent(getMainActivity().getUIController().getCallManagementUICBase().getUICtrlEvents().getCallManagementItem());
		else
			mSettingsListAdapter.refreshAll();
	}


	@Override
	public void onRefreshWebview(CallManagementItem webitem) {
		mSettingsListAdapter.refreshWebview(webitem);
	}
	
	@Override
	public void onE911AddressUpdated() {
		// Looks up the item keyed "call_management_911". If the controller actions or the item are
		// null, nothing is refreshed.
		ICallManagementUICtrlActions callManagementUICtrlActions = getMainActivity().getUIController().getCallManagementUICBase().getUICtrlEvents();
		if (callManagementUICtrlActions!=null) {
			CallManagementItem   e911webitem = callManagementUICtrlActions.getItem("call_management_911");
			if (e911webitem != null) {
				 mSettingsListAdapter.refreshWebview(e911webitem);
	        }
		}
	}
	
	public void onE911WebViewDisplayRequested() { }
    
	@Override
	public void onProvisioningError(ProvisioningError error) {
		
	}
	@Override
	public void showRegEventDialog() {
		
	}
	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState state) {
		// Only the LoggedOut state clears the adapter's web views; all other login states leave
		// them as they are.
		if (EProvisioningLoginState.LoggedOut == state) {
			mSettingsListAdapter.clearWebViews();
		}
	}

}
