/*
 * Wraps the nano message objects for presence in fluent Java classes, on the same pattern as Mwi.
 * Each wrapper holds one backing object, getters read its fields, and setters write them and
 * return the wrapper. PresenceApi is the request side. It carries phone, account, subscription and
 * publication handles plus action members, whose non-null state marks what is asked: subscribing,
 * changing settings, adding a participant, starting, ending, accepting, rejecting, publishing or
 * notifying. PresenceEvents is the matching event side: it carries the same handles plus
 * sub-events, which are tested with has methods. PresenceCfgApi sets a per-phone presence model.
 * Sub-message getters return new wrappers over shared nano objects, so edits made through them
 * change the parent message.
 */
package com.rendator.sdk.pb;

/** SIP presence (RFC 3856/3903) messages: subscriptions to others' presence, and this account's publication. */
public interface Presence {

    /**
     * Codes read back through NewPresenceSubscriptionEvent.getSubscriptionType. The field is a raw
     * int, so compare it against these two values.
     */
    int SubscriptionType_Incoming = 1300;
    int SubscriptionType_Outgoing = 1310;
    /**
     * State codes for PresenceSubscriptionStateChangedEvent. They have the same numbers as
     * Mwi.MwiSubscriptionState_*, so values can be compared across the two interfaces.
     */
    int SubscriptionState_Pending = 1410;
    int SubscriptionState_Active = 1420;
    int SubscriptionState_Terminated = 1430;

