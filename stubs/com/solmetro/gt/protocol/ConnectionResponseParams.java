/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.protocol;

import java.util.Map;

/**
 * The annotations of a connection response ("!interd_con_resp"): an error (errorCode,
 * errorMessage, notifyListener) or the server's key, secure package and echoed sequence number.
 */
public final class ConnectionResponseParams {
    public Integer errorCode;
    public String errorMessage;
    public boolean notifyListener;
    public byte[] publicKey;
    public String publicKeyHash;
    public byte[] securePackage;
    public byte[] connectionKey;
    public byte[] connectionPackage;
    public String deviceId;
    public int sequenceNumber;
    public String sequenceNumberHash;
    public boolean isAuthRequest;
    public boolean isConnectionRequest;

    public static ConnectionResponseParams parse(Map<String, Object> annotations) {
        ConnectionResponseParams params = new ConnectionResponseParams();
        params.errorCode = (Integer) annotations.get("errorCode");
        params.errorMessage = (String) annotations.get("errorMessage");
        params.notifyListener = Boolean.TRUE.equals(annotations.get("notifyListener"));
        params.publicKey = (byte[]) annotations.get("clientPublic");
        params.publicKeyHash = (String) annotations.get("clientPublicHash");
        params.securePackage = (byte[]) annotations.get("securePackage");
        params.connectionKey = (byte[]) annotations.get("connectionKey");
        params.connectionPackage = (byte[]) annotations.get("connectionPackage");
        params.deviceId = (String) annotations.get("deviceId");
        Object sequenceNumber = annotations.get("sequenceNumberKey");
        params.sequenceNumber = sequenceNumber instanceof Integer ? (Integer) sequenceNumber : 0;
        params.sequenceNumberHash = (String) annotations.get("sequenceNumberHashKey");
        return params;
    }
}
