/*
 * Runs the in-call screen: a two-page pager with a call-controls page and a video page, both fed
 * from the shared phone, video, settings and accounts controllers reached through
 * Controllers.get(). Lifecycle callbacks, controller events and contact-lookup results all lead
 * into onRefresh and refreshCurrentUi. These pick the page, rebuild a map of per-button states and
 * then apply that map to the views in one pass. Click listeners are attached once per page when
 * its fragment reports creation, and the DTMF, answer, proximity and audio-output helpers are
 * created with the call page. A one-second repeating handler task updates the call timer, blinks
 * the recording icon and auto-hides the video header, while an orientation listener keeps the
 * video render surfaces rotated to match the device.
 */
package com.lanvino.voip.ui.v2.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvino.common.BriaApplication;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents.EPhoneState;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.EVideoRenderingMode;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.controller.video.VideoData.EOrientation;
import com.lanvino.common.controller.video.VideoData.EVideoState;
import com.lanvino.common.customelements.internal.AnimationUtils;
import com.lanvino.common.customelements.internal.RemoteBitmapUtils;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uiframework.helpers.UiStorage;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.phone.call.CallScreenPager;
import com.lanvino.voip.ui.phone.call.CallScreenWrapper;
import com.lanvino.voip.ui.phone.call.ICallScreenHost;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreenWrapper;
import com.lanvino.voip.ui.phone.call.VideoScreenWrapper;
import com.lanvino.voip.ui.phone.core.CallStatisticsDialog;
import com.lanvino.voip.ui.phone.helpers.CallContactLoader.CallContactListener;
import com.lanvino.voip.ui.phone.helpers.DtmfPanelHandler;
import com.lanvino.voip.ui.phone.helpers.ProximityHandler;
import com.rendator.sdk.android.VideoRenderGLES20;
import com.solmetro.gd.R;

import java.util.List;
import java.util.Map;

public class CallActivity extends AbstractCallActivity implements OnMenuItemClickListener, ICallScreenHost
{
	private static final String TAG = CallActivity.class.getSimpleName();

	/**
	 * Pager positions of the two pages; the same values index mInitializedScreen and serve as the
	 * screen_flag argument of the update methods.
	 */
	private static final int CALL_SCREEN = 0;
	private static final int VIDEO_SCREEN = 1;

	//     Call quality indicator constants
	private static final int[] CALL_QUALITY_IMAGES = {R.drawable.ic_connectionhealth_unknown, R.drawable.ic_connectionhealth_good, R.drawable.ic_connectionhealth_fair,
			R.drawable.ic_connectionhealth_poor};
	/**
	 * Parallel to CALL_QUALITY_IMAGES and CALL_QUALITY_STRINGS: updateCallQualityIndicator uses
	 * the quality value as the index into all three, so index 0 is unknown, 1 good, 2 fair and 3
	 * poor, and the three arrays must keep the same length and order.
	 */
	private static final int[] CALL_QUALITY_COLORS = {R.color.call_quality_unknown, R.color.call_quality_good, R.color.call_quality_fair, R.color.call_quality_poor};
	private static final int[] CALL_QUALITY_STRINGS = {R.string.tCallQualityUnknown, R.string.tCallQualityGood, R.string.tCallQualityFair, R.string.tCallQualityPoor};

	/**
	 * Number of timer ticks before the video header auto-hides; with the 1000 ms in mInterval this
	 * is about five seconds after mRepeatCounter was last reset to 0.
	 */
	private static final int FULLSCREEN_TIMEOUT = 5;

	/**
	 * Helpers created in onCallScreenCreated each time the call page is created; they stay null
	 * until that page exists.
	 */
	private DtmfPanelHandler mDtmfPanelHandler;
	private AnswerPanelHandler mAnswerPanelHandler;
	private ProximityHandler mProximityHandler;
	private AudioOutputHandler mAudioOutputHandler;

	/**
	 * Handler bound to the looper of the thread that constructs the activity; it runs the
	 * repeating timer, the deferred DTMF check and posted UI events, and doOnStopOperation clears
	 * all of its pending work.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Repeating timer task; null means the timer is not running, and refreshCurrentUi starts it on
	 * that condition.
	 */
	private Runnable mRepeater;
	/**
	 * Delay in milliseconds between timer ticks, passed to postDelayed.
	 */
	private int mInterval = 1000;
	/**
	 * Ticks since the video header was last shown; reset to 0 whenever the header is shown, and
	 * the header auto-hides when the count reaches a multiple of FULLSCREEN_TIMEOUT.
	 */
	private int mRepeatCounter = 0;

	/**
	 * Popup opened by the call panel's menu button; dismissed, unhooked and dropped in
	 * doOnStopOperation.
	 */
	private PopupMenu mPopupOptionsMenu;

	/**
	 * Pager adapter that both supplies the page fragments the call and video wrappers come from
	 * and listens for page changes.
	 */
	private CallScreenPager mSwipeAdapter;

	private UnifiedCallScreenWrapper mUnified;

	/**
	 * View wrappers for each page, filled lazily and cached by getCallScreen and getVideoScreen
	 * once the fragments provide them.
	 */
	private CallScreenWrapper mCallScreen;
	private VideoScreenWrapper mVideoScreen;

	private OrientationEventListener mOrientationEventListener;

	/**
	 * Render views for the camera preview and the remote stream, obtained from the video
	 * controller; they are non-null only while attached to their containers.
	 */
	private VideoRenderGLES20 mLocalVideoSurface;
	private VideoRenderGLES20 mRemoteVideoSurface;
	/**
	 * True when the device's rotation-0 orientation is landscape, computed in onStart;
	 * getOrientation uses it to shift its sensor-angle mapping by one quarter turn.
	 */
	private boolean mNaturalOrientationLS = false;

	private boolean mIsScreenDarkened;

	/**
	 * Set once the pager has jumped to the video page for the current video session, so onRefresh
	 * does not force the page again; cleared in onRefresh when video ends.
	 */
	private boolean mIsVideoEx;

