/*
 * Steps an account's NAT traversal mode through alternatives, one per call, to try to get call
 * audio working, and puts back the starting mode once every alternative has been tried. The first
 * tryFixAudio call reads the STUN, TURN and ICE flags for the adapter's network type into
 * initialState. Each call then advances currentState with setNextState. applyState then logs the
 * account out, writes the matching flags, saves the account, repairs its NAT traversal strategy
 * and logs it back in. revertToOriginal reapplies initialState and clears started, so the next
 * tryFixAudio reads the settings again.
 */
package com.lanvino.common.controller.phone;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ENatTravStrategy;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.util.Log;

import java.util.Set;

public class PhoneAudioAutoFixAdapter implements IPhoneAudioAutoFixAdapter {

    private final String LOG_TAG                = PhoneAudioAutoFixAdapter.class.getSimpleName();

    /**
     * True from the first tryFixAudio that reads the settings until the next revertToOriginal;
     * while false, revertToOriginal does nothing.
     */
    private boolean started                                             = false;
    /**
     * The mode read from the account when the cycle began; setNextState stops once currentState
     * comes back round to it.
     */
    private EPhoneAudioAutoFixAudioState initialState                   = EPhoneAudioAutoFixAudioState.eAutoFixNone;
    private EPhoneAudioAutoFixAudioState currentState                   = EPhoneAudioAutoFixAudioState.eAutoFixNone;
    /**
     * Chooses between the Wi-Fi and mobile flag keys; None disables the adapter entirely.
     */
    private EConnType ntkType;
    private Account account;
    private IAccountsCtrlActions accountsCtrl;
    private ISettingsCtrlActions settingsCtrl;

    /**
     * The modes are mutually exclusive: applyState enables exactly one flag per state, except
     * eAutoFixNone, which clears all three.
     */
    enum EPhoneAudioAutoFixAudioState
    {
        eAutoFixNone,
        eAutoFixStun,
        eAutoFixTurn,
        eAutoFixIce
    }

    /**
     * Only stores its arguments; account settings are not read until the first tryFixAudio.
     */
    public PhoneAudioAutoFixAdapter(Account account, EConnType ntkType, IAccountsCtrlActions accountsCtrl, ISettingsCtrlActions settingsCtrl)
    {
        this.ntkType = ntkType;
        this.account = account;
        this.accountsCtrl = accountsCtrl;
        this.settingsCtrl = settingsCtrl;
    }

    /**
     * Returns true when a new mode was applied. Returns false when nothing is left to try, and by
     * then the original mode has been reapplied. With network type None it returns false on every
     * call and never touches the account, because started stays false.
     */
    @Override
    public boolean tryFixAudio()
    {
        boolean result = false;

        if (! started)
        {
            if (ntkType == EConnType.None)
            {
                return result;
            }
            
            determineCurrentState();
            started = true;
        }
        
        // When setNextState reports the cycle is exhausted, the starting mode is restored and
        // started is reset, so a later call begins a fresh cycle.
        if (!setNextState()) {       
            revertToOriginal();
        }
        else {
            applyState();
            result = true;
        }
        
        return result;
    }
    
    /**
     * Guarded by started, so it does nothing before the first real attempt or after a previous
     * revert; otherwise it runs a full logout, rewrite and login with the initial mode.
     */
    @Override
    public void revertToOriginal() {
        Log.d(LOG_TAG, "Revert to original account settings");
        if (started) {
            started = false;
            currentState = initialState;
            applyState();
        }
    }

    /**
     * Priority is ICE over TURN over STUN. With ICE and STUN both enabled, the account counts as
     * eAutoFixIce, and a later revert writes back only the ICE flag.
     */
    private void determineCurrentState()
    {
        boolean useStun;
        boolean useIce;
        boolean useTurn;

        if (ntkType == EConnType.Wifi)
        {
            useStun = account.getBool(EAccSetting.UseStunWifi);
            useIce = account.getBool(EAccSetting.UseIceWifi);
            useTurn = account.getBool(EAccSetting.UseTurnWifi);
        }
        else
        {
            useStun = account.getBool(EAccSetting.UseStunMobile);
            useIce = account.getBool(EAccSetting.UseIceMobile);
            useTurn = account.getBool(EAccSetting.UseTurnMobile);
        }

        if (useIce)
        {
            initialState = EPhoneAudioAutoFixAudioState.eAutoFixIce;
        }
        else if (useTurn)
        {
            initialState = EPhoneAudioAutoFixAudioState.eAutoFixTurn;
        }
        else if (useStun)
        {
            initialState = EPhoneAudioAutoFixAudioState.eAutoFixStun;
        }
        else
        {
            initialState = EPhoneAudioAutoFixAudioState.eAutoFixNone;
        }

        currentState = initialState;

        Log.d(LOG_TAG, "Account = " + account.getStr(EAccSetting.Nickname)
                + " Network type = " + (ntkType == EConnType.Wifi ? "Wifi" : "Cell")
                + " STUN=" + (currentState == EPhoneAudioAutoFixAudioState.eAutoFixStun ? "YES" : "NO")
                + ", TURN=" + (currentState == EPhoneAudioAutoFixAudioState.eAutoFixTurn ? "YES" : "NO")
                + ", ICE=" + (currentState == EPhoneAudioAutoFixAudioState.eAutoFixIce ? "YES" : "NO"));
    }

