/*
 * Android SipVideo, registered through setImplClass. It maps SurfaceView render targets to native
 * integer handles scoped to the phone's handle, and creates RenderSurface instances bound to this
 * object.
 */
package com.rendator.sdk.android;

import android.content.Context;
import android.view.SurfaceView;

import com.rendator.sdk.Log;
import com.rendator.sdk.SipVideo;
import com.rendator.sdk.android.ui.RenderSurface;

public class SipVideoAndroid extends SipVideo {

    static {
        setImplClass(SipVideoAndroid.class);
    }

    private static final String LOG_TAG = "SipVideoAndroid";

    public static SipVideoAndroid get(SipPhoneAndroid phone) {
        return (SipVideoAndroid) SipVideo.get(phone);
    }

    private SipVideoAndroid() {}

    @Override protected SipPhoneAndroid getPhone() {
        return (SipPhoneAndroid) super.getPhone();
    }

    public Context getContext() { return getPhone().getContext(); }

    /**
     * The class name and identity-hash tag are used only in log lines; callers use the handle
     * returned by native code.
     */
    public int registerRenderTarget(SurfaceView view) {
        String cls = view.getClass().getSimpleName();
        int id = System.identityHashCode(view);
        String tag = cls + "-" + id;
        Log.d(LOG_TAG, "Registering render surface with native SDK " + tag);
        int handle = registerRenderTarget0(getPhone().handle(), view);
        Log.d(LOG_TAG, "Registered render surface " + tag + " as handle " + handle);
        return handle;
    }

    private native int registerRenderTarget0(int phone, SurfaceView view);

    public boolean unregisterRenderTarget(int handle) {
        // The base-class hook runs before native unregistration.
        beforeUnregisterRenderTarget(handle);
        Log.d(LOG_TAG, "Unregistering render surface from native SDK " + handle);
        return unregisterRenderTarget0(getPhone().handle(), handle);
    }

    private native boolean unregisterRenderTarget0(int phone, int handle);

    /**
     * Native code returns the registered view, or null for an unknown handle.
     */
    public SurfaceView getRenderTarget(int handle) {
        Object o = getRenderTarget0(getPhone().handle(), handle);
        return o != null ? (SurfaceView) o : null;
    }

    private native Object getRenderTarget0(int phone, int handle);

    public RenderSurface createRenderSurface() {
        return new RenderSurface(this);
    }

}
