/*
 * Holds a set of protocol buffer messages on the nano runtime: a three-string record, an address
 * book entry with twelve strings and one flag, two lists of entries, a list of group names, and an
 * envelope carrying two integer handles plus four optional wrapped payloads. Each class follows
 * one cycle: the constructor calls clear to set defaults, writeTo and computeSerializedSize emit
 * and measure only non-default fields, and mergeFrom reads tags until the input ends. Three of the
 * envelope's payloads nest a wrapper, then a list, then entries, so parsing recurses through
 * readMessage at each level. Writes and sizes must stay in step, because every nested body is
 * written after the length its size method reports.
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
 * Serves only as a namespace: the interface declares no methods, and all behavior lives in the
 * nested static classes.
 */
public interface Genbandsopi {

    /**
     * Message with three optional string fields numbered 1 to 3, where an empty string stands for
     * unset and is left off the wire.
     */
    public final static class GenbandSopiClientSettings extends MessageNano {

        /**
         * Holds the shared zero-length array once built; volatile, so a thread that reads it as
         * non-null also sees the finished array.
         */
        private static volatile GenbandSopiClientSettings[] _emptyArray;

        /**
         * Returns one cached zero-length array using double-checked locking: the outer test skips
         * the lock after the first call, and the inner test stops two threads that both passed the
         * outer test from each building an array. The same library lock object is used by every
         * emptyArray in this file.
         */
        public static GenbandSopiClientSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GenbandSopiClientSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string username = 1; */
        public String username;

        /** optional string password = 2; */
        public String password;

        /** optional string serverUrl = 3; */
        public String serverUrl;

        /**
         * Calling clear here means the three strings start as empty strings rather than null,
         * which writeTo and computeSerializedSize rely on.
         */
        public GenbandSopiClientSettings () {
            clear();
        }

