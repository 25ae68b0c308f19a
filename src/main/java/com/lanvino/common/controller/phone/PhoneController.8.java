package com.lanvino.common.controller.phone;

import static com.lanvino.common.controller.commlog.ICommLog.ECallStatus.CALL_STATUS_ANSWERED;
import static com.lanvino.common.controller.commlog.ICommLog.ECallStatus.CALL_STATUS_CANCELLED;
import static com.lanvino.common.controller.commlog.ICommLog.ECallStatus.CALL_STATUS_MISSED;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.commlog.CommLog;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.commlog.ICommLog.ECallStatus;
import com.lanvino.common.controller.commlog.local.LocalCallLogController.ECallLogFilterType;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.local.ContactsController;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.observers.ILogObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.tapi.ITAPISessionObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class PhoneController extends RCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents>
		implements INetworkCtrlObserver, IPhoneCtrlCallStat, IPhoneCtrlEvents, ISettingsObserver, IVideoCtrlObserver, ICallStateObserver, ILogObserver, ICallManagerObserver, ITAPISessionObserver{
	private final String 			LOG_TAG 						= PhoneController.class.getSimpleName();
	private ISettingsCtrlActions	mSettings;
	private IAccountsCtrlActions	mAccounts;
	private IContactsCtrlEvents		mContactsCtrl;
	private Context					mContext;
	private IController				mController;
	private String					mNumberForCallLog;
	private String					mPrevNumberForCallLog;
	
	
	/**
	 * Decides whether an incoming VoIP call for the account named aNicname is offered. A null
	 * connection type gives false. WiFi gives true unless the account's WiFi calling-mode rules
	 * below say no. Cell data gives false if VoIP over cell is off globally or for the account.
	 * Any other connection type gives true.
	 */
	@Override
	public boolean isIncomingVoIPAvailable(String aNicname) {
		Log.i(LOG_TAG, "isIncomingVoIPAvailable - " + aNicname);
		
		EConnType con_type = getConnectionStatus();
		if(con_type != null){

			if (con_type.equals(EConnType.Wifi)){
				Log.d(LOG_TAG, "Incoming VoIP allowed - con_type is WiFi");
				if (mSettings.genbandEnabled())
				{
					IAccountsCtrlActions accCtrlEvents = (IAccountsCtrlActions)mController.getAccountsCtrl().getEvents();
					if (accCtrlEvents != null && !TextUtils.isEmpty(aNicname))
					{
						Account account = accCtrlEvents.getAccount(aNicname);
						if (account != null)
						{
							boolean bEnableWifiCallMode = account.getBool(EAccSetting.GenbandAccEnableWifiCM);
							if (bEnableWifiCallMode) // only needed to apply setting in Wifi Calling Mode is enabled
							{
								int wifiCallMode = account.getInt(EAccSetting.GenbandAccWifiCallingMode);
								
								boolean bCCCDEnable = account.getBool(EAccSetting.GenbandAccCCCDEnable);
								// The same calling-mode test, 1 or 200, is used in both branches.
								// The branches differ only in whether GenbandAccPresentAllInCalls
								// is consulted.
								if (bCCCDEnable)
								{
									// With CCCD enabled the "Answer" button is hidden unless the calling mode is 1 or 200
									if (wifiCallMode != 1 && wifiCallMode != 200)
									{
										Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
										return false;
									}
								}
								else
								{
									boolean bPresentAllInCalls = account.getBool(EAccSetting.GenbandAccPresentAllInCalls);
									// Without "present all incoming calls" the "Answer" button is hidden unless the calling mode is 1 or 200
									if (!bPresentAllInCalls)
									{
										if (wifiCallMode != 1 && wifiCallMode != 200)
										{
											Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
											return false;
										}
									}
								}
							}
						}
					}
						
				}
				return true;
			}
			
			// Only the two cell types reach the per-account checks after this block. WiFi has
			// already returned, and any other type returns true in the else branch.
			if (con_type.equals(EConnType.CellHighSpeed)
					|| con_type.equals(EConnType.CellLowSpeed)){

				if (!mSettings.getBool(ESetting.AllowVoipCalls)) {
					Log.i(LOG_TAG,
							"VoIP calls over Cell Data network are disabled for all accounts");
					return false;
				}	
			}else{
				Log.i(LOG_TAG,
						"Incoming VoIP allowed, since connection type is not determined!");
				 Log.i(LOG_TAG, "Invalid connection type: " + con_type.getName());
				 return true;
			}
		}else{
			Log.i(LOG_TAG, "VoIP calls not allowed: con_type is null ");
			return false;
		}
		
		// If the controller, nickname or account cannot be resolved on the cell path, the call is
		// still offered (true). The log text says otherwise, but the return value is what callers
		// see.
		IAccountsCtrlActions accCtrlEvents = (IAccountsCtrlActions)mController.getAccountsCtrl().getEvents();
		if(accCtrlEvents == null){
			Log.e(LOG_TAG, "VoIP calls not allowed: Failed to get reference to AccountsCtrl");
			return true;
		}
		if(TextUtils.isEmpty(aNicname)){
			Log.e(LOG_TAG, "VoIP calls not allowed: Invalid parameter aNicname");
			return true;
		}
		Account account = accCtrlEvents.getAccount(aNicname);
		if(account == null){
			Log.e(LOG_TAG, "VoIP calls not allowed: Cannot find account for nickname: " + aNicname);
			return true;
		}
		else{
			if(!account.getAllow3gCallAcc()){
				Log.i(LOG_TAG, "VoIP calls not allowed: Using Cell Data network is not allowed for this account");
				return false;
			}
			else{
				if(!account.getAllowVoipCallAcc()){
					Log.i(LOG_TAG, "VoIP calls over Cell Data network are disabled for this account");
					return false;
				}else{
					if (mSettings.genbandEnabled())
					{
						int iMobileDataCallingMode = account.getInt(EAccSetting.GenbandMobileDataCallingMode);
						boolean bCCCDEnable = account.getBool(EAccSetting.GenbandAccCCCDEnable);
						if (bCCCDEnable)
						{
							// With CCCD enabled the "Answer" button is hidden unless the calling mode is 1 or 200
							if (iMobileDataCallingMode != 1 && iMobileDataCallingMode != 200)
							{
								Log.d(LOG_TAG, "Incoming VoIP allowed - but shouldn't present Answer button");
								return false;
							}
						}
						else
						{
							boolean bPresentAllInCalls = account.getBool(EAccSetting.GenbandAccPresentAllInCalls);
							// Without "present all incoming calls" only calling modes 1 and 200 or a click to call (code 101) are allowed
							if (!bPresentAllInCalls && iMobileDataCallingMode != 1 && iMobileDataCallingMode != 200)
							{
								if (getGenbandSpecificCallCode() == 101)
								{
									Log.i(LOG_TAG, "Incoming VoIP allowed - Genband Click to Call");
									return true;
								}
								Log.i(LOG_TAG, "VoIP calls not allowed: Genband calling mode is not set to allow VoIP calls!");
								return false;
							}
							Log.d(LOG_TAG, "Incoming VoIP allowed - callingMode is VoIP");
						}
					}
					return true;
				}
			}
		}
	}
	
	@Override
	public void dispositionPushToMobile(int aCallId){
		if(!disposeIncomingCall(aCallId, ECallDispositionMode.pushCell, true)){
			Log.e(LOG_TAG, "Failed to proceed Push to Mobile");
			int failedPushToMobile = Utils.getResourceStringId("tFailedPushToMobile");
			Toast.makeText(mContext, failedPushToMobile, Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	public void dispositionSendToVoicemail(int aCallId) {
		if(!disposeIncomingCall(aCallId, ECallDispositionMode.sendVM, true)){
			Log.e(LOG_TAG, "Failed to proceed Send to Voicemail");
			int failedSendToVoicemail = Utils.getResourceStringId("tFailedSendToVoicemail");
			Toast.makeText(mContext, failedSendToVoicemail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when the network controller is missing. isIncomingVoIPAvailable treats null as
	 * "not allowed".
	 */
	private EConnType getConnectionStatus() {

		IRealCtrlBase<INetworkCtrlObserver, INetworkCtrlEvents> networkCtrl = mController
				.getNetworkCtrl();
		if (networkCtrl == null) {
			Log.e(LOG_TAG, "NetworkController not available!");
			return null;
		}

		INetworkCtrlEvents events = networkCtrl.getEvents();
		return events.getConnectionStatus();
	}
	
	/**
	 *  Gets contact details and fills CallData object
	 * @param aNumber remote number to look the contact up by
	 * @param aCallDataObj CallData object to fill
	 */
	private void updateCallDataFromContacts(String aNumber, CallData aCallDataObj)
	{
		updateCallDataFromContacts(aNumber, aCallDataObj, null);
	}
	
	/**
	 * Fills the display name, photo and contact method of aCallDataObj. The first source found
	 * wins, in this order: local contact, then the genbandEnabled() contact list or the XMPP
	 * buddy, then the voicemail label.
	 */
	private void updateCallDataFromContacts(String aNumber, CallData aCallDataObj, String aSipDisplayName)
	{
		// Null inputs become "" so that contains() and isEmpty() below cannot throw.
		if(null == aNumber)
		{
			aNumber = "";
		}

		if(aSipDisplayName == null)
		{
			aSipDisplayName = "";
		}
		Log.d( LOG_TAG, "updateCallDataFromContacts called");
		
		ContactData lcontact = null;
		String auxNumber;
		String auxNumberWithDomain;
		// Splits at the first '@'. For example "100@host" gives auxNumber "100" and keeps the full
		// string. A bare "100" becomes "100@" plus the call's remote domain.
		if( aNumber.contains("@") ) {
			auxNumber = aNumber.substring(0, aNumber.indexOf("@") );
			auxNumberWithDomain = aNumber;
		} else {
			auxNumber = aNumber;
			auxNumberWithDomain = aNumber+"@"+ aCallDataObj.getRemoteDomain();
		}
		
		// A non-empty SIP display name narrows the local lookup to number plus name. The bare
		// number is tried first, then the number with domain.
		if(!TextUtils.isEmpty(aSipDisplayName))
			lcontact = mContactsCtrl.getContactByNumberAndName(auxNumber, aSipDisplayName);
		else
			lcontact = mContactsCtrl.getContactByNumber(auxNumber);
		
		if(lcontact == null ){
			if(!TextUtils.isEmpty(aSipDisplayName))
				lcontact =  mContactsCtrl.getContactByNumberAndName(auxNumberWithDomain, aSipDisplayName);
			else
				lcontact =  mContactsCtrl.getContactByNumber(auxNumberWithDomain);
		}
		
		GenbandContactDataObject contactFullInfoObj = null;
		XmppBuddy xmppBuddy=null;
		ContactFullInfo genbandContactFullInfoObj = null;
		if(lcontact != null)
		{
			genbandContactFullInfoObj= new ContactFullInfo(lcontact);
		}
		else
		{
			if (mSettings.genbandEnabled())
			{
				IGenbandContactCtrlEvents genContactCtrlEvent = (IGenbandContactCtrlEvents)mController.getGenbandContactCtrl().getEvents();
				// This list is searched in the reverse order of the local lookup: with domain
				// first, then the bare number.
				List<GenbandContactDataObject> tempContactFullInfoList = genContactCtrlEvent.getContactByAddressAndPhone(auxNumberWithDomain, aCallDataObj.getAccountNickname());
				if(tempContactFullInfoList == null || tempContactFullInfoList.isEmpty())
				{
					tempContactFullInfoList = genContactCtrlEvent.getContactByAddressAndPhone(auxNumber, aCallDataObj.getAccountNickname());
				}
				
				if(tempContactFullInfoList != null && !tempContactFullInfoList.isEmpty())
				{
					// if the contact is not in local contact list, only check if there is match, no need to check display name
					contactFullInfoObj = tempContactFullInfoList.get(0);
				}
			}
			else
			{
				// The SIP display name is only a fallback. It never overwrites a name already on
				// the call data.
				if(TextUtils.isEmpty(aCallDataObj.getContactDisplayName()) && !TextUtils.isEmpty(aSipDisplayName))
				{
					aCallDataObj.setContactDisplayName(aSipDisplayName);
				}
				IBuddyCtrlEvents buddyCtrlEvents = (IBuddyCtrlEvents)mController.getBuddyCtrl().getEvents();
				// if the contact is not in local contact list, only check if there is match, no need to check display name
				xmppBuddy = buddyCtrlEvents.getXmppBuddyByPhoneNumber(aNumber);
			}
		}
		// genbandContactFullInfoObj is only ever built from lcontact, so this block runs only when
		// a local contact was found.
		if((null != genbandContactFullInfoObj )
				&& lcontact != null 
				|| (	mSettings.genbandEnabled()
						&& genbandContactFullInfoObj != null))
		{	
			//get the EContactMethods
			boolean bContactMethodFound = false;
			if(null != genbandContactFullInfoObj.getPhones() && !genbandContactFullInfoObj.getPhones().isEmpty())
			{
				List<PhoneNumber> phoneList = genbandContactFullInfoObj.getPhones();
				for(PhoneNumber item : phoneList){
					//we need to remove the space from contact number that lookup from contact list app and aNumber from call data object
					aNumber = aNumber.replaceAll("\\s", "");
					if(aNumber.equals(item.getNumber()))
					{
						aCallDataObj.setContactMethod(item.getSubTypeString());
						bContactMethodFound = true;
						break;
					}
				}
			}

            // softphones are only searched when no phone number matched
            if(!bContactMethodFound && null != genbandContactFullInfoObj.getSoftphones() && !genbandContactFullInfoObj.getSoftphones().isEmpty())
            {
                List<PhoneNumber> softPhoneList = genbandContactFullInfoObj.getSoftphones();
                for(PhoneNumber item : softPhoneList){
                    //we need to remove the space from contact number that lookup from contact list app and aNumber from call data object
                    aNumber = aNumber.replaceAll("\\s", "");
                    if(aNumber.equals(item.getNumber()))
                    {
                        aCallDataObj.setContactMethod(item.getSubTypeString());
                        break;
                    }
                }
            }
		}
		
		// "dummy" is set as the remote photo id whenever a photo is set. The voicemail branch sets
		// it to null instead.
		if(lcontact!=null)
		{
			aCallDataObj.setContactDisplayName(lcontact.getDisplayName());
			Bitmap photoBitmap = ContactsController.loadLargePictureForContactId(lcontact.getId());
			if (photoBitmap != null)
			{
				aCallDataObj.setPhoto(photoBitmap);
				aCallDataObj.setRemotePhotoId("dummy");
			}
		} 
		else if(genbandContactFullInfoObj!=null && mSettings.genbandEnabled())
		{
			aCallDataObj.setContactDisplayName(genbandContactFullInfoObj.getDisplayName());
			aCallDataObj.setPhoto(genbandContactFullInfoObj.getPhoto());
			aCallDataObj.setRemotePhotoId("dummy");
		}
		else if(contactFullInfoObj!=null)
		{
			aCallDataObj.setContactDisplayName(contactFullInfoObj.getDisplayName());
			
			Bitmap bitMap = contactFullInfoObj.getPhotoBitmap(null);
			if(null != bitMap)
			{
				aCallDataObj.setPhoto(bitMap);
				aCallDataObj.setRemotePhotoId("dummy");
			}
		}
		else if (xmppBuddy != null) {
			aCallDataObj.setContactDisplayName(xmppBuddy.getDisplayName());
			if(xmppBuddy.getPresence() != null)
			{
				aCallDataObj.setPhoto(xmppBuddy.getPresence().getImage());
			}
			
			// update contact method if possible
			if(xmppBuddy.getVCard() != null && xmppBuddy.getVCard().getPhoneList() != null)
			{
				List<VCard.PhoneNumberType> xmppPhoneList = xmppBuddy.getVCard().getPhoneList();
				for(VCard.PhoneNumberType item : xmppPhoneList){
					// Every matching vCard entry overwrites the contact method, so the last match
					// wins.
					aNumber = aNumber.replaceAll("\\s", "");//remove white spaces
					if(aNumber.equals(item.number))
					{
						if(item.phoneType != null)
						{
							aCallDataObj.setContactMethod(item.phoneType.toString());
						}
					}
				}
				if(aCallDataObj.getPhoto() == null)
				{
					aCallDataObj.setPhoto(xmppBuddy.getVCard().getAvatar());
				}
			}
		}
		else
		{
			// The "tVoiceMail" name is applied only when no contact or buddy matched and the
			// number equals the account's voicemail number exactly.
			final String cVoiceMessageHandle = getVoiceMailNumber(aCallDataObj.getAccountNickname());
			if(!TextUtils.isEmpty(aNumber) && aNumber.equals(cVoiceMessageHandle ))
			{
				aCallDataObj.setContactDisplayName(Utils.getResourceString("tVoiceMail"));
				aCallDataObj.setRemotePhotoId(null);
			}
		}
	}
		
   
    /**
     * True only when the configured conference URI is a strict prefix of aRemoteAddress and the
     * remainder is exactly "QS". With URI "conf", "confQS" matches, while "confQSX" and "conf" do
     * not. The primary account must be registered, or the check is false.
     */
    private boolean isGenbandMeetMeConference(String aRemoteAddress) {
    	boolean bIsMeetMeConference = false;
    	if (aRemoteAddress == null)
    	{
    		Log.d(LOG_TAG, " isGenbandMeetMeConference, input parameter remoteAddress is null!");
    		return bIsMeetMeConference;
    	}
    	
    	if(mSettings.genbandEnabled()){
			String strMeetMeConferenceId = null;
	        boolean bIsMeetMeConferenceEnabled = false;
	        Account primaryAccount = null;
	        
	        primaryAccount = mAccounts.getPrimaryAccount();
	        if (primaryAccount != null && primaryAccount.isRegistered())
	        {
        		bIsMeetMeConferenceEnabled = primaryAccount.getBool(EAccSetting.GenbandAccEnableMeetMeConference);
        	}
	        else
	        {
	        	Log.w(LOG_TAG, "Primary account is null or not registered!");
	        }
	    
	        if (bIsMeetMeConferenceEnabled)
	        {
	        	if (primaryAccount != null)
	        	{
	        		strMeetMeConferenceId = primaryAccount.getStr(EAccSetting.GenbandAccMeetMeConferenceSipUri);
	        	}

	            if (strMeetMeConferenceId != null)
	            {
	            	int meetMeConfUriSize = strMeetMeConferenceId.length();
	            	if (aRemoteAddress.length() > meetMeConfUriSize && aRemoteAddress.startsWith(strMeetMeConferenceId)) 
	            	{
	            		String strCcuuid = aRemoteAddress.substring(meetMeConfUriSize);
	            		if(strCcuuid.equals("QS"))
	            			bIsMeetMeConference = true;
	            	}
	            }
	        }
    	}
        return bIsMeetMeConference;
    }
    
    /**
     * Generates the call log entry for the given call data
     * @param aCallData
     * @return CommLog, or null when the call is not to be logged
     */
    private CommLog generateCallLog(CallData aCallData)
	{
		CommLog callLog = null;
	    if(aCallData == null)
	    {
	        Log.e( LOG_TAG, "No CallLog data");
	    }
	    else if(aCallData.isSuppressLog())
	    {
	        Log.d( LOG_TAG, "Call Log suppressed");
	    }
	    else if(genbandQSfeature(aCallData.getRemoteUser()))
	    {
	    	Log.d( LOG_TAG, "Genband QuickStart menu feature won't be logged!");
	    }
	    else if(aCallData.getInServerConference())
	    {
	    	Log.d( LOG_TAG, "Conference call won't be logged");
	    }
	    else
	    {
	        callLog = new CommLog();
	        
	        long callDurationSec = 0;
	        // Durations are in whole seconds, truncated. For example, answer at 10000 ms and
	        // disconnect at 75500 ms gives 65500 / 1000 = 65 s. A call never answered (timestamp
	        // 0) gets 0.
	        long tmpDiff = aCallData.getCallDisconnectTimestamp() - aCallData.getCallAnswerTimestamp();
	        
	        if(aCallData.getCallAnswerTimestamp() > 0 && aCallData.getCallDisconnectTimestamp() > aCallData.getCallAnswerTimestamp())
	        {
	        	callDurationSec = (long)(tmpDiff / 1000);
	        }
	        
	        callLog.setCallDuration(callDurationSec);
	        
	        int callDirection = aCallData.getDirection();
	        
	        callLog.setEnterpriseCall(aCallData.isEnterpriseCall());
	                
	        int iStatusCode = aCallData.getStatusCode();
	        ECallStatus eCallStatus = CALL_STATUS_ANSWERED;
	        
	        long calldurationInSec = callDurationSec;
	        		
	        // This is a first guess only. The switch below and the check after it may change it.
	        if(calldurationInSec == 0 && callDirection == 1 && aCallData.getCallRedirected() == false)
	        {
	        	eCallStatus = CALL_STATUS_MISSED;
	    	}
	        
	        switch(iStatusCode)
	        {
	        // 302 with no talk time is marked missed in either direction.
	        case 302:
	            if(calldurationInSec <=0)
	            {
	                eCallStatus = CALL_STATUS_MISSED;
	            }
	            break;
	        // For 487 with no talk time, direction 1 is missed and any other direction is
	        // cancelled.
	        case 487:
	        	if(calldurationInSec <=0)
	        	{
	            	if(callDirection == 1)
	            		eCallStatus = CALL_STATUS_MISSED;
	            	else
	            		eCallStatus = CALL_STATUS_CANCELLED;
	            }
	        	break;
	        // 486 marks a call cancelled only for direction 1 with the call's cancelled flag set.
	        case 486:
	        	if(callDirection == 1 && aCallData.getCallCancelled())
	        	{
	           		eCallStatus = CALL_STATUS_CANCELLED;
        		}
	        	break;
	        default:
    			Log.d( LOG_TAG, "writeCallLog():statusCode = " + iStatusCode);
	            break;
	        }
	        
	        // This runs after the switch so that a CANCELLED set there survives. Any other
	        // unanswered, unredirected direction-1 call ends as missed. For example, a 302
	        // redirect would already have been set missed above.
	        if (calldurationInSec <= 0 
	        		&& callDirection == 1 
	        		&& eCallStatus != CALL_STATUS_CANCELLED
	        		&& aCallData.getCallRedirected() == false)
	    	{
	    		eCallStatus = CALL_STATUS_MISSED;
	    	}
	        
	        // suppressed missed calls are logged as cancelled
	        if(eCallStatus == ECallStatus.CALL_STATUS_MISSED && aCallData.isSuppressMissedCall())
	        {
	        	eCallStatus = CALL_STATUS_CANCELLED;
	        }
	        
	        callLog.setCallStatus(eCallStatus);
	        
	        
	        callLog.setDirection(callDirection);
	
	        if(callDirection == 1)
	        {
	            if(mSettings.genbandEnabled() && mSettings.getBool(ESetting.ShowUriDomain))
	            {
	            	callLog.setRemoteExtension(aCallData.getRemoteUserWithDomain());
	            }else
	            {			
					// For "user@host>" the second '@' token is "host>", and the trailing '>' is
					// cut to give "host". The domain is kept in the extension only when it differs
					// from the primary account's domain and Utils.isPhytter() is false.
					if(aCallData.getRemoteUri().contains("@"))
					{
						StringTokenizer t = new StringTokenizer(aCallData.getRemoteUri(),"@");
						t.nextToken();
						String domain = t.nextToken();
						if(domain.endsWith(">"))
						{
							domain = domain.substring(0, domain.length() - 1);
						}
						
						Account lAcc = mAccounts.getPrimaryAccount();
						if(lAcc!=null && lAcc.getStr(EAccSetting.Domain).compareTo( domain ) != 0)
						{
							if(!Utils.isPhytter())
								callLog.setRemoteExtension(aCallData.getRemoteUser() +"@"+ domain);
							else
								callLog.setRemoteExtension(aCallData.getRemoteUser());
						}
						else
						{
							callLog.setRemoteExtension(aCallData.getRemoteUser());
						}
					}else{
						callLog.setRemoteExtension(aCallData.getRemoteUser());
					}
	            }
	        }
	        else
	        {
	            if( mSettings.genbandEnabled() && mSettings.getBool(ESetting.ShowUriDomain) )
	            {
	            	callLog.setRemoteExtension(aCallData.getRemoteUserWithDomain());
	            }
				else
				{
					// The other direction logs the remote user without the dial plan applied.
					callLog.setRemoteExtension(aCallData.getRemoteUserNoDialPlanApplied());
				}
	        }
	        callLog.setDisplayName(aCallData.getRemoteDisplayName());
	        
			ContactData contact = mContactsCtrl.getContactByNumberAndName(aCallData.getRemoteUser(),aCallData.getRemoteDisplayName());
			// -1 is stored when no local contact matches both number and display name.
			callLog.setContactID(contact == null ? -1L : contact.getId());
			
	        callLog.setStatus(0);
	        
	        // getCallStartTimestamp() is passed to Date, which takes milliseconds since the epoch.
	        callLog.setTime(new Date(aCallData.getCallStartTimestamp()));
	        callLog.setAccountNickname(aCallData.getAccountNickname());
	        callLog.setOrigCallId(aCallData.getCallId());
	        callLog.setRecordingFile("");
	        callLog.setRemoteName(aCallData.getRemoteSipDisplayName());
            
	        if(TextUtils.isEmpty(aCallData.getForwardTo()) == false)
	        {
	            callLog.setForwardTo(aCallData.getForwardTo());
	        }
	        else
	        {
	            callLog.setForwardTo("");
	        }
	        
	        // An unknown nickname still produces a log entry, with empty domain and username.
	        Account accForCallLog = mAccounts.getAccount(aCallData.getAccountNickname());
	        if(accForCallLog != null){
	            callLog.setAccountDomain(accForCallLog.getStr(EAccSetting.Domain));
	            callLog.setAccountUsername(accForCallLog.getStr(EAccSetting.UserName));
	        }
	        else{
	            Log.e( LOG_TAG, "cannot find account with the nickname: " + aCallData.getAccountNickname());
	            callLog.setAccountDomain("");
	            callLog.setAccountUsername("");
	        }
	        // This must stay after setDirection and setCallStatus, because the mapping reads both
	        // from callLog.
	        callLog.setCallFilterType(getMappedCallLogFilterType(callLog));
	        callLog.setRemoteDomain(aCallData.getRemoteDomain());
	    }
	    
	    return callLog;
  }
	
    /**
     *  Helper internal method that writes the call log entry for the call, if it is to be written
     */
    private void writeCallLog(CallData aCallDataObj)
    {
        Log.d( LOG_TAG, "writeCallLog() - "+aCallDataObj.getToWriteLog()+" "+mPrevNumberForCallLog+" "+mNumberForCallLog);
        // When the log is not written, mNumberForCallLog is set back to mPrevNumberForCallLog.
        if(!aCallDataObj.getToWriteLog())
        {
            mNumberForCallLog = mPrevNumberForCallLog;
        }
        else
        {
            CommLog callLog = generateCallLog(aCallDataObj);
    		if(null != callLog)
            {
            	fireOnNewCommLog(callLog);
            	// The missed-call event fires only after the new log entry, and only when its
            	// final status is MISSED.
            	if(callLog.getCallStatus() == ECallStatus.CALL_STATUS_MISSED)
            	{
            		fireOnMissedCall();
            	}  
            }   
        }
    }

    /**
     * Only direction 1 with status MISSED maps to MISSED. Every other combination, including
     * unknown directions and statuses, maps to ALL.
     */
    private ECallLogFilterType getMappedCallLogFilterType(ICommLog aLogElem)
    {
    	ECallLogFilterType lMappedCallLogFilterType = ECallLogFilterType.ALL;
    	if(aLogElem.getDirection()==0)
    	{
    		lMappedCallLogFilterType = ECallLogFilterType.ALL;
    	}		
    	else if (aLogElem.getDirection()==1)
    	{
    		switch (aLogElem.getCallStatus())
    		{
    		case CALL_STATUS_ANSWERED:
    			lMappedCallLogFilterType = ECallLogFilterType.ALL;
    			break;
    		case CALL_STATUS_MISSED:
    			lMappedCallLogFilterType = ECallLogFilterType.MISSED;
    			break;
    		case CALL_STATUS_CANCELLED:
    			lMappedCallLogFilterType = ECallLogFilterType.ALL;
    			break;
    		default:
				break;
    		}
    	}
    	else
    	{
    		lMappedCallLogFilterType = ECallLogFilterType.ALL;
    	}
    	
    	return lMappedCallLogFilterType;
    }
}
