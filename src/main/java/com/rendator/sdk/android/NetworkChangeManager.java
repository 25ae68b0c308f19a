/*
 * Listens for Android connectivity-change broadcasts and reports the current transport to native
 * code as an EConnType ordinal. Construction stores the native handle, fetches ConnectivityManager
 * and registers the receiver. end unregisters the receiver. On each broadcast the receiver decides
 * between no network, Wi-Fi or Cell and calls onNetworkChange. getNetworkTransport gives a similar
 * answer on demand, but with different fallbacks.
 */
package com.rendator.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rendator.sdk.Log;

/**
 * Broadcast receiver to listen for network changing events,
 * Supports WiFi and Cellular
 * Ethernet and VPN not implemented
 * */

public final class NetworkChangeManager
{
    /**
     * The ordinals are the transport codes native code receives: None = 0, Wifi = 1, Cell = 2.
     * Reordering the constants changes what native code sees.
     */
    public static enum EConnType
    {
        None(""),
        Wifi("Wifi"),
        Cell("Cell");

        private String mName;
        EConnType(String name)
        {
            this.mName = name;
        }

        public String getName()
        {
            return mName;
        }

    }

    private ConnectivityManager conMgr;
    private long nativeHandle;

    private Context appContext;
    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.v("CPCAPI2", "Received CONNECTIVITY_CHANGE event");
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.v("CPCAPI2", "Wrong intent");

                return;
            }

            // If connectivity is not reported lost but no NetworkInfo can be found, this starting
            // value means Cell is reported.
            EConnType connType = EConnType.Cell;

            // The extra defaults to false when the broadcast does not carry it.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            if (noConnectivity) {
                Log.v("CPCAPI2", "No connectivity");

                connType = EConnType.None;
            } else {
                NetworkInfo info = null;
                if (conMgr != null) {
                    info = conMgr.getActiveNetworkInfo();
                }

                // Falls back to the network info carried in the broadcast when ConnectivityManager
                // has no active network: the network failed over to, else the one that changed.
                if (info == null) {
                    info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

                }
                if (info == null) {
                    info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                }

                // Every network type other than Wi-Fi, including mobile, Ethernet and VPN, is
                // reported as Cell.
                if (info != null) {
                    connType = EConnType.Cell;
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        connType = EConnType.Wifi;
                    }
                }
            }

            Log.v("CPCAPI2", "Firing onNetworkChange");

            onNetworkChange(connType.ordinal(), nativeHandle);
        }
    };

    /**
     * Private; it is not used anywhere in this class.
     */
    private NetworkChangeManager(long nativeHandle, Context appContext)
    {
        this.nativeHandle = nativeHandle;

        this.appContext = appContext;

        init(appContext);
    }

    private void init(Context cx)
    {
        Log.v("CPCAPI2", "Registering to receive CONNECTIVITY_CHANGE events");

        this.conMgr = (ConnectivityManager)cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        cx.registerReceiver(this.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Must be given the same Context that init registered with. Android's unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, so a second call to
     * end fails.
     */
    private void end(Context cx)
    {
        Log.v("CPCAPI2", "Unregistering receiver for CONNECTIVITY_CHANGE events");

        cx.unregisterReceiver(this.receiver);
    }

    private static native void onNetworkChange(int transport, long nativeHandle);

    /**
     * Unlike the receiver, this never returns None: with no ConnectivityManager, or no active
     * network, it returns Wifi (1). An active mobile network gives Cell (2).
     */
    public int getNetworkTransport()
    {

        EConnType connType = EConnType.Wifi;

        if (this.conMgr == null) {
            return connType.ordinal();
        }
        NetworkInfo info = this.conMgr.getActiveNetworkInfo();
        if (info != null) {
            connType = EConnType.Cell;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                connType = EConnType.Wifi;
            }
        }

        return connType.ordinal();
    }
}
