/*
 * Builds and reads Genband SOPI client requests through thin Java wrappers around nano message
 * objects, with setters that return the wrapper so calls chain. Each wrapper keeps one reference
 * to its nano object. Getters of nested messages build a new wrapper around that same nano
 * instance, and setters store the nano object of the wrapper passed in, so later edits through
 * either wrapper change the request. The outer GenbandSopiApi holds three int handles and one
 * nested field per request kind, and its has methods test that field for null. Empty, Entry and
 * Search are the payload shapes those request fields take.
 */
package com.rendator.sdk.pb;

/** Requests of the Genband SOPI client (personal and global address books); its events are in Genbandsopi. */
public interface Genbandsopiapi {

    /**
     * Request envelope: the phone, client and account handles address the request, and its kind is
     * whichever nested field is non-null. Each setter writes only its own field and never clears
     * the others, so reusing one instance for a second request keeps the earlier request field
     * set.
     */
    class GenbandSopiApi {
        /**
         * Backing nano message; every accessor reads or writes it directly, with no copy, so any
         * other holder of this object sees the same state.
         */
        private com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi nano;
        /**
         * Wraps an existing nano message without copying it; a null argument is stored as is, and
         * every accessor then throws NullPointerException when it dereferences it.
         */
        public GenbandSopiApi(com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi nano) {this.nano = nano;}
        /**
         * Starts from a freshly built nano message that only this wrapper refers to.
         */
        public GenbandSopiApi() {nano = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi();}
        /**
         * Returns the live backing object, not a copy, so changes made through it show up in this
         * wrapper's getters.
         */
        public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        /**
         * Returns this so calls chain, e.g. new
         * GenbandSopiApi().setPhoneHandle(1).setClientHandle(2) fills both handles on one
         * instance.
         */
        public GenbandSopiApi setPhoneHandle(int value) { nano.phoneHandle = value; return this; }
        public int getClientHandle() { return nano.clientHandle; }
        public GenbandSopiApi setClientHandle(int value) { nano.clientHandle = value; return this; }
        public int getAccountHandle() { return nano.accountHandle; }
        public GenbandSopiApi setAccountHandle(int value) { nano.accountHandle = value; return this; }
        /**
         * Presence is a null check on the nano field; setCreateClient is the only member here that
         * fills it.
         */
        public boolean hasCreateClient() { return nano.createClient != null; }
        /**
         * Stores value.getNano() by reference, so a null value throws NullPointerException, and
         * later edits to the settings wrapper also change this request.
         */
        public GenbandSopiApi setCreateClient(com.rendator.sdk.pb.Genbandsopi.GenbandSopiClientSettings value) { nano.createClient = value.getNano(); return this; }
        public boolean hasDestroy() { return nano.destroy != null; }
        /**
         * Returns null when the field is absent; otherwise each call builds a new Empty wrapper,
         * and two calls give distinct wrappers that share one nano object.
         */
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty getDestroy() { return nano.destroy == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty(nano.destroy); }
        /**
         * Empty carries no data, so setting it only marks the destroy request as present.
         */
        public GenbandSopiApi setDestroy(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty value) { nano.destroy = value.getNano(); return this; }
        public boolean hasSetSubscriptionHandler() { return nano.setSubscriptionHandler != null; }
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty getSetSubscriptionHandler() { return nano.setSubscriptionHandler == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty(nano.setSubscriptionHandler); }
        public GenbandSopiApi setSetSubscriptionHandler(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty value) { nano.setSubscriptionHandler = value.getNano(); return this; }
        public boolean hasSubscribe() { return nano.subscribe != null; }
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty getSubscribe() { return nano.subscribe == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty(nano.subscribe); }
        public GenbandSopiApi setSubscribe(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty value) { nano.subscribe = value.getNano(); return this; }
        public boolean hasUnsubscribe() { return nano.unsubscribe != null; }
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty getUnsubscribe() { return nano.unsubscribe == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty(nano.unsubscribe); }
        public GenbandSopiApi setUnsubscribe(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty value) { nano.unsubscribe = value.getNano(); return this; }
        public boolean hasRequestAddressBook() { return nano.requestAddressBook != null; }
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty getRequestAddressBook() { return nano.requestAddressBook == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty(nano.requestAddressBook); }
        public GenbandSopiApi setRequestAddressBook(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Empty value) { nano.requestAddressBook = value.getNano(); return this; }
        public boolean hasAddAddressBookEntry() { return nano.addAddressBookEntry != null; }
        /**
         * The add request carries the AddressBookEntry alone, while update and delete below wrap
         * it in an Entry together with a name.
         */
        public com.rendator.sdk.pb.Genbandsopi.AddressBookEntry getAddAddressBookEntry() { return nano.addAddressBookEntry == null ? null : new com.rendator.sdk.pb.Genbandsopi.AddressBookEntry(nano.addAddressBookEntry); }
        public GenbandSopiApi setAddAddressBookEntry(com.rendator.sdk.pb.Genbandsopi.AddressBookEntry value) { nano.addAddressBookEntry = value.getNano(); return this; }
        public boolean hasUpdateAddressBookEntry() { return nano.updateAddressBookEntry != null; }
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Entry getUpdateAddressBookEntry() { return nano.updateAddressBookEntry == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Entry(nano.updateAddressBookEntry); }
        public GenbandSopiApi setUpdateAddressBookEntry(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Entry value) { nano.updateAddressBookEntry = value.getNano(); return this; }
        public boolean hasDeleteAddressBookEntry() { return nano.deleteAddressBookEntry != null; }
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Entry getDeleteAddressBookEntry() { return nano.deleteAddressBookEntry == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Entry(nano.deleteAddressBookEntry); }
        public GenbandSopiApi setDeleteAddressBookEntry(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Entry value) { nano.deleteAddressBookEntry = value.getNano(); return this; }
        public boolean hasSearchGlobalDirectory() { return nano.searchGlobalDirectory != null; }
        public com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Search getSearchGlobalDirectory() { return nano.searchGlobalDirectory == null ? null : new com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Search(nano.searchGlobalDirectory); }
        public GenbandSopiApi setSearchGlobalDirectory(com.rendator.sdk.pb.Genbandsopiapi.GenbandSopiApi.Search value) { nano.searchGlobalDirectory = value.getNano(); return this; }
        /**
         * Delegates to the nano message, so the text shows its fields and not the wrapper.
         */
        @Override public String toString() { return nano.toString(); }
        public static class Empty {
            private com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty();}
            public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Empty getNano() { return nano; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Pairs a name string with an optional AddressBookEntry; hasEntry tells a null entry
         * apart, and getEntry then returns null rather than an empty wrapper.
         */
        public static class Entry {
            private com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry nano;
            public Entry(com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry nano) {this.nano = nano;}
            public Entry() {nano = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry();}
            public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Entry getNano() { return nano; }
            public String getName() { return nano.name; }
            public Entry setName(String value) { nano.name = value; return this; }
            public boolean hasEntry() { return nano.entry != null; }
            public com.rendator.sdk.pb.Genbandsopi.AddressBookEntry getEntry() { return nano.entry == null ? null : new com.rendator.sdk.pb.Genbandsopi.AddressBookEntry(nano.entry); }
            /**
             * Stores the entry's nano object by reference; a null argument throws
             * NullPointerException.
             */
            public Entry setEntry(com.rendator.sdk.pb.Genbandsopi.AddressBookEntry value) { nano.entry = value.getNano(); return this; }
            @Override public String toString() { return nano.toString(); }
        }
        /**
         * Search payload for the global directory request: searchString and maxResults are stored
         * exactly as given, with no check for an empty string or a zero or negative limit.
         */
        public static class Search {
            private com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Search nano;
            public Search(com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Search nano) {this.nano = nano;}
            public Search() {nano = new com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Search();}
            public com.rendator.sdk.pb.nano.Genbandsopiapi.GenbandSopiApi.Search getNano() { return nano; }
            public String getSearchString() { return nano.searchString; }
            public Search setSearchString(String value) { nano.searchString = value; return this; }
            public int getMaxResults() { return nano.maxResults; }
            public Search setMaxResults(int value) { nano.maxResults = value; return this; }
            @Override public String toString() { return nano.toString(); }
        }
    }

}
