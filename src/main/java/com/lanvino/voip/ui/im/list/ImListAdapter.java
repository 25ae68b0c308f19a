package com.lanvino.voip.ui.im.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.util.BriaError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen.ContactViewScreenType;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen.ContactEditScreenType;
import com.lanvino.voip.ui.contacts.all.ContactsAddToExisting;
import com.lanvino.voip.ui.contacts.base.interfaces.IContactsAddToExistingCallback;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.im.misc.IMBaseScreen;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage.EStatusMsgCategory;
import com.lanvino.voip.util.GenbandUIUtil;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Backs the IM session list and also serves as that list's context-menu builder, menu-click
 * listener and add-to-existing dialog callback. The menu handlers and the dialog callback act on
 * the session saved in mImSessionForMenuOps, not on the row being bound.
 */
public class ImListAdapter extends BaseAdapter implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, IContactsAddToExistingCallback
{

	private ISettingsUiCtrlActions mSettings;
	
	/**
	 * Holds only the session of the row currently being bound in getView. It is overwritten on
	 * every call, so it must not be read from the menu handlers.
	 */
	private ImSession mImSession;
	/**
	 * Set in onCreateContextMenu and read by onMenuItemClick and onExistingContactSelected. It
	 * stays null until a context menu has been opened, and both handlers check for that and only
	 * log.
	 */
	private ImSession mImSessionForMenuOps;
	private MainActivity mMainActivity;
	private IUIController mUIController;
	private IUIBaseType.GenbandContact mGenbandController;
	
	private static final String LOG_TAG = ImListAdapter.class.getSimpleName();

	private static final int MENU_ITEM_ADD_BUDDY = 1;
	private static final int MENU_ITEM_VIEW_VCARD = 2;
	private static final int MENU_ITEM_DELETE_SESSION = 3;
	private static final int MENU_ITEM_CALL_BUDDY = 4;
	private static final int MENU_ITEM_CALL_NUMBER = 5;
	private static final int MENU_ITEM_ADD_CONTACT = 6;
	private static final int MENU_ITEM_ADD_TO_EXISTING = 7;
	private IBuddyUICtrlEvents mBuddyEvents;
	private IImUICtrlEvents mIMController;
	private IContactsUICtrlEvents mContactCtrl;
	private IPhoneUIEvents mPhoneCtrl;
	
	private List<ImSession> mSessionList;

	private IMBaseScreen mImScreen;
	private Bitmap mDefaultImageDrawable;
	
	/**
	 * The screen must already be attached to its MainActivity, because every controller is fetched
	 * once here and kept for the adapter's lifetime.
	 */
	public ImListAdapter(IMBaseScreen screen)
	{
		super();

		mImScreen = screen;

		mMainActivity = mImScreen.getMainActivity();
		mUIController = mImScreen.getMainActivity().getUIController();
		mGenbandController = mUIController.getGenbandContactUICBase();
		mSettings = mUIController.getSettingsUICBase().getUICtrlEvents();
		mBuddyEvents = mUIController.getBuddyUICBase().getUICtrlEvents();
		mIMController = mUIController.getImUICBase().getUICtrlEvents();
		mContactCtrl = mUIController.getContactsUICBase().getUICtrlEvents();
		mPhoneCtrl = mUIController.getPhoneUICBase().getUICtrlEvents();
		mSessionList = new ArrayList<ImSession>();
		// The default avatar is decoded once here and shared by every row that has no contact
		// photo, rather than loaded per bind.
		mDefaultImageDrawable = ((BitmapDrawable) mMainActivity.getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
	}

	/**
	 * Replaces the contents with a copy of the given collection, so later changes to the caller's
	 * collection are not seen. An empty collection leaves the list empty.
	 */
	public void assignData(Collection<ImSession> sessionList)
	{
		mSessionList.clear();
		mSessionList.addAll(sessionList);

		// sort the list by recent date
		Collections.sort(mSessionList, new Comparator<ImSession>()
		{
			@Override
			public int compare(ImSession a, ImSession b)
			{
				int result = 0;
				
				// If a is not null and b is, a should be first
				if (a.getLastMessageDate() != null && b.getLastMessageDate() == null)
				{
					result = -1;
				}
				// If a is null and b is not, then b should be first
				else if (a.getLastMessageDate() == null && b.getLastMessageDate() != null)
				{
					result = 1;
				}
				// If both are not null
				else if (a.getLastMessageDate() != null)
				{
					// Negating compareTo turns ascending order into descending. For example, a at
					// 10:05 and b at 09:00 give compareTo 1, negated to -1, so a sorts first.
					result = a.getLastMessageDate().compareTo(b.getLastMessageDate()) * -1;
				}

				return result;
			}

		});

	}
	
	@Override
	public int getCount()
	{
		return mSessionList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mSessionList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it does not follow a session across a re-sort.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		ImSessionItemWrapper wrapper = null;

		// Rows are recycled. A new row gets its holder stored as the tag, and a reused row reads
		// it back, so every field below must be set or reset on each bind.
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.im_session_item, parent, false);
			wrapper = new ImSessionItemWrapper(row);
			row.setTag(wrapper);
		}
		else
		{
			wrapper = (ImSessionItemWrapper) row.getTag();
		}

