/*
 * Wraps inner message objects from the nano package in thin Java classes that offer getters,
 * chainable setters, list accessors and append methods for roster contacts, their resources and
 * presence, roster commands and roster events. Each wrapper keeps one reference to its inner
 * object and reads and writes that object's fields directly, so a wrapper and anything else
 * holding the same inner object always see the same state. Nested messages come back as fresh
 * wrappers around the same stored inner objects. Repeated fields are arrays that grow by copying
 * on each append. XmppRosterApi and XmppRosterEvents each carry three int handles plus optional
 * sub-messages, which are tested with has methods and read as null when absent.
 */
package com.rendator.sdk.pb;

/** XMPP roster messages: contacts, their subscriptions and presence. */
public interface Xmpproster {

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * that the compiler copies into any class using them; after changing a value, those classes
     * must be recompiled to see it. The subscription set runs from 0 to 4 with no gaps.
     */
    int XmppRosterSubscription_None = 0;
    int XmppRosterSubscription_To = 1;
    int XmppRosterSubscription_From = 2;
    int XmppRosterSubscription_Both = 3;
    int XmppRosterSubscription_Remove = 4;
    /**
     * The canned status set runs from 0 to 7 and is numbered separately from the subscription set,
     * so one bare int can name two things: 2 is XmppRosterSubscription_From in one set and
     * XmppCannedStatus_Away in the other. Keep track of which set a value belongs to.
     */
    int XmppCannedStatus_Available = 0;
    int XmppCannedStatus_Chat = 1;
    int XmppCannedStatus_Away = 2;
    int XmppCannedStatus_ExtendedAway = 3;
    int XmppCannedStatus_DoNotDisturb = 4;
    int XmppCannedStatus_Busy = 5;
    int XmppCannedStatus_Invisible = 6;
    int XmppCannedStatus_Offline = 7;

