/*
 * Builds a registry of GUI and preference keys, each identified by an Android string resource id,
 * and arranges them into an account tree and a global tree of groups. The constructor runs three
 * passes over shared state in a fixed order. The first pass creates every key and stores it by id.
 * The second resolves each id through the Context's resources into a preference name and a short
 * name and indexes the key under both. The third files each key into a per-type list and attaches
 * it to its parent group. After construction, the lookups by id, short name, preference name or
 * type and the two root queries only read these maps and never change them.
 */
package com.lanvino.voip.uicontroller.settings;

import android.content.Context;
import android.content.res.Resources;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EGuiKeyType;
import com.lanvino.common.controller.settings.branding.IGuiGroupKey;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IGuiKeyMap over four maps that are filled only during construction. addGuiKey is
 * private and called only from initGuiKeys, so no key is added or removed afterwards, and every
 * map refers to the same key objects for the life of the instance.
 */
public class GuiKeyMap implements IGuiKeyMap
{
	/**
	 * Primary store, keyed by resource id. Every other map and list is derived from its values, so
	 * a key that never reaches this map is not named, not listed by type and not linked to its
	 * parent.
	 */
	private HashMap<Integer, IGuiKey> mGuiKeys = new HashMap<Integer, IGuiKey>();
	/**
	 * Short name to key, for example "UserPrefsScreen" for the user prefs screen group. Filled in
	 * initGuiKeysStr, where a later key with an equal name silently replaces the earlier one.
	 */
	private HashMap<String, IGuiKey> mGuiKeysName = new HashMap<String, IGuiKey>();
	/**
	 * Raw resolved resource string to key. The string is captured before any fixed-name override,
	 * so the literals in initGuiKeysStr never change the keys of this map.
	 */
	private HashMap<String, IGuiKey> mGuiKeysPrefName = new HashMap<String, IGuiKey>();
	/**
	 * Per-type lists, created on first use in initGuiKeyGroups. A type with no registered key has
	 * no entry here, and getGuiKeysByType depends on that.
	 */
	private EnumMap<EGuiKeyType, List<IGuiKey>> mGuiKeysByType = new EnumMap<EGuiKeyType, List<IGuiKey>>(EGuiKeyType.class);
	/**
	 * Read only by initGuiKeysStr, to reach the resources that turn ids into strings.
	 */
	private Context mContext;
	
	/**
	 * initGuiKeys must run first because the other two passes iterate mGuiKeys: a key added after
	 * them would stay unnamed, untyped and unlinked. The constructor leaves every map complete
	 * before any public method can be called.
	 */
	public GuiKeyMap(Context context){
		// Stored before the passes run because initGuiKeysStr resolves every id through this
		// context's resources.
		mContext = context;
		
		initGuiKeys();
		initGuiKeysStr();
		initGuiKeyGroups();
	}

