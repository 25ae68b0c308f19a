/*
 * Lists the calls that contact screens make on their UI controller. It covers shared screen state
 * (edit type, current contact, back-to-call flag and display groups) and contact lookup by id or
 * number. It also covers saving, favourites, deletion, presence, list loading and search, RCS
 * capability checks, photo loading and phone-number formatting. ContactsUICtrl implements it and
 * returns itself as its events object.
 */
package com.lanvino.voip.uicontroller.contact.local;

import android.database.Cursor;

import com.lanvino.common.controller.contact.local.ContactDataPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public interface IContactsUICtrlEvents extends IUICtrlEvents
{

	/**
	 * eDefault is the only state; it fills SpecUICtrl's state type parameter.
	 */
	enum EContactsUIState implements IUIStateEnum {eDefault}
	public abstract ContactEditScreen.ContactEditScreenType getContactType();

	public abstract void setContactType(ContactEditScreen.ContactEditScreenType aContactType);

	/**
	 * In ContactsUICtrl this never returns null, because an empty contact is created when none is
	 * set.
	 */
	public abstract ContactFullInfo getContactForScreens();

	public abstract void setContactForScreens(ContactFullInfo aContactForDetailScreen);

	public abstract ContactData getContactByNumber(String aContactNumber);

	/**
	 * In ContactsUICtrl this is true when the number maps to a contact id of 0 or more.
	 */
	public abstract boolean isNumberExistingInContacts(String aPhoneNumber);

	public abstract int getContactIdByNumber(String aContactNumber);

	/**
	 * Returns null when no contact has the given id.
	 */
	public abstract ContactFullInfo getFullContactData(int aContactId);

	// DETAIL SCREEN area
	// /////////////////////////////////////////////////////////////////////
	public abstract String getDisplayName(int aContactId);

	public ContactData getContactData(int aId);

	public ContactData getCachedContactData(int aId);

	/**
	 * aOldInfo may be null when adding a new contact. The result tells whether the save succeeded.
	 */
	public abstract boolean saveContactChanges(ContactFullInfo aOldInfo, ContactFullInfo aNewInfo);

	public abstract void saveFavorite(ContactFullInfo aContact);

	/**
	 * Maps contact id to favourite flag; each entry is saved separately.
	 */
	public abstract void saveFavorites(HashMap<Integer, Boolean> aFavourites);

	/**
	 * In ContactsUICtrl this is true only when at least one contact was removed.
	 */
	public abstract boolean deleteContact(int aContactIdToDelete);

	/**
	 * Returns null unless the contact has an extension whose buddy is a SIP buddy.
	 */
	public Presence getPresence(int aContactId);

	public boolean isCursorLoaded();

	public void setCursorLoaded(boolean aCursorLoaded);

	public void updateContactsInBackground();

	public Collection<? extends ContactData> getContacts();

	public Collection<? extends ContactData> getContactsToDisplay();

	public Collection<? extends ContactData> getFavorites();

	/**
	 * The cursor is handed on to the contacts controller's update.
	 */
	public void requestContactsUpdate(Cursor aCursor);

	public boolean areAllContactSentToUi();

	/**
	 * Stored as the contacts controller's filter text.
	 */
	public void setSearchString(String aSearchString);

	public void setAllContactSentToUi(boolean isAllContactSentToUi);

	public String getSearchString();

	public boolean isContactRcsCapable(int aContactId);

	public boolean isContactRcsCapable(int aContactId, String aMimeType);

	public boolean checkRcsCapability(String aUri, ERcsCapability aRcsCapability);

	public boolean checkRcsCapability(String aUri, String aExtension, ERcsCapability aRcsCapability);

	public void resortList();

	public void loadPhotos(int aContactId);

	public void loadPhotos(int aContactId, boolean aShouldLoadInReverseOrder);

	public ArrayList<ContactDataPhoneNumberPair> getPhoneNumbersForContact(int aCId);

    public ArrayList<ContactDataPhoneNumberPair> getFormattedPhoneNumbersForContact(int aCId);

    // Returns the formatted phone number for the specified data id
    public String getFormattedPhoneNumberForDataId(long aDataId);

	/**
	 * aMaxResults limits how many pairs are returned.
	 */
	public ArrayList<ContactDataPhoneNumberPair> searchPhoneNumbers(String aFilterText, int aMaxResults);

	public int[] searchContacts(String aFilterText);

	public boolean isUpdateInProgress();

	public boolean isGoToCallScreenOnBack();

	public void setGoToCallScreenOnBack(boolean aSetGoToCallScreenOnBack);

	public PhoneNumber getDefaultPhoneNumberForContact(ContactFullInfo aContact);

	public void setGroupsForDisplay(ArrayList<String> aGroups);

	public ArrayList<String> getGroupsForDisplay();
}
