/*
 * Declares the audio module's int constants and a set of wrapper classes, each holding one message
 * object from the nano package and exposing its fields through getters and chainable setters.
 * AudioApi is a request holding a phone handle plus optional sub-messages for device choice, sound
 * playback, codec settings, mute, volume, processing modes and gain, each tested with a has
 * method. AudioEvents is the matching event holder, with device and codec lists kept as arrays of
 * nano objects. Wrappers never copy: a getter builds a new wrapper around the same nano object,
 * and a setter stores the passed wrapper's nano object, so a change through any wrapper shows in
 * every other wrapper that shares that object.
 */
package com.rendator.sdk.pb;

/**
 * Audio devices, codecs and sounds: the audio module's requests and the events it raises.
 */
public interface Audio {

    /**
     * Interface fields are implicitly public static final, so these are compile-time int
     * constants. Device types start at 1, and no device type constant has the value 0.
     * setDeviceType accepts any int, and nothing here checks it against these values.
     */
    int AudioDeviceType_Capture = 1;
    int AudioDeviceType_Render = 2;
    /**
     * Role values run from 0 (None) to 4. Every setRole in this file, on AudioDeviceInfo,
     * SetDevice, PlaySound and RoleMode, takes a plain int with no range check, so a value outside
     * 0 to 4 is stored as given.
     */
    int AudioDeviceRole_None = 0;
    int AudioDeviceRole_Headset = 1;
    int AudioDeviceRole_SpeakerPhone = 2;
    int AudioDeviceRole_Ringing = 3;
    int AudioDeviceRole_Bluetooth = 4;

    /**
     * Because it is nested in an interface, this class is implicitly public and static, so it is
     * created with new Audio.AudioDeviceInfo() and needs no Audio instance; the same holds for
     * every class declared directly in Audio.
     */
    class AudioDeviceInfo {
        /**
         * This nano object is the only store for the wrapper's data. The wrapper keeps no cached
         * copy, so each getter reads the current value, even one changed through another wrapper
         * of the same object.
         */
        private com.rendator.sdk.pb.nano.Audio.AudioDeviceInfo nano;
        /**
         * Wraps the given object without copying it, so setters change that same object and
         * changes made to it elsewhere show through the getters. A null argument is accepted here
         * and fails only later, with a NullPointerException, when a getter or setter reads its
         * fields.
         */
        public AudioDeviceInfo(com.rendator.sdk.pb.nano.Audio.AudioDeviceInfo nano) {this.nano = nano;}
        /**
         * Starts from a new nano object, for building a device record from scratch rather than
         * viewing an existing one.
         */
        public AudioDeviceInfo() {nano = new com.rendator.sdk.pb.nano.Audio.AudioDeviceInfo();}
        /**
         * Returns the live object, not a copy. Parent setters such as
         * AudioDeviceListUpdatedEvent.addDeviceInfo store exactly this object, so one nano object
         * can end up shared by several parents.
         */
        public com.rendator.sdk.pb.nano.Audio.AudioDeviceInfo getNano() { return nano; }
        public int getId() { return nano.id; }
        /**
         * Each setter returns this so calls chain; for example, new
         * AudioDeviceInfo().setId(3).setRole(AudioDeviceRole_Headset) gives a record with id 3 and
         * role 1.
         */
        public AudioDeviceInfo setId(int v) { nano.id = v; return this; }
        public String getFriendlyName() { return nano.friendlyName; }
        public AudioDeviceInfo setFriendlyName(String v) { nano.friendlyName = v; return this; }
        public String getHid() { return nano.hid; }
        public AudioDeviceInfo setHid(String v) { nano.hid = v; return this; }
        /**
         * Scalar fields have no has method, so through this class a field set to its default value
         * can't be told apart from one never set. Compare the result against
         * AudioDeviceType_Capture (1) and AudioDeviceType_Render (2) instead of assuming it is one
         * of them.
         */
        public int getDeviceType() { return nano.deviceType; }
        public AudioDeviceInfo setDeviceType(int v) { nano.deviceType = v; return this; }
        public int getRole() { return nano.role; }
        public AudioDeviceInfo setRole(int v) { nano.role = v; return this; }
    }

