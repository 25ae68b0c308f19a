/*
 * Runs the in-call user interface as a two-page pager, with call controls on page 0 and video on
 * page 1. The pager adapter builds each page as a fragment and reports back through
 * onCallScreenCreated and onCallScreenChanged. onStart prepares the screen, onRefresh redraws
 * everything from the phone, video, settings and account controllers, and onStop undoes what
 * onStart set up. Button visibility is decided in two steps: states are written into the shared
 * map returned by getButtonStates, then updateUiVisibilities applies the whole map to the views. A
 * one-second self-reposting Runnable on mHandler drives the call timer, the blinking recording
 * icon and the automatic hiding of the video header. Remote and camera video surfaces come from
 * the video controller and are moved into this screen's containers while video runs.
 */
package com.lanvino.voip.ui.phone.call;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.phone.EPhoneAudioOutput;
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
import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.phone.core.AbstractCallScreen;
import com.lanvino.voip.ui.phone.core.CallStatisticsDialog;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.lanvino.voip.ui.phone.dialer.DialerScreen.EDialerMode;
import com.lanvino.voip.ui.phone.helpers.AnswerPanelHandler;
import com.lanvino.voip.ui.phone.helpers.AudioOutputHandler;
import com.lanvino.voip.ui.phone.helpers.CallContactLoader.CallContactListener;
import com.lanvino.voip.ui.phone.helpers.DtmfPanelHandler;
import com.lanvino.voip.ui.phone.helpers.ProximityHandler;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents.EPhoneUIState;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage.EStatusMsgCategory;
import com.rendator.sdk.android.VideoRenderGLES20;
import com.solmetro.gd.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map.Entry;

public final class UnifiedCallScreen extends AbstractCallScreen implements ICallScreenHost {
	private static final String TAG = UnifiedCallScreen.class.getSimpleName();
	/**
	 * The three quality tables are parallel and indexed by the same quality value: 0 unknown, 1
	 * good, 2 fair, 3 poor. updateCallQualityIndicator reads all three with one index, so an entry
	 * added to one table must be added to the other two at the same position.
	 */
	private static final int[] CALL_QUALITY_IMAGES = new int[] { R.drawable.ic_connectionhealth_unknown,
			R.drawable.ic_connectionhealth_good, R.drawable.ic_connectionhealth_fair, R.drawable.ic_connectionhealth_poor };
	private static final int[] CALL_QUALITY_COLORS = { R.color.call_quality_unknown, R.color.call_quality_good, R.color.call_quality_fair,
			R.color.call_quality_poor };
	private static final int[] CALL_QUALITY_STRINGS = { R.string.tCallQualityUnknown, R.string.tCallQualityGood, R.string.tCallQualityFair,
			R.string.tCallQualityPoor };
	
	// Layout related members
	private final UnifiedCallScreenWrapper mUnified;
	/**
	 * Cached lazily by getCallScreen from the page 0 fragment; while that fragment has no wrapper
	 * yet the field stays null and the lookup is retried on the next call.
	 */
	private CallScreenWrapper mCallScreen;
	/**
	 * Cached lazily by getVideoScreen from the page 1 fragment, with the same retry-while-null
	 * behaviour as mCallScreen.
	 */
	private VideoScreenWrapper mVideoScreen;
	/**
	 * Serves as both the pager's adapter and its page-change listener, and this screen switches
	 * pages through its setCurrentItem(page, flag, flag) rather than through the pager directly.
	 */
	private final CallScreenPager mSwipeAdapter;
	/**
	 * True when the device's natural orientation is landscape. It is recomputed in every onStart
	 * and makes getOrientation shift its sensor-to-orientation mapping by one quarter turn.
	 */
	private boolean mNaturalOrientationLS = false;
	/**
	 * Remembers that onRefresh has already jumped to the video page for the current video session,
	 * so the jump happens once per session; onRefresh clears it as soon as isVideo is false.
	 */
	private boolean mIsVideoEx;
	
	// Handling of events
	private AnswerPanelHandler mAnswerPanelHandler;
	/**
	 * These four helpers are created when page 0 is built in onCallScreenCreated and stay null
	 * until then, which is why most uses check them for null first.
	 */
	private DtmfPanelHandler mDtmfPanelHandler;
	private OrientationEventListener mOrientationEventListener;
	private ProximityHandler mProximityHandler;
	/**
	 * Created without a Looper argument, so it posts to the thread that constructed the screen.
	 * The timer and the delayed voicemail keypad task run here, and onStop removes every callback
	 * queued on it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Non-null exactly while the interval timer is scheduled: refreshCurrentUi starts the timer
	 * when this is null, and onStop drops the reference after removing the callbacks.
	 */
	private Runnable mRepeater;
	/**
	 * Delay in milliseconds between timer runs.
	 */
	private int mInterval = 1000; // 1 second
	/**
	 * Incremented once per timer tick and reset to 0 whenever the video header is shown again, so
	 * the header auto-hides on the tick where the counter next reaches a multiple of
	 * FULLSCREEN_TIMEOUT.
	 */
	private int mRepeatCounter = 0;
	/**
	 * Kept so that onStop can dismiss the popup and detach its click listener.
	 */
	private PopupMenu mPopupOptionsMenu;
	/**
	 * Drives the audio output chooser and the output button state on the call page.
	 */
	private AudioOutputHandler mAudioOutputHandler;
	/**
	 * Held only while the remote video surface is attached to remoteVideoContainer;
	 * removeRemoteVideoSurface detaches it and sets this to null.
	 */
	private VideoRenderGLES20 mRemoteVideoSurface;
	/**
	 * Held only while the camera preview is attached to localVideoContainer; removeCameraPreview
	 * sets it back to null.
	 */
	private VideoRenderGLES20 mLocalVideoSurface;
	/**
	 * Counted in timer ticks, so at one tick per mInterval (1000 ms) the video header hides about
	 * 5 seconds after it was last shown.
	 */
	private static final int FULLSCREEN_TIMEOUT = 5;
	/**
	 * Indexed by page number 0 or 1. It makes click listeners and initial button states get
	 * assigned only once per page, even when the adapter recreates a page.
	 */
	private boolean[] mInitializedScreen = new boolean[2];

	/**
	 * Builds the wrapper over the container layout and wires the pager; the pages themselves are
	 * created later by the adapter, so page wrappers are not available here.
	 */
	public UnifiedCallScreen(MainActivity aMainActivity) {
		super(aMainActivity);
		Log.d(TAG, "Creating screen..");

		// getScreenLayout must already be inflated by the superclass constructor, because every
		// container view (pager, indicator, avatar, answer panel) is looked up through this
		// wrapper.
		mUnified = new UnifiedCallScreenWrapper(getScreenLayout());
		mSwipeAdapter = new CallScreenPager(aMainActivity.getSupportFragmentManager(), this);
		mUnified.viewPager.setAdapter(mSwipeAdapter);
		// With only two pages, an offscreen limit of 2 keeps both fragments alive, so swiping does
		// not destroy the page whose wrapper is cached in mCallScreen or mVideoScreen.
		mUnified.viewPager.setOffscreenPageLimit(2);
		mUnified.viewPager.setCurrentItem(0);
		
		// Page changes go to the adapter, not to this class; the adapter reports them back through
		// onCallScreenChanged.
		mUnified.viewPager.addOnPageChangeListener(mSwipeAdapter);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.unified_call_screen_container;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.UnifiedCallScreen;
	}

	@Override
	protected void onStart() {
		// Later steps depend on the activity and controllers that the superclass start brings up,
		// so super.onStart runs first.
		super.onStart();
		Log.d(TAG, "Starting screen..");
		
		// Keeps the display on for the whole call and asks the phone controller to brighten it;
		// onStop turns keep-on off again.
		getMainActivity().keepScreenOn(true);
		getPhoneC().setScreenToBright(true);
		NavigationScreen navigationScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		// The navigation screen is hidden for the duration of the call screen, and onStop shows it
		// again if it is still hidden.
		if (!navigationScreen.isNavigationScreenHidden())
			navigationScreen.hideNavigationScreen();

		// The screen opens straight on the video page when video is already running, and on the
		// call page otherwise.
		mUnified.viewPager.setCurrentItem( isVideo() ? 1 : 0 );
		
		// setup orientation listener
		mOrientationEventListener = new OrientationEventListener(getMainActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
			// Each sensor reading in degrees goes to updateOrientation. The listener is created on
			// every start and disabled in onStop.
			public void onOrientationChanged(int orientation) {
				updateOrientation(orientation);
			}
		};
		
		// Marks the natural orientation as landscape when the screen is taller than wide while
		// rotated 90 or 270, or wider than tall while rotated 0 or 180. For example, a 1920x1200
		// reading at ROTATION_0 sets the flag.
		int screenRotation = getMainActivity().getWindowManager().getDefaultDisplay().getRotation();
		if (Utils.getDevice().getScreen().getScreenHeightInPixels() > Utils.getDevice().getScreen().getScreenWidthInPixels() && (screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270))
			mNaturalOrientationLS = true;
		else if (Utils.getDevice().getScreen().getScreenHeightInPixels() < Utils.getDevice().getScreen().getScreenWidthInPixels() && (screenRotation == Surface.ROTATION_0 || screenRotation == Surface.ROTATION_180))
			mNaturalOrientationLS = true;
		else
			mNaturalOrientationLS = false;
		// the natural orientation of the Passport is treated as portrait
		if (Utils.getDeviceModel().equals("Passport")) {
			// This model check overrides the pixel-based detection above, so it must stay after
			// it.
			mNaturalOrientationLS = false;
		}
		
		// Resets the video orientation to portrait at each start, so the listener's first
		// different reading reapplies the real orientation.
		if (getVideoC() != null)
			getVideoC().setDeviceOrientation(EOrientation.Portariat);

		// Orientation tracking runs only when the system auto-rotate setting is on and the sensor
		// is usable; otherwise the video orientation stays at the portrait value set above.
		if (isSystemScreenRotationEnabled() && mOrientationEventListener.canDetectOrientation()) 
			mOrientationEventListener.enable();
		else
			Log.e(TAG, "Can't detect device orientation!");
		
		// Hide callHeads while inside of the UnifiedCallScreen
		getCallHeadC().hideCallHeads();
		
		// Register this screen as the current call screen
		getMainActivity().getUIController().setCallScreenInstance(this);

		// Recolors the container and any page that already exists; pages built later recolor
		// themselves in onCallScreenCreated.
		recolor();
	}