	/**
	 * Per-page flag, indexed by CALL_SCREEN and VIDEO_SCREEN, recording that click listeners and
	 * initial button states have been applied for that page.
	 */
	private boolean[] mInitializedScreen = new boolean[2];

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unified_call_screen_container);
		// A transparent window background lets the layout's own backgrounds, such as the avatar
		// image, show through.
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		
		// Registers this activity as the application's current activity.
		BriaApplication.setCurrentActivity(this);

		Log.d(TAG, "Creating call activity..");

		// Stored in UiStorage under the hash of the class's simple name; doOnDestroyOperation
		// clears the same key.
		UiStorage.get().save(CallActivity.class.getSimpleName().hashCode(), this);

		// The unified wrapper covers the whole content view and holds the pager, page indicator,
		// avatar, answer panel and remote video container shared by both pages.
		mUnified = new UnifiedCallScreenWrapper((ViewGroup) findViewById(android.R.id.content));
		mSwipeAdapter = new CallScreenPager(getSupportFragmentManager(), this);
		mUnified.viewPager.setAdapter(mSwipeAdapter);
		// A limit of 2 keeps pages up to two positions away alive, so with two pages neither
		// fragment is torn down when the user swipes between them.
		mUnified.viewPager.setOffscreenPageLimit(2);
		mUnified.viewPager.setCurrentItem(0);
		// The adapter is registered as page-change listener as well as fragment supplier.
		mUnified.viewPager.addOnPageChangeListener(mSwipeAdapter);

	}

	public UnifiedCallScreenWrapper getUnifiedWrapper()
	{
		return mUnified;
	}

	@Override
	public void doOnDestroyOperation()
	{

		if (mAnswerPanelHandler != null)
		{
			mAnswerPanelHandler.destroy();
		}

		// Clears the UiStorage entry saved in onCreate under the same key.
		UiStorage.get().clear(CallActivity.class.getSimpleName().hashCode());
	}

	/**
	 * Adds or clears the window's keep-screen-on flag; onStart sets it and doOnStopOperation
	 * clears it, so the screen is kept awake only while the activity is started.
	 */
	private void keepScreenOn(boolean bKeepOn)
	{

		if (bKeepOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public boolean isWholeScreenDarkened()
	{
		return mIsScreenDarkened;
	}

	/**
	 * Does nothing; the proximity wakelock takes care of darkening the screen.
	 */
	public void darkenWholeScreen(boolean bValue)
	{
		Log.i(TAG, "darkenWholeScreen: proximity wakelock is used, do nothing here");
	}

	/**
	 * Only logs and forwards the inverted value to darkenWholeScreen, which itself only logs.
	 */
	public void setScreenToBright(boolean bValue)
	{
		Log.d(TAG, "Screen bright.. " + bValue);
		darkenWholeScreen(!bValue);
	}
	
	

	@Override
	protected void onStart()
	{
		super.onStart();

		Log.d(TAG, "Starting screen..");

		keepScreenOn(true);
		setScreenToBright(true);

		// Opens on the video page when a video session is active, otherwise on the call page.
		mUnified.viewPager.setCurrentItem(isVideo() ? VIDEO_SCREEN : CALL_SCREEN);

		// A new listener is created on every start and disabled in doOnStopOperation; each
		// reported angle goes to updateOrientation.
		mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL)
		{
			@Override
			public void onOrientationChanged(int orientation)
			{
				updateOrientation(orientation);

			}
		};

		// Detect whether the device's natural orientation is landscape
		int rotationIdx = getWindowManager().getDefaultDisplay().getRotation();

		// Current display size plus current rotation reveal the natural orientation: a tablet held
		// upright reports height greater than width at rotation 90 or 270, so its rotation-0
		// orientation is landscape; a screen currently wider than tall at rotation 0 or 180 is
		// landscape-natural too. A square screen falls through to false.
		if (Utils.getDevice().getScreen().getScreenHeightInPixels() > Utils.getDevice().getScreen().getScreenWidthInPixels() // Portrait
				&& (rotationIdx == Surface.ROTATION_90 || rotationIdx == Surface.ROTATION_270))
		{
			mNaturalOrientationLS = true;
		}
		else if (Utils.getDevice().getScreen().getScreenHeightInPixels() < Utils.getDevice().getScreen().getScreenWidthInPixels() // Landscape (check for "less" )
				&& (rotationIdx == Surface.ROTATION_0 || rotationIdx == Surface.ROTATION_180))
		{
			mNaturalOrientationLS = true;
		}
		else
		{
			mNaturalOrientationLS = false;
		}
		// One device model string is forced to the portrait-natural mapping regardless of the
		// measurement above.
		if (Utils.getDeviceModel().equals("Passport"))
			mNaturalOrientationLS = false;

		// Resets the controller's stored orientation to Portariat on each start; the listener then
		// updates it, and updateOrientation writes only when the mapped value differs.
		if (Controllers.get().video != null)
			Controllers.get().video.setDeviceOrientation(EOrientation.Portariat);

		// The sensor listener is enabled only when system auto-rotate is on and a sensor is
		// available; otherwise the stored orientation stays at the value set above.
		if (isSystemScreenRotationEnabled() && mOrientationEventListener.canDetectOrientation())
		{
			mOrientationEventListener.enable();
		}
		else
		{
			Log.e(TAG, "Can't detect device orientation!");
		}

		// Call heads are hidden while this screen is started; doOnStopOperation shows them again
		// when the call-heads feature setting is on.
		Controllers.get().callHead.hideCallHeads();
		recolor();
	}

	// Check if system screen rotation is enabled or disabled in settings
	private boolean isSystemScreenRotationEnabled()
	{
		// Reads the system auto-rotate setting, treating a missing value as 0, which counts as
		// off.
		return android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Every resume refreshes the screen so it matches the current call state on return.
		onRefresh();
	}

	private void onRefresh()
	{

		// Only the page currently shown in the pager is refreshed, and only once its wrapper
		// exists.
		if (mUnified.viewPager.getCurrentItem() == 0 && getCallScreen() != null)
			refreshCurrentUi(CALL_SCREEN);
		else if (mUnified.viewPager.getCurrentItem() == 1 && getVideoScreen() != null)
			refreshCurrentUi(VIDEO_SCREEN);

		// Video surfaces and controls are updated regardless of the current page, so the remote
		// stream and camera preview are attached or removed even while the call page is shown.
		updateRemoteVideoSurface();
		updateLocalVideoSurface();
		updateVideoControls();

		// The adapter recomputes video availability before its page count is read below.
		mSwipeAdapter.updateVideoAvailability();

		// vState stays null when there is no active call or no video data for it, which sends the
		// pager back to the call page below.
		VideoData.EVideoState vState = null;
		if (getActiveCall() != null)
		{
			VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());
			if (vData != null)
				vState = vData.getState();
		}
		
		
		// Any failure among the page-count, non-null state and not-Stopped-or-Paused checks
		// returns the pager to the call page. When they pass and isVideo() is true, the jump to
		// the video page happens once per session, guarded by mIsVideoEx; when they pass but
		// isVideo() is false, the page is left as it is.
		if (mSwipeAdapter.getCount() != 1 && vState != null
				&& (vState != VideoData.EVideoState.Stopped && vState != VideoData.EVideoState.Paused))
		{
			if (isVideo())
			{
				if (!mIsVideoEx)
				{
					mSwipeAdapter.setCurrentItem(VIDEO_SCREEN, true, false);
	
					mIsVideoEx = isVideo();
				}
			}
		}
		else
		{
			mSwipeAdapter.setCurrentItem(CALL_SCREEN, true, false);
		}

		// Clears the once-per-session flag as soon as video ends, so the next session jumps again;
		// e.g. video on sets it to true above, video off makes isVideo() false and the flag false
		// here.
		mIsVideoEx = isVideo() && mIsVideoEx;

		// Proximity sensor rule: off during video and while the DTMF keypad is open, on while the
		// phone controller reports at least one call, off otherwise.
		if (null != mProximityHandler)
		{
			if (isVideo())
			{
				Log.d(TAG, "Video is active, deactivate proximity sensor");
				mProximityHandler.deactivateProximitySensor();
			}
			else
			{
				if (null != mDtmfPanelHandler && mDtmfPanelHandler.isDtmfShown())
				{
					Log.d(TAG, "DTMF keypad is shown, deactivate proximity sensor");
					mProximityHandler.deactivateProximitySensor();
				}
				else
				{
					if (Controllers.get().phone.getCallCount() > 0)
					{
						Log.d(TAG, "Call in progress, activate proximity sensor");
						mProximityHandler.activateProximitySensor();
					}
					else
					{
						Log.d(TAG, "Call ended, deactivate proximity sensor");
						mProximityHandler.deactivateProximitySensor();
					}
				}
			}
		}
	}

	@Override
	public void doOnStopOperation()
	{
		Log.d(TAG, "stopping screen");
		keepScreenOn(false);

		if (null != mProximityHandler)
		{
			Log.d(TAG, "Screen stopped, deactivate proximity sensor");
			mProximityHandler.deactivateProximitySensor();
		}

		mSwipeAdapter.setCurrentItem(CALL_SCREEN, false, false);

		// Drops every pending runnable on the handler, including the repeating timer, the deferred
		// DTMF check and posted UI events, and nulls mRepeater so the next refreshCurrentUi
		// restarts the timer.
		mHandler.removeCallbacksAndMessages(null);
		mRepeater = null;
		// Paired with the enable in onStart, which creates a fresh listener each time.
		mOrientationEventListener.disable();

		if (null != mAudioOutputHandler)
		{
			mAudioOutputHandler.dismissOutputChooser();
		}

		//Reset the callscreen as default.
		if (getCallScreen() != null)
		{
			// Puts the call page back to its default layout: call panel shown, DTMF panel and
			// chevron hidden, and the avatar reset to the branded background image.
			getCallScreen().callPanel.container.setVisibility(View.VISIBLE);
			getCallScreen().dtmfPanel.container.setVisibility(View.GONE);
			getCallScreen().chevron.setVisibility(View.GONE);

			RemoteBitmapUtils.insertRuntimeBranded(mUnified.avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
			if (null != mDtmfPanelHandler && mDtmfPanelHandler.isDtmfShown())
				mDtmfPanelHandler.hideDtmfKeypad();
		}

		if (Controllers.get().settings.getBool(ESetting.FeatureCallHeads))
			Controllers.get().callHead.showCallHeads();

		if (mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown())
		{
			mDtmfPanelHandler.hideDtmfKeypad();
		}
	    // The popup's click listener is cleared before the reference is dropped, so the dismissed
	    // menu no longer calls back into this activity.
	    if (mPopupOptionsMenu != null)
	    {
	        mPopupOptionsMenu.dismiss();
	        mPopupOptionsMenu.setOnMenuItemClickListener(null);
	        mPopupOptionsMenu = null;
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key is consumed without action. Back closes the activity unless the DTMF keypad
		// is open, in which case it only hides the keypad and turns the proximity sensor back on;
		// any other key goes to the superclass.
		switch (keyCode)
		{


		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:

			if (null == mDtmfPanelHandler || !mDtmfPanelHandler.isDtmfShown())
			{
				finish();
			}
			else
			{
				mDtmfPanelHandler.hideDtmfKeypad();
				if (null != mProximityHandler)
				{
					Log.d(TAG, "DTMF keypad hidden, activate proximity sensor");
					mProximityHandler.activateProximitySensor();
				}
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes one state, DISABLED when disabled is true and VISIBLE otherwise, into the shared
	 * button-state map for the page indicator and every control of the given page. Nothing is
	 * applied to views here; updateUiVisibilities does that after updateSpecificButtonsStates has
	 * overridden selected entries.
	 */
	private void updateAllButtonsStates(int screen_flag, boolean disabled)
	{
		EPanelButtonState buttonState;

		if (disabled)
			buttonState = EPanelButtonState.DISABLED;
		else
			buttonState = EPanelButtonState.VISIBLE;

		getButtonStates().put(mUnified.pageIndicator, buttonState);

		if (screen_flag == CALL_SCREEN)
		{
			// Unconditionally overwrites earlier entries, so a GONE or INVISIBLE set on a previous
			// refresh is reset here before updateSpecificButtonsStates recomputes it.
			getButtonStates().put(getCallScreen().callPanel.mute, buttonState);
			getButtonStates().put(getCallScreen().callPanel.dtmf, buttonState);
			getButtonStates().put(getCallScreen().callPanel.speaker, buttonState);
			getButtonStates().put(getCallScreen().callPanel.output, buttonState);
			getButtonStates().put(getCallScreen().callPanel.hold, buttonState);
			getButtonStates().put(getCallScreen().callPanel.addCall, buttonState);
			getButtonStates().put(getCallScreen().callPanel.mergeCalls, buttonState);
			getButtonStates().put(getCallScreen().callPanel.splitConference, buttonState);
			getButtonStates().put(getCallScreen().callPanel.menu, buttonState);
			
			getButtonStates().put(getCallScreen().hangup, buttonState);
			getButtonStates().put(getCallScreen().swapCalls, buttonState);
			getButtonStates().put(getCallScreen().chevron, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b1, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b2, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b3, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b4, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b5, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b6, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b7, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b8, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b9, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.b0, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.astx, buttonState);
			getButtonStates().put(getCallScreen().dtmfPanel.hash, buttonState);
		}
		else if (screen_flag == VIDEO_SCREEN)
		{
			// The video page registers only its four buttons here; the fps label is set in
			// updateSpecificButtonsStates.
			getButtonStates().put(getVideoScreen().muteOnOff, buttonState);
			getButtonStates().put(getVideoScreen().cameraFrontBack, buttonState);
			getButtonStates().put(getVideoScreen().cameraOnOff, buttonState);
			getButtonStates().put(getVideoScreen().tapToSend, buttonState);
		}
	}

	/**
	 * Attaches the click handlers of one page; onCallScreenCreated calls it once per page, so each
	 * handler reads the active call, held calls and controllers at click time.
	 */
	private void assignClickListeners(int screen_flag)
	{

		if (screen_flag == CALL_SCREEN)
		{

			getCallScreen().callPanel.menu.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
		            // A new popup is built on each tap, filled by onPrepareOptionsMenu and routed
		            // through onMenuItemClick to onOptionsItemSelected.
		            mPopupOptionsMenu = new PopupMenu(CallActivity.this, v);
		            onPrepareOptionsMenu(mPopupOptionsMenu.getMenu());
		            mPopupOptionsMenu.show();
		            mPopupOptionsMenu.setOnMenuItemClickListener(CallActivity.this);
				}
			});

			getCallScreen().callPanel.speaker.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// toggleSpeakerphone returns the new state, which is mirrored on the button
					// and then pushed either to the conference as a whole or to the active call
					// and its video data.
					boolean bOn = Controllers.get().phone.toggleSpeakerphone();
					getCallScreen().callPanel.speaker.setChecked(bOn);

					if (isConference())
					{
						Controllers.get().phone.setConferenceSpeakerState(bOn);
					}
					else if (getActiveCall() != null)
					{
						getActiveCall().setSpeakerphoneMode(bOn);

						VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());
						if (vData != null)
						{
							vData.setSpeakerPhone(bOn);
						}
					}
				}
			});

			getCallScreen().callPanel.output.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The output chooser is anchored to the call page layout, so nothing is shown
					// until that layout exists.
					if (getCallScreenLayout() != null)
						mAudioOutputHandler.showOutputChooser(getCallScreenLayout());
				}
			});

			getCallScreen().callPanel.hold.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					// In a conference each member call is flipped on its own: held calls are
					// resumed and the others held. A failed resume reverts the toggle button's
					// checked state via redoToggleState; hold results are not checked.
					if (isConference())
					{

						List<CallData> callsInConference = getCallsInConference();
						for (CallData call : callsInConference)
						{
							if (call.getOnHold())
							{
								if (!Controllers.get().phone.resume(call.getCallId()))
								{
									getCallScreen().callPanel.hold.redoToggleState();
								}
							}
							else
							{
								Controllers.get().phone.hold(call.getCallId());
							}
						}
					}
					else if (getActiveCall() != null)
					{
						if (getActiveCall().getOnHold())
						{
							if (!Controllers.get().phone.resume(getActiveCall().getCallId()))
							{
								getCallScreen().callPanel.hold.redoToggleState();
							}
						}
						else
						{
							Controllers.get().phone.hold(getActiveCall().getCallId());
						}
					}
				}
			});

			getCallScreen().callPanel.dtmf.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only opens the keypad; it is closed by Back, swapCalls,
					// updateDtmfForVoiceMail or doOnStopOperation. The proximity sensor is turned
					// off here, and onRefresh keeps it off while isDtmfShown() is true.
					if (getActiveCall() != null && mDtmfPanelHandler != null)
					{
						if (!mDtmfPanelHandler.isDtmfShown())
						{
							mDtmfPanelHandler.showDtmfKeypad();

							if (null != mProximityHandler)
							{
								Log.d(TAG, "Show DTMF keypad, deactivate proximity sensor");
								mProximityHandler.deactivateProximitySensor();
							}
						}
					}
				}
			});

			getCallScreen().callPanel.mute.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Mute toggles from the controller's current state, not from the button's
					// checked state; onMicrophoneMuteChanged syncs both pages' mute buttons.
					Controllers.get().phone.setMicrophoneMute(!Controllers.get().phone.isMicrophoneMuted());
				}
			});

			getCallScreen().callPanel.mergeCalls.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Merges the active call with the first held call. When the speakerphone is on
					// it is toggled first and the value toggleSpeakerphone returns becomes the
					// conference speaker state; when it is off, false is stored.
					CallData call1 = getActiveCall();
					CallData call2 = getHeldCalls().size() > 0 ? getHeldCalls().get(0) : null;

					if (call1 != null && call2 != null)
					{
						boolean speakerphoneState = Controllers.get().phone.isSpeakerphoneOn();

						if (speakerphoneState)
							speakerphoneState = Controllers.get().phone.toggleSpeakerphone();

						Controllers.get().phone.setConferenceSpeakerState(speakerphoneState);

						// A server-side conference is used only when the feature flag is on and
						// the conference URI is non-null and non-empty; otherwise the phone
						// controller merges the calls itself.
						if (Controllers.get().settings.getBool(ESetting.FeatureServerConferencing)
								&& Controllers.get().settings.getStr(ESetting.ServerConfURI) != null
								&& Controllers.get().settings.getStr(ESetting.ServerConfURI).length() > 0)
						{
							Controllers.get().phone.serverConference(call1.getCallId(), call2.getCallId());
						}
						else
						{
							Controllers.get().phone.conference();
						}
					}
					else
					{
						Log.e(TAG, "Error merging calls!");
						CustomToast.makeCustText(CallActivity.this, R.string.tPhoneTabConferenceNotAllowed, Toast.LENGTH_SHORT).show();
					}
				}
			});

			getCallScreen().callPanel.splitConference.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Splitting is allowed only with exactly two calls in the conference; e.g.
					// three members show the not-possible toast instead.
					if (getCallsInConference().size() == 2)
					{
						Controllers.get().phone.splitConference();
					}
					else
					{
						Log.e(TAG, "Error splitting calls!");
						CustomToast.makeCustText(CallActivity.this, R.string.tPhoneTabSplitConferenceNotPossible, Toast.LENGTH_SHORT).show();
					}
				}
			});

			getCallScreen().hangup.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Conference: hang up each member. Single call: hang up the active one. No
					// active call: hangupAll ends whatever calls remain.
					if (isConference())
					{
						List<CallData> callsInConference = getCallsInConference();
						for (CallData call : callsInConference)
						{
							Controllers.get().phone.hangup(call.getCallId());
						}
					}
					else if (getActiveCall() != null)
					{
						Controllers.get().phone.hangup(getActiveCall().getCallId());
					}
					else
					{
						Controllers.get().phone.hangupAll();
					}
				}
			});

			getCallScreen().swapCalls.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Swapping closes the DTMF keypad first. If the active call is itself on hold,
					// every other held call is resumed, compared by call id, instead of calling
					// swap().
					if (getActiveCall() != null)
					{
						if (null != mDtmfPanelHandler && mDtmfPanelHandler.isDtmfShown())
						{
							mDtmfPanelHandler.hideDtmfKeypad();
						}
						if (getActiveCall().getOnHold())
						{
							List<CallData> heldCalls = getHeldCalls();
							for (CallData call : heldCalls)
							{
								if (call.getCallId() != getActiveCall().getCallId())
								{
									Controllers.get().phone.resume(call.getCallId());
								}
							}
						}
						else
						{
							Controllers.get().phone.swap();
						}
					}
				}
			});

			getCallScreen().callPanel.addCall.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The add-call button only finishes this activity.
					finish();
				}
			});

			getCallScreen().chevron.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The chevron hides itself when there is no active call or no active contact;
					// otherwise it finishes the activity.
					if(getActiveCall() == null || getActiveContact() == null)
						getCallScreen().chevron.setVisibility(View.GONE);
					else
					{
						finish();
					}
				}
			});


		}
		else if (screen_flag == VIDEO_SCREEN)
		{

			getVideoScreen().muteOnOff.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Same mute toggle as the call page's mute button.
					Controllers.get().phone.setMicrophoneMute(!Controllers.get().phone.isMicrophoneMuted());
				}
			});

			getVideoScreen().tapToSend.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (getActiveCall() != null)
					{
						VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());
						if (vData != null)
						{
							// Local video needs both the send flag in VideoData and a capture
							// start; updateLocalVideoSurface then attaches the preview because the
							// send flag is now true.
							vData.setSendLocalVideo(true);
							Controllers.get().video.startCapturing(getActiveCall().getCallId());

							updateLocalVideoSurface();
						}
					}
				}
			});

			getVideoScreen().cameraOnOff.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (getActiveCall() != null)
					{
						VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());
						if (vData != null)
						{
							// Flips the send flag first and starts or stops capture from the new
							// value; e.g. a camera that was sending stops capturing and
							// updateLocalVideoSurface removes its preview.
							vData.setSendLocalVideo(!vData.getSendLocalVideo());
							if (vData.getSendLocalVideo())
								Controllers.get().video.startCapturing(getActiveCall().getCallId());
							else
								Controllers.get().video.stopCapturing(getActiveCall().getCallId());

							updateLocalVideoSurface();
						}
					}
				}
			});

			getVideoScreen().cameraFrontBack.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Nothing happens without an active call or a video controller.
					if (getActiveCall() == null || Controllers.get().video == null)
						return;

					VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());

					// Switching cameras needs video data for the active call and controller
					// support; otherwise a no-camera toast is shown.
					if (vData != null && Controllers.get().video.isSwapCapturingDeviceSupported())
					{
						Controllers.get().video.swapCapturingDevice(vData.getCallId());
					}
					else
					{
						String message = getResources().getString(R.string.tSorryNoAvailableCamera);
						CustomToast.makeCustText(CallActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	@Override
	public void onCallScreenChanged(int position, boolean byUser)
	{
		super.onCallScreenChanged(position, byUser);

		String page = (position == 0 ? "CALL" : "VIDEO");
		Log.d(TAG, "Changed call screen to " + page);

		// Entering the video page: a user swipe while video is only Inited turns on local video
		// sending; a Stopped session is restarted with addVideo when isVideoEnabled() allows it,
		// and the call is marked as locally inited.
		if (position == VIDEO_SCREEN)
		{
			if (getActiveCall() != null && Controllers.get().video != null)
			{
				VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());
				if (vData != null && byUser && vData.getState() == VideoData.EVideoState.Inited)
				{
					vData.setSendLocalVideo(true);
				}
				if (vData != null && vData.getState() == VideoData.EVideoState.Stopped && isVideoEnabled())
				{
					Controllers.get().video.addVideo(getActiveCall().getCallId());
					getActiveCall().setVideoLocalInited(true);
				}
			}
		}

		// Every page change ends in a full refresh, which re-evaluates which page to show.
		onRefresh();
	}

	@Override
	public void onCallScreenCreated(int screenFlag)
	{
		super.onCallScreenCreated(screenFlag);

		String page = (screenFlag == CALL_SCREEN ? "CALL" : "VIDEO");
		Log.d(TAG, "Created screen: " + page);

		// Listeners and initial button states are applied only on the first creation of each page
		// for this activity instance.
		if (!mInitializedScreen[screenFlag])
		{
			mInitializedScreen[screenFlag] = true;

			assignClickListeners(screenFlag);
			updateAllButtonsStates(screenFlag, false);
		}

		if (screenFlag == CALL_SCREEN)
		{
			// The four helpers are rebuilt every time the call page is created, replacing any
			// earlier instances.
			mDtmfPanelHandler = new DtmfPanelHandler(this);
			mAnswerPanelHandler = new AnswerPanelHandler(this);
			mProximityHandler = new ProximityHandler(this);
			mAudioOutputHandler = new AudioOutputHandler(this);
		}
		else if (screenFlag == VIDEO_SCREEN)
		{
			// When video is already active as the video page is created, a posted task moves the
			// pager to the call page and straight back, so it passes through a page change that
			// ends on the video page.
			if (isVideo())
				mHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						mUnified.viewPager.setCurrentItem(CALL_SCREEN, true);
						mUnified.viewPager.setCurrentItem(VIDEO_SCREEN, true);
					}
				});
		}

		onRefresh();
	}

	@Override
	public void onPhoneDataLoaded()
	{
		super.onPhoneDataLoaded();
		
		onRefresh();

		// The answer panel gets the incoming call and the other call each time phone data loads.
		if (mAnswerPanelHandler != null)
			mAnswerPanelHandler.onPhoneDataChanged(getIncomingCall(), getOtherCall());

		// In a connected call the voicemail DTMF check runs 500 ms after the refresh above;
		// doOnStopOperation cancels it if the screen stops first.
		if (getPhoneState() == EPhoneState.eInCall)
		{
			mHandler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					updateDtmfForVoiceMail();
				}
			}, 500);
		}
	}

	@Override
	public void onVideoStateChanged(EVideoState videoState, VideoData vData)
	{
		super.onVideoStateChanged(videoState, vData);

		// Stopped or Paused video on the active call returns the pager to the call page; events
		// for other calls only update rotation.
		if (getActiveCall() != null && vData.getCallId() == getActiveCall().getCallId())
		{
			if (videoState == VideoData.EVideoState.Stopped ||
					videoState == VideoData.EVideoState.Paused)
			{
				mSwipeAdapter.setCurrentItem(CALL_SCREEN, true, false);
			}
		}

		// Both surfaces are re-rotated to the controller's current orientation on every video
		// state change.
		VideoData.EOrientation deviceOrientation = Controllers.get().video.getDeviceOrientation();
		if (deviceOrientation != null)
		{
			if (mRemoteVideoSurface != null)
				mRemoteVideoSurface.setRenderingRotation(deviceOrientation.getDegrees());
			if (mLocalVideoSurface != null)
				mLocalVideoSurface.setRenderingRotation(deviceOrientation.getDegrees());
		}
	}

	private void refreshCurrentUi(int screen_flag)
	{

		// Starting the timer here means any refresh keeps it running, and after doOnStopOperation
		// nulls mRepeater the next refresh restarts it.
		if (mRepeater == null)
		{
			startIntervalTimer();
		}

		boolean isPoorNetworkOn = Controllers.get().phone.getPoorNetworkIndicatorFlag();

		if (screen_flag == CALL_SCREEN)
		{

			//don't refresh, no screen has been inflated.
			if (getCallScreen() == null)
				return;

			// Order matters: updateCallInfo writes the name or number, then
			// updateContactRelatedViews may overwrite it with the contact's display name or a
			// conference label.
			updateAccountInfo();
			onPoorNetworkQuality(isPoorNetworkOn);
			updateUiVisibilities(screen_flag);
			updateSpeakerButton();
			updateHoldButton();
			updateCallInfo();
			updateInfoBars();
			updateContactRelatedViews();
		}
		else if (screen_flag == VIDEO_SCREEN)
		{
			if (getVideoScreen() == null)
				return;
			updateUiVisibilities(screen_flag);
		}
		// These three run for whichever page was refreshed.
		onMicrophoneMuteChanged();
		updatePageIndicator();
		updateCallQualityIndicator(Controllers.get().phone.getCallQuality());
	}

	/**
	 * Recolors the unified container and whichever page wrappers exist; onStart calls it last.
	 */
	public void recolor()
	{
		Log.d(TAG, "Recoloring screen..");

		mUnified.recolor((ViewGroup) findViewById(android.R.id.content));

		if (getCallScreen() != null)
			getCallScreen().recolor(getCallScreenLayout());

		if (getVideoScreen() != null)
			getVideoScreen().recolor(getVideoScreenLayout());
	}

	@Override
	protected CallContactListener getScreenContactUpdateListener()
	{

		// Callbacks from the contact loader; most act only outside a conference and only when the
		// callback's call id matches the active call.
		return new CallContactListener()
		{
			@Override
			public void onGiveUp(CallData callData)
			{

				Log.d(TAG, "Contact update cancelled for call: " + callData.getRemoteUser());

			}

			@Override
			public void onContactNameUpdated(CallData callData, String formattedName)
			{
				// Server conferences show the conference label instead of the formatted name; the
				// account bar is refreshed even when the call id does not match.
				if (!isConference())
				{
					if (getActiveCall() != null && getActiveCall().getCallId() == callData.getCallId() && formattedName != null)
					{
						if (getCallScreen() != null)
						{
							if (getActiveCall().getInServerConference())
								getCallScreen().callNameNumber.setText(R.string.tConference);
							else
								getCallScreen().callNameNumber.setText(formattedName);
						}
					}

					updateAccountInfo();

					Log.d(TAG, "Got formatted contact name for: " + callData.getRemoteUser());
				}
			}

			@Override
			public void onContactFound(CallData callData, final ContactFullInfo info)
			{
				// A null info leaves the current contact unchanged; the call page is refreshed
				// whether or not the contact belonged to the active call.
				if (!isConference())
				{
					if (getActiveCall() != null && getActiveCall().getCallId() == callData.getCallId())
					{
						if (info != null)
						{
							setActiveContact(info);
						}
					}



					refreshCurrentUi(CALL_SCREEN);
					Log.d(TAG, "Got contact for: " + callData.getRemoteUser());
				}
			}

			@Override
			public void onContactNotFound(CallData callData)
			{

				if(isConference())
					getCallScreen().chevron.setVisibility(View.GONE);

				// Clears the active contact only for the active call, but resets the avatar and
				// refreshes the call page in every case.
				if (getActiveCall() != null && getActiveCall().getCallId() == callData.getCallId())
					setActiveContact(null);

				RemoteBitmapUtils.insertRuntimeBranded(mUnified.avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);

				refreshCurrentUi(CALL_SCREEN);
				Log.d(TAG, "No contact found for: " + callData.getRemoteUser());
			}

			@Override
			public void onAvatarLoaded(CallData callData, final Bitmap avatar)
			{
				if (!isConference())
				{
					// The avatar is shown only when the ContactImage setting is on and a bitmap
					// arrived; otherwise the branded default is used. The bitmap is set through
					// Threading.executeOnMainThread.
					boolean isAvatarHidden = !Controllers.get().settings.getBool(ESetting.ContactImage);

					if (getActiveCall() != null && getActiveCall().getCallId() == callData.getCallId())
					{
						if (avatar != null && !isAvatarHidden)
						{
							Threading.executeOnMainThread(new Runnable()
							{
								@Override
								public void run()
								{
									mUnified.avatar.setImageBitmap(avatar);
									mUnified.avatar.invalidate();
								}
							});
						}
						else
						{
							RemoteBitmapUtils.insertRuntimeBranded(mUnified.avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
						}
					}
					Log.d(TAG, "Got contact avatar for: " + callData.getRemoteUser());
				}
			}
		};
	}

	/**
	 * Slides the video header and info bars down with a bounce; updateVideoControls and the pager
	 * touch listener call it and reset mRepeatCounter.
	 */
	private void showVideoHeader()
	{
		AnimationUtils.showSlideDown(getVideoScreen().header, null, new BounceInterpolator());
		AnimationUtils.showSlideDown(getVideoScreen().infoBarsContainer, null, new BounceInterpolator(), 0);
	}

	private void hideVideoHeader()
	{
		// The info bars slide up by the header height plus one density-pixel dimension; e.g. a 120
		// px header with a 2 px dimension moves them to -122 px.
		int barHeight = getVideoScreen().header.getHeight();
		int dpToPixel = getResources().getDimensionPixelSize(R.dimen.density_pixel);

		AnimationUtils.hideSlideUp(getVideoScreen().header, null, new AnticipateInterpolator());
		AnimationUtils.hideSlideUp(getVideoScreen().infoBarsContainer, null, new AnticipateInterpolator(), -barHeight - dpToPixel, false);
	}

	@Override
	public void onMicrophoneMuteChanged()
	{
		// Both pages' mute buttons follow the controller's mute state, so a toggle on either page
		// shows on the other.
		if (getCallScreen() != null)
		{
			getCallScreen().callPanel.mute.setChecked(Controllers.get().phone.isMicrophoneMuted());
		}

		if (getVideoScreen() != null)
		{
			getVideoScreen().muteOnOff.setChecked(Controllers.get().phone.isMicrophoneMuted());
		}
	}

	@Override
	public void onForceCallUi()
	{
	    
	}
	
	@Override
	public void OnBluetoothStateChanged(boolean enabled)
	{

		super.OnBluetoothStateChanged(enabled);

		// Bluetooth changes trigger a full refresh, so the speaker and output buttons reflect the
		// new route.
		onRefresh();
	}

	@Override
	public void onPoorNetworkQuality(boolean isOn)
	{
		// The poor-network bar is shown or hidden on each page whose wrapper exists.
		if (getCallScreen() != null)
		{
			getCallScreen().infoBars.poorContainer.setVisibility(isOn ? View.VISIBLE : View.GONE);
		}

		if (getVideoScreen() != null)
		{
			getVideoScreen().poorContainer.setVisibility(isOn ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onCallQualityChanged(int quality)
	{
		updateCallQualityIndicator(quality);
	}

	private void startIntervalTimer()
	{
		Log.d(TAG, "Starting repeated timer");

		// The task re-posts itself after each run, so one run() starts a chain that continues
		// until the handler's callbacks are removed.
		mRepeater = new Runnable()
		{

			@Override
			public void run()
			{
				if (getCallScreen() != null)
				{
					String time = getCallTime();
					getCallScreen().callTimer.setText(time);
					// An empty time string hides the timer view.
					getCallScreen().callTimer.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);

					final boolean isRecordingBlinkingShown = getCallScreen().infoBars.recordingIcon.getVisibility() == View.VISIBLE;
					// Flips the recording icon between VISIBLE and INVISIBLE each tick, giving a
					// one-second-on, one-second-off blink; INVISIBLE keeps its space in the
					// layout.
					getCallScreen().infoBars.recordingIcon.setVisibility(isRecordingBlinkingShown ? View.INVISIBLE : View.VISIBLE);
				}

				// Counts every tick, even before the video page exists.
				mRepeatCounter++;

				if (getVideoScreen() != null)
				{
					if (mRemoteVideoSurface != null && Controllers.get().settings.getBool(ESetting.VideoShowFps))
					{
						getVideoScreen().fps.setText(String.valueOf(mRemoteVideoSurface.getFps()));
					}

					VideoData vData = Controllers.get().video.getVideoData(getActiveCall() == null ? -1 : getActiveCall().getCallId());

					// Auto-hide fires only on ticks where the counter is a multiple of
					// FULLSCREEN_TIMEOUT, the video page is shown, the header is visible, and
					// local video is sent while remote video is really received; e.g. a header
					// shown at count 0 hides on tick 5 if all hold, otherwise the next chance is
					// tick 10.
					boolean shouldHideControls = mRepeatCounter % FULLSCREEN_TIMEOUT == 0;
					boolean isVideoPagerVisible = mUnified.viewPager.getCurrentItem() == VIDEO_SCREEN;
					boolean areControlsVisible = getVideoScreen().header.getVisibility() == View.VISIBLE;
					boolean didLocalVideoArrive = vData != null && vData.getSendLocalVideo() && vData.getRealReceivingVideo();

					if (shouldHideControls && isVideoPagerVisible && areControlsVisible && didLocalVideoArrive)
					{
						hideVideoHeader();
					}
				}

				if (mHandler != null)
					mHandler.postDelayed(mRepeater, mInterval);
			}
		};

		// Runs the first tick immediately instead of waiting mInterval.
		mRepeater.run();
	}

	private void updatePageIndicator()
	{
		// Hidden for voicemail and during an incoming call; the icon marks which page is current.
		// refreshCurrentUi calls this after updateUiVisibilities, so its visibility wins for that
		// refresh.
		if (isVoiceMail())
		{
			mUnified.pageIndicator.setVisibility(View.INVISIBLE);
		}
		else if (getIncomingCall() == null)
		{
			mUnified.pageIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			mUnified.pageIndicator.setVisibility(View.INVISIBLE);

		}

		if (mUnified.viewPager.getCurrentItem() == CALL_SCREEN)
		{
			mUnified.pageIndicator.setImageResource(R.drawable.video_indicator_off);
		}
		else if (mUnified.viewPager.getCurrentItem() == VIDEO_SCREEN)
		{
			mUnified.pageIndicator.setImageResource(R.drawable.video_indicator_on);
		}
	}

	private void updateDtmfForVoiceMail()
	{
		// With no incoming call, voicemail calls get the keypad opened automatically while not
		// held, and an open keypad is closed once the active call is put on hold.
		if (null != mDtmfPanelHandler && getIncomingCall() == null && getActiveCall() != null)
		{
			if (isVoiceMail() && !mDtmfPanelHandler.isDtmfShown() && !getActiveCall().getOnHold())
			{
				mDtmfPanelHandler.showDtmfKeypad();
			}
			else if (mDtmfPanelHandler.isDtmfShown() && getActiveCall().getOnHold())
			{
				mDtmfPanelHandler.hideDtmfKeypad();
			}
		}
	}

	private void updateContactRelatedViews()
	{
		// Picks the name text by priority: conference (server conference label or empty text),
		// server conference on the active call, known contact display name with the chevron shown,
		// then the call's display string. The avatar is reset to the branded image in both
		// conference branches.
		if (isConference())
		{
			getCallScreen().chevron.setVisibility(View.GONE);

			if (getActiveCall().getInServerConference())
				getCallScreen().callNameNumber.setText(R.string.tConference);
			else
				getCallScreen().callNameNumber.setText(R.string.tEmptyString);

			RemoteBitmapUtils.insertRuntimeBranded(mUnified.avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
		}
		else if (getActiveCall() != null && getActiveCall().getInServerConference())
		{
			getCallScreen().chevron.setVisibility(View.GONE);
			getCallScreen().callNameNumber.setText(R.string.tConference);
			RemoteBitmapUtils.insertRuntimeBranded(mUnified.avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
		}
		else if (getActiveContact() != null && getActiveContact().getDisplayName() != null)
		{
			getCallScreen().callNameNumber.setText(getActiveContact().getDisplayName());
			getCallScreen().chevron.setVisibility(View.VISIBLE);
		}
		else if (getActiveCall() != null)
		{
			boolean showDomain = Controllers.get().settings.getBool(ESetting.ShowUriDomain);
			if (getActiveCall().getCallDisplayString(showDomain) != null)
				getCallScreen().callNameNumber.setText(getActiveCall().getCallDisplayString(showDomain));
			else
				getCallScreen().callNameNumber.setText(R.string.tEmptyString);

			getCallScreen().chevron.setVisibility(View.GONE);
		}
	}

	private void updateUiVisibilities(int screen_flag)
	{

		// In an incoming VoIP call the call panel and page indicator are hidden; otherwise the
		// call panel is shown unless the DTMF keypad is open, and the indicator is visible only
		// when there is no incoming call.
		if (getCallScreen() != null && getUnifiedScreen() != null)
		{
			if (getPhoneState() == EPhoneState.eIncomingVoipCall)
			{
				getCallScreen().callPanel.container.setVisibility(View.GONE);
				getUnifiedScreen().pageIndicator.setVisibility(View.GONE);
			}
			else
			{
				if (mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown())
				{
					if (getIncomingCall() == null)
						getUnifiedScreen().pageIndicator.setVisibility(View.VISIBLE);
					else
						getUnifiedScreen().pageIndicator.setVisibility(View.INVISIBLE);
				}
				else
				{
					getCallScreen().callPanel.container.setVisibility(View.VISIBLE);
					if (getIncomingCall() == null)
						getUnifiedScreen().pageIndicator.setVisibility(View.VISIBLE);
					else
						getUnifiedScreen().pageIndicator.setVisibility(View.INVISIBLE);

				}
			}
		}

		// (Re)apply overall button states.
		switch (getPhoneState())
		{
		// Ringing, in-call and incoming states get the full reset plus specific overrides; ended
		// and idle disable everything without overrides, so entries outside the full list, such as
		// footer, answer panel and fps, keep their last state.
		case eRinging:
			updateAllButtonsStates(screen_flag, false);
			updateSpecificButtonsStates(screen_flag);
			break;

		case eInCall:
			updateAllButtonsStates(screen_flag, false);
			updateSpecificButtonsStates(screen_flag);
			break;

		case eIncomingVoipCall:

			// An incoming call also closes any open options menu.
			closeOptionsMenu();

			updateAllButtonsStates(screen_flag, false);
			updateSpecificButtonsStates(screen_flag);
			break;

		case eCallEnded:
		case eIdle:
			//disable all buttons, since there are no calls, nothing works.
			updateAllButtonsStates(screen_flag, true);
			break;

		}

		// Applies the map: DISABLED disables with alpha 0.2 and leaves visibility alone; VISIBLE
		// restores enabled, full alpha and visibility; INVISIBLE and GONE change only visibility
		// and leave enabled state and alpha as they were. Null keys are skipped.
		for (Map.Entry<View, EPanelButtonState> entry : getButtonStates().entrySet())
		{
			if (entry.getKey() != null)
				switch (entry.getValue())
				{
				case DISABLED:
					entry.getKey().setEnabled(false);
					entry.getKey().setAlpha(0.2f);
					break;
	
				case VISIBLE:
					entry.getKey().setEnabled(true);
					entry.getKey().setAlpha(1f);
					entry.getKey().setVisibility(View.VISIBLE);
					break;
	
				case INVISIBLE:
					entry.getKey().setVisibility(View.INVISIBLE);
					break;
	
				case GONE:
					entry.getKey().setVisibility(View.GONE);
					break;
	
				default:
					break;
				}
		}
	}

	/**
	 * Deals with button states and visibility not included in updateAllButtonsStates subroutine.
	 */
	private void updateSpecificButtonsStates(int screen_flag)
	{
		final boolean isRinging = getPhoneState() == EPhoneState.eRinging;
		final boolean isIncomingVoipCall = getPhoneState() == EPhoneState.eIncomingVoipCall;

		if (screen_flag == CALL_SCREEN)
		{
			// Hold visibility follows the hide setting; INVISIBLE keeps the button's space in the
			// panel.
			if (Controllers.get().settings.getBool(ESetting.FeatureHideHoldCallButton))
			{
				getButtonStates().put(getCallScreen().callPanel.hold, EPanelButtonState.INVISIBLE);
			}
			else
			{
				getButtonStates().put(getCallScreen().callPanel.hold, EPanelButtonState.VISIBLE);
			}

			// Add call is INVISIBLE when hidden by setting, VISIBLE for a non-conference with no
			// held calls, and GONE when a conference exists or any call is held.
			if (Controllers.get().settings.getBool(ESetting.FeatureHideAddCallButton))
			{
				getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.INVISIBLE);
			}
			else if (!isConference() && getHeldCalls().size() <= 0)
			{
				getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.VISIBLE);
			}
			else
			{
				getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.GONE);
			}

			// The page indicator is VISIBLE only when video is enabled for a non-conference,
			// non-voicemail call and no call is incoming.
			if (isVideoEnabled() && !isConference() && !isVoiceMail())
			{
				if (getIncomingCall() == null)
					getButtonStates().put(mUnified.pageIndicator, EPanelButtonState.VISIBLE);
				else
					getButtonStates().put(mUnified.pageIndicator, EPanelButtonState.INVISIBLE);
			}
			else
			{
				getButtonStates().put(mUnified.pageIndicator, EPanelButtonState.INVISIBLE);
			}

			// Merge and swap need an active call plus at least one held call outside a conference;
			// the else-if is the exact complement, so one branch always runs.
			if (getActiveCall() == null || getHeldCalls().size() <= 0 || isConference())
			{
				getButtonStates().put(getCallScreen().callPanel.mergeCalls, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().swapCalls, EPanelButtonState.GONE);
			}
			else if (getActiveCall() != null && getHeldCalls().size() > 0 && !isConference())
			{
				getButtonStates().put(getCallScreen().callPanel.mergeCalls, EPanelButtonState.VISIBLE);
				getButtonStates().put(getCallScreen().swapCalls, EPanelButtonState.VISIBLE);
			}

			// The merge icon switches to the conference image when either call is already in a
			// server conference.
			if ((getActiveCall() != null && getActiveCall().getInServerConference()) || (getOtherCall() != null && getOtherCall().getInServerConference()))
			{
				getCallScreen().callPanel.mergeCalls.setImageResource(R.drawable.icon_conference_normal);
			}
			else
			{
				getCallScreen().callPanel.mergeCalls.setImageResource(R.drawable.btn_conference);
			}

			if (isConference())
				getButtonStates().put(getCallScreen().callPanel.splitConference, EPanelButtonState.VISIBLE);
			else
				getButtonStates().put(getCallScreen().callPanel.splitConference, EPanelButtonState.GONE);

			// Disable DTMF while the call is held locally or remotely
			if (getActiveCall() != null && (getActiveCall().getOnHold() || getActiveCall().getRemoteHold()))
			{
				getButtonStates().put(getCallScreen().callPanel.dtmf, EPanelButtonState.DISABLED);
			}
			else
			{
				getButtonStates().put(getCallScreen().callPanel.dtmf, EPanelButtonState.VISIBLE);
			}

			// Footer and answer panel are written up to three times and the last write wins:
			// incoming VoIP gives answer panel VISIBLE and footer GONE; ringing and every other
			// state give footer VISIBLE and answer panel GONE.
			if (isIncomingVoipCall)
			{
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.VISIBLE);
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.GONE);
			}
			else
			{
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.VISIBLE);
			}

			// The audio output helper updates its own button, then the call panel is recolored.
			if (mAudioOutputHandler != null && getCallScreen() != null)
			{
				mAudioOutputHandler.updateButtonState();
				getCallScreen().recolorCallPanel(getCallScreenLayout());
			}

			// While ringing or receiving a VoIP call, the call-control buttons are disabled and
			// the multi-call buttons removed, overriding the choices made above.
			if (isRinging || isIncomingVoipCall)
			{
				getButtonStates().put(getCallScreen().callPanel.dtmf, EPanelButtonState.DISABLED);
				getButtonStates().put(getCallScreen().callPanel.hold, EPanelButtonState.DISABLED);
				getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.DISABLED);
				getButtonStates().put(getCallScreen().callPanel.menu, EPanelButtonState.DISABLED);
				getButtonStates().put(getCallScreen().callPanel.mergeCalls, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().callPanel.splitConference, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().swapCalls, EPanelButtonState.GONE);
			}
			else
			{
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.VISIBLE);
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().callPanel.menu, EPanelButtonState.VISIBLE);
			}

			if (isIncomingVoipCall)
			{
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.GONE);
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.VISIBLE);
			}

			if (isRinging)
			{
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.VISIBLE);
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.GONE);
			}

		}
		else if (screen_flag == VIDEO_SCREEN)
		{
			// On the video page the camera switch is disabled when the controller cannot swap
			// devices, and the fps label follows the VideoShowFps setting.
			if (Controllers.get().video.isSwapCapturingDeviceSupported())
			{
				getButtonStates().put(getVideoScreen().cameraFrontBack, EPanelButtonState.VISIBLE);
			}
			else
			{
				getButtonStates().put(getVideoScreen().cameraFrontBack, EPanelButtonState.DISABLED);
			}

			if (Controllers.get().settings.getBool(ESetting.VideoShowFps))
			{
				getButtonStates().put(getVideoScreen().fps, EPanelButtonState.VISIBLE);
			}
			else
			{
				getButtonStates().put(getVideoScreen().fps, EPanelButtonState.GONE);
			}
		}
	}

	private void updateHoldButton()
	{
		// Checked only when an active call exists and is locally on hold; remote hold does not
		// check it.
		getCallScreen().callPanel.hold.setChecked(getActiveCall() != null && getActiveCall().getOnHold());
	}

	private void updateSpeakerButton()
	{
		// Conferences use the conference-wide speaker state; single calls compare the current
		// audio output with the speakerphone.
		if (isConference())
		{
			getCallScreen().callPanel.speaker.setChecked(Controllers.get().phone.getInConferenceSpeakerState());
		}
		else
		{
			getCallScreen().callPanel.speaker.setChecked(Controllers.get().phone.getPhoneAudioOutput() == EPhoneAudioOutput.eSpeakerPhone);
		}
	}

	private void updateAccountInfo()
	{
		// The account name bar is shown only with more than one account, a non-empty account name,
		// and an active call still being set up (incoming, calling, connecting or early); e.g. a
		// connected call with two accounts hides it.
		if (getCallScreen() != null && Controllers.get().accounts != null && Controllers.get().phone != null)
		{
			String accName = null;
			boolean inCallOrCALLING = false;

			if (getActiveCall() != null)
			{
				String accountNickname = getActiveCall().getAccountNickname();
				Account account = Controllers.get().accounts.getAccount(accountNickname);
				accName = account.getStr(EAccSetting.AccountName);

				ECallStates state = getActiveCall().getCallState();

				if ((state == ICallStateObserver.ECallStates.STATE_INCOMING)
						|| (state == ICallStateObserver.ECallStates.STATE_CALLING)
						|| (state == ICallStateObserver.ECallStates.STATE_CONNECTING)
						|| (state == ICallStateObserver.ECallStates.STATE_EARLY))
				{
					inCallOrCALLING = true;
				}
			}
			else
			{
				// With no active call the name is empty, which always hides the bar.
				accName = "";
			}

			boolean multipleAccounts = Controllers.get().accounts.getAccountsSize() > 1;
			boolean hasName = !TextUtils.isEmpty(accName);

			if (multipleAccounts && hasName && inCallOrCALLING)
			{
				getCallScreen().infoBars.account.setVisibility(View.VISIBLE);
				getCallScreen().infoBars.account.setText(accName);
			}
			else
				getCallScreen().infoBars.account.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills in the call name/number and the call state.
	 */
	private void updateCallInfo()
	{
		// Starts from the tEmptyString resource text, which is used when no display string is
		// available; a conference uses a literal empty string instead.
		final String unknownUri = getString(R.string.tEmptyString);
		String uri = new String(unknownUri);
		// when there are several calls it is not possible to retrieve info from all of them

		if (isConference())
		{
			uri = "";
		}
		else if (getActiveCall() != null)
		{
			boolean showDomain = Controllers.get().settings.getBool(ESetting.ShowUriDomain);
			uri = getActiveCall().getCallDisplayString(showDomain);
			if (uri == null)
				uri = new String(unknownUri);
		}

		// A server conference on the active call overrides the computed text with the conference
		// label.
		if (getActiveCall() != null && getActiveCall().getInServerConference()) // server conference
		{
			getCallScreen().callNameNumber.setText(R.string.tConference);
		}
		else
		{
			getCallScreen().callNameNumber.setText(uri);
		}

		String strState = getCallState();
		getCallScreen().callState.setText(strState);
	}

	protected void updateInfoBars()
	{
		// During an incoming call the encryption and recording bars are hidden; otherwise
		// encryption follows the active call and the recording bar shows whenever recording can be
		// turned off. OnUIEventCallback also re-runs this.
		if (getIncomingCall() != null)
		{
			getCallScreen().infoBars.encrypted.setVisibility(View.GONE);
			getCallScreen().infoBars.recordingContainer.setVisibility(View.GONE);
		}
		else
		{
			if (getActiveCall() != null)
			{
				getCallScreen().infoBars.encrypted.setVisibility(getActiveCall().getIsAudioEncrypted() ? View.VISIBLE : View.GONE);
			}

			boolean turnOffPossible = Controllers.get().phone.isTurnOffRecordingPossible();
			getCallScreen().infoBars.recordingContainer.setVisibility(turnOffPossible ? View.VISIBLE : View.GONE);
		}
	}

	protected void updateCallQualityIndicator(int quality)
	{
		// Shown only in the eInCall state, with an active call held on neither side, and with the
		// call-quality feature on; when hidden the method returns before touching text or icons.
		boolean qualityIndicatorMenuEnabled = Controllers.get().settings.getBool(ESetting.FeatureCallQualityIndicator);
		boolean qualityIndicatorCallEnabled = getActiveCall() != null && !getActiveCall().getOnHold() && !getActiveCall().getRemoteHold();
		boolean qualityIndicatorEnabled = getPhoneState() == EPhoneState.eInCall && qualityIndicatorCallEnabled && qualityIndicatorMenuEnabled;
		int visibility = qualityIndicatorEnabled ? View.VISIBLE : View.GONE;

		if (getCallScreen() != null)
		{
			getCallScreen().infoBars.callQualityContainer.setVisibility(visibility);
		}
		if (getVideoScreen() != null)
		{
			getVideoScreen().callQualityContainer.setVisibility(visibility);
		}

		if (visibility == View.GONE)
			return;

		String text;
		Drawable icon;
		int textColor;

		// quality indexes the three parallel arrays; e.g. 2 gives the fair string, icon and
		// colour. A value outside 0 to 3 throws ArrayIndexOutOfBoundsException, which the catch
		// turns into the unknown set.
		try
		{
			text = getString(CALL_QUALITY_STRINGS[quality]);
			icon = getResources().getDrawable(CALL_QUALITY_IMAGES[quality]);
			textColor = getResources().getColor(CALL_QUALITY_COLORS[quality]);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Invalid call quality constant!", e);

			text = getString(R.string.tCallQualityUnknown);
			icon = getResources().getDrawable(R.drawable.ic_connectionhealth_unknown);
			textColor = getResources().getColor(R.color.call_quality_unknown);
		}

		if (getCallScreen() != null)
		{
			getCallScreen().infoBars.callQualityText.setText(text);
			getCallScreen().infoBars.callQualityText.setTextColor(textColor);
			getCallScreen().infoBars.callQualityIcon.setImageDrawable(icon);
		}

		if (getVideoScreen() != null)
		{
			getVideoScreen().callQualityText.setText(text);
			getVideoScreen().callQualityText.setTextColor(textColor);
			getVideoScreen().callQualityIcon.setImageDrawable(icon);
		}
	}

	private void updateVideoControls()
	{
		// -1 is passed as the call id when there is no active call.
		VideoData vData = Controllers.get().video.getVideoData(getActiveCall() == null ? -1 : getActiveCall().getCallId());

		boolean areControlsVisible = getVideoScreen() != null && getVideoScreen().header.getVisibility() == View.VISIBLE;
		boolean isFullScreen = vData != null && vData.getSendLocalVideo() && vData.getRealReceivingVideo();

		// Shows the header only when the video page exists, its header is hidden, and the call is
		// not full-screen, meaning local video sent while remote video is really received; showing
		// resets the auto-hide counter.
		if (areControlsVisible || (getVideoScreen() == null) || isFullScreen)
		{
			return;
		}
		else
		{
			mRepeatCounter = 0;
			showVideoHeader();
		}
	}

	private void updateRemoteVideoSurface()
	{
		// The remote surface exists only while the active non-conference call's video is Started;
		// any other state, a conference or no active call detaches it.
		if (getActiveCall() != null && Controllers.get().video != null && !isConference())
		{
			VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());
			if (vData != null && vData.getState() == VideoData.EVideoState.Started)
			{
				if (mRemoteVideoSurface == null)
				{
					addRemoteVideoSurface();
				}

				// Within a started session, receiving video shows the surface and hides the
				// waiting placeholder; not receiving does the reverse.
				if (vData.getReceivingVideo())
				{
					if (getVideoScreen() != null)
					{
						mRemoteVideoSurface.setVisibility(View.VISIBLE);
						getVideoScreen().waitingVideo.setVisibility(View.GONE);
					}
				}
				else
				{
					if (getVideoScreen() != null)
					{
						mRemoteVideoSurface.setVisibility(View.GONE);
						getVideoScreen().waitingVideo.setVisibility(View.VISIBLE);
					}
				}

			}
			else
			{
				removeRemoteVideoSurface();
			}
		}
		else
		{
			removeRemoteVideoSurface();
		}
	}

	private void addRemoteVideoSurface()
	{
		// A previous surface is detached first so only one remote surface is attached.
		if (mRemoteVideoSurface != null)
			removeRemoteVideoSurface();

		if (Controllers.get().video != null)
		{
			mRemoteVideoSurface = (VideoRenderGLES20) Controllers.get().video.getRemoteVideoSurface();
			// The rendering mode is passed as the ordinal of EVideoRenderingMode.Custom.
			mRemoteVideoSurface.setRenderingMode(EVideoRenderingMode.Custom.ordinal());
			mRemoteVideoSurface.setRenderingRotation(Controllers.get().video.getDeviceOrientation().getDegrees());

			LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// A View can have only one parent and addView throws if it already has one, so the
			// surface is detached from any earlier container first.
			if (mRemoteVideoSurface.getParent() != null && mRemoteVideoSurface.getParent() instanceof ViewGroup)
				((ViewGroup) mRemoteVideoSurface.getParent()).removeView(mRemoteVideoSurface);

			mUnified.remoteVideoContainer.addView(mRemoteVideoSurface, params);
			mRemoteVideoSurface.bringToFront();

			// Touching the pager while the video header is hidden shows it and resets the counter;
			// returning false leaves the touch to the pager, so swipes still work.
			mUnified.viewPager.setOnTouchListener(new OnTouchListener()
			{
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						boolean areControlsVisible = getVideoScreen() != null && getVideoScreen().header.getVisibility() == View.VISIBLE;
						boolean shouldShowControls = getVideoScreen() != null && !areControlsVisible;

						if (shouldShowControls)
						{
							mRepeatCounter = 0;
							showVideoHeader();
						}
					}
					return false;
				}
			});
		}
	}

	private void removeRemoteVideoSurface()
	{
		// Detaches and drops the reference; nothing happens without a surface or without a video
		// controller.
		if (mRemoteVideoSurface != null && Controllers.get().video != null)
		{
			if (mRemoteVideoSurface.getParent() != null && mRemoteVideoSurface.getParent() instanceof ViewGroup)
				((ViewGroup) mRemoteVideoSurface.getParent()).removeView(mRemoteVideoSurface);

			mRemoteVideoSurface = null;
		}
	}

	private void updateLocalVideoSurface()
	{
		if (getActiveCall() != null && Controllers.get().video != null && getVideoScreen() != null)
		{
			VideoData vData = Controllers.get().video.getVideoData(getActiveCall().getCallId());
			// The camera preview is attached only while local video is sent in a Started,
			// non-conference session; otherwise the not-sending hint shows and the preview is
			// removed.
			if (vData != null && vData.getSendLocalVideo() && vData.getState() == VideoData.EVideoState.Started && !isConference())
			{
				addCameraPreview();
				if (getVideoScreen() != null)
				{
					getVideoScreen().cameraOnOff.setChecked(true);
					getVideoScreen().notSendingVideo.setVisibility(View.GONE);
				}
			}
			else
			{
				if (getVideoScreen() != null)
				{
					getVideoScreen().notSendingVideo.setVisibility(View.VISIBLE);
					getVideoScreen().cameraOnOff.setChecked(false);
				}

				removeCameraPreview();
			}
		}
	}

	private void addCameraPreview()
	{
		if (Controllers.get().video != null && getVideoScreen() != null)
		{
			// The surface is fetched and attached once and then reused; rotation, visibility and
			// z-order are reapplied on every call.
			if (mLocalVideoSurface == null)
			{
				mLocalVideoSurface = (VideoRenderGLES20) Controllers.get().video.getCapturingSurface();
				mLocalVideoSurface.setRenderingMode(EVideoRenderingMode.CenterCrop.ordinal());
				mLocalVideoSurface.setClickable(true);
				if (mLocalVideoSurface.getParent() != null && mLocalVideoSurface.getParent() instanceof ViewGroup)
					((ViewGroup) mLocalVideoSurface.getParent()).removeView(mLocalVideoSurface);

				getVideoScreen().localVideoContainer.addView(mLocalVideoSurface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
			}

			mLocalVideoSurface.setRenderingRotation(Controllers.get().video.getDeviceOrientation().getDegrees());
			mLocalVideoSurface.setVisibility(View.VISIBLE);
			// setZOrderMediaOverlay places this surface's layer above other surface views in the
			// window, keeping the preview over the remote video.
			mLocalVideoSurface.setZOrderMediaOverlay(true);
			getVideoScreen().localVideoContainer.bringToFront();
			mLocalVideoSurface.bringToFront();
		}
	}

	private void removeCameraPreview()
	{
		// Hides and detaches the preview and drops the reference, so the next addCameraPreview
		// fetches and attaches the surface again.
		if (mLocalVideoSurface != null)
		{
			mLocalVideoSurface.setVisibility(View.GONE);
			getVideoScreen().localVideoContainer.removeView(mLocalVideoSurface);
			mLocalVideoSurface = null;

			// Force full UI redrawing
			findViewById(android.R.id.content).invalidate();
		}
	}

	private void updateOrientation(int orientation)
	{
		// Ignored while the phone controller reports vibrating or when there is no video
		// controller; otherwise a non-null mapped value that differs from the stored one is saved
		// and applied to both surfaces.
		if (!(Controllers.get().phone != null && Controllers.get().phone.isVibrating()) && Controllers.get().video != null)
		{
			EOrientation deviceOrientation = Controllers.get().video.getDeviceOrientation();
			EOrientation newDeviceOrientation = getOrientation(orientation);

			if (newDeviceOrientation != null && newDeviceOrientation != deviceOrientation)
			{
				Controllers.get().video.setDeviceOrientation(newDeviceOrientation);
				if (mRemoteVideoSurface != null)
				{
					mRemoteVideoSurface.setRenderingRotation(newDeviceOrientation.getDegrees());
				}
				if (mLocalVideoSurface != null)
				{
					mLocalVideoSurface.setRenderingRotation(newDeviceOrientation.getDegrees());
				}
			}
		}
	}

	/**
	 * Maps the sensor angle in degrees to an EOrientation in 90-degree sectors centred on 0, 90,
	 * 180 and 270. Portrait-natural: 100 gives LandscapeRight, 200 gives PortariatRreverse;
	 * landscape-natural shifts each sector one step, so 100 gives Portariat. The -1 that
	 * OrientationEventListener reports for an unknown angle matches no range and yields null.
	 */
	private EOrientation getOrientation(int orientation)
	{
		EOrientation newOrientation = null;

		if (mNaturalOrientationLS)
		{
			if ((orientation >= 315 && orientation <= 360) || (orientation >= 0 && orientation <= 45))
			{
				newOrientation = EOrientation.LandscapeLeft;
			}
			else if (orientation > 45 && orientation <= 135)
			{
				newOrientation = EOrientation.Portariat;
			}
			else if (orientation > 135 && orientation <= 225)
			{
				newOrientation = EOrientation.LandscapeRight;
			}
			else if (orientation > 225 && orientation < 315)
			{
				newOrientation = EOrientation.PortariatRreverse;
			}
		}
		else
		{
			if ((orientation >= 315 && orientation <= 360) || (orientation >= 0 && orientation <= 45))
			{
				newOrientation = EOrientation.Portariat;
			}
			else if (orientation > 45 && orientation <= 135)
			{
				newOrientation = EOrientation.LandscapeRight;
			}
			else if (orientation > 135 && orientation <= 225)
			{
				newOrientation = EOrientation.PortariatRreverse;
			}
			else if (orientation > 225 && orientation < 315)
			{
				newOrientation = EOrientation.LandscapeLeft;
			}
		}

		return newOrientation;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		
		// Exit and sign-out items are always removed; during an incoming VoIP call or ringing
		// nothing is added and false is returned.
		boolean result = true;

        menu.removeItem(R.id.miExit);
        menu.removeItem(R.id.miSignOut);

		if (getPhoneState() == EPhoneState.eIncomingVoipCall || getPhoneState() == EPhoneState.eRinging)
		{
			result = false;
		}
		else
		{
			// Recording offers the turn-off or the turn-on item, never both, and only when
			// recording is enabled and the active call is not a server conference.
			if (Controllers.get().settings.callRecordingEnabled() && getActiveCall() != null && !getActiveCall().getInServerConference())
			{
				if (Controllers.get().phone.isTurnOffRecordingPossible())
				{
					menu.add(Menu.NONE, R.id.miTurnOffRecording, Menu.NONE, LocalString.getStr(R.string.tTurnOffRecording)).setIcon(
							R.drawable.menu_rec);
				}
				else if (Controllers.get().phone.isTurnOnRecordingPossible())
				{
					menu.add(Menu.NONE, R.id.miTurnOnRecording, Menu.NONE, LocalString.getStr(R.string.tTurnOnRecording)).setIcon(R.drawable.menu_rec);
				}
			}

			IGuiKey callStatisticsSysMenuKey = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("CallStatisticsSystemMenu");
			EGuiVisibility callStatisticsSathSysMenu = ClientConfig.get().getGuiVisibility(callStatisticsSysMenuKey);

			if (callStatisticsSathSysMenu != null && callStatisticsSathSysMenu == EGuiVisibility.Enabled)
			{
				menu.add(Menu.NONE, R.id.miShowStatistics, Menu.NONE, LocalString.getStr(R.string.tCallStatistics)).setIcon(R.drawable.icon_statistics);
			}

			if (getActiveCall() != null && !isConference())
			{

				// Transfer is offered for a non-conference active call only when the first two
				// calls do not belong to different accounts (nicknames compared ignoring case) and
				// transfer is not hidden.
				boolean accountsDiffer = getCalls().size() > 1 && !getCalls().get(0).getAccountNickname().equalsIgnoreCase(getCalls().get(1).getAccountNickname());

				IGuiKey callControlsTransfer = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("CallControlTransfer");
				EGuiVisibility callControlsTransferVisibility = ClientConfig.get().getGuiVisibility(callControlsTransfer);

				boolean hideByVisibility = callControlsTransferVisibility == EGuiVisibility.Hidden;
				boolean hideByAcc = false;

				// When the settings controller's integration check passes, hiding comes from the
				// global and primary-account transfer-disable settings; otherwise from the
				// CallControlTransfer GUI visibility.
				if (Controllers.get().settings.genbandEnabled())
				{
					hideByAcc = Controllers.get().settings.getBool(ESetting.GenbandDisableCallTransfer)
							|| Controllers.get().accounts.getPrimaryAccount().getBool(EAccSetting.GenbandAccDisableCallTransfer);
				}
				else
				{
					// default value is cases there is no Genband support at all
					hideByAcc = hideByVisibility;
				}

				if (!accountsDiffer && !hideByAcc)
				{
					menu.add(Menu.NONE, R.id.miTransfer, Menu.NONE, LocalString.getStr(R.string.tTransfer)).setIcon(R.drawable.btn_transfer_small);
				}
			}

			if (getActiveCall() != null && !isConference())
			{
				// Remove video when video is active, otherwise add video when isVideoEnabled()
				// allows it.
				if (isVideo())
				{
					menu.add(Menu.NONE, R.id.miRemoveVideo, Menu.NONE, LocalString.getStr(R.string.tRemoveVideo)).setIcon(R.drawable.menu_camera);
				}
				else if (isVideoEnabled())
				{
					menu.add(Menu.NONE, R.id.miAddVideo, Menu.NONE, LocalString.getStr(R.string.tAddVideo)).setIcon(R.drawable.menu_camera);
				}

				Account account = Controllers.get().accounts.getPrimaryAccount();

				// Push-to-cell needs a primary account, the pull-call feature and account flag, a
				// non-empty hand-off number and available cell service; a null account yields
				// false.
				boolean allowedByAcc = account != null ? Controllers.get().settings.getBool(ESetting.FeaturePullCall) && account.getBool(EAccSetting.PullCallEnabled)
						&& account.getHandOffNumber() != null && !account.getHandOffNumber().equals("") : false;

				if (allowedByAcc && Controllers.get().phone.isCellServiceAvailable())
				{
					menu.add(Menu.NONE, R.id.miPushToCell, Menu.NONE, LocalString.getStr(R.string.tPushToCellItem)).setIcon(R.drawable.icon_pushcell);
				}
			}
		}

		return result;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
    {
	    // Popup selections reuse the options-menu handler.
	    return onOptionsItemSelected(item);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		
		boolean result = false;

		if (item.getItemId() == R.id.miTurnOffRecording)
		{
			Controllers.get().phone.turnOffCallRecording();
			result = true;
		}
		else if (item.getItemId() == R.id.miTurnOnRecording)
		{
			Controllers.get().phone.turnOnCallRecording();
			result = true;
		}
		else if (item.getItemId() == R.id.miShowStatistics)
		{
			CallStatisticsDialog statisticsDialog = new CallStatisticsDialog(CallActivity.this);
			Controllers.get().dialog.show(statisticsDialog);
			
			result = true;
		}
		else if (item.getItemId() == R.id.miTransfer)
		{
			// A single active call makes transfer only finish the activity. Two or more
			// non-conference calls get a replace transfer whose first argument is call 0 when call
			// 0 is on hold, else call 1; e.g. [active A, held B] gives transferReplace(B, A).
			if(getCalls().size() == 1 && getActiveCall() != null){
				finish();
				return true;
			}else if (getCalls().size() > 1 && !isConference())
			{
				CustomToast.makeCustText(CallActivity.this, R.string.tPhoneTabTransferingCall, Toast.LENGTH_LONG).show();

				Controllers.get().phone.transferReplace(
						getCalls().get(0).getOnHold() ? getCalls().get(0).getCallId() : getCalls().get(1).getCallId(),
						getCalls().get(0).getOnHold() ? getCalls().get(1).getCallId() : getCalls().get(0).getCallId());
				
				result = true;
			}
		}
		else if (item.getItemId() == R.id.miRemoveVideo)
		{
			if (getActiveCall() != null)
				Controllers.get().video.removeVideo(getActiveCall().getCallId());

			result = true;
		}
		else if (item.getItemId() == R.id.miAddVideo)
		{
			// Adding video only switches the pager to the video page.
			if (getActiveCall() != null)
				mSwipeAdapter.setCurrentItem(VIDEO_SCREEN, true, true);

			result = true;
		}
		else if (item.getItemId() == R.id.miPushToCell)
		{
			// The failure toast appears only when there is an active call and pushToCellHandOff
			// returns false.
			if (getActiveCall() != null && !Controllers.get().phone.pushToCellHandOff(getActiveCall().getAccountNickname()))
			{
				CustomToast.makeCustText(this, R.string.tFailedPushToMobile, Toast.LENGTH_SHORT).show();
			}
			
			result = true;
		}

		// Unhandled items close the options menu and return false.
		if (!result)
			closeOptionsMenu();

		return result;
	}

	public UnifiedCallScreenWrapper getUnifiedScreen()
	{
		return mUnified;
	}

	public CallScreenWrapper getCallScreen()
	{

		// Lazily pulls the wrapper from the call page fragment and caches it once non-null; until
		// then each call asks the fragment again and may return null.
		if (mCallScreen == null)
			mCallScreen = ((CallActivityFragment) mSwipeAdapter.getItem(CALL_SCREEN)).getCallScreenWrapper();
		return mCallScreen;
	}

	public VideoScreenWrapper getVideoScreen()
	{
		if (mVideoScreen == null)
			mVideoScreen = ((CallActivityFragment) mSwipeAdapter.getItem(VIDEO_SCREEN)).getVideoScreenWrapper();

		return mVideoScreen;
	}

	public ViewGroup getCallScreenLayout()
	{

		// Returns null until the call wrapper exists, which the output button checks before
		// opening its chooser.
		return getCallScreen() != null ? ((CallActivityFragment) mSwipeAdapter.getItem(CALL_SCREEN)).getCallScreenLayout() : null;
	}

	public ViewGroup getVideoScreenLayout()
	{
		return getVideoScreen() != null ? ((CallActivityFragment) mSwipeAdapter.getItem(VIDEO_SCREEN)).getVideoScreenLayout() : null;
	}

	public Activity getMainActivity()
	{
		return this;
	}

	public Fragment newCallScreenFragment(int page)
	{
		// Creates the fragment for a pager page, passing this activity as its host.
		return CallActivityFragment.newInstance(page, this);
	}

	public boolean isVideoEnabled()
	{
		// Video is allowed only with a video controller, an active call on an account with video
		// enabled, no local or remote hold, no conference call, and the eInCall phone state.
		return (Controllers.get().video != null) &&
				getActiveCall() != null &&
				Controllers.get().accounts.isVideoEnabled(Controllers.get().accounts.getAccount(getActiveCall().getAccountNickname())) &&
				!getActiveCall().getOnHold() &&
				!getActiveCall().getRemoteHold() &&
				!Controllers.get().phone.isConferenceCall() &&
				getPhoneState() == EPhoneState.eInCall;
	}

	@Override
	public void OnWiredHeadsetStateChanged(boolean isPluggedIn)
	{
		super.OnWiredHeadsetStateChanged(isPluggedIn);

		// Headset changes refresh the whole screen, as Bluetooth changes do.
		onRefresh();
	}

	public void onBecameForeground()
	{
		// Turns the proximity sensor on without checking video or DTMF state; the next onRefresh
		// re-applies those rules.
		if (null != mProximityHandler)
		{
			Log.d(TAG, "App became to foreground, activate proximity sensor");
			mProximityHandler.activateProximitySensor();
		}
	}

	public void onBecameBackground()
	{
		if (null != mProximityHandler)
		{
			Log.d(TAG, "App became to background, deactivate proximity sensor");
			mProximityHandler.deactivateProximitySensor();
		}
	}

	@Override
	public void OnUIEventCallback(final int guiEventRes, final Object[] eventArgs)
	{
		// Posted to mHandler so the view update runs on the handler's thread; only event code 2 is
		// handled, refreshing the info bars, and every other code is ignored.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (guiEventRes == 2)
				{
					updateInfoBars();
				}
			}
		});
	}
}
