/*
 * Callback interface for call manager events: call list additions and removals, audio or video
 * media status per call id, the active rich conversation, per-call statistics from the SDK
 * protobuf types, and the list of video devices.
 */
package com.lanvino.common.sdkwrapper;

import com.lanvino.common.controller.callmonitor.ActiveRichConversation;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Video;

import java.util.List;

public interface ICallManagerObserver {

    public enum ECallListChangeType {
        Add,
        Remove
    }

    public enum EMediaType {
        Audio,
        Video
    }

    public void onCallListChanged(int id, ECallListChangeType eAdd);
    public void onMediaStatusUpdated(int id, ICallManagerObserver.EMediaType eMediaType);
    public void onActiveRichConversationChanged(ActiveRichConversation arc);
    public void onCallStatisticsUpdated(int id, Conversation.ConversationStatistics cs);
    public void onVideoDevicesListUpdated(List<Video.VideoDeviceInfo> videoDevices);
}
