/*
 * Defines the wire messages for reading an XMPP contact card with the protobuf nano runtime. The
 * first is a card detail with nested name, organization, photo, telephone and email messages. The
 * second is a request envelope carrying three int32 handles plus create and fetch payloads, and
 * the third is an event envelope carrying the same handles plus a fetched card, an operation
 * result and an error. Every class follows one cycle: the constructor calls clear to set defaults,
 * writeTo and computeSerializedSize walk the same fields in the same order and skip those still at
 * their default, and mergeFrom reads tags until the input ends. The nested messages are reached
 * only through fields of their parent, so a card travels inside a VCardFetchedEvent inside an
 * XmppVCardEvents.
 */
package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** XMPP vCard messages: fetching a contact's card. */
public interface Xmppvcard {

    /**
     * Holds one contact card: nine string fields, three sub-messages that stay null until set or
     * read, and two repeated lists. On the wire it appears as field 2 of VCardFetchedEvent.
     */
    public final static class XmppVCardDetail extends MessageNano {

        /**
         * Shared zero-length array created on first use; volatile so a thread that reads it after
         * another thread created it sees the finished array.
         */
        private static volatile XmppVCardDetail[] _emptyArray;

        /**
         * Returns the same empty array on every call, so callers can use it as a default for
         * repeated fields without allocating. Uses double-checked locking on the library's
         * lazy-init lock.
         */
        public static XmppVCardDetail[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Checked again inside the lock because another thread may have created the
                    // array between the first test and acquiring the lock; without this second
                    // test two arrays could be made.
                    if (_emptyArray == null) {
                        _emptyArray = new XmppVCardDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Name split into five string parts numbered 1 to 5; embedded in the card as field 2.
         */
        public final static class Name extends MessageNano {

            private static volatile Name[] _emptyArray;

            /**
             * Same lazily created shared zero-length array as the outer class, one per message
             * type.
             */
            public static Name[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Name[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string family = 1; */
            public String family;

            /** optional string given = 2; */
            public String given;

            /** optional string middle = 3; */
            public String middle;

            /** optional string prefix = 4; */
            public String prefix;

            /** optional string suffix = 5; */
            public String suffix;

            /**
             * Calling clear here means every part starts as the empty string rather than null,
             * which writeTo and computeSerializedSize depend on since they call equals on each
             * field.
             */
            public Name () {
                clear();
            }

            /**
             * Resets all five parts to the empty string, the proto default, and returns this so a
             * reset can be chained, as when an instance is reused before another mergeFrom.
             */
            public Name clear () {
                family = "";
                given = "";
                middle = "";
                prefix = "";
                suffix = "";
                // -1 marks the cached size as not yet computed, so the next size query recomputes
                // it after the fields were reset.
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // A part equal to the empty string is left off the wire entirely; a reader then
                // sees the default, so empty and unset cannot be told apart.
                if (!this.family.equals("")) {
                    output.writeString(1, this.family);
                }
                if (!this.given.equals("")) {
                    output.writeString(2, this.given);
                }
                if (!this.middle.equals("")) {
                    output.writeString(3, this.middle);
                }
                if (!this.prefix.equals("")) {
                    output.writeString(4, this.prefix);
                }
                if (!this.suffix.equals("")) {
                    output.writeString(5, this.suffix);
                }
                // Base-class step runs after this message's own fields, matching
                // computeSerializedSize, which starts from the base-class size.
                super.writeTo(output);
            }

            /**
             * Must count exactly the bytes writeTo emits, with the same skip conditions, because
             * the length prefix written for this message when nested comes from this value. A
             * family of two ASCII letters adds 1 tag byte, 1 length byte and 2 data bytes, 4 in
             * all.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.family.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.family);
                }
                if (!this.given.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.given);
                }
                if (!this.middle.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.middle);
                }
                if (!this.prefix.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, this.prefix);
                }
                if (!this.suffix.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(5, this.suffix);
                }
                return size;
            }

            /**
             * Reads fields into this instance until the input ends; fields absent from the input
             * keep their current values, so merging into a reused object without clear mixes old
             * and new data.
             */
            @Override
            public Name mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    // Each tag packs the field number and wire type as (number << 3) | type, so
                    // string field 1 arrives as 10 and field 5 as 42.
                    int tag = input.readTag();
                    switch (tag) {
                        // A tag of 0 means the buffer or the current length-limited sub-message
                        // has no more bytes, ending the merge normally.
                        case 0:
                            return this;
                        // Tags not matched below are skipped by the library; it returns false for
                        // an end-group tag, which also ends this message. Placing default before
                        // the cases does not change dispatch in a Java switch.
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // If field 1 appears more than once, each read overwrites the previous
                            // one, so the last occurrence wins.
                            this.family = input.readString();
                            break;
                        }
                        case 18: {
                            this.given = input.readString();
                            break;
                        }
                        case 26: {
                            this.middle = input.readString();
                            break;
                        }
                        case 34: {
                            this.prefix = input.readString();
                            break;
                        }
                        case 42: {
                            this.suffix = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Parses a complete byte array into a fresh Name; malformed or truncated data raises
             * InvalidProtocolBufferNanoException instead of returning a partial object.
             */
            public static Name parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Name(), data);
            }

            /**
             * Reads from an existing stream into a fresh Name, stopping at tag 0 or an end-group
             * tag, so the caller's stream limits decide where the message ends.
             */
            public static Name parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Name().mergeFrom(input);
            }
        }

        /**
         * Organization name and unit as strings 1 and 2; embedded in the card as field 4.
         */
        public final static class Organization extends MessageNano {

            private static volatile Organization[] _emptyArray;

            public static Organization[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Organization[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string name = 1; */
            public String name;

            /** optional string unit = 2; */
            public String unit;

            /**
             * Starts from cleared state so both strings are non-null before any comparison in
             * writeTo.
             */
            public Organization () {
                clear();
            }

            /**
             * Both strings go back to empty and the cached size is invalidated.
             */
            public Organization clear () {
                name = "";
                unit = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Skipped when empty; an Organization with both fields empty serializes to zero
                // bytes, though its parent still writes a tag and a zero length for it if the
                // reference is non-null.
                if (!this.name.equals("")) {
                    output.writeString(1, this.name);
                }
                if (!this.unit.equals("")) {
                    output.writeString(2, this.unit);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // Same two checks as writeTo; with a five-letter ASCII name and an empty unit the
                // result is 1 + 1 + 5 = 7 bytes.
                int size = super.computeSerializedSize();
                if (!this.name.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
                }
                if (!this.unit.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, this.unit);
                }
                return size;
            }

            @Override
            public Organization mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 10 is field 1 with wire type 2, length-delimited, and 18 below is field
                        // 2 with the same type.
                        case 10: {
                            this.name = input.readString();
                            break;
                        }
                        case 18: {
                            this.unit = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Whole-array parse into a fresh Organization; malformed input throws rather than
             * returning partial data.
             */
            public static Organization parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Organization(), data);
            }

            public static Organization parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Organization().mergeFrom(input);
            }
        }

        /**
         * Picture for the card held as a type string, raw bytes in binval and a string in extval;
         * embedded in the card as field 9.
         */
        public final static class Photo extends MessageNano {

            private static volatile Photo[] _emptyArray;

            /**
             * Shared zero-length Photo array, created once under the library lock.
             */
            public static Photo[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Photo[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string type = 1; */
            public String type;

            /** optional bytes binval = 2; */
            public byte[] binval;

            /** optional string extval = 3; */
            public String extval;

            /**
             * Clearing first makes binval the shared empty byte array instead of null.
             */
            public Photo () {
                clear();
            }

            public Photo clear () {
                type = "";
                // Uses the library's shared empty byte array as the default, so writeTo and
                // computeSerializedSize can compare against it directly.
                binval = WireFormatNano.EMPTY_BYTES;
                extval = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.type.equals("")) {
                    output.writeString(1, this.type);
                }
                // Arrays.equals compares contents, so any zero-length array is skipped, not only
                // the shared constant.
                if (!java.util.Arrays.equals(this.binval, WireFormatNano.EMPTY_BYTES)) {
                    output.writeBytes(2, this.binval);
                }
                if (!this.extval.equals("")) {
                    output.writeString(3, this.extval);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.type.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.type);
                }
                if (!java.util.Arrays.equals(this.binval, WireFormatNano.EMPTY_BYTES)) {
                    // Counts the tag, a varint length and the raw bytes; 200 bytes of data add 1 +
                    // 2 + 200 = 203, because the length 200 needs two varint bytes.
                    size += CodedOutputByteBufferNano.computeBytesSize(2, this.binval);
                }
                if (!this.extval.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.extval);
                }
                return size;
            }

            @Override
            public Photo mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.type = input.readString();
                            break;
                        }
                        case 18: {
                            // Replaces binval with the bytes just read; a later occurrence of
                            // field 2 replaces it again rather than appending.
                            this.binval = input.readBytes();
                            break;
                        }
                        case 26: {
                            this.extval = input.readString();
                            break;
                        }
                    }
                }
            }

            /**
             * Whole-array parse into a fresh Photo; an absent binval stays the shared empty array.
             */
            public static Photo parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Photo(), data);
            }

            public static Photo parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Photo().mergeFrom(input);
            }
        }

        /**
         * One phone entry with fourteen fields: the number string and thirteen boolean flags
         * numbered 2 to 14; instances are held in the card's telephoneList.
         */
        public final static class Telephone extends MessageNano {

            private static volatile Telephone[] _emptyArray;

            /**
             * Its empty array is the default for XmppVCardDetail.telephoneList after clear.
             */
            public static Telephone[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Telephone[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string number = 1; */
            public String number;

            /** optional bool home = 2; */
            public boolean home;

            /** optional bool work = 3; */
            public boolean work;

            /** optional bool voice = 4; */
            public boolean voice;

            /** optional bool fax = 5; */
            public boolean fax;

            /** optional bool pager = 6; */
            public boolean pager;

            /** optional bool msg = 7; */
            public boolean msg;

            /** optional bool cell = 8; */
            public boolean cell;

            /** optional bool video = 9; */
            public boolean video;

            /** optional bool bbs = 10; */
            public boolean bbs;

            /** optional bool modem = 11; */
            public boolean modem;

            /** optional bool isdn = 12; */
            public boolean isdn;

            /** optional bool pcs = 13; */
            public boolean pcs;

            /** optional bool pref = 14; */
            public boolean pref;

            /**
             * Clearing first leaves the number empty and every flag false.
             */
            public Telephone () {
                clear();
            }

            /**
             * Every flag returns to false and the number to empty, which is also the state a
             * freshly parsed Telephone has for any field the input does not carry.
             */
            public Telephone clear () {
                number = "";
                home = false;
                work = false;
                voice = false;
                fax = false;
                pager = false;
                msg = false;
                cell = false;
                video = false;
                bbs = false;
                modem = false;
                isdn = false;
                pcs = false;
                pref = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.number.equals("")) {
                    output.writeString(1, this.number);
                }
                // Only true flags are written, since false is the default; a Telephone with just
                // cell set and no number serializes to 2 bytes, tag 64 then value 1.
                if (this.home) {
                    output.writeBool(2, this.home);
                }
                if (this.work) {
                    output.writeBool(3, this.work);
                }
                if (this.voice) {
                    output.writeBool(4, this.voice);
                }
                if (this.fax) {
                    output.writeBool(5, this.fax);
                }
                if (this.pager) {
                    output.writeBool(6, this.pager);
                }
                if (this.msg) {
                    output.writeBool(7, this.msg);
                }
                if (this.cell) {
                    output.writeBool(8, this.cell);
                }
                if (this.video) {
                    output.writeBool(9, this.video);
                }
                if (this.bbs) {
                    output.writeBool(10, this.bbs);
                }
                if (this.modem) {
                    output.writeBool(11, this.modem);
                }
                if (this.isdn) {
                    output.writeBool(12, this.isdn);
                }
                if (this.pcs) {
                    output.writeBool(13, this.pcs);
                }
                if (this.pref) {
                    output.writeBool(14, this.pref);
                }
                super.writeTo(output);
            }

            /**
             * computeBoolSize gives one tag byte plus one value byte for fields 2 to 14, since
             * each of those tags stays below 128; all thirteen flags true add 26 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.number.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.number);
                }
                if (this.home) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.home);
                }
                if (this.work) {
                    size += CodedOutputByteBufferNano.computeBoolSize(3, this.work);
                }
                if (this.voice) {
                    size += CodedOutputByteBufferNano.computeBoolSize(4, this.voice);
                }
                if (this.fax) {
                    size += CodedOutputByteBufferNano.computeBoolSize(5, this.fax);
                }
                if (this.pager) {
                    size += CodedOutputByteBufferNano.computeBoolSize(6, this.pager);
                }
                if (this.msg) {
                    size += CodedOutputByteBufferNano.computeBoolSize(7, this.msg);
                }
                if (this.cell) {
                    size += CodedOutputByteBufferNano.computeBoolSize(8, this.cell);
                }
                if (this.video) {
                    size += CodedOutputByteBufferNano.computeBoolSize(9, this.video);
                }
                if (this.bbs) {
                    size += CodedOutputByteBufferNano.computeBoolSize(10, this.bbs);
                }
                if (this.modem) {
                    size += CodedOutputByteBufferNano.computeBoolSize(11, this.modem);
                }
                if (this.isdn) {
                    size += CodedOutputByteBufferNano.computeBoolSize(12, this.isdn);
                }
                if (this.pcs) {
                    size += CodedOutputByteBufferNano.computeBoolSize(13, this.pcs);
                }
                if (this.pref) {
                    size += CodedOutputByteBufferNano.computeBoolSize(14, this.pref);
                }
                return size;
            }

            @Override
            public Telephone mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.number = input.readString();
                            break;
                        }
                        // 16 is field 2 with wire type 0, varint; each later flag tag is 8 higher,
                        // up to 112 for field 14.
                        case 16: {
                            // readBool reads a varint and treats any nonzero value as true.
                            this.home = input.readBool();
                            break;
                        }
                        case 24: {
                            this.work = input.readBool();
                            break;
                        }
                        case 32: {
                            this.voice = input.readBool();
                            break;
                        }
                        case 40: {
                            this.fax = input.readBool();
                            break;
                        }
                        case 48: {
                            this.pager = input.readBool();
                            break;
                        }
                        case 56: {
                            this.msg = input.readBool();
                            break;
                        }
                        case 64: {
                            this.cell = input.readBool();
                            break;
                        }
                        case 72: {
                            this.video = input.readBool();
                            break;
                        }
                        case 80: {
                            this.bbs = input.readBool();
                            break;
                        }
                        case 88: {
                            this.modem = input.readBool();
                            break;
                        }
                        case 96: {
                            this.isdn = input.readBool();
                            break;
                        }
                        case 104: {
                            this.pcs = input.readBool();
                            break;
                        }
                        case 112: {
                            this.pref = input.readBool();
                            break;
                        }
                    }
                }
            }

            /**
             * Whole-array parse into a fresh Telephone; flags not present stay false.
             */
            public static Telephone parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Telephone(), data);
            }

            public static Telephone parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Telephone().mergeFrom(input);
            }
        }

        /**
         * One e-mail entry: the address string in userid and five boolean flags numbered 2 to 6;
         * instances are held in the card's emailList.
         */
        public final static class Email extends MessageNano {

            private static volatile Email[] _emptyArray;

            /**
             * Its empty array is the default for XmppVCardDetail.emailList after clear.
             */
            public static Email[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Email[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string userid = 1; */
            public String userid;

            /** optional bool home = 2; */
            public boolean home;

            /** optional bool work = 3; */
            public boolean work;

            /** optional bool internet = 4; */
            public boolean internet;

            /** optional bool pref = 5; */
            public boolean pref;

            /** optional bool x400 = 6; */
            public boolean x400;

            /**
             * Clearing first leaves userid empty and all five flags false.
             */
            public Email () {
                clear();
            }

            /**
             * Resets userid and the flags to their proto defaults and invalidates the cached size.
             */
            public Email clear () {
                userid = "";
                home = false;
                work = false;
                internet = false;
                pref = false;
                x400 = false;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An empty userid is omitted, so an Email with only flags set carries no address
                // on the wire.
                if (!this.userid.equals("")) {
                    output.writeString(1, this.userid);
                }
                if (this.home) {
                    output.writeBool(2, this.home);
                }
                if (this.work) {
                    output.writeBool(3, this.work);
                }
                if (this.internet) {
                    output.writeBool(4, this.internet);
                }
                if (this.pref) {
                    output.writeBool(5, this.pref);
                }
                if (this.x400) {
                    output.writeBool(6, this.x400);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo; a 20-character ASCII userid with home and pref set gives 1 + 1 + 20
             * + 2 + 2 = 26 bytes.
             */
            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.userid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.userid);
                }
                if (this.home) {
                    size += CodedOutputByteBufferNano.computeBoolSize(2, this.home);
                }
                if (this.work) {
                    size += CodedOutputByteBufferNano.computeBoolSize(3, this.work);
                }
                if (this.internet) {
                    size += CodedOutputByteBufferNano.computeBoolSize(4, this.internet);
                }
                if (this.pref) {
                    size += CodedOutputByteBufferNano.computeBoolSize(5, this.pref);
                }
                if (this.x400) {
                    size += CodedOutputByteBufferNano.computeBoolSize(6, this.x400);
                }
                return size;
            }

            @Override
            public Email mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.userid = input.readString();
                            break;
                        }
                        // Flag tags run 16, 24, 32, 40 and 48 for fields 2 to 6, each with varint
                        // wire type.
                        case 16: {
                            this.home = input.readBool();
                            break;
                        }
                        case 24: {
                            this.work = input.readBool();
                            break;
                        }
                        case 32: {
                            this.internet = input.readBool();
                            break;
                        }
                        case 40: {
                            this.pref = input.readBool();
                            break;
                        }
                        case 48: {
                            this.x400 = input.readBool();
                            break;
                        }
                    }
                }
            }

            /**
             * Whole-array parse into a fresh Email.
             */
            public static Email parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Email(), data);
            }

            public static Email parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Email().mergeFrom(input);
            }
        }

        /** optional string formattedname = 1; */
        public String formattedname;

        /** optional Name name = 2; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Name name;

        /** optional string nickname = 3; */
        public String nickname;

        /** optional Organization organization = 4; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Organization organization;

        /** optional string title = 5; */
        public String title;

        /** optional string role = 6; */
        public String role;

        /** optional string url = 7; */
        public String url;

        /** optional string birthday = 8; */
        public String birthday;

        /** optional Photo photo = 9; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Photo photo;

        /** repeated Telephone telephoneList = 10; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone[] telephoneList;

        /** repeated Email emailList = 11; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email[] emailList;

        /** optional string note = 12; */
        public String note;

        /**
         * The card starts with empty strings, null sub-messages and shared empty lists.
         */
        public XmppVCardDetail () {
            clear();
        }

        /**
         * Sub-messages go to null, meaning absent, while the two lists point at the shared empty
         * arrays, so code reading a fresh card can take telephoneList.length without a null check.
         */
        public XmppVCardDetail clear () {
            formattedname = "";
            name = null;
            nickname = "";
            organization = null;
            title = "";
            role = "";
            url = "";
            birthday = "";
            photo = null;
            // Shared across all cards; being zero-length it has no slots to modify, and mergeFrom
            // replaces it with a new array rather than writing into it.
            telephoneList = com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone.emptyArray();
            emailList = com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email.emptyArray();
            note = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // An empty formatted name is left out, so the reader sees the empty default.
            if (!this.formattedname.equals("")) {
                output.writeString(1, this.formattedname);
            }
            // Presence is decided by null, not by content: a non-null Name with every part empty
            // still writes tag 18 and a zero length, 2 bytes, so the reader gets a non-null Name.
            if (this.name != null) {
                output.writeMessage(2, this.name);
            }
            if (!this.nickname.equals("")) {
                output.writeString(3, this.nickname);
            }
            if (this.organization != null) {
                output.writeMessage(4, this.organization);
            }
            if (!this.title.equals("")) {
                output.writeString(5, this.title);
            }
            if (!this.role.equals("")) {
                output.writeString(6, this.role);
            }
            if (!this.url.equals("")) {
                output.writeString(7, this.url);
            }
            if (!this.birthday.equals("")) {
                output.writeString(8, this.birthday);
            }
            if (this.photo != null) {
                output.writeMessage(9, this.photo);
            }
            // Each element is written as its own field 10 with a separate tag and length prefix;
            // null entries are skipped, so the reader's list can be shorter than this array.
            if (this.telephoneList != null && this.telephoneList.length > 0) {
                for (int i = 0; i < this.telephoneList.length; i++) {
                    com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone element = this.telephoneList[i];
                    if (element != null) {
                        output.writeMessage(10, element);
                    }
                }
            }
            // Same per-element writing for emails as field 11, again skipping null entries.
            if (this.emailList != null && this.emailList.length > 0) {
                for (int i = 0; i < this.emailList.length; i++) {
                    com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email element = this.emailList[i];
                    if (element != null) {
                        output.writeMessage(11, element);
                    }
                }
            }
            // The note is written last because fields are emitted in field-number order.
            if (!this.note.equals("")) {
                output.writeString(12, this.note);
            }
            super.writeTo(output);
        }

        /**
         * Must match writeTo exactly, including the skipped null list entries, since a card nested
         * in VCardFetchedEvent is prefixed with this size.
         */
        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (!this.formattedname.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.formattedname);
            }
            if (this.name != null) {
                // computeMessageSize covers the tag, the varint length and the nested message's
                // own size; a Name holding only a three-letter ASCII given part gives 1 + 1 + 5 =
                // 7 bytes.
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.name);
            }
            if (!this.nickname.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.nickname);
            }
            if (this.organization != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.organization);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.title);
            }
            if (!this.role.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.role);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.url);
            }
            if (!this.birthday.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.birthday);
            }
            if (this.photo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.photo);
            }
            // Each non-null telephone adds its own tag, length and body, mirroring the write loop.
            if (this.telephoneList != null && this.telephoneList.length > 0) {
                for (int i = 0; i < this.telephoneList.length; i++) {
                    com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone element = this.telephoneList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(10, element);
                    }
                }
            }
            if (this.emailList != null && this.emailList.length > 0) {
                for (int i = 0; i < this.emailList.length; i++) {
                    com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email element = this.emailList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(11, element);
                    }
                }
            }
            if (!this.note.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.note);
            }
            return size;
        }

        /**
         * Walks the card's fields; strings overwrite, sub-messages merge into any existing
         * instance, and repeated fields append to the current lists.
         */
        @Override
        public XmppVCardDetail mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.formattedname = input.readString();
                        break;
                    }
                    case 18: {
                        // An existing Name is reused, so two field-2 entries in the input merge:
                        // parts set in the second replace those of the first, parts absent from it
                        // are kept.
                        if (this.name == null) {
                            this.name = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Name();
                        }
                        // readMessage limits reading to the sub-message's length prefix, so the
                        // nested mergeFrom hits tag 0 at that boundary and returns here.
                        input.readMessage(this.name);
                        break;
                    }
                    case 26: {
                        this.nickname = input.readString();
                        break;
                    }
                    case 34: {
                        // Same create-or-reuse rule for the organization, field 4, tag 34.
                        if (this.organization == null) {
                            this.organization = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Organization();
                        }
                        input.readMessage(this.organization);
                        break;
                    }
                    case 42: {
                        this.title = input.readString();
                        break;
                    }
                    case 50: {
                        this.role = input.readString();
                        break;
                    }
                    case 58: {
                        this.url = input.readString();
                        break;
                    }
                    case 66: {
                        this.birthday = input.readString();
                        break;
                    }
                    case 74: {
                        // Same create-or-reuse rule for the photo, field 9, tag 74.
                        if (this.photo == null) {
                            this.photo = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Photo();
                        }
                        input.readMessage(this.photo);
                        break;
                    }
                    case 82: {
                        // Counts how many field-10 entries follow one another starting at the
                        // current one, then rewinds, so the array can be sized once for the whole
                        // run.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        // New entries are appended after any telephones already present, for
                        // example from an earlier merge or an earlier run of field 10 separated by
                        // other fields.
                        int i = this.telephoneList == null ? 0 : this.telephoneList.length;
                        // Example: 2 existing entries and a run of 3 give a 5-slot array; slots 0
                        // and 1 take the old entries.
                        com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone[] newArray = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.telephoneList, 0, newArray, 0, i);
                        }
                        // Fills all but the last new slot; after each message readTag consumes the
                        // next tag, which the counted run guarantees is 82. In the example this
                        // loop fills slots 2 and 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last element is read without consuming a following tag, so the outer
                        // loop's readTag sees whatever field comes next; this is slot 4 in the
                        // example.
                        newArray[i] = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Telephone();
                        input.readMessage(newArray[i]);
                        // The field now points to the new array; the previous array object is not
                        // modified.
                        this.telephoneList = newArray;
                        break;
                    }
                    case 90: {
                        // Same run-length append as for telephones, using tag 90, which is field
                        // 11 with wire type 2.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        int i = this.emailList == null ? 0 : this.emailList.length;
                        com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email[] newArray = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.emailList, 0, newArray, 0, i);
                        }
                        // Reads each email of the run but the last, then consumes the next tag 90.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Final email of the run, read without consuming a trailing tag.
                        newArray[i] = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail.Email();
                        input.readMessage(newArray[i]);
                        this.emailList = newArray;
                        break;
                    }
                    // 98 is field 12, the note string, with wire type 2.
                    case 98: {
                        this.note = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete serialized card; Name, Organization and Photo objects are created only
         * for fields present in the data.
         */
        public static XmppVCardDetail parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppVCardDetail(), data);
        }

        /**
         * Stream variant; the nested card read by VCardFetchedEvent goes through readMessage
         * instead, which bounds it by its length prefix.
         */
        public static XmppVCardDetail parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppVCardDetail().mergeFrom(input);
        }
    }

    /**
     * Request envelope with three int32 handles, phoneHandle, accountHandle and vcardHandle, plus
     * the create and fetchVCard payloads; each non-null payload is written, so the code does not
     * limit a request to one.
     */
    public final static class XmppVCardApi extends MessageNano {

        private static volatile XmppVCardApi[] _emptyArray;

        /**
         * Shared zero-length array of requests, created lazily like the others.
         */
        public static XmppVCardApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppVCardApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Message with no fields; only its presence in the parent carries information, as the
         * create field.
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
             * Nothing to initialise beyond the cached size.
             */
            public Empty () {
                clear();
            }

            /**
             * Nothing to reset but the cached size.
             */
            public Empty clear () {
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Writes no bytes of its own, so as a nested field it costs exactly a tag and a
                // zero length.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                return size;
            }

            /**
             * Every tag other than 0 goes to the skip path, so any fields in the input are read
             * past and dropped.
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

        /**
         * Wraps one JID string as field 1; used as the fetchVCard payload.
         */
        public final static class Jid extends MessageNano {

            private static volatile Jid[] _emptyArray;

            public static Jid[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Jid[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string jid = 1; */
            public String jid;

            /**
             * Clearing first makes jid an empty string rather than null.
             */
            public Jid () {
                clear();
            }

            public Jid clear () {
                jid = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // An empty jid is omitted, so a Jid message with no address costs zero bytes of
                // its own.
                if (!this.jid.equals("")) {
                    output.writeString(1, this.jid);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.jid);
                }
                return size;
            }

            @Override
            public Jid mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.jid = input.readString();
                            break;
                        }
                    }
                }
            }

            public static Jid parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Jid(), data);
            }

            public static Jid parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Jid().mergeFrom(input);
            }
        }

        /** optional int32 phoneHandle = 1; */
        public int phoneHandle;

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 vcardHandle = 3; */
        public int vcardHandle;

        /** optional Empty create = 4; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Empty create;

        /** optional Jid fetchVCard = 5; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Jid fetchVCard;

        /**
         * Starts with zero handles and no payloads.
         */
        public XmppVCardApi () {
            clear();
        }

        /**
         * Handles return to 0 and both payloads to null, so a cleared request serializes to zero
         * bytes.
         */
        public XmppVCardApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            vcardHandle = 0;
            create = null;
            fetchVCard = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            // A handle of 0 is never written, so a reader cannot tell 0 from absent; a handle of 5
            // costs 2 bytes, tag 8 then 5.
            if (this.phoneHandle != 0) {
                output.writeInt32(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                output.writeInt32(2, this.accountHandle);
            }
            if (this.vcardHandle != 0) {
                output.writeInt32(3, this.vcardHandle);
            }
            // create is an Empty, so when non-null it writes just tag 34 and length 0, 2 bytes;
            // that pair is how a reader learns create was set.
            if (this.create != null) {
                output.writeMessage(4, this.create);
            }
            // fetchVCard is written with its jid nested inside, tag 42 followed by the Jid's
            // length and body.
            if (this.fetchVCard != null) {
                output.writeMessage(5, this.fetchVCard);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize () {
            int size = super.computeSerializedSize();
            if (this.phoneHandle != 0) {
                // int32 values are varints; a negative handle is sign-extended and takes 10 value
                // bytes, so -1 costs 11 bytes with its tag.
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            }
            if (this.accountHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            }
            if (this.vcardHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.vcardHandle);
            }
            if (this.create != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.create);
            }
            if (this.fetchVCard != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.fetchVCard);
            }
            return size;
        }

        @Override
        public XmppVCardApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    // 8, 16 and 24 are fields 1 to 3 with varint wire type.
                    case 8: {
                        this.phoneHandle = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.accountHandle = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.vcardHandle = input.readInt32();
                        break;
                    }
                    // Creates the Empty on first sight so the field becomes non-null even though
                    // the payload carries no data.
                    case 34: {
                        if (this.create == null) {
                            this.create = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Empty();
                        }
                        input.readMessage(this.create);
                        break;
                    }
                    case 42: {
                        // Reuses an existing Jid, so a repeated field 5 leaves the last jid read.
                        if (this.fetchVCard == null) {
                            this.fetchVCard = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardApi.Jid();
                        }
                        input.readMessage(this.fetchVCard);
                        break;
                    }
                }
            }
        }

        /**
         * Whole-array parse of a request; payloads absent from the data remain null.
         */
        public static XmppVCardApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppVCardApi(), data);
        }

        public static XmppVCardApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppVCardApi().mergeFrom(input);
        }
    }

    /**
     * Event envelope with the same three int32 handles as XmppVCardApi plus three payload fields:
     * a fetched card, an operation result and an error.
     */
    public final static class XmppVCardEvents extends MessageNano {

        private static volatile XmppVCardEvents[] _emptyArray;

        public static XmppVCardEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppVCardEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Pairs a JID string with the full card detail as field 2.
         */
        public final static class VCardFetchedEvent extends MessageNano {

            private static volatile VCardFetchedEvent[] _emptyArray;

            public static VCardFetchedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new VCardFetchedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional string jid = 1; */
            public String jid;

            /** optional XmppVCardDetail detail = 2; */
            public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail detail;

            /**
             * Starts with an empty jid and no detail.
             */
            public VCardFetchedEvent () {
                clear();
            }

            /**
             * The detail returns to null, meaning no card, and the jid to empty.
             */
            public VCardFetchedEvent clear () {
                jid = "";
                detail = null;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                if (!this.jid.equals("")) {
                    output.writeString(1, this.jid);
                }
                // The card is nested with its own length prefix, so its size, covering all
                // telephones and emails, is computed before it is written.
                if (this.detail != null) {
                    output.writeMessage(2, this.detail);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                int size = super.computeSerializedSize();
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.jid);
                }
                if (this.detail != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.detail);
                }
                return size;
            }

            @Override
            public VCardFetchedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                            this.jid = input.readString();
                            break;
                        }
                        case 18: {
                            // Merges into an existing detail, so its lists grow if field 2 appears
                            // twice.
                            if (this.detail == null) {
                                this.detail = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardDetail();
                            }
                            input.readMessage(this.detail);
                            break;
                        }
                    }
                }
            }

            /**
             * Whole-array parse; detail stays null unless field 2 is present.
             */
            public static VCardFetchedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new VCardFetchedEvent(), data);
            }

            public static VCardFetchedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new VCardFetchedEvent().mergeFrom(input);
            }
        }

        /**
         * Carries two int32 codes, type and result, and a jid string; the shown code gives the
         * numbers no meaning.
         */
        public final static class VCardOperationResultEvent extends MessageNano {

            private static volatile VCardOperationResultEvent[] _emptyArray;

            public static VCardOperationResultEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new VCardOperationResultEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /** optional int32 type = 1; */
            public int type;

            /** optional int32 result = 2; */
            public int result;

            /** optional string jid = 3; */
            public String jid;

            /**
             * Starts with both codes 0 and an empty jid.
             */
            public VCardOperationResultEvent () {
                clear();
            }

            public VCardOperationResultEvent clear () {
                type = 0;
                result = 0;
                jid = "";
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                // Zero values are left off, so a type or result of 0 reads back as 0 whether or
                // not it was sent.
                if (this.type != 0) {
                    output.writeInt32(1, this.type);
                }
                if (this.result != 0) {
                    output.writeInt32(2, this.result);
                }
                if (!this.jid.equals("")) {
                    output.writeString(3, this.jid);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize () {
                // A type of 1 adds 2 bytes; a negative result adds 11, since negative int32
                // varints take 10 value bytes.
                int size = super.computeSerializedSize();
                if (this.type != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
                }
                if (this.result != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.result);
                }
                if (!this.jid.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(3, this.jid);
                }
                return size;
            }

            @Override
            public VCardOperationResultEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        // 8 and 16 are the varint tags of fields 1 and 2; 26 is the
                        // length-delimited tag of field 3.
                        case 8: {
                            this.type = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.result = input.readInt32();
                            break;
                        }
                        case 26: {
                            this.jid = input.readString();
                            break;
                        }
                    }
                }
            }

            public static VCardOperationResultEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new VCardOperationResultEvent(), data);
            }

            public static VCardOperationResultEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new VCardOperationResultEvent().mergeFrom(input);
            }
        }

        /**
         * Single error text as field 1.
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

            /**
             * Starts with an empty error text.
             */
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
                // An empty error text is omitted, so an ErrorEvent can be present in its parent
                // yet carry no text.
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

        /** optional int32 accountHandle = 2; */
        public int accountHandle;

        /** optional int32 vcardHandle = 3; */
        public int vcardHandle;

        /** optional VCardFetchedEvent vcardFetched = 4; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent vcardFetched;

        /** optional VCardOperationResultEvent operationResult = 5; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent operationResult;

        /** optional ErrorEvent error = 6; */
        public com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent error;

        /**
         * Starts with zero handles and all three payloads null.
         */
        public XmppVCardEvents () {
            clear();
        }

        /**
         * Clearing leaves all three payloads null, so an event read from input has only the
         * payloads present there.
         */
        public XmppVCardEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            vcardHandle = 0;
            vcardFetched = null;
            operationResult = null;
            error = null;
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
            if (this.vcardHandle != 0) {
                output.writeInt32(3, this.vcardHandle);
            }
            // Each payload is checked on its own, so if more than one is set all are written, in
            // field order 4, 5, 6.
            if (this.vcardFetched != null) {
                output.writeMessage(4, this.vcardFetched);
            }
            if (this.operationResult != null) {
                output.writeMessage(5, this.operationResult);
            }
            if (this.error != null) {
                output.writeMessage(6, this.error);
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
            if (this.vcardHandle != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.vcardHandle);
            }
            // Sizes for the three payloads follow the same null checks as writeTo, so the counts
            // match when several are set.
            if (this.vcardFetched != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.vcardFetched);
            }
            if (this.operationResult != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.operationResult);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.error);
            }
            return size;
        }

        @Override
        public XmppVCardEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                        this.vcardHandle = input.readInt32();
                        break;
                    }
                    // 34, 42 and 50 are fields 4 to 6 with length-delimited wire type; each
                    // payload object is created on first sight and merged into afterwards.
                    case 34: {
                        if (this.vcardFetched == null) {
                            this.vcardFetched = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardFetchedEvent();
                        }
                        input.readMessage(this.vcardFetched);
                        break;
                    }
                    case 42: {
                        if (this.operationResult == null) {
                            this.operationResult = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.VCardOperationResultEvent();
                        }
                        input.readMessage(this.operationResult);
                        break;
                    }
                    case 50: {
                        if (this.error == null) {
                            this.error = new com.rendator.sdk.pb.nano.Xmppvcard.XmppVCardEvents.ErrorEvent();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete event buffer; to reach a card, read vcardFetched and then its detail,
         * either of which may be null.
         */
        public static XmppVCardEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppVCardEvents(), data);
        }

        public static XmppVCardEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppVCardEvents().mergeFrom(input);
        }
    }

}
