/*
 * Wraps the nano capability messages in thin view objects with fluent setters, so callers read and
 * write the nano fields through methods rather than directly. Each wrapper holds one reference to
 * a nano message, changes that message in place, and returns the same message from getNano. A
 * request is a CapabilityApi carrying the phone and account handles plus a nested Caps or
 * Addresses message. A received CapabilityEvents is wrapped around its nano message and read
 * through has and get methods down to an RcsCapabilityStatus. Repeated fields are plain arrays
 * that grow by one full copy per appended element.
 */
package com.rendator.sdk.pb;

/** RCS capability discovery messages: which RCS services a contact supports. */
public interface Capability {

    /**
     * Per-contact result: an address, a capable flag and a list of capability codes held as raw
     * ints. The wrapper is a view, so two wrappers built around the same nano message see each
     * other's writes.
     */
    class RcsCapabilityStatus {
        private com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus nano;
        /**
         * Stores the given message as it is, without copying. A null argument is accepted here,
         * but every later field accessor and toString then throws NullPointerException.
         */
        public RcsCapabilityStatus(com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus nano) {this.nano = nano;}
        public RcsCapabilityStatus() {nano = new com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus();}
        public com.rendator.sdk.pb.nano.Capability.RcsCapabilityStatus getNano() { return nano; }
        public String getTargetAddress() { return nano.targetAddress; }
        public RcsCapabilityStatus setTargetAddress(String value) { nano.targetAddress = value; return this; }
        public boolean getIsRcsCapable() { return nano.isRcsCapable; }
        public RcsCapabilityStatus setIsRcsCapable(boolean value) { nano.isRcsCapable = value; return this; }
        /**
         * Boxes the int array into a new ArrayList on each call, so adding to or clearing the
         * returned list leaves the message unchanged; only addCaps grows it. Example: caps {4, 9}
         * yields a new list [4, 9] on every call.
         */
        public java.util.List<Integer> getCapsList() {
            java.util.List<Integer> list = new java.util.ArrayList<Integer>();
            for (int item : nano.caps) list.add(item);
            return list;
        }
        /**
         * Indexes the array directly with no guard of its own, so an i outside 0..getCapsCount()-1
         * throws ArrayIndexOutOfBoundsException, unlike the indexed getters in Conversation, which
         * return null past the end.
         */
        public int getCaps(int i) { return nano.caps[i]; }
        public int getCapsCount() { return nano.caps.length; }
        /**
         * Appends by allocating an array one slot longer, copying the old elements, writing value
         * into the last slot and then swapping the field over. Example: {4, 9} plus 7 becomes {4,
         * 9, 7}. Each call copies the whole array, so n appends cost about n²/2 element copies,
         * and an array fetched earlier through getNano keeps its old length.
         */
        public RcsCapabilityStatus addCaps(int value) {
            int[] a = java.util.Arrays.copyOf(nano.caps, nano.caps.length + 1);
            a[a.length - 1] = value; nano.caps = a; return this;
        }
        @Override public String toString() { return nano.toString(); }
    }

