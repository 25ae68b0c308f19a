/*
 * Wraps the provisioning nano message objects in thin classes whose getters and setters read and
 * write the wrapped object directly. Each wrapper's only state is one reference. A request is
 * built by chaining setters on a ProvisionApi and nesting an RcsProvisionSettings or an Empty
 * inside it. Incoming ProvisionEvents are read by calling a has method before the matching getter,
 * because an absent nested message comes back as null. Nested getters wrap the same nano object,
 * not a copy, so edits made through them change the parent message.
 */
package com.rendator.sdk.pb;

/** RCS provisioning messages: the client's configuration fetched from the operator's server. */
public interface Provision {

    /**
     * Interface fields are implicitly public static final, so these are compile-time int
     * constants. Nothing in this file checks an int status field against them, so any other value
     * passes through unchanged.
     */
    int ProvisionStatus_Started = 1;
    int ProvisionStatus_Success = 2;
    int ProvisionStatus_Failure = 3;

    /**
     * Mirrors the settings message field by field: each getter returns the nano field as stored,
     * and each setter writes it and returns this for chaining.
     */
    class RcsProvisionSettings {
        /**
         * Every accessor below delegates here. Wrappers keep no copy of their own, so two wrappers
         * built around the same nano object always see the same values.
         */
        private com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings nano;
        /**
         * Adopts the given object without copying it. A null argument is accepted here, but every
         * accessor afterwards dereferences nano and would throw NullPointerException.
         */
        public RcsProvisionSettings(com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings nano) {this.nano = nano;}
        /**
         * Starts from a freshly constructed nano message, so the fields hold whatever defaults
         * that class assigns.
         */
        public RcsProvisionSettings() {nano = new com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings();}
        /**
         * Returns the live wrapped object, not a snapshot. Changes made to it after this call are
         * visible through this wrapper and through any parent that stored it.
         */
        public com.rendator.sdk.pb.nano.Provision.RcsProvisionSettings getNano() { return nano; }
        public String getHttpUrl() { return nano.httpUrl; }
        /**
         * Returns this so calls can chain, e.g. new
         * RcsProvisionSettings().setHttpUrl(a).setUsername(b) sets both fields on one nano object.
         */
        public RcsProvisionSettings setHttpUrl(String value) { nano.httpUrl = value; return this; }
        public String getHttpsUrl() { return nano.httpsUrl; }
        public RcsProvisionSettings setHttpsUrl(String value) { nano.httpsUrl = value; return this; }
        public String getUsername() { return nano.username; }
        public RcsProvisionSettings setUsername(String value) { nano.username = value; return this; }
        public String getPassword() { return nano.password; }
        public RcsProvisionSettings setPassword(String value) { nano.password = value; return this; }
        public String getIMSI() { return nano.IMSI; }
        public RcsProvisionSettings setIMSI(String value) { nano.IMSI = value; return this; }
        public String getRcsVersion() { return nano.rcsVersion; }
        public RcsProvisionSettings setRcsVersion(String value) { nano.rcsVersion = value; return this; }
        public String getIMEI() { return nano.IMEI; }
        public RcsProvisionSettings setIMEI(String value) { nano.IMEI = value; return this; }
        public String getFriendlyDeviceName() { return nano.friendlyDeviceName; }
        public RcsProvisionSettings setFriendlyDeviceName(String value) { nano.friendlyDeviceName = value; return this; }
        public String getTerminalModel() { return nano.terminalModel; }
        public RcsProvisionSettings setTerminalModel(String value) { nano.terminalModel = value; return this; }
        public String getTerminalVendor() { return nano.terminalVendor; }
        public RcsProvisionSettings setTerminalVendor(String value) { nano.terminalVendor = value; return this; }
        public String getTerminalSwVersion() { return nano.terminalSwVersion; }
        public RcsProvisionSettings setTerminalSwVersion(String value) { nano.terminalSwVersion = value; return this; }
        public String getClientVendor() { return nano.clientVendor; }
        public RcsProvisionSettings setClientVendor(String value) { nano.clientVendor = value; return this; }
        public String getClientVersion() { return nano.clientVersion; }
        public RcsProvisionSettings setClientVersion(String value) { nano.clientVersion = value; return this; }
        /**
         * Delegates to the nano object, so the text depends entirely on how that class formats
         * itself.
         */
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Request wrapper: the two int handles identify the target, and each nested message field is
     * set and tested independently of the other.
     */
    class ProvisionApi {
        private com.rendator.sdk.pb.nano.Provision.ProvisionApi nano;
        public ProvisionApi(com.rendator.sdk.pb.nano.Provision.ProvisionApi nano) {this.nano = nano;}
        public ProvisionApi() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionApi();}
        public com.rendator.sdk.pb.nano.Provision.ProvisionApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public ProvisionApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getProvisionHandle() { return nano.provisionHandle; }
        public ProvisionApi setProvisionHandle(int value) { nano.provisionHandle = value; return this; }
        /**
         * Presence is decided only by whether the nano field is non-null, so a set but empty
         * settings message still counts as present.
         */
        public boolean hasCreate() { return nano.create != null; }
        /**
         * Builds a new wrapper on each call around the parent's own nested object. Setters called
         * on the returned wrapper therefore modify this request.
         */
        public com.rendator.sdk.pb.Provision.RcsProvisionSettings getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Provision.RcsProvisionSettings(nano.create); }
        /**
         * Stores the argument's nano reference, so later changes to value still affect this
         * request. A null value throws NullPointerException at value.getNano().
         */
        public ProvisionApi setCreate(com.rendator.sdk.pb.Provision.RcsProvisionSettings value) { nano.create = value.getNano(); return this; }
        public boolean hasRequestForProvision() { return nano.requestForProvision != null; }
        public com.rendator.sdk.pb.Provision.ProvisionApi.Empty getRequestForProvision() { return nano.requestForProvision == null ? null : new com.rendator.sdk.pb.Provision.ProvisionApi.Empty(nano.requestForProvision); }
        public ProvisionApi setRequestForProvision(com.rendator.sdk.pb.Provision.ProvisionApi.Empty value) { nano.requestForProvision = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Has no fields of its own; its only meaning is whether hasRequestForProvision sees it as
         * non-null.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Provision.ProvisionApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Provision.ProvisionApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionApi.Empty();}
            public com.rendator.sdk.pb.nano.Provision.ProvisionApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event wrapper carrying the same two handles as the request, with two nested event slots that
     * are each checked through their own has method.
     */
    class ProvisionEvents {
        private com.rendator.sdk.pb.nano.Provision.ProvisionEvents nano;
        public ProvisionEvents(com.rendator.sdk.pb.nano.Provision.ProvisionEvents nano) {this.nano = nano;}
        public ProvisionEvents() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents();}
        public com.rendator.sdk.pb.nano.Provision.ProvisionEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public ProvisionEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getProvisionHandle() { return nano.provisionHandle; }
        public ProvisionEvents setProvisionHandle(int value) { nano.provisionHandle = value; return this; }
        public boolean hasStatusChanged() { return nano.statusChanged != null; }
        public com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent getStatusChanged() { return nano.statusChanged == null ? null : new com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent(nano.statusChanged); }
        public ProvisionEvents setStatusChanged(com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent value) { nano.statusChanged = value.getNano(); return this; }
        public boolean hasUserMessage() { return nano.userMessage != null; }
        public com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionUserMessageEvent getUserMessage() { return nano.userMessage == null ? null : new com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionUserMessageEvent(nano.userMessage); }
        public ProvisionEvents setUserMessage(com.rendator.sdk.pb.Provision.ProvisionEvents.RcsProvisionUserMessageEvent value) { nano.userMessage = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        public static class RcsProvisionStatusChangedEvent {
            private com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent nano;
            public RcsProvisionStatusChangedEvent(com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent nano) {this.nano = nano;}
            public RcsProvisionStatusChangedEvent() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent();}
            public com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionStatusChangedEvent getNano() { return nano; }
            /**
             * A plain int. The ProvisionStatus_ constants are 1 to 3, but this getter returns
             * whatever value the nano field holds.
             */
            public int getStatus() { return nano.status; }
            public RcsProvisionStatusChangedEvent setStatus(int value) { nano.status = value; return this; }
            /**
             * Kept apart from status, so a reading carries both the provisioning outcome and the
             * HTTP result as separate ints.
             */
            public int getHttpStatusCode() { return nano.httpStatusCode; }
            public RcsProvisionStatusChangedEvent setHttpStatusCode(int value) { nano.httpStatusCode = value; return this; }
            public String getReason() { return nano.reason; }
            public RcsProvisionStatusChangedEvent setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class RcsProvisionUserMessageEvent {
            private com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent nano;
            public RcsProvisionUserMessageEvent(com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent nano) {this.nano = nano;}
            public RcsProvisionUserMessageEvent() {nano = new com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent();}
            public com.rendator.sdk.pb.nano.Provision.ProvisionEvents.RcsProvisionUserMessageEvent getNano() { return nano; }
            public String getTitle() { return nano.title; }
            public RcsProvisionUserMessageEvent setTitle(String value) { nano.title = value; return this; }
            public String getMessage() { return nano.message; }
            public RcsProvisionUserMessageEvent setMessage(String value) { nano.message = value; return this; }
            /**
             * Two independent flags; setting one never changes the other.
             */
            public boolean getShowAcceptButton() { return nano.showAcceptButton; }
            public RcsProvisionUserMessageEvent setShowAcceptButton(boolean value) { nano.showAcceptButton = value; return this; }
            public boolean getShowRejectButton() { return nano.showRejectButton; }
            public RcsProvisionUserMessageEvent setShowRejectButton(boolean value) { nano.showRejectButton = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