        /**
         * Resets all three strings to empty and sets cachedSize to -1, marking any earlier
         * computed size as stale so the next size query recomputes it. Returning this lets one
         * instance be cleared and reused for another mergeFrom in a single expression.
         */
        public GenbandSopiClientSettings clear () {
            username = "";
            password = "";
            serverUrl = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes non-empty strings in field order as length-delimited records, then calls the base
         * writeTo. Each test calls equals on the field itself, so a field a caller has set to null
         * makes this throw NullPointerException instead of being skipped.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.username.equals("")) {
                output.writeString(1, this.username);
            }
            if (!this.password.equals("")) {
                output.writeString(2, this.password);
            }
            if (!this.serverUrl.equals("")) {
                output.writeString(3, this.serverUrl);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo test for test, adding each non-empty string's tag, length prefix and
         * bytes to the base size; a username of "bob" adds 1 tag byte, 1 length byte and 3 bytes,
         * so 5. If this drifts from writeTo, a parent writing this message nested would announce a
         * wrong length and corrupt everything after it.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.username.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.username);
            }
            if (!this.password.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.password);
            }
            if (!this.serverUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.serverUrl);
            }
            return size;
        }

        /**
         * Loops reading tags until readTag returns 0 at the end of input. A tag is the field
         * number times 8 plus the wire type, so 10, 18 and 26 are fields 1, 2 and 3 with wire type
         * 2, the length-delimited form strings use. A field seen twice keeps its later value, and
         * fields absent from the bytes keep whatever the instance already held.
         */
        @Override
        public GenbandSopiClientSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        username = input.readString();
                        break;
                    }
                    case 18: {
                        password = input.readString();
                        break;
                    }
                    case 26: {
                        serverUrl = input.readString();
                        break;
                    }
                    // Any other tag is skipped by parseUnknownField, which returns false when the
                    // tag closes a group; that ends this parse and leaves the tag for the caller
                    // to check.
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
         * Builds a fresh instance and fills it from the whole array; malformed bytes surface as
         * InvalidProtocolBufferNanoException rather than a plain IOException.
         */
        public static GenbandSopiClientSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GenbandSopiClientSettings(), data);
        }

        /**
         * Reads from the given input until it reports its end, so when the body is embedded in a
         * larger stream the caller must have limited the input to the body's length first.
         */
        public static GenbandSopiClientSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new GenbandSopiClientSettings().mergeFrom(input);
        }
    }

    /**
     * Contact record with twelve optional strings at fields 1 to 12 and an optional boolean at 13;
     * empty strings and false are the unset values and are never written.
     */
    public final static class AddressBookEntry extends MessageNano {

        private static volatile AddressBookEntry[] _emptyArray;

        /**
         * Both entry-list classes below take this array as their default, so every empty list in
         * the process shares one instance; it has no slots, so sharing it exposes no state.
         */
        public static AddressBookEntry[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AddressBookEntry[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string firstName = 1; */
        public String firstName;

        /** optional string lastName = 2; */
        public String lastName;

        /** optional string nickName = 3; */
        public String nickName;

        /** optional string email = 4; */
        public String email;

        /** optional string home = 5; */
        public String home;

        /** optional string business = 6; */
        public String business;

        /** optional string mobile = 7; */
        public String mobile;

        /** optional string pager = 8; */
        public String pager;

        /** optional string fax = 9; */
        public String fax;

        /** optional string photoURL = 10; */
        public String photoURL;

        /** optional string primaryContact = 11; */
        public String primaryContact;

        /** optional string group = 12; */
        public String group;

        /** optional bool buddy = 13; */
        public boolean buddy;

        /**
         * After construction all twelve strings are empty rather than null, which the equals tests
         * in writeTo and computeSerializedSize need.
         */
        public AddressBookEntry () {
            clear();
        }

        /**
         * Returns all thirteen fields to their defaults and invalidates the cached size, so a
         * reused entry reports a fresh size on the next query.
         */
        public AddressBookEntry clear () {
            firstName = "";
            lastName = "";
            nickName = "";
            email = "";
            home = "";
            business = "";
            mobile = "";
            pager = "";
            fax = "";
            photoURL = "";
            primaryContact = "";
            group = "";
            buddy = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits the twelve strings in number order and the flag at field 13 only when true, as tag
         * 104 followed by a one-byte varint. Every string must be non-null here since each test
         * calls equals on the field.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.firstName.equals("")) {
                output.writeString(1, this.firstName);
            }
            if (!this.lastName.equals("")) {
                output.writeString(2, this.lastName);
            }
            if (!this.nickName.equals("")) {
                output.writeString(3, this.nickName);
            }
            if (!this.email.equals("")) {
                output.writeString(4, this.email);
            }
            if (!this.home.equals("")) {
                output.writeString(5, this.home);
            }
            if (!this.business.equals("")) {
                output.writeString(6, this.business);
            }
            if (!this.mobile.equals("")) {
                output.writeString(7, this.mobile);
            }
            if (!this.pager.equals("")) {
                output.writeString(8, this.pager);
            }
            if (!this.fax.equals("")) {
                output.writeString(9, this.fax);
            }
            if (!this.photoURL.equals("")) {
                output.writeString(10, this.photoURL);
            }
            if (!this.primaryContact.equals("")) {
                output.writeString(11, this.primaryContact);
            }
            if (!this.group.equals("")) {
                output.writeString(12, this.group);
            }
            if (this.buddy) {
                output.writeBool(13, this.buddy);
            }
            super.writeTo(output);
        }

        /**
         * Each non-empty string costs one tag byte (field numbers up to 15 fit in one), a varint
         * length and the encoded bytes; a true flag costs 2. With only firstName "Ann" set and
         * buddy true, the total is 1+1+3 plus 2, giving 7.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.firstName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.firstName);
            }
            if (!this.lastName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.lastName);
            }
            if (!this.nickName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.nickName);
            }
            if (!this.email.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.email);
            }
            if (!this.home.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.home);
            }
            if (!this.business.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.business);
            }
            if (!this.mobile.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.mobile);
            }
            if (!this.pager.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.pager);
            }
            if (!this.fax.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.fax);
            }
            if (!this.photoURL.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.photoURL);
            }
            if (!this.primaryContact.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.primaryContact);
            }
            if (!this.group.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.group);
            }
            if (this.buddy) {
                size += CodedOutputByteBufferNano.computeBoolSize(13, this.buddy);
            }
            return size;
        }

        /**
         * Tags 10 through 98 step by 8 because field n with wire type 2 is n*8+2; for example 82 =
         * 10*8+2 selects photoURL. Tag 104 is field 13 with wire type 0, a varint read as a
         * boolean.
         */
        @Override
        public AddressBookEntry mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        firstName = input.readString();
                        break;
                    }
                    case 18: {
                        lastName = input.readString();
                        break;
                    }
                    case 26: {
                        nickName = input.readString();
                        break;
                    }
                    case 34: {
                        email = input.readString();
                        break;
                    }
                    case 42: {
                        home = input.readString();
                        break;
                    }
                    case 50: {
                        business = input.readString();
                        break;
                    }
                    case 58: {
                        mobile = input.readString();
                        break;
                    }
                    case 66: {
                        pager = input.readString();
                        break;
                    }
                    case 74: {
                        fax = input.readString();
                        break;
                    }
                    case 82: {
                        photoURL = input.readString();
                        break;
                    }
                    case 90: {
                        primaryContact = input.readString();
                        break;
                    }
                    case 98: {
                        group = input.readString();
                        break;
                    }
                    case 104: {
                        buddy = input.readBool();
                        break;
                    }
                    // A known field sent with an unexpected wire type also lands here, for example
                    // field 13 encoded as length-delimited (tag 106), and is skipped instead of
                    // stored.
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
         * Wraps the byte array and fills a new entry; no field of the result is null even if the
         * bytes are empty.
         */
        public static AddressBookEntry parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AddressBookEntry(), data);
        }

        /**
         * Same as the array form but reads from an existing input, consuming it up to its end or
         * current limit.
         */
        public static AddressBookEntry parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AddressBookEntry().mergeFrom(input);
        }
    }

    /**
     * List message with zero or more entries under field 1; after clear the array is never null,
     * only possibly empty.
     */
    public final static class AddressBookUpdatedEvent extends MessageNano {

        private static volatile AddressBookUpdatedEvent[] _emptyArray;

        public static AddressBookUpdatedEvent[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AddressBookUpdatedEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** repeated AddressBookEntry addressEntries = 1; */
        public AddressBookEntry[] addressEntries;

        public AddressBookUpdatedEvent () {
            clear();
        }

        /**
         * Points the list at the shared empty array instead of allocating one; mergeFrom always
         * builds a new array rather than writing into the old one, so the shared instance is never
         * changed.
         */
        public AddressBookUpdatedEvent clear () {
            addressEntries = AddressBookEntry.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null element as its own field-1 record through writeMessage, which puts
         * the element's size before its body. Null slots in a caller-built array are dropped, so
         * parsing the output yields a shorter array.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.addressEntries != null && this.addressEntries.length > 0) {
                for (int i = 0; i < this.addressEntries.length; i++) {
                    if (this.addressEntries[i] != null) {
                        output.writeMessage(1, this.addressEntries[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Adds, per non-null element, one tag byte, the varint of the element's size and that
         * size; two entries of size 5 each give 2 × (1+1+5), so 14. Calling computeMessageSize
         * also refreshes each element's cached size, which writeTo then reuses.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.addressEntries != null && this.addressEntries.length > 0) {
                for (int i = 0; i < this.addressEntries.length; i++) {
                    if (this.addressEntries[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.addressEntries[i]);
                    }
                }
            }
            return size;
        }

        /**
         * Unlike the singular fields, the list grows across records: every field-1 record read, in
         * this call or a previous one on the same instance, is appended.
         */
        @Override
        public AddressBookUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts how many field-1 records follow back to back, starting with the
                        // one whose tag was just read, then rewinds the input so reading starts at
                        // the first of them; the count sizes the new array in one allocation.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Existing entries are kept at the front, so a second parse into the same
                        // instance appends rather than replaces.
                        int i = addressEntries == null ? 0 : addressEntries.length;
                        AddressBookEntry[] newArray = new AddressBookEntry[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(addressEntries, 0, newArray, 0, i);
                        }
                        // Fills every slot but the last, reading the next tag after each record;
                        // the count above guarantees that tag is another field-1 tag. With 2
                        // existing entries and 3 new records the array has length 5, this loop
                        // fills slots 2 and 3, and slot 4 is read below.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AddressBookEntry();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last record is read with no tag read after it, leaving the outer
                        // loop's readTag to pick up whatever field follows the run.
                        newArray[i] = new AddressBookEntry();
                        input.readMessage(newArray[i]);
                        // Assigned only after every read in the run succeeded; if readMessage
                        // throws partway, the field still refers to the previous array.
                        addressEntries = newArray;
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
         * Parses a complete byte array; with no field-1 records the list stays the shared empty
         * array.
         */
        public static AddressBookUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AddressBookUpdatedEvent(), data);
        }

        /**
         * Creates a new list and appends whatever field-1 records the input holds.
         */
        public static AddressBookUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AddressBookUpdatedEvent().mergeFrom(input);
        }
    }

    /**
     * List of plain strings under field 1, each written as its own length-delimited record.
     */
    public final static class AddressBookGroupsUpdatedEvent extends MessageNano {

        private static volatile AddressBookGroupsUpdatedEvent[] _emptyArray;

        public static AddressBookGroupsUpdatedEvent[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AddressBookGroupsUpdatedEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** repeated string groups = 1; */
        public String[] groups;

        public AddressBookGroupsUpdatedEvent () {
            clear();
        }

        /**
         * Defaults to the library's shared empty string array, so an untouched instance allocates
         * nothing for its list.
         */
        public AddressBookGroupsUpdatedEvent clear () {
            groups = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        /**
         * Null elements are skipped, but empty strings are still written, unlike the singular
         * string fields elsewhere; a list ["", "a"] therefore comes back with both elements.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.groups != null && this.groups.length > 0) {
                for (int i = 0; i < this.groups.length; i++) {
                    if (this.groups[i] != null) {
                        output.writeString(1, this.groups[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Per non-null element adds one tag byte, the varint length and the bytes; ["a", "bc"]
         * gives (1+1+1) plus (1+1+2), so 7.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.groups != null && this.groups.length > 0) {
                for (int i = 0; i < this.groups.length; i++) {
                    if (this.groups[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(1, this.groups[i]);
                    }
                }
            }
            return size;
        }

        /**
         * Appends every field-1 string to the groups already held; other tags are skipped, and tag
         * 0 ends the parse.
         */
        @Override
        public AddressBookGroupsUpdatedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Same counting and rewinding as in the entry lists, but each slot is
                        // filled by readString rather than a nested message.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = groups == null ? 0 : groups.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(groups, 0, newArray, 0, i);
                        }
                        // With no existing groups and a run of one record, this loop never runs
                        // because 0 < 0 is false, and the single read below fills slot 0.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        // Replaces the field only after the whole run is read, so the old array is
                        // never modified.
                        groups = newArray;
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
         * Builds a group list from a complete byte array.
         */
        public static AddressBookGroupsUpdatedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AddressBookGroupsUpdatedEvent(), data);
        }

        /**
         * Builds a group list from an input, reading until its end or limit.
         */
        public static AddressBookGroupsUpdatedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new AddressBookGroupsUpdatedEvent().mergeFrom(input);
        }
    }

    /**
     * Has the same wire layout as the entry list above, repeated entries under field 1, so bytes
     * written by either class parse into the other.
     */
    public final static class SearchGlobalAddressBookResultEvent extends MessageNano {

        private static volatile SearchGlobalAddressBookResultEvent[] _emptyArray;

        public static SearchGlobalAddressBookResultEvent[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SearchGlobalAddressBookResultEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** repeated AddressBookEntry addressBookEntry = 1; */
        public AddressBookEntry[] addressBookEntry;

        public SearchGlobalAddressBookResultEvent () {
            clear();
        }

        /**
         * Shares the entries' empty array as its default, exactly as the other entry list does.
         */
        public SearchGlobalAddressBookResultEvent clear () {
            addressBookEntry = AddressBookEntry.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Each non-null entry becomes one field-1 record with its length written first; an
         * instance holding only null slots writes nothing.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.addressBookEntry != null && this.addressBookEntry.length > 0) {
                for (int i = 0; i < this.addressBookEntry.length; i++) {
                    if (this.addressBookEntry[i] != null) {
                        output.writeMessage(1, this.addressBookEntry[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Must count exactly the elements writeTo writes, so it applies the same null test;
         * otherwise the length a parent writes for this message would not match its body.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.addressBookEntry != null && this.addressBookEntry.length > 0) {
                for (int i = 0; i < this.addressBookEntry.length; i++) {
                    if (this.addressBookEntry[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.addressBookEntry[i]);
                    }
                }
            }
            return size;
        }

        /**
         * Field-1 records extend the existing result array; any other tag is skipped, and tag 0 or
         * a group-end tag ends the parse.
         */
        @Override
        public SearchGlobalAddressBookResultEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Sizes the array for everything already held plus the run of field-1
                        // records just counted, then rewinds to the first record.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = addressBookEntry == null ? 0 : addressBookEntry.length;
                        AddressBookEntry[] newArray = new AddressBookEntry[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(addressBookEntry, 0, newArray, 0, i);
                        }
                        // Each pass parses one entry inside the limit readMessage sets from its
                        // length prefix, then consumes the following tag; the final slot is
                        // handled after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AddressBookEntry();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Reading the last entry without a following readTag leaves the stream at
                        // the next field's tag for the outer loop.
                        newArray[i] = new AddressBookEntry();
                        input.readMessage(newArray[i]);
                        // Swapped in only once all new entries are read, keeping the old array
                        // intact if parsing fails.
                        addressBookEntry = newArray;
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
         * Parses a full byte array into a fresh search result list.
         */
        public static SearchGlobalAddressBookResultEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SearchGlobalAddressBookResultEvent(), data);
        }

        /**
         * Parses from an input into a fresh search result list.
         */
        public static SearchGlobalAddressBookResultEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new SearchGlobalAddressBookResultEvent().mergeFrom(input);
        }
    }

    /**
     * Envelope with two integer handles at fields 1 and 2 and four optional nested messages at
     * fields 3 to 6. Nothing here limits how many of the four are set; writeTo emits every one
     * that is non-null.
     */
    public final static class GenbandSopiEvents extends MessageNano {

        private static volatile GenbandSopiEvents[] _emptyArray;

        /**
         * The nested classes below each keep their own cached empty array and follow the same lock
         * pattern.
         */
        public static GenbandSopiEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GenbandSopiEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Wrapper whose only field, number 1, holds an entry-list message; null means the field is
         * absent.
         */
        public final static class PersonalAddressBookUpdated extends MessageNano {

            private static volatile PersonalAddressBookUpdated[] _emptyArray;

            public static PersonalAddressBookUpdated[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PersonalAddressBookUpdated[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional AddressBookUpdatedEvent addressBookUpdatedEvent = 1; */
            public AddressBookUpdatedEvent addressBookUpdatedEvent;

            public PersonalAddressBookUpdated () {
                clear();
            }

            /**
             * Drops the reference to the nested list rather than clearing it, so a reference
             * obtained earlier still points at the unchanged list.
             */
            public PersonalAddressBookUpdated clear () {
                addressBookUpdatedEvent = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Only a non-null nested list is written; a present but empty list is still written as
             * tag 10 plus a zero length, 2 bytes, so its presence survives a round trip.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.addressBookUpdatedEvent != null) {
                    output.writeMessage(1, this.addressBookUpdatedEvent);
                }
                super.writeTo(output);
            }

            /**
             * Counts the nested list's tag, length prefix and body only when it is non-null,
             * matching writeTo; for an empty list that is 2.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.addressBookUpdatedEvent != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.addressBookUpdatedEvent);
                }
                return size;
            }

            /**
             * Reads field 1 into the nested list, skipping any other tag, until the input ends.
             */
            @Override
            public PersonalAddressBookUpdated mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // If the nested list already exists, readMessage merges into it, so a
                        // second field-1 record appends its entries to those already read instead
                        // of replacing them.
                        case 10: {
                            if (addressBookUpdatedEvent == null) {
                                addressBookUpdatedEvent = new AddressBookUpdatedEvent();
                            }
                            input.readMessage(addressBookUpdatedEvent);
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
             * Parses a full byte array; with no field-1 record the nested list stays null.
             */
            public static PersonalAddressBookUpdated parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PersonalAddressBookUpdated(), data);
            }

            /**
             * Parses from an input, leaving the nested list null if the input holds no field-1
             * record.
             */
            public static PersonalAddressBookUpdated parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PersonalAddressBookUpdated().mergeFrom(input);
            }
        }

        /**
         * Wrapper whose only field, number 1, holds a group-list message; null means absent.
         */
        public final static class PersonalAddressBookGroupsUpdated extends MessageNano {

            private static volatile PersonalAddressBookGroupsUpdated[] _emptyArray;

            public static PersonalAddressBookGroupsUpdated[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new PersonalAddressBookGroupsUpdated[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional AddressBookGroupsUpdatedEvent addressBookGroupsUpdatedEvent = 1; */
            public AddressBookGroupsUpdatedEvent addressBookGroupsUpdatedEvent;

            public PersonalAddressBookGroupsUpdated () {
                clear();
            }

            /**
             * Nulls the nested group list without changing that list object itself.
             */
            public PersonalAddressBookGroupsUpdated clear () {
                addressBookGroupsUpdatedEvent = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the nested group list under tag 10 with its length first, but only when it is
             * non-null.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.addressBookGroupsUpdatedEvent != null) {
                    output.writeMessage(1, this.addressBookGroupsUpdatedEvent);
                }
                super.writeTo(output);
            }

            /**
             * Adds the nested list's full record size only when it is present, keeping this in
             * step with writeTo.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.addressBookGroupsUpdatedEvent != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.addressBookGroupsUpdatedEvent);
                }
                return size;
            }

            /**
             * Reads until tag 0 or a group-end tag, handling field 1 and skipping everything else.
             */
            @Override
            public PersonalAddressBookGroupsUpdated mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Creates the nested group list on first sight and merges into it on any
                        // later field-1 record, so group names from all records accumulate.
                        case 10: {
                            if (addressBookGroupsUpdatedEvent == null) {
                                addressBookGroupsUpdatedEvent = new AddressBookGroupsUpdatedEvent();
                            }
                            input.readMessage(addressBookGroupsUpdatedEvent);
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
             * Parses a full byte array into a new wrapper.
             */
            public static PersonalAddressBookGroupsUpdated parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new PersonalAddressBookGroupsUpdated(), data);
            }

            /**
             * Parses from an input into a new wrapper.
             */
            public static PersonalAddressBookGroupsUpdated parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new PersonalAddressBookGroupsUpdated().mergeFrom(input);
            }
        }

        /**
         * Wrapper whose only field, number 1, holds a search result list; null means absent.
         */
        public final static class GlobalAddressBookSearchResult extends MessageNano {

            private static volatile GlobalAddressBookSearchResult[] _emptyArray;

            public static GlobalAddressBookSearchResult[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new GlobalAddressBookSearchResult[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional SearchGlobalAddressBookResultEvent searchGlobalAddressBookResultEvent = 1; */
            public SearchGlobalAddressBookResultEvent searchGlobalAddressBookResultEvent;

            public GlobalAddressBookSearchResult () {
                clear();
            }

            /**
             * Resets the wrapper to having no result list by dropping the reference.
             */
            public GlobalAddressBookSearchResult clear () {
                searchGlobalAddressBookResultEvent = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the result list as one length-prefixed field-1 record when present; its body
             * is the list's own sequence of entry records.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.searchGlobalAddressBookResultEvent != null) {
                    output.writeMessage(1, this.searchGlobalAddressBookResultEvent);
                }
                super.writeTo(output);
            }

            /**
             * Includes the nested list's size only when it is non-null; the nested size comes from
             * that list's own computeSerializedSize.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.searchGlobalAddressBookResultEvent != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.searchGlobalAddressBookResultEvent);
                }
                return size;
            }

            /**
             * Handles field 1 and skips unknown tags until the input ends.
             */
            @Override
            public GlobalAddressBookSearchResult mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // A later field-1 record merges into the existing result list, appending
                        // its entries rather than discarding the earlier ones.
                        case 10: {
                            if (searchGlobalAddressBookResultEvent == null) {
                                searchGlobalAddressBookResultEvent = new SearchGlobalAddressBookResultEvent();
                            }
                            input.readMessage(searchGlobalAddressBookResultEvent);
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
             * Parses a full byte array into a new result wrapper.
             */
            public static GlobalAddressBookSearchResult parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new GlobalAddressBookSearchResult(), data);
            }

            /**
             * Parses from an input into a new result wrapper.
             */
            public static GlobalAddressBookSearchResult parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new GlobalAddressBookSearchResult().mergeFrom(input);
            }
        }

        /**
         * Single optional string at field 1; an empty string counts as unset and is not written.
         */
        public final static class onErrorEvent extends MessageNano {

            private static volatile onErrorEvent[] _emptyArray;

            public static onErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new onErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string errorText = 1; */
            public String errorText;

            public onErrorEvent () {
                clear();
            }

            /**
             * Sets the text to empty, not null, so writeTo can call equals on it.
             */
            public onErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the text under tag 10 only when it is non-empty; a caller-assigned null would
             * throw from the equals test.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.errorText.equals("")) {
                    output.writeString(1, this.errorText);
                }
                super.writeTo(output);
            }

            /**
             * Adds tag, length and bytes for non-empty text; "timeout" gives 1+1+7, so 9.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.errorText.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.errorText);
                }
                return size;
            }

            /**
             * A second field-1 record overwrites the text, so the last value present in the bytes
             * wins.
             */
            @Override
            public onErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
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

            /**
             * Parses a full byte array into a new error message.
             */
            public static onErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new onErrorEvent(), data);
            }

            /**
             * Parses from an input into a new error message.
             */
            public static onErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new onErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional PersonalAddressBookUpdated personalAddressBookUpdated = 3; */
        public GenbandSopiEvents.PersonalAddressBookUpdated personalAddressBookUpdated;

        /** optional PersonalAddressBookGroupsUpdated personalAddressBookGroupsUpdated = 4; */
        public GenbandSopiEvents.PersonalAddressBookGroupsUpdated personalAddressBookGroupsUpdated;

        /** optional GlobalAddressBookSearchResult globalAddressBookSearchResult = 5; */
        public GenbandSopiEvents.GlobalAddressBookSearchResult globalAddressBookSearchResult;

        /** optional onErrorEvent error = 6; */
        public GenbandSopiEvents.onErrorEvent error;

        /**
         * Starts with both handles at 0 and all four nested messages null.
         */
        public GenbandSopiEvents () {
            clear();
        }

        /**
         * Zeroes both handles and nulls the four nested messages. Zero doubles as the unset value
         * for the handles, so a handle of 0 is never written and cannot be told apart from an
         * absent one.
         */
        public GenbandSopiEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            personalAddressBookUpdated = null;
            personalAddressBookGroupsUpdated = null;
            globalAddressBookSearchResult = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Handles are written as int32 varints only when non-zero; a negative handle is
         * sign-extended to 64 bits and takes a 10-byte varint. Nested messages follow in field
         * order 3 to 6, each with its length first.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.personalAddressBookUpdated != null) {
                output.writeMessage(3, this.personalAddressBookUpdated);
            }
            if (this.personalAddressBookGroupsUpdated != null) {
                output.writeMessage(4, this.personalAddressBookGroupsUpdated);
            }
            if (this.globalAddressBookSearchResult != null) {
                output.writeMessage(5, this.globalAddressBookSearchResult);
            }
            if (this.error != null) {
                output.writeMessage(6, this.error);
            }
            super.writeTo(output);
        }

        /**
         * Must match writeTo field for field; phoneHandle 5 and accountHandle -1 give (1+1) plus
         * (1+10), so 13, before any nested messages are added.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.personalAddressBookUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.personalAddressBookUpdated);
            }
            if (this.personalAddressBookGroupsUpdated != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.personalAddressBookGroupsUpdated);
            }
            if (this.globalAddressBookSearchResult != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.globalAddressBookSearchResult);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.error);
            }
            return size;
        }

        /**
         * Tags 8 and 16 are fields 1 and 2 with wire type 0 (varint); 26, 34, 42 and 50 are fields
         * 3 to 6 with wire type 2. A handle that appears twice keeps its later value.
         */
        @Override
        public GenbandSopiEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        accountHandle = input.readInt32();
                        break;
                    }
                    // If the wrapper already exists, readMessage merges into it, so a second
                    // field-3 record appends more entries rather than replacing the first;
                    // readMessage also confines the nested parse to the record's length prefix.
                    case 26: {
                        if (personalAddressBookUpdated == null) {
                            personalAddressBookUpdated = new GenbandSopiEvents.PersonalAddressBookUpdated();
                        }
                        input.readMessage(personalAddressBookUpdated);
                        break;
                    }
                    // Same create-or-merge handling for field 4, so group names from every field-4
                    // record accumulate in one nested list.
                    case 34: {
                        if (personalAddressBookGroupsUpdated == null) {
                            personalAddressBookGroupsUpdated = new GenbandSopiEvents.PersonalAddressBookGroupsUpdated();
                        }
                        input.readMessage(personalAddressBookGroupsUpdated);
                        break;
                    }
                    // Same create-or-merge handling for field 5, accumulating search entries
                    // across field-5 records.
                    case 42: {
                        if (globalAddressBookSearchResult == null) {
                            globalAddressBookSearchResult = new GenbandSopiEvents.GlobalAddressBookSearchResult();
                        }
                        input.readMessage(globalAddressBookSearchResult);
                        break;
                    }
                    // Repeated error records merge into one message, so the last errorText
                    // actually present in the bytes wins.
                    case 50: {
                        if (error == null) {
                            error = new GenbandSopiEvents.onErrorEvent();
                        }
                        input.readMessage(error);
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
         * Parses a full envelope from bytes, recursing into whichever nested messages are present.
         */
        public static GenbandSopiEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GenbandSopiEvents(), data);
        }

        /**
         * Parses an envelope from an input, reading until its end or current limit.
         */
        public static GenbandSopiEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new GenbandSopiEvents().mergeFrom(input);
        }
    }

}
