/*
 * Stand-in for the container SDK's inter-device services API (com.solmetro.gt.services), which no
 * registry serves. Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.services;

/**
 * A mutable int passed to a callback so that it can hand a number back (bytes read, total size,
 * user id, error code).
 */
public final class ChunkBuffer {
    private int value;

    public ChunkBuffer(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
