/*
 * Holds one canned IM text, which defaults to an empty string.
 */
package com.lanvino.voip.ui.im.canned;

public class CannedIM {
	private String mMessage="";

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		mMessage=message;
	}

}
