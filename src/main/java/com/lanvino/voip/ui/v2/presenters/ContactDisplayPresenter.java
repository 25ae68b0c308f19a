/*
 * Presenter that declares CONTACT_DELETED as its only available event type; it keeps no state and
 * fires no events in its own code.
 */
package com.lanvino.voip.ui.v2.presenters;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;

public class ContactDisplayPresenter extends AbstractPresenter
{
    public enum Events implements IPresenterEventTypeEnum
    {
        CONTACT_DELETED;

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
}
