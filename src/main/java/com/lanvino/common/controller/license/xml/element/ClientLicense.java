package com.lanvino.common.controller.license.xml.element;

/**
 * A licence the server granted: its key, expiry and check schedule (seconds), and the server's
 * signature over those values.
 */
public class ClientLicense {
	private String mKey = "";
	private long mExpireTime;
	private long mInitialCheckDelaySeconds;
	private long mMinimumCheckIntervalSeconds;
	private long mCheckIntervalRangePercent;
	private String mSignature;

	public String getKey() { return mKey; }
	public void setKey(String key) { mKey = key; }
	public long getExpireTime() { return mExpireTime; }
	public void setExpireTime(long value) { mExpireTime = value; }
	public long getInitialCheckDelaySeconds() { return mInitialCheckDelaySeconds; }
	public void setInitialCheckDelaySeconds(long value) { mInitialCheckDelaySeconds = value; }
	public long getMinimumCheckIntervalSeconds() { return mMinimumCheckIntervalSeconds; }
	public void setMinimumCheckIntervalSeconds(long value) { mMinimumCheckIntervalSeconds = value; }
	public long getCheckIntervalRangePercent() { return mCheckIntervalRangePercent; }
	public void setCheckIntervalRangePercent(long value) { mCheckIntervalRangePercent = value; }
	public String getSignature() { return mSignature; }
	public void setSignature(String signature) { mSignature = signature; }

	/**
	 * The text the signature covers: the signed values joined by '|'.
	 */
	public String getSignedData() {
		return mKey + "|" + mExpireTime + "|" + mInitialCheckDelaySeconds + "|" + mMinimumCheckIntervalSeconds + "|" + mCheckIntervalRangePercent;
	}
}
