package com.lanvino.common.controller.settings;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Base of every observer of the settings controller: settings, account templates, ITSP.
 */
public interface ISettingsCtrlObserver extends IRealCtrlObserver {
}
