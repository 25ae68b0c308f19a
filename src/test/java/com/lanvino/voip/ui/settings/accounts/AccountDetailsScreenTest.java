/*
 * Builds a SIP account through the settings screens and checks both the saved account and the list
 * row that shows it. The setup's first start leaves the app on the accounts screen with no
 * accounts. The test picks the Generic SIP template and fills four fields, each through its own
 * edit dialog, then leaves with the back key. It checks that the single stored account holds the
 * typed values and that the account list shows it by nickname.
 */
package com.lanvino.voip.ui.settings.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.solmetro.gd.R;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** Accounts as the settings screens show them: an account made from a template, filled in, kept on leaving and listed by name. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class AccountDetailsScreenTest {

    private AppRunner phone;

    @Before
    public void firstStart() throws Exception {
        // The first start ends on the accounts screen with no accounts.
        phone = SettingsStart.firstStart();
    }

    @Test
    public void sipAccountFromTemplateIsSavedOnLeavingAndListed() throws Exception {
        // Generic SIP is the template the new account is made from.
        phone.act("tap Add account");
        phone.act("tap Generic SIP");
        // The Nickname field is stored as the account's AccountName, as the check below shows.
        fill("Nickname", "Alice");
        fill("User Name", "alice");
        fill("Domain", "127.0.0.1");
        fill("Password", "secret");
        // leaving the screen with the back key saves the account
        SettingsStart.back(phone);

        List<Account> accounts = Controllers.get().accounts.getAccounts();
        // Exactly one account must exist, so get(0) is the one just made.
        assertEquals(1, accounts.size());
        Account acc = accounts.get(0);
        assertEquals("alice", acc.getStr(EAccSetting.UserName));
        assertEquals("127.0.0.1", acc.getStr(EAccSetting.Domain));
        assertEquals("Alice", acc.getStr(EAccSetting.AccountName));
        // back on the account list, the account shows by its name
        assertTrue(phone.root().findViewById(R.id.account_list_full_list).isShown());
        assertEquals("Alice", ((TextView) phone.root().findViewById(R.id.tvAccountNickname_MoreAccountListItem)).getText().toString());
    }

    /**
     * Taps the field's label to open its editor, types the value, and confirms with OK.
     */
    private void fill(String field, String value) throws Exception {
        phone.act("tap " + field);
        phone.act("type " + value);
        phone.act("tap OK");
    }
}
