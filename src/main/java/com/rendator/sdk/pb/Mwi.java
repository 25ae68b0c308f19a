/*
 * Wraps the nano message objects for message-waiting subscriptions in fluent Java classes. Each
 * wrapper holds one backing nano object: every getter reads one of its fields, and each setter
 * writes that field and returns the wrapper so calls can be chained. MwiApi is the request side.
 * It names a phone, an account and a subscription by int handles, and it marks the requested
 * action by which of its Empty members is non-null. MwiEvents is the event side. It carries the
 * same handles plus event sub-messages, which are tested with the has methods, and
 * IncomingMWIStatusEvent lists per-type MessageWaitingItem counts. Sub-message getters build a new
 * wrapper around the shared nano object on each call, so edits made through the returned wrapper
 * land in the parent message.
 */
package com.rendator.sdk.pb;

/** SIP message waiting indication (RFC 3842) subscription messages. */
public interface Mwi {

    /**
     * Consecutive codes from 0 to 5 for the type field of MessageWaitingItem. setType stores
     * whatever int it is given, so callers must pass one of these constants themselves.
     */
    int MessageWaitingType_Voice = 0;
    int MessageWaitingType_Fax = 1;
    int MessageWaitingType_Pager = 2;
    int MessageWaitingType_Multimedia = 3;
    int MessageWaitingType_Text = 4;
    int MessageWaitingType_None = 5;
    /**
     * Subscription state codes read back through
     * MWISubscriptionStateChangedEvent.getSubscriptionState. They use the same three numbers as
     * Presence.SubscriptionState_*, so either set of constants compares equal against a state
     * value.
     */
    int MwiSubscriptionState_Pending = 1410;
    int MwiSubscriptionState_Active = 1420;
    int MwiSubscriptionState_Terminated = 1430;

