/*
 * Sends one outgoing inter-device message, with any attached files, as a series of encrypted
 * blocks through IccConnection.sendData on the thread that runs it. The first block carries the
 * encrypted JSON parameters. Each file then follows in chunks of at most 8192 bytes read through a
 * callback, and each chunk's Base64 body and type word overwrite entries in the first block's
 * bundle before it is sent again. Success or the first failure is reported to the data callback
 * for requests or to the send callback for replies, as useDataCallback chooses.
 */
package com.solmetro.gt.interdevice.messaging;

import android.os.Bundle;
import android.util.Base64;

import com.solmetro.gt.icc.transport.IccConnection;
import com.solmetro.gt.interdevice.Connection;
import com.solmetro.gt.ndkproxy.util.GTLog;
import com.solmetro.gt.services.ChunkBuffer;
import com.solmetro.gt.services.DataRequestCallback;
import com.solmetro.gt.services.DataSendCallback;

public final class SendDataTask implements Runnable {

    private static final String logTag = SendDataTask.class.getSimpleName();

    private String address;
    private String command;
    private String payload;
    private String requestId;
    /**
     * Starts at 0 and goes up by one on every buildBundle call.
     */
    private int sequenceId;
    private String[] files;
    private DataRequestCallback dataCallback;
    private DataSendCallback errorCallback;
    private IccConnection connection;
    private Connection encryptor;
    private int requestType;
    private boolean useDataCallback;
            

    public SendDataTask(final String address, final String command, final String requestId, final String payload, final String[] files, final IccConnection connection,
                        final DataRequestCallback dataCallback, final DataSendCallback errorCallback, final Connection encryptionServer, int requestType, final boolean useDataCallback) {

        this.address = address;
        this.connection = connection;
        this.command = command;
        this.payload = payload;
        this.requestId = requestId;
        this.files = files;
        this.dataCallback = dataCallback;
        this.errorCallback = errorCallback;
        this.encryptor = encryptionServer;
        this.sequenceId = 0;
        this.requestType = requestType;
        this.useDataCallback = useDataCallback;
    }

