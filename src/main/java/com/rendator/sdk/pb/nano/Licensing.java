/*
 * Defines protocol buffer nano message classes for a licensing channel. LicensingApi carries
 * requests addressed by two int handles, with up to three sub-messages (create, applySettings,
 * validateLicenses) whose presence selects what is asked. LicensingEvents carries replies with the
 * same two handles and up to three result sub-messages. Every class follows one cycle: the
 * constructor calls clear() to set defaults, computeSerializedSize and writeTo emit only fields
 * that differ from those defaults, and mergeFrom reads tags until readTag returns 0. The int
 * constants are plain values that no code here reads.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SDK licence validation messages (the engine asks a licence server). */
public interface Licensing {

    /**
     * Interface fields are implicitly public static final. The status fields below are plain int32
     * and accept any value, not only these six. Valid is 0, the same value clear() assigns, so
     * writeTo omits a status holding it. After a round trip it cannot be told apart from a status
     * that was never set.
     */
    int LicenseStatus_Valid = 0;
    int LicenseStatus_Invalid = 1;
    int LicenseStatus_Expired = 2;
    int LicenseStatus_Rejected = 3;
    int LicenseStatus_ServerError = 4;
    int LicenseStatus_ServerUnreachable = 5;

    /**
     * Request envelope. phoneHandle and licensingHandle are sent as fields 1 and 2, and each
     * non-null sub-message in fields 3 to 5 marks an action. Nothing here limits a message to one
     * action. writeTo emits every non-null sub-message in field order 3, 4, 5, and mergeFrom sets
     * whichever ones appear.
     */
    public final static class LicensingApi extends MessageNano {

        /**
         * Volatile, so a thread that reads a non-null reference also sees the fully built array.
         */
        private static volatile LicensingApi[] _emptyArray;

        /**
         * Double-checked lazy creation. The unsynchronised first check keeps the usual path free
         * of locking. The second check, under the library-wide InternalNano.LAZY_INIT_LOCK, stops
         * two racing threads from each storing a different array. Every caller then gets the same
         * zero-length instance, which has no slots that one caller could change under another.
         */
        public static LicensingApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LicensingApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Message with no fields whose only meaning is presence. Alone it serializes to zero
         * bytes. As field 3 of LicensingApi it becomes tag byte 26 plus a length byte of 0, two
         * bytes in all.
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

            /**
             * Delegates to clear() so a new instance and a cleared one start in the same state.
             */
            public Empty () {
                clear();
            }

            public Empty clear () {
                // -1 marks the serialized size as not yet computed, so the next size query through
                // MessageNano recomputes it instead of reusing a value from before clear().
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // With no fields of its own, the base class call is the only output step.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            @Override
            public Empty mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Every tag reaches default, because Empty declares no fields. Any content sent
                // inside an Empty is skipped.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, or at the length limit set
                        // while an enclosing message reads this one through readMessage, so
                        // parsing stops at the embedded message's boundary.
                        case 0:
                            return this;
                        default: {
                            // parseUnknownField skips the field's payload according to its wire
                            // type and returns true. It returns false on an end-group tag, which
                            // ends this message. Skipped bytes are not stored on the object, so
                            // writing it out again drops them.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * MessageNano.mergeFrom reads the whole array into a fresh instance; malformed input
             * such as a truncated field raises the declared InvalidProtocolBufferNanoException.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            /**
             * Parses from the reader's current position up to its end or active limit; read errors
             * surface as IOException.
             */
            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * One account entry: two strings and two flags. In this code it is used only as repeated
         * field 4 of LicensingClientSettings.
         */
        public final static class AccountInfo extends MessageNano {

            private static volatile AccountInfo[] _emptyArray;

            public static AccountInfo[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AccountInfo[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string user = 1; */
            public String user;

            /** optional string type = 2; */
            public String type;

            /** optional bool enabled = 3; */
            public boolean enabled;

            /** optional bool defaultAccount = 4; */
            public boolean defaultAccount;

            public AccountInfo () {
                clear();
            }

            public AccountInfo clear () {
                // Strings default to "" rather than null because writeTo and computeSerializedSize
                // call equals on them. A null assigned by a caller makes both throw
                // NullPointerException.
                user = "";
                type = "";
                enabled = false;
                defaultAccount = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Each field is written only when it differs from its default, in ascending field
                // order. An AccountInfo with empty strings and both flags false writes nothing and
                // parses back equal.
                if (!this.user.equals("")) {
                    output.writeString(1, this.user);
                }
                if (!this.type.equals("")) {
                    output.writeString(2, this.type);
                }
                if (this.enabled) {
                    // writeBool costs tag byte 24 plus one value byte, so enabled = true adds 2
                    // bytes. A false flag is omitted entirely.
                    output.writeBool(3, this.enabled);
                }
                if (this.defaultAccount) {
                    output.writeBool(4, this.defaultAccount);
                }
                // Base call comes after the fields; for a plain MessageNano it adds no bytes.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Must test exactly the same conditions as writeTo, because an enclosing message
                // writes this total as the length prefix of the embedded AccountInfo. Example:
                // user "bob", type "", enabled true, defaultAccount false gives 1 tag + 1 length +
                // 3 bytes = 5 for user, plus 2 for enabled, 7 in total.
                int size = super.computeSerializedSize();
                if (!this.user.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.user);
                }
                if (!this.type.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.type);
                }
                if (this.enabled) {
                    size += CodedOutputByteBufferNano.computeBoolSize(3, this.enabled);
                }
                if (this.defaultAccount) {
                    size += CodedOutputByteBufferNano.computeBoolSize(4, this.defaultAccount);
                }
                return size;
            }

            @Override
            public AccountInfo mergeFrom (CodedInputByteBufferNano input) throws IOException {
                // Each case value is (field number << 3) | wire type. 10 is field 1
                // length-delimited (1<<3|2), 18 is field 2, 24 is field 3 as a varint (3<<3|0),
                // and 32 is field 4. A known field sent with another wire type, such as user
                // arriving as tag 8, falls to default and is skipped.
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
                        // A later occurrence of the same field overwrites the earlier value, so
                        // the last one in the input wins.
                        case 10: {
                            this.user = input.readString();
                            break;
                        }
                        case 18: {
                            this.type = input.readString();
                            break;
                        }
                        case 24: {
                            // readBool treats any nonzero varint as true, so 1, 2 and 127 all set
                            // the flag.
                            this.enabled = input.readBool();
                            break;
                        }
                        case 32: {
                            this.defaultAccount = input.readBool();
                            break;
                        }
                    }
                }
            }

            public static AccountInfo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AccountInfo(), data);
            }

