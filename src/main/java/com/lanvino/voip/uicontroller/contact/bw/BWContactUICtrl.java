/*
 * Exposes a read-only contact list to the UI by forwarding index lookups, list size and the search
 * string to the contact controller's events object, which is fetched once at construction. It
 * registers no observer, so it relays no change notifications and shutdown has nothing to release.
 */
package com.lanvino.voip.uicontroller.contact.bw;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.contact.bw.BWContactDataObject;
import com.lanvino.common.controller.contact.bw.IBWContactCtrlEvents;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.UIController;

public class BWContactUICtrl extends 
SpecUICtrl<IBWContactUICtrlObserver, IBWContactUICtrlEvents, IBWContactUICtrlEvents.EBWContactUIState>
		implements IUIBaseType.BWContact, IBWContactUICtrlEvents{
	private IController mController;
	private IUIController mUIController;
	private IRealCtrlBase<IControllerObserver, IController> mCtrl;
	private IBWContactCtrlEvents mBroadWorksContactCtrlEvents;
	
	/**
	 * The ctrl argument must also implement IController, because it is cast to that type below;
	 * otherwise construction fails with a ClassCastException after mUIController and mCtrl are
	 * already set.
	 */
	public BWContactUICtrl(UIController controller, IRealCtrlBase<IControllerObserver, IController> ctrl) {
		mUIController = controller;
		mCtrl = ctrl;
		mController = (IController) mCtrl;
		mState = EBWContactUIState.eDefault;
		mBroadWorksContactCtrlEvents = mController.getBWContactCtrl().getEvents();
	}

	@Override
	public void onUiCtrlShutDown() {	
		
	}

	@Override
	public IBWContactUICtrlEvents getUICtrlEvents() {
		return this;
	}

	@Override
	public BWContactDataObject getContactItem(int nIndex) {
		return mBroadWorksContactCtrlEvents.getContactItem(nIndex);
	}

	@Override
	public int getListSize() {
		return mBroadWorksContactCtrlEvents.getListSize();
	}

	@Override
	public void setSearchString(String searchString) {
		mBroadWorksContactCtrlEvents.setSearchString(searchString);
	}
}
