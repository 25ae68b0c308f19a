/*
 * Stand-in for part of the container SDK's inter-device runtime (a native proxy in the vendor's
 * SDK), which no registry serves. Written from the callers in com.solmetro.gt.interdevice; plain,
 * not secure.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gt.services.ChunkBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.CharArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of an inter-device request, reply or error. A reply carries no service name; an
 * error carries "errorCode". Maps and lists in the payload travel as JSON objects and arrays and
 * come back as HashMap and ArrayList.
 */
public final class IccJsonCodec {

    private IccJsonCodec() {
    }

    public static String encodeRequest(String requestId, String serviceName, String sessionId, String remoteAddress, Object payload) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("requestId", requestId);
        json.put("serviceName", serviceName);
        json.put("sessionId", sessionId);
        json.put("remoteAddress", remoteAddress);
        putPayload(json, payload);
        return json.toString();
    }

    public static String encodeReply(String inReplyTo, Object payload) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("requestId", inReplyTo);
        putPayload(json, payload);
        return json.toString();
    }

    public static String encodeError(String inReplyTo, int errorCode, String errorMessage) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("requestId", inReplyTo);
        json.put("errorCode", errorCode);
        json.put("errorMessage", errorMessage);
        return json.toString();
    }

    private static void putPayload(JSONObject json, Object payload) throws JSONException {
        if (payload != null) {
            Object wrapped = JSONObject.wrap(payload);
            if (wrapped == null) {
                throw new JSONException("payload cannot be encoded: " + payload.getClass().getName());
            }
            json.put("payload", wrapped);
        }
    }

    public static void decode(String jsonString, CharArrayBuffer serviceName, CharArrayBuffer requestId, CharArrayBuffer sessionId, CharArrayBuffer errorMessage,
                              CharArrayBuffer remoteAddress, ArrayList<Object> payloadParts, ChunkBuffer errorCode) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        serviceName.append(json.optString("serviceName", ""));
        requestId.append(json.optString("requestId", ""));
        sessionId.append(json.optString("sessionId", ""));
        remoteAddress.append(json.optString("remoteAddress", ""));
        if (json.has("errorCode")) {
            errorCode.setValue(json.getInt("errorCode"));
            errorMessage.append(json.optString("errorMessage", ""));
        }
        if (json.has("payload")) {
            payloadParts.add(unwrap(json.get("payload")));
        }
    }

    private static Object unwrap(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, unwrap(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
