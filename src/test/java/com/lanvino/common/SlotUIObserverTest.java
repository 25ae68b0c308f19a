/*
 * Checks that SlotUIObserver returns a saved ScreenState only for a ScreenKey equal to the one it
 * was saved under, and that saving null under a key removes it.
 */
package com.lanvino.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenKey;
import com.lanvino.common.SlotUIObserver.ScreenStateStorage.ScreenState;

import org.junit.Test;

/** Screens keep what they saved while away, under the key of the screen and its mode. */
public class SlotUIObserverTest {

	/**
	 * Serves only as the mode part of the keys, so that two keys for screen 7 can differ by mode
	 * alone.
	 */
	private enum EMode { Dial, Transfer }

	@Test
	public void stateComesBackUnderAnEqualKeyOnly() {
		SlotUIObserver ui = new SlotUIObserver();
		ScreenState dialer = new ScreenState();
		dialer.setData("number", "5551234");
		ui.saveScreenState(new ScreenKey(7, EMode.Dial), dialer);

		assertEquals("5551234", ui.restoreScreenState(new ScreenKey(7, EMode.Dial)).getData("number"));
		// Same screen id but a different mode is a different key.
		assertNull(ui.restoreScreenState(new ScreenKey(7, EMode.Transfer)));
		// A key with no mode does not match the saved key that has one.
		assertNull(ui.restoreScreenState(new ScreenKey(7)));

		ui.saveScreenState(new ScreenKey(7, EMode.Dial), null);   // forgets it
		assertNull(ui.restoreScreenState(new ScreenKey(7, EMode.Dial)));
	}
}
