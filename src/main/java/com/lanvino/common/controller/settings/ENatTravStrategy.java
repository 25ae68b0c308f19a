/*
 * Names the NAT traversal strategies, each tied to a global setting holding a map from strategy
 * element to the Boolean that the element's account setting should have. isMatchingStrategy
 * compares that map with an account's settings, and applyStrategy copies it onto them.
 * determineStrategy collects every matching strategy, which may be none or several.
 */
package com.lanvino.common.controller.settings;

import java.util.EnumSet;
import java.util.Map;

public enum ENatTravStrategy {
	Application(ESetting.NatTravStrategyApp),
	Server(ESetting.NatTravStrategyServer),
	Custom(ESetting.NatTravStrategyCustom),
	Tsm(ESetting.NatTravStrategyTsm);
	
	private ESetting mValuesSetting;
	
	private ENatTravStrategy(ESetting valuesSetting) {
		mValuesSetting = valuesSetting;
	}
	
	public boolean isMatchingStrategy(ISettings<EAccSetting> accSettings, ISettingsReader<ESetting> defSettings) {		
		Map<ENatTravStrategyElem, Boolean> map = defSettings.getMap(mValuesSetting, ENatTravStrategyElem.class, Boolean.class);

		// An empty map matches any account.
		for (Map.Entry<ENatTravStrategyElem, Boolean> pair : map.entrySet()) {
			if (pair.getValue() != accSettings.getBool(pair.getKey().getSetting())) {
				return false;
			}
		}
		return true;
	}
	
	public void applyStrategy(ISettings<EAccSetting> destSettings, ISettings<ESetting> srcSettings) {
		Map<ENatTravStrategyElem, Boolean> map = srcSettings.getMap(mValuesSetting, ENatTravStrategyElem.class, Boolean.class);
		
		for (Map.Entry<ENatTravStrategyElem, Boolean> pair : map.entrySet()) {
			boolean val = pair.getValue(); 
			destSettings.set(pair.getKey().getSetting(), val);
		}		
	}
	
	/**
	 * Looks up a name ignoring case, e.g. "tsm" gives Tsm. A null or unknown name throws
	 * IllegalArgumentException with no message.
	 */
	public static ENatTravStrategy valueOfIgnoreCase(String str) {
	    if (str == null) {
	        throw new IllegalArgumentException();
	    }
	    
	    for (ENatTravStrategy e : ENatTravStrategy.values()) {
            if (e.name().equalsIgnoreCase(str)) {
                return e;
            }
        }
	    throw new IllegalArgumentException();	    
	}
	
	public static EnumSet<ENatTravStrategy> determineStrategy(ISettings<EAccSetting> settings, ISettingsReader<ESetting> def) {
		EnumSet<ENatTravStrategy> strategy = EnumSet.noneOf(ENatTravStrategy.class);
		
		for (ENatTravStrategy natStrategy : ENatTravStrategy.values()) {
			if (natStrategy.isMatchingStrategy(settings, def)) {
               strategy.add(natStrategy);
			}
		}
		return strategy;
	}
}
