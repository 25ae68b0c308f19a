package com.lanvino.voip.ui.phone;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.solmetro.gd.start.AppRunner;

import localserver.AppUnderTest;

/**
 * For the call and call log screen tests: the app started with alice@127.0.0.1 registered (the
 * engine stand-in answers calls to numbers of this machine), the licence stand-in's refusal
 * closed with its Ok, and the main screen on the dial pad.
 */
public final class CallsStart {

    private CallsStart() {}

    public static AppRunner withRegisteredAccount() throws Exception {
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        phone.act("tap Accept");
        AccTemplate sip = Controllers.get().settings.getGenericTemplate(EAccountType.Sip);
        sip.set(EAccSetting.AccountName, "alice");
        sip.set(EAccSetting.UserName, "alice");
        sip.set(EAccSetting.Password, "secret");
        sip.set(EAccSetting.Domain, "127.0.0.1");
        sip.set(EAccSetting.Enabled, true);
        Controllers.get().accounts.createAccount(sip);
        if (!AppUnderTest.idleUntil(() -> Controllers.get().accounts.getPrimaryAccount().getAccountStatus() == EAccountStatus.Registered
                && licenceRefused(), 30000)) {
            throw new AssertionError("alice@127.0.0.1 did not register");
        }
        phone.act("tap Ok");
        phone.act("back");
        phone.act("tap Phone");
        return phone;
    }

    private static boolean licenceRefused() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** Waits (real time, at most 20 s) until the condition holds. */
    public static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return AppUnderTest.idleUntil(condition, 20000);
    }
}
