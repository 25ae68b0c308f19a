/*
 * Callbacks for the local user's status, a remote buddy's status and note per account,
 * subscription requests, and buddy request totals and new counts.
 */
package com.lanvino.common.controller.presence;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IPresenceCtrlObserver extends IRealCtrlObserver {
    void onPresenceUpdate( Presence newStatus );

    void onRemoteEndPresenceChanged( String accountId, String status, Presence.EPresenceStatus newStatus, String newNote );
    
    void onSubscriptionRequest();
    

    void onBuddyRequestNumberChanged(int totalCount, int newCount);    
}
