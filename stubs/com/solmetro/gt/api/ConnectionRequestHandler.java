/*
 * Stand-in for the container SDK's inter-device API (com.solmetro.gt.api), which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.api;

import com.solmetro.gt.services.ChunkBuffer;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Decides whether a remote client may connect. On true, authKey holds the key handed to the
 * client and userId the local enterprise user id.
 */
public interface ConnectionRequestHandler {
    boolean authorize(String clientRef, ByteArrayBuffer authKey, ChunkBuffer userId);
}
