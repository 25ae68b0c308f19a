package com.rendator.sdk.pb.nano;

import com.google.protobuf.nano.WireFormatNano;

/**
 * Serves only as a namespace: it declares no methods, and each message type is a public static
 * final nested class reached as Remotesync.Name.
 */
public interface Remotesync {

	/**
	 * One synced record. The same type fills SyncItem.itemToSync, SyncItems.itemsToSync, both
	 * slots of RemoteSyncConversationThreadItem, NotificationUpdateEvent.items and
	 * FetchRangeCompleteEvent.items. Its field numbers run from 1 to 16 and no field uses number
	 * 4, so an incoming tag 32 (field 4 as a varint) takes the unknown-field path in mergeFrom()
	 * and is skipped.
	 */
	public final static class RemoteSyncItem extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * These constants are the named values for the int fields source and itemType. While
		 * parsing, mergeFrom() keeps an itemType only when it is -1 through 4 and a source only
		 * when it is -1 through 2, and it ignores any other number; writeTo() sends whatever int
		 * the field holds.
		 */
		public static final int UNKNOWN = 0;
		public static final int IM = 0;
		public static final int SMS = 2;
		public static final int CALLHISTORY = 3;
		public static final int CONTACT = 4;
		public static final int CHATINFO = 1;
		public static final int COPY = 2;
		/** Source */
		public static final int SOURCE_NULL = -1;
		/**
		 * SOURCE_NULL and ITEMTYPE_NULL, both -1, equal the defaults that clear() gives source and
		 * itemType. A field left at -1 is therefore never written, while a value of 0 still
		 * reaches the wire.
		 */
		public static final int ORIGINAL = 1;
		/** ItemType */
		public static final int ITEMTYPE_NULL = -1;

