/*
 * Builds one UI-side controller that owns a set of feature UI controllers, all created around a
 * single core controller, and hands them out through typed lookups by implementation class. It
 * also keeps shared UI state: the main activity and its lifecycle state, the call screen, the last
 * started activity and one pending notification. The constructor registers a receiver for
 * outgoing-call broadcasts, and close() must later unregister it before shutting the feature
 * controllers down. The background and foreground entry points switch the accounts battery saver,
 * speakerphone state, contact and SMS sync, and push handling, and each is gated by settings
 * flags.
 */
package com.lanvino.voip.uicontroller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.lanvino.common.ApplicationState;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.billing.BillingCtrl;
import com.lanvino.common.controller.billing.IBillingImpl;
import com.lanvino.common.controller.billing.amazon.AmazonBillingImpl;
import com.lanvino.common.controller.nabsync.NabSyncController;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.UIControllerBase;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.dialogs.BriaAlertDialog;
import com.lanvino.voip.ui.helpers.CallInterceptBroadcastReceiver;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreen;
import com.lanvino.voip.uicontroller.accounts.AccountsUiCtrl;
import com.lanvino.voip.uicontroller.lanrilor.LanriLorUiController;
import com.lanvino.voip.uicontroller.analytics.AnalyticsUICtrl;
import com.lanvino.voip.uicontroller.billing.BillingUiCtrl;
import com.lanvino.voip.uicontroller.callhead.CallHeadUiCtrl;
import com.lanvino.voip.uicontroller.calllog.CallLogUiCtrl;
import com.lanvino.voip.uicontroller.callmanagement.CallManagementUICtrl;
import com.lanvino.voip.uicontroller.contact.buddy.BuddyUICtrl;
import com.lanvino.voip.uicontroller.contact.bw.BWContactUICtrl;
import com.lanvino.voip.uicontroller.contact.genband.GenbandContactUICtrl;
import com.lanvino.voip.uicontroller.contact.ldap.LdapContactUICtrl;
import com.lanvino.voip.uicontroller.contact.local.ContactsUICtrl;
import com.lanvino.voip.uicontroller.dialog.DialogUiCtrl;
import com.lanvino.voip.uicontroller.e911.E911AddressManagementUICtrl;
import com.lanvino.voip.uicontroller.im.ImUICtrl;
import com.lanvino.voip.uicontroller.im.rogers.SmsSyncUICtrl;
import com.lanvino.voip.uicontroller.image.ImageUICtrl;
import com.lanvino.voip.uicontroller.license.LicenseUiCtrl;
import com.lanvino.voip.uicontroller.more_tab.MoreTabUiController;
import com.lanvino.voip.uicontroller.nabsync.NabSyncUICtrl;
import com.lanvino.voip.uicontroller.phone.PhoneUICtrl;
import com.lanvino.voip.uicontroller.presence.PresenceUICtrl;
import com.lanvino.voip.uicontroller.provisioning.ProvisioningUiCtrl;
import com.lanvino.voip.uicontroller.push.PushUICtrl;
import com.lanvino.voip.uicontroller.rcomm.provisioning.RcsProvisioningUiCtrl;
import com.lanvino.voip.uicontroller.remotedebug.RemoteDebugUICtrl;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.SettingsUiCtrl;
import com.lanvino.voip.uicontroller.settings.bw.BWServiceMgtUICtrl;
import com.lanvino.voip.uicontroller.statusbar.NotificationsUiController;
import com.lanvino.voip.uicontroller.tab.SimpleNotification;
import com.lanvino.voip.uicontroller.video.VideoUICtrl;
import com.lanvino.voip.uicontroller.webview.WebViewUICtrl;
import com.lanvino.voip.uicontroller.widget.WidgetUICtrl;
import com.solmetro.gd.R;

/**
 * Feature controllers go in once, in the constructor, and are fetched afterwards with
 * getSpecUICtrl by their class.
 */
public class UIController extends UIControllerBase implements IUIController {

    private static final String LOG_TAG = UIController.class.getSimpleName();

    /**
     * Starts as Destroyed, so showMainActivity launches the activity until some caller reports
     * another state.
     */
    private EActivityState mMainActivityState = EActivityState.Destroyed;
    /**
     * Starts true, so the first apkGoesToForeground call runs the full foreground path.
     */
    private boolean mAppIsInBackground = true;

