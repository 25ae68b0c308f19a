package com.lanvino.voip.uicontroller.settings;

import com.lanvino.common.controller.settings.ESetting;

import java.util.Set;

/**
 * Told which settings changed; an observer attached for some setting groups only hears of changes
 * in those groups.
 */
public interface ISettingsUiObserver extends ISettingsUiCtrlObserver {

	void onSettingsChanged(Set<ESetting> changedSettings);
}
