/*
 * Callbacks that PresenceUICtrl sends to presence screens for a contact's presence change, new
 * buddy-request counts and the user's own presence updates.
 */
package com.lanvino.voip.uicontroller.presence;

import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface IPresenceUIObserver extends IUICtrlObserver {

	public void onRemoteEndPresenceChanged(String accId, final String remoteAddr, final Presence.EPresenceStatus aPresence, String aNote);
	public void onBuddyRequestNumberChanged(int newRequestsCounter, int allRequestsCounter);
	public void onPresenceUpdate(Presence aPresence);
}
