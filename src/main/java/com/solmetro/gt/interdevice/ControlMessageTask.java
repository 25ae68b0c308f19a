package com.solmetro.gt.interdevice;

import android.os.Bundle;

import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.ndkproxy.util.GTLog;

/**
 * Sends one control ("!interd_control") or policy ("!interd_policy") message to a peer. A control
 * message carries the connection's validation token, which the peer checks with
 * Connection.validate; a policy body is encrypted with the connection's key and sent as Base64.
 * Failures go to the listener's onSendFailure / onMessageError.
 */
public final class ControlMessageTask implements Runnable {

    private static final String TAG = ControlMessageTask.class.getSimpleName();

    private final String address;
    private final String command;
    private final Bundle metaData;
    private final IccConnection iccConnection;
    private final Connection connection;
    private final InterDeviceListener listener;

    public ControlMessageTask(String address, String command, Bundle metaData, IccConnection iccConnection, Connection connection, InterDeviceListener listener) {
        this.address = address;
        this.command = command;
        this.metaData = metaData;
        this.iccConnection = iccConnection;
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle(metaData);
        bundle.putLong("timestampKey", System.currentTimeMillis());

        if ("!interd_control".equals(command)) {
            if (!bundle.containsKey("interd_Control_Message_Payload")) {
                bundle.putString("interd_Control_Message_Payload", connection != null ? connection.getValidationToken() : "");
            }
        } else if ("!interd_policy".equals(command)) {
            String policy = bundle.getString("interd_policy_body");
            byte[] encrypted = (connection != null && policy != null) ? connection.encrypt(policy.getBytes()) : null;
            if (encrypted == null) {
                GTLog.log(12, TAG, "run() policy message without an established connection");
                listener.onMessageError(command);
                return;
            }
            bundle.putString("interd_policy_body", android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT));
        }

        int result = iccConnection.sendData(address, command, bundle);
        GTLog.log(16, TAG, "run() " + command + " to " + address + " result = " + result);
        if (result != 1) {
            listener.onSendFailure(command, result);
        }
    }
}