    /**
     * A status code plus a free-text note. The same type serves as the accept, publish and notify
     * members of PresenceApi and as the statusUpdate of IncomingPresenceStatusEvent.
     */
    class PresenceStatusUpdate {
        /**
         * Shared by reference. If one instance is passed to both setAccept and setPublish, both
         * members point at this object, and a later setStatus shows up in both.
         */
        private com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate nano;
        public PresenceStatusUpdate(com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate nano) {this.nano = nano;}
        public PresenceStatusUpdate() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate();}
        public com.rendator.sdk.pb.nano.Presence.PresenceStatusUpdate getNano() { return nano; }
        public int getStatus() { return nano.status; }
        /**
         * Stored as given. No constants in this file define its range, so valid values must come
         * from the caller.
         */
        public PresenceStatusUpdate setStatus(int value) { nano.status = value; return this; }
        public String getNote() { return nano.note; }
        /**
         * Stores the reference as given. A null note is written straight into the nano field
         * without any check here.
         */
        public PresenceStatusUpdate setNote(String value) { nano.note = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Expiry and resubscribe timing for subscriptions. It is sent through
     * PresenceApi.setApplySubscriptionSettings.
     */
    class PresenceSubscriptionSettings {
        private com.rendator.sdk.pb.nano.Presence.PresenceSubscriptionSettings nano;
        public PresenceSubscriptionSettings(com.rendator.sdk.pb.nano.Presence.PresenceSubscriptionSettings nano) {this.nano = nano;}
        public PresenceSubscriptionSettings() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceSubscriptionSettings();}
        public com.rendator.sdk.pb.nano.Presence.PresenceSubscriptionSettings getNano() { return nano; }
        public int getExpiresSeconds() { return nano.expiresSeconds; }
        /**
         * Each of the three second values is stored separately. Nothing here requires the minimum
         * to be at most the maximum, or either to be below expiresSeconds.
         */
        public PresenceSubscriptionSettings setExpiresSeconds(int value) { nano.expiresSeconds = value; return this; }
        public int getMinTimeBeforeResubscribeInSeconds() { return nano.minTimeBeforeResubscribeInSeconds; }
        public PresenceSubscriptionSettings setMinTimeBeforeResubscribeInSeconds(int value) { nano.minTimeBeforeResubscribeInSeconds = value; return this; }
        public int getMaxTimeBeforeResubscribeInSeconds() { return nano.maxTimeBeforeResubscribeInSeconds; }
        public PresenceSubscriptionSettings setMaxTimeBeforeResubscribeInSeconds(int value) { nano.maxTimeBeforeResubscribeInSeconds = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Presence request message. It carries both a subscription handle and a publication handle, so
     * one message type can address either kind of object, and the non-null action members say what
     * the request does.
     */
    class PresenceApi {
        private com.rendator.sdk.pb.nano.Presence.PresenceApi nano;
        public PresenceApi(com.rendator.sdk.pb.nano.Presence.PresenceApi nano) {this.nano = nano;}
        public PresenceApi() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceApi();}
        public com.rendator.sdk.pb.nano.Presence.PresenceApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public PresenceApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public PresenceApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getSubscriptionHandle() { return nano.subscriptionHandle; }
        public PresenceApi setSubscriptionHandle(int value) { nano.subscriptionHandle = value; return this; }
        public int getPublicationHandle() { return nano.publicationHandle; }
        public PresenceApi setPublicationHandle(int value) { nano.publicationHandle = value; return this; }
        /**
         * True when the createSubscription marker is set. Empty has no fields, so its presence is
         * all it conveys; the same holds for start, end and endPublication.
         */
        public boolean hasCreateSubscription() { return nano.createSubscription != null; }
        /**
         * Returns null when unset. Otherwise it returns a new Empty wrapper around the stored
         * object on each call.
         */
        public com.rendator.sdk.pb.Presence.PresenceApi.Empty getCreateSubscription() { return nano.createSubscription == null ? null : new com.rendator.sdk.pb.Presence.PresenceApi.Empty(nano.createSubscription); }
        /**
         * Calls value.getNano(), so passing null throws NullPointerException instead of clearing
         * the member. No setter of a sub-message in this class can clear it.
         */
        public PresenceApi setCreateSubscription(com.rendator.sdk.pb.Presence.PresenceApi.Empty value) { nano.createSubscription = value.getNano(); return this; }
        public boolean hasApplySubscriptionSettings() { return nano.applySubscriptionSettings != null; }
        /**
         * The returned wrapper shares the stored settings object. Calling setExpiresSeconds on it
         * therefore changes the settings inside this request.
         */
        public com.rendator.sdk.pb.Presence.PresenceSubscriptionSettings getApplySubscriptionSettings() { return nano.applySubscriptionSettings == null ? null : new com.rendator.sdk.pb.Presence.PresenceSubscriptionSettings(nano.applySubscriptionSettings); }
        public PresenceApi setApplySubscriptionSettings(com.rendator.sdk.pb.Presence.PresenceSubscriptionSettings value) { nano.applySubscriptionSettings = value.getNano(); return this; }
        public boolean hasAddParticipant() { return nano.addParticipant != null; }
        /**
         * Wraps the stored Address. The participant address is read with getAddress on the result.
         */
        public com.rendator.sdk.pb.Presence.PresenceApi.Address getAddParticipant() { return nano.addParticipant == null ? null : new com.rendator.sdk.pb.Presence.PresenceApi.Address(nano.addParticipant); }
        public PresenceApi setAddParticipant(com.rendator.sdk.pb.Presence.PresenceApi.Address value) { nano.addParticipant = value.getNano(); return this; }
        public boolean hasStart() { return nano.start != null; }
        public com.rendator.sdk.pb.Presence.PresenceApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Presence.PresenceApi.Empty(nano.start); }
        public PresenceApi setStart(com.rendator.sdk.pb.Presence.PresenceApi.Empty value) { nano.start = value.getNano(); return this; }
        public boolean hasEnd() { return nano.end != null; }
        public com.rendator.sdk.pb.Presence.PresenceApi.Empty getEnd() { return nano.end == null ? null : new com.rendator.sdk.pb.Presence.PresenceApi.Empty(nano.end); }
        public PresenceApi setEnd(com.rendator.sdk.pb.Presence.PresenceApi.Empty value) { nano.end = value.getNano(); return this; }
        public boolean hasAccept() { return nano.accept != null; }
        /**
         * Accepting carries a full PresenceStatusUpdate, so a status and a note travel together
         * with the acceptance.
         */
        public com.rendator.sdk.pb.Presence.PresenceStatusUpdate getAccept() { return nano.accept == null ? null : new com.rendator.sdk.pb.Presence.PresenceStatusUpdate(nano.accept); }
        public PresenceApi setAccept(com.rendator.sdk.pb.Presence.PresenceStatusUpdate value) { nano.accept = value.getNano(); return this; }
        public boolean hasReject() { return nano.reject != null; }
        /**
         * Rejecting carries only a SIP response code, inside a Reject.
         */
        public com.rendator.sdk.pb.Presence.PresenceApi.Reject getReject() { return nano.reject == null ? null : new com.rendator.sdk.pb.Presence.PresenceApi.Reject(nano.reject); }
        public PresenceApi setReject(com.rendator.sdk.pb.Presence.PresenceApi.Reject value) { nano.reject = value.getNano(); return this; }
        public boolean hasCreatePublication() { return nano.createPublication != null; }
        /**
         * Starting a publication carries an Expires, which holds only a time in seconds.
         */
        public com.rendator.sdk.pb.Presence.PresenceApi.Expires getCreatePublication() { return nano.createPublication == null ? null : new com.rendator.sdk.pb.Presence.PresenceApi.Expires(nano.createPublication); }
        public PresenceApi setCreatePublication(com.rendator.sdk.pb.Presence.PresenceApi.Expires value) { nano.createPublication = value.getNano(); return this; }
        public boolean hasPublish() { return nano.publish != null; }
        /**
         * The publish and notify members both hold a PresenceStatusUpdate, but they are separate
         * fields; setting one leaves the other unchanged.
         */
        public com.rendator.sdk.pb.Presence.PresenceStatusUpdate getPublish() { return nano.publish == null ? null : new com.rendator.sdk.pb.Presence.PresenceStatusUpdate(nano.publish); }
        public PresenceApi setPublish(com.rendator.sdk.pb.Presence.PresenceStatusUpdate value) { nano.publish = value.getNano(); return this; }
        public boolean hasEndPublication() { return nano.endPublication != null; }
        public com.rendator.sdk.pb.Presence.PresenceApi.Empty getEndPublication() { return nano.endPublication == null ? null : new com.rendator.sdk.pb.Presence.PresenceApi.Empty(nano.endPublication); }
        public PresenceApi setEndPublication(com.rendator.sdk.pb.Presence.PresenceApi.Empty value) { nano.endPublication = value.getNano(); return this; }
        public boolean hasNotify() { return nano.notify != null; }
        public com.rendator.sdk.pb.Presence.PresenceStatusUpdate getNotify() { return nano.notify == null ? null : new com.rendator.sdk.pb.Presence.PresenceStatusUpdate(nano.notify); }
        public PresenceApi setNotify(com.rendator.sdk.pb.Presence.PresenceStatusUpdate value) { nano.notify = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Carries no fields. It is used only as a set-or-absent marker on PresenceApi.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty();}
            public com.rendator.sdk.pb.nano.Presence.PresenceApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds one address string, stored and returned unchanged with no parsing or checks.
         */
        public static class Address {
            private com.rendator.sdk.pb.nano.Presence.PresenceApi.Address nano;
            public Address(com.rendator.sdk.pb.nano.Presence.PresenceApi.Address nano) {this.nano = nano;}
            public Address() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Address();}
            public com.rendator.sdk.pb.nano.Presence.PresenceApi.Address getNano() { return nano; }
            public String getAddress() { return nano.address; }
            public Address setAddress(String value) { nano.address = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * The response code is stored as a raw int with no range check here.
         */
        public static class Reject {
            private com.rendator.sdk.pb.nano.Presence.PresenceApi.Reject nano;
            public Reject(com.rendator.sdk.pb.nano.Presence.PresenceApi.Reject nano) {this.nano = nano;}
            public Reject() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Reject();}
            public com.rendator.sdk.pb.nano.Presence.PresenceApi.Reject getNano() { return nano; }
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public Reject setSipResponseCode(int value) { nano.sipResponseCode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Used by createPublication. The seconds value is stored as given, and zero or negative
         * values are not rejected here.
         */
        public static class Expires {
            private com.rendator.sdk.pb.nano.Presence.PresenceApi.Expires nano;
            public Expires(com.rendator.sdk.pb.nano.Presence.PresenceApi.Expires nano) {this.nano = nano;}
            public Expires() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceApi.Expires();}
            public com.rendator.sdk.pb.nano.Presence.PresenceApi.Expires getNano() { return nano; }
            public int getExpiresSeconds() { return nano.expiresSeconds; }
            public Expires setExpiresSeconds(int value) { nano.expiresSeconds = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Presence event message. The four handles tell which phone, account, subscription or
     * publication the event belongs to, and each has check shows whether that sub-event is
     * present.
     */
    class PresenceEvents {
        private com.rendator.sdk.pb.nano.Presence.PresenceEvents nano;
        public PresenceEvents(com.rendator.sdk.pb.nano.Presence.PresenceEvents nano) {this.nano = nano;}
        public PresenceEvents() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents();}
        public com.rendator.sdk.pb.nano.Presence.PresenceEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public PresenceEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public PresenceEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getSubscriptionHandle() { return nano.subscriptionHandle; }
        public PresenceEvents setSubscriptionHandle(int value) { nano.subscriptionHandle = value; return this; }
        public int getPublicationHandle() { return nano.publicationHandle; }
        public PresenceEvents setPublicationHandle(int value) { nano.publicationHandle = value; return this; }
        public boolean hasNewSubscription() { return nano.newSubscription != null; }
        /**
         * Returns null when unset. Otherwise it returns a new wrapper around the shared event
         * object, so reading both fields twice costs two allocations.
         */
        public com.rendator.sdk.pb.Presence.PresenceEvents.NewPresenceSubscriptionEvent getNewSubscription() { return nano.newSubscription == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.NewPresenceSubscriptionEvent(nano.newSubscription); }
        public PresenceEvents setNewSubscription(com.rendator.sdk.pb.Presence.PresenceEvents.NewPresenceSubscriptionEvent value) { nano.newSubscription = value.getNano(); return this; }
        public boolean hasSubscriptionStateChanged() { return nano.subscriptionStateChanged != null; }
        public com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent getSubscriptionStateChanged() { return nano.subscriptionStateChanged == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent(nano.subscriptionStateChanged); }
        public PresenceEvents setSubscriptionStateChanged(com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent value) { nano.subscriptionStateChanged = value.getNano(); return this; }
        public boolean hasIncomingStatus() { return nano.incomingStatus != null; }
        public com.rendator.sdk.pb.Presence.PresenceEvents.IncomingPresenceStatusEvent getIncomingStatus() { return nano.incomingStatus == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.IncomingPresenceStatusEvent(nano.incomingStatus); }
        public PresenceEvents setIncomingStatus(com.rendator.sdk.pb.Presence.PresenceEvents.IncomingPresenceStatusEvent value) { nano.incomingStatus = value.getNano(); return this; }
        public boolean hasReadyToSend() { return nano.readyToSend != null; }
        /**
         * A ready-to-send event carries no fields, so hasReadyToSend is the whole signal.
         */
        public com.rendator.sdk.pb.Presence.PresenceEvents.PresenceReadyToSendEvent getReadyToSend() { return nano.readyToSend == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.PresenceReadyToSendEvent(nano.readyToSend); }
        public PresenceEvents setReadyToSend(com.rendator.sdk.pb.Presence.PresenceEvents.PresenceReadyToSendEvent value) { nano.readyToSend = value.getNano(); return this; }
        public boolean hasSubscriptionEnded() { return nano.subscriptionEnded != null; }
        public com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionEndedEvent getSubscriptionEnded() { return nano.subscriptionEnded == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionEndedEvent(nano.subscriptionEnded); }
        public PresenceEvents setSubscriptionEnded(com.rendator.sdk.pb.Presence.PresenceEvents.PresenceSubscriptionEndedEvent value) { nano.subscriptionEnded = value.getNano(); return this; }
        public boolean hasPublicationSuccess() { return nano.publicationSuccess != null; }
        /**
         * Publication outcomes come as three separate members: success, failure and remove. Only
         * failure carries data, a SIP response code.
         */
        public com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationSuccessEvent getPublicationSuccess() { return nano.publicationSuccess == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationSuccessEvent(nano.publicationSuccess); }
        public PresenceEvents setPublicationSuccess(com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationSuccessEvent value) { nano.publicationSuccess = value.getNano(); return this; }
        public boolean hasPublicationFailure() { return nano.publicationFailure != null; }
        public com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationFailureEvent getPublicationFailure() { return nano.publicationFailure == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationFailureEvent(nano.publicationFailure); }
        public PresenceEvents setPublicationFailure(com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationFailureEvent value) { nano.publicationFailure = value.getNano(); return this; }
        public boolean hasPublicationRemove() { return nano.publicationRemove != null; }
        public com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationRemoveEvent getPublicationRemove() { return nano.publicationRemove == null ? null : new com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationRemoveEvent(nano.publicationRemove); }
        public PresenceEvents setPublicationRemove(com.rendator.sdk.pb.Presence.PresenceEvents.PresencePublicationRemoveEvent value) { nano.publicationRemove = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Reports a new subscription and where it comes from. Compare getSubscriptionType against
         * the SubscriptionType_* constants.
         */
        public static class NewPresenceSubscriptionEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.NewPresenceSubscriptionEvent nano;
            public NewPresenceSubscriptionEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.NewPresenceSubscriptionEvent nano) {this.nano = nano;}
            public NewPresenceSubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.NewPresenceSubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.NewPresenceSubscriptionEvent getNano() { return nano; }
            public int getSubscriptionType() { return nano.subscriptionType; }
            public NewPresenceSubscriptionEvent setSubscriptionType(int value) { nano.subscriptionType = value; return this; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public NewPresenceSubscriptionEvent setRemoteAddress(String value) { nano.remoteAddress = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Compare getSubscriptionState against the SubscriptionState_* constants. The stored int
         * is not checked against them.
         */
        public static class PresenceSubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent nano;
            public PresenceSubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent nano) {this.nano = nano;}
            public PresenceSubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionStateChangedEvent getNano() { return nano; }
            public int getSubscriptionState() { return nano.subscriptionState; }
            public PresenceSubscriptionStateChangedEvent setSubscriptionState(int value) { nano.subscriptionState = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds its own status int and, separately, an optional statusUpdate that has a status of
         * its own. Setting either one leaves the other unchanged, so readers must choose which to
         * trust.
         */
        public static class IncomingPresenceStatusEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.IncomingPresenceStatusEvent nano;
            public IncomingPresenceStatusEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.IncomingPresenceStatusEvent nano) {this.nano = nano;}
            public IncomingPresenceStatusEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.IncomingPresenceStatusEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.IncomingPresenceStatusEvent getNano() { return nano; }
            public int getStatus() { return nano.status; }
            public IncomingPresenceStatusEvent setStatus(int value) { nano.status = value; return this; }
            public boolean hasStatusUpdate() { return nano.statusUpdate != null; }
            /**
             * Returns null when no statusUpdate is set. Otherwise the returned wrapper shares the
             * stored object, so setNote on it edits this event.
             */
            public com.rendator.sdk.pb.Presence.PresenceStatusUpdate getStatusUpdate() { return nano.statusUpdate == null ? null : new com.rendator.sdk.pb.Presence.PresenceStatusUpdate(nano.statusUpdate); }
            public IncomingPresenceStatusEvent setStatusUpdate(com.rendator.sdk.pb.Presence.PresenceStatusUpdate value) { nano.statusUpdate = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class PresenceReadyToSendEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceReadyToSendEvent nano;
            public PresenceReadyToSendEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceReadyToSendEvent nano) {this.nano = nano;}
            public PresenceReadyToSendEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceReadyToSendEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceReadyToSendEvent getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Both values are raw ints. No constants or units for them are defined in this file.
         */
        public static class PresenceSubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionEndedEvent nano;
            public PresenceSubscriptionEndedEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionEndedEvent nano) {this.nano = nano;}
            public PresenceSubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresenceSubscriptionEndedEvent getNano() { return nano; }
            public int getEndReason() { return nano.endReason; }
            public PresenceSubscriptionEndedEvent setEndReason(int value) { nano.endReason = value; return this; }
            public int getRetryTime() { return nano.retryTime; }
            public PresenceSubscriptionEndedEvent setRetryTime(int value) { nano.retryTime = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class PresencePublicationSuccessEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationSuccessEvent nano;
            public PresencePublicationSuccessEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationSuccessEvent nano) {this.nano = nano;}
            public PresencePublicationSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationSuccessEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationSuccessEvent getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries the SIP response code of the failed publication, stored as given.
         */
        public static class PresencePublicationFailureEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationFailureEvent nano;
            public PresencePublicationFailureEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationFailureEvent nano) {this.nano = nano;}
            public PresencePublicationFailureEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationFailureEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationFailureEvent getNano() { return nano; }
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public PresencePublicationFailureEvent setSipResponseCode(int value) { nano.sipResponseCode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class PresencePublicationRemoveEvent {
            private com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationRemoveEvent nano;
            public PresencePublicationRemoveEvent(com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationRemoveEvent nano) {this.nano = nano;}
            public PresencePublicationRemoveEvent() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationRemoveEvent();}
            public com.rendator.sdk.pb.nano.Presence.PresenceEvents.PresencePublicationRemoveEvent getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Configuration request for one phone. It sets the SIP presence model as a raw int; no
     * constants in this file name the allowed values.
     */
    class PresenceCfgApi {
        private com.rendator.sdk.pb.nano.Presence.PresenceCfgApi nano;
        public PresenceCfgApi(com.rendator.sdk.pb.nano.Presence.PresenceCfgApi nano) {this.nano = nano;}
        public PresenceCfgApi() {nano = new com.rendator.sdk.pb.nano.Presence.PresenceCfgApi();}
        public com.rendator.sdk.pb.nano.Presence.PresenceCfgApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public PresenceCfgApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getSipPresenceModel() { return nano.sipPresenceModel; }
        public PresenceCfgApi setSipPresenceModel(int value) { nano.sipPresenceModel = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

}
