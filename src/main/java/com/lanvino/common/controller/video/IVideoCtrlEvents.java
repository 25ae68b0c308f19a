package com.lanvino.common.controller.video;

import android.view.SurfaceView;

import com.lanvino.common.controller.video.VideoData.EOrientation;

/**
 * Video of calls: per-call video data, capture from the cameras and the render surfaces.
 */
public interface IVideoCtrlEvents {

	VideoData getVideoData(int callId);

	void addVideo(int callId);

	void removeVideo(int callId);

	void startCapturing(int callId);

	void stopCapturing(int callId);

	SurfaceView getCapturingSurface();

	void swapCapturingDevice(int callId);

	boolean isSwapCapturingDeviceSupported();

	SurfaceView getRemoteVideoSurface();

	void setDeviceOrientation(EOrientation orientation);

	EOrientation getDeviceOrientation();

	int getVideoLevelFromSettings();

	/**
	 * Drops the remote video surface, so it is made again for the next call.
	 */
	void reInit();
}
