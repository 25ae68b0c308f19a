/*
 * Stand-in for the container SDK's inter-device services API (com.solmetro.gt.services), which no
 * registry serves. Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.services;

import android.os.Bundle;

/**
 * Client side of a data exchange: results of sent requests and the responses to them.
 */
public interface DataRequestCallback {
    void onSent(String address, String requestId, String[] files);

    void onError(String address, int errorCode, String errorMessage, String requestId);

    void onResponse(String address, Bundle bundle, String[] files, String requestId);

    /**
     * Fills buffer with the next bytes of file; sets length to the bytes filled and, on the
     * first read, total to the file's size.
     */
    boolean readFileData(byte[] buffer, ChunkBuffer length, String file, ChunkBuffer total, boolean encrypted);

    boolean onFileData(byte[] data, int length, String file, boolean finalBlock);
}
