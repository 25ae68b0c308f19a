/*
 * Adapts the LDAP UI controller's directory results to an AdapterView. Count, items and row
 * contents are read from the controller on every call, so the adapter keeps no data of its own.
 * Errors become long toasts instead of being thrown: getCount first consumes the controller's
 * stored error message, and every failed lookup is toasted and logged. getView builds the display
 * name from first and last name in an order chosen by Utils.mDisplayOrder. initSearch only
 * forwards the search string, and a row click opens the contact details in the same steps as the
 * list screen's recycler click.
 */
package com.lanvino.voip.ui.contacts.directory;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.ldap.LdapContactDataConversion;
import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.ldap.LdapException;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.contacts.all.ContactDetailsScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.contact.ldap.ILdapContactUICtrlEvents;
import com.solmetro.gd.R;

public class LdapListAdapter 
    extends BaseAdapter 
    implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener, AdapterView.OnItemClickListener
{
    private final static String LOG_TAG = LdapListAdapter.class.getSimpleName();
    /**
     * Matched in onMenuItemClick; onCreateContextMenu adds no items itself.
     */
    private final static int MENU_ITEM_LDAP_CONTACT_ADD_TO_NATIVE_AB = 2;
    private MainActivity mMainActivity;
    /**
     * Fetched once in the constructor; every read of the directory list goes through it.
     */
    private ILdapContactUICtrlEvents mLdapContactUIEvents;
        
    public LdapListAdapter(MainActivity aMainActivity) {
        mMainActivity         = aMainActivity;
        mLdapContactUIEvents = mMainActivity.getUIController().getLdapContactUICBase().getUICtrlEvents();
    }
    
    public int getCount() {
        int rv = 0;
        
        // Reading the error also erases it, so each error is shown once. While an error is pending
        // the count is 0: a failed query shows a toast and an empty list.
        String lastErrorMessage = mLdapContactUIEvents.getAndEraseErrorMessage(); 
        if (lastErrorMessage != null) {
            CustomToast.makeCustText(mMainActivity, lastErrorMessage, Toast.LENGTH_LONG).show();
            return rv;
        }
        
        try {
            // If the size lookup throws, the count also stays 0 after the toast.
            rv = mLdapContactUIEvents.getDirectoryListSize();
        } catch (Exception e) {
            CustomToast.makeCustText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "", e);  
        }
        
