/*
 * Declares what the BroadWorks service management controller offers the screens: a get and set
 * pair for each user service, creation and deletion of Anywhere locations, a full reload and an
 * enterprise call. The getters declare no exception. The setters, the location calls and
 * callEnterpriseNumber declare BroadWorksException, so a screen calling them must handle that
 * exception.
 */
package com.lanvino.voip.uicontroller.settings.bw;

import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhere;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhereLocation;
import com.lanvino.common.util.broadworks.object.CallForwardingAlways;
import com.lanvino.common.util.broadworks.object.CallForwardingBusy;
import com.lanvino.common.util.broadworks.object.CallForwardingNoAnswer;
import com.lanvino.common.util.broadworks.object.DoNotDisturb;
import com.lanvino.common.util.broadworks.object.RemoteOffice;
import com.lanvino.common.util.broadworks.object.SimultaneousRingPersonal;

/**
 * BroadWorks user services (forwarding, do not disturb, remote office, anywhere, simultaneous
 * ring) as the service management screens read and change them. Setters send the change to the
 * server and throw its error.
 */
public interface IBWServiceMgtUICtrlActions extends IUICtrlEvents {

	/**
	 * The controller has a single UI state, eDefault.
	 */
	enum EBWServiceMgtUIState implements IUIStateEnum {eDefault}

	/**
	 * Declares no exception, so a failed reload does not reach the caller as a throw.
	 */
	void reloadAllBroadWorksData();

	BroadWorksAnywhere getBroadWorksAnywhere();

	void setBroadWorksAnywhere(BroadWorksAnywhere broadWorksAnywhere) throws BroadWorksException;

	/**
	 * A location is deleted by its destination string but created from a whole
	 * BroadWorksAnywhereLocation object.
	 */
	void deleteBWBroadWorksAnywhereLocation(String destination) throws BroadWorksException;

	void createBWBroadWorksAnywhereLocation(BroadWorksAnywhereLocation location) throws BroadWorksException;

	CallForwardingAlways getCallForwardingAlways();

	void setCallForwardingAlways(CallForwardingAlways request) throws BroadWorksException;

	CallForwardingBusy getCallForwardingBusy();

	void setCallForwardingBusy(CallForwardingBusy request) throws BroadWorksException;

	CallForwardingNoAnswer getCallForwardingNoAnswer();

	void setCallForwardingNoAnswer(CallForwardingNoAnswer request) throws BroadWorksException;

	DoNotDisturb getDoNotDisturb();

	void setDoNotDisturb(DoNotDisturb request) throws BroadWorksException;

	RemoteOffice getRemoteOffice();

	void setRemoteOffice(RemoteOffice request) throws BroadWorksException;

	SimultaneousRingPersonal getSimultaneousRingPersonal();

	void setSimultaneousRingPersonal(SimultaneousRingPersonal request) throws BroadWorksException;

	/**
	 * Like the setters, this can throw BroadWorksException, so a failed call attempt reaches the
	 * caller as an exception.
	 */
	void callEnterpriseNumber(String enterpriseNumber) throws BroadWorksException;
}
