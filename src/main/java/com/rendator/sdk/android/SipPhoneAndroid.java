/*
 * Android SipPhone. Its static block loads the audio and video implementation classes by name so
 * they register themselves; if either is missing, this is only logged. Each constructor loads the
 * native library once per process, initializes Utils and native media, runs the base init with the
 * app's files directory, and starts an Async loop that calls process every 250 ms. end() sets
 * ended, which stops the loop. Backgrounding and network-change support are passed to native code
 * along with the stored Context.
 */
package com.rendator.sdk.android;

import android.content.Context;

import com.rendator.sdk.Log;
import com.rendator.sdk.SipPhone;
import com.rendator.sdk.SipSdk;

public class SipPhoneAndroid extends SipPhone {

    private static final String LOG_TAG = "SipPhoneAndroid";

    static {
        try {
            // Class.forName initializes the class, which runs its setImplClass registration.
            Class.forName(SipPhoneAndroid.class.getPackage().getName() + ".SipAudioAndroid");
        } catch (ClassNotFoundException e) {
            Log.i(LOG_TAG, "Audio not available");
        }
        try {
            Class.forName(SipPhoneAndroid.class.getPackage().getName() + ".SipVideoAndroid");
        } catch (ClassNotFoundException e) {
            Log.i(LOG_TAG, "Video not available");
        }
    }

    private static final long PROCESS_EVERY_MS = 250;

    /**
     * Set after the first load so later instances skip System.loadLibrary.
     */
    private static boolean libsLoaded;

    private final Context context;

    private boolean ended = false;

    /**
     * Calling any static method forces class initialization, which runs the static block.
     */
    public static void init() {
        // Dummy method for side-effect of loading static initializers
    }

    protected static SipPhoneAndroid find(int handle) {
        return (SipPhoneAndroid) SipPhone.find(handle);
    }

    /**
     * A failed native media init is only logged; construction continues.
     */
    public SipPhoneAndroid(final Context context, String assetsDir, boolean useMockMediaApi) {
        super(useMockMediaApi);
        if (!libsLoaded) {
            System.loadLibrary("cpcapi2");
            libsLoaded = true;
        }
        this.context = context;
        Utils.init(context);
        if (init0(context, useMockMediaApi)) {
            Log.i(LOG_TAG, "Android native media initialized with application context");
        } else {
            Log.e(LOG_TAG, "Android native media initialization FAILED");
        }
        super.init(assetsDir, context.getFilesDir().getAbsolutePath());
        SipSdk.setCrashAppOnDispatchError(true);
        // The runnable posts itself again after each pass. A run already queued when end() is
        // called sees ended and neither processes nor posts again.
        Async.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    process();
                    Async.postDelayed(this, PROCESS_EVERY_MS);
                }
            }
        });
    }

    /**
     * Same sequence as the other constructor, with internalFilesDir also passed to the base init.
     * Here a native media init failure is logged at info level.
     */
    public SipPhoneAndroid(final Context context, String assetsDir, boolean useMockMediaApi, String internalFilesDir) {
        super(useMockMediaApi);
        if (!libsLoaded) {
            System.loadLibrary("cpcapi2");
            libsLoaded = true;
        }
        this.context = context;
        Utils.init(context);
        if (init0(context, useMockMediaApi)) {
            Log.i(LOG_TAG, "Android native media initialized with application context");
        } else {
            Log.i(LOG_TAG, "Android native media initialization FAILED");
        }
        super.init(assetsDir, context.getFilesDir().getAbsolutePath(), internalFilesDir);
        SipSdk.setCrashAppOnDispatchError(true);
        Async.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    process();
                    Async.postDelayed(this, PROCESS_EVERY_MS);
                }
            }
        });
    }

    public native void enableLogging(int logLevel, Object callback);

    public native void disableLogging(int logLevel);

    public Context getContext() { return context; }

    private native boolean init0(Context context, boolean useMockMediaApi);

    public String getCertificateDetails() {
        return getCertificateInfo();
    }

    private native String getCertificateInfo();

    @Override
    public void end() {
        // ended is set after the base end, which stops the processing loop at its next run.
        super.end();
        ended = true;
    }

    /**
     * Passes the stored Context, not a caller-supplied one, to native code.
     */
    public void enableBackgroundingSupport(int mode) {
        enableBackgroundingSupportImpl(context, mode);
    }

    private native void enableBackgroundingSupportImpl(Context context, int mode);

    public native void disableBackgroundingSupport(int mode);

    public void enableNetworkChangeManager(int reserved) {
        enableNetworkChangeManagerImpl(context, reserved);
    }

    private native void enableNetworkChangeManagerImpl(Context context, int reserved);

    public native void disableNetworkChangeManager(int reserved);
}
