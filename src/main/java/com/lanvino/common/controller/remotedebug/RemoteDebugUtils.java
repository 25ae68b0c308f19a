/*
 * Builds the plain-text sections the remote debug commands send to the console, reading the app's
 * controllers through IController along with Android system services, /proc files and java.net.
 * Most section methods begin their text with title, so sections joined together are separated by
 * blank lines. Most methods return a String, while readFile streams a file to the console through
 * IRemoteDebugCtrlActions.sendResponse. The class holds no fields beyond the chunk size constant.
 * Empty data or a failed lookup usually shows as a note in parentheses such as "(none)" rather
 * than an exception.
 */
package com.lanvino.common.controller.remotedebug;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Process;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlActions;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ILicenseCtrlActions;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlActions;
import com.lanvino.common.controller.provisioning.ProvisioningCtrl.ProvRequest;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.RecordingUtils;
import com.lanvino.common.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Text reports the remote debug commands send to the console. Each section starts with a blank
 * line and a "Title:" line.
 */
public class RemoteDebugUtils {

    /** Largest piece of a file sent in one response. */
    private static final int CHUNK = 8000;

    /**
     * For example, title("Memory") gives "\n\nMemory:\n".
     */
    private static String title(String title) {
        return "\n\n" + title + ":\n";
    }

