/*
 * Protocol buffer messages for the protobuf nano runtime that carry audio-control requests.
 * AndroidAudioApi holds an optional int32 phoneHandle and up to three nested requests: two wrap a
 * device-id-plus-flag setting and one carries an int32 audioSource. Every class repeats one cycle.
 * The constructor calls clear to set defaults, writeTo and computeSerializedSize visit fields in
 * ascending field number and skip default values, and mergeFrom reads tags until the input ends.
 * Nested messages are written with a length prefix taken from the size pass, so each
 * computeSerializedSize must count exactly what its writeTo emits.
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
 * Acts only as a namespace: it declares no methods of its own, and callers reach the messages as
 * nested static types such as Androidaudio.LowLatencySetting.
 */
public interface Androidaudio {

    /**
     * Message with deviceId at field 1 (string) and enabled at field 2 (bool). A tag is the field
     * number shifted left by three, ORed with the wire type. Field 1 length-delimited (type 2)
     * therefore gives 10, and field 2 varint (type 0) gives 16, the two cases mergeFrom matches.
     */
    public final static class EchoCancellationSetting extends MessageNano {

        /**
         * Lazily created shared zero-length array; volatile so the double-checked locking in
         * emptyArray publishes it fully to other threads.
         */
        private static volatile EchoCancellationSetting[] _emptyArray;

        /**
         * Returns the same zero-length array to every caller. The second null check inside the
         * synchronized block stops two threads that both saw null from each assigning a new array.
         * Sharing is harmless because an empty array has no slots to modify.
         */
        public static EchoCancellationSetting[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EchoCancellationSetting[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string deviceId = 1; */
        public String deviceId;

        /** optional bool enabled = 2; */
        public boolean enabled;

        /**
         * Runs clear so deviceId starts as an empty string, not null; writeTo and
         * computeSerializedSize call deviceId.equals and need a non-null value.
         */
        public EchoCancellationSetting () {
            clear();
        }

        /**
         * Restores every field default and returns this for chaining. Call it before reusing an
         * instance: mergeFrom only overwrites fields present in the input, so anything the new
         * bytes omit would otherwise survive from the earlier parse.
         */
        public EchoCancellationSetting clear () {
            deviceId = "";
            enabled = false;
            // A size of -1 tells the runtime its cached serialized size is unknown, so it
            // recomputes the size rather than reuse a length measured before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields in ascending field-number order, and only when they differ from their
         * defaults. A cleared instance therefore writes zero bytes, and a receiver cannot tell
         * enabled false from enabled absent.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.deviceId.equals("")) {
                output.writeString(1, this.deviceId);
            }
            if (this.enabled) {
                output.writeBool(2, this.enabled);
            }
            super.writeTo(output);
        }

        /**
         * Counts the same fields under the same conditions as writeTo. Worked example: deviceId
         * "ab" costs 1 tag + 1 length + 2 UTF-8 bytes = 4, and enabled true costs 1 tag + 1 value
         * = 2, for a total of 6.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
            }
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
            }
            return size;
        }

        /**
         * Loops on readTag, which yields 0 once the input is exhausted. Present fields overwrite
         * current values and absent ones keep them, so merging into a populated instance combines
         * old and new data. A field seen twice keeps the later value.
         */
        @Override
        public EchoCancellationSetting mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        deviceId = input.readString();
                        break;
                    }
                    case 16: {
                        enabled = input.readBool();
                        break;
                    }
                    default: {
                        // Any unmatched tag is skipped and not stored, so it is lost on
                        // re-serialization; this includes field 1 or 2 sent with an unexpected
                        // wire type. parseUnknownField returns false only for an end-group tag,
                        // which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete buffer into a new instance. The runtime also checks that parsing
         * stopped at the true end of the data, so malformed or truncated bytes raise
         * InvalidProtocolBufferNanoException instead of returning a partial object.
         */
        public static EchoCancellationSetting parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EchoCancellationSetting(), data);
        }

