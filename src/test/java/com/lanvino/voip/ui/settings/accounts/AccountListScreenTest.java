/*
 * Checks that an account in the list can be disabled from its enable icon and then removed through
 * press and hold. The test creates account bob through the Generic SIP screens and waits for it to
 * register. It answers the licence note that follows, taps the enable icon and waits for Disabled,
 * then deletes the account through the hold menu. The Account object is read once and then polled,
 * so the later checks depend on that same object changing its status.
 */
package com.lanvino.voip.ui.settings.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import localserver.AppUnderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The accounts list: the enable box disables an account, press and hold deletes it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class AccountListScreenTest {

    @Test
    public void enableBoxDisablesTheAccountAndHoldDeletesIt() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        phone.act("tap Add account");
        phone.act("tap Generic SIP");
        // Each pair is a field label and the value typed into it, entered through that field's
        // dialog.
        for (String[] f : new String[][] {{"Nickname", "bob"}, {"User Name", "bob"}, {"Password", "secret"}, {"Domain", "127.0.0.1"}}) {
            phone.act("tap " + f[0]);
            phone.act("type " + f[1]);
            phone.act("tap OK");
        }
        // Leaving with the back key saves the account, which then starts to register.
        SettingsStart.back(phone);
        // Registration must complete within 15 seconds before the enable box is touched.
        assertTrue(AppUnderTest.idleUntil(() -> Controllers.get().accounts.getAccounts().get(0).getAccountStatus().isRegistered(), 15000));
        // The Account object is kept so that its status can be polled after the icon is tapped.
        final Account bob = Controllers.get().accounts.getAccounts().get(0);
        // the licence check that follows the first registration is refused; its note is answered
        AppUnderTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        // This answers the licence note; the wait before it is not asserted, and only bounds how
        // long the test waits for the dialog.
        phone.act("tap Ok");

        phone.act("tap @id/ivAccountEnabled_MoreAccountListItem");
        // The icon's tap must move this same account to Disabled within 15 seconds.
        assertTrue(AppUnderTest.idleUntil(() -> bob.getAccountStatus() == EAccountStatus.Disabled, 15000));

        // Holding the row by its name bob opens the menu that holds Delete account.
        phone.act("hold bob");
        phone.act("tap Delete account");
        phone.act("tap Yes");
        // Once Yes is tapped the account store is empty.
        assertEquals(0, Controllers.get().accounts.getAccounts().size());
    }
}
