/*
 * Stand-in for part of the container SDK's inter-device runtime (a native proxy in the vendor's
 * SDK), which no registry serves. Written from the callers in com.solmetro.gt.interdevice; plain,
 * not secure.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.util.Base64;

import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.protocol.ConnectionRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for inter-container messages.
 */
public final class IccMessages {

    private IccMessages() {
    }

    /**
     * Answers a connection request with an error ("errorCode", "errorMessage", "notifyListener").
     */
    public static int sendErrorResponse(IccConnection connection, String address, String clientRef, String serverRef, int errorCode, String errorMessage, boolean notifyListener) {
        Map<String, Object> annotations = new HashMap<String, Object>();
        annotations.put("errorCode", errorCode);
        annotations.put("errorMessage", errorMessage);
        annotations.put("notifyListener", notifyListener);
        ConnectionRequest response = new ConnectionRequest(false, clientRef, serverRef, null, address);
        return connection.sendMessage(address, response, "sc2", "2", "!interd_con_resp", annotations);
    }

    /**
     * The Base64 "authKey" of a decrypted secure package, or null.
     */
    public static byte[] extractAuthKey(byte[] securePackage) {
        if (securePackage == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(securePackage, "UTF-8"));
            String key = json.optString("authKey", null);
            return key == null ? null : Base64.decode(key, Base64.DEFAULT);
        } catch (JSONException e) {
            return null;
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * No part gives null, one part that part, several parts a list of them.
     */
    public static Serializable toSerializable(ArrayList<Object> parts) {
        if (parts == null || parts.isEmpty()) {
            return null;
        }
        if (parts.size() == 1 && parts.get(0) instanceof Serializable) {
            return (Serializable) parts.get(0);
        }
        return new ArrayList<Object>(parts);
    }
}
