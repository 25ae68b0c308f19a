/*
 * Runs the app's main screen: onCreate defers to the splash activity or finishes when the service
 * is absent, being killed or asked to exit; otherwise it takes its UI controllers from the service
 * and builds either a coordinator screen or a ScreenManager layout, chosen by UseNewWindowManager.
 * initialize checks the trial and licence, attaches the activity to the controllers it observes
 * and starts the EULA and provisioning login. Intents go to _onIntent or to the coordinator's
 * handler, and each lifecycle step reports state to IUIController. Phone callbacks choose screens
 * and lock-screen flags, and exits pass through killActivityAndService, whose flag lets
 * doOnDestroyOperation stop the service.
 */
package com.lanvino.voip.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatDialog;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.BriaApplication;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.billing.BillingUtils;
import com.lanvino.common.controller.callhead.CallHeadData;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.gooddynamics.GoodEvent;
import com.lanvino.common.controller.gooddynamics.IGoodControllerObserver;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ELicenseVerificationError;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.BriaCallUriBundle;
import com.lanvino.common.controller.phone.DialingPauseBean;
import com.lanvino.common.controller.phone.PhoneController;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.customelements.internal.RemoteBitmapUtils;
import com.lanvino.common.customelements.internal.views.undo.UndoAction;
import com.lanvino.common.customelements.internal.views.undo.UndoActionHandler;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.mdm.gd.GoodLibraryWrapper;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.SoundManager;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.uiframework.internal.AbstractLifecycleActivity;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.CpcExceptionHandler;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.LogUtils;
import com.lanvino.common.util.NativeCrashManager;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.UtilsController;
import com.lanvino.common.util.Validator;
import com.lanvino.common.util.http.CookieUtils;
import com.lanvino.common.util.internal.Tracer;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.mdm.LanriLorUiFlowHelper;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.base.ScreenManager;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.dialogs.BriaAlertDialog;
import com.lanvino.voip.ui.helpers.CallSelectActivity;
import com.lanvino.voip.ui.helpers.WebViewActivity;
import com.lanvino.voip.ui.im.conversation.ImConversationScreen;
import com.lanvino.voip.ui.im.sms.ImSmsScreen;
import com.lanvino.voip.ui.navigation.screen.ENavigation;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreen;
import com.lanvino.voip.ui.phone.core.CallEndHandler;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.lanvino.voip.ui.provisioning.ProvisioningDialogManager;
import com.lanvino.voip.ui.v2.screens.coordinator.CoordinatorScreen;
import com.lanvino.voip.ui.v2.screens.utils.EScreenList;
import com.lanvino.voip.uicontroller.EActivityState;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.lanrilor.ILanriLorUiController;
import com.lanvino.voip.uicontroller.billing.BillingUiNotificationObserver;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlObserver;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.license.ILicenseUiCtrlObserver;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlActions;
import com.lanvino.voip.uicontroller.rcomm.provisioning.IRcsProvisioningUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiControllerObserver;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.uicontroller.tab.SimpleNotification;
import com.lanvino.voip.util.BriaSendLog;
import com.solmetro.gd.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.LocaleManager;
import net.hockeyapp.android.UpdateManager;

/**
 * The main activity. It initializes the UI and attaches itself as an observer of the UI controllers.
 */
