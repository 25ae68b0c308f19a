/*
 * Collects device, account, network, memory and runtime diagnostics and writes each group to the
 * log as one multi-line block. Small reader methods wrap single Settings.System or Settings.Secure
 * lookups through a content resolver taken from Utils.getContext(), and most of them return 0 or
 * false when a setting is absent. Each log method calls those readers and Utils, builds labelled
 * lines in its own StringBuilder, and sends the whole text in one Log call, so a block reaches the
 * log as a single entry. Every log method is static synchronized and so shares the class lock,
 * which means one block is fully built and written before another starts. Utils.getContext() must
 * return a usable context before any reader or log method runs.
 */
package com.lanvino.common.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Debug;
import android.provider.Settings;

import com.lanvino.common.connectivity.IConnectivityController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.ENetworkInterfaceType;
import com.lanvino.common.controller.settings.branding.ESipTransportType;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class LogUtils {

    /**
     * Fetched anew on every call rather than cached, so each Settings reader depends on
     * Utils.getContext() being ready at the moment it runs.
     */
    private static ContentResolver getContentResolver() {
        return Utils.getContext().getContentResolver();
    }

    /**
     * Divides by 2^20 in floating point and keeps one decimal: 5242880 bytes gives "5.0 MB" and
     * 1572864 gives "1.5 MB". String.format uses the default locale, so the decimal separator may
     * be a comma on some devices.
     */
    private static String toMegaBytes(long b) {
        return String.format("%.1f MB", b / 1048576.0);
    }

    /**
     * The lookup defaults to 0, so a missing setting reads as off and any nonzero value reads as
     * on. The Bluetooth, WiFi and watchdog checks below use the same rule.
     */
    public static boolean isAirplaneModeOn() {
        return ((Settings.System.getInt(getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0) ? true : false);
    }

    public static boolean isBluetoothOn() {
        return ((Settings.Secure.getInt(getContentResolver(),
                Settings.Secure.BLUETOOTH_ON, 0) != 0) ? true : false);
    }

    public static boolean isWiFiOn() {
        return ((Settings.Secure.getInt(getContentResolver(),
                Settings.Secure.WIFI_ON, 0) != 0) ? true : false);
    }

    /**
     * Returns the stored text unchanged, or null when the setting has no value. Callers
     * concatenate it directly, so an absent value appears as "null" in the log.
     */
    public static String isStaticIPAddressOn() {
        return Settings.System.getString(getContentResolver(), Settings.System.WIFI_STATIC_IP);
    }

    /**
     * The stored value is in milliseconds and is converted to whole seconds by integer division:
     * 30000 gives 30 and 1500 gives 1. A missing setting gives 0.
     */
    public static int screenOffTimeout() {
        return (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0) / 1000);
    }

    /**
     * Returns the raw stored integer. Because the default is 0, a logged 0 can mean either a
     * stored 0 or no value at all, and the same holds for the volume, vibrate and sleep-policy
     * readers.
     */
    public static int dimScreen() {
        return Settings.System.getInt(getContentResolver(), Settings.System.DIM_SCREEN, 0);
    }

    public static int volumeNotification() {
        return Settings.System.getInt(getContentResolver(),
                Settings.System.VOLUME_NOTIFICATION, 0);
    }

    /**
     * Looked up by a literal key string instead of a Settings constant. The result is null when
     * nothing is stored under that key.
     */
    public static String ringMode() {
        return Settings.System.getString(getContentResolver(),
                "mode_ringer");
    }

    public static String ringtone() {
        return Settings.System.getString(getContentResolver(),
                Settings.System.RINGTONE);
    }

    public static int vibrate() {
        return Settings.System.getInt(getContentResolver(), Settings.System.VIBRATE_ON, 0);
    }

    public static int voiceCallVolume() {
        return Settings.System.getInt(getContentResolver(), Settings.System.VOLUME_VOICE, 0);
    }

    public static boolean isWiFiWatchDogOn() {
        return ((Settings.Secure.getInt(getContentResolver(),
                Settings.Secure.WIFI_WATCHDOG_ON, 0) != 0) ? true : false);
    }

    /**
     * Returns true only for a nonzero stored value. An absent entry falls back to 0 and reads as
     * disabled.
     */
    public static boolean isADBEnabled() {
        return ((Settings.Secure.getInt(
                getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) != 0) ? true : false);
    }

    public static boolean isDeviceProvisioned() {
        return (Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0);
    }

    /**
     * Also read by a literal key. The value is logged as a raw millisecond count with 0 as the
     * fallback.
     */
    public static int wifiWakelockTimeOut() {
        return Settings.System.getInt(getContentResolver(), "wifi_mobile_data_transition_wakelock_timeout_ms", 0);
    }

    public static int wifiSleepPolicy() {
        return Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, 0);
    }

    // Returns the first non-loopback address found on any network interface.
    public static String getLocalIpAddress() {
        // A SocketException thrown anywhere during the scan is logged, and the method then falls
        // through to return null.
        try {
            // getNetworkInterfaces may return null when the machine has no interfaces, so the null
            // test stops the loop before it dereferences en.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Nothing filters by address family or scope, so the first match in
                    // enumeration order is returned, and it can be an IPv6 or link-local address.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("LogUtils", ex.toString());
        }
        // Reached when every address is loopback, when there are no interfaces, or after an
        // exception. Callers print the result as is, so the log shows "null".
        return null;
    }

    /**
     * Builds one block from Utils and device lookups. The capacity of 768 is only an initial size,
     * and the builder grows if the text is longer. The last line has no trailing newline, so the
     * logged text does not end in a blank line.
     */
    public static synchronized void logGeneralInfo() {
        StringBuilder builder = new StringBuilder(768);
        builder.append("[General info] Brand            : " + Utils.getBrandName()).append("\n");
        builder.append("[General info] Vendor name      : " + Utils.getVendorName() + " ("+ Utils.getLongVendorName() + ")").append("\n");
        builder.append("[General info] Application name : " + Utils.getApplicationName() + " (" + Utils.getLongApplicationName() + ")").append("\n");
        builder.append("[General info] Version          : " + Utils.getFullVersion()).append("\n");
        builder.append("[General info] Build job        : " + Utils.getBuildJobName()).append("\n");
        builder.append("[General info] Build date       : " + Utils.getBuildDate()).append("\n");
        builder.append("[General info] Build type       : " + Utils.getBuildType()).append("\n");
        builder.append("[General info] Build SDK        : " + Utils.getBuildPlatform()).append("\n");
        builder.append("[General info] Device model     : " + Utils.getDevice().getDeviceModelVerbose()).append("\n");
        builder.append("[General info] Device firmware  : " + Utils.getDevice().getFirmwareVersion() + " (API Level " + Utils.getApiLevel() + ")").append("\n");
        builder.append("[General info] Device ID        : " + Utils.getDeviceId()).append("\n");
        builder.append("[General info] Manufacturer     : " + Utils.getDevice().getManufacturer()).append("\n");
        // Division binds tighter than string concatenation, so the kHz value is divided first and
        // then appended as an integer: 1512000 kHz becomes "1512 MHz". The remainder is dropped,
        // so 999 kHz shows as 0 MHz.
        builder.append("[General info] CPU frequency    : " + Utils.getCPUMaxFrequencyKHz() / 1000 + " MHz (" + Utils.getCPUCountDesc() + ")").append("\n");
        builder.append("[General info] Display metrics  : " + Utils.getDevice().getScreen().getDisplayMetrics()).append("\n");
        builder.append("[General info] Resol. supported : " + Utils.isDisplayResolutionSupported()).append("\n");
        builder.append("[General info] Battery level    : " + Utils.getBatteryLevel());

        Log.d("LogUtils", builder.toString());
    }

    /**
     * Disabled accounts are skipped, and so are enabled accounts of any type other than Sip or
     * Xmpp. A null list throws NullPointerException at the loop. Each account is written as a
     * separate log entry.
     */
    public static synchronized void logAllAccounts(List<Account> accounts) {
        for (Account account : accounts) {
            if(account.isEnabled()) {
                // Enum constants are compared by identity, which is correct because each constant
                // has exactly one instance.
                if(account.getType() == EAccountType.Sip) {
                    logSipAccountInfo(account);
                } else if(account.getType() == EAccountType.Xmpp) {
                    logXmppAccountInfo(account);
                }
            }
        }
    }

    /**
     * Public, so it can be called directly for a single account. It does not check the account
     * type or the enabled flag itself.
     */
    public static synchronized void logSipAccountInfo(Account account) {
        StringBuilder builder = new StringBuilder();
        // The setting is read as a generic enum and cast. A null result is replaced with Default
        // because networkIf.name() further down would otherwise throw NullPointerException.
        ENetworkInterfaceType networkIf = (ENetworkInterfaceType)account.getEnum(EAccSetting.PreferredNetworkInterfaceType,
                ENetworkInterfaceType.class);
        if(networkIf == null) {
            networkIf = ENetworkInterfaceType.Default;
        }

        builder.append("[Login Settings] *** Account nickname     : " + account.getStr(EAccSetting.Nickname)); 
        builder.append("\n");
        builder.append("[Login Settings] Account type             : " + "SIP");
        builder.append("\n");
        builder.append("[Login Settings] Account name             : " + account.getStr(EAccSetting.AccountName));
        builder.append("\n");
        builder.append("[Login Settings] Display name             : " + account.getStr(EAccSetting.DisplayName));
        builder.append("\n");
        builder.append("[Login Settings] User name                : " + account.getStr(EAccSetting.UserName));
        builder.append("\n");
        builder.append("[Login Settings] Sip Domain               : " + account.getStr(EAccSetting.Domain));
        builder.append("\n");
        builder.append("[Login Settings] Outbound proxy           : " + account.getStr(EAccSetting.OutProxy));
        builder.append("\n");
        builder.append("[Login Settings] Authorization name       : " + account.getStr(EAccSetting.AuthName));
        builder.append("\n");
        builder.append("[Login Settings] Voice Mail               : " + account.getStr(EAccSetting.VMNumber));
        builder.append("\n");
        builder.append("[Login Settings] SIP Registration interval: " + account.getInt(EAccSetting.RegInterval));
        builder.append("\n");
        // Unlike the network interface value, this enum has no fallback. Concatenating a null here
        // prints "null" rather than throwing.
        builder.append("[Login Settings] SIP Transport            : " + account.getEnum(EAccSetting.SipTransport, ESipTransportType.class));
        builder.append("\n");
        builder.append("[Login Settings] Verify TLS Cert          : " + account.getBool(EAccSetting.VerifyTlsCert));
        builder.append("\n");
        builder.append("[Login Settings] SIP Keep alive           : " + account.getInt(EAccSetting.KeepAliveWifi));
        builder.append("\n");
        builder.append("[Login Settings] Global IP                : " + account.getBool(EAccSetting.GlobalIP));
        builder.append("\n");
        builder.append("[Login Settings] SIP Keep Alive 3G        : " + account.getInt(EAccSetting.KeepAlive3G));
        builder.append("\n");
        builder.append("[Login Settings] Global IP 3G             : " + account.getBool(EAccSetting.GlobalIP3G));
        builder.append("\n");
        builder.append("[Login Settings] Presence                 : " + account.getBool(EAccSetting.IsIMPresence));
        builder.append("\n");
        builder.append("[Login Settings] Presence Agent           : " + account.getBool(EAccSetting.IsPresenceAgent));
        builder.append("\n");
        builder.append("[Login Settings] Presence Publish         : " + account.getBool(EAccSetting.PresencePublish));
        builder.append("\n");
        builder.append("[Login Settings] Split SMS                : " + account.getBool(EAccSetting.SplitSMS));
        builder.append("\n");
        builder.append("[Login Settings] STUN (SIP)               : " + account.getBool(EAccSetting.UseStunSipWifi));
        builder.append("\n");
        builder.append("[Login Settings] STUN 3G (SIP)            : " + account.getBool(EAccSetting.UseStunSipMobile));
        builder.append("\n");
        builder.append("[Login Settings] ICE                      : " + account.getBool(EAccSetting.UseIceWifi));
        builder.append("\n");
        builder.append("[Login Settings] ICE 3G                   : " + account.getBool(EAccSetting.UseIceMobile));
        builder.append("\n");
        builder.append("[Login Settings] STUN (Media)             : " + account.getBool(EAccSetting.UseStunWifi));
        builder.append("\n");
        builder.append("[Login Settings] STUN 3G (Media)          : " + account.getBool(EAccSetting.UseStunMobile));
        builder.append("\n");
        builder.append("[Login Settings] Network Interface        : " + networkIf.name());
        builder.append("\n");
        builder.append("[Login Settings] Custom DNS 1             : " + account.getStr(EAccSetting.CustomDns1));
        builder.append("\n");
        builder.append("[Login Settings] Custom DNS 2             : " + account.getStr(EAccSetting.CustomDns2));
        builder.append("\n");
        builder.append("[Login Settings] Custom DNS 3             : " + account.getStr(EAccSetting.CustomDns3));
        builder.append("\n");
        // The DNS line is appended without a trailing newline, and the helper below supplies its
        // own leading newline only when it adds text. This keeps the block from ending in an empty
        // line.
        builder.append("[Login Settings] Custom DNS 4             : " + account.getStr(EAccSetting.CustomDns4));
        // Runs while this method already holds the class lock. Java monitors are reentrant, so the
        // nested synchronized call does not block.
        logGenbandSpecificAccInfo(account, builder);

        Log.d("LogUtils", builder.toString());
    }

    /**
     * Writes a fixed set of XMPP fields as one block. Like the SIP variant, it does not check the
     * account type.
     */
    public static synchronized void logXmppAccountInfo(Account account) {
        StringBuilder builder = new StringBuilder();

        String accountName     = "[Login Settings] *** Account name         : " + account.getStr(EAccSetting.AccountName);
        // When reached through logAllAccounts this line always shows true, because disabled
        // accounts are filtered out first. Only a direct call can log false.
        String enabled         = "[Login Settings] Enabled                  : " + account.isEnabled();
        String userName        = "[Login Settings] User name                : " + account.getStr(EAccSetting.UserName);
        String domain          = "[Login Settings] Xmpp Domain              : " + account.getStr(EAccSetting.Domain);
        String outboundProxy   = "[Login Settings] Outbound proxy           : " + account.getStr(EAccSetting.OutProxy);
        String keepAlive       = "[Login Settings] XMPP Keep alive          : " + account.getInt(EAccSetting.XmppKeepalive);
        String priority        = "[Login Settings] XMPP Priority            : " + account.getInt(EAccSetting.XmppPriority);
        String resource        = "[Login Settings] XMPP Resource            : " + account.getStr(EAccSetting.XmppResource);
        String usePing         = "[Login Settings] XMPP Keep Alive Use Ping : " + account.getBool(EAccSetting.XmppKeepAliveUsePing);
        String accountType     = "[Login Settings] Account type             : " + "XMPP";

        // The order of output comes from this chain, not from the order of declarations above, so
        // the account type appears second. Every line except the last ends in a newline.
        builder.append(accountName).append("\n")
        .append(accountType).append("\n")
        .append(enabled).append("\n")
        .append(userName).append("\n")
        .append(domain).append("\n")
        .append(outboundProxy).append("\n")
        .append(keepAlive).append("\n")
        .append(priority).append("\n")
        .append(resource).append("\n")
        .append(usePing);

        Log.d("LogUtils", builder.toString());
    }

    /**
     * Appends to the caller's builder instead of logging. It therefore has to run before the
     * caller's Log call.
     */
    private static synchronized void logGenbandSpecificAccInfo(Account account, StringBuilder builder) {
        // When the Utils check returns false, nothing is appended and the SIP block ends at the
        // last DNS line.
        if(Utils.isGenbandAny()) {
            builder.append("\n");
            builder.append("[Login Settings] Genband Account data :");
            builder.append("\n");
            builder.append("[Genband data  ] Present all in Calls : " + account.getBool(EAccSetting.GenbandAccPresentAllInCalls));
        }
    }

    /**
     * Same output as logBaseNetworkInfo plus two lines from the connectivity controller. connCtrl
     * must be non-null, or the second line throws NullPointerException before anything is logged.
     */
    public static synchronized void logNetworkInfo(IConnectivityController connCtrl) {
        StringBuilder builder = new StringBuilder(768);
        builder.append("[Network Connectivity] isAirplaneModeOn    : " + isAirplaneModeOn()).append("\n");
        builder.append("[Network Connectivity] getConnectionType   : " + connCtrl.getConnectionType()).append("\n");
        builder.append("[Network Connectivity] getCellModeType     : " + connCtrl.getCellModeType()).append("\n");
        builder.append("[Network Connectivity] isWiFiOn            : " + isWiFiOn()).append("\n");
        builder.append("[Network Connectivity] wifiWakelockTimeOut : " + wifiWakelockTimeOut()).append("\n");
        // The " (0-2)" suffix is a literal label attached to the raw value. The code does not
        // check that the value falls in that range.
        builder.append("[Network Connectivity] wifiSleepPolicy     : " + wifiSleepPolicy() + " (0-2)").append("\n");
        builder.append("[Network Connectivity] isWiFiWatchDogOn    : " + isWiFiWatchDogOn()).append("\n");
        // Starts a full interface scan on each call, which may block briefly. The line prints
        // "null" when no non-loopback address is found.
        builder.append("[Network Connectivity] getLocalIpAddress   : " + getLocalIpAddress()).append("\n");
        builder.append("[Network Connectivity] isADBEnabled        : " + isADBEnabled()).append("\n");
        builder.append("[Network Connectivity] screenOffTimeout    : " + screenOffTimeout()).append("\n");
        builder.append("[Network Connectivity] isBluetoothOn       : " + isBluetoothOn()).append("\n");
        builder.append("[Network Connectivity] isDeviceProvisioned : " + isDeviceProvisioned()).append("\n");
        builder.append("[Network Connectivity] isStaticIPAddressOn : " + isStaticIPAddressOn()).append("\n");
        builder.append("[Volume] volumeNotification : " + volumeNotification()).append("\n");
        builder.append("[Volume] voiceCallVolume    : " + voiceCallVolume());
        Log.d("LogUtils", builder.toString());
    }

    /**
     * Same list as logNetworkInfo without the controller lines, for callers that have no
     * IConnectivityController.
     */
    public static synchronized void logBaseNetworkInfo() {
        StringBuilder builder = new StringBuilder(768);
        builder.append("[Network Connectivity] isAirplaneModeOn    : " + isAirplaneModeOn()).append("\n");
        builder.append("[Network Connectivity] isWiFiOn            : " + isWiFiOn()).append("\n");
        builder.append("[Network Connectivity] wifiWakelockTimeOut : " + wifiWakelockTimeOut()).append("\n");
        builder.append("[Network Connectivity] wifiSleepPolicy     : " + wifiSleepPolicy() + " (0-2)").append("\n");
        builder.append("[Network Connectivity] isWiFiWatchDogOn    : " + isWiFiWatchDogOn()).append("\n");
        builder.append("[Network Connectivity] getLocalIpAddress   : " + getLocalIpAddress()).append("\n");
        builder.append("[Network Connectivity] isADBEnabled        : " + isADBEnabled()).append("\n");
        builder.append("[Network Connectivity] screenOffTimeout    : " + screenOffTimeout()).append("\n");
        builder.append("[Network Connectivity] isBluetoothOn       : " + isBluetoothOn()).append("\n");
        builder.append("[Network Connectivity] isDeviceProvisioned : " + isDeviceProvisioned()).append("\n");
        builder.append("[Network Connectivity] isStaticIPAddressOn : " + isStaticIPAddressOn()).append("\n");
        builder.append("[Volume] volumeNotification : " + volumeNotification()).append("\n");
        builder.append("[Volume] voiceCallVolume    : " + voiceCallVolume());
        Log.d("LogUtils", builder.toString());
    }

    /**
     * Combines system memory figures from ActivityManager with storage totals from Utils, heap
     * sizes from Debug and Runtime, and the live thread count.
     */
    public static synchronized void logMemoryInfo() {
        StringBuilder builder = new StringBuilder(512);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager)Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Fills memoryInfo in place. This call must come before any of its fields are read, or
        // they keep the defaults set by the constructor.
        am.getMemoryInfo(memoryInfo);
        builder.append("[Memory Info] Storage total    : " + toMegaBytes(Utils.getDataStorageTotal()));
        builder.append("\n");
        builder.append("[Memory Info] Storage free     : " + toMegaBytes(Utils.getDataStorageFree()));
        // MemoryInfo.totalMem first appeared at API level 16, so the line is left out on older
        // platforms. Its newline sits inside the guard so that no blank line is left behind.
        if (Utils.isCompatible(16)) {
            builder.append("\n");
            builder.append("[Memory Info] Total memory     : " + toMegaBytes(memoryInfo.totalMem));
        }
        builder.append("\n");
        builder.append("[Memory Info] Available memory : " + toMegaBytes(memoryInfo.availMem));
        builder.append("\n");
        builder.append("[Memory Info] Memory threshold : " + toMegaBytes(memoryInfo.threshold));
        builder.append("\n");
        builder.append("[Memory Info] Is memory low    : " + memoryInfo.lowMemory);
        builder.append("\n");
        // getMemoryClass already returns megabytes, so the value bypasses toMegaBytes.
        builder.append("[Memory Info] Memory class     : " + am.getMemoryClass() + " MB");
        // getLargeMemoryClass first appeared at API level 11 and is guarded the same way.
        if (Utils.isCompatible(11)) {
            builder.append("\n");
            builder.append("[Memory Info] Large memory     : " + am.getLargeMemoryClass() + " MB");
        }
        builder.append("\n");
        builder.append("[Memory Info] Native heap size : " + toMegaBytes(Debug.getNativeHeapSize()));
        builder.append("\n");
        builder.append("[Memory Info] Native used heap : " + toMegaBytes(Debug.getNativeHeapAllocatedSize()));
        builder.append("\n");
        builder.append("[Memory Info] Native free heap : " + toMegaBytes(Debug.getNativeHeapFreeSize()));
        builder.append("\n");
        builder.append("[Memory Info] Java heap size   : " + toMegaBytes(Runtime.getRuntime().totalMemory()));
        builder.append("\n");
        // Used heap is derived as total minus free. For example, 64 MB total and 20 MB free gives
        // "44.0 MB". The Runtime values are read in separate calls, so they can shift slightly
        // between reads.
        builder.append("[Memory Info] Java used heap   : " + toMegaBytes(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        builder.append("\n");
        builder.append("[Memory Info] Java free heap   : " + toMegaBytes(Runtime.getRuntime().freeMemory()));
        builder.append("\n");
        builder.append("[Memory Info] Java max heap    : " + toMegaBytes(Runtime.getRuntime().maxMemory()));
        builder.append("\n");
        // Thread.activeCount only estimates the threads in the current thread group, not in the
        // whole process.
        builder.append("[Memory Info] Active threads   : " + Thread.activeCount());
        Log.d("LogUtils", builder.toString());
    }

    /**
     * Writes the raw Debug counters with no unit conversion, so the byte sizes here appear as
     * plain numbers, unlike the megabyte figures in logMemoryInfo.
     */
    public static synchronized void logDebugInfo() {
        StringBuilder builder = new StringBuilder(1024);

        builder.append("[Debug Info] BinderDeathObjectCount     : " + Debug.getBinderDeathObjectCount());
        builder.append("\n");
        builder.append("[Debug Info] BinderLocalObjectCount     : " + Debug.getBinderLocalObjectCount());
        builder.append("\n");
        builder.append("[Debug Info] BinderProxyObjectCount     : " + Debug.getBinderProxyObjectCount());
        builder.append("\n");
        builder.append("[Debug Info] BinderReceivedTransactions : " + Debug.getBinderReceivedTransactions());
        builder.append("\n");
        builder.append("[Debug Info] BinderSentTransactions     : " + Debug.getBinderSentTransactions());
        builder.append("\n");
        builder.append("[Debug Info] GlobalAllocCount           : " + Debug.getGlobalAllocCount());
        builder.append("\n");
        builder.append("[Debug Info] GlobalAllocSize            : " + Debug.getGlobalAllocSize());
        builder.append("\n");
        builder.append("[Debug Info] GlobalClassInitCount       : " + Debug.getGlobalClassInitCount());
        builder.append("\n");
        builder.append("[Debug Info] GlobalClassInitTime        : " + Debug.getGlobalClassInitTime());
        builder.append("\n");
        builder.append("[Debug Info] GlobalFreedCount           : " + Debug.getGlobalFreedCount());
        builder.append("\n");
        builder.append("[Debug Info] GlobalFreedSize            : " + Debug.getGlobalFreedSize());
        builder.append("\n");
        builder.append("[Debug Info] GlobalGcInvocationCount    : " + Debug.getGlobalGcInvocationCount());
        builder.append("\n");
        builder.append("[Debug Info] LoadedClassCount           : " + Debug.getLoadedClassCount());
        builder.append("\n");
        builder.append("[Debug Info] NativeHeapAllocatedSize    : " + Debug.getNativeHeapAllocatedSize());
        builder.append("\n");
        builder.append("[Debug Info] NativeHeapFreeSize         : " + Debug.getNativeHeapFreeSize());
        builder.append("\n");
        builder.append("[Debug Info] NativeHeapSize             : " + Debug.getNativeHeapSize());
        builder.append("\n");
        // Debug.getPss first appeared at API level 14. The guarded block carries its own trailing
        // newline, so older platforms get no empty line.
        if (Utils.isCompatible(14)) {
            builder.append("[Debug Info] Pss                        : " + Debug.getPss());
            builder.append("\n");
        }
        builder.append("[Debug Info] ThreadAllocCount           : " + Debug.getThreadAllocCount());
        builder.append("\n");
        builder.append("[Debug Info] ThreadAllocSize            : " + Debug.getThreadAllocSize());
        builder.append("\n");
        builder.append("[Debug Info] ThreadGcInvocationCount    : " + Debug.getThreadGcInvocationCount());
        builder.append("\n");
        builder.append("[Debug Info] DebuggerConnected          : " + Debug.isDebuggerConnected());

        Log.d("LogUtils", builder.toString());
    }

    /**
     * The argument is passed straight to Debug.printLoadedClasses as its flags value. That call
     * writes to the system log itself, so only the start and end markers go through Log.
     */
    public static synchronized void logLoadedClasses(int chars) {
        Log.d("***** Loaded classes START *****");
        // The list is not returned and is not gathered into a builder. The two markers bracket it,
        // and the class lock keeps another block from being logged between them.
        Debug.printLoadedClasses(chars);
        Log.d("***** Loaded classes END *****");
    }

    /**
     * Uses 0 as the flags value.
     */
    public static synchronized void logLoadedClasses() {
        logLoadedClasses(0);
    }

    /**
     * Produces a shorter summary mixing application, device, settings and storage values, and
     * sends it through the simplified logging path instead of Log.d.
     */
    public static synchronized void logAppSettingsToSimplifiedClientLog() {
        // The capacity of 100 is far smaller than the text built here, so the builder reallocates
        // as it grows. This affects speed only, not the output.
        StringBuilder builder = new StringBuilder(100);

        builder.append("--- Misc Info ---").append("\n");

        builder.append("[Info] ").append("\n");
        builder.append("[Info] Application: " + Utils.getApplicationName() + " " + Utils.getVersion() + " " + Utils.getRevision()).append("\n");
        builder.append("[Info] Dim Screen: " + dimScreen()).append("\n");
        builder.append("[Info] Ring mode: " + ringMode() + ", Vibrate: " + vibrate() + ", Ringtone: " + ringtone()).append("\n");
        builder.append("[Info] Device model: " + Utils.getDevice().getDeviceModelVerbose()).append("\n");
        builder.append("[Info] Device firmware: " + Utils.getDevice().getFirmwareVersion() + " (API Level " + Utils.getApiLevel() + ")").append("\n");
        builder.append("[Info] Device ID: " + Utils.getDeviceId()).append("\n");
        // The CPU value goes through the same integer division as in logGeneralInfo, so 1512000
        // kHz again prints as 1512 MHz.
        builder.append("[Info] CPU frequency: " + Utils.getCPUMaxFrequencyKHz() / 1000 + " MHz (" + Utils.getCPUCountDesc() + ")").append("\n");
        builder.append("[Info] Display metrics: " + Utils.getDevice().getScreen().getDisplayMetrics()).append("\n");
        builder.append("[Info] WiFi is on: " + isWiFiOn()).append("\n");
        builder.append("[Info] WiFi Wakelock Time Out: " + wifiWakelockTimeOut()).append("\n");
        builder.append("[Info] WiFi Sleep Policy: " + wifiSleepPolicy() + " (0-2)").append("\n");
        builder.append("[Info] ADB Enabled: " + isADBEnabled()).append("\n");
        builder.append("[Info] ScreenOff Timeout: " + screenOffTimeout()).append("\n");
        builder.append("[Info] Bluetooth On: " + isBluetoothOn()).append("\n");
        builder.append("[Info] Data storage total: " + toMegaBytes(Utils.getDataStorageTotal())).append("\n");
        builder.append("[Info] Data storage free: " + toMegaBytes(Utils.getDataStorageFree())).append("\n");

        // This block ends with a newline, unlike the Log.d blocks, and is passed with an empty
        // string as the second argument.
        Log.printlnSimplified(4, "", builder.toString());
    }

}
