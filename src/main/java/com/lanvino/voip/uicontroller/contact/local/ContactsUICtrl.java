/*
 * Adapts the contacts controller for the contact screens. Most event methods pass straight through
 * to the contacts controller's events, which the constructor fetches. This object also keeps a
 * little screen state of its own: the contact being shown or edited, the edit-screen type, and
 * whether back navigation goes to the call screen. It observes the contacts controller, and also
 * the RCS capability controller when FeatureRCS is on at construction, and relays list-change and
 * deletion callbacks to its own UI observers through notifyObserver. onUiCtrlShutDown detaches
 * those registrations, and saving a contact also copies a changed name or photo into the matching
 * buddy.
 */
package com.lanvino.voip.uicontroller.contact.local;

import android.database.Cursor;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.local.ContactDataPhoneNumberPair;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.lanvino.voip.uicontroller.IUIBaseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ContactsUICtrl
		extends
		SpecUICtrl<IContactsUICtrlObserver, IContactsUICtrlEvents, IContactsUICtrlEvents.EContactsUIState>
		implements IContactsCtrlObserver, IRcsCapabilityCtrlObserver,
		IUIBaseType.Contacts, IContactsUICtrlEvents
{
	/**
	 * Fetched in the constructor and reused by the delegating methods, except getPresence, which
	 * asks the controller for the buddy events again.
	 */
	private IController			mController;
	private IBuddyCtrlEvents	mBuddyCtrl;
	private IContactsCtrlEvents	mContactsCtrl;

	/**
	 * Contact shared between screens. It stays null until it is set, or until getContactForScreens
	 * or saveFavorites creates an empty one.
	 */
	private ContactFullInfo		mContact;
	private ContactEditScreen.ContactEditScreenType	mContactType		= ContactEditScreen.ContactEditScreenType.NORMAL;

	/**
	 * False until setGoToCallScreenOnBack changes it; screens read it through
	 * isGoToCallScreenOnBack.
	 */
	private boolean				mGoToCallScreenOnBack	= false;

	/**
	 * Set only by the constructor, and read by onUiCtrlShutDown so that detaching mirrors
	 * attaching.
	 */
	private boolean				mRcsObserverAttached	= false;

	public ContactsUICtrl(IController aController, String name)
	{

		mController = aController;
		mContactsCtrl = mController.getContactsCtrl().getEvents();
		mBuddyCtrl = mController.getBuddyCtrl().getEvents();

		// Registered whatever the RCS setting is, so contact-list callbacks arrive in every
		// configuration.
		mController.getContactsCtrl().getObservable().attachObserver(this);

		// FeatureRCS is read only here, so a later change to the setting does not attach this
		// object to RCS capability events.
		boolean rcsAvail = mController.getSettingsCtrl().getEvents().getBool(ESetting.FeatureRCS);
		if (rcsAvail)
		{
			mController.getRcsCapabilityCtrl().getObservable().attachObserver(this);
			mRcsObserverAttached = true;

		}

	}

	@Override
	public IContactsUICtrlEvents getUICtrlEvents()
	{
		// The class implements IContactsUICtrlEvents itself, so it serves as its own events
		// object.
		return this;
	}

	public void onUiCtrlShutDown()
	{
		mController.getContactsCtrl().getObservable().detachObserver(this);

		// Uses the state recorded by the constructor, so the RCS observer is detached only where it
		// was attached, whatever FeatureRCS holds now.
		boolean rcsAvail = mRcsObserverAttached;
		if (rcsAvail)
		{
			mController.getRcsCapabilityCtrl().getObservable().detachObserver(this);
		}
	}

	@Override
	public boolean isGoToCallScreenOnBack()
	{
		return mGoToCallScreenOnBack;
	}

	@Override
	public void setGoToCallScreenOnBack(boolean aSetGoToCallScreenOnBack)
	{
		this.mGoToCallScreenOnBack = aSetGoToCallScreenOnBack;
	}

	@Override
	public void setGroupsForDisplay(ArrayList<String> aGroups)
	{
		mContactsCtrl.setGroupsForDisplay(aGroups);

	}

	@Override
	public ArrayList<String> getGroupsForDisplay()
	{
		return mContactsCtrl.getGroupsForDisplay();
	}

	@Override
	public ContactEditScreen.ContactEditScreenType getContactType()
	{
		return mContactType;
	}

	@Override
	public void setContactType(ContactEditScreen.ContactEditScreenType aContactType)
	{
		this.mContactType = aContactType;
	}

	@Override
	public ContactFullInfo getContactForScreens()
	{
		// Creates and keeps an empty contact on first use, so callers never get null and later
		// calls return that same instance until setContactForScreens replaces it.
		if (mContact == null)
			mContact = new ContactFullInfo();
		return mContact;
	}

	@Override
	public void setContactForScreens(ContactFullInfo aContactForDetailScreen)
	{
		this.mContact = aContactForDetailScreen;
	}

	@Override
	public void onContactListChanged()
	{
		fireOnContactListChanged();
	}

	@Override
	public ContactData getContactByNumber(String aContactNumber)
	{
		return mContactsCtrl.getContactByNumber(aContactNumber);
	}

	public boolean isNumberExistingInContacts(String aPhoneNumber)
	{
		int contactId = mContactsCtrl.getContactID(aPhoneNumber);
		// Any id of 0 or more counts as present; only a negative id from getContactID is treated
		// as no match.
		return (contactId > -1);
	}

	@Override
	public int getContactIdByNumber(String aContactNumber)
	{
		// Returns the controller's id unchanged, so callers must handle the negative not-found
		// value themselves.
		return mContactsCtrl.getContactID(aContactNumber);
	}

	@Override
	public ContactFullInfo getFullContactData(int aContactId)
	{
		ContactData it = mContactsCtrl.getContactById(aContactId);
		// A missing contact gives null; otherwise a new ContactFullInfo wrapper is built on every
		// call.
		if (it == null)
			return null;
		return new ContactFullInfo(it);
	}

	// DETAIL SCREEN area
	// /////////////////////////////////////////////////////////////////////
	@Override
	public String getDisplayName(int aContactId)
	{
		return mContactsCtrl.getContactNameById(aContactId);
	}

	@Override
	public ContactData getContactData(int aId)
	{
		return mContactsCtrl.getContactById(aId);
	}

	@Override
	public ContactData getCachedContactData(int aId)
	{
		// Uses the controller's cached lookup instead of getContactById, which getContactData
		// uses.
		return mContactsCtrl.getCachedContactById(aId);
	}

	@Override
	public boolean saveContactChanges(ContactFullInfo aOldInfo, ContactFullInfo aNewInfo)
	{

		// For update, but also for add new contact
		if (aOldInfo == null)
		{
			aOldInfo = new ContactFullInfo();
		}

		// The old info performs the save against the new info. Only a successful save goes on to
		// sync the buddy and refresh; on failure the result is returned with nothing else touched.
		boolean res = aOldInfo.saveContactData(aNewInfo);
		if (res)
		{
			// Only contacts with an extension map to a buddy, which is found by extension plus
			// domain and by account id.
			if (aNewInfo.containsExtension())
			{
				Buddy b = mBuddyCtrl.getBuddy(aNewInfo.getExtensionWithDomain(), aNewInfo.getAccountId());
				if (b != null)
				{
					// The buddy and its presence nickname are updated together and only when the
					// name differs. For example, renaming "Ann" to "Anna" writes "Anna" to both,
					// while an unchanged name writes nothing.
					if (!aNewInfo.getDisplayName().equals(b.getDisplayName()))
					{
						b.setDisplayName(aNewInfo.getDisplayName());
						b.getPresence().setNickname(aNewInfo.getDisplayName());
					}

					// The presence image is replaced only when the new info flags its photo as
					// changed.
					if (aNewInfo.isPhotoChanged())
					{
						b.getPresence().setImage(aNewInfo.getPhoto());
					}
				}
			}

			// Runs after a successful save, so lists reload with the saved data.
			mContactsCtrl.updateContactsInBackground();
		}
		return res;
	}

	@Override
	public void saveFavorite(ContactFullInfo aContact)
	{
		// The contact stores its own favourite flag, then the same id and flag go to the contacts
		// controller.
		aContact.saveFavorite(aContact);
		mContactsCtrl.updateFavourites(aContact.getId(), aContact.getFavourite());

	}

	@Override
	public void saveFavorites(HashMap<Integer, Boolean> aFavourites)
	{
		// mContact only carries out the bulk save here, so an empty one is created if none is set
		// yet.
		if (mContact == null)
		{
			mContact = new ContactFullInfo();
		}
		mContact.saveFavourites(aFavourites);
		// Each entry is then pushed to the controller one by one. For example, {5: true, 9: false}
		// makes two updateFavourites calls.
		for (int contactId : aFavourites.keySet())
		{
			mContactsCtrl.updateFavourites(contactId, aFavourites.get(contactId));
		}
	}

	@Override
	public boolean deleteContact(int aContactIdToDelete)
	{
		// deleteContactById returns a count, so this is true only when at least one contact was
		// removed.
		return (mContactsCtrl.deleteContactById(aContactIdToDelete) > 0);

	}

	@Override
	public void onContactDeleted()
	{
		fireOnContactDeleted();

	}

	@Override
	public Presence getPresence(int aContactId)
	{
		// Presence exists only for a contact with an extension-and-domain string whose buddy,
		// looked up with no account, is a SipBuddy. Every other case returns null.
		String extensionAndDomainForUser = mContactsCtrl.getExtensionAndDomainForUser(aContactId);
		if (extensionAndDomainForUser != null)
		{
			Buddy buddy = mController.getBuddyCtrl().getEvents().getBuddy(
					extensionAndDomainForUser, null);
			if (buddy != null && buddy instanceof SipBuddy)
				return buddy.getPresence();
		}

		return null;
	}

	// PRIVATE area
	// ///////////////////////////////////////////////////////////////

	private void fireOnContactListChanged()
	{
		// The anonymous INotificationAction is handed to SpecUICtrl's notifyObserver, which calls
		// execute with the registered observers.
		notifyObserver(new INotificationAction<IContactsUICtrlObserver>()
		{
			public void execute(IContactsUICtrlObserver aObs)
			{
				aObs.onContactListChanged();
			}
		});

	}

	private void fireOnContactDeleted()
	{
		notifyObserver(new INotificationAction<IContactsUICtrlObserver>()
		{
			public void execute(IContactsUICtrlObserver aObs)
			{
				aObs.onContactDeleted();
			}
		});

	}

	public boolean isCursorLoaded()
	{
		return mContactsCtrl.isCursorLoaded();
	}

	public void setCursorLoaded(boolean aCursorLoaded)
	{
		mContactsCtrl.setCursorLoaded(aCursorLoaded);
	}

	public void updateContactsInBackground()
	{
		mContactsCtrl.updateContactsInBackground();

	}

	public Collection<? extends ContactData> getContacts()
	{
		return mContactsCtrl.getContacts();
	}

	public Collection<? extends ContactData> getContactsToDisplay()
	{
		return mContactsCtrl.getContactsToDisplay();
	}

	public Collection<? extends ContactData> getFavorites()
	{
		return mContactsCtrl.getFavourites();
	}

	public void requestContactsUpdate(Cursor aCursor)
	{
		mContactsCtrl.requestContactsUpdate(aCursor);

	}

	public boolean areAllContactSentToUi()
	{
		return mContactsCtrl.areAllContactsSentToUI();
	}

	/**
	 * The search string is stored as the contacts controller's filter text, and getSearchString
	 * reads it back from there.
	 */
	public void setSearchString(String aSearchString)
	{
		mContactsCtrl.setFilterText(aSearchString);

	}

	/**
	 * Passes the all-contacts-sent flag to the controller, where areAllContactSentToUi reads it.
	 */
	public void setAllContactSentToUi(boolean isAllContactSentToUi)
	{
		mContactsCtrl.setAllContactsSentToUI(isAllContactSentToUi);
	}

	public String getSearchString()
	{
		return mContactsCtrl.getFilterText();
	}

	public boolean isContactRcsCapable(int aContactId)
	{
		return mContactsCtrl.isContactRcsCapable(aContactId);
	}

	public boolean isContactRcsCapable(int aContactId, String aMimeType)
	{
		return mContactsCtrl.isContactRcsCapable(aContactId, aMimeType);
	}

	public boolean checkRcsCapability(String aUri, ERcsCapability aRcsCapability)
	{
		return mContactsCtrl.checkRcsCapability(aUri, aRcsCapability);
	}

	public boolean checkRcsCapability(String aUri, String aExtension, ERcsCapability aRcsCapability)
	{
		return mContactsCtrl.checkRcsCapability(aUri, aExtension, aRcsCapability);
	}

	@Override
	public void onRcsAccountChanged(Account aAccount)
	{

	}

	public void onRcsCapabilitiesChanged()
	{

	}

	public void onPhoneNumberListUpdated()
	{

	}

	public void resortList()
	{
		mContactsCtrl.resortList();

	}

	public void loadPhotos(int aContactId)
	{
		mContactsCtrl.loadPhotos(aContactId);

	}

	/**
	 * The reverse-order flag goes to the controller unchanged; the one-argument overload leaves
	 * the order to the controller.
	 */
	public void loadPhotos(int aContactId, boolean aShouldLoadInReverseOrder)
	{
		mContactsCtrl.loadPhotos(aContactId, aShouldLoadInReverseOrder);
	}

	public ArrayList<ContactDataPhoneNumberPair> getPhoneNumbersForContact(int aCId)
	{
		return mContactsCtrl.getPhoneNumbersForContact(aCId);
	}

    public ArrayList<ContactDataPhoneNumberPair> getFormattedPhoneNumbersForContact(int aCId) {
        return mContactsCtrl.getFormattedPhoneNumbersForContact(aCId);
    }

    public String getFormattedPhoneNumberForDataId(long aDataId) {
        return mContactsCtrl.getFormattedPhoneNumberForDataId(aDataId);
    }

	/**
	 * aMaxResults is passed on as the controller's result limit.
	 */
	public ArrayList<ContactDataPhoneNumberPair> searchPhoneNumbers(String aFilterText, int aMaxResults)
	{
		return mContactsCtrl.searchPhoneNumbers(aFilterText, aMaxResults);
	}

	/**
	 * Returns the matching contact ids as the controller produces them.
	 */
	public int[] searchContacts(String aFilterText)
	{
		return mContactsCtrl.searchContacts(aFilterText);
	}

	public boolean isUpdateInProgress()
	{
		return mContactsCtrl.isUpdateInProgress();
	}

	public PhoneNumber getDefaultPhoneNumberForContact(ContactFullInfo aContact){
		return mContactsCtrl.getDefaultPhoneNumberForContact(aContact);
	}
}
