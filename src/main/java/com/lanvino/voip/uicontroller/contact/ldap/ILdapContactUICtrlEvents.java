package com.lanvino.voip.uicontroller.contact.ldap;

import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.common.util.ldap.LdapException;

/**
 * LDAP directory search and results as the screens use them.
 */
public interface ILdapContactUICtrlEvents extends IUICtrlEvents {

	enum ELdapContactUIState implements IUIStateEnum {eDefault}

	LdapContactDataObject getDirectoryContactItem(int pos) throws LdapException;

	int getDirectoryListSize() throws LdapException;

	/** Starts a search; isOngoingSearch() is true until the results arrive. */
	void setDirectorySearchString(String searchString);

	LdapContactDataObject getContact(String dn) throws LdapException;

	boolean isOngoingSearch();

	/** The last error of the directory, or null; reading it clears it. */
	String getAndEraseErrorMessage();
}
