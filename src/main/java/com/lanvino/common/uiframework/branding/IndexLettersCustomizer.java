/*
 * Colors an IndexLettersView with brand settings: the letters use the brand tint and the
 * background uses the brand default color with fading enabled. It ignores the tag and the color
 * setters. When the target is missing or is not an IndexLettersView, it logs and returns; the
 * instanceof test also covers null.
 */
package com.lanvino.common.uiframework.branding;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.uiframework.lists.recycler.IndexLettersView;
import com.lanvino.common.util.Log;

public class IndexLettersCustomizer extends ColoringProperties {

    /**
     * 
     * Let Coloring factory apply effect on IndexLettersView
     * 
     * 
     */
    private final String             TAG = ViewGroupCustomizer.class.getSimpleName();

    private ISettingsCtrlActions settings;
    private Coloring             factory;

    public IndexLettersCustomizer(IController aControllers) {
        settings = aControllers.getSettingsCtrl().getEvents();
        factory = Coloring.get();

        if (settings == null) {
            throw new IllegalArgumentException("Controllers must be non-null!");
        }
    }

    @Override
    public void applyChanges() {

        if (mTarget == null || !(mTarget instanceof IndexLettersView)) {
            Log.e(TAG, "Target should be set prior to this call");
            return;
        }

        IndexLettersView lettersView = (IndexLettersView) mTarget;

        // We should need text color that would not be covered by any background
        int text = factory.decodeColor(settings.getStr(ESetting.ColorBrandTint));
        int ripple = factory.decodeColor(settings.getStr(ESetting.ColorBrandDefault));
        // An empty rect is passed when the view has no background; otherwise the existing
        // background's bounds are reused.
        Rect r = new Rect();

        if (mTarget.getBackground() != null) {
            r = mTarget.getBackground().getBounds();
        }

        // Background will be applied to the entire layout should consider the colored ripple over the text
        Drawable d = factory.createBackgroundDrawable(0, ripple, 0, true, r);

        lettersView.setTextColor(text);
        // setBackground is called without an API level check here.
        lettersView.setBackground(d);

    }

}
