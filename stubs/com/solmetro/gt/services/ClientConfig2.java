/*
 * Stand-in for the container SDK's inter-device services API (com.solmetro.gt.services), which no
 * registry serves. Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.services;

/**
 * Receives the client's configuration updates; "1" after a message for a peer that prefers to be
 * in the foreground was delivered.
 */
public interface ClientConfig2 {
    void update(String value);
}
