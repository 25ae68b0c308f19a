package com.lanvino.common.controller.license;

import com.lanvino.common.controller.license.xml.element.ClientLicense;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;

/**
 * The licences checked against the licence server, each with its current state and the check
 * schedule the server last sent. LicenseController stores and restores these values in settings.
 * All times are in seconds.
 */
public enum ELicenseType {
	eBaseLicense,
	eG729License;

	private ELicenseState mCurrentLicenseState = ELicenseState.eNotLicensed;
	private long mTimeOfLastLicCheck;
	private long mInitialCheckDelay;
	private long mMinimumCheckInterval;
	private long mCheckIntervalRangePercent;
	private long mExpireTime;
	private String mEnteredKey = "";

	public ELicenseState getCurrentLicenseState() {
		return mCurrentLicenseState;
	}

	public void setCurrentLicenseState(ELicenseState state) {
		mCurrentLicenseState = state == null ? ELicenseState.eNotLicensed : state;
	}

	public boolean isLicensed() {
		return mCurrentLicenseState.isLicensed();
	}

	/**
	 * A confirmed check licenses the type. A failed check keeps an existing licence only until its
	 * expiry time; without one the type is not licensed.
	 */
	public void updateCurrentLicenseState(boolean checkSucceeded) {
		if (checkSucceeded) {
			mCurrentLicenseState = ELicenseState.eLicensed;
		} else if (mCurrentLicenseState.isLicensed() && System.currentTimeMillis() / 1000L < mExpireTime) {
			mCurrentLicenseState = ELicenseState.eLicensedLastCheckFailed;
		} else {
			mCurrentLicenseState = ELicenseState.eNotLicensed;
		}
	}

	/**
	 * Takes the expiry and the check schedule from a licence the server granted.
	 */
	public void extractDataFromClientLicense(ClientLicense clientLicense) {
		mExpireTime = clientLicense.getExpireTime();
		mInitialCheckDelay = clientLicense.getInitialCheckDelaySeconds();
		mMinimumCheckInterval = clientLicense.getMinimumCheckIntervalSeconds();
		mCheckIntervalRangePercent = clientLicense.getCheckIntervalRangePercent();
	}

	/**
	 * The product brand the licence server knows the keys under.
	 */
	public String getBrand(ISettingsCtrlActions settings) {
		return settings.getStr(ESetting.BaseLicenseBrand);
	}

	public long getTimeOfLastLicCheck() {
		return mTimeOfLastLicCheck;
	}

	public void setTimeOfLastLicCheck(long time) {
		mTimeOfLastLicCheck = time;
	}

	public long getInitialCheckDelay() {
		return mInitialCheckDelay;
	}

	public void setInitialCheckDelay(long seconds) {
		mInitialCheckDelay = seconds;
	}

	public long getMinimumCheckIntervalInSec() {
		return mMinimumCheckInterval;
	}

	public void setMinimumCheckInterval(long seconds) {
		mMinimumCheckInterval = seconds;
	}

	public long getCheckIntervalRangePercent() {
		return mCheckIntervalRangePercent;
	}

	public void setCheckIntervalRangePercent(long percent) {
		mCheckIntervalRangePercent = percent;
	}

	public long getExpireTime() {
		return mExpireTime;
	}

	public void setExpireTime(long time) {
		mExpireTime = time;
	}

	public String getEnteredKey() {
		return mEnteredKey;
	}

	public void setEnteredKey(String key) {
		mEnteredKey = key == null ? "" : key;
	}
}
