package com.lanvino.common.util;

/**
 * Chooses the lines that go into the simplified log: SIP dump lines and end-of-call stats. Null
 * never passes.
 */
public class SimplifiedLogFilter {
    public static boolean filterPasses(String message)
    {
        return (message != null) && (isSIPMessage(message) || isCallEndStats(message));
    }

    private static boolean isSIPMessage(String message)
    {
        // The SIP message can be preceded by anything (most commonly, time stamp), depending
        // on what verbosity level is setup. That's why we'll search from the beginning of the string
        // until the first space character is found.
        String messageToSearch = message;
        // Skips up to and including the first space, so "12:00:01 Transmitting to ..." matches. A
        // line with no space, or one that already starts with a marker, is tested whole. Only one
        // leading token is skipped.
        int firstSpacePos = message.indexOf(sSingleSpaceStr);
        if (firstSpacePos != -1 && !(message.startsWith(sSIPDumpMessageStartCases1) ||
                message.startsWith(sSIPDumpMessageStartCases2) ||
                message.startsWith(sSIPDumpMessageStartCases3)))
        {
            messageToSearch = message.substring(firstSpacePos + 1);
        }

        return messageToSearch.startsWith(sSIPDumpMessageStartCases1) ||
                messageToSearch.startsWith(sSIPDumpMessageStartCases2) ||
                messageToSearch.startsWith(sSIPDumpMessageStartCases3);
    }

    private static boolean isCallEndStats(String message)
    {
        // No prefix is stripped here, so the line itself must start with the two spaces.
        return message.startsWith(sCallEndsMessageStartCases) && message.contains(sCallTimeToken);
    }

    private static final String sCallTimeToken = "Call time:";

    private static final String sSingleSpaceStr = " ";

    /// Case 1: start of message body (when parsing for INVITE / CANCEL messages)
    private static final String sSIPDumpMessageStartCases1 = "Transmitting to";

    /// Case 2: big chunk of messages, all of same size (when parsing for PRACK messages)
    private static final String sSIPDumpMessageStartCases2 = "received datagram";

    /// Case 3: 1st line message (when parsing for 200 OK message)
    private static final String sSIPDumpMessageStartCases3 = "##Connection:";

    /// Stats for a completed call. Starts with 2 spaces and "[DISCONNCTD]".
    /// We'll only process lines that start like this *and* contain "Call time:" inside.
    private static final String sCallEndsMessageStartCases = "  [DISCONNCTD]"; // NOTE: two spaces before [DISCONNCTD]
}
