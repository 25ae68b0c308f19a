/*
 * Acts as a watch connecting to the handheld's InterDeviceManager, then exchanging one request and
 * reply. The manager is wired to a MainContainer that holds the watch's link key and a
 * sub-container policy, and to an IccConnection whose outbox the test reads for the connection
 * response. The watch's Connection checks that response's hash, takes the handheld's public key
 * and decrypts the secure package inside it. Then a service listener on the manager and a channel
 * listener at the watch address receive the encrypted request and send back its encrypted reply,
 * which the test reads from two blocking queues.
 */
package com.solmetro.gt.interdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.solmetro.gt.api.ConnectionRequestHandler;
import com.solmetro.gt.api.MainContainer;
import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.ndkproxy.icc.IccJsonCodec;
import com.solmetro.gt.ndkproxy.icc.IccSession;
import com.solmetro.gt.services.ChunkBuffer;
import com.solmetro.gt.services.DataSendCallback;
import com.solmetro.gt.services.ReplyOptions.Preference;
import com.solmetro.gt.wearsupport.GTWearInterDeviceControl;
import com.solmetro.gt.wearsupport.GTWearMessageListener;
import com.solmetro.gt.wearsupport.WearPathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The handheld's manager takes a watch's connection request, then answers a request the watch
 * sends over the connection. The test plays the watch with its own end of the connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterDeviceManagerTest {

    /**
     * The same key goes into the container for "watch1" and into every hash the watch computes,
     * and the response hash is checked against it, so both sides must use this one value.
     */
    private static final String LINK_KEY = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";

    @Test
    public void watchIsConnectedWithThePolicyAndGetsItsReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String handheldAddress = WearPathUtil.buildAddress(app.getPackageName(), "handheld");
        String watchAddress = WearPathUtil.buildAddress(app.getPackageName(), "watch1");
        // The version string matches the clientLibraryKey the request sends below.
        MainContainer container = new MainContainer("5.0");
        container.setLinkKey("watch1", LINK_KEY);
        container.setSubContainerPolicy("{\"lockTimeout\":5}");
        final InterDeviceManager manager = InterDeviceManager.getInstance(app);
        manager.setMainContainer(container);
        IccConnection icc = new IccConnection(handheldAddress);
        // The manager is given this IccConnection, so its outgoing commands can be read back from
        // icc's outbox.
        manager.setup(IccSession.getInstance(), icc);

        // the watch asks for a connection
        Connection watch = new Connection(app.getPackageName(), true);
        // The watch's key pair; its public key goes into the request, and its private side later
        // decrypts the response.
        watch.generateKeys();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("authDelegation", Boolean.TRUE);
        request.put("serverPublic", watch.getPublicKey());
        request.put("serverPublicHash", watch.hashPublicKey(LINK_KEY));
        request.put("deviceId", "watch1");
        request.put("sequenceNumberKey", 1);
        // Sequence number 1 is sent together with its hash under the link key, as is the client
        // library version below.
        request.put("sequenceNumberHashKey", watch.hashSequenceNumber(LINK_KEY, 1));
        request.put("clientLibraryKey", "5.0");
        request.put("clientLibraryHashKey", watch.hashClientLibrary(LINK_KEY, "5.0"));
        manager.processConnectionRequest(new ConnectionRequestHandler() {
            public boolean authorize(String clientRef, ByteArrayBuffer authKey, ChunkBuffer userId) {
                // The handler writes the five bytes of "token" into authKey and grants the
                // request; the same bytes are expected back, Base64-encoded, under authKey in the
                // secure package.
                authKey.append("token".getBytes(), 0, 5);
                return true;
            }
        }, app.getPackageName(), "c1", "s1", request);

        // The outbox is read right after the call returns, so the response is expected to be
        // queued by then.
        Map<String, Object> response = icc.takeOutbox().get(0);
        assertEquals("!interd_con_resp", response.get("command"));
        byte[] handheldPublic = (byte[]) response.get("clientPublic");
        assertTrue(watch.verifyPublicKey((String) response.get("clientPublicHash"), handheldPublic, LINK_KEY));
        // The handheld's public key is taken only after its hash has been checked; without it the
        // decrypt calls below would have no shared key.
        assertTrue(watch.setRemotePublicKey(handheldPublic));
        JSONObject securePackage = new JSONObject(new String(watch.decrypt((byte[]) response.get("securePackage"))));
        assertEquals("{\"lockTimeout\":5}", securePackage.getString("interd_subcontainer_policy"));
        assertEquals("token", new String(Base64.decode(securePackage.getString("authKey"), Base64.DEFAULT)));

        // the watch's request reaches the service, whose reply goes back to the watch
        final BlockingQueue<String> received = new ArrayBlockingQueue<String>(2);
        manager.setServiceListener2(new DataSendCallback() {
            public void onRequest(String address, String service, String sessionId, String remoteAddress, Bundle bundle, String[] files, String requestId) {
                received.add(service + " " + sessionId + " " + remoteAddress + " " + bundle.get("GDBundlePayLoad"));
                Bundle reply = new Bundle();
                reply.putSerializable("GDBundlePayLoad", "ringing");
                try {
                    // The same requestId is passed back, so the reply can be matched to the
                    // watch's request id "watch1_dial_1".
                    manager.replyToInterDevice(address, reply, Preference.NoForegroundPreference, null, requestId);
                } catch (Exception e) {
                    received.add(e.toString());
                }
            }

            public void onSent(String address, String requestId, String[] files) {
            }

            public void onError(String errorMessage) {
                received.add(errorMessage);
            }

            public boolean readFileData(byte[] buffer, ChunkBuffer length, String file, ChunkBuffer total, boolean encrypted) {
                return false;
            }

            public boolean onFileData(byte[] data, int length, String file, boolean finalBlock) {
                return false;
            }
        });
        // Holds only the reply body that arrives at the watch address.
        final BlockingQueue<String> atWatch = new ArrayBlockingQueue<String>(1);
        GTWearInterDeviceControl channel = GTWearInterDeviceControl.createInstance();
        channel.registerGTWearMessageListener(watchAddress, new GTWearMessageListener() {
            public void onNodeConnected() {
            }

            public void onNodeDisconnected() {
            }

            public void onDataReceived(String from, String requestId, String body, int type, String fileName, int requestType) {
                atWatch.add(body);
            }

            public void onPolicyMessageReceived(String from, String policy) {
            }

            public boolean onControlMessageReceived(int message, String text, String from, boolean allowUnlock) {
                return true;
            }
        });
        // Per the assertion below, the service listener sees these values as service com.app.dial,
        // session 1.0, remote address call and payload 1001.
        String json = IccJsonCodec.encodeRequest("watch1_dial_1", "com.app.dial", "1.0", "call", "1001");
        Bundle data = new Bundle();
        data.putString("interd_data_request_id", "watch1_dial_1");
        // The request JSON is encrypted with the watch's end of the connection and then
        // Base64-encoded into the bundle.
        data.putString("interd_data_body", Base64.encodeToString(watch.encrypt(json.getBytes()), Base64.DEFAULT));
        data.putInt("interd_message_type", 9);
        data.putInt("interd_front_request_type", 0);
        channel.deliver(handheldAddress, watchAddress, "!interd_data", data);

        // Delivery is awaited with poll: after ten seconds it gives null, so the assertion fails
        // instead of hanging.
        assertEquals("com.app.dial 1.0 call 1001", received.poll(10, TimeUnit.SECONDS));
        String body = atWatch.poll(10, TimeUnit.SECONDS);
        // The body is Base64 of ciphertext; decrypting it with the watch's keys gives the JSON
        // reply with requestId and payload.
        JSONObject reply = new JSONObject(new String(watch.decrypt(Base64.decode(body, Base64.DEFAULT))));
        assertEquals("watch1_dial_1", reply.getString("requestId"));
        assertEquals("ringing", reply.getString("payload"));
        // Registering null for the watch address clears this test's listener from the channel.
        channel.registerGTWearMessageListener(watchAddress, null);
    }
}
