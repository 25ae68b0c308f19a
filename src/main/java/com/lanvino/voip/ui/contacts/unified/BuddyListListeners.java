/*
 * Handles taps and long presses on buddy list items and the actions picked from a per-buddy
 * options menu. A tap opens an XMPP buddy's vCard or a SIP buddy's linked contact details. A long
 * press builds the menu and stores the buddy's key and the index each shown action received. The
 * DialogInterface onClick then looks the buddy up again by that key and compares the chosen index
 * with the stored ones to send an IM, remove, view, edit, show the vCard or unblock. Removing a
 * SIP buddy goes through a confirmation dialog that deletes the contact's extension from the
 * contacts database.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.ContactsDB;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImpsUtils;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemLongClickListener;
import com.lanvino.common.uireusable.adapters.BuddyListAdapter;
import com.lanvino.common.uireusable.datatypes.IBuddyListItem;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

public class BuddyListListeners
		implements
			DialogInterface.OnClickListener,
			OnRecyclerItemClickListener,
			OnRecyclerItemLongClickListener
{
    private final static String TAG = BuddyListListeners.class.getSimpleName();
    
    private final MainActivity mMainActivity;
    private final AbstractRecyclerAdapter<IBuddyListItem, BuddyListAdapter.BuddyViewHolder> mAdapter;
    
	private android.support.v7.app.AlertDialog mOptionsDialog;

	// AlertDialog stuff
	private String mBuddyKeyForMenu;
	/**
	 * Menu position of each action in the menu most recently built. Each is set to items.size() -
	 * 1 right after its item is appended.
	 */
	private int mSendIm;
	private int mRemove;
	private int mShowVCard;
	private int mUnblock;
	private int mView;
	private int mEdit;
	
	private AlertDialog mDeleteDialog;
	
    public BuddyListListeners(MainActivity aActivity, AbstractRecyclerAdapter<IBuddyListItem, BuddyListAdapter.BuddyViewHolder> aAdapter)
    {
        mMainActivity = aActivity;
        mAdapter = aAdapter;
    }

	public void onItemClick(View view, int position)
	{
		if (mAdapter == null || mMainActivity == null)
		{
			Log.w(TAG, String.format("Cannot perform buddy click. Adapter is %s, activity is %s",
					(mAdapter == null ? "null" : "not null"), (mMainActivity == null ? "null" : "not null") ));
			return;
		}
		Buddy lbd = mAdapter.getDataProvider().getItemAt(position).getBuddy();
		if (lbd.getBuddyType() == Buddy.EBuddyType.XMPP)
		{
			mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents().setBuddyForDisplay(lbd);
			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewVCard);
		} else if (lbd.getBuddyType() == Buddy.EBuddyType.SIP)
		{
			openSipBuddy(lbd);
		}
	}

	private void openSipBuddy(Buddy aBuddy)
	{
		// A SIP buddy is opened through its linked contact. A contact id of 0 or less means no
		// linked contact, and the tap is only logged.
		int id = ((SipBuddy) aBuddy).getContactId();
		if (id > 0)
		{
			IContactsUICtrlEvents contactCtrl = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
			contactCtrl.setContactForScreens(contactCtrl.getFullContactData(id));
			ScreenStateStorage.ScreenKey sk = new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(), ContactDetailsScreen.ContactViewScreenType.Buddy);
			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, sk, true);
		} else
		{
			Log.w(TAG, "Contact ID for " + aBuddy.getImAddress() + " is null!");
		}
	}

	public void onItemLongClick(View view, int position)
	{
		resetPositions();
		List<String> items = new ArrayList<String>();
		Buddy lbd = mAdapter.getDataProvider().getItemAt(position).getBuddy();
		// The menu keeps the buddy's key, not the Buddy object, so the action runs on whatever
		// buddy the controller holds for that key when an item is picked.
		mBuddyKeyForMenu = ImpsUtils.getBuddyKey(lbd);

		ISettingsUiCtrlActions settCtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
		
        // Item order is send IM (only while IM presence is on), remove, then the type-specific
        // items. E.g. a SIP buddy with IM on gets 0 send IM, 1 remove, 2 view, 3 edit; with IM
        // off, remove becomes 0.
        if (settCtrl.getBool(ESetting.ImPresence))
        {
            items.add(LocalString.getStr(R.string.tBuddySendIM));
            mSendIm = items.size() - 1;
        }
        
		items.add(LocalString.getStr(R.string.tBuddyRemove));
		mRemove = items.size() - 1;

		if (lbd.getBuddyType() == Buddy.EBuddyType.XMPP)
		{
		    items.add(LocalString.getStr(R.string.tShowVCardView));
		    mShowVCard = items.size() - 1;
		    // Unblock is offered only for XMPP buddies whose presence status is blocked, and only
		    // while IM presence is on.
		    if (settCtrl.getBool(ESetting.ImPresence) &&
		        lbd.getPresence().getStatus() == Presence.EPresenceStatus.eBlocked)
		    {
		        items.add(LocalString.getStr(R.string.tBuddyUnblock));
		        mUnblock = items.size() - 1;
		    }
		} else if (lbd.getBuddyType() == Buddy.EBuddyType.SIP)
		{
			items.add(LocalString.getStr(R.string.cl_context_view));
			mView = items.size() - 1;
            items.add(LocalString.getStr(R.string.tBuddyEdit));
            mEdit = items.size() - 1;
		}
		
		CharSequence[] res = new CharSequence[items.size()];
		int i = 0;
        for (String item : items)
		{
			res[i++] = item;
		}
		
		android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(mMainActivity);
		adb.setTitle(lbd.getDisplayName());
		// A picked item comes back to this object's onClick, with which equal to the item's
		// position in res.
		adb.setItems(res, this);
		mOptionsDialog = adb.create();
		mOptionsDialog.show();
	}

	
	public void onClick(DialogInterface dialog, int which)
	{
		IBuddyUICtrlEvents buddyCtrl = mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents();
		IContactsUICtrlEvents contactsCtrl = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		IImUICtrlEvents imCtrl = mMainActivity.getUIController().getImUICBase().getUICtrlEvents();

		String buddyKey = mBuddyKeyForMenu;
		// The key is cleared before the null check, so it never outlives a single menu click.
		Buddy buddy = buddyCtrl.getBuddy(buddyKey);
		mBuddyKeyForMenu = null; // reset buddy key 
		if (buddy == null)
        {
		    Log.w(TAG, "onMenuItemClick, no buddy for buddy key: " + buddyKey);
		    return;
        }
				
		// Actions not added to the current menu hold -2, and the added ones hold distinct
		// positions, so at most one branch below matches which.
		if (which == mView)
		{
			if (buddy instanceof SipBuddy)
			{
				SipBuddy sipBuddy = (SipBuddy) buddy;
				ContactFullInfo fullInfo = contactsCtrl.getFullContactData(sipBuddy.getContactId());
				contactsCtrl.setContactForScreens(fullInfo);
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ViewContacts);
			}
		} else if (which == mSendIm)
		{
			// A session is started with the buddy's own account and address before the type is
			// checked. For XMPP buddies this result decides whether the conversation opens. For
			// SIP buddies it is replaced below when a usable account is found.
			ImSession res = imCtrl.startImSession(buddy.getAccount(), buddy.getImAddress(), ImSession.ESessionType.eIM);
			if (buddy.getBuddyType() == Buddy.EBuddyType.SIP)
			{
				// get account from buddy
				SipBuddy sipBuddy = (SipBuddy) buddy;
				String sipAccountName = buddy.getAccount();
				Account sipAcct = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(sipAccountName);

				// get extension & domain
				ContactFullInfo fullInfo = contactsCtrl.getFullContactData(sipBuddy.getContactId());

				// check accounts associated with domain
				if (sipAcct == null || !sipAcct.isRegistered() || !sipAcct.getBool(EAccSetting.IsIMPresence))
				{
					if (fullInfo.getDomain() != null)
					{
						List<Account> fromDomain = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getActiveImAccountsForDomain(fullInfo.getDomain());
						if (fromDomain.size() != 0)
						{
							sipAcct = fromDomain.get(0); // just get the first account found for the domain
						}
					}
				}
				
				// check if the accounts is present, registered and available for IM
				if (sipAcct != null && sipAcct.isRegistered() && sipAcct.getBool(EAccSetting.IsIMPresence))
				{
					String extWithDomain = fullInfo.getExtensionWithDomain();
					String buddyName = fullInfo.getDisplayNameForUI();

					if (!TextUtils.isEmpty(extWithDomain))
					{
						// The SIP session uses the account's Nickname and the contact's extension
						// with domain. It carries the contact's display name and id and is stored
						// as the last IM session before the conversation screen opens.
						res = mMainActivity.getUIController().getImUICBase().getUICtrlEvents()
								.startImSession(sipAcct.getStr(EAccSetting.Nickname), extWithDomain, ImSession.ESessionType.eIM);
						res.setNickname(buddyName);
						res.setContactId(fullInfo.getId());
						mMainActivity.getUIController().getImUICBase().getUICtrlEvents().setLastIMSession(res);
						mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
					} else
					{					
						CustomToast.makeCustText(mMainActivity, R.string.tNoExtensionSelected, Toast.LENGTH_LONG).show();
					}
				} else
				{					
					CustomToast.makeCustText(mMainActivity, R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
				}
			} else
			{
				// For non-SIP buddies, a null session from startImSession is reported as no active
				// account.
				if (res != null)
				{
					res.setNickname(buddy.getDisplayName());
					imCtrl.setLastIMSession(res);
					mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ImConversationScreen);
				} else
				{
					CustomToast.makeCustText(Utils.getContext(), R.string.tNoAccountActive, Toast.LENGTH_LONG).show();
				}
			}
		} 
		else if (which == mRemove)
		{
			// XMPP buddies are removed at once. Otherwise the buddy is cast to SipBuddy, and
			// removal waits for the confirmation dialog because it also deletes contact data.
			if (buddy.getBuddyType() == Buddy.EBuddyType.XMPP)
			{
				buddyCtrl.removeBuddy(buddy.getAccount(), buddy.getImAddress());
			} else // contact
			{
			    mDeleteDialog = createDeleteContactDialog(((SipBuddy) buddy).getContactId());
				mDeleteDialog.show();
			}
		} else if (which == mEdit)
		{
			if (buddy instanceof SipBuddy)
			{
				SipBuddy sipBuddy = (SipBuddy) buddy;
				ContactFullInfo fullInfo = contactsCtrl.getFullContactData(sipBuddy.getContactId());
				contactsCtrl.setContactForScreens(fullInfo);
				mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
			}
		} else if (which == mShowVCard)
		{
		    if (buddy instanceof XmppBuddy)
            {
		        buddyCtrl.setBuddyForDisplay(buddy);
		        mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewVCard);
            }
		} else if (which == mUnblock)
        {		
            if (buddy instanceof XmppBuddy)
            {
                // Unblocking adds the buddy again under the same account, address and display name
                // as an XMPP buddy, with -1 and an empty string for the remaining arguments.
                buddyCtrl.addNewBuddyWithName(
                        buddy.getAccount(),
                        buddy.getImAddress(),
                        -1,
                        buddy.getDisplayName(),
                        "",
                        EAccountType.Xmpp);
            }
        }
	}

	/**
	 * Builds a yes/no confirmation that the back key cannot dismiss. Yes opens a ContactsDB and
	 * looks up the contact's extension with domain. Only when that is non-null does it remove the
	 * buddy for the contact's account and address and then delete the extension.
	 */
	private AlertDialog createDeleteContactDialog(final int aContactId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
		builder.setMessage(LocalString.getStr(R.string.tAreYouSureDialog)).setCancelable(false).setPositiveButton(LocalString.getStr(R.string.tYes), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface intf, int id)
			{
				ContactsDB contactsDB = new ContactsDB(Utils.getContext());
				String sipAddress = contactsDB.getExtensionWithDomainForUser(aContactId);
				if (sipAddress != null)
				{
					String account = contactsDB.getAccountForUser(aContactId);
					mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents().removeBuddy(account, sipAddress);
					contactsDB.deleteExtension(aContactId);
				}
				// The database is closed whether or not anything was removed.
				contactsDB.close();
			}
		}).setNegativeButton(LocalString.getStr(R.string.tNo), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		return builder.create();
	}
	
	private void resetPositions()
	{
	    // -2 can never equal a menu position, which starts at 0, so any action not added to the
	    // new menu cannot match in onClick.
	    mSendIm = -2;
	    mRemove = -2;
	    mShowVCard = -2;
	    mUnblock = -2;
	    mView = -2;
	    mEdit = -2;	    
	}
	

    /*
     * Dismiss any dialogs that are currently showing.
     */
	public void dismissDialogs()
	{
		// Each dialog is checked on its own, since either may never have been created.
		if (mDeleteDialog != null && mDeleteDialog.isShowing())
        {
                mDeleteDialog.dismiss();
        }
        // ...and dismiss any buddy dialogs 
        if (mOptionsDialog != null && mOptionsDialog.isShowing())
        {
            mOptionsDialog.dismiss();
        }
	}
}