        return rv;
    }

    public Object getItem(int aPosition) {
        LdapContactDataObject possibleContact = null;
        
        try {
            // If the lookup throws, null is returned after the error is toasted.
            possibleContact = mLdapContactUIEvents.getDirectoryContactItem(aPosition);
        } catch (Exception e) {
            CustomToast.makeCustText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "", e);
        }
        
        return possibleContact;
    }

    public long getItemId(int aPosition) {
        // Ids are just positions, so the same id can refer to a different contact after a new
        // search.
        return aPosition;
    }

    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        View rv = null; 
        
        
        try {
            // Reuses the recycled row when one is given; otherwise a new row is inflated with no
            // parent.
            rv  = aConvertView != null ? aConvertView : View.inflate(mMainActivity, R.layout.ldap_contact_list_item, null);

            LdapContactDataObject entry = mLdapContactUIEvents.getDirectoryContactItem(aPosition);

            // A null entry leaves the row's contents as they were.
            if (entry != null) {
                String nameToLook = null;
          
                
                TextView  textView = (TextView)rv.findViewById(R.id.tv_contact_name);                
                
                if(textView != null){

                    // check if we display name Last name, First name
                    if(Utils.mDisplayOrder == 2){
                                                
                        // Last name first: last "Lee" and first "Ann" give "Lee, Ann". Parts that
                        // are null or only whitespace are skipped, so a first name alone gives
                        // just "Ann".
                        if(entry.getLastName()!= null && ! entry.getLastName().trim().equals("")){                  
                            nameToLook = entry.getLastName().trim();
                        }
                        
                        if(entry.getFirstName() != null && ! entry.getFirstName().trim().equals("")){  
                            
                            if(nameToLook != null){
                               nameToLook += ", " + entry.getFirstName().trim(); 
                            }else{
                                nameToLook = entry.getFirstName().trim();
                            }
                            
                            
                        }
                        

                    
                    }else {
                        // Any other order puts the first name first, joined to the last name by a
                        // single space: "Ann Lee".
                        if(entry.getFirstName() != null && ! entry.getFirstName().trim().equals("")){  
                            
                            nameToLook = entry.getFirstName().trim();
                            
                            
                        }
                        
                        if(entry.getLastName() != null && ! entry.getLastName().trim().equals("")){                   
                            
                            if(nameToLook != null){
                               nameToLook += " " + entry.getLastName().trim(); 
                            }else{
                                nameToLook = entry.getLastName().trim();
                            }
                            
                        }

                    }

                    // When both parts are missing or blank, the entry's full name is shown
                    // instead.
                    if(nameToLook == null || nameToLook.equals("")){
                        nameToLook = entry.getName();
                    }
                    
                    textView.setText(nameToLook);  
                }
            }
        } catch (Exception e) {
            CustomToast.makeCustText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "", e); 
            // rv is still null only if the first inflation threw, so inflation is tried once more;
            // if that also fails, the exception leaves getView.
            if (rv == null) {
                rv = View.inflate(mMainActivity, R.layout.ldap_contact_list_item, null);
            }
        }
        return rv;
    }

    public void initSearch(String aSearchString) {
        // The string, including null, goes straight to the controller; the list screen passes null
        // to clear the search.
        mLdapContactUIEvents.setDirectorySearchString(aSearchString);
    }

    public boolean onMenuItemClick(MenuItem aItem) {
        boolean rv = false;

        try {
            // The row position comes from the context-menu info; any other info type throws
            // ClassCastException, which is logged and makes the method return false.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
            LdapContactDataObject entry = mLdapContactUIEvents.getDirectoryContactItem(info.position);
            
            switch (aItem.getItemId()) {
                case MENU_ITEM_LDAP_CONTACT_ADD_TO_NATIVE_AB:
                    Log.e(LOG_TAG, "Add Ldap to Native");
                    
                    LdapContactDataConversion.getDirectoryContactFullInfo(entry);
                    Log.e(LOG_TAG, "Converted Ldap to Native");
                    
                    break;
            }
            
            // Reached for every item id once the lookup succeeds, so unrecognized items also
            // return true.
            rv = true; 
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, "Wrong bad menu item.", e);
        }catch (LdapException e) {
            CustomToast.makeCustText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "Add to native failed " + e.getMessage());
        }
        
        return rv;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position is lowered by one before the lookup, so row 1 reads directory item 0.
            // Any failure from here on, including the conversion, ends in a toast and a log entry.
            ContactFullInfo directoryContactFullInfo = LdapContactDataConversion.getDirectoryContactFullInfo(mLdapContactUIEvents.getDirectoryContactItem(position-1));
            Account primaryAccount = mMainActivity.getUIController().getAccountsUICBase().getUICtrlEvents().getPrimaryAccount();
            // With no primary account the user is told that none exists, and the method returns
            // before any contact is set.
            if (primaryAccount == null) {
                CustomToast.makeCustText(mMainActivity, mMainActivity.getString(R.string.tThereIsNoCreatedAccounts), Toast.LENGTH_LONG).show();
                return;
            }
            
            // Same steps as the list screen's recycler click: presence on the primary account with
            // subscription on, the nickname as the account, then the LDAP view screen followed by
            // the Ldap-type contact view.
            Presence presence = new Presence(directoryContactFullInfo.getExtensionWithDomain(), primaryAccount);
            presence.setSubscription(true);
            directoryContactFullInfo.setAccount(primaryAccount.getStr(EAccSetting.Nickname));
            directoryContactFullInfo.setPresence(presence);
            mMainActivity.getUIController().getContactsUICBase().getUICtrlEvents().setContactForScreens(directoryContactFullInfo);

            mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, EScreen.eViewLdapContact, false);
            mMainActivity.getScreenManager().showScreen(EScreenContainer.DetailsScreen, new ScreenStateStorage.ScreenKey(EScreen.ViewContacts.getScreenID(), ContactDetailsScreen.ContactViewScreenType.Ldap));
        } catch (Exception e) {
            CustomToast.makeCustText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "", e); 
        }
    }

}
