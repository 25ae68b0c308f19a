/*
 * Opens the v2 accounts screen on a fresh start and checks that the open screen follows account
 * changes made through the controllers rather than the UI. With no accounts the add-account view
 * shows. After an account is created, the list takes its place and shows the account's name. After
 * the account is renamed, the same list shows the new name. The two views are looked up once, and
 * every later assertion runs on those same view objects.
 */
package com.lanvino.voip.ui.v2.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.voip.ui.settings.SettingsStart;
import com.solmetro.gd.R;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The v2 accounts screen follows the accounts while it is open: the first one added, a new name. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a phone (the contacts page's letter index sizes itself by it)
@Config(shadows = ShadowBindingContextImpl.class)
public class AccountListScreenTest {

    @Test
    public void listFollowsAnAccountAddedAndRenamed() throws Exception {
        AppRunner phone = SettingsStart.firstStart();
        // UseNewWindowManager is set before launch so that MainActivity opens the v2 UI with its
        // tabs.
        phone.act("setting UseNewWindowManager true");
        phone.act("launch");
        phone.act("wait 1000");
        phone.act("tap Settings");
        phone.act("wait 500");
        phone.act("tap Accounts");
        phone.act("wait 1000");
        View add = phone.top().findViewById(R.id.account_list_add_account);
        View list = phone.top().findViewById(R.id.account_list_accounts);
        assertTrue(add.isShown());

        // The generic SIP template with only a name, a user and a domain filled in is enough for
        // createAccount. The account is added while the accounts screen stays open.
        AccTemplate sip = Controllers.get().settings.getGenericTemplate(EAccountType.Sip);
        sip.set(EAccSetting.AccountName, "alice");
        sip.set(EAccSetting.UserName, "alice");
        sip.set(EAccSetting.Domain, "127.0.0.1");
        Controllers.get().accounts.createAccount(sip);
        phone.act("wait 1000");
        assertFalse(add.isShown());
        assertTrue(list.isShown());
        assertEquals("alice", name(list));

        // Index 0 is alice, because the add-account view showed no accounts before she was
        // created.
        Account alice = Controllers.get().accounts.getAccounts().get(0);
        alice.set(EAccSetting.AccountName, "work");
        // The new name set on the account object is handed back through changeAccount, and after
        // the wait the list is expected to show it.
        Controllers.get().accounts.changeAccount(alice, false);
        phone.act("wait 1000");
        assertEquals("work", name(list));
    }

    /**
     * Returns null when the list holds no item row, so a missing row fails as a mismatched value
     * rather than a NullPointerException. With several rows, findViewById returns the first match.
     */
    private static String name(View list) {
        TextView name = (TextView) list.findViewById(R.id.account_item_name);
        return name == null ? null : name.getText().toString();
    }
}
