package com.lanvino.common.controller.license.xml.element;

/**
 * The error a licence server answers with (HTTP 400): a numeric code and its text.
 */
public class LicenseError {
	private final int mErrorCode;
	private final String mText;

	public LicenseError(int errorCode, String text) {
		mErrorCode = errorCode;
		mText = text;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getText() {
		return mText;
	}
}