    /**
     * Describes one codec as carried in AudioCodecListUpdatedEvent. It follows the same wrapper
     * pattern as AudioDeviceInfo, and every field is a scalar or a String with no has method.
     */
    class AudioCodecInfo {
        private com.rendator.sdk.pb.nano.Audio.AudioCodecInfo nano;
        public AudioCodecInfo(com.rendator.sdk.pb.nano.Audio.AudioCodecInfo nano) {this.nano = nano;}
        public AudioCodecInfo() {nano = new com.rendator.sdk.pb.nano.Audio.AudioCodecInfo();}
        public com.rendator.sdk.pb.nano.Audio.AudioCodecInfo getNano() { return nano; }
        public int getId() { return nano.id; }
        public AudioCodecInfo setId(int v) { nano.id = v; return this; }
        public String getCodecName() { return nano.codecName; }
        public AudioCodecInfo setCodecName(String v) { nano.codecName = v; return this; }
        public int getSamplingRate() { return nano.samplingRate; }
        public AudioCodecInfo setSamplingRate(int v) { nano.samplingRate = v; return this; }
        /**
         * The min and max bandwidth setters are independent, and nothing here keeps the minimum at
         * or below the maximum.
         */
        public int getMinBandwidth() { return nano.minBandwidth; }
        public AudioCodecInfo setMinBandwidth(int v) { nano.minBandwidth = v; return this; }
        public int getMaxBandwidth() { return nano.maxBandwidth; }
        public AudioCodecInfo setMaxBandwidth(int v) { nano.maxBandwidth = v; return this; }
        /**
         * Setting priority, enabled or payloadType here changes only this object. The AudioApi
         * requests setCodecPriority, setCodecEnabled and setCodecPayloadType carry the same kinds
         * of values, but as separate CodecValue messages keyed by codecId.
         */
        public int getPriority() { return nano.priority; }
        public AudioCodecInfo setPriority(int v) { nano.priority = v; return this; }
        public boolean getEnabled() { return nano.enabled; }
        public AudioCodecInfo setEnabled(boolean v) { nano.enabled = v; return this; }
        public int getPayloadType() { return nano.payloadType; }
        public AudioCodecInfo setPayloadType(int v) { nano.payloadType = v; return this; }
    }

