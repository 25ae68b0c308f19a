/*
 * Stand-in for part of the container SDK's inter-device runtime (a native proxy in the vendor's
 * SDK), which no registry serves. Written from the callers in com.solmetro.gt.interdevice; plain,
 * not secure.
 */
package com.solmetro.gt.ndkproxy.icc;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Values of the activation handshake between two devices: a key pair (its public key is sent
 * first), a random nonce, a commitment to key and nonce sent before the nonce, and a commitment
 * to the key alone. Commitments are SHA-256, in hex.
 */
public final class InterDeviceSSPProtocol {

    private KeyPair keyPair;
    private final String nonce;
    private String commitment;
    private String dhCommitment;

    public InterDeviceSSPProtocol() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        nonce = toHex(bytes);
    }

    public void generateKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException("EC keys unavailable", e);
        }
    }

    public byte[] getServerPublic() {
        if (keyPair == null) {
            generateKeys();
        }
        return keyPair.getPublic().getEncoded();
    }

    public String getNonce() {
        return nonce;
    }

    public void computeCommitment() {
        commitment = sha256Hex(concat(getServerPublic(), nonce.getBytes()));
    }

    public String getCommitment() {
        return commitment;
    }

    public void computeDhCommitment() {
        dhCommitment = sha256Hex(getServerPublic());
    }

    public String getDhCommitment() {
        return dhCommitment;
    }

    /**
     * Six digits both devices show to the user, from the two nonces (order does not matter).
     */
    public static String validationCode(String nonceA, String nonceB) {
        String joined = nonceA.compareTo(nonceB) < 0 ? nonceA + nonceB : nonceB + nonceA;
        String hex = sha256Hex(joined.getBytes());
        long value = Long.parseLong(hex.substring(0, 12), 16) % 1000000L;
        return String.format("%06d", value);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private static String sha256Hex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
