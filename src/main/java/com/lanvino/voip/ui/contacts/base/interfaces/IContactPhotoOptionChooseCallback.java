/*
 * Callback that reports which photo option was picked for a contact.
 */
package com.lanvino.voip.ui.contacts.base.interfaces;

import com.lanvino.voip.ui.contacts.helpers.PhotoChooseType;

public interface IContactPhotoOptionChooseCallback {
	
	public void onContactPhotoOptionChoosen(PhotoChooseType option);
}