	/**
	 * Central redraw, called from lifecycle, page, call and audio events. It refreshes the visible
	 * page, the video surfaces and the header, settles which page is shown, and then sets the
	 * proximity sensor.
	 */
	@Override
	protected void onRefresh() {
		super.onRefresh();

		// Only the page currently shown gets the full UI refresh, and only once its wrapper
		// exists.
		if (mUnified.viewPager.getCurrentItem() == 0 && getCallScreen() != null) {
			refreshCurrentUi(0);
		} else if (mUnified.viewPager.getCurrentItem() == 1 && getVideoScreen() != null) {
			refreshCurrentUi(1);
		}

		// Surfaces are updated on every refresh whatever page is shown, so video attaches and
		// detaches even while the call page is visible.
		updateRemoteVideoSurface();
		updateLocalVideoSurface();
		updateVideoControls();

		// The adapter may change its page count here; the getCount check just below relies on that
		// updated value.
		mSwipeAdapter.updateVideoAvailability();

		// Stays null when there is no active call or no video data for it, and null is handled
		// like Stopped.
		VideoData.EVideoState videoState = null;
		if (getActiveCall() != null) {
			VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());
			if (videoData != null)
				videoState = videoData.getState();
		}
		
		// Ensure that the video page is not selected when video is not available
		if (mSwipeAdapter.getCount() == 1 || videoState == null || videoState == VideoData.EVideoState.Stopped || videoState == VideoData.EVideoState.Paused) {
			// Example: if the remote side pauses video, the state is Paused and the pager returns
			// to page 0 even though the user was on page 1.
			mSwipeAdapter.setCurrentItem(0, true, false);
		}  else {
			// Video was started after the user entered the callscreen. 
			if (isVideo() && !mIsVideoEx) {
				// Forces the video page once when video starts after entry; setting mIsVideoEx
				// stops later refreshes from pulling the user back after a manual swipe to page 0.
				mSwipeAdapter.setCurrentItem(1, true, false);
				mIsVideoEx = isVideo();
			} 
		}
		// Clears the flag whenever video is not running, so the next video start jumps to page 1
		// again.
		mIsVideoEx = isVideo() && mIsVideoEx;
		
		// deactivate proximity sensor if video is active OR DTMF keyboard is shown
		if (mProximityHandler != null) {
			// The checks are ordered by priority: video, then the DTMF keypad, then whether any
			// call exists. Only a voice call with the keypad hidden keeps the sensor active.
			if (isVideo()) {
				Log.d(TAG, "Video is active, deactivate proximity sensor");
				mProximityHandler.deactivateProximitySensor();
			} else if (mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown()) {
				Log.d(TAG, "DTMF keypad is shown, deactivate proximity sensor");
				mProximityHandler.deactivateProximitySensor();
			} else if (getPhoneC().getCallCount() > 0){
				Log.d(TAG, "Call in progress, activate proximity sensor");
				mProximityHandler.activateProximitySensor();
			} else {
				Log.d(TAG, "Call ended, deactivate proximity sensor");
				mProximityHandler.deactivateProximitySensor();
			}
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "stopping screen");
		super.onStop();

		
		// Reverses the keep-screen-on request made in onStart.
		getMainActivity().keepScreenOn(false);

		if (mProximityHandler != null) {
			Log.d(TAG, "Screen stopped, deactivate proximity sensor");
			mProximityHandler.deactivateProximitySensor();
		}

		// Leaves the pager on the call page while stopped.
		mSwipeAdapter.setCurrentItem(0, false, false);
		// Cancels the interval timer and any pending voicemail keypad task; clearing mRepeater
		// lets the next refreshCurrentUi start a fresh timer.
		mHandler.removeCallbacksAndMessages(null);
		mRepeater = null;
		// Assumes onStart created the listener; the field is assigned only there.
		mOrientationEventListener.disable();

		// Closes an open audio output chooser so it does not outlive the screen.
		if (mAudioOutputHandler != null)
			mAudioOutputHandler.dismissOutputChooser();

		// Puts the call page back into its default look for the next call: call panel shown,
		// keypad and chevron hidden, avatar set to the branded default image.
		if (getCallScreen() != null) {
			getCallScreen().callPanel.container.setVisibility(View.VISIBLE);
			getCallScreen().dtmfPanel.container.setVisibility(View.GONE);
			getCallScreen().chevron.setVisibility(View.GONE);
			
			RemoteBitmapUtils.insertRuntimeBranded(getUnifiedScreen().avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
			
			// Keeps the keypad handler's own state in line with the panel that was just hidden.
			if (mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown())
				mDtmfPanelHandler.hideDtmfKeypad();
		}

		// Show callHeads again
		if (getSettingsC().getBool(ESetting.FeatureCallHeads))
			getCallHeadC().showCallHeads();

		if (mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown())
			mDtmfPanelHandler.hideDtmfKeypad();
		
		// Restores the navigation screen that onStart hid.
		NavigationScreen navigationScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		if (navigationScreen.isNavigationScreenHidden())
			navigationScreen.showNavigationScreen();

		// Dismisses the popup and detaches its listener so no menu click reaches the activity
		// after the screen has stopped.
		if (mPopupOptionsMenu != null) {
			mPopupOptionsMenu.dismiss();
			mPopupOptionsMenu.setOnMenuItemClickListener(null);
			mPopupOptionsMenu = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The answer panel helper is torn down before the base class destroy runs.
		if (mAnswerPanelHandler != null)
			mAnswerPanelHandler.destroy();

		super.onDestroy();
	}
	
	/**
	 * Back first closes an open DTMF keypad and re-enables the proximity sensor. Otherwise it
	 * leaves the call screen for the screen shown before the call, or for the call log when none
	 * was remembered. The menu key is consumed without action, and other keys go to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean actionDone;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown()) {
				mDtmfPanelHandler.hideDtmfKeypad();	
			
				if (mProximityHandler != null) {
					Log.d(TAG, "DTMF keypad hidden, activate proximity sensor");
					mProximityHandler.activateProximitySensor();
				}
			} else {
				
				BaseScreen baseScreenBeforeCall = getMainActivity().getBaseScreenBeforeCall();
				if (baseScreenBeforeCall != null) {
					getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, baseScreenBeforeCall.getScreen());
					// Clears the remembered screen so a later back press does not return to it
					// again.
					getMainActivity().setBaseScreenBeforeCall(null);
				} else 
					getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.CallLogMainScreen);
				
			} 
			actionDone = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Swallowed here; on this screen the options menu is opened from the call panel's menu
			// button instead.
			actionDone = true;
		} else {
			actionDone = super.onKeyDown(keyCode, event);
		}
		return actionDone;
	}

	/**
	 * Writes one state for every control of the given page into the shared map: DISABLED when hide
	 * is true, VISIBLE otherwise. Nothing changes on screen until updateUiVisibilities applies the
	 * map. updateSpecificButtonsStates usually overwrites some of these entries right afterwards.
	 * The page wrapper must already exist because its fields are read without a null check.
	 */
	private void updateAllButtonsStates(int screen, boolean hide) {
		EPanelButtonState state;
		if (hide)
			state = EPanelButtonState.DISABLED;
		else
			state = EPanelButtonState.VISIBLE;
		
		// The page indicator belongs to the container, so it gets the same state whichever page is
		// passed.
		getButtonStates().put(mUnified.pageIndicator, state);

		if (screen == 0) {
			getButtonStates().put(getCallScreen().callPanel.mute, state);
			getButtonStates().put(getCallScreen().callPanel.dtmf, state);
			getButtonStates().put(getCallScreen().callPanel.speaker, state);
			getButtonStates().put(getCallScreen().callPanel.output, state);
			getButtonStates().put(getCallScreen().callPanel.hold, state);
			getButtonStates().put(getCallScreen().callPanel.addCall, state);
			getButtonStates().put(getCallScreen().callPanel.mergeCalls, state);
			getButtonStates().put(getCallScreen().callPanel.splitConference, state);
			getButtonStates().put(getCallScreen().callPanel.menu, state);
			getButtonStates().put(getCallScreen().hangup, state);
			getButtonStates().put(getCallScreen().swapCalls, state);
			getButtonStates().put(getCallScreen().chevron, state);

			getButtonStates().put(getCallScreen().dtmfPanel.b1, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b2, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b3, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b4, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b5, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b6, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b7, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b8, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b9, state);
			getButtonStates().put(getCallScreen().dtmfPanel.b0, state);
			getButtonStates().put(getCallScreen().dtmfPanel.astx, state);
			getButtonStates().put(getCallScreen().dtmfPanel.hash, state);
		} else if (screen == 1) {
			getButtonStates().put(getVideoScreen().muteOnOff, state);
			getButtonStates().put(getVideoScreen().cameraFrontBack, state);
			getButtonStates().put(getVideoScreen().cameraOnOff, state);
			getButtonStates().put(getVideoScreen().tapToSend, state);
		}
	}
	
	/**
	 * Installs click handlers once per page, guarded by mInitializedScreen in onCallScreenCreated.
	 * Every handler reads the active call, held calls and conference state at click time, not when
	 * it was installed.
	 */
	private void assignClickListeners(final int screen) {
		if (screen == 0) {
			getCallScreen().callPanel.menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new popup is built on every click; the activity's onPrepareOptionsMenu
					// fills it, and item clicks go to the activity as its listener.
					mPopupOptionsMenu = new PopupMenu(getMainActivity(), v);
					getMainActivity().onPrepareOptionsMenu(mPopupOptionsMenu.getMenu());
					mPopupOptionsMenu.show();
					mPopupOptionsMenu.setOnMenuItemClickListener(getMainActivity());
				}
			});

			getCallScreen().callPanel.speaker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toggleSpeakerphone returns the new speaker state. That state is then copied
					// to the conference speaker state, or to the active call and its video data,
					// so they agree with the button.
					boolean isOn = getPhoneC().toggleSpeakerphone();
					getCallScreen().callPanel.speaker.setChecked(isOn);

