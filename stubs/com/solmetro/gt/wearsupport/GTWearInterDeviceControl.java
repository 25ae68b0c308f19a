/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.wearsupport;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel between devices, here between endpoints in the same process. The endpoint
 * registered without an address is the local one; others are registered under their address.
 * A message for an address goes to the endpoint registered under it, else to the local one.
 */
public final class GTWearInterDeviceControl {

    private static GTWearInterDeviceControl instance;

    private final Map<String, GTWearMessageListener> endpoints = new HashMap<String, GTWearMessageListener>();
    private GTWearMessageListener localEndpoint;

    private GTWearInterDeviceControl() {
    }

    public static synchronized GTWearInterDeviceControl createInstance() {
        if (instance == null) {
            instance = new GTWearInterDeviceControl();
        }
        return instance;
    }

    public synchronized void registerGTWearMessageListener(GTWearMessageListener listener) {
        localEndpoint = listener;
    }

    public synchronized void registerGTWearMessageListener(String address, GTWearMessageListener listener) {
        if (listener == null) {
            endpoints.remove(address);
        } else {
            endpoints.put(address, listener);
            listener.onNodeConnected();
        }
    }

    public synchronized boolean hasEndpoint(String address) {
        return endpoints.containsKey(address) || localEndpoint != null;
    }

    private synchronized GTWearMessageListener endpointFor(String address) {
        GTWearMessageListener listener = endpoints.get(address);
        return listener != null ? listener : localEndpoint;
    }

    /**
     * Hands one message sent from fromAddress to the endpoint of toAddress. Data blocks
     * ("!interd_data") arrive through onDataReceived with the sender's address, control messages
     * ("!interd_control") through onControlMessageReceived with the sender's node id, policy
     * messages ("!interd_policy") through onPolicyMessageReceived. Returns 1 when delivered, 0
     * when no endpoint takes it.
     */
    public int deliver(String toAddress, String fromAddress, String command, Bundle bundle) {
        GTWearMessageListener listener = endpointFor(toAddress);
        if (listener == null) {
            return 0;
        }
        if ("!interd_data".equals(command)) {
            listener.onDataReceived(fromAddress, bundle.getString("interd_data_request_id"), bundle.getString("interd_data_body"),
                    bundle.getInt("interd_message_type"), bundle.getString("interd_data_filename"), bundle.getInt("interd_front_request_type"));
            return 1;
        }
        if ("!interd_control".equals(command)) {
            listener.onControlMessageReceived(bundle.getInt("interd_Control_Message_Type"), bundle.getString("interd_Control_Message_Payload"),
                    WearPathUtil.getNodeId(fromAddress), false);
            return 1;
        }
        if ("!interd_policy".equals(command)) {
            listener.onPolicyMessageReceived(fromAddress, bundle.getString("interd_policy_body"));
            return 1;
        }
        return 0;
    }
}