    /**
     * Holds -1 until setScreenClassId stores a caller-supplied id; this class never reads the
     * value itself.
     */
    private int mScreenClassId;
    private IRealCtrlBase<IControllerObserver, IController> mCtrl;
    /**
     * The events side of mCtrl, cached for the settings, accounts, push and billing lookups.
     */
    private IController mController;
    private CallInterceptBroadcastReceiver mBrodcastRecCallIntercept;
    private MainActivity mMainActivity = null;
    private UnifiedCallScreen mCallScreen;
    /**
     * Last activity started through setStartedActivity; set back to null when the app goes to the
     * background.
     */
    private Pair<EBriaActivity, String> mLastActivity = null;

    /**
     * Dialog shown most recently by showNotification, kept so the next notification can dismiss it
     * first.
     */
    private BriaAlertDialog mAlertDialog = null;
    /**
     * At most one notification waits here while no main activity is set; a newer one replaces it.
     */
    private SimpleNotification mNotificationsToShow = null;

    /**
     * Each feature flag is read once here, so changing a flag later does not add or remove a
     * feature controller in this instance. Several constructors get ctrl cast to IController, so
     * the object passed in must implement both interfaces, or the cast throws ClassCastException.
     */
    public UIController(IRealCtrlBase<IControllerObserver, IController> ctrl) {
        mCtrl = ctrl;
        mController = ctrl.getEvents();

        addSpecificController(new SettingsUiCtrl(this, ctrl));
        addSpecificController(new AccountsUiCtrl(this, ctrl));
        addSpecificController(new PresenceUICtrl(this, ctrl));
        addSpecificController(new BuddyUICtrl(this, ctrl));
        addSpecificController(new VideoUICtrl(this, ctrl));
        addSpecificController(new ImUICtrl(this, (IController) ctrl));
        addSpecificController(new ContactsUICtrl((IController) ctrl, "Sip"));
        addSpecificController(new BWContactUICtrl(this, ctrl));
        addSpecificController(new BWServiceMgtUICtrl(this, ctrl));
        
        // Reached through mCtrl.getEvents(), which is the same object cached in mController.
        if (mCtrl.getEvents().getSettingsCtrl().getEvents().genbandEnabled())
        {
        	addSpecificController(new GenbandContactUICtrl(this, ctrl));	
        }
        
        addSpecificController(new LdapContactUICtrl(this, ctrl));
        addSpecificController(new PhoneUICtrl(this, (IController) ctrl));
        addSpecificController(new CallLogUiCtrl(this, ctrl));
        if((mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRogersNabSync)))
        {
            addSpecificController(new NabSyncUICtrl((IController) ctrl, this));
        }
        if((mController.getSettingsCtrl().getEvents().getBool(ESetting.FeaturePush)))
        {
            addSpecificController(new PushUICtrl((IController) ctrl, this));
        }
        addSpecificController(new LicenseUiCtrl(this, ctrl));
        addSpecificController(new MoreTabUiController());
        addSpecificController(new BillingUiCtrl(this, ctrl));
        addSpecificController(new ProvisioningUiCtrl(this, ctrl));

        addSpecificController(new NotificationsUiController(this, ctrl));
        addSpecificController(new ImageUICtrl(this, ctrl));
        addSpecificController(new DialogUiCtrl(this, ctrl));
        addSpecificController(new WidgetUICtrl(this, ctrl));
        addSpecificController(new WebViewUICtrl(this, ctrl));
        addSpecificController(new CallHeadUiCtrl(this, ctrl));
        addSpecificController(new LanriLorUiController(this, ctrl));

