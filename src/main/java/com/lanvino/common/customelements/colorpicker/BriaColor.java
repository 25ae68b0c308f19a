package com.lanvino.common.customelements.colorpicker;

import com.lanvino.common.controller.settings.ESetting;

/**
 * One colour of the colour settings screen: the setting it is stored in, its shown name, its
 * default and its current value (ARGB).
 */
public class BriaColor {

	private final int mDefault;
	private int mValue;
	private final ESetting mColorSetting;
	private final String mName;

	public BriaColor(int defaultValue, int value, ESetting colorSetting, String name) {
		mDefault = defaultValue;
		mValue = value;
		mColorSetting = colorSetting;
		mName = name;
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		mValue = value;
	}

	/** The value with its alpha forced to opaque, as the colour is shown in the list. */
	public int getFullAlphaValue() {
		return mValue | 0xFF000000;
	}

	public int getDefault() {
		return mDefault;
	}

	public ESetting getColorSetting() {
		return mColorSetting;
	}

	public String getName() {
		return mName;
	}
}
