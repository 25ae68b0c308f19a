/*
 * Wraps nano message objects in fluent Java classes for video devices, codecs, requests and
 * events. Each wrapper holds one nano instance and reads and writes its fields directly, and its
 * setters return the wrapper so calls can be chained. VideoApi carries a phone handle plus
 * optional sub-messages, each null until set and tested with a has method; VideoEvents does the
 * same for two list-updated events. The constructor that takes a nano object stores that
 * reference, and getNano returns it, so a wrapper and its nano object share state. Repeated fields
 * are plain arrays that grow by one slot on each add.
 */
package com.rendator.sdk.pb;

/**
 * Cameras, video codecs and render targets: the video module's requests and events.
 */
public interface Video {

    /**
     * Device record view. The constructor that takes a nano object keeps that reference, so the
     * setters here write into the caller's object. The no-argument constructor starts from a fresh
     * nano instance instead.
     */
    class VideoDeviceInfo {
        /**
         * Backing message read and written by every accessor; if the constructor was given null,
         * each getter and setter throws NullPointerException.
         */
        private com.rendator.sdk.pb.nano.Video.VideoDeviceInfo nano;
        public VideoDeviceInfo(com.rendator.sdk.pb.nano.Video.VideoDeviceInfo nano) {this.nano = nano;}
        public VideoDeviceInfo() {nano = new com.rendator.sdk.pb.nano.Video.VideoDeviceInfo();}
        public com.rendator.sdk.pb.nano.Video.VideoDeviceInfo getNano() { return nano; }
        public int getId() { return nano.id; }
        public VideoDeviceInfo setId(int v) { nano.id = v; return this; }
        public String getFriendlyName() { return nano.friendlyName; }
        public VideoDeviceInfo setFriendlyName(String v) { nano.friendlyName = v; return this; }
        public int getCameraIndex() { return nano.cameraIndex; }
        public VideoDeviceInfo setCameraIndex(int v) { nano.cameraIndex = v; return this; }
        public int getOrientation() { return nano.orientation; }
        public VideoDeviceInfo setOrientation(int v) { nano.orientation = v; return this; }
    }

    /**
     * Codec record view built on the same shared-reference pattern; priority, enabled and
     * payloadType are stored exactly as given, with no range or validity check.
     */
    class VideoCodecInfo {
        private com.rendator.sdk.pb.nano.Video.VideoCodecInfo nano;
        public VideoCodecInfo(com.rendator.sdk.pb.nano.Video.VideoCodecInfo nano) {this.nano = nano;}
        public VideoCodecInfo() {nano = new com.rendator.sdk.pb.nano.Video.VideoCodecInfo();}
        public com.rendator.sdk.pb.nano.Video.VideoCodecInfo getNano() { return nano; }
        public int getId() { return nano.id; }
        public VideoCodecInfo setId(int v) { nano.id = v; return this; }
        public String getCodecName() { return nano.codecName; }
        public VideoCodecInfo setCodecName(String v) { nano.codecName = v; return this; }
        public int getPriority() { return nano.priority; }
        public VideoCodecInfo setPriority(int v) { nano.priority = v; return this; }
        public boolean getEnabled() { return nano.enabled; }
        public VideoCodecInfo setEnabled(boolean v) { nano.enabled = v; return this; }
        public int getPayloadType() { return nano.payloadType; }
        public VideoCodecInfo setPayloadType(int v) { nano.payloadType = v; return this; }
    }

