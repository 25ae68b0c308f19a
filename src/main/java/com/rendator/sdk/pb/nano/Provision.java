/*
 * Defines protobuf-nano message classes for provisioning: a flat settings message, a request
 * wrapper (ProvisionApi) and an event wrapper (ProvisionEvents). The two wrappers carry two int
 * handles plus optional nested messages. Every class follows the same cycle. clear() resets fields
 * to their defaults, computeSerializedSize() and writeTo() emit only non-default fields in
 * field-number order, and mergeFrom() reads tags until the end of input. On parse, nested messages
 * are created lazily and later occurrences are merged into the existing instance. The three
 * ProvisionStatus constants are plain ints, and no field in this file is typed to them.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** RCS provisioning messages: the client's configuration fetched from the operator's server. */
public interface Provision {

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants.
     * The int status field of RcsProvisionStatusChangedEvent can still hold any value, not just
     * these three.
     */
    int ProvisionStatus_Started = 1;
    int ProvisionStatus_Success = 2;
    int ProvisionStatus_Failure = 3;

    /**
     * Flat message of thirteen string fields, numbered 1 to 13. It is sent nested inside
     * ProvisionApi.create. No field is required, and an empty string means the field is absent.
     */
    public final static class RcsProvisionSettings extends MessageNano {

        private static volatile RcsProvisionSettings[] _emptyArray;

        /**
         * Lazily creates one shared zero-length array using double-checked locking. The volatile
         * field makes sure another thread sees the fully built array, and the shared library lock
         * keeps two threads from each creating one. Every caller gets the same instance.
         */
        public static RcsProvisionSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RcsProvisionSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string httpUrl = 1; */
        public String httpUrl;

        /** optional string httpsUrl = 2; */
        public String httpsUrl;

        /** optional string username = 3; */
        public String username;

        /** optional string password = 4; */
        public String password;

        /** optional string IMSI = 5; */
        public String IMSI;

        /** optional string rcsVersion = 6; */
        public String rcsVersion;

        /** optional string IMEI = 7; */
        public String IMEI;

        /** optional string friendlyDeviceName = 8; */
        public String friendlyDeviceName;

        /** optional string terminalModel = 9; */
        public String terminalModel;

        /** optional string terminalVendor = 10; */
        public String terminalVendor;

        /** optional string terminalSwVersion = 11; */
        public String terminalSwVersion;

        /** optional string clientVendor = 12; */
        public String clientVendor;

        /** optional string clientVersion = 13; */
        public String clientVersion;

        /**
         * Calling clear() here is what makes every string start as "" rather than null. writeTo
         * and computeSerializedSize call equals on each field, so a field a caller later sets to
         * null will throw a NullPointerException there.
         */
        public RcsProvisionSettings () {
            clear();
        }

