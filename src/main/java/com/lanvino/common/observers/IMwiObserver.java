package com.lanvino.common.observers;

import com.lanvino.common.controller.accounts.VoiceMail;

/**
 * Hears message-waiting indications: the voice mail counts of one account changed.
 */
public interface IMwiObserver {

	void onMwiChange(VoiceMail voiceMail);
}
