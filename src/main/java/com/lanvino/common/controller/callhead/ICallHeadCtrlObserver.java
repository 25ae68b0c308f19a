package com.lanvino.common.controller.callhead;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * onHeadCreated fires from the controller before the head's image is loaded and before the service
 * has drawn it.
 */
public interface ICallHeadCtrlObserver extends IRealCtrlObserver {

	/**
	 * A new head has been created
	 */
	public void onHeadCreated(final CallHeadData aCallHeadData);

	/**
	 * A head has been clicked. That can mean a lot of different things (we
	 * clicked it to answer a call, we clicked to put a call on hold, etc.). The
	 * platform should take care about what it has to do
	 */
	public void onHeadClicked(CallHeadData aCallHeadData);
}
