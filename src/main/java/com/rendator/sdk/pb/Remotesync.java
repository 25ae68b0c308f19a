/*
 * Wraps the message objects of the nano package in thin Java accessor classes for a remote sync
 * client: a settings builder, a sync item with chained setters, read-only views of item updates
 * and conversation threads, and one wrapper per event, plus int constants in RemoteSyncTypes. Each
 * wrapper holds a single nano object and reads or writes its public fields directly, so a wrapper
 * and the nano object it holds always show the same data. Nested messages and repeated fields are
 * wrapped on demand, with a new wrapper built on every call around the same underlying nano
 * object. None of the wrappers validate values; ints, strings and nulls pass through unchanged in
 * both directions.
 */
package com.rendator.sdk.pb;

public interface Remotesync
{
    /**
     * Plain int constants in three groups whose values overlap: 0 is OK, CERTVERIFICATIONMODE_NONE
     * and CONNECTIONSTATE_DISCONNECTED at once. An int only has meaning together with the field it
     * was read from or written to.
     */
    final class RemoteSyncTypes
    {
        // error codes
        public static final int OK = 0;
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
        // certificate verification modes
        public static final int CERTVERIFICATIONMODE_NONE = 0;
        public static final int CERTVERIFICATIONMODE_PEER = 1;
        public static final int CERTVERIFICATIONMODE_FAIL_IF_NO_PEER_CERT = 2;
        public static final int CERTVERIFICATIONMODE_CLIENT_ONCE = 3;
        // connection states
        public static final int CONNECTIONSTATE_DISCONNECTED = 0;
        public static final int CONNECTIONSTATE_CONNECTING = 1;
        public static final int CONNECTIONSTATE_CONNECTED = 2;
    }

    /**
     * Builder for connection settings: each setter writes one field of the held nano object and
     * returns this, so calls can be chained and then passed on through getNano.
     */
    class RemoteSyncSettings
    {
        /**
         * Created inline and never reassigned, so getNano never returns null and always returns
         * the same object.
         */
        private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncSettings nano =
            new com.rendator.sdk.pb.nano.Remotesync.RemoteSyncSettings();

        /**
         * Returns the live object, not a copy, so setters called after getNano still change what
         * the caller holds.
         */
        public com.rendator.sdk.pb.nano.Remotesync.RemoteSyncSettings getNano()
        {
            return nano;
        }

        /**
         * Stored as given with no format or null check; the same holds for the password and device
         * ID setters below.
         */
        public RemoteSyncSettings setWebSocketURL(java.lang.String webSocketURL)
        {
            nano.webSocketURL = webSocketURL;

            return this;
        }

        public RemoteSyncSettings setPassword(java.lang.String password)
        {
            nano.password = password;

            return this;
        }

        public RemoteSyncSettings setDeviceID(java.lang.String deviceID)
        {
            nano.deviceID = deviceID;

            return this;
        }

        /**
         * No range check here, so zero or a negative interval is stored as is.
         */
        public RemoteSyncSettings setPingIntervalSeconds(int pingIntervalSeconds)
        {
            nano.pingIntervalSeconds = pingIntervalSeconds;

            return this;
        }

        /**
         * Any int is accepted, including values outside the 0..3 range of the CERTVERIFICATIONMODE
         * constants in RemoteSyncTypes.
         */
        public RemoteSyncSettings setCertMode(int certMode)
        {
            nano.certMode = certMode;

            return this;
        }
    }

    /**
     * Mutable wrapper for one sync item: getters read and chained setters write the held nano
     * object's fields. Items obtained from events share that event's nano object.
     */
    class RemoteSyncItem
    {
        // constants for field source
        public static final int SOURCE_NULL = -1;
        public static final int UNKNOWN = 0;
        public static final int ORIGINAL = 1;
        public static final int COPY = 2;

