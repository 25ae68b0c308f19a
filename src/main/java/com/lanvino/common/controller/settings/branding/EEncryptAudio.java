/*
 * Lists audio encryption policies and parses them from text ignoring case.
 */
package com.lanvino.common.controller.settings.branding;

public enum EEncryptAudio {
	Never,
	Optionally,
	Always,
	BestEffort;
	
	public static EEncryptAudio valueOfIgnoreCase(String val) {
		if(val == null)
			throw new IllegalArgumentException();
		// Optionally and BestEffort parse as Never, so this method returns only Never or Always.
		if(val.equalsIgnoreCase("Optionally") ||
				val.equalsIgnoreCase("BestEffort"))
			return EEncryptAudio.Never;
		for(EEncryptAudio type : values())
			if(type.name().equalsIgnoreCase(val))
				return type;
		throw new IllegalArgumentException();
	}	
}
