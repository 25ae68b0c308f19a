/*
 * Defines the data shapes for inter-device messages: the three message kinds, and the mutable
 * record that JSON decoding fills and that a pending outgoing message carries.
 */
package com.solmetro.gt.interdevice.messaging;

import android.os.Bundle;

import com.solmetro.gt.services.ChunkBuffer;
import com.solmetro.gt.services.ReplyOptions.Preference;

import java.util.ArrayList;

import org.apache.http.util.CharArrayBuffer;

public final class MessageModels {

    /**
     * A decoded record's kind is error if errorCode was set, response if serviceName is empty, and
     * request otherwise.
     */
    public static enum MessageType
    {
        ERequest,
        EResponse,
        EError
    }

    public static final class MessageData {

        public CharArrayBuffer          requestId;
        public CharArrayBuffer          serviceName;
        public CharArrayBuffer          sessionId;
        public CharArrayBuffer          errorMessage;
        public CharArrayBuffer          remoteAddress;
        public ChunkBuffer              errorCode;
        public ArrayList<Object>        payloadParts;
        public Bundle                   bundle;
        public String[]                 files;
        public String                   destination;
        public Preference               preference;

        /**
         * The text buffers and error code are created up front so the decoder can fill them in
         * place. errorCode starts at Integer.MIN_VALUE, which readers treat as no error. bundle,
         * files, destination and preference stay null until the caller sets them.
         */
        public MessageData() {
            requestId           = new CharArrayBuffer(32);
            serviceName         = new CharArrayBuffer(32);
            errorCode           = new ChunkBuffer(Integer.MIN_VALUE);
            payloadParts        = new ArrayList<Object>(1);
            sessionId           = new CharArrayBuffer(32);
            remoteAddress       = new CharArrayBuffer(32);
            errorMessage        = new CharArrayBuffer(256);
        }
    }
}
