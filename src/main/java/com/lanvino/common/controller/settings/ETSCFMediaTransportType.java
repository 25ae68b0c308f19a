/*
 * Lists the media transport choices (default, or datagram or stream, each either preferred or
 * exclusive), with a name lookup that ignores case and throws IllegalArgumentException on null or
 * unknown input.
 */
package com.lanvino.common.controller.settings;

public enum ETSCFMediaTransportType {
    DEFAULT,
    DATAGRAM_PREFERRED,
    DATAGRAM_ONLY,
    STREAM_PREFERRED,
    STREAM_ONLY
    ;

    /** Helper function: same as valueOf but case is ignored */
    public static ETSCFMediaTransportType valueOfIgnoreCase(String pValue) {
        if (pValue == null)
            throw new IllegalArgumentException();
        for (ETSCFMediaTransportType x : values())
            if (x.name().equalsIgnoreCase(pValue))
                return x;

        throw new IllegalArgumentException();
    }
}