	/**
	 * Creates every key and hands it to addGuiKey. Each group is built into a local first because
	 * a child's constructor takes its parent object, and the groups are added later in a batch.
	 * The order of addGuiKey calls has no effect on the tree: initGuiKeyGroups links each key to
	 * the group object it was constructed with, and mGuiKeys is a HashMap that does not keep
	 * insertion order.
	 */
	private void initGuiKeys() {	
		// Receives only the registration group. The AllowIncomingCalls, RegInterval and
		// RegIntervalMobile keys further down take it as their parent, so reassigning it before
		// those calls would move those keys to another group.
		IGuiGroupKey tempGroup;
		
		// main keys
		addGuiKey(new GuiKey(R.string.Accounts_GuiKey, EGuiKeyType.Other, null));
		// Keys of type Other with a null group belong to neither tree, so neither getGlobalRoots
		// nor getAccountRoots returns them. They are reachable only by id, short name or
		// preference name.
		addGuiKey(new GuiKey(R.string.PremiumFeatures_GuiKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.Help_GuiKey, EGuiKeyType.Other, null));
		
		// ###################ACC PREFS KEYS
		// pref roots
		IGuiGroupKey pref = new GuiGroupKey(R.string.RootAccountPrefScreen_PrefKey, EGuiKeyType.AccountRelatedGroupKey, null);
		// acc roots
		IGuiGroupKey r_uid = new GuiGroupKey(R.string.UserDetails_PrefKey, EGuiKeyType.AccountRelatedGroupKey, pref);	
		// Groups whose parent is pref form the first level of the account tree. pref itself,
		// constructed with a null parent, is the only AccountRelatedGroupKey root.
		IGuiGroupKey c_vm = new GuiGroupKey(R.string.VoiceMailCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, pref);

		// r_addt is the parent of c_ua, r_specific and c_pstn, so most account settings sit at
		// least two levels below pref.
		IGuiGroupKey r_addt = new GuiGroupKey(R.string.AccountExtras_PrefKey, EGuiKeyType.AccountRelatedGroupKey, pref);
	
		// categ
		IGuiGroupKey c_ua = new GuiGroupKey(R.string.AccountAdvanced_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_addt);
		// First category below c_ua. Example chain for the OutProxy key: c_flb, then c_ua, then
		// r_addt, then pref, which ends the chain with a null group.
		IGuiGroupKey c_flb = new GuiGroupKey(R.string.AccountAdditional_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);
		IGuiGroupKey c_dtmf = new GuiGroupKey(R.string.DtmfTypeCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);
		IGuiGroupKey c_tfn = new GuiGroupKey(R.string.TravStrategy_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);
		// c_mstun and c_mstun2 are separate groups with different parents, c_ua and r_nttr. Keys
		// attached to one never appear under the other.
		IGuiGroupKey c_mstun = new GuiGroupKey(R.string.MediaTravStrategy_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);		
		IGuiGroupKey c_tlsc = new GuiGroupKey(R.string.TransportSecurity_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);
		// Assigned to the reusable local rather than a named one; it is still added and linked
		// exactly like the named groups.
		tempGroup = new GuiGroupKey(R.string.SipRegistration_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);
		IGuiGroupKey c_uf = new GuiGroupKey(R.string.UriFormat_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);
		// The per-network keep-alive groups are siblings under c_ua; c_udpka receives two keys and
		// c_xmppka four.
		IGuiGroupKey c_udpka = new GuiGroupKey(R.string.UdpKeepAlive_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);		
		IGuiGroupKey c_xmppka = new GuiGroupKey(R.string.XmppKeepAlive_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);		
		
		// Holds only the per-account VerifyTlsCert key. Its sibling c_tlsc holds the transport and
		// audio encryption keys.
		IGuiGroupKey c_tlscc = new GuiGroupKey(R.string.TLSCertCategAcc_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);
		
		// account specific
		IGuiGroupKey r_specific = new GuiGroupKey(R.string.AccountSpecificFeaturesScreen_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_addt);

		// Children of r_specific, which sits under r_addt rather than directly under pref, so
		// these groups are three links from the account root.
		IGuiGroupKey c_video = new GuiGroupKey(R.string.VideoCallsCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);
		IGuiGroupKey c_imp = new GuiGroupKey(R.string.ImAndPresenceCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);
		IGuiGroupKey c_accc = new GuiGroupKey(R.string.ClientCallControlCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);
		IGuiGroupKey c_conf = new GuiGroupKey(R.string.MeetMeConf_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);
		IGuiGroupKey c_sms = new GuiGroupKey(R.string.SmsMessagingCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);
		// Declared among r_specific's children but added later, after the traversal groups. Where
		// the add sits does not affect the link, which comes from this constructor argument.
		IGuiGroupKey c_imap = new GuiGroupKey(R.string.AccountIMAPSyncCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);			

		// A direct child of pref, like r_uid and c_vm, although it is declared in the middle of
		// the r_specific and r_addt groups.
		IGuiGroupKey r_rpc = new GuiGroupKey(R.string.RemoteSyncCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, pref);
		// Parent of the eight rule groups r1g to r8g. Each rule group receives five keys in the
		// pstn section further down.
		IGuiGroupKey c_pstn = new GuiGroupKey(R.string.PstNumberScreen_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_addt);
		// Each rule group needs its own resource id. addGuiKey keys by id, so two groups sharing
		// an id would leave only one of them in mGuiKeys.
		IGuiGroupKey r1g = new GuiGroupKey(R.string.Rule1_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		IGuiGroupKey r2g = new GuiGroupKey(R.string.Rule2_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		IGuiGroupKey r3g = new GuiGroupKey(R.string.Rule3_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		IGuiGroupKey r4g = new GuiGroupKey(R.string.Rule4_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		IGuiGroupKey r5g = new GuiGroupKey(R.string.Rule5_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		IGuiGroupKey r6g = new GuiGroupKey(R.string.Rule6_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		IGuiGroupKey r7g = new GuiGroupKey(R.string.Rule7_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		IGuiGroupKey r8g = new GuiGroupKey(R.string.Rule8_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_pstn);
		

		// Per-network categories under r_specific: c_3g receives four keys and c_Wifi one in the
		// sections further down.
		IGuiGroupKey c_3g = new GuiGroupKey(R.string.MobileDataNetworkCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);
		IGuiGroupKey c_Wifi = new GuiGroupKey(R.string.WifiDataNetworkCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);

		// Typed GlobalGroupKey but parented inside the account tree under c_ua. It lands in the
		// GlobalGroupKey list, and its non-null parent keeps it out of getGlobalRoots.
		IGuiGroupKey c_smiscacc = new GuiGroupKey(R.string.SipMiscellaneousAccCateg_PrefKey, EGuiKeyType.GlobalGroupKey, c_ua);

		// c_cndb and c_rv each end up with a single key, both under r_specific.
		IGuiGroupKey c_cndb = new GuiGroupKey(R.string.CallNumberDispBlockingCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);
		IGuiGroupKey c_rv = new GuiGroupKey(R.string.ReachabilityCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_specific);

		// Starts a three-level branch. c_nttr holds the screen r_nttr, which in turn parents
		// c_stun, c_sstun, c_mstun2 and c_tsmacc.
		IGuiGroupKey c_nttr = new GuiGroupKey(R.string.NatTravStrategyCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);		
		// A screen nested under a category. The chain from c_stun runs c_stun, r_nttr, c_nttr,
		// c_ua, r_addt, pref, so c_stun is five links from the root.
		IGuiGroupKey r_nttr = new GuiGroupKey(R.string.NatTravStrategyScreen_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_nttr);

		// The three traversal groups share r_nttr as parent, so they appear side by side under
		// that screen.
		IGuiGroupKey c_stun = new GuiGroupKey(R.string.SipNetworkTravCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_nttr);
		IGuiGroupKey c_sstun = new GuiGroupKey(R.string.StunTurnCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_nttr);		
		IGuiGroupKey c_mstun2 = new GuiGroupKey(R.string.MediaNetworkTravCateg_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_nttr);

		// Follows the same category, screen, category pattern as the traversal branch. The
		// innermost group, c_dnst, holds the four CustomDns keys.
		IGuiGroupKey c_dns = new GuiGroupKey(R.string.DnsCategory_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_ua);		
		// The screen between c_dns and c_dnst. The chain for a Dns1 key is c_dnst, r_dns, c_dns,
		// c_ua, r_addt, pref.
		IGuiGroupKey r_dns = new GuiGroupKey(R.string.DnsScreen_PrefKey, EGuiKeyType.AccountRelatedGroupKey, c_dns);
		IGuiGroupKey c_dnst = new GuiGroupKey(R.string.DnsCategoryDesc_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_dns);
		
		// Declared after the DNS branch but parented on r_nttr, next to the traversal groups.
		IGuiGroupKey c_tsmacc = new GuiGroupKey(R.string.TsmCategAcc_PrefKey, EGuiKeyType.AccountRelatedGroupKey, r_nttr);
		
		// account roots
		addGuiKey(pref);
		// Every group local must be passed to addGuiKey. A skipped group would still work as a
		// parent object for its children, but it would be absent from mGuiKeys, so it would never
		// be named, listed by type or attached to its own parent.
		addGuiKey(r_uid);
		addGuiKey(c_vm);
		addGuiKey(r_addt);
		addGuiKey(c_flb);
		addGuiKey(c_ua);
		addGuiKey(c_dtmf);
		addGuiKey(c_tfn);
		addGuiKey(c_mstun);
		addGuiKey(c_tlsc);
		// The registration group is registered here like any named group; without this call its
		// three keys would hang from an unregistered parent.
		addGuiKey(tempGroup);
		addGuiKey(c_uf);
		addGuiKey(c_udpka);
		addGuiKey(c_xmppka);
		addGuiKey(c_tlscc);
		addGuiKey(r_specific);
		addGuiKey(c_video);
		addGuiKey(c_imp);
		addGuiKey(c_accc);
		addGuiKey(c_sms);
		// The rule groups follow their parent c_pstn. All nine must be added for the pstn subtree
		// to be complete.
		addGuiKey(c_pstn);
		addGuiKey(r1g);
		addGuiKey(r2g);
		addGuiKey(r3g);
		addGuiKey(r4g);
		addGuiKey(r5g);
		addGuiKey(r6g);
		addGuiKey(r7g);
		addGuiKey(r8g);
		addGuiKey(c_3g);
		addGuiKey(c_Wifi);
		// Added with the account groups although typed GlobalGroupKey. The type list it joins
		// follows its own type, not this position.
		addGuiKey(c_smiscacc);
		addGuiKey(c_cndb);
		addGuiKey(c_rv);
		addGuiKey(c_nttr);
		addGuiKey(r_nttr);
		addGuiKey(c_stun);
		addGuiKey(c_sstun);
		addGuiKey(c_mstun2);
		// Added out of declaration order together with r_rpc. This has no effect because HashMap
		// iteration order is independent of insertion order.
		addGuiKey(c_imap);
		addGuiKey(r_rpc);
		addGuiKey(c_dns);
		addGuiKey(r_dns);
		addGuiKey(c_dnst);
		addGuiKey(c_tsmacc);
		
		// acc attributes
		addGuiKey(new GuiKey(R.string.Nickname_PrefKey, EGuiKeyType.AccountRelatedPrefKey, pref, EAccSetting.AccountName));
		// Account setting keys pass an EAccSetting as the fourth argument. The Nickname key sits
		// directly under pref, while these five sit under r_uid.
		addGuiKey(new GuiKey(R.string.DisplayName_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_uid, EAccSetting.DisplayName));
		addGuiKey(new GuiKey(R.string.UserName_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_uid, EAccSetting.UserName));
		addGuiKey(new GuiKey(R.string.Password_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_uid, EAccSetting.Password));
		addGuiKey(new GuiKey(R.string.ShowPassword_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_uid, EAccSetting.ShowPassword));
		addGuiKey(new GuiKey(R.string.Domain_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_uid, EAccSetting.Domain));
		addGuiKey(new GuiKey(R.string.VMNumber_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_vm, EAccSetting.VMNumber));
		// OutProxy and AuthName are grouped under c_flb, a child of c_ua, not directly under c_ua.
		addGuiKey(new GuiKey(R.string.OutProxy_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_flb, EAccSetting.OutProxy));
		addGuiKey(new GuiKey(R.string.AuthName_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_flb, EAccSetting.AuthName));
		
		
		// GlobalIP and its 3G variant share c_tfn and map to two distinct EAccSetting constants.
		// The same pairing repeats for the c_mstun keys below.
		addGuiKey(new GuiKey(R.string.GlobalIP_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tfn, EAccSetting.GlobalIP));
		addGuiKey(new GuiKey(R.string.GlobalIP3G_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tfn, EAccSetting.GlobalIP3G));
		
		// Four c_mstun keys, in Wifi and 3G pairs, each with its own EAccSetting.
		addGuiKey(new GuiKey(R.string.MediaPrivateIP_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun, EAccSetting.MediaPrivateIP));
		addGuiKey(new GuiKey(R.string.MediaPrivateIP3G_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun, EAccSetting.MediaPrivateIP3G));
		addGuiKey(new GuiKey(R.string.MediaIce_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun, EAccSetting.MediaIce));
		addGuiKey(new GuiKey(R.string.MediaIce3G_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun, EAccSetting.MediaIce3G));
		
		// Both keys go under c_tlsc, while the per-account certificate check goes to the separate
		// c_tlscc group.
		addGuiKey(new GuiKey(R.string.SipTransport_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tlsc, EAccSetting.SipTransport));
		addGuiKey(new GuiKey(R.string.EncryptAudio_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tlsc, EAccSetting.EncryptAudio));
		addGuiKey(new GuiKey(R.string.VerifyTLSCertAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tlscc, EAccSetting.VerifyTlsCert));
		
		// tempGroup receives this key here and the two RegInterval keys a few lines below.
		addGuiKey(new GuiKey(R.string.AllowIncomingCalls_PrefKey, EGuiKeyType.AccountRelatedPrefKey, tempGroup, EAccSetting.AllowIncomingCalls));
		// Typed AccountRelatedPrefKey, but the parent c_smiscacc is typed GlobalGroupKey. Type
		// lists follow each key's own type, so these keys and their parent end up in different
		// lists.
		addGuiKey(new GuiKey(R.string.SingleReg_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_smiscacc, EAccSetting.SingleReg));
		addGuiKey(new GuiKey(R.string.EnableIMS_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_smiscacc, EAccSetting.EnableIMS));
		addGuiKey(new GuiKey(R.string.ConnReuse_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_smiscacc, EAccSetting.ConnReuse));
		
		addGuiKey(new GuiKey(R.string.PassiveSessionTimer_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_smiscacc, EAccSetting.PassiveSessionTimer));
		addGuiKey(new GuiKey(R.string.EnablePRACK_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_smiscacc, EAccSetting.EnablePRACK));
		addGuiKey(new GuiKey(R.string.HandleAutoAnswer_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_smiscacc, EAccSetting.HandleAutoAnswer));
		// Goes back to tempGroup after the c_smiscacc keys. The group a key joins depends only on
		// this argument, not on where the call sits.
		addGuiKey(new GuiKey(R.string.RegInterval_PrefKey, EGuiKeyType.AccountRelatedPrefKey, tempGroup, EAccSetting.RegInterval));
		addGuiKey(new GuiKey(R.string.RegIntervalMobile_PrefKey, EGuiKeyType.AccountRelatedPrefKey, tempGroup, EAccSetting.RegIntervalMobile));
		
		// uri format
		addGuiKey(new GuiKey(R.string.TelUri_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_uf, EAccSetting.TelUri));
		
		
		
		// dtmf type
		addGuiKey(new GuiKey(R.string.Dtmf_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_dtmf, EAccSetting.DtmfType));				
				
		// udp ka
		addGuiKey(new GuiKey(R.string.UdpKeepaliveWifi_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_udpka, EAccSetting.KeepAliveWifi));
		// Second of the two c_udpka keys, one per network, each with its own EAccSetting.
		addGuiKey(new GuiKey(R.string.UdpKeepalive3G_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_udpka, EAccSetting.KeepAlive3G));
		
		// acc specific
		// video
		addGuiKey(new GuiKey(R.string.AccVideoEnabled_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_video, EAccSetting.VideoEnabled));
		// Video keys under c_video. Together with the one above there are four, each mapped to a
		// distinct EAccSetting.
		addGuiKey(new GuiKey(R.string.AlwaysOfferVideo_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_video, EAccSetting.AlwaysOfferVideo));
		addGuiKey(new GuiKey(R.string.AutoSendVideo_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_video, EAccSetting.AutoSendVideo));
		addGuiKey(new GuiKey(R.string.AutoSpeakerOn_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_video, EAccSetting.AutoSpeakerOn));
		// imp & pres
		addGuiKey(new GuiKey(R.string.AccountIMPres_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_imp, EAccSetting.IsIMPresence));
		// Five keys under c_imp. The group itself is a child of r_specific.
		addGuiKey(new GuiKey(R.string.PresAgent_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_imp, EAccSetting.IsPresenceAgent));
		addGuiKey(new GuiKey(R.string.PublishRefresh_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_imp, EAccSetting.PublishRefresh));
		addGuiKey(new GuiKey(R.string.SubscribeRefresh_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_imp, EAccSetting.SubscribeRefresh));
		addGuiKey(new GuiKey(R.string.PresenceMode_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_imp, EAccSetting.GenbandPresenceMode));
		// sms
		addGuiKey(new GuiKey(R.string.AccountSMS_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_sms, EAccSetting.IsSMS));
		// Second of the two c_sms keys.
		addGuiKey(new GuiKey(R.string.SplitSMS_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_sms, EAccSetting.SplitSMS));
		
		// imap
		addGuiKey(new GuiKey(R.string.AccountIMAPSyncEnabled_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_imap, EAccSetting.AccountIMAPSyncEnabled));
		
		// cc
		addGuiKey(new GuiKey(R.string.CallDisposition_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_accc, EAccSetting.CallDisposition));
		
		// conf
		addGuiKey(new GuiKey(R.string.ChairmanPin_PrefKey, EGuiKeyType.AccountRelatedPrefKey,  c_conf, EAccSetting.ChairpersonPIN));
		
		// xmpp ka
		addGuiKey(new GuiKey(R.string.XmppResource_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_xmppka, EAccSetting.XmppResource));
		// The c_xmppka keys, the only keys under that group.
		addGuiKey(new GuiKey(R.string.XmppPriority_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_xmppka, EAccSetting.XmppPriority));
		addGuiKey(new GuiKey(R.string.XmppKeepalive_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_xmppka, EAccSetting.XmppKeepalive));
		addGuiKey(new GuiKey(R.string.XmppKeepAliveUsePing_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_xmppka, EAccSetting.XmppKeepAliveUsePing));
		
		// remote sync
		addGuiKey(new GuiKey(R.string.RemoteSyncEnabled_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_rpc, EAccSetting.RemoteSyncEnabled));
		// Three keys under r_rpc, which is a direct child of pref.
		addGuiKey(new GuiKey(R.string.RemoteSyncServer_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_rpc, EAccSetting.RemoteSyncServer));
		addGuiKey(new GuiKey(R.string.RemoteSyncPassword_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_rpc, EAccSetting.RemoteSyncPassword));
		
		//pstn
		addGuiKey(new GuiKey(R.string.MatchNum1_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r1g, EAccSetting.DialPlan1));
		// The four editable keys of rule 1 all carry DialPlan1, so the setting alone does not
		// identify a key. Only their resource ids tell them apart.
		addGuiKey(new GuiKey(R.string.RemovePrefix1_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r1g, EAccSetting.DialPlan1));
		addGuiKey(new GuiKey(R.string.AddPrefix1_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r1g, EAccSetting.DialPlan1));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest1_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r1g, EAccSetting.DialPlan1));
		// The result key uses the three-argument constructor with no setting. It is the only key
		// in each rule group without one.
		addGuiKey(new GuiKey(R.string.DialPlanResult1_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r1g));
		
		// Rules 2 to 8 repeat rule 1's layout with their own ids, group and DialPlan constant. A
		// ninth rule would need a new group under c_pstn, its addGuiKey call, and five new keys.
		addGuiKey(new GuiKey(R.string.MatchNum2_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r2g, EAccSetting.DialPlan2));
		addGuiKey(new GuiKey(R.string.RemovePrefix2_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r2g, EAccSetting.DialPlan2));
		addGuiKey(new GuiKey(R.string.AddPrefix2_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r2g, EAccSetting.DialPlan2));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest2_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r2g, EAccSetting.DialPlan2));
		addGuiKey(new GuiKey(R.string.DialPlanResult2_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r2g));
		
		addGuiKey(new GuiKey(R.string.MatchNum3_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r3g, EAccSetting.DialPlan3));
		addGuiKey(new GuiKey(R.string.RemovePrefix3_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r3g, EAccSetting.DialPlan3));
		addGuiKey(new GuiKey(R.string.AddPrefix3_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r3g, EAccSetting.DialPlan3));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest3_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r3g, EAccSetting.DialPlan3));
		addGuiKey(new GuiKey(R.string.DialPlanResult3_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r3g));
		
		addGuiKey(new GuiKey(R.string.MatchNum4_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r4g, EAccSetting.DialPlan4));
		addGuiKey(new GuiKey(R.string.RemovePrefix4_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r4g, EAccSetting.DialPlan4));
		addGuiKey(new GuiKey(R.string.AddPrefix4_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r4g, EAccSetting.DialPlan4));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest4_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r4g, EAccSetting.DialPlan4));
		addGuiKey(new GuiKey(R.string.DialPlanResult4_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r4g));

