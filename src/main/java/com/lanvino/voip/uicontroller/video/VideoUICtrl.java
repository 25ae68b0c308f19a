/*
 * Each video action passes its call unchanged to the video controller events object taken from the
 * real controller at construction. The single video-state callback from that controller is passed
 * on to registered UI observers. The constructor attaches this instance to the video controller's
 * observable. onUiCtrlShutDown detaches it by looking up the observable again through the stored
 * real controller, so shutdown is needed to stop the callbacks.
 */
package com.lanvino.voip.uicontroller.video;

import android.view.SurfaceView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.video.IVideoCtrlEvents;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

/**
 * Event methods forwarder from the interfaces exposed to UI
 * to actual implementations.
 */
public class VideoUICtrl extends SpecUICtrl<IVideoUICtrlObserver, IVideoUICtrlEvents, IVideoUICtrlEvents.EVideoUIState>
								implements IVideoCtrlObserver, IUIBaseType.VideoInterface, IVideoUICtrlEvents {
	private UIController mUIController;
	/**
	 * Cached once at construction; every forwarding method below uses it instead of looking it up
	 * again.
	 */
	private IVideoCtrlEvents mVideoCtrl;
	/**
	 * Kept so that shutdown can reach the video controller's observable and detach.
	 */
	private IRealCtrlBase<IControllerObserver, IController> mCtrl;

	public VideoUICtrl(UIController aUIController, IRealCtrlBase<IControllerObserver, IController> aCtrl) {
		mUIController = aUIController;
		mCtrl = aCtrl;
		mVideoCtrl = aCtrl.getEvents().getVideoCtrl().getEvents();
		// From here on, video state changes reach onVideoStateChanged.
		aCtrl.getEvents().getVideoCtrl().getObservable().attachObserver(this);
	}
	
	@Override 
	public IVideoUICtrlEvents getUICtrlEvents() {
		return this;
	}

	@Override 
	public void onUiCtrlShutDown() {
		// After this, no onVideoStateChanged callbacks are passed on to UI observers.
		mCtrl.getEvents().getVideoCtrl().getObservable().detachObserver(this);
	}
	
	@Override
	public VideoData getVideoData(int callId){
	    return mVideoCtrl.getVideoData(callId);
	}

    @Override
    public void addVideo(int callId){
        mVideoCtrl.addVideo(callId);
    }

    @Override
    public void removeVideo(int callId){
        mVideoCtrl.removeVideo(callId);
    }

    @Override
    public SurfaceView getCapturingSurface(){
        return mVideoCtrl.getCapturingSurface();
    }

    @Override
	public void startCapturing(int callId){
	    mVideoCtrl.startCapturing(callId);
	}

    @Override
    public void swapCapturingDevice(int callId){
		mVideoCtrl.swapCapturingDevice(callId);
    }

    @Override
    public boolean isSwapCapturingDeviceSupported(){
        return mVideoCtrl.isSwapCapturingDeviceSupported();
    }

    @Override
	public void stopCapturing(int callId){
	    mVideoCtrl.stopCapturing(callId);
	}
	
	@Override
	public SurfaceView getRemoteVideoSurface(){
	    return mVideoCtrl.getRemoteVideoSurface();
	}

    @Override
    public VideoData.EOrientation getDeviceOrientation(){
        return mVideoCtrl.getDeviceOrientation();
    }

    @Override
    public void setDeviceOrientation(VideoData.EOrientation aNewOrientation){
        mVideoCtrl.setDeviceOrientation(aNewOrientation);
    }

	@Override
	public void onVideoStateChanged(final VideoData.EVideoState videoState, final VideoData videoData) {
		fireOnVideoStateChanged(videoState, videoData);
	}

	private void fireOnVideoStateChanged(final VideoData.EVideoState videoState, final VideoData videoData) {
        // notifyObserver runs this action once for each registered UI observer, passing the same
        // state and data to each.
        notifyObserver(new INotificationAction<IVideoUICtrlObserver>() {

            @Override
            public void execute(IVideoUICtrlObserver aCtrlObs) {
                aCtrlObs.onVideoStateChanged(videoState, videoData);
            }
        });
    }
}
