package com.lanvino.voip.uicontroller.contact.ldap;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * For UI parts that need to know when LDAP directory results change.
 */
public interface ILdapContactUICtrlObserver extends IUICtrlObserver {
    
    /**
     *  Called when the contact list on directory changed
     */
    void onDirectoryContactListUpdated();
}
