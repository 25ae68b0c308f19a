/*
 * Listens to the OtherSettings group and fires WINDOW_MANAGER_CHANGED with the current value of
 * UseNewWindowManager whenever that setting appears in a change set. The observer is attached in
 * the constructor and detached when the app shuts down, so it lives for the whole app run, not
 * just one screen.
 */
package com.lanvino.voip.ui.v2.presenters;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;

import java.util.Set;

public class CoordinatorPresenter extends AbstractPresenter implements ISettingsObserver
{
    public enum Events implements IPresenterEventTypeEnum
    {
        WINDOW_MANAGER_CHANGED;

        @Override
        public IPresenterEventTypeEnum getType()
        {
            return this;
        }
    }

    @Override
    public Events[] getAvailableEvents()
    {
        return Events.values();
    }

    public CoordinatorPresenter()
    {
        ESettingGroup[] groups = {ESettingGroup.OtherSettings};
        Controllers.get().settings.attachObserver(this, groups);
    }

    @Override
    public void onSettingsChanged(Set<ESetting> set)
    {
        // Null sets, and changes to other settings in the group, fire nothing.
        if(set != null && set.contains(ESetting.UseNewWindowManager))
        {
            boolean useWindowManager = Controllers.get().settings.getBool(ESetting.UseNewWindowManager);
            // The event carries the freshly read value, not the change set, so listeners get the
            // boolean directly.
            firePresenterEvent(Events.WINDOW_MANAGER_CHANGED, useWindowManager);
        }
    }

    @Override
    public void onAppShuttingDown()
    {
        super.onAppShuttingDown();
        Controllers.get().settings.detachObserver(this);
    }
}