        /**
         * Reads from a caller-supplied stream until its end or an end-group tag. Unlike the
         * byte-array overload, it adds no check on which tag ended the parse.
         */
        public static EchoCancellationSetting parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new EchoCancellationSetting().mergeFrom(input);
        }
    }

    /**
     * Same wire layout as EchoCancellationSetting, with deviceId at field 1 and enabled at field
     * 2, but a separate Java type. Identical bytes parse into either class, so only the enclosing
     * field tells which one is meant.
     */
    public final static class LowLatencySetting extends MessageNano {

        private static volatile LowLatencySetting[] _emptyArray;

        /**
         * Same lazy shared empty array pattern as the other messages, kept per class so its
         * element type is LowLatencySetting.
         */
        public static LowLatencySetting[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LowLatencySetting[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string deviceId = 1; */
        public String deviceId;

        /** optional bool enabled = 2; */
        public boolean enabled;

        public LowLatencySetting () {
            clear();
        }

        /**
         * Resets deviceId to empty and enabled to false. Skipping this before reuse would leave a
         * stale enabled true in place whenever new input omits field 2.
         */
        public LowLatencySetting clear () {
            deviceId = "";
            enabled = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.deviceId.equals("")) {
                output.writeString(1, this.deviceId);
            }
            if (this.enabled) {
                output.writeBool(2, this.enabled);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: a deviceId of ten ASCII characters gives 1 + 1 + 10 = 12 bytes, and
         * enabled false adds nothing, so the result is 12. Non-ASCII characters count by their
         * UTF-8 byte length, not by char count.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
            }
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
            }
            return size;
        }

        /**
         * Same tag handling as EchoCancellationSetting.mergeFrom: tag 10 sets deviceId, tag 16
         * sets enabled, and anything else is skipped.
         */
        @Override
        public LowLatencySetting mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        deviceId = input.readString();
                        break;
                    }
                    case 16: {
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

        public static LowLatencySetting parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LowLatencySetting(), data);
        }

        public static LowLatencySetting parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new LowLatencySetting().mergeFrom(input);
        }
    }

    /**
     * Request envelope with phoneHandle at field 1 (int32, tag 8) and three optional nested
     * requests at fields 2, 3 and 4. Each request is length-delimited, hence tags 18, 26 and 34.
     */
    public final static class AndroidAudioApi extends MessageNano {

        private static volatile AndroidAudioApi[] _emptyArray;

        public static AndroidAudioApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AndroidAudioApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Wraps one EchoCancellationSetting at field 1. A null echoSetting writes nothing, while a
         * present but cleared one still writes tag 10 and a zero length byte, so its presence
         * survives the round trip.
         */
        public final static class SetHardwareEchoCancellationByDevice extends MessageNano {

            private static volatile SetHardwareEchoCancellationByDevice[] _emptyArray;

            public static SetHardwareEchoCancellationByDevice[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetHardwareEchoCancellationByDevice[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional EchoCancellationSetting echoSetting = 1; */
            public EchoCancellationSetting echoSetting;

            public SetHardwareEchoCancellationByDevice () {
                clear();
            }

            /**
             * Drops the reference to the nested setting instead of clearing it in place, so an
             * EchoCancellationSetting object the caller still holds is left unchanged.
             */
            public SetHardwareEchoCancellationByDevice clear () {
                echoSetting = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.echoSetting != null) {
                    output.writeMessage(1, this.echoSetting);
                }
                super.writeTo(output);
            }

            /**
             * computeMessageSize adds the tag, a varint length and the nested size: an
             * EchoCancellationSetting measuring 6 bytes makes this 1 + 1 + 6 = 8.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.echoSetting != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.echoSetting);
                }
                return size;
            }

            /**
             * Creates echoSetting only when tag 10 first appears. On later occurrences readMessage
             * merges into the existing object, so two field-1 records combine their fields rather
             * than the second replacing the first.
             */
            @Override
            public SetHardwareEchoCancellationByDevice mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (echoSetting == null) {
                                echoSetting = new EchoCancellationSetting();
                            }
                            input.readMessage(echoSetting);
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

            public static SetHardwareEchoCancellationByDevice parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetHardwareEchoCancellationByDevice(), data);
            }

            public static SetHardwareEchoCancellationByDevice parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetHardwareEchoCancellationByDevice().mergeFrom(input);
            }
        }

        /**
         * Wraps one LowLatencySetting at field 1, with the same null-means-absent rule as
         * SetHardwareEchoCancellationByDevice.
         */
        public final static class SetLowLatencyAudioPlayoutByDevice extends MessageNano {

            private static volatile SetLowLatencyAudioPlayoutByDevice[] _emptyArray;

            public static SetLowLatencyAudioPlayoutByDevice[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetLowLatencyAudioPlayoutByDevice[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional LowLatencySetting lowLatencySetting = 1; */
            public LowLatencySetting lowLatencySetting;

            public SetLowLatencyAudioPlayoutByDevice () {
                clear();
            }

            public SetLowLatencyAudioPlayoutByDevice clear () {
                lowLatencySetting = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.lowLatencySetting != null) {
                    output.writeMessage(1, this.lowLatencySetting);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.lowLatencySetting != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.lowLatencySetting);
                }
                return size;
            }

            /**
             * Tag 10 is field 1, length-delimited. readMessage reads the length prefix and limits
             * the nested parse to that many bytes, so LowLatencySetting cannot consume fields that
             * belong to this message.
             */
            @Override
            public SetLowLatencyAudioPlayoutByDevice mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            if (lowLatencySetting == null) {
                                lowLatencySetting = new LowLatencySetting();
                            }
                            input.readMessage(lowLatencySetting);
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

            public static SetLowLatencyAudioPlayoutByDevice parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetLowLatencyAudioPlayoutByDevice(), data);
            }

            public static SetLowLatencyAudioPlayoutByDevice parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetLowLatencyAudioPlayoutByDevice().mergeFrom(input);
            }
        }

        /**
         * Single int32 audioSource at field 1, read with tag 8 (varint). The value is not checked
         * here; any int passes through.
         */
        public final static class SetAudioSource extends MessageNano {

            private static volatile SetAudioSource[] _emptyArray;

            public static SetAudioSource[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetAudioSource[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 audioSource = 1; */
            public int audioSource;

            public SetAudioSource () {
                clear();
            }

            public SetAudioSource clear () {
                audioSource = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.audioSource != 0) {
                    output.writeInt32(1, this.audioSource);
                }
                super.writeTo(output);
            }

            /**
             * computeInt32Size sign-extends negatives to ten varint bytes. audioSource -1 costs 1
             * + 10 = 11 bytes, 5 costs 1 + 1 = 2, and 0 costs nothing because it is not written.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.audioSource != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.audioSource);
                }
                return size;
            }

            @Override
            public SetAudioSource mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            audioSource = input.readInt32();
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

            public static SetAudioSource parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetAudioSource(), data);
            }

            public static SetAudioSource parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetAudioSource().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional SetHardwareEchoCancellationByDevice setHardwareEchoCancellationByDevice = 2; */
        public AndroidAudioApi.SetHardwareEchoCancellationByDevice setHardwareEchoCancellationByDevice;

        /** optional SetLowLatencyAudioPlayoutByDevice setLowLatencyAudioPlayoutByDevice = 3; */
        public AndroidAudioApi.SetLowLatencyAudioPlayoutByDevice setLowLatencyAudioPlayoutByDevice;

        /** optional SetAudioSource setAudioSource = 4; */
        public AndroidAudioApi.SetAudioSource setAudioSource;

        public AndroidAudioApi () {
            clear();
        }

        /**
         * Zeroes phoneHandle and nulls all three nested requests, so a reused envelope starts with
         * no request set.
         */
        public AndroidAudioApi clear () {
            phoneHandle = 0;
            setHardwareEchoCancellationByDevice = null;
            setLowLatencyAudioPlayoutByDevice = null;
            setAudioSource = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null nested request; nothing here limits the envelope to one of them. A
         * phoneHandle of 0 is skipped, so a receiver sees 0 for both an explicit zero and an
         * absent handle.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.setHardwareEchoCancellationByDevice != null) {
                output.writeMessage(2, this.setHardwareEchoCancellationByDevice);
            }
            if (this.setLowLatencyAudioPlayoutByDevice != null) {
                output.writeMessage(3, this.setLowLatencyAudioPlayoutByDevice);
            }
            if (this.setAudioSource != null) {
                output.writeMessage(4, this.setAudioSource);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: phoneHandle 3 costs 2 bytes. A SetAudioSource with audioSource 5
         * measures 2 bytes inside, so field 4 adds 1 + 1 + 2 = 4, for a total of 6.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.setHardwareEchoCancellationByDevice != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.setHardwareEchoCancellationByDevice);
            }
            if (this.setLowLatencyAudioPlayoutByDevice != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.setLowLatencyAudioPlayoutByDevice);
            }
            if (this.setAudioSource != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.setAudioSource);
            }
            return size;
        }

        /**
         * Tag 8 reads phoneHandle. Tags 18, 26 and 34 each create their nested object on first
         * sight and then merge into it.
         */
        @Override
        public AndroidAudioApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (setHardwareEchoCancellationByDevice == null) {
                            setHardwareEchoCancellationByDevice = new AndroidAudioApi.SetHardwareEchoCancellationByDevice();
                        }
                        input.readMessage(setHardwareEchoCancellationByDevice);
                        break;
                    }
                    case 26: {
                        if (setLowLatencyAudioPlayoutByDevice == null) {
                            setLowLatencyAudioPlayoutByDevice = new AndroidAudioApi.SetLowLatencyAudioPlayoutByDevice();
                        }
                        input.readMessage(setLowLatencyAudioPlayoutByDevice);
                        break;
                    }
                    case 34: {
                        if (setAudioSource == null) {
                            setAudioSource = new AndroidAudioApi.SetAudioSource();
                        }
                        input.readMessage(setAudioSource);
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
         * Entry point for a complete serialized envelope; nested requests come back as objects
         * reachable through the three fields, null when absent.
         */
        public static AndroidAudioApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AndroidAudioApi(), data);
        }

        public static AndroidAudioApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AndroidAudioApi().mergeFrom(input);
        }
    }

}
