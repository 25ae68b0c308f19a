/*
 * Contact details screen for the view-contacts screen. On create it attaches to the presence
 * observable, and to the accounts observable when RCS is enabled; on destroy it detaches from the
 * same set. While started, it hides the navigation screen, and shows it again on stop. Editing
 * picks the data source and edit screen by contact kind: Genband friend and LDAP contacts with a
 * negative id are looked up by raw key and converted, and any other contact is loaded by id.
 * Presence changes go to the base handler, and account status changes re-run the RCS feature
 * display.
 */
package com.lanvino.voip.ui.contacts.all;

import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.ldap.LdapContactDataConversion;
import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.ldap.LdapException;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.unified.UnifiedContactsScreenPresenter;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

public class ContactDetailsScreenImpl extends ContactDetailsScreen implements IPresenceUIObserver {

	/**
	 * Read once in the constructor, so attaching in onCreate and detaching in onDestroy test the
	 * same value and stay paired.
	 */
	private boolean mFeatureRcs;

	public ContactDetailsScreenImpl(MainActivity mainActivity) {
		super(mainActivity);
		ISettingsUiCtrlActions settingsUiCtrl = getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
		mFeatureRcs = settingsUiCtrl.getBool( ESetting.FeatureRCS );
	}

	@Override
	public EScreen getScreen() {
		return EScreen.ViewContacts;
	}
	
	@Override
	protected BaseAdapter getCurrentAdapter() {
		// The screen supplies no list adapter.
		return null;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		getMainActivity().getUIController().getPresenceUICBase().getObservable().attachObserver(this);
		if( mFeatureRcs )
			getMainActivity().getUIController().getAccountsUICBase().getObservable().attachObserver(this);
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		NavigationScreen s = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		// The navigation screen is hidden after the base start and shown again before the base
		// stop, so it is visible only while this screen is not started.
		s.hideNavigationScreen();
	}

	@Override
	protected void onStop() {
		NavigationScreen s = (NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen);
		s.showNavigationScreen();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getMainActivity().getUIController().getPresenceUICBase().getObservable().detachObserver(this);
		if(mFeatureRcs)
			getMainActivity().getUIController().getAccountsUICBase().getObservable().detachObserver(this);
		super.onDestroy();
	}

	/**
	 * Search is a no-op on this screen.
	 */
	@Override
	protected void searchContacts(CharSequence string) {
	}

	@Override
	public void onEditContactClicked(ContactFullInfo contactInfo) {
		
		// A Genband friend with a negative id is looked up by nickname and account. If found, it
		// is converted and the Genband friend edit screen opens. If not, the unified contacts
		// screen opens with the friends filter, and a toast reports a server synchronization.
		if (contactInfo.getType() == ContactFullInfo.ContactFullInfoType.GENBAND_FRIEND && contactInfo.getId() < 0) 
		{
			GenbandContactDataObject x = getMainActivity().getUIController().getGenbandContactUICBase().getUICtrlEvents().getContactByNickname(contactInfo.getRawKey(), contactInfo.getAccountId());
			if( x != null)
			{
				ContactFullInfo info = GenbandContactDataConversion.getFriendsContactFullInfo(x);
				getContactUICtrl().setContactForScreens(info);
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eEditGBFriendScreen);
			}
			else
			{
				ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey(EScreen.UnifiedContactsScreen.getScreenID(), UnifiedContactsScreenPresenter.EContactsFilterType.FRIENDS);
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey );
				CustomToast.makeCustText(getMainActivity(), R.string.tSynchronizationWithTheServerHasHappened, Toast.LENGTH_LONG).show();
			}
		}
		else if (contactInfo.getType() == ContactFullInfo.ContactFullInfoType.LDAP && contactInfo.getId() < 0) 
		{
			try {
				// If the LDAP lookup returns null, null is still set for the screens and the edit
				// screen still opens. An LdapException only shows its message in a toast, with no
				// navigation.
				LdapContactDataObject x = getMainActivity().getUIController().getLdapContactUICBase().getUICtrlEvents().getContact(contactInfo.getRawKey());
				ContactFullInfo info = x != null ? LdapContactDataConversion.getDirectoryContactFullInfo(x) : null;
				getContactUICtrl().setContactForScreens(info);
				getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
			} catch (LdapException e) {
				CustomToast.makeCustText(getMainActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// Any other contact is loaded in full by id. The edit screen type is NORMAL when this
			// view is Regular and GENBAND otherwise, and the type is passed in the screen key.
			ContactFullInfo info = getContactUICtrl().getFullContactData(contactInfo.getId()); 
			getContactUICtrl().setContactForScreens(info);
			
			ContactEditScreen.ContactEditScreenType screenType = (getContactViewScreenType() == ContactViewScreenType.Regular) ? ContactEditScreen.ContactEditScreenType.NORMAL : ContactEditScreen.ContactEditScreenType.GENBAND;
			
			ScreenStateStorage.ScreenKey screenKey = new ScreenStateStorage.ScreenKey(EScreen.ContactEditScreen.getScreenID(), screenType);
			getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, screenKey);
		}
	}
	
	@Override
	public void onRemoteEndPresenceChanged(
			String localUri, String remoteUri,
			Presence.EPresenceStatus status, String aNote) {
		// Remote presence changes are forwarded to the base screen's handler.
		super.onRemotePartyPresenceStatusChanged(localUri, remoteUri, status, aNote);
	}

	@Override
	public void onPresenceUpdate(Presence buddy) {
	}

	@Override
	public void onBuddyRequestNumberChanged(int newCount, int oldCount) {
	}

	@Override
	public void onPrimaryAccountChanged(Account account) { }

	@Override
	public void onAccountStatusChanged(Account account) {
		// Account status changes call showHideRcsFeatures(true), but only when RCS is enabled.
		if( mFeatureRcs )
			showHideRcsFeatures( true );
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo aInfo) {
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail aVM) {
	}
}