    /**
     * Groups three optional configs. txConfig and rxConfig share the GainConfig type, while
     * spkConfig uses SpeakerGainConfig. Each may be null on its own, so check the matching has
     * method before reading fields from the returned wrapper.
     */
    class GainSettings {
        private com.rendator.sdk.pb.nano.Audio.GainSettings nano;
        public GainSettings(com.rendator.sdk.pb.nano.Audio.GainSettings nano) {this.nano = nano;}
        public GainSettings() {nano = new com.rendator.sdk.pb.nano.Audio.GainSettings();}
        public com.rendator.sdk.pb.nano.Audio.GainSettings getNano() { return nano; }
        /**
         * Returns null when unset; otherwise it returns a new wrapper around the stored nano
         * object on every call. Two calls therefore give different wrapper instances (== is false,
         * and equals is not overridden here) that still edit the same data.
         */
        public com.rendator.sdk.pb.Audio.GainSettings.GainConfig getTxConfig() { return nano.txConfig == null ? null : new com.rendator.sdk.pb.Audio.GainSettings.GainConfig(nano.txConfig); }
        public boolean hasTxConfig() { return nano.txConfig != null; }
        /**
         * Stores v's nano object itself, not a copy, so later setters on v still change this
         * GainSettings. Passing null clears the field, after which hasTxConfig returns false and
         * getTxConfig returns null.
         */
        public GainSettings setTxConfig(com.rendator.sdk.pb.Audio.GainSettings.GainConfig v) { nano.txConfig = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.GainSettings.GainConfig getRxConfig() { return nano.rxConfig == null ? null : new com.rendator.sdk.pb.Audio.GainSettings.GainConfig(nano.rxConfig); }
        public boolean hasRxConfig() { return nano.rxConfig != null; }
        public GainSettings setRxConfig(com.rendator.sdk.pb.Audio.GainSettings.GainConfig v) { nano.rxConfig = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.GainSettings.SpeakerGainConfig getSpkConfig() { return nano.spkConfig == null ? null : new com.rendator.sdk.pb.Audio.GainSettings.SpeakerGainConfig(nano.spkConfig); }
        public boolean hasSpkConfig() { return nano.spkConfig != null; }
        public GainSettings setSpkConfig(com.rendator.sdk.pb.Audio.GainSettings.SpeakerGainConfig v) { nano.spkConfig = v == null ? null : v.getNano(); return this; }
        /**
         * Holds a mode, two int levels and a limiter flag, all stored with no range check. The
         * same type serves both txConfig and rxConfig, so one instance set into both fields is
         * shared, and changing it changes both.
         */
        public static class GainConfig {
            private com.rendator.sdk.pb.nano.Audio.GainSettings.GainConfig nano;
            public GainConfig(com.rendator.sdk.pb.nano.Audio.GainSettings.GainConfig nano) {this.nano = nano;}
            public GainConfig() {nano = new com.rendator.sdk.pb.nano.Audio.GainSettings.GainConfig();}
            public com.rendator.sdk.pb.nano.Audio.GainSettings.GainConfig getNano() { return nano; }
            public int getMode() { return nano.mode; }
            public GainConfig setMode(int v) { nano.mode = v; return this; }
            public int getTargetLeveldB() { return nano.targetLeveldB; }
            public GainConfig setTargetLeveldB(int v) { nano.targetLeveldB = v; return this; }
            public int getCompressionGaindB() { return nano.compressionGaindB; }
            public GainConfig setCompressionGaindB(int v) { nano.compressionGaindB = v; return this; }
            public boolean getLimiterEnabled() { return nano.limiterEnabled; }
            public GainConfig setLimiterEnabled(boolean v) { nano.limiterEnabled = v; return this; }
        }
        /**
         * Holds an enabled flag and an int gainLevel, stored as given. It is kept separate from
         * GainConfig and used only for spkConfig.
         */
        public static class SpeakerGainConfig {
            private com.rendator.sdk.pb.nano.Audio.GainSettings.SpeakerGainConfig nano;
            public SpeakerGainConfig(com.rendator.sdk.pb.nano.Audio.GainSettings.SpeakerGainConfig nano) {this.nano = nano;}
            public SpeakerGainConfig() {nano = new com.rendator.sdk.pb.nano.Audio.GainSettings.SpeakerGainConfig();}
            public com.rendator.sdk.pb.nano.Audio.GainSettings.SpeakerGainConfig getNano() { return nano; }
            public boolean getEnabled() { return nano.enabled; }
            public SpeakerGainConfig setEnabled(boolean v) { nano.enabled = v; return this; }
            public int getGainLevel() { return nano.gainLevel; }
            public SpeakerGainConfig setGainLevel(int v) { nano.gainLevel = v; return this; }
        }
    }

    /**
     * A single request message: phoneHandle plus one field per operation. Each setter touches only
     * its own field, so nothing here stops several operations from being set on one request; a
     * reader finds which are present through the has methods. For example, new
     * AudioApi().setPhoneHandle(h).setSetMicMute(new AudioApi.Flag().setEnabled(true)) makes
     * hasSetMicMute() true and getSetMicMute().getEnabled() true.
     */
    class AudioApi {
        private com.rendator.sdk.pb.nano.Audio.AudioApi nano;
        public AudioApi(com.rendator.sdk.pb.nano.Audio.AudioApi nano) {this.nano = nano;}
        public AudioApi() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi();}
        public com.rendator.sdk.pb.nano.Audio.AudioApi getNano() { return nano; }
        /**
         * phoneHandle is a plain int with no has method, and AudioEvents carries a field of the
         * same name and type.
         */
        public int getPhoneHandle() { return nano.phoneHandle; }
        public AudioApi setPhoneHandle(int v) { nano.phoneHandle = v; return this; }
        /**
         * queryDeviceList, queryCodecList and queryDeviceVolume carry no data of their own: each
         * is expressed only by a non-null Empty being present. Set one with new AudioApi.Empty(),
         * and pass null to clear it.
         */
        public com.rendator.sdk.pb.Audio.AudioApi.Empty getQueryDeviceList() { return nano.queryDeviceList == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Empty(nano.queryDeviceList); }
        public boolean hasQueryDeviceList() { return nano.queryDeviceList != null; }
        public AudioApi setQueryDeviceList(com.rendator.sdk.pb.Audio.AudioApi.Empty v) { nano.queryDeviceList = v == null ? null : v.getNano(); return this; }
        /**
         * setCaptureDevice and setRenderDevice take the same SetDevice type. One instance set into
         * both is shared, so a later setDeviceId on it changes both fields.
         */
        public com.rendator.sdk.pb.Audio.AudioApi.SetDevice getSetCaptureDevice() { return nano.setCaptureDevice == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.SetDevice(nano.setCaptureDevice); }
        public boolean hasSetCaptureDevice() { return nano.setCaptureDevice != null; }
        public AudioApi setSetCaptureDevice(com.rendator.sdk.pb.Audio.AudioApi.SetDevice v) { nano.setCaptureDevice = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.SetDevice getSetRenderDevice() { return nano.setRenderDevice == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.SetDevice(nano.setRenderDevice); }
        public boolean hasSetRenderDevice() { return nano.setRenderDevice != null; }
        public AudioApi setSetRenderDevice(com.rendator.sdk.pb.Audio.AudioApi.SetDevice v) { nano.setRenderDevice = v == null ? null : v.getNano(); return this; }
        /**
         * playSound takes a PlaySound message, while stopPlaySound takes a Handle. A Handle holds
         * a single int, the same shape as the playSoundHandle in PlaySoundCompleteEvent and
         * PlaySoundFailureEvent.
         */
        public com.rendator.sdk.pb.Audio.AudioApi.PlaySound getPlaySound() { return nano.playSound == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.PlaySound(nano.playSound); }
        public boolean hasPlaySound() { return nano.playSound != null; }
        public AudioApi setPlaySound(com.rendator.sdk.pb.Audio.AudioApi.PlaySound v) { nano.playSound = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.Handle getStopPlaySound() { return nano.stopPlaySound == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Handle(nano.stopPlaySound); }
        public boolean hasStopPlaySound() { return nano.stopPlaySound != null; }
        public AudioApi setStopPlaySound(com.rendator.sdk.pb.Audio.AudioApi.Handle v) { nano.stopPlaySound = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.Empty getQueryCodecList() { return nano.queryCodecList == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Empty(nano.queryCodecList); }
        public boolean hasQueryCodecList() { return nano.queryCodecList != null; }
        public AudioApi setQueryCodecList(com.rendator.sdk.pb.Audio.AudioApi.Empty v) { nano.queryCodecList = v == null ? null : v.getNano(); return this; }
        /**
         * One CodecValue type serves setCodecEnabled, setCodecPriority and setCodecPayloadType.
         * Each field stores its own reference, so sharing one instance across two of them ties
         * their values together.
         */
        public com.rendator.sdk.pb.Audio.AudioApi.CodecValue getSetCodecEnabled() { return nano.setCodecEnabled == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.CodecValue(nano.setCodecEnabled); }
        public boolean hasSetCodecEnabled() { return nano.setCodecEnabled != null; }
        public AudioApi setSetCodecEnabled(com.rendator.sdk.pb.Audio.AudioApi.CodecValue v) { nano.setCodecEnabled = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.CodecValue getSetCodecPriority() { return nano.setCodecPriority == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.CodecValue(nano.setCodecPriority); }
        public boolean hasSetCodecPriority() { return nano.setCodecPriority != null; }
        public AudioApi setSetCodecPriority(com.rendator.sdk.pb.Audio.AudioApi.CodecValue v) { nano.setCodecPriority = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.CodecValue getSetCodecPayloadType() { return nano.setCodecPayloadType == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.CodecValue(nano.setCodecPayloadType); }
        public boolean hasSetCodecPayloadType() { return nano.setCodecPayloadType != null; }
        public AudioApi setSetCodecPayloadType(com.rendator.sdk.pb.Audio.AudioApi.CodecValue v) { nano.setCodecPayloadType = v == null ? null : v.getNano(); return this; }
        /**
         * Flag serves three fields: setMicMute, setSpeakerMute and setG729AnnexBMode. Each field
         * holds a single boolean, and the field's presence is tracked apart from that boolean's
         * value.
         */
        public com.rendator.sdk.pb.Audio.AudioApi.Flag getSetMicMute() { return nano.setMicMute == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Flag(nano.setMicMute); }
        public boolean hasSetMicMute() { return nano.setMicMute != null; }
        public AudioApi setSetMicMute(com.rendator.sdk.pb.Audio.AudioApi.Flag v) { nano.setMicMute = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.Flag getSetSpeakerMute() { return nano.setSpeakerMute == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Flag(nano.setSpeakerMute); }
        public boolean hasSetSpeakerMute() { return nano.setSpeakerMute != null; }
        public AudioApi setSetSpeakerMute(com.rendator.sdk.pb.Audio.AudioApi.Flag v) { nano.setSpeakerMute = v == null ? null : v.getNano(); return this; }
        /**
         * Level serves setMicVolume, setSpeakerVolume and setAudioDscp. Each holds one int stored
         * without a range check.
         */
        public com.rendator.sdk.pb.Audio.AudioApi.Level getSetMicVolume() { return nano.setMicVolume == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Level(nano.setMicVolume); }
        public boolean hasSetMicVolume() { return nano.setMicVolume != null; }
        public AudioApi setSetMicVolume(com.rendator.sdk.pb.Audio.AudioApi.Level v) { nano.setMicVolume = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.Level getSetSpeakerVolume() { return nano.setSpeakerVolume == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Level(nano.setSpeakerVolume); }
        public boolean hasSetSpeakerVolume() { return nano.setSpeakerVolume != null; }
        public AudioApi setSetSpeakerVolume(com.rendator.sdk.pb.Audio.AudioApi.Level v) { nano.setSpeakerVolume = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.Empty getQueryDeviceVolume() { return nano.queryDeviceVolume == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Empty(nano.queryDeviceVolume); }
        public boolean hasQueryDeviceVolume() { return nano.queryDeviceVolume != null; }
        public AudioApi setQueryDeviceVolume(com.rendator.sdk.pb.Audio.AudioApi.Empty v) { nano.queryDeviceVolume = v == null ? null : v.getNano(); return this; }
        /**
         * RoleMode serves setEchoCancellationMode, setNoiseSuppressionMode and setVadMode. Each
         * pairs a role int with a mode int, and neither is checked here.
         */
        public com.rendator.sdk.pb.Audio.AudioApi.RoleMode getSetEchoCancellationMode() { return nano.setEchoCancellationMode == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.RoleMode(nano.setEchoCancellationMode); }
        public boolean hasSetEchoCancellationMode() { return nano.setEchoCancellationMode != null; }
        public AudioApi setSetEchoCancellationMode(com.rendator.sdk.pb.Audio.AudioApi.RoleMode v) { nano.setEchoCancellationMode = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.RoleMode getSetNoiseSuppressionMode() { return nano.setNoiseSuppressionMode == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.RoleMode(nano.setNoiseSuppressionMode); }
        public boolean hasSetNoiseSuppressionMode() { return nano.setNoiseSuppressionMode != null; }
        public AudioApi setSetNoiseSuppressionMode(com.rendator.sdk.pb.Audio.AudioApi.RoleMode v) { nano.setNoiseSuppressionMode = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.RoleMode getSetVadMode() { return nano.setVadMode == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.RoleMode(nano.setVadMode); }
        public boolean hasSetVadMode() { return nano.setVadMode != null; }
        public AudioApi setSetVadMode(com.rendator.sdk.pb.Audio.AudioApi.RoleMode v) { nano.setVadMode = v == null ? null : v.getNano(); return this; }
        /**
         * This is the only field in AudioApi whose type is not nested in AudioApi: it takes the
         * top-level GainSettings, and getSetGainSettings wraps the stored object again on each
         * call.
         */
        public com.rendator.sdk.pb.Audio.GainSettings getSetGainSettings() { return nano.setGainSettings == null ? null : new com.rendator.sdk.pb.Audio.GainSettings(nano.setGainSettings); }
        public boolean hasSetGainSettings() { return nano.setGainSettings != null; }
        public AudioApi setSetGainSettings(com.rendator.sdk.pb.Audio.GainSettings v) { nano.setGainSettings = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.Level getSetAudioDscp() { return nano.setAudioDscp == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Level(nano.setAudioDscp); }
        public boolean hasSetAudioDscp() { return nano.setAudioDscp != null; }
        public AudioApi setSetAudioDscp(com.rendator.sdk.pb.Audio.AudioApi.Level v) { nano.setAudioDscp = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioApi.Flag getSetG729AnnexBMode() { return nano.setG729AnnexBMode == null ? null : new com.rendator.sdk.pb.Audio.AudioApi.Flag(nano.setG729AnnexBMode); }
        public boolean hasSetG729AnnexBMode() { return nano.setG729AnnexBMode != null; }
        public AudioApi setSetG729AnnexBMode(com.rendator.sdk.pb.Audio.AudioApi.Flag v) { nano.setG729AnnexBMode = v == null ? null : v.getNano(); return this; }
        /**
         * Has no fields. The wrapper only holds and returns its nano object, and its meaning comes
         * from being present in AudioApi.
         */
        public static class Empty {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.Empty nano;
            public Empty(com.rendator.sdk.pb.nano.Audio.AudioApi.Empty nano) {this.nano = nano;}
            public Empty() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.Empty();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.Empty getNano() { return nano; }
        }
        /**
         * Holds the deviceId to select and a role int. Nothing here checks that deviceId matches
         * the id of any AudioDeviceInfo in a device list.
         */
        public static class SetDevice {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.SetDevice nano;
            public SetDevice(com.rendator.sdk.pb.nano.Audio.AudioApi.SetDevice nano) {this.nano = nano;}
            public SetDevice() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.SetDevice();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.SetDevice getNano() { return nano; }
            public int getDeviceId() { return nano.deviceId; }
            public SetDevice setDeviceId(int v) { nano.deviceId = v; return this; }
            public int getRole() { return nano.role; }
            public SetDevice setRole(int v) { nano.role = v; return this; }
        }
        /**
         * Holds a role, a resourceUri string and a repeat flag. resourceUri is stored as given,
         * with no parsing or null check in this class.
         */
        public static class PlaySound {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.PlaySound nano;
            public PlaySound(com.rendator.sdk.pb.nano.Audio.AudioApi.PlaySound nano) {this.nano = nano;}
            public PlaySound() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.PlaySound();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.PlaySound getNano() { return nano; }
            public int getRole() { return nano.role; }
            public PlaySound setRole(int v) { nano.role = v; return this; }
            public String getResourceUri() { return nano.resourceUri; }
            public PlaySound setResourceUri(String v) { nano.resourceUri = v; return this; }
            public boolean getRepeat() { return nano.repeat; }
            public PlaySound setRepeat(boolean v) { nano.repeat = v; return this; }
        }
        /**
         * Holds a single int handle, which is what stopPlaySound carries.
         */
        public static class Handle {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.Handle nano;
            public Handle(com.rendator.sdk.pb.nano.Audio.AudioApi.Handle nano) {this.nano = nano;}
            public Handle() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.Handle();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.Handle getNano() { return nano; }
            public int getHandle() { return nano.handle; }
            public Handle setHandle(int v) { nano.handle = v; return this; }
        }
        /**
         * Holds codecId, enabled and value together. One shape serves three requests, so which of
         * enabled and value a given request reads is not decided here, and both are stored
         * whatever their use.
         */
        public static class CodecValue {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.CodecValue nano;
            public CodecValue(com.rendator.sdk.pb.nano.Audio.AudioApi.CodecValue nano) {this.nano = nano;}
            public CodecValue() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.CodecValue();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.CodecValue getNano() { return nano; }
            public int getCodecId() { return nano.codecId; }
            public CodecValue setCodecId(int v) { nano.codecId = v; return this; }
            public boolean getEnabled() { return nano.enabled; }
            public CodecValue setEnabled(boolean v) { nano.enabled = v; return this; }
            public int getValue() { return nano.value; }
            public CodecValue setValue(int v) { nano.value = v; return this; }
        }
        /**
         * Holds a single boolean. Reading getEnabled on a Flag only tells the stored value;
         * whether the parent field is set is answered by the parent's has method.
         */
        public static class Flag {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.Flag nano;
            public Flag(com.rendator.sdk.pb.nano.Audio.AudioApi.Flag nano) {this.nano = nano;}
            public Flag() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.Flag();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.Flag getNano() { return nano; }
            public boolean getEnabled() { return nano.enabled; }
            public Flag setEnabled(boolean v) { nano.enabled = v; return this; }
        }
        /**
         * Holds a single int, stored without a range check.
         */
        public static class Level {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.Level nano;
            public Level(com.rendator.sdk.pb.nano.Audio.AudioApi.Level nano) {this.nano = nano;}
            public Level() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.Level();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.Level getNano() { return nano; }
            public int getLevel() { return nano.level; }
            public Level setLevel(int v) { nano.level = v; return this; }
        }
        /**
         * Holds a role int and a mode int, neither of them checked here.
         */
        public static class RoleMode {
            private com.rendator.sdk.pb.nano.Audio.AudioApi.RoleMode nano;
            public RoleMode(com.rendator.sdk.pb.nano.Audio.AudioApi.RoleMode nano) {this.nano = nano;}
            public RoleMode() {nano = new com.rendator.sdk.pb.nano.Audio.AudioApi.RoleMode();}
            public com.rendator.sdk.pb.nano.Audio.AudioApi.RoleMode getNano() { return nano; }
            public int getRole() { return nano.role; }
            public RoleMode setRole(int v) { nano.role = v; return this; }
            public int getMode() { return nano.mode; }
            public RoleMode setMode(int v) { nano.mode = v; return this; }
        }
    }

    /**
     * The event holder mirrors AudioApi: phoneHandle plus one optional field for each event kind,
     * each reported by its has method. Each setter touches only its own field, so nothing here
     * limits a holder to a single event.
     */
    class AudioEvents {
        private com.rendator.sdk.pb.nano.Audio.AudioEvents nano;
        public AudioEvents(com.rendator.sdk.pb.nano.Audio.AudioEvents nano) {this.nano = nano;}
        public AudioEvents() {nano = new com.rendator.sdk.pb.nano.Audio.AudioEvents();}
        public com.rendator.sdk.pb.nano.Audio.AudioEvents getNano() { return nano; }
        public int getPhoneHandle() { return nano.phoneHandle; }
        public AudioEvents setPhoneHandle(int v) { nano.phoneHandle = v; return this; }
        /**
         * As with the other message getters, this returns null when the field is unset and
         * otherwise a new wrapper over the same nano object on each call.
         */
        public com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceListUpdatedEvent getAudioDeviceListUpdated() { return nano.audioDeviceListUpdated == null ? null : new com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceListUpdatedEvent(nano.audioDeviceListUpdated); }
        public boolean hasAudioDeviceListUpdated() { return nano.audioDeviceListUpdated != null; }
        public AudioEvents setAudioDeviceListUpdated(com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceListUpdatedEvent v) { nano.audioDeviceListUpdated = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundCompleteEvent getPlaySoundComplete() { return nano.playSoundComplete == null ? null : new com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundCompleteEvent(nano.playSoundComplete); }
        public boolean hasPlaySoundComplete() { return nano.playSoundComplete != null; }
        public AudioEvents setPlaySoundComplete(com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundCompleteEvent v) { nano.playSoundComplete = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundFailureEvent getPlaySoundFailure() { return nano.playSoundFailure == null ? null : new com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundFailureEvent(nano.playSoundFailure); }
        public boolean hasPlaySoundFailure() { return nano.playSoundFailure != null; }
        public AudioEvents setPlaySoundFailure(com.rendator.sdk.pb.Audio.AudioEvents.PlaySoundFailureEvent v) { nano.playSoundFailure = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioEvents.AudioCodecListUpdatedEvent getAudioCodecListUpdated() { return nano.audioCodecListUpdated == null ? null : new com.rendator.sdk.pb.Audio.AudioEvents.AudioCodecListUpdatedEvent(nano.audioCodecListUpdated); }
        public boolean hasAudioCodecListUpdated() { return nano.audioCodecListUpdated != null; }
        public AudioEvents setAudioCodecListUpdated(com.rendator.sdk.pb.Audio.AudioEvents.AudioCodecListUpdatedEvent v) { nano.audioCodecListUpdated = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceLevelChangeEvent getAudioDeviceLevelChange() { return nano.audioDeviceLevelChange == null ? null : new com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceLevelChangeEvent(nano.audioDeviceLevelChange); }
        public boolean hasAudioDeviceLevelChange() { return nano.audioDeviceLevelChange != null; }
        public AudioEvents setAudioDeviceLevelChange(com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceLevelChangeEvent v) { nano.audioDeviceLevelChange = v == null ? null : v.getNano(); return this; }
        public com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceVolumeEvent getAudioDeviceVolume() { return nano.audioDeviceVolume == null ? null : new com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceVolumeEvent(nano.audioDeviceVolume); }
        public boolean hasAudioDeviceVolume() { return nano.audioDeviceVolume != null; }
        public AudioEvents setAudioDeviceVolume(com.rendator.sdk.pb.Audio.AudioEvents.AudioDeviceVolumeEvent v) { nano.audioDeviceVolume = v == null ? null : v.getNano(); return this; }
        /**
         * Wraps a device list held as a nano array. Reads build wrappers on demand, and each add
         * replaces the array with a copy one element longer.
         */
        public static class AudioDeviceListUpdatedEvent {
            private com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceListUpdatedEvent nano;
            public AudioDeviceListUpdatedEvent(com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceListUpdatedEvent nano) {this.nano = nano;}
            public AudioDeviceListUpdatedEvent() {nano = new com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceListUpdatedEvent();}
            public com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceListUpdatedEvent getNano() { return nano; }
            /**
             * Builds a new ArrayList on every call, so adding to or removing from the returned
             * list never changes the event, while setters on its elements do change the stored
             * objects. A null array element stays null in the list. For example, an array of two
             * devices yields a list of two fresh wrappers.
             */
            public java.util.List<com.rendator.sdk.pb.Audio.AudioDeviceInfo> getDeviceInfoList() {
                java.util.List<com.rendator.sdk.pb.Audio.AudioDeviceInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Audio.AudioDeviceInfo>();
                for (com.rendator.sdk.pb.nano.Audio.AudioDeviceInfo e : nano.deviceInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Audio.AudioDeviceInfo(e)); }
                return list;
            }
            /**
             * Reads the array length directly, so it costs nothing and stays in step with
             * addDeviceInfo and clearDeviceInfo.
             */
            public int getDeviceInfoCount() { return nano.deviceInfo.length; }
            /**
             * Only the upper bound is checked: an index at or past the length returns null, and a
             * null element also returns null, while a negative i reaches the array access and
             * throws ArrayIndexOutOfBoundsException. With two devices, getDeviceInfo(1) wraps the
             * second one and getDeviceInfo(2) returns null.
             */
            public com.rendator.sdk.pb.Audio.AudioDeviceInfo getDeviceInfo(int i) { return (i < nano.deviceInfo.length && nano.deviceInfo[i] != null) ? new com.rendator.sdk.pb.Audio.AudioDeviceInfo(nano.deviceInfo[i]) : null; }
            public AudioDeviceListUpdatedEvent addDeviceInfo(com.rendator.sdk.pb.Audio.AudioDeviceInfo v) {
                // Arrays.copyOf makes a new array one longer, so each add copies the whole array.
                // For example, a length of 2 becomes 3, and the new element goes at index 2.
                com.rendator.sdk.pb.nano.Audio.AudioDeviceInfo[] a = java.util.Arrays.copyOf(nano.deviceInfo, nano.deviceInfo.length + 1);
                // Stores v's nano object itself, so later setters on v change the event. A null v
                // throws NullPointerException here, before the field is replaced.
                a[a.length - 1] = v.getNano();
                // The field is swapped only after the new array is filled, so if the line above
                // throws, the event keeps its old array unchanged.
                nano.deviceInfo = a;
                return this;
            }
            /**
             * Replaces the array with an empty one instead of null, so the length reads and
             * for-each loops in this class keep working.
             */
            public AudioDeviceListUpdatedEvent clearDeviceInfo() { nano.deviceInfo = com.rendator.sdk.pb.nano.Audio.AudioDeviceInfo.emptyArray(); return this; }
            /**
             * Calls addDeviceInfo once per value, so n values cost n array copies. A null element
             * throws midway and leaves the earlier values already added, and a null Iterable
             * throws before anything is added.
             */
            public AudioDeviceListUpdatedEvent addAllDeviceInfo(java.lang.Iterable<com.rendator.sdk.pb.Audio.AudioDeviceInfo> values) { for (com.rendator.sdk.pb.Audio.AudioDeviceInfo v : values) { addDeviceInfo(v); } return this; }
        }
        /**
         * Holds only the playSoundHandle int for a finished sound.
         */
        public static class PlaySoundCompleteEvent {
            private com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundCompleteEvent nano;
            public PlaySoundCompleteEvent(com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundCompleteEvent nano) {this.nano = nano;}
            public PlaySoundCompleteEvent() {nano = new com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundCompleteEvent();}
            public com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundCompleteEvent getNano() { return nano; }
            public int getPlaySoundHandle() { return nano.playSoundHandle; }
            public PlaySoundCompleteEvent setPlaySoundHandle(int v) { nano.playSoundHandle = v; return this; }
        }
        /**
         * Has the same single-int shape as PlaySoundCompleteEvent; the two are told apart only by
         * which AudioEvents field holds them.
         */
        public static class PlaySoundFailureEvent {
            private com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundFailureEvent nano;
            public PlaySoundFailureEvent(com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundFailureEvent nano) {this.nano = nano;}
            public PlaySoundFailureEvent() {nano = new com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundFailureEvent();}
            public com.rendator.sdk.pb.nano.Audio.AudioEvents.PlaySoundFailureEvent getNano() { return nano; }
            public int getPlaySoundHandle() { return nano.playSoundHandle; }
            public PlaySoundFailureEvent setPlaySoundHandle(int v) { nano.playSoundHandle = v; return this; }
        }
        /**
         * Works the same way as AudioDeviceListUpdatedEvent, but over the codec array.
         */
        public static class AudioCodecListUpdatedEvent {
            private com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioCodecListUpdatedEvent nano;
            public AudioCodecListUpdatedEvent(com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioCodecListUpdatedEvent nano) {this.nano = nano;}
            public AudioCodecListUpdatedEvent() {nano = new com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioCodecListUpdatedEvent();}
            public com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioCodecListUpdatedEvent getNano() { return nano; }
            /**
             * Returns a new list of new wrappers on every call; editing the list leaves the event
             * unchanged, while setters on the wrappers change the stored codecs.
             */
            public java.util.List<com.rendator.sdk.pb.Audio.AudioCodecInfo> getCodecInfoList() {
                java.util.List<com.rendator.sdk.pb.Audio.AudioCodecInfo> list = new java.util.ArrayList<com.rendator.sdk.pb.Audio.AudioCodecInfo>();
                for (com.rendator.sdk.pb.nano.Audio.AudioCodecInfo e : nano.codecInfo) { list.add(e == null ? null : new com.rendator.sdk.pb.Audio.AudioCodecInfo(e)); }
                return list;
            }
            public int getCodecInfoCount() { return nano.codecInfo.length; }
            /**
             * Returns null for an index at or past the end, or for a null element; a negative
             * index throws ArrayIndexOutOfBoundsException.
             */
            public com.rendator.sdk.pb.Audio.AudioCodecInfo getCodecInfo(int i) { return (i < nano.codecInfo.length && nano.codecInfo[i] != null) ? new com.rendator.sdk.pb.Audio.AudioCodecInfo(nano.codecInfo[i]) : null; }
            public AudioCodecListUpdatedEvent addCodecInfo(com.rendator.sdk.pb.Audio.AudioCodecInfo v) {
                // Copies the array to one element longer and sets the new last slot. If v is null,
                // the NullPointerException is thrown before nano.codecInfo is replaced, so the
                // array stays as it was.
                com.rendator.sdk.pb.nano.Audio.AudioCodecInfo[] a = java.util.Arrays.copyOf(nano.codecInfo, nano.codecInfo.length + 1);
                a[a.length - 1] = v.getNano();
                nano.codecInfo = a;
                return this;
            }
            /**
             * Adds the values one at a time through addCodecInfo, copying the array on each step.
             * A null element partway through leaves the earlier ones added.
             */
            public AudioCodecListUpdatedEvent addAllCodecInfo(java.lang.Iterable<com.rendator.sdk.pb.Audio.AudioCodecInfo> values) { for (com.rendator.sdk.pb.Audio.AudioCodecInfo v : values) { addCodecInfo(v); } return this; }
        }
        /**
         * Holds two ints, inputDeviceLevel and outputDeviceLevel, stored without a range check.
         */
        public static class AudioDeviceLevelChangeEvent {
            private com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceLevelChangeEvent nano;
            public AudioDeviceLevelChangeEvent(com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceLevelChangeEvent nano) {this.nano = nano;}
            public AudioDeviceLevelChangeEvent() {nano = new com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceLevelChangeEvent();}
            public com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceLevelChangeEvent getNano() { return nano; }
            public int getInputDeviceLevel() { return nano.inputDeviceLevel; }
            public AudioDeviceLevelChangeEvent setInputDeviceLevel(int v) { nano.inputDeviceLevel = v; return this; }
            public int getOutputDeviceLevel() { return nano.outputDeviceLevel; }
            public AudioDeviceLevelChangeEvent setOutputDeviceLevel(int v) { nano.outputDeviceLevel = v; return this; }
        }
        /**
         * Holds the two mute flags and two volume levels, the same four quantities that the
         * AudioApi requests setMicMute, setSpeakerMute, setMicVolume and setSpeakerVolume carry.
         */
        public static class AudioDeviceVolumeEvent {
            private com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceVolumeEvent nano;
            public AudioDeviceVolumeEvent(com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceVolumeEvent nano) {this.nano = nano;}
            public AudioDeviceVolumeEvent() {nano = new com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceVolumeEvent();}
            public com.rendator.sdk.pb.nano.Audio.AudioEvents.AudioDeviceVolumeEvent getNano() { return nano; }
            public boolean getMicMuted() { return nano.micMuted; }
            public AudioDeviceVolumeEvent setMicMuted(boolean v) { nano.micMuted = v; return this; }
            public boolean getSpeakerMuted() { return nano.speakerMuted; }
            public AudioDeviceVolumeEvent setSpeakerMuted(boolean v) { nano.speakerMuted = v; return this; }
            public int getMicVolumeLevel() { return nano.micVolumeLevel; }
            public AudioDeviceVolumeEvent setMicVolumeLevel(int v) { nano.micVolumeLevel = v; return this; }
            public int getSpeakerVolumeLevel() { return nano.speakerVolumeLevel; }
            public AudioDeviceVolumeEvent setSpeakerVolumeLevel(int v) { nano.speakerVolumeLevel = v; return this; }
        }
    }

}
