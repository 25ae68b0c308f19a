/*
 * Operations on shared call appearance lines. Call actions name the remote line and, for hold,
 * unhold, join, bridge-in and exclusive, an appearance index; several return an int. The selected
 * monitored line, the monitored lines and the phone boxes keyed by string can be read back.
 */
package com.lanvino.common.controller.callmonitor.sca;

import com.lanvino.common.controller.callmonitor.MonitoredLine;
import com.lanvino.common.controller.callmonitor.data.PhoneBox;

import java.util.HashMap;
import java.util.List;

/**
 * Call actions on Shared Call Appearance lines and the lines being monitored.
 */
public interface ISharedCallAppearanceCtrlActions {

	int makeCall(String remoteLineUri, String number);

	int makeConferenceCall(String remoteUriHandle, int serviceId, int conferenceId);

	void scapHold(String remoteUriHandle, int appearance);

	int scapUnhold(String remoteUriHandle, int appearance);

	int scapJoin(String remoteUriHandle, int appearance);

	int scapBridgeIn(String remoteUriHandle, int appearance);

	void makeExclusive(String remoteUriHandle, int appearance, boolean exclusive);

	void answerCall(PhoneBox phoneBox);

	/**
	 * Stores the selection that getSelectedMonitoredLine returns.
	 */
	void setSelectedMonitoredLine(String selectedMonitoredLine);

	String getSelectedMonitoredLine();

	List<MonitoredLine> getAllMonitoredLines();

	HashMap<String, PhoneBox> getAllPhoneBoxes();

	MonitoredLine getMonitoredLine(String monitoredLineUri);
}
