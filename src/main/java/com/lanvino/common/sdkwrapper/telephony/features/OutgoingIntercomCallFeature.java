/*
 * Outgoing call variant that stores a caller-chosen call type on the CallData, plus a static
 * classifier that uses settings to decide whether a dialed URI is a one-to-one intercom, group
 * intercom or generic number.
 */
package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;

import java.util.List;

public class OutgoingIntercomCallFeature extends OutgoingCallFeature {
	private final String LOG_TAG = "OutgoingIntercomCallFeature";


	public OutgoingIntercomCallFeature(CallManager callMgr, String nickName, String destinationUri,
			EEncryptAudio type,  boolean offerVideo, CallData.ECallType callType) {
		super(callMgr, nickName, destinationUri, type, offerVideo);
		// Set after super, so setSipAccount later copies this type onto the CallData.
		this.callType = callType;
	}
	
	/**
	 * @param settings
	 * @param uri
	 * @return 
	 *      CallData.ECallType.INTERCOM_1TO1
	 *      CallData.ECallType.INTERCOM_1TOMANY
	 *      CallData.ECallType.Generic
	 */
	public static CallData.ECallType isIntercomNumber(ISettingsCtrlActions settings, String uri){
		// Generic is returned for null or blank input, when the intercom feature is off, or when
		// one-to-one and group intercom are both off and the direct service code is empty.
		CallData.ECallType ret = CallData.ECallType.Generic;
		if(settings==null || uri==null || uri.trim().equals("")){
			return ret;
		}
		String oneToOneIndex = settings.getStr(ESetting.IntercomDirectServiceCode);
		
		if (!settings.getBool(ESetting.FeatureIntercom) || (!settings.getBool(ESetting.OneToOneIntercomEnabled)
				&& !settings.getBool(ESetting.GroupIntercomEnabled)
				&& oneToOneIndex.equals(""))) {
			return ret;
		}
		// Scheme and host are stripped: "sip:1234@host" becomes "1234" before any comparison.
		if (uri.contains("sip:")) {
			uri = uri.substring(uri.indexOf("sip:") + 4);
		}
		if (uri.contains("@")) {
			uri = uri.substring(0, uri.indexOf("@"));
		}
		uri = uri.trim();
		// Matching order is direct code, then the one-to-one list, then the group list; the first
		// match wins, so a number in both lists is one-to-one.
		if(uri.equals(oneToOneIndex)) { //DIRECT SERVICE CODE
			ret = CallData.ECallType.INTERCOM_1TO1;
			return ret;
		}
		List<String> regularIndexes = settings.getList(ESetting.IntercomIndexMap, String.class);
		if(regularIndexes != null) {
			for(int i=0; i<regularIndexes.size(); i++) {
				String extension = regularIndexes.get(i);
				// Entries may carry a colon suffix and only the part before the first colon is
				// compared, so "1234:Desk" matches "1234".
				if(extension!=null && extension.indexOf(":")>-1){
					extension = extension.substring(0, extension.indexOf(":"));
				}
				if(uri.equals(extension)){
					ret = CallData.ECallType.INTERCOM_1TO1;
					return ret;
				}
			}
		}
		List<String> groupIndexes = settings.getList(ESetting.IntercomGroupIndexMap, String.class);
		if(groupIndexes != null) {
			for(int i=0; i<groupIndexes.size(); i++) {
				String extension = groupIndexes.get(i);
				if(extension!=null && extension.indexOf(":")>-1){
					extension = extension.substring(0, extension.indexOf(":"));
				}
				if(uri.equals(extension)){
					ret = CallData.ECallType.INTERCOM_1TOMANY;
					return ret;
				}
			}
		}

		return ret;
	}
}
