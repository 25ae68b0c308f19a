/*
 * Lists the groups that account settings are sorted into. Each constant can carry a parent group,
 * but every constant here passes null, so none has a parent.
 */
package com.lanvino.common.controller.settings;

public enum EAccSettingGroup {
	General(null),
	UserSettings(null),
	CallSettings(null),
	ServerSettings(null),
	AdditionalSettings(null),
	TraversalSettings(null),
	MediaTraversalSettings(null),
	TransportSettings(null),
	SipRegistration(null),
	UriFormat(null),
	DtmfSettings(null),
	KeepAlive(null),
	VideoCalls(null),
	SmsAndPresence(null),
	XmppSettings(null),
	BroadWorksSettings(null),
	DialPlanSettings(null),
	BrandSpecific(null),
	GenbandSpecific(null),
	Voicemail(null),
	ContactDiscovery(null),
	IMAPSync(null),
	Push(null),
	DNS(null),
	RemoteSync(null),
	Other(null);
	
	private EAccSettingGroup mParent;
	
	private EAccSettingGroup(EAccSettingGroup parent) {
		mParent = parent;
	}
}
