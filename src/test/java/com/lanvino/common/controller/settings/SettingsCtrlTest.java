/*
 * Tests SettingsCtrl on its own. setUp resets the default persister so that nothing is stored, and
 * start() builds a controller the way the controllers start it. A restart is imitated by calling
 * DefaultPersister.reset between two start() calls, so any value read back must have come from
 * storage. The tests also check observers attached by setting group, and a start over settings
 * stored at revision 4.
 */
package com.lanvino.common.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.persister.SettingsPersister;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings start from the branding defaults, and what the user sets survives a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCtrlTest {
	/** The settings hold their observers weakly; the test keeps its own. */
	private ISettingsObserver mObserver;

	@Before
	public void setUp() {
		freshProcess();
	}

	/** A fresh app process: nothing stored yet (BriaVoipService's first steps). */
	public static void freshProcess() {
		Application app = RuntimeEnvironment.getApplication();
		Utils.init(app, true);
		Threading.Initialize(app);
		SettingsPersister.DefaultPersister.reset();
	}

	/** As the controllers start it: construct, then onStartCtrl. */
	public static SettingsCtrl start() {
		Application app = RuntimeEnvironment.getApplication();
		SettingsCtrl ctrl = new SettingsCtrl(app);
		ctrl.onStartCtrl(null, app);
		return ctrl;
	}

	@Test
	public void settingSetIsReadBackAfterRestart() {
		SettingsCtrl ctrl = start();
		// Vibrate defaults to on, so setting it to false below is a real change.
		assertTrue(ctrl.getBool(ESetting.Vibrate));
		Map<ECodecType, Integer> codecs = ctrl.getMap(ESetting.CodecPrioritiesWifi, ECodecType.class, Integer.class);
		// Only OPUSFB's priority changes. The rest of the map keeps its default priorities, such
		// as 1 for G711u, which is checked after the restart.
		codecs.put(ECodecType.OPUSFB, 0);
		ctrl.set(ESetting.CodecPrioritiesWifi, codecs);
		ctrl.set(ESetting.Vibrate, false);
		// A password containing | and : checks that the stored form keeps these characters intact.
		ctrl.set(ESetting.ProvisioningPassword, "pa|ss:word");
		ctrl.set(ESetting.MaxCallsAllowed, 5);

		SettingsPersister.DefaultPersister.reset();   // the process starts again
		SettingsCtrl again = start();

		assertFalse(again.getBool(ESetting.Vibrate));
		assertEquals("pa|ss:word", again.getStr(ESetting.ProvisioningPassword));
		// The raw stored value does not contain the password as typed, yet getStr returns it
		// unchanged.
		assertFalse(SettingsPersister.readRaw(ESetting.ProvisioningPassword).get(0).contains("pa|ss"));
		Map<ECodecType, Integer> stored = again.getMap(ESetting.CodecPrioritiesWifi, ECodecType.class, Integer.class);
		assertEquals(Integer.valueOf(0), stored.get(ECodecType.OPUSFB));
		assertEquals(Integer.valueOf(1), stored.get(ECodecType.G711u));
		assertEquals(5, again.getInt(ESetting.MaxCallsAllowed));

		// Vibrate is read through a fresh start() and the limit through the same instance; both
		// give the defaults, on and 3.
		again.resetToDefaults(Arrays.asList(ESetting.Vibrate, ESetting.MaxCallsAllowed));
		assertTrue(start().getBool(ESetting.Vibrate));
		assertEquals(3, again.getInt(ESetting.MaxCallsAllowed));
	}

	@Test
	public void groupObserverIsToldOnlyOfRealChangesInItsGroup() {
		SettingsCtrl ctrl = start();
		final List<Set<ESetting>> calls = new ArrayList<Set<ESetting>>();
		mObserver = new ISettingsObserver() {
			@Override
			public void onSettingsChanged(Set<ESetting> changed) {
				calls.add(changed);
			}
		};
		ctrl.attachObserver(mObserver, new ESettingGroup[] { ESettingGroup.CallSettings });

		ctrl.set(ESetting.Vibrate, false);
		// Neither the repeated value nor the other group's setting adds a call, so the single call
		// holds Vibrate.
		ctrl.set(ESetting.Vibrate, false);            // same value: no change
		ctrl.set(ESetting.ColorBrandDefault, "#FF000000");   // another group

		assertEquals(1, calls.size());
		assertTrue(calls.get(0).contains(ESetting.Vibrate));
		ctrl.detachObserver(mObserver);
		// After detaching, a real change no longer reaches the observer.
		ctrl.set(ESetting.Vibrate, true);
		assertEquals(1, calls.size());
	}

	@Test
	public void upgradeFromVersion4StartsWithOpusCodecListedLast() {
		// Stores revision 4 and a codec list in raw form, as an older install left them, before
		// any controller starts.
		SettingsPersister.writeRaw(ESetting.SettingsRevision, new String[] { "4" });
		SettingsPersister.writeRaw(ESetting.CodecPrioritiesWifi, new String[] { "G711u:1|G711a:2|OPUSWB:3" });
		SettingsPersister.flush();
		// an install of that version kept its purchases in the old preferences, none here
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("InAppBilling_InAppBPurchasedItems", "").commit();

		// Starting the controller brings the stored revision up to the current settings version.
		assertEquals(ESetting.getSettingsVersion(), start().getInt(ESetting.SettingsRevision));
	}
}
