/*
 * Declares what a local contacts controller offers: lookups of contacts by id, number or name,
 * filtered, grouped and favourite lists, phone-number searches, RCS capability checks, photo
 * loading and deletion. It states only signatures, so caching and computation are left to the
 * implementing class. Controller state such as the filter text, the cursor-loaded flag, the
 * all-sent-to-UI flag and the groups for display comes as getter/setter pairs, so callers read and
 * update that state through this interface.
 */
package com.lanvino.common.controller.contact.local;

import android.database.Cursor;

import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactDataBase;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;

import java.util.ArrayList;
import java.util.Collection;

public interface IContactsCtrlEvents {
	void requestAllPhonesRcsCapabilities();

	int getNumberOfContacts();
	String getContactNameById(int id);
	int getContactID(String phonenumber);

	ContactData getContactById(int id);
	ContactData getCachedContactById(int id);
	ContactData getContactByNumber(String phonenumber);
	ContactData getContactByNumberAndName(String phonenumber, String displayName);
	ContactData getContactFullName(ContactDataBase data);
		
	ContactDataBase getBaseContactById(int id);
	ContactDataBase getBaseContactDataForNumber(String number);
	Collection<? extends ContactData> getContacts();
	Collection<? extends ContactData> getContactsToDisplay();
	ArrayList<String> getContactGroups();
	Collection<? extends ContactData> getFavourites();
	
	boolean isUpdateInProgress();
	boolean isBuggyOs();

	void setFilterText(String text);
	String getFilterText();
	boolean isCursorLoaded();
	void setCursorLoaded(boolean cursorLoaded);
	boolean areAllContactsSentToUI();
	void setAllContactsSentToUI(boolean allContactsSentToUI);
	void updateContactsInBackground();
	ArrayList<ContactDataPhoneNumberPair> searchPhoneNumbers(String number, int maximum);
	ArrayList<String> getGroupsForDisplay();
	void setGroupsForDisplay(ArrayList<String> groupsForDisplay);
	ArrayList<ContactDataPhoneNumberPair> getFormattedPhoneNumbersForContact(int id);
	PhoneNumber getDefaultPhoneNumberForContact(ContactFullInfo contact);
	ArrayList<ContactDataPhoneNumberPair> getPhoneNumbersForContact(int id);
	/**
	 * The two overloads differ in how the number reaches them: one takes it with its domain
	 * attached, the other takes the number and the domain apart. Both also take the ERcsCapability
	 * flag to test.
	 */
	boolean checkRcsCapability(String phoneNumberWithDomain, ERcsCapability capsFlag);
	boolean checkRcsCapability(String phoneNumberWithoutDomain, String domain, ERcsCapability capsFlag);
	boolean isContactRcsCapable(int id);
	boolean isContactRcsCapable(int id, String phoneNumberWithDomain);
	String getFormattedPhoneNumberForDataId(long dataId);
	String getRingTone(String usernameDomain);
	ArrayList<ContactIDPhoneNumberPair> getListOfIdsByPhoneNumber(String searchedNumber);
	int getNumberOfContactsByPhoneNumber(String searchedNumber);

	public String getPhoneTypeForNumber(String phonenumber, int mimetype);

	void requestContactsUpdate(Cursor cursor);
	/**
	 * The one-argument loadPhotos overload leaves out the reloadAll flag, and its effect is
	 * decided by the implementation.
	 */
	void loadPhotos(int i, boolean reloadAll);
	void loadPhotos(int i);
	void updateFavourites(int contactId, boolean newFavourite);
	public void resortList();
	public String getExtensionAndDomainForUser(int id);
	int[] searchContacts(String filter);
	int deleteContactById(int id);

}
