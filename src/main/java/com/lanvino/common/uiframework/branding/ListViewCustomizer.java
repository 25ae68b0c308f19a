/*
 * Replaces a ListView's selector using the background color setting, which is transparent when
 * unset. On Lollipop and later it uses a ripple from the factory. Earlier versions get a
 * background drawable with the tint as its second color and fading per mShouldFade, sized to the
 * old selector's bounds.
 */
package com.lanvino.common.uiframework.branding;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ListView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;

public class ListViewCustomizer extends ColoringProperties {

    /**
     * 
     * Let Coloring factory apply effect on ListView
     * 
     * 
     */
    private final String             LOG_TAG = ListViewCustomizer.class.getSimpleName();

    private Coloring               mFactory;
    private ISettingsCtrlActions mSettings;

    public ListViewCustomizer(IController controllers) {
        mSettings = controllers.getSettingsCtrl().getEvents();
        mFactory = Coloring.get();

        if (mSettings == null) {
            throw new IllegalArgumentException("Controllers must be non-null!");
        }
    }

    @Override
    public void applyChanges() {

        if (mTarget == null) {
            Log.e(LOG_TAG, "Target should be set prior to this call");
            return;
        }

        int tint = mBackgroundColor == null ? Color.TRANSPARENT : mFactory.decodeColor(mSettings.getStr(mBackgroundColor));
        // The current selector is read only for its bounds, which the pre-Lollipop drawable
        // reuses.
        Drawable d = ((ListView) mTarget).getSelector();
        Rect r = d.getBounds();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            d = mFactory.createListViewRipple(tint);
        } else {
            d = mFactory.createBackgroundDrawable(0, tint, 0, mShouldFade, r);
        }

        ((ListView) mTarget).setSelector(d);
    }
}