		addGuiKey(new GuiKey(R.string.MatchNum5_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r5g, EAccSetting.DialPlan5));
		addGuiKey(new GuiKey(R.string.RemovePrefix5_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r5g, EAccSetting.DialPlan5));
		addGuiKey(new GuiKey(R.string.AddPrefix5_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r5g, EAccSetting.DialPlan5));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest5_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r5g, EAccSetting.DialPlan5));
		addGuiKey(new GuiKey(R.string.DialPlanResult5_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r5g));

		addGuiKey(new GuiKey(R.string.MatchNum6_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r6g, EAccSetting.DialPlan6));
		addGuiKey(new GuiKey(R.string.RemovePrefix6_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r6g, EAccSetting.DialPlan6));
		addGuiKey(new GuiKey(R.string.AddPrefix6_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r6g, EAccSetting.DialPlan6));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest6_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r6g, EAccSetting.DialPlan6));
		addGuiKey(new GuiKey(R.string.DialPlanResult6_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r6g));

		addGuiKey(new GuiKey(R.string.MatchNum7_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r7g, EAccSetting.DialPlan7));
		addGuiKey(new GuiKey(R.string.RemovePrefix7_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r7g, EAccSetting.DialPlan7));
		addGuiKey(new GuiKey(R.string.AddPrefix7_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r7g, EAccSetting.DialPlan7));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest7_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r7g, EAccSetting.DialPlan7));
		addGuiKey(new GuiKey(R.string.DialPlanResult7_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r7g));
		
		addGuiKey(new GuiKey(R.string.MatchNum8_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r8g, EAccSetting.DialPlan8));
		addGuiKey(new GuiKey(R.string.RemovePrefix8_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r8g, EAccSetting.DialPlan8));
		addGuiKey(new GuiKey(R.string.AddPrefix8_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r8g, EAccSetting.DialPlan8));
		addGuiKey(new GuiKey(R.string.DialPlanNumberToTest8_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r8g, EAccSetting.DialPlan8));
		// Last rule's result key, again with no setting. This closes the 40 keys spread over r1g
		// to r8g.
		addGuiKey(new GuiKey(R.string.DialPlanResult8_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r8g));
		
		// 3G
		addGuiKey(new GuiKey(R.string.Allow3gCallsAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_3g, EAccSetting.Allow3gCallAcc));
		// Four keys under c_3g, two of which map to EAccSetting constants whose names differ from
		// their resource ids.
		addGuiKey(new GuiKey(R.string.AllowVoipCallsAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_3g, EAccSetting.AllowVoipCallsAcc));
		addGuiKey(new GuiKey(R.string.MobileDN_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_3g, EAccSetting.GenbandMobileDn));
		addGuiKey(new GuiKey(R.string.MobileDataCallingMode_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_3g, EAccSetting.GenbandMobileDataCallingMode));
		
		//Wifi
		addGuiKey(new GuiKey(R.string.WifiCallingMode_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_Wifi, EAccSetting.GenbandAccWifiCallingMode));
		
		// call number disp blocking
		addGuiKey(new GuiKey(R.string.CallBlockingEnable_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_cndb, EAccSetting.CallNumberDisplayBlocking));
		
		// reachability
		addGuiKey(new GuiKey(R.string.UsePushNotifications_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_rv, EAccSetting.UsePushNotifications));

		// nat traversal strategy
		addGuiKey(new GuiKey(R.string.PreferredNetworkInterface_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_nttr, EAccSetting.PreferredNetworkInterfaceType));
		// The two traversal-strategy keys sit on adjacent levels: PreferredNetworkInterface under
		// c_nttr and NatTravStrategy under r_nttr.
		addGuiKey(new GuiKey(R.string.NatTravStrategy_PrefKey, EGuiKeyType.AccountRelatedPrefKey, r_nttr, EAccSetting.NatTraversalStrategy));
		
		// sip network traversal
		addGuiKey(new GuiKey(R.string.RPortWifi_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_stun, EAccSetting.RPortWifi));
		// Six c_stun keys in Wifi and Mobile pairs, each mapped to its own EAccSetting.
		addGuiKey(new GuiKey(R.string.RPortMobile_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_stun, EAccSetting.RPortMobile));
		addGuiKey(new GuiKey(R.string.ConnReuseWifi_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_stun, EAccSetting.ConnectionReuseWifi));
		addGuiKey(new GuiKey(R.string.ConnReuseMobile_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_stun, EAccSetting.ConnectionReuseMobile));
		addGuiKey(new GuiKey(R.string.UseStunSipWifi_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_stun, EAccSetting.UseStunSipWifi));
		addGuiKey(new GuiKey(R.string.UseStunSipMobile_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_stun, EAccSetting.UseStunSipMobile));
		
		// stun/turn acc settings
		addGuiKey(new GuiKey(R.string.StunTurnServ_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_sstun, EAccSetting.StunTurnSrv));	
		// Four keys under c_sstun; the resource names do not match the setting names one to one,
		// so check both when renaming.
		addGuiKey(new GuiKey(R.string.StunTurnUsername_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_sstun, EAccSetting.TurnSrvUsername));	
		addGuiKey(new GuiKey(R.string.StunTurnPassword_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_sstun, EAccSetting.TurnSrvPassword));			
		addGuiKey(new GuiKey(R.string.UseDns_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_sstun, EAccSetting.UseDnsSrv));		
		
		// media network traversal
		addGuiKey(new GuiKey(R.string.UseStunWifi_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun2, EAccSetting.UseStunWifi));
		// Six c_mstun2 keys. Wifi and Mobile variants alternate, and each pair maps to two
		// distinct EAccSetting constants.
		addGuiKey(new GuiKey(R.string.UseStunMobile_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun2, EAccSetting.UseStunMobile));
		addGuiKey(new GuiKey(R.string.UseIceWifi_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun2, EAccSetting.UseIceWifi));
		addGuiKey(new GuiKey(R.string.UseIceMobile_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun2, EAccSetting.UseIceMobile));
		addGuiKey(new GuiKey(R.string.UseTurnWifi_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun2, EAccSetting.UseTurnWifi));
		addGuiKey(new GuiKey(R.string.UseTurnMobile_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_mstun2, EAccSetting.UseTurnMobile));
		
		// custom dns 
		addGuiKey(new GuiKey(R.string.Dns1_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_dnst, EAccSetting.CustomDns1));
		// Four CustomDns keys under c_dnst, the innermost group of the DNS branch.
		addGuiKey(new GuiKey(R.string.Dns2_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_dnst, EAccSetting.CustomDns2));
		addGuiKey(new GuiKey(R.string.Dns3_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_dnst, EAccSetting.CustomDns3));
		addGuiKey(new GuiKey(R.string.Dns4_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_dnst, EAccSetting.CustomDns4));
		
		// TSM per acc settings
		addGuiKey(new GuiKey(R.string.TsmSrvAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tsmacc, EAccSetting.TsmSrvAcc));
		// Six per-account keys under c_tsmacc, mirroring the global g_tsm keys, which use ESetting
		// instead.
		addGuiKey(new GuiKey(R.string.TsmTransportAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tsmacc, EAccSetting.TsmTransportAcc));
		addGuiKey(new GuiKey(R.string.TscfMedTranAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tsmacc, EAccSetting.TscfMediaTransportAcc));
		addGuiKey(new GuiKey(R.string.TscfMedRedunFactAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tsmacc, EAccSetting.TscfMediaRedundancyFactorAcc));
		addGuiKey(new GuiKey(R.string.TscfMedUseLdBalanAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tsmacc, EAccSetting.TscfMediaUseBalancingAcc));
		addGuiKey(new GuiKey(R.string.TscfUseNagleAcc_PrefKey, EGuiKeyType.AccountRelatedPrefKey, c_tsmacc, EAccSetting.TscfUseNagleAcc));		
		
		// phytter
		addGuiKey(new GuiKey(R.string.PhytterPoints_PrefKey, EGuiKeyType.AccountRelatedPrefKey, pref, EAccSetting.Points));
		
		// Three keys with no setting, placed directly under pref next to the Points key.
		addGuiKey(new GuiKey(R.string.SignUpForNewAccount_PrefKey, EGuiKeyType.AccountRelatedPrefKey, pref));
		addGuiKey(new GuiKey(R.string.PhytterSettings_PrefKey, EGuiKeyType.AccountRelatedPrefKey, pref));
		addGuiKey(new GuiKey(R.string.PurchasePhytterPoints_PrefKey, EGuiKeyType.AccountRelatedPrefKey, pref));
		
		// #####################GLOBAL PREFS KEYS
		// pref roots
		IGuiGroupKey gpref = new GuiGroupKey(R.string.GlobalRootScreen_PrefKey, EGuiKeyType.GlobalGroupKey, null);
		// ppref, g_asr and g_rmrs are gpref's children. gpref, constructed with a null parent, is
		// the only global group with no parent.
		IGuiGroupKey ppref = new GuiGroupKey(R.string.UserPrefsScreen_PrefKey, EGuiKeyType.GlobalGroupKey, gpref);
		
		// categ		
		IGuiGroupKey g_voc = new GuiGroupKey(R.string.VoipOverCellCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		// Categories under ppref. Each one becomes a subgroup of ppref in initGuiKeyGroups.
		IGuiGroupKey g_inc = new GuiGroupKey(R.string.IncomingCallCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_mc = new GuiGroupKey(R.string.MessagingCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_adgc = new GuiGroupKey(R.string.AdditionalGlobalCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_cust_colors = new GuiGroupKey(R.string.CustomColorsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_pnc = new GuiGroupKey(R.string.PhoneNumberCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_cfc = new GuiGroupKey(R.string.CallForwardingCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_cpcc = new GuiGroupKey(R.string.CustomPrefixCallingCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_cgg = new GuiGroupKey(R.string.CallRecordingCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_cast = new GuiGroupKey(R.string.ChromecastCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_lgc = new GuiGroupKey(R.string.AutoLoginCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref );
		IGuiGroupKey g_vsc = new GuiGroupKey(R.string.VideoSettingsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref );
		IGuiGroupKey g_gc = new GuiGroupKey(R.string.GeneralCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_nsc = new GuiGroupKey(R.string.NotificationSettingsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_ldap = new GuiGroupKey(R.string.LdapSettingsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_nabs = new GuiGroupKey(R.string.NabSyncCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_is = new GuiGroupKey(R.string.IMAPSyncCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		IGuiGroupKey g_rcs = new GuiGroupKey(R.string.RcsSettings_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);
		// Last ppref category. Its keys are added in the call-in-progress block below.
		IGuiGroupKey g_cip = new GuiGroupKey(R.string.CallInProgressCateg_PrefKey, EGuiKeyType.GlobalGroupKey, ppref);	

		// advanced settings roots
		IGuiGroupKey g_asr = new GuiGroupKey(R.string.AdvancedSettingsGlobalScreen_PrefKey, EGuiKeyType.GlobalGroupKey, gpref);
		// Third child of gpref, parent of the single category g_rmrg.
		IGuiGroupKey g_rmrs = new GuiGroupKey(R.string.ReachMeRulesGlobalScreen_PrefKey, EGuiKeyType.GlobalGroupKey, gpref);	
		
		// categ
		IGuiGroupKey g_nttr = new GuiGroupKey(R.string.NetworkTraversalStrategyCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		// Categories under the g_asr screen, which is itself a child of gpref.
		IGuiGroupKey g_stun = new GuiGroupKey(R.string.StunServerCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_cmoc = new GuiGroupKey(R.string.MediaOptionsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_cad = new GuiGroupKey(R.string.AdvancedMediaOptionsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_cod = new GuiGroupKey(R.string.CodecOptionsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_vpn = new GuiGroupKey(R.string.VpnSupportCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		
		// per net codecs screens
		IGuiGroupKey g_cscl = new GuiGroupKey(R.string.CellCodecsScreen_PrefKey, EGuiKeyType.GlobalGroupKey, g_cod);
		// Per-network codec screens nested under the g_cod category. The cell and Wi-Fi lists
		// below attach to these screens, not to g_cod.
		IGuiGroupKey g_cscw = new GuiGroupKey(R.string.WiFiCodecsScreen_PrefKey, EGuiKeyType.GlobalGroupKey, g_cod);
		
		// video codecs
		IGuiGroupKey g_vcod = new GuiGroupKey(R.string.VideoCodecOptionsCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);		
		// Video codec screen under g_vcod. Only the H264 and VP8 keys attach to it.
		IGuiGroupKey g_cvscl = new GuiGroupKey(R.string.VideoCodecsScreen_PrefKey, EGuiKeyType.GlobalGroupKey, g_vcod);
		
		
		// More g_asr categories, declared apart from the earlier ones but with the same parent.
		IGuiGroupKey g_cdc = new GuiGroupKey(R.string.DeviceHardwareCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_cdss = new GuiGroupKey(R.string.AcntRegIssueCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_cmisc = new GuiGroupKey(R.string.SipMiscellaneousCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_alc = new GuiGroupKey(R.string.ApplicationLogginCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		
		// Certificate and g_tsm categories, also under g_asr.
		IGuiGroupKey g_httpsc = new GuiGroupKey(R.string.TLSCertCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		IGuiGroupKey g_tsm = new GuiGroupKey(R.string.TsmCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_asr);
		
		// reach me rules
		IGuiGroupKey g_rmrg = new GuiGroupKey(R.string.ReachMeRulesCateg_PrefKey, EGuiKeyType.GlobalGroupKey, g_rmrs);
		// Parented on g_nttr, a g_asr category, so the DNS server keys sit three links below
		// gpref: g_dnst, g_nttr, g_asr, gpref.
		IGuiGroupKey g_dnst = new GuiGroupKey(R.string.DnsServers_PrefKey, EGuiKeyType.GlobalGroupKey, g_nttr);
		
		// global roots
		addGuiKey(gpref);
		// All global group locals must be added here, for the same reason as the account groups
		// above.
		addGuiKey(ppref);
		addGuiKey(g_voc);
		addGuiKey(g_inc);
		addGuiKey(g_mc);
		addGuiKey(g_adgc);
		addGuiKey(g_cust_colors);
		addGuiKey(g_pnc);
		addGuiKey(g_cfc);
		addGuiKey(g_cpcc);
		addGuiKey(g_cgg);
		addGuiKey(g_cast);
		addGuiKey(g_lgc);
		// c_conf belongs to the account tree, with parent r_specific and type
		// AccountRelatedGroupKey, although it is added among the global groups. Where it is added
		// does not change its type or parent.
		addGuiKey(c_conf);
		addGuiKey(g_asr);
		addGuiKey(g_rmrs);
		addGuiKey(g_nttr);
		addGuiKey(g_stun);
		addGuiKey(g_cmoc);
		addGuiKey(g_cad);
		addGuiKey(g_cod);
		addGuiKey(g_vpn);
		addGuiKey(g_cscl);
		addGuiKey(g_cscw);
		addGuiKey(g_vcod);
		addGuiKey(g_cvscl);
		addGuiKey(g_cdc);
		addGuiKey(g_cmisc);
		addGuiKey(g_cdss);
		addGuiKey(g_alc);
		// g_vsc is added well after its declaration; insertion order into the HashMap has no
		// effect.
		addGuiKey(g_vsc);
		addGuiKey(g_gc);
		addGuiKey(g_nsc);
		addGuiKey(g_ldap);
		addGuiKey(g_httpsc);
		addGuiKey(g_tsm);
		addGuiKey(g_rmrg);
		addGuiKey(g_nabs);
		addGuiKey(g_is);
		addGuiKey(g_dnst);
		addGuiKey(g_rcs);
		addGuiKey(g_cip);
		
		// global attribs
		addGuiKey(new GuiKey(R.string.Allow3gCalls_PrefKey, EGuiKeyType.GlobalPrefKey, g_voc, ESetting.Allow3gCall));
		// Global keys pass an ESetting instead of an EAccSetting as the fourth argument.
		addGuiKey(new GuiKey(R.string.AllowVoipCalls_PrefKey, EGuiKeyType.GlobalPrefKey, g_voc, ESetting.AllowVoipCalls));
		
		// Five g_inc keys, each with its own ESetting.
		addGuiKey(new GuiKey(R.string.PlayRingtone_PrefKey, EGuiKeyType.GlobalPrefKey, g_inc, ESetting.PlayRingtone));
		addGuiKey(new GuiKey(R.string.Vibrate_PrefKey, EGuiKeyType.GlobalPrefKey, g_inc, ESetting.Vibrate));
		addGuiKey(new GuiKey(R.string.ContactImage_PrefKey, EGuiKeyType.GlobalPrefKey, g_inc, ESetting.ContactImage));
		addGuiKey(new GuiKey(R.string.Ringtone_PrefKey, EGuiKeyType.GlobalPrefKey, g_inc, ESetting.Ringtone));		
		addGuiKey(new GuiKey(R.string.UseCallHeads_PrefKey, EGuiKeyType.GlobalPrefKey, g_inc, ESetting.UseCallHeads));		
				
		// Six g_mc keys; the ImAlert keys share the group with the IM presence and SMS switches.
		addGuiKey(new GuiKey(R.string.GlobalIMPres_PrefKey, EGuiKeyType.GlobalPrefKey, g_mc, ESetting.ImPresence));		
		addGuiKey(new GuiKey(R.string.GlobalSMS_PrefKey, EGuiKeyType.GlobalPrefKey, g_mc, ESetting.Sms));
		addGuiKey(new GuiKey(R.string.ImAlertSound_PrefKey, EGuiKeyType.GlobalPrefKey, g_mc, ESetting.ImAlertSound));
		addGuiKey(new GuiKey(R.string.ImAlertVibration_PrefKey, EGuiKeyType.GlobalPrefKey, g_mc, ESetting.ImAlertVibration));
		addGuiKey(new GuiKey(R.string.ImAlertTextTone_PrefKey, EGuiKeyType.GlobalPrefKey, g_mc, ESetting.ImAlertTextTone));
		addGuiKey(new GuiKey(R.string.ImFocusTab_PrefKey, EGuiKeyType.GlobalPrefKey, g_mc, ESetting.ImFocusTab));
		
		// Keys for g_cip, the last ppref category.
		addGuiKey(new GuiKey(R.string.AutoRecordOnOff_PrefKey, EGuiKeyType.GlobalPrefKey, g_cip, ESetting.AutoRecordOnOff));
		addGuiKey(new GuiKey(R.string.PlayMusicOnHold_PrefKey, EGuiKeyType.GlobalPrefKey, g_cip, ESetting.PlayMusicOnHold));
		addGuiKey(new GuiKey(R.string.NativeCallInterruption_PrefKey, EGuiKeyType.GlobalPrefKey, g_cip, ESetting.NativeCallInterruption));
		
		// First block of g_adgc keys. More g_adgc keys follow later, since a group can receive
		// keys from separate blocks.
		addGuiKey(new GuiKey(R.string.PlayKeypadTone_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.PlayKeypadTone));
		addGuiKey(new GuiKey(R.string.CallIntercept_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.CallIntercept));
		addGuiKey(new GuiKey(R.string.WifiLock_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.WifiLock));
		addGuiKey(new GuiKey(R.string.AutoStartOnBoot_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.AutoStartOnBoot));
		addGuiKey(new GuiKey(R.string.ShowLossInCall_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.ShowPacketLoss));
		
		// Single g_pnc key here; two more for the same group are added near the end.
		addGuiKey(new GuiKey(R.string.SingleTouchtoCall_PrefKey, EGuiKeyType.GlobalPrefKey, g_pnc, ESetting.SingleTouchtoCall));
		addGuiKey(new GuiKey(R.string.AutoRecordCalls_PrefKey, EGuiKeyType.GlobalPrefKey, g_cgg, ESetting.AutoRecordCalls));
		// ViewRecordings and DeleteRecordings have no setting. They share g_cgg with
		// AutoRecordCalls.
		addGuiKey(new GuiKey(R.string.ViewRecordings_PrefKey, EGuiKeyType.GlobalPrefKey, g_cgg));
		addGuiKey(new GuiKey(R.string.DeleteRecordings_PrefKey, EGuiKeyType.GlobalPrefKey, g_cgg));
        // Three g_cast keys, each with its own ESetting.
        addGuiKey(new GuiKey(R.string.ChromecastEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_cast, ESetting.ChromecastEnabled));
        addGuiKey(new GuiKey(R.string.ChromecastLocalIp_PrefKey, EGuiKeyType.GlobalPrefKey, g_cast, ESetting.ChromecastLoacalIp));
        addGuiKey(new GuiKey(R.string.ChromecastRemoteIp_PrefKey, EGuiKeyType.GlobalPrefKey, g_cast, ESetting.ChromecastRemoteIp));
        
		// ProvisionLogout has no setting, unlike AutoLogin next to it.
		addGuiKey(new GuiKey(R.string.AutoLogin_PrefKey, EGuiKeyType.GlobalPrefKey, g_lgc, ESetting.ProvisioningAutoLogin));
		addGuiKey(new GuiKey(R.string.ProvisionLogout_PrefKey, EGuiKeyType.GlobalPrefKey, g_lgc));
		
		// Second block of g_adgc keys. Linking uses only each key's parent, so split blocks still
		// land under one group.
		addGuiKey(new GuiKey(R.string.ContactSortOrder_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.ContactSortOrder));
		addGuiKey(new GuiKey(R.string.ContactDisplayOrder_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.ContactDisplayOrder));
		addGuiKey(new GuiKey(R.string.UsePhoneticSorting_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.UsePhoneticSorting));
		addGuiKey(new GuiKey(R.string.UseLEDNotifications_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, ESetting.UseLEDNotifications));		

		// The two g_cfc keys.
		addGuiKey(new GuiKey(R.string.ForwardCalls_PrefKey, EGuiKeyType.GlobalPrefKey, g_cfc, ESetting.ForwardCalls));
		addGuiKey(new GuiKey(R.string.ForwardToNumber_PrefKey, EGuiKeyType.GlobalPrefKey, g_cfc, ESetting.ForwardToNumber));
		
		// The two g_cpcc keys.
		addGuiKey(new GuiKey(R.string.CustomPrefixCallingEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_cpcc, ESetting.CustomPrefixCallingEnabled));
		addGuiKey(new GuiKey(R.string.CustomPrefixCallingNumber_PrefKey, EGuiKeyType.GlobalPrefKey, g_cpcc, ESetting.CustomPrefixCallingNumber));

		// Four g_is keys.
		addGuiKey(new GuiKey(R.string.IMAPSyncEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_is, ESetting.IMAPSyncEnabled));
		addGuiKey(new GuiKey(R.string.IMAPSyncMailbox_PrefKey, EGuiKeyType.GlobalPrefKey, g_is, ESetting.IMAPSyncMailbox));
		addGuiKey(new GuiKey(R.string.IMAPSyncPassword_PrefKey, EGuiKeyType.GlobalPrefKey, g_is, ESetting.IMAPSyncPassword));
		addGuiKey(new GuiKey(R.string.IMAPSyncHost_PrefKey, EGuiKeyType.GlobalPrefKey, g_is, ESetting.IMAPSyncHost));

		// net trav strategy
		addGuiKey(new GuiKey(R.string.NetworkTravStrategy_PrefKey, EGuiKeyType.GlobalPrefKey, g_nttr, ESetting.NetworkTravStrategy));
		// STUN switches on g_nttr, one per network.
		addGuiKey(new GuiKey(R.string.Stun_PrefKey, EGuiKeyType.GlobalPrefKey, g_nttr, ESetting.UseStun));
		addGuiKey(new GuiKey(R.string.Stun3G_PrefKey, EGuiKeyType.GlobalPrefKey, g_nttr, ESetting.UseStun3G));		

		// DnsSrv attaches to g_nttr, not to its child g_dnst, where the server address keys go.
		addGuiKey(new GuiKey(R.string.DnsSrv_PrefKey, EGuiKeyType.GlobalPrefKey, g_nttr, ESetting.DnsSrv));
		
		// stun server global
		addGuiKey(new GuiKey(R.string.StunSrv_PrefKey, EGuiKeyType.GlobalPrefKey, g_stun, ESetting.StunSrv));
		
		// Five global keys under g_tsm.
		addGuiKey(new GuiKey(R.string.TsmSrv_PrefKey, EGuiKeyType.GlobalPrefKey, g_tsm, ESetting.TsmSrv));
		addGuiKey(new GuiKey(R.string.TsmTransport_PrefKey, EGuiKeyType.GlobalPrefKey, g_tsm, ESetting.TsmTransport));
		addGuiKey(new GuiKey(R.string.TscfMedTran_PrefKey, EGuiKeyType.GlobalPrefKey, g_tsm, ESetting.TscfMediaTransport));
		addGuiKey(new GuiKey(R.string.TscfMedRedunFact_PrefKey, EGuiKeyType.GlobalPrefKey, g_tsm, ESetting.TscfMediaRedundancyFactor));
		addGuiKey(new GuiKey(R.string.TscfMedUseLdBalan_PrefKey, EGuiKeyType.GlobalPrefKey, g_tsm, ESetting.TscfMediaUseBalancing));
		
		// dns servers
		addGuiKey(new GuiKey(R.string.IncludeSystemDefalutDns_PrefKey, EGuiKeyType.GlobalPrefKey, g_dnst, ESetting.IncludeSystemDefalutDns));
		// Four DNS server keys, under g_dnst after the key that includes the system servers.
		addGuiKey(new GuiKey(R.string.DnsServer1_PrefKey, EGuiKeyType.GlobalPrefKey, g_dnst, ESetting.DnsServer1));
		addGuiKey(new GuiKey(R.string.DnsServer2_PrefKey, EGuiKeyType.GlobalPrefKey, g_dnst, ESetting.DnsServer2));
		addGuiKey(new GuiKey(R.string.DnsServer3_PrefKey, EGuiKeyType.GlobalPrefKey, g_dnst, ESetting.DnsServer3));
		addGuiKey(new GuiKey(R.string.DnsServer4_PrefKey, EGuiKeyType.GlobalPrefKey, g_dnst, ESetting.DnsServer4));
		
		// media options
		addGuiKey(new GuiKey(R.string.UseBluetooth_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.UseBluetooth));
		// g_cmoc keys, the largest global category in this section.
		addGuiKey(new GuiKey(R.string.Vad_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.Vad));
		addGuiKey(new GuiKey(R.string.Qos_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.Qos));
		addGuiKey(new GuiKey(R.string.QosSipDscpValue_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.QosSipDscpValue));
		addGuiKey(new GuiKey(R.string.QosRtpDscpValue_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.QosRtpDscpValue));
		
		addGuiKey(new GuiKey(R.string.NoiseReduction_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.NoiseReduction));
		addGuiKey(new GuiKey(R.string.EchoCancellation_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.EchoCancellation));
		
		addGuiKey(new GuiKey(R.string.ForceAudioTrackApi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.ForceAudioTrackApi));
		addGuiKey(new GuiKey(R.string.ForceSoftwareAEC_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.ForceSoftwareAEC));
		addGuiKey(new GuiKey(R.string.ForceSoftwareNS_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.ForceSoftwareNS));
		
		// Each port bound is a separate key and ESetting. This map records no relation between a
		// start and its end.
		addGuiKey(new GuiKey(R.string.RTPPortStart_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.RTPPortStart));
		addGuiKey(new GuiKey(R.string.SIPPortStart_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.SIPPortStart));
		addGuiKey(new GuiKey(R.string.SIPPortEnd_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.SIPPortEnd));
		
		addGuiKey(new GuiKey(R.string.RTPPortAudioStart_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.RTPPortAudioStart));
		addGuiKey(new GuiKey(R.string.RTPPortAudioEnd_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.RTPPortAudioEnd));
		
		addGuiKey(new GuiKey(R.string.RTPPortVideoStart_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.RTPPortVideoStart));
		addGuiKey(new GuiKey(R.string.RTPPortVideoEnd_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.RTPPortVideoEnd));
		
		// Last g_cmoc keys.
		addGuiKey(new GuiKey(R.string.MicrophoneGain_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.MicrophoneGain));
		addGuiKey(new GuiKey(R.string.SpeakerGain_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.SpeakerGain));
		addGuiKey(new GuiKey(R.string.ShowAudioMeters_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.ShowAudioMeters));
		addGuiKey(new GuiKey(R.string.VariableBitrate_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmoc, ESetting.VariableBitrate));
				
		// advanced media options
		addGuiKey(new GuiKey(R.string.AutoGainControl_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.AutoGainControl));
		// Keys under g_cad, the second media category of g_asr.
		addGuiKey(new GuiKey(R.string.AudioApiType_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.AudioApiType));
		
		// AEC mode keys for the default, headset and speaker cases, each with its own ESetting.
		addGuiKey(new GuiKey(R.string.AECMode_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.AECMode));
		addGuiKey(new GuiKey(R.string.AECModeHeadset_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.AECModeHeadset));
		addGuiKey(new GuiKey(R.string.AECModeSpeaker_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.AECModeSpeaker));
		addGuiKey(new GuiKey(R.string.LowLatencyControl_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.LowLatencyControl));
		addGuiKey(new GuiKey(R.string.ECAudioEffect_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.ECAudioEffect));
		addGuiKey(new GuiKey(R.string.NSAudioEffect_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.NSAudioEffect));
		
		// NS mode keys for headset and speaker.
		addGuiKey(new GuiKey(R.string.NSModeHeadset_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.NSModeHeadset));
		addGuiKey(new GuiKey(R.string.NSModeSpeaker_PrefKey, EGuiKeyType.GlobalPrefKey, g_cad, ESetting.NSModeSpeaker));
		
		
		// global codecs attribs
		addGuiKey(new GuiKey(R.string.G711_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.G711uCell));
		// The cell codec list uses its own ids, group and ESetting constants, separate from the
		// Wi-Fi list.
		addGuiKey(new GuiKey(R.string.G711a_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.G711aCell));
		addGuiKey(new GuiKey(R.string.G722_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.G722Cell));
		addGuiKey(new GuiKey(R.string.GSM_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.GSMCell));
		addGuiKey(new GuiKey(R.string.ILBC_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.ILBCCell));
		addGuiKey(new GuiKey(R.string.G729_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.G729Cell));
		addGuiKey(new GuiKey(R.string.SILK_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.SILKNBCell));
		addGuiKey(new GuiKey(R.string.SILKWB_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.SILKWBCell));
		addGuiKey(new GuiKey(R.string.SILKHD_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.SILKHDCell));
		addGuiKey(new GuiKey(R.string.OPUSFB_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.OPUSFBCell));
		addGuiKey(new GuiKey(R.string.AMRWB_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.AMRWBCell));
		addGuiKey(new GuiKey(R.string.SPEEXNB_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.SPEEXNBCell));
		addGuiKey(new GuiKey(R.string.SPEEXWB_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscl, ESetting.SPEEXWBCell));
				

		// The same thirteen codecs as the cell list, with AMRWB and OPUSFB added in swapped order.
		// That order has no effect because mGuiKeys is a HashMap.
		addGuiKey(new GuiKey(R.string.G711_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.G711uWifi));
		addGuiKey(new GuiKey(R.string.G711a_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.G711aWifi));
		addGuiKey(new GuiKey(R.string.G722_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.G722Wifi));
		addGuiKey(new GuiKey(R.string.GSM_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.GSMWifi));
		addGuiKey(new GuiKey(R.string.ILBC_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.ILBCWifi));
		addGuiKey(new GuiKey(R.string.G729_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.G729Wifi));
		addGuiKey(new GuiKey(R.string.SILK_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.SILKNBWifi));
		addGuiKey(new GuiKey(R.string.SILKWB_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.SILKWBWifi));
		addGuiKey(new GuiKey(R.string.SILKHD_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.SILKHDWifi));
		addGuiKey(new GuiKey(R.string.AMRWB_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.AMRWBWifi));
		addGuiKey(new GuiKey(R.string.OPUSFB_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.OPUSFBWifi));
		addGuiKey(new GuiKey(R.string.SPEEXNB_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.SPEEXNBWifi));
		addGuiKey(new GuiKey(R.string.SPEEXWB_Wifi_PrefKey, EGuiKeyType.GlobalPrefKey, g_cscw, ESetting.SPEEXWBWifi));
				
		// global device attributes
		addGuiKey(new GuiKey(R.string.AudioInputSource_PrefKey, EGuiKeyType.GlobalPrefKey, g_cdc, ESetting.AudioSource));
		// Two g_cdc keys.
		addGuiKey(new GuiKey(R.string.PlaybackStream_PrefKey, EGuiKeyType.GlobalPrefKey, g_cdc, ESetting.PlaybackStream));		
		
		// misc
		addGuiKey(new GuiKey(R.string.ShowMiscellaneous_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmisc, ESetting.ShowMiscellaneous));
		
		// Three more g_cmisc keys, following ShowMiscellaneous.
		addGuiKey(new GuiKey(R.string.SupportRport_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmisc, ESetting.UseRport));
		addGuiKey(new GuiKey(R.string.SupportPrack_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmisc, ESetting.UsePrack));
		addGuiKey(new GuiKey(R.string.EncodeHashInUri_PrefKey, EGuiKeyType.GlobalPrefKey, g_cmisc, ESetting.EncodeHashInUri));
		
		// The only key under g_cdss.
		addGuiKey(new GuiKey(R.string.AlertInBG_PrefKey, EGuiKeyType.GlobalPrefKey, g_cdss, ESetting.ShowRegIssueAlert));
		
		// vpn
		addGuiKey(new GuiKey(R.string.UseVpnIfActive_PrefKey, EGuiKeyType.GlobalPrefKey, g_vpn, ESetting.UseVpn));
		
		// video codecs
		addGuiKey(new GuiKey(R.string.H264_PrefKey, EGuiKeyType.GlobalPrefKey, g_cvscl, ESetting.H264));
		// Second of the two keys on the video codec screen g_cvscl.
		addGuiKey(new GuiKey(R.string.VP8_PrefKey, EGuiKeyType.GlobalPrefKey, g_cvscl, ESetting.VP8));
		
		// tls
		addGuiKey(new GuiKey(R.string.VerifyTLSCert_PrefKey, EGuiKeyType.GlobalPrefKey, g_httpsc, ESetting.VerifyHttpsCert));
		
		// logging
		addGuiKey(new GuiKey(R.string.VerboseLogging_PrefKey, EGuiKeyType.GlobalPrefKey, g_alc, ESetting.VerboseLogging));
		// SendLog and DeleteLog have no setting, and initGuiKeysStr gives both of them fixed short
		// names.
		addGuiKey(new GuiKey(R.string.SendLog_PrefKey, EGuiKeyType.GlobalPrefKey, g_alc));
		addGuiKey(new GuiKey(R.string.DeleteLog_PrefKey, EGuiKeyType.GlobalPrefKey, g_alc));
		
		
		// Attaches directly to the g_asr screen rather than to one of its categories.
		addGuiKey(new GuiKey(R.string.CallStatistics_PrefKey, EGuiKeyType.GlobalPrefKey, g_asr));
		// Three setting-less keys under g_rmrg, the only category of g_rmrs.
		addGuiKey(new GuiKey(R.string.DoNotDisturb_PrefKey, EGuiKeyType.GlobalPrefKey, g_rmrg));
		addGuiKey(new GuiKey(R.string.CallForwarding_PrefKey, EGuiKeyType.GlobalPrefKey, g_rmrg));
		addGuiKey(new GuiKey(R.string.RingMyNumbers_PrefKey, EGuiKeyType.GlobalPrefKey, g_rmrg));
		
		// Five g_vsc keys, followed by the single key under g_gc.
		addGuiKey(new GuiKey(R.string.VideoEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_vsc, ESetting.VideoEnabled));
		addGuiKey(new GuiKey(R.string.VideoQualityLevel_PrefKey, EGuiKeyType.GlobalPrefKey, g_vsc, ESetting.VideoQualityLevel));
		addGuiKey(new GuiKey(R.string.DefaultCameraFront_PrefKey, EGuiKeyType.GlobalPrefKey, g_vsc, ESetting.DefaultCameraFront));
		addGuiKey(new GuiKey(R.string.VideoSendLandscape_PrefKey, EGuiKeyType.GlobalPrefKey, g_vsc, ESetting.SendLandscape));
		addGuiKey(new GuiKey(R.string.VideoRenderingMode_PrefKey, EGuiKeyType.GlobalPrefKey, g_vsc, ESetting.VideoRenderingMode));
		// The only key under g_gc.
		addGuiKey(new GuiKey(R.string.BatterySaverMode_PrefKey, EGuiKeyType.GlobalPrefKey, g_gc, ESetting.BatterySaver));
		
		// Six g_nsc keys.
		addGuiKey(new GuiKey(R.string.NotificationsEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_nsc, ESetting.NotificationsEnabled));
		addGuiKey(new GuiKey(R.string.NotificationsActiveCallEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_nsc, ESetting.NotificationsActiveCallEnabled));
		addGuiKey(new GuiKey(R.string.NotificationsMissedCallEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_nsc, ESetting.NotificationsMissedCallEnabled));
		addGuiKey(new GuiKey(R.string.NotificationsVoicemailEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_nsc, ESetting.NotificationsVoicemailEnabled));
		addGuiKey(new GuiKey(R.string.NotificationsIMEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_nsc, ESetting.NotificationsIMEnabled));
		addGuiKey(new GuiKey(R.string.NotificationsSMSEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_nsc, ESetting.NotificationsSMSEnabled));
		
		// The g_ldap keys, up to the certificate strategy key.
		addGuiKey(new GuiKey(R.string.LdapEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapEnabled));
		addGuiKey(new GuiKey(R.string.LdapUserName_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapUserName));
		addGuiKey(new GuiKey(R.string.LdapPassword_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapPassword));
		addGuiKey(new GuiKey(R.string.LdapServer_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapServer));
		addGuiKey(new GuiKey(R.string.LdapRootDN_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapRootDN));
		addGuiKey(new GuiKey(R.string.LdapSearchBaseDN_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapSearchBaseDN));
		addGuiKey(new GuiKey(R.string.LdapSearchScope_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapSearchScope));
		addGuiKey(new GuiKey(R.string.LdapUseSSL_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapUseSSL));
		addGuiKey(new GuiKey(R.string.LdapEncryption_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapEncryption));
		addGuiKey(new GuiKey(R.string.LdapCertStrategy_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapCertStrategy));		
		
		// The first LdapFilters key; the filter keys for individual fields follow it.
		addGuiKey(new GuiKey(R.string.LdapFilters_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilters));
		addGuiKey(new GuiKey(R.string.LdapFilterDisplayName_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterDisplayName));
		addGuiKey(new GuiKey(R.string.LdapFilterFirstName_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterFirstName));
		addGuiKey(new GuiKey(R.string.LdapFilterLastName_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterLastName));
		addGuiKey(new GuiKey(R.string.LdapFilterSoftphone_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterSoftphone));
		addGuiKey(new GuiKey(R.string.LdapFilterJobTitle_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterJobTitle));
		addGuiKey(new GuiKey(R.string.LdapFilterDepartment_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterDepartment));
		addGuiKey(new GuiKey(R.string.LdapFilterCity_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterCity));
		
		addGuiKey(new GuiKey(R.string.LdapFilterWorkPhone_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterWorkPhone));
		addGuiKey(new GuiKey(R.string.LdapFilterHomePhone_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterHomePhone));
		addGuiKey(new GuiKey(R.string.LdapFilterMobilePhone_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterMobilePhone));

		addGuiKey(new GuiKey(R.string.LdapFilterEmail_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterEmail));
		addGuiKey(new GuiKey(R.string.LdapFilterJabber_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilterJabber));
		
		// Uses the same resource id as the LdapFilters key above. The put in addGuiKey replaces
		// that earlier object, so only this instance is named and attached to g_ldap.
		addGuiKey(new GuiKey(R.string.LdapFilters_PrefKey, EGuiKeyType.GlobalPrefKey, g_ldap, ESetting.LdapFilters));
		
		// Two keys under g_nabs.
		addGuiKey(new GuiKey(R.string.NabSyncEnabled_PrefKey, EGuiKeyType.GlobalPrefKey, g_nabs, ESetting.NabSyncEnabled));
		addGuiKey(new GuiKey(R.string.NabSyncAllowWifiOnly_PrefKey, EGuiKeyType.GlobalPrefKey, g_nabs, ESetting.NabSyncAllowWifiOnly));
		
		// A GlobalPrefKey with a null parent, so getGlobalRoots returns it as a pref root next to
		// gpref.
		addGuiKey(new GuiKey(R.string.DeleteMessageMenuItem_PrefKey, EGuiKeyType.GlobalPrefKey, null));
		
		// Further keys of type Other with no group; they are reachable only through the lookup
		// methods.
		addGuiKey(new GuiKey(R.string.ProvServerUrl_GuiKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.ProvSkipButton_GuiKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.ForgotUsername_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.ForgotPassword_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.ProvRegisterAcct_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.ProvRememberMe_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.CallControlTransfer_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.AboutAppendAppName_PrefKey, EGuiKeyType.Other, null));
		
		// About-screen keys, also of type Other with no group.
		addGuiKey(new GuiKey(R.string.AboutCopyRightsLicensors_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.AboutCounterPathCopyRights_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.AboutThirdPartyCredits_PrefKey, EGuiKeyType.Other, null));	
		
		// Two more Other keys with no group.
		addGuiKey(new GuiKey(R.string.CoBrandingLogo_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.DeleteSessionMenuItem_PrefKey, EGuiKeyType.Other, null));
		
		// The last three Other keys.
		addGuiKey(new GuiKey(R.string.CallLogDetailsAccountInfo_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.CallStatisticsSystemMenu_PrefKey, EGuiKeyType.Other, null));
		addGuiKey(new GuiKey(R.string.ContactSipAddress_PrefKey, EGuiKeyType.Other, null));
		
		// color guikeys
		addGuiKey(new GuiKey(R.string.CustomColor_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		// The color keys pass null explicitly as the setting through the four-argument
		// constructor, unlike the three-argument form used by other setting-less keys.
		addGuiKey(new GuiKey(R.string.ColorBrandDefault_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorBrandTint_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorSelection_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorTabBar_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorNavBar_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorAuxNavBar_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorSearchBar_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorSegControl_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneCall_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneNumberBackground_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneNumberText_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneBackground_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneBackgroundExt_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneBackgroundDividers_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneText_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorPhoneSelection_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorCallKeypadBackground_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorCallText_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorCallBackground_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));
		addGuiKey(new GuiKey(R.string.ColorAboutText_PrefKey, EGuiKeyType.GlobalPrefKey, g_cust_colors, null));

		// Also passes a null setting, under g_adgc.
		addGuiKey(new GuiKey(R.string.AudioGain_PrefKey, EGuiKeyType.GlobalPrefKey, g_adgc, null));
		
		// The other two g_pnc keys, added apart from SingleTouchtoCall.
		addGuiKey(new GuiKey(R.string.HideDomain_PrefKey, EGuiKeyType.GlobalPrefKey, g_pnc, ESetting.HideDomain));
		addGuiKey(new GuiKey(R.string.ShowUriDomain_PrefKey, EGuiKeyType.GlobalPrefKey, g_pnc, ESetting.ShowUriDomain));
		
		// Five g_rcs keys, the last keys registered.
		addGuiKey(new GuiKey(R.string.RcsProvisionUseDefault_PrefKey, EGuiKeyType.GlobalPrefKey, g_rcs, ESetting.RcsProvisionUseDefault));		
		addGuiKey(new GuiKey(R.string.RcsProvisionHttpServer_PrefKey, EGuiKeyType.GlobalPrefKey, g_rcs, ESetting.RcsProvisionHttp));
		addGuiKey(new GuiKey(R.string.RcsProvisionHttpsServer_PrefKey, EGuiKeyType.GlobalPrefKey, g_rcs, ESetting.RcsProvisionHttps));
		addGuiKey(new GuiKey(R.string.RcsProvisionUser_PrefKey, EGuiKeyType.GlobalPrefKey, g_rcs, ESetting.RcsProvisionUsername));
		addGuiKey(new GuiKey(R.string.RcsProvisionPass_PrefKey, EGuiKeyType.GlobalPrefKey, g_rcs, ESetting.RcsProvisionPassword));
	}
	
	/**
	 * Stores each key by resource id only; the name, preference-name and type indexes are built
	 * later from this map. A second key with an id that is already present replaces the first, and
	 * the replaced object is left out of every later pass.
	 */
	private void addGuiKey(IGuiKey k){
		// getId must already be valid at construction, since it is read before any name is set.
		this.mGuiKeys.put(k.getId(), k);	
	}
	
	/**
	 * Resolves each key's id to its resource string and stores it as the preference name. It then
	 * derives the short name from that string, or from a fixed literal for ten ids, by cutting at
	 * the last underscore, and indexes the key under both strings. The casts require each
	 * registered key, groups included, to be a GuiKey; any other IGuiKey would throw
	 * ClassCastException.
	 */
	private void initGuiKeysStr() {
		// Fetched once before the loop. res.getString throws Resources.NotFoundException if an id
		// has no string resource.
		Resources res = mContext.getResources();
		String key;
		// HashMap iteration order is unspecified. When two keys produce the same name or
		// preference name, which one remains in the map is not tied to declaration order.
		for (IGuiKey guikey : mGuiKeys.values()) {
			// The raw string becomes the preference name before any override, so the literals that
			// follow change only the short name.
			key = res.getString(guikey.getId());
			((GuiKey)guikey).setPrefName(key);
			
			// fixed names for these keys instead of their resource strings
			if(guikey.getId() == R.string.UserPrefsScreen_PrefKey)
				key = "UserPrefsScreen_PrefKey"; 
			else if(guikey.getId() == R.string.AdvancedSettingsGlobalScreen_PrefKey)
				key = "AdvancedSettingsGlobalScreen_PrefKey"; 
			else if(guikey.getId() == R.string.ReachMeRulesGlobalScreen_PrefKey)
				key = "ReachMeRulesGlobalScreen_PrefKey"; 
			else if(guikey.getId() == R.string.SendLog_PrefKey)
				key = "SendLog_PrefKey"; 
			else if(guikey.getId() == R.string.DeleteLog_PrefKey)
				key = "DeleteLog_PrefKey"; 
			else if(guikey.getId() == R.string.VoipOverCellCateg_PrefKey)
				key = "VoipOverCellCateg_PrefKey"; 
			else if(guikey.getId() == R.string.IncomingCallCateg_PrefKey)
				key = "IncomingCallCateg_PrefKey"; 
			else if(guikey.getId() == R.string.DtmfTypeCateg_PrefKey)
				key = "DtmfTypeCateg_PrefKey"; 
			else if(guikey.getId() == R.string.AutoStartOnBoot_PrefKey)
				key = "AutoStartOnBoot_PrefKey"; 
			else if(guikey.getId() == R.string.AccountExtras_PrefKey)
				key = "AccountExtras_PrefKey"; 
			
			// Removes the last underscore and everything after it. The literal
			// "UserPrefsScreen_PrefKey" becomes "UserPrefsScreen"; a string such as "a_b_c"
			// becomes "a_b"; with no underscore, idx is -1 and the string is kept whole.
			int idx = key.lastIndexOf("_");
			if(idx != -1){
				key = key.substring(0, idx);
			}
			
			((GuiKey)guikey).setName(key);			

			// Both index entries are written together for each key. A duplicate string overwrites
			// the earlier entry without error.
			mGuiKeysName.put(key, guikey);
			mGuiKeysPrefName.put(guikey.getPrefName(), guikey);
		}
	}
	
	/**
	 * Builds the per-type lists and the parent-child links in a single pass over mGuiKeys. The
	 * tree follows each key's constructor argument, so a key is linked under its group even when
	 * that group was added after it.
	 */
	private void initGuiKeyGroups() {
		for (IGuiKey guikey : mGuiKeys.values()) {
			// Lists are created lazily, so a type appears in mGuiKeysByType only if at least one
			// registered key has that type.
			List<IGuiKey> list = mGuiKeysByType.get(guikey.getType());
			if(list == null){
				list = new ArrayList<IGuiKey>();
				this.mGuiKeysByType.put(guikey.getType(), list);
			}
			// Lists fill in HashMap iteration order, which later sets the order of
			// getGuiKeysByType and of the root arrays.
			list.add(guikey);
			
			// Keys with no group are roots. They are listed by type but attached to nothing.
			IGuiGroupKey groupKey = guikey.getGroup();
			if(groupKey != null){
				// The cast requires every parent to be a GuiGroupKey; another IGuiGroupKey
				// implementation would throw ClassCastException here.
				GuiGroupKey parent = (GuiGroupKey)groupKey;
				// Groups go into the parent's subgroup list and plain keys into its key list. The
				// group test comes first because groups are also IGuiKey instances, as their
				// addGuiKey calls show.
				if(guikey instanceof IGuiGroupKey){
					parent.addSubgroup((IGuiGroupKey)guikey);
				}
				else{
					parent.addKey(guikey);
				}				
			}			
		}
	}

	/**
	 * Returns null for an id that was never registered, and also for the object a duplicate id
	 * displaced.
	 */
	public IGuiKey getGuiKey(int id){
		return mGuiKeys.get(id);
	}

	/**
	 * Expects the short name after the suffix cut in initGuiKeysStr, for example "UserPrefsScreen"
	 * rather than "UserPrefsScreen_PrefKey". Returns null when no key has that name.
	 */
	public IGuiKey getGuiKeyByName(String name){
		return mGuiKeysName.get(name);
	}
	
	/**
	 * Expects the full resolved resource string, not the short name. Returns null when no key has
	 * it.
	 */
	public IGuiKey getGuiKeyByPrefName(String prefName){
		return mGuiKeysPrefName.get(prefName);
	}

	/**
	 * Concatenates the lists for the given types in argument order, so a type passed twice appears
	 * twice. Each type passed must have at least one registered key: otherwise mGuiKeysByType.get
	 * returns null and addAll throws NullPointerException. With no arguments the loop is skipped
	 * and the result is an empty array.
	 */
	public IGuiKey[] getGuiKeysByType(EGuiKeyType... types){
		
		// A new list on each call, so the returned array is fresh. Its elements are the shared key
		// objects, not copies.
		List<IGuiKey> set = new ArrayList<IGuiKey>();
		for (EGuiKeyType type : types) {
			set.addAll(mGuiKeysByType.get(type));
		}
		
		if(set == null || set.size() == 0)
			return new IGuiKey[0];
	
		// The array is sized exactly, so toArray fills it instead of allocating another.
		return set.toArray(new IGuiKey[set.size()]);
	}
	
	/**
	 * Root groups come first, then root pref keys. With the keys registered in initGuiKeys, only
	 * gpref has no parent among GlobalGroupKey keys and only the DeleteMessageMenuItem key among
	 * GlobalPrefKey keys, so the result holds those two, in that order.
	 */
	public IGuiKey[] getGlobalRoots(){
		ArrayList<IGuiKey> l_gg = getRoots(getGuiKeysByType(EGuiKeyType.GlobalGroupKey));
		ArrayList<IGuiKey> l_gp = getRoots(getGuiKeysByType(EGuiKeyType.GlobalPrefKey));
		
		// Example: l_gg holds 1 key and l_gp holds 1, so ret has length 2. The first loop writes
		// index 0 and the second writes index 0 + 1.
		IGuiKey[] ret = new IGuiKey[l_gg.size() + l_gp.size()];
		for (int i = 0; i < l_gg.size(); i++) ret[i] = l_gg.get(i);
		// The offset of l_gg.size() keeps the pref roots from overwriting the group roots.
		for (int i = 0; i < l_gp.size(); i++) ret[i + l_gg.size()] = l_gp.get(i);
		
		return ret;
	}
	
	/**
	 * Same layout as getGlobalRoots. Every AccountRelatedPrefKey registered above has a parent, so
	 * the result is the single group pref.
	 */
	public IGuiKey[] getAccountRoots(){
		ArrayList<IGuiKey> l_gg = getRoots(getGuiKeysByType(EGuiKeyType.AccountRelatedGroupKey));
		ArrayList<IGuiKey> l_gp = getRoots(getGuiKeysByType(EGuiKeyType.AccountRelatedPrefKey));
		
		// Example: l_gg has 1 entry and l_gp has 0, so ret has length 1 and the second loop does
		// not run.
		IGuiKey[] ret = new IGuiKey[l_gg.size() + l_gp.size()];
		for (int i = 0; i < l_gg.size(); i++) ret[i] = l_gg.get(i);
		for (int i = 0; i < l_gp.size(); i++) ret[i + l_gg.size()] = l_gp.get(i);
		
		return ret;		
	}
	
	/**
	 * Keeps input order and selects only keys whose group is null. The input comes from lists
	 * filled in HashMap order, so root order is not declaration order.
	 */
	private ArrayList<IGuiKey> getRoots (IGuiKey[] keys){
		ArrayList<IGuiKey> ret = new ArrayList<IGuiKey>();
		
		for (IGuiKey key : keys) {
			// A key typed as a group but given a parent, such as c_smiscacc, is filtered out here,
			// so a non-null parent alone decides root status.
			if (key.getGroup() == null) ret.add(key);
		}	
		
		return ret;
	}
	
}
