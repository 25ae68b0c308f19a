/*
 * Lists the screens of the newer UI framework as enum constants. Each constant binds a screen
 * class to an optional parent screen, a cached flag and the screen set it belongs to, and the
 * framework reads these through the IScreenEnum getters. The parents form a small tree:
 * ContactDisplayScreen sits under ContactListScreen, and AccountListScreen and PreferencesScreen
 * sit under SettingsScreen. Only DialerScreen and ContactListScreen are marked cached, and
 * CoordinatorScreen belongs to no screen set.
 */
package com.lanvino.voip.ui.v2.screens.utils;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.uiframework.screens.IScreenEnum;
import com.lanvino.common.uiframework.screens.IScreenSetEnum;

public enum EScreenList implements IScreenEnum {
    CoordinatorScreen(com.lanvino.voip.ui.v2.screens.coordinator.CoordinatorScreen.class, null, false, null),
    DialerScreen(com.lanvino.voip.ui.v2.screens.DialerScreen.class, null, true, EScreenSet.DIALER),
    ContactListScreen(com.lanvino.voip.ui.v2.screens.ContactListScreen.class, null, true, EScreenSet.CONTACTS),
    /**
     * A parent must be declared above its child, because a qualified reference to a constant
     * declared further down would still be null while this constructor runs.
     */
    ContactDisplayScreen(com.lanvino.voip.ui.v2.screens.ContactDisplayScreen.class, EScreenList.ContactListScreen, false, EScreenSet.CONTACTS),
    CallLogListScreen(com.lanvino.voip.ui.v2.screens.CallLogListScreen.class, null, false, EScreenSet.CALL_LOG),
    ImListScreen(com.lanvino.voip.ui.v2.screens.ImListScreen.class, null, false, EScreenSet.IM),
    SettingsScreen(com.lanvino.voip.ui.v2.screens.SettingsScreen.class, null, false, EScreenSet.SETTINGS),
    AccountListScreen(com.lanvino.voip.ui.v2.screens.AccountListScreen.class, EScreenList.SettingsScreen, false, EScreenSet.SETTINGS),
    PreferencesScreen(com.lanvino.voip.ui.v2.screens.PreferencesScreen.class, EScreenList.SettingsScreen, false, EScreenSet.SETTINGS);


    private boolean mIsCached = false;
    private Class<? extends AbstractScreen<? extends AbstractPresenter>> mClass;
    private EScreenList mParent;
    private EScreenSet mScreenSet;

    EScreenList(Class<? extends AbstractScreen<? extends AbstractPresenter>> clazz, EScreenList parent, boolean cached, EScreenSet screenSet) {
        mClass = clazz;
        mIsCached = cached;
        mParent = parent;
        mScreenSet = screenSet;
    }

    @Override
    public Class<? extends AbstractScreen<? extends AbstractPresenter>> getScreenClass() {
        return mClass;
    }

    @Override
    public boolean isCached() {
        return mIsCached;
    }

    @Override
    public IScreenEnum getParent() {
        return mParent;
    }

    @Override
    public String toString(){
        // For DialerScreen this yields "Screen name: DialerScreen | Class: DialerScreen".
        return "Screen name: " + name() + " | Class: " + mClass.getSimpleName();
    }

    @Override
    public IScreenSetEnum getScreenSet() {
        return mScreenSet;
    }
}
