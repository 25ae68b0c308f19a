/*
 * A notification action that, when executed for an IContactsCtrlObserver, tells it that the
 * contact list changed.
 */
package com.lanvino.common.controller.contact.local;

import com.lanvino.common.util.INotificationAction;

class ContactListChangedAction implements INotificationAction<IContactsCtrlObserver> {

	@Override
	public void execute(IContactsCtrlObserver observer) {
		observer.onContactListChanged();
	}
}
