package com.rendator.sdk.pb;

public interface Busylampfield {

    class BusyLampFieldEvents {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents nano;
        public BusyLampFieldEvents(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents nano) {this.nano = nano;}
        public BusyLampFieldEvents() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents getNano() { return nano; }
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.ErrorEvent getNano() { return nano; }
        }
        public static class RemoteLineNewSubscriptionEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent nano;
            public RemoteLineNewSubscriptionEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent nano) {this.nano = nano;}
            public RemoteLineNewSubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineNewSubscriptionEvent getNano() { return nano; }
        }
        public static class RemoteLineStateChangedEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent nano;
            public RemoteLineStateChangedEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent nano) {this.nano = nano;}
            public RemoteLineStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineStateChangedEvent getNano() { return nano; }
        }
        public static class RemoteLineSubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent nano;
            public RemoteLineSubscriptionEndedEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent nano) {this.nano = nano;}
            public RemoteLineSubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionEndedEvent getNano() { return nano; }
        }
        public static class RemoteLineSubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent nano;
            public RemoteLineSubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent nano) {this.nano = nano;}
            public RemoteLineSubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldEvents.RemoteLineSubscriptionStateChangedEvent getNano() { return nano; }
        }
    }

    class BusyLampFieldRemoteLineCallInfo {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo nano;
        public BusyLampFieldRemoteLineCallInfo(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo nano) {this.nano = nano;}
        public BusyLampFieldRemoteLineCallInfo() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineCallInfo getNano() { return nano; }
    }

    class BusyLampFieldRemoteLineSetSettings {
        private com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings nano;
        public BusyLampFieldRemoteLineSetSettings(com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings nano) {this.nano = nano;}
        public BusyLampFieldRemoteLineSetSettings() {nano = new com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings();}
        public com.rendator.sdk.pb.nano.Busylampfield.BusyLampFieldRemoteLineSetSettings getNano() { return nano; }
    }

}