    /**
     * Holds one type code and four message counts. Instances come either from
     * IncomingMWIStatusEvent (getItems, getItemsList) or from the no-argument constructor, before
     * they are passed to addItems.
     */
    class MessageWaitingItem {
        /**
         * The only state of the wrapper. All accessors read or write this object directly, and
         * nothing is cached alongside it.
         */
        private com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem nano;
        /**
         * Wraps the given object without copying it. Any other holder of the same nano object sees
         * the changes made through this wrapper, and this wrapper sees theirs.
         */
        public MessageWaitingItem(com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem nano) {this.nano = nano;}
        public MessageWaitingItem() {nano = new com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem();}
        /**
         * Returns the backing object itself, not a copy. Setters of parent messages store this
         * reference, which links the parent to the same object.
         */
        public com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem getNano() { return nano; }
        public int getType() { return nano.type; }
        public MessageWaitingItem setType(int value) { nano.type = value; return this; }
        public int getNewMessageCount() { return nano.newMessageCount; }
        public MessageWaitingItem setNewMessageCount(int value) { nano.newMessageCount = value; return this; }
        public int getOldMessageCount() { return nano.oldMessageCount; }
        /**
         * The new, old and urgent counts are independent fields; no relation between them is
         * checked or kept here.
         */
        public MessageWaitingItem setOldMessageCount(int value) { nano.oldMessageCount = value; return this; }
        public int getNewUrgentMessageCount() { return nano.newUrgentMessageCount; }
        public MessageWaitingItem setNewUrgentMessageCount(int value) { nano.newUrgentMessageCount = value; return this; }
        public int getOldUrgentMessageCount() { return nano.oldUrgentMessageCount; }
        public MessageWaitingItem setOldUrgentMessageCount(int value) { nano.oldUrgentMessageCount = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Request to act on a message-waiting subscription. The three handles pick the target, and the
     * requested action is shown by which of createSubscription, start or end is non-null.
     */
    class MwiApi {
        private com.rendator.sdk.pb.nano.Mwi.MwiApi nano;
        public MwiApi(com.rendator.sdk.pb.nano.Mwi.MwiApi nano) {this.nano = nano;}
        public MwiApi() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiApi();}
        public com.rendator.sdk.pb.nano.Mwi.MwiApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public MwiApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public MwiApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getSubscriptionHandle() { return nano.subscriptionHandle; }
        public MwiApi setSubscriptionHandle(int value) { nano.subscriptionHandle = value; return this; }
        /**
         * Reports whether the createSubscription member is set. Because Empty has no fields, being
         * non-null is the only information this member carries.
         */
        public boolean hasCreateSubscription() { return nano.createSubscription != null; }
        /**
         * Returns null when the member is unset. Otherwise it wraps the stored object in a new
         * Empty on each call, so two calls never return the same wrapper instance.
         */
        public com.rendator.sdk.pb.Mwi.MwiApi.Empty getCreateSubscription() { return nano.createSubscription == null ? null : new com.rendator.sdk.pb.Mwi.MwiApi.Empty(nano.createSubscription); }
        /**
         * Stores value.getNano(), so a null argument throws NullPointerException. The same pattern
         * is used by setStart and setEnd.
         */
        public MwiApi setCreateSubscription(com.rendator.sdk.pb.Mwi.MwiApi.Empty value) { nano.createSubscription = value.getNano(); return this; }
        public boolean hasStart() { return nano.start != null; }
        public com.rendator.sdk.pb.Mwi.MwiApi.Empty getStart() { return nano.start == null ? null : new com.rendator.sdk.pb.Mwi.MwiApi.Empty(nano.start); }
        public MwiApi setStart(com.rendator.sdk.pb.Mwi.MwiApi.Empty value) { nano.start = value.getNano(); return this; }
        public boolean hasEnd() { return nano.end != null; }
        public com.rendator.sdk.pb.Mwi.MwiApi.Empty getEnd() { return nano.end == null ? null : new com.rendator.sdk.pb.Mwi.MwiApi.Empty(nano.end); }
        public MwiApi setEnd(com.rendator.sdk.pb.Mwi.MwiApi.Empty value) { nano.end = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Carries no fields. Its only use is as a marker that is set on, or absent from, a parent
         * message.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty();}
            public com.rendator.sdk.pb.nano.Mwi.MwiApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event message for message-waiting subscriptions. The handles say which phone, account and
     * subscription the event concerns, and a has check on each sub-event shows which kinds of
     * event are present.
     */
    class MwiEvents {
        private com.rendator.sdk.pb.nano.Mwi.MwiEvents nano;
        public MwiEvents(com.rendator.sdk.pb.nano.Mwi.MwiEvents nano) {this.nano = nano;}
        public MwiEvents() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents();}
        public com.rendator.sdk.pb.nano.Mwi.MwiEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public MwiEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public MwiEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getSubscriptionHandle() { return nano.subscriptionHandle; }
        public MwiEvents setSubscriptionHandle(int value) { nano.subscriptionHandle = value; return this; }
        public boolean hasNewSubscription() { return nano.newSubscription != null; }
        /**
         * Returns null when unset. Otherwise it returns a new wrapper over the stored object, and
         * setRemoteAddress on that wrapper changes this event.
         */
        public com.rendator.sdk.pb.Mwi.MwiEvents.NewMWISubscriptionEvent getNewSubscription() { return nano.newSubscription == null ? null : new com.rendator.sdk.pb.Mwi.MwiEvents.NewMWISubscriptionEvent(nano.newSubscription); }
        public MwiEvents setNewSubscription(com.rendator.sdk.pb.Mwi.MwiEvents.NewMWISubscriptionEvent value) { nano.newSubscription = value.getNano(); return this; }
        public boolean hasSubscriptionStateChanged() { return nano.subscriptionStateChanged != null; }
        public com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionStateChangedEvent getSubscriptionStateChanged() { return nano.subscriptionStateChanged == null ? null : new com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionStateChangedEvent(nano.subscriptionStateChanged); }
        public MwiEvents setSubscriptionStateChanged(com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionStateChangedEvent value) { nano.subscriptionStateChanged = value.getNano(); return this; }
        public boolean hasIncomingStatus() { return nano.incomingStatus != null; }
        public com.rendator.sdk.pb.Mwi.MwiEvents.IncomingMWIStatusEvent getIncomingStatus() { return nano.incomingStatus == null ? null : new com.rendator.sdk.pb.Mwi.MwiEvents.IncomingMWIStatusEvent(nano.incomingStatus); }
        public MwiEvents setIncomingStatus(com.rendator.sdk.pb.Mwi.MwiEvents.IncomingMWIStatusEvent value) { nano.incomingStatus = value.getNano(); return this; }
        public boolean hasSubscriptionEnded() { return nano.subscriptionEnded != null; }
        public com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionEndedEvent getSubscriptionEnded() { return nano.subscriptionEnded == null ? null : new com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionEndedEvent(nano.subscriptionEnded); }
        public MwiEvents setSubscriptionEnded(com.rendator.sdk.pb.Mwi.MwiEvents.MWISubscriptionEndedEvent value) { nano.subscriptionEnded = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        public static class NewMWISubscriptionEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent nano;
            public NewMWISubscriptionEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent nano) {this.nano = nano;}
            public NewMWISubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent getNano() { return nano; }
            public String getRemoteAddress() { return nano.remoteAddress; }
            public NewMWISubscriptionEvent setRemoteAddress(String value) { nano.remoteAddress = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Compare getSubscriptionState against the MwiSubscriptionState_* constants. The stored
         * value is a raw int and is not checked against them.
         */
        public static class MWISubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent nano;
            public MWISubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent nano) {this.nano = nano;}
            public MWISubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent getNano() { return nano; }
            public int getSubscriptionState() { return nano.subscriptionState; }
            public MWISubscriptionStateChangedEvent setSubscriptionState(int value) { nano.subscriptionState = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries a hasMessages flag and a list of MessageWaitingItem entries in a nano array. The
         * flag and the items are set separately, and nothing here keeps them consistent with each
         * other.
         */
        public static class IncomingMWIStatusEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent nano;
            public IncomingMWIStatusEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent nano) {this.nano = nano;}
            public IncomingMWIStatusEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent getNano() { return nano; }
            public boolean getHasMessages() { return nano.hasMessages; }
            public IncomingMWIStatusEvent setHasMessages(boolean value) { nano.hasMessages = value; return this; }
            /**
             * Builds a new ArrayList on each call. Adding to or removing from the list does not
             * change nano.items, but each element wraps the stored item, so setters on an element
             * change this event.
             */
            public java.util.List<com.rendator.sdk.pb.Mwi.MessageWaitingItem> getItemsList() {
                java.util.List<com.rendator.sdk.pb.Mwi.MessageWaitingItem> list = new java.util.ArrayList<com.rendator.sdk.pb.Mwi.MessageWaitingItem>();
                for (com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem item : nano.items) list.add(new com.rendator.sdk.pb.Mwi.MessageWaitingItem(item));
                return list;
            }
            /**
             * Wraps the array slot directly. An index below zero or at or above getItemsCount
             * throws ArrayIndexOutOfBoundsException.
             */
            public com.rendator.sdk.pb.Mwi.MessageWaitingItem getItems(int i) { return new com.rendator.sdk.pb.Mwi.MessageWaitingItem(nano.items[i]); }
            public int getItemsCount() { return nano.items.length; }
            /**
             * Grows the array by exactly one on each call. For example, with 2 items, copyOf makes
             * a 3-slot array and the new item goes into index 2, so adding n items copies the
             * array n times. If value is null, getNano throws after the copy but before nano.items
             * is reassigned, so the old items stay.
             */
            public IncomingMWIStatusEvent addItems(com.rendator.sdk.pb.Mwi.MessageWaitingItem value) {
                com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem[] a = java.util.Arrays.copyOf(nano.items, nano.items.length + 1);
                a[a.length - 1] = value.getNano(); nano.items = a; return this;
            }
            @Override public String toString() { return nano.toString(); }
        }
        public static class MWISubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent nano;
            public MWISubscriptionEndedEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent nano) {this.nano = nano;}
            public MWISubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent getNano() { return nano; }
            /**
             * Returns the stored reason as a raw int. No constants in this file name its values.
             */
            public int getEndReason() { return nano.endReason; }
            public MWISubscriptionEndedEvent setEndReason(int value) { nano.endReason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
