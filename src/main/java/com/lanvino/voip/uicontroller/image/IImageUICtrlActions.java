/*
 * Action interface of the image UI controller: capture URI, circular bitmap helpers, scaled
 * previews, and handling of activity results; its UI state enum has one default value.
 */
package com.lanvino.voip.uicontroller.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.voip.ui.MainActivity;

public interface IImageUICtrlActions extends IUICtrlEvents {

    enum EImageUIState implements IUIStateEnum {eDefault}

    Uri getImageCaptureUri();

    Bitmap getTransparentCircle();

    Bitmap getFTImagePreview(String sessionTag, int wantedListHeight);
    
    void respondToIntent(MainActivity activity, int requestCode, int resultCode, Intent data);

    Bitmap cropToCircle(Bitmap bitmap);
}
