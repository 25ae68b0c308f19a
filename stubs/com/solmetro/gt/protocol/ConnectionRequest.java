/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.protocol;

/**
 * Addressing of one inter-device message: who asks (clientRef), who answers (serverRef), an
 * optional application id and the service (or peer address) it goes to.
 */
public final class ConnectionRequest {
    public final boolean isRequest;
    public final String clientRef;
    public final String serverRef;
    public final String applicationId;
    public final String serviceName;

    public ConnectionRequest(boolean isRequest, String clientRef, String serverRef, String applicationId, String serviceName) {
        this.isRequest = isRequest;
        this.clientRef = clientRef;
        this.serverRef = serverRef;
        this.applicationId = applicationId;
        this.serviceName = serviceName;
    }
}
