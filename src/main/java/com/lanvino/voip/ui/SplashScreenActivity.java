/*
 * Shows a launch splash screen, starts and binds to the VoIP service, then walks the user through
 * battery-optimization and draw-over-apps permission prompts before handing the launch intent to
 * MainActivity and finishing. In the MDM build the sequence waits for the library's onAuthorized
 * callback; otherwise onCreate starts it directly. startService schedules LateBind, which binds
 * with mConn, and onServiceConnected checks the installation and calls onConnected. Control then
 * passes through askForDozeModePermission, onActivityResult and askForCallHeadsPermission, each of
 * which either opens a settings screen or moves on, until continueToMainActivity ends the
 * activity.
 */
package com.lanvino.voip.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvino.common.BriaApplication;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.RemoteBitmapUtils;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.mdm.gd.GoodLibraryWrapper;
import com.lanvino.common.mdm.gd.wrapper_interfaces.IGoodStateListenerWrapper;
import com.lanvino.common.uiframework.internal.AbstractLifecycleActivity;
import com.lanvino.common.util.BriaService;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.UtilsController;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.IUIController;
import com.solmetro.gd.R;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Implements the MDM state listener so the library's authorization callback can start the same
 * flow that the plain build starts from onCreate.
 */
public class SplashScreenActivity extends AbstractLifecycleActivity implements IGoodStateListenerWrapper {

	private static final String TAG = SplashScreenActivity.class.getSimpleName();

	private Handler mHandler;

	/**
	 * True only after a bind succeeded, so doOnDestroyOperation unbinds only a connection that was
	 * really bound; startService resets it before scheduling a new bind.
	 */
	private boolean mUnbind;
	private IUIController mUIController;
	private LateBind mLateBind;
	/**
	 * Makes onAuthorized act only once, so repeated authorization callbacks do not schedule a
	 * second bind.
	 */
	private boolean mAlreadyAuthorized;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell which settings
	 * screen returned and which step comes next.
	 */
	private static final int REQ_CODE_DOZE_PERMISSION = 1;
	private static final int REQ_CODE_DRAW_OVERLAYS = 2;
	
	/**
	 * Kept so doOnDestroyOperation can dismiss the overlay dialog if the activity is destroyed
	 * while it is showing.
	 */
	private AlertDialog mCallHeadsDialog;
	
	public SplashScreenActivity() {
		// A no-argument Handler uses the looper of the thread building the activity, so LateBind
		// later runs on that thread.
		mHandler = new Handler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		android.util.Log.d(TAG, "onCreate(), this=" + this);
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and before startService calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		UtilsController.init(this, false);
		LocalString.setContext(this);
        super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// In the MDM branch nothing starts here; onAuthorized later runs the same three steps as
		// the else branch.
		if (Utils.isGoodDynamicsBuild()) {
			Drawable companyLogoDrawable = Utils.getResources().getDrawable(
					R.drawable.brand_logo);
			MdmUtils.applyGoodBranding(this, companyLogoDrawable);
			
			// Cleared so the first onAuthorized callback for this instance goes ahead.
			mAlreadyAuthorized = false;
			GoodLibraryWrapper.startGdFragment(this);
		} else {
			initializeRemoteDownloadUtils();
			Log.addDestination(2);
			startService();
		}

	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    BriaApplication.setCurrentActivity(this);
	}
	
	@Override
	protected void onPause() {
	    // Clears the application's current-activity reference only while it still points at this
	    // instance, so a newer activity that registered itself is left alone.
	    deleteActivityInApplication();
	    super.onPause();
	}

	private void initializeRemoteDownloadUtils() {
		RemoteBitmapUtils.setContext(getApplicationContext());
		RemoteBitmapUtils.allowDownload();
	}

