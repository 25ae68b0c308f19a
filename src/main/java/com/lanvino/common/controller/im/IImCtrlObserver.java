package com.lanvino.common.controller.im;

import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IImCtrlObserver extends IRealCtrlObserver {

    public void onUnreadMessageNumberUpdated(int aUnreadSessionsNumber, int aUnreadMsgsNumber, ESessionType aSessionType,  boolean aLoadFromDb);

    public void onMessageReceived(InstantMessage aMessage);

    public void onUserTyping(ImSession aSession);

    public void onMessageDeliveryFailed(InstantMessage aMessage);

    /**
     * Implementations must match the capitalised name exactly; a lowercase spelling would declare
     * a new method instead of implementing this one.
     */
    public void OnMessageDelivered(InstantMessage aMessage);

    public void OnRemoteMessageDisplayed(InstantMessage aMessage);

    public void onImSessionRead(ImSession aSession, int aTotalUnreadCount);

    public void onImSessionDeleted(ImSession aSession);

    public void onImSessionListChanged();

    public void onMessageRead(InstantMessage aIm);

    public void onMessageDeleted(InstantMessage aIm);

    public void onMUCRoomActivated(ImSession aChat);

	public void onMessagesAddedToSession();

    /**
     * This method is implicitly public like every interface method, even without a modifier.
     */
    void onMessageQueued(InstantMessage aMessage);
}