					if (isConference()) {
						getPhoneC().setConferenceSpeakerState(isOn);
					} else if (getActiveCall() != null) {
						getActiveCall().setSpeakerphoneMode(isOn);

						VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());
						if (videoData != null) {
							videoData.setSpeakerPhone(isOn);
						}
					}
				}
			});

			getCallScreen().callPanel.output.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chooser is anchored to the call page layout, and it is not shown while
					// that page has no layout.
					if (getCallScreenLayout() != null)
						mAudioOutputHandler.showOutputChooser(getCallScreenLayout());
				}
			});

			getCallScreen().callPanel.hold.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// In a conference each leg is switched according to its own hold flag, so legs
					// in mixed states end up swapped. A failed resume reverts the toggle button
					// through redoToggleState; the result of hold is not checked.
					if (isConference()) {
						Collection<CallData> callDataColl = getCallsInConference();

						for (CallData callData : callDataColl) {
							if (callData.getOnHold()) {
								if (!getPhoneC().resume(callData.getCallId())) {
									getCallScreen().callPanel.hold.redoToggleState();
								}
							} else {
								getPhoneC().hold(callData.getCallId());
							}
						}
					} else if (getActiveCall() != null) {
						if (getActiveCall().getOnHold()) {
							if (!getPhoneC().resume(getActiveCall().getCallId())) {
								getCallScreen().callPanel.hold.redoToggleState();
							}
						} else {
							getPhoneC().hold(getActiveCall().getCallId());
						}
					}
				}
			});

			getCallScreen().callPanel.dtmf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the keypad only for an active call and only if it is not already
					// shown, and the proximity sensor is turned off with it.
					if (getActiveCall() != null && mDtmfPanelHandler != null && !mDtmfPanelHandler.isDtmfShown()) {
						mDtmfPanelHandler.showDtmfKeypad();

						// deactivate proximity sensor only when dtmf keypad is
						// shown
						if (mProximityHandler != null) {
							Log.d(TAG, "Show DTMF keypad, deactivate proximity sensor");
							mProximityHandler.deactivateProximitySensor();
						}
					}
				}
			});

			getCallScreen().callPanel.mute.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the controller's mute flag; the button's checked state is later set
					// from the controller in onMicrophoneMuteStateChanged.
					getPhoneC().setMicrophoneMute(!getPhoneC().isMicrophoneMuted());
				}
			});

			getCallScreen().callPanel.mergeCalls.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Merging needs the active call and at least one held call, and the first held
					// call is used. With either one missing, a "conference not allowed" toast is
					// shown.
					CallData call1 = getActiveCall();
					CallData call2 = null;
					if (getHeldCalls().size() > 0)
						call2 = getHeldCalls().get(0);

					if (call1 == null || call2 == null) {
						Log.e(TAG, "Error merging calls!");
						CustomToast.makeCustText(getMainActivity(), R.string.tPhoneTabConferenceNotAllowed, Toast.LENGTH_SHORT).show();
					} else {
						// When the speaker is on, the toggle turns it off and its returned new
						// state is kept, so the conference starts with that value (normally false)
						// in both branches.
						boolean speakerIsOn = getPhoneC().isSpeakerphoneOn();
						if (speakerIsOn) {
							speakerIsOn = getPhoneC().toggleSpeakerphone();
						}
						getPhoneC().setConferenceSpeakerState(speakerIsOn);

						// Server conferencing is used only when the feature is on and a non-empty
						// conference URI is set. Otherwise the controller's local conference
						// merges the calls.
						if (getSettingsC().getBool(ESetting.FeatureServerConferencing) && getSettingsC().getStr(ESetting.ServerConfURI) != null && getSettingsC().getStr(ESetting.ServerConfURI).length() > 0) {
							getPhoneC().serverConference(call1.getCallId(), call2.getCallId());
						} else {
							getPhoneC().conference();
						}
					}
				}
			});

			getCallScreen().callPanel.splitConference.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Splitting is allowed only with exactly two conference legs; any other count
					// logs an error and shows a toast.
					if (getCallsInConference().size() == 2) {
						getPhoneC().splitConference();
					} else {
						Log.e(TAG, "Error splitting calls!");
						CustomToast.makeCustText(getMainActivity(), R.string.tPhoneTabSplitConferenceNotPossible, Toast.LENGTH_SHORT).show();
					}
				}
			});

			getCallScreen().hangup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hang-up scope depends on the call state: every conference leg, else the
					// active call, else hangupAll.
					if (isConference()) {
						Collection<CallData> callDataColl = getCallsInConference();

						for (CallData callData : callDataColl) {
							getPhoneC().hangup(callData.getCallId());
						}
					} else if (getActiveCall() != null) {
						getPhoneC().hangup(getActiveCall().getCallId());
					} else {
						getPhoneC().hangupAll();
					}
				}
			});

			// special button to switch between on hold and active call appeared
			// when there are two registered at the same time
			getCallScreen().swapCalls.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keypad is closed before swapping. If the active call is itself on hold,
					// every other held call is resumed; otherwise the controller's swap exchanges
					// the active and held calls.
					if (getActiveCall() != null) {
						
						if(mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown())
							mDtmfPanelHandler.hideDtmfKeypad();
						
						if (getActiveCall().getOnHold()) {
							for (CallData callData : getHeldCalls()) {
								if (callData.getCallId() != getActiveCall().getCallId()) {
									getPhoneC().resume(callData.getCallId());
								}
							}
						} else {
							getPhoneC().swap();
						}
					}
				}
			});

			getCallScreen().callPanel.addCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets the dialer's static add-call flag before opening it in Dial mode in the
					// details container.
					DialerScreen.invokedFromAddCall = true;
					ScreenKey screenKey = new ScreenKey(EScreen.DialerScreen.getScreenID(), EDialerMode.Dial);
					getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, true);
				}
			});

			getCallScreen().chevron.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the contact details for the active contact and asks the contacts
					// controller to come back to the call screen on back. When there is no
					// contact, the chevron simply hides itself.
					if (getActiveCall() != null && getActiveContact() != null) {
						getContactsC().setContactForScreens(getActiveContact());
						getContactsC().setGoToCallScreenOnBack(true);
						getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ViewContacts);
					} else {
						getCallScreen().chevron.setVisibility(View.GONE);
					}
				}
			});
		} else if (screen == 1) {
			getVideoScreen().muteOnOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same mute toggle as on the call page, so both pages share one controller
					// flag.
					getPhoneC().setMicrophoneMute(!getPhoneC().isMicrophoneMuted());
				}
			});

			getVideoScreen().tapToSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turns on sending of local video, starts the camera for the active call, then
					// attaches the preview through updateLocalVideoSurface.
					if (getActiveCall() != null) {
						VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());
						if (videoData != null) {
							videoData.setSendLocalVideo(true);
							getVideoC().startCapturing(getActiveCall().getCallId());
							updateLocalVideoSurface();
						}
					}
				}
			});

			getVideoScreen().cameraOnOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActiveCall() != null) {
						VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());
						if (videoData != null) {
							// The send flag is flipped first, and capture is then started or
							// stopped to match the new value, so flag and camera never disagree
							// after a click.
							videoData.setSendLocalVideo(!videoData.getSendLocalVideo());
							if (videoData.getSendLocalVideo()) {
								getVideoC().startCapturing(getActiveCall().getCallId());
							} else {
								getVideoC().stopCapturing(getActiveCall().getCallId());
							}
							updateLocalVideoSurface();
						}
					}
				}
			});

			getVideoScreen().cameraFrontBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActiveCall() != null && getVideoC() != null) {
						VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());
						// The camera is switched only when video data exists and the controller
						// supports switching; otherwise a "no camera" toast is shown. Nothing
						// happens at all without an active call or video controller.
						if (videoData != null && getVideoC().isSwapCapturingDeviceSupported()) {
							getVideoC().swapCapturingDevice(videoData.getCallId());
						} else {
							String str = getMainActivity().getResources().getString(R.string.tSorryNoAvailableCamera);
							CustomToast.makeCustText(getMainActivity(), str, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Called on page selection changes. Selecting the video page can start local sending or
	 * request video for the call, and every call ends in a full onRefresh.
	 */
	@Override
	public void onCallScreenChanged(int screen, boolean selected) {
		super.onCallScreenChanged(screen, selected);
		// Any page number other than 0 is logged as the video page.
		String screenName = screen == 0 ? "CALL" : "VIDEO";
		Log.d(TAG, "Changed call screen to " + screenName);
		
		// Returns before touching controllers when the activity is gone.
		if (getMainActivity() == null) {
			Log.w(TAG, "Screen " + screenName + " created, but activity is not visible");
			return;
		}	
		
		// Video screen selected, prepare video initialization
		if (screen == 1 && getActiveCall() != null && getVideoC() != null) {
			// Example: a call whose video is Stopped, with video allowed by isVideoEnabled, gets
			// addVideo the moment page 1 is reached. A video that is only Inited starts sending
			// local video when page 1 becomes selected.
			VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());

			if (videoData != null) {
				// Video screen selected, start sending local video
				if (selected && videoData.getState() == VideoData.EVideoState.Inited)
					videoData.setSendLocalVideo(true);
				
				// Video not started but possible to add video
				if (videoData.getState() == VideoData.EVideoState.Stopped && isVideoEnabled()) {
					getVideoC().addVideo(getActiveCall().getCallId());
					getActiveCall().setVideoLocalInited(true);
				}
			}
		}
		
		// Redraws after any video changes so the pager and surfaces reflect them.
		onRefresh();
	}
	
	/**
	 * Called when the adapter builds a page. It wires the page once, creates the helpers for page
	 * 0, re-selects the video page when video is running, and then recolors and refreshes.
	 */
	@Override
	public void onCallScreenCreated(int screen) {
		super.onCallScreenCreated(screen);
		String screenName = screen == 0 ? "CALL" : "VIDEO";
		Log.d(TAG, "Created screen: " + screenName);
		
		if (getMainActivity() == null) {
			Log.w(TAG, "Screen " + screenName + " created, but activity is not visible");
			return;
		}

		// screen must be 0 or 1; any other value would fall outside the two-element array.
		if (!mInitializedScreen[screen]) {
			mInitializedScreen[screen] = true;
			
			// Listeners are assigned before the button states, and both happen only the first time
			// a page index is seen.
			assignClickListeners(screen);
			updateAllButtonsStates(screen, false);
		}

		if (screen == 0) {
			// All four helpers are recreated each time page 0 is created, replacing earlier
			// instances.
			mDtmfPanelHandler = new DtmfPanelHandler(this);
			mAnswerPanelHandler = new AnswerPanelHandler(this);
			mProximityHandler = new ProximityHandler(this);
			mAudioOutputHandler = new AudioOutputHandler(this);
		} else if (screen == 1 && isVideo()) {
			// re-select the video page
			mHandler.post(new Runnable() {
				// Posted rather than run directly so the page flip happens after this creation
				// callback returns. Moving to 0 and back to 1 puts the video page through
				// selection again.
				@Override
				public void run() {
					mUnified.viewPager.setCurrentItem(0,true);
					mUnified.viewPager.setCurrentItem(1, true);
				}
			});
		}
		
		// the page is created after onResume's recolor: color it now
		recolor();
		// Refreshes so the newly created page shows the current call state at once.
		onRefresh();
	}
	
	@Override
	public void onPhoneDataLoaded() {
		super.onPhoneDataLoaded();
		// Redraws first and then gives the answer panel the incoming and other calls.
		onRefresh();
		if (mAnswerPanelHandler != null) {
			mAnswerPanelHandler.onPhoneDataChanged(getIncomingCall(), getOtherCall());
		}

		// The voicemail keypad check runs 500 ms later and only in the in-call and in-call video
		// states; onStop removes the task if it has not run yet.
		if (getPhoneState() == EPhoneUIState.eInCall || getPhoneState() == EPhoneUIState.eInCallVideo) {
			// update the DTMF keypad for voicemail after a short delay
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateDtmfForVoiceMail();
				}
			}, 500);
		}
	}
	
	@Override
	public void onVideoStateChanged(EVideoState aState, VideoData aVideoData) {
		// aVideoData is dereferenced below, so callers must pass non-null video data.
		super.onVideoStateChanged(aState, aVideoData);
		
		// go back to the call page when video of the active call stops or pauses
		if (getActiveCall() != null && aVideoData.getCallId() == getActiveCall().getCallId() && (aState == EVideoState.Stopped || aState == EVideoState.Paused))
			mSwipeAdapter.setCurrentItem(0, true, false);

		// The current device orientation is reapplied to both surfaces, since surfaces may have
		// been recreated since the last rotation change.
		EOrientation deviceOrientation = getVideoC().getDeviceOrientation();
		if (deviceOrientation != null) {
			if (mRemoteVideoSurface != null)
				mRemoteVideoSurface.setRenderingRotation(deviceOrientation.getDegrees());
			if (mLocalVideoSurface != null)
				mLocalVideoSurface.setRenderingRotation(deviceOrientation.getDegrees());
		}
	}
	
	/**
	 * Redraws one page. Page 0 updates account, network, button, speaker, hold, call text, info
	 * bars and contact views; page 1 updates only button visibilities. Mute, page indicator and
	 * quality indicator are then updated for both.
	 */
	private void refreshCurrentUi(int aScreen) {
		
		// The timer is started lazily here, before the null guards, so the first refresh after
		// start or stop always schedules it.
		if (mRepeater == null)
			startIntervalTimer();

		if (getMainActivity() == null || getPhoneC() == null) {
			Log.d(TAG, "Phone controller is {null} while refreshing!");
			return;
		}

		
		// updateUiVisibilities runs before updateSpeakerButton and updateHoldButton, so the
		// checked states are set after the button map has been applied.
		if (aScreen == 0) {
			if (getCallScreen() == null)
				return;
			
			updateAccountInfo();
			onPoorNetworkQuality(getPhoneC().getPoorNetworkIndicatorFlag());
			updateUiVisibilities(aScreen);
			updateSpeakerButton();
			updateHoldButton();   
			updateCallInfo();
			updateInfoBars();
			
			updateContactRelatedViews();
		} else if (aScreen == 1) {
			if (getVideoScreen() == null)
				return;
			
			updateUiVisibilities(aScreen);
		}

		// These three run on both pages because their views exist on both or on the container.
		onMicrophoneMuteStateChanged();
		updatePageIndicator();
		updateCallQualityIndicator(getPhoneC().getCallQuality());
	}
	
	public void recolor() {
		Log.d(TAG, "Recoloring screen..");
		// The container is always recolored; each page only once its wrapper exists.
		getUnifiedScreen().recolor(getScreenLayout());
		
		if (getCallScreen() != null) 
			getCallScreen().recolor(getCallScreenLayout());
		
		if (getVideoScreen() != null)
			getVideoScreen().recolor(getVideoScreenLayout());
	}
	
	@Override
	protected CallContactListener getScreenContactUpdateListener() {
		// Callbacks from the contact loader for a call. Results apply only when they belong to the
		// current active call, and conference calls ignore name, contact and avatar results.
		return new CallContactListener() {

			@Override
			public void onGiveUp(CallData aCallData) {
				Log.d(TAG, "Contact update cancelled for call: " + aCallData.getRemoteUser());
			}

			@Override
			public void onContactNameUpdated(CallData aCallData, final String aName) {
				if (isConference())
					return;

				// Only update the name if we have a new name
				if (getActiveCall() != null && getActiveCall().getCallId() == aCallData.getCallId() && aName != null && getCallScreen() != null) {
					// A call in a server conference shows the conference label instead of the
					// resolved name.
					if (getActiveCall().getInServerConference())
						getCallScreen().callNameNumber.setText(R.string.tConference);
					else
						getCallScreen().callNameNumber.setText(aName);
				}

				// Account info is refreshed even when the update belonged to another call.
				updateAccountInfo();

				Log.d(TAG, "Got formatted contact name for: " + aCallData.getRemoteUser());
			}

			@Override
			public void onContactFound(CallData aCallData, ContactFullInfo aFullInfo) {
				if (isConference())
					return;

				// The contact is stored only for the active call, and the page 0 refresh that
				// follows redraws name and chevron through updateContactRelatedViews.
				if (getActiveCall() != null && getActiveCall().getCallId() == aCallData.getCallId() && aFullInfo != null) {
					setActiveContact(aFullInfo);
				}
				
				refreshCurrentUi(0);

				Log.d(TAG, "Got contact for: " + aCallData.getRemoteUser());
			}

			@Override
			public void onContactNotFound(CallData aCallData) {
				// In a conference the chevron is hidden, but the rest of the handler still runs.
				if (isConference())
					getCallScreen().chevron.setVisibility(View.GONE);

				// Clears the stored contact for the active call and resets the avatar to the
				// branded default.
				if (getActiveCall() != null && getActiveCall().getCallId() == aCallData.getCallId()) {
					setActiveContact(null);
				}

				RemoteBitmapUtils.insertRuntimeBranded(getUnifiedScreen().avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
			
				refreshCurrentUi(0);
				
				Log.d(TAG, "No contact found for: " + aCallData.getRemoteUser());
			}

			@Override
			public void onAvatarLoaded(CallData aCallData, final Bitmap aAvatar) {
				if (getMainActivity() == null) {
					Log.d(TAG, "getMainActivity() is null");
					return;
				}

				if (isConference())
					return;

				// With the contact image setting off, the branded default replaces any loaded
				// avatar.
				boolean hideAvatars = !getSettingsC().getBool(ESetting.ContactImage);

				if (getActiveCall() != null && getActiveCall().getCallId() == aCallData.getCallId()) {
					if (aAvatar != null && !hideAvatars) {
						// The bitmap is set through Threading.executeOnMainThread, so the view
						// update runs on the main thread.
						Threading.executeOnMainThread(new Runnable() {
							@Override
							public void run() {
								mUnified.avatar.setImageBitmap(aAvatar);
								mUnified.avatar.invalidate();
							}
						});
					} else
						RemoteBitmapUtils.insertRuntimeBranded(getUnifiedScreen().avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
				}

				Log.d(TAG, "Got contact avatar for: " + aCallData.getRemoteUser());
			}
		};
	}

	private void showVideoHeader() {
		// Slides the header and the info bars back down to offset 0 with a bounce.
		AnimationUtils.showSlideDown(getVideoScreen().header, null, new BounceInterpolator());
		AnimationUtils.showSlideDown(getVideoScreen().infoBarsContainer, null, new BounceInterpolator(), (float) 0);
	}
	
	private void hideVideoHeader() {
		// The header height is read before the slide starts, so the info bars move up by the
		// header's current height.
		int headerHeight = getVideoScreen().header.getHeight();
		int padding = getMainActivity().getResources().getDimensionPixelSize(R.dimen.density_pixel); 
		
		AnimationUtils.hideSlideUp(getVideoScreen().header, null, new AnticipateInterpolator());
		// Example: with a 120 px header and a density pixel of 3 px, the info bars slide to -123,
		// staying right under the moved header.
		AnimationUtils.hideSlideUp(getVideoScreen().infoBarsContainer, null, new AnticipateInterpolator(), -headerHeight - padding, false); // move info bars up by the header height
	}

	@Override
	public void onMicrophoneMuteStateChanged() {
		// The mute state is mirrored to both pages' mute buttons from the controller flag.
		if (getCallScreen() != null) 
			getCallScreen().callPanel.mute.setChecked(getPhoneC().isMicrophoneMuted());
		
		if (getVideoScreen() != null) 
			getVideoScreen().muteOnOff.setChecked(getPhoneC().isMicrophoneMuted());
	}
	
	/**
	 * Intentionally does nothing on this screen.
	 */
	@Override
	public void onForceCallUi() { }

	@Override
	public void onBlueToothStateChanged(boolean aConnected) {
		super.onBlueToothStateChanged(aConnected);
		// Audio route changes may change speaker and output button states, so the whole screen is
		// redrawn.
		onRefresh();
	}
	
	@Override
	public void onPoorNetworkQuality(boolean aPoor) {
		// The poor-network banner is shown or hidden on both pages at once.
		if (getCallScreen() != null) 
			getCallScreen().infoBars.poorContainer.setVisibility(aPoor ? View.VISIBLE : View.GONE);
		if (getVideoScreen() != null)
			getVideoScreen().poorContainer.setVisibility(aPoor ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCallQualityChanged(int aQuality) {
		// Pushes the new quality value straight into the indicator.
		updateCallQualityIndicator(aQuality);
	}

	/**
	 * Runs the tick body at once and then reposts it every mInterval ms on mHandler, until onStop
	 * removes all callbacks and clears mRepeater.
	 */
	private void startIntervalTimer() {
		Log.d(TAG, "Starting repeated timer");
		mRepeater = new Runnable() {
			@Override
			public void run() {
				
				
				if (getCallScreen() != null) {
					// The timer text is hidden while the call time string is empty.
					String callTime = getCallTime();
					getCallScreen().callTimer.setText(callTime);
					getCallScreen().callTimer.setVisibility(TextUtils.isEmpty(callTime) ? View.GONE : View.VISIBLE);
					
					// The icon flips between VISIBLE and INVISIBLE on every tick, giving a
					// one-second blink; INVISIBLE keeps its space so the bar does not jump. It
					// only shows while its container is visible.
					boolean isRecordingIconVisible = getCallScreen().infoBars.recordingIcon.getVisibility() == View.VISIBLE;
					getCallScreen().infoBars.recordingIcon.setVisibility(isRecordingIconVisible ? View.INVISIBLE : View.VISIBLE);
				}
					
				// Counts every tick, on either page, so the hide countdown keeps running while the
				// call page is shown.
				mRepeatCounter++;
				if (getVideoScreen() != null) {

					// The frame rate is written once per second, and only when the FPS setting is
					// on.
					if (mRemoteVideoSurface != null && getSettingsC().getBool(ESetting.VideoShowFps)) {
						// update FPS
						getVideoScreen().fps.setText(String.valueOf(mRemoteVideoSurface.getFps()));
					}

					// -1 is passed as the call id when there is no active call.
					VideoData videoData = getVideoC().getVideoData((getActiveCall() == null ? -1 : getActiveCall().getCallId()));
					// Example: after the header is shown the counter is 0, and on the fifth tick 5
					// % 5 == 0, so the header hides if all other conditions hold.
					boolean showInFullScreen = mRepeatCounter % FULLSCREEN_TIMEOUT == 0;
					boolean onVideoScreen = mUnified.viewPager.getCurrentItem() == 1;
					boolean sendingAndReceiving = videoData != null && videoData.getSendLocalVideo() && videoData.getRealReceivingVideo();
					boolean isNotHidden = getVideoScreen().header.getVisibility() == View.VISIBLE ? true : false;
					// The header auto-hides only on the video page, only while it is showing, and
					// only when local video is sent and remote video is really received.
					boolean everyFiveSeconds = showInFullScreen && onVideoScreen && isNotHidden && sendingAndReceiving;
					
					if (everyFiveSeconds) {
						hideVideoHeader();
					}
				}

				// Reposts only while the handler exists, which keeps the loop alive.
				if (mHandler != null)
					mHandler.postDelayed(mRepeater, mInterval);
			}
		};
		mRepeater.run();
	}
	
	private void updatePageIndicator() {
		// hide the indicator for voicemail and incoming calls
		if (isVoiceMail()) {
			// The indicator is visible only when the call is not voicemail and there is no
			// incoming call.
			mUnified.pageIndicator.setVisibility(View.INVISIBLE);
		} else if (getIncomingCall() == null) {
			mUnified.pageIndicator.setVisibility(View.VISIBLE);
		} else {
			mUnified.pageIndicator.setVisibility(View.INVISIBLE);
		}

		// The indicator image follows the current page: "off" on the call page, "on" on the video
		// page.
		if (mUnified.viewPager.getCurrentItem() == 0) {
			mUnified.pageIndicator.setImageResource(R.drawable.video_indicator_off);
		} else if (mUnified.viewPager.getCurrentItem() == 1) {
			mUnified.pageIndicator.setImageResource(R.drawable.video_indicator_on);
		}
	}
	
	/**
	 * Shows the DTMF keypad automatically for a voicemail call that is active and not held, and
	 * hides it when the active call goes on hold. It does nothing while a call is incoming or when
	 * there is no active call.
	 */
	private void updateDtmfForVoiceMail() {
		if (mDtmfPanelHandler == null)
			return;

		if (getIncomingCall() != null || getActiveCall() == null )
			return;
		
		if (isVoiceMail() && !mDtmfPanelHandler.isDtmfShown() && !getActiveCall().getOnHold()) {
			mDtmfPanelHandler.showDtmfKeypad();
		} else if (mDtmfPanelHandler.isDtmfShown() && getActiveCall().getOnHold()) {
			mDtmfPanelHandler.hideDtmfKeypad();
		}
	}

	/**
	 * Picks the name line in priority order: conference, server conference, contact name, then the
	 * raw display string. The chevron is shown only in the contact-name case.
	 */
	private void updateContactRelatedViews() {
		if (isConference()) {
			getCallScreen().chevron.setVisibility(View.GONE);
			// In the conference branch the active call is dereferenced without a check, so
			// isConference is expected to imply an active call.
			if (getActiveCall().getInServerConference())
				getCallScreen().callNameNumber.setText(R.string.tConference);
			else
				getCallScreen().callNameNumber.setText(R.string.tEmptyString);
			RemoteBitmapUtils.insertRuntimeBranded(getUnifiedScreen().avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
		} else if (getActiveCall() != null && getActiveCall().getInServerConference()) {
			getCallScreen().chevron.setVisibility(View.GONE);
			getCallScreen().callNameNumber.setText(R.string.tConference);
			RemoteBitmapUtils.insertRuntimeBranded(getUnifiedScreen().avatar, ESetting.RuntimeBrandingCallBackground, R.drawable.company_avatar);
		} else if (getActiveContact() != null && getActiveContact().getDisplayName() != null) {
			getCallScreen().callNameNumber.setText(getActiveContact().getDisplayName());
			getCallScreen().chevron.setVisibility(View.VISIBLE);
		} else {
			if (getActiveCall() != null) {
				boolean showDomain = getSettingsC().getBool(ESetting.ShowUriDomain);
				String call = getActiveCall().getCallDisplayString(showDomain);
				if (call != null) {
					getCallScreen().callNameNumber.setText(getActiveCall().getCallDisplayString(showDomain));
				} else {
					getCallScreen().callNameNumber.setText(R.string.tEmptyString);
				}
				getCallScreen().chevron.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Decides visibility in three steps: the call panel and page indicator directly, then the
	 * button-state map by phone state, then all map entries applied to their views.
	 */
	private void updateUiVisibilities(int aScreen) {
		// part1: make visibility decision for PAGE INDICATOR and ANSWER PANEL and CALL_PANEL
		if (getCallScreen() != null && getUnifiedScreen() != null) {
			// An incoming VoIP call hides the call panel and page indicator entirely; the answer
			// panel is handled through the map.
			if (getPhoneState() == EPhoneUIState.eIncomingVoipCall) {
				getCallScreen().callPanel.container.setVisibility(View.GONE);
				getUnifiedScreen().pageIndicator.setVisibility(View.GONE);
			} else if (mDtmfPanelHandler != null && mDtmfPanelHandler.isDtmfShown()) {

				// With the keypad open the call panel gives way, but the page indicator stays
				// unless a call is incoming.
				if (getIncomingCall() == null) {
					getUnifiedScreen().pageIndicator.setVisibility(View.VISIBLE);
				} else {
					getUnifiedScreen().pageIndicator.setVisibility(View.INVISIBLE);
				}
				getCallScreen().callPanel.container.setVisibility(View.GONE);
			} else {
				getCallScreen().callPanel.container.setVisibility(View.VISIBLE);
				if (getIncomingCall() == null) {
					getUnifiedScreen().pageIndicator.setVisibility(View.VISIBLE);
				} else {
					getUnifiedScreen().pageIndicator.setVisibility(View.INVISIBLE);
				}
			}
		}

		// part2: assign map of visibility for PHONE controls (CALL_PANEL is not included)
		switch (getPhoneState()) {
		// Ringing, in-call and incoming states share the same two steps; the incoming state also
		// closes any open options menu.
		case eRinging:
			updateAllButtonsStates(aScreen, false);
			updateSpecificButtonsStates(aScreen);
			break;
		case eInCall:
		case eInCallVideo:
		case eInCallKeypad:
			updateAllButtonsStates(aScreen, false);
			updateSpecificButtonsStates(aScreen);
			break;
		case eIncomingVoipCall:
			getMainActivity().closeOptionsMenu();
			updateAllButtonsStates(aScreen, false);
			updateSpecificButtonsStates(aScreen);

			break;
		// In idle, ended, add-call and quick-start states every control of the page is disabled
		// rather than hidden, so the layout keeps its shape.
		case eIdle:
		case eCallEnded:
		case eInCallAdd:
		case eQuickStart:
		case eQuickStartInCall:
			// disable all buttons
			updateAllButtonsStates(aScreen, true);
			break;
		default:
			break;
		}

		// part3: apply ALL visibilities for views which were filled out in map
		Iterator<Entry<View, EPanelButtonState>> it = getButtonStates().entrySet().iterator();
		// The map is shared and never cleared, so it holds entries for both pages, and a view
		// keeps its last state until a later pass overwrites it.
		while (it.hasNext()) {
			Entry<View, EPanelButtonState> v = it.next();

			if (v.getKey() != null) {
				// disabling button over setting its visibility to GONE will
				// leave space for it, but won't let trigger action
				switch (v.getValue()) {
				// DISABLED leaves visibility alone and only dims and disables the view. INVISIBLE
				// and GONE leave enabled and alpha alone. Only VISIBLE restores all three.
				case DISABLED:
					v.getKey().setEnabled(false);
					v.getKey().setAlpha(0.2f);
					break;
				case INVISIBLE:
					v.getKey().setVisibility(View.INVISIBLE);
					break;
				case GONE:
					v.getKey().setVisibility(View.GONE);
					break;
				// Example: a button first DISABLED and later VISIBLE gets enabled, full alpha and
				// VISIBLE in this one case.
				case VISIBLE:
					v.getKey().setEnabled(true);
					v.getKey().setAlpha(1f);
					v.getKey().setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Refines the map after updateAllButtonsStates. Later puts for the same view win, so the order
	 * of blocks decides the final state. Example: when ringing, hold is first VISIBLE, then
	 * DISABLED by the ringing block, and the footer ends VISIBLE.
	 */
	private void updateSpecificButtonsStates(int aScreen) {
		
		// Both flags are read once so every block below sees the same phone state.
		boolean isRinging = getPhoneState() == EPhoneUIState.eRinging;
		boolean isIncomingVoipCall = getPhoneState() == EPhoneUIState.eIncomingVoipCall;
		
		if (aScreen == 0) {
			// the call page has two parts: the call panel and the answer panel
			if (getSettingsC().getBool(ESetting.FeatureHideHoldCallButton)) {
				// When the feature flag hides hold it becomes INVISIBLE, keeping its slot in the
				// panel.
				getButtonStates().put(getCallScreen().callPanel.hold, EPanelButtonState.INVISIBLE);
			} else {
				getButtonStates().put(getCallScreen().callPanel.hold, EPanelButtonState.VISIBLE);
			}

			if (getSettingsC().getBool(ESetting.FeatureHideAddCallButton)) {
				getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.INVISIBLE);
			} else {
				// With a conference or any held call, add-call is removed from the layout (GONE)
				// rather than left as an empty slot.
				if (isConference() || getHeldCalls().size() > 0) {
					getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.GONE);
				} else {
					getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.VISIBLE);
				}
			}
			
			// The indicator entry is VISIBLE only when video is possible for a non-conference,
			// non-voicemail call with no incoming call.
			if (isVideoEnabled() && !isConference() && !isVoiceMail()) {
				if (getIncomingCall() == null)
					getButtonStates().put(mUnified.pageIndicator, EPanelButtonState.VISIBLE);
				else
					getButtonStates().put(mUnified.pageIndicator, EPanelButtonState.INVISIBLE);
			} else 
				getButtonStates().put(mUnified.pageIndicator, EPanelButtonState.INVISIBLE);

			// Merge and swap appear together, only for an active call with at least one held call
			// outside a conference.
			if (getActiveCall() != null && getHeldCalls().size() > 0 && !isConference()) {
				getButtonStates().put(getCallScreen().callPanel.mergeCalls, EPanelButtonState.VISIBLE);
				getButtonStates().put(getCallScreen().swapCalls, EPanelButtonState.VISIBLE);
			} else {
				getButtonStates().put(getCallScreen().callPanel.mergeCalls, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().swapCalls, EPanelButtonState.GONE);
			}

			// check if server conferencing is active and "join" icon is needed instead
			if ((getActiveCall() != null && getActiveCall().getInServerConference()) || (getOtherCall() != null && getOtherCall().getInServerConference())) {
				// The merge button shows the join icon when either the active or the other call is
				// in a server conference.
				getCallScreen().callPanel.mergeCalls.setImageResource(R.drawable.icon_conference_normal);
			} else {
				getCallScreen().callPanel.mergeCalls.setImageResource(R.drawable.btn_conference);
			}

			if (isConference()) {
				getButtonStates().put(getCallScreen().callPanel.splitConference, EPanelButtonState.VISIBLE);
			} else {
				getButtonStates().put(getCallScreen().callPanel.splitConference, EPanelButtonState.GONE);
			}

			// DTMF is disabled while either side holds the active call.
			if (getActiveCall() != null && (getActiveCall().getOnHold() || getActiveCall().getRemoteHold())) {
				getButtonStates().put(getCallScreen().callPanel.dtmf, EPanelButtonState.DISABLED);
			} else {
				getButtonStates().put(getCallScreen().callPanel.dtmf, EPanelButtonState.VISIBLE);
			}

			// show the answer panel for an incoming VoIP call, the footer otherwise
			if (isIncomingVoipCall) {
				// This pair sets the answer panel and footer first; the ringing and incoming
				// blocks below adjust them again.
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.VISIBLE);
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.GONE);
			} else {
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.VISIBLE);
			}

			// The output handler updates its own button, and the call panel is recolored right
			// after, so the new button state gets the panel's colors.
			if (mAudioOutputHandler != null && getCallScreen() != null) {
				mAudioOutputHandler.updateButtonState();
				getCallScreen().recolorCallPanel(getCallScreenLayout());
			}

			// disable the call buttons while ringing or on an incoming call
			if (!isRinging && !isIncomingVoipCall) {
				// Outside ringing and incoming states the footer and menu are shown and the answer
				// panel removed, overriding the pair set above.
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.VISIBLE);
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().callPanel.menu, EPanelButtonState.VISIBLE);
			} else {
				// While ringing or incoming, the call-changing buttons are disabled and the
				// conference and swap buttons removed, overriding the earlier merge, split and
				// add-call choices.
				getButtonStates().put(getCallScreen().callPanel.dtmf, EPanelButtonState.DISABLED);
				getButtonStates().put(getCallScreen().callPanel.hold, EPanelButtonState.DISABLED);
				getButtonStates().put(getCallScreen().callPanel.addCall, EPanelButtonState.DISABLED);
				getButtonStates().put(getCallScreen().callPanel.menu, EPanelButtonState.DISABLED);
				// turn off client-conference-related buttons
				getButtonStates().put(getCallScreen().callPanel.mergeCalls, EPanelButtonState.GONE);
				getButtonStates().put(getCallScreen().callPanel.splitConference, EPanelButtonState.GONE);
				// turn off special-swap-button
				getButtonStates().put(getCallScreen().swapCalls, EPanelButtonState.GONE);
			}

			// incoming call: show only the answer panel
			if (isIncomingVoipCall) {
				// An incoming call ends with only the answer panel, whatever the earlier blocks
				// set.
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.GONE);
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.VISIBLE);
			}
			// ringing: show the footer instead of the answer panel
			if (isRinging) {
				// Ringing shows the footer (with hang-up) instead of the answer panel.
				getButtonStates().put(getCallScreen().footer, EPanelButtonState.VISIBLE);
				getButtonStates().put(mUnified.answerPanel, EPanelButtonState.GONE);
			}
		}
		else if (aScreen == 1) {
			// enable swap capture button only if swapping the capturing device is supported
			if (getVideoC().isSwapCapturingDeviceSupported())
				getButtonStates().put(getVideoScreen().cameraFrontBack, EPanelButtonState.VISIBLE);
			else
				getButtonStates().put(getVideoScreen().cameraFrontBack, EPanelButtonState.DISABLED);
			
			
			// The FPS label goes in the map; its text is written by the interval timer.
			if (getSettingsC().getBool(ESetting.VideoShowFps))
				getButtonStates().put(getVideoScreen().fps,  EPanelButtonState.VISIBLE);
			else 
				getButtonStates().put(getVideoScreen().fps,  EPanelButtonState.GONE);
		}
	}

	/**
	 * Hold is checked only when there is an active call and it is on hold locally.
	 */
	private void updateHoldButton() {
		// apply set to hold button
		getCallScreen().callPanel.hold.setChecked(getActiveCall() != null && getActiveCall().getOnHold());
	}

	/**
	 * In a conference the speaker button follows the conference speaker state; otherwise it is
	 * checked only when the audio output is the speakerphone.
	 */
	private void updateSpeakerButton() {
		if (isConference()) {
			getCallScreen().callPanel.speaker.setChecked(getPhoneC().getInConferenceSpeakerState());
		} else {
			getCallScreen().callPanel.speaker.setChecked(getPhoneC().getPhoneAudioOutput() == EPhoneAudioOutput.eSpeakerPhone);
		}
	}

	/**
	 * Shows the account name only while the active call is in a setup state (incoming, calling,
	 * connecting or early), more than one account exists and the name is non-empty. Example: two
	 * accounts and a call in STATE_CALLING shows the name, which disappears once the call
	 * connects.
	 */
	private void updateAccountInfo() {
		if (getCallScreen() == null || getAccountsC() == null || getPhoneC() == null)
			return;
			
		// An empty name keeps the label hidden when there is no active call.
		String accName = "";
		boolean inCall = false;

		if (getActiveCall() != null) {
			String accNick = getActiveCall().getAccountNickname();
			Account acc = getAccountsC().getAccount(accNick);
			accName = acc.getStr(EAccSetting.AccountName);
			ECallStates state = getActiveCall().getCallState();

			// display account info only when one of those states is active
			inCall = state == ECallStates.STATE_INCOMING || state == ECallStates.STATE_CALLING || state == ECallStates.STATE_CONNECTING
					|| state == ECallStates.STATE_EARLY;
		}

		// With only one account the label is never shown.
		boolean moreThanOneAcc = getAccountsC().getAccountsSize() > 1;
		boolean isAccNameValid = !TextUtils.isEmpty(accName);

		if (moreThanOneAcc && isAccNameValid && inCall) {
			getCallScreen().infoBars.account.setVisibility(View.VISIBLE);
			getCallScreen().infoBars.account.setText(accName);
		} else {
			getCallScreen().infoBars.account.setVisibility(View.GONE);
		}
	}

	private void updateCallInfo() {
		// The empty-string resource is used as the fallback name when the call has no display
		// string.
		String emptyName = getMainActivity().getString(R.string.tEmptyString);
		String remoteString = new String(emptyName);

		// A conference shows an empty name line, and the active call's display string is used
		// otherwise.
		if (isConference()) {
			remoteString = "";
		} else if (getActiveCall() != null) {
			remoteString = getActiveCall().getCallDisplayString(getSettingsC().getBool(ESetting.ShowUriDomain));

			if (remoteString == null)
				remoteString = new String(emptyName);
		}

		// A server-conference call overrides whatever name was chosen above with the conference
		// label.
		if (getActiveCall() != null && getActiveCall().getInServerConference())
			getCallScreen().callNameNumber.setText(R.string.tConference);
		else
			getCallScreen().callNameNumber.setText(remoteString);

		// The state line is refreshed on every call, whatever the name branch.
		getCallScreen().callState.setText(getCallState());
	}

	/**
	 * With an incoming call, encryption, recording and quality bars are all hidden. Otherwise
	 * encryption follows the active call, and recording follows the controller. It also runs for
	 * UI event 2 from onUIEventCallback.
	 */
	protected void updateInfoBars() {
		if (getCallScreen() != null) {
			if (getIncomingCall() != null) {
				getCallScreen().infoBars.encrypted.setVisibility(View.GONE);
				getCallScreen().infoBars.recordingContainer.setVisibility(View.GONE);
				getCallScreen().infoBars.callQualityContainer.setVisibility(View.GONE);
			} else {
				if (getActiveCall() != null) {
					// Update encryption status
					getCallScreen().infoBars.encrypted.setVisibility(getActiveCall().getIsAudioEncrypted() ? View.VISIBLE : View.GONE);
				} else {
					getCallScreen().infoBars.callQualityContainer.setVisibility(View.GONE);
				}

				// Update call recording status
				boolean isRecording = getPhoneC().isTurnOffRecordingPossible();
				// The recording bar is visible exactly when the controller reports that recording
				// can be turned off.
				getCallScreen().infoBars.recordingContainer.setVisibility(isRecording ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * The indicator is shown only in the eInCall state, with the feature enabled and neither side
	 * holding the call. The same status, icon and color go to both pages.
	 */
	protected void updateCallQualityIndicator(int aQuality) {
		if (getMainActivity() != null && getSettingsC() != null) {
			boolean isQualityIndicatorEnabled = getSettingsC().getBool(ESetting.FeatureCallQualityIndicator);

			// without an active call the indicator is hidden as well
			boolean isOnHold = true;
			// isOnHold starts true, so without an active call the indicator is hidden.
			if (getActiveCall() != null) {
				isOnHold = (getActiveCall().getOnHold() || getActiveCall().getRemoteHold());
			}

			boolean showIndicator = getPhoneState() == EPhoneUIState.eInCall && !isOnHold && isQualityIndicatorEnabled;
			int visibility = showIndicator ? View.VISIBLE : View.GONE;

			if (getCallScreen() != null)
				getCallScreen().infoBars.callQualityContainer.setVisibility(visibility);

			if (getVideoScreen() != null)
				getVideoScreen().callQualityContainer.setVisibility(visibility);

			// Resources are resolved only when the indicator will be visible.
			if (visibility != View.GONE) {
				String status;
				Drawable icon;
				int color;
				
				// Example: aQuality 2 selects the fair string, icon and color.
				try {
					status = getMainActivity().getString(CALL_QUALITY_STRINGS[aQuality]);
					icon = getMainActivity().getResources().getDrawable(CALL_QUALITY_IMAGES[aQuality]);
					color = getMainActivity().getResources().getColor(CALL_QUALITY_COLORS[aQuality]);
				} catch (Exception e) {
					// A value outside 0..3 throws an index exception, which is caught here and
					// replaced by the unknown resources.
					Log.e(TAG, "Invalid call quality constant!", e);
					status = getMainActivity().getString(R.string.tCallQualityUnknown); 
					icon = getMainActivity().getResources().getDrawable(R.drawable.ic_connectionhealth_unknown);
					color = getMainActivity().getResources().getColor(R.color.call_quality_unknown);
				}

				if (getCallScreen() != null) {
					getCallScreen().infoBars.callQualityText.setText(status);
					getCallScreen().infoBars.callQualityText.setTextColor(color);
					getCallScreen().infoBars.callQualityIcon.setImageDrawable(icon);
				}

				if (getVideoScreen() != null) {
					getVideoScreen().callQualityText.setText(status);
					getVideoScreen().callQualityText.setTextColor(color);
					getVideoScreen().callQualityIcon.setImageDrawable(icon);
				}
			}

		} else {
			// Reached when the activity or settings controller is null; no view is touched.
			Log.fail(TAG, "MainActivity is null..");
		}
	}

	private void updateVideoControls() {
		// Show the hidden header while video is not both sent and received
		VideoData videoData = getVideoC().getVideoData((getActiveCall() == null ? -1 : getActiveCall().getCallId()));
		// Header hiding only happens while video flows both ways, so any other state brings the
		// header back.
		boolean sendingAndReceiving = videoData != null && videoData.getSendLocalVideo() && videoData.getRealReceivingVideo();
		// True only when the video page wrapper exists and its header is not VISIBLE.
		boolean isHeaderHidden = !(getVideoScreen() != null && getVideoScreen().header.getVisibility() == View.VISIBLE) && getVideoScreen() != null;
		// Resetting the counter when showing the header restarts the five-tick auto-hide
		// countdown.
		if (isHeaderHidden && sendingAndReceiving == false) {
			mRepeatCounter = 0;
			showVideoHeader();
		}
	}

	/**
	 * The remote surface exists only while an active, non-conference call has video in the Started
	 * state; in every other case it is removed. While it exists, it alternates with the waiting
	 * view according to whether remote video is received.
	 */
	private void updateRemoteVideoSurface() {
		if (getActiveCall() != null && getVideoC() != null && !isConference()) {
			VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());
			// we have video call, and it is running
			if (videoData != null && videoData.getState() == EVideoState.Started) {
				// create if does not exist yet
				if (mRemoteVideoSurface == null) {
					// Created only on the first Started refresh; later refreshes reuse it and only
					// switch visibility.
					addRemoteVideoSurface();
				}
				// choose video / waiting screen according to remote video state
				if (videoData.getReceivingVideo()) {
					// show video
					if (getVideoScreen() != null) {
						mRemoteVideoSurface.setVisibility(View.VISIBLE);
						getVideoScreen().waitingVideo.setVisibility(View.GONE);
					}
				} else {
					// show waiting screen
					if (getVideoScreen() != null) {
						mRemoteVideoSurface.setVisibility(View.GONE);
						getVideoScreen().waitingVideo.setVisibility(View.VISIBLE);
					}
				}

			} else {// video call is not ready yet, or it was destroyed
				// Covers both the not-yet-started and the finished video cases.
				removeRemoteVideoSurface();
			}
		} else {
			// it is not video call
			removeRemoteVideoSurface();
		}
	}

	/**
	 * Attaches the controller's remote surface to the container, filling it, and installs a touch
	 * hook that reveals the video header. Any previous surface is removed first.
	 */
	private void addRemoteVideoSurface() {
		// probably previous call is not finished, ensure that we're not
		// drawing surface twice
		if (mRemoteVideoSurface != null)
			removeRemoteVideoSurface();
		if (getVideoC() != null) {
			// The controller's surface is cast to the GLES20 renderer because rendering mode and
			// rotation are set through that class.
			mRemoteVideoSurface = (VideoRenderGLES20) getVideoC().getRemoteVideoSurface();
			// The renderer receives the enum's ordinal, so the order of EVideoRenderingMode
			// constants matters here.
			mRemoteVideoSurface.setRenderingMode(EVideoRenderingMode.Custom.ordinal());
			mRemoteVideoSurface.setRenderingRotation(getVideoC().getDeviceOrientation().getDegrees());
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// A view can have only one parent in Android, so the surface is detached from any
			// earlier container before being added.
			if (mRemoteVideoSurface.getParent() != null && mRemoteVideoSurface.getParent() instanceof ViewGroup) {
				((ViewGroup) mRemoteVideoSurface.getParent()).removeView(mRemoteVideoSurface);
			}
			mUnified.remoteVideoContainer.addView(mRemoteVideoSurface, layoutParams);
			// Brought to the front so it draws above the waiting view in the same container.
			mRemoteVideoSurface.bringToFront();
			
			
			//Detect touch of remote video surface, and restart 5 seconds fullscreen timeout
			mUnified.viewPager.setOnTouchListener(new View.OnTouchListener() {
				
				// The hook is on the pager, so any touch on either page counts.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On each finger-down with the header hidden, the header is shown and the
					// countdown restarts; returning false leaves swipes and clicks working.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						boolean isHeaderHidden = !(getVideoScreen() != null && getVideoScreen().header.getVisibility() == View.VISIBLE) && getVideoScreen() != null;
						if (isHeaderHidden) {
							mRepeatCounter = 0;
							showVideoHeader();
						}
					}
					return false; // returning false because we only want to know when remote video surface is touched and set interval again. true - stops event propagation
				}
			});
			
		}
	}

	private void removeRemoteVideoSurface() {
		// Detaches the surface from whatever parent holds it and drops the reference so the next
		// Started state attaches it again.
		if (mRemoteVideoSurface != null && getVideoC() != null) {
			if (mRemoteVideoSurface.getParent() != null && mRemoteVideoSurface.getParent() instanceof ViewGroup) {
				((ViewGroup) mRemoteVideoSurface.getParent()).removeView(mRemoteVideoSurface);
			}
			mRemoteVideoSurface = null;
		}
	}

	/**
	 * The preview is attached only while local video is being sent, the video is Started and the
	 * call is not a conference. Otherwise the "not sending" frame is shown and the camera button
	 * unchecked. It does nothing until the video page wrapper exists.
	 */
	private void updateLocalVideoSurface() {
		if (getActiveCall() != null && getVideoC() != null && getVideoScreen() != null) {
			VideoData videoData = getVideoC().getVideoData(getActiveCall().getCallId());
			// we need local video to be initialized in any states, then we just hide its container
			if (videoData != null && videoData.getSendLocalVideo() && videoData.getState() == EVideoState.Started && !isConference()) {
				// Called on every qualifying refresh; addCameraPreview only fetches and attaches
				// the surface the first time.
				addCameraPreview();
				// show video
				if (getVideoScreen() != null) {
					getVideoScreen().cameraOnOff.setChecked(true);
					getVideoScreen().notSendingVideo.setVisibility(View.GONE);
				}
			} else {
				// show "not sending video" frame
				if (getVideoScreen() != null) {
					getVideoScreen().notSendingVideo.setVisibility(View.VISIBLE);
					getVideoScreen().cameraOnOff.setChecked(false);
				}
				removeCameraPreview();
			}
		}
	}

	private void addCameraPreview() {

		if (getVideoC() == null || getVideoScreen() == null)
			return;

		// The surface is fetched, configured and attached only once, while the field is null.
		if (mLocalVideoSurface == null) {
			mLocalVideoSurface = (VideoRenderGLES20) getVideoC().getCapturingSurface();
			// The preview uses center-crop, unlike the remote surface's custom mode; the ordinal
			// is passed, as for the remote surface.
			mLocalVideoSurface.setRenderingMode(EVideoRenderingMode.CenterCrop.ordinal());
			mLocalVideoSurface.setClickable(true);

			// Detached from any previous parent first, for the same single-parent reason as the
			// remote surface.
			if (mLocalVideoSurface.getParent() != null && mLocalVideoSurface.getParent() instanceof ViewGroup) {
				((ViewGroup) mLocalVideoSurface.getParent()).removeView(mLocalVideoSurface);
			}
			getVideoScreen().localVideoContainer.addView(mLocalVideoSurface, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		// Rotation, visibility and stacking are reapplied on every call so the preview follows
		// orientation changes.
		mLocalVideoSurface.setRenderingRotation(getVideoC().getDeviceOrientation().getDegrees());
		mLocalVideoSurface.setVisibility(View.VISIBLE);
		// setZOrderMediaOverlay puts the preview's surface layer above the remote video surface,
		// and the two bringToFront calls do the same within the view hierarchy.
		mLocalVideoSurface.setZOrderMediaOverlay(true);
		getVideoScreen().localVideoContainer.bringToFront();
		mLocalVideoSurface.bringToFront();
	}

	/**
	 * Hides, detaches and drops the preview, then invalidates the root layout so its area is
	 * redrawn. It reads the video wrapper without a null check.
	 */
	private void removeCameraPreview() {
		if (mLocalVideoSurface != null) {
			mLocalVideoSurface.setVisibility(View.GONE);
			getVideoScreen().localVideoContainer.removeView(mLocalVideoSurface);
			mLocalVideoSurface = null;
			getScreenLayout().invalidate();
		}
	}
	
	private void updateOrientation(int aOrientation) {
		// Sensor changes are ignored without an activity or while the phone controller reports
		// vibrating.
		if (getMainActivity() == null || (getPhoneC() != null && getPhoneC().isVibrating()))
			return;

		if (getVideoC() != null) {
			EOrientation prevOrientation = getVideoC().getDeviceOrientation();
			EOrientation newOrientation = getOrientation(aOrientation);

			// Only a real change updates the controller and both surfaces; null results from
			// getOrientation are ignored.
			if (newOrientation != null && newOrientation != prevOrientation) {
				getVideoC().setDeviceOrientation(newOrientation);
				if (mRemoteVideoSurface != null)
					mRemoteVideoSurface.setRenderingRotation(newOrientation.getDegrees());
				if (mLocalVideoSurface != null)
					mLocalVideoSurface.setRenderingRotation(newOrientation.getDegrees());
			}
		}
	}
	
	/**
	 * Maps sensor degrees to four 90-degree sectors centred on 0, 90, 180 and 270; a
	 * natural-landscape device shifts every label by one sector. Readings outside 0..360, such as
	 * the listener's -1 for an unknown orientation, match no range and give null.
	 */
	private EOrientation getOrientation(int aOrientation) {
		EOrientation newOrientation = null;
		if (mNaturalOrientationLS) {
			// Example on a natural-landscape device: 100 degrees falls in the second range and
			// gives Portariat.
			if ((aOrientation >= 315 && aOrientation <= 360) || (aOrientation >= 0 && aOrientation <= 45)) {
				newOrientation = EOrientation.LandscapeLeft;
			} else if (aOrientation > 45 && aOrientation <= 135)
				newOrientation = EOrientation.Portariat;
			else if (aOrientation > 135 && aOrientation <= 225)
				newOrientation = EOrientation.LandscapeRight;
			else if (aOrientation > 225 && aOrientation < 315)
				newOrientation = EOrientation.PortariatRreverse;
		} else {
			// Example on a natural-portrait device: 100 degrees gives LandscapeRight, 200 gives
			// PortariatRreverse.
			if ((aOrientation >= 315 && aOrientation <= 360) || (aOrientation >= 0 && aOrientation <= 45)) {
				newOrientation = EOrientation.Portariat;
			} else if (aOrientation > 45 && aOrientation <= 135)
				newOrientation = EOrientation.LandscapeRight;
			else if (aOrientation > 135 && aOrientation <= 225)
				newOrientation = EOrientation.PortariatRreverse;
			else if (aOrientation > 225 && aOrientation < 315)
				newOrientation = EOrientation.LandscapeLeft;
		}
		return newOrientation;
	}

	/**
	 * Builds the in-call menu. Exit and sign-out are always removed. During an incoming call or
	 * ringing no menu is shown; otherwise recording, statistics, transfer, video and push-to-cell
	 * items are added when their conditions hold.
	 */
	@Override
	protected boolean onPrepareOptionsMenu(Menu menu) {
		boolean displayMenu = true;

		// The base class fills the menu first, so the removals and additions below act on its
		// result.
		super.onPrepareOptionsMenu(menu);

		menu.removeItem(R.id.miExit);
		menu.removeItem(R.id.miSignOut);
		
		// Returning false here suppresses the menu for incoming and ringing calls.
		if (getPhoneState() == EPhoneUIState.eIncomingVoipCall || getPhoneState() == EPhoneUIState.eRinging) {
			// no menu to show
			displayMenu = false;
		} else {
			// active call menu to show
			if (getSettingsC().callRecordingEnabled() && getActiveCall() != null && getActiveCall().getInServerConference() == false) {
				// turn on/off call recording
				if (getPhoneC().isTurnOffRecordingPossible()) {
					// Only one recording item is added: turn off takes precedence when both are
					// possible.
					menu.add(Menu.NONE, R.id.miTurnOffRecording, Menu.NONE, LocalString.getStr(R.string.tTurnOffRecording)).setIcon(R.drawable.menu_rec);
				} else if (getPhoneC().isTurnOnRecordingPossible()) {
					menu.add(Menu.NONE, R.id.miTurnOnRecording, Menu.NONE, LocalString.getStr(R.string.tTurnOnRecording)).setIcon(R.drawable.menu_rec);
				}
			}
			// call statistics
			
			IGuiKey callStatsKey = ClientConfig.get().getGuiKeyMap().getGuiKeyByName("CallStatisticsSystemMenu");
			// The statistics item appears only when its GUI key is explicitly Enabled; a null
			// visibility hides it.
			EGuiVisibility statsVisibility = ClientConfig.get().getGuiVisibility(callStatsKey);
			if(statsVisibility!=null && statsVisibility == EGuiVisibility.Enabled)
				menu.add(Menu.NONE, R.id.miShowStatistics, Menu.NONE, LocalString.getStr(R.string.tCallStatistics)).setIcon(R.drawable.icon_statistics);

			// transfer call (only when there is a single call or both calls use the same account)
			if (getActiveCall() != null && !isConference()) {
				// Transfer is offered when there is at most one call, or when the first two calls
				// share an account nickname, compared case-insensitively.
				boolean sameAccount = getCalls().size() <= 1 || getCalls().get(0).getAccountNickname().equalsIgnoreCase(getCalls().get(1).getAccountNickname());
				
				// check if call transfer should not be shown
				boolean disableTransfer = ClientConfig.get().getGuiVisibility(ClientConfig.get().getGuiKeyMap().getGuiKeyByName("CallControlTransfer")) == EGuiVisibility.Hidden;
				
				// check branding, account and global settings if transfer should be disabled
				if(getSettingsC().genbandEnabled()) 
					disableTransfer = getSettingsC().getBool(ESetting.GenbandDisableCallTransfer) || getAccountsC().getPrimaryAccount().getBool(EAccSetting.GenbandAccDisableCallTransfer);
				
				// When the branding flag checked above is on, the GUI-key decision is replaced by
				// the global and primary-account settings before this check.
				if (sameAccount && !disableTransfer)
					menu.add(Menu.NONE, R.id.miTransfer, Menu.NONE, LocalString.getStr(R.string.tTransfer)).setIcon(R.drawable.btn_transfer_small);
			}
			// video add\remove
			if (getActiveCall() != null && !isConference()) {
				// Running video offers remove, otherwise add is offered only when isVideoEnabled
				// allows it.
				if (isVideo())
					menu.add(Menu.NONE, R.id.miRemoveVideo, Menu.NONE, LocalString.getStr(R.string.tRemoveVideo)).setIcon(R.drawable.menu_camera);
				else if (isVideoEnabled())
					menu.add(Menu.NONE, R.id.miAddVideo, Menu.NONE, LocalString.getStr(R.string.tAddVideo)).setIcon(R.drawable.menu_camera);
				
				// Pull To Cell
				Account primaryAcc = getAccountsC().getPrimaryAccount();
				// Push-to-cell needs a primary account, the feature setting, the account's
				// pull-call flag and a non-empty hand-off number; the item is then added only
				// while cell service is available.
				boolean pushEnabled = false;
				if (primaryAcc != null)
					pushEnabled = getSettingsC().getBool(ESetting.FeaturePullCall) && primaryAcc.getBool(EAccSetting.PullCallEnabled) && primaryAcc.getHandOffNumber() != null && !primaryAcc.getHandOffNumber().equals("");
				
				
				if (pushEnabled && getPhoneC().isCellServiceAvailable()) {
					menu.add(Menu.NONE, R.id.miPushToCell, Menu.NONE, LocalString.getStr(R.string.tPushToCellItem)).setIcon(R.drawable.icon_pushcell);
				}
			}
		}

		return displayMenu; // You must return true for the menu to be displayed
	}

	@Override
	protected boolean onOptionsItemSelected(MenuItem aItem) {
		// The base class is called first; its return value is ignored and selection is decided
		// here.
		super.onOptionsItemSelected(aItem);
		boolean itemSelected = false;

		if (aItem.getItemId() == R.id.miTurnOffRecording) {
			getPhoneC().turnOffCallRecording();
			itemSelected = true;
		} else if (aItem.getItemId() == R.id.miTurnOnRecording) {
			getPhoneC().turnOnCallRecording();
			itemSelected = true;
		} else if (aItem.getItemId() == R.id.miShowStatistics) {
			// The statistics dialog is shown through the UI controller's dialog events.
			CallStatisticsDialog statisticsDialog = new CallStatisticsDialog(getMainActivity());
			getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(statisticsDialog);
			itemSelected = true;
		} else if (aItem.getItemId() == R.id.miTransfer) {
			/*
			 * Single call: do basic transfer \ transfer with consultation. Two
			 * calls: do transfer:replace.
			 */
			if (getCalls().size() == 1 && getActiveCall() != null) {
				// A single active call opens the dialer in Transfer mode to pick the target.
				ScreenKey screenKey = new ScreenKey(EScreen.DialerScreen.getScreenID(), EDialerMode.Transfer);
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey, true);
				itemSelected = true;
			} else if (getCalls().size() > 1 && !isConference()) {
				getStatusBarC().sendNewStatusMsg(LocalString.getStr(R.string.tPhoneTabTransferingCall), EStatusMsgCategory.PHONE_CATEGORY);

				// Example: if call 0 (id 7) is held and call 1 has id 9, this calls
				// transferReplace(7, 9); if call 0 is not held the ids are passed as (call 1, call
				// 0).
				getPhoneC().transferReplace(getCalls().get(0).getOnHold() ? getCalls().get(0).getCallId() : getCalls().get(1).getCallId(),
						getCalls().get(0).getOnHold() ? getCalls().get(1).getCallId() : getCalls().get(0).getCallId());
				itemSelected = true;
			}
		} else if (aItem.getItemId() == R.id.miRemoveVideo) {

			if (getActiveCall() != null) {
				getVideoC().removeVideo(getActiveCall().getCallId());
			}

			itemSelected = true;
		} else if (aItem.getItemId() == R.id.miAddVideo) {
			if (getActiveCall() != null) {
				// Switching to the video page lets its selection handling in onCallScreenChanged
				// request video when the state is Stopped.
				mSwipeAdapter.setCurrentItem(1, true, true);
			}

			itemSelected = true;
		} else if (aItem.getItemId() == R.id.miPushToCell) {
			if (getActiveCall() != null) {
				// A failed hand-off shows a toast; success gives no feedback here.
				if (!getPhoneC().pushToCellHandOff(getActiveCall().getAccountNickname()))
					CustomToast.makeCustText(getMainActivity(), R.string.tFailedPushToMobile, Toast.LENGTH_SHORT).show();
			}

			itemSelected = true;
		}

		// Unhandled items close the options menu and return false.
		if (!itemSelected) {
			getMainActivity().closeOptionsMenu();
		}

		return itemSelected;
	}
	
	public UnifiedCallScreenWrapper getUnifiedScreen() {
		return mUnified;
	}
	
	public CallScreenWrapper getCallScreen() {
		// Page 0's fragment is asked for its wrapper until it returns one; the cast assumes the
		// adapter's items are CallScreenFragment instances.
		if (mCallScreen == null)
			mCallScreen = ((CallScreenFragment) mSwipeAdapter.getItem(0)).getCallScreenWrapper();
		
		return mCallScreen; 
	}
	
	public VideoScreenWrapper getVideoScreen() {
		// Same lazy lookup as getCallScreen, for the fragment at page 1.
		if (mVideoScreen == null)
			mVideoScreen = ((CallScreenFragment) mSwipeAdapter.getItem(1)).getVideoScreenWrapper();
	
		return mVideoScreen;
	}
	
	/**
	 * Returns null until the call page wrapper exists, so callers must check for null.
	 */
	public ViewGroup getCallScreenLayout() {
		return getCallScreen() != null ? ((CallScreenFragment) mSwipeAdapter.getItem(0)).getCallScreenLayout() : null;
	}
	
	/**
	 * Returns null until the video page wrapper exists.
	 */
	public ViewGroup getVideoScreenLayout() {
		return getVideoScreen() != null ? ((CallScreenFragment) mSwipeAdapter.getItem(1)).getVideoScreenLayout() : null;
	}

	/**
	 * Pages are built by the fragment factory with this screen as their host.
	 */
	public Fragment newCallScreenFragment(int page) {
		return CallScreenFragment.newInstance(page, this);
	}

	public boolean isWholeScreenDarkened() {
		return getMainActivity().isWholeScreenDarkened();
	}

	public void darkenWholeScreen(boolean darken) {
		getMainActivity().darkenWholeScreen(darken);
	}
	
	/**
	 * Video can be added only with a video controller and an active call whose account allows
	 * video, with neither side holding, no conference, and the phone in the plain eInCall state.
	 */
	public boolean isVideoEnabled() {
		if (getVideoC() == null || getActiveCall() == null)
			return false;
		
		// video must be enabled for the account of the active call
		boolean accountVideoSupport = getAccountsC().isVideoEnabled(getAccountsC().getAccount(getActiveCall().getAccountNickname()));

		return accountVideoSupport && 
			   !getActiveCall().getOnHold() &&
			   !getActiveCall().getRemoteHold() && 
			   !getPhoneC().isInConference() &&
			   getPhoneState() == EPhoneUIState.eInCall;
	}
	
	
	@Override
	public void onWiredHeadsetStateChanged(boolean aConnected) {
		super.onWiredHeadsetStateChanged(aConnected);
		// A headset change may alter audio routing, so the whole screen is redrawn.
		onRefresh();
	}
	
	public void onBecameForeground() {
		// activate proximity sensor when app switches from background to foreground
		if (mProximityHandler != null) {
			// Re-enabling is unconditional here; the next onRefresh turns the sensor off again if
			// video or the keypad is active.
			Log.d(TAG, "App became to foreground, activate proximity sensor");
			mProximityHandler.activateProximitySensor();
		}
	}
	
	public void onBecameBackground() {
		if (mProximityHandler != null) {
			// The sensor is released while the app is in the background.
			Log.d(TAG, "App became to background, deactivate proximity sensor");
			mProximityHandler.deactivateProximitySensor();
		}
	}
	
	@Override
	public void onUIEventCallback(int aEvent, Object[] aValue) {
		// Only event code 2 is handled, by refreshing the info bars; all other events are ignored.
		if (aEvent == 2) {
			updateInfoBars();
		}
	}
	
	private boolean isSystemScreenRotationEnabled() {
		// Reads the system auto-rotate setting, treating a missing value as 0 (off), so
		// orientation tracking stays disabled then.
		return Settings.System.getInt(getMainActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

}
