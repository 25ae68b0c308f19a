/*
 * Builds the app's Controller and UIController when the service is created, then publishes itself
 * through a static instance that other components, such as GcmIntentService and
 * LocaleChangedReceiver, use to reach those controllers. onStartCommand puts the service in the
 * foreground once, using an account notification, and dispatches start intents by action: call
 * interception, shutdown, billing, volume changes and call requests. Phone and call-head observers
 * open CallActivity through showCallUi when the newer call UI settings are on and a call is
 * active. killService marks the state, detaches the observers, shuts the controller down and stops
 * the service. onDestroy then clears notifications, optionally schedules a restart and ends the
 * whole process.
 */
package com.lanvino.voip.controller.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.billing.BillingCtrl;
import com.lanvino.common.controller.billing.IBillingImpl;
import com.lanvino.common.controller.billing.google.GoogleBillingImpl;
import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.controller.callhead.ICallHeadCtrlObserver;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.suainterface.jni.NativeCrashHandler;
import com.lanvino.common.util.BriaService;
import com.lanvino.common.util.CpcExceptionHandler;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.UtilsController;
import com.lanvino.voip.controller.observer.ContactObserver;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.SplashScreenActivity;
import com.lanvino.voip.ui.v2.call.CallActivity;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.UIController;
import com.lanvino.voip.uicontroller.settings.GuiKeyMap;
import com.solmetro.gd.R;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.LocaleManager;

public class BriaVoipService extends BriaService<IUIController> implements IControllerObserver
{
    /**
     * Lifecycle phase reported by getServiceState. It is INITIALIZING until onCreate finishes,
     * RUNNING after that, and GETTING_KILLED from the start of killService.
     */
    public enum EServiceState
    {
        RUNNING,
        GETTING_KILLED,
        INITIALIZING
    }

	private static final String TAG = BriaVoipService.class.getSimpleName();


	private Controller 								mController;
	private UIController 							mUiController;
	/**
	 * Assigned only at the end of an onCreate that did not throw, and cleared in onDestroy, so
	 * Instance() returns null before creation and after destruction.
	 */
	private static BriaVoipService 					smInstance = null;
	private static int 								ID;
	private Context 								mContext;
	/**
	 * Static and set only after startForeground succeeds, so later onStartCommand calls skip
	 * building the notification again; onDestroy resets it.
	 */
	private static boolean 							mbStartForeGround = false;
	private EServiceState 							mServiceState = EServiceState.INITIALIZING;
	/**
	 * When false, onCreate skips all controller setup, leaving mController, mUiController and
	 * mContext null, which is why later code null-checks the controllers.
	 */
	private boolean 								mIsValidInstallation = true;
	/**
	 * Set by scheduleAppForRestart and read only in onDestroy, where it decides whether a restart
	 * alarm is set before the process exits.
	 */
	private boolean 								mRestartAppAfterDeath;

	/**
	 * @return the smInstance
	 */
	public static BriaVoipService Instance()
	{
		return smInstance;
	}

