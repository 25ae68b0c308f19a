/*
 * Holds the values of one licence request, filled through setters and read by
 * LicenseParser.serializeRequest. Most strings start as "" and the account list starts empty, so a
 * field that is never set still serializes as an empty element. Maximum subscribers and machine
 * information start as null, and the document then leaves them out.
 */
package com.lanvino.common.controller.license.xml.element;

import java.util.ArrayList;
import java.util.List;

/**
 * The licence request document LicenseParser serializes for the licence server.
 */
public class LicenseRequest {

	/** One configured account, as the server counts subscribers. */
	public static class AccountInfo {
		/**
		 * The three values fill the type, status and uri attributes of one Account element. A null
		 * value becomes an empty attribute.
		 */
		public final String type;
		public final String status;
		public final String uri;

		public AccountInfo(String type, String status, String uri) {
			this.type = type;
			this.status = status;
			this.uri = uri;
		}
	}

	/**
	 * Written as the version attribute of the root element. It is 0 until set.
	 */
	private int mVersion;
	private int mCertificateId;
	private String mInstanceKey = "";
	private String mLanguage = "";
	private String mLicenseMode = "";
	private String mMachineHash = "";
	private MachineInformation mMachineInformation;
	private String mMachineName = "";
	private String mUserPortionAor = "";
	private String mKeySourceUrl = "";
	/**
	 * setAccounts stores the list it is given. A null list still yields an empty Accounts element.
	 */
	private List<AccountInfo> mAccounts = new ArrayList<AccountInfo>();
	/**
	 * Null means the MaximumSubscribers element is omitted. Any other value, even "", is written.
	 */
	private String mMaximumSubscribers;
	private String mBrand = "";
	private String mClientVersion = "";
	/**
	 * Written with Long.toString. It is 0 until set.
	 */
	private long mClientTime;
	private String mKey = "";

	public void setVersion(int version) { mVersion = version; }
	public int getVersion() { return mVersion; }
	public void setCertificateId(int id) { mCertificateId = id; }
	public int getCertificateId() { return mCertificateId; }
	public void setInstanceKey(String value) { mInstanceKey = value; }
	public String getInstanceKey() { return mInstanceKey; }
	public void setLanguage(String value) { mLanguage = value; }
	public String getLanguage() { return mLanguage; }
	public void setLicenseMode(String value) { mLicenseMode = value; }
	public String getLicenseMode() { return mLicenseMode; }
	public void setMachineHash(String value) { mMachineHash = value; }
	public String getMachineHash() { return mMachineHash; }
	public void setMachineInformation(MachineInformation value) { mMachineInformation = value; }
	public MachineInformation getMachineInformation() { return mMachineInformation; }
	public void setMachineName(String value) { mMachineName = value; }
	public String getMachineName() { return mMachineName; }
	public void setUserPortionAor(String value) { mUserPortionAor = value; }
	public String getUserPortionAor() { return mUserPortionAor; }
	public void setKeySourceUrl(String value) { mKeySourceUrl = value; }
	public String getKeySourceUrl() { return mKeySourceUrl; }
	public void setAccounts(List<AccountInfo> accounts) { mAccounts = accounts; }
	public List<AccountInfo> getAccounts() { return mAccounts; }
	public void setMaximumSubscribers(String value) { mMaximumSubscribers = value; }
	public String getMaximumSubscribers() { return mMaximumSubscribers; }
	public void setBrand(String value) { mBrand = value; }
	public String getBrand() { return mBrand; }
	public void setClientVersion(String value) { mClientVersion = value; }
	public String getClientVersion() { return mClientVersion; }
	public void setClientTime(long value) { mClientTime = value; }
	public long getClientTime() { return mClientTime; }
	public void setKey(String value) { mKey = value; }
	public String getKey() { return mKey; }
}
