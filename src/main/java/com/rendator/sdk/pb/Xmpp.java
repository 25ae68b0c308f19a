package com.rendator.sdk.pb;

public interface Xmpp {

    class XmppAccountEvents {
        private com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents nano;
        public XmppAccountEvents(com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents nano) {this.nano = nano;}
        public XmppAccountEvents() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents();}
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents getNano() { return nano; }
        public static class XmppAccountStatusChangedEvent {
            private com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent nano;
            public XmppAccountStatusChangedEvent(com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent nano) {this.nano = nano;}
            public XmppAccountStatusChangedEvent() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent();}
            public com.rendator.sdk.pb.nano.Xmpp.XmppAccountEvents.XmppAccountStatusChangedEvent getNano() { return nano; }
        }
    }

    class XmppAccountSettings {
        private com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings nano;
        public XmppAccountSettings(com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings nano) {this.nano = nano;}
        public XmppAccountSettings() {nano = new com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings();}
        public com.rendator.sdk.pb.nano.Xmpp.XmppAccountSettings getNano() { return nano; }
    }

}
