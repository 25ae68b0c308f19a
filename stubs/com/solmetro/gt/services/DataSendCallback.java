/*
 * Stand-in for the container SDK's inter-device services API (com.solmetro.gt.services), which no
 * registry serves. Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.services;

import android.os.Bundle;

/**
 * Service side of a data exchange: incoming requests and the results of sent replies.
 */
public interface DataSendCallback {
    void onRequest(String address, String service, String sessionId, String remoteAddress, Bundle bundle, String[] files, String requestId);

    void onSent(String address, String requestId, String[] files);

    void onError(String errorMessage);

    boolean readFileData(byte[] buffer, ChunkBuffer length, String file, ChunkBuffer total, boolean encrypted);

    boolean onFileData(byte[] data, int length, String file, boolean finalBlock);
}
