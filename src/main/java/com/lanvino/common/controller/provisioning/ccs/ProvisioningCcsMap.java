/*
 * Builds the lookup table that turns path-style provisioning keys into the app's setting
 * identifiers. The constructor passes the modifier map to the parent, and the overridden initMap
 * fills the inherited mProvMap with one put per known key. The puts are grouped by the first path
 * segment: CoreData, Account, AppData, GuiBehaviour, GuiData, LdapData and LdapMapData. Every key
 * that starts with "Account/" is bound to an EAccSetting, and every other key is bound to an
 * ESetting or to the inherited NotImplemented value. Many entries are aliases, where different
 * spellings or sections resolve to one shared setting.
 */
package com.lanvino.common.controller.provisioning.ccs;

import com.lanvino.common.controller.provisioning.ProvisioningMap;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.Map;

/**
 * Declares no fields or helpers of its own; mProvMap and NotImplemented come from ProvisioningMap,
 * so this class only decides which key string is paired with which setting value.
 */
public class ProvisioningCcsMap extends ProvisioningMap
{
    /**
     * The string-to-IGuiKey modifier map is handed straight to the parent constructor; this class
     * neither reads it nor keeps its own reference to it.
     */
    public ProvisioningCcsMap(Map<String,IGuiKey> aModifierMap) {
        super(aModifierMap);
    }

