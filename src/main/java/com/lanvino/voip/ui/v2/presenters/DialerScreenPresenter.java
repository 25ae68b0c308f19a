/*
 * Presenter that declares ACCOUNT_SWITCH_VISIBILITY as its available event and answers whether the
 * accounts icon is visible from a fresh Math.random draw on each call, so repeated calls can
 * disagree.
 */
package com.lanvino.voip.ui.v2.presenters;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;

public class DialerScreenPresenter extends AbstractPresenter
{
    public enum Events implements IPresenterEventTypeEnum
    {
        ACCOUNT_SWITCH_VISIBILITY;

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

    public boolean isAccountsIconVisible()
    {
        return Math.random() > 0.49f;
    }
}
