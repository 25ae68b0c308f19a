/*
 * Static entry points for starting the Good fragment, registering a state listener, configuring
 * the Good UI and checking activation. Every body is empty except isAppActivated, which returns
 * true for any context, so callers proceed as if the app is activated.
 */
package com.lanvino.common.mdm.gd;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanvino.common.mdm.gd.wrapper_interfaces.IGoodStateListenerWrapper;

/**
 * Empty implementation of the Good library wrapper.
 */

public class GoodLibraryWrapper {

    private static final String LOG_TAG = GoodLibraryWrapper.class.getSimpleName();

    public static void startGdFragment(Activity activity) {
    }

    public static void setGoodStateListener(IGoodStateListenerWrapper listener) {
    }

    public static void configureGdUi(Drawable setupDrawable, Drawable loginDrawable, int activationHeaderColor) {
    }

    public static boolean isAppActivated(Context context) {
        return true;
    }

}
