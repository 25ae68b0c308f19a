package com.lanvino.common.controller.rcomm.capability;

/**
 * Each constant pairs the numeric id that capability events carry with a readable description;
 * valueByID maps ids 1 to 16 back to constants.
 */
public enum ERcsCapability {
	ImageShare(1,"Image Share"),
	VideoShare(2,"Video Share"),
	Chat(3,"Chat"),
	FullStoreAndForwardGroupChat(4,"Full Store and Forward Group Chat"),
	FileTransfer(5, "File Transfer"),
	FileTransferThumbnail(6,"File Transfer Thumbnail"), 
	FileTransferStoreAndForward(7,"File Transfer Store and Forward"),
	FileTransferViaHTTP(8,"File Transfer via HTTP"),
	IPBasedStandaloneMessaging(9,"IP Based Standalone messaging"),
	VideoShareOutsideOfAVoiceCall(10,"Video Share outside of a voice call"),
	SocialPresenceInformation(11,"Social presence information"),
	IPVoiceCall(12, "IP Voice Call"),
	IPVideoCall(13, "IP Video Call"),
	GeolocationPUSH(14, "Geolocation PUSH"),
	GeolocationPULL(15, "Geolocation PULL"),
	GeolocationPULLUsingFileTransfer(16, "Geolocation PULL using File Transfer");
	
	private String mDescription;
	private int mId;
	
	ERcsCapability (int id, String description) {
		mDescription = description;
		mId = id;
	}
		
	public final int id() {
        return mId;
    }
	
	/**
	 * Returns an instance of {@link ERcsCapability} for a given string. 
	 * @param theStr value to find within the enum.
	 * @return an instance of {@link ERcsCapability} for matching value.
	 * @throws IllegalArgumentException if param is null or there is no match for param in enum.
	 */
	public static ERcsCapability valueOfIgnoreCase(String theStr) {
		if(theStr == null) {
			throw new IllegalArgumentException();
		}
		// Matching is against the constant name, not the description: "chat" finds Chat, but
		// "Image Share" matches nothing and throws.
		for(ERcsCapability c : values()) {
			if(c.name().equalsIgnoreCase(theStr)) {
				return c;
			}
		}
		throw new IllegalArgumentException();
	}
	
	/**
	 * A null id fails when unboxed in the comparison. An id outside 1 to 16 throws
	 * IllegalArgumentException.
	 */
	public static ERcsCapability valueByID(Integer id) {
		for(ERcsCapability c : values()){
			if(c.id() == id){
				return  c;
			}
		}
		throw new IllegalArgumentException();
	}

}
