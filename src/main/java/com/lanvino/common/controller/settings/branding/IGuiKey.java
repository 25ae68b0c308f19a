package com.lanvino.common.controller.settings.branding;

/**
 * A GUI element whose visibility branding controls: a preference or a group of preferences.
 * Its id is the string resource of its preference key, its name the short form of that string.
 */
public interface IGuiKey {
	int getId();

	String getName();

	String getPrefName();

	EGuiKeyType getType();

	IGuiGroupKey getGroup();

	/**
	 * The setting the key edits (ESetting or EAccSetting), or null.
	 */
	Object getTag();
}
