package com.lanvino.common.controller.settings.bw;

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
 * Actions of the BroadWorks service management controller. Getters return copies of the cached
 * settings (null until loaded); setters and the location and call actions send the request on a
 * worker thread, and throw when no BroadWorks account is defined.
 */
public interface IBWServiceMgtCtrlActions {

	void reloadAllBroadWorksData();

	BroadWorksAnywhere getBroadWorksAnywhere();

	void setBroadWorksAnywhere(BroadWorksAnywhere broadWorksAnywhere) throws BroadWorksException;

	void deleteBWBroadWorksAnywhereLocation(String broadWorksAnywhereDescription) throws BroadWorksException;

	void createBWBroadWorksAnywhereLocation(BroadWorksAnywhereLocation location) throws BroadWorksException;

	CallForwardingAlways getCallForwardingAlways();

	void setCallForwardingAlways(CallForwardingAlways callForwardingAlways) throws BroadWorksException;

	CallForwardingBusy getCallForwardingBusy();

	void setCallForwardingBusy(CallForwardingBusy callForwardingBusy) throws BroadWorksException;

	CallForwardingNoAnswer getCallForwardingNoAnswer();

	void setCallForwardingNoAnswer(CallForwardingNoAnswer callForwardingNoAnswer) throws BroadWorksException;

	DoNotDisturb getDoNotDisturb();

	void setDoNotDisturb(DoNotDisturb doNotDisturb) throws BroadWorksException;

	RemoteOffice getRemoteOffice();

	void setRemoteOffice(RemoteOffice remoteOffice) throws BroadWorksException;

	SimultaneousRingPersonal getSimultaneousRingPersonal();

	void setSimultaneousRingPersonal(SimultaneousRingPersonal simultaneousRingPersonal) throws BroadWorksException;

	void callEnterpriseNumber(String phoneNumber) throws BroadWorksException;

	/** True once, within a few seconds after callEnterpriseNumber: the incoming call is its callback. */
	boolean isEnterpriseCallTimePeriod();
}