    @Override
    public void run() {

        GTLog.log(16, logTag, " Send ICC Data \n");
        if (!"!interd_data".equals(command)) {
            GTLog.log(16, logTag, " Error - Non Data Command Received");
            notifyError(" Error - Non Data Command Received");
            return;
        }

        boolean isComplete = false;
        Bundle bundle = buildBundle();

        // getBytes uses the platform default charset. Null or empty ciphertext ends the task with
        // an error before anything is sent.
        byte[] encryptedData = encryptor.encrypt(payload.getBytes());
        if (encryptedData == null || encryptedData.length == 0) {
            GTLog.log(12, logTag, " Error - No Encrypted Data to Send");
            notifyError(" Error - No Encrypted Data to Send");
            return;
        }

        int returnValue;

        // Type word: 9 (bits 1 and 8) marks a parameter block that is the whole message; 1 marks
        // parameters with files to follow.
        int headerSize = 0;
        if (files != null && files.length != 0) {
            headerSize = 1;
        } else {
            GTLog.log(16, logTag, " No File Attachements to send. Just Parameters \n");
            headerSize = 9;
            isComplete = true;
        }

        bundle.putString("interd_data_body", Base64.encodeToString(encryptedData, Base64.DEFAULT));
        bundle.putInt("interd_message_type", headerSize);
        bundle.putInt("interd_front_request_type", requestType);

        returnValue = connection.sendData(address, command, bundle);
        // Any return other than 1 reports the code and stops, so no file is sent.
        if (returnValue != 1) {
            notifyError(" Error - Send Data Failed with error = " + returnValue);
            return;
        } 
        
        if (!isComplete) {
            for (int i = 0; i < files.length; i++) {
                GTLog.log(16, logTag, " Number Files to send = " + files.length);

                String fileUri = files[i];

                // Only the last file's final chunk gets the end-of-message bit.
                if (i == files.length - 1) {
                    isComplete = true;
                } else {
                    isComplete = false;
                }
                int fileDataFull = 0;
                // lengthHint asks for up to 8192 bytes and comes back holding the count actually
                // read; countHint's returned value is taken as the file's total size.
                int fileSizeToSend = 8192;
                final ChunkBuffer lengthHint = new ChunkBuffer(fileSizeToSend);
                final ChunkBuffer countHint = new ChunkBuffer(0);
                int bodySize = 0;
                byte[] fileData = new byte[fileSizeToSend];
                int fileDataSent = 0;
                while (fileDataFull == 0) {
                    // advances the sequence id; the chunk is still sent in the first bundle
                    buildBundle();
                    boolean ok = false;
                    if (useDataCallback) {
                        ok = dataCallback.readFileData(fileData, lengthHint, fileUri, countHint, true);
                    } else {
                        ok = errorCallback.readFileData(fileData, lengthHint, fileUri, countHint, true);
                    }
                    if (!ok) {
                        notifyError(" Error - Requesting File Data Failed with error = " + ok);
                        return;
                    }

                    // The size is fixed by the first read that reports a non-zero size; later
                    // reads reuse it through bodySize.
                    int fileSize = countHint.getValue();
                    if (bodySize != 0) {
                        fileSize = bodySize;
                    }
                    fileDataSent += lengthHint.getValue();
                    // A full buffer is encrypted as is. A shorter read is copied to an array of
                    // exactly that length, so leftover bytes from an earlier chunk are not sent.
                    if (lengthHint.getValue() == 8192) {
                        encryptedData = encryptor.encrypt(fileData);
                    } else {
                        byte[] newData = new byte[lengthHint.getValue()];
                        System.arraycopy(fileData, 0, newData, 0, lengthHint.getValue());
                        encryptedData = encryptor.encrypt(newData);
                    }
                    
                    if (encryptedData == null || encryptedData.length == 0) {
                        GTLog.log(12, logTag, " Error - No Encrypted Data to Send");
                        notifyError("Error - No Encrypted Data to Send");
                        return;
                    }
                    
                    bundle.putString("interd_data_body", Base64.encodeToString(encryptedData, Base64.DEFAULT));
                    bundle.putString("interd_data_filename", fileUri);

                    // Example for a single 20000-byte file: reads of 8192, 8192 and 3616 bytes
                    // bring the sent total to 8192, 16384 and 20000, giving types 2, 2 and 14. If
                    // it were not the last file, the final type would be 6.
                    if (fileDataSent >= fileSize) {
                        fileDataFull = 1;
                        if (isComplete) {
                            headerSize = 14;
                        } else {
                            headerSize = 6;
                        }
                    } else {
                        headerSize = 2;
                    }

                    bundle.putInt("interd_message_type", headerSize);

                    returnValue = connection.sendData(address, command, bundle);
                    if (returnValue != 1) {
                        notifyError(" Error - Send Data Failed with error = " + returnValue);
                        return;
                    }

                    bodySize = fileSize;

                }
            }
        }

        
        notifySuccess();
    }

    /**
     * Each call uses the current sequence id, then advances it, and stamps a fresh timestamp along
     * with the request id and destination.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("timestampKey", System.currentTimeMillis());
        bundle.putString("interd_data_request_id", requestId);
        bundle.putString("interd_destination_addr", address);
        bundle.putInt("interd_data_sequence_id", sequenceId);
        sequenceId++;
        return bundle;
    }

    private void notifySuccess() {
        GTLog.log(16, logTag, " Message Sent Success. Informing Client");
        if (useDataCallback) {
            dataCallback.onSent(address, requestId, files);
        } else {
            errorCallback.onSent(address, requestId, files);
        }
    }

    /**
     * Requests report through the data callback with code 500 and the request id; replies pass
     * only the message text.
     */
    private void notifyError(final String error) {

        GTLog.log(16, logTag, " Message Sent Error. Error = " + error);
        if (useDataCallback) {
            dataCallback.onError(address, 500, error, requestId);
        } else {
            errorCallback.onError(error);
        }
    }

}
