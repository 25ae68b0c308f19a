/*
 * Holds the photo URL and bitmap taken from a contact when constructed; a null contact leaves both
 * null, and neither field can change afterwards.
 */
package com.lanvino.common.util.genband;

import android.graphics.Bitmap;

import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;

class PabAvatarInfo {

	private String mAvatarUrl;
	private Bitmap mAvatar;

	public PabAvatarInfo(GenbandContactDataObject gContact) {
		if(gContact != null) {
			mAvatarUrl = gContact.getPhotoURL();
			mAvatar = gContact.getLoadedPhotoBitmap();
		}
	}
	
	public String getAvatarUrl() {
		return mAvatarUrl;
	}
	
	public Bitmap getAvatar() {
		return mAvatar;
	}
}
