/*
 * Holds the wire messages for address-book requests: one envelope carries three int handles plus
 * optional request bodies, and three small nested messages supply those bodies. Each message
 * follows one cycle. clear() sets every field to its default. writeTo emits only fields that
 * differ from that default, in field-number order, and computeSerializedSize counts exactly those
 * fields so length prefixes agree. mergeFrom reads tags until the input ends, filling known fields
 * and skipping the rest; nested bodies are created on first read and merged into on later reads.
 * The parseFrom helpers build a fresh message and merge into it.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Requests of the Genband SOPI client (personal and global address books); its events are in Genbandsopi. */
public interface Genbandsopiapi {

    /**
     * Request envelope: phoneHandle, clientHandle and accountHandle pick the target, and each
     * non-null body field stands for one request. An Empty body marks a request that takes no
     * arguments, so only its presence is encoded. Nothing in this class limits how many bodies are
     * set at once; writeTo writes every non-null one and mergeFrom fills every one it reads.
     */
    public final static class GenbandSopiApi extends MessageNano {

        private static volatile GenbandSopiApi[] _emptyArray;

        /**
         * Returns one shared zero-length array, created lazily. The unlocked null check keeps
         * later calls lock-free, the second check under the library's lock stops two threads from
         * each creating one, and volatile makes the stored array visible to other threads.
         */
        public static GenbandSopiApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GenbandSopiApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Body with no fields; as a field it encodes as its tag plus a zero length, so the request
         * it stands for is carried by presence alone.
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
             * Only the cached size needs resetting here; -1 means not yet computed, so the next
             * size query recomputes it.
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
                // Reads tags until readTag returns 0 at the end of the input or of the enclosing
                // length limit; since this message knows no fields, every tag goes to the default
                // branch and is skipped.
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // parseUnknownField skips the field's value and returns false only for
                            // an end-group tag, which ends this message's parse where it stands.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a whole byte array into a new Empty; malformed or truncated data raises
             * InvalidProtocolBufferNanoException instead of yielding a partial message.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Pairs a name string with an address book entry; the envelope uses this same shape for
         * both its update and its delete request.
         */
        public final static class Entry extends MessageNano {

            private static volatile Entry[] _emptyArray;

            public static Entry[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Entry[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string name = 1; */
            public String name;

            /** optional Genbandsopi.AddressBookEntry entry = 2; */
            public com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry entry;

            public Entry () {
                clear();
            }

            /**
             * The string resets to "" rather than null because writeTo and computeSerializedSize
             * call equals on it, so callers must keep name non-null too; entry resets to null,
             * meaning absent.
             */
            public Entry clear () {
                name = "";
                entry = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Defaults are omitted: an empty name produces no bytes, so after a round trip an
                // empty name and an unset one read back the same.
                if (!this.name.equals("")) {
                    output.writeString(1, this.name);
                }
                if (this.entry != null) {
                    // writeMessage prefixes the nested entry with its length, taken from that
                    // entry's cached size, so the size pass must see the entry after its last
                    // change.
                    output.writeMessage(2, this.entry);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                // Must count exactly the fields writeTo writes, under the same tests; otherwise an
                // enclosing message would carry a length prefix that disagrees with the bytes
                // written.
                if (!this.name.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
                }
                if (this.entry != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.entry);
                }
                return size;
            }

            @Override
            public Entry mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Tag 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2 = 10.
                        // If tag 10 appears twice, the later string replaces the earlier one.
                        case 10: {
                            this.name = input.readString();
                            break;
                        }
                        case 18: {
                            // A second tag 18 merges into the existing entry instead of replacing
                            // it, which is protobuf's rule for a singular message field seen more
                            // than once.
                            if (this.entry == null) {
                                this.entry = new com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry();
                            }
                            input.readMessage(this.entry);
                            break;
                        }
                    }
                }
            }