        // constants for field itemType
        public static final int ITEMTYPE_NULL = -1;
        public static final int IM = 0;
        public static final int CHATINFO = 1;
        public static final int SMS = 2;
        public static final int CALLHISTORY = 3;
        public static final int CONTACT = 4;

        /**
         * Assigned only in the constructors; every accessor dereferences it without a null check.
         */
        private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem nano;

        /**
         * Builds a fresh nano item, so getNano on an item made this way is never null.
         */
        public RemoteSyncItem()
        {
            this.nano = new com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem();
        }

        /**
         * Wraps the given object without copying it. A null argument is accepted here, but every
         * later getter or setter then throws NullPointerException.
         */
        public RemoteSyncItem(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem nano)
        {
            this.nano = nano;
        }

        public com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem getNano()
        {
            return nano;
        }

        public long getServerID()
        {
            return nano.serverID;
        }

        /**
         * Setters mutate the shared nano object. For an item taken from an event, e.g. getItems(0)
         * called twice, both wrappers point at the same nano item, so a change through one shows
         * through the other and in the event itself.
         */
        public RemoteSyncItem setServerID(long serverID)
        {
            nano.serverID = serverID;

            return this;
        }

        public java.lang.String getClientID()
        {
            return nano.clientID;
        }

        public RemoteSyncItem setClientID(java.lang.String clientID)
        {
            nano.clientID = clientID;

            return this;
        }

        public java.lang.String getAccount()
        {
            return nano.account;
        }

        public RemoteSyncItem setAccount(java.lang.String account)
        {
            nano.account = account;

            return this;
        }

        public boolean getItemRead()
        {
            return nano.itemRead;
        }

        public RemoteSyncItem setItemRead(boolean itemRead)
        {
            nano.itemRead = itemRead;

            return this;
        }

        public int getState()
        {
            return nano.state;
        }

        /**
         * Any int is stored; the class defines no constants for state.
         */
        public RemoteSyncItem setState(int state)
        {
            nano.state = state;

            return this;
        }

        public long getClientTimestamp()
        {
            return nano.clientTimestamp;
        }

        public RemoteSyncItem setClientTimestamp(long clientTimestamp)
        {
            nano.clientTimestamp = clientTimestamp;

            return this;
        }

        public java.lang.String getFrom()
        {
            return nano.from;
        }

        public RemoteSyncItem setFrom(java.lang.String from)
        {
            nano.from = from;

            return this;
        }

        public java.lang.String getTo()
        {
            return nano.to;
        }

        public RemoteSyncItem setTo(java.lang.String to)
        {
            nano.to = to;

            return this;
        }

        public java.lang.String getConversationID()
        {
            return nano.conversationID;
        }

        public RemoteSyncItem setConversationID(java.lang.String conversationID)
        {
            nano.conversationID = conversationID;

            return this;
        }

        public java.lang.String getContentType()
        {
            return nano.contentType;
        }

        public RemoteSyncItem setContentType(java.lang.String contentType)
        {
            nano.contentType = contentType;

            return this;
        }

        public java.lang.String getContent()
        {
            return nano.content;
        }

        public RemoteSyncItem setContent(java.lang.String content)
        {
            nano.content = content;

            return this;
        }

        public java.lang.String getUniqueID()
        {
            return nano.uniqueID;
        }

        public RemoteSyncItem setUniqueID(java.lang.String uniqueID)
        {
            nano.uniqueID = uniqueID;

            return this;
        }

        public int getSource()
        {
            return nano.source;
        }

        /**
         * Accepts any int, including SOURCE_NULL or values outside the constants above.
         */
        public RemoteSyncItem setSource(int source)
        {
            nano.source = source;

            return this;
        }

        public int getItemType()
        {
            return nano.itemType;
        }

        /**
         * Like setSource, stores any int without checking it against the ITEMTYPE constants.
         */
        public RemoteSyncItem setItemType(int itemType)
        {
            nano.itemType = itemType;

            return this;
        }

