package com.lanvino.voip.ui.base;

/**
 * The group (navigation tab) a screen belongs to. ScreenManager keeps one back stack per group and
 * selects the group's tab when one of its screens is shown.
 */
public enum EScreenGroup {
	Phone,
	Contact,
	CallLog,
	Im,
	Settings
}
