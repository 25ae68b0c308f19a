/*
 * Holds the values read from branding XML: a SettingValue per ESetting, per-setting force rules,
 * GUI visibilities, the GUI key map and account templates. A loader fills it through parse,
 * setForceData, setGuiVisibility, setGuiKeyMap and addAccountTemplate. Readers then use the
 * ISettingsReader getters, which convert a stored SettingValue to the requested type and throw
 * when a setting was never parsed. Settings are grouped by force type lazily, on the first
 * request, and the groups are cached.
 */
package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsReader;
import com.lanvino.common.controller.settings.types.SettingEncryptedString;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Branding implements ISettingsReader<ESetting> {
	/**
	 * How a setting is forced; valueOfIgnoreCase maps text such as "upgrade" to Upgrade and throws
	 * IllegalArgumentException for null or for a name that matches no constant.
	 */
	public enum EForceType {
		Never, Upgrade, Always;

		public static EForceType valueOfIgnoreCase(String arg) {
			if (arg == null) {
				throw new IllegalArgumentException();
			}

			for (EForceType e : values()) {
				if (e.name().equalsIgnoreCase(arg)) {
					return e;
				}
			}

			throw new IllegalArgumentException();
		};
	};

	/**
	 * Force rule for one setting; the no-argument form means Never with no version, the same
	 * default that getForceData returns for settings without an entry.
	 */
	public static class ForceData {
		private EForceType mForceType;
		private Integer mForceInVersion;

		public ForceData() {
			this(EForceType.Never,null);
		}

		public ForceData(EForceType forceType, Integer forceInVersion) {
			mForceType = forceType;
			mForceInVersion = forceInVersion;
		};

		public EForceType getForceType() {
			return mForceType;
		}

		public Integer getForceInVersion() {
			return mForceInVersion;
		}
	}

	/**
	 * One SettingValue object per setting, created on its first parse and reused by later parses
	 * of the same setting.
	 */
	private EnumMap<ESetting, SettingValue> mSettings = new EnumMap<ESetting, SettingValue>(ESetting.class);
	private EnumMap<ESetting, ForceData> mSettingsForceData = new EnumMap<ESetting, ForceData>(ESetting.class);
	/**
	 * Cache filled by generateSettingsByForceTypeMap; a missing key means that type has not been
	 * grouped yet.
	 */
	private EnumMap<EForceType, ArrayList<ESetting>> mSettingsByForceType = new EnumMap<EForceType, ArrayList<ESetting>>(EForceType.class);
	private HashMap<IGuiKey, EGuiVisibility> mGuiVisibilities = new HashMap<IGuiKey, EGuiVisibility>();
	private IGuiKeyMap mGuiKeyMap;
	/**
	 * Only the last generic template added for each account type is kept here; every template,
	 * generic ones included, is also appended to mAccountTemplates.
	 */
	private HashMap<EAccountType, AccTemplate> mGenericTemplates = new HashMap<EAccountType, AccTemplate>();
	private ArrayList<AccTemplate> mAccountTemplates = new ArrayList<AccTemplate>();

	/* ISettingsReader */

	public boolean containsSetting(ESetting setting) {
		return mSettings.containsKey(setting);	
	}

	@Override
	public SettingValue getSettingValue(ESetting setting) {
		// An undefined setting is logged and thrown rather than returned as null, so every getter
		// below fails the same way for it.
		SettingValue sv = mSettings.get(setting);

		if (sv == null){
			String msg = "Setting \"" + setting.getName() + "\" is not defined in branding.";
			Log.e("Branding", msg);
			throw new RuntimeException(msg);
		}
		return sv;
	}

	/**
	 * Shared by the scalar getters: the stored value converts itself to the first type in the
	 * array, and the unchecked cast relies on convert returning that type.
	 */
	private <T> T get(ESetting setting, Type[] types) {
		SettingValue sv = getSettingValue(setting);

		return (T) sv.convert(null, types);
	}

	@Override
	public String getStr(ESetting setting) {
		return get(setting, new Type[] {String.class});
	}

	@Override
	public int getInt(ESetting setting) {
		return get(setting, new Type[] {Integer.class});
	}

	@Override
	public long getLong(ESetting setting) {
		return get(setting, new Type[] {Long.class});
	}

	@Override
	public float getFloat(ESetting setting) {
		return get(setting, new Type[] {Float.class});
	}

	@Override
	public boolean getBool(ESetting setting) {
		return get(setting, new Type[] {Boolean.class});
	}

	@Override
	public <T extends Enum<?>> T getEnum(ESetting setting, Type valueType) {
		return (T)get(setting, new Type[] {valueType});
	}

	@Override
	public <T> List<T> getList(ESetting setting, Type elementType) {
		SettingValue sv = getSettingValue(setting);

		return (List<T>) sv.convert(null, List.class, elementType);
	}

	@Override
	public <K, V> Map<K, V> getMap(ESetting setting, Type keyType, Type valueType) {
		SettingValue sv = getSettingValue(setting);

		return (Map<K, V>) sv.convert(null, Map.class, keyType, valueType);
	}
	/* ------------- */

	/* Forcing settings */

	public ForceData getForceData(ESetting setting) {
		ForceData fd = mSettingsForceData.get(setting);

		// Settings without force data count as Never; the default ForceData is created per call
		// and never stored.
		return fd != null ? fd : new ForceData(Branding.EForceType.Never, null);
	}

	public ESetting[] getForcedSettings(EForceType type) {
		ArrayList<ESetting> list = mSettingsByForceType.get(type);

		// Groups are built only when the requested type has no list yet; once a type's list exists
		// it is returned from the cache. Example: setting A with no force data and B with Upgrade
		// give Never=[A] and Upgrade=[B], and a later request for Always stores an empty list so
		// that it skips regeneration.
		if (list == null) {
			generateSettingsByForceTypeMap();
			list = mSettingsByForceType.get(type);
			if (list == null){
				list = new ArrayList<ESetting>();
				mSettingsByForceType.put(type, list);
			}
		}

		return list.toArray(new ESetting[list.size()]);
	}

	private void generateSettingsByForceTypeMap() {
		// Rebuilds every group from the settings that have a value; force data for a setting that
		// was never parsed is not grouped.
		mSettingsByForceType.clear();
		for(ESetting s : mSettings.keySet()) {
			EForceType forceType = EForceType.Never;

			ForceData fd = mSettingsForceData.get(s);
			if (fd != null) {
				forceType = fd.getForceType();
			}

			ArrayList<ESetting> list = mSettingsByForceType.get(forceType);
			if (list == null) {
				list = new ArrayList<ESetting>();
				mSettingsByForceType.put(forceType, list);
			}
			list.add(s);
		}
	}
	/* ------------- */

	/* Gui visibilities */

	public IGuiKey[] getGuiKeys() {
		IGuiKey[] keys = new IGuiKey[mGuiVisibilities.size()];
		return mGuiVisibilities.keySet().toArray(keys);
	}

	public EGuiVisibility getGuiVisibility(IGuiKey key){
		EGuiVisibility visibility = mGuiVisibilities.get(key);
		if (visibility == null) {
			String msg = "GUI visibility for \"" + key.getName() + "\" is not defined in branding.";
			Log.e("Branding", msg);
			throw new RuntimeException(msg);
		}
		return visibility;
	}

	/**
	 * Keys are flattened to their names, so two keys with the same name end up as one entry.
	 */
	public HashMap<String, EGuiVisibility> getGuiVisibilities(){	
		HashMap<String, EGuiVisibility> toReturn = new HashMap<String, EGuiVisibility>();
		IGuiKey[] keys = getGuiKeys();
		for (int i=0; i<keys.length; i++) {
			toReturn.put(keys[i].getName(), getGuiVisibility(keys[i]));
		}
		return toReturn;
	}
	/* ------------- */

	public IGuiKeyMap getGuiKeyMap() {
		return mGuiKeyMap;
	}

	public AccTemplate getGenericTemplate(EAccountType accountType) {
		return mGenericTemplates.get(accountType);
	}

	public ArrayList<AccTemplate> getAccountTemplates() {
		return mAccountTemplates;
	}

	public ArrayList<AccTemplate> getAccountTemplates(EAccountType accountType, EAccTemplateType templateType) {
		ArrayList<AccTemplate> toReturn = new ArrayList<AccTemplate>();
		for (AccTemplate at : mAccountTemplates){
			if (at.getAccountType() == accountType && at.getTemplateType() == templateType) {
				toReturn.add(at);
			}
		}
		return toReturn;
	}

	public AccTemplate getAccountTemplateByName(String name) {
		// Linear search that returns the first template with an equal name; stored templates all
		// passed validateAccountTemplate, so each has a non-empty name.
		for (int i=0; i<mAccountTemplates.size(); i++){
			if (mAccountTemplates.get(i).getName().equals(name)) {
				return mAccountTemplates.get(i);
			}
		}
		return null;
	}

	public void parse(ESetting setting, String[] keyvalue) {
		SettingValue sv = mSettings.get(setting);

		if (sv == null) {
			// The first occurrence creates a value of the setting's declared type; later files
			// parse into the same object. Encrypted strings take only the first element through
			// assign, while other types deserialize the whole array.
			sv = setting.getType().getInstance();
			mSettings.put(setting, sv);			
		}

		if (sv instanceof SettingEncryptedString ) {
			sv.assign(keyvalue[0]);
		} else {
			sv.deserialize(keyvalue);
		}
	}

	public void setForceData(ESetting setting, ForceData forceData) {
		mSettingsForceData.put(setting, forceData);
	}

	public void setGuiVisibility(IGuiKey key, EGuiVisibility visibility) {
		// Removing first makes the map store the new key object as well; a plain put on an equal
		// key keeps the old key object and replaces only the value.
		mGuiVisibilities.remove(key);
		mGuiVisibilities.put(key, visibility);
	}

	public void setGuiKeyMap(IGuiKeyMap keys) {
		mGuiKeyMap = keys;
	}

	private void setGenericTemplate(AccTemplate accTemplate) {
		mGenericTemplates.put(accTemplate.getAccountType(), accTemplate);
	}

	/**
	 * Generic templates must be added before the other templates of their account type; otherwise
	 * those get a null generic link and only an error is logged.
	 */
	public void addAccountTemplate(AccTemplate accTemplate) {
		String msg;

		msg = validateAccountTemplate(accTemplate);
		if (msg != null) {
			Log.e("Branding", msg);
			throw new RuntimeException(msg);
		}

		if (accTemplate.getTemplateType() == EAccTemplateType.Generic){
			setGenericTemplate(accTemplate);
			accTemplate.setGenericTemplate(null);
		} else {
			AccTemplate generic = getGenericTemplate(accTemplate.getAccountType());
			if (generic == null) {
				msg = "addAccountTemplates - generic template not defined for account type: " + accTemplate.getAccountType().toString();
				Log.e("Branding", msg);
			}
			accTemplate.setGenericTemplate(generic);
		}

		mAccountTemplates.add(accTemplate);
	}

	/**
	 * Returns an error message, or null when the name is non-empty and no template added so far
	 * uses it.
	 */
	private String validateAccountTemplate(AccTemplate accTemplate) {
		if (accTemplate.getName() == null || accTemplate.getName().equals("")) {
			return "Account template must have defined name.";
		}
		if (getAccountTemplateByName(accTemplate.getName()) != null) {
			return "Account template with name \"" + accTemplate.getName() + "\" already exists."; 
		}
		return null;
	}

}
