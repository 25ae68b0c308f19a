/*
 * Starts creating a new IM buddy, SIP or XMPP, depending on which active accounts support it.
 * handleAddBuddy() first checks the global IM presence setting. It then checks whether any active
 * SIP account has IM presence and whether any active XMPP account exists. With both it shows a
 * chooser whose two entries come back through onClick; with only one kind it goes straight to that
 * path. The SIP path opens the contact edit screen for a fresh buddy contact, and the XMPP path
 * asks for an account when there are several before opening the add-XMPP-buddy screen.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactEditScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.solmetro.gd.R;

import java.util.List;

public class BuddyCreationHandler implements View.OnClickListener, AdapterView.OnItemClickListener
{		
	private final MainActivity mMainActivity;
	/**
	 * Holds whichever dialog is current: first the SIP/XMPP chooser, then possibly the XMPP
	 * account list that replaces it. dismissDialog is always passed this field.
	 */
	private Dialog mDialog;
	private final IAccountsUiCtrlActions mAccountsUIController;
	private final IDialogUiCtrlActions mDialogUICtrl;
	private final IContactsUICtrlEvents mContactUICtrl;
	private final IBuddyUICtrlEvents mBuddyUICtrl;


	public BuddyCreationHandler(MainActivity aActivity)
	{
		mMainActivity = aActivity;
		mAccountsUIController = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents();
		mDialogUICtrl = mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents();
		mContactUICtrl = mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents();
		mBuddyUICtrl = mMainActivity.getUIController().getBuddyUICBase().getUICtrlEvents();
	}

	/**
	 * True when at least one active SIP account has the IM presence flag set.
	 */
	private boolean hasSipAccountsWithIM()
	{
		int availableAccounts = 0;

		List<Account> sipAccs = mAccountsUIController.getActiveAccounts(EAccountType.Sip);
		for (Account a : sipAccs)
		{
			if (a.getBool(EAccSetting.IsIMPresence))
			{
				availableAccounts++;
			}
		}

		return availableAccounts > 0;
	}

	private boolean hasXmppAccounts()
	{
		List<Account> xmppAccs = mAccountsUIController.getActiveAccounts(EAccountType.Xmpp);

		return xmppAccs.size() > 0;
	}

	public void handleAddBuddy()
	{
		// Test for IM related accounts. If one exists, go to the new buddy
		// screen, otherwise just tell the user there
		// are no appropriate accounts

		boolean sipAcc = hasSipAccountsWithIM();
		boolean xmppAcc = hasXmppAccounts();

		// The global setting is checked before the accounts, so with IM presence off only the
		// toast is shown, even when suitable accounts exist.
		if (!Controllers.get().settings.getBool(ESetting.ImPresence))
		{
			CustomToast.makeCustText(mMainActivity, R.string.tIMDisabled, Toast.LENGTH_LONG).show();
		} else if (sipAcc && xmppAcc)
		{
			mDialog = new Dialog(mMainActivity);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.buddy_new_chooser);
			mDialog.findViewById(R.id.buddy_chooser_tvNewSip).setOnClickListener(this);
			mDialog.findViewById(R.id.buddy_chooser_tvNewXmpp).setOnClickListener(this);
			mDialogUICtrl.show(mDialog);
		} else if (sipAcc)
		{
			handleNewSipBuddyClicked();
		} else if (xmppAcc)
		{
			handleNewXmppBuddyClicked();
		} else
		{
			CustomToast.makeCustText(mMainActivity, R.string.tMissingXmppAndSipAccounts, Toast.LENGTH_LONG).show();
		}
	}

	private void handleNewSipBuddyClicked()
	{		
		ContactFullInfo contact = new ContactFullInfo();
		// The empty contact is flagged as a buddy and stored in the contacts controller as the
		// shared contact the edit screen reads. The edit type and the screen key both use
		// SIP_BUDDY so the screen opens in buddy mode.
		contact.setBuddyContact(true);
		mContactUICtrl.setContactForScreens(contact); 		
		mContactUICtrl.setContactType(ContactEditScreen.ContactEditScreenType.SIP_BUDDY);		
		mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen,
				new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID(), ContactEditScreen.ContactEditScreenType.SIP_BUDDY));
	}

	private void handleNewXmppBuddyClicked()
	{
		// Closes the chooser when this came from it. When handleAddBuddy called this directly,
		// mDialog is null or not showing, and the call does nothing.
		dismissDialog(mDialog);
		final List<Account> xmppAccs = mAccountsUIController.getActiveAccounts(EAccountType.Xmpp);
		// Reached only after hasXmppAccounts() found an active XMPP account. With exactly one
		// account, the list dialog is skipped and that account is used.
		if (xmppAccs.size() == 1)
		{
			newXmppBuddy(0, xmppAccs);
		} else
		{
			mDialog = new Dialog(mMainActivity);
			mDialog.setContentView(R.layout.buddy_list_of_xmpp_accounts);
			mDialog.setTitle(R.string.tMenuItemNewXmppBuddyChooseAccount);
			ListView lv = (ListView) mDialog.findViewById(R.id.buddy_list_of_xmpp_accounts);

			// Entries are account names in the order getActiveAccounts returned. onItemClick
			// fetches the list again and uses the tapped position as an index into it, which
			// relies on the same order.
			String[] arr = new String[xmppAccs.size()];
			int i = 0;
			for (Account a : xmppAccs)
			{
				arr[i++] = a.getStr(EAccSetting.AccountName);
			}

			lv.setAdapter(new ArrayAdapter<String>(mMainActivity, android.R.layout.simple_list_item_1, arr));
			mDialogUICtrl.show(mDialog);
			lv.setOnItemClickListener(this);
		}
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.buddy_chooser_tvNewSip:
			handleNewSipBuddyClicked();
			// The SIP entry dismisses the chooser after navigating. The XMPP entry dismisses it
			// inside handleNewXmppBuddyClicked, before mDialog is replaced by the account list.
			dismissDialog(mDialog);
			break;

		case R.id.buddy_chooser_tvNewXmpp:
			handleNewXmppBuddyClicked();
			break;
		}
	}
	
	private void dismissDialog(Dialog aDialog)
	{
		if ((null != aDialog) && (aDialog.isShowing())) 
		{ 
			mDialogUICtrl.dismiss(aDialog);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position is matched against a fresh getActiveAccounts call rather than the array
		// shown, then the account list dialog is closed.
		newXmppBuddy(position, mAccountsUIController.getActiveAccounts(EAccountType.Xmpp));
		dismissDialog(mDialog);
	}

	private void newXmppBuddy(int index, List<Account> acc)
	{
		Account a = acc.get(index);
		if (a != null)
		{
			XmppBuddy buddy = new XmppBuddy();
			// The new buddy's account is set to the account's Nickname setting, not its
			// AccountName. The buddy is stored in the buddy controller for the add-XMPP-buddy
			// screen to read.
			buddy.setAccount(a.getStr(EAccSetting.Nickname));
			mBuddyUICtrl.setBuddyForDisplay(buddy);
			mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eAddXMPPBuddy);
		}
	}
}
