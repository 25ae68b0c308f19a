/*
 * Wraps the shared call appearance nano messages in thin classes that delegate every getter and
 * setter to one wrapped nano object. Setters return this so a request can be built by chaining.
 * SharedCallAppearanceApi carries routing handles plus a set of nested command slots, most of
 * which take the same Call payload. SharedCallAppearanceEvents carries the same handles plus
 * nested event slots, each read after checking its has method. Nested and repeated getters wrap
 * the parent's existing nano objects rather than copying them, while list getters return fresh
 * ArrayLists whose edits never reach the message. Add methods grow the underlying array by one
 * element per call.
 */
package com.rendator.sdk.pb;

/** SIP shared call appearance messages: lines whose calls several phones share. */
public interface Sharedcallappearance {

    /**
     * Describes one call on a shared appearance: a String handle, an optional dialog from the
     * busy-lamp-field messages, and three independent boolean flags.
     */
    class SharedCallAppearanceCallInfo {
        /**
         * The only state; all accessors read and write this object, so wrappers around the same
         * nano object share values.
         */
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo nano;
        public SharedCallAppearanceCallInfo(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo nano) {this.nano = nano;}
        public SharedCallAppearanceCallInfo() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo getNano() { return nano; }
        /**
         * This handle is a String, while the handles on the Api and Events wrappers are ints, so
         * the two kinds cannot be compared or assigned directly.
         */
        public String getSharedCallAppearanceHandle() { return nano.sharedCallAppearanceHandle; }
        public SharedCallAppearanceCallInfo setSharedCallAppearanceHandle(String value) { nano.sharedCallAppearanceHandle = value; return this; }
        public boolean hasDialog() { return nano.dialog != null; }
        /**
         * Returns null when no dialog is set; otherwise it returns a new Busylampfield.DialogInfo
         * wrapper around the same nested object held by this call.
         */
        public com.rendator.sdk.pb.Busylampfield.DialogInfo getDialog() { return nano.dialog == null ? null : new com.rendator.sdk.pb.Busylampfield.DialogInfo(nano.dialog); }
        /**
         * Keeps the reference from value.getNano(), so later edits to value show up here. Passing
         * null throws NullPointerException before anything is stored.
         */
        public SharedCallAppearanceCallInfo setDialog(com.rendator.sdk.pb.Busylampfield.DialogInfo value) { nano.dialog = value.getNano(); return this; }
        /**
         * The held, parked and scap-held flags are separate fields; setting one never clears or
         * implies another.
         */
        public boolean getIsHeld() { return nano.isHeld; }
        public SharedCallAppearanceCallInfo setIsHeld(boolean value) { nano.isHeld = value; return this; }
        public boolean getIsParked() { return nano.isParked; }
        public SharedCallAppearanceCallInfo setIsParked(boolean value) { nano.isParked = value; return this; }
        public boolean getIsScapHeld() { return nano.isScapHeld; }
        public SharedCallAppearanceCallInfo setIsScapHeld(boolean value) { nano.isScapHeld = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Snapshot of one appearance: its String handle plus the repeated calls array, exposed through
     * list, index, count and append accessors.
     */
    class SharedCallAppearanceState {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState nano;
        public SharedCallAppearanceState(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState nano) {this.nano = nano;}
        public SharedCallAppearanceState() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceState getNano() { return nano; }
        public String getSharedCallAppearanceHandle() { return nano.sharedCallAppearanceHandle; }
        public SharedCallAppearanceState setSharedCallAppearanceHandle(String value) { nano.sharedCallAppearanceHandle = value; return this; }
        /**
         * Builds a new ArrayList on every call, so adding to or removing from the returned list
         * never changes the message. Each element still wraps the stored nano item, so setters on
         * an element do change it.
         */
        public java.util.List<com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceCallInfo> getCallsList() {
            java.util.List<com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceCallInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceCallInfo>();
            // Iterates nano.calls directly, so a null array would throw here. The resulting order
            // matches the array order, which index i in getCalls also uses.
            for (com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo item : nano.calls) list.add(new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceCallInfo(item));
            return list;
        }
        /**
         * Indexes the array without a bounds check of its own. An i outside 0 to getCallsCount() -
         * 1 throws ArrayIndexOutOfBoundsException, e.g. i = 2 on a two-call state.
         */
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceCallInfo getCalls(int i) { return new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceCallInfo(nano.calls[i]); }
        /**
         * Reads the array length, so it reflects every addCalls made so far, including calls added
         * through other wrappers of the same nano object.
         */
        public int getCallsCount() { return nano.calls.length; }
        /**
         * Appends by replacing the array rather than growing it in place. Each call costs a copy
         * of all existing elements, so adding n calls one by one copies about n squared over two
         * references in total.
         */
        public SharedCallAppearanceState addCalls(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceCallInfo value) {
            // Arrays.copyOf pads with null. For example, a two-element array becomes three
            // elements, indexes 0 and 1 copied and index 2 null until the next line fills it.
            com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo[] a = java.util.Arrays.copyOf(nano.calls, nano.calls.length + 1);
            // The new array is assigned only after its last slot is filled, and any earlier
            // getCallsList result still holds the old elements only. A null value throws
            // NullPointerException before nano.calls is replaced.
            a[a.length - 1] = value.getNano(); nano.calls = a; return this;
        }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Three independent permission flags carried by an Add request; each is a separate boolean
     * with its own getter and setter.
     */
    class SharedCallAppearanceSettings {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings nano;
        public SharedCallAppearanceSettings(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings nano) {this.nano = nano;}
        public SharedCallAppearanceSettings() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings getNano() { return nano; }
        public boolean getAllowMakeExclusiveCalls() { return nano.allowMakeExclusiveCalls; }
        public SharedCallAppearanceSettings setAllowMakeExclusiveCalls(boolean value) { nano.allowMakeExclusiveCalls = value; return this; }
        public boolean getAllowScapBridgeIn() { return nano.allowScapBridgeIn; }
        public SharedCallAppearanceSettings setAllowScapBridgeIn(boolean value) { nano.allowScapBridgeIn = value; return this; }
        public boolean getAllowScapHoldJoin() { return nano.allowScapHoldJoin; }
        public SharedCallAppearanceSettings setAllowScapHoldJoin(boolean value) { nano.allowScapHoldJoin = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Two String URIs carried by the createSet slot of a request. Nothing here checks their format
     * or whether they are empty.
     */
    class SharedCallAppearanceSetSettings {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings nano;
        public SharedCallAppearanceSetSettings(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings nano) {this.nano = nano;}
        public SharedCallAppearanceSetSettings() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings getNano() { return nano; }
        public String getScapHoldUri() { return nano.scapHoldUri; }
        public SharedCallAppearanceSetSettings setScapHoldUri(String value) { nano.scapHoldUri = value; return this; }
        public String getConferenceFactoryUri() { return nano.conferenceFactoryUri; }
        public SharedCallAppearanceSetSettings setConferenceFactoryUri(String value) { nano.conferenceFactoryUri = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Request wrapper: three int handles select the phone, account and set, and each nested slot
     * is set and tested independently. Setting one slot leaves the others as they were, so several
     * can be non-null at once.
     */
    class SharedCallAppearanceApi {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi nano;
        public SharedCallAppearanceApi(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi nano) {this.nano = nano;}
        public SharedCallAppearanceApi() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi getNano() { return nano; }
        /**
         * These handles are ints, unlike the String handle used in the call info, state and event
         * messages.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public SharedCallAppearanceApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public SharedCallAppearanceApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getScaSetHandle() { return nano.scaSetHandle; }
        public SharedCallAppearanceApi setScaSetHandle(int value) { nano.scaSetHandle = value; return this; }
        /**
         * Presence is tested only by a non-null nano field, so an unfilled
         * SharedCallAppearanceSetSettings still counts as present once set.
         */
        public boolean hasCreateSet() { return nano.createSet != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSetSettings getCreateSet() { return nano.createSet == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSetSettings(nano.createSet); }
        public SharedCallAppearanceApi setCreateSet(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSetSettings value) { nano.createSet = value.getNano(); return this; }
        public boolean hasAddSharedCallAppearance() { return nano.addSharedCallAppearance != null; }
        /**
         * Returns a new Add wrapper around the stored nested object, so settings changed through
         * it modify this request.
         */
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Add getAddSharedCallAppearance() { return nano.addSharedCallAppearance == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Add(nano.addSharedCallAppearance); }
        public SharedCallAppearanceApi setAddSharedCallAppearance(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Add value) { nano.addSharedCallAppearance = value.getNano(); return this; }
        public boolean hasStart() { return nano.start != null; }
        /**
         * Start and end share the field-less Empty type. Only whether each slot is non-null
         * carries meaning, and the two are tested separately.
         */
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Empty(nano.start); }
        public SharedCallAppearanceApi setStart(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Empty value) { nano.start = value.getNano(); return this; }
        public boolean hasEnd() { return nano.end != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Empty getEnd() { return nano.end == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Empty(nano.end); }
        public SharedCallAppearanceApi setEnd(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Empty value) { nano.end = value.getNano(); return this; }
        public boolean hasMakeCall() { return nano.makeCall != null; }
        /**
         * Eight slots (make call, conference call, hold, unhold, join, bridge in and make
         * exclusive) all use the same Call type. The slot chosen, not the payload, distinguishes
         * the commands.
         */
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call getMakeCall() { return nano.makeCall == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call(nano.makeCall); }
        public SharedCallAppearanceApi setMakeCall(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call value) { nano.makeCall = value.getNano(); return this; }
        public boolean hasMakeConferenceCall() { return nano.makeConferenceCall != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call getMakeConferenceCall() { return nano.makeConferenceCall == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call(nano.makeConferenceCall); }
        public SharedCallAppearanceApi setMakeConferenceCall(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call value) { nano.makeConferenceCall = value.getNano(); return this; }
        public boolean hasScapHold() { return nano.scapHold != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call getScapHold() { return nano.scapHold == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call(nano.scapHold); }
        public SharedCallAppearanceApi setScapHold(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call value) { nano.scapHold = value.getNano(); return this; }
        public boolean hasScapUnhold() { return nano.scapUnhold != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call getScapUnhold() { return nano.scapUnhold == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call(nano.scapUnhold); }
        public SharedCallAppearanceApi setScapUnhold(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call value) { nano.scapUnhold = value.getNano(); return this; }
        public boolean hasScapJoin() { return nano.scapJoin != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call getScapJoin() { return nano.scapJoin == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call(nano.scapJoin); }
        public SharedCallAppearanceApi setScapJoin(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call value) { nano.scapJoin = value.getNano(); return this; }
        public boolean hasScapBridgeIn() { return nano.scapBridgeIn != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call getScapBridgeIn() { return nano.scapBridgeIn == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call(nano.scapBridgeIn); }
        public SharedCallAppearanceApi setScapBridgeIn(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call value) { nano.scapBridgeIn = value.getNano(); return this; }
        public boolean hasMakeExclusive() { return nano.makeExclusive != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call getMakeExclusive() { return nano.makeExclusive == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call(nano.makeExclusive); }
        public SharedCallAppearanceApi setMakeExclusive(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceApi.Call value) { nano.makeExclusive = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Has no fields; toString and getNano are its only behaviour beyond marking a slot as
         * present.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Pairs a String appearance identifier with optional settings; hasSettings is the way to
         * tell an unset settings message from a set one.
         */
        public static class Add {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Add nano;
            public Add(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Add nano) {this.nano = nano;}
            public Add() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Add();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Add getNano() { return nano; }
            public String getSharedCallAppearance() { return nano.sharedCallAppearance; }
            public Add setSharedCallAppearance(String value) { nano.sharedCallAppearance = value; return this; }
            public boolean hasSettings() { return nano.settings != null; }
            public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSettings getSettings() { return nano.settings == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSettings(nano.settings); }
            /**
             * Stores the argument's nano reference, so flags toggled on value afterwards still
             * reach this Add. A null value throws NullPointerException.
             */
            public Add setSettings(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceSettings value) { nano.settings = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Shared payload for the call-related commands: an appearance identifier, a repeated list
         * of String targets, optional media info, an int appearance and an exclusive flag.
         */
        public static class Call {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call nano;
            public Call(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call nano) {this.nano = nano;}
            public Call() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceApi.Call getNano() { return nano; }
            public String getSharedCallAppearance() { return nano.sharedCallAppearance; }
            public Call setSharedCallAppearance(String value) { nano.sharedCallAppearance = value; return this; }
            /**
             * Copies the String references into a new ArrayList on each call. Editing the list
             * never changes the message; only addTargets appends to it.
             */
            public java.util.List<String> getTargetsList() {
                java.util.List<String> list = new java.util.ArrayList<String>();
                for (String item : nano.targets) list.add(item);
                return list;
            }
            /**
             * Reads the array without its own bounds check, so an i outside 0 to getTargetsCount()
             * - 1 throws ArrayIndexOutOfBoundsException.
             */
            public String getTargets(int i) { return nano.targets[i]; }
            public int getTargetsCount() { return nano.targets.length; }
            /**
             * Grows the array by one on each call. For example, ["a"] followed by addTargets("b")
             * gives ["a", "b"] in a new array. A null value is stored as a null element because
             * nothing checks it, and a null current array makes Arrays.copyOf throw.
             */
            public Call addTargets(String value) {
                String[] a = java.util.Arrays.copyOf(nano.targets, nano.targets.length + 1);
                a[a.length - 1] = value; nano.targets = a; return this;
            }
            public boolean hasMediaInfo() { return nano.mediaInfo != null; }
            /**
             * Returns a Conversation.MediaInfo wrapper around the stored nested object, or null
             * when none is set.
             */
            public com.rendator.sdk.pb.Conversation.MediaInfo getMediaInfo() { return nano.mediaInfo == null ? null : new com.rendator.sdk.pb.Conversation.MediaInfo(nano.mediaInfo); }
            public Call setMediaInfo(com.rendator.sdk.pb.Conversation.MediaInfo value) { nano.mediaInfo = value.getNano(); return this; }
            /**
             * A plain int with no range check here. It appears next to the String
             * sharedCallAppearance field, and the two are stored independently.
             */
            public int getAppearance() { return nano.appearance; }
            public Call setAppearance(int value) { nano.appearance = value; return this; }
            /**
             * Defaults to whatever the nano class assigns when not set; setting it does not affect
             * any other field.
             */
            public boolean getExclusive() { return nano.exclusive; }
            public Call setExclusive(boolean value) { nano.exclusive = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event wrapper carrying the same three int handles as the request, with seven nested event
     * slots. Each slot is tested through its own has method, and nothing here limits how many are
     * set.
     */
    class SharedCallAppearanceEvents {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents nano;
        public SharedCallAppearanceEvents(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents nano) {this.nano = nano;}
        public SharedCallAppearanceEvents() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public SharedCallAppearanceEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public SharedCallAppearanceEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getScaSetHandle() { return nano.scaSetHandle; }
        public SharedCallAppearanceEvents setScaSetHandle(int value) { nano.scaSetHandle = value; return this; }
        /**
         * Returns true only when the nested field is non-null. A reader should check this before
         * calling getNewSubscription, which otherwise returns null.
         */
        public boolean hasNewSubscription() { return nano.newSubscription != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent getNewSubscription() { return nano.newSubscription == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent(nano.newSubscription); }
        public SharedCallAppearanceEvents setNewSubscription(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent value) { nano.newSubscription = value.getNano(); return this; }
        public boolean hasSubscriptionStateChanged() { return nano.subscriptionStateChanged != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent getSubscriptionStateChanged() { return nano.subscriptionStateChanged == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent(nano.subscriptionStateChanged); }
        public SharedCallAppearanceEvents setSubscriptionStateChanged(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent value) { nano.subscriptionStateChanged = value.getNano(); return this; }
        public boolean hasStateChanged() { return nano.stateChanged != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent getStateChanged() { return nano.stateChanged == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent(nano.stateChanged); }
        public SharedCallAppearanceEvents setStateChanged(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent value) { nano.stateChanged = value.getNano(); return this; }
        public boolean hasSubscriptionEnded() { return nano.subscriptionEnded != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent getSubscriptionEnded() { return nano.subscriptionEnded == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent(nano.subscriptionEnded); }
        public SharedCallAppearanceEvents setSubscriptionEnded(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent value) { nano.subscriptionEnded = value.getNano(); return this; }
        public boolean hasMakeExclusiveSuccess() { return nano.makeExclusiveSuccess != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent getMakeExclusiveSuccess() { return nano.makeExclusiveSuccess == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent(nano.makeExclusiveSuccess); }
        public SharedCallAppearanceEvents setMakeExclusiveSuccess(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent value) { nano.makeExclusiveSuccess = value.getNano(); return this; }
        public boolean hasMakeExclusiveFailure() { return nano.makeExclusiveFailure != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent getMakeExclusiveFailure() { return nano.makeExclusiveFailure == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent(nano.makeExclusiveFailure); }
        public SharedCallAppearanceEvents setMakeExclusiveFailure(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent value) { nano.makeExclusiveFailure = value.getNano(); return this; }
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent(nano.error); }
        public SharedCallAppearanceEvents setError(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent value) { nano.error = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Reports a new subscription with a String handle and an optional full state. hasState
         * shows whether the state was included.
         */
        public static class SharedCallAppearanceNewSubscriptionEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent nano;
            public SharedCallAppearanceNewSubscriptionEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent nano) {this.nano = nano;}
            public SharedCallAppearanceNewSubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent getNano() { return nano; }
            public String getSipSharedCallAppearanceHandle() { return nano.sipSharedCallAppearanceHandle; }
            public SharedCallAppearanceNewSubscriptionEvent setSipSharedCallAppearanceHandle(String value) { nano.sipSharedCallAppearanceHandle = value; return this; }
            /**
             * The state is a nested message; getState wraps the same object, so its calls list
             * stays tied to this event.
             */
            public boolean hasState() { return nano.state != null; }
            public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceState getState() { return nano.state == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceState(nano.state); }
            public SharedCallAppearanceNewSubscriptionEvent setState(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceState value) { nano.state = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only a handle and an int subscription state; no constants for that int are
         * defined in this file.
         */
        public static class SharedCallAppearanceSubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent nano;
            public SharedCallAppearanceSubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent nano) {this.nano = nano;}
            public SharedCallAppearanceSubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent getNano() { return nano; }
            public String getSipSharedCallAppearanceHandle() { return nano.sipSharedCallAppearanceHandle; }
            public SharedCallAppearanceSubscriptionStateChangedEvent setSipSharedCallAppearanceHandle(String value) { nano.sipSharedCallAppearanceHandle = value; return this; }
            public int getSubscriptionState() { return nano.subscriptionState; }
            public SharedCallAppearanceSubscriptionStateChangedEvent setSubscriptionState(int value) { nano.subscriptionState = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Same shape as the new-subscription event, a handle plus an optional
         * SharedCallAppearanceState, read through hasState and getState in the same way.
         */
        public static class SharedCallAppearanceStateChangedEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent nano;
            public SharedCallAppearanceStateChangedEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent nano) {this.nano = nano;}
            public SharedCallAppearanceStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent getNano() { return nano; }
            public String getSipSharedCallAppearanceHandle() { return nano.sipSharedCallAppearanceHandle; }
            public SharedCallAppearanceStateChangedEvent setSipSharedCallAppearanceHandle(String value) { nano.sipSharedCallAppearanceHandle = value; return this; }
            public boolean hasState() { return nano.state != null; }
            public com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceState getState() { return nano.state == null ? null : new com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceState(nano.state); }
            public SharedCallAppearanceStateChangedEvent setState(com.rendator.sdk.pb.Sharedcallappearance.SharedCallAppearanceState value) { nano.state = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * The end reason is a bare int with no defined values here, so it passes through exactly
         * as stored.
         */
        public static class SharedCallAppearanceSubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent nano;
            public SharedCallAppearanceSubscriptionEndedEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent nano) {this.nano = nano;}
            public SharedCallAppearanceSubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent getNano() { return nano; }
            public String getSipSharedCallAppearanceHandle() { return nano.sipSharedCallAppearanceHandle; }
            public SharedCallAppearanceSubscriptionEndedEvent setSipSharedCallAppearanceHandle(String value) { nano.sipSharedCallAppearanceHandle = value; return this; }
            public int getEndReason() { return nano.endReason; }
            public SharedCallAppearanceSubscriptionEndedEvent setEndReason(int value) { nano.endReason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Names the appearance that became exclusive as an int, matching the int appearance field
         * on a Call request.
         */
        public static class SharedCallAppearanceMakeExclusiveSuccessEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent nano;
            public SharedCallAppearanceMakeExclusiveSuccessEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent nano) {this.nano = nano;}
            public SharedCallAppearanceMakeExclusiveSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent getNano() { return nano; }
            public String getSipSharedCallAppearanceHandle() { return nano.sipSharedCallAppearanceHandle; }
            public SharedCallAppearanceMakeExclusiveSuccessEvent setSipSharedCallAppearanceHandle(String value) { nano.sipSharedCallAppearanceHandle = value; return this; }
            public int getAppearance() { return nano.appearance; }
            public SharedCallAppearanceMakeExclusiveSuccessEvent setAppearance(int value) { nano.appearance = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Adds an int SIP response code to the handle and appearance fields of the success event,
         * so a failure can be matched to its request by appearance.
         */
        public static class SharedCallAppearanceMakeExclusiveFailureEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent nano;
            public SharedCallAppearanceMakeExclusiveFailureEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent nano) {this.nano = nano;}
            public SharedCallAppearanceMakeExclusiveFailureEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent getNano() { return nano; }
            public String getSipSharedCallAppearanceHandle() { return nano.sipSharedCallAppearanceHandle; }
            public SharedCallAppearanceMakeExclusiveFailureEvent setSipSharedCallAppearanceHandle(String value) { nano.sipSharedCallAppearanceHandle = value; return this; }
            public int getAppearance() { return nano.appearance; }
            public SharedCallAppearanceMakeExclusiveFailureEvent setAppearance(int value) { nano.appearance = value; return this; }
            public int getSipResponseCode() { return nano.sipResponseCode; }
            public SharedCallAppearanceMakeExclusiveFailureEvent setSipResponseCode(int value) { nano.sipResponseCode = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Pairs a String handle with free-form error text; neither field is checked or parsed
         * here.
         */
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent getNano() { return nano; }
            public String getSipSharedCallAppearanceHandle() { return nano.sipSharedCallAppearanceHandle; }
            public ErrorEvent setSipSharedCallAppearanceHandle(String value) { nano.sipSharedCallAppearanceHandle = value; return this; }
            public String getErrorText() { return nano.errorText; }
            public ErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            /**
             * Delegates to the nano object, so the output format is whatever that class defines.
             */
            @Override public String toString() { return nano.toString(); }
        }
    }

}
