/*
 * Contract between the presence controller and its callers. It covers SIP and XMPP buddy
 * subscription, the local user's Presence and its storage in settings, and the list of incoming
 * buddy requests with its counters and bulk accept or decline.
 */
package com.lanvino.common.controller.presence;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;

import java.util.List;

/**
 * Presence events for subscription to XMPP server and SIP server
 */
public interface IPresenceCtrlEvents {    
    
    /**
     * Subscribe and unsubscribe calls report a boolean result; the XMPP subscribe also carries a
     * nickname and note for the request.
     */
    boolean sipSubscribe(String accountId, String buddyId); 
    boolean xmppSubscribe(String accountId, String buddyId, String nickname, String note); 
    
    boolean sipUnsubscribe(String accountId, String buddyId);  
    boolean xmppUnsubscribe(String accountId, String buddyId);  
    
    
        // Presence events
    Presence getPresence();
    
    void savePresenceToSettings(Presence pr);

    void updatePresence(Presence pr, boolean updateUi);
    
    public Presence getPresenceFromSettings( Presence.EPresenceStatus defaultStatus );
    
    boolean isPresenceChanged();
    
    void accountIsBeingDisabled(Account account);
    
    // Buddy Request events
    public void addNewBuddyRequest( BuddyRequest buddy );
    public List<BuddyRequest> getBuddyRequestsList();
    /**
     * Takes a request type to select which requests are returned.
     */
    public List<BuddyRequest> getBuddyRequestsList( IBuddyRequest.EBuddyRequestType type );
    public void removeRequestFromList( BuddyRequest buddy );
    public void setAllBuddyRequestsSeen();
    public int getNewRequestsCount(); 
    public int getBuddyRequestsCount();
    public void acceptAllBuddyRequests();
    public void declineAllBuddyRequests();

    /**
     * Each handler receives the request together with a response enum nested in IBuddyRequest for
     * its protocol.
     */
    public void handleGenbandResponse(BuddyRequest buddy, IBuddyRequest.EGenbandResponseType responseType);
    public void handleXmppResponse(BuddyRequest buddy, IBuddyRequest.EXmppResponseType responseType);
    

    // Buddy Request Adapter
    public ISimpleDataProvider<IBuddyRequest> getDataProvider();
}
