package com.lanvino.common.controller.settings.itsp;

import com.lanvino.common.controller.settings.ISettingsCtrlObserver;

/**
 * Told the result of an ITSP template refresh.
 */
public interface IItspObserver extends ISettingsCtrlObserver {
	void onItspResult(EItspResult result);
}
