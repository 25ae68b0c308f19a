package com.lanvino.voip.util;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;

/**
 * Genband rules shared by the IM screens.
 */
public final class GenbandUIUtil {

    private GenbandUIUtil() {
    }

    /**
     * Whether a presence icon is shown for a buddy. On a Genband build a SIP buddy's presence is
     * shown only when its account watches presence (GenbandAccEnablePresenceWatcher); XMPP buddies,
     * unknown accounts, non-Genband builds and a missing presence (shown as unknown) always show it.
     */
    public static boolean showPresenceStatus(Presence presence) {
        if (presence == null || !Controllers.get().settings.genbandEnabled())
            return true;
        if (presence.getAccountType() != EAccountType.Sip)
            return true;
        Account account = Controllers.get().accounts.getAccount(presence.getAccountId());
        return account == null || account.getBool(EAccSetting.GenbandAccEnablePresenceWatcher);
    }
}
