/*
 * Holds the analytics event names as one nested enum. Each constant marks a user action or an app
 * outcome, such as a call ending, a provisioning attempt, opening the dialpad or switching the SMS
 * or video setting on or off.
 */
package com.lanvino.common.controller.analytics;

public class AnalyticsControllerConstants {

	/**
	 * Events the app reports to analytics.
	 */
	public enum EAnalyticsEvents {
		/**
		 * Declaration order fixes each constant's ordinal(), so inserting a constant shifts the
		 * ordinals of all that follow it.
		 */
		EAnalyticsEvent_CallEnd,
		EAnalyticsEvent_NewIM,
		EAnalyticsEvent_AccountRegistation_Failed,
		EAnalyticsEvent_ProvisionAttempt_Successful,
		EAnalyticsEvent_ProvisionAttempt_Failed,
		EAnalyticsEvent_Application_Crash,
		EAnalyticsEvent_VoiceCall,
		EAnalyticsEvent_VideoCall,
		EAnalyticsEvent_DialpadOpen,
		EAnalyticsEvent_ComposeSMS,
		EAnalyticsEvent_SendSMS,
		EAnalyticsEvent_AccessCallHistory,
		EAnalyticsEvent_AccessCallHistory_All,
		EAnalyticsEvent_AccessCallHistory_All_ViewContact,
		EAnalyticsEvent_AccessCallHistory_Missed,
		EAnalyticsEvent_AccessCallHistory_Missed_ViewContact,
		EAnalyticsEvent_AccessVoicemail,
		EAnalyticsEvent_AccessHelpSettings,
		EAnalyticsEvent_AccessPreferenceSettings,
		EAnalyticsEvent_EnableSetting_SMS,
		EAnalyticsEvent_DisableSetting_SMS,
		EAnalyticsEvent_EnableSetting_Video,
		EAnalyticsEvent_DisableSetting_Video
	}
}
