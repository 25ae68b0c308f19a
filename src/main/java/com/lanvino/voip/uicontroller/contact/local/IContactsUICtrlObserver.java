/*
 * Callbacks sent to contacts UI observers on list changes and contact deletion.
 */
package com.lanvino.voip.uicontroller.contact.local;

import com.lanvino.common.uicf.IUICtrlObserver;

public interface IContactsUICtrlObserver extends IUICtrlObserver
{
	public abstract void onContactListChanged();

	public abstract void onContactDeleted();

}
