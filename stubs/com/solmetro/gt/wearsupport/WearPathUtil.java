/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.wearsupport;

/**
 * Addresses of the inter-device channel: "<application id>/<node id>".
 */
public final class WearPathUtil {

    private WearPathUtil() {
    }

    public static String buildAddress(String applicationId, String nodeId) {
        return applicationId + "/" + nodeId;
    }

    /**
     * The node part of an address; an address without '/' is a node id already.
     */
    public static String getNodeId(String address) {
        int slash = address.lastIndexOf('/');
        return slash < 0 ? address : address.substring(slash + 1);
    }

    /**
     * A name usable as one directory: the address with its separators replaced by '_'.
     */
    public static String getFolderName(String address) {
        return address == null ? "unknown" : address.replaceAll("[/\\\\:]", "_");
    }

    /**
     * True while an endpoint for the address is registered with the channel.
     */
    public static boolean isWearConnected(String address) {
        return GTWearInterDeviceControl.createInstance().hasEndpoint(address);
    }
}
