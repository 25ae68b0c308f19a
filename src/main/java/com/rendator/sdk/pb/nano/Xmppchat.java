/*
 * Defines the protobuf nano wire messages for an XMPP chat feature: XmppChatApi carries requests
 * and XmppChatEvents carries notifications, each holding shared int32 handles plus optional nested
 * messages that the sender fills as needed. Every class keeps its fields public, resets them in
 * clear(), which its constructor calls, totals and caches its encoded length in getSerializedSize,
 * emits fields in writeTo and reads them back in mergeFrom by switching on the raw tag value. A
 * nested message is written as tag, length and body, and that length comes from the size cached by
 * an earlier getSerializedSize pass, so sizing must come before writing. Integer constants at the
 * end supply the enum values, and each reader keeps an enum field only when the incoming number is
 * one it lists.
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
 * Has no methods of its own; it groups the two envelope classes and the shared integer constants,
 * which the nested classes use unqualified because they are members of this interface.
 */
public interface Xmppchat {

    /**
     * Request envelope: int32 phone and account handles at fields 1 and 2, then ten optional
     * nested requests at fields 3 through 12. A null nested field is left out of the encoding;
     * nothing here limits how many are set at once, and every non-null one is written and read
     * back.
     */
    public final static class XmppChatApi extends MessageNano {

        /**
         * Request body with a single int32, the account handle, at field 1; its tag is 8 because a
         * tag is the field number shifted left three bits ORed with wire type 0 for varints.
         */
        public final static class CreateChat extends MessageNano {

            /**
             * Lazily created zero-length array handed out by emptyArray(); volatile so that a
             * thread reading it as non-null also sees the finished array object.
             */
            private static volatile CreateChat[] _emptyArray;
            public int xmppAccountHandle;

            /**
             * Double-checked lazy creation: the unlocked null test skips the lock once the array
             * exists, and the second test inside the lock keeps two racing threads from each
             * assigning a new array, so every caller after the first gets the same instance. The
             * lock object is InternalNano's shared one, not a per-class lock.
             */
            public static CreateChat[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new CreateChat[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Delegates to clear() so a freshly built instance and a cleared one hold identical
             * defaults and an unknown cached size.
             */
            public CreateChat () {
                clear();
            }


            /**
             * Sets the handle to 0 and cachedSize to -1, which marks the stored length as not yet
             * computed; returns this so a caller can chain, for example reuse an instance with
             * msg.clear().mergeFrom(input).
             */
            public CreateChat clear () {
                xmppAccountHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes field 1 even when it holds 0, so a default CreateChat still encodes as two
             * bytes (tag 8, value 0); a negative handle is sign-extended into a ten-byte varint.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppAccountHandle);
            }

            /**
             * Adds the tag-plus-varint length of field 1 to the base size and stores the sum in
             * cachedSize, the value an enclosing XmppChatApi later uses as this message's length
             * prefix. Example: handle 300 needs one tag byte and two varint bytes (300 is at least
             * 128 but below 16384), so the field adds 3.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppAccountHandle);
                cachedSize = size;
                return size;
            }

            /**
             * Loops over tags until readTag returns 0 at end of input, or at the length limit when
             * nested. Tag 8 overwrites the handle, so if field 1 occurs twice the last value wins;
             * other tags are skipped by parseUnknownField, and its false return, for an end-group
             * tag, ends the loop. Fields absent from the input keep their current values, since
             * nothing is cleared first.
             */
            @Override
            public CreateChat mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppAccountHandle = input.readInt32();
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
             * Decodes a whole byte array into a new instance, so omitted fields keep constructor
             * defaults; MessageNano.mergeFrom reports malformed bytes as
             * InvalidProtocolBufferNanoException.
             */
            public static CreateChat parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new CreateChat(), data);
            }

