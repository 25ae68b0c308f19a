package com.lanvino.common.controller.contact.ldap;

import com.lanvino.common.uireusable.IDataProvider;
import com.lanvino.common.util.ldap.LdapException;

/**
 * Read side of the LDAP contact controller. Directory reads and lookups may throw LdapException.
 * setDirectorySearchString only starts a search; callers read results after the list-updated event
 * and then pick up any failure text once through getAndEraseErrorMessage.
 */
public interface ILdapContactCtrlEvents extends IDataProvider<LdapContactDataObject> {
    /**
     * Retrieves a directory contact by name
     *
     * @param userId name of the user.
     * @return ldap contact data object
     */
    public LdapContactDataObject getContact(String userId) throws LdapException;

    /**
     * Retrieves contact data from directory list by index
     */
    public LdapContactDataObject getDirectoryContactItem(int index) throws LdapException;

    /**
     * Get directory search list size
     *
     * @return directory contact list size
     */
    public int getDirectoryListSize() throws LdapException;

    /**
     * set directory search string
     *
     * @param searchString directory search string
     */
    public void setDirectorySearchString(String searchString);

    /**
     * return the last error that occurred and clear it
     *
     * @return last error message, or null if no error exists
     */
    public String getAndEraseErrorMessage();
}
