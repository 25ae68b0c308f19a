/*
 * Defines protobuf-nano messages grouped under Phone. PhoneApi is a request envelope whose six
 * optional sub-message fields hold Create, Process, Destroy, GetVersion, SetLoggingEnabled and
 * GetInstanceId. PhoneEvents is an event envelope with an int32 phoneHandle and optional error,
 * log and licensing-error messages, and NameAddress holds an address and a display name. Each
 * class keeps public fields, sets defaults in clear(), measures itself in computeSerializedSize,
 * writes in writeTo and reads in mergeFrom, and those three methods must treat the same fields the
 * same way. Scalars and strings equal to their defaults are left off the wire, while a nested
 * message is written whenever its reference is non-null, even if its own body is empty.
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
 * Holds only nested message classes; it declares no methods or constants.
 */
public interface Phone {

    /**
     * Two length-delimited strings: address at field 1 (tag 10) and displayName at field 2 (tag
     * 18).
     */
    public final static class NameAddress extends MessageNano {

        private static volatile NameAddress[] _emptyArray;

        /**
         * Returns one shared zero-length array after the first call, using double-checked locking
         * on the volatile field. A zero-length array has no slots to change, so one instance
         * serves every caller without further allocation.
         */
        public static NameAddress[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NameAddress[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string address = 1; */
        public String address;

        /** optional string displayName = 2; */
        public String displayName;

        public NameAddress () {
            clear();
        }

        /**
         * Empty strings, not null, are the defaults. writeTo and computeSerializedSize call equals
         * on both fields, so neither may be set to null before encoding.
         */
        public NameAddress clear () {
            address = "";
            displayName = "";
            cachedSize = -1;
            return this;
        }

        /**
         * An empty displayName is omitted, so a receiver reads the same empty string it would get
         * had the field never been set.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.address.equals("")) {
                output.writeString(1, this.address);
            }
            if (!this.displayName.equals("")) {
                output.writeString(2, this.displayName);
            }
            super.writeTo(output);
        }

        /**
         * A string costs its tag, its length varint and its UTF-8 bytes. Example: address "a@b"
         * gives 1 + 1 + 3 = 5. displayName "é" gives 1 + 1 + 2 = 4, because that character takes
         * two bytes in UTF-8. The total is 9 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.address.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
            }
            if (!this.displayName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.displayName);
            }
            return size;
        }

        /**
         * Tags 10 and 18 read the two strings. If a declared string length runs past the end of
         * the input, readString throws rather than returning a partial value.
         */
        @Override
        public NameAddress mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        address = input.readString();
                        break;
                    }
                    case 18: {
                        displayName = input.readString();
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
         * Parses a full byte array into a fresh instance; an empty array yields two empty strings.
         */
        public static NameAddress parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NameAddress(), data);
        }

