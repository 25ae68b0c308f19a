package com.lanvino.common.controller.contact.ldap;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Told when the LDAP contact list or the directory search result changed.
 */
public interface ILdapContactCtrlObserver extends IRealCtrlObserver {

	void onFriendsContactListUpdated();

	void onDirectoryContactListUpdated();
}
