/*
 * Wraps the group-chat nano message objects in fluent Java types: room list entries, history items
 * and room state, a request envelope addressed by phone, account and chat handles, and a matching
 * event envelope. Each wrapper holds one nano object, reads and writes its public fields directly
 * and returns that same object from getNano, so it never keeps a separate copy. Nested messages
 * use has/get/set: has tests for null, get wraps the existing object in a new wrapper or returns
 * null, set links the argument's nano object by reference. Repeated fields are arrays grown by one
 * per add call.
 */
package com.rendator.sdk.pb;

/** XMPP group chat (multi-user chat) messages. */
public interface Xmppmultiuserchat {

    /**
     * One entry of a room listing, a jid and a name. Instances reach callers through
     * RoomListRetrievedEvent, whose getRooms and getRoomsList wrap the event's array elements
     * without copying them, so a setter called here edits the event's stored entry.
     */
    class RoomListItem {
        private com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem nano;
        /**
         * Shares the given nano object rather than copying it; every getter and setter below acts
         * on that shared instance.
         */
        public RoomListItem(com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem nano) {this.nano = nano;}
        public RoomListItem() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem();}
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem getNano() { return nano; }
        public String getJid() { return nano.jid; }
        public RoomListItem setJid(String value) { nano.jid = value; return this; }
        public String getName() { return nano.name; }
        public RoomListItem setName(String value) { nano.name = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * One past message with plain and html text and a long timestamp, used as an element of Join's
     * history array. Nothing here fixes the timestamp's unit or base, and plain and html are
     * independent fields that no code in this class keeps in step.
     */
    class XmppMultiUserChatHistoryItem {
        private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem nano;
        public XmppMultiUserChatHistoryItem(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem nano) {this.nano = nano;}
        public XmppMultiUserChatHistoryItem() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem();}
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem getNano() { return nano; }
        public String getFrom() { return nano.from; }
        public XmppMultiUserChatHistoryItem setFrom(String value) { nano.from = value; return this; }
        public String getPlain() { return nano.plain; }
        public XmppMultiUserChatHistoryItem setPlain(String value) { nano.plain = value; return this; }
        public String getHtml() { return nano.html; }
        public XmppMultiUserChatHistoryItem setHtml(String value) { nano.html = value; return this; }
        public long getTimestamp() { return nano.timestamp; }
        public XmppMultiUserChatHistoryItem setTimestamp(long value) { nano.timestamp = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Snapshot of a room's configuration, delivered inside MultiUserChatRoomStateChangedEvent. The
     * seven boolean flags are separate fields with no cross-checks, so a combination such as
     * isOpen true and isReady false is stored exactly as set; creation is kept as a String and is
     * not parsed.
     */
    class XmppMultiUserChatRoomState {
        private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatRoomState nano;
        public XmppMultiUserChatRoomState(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatRoomState nano) {this.nano = nano;}
        public XmppMultiUserChatRoomState() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatRoomState();}
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatRoomState getNano() { return nano; }
        public String getName() { return nano.name; }
        public XmppMultiUserChatRoomState setName(String value) { nano.name = value; return this; }
        public String getCreation() { return nano.creation; }
        public XmppMultiUserChatRoomState setCreation(String value) { nano.creation = value; return this; }
        public String getDescription() { return nano.description; }
        public XmppMultiUserChatRoomState setDescription(String value) { nano.description = value; return this; }
        public String getSubject() { return nano.subject; }
        public XmppMultiUserChatRoomState setSubject(String value) { nano.subject = value; return this; }
        public boolean getIsCreatedBySelf() { return nano.isCreatedBySelf; }
        public XmppMultiUserChatRoomState setIsCreatedBySelf(boolean value) { nano.isCreatedBySelf = value; return this; }
        public boolean getIsModerated() { return nano.isModerated; }
        public XmppMultiUserChatRoomState setIsModerated(boolean value) { nano.isModerated = value; return this; }
        public boolean getIsOpen() { return nano.isOpen; }
        public XmppMultiUserChatRoomState setIsOpen(boolean value) { nano.isOpen = value; return this; }
        public boolean getIsPersistent() { return nano.isPersistent; }
        public XmppMultiUserChatRoomState setIsPersistent(boolean value) { nano.isPersistent = value; return this; }
        public boolean getIsPublic() { return nano.isPublic; }
        public XmppMultiUserChatRoomState setIsPublic(boolean value) { nano.isPublic = value; return this; }
        public boolean getIsReady() { return nano.isReady; }
        public XmppMultiUserChatRoomState setIsReady(boolean value) { nano.isReady = value; return this; }
        public boolean getIsRecorded() { return nano.isRecorded; }
        public XmppMultiUserChatRoomState setIsRecorded(boolean value) { nano.isRecorded = value; return this; }
        /**
         * No range check: zero or negative counts are stored as given.
         */
        public int getMaxParticipants() { return nano.maxParticipants; }
        public XmppMultiUserChatRoomState setMaxParticipants(int value) { nano.maxParticipants = value; return this; }
        /**
         * Delegates to the nano object's toString, so the output format is whatever that class
         * produces.
         */
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Request envelope for one group chat: phoneHandle, accountHandle and chatHandle select the
     * target, and the nested slots getRoomList, create, join, leave, invite and sendMessage each
     * describe one action. Every setter writes only its own field and none clears another, so a
     * reader should use the has methods to find which slots are populated rather than assume
     * exactly one is.
     */
    class XmppMultiUserChatApi {
        private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi nano;
        public XmppMultiUserChatApi(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi nano) {this.nano = nano;}
        public XmppMultiUserChatApi() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi();}
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi getNano() { return nano; }
        /**
         * The three handles are plain ints copied into the nano object; this wrapper does not
         * check that they refer to anything.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppMultiUserChatApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppMultiUserChatApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getChatHandle() { return nano.chatHandle; }
        public XmppMultiUserChatApi setChatHandle(int value) { nano.chatHandle = value; return this; }
        /**
         * getRoomList and create both carry Empty, so only whether the slot is non-null conveys
         * the request.
         */
        public boolean hasGetRoomList() { return nano.getRoomList != null; }
        /**
         * Returns a new Empty wrapper around the stored object, or null when the slot is unset, so
         * test hasGetRoomList first where null is unwanted.
         */
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Empty getGetRoomList() { return nano.getRoomList == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Empty(nano.getRoomList); }
        /**
         * A null argument throws NullPointerException from value.getNano() before the slot
         * changes. No method here clears a slot; that takes writing the public field on the object
         * from getNano.
         */
        public XmppMultiUserChatApi setGetRoomList(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Empty value) { nano.getRoomList = value.getNano(); return this; }
        public boolean hasCreate() { return nano.create != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Empty getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Empty(nano.create); }
        public XmppMultiUserChatApi setCreate(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Empty value) { nano.create = value.getNano(); return this; }
        public boolean hasJoin() { return nano.join != null; }
        /**
         * The returned wrapper shares the stored Join object, so addHistory called on it grows the
         * history this request will carry.
         */
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Join getJoin() { return nano.join == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Join(nano.join); }
        /**
         * Links value's nano object by reference: edits made to value after this call, including
         * addHistory, show up in the request.
         */
        public XmppMultiUserChatApi setJoin(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Join value) { nano.join = value.getNano(); return this; }
        public boolean hasLeave() { return nano.leave != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Leave getLeave() { return nano.leave == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Leave(nano.leave); }
        public XmppMultiUserChatApi setLeave(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Leave value) { nano.leave = value.getNano(); return this; }
        public boolean hasInvite() { return nano.invite != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Invite getInvite() { return nano.invite == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Invite(nano.invite); }
        public XmppMultiUserChatApi setInvite(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.Invite value) { nano.invite = value.getNano(); return this; }
        public boolean hasSendMessage() { return nano.sendMessage != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage getSendMessage() { return nano.sendMessage == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage(nano.sendMessage); }
        public XmppMultiUserChatApi setSendMessage(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage value) { nano.sendMessage = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Marker with no fields; only its presence in a slot matters.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Parameters for entering a room: room, nickname, password, a historyRequester string and
         * a repeated history of XmppMultiUserChatHistoryItem. The strings are stored unchecked,
         * and setPassword(null) simply stores null.
         */
        public static class Join {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Join nano;
            public Join(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Join nano) {this.nano = nano;}
            public Join() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Join();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Join getNano() { return nano; }
            public String getRoom() { return nano.room; }
            public Join setRoom(String value) { nano.room = value; return this; }
            public String getNickname() { return nano.nickname; }
            public Join setNickname(String value) { nano.nickname = value; return this; }
            public String getPassword() { return nano.password; }
            public Join setPassword(String value) { nano.password = value; return this; }
            public String getHistoryRequester() { return nano.historyRequester; }
            public Join setHistoryRequester(String value) { nano.historyRequester = value; return this; }
            /**
             * Builds a new ArrayList on every call and wraps each array element in a new item
             * wrapper. Adding to or removing from the returned list leaves the stored array
             * unchanged, but setters on the items edit the elements the array holds; with two
             * stored items the list has two wrappers pointing at history[0] and history[1].
             */
            public java.util.List<com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem> getHistoryList() {
                java.util.List<com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem>();
                // Iterates the array as it is at call time; a later addHistory replaces the array,
                // so a list already returned does not see the new item.
                for (com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem item : nano.history) list.add(new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem(item));
                return list;
            }
            /**
             * Indexes the array directly, so i must lie between 0 and getHistoryCount() minus one;
             * any other value makes Java throw ArrayIndexOutOfBoundsException.
             */
            public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem getHistory(int i) { return new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem(nano.history[i]); }
            /**
             * Length of the current array; it grows by exactly one with each addHistory call that
             * completes.
             */
            public int getHistoryCount() { return nano.history.length; }
            /**
             * Appends by copying the array into one element more and storing value's nano object
             * in the new last slot. For example, a history of length 2 becomes a new array of
             * length 3 with the old elements at 0 and 1 and value at 2; n appends therefore copy
             * on the order of n squared references in total.
             */
            public Join addHistory(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem value) {
                com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatHistoryItem[] a = java.util.Arrays.copyOf(nano.history, nano.history.length + 1);
                // value.getNano() is evaluated before nano.history is reassigned, so a null value
                // throws NullPointerException and leaves the stored array as it was.
                a[a.length - 1] = value.getNano(); nano.history = a; return this;
            }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * The leave slot being non-null marks the request; the reason string is stored unchecked.
         */
        public static class Leave {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Leave nano;
            public Leave(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Leave nano) {this.nano = nano;}
            public Leave() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Leave();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Leave getNano() { return nano; }
            public String getReason() { return nano.reason; }
            public Leave setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Names the invitee by jid, with a reason string; neither value is validated here.
         */
        public static class Invite {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Invite nano;
            public Invite(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Invite nano) {this.nano = nano;}
            public Invite() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Invite();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.Invite getNano() { return nano; }
            public String getJid() { return nano.jid; }
            public Invite setJid(String value) { nano.jid = value; return this; }
            public String getReason() { return nano.reason; }
            public Invite setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Message body in two independent forms, plain and html; nothing in this class requires
         * either one or keeps them consistent.
         */
        public static class SendMessage {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage nano;
            public SendMessage(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage nano) {this.nano = nano;}
            public SendMessage() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatApi.SendMessage getNano() { return nano; }
            public String getPlain() { return nano.plain; }
            public SendMessage setPlain(String value) { nano.plain = value; return this; }
            public String getHtml() { return nano.html; }
            public SendMessage setHtml(String value) { nano.html = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event envelope for one group chat, addressed by the same three handles as the request
     * envelope. As with the request, each setter touches only its own slot, so a reader tests the
     * has methods to learn which events are present, and every getter returns a fresh wrapper
     * around the stored object or null.
     */
    class XmppMultiUserChatEvents {
        private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents nano;
        public XmppMultiUserChatEvents(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents nano) {this.nano = nano;}
        public XmppMultiUserChatEvents() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents();}
        public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents getNano() { return nano; }
        /**
         * Plain int handles copied into the nano object; they are not matched against any request
         * here.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppMultiUserChatEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppMultiUserChatEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getChatHandle() { return nano.chatHandle; }
        public XmppMultiUserChatEvents setChatHandle(int value) { nano.chatHandle = value; return this; }
        /**
         * Room list results arrive in this slot; the wrapped event exposes them as an array of
         * RoomListItem.
         */
        public boolean hasRoomListRetrieved() { return nano.roomListRetrieved != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent getRoomListRetrieved() { return nano.roomListRetrieved == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent(nano.roomListRetrieved); }
        public XmppMultiUserChatEvents setRoomListRetrieved(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent value) { nano.roomListRetrieved = value.getNano(); return this; }
        public boolean hasServiceAvailability() { return nano.serviceAvailability != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent getServiceAvailability() { return nano.serviceAvailability == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent(nano.serviceAvailability); }
        public XmppMultiUserChatEvents setServiceAvailability(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent value) { nano.serviceAvailability = value.getNano(); return this; }
        public boolean hasReady() { return nano.ready != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent getReady() { return nano.ready == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent(nano.ready); }
        public XmppMultiUserChatEvents setReady(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent value) { nano.ready = value.getNano(); return this; }
        /**
         * The event in this slot nests a room state, so reaching the flags takes two null checks:
         * hasRoomStateChanged here, then hasState on the event.
         */
        public boolean hasRoomStateChanged() { return nano.roomStateChanged != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent getRoomStateChanged() { return nano.roomStateChanged == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent(nano.roomStateChanged); }
        public XmppMultiUserChatEvents setRoomStateChanged(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent value) { nano.roomStateChanged = value.getNano(); return this; }
        public boolean hasSubjectChanged() { return nano.subjectChanged != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent getSubjectChanged() { return nano.subjectChanged == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent(nano.subjectChanged); }
        public XmppMultiUserChatEvents setSubjectChanged(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent value) { nano.subjectChanged = value.getNano(); return this; }
        public boolean hasParticipantAdded() { return nano.participantAdded != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent getParticipantAdded() { return nano.participantAdded == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent(nano.participantAdded); }
        public XmppMultiUserChatEvents setParticipantAdded(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent value) { nano.participantAdded = value.getNano(); return this; }
        public boolean hasParticipantUpdated() { return nano.participantUpdated != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent getParticipantUpdated() { return nano.participantUpdated == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent(nano.participantUpdated); }
        public XmppMultiUserChatEvents setParticipantUpdated(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent value) { nano.participantUpdated = value.getNano(); return this; }
        public boolean hasParticipantSelfUpdated() { return nano.participantSelfUpdated != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent getParticipantSelfUpdated() { return nano.participantSelfUpdated == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent(nano.participantSelfUpdated); }
        public XmppMultiUserChatEvents setParticipantSelfUpdated(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent value) { nano.participantSelfUpdated = value.getNano(); return this; }
        public boolean hasParticipantChatState() { return nano.participantChatState != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent getParticipantChatState() { return nano.participantChatState == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent(nano.participantChatState); }
        public XmppMultiUserChatEvents setParticipantChatState(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent value) { nano.participantChatState = value.getNano(); return this; }
        public boolean hasNewMessage() { return nano.newMessage != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent getNewMessage() { return nano.newMessage == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent(nano.newMessage); }
        public XmppMultiUserChatEvents setNewMessage(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent value) { nano.newMessage = value.getNano(); return this; }
        public boolean hasInvitationReceived() { return nano.invitationReceived != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent getInvitationReceived() { return nano.invitationReceived == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent(nano.invitationReceived); }
        public XmppMultiUserChatEvents setInvitationReceived(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent value) { nano.invitationReceived = value.getNano(); return this; }
        public boolean hasInvitationDeclined() { return nano.invitationDeclined != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent getInvitationDeclined() { return nano.invitationDeclined == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent(nano.invitationDeclined); }
        public XmppMultiUserChatEvents setInvitationDeclined(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent value) { nano.invitationDeclined = value.getNano(); return this; }
        /**
         * Success and failure are separate slots, so a reader checks both has methods; setting one
         * does not clear the other.
         */
        public boolean hasSendMessageSuccess() { return nano.sendMessageSuccess != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent getSendMessageSuccess() { return nano.sendMessageSuccess == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent(nano.sendMessageSuccess); }
        public XmppMultiUserChatEvents setSendMessageSuccess(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent value) { nano.sendMessageSuccess = value.getNano(); return this; }
        public boolean hasSendMessageFailure() { return nano.sendMessageFailure != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent getSendMessageFailure() { return nano.sendMessageFailure == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent(nano.sendMessageFailure); }
        public XmppMultiUserChatEvents setSendMessageFailure(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent value) { nano.sendMessageFailure = value.getNano(); return this; }
        public boolean hasParticipantRemoved() { return nano.participantRemoved != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent getParticipantRemoved() { return nano.participantRemoved == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent(nano.participantRemoved); }
        public XmppMultiUserChatEvents setParticipantRemoved(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent value) { nano.participantRemoved = value.getNano(); return this; }
        public boolean hasLocalUserLeft() { return nano.localUserLeft != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent getLocalUserLeft() { return nano.localUserLeft == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent(nano.localUserLeft); }
        public XmppMultiUserChatEvents setLocalUserLeft(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent value) { nano.localUserLeft = value.getNano(); return this; }
        /**
         * Group-chat error slot; its event pairs an int type with error text.
         */
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent(nano.error); }
        public XmppMultiUserChatEvents setError(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent value) { nano.error = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Carries the rooms found by a room list request as a RoomListItem array; the accessors
         * follow the same wrap-on-read and copy-on-append rules as Join's history.
         */
        public static class RoomListRetrievedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent nano;
            public RoomListRetrievedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent nano) {this.nano = nano;}
            public RoomListRetrievedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent getNano() { return nano; }
            /**
             * Returns a new list on each call; list edits leave the array alone, but setters on
             * the wrapped items change the stored entries.
             */
            public java.util.List<com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem> getRoomsList() {
                java.util.List<com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem>();
                for (com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem item : nano.rooms) list.add(new com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem(item));
                return list;
            }
            /**
             * Throws ArrayIndexOutOfBoundsException unless 0 <= i < getRoomsCount().
             */
            public com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem getRooms(int i) { return new com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem(nano.rooms[i]); }
            public int getRoomsCount() { return nano.rooms.length; }
            /**
             * Grows the rooms array by one through Arrays.copyOf; for example three rooms become a
             * four-element array with value's nano object at index 3, and a null value throws
             * before the array is replaced.
             */
            public RoomListRetrievedEvent addRooms(com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem value) {
                com.rendator.sdk.pb.nano.Xmppmultiuserchat.RoomListItem[] a = java.util.Arrays.copyOf(nano.rooms, nano.rooms.length + 1);
                a[a.length - 1] = value.getNano(); nano.rooms = a; return this;
            }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Reports a service string with an available flag; the two are independent fields, and no
         * set of service names is defined here.
         */
        public static class ServiceAvailabilityEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent nano;
            public ServiceAvailabilityEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent nano) {this.nano = nano;}
            public ServiceAvailabilityEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent getNano() { return nano; }
            public String getService() { return nano.service; }
            public ServiceAvailabilityEvent setService(String value) { nano.service = value; return this; }
            public boolean getAvailable() { return nano.available; }
            public ServiceAvailabilityEvent setAvailable(boolean value) { nano.available = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only the room string; the handles that identify the chat sit in the enclosing
         * envelope.
         */
        public static class MultiUserChatReadyEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent nano;
            public MultiUserChatReadyEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent nano) {this.nano = nano;}
            public MultiUserChatReadyEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent getNano() { return nano; }
            public String getRoom() { return nano.room; }
            public MultiUserChatReadyEvent setRoom(String value) { nano.room = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Wraps one XmppMultiUserChatRoomState; getState returns null when the state is absent, so
         * call hasState first.
         */
        public static class MultiUserChatRoomStateChangedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent nano;
            public MultiUserChatRoomStateChangedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent nano) {this.nano = nano;}
            public MultiUserChatRoomStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent getNano() { return nano; }
            public boolean hasState() { return nano.state != null; }
            public com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatRoomState getState() { return nano.state == null ? null : new com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatRoomState(nano.state); }
            /**
             * Links value's nano object by reference, so later edits to value change this event; a
             * null argument throws NullPointerException.
             */
            public MultiUserChatRoomStateChangedEvent setState(com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatRoomState value) { nano.state = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Pairs a nickname with a subject string, both stored unchecked.
         */
        public static class MultiUserChatSubjectChangedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent nano;
            public MultiUserChatSubjectChangedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent nano) {this.nano = nano;}
            public MultiUserChatSubjectChangedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent getNano() { return nano; }
            public String getNickname() { return nano.nickname; }
            public MultiUserChatSubjectChangedEvent setNickname(String value) { nano.nickname = value; return this; }
            public String getSubject() { return nano.subject; }
            public MultiUserChatSubjectChangedEvent setSubject(String value) { nano.subject = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds the same two string fields, nickname and jid, as ParticipantUpdatedEvent; only the
         * envelope slot that holds the event tells the two apart.
         */
        public static class ParticipantAddedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent nano;
            public ParticipantAddedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent nano) {this.nano = nano;}
            public ParticipantAddedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent getNano() { return nano; }
            public String getNickname() { return nano.nickname; }
            public ParticipantAddedEvent setNickname(String value) { nano.nickname = value; return this; }
            public String getJid() { return nano.jid; }
            public ParticipantAddedEvent setJid(String value) { nano.jid = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class ParticipantUpdatedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent nano;
            public ParticipantUpdatedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent nano) {this.nano = nano;}
            public ParticipantUpdatedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent getNano() { return nano; }
            public String getNickname() { return nano.nickname; }
            public ParticipantUpdatedEvent setNickname(String value) { nano.nickname = value; return this; }
            public String getJid() { return nano.jid; }
            public ParticipantUpdatedEvent setJid(String value) { nano.jid = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Unlike the other participant events, it has jid and reason but no nickname.
         */
        public static class ParticipantSelfUpdatedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent nano;
            public ParticipantSelfUpdatedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent nano) {this.nano = nano;}
            public ParticipantSelfUpdatedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent getNano() { return nano; }
            public String getJid() { return nano.jid; }
            public ParticipantSelfUpdatedEvent setJid(String value) { nano.jid = value; return this; }
            public String getReason() { return nano.reason; }
            public ParticipantSelfUpdatedEvent setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Chat state as an int paired with a nickname; no constants for the int appear in this
         * file, so any value is stored.
         */
        public static class ParticipantChatStateEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent nano;
            public ParticipantChatStateEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent nano) {this.nano = nano;}
            public ParticipantChatStateEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent getNano() { return nano; }
            public String getNickname() { return nano.nickname; }
            public ParticipantChatStateEvent setNickname(String value) { nano.nickname = value; return this; }
            public int getState() { return nano.state; }
            public ParticipantChatStateEvent setState(int value) { nano.state = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * An incoming room message with an int messageId, sender nickname and jid, plain and html
         * bodies and a long timestamp. Plain and html are independent fields, and nothing here
         * fixes the timestamp's unit.
         */
        public static class MultiUserChatNewMessageEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent nano;
            public MultiUserChatNewMessageEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent nano) {this.nano = nano;}
            public MultiUserChatNewMessageEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent getNano() { return nano; }
            /**
             * An int here, while SendMessageSuccessEvent.getMessageId returns a String, so the two
             * ids cannot be compared without a conversion.
             */
            public int getMessageId() { return nano.messageId; }
            public MultiUserChatNewMessageEvent setMessageId(int value) { nano.messageId = value; return this; }
            public String getNickname() { return nano.nickname; }
            public MultiUserChatNewMessageEvent setNickname(String value) { nano.nickname = value; return this; }
            public String getJid() { return nano.jid; }
            public MultiUserChatNewMessageEvent setJid(String value) { nano.jid = value; return this; }
            public String getPlain() { return nano.plain; }
            public MultiUserChatNewMessageEvent setPlain(String value) { nano.plain = value; return this; }
            public String getHtml() { return nano.html; }
            public MultiUserChatNewMessageEvent setHtml(String value) { nano.html = value; return this; }
            public long getTimestamp() { return nano.timestamp; }
            public MultiUserChatNewMessageEvent setTimestamp(long value) { nano.timestamp = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Four unchecked String fields, room, jid, reason and password; room and password have the
         * same types as Join's room and password fields.
         */
        public static class MultiUserChatInvitationReceivedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent nano;
            public MultiUserChatInvitationReceivedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent nano) {this.nano = nano;}
            public MultiUserChatInvitationReceivedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent getNano() { return nano; }
            public String getRoom() { return nano.room; }
            public MultiUserChatInvitationReceivedEvent setRoom(String value) { nano.room = value; return this; }
            public String getJid() { return nano.jid; }
            public MultiUserChatInvitationReceivedEvent setJid(String value) { nano.jid = value; return this; }
            public String getReason() { return nano.reason; }
            public MultiUserChatInvitationReceivedEvent setReason(String value) { nano.reason = value; return this; }
            public String getPassword() { return nano.password; }
            public MultiUserChatInvitationReceivedEvent setPassword(String value) { nano.password = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only jid and reason, with no room field of its own.
         */
        public static class MultiUserChatInvitationDeclinedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent nano;
            public MultiUserChatInvitationDeclinedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent nano) {this.nano = nano;}
            public MultiUserChatInvitationDeclinedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent getNano() { return nano; }
            public String getJid() { return nano.jid; }
            public MultiUserChatInvitationDeclinedEvent setJid(String value) { nano.jid = value; return this; }
            public String getReason() { return nano.reason; }
            public MultiUserChatInvitationDeclinedEvent setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * getMessage returns an int and getMessageId a String; both are stored unchecked and are
         * separate fields.
         */
        public static class SendMessageSuccessEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent nano;
            public SendMessageSuccessEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent nano) {this.nano = nano;}
            public SendMessageSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent getNano() { return nano; }
            public int getMessage() { return nano.message; }
            public SendMessageSuccessEvent setMessage(int value) { nano.message = value; return this; }
            public String getMessageId() { return nano.messageId; }
            public SendMessageSuccessEvent setMessageId(String value) { nano.messageId = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only the int message field, the same type as SendMessageSuccessEvent.getMessage;
         * there is no error text.
         */
        public static class SendMessageFailureEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent nano;
            public SendMessageFailureEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent nano) {this.nano = nano;}
            public SendMessageFailureEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent getNano() { return nano; }
            public int getMessage() { return nano.message; }
            public SendMessageFailureEvent setMessage(int value) { nano.message = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Nickname, jid and reason of the removed participant, all stored unchecked.
         */
        public static class ParticipantRemovedEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent nano;
            public ParticipantRemovedEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent nano) {this.nano = nano;}
            public ParticipantRemovedEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent getNano() { return nano; }
            public String getNickname() { return nano.nickname; }
            public ParticipantRemovedEvent setNickname(String value) { nano.nickname = value; return this; }
            public String getJid() { return nano.jid; }
            public ParticipantRemovedEvent setJid(String value) { nano.jid = value; return this; }
            public String getReason() { return nano.reason; }
            public ParticipantRemovedEvent setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds only a reason and no room or handle field of its own, so any context has to come
         * from the enclosing envelope's handles.
         */
        public static class LocalUserLeftEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent nano;
            public LocalUserLeftEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent nano) {this.nano = nano;}
            public LocalUserLeftEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent getNano() { return nano; }
            public String getReason() { return nano.reason; }
            public LocalUserLeftEvent setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * An int type code with error text; the code is stored unchecked and no constants for it
         * appear in this file.
         */
        public static class MultiUserChatErrorEvent {
            private com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent nano;
            public MultiUserChatErrorEvent(com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent nano) {this.nano = nano;}
            public MultiUserChatErrorEvent() {nano = new com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent();}
            public com.rendator.sdk.pb.nano.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent getNano() { return nano; }
            public int getType() { return nano.type; }
            public MultiUserChatErrorEvent setType(int value) { nano.type = value; return this; }
            public String getError() { return nano.error; }
            public MultiUserChatErrorEvent setError(String value) { nano.error = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
