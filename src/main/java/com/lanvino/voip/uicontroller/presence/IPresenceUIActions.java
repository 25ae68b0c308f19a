/*
 * Lists the actions the presence UI can ask for: reading, changing and persisting the user's own
 * presence, and reviewing, answering and counting incoming buddy requests. PresenceUICtrl
 * implements each of these by handing the call straight to the presence controller.
 */
package com.lanvino.voip.uicontroller.presence;

import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

import java.util.List;

public interface IPresenceUIActions extends IUICtrlEvents {

    /**
     * Holds only one constant, so the presence UI has no separate screen states. The constant just
     * fills the state type parameter of the UI controller framework.
     */
    enum EPresenceUIState implements IUIStateEnum {eDefault}

    void updatePresence(Presence presence);
    void savePresenceToSettings(Presence presence);
    Presence getPresence();
    boolean isPresenceChanged();

    void setAllBuddyRequestsSeen();
    void handleGenbandResponse(BuddyRequest request, IBuddyRequest.EGenbandResponseType response);
    void handleXmppResponse(BuddyRequest request, IBuddyRequest.EXmppResponseType response);
    void acceptAllBuddyRequests();
    void declineAllBuddyRequests();
    List<BuddyRequest> getBuddyRequestsList();
    int getBuddyRequestsCount();
    int getNewRequestsCount();
}
