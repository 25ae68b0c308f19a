/*
 * Sends one request from the handheld end to the watch end through a single InterDeviceDataManager
 * and checks its reply. The test creates two Connections and gives each the other's public key,
 * then registers a channel listener at each address. Each listener hands incoming blocks to the
 * shared manager together with its own end of the connection. The send callback stands in for the
 * service: it records the request and replies through the watch's end, addressed to HANDHELD. The
 * data callback stands in for the client and records the response. Both results are read from
 * one-slot queues with a timeout.
 */
package com.solmetro.gt.interdevice.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.interdevice.Connection;
import com.solmetro.gt.interdevice.messaging.MessageModels.MessageData;
import com.solmetro.gt.services.ChunkBuffer;
import com.solmetro.gt.services.DataRequestCallback;
import com.solmetro.gt.services.DataSendCallback;
import com.solmetro.gt.services.ReplyOptions.Preference;
import com.solmetro.gt.wearsupport.GTWearInterDeviceControl;
import com.solmetro.gt.wearsupport.GTWearMessageListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A request and its reply between two endpoints of the in-process channel, each end decrypting
 * with its own side of the connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterDeviceDataManagerTest {

    /**
     * HANDHELD is also the IccConnection's address and the reply destination, and WATCH is where
     * the request goes.
     */
    private static final String HANDHELD = "com.app/handheld";
    private static final String WATCH = "com.app/watch";

    /** An endpoint hands incoming blocks to the data manager with its end of the connection. */
    private static GTWearMessageListener endpoint(final InterDeviceDataManager manager, final Connection connection) {
        return new GTWearMessageListener() {
            public void onNodeConnected() {
            }

            public void onNodeDisconnected() {
            }

            public void onDataReceived(String from, String requestId, String body, int type, String fileName, int requestType) {
                manager.sendToReceiver(connection, from, requestId, body, type, fileName, requestType);
            }

            public void onPolicyMessageReceived(String from, String policy) {
            }

            public boolean onControlMessageReceived(int message, String text, String from, boolean allowUnlock) {
                return true;
            }
        };
    }

    @Test
    public void requestReachesTheServiceAndItsReplyTheClient() throws Exception {
        final Connection handheld = new Connection("com.app", true);
        final Connection watch = new Connection("com.app", false);
        handheld.generateKeys();
        watch.generateKeys();
        // Each end holds the other's public key; both calls must succeed before anything can be
        // decrypted.
        assertTrue(handheld.setRemotePublicKey(watch.getPublicKey()));
        assertTrue(watch.setRemotePublicKey(handheld.getPublicKey()));

        final InterDeviceDataManager manager = InterDeviceDataManager.getInstance(new IccConnection(HANDHELD));
        GTWearInterDeviceControl channel = GTWearInterDeviceControl.createInstance();
        // The watch listener pairs the WATCH address with the watch's Connection, and the handheld
        // listener pairs HANDHELD with the handheld's.
        channel.registerGTWearMessageListener(WATCH, endpoint(manager, watch));
        channel.registerGTWearMessageListener(HANDHELD, endpoint(manager, handheld));

        final BlockingQueue<Object[]> requests = new ArrayBlockingQueue<Object[]>(1);
        final BlockingQueue<Object[]> responses = new ArrayBlockingQueue<Object[]>(1);
        manager.setSendCallback(new DataSendCallback() {
            public void onRequest(String address, String service, String sessionId, String remoteAddress, Bundle bundle, String[] files, String requestId) {
                requests.add(new Object[] { service, sessionId, remoteAddress, bundle.get("GDBundlePayLoad"), requestId });
                Bundle reply = new Bundle();
                reply.putSerializable("GDBundlePayLoad", "pong");
                try {
                    // The reply goes out through the watch's end to HANDHELD, whose listener hands
                    // it to the manager with the handheld's end, so it reaches onResponse.
                    manager.replyTo2(watch, HANDHELD, reply, Preference.NoForegroundPreference, null, requestId);
                } catch (Exception e) {
                    // If replying fails, nothing reaches responses; the poll then gives null after
                    // ten seconds and the test fails when it reads response[0].
                    throw new IllegalStateException(e);
                }
            }

            public void onSent(String address, String requestId, String[] files) {
            }

            public void onError(String errorMessage) {
                // Errors take the response slot, so the pong assertion fails and shows "error"
                // instead of the test waiting forever.
                responses.add(new Object[] { "error", errorMessage });
            }

            public boolean readFileData(byte[] buffer, ChunkBuffer length, String file, ChunkBuffer total, boolean encrypted) {
                return false;
            }

            public boolean onFileData(byte[] data, int length, String file, boolean finalBlock) {
                return false;
            }
        });
        manager.setDataCallback(new DataRequestCallback() {
            public void onSent(String address, String requestId, String[] files) {
            }

            public void onError(String address, int errorCode, String errorMessage, String requestId) {
                responses.add(new Object[] { "error", errorMessage });
            }

            public void onResponse(String address, Bundle bundle, String[] files, String requestId) {
                responses.add(new Object[] { bundle.get("GDBundlePayLoad"), requestId });
            }

            public boolean readFileData(byte[] buffer, ChunkBuffer length, String file, ChunkBuffer total, boolean encrypted) {
                return false;
            }

            public boolean onFileData(byte[] data, int length, String file, boolean finalBlock) {
                return false;
            }
        });

        MessageData message = new MessageData();
        message.destination = WATCH;
        message.serviceName.append("com.app.dial");
        message.sessionId.append("1.0.0");
        message.remoteAddress.append("call");
        HashMap<String, Object> payload = new HashMap<String, Object>();
        payload.put("number", "1001");
        message.bundle = new Bundle();
        message.bundle.putSerializable("GDBundlePayLoad", payload);
        message.preference = Preference.NoForegroundPreference;
        // The id comes from the manager for this destination and service, and it is expected back
        // unchanged in both the request and the response.
        String requestId = manager.newRequestId(WATCH, "com.app.dial");
        message.requestId.append(requestId);
        // The message must be pending before dispatchPending, which sends it through the
        // handheld's end of the connection.
        manager.setPendingMessage(message);

        manager.dispatchPending(handheld);

        Object[] request = requests.poll(10, TimeUnit.SECONDS);
        assertEquals("com.app.dial", request[0]);
        assertEquals("1.0.0", request[1]);
        assertEquals("call", request[2]);
        // The payload map arrives as a Map that still holds the number.
        assertEquals("1001", ((Map<?, ?>) request[3]).get("number"));
        assertEquals(requestId, request[4]);
        Object[] response = responses.poll(10, TimeUnit.SECONDS);
        assertEquals("pong", response[0]);
        assertEquals(requestId, response[1]);
    }
}