    /**
     * Installed version. There is no store query in this build, so it reports what is installed.
     */
    public static String checkBriaUpdate(IController controller, Context context) {
        // Looks up this app's own package. Any failure in the lookup gives the "unknown" line
        // instead of an exception.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Utils.getApplicationName() + " installed version: " + info.versionName + " (" + info.versionCode + ")\n";
        } catch (Exception e) {
            return Utils.getApplicationName() + " installed version: unknown\n";
        }
    }

    /**
     * Sends the file to the console in pieces of at most 8000 characters.
     */
    public static void readFile(IController controller, IRemoteDebugCtrlActions remoteDebug, String path) throws RemoteDebugException {
        File file = new File(path);
        // Both directories and missing paths fail isFile. The console then gets a "File not found"
        // response and nothing is thrown.
        if (!file.isFile()) {
            remoteDebug.sendResponse("File not found: " + path + "\n");
            return;
        }
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default charset.
            reader = new BufferedReader(new FileReader(file));
            StringBuilder chunk = new StringBuilder(CHUNK);
            String line;
            while ((line = reader.readLine()) != null) {
                // Sends the chunk before a line that would push it past 8000 characters, counting
                // the newline. The check on a non-empty chunk avoids sending an empty response.
                // Example: a 7990-character chunk and a 20-character line give 7990 + 20 + 1 >
                // 8000, so the 7990 characters go out and the line starts a new chunk.
                if (chunk.length() + line.length() + 1 > CHUNK && chunk.length() > 0) {
                    remoteDebug.sendResponse(chunk.toString());
                    chunk.setLength(0);
                }
                chunk.append(line).append('\n');
                // Cuts a line longer than the limit. A 20000-character line plus its newline
                // (20001) sends two 8000-character pieces and keeps 4001 characters for the next
                // lines.
                while (chunk.length() > CHUNK) {
                    remoteDebug.sendResponse(chunk.substring(0, CHUNK));
                    chunk.delete(0, CHUNK);
                }
            }
            // Sends whatever is left. An empty file sends no response at all.
            if (chunk.length() > 0)
                remoteDebug.sendResponse(chunk.toString());
        } catch (IOException e) {
            // Read errors reach the caller as RemoteDebugException carrying the path.
            throw new RemoteDebugException("Unable to read " + path + ": " + e.getMessage());
        } finally {
            // A failure on close is ignored so it cannot replace the result or an exception
            // already on its way.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String callHistoryString(IController controller) {
        StringBuilder sb = new StringBuilder(title("Call history"));
        ICommLogCtrlEvents commLog = controller.getLocalCommLogCtrl().getEvents();
        // Locale.US keeps the digits ASCII whatever the device language is. The time is shown in
        // the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        int size = commLog.getListSize();
        for (int i = 0; i < size; i++) {
            CallLogDataObject item = commLog.getCommLogItem(i);
            // Null entries are skipped without a line.
            if (item == null)
                continue;
            sb.append(format.format(new Date(item.getTime()))).append(' ').append(item.getNumber())
                    .append(" account=").append(item.getAccount())
                    .append(" status=").append(item.getCallStatus())
                    .append(" duration=").append(item.getDuration()).append('\n');
        }
        // "(empty)" appears only when the list has no items. A list holding only null entries
        // gives the title with no lines under it.
        if (size == 0)
            sb.append("(empty)\n");
        return sb.toString();
    }

    public static String getAppPurchasesString(IController controller) {
        StringBuilder sb = new StringBuilder(title("In-app purchases"));
        IBillingCtrlActions billing = controller.getBillingCtrl().getEvents();
        // One line for each EBillingItem constant, in declaration order.
        for (EBillingItem item : EBillingItem.values()) {
            sb.append(item.name()).append(": ").append(billing.isPurchased(item) ? "purchased" : "not purchased").append('\n');
        }
        return sb.toString();
    }

    public static String getAccountString(IController controller) {
        StringBuilder sb = new StringBuilder(title("Accounts"));
        List<Account> accounts = controller.getAccountsCtrl().getEvents().getAccounts();
        // A null or empty account list gives the title and "(none)".
        if (accounts == null || accounts.isEmpty())
            return sb.append("(none)\n").toString();
        for (Account account : accounts) {
            sb.append(account.getStr(EAccSetting.Nickname)).append(" (").append(account.getType()).append(") ")
                    .append(account.getStr(EAccSetting.UserName)).append('@').append(account.getStr(EAccSetting.Domain))
                    .append(account.isEnabled() ? " enabled, " : " disabled, ").append(account.getAccountStatus()).append('\n');
        }
        return sb.toString();
    }

    public static String getProvisioningString(IController controller) {
        ISettingsCtrlActions settings = controller.getSettingsCtrl().getEvents();
        StringBuilder sb = new StringBuilder(title("Provisioning"));
        sb.append("enabled: ").append(settings.getBool(ESetting.FeatureProvisioning)).append('\n');
        sb.append("server: ").append(settings.getStr(ESetting.ProvisioningServerUrl)).append('\n');
        sb.append("user: ").append(settings.getStr(ESetting.ProvisioningUsername)).append('\n');
        IProvisioningCtrlActions prov = controller.getProvisioningCtrl().getEvents();
        // The login state is printed by its enum name, for example TryingToLogin.
        sb.append("login state: ").append(prov.getLoginState()).append('\n');
        return sb.toString();
    }

    public static String getProvisioningUpdateString(IController controller) {
        StringBuilder sb = new StringBuilder(title("Last provisioning update"));
        ProvRequest request = controller.getProvisioningCtrl().getEvents().getLastFinishedProvRequest();
        // A request whose response time is 0 counts as never answered and is reported as "(none)".
        if (request == null || request.provisioningResponseTime == 0)
            return sb.append("(none)\n").toString();
        // The request's isRefresh flag decides whether it is labelled as a refresh or a login.
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(request.provisioningResponseTime)))
                .append(" from ").append(request.serverUrl).append(request.isRefresh ? " (refresh)" : " (login)").append('\n');
        return sb.toString();
    }

    public static String getLicenseInfoString(IController controller) {
        StringBuilder sb = new StringBuilder(title("Licenses"));
        // The build's base licence type comes first, followed by one line for each ELicenseType
        // constant.
        sb.append("build: ").append(LicenseUtil.getAppBaseLicenseType().getLicenseTypeString()).append('\n');
        ILicenseCtrlActions license = controller.getLicenseCtrl().getEvents();
        for (ELicenseType type : ELicenseType.values()) {
            sb.append(type.name()).append(": ").append(license.isLicensed(type) ? "licensed" : "not licensed").append('\n');
        }
        return sb.toString();
    }

    public static String getCoreSystemInfoString() {
        return title("System") + "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), "
                + Build.MANUFACTURER + " " + Build.MODEL + "\n";
    }

    public static String getConnectionTypeString(IController controller, Context context) {
        INetworkCtrlEvents network = controller.getNetworkCtrl().getEvents();
        return title("Connection") + network.getConnectionStatus() + "\n";
    }

    public static String getQualityOfServiceString(IController controller) {
        ISettingsCtrlActions settings = controller.getSettingsCtrl().getEvents();
        return title("Quality of service") + "QoS " + (settings.getBool(ESetting.Qos) ? "on" : "off") + "\n";
    }

    public static String getAudioOutputString(IController controller, Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        StringBuilder sb = new StringBuilder(title("Audio output"));
        // getSystemService may return null. The section then says "(unavailable)".
        if (audio == null)
            return sb.append("(unavailable)\n").toString();
        // The mode is the raw AudioManager number, and the voice volume is shown as
        // current/maximum, for example 5/7.
        sb.append("mode ").append(audio.getMode()).append(", speaker ").append(audio.isSpeakerphoneOn() ? "on" : "off")
                .append(", bluetooth SCO ").append(audio.isBluetoothScoOn() ? "on" : "off")
                .append(", voice volume ").append(audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL))
                .append('/').append(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)).append('\n');
        return sb.toString();
    }

    public static String getNetworkInterfacesString() {
        StringBuilder sb = new StringBuilder(title("Network interfaces"));
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down are left out. Each interface that is up lists all its
                // addresses on one line.
                if (!ni.isUp())
                    continue;
                sb.append(ni.getName()).append(':');
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    sb.append(' ').append(address.getHostAddress());
                }
                sb.append('\n');
            }
        } catch (Exception e) {
            // Any exception while enumerating ends the listing with this note. Lines already
            // appended are kept.
            sb.append("(unavailable: ").append(e.getMessage()).append(")\n");
        }
        return sb.toString();
    }

    public static String getWifiNetworParametersString(IController controller, Context context) {
        StringBuilder sb = new StringBuilder(title("Wi-Fi"));
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A missing Wi-Fi manager or missing connection info gives "(not connected)".
        if (info == null)
            return sb.append("(not connected)\n").toString();
        sb.append("SSID ").append(info.getSSID()).append(", RSSI ").append(info.getRssi()).append(" dBm, link ")
                .append(info.getLinkSpeed()).append(" Mbps\n");
        return sb.toString();
    }

    public static String getCallAudioPropertiesString(IController controller, Context context) {
        ISettingsCtrlActions settings = controller.getSettingsCtrl().getEvents();
        return title("Call audio") + "noise reduction " + settings.getBool(ESetting.NoiseReduction) + ", VAD "
                + settings.getBool(ESetting.Vad) + "\n";
    }

    public static String getLastCallString(IController controller) {
        StringBuilder sb = new StringBuilder(title("Last call"));
        ICommLogCtrlEvents commLog = controller.getLocalCommLogCtrl().getEvents();
        // The item at index 0 is reported as the last call. The size check keeps an empty log from
        // being indexed.
        CallLogDataObject item = commLog.getListSize() > 0 ? commLog.getCommLogItem(0) : null;
        if (item == null)
            return sb.append("(none)\n").toString();
        // The time uses Date.toString, not the fixed pattern used in the call history.
        sb.append(item.getNumber()).append(" at ").append(new Date(item.getTime())).append(", ").append(item.getDuration()).append(" s\n");
        return sb.toString();
    }

    public static String getCpuLoadString() {
        StringBuilder sb = new StringBuilder(title("CPU load"));
        // The first line of /proc/loadavg starts with the 1, 5 and 15 minute load averages. It is
        // null when the file cannot be read.
        String load = readFirstLine("/proc/loadavg");
        sb.append(load != null ? load : "(unavailable)").append('\n');
        sb.append("processors: ").append(Runtime.getRuntime().availableProcessors()).append('\n');
        return sb.toString();
    }

    public static String getMemoryInfoString() {
        Runtime rt = Runtime.getRuntime();
        // Heap in use is total minus free. Dividing by 1024 truncates, so 5,000,000 bytes shows as
        // 4882 KiB.
        return title("Memory") + "heap used " + (rt.totalMemory() - rt.freeMemory()) / 1024 + " KiB of "
                + rt.maxMemory() / 1024 + " KiB, native " + Debug.getNativeHeapAllocatedSize() / 1024 + " KiB\n";
    }

    public static String getMemoryDetailsInfoString(IController controller, Context context) {
        // Starts from the Memory section and adds device-wide figures under the same title.
        StringBuilder sb = new StringBuilder(getMemoryInfoString());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // availMem is in bytes and is shown in KiB like the heap figures.
            sb.append("device available ").append(mi.availMem / 1024).append(" KiB, low memory ").append(mi.lowMemory).append('\n');
        }
        return sb.toString();
    }

    public static String getNetworksInfoString(IController controller, Context context, IRemoteDebugCtrlActions remoteDebug) {
        // The connection section, then the Wi-Fi section.
        return getConnectionTypeString(controller, context) + getWifiNetworParametersString(controller, context);
    }

    public static String getNetworkUsageString() {
        // Byte counts are for this app's uid since the device booted. TrafficStats gives -1 where
        // the device does not support them.
        int uid = Process.myUid();
        return title("Network usage") + "received " + TrafficStats.getUidRxBytes(uid) + " bytes, sent "
                + TrafficStats.getUidTxBytes(uid) + " bytes\n";
    }

    public static String listOfRunningProcessesString() {
        // Covers only this app's own process. Thread.activeCount estimates the threads in the
        // calling thread's group.
        return title("Processes") + "pid " + Process.myPid() + " " + Utils.getApplicationName() + ", threads "
                + Thread.activeCount() + "\n";
    }

    public static String listOfRecordedCallsString() {
        StringBuilder sb = new StringBuilder(title("Recorded calls"));
        File[] files = RecordingUtils.getRecordingFiles();
        // A null or empty array gives "(none)".
        if (files == null || files.length == 0)
            return sb.append("(none)\n").toString();
        for (File f : files) {
            // File sizes are in bytes.
            sb.append(f.getName()).append(' ').append(f.length()).append(" bytes\n");
        }
        return sb.toString();
    }

    public static String getHardwareInfoString() {
        return title("Hardware") + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + "), board "
                + Build.BOARD + ", hardware " + Build.HARDWARE + "\n";
    }

    public static String getNatTraversalMethodString(IController controller) {
        StringBuilder sb = new StringBuilder(title("NAT traversal"));
        List<Account> accounts = controller.getAccountsCtrl().getEvents().getAccounts();
        if (accounts != null) {
            // One line for each account with its NAT traversal strategy setting. With no accounts
            // only the title is returned.
            for (Account account : accounts) {
                sb.append(account.getStr(EAccSetting.Nickname)).append(": ").append(account.getStr(EAccSetting.NatTraversalStrategy)).append('\n');
            }
        }
        return sb.toString();
    }

    public static String getAccountsFailedRegistrationsString(IController controller) {
        StringBuilder sb = new StringBuilder(title("Failed registrations"));
        List<Account> accounts = controller.getAccountsCtrl().getEvents().getAccounts();
        int failed = 0;
        if (accounts != null) {
            for (Account account : accounts) {
                // Only enabled accounts whose status is not registered are listed. Disabled
                // accounts are never counted.
                if (account.isEnabled() && !account.getAccountStatus().isRegistered()) {
                    sb.append(account.getStr(EAccSetting.Nickname)).append(": ").append(account.getAccountStatus()).append('\n');
                    failed++;
                }
            }
        }
        // The counter, not the account list, decides on "(none)", so accounts that are all
        // registered or disabled also give it.
        if (failed == 0)
            sb.append("(none)\n");
        return sb.toString();
    }

    /**
     * Returns null on any I/O error, including a missing file.
     */
    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            // Only the first line is read. An empty file gives null.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
