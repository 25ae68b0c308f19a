/*
 * UI-side video operations, mostly keyed by call id: adding and removing call video, starting,
 * stopping and swapping capture, getting the capture and remote surfaces, and reading or setting
 * device orientation.
 */
package com.lanvino.voip.uicontroller.video;

import android.view.SurfaceView;

import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.uicf.IUICtrlEvents;

public interface IVideoUICtrlEvents extends IUICtrlEvents {
    /**
     * An empty state enum, so the video UI controller has no named states.
     */
    static enum EVideoUIState{}

    VideoData getVideoData(int callId);

    void addVideo(int callId);

    void removeVideo(int callId);

    SurfaceView getCapturingSurface();

    void startCapturing(int callId);

    void swapCapturingDevice(int callId);

    boolean isSwapCapturingDeviceSupported();

    void stopCapturing(int callId);

    SurfaceView getRemoteVideoSurface();

    VideoData.EOrientation getDeviceOrientation();

    void setDeviceOrientation(VideoData.EOrientation aNewOrientation);

}
