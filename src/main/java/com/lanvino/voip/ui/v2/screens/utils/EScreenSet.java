/*
 * Groups screens into named sets that EScreenList entries point to, exposing a display name and
 * the declaration position.
 */
package com.lanvino.voip.ui.v2.screens.utils;

import com.lanvino.common.uiframework.screens.IScreenSetEnum;

public enum EScreenSet implements IScreenSetEnum {
    DIALER("Dialer"),
    CONTACTS("Contacts"),
    CALL_LOG("CallLog"),
    IM("IM"),
    SETTINGS("Settings");

    private String mName;

    EScreenSet(String name){
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getOrdinal() {
        // This is the declaration position, so reordering the constants changes the value
        // returned.
        return ordinal();
    }
}
