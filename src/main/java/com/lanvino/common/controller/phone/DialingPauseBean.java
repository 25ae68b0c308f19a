package com.lanvino.common.controller.phone;

/**
 * One pause of a dial string: the seconds to wait, then the DTMF digits to send.
 */
public class DialingPauseBean {

	private int mTime;
	private String mDtmfDigits;

	public int getTime() {
		return mTime;
	}

	public void setTime(int time) {
		mTime = time;
	}

	public String getDtmfDigits() {
		return mDtmfDigits;
	}

	public void setDtmfDigits(String dtmfDigits) {
		mDtmfDigits = dtmfDigits;
	}
}
