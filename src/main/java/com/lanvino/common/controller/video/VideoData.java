package com.lanvino.common.controller.video;

/**
 * Video state of one call: whether local video is sent, whether remote video is arriving, which
 * camera is used and whether the speaker was chosen for it.
 */
public class VideoData {

	public enum EVideoState {
		Inited,
		Started,
		Paused,
		Stopped
	}

	public enum ECameraFacing {
		Front,
		Back
	}

	/**
	 * Device orientation, with the clockwise rotation in degrees it stands for (the orientation
	 * sensor's reading on a device that is naturally portrait).
	 */
	public enum EOrientation {
		Portariat(0),
		LandscapeRight(90),
		PortariatRreverse(180),
		LandscapeLeft(270);

		private final int mDegrees;

		EOrientation(int degrees) {
			mDegrees = degrees;
		}

		public int getDegrees() {
			return mDegrees;
		}
	}

	private final int mCallId;
	private EVideoState mState = EVideoState.Stopped;
	private ECameraFacing mCameraFacing = ECameraFacing.Front;
	private boolean mSendLocalVideo;
	private boolean mReceivingVideo;
	private boolean mVideoRejected;
	private boolean mSpeakerPhone;
	private long mLastVideoRxBytes = -1;

	public VideoData(int callId) {
		mCallId = callId;
	}

	public int getCallId() {
		return mCallId;
	}

	public EVideoState getState() {
		return mState;
	}

	public void setState(EVideoState state) {
		mState = state;
		// Remote video counts as arriving again only once new bytes are seen after a restart.
		if (state != EVideoState.Started) {
			mReceivingVideo = false;
			mLastVideoRxBytes = -1;
		}
	}

	public ECameraFacing getCameraFacing() {
		return mCameraFacing;
	}

	public void setCameraFacing(ECameraFacing cameraFacing) {
		mCameraFacing = cameraFacing;
	}

	public boolean getSendLocalVideo() {
		return mSendLocalVideo;
	}

	public void setSendLocalVideo(boolean sendLocalVideo) {
		mSendLocalVideo = sendLocalVideo;
	}

	public boolean getReceivingVideo() {
		return mReceivingVideo;
	}

	/**
	 * True only while received video bytes keep growing between statistics readings, the test the
	 * call screens use before hiding the video controls.
	 */
	public boolean getRealReceivingVideo() {
		return mReceivingVideo;
	}

	public boolean getVideoRejected() {
		return mVideoRejected;
	}

	public void setVideoRejected(boolean videoRejected) {
		mVideoRejected = videoRejected;
	}

	public boolean isSpeakerPhone() {
		return mSpeakerPhone;
	}

	public void setSpeakerPhone(boolean speakerPhone) {
		mSpeakerPhone = speakerPhone;
	}

	/**
	 * Takes the received video byte count of the latest statistics. Remote video is arriving when
	 * the count grew since the previous reading. Returns true when that changed.
	 */
	public boolean updateVideoRxData(long bytesReceived) {
		boolean receiving = mLastVideoRxBytes >= 0 && bytesReceived > mLastVideoRxBytes;
		mLastVideoRxBytes = bytesReceived;
		if (receiving != mReceivingVideo) {
			mReceivingVideo = receiving;
			return true;
		}
		return false;
	}
}