	@Override
    public void onCreate()
    {
		Log.d(TAG, "onCreate(), this=" + this);
	    super.onCreate();
	  
	   try
	   {
		   // Threading, the controller utilities and LocalString get this context before the
		   // installation check and before any controller is built.
		   Threading.Initialize(this);
		   UtilsController.init(this, true);
		   LocalString.setContext(this);

		   // A failed check only logs and skips setup; onCreate still falls through to set
		   // smInstance and RUNNING, so callers can see a running service whose controllers are
		   // null.
		   mIsValidInstallation = Utils.isValidInstallation();
		   if (mIsValidInstallation == false)
		   {
			   Log.e(TAG, "Fatal error, not creating controllers");
		   }
		   else
		   {
		   Log.i(TAG, "creating Controler");
		   mController = new Controller(this);
		   CallManager.setController(mController);

		   // Registers this service as the IControllerObserver on the controller's observable.
		   mController.getObservable().attachObserver(this);

		   ISettingsCtrlActions lSettingCtrlActions = mController.getSettingsCtrl().getEvents();
           // Crash reporting is wired only when the FeatureHockeyApp setting is true; the app id
           // comes from the HockeyAppPublicId setting, and crash descriptions come from Utils.
           boolean hockeyAppEnabled = mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureHockeyApp);
  	       if (hockeyAppEnabled){
               String appId = lSettingCtrlActions.getStr(ESetting.HockeyAppPublicId);
               CrashManager.initialize(this.getApplicationContext(), appId, new CrashManagerListener(){
                   @Override
                   public String getDescription() {
                       return Utils.getHockeyAppCrashDescription();
                   }                   
                   });
               // Constants.loadFromContext must run before setUpBreakpad because it fills
               // Constants.FILES_PATH, the directory that native crash dumps are written to.
               Constants.loadFromContext(this.getApplicationContext());
               NativeCrashHandler.setUpBreakpad(Constants.FILES_PATH);
  	       }

	       CpcExceptionHandler.register();
	       
	       // mContext is assigned only on this path; LocaleManager, the fallback notification in
	       // onStartCommand and showCallUi all rely on it.
	       mContext = this;
		   LocaleManager.initialize(mContext);
	     
		   // The GuiKeyMap is installed in ClientConfig before the UIController is constructed on
		   // the next lines.
		   initializeGuiKeyMap();
	  
		   Log.i(TAG, "creating UiControler");
		   mUiController = new UIController(mController);
		   // Ties the UI controller to the controller's lifetime observable.
		   mUiController.attachRToCobserver(mController.getLifeTimeObservable().getObservable());
           
           // Register ContactObserver to monitor changes in contactsProvider
		   getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,  new ContactObserver(mUiController));
		   
           // Make sure Bria is in PrivateCall List
           Log.i(TAG, "Make sure Bria is in priv call list");
           try {
               // Resets the MainActAlias component to its default enabled state without killing
               // the app; any failure is only logged, so creation continues.
               mContext.getPackageManager().setComponentEnabledSetting(new ComponentName(Utils.getPackageName(), "com.lanvino.voip.ui.MainActAlias"), PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
           } catch (Exception e) {            
               Log.i(TAG, "pm failed (11) - " + e);           
           }
		   
		   // The phone and call-head observers are attached last, once mContext and the UI
		   // controller exist, because their callbacks reach showCallUi.
		   mController.getPhoneCtrl().getObservable().attachObserver(mPhoneObserver);
           mController.getCallHeadCtrl().getObservable().attachObserver(mCallHeadObserver);
		   }
	   }
	   catch(final Throwable e)
	   {
		   // RuntimeExceptions and Errors are logged and rethrown unchanged, and any other
		   // Throwable is wrapped in a RuntimeException. A failed setup therefore never reaches
		   // the lines that set smInstance and RUNNING.
		   if (e instanceof RuntimeException)
		   {
				Log.e(TAG, "Unable to create UI controller #1", e);
				throw (RuntimeException)e;
		   }
		   else
		   if (e instanceof Error)
		   {
				Log.e(TAG, "Unable to create UI controller #2", e);
				throw (Error)e;
		   }
		   throw new RuntimeException(e);
	   }
	   smInstance = this;
	   Log.i(TAG, "Service created");
       
