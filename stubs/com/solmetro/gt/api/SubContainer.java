/*
 * Stand-in for the container SDK's inter-device API (com.solmetro.gt.api), which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.api;

/**
 * A container on a paired device (e.g. a watch) that runs under a main container elsewhere.
 */
public class SubContainer extends Container {

    private final String remoteDeviceId;

    public SubContainer(String clientLibraryVersion, String remoteDeviceId) {
        super(clientLibraryVersion);
        this.remoteDeviceId = remoteDeviceId;
    }

    /**
     * Id of the device holding the main container.
     */
    public String getRemoteDeviceId() {
        return remoteDeviceId;
    }
}
