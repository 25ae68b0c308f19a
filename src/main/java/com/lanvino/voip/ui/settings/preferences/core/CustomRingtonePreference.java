/*
 * A ringtone preference that keeps the chosen ringtone URI in a field instead of persisting it.
 * The system picker reads that field through onRestoreRingtone and writes it through
 * onSaveRingtone. Every change refreshes the summary to the ringtone's title, or to the
 * silent-ringtone text when the URI is null. Titles are resolved by following default "settings"
 * URIs, querying "drm" or "media" providers, and otherwise using the last path segment.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lanvino.common.util.LocalString;
import com.solmetro.gd.R;

public class CustomRingtonePreference extends RingtonePreference {

    /**The {@link Uri} of the chosen ringtone. */
    private Uri mRingtoneUri;


    /**
     * Query projection. getTitle reads the title from column index 2.
     */
    private static final String[] MEDIA_COLUMNS = new String[] {"_id", "_data", "title"};

    private static final String[] DRM_COLUMNS = new String[] {"_id", "_data", "title"};


    public CustomRingtonePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public CustomRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CustomRingtonePreference(Context context) {
        super(context);
    }


    public Uri getRingtoneUri() {
        return mRingtoneUri;
    }


    /**
     * Null becomes the empty string, and setRingtoneUriStr turns an empty string back into null,
     * so the pair round-trips a silent choice.
     */
    public String getRingtoneUriStr() {
        return mRingtoneUri == null ? "" : mRingtoneUri.toString();
    }


    public void setRingtoneUri(Uri uri) {
        mRingtoneUri = uri;
        updateSummary();
    }


    public void setRingtoneUriStr(String strUri) {
        mRingtoneUri = TextUtils.isEmpty(strUri) ? null : Uri.parse(strUri);
        updateSummary();
    }


    /**
     * A null URI means silent and shows the localized silent label.
     */
    private void updateSummary() {
        String silentRingtoneTitle = LocalString.getStr(R.string.tSilentRingtone);
        setSummary(mRingtoneUri != null ? getTitle(getContext(), mRingtoneUri, true) : silentRingtoneTitle);
    }


    @Override
    protected void onSaveRingtone(Uri ringtoneUri) {
        mRingtoneUri = ringtoneUri;
        updateSummary();
    }


    @Override
    protected Uri onRestoreRingtone() {
        return mRingtoneUri;
    }


    @Override
    protected boolean shouldPersist() {
        return false;
    }


    /**
     * followSettingsUri is true only on the outer call. The recursive lookup for the actual
     * default passes false, so a settings URI is followed at most once.
     */
    private static String getTitle(Context context, Uri uri, boolean followSettingsUri) {
        String title = null;
        final ContentResolver res = context.getContentResolver();

        if (uri != null) {
            final String authority = uri.getAuthority();
            if ("settings".equals(authority)) {
                // The Uri is a reference to the default ringtone. Try to determine
                // the actual ringtone Uri and its title.
                if (followSettingsUri) {
                    Uri actualUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.getDefaultType(uri));
                    String actualTitle = getTitle(context, actualUri, false);
                    title = sRingtoneDefaultWithActualResId != -1
                            ? context.getString(sRingtoneDefaultWithActualResId, actualTitle) : actualTitle;
                }
            } else {
                Cursor cursor = null;
                if ("drm".equals(authority)) {
                    cursor = res.query(uri, DRM_COLUMNS, null, null, null);
                } else if ("media".equals(authority)) {
                    cursor = res.query(uri, MEDIA_COLUMNS, null, null, null);
                }

                try {
                    // A title is used only when exactly one row matches. Otherwise the code falls
                    // back to the URI's last path segment.
                    if (cursor != null && cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        return cursor.getString(2);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                title = uri.getLastPathSegment();
            }
        }
        if (title == null) {
            // The title could not be determined, fall back to the "unknown" text.
            title = sRingtoneUnknownResId != -1 ? context.getString(sRingtoneUnknownResId) : null;
            if (title == null) {
                title = "";
            }
        }
        return title;
    }


    /**
     * Stays -1 if the reflective lookup in the static block fails. getTitle then uses the bare
     * actual title, or an empty string instead of the unknown label.
     */
    private static int sRingtoneDefaultWithActualResId = -1;
    private static int sRingtoneUnknownResId = -1;
    static {
        try {
            // Framework string ids are read by reflection. Any exception is swallowed and leaves
            // both ids at -1.
            Class<?> clazzString = Class.forName("com.android.internal.R$string");
            sRingtoneDefaultWithActualResId = (Integer) clazzString.getField("ringtone_default_with_actual").get(null);
            sRingtoneUnknownResId = (Integer) clazzString.getField("ringtone_unknown").get(null);
        } catch (Exception e) {
        }
    }
}
