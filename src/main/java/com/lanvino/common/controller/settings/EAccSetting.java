/*
 * Enumerates each account setting as a constant that carries its settings group, a SettingType
 * describing its value, and a bit mask of the account kinds (SIP, XMPP or both) it applies to.
 * Most constants go through the three-argument constructor; Id alone uses the five-argument one,
 * which also marks it immutable and gives it a fixed default of -1. getAccountTypes turns the bit
 * mask into a set of EAccountType values on each call, while the other accessors return the stored
 * fields as they are. A static version number for the stored account data layout is exposed beside
 * the constants.
 */
package com.lanvino.common.controller.settings;

import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.ECallDispositionMode;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.controller.settings.branding.ENetworkInterfaceType;
import com.lanvino.common.controller.settings.branding.EPrackMode;
import com.lanvino.common.controller.settings.branding.ESipTransportType;
import com.lanvino.common.controller.settings.branding.ETsmTransportType;
import com.lanvino.common.controller.settings.types.SettingType;

import static com.lanvino.common.controller.settings.EAccSetting.AccTypes.ALL;
import static com.lanvino.common.controller.settings.EAccSetting.AccTypes.SIP;
import static com.lanvino.common.controller.settings.EAccSetting.AccTypes.XMPP;

import java.util.EnumSet;
import java.util.Set;

/**
 * Every account setting: its group, value type and the account types it applies to. Defaults
 * come from the account templates of branding; a setting a template lacks starts as its type's
 * empty value. The account id cannot be changed through Account.set.
 */
