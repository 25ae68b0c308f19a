/*
 * Lists the screen sets that screens are grouped into, each with a display name.
 */
package com.lanvino.common.uiframework.screens.impl;

import com.lanvino.common.uiframework.screens.IScreenSetEnum;

public enum EScreenSet implements IScreenSetEnum {

    DIALER("Dialer"),
    CONTACTS("Contacts"),
    CALL_LOG("CallLog"),
    IM("IM"),
    SETTINGS("Settings");


    private String mName;

    EScreenSet(String name)
    {
      mName=name;
    }

    public int getOrdinal()
    {
        // Follows declaration order: DIALER gives 0 and SETTINGS gives 4, so reordering entries
        // changes these values.
        return ordinal();
    }

    public String getName()
    {
        return mName;
    }


}
