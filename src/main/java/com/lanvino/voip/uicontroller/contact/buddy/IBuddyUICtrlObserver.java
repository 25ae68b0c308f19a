/*
 * Callbacks views receive from the buddy UI controller: list refreshes, which presence changes
 * also trigger, relayed buddy-filter changes, and contact-filter changes.
 */
package com.lanvino.voip.uicontroller.contact.buddy;

import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.uicf.IUICtrlObserver;

public interface IBuddyUICtrlObserver extends IUICtrlObserver	{	
	public void onBuddyListUpdated();	
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType aBuddyFilterType);
	public void onContactFilterChanged(IBuddyUICtrlEvents.EContactFilterType aContactFilterType);
}
