/*
 * Protocol buffer message classes for the protobuf nano runtime, plus int constants for device
 * type and device role. AudioApi is a request envelope and AudioEvents an event envelope. Each
 * opens with an int32 phoneHandle and then holds optional nested messages, one per request or
 * event kind, built from the payload types declared alongside. Every class follows one cycle: the
 * constructor calls clear, writeTo and computeSerializedSize walk fields in ascending field number
 * skipping defaults, and mergeFrom reads tags until the input ends. Each size method must agree
 * with its writeTo, because nested messages are length-prefixed from the size pass.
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
 * Audio devices, codecs and sounds: the audio module's requests and the events it raises.
 */
public interface Audio {

    /**
     * Device type numbers. AudioDeviceInfo.deviceType is a plain int32, so nothing in these
     * classes restricts it to these values. Neither value is 0, which is the field's unset
     * default.
     */
    int AudioDeviceType_Capture = 1;
    int AudioDeviceType_Render = 2;
    /**
     * Role numbers. AudioDeviceRole_None equals 0, the int32 default, so every writeTo that skips
     * zero omits a role of None, and that role reads back the same as an absent one.
     */
    int AudioDeviceRole_None = 0;
    int AudioDeviceRole_Headset = 1;
    int AudioDeviceRole_SpeakerPhone = 2;
    int AudioDeviceRole_Ringing = 3;
    int AudioDeviceRole_Bluetooth = 4;

    /**
     * One device record: id (1), friendlyName (2, string), hid (3, string), deviceType (4) and
     * role (5), the rest int32. The mergeFrom tags 8, 18, 26, 32 and 40 are these field numbers
     * times eight, plus wire type 0 for varints or 2 for strings.
     */
    public final static class AudioDeviceInfo extends MessageNano {

        private static volatile AudioDeviceInfo[] _emptyArray;

        /**
         * AudioDeviceListUpdatedEvent.clear uses this array as its default deviceInfo value, so
         * every cleared event shares one zero-length array rather than allocating its own.
         */
        public static AudioDeviceInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioDeviceInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 id = 1; */
        public int id;

        /** optional string friendlyName = 2; */
        public String friendlyName;

        /** optional string hid = 3; */
        public String hid;

        /** optional int32 deviceType = 4; */
        public int deviceType;

        /** optional int32 role = 5; */
        public int role;

        /**
         * Runs clear so both strings start empty rather than null, which the equals checks in
         * writeTo and computeSerializedSize require.
         */
        public AudioDeviceInfo () {
            clear();
        }

