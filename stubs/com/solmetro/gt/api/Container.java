/*
 * Stand-in for the container SDK's inter-device API (com.solmetro.gt.api), which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A container taking part in inter-device messaging: its lock state, the link key and upload
 * sequence number kept per remote device, and its client library version.
 */
public abstract class Container {

    private final Map<String, Integer> sequenceNumbers = new HashMap<String, Integer>();
    private final Map<String, String> linkKeys = new HashMap<String, String>();
    private final String clientLibraryVersion;
    private boolean locked;
    private String validationCode;
    private boolean lastActivationSucceeded;

    protected Container(String clientLibraryVersion) {
        this.clientLibraryVersion = clientLibraryVersion;
    }

    public synchronized int getSequenceNumber(String deviceId) {
        Integer value = sequenceNumbers.get(deviceId);
        return value != null ? value.intValue() : 0;
    }

    public synchronized void setSequenceNumber(String deviceId, int sequenceNumber) {
        sequenceNumbers.put(deviceId, sequenceNumber);
    }

    public String getClientLibraryVersion() {
        return clientLibraryVersion;
    }

    /**
     * Hex link key shared with the device at activation, or null before it.
     */
    public synchronized String getLinkKey(String deviceId) {
        return linkKeys.get(deviceId);
    }

    public synchronized void setLinkKey(String deviceId, String keyAsHex) {
        linkKeys.put(deviceId, keyAsHex);
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    public synchronized void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The code the user compares on both devices during activation.
     */
    public synchronized void promptValidationCode(String code) {
        validationCode = code;
    }

    public synchronized String getValidationCode() {
        return validationCode;
    }

    public synchronized void onActivationResult(boolean success, String message, int errorCode, ActivationCallback callback) {
        lastActivationSucceeded = success;
        validationCode = null;
    }

    public synchronized boolean isActivated() {
        return lastActivationSucceeded;
    }
}
