package com.lanvino.voip.ui.dialogs;

/**
 * 
 * all states of wizard
 * 
 */
enum EAudioGainWizard 
{
	/**
	 * BEFORE_SETTING shows the intro panel; AFTER_SETTING is the follow-up shown when the gain
	 * dialog closes after being opened from the wizard.
	 */
	BEFORE_SETTING, AFTER_SETTING
}
