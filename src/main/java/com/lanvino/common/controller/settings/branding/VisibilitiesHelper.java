/*
 * Converts GUI visibility maps between name keys and key objects and adjusts visibility across
 * trees of GUI keys. traverseGuiKeysTree walks a tree depth first, calling a GuiKeyAction's
 * preProcess before a node's children and postProcess after them; the other methods pass anonymous
 * actions that change visibilities as they go. hideEmptyGroups depends on that post-order so child
 * groups are settled before their parent, and fixAccountTypeVisibilities hides account-related
 * keys in an account template's add and edit maps.
 */
package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class VisibilitiesHelper {				
	
	/**
	 * Keys are replaced by their names; if two keys share a name, the later entry in the map's
	 * iteration order wins.
	 */
	public static Map<String, EGuiVisibility> toStringMap(Map<IGuiKey, EGuiVisibility> intermediateStateForEdit) {
		Map<String, EGuiVisibility> map = new HashMap<String, EGuiVisibility>();
		for(Entry<IGuiKey, EGuiVisibility> entry : intermediateStateForEdit.entrySet()) {
			map.put(entry.getKey().getName(), entry.getValue());
		}
		return map;
	}	
	public static Map<IGuiKey, EGuiVisibility> toKeyMap(IGuiKeyMap map, Map<String, EGuiVisibility> intermediateStateForEdit) {
		Map<IGuiKey, EGuiVisibility> keyMap = new HashMap<IGuiKey, EGuiVisibility>();
		
		// Null or empty input gives an empty map rather than null; names with no matching key are
		// dropped with a warning.
		if(intermediateStateForEdit == null || intermediateStateForEdit.size() == 0)
			return keyMap;
		for(Entry<String, EGuiVisibility> entry : intermediateStateForEdit.entrySet()) {
			IGuiKey key = map.getGuiKeyByName(entry.getKey());
			if(key != null) {
				keyMap.put(key, entry.getValue());
			} else
				Log.w("VisibilitiesHelper", "toKeyMap - Gui key not found for name: " + entry.getKey());
		}
		return keyMap;
	}
	
	public static void hideEmptyGroups(final IGuiKeyMap map, IGuiKey[] roots, final Map<IGuiKey, EGuiVisibility> visibilities) {
		for(IGuiKey root : roots) {
			traverseGuiKeysTree(root, new GuiKeyAction(map, null, visibilities) {
	
				@Override
				public void postProcess(IGuiKey guiKey) {
					// Runs after the subtree, so a subgroup emptied below is already marked Hidden
					// here; e.g. group G with subgroup S holding only hidden keys, plus hidden key
					// c: S becomes Hidden first, then G.
					if(! (guiKey instanceof IGuiGroupKey))
						return;
					if(_visibilities.get(guiKey) == EGuiVisibility.Hidden)
						return;
					IGuiGroupKey group = (IGuiGroupKey) guiKey;
					boolean allHidden = true;
					for(IGuiKey subgroup : group.getSubgroups()) {
						EGuiVisibility visib = _visibilities.get(subgroup);
						// A subgroup with no entry is logged and not counted as visible, so it
						// never keeps the group shown.
						if(visib == null)
							Log.w("VisibilitiesHelper", "hideEmptyGroups - Visibility not defined for gui key: " + subgroup.getName());
						else if(visib != EGuiVisibility.Hidden) {
							allHidden = false;
							break;
						}
					}
					// Keys are checked only when no subgroup is visible; a group with no subgroups
					// and no keys ends up Hidden.
					if(allHidden) {
						for(IGuiKey key : group.getKeys()) {
							EGuiVisibility visib = _visibilities.get(key);
							if(visib == null)
								Log.w("VisibilitiesHelper", "hideEmptyGroups - Visibility not defined for gui key: " + key.getName());
							else if(visib != EGuiVisibility.Hidden) {
								allHidden = false;
								break;
							}
						}
					}
					if(allHidden) {
						_visibilities.put(guiKey, EGuiVisibility.Hidden);
					}
				}				
			});
		}
	}	
	public static void fixAccountTypeVisibilities(final IGuiKeyMap map, final AccTemplate accTemplate) {
		IGuiKey[] roots = map.getAccountRoots();
		final EAccountType accType = accTemplate.getAccountType();
		final Map<IGuiKey, EGuiVisibility> addVisibilities = accTemplate.getVisibilitiesForAdd();
		final Map<IGuiKey, EGuiVisibility> editVisibilities = accTemplate.getVisibilitiesForEdit();
		// Two passes per root, one for the add map and one for the edit map; writes go through the
		// template setters, while the action's map is only carried along.
		for(IGuiKey root : roots) {
			traverseGuiKeysTree(root, new GuiKeyAction(map, null, addVisibilities) {
	
				@Override
				public void preProcess(IGuiKey guiKey) {
					if(guiKey.getType() == EGuiKeyType.AccountRelatedPrefKey) {
						EAccSetting accSetting = (EAccSetting) guiKey.getTag();
						if(accSetting == null) {
							Log.w("VisibilitiesHelper", "fixAccountTypeVisibilities - Account setting not defined for gui key: " + guiKey.getName());
						} else {
							// Errors from reading the account types are logged and the key's
							// visibility is left as it was.
							try {
								if(!accSetting.getAccountTypes().contains(accType)) {
									accTemplate.setVisibilityForAdd(guiKey, EGuiVisibility.Hidden);
								}
							} catch (Exception e) {
								Log.w("VisibilitiesHelper", "Exception in fixAccountTypeVisibilities: " + e.toString());
							}
						}
					}
				}				
			});
			traverseGuiKeysTree(root, new GuiKeyAction(map, null, editVisibilities) {
	
				@Override
				public void preProcess(IGuiKey guiKey) {
					if(guiKey.getType() == EGuiKeyType.AccountRelatedPrefKey) {
						EAccSetting accSetting = (EAccSetting) guiKey.getTag();
						if(accSetting == null) {
							Log.w("VisibilitiesHelper", "fixAccountTypeVisibilities - Account setting not defined for gui key: " + guiKey.getName());
						} else {
							try {
								if(!accSetting.getAccountTypes().contains(accType)) {
									accTemplate.setVisibilityForEdit(guiKey, EGuiVisibility.Hidden);
								}
							} catch (Exception e) {
								Log.w("VisibilitiesHelper", "Exception in fixAccountTypeVisibilities: " + e.toString());
							}
						}
					}
				}				
			});
		}	
	}	
	/**
	 * Groups get preProcess, then every subgroup, then every key, then postProcess; a plain key
	 * gets preProcess and postProcess back to back.
	 */
	public static void traverseGuiKeysTree(IGuiKey root, GuiKeyAction guiKeysAction) {
		if(root instanceof IGuiGroupKey) {
			guiKeysAction.preProcess(root);
			IGuiGroupKey groupKey = (IGuiGroupKey) root;
			for(IGuiGroupKey subgroup : groupKey.getSubgroups()) {
				traverseGuiKeysTree(subgroup, guiKeysAction);
			}
			for(IGuiKey key : groupKey.getKeys()) {
				traverseGuiKeysTree(key, guiKeysAction);
			}
			guiKeysAction.postProcess(root);
		} else {
			guiKeysAction.preProcess(root);
			guiKeysAction.postProcess(root);
		}
	}	
	
	/**
	 * Base action with no-op hooks; subclasses override one or both and read the protected fields,
	 * which are only stored here.
	 */
	public static class GuiKeyAction {
		protected IGuiKeyMap _map;
		protected Branding _branding;
		protected Map<IGuiKey, EGuiVisibility> _visibilities;
		protected Object _data1;
		protected Object _data2;
		
		public GuiKeyAction(IGuiKeyMap map, Branding branding, Map<IGuiKey, EGuiVisibility> visibilities) {
			this(map, branding, visibilities, null, null);
		}
		public GuiKeyAction(IGuiKeyMap map, Branding branding, Map<IGuiKey, EGuiVisibility> visibilities, Object data1, Object data2) {
			_map = map;
			_branding = branding;
			_visibilities = visibilities;
			_data1 = data1;
			_data2 = data2;
		}
		public void preProcess(IGuiKey guiKey) {}	
		public void postProcess(IGuiKey guiKey) {}
	}
}
