/*
 * Provides chaining wrappers around the nano message classes of the same names, each holding one
 * nano object and reading or writing its public fields directly. A Watcher sits inside a
 * WatcherList, lists sit inside a WatcherInformation, and that sits inside a
 * WatcherInfoEventState. That state is carried both by the WatcherInfoApi command (as accept) and
 * by the IncomingWatcherInfoEvent inside WatcherInfoEvents. No wrapper copies anything: wrapping,
 * getNano, the setters of nested messages and the add methods all pass the same nano object
 * around, so an edit made through any wrapper is seen by every other holder of that object.
 * Getters for nested messages and lists build fresh wrappers on each call.
 */
package com.rendator.sdk.pb;

/** SIP watcher information (RFC 3857/3858) subscription messages. */
public interface Watcherinfo {

    class Watcher {
        /**
         * The only state. Every accessor reads or writes this object's fields, and getNano hands
         * out the same reference, so the wrapper and its caller share one message.
         */
        private com.rendator.sdk.pb.nano.Watcherinfo.Watcher nano;
        /**
         * Wraps the given object without copying it, so later changes made through either side are
         * seen by both. A null argument is stored as is, and every accessor and toString then
         * throws NullPointerException on first use.
         */
        public Watcher(com.rendator.sdk.pb.nano.Watcherinfo.Watcher nano) {this.nano = nano;}
        /**
         * Starts from a fresh nano message, so each field holds whatever default that class's
         * constructor gives it.
         */
        public Watcher() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.Watcher();}
        /**
         * Returns the live object, not a snapshot. WatcherList.addWatchers stores exactly this
         * reference, which ties this wrapper to every list it was added to.
         */
        public com.rendator.sdk.pb.nano.Watcherinfo.Watcher getNano() { return nano; }
        public String getId() { return nano.id; }
        /**
         * Setters return this so calls chain, as in new Watcher().setId(a).setStatus(b). Nothing
         * is validated, so null or empty strings are stored as given.
         */
        public Watcher setId(String value) { nano.id = value; return this; }
        public String getStatus() { return nano.status; }
        public Watcher setStatus(String value) { nano.status = value; return this; }
        public String getEvent() { return nano.event; }
        public Watcher setEvent(String value) { nano.event = value; return this; }
        public String getWatcherURI() { return nano.watcherURI; }
        public Watcher setWatcherURI(String value) { nano.watcherURI = value; return this; }
        public String getDisplayName() { return nano.displayName; }
        public Watcher setDisplayName(String value) { nano.displayName = value; return this; }
        /**
         * These are plain int fields with no range check here, so zero or negative values pass
         * through unchanged.
         */
        public int getExpiration() { return nano.expiration; }
        public Watcher setExpiration(int value) { nano.expiration = value; return this; }
        public int getDurationSubscribed() { return nano.durationSubscribed; }
        public Watcher setDurationSubscribed(int value) { nano.durationSubscribed = value; return this; }
        /**
         * Delegates to the nano message, so the text is whatever that class prints.
         */
        @Override public String toString() { return nano.toString(); }
    }

    class WatcherList {
        /**
         * Same sharing rules as Watcher.nano. This object also owns the watchers array that the
         * list methods below read and replace.
         */
        private com.rendator.sdk.pb.nano.Watcherinfo.WatcherList nano;
        public WatcherList(com.rendator.sdk.pb.nano.Watcherinfo.WatcherList nano) {this.nano = nano;}
        public WatcherList() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherList();}
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherList getNano() { return nano; }
        public String getResource() { return nano.resource; }
        public WatcherList setResource(String value) { nano.resource = value; return this; }
        /**
         * The nano field is named package_ because package is a reserved word in Java. The
         * accessor pair exposes it as Package.
         */
        public String getPackage() { return nano.package_; }
        public WatcherList setPackage(String value) { nano.package_ = value; return this; }
        /**
         * Builds a new ArrayList on every call, with one new Watcher wrapper per array element, in
         * array order. Adding to or removing from the returned list leaves the message unchanged.
         * Setters called on its elements, however, write straight into the shared nano watchers.
         */
        public java.util.List<com.rendator.sdk.pb.Watcherinfo.Watcher> getWatchersList() {
            java.util.List<com.rendator.sdk.pb.Watcherinfo.Watcher> list = new java.util.ArrayList<com.rendator.sdk.pb.Watcherinfo.Watcher>();
            for (com.rendator.sdk.pb.nano.Watcherinfo.Watcher item : nano.watchers) list.add(new com.rendator.sdk.pb.Watcherinfo.Watcher(item));
            return list;
        }
        /**
         * Wraps the element at index i. An i outside 0 to count minus one throws
         * ArrayIndexOutOfBoundsException. Two calls with the same i give two distinct wrappers
         * over one element, so compare contents, not references.
         */
        public com.rendator.sdk.pb.Watcherinfo.Watcher getWatchers(int i) { return new com.rendator.sdk.pb.Watcherinfo.Watcher(nano.watchers[i]); }
        /**
         * Reads the array length live, so it reflects adds made after any earlier getWatchersList
         * call, while a list taken earlier does not.
         */
        public int getWatchersCount() { return nano.watchers.length; }
        /**
         * Grows the array by one on each call. With two watchers, copyOf makes a length-3 array
         * holding the old two, and the new entry lands at index 2. The whole array is copied every
         * time, so adding n watchers one by one costs on the order of n squared element copies.
         */
        public WatcherList addWatchers(com.rendator.sdk.pb.Watcherinfo.Watcher value) {
            com.rendator.sdk.pb.nano.Watcherinfo.Watcher[] a = java.util.Arrays.copyOf(nano.watchers, nano.watchers.length + 1);
            // The value's nano object itself is stored, not a copy. If value is null, getNano
            // throws before nano.watchers is reassigned, so the list keeps its old length. The
            // grown array is published only after its last slot is filled.
            a[a.length - 1] = value.getNano(); nano.watchers = a; return this;
        }
        @Override public String toString() { return nano.toString(); }
    }

    class WatcherInformation {
        /**
         * Same sharing rules as the other wrappers. This object owns the watcherLists array that
         * the list methods below read and replace.
         */
        private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInformation nano;
        public WatcherInformation(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInformation nano) {this.nano = nano;}
        public WatcherInformation() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInformation();}
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInformation getNano() { return nano; }
        /**
         * Version is a plain int passed through with no check on order or sign.
         */
        public int getVersion() { return nano.version; }
        public WatcherInformation setVersion(int value) { nano.version = value; return this; }
        public String getState() { return nano.state; }
        public WatcherInformation setState(String value) { nano.state = value; return this; }
        /**
         * Eow is a plain boolean copied in and out. The subscription settings type has a flag of
         * the same name, but the two are separate fields in separate messages.
         */
        public boolean getEow() { return nano.eow; }
        public WatcherInformation setEow(boolean value) { nano.eow = value; return this; }
        /**
         * Same snapshot rules as WatcherList.getWatchersList. The list is new on each call, but
         * each WatcherList element shares its nano object, and through it that list's Watcher
         * array.
         */
        public java.util.List<com.rendator.sdk.pb.Watcherinfo.WatcherList> getWatcherListsList() {
            java.util.List<com.rendator.sdk.pb.Watcherinfo.WatcherList> list = new java.util.ArrayList<com.rendator.sdk.pb.Watcherinfo.WatcherList>();
            for (com.rendator.sdk.pb.nano.Watcherinfo.WatcherList item : nano.watcherLists) list.add(new com.rendator.sdk.pb.Watcherinfo.WatcherList(item));
            return list;
        }
        /**
         * An index outside 0 to count minus one throws ArrayIndexOutOfBoundsException. Each call
         * returns a new wrapper over the same stored element.
         */
        public com.rendator.sdk.pb.Watcherinfo.WatcherList getWatcherLists(int i) { return new com.rendator.sdk.pb.Watcherinfo.WatcherList(nano.watcherLists[i]); }
        public int getWatcherListsCount() { return nano.watcherLists.length; }
        /**
         * Same growth pattern as addWatchers: one full array copy per call, with the given list's
         * nano object, not a copy, placed at the new last index. Adding the same WatcherList twice
         * stores one object in two slots, so an edit through either slot shows in both.
         */
        public WatcherInformation addWatcherLists(com.rendator.sdk.pb.Watcherinfo.WatcherList value) {
            com.rendator.sdk.pb.nano.Watcherinfo.WatcherList[] a = java.util.Arrays.copyOf(nano.watcherLists, nano.watcherLists.length + 1);
            a[a.length - 1] = value.getNano(); nano.watcherLists = a; return this;
        }
        @Override public String toString() { return nano.toString(); }
    }

    class WatcherInfoEventState {
        /**
         * Same sharing rules as the other wrappers. The nested watcherInformation may be null,
         * which the has and get pair below reports.
         */
        private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState nano;
        public WatcherInfoEventState(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState nano) {this.nano = nano;}
        public WatcherInfoEventState() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState();}
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventState getNano() { return nano; }
        public String getEventPackage() { return nano.eventPackage; }
        public WatcherInfoEventState setEventPackage(String value) { nano.eventPackage = value; return this; }
        /**
         * Held as a long, unlike the int expiration and expiresSeconds fields elsewhere here, so
         * it can hold values past 2147483647.
         */
        public long getExpiresTimeMs() { return nano.expiresTimeMs; }
        public WatcherInfoEventState setExpiresTimeMs(long value) { nano.expiresTimeMs = value; return this; }
        /**
         * MIME type and subtype are kept as two separate strings. Nothing here joins them or
         * checks them against each other.
         */
        public String getMimeType() { return nano.mimeType; }
        public WatcherInfoEventState setMimeType(String value) { nano.mimeType = value; return this; }
        public String getMimeSubType() { return nano.mimeSubType; }
        public WatcherInfoEventState setMimeSubType(String value) { nano.mimeSubType = value; return this; }
        /**
         * True only while the nano field is non-null. Use this when only presence matters, since
         * the getter allocates a wrapper whenever the field is set.
         */
        public boolean hasWatcherInformation() { return nano.watcherInformation != null; }
        /**
         * Returns null when the field is unset. Otherwise it returns a new wrapper over the same
         * nested object, so edits made through it change this state.
         */
        public com.rendator.sdk.pb.Watcherinfo.WatcherInformation getWatcherInformation() { return nano.watcherInformation == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInformation(nano.watcherInformation); }
        /**
         * Stores the argument's nano object itself. A null argument throws NullPointerException
         * from getNano and leaves the field unchanged, so the field can be cleared only by writing
         * null through getNano().
         */
        public WatcherInfoEventState setWatcherInformation(com.rendator.sdk.pb.Watcherinfo.WatcherInformation value) { nano.watcherInformation = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
    }

    class WatcherInfoEventSubscriptionSettings {
        /**
         * Same sharing rules as the other wrappers. The message has just the two scalar fields
         * below.
         */
        private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventSubscriptionSettings nano;
        public WatcherInfoEventSubscriptionSettings(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventSubscriptionSettings nano) {this.nano = nano;}
        public WatcherInfoEventSubscriptionSettings() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventSubscriptionSettings();}
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEventSubscriptionSettings getNano() { return nano; }
        public boolean getEow() { return nano.eow; }
        public WatcherInfoEventSubscriptionSettings setEow(boolean value) { nano.eow = value; return this; }
        public int getExpiresSeconds() { return nano.expiresSeconds; }
        /**
         * Both values are copied straight into the nano message. There is no bound on
         * expiresSeconds, so 0 or a negative count is stored as given.
         */
        public WatcherInfoEventSubscriptionSettings setExpiresSeconds(int value) { nano.expiresSeconds = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    class WatcherInfoApi {
        /**
         * Same sharing rules as the other wrappers. It holds three int handles plus several nested
         * request fields, and each setter touches only its own field, so setting one request does
         * not clear another already set.
         */
        private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi nano;
        public WatcherInfoApi(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi nano) {this.nano = nano;}
        public WatcherInfoApi() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi();}
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi getNano() { return nano; }
        /**
         * The handles are plain ints with no checks, so 0 or a negative value is stored like any
         * other.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public WatcherInfoApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public WatcherInfoApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getSubscriptionHandle() { return nano.subscriptionHandle; }
        public WatcherInfoApi setSubscriptionHandle(int value) { nano.subscriptionHandle = value; return this; }
        /**
         * Empty-typed fields carry no data, so presence is all they convey. A fresh Empty passed
         * to setCreateSubscription makes hasCreateSubscription return true.
         */
        public boolean hasCreateSubscription() { return nano.createSubscription != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty getCreateSubscription() { return nano.createSubscription == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty(nano.createSubscription); }
        /**
         * Like every message setter here, a null value throws NullPointerException from getNano
         * and leaves the field as it was.
         */
        public WatcherInfoApi setCreateSubscription(com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty value) { nano.createSubscription = value.getNano(); return this; }
        public boolean hasApplySubscriptionSettings() { return nano.applySubscriptionSettings != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventSubscriptionSettings getApplySubscriptionSettings() { return nano.applySubscriptionSettings == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventSubscriptionSettings(nano.applySubscriptionSettings); }
        /**
         * The settings object's nano is stored by reference, so later changes to its eow or
         * expiresSeconds through the caller's wrapper also change this request.
         */
        public WatcherInfoApi setApplySubscriptionSettings(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventSubscriptionSettings value) { nano.applySubscriptionSettings = value.getNano(); return this; }
        public boolean hasAddParticipant() { return nano.addParticipant != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Address getAddParticipant() { return nano.addParticipant == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Address(nano.addParticipant); }
        /**
         * Stores the Address wrapper's nano object. Its address string is not checked here, so
         * null or empty is accepted.
         */
        public WatcherInfoApi setAddParticipant(com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Address value) { nano.addParticipant = value.getNano(); return this; }
        public boolean hasStart() { return nano.start != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty(nano.start); }
        /**
         * Start and end are separate Empty fields, and nothing here stops both from being set on
         * one message.
         */
        public WatcherInfoApi setStart(com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty value) { nano.start = value.getNano(); return this; }
        public boolean hasEnd() { return nano.end != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty getEnd() { return nano.end == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty(nano.end); }
        public WatcherInfoApi setEnd(com.rendator.sdk.pb.Watcherinfo.WatcherInfoApi.Empty value) { nano.end = value.getNano(); return this; }
        public boolean hasAccept() { return nano.accept != null; }
        /**
         * Uses the same state type that IncomingWatcherInfoEvent carries, so a state taken from an
         * incoming event can be passed here directly. It then shares that event's nested object
         * rather than copying it.
         */
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventState getAccept() { return nano.accept == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventState(nano.accept); }
        public WatcherInfoApi setAccept(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventState value) { nano.accept = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Wraps a field-less nano message. Its only members besides the constructors are getNano
         * and toString.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Holds a single string address for addParticipant, with the same wrapping and sharing
         * rules as the outer types.
         */
        public static class Address {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Address nano;
            public Address(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Address nano) {this.nano = nano;}
            public Address() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Address();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoApi.Address getNano() { return nano; }
            public String getAddress() { return nano.address; }
            /**
             * Returns this for chaining, storing the string unchecked.
             */
            public Address setAddress(String value) { nano.address = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    class WatcherInfoEvents {
        /**
         * Same sharing rules as the other wrappers. It carries the same three int handles as
         * WatcherInfoApi and one nested field per event kind.
         */
        private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents nano;
        public WatcherInfoEvents(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents nano) {this.nano = nano;}
        public WatcherInfoEvents() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents();}
        public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents getNano() { return nano; }
        /**
         * The handles are plain ints copied in and out with no checks, matching the handle fields
         * on WatcherInfoApi.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public WatcherInfoEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public WatcherInfoEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getSubscriptionHandle() { return nano.subscriptionHandle; }
        public WatcherInfoEvents setSubscriptionHandle(int value) { nano.subscriptionHandle = value; return this; }
        /**
         * Each event kind follows the same has, get and set pattern. has tests the nano field for
         * null, get returns null or a new wrapper, and set stores the argument's nano object and
         * throws on null.
         */
        public boolean hasNewSubscription() { return nano.newSubscription != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent getNewSubscription() { return nano.newSubscription == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent(nano.newSubscription); }
        /**
         * Setting one event kind does not clear the others, since each setter writes only its own
         * nano field.
         */
        public WatcherInfoEvents setNewSubscription(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent value) { nano.newSubscription = value.getNano(); return this; }
        public boolean hasSubscriptionStateChanged() { return nano.subscriptionStateChanged != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent getSubscriptionStateChanged() { return nano.subscriptionStateChanged == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent(nano.subscriptionStateChanged); }
        public WatcherInfoEvents setSubscriptionStateChanged(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent value) { nano.subscriptionStateChanged = value.getNano(); return this; }
        public boolean hasIncomingWatcherInfo() { return nano.incomingWatcherInfo != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent getIncomingWatcherInfo() { return nano.incomingWatcherInfo == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent(nano.incomingWatcherInfo); }
        public WatcherInfoEvents setIncomingWatcherInfo(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent value) { nano.incomingWatcherInfo = value.getNano(); return this; }
        public boolean hasNotifySuccess() { return nano.notifySuccess != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent getNotifySuccess() { return nano.notifySuccess == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent(nano.notifySuccess); }
        public WatcherInfoEvents setNotifySuccess(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent value) { nano.notifySuccess = value.getNano(); return this; }
        public boolean hasNotifyFailure() { return nano.notifyFailure != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent getNotifyFailure() { return nano.notifyFailure == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent(nano.notifyFailure); }
        public WatcherInfoEvents setNotifyFailure(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent value) { nano.notifyFailure = value.getNano(); return this; }
        public boolean hasSubscriptionEnded() { return nano.subscriptionEnded != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent getSubscriptionEnded() { return nano.subscriptionEnded == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent(nano.subscriptionEnded); }
        public WatcherInfoEvents setSubscriptionEnded(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent value) { nano.subscriptionEnded = value.getNano(); return this; }
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.ErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.ErrorEvent(nano.error); }
        /**
         * Error shares the same pattern. Its payload is just a text string, so callers read it
         * with getError().getErrorText() after checking hasError().
         */
        public WatcherInfoEvents setError(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEvents.ErrorEvent value) { nano.error = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Holds only the remote address string. A new wrapper is made on each getNewSubscription
         * call, but all of them share this one nano object.
         */
        public static class NewSubscriptionEvent {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent nano;
            public NewSubscriptionEvent(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent nano) {this.nano = nano;}
            public NewSubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NewSubscriptionEvent getNano() { return nano; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public NewSubscriptionEvent setRemoteAddress(String value) { nano.remoteAddress = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class SubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent nano;
            public SubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent nano) {this.nano = nano;}
            public SubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionStateChangedEvent getNano() { return nano; }
            /**
             * The subscription state is kept as a raw int, and this wrapper defines no named
             * constants for its values.
             */
            public int getSubscriptionState() { return nano.subscriptionState; }
            public SubscriptionStateChangedEvent setSubscriptionState(int value) { nano.subscriptionState = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class IncomingWatcherInfoEvent {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent nano;
            public IncomingWatcherInfoEvent(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent nano) {this.nano = nano;}
            public IncomingWatcherInfoEvent() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.IncomingWatcherInfoEvent getNano() { return nano; }
            /**
             * Reports whether the nested state is present, without allocating a wrapper.
             */
            public boolean hasWatcherInfoEventState() { return nano.watcherInfoEventState != null; }
            /**
             * Returns null when absent. The wrapped state can be handed straight to
             * WatcherInfoApi.setAccept, which stores the same nested object rather than a copy.
             */
            public com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventState getWatcherInfoEventState() { return nano.watcherInfoEventState == null ? null : new com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventState(nano.watcherInfoEventState); }
            /**
             * Stores the argument's nano object, and throws NullPointerException on a null value
             * before touching the field.
             */
            public IncomingWatcherInfoEvent setWatcherInfoEventState(com.rendator.sdk.pb.Watcherinfo.WatcherInfoEventState value) { nano.watcherInfoEventState = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class NotifyWatcherInfoSuccessEvent {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent nano;
            public NotifyWatcherInfoSuccessEvent(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent nano) {this.nano = nano;}
            public NotifyWatcherInfoSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoSuccessEvent getNano() { return nano; }
            /**
             * The response code is a raw int with no check that it lies in any particular range.
             */
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public NotifyWatcherInfoSuccessEvent setSipResponseCode(int value) { nano.sipResponseCode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class NotifyWatcherInfoFailureEvent {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent nano;
            public NotifyWatcherInfoFailureEvent(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent nano) {this.nano = nano;}
            public NotifyWatcherInfoFailureEvent() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.NotifyWatcherInfoFailureEvent getNano() { return nano; }
            /**
             * Has the same single int field as the success event. Which event field is set on
             * WatcherInfoEvents is what separates the two cases.
             */
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public NotifyWatcherInfoFailureEvent setSipResponseCode(int value) { nano.sipResponseCode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class SubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent nano;
            public SubscriptionEndedEvent(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent nano) {this.nano = nano;}
            public SubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.SubscriptionEndedEvent getNano() { return nano; }
            /**
             * The end reason is a raw int, and no constants for its values are defined here.
             */
            public int getEndReason() { return nano.endReason; }
            public SubscriptionEndedEvent setEndReason(int value) { nano.endReason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Watcherinfo.WatcherInfoEvents.ErrorEvent getNano() { return nano; }
            /**
             * The error text is passed through as stored, so it may be null or empty if the nano
             * message holds that.
             */
            public String getErrorText() { return nano.errorText; }
            public ErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
