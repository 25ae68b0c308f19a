/*
 * A contacts form where the user types an XMPP address and an optional display name and saves them
 * as a new buddy. On create it takes the buddy chosen for display from the buddy UI controller and
 * keeps it only if it is an XmppBuddy. Its account nickname becomes the default account for the
 * new entry. Save builds a fresh XmppBuddy from the form in collectPageData and passes its
 * address, name and account to the buddy controller. A successful save or a cancel closes the
 * details screen.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.wrappers.AddXmppBuddyScreenWrapper;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.solmetro.gd.R;

public class AddXMPPBuddy extends ContactBaseScreen implements View.OnClickListener
{
	private static final String LOG_TAG = "AddXMPPBuddy";
	/**
	 * Wraps the username and display name fields and the save and cancel buttons of the screen
	 * layout; it is set to null in onDestroy.
	 */
	private AddXmppBuddyScreenWrapper	mScreen			= new AddXmppBuddyScreenWrapper(getScreenLayout());

	private IAccountsUiCtrlActions mAccountsUIController;
	/**
	 * Only its account nickname is read, as the fallback account for a new buddy; it stays null
	 * when the displayed buddy is missing or not an XmppBuddy.
	 */
	private XmppBuddy mXmppBuddy;

	public AddXMPPBuddy(MainActivity aActivity)
	{
		super(aActivity);
		mScreen.getSaveButton().setOnClickListener(this);
		mScreen.getCancelButton().setOnClickListener(this);
		mAccountsUIController = getMainActivity().getUIController().getAccountsUICBase().getUICtrlEvents();
	}
	
	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.add_xmpp_buddy_screen;
	}

	@Override
	public EScreen getScreen()
	{
		return EScreen.eAddXMPPBuddy;
	}

	@Override
	public EScreenGroup getScreenGroup()
	{
		return EScreenGroup.Contact;
	}
	
	@Override
	protected void onCreate()
	{
		super.onCreate();
		// On a null or non-XMPP buddy the method logs and returns early, leaving mXmppBuddy unset
		// and the fields not cleared or restyled.
		Buddy theBuddy = getBuddyUICtrl().getBuddyForDisplay();
		if (theBuddy == null)
		{
			Log.e(LOG_TAG, "buddy is null");
			return;
		}

		if (!(theBuddy instanceof XmppBuddy))
		{
			Log.e(LOG_TAG, "Specified XmppBuddy == " + theBuddy);
			return;
		}

		mXmppBuddy = (XmppBuddy)theBuddy;

		// Both inputs start empty each time the screen is created, so a new entry never shows
		// earlier text.
		mScreen.getUsername().setText("");
		mScreen.getDisplayName().setText("");

		Utils.applyFontsToAllChildViews(getScreenLayout(), false);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		NavigationScreen theNavScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		// The navigation screen stays hidden while the form is open; onStop shows it again.
		theNavScreen.hideNavigationScreen();
		
	}
	
	@Override
	protected void onDestroy()
	{
		mScreen = null;
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		// The soft keyboard is dismissed against the window of this screen's layout before the
		// navigation screen comes back.
		InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getScreenLayout().getWindowToken(), 0);
		NavigationScreen theNavScreen = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		theNavScreen.showNavigationScreen();
		super.onStop();
	}

	@Override
	protected void mapColoringViews()
	{
		super.mapColoringViews();
		addColorViewMapping(R.id.add_xmpp_buddy_topActionBar, null, ESetting.ColorNavBar);
		
		addColorViewMapping(R.id.b_save_xmpp_buddy, ESetting.ColorBrandDefault, ESetting.ColorBrandDefault);
		addColorViewMapping(R.id.b_cancel_add_to_xmpp_buddy_list, ESetting.ColorBrandDefault, ESetting.ColorBrandDefault);
		addColorViewMapping(R.id.add_xmpp_buddy_topActionBar, null, ESetting.ColorNavBar);

	}

	/**
	 * No form state is saved or restored; onCreate clears both fields anyway.
	 */
	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState aState)
	{

	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState aState)
	{

	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.b_save_xmpp_buddy)
		{
			//Save the buddy entry
			XmppBuddy theBuddy = new XmppBuddy();
			// A new buddy is built on each press, so values from a failed attempt never carry
			// over.
			collectPageData(theBuddy);
			// An address is only set when an account nickname and a non-empty username were both
			// found, so otherwise the empty-input message is shown.
			if (!TextUtils.isEmpty(theBuddy.getImAddress()))
			{
				// If the controller refuses the buddy, a failure toast is shown and the form stays
				// open for correction.
				if (!getBuddyUICtrl().addNewBuddyWithName(theBuddy.getAccount(), theBuddy.getImAddress(), -1, theBuddy.getDisplayName(), "", EAccountType.Xmpp))
				{
					Toast aToast = CustomToast.makeCustText(getMainActivity(), R.string.tAddXMPPBuddyFailure, Toast.LENGTH_LONG);
					aToast.show();
				}
				else {
					// After a successful add the details screen is closed and the buddy filter is
					// set back to ALL.
					getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
					getBuddyUICtrl().setBuddyFilterType(IBuddyCtrlEvents.EBuddyFilterType.ALL);
				}
			}
			else {
				Toast aToast = CustomToast.makeCustText(getMainActivity(), R.string.tAddXMPPBuddyFailureEmpty, Toast.LENGTH_LONG);
				aToast.show();
			}
		}
		else if (v.getId() == R.id.b_cancel_add_to_xmpp_buddy_list)
		{
			getMainActivity().getScreenManager().removeScreen(EScreenContainer.DetailsScreen, false);
		}
	}
	
	/**
	 * Fills aBuddy from the trimmed inputs and returns true only when the account nickname and the
	 * username are both non-empty.
	 */
	private boolean collectPageData(XmppBuddy aBuddy)
	{
		boolean retVal = false;
		String accountNick = mXmppBuddy != null ? mXmppBuddy.getAccount() : null;
		if (TextUtils.isEmpty(accountNick))
			return retVal;
		String theUserName = mScreen.getUsername().getText().toString().trim();
		if (!TextUtils.isEmpty(theUserName))
		{
			String theAlias = mScreen.getDisplayName().getText().toString().trim();
			aBuddy.setImAddress(theUserName);
			aBuddy.setDisplayName(theAlias);
			
			Account theAccount = null;
			if (theUserName.contains("@"))
			{
				// For example, "name@server" gives the two parts "name" and "server", and server
				// is matched against accounts; "a@b@c" gives three parts and "name@" gives one,
				// because split drops trailing empty strings, so those skip the search.
				String[] theUserNameParts = theUserName.split("@");
				if (theUserNameParts.length == 2)
				{
					//If the domain matches with the account that is being added we need to use the account name for the Buddy account.
					String theServerName = theUserNameParts[1];
					for (Account anAccount : mAccountsUIController.getAccounts(EAccountType.Xmpp))
					{
						// Only accounts that are both enabled and registered are considered, and
						// the first whose Domain setting equals the server exactly wins.
						if (anAccount.isEnabled() && (anAccount.isRegistered()))
						{
							if (anAccount.getStr(EAccSetting.Domain).equals(theServerName))
							{
								theAccount = anAccount;
								break;
							}
						}
					} //end of for loop
				}
			}
			// Without a matching account the buddy takes the account nickname of the displayed
			// buddy.
			aBuddy.setAccount(theAccount != null ? theAccount.getStr(EAccSetting.Nickname) : accountNick);
			retVal = true;
		}
		return retVal;
	}

	/**
	 * The form has no list, so a search filter has nothing to act on.
	 */
	@Override
	protected void searchContacts(CharSequence aFilterText)
	{
		
	}

	/**
	 * Account changes are ignored here; the account is chosen when save is pressed.
	 */
	@Override
	public void onPrimaryAccountChanged(Account aAccount)
	{
		
	}
	
	@Override
	public void onAccountStatusChanged(Account aAccount)
	{
		
	}

	@Override
	protected BaseAdapter getCurrentAdapter()
	{
		// No list adapter exists on this form, so null is returned.
		return null;
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail aVoicemail)
	{

	}
	
	@Override
	public void onAccountsChanged(AccountsChangeInfo aInfo)
	{

	}
}