    /**
     * Request envelope. Each slot setter touches only its own field, so nothing here stops several
     * slots from being set at once, and clearing one leaves the others as they are.
     */
    class VideoApi {
        private com.rendator.sdk.pb.nano.Video.VideoApi nano;
        public VideoApi(com.rendator.sdk.pb.nano.Video.VideoApi nano) {this.nano = nano;}
        public VideoApi() {nano = new com.rendator.sdk.pb.nano.Video.VideoApi();}
        public com.rendator.sdk.pb.nano.Video.VideoApi getNano() { return nano; }
        /**
         * Phone handle sent with the request; until set it keeps whatever default the nano object
         * starts with.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public VideoApi setPhoneHandle(int v) { nano.phoneHandle = v; return this; }
        /**
         * Each call builds a new wrapper around the stored nano slot, so two calls return distinct
         * objects that share one underlying message; an edit through either shows in this request.
         * Returns null when the slot is unset.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Empty getQueryDeviceList() { return nano.queryDeviceList == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Empty(nano.queryDeviceList); }
        /**
         * Presence test for the slot, the same test the getter uses to decide whether to return
         * null.
         */
        public boolean hasQueryDeviceList() { return nano.queryDeviceList != null; }
        /**
         * A null argument clears the slot. Otherwise the slot stores v's nano object by reference,
         * so later changes made through v also change this request.
         */
        public VideoApi setQueryDeviceList(com.rendator.sdk.pb.Video.VideoApi.Empty v) { nano.queryDeviceList = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Video.VideoApi.Empty getQueryCodecList() { return nano.queryCodecList == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Empty(nano.queryCodecList); }
        public boolean hasQueryCodecList() { return nano.queryCodecList != null; }
        public VideoApi setQueryCodecList(com.rendator.sdk.pb.Video.VideoApi.Empty v) { nano.queryCodecList = v == null ? null : v.getNano(); return this; }
        /**
         * Handle is a single int. The same type fills this slot and the orientation,
         * render-target, DSCP and unregister slots below.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Handle getSetCaptureDevice() { return nano.setCaptureDevice == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Handle(nano.setCaptureDevice); }
        public boolean hasSetCaptureDevice() { return nano.setCaptureDevice != null; }
        public VideoApi setSetCaptureDevice(com.rendator.sdk.pb.Video.VideoApi.Handle v) { nano.setCaptureDevice = v == null ? null : v.getNano(); return this; }
        /**
         * The orientation value travels in Handle's single handle field.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Handle getSetCaptureDeviceOrientation() { return nano.setCaptureDeviceOrientation == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Handle(nano.setCaptureDeviceOrientation); }
        public boolean hasSetCaptureDeviceOrientation() { return nano.setCaptureDeviceOrientation != null; }
        public VideoApi setSetCaptureDeviceOrientation(com.rendator.sdk.pb.Video.VideoApi.Handle v) { nano.setCaptureDeviceOrientation = v == null ? null : v.getNano(); return this; }
        /**
         * CodecValue stores codecId, enabled and value together. The enabled, priority and
         * payload-type slots all use this type, and all three fields are stored whichever slot
         * holds it.
         */
        public com.rendator.sdk.pb.Video.VideoApi.CodecValue getSetCodecEnabled() { return nano.setCodecEnabled == null ? null : new com.rendator.sdk.pb.Video.VideoApi.CodecValue(nano.setCodecEnabled); }
        public boolean hasSetCodecEnabled() { return nano.setCodecEnabled != null; }
        public VideoApi setSetCodecEnabled(com.rendator.sdk.pb.Video.VideoApi.CodecValue v) { nano.setCodecEnabled = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Video.VideoApi.CodecValue getSetCodecPriority() { return nano.setCodecPriority == null ? null : new com.rendator.sdk.pb.Video.VideoApi.CodecValue(nano.setCodecPriority); }
        public boolean hasSetCodecPriority() { return nano.setCodecPriority != null; }
        public VideoApi setSetCodecPriority(com.rendator.sdk.pb.Video.VideoApi.CodecValue v) { nano.setCodecPriority = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Video.VideoApi.CodecValue getSetCodecPayloadType() { return nano.setCodecPayloadType == null ? null : new com.rendator.sdk.pb.Video.VideoApi.CodecValue(nano.setCodecPayloadType); }
        public boolean hasSetCodecPayloadType() { return nano.setCodecPayloadType != null; }
        public VideoApi setSetCodecPayloadType(com.rendator.sdk.pb.Video.VideoApi.CodecValue v) { nano.setCodecPayloadType = v == null ? null : v.getNano(); return this; }
        /**
         * Resolution pairs a codec id with an int resolution; the int is passed through unchanged.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Resolution getSetPreferredResolution() { return nano.setPreferredResolution == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Resolution(nano.setPreferredResolution); }
        public boolean hasSetPreferredResolution() { return nano.setPreferredResolution != null; }
        public VideoApi setSetPreferredResolution(com.rendator.sdk.pb.Video.VideoApi.Resolution v) { nano.setPreferredResolution = v == null ? null : v.getNano(); return this; }
        /**
         * Render-target slots for incoming and local video each carry one int through Handle.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Handle getSetIncomingVideoRenderTarget() { return nano.setIncomingVideoRenderTarget == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Handle(nano.setIncomingVideoRenderTarget); }
        public boolean hasSetIncomingVideoRenderTarget() { return nano.setIncomingVideoRenderTarget != null; }
        public VideoApi setSetIncomingVideoRenderTarget(com.rendator.sdk.pb.Video.VideoApi.Handle v) { nano.setIncomingVideoRenderTarget = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Video.VideoApi.Handle getSetLocalVideoRenderTarget() { return nano.setLocalVideoRenderTarget == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Handle(nano.setLocalVideoRenderTarget); }
        public boolean hasSetLocalVideoRenderTarget() { return nano.setLocalVideoRenderTarget != null; }
        public VideoApi setSetLocalVideoRenderTarget(com.rendator.sdk.pb.Video.VideoApi.Handle v) { nano.setLocalVideoRenderTarget = v == null ? null : v.getNano(); return this; }
        /**
         * Empty has no fields, so only its presence carries meaning: setStartCapture(new Empty())
         * makes hasStartCapture true. The same applies to stopCapture and the two query slots.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Empty getStartCapture() { return nano.startCapture == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Empty(nano.startCapture); }
        public boolean hasStartCapture() { return nano.startCapture != null; }
        public VideoApi setStartCapture(com.rendator.sdk.pb.Video.VideoApi.Empty v) { nano.startCapture = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Video.VideoApi.Empty getStopCapture() { return nano.stopCapture == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Empty(nano.stopCapture); }
        public boolean hasStopCapture() { return nano.stopCapture != null; }
        public VideoApi setStopCapture(com.rendator.sdk.pb.Video.VideoApi.Empty v) { nano.stopCapture = v == null ? null : v.getNano(); return this; }
        /**
         * The DSCP value also rides in Handle's handle field.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Handle getSetVideoDscp() { return nano.setVideoDscp == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Handle(nano.setVideoDscp); }
        public boolean hasSetVideoDscp() { return nano.setVideoDscp != null; }
        public VideoApi setSetVideoDscp(com.rendator.sdk.pb.Video.VideoApi.Handle v) { nano.setVideoDscp = v == null ? null : v.getNano(); return this; }
        /**
         * The render target to unregister is identified by the Handle int.
         */
        public com.rendator.sdk.pb.Video.VideoApi.Handle getUnregisterRenderTarget() { return nano.unregisterRenderTarget == null ? null : new com.rendator.sdk.pb.Video.VideoApi.Handle(nano.unregisterRenderTarget); }
        public boolean hasUnregisterRenderTarget() { return nano.unregisterRenderTarget != null; }
        public VideoApi setUnregisterRenderTarget(com.rendator.sdk.pb.Video.VideoApi.Handle v) { nano.unregisterRenderTarget = v == null ? null : v.getNano(); return this; }
        /**
         * Field-less payload. Getters still return a new Empty around the stored nano object,
         * which callers can only compare with null.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Video.VideoApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Video.VideoApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Video.VideoApi.Empty();}
            public com.rendator.sdk.pb.nano.Video.VideoApi.Empty getNano() { return nano; }
        }
        /**
         * One-int payload shared by several VideoApi slots.
         */
        public static class Handle {
            private com.rendator.sdk.pb.nano.Video.VideoApi.Handle nano;
            public Handle(com.rendator.sdk.pb.nano.Video.VideoApi.Handle nano) {this.nano = nano;}
            public Handle() {nano = new com.rendator.sdk.pb.nano.Video.VideoApi.Handle();}
            public com.rendator.sdk.pb.nano.Video.VideoApi.Handle getNano() { return nano; }
            /**
             * Reads the single int, whatever it means in the slot that holds this Handle.
             */
            public int getHandle() { return nano.handle; }
            public Handle setHandle(int v) { nano.handle = v; return this; }
        }
        /**
         * Payload for the three per-codec slots; codecId picks the codec.
         */
        public static class CodecValue {
            private com.rendator.sdk.pb.nano.Video.VideoApi.CodecValue nano;
            public CodecValue(com.rendator.sdk.pb.nano.Video.VideoApi.CodecValue nano) {this.nano = nano;}
            public CodecValue() {nano = new com.rendator.sdk.pb.nano.Video.VideoApi.CodecValue();}
            public com.rendator.sdk.pb.nano.Video.VideoApi.CodecValue getNano() { return nano; }
            public int getCodecId() { return nano.codecId; }
            public CodecValue setCodecId(int v) { nano.codecId = v; return this; }
            public boolean getEnabled() { return nano.enabled; }
            public CodecValue setEnabled(boolean v) { nano.enabled = v; return this; }
            public int getValue() { return nano.value; }
            public CodecValue setValue(int v) { nano.value = v; return this; }
        }
        /**
         * Codec id plus resolution for the preferred-resolution slot.
         */
        public static class Resolution {
            private com.rendator.sdk.pb.nano.Video.VideoApi.Resolution nano;
            public Resolution(com.rendator.sdk.pb.nano.Video.VideoApi.Resolution nano) {this.nano = nano;}
            public Resolution() {nano = new com.rendator.sdk.pb.nano.Video.VideoApi.Resolution();}
            public com.rendator.sdk.pb.nano.Video.VideoApi.Resolution getNano() { return nano; }
            public int getCodecId() { return nano.codecId; }
            public Resolution setCodecId(int v) { nano.codecId = v; return this; }
            public int getResolution() { return nano.resolution; }
            public Resolution setResolution(int v) { nano.resolution = v; return this; }
        }
    }

    /**
     * Event envelope. It pairs the phone handle with optional list-updated events, each null until
     * set and checked with its has method.
     */
    class VideoEvents {
        private com.rendator.sdk.pb.nano.Video.VideoEvents nano;
        public VideoEvents(com.rendator.sdk.pb.nano.Video.VideoEvents nano) {this.nano = nano;}
        public VideoEvents() {nano = new com.rendator.sdk.pb.nano.Video.VideoEvents();}
        public com.rendator.sdk.pb.nano.Video.VideoEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public VideoEvents setPhoneHandle(int v) { nano.phoneHandle = v; return this; }
        /**
         * Returns a new wrapper over the stored event on each call, or null when the slot is
         * unset.
         */
        public com.rendator.sdk.pb.Video.VideoEvents.VideoDeviceListUpdatedEvent getVideoDeviceListUpdated() { return nano.videoDeviceListUpdated == null ? null : new com.rendator.sdk.pb.Video.VideoEvents.VideoDeviceListUpdatedEvent(nano.videoDeviceListUpdated); }
        public boolean hasVideoDeviceListUpdated() { return nano.videoDeviceListUpdated != null; }
        /**
         * A null argument clears the slot; otherwise the slot holds the event's nano object by
         * reference.
         */
        public VideoEvents setVideoDeviceListUpdated(com.rendator.sdk.pb.Video.VideoEvents.VideoDeviceListUpdatedEvent v) { nano.videoDeviceListUpdated = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Video.VideoEvents.VideoCodecListUpdatedEvent getVideoCodecListUpdated() { return nano.videoCodecListUpdated == null ? null : new com.rendator.sdk.pb.Video.VideoEvents.VideoCodecListUpdatedEvent(nano.videoCodecListUpdated); }
        public boolean hasVideoCodecListUpdated() { return nano.videoCodecListUpdated != null; }
        public VideoEvents setVideoCodecListUpdated(com.rendator.sdk.pb.Video.VideoEvents.VideoCodecListUpdatedEvent v) { nano.videoCodecListUpdated = v == null ? null : v.getNano(); return this; }
        /**
         * Device-list event. Its repeated entries live in the nano deviceInfo array, which the
         * methods below replace with a longer copy on each add rather than changing in place.
         */
        public static class VideoDeviceListUpdatedEvent {
            private com.rendator.sdk.pb.nano.Video.VideoEvents.VideoDeviceListUpdatedEvent nano;
            public VideoDeviceListUpdatedEvent(com.rendator.sdk.pb.nano.Video.VideoEvents.VideoDeviceListUpdatedEvent nano) {this.nano = nano;}
            public VideoDeviceListUpdatedEvent() {nano = new com.rendator.sdk.pb.nano.Video.VideoEvents.VideoDeviceListUpdatedEvent();}
            public com.rendator.sdk.pb.nano.Video.VideoEvents.VideoDeviceListUpdatedEvent getNano() { return nano; }
            /**
             * Builds a new ArrayList on each call, holding a new wrapper per array entry in order
             * and keeping null entries as null. Adding to or removing from the list leaves the
             * event unchanged, but setters on its elements write into the stored device records.
             * An array of 2 gives a list of 2.
             */
            public java.util.List<com.rendator.sdk.pb.Video.VideoDeviceInfo> getDeviceInfoList() {
                java.util.List<com.rendator.sdk.pb.Video.VideoDeviceInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Video.VideoDeviceInfo>();
                for (com.rendator.sdk.pb.nano.Video.VideoDeviceInfo e : nano.deviceInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Video.VideoDeviceInfo(e)); }
                return list;
            }
            /**
             * The count is the current array length, null entries included.
             */
            public int getDeviceInfoCount() { return nano.deviceInfo.length; }
            /**
             * An index equal to or past the count returns null, and so does a null entry; for
             * example, with length 2, i = 2 yields null. Otherwise returns a new wrapper over the
             * stored entry.
             */
            public com.rendator.sdk.pb.Video.VideoDeviceInfo getDeviceInfo(int i) { return (i < nano.deviceInfo.length && nano.deviceInfo[i] != null) ? new com.rendator.sdk.pb.Video.VideoDeviceInfo(nano.deviceInfo[i]) : null; }
            public VideoDeviceListUpdatedEvent addDeviceInfo(com.rendator.sdk.pb.Video.VideoDeviceInfo v) {
                // Copies the array into one a slot longer. Going from length 3 to 4, index 3
                // receives v's nano object. Each add copies the whole array, so adding n items one
                // at a time copies on the order of n squared entries. A null v throws
                // NullPointerException at getNano before the array is replaced, leaving the event
                // unchanged.
                com.rendator.sdk.pb.nano.Video.VideoDeviceInfo[] a = java.util.Arrays.copyOf(nano.deviceInfo, nano.deviceInfo.length + 1);
                a[a.length - 1] = v.getNano();
                // The event only sees the new entry once the longer array is stored back here.
                nano.deviceInfo = a;
                return this;
            }
            /**
             * Appends in iteration order through addDeviceInfo, one array copy per element. A null
             * element throws partway through, and the entries added before it stay in place.
             */
            public VideoDeviceListUpdatedEvent addAllDeviceInfo(java.lang.Iterable<com.rendator.sdk.pb.Video.VideoDeviceInfo> values) { for (com.rendator.sdk.pb.Video.VideoDeviceInfo v : values) { addDeviceInfo(v); } return this; }
        }
        /**
         * Codec-list event. It keeps its entries in the nano codecInfo array the same way as the
         * device-list event.
         */
        public static class VideoCodecListUpdatedEvent {
            private com.rendator.sdk.pb.nano.Video.VideoEvents.VideoCodecListUpdatedEvent nano;
            public VideoCodecListUpdatedEvent(com.rendator.sdk.pb.nano.Video.VideoEvents.VideoCodecListUpdatedEvent nano) {this.nano = nano;}
            public VideoCodecListUpdatedEvent() {nano = new com.rendator.sdk.pb.nano.Video.VideoEvents.VideoCodecListUpdatedEvent();}
            public com.rendator.sdk.pb.nano.Video.VideoEvents.VideoCodecListUpdatedEvent getNano() { return nano; }
            /**
             * Builds a new list of new wrappers on each call, keeping order and null entries.
             * Changing the list leaves the event as it is, while element setters write into the
             * stored codec records.
             */
            public java.util.List<com.rendator.sdk.pb.Video.VideoCodecInfo> getCodecInfoList() {
                java.util.List<com.rendator.sdk.pb.Video.VideoCodecInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Video.VideoCodecInfo>();
                for (com.rendator.sdk.pb.nano.Video.VideoCodecInfo e : nano.codecInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Video.VideoCodecInfo(e)); }
                return list;
            }
            /**
             * The count is the array length, null entries included.
             */
            public int getCodecInfoCount() { return nano.codecInfo.length; }
            /**
             * An index equal to or past the count returns null, as does a null entry; otherwise
             * returns a new wrapper over that entry.
             */
            public com.rendator.sdk.pb.Video.VideoCodecInfo getCodecInfo(int i) { return (i < nano.codecInfo.length && nano.codecInfo[i] != null) ? new com.rendator.sdk.pb.Video.VideoCodecInfo(nano.codecInfo[i]) : null; }
            public VideoCodecListUpdatedEvent addCodecInfo(com.rendator.sdk.pb.Video.VideoCodecInfo v) {
                // Copies the array into one a slot longer and puts v's nano object in the last
                // slot. Going from length 1 to 2, it lands at index 1. A null v throws before the
                // array is replaced.
                com.rendator.sdk.pb.nano.Video.VideoCodecInfo[] a = java.util.Arrays.copyOf(nano.codecInfo, nano.codecInfo.length + 1);
                a[a.length - 1] = v.getNano();
                // Only storing the new array back here makes the added codec visible to readers.
                nano.codecInfo = a;
                return this;
            }
            /**
             * Adds each value in turn through addCodecInfo, so entries added before a failing null
             * element remain in place.
             */
            public VideoCodecListUpdatedEvent addAllCodecInfo(java.lang.Iterable<com.rendator.sdk.pb.Video.VideoCodecInfo> values) { for (com.rendator.sdk.pb.Video.VideoCodecInfo v : values) { addCodecInfo(v); } return this; }
        }
    }

}
