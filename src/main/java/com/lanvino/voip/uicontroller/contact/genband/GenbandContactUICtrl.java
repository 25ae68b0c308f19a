/*
 * Adapts the contact controller to the UI layer. Query and address book edit calls pass straight
 * through to the controller's events object. The instance also registers as an observer of that
 * controller and turns its friends and directory list callbacks into notifications for its own
 * observers. A directory search is tracked by a flag that is raised when a search string is set
 * and lowered when the directory update arrives. Construction attaches the observer and
 * onUiCtrlShutDown detaches it, so each instance needs both calls.
 */
package com.lanvino.voip.uicontroller.contact.genband;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlObserver;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.UIController;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;

import java.util.List;
import java.util.Map;

public class GenbandContactUICtrl extends
		SpecUICtrl<IGenbandContactUICtrlObserver, IGenbandContactUICtrlEvents, IGenbandContactUICtrlEvents.EGenbandContactUIState>
		implements IGenbandContactCtrlObserver, IContactsCtrlObserver,
		IUIBaseType.GenbandContact, IGenbandContactUICtrlEvents {

	private IController mController;
	private IUIController mUIController;
	private IRealCtrlBase<IControllerObserver, IController> mCtrl;
	private IGenbandContactCtrlEvents mGenbandContactCtrlEvents;
	/**
	 * True from setDirectorySearchString until onDirectoryContactListUpdated; if no update
	 * callback arrives, it stays true and isOngoingSearch keeps reporting a search.
	 */
	private boolean mSearchingStatus = false;
	Map<Integer, Map<String, Boolean>> mUsExt = null;
	private IGenbandContactUICtrlObserver.ECommunityFindStatus mCommFindStaus;

	/**
	 * The ctrl argument is cast to IController, so it must implement it. The observer is attached
	 * before mGenbandContactCtrlEvents is assigned; the callback handlers below read only
	 * mUIController and the search flag, never that field, and both are already set at that point.
	 */
	public GenbandContactUICtrl(UIController uicontroller,
			IRealCtrlBase<IControllerObserver, IController> ctrl) {
		mCtrl = ctrl;
		mController = (IController) mCtrl;
		mUIController = uicontroller;
		mState = EGenbandContactUIState.eDefault;
		mCommFindStaus = IGenbandContactUICtrlObserver.ECommunityFindStatus.eNotStarted;
		mController.getGenbandContactCtrl().getObservable().attachObserver(this);
		mGenbandContactCtrlEvents = mController.getGenbandContactCtrl().getEvents();
	}

	@Override
	public IGenbandContactUICtrlEvents getUICtrlEvents() {
		return this;
	}

	/**
	 * Pairs with the attach in the constructor, so this instance is no longer registered with the
	 * contact controller's observable.
	 */
	@Override
	public void onUiCtrlShutDown() {
		mController.getGenbandContactCtrl().getObservable().detachObserver(this);
	}

	@Override
	public GenbandContactDataObject getContactByNickname(String uid,
			String idpUri) {
		return mGenbandContactCtrlEvents.getContactByNickname(uid, idpUri);
	}

	@Override
	public List<GenbandContactDataObject> getContactByAddress(String uid,
			String idpUri) {
		return mGenbandContactCtrlEvents.getContactByAddress(uid, idpUri);
	}

	/**
	 * Despite its name, this lookup uses the controller's address-and-phone search, the same one
	 * isFriendContact relies on.
	 */
	@Override
	public List<GenbandContactDataObject> getContactByNumber(String uid,
			String idpUri) {
		return mGenbandContactCtrlEvents.getContactByAddressAndPhone(uid,
				idpUri);
	}

	@Override
	public List<GenbandContactDataObject> getFriendsList() {
		return mGenbandContactCtrlEvents.getFriendsList();
	}

	@Override
	public List<GenbandContactDataObject> getFriendsOnlineList() {
		return mGenbandContactCtrlEvents.getFriendsOnlineList();
	}

	@Override
	public List<GenbandContactDataObject> getFriendsIgnoreSearchList() {
		return mGenbandContactCtrlEvents.getFriendsIgnoreSearchList();
	}

	@Override
	public List<GenbandContactDataObject> getDirectorySearchList() {
		return mGenbandContactCtrlEvents.getDirectorySearchList();
	}

	@Override
	public String getFriendsSearchString() {
		return mGenbandContactCtrlEvents.getFriendsSearchString();
	}

	@Override
	public void setFriendsSearchString(String friendFilter) {
		mGenbandContactCtrlEvents.setFriendsSearchString(friendFilter);

	}

	@Override
	public void setFriendFilterType(IGenbandContactCtrlEvents.EFriendFilterType filter) {
		mGenbandContactCtrlEvents.setFriendFilterType(filter);
	}

	@Override
	public void reloadBuddyList() {
		mGenbandContactCtrlEvents.reloadBuddyList();
	}

	/**
	 * Raises the search flag before forwarding the query, so isOngoingSearch reads true while the
	 * controller works; onDirectoryContactListUpdated lowers it.
	 */
	@Override
	public void setDirectorySearchString(String query) {
		mSearchingStatus = true;
		mGenbandContactCtrlEvents.setDirectorySearchString(query);
	}

	/**
	 * GenbandException from the controller is not caught and reaches the caller; the same holds
	 * for the modify and delete calls below.
	 */
	@Override
	public void addAddressBookEntry(GenbandContactDataObject data)
			throws GenbandException {
		mGenbandContactCtrlEvents.addAddressBookEntry(data);
	}

	@Override
	public void modifyAddressBookEntryService(String contactId,
			GenbandContactDataObject contact) throws GenbandException {
		mGenbandContactCtrlEvents.modifyAddressBookEntryService(contactId,
				contact);
	}

	@Override
	public void deleteAddressBookEntryService(GenbandContactDataObject contact)
			throws GenbandException {
		mGenbandContactCtrlEvents.deleteAddressBookEntryService(contact);
	}

	/**
	 * These contact-list callbacks are accepted but send nothing to this class's observers; only
	 * friends and directory updates are relayed.
	 */
	@Override
	public void onContactListChanged() {

	}

	@Override
	public void onPhoneNumberListUpdated() {
	}

	@Override
	public void onContactDeleted() {

	}

	@Override
	public void onFriendsContactListUpdated() {
		fireOnFriendsContactListUpdated();
	}

	/**
	 * Clears the search flag before notifying, so an observer that calls isOngoingSearch from its
	 * callback already sees false.
	 */
	@Override
	public void onDirectoryContactListUpdated() {
		mSearchingStatus = false;
		fireOnDirectoryContactListUpdated();
	}

	/**
	 * Shows the controller's message on the status bar as an error in OTHER_CATEGORY, whatever its
	 * content.
	 */
	@Override
	public void onDisplayMessage(String title, String text) {
		mUIController
				.getStatusBarUICBase()
				.getUICtrlEvents()
				.sendNewErrorMsg(title, text, StatusMessage.EStatusMsgCategory.OTHER_CATEGORY);
	}

	/**
	 * Passes an action to the inherited notifyObserver; the action calls
	 * onFriendsContactListUpdated on the observer it receives.
	 */
	private void fireOnFriendsContactListUpdated() {
		notifyObserver(new INotificationAction<IGenbandContactUICtrlObserver>() {
			@Override
			public void execute(IGenbandContactUICtrlObserver observer) {
				observer.onFriendsContactListUpdated();
			}
		});

	}

	private void fireOnDirectoryContactListUpdated() {
		notifyObserver(new INotificationAction<IGenbandContactUICtrlObserver>() {
			@Override
			public void execute(IGenbandContactUICtrlObserver observer) {
				observer.onDirectoryContactListUpdated();
			}
		});
	}

	@Override
	public boolean isOngoingSearch() {
		return mSearchingStatus;
	}

	@Override
	public String getAndEraseErrorMessage() {
		return mGenbandContactCtrlEvents.getAndEraseErrorMessage();
	}

	@Override
	public boolean isFirstLoadingFriends() {
		return mGenbandContactCtrlEvents.isFirstLoadingFriends();
	}

	/**
	 * Treats a contact as a friend when the address-and-phone lookup returns a non-empty list; a
	 * null result and an empty list both give false.
	 */
	@Override
	public boolean isFriendContact(String uid, String idpUri) {

		List<GenbandContactDataObject> contactList = mGenbandContactCtrlEvents.getContactByAddressAndPhone(uid, idpUri);

		return (contactList != null && !contactList.isEmpty());

	}
}
