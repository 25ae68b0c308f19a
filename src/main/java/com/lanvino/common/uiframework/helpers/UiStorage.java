/*
 * Process-wide, lazily created key-value store for UI objects, with separate maps for string keys
 * and integer keys. get builds the instance with double-checked locking on a volatile field.
 * destroy empties both maps and drops the instance, so the next get starts with a fresh, empty
 * store. The map operations themselves take no lock.
 */
package com.lanvino.common.uiframework.helpers;

import com.lanvino.common.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UiStorage {

    // region SINGLETON

    private static final String TAG = UiStorage.class.getSimpleName();

    private static volatile UiStorage mInstance = null;
    private static final Object mInitializerLock = new Object();

    /**
     * Callers that still hold the old instance cannot use it after this, because its maps are set
     * to null.
     */
    public static void destroy() {
        Log.d(TAG, "Destroying " + TAG);

        if (mInstance != null) {
            mInstance.init(true);
        }
        mInstance = null;
    }

    public static UiStorage get() {
        if (mInstance == null) {
            synchronized (mInitializerLock) {
                if (mInstance == null) {
                    mInstance = new UiStorage();
                }
            }
        }
        return mInstance;
    }

    // endregion
    // region INITIALIZATION

    private Map<String, Object> mStringKeyMap;
    private Map<Integer, Object> mIntegerKeyMap;

    private UiStorage() {
        Log.d(TAG, "Constructing " + TAG);
        init(false);
        Log.d(TAG, "Constructed " + TAG);

    }

    /**
     * With destroy true it clears and releases both maps. With false it creates fresh empty maps,
     * which the constructor needs before any API method can run.
     */
    private void init(boolean destroy) {
        if (destroy) {

            if (mStringKeyMap != null) {
                mStringKeyMap.clear();
                mStringKeyMap = null;
            }

            if (mIntegerKeyMap != null) {
                mIntegerKeyMap.clear();
                mIntegerKeyMap = null;
            }
        } else {
            mStringKeyMap = new HashMap<>();
            mIntegerKeyMap = new HashMap<>();
        }
    }

    // endregion
    // region API

    public void clearAll() {
        clearStringKeys();
        clearIntKeys();
    }

    public void clearIntKeys() {
        mIntegerKeyMap.clear();
    }

    public void clearStringKeys() {
        mStringKeyMap.clear();
    }

    /**
     * A null key is ignored, so save(null, x) stores nothing. The int overload needs no such
     * check.
     */
    public void save(String key, Object obj) {

        if (key != null) {
            mStringKeyMap.put(key, obj);
        }

    }

    public void save(int key, Object obj) {
        mIntegerKeyMap.put(key, obj);
    }

    public void clear(String key) {
        mStringKeyMap.remove(key);
    }

    public void clear(int key) {
        mIntegerKeyMap.remove(key);
    }

    public Object restore(String key) {
        return mStringKeyMap.get(key);
    }

    public Object restore(int key) {
        return mIntegerKeyMap.get(key);
    }

    // endregion

}
