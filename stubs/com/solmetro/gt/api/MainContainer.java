/*
 * Stand-in for the container SDK's inter-device API (com.solmetro.gt.api), which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.api;

/**
 * The container on the handheld: it grants sub containers on other devices and hands them its
 * policy for them.
 */
public class MainContainer extends Container {

    private boolean allowSubContainers = true;
    private String subContainerPolicy = "{}";
    private String lastPolicyUpdate;
    private boolean incompatibleClientLibrary;

    public MainContainer(String clientLibraryVersion) {
        super(clientLibraryVersion);
    }

    public synchronized boolean allowsSubContainers() {
        return allowSubContainers;
    }

    public synchronized void setAllowsSubContainers(boolean allow) {
        allowSubContainers = allow;
    }

    public synchronized String getSubContainerPolicy(String deviceId) {
        return subContainerPolicy;
    }

    public synchronized void setSubContainerPolicy(String policy) {
        subContainerPolicy = policy;
    }

    public synchronized void updatePolicy(String policy, String fromNodeId) {
        lastPolicyUpdate = policy;
    }

    public synchronized String getLastPolicyUpdate() {
        return lastPolicyUpdate;
    }

    public synchronized void onIncompatibleClientLibrary() {
        incompatibleClientLibrary = true;
    }

    public synchronized boolean hasIncompatibleClientLibrary() {
        return incompatibleClientLibrary;
    }
}