        if (mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRogersE911Address))   
        {
        	addSpecificController(new E911AddressManagementUICtrl(mController, this));
        }
        if((mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRogersSmsSync)))
        {
            addSpecificController(new SmsSyncUICtrl(this, (IController) ctrl));
        }
        // Call management is registered when either the call-management flag or the remote-debug
        // flag is on.
        if((mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRogersCallManagement))||
           (mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRemoteDebug)))
        {
            addSpecificController(new CallManagementUICtrl((IController) ctrl,this));
        }
        addSpecificController(new AnalyticsUICtrl((IController) ctrl,this));
        if((mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRCS)))
        {
            addSpecificController(new RcsProvisioningUiCtrl((IController) ctrl, this));
        }
        if((mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRemoteDebug)))
        {
            addSpecificController(new RemoteDebugUICtrl(this, (IController) ctrl, getContext()));
        }
        // The receiver gets this controller so it can call back into the UI side. It stays
        // registered on the core controller's context until close() unregisters it.
        mBrodcastRecCallIntercept = new CallInterceptBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        getContext().registerReceiver(mBrodcastRecCallIntercept, filter);
        mScreenClassId = -1;
    }

    /**
     * Every context use in this class goes through here: receiver registration, starting the main
     * activity and the remote-debug controller.
     */
    public Context getContext() {
        return mController.getContext();
    }
    
    public void playDTMF(int digit){
    	mController.playDTMF(digit);
    }
    
    /**
     * Each getter below fetches the registered instance by its implementation class and casts it
     * to the matching interface, so every such class must implement that interface. Getters for
     * controllers that only a settings flag registers depend on that flag having been on at
     * construction.
     */
    @Override
    public IUIBaseType.Settings getSettingsUICBase() {
        return (IUIBaseType.Settings) getSpecUICtrl(SettingsUiCtrl.class);
    }

    @Override
    public IUIBaseType.Accounts getAccountsUICBase() {
        return (IUIBaseType.Accounts) getSpecUICtrl(AccountsUiCtrl.class);
    }

    @Override
    public IUIBaseType.Phone getPhoneUICBase() {
        return (IUIBaseType.Phone) getSpecUICtrl(PhoneUICtrl.class);
    }

    @Override
    public IUIBaseType.StatusBar getStatusBarUICBase() {
        return (IUIBaseType.StatusBar) getSpecUICtrl(NotificationsUiController.class);
    }

    @Override
    public IUIBaseType.CommLog getLogUICBase() {
        return (IUIBaseType.CommLog) getSpecUICtrl(CallLogUiCtrl.class);
    }

    @Override
    public IUIBaseType.License getLicenseUICBase() {
        return (IUIBaseType.License) getSpecUICtrl(LicenseUiCtrl.class);
    }

    @Override
    public IUIBaseType.MoreTab getMoreTabUICBase() {
        return (IUIBaseType.MoreTab) getSpecUICtrl(MoreTabUiController.class);
    }

    @Override
    public IUIBaseType.Billing getBillingUICBase() {
        return (IUIBaseType.Billing) getSpecUICtrl(BillingUiCtrl.class);
    }
    @Override
    public IUIBaseType.Im getImUICBase() {
        return (IUIBaseType.Im) getSpecUICtrl(ImUICtrl.class);
    }
	/**
	 * The E911 controller exists only when FeatureRogersE911Address was on at construction.
	 */
	@Override
    public IUIBaseType.E911AddressManagement getE911AddressManagementUICBase() {
    	return (IUIBaseType.E911AddressManagement) getSpecUICtrl(E911AddressManagementUICtrl.class);
    }
    @Override
    public IUIBaseType.Contacts getContactsUICBase() {
        return (IUIBaseType.Contacts) getSpecUICtrl(ContactsUICtrl.class);
    }

    @Override
    public IUIBaseType.BWContact getBWContactUICBase() {
        return (IUIBaseType.BWContact) getSpecUICtrl(BWContactUICtrl.class);
    }

    @Override
    public IUIBaseType.BWServiceMgt getBWServiceMgtUICBase() {
        return (IUIBaseType.BWServiceMgt) getSpecUICtrl(BWServiceMgtUICtrl.class);
    }

    /**
     * Registered only when genbandEnabled() returned true at construction.
     */
    @Override
    public IUIBaseType.GenbandContact getGenbandContactUICBase() {
        return (IUIBaseType.GenbandContact) getSpecUICtrl(GenbandContactUICtrl.class);
    }

    @Override
    public IUIBaseType.LdapContact getLdapContactUICBase() {
        return (IUIBaseType.LdapContact) getSpecUICtrl(LdapContactUICtrl.class);
    }

    @Override
    public IUIBaseType.BuddyInterface getBuddyUICBase() {
        return (IUIBaseType.BuddyInterface) getSpecUICtrl(BuddyUICtrl.class);
    }

    @Override
    public IUIBaseType.Provisioning getProvisioningUICBase() {
        return (IUIBaseType.Provisioning) getSpecUICtrl(ProvisioningUiCtrl.class);
    }

    @Override
    public IUIBaseType.PresenceInterface getPresenceUICBase()
    {
        return (IUIBaseType.PresenceInterface) getSpecUICtrl(PresenceUICtrl.class);
    }

    @Override
    public IUIBaseType.VideoInterface getVideoUICBase()
    {
        return (IUIBaseType.VideoInterface) getSpecUICtrl(VideoUICtrl.class);
    }
    @Override
    public IUIBaseType.ImageInterface getImageUICBase() {
        return (IUIBaseType.ImageInterface) getSpecUICtrl(ImageUICtrl.class);
    }

    /**
     * Not an interface override; showNotification uses it to show the dialog it builds.
     */
    public IUIBaseType.DialogInterface getDialogUICBase() {
        return (IUIBaseType.DialogInterface) getSpecUICtrl(DialogUiCtrl.class);
    }
    
    /**
     * Registered only when FeatureRogersSmsSync was on at construction; both transition methods
     * call it under that flag.
     */
    @Override
    public IUIBaseType.SmsSyncInterface getSmsSyncUICBase() {
        return (IUIBaseType.SmsSyncInterface) getSpecUICtrl(SmsSyncUICtrl.class);
    }
    
    @Override
	public IUIBaseType.CallManagementinterface getCallManagementUICBase() 
     {
        return (IUIBaseType.CallManagementinterface) getSpecUICtrl(CallManagementUICtrl.class);
     }
    
    /**
     * Registered only when FeatureRogersNabSync was on at construction.
     */
    @Override
	public IUIBaseType.NabSyncInterface getNabSyncUICBase() 
     {
        return (IUIBaseType.NabSyncInterface) getSpecUICtrl(NabSyncUICtrl.class);
     }
    
    @Override
	public IUIBaseType.AnalyticsInterface getAnalyticsUICBase() 
     {
        return (IUIBaseType.AnalyticsInterface) getSpecUICtrl(AnalyticsUICtrl.class);
     }
	
	@Override
	public IUIBaseType.CallHead getCallHeadUICBase() 
	{
        return (IUIBaseType.CallHead) getSpecUICtrl(CallHeadUiCtrl.class);	
	}
	
	@Override
	public IUIBaseType.WebViewUI getWebViewUICBase() 
	{
        return (IUIBaseType.WebViewUI) getSpecUICtrl(WebViewUICtrl.class);	
	}

    /**
     * Registered only when FeatureRCS was on at construction.
     */
    @Override
    public IUIBaseType.RcsProvisionInterface getRcsProvisioningUICBase() {
        return (IUIBaseType.RcsProvisionInterface)getSpecUICtrl(RcsProvisioningUiCtrl.class);
    }
    
	/**
	 * Registered only when FeaturePush was on at construction.
	 */
	@Override
	public IUIBaseType.PushInterface getPushUICBase() 
    {
       return (IUIBaseType.PushInterface) getSpecUICtrl(PushUICtrl.class);
    }

    /**
     * Registered only when FeatureRemoteDebug was on at construction.
     */
    @Override
    public IUIBaseType.RemoteDebug getRemoteDebugUICBase() {
        return (IUIBaseType.RemoteDebug) getSpecUICtrl(RemoteDebugUICtrl.class);
    }

    /**
     * The receiver comes off first, then the feature controllers shut down. Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * close should run once.
     */
    public void close() {
        getContext().unregisterReceiver(mBrodcastRecCallIntercept);
        shutDownAll();
        
    }

    /**
     * Public entry point. It passes retrying=true, which allows one delayed second attempt.
     */
    public void apkGoesToBackground(final boolean force) {
        apkGoesToBackground(force, true);
    }

    /**
     * Goes to the background when ApplicationState says the app is not in the foreground, when
     * forced, or when the screen is off. Otherwise it schedules one retry with retrying=false.
     * Example: a call while the app is in the foreground with the screen on and force=false logs
     * and posts a retry; one second later, if nothing changed, it logs again and stops. That makes
     * at most two attempts.
     */
    private void apkGoesToBackground(final boolean force, final boolean retrying) {
        Log.d(LOG_TAG, "apkGoesToBackground: force:" + force);
        if (!ApplicationState.get().isForeground() || force || !Utils.isScreenOn()) {

            mAppIsInBackground = true;

            // The last-started activity record is dropped, so getLastActivity returns null while
            // the app is in the background.
            setStartedActivity(null, null);

            // force goes on to the accounts controller; apkGoesToForeground later calls
            // exitBatterySaver.
            mController.getAccountsCtrl().getEvents().enterBatterySaver(force);

            // Saves the speakerphone state; apkGoesToForeground later calls changeSpkPhState on
            // the same sound manager.
            SipStackManager.getInstance().getSoundManager().saveSpkPhState();

            // These flags are read through the settings UI controller at call time, not from the
            // constructor-time snapshot.
            ISettingsUiCtrlActions settings = getSettingsUICBase().getUICtrlEvents();
            if(settings.getBool(ESetting.FeatureRogersNabSync))
            {
                getNabSyncUICBase().getUICtrlEvents().syncContacts(NabSyncController.NabSyncTrigger.BACKGROUND);
            }
            if(settings.getBool(ESetting.FeatureRogersSmsSync))
            {
                getSmsSyncUICBase().getUICtrlEvents().pauseSmsSync();
            }
            // The push timer starts and the push controller is told the app is in the background.
            // apkGoesToForeground clears that background mark and may cancel the timer.
            if(settings.getBool(ESetting.FeaturePush))
            {
                mController.getPushCtrl().getEvents().startPushTimer(3000);
                mController.getPushCtrl().getEvents().setIsBackground(true);
            }
        } else {
            Log.v(LOG_TAG, "App not currently in background. retry: " + retrying);
            if (retrying) {
                // new Handler() binds to the calling thread's Looper, so this path needs a thread
                // that has one, such as the main thread. The retry calls the private overload
                // directly with retrying=false, which ends the chain.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIController.this.apkGoesToBackground(force, false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Does the full work only after a completed background transition; a repeated call just leaves
     * battery saver if needed and logs.
     */
    public void apkGoesToForeground() {
        Log.d(LOG_TAG, "apkGoesToForeground");

        // Checks the accounts controller too, so battery saver is also exited when
        // mAppIsInBackground is already false but the accounts side still reports saver mode.
        if (mAppIsInBackground || mController.getAccountsCtrl().getEvents().getInBatterySaver()) {
           mController.getAccountsCtrl().getEvents().exitBatterySaver();
        }

        if (!mAppIsInBackground) {
            Log.v(LOG_TAG, "App not in background");
        } else {
            // Cleared before the feature work, so a second call that comes in right after takes
            // the short path.
            mAppIsInBackground = false;
            SipStackManager.getInstance().getSoundManager().changeSpkPhState(true, true);
            ISettingsUiCtrlActions settings = getSettingsUICBase().getUICtrlEvents();
            if(settings.getBool(ESetting.FeatureRogersNabSync))
            {
                getNabSyncUICBase().getUICtrlEvents().syncContacts(NabSyncController.NabSyncTrigger.FOREGROUND);
            }
            // SMS sync restarts only if provisioning reports LoggedIn. The background path pauses
            // it whatever the login state.
            if(getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRogersSmsSync) && EProvisioningLoginState.LoggedIn == getProvisioningUICBase().getUICtrlEvents().getLoginState())
            {   
                  getSmsSyncUICBase().getUICtrlEvents().startSmsSync();
            }
            if(settings.getBool(ESetting.FeaturePush))
            {
                mController.getPushCtrl().getEvents().setIsBackground(false);
                // The push timer started on going to the background is cancelled only while
                // PushRegistered is false. If push is registered, the timer is left running.
                if(!settings.getBool(ESetting.PushRegistered))
                {
                    mController.getPushCtrl().getEvents().cancelPushTimer();
                }
                mController.getPushCtrl().getEvents().enableAccounts(null);
            }

        }

    }

    /**
     * Launches only under showMainActivity's state rule, with no extras; the activity may be
     * started from a service or receiver, not just from UI code.
     */
    @Override
    public void bringMainActivityToForeground(String action) {
        Log.d(LOG_TAG, "bringMainActivityToForeground: mMainActivityState = " + mMainActivityState);
        // we can possibly run main activity from the service or receiver
        showMainActivity(action, null);
    }

    /**
     * Synchronized with the other getters and setters for activity and call screen, so readers on
     * other threads see a complete Pair. A null type clears the record whatever params holds.
     */
    @Override
    public synchronized void setStartedActivity(EBriaActivity type, String params){
    	if(type == null)
    	{
    		mLastActivity = null;
    	}
    	else{
            mLastActivity = new Pair<EBriaActivity, String>(type, params);
    	}
    }
    
    @Override
    public synchronized Pair<EBriaActivity, String> getLastActivity(){
    	return mLastActivity;
    }
    
    /**
     * Holds whatever instance was last set, possibly null; this class neither creates nor releases
     * the call screen.
     */
    @Override
    public synchronized UnifiedCallScreen getCallScreenInstance(){
    	return mCallScreen;
    }
    
    @Override
    public synchronized void setCallScreenInstance(UnifiedCallScreen callScreen){
    	mCallScreen = callScreen;
    }
    
    /**
     * Does nothing while the main activity is in any state other than Stopped or Destroyed, so
     * action and extras are dropped then. NEW_TASK is needed because the context may not be an
     * activity. CLEAR_TASK, on API level HONEYCOMB and above, clears an existing task first. A
     * failing start is logged, not thrown to the caller.
     */
    @Override
    public void showMainActivity(String action, Bundle extras) {
        if (mMainActivityState == EActivityState.Stopped || mMainActivityState == EActivityState.Destroyed) {
            ComponentName component = new ComponentName(getContext(), MainActivity.class.getName());
            
            Intent intent = new Intent().setComponent(component);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (Utils.getApiLevel() >= VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            
            if (action != null)
            {
                intent.setAction(action);
            }
            if (extras != null)
            {
                intent.putExtras(extras);
            }
            try
            {
                getContext().startActivity(intent);
            }
            catch (Exception e)
            {
                Log.fail(LOG_TAG, "showMainActivity: Unable to find explicit activity class!", e);
            }
        }
    }

    @Override
    public EActivityState getMainActivityState() {
        return mMainActivityState;
    }

    /**
     * Entering Running also tells an Amazon billing implementation that the activity resumed. The
     * cast assumes getBillingCtrl returns a BillingCtrl.
     */
    @Override
    public void setMainActivityState(EActivityState mainActivityState) {
        Log.d(LOG_TAG, "setMainActivityState: new state = " + mainActivityState);
        mMainActivityState = mainActivityState;

        // Special handling for Amazon IAP
        if(mMainActivityState == EActivityState.Running) {
            IBillingImpl billingImpl = ((BillingCtrl) mController.getBillingCtrl()).getBillingImpl();
            if(billingImpl instanceof AmazonBillingImpl) {
                ((AmazonBillingImpl) billingImpl).onActivityResumed();
            }
        }
    }

    /**
     * Returns -1 until setScreenClassId runs.
     */
    public int getScreenClassId() {
        return mScreenClassId;
    }

    public void setScreenClassId(int id) {
        mScreenClassId = id;

    }

    @Override
    public MainActivity getMainActivity() {
        return mMainActivity;
    }

    /**
     * While this is null, showNotification keeps notifications pending instead of showing them.
     */
    @Override
    public void setMainActivity(MainActivity mActivity) {
        this.mMainActivity = mActivity;
    }

    /**
     * With no main activity, the notification is stored as the single pending one. A
     * register-state-change notification is flagged for background alert first, and that is the
     * only case where dlgId matters. With an activity, any dialog still showing is dismissed, the
     * pending slot is cleared, and a new dialog is built and shown through the dialog UI
     * controller.
     */
    public void showNotification(int dlgId, SimpleNotification notification) {
        if(mMainActivity == null)
        {
            if(dlgId == R.id.dlgIdRegisterStateChange)
            {
                notification.mForBGAlert = true;
            }
            mNotificationsToShow = notification;
        }
        else {
            // A failure while dismissing the old dialog is only logged, so the new notification is
            // still shown.
            try {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, "showNotification: exception while trying to dismiss previous notification - " + e);
            }
            mNotificationsToShow = null;
            mAlertDialog = mMainActivity.createNotificationDialog(notification.mNotificationTitle, notification.mNotificationMessage, notification.mForBGAlert);
            getDialogUICBase().getUICtrlEvents().show(mAlertDialog);
        }

    }

    /**
     * Only returns the pending notification; the slot is cleared only when showNotification runs
     * with a main activity present.
     */
    @Override
    public SimpleNotification getNotificationsToShow() {
        return mNotificationsToShow;
    }

    /**
     * The LanriLor controller is always registered in the constructor, with no flag gate.
     */
    @Override
    public IUIBaseType.LanriLorInterface getLanriLorUICBase() {
        return (IUIBaseType.LanriLorInterface) getSpecUICtrl(LanriLorUiController.class);
    }
}
