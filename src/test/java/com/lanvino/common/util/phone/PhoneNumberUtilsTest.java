/*
 * Checks how PhoneNumberUtils formats and parses numbers while the JVM default locale is pinned to
 * Locale.US and restored after each test. The expected results tie the home country to that
 * locale: a North American number prints in national form however it was written, a number from
 * another country prints in international form, and a name or a short extension comes back
 * unchanged.
 */
package com.lanvino.common.util.phone;

import static org.junit.Assert.assertEquals;

import com.lanvino.common.suainterface.jni.PhoneNumberData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

public class PhoneNumberUtilsTest {

    private Locale saved;

    @Before
    public void setUp() {
        // Kept so that tearDown restores the default the other tests run with.
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void localNumbersFormatNationallyForeignOnesInternationally() {
        PhoneNumberUtils utils = PhoneNumberUtils.getInstance();
        assertEquals("(416) 555-1234", utils.getFormattedNumber("+1 416 555 1234"));
        assertEquals("(416) 555-1234", utils.getFormattedNumber("416.555.1234"));
        // +44 is not the home country, so the number keeps its country code and uses international
        // spacing.
        assertEquals("+44 20 7946 0000", utils.getFormattedNumber("+442079460000"));
    }

    @Test
    public void namesAndShortExtensionsStayAsGiven() {
        PhoneNumberUtils utils = PhoneNumberUtils.getInstance();
        assertEquals("alice", utils.getFormattedNumber("alice"));
        assertEquals("1001", utils.getFormattedNumber("1001"));
        // A four-digit extension parses without a country code, and -1 marks that.
        assertEquals(-1, utils.getPhoneNumber("1001").getCountryCode());
        // For a name the parsed data yields no formatted number, so the static overload gives
        // null, while the String overload returns the name itself.
        assertEquals(null, PhoneNumberUtils.getFormattedNumber(utils.getPhoneNumber("alice")));
    }

    @Test
    public void partsUsedForContactLookup() {
        PhoneNumberData d = PhoneNumberUtils.getInstance().getPhoneNumber("(416) 555-1234 ext. 56");
        assertEquals(1, d.getCountryCode());
        assertEquals("4165551234", d.getNationalSignificantNumber());
        assertEquals("5551234", d.getSubscriberNumber());
        assertEquals("56", d.getExtension());
        // The lookup key joins "+", the country code, the national number, "X" and the extension,
        // so 1, 4165551234 and 56 give +14165551234X56.
        assertEquals("+14165551234X56", d.getLookupNumber());
        // the same number written another way looks up the same
        assertEquals(d.getLookupNumber(), PhoneNumberUtils.getInstance().getPhoneNumber("+1-416-555-1234 x56").getLookupNumber());
    }
}
