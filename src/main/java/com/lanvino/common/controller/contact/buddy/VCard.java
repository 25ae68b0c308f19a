package com.lanvino.common.controller.contact.buddy;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The vCard of an XMPP buddy (fetched from the server), or the few card fields the app knows of
 * a Genband friend: names, organisation, e-mail, avatar and the telephone numbers by type.
 */
public class VCard {

	/** Telephone types of a vCard TEL entry. */
	public enum EPhoneType {
		Home,
		Work,
		Voice,
		Fax,
		Pager,
		Cell,
		Video,
		Bbs,
		Modem,
		ISDN,
		Pcs,
		Preferred
	}

	/** One telephone number of the card with its type. */
	public static class PhoneNumberType {
		public EPhoneType phoneType;
		public String number;

		public PhoneNumberType(EPhoneType phoneType, String number) {
			this.phoneType = phoneType;
			this.number = number;
		}

		@Override
		public String toString() {
			return phoneType + ": " + number;
		}
	}

	private String mAccount;
	private String mJid;
	private String mFormattedName;
	private String mFamilyName;
	private String mGivenName;
	private String mOrganization;
	private String mEmail;
	private Bitmap mAvatar;
	private final ArrayList<PhoneNumberType> mPhoneList = new ArrayList<PhoneNumberType>();

	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	public String getJid() {
		return mJid;
	}

	public void setJid(String jid) {
		mJid = jid;
	}

	public String getFormattedName() {
		return mFormattedName;
	}

	public void setFormattedName(String formattedName) {
		mFormattedName = formattedName;
	}

	public String getFamilyName() {
		return mFamilyName;
	}

	public void setFamilyName(String familyName) {
		mFamilyName = familyName;
	}

	public String getGivenName() {
		return mGivenName;
	}

	public void setGivenName(String givenName) {
		mGivenName = givenName;
	}

	public String getOrganization() {
		return mOrganization;
	}

	public void setOrganization(String organization) {
		mOrganization = organization;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public Bitmap getAvatar() {
		return mAvatar;
	}

	public void setAvatar(Bitmap avatar) {
		mAvatar = avatar;
	}

	/** Adds a number; the same number with the same type is kept once. */
	public void insertPhoneNumber(EPhoneType type, String number) {
		for (PhoneNumberType pn : mPhoneList) {
			if (pn.phoneType == type && pn.number.equals(number)) {
				return;
			}
		}
		mPhoneList.add(new PhoneNumberType(type, number));
	}

	/** The live list of numbers, in the order they were inserted. */
	public ArrayList<PhoneNumberType> getPhoneList() {
		return mPhoneList;
	}

	@Override
	public String toString() {
		return "VCard [jid=" + mJid + ", account=" + mAccount + ", name=" + mFormattedName + ", phones=" + mPhoneList + "]";
	}
}