    /**
     * A member class of an interface is implicitly public and static, so it needs no enclosing
     * instance and can be built with new Xmpproster.ResourceItem(). Each instance is a view over
     * one inner object that holds a resource name, a priority, presence fields and two activity
     * ints.
     */
    class ResourceItem {
        /**
         * No shown method reassigns this after construction, so every getter and setter on one
         * wrapper reads and writes the same inner object for the wrapper's whole life.
         */
        private com.rendator.sdk.pb.nano.Xmpproster.ResourceItem nano;
        /**
         * Stores the given object as is, with no copy and no null check. Later setters write into
         * it, so any other holder of that object sees the changes. A null argument is accepted
         * here and only fails, with NullPointerException, when a getter, setter or toString runs.
         */
        public ResourceItem(com.rendator.sdk.pb.nano.Xmpproster.ResourceItem nano) {this.nano = nano;}
        /**
         * Starts from a newly constructed inner object, so every field holds whatever default that
         * constructor gives until a setter changes it.
         */
        public ResourceItem() {nano = new com.rendator.sdk.pb.nano.Xmpproster.ResourceItem();}
        /**
         * Returns the live inner object, not a copy. Parent wrappers call this in their setters
         * and append methods to link children into themselves, so edits made later through either
         * side reach the other.
         */
        public com.rendator.sdk.pb.nano.Xmpproster.ResourceItem getNano() { return nano; }
        public String getResource() { return nano.resource; }
        /**
         * Each setter writes one field and returns this so calls can chain, for example new
         * ResourceItem().setResource(r).setPriority(5). No value is validated or range-checked.
         */
        public ResourceItem setResource(String value) { nano.resource = value; return this; }
        public int getPriority() { return nano.priority; }
        public ResourceItem setPriority(int value) { nano.priority = value; return this; }
        public int getPresenceType() { return nano.presenceType; }
        public ResourceItem setPresenceType(int value) { nano.presenceType = value; return this; }
        public String getPresenceStatusText() { return nano.presenceStatusText; }
        public ResourceItem setPresenceStatusText(String value) { nano.presenceStatusText = value; return this; }
        public int getUserActivityGeneralType() { return nano.userActivityGeneralType; }
        public ResourceItem setUserActivityGeneralType(int value) { nano.userActivityGeneralType = value; return this; }
        public int getUserActivitySpecificType() { return nano.userActivitySpecificType; }
        public ResourceItem setUserActivitySpecificType(int value) { nano.userActivitySpecificType = value; return this; }
        /**
         * Delegates to the inner object, so the text is whatever that object's toString produces;
         * this wrapper adds nothing to it.
         */
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * A roster contact. It holds an address, a display name, a subscription int, a repeated array
     * of group names and a repeated array of inner ResourceItem objects. The two arrays are
     * changed only by replacing them with longer copies.
     */
    class RosterItem {
        private com.rendator.sdk.pb.nano.Xmpproster.RosterItem nano;
        public RosterItem(com.rendator.sdk.pb.nano.Xmpproster.RosterItem nano) {this.nano = nano;}
        public RosterItem() {nano = new com.rendator.sdk.pb.nano.Xmpproster.RosterItem();}
        public com.rendator.sdk.pb.nano.Xmpproster.RosterItem getNano() { return nano; }
        public String getAddress() { return nano.address; }
        public RosterItem setAddress(String value) { nano.address = value; return this; }
        public String getDisplayName() { return nano.displayName; }
        public RosterItem setDisplayName(String value) { nano.displayName = value; return this; }
        /**
         * Builds a new ArrayList on each call by copying the array's elements. Adding to or
         * removing from the returned list leaves the message unchanged; use addGroups to append.
         * The array is iterated without a null check, so it must be non-null.
         */
        public java.util.List<String> getGroupsList() {
            java.util.List<String> list = new java.util.ArrayList<String>();
            for (String item : nano.groups) list.add(item);
            return list;
        }
        /**
         * Indexes the array directly, so an i outside the range from 0 to getGroupsCount() minus 1
         * throws ArrayIndexOutOfBoundsException.
         */
        public String getGroups(int i) { return nano.groups[i]; }
        public int getGroupsCount() { return nano.groups.length; }
        /**
         * Appends one group name. Duplicate names and null are stored as given, with no check.
         */
        public RosterItem addGroups(String value) {
            // Arrays.copyOf makes an array one slot longer and leaves that slot null, for example
            // copying two groups gives a length of 3 with index 2 empty. Each append therefore
            // costs time in proportion to the current size.
            String[] a = java.util.Arrays.copyOf(nano.groups, nano.groups.length + 1);
            // Fills the new last slot, then replaces the field. A reference to the old array taken
            // earlier through getNano keeps the old length and does not see the new element.
            a[a.length - 1] = value; nano.groups = a; return this;
        }
        public int getSubscription() { return nano.subscription; }
        public RosterItem setSubscription(int value) { nano.subscription = value; return this; }
        /**
         * Wraps each inner resource in a new ResourceItem. The list itself is new, but the
         * wrappers share the stored inner objects, so calling setters on an element changes this
         * roster item, while adding to the list does not.
         */
        public java.util.List<com.rendator.sdk.pb.Xmpproster.ResourceItem> getResourceList() {
            java.util.List<com.rendator.sdk.pb.Xmpproster.ResourceItem> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmpproster.ResourceItem>();
            for (com.rendator.sdk.pb.nano.Xmpproster.ResourceItem item : nano.resource) list.add(new com.rendator.sdk.pb.Xmpproster.ResourceItem(item));
            return list;
        }
        /**
         * Builds a fresh wrapper on every call, so two calls for the same index return objects
         * that are not ==, yet both edit the same inner object. An index out of range throws
         * ArrayIndexOutOfBoundsException.
         */
        public com.rendator.sdk.pb.Xmpproster.ResourceItem getResource(int i) { return new com.rendator.sdk.pb.Xmpproster.ResourceItem(nano.resource[i]); }
        public int getResourceCount() { return nano.resource.length; }
        /**
         * Appends the inner object of value by reference, not as a copy, so later setters called
         * on value also change this roster item. A null value throws NullPointerException at
         * getNano before the array is touched.
         */
        public RosterItem addResource(com.rendator.sdk.pb.Xmpproster.ResourceItem value) {
            // Uses the same grow-by-one copy as addGroups: an array of n resources becomes n+1,
            // and the new slot is filled on the next line.
            com.rendator.sdk.pb.nano.Xmpproster.ResourceItem[] a = java.util.Arrays.copyOf(nano.resource, nano.resource.length + 1);
            a[a.length - 1] = value.getNano(); nano.resource = a; return this;
        }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Pairs an int status with a free-text note. Neither field is validated; the status is a plain
     * int, so nothing ties it to the XmppCannedStatus constants.
     */
    class XmppCannedPresence {
        private com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence nano;
        public XmppCannedPresence(com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence nano) {this.nano = nano;}
        public XmppCannedPresence() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence();}
        public com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence getNano() { return nano; }
        public int getStatus() { return nano.status; }
        public XmppCannedPresence setStatus(int value) { nano.status = value; return this; }
        public String getNote() { return nano.note; }
        public XmppCannedPresence setNote(String value) { nano.note = value; return this; }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * A roster command message. It carries phone, account and roster handles plus nine optional
     * sub-messages. Setting one sub-message does not clear any other in this wrapper, so a single
     * message can end up with several set at once.
     */
    class XmppRosterApi {
        private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi nano;
        public XmppRosterApi(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi nano) {this.nano = nano;}
        public XmppRosterApi() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi();}
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi getNano() { return nano; }
        /**
         * Handles are plain ints copied in and out with no range check. They are the same three
         * fields that XmppRosterEvents carries.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppRosterApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppRosterApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getRosterHandle() { return nano.rosterHandle; }
        public XmppRosterApi setRosterHandle(int value) { nano.rosterHandle = value; return this; }
        /**
         * A sub-message counts as present only when its inner field is non-null. A true result
         * says nothing about its contents, which may all still hold defaults.
         */
        public boolean hasCreateRoster() { return nano.createRoster != null; }
        /**
         * Returns null when the field is unset, and otherwise a new wrapper around the stored
         * inner object. Test with hasCreateRoster or check for null before calling methods on the
         * result.
         */
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Empty getCreateRoster() { return nano.createRoster == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Empty(nano.createRoster); }
        /**
         * Stores the inner object of value by reference. A null value throws NullPointerException
         * at getNano, so this setter cannot unset the field; unsetting needs a direct write
         * through getNano.
         */
        public XmppRosterApi setCreateRoster(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Empty value) { nano.createRoster = value.getNano(); return this; }
        public boolean hasAddRosterItem() { return nano.addRosterItem != null; }
        /**
         * Add, update and subscribe-presence commands all take the Item shape, which carries a
         * display name, groups and a message. Remove, unsubscribe, accept, reject and cancel take
         * the smaller Address shape.
         */
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item getAddRosterItem() { return nano.addRosterItem == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item(nano.addRosterItem); }
        public XmppRosterApi setAddRosterItem(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item value) { nano.addRosterItem = value.getNano(); return this; }
        public boolean hasUpdateRosterItem() { return nano.updateRosterItem != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item getUpdateRosterItem() { return nano.updateRosterItem == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item(nano.updateRosterItem); }
        public XmppRosterApi setUpdateRosterItem(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item value) { nano.updateRosterItem = value.getNano(); return this; }
        public boolean hasRemoveRosterItem() { return nano.removeRosterItem != null; }
        /**
         * Returns the Address form, which holds only an address and a reason string; the getter
         * returns null when nothing has been set.
         */
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address getRemoveRosterItem() { return nano.removeRosterItem == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address(nano.removeRosterItem); }
        public XmppRosterApi setRemoveRosterItem(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address value) { nano.removeRosterItem = value.getNano(); return this; }
        public boolean hasSubscribePresence() { return nano.subscribePresence != null; }
        /**
         * Subscribe uses Item while unsubscribe uses Address, so the two getters return different
         * wrapper types even though the names pair up.
         */
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item getSubscribePresence() { return nano.subscribePresence == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item(nano.subscribePresence); }
        public XmppRosterApi setSubscribePresence(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Item value) { nano.subscribePresence = value.getNano(); return this; }
        public boolean hasUnsubscribePresence() { return nano.unsubscribePresence != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address getUnsubscribePresence() { return nano.unsubscribePresence == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address(nano.unsubscribePresence); }
        public XmppRosterApi setUnsubscribePresence(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address value) { nano.unsubscribePresence = value.getNano(); return this; }
        public boolean hasAcceptSubscriptionRequest() { return nano.acceptSubscriptionRequest != null; }
        /**
         * The accept, reject and cancel getters follow the same null-when-unset pattern, each
         * wrapping a different inner field of the same Address type.
         */
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address getAcceptSubscriptionRequest() { return nano.acceptSubscriptionRequest == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address(nano.acceptSubscriptionRequest); }
        public XmppRosterApi setAcceptSubscriptionRequest(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address value) { nano.acceptSubscriptionRequest = value.getNano(); return this; }
        public boolean hasRejectSubscriptionRequest() { return nano.rejectSubscriptionRequest != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address getRejectSubscriptionRequest() { return nano.rejectSubscriptionRequest == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address(nano.rejectSubscriptionRequest); }
        public XmppRosterApi setRejectSubscriptionRequest(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address value) { nano.rejectSubscriptionRequest = value.getNano(); return this; }
        public boolean hasCancelAcceptedSubscription() { return nano.cancelAcceptedSubscription != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address getCancelAcceptedSubscription() { return nano.cancelAcceptedSubscription == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address(nano.cancelAcceptedSubscription); }
        public XmppRosterApi setCancelAcceptedSubscription(com.rendator.sdk.pb.Xmpproster.XmppRosterApi.Address value) { nano.cancelAcceptedSubscription = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Has no accessors of its own. Through the parent, only whether it is set is visible,
         * which hasCreateRoster tests.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Empty();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Has the address, display name and groups layout of RosterItem plus a message string, but
         * it wraps a different inner type. The two classes cannot stand in for each other, and
         * data has to be copied field by field between them.
         */
        public static class Item {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item nano;
            public Item(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item nano) {this.nano = nano;}
            public Item() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Item getNano() { return nano; }
            public String getAddress() { return nano.address; }
            public Item setAddress(String value) { nano.address = value; return this; }
            public String getDisplayName() { return nano.displayName; }
            public Item setDisplayName(String value) { nano.displayName = value; return this; }
            /**
             * Copies the groups array into a new ArrayList on each call, just as
             * RosterItem.getGroupsList does, so changes to the list never reach the message.
             */
            public java.util.List<String> getGroupsList() {
                java.util.List<String> list = new java.util.ArrayList<String>();
                for (String item : nano.groups) list.add(item);
                return list;
            }
            public String getGroups(int i) { return nano.groups[i]; }
            public int getGroupsCount() { return nano.groups.length; }
            /**
             * Grows the groups array by one through a full copy and puts value in the new last
             * slot. Duplicates and null pass through unchecked.
             */
            public Item addGroups(String value) {
                String[] a = java.util.Arrays.copyOf(nano.groups, nano.groups.length + 1);
                a[a.length - 1] = value; nano.groups = a; return this;
            }
            public String getMessage() { return nano.message; }
            public Item setMessage(String value) { nano.message = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Pairs an address with a reason string. Neither is validated, and either may be left at
         * its default.
         */
        public static class Address {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address nano;
            public Address(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address nano) {this.nano = nano;}
            public Address() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterApi.Address getNano() { return nano; }
            public String getAddress() { return nano.address; }
            public Address setAddress(String value) { nano.address = value; return this; }
            public String getReason() { return nano.reason; }
            public Address setReason(String value) { nano.reason = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * A roster event message. It carries the same three handles as XmppRosterApi plus six optional
     * event sub-messages, each read as null when unset. As with the command message, setting one
     * event does not clear the others.
     */
    class XmppRosterEvents {
        private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents nano;
        public XmppRosterEvents(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents nano) {this.nano = nano;}
        public XmppRosterEvents() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents();}
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public XmppRosterEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public XmppRosterEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public int getRosterHandle() { return nano.rosterHandle; }
        public XmppRosterEvents setRosterHandle(int value) { nano.rosterHandle = value; return this; }
        /**
         * True only when the inner rosterUpdate field is non-null. getRosterUpdate returns null in
         * exactly the case where this returns false.
         */
        public boolean hasRosterUpdate() { return nano.rosterUpdate != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent getRosterUpdate() { return nano.rosterUpdate == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent(nano.rosterUpdate); }
        public XmppRosterEvents setRosterUpdate(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent value) { nano.rosterUpdate = value.getNano(); return this; }
        public boolean hasRosterPresence() { return nano.rosterPresence != null; }
        /**
         * Returns a new XmppRosterPresenceEvent wrapper around the stored inner object, or null
         * when the field is unset.
         */
        public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent getRosterPresence() { return nano.rosterPresence == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent(nano.rosterPresence); }
        public XmppRosterEvents setRosterPresence(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent value) { nano.rosterPresence = value.getNano(); return this; }
        public boolean hasSubscriptionRequest() { return nano.subscriptionRequest != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent getSubscriptionRequest() { return nano.subscriptionRequest == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent(nano.subscriptionRequest); }
        public XmppRosterEvents setSubscriptionRequest(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent value) { nano.subscriptionRequest = value.getNano(); return this; }
        public boolean hasUnsubscriptionRequest() { return nano.unsubscriptionRequest != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent getUnsubscriptionRequest() { return nano.unsubscriptionRequest == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent(nano.unsubscriptionRequest); }
        public XmppRosterEvents setUnsubscriptionRequest(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent value) { nano.unsubscriptionRequest = value.getNano(); return this; }
        public boolean hasRosterUpdateFailed() { return nano.rosterUpdateFailed != null; }
        /**
         * The update-failed event and the error event both carry error text, but only the
         * update-failed event also carries an address, so they are separate fields with separate
         * wrapper types.
         */
        public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent getRosterUpdateFailed() { return nano.rosterUpdateFailed == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent(nano.rosterUpdateFailed); }
        public XmppRosterEvents setRosterUpdateFailed(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent value) { nano.rosterUpdateFailed = value.getNano(); return this; }
        public boolean hasError() { return nano.error != null; }
        public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent getError() { return nano.error == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent(nano.error); }
        public XmppRosterEvents setError(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent value) { nano.error = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Holds a fullUpdate flag plus three repeated arrays of added, updated and removed
         * changes. Each array has its own list, index, count and append methods, and each behaves
         * like RosterItem's groups and resources.
         */
        public static class XmppRosterUpdateEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent nano;
            public XmppRosterUpdateEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent nano) {this.nano = nano;}
            public XmppRosterUpdateEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent getNano() { return nano; }
            /**
             * Returns the boolean as stored. Nothing in this class links it to whether the three
             * arrays are empty.
             */
            public boolean getFullUpdate() { return nano.fullUpdate; }
            public XmppRosterUpdateEvent setFullUpdate(boolean value) { nano.fullUpdate = value; return this; }
            /**
             * Returns a new list of new ChangeItemAdd wrappers that share the stored inner
             * objects. Editing an element changes the event, while adding to the list does not.
             */
            public java.util.List<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd> getAddedList() {
                java.util.List<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd>();
                for (com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd item : nano.added) list.add(new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd(item));
                return list;
            }
            /**
             * Builds a fresh wrapper on every call. An index outside the range from 0 to
             * getAddedCount() minus 1 throws ArrayIndexOutOfBoundsException.
             */
            public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd getAdded(int i) { return new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd(nano.added[i]); }
            public int getAddedCount() { return nano.added.length; }
            /**
             * Appends by copying the added array into one a slot longer and storing the inner
             * object of value, by reference, in the last slot. A null value throws
             * NullPointerException.
             */
            public XmppRosterUpdateEvent addAdded(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd value) {
                com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd[] a = java.util.Arrays.copyOf(nano.added, nano.added.length + 1);
                a[a.length - 1] = value.getNano(); nano.added = a; return this;
            }
            /**
             * Follows the same copy-into-new-list pattern as getAddedList, but for update entries.
             */
            public java.util.List<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate> getUpdatedList() {
                java.util.List<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate>();
                for (com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate item : nano.updated) list.add(new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate(item));
                return list;
            }
            public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate getUpdated(int i) { return new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate(nano.updated[i]); }
            public int getUpdatedCount() { return nano.updated.length; }
            /**
             * Uses the same grow-by-one copy as addAdded; for example, two updated entries become
             * three, with the new one at index 2.
             */
            public XmppRosterUpdateEvent addUpdated(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate value) {
                com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate[] a = java.util.Arrays.copyOf(nano.updated, nano.updated.length + 1);
                a[a.length - 1] = value.getNano(); nano.updated = a; return this;
            }
            /**
             * Removal entries are listed the same way. Each wraps only an address string, not a
             * full roster item.
             */
            public java.util.List<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove> getRemovedList() {
                java.util.List<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove> list = new java.util.ArrayList<com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove>();
                for (com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove item : nano.removed) list.add(new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove(item));
                return list;
            }
            public com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove getRemoved(int i) { return new com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove(nano.removed[i]); }
            public int getRemovedCount() { return nano.removed.length; }
            /**
             * Appends a removal entry through the same copy-and-store-last steps as addAdded and
             * addUpdated.
             */
            public XmppRosterUpdateEvent addRemoved(com.rendator.sdk.pb.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove value) {
                com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove[] a = java.util.Arrays.copyOf(nano.removed, nano.removed.length + 1);
                a[a.length - 1] = value.getNano(); nano.removed = a; return this;
            }
            @Override public String toString() { return nano.toString(); }
            /**
             * Add and update entries each wrap one optional full RosterItem, whereas removal
             * entries carry only an address string.
             */
            public static class ChangeItemAdd {
                private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd nano;
                public ChangeItemAdd(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd nano) {this.nano = nano;}
                public ChangeItemAdd() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd();}
                public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemAdd getNano() { return nano; }
                public boolean hasItem() { return nano.item != null; }
                /**
                 * Returns null when no item is set, so callers must check hasItem or test for null
                 * before reading the contact's fields.
                 */
                public com.rendator.sdk.pb.Xmpproster.RosterItem getItem() { return nano.item == null ? null : new com.rendator.sdk.pb.Xmpproster.RosterItem(nano.item); }
                public ChangeItemAdd setItem(com.rendator.sdk.pb.Xmpproster.RosterItem value) { nano.item = value.getNano(); return this; }
                @Override public String toString() { return nano.toString(); }
            }
            /**
             * Has the same shape as ChangeItemAdd but wraps a different inner type, so the two
             * cannot be passed in place of each other.
             */
            public static class ChangeItemUpdate {
                private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate nano;
                public ChangeItemUpdate(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate nano) {this.nano = nano;}
                public ChangeItemUpdate() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate();}
                public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemUpdate getNano() { return nano; }
                public boolean hasItem() { return nano.item != null; }
                public com.rendator.sdk.pb.Xmpproster.RosterItem getItem() { return nano.item == null ? null : new com.rendator.sdk.pb.Xmpproster.RosterItem(nano.item); }
                public ChangeItemUpdate setItem(com.rendator.sdk.pb.Xmpproster.RosterItem value) { nano.item = value.getNano(); return this; }
                @Override public String toString() { return nano.toString(); }
            }
            /**
             * Identifies a removed contact by its address string alone; there is no RosterItem to
             * read here.
             */
            public static class ChangeItemRemove {
                private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove nano;
                public ChangeItemRemove(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove nano) {this.nano = nano;}
                public ChangeItemRemove() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove();}
                public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent.ChangeItemRemove getNano() { return nano; }
                public String getAddress() { return nano.address; }
                public ChangeItemRemove setAddress(String value) { nano.address = value; return this; }
                @Override public String toString() { return nano.toString(); }
            }
        }
        /**
         * Combines an optional RosterItem, a resource name and an optional XmppCannedPresence. The
         * resource here is a single string, unlike RosterItem, which stores an array of
         * ResourceItem objects under the same field name.
         */
        public static class XmppRosterPresenceEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent nano;
            public XmppRosterPresenceEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent nano) {this.nano = nano;}
            public XmppRosterPresenceEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent getNano() { return nano; }
            public boolean hasRosterItem() { return nano.rosterItem != null; }
            /**
             * Returns a new RosterItem wrapper over the stored inner object, or null when unset.
             * Edits made through it change this event.
             */
            public com.rendator.sdk.pb.Xmpproster.RosterItem getRosterItem() { return nano.rosterItem == null ? null : new com.rendator.sdk.pb.Xmpproster.RosterItem(nano.rosterItem); }
            public XmppRosterPresenceEvent setRosterItem(com.rendator.sdk.pb.Xmpproster.RosterItem value) { nano.rosterItem = value.getNano(); return this; }
            public String getResource() { return nano.resource; }
            public XmppRosterPresenceEvent setResource(String value) { nano.resource = value; return this; }
            public boolean hasCompositeCannedPresence() { return nano.compositeCannedPresence != null; }
            /**
             * Returns null when unset. When set, the status int inside is free of range checks
             * like every other int field here.
             */
            public com.rendator.sdk.pb.Xmpproster.XmppCannedPresence getCompositeCannedPresence() { return nano.compositeCannedPresence == null ? null : new com.rendator.sdk.pb.Xmpproster.XmppCannedPresence(nano.compositeCannedPresence); }
            public XmppRosterPresenceEvent setCompositeCannedPresence(com.rendator.sdk.pb.Xmpproster.XmppCannedPresence value) { nano.compositeCannedPresence = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries an address and a msg string. Both are plain strings, and neither is checked for
         * format or emptiness.
         */
        public static class XmppRosterSubscriptionRequestEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent nano;
            public XmppRosterSubscriptionRequestEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent nano) {this.nano = nano;}
            public XmppRosterSubscriptionRequestEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent getNano() { return nano; }
            public String getAddress() { return nano.address; }
            public XmppRosterSubscriptionRequestEvent setAddress(String value) { nano.address = value; return this; }
            public String getMsg() { return nano.msg; }
            public XmppRosterSubscriptionRequestEvent setMsg(String value) { nano.msg = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only an address. Unlike the subscription request event, it has no message field.
         */
        public static class XmppRosterUnsubscriptionRequestEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent nano;
            public XmppRosterUnsubscriptionRequestEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent nano) {this.nano = nano;}
            public XmppRosterUnsubscriptionRequestEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent getNano() { return nano; }
            public String getAddress() { return nano.address; }
            public XmppRosterUnsubscriptionRequestEvent setAddress(String value) { nano.address = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries an address together with error text. Both are plain strings set and read without
         * checks.
         */
        public static class XmppRosterUpdateFailedEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent nano;
            public XmppRosterUpdateFailedEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent nano) {this.nano = nano;}
            public XmppRosterUpdateFailedEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent getNano() { return nano; }
            public String getAddress() { return nano.address; }
            public XmppRosterUpdateFailedEvent setAddress(String value) { nano.address = value; return this; }
            public String getErrorText() { return nano.errorText; }
            public XmppRosterUpdateFailedEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Carries only error text, with no address or handle of its own; the handles sit on the
         * enclosing XmppRosterEvents message.
         */
        public static class XmppRosterErrorEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent nano;
            public XmppRosterErrorEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent nano) {this.nano = nano;}
            public XmppRosterErrorEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent getNano() { return nano; }
            public String getErrorText() { return nano.errorText; }
            public XmppRosterErrorEvent setErrorText(String value) { nano.errorText = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
