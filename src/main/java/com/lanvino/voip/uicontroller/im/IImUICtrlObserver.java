/*
 * Callback interface through which the IM UI controller notifies screens of account changes and
 * session list and message events. It also reports typing, MUC room activation, shutdown and a new
 * unread message count.
 */
package com.lanvino.voip.uicontroller.im;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface IImUICtrlObserver extends IUICtrlObserver {

	void onAccountChangedDeletedOrAdded();

    void onImSessionListChanged();
    
	void onMessageReceived(InstantMessage msg);

    void onMessageQueued(InstantMessage msg);

    void onMUCRoomActivated(ImSession session);
    
	void onMessageDeliveryFailed(InstantMessage msg);

	void onImUIShutdown();
    
	void onUserTyping(ImSession session);
	
	void onMessagesAddedToSession();
	
	void onUnreadMessageNumberUpdated(int unreadMessagesNo);
}
