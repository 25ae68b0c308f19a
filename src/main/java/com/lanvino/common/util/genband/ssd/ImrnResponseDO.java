package com.lanvino.common.util.genband.ssd;

/**
 * Answer to a single stage dialing request: the IMRN (routing number) to dial natively, or the
 * HTTP status and an error description when the server gave none.
 */
public class ImrnResponseDO {
	private String mImrn;
	private int mHttpStatusCode;
	private String mErrorDescription;

	public String getImrn() {
		return mImrn;
	}

	public void setImrn(String aImrn) {
		mImrn = aImrn;
	}

	public int getHttpStatusCode() {
		return mHttpStatusCode;
	}

	public void setHttpStatusCode(int aHttpStatusCode) {
		mHttpStatusCode = aHttpStatusCode;
	}

	public String getErrorDescription() {
		return mErrorDescription;
	}

	public void setErrorDescription(String aErrorDescription) {
		mErrorDescription = aErrorDescription;
	}
}
