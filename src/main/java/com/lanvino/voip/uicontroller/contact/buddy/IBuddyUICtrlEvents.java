/*
 * Defines the operations the buddy UI controller offers to views: buddy lookup and lists, adding,
 * removing and renaming buddies, the controller-held buddy filter, the UI-only contact filter, RCS
 * capability checks, and mapping an XMPP buddy to a full contact record. It also declares the two
 * enums used for the contact filter and the UI state.
 */
package com.lanvino.voip.uicontroller.contact.buddy;

import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

import java.util.ArrayList;

public interface IBuddyUICtrlEvents extends IUICtrlEvents{
	/**
	 * Selects which contact set a view lists. The implementation starts at eContacts and only
	 * stores and announces changes to it.
	 */
	public enum EContactFilterType {
		eContacts,
		eBuddies,
		eFavourites,
		eLdap
	}
	
	public void setBuddyForDisplay(Buddy aBuddy);
	public Buddy getBuddyForDisplay();

	public boolean addNewBuddyWithName(String aBuddyName, String aUserId, int aAccIndex, String aPartNumberOfName, String aDisplayName, EAccountType aAccountType);
	
	/**
	 * Same as the overload above, with an extra directory search id passed through to the
	 * controller.
	 */
	public boolean addNewBuddyWithName(String aBuddyName, String aUserId, int aAccIndex, String aPartNumberOfName, String aDisplayName, String aDirSearchId, EAccountType aAccountType);
	
	/**
	 * Removal without an account; the implementation forwards a null in place of the
	 * account-position argument.
	 */
	public void removeBuddy(String aUserId);

	public void removeBuddy(String aUserId, String aAccount);

	public void editBuddyName(String aNewName, String aUserId, String aOldName);

	public ArrayList<Buddy> getListOfBuddies();

	public ArrayList<Buddy> getListOfOnlineBuddies();
	public ArrayList<Buddy> getListOfSubscribedBuddies();

	public IBuddyCtrlEvents.EBuddyFilterType getBuddyFilterType();
	
	public void setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType aBuddyFilterType);
	
	public Buddy getBuddy(String aUserId);
	public Buddy getBuddy(String aUserId, String aAccount);
	public boolean isBuddyRcsCapable(Buddy aBuddy);
	public boolean checkBuddyRcsCapability(Buddy aBuddy, ERcsCapability aCapability);
	
	public void setContactFilterType(EContactFilterType aContactFilterType);

	public ContactFullInfo getContactFromXmppBuddy(XmppBuddy aBuddy);
	
	/**
	 * The UI state type for the buddy controller; the implementation sets eReady in its
	 * constructor.
	 */
	public static enum EBuddyUIState implements IUIStateEnum {
		eReady,
		eNot;
	}
}
