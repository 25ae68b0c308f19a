package com.lanvino.common.controller.settings.branding;

/**
 * A GUI key that groups other keys.
 */
public interface IGuiGroupKey extends IGuiKey {
	IGuiGroupKey[] getSubgroups();

	IGuiKey[] getKeys();
}
