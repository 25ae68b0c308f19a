package com.lanvino.voip.uicontroller.settings;

import com.lanvino.common.controller.settings.itsp.EItspResult;

/**
 * Result of an ITSP (provider list) refresh passed on to the screens.
 */
public interface IItspUiObserver extends ISettingsUiCtrlObserver {

	void onItspResult(EItspResult result);
}
