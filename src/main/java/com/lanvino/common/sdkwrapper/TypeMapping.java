/*
 * Translates the app's account, settings and presence values into the settings objects and integer
 * codes used by the com.rendator.sdk.pb classes, and maps the SDK's integer codes back to app
 * enums. Every method is static and keeps no state. The SIP and conversation mappers read an
 * Account and an ISettingsCtrlActions, and the isWifi flag picks the Wi-Fi or mobile variant of
 * each setting; each call builds a new SDK object. Codec names are matched against an ordered
 * pattern table. Call, registration and presence codes go through switch tables with fallbacks for
 * unknown values.
 */
package com.lanvino.common.sdkwrapper;

import android.text.TextUtils;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ETSCFMediaTransportType;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.ECodecType;
import com.lanvino.common.controller.settings.branding.ESipHeaderElem;
import com.lanvino.common.controller.settings.branding.ESipTransportType;
import com.lanvino.common.controller.settings.branding.ETsmTransportType;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.pb.Account;
import com.rendator.sdk.pb.Audio;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Video;
import com.rendator.sdk.pb.Xmpp;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TypeMapping {
	private final static String LOG_TAG = TypeMapping.class.getSimpleName();

	/**
	 * Several SDK codes share one app state: 1000 and 1020 map to CALLING, and 1010, 1030 and 1050
	 * map to EARLY. Any code not listed, like 0 itself, falls back to STATE_NULL, so callers can't
	 * tell an unknown code from a real null state.
	 */
	public static ICallStateObserver.ECallStates mapCallState(int callState) {
		switch (callState) {
		case 0:
			return ICallStateObserver.ECallStates.STATE_NULL;
		case 1000:
		case 1020:
			return ICallStateObserver.ECallStates.STATE_CALLING;
		case 1010:
		case 1030:
			return ICallStateObserver.ECallStates.STATE_EARLY;
		case 1040:
			return ICallStateObserver.ECallStates.STATE_CONFIRMED;
		case 1050:
			return ICallStateObserver.ECallStates.STATE_EARLY;
		default:
			return ICallStateObserver.ECallStates.STATE_NULL;
		}
	}
	
	/**
	 * Returns the type of the first CodecMapping, in declaration order, whose pattern is found in
	 * the codec name, or null if none matches. The audio and video overloads share one table, so a
	 * video pattern can also match an audio codec name.
	 */
	public static ECodecType mapCodecType(Audio.AudioCodecInfo codecInfo) {
		for (CodecMapping mapping : CodecMapping.values()) {
			if (mapping.match(codecInfo)) {
				return mapping.type;
			}
		}
		return null;
	}
	
	public static ECodecType mapCodecType(Video.VideoCodecInfo codecInfo) {
		for (CodecMapping mapping : CodecMapping.values()) {
			if (mapping.match(codecInfo)) {
				return mapping.type;
			}
		}
		return null;
	}
	
	/**
	 * Declaration order matters because the lookup stops at the first match and find() matches any
	 * substring. For example, "G711 u-law" has an 'a' after "711", so it would also match the
	 * G711a pattern. It maps to G711u only because G711u is checked first.
	 */
	private static enum CodecMapping {
		ILBC(ECodecType.ILBC, "ilbc"),
		G711u(ECodecType.G711u, "g\\.?711.*u"),
		G711a(ECodecType.G711a, "g\\.?711.*a"),
		G722(ECodecType.G722, "g\\.?722"),
		G729(ECodecType.G729, "g\\.?729"),
		AMRWB(ECodecType.AMRWB, "amr wideband"),
		SILKNB(ECodecType.SILKNB, "silk narrowband"),
		SILKWB(ECodecType.SILKWB, "silk wideband"),
		SILKHD(ECodecType.SILKHD, "silk super-wideband"),
		OPUSFB(ECodecType.OPUSFB, "opus"),
		SPEEXNB(ECodecType.SPEEXNB, "speex narrowband"),
		SPEEXWB(ECodecType.SPEEXWB, "speex wideband"),
		GSM(ECodecType.GSM, "GSM"),
		H264(ECodecType.H264, "h.264"),
		VP8(ECodecType.VP8, "vp8")
		;
		
		public final ECodecType type;
		private final String pattern;
		
		CodecMapping(ECodecType type, String pattern) {
			this.pattern = pattern;
			this.type = type;
		}
		
		/**
		 * Compiles the case-insensitive pattern again on each call. A null codec name from
		 * getCodecName() would make the matcher throw.
		 */
		public boolean match(Audio.AudioCodecInfo codecInfo) {
			Pattern matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			return matcher.matcher(codecInfo.getCodecName()).find();
		}
		
		public boolean match(Video.VideoCodecInfo codecInfo) {
			Pattern matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			return matcher.matcher(codecInfo.getCodecName()).find();
		}
	}
	
	/**
	 * Builds the SIP account settings. Keep-alive, registration interval, rport and connection
	 * reuse come from the Wi-Fi or mobile settings. Tunnel settings are used when the tunnel
	 * feature is on and the account's NAT strategy is "Tsm"; otherwise STUN, realm, QoS and DNS
	 * settings are used instead. Ports, capabilities and re-register rules apply in both cases.
	 */
	public static Account.AccountSettings mapAccountSettings(com.lanvino.common.controller.accounts.Account acc, ISettingsCtrlActions ctrl, boolean isWifi, boolean isVpn){
		Account.AccountSettings settings = new Account.AccountSettings();
		ESipTransportType transport = (ESipTransportType) acc.getEnum(EAccSetting.SipTransport, ESipTransportType.class);
		if(isWifi){
			// Only UDP gets a UDP keep-alive; TCP, TLS and AUTO all set the TCP keep-alive from
			// the same setting.
			if (transport == ESipTransportType.UDP)
				settings.setUdpKeepAliveTime(acc.getInt(EAccSetting.KeepAliveWifi));
			else
        settings.setTcpKeepAliveTime(acc.getInt(EAccSetting.KeepAliveWifi));
			settings.setRegistrationIntervalSeconds(acc.getInt(EAccSetting.RegInterval));
		}else{
			if (transport == ESipTransportType.UDP)
				settings.setUdpKeepAliveTime(acc.getInt(EAccSetting.KeepAlive3G));
      else
        settings.setTcpKeepAliveTime(acc.getInt(EAccSetting.KeepAlive3G));
			settings.setRegistrationIntervalSeconds(acc.getInt(EAccSetting.RegIntervalMobile));
		}
		// Empty strings are skipped so the SDK keeps its own default. getStr must not return null
		// here, or length() throws.
		if(acc.getStr(EAccSetting.AuthName).length()>0)
    	settings.setAuthUsername(acc.getStr(EAccSetting.AuthName));
		if(acc.getStr(EAccSetting.UserName).length()>0)
		settings.setUsername(acc.getStr(EAccSetting.UserName));
		if(acc.getStr(EAccSetting.DisplayName).length()>0)
		settings.setDisplayName(acc.getStr(EAccSetting.DisplayName));
		if(acc.getStr(EAccSetting.Domain	).length()>0)
		settings.setDomain(acc.getStr(EAccSetting.Domain));
		if(acc.getStr(EAccSetting.OutProxy).length()>0)
		settings.setOutboundProxy(acc.getStr(EAccSetting.OutProxy));
		if(acc.getStr(EAccSetting.Password).length()>0)
		settings.setPassword(acc.getStr(EAccSetting.Password));
		settings.setUseRegistrar(acc.getBool(EAccSetting.AllowIncomingCalls));
		settings.setSessionTimeSeconds(1800);
		//SessionTimerMode: 1 - passive, 2 - active:
		if(acc.getBool(EAccSetting.PassiveSessionTimer)){
			settings.setSessionTimerMode(1);
		}else{
			settings.setSessionTimerMode(2);
		}
		// SDK transport type: 1 - auto, 2 - UDP, 3 - TCP, 4 - TLS
		switch(transport){
			case UDP:
				settings.setSipTransportType(2);
				break;
			case TCP:
				settings.setSipTransportType(3);
				break;
			case TLS:
				// Certificate checks are skipped exactly when VerifyTlsCert is false. This flag is
				// only set on the TLS path.
				settings.setIgnoreCertVerification(!acc.getBool(EAccSetting.VerifyTlsCert));
				settings.setSipTransportType(4);
				break;
			case AUTO:
				settings.setSipTransportType(1);
				break;
			default:
				settings.setSipTransportType(1);
				break;
		}

    settings.setUseInstanceId(acc.getBool(EAccSetting.UseInstanceId));

		if(isWifi){
			settings.setUseRport(acc.getBool(EAccSetting.RPortWifi));
			settings.setUseOutbound(acc.getBool(EAccSetting.ConnectionReuseWifi));
		}else {
			settings.setUseRport(acc.getBool(EAccSetting.RPortMobile));
			settings.setUseOutbound(acc.getBool(EAccSetting.ConnectionReuseMobile));
		}
		
		// Each entry maps ESipHeaderElem keys to Variants. Only the first entry whose Headers is 1
		// and Action is 0 is added, as a From parameter with its Name and Value; the loop then
		// stops. A missing key throws NullPointerException, and a non-numeric Headers or Action
		// throws NumberFormatException.
		List sipHdrs = ctrl.getList(ESetting.SipCustomHeaders, Map.class);
		if (sipHdrs != null && sipHdrs.size() > 0)
		{
			for(int hdr=0; hdr < sipHdrs.size(); hdr++)
			{
				Map hdrMap = (Map) sipHdrs.get(hdr); 
				
				String sUser = ((Variant) hdrMap.get(ESipHeaderElem.Name)).getString();
				String sPass = ((Variant) hdrMap.get(ESipHeaderElem.Value)).getString();
				int headers = Integer.parseInt(((Variant) hdrMap.get(ESipHeaderElem.Headers)).getString());
				int action = Integer.parseInt(((Variant) hdrMap.get(ESipHeaderElem.Action)).getString());
				if(headers == 1 && action == 0)	{
					settings.addAdditionalFromParameters(new Account.SipParameterType().setName(sUser).setValue(sPass));
					break;
				}
			}
		} 
		
		// When EncodeHashInUri is off, '#' is listed as a character left unescaped in URIs.
		if(!ctrl.getBool(ESetting.EncodeHashInUri)){
			settings.setOtherNonEscapedCharsInUri("#");
		}

		String userAgent = LocalString.getBrandedString(ctrl.getStr(ESetting.SipUserAgent));
		String UaPrefix = ctrl.getStr(ESetting.SipUserAgentPrefix);
		// The prefix is joined with one space, so a prefix "A" and a branded agent "B" give "A B".
		if(!TextUtils.isEmpty(UaPrefix))
			userAgent = UaPrefix + " " + userAgent;
			
		settings.setUserAgent(userAgent);
		
		// The strategy is compared case-sensitively against "Tsm". Any other value, or the feature
		// flag being off, takes the STUN branch below.
		if(ctrl.getBool(ESetting.FeatureTsmTunnel) && acc.getStr(EAccSetting.NatTraversalStrategy).equals("Tsm")) {
			String tsmServer = acc.getStr(EAccSetting.TsmSrvAcc);
			ETsmTransportType transportType = (ETsmTransportType)acc.getEnum(EAccSetting.TsmTransportAcc, ETsmTransportType.class);
			ETSCFMediaTransportType mediaTransportType = (ETSCFMediaTransportType) acc.getEnum(EAccSetting.TscfMediaTransportAcc, ETSCFMediaTransportType.class);
			int redundancyFactor = acc.getInt(EAccSetting.TscfMediaRedundancyFactorAcc);
			// Only 0, 1 and 2 are accepted. For example, 5 is logged and replaced by 0.
			if(redundancyFactor < 0 || redundancyFactor > 2) {
				Log.e(LOG_TAG, "Invalid value of tscfMediaRedundancyFactor " + redundancyFactor);
				redundancyFactor = 0;
			}
			boolean useBalancing = acc.getBool(EAccSetting.TscfMediaUseBalancingAcc);
			boolean useNagle = acc.getBool(EAccSetting.TscfUseNagleAcc);
			// Transport and media transport are sent as enum ordinals, so reordering the constants
			// of ETsmTransportType or ETSCFMediaTransportType changes the values the SDK receives.
			Account.TunnelConfig config = new Account.TunnelConfig()
			.setServer(tsmServer)
			.setUseTunnel(true)
			.setTunnelType(0)
			.setTransportType(transportType.ordinal())
			.setMediaTransportType(mediaTransportType.ordinal())
			.setRedundancyFactor(redundancyFactor)
			.setIgnoreCertVerification(!acc.getBool(EAccSetting.VerifyTlsCert))
			.setDisableNagleAlgorithm(!useNagle)
			.setDoLoadBalancing(useBalancing);
			
			settings.setTunnelConfig(config);
		} else {
			// STUN is always off on a VPN. It is also only used when the transport is UDP or AUTO;
			// source 1 takes the server from DNS SRV, 2 uses StunTurnSrv, and 0 disables it.
			boolean useStun = !isVpn && (isWifi ? acc.getBool(EAccSetting.UseStunSipWifi) : acc.getBool(EAccSetting.UseStunSipMobile));
			
			if((transport == ESipTransportType.UDP || transport == ESipTransportType.AUTO) && useStun){
				settings.setStunServerSource(acc.getBool(EAccSetting.UseDnsSrv) ? 1 : 2);
				String stunSrv = acc.getStr(EAccSetting.StunTurnSrv);
				settings.setStunServer(stunSrv);
			} else {
				settings.setStunServerSource(0);
			}
			
   		// The auth realm, outbound-proxy routing, IMS header, QoS and custom DNS are set only on
   		// this path, not on the tunnel path.
   		if(acc.getStr(EAccSetting.AuthRealm).length()>0)
				settings.setAuthRealm(acc.getStr(EAccSetting.AuthRealm));
   		
   		settings.setAlwaysRouteViaOutboundProxy(acc.getBool(EAccSetting.AlwaysRouteViaOutboundProxy));
   		
   		settings.setUseImsAuthHeader(acc.getBool(EAccSetting.EnableIMS));

			// Without Qos enabled, the SIP DSCP value sent is 0, whatever QosSipDscpValue holds.
			int qosSipDscpValue = 0;  
			if(ctrl.getBool(ESetting.Qos)){
				qosSipDscpValue = ctrl.getInt(ESetting.QosSipDscpValue);
			}

			settings.setSipQosSettings(qosSipDscpValue);
			
			String dns1 = acc.getStr(EAccSetting.CustomDns1);
			String dns2 = acc.getStr(EAccSetting.CustomDns2);
			String dns3 = acc.getStr(EAccSetting.CustomDns3);
			String dns4 = acc.getStr(EAccSetting.CustomDns4);
			Log.d(LOG_TAG, "dns1: "+dns1+", dns2: "+dns2+", dns3: "+dns3+", dns4: "+dns4);

			// Up to four name servers are added in order, and empty ones are skipped. For example,
			// only dns1 and dns3 set gives two servers, dns1 first.
			if(!TextUtils.isEmpty(dns1)) {
				settings.addNameServers(dns1);
			}
			if(!TextUtils.isEmpty(dns2)) {
				settings.addNameServers(dns2);
			}
			if(!TextUtils.isEmpty(dns3)) {
				settings.addNameServers(dns3);
			}
			if(!TextUtils.isEmpty(dns4)) {
				settings.addNameServers(dns4);
			}

		}
		// The SIP port range is passed on as configured, in both the tunnel and the non-tunnel
		// case.
		int sipPortStart = ctrl.getInt(ESetting.SIPPortStart);
		int sipPortEnd = ctrl.getInt(ESetting.SIPPortEnd);
		
		settings.setMinSipPort(sipPortStart);
		settings.setMaxSipPort(sipPortEnd);

		// Adds three fixed capability parameters; the mobility value keeps its literal double
		// quotes.
		if (acc.getBool(EAccSetting.AddCapabilities)) {
			settings.addCapabilities(new Account.SipParameterType().setName("urn:urn-7:3gpp-service.ims.icsi.mmtel"));
			settings.addCapabilities(new Account.SipParameterType().setName("mobility").setValue("\"fixed\""));
			settings.addCapabilities(new Account.SipParameterType().setName("video"));
		}

	    if (!TextUtils.isEmpty(acc.getSourceAddress())) {
            settings.setSourceAddress(acc.getSourceAddress());
	    }
	    
	    settings.setAutoRetryOnTransportDisconnect(true);

      // The list is cleared before filling, so only these entries apply. When Utils.isBofA() is
      // true, REGISTER, INVITE and REFER re-register on 407, 408, 503 and 504, and SUBSCRIBE on
      // 407, 503 and 504. Otherwise only REGISTER responses trigger it.
      if (Utils.isBofA()) {
          settings.clearReRegisterOnResponseTypes();
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(407));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(408));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(503));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(504));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("INVITE").setResponseCode(407));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("INVITE").setResponseCode(408));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("INVITE").setResponseCode(503));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("INVITE").setResponseCode(504));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("SUBSCRIBE").setResponseCode(407));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("SUBSCRIBE").setResponseCode(503));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("SUBSCRIBE").setResponseCode(504));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REFER").setResponseCode(407));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REFER").setResponseCode(408));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REFER").setResponseCode(503));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REFER").setResponseCode(504));
      } else {
          settings.clearReRegisterOnResponseTypes();
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(407));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(408));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(503));
          settings.addReRegisterOnResponseTypes(new Account.SipResponseType().setMethod("REGISTER").setResponseCode(504));
      }
	    boolean enableRegeventDeregistration = ctrl.getBool(ESetting.EnableRegEventDeregistration);
	    settings.setEnableRegeventDeregistration(enableRegeventDeregistration);

		return settings;
	}
	
	/**
	 * Builds the XMPP account settings with stanza logging switched off. Username, proxy and
	 * password are set only when non-empty.
	 */
	public static Xmpp.XmppAccountSettings mapXmppAccountSettings(com.lanvino.common.controller.accounts.Account acc, ISettingsCtrlActions ctrl){
		Xmpp.XmppAccountSettings settings = new Xmpp.XmppAccountSettings();
		settings.setLogXmppStanzas(false);
		settings.setKeepAliveTime(acc.getInt(EAccSetting.XmppKeepalive));
		settings.setUsePingKeepAlive(acc.getBool(EAccSetting.XmppKeepAliveUsePing));
		if(acc.getStr(EAccSetting.UserName).length()>0)
			settings.setUsername(acc.getStr(EAccSetting.UserName));
		settings.setPriority(acc.getInt(EAccSetting.XmppPriority));
		
		// A domain such as "server1:5222" is split at the first colon into domain "server1" and
		// port 5222. If the part after the colon is empty or not all digits, as in "server1:abc",
		// the whole string stays as the domain and no port is set. A digit string too long for an
		// int makes parseInt throw NumberFormatException.
		String domain	= acc.getStr(EAccSetting.Domain);
		if(domain.length()>0) {
			settings.setDomain(domain);
			if (domain.contains(":")) {
		        String portStr = domain.substring(domain.indexOf(":") + 1);
		        if (portStr != null && !portStr.equals("") && TextUtils.isDigitsOnly(portStr)) {
		        	settings.setPort(Integer.parseInt(portStr));
		        	settings.setDomain(domain.substring(0, domain.indexOf(":")));
		  	  }
		    }
		}
		if(acc.getStr(EAccSetting.OutProxy).length()>0)
		settings.setProxy(acc.getStr(EAccSetting.OutProxy));
		if(acc.getStr(EAccSetting.Password).length()>0)
		settings.setPassword(acc.getStr(EAccSetting.Password));
		settings.setIgnoreCertVerification(!acc.getBool(EAccSetting.VerifyTlsCert));
		
		return settings;
	}

	/**
	 * Builds the media conversation settings: the NAT traversal mode and server, PRACK mode, RTP
	 * port ranges and the identity headers to include.
	 */
	public static Conversation.ConversationSettings mapConversationSettings(com.lanvino.common.controller.accounts.Account acc, ISettingsCtrlActions ctrl, boolean isWifi, boolean isVpn){
		Conversation.ConversationSettings settings = new Conversation.ConversationSettings();
		settings.setSessionName("Cpc session");
		
		boolean useIce = isWifi ? acc.getBool(EAccSetting.UseIceWifi) : acc.getBool(EAccSetting.UseIceMobile);

		boolean useStun = isWifi ? acc.getBool(EAccSetting.UseStunWifi) : acc.getBool(EAccSetting.UseStunMobile);
		boolean useTurn = isWifi ? acc.getBool(EAccSetting.UseTurnWifi) : acc.getBool(EAccSetting.UseTurnMobile);
		
		// NAT traversal mode: 4 - ICE, 3 - TURN, 2 - STUN, 0 - none
		if (useIce) {
			settings.setNatTraversalMode(4);
		} else if (useTurn) {
			settings.setNatTraversalMode(3);
		} else if (useStun) {
			settings.setNatTraversalMode(2);
		} else {
			settings.setNatTraversalMode(0);
		}

		Log.d(LOG_TAG, "ICE = " + (useIce ? "ON " : "OFF ") + "STUN = "+(useStun ? "ON " : " OFF ")+"TURN = "+(useTurn ? "ON " : "OFF ") 
				+"wifi = " + (isWifi ? "ON " : "OFF ") + " vpn = " + (isVpn ? "ON " : "OFF "));
		
		// TURN credentials are sent whenever any traversal mode is on, even STUN alone. Server
		// source is 1 for DNS SRV, 2 for the configured server, and 0 when traversal is off.
		if (useIce || useTurn || useStun) {
			int stunSrv;
			stunSrv = acc.getBool(EAccSetting.UseDnsSrv) ? 1 : 2;
			settings.setNatTraversalServerSource(stunSrv);
			
			String srv = acc.getStr(EAccSetting.StunTurnSrv);
			settings.setNatTraversalServer(srv);
			settings.setTurnUsername(acc.getStr(EAccSetting.TurnSrvUsername));
			settings.setTurnPassword(acc.getStr(EAccSetting.TurnSrvPassword));
		} else {
			settings.setNatTraversalServerSource(0);
		}
		
		boolean prack = acc.getBool(EAccSetting.EnablePRACK);
		// PRACK enabled maps to SDK mode 3; disabled maps to 0.
		settings.setPrackMode(prack ? 3 : 0);
		
		// The general range always spans 101 ports from the start value; for example, a start of
		// 4000 gives 4000 to 4100. The audio and video ranges below are set on their own from
		// separate settings.
		int rtpStart = ctrl.getInt(ESetting.RTPPortStart);
		settings.setMinRtpPort(rtpStart);
		settings.setMaxRtpPort(rtpStart + 100);
		
		int rtpStartVideo = ctrl.getInt(ESetting.RTPPortVideoStart);
		int rtpEndVideo = ctrl.getInt(ESetting.RTPPortVideoEnd);
		int rtpStartAduio = ctrl.getInt(ESetting.RTPPortAudioStart);
		int rtpEndAudio = ctrl.getInt(ESetting.RTPPortAudioEnd);
    settings.setMinRtpPortAudio(rtpStartAduio);
    settings.setMaxRtpPortAudio(rtpEndAudio);
		settings.setMinRtpPortVideo(rtpStartVideo);
		settings.setMaxRtpPortVideo(rtpEndVideo);

	    boolean includePa = ctrl.getBool(ESetting.IncludePAssertedIdentity);
	    settings.setIncludePAssertedIdentity(includePa);
	    
	    boolean includePp = ctrl.getBool(ESetting.IncludePPreferredIdentity);
	    settings.setIncludePPreferredIdentity(includePp);
		
	    return settings;
	}
	
	/**
	 * Several statuses share one code, so the mapping can't be reversed exactly. For example,
	 * eOnHoliday gives 1300, and mapCannedStatus turns 1300 back into eOnThePhone. eAppearOffline
	 * comes back as eOffline.
	 */
	public static int mapPresenceStatus(Presence.EPresenceStatus input){
		switch (input){
		case eOutToLunch:
			return 2000;
		case eOnVacation:
			return 2100;
		case eDoNotDisturb:
			return 1500;
		case eAway:
			return 1200;
		case eBusy:
			return 1100;
		case eOffline:
		case eAppearOffline:
			return 1600;
		case eOnHoliday:
		case eBeRightBack:
		case eOnThePhone:
			return 1300;
		case eConnected:
		case eAvailable:
			return 1000;
		case eUnknown:
		default:
			return 1800;
		}
	}
	
	/**
	 * Here 1400 and 1500 both map to eDoNotDisturb, and unlisted codes such as 1800 give eUnknown.
	 * Code 1000 depends on the global settings controller, so Controllers.get() must be ready
	 * before this is called.
	 */
	public static Presence.EPresenceStatus mapCannedStatus(int pStatus){
		switch(pStatus) {
			case 2000:
				return Presence.EPresenceStatus.eOutToLunch;
			case 2100:
				return Presence.EPresenceStatus.eOnVacation;
			case 1000:
				return Controllers.get().settings.genbandEnabled() ? Presence.EPresenceStatus.eConnected : Presence.EPresenceStatus.eAvailable;
			case 1100:
				return Presence.EPresenceStatus.eBusy;
			case 1200:
				return Presence.EPresenceStatus.eAway;
			case 1300:
				return Presence.EPresenceStatus.eOnThePhone;
			case 1400:
			case 1500:
				return Presence.EPresenceStatus.eDoNotDisturb;
			case 1600:
				return Presence.EPresenceStatus.eOffline;
			default:
				return Presence.EPresenceStatus.eUnknown;
		}
	}
	
	/**
	 * The reason code only matters in state 3. There, (3, 1) and (3, 2) give RegistrationFailed,
	 * (3, 7) gives Deregistered, and any other reason gives Unregistered. Unlisted states return
	 * null, which callers must handle.
	 */
	public static EAccountStatus mapAccountStatus(int regStateVal, int reasonVal){
		boolean sipRegFailed = (reasonVal == 1 || reasonVal == 2);
		switch (regStateVal){
		case 6:
			return EAccountStatus.RegistrationFailed;
		case 2:
			return EAccountStatus.RegistrationFailed;
		case 1:
			return EAccountStatus.Registered;
		case 7:
				return EAccountStatus.Registered;
		case 5:
			return EAccountStatus.Unregistered;
		case 4:
			return EAccountStatus.TryingToRegister;
		case 3:
			if(sipRegFailed)
				return EAccountStatus.RegistrationFailed;
			else if(reasonVal == 7)
				return  EAccountStatus.Deregistered;
			else
				return EAccountStatus.Unregistered;
		default:
			return null;
		}
	}
}
