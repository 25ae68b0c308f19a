/*
 * Checks that the navigation screen stops observing presence when it is destroyed. AppRunner
 * starts the app, accepts the first dialog, creates a SIP account and buys the IMPS feature, then
 * relaunches so the main screen is built with presence on. The test confirms that the navigation
 * screen is among the presence controller's observers. It then turns presence and SMS off,
 * relaunches so the old activity is destroyed, and checks that the screen is no longer an
 * observer.
 */
package com.lanvino.voip.ui.navigation.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.solmetro.gd.start.AppRunner;
import com.solmetro.gd.start.ShadowBindingContextImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import storebilling.PaidInStore;

/**
 * The main screen with IM and presence: it observes presence while it shows, and stops when it goes,
 * even after presence and SMS were turned off in between.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowBindingContextImpl.class)
public class NavigationScreenPresenceTest {

    /**
     * The order matters: the feature must be bought before the relaunch, or the screen would never
     * register as an observer.
     */
    @Test
    public void presenceObserverIsDetachedWhenTheScreenGoesAfterImIsTurnedOff() throws Exception {
        // Resets runner state left by earlier tests before a new runner is made.
        AppRunner.reset();
        AppRunner phone = new AppRunner();
        phone.start();
        phone.act("wait 2000");
        // Closes the dialog shown at first start through its Accept button.
        phone.act("tap Accept");
        Controllers.get().accounts.createAccount(Controllers.get().settings.getGenericTemplate(EAccountType.Sip));
        // IM and presence are the IMPS premium feature: bought, the store paid by test code
        PaidInStore.set("imps_feature", true);
        Controllers.get().billing.purchase(EBillingItem.IMPSFeature, RuntimeEnvironment.getApplication());
        // Relaunching builds the main activity with the account and the feature already in place.
        phone.act("launch");
        phone.act("wait 2000");

        // The activity now on top is the main screen whose navigation screen is checked.
        MainActivity main = (MainActivity) phone.top();
        NavigationScreen navigation = (NavigationScreen) main.getScreenManager().getScreen(EScreenContainer.NavigationScreen);
        // The cast gives access to notifyObserver, which the observers helper uses to list the
        // registered observers.
        SpecUICtrl<IPresenceUIObserver, ?, ?> presence = (SpecUICtrl<IPresenceUIObserver, ?, ?>) main.getUIController().getPresenceUICBase();
        assertTrue(observers(presence).contains(navigation));

        Controllers.get().settings.set(ESetting.ImPresence, false);
        Controllers.get().settings.set(ESetting.Sms, false);
        // The wait lets the settings changes take effect before the relaunch.
        phone.act("wait 500");
        // This relaunch must replace the main activity, which the next assertion checks before
        // observers are inspected.
        phone.act("launch");
        assertTrue(main.isDestroyed());
        // The activity is destroyed, so the screen must have left the observer list even though IM
        // was off by then.
        assertFalse(observers(presence).contains(navigation));
    }

    /**
     * Snapshots the registered observers: notifyObserver calls seen::add once per observer, and
     * the list is empty if there are none.
     */
    private static List<IPresenceUIObserver> observers(SpecUICtrl<IPresenceUIObserver, ?, ?> presence) {
        List<IPresenceUIObserver> seen = new ArrayList<IPresenceUIObserver>();
        presence.notifyObserver(seen::add);
        return seen;
    }
}
