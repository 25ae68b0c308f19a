/*
 * Wraps the nano messages for SIP instant messaging in Java classes with chained setters: ImApi
 * carries requests and ImEvents carries events reported back. Both envelopes hold a phone, account
 * and message handle and mark their kind by which nested field is non-null, tested by the has
 * methods. Every wrapper keeps a reference to its nano object, nested getters build fresh wrappers
 * around the same nano instances, and setters store the nano object of the argument, so objects
 * are shared, not copied. The int constants give named values for the mime type ids and composing
 * states that the int fields carry.
 */
package com.rendator.sdk.pb;

/** SIP instant message (RFC 3428 MESSAGE, RFC 3994 is-composing) messages. */
public interface Im {

    /**
     * Plain int constants, not an enum; the setters that take a mime type id do no range check, so
     * values other than 1 and 2 pass through unchanged.
     */
    int MimeType_TextPlain = 1;
    int MimeType_TextHtml = 2;
    /**
     * Idle is 1 and Active is 2; the composing state fields in the events below hold a raw int, so
     * code comparing them against these constants must also handle any other value itself.
     */
    int IsComposingMessageState_Idle = 1;
    int IsComposingMessageState_Active = 2;

    /**
     * Request envelope: the three handles address the request, and the request kind is whichever
     * nested field is non-null. Each setter writes only its own field and none clears another, so
     * a fresh instance per request avoids carrying an earlier request field into the next one.
     */
    class ImApi {
        /**
         * Backing nano message shared with anyone holding it; all accessors go straight to it
         * without copying.
         */
        private com.rendator.sdk.pb.nano.Im.ImApi nano;
        /**
         * Wraps the given nano object as is; a null argument makes every later accessor throw
         * NullPointerException.
         */
        public ImApi(com.rendator.sdk.pb.nano.Im.ImApi nano) {this.nano = nano;}
        public ImApi() {nano = new com.rendator.sdk.pb.nano.Im.ImApi();}
        /**
         * Hands out the live backing object, so edits through it are seen by this wrapper.
         */
        public com.rendator.sdk.pb.nano.Im.ImApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public ImApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public ImApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        /**
         * The message handle sits beside the account handle; nothing here ties the two together or
         * checks either for zero.
         */
        public int getMessageHandle() { return nano.messageHandle; }
        public ImApi setMessageHandle(int value) { nano.messageHandle = value; return this; }
        /**
         * Presence is a null check; the matching getter returns null in the same case rather than
         * an empty wrapper.
         */
        public boolean hasAcceptMimeType() { return nano.acceptMimeType != null; }
        /**
         * Each call builds a new MimeType wrapper around the shared nano object, so edits through
         * the result change this request.
         */
        public com.rendator.sdk.pb.Im.ImApi.MimeType getAcceptMimeType() { return nano.acceptMimeType == null ? null : new com.rendator.sdk.pb.Im.ImApi.MimeType(nano.acceptMimeType); }
        /**
         * Stores value.getNano() by reference; a null argument throws NullPointerException, and
         * later edits to the argument also change this request.
         */
        public ImApi setAcceptMimeType(com.rendator.sdk.pb.Im.ImApi.MimeType value) { nano.acceptMimeType = value.getNano(); return this; }
        public boolean hasSendMessage() { return nano.sendMessage != null; }
        public com.rendator.sdk.pb.Im.ImApi.SendMessage getSendMessage() { return nano.sendMessage == null ? null : new com.rendator.sdk.pb.Im.ImApi.SendMessage(nano.sendMessage); }
        public ImApi setSendMessage(com.rendator.sdk.pb.Im.ImApi.SendMessage value) { nano.sendMessage = value.getNano(); return this; }
        public boolean hasSendComposingMessage() { return nano.sendComposingMessage != null; }
        public com.rendator.sdk.pb.Im.ImApi.SendComposing getSendComposingMessage() { return nano.sendComposingMessage == null ? null : new com.rendator.sdk.pb.Im.ImApi.SendComposing(nano.sendComposingMessage); }
        public ImApi setSendComposingMessage(com.rendator.sdk.pb.Im.ImApi.SendComposing value) { nano.sendComposingMessage = value.getNano(); return this; }
        public boolean hasAcceptIncoming() { return nano.acceptIncoming != null; }
        /**
         * Accepting needs no payload, so an Empty only marks the request as present, while the
         * reject request carries a SIP response code and reason.
         */
        public com.rendator.sdk.pb.Im.ImApi.Empty getAcceptIncoming() { return nano.acceptIncoming == null ? null : new com.rendator.sdk.pb.Im.ImApi.Empty(nano.acceptIncoming); }
        public ImApi setAcceptIncoming(com.rendator.sdk.pb.Im.ImApi.Empty value) { nano.acceptIncoming = value.getNano(); return this; }
        public boolean hasRejectIncoming() { return nano.rejectIncoming != null; }
        public com.rendator.sdk.pb.Im.ImApi.Reject getRejectIncoming() { return nano.rejectIncoming == null ? null : new com.rendator.sdk.pb.Im.ImApi.Reject(nano.rejectIncoming); }
        public ImApi setRejectIncoming(com.rendator.sdk.pb.Im.ImApi.Reject value) { nano.rejectIncoming = value.getNano(); return this; }
        /**
         * Delegates to the nano message's text form.
         */
        @Override public String toString() { return nano.toString(); }
        /**
         * Payload-less marker; only its presence in the parent field carries meaning.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Im.ImApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Im.ImApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Im.ImApi.Empty();}
            public com.rendator.sdk.pb.nano.Im.ImApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds a numeric id and a mime type string, each set separately; nothing keeps them
         * consistent, so e.g. id MimeType_TextPlain beside an unrelated string is stored without
         * complaint.
         */
        public static class MimeType {
            private com.rendator.sdk.pb.nano.Im.ImApi.MimeType nano;
            public MimeType(com.rendator.sdk.pb.nano.Im.ImApi.MimeType nano) {this.nano = nano;}
            public MimeType() {nano = new com.rendator.sdk.pb.nano.Im.ImApi.MimeType();}
            public com.rendator.sdk.pb.nano.Im.ImApi.MimeType getNano() { return nano; }
            public int getMimeTypeId() { return nano.mimeTypeId; }
            public MimeType setMimeTypeId(int value) { nano.mimeTypeId = value; return this; }
            public String getMimeType() { return nano.mimeType; }
            public MimeType setMimeType(String value) { nano.mimeType = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Outgoing message payload: target, content, mimeTypeId and messageType are plain fields
         * written as given, with no check here for an empty target or content.
         */
        public static class SendMessage {
            private com.rendator.sdk.pb.nano.Im.ImApi.SendMessage nano;
            public SendMessage(com.rendator.sdk.pb.nano.Im.ImApi.SendMessage nano) {this.nano = nano;}
            public SendMessage() {nano = new com.rendator.sdk.pb.nano.Im.ImApi.SendMessage();}
            public com.rendator.sdk.pb.nano.Im.ImApi.SendMessage getNano() { return nano; }
            public String getTarget() { return nano.target; }
            public SendMessage setTarget(String value) { nano.target = value; return this; }
            public String getContent() { return nano.content; }
            public SendMessage setContent(String value) { nano.content = value; return this; }
            public int getMimeTypeId() { return nano.mimeTypeId; }
            /**
             * Raw int with no range check; MimeType_TextPlain is 1 and MimeType_TextHtml is 2.
             */
            public SendMessage setMimeTypeId(int value) { nano.mimeTypeId = value; return this; }
            public String getMessageType() { return nano.messageType; }
            public SendMessage setMessageType(String value) { nano.messageType = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Is-composing request: target and mime type id plus two int intervals; this code sets no
         * unit or range for the intervals, so zero or negative values are stored unchanged.
         */
        public static class SendComposing {
            private com.rendator.sdk.pb.nano.Im.ImApi.SendComposing nano;
            public SendComposing(com.rendator.sdk.pb.nano.Im.ImApi.SendComposing nano) {this.nano = nano;}
            public SendComposing() {nano = new com.rendator.sdk.pb.nano.Im.ImApi.SendComposing();}
            public com.rendator.sdk.pb.nano.Im.ImApi.SendComposing getNano() { return nano; }
            public String getTarget() { return nano.target; }
            public SendComposing setTarget(String value) { nano.target = value; return this; }
            public int getMimeTypeId() { return nano.mimeTypeId; }
            public SendComposing setMimeTypeId(int value) { nano.mimeTypeId = value; return this; }
            public int getRefreshInterval() { return nano.refreshInterval; }
            public SendComposing setRefreshInterval(int value) { nano.refreshInterval = value; return this; }
            public int getIdleInterval() { return nano.idleInterval; }
            public SendComposing setIdleInterval(int value) { nano.idleInterval = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Rejection payload: sipResponseCode is any int, not restricted here to a SIP response
         * range, and reason is stored as given.
         */
        public static class Reject {
            private com.rendator.sdk.pb.nano.Im.ImApi.Reject nano;
            public Reject(com.rendator.sdk.pb.nano.Im.ImApi.Reject nano) {this.nano = nano;}
            public Reject() {nano = new com.rendator.sdk.pb.nano.Im.ImApi.Reject();}
            public com.rendator.sdk.pb.nano.Im.ImApi.Reject getNano() { return nano; }
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public Reject setSipResponseCode(int value) { nano.sipResponseCode = value; return this; }
            public String getReason() { return nano.reason; }
            public Reject setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event envelope with the same three handles as ImApi, whose kind is the nested field that is
     * non-null. A consumer tests the has methods in turn; nothing in this class enforces that only
     * one event field is set.
     */
    class ImEvents {
        /**
         * Backing nano event, read and written in place by every accessor.
         */
        private com.rendator.sdk.pb.nano.Im.ImEvents nano;
        public ImEvents(com.rendator.sdk.pb.nano.Im.ImEvents nano) {this.nano = nano;}
        public ImEvents() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents();}
        public com.rendator.sdk.pb.nano.Im.ImEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public ImEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public ImEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getMessageHandle() { return nano.messageHandle; }
        public ImEvents setMessageHandle(int value) { nano.messageHandle = value; return this; }
        /**
         * Null check on the nano field; getIncoming returns null in the same case.
         */
        public boolean hasIncoming() { return nano.incoming != null; }
        /**
         * Builds a new wrapper around the shared nano event on each call, so two calls give
         * distinct wrappers over one object.
         */
        public com.rendator.sdk.pb.Im.ImEvents.IncomingInstantMessageEvent getIncoming() { return nano.incoming == null ? null : new com.rendator.sdk.pb.Im.ImEvents.IncomingInstantMessageEvent(nano.incoming); }
        public ImEvents setIncoming(com.rendator.sdk.pb.Im.ImEvents.IncomingInstantMessageEvent value) { nano.incoming = value.getNano(); return this; }
        public boolean hasOutgoingSuccess() { return nano.outgoingSuccess != null; }
        public com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageSuccessEvent getOutgoingSuccess() { return nano.outgoingSuccess == null ? null : new com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageSuccessEvent(nano.outgoingSuccess); }
        /**
         * Stores the argument's nano object by reference; a null argument throws
         * NullPointerException.
         */
        public ImEvents setOutgoingSuccess(com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageSuccessEvent value) { nano.outgoingSuccess = value.getNano(); return this; }
        public boolean hasOutgoingFailure() { return nano.outgoingFailure != null; }
        public com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageFailureEvent getOutgoingFailure() { return nano.outgoingFailure == null ? null : new com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageFailureEvent(nano.outgoingFailure); }
        public ImEvents setOutgoingFailure(com.rendator.sdk.pb.Im.ImEvents.OutgoingInstantMessageFailureEvent value) { nano.outgoingFailure = value.getNano(); return this; }
        public boolean hasIsComposing() { return nano.isComposing != null; }
        public com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageEvent getIsComposing() { return nano.isComposing == null ? null : new com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageEvent(nano.isComposing); }
        public ImEvents setIsComposing(com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageEvent value) { nano.isComposing = value.getNano(); return this; }
        public boolean hasIsComposingSuccess() { return nano.isComposingSuccess != null; }
        public com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageSuccessEvent getIsComposingSuccess() { return nano.isComposingSuccess == null ? null : new com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageSuccessEvent(nano.isComposingSuccess); }
        public ImEvents setIsComposingSuccess(com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageSuccessEvent value) { nano.isComposingSuccess = value.getNano(); return this; }
        public boolean hasIsComposingFailure() { return nano.isComposingFailure != null; }
        public com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageFailureEvent getIsComposingFailure() { return nano.isComposingFailure == null ? null : new com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageFailureEvent(nano.isComposingFailure); }
        public ImEvents setIsComposingFailure(com.rendator.sdk.pb.Im.ImEvents.IsComposingMessageFailureEvent value) { nano.isComposingFailure = value.getNano(); return this; }
        /**
         * Text form comes from the nano message.
         */
        @Override public String toString() { return nano.toString(); }
        /**
         * Incoming message: from and to are Phone.NameAddress wrappers built fresh on each get
         * around shared nano objects and null when absent. The mime type is a string here, unlike
         * the int id used by the requests.
         */
        public static class IncomingInstantMessageEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent nano;
            public IncomingInstantMessageEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent nano) {this.nano = nano;}
            public IncomingInstantMessageEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IncomingInstantMessageEvent getNano() { return nano; }
            public boolean hasFrom() { return nano.from != null; }
            /**
             * Returns null when the sender is absent, so callers test hasFrom or check the result
             * before use.
             */
            public com.rendator.sdk.pb.Phone.NameAddress getFrom() { return nano.from == null ? null : new com.rendator.sdk.pb.Phone.NameAddress(nano.from); }
            public IncomingInstantMessageEvent setFrom(com.rendator.sdk.pb.Phone.NameAddress value) { nano.from = value.getNano(); return this; }
            public boolean hasTo() { return nano.to != null; }
            public com.rendator.sdk.pb.Phone.NameAddress getTo() { return nano.to == null ? null : new com.rendator.sdk.pb.Phone.NameAddress(nano.to); }
            public IncomingInstantMessageEvent setTo(com.rendator.sdk.pb.Phone.NameAddress value) { nano.to = value.getNano(); return this; }
            public String getContent() { return nano.content; }
            public IncomingInstantMessageEvent setContent(String value) { nano.content = value; return this; }
            public String getMimeType() { return nano.mimeType; }
            public IncomingInstantMessageEvent setMimeType(String value) { nano.mimeType = value; return this; }
            public String getMessageType() { return nano.messageType; }
            public IncomingInstantMessageEvent setMessageType(String value) { nano.messageType = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Success result of an outgoing message, carrying only its status code; the failure event
         * adds response text.
         */
        public static class OutgoingInstantMessageSuccessEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent nano;
            public OutgoingInstantMessageSuccessEvent(com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent nano) {this.nano = nano;}
            public OutgoingInstantMessageSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageSuccessEvent getNano() { return nano; }
            public int getSignalingStatusCode() { return nano.signalingStatusCode; }
            public OutgoingInstantMessageSuccessEvent setSignalingStatusCode(int value) { nano.signalingStatusCode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Failure result of an outgoing message: an int status code and response text, both stored
         * as received with no range or null check here.
         */
        public static class OutgoingInstantMessageFailureEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent nano;
            public OutgoingInstantMessageFailureEvent(com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent nano) {this.nano = nano;}
            public OutgoingInstantMessageFailureEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.OutgoingInstantMessageFailureEvent getNano() { return nano; }
            public int getSignalingStatusCode() { return nano.signalingStatusCode; }
            public OutgoingInstantMessageFailureEvent setSignalingStatusCode(int value) { nano.signalingStatusCode = value; return this; }
            public String getSignalingResponseText() { return nano.signalingResponseText; }
            public OutgoingInstantMessageFailureEvent setSignalingResponseText(String value) { nano.signalingResponseText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Remote composing notice: an optional sender, a raw int state and a long lastActive whose
         * unit this code does not set.
         */
        public static class IsComposingMessageEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent nano;
            public IsComposingMessageEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent nano) {this.nano = nano;}
            public IsComposingMessageEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageEvent getNano() { return nano; }
            public boolean hasFrom() { return nano.from != null; }
            public com.rendator.sdk.pb.Phone.NameAddress getFrom() { return nano.from == null ? null : new com.rendator.sdk.pb.Phone.NameAddress(nano.from); }
            public IsComposingMessageEvent setFrom(com.rendator.sdk.pb.Phone.NameAddress value) { nano.from = value.getNano(); return this; }
            /**
             * Raw int; compare with IsComposingMessageState_Idle (1) and
             * IsComposingMessageState_Active (2), and expect other values to reach here unchanged.
             */
            public int getIsComposingMessageState() { return nano.isComposingMessageState; }
            public IsComposingMessageEvent setIsComposingMessageState(int value) { nano.isComposingMessageState = value; return this; }
            public long getLastActive() { return nano.lastActive; }
            /**
             * Stored as a long with no conversion or bound check.
             */
            public IsComposingMessageEvent setLastActive(long value) { nano.lastActive = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Success result of a composing request, reporting the state as a raw int.
         */
        public static class IsComposingMessageSuccessEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent nano;
            public IsComposingMessageSuccessEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent nano) {this.nano = nano;}
            public IsComposingMessageSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageSuccessEvent getNano() { return nano; }
            public int getIsComposingMessageState() { return nano.isComposingMessageState; }
            public IsComposingMessageSuccessEvent setIsComposingMessageState(int value) { nano.isComposingMessageState = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Failure result of a composing request, with only a status code and no response text,
         * unlike the outgoing message failure event.
         */
        public static class IsComposingMessageFailureEvent {
            private com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent nano;
            public IsComposingMessageFailureEvent(com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent nano) {this.nano = nano;}
            public IsComposingMessageFailureEvent() {nano = new com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent();}
            public com.rendator.sdk.pb.nano.Im.ImEvents.IsComposingMessageFailureEvent getNano() { return nano; }
            public int getSignalingStatusCode() { return nano.signalingStatusCode; }
            public IsComposingMessageFailureEvent setSignalingStatusCode(int value) { nano.signalingStatusCode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
