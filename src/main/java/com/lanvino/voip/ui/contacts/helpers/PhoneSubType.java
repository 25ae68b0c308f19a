package com.lanvino.voip.ui.contacts.helpers;

/**
 * Class used for choosing contact's PhoneType
 */
public class PhoneSubType {
    /**
     * Label shown in the list. For extensions it is also the value returned.
     */
    public String   Name;
    /**
     * Selection code that the choosers compare against their own constants.
     */
    public int      Code;
}