        /**
         * Returns this so calls can be chained. The -1 in cachedSize marks the size as unknown, so
         * the base class's getSerializedSize recomputes it instead of reusing a value from before
         * the reset.
         */
        public RcsProvisionSettings clear () {
            httpUrl = "";
            httpsUrl = "";
            username = "";
            password = "";
            IMSI = "";
            rcsVersion = "";
            IMEI = "";
            friendlyDeviceName = "";
            terminalModel = "";
            terminalVendor = "";
            terminalSwVersion = "";
            clientVendor = "";
            clientVersion = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes only non-empty strings, in ascending field order. On the wire, a field set to ""
         * cannot be told apart from one never set, and both read back as "".
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.httpUrl.equals("")) {
                output.writeString(1, this.httpUrl);
            }
            if (!this.httpsUrl.equals("")) {
                output.writeString(2, this.httpsUrl);
            }
            if (!this.username.equals("")) {
                output.writeString(3, this.username);
            }
            if (!this.password.equals("")) {
                output.writeString(4, this.password);
            }
            if (!this.IMSI.equals("")) {
                output.writeString(5, this.IMSI);
            }
            if (!this.rcsVersion.equals("")) {
                output.writeString(6, this.rcsVersion);
            }
            if (!this.IMEI.equals("")) {
                output.writeString(7, this.IMEI);
            }
            if (!this.friendlyDeviceName.equals("")) {
                output.writeString(8, this.friendlyDeviceName);
            }
            if (!this.terminalModel.equals("")) {
                output.writeString(9, this.terminalModel);
            }
            if (!this.terminalVendor.equals("")) {
                output.writeString(10, this.terminalVendor);
            }
            if (!this.terminalSwVersion.equals("")) {
                output.writeString(11, this.terminalSwVersion);
            }
            if (!this.clientVendor.equals("")) {
                output.writeString(12, this.clientVendor);
            }
            if (!this.clientVersion.equals("")) {
                output.writeString(13, this.clientVersion);
            }
            // Appends whatever the base class contributes after the declared fields. Its size is
            // likewise the starting value in computeSerializedSize.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.httpUrl.equals("")) {
                // Each string costs tag bytes plus a varint length plus the UTF-8 bytes. For
                // example, httpUrl "abc" under field 1 is 1 tag byte + 1 length byte + 3 = 5
                // bytes.
                size += CodedOutputByteBufferNano.computeStringSize(1, this.httpUrl);
            }
            if (!this.httpsUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.httpsUrl);
            }
            if (!this.username.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.username);
            }
            if (!this.password.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.password);
            }
            if (!this.IMSI.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.IMSI);
            }
            if (!this.rcsVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.rcsVersion);
            }
            if (!this.IMEI.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.IMEI);
            }
            if (!this.friendlyDeviceName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.friendlyDeviceName);
            }
            if (!this.terminalModel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.terminalModel);
            }
            if (!this.terminalVendor.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.terminalVendor);
            }
            if (!this.terminalSwVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.terminalSwVersion);
            }
            if (!this.clientVendor.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.clientVendor);
            }
            if (!this.clientVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.clientVersion);
            }
            return size;
        }

        @Override
        public RcsProvisionSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, or at the limit set for a nested
                    // message, which is the normal exit.
                    case 0:
                        return this;
                    default: {
                        // Unknown field numbers are skipped, so newer senders with extra fields
                        // stay readable. A false return means an end-group tag was read, and
                        // parsing stops there.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Case labels are wire tags, computed as (field number << 3) | wire type. Here
                    // (1 << 3) | 2 = 10: field 1, length-delimited.
                    case 10: {
                        this.httpUrl = input.readString();
                        break;
                    }
                    case 18: {
                        this.httpsUrl = input.readString();
                        break;
                    }
                    case 26: {
                        this.username = input.readString();
                        break;
                    }
                    case 34: {
                        this.password = input.readString();
                        break;
                    }
                    case 42: {
                        this.IMSI = input.readString();
                        break;
                    }
                    case 50: {
                        this.rcsVersion = input.readString();
                        break;
                    }
                    case 58: {
                        this.IMEI = input.readString();
                        break;
                    }
                    case 66: {
                        this.friendlyDeviceName = input.readString();
                        break;
                    }
                    case 74: {
                        this.terminalModel = input.readString();
                        break;
                    }
                    case 82: {
                        this.terminalVendor = input.readString();
                        break;
                    }
                    case 90: {
                        this.terminalSwVersion = input.readString();
                        break;
                    }
                    case 98: {
                        this.clientVendor = input.readString();
                        break;
                    }
                    // (13 << 3) | 2 = 106, the tag for clientVersion. A string field sent under
                    // another wire type gets a different tag and falls to the default branch,
                    // where it is skipped.
                    case 106: {
                        this.clientVersion = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Builds a fresh instance and parses the whole array into it. Malformed or truncated bytes
         * raise InvalidProtocolBufferNanoException rather than returning a partial message.
         */
        public static RcsProvisionSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RcsProvisionSettings(), data);
        }

        /**
         * Reads until readTag returns 0, so the given stream must end, or have a limit set, where
         * this message ends. Otherwise, fields of any data that follows would be merged in too.
         */
        public static RcsProvisionSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new RcsProvisionSettings().mergeFrom(input);
        }
    }

    /**
     * Request envelope: two int handles plus two nested messages. Field 3 carries settings to
     * create with, and field 4 is an empty marker. The code does not stop both from being set at
     * once.
     */
    public final static class ProvisionApi extends MessageNano {

        private static volatile ProvisionApi[] _emptyArray;

        public static ProvisionApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProvisionApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A message with no fields. It means something only by being present in
         * ProvisionApi.requestForProvision, where null means absent and any instance means
         * present.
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
             * With no fields, resetting only the cached size leaves nothing else to clear.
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
             * Always 0 bytes of its own, plus the base class's part. Nested under field 4, it
             * therefore costs 2 bytes: tag 34 and a length of 0.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Every tag except 0 goes to parseUnknownField, so any content sent inside this
             * message is skipped and not kept.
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

            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 provisionHandle = 2; */
        public int provisionHandle;

        /** optional RcsProvisionSettings create = 3; */
        public com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings create;

        /** optional Empty requestForProvision = 4; */
        public com.rendator.sdk.pb.nano.Provision.ProvisionApi.Empty requestForProvision;

        /**
         * clear() leaves both nested messages null, so a new request carries neither until one is
         * assigned.
         */
        public ProvisionApi () {
            clear();
        }

        /**
         * Setting the nested fields to null drops them, rather than clearing them in place. An
         * instance held elsewhere keeps its own values.
         */
        public ProvisionApi clear () {
            phoneHandle = 0;
            provisionHandle = 0;
            create = null;
            requestForProvision = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A zero handle is not written, so a receiver cannot tell handle 0 from a missing
            // handle. Both parse back as 0.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.provisionHandle != 0) {
                output.writeInt32(2, this.provisionHandle);
            }
            // writeMessage writes tag 26, then create's serialized size as a length prefix, then
            // its fields. create's computeSerializedSize therefore has to be accurate.
            if (this.create != null) {
                output.writeMessage(3, this.create);
            }
            if (this.requestForProvision != null) {
                output.writeMessage(4, this.requestForProvision);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Mirrors writeTo field by field. Nested sizes include their own tag and length
            // prefix, as computed by computeMessageSize.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.provisionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.provisionHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.create);
            }
            if (this.requestForProvision != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.requestForProvision);
            }
            return size;
        }

        @Override
        public ProvisionApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // (1 << 3) | 0 = 8: field 1 as a varint. readInt32 keeps the value as a signed
                    // 32-bit int.
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.provisionHandle = input.readInt32();
                        break;
                    }
                    // (3 << 3) | 2 = 26. If create already exists, readMessage merges into it
                    // instead of replacing it. Two occurrences of field 3 therefore combine, with
                    // non-empty strings in the second overwriting those of the first.
                    case 26: {
                        if (this.create == null) {
                            this.create = new com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings();
                        }
                        input.readMessage(this.create);
                        break;
                    }
                    // (4 << 3) | 2 = 34. This creates the marker instance, so receiving field 4,
                    // even with zero length, makes requestForProvision non-null.
                    case 34: {
                        if (this.requestForProvision == null) {
                            this.requestForProvision = new com.rendator.sdk.pb.nano.Provision.ProvisionApi.Empty();
                        }
                        input.readMessage(this.requestForProvision);
                        break;
                    }
                }
            }
        }

        /**
         * Same contract as RcsProvisionSettings.parseFrom. Nested payloads are parsed into new
         * instances during the merge.
         */
        public static ProvisionApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ProvisionApi(), data);
        }

        /**
         * Parses up to the stream's end or its current limit, as mergeFrom stops only on tag 0 or
         * an end-group tag.
         */
        public static ProvisionApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ProvisionApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope, shaped like ProvisionApi: the same two int handles on fields 1 and 2, plus
     * two nested event messages on fields 3 and 4. Both events may be present or both absent.
     */
    public final static class ProvisionEvents extends MessageNano {

        private static volatile ProvisionEvents[] _emptyArray;

        public static ProvisionEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProvisionEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Reports a status code, an HTTP status code and a text reason. All three default to zero
         * or empty and are then left off the wire.
         */
        public final static class RcsProvisionStatusChangedEvent extends MessageNano {

            private static volatile RcsProvisionStatusChangedEvent[] _emptyArray;

            /**
             * Same lazy, shared zero-length array pattern as the other message classes.
             */
            public static RcsProvisionStatusChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RcsProvisionStatusChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 status = 1; */
            public int status;

            /** optional int32 httpStatusCode = 2; */
            public int httpStatusCode;

            /** optional string reason = 3; */
            public String reason;

            public RcsProvisionStatusChangedEvent () {
                clear();
            }

            /**
             * reason becomes "" so writeTo can call equals on it. The two ints reset to 0, which
             * also means they are not serialized.
             */
            public RcsProvisionStatusChangedEvent clear () {
                status = 0;
                httpStatusCode = 0;
                reason = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // For example, status 2 is written as tag byte 8 followed by varint 2, which is 2
                // bytes. A negative int32 is sign-extended to a 10-byte varint, so the field then
                // takes 11 bytes.
                if (this.status != 0) {
                    output.writeInt32(1, this.status);
                }
                // Values of 128 or more need a two-byte varint. For example, httpStatusCode 404
                // costs 1 tag byte + 2 value bytes = 3 bytes.
                if (this.httpStatusCode != 0) {
                    output.writeInt32(2, this.httpStatusCode);
                }
                if (!this.reason.equals("")) {
                    output.writeString(3, this.reason);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Each condition matches its counterpart in writeTo, so the length prefix written
                // by the enclosing ProvisionEvents stays correct.
                if (this.status != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
                }
                if (this.httpStatusCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.httpStatusCode);
                }
                if (!this.reason.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.reason);
                }
                return size;
            }

            @Override
            public RcsProvisionStatusChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // (1 << 3) | 0 = 8 for status and (2 << 3) | 0 = 16 for httpStatusCode.
                        // Both are varints read back as signed 32-bit values.
                        case 8: {
                            this.status = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.httpStatusCode = input.readInt32();
                            break;
                        }
                        // (3 << 3) | 2 = 26. readString decodes the length-delimited bytes as
                        // UTF-8.
                        case 26: {
                            this.reason = input.readString();
                            break;
                        }
                    }
                }
            }

            public static RcsProvisionStatusChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RcsProvisionStatusChangedEvent(), data);
            }

            public static RcsProvisionStatusChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RcsProvisionStatusChangedEvent().mergeFrom(input);
            }
        }

        /**
         * A prompt to show the user: title and message text, plus two flags for which buttons to
         * offer. Both flags default to false.
         */
        public final static class RcsProvisionUserMessageEvent extends MessageNano {

            private static volatile RcsProvisionUserMessageEvent[] _emptyArray;

            public static RcsProvisionUserMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new RcsProvisionUserMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string title = 1; */
            public String title;

            /** optional string message = 2; */
            public String message;

            /** optional bool showAcceptButton = 3; */
            public boolean showAcceptButton;

            /** optional bool showRejectButton = 4; */
            public boolean showRejectButton;

            public RcsProvisionUserMessageEvent () {
                clear();
            }

            /**
             * Both flags reset to false, which is also the value written when a flag is absent.
             */
            public RcsProvisionUserMessageEvent clear () {
                title = "";
                message = "";
                showAcceptButton = false;
                showRejectButton = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.title.equals("")) {
                    output.writeString(1, this.title);
                }
                if (!this.message.equals("")) {
                    output.writeString(2, this.message);
                }
                // Only true flags are written, each costing 2 bytes (tag plus a one-byte varint
                // 1). A false flag and a missing flag both read back as false.
                if (this.showAcceptButton) {
                    output.writeBool(3, this.showAcceptButton);
                }
                if (this.showRejectButton) {
                    output.writeBool(4, this.showRejectButton);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.title.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
                }
                if (!this.message.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
                }
                if (this.showAcceptButton) {
                    // computeBoolSize gives the tag size plus 1, so 2 bytes for fields 3 and 4,
                    // matching what writeBool emits.
                    size += CodedOutputByteBufferNano.computeBoolSize(3, this.showAcceptButton);
                }
                if (this.showRejectButton) {
                    size += CodedOutputByteBufferNano.computeBoolSize(4, this.showRejectButton);
                }
                return size;
            }

            @Override
            public RcsProvisionUserMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        case 10: {
                            this.title = input.readString();
                            break;
                        }
                        case 18: {
                            this.message = input.readString();
                            break;
                        }
                        // (3 << 3) | 0 = 24 and (4 << 3) | 0 = 32. readBool treats any non-zero
                        // varint as true.
                        case 24: {
                            this.showAcceptButton = input.readBool();
                            break;
                        }
                        case 32: {
                            this.showRejectButton = input.readBool();
                            break;
                        }
                    }
                }
            }

            public static RcsProvisionUserMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RcsProvisionUserMessageEvent(), data);
            }

            public static RcsProvisionUserMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new RcsProvisionUserMessageEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 provisionHandle = 2; */
        public int provisionHandle;

        /** optional RcsProvisionStatusChangedEvent statusChanged = 3; */
        public com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent statusChanged;

        /** optional RcsProvisionUserMessageEvent userMessage = 4; */
        public com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent userMessage;

        /**
         * clear() leaves both event fields null, so a new envelope carries no event until one is
         * assigned.
         */
        public ProvisionEvents () {
            clear();
        }

        /**
         * Nulling the nested events drops them from serialization. The next parse then allocates
         * fresh instances instead of merging into old ones.
         */
        public ProvisionEvents clear () {
            phoneHandle = 0;
            provisionHandle = 0;
            statusChanged = null;
            userMessage = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes in field order: handles first, then statusChanged, then userMessage. Each nested
         * event is length-prefixed using its own computed size.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.provisionHandle != 0) {
                output.writeInt32(2, this.provisionHandle);
            }
            if (this.statusChanged != null) {
                output.writeMessage(3, this.statusChanged);
            }
            if (this.userMessage != null) {
                output.writeMessage(4, this.userMessage);
            }
            super.writeTo(output);
        }

        /**
         * Must agree with writeTo. computeMessageSize adds the tag and the varint length to the
         * nested message's own size.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.provisionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.provisionHandle);
            }
            if (this.statusChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.statusChanged);
            }
            if (this.userMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.userMessage);
            }
            return size;
        }

        /**
         * Same tag loop as the other messages. Events that repeat in the input merge into the
         * instance already allocated, field by field.
         */
        @Override
        public ProvisionEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.provisionHandle = input.readInt32();
                        break;
                    }
                    // (3 << 3) | 2 = 26. For a second statusChanged occurrence, non-zero ints and
                    // a non-empty reason overwrite the earlier values, and everything else is
                    // kept.
                    case 26: {
                        if (this.statusChanged == null) {
                            this.statusChanged = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent();
                        }
                        input.readMessage(this.statusChanged);
                        break;
                    }
                    // (4 << 3) | 2 = 34. A later userMessage can set a flag to true, or back to
                    // false if it sends the flag explicitly as 0.
                    case 34: {
                        if (this.userMessage == null) {
                            this.userMessage = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent();
                        }
                        input.readMessage(this.userMessage);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete ProvisionEvents from a byte array. Truncated or malformed data raises
         * InvalidProtocolBufferNanoException.
         */
        public static ProvisionEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ProvisionEvents(), data);
        }

        /**
         * Reads until tag 0 or an end-group tag, so the stream must be bounded to this one
         * message.
         */
        public static ProvisionEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new ProvisionEvents().mergeFrom(input);
        }
    }

}
