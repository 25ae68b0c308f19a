/*
 * Gives the UI access to BroadWorks service settings: every action method passes its call straight
 * to the actions object taken from the controller's BroadWorks service management controller, and
 * that controller's two callbacks are passed on to registered UI observers. The constructor
 * attaches this instance as an observer of that controller and onUiCtrlShutDown detaches it, so
 * each constructed instance needs one shutdown call or it stays registered and keeps receiving
 * callbacks. Set, create, delete and call methods let any BroadWorksException from the underlying
 * controller through unchanged. The UI state starts at eDefault and nothing in this class changes
 * it.
 */
package com.lanvino.voip.uicontroller.settings.bw;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhere;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhereLocation;
import com.lanvino.common.util.broadworks.object.CallForwardingAlways;
import com.lanvino.common.util.broadworks.object.CallForwardingBusy;
import com.lanvino.common.util.broadworks.object.CallForwardingNoAnswer;
import com.lanvino.common.util.broadworks.object.DoNotDisturb;
import com.lanvino.common.util.broadworks.object.RemoteOffice;
import com.lanvino.common.util.broadworks.object.SimultaneousRingPersonal;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

public class BWServiceMgtUICtrl extends
		SpecUICtrl<	IBWServiceMgtUICtrlObserver, 
		IBWServiceMgtUICtrlActions, IBWServiceMgtUICtrlActions.EBWServiceMgtUIState>
		implements IBWServiceMgtCtrlObserver, IUIBaseType.BWServiceMgt, IBWServiceMgtUICtrlActions{
	
	/**
	 * The real controller viewed as IController; kept so shutdown can reach the same BroadWorks
	 * service controller to detach from.
	 */
	private IController controller;
	/**
	 * Cached once at construction; every UI action below delegates to this object.
	 */
	private IBWServiceMgtCtrlActions bwServiceMgtCtrlActions;


	public BWServiceMgtUICtrl(UIController uiCtrl, IRealCtrlBase<IControllerObserver, IController> ctrl){
		super();
		// The passed controller must also implement IController, otherwise construction fails with
		// a ClassCastException.
		controller = (IController) ctrl;
		mState = IBWServiceMgtUICtrlActions.EBWServiceMgtUIState.eDefault;
		bwServiceMgtCtrlActions = controller.getBWServiceMgtCtrl().getEvents();
		// The explicit cast picks the observer interface that the BroadWorks observable expects,
		// since this class also implements the UI actions interface.
		controller.getBWServiceMgtCtrl().getObservable().attachObserver((IBWServiceMgtCtrlObserver)this);
	}


	@Override
	public IBWServiceMgtUICtrlActions getUICtrlEvents() {
		// The class implements its own actions interface, so the UI calls methods on this instance
		// directly.
		return this;
	}

	@Override
	public void onUiCtrlShutDown() {
		// After detaching, onDataChanged and onReloadDataFinished no longer arrive, so UI
		// observers get no further notifications.
		controller.getBWServiceMgtCtrl().getObservable().detachObserver((IBWServiceMgtCtrlObserver)this);
	}
	


	@Override
	public void reloadAllBroadWorksData() {
		// UI observers learn that the reload has finished through onReloadDataFinished, which this
		// class passes on.
		bwServiceMgtCtrlActions.reloadAllBroadWorksData();
	}
	@Override
	public BroadWorksAnywhere getBroadWorksAnywhere() {
		return bwServiceMgtCtrlActions.getBroadWorksAnywhere();
	}
	@Override
	public void setBroadWorksAnywhere(BroadWorksAnywhere broadWorksAnywhere)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.setBroadWorksAnywhere(broadWorksAnywhere);
	}
	@Override
	public void deleteBWBroadWorksAnywhereLocation(String destination)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.deleteBWBroadWorksAnywhereLocation(destination);
	}
	@Override
	public void createBWBroadWorksAnywhereLocation(BroadWorksAnywhereLocation location)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.createBWBroadWorksAnywhereLocation(location);
		
	}
	

	@Override
	public CallForwardingAlways getCallForwardingAlways() {
		return bwServiceMgtCtrlActions.getCallForwardingAlways();
	}
	@Override
	public void setCallForwardingAlways(CallForwardingAlways request)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.setCallForwardingAlways(request);		
	}
	@Override
	public CallForwardingBusy getCallForwardingBusy() {
		return bwServiceMgtCtrlActions.getCallForwardingBusy();
	}
	@Override
	public void setCallForwardingBusy(CallForwardingBusy request)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.setCallForwardingBusy(request);
	}
	@Override
	public CallForwardingNoAnswer getCallForwardingNoAnswer() {
		return bwServiceMgtCtrlActions.getCallForwardingNoAnswer();
	}
	@Override
	public void setCallForwardingNoAnswer(CallForwardingNoAnswer request)
			throws BroadWorksException {
		 bwServiceMgtCtrlActions.setCallForwardingNoAnswer(request);
	}
	@Override
	public DoNotDisturb getDoNotDisturb() {
		return bwServiceMgtCtrlActions.getDoNotDisturb();
	}
	@Override
	public void setDoNotDisturb(DoNotDisturb request)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.setDoNotDisturb(request);
	}
	@Override
	public RemoteOffice getRemoteOffice() {
		return bwServiceMgtCtrlActions.getRemoteOffice();
	}
	@Override
	public void setRemoteOffice(RemoteOffice request)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.setRemoteOffice(request);
	}
	@Override
	public SimultaneousRingPersonal getSimultaneousRingPersonal() {
		return bwServiceMgtCtrlActions.getSimultaneousRingPersonal();
	}
	@Override
	public void setSimultaneousRingPersonal(SimultaneousRingPersonal request)
			throws BroadWorksException {
		 bwServiceMgtCtrlActions.setSimultaneousRingPersonal(request);
	}

	@Override
	public void callEnterpriseNumber(String enterpriseNumber)
			throws BroadWorksException {
		bwServiceMgtCtrlActions.callEnterpriseNumber(enterpriseNumber);
	}
	
	
	/**
	 * Called by the BroadWorks service controller; it is passed on so UI observers can re-read the
	 * getters above.
	 */
	@Override
	public void onDataChanged() {
		fireOnDataChanged();
	}

	@Override
	public void onReloadDataFinished() {
		fireOnReloadDataFinished();
		
	}

	/**
	 * Wraps the callback in an INotificationAction so that notifyObserver runs it against each
	 * registered UI observer.
	 */
	private void fireOnDataChanged() {
    	notifyObserver(new INotificationAction<IBWServiceMgtUICtrlObserver>() {

			@Override
			public void execute(IBWServiceMgtUICtrlObserver aCtrlObs) {
				aCtrlObs.onDataChanged();
			}
	    });    	
    }
	
	/**
	 * Same pattern as fireOnDataChanged, but it signals that a reload started with
	 * reloadAllBroadWorksData has finished.
	 */
	private void fireOnReloadDataFinished() {
		notifyObserver(new INotificationAction<IBWServiceMgtUICtrlObserver>() {

			@Override
			public void execute(IBWServiceMgtUICtrlObserver aCtrlObs) {
				aCtrlObs.onReloadDataFinished();
			}
	    });   
	}

}
