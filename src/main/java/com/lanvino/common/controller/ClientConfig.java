/*
 * Process-wide configuration singleton that ties the GUI key map to the settings and provisioning
 * controllers reached through Controllers, stores GUI visibilities under the GuiVisibilities
 * setting, and switches Android StrictMode policies. setGuiKeyMap must run before the key-based
 * visibility methods, because they convert between key objects and names through the stored map.
 * Its first call also seeds settings and provisioning and fixes the debug flag. Visibilities are
 * saved as name-to-visibility maps and turned back into key maps when read.
 */
package com.lanvino.common.controller;

import android.app.Activity;
import android.os.Build;
import android.os.StrictMode;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.controller.settings.branding.VisibilitiesHelper;
import com.lanvino.common.util.Utils;

import java.util.Map;

public class ClientConfig {
    
    //--------------------------------
    // STATIC
    //--------------------------------
    private static ClientConfig mInstance;
    private final static Object mInitializerLock = new Object();

    /**
     * Creates the instance on first call; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static ClientConfig get()
    {
        if (mInstance == null)
        {
            synchronized (mInitializerLock)
            {
                if (mInstance == null)
                    mInstance = new ClientConfig();
            }
        }

        return mInstance;
    }

    //--------------------------------
    // NON STATIC
    //--------------------------------
    private boolean mIsDebugMode;
    private boolean mIsStrictMode;
    private IGuiKeyMap mGuiKeyMap;
    /**
     * Set by the first setGuiKeyMap call so the one-time seeding runs once; later calls only
     * replace the stored map.
     */
    private boolean mInitialized;
    
    private ClientConfig() {}
    
    public void setGuiKeyMap(IGuiKeyMap guiKeyMap) {
        mGuiKeyMap = guiKeyMap;
        if (!mInitialized) {
            // Only the first call seeds settings with the key map and gives provisioning a lookup
            // from each branding key's name to that key; if two keys share a name, the later one
            // in the list wins.
            Controllers.get().settings.initializeGuiKeys(mGuiKeyMap);
            Map<String, IGuiKey> keysByName = new java.util.HashMap<String, IGuiKey>();
            for (IGuiKey key : Controllers.get().settings.getBranding().getGuiKeys())
                keysByName.put(key.getName(), key);
            Controllers.get().provisioning.initializeGuiKeyMap(keysByName);
            // Debug mode is fixed here, so isDebugMode returns false until setGuiKeyMap has run
            // once.
            mIsDebugMode =  Utils.isDebug() && Utils.isEclipse() && Utils.isEclipseBuild();
            mInitialized = true;
        }
    }
    
    public IGuiKeyMap getGuiKeyMap() {
        return mGuiKeyMap;
    }
    
    public EGuiVisibility getGuiVisibility(String key) {
        Map<String, EGuiVisibility> map = Controllers.get().settings.getMap(ESetting.GuiVisibilities, String.class, EGuiVisibility.class);
        // Returns null when no visibility is stored under the name.
        return map.get(key);
    }
    
    public EGuiVisibility getGuiVisibility(IGuiKey key) {
        return getGuiVisibility(key.getName());
    }
    
    public Map<IGuiKey, EGuiVisibility> getGuiVisibilities() {
        Map<String, EGuiVisibility> map = Controllers.get().settings.getMap(ESetting.GuiVisibilities, String.class, EGuiVisibility.class);
        return VisibilitiesHelper.toKeyMap(getGuiKeyMap(), map);
    }
    
    public void setGuiVisibilities(Map<IGuiKey, EGuiVisibility> map)
    {
        // Given keys override stored ones and the rest are kept: stored {A=x} merged with {A=z,
        // B=y} is saved as {A=z, B=y}.
        Map<IGuiKey, EGuiVisibility> common = getGuiVisibilities();
        // merge the given visibilities over the stored ones
        for (Map.Entry<IGuiKey, EGuiVisibility> e : map.entrySet()) {
            common.put(e.getKey(), e.getValue());
        }
        
        Map<String, EGuiVisibility> stringMap = VisibilitiesHelper.toStringMap(common);
        Controllers.get().settings.set(ESetting.GuiVisibilities, stringMap);
    }

    public boolean isDebugMode() {
        return mIsDebugMode;
    }
    
    public void enableStrictMode(Class<? extends Activity>[] classesAllowedMultipleInstances)
    {
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
            .detectAll()
            .penaltyLog();
        
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
            .detectAll()
            .penaltyLog();
        
        // The flash-screen penalty and per-class instance limits are applied only on Honeycomb and
        // later; older devices get detect-all with log penalties alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            threadPolicyBuilder.penaltyFlashScreen();
            // Limit each given activity class to a single instance
            if (classesAllowedMultipleInstances != null && classesAllowedMultipleInstances.length > 0)
            {
                for (Class<? extends Activity> activityClass : classesAllowedMultipleInstances)
                {
                    vmPolicyBuilder.setClassInstanceLimit(activityClass, 1);
                }
            }
        }
        
        StrictMode.setThreadPolicy(threadPolicyBuilder.build());
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        
        mIsStrictMode = true;
    }
    
    public void disableStrictMode()
    {
        // LAX policies switch off the detections set up by enableStrictMode.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        
        mIsStrictMode = false;
    }

    public boolean isStrictMode()
    {
        return mIsStrictMode;
    }
    
    
}
