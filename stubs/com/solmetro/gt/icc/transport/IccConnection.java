/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.icc.transport;

import android.os.Bundle;

import com.solmetro.gt.ndkproxy.util.GTLog;
import com.solmetro.gt.protocol.ConnectionRequest;
import com.solmetro.gt.wearsupport.GTWearInterDeviceControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The secure inter-container connection of this app, here a plain pipe over the in-process
 * channel (GTWearInterDeviceControl). Results: 1 sent, 0 not delivered.
 * Commands and messages (connection requests and responses, activation steps) have no remote
 * runtime to answer them: they are kept in the outbox, which the runtime that plays the remote
 * side reads.
 */
public class IccConnection {

    private static final String TAG = "IccConnection";

    private final String localAddress;
    private final List<Map<String, Object>> outbox = new ArrayList<Map<String, Object>>();

    /**
     * @param localAddress address of this endpoint, "<application id>/<node id>"
     */
    public IccConnection(String localAddress) {
        this.localAddress = localAddress;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public int sendData(String address, String command, Bundle bundle) {
        int result = GTWearInterDeviceControl.createInstance().deliver(address, localAddress, command, bundle);
        GTLog.log(16, TAG, "sendData " + command + " to " + address + " result " + result);
        return result;
    }

    public int sendCommand(String address, ConnectionRequest request, String protocol, String version, String command, Map<String, Object> annotations) {
        return post(address, request, command, annotations);
    }

    public int sendMessage(String address, ConnectionRequest request, String protocol, String version, String command, Map<String, Object> annotations) {
        return post(address, request, command, annotations);
    }

    private synchronized int post(String address, ConnectionRequest request, String command, Map<String, Object> annotations) {
        Map<String, Object> entry = new HashMap<String, Object>();
        if (annotations != null) {
            entry.putAll(annotations);
        }
        entry.put("address", address);
        entry.put("command", command);
        entry.put("clientRef", request.clientRef);
        entry.put("serverRef", request.serverRef);
        outbox.add(entry);
        GTLog.log(16, TAG, "posted " + command + " to " + address);
        return 1;
    }

    /**
     * Takes the messages posted so far, oldest first.
     */
    public synchronized List<Map<String, Object>> takeOutbox() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>(outbox);
        outbox.clear();
        return result;
    }
}
