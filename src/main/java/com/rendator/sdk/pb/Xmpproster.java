package com.rendator.sdk.pb;

public interface Xmpproster {

    class ResourceItem {
        private com.rendator.sdk.pb.nano.Xmpproster.ResourceItem nano;
        public ResourceItem(com.rendator.sdk.pb.nano.Xmpproster.ResourceItem nano) {this.nano = nano;}
        public ResourceItem() {nano = new com.rendator.sdk.pb.nano.Xmpproster.ResourceItem();}
        public com.rendator.sdk.pb.nano.Xmpproster.ResourceItem getNano() { return nano; }
    }

    class RosterItem {
        private com.rendator.sdk.pb.nano.Xmpproster.RosterItem nano;
        public RosterItem(com.rendator.sdk.pb.nano.Xmpproster.RosterItem nano) {this.nano = nano;}
        public RosterItem() {nano = new com.rendator.sdk.pb.nano.Xmpproster.RosterItem();}
        public com.rendator.sdk.pb.nano.Xmpproster.RosterItem getNano() { return nano; }
    }

    class XmppCannedPresence {
        private com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence nano;
        public XmppCannedPresence(com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence nano) {this.nano = nano;}
        public XmppCannedPresence() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence();}
        public com.rendator.sdk.pb.nano.Xmpproster.XmppCannedPresence getNano() { return nano; }
    }

    class XmppRosterEvents {
        private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents nano;
        public XmppRosterEvents(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents nano) {this.nano = nano;}
        public XmppRosterEvents() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents();}
        public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents getNano() { return nano; }
        public static class XmppRosterErrorEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent nano;
            public XmppRosterErrorEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent nano) {this.nano = nano;}
            public XmppRosterErrorEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterErrorEvent getNano() { return nano; }
        }
        public static class XmppRosterPresenceEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent nano;
            public XmppRosterPresenceEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent nano) {this.nano = nano;}
            public XmppRosterPresenceEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterPresenceEvent getNano() { return nano; }
        }
        public static class XmppRosterSubscriptionRequestEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent nano;
            public XmppRosterSubscriptionRequestEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent nano) {this.nano = nano;}
            public XmppRosterSubscriptionRequestEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterSubscriptionRequestEvent getNano() { return nano; }
        }
        public static class XmppRosterUnsubscriptionRequestEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent nano;
            public XmppRosterUnsubscriptionRequestEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent nano) {this.nano = nano;}
            public XmppRosterUnsubscriptionRequestEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUnsubscriptionRequestEvent getNano() { return nano; }
        }
        public static class XmppRosterUpdateEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent nano;
            public XmppRosterUpdateEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent nano) {this.nano = nano;}
            public XmppRosterUpdateEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateEvent getNano() { return nano; }
        }
        public static class XmppRosterUpdateFailedEvent {
            private com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent nano;
            public XmppRosterUpdateFailedEvent(com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent nano) {this.nano = nano;}
            public XmppRosterUpdateFailedEvent() {nano = new com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent();}
            public com.rendator.sdk.pb.nano.Xmpproster.XmppRosterEvents.XmppRosterUpdateFailedEvent getNano() { return nano; }
        }
    }

}