    /**
     * Request envelope: the phone and account handles choose the target, and the request itself is
     * whichever nested message is set. No setter clears the others, so several can be present at
     * once.
     */
    class CapabilityApi {
        private com.rendator.sdk.pb.nano.Capability.CapabilityApi nano;
        public CapabilityApi(com.rendator.sdk.pb.nano.Capability.CapabilityApi nano) {this.nano = nano;}
        public CapabilityApi() {nano = new com.rendator.sdk.pb.nano.Capability.CapabilityApi();}
        public com.rendator.sdk.pb.nano.Capability.CapabilityApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public CapabilityApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public CapabilityApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public boolean hasSetMyCapabilities() { return nano.setMyCapabilities != null; }
        /**
         * Returns null when absent. Otherwise each call builds a new wrapper around the same
         * nested message, so edits made through it change this request, while == between two
         * results is false.
         */
        public com.rendator.sdk.pb.Capability.CapabilityApi.Caps getSetMyCapabilities() { return nano.setMyCapabilities == null ? null : new com.rendator.sdk.pb.Capability.CapabilityApi.Caps(nano.setMyCapabilities); }
        /**
         * Stores value.getNano() by reference. There is no null branch as in the Conversation
         * setters, so a null value throws NullPointerException rather than clearing the field.
         */
        public CapabilityApi setSetMyCapabilities(com.rendator.sdk.pb.Capability.CapabilityApi.Caps value) { nano.setMyCapabilities = value.getNano(); return this; }
        public boolean hasSynchronizeAllContacts() { return nano.synchronizeAllContacts != null; }
        public com.rendator.sdk.pb.Capability.CapabilityApi.Addresses getSynchronizeAllContacts() { return nano.synchronizeAllContacts == null ? null : new com.rendator.sdk.pb.Capability.CapabilityApi.Addresses(nano.synchronizeAllContacts); }
        public CapabilityApi setSynchronizeAllContacts(com.rendator.sdk.pb.Capability.CapabilityApi.Addresses value) { nano.synchronizeAllContacts = value.getNano(); return this; }
        public boolean hasAddContact() { return nano.addContact != null; }
        public com.rendator.sdk.pb.Capability.CapabilityApi.Addresses getAddContact() { return nano.addContact == null ? null : new com.rendator.sdk.pb.Capability.CapabilityApi.Addresses(nano.addContact); }
        public CapabilityApi setAddContact(com.rendator.sdk.pb.Capability.CapabilityApi.Addresses value) { nano.addContact = value.getNano(); return this; }
        public boolean hasRemoveContact() { return nano.removeContact != null; }
        public com.rendator.sdk.pb.Capability.CapabilityApi.Addresses getRemoveContact() { return nano.removeContact == null ? null : new com.rendator.sdk.pb.Capability.CapabilityApi.Addresses(nano.removeContact); }
        public CapabilityApi setRemoveContact(com.rendator.sdk.pb.Capability.CapabilityApi.Addresses value) { nano.removeContact = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        /**
         * Codes the local side advertises. Its list, index and append methods behave exactly like
         * those of RcsCapabilityStatus.
         */
        public static class Caps {
            private com.rendator.sdk.pb.nano.Capability.CapabilityApi.Caps nano;
            public Caps(com.rendator.sdk.pb.nano.Capability.CapabilityApi.Caps nano) {this.nano = nano;}
            public Caps() {nano = new com.rendator.sdk.pb.nano.Capability.CapabilityApi.Caps();}
            public com.rendator.sdk.pb.nano.Capability.CapabilityApi.Caps getNano() { return nano; }
            public java.util.List<Integer> getCapsList() {
                java.util.List<Integer> list = new java.util.ArrayList<Integer>();
                for (int item : nano.caps) list.add(item);
                return list;
            }
            public int getCaps(int i) { return nano.caps[i]; }
            public int getCapsCount() { return nano.caps.length; }
            public Caps addCaps(int value) {
                int[] a = java.util.Arrays.copyOf(nano.caps, nano.caps.length + 1);
                a[a.length - 1] = value; nano.caps = a; return this;
            }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * One address list type serves three requests: synchronizing all contacts, adding a
         * contact and removing one. addAddresses grows the String array by one copy per call, and
         * a null address is stored as an element rather than rejected, so it later shows up as
         * null in getAddressesList.
         */
        public static class Addresses {
            private com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses nano;
            public Addresses(com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses nano) {this.nano = nano;}
            public Addresses() {nano = new com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses();}
            public com.rendator.sdk.pb.nano.Capability.CapabilityApi.Addresses getNano() { return nano; }
            public java.util.List<String> getAddressesList() {
                java.util.List<String> list = new java.util.ArrayList<String>();
                for (String item : nano.addresses) list.add(item);
                return list;
            }
            public String getAddresses(int i) { return nano.addresses[i]; }
            public int getAddressesCount() { return nano.addresses.length; }
            public Addresses addAddresses(String value) {
                String[] a = java.util.Arrays.copyOf(nano.addresses, nano.addresses.length + 1);
                a[a.length - 1] = value; nano.addresses = a; return this;
            }
            @Override public String toString() { return nano.toString(); }
        }
    }

    /**
     * Event envelope on the receiving side: wrap the received nano message, test
     * hasContactCapabilityStatusChanged, then read the status it carries.
     */
    class CapabilityEvents {
        private com.rendator.sdk.pb.nano.Capability.CapabilityEvents nano;
        public CapabilityEvents(com.rendator.sdk.pb.nano.Capability.CapabilityEvents nano) {this.nano = nano;}
        public CapabilityEvents() {nano = new com.rendator.sdk.pb.nano.Capability.CapabilityEvents();}
        public com.rendator.sdk.pb.nano.Capability.CapabilityEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public CapabilityEvents setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public CapabilityEvents setAccountHandle(int value) { nano.accountHandle = value; return this; }
        public boolean hasContactCapabilityStatusChanged() { return nano.contactCapabilityStatusChanged != null; }
        public com.rendator.sdk.pb.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent getContactCapabilityStatusChanged() { return nano.contactCapabilityStatusChanged == null ? null : new com.rendator.sdk.pb.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent(nano.contactCapabilityStatusChanged); }
        public CapabilityEvents setContactCapabilityStatusChanged(com.rendator.sdk.pb.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent value) { nano.contactCapabilityStatusChanged = value.getNano(); return this; }
        @Override public String toString() { return nano.toString(); }
        public static class RcsOnContactCapabilityStatusChangedEvent {
            private com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent nano;
            public RcsOnContactCapabilityStatusChangedEvent(com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent nano) {this.nano = nano;}
            public RcsOnContactCapabilityStatusChangedEvent() {nano = new com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent();}
            public com.rendator.sdk.pb.nano.Capability.CapabilityEvents.RcsOnContactCapabilityStatusChangedEvent getNano() { return nano; }
            public boolean hasStatus() { return nano.status != null; }
            /**
             * Chained wrappers share state: getStatus().addCaps(5) replaces the caps array inside
             * this event's nested status, because each level wraps the same nano object rather
             * than a copy.
             */
            public com.rendator.sdk.pb.Capability.RcsCapabilityStatus getStatus() { return nano.status == null ? null : new com.rendator.sdk.pb.Capability.RcsCapabilityStatus(nano.status); }
            public RcsOnContactCapabilityStatusChangedEvent setStatus(com.rendator.sdk.pb.Capability.RcsCapabilityStatus value) { nano.status = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
