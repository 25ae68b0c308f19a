/*
 * Backs the buddy list screen: it loads buddies from the buddy controller, narrows them by a
 * filter and by word-prefix search, and builds an alphabetical section index for fast scrolling.
 * refreshData is the entry point that rebuilds the list, the index and the sections, then tells
 * the screen and the list view to redraw. Row binding in getView reads presence, avatar and RCS
 * state per buddy. Taps open detail screens. Long presses build a context menu whose actions are
 * resolved later through a buddy key stored between onCreateContextMenu and onMenuItemClick.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImpsUtils;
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
import com.lanvino.voip.ui.contacts.wrappers.BuddyItemWrapper;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as data source, row-tap handler, context-menu builder and menu-click handler, and section
 * indexer for one list, so every one of these roles reads the same mBuddyList and index state.
 */
public class BuddiesListScreenAdapter extends BaseAdapter implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener,
		AdapterView.OnItemClickListener, SectionIndexer {

	private static final String LOG_TAG = BuddiesListScreenAdapter.class.getSimpleName();

	/**
	 * Menu item ids are matched in onMenuItemClick against MenuItem.getItemId(), so each must stay
	 * distinct among the items added in onCreateContextMenu.
	 */
	private static final int MENU_ITEM_SEND_IM = 2;
	private static final int MENU_ITEM_REMOVE_BUDDY = 3;
	private static final int MENU_ITEM_SHOW_VCARD = 4;
	private static final int MENU_ITEM_EDIT_BUDDY = 5;
	private static final int MENU_ITEM_UNBLOCK_BUDDY = 6;
	private static final int MENU_ITEM_VIEW_BUDDY = 7;

	private MainActivity mMainActivity;
	private ArrayList<Buddy> mBuddyList = new ArrayList<Buddy>();
	private IImUICtrlEvents mImUIController;
	private IBuddyUICtrlEvents mBuddyUIController;
	private IContactsUICtrlEvents mContactsUIController;
	private ISettingsUiCtrlActions mSettingsUIController;
	/**
	 * Set when the context menu opens and cleared on the first menu click, so one menu opening
	 * serves one action.
	 */
	private String mBuddyKeyForMenu;

	/**
	 * Measured once from the unknown-presence drawable; half of it becomes the left margin of each
	 * newly inflated avatar.
	 */
	private int mPresenceIconWidth = 0;

	private BuddiesListScreen mBuddiesListScreen;
	/**
	 * Maps an upper-case first letter, or "#" for names not starting with a letter, to the first
	 * list position carrying it.
	 */
	private Map<String, Integer> mIndexer;
	/**
	 * Sorted keys of mIndexer, exposed through getSections.
	 */
	private String[] mSections;

	/**
	 * Caches the UI controller interfaces once so later calls skip the lookup chain; the list,
	 * index and sections start empty until refreshData runs.
	 */
	public BuddiesListScreenAdapter(MainActivity aContext, BuddiesListScreen aBuddiesListScreen) {
		mMainActivity = aContext;
		mImUIController = mMainActivity.getUIController().getImUICBase().getUICtrlEvents();
		mBuddyUIController = mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents();
		mContactsUIController = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		mSettingsUIController = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		mBuddiesListScreen = aBuddiesListScreen;
		mPresenceIconWidth = mMainActivity.getResources().getDrawable(R.drawable.ic_presence_unknown).getIntrinsicWidth();
		mBuddyList = new ArrayList<Buddy>();
		mIndexer = new HashMap<String, Integer>();
		mSections = new String[0];
	}

	/**
	 * Refresh data in buddy list.
	 * @param aFilterType Type of filter to use.
	 * @param aSearchText Search text.
	 */
	public void refreshData(IBuddyCtrlEvents.EBuddyFilterType aFilterType, String aSearchText) {
		Log.d(LOG_TAG, "refreshData(" + aFilterType.name() + ", " + aSearchText + ")");
		ArrayList<Buddy> buddyList = null;
		switch (aFilterType) {
		case ALL:
			buddyList = mBuddyUIController.getListOfBuddies();
			break;
		case ONLINE:
			buddyList = mBuddyUIController.getListOfOnlineBuddies();
		default:
			break;
		}

		// With no search text the fetched list is used directly; otherwise mBuddyList is cleared
		// and refilled with the matches only.
		if (TextUtils.isEmpty(aSearchText)) {
			mBuddyList = buddyList;
		} else {
			mBuddyList.clear();
			if (buddyList != null) {
				// Every search word must be a prefix of at least one word of the display name. "jo
				// sm" keeps "John Smith" ("jo" prefixes "john", "sm" prefixes "smith") but drops
				// "John Doe", because no word starts with "sm" and the outer loop breaks.
				String[] searchWords = aSearchText.toLowerCase().split("[ ]+");
				for (Buddy buddy : buddyList) {
					boolean isAddressed = false;
					String[] chunks = buddy.getDisplayName().toLowerCase().split("[ ]+");

					for (String searchWord : searchWords) {
						for (String chunk : chunks) {
							if (chunk.startsWith(searchWord)) {
								isAddressed = true;
								break;
							} else {
								isAddressed = false;
							}
						}
						if (!isAddressed)
							break;
					}
					if (isAddressed)
						mBuddyList.add(buddy);
				}
			}
		}

		// As it's sorted array we can assume that first element will have the first letter in upper or lower case
		mIndexer = new HashMap<String, Integer>();
		// Only the first position for each key is recorded, so duplicates later in the list do not
		// move a section start. For [Anna, adam, Bob, 3com] the index is A→0, B→2, #→3.
		int size = mBuddyList.size();
		for (int i = 0; i < size; i++) {
			Buddy buddy = mBuddyList.get(i);
			if (buddy != null) {
				if (buddy.getDisplayName() != null && buddy.getDisplayName().length() != 0) {
					char firstLetter = buddy.getDisplayName().charAt(0);
					if (!Character.isLetter(firstLetter)) {
						firstLetter = '#';
					}
					// Upper-casing merges "a" and "A" into one section key.
					String sectionKey = new String("" + firstLetter).toUpperCase();
					if (!mIndexer.containsKey(sectionKey)) {
						mIndexer.put(sectionKey, i);
					}
				}
			}
		}

		// Sorting puts "#" ahead of the letters because its character code is lower, giving
		// sections ["#", "A", "B"] for the example above.
		Set<String> sectionLetters = mIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		mSections = new String[sectionList.size()];
		mSections = sectionList.toArray(mSections);
		// The screen is notified before the view redraws, so it sees the new list and sections
		// first.
		mBuddiesListScreen.onBuddiesChanged();
		notifyDataSetChanged();
	}

	@Override
	public int getPositionForSection(int aSectionIndex) {
		String letter;
		// An index past the end is clamped to the last section, so a fast-scroll request beyond
		// the range still lands on a real section.
		if(aSectionIndex > mSections.length - 1){
			letter = mSections[mSections.length - 1];
		}else{
			letter = mSections[aSectionIndex];
		}
		
		int position = 0;

		// A section with no recorded position falls back to the top of the list.
		if (mIndexer.get(letter) != null)
			position = mIndexer.get(letter);

		return position;
	}

	@Override
	public int getSectionForPosition(int aPosition) {
		// No support for this feature.
		return 1;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}
	
	/**
	 * Returns the list position for the provided section name, or -1 if there is none.
	 */
	public int getListPositionForSection(String aSectionName){
		int listPosition = -1;

		// Keys are stored upper-case, so a lower-case section name finds nothing and yields -1.
		if (mIndexer.containsKey("" + aSectionName))
			listPosition = mIndexer.get(aSectionName);

		return listPosition;
	}

	@Override
	public int getCount() {
		return mBuddyList.size();
	}

	@Override
	public Object getItem(int aPosition) {
		return mBuddyList.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		// The id is the row position, so it changes whenever the list is refreshed or filtered.
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		BuddyItemWrapper wrapper;
		View view = aConvertView;
		// Inflate layout if necessary
		if (view == null) {
			// A new row gets a BuddyItemWrapper stored as the view tag, so recycled rows reuse
			// their child views without another lookup.
			view = View.inflate(mMainActivity, R.layout.buddy_list_item, null);
			wrapper = new BuddyItemWrapper(view);
			// Shift the buddy image by half of the presence icon width
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wrapper.getBuddyImage().getLayoutParams();
			// The margin is set only at inflation; recycled rows keep it, and binding below does
			// not touch it.
			params.setMargins(mPresenceIconWidth / 2, params.topMargin, params.rightMargin, params.bottomMargin);
			view.setTag(wrapper);
		} else {
			// A recycled row must come from this adapter's own inflation, or the cast of the tag
			// fails.
			wrapper = (BuddyItemWrapper) view.getTag();
		}

		Buddy buddy = mBuddyList.get(aPosition);
		changeGuiForFirstLastName(wrapper.getBuddyFirstName(), wrapper.getBuddyLastName(), buddy);

		Presence presence = buddy.getPresence();
		if (presence != null) {
			// The user-set presence note wins; getRealPresenceNote is shown only when that note is
			// empty.
			if (TextUtils.isEmpty(presence.getPresenceNote())) {
				wrapper.getBuddyNote().setText(presence.getRealPresenceNote());
			} else {
				wrapper.getBuddyNote().setText(presence.getPresenceNote());
			}
			wrapper.getPresenceStatus().setImageDrawable(presence.getStatus().getIcon());
			wrapper.getPredefinedProviderIcon().setVisibility(View.GONE);

			// Avatar precedence is the XMPP vCard avatar, then the presence image, then the
			// default avatar resource.
			boolean avatarDownloadedFromServer = false;
			if (buddy.getBuddyType() == Buddy.EBuddyType.XMPP) {
				VCard vcard = ((XmppBuddy) buddy).getVCard();
				if (vcard != null && vcard.getAvatar() != null) {
					wrapper.getBuddyImage().setImageBitmap(vcard.getAvatar());
					avatarDownloadedFromServer = true;
				}

				// For some buddy we can set 3rd party social service icon
				if (buddy.getImAddress() != null) {
					wrapper.getPredefinedProviderIcon().setVisibility(View.VISIBLE);
					// The provider icon is shown first and then hidden again unless the IM address
					// matches one of the listed service domains. Rows without an IM address, or
					// with no presence, keep it hidden through the earlier GONE calls.
					if (buddy.getImAddress().matches(".*@chat.facebook.com")) {
						wrapper.getPredefinedProviderIcon().setBackgroundResource(R.drawable.facebook_status_icon);
					} else if (buddy.getImAddress().matches(".*@gmail.com") || buddy.getImAddress().matches(".*@public.talk.google.com")) {
						wrapper.getPredefinedProviderIcon().setBackgroundResource(R.drawable.gmail_status_icon);
					} else {
						wrapper.getPredefinedProviderIcon().setVisibility(View.GONE);
					}
				}
			}

			// Runs for SIP buddies and for XMPP buddies whose vCard has no avatar.
			if (!avatarDownloadedFromServer) {
				// Try to get avatar from presence
				Bitmap vCardAvatar = presence.getImage();

				if (vCardAvatar != null) {
					wrapper.getBuddyImage().setImageBitmap(vCardAvatar);
				} else {
					wrapper.getBuddyImage().setImageResource(R.drawable.default_avatar);
				}
			}

		} else {
			wrapper.getPresenceStatus().setImageDrawable(Presence.EPresenceStatus.eUnknown.getIcon());
			wrapper.getBuddyNote().setText("");
			wrapper.getBuddyImage().setImageResource(R.drawable.default_avatar);
			wrapper.getPredefinedProviderIcon().setVisibility(View.GONE);
		}

		// Display Joyn Icon, if joyn is enabled for this buddy.
		if (mSettingsUIController.getBool(ESetting.FeatureRCS) && mBuddyUIController.isBuddyRcsCapable(buddy)) {
			wrapper.getJoynIcon().setVisibility(View.VISIBLE);
		} else {
			wrapper.getJoynIcon().setVisibility(View.GONE);
		}
		// Fonts are applied on every bind, including recycled rows.
		Utils.applyFontsToAllChildViews((ViewGroup) view, true);
		
		
		
		return view;
	}

	/**
	 * Chooses which name goes into each of the two text views by the contact display order, hiding
	 * a view whose text is empty so a one-part name leaves no blank line.
	 */
	private void changeGuiForFirstLastName(TextView aFirstNameView, TextView aLastNameView, Buddy aBuddy) {
		if (aFirstNameView == null || aLastNameView == null)
			return;

		String firstName = aBuddy.getFirstName();
		String lastName = aBuddy.getLastName();
		String text1;
		String text2;

		if (aBuddy != null) {
			// Display order 1 shows the first name first
			if (Utils.getContactDisplayOrder() == 1) {
				text1 = firstName;
				text2 = lastName;
			} else {
				text1 = lastName;
				text2 = firstName;
			}
			// Both views are set or hidden on every call, so a recycled row never keeps the
			// previous buddy's name.
			if (!TextUtils.isEmpty(text1)) {
				aFirstNameView.setText(text1);
				aFirstNameView.setVisibility(View.VISIBLE);
			} else {
				aFirstNameView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(text2)) {
				aLastNameView.setText(text2);
				aLastNameView.setVisibility(View.VISIBLE);
			} else {
				aLastNameView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
		// XMPP buddies open the vCard screen. SIP buddies open the contact details screen only
		// when their contact id is above zero; otherwise the tap is only logged.
		Buddy buddy = mBuddyList.get(aPosition);
		if (buddy.getBuddyType() == Buddy.EBuddyType.XMPP) {
			mBuddyUIController.setBuddyForDisplay(buddy);
			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewVCard);
		} else if (buddy.getBuddyType() == Buddy.EBuddyType.SIP) {
			int contactId = ((SipBuddy) buddy).getContactId();
			if (contactId > 0) {
				ContactFullInfo cfi = mContactsUIController.getFullContactData(contactId);
				mContactsUIController.setContactForScreens(cfi);
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
						new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(),
								ContactDetailsScreen.ContactViewScreenType.Buddy), true);
			} else {
				Log.e(LOG_TAG, "ContactId for " + buddy.getImAddress() + " is NULL!");
			}
		}
		// Whatever branch ran, the search text is cleared and the keyboard hidden after the tap.
		if (mBuddiesListScreen.getSearchBox() != null) {
			mBuddiesListScreen.getSearchBox().setText("");
		}
		mMainActivity.forceHideKeyboard();
	}

	@Override
	public boolean onMenuItemClick(MenuItem aItem) {
		// The buddy is looked up by key rather than by position, so a list refresh between opening
		// the menu and clicking does not pick the wrong buddy.
		String buddyKey = mBuddyKeyForMenu;
		Buddy buddy = mBuddyUIController.getBuddy(buddyKey);
		mBuddyKeyForMenu = null;
		if (buddy != null) {
			switch (aItem.getItemId()) {
			case MENU_ITEM_SEND_IM:
				// This session uses the buddy's own account and address; the non-SIP branch below
				// shows it or reports that no account is active.
				ImSession imSession = mImUIController.startImSession(buddy.getAccount(), buddy.getImAddress(), ImSession.ESessionType.eIM);

				if (buddy.getBuddyType() == Buddy.EBuddyType.SIP) {
					String extAccountName = buddy.getAccount();
					Account account = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(extAccountName);
					SipBuddy sipBuddy = (SipBuddy) buddy;
					ContactFullInfo cfi = mContactsUIController.getFullContactData(sipBuddy.getContactId());
					// check which account of his identity to send IM to.
					if (account == null || !account.isRegistered() || !account.getBool(EAccSetting.IsIMPresence)) {
						// Falls back to the first active IM account for the contact's domain when
						// the buddy's account is missing, unregistered or has IM and presence off;
						// with no domain or no such account, the account stays as it was.
						if (cfi.getDomain() != null) {
							List<Account> accounts = mMainActivity.getUIController().getAccountsUICBase()
									.getUICtrlEvents().getActiveImAccountsForDomain(cfi.getDomain());
							if (accounts.size() != 0)
								account = accounts.get(0);
						}
					}
					// The chosen account is checked again because the fallback may have found
					// nothing usable. The session then starts from the account's nickname to the
					// contact's extension with domain.
					if (account != null && account.isRegistered() && account.getBool(EAccSetting.IsIMPresence)) {
						String extension = cfi.getExtensionWithDomain();
						String displayName = cfi.getDisplayNameForUI();
						if (!TextUtils.isEmpty(extension)) {
							imSession = mMainActivity.getUIController().getImUICBase().getUICtrlEvents().startImSession(account.getStr(EAccSetting.Nickname), extension, ImSession.ESessionType.eIM);
							if (imSession != null) {
								imSession.setNickname(displayName);
								imSession.setContactId(cfi.getId());
								mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(imSession);
								mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
										EScreen.ImConversationScreen);
							} else {
								CustomToast.makeCustText(mMainActivity, R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
							}
						} else {
							CustomToast.makeCustText(mMainActivity, R.string.tNoExtensionSelected, Toast.LENGTH_LONG).show();
						}
					} else {
						CustomToast.makeCustText(mMainActivity, R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
					}
				} else {
					if (imSession != null) {
						imSession.setNickname(buddy.getDisplayName());
						mImUIController.setLastIMSession(imSession);
						mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
								EScreen.ImConversationScreen);
					} else {
						CustomToast.makeCustText(Utils.getContext(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
					}
				}
				break;
			case MENU_ITEM_REMOVE_BUDDY:
				if (buddy.getBuddyType() == Buddy.EBuddyType.XMPP) {
					// An open search is closed first, which runs the screen's own close handling
					// before the buddy is removed.
					if (mBuddiesListScreen.getSearchBox().isShown()) {
						mBuddiesListScreen.getSearchClose().performClick();
					}
					mBuddyUIController.removeBuddy(buddy.getAccount(), buddy.getImAddress());
				} else {
					SipBuddy sipBuddy = (SipBuddy) buddy;
					AlertDialog dialog = createDeleteContactDialog(sipBuddy.getContactId());
					dialog.show();
				}
				break;
			case MENU_ITEM_SHOW_VCARD:
				// this show VCARD option must be available for XMPP buddy only
				if (buddy instanceof XmppBuddy) {
					mBuddyUIController.setBuddyForDisplay(buddy);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewVCard);
				}
				break;
			case MENU_ITEM_EDIT_BUDDY:
				// edit is available only for sip buddy. Please do not allow this option for xmpp buddy.
				if (buddy instanceof SipBuddy) {
					SipBuddy sipBuddy = (SipBuddy) buddy;
					ContactFullInfo cfi = mContactsUIController.getFullContactData(sipBuddy.getContactId());
					mContactsUIController.setContactForScreens(cfi);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
				}
				break;
			case MENU_ITEM_VIEW_BUDDY:
				// view is available only for sip buddy. Please do not allow this option for xmpp buddy.
				if (buddy instanceof SipBuddy) {
					SipBuddy sipBuddy = (SipBuddy) buddy;
					ContactFullInfo cfi = mContactsUIController.getFullContactData(sipBuddy.getContactId());
					mContactsUIController.setContactForScreens(cfi);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ViewContacts);
				}
				break;
			case MENU_ITEM_UNBLOCK_BUDDY:
				// unblock is available only for xmpp buddy.
				if (buddy instanceof XmppBuddy) {
					// Unblocking works by adding the blocked XMPP buddy again under its account,
					// IM address and display name.
					mBuddyUIController.addNewBuddyWithName(buddy.getAccount(), buddy.getImAddress(), -1, buddy.getDisplayName(), "",
							EAccountType.Xmpp);
				}
				break;
			default:
				break;
			}
		} else {
			Log.w(LOG_TAG, "onMenuItemClick - No buddy for buddy key = " + buddyKey);
		}
		// Returning true marks the click as handled, including when the buddy key no longer
		// resolves.
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu aMenu, View aView, ContextMenu.ContextMenuInfo aMenuInfo) {
		// The cast assumes the menu belongs to an AdapterView row, whose info carries the row
		// position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aMenuInfo;
		Buddy buddy = mBuddyList.get(info.position);
		// The key is stored here for onMenuItemClick, which runs after the menu closes.
		mBuddyKeyForMenu = ImpsUtils.getBuddyKey(buddy);

		aMenu.setHeaderTitle(buddy.getDisplayName());
		// Send IM appears only when the ImPresence setting is on. Remove is offered for every
		// buddy type.
		if (mSettingsUIController.getBool(ESetting.ImPresence)) {
			aMenu.add(0, MENU_ITEM_SEND_IM, 0, LocalString.getStr(R.string.tBuddySendIM)).setOnMenuItemClickListener(this);
		}
		aMenu.add(0, MENU_ITEM_REMOVE_BUDDY, 0, LocalString.getStr(R.string.tBuddyRemove)).setOnMenuItemClickListener(this);
		if (buddy.getBuddyType() == Buddy.EBuddyType.XMPP) {
			aMenu.add(0, MENU_ITEM_SHOW_VCARD, 0, LocalString.getStr(R.string.tShowVCardView)).setOnMenuItemClickListener(this);
			if (mSettingsUIController.getBool(ESetting.ImPresence)) {
				// Unblock appears only for XMPP buddies whose presence status is blocked, and only
				// with ImPresence enabled.
				if (buddy.getPresence() != null && buddy.getPresence().getStatus() == Presence.EPresenceStatus.eBlocked) {
					aMenu.add(0, MENU_ITEM_UNBLOCK_BUDDY, 0, LocalString.getStr(R.string.tBuddyUnblock)).setOnMenuItemClickListener(this);
				}
			}
		} else if (buddy.getBuddyType() == Buddy.EBuddyType.SIP) {
			aMenu.add(0, MENU_ITEM_VIEW_BUDDY, 0, LocalString.getStr(R.string.cl_context_view)).setOnMenuItemClickListener(this);
			aMenu.add(0, MENU_ITEM_EDIT_BUDDY, 0, LocalString.getStr(R.string.tBuddyEdit)).setOnMenuItemClickListener(this);
		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps; only Yes deletes and only No
	 * cancels.
	 */
	private AlertDialog createDeleteContactDialog(final int aContactId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
		builder.setMessage(LocalString.getStr(R.string.tAreYouSureDialog)).setCancelable(false)
				.setPositiveButton(LocalString.getStr(R.string.tYes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// A new database handle is opened per confirmation and closed below
						// whether or not an extension was found.
						ContactsDB db = new ContactsDB(Utils.getContext());
						String extensionWithDomain = db.getExtensionWithDomainForUser(aContactId);

						// Without an extension there is nothing to remove on the server or in the
						// database, so only the refresh below runs.
						if (extensionWithDomain != null) {
							if (mBuddiesListScreen.getSearchBox().isShown()) {
								mBuddiesListScreen.getSearchClose().performClick();
							}
							String account = db.getAccountForUser(aContactId);
							mBuddyUIController.removeBuddy(account, extensionWithDomain);
							db.deleteExtension(aContactId);
						}
						db.close();
						// Reloads with the ALL filter and no search text, so the list drops any
						// filter or search it showed before the delete.
						refreshData(IBuddyCtrlEvents.EBuddyFilterType.ALL, null);
					}
				}).setNegativeButton(LocalString.getStr(R.string.tNo), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		return builder.create();
	}
}
