package com.lanvino.voip.ui.v2.screens.utils;

import android.util.Pair;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.helpers.AbstractScreenInterceptor;
import com.lanvino.common.uiframework.screens.IScreenEnum;
import com.lanvino.voip.ui.base.EScreen;

public class ScreenInterceptor extends AbstractScreenInterceptor {
    public ScreenInterceptor() {
    }

    /**
     * Array contain :
     * first element mapping element in EScreen
     * second element - mapping element in EScreenList
     * <p>
     * This mapping used to detect, which new screen(from screen list) will be displayed when requsted EScreen key.
     */
    private static final Pair<EScreen, EScreenList>[] PREP_SCREENS = new Pair[]{
            new Pair<>(EScreen.SettingsScreen, EScreenList.SettingsScreen),
            new Pair<>(EScreen.DialerScreen, EScreenList.DialerScreen),
            new Pair<>(EScreen.UnifiedContactsScreen, EScreenList.ContactListScreen),

    };

    /**
     * Array of request pair (EScreen, EScreenList) representing list
     * of already prepared. When old screen will be requested and it exisit
     * in this pair, new screen from "second" field out of pair (this mean EScreenList)
     * will be displayed when old screen will be requested.
     */
    private static final Pair<EScreen, EScreenList>[] DONE_SCREENS = new Pair[]{
    };

    @Override
    protected void initialize() {
        // When UseNewWindowManager is off, each prepared mapping is removed rather than just
        // skipped. That clears any mapping an earlier add() left for the same EScreen name.
        for (Pair pair : PREP_SCREENS) {
            if (Controllers.get().settings.getBool(ESetting.UseNewWindowManager))
                add(((EScreen) pair.first).getName(), (IScreenEnum) pair.second);
            else
                remove(((EScreen) pair.first).getName());
        }

        // These mappings are added whatever the setting says. The array is empty, so this loop
        // currently adds nothing.
        for (Pair with : DONE_SCREENS)
            add(((EScreen) with.first).getName(), (IScreenEnum) with.second);

    }


}
