package com.lanvino.voip.uicontroller.settings;

import com.lanvino.common.controller.settings.branding.AccTemplate;

/**
 * Account template list changes passed on to the screens.
 */
public interface IAccountTemplatesUiObserver extends ISettingsUiCtrlObserver {

	void onAccTemplateAdded(AccTemplate accTemplate);

	void onAccTemplateRemoved(AccTemplate accTemplate);

	void onAccTemplateChanged(AccTemplate newAccTemplate);
}
