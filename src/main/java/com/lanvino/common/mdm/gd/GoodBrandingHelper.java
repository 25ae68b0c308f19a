/*
 * Reads key=value lines from the good_branding.txt asset to decide whether custom branding is on
 * and which accent color to use. Both public getters call parseData, which loads the whole asset
 * into a string, skips empty lines and lines starting with #, and sets the flag or the color from
 * any line containing the matching key. Parse errors are logged and leave the earlier value in
 * place.
 */
package com.lanvino.common.mdm.gd;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class for retrieving values from good_branding.txt.
 */
public class GoodBrandingHelper {

    private static final String LOG_TAG = GoodBrandingHelper.class.getSimpleName();
    private static final String GOOD_BRANDING_FILE_NAME = "good_branding.txt";
    private static final String CUSTOM_BRANDING_FLAG = "use.custom.branding";
    private static final String CUSTOM_ACCENT_COLOR = "custom.accent.color";

    /**
     * Stays false until a parsed line sets it; mAccentColor likewise stays 0 until a color line
     * parses.
     */
    private boolean mIsGoodBrandingEnabled = false;

    private Context mContext;
    private int mAccentColor;

    public GoodBrandingHelper(Context context) {
        mContext = context;
    }

    /**
     * Reads the whole file and returns it in a String object.
     * @return The file contents, or null if the file could not be read.
     */
    private String loadTextFromFile(Context context, String filename) {
        String buffer = null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(filename);
            // available() is taken as the full asset size; the loop reads until the buffer is full
            // or the stream ends, and a shortfall is only logged.
            int size = is.available();
            byte[] buffArray = new byte[size];
            int offset = 0;
            int count;
            while (offset < buffArray.length
                    && (count = is.read(buffArray, offset, buffArray.length - offset)) != -1) {
                offset += count;
            }
            size = offset;
            is.close();
            if (size != buffArray.length) {
                Log.w(LOG_TAG, "Not all data has been read!");
            }

            // Decodes with the platform default charset.
            buffer = new String(buffArray);
        } catch (IOException e1) {
            Log.e(LOG_TAG, "Error while reading from asset file.", e1);
        }

        return buffer;
    }

    private void parseData() {
        String dataFileText = loadTextFromFile(mContext, GOOD_BRANDING_FILE_NAME);
        if (dataFileText == null) {
            Log.e(LOG_TAG, "There is a problem with the branding file. It is either not found or empty");
        } else {
            String[] lines = dataFileText.split("\n");
            for (String line : lines) {
                if (!line.isEmpty() && line.charAt(0) != '#') { // check for comments
                    if (line.contains(CUSTOM_BRANDING_FLAG)) {
                        try {
                            String valueStr = getValueFromSetting(line);
                            // Boolean.parseBoolean yields true only for "true" in any letter case;
                            // any other text turns branding off.
                            mIsGoodBrandingEnabled = Boolean.parseBoolean(valueStr);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "Error while parsing the custom branding flag - no branding will be used for Good screens.", e);
                        }
                    } else if (line.contains(CUSTOM_ACCENT_COLOR)) {
                        try {
                            String valueStr = getValueFromSetting(line);
                            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
                            // on anything else, which the catch below logs.
                            mAccentColor = Color.parseColor(valueStr);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "Error while parsing the custom color value - no accent color will be used for Good screens.", e);
                        }
                    }
                }
            }
        }
    }

    private String getValueFromSetting(String setting) throws Exception {
        int delimIndex = setting.indexOf('=');
        if (delimIndex == -1) {
            throw new Exception("No equals sign found - improperly formatted file!");
        }

        // Takes everything after the first equals sign and removes all spaces:
        // "custom.accent.color = #FF0000" gives "#FF0000".
        return setting.substring(delimIndex + 1).replace(" ", "");
    }

    public int getCustomAccentColor() {
        parseData();
        // When branding is off, -1 is returned whatever color the file holds.
        if (mIsGoodBrandingEnabled) {
            return mAccentColor;
        } else {
            return -1;
        }
    }

    public boolean useCustomBranding() {
        parseData();
        return mIsGoodBrandingEnabled;
    }
}
