/*
 * Stand-in for the LanriLor managed-app agent (the anchor app, package com.lanrilor.androidagent),
 * whose SDK service the app binds through com.lanrilor.sdk.SDKManager. The real agent is another
 * app that no registry serves. This plain stand-in answers from a JSON file; it is not an MDM
 * agent and enforces nothing.
 */
package com.lanrilor.androidagent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.lanrilor.sdk.ILanriLorSDKService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the SDK's calls from the console file "lanrilor_agent.json" in the files directory,
 * read on every call. Keys: "enrolled" (default true), "authenticationType" (0 none, else the
 * console's type), "passcode", "users" (name to password), "compromised", "ssoEnabled",
 * "restrictionPolicy", "applicationProfile", "anchorAppStatus" (objects handed on as JSON).
 * A missing file means not enrolled. A successful authentication opens the SSO session; uploaded
 * logs and diagnostic data are kept as "lanrilor_agent_logs.txt" and "lanrilor_agent_diag.txt".
 */
public class AgentSDKService extends Service {

    public static final String CONSOLE_FILE = "lanrilor_agent.json";

    private static final int SUCCESS = 1;
    private static final int FAIL = 0;
    private static final int NOT_ENROLLED = -5;
    private static final int INVALID_ARGUMENT = -3;

    private boolean mSsoSession;

    private final ILanriLorSDKService.Stub mBinder = new ILanriLorSDKService.Stub() {
        public int getAPIVersion() {
            return 1;
        }

        public int getAuthenticationType() {
            JSONObject console = console();
            return console == null ? NOT_ENROLLED : console.optInt("authenticationType", 0);
        }

        public int authenticateUser(String userName, String password) {
            JSONObject console = console();
            if (console == null)
                return NOT_ENROLLED;
            if (userName == null || password == null)
                return INVALID_ARGUMENT;
            JSONObject users = console.optJSONObject("users");
            return openSession(users != null && password.equals(users.optString(userName, null)));
        }

        public int validatePasscode(String passcode) {
            JSONObject console = console();
            if (console == null)
                return NOT_ENROLLED;
            return openSession(passcode != null && passcode.equals(console.optString("passcode", null)));
        }

        public int isCompromised() {
            JSONObject console = console();
            return console == null ? NOT_ENROLLED : (console.optBoolean("compromised") ? SUCCESS : FAIL);
        }

        public String getRestrictionPolicy() {
            return section("restrictionPolicy");
        }

        public String getApplicationProfile() {
            return section("applicationProfile");
        }

        public int isSSOSessionValid() {
            JSONObject console = console();
            return console == null ? NOT_ENROLLED : (mSsoSession ? SUCCESS : FAIL);
        }

        public int isSSOEnabled() {
            JSONObject console = console();
            return console == null ? NOT_ENROLLED : (console.optBoolean("ssoEnabled") ? SUCCESS : FAIL);
        }

        public String getAnchorAppStatus() {
            return section("anchorAppStatus");
        }

        public int uploadApplicationLogs(ParcelFileDescriptor logs) {
            if (logs == null)
                return FAIL;
            try {
                copy(new ParcelFileDescriptor.AutoCloseInputStream(logs), new FileOutputStream(new File(getFilesDir(), "lanrilor_agent_logs.txt")));
                return SUCCESS;
            } catch (IOException e) {
                return FAIL;
            }
        }

        public int sendAppDataForDiagnosticLog(String appData) {
            try {
                copy(new java.io.ByteArrayInputStream(String.valueOf(appData).getBytes("UTF-8")), new FileOutputStream(new File(getFilesDir(), "lanrilor_agent_diag.txt")));
                return SUCCESS;
            } catch (IOException e) {
                return FAIL;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private synchronized int openSession(boolean valid) {
        if (valid)
            mSsoSession = true;
        return valid ? SUCCESS : FAIL;
    }

    /**
     * The console file, or null when it is missing, unreadable or says "enrolled": false.
     */
    private JSONObject console() {
        File file = new File(getFilesDir(), CONSOLE_FILE);
        if (!file.exists())
            return null;
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(new FileInputStream(file), out);
            JSONObject console = new JSONObject(out.toString("UTF-8"));
            return console.optBoolean("enrolled", true) ? console : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * One object of the console as JSON text; null when not enrolled, "{}" when the console has
     * none (all defaults).
     */
    private String section(String name) {
        JSONObject console = console();
        if (console == null)
            return null;
        JSONObject section = console.optJSONObject(name);
        return section == null ? "{}" : section.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);
        } finally {
            in.close();
            out.close();
        }
    }
}
