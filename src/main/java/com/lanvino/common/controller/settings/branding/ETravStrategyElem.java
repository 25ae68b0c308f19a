/*
 * Ties each traversal strategy element to the boolean global setting it controls, and gives bulk
 * views of those settings: as an array, as a set, and as current values read from a settings
 * reader.
 */
package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsReader;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * One element of the global network traversal strategy; each names the boolean global setting it
 * switches.
 */
public enum ETravStrategyElem {
	Stun(ESetting.UseStun),
	Stun3G(ESetting.UseStun3G),
	Ice(ESetting.UseIce),
	Ice3G(ESetting.UseIce3G),
	Dns(ESetting.DnsSrv);

	private ESetting mSetting;

	private ETravStrategyElem(ESetting setting) {
		mSetting = setting;
	}

	public ESetting getSetting() {
		return mSetting;
	}

	public static ESetting[] getAllSettings() {
		ETravStrategyElem[] elems = values();
		ESetting[] settings = new ESetting[elems.length];
		// Index i holds the setting of the ith constant, so the order follows declaration: UseStun
		// first, DnsSrv last.
		for (int i = 0; i < elems.length; i++)
			settings[i] = elems[i].getSetting();
		return settings;
	}

	public static Set<ESetting> getAllSettingsSet() {
		EnumSet<ESetting> result = EnumSet.noneOf(ESetting.class);
		for (ESetting s : getAllSettings())
			result.add(s);
		return result;
	}

	public static Map<ETravStrategyElem, Boolean> getValuesMap(ISettingsReader<ESetting> settings) {
		EnumMap<ETravStrategyElem, Boolean> map = new EnumMap<ETravStrategyElem, Boolean>(ETravStrategyElem.class);
		// Every constant gets an entry read with getBool; e.g. with only UseIce on, Ice maps to
		// true and the other four to false.
		for (ETravStrategyElem elem : values())
			map.put(elem, settings.getBool(elem.getSetting()));
		return map;
	}
}