        public boolean getItemDeleted()
        {
            return nano.itemDeleted;
        }

        public RemoteSyncItem setItemDeleted(boolean itemDeleted)
        {
            nano.itemDeleted = itemDeleted;

            return this;
        }
    }

    /**
     * Read-only view of an update to one item: there are no setters and no getNano, so callers see
     * only the seven fields exposed below.
     */
    class RemoteSyncItemUpdate
    {
        private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItemUpdate nano;

        /**
         * Wraps without copying; a null argument makes every getter throw NullPointerException.
         */
        public RemoteSyncItemUpdate(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItemUpdate nano)
        {
            this.nano = nano;
        }

        public long getServerID()
        {
            return nano.serverID;
        }

        public java.lang.String getClientID()
        {
            return nano.clientID;
        }

        public boolean getItemRead()
        {
            return nano.itemRead;
        }

        public boolean getItemDeleted()
        {
            return nano.itemDeleted;
        }

        public int getItemState()
        {
            return nano.itemState;
        }

        public boolean getPreexists()
        {
            return nano.preexists;
        }

        public long getClientCreatedTime()
        {
            return nano.clientCreatedTime;
        }
    }

    /**
     * Read-only view of one conversation thread, with its latest chat info and latest message
     * wrapped as RemoteSyncItem on each call.
     */
    class RemoteSyncConversationThreadItem
    {
        private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncConversationThreadItem nano;

        public RemoteSyncConversationThreadItem(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncConversationThreadItem nano)
        {
            this.nano = nano;
        }

        /**
         * Returns null when the nested message is null; otherwise a new wrapper every call, all
         * sharing one nano item.
         */
        public RemoteSyncItem getLatestChatInfo()
        {
            return nano.latestChatInfo == null ? null : new RemoteSyncItem(nano.latestChatInfo);
        }

        public RemoteSyncItem getLatestMessage()
        {
            return nano.latestMessage == null ? null : new RemoteSyncItem(nano.latestMessage);
        }

        public int getUnreadMessages()
        {
            return nano.unreadMessages;
        }

        public int getTotalMessages()
        {
            return nano.totalMessages;
        }

        /**
         * The has-flags are read as separate fields; nothing here ties them to whether
         * getLatestMessage or getLatestChatInfo returns null.
         */
        public boolean getHasLatestMessage()
        {
            return nano.hasLatestMessage;
        }

        public boolean getHasLatestChatInfo()
        {
            return nano.hasLatestChatInfo;
        }
    }

    /**
     * Holds one wrapper class per event message. Each takes the nano event in its constructor and
     * only reads from it.
     */
    class RemoteSyncEvents
    {
        // Event Messages
        public static class ConnectEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConnectEvent nano;

            public ConnectEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConnectEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestHandle()
            {
                return nano.requestHandle;
            }
        }

        public static class PingResponseEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.PingResponseEvent nano;

            public PingResponseEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.PingResponseEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            public long getClientTime()
            {
                return nano.clientTime;
            }

