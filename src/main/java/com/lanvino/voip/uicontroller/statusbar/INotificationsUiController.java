package com.lanvino.voip.uicontroller.statusbar;

import android.app.Notification;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.voip.util.BriaSendLog;

/**
 * Manage status bar notifications and error messages.
 */
public interface INotificationsUiController extends IUICtrlEvents{

	enum EStBarUIState implements IUIStateEnum {eDefault}

	/**
	 * Getter and setter pair for the send-log helper.
	 */
	public BriaSendLog getBriaSendLog();
	public void setBriaSendLog(BriaSendLog aValue);

	public Notification getAccountNotification();
	public void setAccountNotification(Notification notification);

    /**
     * Set or remove notification indicating remote debugging
     */
	public void updateRemoteDebugNotification(boolean aConnecting);

    /**
     * Set or remove notification indicating unread messages
     */
    public void updateUnreadMessagesNotification(int aUnreadMessageCount, int aUnreadSessionCount, ImSession.ESessionType aSessionType, boolean aShowContent);


	 /**
	  * Sends an error message with an explicit title. The category groups it with other messages
	  * of the same kind.
	  */
	 void sendNewErrorMsg(String aTitle, String aMsg, StatusMessage.EStatusMsgCategory aCategory);

    /**
     * Sends an error msg without an explicit title.
	 * @param aMsg
	 * @param aCategory
     */
	void sendNewErrorMsg(String aMsg, StatusMessage.EStatusMsgCategory aCategory);

	 /**
	  * Sends a non-error status message in the given category.
	  */
	 void sendNewStatusMsg(String aMsg, StatusMessage.EStatusMsgCategory aCategory);

    /**
     * Send an urgent msg
     */
	 void sendNewUrgentMsg(String aTitle, String aMsg, StatusMessage.EStatusMsgCategory aCategory);

	 /**
	  * Takes a prebuilt StatusMessage, so its title, type and category all come from the caller.
	  */
	 void sendNewMsg(StatusMessage aStatusMsg);

    /**
     * When locale is changed, update localized messages
     */
	 void onLocaleChanged();
	
	/**
	 * Set or remove notification indicating pending buddy subscription requests
	 */                                                                                        
	void updateBuddySubscReqNotification(boolean aSettingsVisible);
	
}
