/*
 * Queues outgoing inter-device requests and replies, and incoming data blocks, as tasks that run
 * on two background HandlerThreads: one for sending, one for receiving. Outgoing calls encode the
 * bundle payload to JSON with IccJsonCodec, wrap it in a SendDataTask and post it to the send
 * thread. Each incoming block becomes a ReceiveDataTask posted to the receive thread. The
 * callbacks and response listener set on the shared instance are captured when each task is built,
 * so changing them affects only later tasks. One outgoing message can also be held as pending,
 * then sent or failed once the peer connection is known.
 */
package com.solmetro.gt.interdevice.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.interdevice.Connection;
import com.solmetro.gt.interdevice.MessageDispatcher;
import com.solmetro.gt.interdevice.messaging.MessageModels.MessageData;
import com.solmetro.gt.ndkproxy.icc.IccJsonCodec;
import com.solmetro.gt.ndkproxy.util.GTLog;
import com.solmetro.gt.services.ClientConfig2;
import com.solmetro.gt.services.DataRequestCallback;
import com.solmetro.gt.services.DataSendCallback;
import com.solmetro.gt.services.ReauthException;
import com.solmetro.gt.services.ReplyOptions.Preference;

import org.json.JSONException;

public class InterDeviceDataManager {

    private static final String logTag = InterDeviceDataManager.class.getSimpleName();

    /**
     * Each thread has its own looper, so tasks posted to one messenger run one at a time in
     * posting order, and sending never waits behind receiving.
     */
    private HandlerThread txThread = new HandlerThread("InterDeviceDataTxThread", Process.THREAD_PRIORITY_BACKGROUND);
    private HandlerThread rxThread;
    private Messenger txMessenger;
    private Messenger rxMessenger;

    private DataRequestCallback dataCallback;
    private DataSendCallback sendCallback;
    private IccConnection connection;
    private ClientConfig2 responseListener;
    private int requestCounter;
    private MessageData pendingMessage;

    private static InterDeviceDataManager instance;

    /**
     * Increments before returning, so ids start at 1 and keep growing for the life of the
     * singleton.
     */
    private int nextRequestId() {
        requestCounter ++;
        return requestCounter;
    }

    /**
     * Both threads are started and their loopers fetched here. getLooper blocks until the looper
     * is ready, so both messengers can be used as soon as the constructor returns.
     */
    private InterDeviceDataManager(final IccConnection connection) {

        txThread.start();
        Looper txHandlerLooper = txThread.getLooper();
        txMessenger = new Messenger(new MessageHandler(txHandlerLooper));

        rxThread = new HandlerThread("InterDeviceDataRxThread", Process.THREAD_PRIORITY_BACKGROUND);
        rxThread.start();
        Looper rxHandlerLooper = rxThread.getLooper();
        rxMessenger = new Messenger(new MessageHandler(rxHandlerLooper));

        this.connection = connection;
    }

    /**
     * Creates the single instance on first use. Only the first call's connection is used; the
     * argument of every later call is ignored.
     */
    public static InterDeviceDataManager getInstance(final IccConnection connection) {
        if (instance == null) {
            instance = new InterDeviceDataManager(connection);
        }
        return instance;
    }

    public final void setDataCallback(DataRequestCallback callback) {
        dataCallback = callback;
    }

    public final void setPendingMessage(MessageData messageData) {
        pendingMessage = messageData;
    }

    public final boolean hasPendingMessage() {

        return (pendingMessage != null) ? true : false;
    }

    /**
     * A pending message must exist (see hasPendingMessage), since its fields are dereferenced. The
     * slot is cleared before sending, so a message whose encoding fails is dropped, not kept for a
     * retry; the ReauthException is only printed.
     */
    public final void dispatchPending(Connection interDeviceServer) {
        final MessageData pendingMessageCopy = pendingMessage;
        pendingMessage = null;

        try {
            sendRequest(interDeviceServer,
                    pendingMessageCopy.requestId.toString(),
                    pendingMessageCopy.destination,
                    pendingMessageCopy.serviceName.toString(),
                    pendingMessageCopy.sessionId.toString(),
                    pendingMessageCopy.remoteAddress.toString(),
                    pendingMessageCopy.bundle,
                    pendingMessageCopy.files,
                    pendingMessageCopy.preference);
        } catch (ReauthException e) {

            e.printStackTrace(); // nothing to do here
        }

    }

    /**
     * Reports the pending message to the data callback as error 500 and clears it. With no pending
     * message or no data callback it does nothing, and any pending message stays.
     */
    public final void failPending() {
        if (pendingMessage == null || dataCallback == null) {
            return;
        }

        final String errorMessage = "Failure Connecting to remote device";
        dataCallback.onError(pendingMessage.destination, 500, errorMessage, pendingMessage.requestId.toString());
        pendingMessage = null;
    }

