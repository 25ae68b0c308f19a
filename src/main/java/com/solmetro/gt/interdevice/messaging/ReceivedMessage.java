/*
 * Keeps the parameter block of a multi-block incoming message while its file chunks arrive. It
 * holds the block's kind and a map from file name to an identifier; the map's values later serve
 * as the delivered file names.
 */
package com.solmetro.gt.interdevice.messaging;

import com.solmetro.gt.interdevice.messaging.MessageModels.MessageData;
import com.solmetro.gt.interdevice.messaging.MessageModels.MessageType;

import java.util.Collection;
import java.util.HashMap;

public final class ReceivedMessage {

    private MessageData message;
    private HashMap<String, String> headers = new HashMap<String, String>();
    private String requestId;
    private MessageType messageType;

    /**
     * The message must not be null. Its kind is error when errorCode differs from
     * Integer.MIN_VALUE, response when serviceName is empty, and request otherwise.
     */
    public final void setMessage(final MessageData message) {
        this.message = message;

        if (this.message.errorCode.getValue() != Integer.MIN_VALUE) {
            messageType = MessageType.EError;
        } else if (this.message.serviceName.isEmpty()) {
            messageType = MessageType.EResponse;
        } else {
            messageType = MessageType.ERequest;
        }
    }

    public final MessageData getMessage() {
        return message;
    }

    public final void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public final void putHeader(final String filename, final String frid) {
        headers.put(filename, frid);
    }

    public final String getHeader(final String filename) {
        return headers.get(filename);
    }

    /**
     * Returns a live view of the map's values, in no set order.
     */
    public final Collection<String> getHeaderValues() {
        return headers.values();
    }

    public final MessageType getMessageType() {
        return messageType;
    }
}
