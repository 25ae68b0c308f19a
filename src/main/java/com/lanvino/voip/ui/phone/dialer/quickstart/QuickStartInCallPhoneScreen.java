/*
 * Quick start screen variant that reports eQuickStartInCall, so the back key returns to the
 * in-call state and removes the details screen.
 */
package com.lanvino.voip.ui.phone.dialer.quickstart;

import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;

public class QuickStartInCallPhoneScreen extends QuickStartPhoneScreen {

    public QuickStartInCallPhoneScreen(final MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    public EScreen getScreen() {
        return EScreen.eQuickStartInCall;
    }
    
}
