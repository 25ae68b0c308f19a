/*
 * Defines protocol buffer nano messages for an XMPP account: a flat settings record, a request
 * envelope that carries two int handles plus optional sub-messages, and an event envelope that
 * carries the same handles plus optional event sub-messages. Each message class follows the same
 * cycle: clear() resets every field to its default and invalidates the cached size,
 * computeSerializedSize() sums the bytes that writeTo() will emit, and mergeFrom() reads tags in a
 * loop until the input ends. Fields equal to their default (0, false, "" or null) are skipped on
 * write, so a reader cannot tell an unset field from one set to its default. Nested messages are
 * written with a length prefix taken from their size, so fields should not change between sizing
 * and writing. The int status constants are plain values that nothing in these classes checks.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** XMPP account messages: the account's settings, its requests and its events. */
public interface Xmpp {

    /**
     * None of these codes is 0, the value an int32 field takes when it is absent from the wire, so
     * a field meant to carry one of these codes and read back as 0 was never set or was sent as
     * its default.
     */
    int XmppAccountStatus_Connected = 1;
    int XmppAccountStatus_Disconnected = 2;
    int XmppAccountStatus_Failure = 3;
    int XmppAccountStatus_Connecting = 4;
    int XmppAccountStatus_Destroyed = 5;

    /**
     * Flat record of eleven scalar fields numbered 1 to 11 (strings, int32s and bools) with no
     * nested messages; XmppAccountApi embeds it as both create and
     * configureDefaultAccountSettings, so its size feeds the length prefix written there.
     */
    public final static class XmppAccountSettings extends MessageNano {

        /**
         * Shared zero-length array, created lazily; volatile so a thread that sees it non-null
         * outside the lock also sees a fully built array.
         */
        private static volatile XmppAccountSettings[] _emptyArray;

