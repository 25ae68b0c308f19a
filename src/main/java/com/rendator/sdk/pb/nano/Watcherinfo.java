/*
 * Defines protobuf-nano message classes for watcher-information subscriptions. WatcherInfoApi is
 * the request envelope and WatcherInfoEvents the event envelope; both carry three int32 handle
 * fields and a set of optional sub-messages. Incoming watcher data nests as WatcherInfoEventState,
 * then WatcherInformation, then an array of WatcherList, each holding an array of Watcher. Every
 * class runs the same cycle. The constructor calls clear() for defaults, writeTo() emits only
 * non-default fields in field-number order, computeSerializedSize() sums exactly those fields, and
 * mergeFrom() reads tags until end of input, skipping unknown ones. Each class lazily builds one
 * zero-length array of itself, and the Watcher and WatcherList ones are the defaults for the two
 * repeated fields.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** SIP watcher information (RFC 3857/3858) subscription messages. */
public interface Watcherinfo {

    /**
     * One watcher entry with five string fields and two int32 fields. WatcherList.mergeFrom
     * creates one instance for each field-3 entry, and WatcherList.writeTo embeds each non-null
     * instance as its own length-prefixed record.
     */
    public final static class Watcher extends MessageNano {

        /**
         * Written once, under the library-wide lazy-init lock. The field is volatile so that a
         * thread seeing the non-null reference also sees the finished array.
         */
        private static volatile Watcher[] _emptyArray;

