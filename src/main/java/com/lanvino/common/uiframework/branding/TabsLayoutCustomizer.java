/*
 * Colors a TabsLayout from two settings: the tab bar color for the background, and the selection
 * color for the active icon, the highlight and the selector line. It ignores the tag and the color
 * setters. A target that is not a TabsLayout is logged and skipped.
 */
package com.lanvino.common.uiframework.branding;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.customelements.internal.views.TabsLayout;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;

public class TabsLayoutCustomizer extends ColoringProperties {

    /**
     * 
     * Let Coloring factory apply effect on TabsLayout
     * 
     * 
     */
    private final String             TAG = ViewGroupCustomizer.class.getSimpleName();

    private ISettingsCtrlActions settings;
    private Coloring             factory;

    public TabsLayoutCustomizer(IController aControllers) {
        settings = aControllers.getSettingsCtrl().getEvents();
        factory = Coloring.get();

        if (settings == null) {
            throw new IllegalArgumentException("Controllers must be non-null!");
        }
    }

    @Override
    public void applyChanges() {

        if (mTarget == null || !(mTarget instanceof TabsLayout)) {
            Log.e(TAG, "Target should be set prior to this call");
            return;
        }

        TabsLayout tabsLayout = (TabsLayout) mTarget;

        // Selection color is forced to be fully opaque
        int selection = factory.decodeColor(settings.getStr(ESetting.ColorSelection));
        // Sets alpha to 255 and keeps the RGB, so 0x80336699 becomes 0xFF336699.
        selection |= 0xFF000000;
        tabsLayout.setBackgroundColor(factory.decodeColor(settings.getStr(ESetting.ColorTabBar)));
        // The same opaque selection color is used for the active icon, the highlight and the
        // selector line.
        tabsLayout.setIconColorActive(selection);
        tabsLayout.setIconHighlight(selection);
        tabsLayout.setSelectorLineColor(selection);

    }

}
