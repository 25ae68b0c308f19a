/*
 * Holds the parts of one emergency address plus its hash. The setters trim and turn null into "",
 * so the display code can test for empty text without null checks. getFormattedE911Address builds
 * the one-line form shown to the user.
 */
package com.lanvino.common.controller.e911;

import android.text.TextUtils;

/**
 * One emergency (E911) address as the portal returns it, with the portal's hash of it. Every field
 * starts as "" and is never null.
 */
public class E911AddressItem {

	private String mStreetNumber = "";
	private String mStreetName = "";
	private String mSuiteApartment = "";
	private String mCity = "";
	private String mProvince = "";
	private String mPostalCode = "";
	private String mHash = "";

	public E911AddressItem() {
	}

	/**
	 * Copies all seven fields. The source's fields are already non-null, so the copy keeps that
	 * rule.
	 */
	public E911AddressItem(E911AddressItem other) {
		mStreetNumber = other.mStreetNumber;
		mStreetName = other.mStreetName;
		mSuiteApartment = other.mSuiteApartment;
		mCity = other.mCity;
		mProvince = other.mProvince;
		mPostalCode = other.mPostalCode;
		mHash = other.mHash;
	}

	public void setStreetNumber(String streetNumber) { mStreetNumber = nonNull(streetNumber); }
	public void setStreetName(String streetName) { mStreetName = nonNull(streetName); }
	public void setSuiteApartment(String suiteApartment) { mSuiteApartment = nonNull(suiteApartment); }
	public void setCity(String city) { mCity = nonNull(city); }
	public void setProvince(String province) { mProvince = nonNull(province); }
	public void setPostalCode(String postalCode) { mPostalCode = nonNull(postalCode); }
	public void setHash(String hash) { mHash = nonNull(hash); }

	public String getHash() {
		return mHash;
	}

	/**
	 * "suite-number street, city, province postal code", leaving out empty parts; "" when no part
	 * of the address is known.
	 */
	public String getFormattedE911Address() {
		StringBuilder street = new StringBuilder();
		// The suite is put in front of the street number with a dash only when both are present.
		// For example, suite "12", number "300" and name "Main St" give "12-300 Main St", while
		// suite "12" alone gives "12".
		if (!TextUtils.isEmpty(mSuiteApartment)) {
			street.append(mSuiteApartment);
			if (!TextUtils.isEmpty(mStreetNumber))
				street.append('-');
		}
		street.append(mStreetNumber);
		if (!TextUtils.isEmpty(mStreetName)) {
			if (street.length() > 0)
				street.append(' ');
			street.append(mStreetName);
		}

		// The trim drops the joining blank when either side is empty. For example, province "" and
		// postal code "K1A 0B1" give "K1A 0B1", not " K1A 0B1".
		String region = (mProvince + " " + mPostalCode).trim();

		StringBuilder sb = new StringBuilder();
		// Empty parts are skipped, so a city alone gives "Ottawa" with no stray ", ".
		for (String part : new String[] { street.toString().trim(), mCity.trim(), region }) {
			if (part.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(part);
		}
		return sb.toString();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s.trim();
	}
}
