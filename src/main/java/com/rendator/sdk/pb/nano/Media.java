/*
 * Defines protocol buffer nano message classes that move media settings and media commands between
 * Java objects and the protobuf wire format. MediaApi is the outer message: it carries a phone
 * handle and up to three optional sub-messages, two of type MediaStackSettings and one of type
 * SetMoHEnabled, and it delegates their bytes to their own methods. Each class writes itself in
 * writeTo, predicts that length in computeSerializedSize and reads itself in mergeFrom, which
 * loops over tags until the input ends. Constructors call clear, so a fresh instance always starts
 * at default values.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The interface declares no methods and only holds the nested message classes.
 */
public interface Media {

    /**
     * Three int32 fields numbered 1 to 3; a zero value counts as absent and is never written, so
     * an unset field and a field set to 0 read back the same.
     */
    public final static class MediaStackSettings extends MessageNano {

        /**
         * Volatile so that the double-checked lock in emptyArray publishes a fully built array to
         * every thread.
         */
        private static volatile MediaStackSettings[] _emptyArray;

        public static MediaStackSettings[] emptyArray () {
            // The unlocked check skips the lock once the array exists; the second check inside the
            // lock stops two threads from each creating one.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MediaStackSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 audioLayer = 1; */
        public int audioLayer;

        /** optional int32 streamType = 2; */
        public int streamType;

        /** optional int32 audioSource = 3; */
        public int audioSource;

        public MediaStackSettings () {
            clear();
        }

        /**
         * Setting cachedSize to -1 marks the cached length as stale so it is recomputed. Call this
         * before reusing an instance for another parse, because mergeFrom only overwrites fields
         * it actually meets.
         */
        public MediaStackSettings clear () {
            audioLayer = 0;
            streamType = 0;
            audioSource = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in ascending field number and zeros are skipped; with only streamType
            // 3 set the output is tag byte 16 then varint 3, two bytes.
            if (this.audioLayer != 0) {
                output.writeInt32(1, this.audioLayer);
            }
            if (this.streamType != 0) {
                output.writeInt32(2, this.streamType);
            }
            if (this.audioSource != 0) {
                output.writeInt32(3, this.audioSource);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // The total must match exactly what writeTo emits, so any field added to one method
            // needs the same condition in the other. A negative int32 is sign-extended and costs
            // ten bytes of varint plus its tag.
            int size = super.computeSerializedSize();
            if (this.audioLayer != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.audioLayer);
            }
            if (this.streamType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.streamType);
            }
            if (this.audioSource != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.audioSource);
            }
            return size;
        }

        @Override
        public MediaStackSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                // readTag yields 0 at end of input; a tag is the field number shifted left three
                // bits plus the wire type, so 8, 16 and 24 are fields 1, 2 and 3 as varints.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        // A repeated occurrence overwrites the earlier one, so the last value
                        // wins.
                        audioLayer = input.readInt32();
                        break;
                    }
                    case 16: {
                        streamType = input.readInt32();
                        break;
                    }
                    case 24: {
                        audioSource = input.readInt32();
                        break;
                    }
                    default: {
                        // Unknown fields are skipped and dropped, not kept; a false result means
                        // an end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Reads the whole array into a new instance; malformed bytes raise
         * InvalidProtocolBufferNanoException.
         */
        public static MediaStackSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MediaStackSettings(), data);
        }

        /**
         * Stops only at tag 0 or an end-group tag, so the caller must bound the input to this one
         * message.
         */
        public static MediaStackSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new MediaStackSettings().mergeFrom(input);
        }
    }

    /**
     * A phone handle plus three sub-message fields; a null sub-message is absent and not written,
     * and nothing here prevents several being set at once.
     */
    public final static class MediaApi extends MessageNano {

        private static volatile MediaApi[] _emptyArray;

        public static MediaApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MediaApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * One bool field; false is not written, so a SetMoHEnabled holding false serializes to
         * zero bytes.
         */
        public final static class SetMoHEnabled extends MessageNano {

            private static volatile SetMoHEnabled[] _emptyArray;

            public static SetMoHEnabled[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetMoHEnabled[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional bool enabled = 1; */
            public boolean enabled;

            public SetMoHEnabled () {
                clear();
            }

            public SetMoHEnabled clear () {
                enabled = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // True is written as tag 8 followed by the byte 1, two bytes in all.
                if (this.enabled) {
                    output.writeBool(1, this.enabled);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
                }
                return size;
            }

            @Override
            public SetMoHEnabled mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            // As with the ints, the last occurrence of field 1 decides the value.
                            enabled = input.readBool();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static SetMoHEnabled parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetMoHEnabled(), data);
            }

            public static SetMoHEnabled parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetMoHEnabled().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional MediaStackSettings initializeMediaStack = 2; */
        public MediaStackSettings initializeMediaStack;

        /** optional MediaStackSettings updateMediaSettings = 3; */
        public MediaStackSettings updateMediaSettings;

        /** optional SetMoHEnabled setMoHEnabled = 4; */
        public MediaApi.SetMoHEnabled setMoHEnabled;

        public MediaApi () {
            clear();
        }

        /**
         * Sub-messages are set to null rather than cleared, so objects attached earlier are
         * detached but left unchanged.
         */
        public MediaApi clear () {
            phoneHandle = 0;
            initializeMediaStack = null;
            updateMediaSettings = null;
            setMoHEnabled = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.initializeMediaStack != null) {
                // writeMessage emits the tag, a length prefix taken from the sub-message's
                // serialized size, then the sub-message bytes.
                output.writeMessage(2, this.initializeMediaStack);
            }
            if (this.updateMediaSettings != null) {
                output.writeMessage(3, this.updateMediaSettings);
            }
            if (this.setMoHEnabled != null) {
                output.writeMessage(4, this.setMoHEnabled);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.initializeMediaStack != null) {
                // The sub-message size is counted with its tag and length prefix: settings holding
                // only streamType 3 take 2 bytes of body, so 1 tag + 1 length + 2 = 4 bytes.
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.initializeMediaStack);
            }
            if (this.updateMediaSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.updateMediaSettings);
            }
            if (this.setMoHEnabled != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.setMoHEnabled);
            }
            return size;
        }

        @Override
        public MediaApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    // 18 is field 2 shifted left three bits plus wire type 2 (length-delimited);
                    // 26 and 34 are fields 3 and 4 in the same way.
                    case 18: {
                        // An existing instance is reused, so a second field 2 in the input merges
                        // into it: fields it carries overwrite, the rest stay.
                        if (initializeMediaStack == null) {
                            initializeMediaStack = new MediaStackSettings();
                        }
                        input.readMessage(initializeMediaStack);
                        break;
                    }
                    case 26: {
                        if (updateMediaSettings == null) {
                            updateMediaSettings = new MediaStackSettings();
                        }
                        input.readMessage(updateMediaSettings);
                        break;
                    }
                    case 34: {
                        // Same merge rule: a later field 4 updates the one SetMoHEnabled object
                        // instead of replacing it.
                        if (setMoHEnabled == null) {
                            setMoHEnabled = new MediaApi.SetMoHEnabled();
                        }
                        input.readMessage(setMoHEnabled);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Bytes for field 2 and field 3 both parse into MediaStackSettings, so the field number
         * alone tells an initialization from an update.
         */
        public static MediaApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MediaApi(), data);
        }

        public static MediaApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            // Reads the stream from its current position to the end, merging into a fresh
            // envelope.
            return new MediaApi().mergeFrom(input);
        }
    }

}
