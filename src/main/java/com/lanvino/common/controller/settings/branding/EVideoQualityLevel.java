/*
 * Video quality levels, each carrying an integer from 1 to 4.
 */
package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.util.Utils;

public enum EVideoQualityLevel {
	Automatic(
			Utils.isSlowCPU()? 1:3),
	Low(1),
	Medium(2),
	High(3),
	Maximum(4),
	;
	
	private int mIntValue;
	EVideoQualityLevel(int intValue) {
		mIntValue = intValue;
	}

	public static EVideoQualityLevel valueOfIgnoreCase(String level) {
		if(level == null)
			throw new IllegalArgumentException();
		for(EVideoQualityLevel val : values())
			if(val.name().equalsIgnoreCase(level))
				return val;
		throw new IllegalArgumentException();
	}
	
	public int getIntValue() {
		return mIntValue;
	}
}