            public long getServerTime()
            {
                return nano.serverTime;
            }
        }

        public static class CloseEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.CloseEvent nano;

            public CloseEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.CloseEvent nano)
            {
                this.nano = nano;
            }

            public java.lang.String getReasonPhrase()
            {
                return nano.reasonPhrase;
            }
        }

        public static class SetAccountsEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.SetAccountsEvent nano;

            public SetAccountsEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.SetAccountsEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }
        }

        public static class NotificationUpdateEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.NotificationUpdateEvent nano;

            public NotificationUpdateEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.NotificationUpdateEvent nano)
            {
                this.nano = nano;
            }

            /**
             * Returned as stored; no ordering between revisions is checked here.
             */
            public long getRevision()
            {
                return nano.revision;
            }

            /**
             * Builds a new ArrayList on every call, one entry per array slot; a null slot stays
             * null at the same index, so the list size always equals getItemsCount. A null items
             * array makes the loop throw NullPointerException.
             */
            public java.util.List<RemoteSyncItem> getItemsList()
            {
                java.util.List<RemoteSyncItem> result = new java.util.ArrayList<RemoteSyncItem>();

                for (com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem item : nano.items)
                    result.add(item == null ? null : new RemoteSyncItem(item));

                return result;
            }

            /**
             * Arrays.asList over the array reports its length, e.g. three slots give 3 even if
             * some of them are null.
             */
            public int getItemsCount()
            {
                return java.util.Arrays.asList(nano.items).size();
            }

            /**
             * An index at or past the end returns null instead of throwing, as does an empty slot:
             * with two items, index 2 gives null. A negative index passes the first test, and
             * nano.items[index] then throws ArrayIndexOutOfBoundsException.
             */
            public RemoteSyncItem getItems(int index)
            {
                return (index < nano.items.length) && (nano.items[index] != null) ? new RemoteSyncItem(nano.items[index]) : null;
            }
        }

        public static class SyncItemsCompleteEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.SyncItemsCompleteEvent nano;

            public SyncItemsCompleteEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.SyncItemsCompleteEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            public long getRevision()
            {
                return nano.revision;
            }

            /**
             * Same pattern as NotificationUpdateEvent, but each slot is wrapped as a read-only
             * RemoteSyncItemUpdate; null slots are kept as null.
             */
            public java.util.List<RemoteSyncItemUpdate> getItemsList()
            {
                java.util.List<RemoteSyncItemUpdate> result = new java.util.ArrayList<RemoteSyncItemUpdate>();

                for (com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItemUpdate item : nano.items)
                    result.add(item == null ? null : new RemoteSyncItemUpdate(item));

                return result;
            }

            public int getItemsCount()
            {
                return java.util.Arrays.asList(nano.items).size();
            }

            /**
             * Bounds handling matches the other getItems methods: null past the end or for an
             * empty slot, and an exception for a negative index.
             */
            public RemoteSyncItemUpdate getItems(int index)
            {
                return (index < nano.items.length) && (nano.items[index] != null) ? new RemoteSyncItemUpdate(nano.items[index]) : null;
            }
        }

        public static class UpdateItemCompleteEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.UpdateItemCompleteEvent nano;

            public UpdateItemCompleteEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.UpdateItemCompleteEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            public long getRevision()
            {
                return nano.revision;
            }

            /**
             * A null delta gives null; otherwise a new update wrapper over the same nano object.
             */
            public RemoteSyncItemUpdate getDelta()
            {
                return nano.delta == null ? null : new RemoteSyncItemUpdate(nano.delta);
            }
        }

        public static class FetchRangeCompleteEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.FetchRangeCompleteEvent nano;

            public FetchRangeCompleteEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.FetchRangeCompleteEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            /**
             * One list entry per array slot, with nulls kept, so indexes line up with
             * getItems(index).
             */
            public java.util.List<RemoteSyncItem> getItemsList()
            {
                java.util.List<RemoteSyncItem> result = new java.util.ArrayList<RemoteSyncItem>();

                for (com.rendator.sdk.pb.nano.Remotesync.RemoteSyncItem item : nano.items)
                    result.add(item == null ? null : new RemoteSyncItem(item));

                return result;
            }

            public int getItemsCount()
            {
                return java.util.Arrays.asList(nano.items).size();
            }

            public RemoteSyncItem getItems(int index)
            {
                return (index < nano.items.length) && (nano.items[index] != null) ? new RemoteSyncItem(nano.items[index]) : null;
            }

            /**
             * The offset and count below are read as stored; nothing here compares them with the
             * number of items actually returned.
             */
            public int getRequestOffset()
            {
                return nano.requestOffset;
            }

            public int getRequestCount()
            {
                return nano.requestCount;
            }
        }

        public static class FetchConversationsCompleteEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.FetchConversationsCompleteEvent nano;

            public FetchConversationsCompleteEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.FetchConversationsCompleteEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            /**
             * Wraps each slot as a conversation thread view; null slots stay null, so the list
             * size equals getItemsCount.
             */
            public java.util.List<RemoteSyncConversationThreadItem> getItemsList()
            {
                java.util.List<RemoteSyncConversationThreadItem> result = new java.util.ArrayList<RemoteSyncConversationThreadItem>();

                for (com.rendator.sdk.pb.nano.Remotesync.RemoteSyncConversationThreadItem item : nano.items)
                    result.add(item == null ? null : new RemoteSyncConversationThreadItem(item));

                return result;
            }

            public int getItemsCount()
            {
                return java.util.Arrays.asList(nano.items).size();
            }

            /**
             * Null for an index past the end or an empty slot; a negative index throws
             * ArrayIndexOutOfBoundsException.
             */
            public RemoteSyncConversationThreadItem getItems(int index)
            {
                return (index < nano.items.length) && (nano.items[index] != null) ? new RemoteSyncConversationThreadItem(nano.items[index]) : null;
            }

            public int getRequestOffset()
            {
                return nano.requestOffset;
            }

            public int getRequestCount()
            {
                return nano.requestCount;
            }
        }

        public static class OnErrorEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.OnErrorEvent nano;

            public OnErrorEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.OnErrorEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            /**
             * Passed through unchanged; the error code constants in RemoteSyncTypes cover 0
             * through 14, and any other value reaches the caller as is.
             */
            public int getErrorCode()
            {
                return nano.errorCode;
            }

            public java.lang.String getErrorMessage()
            {
                return nano.errorMessage;
            }
        }

        public static class ConversationUpdatedEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConversationUpdatedEvent nano;

            public ConversationUpdatedEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConversationUpdatedEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            public long getRevision()
            {
                return nano.revision;
            }

            public java.lang.String getConversationID()
            {
                return nano.conversationID;
            }

            public long getHighestClientCreatedTime()
            {
                return nano.highestClientCreatedTime;
            }

            /**
             * Read straight from the event; the read and deleted flags are two separate fields
             * with no check between them here.
             */
            public boolean getSetItemsRead()
            {
                return nano.setItemsRead;
            }

            public boolean getSetItemsDeleted()
            {
                return nano.setItemsDeleted;
            }
        }

        public static class MessageCountEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.MessageCountEvent nano;

            public MessageCountEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.MessageCountEvent nano)
            {
                this.nano = nano;
            }

            public long getRequestID()
            {
                return nano.requestID;
            }

            /**
             * Both counts are returned as stored; nothing here checks that unread does not exceed
             * total.
             */
            public int getUnread()
            {
                return nano.unread;
            }

            public int getTotal()
            {
                return nano.total;
            }
        }

        public static class ConnectionStateEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConnectionStateEvent nano;

            public ConnectionStateEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConnectionStateEvent nano)
            {
                this.nano = nano;
            }

            /**
             * Both states are raw ints, with no check against the 0..2 range of the
             * CONNECTIONSTATE constants.
             */
            public int getPreviousState()
            {
                return nano.previousState;
            }

            public int getCurrentState()
            {
                return nano.currentState;
            }
        }

        public static class ConnectionFailEvent
        {
            private com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConnectionFailEvent nano;

            public ConnectionFailEvent(com.rendator.sdk.pb.nano.Remotesync.RemoteSyncEvents.ConnectionFailEvent nano)
            {
                this.nano = nano;
            }

            /**
             * The number and message are returned as stored, with no mapping to the error codes in
             * RemoteSyncTypes.
             */
            public int getErrNumber()
            {
                return nano.errNumber;
            }

            public java.lang.String getErrMessage()
            {
                return nano.errMessage;
            }
        }
    }
}
