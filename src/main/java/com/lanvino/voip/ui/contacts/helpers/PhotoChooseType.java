package com.lanvino.voip.ui.contacts.helpers;

/**
 * Class used for choosing a contact photo option.
 *
 */
public class PhotoChooseType {
    /**
     * Label shown in the photo option list.
     */
    public String   Name;
    public int      Code;

    /**
     * Code identifies the option. The chooser passes the whole object back to the callback.
     */
    public PhotoChooseType(int code, String name)
    {
        Code = code;
        Name = name;
    }
}
