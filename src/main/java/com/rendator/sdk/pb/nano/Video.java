/*
 * Encodes and decodes the video module's messages in the protocol-buffer wire format, using the
 * nano runtime. The messages are device and codec descriptions, a VideoApi request that pairs a
 * phone handle with optional command submessages, and a VideoEvents message that carries lists of
 * device and codec descriptions. Every class follows the same cycle: the constructor calls clear()
 * to set defaults, writeTo and computeSerializedSize walk the fields in ascending field number and
 * skip default values, and mergeFrom reads tags until the input ends. Nested messages are created
 * lazily while parsing and are merged into when their field repeats. The size and write methods
 * must test identical conditions, because an enclosing writeMessage writes the length taken from
 * the size before writeTo emits the bytes.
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
 * Cameras, video codecs and render targets: the video module's requests and events.
 */
public interface Video {

    /**
     * Describes one capture device with a numeric id, a display name, a camera index and an
     * orientation value. All four are scalars with zero or empty defaults, so a field holding its
     * default is never sent and reads back the same as an absent one.
     */
    public final static class VideoDeviceInfo extends MessageNano {

        /**
         * Shared zero-length array, created on first use; volatile lets the double-checked locking
         * in emptyArray publish it correctly to other threads.
         */
        private static volatile VideoDeviceInfo[] _emptyArray;