    /**
     * Keys are full path strings: section/field for most entries, and section/group/field or
     * deeper for the codec, intercom, BLF and SCA entries. Where a field is accepted under two
     * capitalisations, each capitalisation is entered as a separate put.
     */
    @Override
    protected void initMap(){
        // CoreData
        mProvMap.put("CoreData/useStun", ESetting.UseStun);
        // The 3G variant targets its own setting, separate from UseStun on the line before, so the
        // two STUN switches can be provisioned independently.
        mProvMap.put("CoreData/useStun3G", ESetting.UseStun3G);
        mProvMap.put("CoreData/stunServer", ESetting.StunSrv);
        mProvMap.put("CoreData/useDns", ESetting.DnsSrv);
        mProvMap.put("CoreData/useVAD", ESetting.Vad);
        // useNrIn and the later CoreData/noiseReduction key both resolve to
        // ESetting.NoiseReduction, so either name in a profile drives the same setting.
        mProvMap.put("CoreData/useNrIn", ESetting.NoiseReduction);
        mProvMap.put("CoreData/useQoS", ESetting.Qos);
        // RTP has a single portRtp start key plus per-media audio and video ranges, while SIP has
        // a start/end pair; each key lands on its own setting.
        mProvMap.put("CoreData/portRtp", ESetting.RTPPortStart);
        mProvMap.put("CoreData/portSipStart", ESetting.SIPPortStart);
        mProvMap.put("CoreData/portSipEnd", ESetting.SIPPortEnd);
        // Audio and video RTP ranges are each a start/end pair on separate settings; these puts
        // only name the settings and do not compare start with end.
        mProvMap.put("CoreData/portRtpAudioStart", ESetting.RTPPortAudioStart);
        mProvMap.put("CoreData/portRtpAudioEnd", ESetting.RTPPortAudioEnd);
        mProvMap.put("CoreData/portRtpVideoStart", ESetting.RTPPortVideoStart);
        mProvMap.put("CoreData/portRtpVideoEnd", ESetting.RTPPortVideoEnd);
        mProvMap.put("CoreData/strictSdpPort", ESetting.StrictSdpPort);
        mProvMap.put("CoreData/messagesSMS", ESetting.Sms);
        mProvMap.put("CoreData/messagesIM", ESetting.ImPresence);
        // The IM messaging, view-style and ringtone keys here are bound to the inherited
        // NotImplemented value instead of being omitted, so they remain known keys with no setting
        // behind them.
        mProvMap.put("CoreData/imMessagingSMS", NotImplemented);
        mProvMap.put("CoreData/imMessagingIM", NotImplemented);
        mProvMap.put("CoreData/imViewStyleIM", NotImplemented);
        // imPlayIM and imVibrateIM share ImAlertSound and ImAlertVibration with
        // AppData/incomingImSound and AppData/incomingImVibrate further down, so two sections feed
        // the same pair of settings.
        mProvMap.put("CoreData/imPlayIM", ESetting.ImAlertSound);
        mProvMap.put("CoreData/imVibrateIM", ESetting.ImAlertVibration);
        mProvMap.put("CoreData/imRingtoneIM", NotImplemented);
        mProvMap.put("CoreData/sipErrMsgOnMsgDeliveryFailure", ESetting.SipErrMsgOnMsgDeliveryFailure);
        mProvMap.put("CoreData/msgDelErrorDisplayTime", ESetting.MsgDelErrorDisplayTime);
        mProvMap.put("CoreData/enableRPort", ESetting.UseRport);
        mProvMap.put("CoreData/enablePRACK", ESetting.UsePrack);
        mProvMap.put("CoreData/enableVPN", ESetting.UseVpn);
        mProvMap.put("CoreData/ignoreTlsCertVerify", ESetting.VerifyTlsCert);
        mProvMap.put("CoreData/ignoreHttpsCertVerify", ESetting.VerifyHttpsCert);
        mProvMap.put("CoreData/ringbackTone", ESetting.RingbackTone);
        // useCellularData lands on Allow3gCall and allowCellVoip on AllowVoipCalls; the two key
        // names look alike, but they reach two distinct settings.
        mProvMap.put("CoreData/useCellularData", ESetting.Allow3gCall);
        mProvMap.put("CoreData/allowCellVoip", ESetting.AllowVoipCalls);
        mProvMap.put("CoreData/useBluetooth", ESetting.UseBluetooth);
        // This is the second key for ESetting.NoiseReduction, after useNrIn. The echo
        // cancellation, VBR, gain control and gain level keys that follow each have their own
        // setting.
        mProvMap.put("CoreData/noiseReduction", ESetting.NoiseReduction);
        mProvMap.put("CoreData/echoCancellation", ESetting.EchoCancellation);
        mProvMap.put("CoreData/useVbr", ESetting.VariableBitrate);
        mProvMap.put("CoreData/autoGainControl", ESetting.AutoGainControl);
        mProvMap.put("CoreData/microphoneGain", ESetting.MicrophoneGain);
        mProvMap.put("CoreData/speakerGain", ESetting.SpeakerGain);
        // speakerphoneFix is recognised but bound to NotImplemented, like the IM keys above.
        mProvMap.put("CoreData/speakerphoneFix", NotImplemented);
        mProvMap.put("CoreData/audioInputSource", ESetting.AudioSource);
        mProvMap.put("CoreData/playbackStream", ESetting.PlaybackStream);
        mProvMap.put("CoreData/enableVideo", ESetting.VideoEnabled);
        mProvMap.put("CoreData/videoLandscape", ESetting.SendLandscape);
        mProvMap.put("CoreData/videoQuality", ESetting.VideoQualityLevel);
        // singleClick maps to SingleTouchtoCall and wifiRadio to WifiLock; the key names differ
        // from the setting names, so search by setting name when following a value.
        mProvMap.put("CoreData/singleClick", ESetting.SingleTouchtoCall);
        mProvMap.put("CoreData/wifiRadio", ESetting.WifiLock);
        // maxAccounts is a CoreData key, so it is bound to an ESetting and not to an EAccSetting,
        // even though it concerns accounts.
        mProvMap.put("CoreData/maxAccounts", ESetting.MaxAccounts);
        mProvMap.put("CoreData/useDestinationIpAffinity", ESetting.UseDestinationIpAffinity);
        mProvMap.put("CoreData/includePAssertedIdentity", ESetting.IncludePAssertedIdentity);
        mProvMap.put("CoreData/includePPreferredIdentity", ESetting.IncludePPreferredIdentity);
        // The SIP timer keys (T1, T2, T4, TD, transaction and TCP connect) each map one to one
        // onto an ESetting with the same stem, and the two failover delay keys follow the same
        // pattern.
        mProvMap.put("CoreData/sipT1Timeout", ESetting.SipT1Timeout);
        mProvMap.put("CoreData/sipT2Timeout", ESetting.SipT2Timeout);
        mProvMap.put("CoreData/sipT4Timeout", ESetting.SipT4Timeout);
        mProvMap.put("CoreData/sipTDTimeout", ESetting.SipTDTimeout);
        mProvMap.put("CoreData/sipTransactionTimeout", ESetting.SipTransactionTimeout);
        mProvMap.put("CoreData/sipTCPConnectTimeout", ESetting.SipTCPConnectTimeout);
        mProvMap.put("CoreData/sipFailoverMinDelay", ESetting.SipFailoverMinDelay);
        mProvMap.put("CoreData/sipFailoverAdditionalRandomDelay", ESetting.SipFailoverAdditionalRandomDelay);

        // CODECS Wifi
        mProvMap.put("CoreData/CodecWifi/G711u", ESetting.G711uWifi);
        // Each Wi-Fi codec key has the shape CoreData/CodecWifi/<codec>, sometimes followed by a
        // number, and most of them bind to a setting whose name ends in Wifi. The Cell block below
        // repeats the same key tails.
        mProvMap.put("CoreData/CodecWifi/G711a", ESetting.G711aWifi);
        mProvMap.put("CoreData/CodecWifi/G722", ESetting.G722Wifi);
        mProvMap.put("CoreData/CodecWifi/G729", ESetting.G729Wifi);
        mProvMap.put("CoreData/CodecWifi/GSM", ESetting.GSMWifi);
        // The three SILK keys differ only in their trailing number, which picks SILKNBWifi,
        // SILKWBWifi or SILKHDWifi; for example "CoreData/CodecWifi/SILK/16000" reaches
        // SILKWBWifi.
        mProvMap.put("CoreData/CodecWifi/SILK/8000", ESetting.SILKNBWifi);
        mProvMap.put("CoreData/CodecWifi/SILK/16000", ESetting.SILKWBWifi);
        mProvMap.put("CoreData/CodecWifi/SILK/24000", ESetting.SILKHDWifi);
        mProvMap.put("CoreData/CodecWifi/AMR-WB", ESetting.AMRWBWifi);
        // H264 and VP8 bind to settings with no Wifi suffix, and the Cell block binds its H264 and
        // VP8 keys to these same two settings, so both networks share one switch per video codec.
        mProvMap.put("CoreData/CodecWifi/H264", ESetting.H264);
        mProvMap.put("CoreData/CodecWifi/VP8", ESetting.VP8);
        // OPUS appears only with the 48000 tail, mapped to OPUSFBWifi; a different OPUS tail would
        // not be found in this table.
        mProvMap.put("CoreData/CodecWifi/OPUS/48000", ESetting.OPUSFBWifi);
        mProvMap.put("CoreData/CodecWifi/SPEEX Narrowband", ESetting.SPEEXNBWifi);
        mProvMap.put("CoreData/CodecWifi/SPEEX Wideband", ESetting.SPEEXWBWifi);
        // SPEEX-NB and SPEEX-WB are second spellings of the "SPEEX Narrowband" and "SPEEX
        // Wideband" keys above and resolve to the same two settings; the spaces in those longer
        // keys are part of the key string.
        mProvMap.put("CoreData/CodecWifi/SPEEX-NB", ESetting.SPEEXNBWifi);
        mProvMap.put("CoreData/CodecWifi/SPEEX-WB", ESetting.SPEEXWBWifi);

        // CODECS Cell
        mProvMap.put("CoreData/CodecCell/G711u", ESetting.G711uCell);
        // Mirrors the Wi-Fi block key for key, with CodecCell in place of CodecWifi and each Wifi
        // setting swapped for its Cell counterpart. A codec added to only one block can be
        // provisioned on that network alone.
        mProvMap.put("CoreData/CodecCell/G711a", ESetting.G711aCell);
        mProvMap.put("CoreData/CodecCell/G722", ESetting.G722Cell);
        mProvMap.put("CoreData/CodecCell/G729", ESetting.G729Cell);
        mProvMap.put("CoreData/CodecCell/GSM", ESetting.GSMCell);
        // As in the Wi-Fi block, the trailing number chooses among SILKNBCell, SILKWBCell and
        // SILKHDCell; for example "CoreData/CodecCell/SILK/24000" reaches SILKHDCell.
        mProvMap.put("CoreData/CodecCell/SILK/8000", ESetting.SILKNBCell);
        mProvMap.put("CoreData/CodecCell/SILK/16000", ESetting.SILKWBCell);
        mProvMap.put("CoreData/CodecCell/SILK/24000", ESetting.SILKHDCell);
        mProvMap.put("CoreData/CodecCell/AMR-WB", ESetting.AMRWBCell);
        // These bind to the same shared H264 and VP8 settings as the Wi-Fi block, so a profile
        // that lists them under both CodecWifi and CodecCell targets the same setting twice.
        mProvMap.put("CoreData/CodecCell/H264", ESetting.H264);
        mProvMap.put("CoreData/CodecCell/VP8", ESetting.VP8);
        mProvMap.put("CoreData/CodecCell/OPUS/48000", ESetting.OPUSFBCell);
        mProvMap.put("CoreData/CodecCell/SPEEX Narrowband", ESetting.SPEEXNBCell);
        mProvMap.put("CoreData/CodecCell/SPEEX Wideband", ESetting.SPEEXWBCell);
        // Alias spellings again: SPEEX-NB and SPEEX-WB reach the same Cell settings as "SPEEX
        // Narrowband" and "SPEEX Wideband".
        mProvMap.put("CoreData/CodecCell/SPEEX-NB", ESetting.SPEEXNBCell);
        mProvMap.put("CoreData/CodecCell/SPEEX-WB", ESetting.SPEEXWBCell);

        // General
        mProvMap.put("CoreData/useTscf", ESetting.UseTsm);
        // These CoreData tscf keys bind to ESetting values such as TsmSrv and TsmTransport. The
        // Account section has its own tscf keys bound to the matching Acc settings, so the prefix
        // decides which of the two gets set.
        mProvMap.put("CoreData/tscfServer", ESetting.TsmSrv);
        mProvMap.put("CoreData/tscfTransport", ESetting.TsmTransport);
        mProvMap.put("CoreData/tscfMediaTransport", ESetting.TscfMediaTransport);
        mProvMap.put("CoreData/tscfMediaRedundancyFactor", ESetting.TscfMediaRedundancyFactor);
        mProvMap.put("CoreData/tscfMediaUseLoadBalancing", ESetting.TscfMediaUseBalancing);
        // The four alert keys each set one threshold setting: Lq, Cq, Delay and Burst, in that
        // order.
        mProvMap.put("CoreData/vqmonAlertLq", ESetting.VQmonAlertLqThreshold);
        mProvMap.put("CoreData/vqmonAlertCq", ESetting.VQmonAlertCqThreshold);
        mProvMap.put("CoreData/vqmonAlertDelay", ESetting.VQmonAlertDelayThreshold);
        mProvMap.put("CoreData/vqmonAlertBurst", ESetting.VQmonAlertBurstThreshold);
        mProvMap.put("CoreData/pushServerUrl", ESetting.PushServerUrl);

        // Analytics
        mProvMap.put("CoreData/enableAnalytics", ESetting.FeatureAnalytics);
        // Analytics uses three keys: an on/off feature switch, an after-call send switch and a
        // reporting frequency, each on its own ESetting.
        mProvMap.put("CoreData/enableSendAnalyticsAfterCall", ESetting.AnalyticsSendAfterCallEnabled);
        mProvMap.put("CoreData/analyticsReportingFrequency", ESetting.AnalyticsReportingFrequency);

        // Intercom
        mProvMap.put("CoreData/Intercom/oneToOneIntercomAvailable", ESetting.OneToOneIntercomEnabled);
        // Intercom keys use a three-level path under CoreData/Intercom/, unlike most CoreData
        // keys, and their leaf names do not always match the setting names; for example,
        // serviceCode reaches IntercomDirectServiceCode.
        mProvMap.put("CoreData/Intercom/groupIntercomAvailable", ESetting.GroupIntercomEnabled);
        mProvMap.put("CoreData/Intercom/intercomCanInitiate", ESetting.IntercomCanInitiate);
        mProvMap.put("CoreData/Intercom/serviceCode", ESetting.IntercomDirectServiceCode);
        // There are two index-map keys, one for one-to-one intercom and one for group intercom,
        // feeding IntercomIndexMap and IntercomGroupIndexMap respectively.
        mProvMap.put("CoreData/Intercom/intercomIntercomIndexMap", ESetting.IntercomIndexMap);
        mProvMap.put("CoreData/Intercom/intercomGroupIntercomIndexMap", ESetting.IntercomGroupIndexMap);
        // The conferencing, auto-answer, call-waiting and runtime branding keys follow the
        // Intercom entries but use plain CoreData/ paths, so they are not part of the Intercom
        // group.
        mProvMap.put("CoreData/serverConferencingAvailableEnabled", ESetting.FeatureServerConferencing);
        mProvMap.put("CoreData/serverConferencingFactoryUri", ESetting.ServerConfURI);
        mProvMap.put("CoreData/enableAutoAnswer", ESetting.FeatureAutoAnswer);
        mProvMap.put("CoreData/enableCallWaiting", ESetting.FeatureCallWaiting);
        mProvMap.put("CoreData/runtimeBranding", ESetting.FeatureRuntimeBranding);

        // BLF
        mProvMap.put("CoreData/BLF/allow_blf", ESetting.BlfAllowFeature);
        // BLF keys use underscore names under CoreData/BLF/. max_num_of_monitored_lines and
        // indicator_ring_interval also appear under CoreData/SCA/, but there they reach separate
        // Sca settings.
        mProvMap.put("CoreData/BLF/max_num_of_monitored_lines", ESetting.BlfMaxNumberOfMonitoredLines);
        mProvMap.put("CoreData/BLF/indicator_ring_interval", ESetting.BlfRingingTimerInterval);
        mProvMap.put("CoreData/BLF/allow_normal_barge_in", ESetting.BlfAllowNormalBargeIn);
        mProvMap.put("CoreData/BLF/allow_whisper_barge_in", ESetting.BlfAllowWhisperBargeIn);
        mProvMap.put("CoreData/BLF/allow_listen_barge_in", ESetting.BlfAllowListenBargeIn);
        // This setting's name does not follow the BlfAllow...BargeIn pattern of the three lines
        // above, so search for BlfAllowSilentAlert when tracing this key.
        mProvMap.put("CoreData/BLF/allow_silent_barge_in", ESetting.BlfAllowSilentAlert);

        //SCA
        mProvMap.put("CoreData/SCA/allow_scap", ESetting.ScaAllowFeature);
        // SCA keys mirror the BLF ones for line count and ring interval, add a hold URI, and use
        // allow_scap as the feature switch.
        mProvMap.put("CoreData/SCA/max_num_of_monitored_lines", ESetting.ScaMaxNumberOfMonitoredLines);
        mProvMap.put("CoreData/SCA/indicator_ring_interval", ESetting.ScaRingingTimerInterval);
        mProvMap.put("CoreData/SCA/scap_hold_uri", ESetting.ScaHoldUri);

        // Account
        mProvMap.put("Account/type", EAccSetting.Type);
        // From the Account keys to the DNS overrides, every key starts with "Account/" and binds
        // to an EAccSetting rather than an ESetting.
        mProvMap.put("Account/accountName", EAccSetting.AccountName);
        mProvMap.put("Account/presence", EAccSetting.IsIMPresence);
        mProvMap.put("Account/sms", EAccSetting.IsSMS);
        mProvMap.put("Account/smsSplit", EAccSetting.SplitSMS);
        mProvMap.put("Account/presenceAgent", EAccSetting.IsPresenceAgent);
        // Several account keys are shorter than their settings, for example display to DisplayName
        // and incomingCalls to AllowIncomingCalls; authName and authRealm bind to settings
        // separate from username and domain.
        mProvMap.put("Account/display", EAccSetting.DisplayName);
        mProvMap.put("Account/username", EAccSetting.UserName);
        mProvMap.put("Account/password", EAccSetting.Password);
        mProvMap.put("Account/domain", EAccSetting.Domain);
        mProvMap.put("Account/enabled", EAccSetting.Enabled);
        mProvMap.put("Account/incomingCalls", EAccSetting.AllowIncomingCalls);
        mProvMap.put("Account/outboundProxy", EAccSetting.OutProxy);
        mProvMap.put("Account/authName", EAccSetting.AuthName);
        mProvMap.put("Account/authRealm", EAccSetting.AuthRealm);
        mProvMap.put("Account/alwaysRouteViaOutboundProxy", EAccSetting.AlwaysRouteViaOutboundProxy);
        mProvMap.put("Account/vmNumber", EAccSetting.VMNumber);
        // Registration refresh and keep-alive each come as a Wi-Fi/mobile pair. regRefreshWifi
        // goes to RegInterval with no suffix, regRefreshMobile goes to RegIntervalMobile, and the
        // cell keep-alive lands on KeepAlive3G.
        mProvMap.put("Account/regRefreshWifi", EAccSetting.RegInterval);
        mProvMap.put("Account/regRefreshMobile", EAccSetting.RegIntervalMobile);
        mProvMap.put("Account/keepAliveWifiInterval", EAccSetting.KeepAliveWifi);
        mProvMap.put("Account/keepAliveCellInterval", EAccSetting.KeepAlive3G);
        // globalIp and globalIp3G follow the pattern of a base setting plus a 3G variant, as do
        // mediaPrivateIp and useICE further down.
        mProvMap.put("Account/globalIp", EAccSetting.GlobalIP);
        mProvMap.put("Account/globalIp3G", EAccSetting.GlobalIP3G);
        mProvMap.put("Account/singleRegister", EAccSetting.SingleReg);
        mProvMap.put("Account/connectionReuse", EAccSetting.ConnReuse);
        mProvMap.put("Account/useInstanceId", EAccSetting.UseInstanceId);
        mProvMap.put("Account/passiveSessionTimer", EAccSetting.PassiveSessionTimer);
        // requiredSrtp binds to EncryptAudio; the key name does not match the setting name, so
        // trace it by the setting.
        mProvMap.put("Account/requiredSrtp", EAccSetting.EncryptAudio);
        // SipTransport and DtmfMethod are each entered twice, once with a capital first letter and
        // once in lower case, so both spellings reach the same EAccSetting.
        mProvMap.put("Account/SipTransport", EAccSetting.SipTransport);
        mProvMap.put("Account/sipTransport", EAccSetting.SipTransport);
        mProvMap.put("Account/ignoreTlsCertVerify", EAccSetting.VerifyTlsCert);
        mProvMap.put("Account/DtmfMethod", EAccSetting.DtmfType);
        mProvMap.put("Account/dtmfMethod", EAccSetting.DtmfType);
        mProvMap.put("Account/telUri", EAccSetting.TelUri);
        // Rule1 to Rule8 feed DialPlan1 to DialPlan8 one to one, so Rule5, for example, sets
        // DialPlan5; there is no key beyond Rule8.
        mProvMap.put("Account/Rule1", EAccSetting.DialPlan1);
        mProvMap.put("Account/Rule2", EAccSetting.DialPlan2);
        mProvMap.put("Account/Rule3", EAccSetting.DialPlan3);
        mProvMap.put("Account/Rule4", EAccSetting.DialPlan4);
        mProvMap.put("Account/Rule5", EAccSetting.DialPlan5);
        mProvMap.put("Account/Rule6", EAccSetting.DialPlan6);
        mProvMap.put("Account/Rule7", EAccSetting.DialPlan7);
        mProvMap.put("Account/Rule8", EAccSetting.DialPlan8);
        // The XMPP keys set four separate settings: the keep-alive interval, the priority, the
        // resource, and whether ping is used for keep-alive.
        mProvMap.put("Account/xmppKeepAliveInterval", EAccSetting.XmppKeepalive);
        mProvMap.put("Account/xmppPriority", EAccSetting.XmppPriority);
        mProvMap.put("Account/xmppResource", EAccSetting.XmppResource);
        mProvMap.put("Account/xmppUsePingForKeepAlive", EAccSetting.XmppKeepAliveUsePing);
        mProvMap.put("Account/video", EAccSetting.VideoEnabled);
        // useHandOff lands on PullCallEnabled rather than on a HandOff-named setting, while
        // handOffNumber and handOffMethod use matching names.
        mProvMap.put("Account/useHandOff", EAccSetting.PullCallEnabled);
        mProvMap.put("Account/handOffNumber", EAccSetting.HandOffNumber);
        mProvMap.put("Account/handOffMethod", EAccSetting.HandOffMethod);
        // videoAlways maps to AlwaysOfferVideo and videoAutoSend to AutoSendVideo; account video
        // switching itself comes from the "Account/video" key above.
        mProvMap.put("Account/videoAlways", EAccSetting.AlwaysOfferVideo);
        mProvMap.put("Account/videoAutoSend", EAccSetting.AutoSendVideo);
        mProvMap.put("Account/videoNoSpeaker", EAccSetting.AutoSpeakerOn);
        mProvMap.put("Account/mediaPrivateIp", EAccSetting.MediaPrivateIP);
        mProvMap.put("Account/mediaPrivateIp3G", EAccSetting.MediaPrivateIP3G);
        mProvMap.put("Account/useICE", EAccSetting.MediaIce);
        mProvMap.put("Account/useICE3G", EAccSetting.MediaIce3G);
        mProvMap.put("Account/mwiSubscribe", EAccSetting.MwiSubscription);

        // This enablePRACK targets EAccSetting.EnablePRACK, while CoreData/enablePRACK targets
        // ESetting.UsePrack; the leaf name is the same, and the prefix picks the setting.
        mProvMap.put("Account/enableIms", EAccSetting.EnableIMS);
        mProvMap.put("Account/enablePRACK", EAccSetting.EnablePRACK);
        mProvMap.put("Account/prackMode", EAccSetting.PrackMode);
        mProvMap.put("Account/publishRefresh", EAccSetting.PublishRefresh);
        mProvMap.put("Account/subscribeRefresh", EAccSetting.SubscribeRefresh);
        // Remote sync has two key families. useRemoteSync, remoteSyncUrl and remoteSyncPassword
        // reach RemoteSyncEnabled, RemoteSyncServer and RemoteSyncPassword, and the last three
        // Sync keys of this group reach the same three settings. Only the "supports" key has no
        // alternative.
        mProvMap.put("Account/useRemoteSync", EAccSetting.RemoteSyncEnabled);
        mProvMap.put("Account/remoteSyncUrl", EAccSetting.RemoteSyncServer);
        mProvMap.put("Account/remoteSyncPassword", EAccSetting.RemoteSyncPassword);
        mProvMap.put("Account/supportsStrettoSync", EAccSetting.RemoteSyncSupported);
        mProvMap.put("Account/useStrettoSync", EAccSetting.RemoteSyncEnabled);
        mProvMap.put("Account/strettoSyncUrl", EAccSetting.RemoteSyncServer);
        mProvMap.put("Account/strettoSyncPassword", EAccSetting.RemoteSyncPassword);

        // ICE Variables
        mProvMap.put("Account/natTraversalStrategy", EAccSetting.NatTraversalStrategy );
        mProvMap.put("Account/enableRPortWifi", EAccSetting.RPortWifi);
        mProvMap.put("Account/enableRPortMobile", EAccSetting.RPortMobile);
        // The useOutbound keys bind to ConnectionReuseWifi and ConnectionReuseMobile, which are
        // separate from the ConnReuse setting reached by Account/connectionReuse.
        mProvMap.put("Account/useOutboundWifi", EAccSetting.ConnectionReuseWifi);
        mProvMap.put("Account/useOutboundMobile", EAccSetting.ConnectionReuseMobile);
        mProvMap.put("Account/stunDnsSrv", EAccSetting.UseDnsSrv);
        // The Account stunServer key binds to StunTurnSrv, which is distinct from the StunSrv set
        // by CoreData/stunServer; turnUsername and turnPassword bind to TurnSrvUsername and
        // TurnSrvPassword.
        mProvMap.put("Account/stunServer", EAccSetting.StunTurnSrv);
        mProvMap.put("Account/useStunSipWifi", EAccSetting.UseStunSipWifi);
        mProvMap.put("Account/useStunSipMobile", EAccSetting.UseStunSipMobile);
        mProvMap.put("Account/turnUsername", EAccSetting.TurnSrvUsername);
        mProvMap.put("Account/turnPassword", EAccSetting.TurnSrvPassword);
        mProvMap.put("Account/useStunMediaWifi", EAccSetting.UseStunWifi);
        mProvMap.put("Account/useStunMediaMobile", EAccSetting.UseStunMobile);
        mProvMap.put("Account/useIceMediaWifi", EAccSetting.UseIceWifi);
        mProvMap.put("Account/useIceMediaMobile", EAccSetting.UseIceMobile);
        mProvMap.put("Account/useTurnMediaWifi", EAccSetting.UseTurnWifi);
        mProvMap.put("Account/useTurnMediaMobile", EAccSetting.UseTurnMobile);

        // These account-level tscf keys bind to Acc settings that parallel the CoreData tscf keys;
        // tscfUseNagle exists only at account level.
        mProvMap.put("Account/useTscf", EAccSetting.UseTsmAcc);
        mProvMap.put("Account/tscfServer", EAccSetting.TsmSrvAcc);
        mProvMap.put("Account/tscfTransport", EAccSetting.TsmTransportAcc);
        mProvMap.put("Account/tscfMediaRedundancyFactor", EAccSetting.TscfMediaRedundancyFactorAcc);
        mProvMap.put("Account/tscfMediaUseLoadBalancing", EAccSetting.TscfMediaUseBalancingAcc);
        mProvMap.put("Account/tscfUseNagle", EAccSetting.TscfUseNagleAcc);
        mProvMap.put("Account/tscfMediaTransport", EAccSetting.TscfMediaTransportAcc);

        // Contact Discovery
        mProvMap.put("Account/ContactDiscovery_enabled", EAccSetting.CdEnabled);
        mProvMap.put("Account/ContactDiscovery_serviceUrl", EAccSetting.CdServiceUrl);
        mProvMap.put("Account/ContactDiscovery_refreshTime", EAccSetting.CdRefreshTime);
        mProvMap.put("Account/ContactDiscovery_pageSize", EAccSetting.CdPageSize);
        mProvMap.put("Account/ContactDiscovery_Rule1", EAccSetting.CdDialPlan1);
        mProvMap.put("Account/ContactDiscovery_Rule2", EAccSetting.CdDialPlan2);
        mProvMap.put("Account/ContactDiscovery_Rule3", EAccSetting.CdDialPlan3);
        mProvMap.put("Account/ContactDiscovery_Rule4", EAccSetting.CdDialPlan4);
        mProvMap.put("Account/ContactDiscovery_Rule5", EAccSetting.CdDialPlan5);
        mProvMap.put("Account/ContactDiscovery_Rule6", EAccSetting.CdDialPlan6);
        mProvMap.put("Account/ContactDiscovery_Rule7", EAccSetting.CdDialPlan7);
        mProvMap.put("Account/ContactDiscovery_Rule8", EAccSetting.CdDialPlan8);

        // Account IMAP
        mProvMap.put("Account/useSyncIm", EAccSetting.AccountIMAPSyncEnabled);

        // SopiClient
        mProvMap.put("Account/SopiClient_serviceUrlPrefix", EAccSetting.GenbandAccSopiServer);
        // The SopiClient account keys follow the form Account/SopiClient_<field>, and most bind to
        // a setting ending in the same field; the exceptions include enablePushToVoIP and
        // enablePWA.
        mProvMap.put("Account/SopiClient_enablePersonalAddressBook", EAccSetting.GenbandAccEnablePersonalAddressBook);
        mProvMap.put("Account/SopiClient_enableGlobalDirectorySearch", EAccSetting.GenbandAccEnableGlobalDirectorySearch);
        mProvMap.put("Account/SopiClient_enableMeetMeConference", EAccSetting.GenbandAccEnableMeetMeConference);
        mProvMap.put("Account/SopiClient_enableCallGrabber", EAccSetting.GenbandAccEnableCallGrabber);
        mProvMap.put("Account/SopiClient_enableClickToCall", EAccSetting.GenbandAccEnableClickToCall);
        mProvMap.put("Account/SopiClient_enableCallBlocking", EAccSetting.GenbandAccEnableCallBlocking);
        mProvMap.put("Account/SopiClient_enablePushToCell", EAccSetting.GenbandAccEnablePushToCell);
        // enablePushToVoIP is bound to the account grab-call switch rather than to a push-named
        // setting, which pairs it with callGrabberSipUri below.
        mProvMap.put("Account/SopiClient_enablePushToVoIP", EAccSetting.GenbandAccGrabCallEnabled);
        mProvMap.put("Account/SopiClient_meetMeConferenceSipUri", EAccSetting.GenbandAccMeetMeConferenceSipUri);
        mProvMap.put("Account/SopiClient_meetMeAccessCode", EAccSetting.GenbandAccMeetMeAccessCode);
        mProvMap.put("Account/SopiClient_callGrabberSipUri", EAccSetting.GenbandAccGrabCallSipUri);
        mProvMap.put("Account/SopiClient_callGrabberCircuitSwitchNumber", EAccSetting.GenbandAccGrabberCSNumber);
        mProvMap.put("Account/SopiClient_clidRestrictCode", EAccSetting.GenbandAccClidRestrictCode);
        mProvMap.put("Account/SopiClient_maxSubscribers", EAccSetting.GenbandAccMaxSubscribers);
        mProvMap.put("Account/SopiClient_enableSingleStageDialing", EAccSetting.GenbandAccEnableSingleStageDialing);
        mProvMap.put("Account/SopiClient_imrnRealm", EAccSetting.GenbandAccImrnRealm);
        mProvMap.put("Account/SopiClient_wamUrl", EAccSetting.GenbandAccWamUrl);
        mProvMap.put("Account/SopiClient_enableCCCD", EAccSetting.GenbandAccCCCDEnable);
        // The wifi calling mode, the four enableCallingMode keys, presentAllIncomingCalls,
        // wifiCallingMode, and enablePWA through imMessageKey have no counterpart in the AppData
        // SopiClient block.
        mProvMap.put("Account/SopiClient_enableWifiCallingMode", EAccSetting.GenbandAccEnableWifiCM);
        mProvMap.put("Account/SopiClient_enableCallingModeNone", EAccSetting.GenbandAccEnableCMNone);
        mProvMap.put("Account/SopiClient_enableCallingModeCS", EAccSetting.GenbandAccEnableCMCS);
        mProvMap.put("Account/SopiClient_enableCallingModeVoIP", EAccSetting.GenbandAccEnableCMVoIP);
        mProvMap.put("Account/SopiClient_enableCallingModePromptMe", EAccSetting.GenbandAccEnableCMPromptMe);
        mProvMap.put("Account/SopiClient_presentAllIncomingCalls", EAccSetting.GenbandAccPresentAllInCalls);
        mProvMap.put("Account/SopiClient_wifiCallingMode", EAccSetting.GenbandAccWifiCallingMode);
        mProvMap.put("Account/SopiClient_ignoreSopiCertVerify", EAccSetting.GenbandAccIgnoreSopiCertVerify);
        mProvMap.put("Account/SopiClient_ignoreWamCertVerify", EAccSetting.GenbandAccIgnoreWamCertVerify);
        mProvMap.put("Account/SopiClient_disableCallTransfer", EAccSetting.GenbandAccDisableCallTransfer);
        mProvMap.put("Account/SopiClient_enablePWA", EAccSetting.GenbandAccEnablePresenceWatcher);
        mProvMap.put("Account/SopiClient_mobileDN", EAccSetting.GenbandMobileDn);
        mProvMap.put("Account/SopiClient_mobileDataCallingMode", EAccSetting.GenbandMobileDataCallingMode);
        mProvMap.put("Account/SopiClient_presenceMode", EAccSetting.GenbandPresenceMode);
        mProvMap.put("Account/SopiClient_presenceListUri", EAccSetting.GenbandPresenceListUri);
        mProvMap.put("Account/SopiClient_imMessageMode", EAccSetting.GenbandIMMessageMode);
        mProvMap.put("Account/SopiClient_imMessageKey", EAccSetting.GenbandImMessageKey);
        mProvMap.put("Account/SopiClient_disableChangeMyStatus", EAccSetting.GenbandAccDisableChangeMyStatus);

        // APN
        mProvMap.put("Account/useAPN", EAccSetting.UsePushNotifications);

        // DNS override
        mProvMap.put("Account/dnsServer1", EAccSetting.CustomDns1);
        // dnsServer1 to dnsServer4 feed CustomDns1 to CustomDns4 in order, and there is no fifth
        // server key.
        mProvMap.put("Account/dnsServer2", EAccSetting.CustomDns2);
        mProvMap.put("Account/dnsServer3", EAccSetting.CustomDns3);
        mProvMap.put("Account/dnsServer4", EAccSetting.CustomDns4);

        // AppData
        mProvMap.put("AppData/provisionUrl", ESetting.ProvisioningServerUrl);
        // AppData keys bind to ESetting values again, starting with the provisioning server
        // username, password, remember-password switch and auto-login switch.
        mProvMap.put("AppData/provisionUsername", ESetting.ProvisioningUsername);
        mProvMap.put("AppData/provisionPassword", ESetting.ProvisioningPassword);
        mProvMap.put("AppData/provisionRememberPassword", ESetting.ProvisioningRememberPassword);
        mProvMap.put("AppData/provisionAutoLogin", ESetting.ProvisioningAutoLogin);
        // The three feedbackPost keys reach the feedback URL, username and password settings.
        mProvMap.put("AppData/feedbackPostUrl", ESetting.VQmonFeedbackPostUrl);
        mProvMap.put("AppData/feedbackPostUsername", ESetting.VQmonFeedbackUsername);
        mProvMap.put("AppData/feedbackPostPassword", ESetting.VQmonFeedbackPassword);

        // incomingCallSound and incomingCallVibrate go to PlayRingtone and Vibrate, while both
        // Ringtone keys in this group are bound to NotImplemented.
        mProvMap.put("AppData/incomingCallSound", ESetting.PlayRingtone);
        mProvMap.put("AppData/incomingCallVibrate", ESetting.Vibrate);
        mProvMap.put("AppData/incomingCallRingtone", NotImplemented);
        mProvMap.put("AppData/incomingImSound", ESetting.ImAlertSound);
        mProvMap.put("AppData/incomingImVibrate", ESetting.ImAlertVibration);
        mProvMap.put("AppData/incomingImRingtone", NotImplemented);
        mProvMap.put("AppData/forwardCall", ESetting.ForwardCalls);
        mProvMap.put("AppData/forwardNumber", ESetting.ForwardToNumber);
        // natTraversalType binds to NetworkTravStrategy. Five of the six customUse and customStun
        // keys that follow all bind to the single TravStrategyUser setting, and customStunServer
        // alone is bound to NotImplemented.
        mProvMap.put("AppData/natTraversalType", ESetting.NetworkTravStrategy);
        mProvMap.put("AppData/customUseStun", ESetting.TravStrategyUser);
        mProvMap.put("AppData/customStunServer", NotImplemented);
        mProvMap.put("AppData/customUseICE", ESetting.TravStrategyUser);
        mProvMap.put("AppData/customUseDns", ESetting.TravStrategyUser);
        mProvMap.put("AppData/customUseICE3G", ESetting.TravStrategyUser);
        mProvMap.put("AppData/customUseStun3G", ESetting.TravStrategyUser);
        // showCallImage maps to ContactImage and enableLogging to VerboseLogging; keepBgAlive is
        // recognised but bound to NotImplemented.
        mProvMap.put("AppData/showCallImage", ESetting.ContactImage);
        mProvMap.put("AppData/enableLogging", ESetting.VerboseLogging);
        mProvMap.put("AppData/keepBgAlive", NotImplemented);
        mProvMap.put("AppData/callIntercept", ESetting.CallIntercept);
        mProvMap.put("AppData/autoStartOnBoot", ESetting.AutoStartOnBoot);
        mProvMap.put("AppData/playKeypadTone", ESetting.PlayKeypadTone);
        // Prefix calling uses two keys: a switch on CustomPrefixCallingEnabled and the prefix
        // number on CustomPrefixCallingNumber.
        mProvMap.put("AppData/usePrefixCall", ESetting.CustomPrefixCallingEnabled);
        mProvMap.put("AppData/prefixCallNumber", ESetting.CustomPrefixCallingNumber);

        // SopiClient
        mProvMap.put("AppData/SopiClient_serviceUrlPrefix", ESetting.GenbandSopiServer);
        // These AppData SopiClient keys repeat tails from the Account SopiClient block but bind to
        // ESetting values, so the prefix decides whether the ESetting or the EAccSetting is the
        // target.
        mProvMap.put("AppData/SopiClient_enablePersonalAddressBook", ESetting.GenbandEnablePersonalAddressBook);
        mProvMap.put("AppData/SopiClient_enableGlobalDirectorySearch", ESetting.GenbandEnableGlobalDirectorySearch);
        mProvMap.put("AppData/SopiClient_enableMeetMeConference", ESetting.GenbandEnableMeetMeConference);
        mProvMap.put("AppData/SopiClient_enableCallGrabber", ESetting.GenbandEnableCallGrabber);
        mProvMap.put("AppData/SopiClient_enableClickToCall", ESetting.GenbandEnableClickToCall);
        mProvMap.put("AppData/SopiClient_enableCallBlocking", ESetting.GenbandEnableCallBlocking);
        mProvMap.put("AppData/SopiClient_enablePushToCell", ESetting.GenbandEnablePushToCell);
        // enablePushToVoIP and callGrabberSipUri bind to GrabCallEnabled and GrabCallSipUri, whose
        // names differ in style from the other settings in this block.
        mProvMap.put("AppData/SopiClient_enablePushToVoIP", ESetting.GrabCallEnabled);
        mProvMap.put("AppData/SopiClient_meetMeConferenceSipUri", ESetting.GenbandMeetMeConferenceSipUri);
        mProvMap.put("AppData/SopiClient_meetMeAccessCode", ESetting.GenbandMeetMeAccessCode);
        mProvMap.put("AppData/SopiClient_callGrabberSipUri", ESetting.GrabCallSipUri);
        mProvMap.put("AppData/SopiClient_callGrabberCircuitSwitchNumber", ESetting.GenbandGrabberCSNumber);
        mProvMap.put("AppData/SopiClient_clidRestrictCode", ESetting.GenbandClidRestrictCode);
        mProvMap.put("AppData/SopiClient_maxSubscribers", ESetting.GenbandMaxSubscribers);
        mProvMap.put("AppData/SopiClient_enableSingleStageDialing", ESetting.GenbandEnableSingleStageDialing);
        mProvMap.put("AppData/SopiClient_imrnRealm", ESetting.GenbandImrnRealm);
        mProvMap.put("AppData/SopiClient_wamUrl", ESetting.GenbandWamUrl);
        mProvMap.put("AppData/SopiClient_enableCCCD", ESetting.GenbandCCCDEnable);
        mProvMap.put("AppData/SopiClient_ignoreSopiCertVerify", ESetting.GenbandIgnoreSopiCertVerify);
        mProvMap.put("AppData/SopiClient_ignoreWamCertVerify", ESetting.GenbandIgnoreWamCertVerify);
        mProvMap.put("AppData/SopiClient_disableCallTransfer", ESetting.GenbandDisableCallTransfer);
        // disableChangeMyStatus binds to FeatureDisableStatusChange, which is a different setting
        // from FeatureDisableMyStatusNote, the target of GuiBehaviour/disableMyCustomStatusNote.
        mProvMap.put("AppData/SopiClient_disableChangeMyStatus", ESetting.FeatureDisableStatusChange);

        // The customer log upload has three keys: a URL, a username and a password.
        mProvMap.put("AppData/logCustomerPostUrl", ESetting.LogCustomerPostUrl);
        mProvMap.put("AppData/logCustomerPostUsername", ESetting.LogCustomerPostUsername);
        mProvMap.put("AppData/logCustomerPostPassword", ESetting.LogCustomerPostPassword);
        mProvMap.put("AppData/showUriDomain", ESetting.ShowUriDomain);
        mProvMap.put("AppData/usePhoneticSorting", ESetting.UsePhoneticSorting);
        // HaveSoftphoneType keeps its capital H in the key string and binds to the setting of the
        // same name.
        mProvMap.put("AppData/HaveSoftphoneType", ESetting.HaveSoftphoneType);

        // BroadWorks Xsi
        mProvMap.put("AppData/broadworks_xsi_domain", ESetting.BroadWorksXsiServer);
        // The Xsi keys bind to the server, the username and password, and two enterprise switches,
        // one for calling and one for the call log.
        mProvMap.put("AppData/broadworks_enterprise_calling", ESetting.BroadWorksEnterpriseCall);
        mProvMap.put("AppData/broadworks_username", ESetting.BroadWorksXsiUsername);
        mProvMap.put("AppData/broadworks_password", ESetting.BroadWorksXsiPassword);
        mProvMap.put("AppData/broadworks_enterprise_call_log", ESetting.BroadWorksEnterpriseCallLog);

        // alertBgIssues binds to ShowRegIssueAlert; the key and setting names share no stem.
        mProvMap.put("AppData/alertBgIssues", ESetting.ShowRegIssueAlert);

        // RemoteDebug
        mProvMap.put("CoreData/remoteDebugPostServiceUrl", ESetting.RemoteDebugUrl);
        // The remote debug keys carry the CoreData/ prefix even though they sit among AppData
        // entries; only the key string decides a key's section, not its position in this method.
        mProvMap.put("CoreData/remoteDebugPostAuthUrl", ESetting.RemoteDebugAuthUrl);
        mProvMap.put("CoreData/remoteDebugPostUsername", ESetting.RemoteDebugAuthUser);
        mProvMap.put("CoreData/remoteDebugPostPassword", ESetting.RemoteDebugAuthPassword);

        // Contact Discovery
        mProvMap.put("AppData/discoveryFeature", ESetting.FeatureContactDiscovery);
        // App-level contact discovery uses a feature switch, URL, refresh interval and maximum
        // entries, separate from the Account/ContactDiscovery_ keys bound to Cd settings.
        mProvMap.put("AppData/discoveryUrl", ESetting.ContactDiscoveryUrl);
        mProvMap.put("AppData/discoveryRefreshInterval", ESetting.ContactDiscoveryRefreshInterval);
        mProvMap.put("AppData/discoveryMaxEntries", ESetting.ContactDiscoveryMaxEntries);

        mProvMap.put("AppData/showPreferenceSMSDialog", ESetting.ShowPreferenceSMSDialog);
        mProvMap.put("AppData/aboutUrl1", ESetting.AboutUrl1);
        mProvMap.put("AppData/aboutUrl2", ESetting.AboutUrl2);
        mProvMap.put("AppData/suppressCallRecording", ESetting.CallRecordingEnabled);
        // The callback keys supply the URL, service id, local number, user id and password to the
        // CallBack settings, one key each.
        mProvMap.put("AppData/callbackUrl", ESetting.CallBackUrl);
        mProvMap.put("AppData/callbackServiceId", ESetting.CallBackServiceId);
        mProvMap.put("AppData/callbackLocalNumber", ESetting.CallBackLocalNumber);
        mProvMap.put("AppData/callbackUserId", ESetting.CallBackUserId);
        mProvMap.put("AppData/callbackPassword", ESetting.CallBackPassword);
        // Call park extension and call park location each bind to their own setting.
        mProvMap.put("AppData/callParkExtension", ESetting.CallParkExtension);
        mProvMap.put("AppData/callParkLocation", ESetting.CallParkLocation);
        mProvMap.put("AppData/showUrlHandlerOptions", ESetting.ShowUrlHandlerOptions);

        // RBR
        mProvMap.put("AppData/rbrAppIcon", ESetting.RuntimeBrandingAppIcon);
        // The rbr keys feed the RuntimeBranding settings one to one, while the feature switch
        // itself is set by CoreData/runtimeBranding.
        mProvMap.put("AppData/rbrCallBackground", ESetting.RuntimeBrandingCallBackground);
        mProvMap.put("AppData/rbrSplashBackground", ESetting.RuntimeBrandingSplashBackground);
        mProvMap.put("AppData/rbrNotifUnregistered", ESetting.RuntimeBrandingNotifUnregistered);
        mProvMap.put("AppData/rbrNotifRegistered", ESetting.RuntimeBrandingNotifRegistered);
        mProvMap.put("AppData/rbrNotifPush", ESetting.RuntimeBrandingNotifPush);
        mProvMap.put("AppData/rbrAboutLogo", ESetting.RuntimeBrandingAboutLogo);

        //Runtime Override of Uris
        mProvMap.put("AppData/webUrl", ESetting.WebUrl);
        // webUrl and webName form a pair on WebUrl and WebName.
        mProvMap.put("AppData/webName", ESetting.WebName);

        // GuiBehaviour
        mProvMap.put("GuiBehaviour/disableAddAccount", ESetting.FeatureHideAddAccountButton);
        // The GuiBehaviour keys bind to Feature settings, and several key names differ from their
        // settings; for example, disableAddAccount binds to FeatureHideAddAccountButton.
        mProvMap.put("GuiBehaviour/disableRemoveProvAccount", ESetting.FeatureHideDeleteProvAccount);
        mProvMap.put("GuiBehaviour/FeatureClearPasswordOnProvLogout", ESetting.FeatureClearPasswordOnProvLogout);
        mProvMap.put("GuiBehaviour/showCreateNewAccountButton", ESetting.FeatureShowCreateNewAccountButton);
        // enableProvisionLogin is the only GuiBehaviour key bound to NotImplemented.
        mProvMap.put("GuiBehaviour/enableProvisionLogin", NotImplemented);
        mProvMap.put("GuiBehaviour/disableMyCustomStatusNote", ESetting.FeatureDisableMyStatusNote);
        mProvMap.put("GuiBehaviour/disableChangeDefaultAccount", ESetting.FeatureDisableChangeDefaultAccount);

        // showLDAPSettings binds to FeatureLdap, while LdapData/enabled binds to the separate
        // LdapEnabled setting.
        mProvMap.put("GuiBehaviour/showLDAPSettings", ESetting.FeatureLdap);

        // GuiData
        mProvMap.put("GuiData/helpUrl", ESetting.HelpServerUrl);

        // Each GuiData color key binds to the setting with the same name capitalised, for example
        // colorTabBar to ColorTabBar; helpUrl is the only GuiData key that is not a color.
        mProvMap.put("GuiData/colorBrandDefault", ESetting.ColorBrandDefault);
        mProvMap.put("GuiData/colorBrandTint", ESetting.ColorBrandTint);
        mProvMap.put("GuiData/colorSelection", ESetting.ColorSelection);
        mProvMap.put("GuiData/colorTabBar", ESetting.ColorTabBar);
        mProvMap.put("GuiData/colorNavBar", ESetting.ColorNavBar);
        mProvMap.put("GuiData/colorAuxNavBar", ESetting.ColorAuxNavBar);
        mProvMap.put("GuiData/colorSearchBar", ESetting.ColorSearchBar);
        mProvMap.put("GuiData/colorSegControl", ESetting.ColorSegControl);
        mProvMap.put("GuiData/colorTabNormal", ESetting.ColorTabNormal);
        mProvMap.put("GuiData/colorTabSelected", ESetting.ColorTabSelected);
        mProvMap.put("GuiData/colorPhoneCall", ESetting.ColorPhoneCall);
        mProvMap.put("GuiData/colorPhoneNumberBackground", ESetting.ColorPhoneNumberBackground);
        mProvMap.put("GuiData/colorPhoneNumberText", ESetting.ColorPhoneNumberText);
        mProvMap.put("GuiData/colorPhoneBackground", ESetting.ColorPhoneBackground);
        mProvMap.put("GuiData/colorPhoneBackgroundExt", ESetting.ColorPhoneBackgroundExt);
        mProvMap.put("GuiData/colorPhoneBackgroundDividers", ESetting.ColorPhoneBackgroundDividers);
        mProvMap.put("GuiData/colorPhoneText", ESetting.ColorPhoneText);
        mProvMap.put("GuiData/colorPhoneSelection", ESetting.ColorPhoneSelection);
        mProvMap.put("GuiData/colorCallKeypadBackground", ESetting.ColorCallKeypadBackground);
        mProvMap.put("GuiData/colorCallText", ESetting.ColorCallText);
        mProvMap.put("GuiData/colorCallBackground", ESetting.ColorCallBackground);
        mProvMap.put("GuiData/colorAboutText", ESetting.ColorAboutText);

        // LdapData
        mProvMap.put("LdapData/enabled", ESetting.LdapEnabled);
        // The LdapData keys through certStrategy bind to the Ldap server, credentials, root and
        // search base DN, scope, SSL, encryption and certificate strategy settings.
        mProvMap.put("LdapData/server", ESetting.LdapServer);
        mProvMap.put("LdapData/username", ESetting.LdapUserName);
        mProvMap.put("LdapData/password", ESetting.LdapPassword);
        mProvMap.put("LdapData/rootDN", ESetting.LdapRootDN);
        mProvMap.put("LdapData/searchBaseDN", ESetting.LdapSearchBaseDN);
        mProvMap.put("LdapData/searchScope", ESetting.LdapSearchScope);
        mProvMap.put("LdapData/useSSL", ESetting.LdapUseSSL);
        mProvMap.put("LdapData/encryption", ESetting.LdapEncryption);
        mProvMap.put("LdapData/certStrategy", ESetting.LdapCertStrategy);

        // From displayName onward, the LdapData keys bind to LdapFilter settings, one per contact
        // field.
        mProvMap.put("LdapData/displayName", ESetting.LdapFilterDisplayName);
        mProvMap.put("LdapData/firstName", ESetting.LdapFilterFirstName);
        mProvMap.put("LdapData/lastName", ESetting.LdapFilterLastName);
        mProvMap.put("LdapData/softphone", ESetting.LdapFilterSoftphone);
        mProvMap.put("LdapData/jobTitle", ESetting.LdapFilterJobTitle);
        mProvMap.put("LdapData/department", ESetting.LdapFilterDepartment);
        mProvMap.put("LdapData/city", ESetting.LdapFilterCity);
        mProvMap.put("LdapData/workPhone", ESetting.LdapFilterWorkPhone);
        mProvMap.put("LdapData/homePhone", ESetting.LdapFilterHomePhone);
        mProvMap.put("LdapData/mobilePhone", ESetting.LdapFilterMobilePhone);
        mProvMap.put("LdapData/email", ESetting.LdapFilterEmail);
        mProvMap.put("LdapData/jabber", ESetting.LdapFilterJabber);

        // The LdapMapData keys reuse those field names but bind to plain ESetting values such as
        // ESetting.DisplayName, which is a different constant from EAccSetting.DisplayName;
        // officePhone appears only in this block.
        mProvMap.put("LdapMapData/displayName", ESetting.DisplayName);
        mProvMap.put("LdapMapData/firstName", ESetting.FirstName);
        mProvMap.put("LdapMapData/lastName", ESetting.LastName);
        mProvMap.put("LdapMapData/softphone", ESetting.Softphone);
        mProvMap.put("LdapMapData/jobTitle", ESetting.JobTitle);
        mProvMap.put("LdapMapData/department", ESetting.Department);
        mProvMap.put("LdapMapData/city", ESetting.City);
        mProvMap.put("LdapMapData/workPhone", ESetting.WorkPhone);
        mProvMap.put("LdapMapData/officePhone", ESetting.OfficePhone);
        mProvMap.put("LdapMapData/homePhone", ESetting.HomePhone);
        mProvMap.put("LdapMapData/mobilePhone", ESetting.MobilePhone);
        mProvMap.put("LdapMapData/email", ESetting.Email);
        // Only keys put into mProvMap inside initMap are part of this table.
        mProvMap.put("LdapMapData/jabber", ESetting.Jabber);
     }
}
