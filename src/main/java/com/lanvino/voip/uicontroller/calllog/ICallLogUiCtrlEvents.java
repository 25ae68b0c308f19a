package com.lanvino.voip.uicontroller.calllog;

import com.lanvino.common.controller.commlog.CallLogDataObject;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.local.ContactIDPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;

import java.util.ArrayList;
import java.util.List;

public interface ICallLogUiCtrlEvents extends IUICtrlEvents {

    /**
     * CallLogUiCtrl starts in LIST_SCREEN.
     */
    enum ECallLogUIState implements IUIStateEnum {
        DEFAULT,
        LIST_SCREEN,
        DETAILS_SCREEN
    }

    /**
     * deletes *all* log entries in database and file
     */
    void deleteAllLog();

    /**
     * deletes *missed* log entries in database and file
     */
    void deleteMissedCallsLog();

    /**
     * Delete log by position
     *
     * @param position
     *            position of selected log
     */
    void deleteLog(int position, String omittedLogAccount, int callRecId);

    /**
     * Returns the count reported by the comm-log controller.
     */
    int markAllRead();
    
    CallLogDataObject getCallLogItem(int position);

    int getListSize();

    int updateContactNameById(String newContactName, long contactId);

    /**
     * Returns the result reported by the comm-log controller. Its meaning is defined there.
     */
    int updateContactIdByPhoneNumberAndName(String phoneNumb, String newContactName, long contactId);

    int getMissedCallCount();

    void refreshCallList();

    /**
     * In CallLogUiCtrl, setting the filter also notifies observers through
     * onChangeCallLogFilterType, passing the filter read back afterwards.
     */
    void setCallLogFilterType(LocalCallLogController.ECallLogFilterType filterType);

    LocalCallLogController.ECallLogFilterType getCallLogFilterType();

    public int updateNumberType(String contactId, int newType);

    public ArrayList<XmppBuddy> checkXMPPBuddiesOnly(CallLogDataObject log);

    public int updateXMPPBuddies(ArrayList<XmppBuddy> contactXMPPList, CallLogDataObject log);

    public String getNumberWithDomain(CallLogDataObject selectedLog);

    public String getNumberWithoutDomain(CallLogDataObject selectedLog);

    /**
     * Check only entries for generic contact settings for selected call log entry
     *
     * @param log
     *            selected log data object
     * @return ArrayList<ContactIDPhoneNumberPair> array list with all affected rows
     */
    public ArrayList<ContactIDPhoneNumberPair> checkGenericOnly(CallLogDataObject log);

    /**
     * Update call log content after contact update (generic contact)
     *
     * @param contactList
     *            contact list with affected rows from db
     * @param log
     *            selected log entry
     * @return update result
     */
    public int updateGenericList(ArrayList<ContactIDPhoneNumberPair> contactList, CallLogDataObject log);

    /**
     * Check only entries for GENBAND contact settings for selected call log entry
     *
     * @param log
     *            selected log data object
     * @return List<GenbandContactDataObject> array list with all affected rows
     */
    public List<GenbandContactDataObject> checkGenbandOnly(CallLogDataObject log);

    /**
     * Update call log content after contact update (GENBAND)
     *
     * @param genbandList
     *            contact list with affected rows from db
     * @param log
     *            selected log entry
     * @return update result
     */
    public int updateGenband(List<GenbandContactDataObject> genbandList, CallLogDataObject log);

    /**
     * Stores a position in the comm-log controller for the screen to use.
     */
    public void setPositionForScreen(int newPosition);

    /**
     * Returns the data object stored through setCallLogDataObject.
     */
    public CallLogDataObject getCallLogDataObject();

    public void setCallLogDataObject(CallLogDataObject selectedLog);

    /**
     * Last missed call number is returned or null
     *
     * @return last missed call or null
     */
    public CallLogDataObject getLastMissedCall();

    /**
     * Returns the comm-log controller's boolean result unchanged.
     */
    boolean deleteRecordingFile(int callLogType, String fileCallId);

    /**
     * Passes the number and contact type straight to the comm-log controller.
     */
    void addContactTypeForNumber(String number, ContactFullInfo.ContactFullInfoType type);

}
