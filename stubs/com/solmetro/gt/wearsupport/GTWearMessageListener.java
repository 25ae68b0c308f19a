/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.wearsupport;

/**
 * An endpoint of the inter-device channel: what arrives for it from a peer.
 */
public interface GTWearMessageListener {
    void onNodeConnected();

    void onNodeDisconnected();

    void onDataReceived(String fromNodeID, String requestId, String body, int messageType, String fileName, int requestType);

    void onPolicyMessageReceived(String fromNodeID, String policyMessage);

    boolean onControlMessageReceived(int controlMessage, String message, String fromNodeID, boolean allowUnlock);
}
