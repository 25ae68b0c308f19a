/*
 * Wraps the protobuf-nano messages from the nano Genbandsopi classes in small Java objects with
 * getters, chained setters and list access. Event classes are built around a received nano message
 * and only read it. Their nested messages come back as new wrappers over the same nano objects,
 * not as copies. AddressBookEntry and GenbandSopiClientSettings can also start from an empty nano
 * message, be filled through setters, and hand that same message out through getNano. Each wrapper
 * holds one nano reference, so a write through a wrapper or through getNano is seen by every other
 * wrapper of that message.
 */
package com.rendator.sdk.pb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Genbandsopi {

    /**
     * Holds one wrapper per address-book event type. Each one reaches its payload only through a
     * getter that wraps the nested nano message.
     */
    class GenbandSopiEvents {
        public static class PersonalAddressBookUpdated {
            private com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.PersonalAddressBookUpdated nano;
            public PersonalAddressBookUpdated(com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.PersonalAddressBookUpdated nano) {this.nano = nano;}
            
            /**
             * Builds a new AddressBookUpdatedEvent on each call, so two calls give distinct
             * wrappers over the same nested message. An absent payload stays null rather than
             * becoming an empty wrapper.
             */
            public AddressBookUpdatedEvent getAddressBookUpdatedEvent() { return nano.addressBookUpdatedEvent == null ? null : new AddressBookUpdatedEvent(nano.addressBookUpdatedEvent); }
        }
        public static class PersonalAddressBookGroupsUpdated {
            private com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.PersonalAddressBookGroupsUpdated nano;
            public PersonalAddressBookGroupsUpdated(com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.PersonalAddressBookGroupsUpdated nano) {this.nano = nano;}
            
            public AddressBookGroupsUpdatedEvent getAddressBookGroupsUpdatedEvent() { return nano.addressBookGroupsUpdatedEvent == null ? null : new AddressBookGroupsUpdatedEvent(nano.addressBookGroupsUpdatedEvent); }
        }
        public static class GlobalAddressBookSearchResult {
            private com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.GlobalAddressBookSearchResult nano;
            public GlobalAddressBookSearchResult(com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.GlobalAddressBookSearchResult nano) {this.nano = nano;}
            
            public SearchGlobalAddressBookResultEvent getSearchGlobalAddressBookResultEvent() { return nano.searchGlobalAddressBookResultEvent == null ? null : new SearchGlobalAddressBookResultEvent(nano.searchGlobalAddressBookResultEvent); }
        }
        public static class onErrorEvent {
            private com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.onErrorEvent nano;
            public onErrorEvent(com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiEvents.onErrorEvent nano) {this.nano = nano;}
            
            /**
             * Returns the nano string as stored; nothing replaces a null with a default.
             */
            public String getErrorText() { return nano.errorText; }
        }
    }

    class SearchGlobalAddressBookResultEvent {
        private com.rendator.sdk.pb.nano.Genbandsopi.SearchGlobalAddressBookResultEvent nano;
        public SearchGlobalAddressBookResultEvent(com.rendator.sdk.pb.nano.Genbandsopi.SearchGlobalAddressBookResultEvent nano){this.nano = nano;}
        
        /**
         * Builds a new ArrayList on each call, with one wrapper per array slot and a null kept
         * wherever a slot is null. Adding to or removing from the list leaves the message
         * untouched, but a setter called on a returned entry writes into the message's own
         * element.
         */
        public List<AddressBookEntry> getAddressBookEntryList() {
            List<AddressBookEntry> list = new ArrayList<>();
            for (com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry e : nano.addressBookEntry) { list.add(e == null ? null : new AddressBookEntry(e)); }
            return list;
        }
        /**
         * Equals the array length; Arrays.asList makes a view rather than a copy, so this is no
         * costlier than reading length.
         */
        public int getAddressBookEntryCount() { return Arrays.asList(nano.addressBookEntry).size(); }
        /**
         * An index at or past the end yields null instead of throwing, and so does a null slot.
         * With three entries, index 1 gives a wrapper of element 1 and index 3 gives null.
         */
        public AddressBookEntry getAddressBookEntry(int i) { return (i < nano.addressBookEntry.length) ? (nano.addressBookEntry[i] == null ? null : new AddressBookEntry(nano.addressBookEntry[i])) : null; }
    }

    class AddressBookGroupsUpdatedEvent {
        private com.rendator.sdk.pb.nano.Genbandsopi.AddressBookGroupsUpdatedEvent nano;
        public AddressBookGroupsUpdatedEvent(com.rendator.sdk.pb.nano.Genbandsopi.AddressBookGroupsUpdatedEvent nano){this.nano = nano;}
        
        /**
         * Unlike the entry lists, this returns the fixed-size Arrays.asList view backed by the
         * message's array. A set on it writes straight into the event, and add or remove throw
         * UnsupportedOperationException.
         */
        public List<String> getGroupsList() { return Arrays.asList(nano.groups); }
        public int getGroupsCount() { return Arrays.asList(nano.groups).size(); }
        /**
         * With two groups, index 2 returns null, the same result as a stored null group.
         */
        public String getGroups(int i) { return (i < nano.groups.length) ? nano.groups[i] : null; }
    }

    class AddressBookUpdatedEvent {
        private com.rendator.sdk.pb.nano.Genbandsopi.AddressBookUpdatedEvent nano;
        public AddressBookUpdatedEvent(com.rendator.sdk.pb.nano.Genbandsopi.AddressBookUpdatedEvent nano){this.nano = nano;}
        
        /**
         * Follows the same rules as the search result's list: a fresh list, null slots kept, and
         * entries that share their nano elements with this event.
         */
        public List<AddressBookEntry> getAddressEntriesList() {
            List<AddressBookEntry> list = new ArrayList<>();
            for (com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry e : nano.addressEntries) { list.add(e == null ? null : new AddressBookEntry(e)); }
            return list;
        }
        public int getAddressEntriesCount() { return Arrays.asList(nano.addressEntries).size(); }
        public AddressBookEntry getAddressEntries(int i) { return (i < nano.addressEntries.length) ? (nano.addressEntries[i] == null ? null : new AddressBookEntry(nano.addressEntries[i])) : null; }
    }

    /**
     * Serves both as a view over a received entry and as a builder for a new one. Every getter and
     * setter goes to the one wrapped message.
     */
    class AddressBookEntry {
        private com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry nano;
        /**
         * Starts from a newly made nano entry, so nothing set through this wrapper touches any
         * event.
         */
        public AddressBookEntry(){nano = new com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry();}
        public AddressBookEntry(com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry nano){this.nano = nano;}
        /**
         * Hands out the wrapped message itself, so later setter calls on this wrapper still change
         * what the caller received.
         */
        public com.rendator.sdk.pb.nano.Genbandsopi.AddressBookEntry getNano(){ return nano;}
        
        public String getFirstName() { return nano.firstName; }
        public String getLastName() { return nano.lastName; }
        public String getNickName() { return nano.nickName; }
        public String getEmail() { return nano.email; }
        public String getHome() { return nano.home; }
        public String getBusiness() { return nano.business; }
        public String getMobile() { return nano.mobile; }
        public String getPager() { return nano.pager; }
        public String getFax() { return nano.fax; }
        public String getPhotoURL() { return nano.photoURL; }
        public String getPrimaryContact() { return nano.primaryContact; }
        public String getGroup() { return nano.group; }
        public boolean getBuddy() { return nano.buddy; }
        /**
         * Each setter stores its value unchecked and returns this, so calls chain, e.g. new
         * AddressBookEntry().setFirstName(a).setBuddy(true).
         */
        public AddressBookEntry setFirstName(String firstName) { nano.firstName = firstName; return this;}
        public AddressBookEntry setLastName(String lastName) { nano.lastName = lastName; return this;}
        public AddressBookEntry setNickName(String nickName) { nano.nickName = nickName; return this;}
        public AddressBookEntry setEmail(String email) { nano.email = email; return this;}
        public AddressBookEntry setHome(String home) { nano.home = home; return this;}
        public AddressBookEntry setBusiness(String business) { nano.business = business; return this;}
        public AddressBookEntry setMobile(String mobile) { nano.mobile = mobile; return this;}
        public AddressBookEntry setPager(String pager) { nano.pager = pager; return this;}
        public AddressBookEntry setFax(String fax) { nano.fax = fax; return this;}
        public AddressBookEntry setPhotoURL(String photoURL) { nano.photoURL = photoURL; return this;}
        public AddressBookEntry setPrimaryContact(String primaryContact) { nano.primaryContact = primaryContact; return this;}
        public AddressBookEntry setGroup(String group) { nano.group = group; return this;}
        public AddressBookEntry setBuddy(boolean buddy) { nano.buddy = buddy; return this;}
    }

    /**
     * Write-only: there are no getters, so the stored username, password and server URL can be
     * read only through getNano.
     */
    class GenbandSopiClientSettings {
        private com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiClientSettings nano;
        public GenbandSopiClientSettings(){nano = new com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiClientSettings();}
        public com.rendator.sdk.pb.nano.Genbandsopi.GenbandSopiClientSettings getNano(){ return nano;}
        
        public GenbandSopiClientSettings setUsername(String username) { nano.username = username; return this;}
        public GenbandSopiClientSettings setPassword(String password) { nano.password = password; return this;}
        public GenbandSopiClientSettings setServerUrl(String serverUrl) { nano.serverUrl = serverUrl; return this;}
    }

}
