/*
 * Pins down which log lines SimplifiedLogFilter.filterPasses keeps: SIP transport lines after at
 * most one leading token, lines starting with "##", and call-end summaries. A null line never
 * passes.
 */
package com.lanvino.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimplifiedLogFilterTest {

    @Test
    public void sipDumpLinesPassAfterOneLeadingToken() {
        // One leading token, such as a timestamp, may precede "Transmitting".
        assertTrue(SimplifiedLogFilter.filterPasses("12:00:01.123 Transmitting to 127.0.0.1:5060"));
        assertTrue(SimplifiedLogFilter.filterPasses("12:00:01 received datagram of 512 bytes"));
        assertTrue(SimplifiedLogFilter.filterPasses("##Connection:"));
        // Two leading tokens ("a b") make the same phrase fail.
        assertFalse(SimplifiedLogFilter.filterPasses("a b Transmitting to 127.0.0.1"));
        // One leading token alone is not enough; what follows must be one of the kept phrases.
        assertFalse(SimplifiedLogFilter.filterPasses("12:00:01 Registration sent"));
    }

    @Test
    public void callEndStatsNeedTwoLeadingSpacesAndCallTime() {
        // A call-end summary needs exactly two leading spaces and the "Call time:" part; removing
        // either fails, as the next two lines show.
        assertTrue(SimplifiedLogFilter.filterPasses("  [DISCONNCTD] To: sip:bob@localhost Call time: 00h:00m:12s"));
        assertFalse(SimplifiedLogFilter.filterPasses(" [DISCONNCTD] To: sip:bob@localhost Call time: 00h:00m:12s"));
        assertFalse(SimplifiedLogFilter.filterPasses("  [DISCONNCTD] To: sip:bob@localhost"));
    }

    @Test
    public void nullNeverPasses() {
        assertFalse(SimplifiedLogFilter.filterPasses(null));
    }
}