            /**
             * Reads from an already open stream into a new instance; reading stops at the end of
             * the stream or its current limit, so a caller decoding one message among others must
             * have set that limit.
             */
            public static CreateChat parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new CreateChat().mergeFrom(input);
            }

        }

        /**
         * Request body naming a chat by int32 handle (field 1, tag 8) and a participant address
         * string (field 2, tag 18, which is 2 shifted left three bits ORed with wire type 2 for
         * length-delimited data).
         */
        public final static class AddParticipant extends MessageNano {

            /**
             * Shared zero-length array for this type, published through the volatile field by
             * emptyArray's double-checked creation.
             */
            private static volatile AddParticipant[] _emptyArray;
            public int xmppChatHandle;
            public String participantAddress;

            /**
             * Same lazy pattern as the other emptyArray methods here: at most one array is ever
             * stored, guarded by the shared InternalNano lock.
             */
            public static AddParticipant[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new AddParticipant[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Runs clear() so the address starts as the empty string rather than null.
             */
            public AddParticipant () {
                clear();
            }


            /**
             * Strings reset to "" rather than null because writeTo and getSerializedSize pass the
             * address straight to the string encoders with no null check, so it must be non-null
             * before either is called.
             */
            public AddParticipant clear () {
                xmppChatHandle = 0;
                participantAddress = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the handle, then the address as UTF-8 bytes after a varint length; an empty
             * address still costs two bytes, tag 18 and length 0.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
                output.writeString(2, this.participantAddress);
            }

            /**
             * Example: handle 7 and the 5-byte ASCII address "bob@x" give 2 bytes for field 1 and
             * 1 tag + 1 length + 5 data = 7 for field 2, adding 9 to the base size, which
             * cachedSize then records.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.participantAddress);
                cachedSize = size;
                return size;
            }

            /**
             * Tag 8 fills the handle and tag 18 the address; a repeated tag overwrites the earlier
             * value, and a missing tag leaves the field untouched.
             */
            @Override
            public AddParticipant mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            participantAddress = input.readString();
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
             * Builds a new AddParticipant from a complete encoding; fields missing from the bytes
             * stay 0 and "".
             */
            public static AddParticipant parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new AddParticipant(), data);
            }

            /**
             * Stream variant of parseFrom that starts from defaults and consumes tags until the
             * stream's end or limit.
             */
            public static AddParticipant parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new AddParticipant().mergeFrom(input);
            }

        }

        /**
         * Request body with only a chat handle at field 1; End, Accept and Reject share this exact
         * layout, so only the envelope field it sits in, 5 here, tells the receiver which action
         * is meant.
         */
        public final static class Start extends MessageNano {

            /**
             * Holds the single zero-length Start array once emptyArray has created it.
             */
            private static volatile Start[] _emptyArray;
            public int xmppChatHandle;

            /**
             * Creates the shared empty array on first use under the InternalNano lock and returns
             * that same array on later calls.
             */
            public static Start[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Start[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so the handle starts at 0 and the cached size is unknown.
             */
            public Start () {
                clear();
            }


            /**
             * Restores the handle to 0 and invalidates the cached length with -1, so a later size
             * query recomputes it instead of trusting a stale total.
             */
            public Start clear () {
                xmppChatHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Emits field 1 unconditionally; the receiver cannot tell an explicit 0 handle from
             * one never set.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
            }

            /**
             * Records one int32 field's size, for example 2 bytes for handle 1, 11 for a negative
             * handle, in cachedSize for the enclosing envelope's length prefix.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                cachedSize = size;
                return size;
            }

            /**
             * Accepts tag 8 for the handle and skips every other tag, so bytes encoded from a
             * wider message with more fields still decode here.
             */
            @Override
            public Start mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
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
             * Decodes a standalone Start from bytes; an empty array yields handle 0, because
             * readTag returns 0 at once.
             */
            public static Start parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Start(), data);
            }

            /**
             * Reads a Start from a stream positioned at its first tag.
             */
            public static Start parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Start().mergeFrom(input);
            }

        }

        /**
         * Chat-handle-only request body, occupying envelope field 6; its encoding is byte-for-byte
         * the same as Start, Accept and Reject with equal handles.
         */
        public final static class End extends MessageNano {

            /**
             * Cached zero-length End array, set once by emptyArray.
             */
            private static volatile End[] _emptyArray;
            public int xmppChatHandle;

            /**
             * Lazily builds the shared empty End array with the same double-checked locking used
             * throughout this interface.
             */
            public static End[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new End[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Initialises through clear() so defaults live in one place.
             */
            public End () {
                clear();
            }


            /**
             * Zeroes the handle and sets cachedSize to -1 so the next getSerializedSize call
             * starts afresh.
             */
            public End clear () {
                xmppChatHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Always writes tag 8 followed by the handle as a varint.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
            }

            /**
             * Example: handle 127 fits in one varint byte, so the field adds 2; handle 128 needs
             * two, so it adds 3.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                cachedSize = size;
                return size;
            }

            /**
             * Reads tag 8 into the handle until end of input; any unrecognised tag is skipped
             * rather than rejected.
             */
            @Override
            public End mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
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
             * Parses a complete End encoding into a new instance.
             */
            public static End parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new End(), data);
            }

            /**
             * Parses an End from a stream, stopping at the stream's end or limit.
             */
            public static End parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new End().mergeFrom(input);
            }

        }

        /**
         * Request body pairing a chat handle (field 1, tag 8) with message text (field 2, tag 18);
         * the text is encoded as UTF-8.
         */
        public final static class SendMessage extends MessageNano {

            /**
             * Zero-length SendMessage array shared by all callers of emptyArray.
             */
            private static volatile SendMessage[] _emptyArray;
            public int xmppChatHandle;
            public String messageContent;

            /**
             * Returns the one shared empty array, creating it under the shared lock only if no
             * thread has yet.
             */
            public static SendMessage[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessage[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Uses clear() so messageContent is never null on a new instance.
             */
            public SendMessage () {
                clear();
            }


            /**
             * Sets the handle to 0 and the text to "" and marks the size unknown; the text must
             * stay non-null, since both encoding methods use it directly.
             */
            public SendMessage clear () {
                xmppChatHandle = 0;
                messageContent = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes both fields whatever their values, so an empty text still produces tag 18 and
             * a zero length.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
                output.writeString(2, this.messageContent);
            }

            /**
             * Example: handle 3 and text "hello" add 2 + (1 + 1 + 5) = 9 bytes; a text over 127
             * bytes needs a two-byte length prefix, adding one more.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.messageContent);
                cachedSize = size;
                return size;
            }

            /**
             * Tag 8 sets the handle and tag 18 the text, last occurrence winning; other tags are
             * skipped.
             */
            @Override
            public SendMessage mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            messageContent = input.readString();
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
             * Decodes a SendMessage from a complete byte array, defaults filling missing fields.
             */
            public static SendMessage parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessage(), data);
            }

            /**
             * Decodes a SendMessage from a stream into a new instance.
             */
            public static SendMessage parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessage().mergeFrom(input);
            }

        }

        /**
         * Chat-handle-only request body placed in envelope field 8; distinguished from Start, End
         * and Reject solely by that field number.
         */
        public final static class Accept extends MessageNano {

            /**
             * Lazily set empty Accept array.
             */
            private static volatile Accept[] _emptyArray;
            public int xmppChatHandle;

            /**
             * Double-checked creation of the shared empty array; after the first call no lock is
             * taken.
             */
            public static Accept[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Accept[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Delegates initialisation to clear().
             */
            public Accept () {
                clear();
            }


            /**
             * Returns the handle to 0 and sets cachedSize to -1, so a reused instance cannot
             * report the length of its previous contents.
             */
            public Accept clear () {
                xmppChatHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Emits tag 8 and the handle even when it is 0.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
            }

            /**
             * Sums the base size and the handle field's size and caches the total for the
             * enclosing writeMessage call.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                cachedSize = size;
                return size;
            }

            /**
             * Only tag 8 is understood; other fields are skipped, and an end-group tag ends
             * parsing early.
             */
            @Override
            public Accept mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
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
             * Builds a new Accept from a full encoding.
             */
            public static Accept parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Accept(), data);
            }

            /**
             * Builds a new Accept from the stream's remaining bytes up to its limit.
             */
            public static Accept parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Accept().mergeFrom(input);
            }

        }

        /**
         * Chat-handle-only request body in envelope field 9, encoded identically to the other
         * single-handle requests.
         */
        public final static class Reject extends MessageNano {

            /**
             * Lazily created empty Reject array.
             */
            private static volatile Reject[] _emptyArray;
            public int xmppChatHandle;

            /**
             * Returns the shared empty Reject array, creating it once under the shared lock.
             */
            public static Reject[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Reject[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() for the defaults.
             */
            public Reject () {
                clear();
            }


            /**
             * Resets the handle and invalidates the cached size.
             */
            public Reject clear () {
                xmppChatHandle = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Always writes field 1, so the encoding is never empty.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
            }

            /**
             * Caches the total so XmppChatApi.writeTo can reuse it as the length prefix without
             * recomputing.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                cachedSize = size;
                return size;
            }

            /**
             * Fills the handle from tag 8 and tolerates unknown fields.
             */
            @Override
            public Reject mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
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
             * Parses a Reject from a byte array.
             */
            public static Reject parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Reject(), data);
            }

            /**
             * Parses a Reject from a stream.
             */
            public static Reject parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new Reject().mergeFrom(input);
            }

        }

        /**
         * Request body with a chat handle (field 1), message text (field 2) and a delivery status
         * (field 3, tag 24, which is 3 shifted left three bits with wire type 0).
         */
        public final static class NotifyMessageDelivered extends MessageNano {
            /**
             * Shared empty array, assigned once by emptyArray.
             */
            private static volatile NotifyMessageDelivered[] _emptyArray;
            /**
             * Chat handle, encoded first under tag 8.
             */
            public int xmppChatHandle;
            /**
             * Text carried with the notification, encoded under tag 18; must be non-null when
             * encoding.
             */
            public String message;
            /**
             * Holds an XmppMessageDeliveryStatus value; writeTo sends whatever int is stored, but
             * mergeFrom keeps only 1 or 2.
             */
            public int messageDeliveryStatus;

            /**
             * Lazily builds and then reuses the one empty array for this type.
             */
            public static NotifyMessageDelivered[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NotifyMessageDelivered[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Applies clear() so the status starts as Delivered rather than 0.
             */
            public NotifyMessageDelivered () {
                clear();
            }


            /**
             * The status default is XmppMessageDeliveryStatus_Delivered, 1, so an instance whose
             * status is never set reports delivered, not an error.
             */
            public NotifyMessageDelivered clear () {
                xmppChatHandle = 0;
                message = "";
                messageDeliveryStatus = XmppMessageDeliveryStatus_Delivered;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes all three fields in field-number order, including the default status 1.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
                output.writeString(2, this.message);
                output.writeInt32(3, this.messageDeliveryStatus);
            }

            /**
             * Example: handle 1, text "ok" and status 2 add 2 + (1 + 1 + 2) + 2 = 8 bytes to the
             * base size.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.messageDeliveryStatus);
                cachedSize = size;
                return size;
            }

            /**
             * Reads the handle and text directly; the status passes through a whitelist first.
             */
            @Override
            public NotifyMessageDelivered mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            message = input.readString();
                            break;
                        }
                        case 24: {
                            // The varint is consumed even when rejected, so the stream stays
                            // aligned on the next tag.
                            int eInt = input.readInt32();
                            // Only 1 (Delivered) and 2 (Error) are stored; reading, say, 5 leaves
                            // the status at its current value, with no error and no record of the
                            // dropped number.
                            switch (eInt) {
                                case XmppMessageDeliveryStatus_Delivered:
                                case XmppMessageDeliveryStatus_Error:
                                {
                                    messageDeliveryStatus = eInt;
                                    break;
                                }
                            }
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
             * Decodes a NotifyMessageDelivered from bytes, the status defaulting to Delivered if
             * absent or unrecognised.
             */
            public static NotifyMessageDelivered parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NotifyMessageDelivered(), data);
            }

            /**
             * Decodes a NotifyMessageDelivered from a stream.
             */
            public static NotifyMessageDelivered parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NotifyMessageDelivered().mergeFrom(input);
            }

        }

        /**
         * Request body like NotifyMessageDelivered but with a display status in field 3 (tag 24).
         */
        public final static class NotifyMessageDisplayed extends MessageNano {
            /**
             * Empty array shared by emptyArray callers.
             */
            private static volatile NotifyMessageDisplayed[] _emptyArray;
            public int xmppChatHandle;
            public String message;
            /**
             * Holds an XmppMessageDisplayStatus value; only one value, 1, exists and is accepted
             * on read.
             */
            public int messageDisplayStatus;

            /**
             * Creates the shared empty array once, then returns it without locking.
             */
            public static NotifyMessageDisplayed[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NotifyMessageDisplayed[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Sets the defaults through clear().
             */
            public NotifyMessageDisplayed () {
                clear();
            }


            /**
             * Defaults the display status to Displayed (1), so a receiver cannot tell an unset
             * status from an explicit one.
             */
            public NotifyMessageDisplayed clear () {
                xmppChatHandle = 0;
                message = "";
                messageDisplayStatus = XmppMessageDisplayStatus_Displayed;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes handle, text and display status in that order under tags 8, 18 and 24.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
                output.writeString(2, this.message);
                output.writeInt32(3, this.messageDisplayStatus);
            }

            /**
             * Status 1 costs 2 bytes like any small int32, so a default instance with empty text
             * totals 6 bytes beyond the base.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.messageDisplayStatus);
                cachedSize = size;
                return size;
            }

            /**
             * Reads tags 8 and 18 straight into fields and filters tag 24's value.
             */
            @Override
            public NotifyMessageDisplayed mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
                            break;
                        }
                        case 18: {
                            message = input.readString();
                            break;
                        }
                        case 24: {
                            int eInt = input.readInt32();
                            // Any status other than 1, including 0, is read and dropped, so
                            // messageDisplayStatus keeps what it held, normally its default 1.
                            switch (eInt) {
                                case XmppMessageDisplayStatus_Displayed:
                                {
                                    messageDisplayStatus = eInt;
                                    break;
                                }
                            }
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
             * Parses a NotifyMessageDisplayed from a complete byte array.
             */
            public static NotifyMessageDisplayed parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NotifyMessageDisplayed(), data);
            }

            /**
             * Parses a NotifyMessageDisplayed from a stream.
             */
            public static NotifyMessageDisplayed parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NotifyMessageDisplayed().mergeFrom(input);
            }

        }

        /**
         * Request body with a chat handle (field 1) and two int32 settings, refreshInterval at
         * field 2 (tag 16) and idleInterval at field 3 (tag 24).
         */
        public final static class SetIsComposingMessage extends MessageNano {
            /**
             * Shared empty array created on demand.
             */
            private static volatile SetIsComposingMessage[] _emptyArray;
            public int xmppChatHandle;
            /**
             * Defaults to 90 via clear(); sent on every write even when unchanged.
             */
            public int refreshInterval;
            /**
             * Defaults to 15 via clear(); like the other fields it is not range-checked on read or
             * write.
             */
            public int idleInterval;

            /**
             * Double-checked lazy creation of the empty array under the shared lock.
             */
            public static SetIsComposingMessage[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SetIsComposingMessage[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so the two interval fields start at 90 and 15 rather than Java's 0.
             */
            public SetIsComposingMessage () {
                clear();
            }


            /**
             * Unlike most fields here the intervals reset to non-zero values, so clearing and
             * re-encoding still transmits 90 and 15.
             */
            public SetIsComposingMessage clear () {
                xmppChatHandle = 0;
                refreshInterval = 90;
                idleInterval = 15;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes all three ints unconditionally in field order.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
                output.writeInt32(2, this.refreshInterval);
                output.writeInt32(3, this.idleInterval);
            }

            /**
             * Example: handle 1 with the defaults 90 and 15 adds 2 + 2 + 2 = 6 bytes, since both
             * defaults fit in one varint byte.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.refreshInterval);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.idleInterval);
                cachedSize = size;
                return size;
            }

            /**
             * Tags 8, 16 and 24 map to fields 1, 2 and 3; values are stored as read, including
             * negatives or zero.
             */
            @Override
            public SetIsComposingMessage mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
                            break;
                        }
                        case 16: {
                            refreshInterval = input.readInt32();
                            break;
                        }
                        case 24: {
                            idleInterval = input.readInt32();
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
             * Decodes a SetIsComposingMessage from bytes, intervals defaulting to 90 and 15 when
             * absent.
             */
            public static SetIsComposingMessage parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SetIsComposingMessage(), data);
            }

            /**
             * Decodes a SetIsComposingMessage from a stream.
             */
            public static SetIsComposingMessage parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SetIsComposingMessage().mergeFrom(input);
            }

        }

        /**
         * Lazily created empty XmppChatApi array.
         */
        private static volatile XmppChatApi[] _emptyArray;
        /**
         * Always encoded as field 1, even when 0.
         */
        public int phoneHandle;
        /**
         * Always encoded as field 2, even when 0.
         */
        public int accountHandle;
        /**
         * Optional nested request at field 3; null means absent and is skipped on write. The
         * remaining nested fields follow at 4 through 12 in declaration order.
         */
        public CreateChat createChat;
        public AddParticipant addParticipant;
        public Start start;
        public End end;
        public SendMessage sendMessage;
        public Accept accept;
        public Reject reject;
        public NotifyMessageDelivered notifyMessageDelivered;
        public NotifyMessageDisplayed notifyMessageDisplayed;
        public SetIsComposingMessage setIsComposingMessage;

        /**
         * Returns the shared zero-length XmppChatApi array, creating it at most once.
         */
        public static XmppChatApi[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppChatApi[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Builds an envelope with both handles 0 and every nested request null.
         */
        public XmppChatApi () {
            clear();
        }


        /**
         * Nulls every nested request rather than clearing it, so a reused envelope drops
         * references to its old nested objects instead of mutating them.
         */
        public XmppChatApi clear () {
            phoneHandle = 0;
            accountHandle = 0;
            createChat = null;
            addParticipant = null;
            start = null;
            end = null;
            sendMessage = null;
            accept = null;
            reject = null;
            notifyMessageDelivered = null;
            notifyMessageDisplayed = null;
            setIsComposingMessage = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the two handles, then each non-null nested request as tag, length and body in
         * field-number order 3 to 12; each length is read from the nested object's cachedSize, so
         * getSerializedSize must have run on this envelope after the last change, which
         * MessageNano.toByteArray does first.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, this.phoneHandle);
            output.writeInt32(2, this.accountHandle);
            if (this.createChat != null) {
                output.writeMessage(3, this.createChat);
            }
            if (this.addParticipant != null) {
                output.writeMessage(4, this.addParticipant);
            }
            if (this.start != null) {
                output.writeMessage(5, this.start);
            }
            if (this.end != null) {
                output.writeMessage(6, this.end);
            }
            if (this.sendMessage != null) {
                output.writeMessage(7, this.sendMessage);
            }
            if (this.accept != null) {
                output.writeMessage(8, this.accept);
            }
            if (this.reject != null) {
                output.writeMessage(9, this.reject);
            }
            if (this.notifyMessageDelivered != null) {
                output.writeMessage(10, this.notifyMessageDelivered);
            }
            if (this.notifyMessageDisplayed != null) {
                output.writeMessage(11, this.notifyMessageDisplayed);
            }
            if (this.setIsComposingMessage != null) {
                output.writeMessage(12, this.setIsComposingMessage);
            }
        }

        /**
         * Totals the handles and every present nested request; computeMessageSize calls each
         * child's getSerializedSize, which refreshes the child's cachedSize for the later writeTo.
         * Example: createChat with handle 5 has a 2-byte body, so field 3 adds 1 tag + 1 length +
         * 2 = 4.
         */
        @Override
        public int getSerializedSize () {
            int size = super.getSerializedSize();
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            if (this.createChat != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.createChat);
            }
            if (this.addParticipant != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.addParticipant);
            }
            if (this.start != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.start);
            }
            if (this.end != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.end);
            }
            if (this.sendMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.sendMessage);
            }
            if (this.accept != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.accept);
            }
            if (this.reject != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.reject);
            }
            if (this.notifyMessageDelivered != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.notifyMessageDelivered);
            }
            if (this.notifyMessageDisplayed != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.notifyMessageDisplayed);
            }
            if (this.setIsComposingMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.setIsComposingMessage);
            }
            cachedSize = size;
            return size;
        }

        /**
         * Dispatches on the raw tag: 8 and 16 are the varint handles, and 26 to 98 step by 8
         * because each is field number shifted left three bits ORed with 2 for fields 3 to 12.
         */
        @Override
        public XmppChatApi mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 26: {
                        // Reuses an existing nested object instead of replacing it, so two
                        // occurrences of field 3 merge into one CreateChat, later scalar values
                        // winning; a new instance is made only when the field was null.
                        if (createChat == null) {
                            createChat = new CreateChat();
                        }
                        // readMessage reads the length prefix and limits the nested parse to it,
                        // so the nested mergeFrom sees end of input at that boundary and control
                        // returns here for the envelope's next tag.
                        input.readMessage(createChat);
                        break;
                    }
                    case 34: {
                        if (addParticipant == null) {
                            addParticipant = new AddParticipant();
                        }
                        input.readMessage(addParticipant);
                        break;
                    }
                    case 42: {
                        if (start == null) {
                            start = new Start();
                        }
                        input.readMessage(start);
                        break;
                    }
                    case 50: {
                        if (end == null) {
                            end = new End();
                        }
                        input.readMessage(end);
                        break;
                    }
                    case 58: {
                        if (sendMessage == null) {
                            sendMessage = new SendMessage();
                        }
                        input.readMessage(sendMessage);
                        break;
                    }
                    case 66: {
                        if (accept == null) {
                            accept = new Accept();
                        }
                        input.readMessage(accept);
                        break;
                    }
                    case 74: {
                        if (reject == null) {
                            reject = new Reject();
                        }
                        input.readMessage(reject);
                        break;
                    }
                    case 82: {
                        if (notifyMessageDelivered == null) {
                            notifyMessageDelivered = new NotifyMessageDelivered();
                        }
                        input.readMessage(notifyMessageDelivered);
                        break;
                    }
                    case 90: {
                        if (notifyMessageDisplayed == null) {
                            notifyMessageDisplayed = new NotifyMessageDisplayed();
                        }
                        input.readMessage(notifyMessageDisplayed);
                        break;
                    }
                    case 98: {
                        if (setIsComposingMessage == null) {
                            setIsComposingMessage = new SetIsComposingMessage();
                        }
                        input.readMessage(setIsComposingMessage);
                        break;
                    }
                    // Unrecognised tags, such as fields beyond 12, are skipped; a false result
                    // from parseUnknownField, meaning an end-group tag, ends the parse with
                    // whatever has been read.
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
         * Decodes an XmppChatApi envelope, including any nested requests present, from a byte
         * array.
         */
        public static XmppChatApi parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppChatApi(), data);
        }

        /**
         * Decodes an envelope from a stream into a fresh instance with all nested fields initially
         * null.
         */
        public static XmppChatApi parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppChatApi().mergeFrom(input);
        }

    }

    /**
     * Notification envelope: int32 phone, account and chat handles at fields 1 to 3, then twelve
     * optional nested events at fields 4 to 15. Each present event is written and read
     * independently, so a single envelope may carry several.
     */
    public final static class XmppChatEvents extends MessageNano {

        /**
         * Event body with one enum field, the chat type, at field 1 (tag 8).
         */
        public final static class NewChatEvent extends MessageNano {

            /**
             * Shared empty array for this type.
             */
            private static volatile NewChatEvent[] _emptyArray;
            /**
             * Holds XmppChatType_Incoming (1000) or XmppChatType_Outgoing (1010) after a read.
             */
            public int chatType;

            /**
             * Returns the cached empty array, creating it under the shared lock on first use.
             */
            public static NewChatEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewChatEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Uses clear() so chatType starts as Incoming.
             */
            public NewChatEvent () {
                clear();
            }


            /**
             * Defaults the type to Incoming, 1000, so a sender that never sets it reports an
             * incoming chat.
             */
            public NewChatEvent clear () {
                chatType = XmppChatType_Incoming;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the chat type unvalidated; any int stored is sent.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.chatType);
            }

            /**
             * Example: 1000 is at least 128 but below 16384, so it takes two varint bytes and the
             * field adds 3.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.chatType);
                cachedSize = size;
                return size;
            }

            /**
             * Reads tag 8 through a whitelist and skips other tags.
             */
            @Override
            public NewChatEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            int eInt = input.readInt32();
                            // Only 1000 and 1010 are stored; a value such as 1020 is consumed and
                            // dropped, leaving chatType as it was.
                            switch (eInt) {
                                case XmppChatType_Incoming:
                                case XmppChatType_Outgoing:
                                {
                                    chatType = eInt;
                                    break;
                                }
                            }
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
             * Decodes a NewChatEvent from bytes.
             */
            public static NewChatEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewChatEvent(), data);
            }

            /**
             * Decodes a NewChatEvent from a stream.
             */
            public static NewChatEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewChatEvent().mergeFrom(input);
            }

        }

        /**
         * Event body carrying one XmppIsComposingMessageState value at field 1.
         */
        public final static class IsComposingMessageEvent extends MessageNano {

            /**
             * Lazily created empty array.
             */
            private static volatile IsComposingMessageEvent[] _emptyArray;
            public int state;

            /**
             * Returns the one shared empty array for this class.
             */
            public static IsComposingMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new IsComposingMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so state begins as Unknown.
             */
            public IsComposingMessageEvent () {
                clear();
            }


            /**
             * The default, Unknown, is 0, which is also Java's default int, so an encoded default
             * sends value 0.
             */
            public IsComposingMessageEvent clear () {
                state = XmppIsComposingMessageState_Unknown;
                cachedSize = -1;
                return this;
            }

            /**
             * Always writes the state, including the default 0.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.state);
            }

            /**
             * Any of the three defined states fits in one varint byte, so this field always adds 2
             * bytes when it holds one of them.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.state);
                cachedSize = size;
                return size;
            }

            /**
             * Accepts tag 8 only after checking the value against the three known states.
             */
            @Override
            public IsComposingMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            int eInt = input.readInt32();
                            // Values 0, 1 and 2 are kept; anything else, for example 3 or -1, is
                            // read and ignored.
                            switch (eInt) {
                                case XmppIsComposingMessageState_Unknown:
                                case XmppIsComposingMessageState_Idle:
                                case XmppIsComposingMessageState_Active:
                                {
                                    state = eInt;
                                    break;
                                }
                            }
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
             * Decodes an IsComposingMessageEvent from a byte array.
             */
            public static IsComposingMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new IsComposingMessageEvent(), data);
            }

            /**
             * Decodes an IsComposingMessageEvent from a stream.
             */
            public static IsComposingMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new IsComposingMessageEvent().mergeFrom(input);
            }

        }

        /**
         * Event body describing a received message with eleven fields; wire numbers do not follow
         * declaration order, since messageId and threadId are fields 8 and 9, after timestamp at
         * 7.
         */
        public final static class NewMessageEvent extends MessageNano {

            /**
             * Shared empty array, created on demand.
             */
            private static volatile NewMessageEvent[] _emptyArray;
            /**
             * Field 1, tag 10 (1 shifted left three bits, wire type 2).
             */
            public String message;
            /**
             * Field 8, tag 66.
             */
            public String messageId;
            /**
             * Field 9, tag 74.
             */
            public String threadId;
            public String from;
            public String to;
            public String messageContent;
            public String htmlText;
            public String subject;
            /**
             * Field 7, an int64 varint under tag 56; encoded unconditionally, so 0 still costs two
             * bytes.
             */
            public long timestamp;
            /**
             * Field 10, an int32 under tag 80.
             */
            public int millisecond;
            /**
             * Field 11, a bool under tag 88; a bool always encodes as one value byte.
             */
            public boolean isDelayedDelivery;

            /**
             * Returns the shared empty array, creating it once under the shared lock.
             */
            public static NewMessageEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NewMessageEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Uses clear() so every string starts non-null.
             */
            public NewMessageEvent () {
                clear();
            }


            /**
             * All eight strings reset to "", which both encoding methods need because they pass
             * each string to the encoder unchecked.
             */
            public NewMessageEvent clear () {
                message = "";
                messageId = "";
                threadId = "";
                from = "";
                to = "";
                messageContent = "";
                htmlText = "";
                subject = "";
                timestamp = 0L;
                millisecond = 0;
                isDelayedDelivery = false;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes in field-number order, not declaration order, which is why messageId and
             * threadId come after timestamp.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.message);
                output.writeString(2, this.from);
                output.writeString(3, this.to);
                output.writeString(4, this.messageContent);
                output.writeString(5, this.htmlText);
                output.writeString(6, this.subject);
                output.writeInt64(7, this.timestamp);
                output.writeString(8, this.messageId);
                output.writeString(9, this.threadId);
                output.writeInt32(10, this.millisecond);
                output.writeBool(11, this.isDelayedDelivery);
            }

            /**
             * A default instance totals 22 bytes beyond the base size: eight empty strings at 2
             * bytes each, plus 2 each for timestamp, millisecond and isDelayedDelivery. Each
             * non-empty string adds its UTF-8 length and any extra length-prefix bytes.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.from);
                size += CodedOutputByteBufferNano.computeStringSize(3, this.to);
                size += CodedOutputByteBufferNano.computeStringSize(4, this.messageContent);
                size += CodedOutputByteBufferNano.computeStringSize(5, this.htmlText);
                size += CodedOutputByteBufferNano.computeStringSize(6, this.subject);
                size += CodedOutputByteBufferNano.computeInt64Size(7, this.timestamp);
                size += CodedOutputByteBufferNano.computeStringSize(8, this.messageId);
                size += CodedOutputByteBufferNano.computeStringSize(9, this.threadId);
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.millisecond);
                size += CodedOutputByteBufferNano.computeBoolSize(11, this.isDelayedDelivery);
                cachedSize = size;
                return size;
            }

            /**
             * Maps each tag back by its field number; tag 56 is the only int64 and tags 80 and 88
             * are the remaining varints, while every other case is a length-delimited string.
             */
            @Override
            public NewMessageEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            message = input.readString();
                            break;
                        }
                        case 18: {
                            from = input.readString();
                            break;
                        }
                        case 26: {
                            to = input.readString();
                            break;
                        }
                        case 34: {
                            messageContent = input.readString();
                            break;
                        }
                        case 42: {
                            htmlText = input.readString();
                            break;
                        }
                        case 50: {
                            subject = input.readString();
                            break;
                        }
                        case 56: {
                            timestamp = input.readInt64();
                            break;
                        }
                        case 66: {
                            messageId = input.readString();
                            break;
                        }
                        case 74: {
                            threadId = input.readString();
                            break;
                        }
                        case 80: {
                            millisecond = input.readInt32();
                            break;
                        }
                        case 88: {
                            isDelayedDelivery = input.readBool();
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
             * Decodes a NewMessageEvent from bytes; absent strings stay "" and absent numbers 0 or
             * false.
             */
            public static NewMessageEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NewMessageEvent(), data);
            }

            /**
             * Decodes a NewMessageEvent from a stream.
             */
            public static NewMessageEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NewMessageEvent().mergeFrom(input);
            }

        }

        /**
         * Event body with message text (field 1, tag 10), a delivery status (field 2, tag 16) and
         * a sender string (field 3, tag 26).
         */
        public final static class MessageDeliveredEvent extends MessageNano {

            /**
             * Cached empty array.
             */
            private static volatile MessageDeliveredEvent[] _emptyArray;
            public String message;
            /**
             * Stored only as 1 or 2 on read; writeTo sends any int held.
             */
            public int messageDeliveryStatus;
            public String from;

            /**
             * Double-checked lazy creation of the shared empty array.
             */
            public static MessageDeliveredEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MessageDeliveredEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so the status starts at Delivered.
             */
            public MessageDeliveredEvent () {
                clear();
            }


            /**
             * Status defaults to Delivered (1) and both strings to "".
             */
            public MessageDeliveredEvent clear () {
                message = "";
                messageDeliveryStatus = XmppMessageDeliveryStatus_Delivered;
                from = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes text, status and sender in field order, all unconditionally.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.message);
                output.writeInt32(2, this.messageDeliveryStatus);
                output.writeString(3, this.from);
            }

            /**
             * Example: text "m", status 1, sender "a" add (1 + 1 + 1) + 2 + (1 + 1 + 1) = 8 bytes.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.messageDeliveryStatus);
                size += CodedOutputByteBufferNano.computeStringSize(3, this.from);
                cachedSize = size;
                return size;
            }

            /**
             * Strings are copied in directly; the status passes a whitelist.
             */
            @Override
            public MessageDeliveredEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            message = input.readString();
                            break;
                        }
                        case 16: {
                            int eInt = input.readInt32();
                            // Only 1 and 2 are kept; other numbers are consumed and ignored.
                            switch (eInt) {
                                case XmppMessageDeliveryStatus_Delivered:
                                case XmppMessageDeliveryStatus_Error:
                                {
                                    messageDeliveryStatus = eInt;
                                    break;
                                }
                            }
                            break;
                        }
                        case 26: {
                            from = input.readString();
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
             * Decodes a MessageDeliveredEvent from bytes.
             */
            public static MessageDeliveredEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MessageDeliveredEvent(), data);
            }

            /**
             * Decodes a MessageDeliveredEvent from a stream.
             */
            public static MessageDeliveredEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MessageDeliveredEvent().mergeFrom(input);
            }

        }

        /**
         * Event body laid out exactly like MessageDeliveredEvent, with text, status and sender at
         * fields 1 to 3; it is told apart only by the envelope field it occupies, 15.
         */
        public final static class MessageDeliveryErrorEvent extends MessageNano {

            /**
             * Cached empty array for this class.
             */
            private static volatile MessageDeliveryErrorEvent[] _emptyArray;
            public String message;
            /**
             * Defaults to Delivered (1) like the sibling class, so a sender must set Error (2)
             * explicitly to carry it.
             */
            public int messageDeliveryStatus;
            public String from;

            /**
             * Returns the single shared empty array.
             */
            public static MessageDeliveryErrorEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MessageDeliveryErrorEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() for defaults.
             */
            public MessageDeliveryErrorEvent () {
                clear();
            }


            /**
             * Resets status to 1 and both strings to "", and invalidates the cached size.
             */
            public MessageDeliveryErrorEvent clear () {
                message = "";
                messageDeliveryStatus = XmppMessageDeliveryStatus_Delivered;
                from = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the three fields in order, including the default status.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.message);
                output.writeInt32(2, this.messageDeliveryStatus);
                output.writeString(3, this.from);
            }

            /**
             * Totals the same way as MessageDeliveredEvent, since the layouts match field for
             * field.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.messageDeliveryStatus);
                size += CodedOutputByteBufferNano.computeStringSize(3, this.from);
                cachedSize = size;
                return size;
            }

            /**
             * Reads tags 10, 16 and 26; the status value is filtered.
             */
            @Override
            public MessageDeliveryErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            message = input.readString();
                            break;
                        }
                        case 16: {
                            int eInt = input.readInt32();
                            // Keeps 1 or 2 only; an unknown status leaves the field at its prior
                            // value.
                            switch (eInt) {
                                case XmppMessageDeliveryStatus_Delivered:
                                case XmppMessageDeliveryStatus_Error:
                                {
                                    messageDeliveryStatus = eInt;
                                    break;
                                }
                            }
                            break;
                        }
                        case 26: {
                            from = input.readString();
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
             * Decodes a MessageDeliveryErrorEvent from bytes.
             */
            public static MessageDeliveryErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MessageDeliveryErrorEvent(), data);
            }

            /**
             * Decodes a MessageDeliveryErrorEvent from a stream.
             */
            public static MessageDeliveryErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MessageDeliveryErrorEvent().mergeFrom(input);
            }

        }

        /**
         * Event body with text (field 1), a display status (field 2) and sender (field 3).
         */
        public final static class MessageDisplayedEvent extends MessageNano {

            /**
             * Shared empty array.
             */
            private static volatile MessageDisplayedEvent[] _emptyArray;
            public String message;
            /**
             * Only XmppMessageDisplayStatus_Displayed (1) survives a read.
             */
            public int messageDisplayStatus;
            public String from;

            /**
             * Creates the shared empty array at most once.
             */
            public static MessageDisplayedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new MessageDisplayedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so the status starts as Displayed.
             */
            public MessageDisplayedEvent () {
                clear();
            }


            /**
             * Display status defaults to 1, so an unset status reads back as Displayed.
             */
            public MessageDisplayedEvent clear () {
                message = "";
                messageDisplayStatus = XmppMessageDisplayStatus_Displayed;
                from = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes text, status and sender under tags 10, 16 and 26.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.message);
                output.writeInt32(2, this.messageDisplayStatus);
                output.writeString(3, this.from);
            }

            /**
             * With empty strings and status 1 the body is 6 bytes.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.messageDisplayStatus);
                size += CodedOutputByteBufferNano.computeStringSize(3, this.from);
                cachedSize = size;
                return size;
            }

            /**
             * Parses the two strings directly and filters the status.
             */
            @Override
            public MessageDisplayedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            message = input.readString();
                            break;
                        }
                        case 16: {
                            int eInt = input.readInt32();
                            // Any value other than 1 is dropped, leaving messageDisplayStatus
                            // unchanged.
                            switch (eInt) {
                                case XmppMessageDisplayStatus_Displayed:
                                {
                                    messageDisplayStatus = eInt;
                                    break;
                                }
                            }
                            break;
                        }
                        case 26: {
                            from = input.readString();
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
             * Decodes a MessageDisplayedEvent from bytes.
             */
            public static MessageDisplayedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new MessageDisplayedEvent(), data);
            }

            /**
             * Decodes a MessageDisplayedEvent from a stream.
             */
            public static MessageDisplayedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new MessageDisplayedEvent().mergeFrom(input);
            }

        }

        /**
         * Event body with three strings: text (field 1), messageId (field 2) and threadId (field
         * 3); note these numbers differ from the same-named fields in NewMessageEvent, 8 and 9.
         */
        public final static class SendMessageSuccessEvent extends MessageNano {

            /**
             * Lazily set empty array.
             */
            private static volatile SendMessageSuccessEvent[] _emptyArray;
            public String message;
            public String messageId;
            public String threadId;

            /**
             * Returns the shared empty array, creating it on first call.
             */
            public static SendMessageSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessageSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so every string starts as "".
             */
            public SendMessageSuccessEvent () {
                clear();
            }


            /**
             * Resets all three strings to "", keeping them non-null for encoding.
             */
            public SendMessageSuccessEvent clear () {
                message = "";
                messageId = "";
                threadId = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes the three strings under tags 10, 18 and 26, empty ones included.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.message);
                output.writeString(2, this.messageId);
                output.writeString(3, this.threadId);
            }

            /**
             * All three empty gives a 6-byte body; each non-empty string adds its UTF-8 byte
             * count.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.messageId);
                size += CodedOutputByteBufferNano.computeStringSize(3, this.threadId);
                cachedSize = size;
                return size;
            }

            /**
             * Reads tags 10, 18 and 26 into the three strings, skipping anything else.
             */
            @Override
            public SendMessageSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            message = input.readString();
                            break;
                        }
                        case 18: {
                            messageId = input.readString();
                            break;
                        }
                        case 26: {
                            threadId = input.readString();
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
             * Decodes a SendMessageSuccessEvent from bytes.
             */
            public static SendMessageSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessageSuccessEvent(), data);
            }

            /**
             * Decodes a SendMessageSuccessEvent from a stream.
             */
            public static SendMessageSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessageSuccessEvent().mergeFrom(input);
            }

        }

        /**
         * Event body with a single string at field 1, tag 10.
         */
        public final static class SendMessageFailureEvent extends MessageNano {

            /**
             * Shared empty array.
             */
            private static volatile SendMessageFailureEvent[] _emptyArray;
            public String message;

            /**
             * Returns the cached empty array, creating it once.
             */
            public static SendMessageFailureEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SendMessageFailureEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so message starts as "".
             */
            public SendMessageFailureEvent () {
                clear();
            }


            /**
             * Resets the only field and invalidates the cached size.
             */
            public SendMessageFailureEvent clear () {
                message = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Always writes field 1, so even an empty message produces tag 10 and length 0.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.message);
            }

            /**
             * Size is 1 tag byte, the varint length, and the UTF-8 bytes; for "x", 3.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
                cachedSize = size;
                return size;
            }

            /**
             * Tag 10 sets the string; other tags are skipped.
             */
            @Override
            public SendMessageFailureEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            message = input.readString();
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
             * Decodes a SendMessageFailureEvent from bytes.
             */
            public static SendMessageFailureEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SendMessageFailureEvent(), data);
            }

            /**
             * Decodes a SendMessageFailureEvent from a stream.
             */
            public static SendMessageFailureEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new SendMessageFailureEvent().mergeFrom(input);
            }

        }

        /**
         * Event body with two strings, notification at field 1 (tag 10) and message at field 2
         * (tag 18).
         */
        public final static class NotifyMessageDeliveredSuccessEvent extends MessageNano {

            /**
             * Shared empty array.
             */
            private static volatile NotifyMessageDeliveredSuccessEvent[] _emptyArray;
            public String notification;
            public String message;

            /**
             * Lazily creates the shared empty array.
             */
            public static NotifyMessageDeliveredSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NotifyMessageDeliveredSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so both strings start non-null.
             */
            public NotifyMessageDeliveredSuccessEvent () {
                clear();
            }


            /**
             * Both strings reset to "".
             */
            public NotifyMessageDeliveredSuccessEvent clear () {
                notification = "";
                message = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes both strings in field order, empty ones included.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.notification);
                output.writeString(2, this.message);
            }

            /**
             * Two empty strings give a 4-byte body.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.notification);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
                cachedSize = size;
                return size;
            }

            /**
             * Tags 10 and 18 map to notification and message.
             */
            @Override
            public NotifyMessageDeliveredSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            notification = input.readString();
                            break;
                        }
                        case 18: {
                            message = input.readString();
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
             * Decodes a NotifyMessageDeliveredSuccessEvent from bytes.
             */
            public static NotifyMessageDeliveredSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NotifyMessageDeliveredSuccessEvent(), data);
            }

            /**
             * Decodes a NotifyMessageDeliveredSuccessEvent from a stream.
             */
            public static NotifyMessageDeliveredSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NotifyMessageDeliveredSuccessEvent().mergeFrom(input);
            }

        }

        /**
         * Same two-string layout as NotifyMessageDeliveredSuccessEvent; the envelope field, 12
         * rather than 11, tells the two apart.
         */
        public final static class NotifyMessageDisplayedSuccessEvent extends MessageNano {

            /**
             * Shared empty array.
             */
            private static volatile NotifyMessageDisplayedSuccessEvent[] _emptyArray;
            public String notification;
            public String message;

            /**
             * Returns the shared empty array, building it on first use.
             */
            public static NotifyMessageDisplayedSuccessEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new NotifyMessageDisplayedSuccessEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() for the empty-string defaults.
             */
            public NotifyMessageDisplayedSuccessEvent () {
                clear();
            }


            /**
             * Resets both strings and the cached size.
             */
            public NotifyMessageDisplayedSuccessEvent clear () {
                notification = "";
                message = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Writes notification then message.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.notification);
                output.writeString(2, this.message);
            }

            /**
             * Sums both string fields; for example "n" and "m" give 3 + 3 = 6 bytes.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.notification);
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
                cachedSize = size;
                return size;
            }

            /**
             * Reads tags 10 and 18 and skips any other field.
             */
            @Override
            public NotifyMessageDisplayedSuccessEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            notification = input.readString();
                            break;
                        }
                        case 18: {
                            message = input.readString();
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
             * Decodes a NotifyMessageDisplayedSuccessEvent from bytes.
             */
            public static NotifyMessageDisplayedSuccessEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new NotifyMessageDisplayedSuccessEvent(), data);
            }

            /**
             * Decodes a NotifyMessageDisplayedSuccessEvent from a stream.
             */
            public static NotifyMessageDisplayedSuccessEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new NotifyMessageDisplayedSuccessEvent().mergeFrom(input);
            }

        }

        /**
         * Event body with its own chat handle (field 1) and an end reason (field 2, tag 16); this
         * handle is stored separately from the envelope's xmppChatHandle, and nothing here keeps
         * the two equal.
         */
        public final static class ChatEndedEvent extends MessageNano {

            /**
             * Shared empty array.
             */
            private static volatile ChatEndedEvent[] _emptyArray;
            public int xmppChatHandle;
            /**
             * One of the four XmppChatEndReason values after a read.
             */
            public int endReason;

            /**
             * Lazily creates and returns the shared empty array.
             */
            public static ChatEndedEvent[] emptyArray () {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChatEndedEvent[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Calls clear() so endReason starts as Unknown.
             */
            public ChatEndedEvent () {
                clear();
            }


            /**
             * End reason defaults to Unknown, 1100, not 0; 0 is not an accepted reason on read.
             */
            public ChatEndedEvent clear () {
                xmppChatHandle = 0;
                endReason = XmppChatEndReason_Unknown;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes handle and reason, the reason unvalidated.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeInt32(1, this.xmppChatHandle);
                output.writeInt32(2, this.endReason);
            }

            /**
             * Example: handle 1 and reason 1110 add 2 + 3 = 5 bytes, since 1110 needs two varint
             * bytes.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.xmppChatHandle);
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.endReason);
                cachedSize = size;
                return size;
            }

            /**
             * Tag 8 fills the handle directly; tag 16 goes through the reason whitelist.
             */
            @Override
            public ChatEndedEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
                for (;;) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            xmppChatHandle = input.readInt32();
                            break;
                        }
                        case 16: {
                            int eInt = input.readInt32();
                            // Accepts 1100, 1110, 1120 and 1130; any other value, including 0,
                            // leaves endReason as it was.
                            switch (eInt) {
                                case XmppChatEndReason_Unknown:
                                case XmppChatEndReason_UserTerminatedLocally:
                                case XmppChatEndReason_UserTerminatedRemotely:
                                case XmppChatEndReason_Rejected:
                                {
                                    endReason = eInt;
                                    break;
                                }
                            }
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
             * Decodes a ChatEndedEvent from bytes.
             */
            public static ChatEndedEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ChatEndedEvent(), data);
            }

            /**
             * Decodes a ChatEndedEvent from a stream.
             */
            public static ChatEndedEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ChatEndedEvent().mergeFrom(input);
            }

        }

        /**
         * Event body with one string, errorText, at field 1.
         */
        public final static class ErrorEvent extends MessageNano {

            /**
             * Shared empty array.
             */
            private static volatile ErrorEvent[] _emptyArray;
            public String errorText;

            /**
             * Returns the shared empty array, creating it once.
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

            /**
             * Calls clear() so errorText is non-null.
             */
            public ErrorEvent () {
                clear();
            }


            /**
             * Resets the text to "" and the cached size to -1.
             */
            public ErrorEvent clear () {
                errorText = "";
                cachedSize = -1;
                return this;
            }

            /**
             * Always writes tag 10 and the text.
             */
            @Override
            public void writeTo (CodedOutputByteBufferNano output) throws IOException {
                output.writeString(1, this.errorText);
            }

            /**
             * Size is tag, length varint and UTF-8 bytes of the text.
             */
            @Override
            public int getSerializedSize () {
                int size = super.getSerializedSize();
                size += CodedOutputByteBufferNano.computeStringSize(1, this.errorText);
                cachedSize = size;
                return size;
            }

            /**
             * Tag 10 sets errorText; everything else is skipped.
             */
            @Override
            public ErrorEvent mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
             * Decodes an ErrorEvent from bytes.
             */
            public static ErrorEvent parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ErrorEvent(), data);
            }

            /**
             * Decodes an ErrorEvent from a stream.
             */
            public static ErrorEvent parseFrom (CodedInputByteBufferNano input) throws IOException {
                return new ErrorEvent().mergeFrom(input);
            }

        }

        /**
         * Shared empty XmppChatEvents array.
         */
        private static volatile XmppChatEvents[] _emptyArray;
        public int phoneHandle;
        public int accountHandle;
        /**
         * Field 3, tag 24; written even when 0.
         */
        public int xmppChatHandle;
        /**
         * First optional event, field 4; the rest run in order to error at field 14, except
         * messageDeliveryError, declared last and numbered 15.
         */
        public NewChatEvent newChat;
        public IsComposingMessageEvent isComposingMessage;
        public NewMessageEvent newMessage;
        public MessageDeliveredEvent messageDelivered;
        public MessageDisplayedEvent messageDisplayed;
        public SendMessageSuccessEvent sendMessageSuccess;
        public SendMessageFailureEvent sendMessageFailure;
        public NotifyMessageDeliveredSuccessEvent notifyMessageDeliveredSuccess;
        public NotifyMessageDisplayedSuccessEvent notifyMessageDisplayedSuccess;
        public ChatEndedEvent chatEnded;
        public ErrorEvent error;
        public MessageDeliveryErrorEvent messageDeliveryError;

        /**
         * Returns the cached empty envelope array, creating it on first use.
         */
        public static XmppChatEvents[] emptyArray () {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new XmppChatEvents[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Builds an envelope with all handles 0 and no events.
         */
        public XmppChatEvents () {
            clear();
        }


        /**
         * Resets three handles and nulls all twelve events; the order of these assignments has no
         * effect on the encoding.
         */
        public XmppChatEvents clear () {
            phoneHandle = 0;
            accountHandle = 0;
            xmppChatHandle = 0;
            newChat = null;
            isComposingMessage = null;
            newMessage = null;
            messageDelivered = null;
            messageDeliveryError = null;
            messageDisplayed = null;
            sendMessageSuccess = null;
            sendMessageFailure = null;
            notifyMessageDeliveredSuccess = null;
            notifyMessageDisplayedSuccess = null;
            chatEnded = null;
            error = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the three handles, then each non-null event as tag, length and body from field 4
         * to 15, taking each length from the event's cachedSize, so getSerializedSize on this
         * envelope must run after the last change.
         */
        @Override
        public void writeTo (CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, this.phoneHandle);
            output.writeInt32(2, this.accountHandle);
            output.writeInt32(3, this.xmppChatHandle);
            if (this.newChat != null) {
                output.writeMessage(4, this.newChat);
            }
            if (this.isComposingMessage != null) {
                output.writeMessage(5, this.isComposingMessage);
            }
            if (this.newMessage != null) {
                output.writeMessage(6, this.newMessage);
            }
            if (this.messageDelivered != null) {
                output.writeMessage(7, this.messageDelivered);
            }
            if (this.messageDisplayed != null) {
                output.writeMessage(8, this.messageDisplayed);
            }
            if (this.sendMessageSuccess != null) {
                output.writeMessage(9, this.sendMessageSuccess);
            }
            if (this.sendMessageFailure != null) {
                output.writeMessage(10, this.sendMessageFailure);
            }
            if (this.notifyMessageDeliveredSuccess != null) {
                output.writeMessage(11, this.notifyMessageDeliveredSuccess);
            }
            if (this.notifyMessageDisplayedSuccess != null) {
                output.writeMessage(12, this.notifyMessageDisplayedSuccess);
            }
            if (this.chatEnded != null) {
                output.writeMessage(13, this.chatEnded);
            }
            if (this.error != null) {
                output.writeMessage(14, this.error);
            }
            if (this.messageDeliveryError != null) {
                output.writeMessage(15, this.messageDeliveryError);
            }
        }

        /**
         * Totals handles and present events; computeMessageSize runs each event's
         * getSerializedSize, refreshing its cachedSize for writeTo. Example: error with errorText
         * "x" has a 3-byte body, so field 14 adds 1 tag + 1 length + 3 = 5.
         */
        @Override
        public int getSerializedSize () {
            int size = super.getSerializedSize();
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.phoneHandle);
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.accountHandle);
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.xmppChatHandle);
            if (this.newChat != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.newChat);
            }
            if (this.isComposingMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.isComposingMessage);
            }
            if (this.newMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.newMessage);
            }
            if (this.messageDelivered != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.messageDelivered);
            }
            if (this.messageDisplayed != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.messageDisplayed);
            }
            if (this.sendMessageSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.sendMessageSuccess);
            }
            if (this.sendMessageFailure != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.sendMessageFailure);
            }
            if (this.notifyMessageDeliveredSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.notifyMessageDeliveredSuccess);
            }
            if (this.notifyMessageDisplayedSuccess != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.notifyMessageDisplayedSuccess);
            }
            if (this.chatEnded != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.chatEnded);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, this.error);
            }
            if (this.messageDeliveryError != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.messageDeliveryError);
            }
            cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 16 and 24 are the handles; 34 to 122 step by 8 for fields 4 to 15, each field
         * number shifted left three bits ORed with 2.
         */
        @Override
        public XmppChatEvents mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
                    case 24: {
                        xmppChatHandle = input.readInt32();
                        break;
                    }
                    case 34: {
                        // Creates the event only if absent; otherwise the new bytes merge into the
                        // existing object, so a repeated field 4 updates the same NewChatEvent.
                        if (newChat == null) {
                            newChat = new NewChatEvent();
                        }
                        // readMessage bounds the nested parse by the length prefix, returning here
                        // after the nested mergeFrom sees end of input at that limit.
                        input.readMessage(newChat);
                        break;
                    }
                    case 42: {
                        if (isComposingMessage == null) {
                            isComposingMessage = new IsComposingMessageEvent();
                        }
                        input.readMessage(isComposingMessage);
                        break;
                    }
                    case 50: {
                        if (newMessage == null) {
                            newMessage = new NewMessageEvent();
                        }
                        input.readMessage(newMessage);
                        break;
                    }
                    case 58: {
                        if (messageDelivered == null) {
                            messageDelivered = new MessageDeliveredEvent();
                        }
                        input.readMessage(messageDelivered);
                        break;
                    }
                    case 66: {
                        if (messageDisplayed == null) {
                            messageDisplayed = new MessageDisplayedEvent();
                        }
                        input.readMessage(messageDisplayed);
                        break;
                    }
                    case 74: {
                        if (sendMessageSuccess == null) {
                            sendMessageSuccess = new SendMessageSuccessEvent();
                        }
                        input.readMessage(sendMessageSuccess);
                        break;
                    }
                    case 82: {
                        if (sendMessageFailure == null) {
                            sendMessageFailure = new SendMessageFailureEvent();
                        }
                        input.readMessage(sendMessageFailure);
                        break;
                    }
                    case 90: {
                        if (notifyMessageDeliveredSuccess == null) {
                            notifyMessageDeliveredSuccess = new NotifyMessageDeliveredSuccessEvent();
                        }
                        input.readMessage(notifyMessageDeliveredSuccess);
                        break;
                    }
                    case 98: {
                        if (notifyMessageDisplayedSuccess == null) {
                            notifyMessageDisplayedSuccess = new NotifyMessageDisplayedSuccessEvent();
                        }
                        input.readMessage(notifyMessageDisplayedSuccess);
                        break;
                    }
                    case 106: {
                        if (chatEnded == null) {
                            chatEnded = new ChatEndedEvent();
                        }
                        input.readMessage(chatEnded);
                        break;
                    }
                    case 114: {
                        if (error == null) {
                            error = new ErrorEvent();
                        }
                        input.readMessage(error);
                        break;
                    }
                    case 122: {
                        if (messageDeliveryError == null) {
                            messageDeliveryError = new MessageDeliveryErrorEvent();
                        }
                        input.readMessage(messageDeliveryError);
                        break;
                    }
                    // Skips any tag outside 1 to 15 and stops early if parseUnknownField returns
                    // false.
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
         * Decodes an XmppChatEvents envelope and any nested events from a byte array.
         */
        public static XmppChatEvents parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new XmppChatEvents(), data);
        }

        /**
         * Decodes an envelope from a stream into a new instance with all events initially null.
         */
        public static XmppChatEvents parseFrom (CodedInputByteBufferNano input) throws IOException {
            return new XmppChatEvents().mergeFrom(input);
        }

    }

    /**
     * Chat-direction values for NewChatEvent.chatType; they are not consecutive, so its reader
     * lists each accepted value explicitly.
     */
    public static final int XmppChatType_Incoming = 1000;
    public static final int XmppChatType_Outgoing = 1010;
    /**
     * Composing states 0 to 2 for IsComposingMessageEvent; 0 doubles as that field's default.
     */
    public static final int XmppIsComposingMessageState_Unknown = 0;
    public static final int XmppIsComposingMessageState_Idle = 1;
    public static final int XmppIsComposingMessageState_Active = 2;
    /**
     * End reasons spaced ten apart from 1100 for ChatEndedEvent; Unknown, 1100, is its default.
     */
    public static final int XmppChatEndReason_Unknown = 1100;
    public static final int XmppChatEndReason_UserTerminatedLocally = 1110;
    public static final int XmppChatEndReason_UserTerminatedRemotely = 1120;
    public static final int XmppChatEndReason_Rejected = 1130;
    /**
     * Delivery statuses used by the delivery requests and events; 1 is also the display-status
     * value, so a raw number alone does not say which group it belongs to.
     */
    public static final int XmppMessageDeliveryStatus_Delivered = 1;
    public static final int XmppMessageDeliveryStatus_Error = 2;
    /**
     * Only display status; every display-status reader accepts this value alone.
     */
    public static final int XmppMessageDisplayStatus_Displayed = 1;
    /**
     * Message-type values numbered 0 to 3 in steps of one; 0 to 2 coincide numerically with the
     * composing states.
     */
    public static final int XmppMessageType_MessageDeliveredNotification = 0;
    public static final int XmppMessageType_MessageDisplayedNotification = 1;
    public static final int XmppMessageType_IsComposingNotification = 2;
    public static final int XmppMessageType_Message = 3;
}