public enum EAccSetting {
	/**
	 * Each constant passes group, value type and account-type bits to the three-argument
	 * constructor, so it is mutable and has no hardcoded default. Java numbers constants by
	 * declaration order, so inserting one here shifts the ordinal of every later constant and
	 * changes the order values() returns; name() stays the same.
	 */
	AccountIMAPSyncEnabled(EAccSettingGroup.IMAPSync, SettingType.Boolean(), SIP),
	/**
	 * ALL is the SIP and XMPP bits combined, so this setting reports both account types from
	 * getAccountTypes.
	 */
	AccountName(EAccSettingGroup.General, SettingType.String(), ALL),
	AddCapabilities(EAccSettingGroup.AdditionalSettings, SettingType.Boolean(), SIP),
	Allow3gCallAcc(EAccSettingGroup.CallSettings, SettingType.Boolean(), SIP),
	AllowIncomingCalls(EAccSettingGroup.SipRegistration, SettingType.Boolean(), SIP),
	AllowVoipCallsAcc(EAccSettingGroup.CallSettings, SettingType.Boolean(), SIP),
	AlwaysOfferVideo(EAccSettingGroup.VideoCalls, SettingType.Boolean(), SIP),
	AlwaysRouteViaOutboundProxy(EAccSettingGroup.ServerSettings, SettingType.Boolean(), SIP),
	AudioFixUIPresentedCell(EAccSettingGroup.AdditionalSettings, SettingType.Boolean(), SIP),
	AudioFixUIPresentedWifi(EAccSettingGroup.AdditionalSettings, SettingType.Boolean(), SIP),
	AuthName(EAccSettingGroup.UserSettings, SettingType.String(), SIP),
	AuthRealm(EAccSettingGroup.ServerSettings, SettingType.String(), SIP),
	AutoSendVideo(EAccSettingGroup.VideoCalls, SettingType.Boolean(), SIP),
	AutoSpeakerOn(EAccSettingGroup.CallSettings, SettingType.Boolean(), SIP),
	/**
	 * EncryptedString is used here and for Password, RemoteSyncPassword and TurnSrvPassword; the
	 * user names beside them are plain String settings.
	 */
	BwPassword(EAccSettingGroup.BroadWorksSettings, SettingType.EncryptedString(), SIP),
	BwUserName(EAccSettingGroup.BroadWorksSettings, SettingType.String(), SIP),
	/**
	 * Enum setting types take the enum class, so the allowed values are the constants of
	 * ECallDispositionMode.
	 */
	CallDisposition(EAccSettingGroup.CallSettings, SettingType.Enum(ECallDispositionMode.class), SIP),
	CallNumberDisplayBlocking(EAccSettingGroup.CallSettings, SettingType.Boolean(), SIP),
	/**
	 * Each dial plan value is a map from EDialPlanElem keys to strings; CdDialPlan1 to CdDialPlan8
	 * and DialPlan1 to DialPlan8 all use the same map type.
	 */
	CdDialPlan1(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdDialPlan2(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdDialPlan3(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdDialPlan4(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdDialPlan5(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdDialPlan6(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdDialPlan7(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdDialPlan8(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	CdEnabled(EAccSettingGroup.ContactDiscovery, SettingType.Boolean(), SIP),
	CdPageSize(EAccSettingGroup.ContactDiscovery, SettingType.Int(), SIP),
	/**
	 * CdRefreshTime is the only Long setting in the list; the other numeric settings use Int.
	 */
	CdRefreshTime(EAccSettingGroup.ContactDiscovery, SettingType.Long(), SIP),
	CdServiceUrl(EAccSettingGroup.ContactDiscovery, SettingType.String(), SIP),
	ChairpersonPIN(EAccSettingGroup.CallSettings, SettingType.String(), SIP),
	ConnReuse(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	ConnectionReuseMobile(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	ConnectionReuseWifi(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	/**
	 * The four custom DNS entries apply to ALL account types, unlike most of the SIP-only
	 * constants around them.
	 */
	CustomDns1(EAccSettingGroup.DNS, SettingType.String(), ALL),
	CustomDns2(EAccSettingGroup.DNS, SettingType.String(), ALL),
	CustomDns3(EAccSettingGroup.DNS, SettingType.String(), ALL),
	CustomDns4(EAccSettingGroup.DNS, SettingType.String(), ALL),
	DialPlan1(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DialPlan2(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DialPlan3(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DialPlan4(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DialPlan5(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DialPlan6(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DialPlan7(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DialPlan8(EAccSettingGroup.DialPlanSettings, SettingType.Map(SettingType.Enum(EDialPlanElem.class), SettingType.String()), SIP),
	DisplayName(EAccSettingGroup.UserSettings, SettingType.String(), ALL),
	Domain(EAccSettingGroup.UserSettings, SettingType.String(), ALL),
	DtmfType(EAccSettingGroup.DtmfSettings, SettingType.Enum(EDtmfType.class), SIP),
	EnableIMS(EAccSettingGroup.AdditionalSettings, SettingType.Boolean(), SIP),
	EnablePRACK(EAccSettingGroup.AdditionalSettings, SettingType.Boolean(), SIP),
	Enabled(EAccSettingGroup.General, SettingType.Boolean(), ALL),
	EnabledBefore(EAccSettingGroup.General, SettingType.Boolean(), ALL),
	EncryptAudio(EAccSettingGroup.TransportSettings, SettingType.Enum(EEncryptAudio.class), SIP),
	GenbandAccCCCDEnable(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccClidRestrictCode(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccDisableCallTransfer(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccDisableChangeMyStatus(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableCMCS(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableCMNone(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableCMPromptMe(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableCMVoIP(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableCallBlocking(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableCallGrabber(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableClickToCall(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableGlobalDirectorySearch(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableMeetMeConference(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnablePersonalAddressBook(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnablePresenceWatcher(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnablePushToCell(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableSingleStageDialing(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccEnableWifiCM(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccGrabCallEnabled(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccGrabCallSipUri(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccGrabberCSNumber(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccIgnoreSopiCertVerify(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccIgnoreWamCertVerify(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccImrnRealm(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccMaxSubscribers(EAccSettingGroup.GenbandSpecific, SettingType.Int(), SIP),
	GenbandAccMeetMeAccessCode(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccMeetMeConferenceSipUri(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccPresentAllInCalls(EAccSettingGroup.GenbandSpecific, SettingType.Boolean(), SIP),
	GenbandAccSopiServer(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccWamUrl(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandAccWifiCallingMode(EAccSettingGroup.GenbandSpecific, SettingType.Int(), SIP),
	GenbandIMMessageMode(EAccSettingGroup.GenbandSpecific, SettingType.Int(), SIP),
	GenbandImMessageKey(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandMobileDataCallingMode(EAccSettingGroup.GenbandSpecific, SettingType.Int(), SIP),
	GenbandMobileDn(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandPresenceListUri(EAccSettingGroup.GenbandSpecific, SettingType.String(), SIP),
	GenbandPresenceMode(EAccSettingGroup.GenbandSpecific, SettingType.Int(), SIP),
	GlobalIP(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	GlobalIP3G(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	HandOffMethod(EAccSettingGroup.CallSettings, SettingType.String(), SIP),
	HandOffNumber(EAccSettingGroup.CallSettings, SettingType.String(), SIP),
	HandleAutoAnswer(EAccSettingGroup.CallSettings, SettingType.Boolean(), SIP),
	/**
	 * Id is the only constant built with the five-argument constructor: immutable is true and the
	 * hardcoded default is -1, boxed with Integer.valueOf because the parameter is an Object.
	 * Every other constant keeps immutable false and no hardcoded default.
	 */
	Id(EAccSettingGroup.General, SettingType.Int(), ALL, true, Integer.valueOf(-1)),
	IsIMPresence(EAccSettingGroup.SmsAndPresence, SettingType.Boolean(), ALL),
	IsPresenceAgent(EAccSettingGroup.SmsAndPresence, SettingType.Boolean(), ALL),
	IsPushActive(EAccSettingGroup.Push, SettingType.Boolean(), ALL),
	IsSMS(EAccSettingGroup.SmsAndPresence, SettingType.Boolean(), SIP),
	KeepAlive3G(EAccSettingGroup.KeepAlive, SettingType.Int(), ALL),
	KeepAliveWifi(EAccSettingGroup.KeepAlive, SettingType.Int(), ALL),
	MediaIce(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	MediaIce3G(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	MediaPrivateIP(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	MediaPrivateIP3G(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	MwiSubscription(EAccSettingGroup.Voicemail, SettingType.Boolean(), SIP),
	MwiWaitingMsg(EAccSettingGroup.Voicemail, SettingType.String(), SIP),
	/**
	 * NatTraversalStrategy takes its allowed values from ENatTravStrategy.
	 */
	NatTraversalStrategy(EAccSettingGroup.TraversalSettings, SettingType.Enum(ENatTravStrategy.class), SIP),
	NewVMCount(EAccSettingGroup.Voicemail, SettingType.Int(), SIP),
	Nickname(EAccSettingGroup.General, SettingType.String(), ALL),
	OutProxy(EAccSettingGroup.ServerSettings, SettingType.String(), ALL),
	PassiveSessionTimer(EAccSettingGroup.AdditionalSettings, SettingType.Boolean(), SIP),
	/**
	 * Password applies to ALL account types, so XMPP accounts share it with SIP accounts.
	 */
	Password(EAccSettingGroup.UserSettings, SettingType.EncryptedString(), ALL),
	Points(EAccSettingGroup.General, SettingType.String(), ALL),
	PrackMode(EAccSettingGroup.AdditionalSettings, SettingType.Enum(EPrackMode.class), SIP),
	PreferredNetworkInterfaceType(EAccSettingGroup.AdditionalSettings, SettingType.Enum(ENetworkInterfaceType.class), ALL),
	PresencePublish(EAccSettingGroup.SmsAndPresence, SettingType.Boolean(), SIP),
	PublishRefresh(EAccSettingGroup.SmsAndPresence, SettingType.Int(), SIP),
	PullCallEnabled(EAccSettingGroup.CallSettings, SettingType.Boolean(), SIP),
	RPortMobile(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	RPortWifi(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	RegInterval(EAccSettingGroup.SipRegistration, SettingType.Int(), SIP),
	RegIntervalMobile(EAccSettingGroup.SipRegistration, SettingType.Int(), SIP),
	RemoteSyncEnabled(EAccSettingGroup.RemoteSync, SettingType.Boolean(), ALL),
	RemoteSyncPassword(EAccSettingGroup.RemoteSync, SettingType.EncryptedString(), ALL),
	RemoteSyncServer(EAccSettingGroup.RemoteSync, SettingType.String(), ALL),
	RemoteSyncSupported(EAccSettingGroup.RemoteSync, SettingType.Boolean(), ALL),
	SavedVMCount(EAccSettingGroup.Voicemail, SettingType.Int(), SIP),
	SeenRegistered(EAccSettingGroup.General, SettingType.Boolean(), ALL),
	ShowPassword(EAccSettingGroup.UserSettings, SettingType.Boolean(), ALL),
	SingleReg(EAccSettingGroup.SipRegistration, SettingType.Boolean(), SIP),
	SipTransport(EAccSettingGroup.TransportSettings, SettingType.Enum(ESipTransportType.class), SIP),
	SplitSMS(EAccSettingGroup.SmsAndPresence, SettingType.Boolean(), SIP),
	StunTurnSrv(EAccSettingGroup.MediaTraversalSettings, SettingType.String(), SIP),
	SubscribeRefresh(EAccSettingGroup.SmsAndPresence, SettingType.Int(), SIP),
	TelUri(EAccSettingGroup.UriFormat, SettingType.Boolean(), SIP),
	TemplateName(EAccSettingGroup.General, SettingType.String(), ALL),
	TemplateType(EAccSettingGroup.General, SettingType.Enum(EAccTemplateType.class), ALL),
	TscfMediaRedundancyFactorAcc(EAccSettingGroup.TransportSettings, SettingType.Int(), SIP),
	/**
	 * The TSCF media transport takes its allowed values from ETSCFMediaTransportType.
	 */
	TscfMediaTransportAcc(EAccSettingGroup.TransportSettings, SettingType.Enum(ETSCFMediaTransportType.class), SIP),
	TscfMediaUseBalancingAcc(EAccSettingGroup.TransportSettings, SettingType.Boolean(), SIP),
	TscfUseNagleAcc(EAccSettingGroup.TransportSettings, SettingType.Boolean(), SIP),
	TsmSrvAcc(EAccSettingGroup.TransportSettings, SettingType.String(), SIP),
	TsmTransportAcc(EAccSettingGroup.TransportSettings, SettingType.Enum(ETsmTransportType.class), SIP),
	TurnSrvPassword(EAccSettingGroup.MediaTraversalSettings, SettingType.EncryptedString(), SIP),
	TurnSrvUsername(EAccSettingGroup.MediaTraversalSettings, SettingType.String(), SIP),
	/**
	 * Type holds the account's own kind as an EAccountType, the same enum getAccountTypes fills
	 * from the bit mask.
	 */
	Type(EAccSettingGroup.General, SettingType.Enum(EAccountType.class), ALL),
	UseDnsSrv(EAccSettingGroup.DNS, SettingType.Boolean(), ALL),
	UseIceMobile(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UseIceWifi(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UseInstanceId(EAccSettingGroup.AdditionalSettings, SettingType.Boolean(), SIP),
	UsePushNotifications(EAccSettingGroup.Push, SettingType.Boolean(), ALL),
	UseStunMobile(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UseStunSipMobile(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UseStunSipWifi(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UseStunWifi(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UseTsmAcc(EAccSettingGroup.TraversalSettings, SettingType.Boolean(), SIP),
	UseTurnMobile(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UseTurnWifi(EAccSettingGroup.MediaTraversalSettings, SettingType.Boolean(), SIP),
	UserName(EAccSettingGroup.UserSettings, SettingType.String(), ALL),
	VMNumber(EAccSettingGroup.Voicemail, SettingType.String(), SIP),
	VerifyTlsCert(EAccSettingGroup.TransportSettings, SettingType.Boolean(), ALL),
	VideoEnabled(EAccSettingGroup.VideoCalls, SettingType.Boolean(), SIP),
	/**
	 * The four Xmpp settings at the end are the only ones marked with XMPP alone; getAccountTypes
	 * reports just Xmpp for them.
	 */
	XmppKeepAliveUsePing(EAccSettingGroup.XmppSettings, SettingType.Boolean(), XMPP),
	XmppKeepalive(EAccSettingGroup.XmppSettings, SettingType.Int(), XMPP),
	XmppPriority(EAccSettingGroup.XmppSettings, SettingType.Int(), XMPP),
	XmppResource(EAccSettingGroup.XmppSettings, SettingType.String(), XMPP);

	/**
	 * Version of the stored account data layout; SettingsUpgradeManager upgrades stored accounts
	 * step by step up to this one.
	 */
	private static final int ACC_SETTINGS_VERSION = 7;

	/** Account type bits of the constants above (a nested class: enum constants cannot use the enum's own statics). */
	static final class AccTypes {
		/**
		 * Each account kind owns one bit so that a setting can name several kinds in one int.
		 */
		static final int SIP = 1;
		static final int XMPP = 2;
		/**
		 * SIP | XMPP is 1 | 2, which is 3; getAccountTypes tests each bit on its own, so ALL
		 * yields both kinds.
		 */
		static final int ALL = SIP | XMPP;
	}

	/**
	 * Fields are set only by the constructors and never changed afterwards.
	 */
	private EAccSettingGroup mGroup;
	private SettingType mType;
	/**
	 * Holds SIP, XMPP or ALL from AccTypes; getAccountTypes decodes it.
	 */
	private int mAccountTypes;
	/**
	 * Stays false unless the five-argument constructor sets it, which happens only for Id.
	 */
	private boolean mImmutable;
	/**
	 * Kept apart from the default value itself, so a hardcoded default of null could still be told
	 * apart from having no hardcoded default at all.
	 */
	private boolean mHasHardcodedDefaultValue;
	/**
	 * Null for every constant built with the three-argument constructor; callers should check
	 * hasHardcodedDefaultValue first.
	 */
	private Object mHardcodedDefaultValue;

	/**
	 * Leaves mImmutable and mHasHardcodedDefaultValue at false and mHardcodedDefaultValue at null,
	 * their Java defaults.
	 */
	private EAccSetting(EAccSettingGroup group, SettingType type, int accountTypes) {
		mGroup = group;
		mType = type;
		mAccountTypes = accountTypes;
	}

	private EAccSetting(EAccSettingGroup group, SettingType type, int accountTypes, boolean immutable, Object hardcodedDefaultValue) {
		// The call to this must come first in a Java constructor, so the shared fields are filled
		// before the extra ones are set.
		this(group, type, accountTypes);
		mImmutable = immutable;
		// Set to true whatever value is passed, so going through this constructor always counts as
		// having a hardcoded default.
		mHasHardcodedDefaultValue = true;
		mHardcodedDefaultValue = hardcodedDefaultValue;
	}

	/**
	 * Returns the constant ACC_SETTINGS_VERSION, which is 7; raising it marks a new layout of
	 * stored account data.
	 */
	public static int getAccSettingsVersion() {
		return ACC_SETTINGS_VERSION;
	}

	/**
	 * Returns the constant's identifier exactly as declared, for example "AccountName", so
	 * renaming a constant changes the name callers receive.
	 */
	public String getName() {
		return name();
	}

	public SettingType getType() {
		return mType;
	}

	public EAccSettingGroup getGroup() {
		return mGroup;
	}

	/**
	 * The account types this setting applies to.
	 */
	public Set<EAccountType> getAccountTypes() {
		// A fresh EnumSet is built on each call, so a caller that changes the returned set does
		// not alter this setting. Example: for ALL, which is 3, 3 & 1 is 1 and 3 & 2 is 2, giving
		// Sip and Xmpp; for XMPP, which is 2, 2 & 1 is 0, so only Xmpp is added.
		EnumSet<EAccountType> types = EnumSet.noneOf(EAccountType.class);
		// The SIP bit maps to EAccountType.Sip.
		if ((mAccountTypes & SIP) != 0)
			types.add(EAccountType.Sip);
		// The XMPP bit maps to EAccountType.Xmpp; a mask with neither bit would give an empty set.
		if ((mAccountTypes & XMPP) != 0)
			types.add(EAccountType.Xmpp);
		return types;
	}

	/**
	 * True only for Id, the single constant created with immutable set.
	 */
	public boolean isImmutable() {
		return mImmutable;
	}

	/**
	 * True only for constants built with the five-argument constructor, which here means Id alone.
	 */
	public boolean hasHardcodedDefaultValue() {
		return mHasHardcodedDefaultValue;
	}

	/**
	 * For Id this is Integer -1; for every other constant it is null.
	 */
	public Object getHardcodedDefaultValue() {
		return mHardcodedDefaultValue;
	}
}
