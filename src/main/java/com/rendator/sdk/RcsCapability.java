package com.rendator.sdk;

/**
 * The RCS services an account can offer; each has the number capability messages carry.
 */
public enum RcsCapability {
	ImageShare(1),
	VideoShare(2),
	Chat(3),
	FullStoreAndForwardGroupChat(4),
	FileTransfer(5),
	FileTransferThumbnail(6),
	FileTransferStoreAndForward(7),
	FileTransferViaHTTP(8),
	IPBasedStandaloneMessaging(9),
	VideoShareOutsideOfAVoiceCall(10),
	SocialPresenceInformation(11),
	IPVoiceCall(12),
	IPVideoCall(13),
	GeolocationPUSH(14),
	GeolocationPULL(15),
	GeolocationPULLUsingFileTransfer(16);

	private final int id;

	RcsCapability(int id) {
		this.id = id;
	}

	public int id() {
		return id;
	}
}