        /**
         * Restores all five defaults. mergeFrom overwrites only the fields it finds, so clear is
         * needed before reusing an instance for a different device.
         */
        public AudioDeviceInfo clear () {
            id = 0;
            friendlyName = "";
            hid = "";
            deviceType = 0;
            role = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * friendlyName and hid must be non-null here and in computeSerializedSize, since both are
         * tested with equals. An empty string, like a 0 int, is omitted, so a device with id 0
         * sends no id at all.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.id != 0) {
                output.writeInt32(1, this.id);
            }
            if (!this.friendlyName.equals("")) {
                output.writeString(2, this.friendlyName);
            }
            if (!this.hid.equals("")) {
                output.writeString(3, this.hid);
            }
            if (this.deviceType != 0) {
                output.writeInt32(4, this.deviceType);
            }
            if (this.role != 0) {
                output.writeInt32(5, this.role);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: id 7 costs 2, friendlyName "Mic" costs 1 + 1 + 3 = 5, deviceType 1 costs
         * 2 and role 0 costs nothing, for a total of 9 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.id != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
            }
            if (!this.friendlyName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.friendlyName);
            }
            if (!this.hid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.hid);
            }
            if (this.deviceType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.deviceType);
            }
            if (this.role != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.role);
            }
            return size;
        }

        /**
         * Fields may arrive in any order because each case assigns by tag, not by position. An id
         * seen twice keeps the later value, and unknown tags fall through to the skip branch.
         */
        @Override
        public AudioDeviceInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        friendlyName = input.readString();
                        break;
                    }
                    case 26: {
                        hid = input.readString();
                        break;
                    }
                    case 32: {
                        deviceType = input.readInt32();
                        break;
                    }
                    case 40: {
                        role = input.readInt32();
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
         * Parses one standalone device record; inside an event, records are read through
         * AudioDeviceListUpdatedEvent.mergeFrom with readMessage instead.
         */
        public static AudioDeviceInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AudioDeviceInfo(), data);
        }

        public static AudioDeviceInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AudioDeviceInfo().mergeFrom(input);
        }
    }

    /**
     * Codec record with eight fields at numbers 1 to 8: id, codecName (string), samplingRate,
     * minBandwidth, maxBandwidth, priority, enabled (bool) and payloadType. Every field except
     * codecName is a varint, so the mergeFrom tags step by eight from 8 to 64, with 18 for the
     * string.
     */
    public final static class AudioCodecInfo extends MessageNano {

        private static volatile AudioCodecInfo[] _emptyArray;

        /**
         * Serves as AudioCodecListUpdatedEvent's default codecInfo array. The volatile field and
         * the second null check under the lock keep concurrent first calls from publishing two
         * arrays.
         */
        public static AudioCodecInfo[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioCodecInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 id = 1; */
        public int id;

        /** optional string codecName = 2; */
        public String codecName;

        /** optional int32 samplingRate = 3; */
        public int samplingRate;

        /** optional int32 minBandwidth = 4; */
        public int minBandwidth;

        /** optional int32 maxBandwidth = 5; */
        public int maxBandwidth;

        /** optional int32 priority = 6; */
        public int priority;

        /** optional bool enabled = 7; */
        public boolean enabled;

        /** optional int32 payloadType = 8; */
        public int payloadType;

        /**
         * Delegates to clear, so codecName starts as an empty string; writeTo and
         * computeSerializedSize call codecName.equals and need it non-null.
         */
        public AudioCodecInfo () {
            clear();
        }

        /**
         * Resets all eight fields, including enabled to false. Without it, a reused record would
         * keep values such as payloadType from a previous codec whenever the new bytes omit them.
         */
        public AudioCodecInfo clear () {
            id = 0;
            codecName = "";
            samplingRate = 0;
            minBandwidth = 0;
            maxBandwidth = 0;
            priority = 0;
            enabled = false;
            payloadType = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Each of the eight fields is skipped independently when zero, false or empty. A codec
         * with enabled false and priority 0 therefore produces the same bytes as one where those
         * were never set.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.id != 0) {
                output.writeInt32(1, this.id);
            }
            if (!this.codecName.equals("")) {
                output.writeString(2, this.codecName);
            }
            if (this.samplingRate != 0) {
                output.writeInt32(3, this.samplingRate);
            }
            if (this.minBandwidth != 0) {
                output.writeInt32(4, this.minBandwidth);
            }
            if (this.maxBandwidth != 0) {
                output.writeInt32(5, this.maxBandwidth);
            }
            if (this.priority != 0) {
                output.writeInt32(6, this.priority);
            }
            if (this.enabled) {
                output.writeBool(7, this.enabled);
            }
            if (this.payloadType != 0) {
                output.writeInt32(8, this.payloadType);
            }
            super.writeTo(output);
        }

        /**
         * Varint length grows with magnitude. samplingRate 8000 needs 2 value bytes (it is under
         * 16384), so it costs 3; priority 200 also costs 3 (200 is at least 128); payloadType 0
         * costs nothing; codecName "abcd" costs 1 + 1 + 4 = 6.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.id != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.id);
            }
            if (!this.codecName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.codecName);
            }
            if (this.samplingRate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.samplingRate);
            }
            if (this.minBandwidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.minBandwidth);
            }
            if (this.maxBandwidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.maxBandwidth);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.priority);
            }
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.enabled);
            }
            if (this.payloadType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.payloadType);
            }
            return size;
        }

        /**
         * Case 56 reads enabled with readBool, which treats any nonzero varint as true. The int
         * cases keep whatever signed 32-bit value was sent, with no range check.
         */
        @Override
        public AudioCodecInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        samplingRate = input.readInt32();
                        break;
                    }
                    case 32: {
                        minBandwidth = input.readInt32();
                        break;
                    }
                    case 40: {
                        maxBandwidth = input.readInt32();
                        break;
                    }
                    case 48: {
                        priority = input.readInt32();
                        break;
                    }
                    case 56: {
                        enabled = input.readBool();
                        break;
                    }
                    case 64: {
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
         * Parses a single codec record from a full buffer and rejects data that stops at an
         * end-group tag before the end.
         */
        public static AudioCodecInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AudioCodecInfo(), data);
        }

        /**
         * Stream overload, used when the caller already owns a CodedInputByteBufferNano; it
         * returns the new record as soon as mergeFrom stops.
         */
        public static AudioCodecInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AudioCodecInfo().mergeFrom(input);
        }
    }

    /**
     * Groups three optional configs: txConfig and rxConfig, both GainConfig, at fields 1 and 2,
     * and spkConfig, a SpeakerGainConfig, at field 3. The two GainConfig fields differ only by
     * tag, 10 versus 18, so exchanging their field numbers would swap the two configs without any
     * parse error.
     */
    public final static class GainSettings extends MessageNano {

        private static volatile GainSettings[] _emptyArray;

        /**
         * Per-class shared empty array; the synchronized block runs only while the field is still
         * null, after which every call returns the cached array without locking.
         */
        public static GainSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GainSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Nested config of four varint fields: mode (1), targetLeveldB (2), compressionGaindB (3)
         * and limiterEnabled (4, bool), read with tags 8, 16, 24 and 32.
         */
        public final static class GainConfig extends MessageNano {

            private static volatile GainConfig[] _emptyArray;

            public static GainConfig[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new GainConfig[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 mode = 1; */
            public int mode;

            /** optional int32 targetLeveldB = 2; */
            public int targetLeveldB;

            /** optional int32 compressionGaindB = 3; */
            public int compressionGaindB;

            /** optional bool limiterEnabled = 4; */
            public boolean limiterEnabled;

            /**
             * Delegates to clear, so a new config starts with every int at 0 and limiterEnabled
             * false, the same state as a reset one.
             */
            public GainConfig () {
                clear();
            }

            /**
             * Zeroes the three ints and clears limiterEnabled, so a reused config cannot carry a
             * stale limiter setting into the next parse.
             */
            public GainConfig clear () {
                mode = 0;
                targetLeveldB = 0;
                compressionGaindB = 0;
                limiterEnabled = false;
                cachedSize = -1;
                return this;
            }

            /**
             * An int of 0 is not written, so a level or gain of 0 is indistinguishable from unset.
             * Negative values are allowed and are written as ten-byte varints.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.mode != 0) {
                    output.writeInt32(1, this.mode);
                }
                if (this.targetLeveldB != 0) {
                    output.writeInt32(2, this.targetLeveldB);
                }
                if (this.compressionGaindB != 0) {
                    output.writeInt32(3, this.compressionGaindB);
                }
                if (this.limiterEnabled) {
                    output.writeBool(4, this.limiterEnabled);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: targetLeveldB -3 costs 1 + 10 = 11 because negatives are
             * sign-extended, compressionGaindB 9 costs 2, and mode 0 and limiterEnabled false cost
             * nothing, for a total of 13.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.mode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.mode);
                }
                if (this.targetLeveldB != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.targetLeveldB);
                }
                if (this.compressionGaindB != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.compressionGaindB);
                }
                if (this.limiterEnabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(4, this.limiterEnabled);
                }
                return size;
            }

            /**
             * Reads the four varint fields by tag. Case 32 applies readBool, so any nonzero value
             * enables the limiter; the int cases accept any signed 32-bit value.
             */
            @Override
            public GainConfig mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            mode = input.readInt32();
                            break;
                        }
                        case 16: {
                            targetLeveldB = input.readInt32();
                            break;
                        }
                        case 24: {
                            compressionGaindB = input.readInt32();
                            break;
                        }
                        case 32: {
                            limiterEnabled = input.readBool();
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
             * Byte-array entry point for a standalone GainConfig; configs nested in GainSettings
             * are read through GainSettings.mergeFrom instead.
             */
            public static GainConfig parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new GainConfig(), data);
            }

            /**
             * Reads a GainConfig from a stream the caller positions. It stops at end of input or
             * at an end-group tag and, unlike the byte-array overload, does not check which tag
             * ended it.
             */
            public static GainConfig parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new GainConfig().mergeFrom(input);
            }
        }

        /**
         * Two-field config: enabled (bool) at field 1 with tag 8, and gainLevel (int32) at field 2
         * with tag 16.
         */
        public final static class SpeakerGainConfig extends MessageNano {

            private static volatile SpeakerGainConfig[] _emptyArray;

            public static SpeakerGainConfig[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SpeakerGainConfig[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional bool enabled = 1; */
            public boolean enabled;

            /** optional int32 gainLevel = 2; */
            public int gainLevel;

            /**
             * Delegates to clear so a new instance holds enabled false and gainLevel 0, both of
             * which writeTo omits.
             */
            public SpeakerGainConfig () {
                clear();
            }

            /**
             * Resets enabled and gainLevel so the next mergeFrom starts from defaults rather than
             * from a previous config.
             */
            public SpeakerGainConfig clear () {
                enabled = false;
                gainLevel = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes enabled before gainLevel to keep ascending field order; either one is left
             * out at its default.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.enabled) {
                    output.writeBool(1, this.enabled);
                }
                if (this.gainLevel != 0) {
                    output.writeInt32(2, this.gainLevel);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: enabled true costs 2. gainLevel 150 costs 1 tag byte plus 2 varint
             * bytes because 150 is at least 128, so the total is 5.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
                }
                if (this.gainLevel != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.gainLevel);
                }
                return size;
            }

            /**
             * Each field is assigned as it is read, so bytes carrying only gainLevel leave an
             * existing enabled value untouched.
             */
            @Override
            public SpeakerGainConfig mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            enabled = input.readBool();
                            break;
                        }
                        case 16: {
                            gainLevel = input.readInt32();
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
             * Parses a standalone SpeakerGainConfig from a complete buffer; malformed data raises
             * InvalidProtocolBufferNanoException.
             */
            public static SpeakerGainConfig parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SpeakerGainConfig(), data);
            }

            public static SpeakerGainConfig parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SpeakerGainConfig().mergeFrom(input);
            }
        }

        /** optional GainConfig txConfig = 1; */
        public GainSettings.GainConfig txConfig;

        /** optional GainConfig rxConfig = 2; */
        public GainSettings.GainConfig rxConfig;

        /** optional SpeakerGainConfig spkConfig = 3; */
        public GainSettings.SpeakerGainConfig spkConfig;

        /**
         * Starts with all three configs null; no config object is allocated until a caller assigns
         * one or mergeFrom meets its tag.
         */
        public GainSettings () {
            clear();
        }

        /**
         * Nulls all three configs rather than clearing them, so config objects a caller still
         * references are left as they were.
         */
        public GainSettings clear () {
            txConfig = null;
            rxConfig = null;
            spkConfig = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null config as a length-delimited nested message. A config that is
         * present but holds only defaults still costs its tag and a zero length byte.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.txConfig != null) {
                output.writeMessage(1, this.txConfig);
            }
            if (this.rxConfig != null) {
                output.writeMessage(2, this.rxConfig);
            }
            if (this.spkConfig != null) {
                output.writeMessage(3, this.spkConfig);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: a txConfig holding only mode 1 measures 2, so field 1 adds 1 + 1 + 2 =
         * 4. A spkConfig holding only enabled true adds another 4, and a null rxConfig adds
         * nothing, for a total of 8.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.txConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.txConfig);
            }
            if (this.rxConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.rxConfig);
            }
            if (this.spkConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.spkConfig);
            }
            return size;
        }

        /**
         * Tags 10 and 18 both build a GainConfig but fill different fields. Because readMessage
         * merges into an existing object, a second tx block later in the input updates only the
         * fields it carries and keeps the rest.
         */
        @Override
        public GainSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (txConfig == null) {
                            txConfig = new GainSettings.GainConfig();
                        }
                        input.readMessage(txConfig);
                        break;
                    }
                    case 18: {
                        if (rxConfig == null) {
                            rxConfig = new GainSettings.GainConfig();
                        }
                        input.readMessage(rxConfig);
                        break;
                    }
                    case 26: {
                        if (spkConfig == null) {
                            spkConfig = new GainSettings.SpeakerGainConfig();
                        }
                        input.readMessage(spkConfig);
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
         * Parses a standalone GainSettings from a full buffer; the same bytes nested in AudioApi
         * are read through its setGainSettings case instead.
         */
        public static GainSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GainSettings(), data);
        }

        public static GainSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new GainSettings().mergeFrom(input);
        }
    }

    /**
     * Request envelope with phoneHandle at field 1 and twenty optional request messages at fields
     * 2 to 21. Several fields share a payload type (Empty, SetDevice, CodecValue, Flag, Level,
     * RoleMode), so on the wire only the field number tells such requests apart. Moving a request
     * to another field number changes what the receiver sees even though the payload bytes stay
     * the same.
     */
    public final static class AudioApi extends MessageNano {

        private static volatile AudioApi[] _emptyArray;

        /**
         * Zero-length AudioApi array, created once under the runtime's shared lazy-init lock and
         * reused by every caller.
         */
        public static AudioApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Message with no fields; its only information is whether a field holding it is set. When
         * nested it writes its tag and a zero length byte, two bytes in all for field numbers up
         * to 15.
         */
        public final static class Empty extends MessageNano {

            private static volatile Empty[] _emptyArray;

            /**
             * Shared zero-length array of Empty, built once with the same double-checked locking
             * as the other message classes.
             */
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

            /**
             * Delegates to clear, which for this type only marks the cached size unknown.
             */
            public Empty () {
                clear();
            }

            /**
             * With no fields to reset, only the cached size is marked unknown.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            /**
             * Returns only the base-class size, which adds nothing. A nested Empty therefore
             * measures 0, and computeMessageSize charges just the tag and one length byte.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Every nonzero tag is skipped, so an Empty accepts and discards any content. Tag 0 at
             * the end of input returns at once.
             */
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

            /**
             * Accepts any well-formed buffer, since all content is skipped, and returns a fresh
             * Empty either way.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Device selection payload: deviceId (1) and role (2), both int32, with tags 8 and 16.
         * AudioApi uses this one type for two request fields, 3 and 4.
         */
        public final static class SetDevice extends MessageNano {

            private static volatile SetDevice[] _emptyArray;

            public static SetDevice[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetDevice[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 deviceId = 1; */
            public int deviceId;

            /** optional int32 role = 2; */
            public int role;

            /**
             * Delegates to clear, so deviceId and role start at 0, the values writeTo leaves out.
             */
            public SetDevice () {
                clear();
            }

            /**
             * Resets both ints to 0, which is also the value that writeTo omits.
             */
            public SetDevice clear () {
                deviceId = 0;
                role = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A deviceId of 0 is not written, so the receiver cannot tell a device whose id is 0
             * from no device id.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.deviceId != 0) {
                    output.writeInt32(1, this.deviceId);
                }
                if (this.role != 0) {
                    output.writeInt32(2, this.role);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: deviceId 2 costs 2 and role AudioDeviceRole_Headset (1) costs 2, for
             * a total of 4; role AudioDeviceRole_None (0) would add nothing.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.deviceId != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.deviceId);
                }
                if (this.role != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.role);
                }
                return size;
            }

            /**
             * Reads deviceId from tag 8 and role from tag 16, in whichever order they arrive;
             * either one missing keeps its current value.
             */
            @Override
            public SetDevice mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            deviceId = input.readInt32();
                            break;
                        }
                        case 16: {
                            role = input.readInt32();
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
             * Parses a standalone SetDevice; inside AudioApi the same bytes are read through the
             * cases for fields 3 and 4.
             */
            public static SetDevice parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetDevice(), data);
            }

            public static SetDevice parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetDevice().mergeFrom(input);
            }
        }

        /**
         * Sound request payload: role (1, int32, tag 8), resourceUri (2, string, tag 18) and
         * repeat (3, bool, tag 24).
         */
        public final static class PlaySound extends MessageNano {

            private static volatile PlaySound[] _emptyArray;

            public static PlaySound[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PlaySound[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 role = 1; */
            public int role;

            /** optional string resourceUri = 2; */
            public String resourceUri;

            /** optional bool repeat = 3; */
            public boolean repeat;

            /**
             * Delegates to clear so resourceUri is an empty string from the start.
             */
            public PlaySound () {
                clear();
            }

            /**
             * Sets resourceUri to an empty string rather than null, so the equals checks in
             * writeTo and computeSerializedSize do not fail.
             */
            public PlaySound clear () {
                role = 0;
                resourceUri = "";
                repeat = false;
                cachedSize = -1;
                return this;
            }

            /**
             * resourceUri must be non-null; it is written as UTF-8 behind a varint length. An
             * empty URI and a false repeat are omitted.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.role != 0) {
                    output.writeInt32(1, this.role);
                }
                if (!this.resourceUri.equals("")) {
                    output.writeString(2, this.resourceUri);
                }
                if (this.repeat) {
                    output.writeBool(3, this.repeat);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: a 20-character ASCII resourceUri costs 1 + 1 + 20 = 22, repeat true
             * costs 2 and role 3 costs 2, for a total of 26. A URI of 128 bytes or more needs a
             * two-byte length.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.role != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.role);
                }
                if (!this.resourceUri.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.resourceUri);
                }
                if (this.repeat) {
                    size += CodedOutputByteBufferNano.computeBoolSize(3, this.repeat);
                }
                return size;
            }

            /**
             * Case 24 turns any nonzero varint into repeat true, and case 18 decodes the string as
             * UTF-8; fields absent from the input keep their current values.
             */
            @Override
            public PlaySound mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            role = input.readInt32();
                            break;
                        }
                        case 18: {
                            resourceUri = input.readString();
                            break;
                        }
                        case 24: {
                            repeat = input.readBool();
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
             * Parses a standalone PlaySound from a complete buffer, rejecting malformed or
             * truncated data.
             */
            public static PlaySound parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PlaySound(), data);
            }

            public static PlaySound parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PlaySound().mergeFrom(input);
            }
        }

        /**
         * One int32 handle at field 1 (tag 8); AudioApi uses it as the payload of stopPlaySound.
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

            /**
             * Delegates to clear so handle starts at 0.
             */
            public Handle () {
                clear();
            }

            /**
             * Resets handle to 0, which writeTo then omits.
             */
            public Handle clear () {
                handle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes handle only when nonzero, so a Handle holding 0 serializes to no bytes of its
             * own.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.handle != 0) {
                    output.writeInt32(1, this.handle);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: handle 1000 needs two varint bytes (it is at least 128 and under
             * 16384), so the size is 1 + 2 = 3; handle 0 gives 0.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.handle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.handle);
                }
                return size;
            }

            /**
             * Tag 8 assigns handle; a repeated handle keeps the last value read.
             */
            @Override
            public Handle mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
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

            /**
             * Parses a standalone Handle from a full buffer.
             */
            public static Handle parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Handle(), data);
            }

            public static Handle parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Handle().mergeFrom(input);
            }
        }

        /**
         * Codec payload: codecId (1), enabled (2, bool) and value (3), with tags 8, 16 and 24.
         * AudioApi reuses this one type for three request fields, 8, 9 and 10, so which of enabled
         * or value matters is left to whoever handles the request.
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

            /**
             * Delegates to clear, giving codecId 0, enabled false and value 0.
             */
            public CodecValue () {
                clear();
            }

            /**
             * Resets all three fields. enabled false and value 0 are both omitted by writeTo, so a
             * cleared instance writes nothing.
             */
            public CodecValue clear () {
                codecId = 0;
                enabled = false;
                value = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes codecId, enabled and value in field order, each only when nonzero or true.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.codecId != 0) {
                    output.writeInt32(1, this.codecId);
                }
                if (this.enabled) {
                    output.writeBool(2, this.enabled);
                }
                if (this.value != 0) {
                    output.writeInt32(3, this.value);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: codecId 18 costs 2 and value 96 costs 2, for a total of 4. enabled
             * false adds nothing, so this payload looks the same whether enabled was false or
             * never set.
             */
            @Override
            protected int computeSerializedSize () {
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

            /**
             * Assigns each of the three fields as its tag is read; readBool for tag 16 treats any
             * nonzero varint as true.
             */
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

            /**
             * Parses a standalone CodecValue from a complete buffer.
             */
            public static CodecValue parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new CodecValue(), data);
            }

            public static CodecValue parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new CodecValue().mergeFrom(input);
            }
        }

        /**
         * Single bool at field 1 (tag 8). AudioApi uses it for three request fields: 11, 12 and
         * 21.
         */
        public final static class Flag extends MessageNano {

            private static volatile Flag[] _emptyArray;

            public static Flag[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Flag[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional bool enabled = 1; */
            public boolean enabled;

            /**
             * Delegates to clear so enabled starts false.
             */
            public Flag () {
                clear();
            }

            /**
             * Resets enabled to false, the value writeTo leaves out.
             */
            public Flag clear () {
                enabled = false;
                cachedSize = -1;
                return this;
            }

            /**
             * A false flag writes nothing, so a nested Flag holding false is sent as its tag plus
             * a zero length, exactly the bytes of a freshly constructed Flag. After parsing, the
             * receiver sees a non-null Flag with enabled false.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.enabled) {
                    output.writeBool(1, this.enabled);
                }
                super.writeTo(output);
            }

            /**
             * Always either 0 for false or 2 for true: one tag byte and one value byte.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
                }
                return size;
            }

            /**
             * Tag 8 sets enabled via readBool; any other tag is skipped.
             */
            @Override
            public Flag mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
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

            /**
             * Parses a standalone Flag; an empty buffer yields a Flag with enabled false.
             */
            public static Flag parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Flag(), data);
            }

            public static Flag parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Flag().mergeFrom(input);
            }
        }

        /**
         * Single int32 at field 1 (tag 8). AudioApi uses it for fields 13, 14 and 20.
         */
        public final static class Level extends MessageNano {

            private static volatile Level[] _emptyArray;

            public static Level[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Level[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 level = 1; */
            public int level;

            /**
             * Delegates to clear so level starts at 0.
             */
            public Level () {
                clear();
            }

            /**
             * Resets level to 0, which is also omitted on write.
             */
            public Level clear () {
                level = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes level only when nonzero, so a Level holding 0 nests as just a tag and a zero
             * length.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.level != 0) {
                    output.writeInt32(1, this.level);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: level 46 costs 1 + 1 = 2, level 200 costs 1 + 2 = 3, and level -1
             * costs 1 + 10 = 11 because negative int32 values are sign-extended.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.level != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.level);
                }
                return size;
            }

            /**
             * Tag 8 assigns level with readInt32; the value is not range-checked.
             */
            @Override
            public Level mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            level = input.readInt32();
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
             * Parses a standalone Level from a complete buffer.
             */
            public static Level parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Level(), data);
            }

            public static Level parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Level().mergeFrom(input);
            }
        }

        /**
         * Pair of int32 fields, role (1, tag 8) and mode (2, tag 16). AudioApi reuses it for
         * fields 16, 17 and 18.
         */
        public final static class RoleMode extends MessageNano {

            private static volatile RoleMode[] _emptyArray;

            public static RoleMode[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RoleMode[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 role = 1; */
            public int role;

            /** optional int32 mode = 2; */
            public int mode;

            /**
             * Delegates to clear so role and mode start at 0.
             */
            public RoleMode () {
                clear();
            }

            /**
             * Resets role and mode to 0; role 0 matches AudioDeviceRole_None.
             */
            public RoleMode clear () {
                role = 0;
                mode = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * role 0 and mode 0 are skipped, so a cleared RoleMode writes no bytes of its own.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.role != 0) {
                    output.writeInt32(1, this.role);
                }
                if (this.mode != 0) {
                    output.writeInt32(2, this.mode);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: role 1 and mode 2 cost 2 bytes each, for a total of 4. Wrapped in
             * AudioApi field 16, this becomes 2 tag bytes + 1 length byte + 4 = 7.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.role != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.role);
                }
                if (this.mode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
                }
                return size;
            }

            /**
             * Assigns role from tag 8 and mode from tag 16; fields absent from the input keep
             * their existing values.
             */
            @Override
            public RoleMode mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            role = input.readInt32();
                            break;
                        }
                        case 16: {
                            mode = input.readInt32();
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
             * Parses a standalone RoleMode from a complete buffer.
             */
            public static RoleMode parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RoleMode(), data);
            }

            public static RoleMode parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RoleMode().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional Empty queryDeviceList = 2; */
        public AudioApi.Empty queryDeviceList;

        /** optional SetDevice setCaptureDevice = 3; */
        public AudioApi.SetDevice setCaptureDevice;

        /** optional SetDevice setRenderDevice = 4; */
        public AudioApi.SetDevice setRenderDevice;

        /** optional PlaySound playSound = 5; */
        public AudioApi.PlaySound playSound;

        /** optional Handle stopPlaySound = 6; */
        public AudioApi.Handle stopPlaySound;

        /** optional Empty queryCodecList = 7; */
        public AudioApi.Empty queryCodecList;

        /** optional CodecValue setCodecEnabled = 8; */
        public AudioApi.CodecValue setCodecEnabled;

        /** optional CodecValue setCodecPriority = 9; */
        public AudioApi.CodecValue setCodecPriority;

        /** optional CodecValue setCodecPayloadType = 10; */
        public AudioApi.CodecValue setCodecPayloadType;

        /** optional Flag setMicMute = 11; */
        public AudioApi.Flag setMicMute;

        /** optional Flag setSpeakerMute = 12; */
        public AudioApi.Flag setSpeakerMute;

        /** optional Level setMicVolume = 13; */
        public AudioApi.Level setMicVolume;

        /** optional Level setSpeakerVolume = 14; */
        public AudioApi.Level setSpeakerVolume;

        /** optional Empty queryDeviceVolume = 15; */
        public AudioApi.Empty queryDeviceVolume;

        /** optional RoleMode setEchoCancellationMode = 16; */
        public AudioApi.RoleMode setEchoCancellationMode;

        /** optional RoleMode setNoiseSuppressionMode = 17; */
        public AudioApi.RoleMode setNoiseSuppressionMode;

        /** optional RoleMode setVadMode = 18; */
        public AudioApi.RoleMode setVadMode;

        /** optional GainSettings setGainSettings = 19; */
        public GainSettings setGainSettings;

        /** optional Level setAudioDscp = 20; */
        public AudioApi.Level setAudioDscp;

        /** optional Flag setG729AnnexBMode = 21; */
        public AudioApi.Flag setG729AnnexBMode;

        /**
         * Runs clear so phoneHandle is 0 and all twenty request fields start null.
         */
        public AudioApi () {
            clear();
        }

        /**
         * Nulls every request field and zeroes phoneHandle. A reused AudioApi would otherwise
         * still carry requests from the previous parse alongside the new ones.
         */
        public AudioApi clear () {
            phoneHandle = 0;
            queryDeviceList = null;
            setCaptureDevice = null;
            setRenderDevice = null;
            playSound = null;
            stopPlaySound = null;
            queryCodecList = null;
            setCodecEnabled = null;
            setCodecPriority = null;
            setCodecPayloadType = null;
            setMicMute = null;
            setSpeakerMute = null;
            setMicVolume = null;
            setSpeakerVolume = null;
            queryDeviceVolume = null;
            setEchoCancellationMode = null;
            setNoiseSuppressionMode = null;
            setVadMode = null;
            setGainSettings = null;
            setAudioDscp = null;
            setG729AnnexBMode = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes phoneHandle and then every non-null request in field-number order. Nothing here
         * allows only one request at a time, so all set requests go out in one message.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            // The Empty payloads at fields 2, 7 and 15 are written whenever non-null; each
            // contributes 2 bytes and no content.
            if (this.queryDeviceList != null) {
                output.writeMessage(2, this.queryDeviceList);
            }
            if (this.setCaptureDevice != null) {
                output.writeMessage(3, this.setCaptureDevice);
            }
            if (this.setRenderDevice != null) {
                output.writeMessage(4, this.setRenderDevice);
            }
            if (this.playSound != null) {
                output.writeMessage(5, this.playSound);
            }
            if (this.stopPlaySound != null) {
                output.writeMessage(6, this.stopPlaySound);
            }
            if (this.queryCodecList != null) {
                output.writeMessage(7, this.queryCodecList);
            }
            // setCodecEnabled, setCodecPriority and setCodecPayloadType all hold CodecValue and
            // differ only by field number: 8, 9 and 10.
            if (this.setCodecEnabled != null) {
                output.writeMessage(8, this.setCodecEnabled);
            }
            if (this.setCodecPriority != null) {
                output.writeMessage(9, this.setCodecPriority);
            }
            if (this.setCodecPayloadType != null) {
                output.writeMessage(10, this.setCodecPayloadType);
            }
            // setMicMute and setSpeakerMute are both Flag payloads; a non-null Flag with enabled
            // false is still written as its tag and a zero length.
            if (this.setMicMute != null) {
                output.writeMessage(11, this.setMicMute);
            }
            if (this.setSpeakerMute != null) {
                output.writeMessage(12, this.setSpeakerMute);
            }
            if (this.setMicVolume != null) {
                output.writeMessage(13, this.setMicVolume);
            }
            if (this.setSpeakerVolume != null) {
                output.writeMessage(14, this.setSpeakerVolume);
            }
            if (this.queryDeviceVolume != null) {
                output.writeMessage(15, this.queryDeviceVolume);
            }
            // From field 16 on, the tag (field number times eight plus 2, e.g. 130 for field 16)
            // is 128 or more, so its varint takes two bytes instead of one.
            if (this.setEchoCancellationMode != null) {
                output.writeMessage(16, this.setEchoCancellationMode);
            }
            if (this.setNoiseSuppressionMode != null) {
                output.writeMessage(17, this.setNoiseSuppressionMode);
            }
            if (this.setVadMode != null) {
                output.writeMessage(18, this.setVadMode);
            }
            // setGainSettings holds the top-level GainSettings type, so writing it recurses into
            // GainSettings.writeTo and then into each of its non-null configs.
            if (this.setGainSettings != null) {
                output.writeMessage(19, this.setGainSettings);
            }
            if (this.setAudioDscp != null) {
                output.writeMessage(20, this.setAudioDscp);
            }
            if (this.setG729AnnexBMode != null) {
                output.writeMessage(21, this.setG729AnnexBMode);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: phoneHandle 1 costs 2, and a queryDeviceList Empty costs 2 (tag and zero
         * length). A setEchoCancellationMode with role 1 and mode 2 costs 2 + 1 + 4 = 7, for a
         * total of 11.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.queryDeviceList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.queryDeviceList);
            }
            if (this.setCaptureDevice != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.setCaptureDevice);
            }
            if (this.setRenderDevice != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.setRenderDevice);
            }
            if (this.playSound != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.playSound);
            }
            if (this.stopPlaySound != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.stopPlaySound);
            }
            if (this.queryCodecList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.queryCodecList);
            }
            if (this.setCodecEnabled != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.setCodecEnabled);
            }
            if (this.setCodecPriority != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.setCodecPriority);
            }
            if (this.setCodecPayloadType != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.setCodecPayloadType);
            }
            if (this.setMicMute != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.setMicMute);
            }
            if (this.setSpeakerMute != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.setSpeakerMute);
            }
            if (this.setMicVolume != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.setMicVolume);
            }
            if (this.setSpeakerVolume != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.setSpeakerVolume);
            }
            if (this.queryDeviceVolume != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.queryDeviceVolume);
            }
            if (this.setEchoCancellationMode != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, this.setEchoCancellationMode);
            }
            if (this.setNoiseSuppressionMode != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, this.setNoiseSuppressionMode);
            }
            if (this.setVadMode != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.setVadMode);
            }
            if (this.setGainSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.setGainSettings);
            }
            if (this.setAudioDscp != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.setAudioDscp);
            }
            if (this.setG729AnnexBMode != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(21, this.setG729AnnexBMode);
            }
            return size;
        }

        /**
         * Each nested case creates its payload only when its tag first appears, then merges into
         * it with readMessage, so a request field repeated in the input combines the fields of
         * both copies.
         */
        @Override
        public AudioApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    // Request tags are the field number times eight plus 2, from 18 for field 2 up
                    // to 170 for field 21. The runtime decodes multi-byte tags into one int, so
                    // the switch compares plain values.
                    case 18: {
                        if (queryDeviceList == null) {
                            queryDeviceList = new AudioApi.Empty();
                        }
                        input.readMessage(queryDeviceList);
                        break;
                    }
                    case 26: {
                        if (setCaptureDevice == null) {
                            setCaptureDevice = new AudioApi.SetDevice();
                        }
                        input.readMessage(setCaptureDevice);
                        break;
                    }
                    case 34: {
                        if (setRenderDevice == null) {
                            setRenderDevice = new AudioApi.SetDevice();
                        }
                        input.readMessage(setRenderDevice);
                        break;
                    }
                    case 42: {
                        if (playSound == null) {
                            playSound = new AudioApi.PlaySound();
                        }
                        input.readMessage(playSound);
                        break;
                    }
                    case 50: {
                        if (stopPlaySound == null) {
                            stopPlaySound = new AudioApi.Handle();
                        }
                        input.readMessage(stopPlaySound);
                        break;
                    }
                    case 58: {
                        if (queryCodecList == null) {
                            queryCodecList = new AudioApi.Empty();
                        }
                        input.readMessage(queryCodecList);
                        break;
                    }
                    case 66: {
                        if (setCodecEnabled == null) {
                            setCodecEnabled = new AudioApi.CodecValue();
                        }
                        input.readMessage(setCodecEnabled);
                        break;
                    }
                    case 74: {
                        if (setCodecPriority == null) {
                            setCodecPriority = new AudioApi.CodecValue();
                        }
                        input.readMessage(setCodecPriority);
                        break;
                    }
                    case 82: {
                        if (setCodecPayloadType == null) {
                            setCodecPayloadType = new AudioApi.CodecValue();
                        }
                        input.readMessage(setCodecPayloadType);
                        break;
                    }
                    case 90: {
                        if (setMicMute == null) {
                            setMicMute = new AudioApi.Flag();
                        }
                        input.readMessage(setMicMute);
                        break;
                    }
                    case 98: {
                        if (setSpeakerMute == null) {
                            setSpeakerMute = new AudioApi.Flag();
                        }
                        input.readMessage(setSpeakerMute);
                        break;
                    }
                    case 106: {
                        if (setMicVolume == null) {
                            setMicVolume = new AudioApi.Level();
                        }
                        input.readMessage(setMicVolume);
                        break;
                    }
                    case 114: {
                        if (setSpeakerVolume == null) {
                            setSpeakerVolume = new AudioApi.Level();
                        }
                        input.readMessage(setSpeakerVolume);
                        break;
                    }
                    case 122: {
                        if (queryDeviceVolume == null) {
                            queryDeviceVolume = new AudioApi.Empty();
                        }
                        input.readMessage(queryDeviceVolume);
                        break;
                    }
                    // Case 130 is field 16 and the first two-byte tag. It and cases 138 and 146
                    // all build a RoleMode but fill different fields.
                    case 130: {
                        if (setEchoCancellationMode == null) {
                            setEchoCancellationMode = new AudioApi.RoleMode();
                        }
                        input.readMessage(setEchoCancellationMode);
                        break;
                    }
                    case 138: {
                        if (setNoiseSuppressionMode == null) {
                            setNoiseSuppressionMode = new AudioApi.RoleMode();
                        }
                        input.readMessage(setNoiseSuppressionMode);
                        break;
                    }
                    case 146: {
                        if (setVadMode == null) {
                            setVadMode = new AudioApi.RoleMode();
                        }
                        input.readMessage(setVadMode);
                        break;
                    }
                    // Reading setGainSettings runs GainSettings.mergeFrom, which in turn merges
                    // any nested GainConfig and SpeakerGainConfig records.
                    case 154: {
                        if (setGainSettings == null) {
                            setGainSettings = new GainSettings();
                        }
                        input.readMessage(setGainSettings);
                        break;
                    }
                    case 162: {
                        if (setAudioDscp == null) {
                            setAudioDscp = new AudioApi.Level();
                        }
                        input.readMessage(setAudioDscp);
                        break;
                    }
                    case 170: {
                        if (setG729AnnexBMode == null) {
                            setG729AnnexBMode = new AudioApi.Flag();
                        }
                        input.readMessage(setG729AnnexBMode);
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
         * Parses a full request envelope; every request field absent from the bytes stays null.
         */
        public static AudioApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AudioApi(), data);
        }

        /**
         * Stream overload; it returns whatever mergeFrom built when the input ends or an end-group
         * tag stops it.
         */
        public static AudioApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AudioApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope with phoneHandle at field 1 and six optional event messages at fields 2 to 7,
     * read with tags 18, 26, 34, 42, 50 and 58.
     */
    public final static class AudioEvents extends MessageNano {

        private static volatile AudioEvents[] _emptyArray;

        /**
         * Shared zero-length AudioEvents array, created on first call under the runtime's
         * lazy-init lock.
         */
        public static AudioEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Carries a repeated AudioDeviceInfo at field 1; each element is written as its own
         * length-delimited record with tag 10.
         */
        public final static class AudioDeviceListUpdatedEvent extends MessageNano {

            private static volatile AudioDeviceListUpdatedEvent[] _emptyArray;

            public static AudioDeviceListUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AudioDeviceListUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated AudioDeviceInfo deviceInfo = 1; */
            public AudioDeviceInfo[] deviceInfo;

            public AudioDeviceListUpdatedEvent () {
                clear();
            }

            /**
             * Defaults deviceInfo to AudioDeviceInfo's shared empty array rather than null, so a
             * cleared event reports length 0. writeTo and computeSerializedSize still accept null.
             */
            public AudioDeviceListUpdatedEvent clear () {
                deviceInfo = AudioDeviceInfo.emptyArray();
                cachedSize = -1;
                return this;
            }

            /**
             * Writes one field-1 record per element and skips null entries, so an array {a, null,
             * b} is sent as two records and parses back with length 2.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.deviceInfo != null && this.deviceInfo.length > 0) {
                    for (int i = 0; i < this.deviceInfo.length; i++) {
                        if (this.deviceInfo[i] != null) {
                            output.writeMessage(1, this.deviceInfo[i]);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * Sums computeMessageSize for each non-null element. Worked example: two devices
             * measuring 9 and 4 bytes give (1 + 1 + 9) + (1 + 1 + 4) = 17.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.deviceInfo != null && this.deviceInfo.length > 0) {
                    for (int i = 0; i < this.deviceInfo.length; i++) {
                        if (this.deviceInfo[i] != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(1, this.deviceInfo[i]);
                        }
                    }
                }
                return size;
            }

            /**
             * Builds the array in runs: each run of adjacent tag-10 records is counted, the array
             * is grown once for it, and the elements are parsed in one pass.
             */
            @Override
            public AudioDeviceListUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            // getRepeatedFieldArrayLength counts the consecutive tag-10 records
                            // starting at the current one, then rewinds the input to this record
                            // so the following reads see it again.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            // Starts after any existing elements, so a later run or a second merge
                            // appends devices instead of replacing them. Worked example: 2
                            // existing elements and a run of 3 give a newArray of length 5.
                            int i = deviceInfo == null ? 0 : deviceInfo.length;
                            AudioDeviceInfo[] newArray = new AudioDeviceInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(deviceInfo, 0, newArray, 0, i);
                            }
                            // Each element except the last is followed by another tag-10 record,
                            // so readTag consumes that tag before the next readMessage. In the
                            // example, slots 2 and 3 are filled here.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new AudioDeviceInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // The last element of the run is read without consuming a tag, so the
                            // outer loop's readTag sees whatever follows. In the example this
                            // fills slot 4.
                            newArray[i] = new AudioDeviceInfo();
                            input.readMessage(newArray[i]);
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

            /**
             * Parses a standalone device-list event; an empty buffer yields an event with a
             * zero-length deviceInfo array.
             */
            public static AudioDeviceListUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AudioDeviceListUpdatedEvent(), data);
            }

            public static AudioDeviceListUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AudioDeviceListUpdatedEvent().mergeFrom(input);
            }
        }

        /**
         * Single int32 playSoundHandle at field 1 (tag 8); a handle of 0 is not written.
         */
        public final static class PlaySoundCompleteEvent extends MessageNano {

            private static volatile PlaySoundCompleteEvent[] _emptyArray;

            public static PlaySoundCompleteEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PlaySoundCompleteEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 playSoundHandle = 1; */
            public int playSoundHandle;

            /**
             * Delegates to clear so playSoundHandle starts at 0.
             */
            public PlaySoundCompleteEvent () {
                clear();
            }

            public PlaySoundCompleteEvent clear () {
                playSoundHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes playSoundHandle only when nonzero, so a handle of 0 leaves the nested event
             * with zero bytes of content.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.playSoundHandle != 0) {
                    output.writeInt32(1, this.playSoundHandle);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: playSoundHandle 5 costs 1 + 1 = 2 bytes; 0 costs nothing.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.playSoundHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.playSoundHandle);
                }
                return size;
            }

            /**
             * Tag 8 assigns playSoundHandle; other tags are skipped and not stored.
             */
            @Override
            public PlaySoundCompleteEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            playSoundHandle = input.readInt32();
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
             * Parses a standalone completion event from a complete buffer.
             */
            public static PlaySoundCompleteEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PlaySoundCompleteEvent(), data);
            }

            public static PlaySoundCompleteEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PlaySoundCompleteEvent().mergeFrom(input);
            }
        }

        /**
         * Same wire layout as PlaySoundCompleteEvent, one int32 at field 1, so the bytes alone
         * cannot tell the two apart. Only the enclosing AudioEvents field number, 4 here versus 3,
         * separates them.
         */
        public final static class PlaySoundFailureEvent extends MessageNano {

            private static volatile PlaySoundFailureEvent[] _emptyArray;

            public static PlaySoundFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PlaySoundFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 playSoundHandle = 1; */
            public int playSoundHandle;

            /**
             * Delegates to clear so playSoundHandle starts at 0.
             */
            public PlaySoundFailureEvent () {
                clear();
            }

            public PlaySoundFailureEvent clear () {
                playSoundHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the handle only when nonzero, in the same format as
             * PlaySoundCompleteEvent.writeTo.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.playSoundHandle != 0) {
                    output.writeInt32(1, this.playSoundHandle);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo: 0 for handle 0, otherwise 1 tag byte plus the varint length of the
             * handle, e.g. 3 for a handle of 300.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.playSoundHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.playSoundHandle);
                }
                return size;
            }

            /**
             * Tag 8 assigns playSoundHandle; a second occurrence overwrites the first.
             */
            @Override
            public PlaySoundFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            playSoundHandle = input.readInt32();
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
             * Parses a standalone failure event from a complete buffer.
             */
            public static PlaySoundFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PlaySoundFailureEvent(), data);
            }

            public static PlaySoundFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PlaySoundFailureEvent().mergeFrom(input);
            }
        }

        /**
         * Carries a repeated AudioCodecInfo at field 1, parsed in runs in the same way as
         * AudioDeviceListUpdatedEvent.
         */
        public final static class AudioCodecListUpdatedEvent extends MessageNano {

            private static volatile AudioCodecListUpdatedEvent[] _emptyArray;

            public static AudioCodecListUpdatedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AudioCodecListUpdatedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** repeated AudioCodecInfo codecInfo = 1; */
            public AudioCodecInfo[] codecInfo;

            /**
             * Delegates to clear, so codecInfo starts as a shared zero-length array rather than
             * null.
             */
            public AudioCodecListUpdatedEvent () {
                clear();
            }

            /**
             * Uses the shared empty array so a cleared event reports zero codecs without
             * allocating.
             */
            public AudioCodecListUpdatedEvent clear () {
                codecInfo = AudioCodecInfo.emptyArray();
                cachedSize = -1;
                return this;
            }

            /**
             * Writes one tag-10 record per non-null codec, in array order; null slots are dropped
             * from the output.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.codecInfo != null && this.codecInfo.length > 0) {
                    for (int i = 0; i < this.codecInfo.length; i++) {
                        if (this.codecInfo[i] != null) {
                            output.writeMessage(1, this.codecInfo[i]);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * Worked example: one codec measuring 14 bytes adds 1 + 1 + 14 = 16; an empty or null
             * array adds nothing.
             */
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

            /**
             * Tag-10 runs are counted, appended after any existing codecs and parsed; other tags
             * are skipped.
             */
            @Override
            public AudioCodecListUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            // Counts consecutive tag-10 records from here and rewinds, so the
                            // array is grown once per run instead of once per codec.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = codecInfo == null ? 0 : codecInfo.length;
                            AudioCodecInfo[] newArray = new AudioCodecInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(codecInfo, 0, newArray, 0, i);
                            }
                            // Reads each non-final codec and then its following tag 10. The final
                            // codec is read after the loop, so the next, different tag is left for
                            // the outer loop.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new AudioCodecInfo();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new AudioCodecInfo();
                            input.readMessage(newArray[i]);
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

            /**
             * Parses a standalone codec-list event from a complete buffer.
             */
            public static AudioCodecListUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AudioCodecListUpdatedEvent(), data);
            }

            public static AudioCodecListUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AudioCodecListUpdatedEvent().mergeFrom(input);
            }
        }

        /**
         * Two int32 levels: inputDeviceLevel (1, tag 8) and outputDeviceLevel (2, tag 16). A level
         * of 0 is not written, so it reads back the same as no level.
         */
        public final static class AudioDeviceLevelChangeEvent extends MessageNano {

            private static volatile AudioDeviceLevelChangeEvent[] _emptyArray;

            public static AudioDeviceLevelChangeEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AudioDeviceLevelChangeEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 inputDeviceLevel = 1; */
            public int inputDeviceLevel;

            /** optional int32 outputDeviceLevel = 2; */
            public int outputDeviceLevel;

            /**
             * Delegates to clear so both levels start at 0.
             */
            public AudioDeviceLevelChangeEvent () {
                clear();
            }

            public AudioDeviceLevelChangeEvent clear () {
                inputDeviceLevel = 0;
                outputDeviceLevel = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the input level before the output level; each is omitted when 0.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.inputDeviceLevel != 0) {
                    output.writeInt32(1, this.inputDeviceLevel);
                }
                if (this.outputDeviceLevel != 0) {
                    output.writeInt32(2, this.outputDeviceLevel);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: inputDeviceLevel 40 costs 2 and outputDeviceLevel 130 costs 3 (130
             * needs two varint bytes), for a total of 5.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.inputDeviceLevel != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.inputDeviceLevel);
                }
                if (this.outputDeviceLevel != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.outputDeviceLevel);
                }
                return size;
            }

            /**
             * Assigns each level as its tag is read; an event carrying only one level leaves the
             * other at its current value.
             */
            @Override
            public AudioDeviceLevelChangeEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            inputDeviceLevel = input.readInt32();
                            break;
                        }
                        case 16: {
                            outputDeviceLevel = input.readInt32();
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
             * Parses a standalone level-change event from a complete buffer.
             */
            public static AudioDeviceLevelChangeEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AudioDeviceLevelChangeEvent(), data);
            }

            public static AudioDeviceLevelChangeEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AudioDeviceLevelChangeEvent().mergeFrom(input);
            }
        }

        /**
         * Volume state: micMuted (1) and speakerMuted (2) as bools with tags 8 and 16, then
         * micVolumeLevel (3) and speakerVolumeLevel (4) as int32 with tags 24 and 32.
         */
        public final static class AudioDeviceVolumeEvent extends MessageNano {

            private static volatile AudioDeviceVolumeEvent[] _emptyArray;

            public static AudioDeviceVolumeEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AudioDeviceVolumeEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional bool micMuted = 1; */
            public boolean micMuted;

            /** optional bool speakerMuted = 2; */
            public boolean speakerMuted;

            /** optional int32 micVolumeLevel = 3; */
            public int micVolumeLevel;

            /** optional int32 speakerVolumeLevel = 4; */
            public int speakerVolumeLevel;

            /**
             * Delegates to clear so both flags start false and both levels at 0.
             */
            public AudioDeviceVolumeEvent () {
                clear();
            }

            /**
             * Clears both mute flags and both levels. Fields omitted in a later merge keep these
             * defaults only if clear ran first.
             */
            public AudioDeviceVolumeEvent clear () {
                micMuted = false;
                speakerMuted = false;
                micVolumeLevel = 0;
                speakerVolumeLevel = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Only true flags and nonzero levels are written, so an unmuted device at level 0
             * produces no bytes and reads back as all defaults.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.micMuted) {
                    output.writeBool(1, this.micMuted);
                }
                if (this.speakerMuted) {
                    output.writeBool(2, this.speakerMuted);
                }
                if (this.micVolumeLevel != 0) {
                    output.writeInt32(3, this.micVolumeLevel);
                }
                if (this.speakerVolumeLevel != 0) {
                    output.writeInt32(4, this.speakerVolumeLevel);
                }
                super.writeTo(output);
            }

            /**
             * Worked example: micMuted true costs 2, speakerMuted false costs nothing,
             * micVolumeLevel 80 costs 2 and speakerVolumeLevel 255 costs 3, for a total of 7.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.micMuted) {
                    size += CodedOutputByteBufferNano.computeBoolSize(1, this.micMuted);
                }
                if (this.speakerMuted) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.speakerMuted);
                }
                if (this.micVolumeLevel != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.micVolumeLevel);
                }
                if (this.speakerVolumeLevel != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.speakerVolumeLevel);
                }
                return size;
            }

            /**
             * readBool for tags 8 and 16 treats any nonzero varint as muted; tags 24 and 32 take
             * signed 32-bit levels with no range check.
             */
            @Override
            public AudioDeviceVolumeEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            micMuted = input.readBool();
                            break;
                        }
                        case 16: {
                            speakerMuted = input.readBool();
                            break;
                        }
                        case 24: {
                            micVolumeLevel = input.readInt32();
                            break;
                        }
                        case 32: {
                            speakerVolumeLevel = input.readInt32();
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
             * Parses a standalone volume event from a complete buffer.
             */
            public static AudioDeviceVolumeEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AudioDeviceVolumeEvent(), data);
            }

            public static AudioDeviceVolumeEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AudioDeviceVolumeEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional AudioDeviceListUpdatedEvent audioDeviceListUpdated = 2; */
        public AudioEvents.AudioDeviceListUpdatedEvent audioDeviceListUpdated;

        /** optional PlaySoundCompleteEvent playSoundComplete = 3; */
        public AudioEvents.PlaySoundCompleteEvent playSoundComplete;

        /** optional PlaySoundFailureEvent playSoundFailure = 4; */
        public AudioEvents.PlaySoundFailureEvent playSoundFailure;

        /** optional AudioCodecListUpdatedEvent audioCodecListUpdated = 5; */
        public AudioEvents.AudioCodecListUpdatedEvent audioCodecListUpdated;

        /** optional AudioDeviceLevelChangeEvent audioDeviceLevelChange = 6; */
        public AudioEvents.AudioDeviceLevelChangeEvent audioDeviceLevelChange;

        /** optional AudioDeviceVolumeEvent audioDeviceVolume = 7; */
        public AudioEvents.AudioDeviceVolumeEvent audioDeviceVolume;

        /**
         * Runs clear so phoneHandle is 0 and all six event fields start null.
         */
        public AudioEvents () {
            clear();
        }

        /**
         * Nulls all six events; without this, a reused envelope would still expose events from an
         * earlier parse.
         */
        public AudioEvents clear () {
            phoneHandle = 0;
            audioDeviceListUpdated = null;
            playSoundComplete = null;
            playSoundFailure = null;
            audioCodecListUpdated = null;
            audioDeviceLevelChange = null;
            audioDeviceVolume = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes phoneHandle and each non-null event in field order. Several events can be present
         * in one message, and all of them are written.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.audioDeviceListUpdated != null) {
                output.writeMessage(2, this.audioDeviceListUpdated);
            }
            if (this.playSoundComplete != null) {
                output.writeMessage(3, this.playSoundComplete);
            }
            if (this.playSoundFailure != null) {
                output.writeMessage(4, this.playSoundFailure);
            }
            if (this.audioCodecListUpdated != null) {
                output.writeMessage(5, this.audioCodecListUpdated);
            }
            if (this.audioDeviceLevelChange != null) {
                output.writeMessage(6, this.audioDeviceLevelChange);
            }
            if (this.audioDeviceVolume != null) {
                output.writeMessage(7, this.audioDeviceVolume);
            }
            super.writeTo(output);
        }

        /**
         * Worked example: phoneHandle 2 costs 2, and a playSoundComplete with handle 5 (2 bytes
         * inside) costs 1 + 1 + 2 = 4, for a total of 6.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.audioDeviceListUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.audioDeviceListUpdated);
            }
            if (this.playSoundComplete != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.playSoundComplete);
            }
            if (this.playSoundFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.playSoundFailure);
            }
            if (this.audioCodecListUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.audioCodecListUpdated);
            }
            if (this.audioDeviceLevelChange != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.audioDeviceLevelChange);
            }
            if (this.audioDeviceVolume != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.audioDeviceVolume);
            }
            return size;
        }

        /**
         * Each event case builds its object on first sight and merges later occurrences into it.
         * For audioDeviceListUpdated that merge appends to the deviceInfo array rather than
         * replacing it.
         */
        @Override
        public AudioEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        if (audioDeviceListUpdated == null) {
                            audioDeviceListUpdated = new AudioEvents.AudioDeviceListUpdatedEvent();
                        }
                        input.readMessage(audioDeviceListUpdated);
                        break;
                    }
                    case 26: {
                        if (playSoundComplete == null) {
                            playSoundComplete = new AudioEvents.PlaySoundCompleteEvent();
                        }
                        input.readMessage(playSoundComplete);
                        break;
                    }
                    case 34: {
                        if (playSoundFailure == null) {
                            playSoundFailure = new AudioEvents.PlaySoundFailureEvent();
                        }
                        input.readMessage(playSoundFailure);
                        break;
                    }
                    case 42: {
                        if (audioCodecListUpdated == null) {
                            audioCodecListUpdated = new AudioEvents.AudioCodecListUpdatedEvent();
                        }
                        input.readMessage(audioCodecListUpdated);
                        break;
                    }
                    case 50: {
                        if (audioDeviceLevelChange == null) {
                            audioDeviceLevelChange = new AudioEvents.AudioDeviceLevelChangeEvent();
                        }
                        input.readMessage(audioDeviceLevelChange);
                        break;
                    }
                    case 58: {
                        if (audioDeviceVolume == null) {
                            audioDeviceVolume = new AudioEvents.AudioDeviceVolumeEvent();
                        }
                        input.readMessage(audioDeviceVolume);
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
         * Parses a complete event envelope; events absent from the bytes stay null, so a handler
         * can test each field for null.
         */
        public static AudioEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AudioEvents(), data);
        }

        /**
         * Stream overload; it stops at end of input or an end-group tag and returns the envelope
         * built so far.
         */
        public static AudioEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AudioEvents().mergeFrom(input);
        }
    }

}
