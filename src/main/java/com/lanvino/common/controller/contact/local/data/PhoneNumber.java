package com.lanvino.common.controller.contact.local.data;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.lanvino.common.util.LocalString;
import com.solmetro.gd.R;

/**
 * One number of a contact: its main type (phone, SIP address, IM, discovery), its subtype
 * (Phone.TYPE_*, 0 for a custom label, -999 for a softphone number), its label and the id of the
 * data row it was read from.
 */
public class PhoneNumber {

	/** Subtype of the softphone numbers kept in ContactsDB. */
	public static final int SUBTYPE_SOFTPHONE = -999;

	public enum EPhoneNumberType {
		ePhoneNumber(Phone.CONTENT_ITEM_TYPE),
		// SIP rows are written with the enum name as MIMETYPE (see ContactFullInfo)
		eSipAddress(null),
		eImCustom(Im.CONTENT_ITEM_TYPE),
		eDiscovery(null);

		private final String mMimeType;

		EPhoneNumberType(String mimeType) {
			mMimeType = mimeType;
		}

		public String getMimeType() {
			return mMimeType != null ? mMimeType : name();
		}

		/** The MIMETYPE as a quoted SQL literal, for "mimetype = " clauses. */
		public String getPhoneNumberType() {
			return "'" + getMimeType() + "'";
		}
	}

	private EPhoneNumberType mMainType = EPhoneNumberType.ePhoneNumber;
	private int mSubType;
	private String mNumber;
	private boolean mIsExtension;
	private String mSubtypeLabel;
	private Long mDataId;

	public PhoneNumber() {
	}

	public PhoneNumber(EPhoneNumberType mainType, int subType, String number, boolean isExtension, String label, Long dataId) {
		mMainType = mainType;
		mSubType = subType;
		mNumber = number;
		mIsExtension = isExtension;
		mSubtypeLabel = label;
		mDataId = dataId;
	}

	/** True when the number has something other than blanks in it. */
	public static boolean isNonEmptyNumber(String number) {
		return number != null && number.trim().length() > 0;
	}

	/**
	 * Selection of the data rows the contact list is built from (phones, e-mails and SIP
	 * addresses), with no name filter.
	 */
	public static String get_WHERE_WITH_NO_FILTER() {
		return "(" + Data.MIMETYPE + " IN ('" + Phone.CONTENT_ITEM_TYPE + "','" + Email.CONTENT_ITEM_TYPE + "','"
				+ SipAddress.CONTENT_ITEM_TYPE + "','" + EPhoneNumberType.eSipAddress.getMimeType() + "'))";
	}

	/**
	 * Selection of the data rows holding the given number; the number itself is passed as the
	 * one selection argument. An address with '@' is looked for among the SIP address rows.
	 */
	public static String get_FIND_BY_PHONE(String phone) {
		if (phone != null && phone.contains("@")) {
			return "(" + Data.MIMETYPE + " IN (" + EPhoneNumberType.eSipAddress.getPhoneNumberType() + ",'"
					+ SipAddress.CONTENT_ITEM_TYPE + "')) AND (" + Data.DATA1 + " = ?)";
		}
		return "(" + Data.MIMETYPE + " = " + EPhoneNumberType.ePhoneNumber.getPhoneNumberType() + ") AND ("
				+ Phone.NUMBER + " = ?)";
	}

	public EPhoneNumberType getMainType() {
		return mMainType;
	}

	public void setMainType(EPhoneNumberType mainType) {
		mMainType = mainType;
	}

	public int getSubType() {
		return mSubType;
	}

	public void setSubType(int subType) {
		mSubType = subType;
	}

	public String getNumber() {
		return mNumber;
	}

	/** The number, without its "@domain" part unless showDomain is set. */
	public String getNumber(boolean showDomain) {
		if (showDomain || mNumber == null || mNumber.indexOf('@') < 0) {
			return mNumber;
		}
		return mNumber.substring(0, mNumber.indexOf('@'));
	}

	public void setNumber(String number) {
		mNumber = number;
	}

	/** True for the contact's extension (rather than a full number). */
	public boolean isExtension() {
		return mIsExtension;
	}

	/** True for a mobile phone number. */
	public boolean isMobile() {
		return mMainType == EPhoneNumberType.ePhoneNumber && mSubType == Phone.TYPE_MOBILE;
	}

	public String getSubtypeLabel() {
		return mSubtypeLabel;
	}

	public void setSubtypeLabel(String label) {
		mSubtypeLabel = label;
	}

	public Long getDataId() {
		return mDataId;
	}

	public void setDataId(Long dataId) {
		mDataId = dataId;
	}

	/** The text shown for the number's type, e.g. "Mobile", or the custom label. */
	public String getSubTypeString() {
		if (mMainType == EPhoneNumberType.eSipAddress) {
			return "SIP";
		}
		if (mMainType != EPhoneNumberType.ePhoneNumber) {
			return mSubtypeLabel != null ? mSubtypeLabel : "";
		}
		switch (mSubType) {
		case SUBTYPE_SOFTPHONE:
			return LocalString.getStr(R.string.tPhoneTypeSoftphone);
		case Phone.TYPE_CUSTOM:
			return !TextUtils.isEmpty(mSubtypeLabel) ? mSubtypeLabel : LocalString.getStr(R.string.tPhoneTypeCustom);
		case Phone.TYPE_HOME:
			return LocalString.getStr(R.string.tPhoneTypeHome);
		case Phone.TYPE_MOBILE:
			return LocalString.getStr(R.string.tPhoneTypeMobile);
		case Phone.TYPE_WORK:
			return LocalString.getStr(R.string.tPhoneTypeWork);
		case Phone.TYPE_FAX_WORK:
			return LocalString.getStr(R.string.tWorkFax);
		case Phone.TYPE_FAX_HOME:
			return LocalString.getStr(R.string.tHomeFax);
		case Phone.TYPE_PAGER:
			return LocalString.getStr(R.string.tPager);
		case Phone.TYPE_MAIN:
			return LocalString.getStr(R.string.tPhoneTypeMain);
		default:
			return !TextUtils.isEmpty(mSubtypeLabel) ? mSubtypeLabel : LocalString.getStr(R.string.tPhoneTypeOther);
		}
	}

	@Override
	public String toString() {
		return "PhoneNumber [type=" + mMainType + ", subType=" + mSubType + ", number=" + mNumber + ", dataId=" + mDataId + "]";
	}
}
