/*
 * Applies branded colors from settings to an EditText according to the tag and colors set through
 * the ColoringProperties setters; the target must be set before applyChanges. It derives a
 * background tint, a text color and a selection color, then builds the background drawable. It
 * also sets a text color state list and installs a ColoringTouchListener whose resting tint
 * depends on the tag.
 */
package com.lanvino.common.uiframework.branding;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

public class EditTextCustomizer extends ColoringProperties {

    /**
     * 
     * Let Coloring factory apply effect on EditText based on tag
     * 
     * 
     */
    private final String             LOG_TAG = EditTextCustomizer.class.getSimpleName();

    /**
     * This field hides the inherited mFactory; both come from Coloring.get().
     */
    private Coloring               mFactory;
    private ISettingsCtrlActions mSettings;

    /**
     * Throws when the settings events are null. A null controllers argument fails earlier, on the
     * getSettingsCtrl call.
     */
    public EditTextCustomizer(IController controllers) {
        mSettings = controllers.getSettingsCtrl().getEvents();
        mFactory = Coloring.get();

        if (mSettings == null) {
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

        // Without a background setting the tint is transparent.
        int tint = mBackgroundColor == null ? Color.TRANSPARENT : mFactory.decodeColor(mSettings.getStr(mBackgroundColor));
        int text;

        // In inverse mode the text takes the contrast of the background tint. The tint then
        // becomes the brand default color, except for OSO and FCS, which keep the background tint.
        if (mIsInverse) {
            text = mFactory.getContrastColor(tint);
            tint = mTag == Tag.OSO || mTag == Tag.FCS ? tint : mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
        } else {
            if (mTag == Tag.PNFC) {
                text = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneNumberText));
            } else {
                text = mForegroundColor == null ? Color.BLACK : mFactory.decodeColor(mSettings.getStr(mForegroundColor));
            }
        }

        // Only OSO, FCS and PNFC pass the tint as the first and third colors; every other tag
        // passes transparent there.
        int contrastColor = mTag == Tag.OSO || mTag == Tag.FCS || mTag == Tag.PNFC ? tint : Color.TRANSPARENT;
        int selection = tint;

        if (mTag == Tag.FCS) {
            selection = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
        } else if (mTag == Tag.PNFC) {
            selection = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneSelection));
        }

        // Stays null when the target has no background; the null is passed on to the factory.
        Rect r = null;

        if (mTarget.getBackground() != null) {
            r = mTarget.getBackground().getBounds();
        }

        Drawable d = mFactory.createBackgroundDrawable(contrastColor, selection, contrastColor, mShouldFade, r);

        if (Utils.getApiLevel() >= 16) {
            mTarget.setBackground(d);
        } else {
            mTarget.setBackgroundDrawable(d);
        }

        // OSO gets a single text color, the contrast of the selection when inverse. Every other
        // tag gets a state list built from the text and selection colors.
        if (mTag == Tag.OSO) {
            if (mIsInverse) {
                ((EditText) mTarget).setTextColor(mFactory.getContrastColor(selection));
            } else {
                ((EditText) mTarget).setTextColor(text);
            }
        } else {
            ((EditText) mTarget).setTextColor(mFactory.createContrastStateColors(text, selection));
        }

        // Used as the resting tint for compound drawables in ColoringTouchListener; the CDBDC,
        // CDBTC and CDCCT tags replace it with fixed brand settings.
        int rippleColor = text;

        if (mTag == Tag.CDBDC) {
            rippleColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
        } else if (mTag == Tag.CDBTC) {
            rippleColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandTint));
        } else if (mTag == Tag.CDCCT) {
            rippleColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorCallText));
        }

        // Replaces any touch listener already set on the target; the pressed tint is derived from
        // the selection color.
        mTarget.setOnTouchListener(new ColoringTouchListener((EditText) mTarget, rippleColor, selection));
    }
}
