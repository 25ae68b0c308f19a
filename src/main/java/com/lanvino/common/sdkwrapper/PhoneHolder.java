/*
 * Holds one process-wide SDK phone object; init creates it, replacing any earlier one, and
 * attaches the given handler, and get throws IllegalStateException if init has not run.
 */
package com.lanvino.common.sdkwrapper;

import android.content.Context;

import com.rendator.sdk.android.SipPhoneAndroid;
import com.rendator.sdk.handler.SipPhoneHandler;

public class PhoneHolder
{
    private static SipPhoneAndroid instance;

    public static void init(Context androidContext, SipPhoneHandler handler)
    {
        instance = new SipPhoneAndroid(androidContext, "", true);
        instance.addHandler(handler);
    }

    public static SipPhoneAndroid get()
    {
        if (instance == null)
            throw new IllegalStateException("Tried to call PhoneHolder.get() before init()");

        return instance;
    }

}
