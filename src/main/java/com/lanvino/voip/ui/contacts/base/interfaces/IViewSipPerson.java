/*
 * Person-view actions for SIP contacts: adds an edit action, with the contact's full info, to the
 * IM and SMS actions.
 */
package com.lanvino.voip.ui.contacts.base.interfaces;

import android.view.View;

import com.lanvino.common.controller.contact.local.data.ContactFullInfo;

public interface IViewSipPerson extends IViewPerson{
    public void onEditContactClicked(View aAnchor, ContactFullInfo aContactInfo);
}
