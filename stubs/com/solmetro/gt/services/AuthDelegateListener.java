/*
 * Stand-in for the container SDK's inter-device services API (com.solmetro.gt.services), which no
 * registry serves. Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.services;

/**
 * Result of an authentication delegated to a remote device.
 */
public interface AuthDelegateListener {
    void onAuthResult(byte[] authKey, String address, boolean success, int errorCode, String errorMessage);

    void onFailure(int errorCode);
}
