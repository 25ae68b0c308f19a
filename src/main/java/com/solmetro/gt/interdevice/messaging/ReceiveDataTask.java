/*
 * Handles one received inter-device data block on the receive thread. It Base64-decodes and
 * decrypts the block, then treats it as either the parameter block (the JSON message header) or a
 * chunk of an attached file, according to bits of the flags word. Bit 1 marks the parameter block,
 * bit 4 the last chunk of a file and bit 8 the last block of the whole message, so 9 is a
 * parameters-only message and 14 ends the final file. Blocks of one message are linked through the
 * Connection: a stored ReceivedMessage decides where file chunks go and supplies the message when
 * the last block was file data.
 */
package com.solmetro.gt.interdevice.messaging;

import android.os.Bundle;
import android.util.Base64;

import com.solmetro.gt.interdevice.Connection;
import com.solmetro.gt.interdevice.messaging.MessageModels.MessageData;
import com.solmetro.gt.interdevice.messaging.MessageModels.MessageType;
import com.solmetro.gt.ndkproxy.icc.IccJsonCodec;
import com.solmetro.gt.ndkproxy.icc.IccMessages;
import com.solmetro.gt.ndkproxy.util.GTLog;
import com.solmetro.gt.services.ClientConfig2;
import com.solmetro.gt.services.DataRequestCallback;
import com.solmetro.gt.services.DataSendCallback;
import com.solmetro.gt.services.ReplyOptions.Preference;
import com.solmetro.gt.wearsupport.WearPathUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;

public final class ReceiveDataTask implements Runnable {

    private static final String logTag = ReceiveDataTask.class.getSimpleName();

    private String address;
    private String command;
    private String encodedBody;
    private String requestId;
    private int flags;
    /**
     * Receives responses, error messages and file chunks that belong to responses or errors.
     */
    private DataRequestCallback dataCallback;
    /**
     * Receives incoming requests, the task's own error reports, and file chunks that belong to
     * requests.
     */
    private DataSendCallback errorCallback;
    private Connection dataManager;
    private ClientConfig2 responseListener;
    private String fileName;
    /**
     * Ordinal of a Preference, compared with PreferPeerInForeground after delivery.
     */
    private int requestType;

    public ReceiveDataTask(final String address, final String command, final String requestId, final String encodedBody, int flags, final String fileName,
                           final DataSendCallback errorCallback, final DataRequestCallback dataCallback, final ClientConfig2 responseListener, Connection dataManager, int requestType) {
        this.address = address;
        this.command = command;
        this.encodedBody = encodedBody;
        this.requestId = requestId;
        this.flags = flags;
        this.fileName = fileName;
        this.errorCallback = errorCallback;
        this.dataCallback = dataCallback;
        this.responseListener = responseListener;
        this.dataManager = dataManager;
        this.requestType = requestType;
    }

    @Override
    public void run() {

        GTLog.log(16, logTag, " Receive ICC Data \n");

        if (!"!interd_data".equals(command)) {
            GTLog.log(16, logTag, " Error - Non Data Command Received");
            if (errorCallback != null) {
                errorCallback.onError(" Error - Non Data Command Received");
            }
            return;
        }

        // The body is Base64 text of ciphertext; the Connection decrypts it into the plain bytes
        // of either JSON or file data.
        byte[] encryptedData = Base64.decode(encodedBody, Base64.DEFAULT);
        byte[] payload = dataManager.decrypt(encryptedData);

        MessageData messageData = null;
        // Bit 1 marks the parameter block. Any block without it is handled as file data, whatever
        // its other bits are.
        if ((flags & 1) == 1) {
            messageData = parseParams(payload);
            if (messageData == null) {
                GTLog.log(16, logTag, " Error - Parameters couldn't be parsed");
                if (errorCallback != null) {
                    errorCallback.onError(" Error - Parameters couldn't be parsed");
                }
                return;
            }
        } else {
            sendReceivedFileData(payload, flags);
        }

        if ((flags & 8) == 8) {        // last block of the message: deliver it
            sendReceivedMessage(messageData);
        } else {
            // When this is not the last block, a parsed parameter block is stored on the
            // Connection so the following file chunks and the final block can find it. A file
            // chunk that is not last stores nothing.
            if (messageData != null) {
                ReceivedMessage message = new ReceivedMessage();
                message.setMessage(messageData);
                message.setRequestId(requestId);
                dataManager.setReceivedMessage(message);
            }
        }
    }