	/**
	 * Only prepares the screen and schedules the bind; the Context.startService(Intent) call that
	 * starts the service happens in LateBind.
	 */
	private void startService() {
		String intentSource = getIntent().getStringExtra(
				"EXTRA_INTENT_SOURCE");
		Log.d(TAG, "startService(), intent=" + getIntent() + " intentSource="
				+ intentSource);
		mLateBind = new LateBind(this);
		mUnbind = false;
		// With no service instance yet, shows a full-screen, runtime-branded splash image (falling
		// back to R.drawable.splash) while the service starts; with one running, the image is
		// skipped and its UI controller is told the splash started with this intent's action.
		if (BriaVoipService.Instance() == null) {
			FrameLayout mF = new FrameLayout(this);
			mF.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			ImageView splash = new ImageView(this);
			RemoteBitmapUtils.insertRuntimeBranded(splash,
					ESetting.RuntimeBrandingSplashBackground,
					R.drawable.splash);
			splash.setAdjustViewBounds(false);
			splash.setScaleType(ImageView.ScaleType.FIT_XY);
			mF.addView(splash);
			setContentView(mF);
		} else {
			BriaVoipService.Instance()
					.getUiController()
					.setStartedActivity(IUIController.EBriaActivity.SPLASH,
							getIntent().getAction());
		}
		// The bind runs after 1000 ms; doOnDestroyOperation removes the pending LateBind so it
		// cannot bind after the activity is gone.
		mHandler.postDelayed(mLateBind, 1000);
	}

	@Override
	public void doOnStopOperation() {
	}

