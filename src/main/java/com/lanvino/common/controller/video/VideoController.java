/*
 * Manages video for SIP calls by keeping one VideoData per call, added and dropped as the call
 * manager reports call list changes. Media status reports become Started, Paused and Stopped
 * states, which start or stop camera capture and notify observers. The local preview and the
 * remote video each get one render surface, created from the SDK on first request and registered
 * as that stream's render target. The camera follows each call's requested facing, and its
 * orientation combines the device orientation with the camera's own rotation. onStartCtrl must run
 * first, since it binds the settings, accounts and call manager used everywhere else.
 */
package com.lanvino.common.controller.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.SurfaceView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.callmonitor.ActiveRichConversation;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.EVideoFlippingMode;
import com.lanvino.common.controller.settings.branding.EVideoQualityLevel;
import com.lanvino.common.controller.video.VideoData.ECameraFacing;
import com.lanvino.common.controller.video.VideoData.EOrientation;
import com.lanvino.common.controller.video.VideoData.EVideoState;
import com.lanvino.common.observers.ICallStateObserver.ECallStates;
import com.lanvino.common.observers.ICallStateObserver.EMediaStatus;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.PhoneHolder;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.SipVideo;
import com.rendator.sdk.android.SipVideoAndroid;
import com.rendator.sdk.android.VideoRenderGLES20;
import com.rendator.sdk.android.ui.RenderSurface;
import com.rendator.sdk.pb.Conversation.ConversationStatistics;
import com.rendator.sdk.pb.Video.VideoDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as its own events interface (getEvents returns this) and also observes settings and the
 * call manager, so it both serves requests and reacts to them.
 */
