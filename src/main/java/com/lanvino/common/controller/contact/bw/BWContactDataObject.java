/*
 * Holds one BroadWorks directory entry as four strings fixed at construction and orders entries by
 * last name, then first name, ignoring case, with null names sorting before any non-null name.
 */
package com.lanvino.common.controller.contact.bw;

/**
 * One entry of the BroadWorks enterprise directory. Entries sort by last name, then first name.
 */
public class BWContactDataObject implements Comparable<BWContactDataObject> {

	private String mFirstName;
	private String mLastName;
	private String mNumber;
	private String mUserID;

	public BWContactDataObject(String firstName, String lastName, String number, String userID) {
		mFirstName = firstName;
		mLastName = lastName;
		mNumber = number;
		mUserID = userID;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getNumber() {
		return mNumber;
	}

	public String getUserID() {
		return mUserID;
	}

	@Override
	public int compareTo(BWContactDataObject other) {
		// The first name only breaks ties; for example "smith, Ann" against "Smith, bob" has equal
		// last names once case is ignored, so "Ann" before "bob" decides the order.
		int result = compare(mLastName, other.mLastName);
		if (result == 0) {
			result = compare(mFirstName, other.mFirstName);
		}
		return result;
	}

	private static int compare(String a, String b) {
		// Null counts as smallest, so entries without a last name come first in a sorted list.
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareToIgnoreCase(b);
	}

	@Override
	public String toString() {
		return "BWContactDataObject [" + mFirstName + " " + mLastName + ", number=" + mNumber + ", userId=" + mUserID + "]";
	}
}
