/*
 * Builds and posts the status-bar notice shown when a call ends, using the last call's record.
 * sHandleCallEnd reads the release code and text, picks a title and decides whether a SIP error
 * line may be added. It then appends the remote party, the rounded talk time and the account name
 * to a message. A final step checks whether the failure came from a call switched to the
 * configured grab destination. If it did, only a switch-failed notice is sent; otherwise title and
 * message are posted unless the title is the plain ended or cancelled one.
 */
package com.lanvino.voip.ui.phone.core;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.util.BriaSipError;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.StatusMessage;
import com.solmetro.gd.R;

public class CallEndHandler {

	public static void sHandleCallEnd(MainActivity activity) {
		
		final String TAG = CallEndHandler.class.getSimpleName();

		Log.i(TAG, "sHandleCallEnd() called.");
		final IPhoneUIEvents callsUICtrl = activity.getUIController().getPhoneUICBase().getUICtrlEvents();
		CallData data = callsUICtrl.getLastCall();
		Integer releaseCode = 0;

        if (data == null)
        {
            Log.e(TAG, "Call list is empty");
            // With no call record there is nothing to report, so the phone UI is moved to idle and
            // no message is built.
            callsUICtrl.idle(-1);
            return;
        }


		// Do not show alert/status for normal/expected call end
		releaseCode = data.getStatusCode();
		String releaseText = data.getStatusText();
		String title = LocalString.getStr(R.string.tPhoneTabCallEnded);
		String message = new String("");
		boolean noReasonText = false;
		boolean suppressSIPErrorMessage = false, suppressMissedCall = false;
		Log.i(TAG, "releaseCode: " + releaseCode);
		// direction 1 is an incoming call
		if (releaseCode.intValue() == 410) {
				title = LocalString.getStr(R.string.tPhoneTabTransferComplete);

				if (Utils.isGenbandAny()){
					noReasonText = true;
				}
				suppressSIPErrorMessage = true;

		}

		else if (releaseCode.intValue() == 486 && data.getDirection() == 1) {
			if (data.getCallCancelled()){
				// Only a cancelled incoming call with this code is handled here; the call's own
				// log flag decides whether its notice is skipped.
				suppressMissedCall = data.isSuppressLog();
				title = LocalString.getStr(R.string.tPhoneTabCallCancelled);
				suppressSIPErrorMessage = true;
			}

		}else if (releaseCode.intValue() == 487) {
			if (data.getDirection() == 1) {
				suppressMissedCall = data.isSuppressLog();
				title = LocalString.getStr(R.string.tPhoneTabMissedCall);
			}

			else {
				title = LocalString.getStr(R.string.tPhoneTabCallCancelled);
				if (Utils.isGenbandAny()){
					noReasonText = true;
					// The title is reset to the ended one here, so the final check treats this
					// outgoing case as a normal end and posts nothing.
					title = LocalString.getStr(R.string.tPhoneTabCallEnded);
				}
			}

			suppressSIPErrorMessage = true;
		}
		else if (releaseCode.intValue() == 600)
		{
			if (data.getDirection() == 1 && data.isCallDispositionVM())
				title = LocalString.getStr(R.string.tPhoneTabIncoming) + " " + LocalString.getStr(R.string.tPhoneTabCallDisposition);
			suppressSIPErrorMessage = true;
		}
		else if (releaseCode.intValue() == 603)
		{
			title = LocalString.getStr(R.string.tPhoneTabIncoming) + " " + LocalString.getStr(R.string.tPhoneTabCallFailed);
			suppressSIPErrorMessage = true;
		}
		else if (releaseCode.intValue() != 200) {
			boolean redirected =  data.getDirection() == 1 ? data.getCallRedirected() : false;
			if (releaseCode.intValue() == 302 && redirected) {
				// A redirected incoming call stops here: no title, message or notice at all.
				return;
			} else {

				// A zero code keeps the default ended title, which later stops the notice from
				// being posted.
				if (releaseCode.intValue() != 0) {
					title = LocalString.getStr(R.string.tPhoneTabCallFailed);
				}

				// An empty reason while the registration manager reports no connectivity is shown
				// as the code plus a lost-connection line, replacing the SIP error text.
				if ((releaseText == null == true || releaseText.equals(""))
						&& SipStackManager.getInstance().getRegistrationManager()!=null
						&& SipStackManager.getInstance().getRegistrationManager().checkNetworkConnectivity() < 0) {
					noReasonText = true;
					message += releaseCode + " - " + LocalString.getStr(R.string.sbDataConnectionLost) + "\n";
				}
			}
		}

		boolean brandedsiperrors = activity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureBrandedSipErrors);
		BriaSipError sipError = new BriaSipError(releaseCode,releaseText);
		// The error text needs a non-success code and no reason override; branded errors bring it
		// back even for codes that suppressed it above.
		if (!noReasonText
				&& releaseCode.intValue() != 200
				&& (!suppressSIPErrorMessage || brandedsiperrors))
		{
			message += sipError.getUserMsg(brandedsiperrors) + "\n";
		}