    public final void setSendCallback(DataSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    public final void setResponseListener(ClientConfig2 responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Builds ids as peer_service_counter; for example, peer "watch", service "sync" and counter 3
     * give "watch_sync_3".
     */
    public final String newRequestId(String peerName, final String serviceName) {
        String requestId = String.format("%s_%s_%d", peerName, serviceName, Integer.valueOf(nextRequestId()));
        GTLog.log(16, logTag, "sendRequestTo requestID: " + requestId);

        return requestId;
    }

    /**
     * Synchronized, so encoding and queuing of one request finish before another starts on this
     * instance. The payload is null when there is no bundle or no "GDBundlePayLoad" entry, and is
     * still encoded.
     */
    private synchronized String sendRequest(Connection interDeviceServer, final String requestId, final String peerId, final String serviceName, final String sessionId,
                                            final String remoteAddress, final Bundle bundle, final String[] files, Preference preference) throws ReauthException {

        Object payload = null;
        if (bundle != null) {
            payload = bundle.get("GDBundlePayLoad");
        }

        String jsonString = null;

        try {
            jsonString = IccJsonCodec.encodeRequest(requestId, serviceName, sessionId, remoteAddress, payload);
        } catch (JSONException e) {
            GTLog.log(12, logTag, "sendRequestTo() caught JSON exception" + e.getMessage() + "\n");
            // An encoding failure reaches the caller as invalid parameters, and nothing is queued.
            throw new ReauthException(ReauthException.Reason.SERVICES_INVALID_PARAMS);
        }
        GTLog.log(16, logTag, "sendRequestTo jsonString: " + jsonString);


        // The final true makes the task report sent and error events to the data callback; the
        // preference travels as its ordinal.
        final SendDataTask task =
                new SendDataTask(peerId, "!interd_data", requestId, jsonString, files, connection, dataCallback, sendCallback, interDeviceServer, preference.ordinal(), true);
        MessageDispatcher.dispatch(txMessenger, task);

        return requestId;
    }

    /**
     * Follows the same path as sendRequest, but for a reply. The JSON holds only the id being
     * answered and the payload, and the final false sends the task's notifications to the send
     * callback. Unlike sendRequest, this method is not synchronized.
     */
    public final void replyTo2(Connection interDeviceServer, final String peerId, final Bundle replyBundle,  Preference sendPreference,
                               String[] files, final String inReplyTo) throws ReauthException {


        GTLog.log(16, logTag, "replyTo requestID: " + inReplyTo);
        Object payload = null;
        if (replyBundle != null) {
            payload = replyBundle.get("GDBundlePayLoad");
        }
        String jsonString = null;
        try {
            jsonString = IccJsonCodec.encodeReply(inReplyTo, payload);
        } catch (JSONException e) {
            GTLog.log(12, logTag, "replyTo() caught JSON exception" + e.getMessage() + "\n");
            throw new ReauthException(ReauthException.Reason.SERVICES_INVALID_PARAMS);
        }

        GTLog.log(16, logTag, "replyTo jsonString: " + jsonString);


        final SendDataTask task =
                new SendDataTask(peerId, "!interd_data", inReplyTo, jsonString, files, connection, dataCallback, sendCallback, interDeviceServer, sendPreference.ordinal(), false);
        MessageDispatcher.dispatch(txMessenger, task);

    }

    /**
     * The block is queued unchanged on the receive thread; Base64 decoding, decryption and parsing
     * all happen in the task. messageType is the bit-flag word that tells the task what kind of
     * block this is.
     */
    public final void sendToReceiver(final Connection interDeviceServer, final String address, final String requestId, final String payload, int messageType, final String fileName, final int preference) {

        final ReceiveDataTask task =
                new ReceiveDataTask(address, "!interd_data", requestId, payload, messageType, fileName, sendCallback, dataCallback, responseListener, interDeviceServer, preference);
        MessageDispatcher.dispatch(rxMessenger, task);
    }

    static final class MessageHandler extends Handler {

        public MessageHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(final Message message) {

            GTLog.log(16, logTag, " handleMessage: " + message + "\n");
            // Messages whose obj is not a Runnable are dropped without a log of the reason;
            // otherwise the task runs on this handler's looper thread.
            if (message.obj == null || !(message.obj instanceof Runnable)) {
                return;
            }
            final Runnable task = (Runnable) message.obj;
            task.run();
        }
    }
}
