package com.lanvino.common.controller.rcomm.capability;

import com.lanvino.common.controller.accounts.Account;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Actions other components call on the RCS capability controller. The controller returns itself
 * from getEvents, so these run directly on it.
 */
public interface IRcsCapabilityCtrlActions {

	/**
	 * Removes all addresses (sip accounts from phone numbers) belonging to contact 
	 * @param contactId
	 */
	public void removeContact(int contactId);
	

	/**
	 * Synchronizes contacts with Capabilities Discovery 
	 * @param addressToId - the list of the contacts to send to the SDK
	 */
	void synchronizeAllContacts(HashMap<String, ArrayList<Integer>> addressToId);
	
	
    /**
     * Check if ContactId affiliated with particular number support RCS functionality
     * @return true if ContactId is RCS supported
     */
    public boolean isContactRcsCapable(int contactId, String number);
    
    
    /**
     * Check if Account support RCS functionality
     * @return true if account have a support
     */
    public boolean isRcsAccount(Account account);
    /**
     * The method checks whether the capability is supported or not for the given contact
     * (set of contact's phone numbers)
     * @param contactNumber - the contact sip account 
     * @param contactId - contact ID of the checked contact
     * @param caps - ERcsCapability object that describe rcs capability of the contact
     * @return true if the contact has been done and the contact has the requested capability,
     * false if contact was not checked or does not yet get the given caps   
     */
    public boolean checkRcsCapability(String contactNumber, String contactId, ERcsCapability caps);
    
    /**
     * Returns the corresponding RCS enabled account. This is done using extra nickname filtering
     * 
     * @return the current RCS account if it exists, null otherwise
     */
    public Account getRcsAccount();

	
}