		/**
		 * Cache for emptyArray(). It is volatile so that a thread that sees a non-null reference
		 * also sees the finished array, which the double-checked locking below depends on.
		 */
		private static volatile RemoteSyncItem[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncItem[] emptyArray() {

			// Fast path: once the array exists, callers get it without taking the shared lock.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					// Tested again under InternalNano.LAZY_INIT_LOCK, because another thread may
					// have assigned the array between the first test and acquiring the lock.
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncItem[0];
					}
				}
			}

			// Every call after the first returns the same zero-length array. SyncItems.clear(),
			// NotificationUpdateEvent.clear() and FetchRangeCompleteEvent.clear() install it as
			// the default for their repeated RemoteSyncItem fields, and because it holds no
			// elements it can be shared without copying.
			return _emptyArray;
		}

		/** optional int64 serverID = 1; */
		public long serverID;

		/** optional string clientID = 2; */
		public String clientID;

		/** optional string account = 3; */
		public String account;

		/** optional bool itemRead = 5; */
		public boolean itemRead;

		/** optional int32 state = 6; */
		public int state;

		/** optional int64 clientTimestamp = 7; */
		public long clientTimestamp;

		/** optional string from = 8; */
		public String from;

		/** optional string to = 9; */
		public String to;

		/** optional string conversationID = 10; */
		public String conversationID;

		/** optional string contentType = 11; */
		public String contentType;

		/** optional string content = 12; */
		public String content;

		/** optional string uniqueID = 13; */
		public String uniqueID;

		/** optional .RemoteSyncItem.Source source = 14; */
		public int source;

		/** optional .RemoteSyncItem.ItemType itemType = 15; */
		public int itemType;

		/** optional bool itemDeleted = 16; */
		public boolean itemDeleted;

		/**
		 * Runs clear() so that every String field starts as the empty string rather than null.
		 * writeTo() and getSerializedSize() call equals on those fields, so a null String there
		 * would throw NullPointerException.
		 */
		public RemoteSyncItem() {
			clear();
		}

		/**
		 * Restores every field to the value writeTo() treats as absent, resets cachedSize and
		 * returns this so calls can be chained. Calling mergeFrom() on a reused instance without
		 * clear() first keeps the old value of any field that the new input omits.
		 */
		public RemoteSyncItem clear() {
			serverID = 0L;
			clientID = "";
			account = "";
			itemRead = false;
			state = 0;
			clientTimestamp = 0L;
			from = "";
			to = "";
			conversationID = "";
			contentType = "";
			content = "";
			uniqueID = "";
			// source and itemType start at -1 rather than 0 because 0 is an accepted value for
			// both, and writeTo() skips only -1.
			source = -1;
			itemType = -1;
			itemDeleted = false;
			// A value of -1 marks the size as not yet computed, so the next size request
			// recomputes it instead of reusing a figure from before the reset.
			cachedSize = -1;
			return this;
		}

		/**
		 * Emits fields in ascending field number. Each test mirrors a default set by clear(), so a
		 * freshly cleared item writes zero bytes. If any condition here changes, the matching
		 * condition in getSerializedSize() must change the same way, or a length prefix computed
		 * from the size will disagree with the bytes written.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
				throws java.io.IOException {
			// Example: serverID 300 goes out as tag byte 8 followed by the two-byte varint of 300,
			// three bytes in all. A serverID of 0 writes nothing, so a reader keeps its own 0.
			if (this.serverID != 0L) {
				output.writeInt64(1, this.serverID);
			}
			// equals on a null String throws here, so clientID and the other String fields must be
			// non-null when the item is written; clear() ensures this for a new instance.
			if (!this.clientID.equals("")) {
				output.writeString(2, this.clientID);
			}
			if (!this.account.equals("")) {
				output.writeString(3, this.account);
			}
			// false is the default, so only true is written. A parser cannot tell an explicit
			// false from a field that was never sent.
			if (this.itemRead != false) {
				output.writeBool(5, this.itemRead);
			}
			// state is a plain int32 with no range check on either side. Negative values are
			// allowed, and each takes ten bytes as a varint because int32 values are sign-extended
			// to 64 bits.
			if (this.state != 0) {
				output.writeInt32(6, this.state);
			}
			if (this.clientTimestamp != 0L) {
				output.writeInt64(7, this.clientTimestamp);
			}
			if (!this.from.equals("")) {
				output.writeString(8, this.from);
			}
			if (!this.to.equals("")) {
				output.writeString(9, this.to);
			}
			if (!this.conversationID.equals("")) {
				output.writeString(10, this.conversationID);
			}
			if (!this.contentType.equals("")) {
				output.writeString(11, this.contentType);
			}
			if (!this.content.equals("")) {
				output.writeString(12, this.content);
			}
			if (!this.uniqueID.equals("")) {
				output.writeString(13, this.uniqueID);
			}
			// -1 is the unset marker for source. Values 0, 1 and 2 are written, each as tag 112
			// plus one value byte.
			if (this.source != -1) {
				output.writeInt32(14, this.source);
			}
			// itemType is written whenever it is not -1, so an itemType of 0 costs two bytes while
			// -1 costs nothing.
			if (this.itemType != -1) {
				output.writeInt32(15, this.itemType);
			}
			// Field 16 needs the two-byte tag 128 (16 << 3), so a true itemDeleted takes three
			// bytes.
			if (this.itemDeleted != false) {
				output.writeBool(16, this.itemDeleted);
			}
		}

		/**
		 * Sums the same fields that writeTo() would emit, under the same conditions, and stores
		 * the total in cachedSize. The library reads that cached figure as the length prefix when
		 * this item is written inside another message.
		 */
		@Override
		public int getSerializedSize() {
			// Starts from the base class's figure and then adds one term for each non-default
			// field.
			int size = super.getSerializedSize();
			if (this.serverID != 0L) {
				// computeInt64Size counts the tag and the varint: for field 1 and serverID 300
				// that is 1 + 2 = 3 bytes.
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(
						1, this.serverID);
			}
			if (!this.clientID.equals("")) {
				// A string's size is its tag plus a length varint plus its UTF-8 bytes: clientID
				// "abc" at field 2 gives 1 + 1 + 3 = 5.
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						2, this.clientID);
			}
			if (!this.account.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						3, this.account);
			}
			if (this.itemRead != false) {
				// A bool always encodes as one byte, so with a one-byte tag each true flag below
				// field 16 adds exactly 2.
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(5,
						this.itemRead);
			}
			if (this.state != 0) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6,
						this.state);
			}
			if (this.clientTimestamp != 0L) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7,
						this.clientTimestamp);
			}
			if (!this.from.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8,
						this.from);
			}
			if (!this.to.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9,
						this.to);
			}
			if (!this.conversationID.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10,
						this.conversationID);
			}
			if (!this.contentType.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11,
						this.contentType);
			}
			if (!this.content.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12,
						this.content);
			}
			if (!this.uniqueID.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13,
						this.uniqueID);
			}
			// Must stay in step with the -1 test in writeTo(). Counting a -1 source here would
			// overstate the size by bytes that writeTo() never emits.
			if (this.source != -1) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14,
						this.source);
			}
			if (this.itemType != -1) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(15,
						this.itemType);
			}
			if (this.itemDeleted != false) {
				// Field 16 has a two-byte tag, so computeBoolSize(16, true) returns 3.
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(16,
						this.itemDeleted);
			}
			// Cached so that nested writes and later size queries can reuse the figure. It goes
			// stale if a field changes afterwards, so call getSerializedSize() again after edits
			// and before writing.
			cachedSize = size;
			return size;
		}

		/**
		 * Reads one tag after another; each tag is (fieldNumber << 3) | wireType. Scalars and
		 * strings overwrite what is already set, so merging two inputs keeps the later value of
		 * each field and leaves untouched any field that neither input carries.
		 */
		@Override
		public RemoteSyncItem mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				// readTag() returns 0 once the stream or its current limit is used up, which ends
				// the loop.
				int tag = input.readTag();
				switch (tag) {
					// Normal end of input: the item is returned with whatever fields were read.
					case 0:
						// done
						return this;
					// Any tag not listed here is skipped without being stored, including a known
					// field number sent with an unexpected wire type. parseUnknownField returns
					// false only at an end-group tag, which also ends this message.
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
					// Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0.
					case 8: {
						this.serverID = input.readInt64();
						break;
					}
					// Tag 18 is field 2 with wire type 2 (length-delimited): 2 << 3 | 2.
					case 18: {
						this.clientID = input.readString();
						break;
					}
					// Tag 26 = 3 << 3 | 2: account, a length-delimited string.
					case 26: {
						this.account = input.readString();
						break;
					}
					// Tag 40 = 5 << 3: field 5 as a varint, the itemRead flag.
					case 40: {
						this.itemRead = input.readBool();
						break;
					}
					// Tag 48 = 6 << 3: state, stored exactly as read with no range check.
					case 48: {
						this.state = input.readInt32();
						break;
					}
					// Tag 56 = 7 << 3: clientTimestamp, read as a 64-bit varint.
					case 56: {
						this.clientTimestamp = input.readInt64();
						break;
					}
					// Tags 66, 74, 82, 90, 98 and 106 are fields 8 to 13, each (n << 3) | 2 for a
					// length-delimited string; for example 8 × 8 + 2 = 66.
					case 66: {
						this.from = input.readString();
						break;
					}
					case 74: {
						this.to = input.readString();
						break;
					}
					case 82: {
						this.conversationID = input.readString();
						break;
					}
					case 90: {
						this.contentType = input.readString();
						break;
					}
					case 98: {
						this.content = input.readString();
						break;
					}
					case 106: {
						this.uniqueID = input.readString();
						break;
					}
					// Tag 112 = 14 << 3 carries source. The number is read into a local first so
					// it can be checked before it is stored.
					case 112: {
						int value = input.readInt32();
						// Only -1, 0, 1 and 2 are kept. Any other number is consumed from the
						// stream and dropped, which leaves source at its earlier value (-1 after
						// clear()).
						switch (value) {
							case -1:
							case 0:
							case 1:
							case 2:
								this.source = value;
								break;
						}
						break;
					}
					// Tag 120 = 15 << 3 carries itemType, accepted when it is -1 through 4. For
					// example 3 is stored, while 7 is dropped and the previous itemType stays.
					case 120: {
						int value = input.readInt32();
						switch (value) {
							case -1:
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
								this.itemType = value;
								break;
						}
						break;
					}
					// Field 16 as a varint gives tag 128, the first tag in this message that needs
					// two bytes on the wire.
					case 128: {
						this.itemDeleted = input.readBool();
						break;
					}
				}
			}
		}

		/**
		 * Parses a complete byte array into a new item through the library's static mergeFrom,
		 * which reports malformed input as InvalidProtocolBufferNanoException.
		 */
		public static RemoteSyncItem parseFrom(byte[] data)
				throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(new RemoteSyncItem(), data);
		}

		/**
		 * Stream variant: reads from the current position until readTag() returns 0 or an
		 * end-group tag, so the caller's current limit decides where the item stops.
		 */
		public static RemoteSyncItem parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
				throws java.io.IOException {
			return new RemoteSyncItem().mergeFrom(input);
		}
	}

	/**
	 * Per-item result record, used as the element type of SyncItemsCompleteEvent.items and as
	 * UpdateItemCompleteEvent.delta. Its field numbers differ from RemoteSyncItem's (itemRead is
	 * field 5 there but field 4 here), so the two types' bytes are not interchangeable even for
	 * fields with the same name.
	 */
	public final static class RemoteSyncItemUpdate extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * Lazily created shared empty array; SyncItemsCompleteEvent.clear() installs it as the
		 * default for items.
		 */
		private static volatile RemoteSyncItemUpdate[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncItemUpdate[] emptyArray() {

			// Unlocked read first; the lock is taken only while the array is still null.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					// Tested again inside the lock, since another thread may have assigned it
					// while this one waited.
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncItemUpdate[0];
					}
				}
			}

			return _emptyArray;
		}

		/** optional int64 serverID = 1; */
		public long serverID;

		/** optional string clientID = 2; */
		public String clientID;

		/** optional bool preexists = 6; */
		public boolean preexists;

		/** optional int64 clientCreatedTime = 3; */
		public long clientCreatedTime;

		/** optional bool itemRead = 4; */
		public boolean itemRead;

		/** optional int32 itemState = 5; */
		public int itemState;

		/** optional bool itemDeleted = 7; */
		public boolean itemDeleted;

		/**
		 * clear() gives clientID the empty-string default, which writeTo() relies on when it calls
		 * equals.
		 */
		public RemoteSyncItemUpdate() {
			clear();
		}

		/**
		 * Assigns defaults in a different order from the field declarations. The order has no
		 * effect because each statement sets an independent field.
		 */
		public RemoteSyncItemUpdate clear() {
			serverID = 0L;
			clientID = "";
			itemRead = false;
			itemDeleted = false;
			itemState = 0;
			preexists = false;
			clientCreatedTime = 0L;
			// Resets the cached size so that a figure from earlier contents is not reused.
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes by ascending field number, so preexists (field 6) is emitted after itemState
		 * (field 5) even though it is declared earlier. Only non-default values are written.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
				throws java.io.IOException {
			if (this.serverID != 0L) {
				output.writeInt64(1, this.serverID);
			}
			if (!this.clientID.equals("")) {
				output.writeString(2, this.clientID);
			}
			// clientCreatedTime is field 3, written as tag 24 followed by a 64-bit varint. A value
			// of 0 is not sent.
			if (this.clientCreatedTime != 0L) {
				output.writeInt64(3, this.clientCreatedTime);
			}
			if (this.itemRead != false) {
				output.writeBool(4, this.itemRead);
			}
			// An itemState of 0 looks the same on the wire as an itemState that was never set.
			if (this.itemState != 0) {
				output.writeInt32(5, this.itemState);
			}
			if (this.preexists != false) {
				output.writeBool(6, this.preexists);
			}
			// Field 7 as a varint has tag 56, so a true itemDeleted costs two bytes.
			if (this.itemDeleted != false) {
				output.writeBool(7, this.itemDeleted);
			}
		}

		/**
		 * Adds up exactly the fields writeTo() emits, under the same tests, and caches the result
		 * for use as a length prefix.
		 */
		@Override
		public int getSerializedSize() {
			int size = super.getSerializedSize();
			// For serverID 1 the term is 1 tag byte + 1 varint byte = 2.
			if (this.serverID != 0L) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(
						1, this.serverID);
			}
			if (!this.clientID.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						2, this.clientID);
			}
			if (this.clientCreatedTime != 0L) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(
						3, this.clientCreatedTime);
			}
			if (this.itemRead != false) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4,
						this.itemRead);
			}
			if (this.itemState != 0) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5,
						this.itemState);
			}
			// Each true flag adds two bytes: one tag byte and one value byte.
			if (this.preexists != false) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6,
						this.preexists);
			}
			if (this.itemDeleted != false) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(7,
						this.itemDeleted);
			}
			// Stored for the library's nested-message writes; recompute it after any field
			// changes.
			cachedSize = size;
			return size;
		}

		/**
		 * Fills fields from the stream until it or its limit ends. When a scalar tag appears more
		 * than once, the last value wins.
		 */
		@Override
		public RemoteSyncItemUpdate mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						// done
						return this;
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
					// 8: serverID, field 1 as a varint.
					case 8: {
						this.serverID = input.readInt64();
						break;
					}
					// 18: clientID, field 2 as a length-delimited string.
					case 18: {
						this.clientID = input.readString();
						break;
					}
					// 24 = 3 << 3: clientCreatedTime.
					case 24: {
						this.clientCreatedTime = input.readInt64();
						break;
					}
					// 32 = 4 << 3: itemRead.
					case 32: {
						this.itemRead = input.readBool();
						break;
					}
					// 40 = 5 << 3: itemState, stored with no range check.
					case 40: {
						this.itemState = input.readInt32();
						break;
					}
					// 48 = 6 << 3: preexists.
					case 48: {
						this.preexists = input.readBool();
						break;
					}
					// 56 = 7 << 3: itemDeleted.
					case 56: {
						this.itemDeleted = input.readBool();
						break;
					}
				}
			}
		}

		/**
		 * Parses a byte array into a fresh instance; malformed data surfaces as
		 * InvalidProtocolBufferNanoException.
		 */
		public static RemoteSyncItemUpdate parseFrom(byte[] data)
				throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(new RemoteSyncItemUpdate(),
					data);
		}

		/**
		 * Reads from an existing stream into a fresh instance; the caller's current limit bounds
		 * what is read.
		 */
		public static RemoteSyncItemUpdate parseFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			return new RemoteSyncItemUpdate().mergeFrom(input);
		}
	}

	/**
	 * Range query over items. It holds two bounds named timeRangeOldest and timeRangeNewest, a
	 * repeated list of item-type ints, conversation and account filters, and count, offset and
	 * ascending paging fields. itemTypes is its only repeated field, and mergeFrom() accepts it
	 * both as separately tagged values and as one packed block.
	 */
	public final static class RemoteSyncFetchRange extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * Shared zero-length array returned by emptyArray().
		 */
		private static volatile RemoteSyncFetchRange[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncFetchRange[] emptyArray() {

			// Skips the lock once the array exists.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					// A second test under the lock settles a race between the first callers.
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncFetchRange[0];
					}
				}
			}

			return _emptyArray;
		}

		/** optional int64 timeRangeOldest = 1; */
		public long timeRangeOldest;

		/** optional int64 timeRangeNewest = 2; */
		public long timeRangeNewest;

		/** repeated .RemoteSyncItem.ItemType itemTypes = 3; */
		public int[] itemTypes;

		/** optional string conversationID = 4; */
		public String conversationID;

		/** optional string account = 5; */
		public String account;

		/** optional int32 count = 6; */
		public int count;

		/** optional int32 offset = 7; */
		public int offset;

		/** optional bool ascending = 8; */
		public boolean ascending;

		/**
		 * Through clear(), itemTypes starts as the library's shared empty int array, so the field
		 * is not null after construction.
		 */
		public RemoteSyncFetchRange() {
			clear();
		}

		/**
		 * Resets every field to its unsent value. count, offset and ascending return to 0 or
		 * false, which writeTo() then omits.
		 */
		public RemoteSyncFetchRange clear() {
			timeRangeOldest = 0L;
			timeRangeNewest = 0L;
			// A shared empty array has length 0, so writeTo() and getSerializedSize() emit nothing
			// for it, and mergeFrom() finds no entries to keep before appending.
			itemTypes = WireFormatNano.EMPTY_INT_ARRAY;
			conversationID = "";
			account = "";
			count = 0;
			offset = 0;
			ascending = false;
			// -1 forces a fresh size computation on the next request.
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the scalars in field order. itemTypes goes out unpacked, one tag 24 per element,
		 * even though mergeFrom() also accepts the packed form.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
				throws java.io.IOException {
			// A timeRangeOldest of 0 is not written, and a reader then keeps its own 0.
			if (this.timeRangeOldest != 0L) {
				output.writeInt64(1, this.timeRangeOldest);
			}
			if (this.timeRangeNewest != 0L) {
				output.writeInt64(2, this.timeRangeNewest);
			}
			// A null array is tolerated here and writes nothing, the same as an empty one.
			if ((this.itemTypes != null) && this.itemTypes.length > 0) {
				for (int i = 0; i < this.itemTypes.length; i++) {
					// Example: itemTypes {2, 4} produces the bytes 24 2 24 4.
					output.writeInt32(3, this.itemTypes[i]);
				}
			}
			if (!this.conversationID.equals("")) {
				output.writeString(4, this.conversationID);
			}
			if (!this.account.equals("")) {
				output.writeString(5, this.account);
			}
			if (this.count != 0) {
				output.writeInt32(6, this.count);
			}
			if (this.offset != 0) {
				output.writeInt32(7, this.offset);
			}
			if (this.ascending != false) {
				output.writeBool(8, this.ascending);
			}
		}

		/**
		 * Must agree with writeTo(): per-element tags plus varint payloads for itemTypes, and a
		 * tag plus a value for each non-default scalar.
		 */
		@Override
		public int getSerializedSize() {
			int size = super.getSerializedSize();
			if (this.timeRangeOldest != 0L) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(
						1, this.timeRangeOldest);
			}
			if (this.timeRangeNewest != 0L) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(
						2, this.timeRangeNewest);
			}
			// Sizes the unpacked list as payload bytes plus one tag byte per element.
			if ((this.itemTypes != null) && this.itemTypes.length > 0) {
				int dataSize = 0;
				for (int i = 0; i < this.itemTypes.length; i++) {
					// Each element's varint length is 1 byte for 0 to 4 but 10 bytes for -1,
					// because negative int32 values are sign-extended to 64 bits.
					dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32SizeNoTag(this.itemTypes[i]);
				}
				size += dataSize;
				// Tag 24 fits in one byte, hence 1 per element. Example: {-1, 2} gives 10 + 1
				// payload bytes plus 2 tag bytes, 13 in total.
				size += 1 * this.itemTypes.length;
			}
			if (!this.conversationID.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						4, this.conversationID);
			}
			if (!this.account.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						5, this.account);
			}
			if (this.count != 0) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6,
						this.count);
			}
			if (this.offset != 0) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7,
						this.offset);
			}
			if (this.ascending != false) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(8,
						this.ascending);
			}
			// Cached result, used by the library when this message is nested.
			cachedSize = size;
			return size;
		}

		/**
		 * Parses fields until the input ends. Repeated itemTypes entries are appended to what is
		 * already present, while scalars overwrite.
		 */
		@Override
		public RemoteSyncFetchRange mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						// done
						return this;
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
					// 8: timeRangeOldest, field 1 as a varint.
					case 8: {
						this.timeRangeOldest = input.readInt64();
						break;
					}
					// 16: timeRangeNewest, field 2 as a varint.
					case 16: {
						this.timeRangeNewest = input.readInt64();
						break;
					}
					// Tag 24 is field 3 sent as individual varints (unpacked).
					// getRepeatedFieldArrayLength counts this element and every directly following
					// tag-24 entry, then rewinds to just after the first tag so the loop can read
					// them all in one pass.
					case 24: {
						int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
								24);
						// Sized for the case where every value is valid; validCount records how
						// many actually are.
						int[] validValues = new int[arrayLength];
						int validCount = 0;
						for (int i = 0; i < arrayLength; i++) {
							// The outer loop already read the first value's tag. Each later value
							// is preceded by its own tag 24, which must be consumed before the
							// value.
							if (i != 0) {
								input.readTag();
							}
							int value = input.readInt32();
							// Only -1 through 4 survive. Other numbers are read and discarded, so
							// the kept list can be shorter than arrayLength.
							switch (value) {
								case -1:
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
									validValues[validCount++] = value;
									break;
							}
						}
						// If no value passed the filter, the field stays as it was.
						if (validCount != 0) {
							int i = this.itemTypes == null ? 0
									: this.itemTypes.length;
							// Fast path: there is nothing to append to and no value was dropped,
							// so the scratch array has exactly the right contents and becomes the
							// field itself.
							if ((i == 0) && (validCount == validValues.length)) {
								this.itemTypes = validValues;
							} else {
								// Otherwise an array is built from the old length plus the kept
								// values. Example: itemTypes {1} and incoming 2, 9, 4 give
								// validValues {2, 4, 0} with validCount 2, so the result is {1, 2,
								// 4}.
								int[] newArray = new int[i + validCount];
								if (i != 0) {
									System.arraycopy(this.itemTypes, 0, newArray, 0,
											i);
								}
								System.arraycopy(validValues, 0, newArray, i,
										validCount);
								this.itemTypes = newArray;
							}
						}
						break;
					}
					// Tag 26 is field 3 with wire type 2: a packed block of varints preceded by
					// its byte length.
					case 26: {
						// This is the byte length of the packed block, not an element count.
						int length = input.readRawVarint32();
						// Confines reads to the block so that getBytesUntilLimit() reaches 0
						// exactly at its end. The old limit it returns is restored by popLimit
						// below.
						int limit = input.pushLimit(length);
						int arrayLength = 0;
						// Start of the block, kept so the values can be read a second time.
						int startPos = input.getPosition();
						// The first pass only counts valid values, so the new array can be
						// allocated at its final size.
						while (input.getBytesUntilLimit() > 0) {
							int value = input.readInt32();
							switch (value) {
								case -1:
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
									arrayLength++;
									break;
							}
						}
						// With no valid values, the counting pass has already consumed the block,
						// so the field stays untouched and only the limit is restored.
						if (arrayLength != 0) {
							// Returns to the block's start for the copying pass; the limit is
							// still in force.
							input.rewindToPosition(startPos);
							int i = this.itemTypes == null ? 0
									: this.itemTypes.length;
							// Existing entries plus counted ones: for example, 2 existing entries
							// and a block holding 0, 8, 3 give length 2 + 2 = 4.
							int[] newArray = new int[i + arrayLength];
							if (i != 0) {
								System.arraycopy(this.itemTypes, 0, newArray, 0,
										i);
							}
							// The second pass applies the same filter as the first, so exactly
							// arrayLength values land after the old ones.
							while (input.getBytesUntilLimit() > 0) {
								int value = input.readInt32();
								switch (value) {
									case -1:
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
										newArray[i++] = value;
										break;
								}
							}
							this.itemTypes = newArray;
						}
						// Restores the enclosing limit. Without this step the outer loop would see
						// the end of input right after this block.
						input.popLimit(limit);
						break;
					}
					// 34 = 4 << 3 | 2: conversationID.
					case 34: {
						this.conversationID = input.readString();
						break;
					}
					// 42 = 5 << 3 | 2: account.
					case 42: {
						this.account = input.readString();
						break;
					}
					// 48 = 6 << 3: count, stored with no range check.
					case 48: {
						this.count = input.readInt32();
						break;
					}
					// 56 = 7 << 3: offset.
					case 56: {
						this.offset = input.readInt32();
						break;
					}
					// 64 = 8 << 3: ascending.
					case 64: {
						this.ascending = input.readBool();
						break;
					}
				}
			}
		}

		/**
		 * Parses a whole byte array into a new range query.
		 */
		public static RemoteSyncFetchRange parseFrom(byte[] data)
				throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(new RemoteSyncFetchRange(),
					data);
		}

		/**
		 * Parses from a stream up to its current limit or end.
		 */
		public static RemoteSyncFetchRange parseFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			return new RemoteSyncFetchRange().mergeFrom(input);
		}
	}

	/**
	 * Holds no fields. It carries three groups of named int constants: certificate verification
	 * mode, error code and connection state. Its writeTo() emits nothing and its mergeFrom() skips
	 * every field it meets.
	 */
	public final static class RemoteSyncTypes extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * Values for RemoteSyncSettings.certMode, whose parser keeps 0 through 3 and drops
		 * anything else.
		 */
		public static final int CERTVERIFICATIONMODE_NONE = 0;
		public static final int CERTVERIFICATIONMODE_PEER = 1;
		public static final int CERTVERIFICATIONMODE_FAIL_IF_NO_PEER_CERT = 2;
		public static final int CERTVERIFICATIONMODE_CLIENT_ONCE = 3;
		/** ErrorCode */
		public static final int OK = 0;
		/**
		 * Error codes for OnErrorEvent.errorCode, whose parser accepts exactly 0 (OK) through 14
		 * (ACCOUNT_NOT_CONFIGURED).
		 */
		public static final int UNKNOWN_COMMAND = 1;
		public static final int UNAUTHENTICATED = 2;
		public static final int NOT_CONNECTED = 3;
		public static final int NOT_FOUND = 4;
		public static final int PROTOCOL_MISMATCH = 5;
		public static final int CLIENT_CONFIGURATION_ERROR = 6;
		public static final int CLIENT_IO_ERROR = 7;
		public static final int CLIENT_PARSE_ERROR = 8;
		public static final int CLIENT_UNEXPECTED_ERROR = 9;
		public static final int SERVER_UNIMPLEMENTED = 10;
		public static final int SERVER_UNEXPECTED_ERROR = 11;
		public static final int SERVER_DATABASE_PERSIST_ERROR = 12;
		public static final int INVALID_REQUEST = 13;
		public static final int ACCOUNT_NOT_CONFIGURED = 14;
		/** ConnectionState */
		public static final int CONNECTIONSTATE_DISCONNECTED = 0;
		/**
		 * Connection states for ConnectionStateEvent.previousState and currentState; only 0, 1 and
		 * 2 are kept when parsing.
		 */
		public static final int CONNECTIONSTATE_CONNECTING = 1;
		public static final int CONNECTIONSTATE_CONNECTED = 2;

		/**
		 * Lazily built shared empty array of this fieldless type.
		 */
		private static volatile RemoteSyncTypes[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncTypes[] emptyArray() {

			// Double-checked: an unlocked test, then a locked retest before the array is created.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncTypes[0];
					}
				}
			}

			return _emptyArray;
		}

		/**
		 * Nothing needs a default except the cached size.
		 */
		public RemoteSyncTypes() {
			clear();
		}

		/**
		 * There are no fields to reset, so clearing only invalidates the cached size.
		 */
		public RemoteSyncTypes clear() {
			cachedSize = -1;
			return this;
		}

		/**
		 * Empty body: an instance serializes to zero bytes, and unlike the other writeTo() methods
		 * this one declares no IOException.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) {
		}

		/**
		 * The message has no known tags, so every field in the input goes to parseUnknownField and
		 * is skipped. Parsing only checks that the bytes can be walked.
		 */
		@Override
		public RemoteSyncTypes mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						// done
						return this;
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
				}
			}
		}

		/**
		 * Byte-array parse. The result carries no data; malformed input makes the only difference,
		 * by throwing.
		 */
		public static RemoteSyncTypes parseFrom(byte[] data)
				throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(new RemoteSyncTypes(),
					data);
		}

		/**
		 * Stream parse into a fresh instance with no fields.
		 */
		public static RemoteSyncTypes parseFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			return new RemoteSyncTypes().mergeFrom(input);
		}
	}

	/**
	 * Summary of one conversation: an optional latest chat-info item, an optional latest message
	 * item, unread and total counters, and two flags. It is the element type of
	 * FetchConversationsCompleteEvent.items.
	 */
	public final static class RemoteSyncConversationThreadItem extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * Shared empty array, used as FetchConversationsCompleteEvent's default for items.
		 */
		private static volatile RemoteSyncConversationThreadItem[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncConversationThreadItem[] emptyArray() {

			// Unlocked test first, so repeat callers avoid the lock.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					// Retested under the lock before the single assignment.
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncConversationThreadItem[0];
					}
				}
			}

			return _emptyArray;
		}

		/** optional .RemoteSyncItem latestChatInfo = 1; */
		public RemoteSyncItem latestChatInfo;

		/** optional .RemoteSyncItem latestMessage = 2; */
		public RemoteSyncItem latestMessage;

		/** optional int32 unreadMessages = 3; */
		public int unreadMessages;

		/** optional int32 totalMessages = 4; */
		public int totalMessages;

		/** optional bool hasLatestMessage = 5; */
		public boolean hasLatestMessage;

		/** optional bool hasLatestChatInfo = 6; */
		public boolean hasLatestChatInfo;

		/**
		 * Defaults come from clear(), including the -1 counters.
		 */
		public RemoteSyncConversationThreadItem() {
			clear();
		}

		/**
		 * Nested items start as null (not sent), and both counters start at -1 rather than 0.
		 */
		public RemoteSyncConversationThreadItem clear() {
			latestChatInfo = null;
			latestMessage = null;
			// -1 is the unset marker. writeTo() omits -1, so a real count of 0 is still written
			// (tag 24 followed by byte 0).
			unreadMessages = -1;
			totalMessages = -1;
			hasLatestMessage = false;
			hasLatestChatInfo = false;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the nested items as length-delimited messages, then the counters and flags, each
		 * only when set.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
				throws java.io.IOException {
			// writeMessage prefixes the item with its cached size, which is computed on demand
			// while it is still -1. A figure cached before the item was last changed would
			// misstate the length.
			if (this.latestChatInfo != null) {
				output.writeMessage(1, this.latestChatInfo);
			}
			if (this.latestMessage != null) {
				output.writeMessage(2, this.latestMessage);
			}
			// Compared with -1, not 0, so an unreadMessages of 0 is sent.
			if (this.unreadMessages != -1) {
				output.writeInt32(3, this.unreadMessages);
			}
			if (this.totalMessages != -1) {
				output.writeInt32(4, this.totalMessages);
			}
			if (this.hasLatestMessage != false) {
				output.writeBool(5, this.hasLatestMessage);
			}
			if (this.hasLatestChatInfo != false) {
				output.writeBool(6, this.hasLatestChatInfo);
			}
		}

		/**
		 * Mirrors writeTo(), including the -1 tests for the counters.
		 */
		@Override
		public int getSerializedSize() {
			int size = super.getSerializedSize();
			// computeMessageSize sizes the nested item by calling its getSerializedSize(), which
			// also refreshes that item's cachedSize for the writeTo() that follows.
			if (this.latestChatInfo != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						1, this.latestChatInfo);
			}
			if (this.latestMessage != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						2, this.latestMessage);
			}
			// An unreadMessages of 0 counts a tag and one byte, 2 in total; -1 counts nothing.
			if (this.unreadMessages != -1) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(
						3, this.unreadMessages);
			}
			if (this.totalMessages != -1) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(
						4, this.totalMessages);
			}
			if (this.hasLatestMessage != false) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(5,
						this.hasLatestMessage);
			}
			if (this.hasLatestChatInfo != false) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6,
						this.hasLatestChatInfo);
			}
			// Stored for the length prefix when this thread item is itself nested.
			cachedSize = size;
			return size;
		}

		/**
		 * Fills the fields from the stream. Nested items are merged into existing instances rather
		 * than replaced.
		 */
		@Override
		public RemoteSyncConversationThreadItem mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						// done
						return this;
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
					// Tag 10 = 1 << 3 | 2: latestChatInfo as a length-delimited message.
					case 10: {
						// Created the first time the field appears. If the field appears again,
						// the second occurrence merges into the same item, so its fields overwrite
						// earlier ones and any field it lacks keeps its earlier value.
						if (this.latestChatInfo == null) {
							this.latestChatInfo = new RemoteSyncItem();
						}
						// readMessage reads the length, limits the stream to it and runs the
						// item's mergeFrom inside that window.
						input.readMessage(this.latestChatInfo);
						break;
					}
					// 18 = 2 << 3 | 2: latestMessage, handled the same way as latestChatInfo.
					case 18: {
						if (this.latestMessage == null) {
							this.latestMessage = new RemoteSyncItem();
						}
						input.readMessage(this.latestMessage);
						break;
					}
					// 24: unreadMessages. Any number, including -1, is stored as read.
					case 24: {
						this.unreadMessages = input.readInt32();
						break;
					}
					// 32: totalMessages, stored without a check.
					case 32: {
						this.totalMessages = input.readInt32();
						break;
					}
					// 40: hasLatestMessage.
					case 40: {
						this.hasLatestMessage = input.readBool();
						break;
					}
					// 48: hasLatestChatInfo.
					case 48: {
						this.hasLatestChatInfo = input.readBool();
						break;
					}
				}
			}
		}

		/**
		 * Parses a complete byte array into a new thread item.
		 */
		public static RemoteSyncConversationThreadItem parseFrom(
				byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(
					new RemoteSyncConversationThreadItem(), data);
		}

		/**
		 * Parses from a stream within its current limit.
		 */
		public static RemoteSyncConversationThreadItem parseFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			return new RemoteSyncConversationThreadItem().mergeFrom(input);
		}
	}

	/**
	 * Connection settings: a webSocketURL string, a password, a deviceID, a ping interval in
	 * seconds and a certificate verification mode. RemoteSyncApi.Open carries them as its only
	 * field.
	 */
	public final static class RemoteSyncSettings extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * Lazily created shared empty array.
		 */
		private static volatile RemoteSyncSettings[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncSettings[] emptyArray() {

			// Unlocked check, then a locked recheck before creation.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncSettings[0];
					}
				}
			}

			return _emptyArray;
		}

		/** optional string webSocketURL = 1; */
		public String webSocketURL;

		/** optional string password = 2; */
		public String password;

		/** optional string deviceID = 3; */
		public String deviceID;

		/** optional int32 pingIntervalSeconds = 4; */
		public int pingIntervalSeconds;

		/** optional .RemoteSyncTypes.CertVerificationMode certMode = 5; */
		public int certMode;

		/**
		 * Defaults come from clear(), so the String fields start non-null.
		 */
		public RemoteSyncSettings() {
			clear();
		}

		/**
		 * All strings become empty, the interval 0 and certMode 0 (CERTVERIFICATIONMODE_NONE);
		 * none of these defaults is written.
		 */
		public RemoteSyncSettings clear() {
			webSocketURL = "";
			password = "";
			deviceID = "";
			pingIntervalSeconds = 0;
			certMode = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the five fields in field order, skipping empty strings and zeros.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
				throws java.io.IOException {
			// webSocketURL must be non-null because equals is called on it; the same holds for
			// password and deviceID.
			if (!this.webSocketURL.equals("")) {
				output.writeString(1, this.webSocketURL);
			}
			if (!this.password.equals("")) {
				output.writeString(2, this.password);
			}
			if (!this.deviceID.equals("")) {
				output.writeString(3, this.deviceID);
			}
			// pingIntervalSeconds is sent as given with no range check, and 0 looks the same as
			// absent.
			if (this.pingIntervalSeconds != 0) {
				output.writeInt32(4, this.pingIntervalSeconds);
			}
			// certMode is written as a raw int with no range check here, whereas parsing drops
			// values outside 0 to 3.
			if (this.certMode != 0) {
				output.writeInt32(5, this.certMode);
			}
		}

		/**
		 * Uses the same tests as writeTo(). The total is cached for the Open message that nests
		 * these settings.
		 */
		@Override
		public int getSerializedSize() {
			int size = super.getSerializedSize();
			// For a 20-character ASCII URL the term is 1 + 1 + 20 = 22 bytes.
			if (!this.webSocketURL.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						1, this.webSocketURL);
			}
			if (!this.password.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						2, this.password);
			}
			if (!this.deviceID.equals("")) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
						3, this.deviceID);
			}
			if (this.pingIntervalSeconds != 0) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4,
						this.pingIntervalSeconds);
			}
			if (this.certMode != 0) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5,
						this.certMode);
			}
			// Cached so that Open's writeMessage can prefix the settings with their length.
			cachedSize = size;
			return size;
		}

		/**
		 * Reads the settings fields; certMode is the only one validated.
		 */
		@Override
		public RemoteSyncSettings mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						// done
						return this;
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
					// 10 = 1 << 3 | 2: webSocketURL.
					case 10: {
						this.webSocketURL = input.readString();
						break;
					}
					// 18 = 2 << 3 | 2: password.
					case 18: {
						this.password = input.readString();
						break;
					}
					// 26 = 3 << 3 | 2: deviceID.
					case 26: {
						this.deviceID = input.readString();
						break;
					}
					// 32 = 4 << 3: pingIntervalSeconds.
					case 32: {
						this.pingIntervalSeconds = input.readInt32();
						break;
					}
					// 40 = 5 << 3: certMode, kept only when 0 to 3. For example, 5 leaves certMode
					// at its earlier value.
					case 40: {
						int value = input.readInt32();
						switch (value) {
							case 0:
							case 1:
							case 2:
							case 3:
								this.certMode = value;
								break;
						}
						break;
					}
				}
			}
		}

		/**
		 * Parses settings from a whole byte array.
		 */
		public static RemoteSyncSettings parseFrom(byte[] data)
				throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(new RemoteSyncSettings(),
					data);
		}

		/**
		 * Parses settings from a stream.
		 */
		public static RemoteSyncSettings parseFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			return new RemoteSyncSettings().mergeFrom(input);
		}
	}

	/**
	 * Request envelope: a phoneHandle plus optional nested request messages, one field per request
	 * type. writeTo() emits every non-null request in field order, so nothing in this class
	 * restricts an envelope to a single request.
	 */
	public final static class RemoteSyncApi extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * Lazily created shared empty array of envelopes.
		 */
		private static volatile RemoteSyncApi[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncApi[] emptyArray() {

			// Skips the lock once the array exists.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					// Rechecked under the lock before it is assigned.
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncApi[0];
					}
				}
			}

			return _emptyArray;
		}

		/** optional int32 phoneHandle = 1; */
		public int phoneHandle;

		/** optional .RemoteSyncApi.Open open = 2; */
		public Open open;

		/** optional .RemoteSyncApi.Login login = 3; */
		public Login login;

		/** optional .RemoteSyncApi.Close close = 4; */
		public Close close;

		/** optional .RemoteSyncApi.SetAccounts setAccounts = 5; */
		public SetAccounts setAccounts;

		/** optional .RemoteSyncApi.SyncItem syncItem = 6; */
		public SyncItem syncItem;

		/** optional .RemoteSyncApi.SyncItems syncItems = 7; */
		public SyncItems syncItems;

		/** optional .RemoteSyncApi.FetchRangeRevision fetchRangeRevision = 8; */
		public FetchRangeRevision fetchRangeRevision;

		/** optional .RemoteSyncApi.FetchConversations fetchConversations = 9; */
		public FetchConversations fetchConversations;

		/** optional .RemoteSyncApi.UpdateItem updateItem = 10; */
		public UpdateItem updateItem;

		/** optional .RemoteSyncApi.Process process = 11; */
		public Process process;

		/** optional .RemoteSyncApi.UpdateConversation updateConversation = 12; */
		public UpdateConversation updateConversation;

		/** optional .RemoteSyncApi.GetMessageCount getMessageCount = 13; */
		public GetMessageCount getMessageCount;

		/** optional .RemoteSyncApi.Ping ping = 14; */
		public Ping ping;

		/**
		 * optional .RemoteSyncApi.FetchRangeCreatedTime fetchRangeCreatedTime
		 * = 15;
		 */
		public FetchRangeCreatedTime fetchRangeCreatedTime;

		/**
		 * optional .RemoteSyncApi.GetTimestampDelta getTimestampDelta = 16;
		 */
		public GetTimestampDelta getTimestampDelta;

		/**
		 * clear() leaves every request field null.
		 */
		public RemoteSyncApi() {
			clear();
		}

		/**
		 * phoneHandle returns to 0 and every request field to null, meaning not sent.
		 */
		public RemoteSyncApi clear() {
			phoneHandle = 0;
			open = null;
			login = null;
			close = null;
			setAccounts = null;
			syncItem = null;
			syncItems = null;
			fetchRangeRevision = null;
			fetchConversations = null;
			updateItem = null;
			process = null;
			updateConversation = null;
			getMessageCount = null;
			ping = null;
			fetchRangeCreatedTime = null;
			getTimestampDelta = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * phoneHandle is written unconditionally, then each non-null request as a length-delimited
		 * message.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
				throws java.io.IOException {
			// Unlike most fields in this file, phoneHandle is written even when it is 0, so every
			// serialized envelope carries tag 8; a handle of 0 costs two bytes.
			output.writeInt32(1, this.phoneHandle);
			// Each request is written with a length prefix taken from its cached size.
			if (this.open != null) {
				output.writeMessage(2, this.open);
			}
			if (this.login != null) {
				output.writeMessage(3, this.login);
			}
			if (this.close != null) {
				output.writeMessage(4, this.close);
			}
			if (this.setAccounts != null) {
				output.writeMessage(5, this.setAccounts);
			}
			if (this.syncItem != null) {
				output.writeMessage(6, this.syncItem);
			}
			if (this.syncItems != null) {
				output.writeMessage(7, this.syncItems);
			}
			if (this.fetchRangeRevision != null) {
				output.writeMessage(8, this.fetchRangeRevision);
			}
			if (this.fetchConversations != null) {
				output.writeMessage(9, this.fetchConversations);
			}
			if (this.updateItem != null) {
				output.writeMessage(10, this.updateItem);
			}
			if (this.process != null) {
				output.writeMessage(11, this.process);
			}
			if (this.updateConversation != null) {
				output.writeMessage(12, this.updateConversation);
			}
			if (this.getMessageCount != null) {
				output.writeMessage(13, this.getMessageCount);
			}
			if (this.ping != null) {
				output.writeMessage(14, this.ping);
			}
			if (this.fetchRangeCreatedTime != null) {
				output.writeMessage(15, this.fetchRangeCreatedTime);
			}
			// Field 16 with wire type 2 gives tag 130, which takes two bytes.
			if (this.getTimestampDelta != null) {
				output.writeMessage(16, this.getTimestampDelta);
			}
		}

		/**
		 * Sums the unconditional phoneHandle and each request that is present.
		 */
		@Override
		public int getSerializedSize() {
			int size = super.getSerializedSize();
			// Always counted, matching the unconditional write: phoneHandle 5 adds 2 bytes, and
			// 300 adds 3.
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1,
					this.phoneHandle);
			if (this.open != null) {
				// Calls the nested request's getSerializedSize(), which refreshes its cachedSize
				// before writeTo() needs it.
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						2, this.open);
			}
			if (this.login != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						3, this.login);
			}
			if (this.close != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						4, this.close);
			}
			if (this.setAccounts != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						5, this.setAccounts);
			}
			if (this.syncItem != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						6, this.syncItem);
			}
			if (this.syncItems != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						7, this.syncItems);
			}
			if (this.fetchRangeRevision != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						8, this.fetchRangeRevision);
			}
			if (this.fetchConversations != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						9, this.fetchConversations);
			}
			if (this.updateItem != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						10, this.updateItem);
			}
			if (this.process != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						11, this.process);
			}
			if (this.updateConversation != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						12, this.updateConversation);
			}
			if (this.getMessageCount != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						13, this.getMessageCount);
			}
			if (this.ping != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						14, this.ping);
			}
			if (this.fetchRangeCreatedTime != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						15, this.fetchRangeCreatedTime);
			}
			if (this.getTimestampDelta != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						16, this.getTimestampDelta);
			}
			// Stored for the length prefix if the envelope is nested.
			cachedSize = size;
			return size;
		}

		/**
		 * Reads the handle and any requests. A request tag that appears more than once merges into
		 * the same nested instance.
		 */
		@Override
		public RemoteSyncApi mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						// done
						return this;
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
					// 8: phoneHandle.
					case 8: {
						this.phoneHandle = input.readInt32();
						break;
					}
					// 18 = 2 << 3 | 2: Open, created if absent and then merged in place; every
					// request tag below follows the pattern field × 8 + 2.
					case 18: {
						if (this.open == null) {
							this.open = new Open();
						}
						input.readMessage(this.open);
						break;
					}
					// 26 = 3 × 8 + 2: Login.
					case 26: {
						if (this.login == null) {
							this.login = new Login();
						}
						input.readMessage(this.login);
						break;
					}
					// 34 = 4 × 8 + 2: Close.
					case 34: {
						if (this.close == null) {
							this.close = new Close();
						}
						input.readMessage(this.close);
						break;
					}
					// 42 = 5 × 8 + 2: SetAccounts.
					case 42: {
						if (this.setAccounts == null) {
							this.setAccounts = new SetAccounts();
						}
						input.readMessage(this.setAccounts);
						break;
					}
					// 50 = 6 × 8 + 2: SyncItem.
					case 50: {
						if (this.syncItem == null) {
							this.syncItem = new SyncItem();
						}
						input.readMessage(this.syncItem);
						break;
					}
					// 58 = 7 × 8 + 2: SyncItems.
					case 58: {
						if (this.syncItems == null) {
							this.syncItems = new SyncItems();
						}
						input.readMessage(this.syncItems);
						break;
					}
					// 66 = 8 × 8 + 2: FetchRangeRevision.
					case 66: {
						if (this.fetchRangeRevision == null) {
							this.fetchRangeRevision = new FetchRangeRevision();
						}
						input.readMessage(this.fetchRangeRevision);
						break;
					}
					// 74 = 9 × 8 + 2: FetchConversations.
					case 74: {
						if (this.fetchConversations == null) {
							this.fetchConversations = new FetchConversations();
						}
						input.readMessage(this.fetchConversations);
						break;
					}
					// 82 = 10 × 8 + 2: UpdateItem.
					case 82: {
						if (this.updateItem == null) {
							this.updateItem = new UpdateItem();
						}
						input.readMessage(this.updateItem);
						break;
					}
					// 90 = 11 × 8 + 2: Process.
					case 90: {
						if (this.process == null) {
							this.process = new Process();
						}
						input.readMessage(this.process);
						break;
					}
					// 98 = 12 × 8 + 2: UpdateConversation.
					case 98: {
						if (this.updateConversation == null) {
							this.updateConversation = new UpdateConversation();
						}
						input.readMessage(this.updateConversation);
						break;
					}
					// 106 = 13 × 8 + 2: GetMessageCount.
					case 106: {
						if (this.getMessageCount == null) {
							this.getMessageCount = new GetMessageCount();
						}
						input.readMessage(this.getMessageCount);
						break;
					}
					// 114 = 14 × 8 + 2: Ping.
					case 114: {
						if (this.ping == null) {
							this.ping = new Ping();
						}
						input.readMessage(this.ping);
						break;
					}
					// 122 = 15 × 8 + 2: FetchRangeCreatedTime.
					case 122: {
						if (this.fetchRangeCreatedTime == null) {
							this.fetchRangeCreatedTime = new FetchRangeCreatedTime();
						}
						input.readMessage(this.fetchRangeCreatedTime);
						break;
					}
					// 130 = 16 × 8 + 2: GetTimestampDelta, the only two-byte tag in this envelope.
					case 130: {
						if (this.getTimestampDelta == null) {
							this.getTimestampDelta = new GetTimestampDelta();
						}
						input.readMessage(this.getTimestampDelta);
						break;
					}
				}
			}
		}

		/**
		 * Parses a whole envelope from bytes.
		 */
		public static RemoteSyncApi parseFrom(byte[] data)
				throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(new RemoteSyncApi(), data);
		}

		/**
		 * Parses an envelope from a stream.
		 */
		public static RemoteSyncApi parseFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			return new RemoteSyncApi().mergeFrom(input);
		}

		/**
		 * Request that wraps one RemoteSyncSettings as field 1.
		 */
		public final static class Open extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty array for Open.
			 */
			private static volatile Open[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static Open[] emptyArray() {

				// Unlocked test, then a locked retest.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new Open[0];
						}
					}
				}

				return _emptyArray;
			}

			/**
			 * optional .RemoteSyncSettings remoteSyncSettings = 1;
			 */
			public RemoteSyncSettings remoteSyncSettings;

			/**
			 * Starts with no settings.
			 */
			public Open() {
				clear();
			}

			/**
			 * Settings start as null, so a cleared Open serializes to zero bytes.
			 */
			public Open clear() {
				remoteSyncSettings = null;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes the settings only when present, as tag 10 plus a length plus the settings'
			 * bytes.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.remoteSyncSettings != null) {
					output.writeMessage(1, this.remoteSyncSettings);
				}
			}

			/**
			 * Returns the nested settings' size plus its tag and length prefix, or just the base
			 * figure when settings are absent.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.remoteSyncSettings != null) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeMessageSize(1, this.remoteSyncSettings);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Merges settings from the stream into an existing or new RemoteSyncSettings.
			 */
			@Override
			public Open mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 10 = 1 << 3 | 2: the nested settings.
						case 10: {
							// Reused if already present, so two settings blocks in one input
							// combine field by field.
							if (this.remoteSyncSettings == null) {
								this.remoteSyncSettings = new RemoteSyncSettings();
							}
							input.readMessage(this.remoteSyncSettings);
							break;
						}
					}
				}
			}

			/**
			 * Parses an Open from a byte array.
			 */
			public static Open parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new Open(), data);
			}

			/**
			 * Parses an Open from a stream.
			 */
			public static Open parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new Open().mergeFrom(input);
			}
		}

		/**
		 * Request carrying a syncSession number and a list of account strings.
		 */
		public final static class Login extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty Login array.
			 */
			private static volatile Login[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static Login[] emptyArray() {

				// Lock only while the array is still null.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new Login[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** repeated string accounts = 2; */
			public String[] accounts;

			/**
			 * Defaults come from clear().
			 */
			public Login() {
				clear();
			}

			/**
			 * accounts starts as the library's shared empty String array, so it is non-null but
			 * empty.
			 */
			public Login clear() {
				syncSession = 0;
				accounts = WireFormatNano.EMPTY_STRING_ARRAY;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes syncSession if it is non-zero, then each non-null account as its own tag-18
			 * string.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				// null elements are skipped, so the written list can be shorter than the array.
				if ((this.accounts != null) && (this.accounts.length > 0)) {
					for (int i = 0; i < this.accounts.length; i++) {
						String element = this.accounts[i];
						if (element != null) {
							output.writeString(2, element);
						}
					}
				}
			}

			/**
			 * Counts only the non-null accounts, matching writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				// Example: {"a", null, "bc"} gives dataCount 2 and dataSize (1+1) + (1+2) = 5,
				// plus 2 tag bytes, 7 in total.
				if ((this.accounts != null) && (this.accounts.length > 0)) {
					int dataCount = 0;
					int dataSize = 0;
					for (int i = 0; i < this.accounts.length; i++) {
						String element = this.accounts[i];
						if (element != null) {
							dataCount++;
							dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeStringSizeNoTag(element);
						}
					}
					size += dataSize;
					// Tag 18 takes one byte, hence 1 per written element.
					size += 1 * dataCount;
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads syncSession and appends accounts.
			 */
			@Override
			public Login mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 18: a run of account strings.
						case 18: {
							// Counts this string plus every directly following tag-18 entry, then
							// rewinds to the first string's value.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 18);
							// Existing accounts are kept, and the new ones are appended after
							// them.
							int i = this.accounts == null ? 0
									: this.accounts.length;
							String[] newArray = new String[i + arrayLength];
							if (i != 0) {
								System.arraycopy(this.accounts, 0, newArray, 0,
										i);
							}
							// Reads every string except the last, and after each consumes the tag
							// 18 that precedes the next; getRepeatedFieldArrayLength has already
							// confirmed those tags match.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = input.readString();
								input.readTag();
							}
							// The last string is read without a following readTag(), which leaves
							// the next tag for the outer loop.
							newArray[i] = input.readString();
							this.accounts = newArray;
							break;
						}
					}
				}
			}

			/**
			 * Parses a Login from bytes.
			 */
			public static Login parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new Login(), data);
			}

			/**
			 * Parses a Login from a stream.
			 */
			public static Login parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new Login().mergeFrom(input);
			}
		}

		/**
		 * Request carrying only a syncSession number.
		 */
		public final static class Close extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty Close array.
			 */
			private static volatile Close[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static Close[] emptyArray() {

				// Fast unlocked check.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new Close[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/**
			 * Defaults come from clear().
			 */
			public Close() {
				clear();
			}

			/**
			 * syncSession 0 is the unsent default.
			 */
			public Close clear() {
				syncSession = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes syncSession only when it is non-zero; a Close with session 0 is empty on the
			 * wire.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
			}

			/**
			 * 2 bytes for a session of 1 to 127, 0 when it is unset.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the single field; anything else is skipped.
			 */
			@Override
			public Close mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
					}
				}
			}

			/**
			 * Parses a Close from bytes.
			 */
			public static Close parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new Close(), data);
			}

			/**
			 * Parses a Close from a stream.
			 */
			public static Close parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new Close().mergeFrom(input);
			}
		}

		/**
		 * Same layout as Login field for field, with syncSession at 1 and repeated accounts at 2,
		 * so bytes written by one parse as the other.
		 */
		public final static class SetAccounts extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty SetAccounts array.
			 */
			private static volatile SetAccounts[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static SetAccounts[] emptyArray() {

				// Unlocked test before locking.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new SetAccounts[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** repeated string accounts = 2; */
			public String[] accounts;

			/**
			 * Defaults come from clear().
			 */
			public SetAccounts() {
				clear();
			}

			/**
			 * accounts resets to the shared empty String array.
			 */
			public SetAccounts clear() {
				syncSession = 0;
				accounts = WireFormatNano.EMPTY_STRING_ARRAY;
				cachedSize = -1;
				return this;
			}

			/**
			 * Session first, then each non-null account with tag 18.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				// Null-safe: a null or empty array writes nothing.
				if ((this.accounts != null) && (this.accounts.length > 0)) {
					for (int i = 0; i < this.accounts.length; i++) {
						String element = this.accounts[i];
						if (element != null) {
							output.writeString(2, element);
						}
					}
				}
			}

			/**
			 * Must count the same non-null elements that writeTo() emits.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				// Example: {"x", "yz"} gives dataSize 2 + 3 = 5 and dataCount 2, so 7 bytes.
				if ((this.accounts != null) && (this.accounts.length > 0)) {
					int dataCount = 0;
					int dataSize = 0;
					for (int i = 0; i < this.accounts.length; i++) {
						String element = this.accounts[i];
						if (element != null) {
							dataCount++;
							dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeStringSizeNoTag(element);
						}
					}
					size += dataSize;
					size += 1 * dataCount;
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the session and appends accounts to any already present.
			 */
			@Override
			public SetAccounts mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 18: account strings.
						case 18: {
							// Run length of consecutive tag-18 strings, counting the current one.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 18);
							// Append position: for 3 existing accounts and a run of 2, the new
							// array has length 5 and writing starts at index 3.
							int i = this.accounts == null ? 0
									: this.accounts.length;
							String[] newArray = new String[i + arrayLength];
							if (i != 0) {
								System.arraycopy(this.accounts, 0, newArray, 0,
										i);
							}
							// All strings except the last are each followed by a consumed repeat
							// tag.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = input.readString();
								input.readTag();
							}
							// Last string; the outer loop reads the next tag.
							newArray[i] = input.readString();
							this.accounts = newArray;
							break;
						}
					}
				}
			}

			/**
			 * Parses SetAccounts from bytes.
			 */
			public static SetAccounts parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new SetAccounts(), data);
			}

			/**
			 * Parses SetAccounts from a stream.
			 */
			public static SetAccounts parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new SetAccounts().mergeFrom(input);
			}
		}

		/**
		 * Request carrying a syncSession and a single RemoteSyncItem named itemToSync.
		 */
		public final static class SyncItem extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty SyncItem array.
			 */
			private static volatile SyncItem[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static SyncItem[] emptyArray() {

				// Lock only on first creation.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new SyncItem[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional .RemoteSyncItem itemToSync = 2; */
			public RemoteSyncItem itemToSync;

			/**
			 * Defaults come from clear().
			 */
			public SyncItem() {
				clear();
			}

			/**
			 * itemToSync starts as null, meaning no item is sent.
			 */
			public SyncItem clear() {
				syncSession = 0;
				itemToSync = null;
				cachedSize = -1;
				return this;
			}

			/**
			 * Session first, then the item as a length-delimited message.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				// The nested item's String fields must be non-null, since its own writeTo() calls
				// equals on them.
				if (this.itemToSync != null) {
					output.writeMessage(2, this.itemToSync);
				}
			}

			/**
			 * Includes the nested item's full size, which also refreshes its cachedSize.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				// For an item whose own size is 5, the term is 1 tag + 1 length + 5 = 7.
				if (this.itemToSync != null) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeMessageSize(2, this.itemToSync);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the session and merges the item.
			 */
			@Override
			public SyncItem mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 18 = 2 << 3 | 2: the nested item.
						case 18: {
							// Created on first sight; a second occurrence merges into the same
							// item.
							if (this.itemToSync == null) {
								this.itemToSync = new RemoteSyncItem();
							}
							// Parses the item inside a limit equal to its length prefix.
							input.readMessage(this.itemToSync);
							break;
						}
					}
				}
			}

			/**
			 * Parses a SyncItem from bytes.
			 */
			public static SyncItem parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new SyncItem(), data);
			}

			/**
			 * Parses a SyncItem from a stream.
			 */
			public static SyncItem parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new SyncItem().mergeFrom(input);
			}
		}

		/**
		 * Request carrying a syncSession and a repeated list of RemoteSyncItem.
		 */
		public final static class SyncItems extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty SyncItems array.
			 */
			private static volatile SyncItems[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static SyncItems[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new SyncItems[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** repeated .RemoteSyncItem itemsToSync = 2; */
			public RemoteSyncItem[] itemsToSync;

			/**
			 * Defaults come from clear().
			 */
			public SyncItems() {
				clear();
			}

			/**
			 * itemsToSync starts as RemoteSyncItem's shared empty array.
			 */
			public SyncItems clear() {
				syncSession = 0;
				// Shared instance: its length is 0, so it contributes nothing to writing or
				// sizing.
				itemsToSync = RemoteSyncItem.emptyArray();
				cachedSize = -1;
				return this;
			}

			/**
			 * Each non-null item is written as its own tag-18 message.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				// Null entries are skipped individually; a null array writes nothing.
				if ((this.itemsToSync != null) && (this.itemsToSync.length > 0)) {
					for (int i = 0; i < this.itemsToSync.length; i++) {
						RemoteSyncItem element = this.itemsToSync[i];
						if (element != null) {
							output.writeMessage(2, element);
						}
					}
				}
			}

			/**
			 * Sums each non-null element's message size, matching writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				// Each term is tag + length varint + item size, so three items of size 4 add 3 × 6
				// = 18.
				if ((this.itemsToSync != null) && (this.itemsToSync.length > 0)) {
					for (int i = 0; i < this.itemsToSync.length; i++) {
						RemoteSyncItem element = this.itemsToSync[i];
						if (element != null) {
							size += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeMessageSize(2, element);
						}
					}
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the session and appends items.
			 */
			@Override
			public SyncItems mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 18: a run of nested items.
						case 18: {
							// Counts consecutive tag-18 entries starting with the current one,
							// then rewinds.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 18);
							// Old items are copied first so that new ones are appended after them.
							int i = this.itemsToSync == null ? 0
									: this.itemsToSync.length;
							RemoteSyncItem[] newArray = new RemoteSyncItem[i
									+ arrayLength];
							if (i != 0) {
								System.arraycopy(this.itemsToSync, 0, newArray, 0,
										i);
							}
							// Every item except the last is parsed and followed by a readTag()
							// that consumes the next tag 18.
							for (; i < newArray.length - 1; i++) {
								// A fresh item per slot, so appended entries never share state.
								newArray[i] = new RemoteSyncItem();
								input.readMessage(newArray[i]);
								input.readTag();
							}
							// The last item is read without a trailing readTag(); the outer loop
							// takes the next tag.
							newArray[i] = new RemoteSyncItem();
							input.readMessage(newArray[i]);
							this.itemsToSync = newArray;
							break;
						}
					}
				}
			}

			/**
			 * Parses SyncItems from bytes.
			 */
			public static SyncItems parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new SyncItems(), data);
			}

			/**
			 * Parses SyncItems from a stream.
			 */
			public static SyncItems parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new SyncItems().mergeFrom(input);
			}
		}

		/**
		 * Range query by revision: lowestRevision and highestRevision, a repeated item-type list,
		 * conversation and account filters, an includeDeleted flag and count, offset and ascending
		 * paging fields. Field 4 is the item-type list, read in unpacked (tag 32) or packed (tag
		 * 34) form.
		 */
		public final static class FetchRangeRevision extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty FetchRangeRevision array.
			 */
			private static volatile FetchRangeRevision[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static FetchRangeRevision[] emptyArray() {

				// Unlocked check, then a locked recheck.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new FetchRangeRevision[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional int64 lowestRevision = 2; */
			public long lowestRevision;

			/** optional int64 highestRevision = 3; */
			public long highestRevision;

			/** repeated .RemoteSyncItem.ItemType itemTypes = 4; */
			public int[] itemTypes;

			/** optional string conversationID = 5; */
			public String conversationID;

			/** optional string account = 6; */
			public String account;

			/** optional bool includeDeleted = 7; */
			public boolean includeDeleted;

			/** optional int32 count = 8; */
			public int count;

			/** optional int32 offset = 9; */
			public int offset;

			/** optional bool ascending = 10; */
			public boolean ascending;

			/**
			 * Defaults come from clear().
			 */
			public FetchRangeRevision() {
				clear();
			}

			/**
			 * Resets everything; itemTypes becomes the library's shared empty int array.
			 */
			public FetchRangeRevision clear() {
				syncSession = 0;
				lowestRevision = 0L;
				highestRevision = 0L;
				itemTypes = WireFormatNano.EMPTY_INT_ARRAY;
				conversationID = "";
				account = "";
				includeDeleted = false;
				count = 0;
				offset = 0;
				ascending = false;
				cachedSize = -1;
				return this;
			}

			/**
			 * Fields in order 1 to 10; itemTypes is written unpacked with tag 32 per element.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				// syncSession 0 is not written.
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				if (this.lowestRevision != 0L) {
					output.writeInt64(2, this.lowestRevision);
				}
				if (this.highestRevision != 0L) {
					output.writeInt64(3, this.highestRevision);
				}
				// Each item-type value gets its own tag: {0, 3} becomes 32 0 32 3.
				if ((this.itemTypes != null) && (this.itemTypes.length > 0)) {
					for (int i = 0; i < this.itemTypes.length; i++) {
						output.writeInt32(4, this.itemTypes[i]);
					}
				}
				if (!this.conversationID.equals("")) {
					output.writeString(5, this.conversationID);
				}
				if (!this.account.equals("")) {
					output.writeString(6, this.account);
				}
				// includeDeleted is written only when true.
				if (this.includeDeleted != false) {
					output.writeBool(7, this.includeDeleted);
				}
				if (this.count != 0) {
					output.writeInt32(8, this.count);
				}
				if (this.offset != 0) {
					output.writeInt32(9, this.offset);
				}
				if (this.ascending != false) {
					output.writeBool(10, this.ascending);
				}
			}

			/**
			 * Mirrors writeTo() term by term.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				if (this.lowestRevision != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.lowestRevision);
				}
				if (this.highestRevision != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(3, this.highestRevision);
				}
				// Payload varints plus one byte per tag 32.
				if ((this.itemTypes != null) && (this.itemTypes.length > 0)) {
					int dataSize = 0;
					for (int i = 0; i < this.itemTypes.length; i++) {
						// A -1 entry costs 10 bytes; 0 to 4 cost 1 each.
						dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
								.computeInt32SizeNoTag(this.itemTypes[i]);
					}
					size += dataSize;
					// Example: {1, 2, 3} gives 3 payload bytes + 3 tag bytes = 6.
					size += 1 * this.itemTypes.length;
				}
				if (!this.conversationID.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(5, this.conversationID);
				}
				if (!this.account.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(6, this.account);
				}
				if (this.includeDeleted != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(7, this.includeDeleted);
				}
				if (this.count != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(8, this.count);
				}
				if (this.offset != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(9, this.offset);
				}
				if (this.ascending != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(10, this.ascending);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Parses the fields; item types are appended, scalars overwritten.
			 */
			@Override
			public FetchRangeRevision mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 16: lowestRevision, a 64-bit varint.
						case 16: {
							this.lowestRevision = input.readInt64();
							break;
						}
						// 24: highestRevision.
						case 24: {
							this.highestRevision = input.readInt64();
							break;
						}
						// 32 = 4 << 3: one unpacked item-type value, together with any tag-32
						// values that follow it directly.
						case 32: {
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 32);
							// Scratch array sized for every value being valid.
							int[] validValues = new int[arrayLength];
							int validCount = 0;
							for (int i = 0; i < arrayLength; i++) {
								// Later values each sit behind their own tag 32, which must be
								// consumed first.
								if (i != 0) {
									input.readTag();
								}
								int value = input.readInt32();
								// Keeps -1 through 4; other values are dropped silently.
								switch (value) {
									case -1:
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
										validValues[validCount++] = value;
										break;
								}
							}
							// Nothing kept means no change to itemTypes.
							if (validCount != 0) {
								int i = this.itemTypes == null ? 0
										: this.itemTypes.length;
								// With no existing entries and nothing dropped, the scratch array
								// is used as is.
								if ((i == 0) && (validCount == validValues.length)) {
									this.itemTypes = validValues;
								} else {
									// Grows the array: 2 existing entries and 3 kept values give
									// length 5.
									int[] newArray = new int[i + validCount];
									if (i != 0) {
										System.arraycopy(this.itemTypes, 0,
												newArray, 0, i);
									}
									System.arraycopy(validValues, 0, newArray, i,
											validCount);
									this.itemTypes = newArray;
								}
							}
							break;
						}
						// 34 = 4 << 3 | 2: the packed form of item types.
						case 34: {
							// Byte length of the packed payload.
							int length = input.readRawVarint32();
							// Bounds the reads to the packed payload.
							int limit = input.pushLimit(length);
							int arrayLength = 0;
							int startPos = input.getPosition();
							// Counting pass over the whole block.
							while (input.getBytesUntilLimit() > 0) {
								int value = input.readInt32();
								switch (value) {
									case -1:
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
										arrayLength++;
										break;
								}
							}
							// When nothing is valid the block is already consumed and the field is
							// left unchanged.
							if (arrayLength != 0) {
								// Rewinds for the copying pass.
								input.rewindToPosition(startPos);
								int i = this.itemTypes == null ? 0
										: this.itemTypes.length;
								int[] newArray = new int[i + arrayLength];
								if (i != 0) {
									System.arraycopy(this.itemTypes, 0,
											newArray, 0, i);
								}
								// Copies only the values that passed the count, in stream order.
								while (input.getBytesUntilLimit() > 0) {
									int value = input.readInt32();
									switch (value) {
										case -1:
										case 0:
										case 1:
										case 2:
										case 3:
										case 4:
											newArray[i++] = value;
											break;
									}
								}
								this.itemTypes = newArray;
							}
							// Restores the outer limit so parsing continues after the block.
							input.popLimit(limit);
							break;
						}
						// 42: conversationID.
						case 42: {
							this.conversationID = input.readString();
							break;
						}
						// 50: account.
						case 50: {
							this.account = input.readString();
							break;
						}
						// 56: includeDeleted.
						case 56: {
							this.includeDeleted = input.readBool();
							break;
						}
						// 64: count.
						case 64: {
							this.count = input.readInt32();
							break;
						}
						// 72: offset.
						case 72: {
							this.offset = input.readInt32();
							break;
						}
						// 80: ascending.
						case 80: {
							this.ascending = input.readBool();
							break;
						}
					}
				}
			}

			/**
			 * Parses a revision range query from bytes.
			 */
			public static FetchRangeRevision parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new FetchRangeRevision(), data);
			}

			/**
			 * Parses a revision range query from a stream.
			 */
			public static FetchRangeRevision parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new FetchRangeRevision().mergeFrom(input);
			}
		}

		/**
		 * Same shape and field numbers as FetchRangeRevision, with lowestCreatedTime and
		 * highestCreatedTime in fields 2 and 3 in place of the revision bounds.
		 */
		public final static class FetchRangeCreatedTime extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty FetchRangeCreatedTime array.
			 */
			private static volatile FetchRangeCreatedTime[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static FetchRangeCreatedTime[] emptyArray() {

				// Fast unlocked path.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new FetchRangeCreatedTime[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional int64 lowestCreatedTime = 2; */
			public long lowestCreatedTime;

			/** optional int64 highestCreatedTime = 3; */
			public long highestCreatedTime;

			/** repeated .RemoteSyncItem.ItemType itemTypes = 4; */
			public int[] itemTypes;

			/** optional string conversationID = 5; */
			public String conversationID;

			/** optional string account = 6; */
			public String account;

			/** optional bool includeDeleted = 7; */
			public boolean includeDeleted;

			/** optional int32 count = 8; */
			public int count;

			/** optional int32 offset = 9; */
			public int offset;

			/** optional bool ascending = 10; */
			public boolean ascending;

			/**
			 * Defaults come from clear().
			 */
			public FetchRangeCreatedTime() {
				clear();
			}

			/**
			 * All fields go back to unsent values; itemTypes becomes the shared empty int array.
			 */
			public FetchRangeCreatedTime clear() {
				syncSession = 0;
				lowestCreatedTime = 0L;
				highestCreatedTime = 0L;
				itemTypes = WireFormatNano.EMPTY_INT_ARRAY;
				conversationID = "";
				account = "";
				includeDeleted = false;
				count = 0;
				offset = 0;
				ascending = false;
				cachedSize = -1;
				return this;
			}

			/**
			 * Written in field order; item types are unpacked.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				// A bound of 0 is not sent.
				if (this.lowestCreatedTime != 0L) {
					output.writeInt64(2, this.lowestCreatedTime);
				}
				if (this.highestCreatedTime != 0L) {
					output.writeInt64(3, this.highestCreatedTime);
				}
				// Each value is written with its own tag 32.
				if ((this.itemTypes != null) && (this.itemTypes.length > 0)) {
					for (int i = 0; i < this.itemTypes.length; i++) {
						output.writeInt32(4, this.itemTypes[i]);
					}
				}
				if (!this.conversationID.equals("")) {
					output.writeString(5, this.conversationID);
				}
				if (!this.account.equals("")) {
					output.writeString(6, this.account);
				}
				if (this.includeDeleted != false) {
					output.writeBool(7, this.includeDeleted);
				}
				if (this.count != 0) {
					output.writeInt32(8, this.count);
				}
				if (this.offset != 0) {
					output.writeInt32(9, this.offset);
				}
				if (this.ascending != false) {
					output.writeBool(10, this.ascending);
				}
			}

			/**
			 * Must match writeTo() term by term.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				if (this.lowestCreatedTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.lowestCreatedTime);
				}
				if (this.highestCreatedTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(3, this.highestCreatedTime);
				}
				// Item types cost one tag byte plus their varint each.
				if ((this.itemTypes != null) && (this.itemTypes.length > 0)) {
					int dataSize = 0;
					for (int i = 0; i < this.itemTypes.length; i++) {
						dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
								.computeInt32SizeNoTag(this.itemTypes[i]);
					}
					size += dataSize;
					// For {4, -1}: 1 + 10 payload + 2 tags = 13.
					size += 1 * this.itemTypes.length;
				}
				if (!this.conversationID.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(5, this.conversationID);
				}
				if (!this.account.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(6, this.account);
				}
				if (this.includeDeleted != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(7, this.includeDeleted);
				}
				if (this.count != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(8, this.count);
				}
				if (this.offset != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(9, this.offset);
				}
				if (this.ascending != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(10, this.ascending);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields; the item-type list is appended to.
			 */
			@Override
			public FetchRangeCreatedTime mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 16: lowestCreatedTime.
						case 16: {
							this.lowestCreatedTime = input.readInt64();
							break;
						}
						// 24: highestCreatedTime.
						case 24: {
							this.highestCreatedTime = input.readInt64();
							break;
						}
						// 32: unpacked item-type run.
						case 32: {
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 32);
							// Holds the kept values; its length equals the run length.
							int[] validValues = new int[arrayLength];
							int validCount = 0;
							for (int i = 0; i < arrayLength; i++) {
								// Consumes the repeat tag before every value after the first.
								if (i != 0) {
									input.readTag();
								}
								int value = input.readInt32();
								// Filter: only -1 to 4 are kept.
								switch (value) {
									case -1:
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
										validValues[validCount++] = value;
										break;
								}
							}
							// Skips the update when no value was kept.
							if (validCount != 0) {
								int i = this.itemTypes == null ? 0
										: this.itemTypes.length;
								// Reuses the scratch array when it is exactly full and nothing
								// precedes it.
								if ((i == 0) && (validCount == validValues.length)) {
									this.itemTypes = validValues;
								} else {
									// Otherwise concatenates the old entries with the kept ones.
									int[] newArray = new int[i + validCount];
									if (i != 0) {
										System.arraycopy(this.itemTypes, 0,
												newArray, 0, i);
									}
									System.arraycopy(validValues, 0, newArray, i,
											validCount);
									this.itemTypes = newArray;
								}
							}
							break;
						}
						// 34: packed item-type block.
						case 34: {
							// Length prefix of the block in bytes.
							int length = input.readRawVarint32();
							// Limits reads to that length.
							int limit = input.pushLimit(length);
							int arrayLength = 0;
							int startPos = input.getPosition();
							// First pass counts the kept values.
							while (input.getBytesUntilLimit() > 0) {
								int value = input.readInt32();
								switch (value) {
									case -1:
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
										arrayLength++;
										break;
								}
							}
							// If the count is zero the block has been skipped, and only popLimit
							// remains.
							if (arrayLength != 0) {
								// Second read of the same bytes.
								input.rewindToPosition(startPos);
								int i = this.itemTypes == null ? 0
										: this.itemTypes.length;
								int[] newArray = new int[i + arrayLength];
								if (i != 0) {
									System.arraycopy(this.itemTypes, 0,
											newArray, 0, i);
								}
								// Fills the appended slots with the kept values.
								while (input.getBytesUntilLimit() > 0) {
									int value = input.readInt32();
									switch (value) {
										case -1:
										case 0:
										case 1:
										case 2:
										case 3:
										case 4:
											newArray[i++] = value;
											break;
									}
								}
								this.itemTypes = newArray;
							}
							// Restores the enclosing limit.
							input.popLimit(limit);
							break;
						}
						// 42: conversationID.
						case 42: {
							this.conversationID = input.readString();
							break;
						}
						// 50: account.
						case 50: {
							this.account = input.readString();
							break;
						}
						// 56: includeDeleted.
						case 56: {
							this.includeDeleted = input.readBool();
							break;
						}
						// 64: count.
						case 64: {
							this.count = input.readInt32();
							break;
						}
						// 72: offset.
						case 72: {
							this.offset = input.readInt32();
							break;
						}
						// 80: ascending.
						case 80: {
							this.ascending = input.readBool();
							break;
						}
					}
				}
			}

			/**
			 * Parses a created-time range query from bytes.
			 */
			public static FetchRangeCreatedTime parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new FetchRangeCreatedTime(), data);
			}

			/**
			 * Parses a created-time range query from a stream.
			 */
			public static FetchRangeCreatedTime parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new FetchRangeCreatedTime().mergeFrom(input);
			}
		}

		/**
		 * Conversation query: syncSession, lowestClientCreatedTime and highestClientCreatedTime
		 * bounds, count and offset, and a repeated list of conversation IDs.
		 * highestClientCreatedTime is field 6 although it is declared last, and it is written
		 * last.
		 */
		public final static class FetchConversations extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty FetchConversations array.
			 */
			private static volatile FetchConversations[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static FetchConversations[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new FetchConversations[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional int64 lowestClientCreatedTime = 2; */
			public long lowestClientCreatedTime;

			/** optional int32 count = 3; */
			public int count;

			/** optional int32 offset = 4; */
			public int offset;

			/** repeated string conversationIDs = 5; */
			public String[] conversationIDs;

			/** optional int64 highestClientCreatedTime = 6; */
			public long highestClientCreatedTime;

			/**
			 * Defaults come from clear().
			 */
			public FetchConversations() {
				clear();
			}

			/**
			 * conversationIDs starts as the shared empty String array.
			 */
			public FetchConversations clear() {
				syncSession = 0;
				lowestClientCreatedTime = 0L;
				highestClientCreatedTime = 0L;
				count = 0;
				offset = 0;
				conversationIDs = WireFormatNano.EMPTY_STRING_ARRAY;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes fields 1 to 4, then the ID strings as field 5, then field 6.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				if (this.lowestClientCreatedTime != 0L) {
					output.writeInt64(2, this.lowestClientCreatedTime);
				}
				if (this.count != 0) {
					output.writeInt32(3, this.count);
				}
				if (this.offset != 0) {
					output.writeInt32(4, this.offset);
				}
				// Each non-null ID is written with tag 42; null entries are skipped.
				if ((this.conversationIDs != null)
						&& (this.conversationIDs.length > 0)) {
					for (int i = 0; i < this.conversationIDs.length; i++) {
						String element = this.conversationIDs[i];
						if (element != null) {
							output.writeString(5, element);
						}
					}
				}
				// highestClientCreatedTime follows the IDs because it is field 6.
				if (this.highestClientCreatedTime != 0L) {
					output.writeInt64(6, this.highestClientCreatedTime);
				}
			}

			/**
			 * Same order and conditions as writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				if (this.lowestClientCreatedTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.lowestClientCreatedTime);
				}
				if (this.count != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(3, this.count);
				}
				if (this.offset != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(4, this.offset);
				}
				// Counts only the non-null IDs.
				if ((this.conversationIDs != null)
						&& (this.conversationIDs.length > 0)) {
					int dataCount = 0;
					int dataSize = 0;
					for (int i = 0; i < this.conversationIDs.length; i++) {
						String element = this.conversationIDs[i];
						if (element != null) {
							dataCount++;
							dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeStringSizeNoTag(element);
						}
					}
					size += dataSize;
					// Tag 42 is one byte: two IDs of 10 ASCII characters each give 2 × 11 + 2 = 24
					// bytes.
					size += 1 * dataCount;
				}
				if (this.highestClientCreatedTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(6, this.highestClientCreatedTime);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields, appending conversation IDs.
			 */
			@Override
			public FetchConversations mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 16: lowestClientCreatedTime.
						case 16: {
							this.lowestClientCreatedTime = input.readInt64();
							break;
						}
						// 24: count.
						case 24: {
							this.count = input.readInt32();
							break;
						}
						// 32: offset.
						case 32: {
							this.offset = input.readInt32();
							break;
						}
						// 42 = 5 << 3 | 2: a run of conversation IDs.
						case 42: {
							// Run length of consecutive tag-42 strings.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 42);
							// IDs already present stay at the front.
							int i = this.conversationIDs == null ? 0
									: this.conversationIDs.length;
							String[] newArray = new String[i + arrayLength];
							if (i != 0) {
								System.arraycopy(this.conversationIDs, 0, newArray, 0,
										i);
							}
							// Reads all IDs except the last, consuming the repeat tag after each.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = input.readString();
								input.readTag();
							}
							// The last ID leaves the next tag for the outer loop.
							newArray[i] = input.readString();
							this.conversationIDs = newArray;
							break;
						}
						// 48 = 6 << 3: highestClientCreatedTime.
						case 48: {
							this.highestClientCreatedTime = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses a conversation query from bytes.
			 */
			public static FetchConversations parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new FetchConversations(), data);
			}

			/**
			 * Parses a conversation query from a stream.
			 */
			public static FetchConversations parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new FetchConversations().mergeFrom(input);
			}
		}

		/**
		 * Request carrying syncSession, accountID, conversationID, a highestClientCreatedTime
		 * value and two flags, setItemsRead and setItemsDeleted.
		 */
		public final static class UpdateConversation extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty UpdateConversation array.
			 */
			private static volatile UpdateConversation[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static UpdateConversation[] emptyArray() {

				// Lock only when the array is still null.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new UpdateConversation[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional string accountID = 2; */
			public String accountID;

			/** optional string conversationID = 3; */
			public String conversationID;

			/**
			 * optional int64 highestClientCreatedTime = 4;
			 */
			public long highestClientCreatedTime;

			/** optional bool setItemsRead = 5; */
			public boolean setItemsRead;

			/** optional bool setItemsDeleted = 6; */
			public boolean setItemsDeleted;

			/**
			 * Defaults come from clear().
			 */
			public UpdateConversation() {
				clear();
			}

			/**
			 * Empty strings, 0 and false: everything unsent.
			 */
			public UpdateConversation clear() {
				syncSession = 0;
				accountID = "";
				conversationID = "";
				highestClientCreatedTime = 0L;
				setItemsRead = false;
				setItemsDeleted = false;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes fields 1 to 6, each only when it differs from its default.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				// accountID must be non-null because equals is called on it.
				if (!this.accountID.equals("")) {
					output.writeString(2, this.accountID);
				}
				if (!this.conversationID.equals("")) {
					output.writeString(3, this.conversationID);
				}
				if (this.highestClientCreatedTime != 0L) {
					output.writeInt64(4, this.highestClientCreatedTime);
				}
				// A false flag is not written, so a reader cannot tell false from absent.
				if (this.setItemsRead != false) {
					output.writeBool(5, this.setItemsRead);
				}
				if (this.setItemsDeleted != false) {
					output.writeBool(6, this.setItemsDeleted);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				if (!this.accountID.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(2, this.accountID);
				}
				if (!this.conversationID.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(3, this.conversationID);
				}
				// A 64-bit value up to 127 costs 2 bytes here; larger values need more varint
				// bytes.
				if (this.highestClientCreatedTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(4, this.highestClientCreatedTime);
				}
				if (this.setItemsRead != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(5, this.setItemsRead);
				}
				if (this.setItemsDeleted != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(6, this.setItemsDeleted);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields.
			 */
			@Override
			public UpdateConversation mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 18: accountID.
						case 18: {
							this.accountID = input.readString();
							break;
						}
						// 26: conversationID.
						case 26: {
							this.conversationID = input.readString();
							break;
						}
						// 32: highestClientCreatedTime.
						case 32: {
							this.highestClientCreatedTime = input.readInt64();
							break;
						}
						// 40: setItemsRead.
						case 40: {
							this.setItemsRead = input.readBool();
							break;
						}
						// 48: setItemsDeleted.
						case 48: {
							this.setItemsDeleted = input.readBool();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static UpdateConversation parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new UpdateConversation(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static UpdateConversation parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new UpdateConversation().mergeFrom(input);
			}
		}

		/**
		 * Request carrying syncSession, accountID and a repeated list of item-type ints named
		 * types.
		 */
		public final static class GetMessageCount extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty GetMessageCount array.
			 */
			private static volatile GetMessageCount[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static GetMessageCount[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new GetMessageCount[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional string accountID = 2; */
			public String accountID;

			/** repeated .RemoteSyncItem.ItemType types = 3; */
			public int[] types;

			/**
			 * Defaults come from clear().
			 */
			public GetMessageCount() {
				clear();
			}

			/**
			 * types starts as the shared empty int array.
			 */
			public GetMessageCount clear() {
				syncSession = 0;
				accountID = "";
				types = WireFormatNano.EMPTY_INT_ARRAY;
				cachedSize = -1;
				return this;
			}

			/**
			 * Session, account, then each type with its own tag 24.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				if (!this.accountID.equals("")) {
					output.writeString(2, this.accountID);
				}
				// Unpacked output: {0, 1} becomes 24 0 24 1.
				if ((this.types != null) && (this.types.length > 0)) {
					for (int i = 0; i < this.types.length; i++) {
						output.writeInt32(3, this.types[i]);
					}
				}
			}

			/**
			 * Must match writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				if (!this.accountID.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(2, this.accountID);
				}
				// Payload bytes plus one tag byte per element.
				if ((this.types != null) && (this.types.length > 0)) {
					int dataSize = 0;
					for (int i = 0; i < this.types.length; i++) {
						dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
								.computeInt32SizeNoTag(this.types[i]);
					}
					size += dataSize;
					// Example: {-1} gives 10 + 1 = 11 bytes.
					size += 1 * this.types.length;
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields; types are appended.
			 */
			@Override
			public GetMessageCount mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 18: accountID.
						case 18: {
							this.accountID = input.readString();
							break;
						}
						// 24 = 3 << 3: an unpacked run of types.
						case 24: {
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 24);
							// Scratch array sized for the run.
							int[] validValues = new int[arrayLength];
							int validCount = 0;
							for (int i = 0; i < arrayLength; i++) {
								// Consumes the repeat tag before each later value.
								if (i != 0) {
									input.readTag();
								}
								int value = input.readInt32();
								// Keeps -1 through 4.
								switch (value) {
									case -1:
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
										validValues[validCount++] = value;
										break;
								}
							}
							// No kept values, so no change.
							if (validCount != 0) {
								int i = this.types == null ? 0
										: this.types.length;
								// Uses the scratch array directly when it is full and types is
								// empty.
								if ((i == 0) && (validCount == validValues.length)) {
									this.types = validValues;
								} else {
									// Otherwise appends the kept values after the existing types.
									int[] newArray = new int[i + validCount];
									if (i != 0) {
										System.arraycopy(this.types, 0, newArray,
												0, i);
									}
									System.arraycopy(validValues, 0, newArray, i,
											validCount);
									this.types = newArray;
								}
							}
							break;
						}
						// 26 = 3 << 3 | 2: packed types.
						case 26: {
							// Packed payload length in bytes.
							int length = input.readRawVarint32();
							// Confines reads to the payload.
							int limit = input.pushLimit(length);
							int arrayLength = 0;
							int startPos = input.getPosition();
							// Counting pass.
							while (input.getBytesUntilLimit() > 0) {
								int value = input.readInt32();
								switch (value) {
									case -1:
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
										arrayLength++;
										break;
								}
							}
							// Nothing kept means only the limit is restored.
							if (arrayLength != 0) {
								// Rewinds for the copy pass.
								input.rewindToPosition(startPos);
								int i = this.types == null ? 0
										: this.types.length;
								int[] newArray = new int[i + arrayLength];
								if (i != 0) {
									System.arraycopy(this.types, 0, newArray, 0,
											i);
								}
								// Copies the kept values after any existing ones.
								while (input.getBytesUntilLimit() > 0) {
									int value = input.readInt32();
									switch (value) {
										case -1:
										case 0:
										case 1:
										case 2:
										case 3:
										case 4:
											newArray[i++] = value;
											break;
									}
								}
								this.types = newArray;
							}
							// Restores the outer limit.
							input.popLimit(limit);
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static GetMessageCount parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new GetMessageCount(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static GetMessageCount parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new GetMessageCount().mergeFrom(input);
			}
		}

		/**
		 * Request carrying syncSession, an item's serverID and clientID, and new itemRead,
		 * itemDeleted and itemState values.
		 */
		public final static class UpdateItem extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty UpdateItem array.
			 */
			private static volatile UpdateItem[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static UpdateItem[] emptyArray() {

				// Fast unlocked test.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new UpdateItem[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional int64 serverID = 2; */
			public long serverID;

			/** optional string clientID = 3; */
			public String clientID;

			/** optional bool itemRead = 4; */
			public boolean itemRead;

			/** optional bool itemDeleted = 5; */
			public boolean itemDeleted;

			/** optional int32 itemState = 6; */
			public int itemState;

			/**
			 * Defaults come from clear().
			 */
			public UpdateItem() {
				clear();
			}

			/**
			 * 0, empty string and false, all unsent.
			 */
			public UpdateItem clear() {
				syncSession = 0;
				serverID = 0L;
				clientID = "";
				itemRead = false;
				itemDeleted = false;
				itemState = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * Fields 1 to 6 in order, each only when non-default.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				if (this.serverID != 0L) {
					output.writeInt64(2, this.serverID);
				}
				// clientID must be non-null.
				if (!this.clientID.equals("")) {
					output.writeString(3, this.clientID);
				}
				if (this.itemRead != false) {
					output.writeBool(4, this.itemRead);
				}
				if (this.itemDeleted != false) {
					output.writeBool(5, this.itemDeleted);
				}
				// itemState 0 is not sent.
				if (this.itemState != 0) {
					output.writeInt32(6, this.itemState);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				// serverID 300 adds 3 bytes.
				if (this.serverID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.serverID);
				}
				if (!this.clientID.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(3, this.clientID);
				}
				if (this.itemRead != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(4, this.itemRead);
				}
				if (this.itemDeleted != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(5, this.itemDeleted);
				}
				if (this.itemState != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(6, this.itemState);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields.
			 */
			@Override
			public UpdateItem mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 16: serverID.
						case 16: {
							this.serverID = input.readInt64();
							break;
						}
						// 26: clientID.
						case 26: {
							this.clientID = input.readString();
							break;
						}
						// 32: itemRead.
						case 32: {
							this.itemRead = input.readBool();
							break;
						}
						// 40: itemDeleted.
						case 40: {
							this.itemDeleted = input.readBool();
							break;
						}
						// 48: itemState, stored with no range check.
						case 48: {
							this.itemState = input.readInt32();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static UpdateItem parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new UpdateItem(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static UpdateItem parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new UpdateItem().mergeFrom(input);
			}
		}

		/**
		 * Request carrying a single int named timeout.
		 */
		public final static class Process extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty Process array.
			 */
			private static volatile Process[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static Process[] emptyArray() {

				// Lock only on first creation.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new Process[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 timeout = 1; */
			public int timeout;

			/**
			 * Defaults come from clear().
			 */
			public Process() {
				clear();
			}

			/**
			 * A timeout of 0 is the unsent default.
			 */
			public Process clear() {
				timeout = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * timeout 0 writes nothing; any other value, including a negative one, is written.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.timeout != 0) {
					output.writeInt32(1, this.timeout);
				}
			}

			/**
			 * A timeout of 1 to 127 gives 2 bytes; a negative one gives 11.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.timeout != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.timeout);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads timeout; other fields are skipped.
			 */
			@Override
			public Process mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: timeout.
						case 8: {
							this.timeout = input.readInt32();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static Process parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new Process(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static Process parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new Process().mergeFrom(input);
			}
		}

		/**
		 * Request carrying syncSession and a 64-bit nonAdjustedLocalTime.
		 */
		public final static class Ping extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty Ping array.
			 */
			private static volatile Ping[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static Ping[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new Ping[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/** optional int64 nonAdjustedLocalTime = 2; */
			public long nonAdjustedLocalTime;

			/**
			 * Defaults come from clear().
			 */
			public Ping() {
				clear();
			}

			/**
			 * Both fields start at 0, meaning not sent.
			 */
			public Ping clear() {
				syncSession = 0;
				nonAdjustedLocalTime = 0L;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes syncSession, then nonAdjustedLocalTime, skipping zeros.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
				if (this.nonAdjustedLocalTime != 0L) {
					output.writeInt64(2, this.nonAdjustedLocalTime);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				// Varint size grows with the value: 200 takes 2 bytes plus 1 for the tag.
				if (this.nonAdjustedLocalTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.nonAdjustedLocalTime);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads both fields.
			 */
			@Override
			public Ping mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
						// 16: nonAdjustedLocalTime.
						case 16: {
							this.nonAdjustedLocalTime = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static Ping parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(new Ping(),
						data);
			}

			/**
			 * Parses from a stream.
			 */
			public static Ping parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new Ping().mergeFrom(input);
			}
		}

		/**
		 * Request carrying only a syncSession.
		 */
		public final static class GetTimestampDelta extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty GetTimestampDelta array.
			 */
			private static volatile GetTimestampDelta[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static GetTimestampDelta[] emptyArray() {

				// Fast path without the lock.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new GetTimestampDelta[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 syncSession = 1; */
			public int syncSession;

			/**
			 * Defaults come from clear().
			 */
			public GetTimestampDelta() {
				clear();
			}

			/**
			 * syncSession 0 is unsent.
			 */
			public GetTimestampDelta clear() {
				syncSession = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * An instance with session 0 serializes to zero bytes.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.syncSession != 0) {
					output.writeInt32(1, this.syncSession);
				}
			}

			/**
			 * 0 or 2 to 6 bytes, depending on syncSession.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.syncSession != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.syncSession);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads syncSession; other tags are skipped.
			 */
			@Override
			public GetTimestampDelta mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: syncSession.
						case 8: {
							this.syncSession = input.readInt32();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static GetTimestampDelta parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new GetTimestampDelta(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static GetTimestampDelta parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new GetTimestampDelta().mergeFrom(input);
			}
		}
	}

	/**
	 * Event envelope: phoneHandle and sessionHandle, both always written, plus optional nested
	 * event messages, one field per event kind.
	 */
	public final static class RemoteSyncEvents extends
			com.google.protobuf.nano.MessageNano {

		/**
		 * Shared empty RemoteSyncEvents array.
		 */
		private static volatile RemoteSyncEvents[] _emptyArray;

		/**
		 * Empty array (ok to have more than once instance of this, but must be
		 * synchronized on InternalNano.LAZY_INIT_LOCK)
		 */
		public static RemoteSyncEvents[] emptyArray() {

			// Unlocked test, then a locked retest.
			if (_emptyArray == null) {
				synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new RemoteSyncEvents[0];
					}
				}
			}

			return _emptyArray;
		}

		/** optional int32 phoneHandle = 1; */
		public int phoneHandle;

		/** optional int32 sessionHandle = 2; */
		public int sessionHandle;

		/** optional .RemoteSyncEvents.ConnectEvent connect = 3; */
		public ConnectEvent connect;

		/** optional .RemoteSyncEvents.CloseEvent close = 4; */
		public CloseEvent close;

		/**
		 * optional .RemoteSyncEvents.SetAccountsEvent setAccounts = 5;
		 */
		public SetAccountsEvent setAccounts;

		/**
		 * optional .RemoteSyncEvents.NotificationUpdateEvent
		 * notificationUpdate = 6;
		 */
		public NotificationUpdateEvent notificationUpdate;

		/**
		 * optional .RemoteSyncEvents.SyncItemsCompleteEvent syncItemsComplete =
		 * 7;
		 */
		public SyncItemsCompleteEvent syncItemsComplete;

		/**
		 * optional .RemoteSyncEvents.UpdateItemCompleteEvent updateItemComplete
		 * = 8;
		 */
		public UpdateItemCompleteEvent updateItemComplete;

		/**
		 * optional .RemoteSyncEvents.FetchRangeCompleteEvent
		 * fetchRangeComplete = 9;
		 */
		public FetchRangeCompleteEvent fetchRangeComplete;

		/**
		 * optional .RemoteSyncEvents.FetchConversationsCompleteEvent
		 * fetchConversationsComplete = 10;
		 */
		public FetchConversationsCompleteEvent fetchConversationsComplete;

		/** optional .RemoteSyncEvents.OnErrorEvent onError = 11; */
		public OnErrorEvent onError;

		/**
		 * optional .RemoteSyncEvents.ConversationUpdatedEvent
		 * conversationUpdated = 12;
		 */
		public ConversationUpdatedEvent conversationUpdated;

		/**
		 * optional .RemoteSyncEvents.MessageCountEvent messageCount = 13;
		 */
		public MessageCountEvent messageCount;

		/**
		 * optional .RemoteSyncEvents.PingResponseEvent pingResponse = 14;
		 */
		public PingResponseEvent pingResponse;

		/**
		 * optional .RemoteSyncEvents.ConnectionStateEvent connectionState = 15;
		 */
		public ConnectionStateEvent connectionState;

		/**
		 * optional .RemoteSyncEvents.ConnectionFailEvent connectionFail = 16;
		 */
		public ConnectionFailEvent connectionFail;

		/**
		 * Defaults come from clear().
		 */
		public RemoteSyncEvents() {
			clear();
		}

		/**
		 * Both handles return to 0 and every event slot to null.
		 */
		public RemoteSyncEvents clear() {
			phoneHandle = 0;
			sessionHandle = 0;
			connect = null;
			close = null;
			setAccounts = null;
			notificationUpdate = null;
			syncItemsComplete = null;
			updateItemComplete = null;
			fetchRangeComplete = null;
			fetchConversationsComplete = null;
			onError = null;
			conversationUpdated = null;
			messageCount = null;
			pingResponse = null;
			connectionState = null;
			connectionFail = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes both handles even when they are 0, then each non-null event with a length prefix.
		 */
		@Override
		public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
				throws java.io.IOException {
			// Unconditional: a default envelope still serializes to four bytes, tags 8 and 16 each
			// followed by a zero byte.
			output.writeInt32(1, this.phoneHandle);
			output.writeInt32(2, this.sessionHandle);
			// Each event's bytes are preceded by its cached size.
			if (this.connect != null) {
				output.writeMessage(3, this.connect);
			}
			if (this.close != null) {
				output.writeMessage(4, this.close);
			}
			if (this.setAccounts != null) {
				output.writeMessage(5, this.setAccounts);
			}
			if (this.notificationUpdate != null) {
				output.writeMessage(6, this.notificationUpdate);
			}
			if (this.syncItemsComplete != null) {
				output.writeMessage(7, this.syncItemsComplete);
			}
			if (this.updateItemComplete != null) {
				output.writeMessage(8, this.updateItemComplete);
			}
			if (this.fetchRangeComplete != null) {
				output.writeMessage(9, this.fetchRangeComplete);
			}
			if (this.fetchConversationsComplete != null) {
				output.writeMessage(10, this.fetchConversationsComplete);
			}
			if (this.onError != null) {
				output.writeMessage(11, this.onError);
			}
			if (this.conversationUpdated != null) {
				output.writeMessage(12, this.conversationUpdated);
			}
			if (this.messageCount != null) {
				output.writeMessage(13, this.messageCount);
			}
			if (this.pingResponse != null) {
				output.writeMessage(14, this.pingResponse);
			}
			if (this.connectionState != null) {
				output.writeMessage(15, this.connectionState);
			}
			// Field 16 with wire type 2: the two-byte tag 130.
			if (this.connectionFail != null) {
				output.writeMessage(16, this.connectionFail);
			}
		}

		/**
		 * Counts both handles unconditionally, as writeTo() writes them.
		 */
		@Override
		public int getSerializedSize() {
			int size = super.getSerializedSize();
			// Handles of 0 and 0 give 2 + 2 = 4, matching the minimal envelope.
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1,
					this.phoneHandle);
			size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2,
					this.sessionHandle);
			if (this.connect != null) {
				// Refreshes the nested event's cachedSize as a side effect.
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						3, this.connect);
			}
			if (this.close != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						4, this.close);
			}
			if (this.setAccounts != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						5, this.setAccounts);
			}
			if (this.notificationUpdate != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						6, this.notificationUpdate);
			}
			if (this.syncItemsComplete != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						7, this.syncItemsComplete);
			}
			if (this.updateItemComplete != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						8, this.updateItemComplete);
			}
			if (this.fetchRangeComplete != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						9, this.fetchRangeComplete);
			}
			if (this.fetchConversationsComplete != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						10, this.fetchConversationsComplete);
			}
			if (this.onError != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						11, this.onError);
			}
			if (this.conversationUpdated != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						12, this.conversationUpdated);
			}
			if (this.messageCount != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						13, this.messageCount);
			}
			if (this.pingResponse != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						14, this.pingResponse);
			}
			if (this.connectionState != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						15, this.connectionState);
			}
			if (this.connectionFail != null) {
				size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
						16, this.connectionFail);
			}
			// Cached for use as a length prefix.
			cachedSize = size;
			return size;
		}

		/**
		 * Reads the handles and events; an event tag seen twice merges into the same nested
		 * instance.
		 */
		@Override
		public RemoteSyncEvents mergeFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						// done
						return this;
					default: {
						if (!WireFormatNano.parseUnknownField(input, tag)) {
							// done
							return this;
						}
						break;
					}
					// 8: phoneHandle; tag 16 below is sessionHandle.
					case 8: {
						this.phoneHandle = input.readInt32();
						break;
					}
					case 16: {
						this.sessionHandle = input.readInt32();
						break;
					}
					// 26 = 3 × 8 + 2: ConnectEvent; each event tag here follows field × 8 + 2.
					case 26: {
						if (this.connect == null) {
							this.connect = new ConnectEvent();
						}
						input.readMessage(this.connect);
						break;
					}
					// 34: CloseEvent.
					case 34: {
						if (this.close == null) {
							this.close = new CloseEvent();
						}
						input.readMessage(this.close);
						break;
					}
					// 42: SetAccountsEvent.
					case 42: {
						if (this.setAccounts == null) {
							this.setAccounts = new SetAccountsEvent();
						}
						input.readMessage(this.setAccounts);
						break;
					}
					// 50: NotificationUpdateEvent.
					case 50: {
						if (this.notificationUpdate == null) {
							this.notificationUpdate = new NotificationUpdateEvent();
						}
						input.readMessage(this.notificationUpdate);
						break;
					}
					// 58: SyncItemsCompleteEvent.
					case 58: {
						if (this.syncItemsComplete == null) {
							this.syncItemsComplete = new SyncItemsCompleteEvent();
						}
						input.readMessage(this.syncItemsComplete);
						break;
					}
					// 66: UpdateItemCompleteEvent.
					case 66: {
						if (this.updateItemComplete == null) {
							this.updateItemComplete = new UpdateItemCompleteEvent();
						}
						input.readMessage(this.updateItemComplete);
						break;
					}
					// 74: FetchRangeCompleteEvent.
					case 74: {
						if (this.fetchRangeComplete == null) {
							this.fetchRangeComplete = new FetchRangeCompleteEvent();
						}
						input.readMessage(this.fetchRangeComplete);
						break;
					}
					// 82 = 10 × 8 + 2: fetchConversationsComplete.
					case 82: {
						if (this.fetchConversationsComplete == null) {
							this.fetchConversationsComplete = new FetchConversationsCompleteEvent();
						}
						input.readMessage(this.fetchConversationsComplete);
						break;
					}
					// 90: OnErrorEvent.
					case 90: {
						if (this.onError == null) {
							this.onError = new OnErrorEvent();
						}
						input.readMessage(this.onError);
						break;
					}
					// 98: ConversationUpdatedEvent.
					case 98: {
						if (this.conversationUpdated == null) {
							this.conversationUpdated = new ConversationUpdatedEvent();
						}
						input.readMessage(this.conversationUpdated);
						break;
					}
					// 106: MessageCountEvent.
					case 106: {
						if (this.messageCount == null) {
							this.messageCount = new MessageCountEvent();
						}
						input.readMessage(this.messageCount);
						break;
					}
					// 114: PingResponseEvent.
					case 114: {
						if (this.pingResponse == null) {
							this.pingResponse = new PingResponseEvent();
						}
						input.readMessage(this.pingResponse);
						break;
					}
					// 122: ConnectionStateEvent.
					case 122: {
						if (this.connectionState == null) {
							this.connectionState = new ConnectionStateEvent();
						}
						input.readMessage(this.connectionState);
						break;
					}
					// 130 = 16 × 8 + 2: connectionFail, encoded with two tag bytes.
					case 130: {
						if (this.connectionFail == null) {
							this.connectionFail = new ConnectionFailEvent();
						}
						input.readMessage(this.connectionFail);
						break;
					}
				}
			}
		}

		/**
		 * Parses an event envelope from bytes.
		 */
		public static RemoteSyncEvents parseFrom(byte[] data)
				throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
			return com.google.protobuf.nano.MessageNano.mergeFrom(new RemoteSyncEvents(),
					data);
		}

		/**
		 * Parses an event envelope from a stream.
		 */
		public static RemoteSyncEvents parseFrom(
				com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
			return new RemoteSyncEvents().mergeFrom(input);
		}

		/**
		 * Event carrying one 64-bit requestHandle.
		 */
		public final static class ConnectEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty ConnectEvent array.
			 */
			private static volatile ConnectEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static ConnectEvent[] emptyArray() {

				// Unlocked check first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new ConnectEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestHandle = 1; */
			public long requestHandle;

			/**
			 * Defaults come from clear().
			 */
			public ConnectEvent() {
				clear();
			}

			/**
			 * requestHandle 0 is not written.
			 */
			public ConnectEvent clear() {
				requestHandle = 0L;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes requestHandle with tag 8 only when it is non-zero.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestHandle != 0L) {
					output.writeInt64(1, this.requestHandle);
				}
			}

			/**
			 * 0 bytes when unset; otherwise 1 tag byte plus the varint.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestHandle != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestHandle);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads requestHandle.
			 */
			@Override
			public ConnectEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestHandle.
						case 8: {
							this.requestHandle = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static ConnectEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new ConnectEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static ConnectEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new ConnectEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a reasonPhrase string.
		 */
		public final static class CloseEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty CloseEvent array.
			 */
			private static volatile CloseEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static CloseEvent[] emptyArray() {

				// Lock only while the array is still null.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new CloseEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional string reasonPhrase = 1; */
			public String reasonPhrase;

			/**
			 * Defaults come from clear().
			 */
			public CloseEvent() {
				clear();
			}

			/**
			 * reasonPhrase starts empty, so writeTo() can call equals on it.
			 */
			public CloseEvent clear() {
				reasonPhrase = "";
				cachedSize = -1;
				return this;
			}

			/**
			 * An empty phrase writes nothing.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (!this.reasonPhrase.equals("")) {
					output.writeString(1, this.reasonPhrase);
				}
			}

			/**
			 * A 7-character ASCII phrase gives 1 + 1 + 7 = 9.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (!this.reasonPhrase.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(1, this.reasonPhrase);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the phrase.
			 */
			@Override
			public CloseEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 10 = 1 << 3 | 2: reasonPhrase.
						case 10: {
							this.reasonPhrase = input.readString();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static CloseEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new CloseEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static CloseEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new CloseEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying one 64-bit requestID.
		 */
		public final static class SetAccountsEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty SetAccountsEvent array.
			 */
			private static volatile SetAccountsEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static SetAccountsEvent[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new SetAccountsEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/**
			 * Defaults come from clear().
			 */
			public SetAccountsEvent() {
				clear();
			}

			/**
			 * requestID 0 is the unsent default.
			 */
			public SetAccountsEvent clear() {
				requestID = 0L;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes requestID only when it is non-zero.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads requestID.
			 */
			@Override
			public SetAccountsEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static SetAccountsEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new SetAccountsEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static SetAccountsEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new SetAccountsEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a list of RemoteSyncItem and a revision number; items is field 1 and
		 * revision field 2.
		 */
		public final static class NotificationUpdateEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty NotificationUpdateEvent array.
			 */
			private static volatile NotificationUpdateEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static NotificationUpdateEvent[] emptyArray() {

				// Fast path without the lock.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new NotificationUpdateEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** repeated RemoteSyncItem items = 1; */
			public RemoteSyncItem[] items;

			/** optional int64 revision = 2; */
			public long revision;

			/**
			 * Defaults come from clear().
			 */
			public NotificationUpdateEvent() {
				clear();
			}

			/**
			 * revision is reset to 0 and items to RemoteSyncItem's shared empty array; the order
			 * of the two assignments does not matter.
			 */
			public NotificationUpdateEvent clear() {
				revision = 0L;
				items = RemoteSyncItem.emptyArray();
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes items first (field 1), then revision (field 2), keeping field-number order.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {

				// null entries are skipped; a null array writes nothing.
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncItem element = this.items[i];
						if (element != null) {
							output.writeMessage(1, element);
						}
					}
				}
				if (this.revision != 0L) {
					output.writeInt64(2, this.revision);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncItem element = this.items[i];
						if (element != null) {
							// Each element counts tag 10, its length varint and its own size.
							size += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeMessageSize(1, element);
						}
					}
				}
				if (this.revision != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.revision);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads items and revision; items are appended.
			 */
			@Override
			public NotificationUpdateEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}

						// 10 = 1 << 3 | 2: a run of items.
						case 10: {
							// Counts consecutive tag-10 entries starting with this one.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 10);
							// Existing items stay in front.
							int i = this.items == null ? 0
									: this.items.length;
							RemoteSyncItem[] newArray = new RemoteSyncItem[i
									+ arrayLength];
							if (i != 0) {
								System.arraycopy(this.items, 0, newArray, 0,
										i);
							}
							// Each element gets a new RemoteSyncItem, so appended entries never
							// share state with earlier ones.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = new RemoteSyncItem();
								input.readMessage(newArray[i]);
								input.readTag();
							}
							// The last item is read without a trailing readTag().
							newArray[i] = new RemoteSyncItem();
							input.readMessage(newArray[i]);
							this.items = newArray;
							break;
						}
						// 16: revision.
						case 16: {
							this.revision = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static NotificationUpdateEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new NotificationUpdateEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static NotificationUpdateEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new NotificationUpdateEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID, a list of RemoteSyncItemUpdate records and a revision.
		 */
		public final static class SyncItemsCompleteEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty SyncItemsCompleteEvent array.
			 */
			private static volatile SyncItemsCompleteEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static SyncItemsCompleteEvent[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new SyncItemsCompleteEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/** repeated RemoteSyncItemUpdate items = 2; */
			public RemoteSyncItemUpdate[] items;

			/** optional int64 revision = 3; */
			public long revision;

			/**
			 * Defaults come from clear().
			 */
			public SyncItemsCompleteEvent() {
				clear();
			}

			/**
			 * items starts as RemoteSyncItemUpdate's shared empty array.
			 */
			public SyncItemsCompleteEvent clear() {
				requestID = 0L;
				revision = 0L;
				items = RemoteSyncItemUpdate.emptyArray();
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes requestID, each non-null update with tag 18, then revision.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				// Null entries are skipped individually.
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncItemUpdate element = this.items[i];
						if (element != null) {
							output.writeMessage(2, element);
						}
					}
				}
				if (this.revision != 0L) {
					output.writeInt64(3, this.revision);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncItemUpdate element = this.items[i];
						if (element != null) {
							// An update whose own size is 9 adds 1 + 1 + 9 = 11.
							size += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeMessageSize(2, element);
						}
					}
				}
				if (this.revision != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(3, this.revision);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields; updates are appended.
			 */
			@Override
			public SyncItemsCompleteEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 18: a run of updates.
						case 18: {
							// Run length of consecutive tag-18 entries.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 18);
							// Appends after any existing updates.
							int i = this.items == null ? 0
									: this.items.length;
							RemoteSyncItemUpdate[] newArray = new RemoteSyncItemUpdate[i
									+ arrayLength];
							if (i != 0) {
								System.arraycopy(this.items, 0, newArray, 0,
										i);
							}
							// All updates except the last are followed by a consumed repeat tag.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = new RemoteSyncItemUpdate();
								input.readMessage(newArray[i]);
								input.readTag();
							}
							// The last update leaves the next tag for the outer loop.
							newArray[i] = new RemoteSyncItemUpdate();
							input.readMessage(newArray[i]);
							this.items = newArray;
							break;
						}
						// 24: revision.
						case 24: {
							this.revision = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static SyncItemsCompleteEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new SyncItemsCompleteEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static SyncItemsCompleteEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new SyncItemsCompleteEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID, one RemoteSyncItemUpdate named delta and a revision.
		 */
		public final static class UpdateItemCompleteEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty UpdateItemCompleteEvent array.
			 */
			private static volatile UpdateItemCompleteEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static UpdateItemCompleteEvent[] emptyArray() {

				// Lock only on first creation.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new UpdateItemCompleteEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/**
			 * optional .RemoteSyncItemUpdate delta = 2;
			 */
			public RemoteSyncItemUpdate delta;

			/** optional int64 revision = 3; */
			public long revision;

			/**
			 * Defaults come from clear().
			 */
			public UpdateItemCompleteEvent() {
				clear();
			}

			/**
			 * delta starts as null, meaning it is not sent.
			 */
			public UpdateItemCompleteEvent clear() {
				requestID = 0L;
				revision = 0L;
				delta = null;
				cachedSize = -1;
				return this;
			}

			/**
			 * Field order 1, 2, 3; delta is written as a nested message.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				// Uses delta's cached size as the length prefix.
				if (this.delta != null) {
					output.writeMessage(2, this.delta);
				}
				if (this.revision != 0L) {
					output.writeInt64(3, this.revision);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				// Sizing delta also refreshes its cachedSize.
				if (this.delta != null) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeMessageSize(2, this.delta);
				}
				if (this.revision != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(3, this.revision);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields; delta is merged in place.
			 */
			@Override
			public UpdateItemCompleteEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 18: delta.
						case 18: {
							// Created on first sight; later occurrences merge into it.
							if (this.delta == null) {
								this.delta = new RemoteSyncItemUpdate();
							}
							input.readMessage(this.delta);
							break;
						}
						// 24: revision.
						case 24: {
							this.revision = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static UpdateItemCompleteEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new UpdateItemCompleteEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static UpdateItemCompleteEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new UpdateItemCompleteEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID, a list of RemoteSyncItem, and requestOffset and requestCount
		 * ints.
		 */
		public final static class FetchRangeCompleteEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty FetchRangeCompleteEvent array.
			 */
			private static volatile FetchRangeCompleteEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static FetchRangeCompleteEvent[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new FetchRangeCompleteEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/** repeated RemoteSyncItem items = 2; */
			public RemoteSyncItem[] items;

			/** optional int32 requestOffset = 3; */
			public int requestOffset;

			/** optional int32 requestCount = 4; */
			public int requestCount;

			/**
			 * Defaults come from clear().
			 */
			public FetchRangeCompleteEvent() {
				clear();
			}

			/**
			 * items starts as RemoteSyncItem's shared empty array.
			 */
			public FetchRangeCompleteEvent clear() {
				requestID = 0L;
				items = RemoteSyncItem.emptyArray();
				requestOffset = 0;
				requestCount = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes requestID, the non-null items, then offset and count.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				// Each item is written with tag 18.
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncItem element = this.items[i];
						if (element != null) {
							output.writeMessage(2, element);
						}
					}
				}
				if (this.requestOffset != 0) {
					output.writeInt32(3, this.requestOffset);
				}
				if (this.requestCount != 0) {
					output.writeInt32(4, this.requestCount);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				// Sums tag, length and size for each non-null item.
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncItem element = this.items[i];
						if (element != null) {
							size += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeMessageSize(2, element);
						}
					}
				}
				if (this.requestOffset != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(3, this.requestOffset);
				}
				if (this.requestCount != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(4, this.requestCount);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields; items are appended.
			 */
			@Override
			public FetchRangeCompleteEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 18: a run of items.
						case 18: {
							// Counts the consecutive tag-18 items.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 18);
							// Earlier items are kept at the front.
							int i = this.items == null ? 0
									: this.items.length;
							RemoteSyncItem[] newArray = new RemoteSyncItem[i
									+ arrayLength];
							if (i != 0) {
								System.arraycopy(this.items, 0, newArray, 0,
										i);
							}
							// All items except the last are followed by a consumed repeat tag.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = new RemoteSyncItem();
								input.readMessage(newArray[i]);
								input.readTag();
							}
							// The last item leaves the next tag for the outer loop.
							newArray[i] = new RemoteSyncItem();
							input.readMessage(newArray[i]);
							this.items = newArray;
							break;
						}
						// 24: requestOffset.
						case 24: {
							this.requestOffset = input.readInt32();
							break;
						}
						// 32: requestCount.
						case 32: {
							this.requestCount = input.readInt32();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static FetchRangeCompleteEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new FetchRangeCompleteEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static FetchRangeCompleteEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new FetchRangeCompleteEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID, a list of RemoteSyncConversationThreadItem, and
		 * requestOffset and requestCount ints.
		 */
		public final static class FetchConversationsCompleteEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty FetchConversationsCompleteEvent array.
			 */
			private static volatile FetchConversationsCompleteEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static FetchConversationsCompleteEvent[] emptyArray() {

				// Fast path without the lock.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new FetchConversationsCompleteEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/**
			 * repeated RemoteSyncConversationThreadItem items = 2;
			 */
			public RemoteSyncConversationThreadItem[] items;

			/** optional int32 requestOffset = 3; */
			public int requestOffset;

			/** optional int32 requestCount = 4; */
			public int requestCount;

			/**
			 * Defaults come from clear().
			 */
			public FetchConversationsCompleteEvent() {
				clear();
			}

			/**
			 * items starts as RemoteSyncConversationThreadItem's shared empty array.
			 */
			public FetchConversationsCompleteEvent clear() {
				requestID = 0L;
				items = RemoteSyncConversationThreadItem.emptyArray();
				requestOffset = 0;
				requestCount = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes requestID, the non-null thread items, then offset and count.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				// Each thread item is written with tag 18.
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncConversationThreadItem element = this.items[i];
						if (element != null) {
							output.writeMessage(2, element);
						}
					}
				}
				if (this.requestOffset != 0) {
					output.writeInt32(3, this.requestOffset);
				}
				if (this.requestCount != 0) {
					output.writeInt32(4, this.requestCount);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				// Each thread item's size includes its own nested items.
				if ((this.items != null) && (this.items.length > 0)) {
					for (int i = 0; i < this.items.length; i++) {
						RemoteSyncConversationThreadItem element = this.items[i];
						if (element != null) {
							size += com.google.protobuf.nano.CodedOutputByteBufferNano
									.computeMessageSize(2, element);
						}
					}
				}
				if (this.requestOffset != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(3, this.requestOffset);
				}
				if (this.requestCount != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(4, this.requestCount);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields; thread items are appended.
			 */
			@Override
			public FetchConversationsCompleteEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 18: a run of thread items.
						case 18: {
							// Counts the consecutive tag-18 entries.
							int arrayLength = WireFormatNano
									.getRepeatedFieldArrayLength(input, 18);
							// Existing thread items stay first.
							int i = this.items == null ? 0
									: this.items.length;
							RemoteSyncConversationThreadItem[] newArray = new RemoteSyncConversationThreadItem[i
									+ arrayLength];
							if (i != 0) {
								System.arraycopy(this.items, 0, newArray, 0,
										i);
							}
							// A fresh thread item per slot, with its counters at -1 until they are
							// read.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = new RemoteSyncConversationThreadItem();
								input.readMessage(newArray[i]);
								input.readTag();
							}
							// The last entry is read without a trailing readTag().
							newArray[i] = new RemoteSyncConversationThreadItem();
							input.readMessage(newArray[i]);
							this.items = newArray;
							break;
						}
						// 24: requestOffset.
						case 24: {
							this.requestOffset = input.readInt32();
							break;
						}
						// 32: requestCount.
						case 32: {
							this.requestCount = input.readInt32();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static FetchConversationsCompleteEvent parseFrom(
					byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new FetchConversationsCompleteEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static FetchConversationsCompleteEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new FetchConversationsCompleteEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID, an errorCode int and an errorMessage string.
		 */
		public final static class OnErrorEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty OnErrorEvent array.
			 */
			private static volatile OnErrorEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static OnErrorEvent[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new OnErrorEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/** optional .RemoteSyncTypes.ErrorCode errorCode = 2; */
			public int errorCode;

			/** optional string errorMessage = 3; */
			public String errorMessage;

			/**
			 * Defaults come from clear().
			 */
			public OnErrorEvent() {
				clear();
			}

			/**
			 * errorCode 0 equals RemoteSyncTypes.OK and is not written.
			 */
			public OnErrorEvent clear() {
				requestID = 0L;
				errorCode = 0;
				errorMessage = "";
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes only the non-default fields, in order.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				// Any non-zero code is written, with no check against the 0 to 14 range.
				if (this.errorCode != 0) {
					output.writeInt32(2, this.errorCode);
				}
				if (!this.errorMessage.equals("")) {
					output.writeString(3, this.errorMessage);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				if (this.errorCode != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(2, this.errorCode);
				}
				if (!this.errorMessage.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(3, this.errorMessage);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields; errorCode is validated.
			 */
			@Override
			public OnErrorEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 16: errorCode.
						case 16: {
							int value = input.readInt32();
							// Keeps 0 through 14; other values, such as 15, are dropped and
							// errorCode keeps its earlier value.
							switch (value) {
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
									this.errorCode = value;
									break;
							}
							break;
						}
						// 26: errorMessage.
						case 26: {
							this.errorMessage = input.readString();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static OnErrorEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new OnErrorEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static OnErrorEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new OnErrorEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID, a revision, and then conversationID,
		 * highestClientCreatedTime, setItemsRead and setItemsDeleted with the same numbers (3 to
		 * 6) as in UpdateConversation.
		 */
		public final static class ConversationUpdatedEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty ConversationUpdatedEvent array.
			 */
			private static volatile ConversationUpdatedEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static ConversationUpdatedEvent[] emptyArray() {

				// Lock only while the array is still null.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new ConversationUpdatedEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/** optional int64 revision = 2; */
			public long revision;

			/** optional string conversationID = 3; */
			public String conversationID;

			/**
			 * optional int64 highestClientCreatedTime = 4;
			 */
			public long highestClientCreatedTime;

			/** optional bool setItemsRead = 5; */
			public boolean setItemsRead;

			/** optional bool setItemsDeleted = 6; */
			public boolean setItemsDeleted;

			/**
			 * Defaults come from clear().
			 */
			public ConversationUpdatedEvent() {
				clear();
			}

			/**
			 * All fields go back to unsent values.
			 */
			public ConversationUpdatedEvent clear() {
				requestID = 0L;
				revision = 0L;
				conversationID = "";
				highestClientCreatedTime = 0L;
				setItemsRead = false;
				setItemsDeleted = false;
				cachedSize = -1;
				return this;
			}

			/**
			 * Fields 1 to 6 in order, each only when non-default.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				if (this.revision != 0L) {
					output.writeInt64(2, this.revision);
				}
				// conversationID must be non-null.
				if (!this.conversationID.equals("")) {
					output.writeString(3, this.conversationID);
				}
				if (this.highestClientCreatedTime != 0L) {
					output.writeInt64(4, this.highestClientCreatedTime);
				}
				if (this.setItemsRead != false) {
					output.writeBool(5, this.setItemsRead);
				}
				if (this.setItemsDeleted != false) {
					output.writeBool(6, this.setItemsDeleted);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				if (this.revision != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.revision);
				}
				if (!this.conversationID.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(3, this.conversationID);
				}
				if (this.highestClientCreatedTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(4, this.highestClientCreatedTime);
				}
				if (this.setItemsRead != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(5, this.setItemsRead);
				}
				if (this.setItemsDeleted != false) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeBoolSize(6, this.setItemsDeleted);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields.
			 */
			@Override
			public ConversationUpdatedEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 16: revision.
						case 16: {
							this.revision = input.readInt64();
							break;
						}
						// 26: conversationID.
						case 26: {
							this.conversationID = input.readString();
							break;
						}
						// 32: highestClientCreatedTime.
						case 32: {
							this.highestClientCreatedTime = input.readInt64();
							break;
						}
						// 40: setItemsRead.
						case 40: {
							this.setItemsRead = input.readBool();
							break;
						}
						// 48: setItemsDeleted.
						case 48: {
							this.setItemsDeleted = input.readBool();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static ConversationUpdatedEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new ConversationUpdatedEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static ConversationUpdatedEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new ConversationUpdatedEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID and two counts, unread and total.
		 */
		public final static class MessageCountEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty MessageCountEvent array.
			 */
			private static volatile MessageCountEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static MessageCountEvent[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new MessageCountEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/** optional int32 unread = 2; */
			public int unread;

			/** optional int32 total = 3; */
			public int total;

			/**
			 * Defaults come from clear().
			 */
			public MessageCountEvent() {
				clear();
			}

			/**
			 * Unlike RemoteSyncConversationThreadItem, the counts default to 0, so a count of 0 is
			 * never sent and reads back as 0 anyway.
			 */
			public MessageCountEvent clear() {
				requestID = 0L;
				unread = 0;
				total = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes only the non-zero fields.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				if (this.unread != 0) {
					output.writeInt32(2, this.unread);
				}
				if (this.total != 0) {
					output.writeInt32(3, this.total);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				if (this.unread != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(2, this.unread);
				}
				if (this.total != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(3, this.total);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields.
			 */
			@Override
			public MessageCountEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 16: unread.
						case 16: {
							this.unread = input.readInt32();
							break;
						}
						// 24: total.
						case 24: {
							this.total = input.readInt32();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static MessageCountEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new MessageCountEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static MessageCountEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new MessageCountEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying a requestID, a clientTime and a serverTime, all 64-bit.
		 */
		public final static class PingResponseEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty PingResponseEvent array.
			 */
			private static volatile PingResponseEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static PingResponseEvent[] emptyArray() {

				// Fast path without the lock.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new PingResponseEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int64 requestID = 1; */
			public long requestID;

			/** optional int64 clientTime = 2; */
			public long clientTime;

			/** optional int64 serverTime = 3; */
			public long serverTime;

			/**
			 * Defaults come from clear().
			 */
			public PingResponseEvent() {
				clear();
			}

			/**
			 * All three fields start at 0, meaning not sent.
			 */
			public PingResponseEvent clear() {
				requestID = 0L;
				clientTime = 0L;
				serverTime = 0L;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes the non-zero fields in order.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.requestID != 0L) {
					output.writeInt64(1, this.requestID);
				}
				if (this.clientTime != 0L) {
					output.writeInt64(2, this.clientTime);
				}
				if (this.serverTime != 0L) {
					output.writeInt64(3, this.serverTime);
				}
			}

			/**
			 * Mirrors writeTo(); each non-zero time costs 1 tag byte plus its varint.
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.requestID != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(1, this.requestID);
				}
				if (this.clientTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(2, this.clientTime);
				}
				if (this.serverTime != 0L) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt64Size(3, this.serverTime);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields.
			 */
			@Override
			public PingResponseEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: requestID.
						case 8: {
							this.requestID = input.readInt64();
							break;
						}
						// 16: clientTime.
						case 16: {
							this.clientTime = input.readInt64();
							break;
						}
						// 24: serverTime.
						case 24: {
							this.serverTime = input.readInt64();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static PingResponseEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new PingResponseEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static PingResponseEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new PingResponseEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying previousState and currentState, both ints named by RemoteSyncTypes'
		 * connection-state constants.
		 */
		public final static class ConnectionStateEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty ConnectionStateEvent array.
			 */
			private static volatile ConnectionStateEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static ConnectionStateEvent[] emptyArray() {

				// Unlocked test first.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new ConnectionStateEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/**
			 * optional .RemoteSyncTypes.ConnectionState previousState = 1;
			 */
			public int previousState;

			/**
			 * optional .RemoteSyncTypes.ConnectionState currentState = 2;
			 */
			public int currentState;

			/**
			 * Defaults come from clear().
			 */
			public ConnectionStateEvent() {
				clear();
			}

			/**
			 * Both states start at 0 (CONNECTIONSTATE_DISCONNECTED), which is not written.
			 */
			public ConnectionStateEvent clear() {
				previousState = 0;
				currentState = 0;
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes only the non-zero states; 0 on the wire looks the same as absent.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.previousState != 0) {
					output.writeInt32(1, this.previousState);
				}
				if (this.currentState != 0) {
					output.writeInt32(2, this.currentState);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.previousState != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.previousState);
				}
				if (this.currentState != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(2, this.currentState);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the states with range checks.
			 */
			@Override
			public ConnectionStateEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: previousState.
						case 8: {
							int value = input.readInt32();
							// Only 0, 1 and 2 are kept; for example 3 is dropped.
							switch (value) {
								case 0:
								case 1:
								case 2:
									this.previousState = value;
									break;
							}
							break;
						}
						// 16: currentState.
						case 16: {
							int value = input.readInt32();
							// Same filter as for previousState.
							switch (value) {
								case 0:
								case 1:
								case 2:
									this.currentState = value;
									break;
							}
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static ConnectionStateEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new ConnectionStateEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static ConnectionStateEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new ConnectionStateEvent().mergeFrom(input);
			}
		}

		/**
		 * Event carrying an errNumber int and an errMessage string.
		 */
		public final static class ConnectionFailEvent extends
				com.google.protobuf.nano.MessageNano {

			/**
			 * Shared empty ConnectionFailEvent array.
			 */
			private static volatile ConnectionFailEvent[] _emptyArray;

			/**
			 * Empty array (ok to have more than once instance of this, but must
			 * be synchronized on InternalNano.LAZY_INIT_LOCK)
			 */
			public static ConnectionFailEvent[] emptyArray() {

				// Lock only on first creation.
				if (_emptyArray == null) {
					synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new ConnectionFailEvent[0];
						}
					}
				}

				return _emptyArray;
			}

			/** optional int32 errNumber = 1; */
			public int errNumber;

			/** optional string errMessage = 2; */
			public String errMessage;

			/**
			 * Defaults come from clear().
			 */
			public ConnectionFailEvent() {
				clear();
			}

			/**
			 * errNumber 0 and an empty errMessage are unsent.
			 */
			public ConnectionFailEvent clear() {
				errNumber = 0;
				errMessage = "";
				cachedSize = -1;
				return this;
			}

			/**
			 * Writes the non-default fields in order.
			 */
			@Override
			public void writeTo(
					com.google.protobuf.nano.CodedOutputByteBufferNano output)
					throws java.io.IOException {
				if (this.errNumber != 0) {
					output.writeInt32(1, this.errNumber);
				}
				// errMessage must be non-null.
				if (!this.errMessage.equals("")) {
					output.writeString(2, this.errMessage);
				}
			}

			/**
			 * Mirrors writeTo().
			 */
			@Override
			public int getSerializedSize() {
				int size = super.getSerializedSize();
				if (this.errNumber != 0) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeInt32Size(1, this.errNumber);
				}
				if (!this.errMessage.equals("")) {
					size += com.google.protobuf.nano.CodedOutputByteBufferNano
							.computeStringSize(2, this.errMessage);
				}
				cachedSize = size;
				return size;
			}

			/**
			 * Reads the fields.
			 */
			@Override
			public ConnectionFailEvent mergeFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// done
							return this;
						default: {
							if (!WireFormatNano.parseUnknownField(input, tag)) {
								// done
								return this;
							}
							break;
						}
						// 8: errNumber, stored with no range check.
						case 8: {
							this.errNumber = input.readInt32();
							break;
						}
						// 18: errMessage.
						case 18: {
							this.errMessage = input.readString();
							break;
						}
					}
				}
			}

			/**
			 * Parses from bytes.
			 */
			public static ConnectionFailEvent parseFrom(byte[] data)
					throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
				return com.google.protobuf.nano.MessageNano.mergeFrom(
						new ConnectionFailEvent(), data);
			}

			/**
			 * Parses from a stream.
			 */
			public static ConnectionFailEvent parseFrom(
					com.google.protobuf.nano.CodedInputByteBufferNano input)
					throws java.io.IOException {
				return new ConnectionFailEvent().mergeFrom(input);
			}
		}
	}
}
