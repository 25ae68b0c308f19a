package com.solmetro.gd.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * For the start (AppRunner): binding to one of the app's own services with BIND_AUTO_CREATE, or to
 * the service an installed app declares for the intent's action and package (the MDM agent
 * stand-in), creates that service and hands its binder to the connection, as Android does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowBindingContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        ComponentName cn = intent.getComponent();
        if (cn == null && intent.getPackage() != null) { // a package and an action: the service that package declares for it, as the system resolves it
            android.content.pm.ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        } else if (cn != null && !cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) cn = null;
        if (cn != null && (flags & Context.BIND_AUTO_CREATE) != 0) {
            if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) { // the system creates it on the main thread
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> bindService(intent, conn, flags));
                return true;
            }
            try {
                ServiceController<? extends Service> sc = create(cn, intent);
                IBinder binder = sc.get().onBind(intent);
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, cn, binder);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        boolean bound = super.bindService(intent, conn, flags);
        BOUND.add(intent);
        return bound;
    }

    /** Intents that Robolectric also lists as started services though they were only bound. */
    static final java.util.List<Intent> BOUND = new java.util.ArrayList<>();

    /** The running instance of the service, created on first use. */
    @SuppressWarnings("unchecked")
    static ServiceController<? extends Service> create(ComponentName cn, Intent intent) throws Exception {
        ServiceController<? extends Service> sc = AppRunner.services.get(cn);
        if (sc == null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
            sc = Robolectric.buildService(cls, intent);
            AppRunner.services.put(cn, sc);
            sc.create();
        }
        return sc;
    }
}
