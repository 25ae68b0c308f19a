/*
 * Holds one group's direct subgroups and keys in two lists. Package code fills them through
 * addSubgroup and addKey, and getSubgroups and getKeys hand out fresh arrays, so callers cannot
 * change the lists.
 */
package com.lanvino.voip.uicontroller.settings;

import com.lanvino.common.controller.settings.branding.EGuiKeyType;
import com.lanvino.common.controller.settings.branding.IGuiGroupKey;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.ArrayList;

/**
 * A group of GUI keys; GuiKeyMap links its children to it.
 */
public class GuiGroupKey extends GuiKey implements IGuiGroupKey {
	private ArrayList<IGuiGroupKey> mSubgroups = new ArrayList<IGuiGroupKey>();
	private ArrayList<IGuiKey> mKeys = new ArrayList<IGuiKey>();

	public GuiGroupKey(int id, EGuiKeyType type, IGuiGroupKey group) {
		super(id, type, group);
	}

	/**
	 * Adds without checking for duplicates, so adding one subgroup twice lists it twice.
	 */
	void addSubgroup(IGuiGroupKey subgroup) {
		mSubgroups.add(subgroup);
	}

	void addKey(IGuiKey key) {
		mKeys.add(key);
	}

	@Override
	public IGuiGroupKey[] getSubgroups() {
		// The copy keeps insertion order, and an empty group gives an empty array rather than
		// null.
		return mSubgroups.toArray(new IGuiGroupKey[mSubgroups.size()]);
	}

	@Override
	public IGuiKey[] getKeys() {
		return mKeys.toArray(new IGuiKey[mKeys.size()]);
	}
}
