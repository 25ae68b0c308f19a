/*
 * Backs the Genband friends list: it fetches either all friends or only online friends from the
 * Genband contact controller, builds a first-letter section index over them, and renders each
 * entry with its name, presence and photo. refreshData is the single rebuild path; the
 * constructor, the search setter and the show-all toggle all run it, and it tells the owning
 * screen and the list view afterwards. Row clicks and context-menu actions look up the entry in
 * mFriendList and branch on its contact type (PAB, XMPP or other). Depending on that type they
 * hand a converted contact or buddy to the contacts or buddy controller and open a details, edit,
 * vCard, SMS or IM screen. mFriendList, mIndexer and mSections are replaced together on each
 * refresh, and every other method reads them.
 */
package com.lanvino.voip.ui.contacts.genband;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject.ContactType;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.genband.GenbandException;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen.ContactViewScreenType;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen.ContactEditScreenType;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage.EStatusMsgCategory;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GBFriendsContactListScreenListAdapter extends BaseAdapter
	implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener, OnItemClickListener, SectionIndexer{

	/**
	 * Supplies the UI controller, the screen manager and the context for inflation, toasts and the
	 * database.
	 */
	private MainActivity mMainActivity;
	/**
	 * Current entries in display order, replaced wholesale by initList; entries may be null and
	 * are skipped by the indexer and by getView.
	 */
	private List<GenbandContactDataObject> mFriendList;
	private IGenbandContactUICtrlEvents mGbContactUICtrl;
	private IContactsUICtrlEvents mContactUICtrl;
	private IBuddyUICtrlEvents mBuddyUICtrl;
	private GBFriendsContactListScreen mFriendsScreen;
	private ISettingsUiCtrlActions mSettingsUICtrl;

	/**
	 * Maps an uppercased first character, or '#' for non-letters, to the position of the first
	 * entry that starts with it.
	 */
	private Map<String, Integer> mIndexer;
	/**
	 * Sorted keys of mIndexer, so section i of the fast-scroll index resolves through mIndexer to
	 * a list position.
	 */
	private String[] mSections;

	/**
	 * Chooses between the full friends list (true) and the online-only list (false) on each
	 * refresh.
	 */
	private boolean mShowAll = true;

	private static final String LOG_TAG = "GBFriendsContactListScreenListAdapter";

	/**
	 * Context-menu item ids; onCreateContextMenu adds items with these ids and onMenuItemClick
	 * switches on them.
	 */
	private static final int MENU_ITEM_GB_CONTACT_VIEW = 1;
	private static final int MENU_ITEM_GB_CONTACT_EDIT = 2;
	private static final int MENU_ITEM_GB_CONTACT_DELETE = 3;
	private static final int MENU_ITEM_GB_CONTACT_SMS = 4;
	private static final int MENU_ITEM_GB_CONTACT_IM = 5;
	private static final int MENU_ITEM_GB_CONTACT_TEST = 6;
	private static final int MENU_ITEM_GB_CONTACT_TEST2 = 7;
	private static final int MENU_ITEM_GB_CONTACT_TEST3 = 8;

	// Constructor
	public GBFriendsContactListScreenListAdapter(MainActivity mainActivity, GBFriendsContactListScreen friendsScreen) {
		// Every controller reference is taken once here, and refreshData below depends on
		// mGbContactUICtrl and mFriendsScreen already being set.
		mMainActivity = mainActivity;
		mFriendsScreen = friendsScreen;

		// reference the controller
		mGbContactUICtrl = mMainActivity.getUIController().getGenbandContactUICBase().getUICtrlEvents();

		mContactUICtrl = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		mBuddyUICtrl = mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents();

		mSettingsUICtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();

		// Start from empty data so the fields are never null, even before refreshData replaces
		// them.
		mFriendList = new ArrayList<GenbandContactDataObject>();
		mIndexer = new HashMap<String, Integer>(); 
		mSections = new String[0];

		refreshData();
	}

	/**
	 * Reads the list selected by mShowAll from the Genband controller and stores the returned list
	 * itself in mFriendList.
	 */
	private void initList() {
		if (mShowAll == true) {
			mFriendList = mGbContactUICtrl.getFriendsList();
		}
		else {
			mFriendList = mGbContactUICtrl.getFriendsOnlineList();
		}
	}
	

	/**
	 * Rebuilds the list, then the index, then the section array, and only after that notifies the
	 * screen and the view, so observers never see a list that does not match its index.
	 */
	public void refreshData() {
		initList();

		// A fresh map is built each time so that letters from a previous search or filter do not
		// survive.
		mIndexer = new HashMap<String, Integer>(); 

		for (int i=0; i<mFriendList.size(); i++){ 
			GenbandContactDataObject gcdo = mFriendList.get(i);
			if (gcdo != null) {
				if (gcdo.getDisplayName() != null && gcdo.getDisplayName().length()!=0){
					// Example: "anna" at 0, "Bob" at 1 and "alex" at 2 give A→0 and B→1; "alex"
					// adds nothing because key A already exists, and "42nd" would map to '#'.
					char myChar = gcdo.getDisplayName().charAt(0);
					if (! Character.isLetter(myChar)) {
						myChar = '#';
					}

					// Keys are uppercased with the default locale, so "a" and "A" share one
					// section, and only the first occurrence sets the position.
					if (!mIndexer.containsKey(new String("" + myChar).toUpperCase(Locale.getDefault()))) {
						mIndexer.put(new String("" + myChar).toUpperCase(Locale.getDefault()), i); 
					} 
				}
			}
		}

		Set<String> sectionSet = mIndexer.keySet(); 
		ArrayList<String> sectionList = new ArrayList<String>(sectionSet); 
		// Natural String order puts "#" before "A" to "Z", so for keys {B, #, A} the sections are
		// [#, A, B].
		Collections.sort(sectionList); 
		mSections = new String[sectionList.size()];
		mSections = sectionList.toArray(mSections); 

		mFriendsScreen.onFriendsChanged();
		this.notifyDataSetChanged();
	}

	// ============================== SectionIndexer ============================

	@Override
	public int getPositionForSection(int section) { 
		// A section past the end maps to the last entry; with an empty list that yields -1.
		if (section > mSections.length - 1) {
			return mFriendList.size() - 1;
		}
		return mIndexer.get(mSections[section]);
	}

	@Override 
	public int getSectionForPosition(int position) {
		return 1;
	}

	/**
	 * Returns the array built by the last refreshData; the caller sees it as an array of section
	 * strings.
	 */
	public Object[] getSections() {
		return mSections;
	} 

	/**
	 * Looks up a section key directly and returns -1 when no entry starts with that character; the
	 * key must already be uppercase or '#' to match.
	 */
	public int getListPositionForSection(String key) {
		if (mIndexer.containsKey("" + key)) {
			return mIndexer.get(key);
		}
		return -1;
	}

	// =======================end of SectionIndexer ============================


	@Override
	public int getCount() {
		// Reading the message also clears it in the controller, so each pending error reaches the
		// status bar once, on whichever getCount call the list view makes first.
		String errMsg = mGbContactUICtrl.getAndEraseErrorMessage();
		if (!TextUtils.isEmpty(errMsg)) {
			mMainActivity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewErrorMsg(LocalString.getStr(R.string.tSaveContactErrorTitle), errMsg, EStatusMsgCategory.OTHER_CATEGORY);
		}
		return mFriendList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFriendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position minus one, matching the one-place offset the click and context-menu
		// handlers subtract before indexing mFriendList.
		return position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// check if view already exists
		View row = convertView;

		// Reuses the recycled row when the list supplies one and inflates the item layout
		// otherwise; every field is then rewritten so that no data from an earlier contact
		// remains.
		if (convertView == null) {
			// if view hasn't been created, we create a new one from our layout.
			row = View.inflate(mMainActivity, R.layout.gb_contact_list_item, null);
		}

		GenbandContactDataObject gcdo = mFriendList.get(position);

		if(gcdo != null) {
			// name
			TextView name = (TextView) row.findViewById(R.id.tv_contact_name);
			changeGuiForFirstLastName(name, gcdo);

			// presence
			ImageView imgPres = (ImageView) row.findViewById(R.id.iv_presence_status);
			TextView tvStatus = (TextView) row.findViewById(R.id.tv_contact_pres_status);
			// Presence widgets appear only for buddies that carry a presence object; other rows
			// hide the icon but keep its space (INVISIBLE) and collapse the status text (GONE).
			if (gcdo.isBuddy()) {
				imgPres.setVisibility(View.VISIBLE);
				tvStatus.setVisibility(View.VISIBLE);

				if (gcdo.getPresence() != null) {

					// The presence mode comes from the contact's own account; if that account is
					// not found, showPresenceNote stays false and the plain status is shown.
					Account presenceAcc = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(gcdo.getAccountId());
					boolean showPresenceNote = false;
					if (presenceAcc != null) {
						int presenceMode = presenceAcc.getInt(EAccSetting.GenbandPresenceMode);
						showPresenceNote = (presenceMode == Presence.GENBAND_PRESENCE_MODE_TELEFONICA ||
								presenceMode == Presence.GENBAND_PRESENCE_MODE_TELEFONICA_MULTI_PRESENCE);
					}
					// Only in the two modes tested above, and only for status eOther, the
					// free-text note replaces the status name; the icon is still the eOther icon.
					if (showPresenceNote &&
							gcdo.getPresence().getStatus() == EPresenceStatus.eOther) {
						imgPres.setImageResource(EPresenceStatus.eOther.getIconResourceId());
						// A trailing space is appended both here and in the plain-status branch.
						tvStatus.setText(gcdo.getPresence().getPresenceNote() + " ");
					}
					else {
						imgPres.setImageResource(gcdo.getPresence().getStatus().getIconResourceId());
						tvStatus.setText(gcdo.getPresence().getStatus().getString() + " ");
					}
				}
				else {
					imgPres.setVisibility(View.INVISIBLE);
					tvStatus.setVisibility(View.GONE);
				}

			}
			else {
				imgPres.setVisibility(View.INVISIBLE);
				tvStatus.setVisibility(View.GONE);
			}


			// image
			ImageView img = (ImageView) row.findViewById(R.id.iv_contact_image);
			img.setVisibility(View.VISIBLE);

			//null check for image;
			if(gcdo.getPhotoBitmap(this) != null) {
				img.setImageBitmap(gcdo.getPhotoBitmap(this));
			}
			else {
				img.setImageResource(R.drawable.default_avatar);
				Log.w(LOG_TAG, "Genband friend " + name.getText() + " has no picture!");
			}
		}

		// Fonts are applied on every call, so recycled rows get them as well as new ones.
		Utils.applyFontsToAllChildViews((ViewGroup)row, true);

		return row;
	}

	// required for contact details screen
	private void adaptDisplayName(GenbandContactDataObject gcdo, ContactFullInfo cfi) {

		// Example: first "Ann", last "Lee", name "alee" gives "Ann Lee | alee"; first "Ann" with
		// an empty last name trims to "Ann"; if the trimmed name is empty, getName() is used
		// alone.
		String displayName = ( gcdo.getFirstName() + " " + gcdo.getLastName()).trim();

		if(TextUtils.isEmpty(displayName)) {
			displayName = gcdo.getName();
		} else {
			// append the name if firstname + lastname not empty
			if(!TextUtils.isEmpty(gcdo.getName())) {
				displayName += " | " + gcdo.getName();
			}
		}

		// Overwrites the display name on the converted details object before it is handed to the
		// details screen.
		cfi.setDisplayName(displayName);
	}

	/**
	 * Delete the extension with the param id.
	 * @param pId
	 */
	private void deleteExtension(int pId) {
		// init Contact DB...
		ContactsDB lContactsDB = new ContactsDB(mMainActivity);
		// ... and delete
		lContactsDB.deleteExtension(pId);
		// A new database helper is opened for each delete and closed right after it.
		lContactsDB.close();
	}

	/**
	 * The search string lives in the Genband controller, not in this adapter.
	 */
	public String getSearchString() {
		return mGbContactUICtrl.getFriendsSearchString();
	}

	/**
	 * Stores the string in the controller, then re-fetches the list and rebuilds the index.
	 */
	public void initSearch(String pSearchString) {
		mGbContactUICtrl.setFriendsSearchString(pSearchString);
		this.refreshData();
	}

	public boolean isShowAllFriendsContacts() {
		return mShowAll;
	}

	/**
	 * Changing the flag refreshes at once, switching between the full and the online-only friends
	 * list.
	 */
	public void setShowAllFriendsContacts(boolean pShowAll) {
		mShowAll = pShowAll;
		this.refreshData();
	}

	public boolean isFirstLoadingFriends() {
		return mGbContactUICtrl.isFirstLoadingFriends();
	}

	// ++++++++++++++++++++++++++++++++ onCreatetContextMenu ++++++++++++++++++++++++++++++++++++
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Handles the items added in onCreateContextMenu; returns true when the switch completed
		// and false when the menu info cast or a Genband call failed.
		Log.d(LOG_TAG, "Menu item clicked on friends context menu: started");

		try {

			// The cast throws ClassCastException if the menu was not opened from an AdapterView;
			// the catch below logs it and returns false.
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

			// The menu position is shifted by one before indexing, so list position 1 is entry 0.
			GenbandContactDataObject gcdo = this.mFriendList.get(info.position - 1);

			switch (item.getItemId()) {
			case MENU_ITEM_GB_CONTACT_EDIT:

				// PAB contacts are converted in memory and edited on the dedicated Genband screen;
				// others need a positive database id, otherwise nothing is opened.
				if (gcdo.getType() == ContactType.ePab) {
					// indicates edit details for a Genband PAB contact

					ContactFullInfo cfi = GenbandContactDataConversion.getFriendsContactFullInfo(gcdo);
					mContactUICtrl.setContactForScreens(cfi);

					// go to GB PAB editing screen
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen, true);

				}
				else { 


					if (gcdo.getId() > 0) {

						ContactFullInfo cfi = mContactUICtrl.getFullContactData(gcdo.getId());
						mContactUICtrl.setContactForScreens(cfi);

						ScreenKey sk = new ScreenKey(EScreen.ContactEditScreen.getScreenID(), ContactEditScreenType.GENBAND);
						mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, sk, true);
					}

				}

				break;
			// Unlike onItemClick, this path neither rewrites the display name nor copies presence,
			// and non-PAB, non-XMPP contacts use view type Genband instead of GenbandFriend.
			case MENU_ITEM_GB_CONTACT_VIEW:

				// Genband phone-book
				if (gcdo.getType() == ContactType.ePab) {
					// indicates view Genband PAB contact

					ContactFullInfo cfi = GenbandContactDataConversion.getFriendsContactFullInfo(gcdo);
					mContactUICtrl.setContactForScreens(cfi);
					ScreenKey sk = new ScreenKey(EScreen.ViewContacts.getScreenID(), ContactViewScreenType.GenbandFriend);

					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, sk, true);

				}
				else if (gcdo.getType() == ContactType.eXmpp) {
					// indicates view buddy / XMMP contact for Vcard screen

					XmppBuddy buddy = GenbandContactDataConversion.getXmppBuddy(gcdo);
					mBuddyUICtrl.setBuddyForDisplay(buddy);

					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewVCard, true);


				}

				// native contacts or buddy contact
				else { 
					if (gcdo.getId() > 0) {
						ContactFullInfo cfi = mContactUICtrl.getFullContactData(gcdo.getId());
						mContactUICtrl.setContactForScreens(cfi);
						ScreenKey sk = new ScreenKey(EScreen.ViewContacts.getScreenID(), ContactViewScreenType.Genband);
						mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, sk, true);
					}
				}




				break;
			case MENU_ITEM_GB_CONTACT_DELETE:
				// PAB entries are removed through the address-book service, XMPP buddies on the
				// server for their account, and other contacts by deleting their database
				// extension and then removing the local buddy.
				if (gcdo.getType() == ContactType.ePab) {
					// remove contact from Genband addr. book
					mGbContactUICtrl.deleteAddressBookEntryService(gcdo);

				}
				else if (gcdo.getType() == ContactType.eXmpp) {
					// remove contact buddy from server
					mBuddyUICtrl.removeBuddy(gcdo.getAccountId(), gcdo.getPrimaryContact());
				}

				else { // removes the extension with the param id. the id is the database id.
					this.deleteExtension(gcdo.getId());
					// remove local / copied buddy
					mBuddyUICtrl.removeBuddy(gcdo.getPrimaryContact());
				}


				break;

			case MENU_ITEM_GB_CONTACT_SMS:
				// from, to, name and id declared here are also reused by the IM case, because
				// switch cases share one scope; each case assigns them before use.
				String from, to, name;
				int id = -1;

				Account acc = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(gcdo.getAccountId());
				// SMS needs the contact's account to exist and be registered; otherwise a toast is
				// shown and no session starts.
				if(acc == null || !acc.isRegistered())
				{
					CustomToast.makeCustText(mMainActivity, LocalString.getStr(R.string.tNoBuddiesToastAccountsSMS), Toast.LENGTH_LONG).show();
					break;
				}

				from = acc.getStr(EAccSetting.Nickname);
				// The target stays this placeholder literal unless a number is found below.
				to = "#SMS_SESSION#";
				name = gcdo.getDisplayName();

				ContactFullInfo smsInfo = null;
				if(gcdo.getType() == GenbandContactDataObject.ContactType.ePab) {
					smsInfo = GenbandContactDataConversion.getFriendsContactFullInfo(gcdo);
				}
				else if (gcdo.getId() > 0) {
					smsInfo = mContactUICtrl.getFullContactData(gcdo.getId());
				}

				// With full contact data the first mobile phone wins, then the first softphone,
				// then the placeholder; example: phones [work, mobile] gives the mobile number,
				// and name and id come from the full data.
				if(smsInfo != null) {
					boolean mobileFound = false;
					for(PhoneNumber pn : smsInfo.getPhones()) {
						if(pn.isMobile()) {
							to = pn.getNumber();
							mobileFound = true;
							break;
						}
					}

					// this is only if there is no mobile number
					if(!mobileFound) {
						Iterator<PhoneNumber> softphones = smsInfo.getSoftphones().iterator();
						to = softphones.hasNext() ? softphones.next().getNumber() : "#SMS_SESSION#";
					}

					name = smsInfo.getDisplayName();
					id = smsInfo.getId();
				}
				else // fall back to the numbers of the contact itself
				{

					// Without full data the order is mobile, business, primary contact, home; id
					// stays -1.
					if(!TextUtils.isEmpty(gcdo.getMobile())) {
						to = gcdo.getMobile();
					} else  if(!TextUtils.isEmpty(gcdo.getBusinessPhoneNumber())) {
						to = gcdo.getBusinessPhoneNumber();
					} else  if(!TextUtils.isEmpty(gcdo.getPrimaryContact())) {
						to = gcdo.getPrimaryContact();
					} else  if(!TextUtils.isEmpty(gcdo.getHomePhoneNumber())) {
						to = gcdo.getHomePhoneNumber();
					}

				}

				//Call the uicontroller
				ImSession s = null;
				s = mMainActivity.getUIController().getImUICBase().getUICtrlEvents().startImSession(from, to, ESessionType.eSMS);

				// The screen opens only when the IM controller returns a session, which is first
				// stored as the last session.
				if (s != null) {
					s.setNickname(name);
					s.setContactId(id);
					mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(s);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImSmsScreen);
				}

				break;
			case MENU_ITEM_GB_CONTACT_IM:

				Account account = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(gcdo.getAccountId());

				// An unknown account ends the IM action silently; the registration check and its
				// toast come only after the target is chosen.
				if (account == null) {
					break;
				}

				from = account.getStr(EAccSetting.Nickname);
				to = "#SMS_SESSION#";
				name = gcdo.getDisplayName();
				id = -1;

				// PAB contacts use their converted extension and id, and SIP contacts use those
				// from the database.
				if (gcdo.getType() == GenbandContactDataObject.ContactType.ePab) {
					ContactFullInfo cfi = GenbandContactDataConversion.getFriendsContactFullInfo(gcdo);
					to = cfi.getExtension();
					id = cfi.getId();
				}

				else if (gcdo.getType() == GenbandContactDataObject.ContactType.eSip) {
					// Unlike the other branches, this lookup is not guarded by a positive id.
					ContactFullInfo cfi = mContactUICtrl.getFullContactData(gcdo.getId());
					to = cfi.getExtension();
					id = cfi.getId();

				} 
				else if (gcdo.getType() == GenbandContactDataObject.ContactType.eXmpp) {
					// XMPP contact
					Buddy b = mBuddyUICtrl.getBuddy(gcdo.getPrimaryContact(), gcdo.getAccountId());

					// If no buddy is found, the target keeps the placeholder and the name keeps
					// the list display name.
					if (b != null) {
						to = b.getImAddress();
						name = b.getDisplayName();
					}

				}

				if(!account.isRegistered()) {
					CustomToast.makeCustText(mMainActivity, R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
					break;
				}

				s = mMainActivity.getUIController().getImUICBase().getUICtrlEvents().startImSession(from, to, ESessionType.eIM);



				if (s != null) {
					s.setNickname(name);
					s.setContactId(id);
					mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(s);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
				}



				break;
			}
		}
		catch (ClassCastException e) {
			Log.e(LOG_TAG, "Wrong bad menu item.", e);
			return false;
		}
		catch (GenbandException e) {
			CustomToast.makeCustText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();

			Log.e(LOG_TAG, ".", e);
			return false;
		}
		Log.d(LOG_TAG, "Menu item clicked on friends context menu: finished");

		return true;
	}



	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// The menu depends on the contact type: XMPP buddies get view, delete and IM; all others
		// get view, edit and delete, plus SMS and IM only when the feature and the matching
		// setting are enabled.
		Log.d(LOG_TAG, "Creating friends context menu: started");

		try{
			AdapterContextMenuInfo acmi = (AdapterContextMenuInfo) menuInfo;

			// The same one-place offset as in onMenuItemClick, so both handlers resolve the same
			// entry for one long-press.
			GenbandContactDataObject contact = this.mFriendList.get(acmi.position - 1);

			menu.setHeaderTitle(R.string.cl_context_header);

			if (contact.getType() == GenbandContactDataObject.ContactType.eXmpp) {
				// xmpp / buddy
				menu.add(0, MENU_ITEM_GB_CONTACT_VIEW, 0, R.string.cl_context_view).
				setOnMenuItemClickListener(this);

				menu.add(0, MENU_ITEM_GB_CONTACT_DELETE, 0, R.string.cl_context_delete).
				setOnMenuItemClickListener(this);

				menu.add(0, MENU_ITEM_GB_CONTACT_IM, 0, R.string.tBuddySendIM).
				setOnMenuItemClickListener(this);
			}
			else {

				Log.d(LOG_TAG, "Creating friends context menu: contact number doesn't exist.");

				menu.add(0, MENU_ITEM_GB_CONTACT_VIEW, 0, R.string.cl_context_view).
				setOnMenuItemClickListener(this);

				menu.add(0, MENU_ITEM_GB_CONTACT_EDIT, 0, R.string.cl_context_edit).
				setOnMenuItemClickListener(this);

				menu.add(0, MENU_ITEM_GB_CONTACT_DELETE, 0, R.string.cl_context_delete).
				setOnMenuItemClickListener(this);

				// SMS and IM both need the FeatureImps app feature; each also needs its own
				// setting.
				if (mSettingsUICtrl.checkAppFeature(ESetting.FeatureImps)){

					if (mSettingsUICtrl.getBool(ESetting.Sms)) {
						menu.add(0, MENU_ITEM_GB_CONTACT_SMS, 0, R.string.cl_context_send_sms).
						setOnMenuItemClickListener(this);
					}

					if (mSettingsUICtrl.getBool(ESetting.ImPresence)) {
						menu.add(0, MENU_ITEM_GB_CONTACT_IM, 0, R.string.tBuddySendIM).
						setOnMenuItemClickListener(this);
					}


				}
			}

			// test menu items for Genband Addr. book
			menu.add(0, MENU_ITEM_GB_CONTACT_TEST, 0, "reload PAB").
			setOnMenuItemClickListener(this);

			menu.add(0, MENU_ITEM_GB_CONTACT_TEST2, 0, "reload and refresh list").
			setOnMenuItemClickListener(this);

			menu.add(0, MENU_ITEM_GB_CONTACT_TEST3, 0, "get addr. book groups").
			setOnMenuItemClickListener(this);

		}catch(ClassCastException cce){
			// A menu info that is not an AdapterContextMenuInfo leaves the menu without items.
			Log.e(LOG_TAG, "Wrong bad menu info.", cce);
			return;
		}
		Log.d(LOG_TAG, "Creating friends context menu: finished");
	}

	/**
	 * invoked by clicking on a contact within the list view
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted by one before indexing, as in the context-menu handlers.
		GenbandContactDataObject gcdo = this.mFriendList.get(position - 1);

		// PAB and database contacts both open the GenbandFriend details view after
		// adaptDisplayName; XMPP contacts open the vCard screen instead.
		if (gcdo.getType() == ContactType.ePab) {
			// indicates view Genband PAB contact

			ContactFullInfo cfi = GenbandContactDataConversion.getFriendsContactFullInfo(gcdo);

			adaptDisplayName(gcdo, cfi);
			mContactUICtrl.setContactForScreens(cfi);
			ScreenKey sk = new ScreenKey(EScreen.ViewContacts.getScreenID(), ContactViewScreenType.GenbandFriend);

			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, sk, true);

		}
		else if (gcdo.getType() == ContactType.eXmpp) {
			// indicates view buddy / XMPP contact for vcard view

			XmppBuddy buddy = GenbandContactDataConversion.getXmppBuddy(gcdo);
			mBuddyUICtrl.setBuddyForDisplay(buddy);

			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewVCard, true);
		}

		else { // native contact

			// Database contacts without a positive id open nothing; for the others the list
			// entry's presence is copied onto the loaded details.
			if (gcdo.getId() > 0) {
				
				ContactFullInfo cfi = mContactUICtrl.getFullContactData(gcdo.getId());
				adaptDisplayName(gcdo, cfi);
				cfi.setPresence(gcdo.getPresence());
				
				
				mContactUICtrl.setContactForScreens(cfi);
		
				ScreenKey sk = new ScreenKey(EScreen.ViewContacts.getScreenID(), ContactViewScreenType.GenbandFriend);
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, sk, true);
			}
		}
	}


	/**
	 * Data for TextView's setText is taken from GenbandContactDataObject that goes in fact into ContactFullInfo
	 * display name is either firstname + lastname or name!
	 * @param tv
	 * @param gcdo
	 */
	protected static void changeGuiForFirstLastName(TextView tv, GenbandContactDataObject gcdo) {


		// Null input is only logged, and the text view keeps whatever it showed before.
		if (gcdo == null || tv == null) {
			Log.e(LOG_TAG, "changeGuiForFirstLastName - error, tv or gcdo is null");
		}
		else {
			if(tv != null) {

				String displayName = null;


				// Display order 2 puts the last name first; every other value puts the first name
				// first, and both use a comma separator.
				if(Utils.mDisplayOrder == 2) {

					// last name then first name, separated by comma
					if (!TextUtils.isEmpty(gcdo.getLastName())) {
						// Example: last "Lee", first " Ann " gives "Lee, Ann"; with only one of
						// them set, that one is used alone, trimmed.
						displayName = gcdo.getLastName().trim();
					}

					if (!TextUtils.isEmpty(gcdo.getFirstName())) {
						if (!TextUtils.isEmpty(displayName)) {
							displayName += (", " + gcdo.getFirstName().trim());
						} else {
							displayName = gcdo.getFirstName().trim();
						}
					}



				}
				else {
					// first name then last name
					if (!TextUtils.isEmpty(gcdo.getFirstName())) {
						// Example: first "Ann", last "Lee" gives "Ann, Lee".
						displayName = gcdo.getFirstName().trim();
					}

					if (!TextUtils.isEmpty(gcdo.getLastName())) {
						if (!TextUtils.isEmpty(displayName)) {
							displayName += (", " + gcdo.getLastName().trim());
						} else {
							displayName = gcdo.getLastName().trim();
						}
					}
				}


				// When neither name part is set, the raw name is shown as it is, without trimming.
				if (TextUtils.isEmpty(displayName)) {
					// no first name or last, just falls back to name
					displayName = gcdo.getName();
				}

				tv.setText(displayName);
			}
		}

	}


}
