/*
 * Carries media-stack settings in a wrapper over its nano message and defines the int codes for
 * device profiles and audio layers.
 */
package com.rendator.sdk.pb;

public interface Media {

    class MediaStackSettings {
        private com.rendator.sdk.pb.nano.Media.MediaStackSettings nano;
        public MediaStackSettings(){nano = new com.rendator.sdk.pb.nano.Media.MediaStackSettings();}
        public com.rendator.sdk.pb.nano.Media.MediaStackSettings getNano(){ return nano;}
        
        /**
         * Setters store any int unchecked and return this for chaining; the getters below read the
         * same nano fields back.
         */
        public MediaStackSettings setAudioLayer(int audioLayer) { nano.audioLayer = audioLayer; return this;}
        public MediaStackSettings setStreamType(int streamType) { nano.streamType = streamType; return this;}
        public MediaStackSettings setAudioSource(int audioSource) { nano.audioSource = audioSource; return this;}
        public int getAudioLayer() { return nano.audioLayer; }
        public int getStreamType() { return nano.streamType; }
        public int getAudioSource() { return nano.audioSource; }
    }

    /**
     * Interface fields are implicitly public, static and final. Each group numbers its values from
     * 0 with no gaps, so audio layers run 0 through 6.
     */
    static final int DevicePerformanceProfile_SlowMobile = 0;
    static final int DevicePerformanceProfile_Mobile = 1;
    static final int DevicePerformanceProfile_Desktop = 2;
    static final int AudioLayers_PlatformDefault = 0;
    static final int AudioLayers_WindowsWave = 1;
    static final int AudioLayers_WindowsCore = 2;
    static final int AudioLayers_LinuxAlsa = 3;
    static final int AudioLayers_LinuxPulse = 4;
    static final int AudioLayers_AndroidOpenSl = 5;
    static final int AudioLayers_AndroidJni = 6;

}
