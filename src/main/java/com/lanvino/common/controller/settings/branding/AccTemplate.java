/*
 * Holds an account template: per-account setting values keyed by EAccSetting, global setting
 * overrides keyed by ESetting, force data per setting, GUI visibilities for add and edit screens,
 * and plain display fields. A template can point to a generic template, and lookups of settings,
 * global overrides and visibilities fall back to it when the local maps lack an entry. Many
 * mutators report each change to an optional IObjectChangedObserver. initGuiKeyMap must run before
 * getVisibilitiesForAdd or getVisibilitiesForEdit, because those need the key map to turn stored
 * names into IGuiKey objects.
 */
package com.lanvino.common.controller.settings.branding;

import android.graphics.drawable.BitmapDrawable;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ENatTravStrategy;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.Branding.EForceType;
import com.lanvino.common.controller.settings.branding.Branding.ForceData;
import com.lanvino.common.controller.settings.types.SettingEncryptedString;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.controller.settings.types.SimpleSettingValue;
import com.lanvino.common.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AccTemplate implements ISettings<EAccSetting> {
	/**
	 * Kept alongside the TemplateName setting; setName writes both, but getName reads only this
	 * field.
	 */
	private String mName = "";
	private String mIconUrl = "";
	private BitmapDrawable mIcon = null;
	private String mRegisterUrl = "";
	private String	mMoreInfo = "";
	private String	mShortNote = "";
	
	/**
	 * Fallback for lookups; getSettingValue and containsSetting walk the whole chain of generic
	 * templates, while getGlobalSettingValue looks only one level up.
	 */
	private AccTemplate 							mGenericTemplate = null;
	private EnumMap<EAccSetting, SimpleSettingValue> mAccSettings = new EnumMap<EAccSetting, SimpleSettingValue>(EAccSetting.class);
	private EnumMap<EAccSetting, ForceData>			mAccSettingsForceData = new EnumMap<EAccSetting, ForceData>(EAccSetting.class); 
	/**
	 * Grouping of local settings by force type, filled on demand by generateSettingsByForceTypeMap
	 * when getForcedSettings finds no list for the requested type.
	 */
	private EnumMap<EForceType, ArrayList<EAccSetting>> mAccSettingsByForceType = new EnumMap<EForceType, ArrayList<EAccSetting>>(EForceType.class); 
	/**
	 * Global overrides; the generic-template constructor puts the generic's SettingValue objects
	 * here by reference, so both templates share those instances.
	 */
	private EnumMap<ESetting, SettingValue> 		mGlobalSettings = new EnumMap<ESetting, SettingValue>(ESetting.class);
	/**
	 * Keyed by GUI key name rather than IGuiKey; names are resolved through mGuiKeyMap only when
	 * full visibility maps are composed.
	 */
	private HashMap<String, EGuiVisibility>			mGuiVisibilitiesForAdd = new HashMap<String, EGuiVisibility>(); 
	private HashMap<String, EGuiVisibility>			mGuiVisibilitiesForEdit = new HashMap<String, EGuiVisibility>(); 

	/**
	 * Needed to turn stored key names back into IGuiKey objects; without it both
	 * getVisibilitiesFor methods log an error and return null.
	 */
	private IGuiKeyMap 								mGuiKeyMap = null;					 

	private IObjectChangedObserver					mObjectChangedObserver = null;
	
	/**
	 * Non-null only for templates built with the section-header constructor, which is what
	 * isSectionHeader tests.
	 */
	private String mSectionHeader;
	
	public AccTemplate() {}

	/**
	 * Copies only the account type and the global overrides; account settings are not copied but
	 * reached through the generic chain at lookup time.
	 */
	public AccTemplate(AccTemplate aGenericTemplate) {
		mGenericTemplate = aGenericTemplate;
		if(mGenericTemplate != null) {
			// getAccountType throws a RuntimeException if the generic chain defines no Type
			// setting, so the generic template must carry one.
			setAccountType(aGenericTemplate.getAccountType());
			if (aGenericTemplate.mGlobalSettings != null) {
			    for(ESetting set : aGenericTemplate.mGlobalSettings.keySet()) {
			        SettingValue val = aGenericTemplate.mGlobalSettings.get(set);
			        if (val != null) {
			            mGlobalSettings.put(set, val);
			        }
			    }
			}
		}
	}

	/**
	 * Used to create section header item, which is list separator.
	 * @param sectionHeader section name
	 * @param isSectionHeader unused
	 */
    public AccTemplate(String sectionHeader, boolean isSectionHeader) { 
        // Only TemplateType is stored, so getters such as getAccountType throw for a section
        // header because no Type value and no generic template exist.
        mSectionHeader = sectionHeader;       
        setTemplateType(EAccTemplateType.SectionHeader);
	}
	
	public void initGuiKeyMap(IGuiKeyMap aGuiKeyMap) {
		mGuiKeyMap = aGuiKeyMap;
		// Passes the map up the chain only to a generic template that has none, so a generic that
		// already has its own map keeps it.
		if (mGenericTemplate != null && mGenericTemplate.mGuiKeyMap == null) {
			mGenericTemplate.initGuiKeyMap(mGuiKeyMap);
		}
	}
	
	void setObjectChangedObserver(IObjectChangedObserver aObjectChangedObserver) {
		mObjectChangedObserver = aObjectChangedObserver;
	}
	
	public void setTemplateType(EAccTemplateType aType) {
        set(EAccSetting.TemplateType, aType);
    }

	public void setAccountType(EAccountType aType) {
		set(EAccSetting.Type, aType);
	}
	
	/**
	 * The observer is notified twice here: once inside set and once by the explicit call below.
	 */
	public void setName(String aName) {
		mName = aName;
		set(EAccSetting.TemplateName, aName);
		fireOnObjectChanged();
	}

	public void setIconUrl(String aIconUrl) {
	    mIconUrl = aIconUrl;
	    fireOnObjectChanged();
	}

	public void setIcon(BitmapDrawable bitmap) {
	    mIcon = bitmap;
	}	 
	
	public void setAutoEnable(boolean aAutoEnable) {
		set(EAccSetting.Enabled, aAutoEnable);
	}

	public void setRegisterUrl(String aRegisterUrl) {
	    mRegisterUrl = aRegisterUrl;
	    fireOnObjectChanged();
	}
	
	public void setMoreInfo(String moreInfo) {
		mMoreInfo = moreInfo;
		fireOnObjectChanged();
	}
	
	public void setShortNote(String shortNote) {
		mShortNote = shortNote;
		fireOnObjectChanged();
	}
	
	/**
	 * The account type always follows the new generic template; a mismatch is only logged and then
	 * overwritten. Passing null clears the fallback without changing the type.
	 */
	public void setGenericTemplate(AccTemplate aGenericTemplate) {
		if(aGenericTemplate != null) {
			// getAccountType throws when neither this template nor its current generic chain
			// defines Type, so a fresh template cannot take a generic this way until a type is
			// set.
			if(getAccountType() != null && getAccountType() != aGenericTemplate.getAccountType()) {
				Log.w("AccountTemplate", "setGenericTemplate - generic template account type does not match this template account type");
			}
			setAccountType(aGenericTemplate.getAccountType());
		}
	    mGenericTemplate = aGenericTemplate;		
	}
	
	/**
	 * Fills a setting from its serialized string form without notifying the observer; the value
	 * instance is created from the setting's declared type on first use.
	 */
	public void parse(EAccSetting aEntry, String[] aValues) {
        // find setting to parse
        SimpleSettingValue setting = mAccSettings.get(aEntry);
        
        if(setting == null) {
        	// instantiate if null
        	setting = (SimpleSettingValue)aEntry.getType().getInstance();
            mAccSettings.put(aEntry, setting);
        }
        
        // an encrypted string setting is assigned the raw string value instead of being deserialized
        if (setting instanceof SettingEncryptedString) {
        	// Encrypted strings take the first raw element, so aValues must hold at least one
        	// element here.
        	setting.assign(aValues[0]);
        }
        else {
        	// let the deserialize method do special parsing
        	setting.deserialize(aValues);
        }
	}

	/**
	 * Shared path for all boxed set overloads: creates the typed value on first use, assigns the
	 * new value, then notifies the observer.
	 */
	private void set(EAccSetting aEntry, Object aValue) {
		SimpleSettingValue setting = mAccSettings.get(aEntry);
		if(setting == null) {
			setting = (SimpleSettingValue)aEntry.getType().getInstance();
			mAccSettings.put(aEntry, setting);
		}
		setting.assign(aValue);		
		fireOnObjectChanged();
	}
	
    public void set(EAccSetting aEntry, String aValue) { set(aEntry, (Object)aValue); }	
    public void set(EAccSetting aEntry, Boolean aValue) { set(aEntry, (Object)aValue); }
    /**
     * Primitive int and long are boxed so the typed value's assign receives an Integer or Long
     * object.
     */
    public void set(EAccSetting aEntry, int aValue) { set(aEntry, (Object)Integer.valueOf(aValue)); }
    public void set(EAccSetting aEntry, long aValue) { set(aEntry, (Object)Long.valueOf(aValue)); }	
	public void set(EAccSetting aEntry, Variant aValue) { set(aEntry, (Object)aValue); }
	public <T extends Enum<?>> void set(EAccSetting aEntry, T aValue) { set(aEntry, (Object)aValue); }
	public <T> void set(EAccSetting aEntry, List<T> aValue) { set(aEntry, (Object)aValue); }	
	public <K,V> void set(EAccSetting aEntry, Map<K,V> aValue) { set(aEntry, (Object)aValue); }

	/**
	 * Replaces the stored instance with the caller's object itself and does not notify the
	 * observer.
	 */
	public void set(EAccSetting aEntry, SimpleSettingValue aValue) {
		mAccSettings.put(aEntry, aValue);
	}
	
	public void setForceData(EAccSetting aEntry, ForceData aData) {
		mAccSettingsForceData.put(aEntry, aData);
		fireOnObjectChanged();
	}

	// from ISettings
	public void set(EAccSetting aEntry, SettingValue aValue) {
		// Only simple values fit mAccSettings; any other SettingValue is logged and dropped,
		// leaving the old value in place.
		if (aValue instanceof SimpleSettingValue) {
		    set(aEntry, (SimpleSettingValue)aValue);
		} else {
		    Log.w("AccountTemplate", "Account can hold only simple settging value!");
		}
	}

	// GLOBALS
	public void parseGlobal(ESetting aEntry, String[] aValues) {
        // find setting to parse
        SettingValue setting = mGlobalSettings.get(aEntry);
        
        if(setting == null) {
        	// instantiate if null
            setting = aEntry.getType().getInstance();
            mGlobalSettings.put(aEntry, setting);
        }
        
        // let the deserialize method do special parsing 
        setting.deserialize(aValues);
	}

	/**
	 * Mirrors the private set for global overrides: lazy creation from the setting's type, assign,
	 * then notify.
	 */
	private void setGlobal(ESetting aEntry, Object aValue) {
		SettingValue setting = mGlobalSettings.get(aEntry);
		if(setting == null) {
			setting = aEntry.getType().getInstance();
			mGlobalSettings.put(aEntry, setting);
		}
		setting.assign(aValue);		
		fireOnObjectChanged();		
	}	
	public void setGlobal(ESetting aEntry, String aValue) { setGlobal(aEntry, (Object)aValue); }	
	public void setGlobal(ESetting aEntry, Boolean aValue) { setGlobal(aEntry, (Object)aValue); }
	/**
	 * Stores the caller's instance directly with no notification.
	 */
	public void setGlobal(ESetting aEntry, SettingValue aValue) {
		mGlobalSettings.put(aEntry, aValue);
	}
	
	public void setVisibility(IGuiKey aField, EGuiVisibility aVisibilityForAdd, EGuiVisibility aVisibilityForEdit) {
	    mGuiVisibilitiesForAdd.put(aField.getName(), aVisibilityForAdd);
	    mGuiVisibilitiesForEdit.put(aField.getName(), aVisibilityForEdit);
	    fireOnObjectChanged();
	}

	public void setVisibilityForAdd(IGuiKey aField, EGuiVisibility aVisibilityForAdd) {
	    mGuiVisibilitiesForAdd.put(aField.getName(), aVisibilityForAdd);
	    fireOnObjectChanged();
	}

	public void setVisibilityForEdit(IGuiKey aField, EGuiVisibility aVisibilityForEdit) {
	    mGuiVisibilitiesForEdit.put(aField.getName(), aVisibilityForEdit);
	    fireOnObjectChanged();
	}
	
	/**
	 * Merges into the edit map; names not in aMap keep their current visibility.
	 */
	public void addVisibilitiesForEdit(Map<String, EGuiVisibility> aMap) {
		for(Entry<String, EGuiVisibility> entry : aMap.entrySet()) {
			mGuiVisibilitiesForEdit.put(entry.getKey(), entry.getValue());
		}
		fireOnObjectChanged();
	}

    /**
     * Replaces the add map entirely but only merges into the edit map: with add {a,b}, edit {b,c}
     * and aMap {a}, the add map becomes {a} and the edit map {a,b,c}.
     */
    public void addVisibilities(Map<String, EGuiVisibility> aMap) {
        mGuiVisibilitiesForAdd.clear();
        for(Entry<String, EGuiVisibility> entry : aMap.entrySet()) {
            mGuiVisibilitiesForAdd.put(entry.getKey(), entry.getValue());
            mGuiVisibilitiesForEdit.put(entry.getKey(), entry.getValue());
        }
        fireOnObjectChanged();
    }
	
    /**
     * Full replacement of the add map, without notifying the observer.
     */
    public void setVisibilitiesForAdd(Map<String, EGuiVisibility> aMap) {
        mGuiVisibilitiesForAdd.clear();
        for(Entry<String, EGuiVisibility> entry : aMap.entrySet()) {
            mGuiVisibilitiesForAdd.put(entry.getKey(), entry.getValue());
        }
    }
    
	public void setVisibilitiesForEdit(Map<String, EGuiVisibility> aMap) {
	    mGuiVisibilitiesForEdit.clear();
	    for(Entry<String, EGuiVisibility> entry : aMap.entrySet()) {
            mGuiVisibilitiesForEdit.put(entry.getKey(), entry.getValue());
        }
	}
	
	// GETTERS
    public boolean containsSetting(EAccSetting aSetting) {
        // True when this template or any template up the generic chain holds the setting.
        return mAccSettings.containsKey(aSetting) || (mGenericTemplate != null && mGenericTemplate.containsSetting(aSetting));
    }
    
	public EAccTemplateType getTemplateType() {
		// The TemplateType setting must exist in this template or its chain, otherwise
		// getSettingValue throws.
		return get(EAccSetting.TemplateType, new Type[]{EAccTemplateType.class});
	}

    public EAccountType getAccountType() {
		return get(EAccSetting.Type, new Type[]{EAccountType.class});
	}

	public String getName() {
        return mName;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public BitmapDrawable getIcon() {
        return mIcon;
    }
    
	public boolean getAutoEnable() {
		return getBool(EAccSetting.Enabled);
	}

	public String getRegisterUrl() {
        return mRegisterUrl;
	}
	
	public String getMoreInfo() {
		return mMoreInfo;
	}
	
	public String getShortNote() {
		return mShortNote;
	}
	
	public String getSectionHeader() {
	    return mSectionHeader;
	}

	public boolean isSectionHeader() {
	    return mSectionHeader != null;
	}
	
    /**
     * The nearest template wins: a local value hides the generic one, and the loop climbs the
     * chain until a value is found or the chain ends.
     */
    public SimpleSettingValue getSettingValue(EAccSetting aEntry) {
        SimpleSettingValue value = mAccSettings.get(aEntry);
        AccTemplate tmp = mGenericTemplate;
        while (value == null && tmp != null) {
            value = tmp.mAccSettings.get(aEntry);
            tmp = tmp.mGenericTemplate;
        }
        if (value == null) {
        	String msg = "Account setting default value not defined for: " + aEntry.getName();
            Log.e("AccountTemplate", msg);
			// An absent setting is an error, not a default; callers must ensure every setting they
			// read is defined somewhere in the chain.
			throw new RuntimeException(msg);
        }
        return value;
    }

    /**
     * The cast is unchecked, so a mismatch between the converted value and the caller's expected
     * type surfaces as a ClassCastException at the call site.
     */
    private <T> T get(EAccSetting aSetting, Type[] aInputTypes) {
        return (T)getSettingValue(aSetting).convert(null, aInputTypes);
    } 
	
	// From ISettings
	public String getStr(EAccSetting aEntry) { return get(aEntry, new Type[]{String.class}); }	
	public int getInt(EAccSetting aEntry) { return get(aEntry, new Type[]{Integer.class}); }
	public long getLong(EAccSetting aEntry) { return get(aEntry, new Type[]{Long.class}); }
	public float getFloat(EAccSetting aEntry) { return get(aEntry, new Type[]{Float.class}); }
	public boolean getBool(EAccSetting aEntry) { return get(aEntry, new Type[]{Boolean.class}); }
	public <T extends Enum<?>> T getEnum(EAccSetting aEntry, Type aClass) { return get(aEntry, new Type[]{aClass}); }	
	/**
	 * List and map conversions pass the container class followed by the element types to convert.
	 */
	public <T> List<T> getList(EAccSetting aEntry, Type aItemClass) {
		return (List<T>) getSettingValue(aEntry).convert(null, List.class, aItemClass);
	}
	public <K,V> Map<K,V> getMap(EAccSetting aEntry, Type aKeyClass, Type aValueClass) {
		return (Map<K,V>) getSettingValue(aEntry).convert(null, Map.class, aKeyClass, aValueClass);
	}
	
	/**
	 * @param aEntry Entry to get ForceData for
	 * @return ForceData object. If entry was not defined then Never force type is being assumed.
	 */
	public ForceData getForceData(EAccSetting aEntry) {
		// A setting with no stored force data gets a fresh ForceData of type Never on each call;
		// nothing is stored for it.
		ForceData data = mAccSettingsForceData.get(aEntry);
		return data == null ? new ForceData(EForceType.Never, null) : data;
	}

	/**
	 * Returns a new array each call, so callers cannot change the cached list through it.
	 */
	public EAccSetting[] getForcedSettings(EForceType aType) {
		ArrayList<EAccSetting> list = mAccSettingsByForceType.get(aType);
		if(list == null) {
			generateSettingsByForceTypeMap();
			list = mAccSettingsByForceType.get(aType);
			// A force type with no settings yields an empty array; such queries regenerate the
			// grouping on every call because no list is stored for that type.
			if(list == null) {
				list = new ArrayList<EAccSetting>();
			}
		}
		
		return list.toArray(new EAccSetting[list.size()]);
	}
	
	/**
	 * Groups only local setting keys, not those of generic templates, and force data for keys
	 * absent from mAccSettings is ignored. Example: settings A without force data and B with force
	 * type X give Never:[A] and X:[B].
	 */
	private void generateSettingsByForceTypeMap() {
		// rebuild from scratch so repeated generation doesn't duplicate entries
		mAccSettingsByForceType.clear();
		for(EAccSetting setting : mAccSettings.keySet()) {
			EForceType forceType = EForceType.Never;
			ForceData forceData = mAccSettingsForceData.get(setting);
			if(forceData != null) {
				forceType = forceData.getForceType();
			}
			ArrayList<EAccSetting> list = mAccSettingsByForceType.get(forceType);
			if(list == null) {
				list = new ArrayList<EAccSetting>();
				mAccSettingsByForceType.put(forceType, list);
			}
			list.add(setting);
		}
	}
	
	/**
	 * Lists only settings stored in this template, not inherited ones.
	 */
	public EAccSetting[] getAccSettings() {
		return mAccSettings.keySet().toArray(new EAccSetting[mAccSettings.size()]);
	}

    public ESetting[] getGlobalOverrides() {
    	ESetting[] res = new ESetting[mGlobalSettings.size()];
        return mGlobalSettings.keySet().toArray(res);
    }

	/**
	 * Checks the immediate generic template only; an override defined two levels up is not found
	 * and the method throws.
	 */
	public SettingValue getGlobalSettingValue(ESetting aEntry) {
	    SettingValue value = mGlobalSettings.get(aEntry);
	    if (value == null && mGenericTemplate != null) {
	    	value = mGenericTemplate.mGlobalSettings.get(aEntry);
	    }
	    if (value == null) {
	    	String msg = "Global setting override not defined for: " + aEntry.getName();
            Log.e("AccountTemplate", msg);
			throw new RuntimeException(msg);
	    }
		return value;
	}

	public EGuiVisibility getVisibilityForAdd(String aField) {
	    EGuiVisibility visibility;
	    // containsKey, not a null check, decides the branch, so an explicit null mapping is
	    // returned as is and blocks the generic fallback.
	    if (mGuiVisibilitiesForAdd.containsKey(aField)) {
	        visibility = mGuiVisibilitiesForAdd.get(aField);
	    } else if (mGenericTemplate != null) {
	        visibility = mGenericTemplate.getVisibilityForAdd(aField);
	    } else {
	        // Undefined across the whole chain yields null after logging, unlike settings, which
	        // throw.
	        visibility = null;
	        Log.e("AccountTemplate", "GUI visibility not defined for GUI key: " + aField);
	    }
		return visibility;
	}
	
	public EGuiVisibility getVisibilityForEdit(String aField) {
	    EGuiVisibility visibility;
	    if (mGuiVisibilitiesForEdit.containsKey(aField)) {
	        visibility = mGuiVisibilitiesForEdit.get(aField);
	    } else if (mGenericTemplate != null) {
	        visibility = mGenericTemplate.getVisibilityForEdit(aField);
	    } else {
	        visibility = null;
	        Log.e("AccountTemplate", "GUI visibility not defined for GUI key: " + aField);
	    }
		return visibility;
	}
	
	// composes complete GUI visibility for add operations
	public HashMap<IGuiKey, EGuiVisibility> getVisibilitiesForAdd() {
	    HashMap<IGuiKey, EGuiVisibility> result = null;
	    
	    if (mGuiKeyMap == null) {
	        Log.e("AccountTemplate", "getVisibilitiesForAdd - GUI key map not initialized!");
	    } else {
	        result = new HashMap<IGuiKey, EGuiVisibility>();
	    
            // obtain GUI visibilities from generic template first
            if (mGenericTemplate != null) {
                HashMap<IGuiKey, EGuiVisibility> genericGui = mGenericTemplate.getVisibilitiesForAdd();
                for (Entry<IGuiKey, EGuiVisibility> entry : genericGui.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            
            // now overwrite the rest from this template
    	    for (Entry<String, EGuiVisibility> entry : mGuiVisibilitiesForAdd.entrySet()) {
    	        // A name the key map cannot resolve is put under whatever key getGuiKeyByName
    	        // returns for it.
    	        result.put(mGuiKeyMap.getGuiKeyByName(entry.getKey()), entry.getValue());
    	    }
	    }
	    
	    return result;
	}
	
	// composes complete GUI visibility for edit operations
	public HashMap<IGuiKey, EGuiVisibility> getVisibilitiesForEdit() {
        HashMap<IGuiKey, EGuiVisibility> result = null;
	    
	    if (mGuiKeyMap == null) {
	        Log.e("AccountTemplate", "getVisibilitiesForEdit - GUI key map not initialized!");
	    } else {
	        result = new HashMap<IGuiKey, EGuiVisibility>();
	    
	     // obtain GUI visibilities from generic template first
            if (mGenericTemplate != null) {
                HashMap<IGuiKey, EGuiVisibility> genericGui = mGenericTemplate.getVisibilitiesForEdit();
                for (Entry<IGuiKey, EGuiVisibility> entry : genericGui.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            
            // now overwrite the rest from this template
    	    for (Entry<String, EGuiVisibility> entry : mGuiVisibilitiesForEdit.entrySet()) {
    	        result.put(mGuiKeyMap.getGuiKeyByName(entry.getKey()), entry.getValue());
    	    }
	    }
	    
	    return result;
	}
	
	/**
	 * Only names set on this template itself; inherited names are not included.
	 */
	public String[] getGuiKeysForAdd() {
		return mGuiVisibilitiesForAdd.keySet().toArray(new String[mGuiVisibilitiesForAdd.size()]);
	}

	public String[] getGuiKeysForEdit() {
		return mGuiVisibilitiesForEdit.keySet().toArray(new String[mGuiVisibilitiesForEdit.size()]);
	}
	
	/**
	 * Runs synchronously with this template as the argument, so observer work happens inside the
	 * mutating call.
	 */
	private void fireOnObjectChanged() {
		if(mObjectChangedObserver != null) {
			mObjectChangedObserver.onObjectChanged(this);
		}
	}
	
	/**
	 * Sets nat traversal strategy for this account and applies it.
	 */
	public void setNatTraversalStrategy(ENatTravStrategy aNatTraversalStrategy, ISettings<ESetting> aGlobalSettings) {
		set(EAccSetting.NatTraversalStrategy, aNatTraversalStrategy);
        // The strategy is stored before applyStrategy runs, so the strategy sees this template
        // already carrying it.
        aNatTraversalStrategy.applyStrategy(this, aGlobalSettings);
	}
		
	/**
	 * If the current strategy doesn't match the settings, switches to the first matching one,
	 * or to Custom when none matches or the current strategy is Custom.
	 */
	public void ensureNatTraversalStrategyIsConsistent(ISettings<ESetting> aGlobalSettings) {	  
	    // Throws through getSettingValue if no NatTraversalStrategy value exists in the chain.
	    ENatTravStrategy current = getEnum(EAccSetting.NatTraversalStrategy, ENatTravStrategy.class);
	    Set<ENatTravStrategy> strategies = ENatTravStrategy.determineStrategy(this, aGlobalSettings);
	    if (!strategies.contains(current)) {
	        // A current strategy found in the matching set is kept; otherwise the first element
	        // the set's iterator yields is chosen, unless the set is empty or the current value is
	        // Custom, in which case Custom is stored again and the observer still fires.
	        if (strategies.size() > 0 && current != ENatTravStrategy.Custom) {
	            set(EAccSetting.NatTraversalStrategy, strategies.iterator().next());
	        } else {
	            set(EAccSetting.NatTraversalStrategy, ENatTravStrategy.Custom);
	        }
	    }
	}
}
