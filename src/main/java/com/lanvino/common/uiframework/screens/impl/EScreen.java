/*
 * Registers each screen as an enum entry holding its screen class, an optional parent, a cache
 * flag and the screen set it belongs to. These values are exposed through IScreenEnum. Both
 * entries here use TestScreen and differ only in caching and set.
 */
package com.lanvino.common.uiframework.screens.impl;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.uiframework.screens.IScreenEnum;
import com.lanvino.common.uiframework.screens.IScreenSetEnum;

/**
*  For every new screen create new enum item here.
 *
 */
public enum EScreen implements IScreenEnum
{
    /**
     * A null parent means no parent entry; this entry is not cached and belongs to DIALER, while
     * the next one is cached and belongs to SETTINGS.
     */
    TestScreenSingle(TestScreen.class, null,false, EScreenSet.DIALER),
    TestScreenCached(TestScreen.class, null, true, EScreenSet.SETTINGS),;

    private Class<? extends AbstractScreen<? extends AbstractPresenter>> mClass;
    private EScreen mParent;
    private boolean mIsCached = false;
    private EScreenSet mScreenSet;

    EScreen(Class<? extends AbstractScreen<? extends AbstractPresenter>> clazz, EScreen parent, boolean isCached,EScreenSet set)
    {
        mClass = clazz;
        mIsCached = isCached;
        mParent = parent;
        mScreenSet= set;
    }

    @Override
    public Class<? extends AbstractScreen<? extends AbstractPresenter>> getScreenClass()
    {
        return mClass;
    }

    @Override
    public boolean isCached()
    {
        return mIsCached;
    }

    @Override
    public IScreenEnum getParent()
    {
        return mParent;
    }

    @Override
    public String toString()
    {
        // Produces a debug string such as Screen name: TestScreenCached | Class: TestScreen.
        return "Screen name: " + name() + " | Class: " + mClass.getSimpleName();
    }

    @Override
    public IScreenSetEnum getScreenSet()
    {
        return mScreenSet;
    }
}
