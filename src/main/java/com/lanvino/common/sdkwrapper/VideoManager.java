/*
 * Wraps the SDK video object. start() registers this object as its handler and asks for the device
 * and codec lists, which arrive later through the two update callbacks. The device callback picks
 * a capture device once, preferring a front-facing camera. The codec callback stores the codec
 * list, applies a preferred level that was requested before codecs existed, and drains the
 * callbacks queued by getCodecs(). The resolutionSet flag links setPreferedVideoLevel() to the
 * codec callback, and destroy() unregisters and drops the codec list so a later start() queries
 * afresh.
 */
package com.lanvino.common.sdkwrapper;

import android.annotation.SuppressLint;
import android.hardware.Camera;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipVideo;
import com.rendator.sdk.android.SipVideoAndroid;
import com.rendator.sdk.handler.SipVideoHandler;
import com.rendator.sdk.pb.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoManager implements SipVideoHandler {
	
	private List<Video.VideoCodecInfo> videoCodecs;
	private List<Video.VideoDeviceInfo> videoDevices;
	
	private SipVideoAndroid sipVideo;
	private IController controller;
	
	private Video.VideoDeviceInfo captureDevice;
	/**
	 * Callbacks waiting for the first codec list; each is called once and then removed.
	 */
	private List<VideoCodecCallback> onCodecsReady = new ArrayList<VideoCodecCallback>();
	/**
	 * False only while a preferred level waits for codecs; it starts true so the codec callback
	 * does nothing extra by default.
	 */
	private boolean resolutionSet = true;

	/**
	 * Must follow start(), since sipVideo is dereferenced here. captureDevice is kept, so the
	 * device callback will not choose again after a restart.
	 */
	public void destroy() {
		SdkLog.logArgs();
		sipVideo.removeHandler (this);
		sipVideo = null;
		videoCodecs = null;
		onCodecsReady.clear();
	}
	
	public void start(){
		this.controller = SipStackManager.getInstance().getController();
		
		// The handler is added before the two queries so their results reach this object.
		sipVideo = SipVideoAndroid.get(PhoneHolder.get());
		sipVideo.addHandler(this);
		sipVideo.queryDeviceList();
		sipVideo.queryCodecList();
	}
	
	public void stop(){
		destroy();
		// Clears any pending level so it is not applied after the next start().
		resolutionSet = true;
	}
	
	public void setPreferedVideoLevel(int videoLevelFromSettings) {
		
		if(null != sipVideo && null != videoCodecs){
			for (Video.VideoCodecInfo codecInfo : videoCodecs) {
				
				if (TypeMapping.mapCodecType(codecInfo) == ECodecType.H264) {
					Log.i("VideoManager", "H264 codec Id = " + codecInfo.getId());
				}
				// The same level is applied to every codec id; the H264 check above only logs.
				sipVideo.setPreferredResolution(
						codecInfo.getId(),
						videoLevelFromSettings);
			}
		}else{
			// Codecs not loaded yet; apply once the codec list arrives
			Log.e("VideoManager", "Unable to set the preferred resolution");
			resolutionSet = false;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onVideoDeviceListUpdatedEvent(
			SipVideo video,
			Video.VideoEvents.VideoDeviceListUpdatedEvent event) {
		
		// Once a device has been chosen, later device list updates are ignored.
		if(captureDevice != null) return;
		
		videoDevices = event.getDeviceInfoList();
		if (!videoDevices.isEmpty()) {
			
			if (videoDevices.size() > 1)
			{
				Log.w("VideoManager", "Multiple video devices detected, defaulting to front camera: " + videoDevices);
			}
			
			// Load camera config. That is: front or back?
			for (Video.VideoDeviceInfo vidDevInfo : videoDevices) {
				Camera.CameraInfo camInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(vidDevInfo.getCameraIndex(), camInfo);

				// Select which camera should be started by default
				if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					captureDevice = vidDevInfo;
					break;
				}
			}
			if (captureDevice == null) {
				// No front-facing camera was found, so fall back to the first listed device.
				captureDevice = videoDevices.get(0);
			}
			Log.i("VideoManager", "Using capture device " + captureDevice);
			
			//Set the default capture device
			video.setCaptureDevice(captureDevice); 
		} else {
			Log.d("VideoManager", "No video devices detected");
		}
		
	}

	@Override
	public void onVideoCodecListUpdatedEvent(
			SipVideo video,
			Video.VideoEvents.VideoCodecListUpdatedEvent event) {
		videoCodecs = event.getCodecInfoList();
		
		if(!resolutionSet ) {
			Log.i("VideoManager", "Setting the preferred resolution");
			// The level is re-read from the controller here rather than reusing the value passed
			// earlier; with videoCodecs now set, setPreferedVideoLevel takes the apply branch.
			setPreferedVideoLevel(controller.getVideoCtrl().getEvents().getVideoLevelFromSettings());
			resolutionSet = true;
		}
		for(VideoCodecCallback callback : onCodecsReady){
			callback.onCodecsLoaded(videoCodecs);
		}
		onCodecsReady.clear();
	}

	/**
	 * Runs the callback at once on the calling thread if codecs are known; otherwise it is queued
	 * until onVideoCodecListUpdatedEvent.
	 */
	public void getCodecs(VideoCodecCallback callback){
		if(videoCodecs!=null){
			callback.onCodecsLoaded(videoCodecs);
			return;
		}
		onCodecsReady.add(callback);
	}
	/**
	 * Callback for getCodecs(); it receives the same list object stored in videoCodecs.
	 */
	public interface VideoCodecCallback{
		public void onCodecsLoaded(List<Video.VideoCodecInfo> codecs );
	}
	

}