            public static AccountInfo parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AccountInfo().mergeFrom(input);
            }
        }

        /**
         * Settings sent in LicensingApi.applySettings: six single strings (fields 1, 2, 5 to 8), a
         * repeated string list at field 3 and a repeated AccountInfo list at field 4.
         */
        public final static class LicensingClientSettings extends MessageNano {

            private static volatile LicensingClientSettings[] _emptyArray;

            public static LicensingClientSettings[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LicensingClientSettings[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string clientVersion = 1; */
            public String clientVersion;

            /** optional string licenseUrl = 2; */
            public String licenseUrl;

            /** repeated string licenseKeys = 3; */
            public String[] licenseKeys;

            /** repeated AccountInfo accounts = 4; */
            public com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo[] accounts;

            /** optional string licenseDocumentLocation = 5; */
            public String licenseDocumentLocation;

            /** optional string brand = 6; */
            public String brand;

            /** optional string user = 7; */
            public String user;

            /** optional string osVersion = 8; */
            public String osVersion;

            public LicensingClientSettings () {
                clear();
            }

            /**
             * Repeated fields default to zero-length arrays rather than null. licenseKeys takes
             * the library's shared empty string array and accounts takes AccountInfo.emptyArray(),
             * so clearing allocates no new arrays.
             */
            public LicensingClientSettings clear () {
                clientVersion = "";
                licenseUrl = "";
                licenseKeys = WireFormatNano.EMPTY_STRING_ARRAY;
                accounts = com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo.emptyArray();
                licenseDocumentLocation = "";
                brand = "";
                user = "";
                osVersion = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.clientVersion.equals("")) {
                    output.writeString(1, this.clientVersion);
                }
                if (!this.licenseUrl.equals("")) {
                    output.writeString(2, this.licenseUrl);
                }
                // Unlike the single strings, a null array and null elements are tolerated and
                // simply skipped. Each element is written as its own field-3 entry, not packed.
                // Keys {"a", "bc"} write (1+1+1) + (1+1+2) = 7 bytes in array order.
                if (this.licenseKeys != null && this.licenseKeys.length > 0) {
                    for (int i = 0; i < this.licenseKeys.length; i++) {
                        String element = this.licenseKeys[i];
                        if (element != null) {
                            output.writeString(3, element);
                        }
                    }
                }
                if (this.accounts != null && this.accounts.length > 0) {
                    for (int i = 0; i < this.accounts.length; i++) {
                        com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo element = this.accounts[i];
                        if (element != null) {
                            // Each element is written as tag 34, its size as a length prefix, then
                            // its fields. An all-default AccountInfo still takes 2 bytes, so it
                            // survives a round trip and the element count is kept.
                            output.writeMessage(4, element);
                        }
                    }
                }
                if (!this.licenseDocumentLocation.equals("")) {
                    output.writeString(5, this.licenseDocumentLocation);
                }
                if (!this.brand.equals("")) {
                    output.writeString(6, this.brand);
                }
                if (!this.user.equals("")) {
                    output.writeString(7, this.user);
                }
                if (!this.osVersion.equals("")) {
                    output.writeString(8, this.osVersion);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Mirrors writeTo check for check, including the skipping of null array elements.
                // Otherwise the length prefix an enclosing LicensingApi writes for applySettings
                // would not match the bytes that follow.
                int size = super.computeSerializedSize();
                if (!this.clientVersion.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.clientVersion);
                }
                if (!this.licenseUrl.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.licenseUrl);
                }
                if (this.licenseKeys != null && this.licenseKeys.length > 0) {
                    for (int i = 0; i < this.licenseKeys.length; i++) {
                        String element = this.licenseKeys[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeStringSize(3, element);
                        }
                    }
                }
                if (this.accounts != null && this.accounts.length > 0) {
                    for (int i = 0; i < this.accounts.length; i++) {
                        com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo element = this.accounts[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                        }
                    }
                }
                if (!this.licenseDocumentLocation.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(5, this.licenseDocumentLocation);
                }
                if (!this.brand.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(6, this.brand);
                }
                if (!this.user.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(7, this.user);
                }
                if (!this.osVersion.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(8, this.osVersion);
                }
                return size;
            }

            @Override
            public LicensingClientSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.clientVersion = input.readString();
                            break;
                        }
                        case 18: {
                            this.licenseUrl = input.readString();
                            break;
                        }
                        case 26: {
                            // getRepeatedFieldArrayLength counts this entry plus every directly
                            // following entry with tag 26, then returns the reader to where it
                            // was. The whole run can then be read into one resized array. Field-3
                            // entries split by other fields form separate runs, each appended in
                            // turn.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                            // i starts at the current length, so new keys go after any already
                            // present. Merging a run of 3 into an object holding 2 keys gives a
                            // 5-slot array with slots 2 to 4 filled.
                            int i = this.licenseKeys == null ? 0 : this.licenseKeys.length;
                            String[] newArray = new String[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.licenseKeys, 0, newArray, 0, i);
                            }
                            // The outer loop's readTag already consumed the first entry's tag.
                            // Each pass reads one string and then consumes the next entry's tag,
                            // which the count guarantees is 26. For a run of 3 into an empty
                            // array, the loop fills slots 0 and 1 and consumes two tags.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readString();
                                input.readTag();
                            }
                            // The last string is read with no trailing readTag, leaving the
                            // following tag for the outer loop to dispatch.
                            newArray[i] = input.readString();
                            // Assigned only after the whole run is read, so if a read throws
                            // midway, licenseKeys keeps its previous array; fields parsed earlier
                            // in the input stay changed.
                            this.licenseKeys = newArray;
                            break;
                        }
                        case 34: {
                            // Same counting and appending as for licenseKeys, but each slot gets a
                            // fresh AccountInfo. Existing accounts are kept and new ones added
                            // after them; none are merged by position.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int i = this.accounts == null ? 0 : this.accounts.length;
                            com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo[] newArray = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.accounts, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo();
                                // readMessage reads the length prefix and parses only that many
                                // bytes into the element, so the element's own loop ends at its
                                // boundary rather than at the end of the outer input.
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.AccountInfo();
                            input.readMessage(newArray[i]);
                            this.accounts = newArray;
                            break;
                        }
                        // Fields 5 to 8 are all length-delimited strings, so their tags are 42,
                        // 50, 58 and 66, following (n<<3)|2.
                        case 42: {
                            this.licenseDocumentLocation = input.readString();
                            break;
                        }
                        case 50: {
                            this.brand = input.readString();
                            break;
                        }
                        case 58: {
                            this.user = input.readString();
                            break;
                        }
                        case 66: {
                            this.osVersion = input.readString();
                            break;
                        }
                    }
                }
            }

            public static LicensingClientSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LicensingClientSettings(), data);
            }

            public static LicensingClientSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new LicensingClientSettings().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 licensingHandle = 2; */
        public int licensingHandle;

        /** optional Empty create = 3; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty create;

        /** optional LicensingClientSettings applySettings = 4; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings applySettings;

        /** optional Empty validateLicenses = 5; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty validateLicenses;

        public LicensingApi () {
            clear();
        }

        /**
         * Sub-messages default to null, meaning absent, and writeTo checks for that. So a default
         * LicensingApi carries only non-zero handles and no action.
         */
        public LicensingApi clear () {
            phoneHandle = 0;
            licensingHandle = 0;
            create = null;
            applySettings = null;
            validateLicenses = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Handles are int32 varints and 0 is omitted. A handle from 1 to 127 costs 2 bytes
            // with its tag. A negative handle is sign-extended to a 10-byte varint, 11 bytes with
            // the tag.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.licensingHandle != 0) {
                output.writeInt32(2, this.licensingHandle);
            }
            // Presence alone is sent here: a non-null Empty becomes tag 26 with length 0.
            if (this.create != null) {
                output.writeMessage(3, this.create);
            }
            if (this.applySettings != null) {
                output.writeMessage(4, this.applySettings);
            }
            if (this.validateLicenses != null) {
                output.writeMessage(5, this.validateLicenses);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Each sub-message's size includes its tag and length prefix; for an all-default
            // LicensingClientSettings in applySettings that is 2 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.licensingHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.licensingHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.create);
            }
            if (this.applySettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.applySettings);
            }
            if (this.validateLicenses != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.validateLicenses);
            }
            return size;
        }

        @Override
        public LicensingApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tags 8 and 16 are fields 1 and 2 as varints; a repeated handle overwrites
                    // the earlier one.
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.licensingHandle = input.readInt32();
                        break;
                    }
                    case 26: {
                        // An existing sub-message is reused and readMessage merges into it rather
                        // than replacing it. For applySettings, a second occurrence in the same
                        // input overwrites its single strings but appends to licenseKeys and
                        // accounts.
                        if (this.create == null) {
                            this.create = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty();
                        }
                        input.readMessage(this.create);
                        break;
                    }
                    case 34: {
                        if (this.applySettings == null) {
                            this.applySettings = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.LicensingClientSettings();
                        }
                        input.readMessage(this.applySettings);
                        break;
                    }
                    case 42: {
                        if (this.validateLicenses == null) {
                            this.validateLicenses = new com.rendator.sdk.pb.nano.Licensing.LicensingApi.Empty();
                        }
                        input.readMessage(this.validateLicenses);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete LicensingApi from a byte array; every field not present in the data
         * keeps the default that clear() set.
         */
        public static LicensingApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LicensingApi(), data);
        }

        public static LicensingApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new LicensingApi().mergeFrom(input);
        }
    }

    /**
     * Reply envelope with the same layout as LicensingApi: both handles as fields 1 and 2 and
     * three optional result sub-messages at 3 to 5. A reader finds the kind of event by which
     * sub-message is non-null; nothing here stops more than one from being set or sent.
     */
    public final static class LicensingEvents extends MessageNano {

        private static volatile LicensingEvents[] _emptyArray;

        public static LicensingEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LicensingEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Success result with a single int status at field 1.
         */
        public final static class ValidateLicensesSuccessEvent extends MessageNano {

            private static volatile ValidateLicensesSuccessEvent[] _emptyArray;

            public static ValidateLicensesSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ValidateLicensesSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 status = 1; */
            public int status;

            public ValidateLicensesSuccessEvent () {
                clear();
            }

            public ValidateLicensesSuccessEvent clear () {
                status = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A status of 0, numerically LicenseStatus_Valid, is omitted. Inside
                // LicensingEvents such an event is sent as tag 26 and length 0 alone and still
                // parses as a non-null validateSuccess holding 0.
                if (this.status != 0) {
                    output.writeInt32(1, this.status);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.status != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
                }
                return size;
            }

            @Override
            public ValidateLicensesSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            // readInt32 keeps the low 32 bits of the varint, so a 10-byte negative
                            // encoding reads back as the same negative int.
                            this.status = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static ValidateLicensesSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ValidateLicensesSuccessEvent(), data);
            }

            public static ValidateLicensesSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ValidateLicensesSuccessEvent().mergeFrom(input);
            }
        }

        /**
         * Failure result: a status, a numeric errorCode and a text, as fields 1 to 3.
         */
        public final static class ValidateLicensesFailureEvent extends MessageNano {

            private static volatile ValidateLicensesFailureEvent[] _emptyArray;

            public static ValidateLicensesFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ValidateLicensesFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 status = 1; */
            public int status;

            /** optional int32 errorCode = 2; */
            public int errorCode;

            /** optional string errorText = 3; */
            public String errorText;

            public ValidateLicensesFailureEvent () {
                clear();
            }

            /**
             * Resets all three fields; errorText becomes "", so writeTo's equals check works on a
             * fresh or cleared object.
             */
            public ValidateLicensesFailureEvent clear () {
                status = 0;
                errorCode = 0;
                errorText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.status != 0) {
                    output.writeInt32(1, this.status);
                }
                if (this.errorCode != 0) {
                    output.writeInt32(2, this.errorCode);
                }
                // The text is written as length-prefixed UTF-8, and the size counts encoded bytes,
                // not chars. "é" is 1 char but 2 bytes, so it costs 1 + 1 + 2 = 4.
                if (!this.errorText.equals("")) {
                    output.writeString(3, this.errorText);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Example: status 5, errorCode 0, errorText "x" gives 2 + 0 + 3 = 5 bytes.
                int size = super.computeSerializedSize();
                if (this.status != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
                }
                if (this.errorCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.errorCode);
                }
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.errorText);
                }
                return size;
            }

            @Override
            public ValidateLicensesFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tags 8, 16 and 26 decode as field 1 varint, field 2 varint and field 3
                        // length-delimited.
                        case 8: {
                            this.status = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.errorCode = input.readInt32();
                            break;
                        }
                        case 26: {
                            this.errorText = input.readString();
                            break;
                        }
                    }
                }
            }

            public static ValidateLicensesFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ValidateLicensesFailureEvent(), data);
            }

            public static ValidateLicensesFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ValidateLicensesFailureEvent().mergeFrom(input);
            }
        }

        /**
         * Error result carrying only a text at field 1 (tag 10).
         */
        public final static class ErrorEvent extends MessageNano {

            private static volatile ErrorEvent[] _emptyArray;

            public static ErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string errorText = 1; */
            public String errorText;

            public ErrorEvent () {
                clear();
            }

            public ErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An empty errorText is omitted, so an ErrorEvent with no text is still sent
                // inside LicensingEvents as tag 42 and length 0 and arrives as a non-null error.
                if (!this.errorText.equals("")) {
                    output.writeString(1, this.errorText);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.errorText);
                }
                return size;
            }

            @Override
            public ErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.errorText = input.readString();
                            break;
                        }
                    }
                }
            }

            public static ErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ErrorEvent(), data);
            }

            public static ErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 licensingHandle = 2; */
        public int licensingHandle;

        /** optional ValidateLicensesSuccessEvent validateSuccess = 3; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent validateSuccess;

        /** optional ValidateLicensesFailureEvent validateFailure = 4; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent validateFailure;

        /** optional ErrorEvent error = 5; */
        public com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent error;

        public LicensingEvents () {
            clear();
        }

        public LicensingEvents clear () {
            phoneHandle = 0;
            licensingHandle = 0;
            validateSuccess = null;
            validateFailure = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Same encoding and omission rules for the handles as in LicensingApi.writeTo.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.licensingHandle != 0) {
                output.writeInt32(2, this.licensingHandle);
            }
            // The three results are written independently in field order; any combination of
            // non-null ones is emitted.
            if (this.validateSuccess != null) {
                output.writeMessage(3, this.validateSuccess);
            }
            if (this.validateFailure != null) {
                output.writeMessage(4, this.validateFailure);
            }
            if (this.error != null) {
                output.writeMessage(5, this.error);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Must match writeTo condition for condition so the reported size equals the bytes
            // written.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.licensingHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.licensingHandle);
            }
            if (this.validateSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.validateSuccess);
            }
            if (this.validateFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.validateFailure);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.error);
            }
            return size;
        }

        @Override
        public LicensingEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.licensingHandle = input.readInt32();
                        break;
                    }
                    case 26: {
                        // As in LicensingApi, an existing result object is merged into rather than
                        // replaced. Two validateSuccess entries in one input leave one object with
                        // the later status.
                        if (this.validateSuccess == null) {
                            this.validateSuccess = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesSuccessEvent();
                        }
                        input.readMessage(this.validateSuccess);
                        break;
                    }
                    case 34: {
                        if (this.validateFailure == null) {
                            this.validateFailure = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ValidateLicensesFailureEvent();
                        }
                        input.readMessage(this.validateFailure);
                        break;
                    }
                    case 42: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Licensing.LicensingEvents.ErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete LicensingEvents from a byte array; results absent from the data stay
         * null.
         */
        public static LicensingEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LicensingEvents(), data);
        }

        public static LicensingEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new LicensingEvents().mergeFrom(input);
        }
    }

}
