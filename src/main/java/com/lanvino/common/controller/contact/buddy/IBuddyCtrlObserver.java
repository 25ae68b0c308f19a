/*
 * Callbacks an observer receives when the buddy list, a buddy's presence or the active filter
 * changes.
 */
package com.lanvino.common.controller.contact.buddy;

import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IBuddyCtrlObserver extends IRealCtrlObserver {
	
	abstract void onBuddyListUpdated();
	abstract void onBuddyPresenceChanged(Presence presence);
	abstract void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType filter);
	
}
