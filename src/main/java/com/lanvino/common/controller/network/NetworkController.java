/*
 * Tracks the device's data connection and republishes it to INetworkCtrlObserver listeners as an
 * EConnType. ConnectivityController callbacks arrive in onDataConnected, onDataDisconnected_ and
 * onServiceStatusChanged, update mCurrConnType or mServcieState, and each connection change goes
 * out through notifyObserver. Alongside this, on Android 4.1 and older, it keeps a Wi-Fi sleep
 * policy override in step with the connection type and the WifiLock setting, pushes
 * certificate-check flags from settings into BriaSslCertValidationManager, and keeps a snapshot of
 * network interfaces split into VPN and direct ones. onStartCtrl must run first because it fills
 * mCtx, mSettingsCtrl and mAccountCtrl, which the callbacks use, and onDestroyCtrl sets
 * mSettingsCtrl back to null.
 */
package com.lanvino.common.controller.network;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.lanvino.common.connectivity.ConnectivityController;
import com.lanvino.common.connectivity.IConnectivityController;
import com.lanvino.common.connectivity.IConnectivityCtrlObserver;
import com.lanvino.common.connectivity.IConnectivityEvents;
import com.lanvino.common.connectivity.IConnectivityEvents.ECellType;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.https.BriaSslCertValidationManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * getEvents returns this instance, so the same object serves as observer of connectivity and
 * settings and as the query interface other controllers use.
 */
