/*
 * Stand-in for the container SDK's inter-device API (com.solmetro.gt.api), which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.api;

/**
 * Carries the id of the device an activation ran with; handed back with the activation result.
 */
public class ActivationCallback {
    public String deviceId;

    public ActivationCallback(String deviceId) {
        this.deviceId = deviceId;
    }
}
