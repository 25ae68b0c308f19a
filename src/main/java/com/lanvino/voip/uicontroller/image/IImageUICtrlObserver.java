package com.lanvino.voip.uicontroller.image;

import android.graphics.Bitmap;

import com.lanvino.common.uicf.IUICtrlObserver;

/**
 * Told when the user has picked (and cropped) a contact photo.
 */
public interface IImageUICtrlObserver extends IUICtrlObserver {

	void onContactImageSelected(Bitmap picture);
}