		String remoteDisplayName = "";
		if (data.getRemoteDisplayName().length() > 0) {
			remoteDisplayName = data.getRemoteDisplayName();
			message += "\n" + remoteDisplayName;
		}
		if (data.getRemoteUser().length() > 0) {
			String remoteUser = data.getRemoteUser();
      boolean showRemoteUser = true;
      if (Utils.isMetaswitch())
      {
        //Check if 10 digit US number
        if (Validator.isNumeric(remoteUser))
        {
          remoteUser = Validator.getMetaswitchFormattedNumber(remoteUser);
        }
      }
      else if (!Utils.isPhytter())
      {
        // A number that belongs to a call grabber is left out of the message; other numbers are
        // formatted by the phone controller first.
        if (!activity.isCallGrabber(remoteUser))
          remoteUser = callsUICtrl.getFormattedNumber(remoteUser, true);
        else
          showRemoteUser = false;
      }

			if (showRemoteUser) {
				// Don't show on separate lines when a display name is present
				if (!remoteDisplayName.isEmpty())
            message +=  "  " + remoteUser;
        else message += "\n" + remoteUser;
			}
		}
		
		Log.d(TAG, "start " + data.getCallStartTimestamp() + " answer " + data.getCallAnswerTimestamp() + " disconnect " + data.getCallDisconnectTimestamp());
		long roundedDuration = 0;
		// Talk time counts only from answer, so an unanswered call shows zero; timestamps are
		// treated as milliseconds and +500 rounds to the nearest second, e.g. answer 10000,
		// disconnect 75400 gives 65900/1000 = 65 s, shown as 1 min 5 s.
		if (data.getCallAnswerTimestamp() > 0)
			roundedDuration = (data.getCallDisconnectTimestamp() - data.getCallAnswerTimestamp() + 500)/1000; //rounding here
		String note;
		// From one hour up the hours form is used: 3725 s gives 1 h, 62%60 = 2 min, 5 s.
		if (roundedDuration < 3600)
			note = LocalString.getStr(R.string.minutesAndSeconds, roundedDuration/60, roundedDuration%60);
		else
			note = LocalString.getStr(R.string.hoursMinutesAndSeconds, roundedDuration/3600, roundedDuration/60%60, roundedDuration%60);
		message += LocalString.getStr(R.string.tPhoneTabDuration) + ' ' + note;
		
		Account account = null;
		if (data.getAccountNickname() != null && data.getAccountNickname().length() > 0) {
			message += "\n" + LocalString.getStr(R.string.tAccount) + ": " + activity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(data.getAccountNickname()).getStr(EAccSetting.AccountName);
			account = activity.getUIController().getAccountsUICBase().getUICtrlEvents().getAccount(data.getAccountNickname());
		}
		
		if (!suppressMissedCall) {
			// Show status message of ended/declined/stopped call
			ISettingsUiCtrlActions settingsCtrl = activity.getUIController().getSettingsUICBase().getUICtrlEvents();
			boolean grabCallEnabled = false;
			if (settingsCtrl.genbandEnabled())
			{
				// check if account is grab capable
				if (account == null || !(account.getAccountStatus().equals(EAccountStatus.Registered)))
				{
					grabCallEnabled = false;
				}
				else
				{
					// get grab setting from account
					grabCallEnabled = account.getBool(EAccSetting.GenbandAccGrabCallEnabled);
				}
			}
			else
			{
				// get global setting
				grabCallEnabled = settingsCtrl.getBool(ESetting.GrabCallEnabled);
			}
			boolean grabCallFailed = settingsCtrl.getBool(ESetting.GrabCallFailedToastMessageOverride);
			Boolean mSwitchFailed = false;
			// The switch-failed check needs both grab settings on and a code of 400 or more; its
			// target is the grab URI from the same source as the flag.
			if (grabCallEnabled && grabCallFailed && releaseCode >= 400) {
				String number;
				if (settingsCtrl.genbandEnabled())
				{
					// account is valid -> get
					number = account.getStr(EAccSetting.GenbandAccGrabCallSipUri);
				}
				else
				{
					number = settingsCtrl.getStr(ESetting.GrabCallSipUri);
				}
				// The call counts as a failed switch when its trimmed display name, or else its
				// formatted remote user, matches that URI ignoring case.
				if (remoteDisplayName.length() > 0 && remoteDisplayName.trim().equalsIgnoreCase(number)) {
					mSwitchFailed = true;
				} else if (data.getRemoteUser().length() > 0 &&
						activity.getUIController().getPhoneUICBase().getUICtrlEvents().getFormattedNumber(data.getRemoteUser(), true).equalsIgnoreCase(number)) {
					mSwitchFailed = true;
				}
			}

			if (mSwitchFailed) {
				title = LocalString.getStr(R.string.tPhoneTabSwitchCallFailed);
				activity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewStatusMsg(title, StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
				//need to change speakerphone state here
				boolean currentousput = SipStackManager.getInstance().getSoundMgr().isSpeakerphoneOn();
				SipStackManager.getInstance().getSoundMgr().changeSpkPhState(false, !currentousput );
				SipStackManager.getInstance().getSoundMgr().changeSpkPhState(false, currentousput );
			} else {
				// Ended and cancelled titles post nothing, so only failures, missed calls,
				// transfers and the other titled cases reach the status bar with the full message.
				if (!title.equals(LocalString.getStr(R.string.tPhoneTabCallEnded)) && !title.equals(LocalString.getStr(R.string.tPhoneTabCallCancelled))) {
					activity.getUIController().getStatusBarUICBase().getUICtrlEvents().sendNewStatusMsg((title + "\n" + message), StatusMessage.EStatusMsgCategory.PHONE_CATEGORY);
				}
			}
		}
	}
	
}
