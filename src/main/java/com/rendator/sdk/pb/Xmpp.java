/*
 * Wraps the account-level nano message objects in fluent Java types: connection settings for an
 * account, a request envelope addressed by phone and account handles, and an event envelope for
 * status changes and errors. Each wrapper holds one nano object and reads and writes its public
 * fields directly, and getNano returns that same object, so a wrapper and its nano object always
 * share state. Nested messages use a has/get/set triple: has tests the field for null, get wraps
 * the existing nested object in a new wrapper or returns null, and set links the argument's nano
 * object by reference. Setters return this so calls can be chained.
 */
package com.rendator.sdk.pb;

/** XMPP account messages: the account's settings, its requests and its events. */
public interface Xmpp {

    /**
     * Account status codes, implicitly public static final as interface fields; they run from 1 to
     * 5 and none is zero. No wrapper in this file checks an int against them, so setAccountStatus
     * below stores any value it is given.
     */
    int XmppAccountStatus_Connected = 1;
    int XmppAccountStatus_Disconnected = 2;
    int XmppAccountStatus_Failure = 3;
    int XmppAccountStatus_Connecting = 4;
    int XmppAccountStatus_Destroyed = 5;

    /**
     * Connection settings for one account. Every accessor reads or writes a field of the wrapped
     * nano object with no validation, so setPort(-1) or setPriority(Integer.MIN_VALUE) is stored
     * exactly as given; no range check happens in this class.
     */
    class XmppAccountSettings {
        private com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings nano;
        /**
         * Keeps the given nano object without copying it, so changes made through either this
         * wrapper or the nano reference are seen by both; getCreate and
         * getConfigureDefaultAccountSettings rely on this to expose a nested message for in-place
         * editing.
         */
        public XmppAccountSettings(com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings nano) {this.nano = nano;}
        /**
         * Starts from a newly constructed nano object, whose field defaults come from that class.
         */
        public XmppAccountSettings() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings();}
        /**
         * Returns the wrapped object itself, not a copy; parent setters such as setCreate store
         * this reference, which is what links the two.
         */
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings getNano() { return nano; }
        public String getUsername() { return nano.username; }
        public XmppAccountSettings setUsername(String value) { nano.username = value; return this; }
        public String getDomain() { return nano.domain; }
        public XmppAccountSettings setDomain(String value) { nano.domain = value; return this; }
        public String getPassword() { return nano.password; }
        public XmppAccountSettings setPassword(String value) { nano.password = value; return this; }
        public String getResource() { return nano.resource; }
        public XmppAccountSettings setResource(String value) { nano.resource = value; return this; }
        public int getPriority() { return nano.priority; }
        public XmppAccountSettings setPriority(int value) { nano.priority = value; return this; }
        public int getPort() { return nano.port; }
        public XmppAccountSettings setPort(int value) { nano.port = value; return this; }
        public String getProxy() { return nano.proxy; }
        public XmppAccountSettings setProxy(String value) { nano.proxy = value; return this; }
        public boolean getIgnoreCertVerification() { return nano.ignoreCertVerification; }
        public XmppAccountSettings setIgnoreCertVerification(boolean value) { nano.ignoreCertVerification = value; return this; }
        public boolean getUsePingKeepAlive() { return nano.usePingKeepAlive; }
        public XmppAccountSettings setUsePingKeepAlive(boolean value) { nano.usePingKeepAlive = value; return this; }
        /**
         * Stored as given; this wrapper does not tie it to getUsePingKeepAlive, so a keep-alive
         * time can be set while the ping flag is false.
         */
        public int getKeepAliveTime() { return nano.keepAliveTime; }
        public XmppAccountSettings setKeepAliveTime(int value) { nano.keepAliveTime = value; return this; }
        public boolean getLogXmppStanzas() { return nano.logXmppStanzas; }
        public XmppAccountSettings setLogXmppStanzas(boolean value) { nano.logXmppStanzas = value; return this; }
        /**
         * Delegates to the nano object's toString, so the output format is whatever that class
         * produces.
         */
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Request envelope: phoneHandle and accountHandle select the target, and the nested slots
     * create, configureDefaultAccountSettings, applySettings, enable, disable, destroy,
     * setNetworkRestriction and publishCannedPresence each carry one kind of request. Each setter
     * writes only its own field, so these wrappers neither require exactly one slot nor clear the
     * others; a reader should test the has methods to learn which slots are populated.
     */
    class XmppAccountApi {
        private com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi nano;
        public XmppAccountApi(com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi nano) {this.nano = nano;}
        public XmppAccountApi() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi();}
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi getNano() { return nano; }
        /**
         * The handles are plain ints copied into the nano object; nothing here checks that they
         * refer to an existing phone or account.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppAccountApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppAccountApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        /**
         * True exactly when the create slot is non-null; call it before getCreate, which returns
         * null for an absent slot rather than an empty settings object.
         */
        public boolean hasCreate() { return nano.create != null; }
        /**
         * Each call builds a new wrapper around the same nested nano object, so two calls give
         * distinct wrappers whose edits land in one shared message.
         */
        public com.rendator.sdk.pb.Xmpp.XmppAccountSettings getCreate() { return nano.create == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountSettings(nano.create); }
        /**
         * Stores value's nano object by reference, so edits to value after this call still change
         * this request; a null argument throws NullPointerException from value.getNano() before
         * the field is touched.
         */
        public XmppAccountApi setCreate(com.rendator.sdk.pb.Xmpp.XmppAccountSettings value) { nano.create = value.getNano(); return this; }
        public boolean hasConfigureDefaultAccountSettings() { return nano.configureDefaultAccountSettings != null; }
        /**
         * Same settings type as create but held in its own field; setting one leaves the other
         * unchanged.
         */
        public com.rendator.sdk.pb.Xmpp.XmppAccountSettings getConfigureDefaultAccountSettings() { return nano.configureDefaultAccountSettings == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountSettings(nano.configureDefaultAccountSettings); }
        public XmppAccountApi setConfigureDefaultAccountSettings(com.rendator.sdk.pb.Xmpp.XmppAccountSettings value) { nano.configureDefaultAccountSettings = value.getNano(); return this; }
        public boolean hasApplySettings() { return nano.applySettings != null; }
        /**
         * Empty exposes no fields, so for applySettings, enable, disable and destroy only whether
         * the slot is non-null carries meaning.
         */
        public com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty getApplySettings() { return nano.applySettings == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty(nano.applySettings); }
        /**
         * There is no clearing method in this wrapper; unsetting a slot means writing the public
         * field on the object returned by getNano.
         */
        public XmppAccountApi setApplySettings(com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty value) { nano.applySettings = value.getNano(); return this; }
        public boolean hasEnable() { return nano.enable != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty getEnable() { return nano.enable == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty(nano.enable); }
        public XmppAccountApi setEnable(com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty value) { nano.enable = value.getNano(); return this; }
        public boolean hasDisable() { return nano.disable != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty getDisable() { return nano.disable == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty(nano.disable); }
        public XmppAccountApi setDisable(com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty value) { nano.disable = value.getNano(); return this; }
        public boolean hasDestroy() { return nano.destroy != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty getDestroy() { return nano.destroy == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty(nano.destroy); }
        public XmppAccountApi setDestroy(com.rendator.sdk.pb.Xmpp.XmppAccountApi.Empty value) { nano.destroy = value.getNano(); return this; }
        public boolean hasSetNetworkRestriction() { return nano.setNetworkRestriction != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountApi.NetworkRestriction getSetNetworkRestriction() { return nano.setNetworkRestriction == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountApi.NetworkRestriction(nano.setNetworkRestriction); }
        public XmppAccountApi setSetNetworkRestriction(com.rendator.sdk.pb.Xmpp.XmppAccountApi.NetworkRestriction value) { nano.setNetworkRestriction = value.getNano(); return this; }
        public boolean hasPublishCannedPresence() { return nano.publishCannedPresence != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountApi.CannedPresence getPublishCannedPresence() { return nano.publishCannedPresence == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountApi.CannedPresence(nano.publishCannedPresence); }
        public XmppAccountApi setPublishCannedPresence(com.rendator.sdk.pb.Xmpp.XmppAccountApi.CannedPresence value) { nano.publishCannedPresence = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Marker wrapper with no fields of its own; an instance only signals that a request slot
         * is set.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty();}
            public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Pairs an int transport code with a restricted flag; no constants for the transport value
         * appear in this file, and any int is stored.
         */
        public static class NetworkRestriction {
            private com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.NetworkRestriction nano;
            public NetworkRestriction(com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.NetworkRestriction nano) {this.nano = nano;}
            public NetworkRestriction() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.NetworkRestriction();}
            public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.NetworkRestriction getNano() { return nano; }
            public int getTransport() { return nano.transport; }
            public NetworkRestriction setTransport(int value) { nano.transport = value; return this; }
            public boolean getRestricted() { return nano.restricted; }
            public NetworkRestriction setRestricted(boolean value) { nano.restricted = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Presence to publish, an int status and a free-text note, both stored unchecked.
         */
        public static class CannedPresence {
            private com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.CannedPresence nano;
            public CannedPresence(com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.CannedPresence nano) {this.nano = nano;}
            public CannedPresence() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.CannedPresence();}
            public com.rendator.sdk.pb.nano.Xmpp.XmppAccountApi.CannedPresence getNano() { return nano; }
            public int getStatus() { return nano.status; }
            public CannedPresence setStatus(int value) { nano.status = value; return this; }
            public String getNote() { return nano.note; }
            public CannedPresence setNote(String value) { nano.note = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event envelope addressed by the same phone and account handles as the request envelope; its
     * nested slots report a status change, a general error or a licensing error, and each getter
     * returns null when its slot is absent.
     */
    class XmppAccountEvents {
        private com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents nano;
        public XmppAccountEvents(com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents nano) {this.nano = nano;}
        public XmppAccountEvents() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents();}
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppAccountEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppAccountEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public boolean hasAccountStatusChanged() { return nano.accountStatusChanged != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent getAccountStatusChanged() { return nano.accountStatusChanged == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent(nano.accountStatusChanged); }
        public XmppAccountEvents setAccountStatusChanged(com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent value) { nano.accountStatusChanged = value.getNano(); return this; }
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppErrorEvent(nano.error); }
        public XmppAccountEvents setError(com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppErrorEvent value) { nano.error = value.getNano(); return this; }
        public boolean hasLicensingError() { return nano.licensingError != null; }
        public com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent getLicensingError() { return nano.licensingError == null ? null : new com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent(nano.licensingError); }
        public XmppAccountEvents setLicensingError(com.rendator.sdk.pb.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent value) { nano.licensingError = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Carries a status with an error code and text. getAccountStatus returns the raw int,
         * which callers can compare with the XmppAccountStatus_ constants, though nothing here
         * restricts it to them.
         */
        public static class XmppAccountStatusChangedEvent {
            private com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent nano;
            public XmppAccountStatusChangedEvent(com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent nano) {this.nano = nano;}
            public XmppAccountStatusChangedEvent() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent();}
            public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent getNano() { return nano; }
            public int getAccountStatus() { return nano.accountStatus; }
            public XmppAccountStatusChangedEvent setAccountStatus(int value) { nano.accountStatus = value; return this; }
            public int getErrorStatusCode() { return nano.errorStatusCode; }
            public XmppAccountStatusChangedEvent setErrorStatusCode(int value) { nano.errorStatusCode = value; return this; }
            public String getErrorText() { return nano.errorText; }
            public XmppAccountStatusChangedEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds only error text; it differs from XmppLicensingErrorEvent only in which envelope
         * slot holds it.
         */
        public static class XmppErrorEvent {
            private com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppErrorEvent nano;
            public XmppErrorEvent(com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppErrorEvent nano) {this.nano = nano;}
            public XmppErrorEvent() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppErrorEvent();}
            public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppErrorEvent getNano() { return nano; }
            public String getErrorText() { return nano.errorText; }
            public XmppErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class XmppLicensingErrorEvent {
            private com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent nano;
            public XmppLicensingErrorEvent(com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent nano) {this.nano = nano;}
            public XmppLicensingErrorEvent() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent();}
            public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppLicensingErrorEvent getNano() { return nano; }
            public String getErrorText() { return nano.errorText; }
            public XmppLicensingErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
