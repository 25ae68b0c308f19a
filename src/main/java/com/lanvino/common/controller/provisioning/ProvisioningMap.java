package com.lanvino.common.controller.provisioning;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Table from the key paths of a provisioning document ("CoreData/useStun", "Account/domain", ...)
 * to the ESetting or EAccSetting each fills, plus the GUI keys that provisioned visibilities name.
 * A subclass fills the table in initMap, which runs from this constructor.
 */
public abstract class ProvisioningMap
{
    /**
     * Stands for a key that is known but has no setting behind it. Lookups give null for it.
     */
    protected static final Object NotImplemented = new Object();

    protected final Map<String, Object> mProvMap = new HashMap<String, Object>();
    private final Map<String, IGuiKey> mGuiKeyMap;

    public ProvisioningMap(Map<String, IGuiKey> aModifierMap)
    {
        mGuiKeyMap = aModifierMap;
        initMap();
    }

    protected abstract void initMap();

    /**
     * The ESetting or EAccSetting mapped to the key, typed as the caller expects; null for an
     * unknown or not implemented key.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String aName)
    {
        Object value = mProvMap.get(aName);
        if (value == NotImplemented)
            return null;
        return (T) value;
    }

    public ESetting getSetting(String aName)
    {
        Object value = mProvMap.get(aName);
        return value instanceof ESetting ? (ESetting) value : null;
    }

    public EAccSetting getAccSetting(String aName)
    {
        Object value = mProvMap.get(aName);
        return value instanceof EAccSetting ? (EAccSetting) value : null;
    }

    public IGuiKey getGuiKey(String aName)
    {
        if (mGuiKeyMap == null || aName == null)
            return null;
        return mGuiKeyMap.get(aName);
    }

    public boolean contains(String aName)
    {
        return mProvMap.containsKey(aName);
    }
}