	@Override
	public void doOnDestroyOperation() {
		Log.d(TAG, "doOnDestroyOperation(), this=" + this);

		// Dismissing before the activity is destroyed keeps the dialog's window from leaking.
		if (mCallHeadsDialog != null && mCallHeadsDialog.isShowing())
		{
			mCallHeadsDialog.dismiss();
			mCallHeadsDialog = null;
		}
		
		deleteActivityInApplication();
		
		if (mHandler != null) {
			mHandler.removeCallbacks(mLateBind);
		}
		// Unbinds only after a successful bind; nulling mConn makes a repeated call do nothing.
		if (mConn != null && mUnbind) {
			unbindService(mConn);
		}

		mConn = null;
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy(), this=" + this);
		super.onDestroy();
	}

	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Log.d(TAG, "onServiceConnected()");
			// A missing service instance or an invalid installation shows a dialog that cannot be
			// cancelled; its OK button finishes, stops the service and exits the process with
			// status 1. The return keeps the permission flow from starting.
			if (BriaVoipService.Instance() == null
					|| BriaVoipService.Instance().isValidInstallation() == false) {
				String title = LocalString
						.getStr(R.string.tInstallationError);
				String message = LocalString
						.getExtStr(R.string.msgInstallationOrUpgradeNotSuccessful);
				AlertDialog alertDialog = new AlertDialog.Builder(
						SplashScreenActivity.this)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false)
						.setNeutralButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										Log.i(TAG,
												"Terminating the application");
										finish();
										if (BriaVoipService.Instance() != null) {
											BriaVoipService.Instance().stopSelf();
										}
										System.exit(1);
									}
								}).setIcon(R.drawable.icon)
						.show();
				return;
			}

			// Relies on the service's onBind returning a BriaService.ServiceBinder.
			BriaService.ServiceBinder sb = (BriaService.ServiceBinder) binder;
			BriaService briaService = sb.getService();
			mUIController = (IUIController) briaService.getUiController();
			if (mUIController != null) {
				mUIController.setStartedActivity(IUIController.EBriaActivity.SPLASH, getIntent().getAction());
			}
			SplashScreenActivity.this.onConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only drops the controller; the flow is not restarted on disconnect.
			mUIController = null;
		}
	};

	private void onConnected() {
		Log.d(TAG, "onConnected()");
		Log.i(TAG, "intent == " + getIntent());

		// Already set once bindService succeeds, so doOnDestroyOperation unbinds in that case.
		mUnbind = true;

		askForDozeModePermission();
	}
	
	/**
	 * Result codes are ignored and each step checks the real state itself: after the battery
	 * screen the flow goes on whatever the user chose, and after the overlay screen the setting is
	 * recomputed from the current permission.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQ_CODE_DOZE_PERMISSION)
		{
			Log.i(TAG, "Returned from DozeMode prompt, data is " + data + ", result code is " + resultCode);
			askForCallHeadsPermission();
		} else if (requestCode == REQ_CODE_DRAW_OVERLAYS)
		{
			Log.i(TAG, "Returned from CallHeads prompt, data is " + data + ", result code is " + resultCode);
			updateCallHeadsSetting(true);
			continueToMainActivity();
		}
	}
	
	/**
	 * For example, feature on with permission refused sets UseCallHeads to false and, with
	 * showToast, shows the turned-off toast; with the feature off it is set to false and no toast
	 * appears.
	 */
	private void updateCallHeadsSetting(boolean showToast)
	{
		boolean permissionsGranted = checkCallHeadsPermission();
		boolean featureEnabled = Controllers.get().settings.getBool(ESetting.FeatureCallHeads);
		
		// Call heads use is on, if both feature is enabled and permissions are granted.
		Controllers.get().settings.set(ESetting.UseCallHeads, featureEnabled && permissionsGranted);
		
		if (featureEnabled && showToast)
		{
			CustomToast.makeCustText(this,
					permissionsGranted ? R.string.tCallHeadsTurnedOn : R.string.tCallHeadsTurnedOff,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On SDK 22 or lower checkDozeModeWhitelist returns true, so the settings request is only made
	 * on newer SDKs; the flow resumes in onActivityResult with REQ_CODE_DOZE_PERMISSION.
	 */
	private void askForDozeModePermission()
	{
		boolean whitelisted = checkDozeModeWhitelist();
		if (whitelisted)
		{
			askForCallHeadsPermission();
		} else
		{
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				Intent intent = new Intent();
				intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
				intent.setData(Uri.parse("package:" + Utils.getPackageName()));
				startActivityForResult(intent, REQ_CODE_DOZE_PERMISSION);
			}
		}
	}
	
	/**
	 * Finishing here leads to doOnDestroyOperation, which unbinds from the service.
	 */
	private void continueToMainActivity()
	{
		propagateIntentToMainActivity();
		finish();
	}
	
	private void askForCallHeadsPermission()
	{
		boolean permissionsGranted = checkCallHeadsPermission();
		if (permissionsGranted)
		{
			updateCallHeadsSetting(false);
			continueToMainActivity();
		} else
		{
			// Reached only on SDK above 22 with the feature enabled, because
			// checkCallHeadsPermission returns true in every other case. The single button opens
			// the overlay settings, and the flow continues with REQ_CODE_DRAW_OVERLAYS.
			String details = getString(R.string.tCallHeadsDetails);
			String info = getString(R.string.tCallHeadsPermissionInfo);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
			builder.setTitle(R.string.tCallHeadsTitle);
			builder.setMessage(details + " " + info);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
					{
						Intent intent = new Intent();
						intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
						intent.setData(Uri.parse("package:" + Utils.getPackageName()));
						startActivityForResult(intent, REQ_CODE_DRAW_OVERLAYS);
					}
				}
			});
			mCallHeadsDialog = builder.create();
			mCallHeadsDialog.show();
		}
	}
	
	private boolean checkCallHeadsPermission()
	{
		boolean result = true;
		// Settings.canDrawOverlays is static, so it is invoked through reflection with a null
		// target; any failure is treated as granted so the flow is not blocked.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Controllers.get().settings.getBool(ESetting.FeatureCallHeads))
		{
			try {
				Method m = Settings.class.getMethod("canDrawOverlays", Context.class);
				result = (Boolean) m.invoke(null, this);
			} catch (Exception e) {
				Log.e(TAG, "Can't find 'canDrawOverlays' method, call heads permission is granted.");
				result = true;
			}
		}
		return result;
	}
	
	private boolean checkDozeModeWhitelist()
	{
		boolean result = true;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			PowerManager pmgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
			try {
				// Invoked on the PowerManager instance; failure counts as whitelisted so the flow
				// continues to the next step.
				Method m = PowerManager.class.getMethod("isIgnoringBatteryOptimizations", String.class);
				result = (Boolean) m.invoke(pmgr, Utils.getPackageName());
			} catch (Exception e) {
				Log.e(TAG, "Can't find 'isIgnoringBatteryOptimizations' method, ignoring doze mode.");
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * By default MainActivity gets a fresh intent with no action; call, dial and view launches
	 * copy the whole incoming intent with its data and extras and add splash=true, and widget
	 * actions copy only the action. REORDER_TO_FRONT brings a running MainActivity forward instead
	 * of stacking another.
	 */
	private void propagateIntentToMainActivity()
	{
		final String action = getIntent().getAction();
		Intent intent = new Intent(this, MainActivity.class);

		intent.putExtra("EXTRA_INTENT_SOURCE", TAG + "#1 intSrcThis=" + this);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (Intent.ACTION_CALL.equals(action)
				|| "android.intent.action.CALL_PRIVILEGED".equals(action)
				|| Intent.ACTION_DIAL.equals(action)
				|| Intent.ACTION_VIEW.equals(action)) {
			Log.i(TAG, "SplashScreenAct started with Intent." + action);
			// The copy replaces the intent built above, so the flags and source extra are added
			// again.
			intent = new Intent(getIntent());
			intent.setClass(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("splash", true);
			intent.putExtra("EXTRA_INTENT_SOURCE", TAG + "#2 intSrcThis="
					+ this);
		} else if ("ACTION_WIDGET_SMP_PHONE".equals(action)
				|| "ACTION_WIDGET_SMP_CONTACTS".equals(action)
				|| "ACTION_WIDGET_SMP_CALL_LOG".equals(action)
				|| "ACTION_WIDGET_SMP_IM".equals(action)
				|| "ACTION_WIDGET_SMP_SETTINGS".equals(action)) {
			// pass an Intent generated by one of the widget actions
			intent.setAction(action);
		}

		startActivity(intent);
	}

	/**
	 * Runs only the first time; later calls do nothing.
	 */
	public void onAuthorized() {
		if (!mAlreadyAuthorized) {
			mAlreadyAuthorized = true;
			Log.addDestination(2);
			initializeRemoteDownloadUtils();
			Log.d(TAG,
					"GD: SplashScreenActivity.onAuthorized() called. Starting service.");
			startService();
		}
	}

	public void onLocked() {
		Log.d(TAG, "GD: SplashScreenActivity.onLocked() called.");
	}

	public void onUpdateConfig(Map<String, Object> mConfig) {
		Log.d(TAG, "GD: SplashScreenActivity.onUpdateConfig() called. Parameter: "
				+ mConfig);
	}

	public void onUpdatePolicy(Map<String, Object> mPolicy) {
		Log.d(TAG, "GD: SplashScreenActivity.onLocked() called. Parameter: "
				+ mPolicy);
	}

	public void onUpdateServices() {
		Log.d(TAG, "GD: SplashScreenActivity.onLocked() called.");
	}

	public void onUpdateDataPlan() {
	}

	public void onUpdateEntitlements() {
	}

	public void onWiped() {
		Log.d(TAG, "GD: SplashScreenActivity.onLocked() called.");
		// Wipes the app's data through MdmUtils when the library reports a wipe.
		MdmUtils.wipeAllData();
		Log.d(TAG, "GD: SplashScreenActivity.onLocked() called.");
	}	

	/**
	 * Posted by startService with a delay; it starts the service only when no instance exists,
	 * then binds with BIND_AUTO_CREATE, and mConn's onServiceConnected continues the flow.
	 */
	private class LateBind implements Runnable {

		private Context mContext;

		LateBind(Context c) {
			mContext = c;
		}

		@Override
		public void run() {
			Intent intent = new Intent(mContext, BriaVoipService.class);
			intent.putExtra("EXTRA_INTENT_SOURCE", TAG + " intSrcThis="
					+ this);
			if (BriaVoipService.Instance() == null) {
				startService(intent);
			}
			if (!bindService(intent, mConn, Context.BIND_AUTO_CREATE)) {
				Log.e(TAG, "Unable to bind to service BriaVoipService");
			} else {
				// Set once bindService succeeds, before the connection callback arrives, so
				// destroy unbinds even if the callback never comes.
				mUnbind = true;
			}
		}

	}
	
	/**
	 * Called from both onPause and doOnDestroyOperation; the equality check keeps it from clearing
	 * another activity's registration.
	 */
	private void deleteActivityInApplication()
	{
		if(this.equals(BriaApplication.getCurrentActivity()))
		{
			BriaApplication.setCurrentActivity(null);
		}
	}

}
