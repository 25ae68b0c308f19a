/*
 * Shows the user's favourite contacts as a list with an alphabet index, and handles taps and
 * long-press menus on its rows. refreshData pulls the favourites from the contacts UI controller,
 * filters them by the search text, rebuilds the letter index and tells the list to redraw, while
 * getView binds each row's names, photo and presence. The list has a header row at position 0, so
 * onItemClick, onCreateContextMenu and onMenuItemClick all read mFavouriteList at position minus
 * one. A long press builds the menu in onCreateContextMenu, and the chosen item comes back to
 * onMenuItemClick, which opens the view or edit screen, starts an IM or SMS session, or asks
 * through a dialog before removing the favourite. After a removal, the dialog calls refreshData
 * again with the current search text.
 */
package com.lanvino.voip.ui.contacts.groups;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.contacts.wrappers.FavouriteItemWrapper;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavouritesListScreenAdapter extends BaseAdapter implements
		MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener,
		AdapterView.OnItemClickListener, SectionIndexer {
	private static final String LOG_TAG = FavouritesListScreenAdapter.class
			.getSimpleName();
	/**
	 * Menu item ids shared by onCreateContextMenu, which adds the items, and the switch in
	 * onMenuItemClick, so each value must stay distinct.
	 */
	private final static int MENU_ITEM_SEND_IM = 2;
	private final static int MENU_ITEM_REMOVE_FAVOURITE = 3;
	private final static int MENU_ITEM_EDIT_CONTACT = 4;
	private final static int MENU_ITEM_VIEW_CONTACT = 5;
	private final static int MENU_ITEM_SEND_SMS = 6;
	private MainActivity mMainActivity;
	private IContactsUICtrlEvents mContactsUIController;
	private ISettingsUiCtrlActions mSettingsUIController;
	/**
	 * Rows currently shown; refreshData either replaces this list or clears and refills it,
	 * depending on whether a filter is given.
	 */
	private ArrayList<ContactData> mFavouriteList = new ArrayList<ContactData>();

	/**
	 * Computed once per refreshData so getView does not query the settings for every row.
	 */
	private boolean mImpsEnabled;

	/**
	 * Adapter position (header included) of the last row acted on from the context menu.
	 */
	protected int mItemIndexSelected = -1;
	/**
	 * Contact id used by the SMS menu action to name the session and look up the display name.
	 */
	protected int mContactIdSelected = -1;

	private FavouritesListScreen mFavouriteListScreen;

	public FavouritesListScreenAdapter(MainActivity mainActivity,
			FavouritesListScreen favouritesListScreen) {
		mMainActivity = mainActivity;
		mContactsUIController = mMainActivity.getUIController()
				.getContactsUICBase().getUICtrlEvents();
		mSettingsUIController = mMainActivity.getUIController()
				.getSettingsUICBase().getUICtrlEvents();
		mFavouriteListScreen = favouritesListScreen;

		mFavouriteList = new ArrayList<ContactData>();
		mIndexer = new HashMap<String, Integer>();
		mSections = new String[] {};
		mDefaultPhoto = mMainActivity.getResources().getDrawable(
				(R.drawable.default_avatar));
	}

	/**
	 * Rebuilds the rows, the section index and the presence flag from the controller's current
	 * favourites, then notifies the list; call it again after any change to favourites or to the
	 * search text.
	 */
	public void refreshData(String filter) {
		Collection<? extends ContactData> contacts = mContactsUIController
				.getFavorites();
		ArrayList<ContactData> tmpList = new ArrayList<ContactData>();

		// A null result from getFavorites leaves tmpList empty, so the list shows no rows.
		if (contacts != null) {
			Log.d(LOG_TAG, "contacts.size: " + contacts.size());

			tmpList.addAll(contacts);
		}

		if (TextUtils.isEmpty(filter)) {
			mFavouriteList = tmpList;
		} else {
			// With a filter, the existing list object is emptied and refilled in place rather than
			// replaced.
			mFavouriteList.clear();
			// Names and the filter are both lower-cased. The filter must match the start of the
			// name or the start of a later word. For example, "jo" matches "john smith" and
			// "mary jones" but not "bojo".
			filter = filter.toLowerCase();
			for (ContactData tmpCD : tmpList) {
				String name = tmpCD.getDisplayName();
				// Contacts with no display name can never match a filter and are dropped.
				if (name == null) {
					continue;
				}
				name = name.toLowerCase();
				if (name.startsWith(filter) || name.contains(" " + filter)) {
					mFavouriteList.add(tmpCD);
				}
			}
		}

		// Maps the upper-cased first character of each name to the first position it appears at,
		// for example names "Ann", "Bob", "andy" at positions 0, 1, 2 give A→0 and B→1, since
		// "andy" upper-cases to an A that already exists.
		mIndexer = new HashMap<String, Integer>();
		final int size = mFavouriteList.size();
		for (int i = 0; i < size; ++i) {
			ContactData cnInfo = mFavouriteList.get(i);
			if(cnInfo == null || cnInfo.getDisplayName() == null
					|| cnInfo.getDisplayName().length() == 0){
				continue;
			}
			char letter = cnInfo.getDisplayName().charAt(0);
			// Names starting with a digit or symbol, such as "3com", are grouped under '#'.
			if (!Character.isLetter(letter)) {
				letter = '#';
			}

			// keep the first position for each section letter
			String key = ("" + letter).toUpperCase();
			if (!mIndexer.containsKey(key)) {
				mIndexer.put(key, i);
			}
		}

		Set<String> keys = mIndexer.keySet();

		ArrayList<String> arrayKeys = new ArrayList<String>(keys);

		// Natural String order puts "#" before the letters, so that section comes first.
		Collections.sort(arrayKeys);

		mSections = new String[arrayKeys.size()];
		mSections = arrayKeys.toArray(mSections);

		// Presence is shown only when the IM feature is available and the presence setting is on.
		mImpsEnabled = mSettingsUIController
				.checkAppFeature(ESetting.FeatureImps)
				&& mSettingsUIController.getBool(ESetting.ImPresence);

		notifyDataSetChanged();
	}

	@Override
	public int getPositionForSection(int section) {
		// Turns a section index into the first list position for that letter; section must be a
		// valid index into mSections.
		return mIndexer.get(mSections[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}
	
	/**
	 * Returns the first position for an upper-case letter key, or -1 when no name starts with it;
	 * lower-case letters are not keys.
	 */
	public int getListPositionForSection(String letter){
		if (mIndexer.containsKey("" + letter)) {
			return mIndexer.get(letter);
		}else {			
			return -1;
		}
	}

	public int getCount() {
		return mFavouriteList.size();
	}

	public Object getItem(int position) {
		return mFavouriteList.get(position);
	}

	public long getItemId(int position) {
		return position - 1; 
	}

	/**
	 * Recycles convertView when given, keeping its FavouriteItemWrapper in the tag so child views
	 * are not looked up again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		FavouriteItemWrapper wrapper;
		if (convertView == null) {
			convertView = View.inflate(mMainActivity,
					R.layout.contacts_list_item, null);
			wrapper = new FavouriteItemWrapper(convertView);
			convertView.setTag(wrapper);
		} else {
			wrapper = (FavouriteItemWrapper) convertView.getTag();
		}

		ContactData contactData = mFavouriteList.get(position);

		changeGuiForFirstLastName(wrapper.getFavouriteFirstName(),
				wrapper.getFavouriteLastName(), contactData);

		// A cached bitmap is shown directly. A contact that has a photo but no cached copy shows
		// the default avatar while getPhotoAsync loads it into the image view. isLoaded stops the
		// default from being set a second time in that case.
		Bitmap pic = contactData.getCachedPhoto();
		boolean isLoaded = false;
		if (pic == null && contactData.getHasPhoto()) {
			isLoaded = true;
			wrapper.getFavouriteImage().setImageDrawable(mDefaultPhoto);
			contactData.getPhotoAsync(wrapper.getFavouriteImage());
		}
		if (null != pic) {
			wrapper.getFavouriteImage().setImageBitmap(pic);
		} else if (!isLoaded) {
			wrapper.getFavouriteImage().setImageDrawable(mDefaultPhoto);
		}

		// Hidden first because a recycled row may still show the previous contact's presence.
		wrapper.getPresence().setVisibility(View.GONE);
		wrapper.getPresenceNote().setVisibility(View.GONE);
		if (mImpsEnabled) {
			Presence presence = mContactsUIController
					.getPresence(contactData.getId());
			// Icon and note are shown only when a presence with a status exists.
			if (presence != null && presence.getStatus() != null) {
				final Drawable presenceDrawable = presence.getStatus().getIcon();
				wrapper.getPresence().setImageDrawable(presenceDrawable);
				wrapper.getPresenceNote().setText(presence.getPresenceNote());
				wrapper.getPresence().setVisibility(View.VISIBLE);
				wrapper.getPresenceNote().setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * With display order 1, the first name goes in the first TextView. Otherwise the two names
	 * swap places, so first "Ann", last "Lee" shows "Lee" then "Ann". An empty part hides its
	 * view.
	 */
	private void changeGuiForFirstLastName(TextView tvFirstName,
			TextView tvLastName, ContactData ci) {
		if (tvFirstName == null || tvLastName == null || ci == null) {
			return;
		}

		String firstName = ci.getFirstName();
		String lastName = ci.getLastName();

		if (Utils.getContactDisplayOrder() == 1) {
			if (!TextUtils.isEmpty(firstName)) {
				tvFirstName.setText(firstName);
				tvFirstName.setVisibility(View.VISIBLE);
			} else {
				tvFirstName.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(lastName)) {
				tvLastName.setText(lastName);
				tvLastName.setVisibility(View.VISIBLE);
			} else {
				tvLastName.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(lastName)) {
				tvFirstName.setText(lastName);
				tvFirstName.setVisibility(View.VISIBLE);
			} else {
				tvFirstName.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(firstName)) {
				tvLastName.setText(firstName);
				tvLastName.setVisibility(View.VISIBLE);
			} else {
				tvLastName.setVisibility(View.GONE);
			}
		}
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Position 0 is the list header, so row 1 maps to index 0.
		ContactData contactData = mFavouriteList.get(position - 1);// -1 is for
																	// Header
		if (contactData.getId() > 0) {
			ContactFullInfo contactInfo = mContactsUIController
					.getFullContactData(contactData.getId());
			mContactsUIController.setContactForScreens(contactInfo);

			mMainActivity.getScreenManager().showScreen(
					EScreenContainer.DetailsScreen,
					new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(),
							ContactDetailsScreen.ContactViewScreenType.Favourite));
		}
		if (null != mFavouriteListScreen.getSearchBox()) {
			mFavouriteListScreen.getSearchBox().setText("");
		}
		mMainActivity.forceHideKeyboard();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// This position includes the header row, as in onItemClick.
		int index = info.position;
		ContactFullInfo contactInfo = null;
		int contactId = -1;
		// Any failure while looking up the contact is logged and rethrown as an unchecked
		// exception.
		try {
			contactInfo = mContactsUIController
					.getFullContactData(mFavouriteList.get(index - 1).getId()); // -1
																				// is
																				// for
																				// Header
			mItemIndexSelected = index;
			// contactId stays -1 when no full contact data exists.
			if (contactInfo != null) {
				contactId = contactInfo.getId();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "caught exception #19");
			throw new RuntimeException(e);
		}

		// True tells the menu the click was handled; ids not listed below return false.
		boolean procceded = true;
		switch (item.getItemId()) {
		case MENU_ITEM_REMOVE_FAVOURITE: {
			// Removal is confirmed through a dialog; it takes the header-adjusted list index.
			createDeleteContactDialog(contactId, index - 1).show();
			break;
		}

		case MENU_ITEM_EDIT_CONTACT: {
			mContactsUIController.setContactForScreens(contactInfo);

			mMainActivity.getScreenManager().showScreen(
					EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
			mItemIndexSelected = index;
			break;
		}

		case MENU_ITEM_VIEW_CONTACT: {
			mContactsUIController.setContactForScreens(contactInfo);

			mMainActivity.getScreenManager().showScreen(
					EScreenContainer.DetailsScreen, EScreen.ViewContacts);
			mItemIndexSelected = index;
			break;
		}

		// Uses the contact's own account if it is registered with IM presence on. Otherwise it
		// falls back to the first active IM account for the contact's domain. A contact without an
		// extension gets a toast instead of a session.
		case MENU_ITEM_SEND_IM: {
			if (contactInfo != null) {
				Account acct = mMainActivity.getUIController()
						.getAccountsUICBase().getUICtrlEvents()
						.getAccount(contactInfo.getAccountId());

				if (acct == null || !acct.isRegistered()
						|| !acct.getBool(EAccSetting.IsIMPresence)) {

					String domain = contactInfo.getDomain();
					if (domain != null) {
						List<Account> accounts = mMainActivity
								.getUIController().getAccountsUICBase()
								.getUICtrlEvents().getActiveImAccountsForDomain(domain);
						if (accounts.size() != 0) {
							acct = accounts.get(0);
						}
					}
				}
				// Same three checks as above, now applied to whichever account was chosen.
				if (acct != null && acct.isRegistered() && acct.getBool(EAccSetting.IsIMPresence)) {
					String extension = contactInfo.getExtensionWithDomain();
					String diplaName = contactInfo.getDisplayNameForUI();
					if (!TextUtils.isEmpty(extension)) {
						ImSession imSession = mMainActivity.getUIController()
								.getImUICBase().getUICtrlEvents()
								.startImSession(acct.getStr(EAccSetting.Nickname), extension, ImSession.ESessionType.eIM);
						imSession.setNickname(diplaName);
						imSession.setContactId(contactInfo.getId());
						mMainActivity.getUIController().getImUICBase()
								.getUICtrlEvents().setLastIMSession(imSession);

						mMainActivity
								.getScreenManager()
								.showScreen(
										EScreenContainer.DetailsScreen,
										EScreen.ImConversationScreen);
					} else {
						CustomToast.makeCustText(mMainActivity,
								R.string.tNoExtensionSelected, Toast.LENGTH_LONG).show();
					}
				} else {
					CustomToast.makeCustText(mMainActivity,
							R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		
		// Starts an SMS session on the primary account, which must be registered. The session
		// records the selected contact's id and display name before the SMS screen opens.
		case MENU_ITEM_SEND_SMS: { 
			mContactIdSelected = contactId;
			
			Account acct = mMainActivity.getUIController()
					.getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
			if ((acct != null) && (acct.isRegistered())) {
				String nickname = acct.getStr(EAccSetting.Nickname);
				ImSession imSession = mMainActivity.getUIController()
						.getImUICBase().getUICtrlEvents()
						.startImSession(nickname, "#SMS_SESSION#",
								ImSession.ESessionType.eSMS);

				// If startImSession returns null, no screen is opened and no message is shown.
				if (imSession != null) {
					String displayName = mContactsUIController
							.getDisplayName(mContactIdSelected);

					imSession.setContactId(mContactIdSelected);
					imSession.setNickname(displayName);

					mMainActivity.getUIController().getImUICBase()
							.getUICtrlEvents().setLastIMSession(imSession);

					mMainActivity
							.getScreenManager()
							.showScreen(EScreenContainer.DetailsScreen,
									EScreen.ImSmsScreen);
				}

			} else {
				CustomToast.makeCustText(mMainActivity,
						LocalString.getStr(R.string.tNoBuddiesToastAccountsSMS),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		default:
			procceded = false;
			break;
		}
		return procceded;
	}

	/**
	 * Adds View and Edit for every row. Remove and Send IM need full contact data, and Send IM
	 * also needs a non-empty extension. Send SMS needs the IMPS feature, the SMS setting, full
	 * contact data and at least one active SIP account with SMS enabled. Each item routes back to
	 * onMenuItemClick.
	 */
	public void onCreateContextMenu(ContextMenu menuOut, View view,
			ContextMenu.ContextMenuInfo menuInfoIn) {
		Log.d(LOG_TAG, "onCreateContextMenu!");

		AdapterView.AdapterContextMenuInfo info;
		try {
			// If the menu info is not an adapter menu info, the method logs it and adds no items.
			info = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
		} catch (ClassCastException e) {
			Log.e(LOG_TAG, "bad menuInfoIn", e);
			return;
		}

		int index = info.position - 1; // -1 is for Header
		ContactFullInfo contactInfo = mContactsUIController
				.getFullContactData(mFavouriteList.get(index).getId());
		// Full contact data exists for this contact; that gates the Remove and IM items.
		boolean isPBX = (contactInfo != null);
		String extension = isPBX ? contactInfo.getExtension() : "";

		menuOut.setHeaderTitle(mMainActivity
				.getString(R.string.cl_context_header));

		menuOut.add(0, MENU_ITEM_VIEW_CONTACT, 0, // groupId, itemId, order,
													// title
				mMainActivity.getString(R.string.cl_context_view))
				.setOnMenuItemClickListener(this);

		menuOut.add(0, MENU_ITEM_EDIT_CONTACT, 0,
				mMainActivity.getString(R.string.cl_context_edit))
				.setOnMenuItemClickListener(this);

		if (isPBX) {
			menuOut.add(0, MENU_ITEM_REMOVE_FAVOURITE, 0,
					mMainActivity.getString(R.string.cl_context_remove))
					.setOnMenuItemClickListener(this);
		}

		if (mSettingsUIController.checkAppFeature(ESetting.FeatureImps)) {
			if (mSettingsUIController.getBool(ESetting.Sms) && contactInfo != null) {
				// check SIP account to be sure sending SMS is allowed
				List<Account> allowed = mMainActivity
						.getUIController().getAccountsUICBase()
						.getUICtrlEvents()
						.getActiveAccountsWithEnabledSMS(EAccountType.Sip);
				
				if (!allowed.isEmpty()) { 
					menuOut.add(
							0,
							MENU_ITEM_SEND_SMS,
							0,
							mMainActivity
									.getString(R.string.cl_context_send_sms))
							.setOnMenuItemClickListener(this);
				}
			}
			if (mSettingsUIController.getBool(ESetting.ImPresence)) {
				if (isPBX && !TextUtils.isEmpty(extension)) {
					menuOut.add(0, MENU_ITEM_SEND_IM, 0,
							mMainActivity.getString(R.string.tBuddySendIM))
							.setOnMenuItemClickListener(this);
				}
			}
		}
	}

	/**
	 * Builds a non-cancelable Yes/No dialog. Yes clears the favourite flag and saves the contact,
	 * then refreshes the rows and the empty view with the search box's current text, so the
	 * removed contact disappears while the filter is kept.
	 */
	private AlertDialog createDeleteContactDialog(final int conId,
			final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);

		builder.setMessage(
				mMainActivity.getString(R.string.tAreYouSureDialogFavourites))
				.setCancelable(false)
				.setPositiveButton(mMainActivity.getString(R.string.tYes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ContactFullInfo contactInfo = mContactsUIController
										.getFullContactData(conId);
								if (contactInfo != null) {
									contactInfo.setFavourite(false);
									mContactsUIController
											.saveFavorite(contactInfo);
								}
								String filter = mFavouriteListScreen
										.getSearchBox().getText().toString();
								refreshData(filter);		
								mFavouriteListScreen.refreshEmptyView(filter);
							}
						})
				.setNegativeButton(mMainActivity.getString(R.string.tNo),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		return builder.create();
	}

	/**
	 * Default avatar, loaded once in the constructor and shared by all rows without a photo.
	 */
	private Drawable mDefaultPhoto;
	/**
	 * First list position for each section key, rebuilt by refreshData.
	 */
	private Map<String, Integer> mIndexer;
	/**
	 * Sorted section keys taken from mIndexer, returned by getSections.
	 */
	private String[] mSections;
}