public class VideoController extends RCtrlBase<IVideoCtrlObserver, IVideoCtrlEvents>
		implements ISettingsObserver, IVideoCtrlEvents, ICallManagerObserver {

	private final String LOG_TAG = VideoController.class.getSimpleName();

	/**
	 * Handle of the local preview surface. A non-null value means that surface is registered with
	 * the SDK, and the create and destroy methods test it for that.
	 */
	private Integer mCapturingSurfaceHandle = null;
	private RenderSurface mCapturingSurface;
	/**
	 * Handle of the remote video surface, null while none is registered; it follows the same rule
	 * as the capture handle.
	 */
	private Integer mRemoteVideoSurfaceHandle = null;
	private RenderSurface mRemoteVideoSurface;
	/**
	 * One entry per call known to the call manager, looked up by call id with a linear search.
	 */
	private ArrayList<VideoData> mVideoDataList = new ArrayList<VideoData>();
	private CallManager mCallManager;

	/**
	 * Rebuilt whenever the SDK reports its device list. The order is kept, so index 0 is the
	 * fallback camera.
	 */
	private ArrayList<CaptureDevice> mCaptureDevices = new ArrayList<CaptureDevice>();
	/**
	 * Camera currently handed to the SDK. It is compared by identity, so a rebuilt device list
	 * always counts as a change.
	 */
	private CaptureDevice mCaptureDevice;
    private EOrientation mDeviceOrientation;

    /**
     * Call whose statistics are being polled; -1 marks that none is.
     */
    private int mActiveVideoCallId;

    private ISettingsCtrlActions mSettingsCtrl;
    private IAccountsCtrlActions mAccountsCtrl;

    private IController mController;

	@Override
	public void onStartCtrl(IController controller, Context c) {
		// Order matters: settings and accounts must be bound before the device check, the
		// resolution and the DSCP steps, which all read settings.
		Log.d(LOG_TAG, "VideoController()");

		mController = controller;

		mSettingsCtrl = mController.getSettingsCtrl().getEvents();
		mSettingsCtrl.attachObserver(this, new ESettingGroup[]{ESettingGroup.VideoSettings, ESettingGroup.MediaSettings});
		mAccountsCtrl = mController.getAccountsCtrl().getEvents();

		// On this one device model, video is switched off in the settings at every start.
		if (Utils.getDeviceModel().equals("GT-S7560M")) {
		    mSettingsCtrl.set(ESetting.VideoEnabled, false);
		}

		mCallManager = SipStackManager.getInstance().getCallManager();
		mCallManager.attachObserver(this);

		// Set device resolution to that from the settings, and listen to its updates
		EVideoQualityLevel level = (EVideoQualityLevel) mSettingsCtrl.getEnum(ESetting.VideoQualityLevel, EVideoQualityLevel.class);
		setDeviceResolution(level == null ? EVideoQualityLevel.Automatic : level);
		// mDeviceOrientation starts null, so this always stores Portariat. No capture device is
		// chosen yet, so no orientation reaches the SDK here.
		setDeviceOrientation(EOrientation.Portariat);
        
		setQosMediaVideoValue();
	}

	@Override
	public void onReadyCtrl() {
		// Computed only for the log line; nothing here acts on the result.
		boolean videoEnabled = mSettingsCtrl.checkAppFeature(ESetting.FeatureVideo)
				                   && mSettingsCtrl.getBool(ESetting.VideoEnabled);
        Log.d(LOG_TAG , "Video enabled: " + videoEnabled);
	}

	@Override
	public void onDestroyCtrl() {
		Log.d(LOG_TAG, "shutDown()");

		// Surfaces are torn down and pending stats polling is removed before the call manager
		// reference is dropped, because the polling runnable calls it.
		destroyRemoteVideoSurface();
		destroyCapturingSurface();

        Threading.removeCallbacks(mUpdateVideoStatsRunnable);
	    
		mCallManager.detachObserver(this);
		mCallManager = null;
        
		mSettingsCtrl.detachObserver(this);
        
        if(mActiveVideoCallId != -1) {
            stopUpdatingVideoStats(mActiveVideoCallId);
        }
    }

    @Override
    public void onVideoDevicesListUpdated(List<VideoDeviceInfo> deviceInfos) {
        // Replaces the whole list. A camera chosen earlier is not re-picked here; that waits for
        // the next setCaptureDevice.
        mCaptureDevices.clear();
        
        for (VideoDeviceInfo deviceInfo : deviceInfos) {
            mCaptureDevices.add(new CaptureDevice(deviceInfo));
        }
    }
    
	private void setDeviceResolution(EVideoQualityLevel quality) {
		// The quality level's integer value is passed straight to the SDK as its preferred video
		// level.
		SipStackManager.getInstance().getVideoManager()
				.setPreferedVideoLevel(quality.getIntValue());
	}


	@Override
	public IVideoCtrlEvents getEvents() {
		return this;
	}

	// --------------------------------------------------------------
	// Video Data
	// --------------------------------------------------------------

	@Override
	public VideoData getVideoData(int callId) {

        // Returns the first match. A miss logs an error and returns null, so callers that
        // dereference the result expect the call to exist.
        for (VideoData videoData : mVideoDataList) {
            if(videoData.getCallId() == callId) {
                return videoData;
            }
        }

        Log.e(LOG_TAG, "getVideoData - video data not found for call id: " + callId);
		return null;
	}

	// --------------------------------------------------------------
	// Video life cycle
	// --------------------------------------------------------------

	@Override
	public void addVideo(int callId) {

		VideoData videoData = getVideoData(callId);

		// Marks local video as initialised and sending before the stream is asked to start, so
		// media status updates that follow see Inited.
		videoData.setState(EVideoState.Inited);
		videoData.setSendLocalVideo(true);

		mCallManager.startVideoStream(callId);
	}

	@Override
	public void removeVideo(int callId) {

		// Stops the stream first, then clears the send flag on the call's VideoData.
		mCallManager.stopVideoStream(callId);
		getVideoData(callId).setSendLocalVideo(false);
	}
    
    /**
     * Single shared runnable. mArgs[0] picks start or stop, and mArgs[1] is the call id for a
     * start. A start also points the SDK at the call's camera before capturing.
     */
    private RunnableArg mStartStopCapturingRunnable = new RunnableArg() {

        @Override
        public void run() {
            if((Boolean) mArgs[0]) {
                VideoData videoData = getVideoData((Integer) mArgs[1]);
                
                // If the call has no VideoData, capture starts with whatever camera was already
                // set.
                if(videoData != null) {
                    setCaptureDevice(videoData);
                }
                
                SipVideoAndroid.get(PhoneHolder.get()).startCapture();
            } else {
                SipVideoAndroid.get(PhoneHolder.get()).stopCapture();
            }
            
        }
    };
    
    @Override
    public void startCapturing(int callId) {
        // Runs after 300 ms on the main thread. Every start and stop writes into the same args
        // array, so a run still pending uses the args from the latest call.
        mStartStopCapturingRunnable.setArgs(true, callId);
        Threading.executeOnMainThreadDelayedWithRemoveCallbacks(mStartStopCapturingRunnable, 300);

    }

    @Override
    public void stopCapturing(int callId) {
        // Only the flag is passed, because the stop branch reads no call id.
        mStartStopCapturingRunnable.setArgs(false);
        Threading.executeOnMainThreadDelayedWithRemoveCallbacks(mStartStopCapturingRunnable, 300);
    }

	// --------------------------------------------------------------
	// Capturing surface
	// --------------------------------------------------------------

	@Override
	public SurfaceView getCapturingSurface() {

	    // Created on first request. Mirroring is refreshed each time so the preview matches the
	    // camera chosen since then.
	    if(mCapturingSurface == null) {
	        createCapturingSurface();
	    }

	    updateForontCameraMirroring();
	    
	    return mCapturingSurface.getSurface();
	}

	public SurfaceView createCapturingSurface() {
	    // A surface that is already registered is unregistered first, so at most one local render
	    // target is live.
	    if(mCapturingSurfaceHandle != null) {
	        destroyCapturingSurface();
	    }
	    
	    Log.d(LOG_TAG, "createCapturingSurface");
		RenderSurface renderSurface = SipVideoAndroid.get(PhoneHolder.get()).createRenderSurface();
		mCapturingSurfaceHandle = renderSurface.getHandle();
		SipVideoAndroid.get(PhoneHolder.get()).setLocalVideoRenderTarget(mCapturingSurfaceHandle);
		// The view is tagged with its kind and handle, for example "capture" + 5 gives "capture5".
		renderSurface.getSurface().setTag("capture" + mCapturingSurfaceHandle);

        updateForontCameraMirroring();
        
		// Set after the mirroring call, which needs only the handle stored above.
		mCapturingSurface = renderSurface;
		
		return mCapturingSurface.getSurface();
	}

	public void destroyCapturingSurface() {
	    if(mCapturingSurfaceHandle != null) {
	        Log.d(LOG_TAG, "destroyCapturingSurface");
	        SipVideoAndroid.get(PhoneHolder.get()).unregisterRenderTarget(mCapturingSurfaceHandle);
	        // Destroying the preview also stops camera capture.
	        SipVideoAndroid.get(PhoneHolder.get()).stopCapture();
	        mCapturingSurfaceHandle = null;
	        mCapturingSurface = null;
	    }
	    
	}
	
    /**
     * Acts only once a camera and a preview surface both exist, and only when the SDK's render
     * target is a VideoRenderGLES20. A front camera gets a horizontal flip and any other gets
     * none.
     */
    private void updateForontCameraMirroring() {
        // Mirror front camera
        if (mCaptureDevice != null && mCapturingSurfaceHandle != null) {
            SurfaceView renderTarget = SipVideoAndroid.get(PhoneHolder.get()).getRenderTarget(mCapturingSurfaceHandle);
            if (renderTarget != null && renderTarget instanceof VideoRenderGLES20) {
                if (mCaptureDevice.mFacing == ECameraFacing.Front) {
                    ((VideoRenderGLES20) renderTarget).setRenderingFlipping(EVideoFlippingMode.Horizontal.ordinal());
                } else {
                    ((VideoRenderGLES20) renderTarget).setRenderingFlipping(EVideoFlippingMode.None.ordinal());
                }
            }
        }
    }
	@Override
	public void swapCapturingDevice(int callId) {
		VideoData videoData = getVideoData(callId);
        // Toggles the call's requested facing: Front becomes Back, and any other value becomes
        // Front.
        if(videoData.getCameraFacing() == ECameraFacing.Front) {
            videoData.setCameraFacing(ECameraFacing.Back);
        } else {
            videoData.setCameraFacing(ECameraFacing.Front);
        }
        
		setCaptureDevice(videoData);	
	}

	@Override
	public boolean isSwapCapturingDeviceSupported() {
		// Swapping needs at least two cameras. With one camera, setCaptureDevice would fall back
		// to that same device.
		return mCaptureDevices != null && mCaptureDevices.size() > 1;
	}
	
	private void setCaptureDevice(VideoData videoData) {
		// With no cameras reported, nothing changes, including mirroring and orientation.
		if (mCaptureDevices.isEmpty()) {
			Log.w(LOG_TAG, "setCaptureDevice - No capture devices detected");
			return;
		}

		CaptureDevice captureDevice = null;

		// Takes the first camera whose facing matches the call's request.
		for (CaptureDevice device : mCaptureDevices) {
			if (device.getFacing() == videoData.getCameraFacing()) {
				captureDevice = device;
				break;
			}
		}

		if (captureDevice == null) {
			// Device of this facing doesn't exist, use the first one instead
			captureDevice = mCaptureDevices.get(0);
			
			Log.i(LOG_TAG, "setCaptureDevice - Could not find " 
					+ videoData.getCameraFacing().name().toLowerCase(Locale.getDefault())
					+ " camera, using " 
					+ captureDevice.getFacing().name().toLowerCase(Locale.getDefault())
					+ " camera instead");
		}

		// The SDK is told only when a different CaptureDevice instance was chosen. Mirroring and
		// orientation are reapplied either way.
		if (mCaptureDevice == null || mCaptureDevice != captureDevice) {
			mCaptureDevice = captureDevice;
			SipVideoAndroid.get(PhoneHolder.get()).setCaptureDevice(mCaptureDevice.getDeviceInfo());
		}

		updateForontCameraMirroring();
		
		setCaptureDeviceOrientation();
	}

	// --------------------------------------------------------------
	// Remote video surface
	// --------------------------------------------------------------

	@Override
	public SurfaceView getRemoteVideoSurface() {
		// Created on first request and reused afterwards; reInit clears it so the next request
		// builds a new one.
		if (mRemoteVideoSurface == null) {
			createRemoteVideoSurface();
		}
		return mRemoteVideoSurface.getSurface();
	}

	public SurfaceView createRemoteVideoSurface() {
		// Any registered remote surface is unregistered first, so only one incoming render target
		// is registered at a time.
		if (mRemoteVideoSurfaceHandle != null) {
			destroyRemoteVideoSurface();
		}

		Log.d(LOG_TAG, "createRemoteVideoSurface");

		mRemoteVideoSurface = SipVideoAndroid.get(PhoneHolder.get()).createRenderSurface();
		mRemoteVideoSurfaceHandle = mRemoteVideoSurface.getHandle();
		// Registered as the target for incoming video, unlike the capture surface, which is the
		// local target.
		SipVideoAndroid.get(PhoneHolder.get()).setIncomingVideoRenderTarget(mRemoteVideoSurfaceHandle);
		mRemoteVideoSurface.getSurface().setTag("remote" + mRemoteVideoSurfaceHandle);
		return mRemoteVideoSurface.getSurface();
	}

	public void destroyRemoteVideoSurface() {
		if (mRemoteVideoSurfaceHandle != null) {
			Log.d(LOG_TAG, "destroyRemoteVideoSurface");
			SipVideoAndroid.get(PhoneHolder.get()).unregisterRenderTarget(mRemoteVideoSurfaceHandle);
			mRemoteVideoSurfaceHandle = null;
			mRemoteVideoSurface = null;
		}
	}
	
	// --------------------------------------------------------------
    // Capture devices
	// --------------------------------------------------------------
	
	@SuppressLint("NewApi")
	private class CaptureDevice {

		private VideoDeviceInfo mDeviceInfo;
		private ECameraFacing mFacing;

		/**
		 * The facing is read once from the platform camera info for the device's camera index. It
		 * is Front only for CAMERA_FACING_FRONT and Back for anything else.
		 */
		public CaptureDevice(VideoDeviceInfo deviceInfo) {
			mDeviceInfo = deviceInfo;
			mFacing = getCameraInfo().facing == CameraInfo.CAMERA_FACING_FRONT ? 
					      ECameraFacing.Front : ECameraFacing.Back;
		}

		public VideoDeviceInfo getDeviceInfo() {
			return mDeviceInfo;
		}

		public ECameraFacing getFacing() {
			return mFacing;
		}
		
		public CameraInfo getCameraInfo() {			
			CameraInfo info = new CameraInfo();
			// Queries the platform each time it is called, using the SDK device's camera index.
			Camera.getCameraInfo(mDeviceInfo.getCameraIndex(), info);
			return info;
		}
	}

	// --------------------------------------------------------------
	// Device orientation
	// --------------------------------------------------------------

	@SuppressLint("NewApi")
    @Override
	public void setDeviceOrientation(EOrientation orientation) {
		// Repeating the same orientation does nothing; a change is pushed to the camera at once.
		if (orientation != mDeviceOrientation) {
			mDeviceOrientation = orientation;
			setCaptureDeviceOrientation();
		}
        
	}

	private void setCaptureDeviceOrientation() {
		if (mCaptureDevice != null) {			
			Log.i(LOG_TAG, "setCaptureDeviceOrientation - captureDevice.getOrientation() = " + mCaptureDevice.getDeviceInfo().getOrientation());

			// Tablet builds add 270 degrees before the camera rotation. For example 0 + 270 + 90
			// gives 360, which wraps to 0 below.
			int orient = Utils.isTabletApp() ? (mDeviceOrientation.getDegrees() + 270) : mDeviceOrientation.getDegrees();
			
			int cameraRotation = mCaptureDevice.getDeviceInfo().getOrientation();
			
			// For example, a phone orientation of 90 degrees with a camera mounted at 270 gives
			// (90 + 270) % 360 = 0.
			int videoOrientation = (orient + cameraRotation) % 360;

			//
			//VIDEO FLIPPING FOR QMOBILE PASSPORT
			//
			if(Utils.getDeviceModel().equals("Passport")) {
			  //special case for device model qmobile passport where front camera needs to be flipped vertically
			  if(videoOrientation % 180 == 0) {
			    //if videoorientation refers to vertical capture, then just flip
			    videoOrientation += 180;
			    // Keeps the value within 0 to 359 after adding 180.
			    if(videoOrientation >= 360) videoOrientation -= 360;
			    
			  }
			  
			  if(mCaptureDevice.getFacing() == ECameraFacing.Front && (videoOrientation == 90 || videoOrientation == 270)) {			    
          if (videoOrientation == 90) {
            videoOrientation = 270;
          } else if (videoOrientation == 270) {
            videoOrientation = 90;
          }
        } else {
          if(videoOrientation == 0) {
            videoOrientation = 180;
          } else if(videoOrientation == 180) {
            videoOrientation = 0;
          }
        }
            
			}
			else {
			    //VIDEO FLIPPING FOR EVERYTHING ELSE
			    if(mCaptureDevice.getFacing() == ECameraFacing.Back && videoOrientation % 180 == 0) {
                    //if videoorientation refers to vertical capture, then just flip
                    videoOrientation += 180;
                    if(videoOrientation >= 360) videoOrientation -= 360;
                    
                  }			    
			    
                if(videoOrientation == 0) {
                    videoOrientation = 180;
                } else if(videoOrientation == 180) {
                    videoOrientation = 0;
                }
			   
			}
			
			Log.i(LOG_TAG, "setCaptureDeviceOrientation - VideoOrientation: " + videoOrientation);

			// Sends the final value, between 0 and 359, to the SDK for the current camera.
			SipVideoAndroid.get(PhoneHolder.get()).setCaptureDeviceOrientation(videoOrientation);


			Log.i(LOG_TAG, "setCaptureDeviceOrientation - After captureDevice.getOrientation() = "
			                      + mCaptureDevice.getDeviceInfo().getOrientation()
			                      + " orient = " + videoOrientation    );
		}
	}

	@Override
	public EOrientation getDeviceOrientation() {
		return mDeviceOrientation;
	}

	@Override
	public int getVideoLevelFromSettings() {
		EVideoQualityLevel level = (EVideoQualityLevel) mSettingsCtrl.getEnum(ESetting.VideoQualityLevel, EVideoQualityLevel.class);
		// An unset or unreadable level falls back to Automatic, the same default used at start and
		// on settings changes.
		return (level == null ? EVideoQualityLevel.Automatic : level).getIntValue();
	}

	// --------------------------------------------------------------
	// Video Data management
	// --------------------------------------------------------------

	@Override
	public void onActiveRichConversationChanged(ActiveRichConversation richConversation) {}

	@Override
	public void onCallListChanged(int callId, ECallListChangeType changeType) {

		if (changeType == ECallListChangeType.Add) {

			// A new call starts with default VideoData; the account and the call's local video
			// state then adjust it.
			VideoData videoData = new VideoData(callId);

			CallData callData = mCallManager.getCall(callId);
			Account account = mController.getAccountsCtrl().getEvents().getAccount(callData.getAccountNickname());
			if (account != null) {
			    
			    // Intercom calls never auto-send local video; other calls follow the account's
			    // AutoSendVideo setting.
			    if(callData.getCallType() == CallData.ECallType.INTERCOM_1TO1 || callData.getCallType() == CallData.ECallType.INTERCOM_1TOMANY) {
			        videoData.setSendLocalVideo(false);
			    } else {
                    videoData.setSendLocalVideo(account.getBool(EAccSetting.AutoSendVideo));
			    }
			} else {
				Log.w(LOG_TAG, "onCallListChanged - could not get account for call with id: " + callId);
			}

			// If local video is already inited, set its state to EVideoState.Inited
			if(callData.isVideoLocalInited()) {
				videoData.setState(EVideoState.Inited);
				videoData.setSendLocalVideo(true);
			} 
			
			mVideoDataList.add(videoData);
			
		} else if (changeType == ECallListChangeType.Remove) {
			boolean activeVideo = false;
			// Removes the call's entry while checking whether any other call's video is still
			// Started or Inited.
			for (int i = 0; i < mVideoDataList.size(); i++) {
				if (mVideoDataList.get(i).getCallId() == callId) {
					mVideoDataList.remove(i);
					i--; // no ++ as an item has just been removed
				} else if (mVideoDataList.get(i).getState() == EVideoState.Started ||
                        mVideoDataList.get(i).getState() == EVideoState.Inited) {
					activeVideo = true;
				}
			}
			// Capture is stopped only when no remaining call has active or initialising video.
			if (!activeVideo) {
			    Log.d(LOG_TAG, "onCallListChanged Not sending video so stopcapturing");
			    stopCapturing(callId);
			}
		} else {
			Log.w(LOG_TAG, "onCallListChanged - unknown change type: " + changeType.name());
		}
	}
	
	@Override
	public void onMediaStatusUpdated(int callId, EMediaType mediaType) {

		if (mediaType != EMediaType.Video) {
		    return;
		}
		
	    CallData callData = mCallManager.getCall(callId);
		VideoData videoData = getVideoData(callId);
		// Updates are ignored for calls without VideoData or whose account has video disabled.
		if (videoData != null) {

		    Account acc = mAccountsCtrl.getAccount(callData.getAccountNickname());
		    if(!mAccountsCtrl.isVideoEnabled(acc)){
		        return;
		    }
		    
			EMediaStatus videoMediaStatus = callData.getVideoMediaStatus();
			switch (videoMediaStatus) {
			case ACTIVE:
				// A repeated ACTIVE is only logged, so observers and capture get one Started per
				// transition.
				if (videoData.getState() != EVideoState.Started) {
					videoData.setState(EVideoState.Started);
					fireOnVideoStateChanged(EVideoState.Started, videoData);
				} else {
					Log.w(LOG_TAG, "onMediaStatusUpdated updated media state but we already in EVideoState.Started state");
				}
				break;
            case NONE:
                Log.w(LOG_TAG, "onMediaStatusUpdated NONE");
                // no video in call; while the call is still being set up we do not stop video
                // which is actully inited
                if (!(callData.getCallState() == ECallStates.STATE_CALLING
                      || callData.getCallState() == ECallStates.STATE_EARLY)
                      && videoData.getState() != EVideoState.Stopped) { //in case receive second time            

                  // Video that was only Inited and ends while neither side holds the call counts
                  // as rejected by the remote side, and its stream is stopped.
                  if(videoData.getState() == EVideoState.Inited) {
                    if((!callData.getOnHold() && !callData.getRemoteHold())) {
                        removeVideo(callId);
                        videoData.setVideoRejected(true);
                      }
                  }
                  
                    // Also reached from Started or Paused: the state becomes Stopped and listeners
                    // are told, with no rejection mark.
                    videoData.setState(EVideoState.Stopped);
                    fireOnVideoStateChanged(EVideoState.Stopped, videoData);
                }
                
                break;
			case ACTIVE_HOLD:
                Log.w(LOG_TAG, "onMediaStatusUpdated ACTIVE_HOLD");    
                // Fires only on entering Paused, and that also stops capture and stats polling.
                if (videoData.getState() != EVideoState.Paused) {
                    videoData.setState(EVideoState.Paused);
                    fireOnVideoStateChanged(EVideoState.Paused, videoData);
                }
                break;
			case INACTIVE:

				// Matches the NONE case, except that it applies whatever the call state, including
				// calling and early.
				if (videoData.getState() != EVideoState.Stopped) {
					Log.w(LOG_TAG, "onMediaStatusUpdated INACTIVE");

					if (videoData.getState() == EVideoState.Inited) {
						if((!callData.getOnHold() && !callData.getRemoteHold())) {
						    removeVideo(callId);
						    videoData.setVideoRejected(true);
						}
					} 
					
					// Video was started and now was ended, set current state to Stopped.
					videoData.setState(EVideoState.Stopped);
					fireOnVideoStateChanged(EVideoState.Stopped, videoData);
				}
				break;
			case INACTIVE_HOLD:
                Log.w(LOG_TAG, "onMediaStatusUpdated INACTIVE_HOLD");
                // Only logged; the video state stays as it was.
                break;
			default:
				Log.e(LOG_TAG, "!!!!onMediaStatusUpdated unknown state");
				break;
			}
		} else {
			Log.w(LOG_TAG, "onMediaStatusUpdated - video data not found for call id: " + callId);
		}
	}

	private void fireOnVideoStateChanged(final EVideoState videoState, final VideoData videoData) {
		Log.i(LOG_TAG, "fireOnVideoStateChanged - new video state: " + videoState.name());

		// Capture follows only the phone's active call. State changes on other calls leave the
		// camera alone.
		CallData activeCall = mController.getPhoneCtrl().getEvents().getActiveCall();
		if (activeCall != null && activeCall.getCallId() == videoData.getCallId()) {
			// Capture starts only for Started video that sends locally outside a conference; any
			// other state stops it.
			if (videoState == EVideoState.Started && videoData.getSendLocalVideo() && !mController.getPhoneCtrl().getEvents().isConferenceCall()) {
				startCapturing(activeCall.getCallId());
			} else {
				stopCapturing(activeCall.getCallId());
			}
		}

        // Video stats updating is ok to execute once; if the updater was already active, 
        // updateVideoStats will remove & readd the runnable 
        // (the delay is secondary)
        if(videoState == EVideoState.Started ) {
            // The first stats poll runs after 10 ms, and the runnable then repeats every 800 ms.
            updateVideoStats(videoData.getCallId(), 10);
        } else {
            stopUpdatingVideoStats(videoData.getCallId());
        }   
	    
		
		// Observers receive the same state and VideoData objects that were used above.
		notifyObserver(new INotificationAction<IVideoCtrlObserver>() {
			public void execute(IVideoCtrlObserver observer) {
				observer.onVideoStateChanged(videoState, videoData);
			}
		});
	}

  @Override
  public void reInit() {
    destroyRemoteVideoSurface();
  }
	
	@Override
	public void onSettingsChanged(Set<ESetting> changedSettings) {
		// Because of the else-if, a change set that includes the quality level only updates the
		// resolution.
		if (changedSettings.contains(ESetting.VideoQualityLevel)) {
			EVideoQualityLevel level = (EVideoQualityLevel) mSettingsCtrl.getEnum(ESetting.VideoQualityLevel, EVideoQualityLevel.class);
			setDeviceResolution(level == null ? EVideoQualityLevel.Automatic : level);
		 
		} else if(!changedSettings.contains(ESetting.VideoEnabled) &&
		          !changedSettings.contains(ESetting.FeatureVideo) &&
		          !changedSettings.contains(ESetting.SendLandscape)) {

		    // QoS changes are applied only when no video enable, feature or landscape setting
		    // changed in the same set.
		    if(changedSettings.contains(ESetting.Qos) ||
		       changedSettings.contains(ESetting.QosRtpDscpValue) ) {
		        
		        setQosMediaVideoValue();
		    }
		}
	}
   
    private void setQosMediaVideoValue() {
        
        SipVideo v = SipVideoAndroid.get(PhoneHolder.get());
        if(v != null){
            // DSCP 0 is sent when QoS is off, and the configured value is sent when it is on.
            int dscp = 0; 

            if(mSettingsCtrl.getBool(ESetting.Qos)){
                dscp = mSettingsCtrl.getInt(ESetting.QosRtpDscpValue);
            }
            v.SetVideoDscp(dscp);
        }
    }
	
	private Runnable mUpdateVideoStatsRunnable = new Runnable() {
        
        @Override
        public void run() {
            // Requests fresh statistics, which arrive through onCallStatisticsUpdated, then
            // reschedules itself unless polling has been stopped.
            mCallManager.updateCallStatistics(mActiveVideoCallId);
            
            // Re-launch runnable
            if (mActiveVideoCallId != -1)
                updateVideoStats(mActiveVideoCallId, 800);
        }
    };
    
    private void updateVideoStats(int activeVideoCallId, int delay) {
        // Makes this call the one being polled, replacing any earlier call.
        mActiveVideoCallId = activeVideoCallId;
        Threading.executeOnMainThreadDelayedWithRemoveCallbacks(mUpdateVideoStatsRunnable, delay);
    }

    private void stopUpdatingVideoStats(int activeVideoCallId) {
        // Stops only when the given call is the one being polled, so stopping another call does
        // not cancel an active poll.
        if(mActiveVideoCallId == activeVideoCallId){
            mActiveVideoCallId = -1;
            Threading.removeCallbacks(mUpdateVideoStatsRunnable);
        }
    }
	
	@Override
    public void onCallStatisticsUpdated(int callId, ConversationStatistics statistics) {
        CallData callData = mCallManager.getCall(callId);
        VideoData videoData = getVideoData(callId);

        // Statistics for any call other than the polled one are ignored.
        if (callData != null && videoData != null && callId == mActiveVideoCallId) {
            boolean videoStarted = false;
         
            if(statistics.getVideoChannelsCount() > 0) {
                // Feeds the first video channel's received byte count to VideoData. A true result
                // means a change worth announcing, and it is re-fired with the unchanged state.
                if(videoData.updateVideoRxData(statistics.getVideoChannels(0).getStreamDataCounters().getBytesReceived())) {
                    fireOnVideoStateChanged(videoData.getState(), videoData);
                }
            }
            
            // Only used for logging: video counts as started when the call is confirmed and its
            // VideoData is Started.
            videoStarted =(callData.getCallState() == ECallStates.STATE_CONFIRMED && videoData.getState() == EVideoState.Started);
            Log.d(LOG_TAG, "Video stats updated! Video is " + (videoStarted ? "" : "not ") + "started");
        }
    }

    /**
     * Runnable whose arguments are stored before it is posted. Callers cast mArgs by position, so
     * setArgs must supply the types the run method reads.
     */
    public abstract class RunnableArg implements Runnable {
        Object[] mArgs;

        public void setArgs(Object... args) {
            mArgs = args;
        }
    }
}
