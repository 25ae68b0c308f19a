/*
 * Defines the calls the UI may make on this contact controller. These cover contact lookups by
 * nickname, address or number; friends and directory list queries with their filters; address book
 * edits that can fail with GenbandException; and checks for an ongoing search, first loading and
 * pending error text.
 */
package com.lanvino.voip.uicontroller.contact.genband;

import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.common.util.genband.GenbandException;

import java.util.List;

public interface IGenbandContactUICtrlEvents extends IUICtrlEvents {
	
	/**
	 * The UI states this controller can be in; the implementing constructor starts in eDefault.
	 */
	public enum EGenbandContactUIState implements IUIStateEnum {
		eDefault,
		eMainScreen,
		eDetailedScreen;
	}

	GenbandContactDataObject getContactByNickname(String nickName,String domain);

	List<GenbandContactDataObject> getContactByAddress(String address, String domain);

	List<GenbandContactDataObject> getContactByNumber(String number, String domain);
	
	List<GenbandContactDataObject> getFriendsList();
	List<GenbandContactDataObject> getFriendsOnlineList();
	List<GenbandContactDataObject> getFriendsIgnoreSearchList();
	List<GenbandContactDataObject> getDirectorySearchList();
	String getFriendsSearchString();
	void setFriendsSearchString(String filter);
	void setFriendFilterType(IGenbandContactCtrlEvents.EFriendFilterType filterType);
	void reloadBuddyList();
	void setDirectorySearchString(String filter);
	
	void addAddressBookEntry(GenbandContactDataObject contact) throws GenbandException;
	void modifyAddressBookEntryService(String entryId,GenbandContactDataObject newContact) throws GenbandException;
	void deleteAddressBookEntryService(GenbandContactDataObject contact) throws GenbandException;
	
	String getAndEraseErrorMessage();
	boolean isOngoingSearch();
	boolean isFirstLoadingFriends();
	/**
	 * The implementation returns true only when the address-and-phone lookup finds at least one
	 * contact.
	 */
	boolean isFriendContact(String address, String domain);
}
