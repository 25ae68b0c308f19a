/*
 * Bridges the directory contact controller to the UI. Item, size, contact and error-message
 * queries pass straight to the controller's events object. The instance also observes that
 * controller, so a directory list update clears its search flag and is re-sent to its own
 * observers, while the friends callback does nothing. Construction attaches the observer and
 * onUiCtrlShutDown detaches it.
 */
package com.lanvino.voip.uicontroller.contact.ldap;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.contact.ldap.ILdapContactCtrlEvents;
import com.lanvino.common.controller.contact.ldap.ILdapContactCtrlObserver;
import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.ldap.LdapException;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

public class LdapContactUICtrl extends
		SpecUICtrl<ILdapContactUICtrlObserver, ILdapContactUICtrlEvents, ILdapContactUICtrlEvents.ELdapContactUIState>
		implements ILdapContactCtrlObserver, IUIBaseType.LdapContact, ILdapContactUICtrlEvents {

	private IController mController;
	private IRealCtrlBase<IControllerObserver, IController> mCtrl;
	private ILdapContactCtrlEvents mLdapContactCtrlEvents;
	private boolean mSearchingStatus = false;

	/**
	 * ctrl must implement IController because of the cast below; the uicontroller argument is not
	 * stored.
	 */
	public LdapContactUICtrl(UIController uicontroller,
                             IRealCtrlBase<IControllerObserver, IController> ctrl) {
		Log.d("LdapContactUICtrl", "LdapContactUICtrl constructor");
		mCtrl = ctrl;
		mController = (IController) mCtrl;
		mState = ELdapContactUIState.eDefault;
		mController.getLdapContactCtrl().getObservable().attachObserver(this);
		mLdapContactCtrlEvents = mController.getLdapContactCtrl().getEvents();
	}

	@Override
	public ILdapContactUICtrlEvents getUICtrlEvents() {
		return this;
	}

	@Override
	public void onUiCtrlShutDown() {
		mController.getLdapContactCtrl().getObservable().detachObserver(this);
	}

	/**
	 * LdapException from the controller propagates unchanged, so callers reading items by position
	 * must handle it; the same holds for getDirectoryListSize and getContact.
	 */
	@Override
	public LdapContactDataObject getDirectoryContactItem(int pos) throws LdapException {
		return mLdapContactCtrlEvents.getDirectoryContactItem(pos);
	}

	@Override
	public int getDirectoryListSize() throws LdapException {
		return mLdapContactCtrlEvents.getDirectoryListSize();
	}

	/**
	 * The flag goes up before the query is forwarded and comes down in
	 * onDirectoryContactListUpdated; if that callback never arrives, isOngoingSearch keeps
	 * returning true.
	 */
	@Override
	public void setDirectorySearchString(String searchString) {
		mSearchingStatus = true;
		mLdapContactCtrlEvents.setDirectorySearchString(searchString);
	}

	@Override
	public LdapContactDataObject getContact(String dn) throws LdapException {
		return mLdapContactCtrlEvents.getContact(dn);
	}

	@Override
	public void onFriendsContactListUpdated() {

	}

	/**
	 * Clears the flag first, so observers that query isOngoingSearch from their callback see
	 * false.
	 */
	@Override
	public void onDirectoryContactListUpdated() {
		mSearchingStatus = false;
		fireOnDirectoryContactListUpdated();
	}

	private void fireOnDirectoryContactListUpdated() {
		notifyObserver(new INotificationAction<ILdapContactUICtrlObserver>() {
			@Override
			public void execute(ILdapContactUICtrlObserver observer) {
				observer.onDirectoryContactListUpdated();
			}
		});
	}

	@Override
	public boolean isOngoingSearch() {
		return this.mSearchingStatus;
	}

	@Override
	public String getAndEraseErrorMessage() {
		return mLdapContactCtrlEvents.getAndEraseErrorMessage();
	}

}
