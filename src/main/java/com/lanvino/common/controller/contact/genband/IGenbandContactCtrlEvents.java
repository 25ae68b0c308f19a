/*
 * Declares the contact controller operations used with GenbandContactDataObject: subscribing and
 * unsubscribing the friend list, reloading buddies, directory search, address book edits and
 * deletes, friend filtering and search text, and lookups by address, phone or nickname. Search and
 * friend results come back as lists of contact objects or as data providers for list views.
 */
package com.lanvino.common.controller.contact.genband;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uireusable.IFilterableSimpleDataProvider;
import com.rendator.sdk.SipAccount;

import java.util.List;

public interface IGenbandContactCtrlEvents {

	/**
	 * subscribe friends list
	 */
	void subscribeFriendList();
	
	/**
	 * unsubscribe friends list
	 */
	void unsubscribeFriendList(boolean yesImSure);

	/**
	 * Receives both the SDK account and the UI account wrapper for the same account.
	 */
	void setGenbandSubscription(SipAccount account,
			Account uiAccountWrapper);

	boolean areFriendsLoaded();
	
	/**
	 * Force reload of all friends.
	 */
	void reloadBuddyList();

	List<GenbandContactDataObject> getDirectorySearchList();

	boolean isDirectorySearchInProgress();

    // set a directory search string - will start search process. 
    void setDirectorySearchString(String pEmailAddr);

    List<GenbandContactDataObject> getContactByAddressAndPhone( String pPhone,
			String pAddress);
    
	/**
	 * Retrieve currently selected filter.
	 */
	EFriendFilterType getFriendFilterType();

	void addAddressBookEntry(GenbandContactDataObject dataObject);

	/**
	 * Takes the original user name as well as the edited object.
	 */
	void modifyAddressBookEntryService(String originalUserName, GenbandContactDataObject dataObject);
	
	void setFriendsSearchString(String searchString);
	
	ISimpleDataProvider<GenbandContactDataObject> getDirectoryDataProvider();
	
	String getFriendsSearchString();
	
	IFilterableSimpleDataProvider<GenbandContactDataObject> getFriendsDataProvider();
	
	/**
	 * Returns all friends.
	 */
	List<GenbandContactDataObject> getFriendsList();

	/**
	 * Returns only online friends.
	 */
	List<GenbandContactDataObject> getFriendsOnlineList();
	
	List<GenbandContactDataObject> getFriendsIgnoreSearchList();
	
	String getAndEraseErrorMessage();
	List<GenbandContactDataObject> getContactByAddress(String fromUserName, String localAddress);
	GenbandContactDataObject getContactByNickname(String nickname, String phoneNumber);
	void deleteAddressBookEntryService(GenbandContactDataObject contactDataObject);
	boolean getAllFriendsUnsubscribedInBackground();
	void setFriendFilterType(EFriendFilterType filterType);
	boolean isFirstLoadingFriends();
	
	/**
	 * The three filter values read and set through getFriendFilterType and setFriendFilterType.
	 */
	public enum EFriendFilterType { ALL, ONLINE, REQUESTS}
    String getPhoneTypeForGenbandFriend(String phoneNumber, GenbandContactDataObject buddyDataObject);
}
