/*
 * Applies branded colors from settings to an ImageView according to the tag: it builds a
 * background drawable and recolors the current image with a state drawable. It follows the same
 * derivation as the EditText version with three differences. Inverse mode always switches the tint
 * to the brand default color, and no bounds are passed for the background. The image is left as is
 * when the text color is transparent, for DNCF, and for URIS when raw logo images are enabled.
 */
package com.lanvino.common.uiframework.branding;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

public final class ImageViewCustomizer extends ColoringProperties {

    /**
     * Let Coloring factory apply effect on ImageView based on tag
     */
    private final String LOG_TAG = ImageViewCustomizer.class.getSimpleName();
        
    
    private Coloring mFactory;
    private ISettingsCtrlActions mSettings;

    /**
     * Throws when the settings events are null.
     */
    public ImageViewCustomizer(IController controllers) {
        mSettings = controllers.getSettingsCtrl().getEvents();
        mFactory = Coloring.get();
        

        if (mSettings == null ) {
            throw new IllegalArgumentException("Controllers must be non-null!");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void applyChanges() {

        if (mTarget == null) {
            Log.e(LOG_TAG, "Target should be set prior to this call");
            return;
            
        }
        
        
        int tint = mBackgroundColor == null ? Color.TRANSPARENT : mFactory.decodeColor(mSettings.getStr(mBackgroundColor));
        int text;
        
        // Unlike the EditText version, no tag keeps the background tint in inverse mode.
        if (mIsInverse) {
            text = mFactory.getContrastColor(tint);
            tint = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
        } else {
            if (mTag == Tag.PNFC) {
                text = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneNumberText));
            } else {
            text = mForegroundColor == null ? Color.BLACK : mFactory.decodeColor(mSettings.getStr(mForegroundColor));
            }
        }

        int contrastColor = mTag == Tag.OSO || mTag == Tag.FCS || mTag == Tag.PNFC ? tint : Color.TRANSPARENT;
        int selection = tint;

        if (mTag == Tag.FCS) {
            selection = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
        } else if (mTag == Tag.PNFC) {
            selection = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneSelection));
        }

        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Utils.getApiLevel() >= 16) {
          mTarget.setBackground(mFactory.createBackgroundDrawable(contrastColor, selection, contrastColor, mShouldFade));
        } else {
          mTarget.setBackgroundDrawable(mFactory.createBackgroundDrawable(contrastColor, selection, contrastColor, mShouldFade));
        }

        // Raw logo images keep their original colors
        if (text != Color.TRANSPARENT && !(mTag == Tag.DNCF || mTag == Tag.URIS && mSettings.getBool(ESetting.UseRawLogoImages))) {
            // The test above reads as DNCF, or URIS together with UseRawLogoImages, because &&
            // binds tighter than ||; so URIS with the setting off is still recolored. The image
            // already on the view is wrapped, so it must be set before this call.
            Drawable d =  ((ImageView)mTarget).getDrawable();
            ((ImageView)mTarget).setImageDrawable(mFactory.createContrastStateDrawable(text, selection, mShouldFade, d));
        }
    }
}