        /**
         * Double-checked lazy initialisation on the library-wide lock: the first caller allocates
         * the zero-length array and every later call returns that same instance, so callers may
         * compare against it or reuse it freely since it holds no elements.
         */
        public static XmppAccountSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Checked again under the lock because another thread may have created the
                    // array while this one waited to enter.
                    if (_emptyArray == null) {
                        _emptyArray = new XmppAccountSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string username = 1; */
        public String username;

        /** optional string domain = 2; */
        public String domain;

        /** optional string password = 3; */
        public String password;

        /** optional string resource = 4; */
        public String resource;

        /** optional int32 priority = 5; */
        public int priority;

        /** optional int32 port = 6; */
        public int port;

        /** optional string proxy = 7; */
        public String proxy;

        /** optional bool ignoreCertVerification = 8; */
        public boolean ignoreCertVerification;

        /** optional bool usePingKeepAlive = 9; */
        public boolean usePingKeepAlive;

        /** optional int32 keepAliveTime = 10; */
        public int keepAliveTime;

        /** optional bool logXmppStanzas = 11; */
        public boolean logXmppStanzas;

        /**
         * Calling clear here makes every string field start as "" rather than null, which writeTo
         * and computeSerializedSize need because they call equals on each string.
         */
        public XmppAccountSettings () {
            clear();
        }

        /**
         * Resets every field to the value that writeTo treats as absent and returns this so a
         * reset can be chained; the object is then equivalent to a freshly built one.
         */
        public XmppAccountSettings clear () {
            username = "";
            domain = "";
            password = "";
            resource = "";
            priority = 0;
            port = 0;
            proxy = "";
            ignoreCertVerification = false;
            usePingKeepAlive = false;
            keepAliveTime = 0;
            logXmppStanzas = false;
            // A cachedSize of -1 marks the size as unknown, forcing the next size request to
            // recompute it; without this a reused object could report a length left over from its
            // earlier contents.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.username.equals("")) {
                // Each string goes out as a one-byte tag, a varint length and the UTF-8 bytes; for
                // username "abc" that is tag 10, length 3, then three bytes, five bytes in all.
                output.writeString(1, this.username);
            }
            if (!this.domain.equals("")) {
                output.writeString(2, this.domain);
            }
            if (!this.password.equals("")) {
                output.writeString(3, this.password);
            }
            if (!this.resource.equals("")) {
                output.writeString(4, this.resource);
            }
            // int32 values are varint-encoded, and negative ones are sign-extended to ten bytes,
            // so priority -1 costs eleven bytes with its tag while priority 1 costs two.
            if (this.priority != 0) {
                output.writeInt32(5, this.priority);
            }
            if (this.port != 0) {
                output.writeInt32(6, this.port);
            }
            if (!this.proxy.equals("")) {
                output.writeString(7, this.proxy);
            }
            // A bool is written only when true, as its tag (64 here) followed by a single byte 1,
            // two bytes in total; false is never put on the wire.
            if (this.ignoreCertVerification) {
                output.writeBool(8, this.ignoreCertVerification);
            }
            if (this.usePingKeepAlive) {
                output.writeBool(9, this.usePingKeepAlive);
            }
            if (this.keepAliveTime != 0) {
                output.writeInt32(10, this.keepAliveTime);
            }
            if (this.logXmppStanzas) {
                output.writeBool(11, this.logXmppStanzas);
            }
            // Called last so anything the base class contributes follows the declared fields,
            // matching the base size added first in computeSerializedSize.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Starts from the base class size so the total includes whatever the base writeTo
            // emits.
            int size = super.computeSerializedSize();
            if (!this.username.equals("")) {
                // computeStringSize counts the tag, the length varint and the UTF-8 byte count;
                // "abc" in field 1 gives 1 + 1 + 3 = 5.
                size += CodedOutputByteBufferNano.computeStringSize(1, this.username);
            }
            if (!this.domain.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.domain);
            }
            if (!this.password.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.password);
            }
            if (!this.resource.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.resource);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.priority);
            }
            if (this.port != 0) {
                // For port 300 the varint needs two bytes (300 is above 127 and below 16384), so
                // this adds 1 tag byte + 2 = 3; with username "abc" as well the total is 5 + 3 =
                // 8.
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.port);
            }
            if (!this.proxy.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.proxy);
            }
            if (this.ignoreCertVerification) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.ignoreCertVerification);
            }
            if (this.usePingKeepAlive) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, this.usePingKeepAlive);
            }
            if (this.keepAliveTime != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.keepAliveTime);
            }
            if (this.logXmppStanzas) {
                size += CodedOutputByteBufferNano.computeBoolSize(11, this.logXmppStanzas);
            }
            return size;
        }

        @Override
        public XmppAccountSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the buffer or at the end of the length limit
                    // set by an enclosing readMessage, which is how a nested parse knows to stop.
                    case 0:
                        return this;
                    default: {
                        // Unknown tags are skipped and their data discarded, so re-serialising a
                        // parsed object drops any fields this class does not declare;
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // parse.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Switch labels in Java match by value, not position, so placing the known
                    // cases after default does not change which branch a tag takes.
                    case 10: {
                        this.username = input.readString();
                        break;
                    }
                    case 18: {
                        this.domain = input.readString();
                        break;
                    }
                    case 26: {
                        this.password = input.readString();
                        break;
                    }
                    case 34: {
                        this.resource = input.readString();
                        break;
                    }
                    case 40: {
                        this.priority = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.port = input.readInt32();
                        break;
                    }
                    case 58: {
                        this.proxy = input.readString();
                        break;
                    }
                    case 64: {
                        // readBool treats any non-zero varint as true, so a sender writing 2 still
                        // sets the flag.
                        this.ignoreCertVerification = input.readBool();
                        break;
                    }
                    case 72: {
                        this.usePingKeepAlive = input.readBool();
                        break;
                    }
                    case 80: {
                        this.keepAliveTime = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.logXmppStanzas = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a fresh object; the library wraps the bytes, runs
         * mergeFrom and throws InvalidProtocolBufferNanoException when the data is truncated or
         * malformed.
         */
        public static XmppAccountSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppAccountSettings(), data);
        }

        /**
         * Starts from a fresh object so no earlier values leak in, then reads until the stream's
         * end or its current limit.
         */
        public static XmppAccountSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppAccountSettings().mergeFrom(input);
        }
    }

    /**
     * Request envelope: phoneHandle and accountHandle (fields 1 and 2) select the target, followed
     * by eight optional sub-messages at fields 3 to 10. Nothing here limits how many sub-messages
     * are set; every non-null one is written, and every one present on the wire is parsed.
     */
    public final static class XmppAccountApi extends MessageNano {

        private static volatile XmppAccountApi[] _emptyArray;

        /**
         * Same lazily built, shared zero-length array as the other message classes, guarded by the
         * library-wide lock.
         */
        public static XmppAccountApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppAccountApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Message with no fields; its meaning comes only from being non-null in the parent. Set as
         * applySettings it encodes as tag 42 and length 0, two bytes, while a null one writes
         * nothing.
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
             * Nothing to initialise besides the cached size, which clear resets.
             */
            public Empty () {
                clear();
            }

            /**
             * Only the cached size needs resetting because the class has no fields.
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

            /**
             * Parses into a fresh Empty; content inside the bytes is skipped but malformed data
             * still throws.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            /**
             * Reads until the stream ends or hits its limit, discarding any fields found.
             */
            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Two-field message: transport is an int32 at field 1 and restricted a bool at field 2;
         * carried in XmppAccountApi as setNetworkRestriction.
         */
        public final static class NetworkRestriction extends MessageNano {

            private static volatile NetworkRestriction[] _emptyArray;

            /**
             * Same lazy, shared zero-length array pattern, built once under the library lock.
             */
            public static NetworkRestriction[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NetworkRestriction[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 transport = 1; */
            public int transport;

            /** optional bool restricted = 2; */
            public boolean restricted;

            /**
             * Fields start at 0 and false, both of which writeTo omits.
             */
            public NetworkRestriction () {
                clear();
            }

            /**
             * Restores the defaults and marks the size as unknown.
             */
            public NetworkRestriction clear () {
                transport = 0;
                restricted = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // transport 0 is never written, so a receiver reads 0 whether it was set to 0 or
                // left unset.
                if (this.transport != 0) {
                    output.writeInt32(1, this.transport);
                }
                // restricted is written only when true; false and unset look the same after
                // parsing.
                if (this.restricted) {
                    output.writeBool(2, this.restricted);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.transport != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.transport);
                }
                if (this.restricted) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.restricted);
                }
                return size;
            }

            @Override
            public NetworkRestriction mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.transport = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.restricted = input.readBool();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a complete byte array into a fresh object, throwing on malformed data.
             */
            public static NetworkRestriction parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NetworkRestriction(), data);
            }

            /**
             * Parses from a stream into a fresh object until end of input or limit.
             */
            public static NetworkRestriction parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NetworkRestriction().mergeFrom(input);
            }
        }

        /**
         * Two-field message: status is an int32 at field 1 and note a string at field 2; carried
         * in XmppAccountApi as publishCannedPresence.
         */
        public final static class CannedPresence extends MessageNano {

            private static volatile CannedPresence[] _emptyArray;

            /**
             * Same lazy, shared zero-length array pattern as the other classes.
             */
            public static CannedPresence[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new CannedPresence[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 status = 1; */
            public int status;

            /** optional string note = 2; */
            public String note;

            /**
             * clear sets note to "" so the equals calls in writeTo cannot hit null.
             */
            public CannedPresence () {
                clear();
            }

            /**
             * Restores status 0 and an empty note and marks the size as unknown.
             */
            public CannedPresence clear () {
                status = 0;
                note = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // status 0 is left off the wire; any other value, including negatives at ten
                // bytes, is written.
                if (this.status != 0) {
                    output.writeInt32(1, this.status);
                }
                // note must be non-null here; an empty note is omitted and reads back as "".
                if (!this.note.equals("")) {
                    output.writeString(2, this.note);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.status != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
                }
                if (!this.note.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.note);
                }
                return size;
            }

            @Override
            public CannedPresence mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.status = input.readInt32();
                            break;
                        }
                        case 18: {
                            this.note = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a complete byte array into a fresh object, throwing on malformed data.
             */
            public static CannedPresence parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new CannedPresence(), data);
            }

            /**
             * Parses from a stream into a fresh object until end of input or limit.
             */
            public static CannedPresence parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new CannedPresence().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional XmppAccountSettings create = 3; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings create;

        /** optional XmppAccountSettings configureDefaultAccountSettings = 4; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings configureDefaultAccountSettings;

        /** optional Empty applySettings = 5; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty applySettings;

        /** optional Empty enable = 6; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty enable;

        /** optional Empty disable = 7; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty disable;

        /** optional Empty destroy = 8; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty destroy;

        /** optional NetworkRestriction setNetworkRestriction = 9; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.NetworkRestriction setNetworkRestriction;

        /** optional CannedPresence publishCannedPresence = 10; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.CannedPresence publishCannedPresence;

        /**
         * Every sub-message starts null, which writeTo reads as absent.
         */
        public XmppAccountApi () {
            clear();
        }

        /**
         * Drops sub-messages by nulling the references rather than clearing them in place, so
         * objects a caller still holds keep their contents.
         */
        public XmppAccountApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            create = null;
            configureDefaultAccountSettings = null;
            applySettings = null;
            enable = null;
            disable = null;
            destroy = null;
            setNetworkRestriction = null;
            publishCannedPresence = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            // Nested settings follow the same rule as at top level: their string fields must be
            // non-null or writing fails here.
            if (this.create != null) {
                output.writeMessage(3, this.create);
            }
            if (this.configureDefaultAccountSettings != null) {
                output.writeMessage(4, this.configureDefaultAccountSettings);
            }
            if (this.applySettings != null) {
                // The presence of applySettings, enable, disable and destroy is all that is sent;
                // each costs two bytes when non-null.
                output.writeMessage(5, this.applySettings);
            }
            if (this.enable != null) {
                output.writeMessage(6, this.enable);
            }
            if (this.disable != null) {
                output.writeMessage(7, this.disable);
            }
            if (this.destroy != null) {
                output.writeMessage(8, this.destroy);
            }
            if (this.setNetworkRestriction != null) {
                output.writeMessage(9, this.setNetworkRestriction);
            }
            if (this.publishCannedPresence != null) {
                output.writeMessage(10, this.publishCannedPresence);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.create);
            }
            if (this.configureDefaultAccountSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.configureDefaultAccountSettings);
            }
            if (this.applySettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.applySettings);
            }
            if (this.enable != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.enable);
            }
            if (this.disable != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.disable);
            }
            if (this.destroy != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.destroy);
            }
            if (this.setNetworkRestriction != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.setNetworkRestriction);
            }
            if (this.publishCannedPresence != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.publishCannedPresence);
            }
            return size;
        }

        @Override
        public XmppAccountApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 26: {
                        // The instance is created only on first sight so later occurrences merge
                        // into it; readMessage limits the nested parse to the declared length, and
                        // the nested mergeFrom stops when readTag returns 0 at that limit.
                        if (this.create == null) {
                            this.create = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings();
                        }
                        input.readMessage(this.create);
                        break;
                    }
                    case 34: {
                        if (this.configureDefaultAccountSettings == null) {
                            this.configureDefaultAccountSettings = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings();
                        }
                        input.readMessage(this.configureDefaultAccountSettings);
                        break;
                    }
                    case 42: {
                        // An Empty on the wire only needs to exist; reading it just consumes its
                        // zero or more skipped bytes.
                        if (this.applySettings == null) {
                            this.applySettings = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty();
                        }
                        input.readMessage(this.applySettings);
                        break;
                    }
                    case 50: {
                        if (this.enable == null) {
                            this.enable = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty();
                        }
                        input.readMessage(this.enable);
                        break;
                    }
                    case 58: {
                        if (this.disable == null) {
                            this.disable = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty();
                        }
                        input.readMessage(this.disable);
                        break;
                    }
                    case 66: {
                        if (this.destroy == null) {
                            this.destroy = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty();
                        }
                        input.readMessage(this.destroy);
                        break;
                    }
                    case 74: {
                        // A second setNetworkRestriction in the same input overwrites only the
                        // fields it carries, keeping the rest from the first.
                        if (this.setNetworkRestriction == null) {
                            this.setNetworkRestriction = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.NetworkRestriction();
                        }
                        input.readMessage(this.setNetworkRestriction);
                        break;
                    }
                    case 82: {
                        if (this.publishCannedPresence == null) {
                            this.publishCannedPresence = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.CannedPresence();
                        }
                        input.readMessage(this.publishCannedPresence);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete request into a fresh envelope, throwing on malformed data.
         */
        public static XmppAccountApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppAccountApi(), data);
        }

        /**
         * Parses from a stream into a fresh envelope, reading until end of input or limit.
         */
        public static XmppAccountApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppAccountApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope with the same handle fields at 1 and 2 as the request envelope, followed by
     * three optional event sub-messages at fields 3 to 5; nothing limits them to one per message.
     */
    public final static class XmppAccountEvents extends MessageNano {

        private static volatile XmppAccountEvents[] _emptyArray;

        /**
         * Same lazy, shared zero-length array pattern as the other classes.
         */
        public static XmppAccountEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppAccountEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Status event of three fields: accountStatus and errorStatusCode as int32s and errorText
         * as a string; all are omitted when at their defaults.
         */
        public final static class XmppAccountStatusChangedEvent extends MessageNano {

            private static volatile XmppAccountStatusChangedEvent[] _emptyArray;

            /**
             * Same lazy, shared zero-length array pattern, built once under the library lock.
             */
            public static XmppAccountStatusChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppAccountStatusChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 accountStatus = 1; */
            public int accountStatus;

            /** optional int32 errorStatusCode = 2; */
            public int errorStatusCode;

            /** optional string errorText = 3; */
            public String errorText;

            /**
             * clear sets errorText to "" so writing never calls equals on null.
             */
            public XmppAccountStatusChangedEvent () {
                clear();
            }

            /**
             * Restores zeros and an empty text and marks the size as unknown.
             */
            public XmppAccountStatusChangedEvent clear () {
                accountStatus = 0;
                errorStatusCode = 0;
                errorText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.accountStatus != 0) {
                    output.writeInt32(1, this.accountStatus);
                }
                if (this.errorStatusCode != 0) {
                    output.writeInt32(2, this.errorStatusCode);
                }
                if (!this.errorText.equals("")) {
                    output.writeString(3, this.errorText);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.accountStatus != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.accountStatus);
                }
                if (this.errorStatusCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.errorStatusCode);
                }
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.errorText);
                }
                return size;
            }

            @Override
            public XmppAccountStatusChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.accountStatus = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.errorStatusCode = input.readInt32();
                            break;
                        }
                        case 26: {
                            this.errorText = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a complete byte array into a fresh event, throwing on malformed data.
             */
            public static XmppAccountStatusChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppAccountStatusChangedEvent(), data);
            }

            /**
             * Parses from a stream into a fresh event until end of input or limit.
             */
            public static XmppAccountStatusChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppAccountStatusChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Single-field event: errorText at field 1 (tag 10), omitted when empty.
         */
        public final static class XmppErrorEvent extends MessageNano {

            private static volatile XmppErrorEvent[] _emptyArray;

            /**
             * Same lazy, shared zero-length array pattern as the other classes.
             */
            public static XmppErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string errorText = 1; */
            public String errorText;

            public XmppErrorEvent () {
                clear();
            }

            /**
             * Resets the text to "" and marks the size as unknown.
             */
            public XmppErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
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
            public XmppErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            /**
             * Parses a complete byte array into a fresh event, throwing on malformed data.
             */
            public static XmppErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppErrorEvent(), data);
            }

            /**
             * Parses from a stream into a fresh event until end of input or limit.
             */
            public static XmppErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppErrorEvent().mergeFrom(input);
            }
        }

        /**
         * Same shape as XmppErrorEvent, so the two encode to identical bytes; only the parent
         * field number (4 for error, 5 for licensingError) tells them apart on the wire.
         */
        public final static class XmppLicensingErrorEvent extends MessageNano {

            private static volatile XmppLicensingErrorEvent[] _emptyArray;

            /**
             * Same lazy, shared zero-length array pattern as the other classes.
             */
            public static XmppLicensingErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new XmppLicensingErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string errorText = 1; */
            public String errorText;

            public XmppLicensingErrorEvent () {
                clear();
            }

            /**
             * Resets the text to "" and marks the size as unknown.
             */
            public XmppLicensingErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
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
            public XmppLicensingErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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

            /**
             * Parses a complete byte array into a fresh event, throwing on malformed data.
             */
            public static XmppLicensingErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new XmppLicensingErrorEvent(), data);
            }

            /**
             * Parses from a stream into a fresh event until end of input or limit.
             */
            public static XmppLicensingErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new XmppLicensingErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional XmppAccountStatusChangedEvent accountStatusChanged = 3; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent accountStatusChanged;

        /** optional XmppErrorEvent error = 4; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppErrorEvent error;

        /** optional XmppLicensingErrorEvent licensingError = 5; */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent licensingError;

        /**
         * Sub-messages start null, meaning no event of that kind is carried.
         */
        public XmppAccountEvents () {
            clear();
        }

        /**
         * Nulls the event references rather than clearing them, leaving caller-held objects
         * intact.
         */
        public XmppAccountEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            accountStatusChanged = null;
            error = null;
            licensingError = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.accountStatusChanged != null) {
                output.writeMessage(3, this.accountStatusChanged);
            }
            if (this.error != null) {
                output.writeMessage(4, this.error);
            }
            if (this.licensingError != null) {
                output.writeMessage(5, this.licensingError);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.accountStatusChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.accountStatusChanged);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.error);
            }
            if (this.licensingError != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.licensingError);
            }
            return size;
        }

        @Override
        public XmppAccountEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 26: {
                        // Created on first sight only, so a second accountStatusChanged updates
                        // just the fields it carries.
                        if (this.accountStatusChanged == null) {
                            this.accountStatusChanged = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent();
                        }
                        input.readMessage(this.accountStatusChanged);
                        break;
                    }
                    case 34: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                    case 42: {
                        if (this.licensingError == null) {
                            this.licensingError = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent();
                        }
                        input.readMessage(this.licensingError);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete event envelope into a fresh object, throwing on malformed data.
         */
        public static XmppAccountEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppAccountEvents(), data);
        }

        /**
         * Parses from a stream into a fresh envelope, reading until end of input or limit.
         */
        public static XmppAccountEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppAccountEvents().mergeFrom(input);
        }
    }

}
