/*
 * Checks Validator's static checks on dialed numbers and SIP addresses: what counts as a phone
 * number, a user name, an anonymous address or an emergency number, and how numbers and URIs are
 * normalised.
 */
package com.lanvino.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checks of dialed numbers and SIP addresses. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

	@Test
	public void phoneNumbersAreRecognisedWithoutTheirLayout() {
		// Spaces, parentheses, dashes and a leading "+" do not stop a number from being
		// recognised.
		assertTrue(Validator.isValidPhoneNumber("+1 (604) 555-1234"));
		// Commas (pauses) and "#" are accepted within a number.
		assertTrue(Validator.isValidPhoneNumber("5551234,,22#"));
		assertFalse(Validator.isValidPhoneNumber("alice"));
		assertTrue(Validator.containsCharacters("alice"));
		// Angle brackets, spaces and dashes are removed, while the "sip:" scheme and the host are
		// kept.
		assertEquals("sip:+16045551234@127.0.0.1", Validator.sanitizeNumber("<sip:+1 604-555-1234@127.0.0.1>"));
		// Ten digits are grouped as (3) 3-4, with the scheme and host dropped.
		assertEquals("(604) 555-1234", Validator.getMetaswitchFormattedNumber("sip:6045551234@host"));
	}

	@Test
	public void sipAddressesAndEmergencyNumbers() {
		// The display name, brackets, scheme and URI parameters are all stripped.
		assertEquals("alice@host", Validator.cleanSipUri("\"Alice\" <sip:alice@host;transport=tcp>"));
		assertTrue(Validator.isValidUserName("sip:alice@10.0.0.1:5060"));
		assertFalse(Validator.isValidUserName("al ice"));
		assertTrue(Validator.isAnonymousAddress("sip:anonymous@anonymous.invalid"));
		assertFalse(Validator.isAnonymousAddress("sip:alice@host"));
		assertTrue(Validator.isEmergencyNumber(Arrays.asList("911", "112"), "sip:911@127.0.0.1"));
		// Only a whole-number match counts, so "9110" is not the emergency number "911".
		assertFalse(Validator.isEmergencyNumber(Arrays.asList("911"), "9110"));
	}
}
