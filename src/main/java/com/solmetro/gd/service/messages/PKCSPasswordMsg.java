package com.solmetro.gd.service.messages;

/**
 * Plain holder for a password dialog result: its title, its message and which button was tapped.
 * The fields are public and can be changed.
 */
public final class PKCSPasswordMsg {

	public PKCSPasswordMsg(String title, String message, PKCSPasswordMsgType msgType) {
		this.title   = title;
		this.message = message;
		this.type    = msgType;
	}
	
	@Override
	public final String toString() {
	      // Returns only the class name, so the title and message are not included in the string.
	      return "PKCSPasswordMsg";
	}

    public enum PKCSPasswordMsgType {
    	
    	/**
     	 * This is to indicate that the user tapped 'OK' at given PKCS12 data password dialog.
    	 */
    	PKCSPasswordMsgTypeOK,
    	
    	/**
     	 * This is to indicate that the user tapped 'Cancel' at given PKCS12 data password dialog.
    	 */
    	PKCSPasswordMsgTypeCancel,
    	
    	/**
     	 * This is to indicate that the user tapped 'Later' at given PKCS12 data password dialog.
    	 */
    	PKCSPasswordMsgTypeLater,
    	
    	/**
    	 * This is to indicate that the user tapped unknown button at given PKCS12 data password dialog.
    	 */
    	PKCSPasswordMsgTypeUnknown;

    	/**
    	 * Codes are fixed per constant rather than taken from ordinal(), so reordering constants
    	 * keeps them: OK 0, Cancel 1, Later 2, Unknown 3.
    	 */
    	public final int getCode () {
    		int code;

    		switch (this) {
    		case PKCSPasswordMsgTypeOK:
    			code = 0;
    			break;
    		case PKCSPasswordMsgTypeCancel:
    			code = 1;
    			break;
    		case PKCSPasswordMsgTypeLater:
    			code = 2;
    			break;
    		default :
    			code = 3;
    		}

    		return code;
    	}
    } 
    
    public String				   title;
     
    public String 				     message;
    
    public PKCSPasswordMsgType       type;
}
