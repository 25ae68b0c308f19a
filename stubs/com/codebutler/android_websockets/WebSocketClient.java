/*
 * connect returns early while a connection is open and otherwise builds a new Java-WebSocket
 * client that replaces mClient. Each send method reads mClient once. On a closed socket,
 * send(String) reports an error to the listener, send2 throws, and send(byte[]) drops the data
 * silently.
 */
package com.codebutler.android_websockets;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Stand-in for the android_websockets WebSocketClient: the members the app calls, handing on to
 * the Java-WebSocket library (org.java-websocket). Listener callbacks run on that library's
 * socket thread.
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI mUri;
    private final Listener mListener;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private org.java_websocket.client.WebSocketClient mClient;

    public WebSocketClient(URI uri, Listener listener, List<? extends NameValuePair> extraHeaders) {
        mUri = uri;
        mListener = listener;
        if (extraHeaders != null) {
            for (NameValuePair header : extraHeaders) {
                mHeaders.put(header.getName(), header.getValue());
            }
        }
    }

    public Listener getListener() {
        return mListener;
    }

    public synchronized void connect() {
        if (mClient != null && mClient.isOpen())
            return;
        mClient = new org.java_websocket.client.WebSocketClient(mUri, mHeaders) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                mListener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                mListener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                mListener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                mListener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                mListener.onError(ex);
            }
        };
        mClient.connect();
    }

    public synchronized void disconnect() {
        if (mClient != null) {
            mClient.close();
        }
    }

    /** Sends a text frame; dropped with an error callback when the socket is not open. */
    public void send(String data) {
        org.java_websocket.client.WebSocketClient client = mClient;
        if (client == null || !client.isOpen()) {
            mListener.onError(new IllegalStateException("WebSocket not connected"));
            return;
        }
        client.send(data);
    }

    /** Sends a text frame; throws when the socket is not open. */
    public void send2(String data) {
        org.java_websocket.client.WebSocketClient client = mClient;
        if (client == null || !client.isOpen())
            throw new IllegalStateException("WebSocket not connected");
        client.send(data);
    }

    public void send(byte[] data) {
        org.java_websocket.client.WebSocketClient client = mClient;
        if (client != null && client.isOpen())
            client.send(data);
    }
}