	   mServiceState = EServiceState.RUNNING;
	}
	
	/**
	 * Teardown order is: close the UI controller, clear the static instance, cancel every
	 * notification, drop the controller, leave the foreground and reset the flag. The optional
	 * restart alarm is set before System.exit(0), because nothing runs after the process ends.
	 */
	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy()");
		if (mUiController != null)
			mUiController.close();
		smInstance = null;

		NotificationManager aManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        aManager.cancelAll();


		mController = null;
		Log.d(TAG, "Service destroyed");
		
		stopForeground(true);
		mbStartForeGround = false;
		super.onDestroy();
		if(mRestartAppAfterDeath)
		{
			setAlarmToRestartApp();
		}
                
        // Ends the whole process, not just this service, so every other component in the app stops
        // with it.
        System.exit(0);
	}

    /**
     * Every return path uses the same rule: START_NOT_STICKY for Good Dynamics builds and
     * START_STICKY otherwise.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);

		// The intent can be null when the system restarts a sticky service. The source extra is
		// used only in the log line below.
		String lIntentSource = intent != null ? intent.getStringExtra( "EXTRA_INTENT_SOURCE" ) : null;
		
		Log.d(TAG, "onStartCommand(), this=" + this);
		Log.d(TAG, "intent=" + intent + " flags=" + flags + " intentSource=" + lIntentSource);
		
		// These checks only log. Processing continues with whatever controller state exists.
		if(smInstance!=null)
		{
			if(mController==null)
			{
				Log.e(TAG, "Service was created, but Controller is null");				
			}
		}
		else
		Log.e(TAG, "Service start called without being created");
		
		// Foreground promotion happens at most once per process and only when both controllers
		// exist. It reuses the status bar's account notification; if there is none, it builds an
		// ongoing logged-out notification that opens MainActivity on the phone tab and stores it
		// back as the account notification.
		if(mbStartForeGround==false && mController!=null && mUiController!= null)
		{
		    Notification lAccountNotif = mUiController.getStatusBarUICBase().getUICtrlEvents().getAccountNotification();
		    
	        if(lAccountNotif==null)
	        {
    	        long lNow = System.currentTimeMillis();

    	        Notification.Builder mBuilder; 
    	        PendingIntent contentIntent;
    	        
    	        // let's go idle - use the "phone" tab as default
                Intent intentNotif = new Intent(mController.getContext(),MainActivity.class);
                intentNotif.putExtra( "EXTRA_INTENT_SOURCE", TAG + "#1 intSrcThis=" + this );
                intentNotif.setAction("com.lanvino.voip.action.PHONE_TAB");
                contentIntent  = PendingIntent.getActivity(mController.getContext(), 0, intentNotif, 0);
      
                String lContentTitle = LocalString.getExtStr(R.string.tTitleLogout);

                mBuilder	= new Notification.Builder(mContext);
                mBuilder.setContentIntent(contentIntent);
				mBuilder.setSmallIcon(R.drawable.ic_stat_notify_notregistered);
				mBuilder.setWhen(lNow);
				mBuilder.setContentTitle(lContentTitle);

				mBuilder.setOngoing(true);
    			
    			try
    			{
    			    // If build throws, the failure is reported through Log.fail and lAccountNotif
    			    // stays null. The foreground step below is then skipped and tried again on the
    			    // next start command, because the flag is still false.
    			    lAccountNotif = mBuilder.build();
                    mUiController.getStatusBarUICBase().getUICtrlEvents().setAccountNotification(lAccountNotif);
    			}
    			catch(Exception e)
    			{
                    Log.fail(TAG, "Notification build exception, catching OS bug, " 
                            + "where mAppContext: " + mContext
                            + ", contentIntent: " + contentIntent.toString() 
                            + ", now: " + lNow
                            + ", contentTitle: " + lContentTitle
                            + ", stacktrace: " + e);
    			}
    			
	        }
		    
		    if (lAccountNotif != null)
		    {
		    // Uses R.id.notificaitonId as the notification id, so the account notification shown
		    // later with that id replaces this one instead of adding another.
		    startForeground(R.id.notificaitonId, lAccountNotif);

			ID = R.drawable.ic_stat_notify_notregistered;

			mbStartForeGround = true;
		    }
		}
		
        final String mCallAction = getPackageName() + ".action.CALL";

		if(intent==null || intent.getAction() == null)
		{
			// An intent with no action, including the null intent from a sticky restart, only gets
			// the foreground handling above.
			return Utils.isGoodDynamicsBuild() ? Service.START_NOT_STICKY : Service.START_STICKY;
		}

		// Call interception brings SplashScreenActivity to the front and sleeps the calling thread
		// for 2000 ms. Only then does it pass the "number" extra to the controller; an intent
		// without extras returns early.
		if (intent.getAction().equals("com.lanvino.voip.action.CALL_INTERCEPT")) {
			Log.d(TAG, "call intercepted");
			
			final Bundle lExtras = intent.getExtras();
			if ( lExtras == null )
			{
			    return Utils.isGoodDynamicsBuild() ? Service.START_NOT_STICKY : Service.START_STICKY;
			}
			

			Intent lCallIntent = new Intent(Utils.getContext(), SplashScreenActivity.class);
		    lCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lCallIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            lCallIntent.putExtra( "EXTRA_INTENT_SOURCE", TAG + "#2 intSrcThis=" + this );
            lCallIntent.putExtra("ExtrasBroadcastKey", true);
            startActivity(lCallIntent);
            
            try
            {
            	Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
				Log.e(TAG, "Interrupted during sleep!!! ", e);
            }

			
			// Nothing is forwarded when the number extra is missing or the controller was never
			// created.
			final String lNumber = (String) lExtras.get("number");
			if (lNumber != null && mController != null)
			    mController.callIntercepted(lNumber);

		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {

			// On device shutdown all accounts are unregistered, if a controller exists.
			if (mController != null)
			mController.getAccountsCtrl().getEvents().unregisterAllAccounts();

		} 
		else if (intent.getAction().equals("com.lanvino.common.controller.inappbilling.CONFIRM_NOTIFICATION") ||
				 intent.getAction().equals("com.lanvino.common.controller.inappbilling.GET_PURCHASE_INFORMATION")||
				 intent.getAction().equals("com.android.vending.billing.PURCHASE_STATE_CHANGED") ||
				 intent.getAction().equals("com.android.vending.billing.RESPONSE_CODE"))
		{
			// All four billing actions go to the Google billing implementation together with
			// startId; any other billing implementation ignores them.
			IBillingImpl impl = ((BillingCtrl)mController.getBillingCtrl()).getBillingImpl();
			if (impl instanceof GoogleBillingImpl)
		     ((GoogleBillingImpl)impl).handleBillingReceiverCommand(intent, startId);
		}
		else if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {

			// Both values default to -1 when the extras are absent, and the defaults are passed on
			// to handleVolumeChange unchanged.
			int lVolumeType	= -1;
			int lVolumeStep	= -1;

			lVolumeType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", lVolumeType);
			lVolumeStep = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", lVolumeStep);

			if (mController != null)
			mController.handleVolumeChange(lVolumeType, lVolumeStep);

		} else if (intent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {

			Log.d(TAG, "ringer mode changed");

		} else if (intent.getAction().equals(mCallAction)) {

			// The package-specific CALL action is re-targeted at MainActivity as a new task,
			// carrying over the original data URI and extras and adding the broadcast and source
			// markers.
			Intent lCallIntent = new Intent(mController.getContext(), MainActivity.class);
			lCallIntent.putExtra("ExtrasBroadcastKey", true);
			lCallIntent.setAction(mCallAction);
			lCallIntent.setData(intent.getData());
			
			Bundle extras = intent.getExtras();
			if (extras != null) {
				lCallIntent.putExtras(extras);
			}
			
			lCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            lCallIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            lCallIntent.putExtra( "EXTRA_INTENT_SOURCE", TAG + "#3 intSrcThis=" + this );
			
			startActivity(lCallIntent);
		}
		
		
		return Utils.isGoodDynamicsBuild() ? Service.START_NOT_STICKY : Service.START_STICKY;
	}

	/**
	 * Returns null when the installation check failed or after onDestroy.
	 */
	public IController GetController() {
		return mController;
	}



    @Override
    public IUIController getUiController()
    {
        return mUiController;
    }


    /**
     * Head creation is ignored. A click opens the call UI and passes the clicked head's hashCode
     * under the HASH_CODE extra.
     */
    private ICallHeadCtrlObserver mCallHeadObserver = new ICallHeadCtrlObserver()
    {
        @Override
        public void onHeadCreated(CallHeadData aData)
        {
            // don't care here
        }

        @Override
        public void onHeadClicked(CallHeadData aData)
        {
            Bundle lSharedElements = new Bundle();
            lSharedElements.putInt("HASH_CODE", aData.hashCode());
            showCallUi("INTENT_ACTION_CALL_HEAD_CLICKED", lSharedElements);
        }
    };

    /**
     * Only the phone-state, force-call-UI and incoming-call-UI callbacks do anything; every other
     * callback is empty.
     */
    private IPhoneCtrlObserver mPhoneObserver = new IPhoneCtrlObserver()
    {

        @Override
        public void OnDisplayMessage(String aMessage)
        {
        }

        @Override
        public void OnMissedCall()
        {
        }

        @Override
        public void onCallQualityChanged(int aQuality)
        {
        }

        @Override
        public void onPoorNetworkQuality(boolean aIsPoor)
        {
        }

        @Override
        public void OnBluetoothStateChanged(boolean aEnabled)
        {
        }

        @Override
        public void OnWiredHeadsetStateChanged(boolean aEnabled)
        {
        }

        @Override
        public void OnManualHandoff(boolean aEnabled)
        {
        }

        @Override
        public void OnCallDataUpdated(CallData aCallData)
        {
        }

        @Override
        public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState aPhoneState)
        {
            // Any state other than eIdle requests the call UI, including eCallEnded, which
            // showCallUi then filters out.
            if (aPhoneState != IPhoneCtrlEvents.EPhoneState.eIdle)
            {
                showCallUi("CALL_ACT_ORIGIN_STATE_CHANGED", null);
            }
        }

        @Override
        public void OnPowerManagerActivate()
        {
        }

        @Override
        public void OnPowerManagerDeactivate()
        {
        }

        @Override
        public void OnKeyguardEnable()
        {
        }

        @Override
        public void OnKeyguardDisable()
        {
        }

        @Override
        public void OnNativeCallTerminated()
        {
        }

        @Override
        public void onForceCallUi()
        {
            // These two callbacks have no state parameter, so they read the current phone state
            // before asking for the call UI.
            if (mController.getPhoneCtrl().getEvents().getPhoneState() != IPhoneCtrlEvents.EPhoneState.eIdle)
            {
                showCallUi("CALL_ACT_ORIGIN_FORCE_CALL_UI", null);
            }
        }

        @Override
        public void onIncomingCallUiNeeded()
        {
            if (mController.getPhoneCtrl().getEvents().getPhoneState() != IPhoneCtrlEvents.EPhoneState.eIdle)
            {
                showCallUi("CALL_ACT_ORIGIN_INCOMING_NEED", null);
            }
        }

        @Override
        public void OnPktLossInfo(int fractionLost)
        {
        }

        @Override
        public void OnVQmonServerPostFinished(boolean aIsSuccess, Exception aException)
        {
        }

        @Override
        public void OnNewCommLog(ICommLog aCommLog)
        {
        }

        @Override
        public void OnGoodQualityProven()
        {
        }

        @Override
        public void onNoAudioFix(CallData aCallData,INetworkCtrlObserver.EConnType aConnType)
        {
        }

        @Override
        public void OnUIEventCallback(int aEvent, Object[] aParams)
        {
        }
        
    };

    /**
     * Starts the call activity when the new window manager or call heads are
     * enabled and a call is in progress.
     */
    private void showCallUi(final String aAction,
                            final Bundle aExtras)
    {
        // The call-head framework counts as on only when both FeatureCallHeads and UseCallHeads
        // are true. For example, UseNewWindowManager false, FeatureCallHeads true and UseCallHeads
        // false leads to the ignore branch.
        boolean isNewFramework = Controllers.get().settings.getBool(ESetting.FeatureCallHeads) &&
                                 Controllers.get().settings.getBool(ESetting.UseCallHeads);
        
        if (!Controllers.get().settings.getBool(ESetting.UseNewWindowManager) && (!isNewFramework))
        {
            Log.i(TAG, "Ignoring call UI request (using old framework)");
        }
        else
        {
            Intent lCallIntent = new Intent(mContext, CallActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context, not from an activity.
            lCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lCallIntent.setAction(aAction);
            
            // The phone state is read again at launch time. Both eIdle and eCallEnded suppress the
            // activity, whatever the caller saw earlier.
            final IPhoneCtrlEvents.EPhoneState lCurrentState = mController.getPhoneCtrl().getEvents().getPhoneState();
            if (lCurrentState == IPhoneCtrlEvents.EPhoneState.eIdle || lCurrentState == IPhoneCtrlEvents.EPhoneState.eCallEnded)
            {
                Log.w(TAG, "State is idle, not showing call activity.");
            }
            else
            {
                // aExtras is added to the intent as extras.
                if (aExtras != null)
                    lCallIntent.putExtras(aExtras);
                mContext.startActivity(lCallIntent);
                Log.i(TAG, "Starting call activity, action = " + aAction);
            }
        }
    }

    public boolean isValidInstallation()
	{
		return mIsValidInstallation;
	}

	/**
	 * Requires a non-null mController, because it is dereferenced before the try. The observers
	 * are detached and nulled first so that shutdown cannot trigger new call UI launches. A
	 * failing shutDown is only logged, and the finally block still stops the service.
	 */
	public void killService()
	{
		Log.d(TAG, "Stopping the Service");
        mServiceState = EServiceState.GETTING_KILLED;
        
        mController.getPhoneCtrl().getObservable().detachObserver(mPhoneObserver);
        mController.getCallHeadCtrl().getObservable().detachObserver(mCallHeadObserver);
        mPhoneObserver = null;
        mCallHeadObserver = null;
		try
		{
			mController.shutDown();
		}
		catch (Throwable e)
		{
			Log.e(TAG, "Unable to stop controller ", e);
		}
		finally
		{
			suicide();
		}
	}

	private void suicide()
	{
		Log.i(TAG, "Exiting");
		// After stopSelf the system destroys the service, unless it is still bound, which leads to
		// onDestroy and the process exit.
		this.stopSelf();
	}


	private void initializeGuiKeyMap()
	{
		GuiKeyMap lGuiKeyMap = new GuiKeyMap(this);
        ClientConfig.get().setGuiKeyMap(lGuiKeyMap);
	}

	/**
	 * @return the mServiceState
	 */
	public EServiceState getServiceState()
	{
		return mServiceState;
	}


	/**
	 * Only sets the flag; the alarm itself is set in onDestroy.
	 */
	public void scheduleAppForRestart()
	{
		mRestartAppAfterDeath = true;
	}

	/**
	 * Sets a one-shot RTC alarm 1000 ms from now that launches SplashScreenActivity in a new task.
	 * The request code is the hash of this class's simple name, so repeated calls map to the same
	 * PendingIntent slot.
	 */
	private void setAlarmToRestartApp()
	{
		Intent intent = new Intent(this, SplashScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, BriaVoipService.class.getSimpleName().hashCode(), intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
	}
}
