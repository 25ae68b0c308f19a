/*
 * Shows a single LDAP directory contact, with an edit action, as a ContactDetailsScreen of the
 * Ldap view type. While the screen is started the navigation screen is hidden, and it is shown
 * again on stop. Editing puts a contact on the contacts controller and opens the edit screen: a
 * negative id marks a directory entry, which is fetched again by raw key from the LDAP controller
 * and converted, while any other id is loaded as full local contact data. The account callbacks
 * and search do nothing, and no list adapter is supplied.
 */
package com.lanvino.voip.ui.contacts.directory;

import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.contact.ldap.LdapContactDataConversion;
import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.util.ldap.LdapException;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;

/**
 * Screen with Edit button display only ldap contacts
 *
 */
public class LdapContactsViewScreen extends ContactDetailsScreen {


    public LdapContactsViewScreen(MainActivity aActivity) {
        super(aActivity);
    }
    
    public ContactViewScreenType getContactViewScreenType(){
        return ContactViewScreenType.Ldap;
    }
    
    @Override
    public EScreen getScreen() {
        return EScreen.eViewLdapContact;
    }
    
 
    @Override
    protected void onStart() {
        super.onStart();

        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
    }
    
    @Override
    public void onEditContactClicked(ContactFullInfo aContact) {
        if ( aContact.getId() < 0 ) { // special case for ldap contact
            try {
                // Directory entries are fetched again by raw key from the LDAP controller rather
                // than looked up by id.
                LdapContactDataObject ldapContactDataObject = this.getMainActivity().getUIController().getLdapContactUICBase().getUICtrlEvents().getContact(aContact.getRawKey());
                // A null lookup result is passed on as a null contact, and the edit screen is
                // still shown.
                ContactFullInfo contact = ldapContactDataObject != null ? LdapContactDataConversion.getDirectoryContactFullInfo(ldapContactDataObject) : null;
                
                getContactUICtrl().setContactForScreens(contact);
                getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
            } catch (LdapException e) {
                CustomToast.makeCustText(getMainActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else {
            // Local contacts are reloaded in full by id, so the edit screen receives all their
            // data and not only what this view displayed.
            ContactFullInfo fullContactById = getContactUICtrl().getFullContactData(aContact.getId());
            getContactUICtrl().setContactForScreens(fullContactById);
            getMainActivity().getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.ContactEditScreen);
        }
    }
    
    @Override
    public void onAccountStatusChanged(Account aAccount) {}
    @Override
    public void onPrimaryAccountChanged(Account aAccount) { }
    @Override
    public void onAccountsChanged(AccountsChangeInfo aAccountsChangeInfo) { }
    @Override
    public void onAccountVMNumberChanged(VoiceMail aVoiceMail) { }
    
    @Override
    protected void searchContacts(CharSequence aSubstring) {}

    @Override
    protected BaseAdapter getCurrentAdapter() {
        // No adapter is returned, because this screen shows one contact rather than a list.
        return null;
    }

}
