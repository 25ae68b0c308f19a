package com.rendator.sdk.pb;

public interface Mwi {

    class MessageWaitingItem {
        private com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem nano;
        public MessageWaitingItem(com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem nano) {this.nano = nano;}
        public MessageWaitingItem() {nano = new com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem();}
        public com.rendator.sdk.pb.nano.Mwi.MessageWaitingItem getNano() { return nano; }
    }

    class MwiEvents {
        private com.rendator.sdk.pb.nano.Mwi.MwiEvents nano;
        public MwiEvents(com.rendator.sdk.pb.nano.Mwi.MwiEvents nano) {this.nano = nano;}
        public MwiEvents() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents();}
        public com.rendator.sdk.pb.nano.Mwi.MwiEvents getNano() { return nano; }
        public static class IncomingMWIStatusEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent nano;
            public IncomingMWIStatusEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent nano) {this.nano = nano;}
            public IncomingMWIStatusEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.IncomingMWIStatusEvent getNano() { return nano; }
        }
        public static class MWISubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent nano;
            public MWISubscriptionEndedEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent nano) {this.nano = nano;}
            public MWISubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionEndedEvent getNano() { return nano; }
        }
        public static class MWISubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent nano;
            public MWISubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent nano) {this.nano = nano;}
            public MWISubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.MWISubscriptionStateChangedEvent getNano() { return nano; }
        }
        public static class NewMWISubscriptionEvent {
            private com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent nano;
            public NewMWISubscriptionEvent(com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent nano) {this.nano = nano;}
            public NewMWISubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Mwi.MwiEvents.NewMWISubscriptionEvent getNano() { return nano; }
        }
    }

}