    /**
     * Moves round the cycle None, STUN, ICE, None, and TURN enters that cycle at STUN. It returns
     * true while the new state differs from initialState. For example, starting at eAutoFixStun
     * the calls give ICE (true), None (true), then STUN (false). Each start therefore gets two
     * alternatives, or three when starting from TURN.
     */
    private boolean setNextState()
    {
        // States:
        // Stun OFF, Turn OFF, ICE OFF
        // Stun ON, Turn OFF, ICE OFF
        // Stun OFF, Turn ON, ICE OFF
        // Stun OFF, Turn OFF, ICE ON

        boolean result = false;

        // Starting from TURN the cycle ends at None; nothing is left to try then
        if (initialState != EPhoneAudioAutoFixAudioState.eAutoFixTurn
                || currentState != EPhoneAudioAutoFixAudioState.eAutoFixNone)
        {
            switch (currentState)
            {
            case eAutoFixNone:
                currentState = EPhoneAudioAutoFixAudioState.eAutoFixStun;
                break;
            case eAutoFixStun:
                currentState = EPhoneAudioAutoFixAudioState.eAutoFixIce;
                break;
            case eAutoFixTurn:
                currentState = EPhoneAudioAutoFixAudioState.eAutoFixStun;
                break;
            default:
                currentState = EPhoneAudioAutoFixAudioState.eAutoFixNone;
                break;
            }

            if (currentState != initialState)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Order matters: the account is logged out before its flags change and logged in only after
     * changeAccount and the strategy check, so loginAccount receives the new flags and the
     * repaired strategy.
     */
    private void applyState()
    {
        RegistrationManager registrationManager = SipStackManager.getInstance().getRegistrationManager();

        registrationManager.logoutAccount(account.getStr(EAccSetting.Nickname), true, true);

        // Any type other than Wifi and None uses the mobile keys. None writes no flags, and
        // tryFixAudio never gets here with None because it returns before starting.
        if (ntkType == EConnType.Wifi)
        {
            switch (currentState)
            {
            case eAutoFixNone:
                account.set(EAccSetting.UseStunWifi, false);
                account.set(EAccSetting.UseIceWifi, false);
                account.set(EAccSetting.UseTurnWifi, false);
                break;
            case eAutoFixStun:
                account.set(EAccSetting.UseStunWifi, true);
                account.set(EAccSetting.UseIceWifi, false);
                account.set(EAccSetting.UseTurnWifi, false);
                break;
            case eAutoFixIce:
                account.set(EAccSetting.UseStunWifi, false);
                account.set(EAccSetting.UseIceWifi, true);
                account.set(EAccSetting.UseTurnWifi, false);
                break;
            case eAutoFixTurn:
                account.set(EAccSetting.UseStunWifi, false);
                account.set(EAccSetting.UseIceWifi, false);
                account.set(EAccSetting.UseTurnWifi, true);
                break;
            }
            Log.d(LOG_TAG, "Account = " + account.getStr(EAccSetting.Nickname)
                    + " Network type = Wifi"
                    + " STUN=" + (account.getBool(EAccSetting.UseStunWifi)? "YES" : "NO")
                    + ", TURN=" + (account.getBool(EAccSetting.UseTurnWifi)? "YES" : "NO")
                    + ", ICE=" + (account.getBool(EAccSetting.UseIceWifi)? "YES" : "NO"));
        }
        else if (ntkType != EConnType.None)
        {
            switch (currentState)
            {
            case eAutoFixNone:
                account.set(EAccSetting.UseStunMobile, false);
                account.set(EAccSetting.UseIceMobile, false);
                account.set(EAccSetting.UseTurnMobile, false);
                break;
            case eAutoFixStun:
                account.set(EAccSetting.UseStunMobile, true);
                account.set(EAccSetting.UseIceMobile, false);
                account.set(EAccSetting.UseTurnMobile, false);
                break;
            case eAutoFixIce:
                account.set(EAccSetting.UseStunMobile, false);
                account.set(EAccSetting.UseIceMobile, true);
                account.set(EAccSetting.UseTurnMobile, false);
                break;
            case eAutoFixTurn:
                account.set(EAccSetting.UseStunMobile, false);
                account.set(EAccSetting.UseIceMobile, false);
                account.set(EAccSetting.UseTurnMobile, true);
                break;
            }
            Log.d(LOG_TAG, "Account = " + account.getStr(EAccSetting.Nickname)
                    + " Network type = Cell"
                    + " STUN=" + (account.getBool(EAccSetting.UseStunMobile)? "YES" : "NO")
                    + ", TURN=" + (account.getBool(EAccSetting.UseTurnMobile)? "YES" : "NO")
                    + ", ICE=" + (account.getBool(EAccSetting.UseIceMobile)? "YES" : "NO"));
        }

        accountsCtrl.changeAccount(account, true);

        // Make sure NatTraversalStrategy is still one of the allowed ones
        ENatTravStrategy natTravStrategy = (ENatTravStrategy)account.getEnum(EAccSetting.NatTraversalStrategy, ENatTravStrategy.class);
        // Otherwise fall back to the first allowed one, or to CUSTOM
        Set<ENatTravStrategy> allowedSet = ENatTravStrategy.determineStrategy(account, settingsCtrl);
        // The allowed set is computed from the account after the flags above were written, so the
        // stored strategy is checked against the new mode.
        if (!allowedSet.contains(natTravStrategy))
        {
            // A stored Custom strategy stays Custom, and an empty allowed set also yields Custom.
            // Otherwise the replacement is whichever element the set's iterator returns first.
            if (allowedSet.size() > 0 && natTravStrategy != ENatTravStrategy.Custom)
            {
                account.set(EAccSetting.NatTraversalStrategy, allowedSet.iterator().next());
            }
            else
            {
                account.set(EAccSetting.NatTraversalStrategy, ENatTravStrategy.Custom);
            }
        }

        registrationManager.loginAccount(account);
    }

    @Override
    public Account getAccount()
    {
        return account;
    }

    @Override
    public EConnType getNetworkType()
    {
        return ntkType;
    }
}
