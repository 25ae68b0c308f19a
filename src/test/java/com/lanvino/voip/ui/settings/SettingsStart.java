package com.lanvino.voip.ui.settings;

import android.view.KeyEvent;

import com.solmetro.gd.start.AppRunner;

/** For the settings screen tests: the app's first start, the licence agreement accepted, and the phone's back key. */
public final class SettingsStart {

    private SettingsStart() {}

    /** The first start: the agreement accepted, the app shows the accounts screen (there is none yet). */
    public static AppRunner firstStart() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");
        return phone;
    }

    /** The back key of the phone; the app takes it in onKeyDown. */
    public static void back(AppRunner phone) throws Exception {
        phone.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.act("wait 500");
    }
}