public class NetworkController extends RCtrlBase<INetworkCtrlObserver, INetworkCtrlEvents>
	implements IConnectivityCtrlObserver, INetworkCtrlEvents, ISettingsObserver {
    private static final String TAG = "NetworkController";

    private ConnectivityController mConnCtrl;
    private Context mCtx;
    private IController mCtrl;
    private ISettingsCtrlActions mSettingsCtrl;
    private IAccountsCtrlActions mAccountCtrl;

    /**
     * Initial marks that no connectivity callback has arrived yet; it differs from None so that
     * the first disconnect does not report a lost connection.
     */
    private EConnType mCurrConnType = EConnType.Initial;
    private ECellType mCurrCellType = ECellType.eNone;

    /**
     * Last seen value of Allow3gCall, kept so onSettingsChanged reacts only to a real change of
     * that setting.
     */
    private boolean oldAllow3gCall;
    /**
     * Null means nothing is saved; a non-null value was read by wifiLockAcquire and is written
     * back and cleared by wifiLockRelease.
     */
    private Integer savedWifiPolicy = null;//(android <= 4.1) Stores Android WiFi Sleep Policy while it is temporarily needed NEVER_POLICY

    /**
     * Only eAvailable makes isCellServiceReady return true.
     */
    private EServiceState mServcieState = EServiceState.ePowOff;
    /**
     * Bound to the looper of the thread that builds the controller; onDestroyCtrl drops anything
     * still queued on it.
     */
    private Handler mNetworkHandler = new Handler();
    /**
     * Filled by updateNetworkInterfaces; when several interfaces qualify, the one enumerated last
     * wins.
     */
    private NetworkInterfaceInfo mDirectConnNetworkInterface;
    private NetworkInterfaceInfo mVpnNetworkInterface;
    private List<NetworkInterfaceInfo> mNetworkInterfaces = new ArrayList<NetworkInterfaceInfo>();


    @Override
    public void onStartCtrl(IController aParent, Context aContext) {
        mCtx = aContext;
        mCtrl = aParent;

        // Settings and accounts controllers are fetched before the ConnectivityController is
        // built, because its constructor takes mSettingsCtrl and its callbacks use mAccountCtrl.
        mSettingsCtrl = aParent.getSettingsCtrl().getEvents();
        mAccountCtrl = aParent.getAccountsCtrl().getEvents();
        mSettingsCtrl.attachObserver(this, new ESettingGroup[]{ESettingGroup.CallSettings, ESettingGroup.OtherSettings, ESettingGroup.GenbandData});

        mConnCtrl = new ConnectivityController(mCtx, mSettingsCtrl);
        mConnCtrl.getObservable().attachObserver(this);
        mConnCtrl.start();

        // Baseline for the change check in onSettingsChanged.
        oldAllow3gCall = mSettingsCtrl.getBool(ESetting.Allow3gCall);

        // No release is needed in the else branch, since savedWifiPolicy is still null at start.
        if(mSettingsCtrl.getBool(ESetting.WifiLock)){
            Log.d(TAG, "WifiLock on");
            wifiLockAcquire(); 
        }else{
            Log.d(TAG, "WifiLock off");
        }
    	
        setSSLCertificationValidation();
        // First interface snapshot; it is refreshed later only when a getter is called with
        // aForceUpdate true.
        updateNetworkInterfaces();
    }

	@Override
	public void onReadyCtrl() {
		
	}

    @Override
    public void onDestroyCtrl() {
        Log.d(TAG, "shutdown()");
        // A throw from any step skips the later ones, e.g. if close() fails, the observer stays
        // attached and the Wi-Fi policy is not restored; the exception is only logged.
        try{
            mNetworkHandler.removeCallbacksAndMessages(null);

            mConnCtrl.close();
            mConnCtrl.getObservable().detachObserver(this);
            wifiLockRelease();

            mSettingsCtrl.detachObserver(this);
            // After this, wifiLockAcquire and onSettingsChanged can no longer read settings, so no
            // callbacks may arrive after destroy.
            mSettingsCtrl = null;
        } catch (Throwable e) {
            Log.e(TAG, "Shutdown exception " + e.getMessage());
        }
    }

    // IConnectivityCtrlObserver
    @Override
    public void onCellModeChanged(boolean aIsCellMode) {
    }

    @Override
    public void onDataConnected(EDataConType aConType, ECellType aCellType, boolean isSimultaneous) {
        // Battery-saver status is updated on every connect callback, whatever the connection type.
        mAccountCtrl.updateBatterySaverStatus();
        Log.d(TAG, "OnDataConnected called with following parameters. conType " + aConType.toString() + 
        		" cellType " + aCellType.toString() + (isSimultaneous? " simultan": " non simultan."));

    	// Wi-Fi holds the sleep-policy override and cellular drops it, so the override only lasts
    	// while Wi-Fi is the active data path.
    	if(aConType == EDataConType.eWiFi) {
            if(mCurrConnType != EConnType.Initial && mCurrConnType != EConnType.Wifi) {

            }
            mCurrConnType = EConnType.Wifi;
            wifiLockAcquire();
            fireOnDataConnected(mCurrConnType);
        } else if(aConType == EDataConType.eCell) {
            if(mCurrConnType != EConnType.Initial && 
                    mCurrConnType == EConnType.CellUnknown && 
                    mCurrConnType == EConnType.CellHighSpeed && 
                    mCurrConnType != EConnType.CellLowSpeed) {

            }
            mCurrConnType = EConnType.CellUnknown;
            wifiLockRelease();

            // Cell types from e3G upward, including both EV-DO variants, map to CellHighSpeed and
            // every other type maps to CellLowSpeed; for example e4G sends
            // onDataConnected(CellHighSpeed), and eNone sends CellLowSpeed.
            mCurrCellType = aCellType;
            switch (mCurrCellType) {
                case e3G:
                case e3_5G:
                case e4G:
                case eEvDoA:
                case eEvDo0:
                    mCurrConnType = EConnType.CellHighSpeed;
                    break;
                    
                default:
                    mCurrConnType = EConnType.CellLowSpeed;
                    break;
            }
            fireOnDataConnected(mCurrConnType);
        } else {
            // Any other connection type is handled as a disconnect. Connection lost is reported
            // only if a real connection existed before and the system shows no active network:
            // previous Wifi plus no network sends onConnectionLost with the Wi-Fi label, then
            // onDataDisconnected.
            if(mCurrConnType != EConnType.Initial && mCurrConnType != EConnType.None && !(isConnected())) {
                fireOnConnectionLost(mCurrConnType.getName());
            }
            mCurrConnType = EConnType.None;
            wifiLockRelease();
            fireOnDataDisconnected();
        }
    }

    @Override
    public void onDataDisconnected_() {
        Log.d(TAG, "onDataDisconnected called!");
        
        // Same rule as the non-data branch of onDataConnected: if another network is already
        // connecting, only onDataDisconnected is sent.
        if(mCurrConnType != EConnType.Initial && mCurrConnType != EConnType.None && !(isConnected())) {
            fireOnConnectionLost(mCurrConnType.getName());
        }
        mCurrConnType = EConnType.None;
        wifiLockRelease();
        fireOnDataDisconnected();
    }

    /**
     * Returns false if no active network exists or the lookup throws. A network that is still
     * connecting counts as connected, which suppresses the connection-lost report.
     */
    private boolean isConnected() {
        NetworkInfo netInfo;
        try {
            ConnectivityManager cm = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
        }catch (Exception e) {
            Log.d(TAG, "Unexpected e2 = " + e);
            netInfo = null;
        }

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onDataSuspended(boolean aSuspended) {
        Log.d(TAG, "onDataSuspended()");
    }

    @Override
    public void onServiceStatusChanged(EServiceState aState) {
        EServiceState prevState = mServcieState;
        // Stored for isCellServiceReady; the battery-saver status is refreshed on every state
        // change.
        mServcieState = aState;
        mAccountCtrl.updateBatterySaverStatus();
    }

    //XXX: Important locks WiFi interface, so android does not kill it while sleeping with screen off
    private void wifiLockAcquire() {
        // Only on API level 16 or lower and with WifiLock on does this change anything: it saves
        // the system sleep policy and sets NEVER. On newer versions the current value is only read
        // and logged. Writes that fail, for example for lack of permission, are caught and logged.
        ContentResolver cr = Utils.getContext().getContentResolver();
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && mSettingsCtrl.getBool(ESetting.WifiLock)) {
        	if(cr != null) {
        	    try {
        	        // Saving only when nothing is saved means repeated acquires keep the value
        	        // that was there before the first one, instead of overwriting it with NEVER.
        	        if(null == savedWifiPolicy) {
                        savedWifiPolicy = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        	            Log.d(TAG, "Previous WiFi sleep policy(\"" + getWifiSleepPolicyDescription(savedWifiPolicy) + "\") stored.");
        	        }
                    Settings.System.putInt(cr, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
        	        Log.d(TAG, "WiFi sleep policy 'WIFI_SLEEP_POLICY_NEVER' set.");
        	    } catch(Exception e) {
        	        Log.e(TAG, "Wifi policy setting error: " + e);
        	    }
        	} else {
        		Log.d(TAG, "Cannot set WiFi radio policy, cr == NULL!"); 
        	}
        }
        
        // Stays -1 in the log when there is no resolver or the read fails.
        int currentWifiPolicy = -1;
        if(cr != null) {
            try {
                currentWifiPolicy = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
            } catch(Exception e) {
                Log.e(TAG, "Wifi policy get error: " + e);
            }
        }
        Log.d(TAG, "Current WiFi sleep policy (after acquire) is " + currentWifiPolicy);
    }

    //XXX: Important release, releases WiFi interface lock, so android can kill interface normaly
    private void wifiLockRelease() {
        ContentResolver cr = Utils.getContext().getContentResolver();
        // Restores whenever a value is saved, regardless of the WifiLock setting, so turning the
        // setting off after an acquire still undoes it.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
	        if(cr != null) {
                if(null != savedWifiPolicy) {
                    try {
                        Settings.System.putInt(cr, Settings.System.WIFI_SLEEP_POLICY, savedWifiPolicy);
                        Log.d(TAG, "WiFi sleep policy(\"" + getWifiSleepPolicyDescription(savedWifiPolicy) +"\") restored.");
                    } catch(Exception e) {
                        Log.e(TAG, "Wifi policy restoration error: " + e);
                    }
                    // Cleared even when the write fails, so a failed restore is not retried and
                    // the next acquire saves a fresh value.
                    savedWifiPolicy = null;
                }
	        } else {
	        	Log.d(TAG, "Cannot set WiFi radio policy, cr == NULL!");
	        }
        }

        int currentWifiPolicy = -1;
        if(cr != null) {
            try {
                currentWifiPolicy = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
            } catch(Exception e) {
                Log.e(TAG, "Wifi policy get error: " + e);
            }
        }
        Log.d(TAG, "Current WiFi sleep policy (after relase) is " + currentWifiPolicy);
    }

    /**
     * Callers only pass a non-null savedWifiPolicy; the switch unboxes the Integer, and any value
     * other than the three constants yields "Unknown".
     */
    private String getWifiSleepPolicyDescription(Integer aWifiSleepPolicy) {
        String description = "Unknown";
        
        switch (aWifiSleepPolicy) {
        case Settings.System.WIFI_SLEEP_POLICY_DEFAULT:
        	description = "After 15 min";
        	break;
        	
        case Settings.System.WIFI_SLEEP_POLICY_NEVER:
        	description = "Never";
        	break;
        	
        case Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED:
        	description = "Never when plugged in";
        	break;
        }
        
        return description;
    }

    /**
     * Each fire method wraps one observer call in an INotificationAction for
     * RCtrlBase.notifyObserver; the parameter is final so the anonymous class can capture it.
     */
    private void fireOnDataConnected(final EConnType aConType) {
        notifyObserver(new INotificationAction<INetworkCtrlObserver>() {
            @Override
            public void execute(INetworkCtrlObserver aObserver) {
                aObserver.onDataConnected(aConType);
            }
        });
    };

    private void fireOnDataDisconnected() {
        notifyObserver(new INotificationAction<INetworkCtrlObserver>() {
            @Override
            public void execute(INetworkCtrlObserver aObserver) {
                aObserver.onDataDisconnected();
            }
        });
    };

    private void fireOnConnectionLost(final String aConType) {
        notifyObserver(new INotificationAction<INetworkCtrlObserver>() {
            @Override
            public void execute(INetworkCtrlObserver aObserver) {
                aObserver.onConnectionLost(aConType);
            }
        });
    };

    @Override
    public INetworkCtrlEvents getEvents() {
        return this;
    }
    
    @Override
    public EConnType getConnectionStatus() {
    	// Stays Initial until the first connectivity callback.
    	return mCurrConnType;
    }

    @Override
    public IConnectivityController getConnectivityCtrl() {
    	return mConnCtrl;
    }

	@Override
	public void onSettingsChanged(Set<ESetting> aChangedSettingsFlags) {
        for (Iterator iterator = aChangedSettingsFlags.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            Log.d(TAG, "onSettingsChanged called, changedSettingsFlags=" + object);
        }
	
	
		// When Allow3gCall really changes, observers get onDataConnected with the current type if
		// it became true, or onDataDisconnected if it became false, whatever the actual connection
		// is; for example, with Wifi current and the setting turned on, onDataConnected(Wifi) is
		// sent.
		if (aChangedSettingsFlags.contains(ESetting.Allow3gCall)) {
			boolean allow3gCall = mSettingsCtrl.getBool(ESetting.Allow3gCall);
			if (oldAllow3gCall != allow3gCall) {				
				if (mSettingsCtrl.getBool(ESetting.Allow3gCall) == true) {
					fireOnDataConnected(mCurrConnType);
				} else {
					fireOnDataDisconnected();
				}
			}
            // The baseline is updated even when the value did not change.
            oldAllow3gCall = allow3gCall;
		}
		
        // Applies the new WifiLock value at once, without checking whether Wi-Fi is the current
        // connection.
        if(aChangedSettingsFlags.contains(ESetting.WifiLock)) {
            if(mSettingsCtrl.getBool(ESetting.WifiLock)) {
                wifiLockAcquire(); 
            }else{
                wifiLockRelease();
            }
		}
        
        // Certificate flags are re-applied after every settings change, not only when a related
        // setting changed.
        setSSLCertificationValidation();
	}


	public boolean isCellServiceReady(){
		if(mServcieState.equals(EServiceState.eAvailable)){
			return true;
		}
		Log.w(TAG, "Service is in " + mServcieState);
		return false;
	}


    /**
     * Sets the states of several SSL certificate validation bypass to their boolean values.
     */
    private void setSSLCertificationValidation() {
		Log.i(TAG, "Setting SSL certification validation.");

        // VerifyHttpsCert is inverted: a true setting means HTTPS certificates are not ignored.
        BriaSslCertValidationManager.setIgnoreTlsCertVerify(mSettingsCtrl.getBool(ESetting.ProvisioningIgnoreTlsCertVerify));
        BriaSslCertValidationManager.setIgnoreHttpsCert(!mSettingsCtrl.getBool(ESetting.VerifyHttpsCert));
		
		// The SOPI and WAM flags are set only when Genband is enabled and the primary account is
		// Registered; otherwise this method leaves them untouched.
		if (mSettingsCtrl.genbandEnabled()) {
            Account genbandAccount = mAccountCtrl.getPrimaryAccount();
            if (genbandAccount != null && genbandAccount.getAccountStatus().equals(EAccountStatus.Registered)) {
                BriaSslCertValidationManager.setIgnoreSopiCertVerify(genbandAccount.getBool(EAccSetting.GenbandAccIgnoreSopiCertVerify));
                BriaSslCertValidationManager.setIgnoreWamCertVerify(genbandAccount.getBool(EAccSetting.GenbandAccIgnoreWamCertVerify));
            }
		}
    }

    /**
     * Updates information about network interaces
     */
    private void updateNetworkInterfaces(){
        // The old snapshot is cleared first. On a SocketException the list keeps the interfaces
        // gathered so far and either interface field may be null.
        Log.d(TAG, "updateNetworkInterfaces start");

        mNetworkInterfaces.clear();
        mDirectConnNetworkInterface = null;
        mVpnNetworkInterface = null;
        try {
            for (NetworkInterface networkInterface: Collections.list(NetworkInterface.getNetworkInterfaces())){
                // Loopback interfaces and interfaces that are down are skipped and do not appear
                // in the list at all.
                if(networkInterface.isLoopback() || !networkInterface.isUp()){
                    continue;
                } 
                
                NetworkInterfaceInfo ifaceInfo = new NetworkInterfaceInfo();
                
                ifaceInfo.name = networkInterface.getName();
                ifaceInfo.displayName = networkInterface.getDisplayName();
                
                // Only non-loopback IPv4 addresses are kept, upper-cased; IPv6 addresses are
                // dropped.
                for (InetAddress inetAddress: Collections.list(networkInterface.getInetAddresses())){
                    if(inetAddress.isLoopbackAddress()) continue;
                    String address = inetAddress.getHostAddress().toUpperCase();
                    
                    boolean isIPv4 = InetAddressUtils.isIPv4Address(address);
                    if(InetAddressUtils.isIPv4Address(address)){
                        ifaceInfo.ipAddresses.add(address);
                    }
                } 

                if(networkInterface.getParent() != null){
                    ifaceInfo.parentInterface = networkInterface.getParent().getName();
                }

                for (NetworkInterface subNetworkInterface: Collections.list(networkInterface.getSubInterfaces())){
                    ifaceInfo.subInterfaces.add(subNetworkInterface.getName());
                } 

                ifaceInfo.isVirtual = networkInterface.isVirtual();
                ifaceInfo.isP2P = networkInterface.isPointToPoint();
                ifaceInfo.toString = networkInterface.toString();
                
                // Only interfaces with an IPv4 address are classified. Names starting with ppp,
                // tun, tap, l2t or ips count as VPN, e.g. "tun0", and all others count as direct,
                // e.g. "wlan0".
                if(ifaceInfo.ipAddresses.size() > 0) {
                    String prefix3 = ifaceInfo.getName().substring(0, 3);
                    if(prefix3.equals("ppp") || prefix3.equals("tun") || prefix3.equals("tap") || 
                            prefix3.equals("l2t") || prefix3.equals("ips")) {
                        mVpnNetworkInterface = ifaceInfo;
                    } else {
                        mDirectConnNetworkInterface = ifaceInfo;
                    }
                }
                
                // Every interface that is up and not loopback is listed, even without an IPv4
                // address.
                mNetworkInterfaces.add(ifaceInfo);
            }
        }catch (SocketException e){ 
            Log.e(TAG, e.toString());
        }
        Log.d(TAG, "updateNetworkInterfaces finish");
    }
    
    @Override
    public NetworkInterfaceInfo getDirectConnNetworkInterface(boolean aForceUpdate){
        if(aForceUpdate) updateNetworkInterfaces();
        return mDirectConnNetworkInterface;
    }

    @Override
    public NetworkInterfaceInfo getVpnNetworkInterface(boolean aForceUpdate){
        if(aForceUpdate) updateNetworkInterfaces();
        return mVpnNetworkInterface;
    }
    
    /**
     * Fields are package-private and filled only by updateNetworkInterfaces.
     */
    public static class NetworkInterfaceInfo {
        String name;
        String displayName;
        List<String> ipAddresses = new ArrayList<String>();
        String parentInterface;
        List<String> subInterfaces = new ArrayList<String>();
        boolean isVirtual;
        boolean isP2P;
        /**
         * Text captured from NetworkInterface.toString() at snapshot time; toString() returns it,
         * or null if it was never set.
         */
        String toString; 

        @Override
        public String toString() {
            return toString;
        }

        public String getName() {
            return name;
        }
        
        /**
         * Returns the first IPv4 address in enumeration order, or an empty string when the
         * interface has none.
         */
        public String getIp(){
            return ipAddresses.size() > 0 ? ipAddresses.get(0) : "";
        }
    }

}