        /**
         * Returns the same zero-length array on every call after the first. The outer null check
         * skips the lock once the array exists, and the inner check, made under the lock, stops
         * two racing threads from each creating one. A zero-length array has no slots, so handing
         * the same instance to many messages cannot carry state between them.
         */
        public static Watcher[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Watcher[0];
                    }
                }
            }
            // Reads the volatile field once more instead of caching it in a local. By this point
            // it is non-null on every path, either set by this thread or seen as already set.
            return _emptyArray;
        }

        /** optional string id = 1; */
        public String id;

        /** optional string status = 2; */
        public String status;

        /** optional string event = 3; */
        public String event;

        /** optional string watcherURI = 4; */
        public String watcherURI;

        /** optional string displayName = 5; */
        public String displayName;

        /** optional int32 expiration = 6; */
        public int expiration;

        /** optional int32 durationSubscribed = 7; */
        public int durationSubscribed;

        /**
         * Delegates to clear(), so a new instance holds exactly the values writeTo skips. An
         * untouched Watcher therefore serializes to zero bytes.
         */
        public Watcher () {
            clear();
        }

        /**
         * Resets every field to the value writeTo treats as absent and returns this for chaining.
         * Strings become "" rather than null because writeTo and computeSerializedSize call equals
         * on them, and a null there would throw NullPointerException.
         */
        public Watcher clear () {
            id = "";
            status = "";
            event = "";
            watcherURI = "";
            displayName = "";
            expiration = 0;
            durationSubscribed = 0;
            // Marks the size that MessageNano.getSerializedSize caches in cachedSize as not yet
            // computed (-1), so the next call recomputes it. Without this, a reused instance could
            // report the size of its old contents to an enclosing writeMessage.
            cachedSize = -1;
            return this;
        }

        /**
         * Emits each present field as a tag followed by its value, in ascending field order.
         * Because an empty string or a zero int is skipped, a receiver cannot tell an explicit ""
         * or 0 from an unset field. These conditions must stay identical to those in
         * computeSerializedSize, because an enclosing writeMessage prefixes this output with that
         * computed length.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // Any string field must be non-null when writing; the equals call needs an object.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.status.equals("")) {
                output.writeString(2, this.status);
            }
            if (!this.event.equals("")) {
                output.writeString(3, this.event);
            }
            if (!this.watcherURI.equals("")) {
                output.writeString(4, this.watcherURI);
            }
            if (!this.displayName.equals("")) {
                output.writeString(5, this.displayName);
            }
            // Both int fields go out as int32 varints. A value such as 3600 takes two bytes after
            // the one-byte tag, while any negative value takes ten, because negative int32 values
            // are sign-extended to 64 bits on the wire.
            if (this.expiration != 0) {
                output.writeInt32(6, this.expiration);
            }
            if (this.durationSubscribed != 0) {
                output.writeInt32(7, this.durationSubscribed);
            }
            // Called last, matching super.computeSerializedSize() which seeds the size sum.
            // Whatever the base class writes is then counted on both sides.
            super.writeTo(output);
        }

        /**
         * Sums the tag-plus-value bytes of exactly the fields writeTo would emit. Example with id
         * = "abc", expiration = 3600 and everything else default: id costs 1 tag byte + 1 length
         * byte + 3 UTF-8 bytes = 5, expiration costs 1 + 2 = 3, for 8 in total. Callers normally
         * reach this through getSerializedSize, which stores the result in cachedSize.
         */
        @Override
        protected int computeSerializedSize () {
            // Starts from the base class's size, so the total matches the super.writeTo call at
            // the end of writeTo.
            int size = super.computeSerializedSize();
            // String sizes use the UTF-8 byte count, not the char count. A two-char string whose
            // chars each need two bytes therefore costs 1 + 1 + 4.
            if (!this.id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.status.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.status);
            }
            if (!this.event.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.event);
            }
            if (!this.watcherURI.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.watcherURI);
            }
            if (!this.displayName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.displayName);
            }
            if (this.expiration != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.expiration);
            }
            if (this.durationSubscribed != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.durationSubscribed);
            }
            return size;
        }

        /**
         * Reads tag after tag and overwrites the matching field. If a field appears twice, the
         * last value wins, and fields missing from the input keep whatever this instance already
         * held. Call clear() first, or use parseFrom, to parse into a blank message. A truncated
         * or malformed stream surfaces as an IOException from the reader.
         */
        @Override
        public Watcher mergeFrom (CodedInputByteBufferNano input) throws IOException {
            for (;;) {
                // Each tag packs the field number and wire type as (number << 3) | type. readTag
                // returns 0 once the input, or the length limit set for an enclosing message's
                // record, is used up.
                int tag = input.readTag();
                switch (tag) {
                    // 0 is never a valid tag, so it marks the end of this message's bytes. Parsing
                    // stops with the fields read so far.
                    case 0:
                        return this;
                    // Java matches cases by value, so this branch takes any unmatched tag wherever
                    // it sits in the switch. That includes a known field number arriving with an
                    // unexpected wire type. parseUnknownField skips the value and returns false
                    // only for an end-group tag, which also ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 = (1 << 3) | 2, which is field 1 with the length-delimited wire type that
                    // strings use. Tags 18, 26, 34 and 42 follow the same pattern for fields 2 to
                    // 5.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.status = input.readString();
                        break;
                    }
                    case 26: {
                        this.event = input.readString();
                        break;
                    }
                    case 34: {
                        this.watcherURI = input.readString();
                        break;
                    }
                    case 42: {
                        this.displayName = input.readString();
                        break;
                    }
                    // 48 = (6 << 3) | 0, which is field 6 as a varint. Tag 56 is field 7 in the
                    // same way.
                    case 48: {
                        this.expiration = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.durationSubscribed = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a fresh Watcher. MessageNano.mergeFrom throws
         * InvalidProtocolBufferNanoException when the bytes do not form a complete message, such
         * as a length prefix that runs past the end.
         */
        public static Watcher parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Watcher(), data);
        }

        /**
         * Reads from the stream's current position until readTag returns 0. The caller must bound
         * the input to exactly this message, for example with a pushed limit; otherwise parsing
         * runs on into whatever bytes follow.
         */
        public static Watcher parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new Watcher().mergeFrom(input);
        }
    }

    /**
     * Groups watchers under a resource string and a package_ string. watchers is a repeated
     * embedded-message field: writeTo sends one field-3 record per element, and mergeFrom appends
     * each incoming record.
     */
    public final static class WatcherList extends MessageNano {

        private static volatile WatcherList[] _emptyArray;

        /**
         * Same double-checked lazy creation as Watcher.emptyArray. WatcherInformation.clear uses
         * this array as the default for watcherLists.
         */
        public static WatcherList[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WatcherList[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string resource = 1; */
        public String resource;

        /** optional string package_ = 2; */
        public String package_;

        /** repeated Watcher watchers = 3; */
        public com.rendator.sdk.pb.nano.Watcherinfo.Watcher[] watchers;

        /**
         * Runs clear(), so watchers starts as the shared empty Watcher array rather than null.
         */
        public WatcherList () {
            clear();
        }

        /**
         * Resets the two strings to "" and watchers to the shared zero-length Watcher array, so
         * clearing allocates nothing. mergeFrom replaces that array with a new one rather than
         * writing into it.
         */
        public WatcherList clear () {
            resource = "";
            package_ = "";
            watchers = com.rendator.sdk.pb.nano.Watcherinfo.Watcher.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Writes resource and package_ when non-empty, then each watcher in array order. Every
         * entry carries its own tag and length, so three watchers produce three separate tag-26
         * records rather than one combined block.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.resource.equals("")) {
                output.writeString(1, this.resource);
            }
            if (!this.package_.equals("")) {
                output.writeString(2, this.package_);
            }
            // The null check lets a caller assign null to the array; null and an empty array both
            // write nothing for field 3.
            if (this.watchers != null && this.watchers.length > 0) {
                for (int i = 0; i < this.watchers.length; i++) {
                    com.rendator.sdk.pb.nano.Watcherinfo.Watcher element = this.watchers[i];
                    // Null slots are dropped, so an array parsed back from this output can be
                    // shorter than the one written. The size loop below skips the same slots, so
                    // the length prefix still matches.
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // Called after the fields, in step with the base size that computeSerializedSize
            // starts from.
            super.writeTo(output);
        }

        /**
         * Example: resource = "r", no package_, and two watchers that each serialize to 5 bytes.
         * resource costs 1 + 1 + 1 = 3, and each watcher costs 1 tag byte + 1 length byte + 5 = 7,
         * for 17 in total. computeMessageSize gets each element's size from that element's own
         * serialized-size computation.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.resource.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.resource);
            }
            if (!this.package_.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.package_);
            }
            // Must test null and skip null elements exactly as writeTo does. Otherwise the length
            // an enclosing writeMessage writes would disagree with the bytes that follow.
            if (this.watchers != null && this.watchers.length > 0) {
                for (int i = 0; i < this.watchers.length; i++) {
                    com.rendator.sdk.pb.nano.Watcherinfo.Watcher element = this.watchers[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        /**
         * Strings are overwritten on each occurrence, but watcher records are appended to the
         * existing array. Merging the same bytes twice therefore doubles the list; parseFrom
         * avoids that by starting from a fresh instance.
         */
        @Override
        public WatcherList mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 10 is field 1 (resource) and tag 18 is field 2 (package_), both
                    // length-delimited strings.
                    case 10: {
                        this.resource = input.readString();
                        break;
                    }
                    case 18: {
                        this.package_ = input.readString();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited. A whole run of back-to-back field-3
                    // records is read in one pass, so the array is grown once per run. Records
                    // separated by other fields arrive as separate runs, and each run appends
                    // again, so input order is kept.
                    case 26: {
                        // Looks ahead and counts how many tag-26 records follow back to back,
                        // including the one whose tag was just read, so the result is at least 1.
                        // It then rewinds the input to where it was.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // i starts at the current length so new entries go after existing ones. A
                        // null array counts as empty.
                        int i = this.watchers == null ? 0 : this.watchers.length;
                        // Example: 2 watchers already held and 3 consecutive records in the input.
                        // arrayLength = 3, newArray has 5 slots, the old two are copied to slots 0
                        // and 1, and i starts at 2.
                        com.rendator.sdk.pb.nano.Watcherinfo.Watcher[] newArray = new com.rendator.sdk.pb.nano.Watcherinfo.Watcher[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.watchers, 0, newArray, 0, i);
                        }
                        // Fills every new slot except the last. Each pass parses one embedded
                        // message, with readMessage honouring its length prefix, and then consumes
                        // the next tag, which the look-ahead guarantees is another 26. In the
                        // example this loop runs for i = 2 and 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Watcherinfo.Watcher();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last record is read without consuming a following tag, so the outer
                        // loop's readTag sees whatever field comes after the run. In the example
                        // this fills slot 4.
                        newArray[i] = new com.rendator.sdk.pb.nano.Watcherinfo.Watcher();
                        input.readMessage(newArray[i]);
                        // Assigned only after every record in the run has parsed. If readMessage
                        // throws partway, this.watchers keeps its previous array.
                        this.watchers = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Fresh WatcherList from a complete byte array; malformed input throws
         * InvalidProtocolBufferNanoException.
         */
        public static WatcherList parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatcherList(), data);
        }

        /**
         * Parses from the stream's current position to its current limit into a new WatcherList.
         */
        public static WatcherList parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new WatcherList().mergeFrom(input);
        }
    }

    /**
     * Carries version, state, an eow flag and a repeated list of WatcherList. It is field 5 of
     * WatcherInfoEventState.
     */
    public final static class WatcherInformation extends MessageNano {

        private static volatile WatcherInformation[] _emptyArray;

        /**
         * Same double-checked lazy creation of a single zero-length array as the other emptyArray
         * methods.
         */
        public static WatcherInformation[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WatcherInformation[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional int32 version = 1; */
        public int version;

        /** optional string state = 2; */
        public String state;

        /** optional bool eow = 3; */
        public boolean eow;

        /** repeated WatcherList watcherLists = 4; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherList[] watcherLists;

        /**
         * Runs clear(), so watcherLists starts as the shared empty WatcherList array.
         */
        public WatcherInformation () {
            clear();
        }

        /**
         * version goes to 0, state to "", eow to false, and watcherLists to the shared zero-length
         * array. A cleared instance therefore writes nothing.
         */
        public WatcherInformation clear () {
            version = 0;
            state = "";
            eow = false;
            watcherLists = com.rendator.sdk.pb.nano.Watcherinfo.WatcherList.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * version is skipped at 0 and eow at false, so those values cannot be told apart from
         * absence on the wire. Each non-null WatcherList goes out as its own field-4 record.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.version != 0) {
                output.writeInt32(1, this.version);
            }
            if (!this.state.equals("")) {
                output.writeString(2, this.state);
            }
            // A true bool costs two bytes: the one-byte tag 24 and a single varint byte of 1.
            if (this.eow) {
                output.writeBool(3, this.eow);
            }
            if (this.watcherLists != null && this.watcherLists.length > 0) {
                for (int i = 0; i < this.watcherLists.length; i++) {
                    com.rendator.sdk.pb.nano.Watcherinfo.WatcherList element = this.watcherLists[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Example with version = 1, state = "full", eow = true and no lists: (1 + 1) + (1 + 1 + 4)
         * + (1 + 1) = 10 bytes. Each list then adds 1 tag byte, its length varint and its own
         * size.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.version != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.version);
            }
            if (!this.state.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.state);
            }
            if (this.eow) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.eow);
            }
            // Null and empty arrays contribute nothing, and null elements are skipped, mirroring
            // writeTo.
            if (this.watcherLists != null && this.watcherLists.length > 0) {
                for (int i = 0; i < this.watcherLists.length; i++) {
                    com.rendator.sdk.pb.nano.Watcherinfo.WatcherList element = this.watcherLists[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        /**
         * Tag 8 is field 1 as a varint, 18 is field 2 as a string, 24 is field 3 as a varint bool,
         * and 34 is field 4 as embedded messages. version, state and eow are overwritten, while
         * lists accumulate.
         */
        @Override
        public WatcherInformation mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.version = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.state = input.readString();
                        break;
                    }
                    case 24: {
                        // readBool treats any nonzero varint as true.
                        this.eow = input.readBool();
                        break;
                    }
                    // Same run-at-a-time append as in WatcherList: count the consecutive tag-34
                    // records, grow the array once, and read each WatcherList, consuming the tag
                    // between records but not after the last. With no previous lists and one
                    // record, arrayLength is 1, the loop body never runs, and only the final read
                    // below executes.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.watcherLists == null ? 0 : this.watcherLists.length;
                        com.rendator.sdk.pb.nano.Watcherinfo.WatcherList[] newArray = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherList[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.watcherLists, 0, newArray, 0, i);
                        }
                        // Each WatcherList parsed here runs its own mergeFrom inside the record's
                        // length limit, so its watcher runs are gathered by the same look-ahead
                        // logic one level down.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherList();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherList();
                        input.readMessage(newArray[i]);
                        // Published only after every record in the run has parsed, so a failure
                        // leaves the previous array in place.
                        this.watcherLists = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Fresh WatcherInformation from a complete byte array, with its nested lists and watchers
         * parsed recursively.
         */
        public static WatcherInformation parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatcherInformation(), data);
        }

        /**
         * Parses from the stream's current position up to its current limit.
         */
        public static WatcherInformation parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new WatcherInformation().mergeFrom(input);
        }
    }

    /**
     * Holds an event package string, an expiry time in milliseconds as int64, a MIME type and
     * subtype, and an optional WatcherInformation. It is the type of WatcherInfoApi.accept and of
     * the payload in IncomingWatcherInfoEvent.
     */
    public final static class WatcherInfoEventState extends MessageNano {

        private static volatile WatcherInfoEventState[] _emptyArray;

        public static WatcherInfoEventState[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WatcherInfoEventState[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional string eventPackage = 1; */
        public String eventPackage;

        /** optional int64 expiresTimeMs = 2; */
        public long expiresTimeMs;

        /** optional string mimeType = 3; */
        public String mimeType;

        /** optional string mimeSubType = 4; */
        public String mimeSubType;

        /** optional WatcherInformation watcherInformation = 5; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInformation watcherInformation;

        /**
         * Runs clear(), so watcherInformation starts null, meaning field 5 is absent.
         */
        public WatcherInfoEventState () {
            clear();
        }

        /**
         * watcherInformation is reset to null rather than to an empty instance, because a non-null
         * reference is what makes writeTo emit field 5.
         */
        public WatcherInfoEventState clear () {
            eventPackage = "";
            expiresTimeMs = 0L;
            mimeType = "";
            mimeSubType = "";
            watcherInformation = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (!this.eventPackage.equals("")) {
                output.writeString(1, this.eventPackage);
            }
            // int64 allows millisecond values beyond the int32 range. For example, 1,000,000 takes
            // three varint bytes after the tag, and a negative value takes ten.
            if (this.expiresTimeMs != 0L) {
                output.writeInt64(2, this.expiresTimeMs);
            }
            if (!this.mimeType.equals("")) {
                output.writeString(3, this.mimeType);
            }
            if (!this.mimeSubType.equals("")) {
                output.writeString(4, this.mimeSubType);
            }
            // An empty but non-null WatcherInformation still writes its tag and a zero length, 2
            // bytes, so the receiver sees field 5 as present.
            if (this.watcherInformation != null) {
                output.writeMessage(5, this.watcherInformation);
            }
            super.writeTo(output);
        }

        /**
         * Example with eventPackage = "abc", mimeType = "a", mimeSubType = "b" and nothing else
         * set: 5 + 3 + 3 = 11 bytes. A present watcherInformation adds 1 tag byte, its length
         * varint and its size.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.eventPackage.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.eventPackage);
            }
            if (this.expiresTimeMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.expiresTimeMs);
            }
            if (!this.mimeType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.mimeType);
            }
            if (!this.mimeSubType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.mimeSubType);
            }
            // computeMessageSize asks the nested message for its size, so the whole subtree down
            // to each Watcher is measured here.
            if (this.watcherInformation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.watcherInformation);
            }
            return size;
        }

        /**
         * Tag 10 is field 1, tag 16 is field 2 as a varint holding the int64, tags 26 and 34 are
         * the MIME strings, and tag 42 is the embedded WatcherInformation.
         */
        @Override
        public WatcherInfoEventState mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.eventPackage = input.readString();
                        break;
                    }
                    case 16: {
                        this.expiresTimeMs = input.readInt64();
                        break;
                    }
                    case 26: {
                        this.mimeType = input.readString();
                        break;
                    }
                    case 34: {
                        this.mimeSubType = input.readString();
                        break;
                    }
                    // An existing WatcherInformation is merged into rather than replaced. A second
                    // field-5 record in the same input therefore combines with the first: its
                    // non-default scalars win and its lists are appended.
                    case 42: {
                        if (this.watcherInformation == null) {
                            this.watcherInformation = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInformation();
                        }
                        // readMessage limits the nested parse to the record's length prefix and
                        // then restores the outer limit. The nested mergeFrom stops when its
                        // readTag returns 0 at that limit.
                        input.readMessage(this.watcherInformation);
                        break;
                    }
                }
            }
        }

        /**
         * Fresh WatcherInfoEventState from a complete byte array.
         */
        public static WatcherInfoEventState parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatcherInfoEventState(), data);
        }

        /**
         * Parses from the stream's current position up to its current limit.
         */
        public static WatcherInfoEventState parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new WatcherInfoEventState().mergeFrom(input);
        }
    }

    /**
     * Two settings, an eow flag and an expiry in seconds. This type is WatcherInfoApi field 5.
     */
    public final static class WatcherInfoEventSubscriptionSettings extends MessageNano {

        private static volatile WatcherInfoEventSubscriptionSettings[] _emptyArray;

        public static WatcherInfoEventSubscriptionSettings[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WatcherInfoEventSubscriptionSettings[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** optional bool eow = 1; */
        public boolean eow;

        /** optional int32 expiresSeconds = 2; */
        public int expiresSeconds;

        /**
         * Runs clear(), so both settings start at the defaults writeTo omits.
         */
        public WatcherInfoEventSubscriptionSettings () {
            clear();
        }

        /**
         * Both fields go back to defaults, and the cached size is marked stale.
         */
        public WatcherInfoEventSubscriptionSettings clear () {
            eow = false;
            expiresSeconds = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Both fields are omitted at their defaults. Settings with eow false and expiresSeconds 0
         * therefore serialize to zero bytes, and inside WatcherInfoApi only the 2-byte tag and
         * zero length go out.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.eow) {
                output.writeBool(1, this.eow);
            }
            if (this.expiresSeconds != 0) {
                output.writeInt32(2, this.expiresSeconds);
            }
            super.writeTo(output);
        }

        /**
         * Example with eow = true and expiresSeconds = 3600: (1 + 1) + (1 + 2) = 5 bytes.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.eow) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.eow);
            }
            if (this.expiresSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.expiresSeconds);
            }
            return size;
        }

        /**
         * Tag 8 is field 1 and tag 16 is field 2, both varints. Any nonzero value for field 1
         * reads as true.
         */
        @Override
        public WatcherInfoEventSubscriptionSettings mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.eow = input.readBool();
                        break;
                    }
                    case 16: {
                        this.expiresSeconds = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Fresh settings from a complete byte array.
         */
        public static WatcherInfoEventSubscriptionSettings parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatcherInfoEventSubscriptionSettings(), data);
        }

        /**
         * Parses from the stream's current position up to its current limit.
         */
        public static WatcherInfoEventSubscriptionSettings parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new WatcherInfoEventSubscriptionSettings().mergeFrom(input);
        }
    }

    /**
     * Request envelope with three int32 handle fields and six optional operation fields, numbered
     * 4 to 9, each holding that operation's arguments. Nothing here limits how many operation
     * fields are set at once; writeTo emits every non-null one in field order.
     */
    public final static class WatcherInfoApi extends MessageNano {

        private static volatile WatcherInfoApi[] _emptyArray;

        /**
         * Same double-checked lazy creation of a single zero-length array as the other emptyArray
         * methods.
         */
        public static WatcherInfoApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WatcherInfoApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A message with no fields, meaningful only through presence. Setting createSubscription,
         * start or end to a non-null Empty makes the envelope emit that field as a tag plus a zero
         * length.
         */
        public final static class Empty extends MessageNano {

            private static volatile Empty[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to Empty.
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
             * Runs clear(), which has only the cached size to reset.
             */
            public Empty () {
                clear();
            }

            /**
             * Only cachedSize needs resetting, since there are no fields.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            /**
             * Has no fields to write. Delegating to the base keeps writeTo and
             * computeSerializedSize in step, and the size is 0 unless the base class adds bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                super.writeTo(output);
            }

            /**
             * Just the base size. That is 0 for a plain instance, which is why each Empty field in
             * the envelope costs exactly 2 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Every tag goes to the default branch, so any fields in the input are skipped.
             * Parsing ends at end of input or at an end-group tag, so a record carrying fields
             * unknown here still parses without error.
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
             * Fresh Empty from a byte array. Only the framing is checked, since every field is
             * skipped.
             */
            public static Empty parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Empty(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static Empty parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Empty().mergeFrom(input);
            }
        }

        /**
         * Wraps a single address string as the argument carried in WatcherInfoApi field 6.
         */
        public final static class Address extends MessageNano {

            private static volatile Address[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to Address.
             */
            public static Address[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Address[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string address = 1; */
            public String address;

            /**
             * Runs clear(), so address starts as "".
             */
            public Address () {
                clear();
            }

            /**
             * address becomes "" rather than null, so writeTo and the size method can call equals
             * on it.
             */
            public Address clear () {
                address = "";
                cachedSize = -1;
                return this;
            }

            /**
             * An empty address writes nothing. An Address holding "" is still sent by the envelope
             * as tag 50 with zero length and reads back as present but empty.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.address.equals("")) {
                    output.writeString(1, this.address);
                }
                super.writeTo(output);
            }

            /**
             * Example: address "abcd" costs 1 tag byte + 1 length byte + 4 UTF-8 bytes = 6.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.address.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.address);
                }
                return size;
            }

            /**
             * Tag 10 is field 1, length-delimited. A repeated field 1 keeps only the last string.
             */
            @Override
            public Address mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.address = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh Address from a complete byte array.
             */
            public static Address parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Address(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static Address parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Address().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 subscriptionHandle = 3; */
        public int subscriptionHandle;

        /** optional Empty createSubscription = 4; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty createSubscription;

        /** optional WatcherInfoEventSubscriptionSettings applySubscriptionSettings = 5; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventSubscriptionSettings applySubscriptionSettings;

        /** optional Address addParticipant = 6; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Address addParticipant;

        /** optional Empty start = 7; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty start;

        /** optional Empty end = 8; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty end;

        /** optional WatcherInfoEventState accept = 9; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState accept;

        /**
         * Runs clear(), so the handles start at 0 and every operation field at null.
         */
        public WatcherInfoApi () {
            clear();
        }

        /**
         * Handles go to 0 and every operation field to null, so a cleared request serializes to
         * zero bytes.
         */
        public WatcherInfoApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            subscriptionHandle = 0;
            createSubscription = null;
            applySubscriptionSettings = null;
            addParticipant = null;
            start = null;
            end = null;
            accept = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Handles are skipped at 0, so a handle value of 0 cannot be sent and the receiver reads 0
         * as unset. Example: phoneHandle 1, accountHandle 2 and start set to an Empty produce 2 +
         * 2 + 2 = 6 bytes.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                output.writeInt32(3, this.subscriptionHandle);
            }
            // Non-null is the only condition for each message field; contents are not checked, so
            // an empty argument message still marks the operation as present.
            if (this.createSubscription != null) {
                output.writeMessage(4, this.createSubscription);
            }
            if (this.applySubscriptionSettings != null) {
                output.writeMessage(5, this.applySubscriptionSettings);
            }
            if (this.addParticipant != null) {
                output.writeMessage(6, this.addParticipant);
            }
            if (this.start != null) {
                output.writeMessage(7, this.start);
            }
            if (this.end != null) {
                output.writeMessage(8, this.end);
            }
            if (this.accept != null) {
                output.writeMessage(9, this.accept);
            }
            super.writeTo(output);
        }

        /**
         * Each message field costs its tag byte, the varint length of the nested size, and that
         * size. The three Empty fields each come to exactly 2 bytes.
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
            if (this.subscriptionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.subscriptionHandle);
            }
            if (this.createSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.createSubscription);
            }
            if (this.applySubscriptionSettings != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.applySubscriptionSettings);
            }
            if (this.addParticipant != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.addParticipant);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.end);
            }
            // accept can be large: its size includes the whole nested WatcherInformation, every
            // WatcherList and every Watcher beneath it.
            if (this.accept != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.accept);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 are the three handle varints. Tags 34 to 74 step by 8 through fields 4
         * to 9, all length-delimited. Each message case creates its object the first time and
         * merges into it on later occurrences. A later record overrides only the values it
         * actually carries, since default values are never written.
         */
        @Override
        public WatcherInfoApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 24: {
                        this.subscriptionHandle = input.readInt32();
                        break;
                    }
                    // Field 4 is an Empty, so only its presence matters after parsing; its
                    // mergeFrom skips any bytes inside.
                    case 34: {
                        if (this.createSubscription == null) {
                            this.createSubscription = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty();
                        }
                        input.readMessage(this.createSubscription);
                        break;
                    }
                    // Field 5 reuses an existing settings object, so two field-5 records combine
                    // instead of the second replacing the first.
                    case 42: {
                        if (this.applySubscriptionSettings == null) {
                            this.applySubscriptionSettings = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventSubscriptionSettings();
                        }
                        input.readMessage(this.applySubscriptionSettings);
                        break;
                    }
                    case 50: {
                        if (this.addParticipant == null) {
                            this.addParticipant = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Address();
                        }
                        input.readMessage(this.addParticipant);
                        break;
                    }
                    case 58: {
                        if (this.start == null) {
                            this.start = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty();
                        }
                        input.readMessage(this.start);
                        break;
                    }
                    case 66: {
                        if (this.end == null) {
                            this.end = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty();
                        }
                        input.readMessage(this.end);
                        break;
                    }
                    // accept takes a full WatcherInfoEventState. Its nested WatcherInformation,
                    // lists and watchers are parsed recursively through the same readMessage path.
                    case 74: {
                        if (this.accept == null) {
                            this.accept = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState();
                        }
                        input.readMessage(this.accept);
                        break;
                    }
                }
            }
        }

        /**
         * Fresh request from a complete byte array.
         */
        public static WatcherInfoApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatcherInfoApi(), data);
        }

        /**
         * Parses from the stream's current position up to its current limit.
         */
        public static WatcherInfoApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new WatcherInfoApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope with the same three handle fields as WatcherInfoApi, as fields 1 to 3. Fields
     * 4 to 10 each hold one kind of event message, and a receiver checks which of them are
     * non-null.
     */
    public final static class WatcherInfoEvents extends MessageNano {

        private static volatile WatcherInfoEvents[] _emptyArray;

        /**
         * Same lazy zero-length array pattern, scoped to WatcherInfoEvents.
         */
        public static WatcherInfoEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WatcherInfoEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Carries only a remote address string, field 1. It is WatcherInfoEvents field 4.
         */
        public final static class NewSubscriptionEvent extends MessageNano {

            private static volatile NewSubscriptionEvent[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to this event type.
             */
            public static NewSubscriptionEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewSubscriptionEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string remoteAddress = 1; */
            public String remoteAddress;

            /**
             * Runs clear(), so remoteAddress starts as "".
             */
            public NewSubscriptionEvent () {
                clear();
            }

            /**
             * remoteAddress becomes "" rather than null, so the equals checks in writeTo and the
             * size method always have an object.
             */
            public NewSubscriptionEvent clear () {
                remoteAddress = "";
                cachedSize = -1;
                return this;
            }

            /**
             * An empty remoteAddress writes nothing, so such an event is still present in the
             * envelope but carries zero bytes.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.remoteAddress.equals("")) {
                    output.writeString(1, this.remoteAddress);
                }
                super.writeTo(output);
            }

            /**
             * Example: a 10-byte UTF-8 address costs 1 + 1 + 10 = 12 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.remoteAddress.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.remoteAddress);
                }
                return size;
            }

            /**
             * Tag 10 is field 1, length-delimited; anything else is skipped.
             */
            @Override
            public NewSubscriptionEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.remoteAddress = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh event from a complete byte array.
             */
            public static NewSubscriptionEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewSubscriptionEvent(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static NewSubscriptionEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewSubscriptionEvent().mergeFrom(input);
            }
        }

        /**
         * Holds a single int32 subscriptionState. 0 is also the unset default, so a state of 0 is
         * never written, and a record without field 1 reads back as 0.
         */
        public final static class SubscriptionStateChangedEvent extends MessageNano {

            private static volatile SubscriptionStateChangedEvent[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to this event type.
             */
            public static SubscriptionStateChangedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SubscriptionStateChangedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 subscriptionState = 1; */
            public int subscriptionState;

            /**
             * Runs clear(), so the state starts at 0.
             */
            public SubscriptionStateChangedEvent () {
                clear();
            }

            /**
             * Resets the state to 0 and marks the cached size stale.
             */
            public SubscriptionStateChangedEvent clear () {
                subscriptionState = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A nonzero state costs 1 tag byte plus its varint length. A small positive value
             * totals 2 bytes, and a negative one totals 11.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.subscriptionState != 0) {
                    output.writeInt32(1, this.subscriptionState);
                }
                super.writeTo(output);
            }

            /**
             * Must use the same nonzero test as writeTo so the enclosing length prefix stays
             * correct.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.subscriptionState != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.subscriptionState);
                }
                return size;
            }

            /**
             * Tag 8 is field 1 as a varint.
             */
            @Override
            public SubscriptionStateChangedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.subscriptionState = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh event from a complete byte array.
             */
            public static SubscriptionStateChangedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SubscriptionStateChangedEvent(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static SubscriptionStateChangedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SubscriptionStateChangedEvent().mergeFrom(input);
            }
        }

        /**
         * Wraps a WatcherInfoEventState as field 1. This is where the nested chain starts inside
         * WatcherInfoEvents: envelope field 6, then this event, then the state's field 5
         * WatcherInformation, then its WatcherList records, then their Watcher records.
         */
        public final static class IncomingWatcherInfoEvent extends MessageNano {

            private static volatile IncomingWatcherInfoEvent[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to this event type.
             */
            public static IncomingWatcherInfoEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IncomingWatcherInfoEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional WatcherInfoEventState watcherInfoEventState = 1; */
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState watcherInfoEventState;

            /**
             * Runs clear(), so the wrapped state starts null, meaning absent.
             */
            public IncomingWatcherInfoEvent () {
                clear();
            }

            /**
             * The wrapped state is reset to null, so a cleared event writes nothing for field 1.
             */
            public IncomingWatcherInfoEvent clear () {
                watcherInfoEventState = null;
                cachedSize = -1;
                return this;
            }

            /**
             * The nested state goes out as one length-prefixed record. Its length comes from the
             * state's own computed size, which includes the whole watcher tree.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.watcherInfoEventState != null) {
                    output.writeMessage(1, this.watcherInfoEventState);
                }
                super.writeTo(output);
            }

            /**
             * Adds 1 tag byte, the varint length and the nested size when the state is set.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.watcherInfoEventState != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.watcherInfoEventState);
                }
                return size;
            }

            /**
             * Tag 10 is field 1, the embedded state.
             */
            @Override
            public IncomingWatcherInfoEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // Merges into an existing state object when field 1 repeats, rather than
                        // replacing it, so watcher lists from both records are appended together.
                        case 10: {
                            if (this.watcherInfoEventState == null) {
                                this.watcherInfoEventState = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState();
                            }
                            input.readMessage(this.watcherInfoEventState);
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh event from a complete byte array.
             */
            public static IncomingWatcherInfoEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IncomingWatcherInfoEvent(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static IncomingWatcherInfoEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IncomingWatcherInfoEvent().mergeFrom(input);
            }
        }

        /**
         * Carries one int32 sipResponseCode as field 1. It is WatcherInfoEvents field 7; a code of
         * 0 is not written and reads back as 0.
         */
        public final static class NotifyWatcherInfoSuccessEvent extends MessageNano {

            private static volatile NotifyWatcherInfoSuccessEvent[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to this event type.
             */
            public static NotifyWatcherInfoSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NotifyWatcherInfoSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 sipResponseCode = 1; */
            public int sipResponseCode;

            /**
             * Runs clear(), so the code starts at 0.
             */
            public NotifyWatcherInfoSuccessEvent () {
                clear();
            }

            /**
             * Resets the code to 0 and marks the cached size stale.
             */
            public NotifyWatcherInfoSuccessEvent clear () {
                sipResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * A code that fits in 7 bits costs 2 bytes with its tag, and one from 128 to 16383
             * costs 3.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.sipResponseCode != 0) {
                    output.writeInt32(1, this.sipResponseCode);
                }
                super.writeTo(output);
            }

            /**
             * Uses the same nonzero test as writeTo.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.sipResponseCode);
                }
                return size;
            }

            /**
             * Tag 8 is field 1 as a varint; anything else is skipped.
             */
            @Override
            public NotifyWatcherInfoSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipResponseCode = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh event from a complete byte array.
             */
            public static NotifyWatcherInfoSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NotifyWatcherInfoSuccessEvent(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static NotifyWatcherInfoSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NotifyWatcherInfoSuccessEvent().mergeFrom(input);
            }
        }

        /**
         * Same layout as the success event, one int32 sipResponseCode. The two are told apart only
         * by which envelope field holds them: 7 for success, 8 for this one.
         */
        public final static class NotifyWatcherInfoFailureEvent extends MessageNano {

            private static volatile NotifyWatcherInfoFailureEvent[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to this event type.
             */
            public static NotifyWatcherInfoFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NotifyWatcherInfoFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 sipResponseCode = 1; */
            public int sipResponseCode;

            /**
             * Runs clear(), so the code starts at 0.
             */
            public NotifyWatcherInfoFailureEvent () {
                clear();
            }

            /**
             * Resets the code to 0 and marks the cached size stale.
             */
            public NotifyWatcherInfoFailureEvent clear () {
                sipResponseCode = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Only a nonzero code is written; a failure event with code 0 is still present in the
             * envelope, with an empty body.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.sipResponseCode != 0) {
                    output.writeInt32(1, this.sipResponseCode);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo's nonzero test, so the size matches the bytes written.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.sipResponseCode != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.sipResponseCode);
                }
                return size;
            }

            /**
             * Tag 8 is field 1 as a varint; a repeat keeps the last value.
             */
            @Override
            public NotifyWatcherInfoFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.sipResponseCode = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh event from a complete byte array.
             */
            public static NotifyWatcherInfoFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NotifyWatcherInfoFailureEvent(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static NotifyWatcherInfoFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NotifyWatcherInfoFailureEvent().mergeFrom(input);
            }
        }

        /**
         * Holds a single int32 endReason as field 1 and is WatcherInfoEvents field 9. An endReason
         * of 0 is indistinguishable from unset.
         */
        public final static class SubscriptionEndedEvent extends MessageNano {

            private static volatile SubscriptionEndedEvent[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to this event type.
             */
            public static SubscriptionEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SubscriptionEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 endReason = 1; */
            public int endReason;

            /**
             * Runs clear(), so endReason starts at 0.
             */
            public SubscriptionEndedEvent () {
                clear();
            }

            /**
             * Resets endReason to 0 and marks the cached size stale.
             */
            public SubscriptionEndedEvent clear () {
                endReason = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Example: endReason 2 writes tag 8 and one varint byte, 2 bytes in all.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (this.endReason != 0) {
                    output.writeInt32(1, this.endReason);
                }
                super.writeTo(output);
            }

            /**
             * Uses the same nonzero test as writeTo.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (this.endReason != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.endReason);
                }
                return size;
            }

            /**
             * Tag 8 is field 1 as a varint; anything else is skipped.
             */
            @Override
            public SubscriptionEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.endReason = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Fresh event from a complete byte array.
             */
            public static SubscriptionEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SubscriptionEndedEvent(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static SubscriptionEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SubscriptionEndedEvent().mergeFrom(input);
            }
        }

        /**
         * Holds one errorText string as field 1 and is WatcherInfoEvents field 10.
         */
        public final static class ErrorEvent extends MessageNano {

            private static volatile ErrorEvent[] _emptyArray;

            /**
             * Same lazy zero-length array pattern, scoped to this event type.
             */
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

            /**
             * Runs clear(), so errorText starts as "".
             */
            public ErrorEvent () {
                clear();
            }

            /**
             * errorText becomes "" rather than null, so the equals checks in writeTo and the size
             * method always have an object.
             */
            public ErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * An empty errorText writes nothing. The error event is then present in the envelope
             * but has an empty body.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.errorText.equals("")) {
                    output.writeString(1, this.errorText);
                }
                super.writeTo(output);
            }

            /**
             * The length varint grows with the text: up to 127 UTF-8 bytes it takes one byte, and
             * 128 to 16383 take two.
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
             * Tag 10 is field 1, length-delimited; a repeat keeps only the last string.
             */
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

            /**
             * Fresh event from a complete byte array.
             */
            public static ErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ErrorEvent(), data);
            }

            /**
             * Parses from the stream's current position up to its current limit.
             */
            public static ErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ErrorEvent().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 subscriptionHandle = 3; */
        public int subscriptionHandle;

        /** optional NewSubscriptionEvent newSubscription = 4; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent newSubscription;

        /** optional SubscriptionStateChangedEvent subscriptionStateChanged = 5; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent subscriptionStateChanged;

        /** optional IncomingWatcherInfoEvent incomingWatcherInfo = 6; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent incomingWatcherInfo;

        /** optional NotifyWatcherInfoSuccessEvent notifySuccess = 7; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent notifySuccess;

        /** optional NotifyWatcherInfoFailureEvent notifyFailure = 8; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent notifyFailure;

        /** optional SubscriptionEndedEvent subscriptionEnded = 9; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent subscriptionEnded;

        /** optional ErrorEvent error = 10; */
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.ErrorEvent error;

        /**
         * Runs clear(), so handles start at 0 and every event field at null.
         */
        public WatcherInfoEvents () {
            clear();
        }

        /**
         * Handles go to 0 and all seven event fields to null, so a cleared envelope serializes to
         * zero bytes.
         */
        public WatcherInfoEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            subscriptionHandle = 0;
            newSubscription = null;
            subscriptionStateChanged = null;
            incomingWatcherInfo = null;
            notifySuccess = null;
            notifyFailure = null;
            subscriptionEnded = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Fields go out in number order 1 to 10. Example: only subscriptionEnded set, with
         * endReason 2, costs 1 tag byte + 1 length byte + 2 nested bytes = 4, plus 2 or more for
         * each nonzero handle.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.subscriptionHandle != 0) {
                output.writeInt32(3, this.subscriptionHandle);
            }
            if (this.newSubscription != null) {
                output.writeMessage(4, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                output.writeMessage(5, this.subscriptionStateChanged);
            }
            if (this.incomingWatcherInfo != null) {
                output.writeMessage(6, this.incomingWatcherInfo);
            }
            if (this.notifySuccess != null) {
                output.writeMessage(7, this.notifySuccess);
            }
            if (this.notifyFailure != null) {
                output.writeMessage(8, this.notifyFailure);
            }
            if (this.subscriptionEnded != null) {
                output.writeMessage(9, this.subscriptionEnded);
            }
            if (this.error != null) {
                output.writeMessage(10, this.error);
            }
            super.writeTo(output);
        }

        /**
         * Field 10's tag is 82 = (10 << 3) | 2, still under 128, so every tag in this class fits
         * in one byte. Each event field therefore costs 1 + length varint + nested size.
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
            if (this.subscriptionHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.subscriptionHandle);
            }
            if (this.newSubscription != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.newSubscription);
            }
            if (this.subscriptionStateChanged != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.subscriptionStateChanged);
            }
            if (this.incomingWatcherInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.incomingWatcherInfo);
            }
            if (this.notifySuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.notifySuccess);
            }
            if (this.notifyFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.notifyFailure);
            }
            if (this.subscriptionEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.subscriptionEnded);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.error);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 are the handles. Tags 34 to 82 map to fields 4 to 10, all embedded
         * messages, each created on first sight and merged into on repeats. An envelope that lists
         * the same event field twice ends with one combined event object, not two.
         */
        @Override
        public WatcherInfoEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 24: {
                        this.subscriptionHandle = input.readInt32();
                        break;
                    }
                    case 34: {
                        if (this.newSubscription == null) {
                            this.newSubscription = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent();
                        }
                        input.readMessage(this.newSubscription);
                        break;
                    }
                    case 42: {
                        if (this.subscriptionStateChanged == null) {
                            this.subscriptionStateChanged = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent();
                        }
                        input.readMessage(this.subscriptionStateChanged);
                        break;
                    }
                    // Field 6 carries the incoming watcher tree. Its parse descends through
                    // IncomingWatcherInfoEvent, WatcherInfoEventState and WatcherInformation, each
                    // within its own length limit.
                    case 50: {
                        if (this.incomingWatcherInfo == null) {
                            this.incomingWatcherInfo = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent();
                        }
                        input.readMessage(this.incomingWatcherInfo);
                        break;
                    }
                    case 58: {
                        if (this.notifySuccess == null) {
                            this.notifySuccess = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent();
                        }
                        input.readMessage(this.notifySuccess);
                        break;
                    }
                    case 66: {
                        if (this.notifyFailure == null) {
                            this.notifyFailure = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent();
                        }
                        input.readMessage(this.notifyFailure);
                        break;
                    }
                    case 74: {
                        if (this.subscriptionEnded == null) {
                            this.subscriptionEnded = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent();
                        }
                        input.readMessage(this.subscriptionEnded);
                        break;
                    }
                    case 82: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.ErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        /**
         * Fresh envelope from a complete byte array; malformed bytes throw
         * InvalidProtocolBufferNanoException.
         */
        public static WatcherInfoEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatcherInfoEvents(), data);
        }

        /**
         * Parses from the stream's current position up to its current limit. The caller must bound
         * the stream to this envelope's bytes.
         */
        public static WatcherInfoEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new WatcherInfoEvents().mergeFrom(input);
        }
    }

}