            public static Entry parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Entry(), data);
            }

            /**
             * Reads from the stream's current position until it ends or reaches its current limit,
             * then returns the new Entry.
             */
            public static Entry parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Entry().mergeFrom(input);
            }
        }

        /**
         * Global directory query: the text to search for and a cap on results. A maxResults of 0
         * is never written, so it reads back the same as an unset cap.
         */
        public final static class Search extends MessageNano {

            private static volatile Search[] _emptyArray;

            public static Search[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Search[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string searchString = 1; */
            public String searchString;

            /** optional int32 maxResults = 2; */
            public int maxResults;

            public Search () {
                clear();
            }

            public Search clear () {
                searchString = "";
                maxResults = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.searchString.equals("")) {
                    output.writeString(1, this.searchString);
                }
                // A negative maxResults is still written, but as a ten-byte varint, because int32
                // values are sign-extended to 64 bits on the wire.
                if (this.maxResults != 0) {
                    output.writeInt32(2, this.maxResults);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.searchString.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.searchString);
                }
                if (this.maxResults != 0) {
                    // Example: maxResults = 50 adds 2 bytes (one tag byte, one value byte); 300
                    // adds 3, since 300 needs two varint bytes.
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.maxResults);
                }
                return size;
            }

            @Override
            public Search mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.searchString = input.readString();
                            break;
                        }
                        // Tag 16 is field 2 with wire type 0 (varint): 2 << 3 | 0 = 16.
                        case 16: {
                            this.maxResults = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static Search parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Search(), data);
            }

            public static Search parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Search().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 clientHandle = 2; */
        public int clientHandle;

        /** optional int32 accountHandle = 3; */
        public int accountHandle;

        /** optional Genbandsopi.GenbandSopiClientSettings createClient = 4; */
        public com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiClientSettings createClient;

        /** optional Empty destroy = 5; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty destroy;

        /** optional Empty setSubscriptionHandler = 6; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty setSubscriptionHandler;

        /** optional Empty subscribe = 7; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty subscribe;

        /** optional Empty unsubscribe = 8; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty unsubscribe;

        /** optional Empty requestAddressBook = 9; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty requestAddressBook;

        /** optional Genbandsopi.AddressBookEntry addAddressBookEntry = 10; */
        public com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry addAddressBookEntry;

        /** optional Entry updateAddressBookEntry = 11; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry updateAddressBookEntry;

        /** optional Entry deleteAddressBookEntry = 12; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry deleteAddressBookEntry;

        /** optional Search searchGlobalDirectory = 13; */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Search searchGlobalDirectory;

        public GenbandSopiApi () {
            clear();
        }

        /**
         * Resets all three handles to 0 and every body to null, dropping any nested bodies from an
         * earlier use, so one instance can be reused for a new request.
         */
        public GenbandSopiApi clear () {
            phoneHandle = 0;
            clientHandle = 0;
            accountHandle = 0;
            createClient = null;
            destroy = null;
            setSubscriptionHandler = null;
            subscribe = null;
            unsubscribe = null;
            requestAddressBook = null;
            addAddressBookEntry = null;
            updateAddressBookEntry = null;
            deleteAddressBookEntry = null;
            searchGlobalDirectory = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in field-number order. A handle of 0 is left out, so 0 cannot be sent
            // as a handle and reads back as unset.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.clientHandle != 0) {
                output.writeInt32(2, this.clientHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(3, this.accountHandle);
            }
            if (this.createClient != null) {
                output.writeMessage(4, this.createClient);
            }
            // An Empty body costs two bytes: tag 42 (field 5, wire type 2) and a zero length byte.
            if (this.destroy != null) {
                output.writeMessage(5, this.destroy);
            }
            if (this.setSubscriptionHandler != null) {
                output.writeMessage(6, this.setSubscriptionHandler);
            }
            if (this.subscribe != null) {
                output.writeMessage(7, this.subscribe);
            }
            if (this.unsubscribe != null) {
                output.writeMessage(8, this.unsubscribe);
            }
            if (this.requestAddressBook != null) {
                output.writeMessage(9, this.requestAddressBook);
            }
            if (this.addAddressBookEntry != null) {
                output.writeMessage(10, this.addAddressBookEntry);
            }
            if (this.updateAddressBookEntry != null) {
                output.writeMessage(11, this.updateAddressBookEntry);
            }
            if (this.deleteAddressBookEntry != null) {
                output.writeMessage(12, this.deleteAddressBookEntry);
            }
            if (this.searchGlobalDirectory != null) {
                output.writeMessage(13, this.searchGlobalDirectory);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            // Starts from the base size and adds each field under the same test writeTo uses.
            // Example: phoneHandle = 1 with destroy set gives 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.clientHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.clientHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.accountHandle);
            }
            if (this.createClient != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.createClient);
            }
            if (this.destroy != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.destroy);
            }
            if (this.setSubscriptionHandler != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.setSubscriptionHandler);
            }
            if (this.subscribe != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.subscribe);
            }
            if (this.unsubscribe != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.unsubscribe);
            }
            if (this.requestAddressBook != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.requestAddressBook);
            }
            if (this.addAddressBookEntry != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.addAddressBookEntry);
            }
            if (this.updateAddressBookEntry != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.updateAddressBookEntry);
            }
            if (this.deleteAddressBookEntry != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.deleteAddressBookEntry);
            }
            if (this.searchGlobalDirectory != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.searchGlobalDirectory);
            }
            return size;
        }

        @Override
        public GenbandSopiApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.clientHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, wire type 2; the settings body is created only when its
                    // tag is first seen, so createClient stays null when absent.
                    case 34: {
                        if (this.createClient == null) {
                            this.createClient = new com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiClientSettings();
                        }
                        input.readMessage(this.createClient);
                        break;
                    }
                    // Tags 42 through 74 (fields 5 to 9) all carry Empty bodies; each reads a
                    // zero-length message and leaves a non-null marker behind.
                    case 42: {
                        if (this.destroy == null) {
                            this.destroy = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty();
                        }
                        input.readMessage(this.destroy);
                        break;
                    }
                    case 50: {
                        if (this.setSubscriptionHandler == null) {
                            this.setSubscriptionHandler = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty();
                        }
                        input.readMessage(this.setSubscriptionHandler);
                        break;
                    }
                    case 58: {
                        if (this.subscribe == null) {
                            this.subscribe = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty();
                        }
                        input.readMessage(this.subscribe);
                        break;
                    }
                    case 66: {
                        if (this.unsubscribe == null) {
                            this.unsubscribe = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty();
                        }
                        input.readMessage(this.unsubscribe);
                        break;
                    }
                    case 74: {
                        if (this.requestAddressBook == null) {
                            this.requestAddressBook = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty();
                        }
                        input.readMessage(this.requestAddressBook);
                        break;
                    }
                    // Tag 82 holds a bare address book entry, while tags 90 and 98 wrap one inside
                    // Entry together with a name.
                    case 82: {
                        if (this.addAddressBookEntry == null) {
                            this.addAddressBookEntry = new com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry();
                        }
                        input.readMessage(this.addAddressBookEntry);
                        break;
                    }
                    case 90: {
                        if (this.updateAddressBookEntry == null) {
                            this.updateAddressBookEntry = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry();
                        }
                        input.readMessage(this.updateAddressBookEntry);
                        break;
                    }
                    case 98: {
                        if (this.deleteAddressBookEntry == null) {
                            this.deleteAddressBookEntry = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry();
                        }
                        input.readMessage(this.deleteAddressBookEntry);
                        break;
                    }
                    // Tag 106 is field 13, wire type 2: 13 << 3 | 2 = 106, still a one-byte tag
                    // because it is below 128.
                    case 106: {
                        if (this.searchGlobalDirectory == null) {
                            this.searchGlobalDirectory = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Search();
                        }
                        input.readMessage(this.searchGlobalDirectory);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a fresh envelope; bad input throws
         * InvalidProtocolBufferNanoException.
         */
        public static GenbandSopiApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GenbandSopiApi(), data);
        }

        /**
         * Parses from an existing stream, reading until it ends or reaches its current limit.
         */
        public static GenbandSopiApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new GenbandSopiApi().mergeFrom(input);
        }
    }

}
