package com.lanvino.common.util.genband;

/**
 * Status code and body of one WAM (web access manager) HTTP answer.
 */
public class WamResponseDO {
	private final int mStatusCode;
	private final String mBody;

	public WamResponseDO(int aStatusCode, String aBody) {
		mStatusCode = aStatusCode;
		mBody = aBody;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getBody() {
		return mBody;
	}

	public boolean isSuccess() {
		return mStatusCode >= 200 && mStatusCode < 300;
	}
}