		// set data into the row
		mImSession = mSessionList.get(position);

		// Reset first, because a recycled row could still show the icon from a previous session.
		wrapper.getJoynIcon().setVisibility(View.GONE);
		if (mImSession.getAccountType() == EAccountType.Sip)
		{
			SipBuddy buddy = (SipBuddy) mBuddyEvents.getBuddy(mImSession.getRemoteAddress(), mImSession.getAccountId());
			if (buddy != null)
			{
				// The buddy's current presence is copied onto the session on every bind, so the
				// list shows live status.
				mImSession.setPresence(buddy.getPresence());

				if (mSettings.getBool(ESetting.FeatureRCS) && (mImSession.getSessionType() == ESessionType.eIM)	&& mBuddyEvents.isBuddyRcsCapable(buddy))
				{
					wrapper.getJoynIcon().setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(mSettings.genbandEnabled())
				{
					// The lookup is tried by full remote address first, then by the user part,
					// because either form may be stored for a friend.
					List<GenbandContactDataObject> conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSession.getRemoteAddress(),mImSession.getAccountId());
					if(conactList.isEmpty())
						conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSession.getUser(),mImSession.getAccountId());
					if (!conactList.isEmpty())
					{
						GenbandContactDataObject contact = conactList.get(0);
						// The friend's photo is attached to the presence image before the presence
						// is handed to the session.
						if(contact.getPresence()!=null)
							contact.getPresence().setImage(contact.getPhotoBitmap(null));
						mImSession.setPresence(contact.getPresence()); // present the presence
					}
					else
					{
						Log.w("There is no Genband friend with address " + mImSession.getRemoteAddress());
						// With no match, the existing presence object is kept but marked unknown.
						// A null presence stays null.
						Presence pres = mImSession.getPresence();
						if (pres != null)
						{
							pres.setStatus(EPresenceStatus.eUnknown);
						}
						mImSession.setPresence(pres);
					}
				}
				else
				{
					Presence pres = mImSession.getPresence();
					if (pres != null)
					{
						pres.setStatus(EPresenceStatus.eUnknown);
					}
					mImSession.setPresence(pres);
				}
			}
		}

		ImageView contactImage = (ImageView) row.findViewById(R.id.im_session_item_ivContactImage);
		// Group chats always show the group icon, active or disabled, and never the contact photo.
		if (mImSession.getMUCRoom() != null)
		{
			contactImage.setImageBitmap(((BitmapDrawable) mMainActivity.getResources().getDrawable(
					(mImSession.getMUCRoomActive() ? R.drawable.icon_group_available50x50 : R.drawable.icon_group_disabled50x50))).getBitmap());
		}
		else if (mImSession.getContactPhoto() == null)
		{
			contactImage.setImageBitmap(mDefaultImageDrawable);
		}
		else
		{
			contactImage.setImageBitmap(mImSession.getContactPhoto());
		}

		int unreadMessages = mImSession.getNumberOfUnreadMessages();
		// The badge is hidden when the count is zero, so a recycled row does not show an old
		// count.
		if (unreadMessages > 0)
		{
			wrapper.getUnreadMessages().setText(String.valueOf(unreadMessages));
			wrapper.getUnreadMessages().setVisibility(View.VISIBLE);
		}
		else
		{
			wrapper.getUnreadMessages().setVisibility(View.GONE);
		}

		
		// This stays null when presence is not to be shown, which clears any icon left on a
		// recycled row.
		Drawable drawableForImg = null;
		if (mImSession.getSessionType() == ESessionType.eSMS)
		{
			drawableForImg = mMainActivity.getResources().getDrawable(R.drawable.im_sms_icon);
		}
		else
		{
			Presence	presence = mImSession.getPresence();
			
			if(GenbandUIUtil.showPresenceStatus(presence))
			{
				// Falls back to the unknown-status icon when the presence or its status is null.
				int presenceImageId = EPresenceStatus.eUnknown.getIconResourceId();
				
				if(presence != null )
				{
					EPresenceStatus	status = presence.getStatus();
					
					if( status != null )
						presenceImageId = status.getIconResourceId();
				}

				drawableForImg = mMainActivity.getResources().getDrawable(presenceImageId);
			}
			
			if (mImSession.getMUCRoom() == null)
			{
				wrapper.getContactPresence().setVisibility(View.VISIBLE);
			}
			else
			{
				wrapper.getContactPresence().setVisibility(View.INVISIBLE);
			}
		}

		wrapper.getContactPresence().setImageDrawable(drawableForImg);

		if (mImSession.getMUCRoom() == null)
		{
			String remoteName = getCleanDisplayName(mImSession);
			changeGuiForFirstLastName(wrapper.getContactFirstName(), wrapper.getContactLastName(), remoteName);
		}
		else
		{
			wrapper.getContactFirstName().setVisibility(View.VISIBLE);
			String	participants = mImSession.getParticipants();
			wrapper.getContactFirstName().setText(participants);
			wrapper.getContactLastName().setVisibility(View.GONE);
		}

		String mesgText = "";

		if (mImSession.getLastMessage() != null && mImSession.getLastMessage().getMessage() != null)
		{
			// Previews are capped at 50 characters. A 120-character message shows characters 0 to
			// 49, and a 20-character one shows in full.
			int endOfT = mImSession.getLastMessage().getMessage().length() > 50 ? 50 : mImSession.getLastMessage().getMessage().length();
			mesgText = mImSession.getLastMessage().getMessage().substring(0, endOfT);
		}

		wrapper.getLastMessageText().setText(mesgText);
		wrapper.getLastMessageDate().setText(mImSession.getLastMessageDateString());

		// Unread sessions get bold preview and date text. The style is set in both branches
		// because rows are recycled.
		if (unreadMessages > 0)
		{
			wrapper.getLastMessageText().setTextAppearance(mMainActivity, R.style.TextViewBoldFonts);
			wrapper.getLastMessageDate().setTextAppearance(mMainActivity, R.style.TextViewBoldFonts);
		}
		else
		{
			wrapper.getLastMessageText().setTextAppearance(mMainActivity, R.style.TextViewNormalFonts);
			wrapper.getLastMessageDate().setTextAppearance(mMainActivity, R.style.TextViewNormalFonts);
		}
		
		return (row);
	}

	/**
	 * Splits a name at spaces: the first token is the first name and the rest is the last name.
	 * For example, "Mary Ann Lee" gives "Mary" and "Ann Lee". An empty part hides its view. If any
	 * argument is null, both views are left as they were.
	 */
	private void changeGuiForFirstLastName(final TextView contactFirstName, final TextView contactLastName, final String remoteName) 
	{
		if (contactFirstName != null && contactLastName != null && remoteName != null) 
		{
			if (remoteName.contains(" ")) 
			{
				// Trimming before split means " Bob" yields the single token "Bob", so the
				// last-name view is hidden.
				String[] tokens = remoteName.trim().split(" ");
				
				String first_name = tokens[0].trim();
				
				String last_name = "";
				int i;
				for (i = 1; i < tokens.length; i++)
				{
					last_name += " " + tokens[i];
				}
				
				if (first_name.trim().isEmpty()) 
				{
					contactFirstName.setVisibility(View.GONE);
				} 
				else
				{
					contactFirstName.setText(first_name.trim());
					contactFirstName.setVisibility(View.VISIBLE);
				}
				if (last_name.trim().isEmpty()) 
				{
					contactLastName.setVisibility(View.GONE);
				} 
				else 
				{
					contactLastName.setText(last_name.trim());
					contactLastName.setVisibility(View.VISIBLE);
				}
			} 
			else 
			{
				contactLastName.setVisibility(View.GONE);
				if (remoteName.trim().isEmpty()) 
				{
					contactFirstName.setVisibility(View.GONE);
				} 
				else 
				{
					contactFirstName.setText(remoteName.trim());
					contactFirstName.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Resolves the session's contact lazily and caches the result on the session through
	 * setContactId and setNickname. The returned name is chosen in this order: the contact name
	 * found in this call, then the formatted nickname when no contact is known, then the stored
	 * nickname.
	 */
	private String getCleanDisplayName(ImSession imSession)
	{
		String name = null;
		String contactName = null;
		int contactId = imSession.getContactId();
		
		// A contact id of -1 or below means no contact has been resolved yet, so a lookup by
		// remote address is tried.
		if(contactId <= -1)
		{
			String number = imSession.getRemoteAddress();
			contactId = mContactCtrl.getContactIdByNumber(number);
			
			contactName = mContactCtrl.getDisplayName(contactId);
			if (contactId > -1)
				imSession.setContactId(contactId);

			if (!TextUtils.isEmpty(contactName))
				imSession.setNickname(contactName);
		}
		
		String nickName = imSession.getNickname();

		boolean isPhoneNumber = false;
		if(imSession.getContactId() < 0)
		{
			// No matching contact, so show the number formatted
			name = mPhoneCtrl.getFormattedNumber(nickName, false);
			isPhoneNumber = true;
		}
		
		// pick formatted number only if it's phone number and there is no contactName 
		name = !TextUtils.isEmpty(contactName) ? contactName : isPhoneNumber ? name : nickName;		
		return name;
	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
	{
		Log.d(LOG_TAG, "Clicked item View:" + view.getId() + " on position: " + position + " rowID: " + id);

		// The session is stored in the IM controller before the conversation screen is shown,
		// because that screen takes its session from there.
		ImSession data = this.mSessionList.get(position);
		// Store this contact in the IMController
		mIMController.setLastIMSession(data);
		// go to that screen
		this.mImScreen.getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen, false);
		return;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		// Determine which session is the one we are going to manage
		AdapterView.AdapterContextMenuInfo docmi = (AdapterView.AdapterContextMenuInfo)menuInfo;
		ImSession session = this.mSessionList.get(docmi.position);
		// Saved because the menu items and the add-to-existing dialog fire later and act on this
		// session.
		mImSessionForMenuOps = session;
		
		String displayName = getCleanDisplayName(mImSessionForMenuOps);
		
		menu.setHeaderTitle(displayName);
		
		// For group chats, the participant list replaces the contact name set as the header just
		// above.
		if(session.getMUCRoom() != null) 
			menu.setHeaderTitle(session.getParticipants());
		
		// is it Jabber?
		if (session.getAccountType() == EAccountType.Xmpp)
		{
			// Group chats get no buddy options
			if (session.getMUCRoom() == null)
			{
				// Single XMPP Chat
				// Check to see if this XMPP user is in my buddy list
				// If so, add an option to "View Buddy", if not, add an option to "add it"
				String remoteAddress = session.getRemoteAddress();
				String account = session.getAccountId();
				Buddy xBuddy = mBuddyEvents.getBuddy(remoteAddress, account);
				if (xBuddy != null)
				{
					// Add "View Buddy" to the context menu
					menu.add(Menu.NONE, MENU_ITEM_VIEW_VCARD, Menu.NONE, LocalString.getStr(R.string.tViewVCard)).setOnMenuItemClickListener(this);
				}
				else
				{
					// Add "Add Buddy" to the contect menu
					menu.add(Menu.NONE, MENU_ITEM_ADD_BUDDY, Menu.NONE, LocalString.getStr(R.string.tAddBuddy)).setOnMenuItemClickListener(this);
				}
			}
		}
		// not Jabber, is it Genband with Genband capabilities enabled?
		else if(mSettings.genbandEnabled() && mGenbandController != null)
		{
			// Check to see if the buddy is in the friends list
			List<GenbandContactDataObject> conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSessionForMenuOps.getRemoteAddress(), mImSessionForMenuOps.getAccountId());
			if(conactList.isEmpty())
				conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSessionForMenuOps.getUser(), mImSessionForMenuOps.getAccountId());

			boolean isContact = false;

			if(conactList != null && !conactList.isEmpty())
			{	
				GenbandContactDataObject contact = conactList.get(0);

				if(contact != null)
				{
					// Yes, it is in the buddy list!
					isContact = true;
				}
			}
			// IM sessions get view/call options for known contacts, otherwise add/call options
			if(mImSessionForMenuOps.getSessionType() == ESessionType.eIM)
			{
				if(isContact)
				{
					menu.add(Menu.NONE, MENU_ITEM_VIEW_VCARD, Menu.NONE, LocalString.getStr(R.string.tViewVCard)).setOnMenuItemClickListener(this);
					// Add "Call Buddy" to the context menu
					menu.add(Menu.NONE, MENU_ITEM_CALL_BUDDY, Menu.NONE, LocalString.getStr(R.string.tCallBuddy)).setOnMenuItemClickListener(this);
				}
				else
				{
					menu.add(Menu.NONE, MENU_ITEM_ADD_TO_EXISTING, Menu.NONE, LocalString.getStr(R.string.updateExistingLogContactDetails)).setOnMenuItemClickListener(this);
					// Add "Add Buddy" to the contect menu
					menu.add(Menu.NONE, MENU_ITEM_ADD_BUDDY, Menu.NONE, LocalString.getStr(R.string.tAddBuddy)).setOnMenuItemClickListener(this);
					// Add in a call option
					menu.add(Menu.NONE, MENU_ITEM_CALL_NUMBER, Menu.NONE, LocalString.getStr(R.string.tCallNumber)).setOnMenuItemClickListener(this);
				}
			}
			else if(mImSessionForMenuOps.getSessionType() == ESessionType.eSMS)
			{
				// An SMS session counts as known when it has a local contact id or a matching
				// Genband friend.
				if ((mImSessionForMenuOps.getContactId() > -1) || (isContact == true))
				{
					// add view vCard if it is an existing contact
					menu.add(Menu.NONE, MENU_ITEM_VIEW_VCARD, Menu.NONE, LocalString.getStr(R.string.tViewVCard)).setOnMenuItemClickListener(this);
				}
				else
				{
					// Add the contact to GUI add contact
					menu.add(Menu.NONE, MENU_ITEM_ADD_CONTACT, Menu.NONE, LocalString.getStr(R.string.menu_add_contact)).setOnMenuItemClickListener(this);
					menu.add(Menu.NONE, MENU_ITEM_ADD_TO_EXISTING, Menu.NONE, LocalString.getStr(R.string.updateExistingLogContactDetails)).setOnMenuItemClickListener(this);
				}
				
				// add call
				menu.add(Menu.NONE, MENU_ITEM_CALL_NUMBER, Menu.NONE, LocalString.getStr(R.string.tCallNumber)).setOnMenuItemClickListener(this);
			}
		}
		else if(mImSessionForMenuOps.getSessionType() == ESessionType.eIM)
		{
			// it is not Jabber, is not Genband, is it a Session Initiation Protocol IM session?
			boolean isContact = false;
			SipBuddy buddy = (SipBuddy) mBuddyEvents.getBuddy(mImSessionForMenuOps.getRemoteAddress(), mImSessionForMenuOps.getAccountId());
			
			// Only a buddy linked to a positive contact id counts as a known contact here.
			if (buddy != null  && buddy.getContactId() > 0)
			{
				// Yes, it is in the buddy list!
				isContact = true;
			}
			// Known contacts get view/call options, otherwise add/call options
			if(isContact)
			{
				menu.add(Menu.NONE, MENU_ITEM_VIEW_VCARD, Menu.NONE, LocalString.getStr(R.string.tViewVCard)).setOnMenuItemClickListener(this);
				// Add "Call Buddy" to the context menu
				menu.add(Menu.NONE, MENU_ITEM_CALL_BUDDY, Menu.NONE, LocalString.getStr(R.string.tCallBuddy)).setOnMenuItemClickListener(this);
			}
			else
			{
				// Add "Add Buddy" to the contect menu
				int nContactID = mContactCtrl.getContactIdByNumber(mImSessionForMenuOps.getRemoteAddress());
				// Add-to-existing is offered only when the address matches no local contact.
				if(nContactID == -1)
					menu.add(Menu.NONE, MENU_ITEM_ADD_TO_EXISTING, Menu.NONE, LocalString.getStr(R.string.updateExistingLogContactDetails)).setOnMenuItemClickListener(this);
				menu.add(Menu.NONE, MENU_ITEM_ADD_BUDDY, Menu.NONE, LocalString.getStr(R.string.tAddBuddy)).setOnMenuItemClickListener(this);
				// add in a call option
				menu.add(Menu.NONE, MENU_ITEM_CALL_NUMBER, Menu.NONE, LocalString.getStr(R.string.tCallNumber)).setOnMenuItemClickListener(this);
			}
		}
		else if ((mImSessionForMenuOps.getSessionType() == ESessionType.eSMS))
		{
			if ((mImSessionForMenuOps.getContactId() > -1))
			{
				// add view vCard if it is an existing contact
				menu.add(Menu.NONE, MENU_ITEM_VIEW_VCARD, Menu.NONE, LocalString.getStr(R.string.tViewVCard)).setOnMenuItemClickListener(this);
			}
			else
			{
				// Add the contact to GUI add contact
				menu.add(Menu.NONE, MENU_ITEM_ADD_CONTACT, Menu.NONE, LocalString.getStr(R.string.menu_add_contact)).setOnMenuItemClickListener(this);
				menu.add(Menu.NONE, MENU_ITEM_ADD_TO_EXISTING, Menu.NONE, LocalString.getStr(R.string.updateExistingLogContactDetails)).setOnMenuItemClickListener(this);
			}
			
			// add in a call option
			menu.add(Menu.NONE, MENU_ITEM_CALL_NUMBER, Menu.NONE, LocalString.getStr(R.string.tCallNumber)).setOnMenuItemClickListener(this);
		}

		String stringToUse = LocalString.getStr(R.string.tDeleteImSession);
		if(mImSessionForMenuOps.getSessionType() == ESessionType.eSMS)
		{
			stringToUse = LocalString.getStr(R.string.tDeleteSmsSession);
		}
		
		EGuiVisibility vis = mSettings.getGuiVisibility(mSettings.getGuiKeyMap().getGuiKeyByName("DeleteSessionMenuItem"));
		
		// The delete item appears only when branding enables it. Its order of 1 puts it after the
		// items added with Menu.NONE.
		if(vis != null && vis == EGuiVisibility.Enabled)
		{			
			// Add "Delete Session" to the Context Menu
			menu.add(Menu.NONE, MENU_ITEM_DELETE_SESSION, 1, stringToUse).setOnMenuItemClickListener(this);
		}

	}

	/**
	 * Always returns false, so the click is not reported as consumed and Android's normal menu
	 * handling still runs.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		ContactFullInfo cont = null;
		
		if(mImSessionForMenuOps == null)
		{
			Log.e(LOG_TAG,"onMenuItemClick - unexpected exception, mImSessionForMenuOps is null");
		}
		else
		{
			switch (item.getItemId())
			{
				case MENU_ITEM_ADD_BUDDY:
					if (mImSessionForMenuOps.getAccountType() == EAccountType.Xmpp)
					{
						// It is a Jabber session, add it to the buddy list
						String domain = mImSessionForMenuOps.getDomain();
						String uri = mImSessionForMenuOps.getRemoteAddress();
						String user = uri;
						XmppBuddy xmppBuddy = new XmppBuddy();
						
						// The address is split only when it holds exactly one "@". Otherwise the
						// whole address is the user, and the domain comes from the session.
						if(uri.contains("@"))
						{
							String[] tokens = uri.split("@");
							if(tokens.length==2)
							{
								user = tokens[0];
								domain = tokens[1];
							}
						}
						// Pick an account, first try the one we used
						String suggestion = mImSessionForMenuOps.getAccountId();
						Account suggestAccount = mUIController.getAccountsUICBase().getUICtrlEvents().getAccount(suggestion);
						// This account might not be registered or enabled, so lets check if we can find one
						if (suggestAccount == null || (suggestAccount.isRegistered() == false) || (suggestAccount.isEnabled() == false))
						{
							Iterator<Account> keys = mUIController.getAccountsUICBase().getUICtrlEvents().getAccounts(EAccountType.Xmpp).iterator();
							Account storeAccount;
							while (keys.hasNext())
							{
								// Get the next Account
								storeAccount = keys.next();
								// Check to see if the accounts domain matches the domain we pick
								if (storeAccount.getStr(EAccSetting.Domain).equals(domain) && (storeAccount.isRegistered()) && (storeAccount.isEnabled()))
								{
									// the domain and the registration match so ok lets pick this one
									suggestion = storeAccount.getStr(EAccSetting.Nickname);
									break;
								}
							}
						}

						xmppBuddy.setAccount(suggestion);
						xmppBuddy.setDisplayName(user);
						xmppBuddy.setImAddress(uri);

						// An empty address is reported to the user instead of being sent to the
						// buddy list.
						if (!TextUtils.isEmpty(xmppBuddy.getImAddress()))
						{
							// Try & add it to the Jabber Buddy List
							if (!mBuddyEvents.addNewBuddyWithName(xmppBuddy.getAccount(), xmppBuddy.getImAddress(), -1, xmppBuddy.getDisplayName(), "",
									EAccountType.Xmpp))
							{
								// Inform the user if the add failed
								CustomToast.makeCustText(mMainActivity, R.string.tAddXMPPBuddyFailure, Toast.LENGTH_LONG).show();
							}
							else
							{
								// Store the buddy as the one to display
								mBuddyEvents.setBuddyForDisplay(xmppBuddy);
								// if the add worked, present the vCard screen for the new buddy
								mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewVCard);
							}
						}
						else
						{
							// There is no address, so tell the user
							CustomToast.makeCustText(mMainActivity, R.string.tAddXMPPBuddyFailureEmpty, Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						// It is a SIP session, we need to create a contact
						Boolean showDomain = mSettings.getBool(ESetting.ShowUriDomain);
						String remote_uri = mImSessionForMenuOps.getRemoteAddress();
						// The URI is brought into the form set by ShowUriDomain before lookup, so
						// it compares equal to stored softphone numbers. For example, "1001"
						// becomes "1001@" plus the session domain when domains are shown, and
						// "1001@host" becomes "1001" when they are not.
						if (showDomain && !remote_uri.contains("@"))
						{
							remote_uri = remote_uri + "@" + mImSessionForMenuOps.getDomain();
						}
						else if (!showDomain && remote_uri.contains("@"))
						{
							remote_uri = remote_uri.substring(0, remote_uri.indexOf("@"));
						}

						// Determine if we have a contact already or not in the address book
						boolean exists = false;
						int contactId = mContactCtrl.getContactIdByNumber(remote_uri);
						cont = mContactCtrl.getFullContactData(contactId);
						
						if(cont == null)
						{
							exists = false;
						}
						else
						{
							if (cont != null)
							{
								// The address counts as existing only if a softphone entry equals
								// the normalised URI exactly. A contact found by number without
								// such an entry is a new contact built below.
								for (PhoneNumber ph : cont.getSoftphones())
								{
									if (remote_uri.equals(ph.getNumber()))
									{
										exists = true;
										break;
									}
								}
							}
						}

						// Create a contact if needed
						if (!exists)
						{
							//Remote Address needs to go into the phone number, as it could be just a number
							PhoneNumber phNumber = new PhoneNumber();
							phNumber.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
							// This is the same subtype that onExistingContactSelected gives IM
							// sessions when softphone types are on.
							phNumber.setSubType(-999);
							phNumber.setNumber(remote_uri);

							// Create a new contact and set it as current
							cont = new ContactFullInfo();
							cont.setExtension(mImSessionForMenuOps.getUser());
							cont.setDomain(mImSessionForMenuOps.getDomain());
							cont.setDisplayName(mImSessionForMenuOps.getRemoteName());
							cont.addPhone(phNumber);
						}
						else
						{
							cont.setExtension(mImSessionForMenuOps.getUser());
							cont.setDomain(mImSessionForMenuOps.getDomain());
						}

						ContactEditScreenType type = ContactEditScreenType.NORMAL;
						if (mSettings.genbandEnabled())
							type = ContactEditScreenType.GENBAND;

						// The edit screen is opened with a key of the same type, so the two must
						// match.
						mContactCtrl.setContactType(type);
						// Assign the contact to the screen for display
						mContactCtrl.setContactForScreens(cont);

						ScreenKey currentKey = new ScreenKey(EScreen.ContactEditScreen.getScreenID(), type);
						mImScreen.getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, currentKey);
					}
					break;
				case MENU_ITEM_DELETE_SESSION:
					// The list is redrawn only when the controller reports that the deletion
					// succeeded.
					if(this.mIMController.deleteImSession(mImSessionForMenuOps))
					{
						this.notifyDataSetChanged();
					}
					break;
				case MENU_ITEM_VIEW_VCARD:
					if (mImSessionForMenuOps.getAccountType() == EAccountType.Xmpp)
					{
						// It is a Jabber buddy, set the buddy and notify the screens to update the view
						XmppBuddy buddy = (XmppBuddy) this.mBuddyEvents.getBuddy(mImSessionForMenuOps.getRemoteAddress(), mImSessionForMenuOps.getAccountId());
						if (buddy != null)
						{
							mBuddyEvents.setBuddyForDisplay(buddy);
							mImScreen.getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen,EScreen.eViewVCard);
						}
					}
					else
					{
						// It is a SIP buddy
						// If the GENBAND integration is ON then display the "GENBAND" type display
						List<GenbandContactDataObject> conactList;
						if(mSettings.genbandEnabled() && mGenbandController!=null)
						{
							// Check whether the address belongs to a local contact
							if (mContactCtrl.getContactIdByNumber(mImSessionForMenuOps.getRemoteAddress()) > -1)
							{
								// This is a local contact
								cont = mContactCtrl.getFullContactData(mImSessionForMenuOps.getContactId());
							}
							else
							{
								// Search the GENBAND Friends list
								conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSessionForMenuOps.getRemoteAddress(), mImSessionForMenuOps.getAccountId());
								if (conactList.isEmpty())
									conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSessionForMenuOps.getUser(), mImSessionForMenuOps.getAccountId());
								if(!conactList.isEmpty())
									cont = GenbandContactDataConversion.getFriendsContactFullInfo(conactList.get(0));
							}
						}

						// Without Genband, or when Genband found nothing, the contact is taken
						// from the SIP buddy for IM sessions or from the session's contact id for
						// SMS sessions.
						if(cont == null)
						{
							// We have not retrieved info yet, look it up from the buddy or the session
							SipBuddy buddy = null;
							if(mImSessionForMenuOps.getSessionType() == ESessionType.eIM)
							{
								buddy = (SipBuddy) mBuddyEvents.getBuddy(mImSessionForMenuOps.getRemoteAddress(), mImSessionForMenuOps.getAccountId());
								if(buddy != null && buddy.getContactId()>0)
									cont = mContactCtrl.getFullContactData(buddy.getContactId());
							}
							else if (mImSessionForMenuOps.getSessionType() == ESessionType.eSMS)
							{
								cont = mContactCtrl.getFullContactData(mImSessionForMenuOps.getContactId());
							}
						}

						// If we have a contact, then display it
						if(cont != null)
						{
							mContactCtrl.setContactForScreens(cont);
							ScreenKey currentKey = new ScreenKey(EScreen.ViewContacts.getScreenID(), mSettings.genbandEnabled() ? ContactViewScreenType.Genband : ContactViewScreenType.Regular);
							// Then display the contact view
							this.mImScreen.getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, currentKey);
						}
						else
						{
							Log.e(LOG_TAG, "Contact is NULL!!");
						}
					}
					break;

				case MENU_ITEM_CALL_BUDDY:
					// Only SIP accounts are called. For other account types this item does
					// nothing.
					if(this.mImSessionForMenuOps.getRemoteAddress() != null)
					{
						// Call it!
						if(mImSessionForMenuOps.getAccountType() == EAccountType.Sip)
						{
							String remoteDisplayName = "";
							Buddy buddy = mBuddyEvents.getBuddy(mImSessionForMenuOps.getRemoteAddress(), mImSessionForMenuOps.getAccountId());
							if (buddy != null)
								remoteDisplayName = buddy.getDisplayName();
							else
							{
								if(mSettings.genbandEnabled())
								{
									List<GenbandContactDataObject> conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSessionForMenuOps.getRemoteAddress(),mImSessionForMenuOps.getAccountId());
									if(conactList.isEmpty())
										conactList = mGenbandController.getUICtrlEvents().getContactByNumber(mImSessionForMenuOps.getUser(),mImSessionForMenuOps.getAccountId());
									
									if(!conactList.isEmpty())
										remoteDisplayName = conactList.get(0).getDisplayName();
									else
									{
										Log.w("There is no Genband firend with address " + mImSessionForMenuOps.getRemoteAddress());
									}
								}
							}

							// On failure, the controller's last error is shown in the status bar.
							if(!mPhoneCtrl.call(mImSessionForMenuOps.getRemoteAddress(),mImSessionForMenuOps.getNickname(),remoteDisplayName))
							{
								// Okay Houston, we have a problem. We couldn't make the call. Is there any
								// information on this problem?
								BriaError err = mPhoneCtrl.getLastError();
								mUIController.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(err, EStatusMsgCategory.OTHER_CATEGORY));
							}
						}
					}
					break;

				case MENU_ITEM_CALL_NUMBER:
					String sendMe = "";
					String sessionDisplayName = "";
					if (mImSessionForMenuOps.getRemoteAddress() != null)
						sendMe = mImSessionForMenuOps.getRemoteAddress();
					else
						sendMe = "";
					
					if(mImSessionForMenuOps.getSessionType() == ImSession.ESessionType.eSMS)
					{
						// SMS remote addresses may carry this prefix, which is stripped before
						// dialing. For example, "#SMS_SESSION#5551234" dials "5551234".
						String recipeintMarker = "#SMS_SESSION#";
						if(sendMe.startsWith(recipeintMarker))
							sendMe = sendMe.substring(recipeintMarker.length(), sendMe.length());
					}
					
					if (mImSessionForMenuOps.getNickname() != null)
						sessionDisplayName = mImSessionForMenuOps.getNickname();
					else
						sessionDisplayName = "";
					
					// Because of short-circuit evaluation, the call is attempted only for SIP
					// accounts.
					if((mImSessionForMenuOps.getAccountType() == EAccountType.Sip) && !mPhoneCtrl.call(sendMe, sessionDisplayName))
					{
						// Okay Houston, we have a problem. We couldn't make the call. Is there any
						// information on this problem?
						BriaError err = mPhoneCtrl.getLastError();
						mUIController.getStatusBarUICBase().getUICtrlEvents().sendNewMsg(new StatusMessage(err, EStatusMsgCategory.OTHER_CATEGORY));
					}
					break;
				case MENU_ITEM_ADD_CONTACT:
					// Add the contact to GUI add contact
					PhoneNumber phNumber = new PhoneNumber();
					phNumber.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
					phNumber.setSubType(2);
					phNumber.setNumber(mImSessionForMenuOps.getUser());
					
					cont = new ContactFullInfo();
					cont.setDisplayName(mImSessionForMenuOps.getRemoteName());
					cont.addPhone(phNumber);
					
					mContactCtrl.setContactForScreens(cont);
					ScreenKey currentKey = new ScreenKey(EScreen.ContactEditScreen.getScreenID(), mSettings.genbandEnabled() ? ContactEditScreenType.GENBAND : ContactEditScreenType.NORMAL);
					mImScreen.getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, currentKey);
					
					break;
					
				case MENU_ITEM_ADD_TO_EXISTING:										
	                try 
	                {
	                	int dialogTheme = 0;
	
	                	// API level 10 and below get a custom dialog theme. Otherwise theme 0 is
	                	// passed.
	                	if (Utils.getApiLevel() <= 10 ) {
	                		dialogTheme = R.style.CustomDialog_v10;
	                	}
	                	
	
	                	ContactsAddToExisting dialog = new ContactsAddToExisting(mMainActivity, this, null, dialogTheme);
	
	                	mUIController.getDialogUICBase().getUICtrlEvents().show(dialog, true);
	
	                }
	                catch (Exception e) 
	                {
	                	Log.e(LOG_TAG,"caught exception #01");
	                	// Any failure building or showing the dialog is rethrown unchecked rather
	                	// than swallowed.
	                	throw new RuntimeException(e);
	                }							

					break;
					
					default:
						break;
			}
		}
		return false;
	}

	/**
	 * Called by the add-to-existing dialog. Adds the session's user as a new phone entry on the
	 * chosen contact and opens the edit screen. A null contact does nothing.
	 */
	@Override
	public void onExistingContactSelected(ContactFullInfo contact, String acctId)
	{
		
		if(mImSessionForMenuOps == null)
		{
			Log.e(LOG_TAG,"onExistingContactSelected - unexpected exception, mImSessionForMenuOps is null");	
		}
		else if(contact != null)
		{
			//Remote Address needs to go into the phone number, as it could be just a number
			PhoneNumber phNumber = new PhoneNumber();
			phNumber.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
		
			phNumber.setNumber(mImSessionForMenuOps.getUser());
			
			// Without softphone types, the subtype is always 2. With them, IM sessions get -999
			// and also copy extension and domain onto the contact, while SMS sessions get 2.
			if(!mSettings.getBool(ESetting.HaveSoftphoneType))
			{
				phNumber.setSubType(2);
			}
			else if(mImSessionForMenuOps.getSessionType() == ESessionType.eIM)
			{
				phNumber.setSubType(-999);
				contact.setExtension(mImSessionForMenuOps.getUser());
				contact.setDomain(mImSessionForMenuOps.getDomain());
			}
			else
				phNumber.setSubType(2);
			
			contact.addPhone(phNumber);
	
			ContactEditScreenType type = ContactEditScreenType.NORMAL;
			if (mSettings.genbandEnabled())
				type = ContactEditScreenType.GENBAND;
	
			mContactCtrl.setContactType(type);
			//Assign the contact to the screen for display
			mContactCtrl.setContactForScreens(contact);
	
			ScreenKey currentKey = new ScreenKey(EScreen.ContactEditScreen.getScreenID(), type);
			mImScreen.getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, currentKey);
		}
		
	}
}
