package com.lanvino.common.controller.commlog;

import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.ContactIDPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the call log screens and the controller that holds the loaded CallLogDataObject
 * list.
 */
public interface ICommLogCtrlEvents {
    /* Interface to Controller */
    /**
     * Creates a new CommLog entry in database.
     *
     * @param commLog - Log to be entered in database.
     */
    void createNewLog(ICommLog commLog);

    /**
     * Retrieves CommLog object from the list.
     *
     * @param index - list index.
     * @return CallLogDataObject at the given index.
     */
    CallLogDataObject getCommLogItem(int index);

    /**
     * CommLog list size represented by integer
     *
     * @return int CommeLog list size
     */
    int getListSize();

    /**
     * Get number of missed calls.
     */
    int getMissedCallCount();

    /**
     * Get last missed call.
     *
     * @return Latest missed call as CallLogDataObject.
     */
    CallLogDataObject getLastMissedCall();

    CallLogDataObject getCommLogDataObject();

    void setCommLogDataObject(CallLogDataObject mCommLogData);

    void refreshCallList();

    void deleteAllLog();

    void deleteMissedCallsLog();

    /**
     * The recording file and action are passed with the index so the entry's attached recording
     * can be handled along with the row.
     */
    void deleteLog(int selectedItem, String recordingFile, int action);

    /**
     * Mark all missed calls as read in database.
     */
    int markAllRead();

    void reloadCommLogData();

    /**
     * The three check methods each look up matching contacts from a single source for one call log
     * entry. The update methods take such a list back together with the entry.
     */
    ArrayList<ContactIDPhoneNumberPair> checkGenericOnly(CallLogDataObject callLogData);

    ArrayList<XmppBuddy> checkXMPPBuddiesOnly(CallLogDataObject callLogData);

    List<GenbandContactDataObject> checkGenbandOnly(CallLogDataObject callLogData);

    int updateGenband(List<GenbandContactDataObject> gbContactList, CallLogDataObject callLogData);

    int updateXMPPBuddies(ArrayList<XmppBuddy> xmppList, CallLogDataObject callLogData);

    int updateGenericList(ArrayList<ContactIDPhoneNumberPair> contactsPairList, CallLogDataObject callLogData);

    void setCallLogFilterType(LocalCallLogController.ECallLogFilterType mCallLogFilterType);

    LocalCallLogController.ECallLogFilterType getCallLogFilterType();

    void setPositionForScreen(int item);

    /**
     * Paired with getNumberWithDomain; both derive the displayed number from the same entry.
     */
    public String getNumberWithoutDomain(CallLogDataObject callLogData);

    public String getNumberWithDomain(CallLogDataObject callLogData);

    List<CallLogDataObject> getAllCallLogs();

    /**
     * The two contact ids arrive as strings, while the call log's own contact id is a long.
     */
    int updateContactIdByPhoneNumberAndName(String commLogId, String contactId, long callLogContactId);

    int updateContactNameById(String contactId, long callLogContactId);

    int updateNumberType(String number, int callLogId);

    public void addContactTypeForNumber(String number, ContactFullInfo.ContactFullInfoType contactType);

    /**
     * The return value reports whether the recording was deleted for that entry id.
     */
    public boolean deleteRecordingFile(int id, String recordingFile);

}
