/*
 * Stand-in for the container SDK's inter-device API (com.solmetro.gt.api), which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.api;

/**
 * Listener of a container's remote authorisation state. The inter-device manager keeps one but
 * calls nothing on it.
 */
public interface ContainerAuthListener {
}
