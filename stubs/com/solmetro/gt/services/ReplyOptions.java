/*
 * Stand-in for the container SDK's inter-device services API (com.solmetro.gt.services), which no
 * registry serves. Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.services;

/**
 * Delivery options of a request or reply.
 */
public final class ReplyOptions {

    /**
     * Which side should be brought to the foreground when the message arrives. Sent as its
     * ordinal.
     */
    public enum Preference {
        NoForegroundPreference,
        PreferPeerInForeground,
        PreferMeInForeground;

        /**
         * An unknown ordinal gives NoForegroundPreference.
         */
        public static Preference fromOrdinal(int ordinal) {
            Preference[] values = values();
            return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : NoForegroundPreference;
        }
    }

    private ReplyOptions() {
    }
}
