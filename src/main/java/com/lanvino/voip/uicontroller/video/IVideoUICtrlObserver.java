/*
 * Callback that gives UI observers a new video state together with its video data.
 */
package com.lanvino.voip.uicontroller.video;

import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface IVideoUICtrlObserver extends IUICtrlObserver {

    void onVideoStateChanged(VideoData.EVideoState state, VideoData videodata);

}
