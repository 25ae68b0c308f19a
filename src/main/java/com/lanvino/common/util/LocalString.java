package com.lanvino.common.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up the app's strings from its resources, by id or by name, through the context given to
 * setContext (the application context is kept). Branded strings may name other strings as
 * "%name%" placeholders (e.g. "%app_name%"), which getBrandedString fills in.
 */
public class LocalString {

	private static final String TAG = LocalString.class.getSimpleName();

	private static final Pattern BRAND_PLACEHOLDER = Pattern.compile("%([A-Za-z][A-Za-z0-9_]*)%");

	private static Context sContext;

	public static synchronized void setContext(Context context) {
		if (context == null)
			throw new NullPointerException("context is null");
		Context app = context.getApplicationContext();
		sContext = app != null ? app : context;
	}

	private static synchronized Context getContext() {
		if (sContext != null)
			return sContext;
		if (Utils.isInitialized())
			return Utils.getContext();
		throw new IllegalStateException("LocalString used before setContext");
	}

	/** The string with this resource id. */
	public static String getStr(int resId) {
		return getContext().getString(resId);
	}

	/** The string with this resource id, used as a format for the arguments. */
	public static String getStr(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}

	/** The string resource with this name, or null when there is none. */
	public static String getStr(String resName) {
		Context ctx = getContext();
		int resId = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
		if (resId == 0)
			return null;
		try {
			return ctx.getString(resId);
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/** The string with this resource id, with its brand placeholders filled in. */
	public static String getExtStr(int resId) {
		return getBrandedString(getStr(resId));
	}

	/**
	 * Replaces every "%name%" whose name is a string resource by that string. Other text, and
	 * placeholders that name no string, are left as they are. Null gives null.
	 */
	public static String getBrandedString(String text) {
		if (text == null || text.indexOf('%') < 0)
			return text;

		Matcher m = BRAND_PLACEHOLDER.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = getStr(m.group(1));
			if (value == null) {
				Log.w(TAG, "getBrandedString - no string named " + m.group(1));
				value = m.group(0);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
