package com.rendator.sdk.pb;

public interface Sharedcallappearance {

    class SharedCallAppearanceCallInfo {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo nano;
        public SharedCallAppearanceCallInfo(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo nano) {this.nano = nano;}
        public SharedCallAppearanceCallInfo() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceCallInfo getNano() { return nano; }
    }

    class SharedCallAppearanceEvents {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents nano;
        public SharedCallAppearanceEvents(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents nano) {this.nano = nano;}
        public SharedCallAppearanceEvents() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents getNano() { return nano; }
        public static class ErrorEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent nano;
            public ErrorEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent nano) {this.nano = nano;}
            public ErrorEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.ErrorEvent getNano() { return nano; }
        }
        public static class SharedCallAppearanceMakeExclusiveFailureEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent nano;
            public SharedCallAppearanceMakeExclusiveFailureEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent nano) {this.nano = nano;}
            public SharedCallAppearanceMakeExclusiveFailureEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveFailureEvent getNano() { return nano; }
        }
        public static class SharedCallAppearanceMakeExclusiveSuccessEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent nano;
            public SharedCallAppearanceMakeExclusiveSuccessEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent nano) {this.nano = nano;}
            public SharedCallAppearanceMakeExclusiveSuccessEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceMakeExclusiveSuccessEvent getNano() { return nano; }
        }
        public static class SharedCallAppearanceNewSubscriptionEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent nano;
            public SharedCallAppearanceNewSubscriptionEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent nano) {this.nano = nano;}
            public SharedCallAppearanceNewSubscriptionEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceNewSubscriptionEvent getNano() { return nano; }
        }
        public static class SharedCallAppearanceStateChangedEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent nano;
            public SharedCallAppearanceStateChangedEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent nano) {this.nano = nano;}
            public SharedCallAppearanceStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceStateChangedEvent getNano() { return nano; }
        }
        public static class SharedCallAppearanceSubscriptionEndedEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent nano;
            public SharedCallAppearanceSubscriptionEndedEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent nano) {this.nano = nano;}
            public SharedCallAppearanceSubscriptionEndedEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionEndedEvent getNano() { return nano; }
        }
        public static class SharedCallAppearanceSubscriptionStateChangedEvent {
            private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent nano;
            public SharedCallAppearanceSubscriptionStateChangedEvent(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent nano) {this.nano = nano;}
            public SharedCallAppearanceSubscriptionStateChangedEvent() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent();}
            public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceEvents.SharedCallAppearanceSubscriptionStateChangedEvent getNano() { return nano; }
        }
    }

    class SharedCallAppearanceSetSettings {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings nano;
        public SharedCallAppearanceSetSettings(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings nano) {this.nano = nano;}
        public SharedCallAppearanceSetSettings() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSetSettings getNano() { return nano; }
    }

    class SharedCallAppearanceSettings {
        private com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings nano;
        public SharedCallAppearanceSettings(com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings nano) {this.nano = nano;}
        public SharedCallAppearanceSettings() {nano = new com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings();}
        public com.rendator.sdk.pb.nano.Sharedcallappearance.SharedCallAppearanceSettings getNano() { return nano; }
    }

}
