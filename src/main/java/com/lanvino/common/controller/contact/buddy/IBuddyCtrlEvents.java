/*
 * Declares the operations a buddy controller offers to callers: it supplies buddy list items as a
 * data provider, adds, renames and removes buddies, sets the list filter, answers subscription
 * requests, checks RCS capabilities and looks up buddies by id, account or phone number. Members
 * declared without public or abstract are still implicitly public and abstract, as for every
 * interface method.
 */
package com.lanvino.common.controller.contact.buddy;

import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uireusable.IDataProvider;
import com.lanvino.common.uireusable.datatypes.IBuddyListItem;

import java.util.ArrayList;

public interface IBuddyCtrlEvents extends IDataProvider<IBuddyListItem> {

	/**
	 * Filter values that setBuddyFilterType and getBuddyFilterType exchange.
	 */
	public enum EBuddyFilterType {
		ALL,
		ONLINE,
		REQUESTS
	}

	/**
	 * Same as the next overload but without a group argument.
	 */
	public boolean addNewBuddyWithName(String uri, String displayName, int contactId, String buddyFirstName, String buddyLastName, EAccountType type);
	
	public boolean addNewBuddyWithName(String uri, String displayName, int contactId, String buddyFirstName, String buddyLastName, String group, EAccountType type);
	
	public void editBuddyName(String displayName, String firstName, String lastName);
	
	public abstract void removeBuddy(String buddyId, String accountId, boolean removeFromContact);
	
	public abstract EBuddyFilterType getBuddyFilterType();
	
	public abstract void setBuddyFilterType(EBuddyFilterType type);

	public abstract int getNumberOfContactsWithPresence();
	
	/**
	 * Takes the request together with the XMPP reply chosen for it.
	 */
	public abstract boolean acknowledgeSubscriptionRequest(BuddyRequest request, IBuddyRequest.EXmppResponseType reply);

	public abstract boolean isBuddyRcsCapable(Buddy buddy);
	
	public abstract boolean checkBuddyRcsCapability(Buddy buddy, ERcsCapability capability);
	
	public abstract Buddy getBuddy(String buddyId);
	
	public abstract ArrayList<Buddy> getListOfBuddies();
	
	public abstract ContactFullInfo getContactFromXmppBuddy(XmppBuddy buddy);
	
	/**
	 * Narrows the single-argument lookup by account id as well.
	 */
	abstract Buddy getBuddy(String buddyId, String accountId);
	
	abstract XmppBuddy getXmppBuddyByPhoneNumber(String phoneNumber);
	
	/**
	 * Returns every XMPP buddy matching the number, where the previous method returns a single
	 * buddy.
	 */
	abstract ArrayList<XmppBuddy> getXmppBuddiesByPhoneNumber(String phoneNumber);
	
	abstract ArrayList<Buddy> getListOfSubscribedBuddies();
	abstract ArrayList<Buddy> getListOfOnlineBuddies();

	boolean isBuddyLoadingInProgress();

}