        public static NameAddress parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new NameAddress().mergeFrom(input);
        }
    }

    /**
     * Request envelope with six optional sub-messages at fields 1 to 6, all length-delimited.
     * Process, Destroy, SetLoggingEnabled and GetInstanceId each carry an int32 phoneHandle at
     * their own field 1, while Create and GetVersion carry none.
     */
    public final static class PhoneApi extends MessageNano {

        private static volatile PhoneApi[] _emptyArray;

        public static PhoneApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PhoneApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Three strings (license, licenseDocumentLocation and licenseAor) at tags 10, 18 and 26.
         * An instance of this class is placed in PhoneApi field 1.
         */
        public final static class Create extends MessageNano {

            private static volatile Create[] _emptyArray;

            public static Create[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Create[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string license = 1; */
            public String license;

            /** optional string licenseDocumentLocation = 2; */
            public String licenseDocumentLocation;

            /** optional string licenseAor = 3; */
            public String licenseAor;

            public Create () {
                clear();
            }

            /**
             * All three strings reset to empty, which is the value writeTo treats as absent.
             */
            public Create clear () {
                license = "";
                licenseDocumentLocation = "";
                licenseAor = "";
                cachedSize = -1;
                return this;
            }

            /**
             * A string is written only when non-empty. A Create with all three strings empty has
             * an empty body, yet inside PhoneApi it still appears as tag 10 followed by length 0,
             * so its presence survives encoding.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.license.equals("")) {
                    output.writeString(1, this.license);
                }
                if (!this.licenseDocumentLocation.equals("")) {
                    output.writeString(2, this.licenseDocumentLocation);
                }
                if (!this.licenseAor.equals("")) {
                    output.writeString(3, this.licenseAor);
                }
                super.writeTo(output);
            }

            /**
             * Example: a 200-character ASCII license costs 1 tag byte, 2 length bytes (200 needs
             * more than seven bits) and 200 payload bytes, 203 in total.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.license.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.license);
                }
                if (!this.licenseDocumentLocation.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.licenseDocumentLocation);
                }
                if (!this.licenseAor.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.licenseAor);
                }
                return size;
            }

            /**
             * A repeated field replaces the earlier string outright; strings are not concatenated
             * across occurrences.
             */
            @Override
            public Create mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            license = input.readString();
                            break;
                        }
                        case 18: {
                            licenseDocumentLocation = input.readString();
                            break;
                        }
                        case 26: {
                            licenseAor = input.readString();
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

            public static Create parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Create(), data);
            }

            public static Create parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Create().mergeFrom(input);
            }
        }

        /**
         * Carries only phoneHandle at tag 8. Within PhoneApi the simple name Process means this
         * class and shadows java.lang.Process, so code inside PhoneApi that needs the platform
         * class must write java.lang.Process.
         */
        public final static class Process extends MessageNano {

            private static volatile Process[] _emptyArray;

            public static Process[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Process[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 phoneHandle = 1; */
            public int phoneHandle;

            public Process () {
                clear();
            }

            /**
             * Resets the handle to 0, which writeTo then omits.
             */
            public Process clear () {
                phoneHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A handle of 5 encodes as the two bytes 0x08 0x05. A handle of 0 produces nothing, so
             * a Process for handle 0 has an empty body.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.phoneHandle != 0) {
                    output.writeInt32(1, this.phoneHandle);
                }
                super.writeTo(output);
            }

            /**
             * Varints carry seven bits per byte, so with its tag, handle 127 costs 2 bytes and
             * handle 128 costs 3.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.phoneHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
                }
                return size;
            }

            /**
             * Tag 8 is the handle; if the field occurs more than once, the last value read is
             * kept.
             */
            @Override
            public Process mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            phoneHandle = input.readInt32();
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

            public static Process parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Process(), data);
            }

            public static Process parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Process().mergeFrom(input);
            }
        }

        /**
         * Encoded exactly like Process, with phoneHandle at tag 8. The two messages are told apart
         * only by their PhoneApi field: 2 for process and 3 for destroy.
         */
        public final static class Destroy extends MessageNano {

            private static volatile Destroy[] _emptyArray;

            public static Destroy[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Destroy[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 phoneHandle = 1; */
            public int phoneHandle;

            public Destroy () {
                clear();
            }

            public Destroy clear () {
                phoneHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A negative handle such as -1 is sign-extended to a ten-byte varint, so the body of
             * this message becomes 11 bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.phoneHandle != 0) {
                    output.writeInt32(1, this.phoneHandle);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.phoneHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
                }
                return size;
            }

            /**
             * Any tag other than 8 is skipped and leaves phoneHandle unchanged; that includes the
             * handle sent length-delimited as tag 10.
             */
            @Override
            public Destroy mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            phoneHandle = input.readInt32();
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

            public static Destroy parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Destroy(), data);
            }

            public static Destroy parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Destroy().mergeFrom(input);
            }
        }

        /**
         * Has no fields, so all it conveys is being non-null in PhoneApi field 4. That costs two
         * bytes there: tag 34 and length 0.
         */
        public final static class GetVersion extends MessageNano {

            private static volatile GetVersion[] _emptyArray;

            public static GetVersion[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new GetVersion[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public GetVersion () {
                clear();
            }

            /**
             * With no fields to reset, only the size cache is cleared.
             */
            public GetVersion clear () {
                cachedSize = -1;
                return this;
            }

            /**
             * Writes nothing beyond what the base class writes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Skips every field it receives. Bytes from a sender that puts fields in this message
             * still parse, and that data is discarded.
             */
            @Override
            public GetVersion mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            public static GetVersion parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new GetVersion(), data);
            }

            public static GetVersion parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new GetVersion().mergeFrom(input);
            }
        }

        /**
         * Pairs phoneHandle at field 1 with a nested CallbackLogging at field 2 that carries a
         * single enabled flag.
         */
        public final static class SetLoggingEnabled extends MessageNano {

            private static volatile SetLoggingEnabled[] _emptyArray;

            public static SetLoggingEnabled[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetLoggingEnabled[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * One bool at field 1 (tag 8). false is not written, so enabled false encodes to an
             * empty body. The enclosing SetLoggingEnabled shows that a false flag was sent only
             * through callbackLogging being non-null.
             */
            public final static class CallbackLogging extends MessageNano {

                private static volatile CallbackLogging[] _emptyArray;

                public static CallbackLogging[] emptyArray () {
                    if (_emptyArray == null) {
                        synchronized (InternalNano.LAZY_INIT_LOCK) {
                            if (_emptyArray == null) {
                                _emptyArray = new CallbackLogging[0];
                            }
                        }
                    }
                    return _emptyArray;
                }

                /** optional bool enabled = 1; */
                public boolean enabled;

                public CallbackLogging () {
                    clear();
                }

                /**
                 * Sets enabled to false, the value writeTo treats as absent.
                 */
                public CallbackLogging clear () {
                    enabled = false;
                    cachedSize = -1;
                    return this;
                }

                /**
                 * enabled true encodes as the two bytes 0x08 0x01.
                 */
                @Override
                public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                    if (this.enabled) {
                        output.writeBool(1, this.enabled);
                    }
                    super.writeTo(output);
                }

                /**
                 * Yields either 0 bytes, or 2 bytes (a tag byte plus a one-byte bool) when enabled
                 * is true.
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
                 * readBool returns true for any non-zero varint; a repeated field 1 keeps the last
                 * value.
                 */
                @Override
                public CallbackLogging mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

                public static CallbackLogging parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                    return MessageNano.mergeFrom(new CallbackLogging(), data);
                }

                public static CallbackLogging parseFrom (CodedInputByteBufferNano input) throws IOException {
                    return new CallbackLogging().mergeFrom(input);
                }
            }

            /** optional int32 phoneHandle = 1; */
            public int phoneHandle;

            /** optional CallbackLogging callbackLogging = 2; */
            public PhoneApi.SetLoggingEnabled.CallbackLogging callbackLogging;

            public SetLoggingEnabled () {
                clear();
            }

            /**
             * Drops the nested CallbackLogging reference rather than clearing it in place, so an
             * object shared with another holder is left as it was.
             */
            public SetLoggingEnabled clear () {
                phoneHandle = 0;
                callbackLogging = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Example: phoneHandle 2 with callbackLogging.enabled true gives 0x08 0x02, then 0x12
             * (tag 18), 0x02 (length) and 0x08 0x01, six bytes in all.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.phoneHandle != 0) {
                    output.writeInt32(1, this.phoneHandle);
                }
                if (this.callbackLogging != null) {
                    output.writeMessage(2, this.callbackLogging);
                }
                super.writeTo(output);
            }

            /**
             * computeMessageSize measures callbackLogging through its getSerializedSize, which
             * also stores the nested cachedSize for use as the length prefix when writeTo runs.
             * With enabled true, the nested part costs 1 + 1 + 2 = 4 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.phoneHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
                }
                if (this.callbackLogging != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.callbackLogging);
                }
                return size;
            }

            @Override
            public SetLoggingEnabled mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            phoneHandle = input.readInt32();
                            break;
                        }
                        // When field 2 repeats, the later copy merges into the same
                        // CallbackLogging. A later copy with enabled false has an empty body, so
                        // it cannot turn off an earlier true: the flag stays true.
                        case 18: {
                            if (callbackLogging == null) {
                                callbackLogging = new PhoneApi.SetLoggingEnabled.CallbackLogging();
                            }
                            input.readMessage(callbackLogging);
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

            public static SetLoggingEnabled parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetLoggingEnabled(), data);
            }

            public static SetLoggingEnabled parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetLoggingEnabled().mergeFrom(input);
            }
        }

        /**
         * Carries only phoneHandle at tag 8, and an instance is placed in PhoneApi field 6 (tag
         * 50).
         */
        public final static class GetInstanceId extends MessageNano {

            private static volatile GetInstanceId[] _emptyArray;

            public static GetInstanceId[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new GetInstanceId[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 phoneHandle = 1; */
            public int phoneHandle;

            public GetInstanceId () {
                clear();
            }

            public GetInstanceId clear () {
                phoneHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Same encoding as Process and Destroy: a non-zero handle h is tag 8 followed by the
             * varint of h.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.phoneHandle != 0) {
                    output.writeInt32(1, this.phoneHandle);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.phoneHandle != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
                }
                return size;
            }

            /**
             * Returns at end of input; tags other than 8 are skipped.
             */
            @Override
            public GetInstanceId mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            phoneHandle = input.readInt32();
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

            public static GetInstanceId parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new GetInstanceId(), data);
            }

            public static GetInstanceId parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new GetInstanceId().mergeFrom(input);
            }
        }

        /** optional Create create = 1; */
        public PhoneApi.Create create;

        /** optional Process process = 2; */
        public PhoneApi.Process process;

        /** optional Destroy destroy = 3; */
        public PhoneApi.Destroy destroy;

        /** optional GetVersion getVersion = 4; */
        public PhoneApi.GetVersion getVersion;

        /** optional SetLoggingEnabled setLoggingEnabled = 5; */
        public PhoneApi.SetLoggingEnabled setLoggingEnabled;

        /** optional GetInstanceId getInstanceId = 6; */
        public PhoneApi.GetInstanceId getInstanceId;

        /**
         * Starts with all six request references null, so a new PhoneApi encodes to zero bytes.
         */
        public PhoneApi () {
            clear();
        }

        /**
         * Nulls every request reference, so a reused envelope keeps no request from its previous
         * use.
         */
        public PhoneApi clear () {
            create = null;
            process = null;
            destroy = null;
            getVersion = null;
            setLoggingEnabled = null;
            getInstanceId = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null request as tag, length and body, in field order 1 to 6. Nothing
         * here stops several requests from being set together; all non-null ones are written.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.create != null) {
                output.writeMessage(1, this.create);
            }
            if (this.process != null) {
                output.writeMessage(2, this.process);
            }
            if (this.destroy != null) {
                output.writeMessage(3, this.destroy);
            }
            if (this.getVersion != null) {
                output.writeMessage(4, this.getVersion);
            }
            if (this.setLoggingEnabled != null) {
                output.writeMessage(5, this.setLoggingEnabled);
            }
            if (this.getInstanceId != null) {
                output.writeMessage(6, this.getInstanceId);
            }
            super.writeTo(output);
        }

        /**
         * Example: getVersion alone costs 2 bytes (tag 34, length 0). Adding a process with handle
         * 1 adds 1 tag byte, 1 length byte and a 2-byte body, for a total of 6.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.create);
            }
            if (this.process != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.process);
            }
            if (this.destroy != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.destroy);
            }
            if (this.getVersion != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.getVersion);
            }
            if (this.setLoggingEnabled != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.setLoggingEnabled);
            }
            if (this.getInstanceId != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.getInstanceId);
            }
            return size;
        }

        /**
         * Tags 10, 18, 26, 34, 42 and 50 are fields 1 to 6 with wire type 2 (length-delimited). A
         * sub-message seen more than once merges into the object already held rather than
         * replacing it.
         */
        @Override
        public PhoneApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Create is allocated only on the first field 1; readMessage then fills it
                    // while limited to the declared length.
                    case 10: {
                        if (create == null) {
                            create = new PhoneApi.Create();
                        }
                        input.readMessage(create);
                        break;
                    }
                    case 18: {
                        if (process == null) {
                            process = new PhoneApi.Process();
                        }
                        input.readMessage(process);
                        break;
                    }
                    case 26: {
                        if (destroy == null) {
                            destroy = new PhoneApi.Destroy();
                        }
                        input.readMessage(destroy);
                        break;
                    }
                    case 34: {
                        if (getVersion == null) {
                            getVersion = new PhoneApi.GetVersion();
                        }
                        input.readMessage(getVersion);
                        break;
                    }
                    // Repeated copies of field 5 merge into one SetLoggingEnabled and, through its
                    // mergeFrom, down into its nested CallbackLogging.
                    case 42: {
                        if (setLoggingEnabled == null) {
                            setLoggingEnabled = new PhoneApi.SetLoggingEnabled();
                        }
                        input.readMessage(setLoggingEnabled);
                        break;
                    }
                    case 50: {
                        if (getInstanceId == null) {
                            getInstanceId = new PhoneApi.GetInstanceId();
                        }
                        input.readMessage(getInstanceId);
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
         * Builds a fresh PhoneApi from a whole buffer; afterwards, only the requests present in
         * the data are non-null.
         */
        public static PhoneApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PhoneApi(), data);
        }

        public static PhoneApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PhoneApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope: phoneHandle at field 1, plus optional PhoneErrorEvent, PhoneLogEvent and
     * PhoneLicensingErrorEvent at fields 2, 3 and 4.
     */
    public final static class PhoneEvents extends MessageNano {

        private static volatile PhoneEvents[] _emptyArray;

        public static PhoneEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PhoneEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Two strings: sourceModule at field 1 (tag 10) and errorText at field 2 (tag 18).
         */
        public final static class PhoneErrorEvent extends MessageNano {

            private static volatile PhoneErrorEvent[] _emptyArray;

            public static PhoneErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PhoneErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string sourceModule = 1; */
            public String sourceModule;

            /** optional string errorText = 2; */
            public String errorText;

            public PhoneErrorEvent () {
                clear();
            }

            /**
             * Empty strings are the defaults; setting either field to null before writing makes
             * the equals checks throw.
             */
            public PhoneErrorEvent clear () {
                sourceModule = "";
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * With both strings empty the body is empty. The event still counts as present in
             * PhoneEvents, because presence there depends on the reference being non-null.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.sourceModule.equals("")) {
                    output.writeString(1, this.sourceModule);
                }
                if (!this.errorText.equals("")) {
                    output.writeString(2, this.errorText);
                }
                super.writeTo(output);
            }

            /**
             * Example: sourceModule "net" costs 1 + 1 + 3 = 5 and errorText "timeout" costs 1 + 1
             * + 7 = 9, so the body measures 14 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.sourceModule.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.sourceModule);
                }
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.errorText);
                }
                return size;
            }

            /**
             * Strings read for tags 10 and 18 replace earlier values; other tags are skipped.
             */
            @Override
            public PhoneErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            sourceModule = input.readString();
                            break;
                        }
                        case 18: {
                            errorText = input.readString();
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

            public static PhoneErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PhoneErrorEvent(), data);
            }

            public static PhoneErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PhoneErrorEvent().mergeFrom(input);
            }
        }

        /**
         * Seven fields: int32 level and line at fields 1 and 5, and the strings subsystem,
         * appName, file, logMessage and messageWithHeaders at fields 2, 3, 4, 6 and 7.
         */
        public final static class PhoneLogEvent extends MessageNano {

            private static volatile PhoneLogEvent[] _emptyArray;

            public static PhoneLogEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PhoneLogEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 level = 1; */
            public int level;

            /** optional string subsystem = 2; */
            public String subsystem;

            /** optional string appName = 3; */
            public String appName;

            /** optional string file = 4; */
            public String file;

            /** optional int32 line = 5; */
            public int line;

            /** optional string logMessage = 6; */
            public String logMessage;

            /** optional string messageWithHeaders = 7; */
            public String messageWithHeaders;

            public PhoneLogEvent () {
                clear();
            }

            /**
             * Sets zero for both ints and empty strings elsewhere, all values that writeTo leaves
             * off the wire.
             */
            public PhoneLogEvent clear () {
                level = 0;
                subsystem = "";
                appName = "";
                file = "";
                line = 0;
                logMessage = "";
                messageWithHeaders = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.level != 0) {
                    output.writeInt32(1, this.level);
                }
                if (!this.subsystem.equals("")) {
                    output.writeString(2, this.subsystem);
                }
                if (!this.appName.equals("")) {
                    output.writeString(3, this.appName);
                }
                if (!this.file.equals("")) {
                    output.writeString(4, this.file);
                }
                if (this.line != 0) {
                    output.writeInt32(5, this.line);
                }
                if (!this.logMessage.equals("")) {
                    output.writeString(6, this.logMessage);
                }
                if (!this.messageWithHeaders.equals("")) {
                    output.writeString(7, this.messageWithHeaders);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.level != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.level);
                }
                if (!this.subsystem.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.subsystem);
                }
                if (!this.appName.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.appName);
                }
                if (!this.file.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.file);
                }
                if (this.line != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.line);
                }
                if (!this.logMessage.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(6, this.logMessage);
                }
                if (!this.messageWithHeaders.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(7, this.messageWithHeaders);
                }
                return size;
            }

            /**
             * Varint tags are 8 and 40 for fields 1 and 5. Length-delimited tags are 18, 26, 34,
             * 50 and 58 for fields 2, 3, 4, 6 and 7.
             */
            @Override
            public PhoneLogEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            level = input.readInt32();
                            break;
                        }
                        case 18: {
                            subsystem = input.readString();
                            break;
                        }
                        case 26: {
                            appName = input.readString();
                            break;
                        }
                        case 34: {
                            file = input.readString();
                            break;
                        }
                        // Tag 40 is field 5 as a varint. The same field sent length-delimited, as
                        // tag 42, would not match and would be skipped by the default branch.
                        case 40: {
                            line = input.readInt32();
                            break;
                        }
                        case 50: {
                            logMessage = input.readString();
                            break;
                        }
                        case 58: {
                            messageWithHeaders = input.readString();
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

            public static PhoneLogEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PhoneLogEvent(), data);
            }

            public static PhoneLogEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PhoneLogEvent().mergeFrom(input);
            }
        }

        /**
         * errorText at field 1 and int32 licensingErrorReason at field 2. PhoneErrorEvent puts
         * errorText at field 2 instead, so bytes of one message do not parse into the matching
         * fields of the other.
         */
        public final static class PhoneLicensingErrorEvent extends MessageNano {

            private static volatile PhoneLicensingErrorEvent[] _emptyArray;

            public static PhoneLicensingErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PhoneLicensingErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string errorText = 1; */
            public String errorText;

            /** optional int32 licensingErrorReason = 2; */
            public int licensingErrorReason;

            public PhoneLicensingErrorEvent () {
                clear();
            }

            /**
             * Resets errorText to empty and the reason to 0.
             */
            public PhoneLicensingErrorEvent clear () {
                errorText = "";
                licensingErrorReason = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A reason of 0 is not written and reads back as 0, so a receiver gets 0 whether it
             * was sent or never set.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.errorText.equals("")) {
                    output.writeString(1, this.errorText);
                }
                if (this.licensingErrorReason != 0) {
                    output.writeInt32(2, this.licensingErrorReason);
                }
                super.writeTo(output);
            }

            /**
             * Example: errorText "abc" costs 1 + 1 + 3 = 5 and reason 3 costs 2, for a body of 7
             * bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.errorText);
                }
                if (this.licensingErrorReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.licensingErrorReason);
                }
                return size;
            }

            /**
             * Tag 10 reads errorText and tag 16 reads the reason as a varint; other tags are
             * skipped.
             */
            @Override
            public PhoneLicensingErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            errorText = input.readString();
                            break;
                        }
                        case 16: {
                            licensingErrorReason = input.readInt32();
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

            public static PhoneLicensingErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PhoneLicensingErrorEvent(), data);
            }

            public static PhoneLicensingErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PhoneLicensingErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional PhoneErrorEvent error = 2; */
        public PhoneEvents.PhoneErrorEvent error;

        /** optional PhoneLogEvent logEvent = 3; */
        public PhoneEvents.PhoneLogEvent logEvent;

        /** optional PhoneLicensingErrorEvent licensingErrorEvent = 4; */
        public PhoneEvents.PhoneLicensingErrorEvent licensingErrorEvent;

        /**
         * Starts with handle 0 and all three events null, so a new instance encodes to zero bytes.
         */
        public PhoneEvents () {
            clear();
        }

        /**
         * Nulls the three event references instead of clearing those objects.
         */
        public PhoneEvents clear () {
            phoneHandle = 0;
            error = null;
            logEvent = null;
            licensingErrorEvent = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the handle, then each non-null event with its length prefix, in field order 1 to
         * 4. Several events may be set together, and all of them are written.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.error != null) {
                output.writeMessage(2, this.error);
            }
            if (this.logEvent != null) {
                output.writeMessage(3, this.logEvent);
            }
            if (this.licensingErrorEvent != null) {
                output.writeMessage(4, this.licensingErrorEvent);
            }
            super.writeTo(output);
        }

        /**
         * Example: phoneHandle 1 costs 2 bytes. An error with only errorText "x" has a 3-byte
         * body, and wrapping it as field 2 adds a tag byte and a length byte, for 5. The total is
         * 7 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.error);
            }
            if (this.logEvent != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.logEvent);
            }
            if (this.licensingErrorEvent != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.licensingErrorEvent);
            }
            return size;
        }

        /**
         * Tag 8 reads the handle. Tags 18, 26 and 34 are fields 2 to 4, length-delimited, and each
         * is merged into the event object already held or into a new one.
         */
        @Override
        public PhoneEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        if (error == null) {
                            error = new PhoneEvents.PhoneErrorEvent();
                        }
                        input.readMessage(error);
                        break;
                    }
                    case 26: {
                        // A repeated log event merges field by field. A later copy that leaves a
                        // string empty does not write it, so the earlier text for that field is
                        // kept.
                        if (logEvent == null) {
                            logEvent = new PhoneEvents.PhoneLogEvent();
                        }
                        input.readMessage(logEvent);
                        break;
                    }
                    case 34: {
                        if (licensingErrorEvent == null) {
                            licensingErrorEvent = new PhoneEvents.PhoneLicensingErrorEvent();
                        }
                        input.readMessage(licensingErrorEvent);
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
         * Decodes a complete buffer; each nested event comes back non-null only if its field
         * appeared in the data.
         */
        public static PhoneEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PhoneEvents(), data);
        }

        /**
         * Reads from the stream's position with no length limit, consuming input until it ends or
         * an end-group tag appears.
         */
        public static PhoneEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new PhoneEvents().mergeFrom(input);
        }
    }

}