    /**
     * Decodes the bytes as UTF-8 JSON and lets IccJsonCodec fill the new record's buffers in
     * place. Returns null when the codec rejects the text, which the caller reports as unparseable
     * parameters.
     */
    private static MessageData parseParams(final byte[] encryptedData) {
        GTLog.log(16, logTag, "processparams");

        MessageData messageData = new MessageData();
        String jsonString = null;
        try {
            jsonString = new String(encryptedData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        try {
            IccJsonCodec.decode(jsonString, messageData.serviceName, messageData.requestId, messageData.sessionId, messageData.errorMessage, messageData.remoteAddress, messageData.payloadParts, messageData.errorCode);
        } catch (JSONException e) {
            GTLog.log(12, logTag, "onReceiveMessage() caught JSONException in parsing: " + e.getMessage() + "\n");
            messageData = null;
        }

        return messageData;
    }

    /**
     * messageData is null when the final block was a file chunk. The stored parameter block then
     * supplies the record, kind and file names, and is cleared so the next message starts fresh. A
     * non-null record is classified here by the same rule ReceivedMessage uses.
     */
    private void sendReceivedMessage(MessageData messageData) {

        GTLog.log(16, logTag, " sendReceivedMessage\n");

        MessageType messageType = null;
        String[] fileNames = null;

        if (messageData == null) {

            ReceivedMessage message = dataManager.getReceivedMessage();
            messageData = message.getMessage();
            Object[] fileNamesList = message.getHeaderValues().toArray();
            // The file names are the header map's values, in whatever order the HashMap iterates
            // them.
            fileNames = Arrays.copyOf(fileNamesList, fileNamesList.length, String[].class);
            messageType = message.getMessageType();
            dataManager.setReceivedMessage((ReceivedMessage) null);

        } else if (messageData.errorCode.getValue() != Integer.MIN_VALUE) {
            messageType = MessageType.EError;
        } else if (messageData.serviceName.isEmpty()) {
            messageType = MessageType.EResponse;
        } else {
            messageType = MessageType.ERequest;
        }

        // Errors always go to the data callback, in a bundle that holds the type, message and
        // code, plus the payload when there is one.
        if (messageType == MessageType.EError) {

            Bundle nativeBundle = new Bundle();

            Serializable payload = IccMessages.toSerializable(messageData.payloadParts);
            Integer errorCode = new Integer(messageData.errorCode.getValue());
            nativeBundle.putString("GDServicesBundleTypeKey", "GDBundleTypeError");
            nativeBundle.putString("GDServicesErrorMessageKey", messageData.errorMessage.toString());
            nativeBundle.putSerializable("GDBundleErrorCode", errorCode);
            if (payload != null) {
                nativeBundle.putSerializable("GDBundlePayLoad", payload);
            }
            dataCallback.onResponse(address, nativeBundle, fileNames, messageData.requestId.toString());

        } else {

            // For requests and responses the bundle stays null when there is no payload.
            Bundle nativeBundle = null;
            Serializable payload = IccMessages.toSerializable(messageData.payloadParts);
            if (payload != null) {
                nativeBundle = new Bundle();
                nativeBundle.putString("GDServicesBundleTypeKey", "GDBundleTypeObject");
                nativeBundle.putSerializable("GDBundlePayLoad", payload);
            }

            if (messageType == MessageType.ERequest) {
                errorCallback.onRequest(address, messageData.serviceName.toString(), messageData.sessionId.toString(), messageData.remoteAddress.toString(), nativeBundle, fileNames, messageData.requestId.toString());
            } else {
                dataCallback.onResponse(address, nativeBundle, fileNames, messageData.requestId.toString());
            }
        }

        // Runs after every delivery, errors included. When the preference is
        // PreferPeerInForeground, the response listener is updated with "1".
        if (Preference.fromOrdinal(requestType).equals(Preference.PreferPeerInForeground)) {
            responseListener.update("1");
        }

    }

    /**
     * Needs a parameter block stored by an earlier block of the same message: its kind sends the
     * chunk to errorCallback for requests and to dataCallback otherwise.
     */
    private void sendReceivedFileData(final byte[] payload, int flags) {

        GTLog.log(16, logTag, " sendReceivedFileData");

        boolean finalBlock = false;
        if ((flags & 4) == 4) {
            finalBlock = true;
        }

        String absoluteFileName = resolveFilePath(fileName);
        if (absoluteFileName == null) {
            GTLog.log(12, logTag, " Error - Invalid file name received");
            if (errorCallback != null) {
                errorCallback.onError(" Error - Invalid file name received");
            }
            return;
        }
        boolean ok = false;

        if (dataManager.getReceivedMessage().getMessageType() == MessageType.ERequest) {
            // The callback's boolean result is only logged; a failed write does not stop later
            // chunks.
            ok = errorCallback.onFileData(payload, payload.length, absoluteFileName, finalBlock);
        } else {
            ok = dataCallback.onFileData(payload, payload.length, absoluteFileName, finalBlock);
        }

        GTLog.log(16, logTag, " sendReceivedFileData final block = " + finalBlock + " ok = " + ok);
    }

    /**
     * On the first chunk of a file this builds the path Inbox/<folder for the
     * address>/<yyyy-MM-dd-HH-mm-ss-SSS>/<fileName> and caches it on the Connection under the file
     * name. Later chunks of the same file then reuse the same timestamped directory. The ".."
     * check runs only while no path is cached for that name.
     */
    private String resolveFilePath(final String fileName) {
        String absolutePath = dataManager.getFilePath(fileName);
        if (absolutePath == null) {
            if (!hasNoParentSegments(fileName)) {
                return null;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
            String dateString = formatter.format(Calendar.getInstance().getTime());
            absolutePath = "Inbox/" + WearPathUtil.getFolderName(address) + "/" + dateString + "/" + fileName;
            dataManager.putFilePath(fileName, absolutePath);
        }

        return absolutePath;
    }

    /**
     * Splits on forward and back slashes and rejects any segment that trims to "..". So "a/../b"
     * and "../x" return false, while "a..b" and null return true.
     */
    private static boolean hasNoParentSegments(final String name) {
        if (name == null) {
            return true;
        }
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part.trim())) {
                return false;
            }
        }
        return true;
    }
}
