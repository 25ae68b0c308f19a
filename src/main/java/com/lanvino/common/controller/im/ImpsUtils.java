/*
 * Static helpers for the IM and presence layer. They build string keys for sessions and buddies,
 * normalise SIP and XMPP addresses, convert between UI presence statuses and SDK integer codes,
 * and classify SIP response codes. Process-wide ConcurrentHashMaps cache four things: learned
 * group-chat servers, room participant JIDs, per-account remote-sync flags and per-account
 * rosters. Each cache is filled only by its own call (onLearnGroupChatSupport, cacheParticipant,
 * setRemoteSyncForAcc, createXmppRoster), so until that call has run, lookups return null, false
 * or the input unchanged. Feature checks read the global settings through Controllers.
 */
package com.lanvino.common.controller.im;

import android.text.TextUtils;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsFilter;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Log;
import com.rendator.sdk.SipInstantMessage;
import com.rendator.sdk.XmppApiRoster;
import com.rendator.sdk.XmppRoster;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ImpsUtils
{
	private static final String LOG_TAG = ImpsUtils.class.getSimpleName();
	
	/**
	 * Gates getGroupChatServer; while false, that method returns null whatever has been learned.
	 */
	private static boolean GROUP_CHAT_SUPPORTED = true; 
	
	/**
	 * Server host with any ':port' removed, mapped to its group-chat host, e.g. 'host' to
	 * 'conference.host'; written only by onLearnGroupChatSupport.
	 */
	private static ConcurrentHashMap<String, String> mGroupChatSupports = new ConcurrentHashMap<String, String>();
	
	/**
	 * Keys are 'mucServer/nickname' and values are the participant JID; written by
	 * cacheParticipant and read by getJidForRoomFromCache, which must build the key the same way.
	 */
	private static ConcurrentHashMap<String, String> mResourceNameMap = new ConcurrentHashMap<String, String>();
	
	/**
	 * Remote-sync flag per account, keyed by the account's Nickname setting; a missing entry reads
	 * as false.
	 */
	private static ConcurrentHashMap<String, Boolean> mRemoteSyncAccMap = new ConcurrentHashMap<String, Boolean>();
	
	/**
	 * One roster per account name, shared by all threads; filled by createXmppRoster and cleared
	 * by removeXmppRoster.
	 */
	private static ConcurrentHashMap<String, XmppRoster> mXmppAccRoster = new ConcurrentHashMap<String, XmppRoster>();

	/**
	 * Null until the first presence conversion reads the setting; the value is then cached here.
	 */
	private static Boolean mGenbandEnabled;
	
	/**
	 * Coarse classes of SIP response codes produced by getSipImErrorType; InstantMessage starts
	 * every message at eNoError.
	 */
	public enum EImErrorType
	{
		eNoError,
		eNotFound,
		eNotImplemented,
		eClientError,
		eServerError,
		eGlobalFailure
	}
	
	/**
	 * Drops '@' and everything after it, e.g. 'name@domain' gives 'name'; null or empty input is
	 * returned unchanged.
	 */
	static public String removeDomainFromAddress(String aAddress)
	{
		return (!TextUtils.isEmpty(aAddress))
			? (aAddress.contains("@") ? aAddress.substring(0, aAddress.indexOf("@")) : aAddress)
			: aAddress;
	}
	
	/**
	 * Any domain already in userName is replaced, so 'a@old' with domain 'new' gives 'a@new'.
	 */
	static public String getAddressWithDomain(String userName, String domain)
	{	
		return String.format("%s@%s", removeDomainFromAddress(userName), domain);
	}
	
	/**
	 * Uses the stored user name as is, without stripping a domain from it.
	 */
	static public String getAddressWithDomain(Account account)
	{	
		return String.format("%s@%s", account.getStr(EAccSetting.UserName), account.getStr(EAccSetting.Domain));
	}
	
	/**
	 * A non-null mucRoom alone decides the key as 'account|room'. Otherwise the key joins the
	 * account, the remote address without its domain, the identity resource and the session type
	 * ordinal. An SMS address such as '0123456789' is cut to '3456789' first.
	 */
	static String getGroupChatSessionKey(String accountName, String remoteAddress, String identityResource, ImSession.ESessionType sessionType, String mucRoom)
	{
		String res;
		if (mucRoom != null)
			res = String.format("%s|%s", accountName, mucRoom);
		else
		{
			remoteAddress = removeDomainFromAddress(remoteAddress);
			
			// SMS sessions are keyed by the last 7 digits of the number
			if (sessionType.ordinal() == ImSession.ESessionType.eSMS.ordinal() && remoteAddress.length() > 7)
				remoteAddress = remoteAddress.substring(remoteAddress.length()-7);
			
			// Locale.CANADA fixes how %d renders the ordinal, so keys do not vary with the device
			// locale.
			res = String.format(Locale.CANADA, "%s|%s|%s|%d",
					accountName,
					remoteAddress,
					identityResource,
					sessionType.ordinal());
		}
		return res;
	}
	
	/**
	 * Same shape as getGroupChatSessionKey without the identity resource: a room gives 'acc|room',
	 * otherwise the key is 'acc|address|ordinal'. For SMS, '+10123456789' is cut to its last ten
	 * characters, '0123456789', so that number and '0123456789' produce the same key.
	 */
	public static String getImSessionKey(String accName, String remoteAddress, ImSession.ESessionType sessionType, String mucRoom)
	{
		String res;
		if (mucRoom != null)
			res = String.format("%s|%s", accName, mucRoom);

		else
		{
			remoteAddress = removeDomainFromAddress(remoteAddress);
			// SMS sessions are keyed by the last 10 digits of the number
			if (sessionType == ImSession.ESessionType.eSMS && remoteAddress.length() > 10)
				remoteAddress = remoteAddress.substring(remoteAddress.length()-10);
			res = String.format(Locale.CANADA, "%s|%s|%d", accName, remoteAddress, sessionType.ordinal());
		}
		return res;
	}
	
	/**
	 * A null session yields a null key rather than throwing.
	 */
	public static String getImSessionKey(ImSession imSession)
	{
		return imSession ==  null ? null : getImSessionKey(imSession.getAccountId(), imSession
				.getRemoteAddress(), imSession.getSessionType(), imSession.getMUCRoom());
	}
	
	/**
	 * Buddy keys always use eIM and no room, so they equal getImSessionKey for an eIM session with
	 * the same account string and address.
	 */
	public static String getImSessionKey(Buddy buddy)
	{
		return buddy != null ? getImSessionKey(buddy.getAccount(), buddy.getImAddress(), ImSession.ESessionType.eIM, null) : null;
	}

 	/**
 	 * Adds 'sip:' only when the address does not already start with it; a null address throws.
 	 */
 	public static String toSipAddress(String address)
	{
		return (!address.startsWith("sip:")) ? "sip:" + address : address;
	}

	/**
	 * Inverse of toSipAddress: strips one leading 'sip:' if present.
	 */
	public static String unSipAddress(String address)
	{
		return address.startsWith("sip:") ? address.substring("sip:".length()) : address;
	}

	/**
	 * Trims, drops everything up to and including the first 'sip:', then one trailing '>':
	 * '<sip:name@host>' becomes 'name@host'. Null passes through as null.
	 */
	static String cleanupUri(String uri)
	{
		String res = null;
		if (uri == null)
			res = uri;

		else
		{
			res = uri.trim();
			if (res.contains("sip:"))
			{
				res = res.substring(res.indexOf("sip:") + "sip:".length(), res.length());
			}
			if (res.endsWith(">"))
			{
				res = res.substring(0, res.lastIndexOf(">"));
			}
		}
		return res;
	}

	/**
	 * Only addresses starting with '<tel:+' are changed, keeping everything after the '+', so
	 * '<tel:+123>' gives '123>'.
	 */
	static String removeExtraStrFromAddress(String address)
	{
		if (address != null && address.startsWith("<tel:+"))
		{
			int plusPos = address.indexOf("+") + 1;
			if (plusPos > 0)
				address = (String) address.subSequence(plusPos, address.length());
		}
		
		return address;
	}
	
	/**
	 * The id is the identity hash of the account's phone object, a dash, then the SDK message
	 * handle, so one handle seen on two phone objects normally yields two ids.
	 */
	static String getSipMsgUniqueId(SipInstantMessage aSipMessage)
	{
		return String.valueOf((long)System.identityHashCode(aSipMessage.getApi().getAccount().getPhone())) + "-" + aSipMessage.handle();
	}

	/**
	 * Cuts an XMPP resource: 'name@domain/phone' gives 'name@domain'; null passes through.
	 */
	public static String getRemoteAddress(String address)
	{
		if (address != null && address.contains("/"))
			address = address.substring(0, address.indexOf("/"));
		return address;
	}
	
	/**
	 * 404 and 501 are tested before the ranges so they get their own types. For example, 486 gives
	 * eClientError and 503 gives eServerError, while codes below 400 or from 700 up stay eNoError.
	 */
	static EImErrorType getSipImErrorType(int aErrorCode)
	{
		ImpsUtils.EImErrorType errType = EImErrorType.eNoError;
		if (aErrorCode == 404)
			errType = EImErrorType.eNotFound;

		else if (aErrorCode == 501)
			errType = EImErrorType.eNotImplemented;
		
		else if (aErrorCode >= 400 && aErrorCode < 500)
			errType = EImErrorType.eClientError;

		else if (aErrorCode >= 500 && aErrorCode < 600)
			errType = EImErrorType.eServerError;

		else if (aErrorCode >= 600 && aErrorCode < 700)
			errType = EImErrorType.eGlobalFailure;
		
		return errType;
	}
	
	/**
	 * Strips a ':port' from the reported server, e.g. 'host:5222' stores key 'host' with value
	 * 'conference.host'; a later call for the same host replaces the entry.
	 */
	static void onLearnGroupChatSupport(String n)
	{
		Log.i(LOG_TAG, "OnLearnGroupChatSupport n: "+n);
		String d;
		
		int pos = n.indexOf(":");
		if (pos > -1)
		{
			d = n.substring(0, pos);
		}
		else
		{
			d = n;
		}
		
		String s = "conference."+d;
		
		Log.i(LOG_TAG, "d: "+d+" s: "+s);
		
		if (mGroupChatSupports.containsKey(d))
		{
			mGroupChatSupports.remove(d);
		}
		
		mGroupChatSupports.put(d, s);
	}	
	
	/**
	 * Returns null when group chat is off, nothing has been learned, or the host is unknown. The
	 * port is stripped the same way onLearnGroupChatSupport does it, and serverName must not be
	 * null.
	 */
	public static String getGroupChatServer(String serverName)
	{
		String res = null;
		if (GROUP_CHAT_SUPPORTED)
		{
			String pTmpServer;
			
			int pos = serverName.indexOf(":");
			if (pos > -1)
			{
				pTmpServer = serverName.substring(0, pos);
			}
			else
			{
				pTmpServer = serverName;
			}
			
			Log.i(LOG_TAG, "getGroupChatServer for "+pTmpServer+" ("+serverName+"): "+mGroupChatSupports.containsKey(pTmpServer)+"; server: "+mGroupChatSupports.get(pTmpServer));
			
			if (!mGroupChatSupports.isEmpty())
				res = mGroupChatSupports.containsKey(pTmpServer) ? mGroupChatSupports.get(pTmpServer) : null;
		}
		return res;
	}
	
	/**
	 * Falls back to aName itself when no JID is cached under 'aMucServer/aName'.
	 */
	static String getJidForRoomFromCache(String aMucServer, String aName)
	{
		String res = aName;
		if(!mResourceNameMap.isEmpty())
		{
			String key = aMucServer+"/"+aName;
			Log.d(LOG_TAG, "CCheck - "+key);
			if (mResourceNameMap.containsKey(key))
			{
				res = mResourceNameMap.get(key);
				Log.d(LOG_TAG, "Found "+res);
			}
		}
		return res;
	}

	/**
	 * The latest JID for a server and nickname replaces any earlier one.
	 */
	static void cacheParticipant(String aMucServer, String aJid, String aName)
	{
		if (mResourceNameMap.containsKey(aMucServer+"/"+aName))
		{
			mResourceNameMap.remove(aMucServer+"/"+aName);
		}
		mResourceNameMap.put(aMucServer+"/"+aName, aJid);
	}
	
	/**
	 * The key is 'accId|name' with the domain dropped, so addresses that differ only in domain
	 * share one key.
	 */
	public static String getBuddyKey(String accId, String imAddress)
	{
		return String.format("%s|%s", accId ,removeDomainFromAddress(imAddress));
	}

	public static String getBuddyKey(Buddy aBuddy)
	{
		return aBuddy ==null ? null : getBuddyKey(aBuddy.getAccount(), aBuddy.getImAddress());
	}
	
	/**
	 * createRoster() is evaluated before putIfAbsent runs, so it is called even when the account
	 * already has a roster; the existing roster is kept.
	 */
	public static void createXmppRoster(String aAccName, XmppApiRoster aXmppApiRoster)
	{
		mXmppAccRoster.putIfAbsent(aAccName, aXmppApiRoster.createRoster());
	}
	
	/**
	 * Null until createXmppRoster has run for this account, or after removeXmppRoster.
	 */
	public static XmppRoster getXmppRoster(String aAccName)
	{
		return mXmppAccRoster.get(aAccName);
	}
	
	public static void removeXmppRoster(String aAccName)
	{
		mXmppAccRoster.remove(aAccName);
	}

	// Maps the UI presence to the SDK canned presence status code
	public static int getXmppSDKCannedPresenceFromUiPresence(Presence.EPresenceStatus aCannedUiStatus)
	{
		int res = 2;
		// eIdle and eAway both map to 2, which reads back as eAway. Statuses with no case, such as
		// eBeRightBack or eOffline, fall to 13, which getXmppUIPresenceStatusFromSDKCannedStatus
		// reads as eOffline. A round trip example: eBusy gives 4, and 4 reads back as eBusy.
		switch (aCannedUiStatus)
		{
			case eAvailable:
			case eConnected:
				res = 0;
				break;
			case eIdle:
			case eAway:
				res = 2;
				break;
			case eOther:
				res = 14;
				break;
			case eAppearOffline:
				res = 12;
				break;
			case eBusy:
				res = 4;
				break;
			case eOnThePhone:
				res = 9;
				break;
			case eOutToLunch:
				res = 5;
				break;
			case eOnVacation:
				res = 6;
				break;
			case eOnHoliday:
				res = 7;
				break;
			case eDoNotDisturb:
				res = 10;
				break;
			default:
				res = 13;
				break;
		}
		
		return res;
	}
	
	/**
	 * Code 0 becomes eConnected instead of eAvailable when the cached settings flag is on.
	 */
	public static Presence.EPresenceStatus getXmppUIPresenceStatusFromJni(int aCannedUiStatus, int aStr, int aSubStr)
	{
		Presence.EPresenceStatus res;
		switch (aCannedUiStatus)
		{
			case 0:
				res = Presence.EPresenceStatus.eAvailable;
				if (isGenbandEnabled()) {
					res = Presence.EPresenceStatus.eConnected;
				}
				break;
			case 2:
				res = Presence.EPresenceStatus.eAway;
				break;
			case 3:
				// Narrowed only when the activity pair matches one listed below; any other pair
				// stays eDoNotDisturb.
				res = Presence.EPresenceStatus.eDoNotDisturb;
				// activity type and detail refine the do-not-disturb status
				if(aStr == 11 && aSubStr == 40)
				{
					res = Presence.EPresenceStatus.eBusy;
				}
				else if(aStr == 8 && aSubStr == 37)
				{
					res = Presence.EPresenceStatus.eOnThePhone;
				}
				else if(aStr == 2 && aSubStr == 25)
				{
					res = Presence.EPresenceStatus.eOutToLunch;
				}
				else if(aStr == 6 && aSubStr == 38)
				{
					res = Presence.EPresenceStatus.eOnVacation;
				}
				else if(aStr == 6 && aSubStr == 48)
				{
					res = Presence.EPresenceStatus.eOnHoliday;
				}
				break;
			case 4:
				res = Presence.EPresenceStatus.eAppearOffline;
				break;
			case 5:
				res = Presence.EPresenceStatus.eOffline;
				break;
			default:
				res = Presence.EPresenceStatus.eUnknown;
				break;
		}
		return res;
	}

	/**
	 * Reverse of getXmppSDKCannedPresenceFromUiPresence, with several codes collapsed: 2 and 3
	 * give eAway, 8 and 14 give eOther, 1, 4 and 11 give eBusy. Unknown codes give eUnknown.
	 */
	public static Presence.EPresenceStatus getXmppUIPresenceStatusFromSDKCannedStatus(int aCannedUiStatus)
	{
		Presence.EPresenceStatus res;
		switch (aCannedUiStatus)
		{
			case 0:
				res = Presence.EPresenceStatus.eAvailable;
				if (isGenbandEnabled()) {
					res = Presence.EPresenceStatus.eConnected;
				}
				break;
			case 13:
				res = Presence.EPresenceStatus.eOffline;
				break;
				
			case 2:
			case 3:
				res = Presence.EPresenceStatus.eAway;
				break;
				
			case 8:
			case 14:
				res = Presence.EPresenceStatus.eOther;
				break;
				
			case 12:
				res = Presence.EPresenceStatus.eAppearOffline;
				break;
				
			case 1:
			case 4:
			case 11:
				res = Presence.EPresenceStatus.eBusy;
				break;
				
			case 9:
				res = Presence.EPresenceStatus.eOnThePhone;
				break;

			case 10:
				res = Presence.EPresenceStatus.eDoNotDisturb;
				break;
				
			case 5:
				res = Presence.EPresenceStatus.eOutToLunch;
				break;
				
			case 6:
				res = Presence.EPresenceStatus.eOnVacation;
				break;
				
			case 7:
				res = Presence.EPresenceStatus.eOnHoliday;
				break;

			default:
				res = Presence.EPresenceStatus.eUnknown;
				break;
		}
		return res;
	}

	/**
	 * null ranks lowest at -200 and eOffline next at -100. eAppearOffline ranks highest at 1000,
	 * above eDoNotDisturb at 900 and eOnThePhone at 700. Statuses with no case, such as eOther,
	 * eOnHoliday and eUnknown, keep 0.
	 */
	public static int getAggregationPriority(Presence.EPresenceStatus status)
	{
		int res = 0;
		if (status == null)
			res = -200;
		else
		switch (status)
		{
			case eOffline:
				res = -100;
				break;
			case eAvailable:
			case eConnected:
				res = 100;
				break;
			case eIdle:
			case eAway:
			case eOutToLunch:
				res = 50;
				break;
			case eBeRightBack:
			case eBusy:
			case eOnVacation:
				res = 300;
				break;
			case eOnThePhone:
				res = 700;
				break;
			case eAppearOffline:
				res = 1000;
				break;
			case eDoNotDisturb:
				res = 900;
				break;
		}
		return res;
	}

	/**
	 * A null account short-circuits to false before any setting is read.
	 */
	public static boolean isImpsEnabled(Account account) 
	{
		// Verify that account is IM Presence enabled and overall IMPS is enabled
		return account != null && ImpsUtils.isImpsEnabled() && account.getBool(EAccSetting.IsIMPresence);
	}
	
	public static boolean isImpsEnabled()
	{
		return Controllers.get().settings.getBool(ESetting.ImPresence);
	}
	
	public static boolean isSmsEnabled()
	{
		return Controllers.get().settings.getBool(ESetting.Sms);
	}

	public static boolean isImpsFeatureEnabled()
	{
		return Controllers.get().settings.checkAppFeature(ESetting.FeatureImps);
	}

	/**
	 * Created dates are compared in whole seconds, so 10500 ms and 10999 ms both give 10 and count
	 * as equal. TextUtils.equals treats two null ids as equal, and a null argument throws.
	 */
	public static boolean imUpdateRequired(InstantMessage dbMessage, InstantMessage message) {
		return dbMessage.isRead() != message.isRead() || dbMessage.isDeleted() != message.isDeleted() ||
				dbMessage.getDateCreated().getTime()/1000 != message.getDateCreated().getTime()/1000 ||
				dbMessage.getXmppServerId() != message.getXmppServerId() ||
				dbMessage.getXmppSyncRevision() != message.getXmppSyncRevision() ||
				!TextUtils.equals(dbMessage.getExternalId(), message.getExternalId()) ||
				!TextUtils.equals(dbMessage.getXmppThreadId(), message.getXmppThreadId());
	}

	/**
	 * Reads only what setRemoteSyncForAcc cached under the account's Nickname; returns false for a
	 * null account or one never registered.
	 */
	public static boolean remoteSyncEnabledForAcc(Account aAcc)
	{
		if (aAcc == null)
			return false;
		else
		{
			Boolean res = mRemoteSyncAccMap.get(aAcc.getStr(EAccSetting.Nickname));
			return res != null ? res.booleanValue() : false;
		}
	}
	
	/**
	 * Stores a snapshot of the account's RemoteSyncEnabled setting; it must be called again after
	 * that setting changes.
	 */
	public static void setRemoteSyncForAcc(Account aAcc)
	{
		if (aAcc != null)
		{
			mRemoteSyncAccMap.put(aAcc.getStr(EAccSetting.Nickname), aAcc.getBool(EAccSetting.RemoteSyncEnabled));
		}
	}

	/**
	 * The settings flag is read once and kept in a static field, so later changes to that setting
	 * are not seen by the presence conversions.
	 */
	private static boolean isGenbandEnabled()
	{
		if (mGenbandEnabled == null)
			mGenbandEnabled = Controllers.get().settings.genbandEnabled();

		return mGenbandEnabled;
	}
	
	/**
	 * Keeps enabled accounts of the same type whose Domain equals acc's, with two null domains
	 * counting as equal; acc itself is included when enabled.
	 */
	public static List<Account> getAccListWithSameDomain(IAccountsCtrlActions accCtrlActions, final Account acc)
	{
		final String oldDomain = acc.getStr(EAccSetting.Domain);
		return accCtrlActions.getAccounts(new IAccountsFilter()
		{
			@Override
			public boolean pass(Account listAcc)
			{
				if (listAcc.getType() == acc.getType() && listAcc.isEnabled()
						&& TextUtils.equals(listAcc.getStr(EAccSetting.Domain), oldDomain))
					return true;
				return false;
			}
		});
	}

	// Roster subscription states that count as subscribed
	public static boolean isSubscribed(int rosterState) {
		return rosterState == 8 ||
				rosterState == 4 ||
				rosterState == 5;
	}
}
