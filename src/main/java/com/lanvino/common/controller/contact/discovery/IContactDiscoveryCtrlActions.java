package com.lanvino.common.controller.contact.discovery;

import com.lanvino.common.controller.contact.discovery.ContactDiscoverySyncThread.Number;

/**
 * Which local contacts the discovery server knows as users of the service.
 */
public interface IContactDiscoveryCtrlActions {

	boolean isDiscoveryContact(int contactId);

	/** The discovered number and address of the contact, or null. */
	Number getDiscoveryNumber(int contactId);
}
