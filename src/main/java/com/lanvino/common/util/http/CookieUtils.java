package com.lanvino.common.util.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanvino.common.util.Log;

/**
 * The WebView cookie store: read, set and clear cookies. Each call returns null/false when the
 * cookie manager is not available yet (createCookieManager has not run in this process).
 */
public class CookieUtils {

	private static final String LOG_TAG = "CookieUtils";

	@SuppressWarnings("deprecation")
	public static void createCookieManager(Context context) {
		try {
			CookieSyncManager.createInstance(context);
			CookieManager.getInstance().setAcceptCookie(true);
		} catch (Exception e) {
			Log.e(LOG_TAG, "createCookieManager failed: " + e.getMessage());
		}
	}

	private static CookieManager manager() {
		try {
			return CookieManager.getInstance();
		} catch (Exception e) {
			Log.e(LOG_TAG, "cookie manager unavailable: " + e.getMessage());
			return null;
		}
	}

	/** The cookies for the URL as one "a=b; c=d" string; null when none or unavailable. */
	public static String getCookies(String url) {
		CookieManager cm = manager();
		return cm == null ? null : cm.getCookie(url);
	}

	/** Sets each "name=value" of a "a=b; c=d" string for the URL. */
	public static boolean setCookie(String url, String cookies) {
		CookieManager cm = manager();
		if (cm == null || cookies == null)
			return false;
		for (String cookie : cookies.split(";")) {
			String c = cookie.trim();
			if (c.length() > 0)
				cm.setCookie(url, c);
		}
		cm.flush();
		return true;
	}

	public static void removeAllCookies() {
		CookieManager cm = manager();
		if (cm != null) {
			cm.removeAllCookies(null);
			cm.flush();
		}
	}
}