public class MainActivity extends AbstractLifecycleActivity implements View.OnClickListener, View.OnTouchListener,
    PopupMenu.OnMenuItemClickListener, IAccountsUiCtrlObserver, IBuddyUICtrlObserver, ILicenseUiCtrlObserver, IPhoneUIObserver, IRcsProvisioningUICtrlObserver,
    ISettingsUiObserver, INotificationsUiControllerObserver
{
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request code passed with the Play Services error dialog in checkPlayServices. No case in
     * onActivityResult matches it, so such a result reaches the default branch there unless
     * billing consumes it first.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Upper bound on GCM registration attempts in registerGcmInBackground. With the delay doubling
     * after each failure, at most four sleeps happen, because the last failed attempt breaks out
     * without sleeping.
     */
    private static final int MAX_ATTEMPTS = 5;
    /** Initial delay of 2 seconds. */
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    /** Instance of Random, used for generating backoff values. */
    private static final Random RANDOM = new Random();

    /**
     * Application context set in onCreate just before GCM setup; the package lookups and the
     * background registration task read it.
     */
    private Context                           mContext;
    /**
     * GCM registration id. Empty means nothing is stored for the current versionCode, which starts
     * registerGcmInBackground; the background task writes it from its worker thread.
     */
    private String                            mRegId;
    private GoogleCloudMessaging              mGcm; // Added to support GCM (Google Cloud Messaging).

    private IController                                 mController;
    private BriaSendLog                                 mBSL;
    /**
     * Root of all UI controllers, taken from the running service in onCreate. Every controller
     * field below comes from it, so none of them is set when onCreate returns early.
     */
    private IUIController                               mUiController;
    private ISettingsUiCtrlActions                      mSettingsUICtrl;
    private IAccountsUiCtrlActions                      mAccountsUICtrl;
    private IProvisioningUiCtrlActions                  mProvisioningUICtrl;
    private IImageUICtrlActions                         mImageUiCtrl;
    /**
     * Set only when Utils.isLanriLorBuild() is true; each use in this class sits behind that same
     * check.
     */
    private ILanriLorUiController                       mLanriLorUiController;
    /**
     * Created and attached only when BillingUtils.isBillingAvailable() is true;
     * doOnDestroyOperation detaches and destroys it under the same check.
     */
    private BillingUiNotificationObserver               mBillingUiNotificationObserver;
    private UndoActionHandler                           mUndoHandler;

    /**
     * Non-null only on the classic layout path. When UseNewWindowManager is on it stays null and
     * mCoordinator drives the UI instead, which is why screen code here checks it for null.
     */
    private ScreenManager                               mScreenManager;

    /**
     * The single status or URL-handler alert. onNewStatusMessage and showUrlHandlerOptionsDialog
     * dismiss any earlier one before replacing it, and onResume puts a showing one back on top.
     */
    private Dialog                                      mAlertDialog;
    private ProvisioningDialogManager                   mProvisioningDialogMgr;

    private Dialog                                      mPushDialog;            // dialog to show when showing use push
    /**
     * Calling-mode chooser built by showRequestDialogGenband; onClick dismisses it and clears it
     * together with mCallingModeParams.
     */
    Dialog                                              mRequestDialog;
    private Dialog                                      mRcsProvisionUsrMsgDialog;
    private ViewGroup                                   mMainLayout;
    private ViewGroup                                   mActivityLayoutWrapper;
    /**
     * Root screen of the new window manager. It is set in onCreate when UseNewWindowManager is on,
     * and hidden and cleared in doOnDestroyOperation.
     */
    private CoordinatorScreen                           mCoordinator;

    /**
     * Read by isWholeScreenDarkened; onKeyDown uses it to send volume keys straight to the audio
     * stream.
     */
    private boolean                                     mIsScreenDarkened;
    private View                                        mDarkeningView;
    /**
     * Screen-off receiver registered at the end of onCreate and unregistered in
     * doOnDestroyOperation. It stays null when onCreate returned early, so no unregister is
     * attempted then.
     */
    private BroadcastReceiver                           mReceiver;
    private AlertDialog                                 mEulaDialog;
    /**
     * Non-null while a grab-call prompt exists. displayGrabCallPrompt builds no second prompt
     * until a button or dismissGrabCallPrompt sets this back to null.
     */
    private Dialog                                      mGrabCallPromptDialog;
    private IUIBaseType.StatusBar                       mStatusBarUICBase;

    /**
     * Screen to return to after a call ends. setScreenInIdleState prefers it over
     * mBaseScreenBeforeCall and clears both.
     */
    private BaseScreen                                  mBaseScreenInCall;
    /**
     * Details screen that was showing when a call began ringing. onPhoneStatusChanged records it
     * only if it was outside the Phone screen group, and the widget tab intents clear it.
     */
    private BaseScreen                                  mBaseScreenBeforeCall;
    /**
     * Last phone UI state seen. showPhoneScreens compares against it so the call screen is not
     * shown again for the same in-call state, and ScreenOffReceiver uses it to decide whether to
     * mute the ringtone.
     */
    private IPhoneUIEvents.EPhoneUIState                mOldPhoneState;

    /**
     * Created and attached in onStart and detached in doOnStopOperation, only when
     * Utils.isGoodDynamicsBuild() is true.
     */
    private GoodObserver                                mGoodObserver;

    /**
     * Made while the activity object is built on the main thread, so its posts run there. It
     * carries the deferred-call timeout and the onboarding login delay.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending five-second timeout for a deferred call, kept so that a newer call intent can cancel
     * it before posting its own.
     */
    private ClearCallIntentHandler mClearCallIntentHandler = null;

    /*
     * Guards mActionCall.
     */
    private final Object mActionCallLock = new Object();
    /*
     * Call intent kept so the call can be repeated once an account gets registered.
     */
    private Intent mActionCall = null;

    /**
     * Set by killActivityAndService just before finish(). doOnDestroyOperation then kills the
     * service after its own teardown, so this kind of exit stops the service as well.
     */
    private boolean                                mKillServiceOnDestroy = false;

    /**
     * Filled lazily in showRequestDialogGenband. onClick dismisses the chooser through it only
     * when it is non-null.
     */
    IDialogUiCtrlActions mDialogUICtrl;
    /**
     * Arguments for callWithCallingMode passed in through onUIEventCallback. Indices 0 to 2 are
     * cast to String and 3 to 5 to Boolean, so callers must pass at least six elements in that
     * shape.
     */
    Object[] mCallingModeParams = null;
    /**
     * Wait dialog shown after calling modes 100 and 101 succeed. onNewStatusMessage dismisses it
     * before it handles any new message.
     */
    private AlertDialog mGBAlertDialog = null;

    /**
     * Menu from the last onPrepareOptionsMenu, kept so it can be closed on stop, in
     * closeOptionsMenu and on a repeated menu key.
     */
    private Menu        mLastOptionsMenu = null;

    private LanriLorUiFlowHelper mLanriLorUiFlowHelper;
    /**
     * Action of the last intent handled by _onIntent, which clears the intent's own action.
     * onStart falls back to it when getIntent() no longer carries an action, then resets it.
     */
    private String mLastAction;

    @Override
    public void onCreate(Bundle icicle)
    {
        // The no-title feature must be requested before any content view is set; the platform
        // rejects the request after that.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        UtilsController.init(getApplicationContext(), false);
        LocalString.setContext(getApplicationContext());
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " onCreate()");
        Log.d(TAG, "Reference == " + this);

        LocaleManager.initialize(this);

        if (Utils.isGoodDynamicsBuild()) {
            GoodLibraryWrapper.startGdFragment(this);
        }

        Intent intent = getIntent();
        String intentSource = intent.getStringExtra("EXTRA_INTENT_SOURCE");
        Log.d(TAG, "MainActivity::onCreate(), intent=" + intent + " intentSource=" + intentSource + " intentFlags="
                + Integer.toHexString(getIntent().getFlags()) + " ; intentAction==" + intent.getAction());

        // Two extras end startup early below: DOZE_MODE_EXIT shuts the app down, and
        // DOZE_MODE_SETTINGS holds an intent action to open in place of the UI.
        boolean bDozeModeFinish = intent.getBooleanExtra("DOZE_MODE_EXIT", false);
        boolean bDozeModeSettings = (intent.getStringExtra("DOZE_MODE_SETTINGS")!=null)? true:false;

        // The early exits below run in order, and each one finishes before any controller field is
        // set. The null checks in doOnStopOperation and doOnDestroyOperation are what let those
        // runs tear down without failing.
        BriaVoipService service = BriaVoipService.Instance();
        // Without the service, the launch intent is rewritten for the splash activity, which
        // starts the service. Call, dial, view and widget tab actions carry over.
        if (service == null)
        {
            Log.e(TAG, "MainActivity::onCreate() called when BriaVoipService is not initialized !");
            Intent intentToSplash = propagateIntentToSplashActivity(intent);
            Log.d(TAG, "intent to be propagated=" + intentToSplash);
            startActivity(intentToSplash);
            finish();
            return;
        }
        else if(service.getServiceState() == BriaVoipService.EServiceState.GETTING_KILLED)
        {
            service.scheduleAppForRestart();
            finish();
            return;
        }
        else if(bDozeModeFinish)
        {
            killActivityAndService();
            finish();
            return;
        }
        else if(bDozeModeSettings)
        {
            Intent intentSettings = new Intent(intent.getStringExtra("DOZE_MODE_SETTINGS"));
            startActivity(intentSettings);
            finish();
            return;
        }

        // Initialize the Cookie Sync Manager
        CookieSyncManager.createInstance(getApplicationContext());
        CookieUtils.createCookieManager(getApplicationContext());

        mUiController = service.getUiController();
        mController = service.GetController();

        // Each controller base hands out its action interface through getUICtrlEvents. They are
        // cached once here and used for the rest of the activity's life.
        mSettingsUICtrl = mUiController.getSettingsUICBase().getUICtrlEvents();
        mAccountsUICtrl = mUiController.getAccountsUICBase().getUICtrlEvents();
        mProvisioningUICtrl = mUiController.getProvisioningUICBase().getUICtrlEvents();
        mImageUiCtrl = mUiController.getImageUICBase().getUICtrlEvents();
        // Seeded from the current phone state so the first onPhoneStatusChanged can tell whether
        // the state really changed.
        mOldPhoneState = mUiController.getPhoneUICBase().getState();

        if(Utils.isLanriLorBuild()) {
            mLanriLorUiFlowHelper = new LanriLorUiFlowHelper(this, mUiController);
            mLanriLorUiController = mUiController.getLanriLorUICBase().getUICtrlEvents();
        }

        // Created is reported with a null activity. The reference is handed out only from onStart
        // on, and withdrawn again on pause, stop and destroy.
        mUiController.setMainActivityState(EActivityState.Created);
        mUiController.setMainActivity(null);

        mContext = getApplicationContext();
        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        // Do this if Push Notifications feature were enabled in settings.
        if (mSettingsUICtrl.getBool(ESetting.FeaturePush)) {
            // GCM is set up only when push is enabled and Play Services is usable. An empty stored
            // id starts registration on a background task, so onCreate does not wait on the
            // network.
            if (checkPlayServices()) {
                mGcm = GoogleCloudMessaging.getInstance(this);
                mRegId = getGcmRegistrationId();

                // An empty string, not null, marks a missing id here, so the stored lookup must
                // return a non-null string.
                if (mRegId.isEmpty()) {
                    registerGcmInBackground();
                } else {
                    Log.d(TAG, "GCM registration ID is present");
                }
            }
        }

        // Forces a contact list resort on creation even when the system order settings have not
        // changed.
        initDeviceContactOrder(true);

        // The wrapper becomes the content view for both UI paths; the coordinator or the classic
        // main layout is then placed inside it.
        mActivityLayoutWrapper  = (ViewGroup)View.inflate(this, R.layout.activity_layout_wrapper, null);
        setContentView(mActivityLayoutWrapper);
        UiManager.get().setContentView((ViewGroup)findViewById(android.R.id.content));
        UiManager.get().onActivityCreate(this, new Handler());

        // Picks the UI engine: the coordinator screen from UiManager, or the classic inflated
        // layout driven by ScreenManager. Only one of mCoordinator and mScreenManager is set
        // afterwards.
        if (mSettingsUICtrl.getBool(ESetting.UseNewWindowManager)) {

            mCoordinator = (CoordinatorScreen) UiManager.get()
                    .create(EScreenList.CoordinatorScreen);
            UiManager.get().setCoordinator(mCoordinator);
            // The ORIGIN entry tags where this show request came from; useBundle attaches the
            // bundle to the show call that follows.
            Bundle coordinatorBundle = new Bundle(1);
            coordinatorBundle.putString("ORIGIN", "MainActivity#onCreate()-coordinator");


            mCoordinator = (CoordinatorScreen) UiManager.get().useBundle(coordinatorBundle).show(mCoordinator, mActivityLayoutWrapper);
        } else {
            // The tab position decides between two main layouts. Both must contain
            // main_dark_overlay, which is looked up right after.
            int mainLayoutId = mSettingsUICtrl.getBool(ESetting.FeatureTabsOnBottom)
                    ? R.layout.main_activity_new
                    : R.layout.main_activity_new_tabs_top;
            mMainLayout = (ViewGroup) View.inflate(this, mainLayoutId, null);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActivityLayoutWrapper.addView(mMainLayout, param);
            mScreenManager = new ScreenManager(MainActivity.this);
            mScreenManager.onActivityCreated();
            mDarkeningView = findViewById(R.id.main_dark_overlay);
            mDarkeningView.setClickable(true);
        }

        // The undo bar is found through the content view, so it is found on either UI path.
        mUndoHandler = new UndoActionHandler((UndoAction) findViewById(android.R.id.content).findViewById(R.id.activity_undo_action));
        // On the coordinator path the launch intent goes to the coordinator's intent handler. The
        // classic path handles it later, in initialize(), through _onIntent.
        if (mScreenManager == null) {
            boolean intentHandled = false;

            if (mCoordinator.getIntentHandler() != null) intentHandled = mCoordinator.getIntentHandler().handle(intent);
            Log.i(TAG, "Intent " + (intentHandled ? "" : "not ") + "handled");
        }

        // initialize runs after the layout exists because it may show screens, dialogs and the
        // EULA.
        initialize(mUiController);

        // When the data leakage policy is enforced in these builds, social media sharing is
        // switched off in the settings.
        if (Utils.isGoodDynamicsBuild() && MdmUtils.isDataLeakagePolicyEnforced()) {
            mSettingsUICtrl.set(ESetting.FeatureSocialMediaShare, false);
        }

        // Register screen off receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Registered last, and only SCREEN_OFF is in the filter.
        mReceiver = new ScreenOffReceiver();
        registerReceiver(mReceiver, filter);
    }

    @SuppressLint("NewApi") 
    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " onStart()");
        Log.d(TAG, "Reference == " + this);

        mUiController.setMainActivityState(EActivityState.Started);
        mUiController.setMainActivity(this);

        // Everything in this block needs the classic ScreenManager. With the coordinator only
        // UiManager.onActivityStart and the build-specific steps below run.
        if(mScreenManager != null) {
            mScreenManager.onActivityStarted();
            // mProvisioningDialogMgr is created at the very start of initialize, before the trial
            // check can return, so it is non-null here.
            mProvisioningDialogMgr.onMainActStart();

            // _onIntent has already cleared the action of any intent it handled, so a null action
            // here means mLastAction holds the real one.
            String sAction = null;
            if (getIntent().getAction() != null)
                sAction = getIntent().getAction();
            else
                sAction = mLastAction;

            Log.d(TAG, "Real intent action while creating is: " + sAction);

            // MAIN is recorded as started when no last activity exists or it was the splash, or
            // for any other non-MAIN activity unless this start is for an incoming call. Example:
            // a non-MAIN, non-splash last activity with action INTENT_ACTION_INCOMING_CALL leaves
            // the record unchanged.
            Pair lastActivityPair = mUiController.getLastActivity();
            boolean bLastActIsSplashOrNone = lastActivityPair == null
                    || lastActivityPair.first == IUIController.EBriaActivity.SPLASH;
            boolean bLastActIsNotMainAct = lastActivityPair != null
                    && lastActivityPair.first != IUIController.EBriaActivity.MAIN;

            boolean bIncomingCall = false;
            if ("INTENT_ACTION_INCOMING_CALL".equals(sAction)) {
                bIncomingCall = true;
            }
            
            if (bLastActIsSplashOrNone) {
                mUiController.setStartedActivity(IUIController.EBriaActivity.MAIN, getIntent().getAction());
            } else if(bLastActIsNotMainAct && !bIncomingCall) {
                mUiController.setStartedActivity(IUIController.EBriaActivity.MAIN, getIntent().getAction());
            }
            Log.d(TAG, "onStart: incomingCall = " + bIncomingCall);
            if (bIncomingCall) {
                Log.d(TAG, "onStart: unlockScreen");
                // For an incoming call, window flags let the activity show over the lock screen
                // and turn the display on.
                unlockScreen();
            }

            // Cleared so that a later start without an action does not replay this one.
            mLastAction = null;

            if(mSettingsUICtrl.getBool(ESetting.EulaAccepted) && Utils.isLanriLorBuild()) {
                mLanriLorUiController.queryRootStatus();
            }

            // From Lollipop on, the status bar takes a darker shade of the ColorNavBar colour. The
            // recents entry gets the app name, the alert icon tinted with the contrasting colour,
            // and ColorNavBar as its primary colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                int brandColor = Coloring.get().decodeColor(mSettingsUICtrl.getStr(ESetting.ColorNavBar));
                int darkerColor = Coloring.get().darkenColor(brandColor);

                getWindow().setStatusBarColor(darkerColor);
                String title = getString(R.string.app_name);

                int color = Coloring.get().decodeColor(mSettingsUICtrl.getStr(ESetting.ColorNavBar));
                color = Coloring.get().getContrastColor(color);
                Drawable icon = getResources().getDrawable(R.drawable.icon_alert_dialog);
                icon = Coloring.get().colorDrawable(icon, color);

                // The tinted icon_alert_dialog must be a BitmapDrawable, because TaskDescription
                // takes a Bitmap.
                Bitmap iconBitmap = ((BitmapDrawable)icon).getBitmap();
                int colorPrimary = Coloring.get().decodeColor(mSettingsUICtrl.getStr(ESetting.ColorNavBar));

                setTaskDescription(new ActivityManager.TaskDescription(title, iconBitmap, colorPrimary));

            }
        }

        UiManager.get().onActivityStart(this);

        if (Utils.isLanriLorBuild()){
            mLanriLorUiFlowHelper.onStart(this);
        }

        // A new observer is made on each start and detached in doOnStopOperation, so attach and
        // detach stay paired per start.
        if (Utils.isGoodDynamicsBuild())
        {
            mGoodObserver = new GoodObserver();
            Observables.get().gooddynamics.attachObserver(mGoodObserver);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " onResume()");
        Log.d(TAG, "Reference == " + this);

        // Marks this as the application's current activity. The pause, stop and destroy hooks
        // clear it only if it is still this one.
        BriaApplication.setCurrentActivity(this);

        if (mScreenManager != null) {
            BaseScreen mCurrentScreen = mScreenManager.getScreen(EScreenContainer.DetailsScreen);
            // The call screen is told it is visible again, the counterpart of onBecameBackground
            // in onPause.
            if (mCurrentScreen instanceof UnifiedCallScreen) {
                ((UnifiedCallScreen) mCurrentScreen).onBecameForeground();
            }
        }

        mUiController.setMainActivityState(EActivityState.Running);
        mUiController.setMainActivity(this);

        // Not forced here: the contact list is resorted only if the system display or sort order
        // changed while the activity was away.
        initDeviceContactOrder(false);
        displayGrabCallPrompt();

        // An alert left showing is hidden and shown again, so it comes back above anything shown
        // in the meantime.
        alertDialogBringToFront();
        mUiController.apkGoesToForeground();
        getUIController().getPhoneUICBase().getUICtrlEvents().regEventLogout();

        // With the crash reporter on, pending Java stack traces are uploaded without asking, and
        // native dump files are handled with the configured public id.
        if(mSettingsUICtrl.getBool(ESetting.FeatureHockeyApp)) {
            if (CrashManager.hasStackTraces(new WeakReference<Context>(getApplicationContext())) > 0)
                CrashManager.execute(this, new CrashManagerListener() {
                    @Override
                    public boolean shouldAutoUploadCrashes() {
                        Log.d(TAG, "shouldAutoUploadCrashes() called");
                        return true;
                    }
                });

            NativeCrashManager.handleDumpFiles(this, mSettingsUICtrl.getStr(ESetting.HockeyAppPublicId));
        }

        // The provisioning login options dialog needs both settings, plus either an accepted EULA
        // or a trial base licence. With provisioning disabled, a provisioning login is started
        // before the dialog.
        if (mSettingsUICtrl.getBool(ESetting.FeatureProvisioningLoginOptions) && mSettingsUICtrl.getBool(ESetting.ShowProvisioningLoginOptionsDialog))
        {
            if(mSettingsUICtrl.getBool(ESetting.EulaAccepted) || LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial) {
                if(mProvisioningDialogMgr != null) {
                    if (!mSettingsUICtrl.getBool(ESetting.FeatureProvisioning)) {
                        mProvisioningDialogMgr.doProvisioningLogin();
                    }
                    mProvisioningDialogMgr.showProvisioningLoginOptionsDialog();
                }
            }
        }

        SimpleNotification notificationsToShow = mUiController.getNotificationsToShow();
        if(notificationsToShow != null) {
            mUiController.showNotification(0, notificationsToShow);
        }

        // Repeated on every resume; the result is ignored here, so only the Play Services error
        // dialog can come of it.
        if (mSettingsUICtrl.getBool(ESetting.FeaturePush)) {
            checkPlayServices();
        }

        // After 300 ms, if the details screen is the IM conversation, the last IM session is
        // marked read. Any exception, such as a missing details screen, is only logged.
        if (mScreenManager != null) {
            Threading.executeOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        EScreen currentScreen = mScreenManager.getScreen(EScreenContainer.DetailsScreen).getScreen();
                        if (currentScreen == EScreen.ImConversationScreen) {
                            ImSession session = mUiController.getImUICBase().getUICtrlEvents().getLastIMSession();
                            mUiController.getImUICBase().getUICtrlEvents().markImSessionAsRead(session);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onResume error - mark im session as read error");
                    }
                }
            }, 300);
        }
        UiManager.get().onActivityResume(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " onRestart()");
        Log.d(TAG, "Reference == " + this);
        mUiController.setMainActivityState(EActivityState.Restarted);
        mUiController.setMainActivity(this);
        UiManager.get().onActivityRestart(this);
    }

    @Override
    protected void onPause()
    {
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " onPause()");
        Log.d(TAG, "Reference == " + this);
        deleteActivityInApplication();

        if (mScreenManager != null) {
            BaseScreen screen = mScreenManager.getScreen(EScreenContainer.DetailsScreen);
            if (screen instanceof UnifiedCallScreen) {
                UnifiedCallScreen callScreen = (UnifiedCallScreen) screen;
                callScreen.onBecameBackground();
            }
        }

        // The UI controller learns that the app is in the background and that no main activity is
        // visible.
        mUiController.apkGoesToBackground(false);
        mUiController.setMainActivityState(EActivityState.Paused);
        mUiController.setMainActivity(null);

        if(mBSL != null)
            mBSL.activityPaused();

        if (mSettingsUICtrl.getBool(ESetting.UseNewWindowManager)) {
            UiManager.get().onActivityPause(this, isFinishing());
        }

        super.onPause();

        // The update manager is registered in initialize only for trial licences with the crash
        // reporter on, so it is unregistered under those two tests.
        if(mSettingsUICtrl != null) {
            boolean bHockeyAppEnabled = mSettingsUICtrl.getBool(ESetting.FeatureHockeyApp);
            boolean bTrialLicense = (LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial);

            if(bHockeyAppEnabled && bTrialLicense) {
                UpdateManager.unregister();
            }
        }

        // The login options dialog is dismissed on pause; onResume shows it again if the settings
        // still call for it.
        if(mProvisioningDialogMgr != null && mProvisioningDialogMgr.getProvisioningLoginOptionsDialog() != null) {
            mProvisioningDialogMgr.getProvisioningLoginOptionsDialog().dismiss();
        }

        if(Utils.isLanriLorBuild()) {
            mLanriLorUiFlowHelper.onPause();
        }

    }

    @Override
    public void doOnStopOperation()
    {
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " doOnStopOperation()");
        deleteActivityInApplication();

        if (mLastOptionsMenu != null) {
            mLastOptionsMenu.close();
        }
        // mUiController is null when onCreate exited early, and all controller work is then
        // skipped.
        if(mUiController != null){

            mUiController.setMainActivityState(EActivityState.Stopped);
            mUiController.setMainActivity(null);

            if(mScreenManager != null) {
                mScreenManager.onActivityStopped();
            }
            if(mUiController.getSmsSyncUICBase() != null){
                mUiController.getSmsSyncUICBase().getUICtrlEvents().onMainActStopped();
            }
            // When the account template screen is to be skipped, the details screen is removed on
            // stop and the flag reset, so the next start does not show that screen.
            if (mScreenManager != null) {
                if (mUiController.getMoreTabUICBase().getUICtrlEvents().getSkipAccTemplateScreen()){
                    mScreenManager.removeScreen(EScreenContainer.DetailsScreen, false);
                    mUiController.getMoreTabUICBase().getUICtrlEvents().setSkipAccTemplateScreen(false);
                }
            }
        }

        if(mBSL != null)
            mBSL.activityStopped();

        // Detaches the observer attached in onStart, under the same build check.
        if (Utils.isGoodDynamicsBuild()) {
            Observables.get().gooddynamics.detachObserver(mGoodObserver);
        }

        if(mSettingsUICtrl != null && mSettingsUICtrl.getBool(ESetting.UseNewWindowManager)) {
            UiManager.get().onActivityStop(this, isFinishing());
        }

    }

    @Override
    protected void onStop()
    {
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " onStop()");
        Log.d(TAG, "Reference == " + this + " stopInvoked == " + stopInvoked);

        super.onStop();
    }

    @Override
    public void doOnDestroyOperation() {
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " doOnDestroyOperation()");
        Log.d(TAG, "Reference == " + this + " stopInvoked == " + stopInvoked);
        deleteActivityInApplication();

        //cleanup
        if(Utils.isLanriLorBuild()) {
            mLanriLorUiFlowHelper.onDestroy();
        }

        if(mUndoHandler != null) {
            mUndoHandler.onDestroy();
        }

        // Once UiManager is destroyed, the coordinator is left alone.
        if (!UiManager.isDestroyed()) {
            if (mSettingsUICtrl != null && mSettingsUICtrl.getBool(ESetting.UseNewWindowManager)) {
                UiManager.get().onActivityDestroy(this, isFinishing());

                // The coordinator is hidden out of the wrapper; then the wrapper, the UiManager
                // coordinator slot and mCoordinator are all cleared.
                if (mActivityLayoutWrapper != null) {

                    if (ClientConfig.get().isDebugMode()) android.util.Log.d(TAG, "Screen hiding");
                    if (mCoordinator != null) {
                        UiManager.get().synchronousHide(mCoordinator, mActivityLayoutWrapper);
                    }
                }
                mActivityLayoutWrapper = null;
                UiManager.get().setCoordinator(null);
                mCoordinator = null;
            }
        }

        // The observers attached in initialize are detached here under the same feature checks, so
        // the controllers stop calling into this activity.
        if (mUiController != null){

            mUiController.apkGoesToBackground(false);
            mUiController.setMainActivityState(EActivityState.Destroyed);
            mUiController.setMainActivity(null);

            mUiController.getPhoneUICBase().getObservable().detachObserver(this);
            mUiController.getBuddyUICBase().getObservable().detachObserver(this);

            mSettingsUICtrl.detachObserver(this);

            if (BillingUtils.isBillingAvailable()) {
                mUiController.getBillingUICBase()
                        .getObservable()
                        .detachObserver(mBillingUiNotificationObserver);
                mBillingUiNotificationObserver.destroy();
            }

            if(mStatusBarUICBase != null)
                mStatusBarUICBase.getObservable().detachObserver(this);

            if (mSettingsUICtrl.getBool(ESetting.FeatureRCS)) {
                mUiController.getRcsProvisioningUICBase().getObservable().detachObserver(this);
            }

            mUiController.getLicenseUICBase().getObservable().detachObserver(this);

            if(mScreenManager != null) {
                mScreenManager.onActivityDestroyed();
            }
            if(mProvisioningDialogMgr != null) {
                mProvisioningDialogMgr.destroy();
            }
        }

        // The service is killed only after the rest of this activity's teardown has run.
        if(mKillServiceOnDestroy)
        {
            Log.d(TAG, "onDestroy() - killing service!");
            BriaVoipService service = BriaVoipService.Instance();
            if(service != null)
            {
                service.killService();
            }
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged so destroy still completes.
        if(mReceiver!=null){
            try {
                unregisterReceiver(mReceiver);
            }catch (IllegalArgumentException e){
                Log.w(TAG, "Failed to unregister broadcast receiver: " + mReceiver);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "Reference " + Integer.toHexString(hashCode()) + " onDestroy()");
        Log.d(TAG, "Reference == " + this + " destroyInvoked == " + destroyInvoked);

        super.onDestroy();
    }

    /**
     * Adds window flags that show the activity over the keyguard, dismiss it, turn the screen on
     * and keep it on. lockScreen clears the same four flags.
     */
    private void unlockScreen()
    {
        Log.d(TAG, "unlockScreen()");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void lockScreen()
    {
        Log.d(TAG, "lockScreen()");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     *
     * @return true if Google Play Services is available.
     */
    private boolean checkPlayServices()
    {
        // A recoverable error shows the Play Services dialog, and any failure to show it is
        // logged. Every non-success result returns false, so GCM setup is skipped.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                try
                {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Failed to show Play Services error resolution dialog: ", e);
                }
            }
            else
            {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getGcmRegistrationId()
    {
        // The stored id is looked up by this package's versionCode, so after an app update the
        // lookup uses a new key.
        PackageInfo packageInfo;
        try
        {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }

        return mUiController.getPushUICBase().getUICtrlEvents().getGcmRegistrationId(packageInfo.versionCode);
    }

    /**
     * Stores mRegId under the current versionCode, the same key getGcmRegistrationId reads. It is
     * called from the background registration thread.
     */
    private void saveGcmRegistrationId()
    {
        PackageInfo packageInfo;
        try
        {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }

        mUiController.getPushUICBase().getUICtrlEvents().saveGcmRegistrationId(mRegId, packageInfo.versionCode);
    }

    private void registerGcmInBackground()
    {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                // The first delay is 2000 ms plus a random 0 to 999 ms, chosen once per task. With
                // 2500 ms, failures on attempts 1 to 4 sleep 2500, 5000, 10000 and 20000 ms, and a
                // fifth failure breaks out at once, so the longest run sleeps 37500 ms.
                long backoff = BACKOFF_MILLI_SECONDS + RANDOM.nextInt(1000);

                String msg = "";
                for (int i = 1 ; i <= MAX_ATTEMPTS ; i++)
                {
                    Log.d(TAG, "Attempt #" + i + " to register to GCM");
                    try {

                        // If onCreate did not obtain the client, it is fetched here with the
                        // application context.
                        if(mGcm == null)
                            mGcm = GoogleCloudMessaging.getInstance(mContext);

                        // An empty project id ends the task at once with an empty message; no
                        // attempt is counted or retried.
                        String projectId = mSettingsUICtrl.getStr(ESetting.PushGcmProjectId);
                        if(TextUtils.isEmpty(projectId)){
                            Log.e(TAG, "PushGcmProjectId is empty!");
                            return msg;
                        }

                        mRegId = mGcm.register(projectId);
                        msg = "Device registered to GCM";

                        // Persist the regID - no need to register again.
                        if(!mRegId.isEmpty()) {
                            // A non-empty id is stored and ends the task. An empty id falls
                            // through to the next attempt with no sleep, keeping the success
                            // message.
                            saveGcmRegistrationId();
                            return msg;
                        }

                    } catch (IOException ex) {
                        Log.e(TAG, "Failed to register to GCM on attempt " + i, ex);
                        msg = "Error :" + ex.getMessage();
                        if (i == MAX_ATTEMPTS) {
                            break;
                        }
                        try {
                            Thread.sleep(backoff);
                        } catch (InterruptedException e1) {
                            Thread.currentThread().interrupt();
                        }
                        // increase backoff exponentially
                        backoff *= 2;
                    }
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg)
            {
                // Runs on the main thread and only logs the outcome message.
                Log.d(TAG, msg);
            }
        }.execute(null, null, null);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        LogUtils.logMemoryInfo();

        Log.d(TAG, "Low memory - clearing overhead");
    }

    public Menu getLastOptionsMenu() {
        return mLastOptionsMenu;
    }

    /**
     * Schedules MainActivity to start after delay ms through AlarmManager, then exits through
     * doExitOperation. The request code comes from the class name's hash, so repeated restarts
     * reuse one PendingIntent slot. Example: restartApp(3000) fires about three seconds later,
     * even if doExitOperation only shows the push dialog.
     */
    private void restartApp(int delay) {
        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent restartIntent = new Intent(this, MainActivity.class);

        PendingIntent intent = PendingIntent.getActivity(this, MainActivity.class.getSimpleName().hashCode(), restartIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + delay, intent);
        doExitOperation();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Controllers and ClientConfig are touched first; if either throws, false is returned and
        // no menu is shown.
        try {
            Controllers.get();
            ClientConfig.get();
        } catch (Exception e) {
            Log.fail(TAG, "Strange case, Controllers or ClientConfig are null..", e);
            return false;
        }

        mLastOptionsMenu = menu;
        // Cleared and rebuilt on every preparation, so the items reflect the current settings each
        // time the menu opens.
        menu.clear();

        EGuiVisibility LogoutVisibility = ClientConfig.get().getGuiVisibility("ProvisionLogout");

        // Logout starts from the ProvisionLogout GUI key, shown when Enabled or Readonly. With
        // login options on, provisioning on forces it shown and provisioning off forces it hidden;
        // ShowLogOutOnSettingsAndSystemMenu then forces it shown. Example: key Hidden,
        // provisioning on and login options on gives true.
        boolean cfgShowLogout = (LogoutVisibility == EGuiVisibility.Enabled || LogoutVisibility == EGuiVisibility.Readonly);

        if(mSettingsUICtrl.getBool(ESetting.FeatureProvisioning) && mSettingsUICtrl.getBool(ESetting.FeatureProvisioningLoginOptions)) {
            cfgShowLogout = true;
        } else if(!mSettingsUICtrl.getBool(ESetting.FeatureProvisioning) && mSettingsUICtrl.getBool(ESetting.FeatureProvisioningLoginOptions)) {
            cfgShowLogout = false;
        }

        cfgShowLogout = (mSettingsUICtrl.getBool(ESetting.ShowLogOutOnSettingsAndSystemMenu)) ? true : cfgShowLogout;

        // Logout
        if (cfgShowLogout) {
            menu.add(0, R.id.miSignOut, 0, getString(R.string.tLogoutButton))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // Exit
        menu.add(0, R.id.miExit, 0x20000, getString(R.string.tExitMenuItem)).setIcon(R.drawable.menu_close_clear_cancel)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // Strict mode
        if (ClientConfig.get().isDebugMode()) {
            // In debug mode one entry toggles StrictMode, labelled for the change it will make.
            if (ClientConfig.get().isStrictMode()) {
                // Support for turning off StrictMode
                menu.add(1, R.id.miStrictMode, 9, R.string.tStrictModeOff).
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else{
                menu.add(1, R.id.miStrictMode, 9, R.string.tStrictModeOn).
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        } else {
            menu.removeItem(R.id.miStrictMode);
        }

        boolean bPushFeature = mSettingsUICtrl.getBool(ESetting.FeaturePush);

        // Restart is offered only in debug mode with push off.
        if (ClientConfig.get().isDebugMode()  && !bPushFeature) {
            menu.add(1, R.id.miRestartApp, 10, R.string.tRestartApp).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.removeItem(R.id.miRestartApp);
        }

        // Restart-and-clear appears only with runtime branding while provisioning is logged in.
        boolean cfgHide = mSettingsUICtrl.getBool(ESetting.FeatureRuntimeBranding);
        boolean provLoggedIn = mProvisioningUICtrl.getLoginState() == EProvisioningLoginState.LoggedIn;

        if (cfgHide && provLoggedIn) {
            menu.add(1, R.id.miClearLogin, 15, R.string.tRestartAndClear).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.removeItem(R.id.miClearLogin);
        }

        // Uninstall for all users is offered only in debug mode.
        if (ClientConfig.get().isDebugMode()) {
            menu.add(1, R.id.miUninstallApp, 20, R.string.tUninstallForAllUsers).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.removeItem(R.id.miUninstallApp);
        }

        // ScreenManager adds its screen-specific items last, after the activity's own.
        if (mScreenManager != null) {
            mScreenManager.onPrepareOptionsMenu(menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Popup menu clicks share the options-menu dispatch.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean itemHandled = true;

        // restartApp sets the alarm and starts the exit before the data wipe runs.
        if(item.getItemId() == R.id.miClearLogin) {
            Log.i(TAG, "Clearing login and restarting!");
            restartApp(3000);
            MdmUtils.wipeAllDataWithPackageManager();
        } else if(item.getItemId() == R.id.miRestartApp) {
            Log.i(TAG, "Restarting app!");
            restartApp(3000);
        } else if (item.getItemId() == R.id.miStrictMode) {
            // Enabling StrictMode needs the list of allowed activity classes; outside debug mode
            // this item only refreshes the menu.
            if (ClientConfig.get().isDebugMode()) {
                if (!ClientConfig.get().isStrictMode()) {
                    Log.i(TAG, "Strict mode turning on");
                    // Strict mode needs to tell which activities allowed
                    ClientConfig.get().enableStrictMode((Class<? extends android.app.Activity>[]) new Class<?>[] {
                            MainActivity.class,
                            SplashScreenActivity.class,
                            CallSelectActivity.class,
                            WebViewActivity.getIntentClass()});
                } else {
                    Log.i(TAG, "Strict mode turning off");
                    ClientConfig.get().disableStrictMode();
                }
            }
            // Rebuilds the menu so the toggle's label matches the new mode.
            invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.miExit) {
            Log.i(TAG, "Exiting from #onOptionsItemSelected()");
            AlertDialog popupAlert = new AlertDialog.Builder(this).setCancelable(true)
                    .setPositiveButton(R.string.tExitMenuItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doExitOperation();
                        }
                    })
                    .setNegativeButton(R.string.tCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(R.string.tExitWarningMessage)
                    .setTitle(R.string.tWarning)
                    .create();

            // Confirmation is asked only while calls exist; with no calls the exit starts straight
            // away.
            if (getUIController().getPhoneUICBase().getUICtrlEvents().getCallCount() > 0) {
                getUIController().getDialogUICBase().getUICtrlEvents().show(popupAlert, true);
            } else {
                doExitOperation();
            }

        } else if (item.getItemId()==R.id.miSignOut) {
            Log.i(TAG, "Signing out");
            ISettingsUiCtrlActions settingsUiController = getUIController().getSettingsUICBase().getUICtrlEvents();
            // Provisioning-once turns provisioning back on, so the logout below reaches the
            // provisioning controller.
            if(settingsUiController.getBool(ESetting.FeatureProvisioningOnce)) {
                settingsUiController.set(ESetting.FeatureProvisioning, true);
            }
            if (settingsUiController.getBool(ESetting.FeatureProvisioning))
            {
                // When configured, the stored provisioning password is blanked in one committed
                // transaction before logging out.
                if(settingsUiController.getBool(ESetting.FeatureClearPasswordOnProvLogout)) {
                    SettingsCtrl.SettingsUpdateTransaction sut = settingsUiController.startUpdateTransaction();
                    // clears provisioningPassword
                    sut.set(ESetting.ProvisioningPassword, "");
                    sut.commitUpdates();
                }
                getUIController().getProvisioningUICBase().getUICtrlEvents().logOut();
            }
            // Sign out returns false, so the framework treats the item as not consumed.
            itemHandled = false;
        } else if (item.getItemId() == R.id.miUninstallApp) {
            Uri packageURI = Uri.parse("package:" + Utils.getPackageName());
            Intent uninstallIntent =
                    new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
            uninstallIntent.putExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, true);
            startActivity(uninstallIntent);
        } else {
            // Unknown items go to ScreenManager; on the coordinator path they are reported as
            // unhandled.
            itemHandled = mScreenManager != null && mScreenManager.onOptionsItemSelected(item);
        }
        return itemHandled;
    }

    public void doExitOperation() {
        // Exit asks about push only when a network connection exists, push is on with a server
        // URL, and at least one enabled SIP push account exists; otherwise it shuts down at once.
        INetworkCtrlObserver.EConnType connectionStatus = mController.getNetworkCtrl().getEvents().getConnectionStatus();
        if (connectionStatus != INetworkCtrlObserver.EConnType.None  && Controllers.get().settings.getBool(ESetting.FeaturePush)
                && !TextUtils.isEmpty(Controllers.get().settings.getStr(ESetting.PushServerUrl)) && Controllers.get().accounts.getEnabledPushAccounts(EAccountType.Sip).size() > 0) {
            showPushDialog();
        } else {
            killActivityAndService();
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void closeOptionsMenu() {
        super.closeOptionsMenu();
        if (mLastOptionsMenu != null) {
            mLastOptionsMenu.close();
        }
    }

    @Deprecated
    public IUIController getUIController() {
        return mUiController;
    }

    public IController getController() {
        return mController;
    }

    public ViewGroup getMainLayout() {
        return mMainLayout;
    }

    public UndoActionHandler getUndoAction(){
        // Brings the undo bar to the front on every access and returns what bringToFront returns.
        return mUndoHandler.bringToFront();
    }

    public ScreenManager getScreenManager() { return mScreenManager;}

    private void initialize(final IUIController u) {
        Log.i(TAG, "entering MainAct::initialize(), this = " + this);

        // Created first, so onStart and onResume can use it even when the trial check below
        // returns early.
        mProvisioningDialogMgr = new ProvisioningDialogManager(this);

        boolean bCancel = false;

        // Trial builds, apart from two excluded brand names, compare now with the build date plus
        // TrialDays. The build date string must hold the year at characters 0 to 3, the month at 5
        // to 6 and the day at 8 to 9. Example: TrialDays of 30 expires 30 days after midnight of
        // the build day.
        if (LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial &&
            // exclude trial expiration popup for certain specific brands
            !Utils.getBrandName().equalsIgnoreCase("USArmy") &&
            !Utils.getBrandName().equalsIgnoreCase("Cricket") )
        {
            try
            {
                String dateString = Utils.getBuildDate();
                int year = Integer.parseInt(dateString.substring(0, 4));
                int month = Integer.parseInt(dateString.substring(5, 7));
                int day = Integer.parseInt(dateString.substring(8, 10));

                Calendar cal = new GregorianCalendar();
                Date lCurrent = cal.getTime();
                // Calendar months count from 0, hence month minus one; the time is set to
                // midnight.
                cal.set(year, (month -1), day, 0, 0, 0);
                cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(mSettingsUICtrl.getStr(ESetting.TrialDays)));

                Date lTrialExpiration = cal.getTime();

                if (lCurrent.after(lTrialExpiration))
                {
                    bCancel = true;
                    String title = getString(R.string.tMainActivityLicenceExpired);
                    String message = String.format(getString(R.string.tMainActivityTrialExpired),
                                                   Utils.getVendorName());
                    // The expiry dialog cannot be cancelled, and its only button shuts down the
                    // app and the service.
                    new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                                                                       .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                                                       {
                                                                           @Override
                                                                           public void onClick(DialogInterface dialog, int which)
                                                                           {
                                                                               Log.i(TAG, "Exiting");
                                                                               killActivityAndService();
                                                                           }
                                                                       })
                                                                       .setIcon(R.drawable.icon).show();
                }
            }
            catch (Exception e)
            {
                // Any parse or format failure is logged, and the app carries on unblocked.
                Log.e(TAG, "Exception", e);
            }
        }

        // Returning here skips every observer registration, the EULA and intent handling.
        if (bCancel) // check to make sure we still have a license
        {
            Log.d(TAG, "MainAct::initialize() f-on is left because license is expired");
            return;
        }

        // Only changes in the three listed groups reach onSettingsChanged.
        mSettingsUICtrl.attachObserver(this, new ESettingGroup[] {ESettingGroup.MessagingSettings, ESettingGroup.ColorSettings, ESettingGroup.OtherSettings});

        mStatusBarUICBase = getUIController().getStatusBarUICBase();
        mStatusBarUICBase.getObservable().attachObserver(this);

        getUIController().getPhoneUICBase().getObservable().attachObserver(this);

        getUIController().getBuddyUICBase().getObservable().attachObserver(this);

        getUIController().getLicenseUICBase().getObservable().attachObserver(this);

        boolean provisioningEnabled = mSettingsUICtrl.getBool(ESetting.FeatureProvisioning);

        // With provisioning on, the app is never blocked. Otherwise it is blocked when the base
        // licence is missing, and the settings screen is shown in place of the normal start.
        boolean licensed = (provisioningEnabled) ? true : getUIController().getLicenseUICBase().getUICtrlEvents().isLicensed(ELicenseType.eBaseLicense);
        final boolean blockTheApp = (provisioningEnabled) ? false : !licensed;

        if (!blockTheApp)
        {
            if (!provisioningEnabled) {
                // With no provisioning and no accounts, the account list screen is opened.
                if (mAccountsUICtrl.getAccountsSize() == 0) {
                    if (mScreenManager != null) {
                        mScreenManager.showScreen(EScreenContainer.DetailsScreen,EScreen.AccountListScreen);
                    }
                }
            }
            // After a crash seen by the app's own handler, and only with the crash reporter off,
            // an analytics crash event is sent and the logs are uploaded through a new
            // BriaSendLog.
            if(!mSettingsUICtrl.getBool(ESetting.FeatureHockeyApp) && CpcExceptionHandler.checkIfCrashedAndResetStatus()) {
                getUIController().getAnalyticsUICBase().getUICtrlEvents().collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_Application_Crash);
                IUIController uiController = getUIController();
                INotificationsUiController notificationsUiController = mStatusBarUICBase.getUICtrlEvents();
                mBSL = new BriaSendLog(this, uiController, notificationsUiController, true);
                mBSL.uploadFile();
            }
        }
        else
        {
            if (mScreenManager != null) {
                mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.SettingsScreen);
            }
        }

        // Without EulaShowAfterLogin the EULA comes first, and provisioning login follows its
        // acceptance; otherwise login starts straight away.
        if (!mSettingsUICtrl.getBool(ESetting.EulaShowAfterLogin)) {
            showEulaDialog(true); // will call doProvisioningLogin() once EULA acceptance is complete
        }
        else {
            doProvisioningLogin();

        }

        if (BillingUtils.isBillingAvailable()) {
            final IBillingUiCtrlActions billingCtrlActions= getUIController().getBillingUICBase().getUICtrlEvents();
            mBillingUiNotificationObserver = new BillingUiNotificationObserver(billingCtrlActions, this);
            getUIController().getBillingUICBase().getObservable().attachObserver(mBillingUiNotificationObserver);
            mBillingUiNotificationObserver.showNotification();
        }

        if (mSettingsUICtrl.getBool(ESetting.FeatureRCS)) {
            getUIController().getRcsProvisioningUICBase().getObservable().attachObserver(this);
        }

        // The launch intent is handled here on the classic path; on the coordinator path _onIntent
        // returns at once because mScreenManager is null.
        _onIntent(getIntent());

        boolean bHockeyAppEnabled = mSettingsUICtrl.getBool(ESetting.FeatureHockeyApp);
        String strHockeyAppPublicId = mSettingsUICtrl.getStr(ESetting.HockeyAppPublicId);
        boolean bTrialLicense = (LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial);
        boolean bEclipse = Utils.isEclipse();

        // Update checks are registered only for trial licences with the crash reporter on and
        // Utils.isEclipse() false.
        if (bHockeyAppEnabled && bTrialLicense && !bEclipse) {
            UpdateManager.register(this, strHockeyAppPublicId);
        }

        Log.i(TAG, "exiting MainAct::initialize(), this = " + this);
    }

    // Used when the service is not running: passes the intent to SplashScreenActivity so it starts the service.
    private Intent propagateIntentToSplashActivity(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "propagateIntentToSplashActivity called; intent=" + intent);
        String[] actionsForMakeCall = {
                Intent.ACTION_CALL,
                Intent.ACTION_CALL_PRIVILEGED,
                Intent.ACTION_DIAL,
                Intent.ACTION_VIEW,
        };
        Intent newIntent = new Intent(this,  SplashScreenActivity.class);

        // Call, dial and view actions keep their action and data, and privileged calls become
        // plain calls. Widget tab actions keep only the action. Any other intent starts the splash
        // with no action, losing its extras and data.
        if (Arrays.asList(actionsForMakeCall).contains(action)) {
            newIntent.setAction(action);
            newIntent.setData(intent.getData());

            // A privileged call is passed on as a plain call
            if (Intent.ACTION_CALL_PRIVILEGED.equals(action)) {
                newIntent.setAction(Intent.ACTION_CALL);
            }

            // EXTRA_INTENT_SOURCE is a debug tag that onCreate logs.
            newIntent.putExtra("EXTRA_INTENT_SOURCE", TAG + "#1 intSrcThis=" + this);
        } else {
            String[] actionsForTab = {
                    "ACTION_WIDGET_SMP_PHONE", "ACTION_WIDGET_SMP_CONTACTS", "ACTION_WIDGET_SMP_CALL_LOG", "ACTION_WIDGET_SMP_IM", "ACTION_WIDGET_SMP_SETTINGS"
            };
            if (Arrays.asList(actionsForTab).contains(action))
                newIntent.setAction(action);
        }

        Log.i(TAG, "leaving propagateIntentToSplashActivity method intent=" + newIntent);
        return newIntent;
    }

    /**
     * Sets the session type, then opens the latest session with unread messages, or the session
     * list if there is none; nothing is shown without ScreenManager.
     */
    private void showCorrectSessionScreen(ImSession.ESessionType sType) {
        IImUICtrlEvents imUiCtrlEvents = getUIController().getImUICBase().getUICtrlEvents();
        imUiCtrlEvents.setSessionType(sType);

        final ImSession sessionWithUnreadMessages = imUiCtrlEvents.getLastUnreadMessageSession(sType);
        if (sessionWithUnreadMessages != null && mScreenManager != null) {
            imUiCtrlEvents.setLastIMSession(sessionWithUnreadMessages);
            mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen, false);
        } else if (mScreenManager != null) {
            mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.ImSessionScreen, false);
        }
    }

    private void initDeviceContactOrder(boolean forceResort) {
        // Both orders default to 1 if reading fails before they are assigned.
        int oldDisplayOrder, oldSortOrder, displayOrder = 1, sortOrder = 1;
        boolean orderChanged = false;
        try
        {
            // The system order settings are read by key. If either is missing, getInt throws, the
            // stored settings keep their values, and the contact order buttons are enabled.
            displayOrder = Settings.System.getInt( getContentResolver(), "android.contacts.DISPLAY_ORDER" );
            sortOrder = Settings.System.getInt( getContentResolver(), "android.contacts.SORT_ORDER" );
            oldDisplayOrder = mSettingsUICtrl.getInt(ESetting.ContactDisplayOrder);
            oldSortOrder = mSettingsUICtrl.getInt(ESetting.ContactSortOrder);
            // Example: stored display 1 and sort 1 with system display 2 marks the order as
            // changed, so a resort follows even when not forced.
            if(displayOrder != oldDisplayOrder || sortOrder != oldSortOrder) {
                orderChanged = true;
            }
            mSettingsUICtrl.set(ESetting.ContactDisplayOrder, displayOrder);
            mSettingsUICtrl.set(ESetting.ContactSortOrder, sortOrder);
        } catch (Exception e) {
            Log.d(TAG, "Failed to get contact order setting - " + e);
            mSettingsUICtrl.set(ESetting.EnableContactOrderButtons, true);
        }

        Log.d(TAG, "Contact display order is " + displayOrder);
        Log.d(TAG, "Contact sort order is " + sortOrder);

        // Always applies the stored values, so after a read failure the previous order stays in
        // effect.
        Utils.initContactOrder(mSettingsUICtrl.getInt(ESetting.ContactDisplayOrder), mSettingsUICtrl.getInt(ESetting.ContactSortOrder));


        if (forceResort || orderChanged) {
            mUiController.getContactsUICBase().getUICtrlEvents().resortList();
        }
    }

    public void darkenWholeScreen(boolean bDarken)
    {
        // Calls from threads other than the main one are logged as errors. The method changes
        // nothing and only logs that the proximity wake lock handles darkening.
        if (!Threading.isOnMainThread()) {
            Log.e(TAG, "f-on called from wrong thread, it could cause BRIAN-4253");
        }
        
        Log.i(TAG, "darkenWholeScreen: proximity wakelock is used, do nothing here");
    }

    public boolean isWholeScreenDarkened() { return mIsScreenDarkened;}

    public void keepScreenOn(boolean bKeepOn)
    {
        if (bKeepOn)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setSelectedTab(ENavigation navigation){

        // No-op on the coordinator path or when no navigation screen is present; the navigation
        // container's screen is cast to NavigationScreen.
        if (this.mScreenManager != null) {
            BaseScreen current = this.mScreenManager.getScreen(EScreenContainer.NavigationScreen);

            if (current != null) {
                ((NavigationScreen) current).setSelectedTab(navigation);
            }
        }
    }

    public ENavigation getSelectedTab() {
        // Returns null when there is no ScreenManager or no navigation screen.
        ENavigation navigation = null;
        if(mScreenManager != null) {
            BaseScreen current = mScreenManager.getScreen(EScreenContainer.NavigationScreen);
            if (current != null) {
                navigation = ((NavigationScreen) current).getSelectedTab();
            }
        }
        return navigation;
    }

    public boolean isActiveTab(ENavigation state){
        // Calls equals on getSelectedTab's result, so a navigation screen must be present.
        return getSelectedTab().equals(state);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Log.i(TAG, "MainActivity::onNewIntent() called; intent=" + intent);
        super.onNewIntent(intent);

        // Routes the intent to the coordinator's handler or to _onIntent, matching the path chosen
        // in onCreate. getIntent() still returns the launch intent afterwards.
        if(mScreenManager == null) {
            boolean intentHandled = false;
            if (mCoordinator.getIntentHandler() != null) intentHandled = mCoordinator.getIntentHandler().handle(intent);
            Log.i(TAG, "Intent " + (intentHandled ? "" : "not ") + "handled");
        } else {
            _onIntent(intent);
        }
    }

    private void proceedToCall(Intent intent, boolean bDoNotFixAudio) {
        Log.i(TAG, "MainAct::proceedToCall(): Got a native directed call");

        setSelectedTab(ENavigation.Phone);

        BriaCallUriBundle bundle = null;
        try{
            // BriaCallUriBundle parses the intent; a parse error or an empty cleaned number
            // abandons the call with only a log entry.
            bundle = new BriaCallUriBundle(intent);
            if ( TextUtils.isEmpty(bundle.getCleanNumber())) {
                throw new Exception("Number missing!");
            }

        } catch (Exception e) {
            Log.w(TAG, "Error creating BriaCallUriBundle | ", e);
            return;
        }

        String action = intent.getAction();
        String tempNumber = bundle.getCleanNumber();

        String account = bundle.getAccount();
        String displayName = bundle.getDisplayName();
        boolean bDial = bundle.getDial();

        Log.i(TAG, "proceedToCall() : Number is " + tempNumber);

        // With settings available, the emergency check runs only when EmergencyNumbersFiltering is
        // on; with no settings it runs with a null list.
        List<String> l = null;
        if(mSettingsUICtrl!=null) {
            l = mSettingsUICtrl.getList(ESetting.EmergencyNumbers, String.class);
        }
        boolean bEmergencyNumber = false;


        if(mSettingsUICtrl!=null)
        {
            if (mSettingsUICtrl.getBool(ESetting.EmergencyNumbersFiltering))
            {
                bEmergencyNumber = Validator.isEmergencyNumber(l, tempNumber);
            }
        }
        else
        {
            bEmergencyNumber = Validator.isEmergencyNumber(l, tempNumber);
        }


        // Non-emergency calls go through here unless bDoNotFixAudio is true; that flag sends the
        // number down the same native-dialer branch as an emergency number.
        if (!bEmergencyNumber && !bDoNotFixAudio)
        {
            Account primAccount = mAccountsUICtrl.getPrimaryAccount();

            // Three cases: dialing with a registered primary account calls at once; dialing with
            // no primary account or an unregistered one defers the call; an intent without dial
            // only fills the dialer.
            if (bDial && primAccount != null && primAccount.getAccountStatus().isRegistered()) {
                boolean bResult = false;

                // A null account in the bundle calls with an empty account name.
                if (account == null) {
                    bResult = getUIController().getPhoneUICBase().getUICtrlEvents().call(tempNumber, "", displayName);
                } else {
                    bResult = getUIController().getPhoneUICBase().getUICtrlEvents().call(tempNumber, account, displayName);
                }

                // A failed call reports the phone controller's last error both to the status bar
                // and as a toast.
                if (!bResult) {
                    BriaError error = getUIController().getPhoneUICBase().getUICtrlEvents().getLastError();
                    StatusMessage s = new StatusMessage(error, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
                    getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(s);
                    CustomToast.makeCustText(this, error.getDescription(), Toast.LENGTH_LONG).show();
                }
            } else if ((bDial && primAccount != null && !primAccount.getAccountStatus().isRegistered()) || (bDial && primAccount == null)) {
                if (primAccount == null) {
                    Log.w(TAG, "proceedToCall,  " + action + ", primAccount is null");
                } else {
                    Log.w(TAG, "proceedToCall,  " + action + ", primAccount state: " + primAccount.getAccountStatus());
                }

                CustomToast.makeCustText(this, R.string.tNoActiveAccount, Toast.LENGTH_LONG).show();
                // Wait up to five seconds for an account to register, then make the call
                synchronized (mActionCallLock) {
                    // First reset the intent to pending if it already exists
                    if (mClearCallIntentHandler != null)
                        mHandler.removeCallbacks(mClearCallIntentHandler);

                    // A new timer replaces any earlier one, so the latest intent gets the full
                    // five seconds. If an account registers first, onAccountStatusChanged places
                    // the call; otherwise ClearCallIntentHandler only fills the dialer.
                    mClearCallIntentHandler = new ClearCallIntentHandler();
                    mHandler.postDelayed(mClearCallIntentHandler, 5 * 1000);
                    mActionCall = intent;
                    Log.d(TAG, "Subscribing to listen the account status change");
                    // The observer is attached while the lock is held, so the status callback
                    // finds mActionCall already set.
                    getUIController().getAccountsUICBase().getObservable().attachObserver(this);
                }

            } else {
                setSelectedTab(ENavigation.Phone);
                getUIController().getPhoneUICBase().getUICtrlEvents().setNumberForDialer(tempNumber);

                if(mScreenManager != null) {
                    final ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
                    mScreenManager.showScreen(EScreenContainer.DetailsScreen, key, false);
                }
                // The no-active-account toast appears when the primary account is missing or not
                // registered.
                if (primAccount == null || !primAccount.getAccountStatus().isRegistered()) {
                    CustomToast.makeCustText(this, R.string.tNoActiveAccount, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Log.i(TAG, "It is an emergency number: " + tempNumber);
            try {
                // Before the hand-off, the MainActAlias component is disabled without killing the
                // app, and startTimerForPriDialer is called; a failure in either is only logged.
                getPackageManager().setComponentEnabledSetting(new ComponentName(Utils.getPackageName(), "com.lanvino.voip.ui.MainActAlias"),
                                                               PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getUIController().getPhoneUICBase().getUICtrlEvents().startTimerForPriDialer();
            } catch (Exception e) {
                Log.i(TAG, "pm failed (10) - " + e);
            }

            // The number goes to the native dialer and this activity finishes.
            PhoneController.directCallToNativeDialer(MainActivity.this, tempNumber );
            finish();
        }
    }

    private void showUrlHandlerOptionsDialog(final Intent intent) {

        // Only one such dialog exists at a time, since any earlier alert is dismissed first. No
        // passes bDoNotFixAudio as true and Yes passes false; see proceedToCall.
        if (mAlertDialog != null) {
            getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAlertDialog);
            mAlertDialog = null;
        }

        String title =  LocalString.getBrandedString(getString(R.string.tShowUrlHandlerOptionsTitle));
        String message =  LocalString.getBrandedString(getString(R.string.tShowUrlHandlerOptionsBody));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.tNo),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                proceedToCall(intent, true);
                                mAlertDialog = null;
                            }
                        })
                .setPositiveButton(getString(R.string.tYes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                proceedToCall(intent, false);
                                mAlertDialog = null;
                            }
                        });

        mAlertDialog = builder.create();
        getUIController().getDialogUICBase().getUICtrlEvents().show(mAlertDialog);
    }

    /**
     * Runs five seconds after a deferred call. If no account took the call, it clears mActionCall
     * and puts the sanitised number from the intent's data into the dialer rather than calling.
     */
    class ClearCallIntentHandler implements Runnable{
        @Override
        public void run() {
            synchronized (mActionCallLock) {
                // A null intent means onAccountStatusChanged has already used it.
                if (mActionCall == null || mActionCall.getData() == null)
                    return;
                String tempNumber = Validator.getSanitizedPhoneNumber(mActionCall.getData().getSchemeSpecificPart());
                mActionCall = null;

                setSelectedTab(ENavigation.Phone);

                getUIController().getPhoneUICBase().getUICtrlEvents().setNumberForDialer(tempNumber);

                if(mScreenManager != null) {
                    final ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
                    mScreenManager.showScreen(EScreenContainer.DetailsScreen, key, false);
                }
            }
        }
    }

    private void _onIntent(Intent intent) {

        Log.i(TAG, "MainActivity::_onIntent(): intent==" + intent + " ; intentAction==" + intent.getAction() + "; intentFlags=" + Integer.toHexString(intent.getFlags()));
        // The path decides: classic without ScreenManager finishes the activity, while the
        // coordinator path leaves intents to its own handler and does nothing here.
        boolean bUseNewWindowManager = false;
        if (getUIController() != null) {
            final ISettingsUiCtrlActions actions = getUIController().getSettingsUICBase().getUICtrlEvents();
            bUseNewWindowManager =  actions.getBool(ESetting.UseNewWindowManager);
        }
        if (!bUseNewWindowManager && mScreenManager == null) {
            Log.e(TAG, "mScreenManager is null");
            finish();
            return;
        } else if (bUseNewWindowManager && mScreenManager == null) {
            return;
        }
        String action = intent.getAction();
        // The package-specific CALL action, built from this app's package name, is handled below
        // like ACTION_CALL.
        String counterPathAction = getApplicationContext().getPackageName() + ".action.CALL";

        if("com.lanvino.voip.action.PHONE_TAB".equals(action)) {
            setSelectedTab(ENavigation.Phone);
        }
        else if ("NOTIFICATION_VOIP_MISSED_CALL".equals(action)){
            setSelectedTab(ENavigation.CallLog);
            mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.CallLogMainScreen);
            mUiController.getLogUICBase().getUICtrlEvents().setCallLogFilterType(LocalCallLogController.ECallLogFilterType.MISSED);
        } else if ("NOTIFICATION_UNREAD_IM".equals(action)) {
            // IM notifications switch screens only when ImFocusTab is set; SMS notifications
            // always do.
            if(mSettingsUICtrl.getBool(ESetting.ImFocusTab)) {
                showCorrectSessionScreen(ImSession.ESessionType.eIM);
            }
        } else if ("NOTIFICATION_UNREAD_SMS".equals(action)) {
            showCorrectSessionScreen(ImSession.ESessionType.eSMS);
        } else if ("NOTIFICATION_VOIP_VOICE_MAIL".equals(action)) {
            Account account = null;

            // first account that has a voicemail number
            for(Iterator<Account> it = mAccountsUICtrl.getAccounts().iterator(); it.hasNext(); ) {
                Account candidate = it.next();
                if(candidate.getStr(EAccSetting.VMNumber) != null && !candidate.getStr(EAccSetting.VMNumber).trim().isEmpty()) {
                    account = candidate;
                    break;
                }
            }

            // Falls back to the primary account; when no voicemail number is found, the intent
            // does nothing.
            if (account  == null)
                account = mAccountsUICtrl.getPrimaryAccount();

            if (account != null) {
                String tempNumber = account.getStr(EAccSetting.VMNumber);

                if (!TextUtils.isEmpty(tempNumber)) {

                    // If the tab has to be switched, the dialer is not pushed here. It is pushed
                    // only when the phone tab was already selected and another details screen is
                    // up; an open dialer just receives the number.
                    boolean tabSwitched = false;

                    if (getSelectedTab() != ENavigation.Phone) {
                        setSelectedTab(ENavigation.Phone);
                        tabSwitched = true;
                    }
                    else {
                        Log.d(TAG, "Phone tab is already shown");
                    }

                    getUIController().getPhoneUICBase().getUICtrlEvents().setNumberForDialer(tempNumber);

                    EScreen currentScreen = null;
                    if (mScreenManager != null && mScreenManager.getScreen(EScreenContainer.DetailsScreen) != null) {
                        currentScreen = mScreenManager.getScreen(EScreenContainer.DetailsScreen).getScreen();
                    }
                    // Launch the dialer only if the current screen is not the dialer
                    if (currentScreen != null && currentScreen != EScreen.DialerScreen) {
                        final ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
                        if(!tabSwitched)
                            mScreenManager.showScreen(EScreenContainer.DetailsScreen, key, false);
                    }
                    else if (currentScreen != null) {
                        Log.d(TAG, "DialerScreen is already shown");
                        final DialerScreen dScreen = (DialerScreen) mScreenManager.getScreen(EScreenContainer.DetailsScreen);
                        dScreen.setPhoneNumber(tempNumber);
                    }
                    else {
                        Log.d(TAG, "Current screen is null");
                    }
                }
            }

        } else if (Intent.ACTION_CALL_BUTTON.equals(action)) {
            setSelectedTab(ENavigation.Phone);
        } else if ((!TextUtils.isEmpty(intent.getScheme()) && Intent.ACTION_CALL.equals(action)) ||
                counterPathAction.equals(action) ||
                Intent.ACTION_CALL_PRIVILEGED.equals(action) ||
                "com.lanvino.voip.action.CALL_NATIVE_PROMPT".equals(action) ||
                Intent.ACTION_DIAL.equals(action) ||
                Validator.isValidCounterPathScheme(action, intent)) {
            // Accepted call actions: ACTION_CALL with a scheme, the package CALL action,
            // privileged calls, CALL_NATIVE_PROMPT, ACTION_DIAL, or any intent
            // Validator.isValidCounterPathScheme accepts.
            setSelectedTab(ENavigation.Phone);

            // The URL handler choice dialog appears only if enabled, the device has telephony, and
            // provisioning is off or logged in.
            if (mSettingsUICtrl.getBool(ESetting.ShowUrlHandlerOptions) &&
                    Utils.hasTelephony() && (!mSettingsUICtrl.getBool(ESetting.FeatureProvisioning) ||
                    EProvisioningLoginState.LoggedIn == mProvisioningUICtrl.getLoginState()))
            {
                showUrlHandlerOptionsDialog(intent);
            }
            else {
                proceedToCall(intent, false);
            }

            if(intent.getBooleanExtra("CLEAR_MISSED_CALL_NOTIFICATION", false)){
                mUiController.getLogUICBase().getUICtrlEvents().markAllRead();
            }

        } else if ("NOTIFICATION_NEW_BUDDY_REQUEST".equals(action)) {
            // Buddy request notifications set the request filter on whichever contact controller
            // genbandEnabled() selects, then open Contacts.
            if(mSettingsUICtrl.genbandEnabled()) {
                getUIController().getGenbandContactUICBase().getUICtrlEvents().setFriendFilterType(IGenbandContactCtrlEvents.EFriendFilterType.REQUESTS);
            } else {
                getUIController().getBuddyUICBase().getUICtrlEvents().setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.REQUESTS);
            }
            setSelectedTab(ENavigation.Contacts);
        } else if ("NOTIFICATION_UNREGISTERED_ACCOUNT".equals(action)) {
            // Opens the More tab only if the Accounts GUI key is not Hidden.
            if(mSettingsUICtrl.getGuiVisibilities().get(mSettingsUICtrl.getGuiKeyMap().getGuiKey(R.string.Accounts_GuiKey)) != EGuiVisibility.Hidden) {
                setSelectedTab(ENavigation.More);
            }
        } else if (action != null && action.equals(Intent.ACTION_VIEW)) {

            String scheme = intent.getScheme();
            // Only the scheme in R.string.UrlSchemeToIntercept is handled here; it carries
            // provisioning credentials as the username and password query parameters.
            if( getString(R.string.UrlSchemeToIntercept).equals(scheme) ) {
                Log.i(TAG, "intercepted scheme [" + getString(R.string.UrlSchemeToIntercept) + "]");

                if (mUiController != null)
                {
                    if (mProvisioningDialogMgr != null) {
                        final String url = mSettingsUICtrl.getStr(ESetting.ProvisioningServerUrl);
                        Uri uri = intent.getData();
                        final String usrName = uri.getQueryParameter("username");
                        final String pswd = uri.getQueryParameter("password");

                        // Example: with OnboardingDelaySeconds 3, a progress dialog shows and the
                        // login runs after 3000 ms; with 0 or less it runs at once. Without a
                        // username only the provisioning login flow starts.
                        if (usrName != null) {

                            int delay = mSettingsUICtrl.getInt(ESetting.OnboardingDelaySeconds);

                            if (delay > 0) {
                                mProvisioningDialogMgr.showProgressDialogForOnboarding();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProvisioningDialogMgr.dismissProgressDialogForOnboarding();
                                        mProvisioningUICtrl.logIn(usrName, pswd, url, true);
                                        mProvisioningDialogMgr.doProvisioningLogin();
                                    }
                                }, delay * 1000);
                            }
                            else {
                                mProvisioningUICtrl.logIn(usrName, pswd, url, true);
                                mProvisioningDialogMgr.doProvisioningLogin();
                            }
                        }
                        else {
                            mProvisioningDialogMgr.doProvisioningLogin();
                        }

                        if (mSettingsUICtrl.getBool(ESetting.EulaAcceptedDuringOnboarding))
                            mSettingsUICtrl.set(ESetting.EulaAccepted, true);
                    }else {
                        Log.e(TAG, "unexpected case: mProvisioningDialogMgr==null");
                    }
                }else {
                    Log.e(TAG, "unexpected case: mUiController is not initialized when '" + getString(R.string.UrlSchemeToIntercept) + "' scheme detected");
                }
            }
        } else if ("ACTION_WIDGET_SMP_PHONE".equals(action)) {
            setSelectedTab(ENavigation.Phone);
        }else if ("ACTION_WIDGET_SMP_CONTACTS".equals(action)) {
            setSelectedTab(ENavigation.Contacts);
            // Widget tab actions clear the screen recorded before a call, so a later idle state
            // does not return to it.
            mBaseScreenBeforeCall = null;
        }else if ("ACTION_WIDGET_SMP_CALL_LOG".equals(action)) {
            setSelectedTab(ENavigation.CallLog);
            mBaseScreenBeforeCall = null;
        }else if ("ACTION_WIDGET_SMP_IM".equals(action)) {
            setSelectedTab(ENavigation.Im);
            mBaseScreenBeforeCall = null;
        }else if ("ACTION_WIDGET_SMP_SETTINGS".equals(action)) {
            setSelectedTab(ENavigation.More);
            mBaseScreenBeforeCall = null;
        }else if("INTENT_ACTION_CALL_HEAD_CLICKED".equals(action)) {
            // Call head clicks are handled here only on the classic path; the requested call id
            // becomes -1 when the head code is unknown.
            if (!Controllers.get().settings.getBool(ESetting.UseNewWindowManager)) {
                setSelectedTab(ENavigation.Phone);
                int headCode = intent.getExtras().getInt("HASH_CODE");

                CallHeadData head = getUIController().getCallHeadUICBase().getUICtrlEvents().getHead(headCode);

                if (head != null) {
                    getUIController().getPhoneUICBase().getUICtrlEvents().setRequestedCallId(head.getCallData().getCallId());
                    mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen);
                } else {
                    getUIController().getPhoneUICBase().getUICtrlEvents().setRequestedCallId(-1);
                    Log.d(TAG, "Invalid head code! [" + headCode + "]");
                }
            }
        } else if ("INTENT_ACTION_INCOMING_CALL".equals(action)) {
            // Ignored when relaunched from recents; otherwise the call screen is shown again only
            // if it is already the one showing.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
            {
                boolean bIncomingCallScreenIsShown = mScreenManager.isScreenShowing(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen);
                Log.i(TAG, "handling INTENT_ACTION_INCOMING_CALL. bIncomingCallScreenIsShown=" + bIncomingCallScreenIsShown);
                if (bIncomingCallScreenIsShown) {
                    mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen, false);
                }
            }
        } else if ("INTENT_ACTION_SHOW_ACCOUNTS".equals(action)) {
            setSelectedTab(ENavigation.More);
        } else if ("NOTIFICATION_HDA".equals(action)){
            setSelectedTab(ENavigation.More);
            mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.HdaScreen);
        } else if ("ACTION_SEND_SMS".equals(action)) {
            handleSendingSms(intent);
        }

        // The started-activity record keeps its activity and takes this intent's action.
        if (getUIController() != null){
            if (getUIController().getLastActivity() == null) {
                getUIController().setStartedActivity(null, null);
            } else {
                getUIController().setStartedActivity(getUIController().getLastActivity().first, action);
            }
        }

        // The action is cleared, so a later read of the intent, as in onStart, sees null and uses
        // mLastAction instead.
        mLastAction = action;
        intent.setAction(null);
    }

    private void doProvisioningLogin() {

        // Without provisioning, and unless provisioning-once still applies with zero accounts,
        // login is skipped and only the emergency or web pop-up may show. Example: provisioning
        // off, once on and two accounts means skip.
        if (!mSettingsUICtrl.getBool(ESetting.FeatureProvisioning) &&
            (!mSettingsUICtrl.getBool(ESetting.FeatureProvisioningOnce) || mAccountsUICtrl.getAccounts().size() != 0))
        {
            if(mSettingsUICtrl.getBool(ESetting.FeatureEmergencyPopUp) || mSettingsUICtrl.getBool(ESetting.FeatureWebPopUp)){
                showEmergencyPopUp();
            }
            return;
        }

        // Once logged in, the emergency pop-up is turned off before the login flow runs.
        if (getUIController().getProvisioningUICBase().getUICtrlEvents().getLoginState() == EProvisioningLoginState.LoggedIn ) {
            mProvisioningDialogMgr.setIsShowEmergencyPopUp(false); // Don't show emergency pop up when already logged in.
        }
        mProvisioningDialogMgr.doProvisioningLogin();
    }

    private void alertDialogBringToFront() {
        if(mAlertDialog != null && mAlertDialog.isShowing())
        {
            mUiController.getDialogUICBase().getUICtrlEvents().hide(mAlertDialog);
            mUiController.getDialogUICBase().getUICtrlEvents().show(mAlertDialog);
        }
    }

    @Override
    public void onPrimaryAccountChanged(Account primaryAccount) {

    }


    @Override
    public void onAccountVMNumberChanged(VoiceMail vm) {

    }

    @Override
    public void onAccountsChanged(AccountsChangeInfo changeInfo) {

    }

    @Override
    public void onAccountStatusChanged(Account account)
    {
        // Once an account is registered, place the call kept from the earlier call intent.
        if (TextUtils.isEmpty(account.getStr(EAccSetting.Nickname)) || account.getAccountStatus() != EAccountStatus.Registered) {
            return;
        }

        // Only a registered account with a nickname gets this far. The deferred call is placed on
        // that account, not on the primary one, with the display extra as its name.
        synchronized (mActionCallLock) {
            if (mActionCall != null) {
                Log.i(TAG, "onAccountStatusChanged, initiating call from old intent!");
                String tempNumber = null;
                setSelectedTab(ENavigation.Phone);
                Uri url = mActionCall.getData();
                String displayName = mActionCall.getStringExtra("display");
                tempNumber = Validator.getSanitizedPhoneNumber(url.getSchemeSpecificPart());

                // Cleared before calling, so ClearCallIntentHandler finds nothing when its timer
                // fires.
                mActionCall = null;

                if (!getUIController().getPhoneUICBase().getUICtrlEvents().call(tempNumber, account.getStr(EAccSetting.Nickname), displayName)) {
                    BriaError error = getUIController().getPhoneUICBase().getUICtrlEvents().getLastError();
                    StatusMessage s = new StatusMessage(error, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
                    getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(s);
                }
            }
            // The accounts observer is detached even when no call was pending.
            getUIController().getAccountsUICBase().getObservable().detachObserver(this);
        }

    }

    public void displayGrabCallPrompt() {
        final Account primaryAccount = mAccountsUICtrl.getPrimaryAccount();
        if (primaryAccount == null) {
            Log.e(TAG, "No valid primary account!");
            return;
        }

        // The grab-call switch comes from the primary account when genbandEnabled() is true, and
        // from the global settings otherwise.
        boolean bGrabCallEnabled = mSettingsUICtrl.genbandEnabled()
                ? primaryAccount.getBool(EAccSetting.GenbandAccGrabCallEnabled)
                : mSettingsUICtrl.getBool(ESetting.GrabCallEnabled);

        // The prompt needs: grab call and its prompt enabled, no prompt already built, a primary
        // account able to call, the VoIP side idle and a native call in progress.
        if (bGrabCallEnabled && mSettingsUICtrl.getBool(ESetting.GrabCallPrompt)
                && mGrabCallPromptDialog == null && mAccountsUICtrl.accountCanMakeCall(primaryAccount)
                && getUIController().getPhoneUICBase().getState() == IPhoneUIEvents.EPhoneUIState.eIdle
                && getUIController().getPhoneUICBase().getUICtrlEvents().isNativeCallInProgress()) {
            String networkOperator = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            String allowedOperator = mSettingsUICtrl.getStr(ESetting.NetworkOperatorNumericName);
            // The current network operator code must also equal NetworkOperatorNumericName; an
            // empty value on either side shows nothing.
            if (!TextUtils.isEmpty(networkOperator) && !TextUtils.isEmpty(allowedOperator) && networkOperator.equals(allowedOperator)) {
                mGrabCallPromptDialog = new AlertDialog.Builder(this)
                        .setMessage(LocalString.getBrandedString(getString(R.string.tGrabNativeCallPrompt)))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mGrabCallPromptDialog != null) {
                                    mGrabCallPromptDialog.dismiss();
                                }
                                mGrabCallPromptDialog = null;
                                // Yes moves the native call to VoIP on the primary account's
                                // nickname.
                                getUIController().getPhoneUICBase().getUICtrlEvents()
                                        .pushToVoIP(primaryAccount.getStr(EAccSetting.Nickname));
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mGrabCallPromptDialog = null;
                            }
                        })
                        .create();
                mGrabCallPromptDialog.show();
            }
        }
    }

    public void dismissGrabCallPrompt() {
        if (isGrabCallPromptDisplayed()) {
            mGrabCallPromptDialog.dismiss();
            mGrabCallPromptDialog = null;
        }
    }

    public boolean isGrabCallPromptDisplayed() {
        return mGrabCallPromptDialog != null && mGrabCallPromptDialog.isShowing();
    }

    @Override
    public void onRequestedLicenseVerified2(ELicenseType licenseType, boolean verified, String message, ELicenseVerificationError error) {

    }

    @Override
    public void onSdkLicenseValidateFailure(String message, String title) {
        // Turns the failure into an error status message for the status bar controller.
        StatusMessage statusMessage = new StatusMessage(title, message, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY,
                StatusMessage.EStatusMsgType.MSG_TYPE_ERROR);
        getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewMsg(statusMessage);
    }

    @Override
    public void onNewStatusMessage(StatusMessage statusMessage) {
        Log.d("onNewStatusMessage() ActState " + getUIController().getMainActivityState());
        try {
            // Any calling-mode wait dialog is dismissed first, whatever the new message holds.
            if (mGBAlertDialog != null && mGBAlertDialog.isShowing()) {
                getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
                mGBAlertDialog = null;
            }
        } catch (Exception e) {
            // dialog may already be gone
        }

        // Null or blank messages stop here. Plain status messages become a centred long toast and
        // leave mAlertDialog alone.
        if (statusMessage.Message == null || statusMessage.Message.trim().isEmpty()) {
            Log.d("onNewStatusMessage() blank");
            return;
        }

        if (statusMessage.Type == StatusMessage.EStatusMsgType.MSG_TYPE_STATUS) {
            CustomToast toast = CustomToast.makeCustText(this, statusMessage.Message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // For every other type, the current alert is dismissed before deciding whether to show a
        // new one.
        if (mAlertDialog != null) {
            Log.d(TAG, "mAlertDialog dismiss!");
            try {
                getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAlertDialog);
                mAlertDialog = null;
            } catch (Exception e) {
                // dialog may already be gone
            }
        }

        Log.d(TAG, "onNewStatusMessage() - called - " + statusMessage.Message);
        if (statusMessage.Message == null) {
            Log.d(TAG, "onNewStatusMessage() - clear alert");
            if (mAlertDialog != null) {
                try {
                    getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAlertDialog);
                    mAlertDialog = null;
                } catch (Exception e) {
                    // dialog may already be gone
                }
            }
        } else if (statusMessage.Message.compareTo(getString(R.string.msgSendingLogCancelled)) != 0) {
            // The send-log-cancelled text shows nothing further. With no alert left, login
            // messages stop here; send-log messages either open a new BriaSendLog dialog, when the
            // status bar holds one and the activity is not finishing, or call showLogSuccess on
            // mBSL. Other categories get a new notification dialog.
            if (mAlertDialog == null) {
                if (statusMessage.Category == StatusMessage.EStatusMsgCategory.LOGIN_CATEGORY) {
                    return;
                }
                if (statusMessage.Category == StatusMessage.EStatusMsgCategory.SEND_LOG_CATEGORY) {
                    if (getUIController().getStatusBarUICBase().getUICtrlEvents().getBriaSendLog() != null
                            && !isFinishing()) {
                        getUIController().getStatusBarUICBase().getUICtrlEvents().setBriaSendLog(null);
                        BriaSendLog sendLog = new BriaSendLog(this, getUIController(),
                                getUIController().getStatusBarUICBase().getUICtrlEvents(), true);
                        sendLog.setActivityContext(this);
                        sendLog.createNotificationDialog(statusMessage.Title, statusMessage.Message);
                        mBSL = sendLog;
                        return;
                    }
                    if (mBSL != null) {
                        mBSL.showLogSuccess();
                    }
                    return;
                }
                mAlertDialog = createNotificationDialog(statusMessage.Title, statusMessage.Message);
            } else {
                getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mAlertDialog);
                mAlertDialog = null;
                mAlertDialog = createNotificationDialog(statusMessage.Title, statusMessage.Message);
            }

            Log.d(TAG, "onNewStatusMessage - before show()");
            // Shown 300 ms later on the current thread's looper, and only if the activity is not
            // finishing; any show error is logged.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isFinishing()) {
                            getUIController().getDialogUICBase().getUICtrlEvents().show(mAlertDialog);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to show AlertDialog!", e);
                    }
                }
            }, 300);
            Log.d(TAG, "onNewStatusMessage - after show()");
        }
    }

    @Override
    public void onSettingsChanged(Set<ESetting> changedSettings) {
        Log.d(TAG, "Settings Changed ");
        // The undo bar is recoloured on every change in the watched groups.
        getUndoAction().recolor().bringToFront();

        if (changedSettings.contains(ESetting.ContactSortOrder) || changedSettings.contains(ESetting.ContactDisplayOrder)) {
            Utils.initContactOrder(mSettingsUICtrl.getInt(ESetting.ContactDisplayOrder), mSettingsUICtrl.getInt(ESetting.ContactSortOrder));
            mUiController.getContactsUICBase().getUICtrlEvents().resortList();
        }

        if (changedSettings.contains(ESetting.UsePhoneticSorting)) {
            mUiController.getContactsUICBase().getUICtrlEvents().resortList();
        }

        // The handler is bound to the thread that delivers this callback, so the completion toast
        // is posted back to that thread.
        final Handler toastHandler = new Handler();
        if (getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureRuntimeBranding)) {
            boolean brandedResourceChanged = false;
            // Only a change to one of the branded resource settings starts the choreographer; the
            // loop stops at the first match.
            Iterator<ESetting> iterator = RemoteBitmapUtils.getBrandedResources().iterator();
            while (iterator.hasNext()) {
                if (changedSettings.contains(iterator.next())) {
                    brandedResourceChanged = true;
                    break;
                }
            }

            if (brandedResourceChanged) {
                RemoteBitmapUtils.startChoreographer(new RemoteBitmapUtils.IChoreographerListener() {
                    @Override
                    public void onChoreographyCompleted() {
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.makeCustText(MainActivity.this, R.string.tBrandingComplete, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onUIEventCallback(int requestCode, Object[] objs) {
        // Request code 1 carries the calling-mode arguments; other codes are ignored.
        if(requestCode == 1)
            showRequestDialogGenband(objs);

    }

    @SuppressWarnings("deprecation")
    private void showRequestDialogGenband(Object[] objs) {

        // API level 10 and lower get a custom dialog style.
        if (Utils.getApiLevel() <= 10) {
            mRequestDialog = new Dialog(this, R.style.CustomDialog_v10);
        }else{
            mRequestDialog = new Dialog(this);
        }


        mCallingModeParams = objs;
        mRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRequestDialog.setContentView(R.layout.calling_mode_chooser_genband);

        mRequestDialog.setCancelable(true);
        mRequestDialog.setCanceledOnTouchOutside(true);

        // Every option starts hidden; each is shown below only if the primary account enables it.
        mRequestDialog.findViewById(R.id.calling_mode_chooser_none).setVisibility(View.GONE);
        mRequestDialog.findViewById(R.id.divider_below_calling_mode_none).setVisibility(View.GONE);

        mRequestDialog.findViewById(R.id.calling_mode_chooser_voip).setVisibility(View.GONE);
        mRequestDialog.findViewById(R.id.divider_below_calling_mode_voip).setVisibility(View.GONE);

        mRequestDialog.findViewById(R.id.calling_mode_chooser_cs).setVisibility(View.GONE);
        mRequestDialog.findViewById(R.id.divider_below_calling_mode_cs).setVisibility(View.GONE);

        mRequestDialog.findViewById(R.id.calling_mode_chooser_ssd).setVisibility(View.GONE);
        mRequestDialog.findViewById(R.id.divider_below_calling_mode_ssd).setVisibility(View.GONE);

        mRequestDialog.findViewById(R.id.calling_mode_chooser_c2c).setVisibility(View.GONE);
        mRequestDialog.findViewById(R.id.divider_below_calling_mode_c2c).setVisibility(View.GONE);

        mRequestDialog.findViewById(R.id.calling_mode_chooser_cancel).setVisibility(View.GONE);


        boolean atLeastOneShown = false;

        if (mSettingsUICtrl != null && mSettingsUICtrl.genbandEnabled() && mAccountsUICtrl.getPrimaryAccount() != null)
        {
            Account primaryAccount = mAccountsUICtrl.getPrimaryAccount();

            if (primaryAccount.getBool(EAccSetting.GenbandAccEnableCMVoIP)) {
                mRequestDialog.findViewById(R.id.calling_mode_chooser_voip).setVisibility(View.VISIBLE);
                mRequestDialog.findViewById(R.id.divider_below_calling_mode_voip).setVisibility(View.VISIBLE);
                atLeastOneShown = true;
            }

            // CS is listed only when the first argument, cut to the part before its first comma,
            // has a numeric part before '@'. atLeastOneShown is set even if the CS row stays
            // hidden.
            if (primaryAccount.getBool(EAccSetting.GenbandAccEnableCMCS)) {
                if (mCallingModeParams != null && mCallingModeParams.length > 0 && primaryAccount != null) {
                    String callString = (String) mCallingModeParams[0];
                    if (rearrangeCallingStringForCircuitSwitch(callString, primaryAccount)) {
                        mRequestDialog.findViewById(R.id.calling_mode_chooser_cs).setVisibility(View.VISIBLE);
                        mRequestDialog.findViewById(R.id.divider_below_calling_mode_cs).setVisibility(View.VISIBLE);
                    }
                }
                atLeastOneShown = true;
            }

            if (primaryAccount.getBool(EAccSetting.GenbandAccEnableSingleStageDialing)) {
                mRequestDialog.findViewById(R.id.calling_mode_chooser_ssd).setVisibility(View.VISIBLE);
                mRequestDialog.findViewById(R.id.divider_below_calling_mode_ssd).setVisibility(View.VISIBLE);
                atLeastOneShown = true;
            }

            if (primaryAccount.getBool(EAccSetting.GenbandAccEnableClickToCall)) {
                mRequestDialog.findViewById(R.id.calling_mode_chooser_c2c).setVisibility(View.VISIBLE);
                mRequestDialog.findViewById(R.id.divider_below_calling_mode_c2c).setVisibility(View.VISIBLE);
                atLeastOneShown = true;
            }
        }

        // With no option enabled, the call goes ahead at once with calling mode 1, the value the
        // VoIP button sends; a failure is reported to the status bar.
        if (!atLeastOneShown) {
            if (!getUIController().getPhoneUICBase().getUICtrlEvents().callWithCallingMode((String) mCallingModeParams[0], (String) mCallingModeParams[1], (String) mCallingModeParams[2],
                                                                                           (Boolean) mCallingModeParams[3],(Boolean) mCallingModeParams[4], (Boolean) mCallingModeParams[5],
                                                                                           1)){
                IUIController uiController = getUIController();
                BriaError error = uiController.getPhoneUICBase().getUICtrlEvents().getLastError();
                StatusMessage statusMessage = new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
                INotificationsUiController statusBarUICtrlEvents = uiController.getStatusBarUICBase().getUICtrlEvents();
                statusBarUICtrlEvents.sendNewMsg(statusMessage);
            }

        } else {
            // add a divider and a cancel button on the end
            mRequestDialog.findViewById(R.id.divider_below_calling_mode_c2c).setVisibility(View.VISIBLE);
            mRequestDialog.findViewById(R.id.calling_mode_chooser_cancel).setVisibility(View.VISIBLE);

            // Listeners are set on every option, hidden or not, and all of them lead to onClick.
            mRequestDialog.findViewById(R.id.calling_mode_chooser_none).setOnClickListener(this);
            mRequestDialog.findViewById(R.id.calling_mode_chooser_voip).setOnClickListener(this);
            mRequestDialog.findViewById(R.id.calling_mode_chooser_cs).setOnClickListener(this);
            mRequestDialog.findViewById(R.id.calling_mode_chooser_ssd).setOnClickListener(this);
            mRequestDialog.findViewById(R.id.calling_mode_chooser_c2c).setOnClickListener(this);
            mRequestDialog.findViewById(R.id.calling_mode_chooser_cancel).setOnClickListener(this);

            ViewGroup layoutContent = (ViewGroup)mRequestDialog.findViewById(android.R.id.content);

            // Each option gets the selection colour on its background and, in a second pass, the
            // brand tint on its icon.
            ArrayList<ColoringData> colorList = new ArrayList<ColoringData>();

            colorList.add(new ColoringData(R.id.calling_mode_chooser_none, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_voip, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_cs, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_ssd, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_c2c, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_cancel, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));

            colorList.add(new ColoringData(R.id.calling_mode_chooser_none, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_voip, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_cs, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_ssd, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_c2c, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));
            colorList.add(new ColoringData(R.id.calling_mode_chooser_cancel, ESetting.ColorBrandTint, null, ColoringHelper.EColoringMode.IconOnly, true));

            ColoringHelper.colorViews(layoutContent, colorList);
            
            if (mDialogUICtrl == null) {
                mDialogUICtrl = getUIController().getDialogUICBase().getUICtrlEvents();
            }

            mDialogUICtrl.show(mRequestDialog, "buddy_req_options");
        }
    }

    @Override
    public void onClick(View v) {

        // -1 means no call. Buttons map to modes: none 0, VoIP 1, CS 2, SSD 100, C2C 101. Cancel,
        // or a click with no stored arguments, stays -1.
        int resultCallingMode = -1;

        if (mCallingModeParams != null) {
            if (v.getId() == R.id.calling_mode_chooser_none) {
                Log.d(TAG, "Calling mode: None. Do nothing");
                resultCallingMode = 0;
            } else if (v.getId() == R.id.calling_mode_chooser_voip) {
                Log.d(TAG, "Calling mode: VOIP.");
                resultCallingMode = 1;
            } else if (v.getId() == R.id.calling_mode_chooser_cs) {
                Log.d(TAG, "Calling mode: CS.");
                resultCallingMode = 2;
            } else if (v.getId() == R.id.calling_mode_chooser_ssd) {
                Log.d(TAG, "Calling mode: SSD.");
                resultCallingMode = 100;
            } else if (v.getId() == R.id.calling_mode_chooser_c2c) {
                Log.d(TAG, "Calling mode: C2C.");
                resultCallingMode = 101;
            } else if (v.getId() == R.id.calling_mode_chooser_cancel) {
                Log.d(TAG, "Calling mode: Cancelled. Do nothing");
            }
        }

        if (mDialogUICtrl != null && mRequestDialog != null && mRequestDialog.isShowing())
        {
            mDialogUICtrl.dismiss(mRequestDialog);
        }

        if (resultCallingMode != -1) {
            boolean calling = getUIController().getPhoneUICBase().getUICtrlEvents().callWithCallingMode((String)mCallingModeParams[0], (String)mCallingModeParams[1], (String)mCallingModeParams[2],
                                                                                                  (Boolean)mCallingModeParams[3], (Boolean)mCallingModeParams[4], (Boolean)mCallingModeParams[5],
                                                                                                  resultCallingMode);
            // Arguments are cleared after use, so a second click cannot reuse them.
            mCallingModeParams = null;
            mRequestDialog = null;
            if (!calling) {
                IUIController uiController = getUIController();
                BriaError error = uiController.getPhoneUICBase().getUICtrlEvents().getLastError();
                StatusMessage statusMessage = new StatusMessage(error, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
                INotificationsUiController statusBarUICtrlEvents = uiController.getStatusBarUICBase().getUICtrlEvents();
                statusBarUICtrlEvents.sendNewMsg(statusMessage);
            }else{
                // Modes 100 and 101 show a wait dialog after a successful start, replacing any
                // earlier one.
                switch (resultCallingMode) {
                    case 100:
                    case 101:
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.tCallInProgressWait)
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.tOk),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                mGBAlertDialog = null;
                                            }
                                        });
                        if (mGBAlertDialog != null && mGBAlertDialog.isShowing()){
                            getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGBAlertDialog);
                        }
                        mGBAlertDialog = builder.create();
                        getUIController().getDialogUICBase().getUICtrlEvents().show(mGBAlertDialog);
                        break;
                    default:
                        break;
                }
            }
        }else{
            mCallingModeParams = null;
            mRequestDialog = null;
        }
    }

    private boolean rearrangeCallingStringForCircuitSwitch(String pattern, Account primAccount) {
        // Arrange pattern so pauses are connected to the number
        pattern = arrangePauses(pattern);

        // Example: '5551234,,99@host' becomes '5551234' through arrangePauses and is numeric, so
        // true; '@host' has nothing before '@', so false.
        String prefix = pattern; // i.e., part before "@"
        if (pattern.contains("@")) {
            String[] parts = pattern.split("@");
            if (parts.length > 0 && parts[0] != null && parts[0].length() > 0) {
                prefix = parts[0];
            }else{
                return false;
            }
        }

        return Validator.isNumeric(prefix);
    }

    private String arrangePauses(String str ) {
        // Splits on commas and returns the first segment; String.split drops trailing empty
        // segments. Example: '12,,34' gives '12', '' and '34', and '12' is returned.
        String[] strArray = str.split(",");

        int timeBtwChars = 1;
        for (int i = 1; i < strArray.length; i++) {
            if (TextUtils.isEmpty(strArray[i])) {
                timeBtwChars = timeBtwChars + 1;
            } else {
                String dtfmp = strArray[i];
                DialingPauseBean dsp = new DialingPauseBean();
                dsp.setTime(timeBtwChars);
                dsp.setDtmfDigits(dtfmp);
                timeBtwChars = 1;
            }
        }

        return strArray[0];
    }

    public BriaAlertDialog createNotificationDialog(String title, String message)
    {
        return createNotificationDialog(title, message,false);
    }

    public BriaAlertDialog createNotificationDialog(String title, String message, boolean extend)
    {
        // Not cancellable, so it stays until a button or code dismisses it.
        BriaAlertDialog dialog = new BriaAlertDialog(this, extend);
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setIcon(R.drawable.icon);
        return dialog;
    }

    public boolean isCallGrabber(String number){
        boolean result = false;
        // True only when genbandEnabled() holds, the primary account is registered with call
        // grabber on, and number equals GenbandAccGrabCallSipUri exactly; empty values give false.
        if (mSettingsUICtrl != null && mSettingsUICtrl.genbandEnabled()) {
            Account primaryAccount = mAccountsUICtrl.getPrimaryAccount();
            if(primaryAccount != null && primaryAccount.getAccountStatus().equals(EAccountStatus.Registered)) {
                if (primaryAccount.getBool(EAccSetting.GenbandAccEnableCallGrabber)) {
                    String grabberNumber = primaryAccount.getStr(EAccSetting.GenbandAccGrabCallSipUri);
                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(grabberNumber)) {
                        result = grabberNumber.equals(number);
                    }
                }else{
                    Log.d(TAG, "CallGrabber is not enabled for the account: " + primaryAccount.getStr(EAccSetting.AccountName));
                }
            }else{
                Log.d(TAG, "Genband account is not registered!");
            }
        }
        return result;
    }

    public class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Mutes the ringtone when the screen goes off in an incoming or ringing state.
            // onCreate registers only SCREEN_OFF, so that registration never delivers SCREEN_ON.
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                if(mOldPhoneState == IPhoneUIEvents.EPhoneUIState.eIncomingVoipCall ||
                        mOldPhoneState == IPhoneUIEvents.EPhoneUIState.eRinging){
                    mUiController.getPhoneUICBase().getUICtrlEvents().muteRingtone();
                }
            }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

            }
        }
    }

    public class GoodObserver implements IGoodControllerObserver {

        public void onNewGoodEvent(GoodEvent good)
        {
            // A config update only shows a toast saying whether the data leakage policy is now
            // enforced.
            if (good.getType() == GoodEvent.EGoodEventType.UPDATE_CONFIG)
            {
                boolean isEnforced = MdmUtils.isDataLeakagePolicyEnforced();
                String message = "Data leakage policy is " + (isEnforced ? "enforced." : "not enforced.");
                CustomToast.makeCustText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public BaseScreen getBaseScreenInCall() {
        return mBaseScreenInCall;
    }

    public void setBaseScreenInCall(BaseScreen baseScreenInCall) {
        mBaseScreenInCall = baseScreenInCall;
    }

    public BaseScreen getBaseScreenBeforeCall() {
        return mBaseScreenBeforeCall;
    }

    public void setBaseScreenBeforeCall(BaseScreen baseScreenBeforeCall) {
        mBaseScreenBeforeCall = baseScreenBeforeCall;
    }

    private void setScreenInIdleState(){
        // Order: the in-call screen if set, shown unless already showing; else the pre-call
        // screen; else the dialer in dial mode. Both remembered screens end up cleared, and the
        // Phone group's back stack is emptied.
        if(mScreenManager != null){
            if(mBaseScreenInCall != null) {
                if(!mScreenManager.isScreenShowing(EScreenContainer.DetailsScreen, mBaseScreenInCall.getScreen())) {
                    mScreenManager.showScreen(EScreenContainer.DetailsScreen, mBaseScreenInCall.getScreen(), false);
                }
                mBaseScreenInCall = null;
                mBaseScreenBeforeCall = null;
            }else if (mBaseScreenBeforeCall != null){
                mScreenManager.showScreen(EScreenContainer.DetailsScreen, mBaseScreenBeforeCall.getScreen(), false);
                mBaseScreenBeforeCall = null;
            }else {
                final ScreenStateStorage.ScreenKey key = new ScreenStateStorage.ScreenKey(EScreen.DialerScreen.getScreenID(), DialerScreen.EDialerMode.Dial);
                mScreenManager.showScreen(EScreenContainer.DetailsScreen, key, false);
            }
            mScreenManager.getScreenBackStack(EScreenGroup.Phone).clear();
        }
    }

    public void showPhoneScreens(IPhoneUIEvents.EPhoneUIState state){

        if (mScreenManager == null) {
            return;
        }
        Log.i(TAG, "showPhoneScreens state: " + state.name());

        switch (state){
            case eQuickStart:
            {
                mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.eQuickStart);
                return;
            }
            case eQuickStartInCall:
            {
                mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.eQuickStartInCall);
                return;
            }
            case eIdle:
            {
                setScreenInIdleState();
                break;
            }
            case eRinging:
            case eIncomingVoipCall:
            case eInCall:
            case eInCallAdd:
            case eInCallVideo:
            {
                // Nothing happens if the call screen is already the details screen.
                if(mScreenManager.getScreen(EScreenContainer.DetailsScreen) instanceof UnifiedCallScreen){
                    Log.d(TAG, "Call screen is already shown");
                    return;
                }

                boolean inCall = (state == IPhoneUIEvents.EPhoneUIState.eInCall || state == IPhoneUIEvents.EPhoneUIState.eInCallAdd || state == IPhoneUIEvents.EPhoneUIState.eInCallVideo);
                boolean ringingCall = (state == IPhoneUIEvents.EPhoneUIState.eIncomingVoipCall || state == IPhoneUIEvents.EPhoneUIState.eRinging);
                // mOldPhoneState still holds the previous state here, because onPhoneStatusChanged
                // updates it after this call. Example: eInCall after eInCall is skipped, eInCall
                // after eRinging shows the call screen, and ringing states always show it.
                boolean changedState = mOldPhoneState != state;

                if(inCall && changedState || ringingCall){
                    mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen, false);
                } else {
                    Log.d(TAG, "This should not switch state: " + state.name());
                }
                return;
            }
            default:
            {
                Log.w(TAG, "Unhandled state: " + state);
                break;
            }
        }
    }

    @Override
    public void onPhoneUIShutdown() {
    }

    @Override
    public void onPhoneStatusChanged(IPhoneUIEvents.EPhoneUIState uiState, Object[] params) {

        // On ringing, menus, search and keyboard are closed, the current screen is remembered if
        // it is outside the Phone group, and the lock screen is bypassed.
        if(uiState == IPhoneUIEvents.EPhoneUIState.eIncomingVoipCall || uiState == IPhoneUIEvents.EPhoneUIState.eRinging)
        {
            closeContextMenu();
            closeSearchBox();
            forceHideKeyboard();

            mBaseScreenInCall = null;
            if(mScreenManager != null && mScreenManager.getScreen(EScreenContainer.DetailsScreen) != null && mScreenManager.getScreen(EScreenContainer.DetailsScreen).getScreenGroup() != EScreenGroup.Phone) {
                mBaseScreenBeforeCall = mScreenManager.getScreen(EScreenContainer.DetailsScreen);
            }
            Log.d(TAG, "onPhoneStatusChanged: uiState = " + uiState + " - unlockScreen");
            unlockScreen();
        }
        // Idle clears the lock-screen flags again.
        if(uiState == IPhoneUIEvents.EPhoneUIState.eIdle) {
            Log.d(TAG, "onPhoneStatusChanged: uiState = " + uiState + " - lockScreen");
            lockScreen();
        }
        // Call end goes to CallEndHandler and leaves mOldPhoneState unchanged; idle following idle
        // does not run the idle screen logic again.
        if(uiState == IPhoneUIEvents.EPhoneUIState.eCallEnded){
            CallEndHandler.sHandleCallEnd(this);
        } else {
            if(!(uiState == IPhoneUIEvents.EPhoneUIState.eIdle && mOldPhoneState == IPhoneUIEvents.EPhoneUIState.eIdle)) {
                showPhoneScreens(uiState);
            }
            mOldPhoneState = uiState;
        }
    }

    @Override
    public void onNewCommLog(ICommLog commLog) {

    }

    @Override
    public void onGoodQualityProven() {

    }

    @Override
    public void onPktLossInfo(int pktLoss) {

    }

    @Override
    public void onNoAudioFix(final CallData callData, final INetworkCtrlObserver.EConnType ntkType) {
        // Yes calls tryToFixAudio unless a call is active; when it reports nothing left to try, a
        // final dialog says so. The tCallNoAudioNever button calls doNotFixAudio for this network
        // type and account; Not now calls revertFixAudio.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString( R.string.tCallNoAudioTitle ))
        .setMessage(getString(R.string.tCallNoAudioMsg)).setCancelable(false)
        .setPositiveButton(getString(R.string.tCallNoAudioYes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getUIController().getPhoneUICBase().getUICtrlEvents().getCallCount() != 0) {
                    Log.d(TAG, "Phone Call in Progress, Audio fix will not be attempted");
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle(getString( R.string.tInCall )).setMessage(getString(R.string.tCallNoAudioInCall))
                            .setCancelable(false).setPositiveButton(getString(R.string.tOk), null).create();
                    mUiController.getDialogUICBase().getUICtrlEvents().show(alertDialog, true);
                } else if (!getUIController().getPhoneUICBase().getUICtrlEvents().tryToFixAudio(callData, ntkType)) {
                    Log.d(TAG, "No more STUN and ICE combinations to try. Reverting to their original values");
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.tCallNoAudioTriedAllTitle))
                                .setMessage(getString(R.string.tCallNoAudioTriedAllMsg)).setCancelable(false).setPositiveButton(getString(R.string.tOk), null).create();
                    mUiController.getDialogUICBase().getUICtrlEvents().show(alertDialog, true);
                }
            }
        })
        .setNegativeButton(getString(R.string.tCallNoAudioNever), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getUIController().getPhoneUICBase().getUICtrlEvents().doNotFixAudio(ntkType, callData.getAccountNickname());
            }
        })
        .setNeutralButton(getString(R.string.tCallNoAudioNotNow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getUIController().getPhoneUICBase().getUICtrlEvents().revertFixAudio();
            }
        })
        .create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Workaround for button widths being too wide
                    applyWorkaroundForButtonWidthsTooWide(((AlertDialog)dialogInterface).getButton(Dialog.BUTTON_POSITIVE));
                }
            });

        }
        mUiController.getDialogUICBase().getUICtrlEvents().show(alertDialog, true);
    }

    private void applyWorkaroundForButtonWidthsTooWide(final Button button) {
        if (null != button) {
            if (button.getParent() instanceof LinearLayout) {
                final LinearLayout linearLayout = (LinearLayout) button.getParent();
                linearLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Waits for the first layout with real bounds. Example: parent 600 px with
                        // children 250, 40 (Space), 250 and 250 sums to 790, over 600, so the
                        // Space goes and each button gets width 0, weight 1 and up to 3 lines,
                        // about 200 px each.
                        if (right - left > 0) { // bounds are now valid
                            int parentWidth = linearLayout.getWidth();
                            int childrenWidth = 0;
                            for (int i = 0; i < linearLayout.getChildCount(); ++i) {
                                childrenWidth += linearLayout.getChildAt(i).getWidth();
                            }

                            if ((linearLayout.getOrientation() == LinearLayout.HORIZONTAL) && (childrenWidth > parentWidth)) {
                                // Give each button an even weight so all buttons fit in the dialog
                                Log.d(TAG, "audioFixAlertDialog: apply workaround for button widths too wide (parentWidth = " + parentWidth + ", childrenWidth = " + childrenWidth + ")");
                                for (int i = 0; i < linearLayout.getChildCount(); ++i) {
                                    if (linearLayout.getChildAt(i) instanceof Button) {
                                        Button b = ((Button) linearLayout.getChildAt(i));
                                        LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) b.getLayoutParams();
                                        newParams.width = 0;
                                        newParams.weight = 1.0f;
                                        b.setMaxLines(3);
                                        b.setLayoutParams(newParams);
                                    }
                                    else if (linearLayout.getChildAt(i) instanceof Space) {
                                        // Remove space such that all weight can be proportioned evenly
                                        linearLayout.removeViewAt(i);
                                        // Steps back, since removing a view shifts the later
                                        // children down by one.
                                        --i;
                                    }
                                }
                            }

                            // The listener removes itself after the first valid layout, whether or
                            // not anything changed.
                            linearLayout.removeOnLayoutChangeListener(this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSetAddCallPhoneNumber(String phoneNumber) {

    }

    @Override
    public void onSetPhoneNumber(String phoneNumber) {

    }

    @Override
    public void onPoorNetworkQuality(boolean poorQuality) {

    }

    @Override
    public void onCallQualityChanged(int quality) {

    }

    @Override
    public void onDataConnectionStatusChanged(INetworkCtrlObserver.EConnType connType) {

    }

    @Override
    public void onWiredHeadsetStateChanged(boolean plugged) {

    }

    public void onMicrophoneMuteStateChanged() {

    }

    @Override
    public void onMissedCall() {
        // Leaves the activity only when the controller asks for it and at most one call exists;
        // the flag is reset so this acts once.
        boolean bDestroyMainActIfUserMissesCall = getUIController().getPhoneUICBase().getUICtrlEvents().getDestroyMainActIfUserMissesCall() &&
                getUIController().getPhoneUICBase().getUICtrlEvents().getCallCount()<=1;
        boolean bPushFeature = mSettingsUICtrl.getBool(ESetting.FeaturePush) && !TextUtils.isEmpty(mSettingsUICtrl.getStr(ESetting.PushServerUrl)) &&
                mAccountsUICtrl.getEnabledPushAccounts(EAccountType.Sip).size() > 0;


        Log.d(TAG, "Reacting to missed call on MainActivity, destroying: " + bDestroyMainActIfUserMissesCall);
        Log.d(TAG, "Reacting to missed call on MainActivity, push registration needed: " + bPushFeature);
        if (bDestroyMainActIfUserMissesCall) {
            // Exit the MainActivity and go back to the activity that was started before it
            getUIController().getPhoneUICBase().getUICtrlEvents().setDestroyMainActIfUserMissesCall(false);

            Pair lastActivityStarted =  getUIController().getLastActivity();

            // Returns to the last recorded non-MAIN activity with its action; otherwise finishes,
            // with a push reminder toast when push is usable.
            if (lastActivityStarted != null && lastActivityStarted.first != IUIController.EBriaActivity.MAIN) {
                IUIController.EBriaActivity lastActivity = (IUIController.EBriaActivity) lastActivityStarted.first;
                Log.d(TAG, "Last activity was: " + lastActivity.getName());
                Intent lastActivityIntent = new Intent(this, lastActivity.getActivityClass());
                if(lastActivityStarted.second!=null){
                    lastActivityIntent.setAction((String) lastActivityStarted.second);
                }
                startActivity(lastActivityIntent);
            } else {
                if(bPushFeature) {
                    CustomToast.makeCustText(this, R.string.tUsePushOnExit, Toast.LENGTH_LONG).show();
                }
                finish();
            }
        }
    }

    @Override
    public void OnCallDataUpdated(CallData data) {
    }
    
    @Override
    public void onServiceStatusChanged(IConnectivityCtrlObserver.EServiceState serviceState) {
    }

    @Override
    public void onNativeCallTerminated() {
    }

    @Override
    public void onForceCallUi() {
        if(mScreenManager != null){
            mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.UnifiedCallScreen, false);
        }
    }

    @Override
    public void onBlueToothStateChanged(boolean connected) {

    }

    @Override
    public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType filterType) {

    }

    @Override
    public void onContactFilterChanged(IBuddyUICtrlEvents.EContactFilterType filterType) {

    }

    @Override
    public void onBuddyListUpdated() {
    }

    public void closeSearchBox(){
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        searchManager.stopSearch();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void forceHideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) 
                                            getSystemService(Context.INPUT_METHOD_SERVICE); 

        // Uses the main layout's window token, or the decor view's when the coordinator path has
        // no main layout.
        inputManager.hideSoftInputFromWindow((mMainLayout != null ? mMainLayout : getWindow().getDecorView()).getApplicationWindowToken(), 0); 
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d(TAG, "onTouch - " + event.getAction());
        // Only ACTION_UP on the contacts screen clears its search text. Returning false lets the
        // touch go on to other handlers.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            Log.d(TAG, "onTouch - UP");
        } else if (mScreenManager != null) {
            BaseScreen currentScreen = mScreenManager.getScreen(EScreenContainer.DetailsScreen);
            if ((currentScreen.getScreen() == EScreen.UnifiedContactsScreen) && (((ContactBaseScreen)currentScreen).getSearchBox() != null)) { 
                ((ContactBaseScreen)currentScreen).getSearchBox().setText("");
            }
        }
        return false;
    }

    private void showPushDialog(){
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setTitle(R.string.tUsePushNotifications).setMessage(R.string.tUsePushOnExit)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.tExitMenuItem),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // This exit sends the shutdown event, prepares push and finishes
                                // without setting mKillServiceOnDestroy, so doOnDestroyOperation
                                // leaves the service running.
                                Observables.get().appShutdown.sendShutdownEvent();
                                mUiController.getPushUICBase().getUICtrlEvents().prepareAppShutdown();
                                finish();

                            }
                        })
                .setNegativeButton(getString(R.string.tCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        mPushDialog = alertBox.create();
        getUIController().getDialogUICBase().getUICtrlEvents().show(mPushDialog);
    }

    public void onBarStatusMessageChanged(String statusMessage) {
    }

    public void onBarStatusIconChanged(int iconId) {
    }

    public void onBarStatusPresenceChanged(String presence) {

    }

    @Override
    public void onUserMessageReceived(final int handle, String title, String message, boolean acceptence, boolean isBinary) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        
        // Without acceptance the dialog has no buttons. With it, Accept answers the conditions
        // with true for this handle, and Decline shuts the app down.
        if (acceptence)
        {
            builder.setPositiveButton(getString(R.string.tAccept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getUIController().getRcsProvisioningUICBase().getUICtrlEvents().respondToConditions(true, handle);
                    dialog.dismiss();
                }
            });
            
            builder.setNegativeButton(getString(R.string.tDecline), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    killActivityAndService();
                }
            });
        }
        
        mRcsProvisionUsrMsgDialog = builder.create();
        getUIController().getDialogUICBase().getUICtrlEvents().show(mRcsProvisionUsrMsgDialog);
    }

    public void killActivityAndService()
    {
        // With active SIP accounts and calls, every call is hung up and shutdown waits 2500 ms
        // behind a dialog that cannot be cancelled; otherwise shutdown happens at once. Both paths
        // send the shutdown event, set mKillServiceOnDestroy, flush the tracer and finish.
        final List<Account> accounts = Controllers.get().accounts.getAccounts(IAccountsFilter.ACTIVE_SIP);
        final List<CallData> calls  = Controllers.get().phone.getCallListCopy();
        final Handler delayHandler = new Handler();
        if(!accounts.isEmpty() && !calls.isEmpty())
        {
            showShuttingDownDialog();
            for(CallData call : calls)
            {
                Controllers.get().phone.hangup(call.getCallId());
            }

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Observables.get().appShutdown.sendShutdownEvent();
                    mKillServiceOnDestroy = true;
                    Tracer.flush(MainActivity.this);
                    finish();
                }
            }, 2500);
        }
        else
        {
            Observables.get().appShutdown.sendShutdownEvent();
            mKillServiceOnDestroy = true;
            Tracer.flush(MainActivity.this);
            finish();
        }
    }

    private void showShuttingDownDialog() {
        AppCompatDialog shuttingDownDialog = new AppCompatDialog(this);
        shuttingDownDialog.setOwnerActivity(this);
        shuttingDownDialog.setContentView(R.layout.dialog_shutting_down);
        shuttingDownDialog.setCanceledOnTouchOutside(false);
        shuttingDownDialog.setCancelable(false);
        shuttingDownDialog.show();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;

        // When Build.BRAND matches the string here, the menu key down is swallowed, and onKeyUp
        // opens the menu instead.
        boolean blockMenuButton = "LGE".equalsIgnoreCase(Build.BRAND) && (keyCode == KeyEvent.KEYCODE_MENU);

        if(!blockMenuButton) {
            // While darkened, only the first press of volume up or down acts, on the
            // SoundManager's playback stream, or the voice call stream if there is none; every
            // other key is consumed.
            if (isWholeScreenDarkened()) {
                Log.d(TAG, "Screen disabled because of Proximity Sensor");
                if (event.getRepeatCount() == 0) {
                    int volumeDirection = AudioManager.ADJUST_SAME;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP: {
                            volumeDirection = AudioManager.ADJUST_RAISE;
                            break;
                        }
                        case KeyEvent.KEYCODE_VOLUME_DOWN: {
                            volumeDirection = AudioManager.ADJUST_LOWER;
                            break;
                        }
                        default:
                            return handled;
                    }
                    Log.d(TAG, "Handling the volume key event when the screen is disabled");
                    AudioManager audioMgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    SoundManager soundManager = SipStackManager.getInstance().getSoundManager();
                    int runningStream = (soundManager != null) ? soundManager.getPlaybackStream() : AudioManager.STREAM_VOICE_CALL;
                    audioMgr.adjustStreamVolume(runningStream, volumeDirection, 0);
                }
            } else {
                if (KeyEvent.KEYCODE_MENU == keyCode && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    invalidateOptionsMenu();
                } else if ((KeyEvent.KEYCODE_MENU == keyCode) && (event.getRepeatCount() > 0) && mLastOptionsMenu != null) {
                    mLastOptionsMenu.close();
                }

                // Search and repeated menu presses are consumed with no further handling.
                boolean isMenuButton = (KeyEvent.KEYCODE_SEARCH == keyCode || (KeyEvent.KEYCODE_MENU == keyCode && event.getRepeatCount() >= 1));

                if (!isMenuButton) {
                    boolean screenHandled;
                    if (mScreenManager != null) {
                        screenHandled = mScreenManager.onKeyDown(keyCode, event);
                    } else {
                        screenHandled = mCoordinator.onKeyDown(keyCode, event);
                    }

                    // An unhandled back on the LDAP contacts screen clears its search box.
                    if (mScreenManager != null && keyCode == KeyEvent.KEYCODE_BACK && !screenHandled) {
                        BaseScreen current = mScreenManager.getScreen(EScreenContainer.DetailsScreen);

                        if (current != null) {
                            if (current.getScreen() == EScreen.LdapContactsScreen && ((ContactBaseScreen) current).getSearchBox() != null) {
                                ((ContactBaseScreen) current).getSearchBox().setText("");
                            }
                        }
                    }

                    // A back key that removed a details screen stays handled
                    if (mScreenManager == null || keyCode != KeyEvent.KEYCODE_BACK || screenHandled
                            || mScreenManager.removeScreen(EScreenContainer.DetailsScreen, false) == null) {
                        // Reached unless a back key removed a details screen; super.onKeyDown runs
                        // only if the screen did not handle the key.
                        handled = screenHandled || super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try
        {
            // Exceptions while opening the menu are logged, and the key is then reported as
            // handled.
            boolean blockMenuButton = "LGE".equalsIgnoreCase(Build.BRAND) && (keyCode == KeyEvent.KEYCODE_MENU);

            if(blockMenuButton) {
                openOptionsMenu();
            }
            else {
                return super.onKeyUp(keyCode, event);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Cannot open up the menu, reason: ", e);
        }

        return true;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        boolean result = false;
        // Billing sees the result first; if it consumes it, none of the cases below and not
        // UiManager see it.
        if (BillingUtils.isBillingAvailable())
            result = getUIController().getBillingUICBase().getUICtrlEvents().handleActivityResult(requestCode, resultCode, data);

        if (!result)
        {
            switch (requestCode)
            {
                // These request codes go to the image controller.
                case 210:
                case 211:
                case 212:
                    mImageUiCtrl.respondToIntent(this, requestCode, resultCode, data);
                    break;
                case 221:
                    // 221: on success, persistable read and write permission is taken on KitKat
                    // and later before the file is sent over IM.
                    if (resultCode == RESULT_OK)
                    {
                        Uri uri = data.getData();
                        if(Utils.isCompatible(Build.VERSION_CODES.KITKAT))
                            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        mUiController.getImUICBase().getUICtrlEvents().sendFile(uri);
                    }
                    break;

                case 523:
                case 524:
                    ArrayList<String> arrayList;

                    // Speech results are stored as the voice input; 524 then goes to the IM
                    // conversation screen and 523 to the SMS screen, if either is showing.
                    if (resultCode == RESULT_OK) {
                        arrayList = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        IImUICtrlEvents imUICtrlEvents = getUIController()
                                .getImUICBase().getUICtrlEvents();
                        imUICtrlEvents.setVoiceInputResult(arrayList);
                        String voiceInputResult = getUIController().getImUICBase()
                                .getUICtrlEvents().getVoiceInputResult(false);
                        Log.d(TAG, "Voice Input got this: " + voiceInputResult);
                    }
                    
                    if (mScreenManager != null) {
                        BaseScreen currentScreen = mScreenManager.getScreen(EScreenContainer.DetailsScreen);
                        if (requestCode == 524) {
                            if (currentScreen instanceof ImConversationScreen)
                                ((ImConversationScreen) currentScreen).processVoiceInput();
                        } else {
                            if (currentScreen instanceof ImSmsScreen)
                                ((ImSmsScreen) currentScreen).processVoiceInput();
                        }
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    if (Utils.isLanriLorBuild()) {
                        mLanriLorUiFlowHelper.onActivityResult(requestCode, resultCode);
                    }
                    Log.e(TAG, "Incorrect request code: " + requestCode + " received!");
                    break;
            }
            // UiManager also receives every result that billing did not consume.
            UiManager.get().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public void showEulaDialog(final boolean doProvisioningLoginAfter)
    {

        Log.d(TAG, "called MainAct::showEulaDialog()");
        // A dialog already showing is dismissed first, so repeated calls leave a single one.
        if (mEulaDialog != null && mEulaDialog.isShowing())
        {
            mEulaDialog.dismiss();
        }
        // When the EULA is turned off or already accepted, it goes straight to login if asked.
        if ( mSettingsUICtrl.getBool(ESetting.EulaDontShow) || mSettingsUICtrl.getBool(ESetting.EulaAccepted) )
        {
            if (doProvisioningLoginAfter) {
                doProvisioningLogin();
            }
            return;
        }

        try
        {
            String title = getString(R.string.tEulaHeader);

            StringBuilder sb = new StringBuilder();
            // The EULA is the raw resource named eula, read line by line with newlines put back;
            // an empty file is taken as silent acceptance.
            int id = getResources().getIdentifier("eula", "raw", getPackageName());
            InputStream is = getResources().openRawResource(id);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr, 16384); // 16k buffer
            String temp = null;
            while ((temp = br.readLine()) != null)
            {
                sb.append(temp);
                sb.append("\n");
            }
            br.close();
            isr.close();

            if (sb.length() > 0)
            {
                if (!isFinishing())
                {
                    View eulaView = LayoutInflater.from(this).inflate(R.layout.eula, null);
                    WebView webView = (WebView) eulaView.findViewById(R.id.webViewEulaText);

                    // WebView mode loads the text as HTML, blocks long presses and makes the
                    // dialog full screen. Otherwise the text goes into the TextView with web links
                    // linkified, parsed as HTML when HtmlEula is set.
                    if (mSettingsUICtrl.getBool(ESetting.EulaInWebView))
                    {
                        // Forbid long click events
                        webView.setOnLongClickListener(new View.OnLongClickListener()
                        {
                            @Override
                            public boolean onLongClick(View v)
                            {
                                return true;
                            }
                        });

                        // Load EULA content
                        webView.loadData(sb.toString(), "text/html;charset=utf-8", "UTF-8");

                        // Hide old fashioned scroll, we have a WebView now
                        View scrollView = eulaView.findViewById(R.id.svEulaScroll);
                        scrollView.setVisibility(View.GONE);
                    }
                    else
                    {
                        webView.setVisibility(View.GONE);

                        // eulaView sits in a throwaway frame while the text view is styled, then
                        // is removed, since a view that still has a parent cannot be given to the
                        // dialog.
                        FrameLayout dummyFrame = new FrameLayout(this);
                        dummyFrame.addView(eulaView);
                        TextView tvEulaText = (TextView) eulaView.findViewById(R.id.tvEulaText);
                        tvEulaText.setTextColor(tvEulaText.getTextColors().getDefaultColor());
                        tvEulaText.setAutoLinkMask(Linkify.WEB_URLS);
                        dummyFrame.removeView(eulaView);

                        // if EULA HTML not to be shown in WebView,
                        // just show in TextView but apply HTML parsing at first
                        tvEulaText.setText(sb.toString());
                        if (mSettingsUICtrl.getBool(ESetting.HtmlEula))
                        {
                            tvEulaText.setText(Html.fromHtml(sb.toString()));
                        }
                    }

                    mEulaDialog = new AlertDialog.Builder(this).setTitle(title).setView(eulaView).setCancelable(false)
                                                               .setPositiveButton(getString(R.string.tAccept), new DialogInterface.OnClickListener()
                                                               {
                                                                   @Override
                                                                   public void onClick(DialogInterface dialog, int which)
                                                                   {
                                                                       Log.i(TAG, "Accepted EULA Dialog");
                                                                       // Acceptance is stored before the login steps, so
                                                                       // they see EulaAccepted as true.
                                                                       mSettingsUICtrl.set(ESetting.EulaAccepted, true);

                                                                       boolean bProvisionLoginOptions = mSettingsUICtrl.getBool(ESetting.FeatureProvisioningLoginOptions);
                                                                       boolean bShowLoginOptionsDialog = mSettingsUICtrl.getBool(ESetting.ShowProvisioningLoginOptionsDialog);

                                                                       if (doProvisioningLoginAfter) { doProvisioningLogin(); }

                                                                       if (bProvisionLoginOptions && bShowLoginOptionsDialog)
                                                                       {
                                                                           if(mProvisioningDialogMgr != null) {
                                                                               if (!mSettingsUICtrl.getBool(ESetting.FeatureProvisioning)) {
                                                                                   mProvisioningDialogMgr.doProvisioningLogin();
                                                                               }
                                                                               mProvisioningDialogMgr.showProvisioningLoginOptionsDialog();
                                                                           }
                                                                       }
                                                                       if(Utils.isLanriLorBuild()) {
                                                                           mLanriLorUiController.queryRootStatus();
                                                                       }
                                                                   }
                                                               })
                                                               .setNegativeButton(getString(R.string.tDecline), new DialogInterface.OnClickListener()
                                                               {
                                                                   @Override
                                                                   public void onClick(DialogInterface dialog, int which)
                                                                   {
                                                                       Log.i(TAG, "Cancelled EULA Dialog");
                                                                       // Declining shuts down the app and its service.
                                                                       killActivityAndService();
                                                                   }
                                                               })
                                                               .setIcon(R.drawable.icon).setInverseBackgroundForced(true).show();

                    if (mSettingsUICtrl.getBool(ESetting.EulaInWebView))
                    {
                        mEulaDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    }
                }
            }
            else
            {
                Log.i(TAG, "Silently accepted EULA Dialog");
                mSettingsUICtrl.set(ESetting.EulaAccepted, true);
                doProvisioningLogin();
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a missing eula resource, is only logged, and no dialog appears.
            Log.e(TAG, "Something went wrong ", e);
        }
    }

    public void showEmergencyPopUp()
    {
        if(!isFinishing()) {
            // Shown only while ShowDlgPopUp is set; tablets get other text when CheckDeviceType is
            // on. OK clears ShowDlgPopUp when it is set to show once, and tells the provisioning
            // dialog manager not to show its pop-up.
            if(mSettingsUICtrl.getBool(ESetting.ShowDlgPopUp)){
                String sMessage = getResources().getString(R.string.tDialogMsgAfterLoggedIn);
                if (mSettingsUICtrl.getBool(ESetting.CheckDeviceType) && !Utils.isSmartPhoneDevice()){
                    sMessage = getResources().getString(R.string.tDialogMsgAfterLoggedInTablet);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String sTitle = getResources().getString(R.string.tDialogTitleAfterLoggedIn);
                if (!TextUtils.isEmpty(sTitle)) {
                    builder.setTitle(sTitle);
                }
                builder.setMessage(sMessage)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.tOk),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if(mSettingsUICtrl.getBool(ESetting.ShowDlgOnceAfterProvLoggedin)){
                                            mSettingsUICtrl.set(ESetting.ShowDlgPopUp, false);
                                        }
                                        mProvisioningDialogMgr.setIsShowEmergencyPopUp(false);
                                        dialog.cancel();
                                    }
                                }).show();
            }
        }
    }

    private void handleSendingSms(Intent intent) {
        if (intent == null) {
            Log.e(TAG, "Intent sent to this method is null. This should not even be possible.");
            return;
        }

        // Recipient and sender come from the SEND_SMS_TO and SEND_SMS_FROM extras; the sender must
        // be a known account, or a toast ends the method.
        String smsTo = intent.getStringExtra("SEND_SMS_TO");
        ContactData contact = getUIController().getContactsUICBase().getUICtrlEvents().getContactByNumber(smsTo);
        String smsFrom = intent.getStringExtra("SEND_SMS_FROM");
        Account account = mAccountsUICtrl.getAccount(smsFrom);

        if (account == null) {
            CustomToast.makeCustText(this, R.string.tNoBuddiesToastAccountsSMS, Toast.LENGTH_SHORT).show();
            return;
        }

        ImSession session = getUIController().getImUICBase().getUICtrlEvents()
                .startImSession(smsFrom, smsTo, ImSession.ESessionType.eSMS);
        // The session is started before this check, but it is opened only if the account is
        // registered with SMS on. A contact found by number sets id and name; otherwise the id is
        // -1.
        if (session != null && account.isRegistered() && account.getBool(EAccSetting.IsSMS)) {
            if (contact != null) {
                session.setContactId(contact.getId());
                session.setNickname(contact.getDisplayName());
            } else {
                session.setContactId(-1);
            }
            if (mScreenManager != null) {
                setSelectedTab(ENavigation.Im);
                getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(session);
                mScreenManager.showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
            }
        } else {
            CustomToast.makeCustText(this, R.string.tUnableToSendSms, Toast.LENGTH_SHORT).show();
        }

        if (intent.getBooleanExtra("CLEAR_MISSED_CALL_NOTIFICATION", false)) {
            mUiController.getLogUICBase().getUICtrlEvents().markAllRead();
        }
    }

    private void deleteActivityInApplication() {
        // Clears the global current activity only if it is still this one, so a newer activity set
        // in the meantime is kept.
        if (equals(BriaApplication.getCurrentActivity())) {
            BriaApplication.setCurrentActivity(null);
        }
    }

}
