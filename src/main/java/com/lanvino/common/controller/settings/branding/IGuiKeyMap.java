/*
 * Looks up GUI keys by id, name or preference name, lists them by type, and gives the roots.
 */
package com.lanvino.common.controller.settings.branding;

/**
 * Lookup of every GUI key.
 */
public interface IGuiKeyMap {
	IGuiKey getGuiKey(int id);

	IGuiKey getGuiKeyByName(String name);

	IGuiKey getGuiKeyByPrefName(String prefName);

	IGuiKey[] getGuiKeysByType(EGuiKeyType... types);

	IGuiKey[] getGlobalRoots();

	IGuiKey[] getAccountRoots();
}
