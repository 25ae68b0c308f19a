/*
 * Stand-in for the container SDK's inter-device services API (com.solmetro.gt.services), which no
 * registry serves. Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.services;

/**
 * A request could not be made (bad parameters) or needs the user to authenticate again.
 */
public class ReauthException extends Exception {

    public enum Reason {
        SERVICES_INVALID_PARAMS,
        SERVICES_REAUTH_IN_PROGRESS,
        SERVICES_NOT_AUTHORIZED
    }

    private final Reason reason;

    public ReauthException(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
