/*
 * Operations the UI uses on monitored lines: call actions on a phone box, dialing and conference
 * calls, the ordered favourites list, lists of incoming, active and subscribed boxes, and the
 * selected shared-appearance line.
 */
package com.lanvino.common.controller.callmonitor;

import com.lanvino.common.controller.callmonitor.data.CallMonitorGroup;
import com.lanvino.common.controller.callmonitor.data.PhoneBox;

import java.util.List;

/**
 * Actions on monitored lines (BLF and SCA phone boxes), their calls and the favourites list.
 */
public interface ICallMonitorActions
{
    void answerCall(PhoneBox box);

    void bargeIn(PhoneBox phoneBox, int flags, int localAppearanceRef);

    void park(PhoneBox box, int appRef);

    void pickUp(PhoneBox box);

    void makeExclusive(PhoneBox box, boolean status);

    void makeCall(String number, String lineHandle);

    void makeConferenceCall(String number, int localAppearanceIndex, int flags);

    void addToFavorites(PhoneBox pb);

    void moveFavorite(PhoneBox pb, int newPos);

    /**
     * Favourites are removed by line handle, whereas addToFavorites and moveFavorite take a phone
     * box.
     */
    void removeFromFavorites(String handle);

    List<PhoneBox> getAllIncomingCalls();

    List<PhoneBox> getAllActiveCalls();

    List<PhoneBox> getAllFavorites();

    void clearAllMonitoringData();

    List<PhoneBox> getAllSubscribed();

    List<CallMonitorGroup> getGroupsData();

    List<PhoneBox> getPhoneBoxListPerCall();

    String getLastDialedNumber();

    void hangup(PhoneBox box, int dialogID);

    List<MonitoredLine> getAllScaMonitoredLines();

    String getSelectedScaMonitoredLine();

    MonitoredLine getScaMonitoredLine(String lineUri);

    /**
     * The selected line is set by its handle, while getScaMonitoredLine looks a line up by its
     * URI.
     */
    void setSelectedScaMonitoredLine(String lineHandle);
}
