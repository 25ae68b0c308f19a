/*
 * Builds and reads the JSON messages of the remote debug connection. serialize writes type and
 * source by enum name and adds the last four fields with putOpt, which skips null values.
 * deserialize parses text back, giving null for absent or JSON-null fields, and turns any JSON or
 * enum-name error into a RemoteDebugException. The reference id is set only by deserialize, so a
 * message built with the constructor carries none.
 */
package com.lanvino.common.controller.remotedebug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message on the remote debug WebSocket, a JSON object:
 * {"type":"REQUEST|RESPONSE|ERROR", "source":"MOBILE_CLIENT|CONSOLE|SERVER", "content":"...",
 * "deviceId":..., "username":..., "entity":..., "refId":...}. Absent fields read as null.
 */
public class RemoteDebugMessage {

    /**
     * Constant names are the exact strings used in the JSON "type" field.
     */
    public enum Type {
        REQUEST,
        RESPONSE,
        ERROR
    }

    /**
     * Constant names are the exact strings used in the JSON "source" field.
     */
    public enum Source {
        MOBILE_CLIENT,
        CONSOLE,
        SERVER
    }

    private final Type mType;
    private final String mContent;
    private final Source mSource;
    private final String mDeviceId;
    private final String mUsername;
    private final String mEntity;
    /**
     * Not final because deserialize assigns it after construction. There is no setter.
     */
    private String mRefId;

    public RemoteDebugMessage(Type type, String content, Source source, String deviceId, String username, String entity) {
        mType = type;
        mContent = content;
        mSource = source;
        mDeviceId = deviceId;
        mUsername = username;
        mEntity = entity;
    }

    public Type getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }

    public Source getSource() {
        return mSource;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getEntity() {
        return mEntity;
    }

    /**
     * The session reference the server gives with "init start"; the user reads it to the help
     * desk.
     */
    public String getRefId() {
        return mRefId;
    }

    public String serialize() throws RemoteDebugException {
        try {
            JSONObject json = new JSONObject();
            json.put("type", mType == null ? null : mType.name());
            json.put("source", mSource == null ? null : mSource.name());
            json.put("content", mContent);
            json.putOpt("deviceId", mDeviceId);
            json.putOpt("username", mUsername);
            json.putOpt("entity", mEntity);
            json.putOpt("refId", mRefId);
            return json.toString();
        } catch (JSONException e) {
            throw new RemoteDebugException(e.getMessage());
        }
    }

    public static RemoteDebugMessage deserialize(String text) throws RemoteDebugException {
        try {
            JSONObject json = new JSONObject(text);
            // isNull is true both for a missing key and for JSON null. valueOf needs the exact
            // constant name, so "request" throws IllegalArgumentException, which is caught below.
            Type type = json.isNull("type") ? null : Type.valueOf(json.getString("type"));
            Source source = json.isNull("source") ? null : Source.valueOf(json.getString("source"));
            RemoteDebugMessage message = new RemoteDebugMessage(type, optString(json, "content"), source,
                    optString(json, "deviceId"), optString(json, "username"), optString(json, "entity"));
            // Assigned directly because the constructor has no parameter for it.
            message.mRefId = optString(json, "refId");
            return message;
        } catch (JSONException e) {
            throw new RemoteDebugException("Malformed message: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new RemoteDebugException("Malformed message: " + e.getMessage());
        }
    }

    private static String optString(JSONObject json, String name) {
        // optString alone would give "" for a missing key. Checking isNull first makes both absent
        // and JSON-null values come back as null. A non-string value such as 5 comes back as its
        // text "5".
        return json.isNull(name) ? null : json.optString(name);
    }
}