        /**
         * Returns one shared empty array, so repeated fields of this type can start empty without
         * a new allocation each time.
         */
        public static VideoDeviceInfo[] emptyArray () {
            // This unlocked check lets every call after the first skip the lock entirely.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // The second check runs under the library-wide lock, so two threads that both
                    // saw null cannot each create and publish their own array.
                    if (_emptyArray == null) {
                        _emptyArray = new VideoDeviceInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 id = 1; */
        public int id;

        /** optional string friendlyName = 2; */
        public String friendlyName;

        /** optional int32 cameraIndex = 3; */
        public int cameraIndex;

        /** optional int32 orientation = 4; */
        public int orientation;

        public VideoDeviceInfo () {
            // clear() sets every field to its default, so a new instance serializes to zero bytes.
            clear();
        }

        /**
         * Resets every field to its default and returns this so calls can chain. cachedSize is set
         * to -1 so that a size computed for the old contents is not reused.
         */
        public VideoDeviceInfo clear () {
            id = 0;
            friendlyName = "";
            cameraIndex = 0;
            orientation = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // The tag for field 1 with varint wire type is (1 << 3) | 0 = 8. An id of 5 costs two
            // bytes (tag 8, value 5), while an id of 0 is skipped and costs none.
            if (this.id != 0) {
                output.writeInt32(1, this.id);
            }
            // Only non-empty names are written. The string goes out length-prefixed with wire type
            // 2, which gives tag (2 << 3) | 2 = 18.
            if (!this.friendlyName.equals("")) {
                output.writeString(2, this.friendlyName);
            }
            if (this.cameraIndex != 0) {
                output.writeInt32(3, this.cameraIndex);
            }
            // A negative int32 is sign-extended to a ten-byte varint, so an orientation of -1
            // takes eleven bytes with its tag, while 1 takes two.
            if (this.orientation != 0) {
                output.writeInt32(4, this.orientation);
            }
            // MessageNano's own writeTo emits nothing, so this call adds no bytes to a plain
            // message like this one.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.id != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
            }
            if (!this.friendlyName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.friendlyName);
            }
            if (this.cameraIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.cameraIndex);
            }
            if (this.orientation != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.orientation);
            }
            return size;
        }

        @Override
        public VideoDeviceInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 at the end of the buffer or of the current limit, and
                    // returning here ends the message.
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt32();
                        break;
                    }
                    case 18: {
                        friendlyName = input.readString();
                        break;
                    }
                    // Tag 24 is field 3 with varint wire type: (3 << 3) | 0.
                    case 24: {
                        cameraIndex = input.readInt32();
                        break;
                    }
                    case 32: {
                        orientation = input.readInt32();
                        break;
                    }
                    // Unknown field numbers, and known numbers that arrive with an unexpected wire
                    // type, land here and are skipped. The class keeps no store for them, so they
                    // are dropped and not written back. parseUnknownField returns false on an
                    // end-group tag, which ends this message.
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
         * Parses a complete byte array into a new instance and reports malformed or truncated data
         * as InvalidProtocolBufferNanoException.
         */
        public static VideoDeviceInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VideoDeviceInfo(), data);
        }

        /**
         * Reads from the stream's current position until a zero tag or the stream's limit; the
         * caller is responsible for positioning and bounding the stream.
         */
        public static VideoDeviceInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new VideoDeviceInfo().mergeFrom(input);
        }
    }

    /**
     * Describes one codec with an id, a name, a priority, an enabled flag and a payload type
     * number, using the same default-skipping scheme as VideoDeviceInfo, plus a bool at field 4.
     */
    public final static class VideoCodecInfo extends MessageNano {

        private static volatile VideoCodecInfo[] _emptyArray;

        /**
         * Same lazily created shared empty array as VideoDeviceInfo.emptyArray;
         * VideoCodecListUpdatedEvent.clear uses it as the starting list.
         */
        public static VideoCodecInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoCodecInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 id = 1; */
        public int id;

        /** optional string codecName = 2; */
        public String codecName;

        /** optional int32 priority = 3; */
        public int priority;

        /** optional bool enabled = 4; */
        public boolean enabled;

        /** optional int32 payloadType = 5; */
        public int payloadType;

        public VideoCodecInfo () {
            clear();
        }

        public VideoCodecInfo clear () {
            id = 0;
            codecName = "";
            priority = 0;
            // false is the default, so a disabled codec is sent with no field 4 at all and reads
            // back as disabled.
            enabled = false;
            payloadType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.id != 0) {
                output.writeInt32(1, this.id);
            }
            if (!this.codecName.equals("")) {
                output.writeString(2, this.codecName);
            }
            if (this.priority != 0) {
                output.writeInt32(3, this.priority);
            }
            // Only true is written: writeBool emits tag 32, that is (4 << 3) | 0, followed by the
            // single byte 1.
            if (this.enabled) {
                output.writeBool(4, this.enabled);
            }
            if (this.payloadType != 0) {
                output.writeInt32(5, this.payloadType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: id 1, an empty name, priority 0, enabled true and payload type 96 give 2 +
            // 0 + 0 + 2 + 2 = 6 bytes, since 96 is below 128 and fits one varint byte.
            int size = super.computeSerializedSize();
            if (this.id != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
            }
            if (!this.codecName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.codecName);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.priority);
            }
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.enabled);
            }
            if (this.payloadType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.payloadType);
            }
            return size;
        }

        @Override
        public VideoCodecInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        id = input.readInt32();
                        break;
                    }
                    case 18: {
                        codecName = input.readString();
                        break;
                    }
                    case 24: {
                        priority = input.readInt32();
                        break;
                    }
                    case 32: {
                        // readBool maps any non-zero varint to true, so a sender writing 2 still
                        // reads back as enabled.
                        enabled = input.readBool();
                        break;
                    }
                    case 40: {
                        payloadType = input.readInt32();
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
         * Parses a complete byte array into a new instance, failing with
         * InvalidProtocolBufferNanoException on bad data.
         */
        public static VideoCodecInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VideoCodecInfo(), data);
        }

        public static VideoCodecInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new VideoCodecInfo().mergeFrom(input);
        }
    }

    /**
     * Request envelope. phoneHandle is a plain int32, and each of fields 2 to 15 is a command
     * submessage that counts as present when it is non-null. Nothing in the class limits how many
     * commands are set at once: writeTo emits every non-null one in field order, and mergeFrom
     * fills each one it meets.
     */
    public final static class VideoApi extends MessageNano {

        private static volatile VideoApi[] _emptyArray;

        public static VideoApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Payload-less marker whose only role is to be present or null inside VideoApi. It
         * serializes to zero bytes, so as a VideoApi field it costs one tag byte and one zero
         * length byte.
         */
        public final static class Empty extends MessageNano {

            private static volatile Empty[] _emptyArray;

            public static Empty[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Empty[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Empty () {
                clear();
            }

            /**
             * There are no fields to reset; only the cached size is cleared.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // An Empty always measures zero bytes, because the base size for a plain
                // MessageNano is 0.
                int size = super.computeSerializedSize();
                return size;
            }

            @Override
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Wraps a single int32. VideoApi uses it for several commands that each take one number.
         */
        public final static class Handle extends MessageNano {

            private static volatile Handle[] _emptyArray;

            public static Handle[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Handle[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 handle = 1; */
            public int handle;

            public Handle () {
                clear();
            }

            public Handle clear () {
                handle = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A value of 0 is not written, so a Handle holding 0 encodes to zero bytes and
                // parses back as 0. The command still counts as present in VideoApi, because the
                // Handle object itself is non-null.
                if (this.handle != 0) {
                    output.writeInt32(1, this.handle);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.handle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.handle);
                }
                return size;
            }

            @Override
            public Handle mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            // Tag 8 is field 1 with varint wire type.
                            handle = input.readInt32();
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

            public static Handle parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Handle(), data);
            }

            public static Handle parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Handle().mergeFrom(input);
            }
        }

        /**
         * Pairs a codec id with a flag and a number. VideoApi uses this one type for fields 6, 7
         * and 8, so all three commands carry the same three fields.
         */
        public final static class CodecValue extends MessageNano {

            private static volatile CodecValue[] _emptyArray;

            public static CodecValue[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new CodecValue[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 codecId = 1; */
            public int codecId;

            /** optional bool enabled = 2; */
            public boolean enabled;

            /** optional int32 value = 3; */
            public int value;

            public CodecValue () {
                clear();
            }

            public CodecValue clear () {
                codecId = 0;
                enabled = false;
                value = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.codecId != 0) {
                    output.writeInt32(1, this.codecId);
                }
                // A false flag is omitted. The tag for field 2 as a varint is (2 << 3) | 0 = 16,
                // which matches the case in mergeFrom.
                if (this.enabled) {
                    output.writeBool(2, this.enabled);
                }
                if (this.value != 0) {
                    output.writeInt32(3, this.value);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: codecId 3, enabled true and value 0 give 2 + 2 + 0 = 4 bytes.
                int size = super.computeSerializedSize();
                if (this.codecId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.codecId);
                }
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
                }
                if (this.value != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.value);
                }
                return size;
            }

            @Override
            public CodecValue mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            codecId = input.readInt32();
                            break;
                        }
                        // Tag 16 is the enabled flag at field 2; any non-zero varint reads as
                        // true.
                        case 16: {
                            enabled = input.readBool();
                            break;
                        }
                        case 24: {
                            value = input.readInt32();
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

            public static CodecValue parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new CodecValue(), data);
            }

            public static CodecValue parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new CodecValue().mergeFrom(input);
            }
        }

        /**
         * Pairs a codec id with a resolution number. Both are plain int32 values, and 0 in either
         * is omitted on the wire.
         */
        public final static class Resolution extends MessageNano {

            private static volatile Resolution[] _emptyArray;

            public static Resolution[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Resolution[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 codecId = 1; */
            public int codecId;

            /** optional int32 resolution = 2; */
            public int resolution;

            public Resolution () {
                clear();
            }

            public Resolution clear () {
                codecId = 0;
                resolution = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.codecId != 0) {
                    output.writeInt32(1, this.codecId);
                }
                if (this.resolution != 0) {
                    output.writeInt32(2, this.resolution);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.codecId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.codecId);
                }
                if (this.resolution != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.resolution);
                }
                return size;
            }

            @Override
            public Resolution mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            codecId = input.readInt32();
                            break;
                        }
                        // Field 2 as a varint gives tag 16.
                        case 16: {
                            resolution = input.readInt32();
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

            public static Resolution parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Resolution(), data);
            }

            public static Resolution parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Resolution().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional Empty queryDeviceList = 2; */
        public VideoApi.Empty queryDeviceList;

        /** optional Empty queryCodecList = 3; */
        public VideoApi.Empty queryCodecList;

        /** optional Handle setCaptureDevice = 4; */
        public VideoApi.Handle setCaptureDevice;

        /** optional Handle setCaptureDeviceOrientation = 5; */
        public VideoApi.Handle setCaptureDeviceOrientation;

        /** optional CodecValue setCodecEnabled = 6; */
        public VideoApi.CodecValue setCodecEnabled;

        /** optional CodecValue setCodecPriority = 7; */
        public VideoApi.CodecValue setCodecPriority;

        /** optional CodecValue setCodecPayloadType = 8; */
        public VideoApi.CodecValue setCodecPayloadType;

        /** optional Resolution setPreferredResolution = 9; */
        public VideoApi.Resolution setPreferredResolution;

        /** optional Handle setIncomingVideoRenderTarget = 10; */
        public VideoApi.Handle setIncomingVideoRenderTarget;

        /** optional Handle setLocalVideoRenderTarget = 11; */
        public VideoApi.Handle setLocalVideoRenderTarget;

        /** optional Empty startCapture = 12; */
        public VideoApi.Empty startCapture;

        /** optional Empty stopCapture = 13; */
        public VideoApi.Empty stopCapture;

        /** optional Handle setVideoDscp = 14; */
        public VideoApi.Handle setVideoDscp;

        /** optional Handle unregisterRenderTarget = 15; */
        public VideoApi.Handle unregisterRenderTarget;

        public VideoApi () {
            // Every command field starts null, so a fresh VideoApi serializes to nothing.
            clear();
        }

        /**
         * Nulling every command field removes all commands. An instance reused without clear()
         * would resend any command left set from before.
         */
        public VideoApi clear () {
            phoneHandle = 0;
            queryDeviceList = null;
            queryCodecList = null;
            setCaptureDevice = null;
            setCaptureDeviceOrientation = null;
            setCodecEnabled = null;
            setCodecPriority = null;
            setCodecPayloadType = null;
            setPreferredResolution = null;
            setIncomingVideoRenderTarget = null;
            setLocalVideoRenderTarget = null;
            startCapture = null;
            stopCapture = null;
            setVideoDscp = null;
            unregisterRenderTarget = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A phoneHandle of 0 is omitted and reads back as 0, so 0 cannot be told apart from
            // unset.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            // Each present command is written as a length-delimited submessage: its tag, its byte
            // length, then its bytes. For field 2 the tag is (2 << 3) | 2 = 18.
            if (this.queryDeviceList != null) {
                output.writeMessage(2, this.queryDeviceList);
            }
            if (this.queryCodecList != null) {
                output.writeMessage(3, this.queryCodecList);
            }
            if (this.setCaptureDevice != null) {
                output.writeMessage(4, this.setCaptureDevice);
            }
            if (this.setCaptureDeviceOrientation != null) {
                output.writeMessage(5, this.setCaptureDeviceOrientation);
            }
            if (this.setCodecEnabled != null) {
                output.writeMessage(6, this.setCodecEnabled);
            }
            if (this.setCodecPriority != null) {
                output.writeMessage(7, this.setCodecPriority);
            }
            if (this.setCodecPayloadType != null) {
                output.writeMessage(8, this.setCodecPayloadType);
            }
            if (this.setPreferredResolution != null) {
                output.writeMessage(9, this.setPreferredResolution);
            }
            if (this.setIncomingVideoRenderTarget != null) {
                output.writeMessage(10, this.setIncomingVideoRenderTarget);
            }
            if (this.setLocalVideoRenderTarget != null) {
                output.writeMessage(11, this.setLocalVideoRenderTarget);
            }
            // startCapture and stopCapture are independent fields. If both are non-null, both go
            // out, with startCapture first because writing follows field-number order.
            if (this.startCapture != null) {
                output.writeMessage(12, this.startCapture);
            }
            if (this.stopCapture != null) {
                output.writeMessage(13, this.stopCapture);
            }
            if (this.setVideoDscp != null) {
                output.writeMessage(14, this.setVideoDscp);
            }
            // Field 15 gives tag (15 << 3) | 2 = 122, which still fits one byte; field numbers
            // from 16 up would need two-byte tags.
            if (this.unregisterRenderTarget != null) {
                output.writeMessage(15, this.unregisterRenderTarget);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Mirrors writeTo test for test. Example: phoneHandle 1 with only setCaptureDevice
            // holding handle 2 gives 2 bytes for field 1, plus computeMessageSize(4, ...) = 1 tag
            // + 1 length + 2 inner = 4, for a total of 6.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.queryDeviceList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.queryDeviceList);
            }
            if (this.queryCodecList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.queryCodecList);
            }
            if (this.setCaptureDevice != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.setCaptureDevice);
            }
            if (this.setCaptureDeviceOrientation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.setCaptureDeviceOrientation);
            }
            if (this.setCodecEnabled != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.setCodecEnabled);
            }
            if (this.setCodecPriority != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.setCodecPriority);
            }
            if (this.setCodecPayloadType != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.setCodecPayloadType);
            }
            if (this.setPreferredResolution != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.setPreferredResolution);
            }
            if (this.setIncomingVideoRenderTarget != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.setIncomingVideoRenderTarget);
            }
            if (this.setLocalVideoRenderTarget != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.setLocalVideoRenderTarget);
            }
            if (this.startCapture != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.startCapture);
            }
            if (this.stopCapture != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.stopCapture);
            }
            if (this.setVideoDscp != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.setVideoDscp);
            }
            if (this.unregisterRenderTarget != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.unregisterRenderTarget);
            }
            return size;
        }

        @Override
        public VideoApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // A command object is created only when its tag first appears. If the same
                        // field appears again, readMessage merges into the existing object, so
                        // later values overwrite earlier ones field by field instead of replacing
                        // the whole object.
                        if (queryDeviceList == null) {
                            queryDeviceList = new VideoApi.Empty();
                        }
                        // readMessage reads the length prefix and limits the input to that many
                        // bytes while the submessage parses, then restores the outer limit. A
                        // length that runs past the available data makes it throw.
                        input.readMessage(queryDeviceList);
                        break;
                    }
                    case 26: {
                        if (queryCodecList == null) {
                            queryCodecList = new VideoApi.Empty();
                        }
                        input.readMessage(queryCodecList);
                        break;
                    }
                    case 34: {
                        if (setCaptureDevice == null) {
                            setCaptureDevice = new VideoApi.Handle();
                        }
                        input.readMessage(setCaptureDevice);
                        break;
                    }
                    case 42: {
                        if (setCaptureDeviceOrientation == null) {
                            setCaptureDeviceOrientation = new VideoApi.Handle();
                        }
                        input.readMessage(setCaptureDeviceOrientation);
                        break;
                    }
                    case 50: {
                        if (setCodecEnabled == null) {
                            setCodecEnabled = new VideoApi.CodecValue();
                        }
                        input.readMessage(setCodecEnabled);
                        break;
                    }
                    case 58: {
                        if (setCodecPriority == null) {
                            setCodecPriority = new VideoApi.CodecValue();
                        }
                        input.readMessage(setCodecPriority);
                        break;
                    }
                    case 66: {
                        if (setCodecPayloadType == null) {
                            setCodecPayloadType = new VideoApi.CodecValue();
                        }
                        input.readMessage(setCodecPayloadType);
                        break;
                    }
                    case 74: {
                        if (setPreferredResolution == null) {
                            setPreferredResolution = new VideoApi.Resolution();
                        }
                        input.readMessage(setPreferredResolution);
                        break;
                    }
                    case 82: {
                        if (setIncomingVideoRenderTarget == null) {
                            setIncomingVideoRenderTarget = new VideoApi.Handle();
                        }
                        input.readMessage(setIncomingVideoRenderTarget);
                        break;
                    }
                    case 90: {
                        if (setLocalVideoRenderTarget == null) {
                            setLocalVideoRenderTarget = new VideoApi.Handle();
                        }
                        input.readMessage(setLocalVideoRenderTarget);
                        break;
                    }
                    case 98: {
                        // An empty start command still becomes a non-null object here, which is
                        // how its presence survives a round trip.
                        if (startCapture == null) {
                            startCapture = new VideoApi.Empty();
                        }
                        input.readMessage(startCapture);
                        break;
                    }
                    case 106: {
                        if (stopCapture == null) {
                            stopCapture = new VideoApi.Empty();
                        }
                        input.readMessage(stopCapture);
                        break;
                    }
                    case 114: {
                        if (setVideoDscp == null) {
                            setVideoDscp = new VideoApi.Handle();
                        }
                        input.readMessage(setVideoDscp);
                        break;
                    }
                    case 122: {
                        if (unregisterRenderTarget == null) {
                            unregisterRenderTarget = new VideoApi.Handle();
                        }
                        input.readMessage(unregisterRenderTarget);
                        break;
                    }
                    // Unrecognized tags are skipped and discarded. An end-group tag ends parsing
                    // early and returns whatever has been filled so far.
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
         * Parses a full request from a byte array into a new instance.
         */
        public static VideoApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VideoApi(), data);
        }

        public static VideoApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new VideoApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope: phoneHandle plus two optional event submessages, each carrying a full list
     * of device or codec descriptions.
     */
    public final static class VideoEvents extends MessageNano {

        private static volatile VideoEvents[] _emptyArray;

        public static VideoEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Holds the device list as a repeated field, with each element written as its own field-1
         * entry.
         */
        public final static class VideoDeviceListUpdatedEvent extends MessageNano {

            private static volatile VideoDeviceListUpdatedEvent[] _emptyArray;

            public static VideoDeviceListUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new VideoDeviceListUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated VideoDeviceInfo deviceInfo = 1; */
            public VideoDeviceInfo[] deviceInfo;

            public VideoDeviceListUpdatedEvent () {
                clear();
            }

            public VideoDeviceListUpdatedEvent clear () {
                // Starts from the shared empty array instead of null, so callers can read length
                // right after clear() without a null check.
                deviceInfo = VideoDeviceInfo.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Null array entries are skipped rather than written, so an array with a null slot
                // encodes fewer elements than its length and reads back shorter.
                if (this.deviceInfo != null && this.deviceInfo.length > 0) {
                    for (int i = 0; i < this.deviceInfo.length; i++) {
                        if (this.deviceInfo[i] != null) {
                            output.writeMessage(1, this.deviceInfo[i]);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Must skip the same null entries as writeTo. Example: two devices that each set
                // only id 1 give 2 × (1 tag + 1 length + 2 inner) = 8 bytes.
                if (this.deviceInfo != null && this.deviceInfo.length > 0) {
                    for (int i = 0; i < this.deviceInfo.length; i++) {
                        if (this.deviceInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo[i]);
                        }
                    }
                }
                return size;
            }

            @Override
            public VideoDeviceListUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts how many field-1 entries follow back to back from the current
                            // tag, without consuming input, so the array grows once per run
                            // instead of once per element. A different tag in between splits the
                            // list into separate runs, and each run extends the array again.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            // Existing elements are kept: i starts at the current length, and they
                            // are copied to the front of the larger array. Example: with 2
                            // elements held and a run of 3, arrayLength is 3, a 5-slot array is
                            // made, slots 0 and 1 are copied, and slots 2, 3 and 4 are read.
                            int i = deviceInfo == null ? 0 : deviceInfo.length;
                            VideoDeviceInfo[] newArray = new VideoDeviceInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(deviceInfo, 0, newArray, 0, i);
                            }
                            // Every element but the last is followed by its run's next tag, which
                            // readTag consumes so that the next readMessage starts at a length
                            // prefix. The returned tag is not checked, because the count already
                            // fixed how many follow.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new VideoDeviceInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // The last element is read without consuming the tag after it, which
                            // leaves that tag for the outer loop's readTag.
                            newArray[i] = new VideoDeviceInfo();
                            input.readMessage(newArray[i]);
                            // The field is replaced only after every element has parsed, so if a
                            // read throws, the old array stays in place.
                            deviceInfo = newArray;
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

            public static VideoDeviceListUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new VideoDeviceListUpdatedEvent(), data);
            }

            public static VideoDeviceListUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new VideoDeviceListUpdatedEvent().mergeFrom(input);
            }
        }

        /**
         * Holds the codec list with the same structure and parsing as the device list, using
         * VideoCodecInfo elements.
         */
        public final static class VideoCodecListUpdatedEvent extends MessageNano {

            private static volatile VideoCodecListUpdatedEvent[] _emptyArray;

            public static VideoCodecListUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new VideoCodecListUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated VideoCodecInfo codecInfo = 1; */
            public VideoCodecInfo[] codecInfo;

            public VideoCodecListUpdatedEvent () {
                clear();
            }

            public VideoCodecListUpdatedEvent clear () {
                // Starts empty via the shared array, so length is readable without a null check.
                codecInfo = VideoCodecInfo.emptyArray();
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.codecInfo != null && this.codecInfo.length > 0) {
                    // Null entries are skipped, which matches the size computation below.
                    for (int i = 0; i < this.codecInfo.length; i++) {
                        if (this.codecInfo[i] != null) {
                            output.writeMessage(1, this.codecInfo[i]);
                        }
                    }
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.codecInfo != null && this.codecInfo.length > 0) {
                    for (int i = 0; i < this.codecInfo.length; i++) {
                        if (this.codecInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, this.codecInfo[i]);
                        }
                    }
                }
                return size;
            }

            @Override
            public VideoCodecListUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            // Example of the single-element case: with an empty list and a run of
                            // 1, arrayLength is 1 and a 1-slot array is made. The loop body is
                            // skipped because newArray.length - 1 is 0, and the final step reads
                            // slot 0.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = codecInfo == null ? 0 : codecInfo.length;
                            VideoCodecInfo[] newArray = new VideoCodecInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(codecInfo, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new VideoCodecInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new VideoCodecInfo();
                            input.readMessage(newArray[i]);
                            // Assigned only after all elements parse, so a failed read leaves the
                            // previous list untouched.
                            codecInfo = newArray;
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

            public static VideoCodecListUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new VideoCodecListUpdatedEvent(), data);
            }

            public static VideoCodecListUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new VideoCodecListUpdatedEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional VideoDeviceListUpdatedEvent videoDeviceListUpdated = 2; */
        public VideoEvents.VideoDeviceListUpdatedEvent videoDeviceListUpdated;

        /** optional VideoCodecListUpdatedEvent videoCodecListUpdated = 3; */
        public VideoEvents.VideoCodecListUpdatedEvent videoCodecListUpdated;

        public VideoEvents () {
            // Both events start null, so a fresh instance serializes to nothing.
            clear();
        }

        /**
         * Nulling both events after a clear() stops a reused instance from resending earlier
         * events.
         */
        public VideoEvents clear () {
            phoneHandle = 0;
            videoDeviceListUpdated = null;
            videoCodecListUpdated = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            // An event with an empty list still writes its tag and a zero length, so the event's
            // presence survives even when its list is empty.
            if (this.videoDeviceListUpdated != null) {
                output.writeMessage(2, this.videoDeviceListUpdated);
            }
            if (this.videoCodecListUpdated != null) {
                output.writeMessage(3, this.videoCodecListUpdated);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Example: phoneHandle 1 plus a codec-list event holding one codec whose only set
            // field is enabled. The codec is 2 bytes, the list entry is 1 + 1 + 2 = 4, the event
            // field is 1 + 1 + 4 = 6, and phoneHandle adds 2, for a total of 8.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.videoDeviceListUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.videoDeviceListUpdated);
            }
            if (this.videoCodecListUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.videoCodecListUpdated);
            }
            return size;
        }

        @Override
        public VideoEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        if (videoDeviceListUpdated == null) {
                            videoDeviceListUpdated = new VideoEvents.VideoDeviceListUpdatedEvent();
                        }
                        input.readMessage(videoDeviceListUpdated);
                        break;
                    }
                    case 26: {
                        if (videoCodecListUpdated == null) {
                            videoCodecListUpdated = new VideoEvents.VideoCodecListUpdatedEvent();
                        }
                        input.readMessage(videoCodecListUpdated);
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
         * Parses a full event message from a byte array into a new instance.
         */
        public static VideoEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VideoEvents(), data);
        }

        public static VideoEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new VideoEvents().mergeFrom(input);
        }
    }

}
