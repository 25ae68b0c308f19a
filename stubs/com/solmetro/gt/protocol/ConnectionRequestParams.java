/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.protocol;

import java.util.Map;

/**
 * The annotations of a connection request ("!interd_con_req"), as InterDeviceCommand writes them.
 */
public final class ConnectionRequestParams {
    public Boolean authDelegation;
    public byte[] publicKey;
    public String publicKeyHash;
    public String deviceId;
    public int sequenceNumber;
    public String sequenceNumberHash;
    public String clientLibraryVersion;
    public String clientLibraryVersionHash;
    public Integer userId;

    public static ConnectionRequestParams parse(Map<String, Object> annotations) {
        ConnectionRequestParams params = new ConnectionRequestParams();
        params.authDelegation = (Boolean) annotations.get("authDelegation");
        params.publicKey = (byte[]) annotations.get("serverPublic");
        params.publicKeyHash = (String) annotations.get("serverPublicHash");
        params.deviceId = (String) annotations.get("deviceId");
        Object sequenceNumber = annotations.get("sequenceNumberKey");
        params.sequenceNumber = sequenceNumber instanceof Integer ? (Integer) sequenceNumber : 0;
        params.sequenceNumberHash = (String) annotations.get("sequenceNumberHashKey");
        params.clientLibraryVersion = (String) annotations.get("clientLibraryKey");
        params.clientLibraryVersionHash = (String) annotations.get("clientLibraryHashKey");
        params.userId = (Integer) annotations.get("userId");
        return params;
    }
}
