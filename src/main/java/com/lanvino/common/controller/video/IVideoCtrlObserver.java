package com.lanvino.common.controller.video;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Told when a call's video starts, pauses, stops or changes what it receives.
 */
public interface IVideoCtrlObserver extends IRealCtrlObserver {

	void onVideoStateChanged(VideoData.EVideoState state, VideoData videoData);
}
