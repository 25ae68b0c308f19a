package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.ISettingsReader;

import java.util.EnumSet;
import java.util.Map;

/**
 * Global network traversal strategy. Each strategy names the global setting that holds its map
 * from ETravStrategyElem to the value that element's setting takes.
 */
public enum ETravStrategy {
	Application(ESetting.TravStrategyApp),
	Server(ESetting.TravStrategyServer),
	Tsm(ESetting.TravStrategyTsm),
	Custom(ESetting.TravStrategyUser);

	private ESetting mValuesSetting;

	private ETravStrategy(ESetting valuesSetting) {
		mValuesSetting = valuesSetting;
	}

	/**
	 * Matches when every element in the strategy's map equals the current setting value.
	 */
	public boolean isMatchingStrategy(ISettingsReader<ESetting> settings) {
		Map<ETravStrategyElem, Boolean> map = settings.getMap(mValuesSetting, ETravStrategyElem.class, Boolean.class);
		if (map == null)
			return false;
		for (Map.Entry<ETravStrategyElem, Boolean> pair : map.entrySet()) {
			if (pair.getValue().booleanValue() != settings.getBool(pair.getKey().getSetting()))
				return false;
		}
		return true;
	}

	public void applyStrategy(ISettings<ESetting> settings) {
		Map<ETravStrategyElem, Boolean> map = settings.getMap(mValuesSetting, ETravStrategyElem.class, Boolean.class);
		if (map == null)
			return;
		for (Map.Entry<ETravStrategyElem, Boolean> pair : map.entrySet())
			settings.set(pair.getKey().getSetting(), pair.getValue());
	}

	/**
	 * Every strategy that matches the current values; possibly none.
	 */
	public static EnumSet<ETravStrategy> determineStrategy(ISettingsReader<ESetting> settings) {
		EnumSet<ETravStrategy> result = EnumSet.noneOf(ETravStrategy.class);
		for (ETravStrategy s : values()) {
			if (s.isMatchingStrategy(settings))
				result.add(s);
		}
		return result;
	}

	public static ETravStrategy valueOfIgnoreCase(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		for (ETravStrategy e : values())
			if (e.name().equalsIgnoreCase(value))
				return e;
		throw new IllegalArgumentException();
	}
}
