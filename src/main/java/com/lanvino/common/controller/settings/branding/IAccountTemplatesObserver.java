package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.controller.settings.ISettingsCtrlObserver;

/**
 * Told when account templates are added, removed or changed.
 */
public interface IAccountTemplatesObserver extends ISettingsCtrlObserver {
	void onAccTemplateAdded(AccTemplate accTemplate);

	void onAccTemplateRemoved(AccTemplate accTemplate);

	void onAccTemplateChanged(AccTemplate newAccTemplate);
}
