/*
 * Routes instant messages and SMS between the app and the SIP and XMPP stacks. User actions go out
 * as SIP messages, XMPP one-to-one chats or XMPP group chat rooms. Stack callbacks such as
 * incoming messages, send results, receipts, typing, room events and file transfers become stored
 * messages and observer events. All of it shares mSessionsMap, which holds one ImSession per
 * ImpsUtils key and is backed by ImDatabaseHelper. Outgoing messages wait in per-protocol pending
 * maps until the stack's success or failure callback moves them into the session and the database.
 * onStartCtrl must run before anything else, and session-list notifications are coalesced through
 * a delayed runnable.
 */
package com.lanvino.common.controller.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.analytics.AnalyticsData;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlObserver;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.SipBuddy;
import com.lanvino.common.controller.contact.buddy.VCard;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.contact.local.data.ContactDataBase;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.ImpsUtils.EImErrorType;
import com.lanvino.common.controller.im.InstantMessage.EFileTransferState;
import com.lanvino.common.controller.im.InstantMessage.EInstantMessageType;
import com.lanvino.common.controller.im.db.ImConversationsHistory;
import com.lanvino.common.controller.im.db.ImDatabaseHelper;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlActions;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlObserver;
import com.lanvino.common.controller.im.rogers.SmsSyncController;
import com.lanvino.common.controller.im.rogers.UpdateSMSListTask;
import com.lanvino.common.controller.im.rogers.UpdateSMSListTaskOld;
import com.lanvino.common.controller.im.rogers.UpdateSMSThreadTask;
import com.lanvino.common.controller.im.rogers.xml.SmsMessagesParsedResult;
import com.lanvino.common.controller.im.rogers.xml.SmsThreadsParsedResult;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.rcomm.filetransfer.FileTransferDataObject;
import com.lanvino.common.controller.rcomm.filetransfer.IFileTransferCtrlObserver;
import com.lanvino.common.controller.remotesync.RemoteSyncUtil;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.BriaSipError;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.sip.SipUri;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipInstantMessage;
import com.rendator.sdk.SipInstantMessageApi;
import com.rendator.sdk.XmppAccount;
import com.rendator.sdk.XmppApiChat;
import com.rendator.sdk.XmppApiMultiUserChat;
import com.rendator.sdk.XmppChat;
import com.rendator.sdk.XmppMultiUserChat;
import com.rendator.sdk.handler.SipInstantMessageHandler;
import com.rendator.sdk.handler.XmppChatHandler;
import com.rendator.sdk.handler.XmppMultiUserChatHandler;
import com.rendator.sdk.pb.Im;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.ChatEndedEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.ErrorEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.IsComposingMessageEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.MessageDeliveredEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.MessageDeliveryErrorEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.MessageDisplayedEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NewChatEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NewMessageEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NotifyMessageDeliveredSuccessEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.NotifyMessageDisplayedSuccessEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.SendMessageFailureEvent;
import com.rendator.sdk.pb.Xmppchat.XmppChatEvents.SendMessageSuccessEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat;
import com.rendator.sdk.pb.Xmppmultiuserchat.RoomListItem;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.LocalUserLeftEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatErrorEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationDeclinedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatInvitationReceivedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatNewMessageEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatReadyEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatRoomStateChangedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.MultiUserChatSubjectChangedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantAddedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantChatStateEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantRemovedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantSelfUpdatedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ParticipantUpdatedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.RoomListRetrievedEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatEvents.ServiceAvailabilityEvent;
import com.rendator.sdk.pb.Xmppmultiuserchat.XmppMultiUserChatHistoryItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Controller responsible for IM/SMS logic
 */
public class ImController extends RCtrlBase<IImCtrlObserver, IImCtrlEvents> implements IAccountsCtrlObserver
		, IBillingCtrlObserver, IContactsCtrlObserver, IImCtrlEvents
		, ImConversationsHistory.ICallBack, ISmsSyncCtrlObserver, UpdateSMSListTask.ICallBack, UpdateSMSThreadTask.ICallBack
		, IPresenceCtrlObserver, IProvisioningCtrlObserver, IFileTransferCtrlObserver
		, ISettingsObserver, SipInstantMessageHandler, XmppChatHandler, XmppMultiUserChatHandler
{
	private static final String			LOG_TAG			= ImController.class.getSimpleName();
	
	/**
	 * Controller hub supplied in onStartCtrl. Every collaborator below is fetched from it, so any
	 * method that uses them before onStartCtrl has run meets null fields.
	 */
	private IController					mCtrl;
	private ISettingsCtrlActions 		mSettingsCtrl;
	private IAccountsCtrlActions		mAccountsCtrl;
	private IContactsCtrlEvents			mContactsCtrl;
	private IBuddyCtrlEvents			mBuddyCtrl;
	private ISmsSyncCtrlActions			mSmsSyncCtrl;
	/**
	 * Read only in onStartCtrl. It decides whether the SMS sync observer is attached there and
	 * detached in onDestroyCtrl, so both sides see the same value.
	 */
	private boolean						mSMSSyncEnabled;
	/**
	 * Database access for the current owner. It is created in onStartCtrl only when provisioning
	 * is off; otherwise it is created on provisioning login, and until then it stays null for
	 * every method that reads or writes messages.
	 */
	private ImDatabaseHelper			mImDbHelper;
	/**
	 * Global IM/presence flag cached from settings and refreshed by refreshIMPSStuff. It and
	 * mSMSEnabled decide which session types count toward the unread totals.
	 */
	private boolean						mIMPSEnabled;
	private boolean						mSMSEnabled;
	/**
	 * The four unread totals are recomputed together by updateNumberOfUnreadMessages, or loaded
	 * from the database in onAllSessionsLoadedFromDB. A "session" count is the number of sessions
	 * with at least one unread message.
	 */
	private int							mNoOfUnreadImSessions;
	private int							mNoOfUnreadSmsSessions;
	private int 						mNoOfUnreadSMS;
	private int 						mNoOfUnreadIM;
	/**
	 * Canonical sessions keyed by ImpsUtils session keys. It is concurrent because AsyncTask
	 * workers, the daily timer and stack callbacks all iterate or change it. Lookups rebuild the
	 * key from a session and read this map, so a session whose key changes must be moved here as
	 * well, as onMultiUserChatReady does.
	 */
	private ConcurrentHashMap<String, ImSession> 			mSessionsMap						= new ConcurrentHashMap<String, ImSession>();
	private RegistrationManager 		mRegMngr;
	/**
	 * Session type returned by getAllActiveSessions. It starts as eIM unless only SMS is enabled,
	 * and refreshIMPSStuff later makes it follow the SMS setting.
	 */
	private ESessionType				mSessionType;
	/**
	 * Live file transfers keyed by the transfer handle from FileTransferDataObject. Entries leave
	 * on completion or cancel.
	 */
	private ConcurrentHashMap<Integer, InstantMessage>		mFileTransfersMap					= new ConcurrentHashMap<Integer, InstantMessage>();
	/**
	 * Outgoing SIP messages waiting for the stack's success or failure event, keyed by the stack's
	 * message object. A split SMS adds one entry per segment, all pointing at the same
	 * InstantMessage.
	 */
	private ConcurrentHashMap<SipInstantMessage, InstantMessage> mOutgoingSipMsgs				= new ConcurrentHashMap<SipInstantMessage, InstantMessage>();
	/**
	 * XMPP messages waiting for their send result, keyed by the id returned when sending.
	 * imSendSuccess and imSendFailed take entries out, and onError scans what is still here.
	 */
	private ConcurrentHashMap<String, InstantMessage> mOutgoingXmppMsgs							= new ConcurrentHashMap<String, InstantMessage>();
	/**
	 * Holds the same keys as mOutgoingXmppMsgs but keeps them after send success, so delivery and
	 * displayed receipts can still find the message. Entries go away on the displayed receipt or
	 * on send failure.
	 */
	private ConcurrentHashMap<String, InstantMessage> mSentXmppMsgs								= new ConcurrentHashMap<String, InstantMessage>();
	/**
	 * One-to-one XMPP chats keyed by remote address. sendXmppMessage and onNewMessage fill it, and
	 * it is cleared on XMPP connect and disconnect. Unlike the maps above it is a plain HashMap.
	 */
	private HashMap<String, XmppChat> mXmppChatSessAlt											= new HashMap<String, XmppChat>();
	/**
	 * Addresses of joined rooms, paired with mChatRoomJid2MUChatMap. Room callbacks find their
	 * room by walking this list and comparing the mapped chat object with the one the event came
	 * from.
	 */
	private ArrayList<String>			  mChatRoomJidList										= new ArrayList<String>();
	private HashMap<String, XmppMultiUserChat>	mChatRoomJid2MUChatMap							= new HashMap<String, XmppMultiUserChat>();
	/**
	 * Rooms still being created, mapping chat object to session. Entries live from createMUCRoom
	 * until onMultiUserChatReady gives the session its real room name.
	 */
	private HashMap<XmppMultiUserChat, ImSession>	mChat2ImSessionMap				= new HashMap<XmppMultiUserChat, ImSession>();
	
	/**
	 * Last composing state known for SIP. It is set from the stack's success event, set to 1
	 * locally when typing stops, and reset to 0 by the failure event. sendTypingNotification
	 * compares it with 2.
	 */
	private int								mComposingSipMsgState							= 0;
	/**
	 * Contact-matching task kept so that a new run can cancel one that is still running.
	 */
	private AsyncTask<Void, Void, Boolean> 	mCheckSessionsTask;
	/**
	 * Daily timer that refreshes each session's last-message info. It is created in onReadyCtrl
	 * and cancelled in onDestroyCtrl.
	 */
	private Timer 							mUpdateLastMessageDates;
	private boolean							mFeatureProvisioning;
	private boolean							mFeatureRcs;
	/**
	 * Handed out by getImUpdateLock; this class itself never acquires it.
	 */
	private final ReentrantLock				mImUpdatingLock										= new ReentrantLock();
	/**
	 * Provisioning username that selects the database instance. It is null until a provisioning
	 * login, and null is also the key used when provisioning is off.
	 */
	private String 							mOwner 												= null;
	/**
	 * Number of session-list refresh requests posted but not yet resolved;
	 * mRefreshImSessionListRunnable decrements and resets it.
	 */
	private int 							mNoOfImSessionRefreshOnHold							= 0;

	/*****************************************************************
	 * Public methods
	 ****************************************************************/

	@Override
	public void onStartCtrl(IController aController, Context aContext) {
		// Collaborators are fetched first because the flag reads and observer attachments below go
		// through them.
		mCtrl = aController;
		mAccountsCtrl		= mCtrl.getAccountsCtrl().getEvents();
		mSettingsCtrl 		= mCtrl.getSettingsCtrl().getEvents();
		mContactsCtrl		= mCtrl.getContactsCtrl().getEvents();
		mBuddyCtrl			= mCtrl.getBuddyCtrl().getEvents();
		mSmsSyncCtrl		= mCtrl.getSmsSyncCtrl().getEvents();
		mRegMngr			= SipStackManager.getInstance().getRegistrationManager();
		// Totals start at zero here; real values come later from onAllSessionsLoadedFromDB or
		// updateNumberOfUnreadMessages.
		mNoOfUnreadSmsSessions	= mNoOfUnreadImSessions = mNoOfUnreadSMS = mNoOfUnreadIM = 0;
		mIMPSEnabled		= mSettingsCtrl.getBool(ESetting.ImPresence);
		mSMSEnabled			= mSettingsCtrl.getBool(ESetting.Sms);
		mSMSSyncEnabled		= mSettingsCtrl.getBool(ESetting.FeatureRogersSmsSync);
		mFeatureProvisioning= mSettingsCtrl.getBool(ESetting.FeatureProvisioning);
		mFeatureRcs 		= mSettingsCtrl.getBool(ESetting.FeatureRCS);
		
		// Example: IM off and SMS on gives eSMS. Every other combination, including both off,
		// keeps eIM.
		mSessionType = ESessionType.eIM;
		if(!mIMPSEnabled && mSMSEnabled) {
			mSessionType = ESessionType.eSMS;
		}
		
		mCtrl.getSettingsCtrl().getObservable().attachObserver(this);
		mCtrl.getContactsCtrl().getObservable().attachObserver(this);
		mCtrl.getAccountsCtrl().getObservable().attachObserver(this);
		mCtrl.getPresenceCtrl().getObservable().attachObserver(this);
		mCtrl.getBillingCtrl().getObservable().attachObserver(this);
		if(mSMSSyncEnabled) mCtrl.getSmsSyncCtrl().getObservable().attachObserver(this);
		
		// Provisioning and file-transfer observers are attached only when their feature flags are
		// on; onDestroyCtrl tests the same flags.
		if(mFeatureProvisioning) {
			mCtrl.getProvisioningCtrl().getObservable().attachObserver(this);
		}
		
		if(mFeatureRcs) {
			mCtrl.getFileTransferCtrl().getObservable().attachObserver(this);
		}

		// With provisioning on, the owner is unknown at this point, so the helper is created in
		// onProvisioningLoginStateChanged instead.
		if (!mFeatureProvisioning) {
			mImDbHelper = ImDatabaseHelper.getInstance(mCtrl , mOwner);
		}
	}
	
	@Override
	public void onReadyCtrl() {
		// The daily refresh timer starts only once the controller is ready, not during
		// onStartCtrl.
		setAutoMsgDatesUpdate();
	}
	
	@Override
	public void onDestroyCtrl() {
		Log.d(LOG_TAG, "shutdown()");
		// The feature flags tested below are assigned only in onStartCtrl, so each conditional
		// detach matches its attach.
		mCtrl.getSettingsCtrl().getObservable().detachObserver(this);
		mCtrl.getContactsCtrl().getObservable().detachObserver(this);
		mCtrl.getAccountsCtrl().getObservable().detachObserver(this);
		mCtrl.getPresenceCtrl().getObservable().detachObserver(this);
		mCtrl.getBillingCtrl().getObservable().detachObserver(this);
		if(mSMSSyncEnabled) mCtrl.getSmsSyncCtrl().getObservable().detachObserver(this);
		
		if(mFeatureProvisioning) {
			mCtrl.getProvisioningCtrl().getObservable().detachObserver(this);
		}
		
		if(mFeatureRcs) {
			mCtrl.getFileTransferCtrl().getObservable().detachObserver(this);
		}

		// Background work is stopped before the maps are emptied. The database instance is
		// released under the same owner key that was used to create it.
		stopSessionCheckTask();
		if (mUpdateLastMessageDates != null) {
			mUpdateLastMessageDates.cancel();
			mUpdateLastMessageDates = null;
		}
		ImDatabaseHelper.destroyInstance(mOwner);
		mSessionsMap.clear();
		mFileTransfersMap.clear();
		mOutgoingSipMsgs.clear();
		mOutgoingXmppMsgs.clear();
		mSentXmppMsgs.clear();
		mXmppChatSessAlt.clear();
		mChatRoomJidList.clear();
		mChatRoomJid2MUChatMap.clear();
		mChat2ImSessionMap.clear();
	}
	
	@Override
	public IImCtrlEvents getEvents() {
		// The controller is its own events interface, so callers of getEvents reach these public
		// methods directly.
		return this;
	}
	
	/**
	 * Works only for a registered account with IM presence enabled on an eIM session. It returns
	 * whether the stack queued the notification; a null session, an SMS session or an account in
	 * any other state returns false.
	 */
	@Override
	public boolean sendTypingNotification(ImSession aImSession, boolean typing)  {
        boolean queued = false;
        if (aImSession != null) {
			Account accountData = mAccountsCtrl.getAccount(aImSession.getAccountId());
			if(accountData != null && accountData.isRegistered() && isImPresenceEnabled(accountData) && aImSession.getSessionType() == ESessionType.eIM) {
				String lszRemoteAddress = aImSession.getRemoteAddress();

				// composing state 2 is the "active" state reported back by the stack
				if (accountData.getType() == EAccountType.Sip && typing == (mComposingSipMsgState != 2)) {
					// Reached only when the request differs from the active state. typing=true is
					// sent from state 0 or 1, and typing=false only from state 2. Setting 1 before
					// a stop means a second stop is not sent while the stack has not answered, but
					// a new start still is.
					SipAccount lpAccount = mRegMngr.getSipAccount(accountData.getStr(EAccSetting.Nickname));
					SipInstantMessageApi lApi = SipInstantMessageApi.get(lpAccount);
					String lszSipAddress = ImpsUtils.toSipAddress(lszRemoteAddress);
					if (!typing) { 
						mComposingSipMsgState = 1;
					}
					// The last two values are 30 and 15 when typing and 0 and 0 when stopping; the
					// XMPP branch below uses the same pair.
					queued = lApi.sendComposingMessage(lszSipAddress, 1,
							((!typing) ? 0 : 30),
							((!typing) ? 0 : 15));
				} else if (accountData.getType() == EAccountType.Xmpp && RegistrationManager.isXmppAvailable()) {
					// The XMPP branch only uses a chat already in mXmppChatSessAlt. No chat is
					// created for typing, so it returns false until a message has opened one.
					XmppChat xmppChatSess = mXmppChatSessAlt.get(lszRemoteAddress);
					if (xmppChatSess != null) {
						queued = xmppChatSess.setComposingMessage(((!typing) ? 0 : 30),
								                                  ((!typing) ? 0 : 15));
					}
				}
			}
		}
		return queued;
	}
	
	/**
	 * Local messages are only added to the session and announced; nothing reaches the network.
	 * Network messages are not added to the session here: imSendSuccess or imSendFailed do that
	 * when the stack reports back, using the pending maps filled by sendSipMessage and
	 * sendXmppMessage.
	 */
	@Override
	public boolean sendMessage(InstantMessage aMessage) {
		Log.d(LOG_TAG, "sendMessage()");
		ImSession aImSession = aMessage.getImSession();
		MessageReturn mr = new MessageReturn();
		if(aImSession != null) {
			if(aMessage.getMessageType() == EInstantMessageType.Local) {
				Log.d(LOG_TAG, "addImToSession(" + aImSession.getRemoteAddress() + ", " + aImSession.getAccountId() + ")");
				aImSession.addImToSession(aMessage);
				fireOnMessageReceived(aMessage);
				return true;
			} else {
				Account accountData = mAccountsCtrl.getAccount(aImSession.getAccountId());
				if(accountData != null && accountData.isEnabled()) {
					// Storing the session before sending lets getSessionFromMap in the result
					// callbacks find this same instance. putIfAbsent keeps any instance that is
					// already stored.
					mSessionsMap.putIfAbsent(ImpsUtils.getImSessionKey(aImSession), aImSession);
					if (accountData.getType() == EAccountType.Sip) {
						if (aMessage.getImSession().getSessionType() == ESessionType.eSMS) {
							// Only SIP sends of SMS sessions raise the SMS analytics event;
							// collectAnalyticsData below runs for every network send whatever its
							// result.
							sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_SendSMS);
						}
						mr = sendSipMessage(aMessage, aImSession.getMUCRoom());
					} else if (accountData.getType() == EAccountType.Xmpp) { 
						mr = sendXmppMessage(aMessage, aImSession.getMUCRoom());
					}
					collectAnalyticsData(aMessage);
					return mr.ValidSending;
				} else {
					Log.e(LOG_TAG, "sendMessage - unexpected case: account is null or disabled");
					return false;
				}
			}
		}
        Log.e(LOG_TAG, "sendMessage - unexpected case: unable to get session");
		return false;
	}

	//------------------------------------------------------------------------------------------
	@Override
	public boolean sendGcInvite(ImSession aImSession, String invitee) {
		// For an enabled SIP account this returns true without sending anything. For XMPP it
		// returns true only when the account is connected and the session's room has a chat in
		// mChatRoomJid2MUChatMap. aImSession must not be null, because the log line already
		// dereferences it.
		String lszSessionId;
		MessageReturn mr = new MessageReturn();
		mr.MessageID = "";
		mr.ValidSending = false;
		
		Log.d(LOG_TAG, "GroupChatLog sendInvite - " + aImSession.getMUCRoom() + " " + invitee);
		lszSessionId = aImSession.getAccountId();
		Account accountData = mAccountsCtrl.getAccount(lszSessionId);
		if (accountData != null && accountData.isEnabled()) {
			Log.d(LOG_TAG, "GroupChatLog sendGroupChatInvite - " + invitee);
			if (accountData.getType() == EAccountType.Sip) {
				mr.ValidSending = true;
			} else if (accountData.getType() == EAccountType.Xmpp) {
				if (mRegMngr.isConnected(lszSessionId)) {
					// The invite reason is a localized template filled with the account's user
					// name; onMultiUserChatReady builds the same text.
					String lszReason = LocalString.getStr(Utils.getResourceStringId("tInviteMsg"), accountData.getStr(EAccSetting.UserName));
					XmppMultiUserChat pMuc = mChatRoomJid2MUChatMap.get(aImSession.getMUCRoom());
					if (pMuc != null) {
						Log.d(LOG_TAG, "Initiate invite - " + invitee + " " + lszReason + " " + pMuc.hashCode());
						pMuc.invite(invitee, lszReason);
						Log.d(LOG_TAG, "Sent group chat invite");
						mr.ValidSending = true;
					}
				} else {
					Log.e(LOG_TAG, "sendGcInvite - account is not connected! " + lszSessionId);
				}
			}
		} else {
			Log.e(LOG_TAG, "sendGcInvite - bad accout info " + lszSessionId);
		}

		return mr.ValidSending;
	}
	//------------------------------------------------------------------------------------------
	@Override
	public boolean createMUCRoom(ImSession aImSession) {
		// Needs at least one invitee recorded before creation; the invites themselves go out in
		// onMultiUserChatReady once the room exists. An enabled SIP account returns true with no
		// action, and XMPP also requires a connected account.
		MessageReturn mr = new MessageReturn();
		mr.MessageID = "";
		mr.ValidSending = false;

		Log.d(LOG_TAG, "createMUCRoom - " + aImSession.getMUCRoom());
		HashSet<String> lInvitees = aImSession.getInviteesBeforeCreation();
		if (lInvitees != null && lInvitees.size() >= 1) {
			Account accountData = mAccountsCtrl.getAccount(aImSession.getAccountId());
			if (accountData != null && accountData.isEnabled()) {
				Log.d(LOG_TAG, "GroupChatLog sendRoomCreationRequest - ");
				if (accountData.getType() == EAccountType.Sip) {
					mr.ValidSending = true;
				} else if (accountData.getType() == EAccountType.Xmpp && mRegMngr.isConnected(aImSession.getAccountId())) {
					String lszAccountName = accountData.getStr(EAccSetting.Nickname);
					XmppApiMultiUserChat MuChatApi = XmppApiMultiUserChat.get(mRegMngr.getXmppAccount(lszAccountName));
					// The handler is added only if it is missing, so repeated room creations do
					// not register this controller twice for room events.
					if(!MuChatApi.getHandlers().contains(this)) {
						MuChatApi.addHandler(this);
					}
					XmppMultiUserChat xmppMucChatSess = MuChatApi.newChat();
					Log.d(LOG_TAG, "createMUCRoom xmppChat: " + xmppMucChatSess.hashCode());
					ArrayList<XmppMultiUserChatHistoryItem> history = new ArrayList<XmppMultiUserChatHistoryItem>();
					// The join uses an empty room string, the account user name as nickname and
					// the history value "message:20". The room name stored on the session later
					// comes from onMultiUserChatReady's event.
					xmppMucChatSess.join("", accountData.getStr(EAccSetting.UserName), "", "message:20", history);
					Log.d(LOG_TAG, "Account is " + lszAccountName + " " + accountData.getStr(EAccSetting.Domain) + " " + accountData.getStr(EAccSetting.UserName));
					// Links the new chat to its session until the ready event arrives; without
					// this, onMultiUserChatReady ignores the room.
					mChat2ImSessionMap.put(xmppMucChatSess, aImSession);
					mr.ValidSending = true;
				}
			} else {
				Log.e(LOG_TAG, "Bad accout info");
			}
		} else {
			Log.d(LOG_TAG, "No invitee.");
		}

		return mr.ValidSending;
	}
	//------------------------------------------------------------------------------------------

	@Override
	public boolean deleteMessage(InstantMessage message){
		// Returns false only for a null message or session; in every other case it returns true,
		// even when the session is not in the map.
		if(message == null || message.getImSession() == null) {
			Log.e(LOG_TAG, "deleteMessage error message or imSession is null");
			return false;
		}
		ImSession session = message.getImSession();
		// The database delete runs first. Its result decides whether remote sync hears about the
		// deletion, and remoteSyncUpdateIm still applies its own checks.
		boolean remotePossible=mImDbHelper.deleteIm(message);
		String key=ImpsUtils.getImSessionKey(session);
		ImSession sessionInMap=mSessionsMap.get(key);
		if(sessionInMap != null){
			sessionInMap.deleteImFromSession(message);
			// Deleting the last message also removes the conversation row and the map entry, so an
			// empty session does not linger in the list.
			if(sessionInMap.getNumberOfTotalMessages() == 0){
				mImDbHelper.deleteImConversation(sessionInMap);
				mSessionsMap.remove(key);
			}
			// Observers are told only when the session is in the map; a message from an unknown
			// session is deleted silently.
			fireOnMessageDeleted(message);
		}

		if(remotePossible){
			remoteSyncUpdateIm(message);
		}
		return true;
	}

	@Override
	public boolean deleteImSession(ImSession session) {
		// Resolves the key from the session's own fields, so only the instance stored under that
		// exact key is removed.
		String key=ImpsUtils.getImSessionKey(session);
		return deleteImSession(key);
	}

	@Override
	public ImSession startImSession(String accountId, String remoteAddress, ESessionType sessionType) {
		// Passes addToMap=false and notify=false. getOrCreateImSesion still stores eIM sessions,
		// but SMS sessions stay out of the map until sendMessage or getSessionFromMap stores them.
		return getOrCreateImSesion(accountId,remoteAddress, null, null, null, sessionType,
				false, false, null);
	}

	@Override
	public ImSession startGroupChatSession(String accountId, String remoteAddress, String phoneNumber, ESessionType sessionType) {
		// A non-null phoneNumber becomes the second address, which makes getOrCreateImSesion
		// generate a fresh room name; the session is stored and announced.
		return getOrCreateImSesion(accountId, remoteAddress, phoneNumber, null,null, sessionType, true, true, null);
	}

	@Override
	public ImSession getOrCreateImSesion(String accountId, String remoteAddress, String remoteAddress2, String remoteName, String assertedIdentity, ESessionType sessionType,
			boolean addToMap, boolean notifyChange, String aChatRoomName) {
		// Resolution order is the exact key in the map, then a session found by asserted identity,
		// then a new session. It returns null for an empty account id or an unknown account. A
		// single address uses getImSessionKey and a second address uses getGroupChatSessionKey.
		ImSession imSession = null;
		String sessionKey = null;
		Log.d(LOG_TAG, "getOrCreateImSesion acc:"+accountId+" remoteAddr1:"+remoteAddress+" remoteAddr2:"+remoteAddress2+" remoteName:"+remoteName+" sessionType:"+sessionType + " room:" + aChatRoomName);

		if(TextUtils.isEmpty(accountId)) {
			Log.e(LOG_TAG, "Invalid Account info");
			return null;
		}
		Account accountData = mAccountsCtrl.getAccount(accountId);
		if(accountData == null) {
			Log.e(LOG_TAG, "Invalid Account "+ accountId);
			return null;
		}
		// The address is normalized before the key is built, so lookups and stored sessions always
		// share the form fixAddress produces.
		remoteAddress = fixAddress(remoteAddress, accountData);

		if(remoteAddress2 == null) {
			sessionKey = ImpsUtils.getImSessionKey(accountId, remoteAddress, sessionType, aChatRoomName);
			
		} else {
			sessionKey = ImpsUtils.getGroupChatSessionKey(accountId, remoteAddress, remoteAddress2, sessionType, aChatRoomName);
		}
		
		imSession = mSessionsMap.get(sessionKey);
		
		if(imSession != null) {
			Log.d(LOG_TAG, "getOrCreateImSesion - session key exists: " + sessionKey + " " + imSession.areMessagesLoaded());
			// An existing session keeps its map slot but takes the caller's latest address
			// spelling.
			if(!imSession.getRemoteAddress().equals(remoteAddress)) {
				imSession.setRemoteAddress(remoteAddress);
			} 
		} else {
			ImSession existingSession = getImSessionByAssertedIdentity(accountId, assertedIdentity, sessionType);

			Log.d(LOG_TAG, "create new Session - " + sessionKey + " " + ((existingSession == null)? true : false));
			if (existingSession == null) {
				imSession = new ImSession(accountData, remoteAddress, sessionType);
				// New sessions are marked as loaded, so getMessages4Session and messageReceived do
				// not query the database for them.
				imSession.setMessagesLoaded(true);
				imSession.setRemoteName(remoteName);
				imSession.setMUCRoom(aChatRoomName);
				if(remoteAddress2 != null) {
					String lInstanceId;
					String lDeviceId = Utils.getDeviceId();
					// A name-based UUID from the device id gives the same prefix on every call
					// from this device. Any exception, including the NullPointerException from a
					// null device id, falls back to a random UUID.
					try {
						UUID mDeviceUuid = UUID.nameUUIDFromBytes(lDeviceId.getBytes("utf8"));
						lInstanceId = mDeviceUuid.toString();
					} catch (Exception e) {
						Log.e(LOG_TAG, "Error - using random uuid");
						UUID mDeviceUuid = UUID.randomUUID();
						lInstanceId = mDeviceUuid.toString();
					}
					String lcServConfName = ImpsUtils.getGroupChatServer(accountData.getStr(EAccSetting.Domain));
					// The room name is the UUID's 32 hex digits without dashes, then the current
					// time in milliseconds, then "@" and the group chat server for the account's
					// domain.
					String lszMUCRoomName = lInstanceId.replaceAll("-", "") + System.currentTimeMillis() + "@" + lcServConfName;
					imSession.setMUCRoom(lszMUCRoomName);
					// The key is rebuilt with the generated room, so the map entry matches the
					// room the session now carries.
					sessionKey = ImpsUtils.getGroupChatSessionKey(accountId, remoteAddress, remoteAddress2, sessionType, lszMUCRoomName);
				} else {
					// Only single-address sessions are filled from buddy data.
					populateImSession(imSession);
				}
				// Contact matching runs synchronously here on the caller's thread, unlike
				// checkSessionsForContacts.
				checkImSessionForContact(imSession);
				// eIM sessions are always stored and persisted. Other types are stored only when
				// the caller asks, which keeps SMS sessions opened just for viewing out of the map
				// and database.
				if(addToMap || sessionType == ESessionType.eIM) {
					mSessionsMap.put(sessionKey, imSession);
					mImDbHelper.createImConversation(imSession);
					if(notifyChange) 
						fireOnImSessionListChanged();
				}
			} else {
				imSession = existingSession;				
			}
		}

		
		return imSession;
	}

	
	@Override
	public Collection<ImSession> getAllActiveSessions() {
		// Filtered by mSessionType. Like every getAllSessions result, it leaves out sessions
		// without a last message and is sorted by ImSession's natural order.
		return getAllSessions(mSessionType);
	}
	
	@Override
	public Collection<ImSession> getAllSessions() {
		return getAllSessions(null);
	}
	
	@Override
	public boolean sessionExists(String accountId, String remoteAddress,
			ESessionType sessionType, String chatRoomName) {
		// Builds only the single-address key form, so a session stored under a group chat key is
		// found only when the same room and addresses give the same key.
		String lszSessionKey = ImpsUtils.getImSessionKey(accountId, remoteAddress, sessionType, chatRoomName);
		return mSessionsMap.containsKey(lszSessionKey);
	}
	
	@Override
	public void loadAllSessions() {
		// Fills mSessionsMap and reports progress through onLoadedSomeSessionsFromDB and
		// onAllSessionsLoadedFromDB on this controller.
		ImConversationsHistory lImConHistory = new ImConversationsHistory(mCtrl, mOwner, this);
		lImConHistory.loadConversations(mSessionsMap);
	} 

	/**
	 * Marks the presence of each session of the account offline. A list refresh is posted even
	 * when no session matched.
	 */
	public void disconnectedFromAccount(Account account) {
		Log.d(LOG_TAG, "disconnectedFromAccount()");
		for(ImSession session : mSessionsMap.values()) {
			if(isSessionForAccount(account, session)) {
				Presence presence = session.getPresence();
				if(presence != null) {
					presence.setStatus(EPresenceStatus.eOffline);
				}
				
			}
		}
		fireOnImSessionListChanged();
	}


	@Override
	public void setSessionType(ESessionType sessionType) {
		// Changing the type changes what getAllActiveSessions returns, so a list refresh is posted
		// at once.
		mSessionType = sessionType;
		fireOnImSessionListChanged();
	}
	
	@Override
	public ESessionType getSessionType() {
		return mSessionType;
	}
	
	@Override
	public int getNoOfUnreadMsgs() {
		// Only IM on gives the IM count; only SMS on gives the SMS count; both on or both off give
		// the sum. Example: IM 4 and SMS 2 with both enabled gives 6.
		return (mIMPSEnabled && !mSMSEnabled) ? mNoOfUnreadIM : (!mIMPSEnabled && mSMSEnabled) ? mNoOfUnreadSMS
				: mNoOfUnreadIM + mNoOfUnreadSMS;
	}
	
	@Override
	public int getNoOfUnreadMsgs(ESessionType sessionType) {
		// A disabled type reports 0 even if its counter is non-zero; null falls back to
		// getNoOfUnreadMsgs().
		return (sessionType == null) ? getNoOfUnreadMsgs()
				: (sessionType == ESessionType.eIM && mIMPSEnabled) ? mNoOfUnreadIM
						: (sessionType == ESessionType.eSMS && mSMSEnabled) ? mNoOfUnreadSMS : 0;
	}

	@Override
	public int getNoOfUnreadSessions(ESessionType sessionType) {
		// Null sums both session counters without checking the enabled flags.
		return (sessionType == null) ? (mNoOfUnreadImSessions + mNoOfUnreadSmsSessions)
				: (sessionType == ESessionType.eIM && mIMPSEnabled) ? mNoOfUnreadImSessions
						: (sessionType == ESessionType.eSMS && mSMSEnabled) ? mNoOfUnreadSmsSessions : 0;
	}

	@Override
	public ReentrantLock getImUpdateLock() {
		return mImUpdatingLock;
	}

	@Override
	public void markInstantMessageAsUnread(InstantMessage aMessage) {

		// The message flag and its database row change first. Then, if the session is in the map,
		// its unread count goes up and the totals are recomputed with the GUI-notify flag set. A
		// null message throws.
		ImSession aImSession = aMessage.getImSession();
		
		aMessage.setRead(false);
		mImDbHelper.updateImReadState(aMessage);
		if (aImSession != null) {	
			String sessionKey = ImpsUtils.getImSessionKey(aImSession);
			ImSession sessionInMap = mSessionsMap.get(sessionKey);
			if (sessionInMap != null) {
				sessionInMap.addUnreadMessage();
				updateNumberOfUnreadMessages(sessionInMap.getSessionType(), true);
				fireOnImSessionListChanged();
			}
		}
		else
		{
			Log.e(LOG_TAG, "markInstantMessageAsUnread() - ImSession is null !!!");
		}
	}
	
	@Override
	public void markInstantMessageAsRead(InstantMessage aMessage) {
		// Only the message flag, its stored row and the observers change here; neither the
		// session's unread count nor the controller totals are touched. The displayed receipt is
		// tried first and applies only to XMPP chats.
		aMessage.setRead(true);
		notifyMessageDisplayed(aMessage);
		mImDbHelper.updateImReadState(aMessage);
		fireOnMessageRead(aMessage);
	}
	
	@Override
	public void markImSessionAsRead(ImSession aImSess) {
		markImSessionAsRead(aImSess, true);
	}
	
	/**
	 * 
	 * @param aImSess
	 * @param bRefreshImSessList if true, it will refresh the UI (case where we don't want to refresh it is when an IM session has just been selected within the IM List)
	 */
	
	@Override
	public void markImSessionAsRead(ImSession aImSess, boolean bRefreshImSessList) {
		// Works only on the map instance. It runs when the in-memory unread count is positive, or
		// when remote sync is on for the session and the database still has unread rows for it.
		ImSession sessionInMap = mSessionsMap.get(ImpsUtils.getImSessionKey(aImSess));
		InstantMessage lastMsg = null;

		if(sessionInMap != null && (sessionInMap.getNumberOfUnreadMessages() > 0 || 
				(RemoteSyncUtil.remoteSyncEnabled(aImSess) && mImDbHelper.getNoOfUnreadMsgs(sessionInMap) > 0))) {		

			sessionInMap.resetUnreadMessages();
			// Only in-memory messages are walked. Every unread incoming message is marked read,
			// but only the last one found gets a displayed receipt.
			Iterator<InstantMessage> msgIterator = sessionInMap.getInstantMessageIterator();
			while(msgIterator.hasNext()) {

				InstantMessage msg = msgIterator.next();
				if(!msg.isRead() && msg.getMessageType() == EInstantMessageType.Incoming) {
					msg.setRead(true);
					lastMsg = msg;
				}
			}

			if(lastMsg != null) notifyMessageDisplayed(lastMsg);

			// The number of database rows changed here is what observers receive in
			// onImSessionRead.
			int totalChanged = mImDbHelper.markConversationAsRead(sessionInMap);
			// With false, neither the totals nor the session list are refreshed, but observers
			// still get onImSessionRead and remote sync is still told.
			if(bRefreshImSessList == true)
			{
				updateNumberOfUnreadMessages(sessionInMap.getSessionType());
				fireOnImSessionListChanged();
			}
			fireOnImSessionRead(aImSess, totalChanged);
			remoteSyncUpdateSession(aImSess);
		}
	}

	
	/**
	 * Marks unread outgoing messages read in memory and in the database; it runs when the peer
	 * reports a message as displayed.
	 */
	private void markOutgoingMessagesAsRead(ImSession aImSess){
		InstantMessage msg;
		Iterator<InstantMessage> msgIterator = aImSess.getInstantMessageIterator();
		while(msgIterator.hasNext()) {

			msg = msgIterator.next();
			if(!msg.isRead() && msg.getMessageType() == EInstantMessageType.Outgoing) {
				msg.setRead(true);
			}
		}
		mImDbHelper.markOutgoingMessagesAsRead(aImSess);
	}
	
	@Override
	public String getLastUnreadMessageDisplayName(ESessionType aSessType) {
		
		// Answers only when the type has exactly one unread message or exactly one unread session;
		// then it returns the first sorted session with unread messages. Example: 3 unread IMs in
		// one session gives that nickname; 2 unread IM sessions holding 3 messages gives null.
		if(aSessType == ESessionType.eIM && (mNoOfUnreadIM == 1 || mNoOfUnreadImSessions == 1)
		|| aSessType == ESessionType.eSMS && (mNoOfUnreadSMS == 1 || mNoOfUnreadSmsSessions == 1)) {
			Collection<ImSession> sessions = getAllSessions(aSessType);
			for(ImSession session : sessions) {
				if(session.getNumberOfUnreadMessages() > 0)  {
					return session.getNickname();
				}
			}
		}
		return null;
	}
	
	@Override
	public String getLastUnreadMessageBodyText(ESessionType aSessType) {
		// Same condition as getLastUnreadMessageDisplayName, but it returns the text of that
		// session's last message, which need not be the unread one.
		if(aSessType == ESessionType.eIM && (mNoOfUnreadIM == 1 || mNoOfUnreadImSessions == 1)
		|| aSessType == ESessionType.eSMS && (mNoOfUnreadSMS == 1 || mNoOfUnreadSmsSessions == 1)) {
			Collection<ImSession> sessions = getAllSessions(aSessType);
			for(ImSession session : sessions) {
				if(session.getNumberOfUnreadMessages() > 0) {
					return session.getLastMessage().getMessage();
				}
			}
		}
		return null;
	}
	
	@Override
	public ImSession getLastUnreadMessageSession(ESessionType aSessType) {
		
		// Same condition again, returning the session itself so callers can open it.
		if(aSessType == ESessionType.eIM && (mNoOfUnreadIM == 1 || mNoOfUnreadImSessions == 1)
		|| aSessType == ESessionType.eSMS && (mNoOfUnreadSMS == 1 || mNoOfUnreadSmsSessions == 1)) {
			Collection<ImSession> sessions = getAllSessions(aSessType);
			for(ImSession session : sessions) {
				if(session.getNumberOfUnreadMessages() > 0) {
					return session;
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean isFileTransferInProgress(String aszFilePath) {
		// Only incoming transfers with the same path count, and only while Pending or InProgress;
		// outgoing transfers never match.
		InstantMessage lImTxt;
		if (mFileTransfersMap != null && !mFileTransfersMap.isEmpty()) {
			Iterator<InstantMessage> lImTxtList = mFileTransfersMap.values().iterator();

			while(lImTxtList.hasNext()){
				lImTxt = lImTxtList.next();
				if(lImTxt.getMessageType() == EInstantMessageType.IncomingFileTransfer
						&& lImTxt.getFilePath().equals(aszFilePath)
						&& (lImTxt.getFileTransferState() == EFileTransferState.InProgress || lImTxt.getFileTransferState() == EFileTransferState.Pending)){
					return true;
				}

			}
		}
		return false;
	}
	
	@Override
	public List<InstantMessage> getMessages4Session(ImSession aImSess) { 
		// A null session gives a new empty list. Otherwise messages are loaded from the database
		// once, and the session's read-only view is returned.
		List<InstantMessage> messages = null;
		if(aImSess == null) {
			messages = new ArrayList<InstantMessage>();
		} else{
			if(!aImSess.areMessagesLoaded()) {
				mImDbHelper.getAllConversationMessages(aImSess);
			}
			messages = aImSess.getReadOnlyList();
		}
		return messages;
	}

	@Override
	public boolean resendFailedMessage(InstantMessage aMessage) { 
		// Outgoing messages only. The old copy is removed from the session and the database, and
		// its id is reset to 0, so the result callback stores it as a new row. A missing or
		// disabled account returns false. The session must not be null.
		MessageReturn mr = new MessageReturn();
		ImSession aImSession = aMessage.getImSession();
		Log.d(LOG_TAG, "resendFailedMessage(" + aImSession.getRemoteAddress() + ", " + aImSession.getAccountId() + ")");
		if(aMessage.getMessageType() == EInstantMessageType.Outgoing) {
			mr.MessageID = "";
			mr.ValidSending = false;
			Account accountData = mAccountsCtrl.getAccount(aImSession.getAccountId());
			if (accountData != null && accountData.isEnabled()) {
				aImSession.deleteImFromSession(aMessage);
				mImDbHelper.deleteIm(aMessage);
				mImDbHelper.updateImConversationModTime(aMessage.getImSession());
				aMessage.setId(0);
				
				if (accountData.getType() == EAccountType.Sip) {
					if (aMessage.getImSession().getSessionType() == ESessionType.eSMS) {
						sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_SendSMS);
					}
					mr = sendSipMessage(aMessage, aImSession.getMUCRoom());
				} else if (accountData.getType() == EAccountType.Xmpp) {
					mr = sendXmppMessage(aMessage, aImSession.getMUCRoom());
				}
			} else {
				Log.e(LOG_TAG, "Bad accout info");
			}
			return mr.ValidSending;
		}
		return false;
	}
	
	/**
	 * Returns 1 as soon as any session has a room and 0 otherwise, so it reports whether group
	 * chats exist rather than how many.
	 */
	public int getNoOfGroupChatSessions() {
		if (mSessionsMap != null) {
			for (ImSession session : mSessionsMap.values()) {
				if (!TextUtils.isEmpty(session.getMUCRoom())) {
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	public void setGroupChatSessionsInactive(String accountId) {
		// Every session of the account is affected, with or without a room, and observers get one
		// onMUCRoomActivated per session.
		if (mSessionsMap != null) {
			for (ImSession session : mSessionsMap.values()) {
				if (TextUtils.equals(accountId, session.getAccountId())) {
					session.setMUCRoomActive(false);
					fireOnMUCRoomActivated(session);
				}
			}
		}
	}
	
	/**
	 * flag 1: reports "any" if there is at least one group chat session.
	 * Otherwise: activates the session of the given room and reports the seconds since its last message;
	 * a null room name refreshes the session list.
	 */
	public String learningRoomStatus(String name, int flag) {
		// flag 1 only asks whether any room session exists. Any other flag either activates a
		// named room's session, with "seconds:N" as the result, or, with a null name, posts a list
		// refresh and returns null. processRoomList passes a non-null result to join.
		long diff = 0;
		String status = null;	

		if (flag == 1) {
			int lNoOfGroupChatSessions = getNoOfGroupChatSessions();
			if (lNoOfGroupChatSessions > 0) {
				status = "any";
			} else {
				status = null;
			}
		} else {
			if (name != null) {
				for (ImSession session : mSessionsMap.values()) {
					if (session.getMUCRoom() != null && TextUtils.equals(name, session.getMUCRoom())) {
						session.setMUCRoomActive(true);
						fireOnMUCRoomActivated(session);
						long current = System.currentTimeMillis();
						// A session with no last message counts as just active, which gives
						// "seconds:0".
						long last = (session.getLastMessageDate() != null) ? session.getLastMessageDate().getTime() : current;
						// one second less than the elapsed time, never negative
						diff = (current - last) / 1000;
						diff = (diff - 1 < 0) ? 0 : diff - 1;

						// Example: a last message 5.5 s ago gives 5500/1000 = 5, then 5 - 1 = 4,
						// so "seconds:4". A gap of 0.4 s gives 0, and 0 - 1 is clamped to 0.
						status = "seconds:" + diff;
						break;
					}
				}
			} else {
				Log.d(LOG_TAG, "Update UI after learning all chat sessions");
				// processRoomList calls this with a null name after joining rooms, so one refresh
				// covers all activated sessions.
				fireOnImSessionListChanged();
			}
		}
		
		return status;
	}
	/*****************************************************************
	 ****************************************************************
	 * XMPP 
	 ****************************************************************
	 ****************************************************************/
	
	@Override
	public void vCardUpdated(VCard aVCard) {
		//update only if active session for buddy
		String sessId = ImpsUtils.getImSessionKey(aVCard.getAccount(), aVCard.getJid(), ESessionType.eIM, null);
		// Only the one-to-one eIM session for the vCard's jid is updated; a buddy's display name
		// wins over the vCard's formatted name.
		ImSession session = mSessionsMap.get(sessId);
		if(session != null) {
			session.setContactPhoto(aVCard.getAvatar());
			String vCardNickname = aVCard.getFormattedName();
			
			Buddy buddy = mBuddyCtrl.getBuddy(aVCard.getJid(), aVCard.getAccount());
			vCardNickname = (buddy != null) ? buddy.getDisplayName() : vCardNickname;
			
			session.setNickname(vCardNickname);
			fireOnImSessionListChanged();
		}
	}
	
	@Override
	public void xmppBuddiesUpdated(ArrayList<Buddy> aUpdated, ArrayList<Buddy> aPresUnavailable, ArrayList<Buddy> aUpdatedNick) {
		// The three lists are applied in order: presence, then reset to unknown, then nicknames. A
		// list refresh is posted even when all three are empty.
		if(aUpdated != null && !aUpdated.isEmpty()) {
			for(Buddy buddy: aUpdated) {
				ImSession session = mSessionsMap.get(ImpsUtils.getImSessionKey(buddy));
				if(session != null) {
					session.getPresence().setStatus(buddy.getPresence().getStatus());
					session.getPresence().setPresenceNote(buddy.getPresence().getRealPresenceNote());
				}
			}
		}
		
		if(aPresUnavailable != null && !aPresUnavailable.isEmpty()) {
			for(Buddy buddy: aPresUnavailable) {
				ImSession session = mSessionsMap.get(ImpsUtils.getImSessionKey(buddy));
				if(session != null && session.getPresence() != null) {
					session.getPresence().setStatus(EPresenceStatus.eUnknown);
					session.getPresence().setPresenceNote("");
				}
			}
		}
		
		if(aUpdatedNick != null && !aUpdatedNick.isEmpty()) {
			for(Buddy buddy: aUpdatedNick) {
				ImSession session = mSessionsMap.get(ImpsUtils.getImSessionKey(buddy));
				if(session != null) {
					session.setNickname(buddy.getDisplayName());
				}
			}
		}
		fireOnImSessionListChanged();
	}
	
	@Override
	public int updateMsgServerAndRevIds(String imID, long serverId, long revisionId) {
		// Looks the message up by external id. It writes only when the server or revision id
		// differs, and it refreshes the loaded in-memory copy only if a row changed. It returns
		// the number of rows changed, which is 0 for an empty id or an unknown message.
		int rowsChanged = 0;
		
		if(!TextUtils.isEmpty(imID)) {
			InstantMessage lInstMsg = mImDbHelper.getImByExtId(imID);
			if(lInstMsg == null) {
				Log.e(LOG_TAG, "updateMsgServerAndRevIds error - message not found " + imID);
				return rowsChanged;
			}
			if(serverId != lInstMsg.getXmppServerId() || revisionId != lInstMsg.getXmppSyncRevision()) {
				lInstMsg.setXmppServerId(serverId);
				lInstMsg.setXmppSyncRevision(revisionId);
				rowsChanged = mImDbHelper.updateIm(lInstMsg);
			}
			
			ImSession lSession = mSessionsMap.get(ImpsUtils.getImSessionKey(lInstMsg.getImSession()));
			if(rowsChanged > 0 && lSession != null && lSession.areMessagesLoaded()) {
				lSession.updateImInSession(lInstMsg);
			}
			
		} else {
			Log.e(LOG_TAG, "updateMsgServerAndRevIds error - invalid messageId " + imID);
		}
		
		return rowsChanged;
	}
	
	@Override
	public int updateMessageData(String messageId, boolean read, boolean deleted, long creationTime) {
		int updated = 0;
		
		// The id must be all digits because it is the internal database id. A digit string beyond
		// the long range makes Long.parseLong throw NumberFormatException, which is not caught
		// here.
		if(!TextUtils.isEmpty(messageId) && TextUtils.isDigitsOnly(messageId)) {
			long internalId = Long.parseLong(messageId);
			InstantMessage msgFromDb = mImDbHelper.getImById(internalId);
			if(msgFromDb != null) {
				ImSession lImSes = getSessionFromMap(msgFromDb.getImSession());
				// The change flags compare the incoming values with the stored ones before
				// setReadAndDelStatuses merges them.
				boolean readChanged = msgFromDb.isRead() != read;
				boolean delChanged = msgFromDb.isDeleted() != deleted;
				boolean updatePending = setReadAndDelStatuses(msgFromDb, read, deleted);
				// The creation time is always replaced with the caller's value, even when read and
				// deleted did not change.
				msgFromDb.setDateCreated(new Date(creationTime));
				updated = mImDbHelper.updateIm(msgFromDb);
				if(lImSes != null && lImSes.areMessagesLoaded() && (readChanged || delChanged)) {
					lImSes.updateImInSession(msgFromDb);
				}
				
				// A message without a map session is counted as eIM.
				if(readChanged)
					updateNumberOfUnreadMessages(lImSes != null ? lImSes.getSessionType() : ESessionType.eIM);
				
				mImDbHelper.populateSessionData(lImSes, readChanged, true); //read status or sorting can change
				fireOnImSessionListChanged();

				// True only when local read or deleted state was kept against the incoming state,
				// so remote sync receives the local version back.
				if(updatePending) {
					remoteSyncUpdateIm(msgFromDb);
				}
			}
		}
		
		return updated;
	}
	
	@Override
	public void updateMessageData(InstantMessage aImTxt) {
		// Merges one synced message through updateImData. A still-unread incoming message is
		// announced, then the session's summary data, sort order and unread totals are refreshed.
		ImSession lImSes = getSessionFromMap(aImTxt.getImSession());
		// Captured before updateImData, which may copy the local read and deleted state onto
		// aImTxt; the comparison below detects that change.
		boolean wasReadOrDeleted = aImTxt.isRead() || aImTxt.isDeleted();
		updateImData(aImTxt, lImSes);

        if(aImTxt.getMessageType() == EInstantMessageType.Incoming && !aImTxt.isRead()) {
            fireOnMessageReceived(aImTxt);
			boolean readOrDeleted = aImTxt.isRead() || aImTxt.isDeleted();
            if(readOrDeleted != wasReadOrDeleted){
                remoteSyncUpdateIm(aImTxt);
            }
        }

		if(lImSes != null) {
			if(lImSes.areMessagesLoaded()) {
				lImSes.sortMessageList();
			}
			mImDbHelper.populateSessionData(lImSes, true, true);
			updateNumberOfUnreadMessages(lImSes.getSessionType());
		} else {
			updateNumberOfUnreadMessages(ESessionType.eIM);
		}
		fireOnImSessionListChanged();
	}

	@Override
	public void updateMessagesData(final ArrayList<InstantMessage> aImTxtList) {
		// Runs the merge on an AsyncTask worker. Touched sessions are collected by key, and their
		// data is refreshed in batches so a long list shows progress.
		new AsyncTask<Void, Void, Boolean>() {
			HashMap<String, ImSession> sessions = new HashMap<String, ImSession>();
			@Override
			protected Boolean doInBackground(Void... params) {
				int counter = 1;
				for (InstantMessage im : aImTxtList) {
					ImSession imSes = getSessionFromMap(im.getImSession());
					updateImData(im, imSes);
					String sesKey = ImpsUtils.getImSessionKey(imSes);
					sessions.put(sesKey, imSes);

					// Refreshes happen at message 10 and then at every 20th. Example with 45
					// messages: refreshes at 10, 20 and 40, a final data refresh in the
					// background, then one GUI refresh in onPostExecute.
					if (counter == 10 || counter%20 == 0) {
						refreshSessionsData();
						refreshGui();
					}
					counter++;
				}
				refreshSessionsData();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean aVoid) {
				super.onPostExecute(aVoid);
				refreshGui();
			}

			private void refreshSessionsData() {
				for(ImSession session: sessions.values()) {
					mImDbHelper.populateSessionData(session, true, true);
					if (session.areMessagesLoaded()) session.sortMessageList();
				}
			}

			private void refreshGui() {
				// Observer notification and unread recount are posted to the main thread, because
				// refreshGui is called from the worker.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnImSessionListChanged();
						updateNumberOfUnreadMessages(ESessionType.eIM);
					}
				});
			}
		}.execute();
	}

	@Override
	public boolean updateImSessionData(ImSession imSes, boolean isRead, boolean isDeleted, long lastListChangeTime) {
		// Deleted sessions are not repopulated, but the list and unread totals are refreshed in
		// both cases.
		boolean success = mImDbHelper.updateImSessionDetails(imSes, isRead, isDeleted, lastListChangeTime);
		if(!imSes.isSessionDeleted()) {
			mImDbHelper.populateSessionData(imSes, true, true);
		}
		fireOnImSessionListChanged();
		updateNumberOfUnreadMessages(imSes.getSessionType());
		return success;
	}

	@Override
	public void updateImSessionsData(ArrayList<InstantMessage> aImTxtList, ArrayList<Integer> unreadCount, boolean wait) {
		// With wait=true the list is treated as the complete eIM session list for the account of
		// the first message. Stored sessions of that account that are not named in it are removed
		// from the map and the database at the end. Only sessions with a last message are
		// candidates.
		HashMap<String, ImSession> existingSes = new HashMap<String, ImSession>();
		if(wait && !aImTxtList.isEmpty()) {
			String accId = aImTxtList.get(0).getImSession().getAccountId();
			Collection<ImSession> allImSessions = getAllSessions(ESessionType.eIM);
			String sessionKey;
			for(ImSession session: allImSessions) {
				if(accId.equals(session.getAccountId())) {
					sessionKey = ImpsUtils.getImSessionKey(session);
					existingSes.put(sessionKey, session);
				}
			}
		}

		for(int i=0; i< aImTxtList.size(); i++) {
			InstantMessage message = aImTxtList.get(i);
			ImSession session = message.getImSession();

			// A session's message list is replaced by this single message when it has none or
			// ImpsUtils says the update is needed.
			if(session.getLastMessage() == null || ImpsUtils.imUpdateRequired(session.getLastMessage(), message)) {
				session.removeAllInstantMessages();
				session.addImToSession(message);
			}

			// unreadCount runs in parallel with aImTxtList by index and must be at least as long.
			// A new count of 0 also marks the conversation read in the database.
			int newVal = unreadCount.get(i);
			if(session.getNumberOfUnreadMessages() != newVal) {
				session.setNumberOfUnreadMessages(newVal);
				if(newVal == 0) {
					mImDbHelper.markConversationAsRead(session);
				}
			}

			mImDbHelper.createOrUpdateIm(message);

			if(wait) {
				String key = ImpsUtils.getImSessionKey(session);
				existingSes.remove(key);
			}
		}

		if(wait) {
			for (ImSession imSession:existingSes.values()) {
				mSessionsMap.remove(ImpsUtils.getImSessionKey(imSession));
				mImDbHelper.deleteImConversation(imSession);
			}
		}

		fireOnImSessionListChanged();
		updateNumberOfUnreadMessages(ESessionType.eIM);
	}

	/**
	 * Applies the given read/deleted states unless the local message is already read/deleted
	 * while the given state is not; in that case the local state is kept and true is returned.
	 */
	private boolean setReadAndDelStatuses(InstantMessage local, boolean isRead, boolean isDeleted) {
		boolean remotePossible = false;
		// Example: local read and not deleted, incoming unread and deleted. Read is kept, deleted
		// is applied, and the method returns true.
		if(local.isRead() && !isRead){
			remotePossible = true;
		}else{
			local.setRead(isRead);
		}
		if(local.isDeleted() && !isDeleted){
			remotePossible = true;
		}else{
			local.setDeleted(isDeleted);
		}
		return remotePossible;
	}

	/**
	 * Finds the local copy by external id within the session. If it exists, read and deleted are
	 * merged and the row is rewritten only when ImpsUtils says it changed, keeping the local id
	 * and flags. If it does not exist, a new row is created. The in-memory list is updated only if
	 * the session's messages are loaded.
	 */
	private void updateImData(InstantMessage aImTxt, ImSession imSes) {
		boolean areMsgsLoaded = false;
		InstantMessage localIm = mImDbHelper.getImByExtId(aImTxt.getExternalId(), imSes);
		if(localIm != null) {
			boolean remotePossible = setReadAndDelStatuses(localIm, aImTxt.isRead(), aImTxt.isDeleted());
			if(ImpsUtils.imUpdateRequired(localIm, aImTxt)) {
				areMsgsLoaded = imSes.areMessagesLoaded();
				aImTxt.setId(localIm.getId());
				aImTxt.setRead(localIm.isRead());
				aImTxt.setDeleted(localIm.isDeleted());
				mImDbHelper.updateIm(aImTxt);
			}
			// The local state won, so it is pushed to remote sync; the incoming server id is
			// copied first so the update targets the right remote message.
			if(remotePossible){
				localIm.setXmppServerId(aImTxt.getXmppServerId());
				remoteSyncUpdateIm(localIm);
			}
		} else {
			mImDbHelper.createImMessage(aImTxt);
			areMsgsLoaded = imSes.areMessagesLoaded();
		}
		if(areMsgsLoaded) {
			imSes.updateImInSession(aImTxt, false);
		}
	}
	
	//To notify the remote peer that this message has been displayed in the VoIP client application
	public boolean notifyMessageDisplayed(InstantMessage aImTxt) {
		// Works only for XMPP sessions whose chat is in mXmppChatSessAlt; otherwise it returns
		// false. A missing message handle skips the receipt, but the message is still marked read
		// and true is returned.
		Log.d(LOG_TAG, "DEBUG1 Notify Message Displayed. Text:" + aImTxt.getMessage());
		ImSession img_sess = aImTxt.getImSession();
		if(img_sess == null) {
			Log.e(LOG_TAG, "notifyMessageDisplayed - unexpected case: unable to get session");
			return false;
		}
		String szRemoteAddr = img_sess.getRemoteAddress();
		XmppChat xmppChatSess = mXmppChatSessAlt.get(szRemoteAddr);
		if(xmppChatSess == null) {
			Log.e(LOG_TAG, "notifyMessageDisplayed - unexpected case: unable to get session");
			return false;
		}
		if (aImTxt.getMsgHandle() != null) {
			xmppChatSess.notifyMessageDisplayed(aImTxt.getMsgHandle(), 1);
			Log.d(LOG_TAG, "DEBUG1 Notify Message Displayed OK");
        } else {
        	Log.e(LOG_TAG, "DEBUG1 notifyMessageDisplayed - unexpected case: unable to get msghandle");
        }
		aImTxt.setRead(true);

		return true;
	}

	/*****************************************************************
	 ****************************************************************
	 * SIP Callbacks
	 ****************************************************************
	 ****************************************************************/

	//This callback is invoked when a new Instant Message has been received.
	//The UI application should display the content of the message to the user.
	@Override
	public void onIncomingInstantMessageEvent(SipInstantMessage aInstantMessage,
			Im.ImEvents.IncomingInstantMessageEvent aIncomingInstantMessageEvent) {
		// Only text/plain and text/html are accepted, and only when the account has IM or SMS
		// enabled. Everything else is rejected with 488, so the sender sees a failure.
		Log.i(LOG_TAG, "onIncomingInstantMessageEvent " + aIncomingInstantMessageEvent.getMessageType());
		String szRemoteAddr;
		String szMessage = null;
		boolean okToAccept = false;
		Account accountData = mRegMngr.getAccount(aInstantMessage.getApi().getAccount());
		if(accountData == null) {
			Log.e(LOG_TAG, "onIncomingInstantMessageEvent error, account is null!");
		} else {
			ESessionType imSesType = ESessionType.eIM;
			szRemoteAddr = ImpsUtils.removeExtraStrFromAddress(ImpsUtils.unSipAddress(aIncomingInstantMessageEvent.getFrom().getAddress()));
			// The stack's unique id becomes the message's external id; an outgoing SIP message
			// keeps the id it was given in sendPlainIM.
			String externalId = ImpsUtils.getSipMsgUniqueId(aInstantMessage);
			if (aIncomingInstantMessageEvent.getMimeType().equals("text/plain")
					|| aIncomingInstantMessageEvent.getMimeType().equals("text/html")) {
				boolean imEnabled = isImPresenceEnabled(accountData);
				boolean smsEnabled = isSmsEnabled(accountData);
				// With only SMS enabled the session is eSMS, and with only IM enabled it is eIM.
				// With both, a message type of "SMS" or "MMS" gives eSMS and any other type ends
				// as eIM.
				if(smsEnabled || imEnabled) {
					okToAccept = true;
					if(!smsEnabled) {
						imSesType = ESessionType.eIM;
					} else {
						if(!imEnabled) {
							imSesType = ESessionType.eSMS;
						} else {
							String msgType = aIncomingInstantMessageEvent.getMessageType();
							if(TextUtils.equals(msgType, "SMS") || TextUtils.equals(msgType, "MMS")) {
								imSesType = ESessionType.eSMS;
							} else if(TextUtils.equals(msgType, "IM")) {
								imSesType = ESessionType.eIM;
							} else if(mBuddyCtrl.getBuddy(szRemoteAddr, accountData.getStr(EAccSetting.Nickname)) != null) {
								imSesType = ESessionType.eIM;
							}
						}
					}

					if (aIncomingInstantMessageEvent.getMimeType().equalsIgnoreCase("text/html")) {
						// HTML bodies are reduced to plain text before storage.
						szMessage = Html.fromHtml(aIncomingInstantMessageEvent.getContent()).toString();
					} else {
						szMessage = aIncomingInstantMessageEvent.getContent();
					}
				}
			}
			
			if (okToAccept) {
				// The message is accepted before it is stored and announced; the data keys are the
				// ones messageReceived reads.
				aInstantMessage.acceptIncoming();
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("accId", accountData.getStr(EAccSetting.Nickname));
				data.put("remoteAddress", szRemoteAddr);
				data.put("message", szMessage);
				data.put("displayName", aIncomingInstantMessageEvent.getFrom().getDisplayName());
				data.put("sessionType", imSesType);
				data.put("externalId", externalId);
				messageReceived(data);
			} else {
				aInstantMessage.rejectIncoming(488, "Not Acceptable Here");
			}
		}
	}

	@Override
	public void onOutgoingInstantMessageFailureEvent(SipInstantMessage aInstantMessage,
			Im.ImEvents.OutgoingInstantMessageFailureEvent aOutgoingInstantMessageFailureEvent) {
		// The SIP status code and response text become the message's error through imSendFailed.
		Log.i(LOG_TAG, "onOutgoingInstantMessageFailureEvent code: " + aOutgoingInstantMessageFailureEvent.getSignalingStatusCode()
				+ " text: " + aOutgoingInstantMessageFailureEvent.getSignalingResponseText());
		imSendFailed(mRegMngr.getAccount(aInstantMessage.getApi().getAccount()), aInstantMessage,
				aOutgoingInstantMessageFailureEvent.getSignalingStatusCode(), aOutgoingInstantMessageFailureEvent.getSignalingResponseText());
	}

	@Override
	public void onOutgoingInstantMessageSuccessEvent(SipInstantMessage aInstantMessage,
			Im.ImEvents.OutgoingInstantMessageSuccessEvent aOutgoingInstantMessageSuccessEvent) {
		// Null external id and thread, so the message keeps the external id sendPlainIM assigned.
		imSendSuccess(mRegMngr.getAccount(aInstantMessage.getApi().getAccount()), 
				aInstantMessage, null, null);
	}

	@Override
	public void onIsComposingMessageEvent(SipInstantMessage aInstantMessage, Im.ImEvents.IsComposingMessageEvent aIsComposingMessageEvent) {
		// Only eIM sessions with no room are looked up. State 2 means the peer is typing, and any
		// other value clears the flag.
		Account accountData = mRegMngr.getAccount(aInstantMessage.getApi().getAccount());
		if(isImPresenceEnabled(accountData)) {
			String remoteAddress = ImpsUtils.cleanupUri(aIsComposingMessageEvent.getFrom().getAddress());
			String sessiondId = ImpsUtils.getImSessionKey(accountData.getStr(EAccSetting.Nickname), remoteAddress, ESessionType.eIM, null);
			ImSession sesInMap = mSessionsMap.get(sessiondId);
			if(sesInMap != null && sesInMap.getSessionType() == ESessionType.eIM) {
				sesInMap.setUserTyping(aIsComposingMessageEvent.getIsComposingMessageState() == 2);
				fireOnTypingMessage(sesInMap);
			}
		}
	}

	@Override
	public void onIsComposingMessageFailureEvent(SipInstantMessage aInstantMessage,
			Im.ImEvents.IsComposingMessageFailureEvent aIsComposingMessageFailureEvent) {
		// A failed composing request resets the state, so the next typing=true is sent again.
		mComposingSipMsgState = 0;
	}

	@Override
	public void onIsComposingMessageSuccessEvent(SipInstantMessage aInstantMessage,
			Im.ImEvents.IsComposingMessageSuccessEvent aIsComposingMessageSuccessEvent) {
		// The stack's reported state becomes the reference for the next sendTypingNotification.
		mComposingSipMsgState = aIsComposingMessageSuccessEvent.getIsComposingMessageState();
	}

	
	
	/*****************************************************************
	 ****************************************************************
	 * XMPP Callbacks
	 ****************************************************************
	 ****************************************************************/

	//This event is fired when an incoming chat session has been created. 
	@Override
	public void onNewChat(XmppChat aXmppChat, NewChatEvent aNewChatEvent) {
		// Only logs; a chat becomes known in mXmppChatSessAlt when its first message arrives.
		Log.d(LOG_TAG, "onNewChat");
	}

	//This event is fired when a new message has been received.
	@Override
	public void onNewMessage(final XmppChat aXmppChat, NewMessageEvent aNewMessageEvent) {
		// Forwards an incoming one-to-one XMPP message to messageReceived, with the date, thread
		// id and message handle needed for receipts.
		Log.d(LOG_TAG, "onNewMessage - to: " + aNewMessageEvent.getTo() + " from: " + aNewMessageEvent.getFrom() + " s: " + aNewMessageEvent.getSubject());
		Account accountData = mRegMngr.getAccount(aXmppChat.getApi().getAccount());
		
		// The chat is stored under the raw sender address only if it is not already stored under
		// any address.
		if(!mXmppChatSessAlt.containsValue(aXmppChat)){
			mXmppChatSessAlt.put(aNewMessageEvent.getFrom(), aXmppChat);
		}

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("accId", accountData.getStr(EAccSetting.Nickname));
		data.put("remoteAddress", ImpsUtils.getRemoteAddress(aNewMessageEvent.getFrom()));
		data.put("message", aNewMessageEvent.getMessageContent());
		data.put("xmppThreadId", aNewMessageEvent.getThreadId());
		data.put("externalId", aNewMessageEvent.getMessageId());
		data.put("msgHandle", aNewMessageEvent.getMessage());
		// The timestamp is in seconds; for example 60 becomes 60000 ms.
		data.put("date", new Date(aNewMessageEvent.getTimestamp()*1000L));
		data.put("sessionType", ESessionType.eIM);
		messageReceived(data);
	}
	
	//This event is fired when the chat session is no longer valid (the local user or the remote peer might have left the chat).
	@Override
	public void onChatEnded(XmppChat aXmppChat, ChatEndedEvent aChatEndedEvent) {
		Log.d(LOG_TAG, "DEBUG1 onChatEnded");
		// Removes the chat by a reverse lookup on its handle; a chat not in the map changes
		// nothing.
		mXmppChatSessAlt.remove(findJidInXmppSessions(aXmppChat));
	}

	//This event is fired when a sent message has been accepted.
	@Override
	public void onSendMessageSuccess(XmppChat aXmppChat, SendMessageSuccessEvent aSendMessageSuccessEvent) {
		Log.d(LOG_TAG, "onSendMessageSuccess");
		// The event's message value is the key sendXmppMessage stored, and the event also supplies
		// the external and thread ids.
		imSendSuccess(mRegMngr.getAccount(aXmppChat.getApi().getAccount()), 
				aSendMessageSuccessEvent.getMessage(), aSendMessageSuccessEvent.getMessageId(), aSendMessageSuccessEvent.getThreadId());
	}

	//This event is fired when a sent message could not be delivered.
	@Override
	public void onSendMessageFailure(XmppChat aXmppChat, SendMessageFailureEvent aSendMessageFailureEvent) {
		Log.d(LOG_TAG, "onSendMessageFailure msg: " + aSendMessageFailureEvent.getMessage());
		// No status code is given for XMPP, so -1 is passed and imSendFailed builds the XMPP error
		// itself.
		imSendFailed(mRegMngr.getAccount(aXmppChat.getApi().getAccount()), 
				aSendMessageFailureEvent.getMessage(), -1, null);
	}

	//This event is fired when a sent message has been delivered to its destination.
	@Override
	public void onMessageDelivered(XmppChat aXmppChat, MessageDeliveredEvent aMessageDeliveredEvent) {
		// Looks the sent message up in mSentXmppMsgs by the event's message handle. Status 1 marks
		// it delivered, saves it and notifies observers; the entry stays for the displayed
		// receipt.
		InstantMessage lInstantMsg = null;

		String lXmppMsgUniqueId = findJidInXmppSessions(aXmppChat);
		Log.e(LOG_TAG, "DEBUG1 onMessageDelivered xmpp jid find in sessions: " + lXmppMsgUniqueId);
		// Both values are only logged; the lookup itself uses the message handle below.
		lXmppMsgUniqueId = aMessageDeliveredEvent.getFrom();
		Log.e(LOG_TAG, "DEBUG1 onMessageDelivered xmpp jid from event: " + lXmppMsgUniqueId);
		if(mSentXmppMsgs.isEmpty()) {
			Log.e(LOG_TAG, "DEBUG1 onMessageDelivered xmpp - unexpected case, no any sent message");
			return;
		}
		String lXmppMsgHandle = aMessageDeliveredEvent.getMessage();
		
		if(TextUtils.isEmpty(lXmppMsgHandle )) {
			Log.e(LOG_TAG, "DEBUG1 onMessageDelivered xmpp - msghandler is null or empty");
			return;
		}

        try {
			lInstantMsg = mSentXmppMsgs.get(lXmppMsgHandle);
        } catch (Exception e) {
    		Log.e(LOG_TAG, "DEBUG1 onMessageDelivered xmpp - unexpected case, failed sent message not found");
        }

        if (lInstantMsg == null) {
			Log.e(LOG_TAG, "DEBUG1 onMessageDelivered xmpp - unexpected case, failed sent message not found");
			return;
        }

        if ((aMessageDeliveredEvent.getMessageDeliveryStatus()) == 1) {
			lInstantMsg.setDelivered(true);
			Log.d(LOG_TAG, "DEBUG1  onMessageDelivered OK. Text: " + lInstantMsg.getMessage());
			mImDbHelper.updateIm(lInstantMsg);
			fireOnMessageDelivered(lInstantMsg);
		}
	}

	//This event is fired when delivering a sent message failed.
	@Override
	public void onMessageDeliveryError(XmppChat aXmppChat, MessageDeliveryErrorEvent aMessageDeliveryErrorEvent) {
		Log.d(LOG_TAG, "onMessageDeliveryError");
	}

	//This event is fired when a sent message has been displayed by its destination.
	@Override
	public void onMessageDisplayed(XmppChat aXmppChat, MessageDisplayedEvent aMessageDisplayedEvent) {
		// Status 1 stores the handle, marks the session's outgoing messages read in memory and in
		// the database, notifies observers and stops tracking the message.
		InstantMessage lInstantMsg = null;

		String lXmppMsgUniqueId = findJidInXmppSessions(aXmppChat);
		Log.e(LOG_TAG, "DEBUG1 onMessageDisplayed xmpp jid find in sessions: " + lXmppMsgUniqueId);
		lXmppMsgUniqueId = aMessageDisplayedEvent.getFrom();
		Log.e(LOG_TAG, "DEBUG1 onMessageDisplayed xmpp jid from event: " + lXmppMsgUniqueId);
		if(mSentXmppMsgs.isEmpty()) {
			Log.e(LOG_TAG, "DEBUG1 onMessageDisplayed xmpp - unexpected case, no any sent message");
			return;
		}
		String lXmppMsgHandle = aMessageDisplayedEvent.getMessage();
		Log.d(LOG_TAG, "DEBUG1  msgHandle: " + lXmppMsgHandle);		
		
		if(TextUtils.isEmpty(lXmppMsgHandle )) {
			Log.e(LOG_TAG, "DEBUG1 onMessageDisplayed xmpp - msghandler is null or empty");
			return;
		}

        try {
			lInstantMsg = mSentXmppMsgs.get(lXmppMsgHandle);
        } catch (Exception e) {
    		Log.e(LOG_TAG, "DEBUG1 onMessageDisplayed xmpp - unexpected case, failed sent message not found");
        }

        if (lInstantMsg == null) {
			Log.e(LOG_TAG, "DEBUG1 onMessageDelivered xmpp - unexpected case, failed sent message not found");
			return;
        }

        if ((aMessageDisplayedEvent.getMessageDisplayStatus()) == 1) {
			Log.d(LOG_TAG, "DEBUG1  onMessageDisplayed. Text: " + lInstantMsg.getMessage());
			lInstantMsg.setMsgHandle(lXmppMsgHandle);
			markOutgoingMessagesAsRead(lInstantMsg.getImSession());
			fireOnRemoteMessageDisplayed(lInstantMsg);
			mSentXmppMsgs.remove(lXmppMsgHandle);
			Log.d(LOG_TAG, "DEBUG1 onMessageDisplayed msg: " + lInstantMsg.getMessage() + " Handle: " + lInstantMsg.getMsgHandle());
		}
	}

	//This event is fired when a remote peer is typing a message.
	@Override
	public void onIsComposingMessage(XmppChat aXmppChat, IsComposingMessageEvent aIsComposingMessageEvent) {
		// Resolves the session from the chat's remote address as a one-to-one eIM key, then sets
		// the typing flag, where state 2 means typing.
		String lXmppMsgUniqueId = findJidInXmppSessions(aXmppChat);
		if(TextUtils.isEmpty(lXmppMsgUniqueId)) {
			Log.e(LOG_TAG, "onIsComposingMessage error - jid is null or empty");
			return;
		}
		XmppAccount lpAccount = aXmppChat.getApi().getAccount();
		String sessionId = ImpsUtils.getImSessionKey(mRegMngr.getAccount(lpAccount).getStr(EAccSetting.Nickname),
													 ImpsUtils.getRemoteAddress(lXmppMsgUniqueId), ESessionType.eIM, null);
		ImSession sessionInMap = mSessionsMap.get(sessionId);
		if(sessionInMap != null) {
			sessionInMap.setUserTyping(aIsComposingMessageEvent.getState() == 2);
			fireOnTypingMessage(sessionInMap);
		}
	}

	//This event is fired when an error occurred in a chat session.
	@Override
	public void onError(XmppChat aXmppChat, ErrorEvent aErrorEvent) {
		// Marks one pending outgoing message of the chat's session as failed. The loop keeps the
		// last match it sees; the map has no defined order, so with several pending messages the
		// one marked is not fixed.
		InstantMessage lInstantMsg = null;

		String lXmppMsgUniqueId = findJidInXmppSessions(aXmppChat);
		Log.d(LOG_TAG, "DEBUG1 onError xmpp - " + lXmppMsgUniqueId);
		if(TextUtils.isEmpty(lXmppMsgUniqueId)) {
			Log.e(LOG_TAG, "onError xmpp - jid is null or empty");
			return;
		}
		if(mOutgoingXmppMsgs.isEmpty()) {
			Log.e(LOG_TAG, "onError xmpp - unexpected case, no any outgoing message");
			return;
		}
		
		XmppAccount lpAccount = aXmppChat.getApi().getAccount();
		String lszSessionId = ImpsUtils.getImSessionKey(mRegMngr.getAccount(lpAccount).getStr(EAccSetting.Nickname),
								ImpsUtils.getRemoteAddress(lXmppMsgUniqueId), ESessionType.eIM, null);
		ImSession lImSess = mSessionsMap.get(lszSessionId);

		if(lImSess != null) {
			
	        for (InstantMessage it: mOutgoingXmppMsgs.values()){
	        	if (lImSess.equals(it.getImSession())) {
	        		lInstantMsg = it;
	        	}
			}
	        
	        if (lInstantMsg != null) {
                lInstantMsg.setErrorType( EImErrorType.eClientError);
                // The stack's error text with code -1 is stored on the message, saved and reported
                // as a delivery failure.
                lInstantMsg.setSipError(new BriaSipError(-1, aErrorEvent.getErrorText()));
				mImDbHelper.updateIm(lInstantMsg);
                fireOnMessageDeliveryFailed(lInstantMsg);
	        }
        } else {
			Log.e(LOG_TAG, "onError xmpp - unexpected case, failed outgoing message not found");
		}
	}

	//This event is fired when a notification of message delivery has been successfully sent to a remote server.
	@Override
	public void onNotifyMessageDeliveredSuccess(XmppChat aXmppChat, NotifyMessageDeliveredSuccessEvent aNotifyMessageDeliveredSuccessEvent) {
		Log.d(LOG_TAG, "DEBUG1 onNotifyMessageDeliveredSuccess");
	}

	//This event is fired when a notification of message displayed has been successfully sent to a remote server.
	@Override
	public void onNotifyMessageDisplayedSuccess(XmppChat aXmppChat, NotifyMessageDisplayedSuccessEvent aNotifyMessageDisplayedSuccessEvent) {
		Log.d(LOG_TAG, "DEBUG1 onNotifyMessageDisplayedSuccess");
	}
	
	//This event is fired when a room list has been received.
	@Override
	public void onRoomListRetrieved(XmppAccount account, final RoomListRetrievedEvent tempMsg) {
		// Records group chat support for the account's domain, then processes the room list on
		// this same thread, because the Runnable is run directly.
		final XmppAccount tempXmppAccount = account;
		Account lAccountData = mRegMngr.getAccount(account);
		
		Log.d(LOG_TAG, "onRoomListRetrieved() - " + lAccountData.getStr(EAccSetting.Nickname));

		ImpsUtils.onLearnGroupChatSupport(lAccountData.getStr(EAccSetting.Domain));
		Runnable r = new Runnable(){
			public void run(){
				processRoomList(tempXmppAccount, tempMsg);
			}
		};
		r.run();
	}

	/**
	 * Joins only the listed rooms that a stored session already names; learningRoomStatus decides
	 * that and also activates the session. After joining at least one room, a single list refresh
	 * is posted.
	 */
	private void processRoomList(XmppAccount account, RoomListRetrievedEvent tempMsg) {
		int myRoomCount = 0;
		XmppApiMultiUserChat multichatApi = XmppApiMultiUserChat.get(account);
		Account lAccountData = mRegMngr.getAccount(account);

		for (RoomListItem item: tempMsg.getRoomsList()) {
			if (!item.getJid().isEmpty()) {
				String lStatus = learningRoomStatus(item.getJid(), 0);
				if (lStatus != null) {
					Log.d(LOG_TAG, "It's my room. Join - " + item.getJid());
					ArrayList<XmppMultiUserChatHistoryItem> history = new ArrayList<XmppMultiUserChatHistoryItem>();
					XmppMultiUserChat xmppChat = multichatApi.newChat();
					// The "seconds:N" result becomes the history value for join; each joined room
					// is recorded in both room maps.
					xmppChat.join(item.getJid(), lAccountData.getStr(EAccSetting.UserName), "", lStatus, history);
					mChatRoomJidList.add(item.getJid());
					mChatRoomJid2MUChatMap.put(item.getJid(), xmppChat);
					myRoomCount++;
				}
			}
		}

		if (myRoomCount != 0) {
			learningRoomStatus(null, 0);
		}
	}
	
	//This event is fired when a new participant has been added to the list of participants.
	@Override
	public void onParticipantAdded(XmppMultiUserChat xmppMultiUserChat, ParticipantAddedEvent participantAddedEvent) {
		// Looks up the room whose stored chat equals the event's chat and reports the nickname as
		// joined (status 1); events from unknown chats are ignored.
		Log.d(LOG_TAG, "onParticipantAdded()");
		String nickName = null;
		String currentRoom = null;
		XmppMultiUserChat xmppChat;

		XmppAccount account = xmppMultiUserChat.getApi().getAccount();
		Account lAccountData = mRegMngr.getAccount(account);

		for (String room: mChatRoomJidList) {
			if (!room.isEmpty()) {
				xmppChat = mChatRoomJid2MUChatMap.get(room);
				if (xmppChat != null && xmppChat.equals(xmppMultiUserChat)) {
					currentRoom = room;
					Log.d(LOG_TAG, "Same");
					break;
				}
			}
		}
		
		if (currentRoom != null) {
			nickName = participantAddedEvent.getNickname();
			participantStatusChange(lAccountData, currentRoom, nickName, "", 1);
		}
	}

	//This event is fired when a participant has been removed from the list of participants.
	@Override
	public void onParticipantRemoved(XmppMultiUserChat xmppMultiUserChat, ParticipantRemovedEvent participantRemovedEvent) {
		// Same room lookup as onParticipantAdded, reporting the nickname as having left (status
		// 0).
		Log.d(LOG_TAG, "onParticipantRemoved()");
		String nickName = null;
		String currentRoom = null;
		XmppMultiUserChat xmppChat;

		XmppAccount account = xmppMultiUserChat.getApi().getAccount();
		Account lAccountData = mRegMngr.getAccount(account);

		for (String room: mChatRoomJidList) {
			if (!TextUtils.isEmpty(room)) {
				xmppChat = mChatRoomJid2MUChatMap.get(room);
				if (xmppChat != null && xmppChat.equals(xmppMultiUserChat)) {
					currentRoom = room;
					Log.d(LOG_TAG, "Same");
					break;
				}
			}
		}

		if (currentRoom != null) {
			nickName = participantRemovedEvent.getNickname();
			participantStatusChange(lAccountData, currentRoom, nickName, "", 0);
		}
	}

	//This event is fired when a participant from the list of participants has been updated.
	@Override
	public void onParticipantUpdated(XmppMultiUserChat xmppMultiUserChat, ParticipantUpdatedEvent participantUpdatedEvent) {
		Log.d(LOG_TAG, "onParticipantUpdated()");
	}

	//This event is fired when the local user has been updated.
	@Override
	public void onParticipantSelfUpdated(XmppMultiUserChat xmppMultiUserChat, ParticipantSelfUpdatedEvent participantSelfUpdatedEvent) {
		Log.d(LOG_TAG, "onParticipantSelfUpdated() - " + xmppMultiUserChat.hashCode() + " " + participantSelfUpdatedEvent.getReason() + " " + participantSelfUpdatedEvent.getJid());
	}
	
	//This event is fired when a chat session has been created.
	@Override
	public void onMultiUserChatReady(XmppMultiUserChat xmppMultiUserChat, MultiUserChatReadyEvent multiUserChatReadyEvent) {
		// Completes createMUCRoom. It sends invites to every recorded invitee, names the session's
		// room from the event plus the group chat server, saves it, activates it, moves the chat
		// from the pending map to the room maps, re-keys the session and sends any pending
		// message.
		Log.d(LOG_TAG, "onMultiUserChatReady() - " + multiUserChatReadyEvent.getRoom() + " " + xmppMultiUserChat.hashCode());
		ImSession imSess = mChat2ImSessionMap.get(xmppMultiUserChat);
		if (imSess != null) {
			HashSet<String> invitees = imSess.getInviteesBeforeCreation();
			if (invitees != null && invitees.size() >= 1) {
				String inviteMsg;

				XmppApiMultiUserChat xmppChatApi = xmppMultiUserChat.getApi();
				if (xmppChatApi != null) {
					XmppAccount account = xmppChatApi.getAccount();
					if (account != null) {
						Account lAccountData = mRegMngr.getAccount(account);
						if (lAccountData != null) {
							inviteMsg =  LocalString.getStr(Utils.getResourceStringId("tInviteMsg"), lAccountData.getStr(EAccSetting.UserName));
							for (String invitee: invitees) {
								xmppMultiUserChat.invite(invitee, inviteMsg);
							}
							
							String server = lAccountData.getStr(EAccSetting.Domain);
							String chatServerName = ImpsUtils.getGroupChatServer(server);

							if (chatServerName != null) {
								imSess.setMUCRoom(multiUserChatReadyEvent.getRoom() + "@" + ImpsUtils.getGroupChatServer(server));
								mImDbHelper.updateGroupChatConversationMUCRoom(imSess, imSess.getMUCRoom());
								
								imSess.setMUCRoomActive(true);
								
								mChat2ImSessionMap.remove(xmppMultiUserChat);
								mChatRoomJidList.add(imSess.getMUCRoom());
								
								mChatRoomJid2MUChatMap.put(imSess.getMUCRoom(), xmppMultiUserChat);
								// The session's old key, built before the room existed, is
								// replaced by a group chat key with empty addresses and the new
								// room. ConcurrentHashMap allows removal while its key set is
								// being iterated.
								for (String key: mSessionsMap.keySet()) {
									if (imSess.equals(mSessionsMap.get(key))) {
										String sessionId = ImpsUtils.getGroupChatSessionKey(lAccountData.getStr(EAccSetting.Nickname), "", "", ESessionType.eIM, imSess.getMUCRoom());
										mSessionsMap.remove(key);	//Remove old session of pending MUC room
										mSessionsMap.put(sessionId, imSess); //Generate new session for MUC room
										// Text typed before the room was ready is sent now as a
										// new outgoing message and cleared from the session.
										if (imSess.getPendingMUCMsg() != null && !imSess.getPendingMUCMsg().equals("")) {
											 InstantMessage pendingImTxt = new InstantMessage(imSess, EInstantMessageType.Outgoing, imSess.getPendingMUCMsg());
											 imSess.setPendingMUCMsg(null);
											 sendMessage(pendingImTxt);
										}
									}
								}
							}
						}
					}
				}
			} else {
				Log.d(LOG_TAG, "No invitee.");
			}
		}
	}

	// This event is fired when the subject has been changed.
	@Override
	public void onMultiUserChatSubjectChanged(XmppMultiUserChat xmppMultiUserChat, MultiUserChatSubjectChangedEvent multiUserChatSubjectChangedEvent) {
		Log.d(LOG_TAG, "onMultiUserChatSubjectChanged: " + multiUserChatSubjectChangedEvent.getSubject());
	}

	//This event is fired upon reception of a new public message.
	@Override
	public void onMultiUserChatNewMessage(XmppMultiUserChat xmppMultiUserChat, MultiUserChatNewMessageEvent multiUserChatNewMessageEvent) {
		// Finds the room by chat object, drops messages from disabled accounts and from the
		// account itself, maps the sender nickname to a jid through the participant cache, and
		// stores the message in the room's session.
		Log.d(LOG_TAG, "onMultiUserChatNewMessage() n: " + multiUserChatNewMessageEvent.getNickname() + " t:" + multiUserChatNewMessageEvent.getTimestamp() + " h:" + xmppMultiUserChat.hashCode());
		String currentRoom = null;
		XmppMultiUserChat xmppChat;

		XmppAccount account = xmppMultiUserChat.getApi().getAccount();
		String accountId = mRegMngr.getAccount(account).getStr(EAccSetting.Nickname);

		for (String room: mChatRoomJidList) {
			if (!room.isEmpty()) {
				xmppChat = mChatRoomJid2MUChatMap.get(room);
				if (xmppChat != null && xmppChat.equals(xmppMultiUserChat)) {
					currentRoom = room;
					Log.d(LOG_TAG, "Same");
					break;
				}
			}
		}
		
		if(TextUtils.isEmpty(currentRoom)) {
			Log.e(LOG_TAG, "onMultiUserChatNewMessage - mucRoom is null or empty");
			return;
		}
		
		Account account2 = mAccountsCtrl.getAccount(accountId);
		// An unknown account passes this check; only a known and disabled account stops here.
		if((account2 != null) && !account2.isEnabled()) {
			Log.e(LOG_TAG, "onMultiUserChatNewMessage - account is disabled " + accountId);
			return;
		}
		
		String SenderName = multiUserChatNewMessageEvent.getNickname();
		
		Account lAccountData = mAccountsCtrl.getAccount(accountId);
		if(lAccountData != null) {
			String accountUsername = lAccountData.getStr(EAccSetting.UserName);
			String accountDomain = lAccountData.getStr(EAccSetting.Domain);
			// The sender matches the local user when its nickname equals the user name or
			// user@domain.
			if(TextUtils.equals(SenderName, accountUsername) || TextUtils.equals(SenderName, accountUsername+"@"+accountDomain)) {
				// Don't display message to self
				return;
			}
		}
		
		// The nickname-to-jid cache is filled by participantStatusChange via
		// ImpsUtils.cacheParticipant.
		String SenderJid = ImpsUtils.getJidForRoomFromCache(currentRoom, SenderName);
		SenderJid = ImpsUtils.getRemoteAddress(SenderJid);
		
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("accId",accountId);
        data.put("remoteAddress",SenderJid);
        data.put("message",multiUserChatNewMessageEvent.getPlain());
        data.put("date", new Date(multiUserChatNewMessageEvent.getTimestamp()*1000L));
        data.put("sessionType",ESessionType.eIM);
        data.put("room", currentRoom);
        messageReceived(data);
	}

	//This event is fired upon reception of new chatstate from a partipant
	@Override
	public void onParticipantChatStateReceived(XmppMultiUserChat xmppMultiUserChat, ParticipantChatStateEvent participantChatStateEvent) {
		Log.d(LOG_TAG, "onParticipantChatStateReceived()");
	}

	//This event is fired upon reception of an invitation to join a chat room.
	@Override
	public void onMultiUserChatInvitationReceived(XmppMultiUserChat xmppMultiUserChat, MultiUserChatInvitationReceivedEvent multiUserChatInvitationReceivedEvent) {
		// Invitations are joined automatically and the room is recorded before its values are
		// checked. A session keyed by sender and room is then created, activated and given a local
		// note with the invite reason.
		Log.d(LOG_TAG, "onMultiUserChatInvitationReceived() Jid: - " + multiUserChatInvitationReceivedEvent.getJid() + "r: " + multiUserChatInvitationReceivedEvent.getReason() + " r:" + multiUserChatInvitationReceivedEvent.getRoom());
		String roomName = null;
		XmppAccount account = xmppMultiUserChat.getApi().getAccount();
		Account lAccountData = mRegMngr.getAccount(account);
		String accountId;
		accountId = lAccountData.getStr(EAccSetting.Nickname);
		String room = multiUserChatInvitationReceivedEvent.getRoom();
		if (room.indexOf("@") > 0) {
			roomName = room.substring(0, room.indexOf("@"));
		} else {
			roomName = room;
		}

		ArrayList<XmppMultiUserChatHistoryItem> history = new ArrayList<XmppMultiUserChatHistoryItem>();
		xmppMultiUserChat.join(multiUserChatInvitationReceivedEvent.getRoom(), lAccountData.getStr(EAccSetting.UserName), "", "", history);
		mChatRoomJidList.add(multiUserChatInvitationReceivedEvent.getRoom());
		mChatRoomJid2MUChatMap.put(multiUserChatInvitationReceivedEvent.getRoom(), xmppMultiUserChat);

		String room2 = multiUserChatInvitationReceivedEvent.getRoom(); 
		String SenderJid = multiUserChatInvitationReceivedEvent.getJid();
		String inviteMsg = multiUserChatInvitationReceivedEvent.getReason();
		SenderJid = ImpsUtils.removeExtraStrFromAddress(SenderJid);
		if(TextUtils.isEmpty(room2) || TextUtils.isEmpty(SenderJid)) {
			Log.e(LOG_TAG, "onMultiUserChatInvitationReceived error - room or jid are null/empty");
			return;
		}
		
		// Example: reason "join us" becomes "(join us)"; an empty or null reason is passed on
		// unchanged.
		if (inviteMsg != null && !inviteMsg.equals("")) {
			inviteMsg = "(" + inviteMsg + ")";
		}
		
		ImSession session = getOrCreateImSesion(accountId, SenderJid, null, "", null, ESessionType.eIM, true, true, room2);
		session.setMUCRoomActive(true);
        InstantMessage imTxt = new InstantMessage(session, EInstantMessageType.Local, inviteMsg);
        session.addImToSession(imTxt);
        fireOnMessageReceived(imTxt);
        
	}

	//This event is fired upon reception of a rejection for the invitation to join a chat room.
	@Override
	public void onMultiUserChatInvitationDeclined(XmppMultiUserChat xmppMultiUserChat, MultiUserChatInvitationDeclinedEvent multiUserChatInvitationDeclinedEvent) {
		// Reports the decliner's jid, not a nickname, as status 2, which adds a note without
		// changing the participant set.
		Log.d(LOG_TAG, "onMultiUserChatInvitationDeclined()");
		String nickName = null;
		String currentRoom = null;
		XmppMultiUserChat xmppChat;
		
		XmppAccount account = xmppMultiUserChat.getApi().getAccount();
		Account lAccountData = mRegMngr.getAccount(account);
		
		for (String room: mChatRoomJidList) {
			if (!room.isEmpty()) {
				xmppChat = mChatRoomJid2MUChatMap.get(room);
				if (xmppChat != null && xmppChat.equals(xmppMultiUserChat)) {
					currentRoom = room;
					break;
				}
			}
		}
		
		if (currentRoom != null) {
			nickName = multiUserChatInvitationDeclinedEvent.getJid();
			participantStatusChange(lAccountData, currentRoom, nickName, "", 2);
		}
	}

	@Override
	public void onMultiUserChatError(XmppMultiUserChat xmppMultiUserChat, MultiUserChatErrorEvent multiUserChatErrorEvent) {
		Log.d(LOG_TAG, "onMultiUserChatError(): " + multiUserChatErrorEvent.getType() + "text: " +  multiUserChatErrorEvent.getError());
	}

	//This event is fired to inform the API that user left the chat session.
	@Override
	public void onLocalUserLeft(XmppMultiUserChat xmppMultiUserChat, LocalUserLeftEvent localUserLeftEvent) {
		Log.d(LOG_TAG, "onLocalUserLeft()");
	}

	//This event is fired when multi-user chat room state changes.
	@Override
	public void onMultiUserChatRoomStateChanged(XmppMultiUserChat xmppMultiUserChat, MultiUserChatRoomStateChangedEvent multiUserChatRoomStateChangedEvent) {
		String state = "";
		state += "\nRoom Name: " + multiUserChatRoomStateChangedEvent.getState().getName();
		state += "\nCreation Info: " + multiUserChatRoomStateChangedEvent.getState().getCreation();
		state += "\nDescription: " + multiUserChatRoomStateChangedEvent.getState().getDescription();
		state += "\nSubject: " + multiUserChatRoomStateChangedEvent.getState().getSubject();
		state += "\nIs Created By Self: " + multiUserChatRoomStateChangedEvent.getState().getIsCreatedBySelf();
		state += "\nIs Moderated: " + multiUserChatRoomStateChangedEvent.getState().getIsModerated();
		state += "\nIs Open: " + multiUserChatRoomStateChangedEvent.getState().getIsOpen();
		state += "\nIs Persistent: " + multiUserChatRoomStateChangedEvent.getState().getIsPersistent();
		state += "\nIs Public: " + multiUserChatRoomStateChangedEvent.getState().getIsPublic();
		state += "\nIs Ready: " + multiUserChatRoomStateChangedEvent.getState().getIsReady();
		state += "\nIs Recorded: " + multiUserChatRoomStateChangedEvent.getState().getIsRecorded();
		state += "\nMax Participants: " + multiUserChatRoomStateChangedEvent.getState().getMaxParticipants() + "\n";
	}

	//This event is fired when a REQUEST stanza has been successfully sent to a remote server.
	@Override
	public void onSendMessageSuccess(XmppMultiUserChat xmppMultiUserChat, Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageSuccessEvent sendMessageSuccessEvent) {
		// The int message id is turned into a string, matching the key sendXmppMessage stored for
		// room messages.
		Log.d(LOG_TAG, "onSendMessageSuccess multiUserChat");
		imSendSuccess(mRegMngr.getAccount(xmppMultiUserChat.getApi().getAccount()), 
				String.valueOf(sendMessageSuccessEvent.getMessage()), sendMessageSuccessEvent.getMessageId(), null);
		
	}

	//This event is fired when a REQUEST stanza has not been successfully sent to a remote server.
	@Override
	public void onSendMessageFailure(XmppMultiUserChat xmppMultiUserChat, Xmppmultiuserchat.XmppMultiUserChatEvents.SendMessageFailureEvent sendMessageFailureEvent) {
		// Uses the same string key as the success path; the room message is marked failed with
		// code -1.
		Log.d(LOG_TAG, "onSendMessageFailure");
		imSendFailed(mRegMngr.getAccount(xmppMultiUserChat.getApi().getAccount()), 
				String.valueOf(sendMessageFailureEvent.getMessage()), -1, null);
	}

	//This event is fired when user's chat room service availability changes.
	@Override
	public void onServiceAvailability(XmppMultiUserChat xmppMultiUserChat, ServiceAvailabilityEvent serviceAvailabilityEvent) { }
	
	@Override
	public void onRemoteEndPresenceChanged(String aAccountName, String aAgentJid, EPresenceStatus aStatus, String aNote) {
		// Only one-to-one eIM sessions are updated. Without a buddy in either contact source, the
		// session gets a fresh presence that keeps its defaults.
		ImSession session = mSessionsMap.get(ImpsUtils.getImSessionKey(aAccountName, aAgentJid, ESessionType.eIM, null));
		if(session != null) {
			Presence presence = session.getPresence();
			boolean buddyExists = mBuddyCtrl.getBuddy(aAgentJid, aAccountName) != null;
			// A second contact lookup, enabled by a settings-controller flag, also counts as an
			// existing buddy.
			boolean genbandBuddymExists = mSettingsCtrl.genbandEnabled() ? Controllers.get().genbandContact.getContactByAddress(aAgentJid, aAccountName).size()>0 : false;
			if(presence == null || (!buddyExists && !genbandBuddymExists)) {
				//Fake presence for chat sessions
				Account accountData = mAccountsCtrl.getAccount(aAccountName);
				presence = new Presence(aAgentJid, accountData);
			}
			if(buddyExists || genbandBuddymExists) {
				presence.setSubscription(true);
				presence.setStatus(aStatus);
				presence.setPresenceNote(aNote);
			}
			session.setPresence(presence);
			fireOnImSessionListChanged();
		}
	}

	@Override public void onPresenceUpdate(Presence presence) {}
	@Override public void onSubscriptionRequest() {}
	@Override public void onBuddyRequestNumberChanged(int anew, int aold) {}

	@Override
	public void onAccountStatusChanged(Account aAccount) {
		// Example for Deregistered: accountDisconnected removes handlers,
		// removeAccountStatusChange sets SIP session presence to unknown, then
		// disconnectedFromAccount sets it to offline. Offline therefore wins, and other
		// non-registered states only run the last step.
		if(aAccount.getAccountStatus().isRegistered()) {
			accountConnected(aAccount);
		} else if(aAccount.getAccountStatus() == EAccountStatus.Unregistered
			   || aAccount.getAccountStatus() == EAccountStatus.Disabled
			   || aAccount.getAccountStatus() == EAccountStatus.Deregistered
			   || aAccount.getAccountStatus() == EAccountStatus.RegistrationFailed) {
			accountDisconnected(aAccount);
			removeAccountStatusChange(aAccount);
		}
				
		if(!aAccount.getAccountStatus().isRegistered()) {
			disconnectedFromAccount(aAccount);
		}

	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo aInfo) {
		// Removed XMPP accounts lose their sessions only once a database helper exists. Every
		// removed account has its SIP session presence reset.
		for(Account acc:aInfo.getRemovedAccounts()){
			if(acc.getType() == EAccountType.Xmpp && mImDbHelper != null){
				deleteAllAccountSessions(acc);
			}
			removeAccountStatusChange(acc);
		}

		Collection<ImSession> sessions;
		for(Account acc:aInfo.getChangedAccounts()){
			// When the remote sync feature is on and an XMPP account's sync flag differs from the
			// cached one, the cache is updated and that account's sessions are rebuilt from the
			// database.
			if(acc.getType() == EAccountType.Xmpp && mSettingsCtrl.getBool(ESetting.FeatureRemoteSync)) {
				if(acc.getBool(EAccSetting.RemoteSyncEnabled) != ImpsUtils.remoteSyncEnabledForAcc(acc)) {
					ImpsUtils.setRemoteSyncForAcc(acc);
					boolean refreshUI = false;
					sessions = getAllSessions(ESessionType.eIM);
					for(ImSession session : sessions){
						if(session.getAccountId().equals(acc.getStr(EAccSetting.Nickname))){
							session.setAccount(acc);
							session.removeAllInstantMessages();
							mImDbHelper.populateSessionData(session, true, true);
							refreshUI = true;
						}
					}
					if(refreshUI) {
						fireOnImSessionListChanged();
					}
				}
			}
		}
	}

	@Override
	public void onPrimaryAccountChanged(Account aNewPrimaryAccount) {
	}
	
	@Override
	public void onAccountVMNumberChanged(VoiceMail aVm) {
		
	}

	/*****************************************************************
	 ****************************************************************
	 * Local messages Callbacks
	 ****************************************************************
	 ****************************************************************/
	@Override
	public void onSmsThreadsRetrieved(SmsThreadsParsedResult result) {
		
		// Threads are reversed before processing. API version 2 uses the asynchronous
		// UpdateSMSListTask; other versions use the older handler on this thread.
		Log.d(LOG_TAG, "Received SMS thread list from server for synchronization " + "noOfThreads " + result.count);
		result.reverseThreads();
		if(result.apiVersion == 2){
			new UpdateSMSListTask(this, mCtrl, result, mSessionsMap, mImDbHelper).execute();
		} else {
			UpdateSMSListTaskOld updateSMSListTask = new UpdateSMSListTaskOld(mCtrl);
			updateSMSListTask.threadListReceivedFromWebService(result.getThreads(), mSessionsMap);
		}
	}
	
	@Override
	public void onSmsMessagesOlderOrEqualRetrieved(SmsMessagesParsedResult result, String threadId) {
		Log.d(LOG_TAG, "onSmsMessagesOlderOrEqualRetrieved " + "noOfThreads "+ result.count + " threadId " + threadId);
		// The last message of the result is dropped before the thread task merges the rest.
		result.removeLastMessage();
		new UpdateSMSThreadTask(this, mCtrl, result, threadId, mSessionsMap, mImDbHelper).execute();
	}
	
	@Override
	public void onFailedToRetrieveSmsMessagesOlderOrEqual(String threadId) {
		// Clears the querying flag on the session whose external id matches the thread id.
		failedToReceiveMessagesFromWebService(threadId);
	}

	@Override
	public void onSmsSyncFailed(SmsSyncController.ESmsSyncFailureReason eFailureReason) {
		
	}
	
	@Override
	public void onSmsSyncSucceeded() {
		
	}
	
	@Override
	public void onSmsSyncPaused() {
		
	}
	
	@Override
	public void onSmsSyncResumed() {
		
	}
	
	/*****************************************************************
	 ****************************************************************
	 * IMPS Callbacks
	 ****************************************************************
	 ****************************************************************/
	@Override
	public void onSettingsChanged(Set<ESetting> aChanged) {
		// Only the IM presence and SMS settings matter here; other changes are ignored.
		refreshIMPSStuff(aChanged, false);
	}
	
	private void refreshIMPSStuff(Set<ESetting> aChanged, boolean forceRefresh) {
		// A null set is allowed only with forceRefresh; the short-circuit keeps contains from
		// being called on null.
		if(forceRefresh || aChanged != null) {
			boolean refreshUI = false; 
			if(forceRefresh || aChanged.contains(ESetting.ImPresence)) { 
				mIMPSEnabled = mSettingsCtrl.getBool(ESetting.ImPresence);
				updateNumberOfUnreadMessages(ESessionType.eIM);
				refreshUI = true;
			} 
			if(forceRefresh || aChanged.contains(ESetting.Sms)) {
				mSMSEnabled = mSettingsCtrl.getBool(ESetting.Sms);
				// Turning SMS on switches the active view to SMS and turning it off switches back
				// to IM; setSessionType also posts a refresh.
				if(mSMSEnabled)	 setSessionType(ESessionType.eSMS); 
				else setSessionType(ESessionType.eIM);
				updateNumberOfUnreadMessages(ESessionType.eSMS);
				refreshUI = true;
			}
			
			Log.v(LOG_TAG, "Fire UI event if needed - " + refreshUI);
			if(refreshUI)
				fireOnImSessionListChanged();
		}
	}

	/*****************************************************************
	 ****************************************************************
	 * File transfer callbacks
	 ****************************************************************
	 ****************************************************************/

	@Override
	public void onFileTransferStarted(FileTransferDataObject data) {
		// A new handle gets a stored session and a new in-progress message with progress 0. A
		// known handle reuses the session's latest message for it. In both cases the file size is
		// filled from the event when it is not yet known.
		InstantMessage ftMessage = mFileTransfersMap.get(data.handle);
		if(ftMessage == null) {
			ImSession sesInMap = getOrCreateImSesion(data.accountId, data.getCleanAddress(), null, null, null, ESessionType.eIM, true, true, null);
			ftMessage = new InstantMessage(sesInMap, data);
			ftMessage.setFileTransferState(EFileTransferState.InProgress);
			ftMessage.setFileProgress(0);
			
			if(ftMessage.getFileSize() <= 0) {
				ftMessage.setFileSize(data.fileSize);
			}
			mFileTransfersMap.put(data.handle, ftMessage);
			addFtMsgToSession(sesInMap, ftMessage);
		} else {
			ftMessage = getFtMessage(ftMessage, data.handle);
			ftMessage.setFileTransferState(EFileTransferState.InProgress);
			ftMessage.setFileProgress(0);
			
			if(ftMessage.getFileSize() <= 0) {
				ftMessage.setFileSize(data.fileSize);
			}
			mImDbHelper.updateImMessageFtState(ftMessage);
			mFileTransfersMap.put(data.handle, ftMessage);
			fireOnImSessionListChanged();
			fireOnMessageQueued(ftMessage);
		}
	}

	@Override
	public void onFileTransferCompleted(FileTransferDataObject data) {
		// The handle is always dropped. A completed picture is also handed to the media scanner.
		InstantMessage ftMessage = mFileTransfersMap.get(data.handle);
		mFileTransfersMap.remove(data.handle);
		if(ftMessage != null) {
			ftMessage.setFileTransferState(EFileTransferState.Completed);
			mImDbHelper.updateImMessageFtState(ftMessage);
			fireOnImSessionListChanged();
			fireOnMessageQueued(ftMessage);

			if(ftMessage.isFileTransferPicture()) {
				String path = ftMessage.getFilePath();
				if(!path.startsWith("file://")) path = "file://"+path;
				mCtrl.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse(path)));
			}
		}
	}
	
	@Override
	public void onFileTransferCanceled(FileTransferDataObject data) {
		// The handle is always dropped; a known message is marked cancelled, saved and announced.
		InstantMessage ftMessage = mFileTransfersMap.get(data.handle);
		mFileTransfersMap.remove(data.handle);
		if(ftMessage != null) {
			ftMessage.setFileTransferState(EFileTransferState.Canceled);
			mImDbHelper.updateImMessageFtState(ftMessage);
			fireOnImSessionListChanged();
			fireOnMessageQueued(ftMessage);
		}
	}

	@Override
	public void onFileTransferPending(FileTransferDataObject data, ImSession session) {
		// Always creates a new message for the given session, even if the handle was already
		// known.
		InstantMessage ftMessage = new InstantMessage(session, data);
		mFileTransfersMap.put(data.handle, ftMessage);
		addFtMsgToSession(session, ftMessage);
	}

	@Override
	public void onFileTransferWaitingToAccept(FileTransferDataObject data) {
		// An unknown handle creates a message in WaitingToAccept. A known handle moves to
		// InProgress with progress 0, as if the transfer had started.
		InstantMessage ftMessage = mFileTransfersMap.get(data.handle);
		if(ftMessage == null) {
			ImSession sesInMap = getOrCreateImSesion(data.accountId, data.getCleanAddress(), null, null, null, ESessionType.eIM, true, true, null);
			ftMessage = new InstantMessage(sesInMap, data);
			ftMessage.setFileTransferState(EFileTransferState.WaitingToAccept);
			mFileTransfersMap.put(data.handle, ftMessage);
			addFtMsgToSession(sesInMap, ftMessage);
		} else {
			ftMessage.setFileTransferState(EFileTransferState.InProgress);
			ftMessage.setFileProgress(0);
			if(ftMessage.getFileSize() <= 0) {
				ftMessage.setFileSize(data.fileSize);
			}
			mImDbHelper.updateImMessageFtState(ftMessage);
			fireOnImSessionListChanged();
			fireOnMessageQueued(ftMessage);
		}
	}

	@Override
	public void onFileTransferProgress(FileTransferDataObject data) {
		// Progress is kept in memory and announced; the database row is not updated here.
		InstantMessage ftMessage = mFileTransfersMap.get(data.handle);
		if (ftMessage != null) {
			ftMessage.setFileProgress(data.progress);
			fireOnImSessionListChanged();
			fireOnMessageQueued(ftMessage);
		}
	}
	
	@Override
	public void onContactListChanged() {
		// Contact changes trigger a full background rematch of all sessions against contacts.
		checkSessionsForContacts();
	}
	
	@Override
	public void onPhoneNumberListUpdated() {
		checkSessionsForContacts();
	}

	@Override public void onContactDeleted() {}

	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState newState) {
		// Login sets the owner from the provisioning username and opens that owner's database. A
		// new owner clears and reloads all sessions, while the same owner only restarts SMS sync.
		// Logout pauses sync and releases the database instance.
		if(newState == EProvisioningLoginState.LoggedIn) {
			String oldOwner = (mOwner != null)? mOwner: null;
			mOwner = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
			mImDbHelper = ImDatabaseHelper.getInstance(mCtrl, mOwner);
			if(!TextUtils.equals(oldOwner, mOwner)) {
				mSessionsMap.clear();
				loadAllSessions();
			} else {
				if(mSMSSyncEnabled) {
					mSmsSyncCtrl.startSmsSync();
				}
			}
		} else if(newState == EProvisioningLoginState.LoggedOut) {
			if(mSMSSyncEnabled) {
				mSmsSyncCtrl.pauseSmsSync();
			}
			ImDatabaseHelper.destroyInstance(mOwner);
		}
	}

	@Override public void onProvisioningError(ProvisioningError event) {}
	
	@Override
	public void onLoadedSomeSessionsFromDB() {
		fireOnImSessionListChanged();
	}

	@Override
	public void onAllSessionsLoadedFromDB() {
		// The totals come from the database, not from the map, and only for enabled types. Both
		// types are then announced, contacts are rematched and SMS sync starts.
		mNoOfUnreadSmsSessions = mNoOfUnreadImSessions = mNoOfUnreadSMS = mNoOfUnreadIM = 0;
		if(mIMPSEnabled) {
			mNoOfUnreadIM = mImDbHelper.getNoOfUnreadMessages(ESessionType.eIM);
			mNoOfUnreadImSessions = mImDbHelper.getNoOfUnreadSessions(ESessionType.eIM);
		} 
		if(mSMSEnabled) {
			mNoOfUnreadSMS = mImDbHelper.getNoOfUnreadMessages(ESessionType.eSMS);
			mNoOfUnreadSmsSessions = mImDbHelper.getNoOfUnreadSessions(ESessionType.eSMS);
		}
		fireOnImSessionListChanged();
		fireOnUnreadMessageNumberUpdated(mNoOfUnreadIM, mNoOfUnreadImSessions, ESessionType.eIM, false);
		fireOnUnreadMessageNumberUpdated(mNoOfUnreadSMS, mNoOfUnreadSmsSessions, ESessionType.eSMS, false);
		checkSessionsForContacts();
		
		if(mSMSSyncEnabled) {
			mSmsSyncCtrl.startSmsSync();
		}
	}
	
	/**
	 * SIP accounts register this controller for incoming messages and accept two numeric MIME
	 * types plus is-composing XML. XMPP accounts clear every room and chat map, for all accounts.
	 */
	private void accountConnected(Account aAccount) {
		if(aAccount != null){
			String accId = aAccount.getStr(EAccSetting.Nickname);
			Log.i(LOG_TAG, "accountConnected " + accId);

			if(!aAccount.isEnabled()) {
				Log.e(LOG_TAG, "Unexpected case - acount is disabled - " + accId);
				return;
			}
			
			if (aAccount.getType() == EAccountType.Sip) {
			    SipAccount lpAccount = mRegMngr.getSipAccount(aAccount);
			    if(lpAccount != null && SipInstantMessageApi.get(lpAccount) != null) {
			        SipInstantMessageApi lApi = SipInstantMessageApi.get(lpAccount);
			        lApi.addHandler(this);
			        lApi.acceptMimeType(1);
			        lApi.acceptMimeType(2);
			        lApi.acceptMimeType("application/im-iscomposing+xml");
			    }
			} else if (aAccount.getType() == EAccountType.Xmpp) {
				mChatRoomJidList.clear();
				mChatRoomJid2MUChatMap.clear();
				mXmppChatSessAlt.clear();
				mChat2ImSessionMap.clear();
			}
		}
	}
	
	/**
	 * SIP removes this controller's handler. XMPP clears the chat map and removes this controller
	 * from the chat and room APIs when registered.
	 */
	private void accountDisconnected(Account aAccount){
		if(aAccount != null){
			Log.i(LOG_TAG, "accountDisconnected " + aAccount.getStr(EAccSetting.Nickname));
			
			if (aAccount.getType() == EAccountType.Sip) {
				SipAccount lpAccount = mRegMngr.getSipAccount(aAccount);
				if(lpAccount != null && SipInstantMessageApi.get(lpAccount) != null) {
					SipInstantMessageApi lApi = SipInstantMessageApi.get(lpAccount);
					lApi.removeHandler(this);
				}	
			} else if (aAccount.getType() == EAccountType.Xmpp) {
				mXmppChatSessAlt.clear();
				XmppAccount xmppAccount = mRegMngr.getXmppAccount(aAccount);
				if(xmppAccount != null) {
					XmppApiChat lxmppChatApi = XmppApiChat.get(xmppAccount);
					if (lxmppChatApi != null) {						
						if (lxmppChatApi.getHandlers().contains(this)) {
							lxmppChatApi.removeHandler(this);
						}
					}

					XmppApiMultiUserChat multichatApi = XmppApiMultiUserChat.get(xmppAccount);
					if (multichatApi != null) {
						if(multichatApi.getHandlers().contains(this)) {
							multichatApi.removeHandler(this);
						}
					}

				}
			}
		}
	}
	
	@Override
	public void onFinishUpdateSmsListTask() {
		// After the SMS list task finishes, the SMS totals are recomputed and the list refreshed.
		updateNumberOfUnreadMessages(ESessionType.eSMS);
		fireOnImSessionListChanged();
	}
	
	@Override
	public void onUpdateSmsTaskFinished(){
		fireOnMessagesAddedToSession();
	}
	
	/*****************************************************************
	 * common Methods
	 ****************************************************************/

	private boolean isImPresenceEnabled(Account aAccData) {
		// Requires both the global setting and the account's own flag.
		return mSettingsCtrl.getBool(ESetting.ImPresence) && aAccData.getBool(EAccSetting.IsIMPresence);
	}
	
	private boolean isSmsEnabled(Account aAccData) {
		return mSettingsCtrl.getBool(ESetting.Sms) && aAccData.getBool(EAccSetting.IsSMS);
	}
	
	private void updateNumberOfUnreadMessages(ESessionType aSessType) {
		updateNumberOfUnreadMessages(aSessType, false);
	}
	
	/**
	 * Recounts every session in the map, counting only enabled types. The totals of the requested
	 * type are then announced; any value other than eSMS, including null, announces IM.
	 */
	private void updateNumberOfUnreadMessages(ESessionType aSessType, boolean bNotifcURsGUI) {	
		mNoOfUnreadSmsSessions = mNoOfUnreadImSessions = mNoOfUnreadSMS = mNoOfUnreadIM = 0;
		
		for(ImSession aSession : mSessionsMap.values()){
			if(mIMPSEnabled && aSession.getSessionType() == ESessionType.eIM) { 
				mNoOfUnreadIM += aSession.getNumberOfUnreadMessages();
				if(aSession.getNumberOfUnreadMessages() > 0) {
					mNoOfUnreadImSessions++;
				}
			} else if(mSMSEnabled && aSession.getSessionType() == ESessionType.eSMS) {
				mNoOfUnreadSMS += aSession.getNumberOfUnreadMessages();
				if(aSession.getNumberOfUnreadMessages() > 0) {
					mNoOfUnreadSmsSessions++;
				}
			}
		}
		
		int noOfUnreadAll = mNoOfUnreadIM;
		int noOfSessionAll = mNoOfUnreadImSessions;
		// Example: IM sessions with 2 and 0 unread and one SMS session with 3, both types enabled.
		// eIM announces 2 messages in 1 session, eSMS announces 3 in 1.
		if(aSessType == ESessionType.eSMS) {
			noOfUnreadAll = mNoOfUnreadSMS;
			noOfSessionAll = mNoOfUnreadSmsSessions;
		}
		fireOnUnreadMessageNumberUpdated(noOfUnreadAll, noOfSessionAll, aSessType, bNotifcURsGUI);
	}
	
	/**
	 * Non-transfer messages return false. Otherwise the message is added to the session, saved and
	 * announced: incoming transfers as received, other transfers as a list change, followed by
	 * onMessageQueued.
	 */
	private boolean addFtMsgToSession(ImSession aImSess, InstantMessage aImTxt) {
		if(!aImTxt.isFileTransfer()) {
			return false;
		}
		
		ImSession sesInMap = aImSess;
		
		// file transfers always put their session in the map
		if(aImSess.getNumberOfTotalMessages() == 0) {
			// putIfAbsent followed by get yields the stored instance, so a duplicate session
			// object is not used.
			String sessionId = ImpsUtils.getImSessionKey(aImSess);
			mSessionsMap.putIfAbsent(sessionId, aImSess);
			sesInMap = mSessionsMap.get(sessionId);
		}
		sesInMap.addImToSession(aImTxt);
		mImDbHelper.createImConversation(sesInMap);
		mImDbHelper.createImMessage(aImTxt);
		mImDbHelper.updateImConversationModTime(sesInMap);
		if(aImTxt.getMessageType() == EInstantMessageType.IncomingFileTransfer) {
			fireOnMessageReceived(aImTxt);
		} else {
			fireOnImSessionListChanged();
		}
		fireOnMessageQueued(aImTxt);

		return true;
	}
	/**
	 * Common sink for incoming SIP, XMPP and room messages. It reads the keys the callbacks put in
	 * the map; missing ones are null.
	 */
	private void messageReceived(HashMap<String, Object> dataObject) {
		String remoteAddress = (String)dataObject.get("remoteAddress");
		String accId = (String)dataObject.get("accId");
		String remoteName = (String)dataObject.get("displayName");
		String message = (String)dataObject.get("message");
		String externalId = (String)dataObject.get("externalId");
		String room = (String)dataObject.get("room");
		String assertedIdentity = (String)dataObject.get("assertedIdentity");
		String xmppThreadId = (String)dataObject.get("xmppThreadId");
		ESessionType imSesType = (ESessionType)dataObject.get("sessionType");
		Date date = (Date)dataObject.get("date");
		String msgHandle = (String)dataObject.get("msgHandle");
		
		// A null external id or display name becomes an empty string. None of this class's callers
		// set assertedIdentity, so the asserted identity lookup is skipped.
		if(externalId == null) externalId = "";
		if(remoteName == null) remoteName = "";

		ImSession session = getOrCreateImSesion(accId, remoteAddress, null, remoteName, assertedIdentity, imSesType, true, true, room);

		// Loads the stored history before adding, so the new message joins the full list.
		if(!session.areMessagesLoaded()) {
			mImDbHelper.getAllConversationMessages(session);
		}
		
		// Room messages are prefixed with the sender's local part; for example "bob@host" and "hi"
		// become "bob: hi".
		if(room != null) {
			int pos=remoteAddress.indexOf('@');
			if(pos>-1){
				remoteAddress=remoteAddress.substring(0, pos);
			}
			if(!TextUtils.isEmpty(remoteAddress)) {
				message = remoteAddress + ": " + message;
			}
		}
		
        InstantMessage imTxt = new InstantMessage(session, EInstantMessageType.Incoming, message, date, date);
		imTxt.setExternalId(externalId);
		imTxt.setXmppThreadId(xmppThreadId);
		imTxt.setMsgHandle(msgHandle);
        session.addImToSession(imTxt);
		mImDbHelper.createImConversation(session);
		mImDbHelper.createImMessage(imTxt);
		mImDbHelper.updateImConversationModTime(session);

		collectAnalyticsData(imTxt);
		fireOnMessageReceived(imTxt);

		// isImValid4Sync requires a positive id on imTxt, so the message is handed to remote sync
		// only after it has been stored.
		remoteSyncNewIm(imTxt);
	}
	
	/**
	 * Falls back to the active SIP account when the session's account is unknown. The result is
	 * valid when at least one external id came back.
	 */
	private MessageReturn sendSipMessage(InstantMessage aMessage, String room) {
		MessageReturn mr = new MessageReturn();

		Account lAccountData = mAccountsCtrl.getAccount(aMessage.getImSession().getAccountId());
		if (lAccountData == null) {
			lAccountData = mRegMngr.getAccount(mRegMngr.getActiveSipAccount());
		}

		if(lAccountData == null) {
			Log.e(LOG_TAG, "SendMessage called with null account");
		} else {
			String body = aMessage.getMessage();
			String lszSipAddress = ImpsUtils.toSipAddress(aMessage.getImSession().getRemoteAddress());

			ESessionType lSessionType = aMessage.getImSession().getSessionType();
			Log.i(LOG_TAG, "SendMessage account=" + lAccountData.getStr(EAccSetting.Nickname)
					+ " to=" + lszSipAddress
					+ " message='" + ((body.length() < 10) ? body : body.substring(0, 9) + "...") + "': ");

			boolean send = true;
			// long SMS are split into segments of 160 characters
			if(lSessionType == ESessionType.eSMS
					&& lAccountData.getBool(EAccSetting.SplitSMS)
					&& body.length() > 160) {
				// Example: 350 characters gives (350 - 1) / 160 + 1 = 3 segments of 160, 160 and
				// 30. A body of exactly 160 is not split at all.
				int segmentCount =(body.length()-1)/160 +1;
				for(int segIter=0; segIter<segmentCount; segIter++) {
					String segString;
					if(body.length() >= 160) {
						segString = body.substring(0, 160);
						body = body.substring(160);
					}else{
						segString = body;
					}
					String externalID = sendPlainIM(lAccountData, lszSipAddress, segString, lSessionType, aMessage);
					// Segment ids are joined with commas, so MessageID holds one id per segment.
					if(mr.MessageID.length() > 0) {
						mr.MessageID += ","+externalID;
					}else {
						mr.MessageID = externalID;
					}
				}
				send = false;
			}
			if(send) {
				mr.MessageID = sendPlainIM(lAccountData, lszSipAddress, body, lSessionType, aMessage);
			}
			mr.ValidSending = !TextUtils.isEmpty(mr.MessageID);
		}
		return mr;
	}

	/**
	 * Returns the stack's id for the sent message, or null when no API exists. The id becomes the
	 * message's external id, and the stack message is stored for the result callbacks.
	 */
	private String sendPlainIM(Account aAccountData, String aszSipAddress, String aBody, ESessionType aSessionType, InstantMessage aMessage){
		SipAccount lpAccount = mRegMngr.getSipAccount(aAccountData);
		String externalID;
		SipInstantMessageApi lApi = SipInstantMessageApi.get(lpAccount);
		if ( lApi == null ) {
			Log.e(LOG_TAG, "Unexpected case - Instant message API is null");
			externalID = null;
		} else {
			SipInstantMessage lInstantMessage = null;

			if (aSessionType == ESessionType.eIM || aSessionType == ESessionType.eSMS) {
				// eIM and eSMS sends carry an "SMS" or "IM" type; imSesType on the receiving side
				// reads the same values.
				lInstantMessage = lApi.sendMessage(aszSipAddress, aBody, 1,
					aSessionType == ESessionType.eSMS ? "SMS" : "IM");
			} else {
				lInstantMessage = lApi.sendMessage(aszSipAddress, aBody, 1);
			}
			externalID = ImpsUtils.getSipMsgUniqueId(lInstantMessage);
			aMessage.setExternalId(externalID);
			mOutgoingSipMsgs.put(lInstantMessage, aMessage);
		}
		return externalID;
	}
	
	/**
	 * Room messages go through the room's chat. One-to-one messages reuse the stored chat or start
	 * a new one for the address. The account must be connected, otherwise the result stays
	 * invalid.
	 */
	private MessageReturn sendXmppMessage(InstantMessage aMessage, String room) {
		MessageReturn mr = new MessageReturn();
		String lszSessionId = aMessage.getImSession().getAccountId();
		String mAddress = aMessage.getImSession().getRemoteAddress();
		String lszMessage = aMessage.getMessage();
		
		if(mRegMngr.isConnected(lszSessionId)) {

			if (!TextUtils.isEmpty(room)) {
				XmppMultiUserChat xmppChat;

				for (String r :mChatRoomJidList) {
					Log.d(LOG_TAG, "sendXmppMessage - Loop a room - r:" + r);
					if (!r.isEmpty() && room.equals(r)) {
						xmppChat = mChatRoomJid2MUChatMap.get(r);
						if (xmppChat != null) {
							Log.d(LOG_TAG, "sendXmppMessage - Found the MU chat session. Send it");
							// Room sends return an int; only a positive value becomes the
							// MessageID.
							int sentId = xmppChat.sendMessage(lszMessage, "");
							if (sentId > 0) {
								mr.MessageID = String.valueOf(sentId);
							}
							break;
						}
					}
				}
			} else {
				if(mXmppChatSessAlt.containsKey(mAddress)) {
					XmppChat xmppChatSess = mXmppChatSessAlt.get(mAddress);
					Log.i(LOG_TAG, "DEBUG1 sendXmppMessage - send message to existing session");
					mr.MessageID = xmppChatSess.sendMessage(lszMessage);
					Log.d(LOG_TAG, "DEBUG1 Message sent MessageID: " + mr.MessageID);
				} else { // Create new session to send message
					Log.i(LOG_TAG, "sendXmppMessage - send message to new session");
					XmppAccount lpAccount = mRegMngr.getXmppAccount(lszSessionId);
					// A new chat is stored under the session's address, so later sends, typing and
					// receipts reuse it.
					XmppChat xmppChatSess = XmppApiChat.get(lpAccount).newChat();
					xmppChatSess.addParticipant(mAddress);
					xmppChatSess.start();
					mXmppChatSessAlt.put(mAddress, xmppChatSess);
					mr.MessageID = xmppChatSess.sendMessage(lszMessage);
					Log.d(LOG_TAG, "DEBUG1 Message sent MessageID: " + mr.MessageID);
				}
			}

			// Successful sends are tracked in both XMPP maps under the same id.
			if(!TextUtils.isEmpty(mr.MessageID)) {
				mr.ValidSending = true;
				mOutgoingXmppMsgs.put(mr.MessageID, aMessage);
				mSentXmppMsgs.put(mr.MessageID, aMessage);
			}
		} else {
			Log.e(LOG_TAG, "sendXmppMessage error: Account is not connected!");
		}
		
		return mr;
	}
	
	/**
	 * Takes the pending message out of the map matching the account type and key type, applies any
	 * ids from the stack, then adds it to the canonical session, saves it, announces it and hands
	 * it to remote sync.
	 */
	private void imSendSuccess(Account aAccountData, Object aObjectMsgKey, String aszExternalID, String aszXmppThredId) {
		if (aAccountData == null || aObjectMsgKey == null) {
			Log.e(LOG_TAG, "imSendSuccess error - no account or no msgKey");
		} else if (aAccountData.getType() == EAccountType.Sip 
				   && !isSmsEnabled(aAccountData) && !isImPresenceEnabled(aAccountData)) {
			Log.e(LOG_TAG, "imSendSuccess error - account does not support im nor sms, accId = " + aAccountData.getStr(EAccSetting.Nickname));
        } else {
			InstantMessage lInstantMsg = null;
			if (aAccountData.getType() == EAccountType.Sip && aObjectMsgKey instanceof SipInstantMessage) {
				lInstantMsg = mOutgoingSipMsgs.remove(aObjectMsgKey);
			} else if (aAccountData.getType() == EAccountType.Xmpp && aObjectMsgKey instanceof String) {
				lInstantMsg = mOutgoingXmppMsgs.remove((String)aObjectMsgKey);
			}
			
			if(lInstantMsg != null) {
				if(!TextUtils.isEmpty(aszExternalID)) lInstantMsg.setExternalId(aszExternalID);
				if(!TextUtils.isEmpty(aszXmppThredId)) lInstantMsg.setXmppThreadId(aszXmppThredId);
				ImSession img_sess = lInstantMsg.getImSession();
				// The map instance is used, so the message lands in the session the UI sees.
				img_sess = getSessionFromMap(img_sess);
				img_sess.addImToSession(lInstantMsg);
				mImDbHelper.createImConversation(img_sess);
				mImDbHelper.createImMessage(lInstantMsg);
				mImDbHelper.updateImConversationModTime(img_sess);
				fireOnMessageQueued(lInstantMsg);
				remoteSyncNewIm(lInstantMsg);
			} else {
				Log.e(LOG_TAG, "imSendSuccess - error, unexpected case, no message!");
			}
        }
	}
	
	
	/**
	 * Takes the pending message out of its map, records a SIP status-based error or an XMPP
	 * delivery error, saves the message and reports the failure. An XMPP failure also ends
	 * tracking in mSentXmppMsgs.
	 */
	private void imSendFailed(Account aAccountData, Object aObjectMsgKey, int statusCode, String aszReason) {
		InstantMessage lInstantMsg = null;
		BriaSipError lInstantMsgError = null;
		EImErrorType lImErrorType = null;
		if (aAccountData == null || aObjectMsgKey == null) {
			Log.e(LOG_TAG, "imSendFailed error - no account or no msgKey");
        } else if (aAccountData.getType() == EAccountType.Sip 
                   && !isSmsEnabled(aAccountData) && !isImPresenceEnabled(aAccountData)) {
			Log.e(LOG_TAG, "imSendSuccess error - account does not support im nor sms, accId = " + aAccountData.getStr(EAccSetting.Nickname));
        } else {
            if (aAccountData.getType() == EAccountType.Sip && aObjectMsgKey instanceof SipInstantMessage) {
				lInstantMsg = mOutgoingSipMsgs.remove(aObjectMsgKey);
            } else if (aAccountData.getType() == EAccountType.Xmpp && aObjectMsgKey instanceof String) {
            	lInstantMsg = mOutgoingXmppMsgs.remove((String)aObjectMsgKey);
            	mSentXmppMsgs.remove((String)aObjectMsgKey);
            }

            if (lInstantMsg != null) {
				ImSession sesInMap = getSessionFromMap(lInstantMsg.getImSession());
				if(sesInMap != null) {
					if (aAccountData.getType() == EAccountType.Sip) {
						// For SIP the error type is derived from the status code, and the session
						// updates its copy from the response.
						lImErrorType = ImpsUtils.getSipImErrorType(statusCode);
						lInstantMsgError = new BriaSipError(statusCode,
								(aszReason == null) ? "" : aszReason);
						sesInMap.updateImFromResponse(lInstantMsg, lImErrorType, lInstantMsgError);
					} else if (aAccountData.getType() == EAccountType.Xmpp) {
						// For XMPP the key is stored as the external id and the error uses code -1
						// with a localized delivery-failed text.
						if(aObjectMsgKey instanceof String) lInstantMsg.setExternalId((String)aObjectMsgKey);
						lImErrorType = ImpsUtils.EImErrorType.eClientError;
						lInstantMsgError = new BriaSipError(-1, Utils.getResourceString("tMessageDeliveryFailed"));
					}
					lInstantMsg.setErrorType(lImErrorType);
					lInstantMsg.setSipError(lInstantMsgError);
					lInstantMsg.setDelivered(false);
					mImDbHelper.createImConversation(sesInMap);
					mImDbHelper.createImMessage(lInstantMsg);
					mImDbHelper.updateImConversationModTime(sesInMap);
					sesInMap.addImToSession(lInstantMsg);
					fireOnMessageDeliveryFailed(lInstantMsg);
				} else {
					Log.e(LOG_TAG, "onSendMessageFailure - error, unexpected case, session is null!");
				}
            } else {
                Log.e(LOG_TAG, "onSendMessageFailure - error, unexpected case, no message!");
            }
        }
	}

	private String fixAddress(String aSipAccount, Account aAccData) {

		if(!aSipAccount.contains("@")) {
			if(aAccData != null) {
				aSipAccount = ImpsUtils.getAddressWithDomain(aSipAccount, aAccData.getStr(EAccSetting.Domain));
			}
		} else if(aAccData != null){
			int domainSeparator = aSipAccount.indexOf("@");
			if(domainSeparator > -1) {
				String remoteDomain = aSipAccount.substring(domainSeparator+1);
				String localDomain = aAccData.getStr(EAccSetting.Domain);
				if(remoteDomain.matches("[0-9.:]+$") && !localDomain.matches("[0-9.:]+$")) {
					Log.d(LOG_TAG, "replace domain with " + localDomain);
					aSipAccount = ImpsUtils.getAddressWithDomain(aSipAccount.substring(0, domainSeparator), localDomain);
				}
			}
		}

		return aSipAccount;
	}

	/**
	 * Builds user@domain from the asserted identity, with the domain cut at the first ";", and
	 * returns the session stored under that key. An empty identity returns null.
	 */
	private ImSession getImSessionByAssertedIdentity(String aszAccountId, String aszAssertedIdentity, ESessionType aSessionType) {
		if (!TextUtils.isEmpty(aszAssertedIdentity)) {
			SipUri.ParsedSipContactInfos contactInfos = SipUri.parseSipContact(aszAssertedIdentity);
			String domain = contactInfos.domain;
			String[] portSplit = domain.split(";");
			domain = portSplit[0];
			String ai = contactInfos.userName + "@" + domain;

			String sessionId = ImpsUtils.getImSessionKey(aszAccountId, ai, aSessionType, null);
			ImSession session = mSessionsMap.get(sessionId);

			if (session != null) {
				Log.d(LOG_TAG, "Session key exists by asserted identity");
				return session;
			}
		}
		
		return null;
	}
	
	/**
	 * XMPP sessions take presence, nickname and avatar from the buddy, or are set offline with no
	 * note. SIP sessions take presence and contact id from the buddy, or use the remote name as
	 * nickname.
	 */
	private void populateImSession(ImSession imSession) {
		Buddy budd = null;
		if(imSession.getAccount().getType() == EAccountType.Xmpp) {
			budd = mBuddyCtrl.getBuddy(imSession.getRemoteAddress(), imSession.getAccountId());
			if(budd != null) {
				XmppBuddy xBudd = (XmppBuddy)budd;
				imSession.setPresence(budd.getPresence());
				imSession.setNickname(budd.getDisplayName());
				VCard vCard = xBudd.getVCard();
				if(vCard != null)
					imSession.setContactPhoto(vCard.getAvatar());
			} else {
				imSession.getPresence().setStatus(EPresenceStatus.eOffline);
				imSession.getPresence().setPresenceNote("");
			}
		} else {
			budd = mBuddyCtrl.getBuddy(imSession.getRemoteAddress(), imSession.getAccountId());
			if(budd != null) {
				SipBuddy sBudd = (SipBuddy)budd;
				imSession.setPresence(budd.getPresence());
				imSession.setContactId(sBudd.getContactId());
			} else {
				imSession.setNickname(imSession.getRemoteName());
			}
		}
	}
	
	private boolean deleteImSession(String sessionKey) {
		final ImSession session = mSessionsMap.get(sessionKey);
		boolean success = false;
		
		if(session != null) {
			// The session leaves the map and is marked deleted before the room is left, so
			// concurrent lookups and getAllSessions stop seeing it.
			mSessionsMap.remove(sessionKey);
			session.setDeleted(true);
			session.removeAllInstantMessages();

			// Check if we must close the xmpp room for this session
			if (session.getMUCRoomActive() && !TextUtils.isEmpty(session.getMUCRoom())) {
				Account accountData = mAccountsCtrl.getAccount(session.getAccountId());
				if (accountData != null && accountData.isEnabled()) {
					Log.d(LOG_TAG, "deleteImSession leaveRoomUponDeletion - " + session.getAccountId() + " " + session.getMUCRoom());
					// The room is left only for a connected XMPP account whose room has a stored
					// chat.
					if(accountData.getType() == EAccountType.Xmpp && mRegMngr.isConnected(accountData.getStr(EAccSetting.Nickname))) {
						XmppMultiUserChat lpMuc = mChatRoomJid2MUChatMap.get(session.getMUCRoom());
						if(lpMuc != null) {
							Log.i(LOG_TAG, "deleteImSession: Initiate leave - " + lpMuc.hashCode());
							lpMuc.leave("");
						}
					}
				}
			}

			// The list is refreshed at once. The database delete runs on a worker, and the unread
			// recount, deletion event and remote sync follow in onPostExecute. true means the
			// session was in the map, not that the delete finished.
			fireOnImSessionListChanged();
			new AsyncTask<ImSession, Void, Boolean>() {
				private ImSession imSession;
				@Override
				protected Boolean doInBackground(ImSession... params) {
					imSession = params[0];
					return mImDbHelper.deleteImConversation(imSession) > 0;
				}
				
				@Override
				protected void onPostExecute(Boolean aVoid) {
					super.onPostExecute(aVoid);
					updateNumberOfUnreadMessages(mSessionType);
					fireOnImSessionDeleted(imSession);
					remoteSyncUpdateSession(imSession);
				}
			}.execute(session);
			
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Sessions leave the map at once; the database rows are deleted on a worker. It always returns
	 * true for a non-null account.
	 */
	private boolean deleteAllAccountSessions(final Account acc) {
		if(acc == null) {
			return false;
		}
	
		boolean success = false;
		Iterator<ImSession> sessionIterator = mSessionsMap.values().iterator();
		ImSession session;
		while(sessionIterator.hasNext()) {
			session = sessionIterator.next();
			if(isSessionForAccount(acc, session)) {
				sessionIterator.remove();
			}
		}

		new AsyncTask<Account, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Account... params) {
				Account acc = params[0];
				return mImDbHelper.deleteAccountConversations(acc) > 0;
			}
			
			@Override
			protected void onPostExecute(Boolean aVoid) {
				super.onPostExecute(aVoid);
				updateNumberOfUnreadMessages(mSessionType);
				fireOnImSessionListChanged();
			}
		}.execute(acc);
		
		success = true;
		
		return success;
	}
	
	private void setAutoMsgDatesUpdate() {
		// The first run is today at 00:01:00 local time. When that has passed, java.util.Timer
		// runs the task immediately and then every 24 * 60 * 60 * 1000 = 86,400,000 ms, measured
		// from each run. The task runs on the Timer's own thread.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 1);
		calendar.set(Calendar.SECOND, 0);
		mUpdateLastMessageDates = new Timer();
		mUpdateLastMessageDates.schedule( new TimerTask() {
			public void run() {
				for (Iterator<Map.Entry<String, ImSession>> iterator = mSessionsMap.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, ImSession> pairs = iterator.next();
					pairs.getValue().updateLastMsgInfo();
				}
			}
		}, calendar.getTime(),  24 * 60 * 60 * 1000);
	}
	
	/**
	 * Cancels a running check, then matches every session against contacts on a worker. A refresh
	 * is posted only if a check reported a change.
	 */
	private void checkSessionsForContacts() {
		stopSessionCheckTask();
		mCheckSessionsTask = new AsyncTask<Void, Void, Boolean>() {
			private boolean lbHasChanges = false;
			@Override
			protected Boolean doInBackground(Void... params) {
				Log.d(LOG_TAG, "Background Task: Matching IM sessions with contacts");
				for(ImSession session: mSessionsMap.values()) {
					// checkImSessionForContact returns true for every non-null session, so any
					// non-empty map leads to a refresh.
					lbHasChanges |= checkImSessionForContact(session);
				}
				Log.d(LOG_TAG, "Background Task: Finished matching IM sessions with contacts - "+ lbHasChanges);
				return null;
			}
			
			@Override
			protected void onPostExecute(Boolean aVoid) {
				if(lbHasChanges) fireOnImSessionListChanged();
			}
		};
		
		mCheckSessionsTask.execute();
	}
	
	private void stopSessionCheckTask() {
		// Only a RUNNING task is cancelled; a task still pending is left alone.
		if(mCheckSessionsTask != null && mCheckSessionsTask.getStatus() == AsyncTask.Status.RUNNING) {
			mCheckSessionsTask.cancel(true);
		}
	}

	private boolean isSessionForAccount(Account acc, ImSession session) {
		// Session account ids are account nicknames, so this compares the account's Nickname
		// setting.
		return TextUtils.equals(acc.getStr(EAccSetting.Nickname),session.getAccountId());
	}
	
	/**
	 * Sets nickname, photo, presence and contact id for one session. For SMS or SIP it tries the
	 * second contact source, then phone-number lookup. It then falls back to address lookup and,
	 * for non-XMPP accounts, an XMPP buddy by phone number; with no match the display fields are
	 * cleared.
	 */
	private boolean checkImSessionForContact(ImSession imSes) {
		if(imSes == null) return false;
		ContactDataBase baseContact = null;
		
		if(imSes.getSessionType() == ESessionType.eSMS || imSes.getAccountType() == EAccountType.Sip) {

			// When that settings flag is on and the session has no contact, the second source is
			// searched by full address and then by the part before "@". The first hit supplies
			// presence, nickname and photo and ends the method.
			if (mSettingsCtrl.genbandEnabled() && (imSes.getContactId() <= 0)) {
				IGenbandContactCtrlEvents contactCtrlEvents = mCtrl.getGenbandContactCtrl().getEvents();
				String remoteAddress = imSes.getRemoteAddress();
				List<GenbandContactDataObject> genbandContacts = contactCtrlEvents.getContactByAddressAndPhone(remoteAddress, imSes.getAccountId());
				// If not found tries searching with just userName
				if((genbandContacts == null || genbandContacts.isEmpty()) && remoteAddress != null && remoteAddress.contains("@")) {
					genbandContacts = contactCtrlEvents.getContactByAddressAndPhone(remoteAddress.substring(0, remoteAddress.indexOf("@")), imSes.getAccountId());
				}

				if (genbandContacts != null && genbandContacts.size() > 0) {
					GenbandContactDataObject genbContact = genbandContacts.get(0);
					imSes.setPresence(genbContact.getPresence());
					imSes.setNickname(genbContact.getDisplayName());
					imSes.setContactPhoto(genbContact.getPhotoBitmap(null));
					return true;
				}
			}

			if (imSes.getContactId() <= 0) {

				if (imSes.getUser().indexOf("+") == 0) {
					// removing '+' from it as it helps in numbers matching
					baseContact = mContactsCtrl.getBaseContactDataForNumber(imSes.getUser().substring(1));
					// Example: "+15551234" is tried as "15551234" first and as "+15551234" only if
					// that fails.
					if(baseContact == null) {// try again without removing
						baseContact = mContactsCtrl.getBaseContactDataForNumber(imSes.getUser());
					}
				} else {
					baseContact = mContactsCtrl.getBaseContactDataForNumber(imSes.getUser());
				}
			}else{
				if (imSes.getUser().indexOf("+") == 0) {
					// removing '+' from it as it helps in numbers matching
					baseContact = mContactsCtrl.getBaseContactDataForNumber(imSes.getUser().substring(1));
					if(baseContact == null) {// try again without removing
						baseContact = mContactsCtrl.getBaseContactDataForNumber(imSes.getUser());
					}
				} else {
					baseContact = mContactsCtrl.getBaseContactDataForNumber(imSes.getUser());
				}
				if(baseContact == null) {//no update in contact
					// A session that had a contact which no longer matches is marked -1.
					imSes.setContactId(-1);
				}
			}
		}
		
		// Address lookup runs for contact ids of -1 or above that found no number match; lower ids
		// skip it.
		if(baseContact == null && -1 <= imSes.getContactId()) {//no number found
			baseContact = mContactsCtrl.getBaseContactById(mContactsCtrl.getContactID(imSes.getRemoteAddress()));
		}
		
		Buddy xmppBuddy = mBuddyCtrl.getBuddy(imSes.getRemoteAddress(), imSes.getAccountId());
		// Without a buddy for the address, presence is reset to unknown with no note.
		if(xmppBuddy == null) {
			imSes.getPresence().setPresenceNote("");
			imSes.getPresence().setStatus(EPresenceStatus.eUnknown);
		}
		
		if(baseContact != null) {
			imSes.setContactId(baseContact.getId());
			imSes.setNickname(baseContact.getDisplayName());
			imSes.setContactPhoto(baseContact.getPhoto());
		} else if (imSes.getAccountType() != EAccountType.Xmpp) {
			xmppBuddy = mBuddyCtrl.getXmppBuddyByPhoneNumber(imSes.getUser());
			if(xmppBuddy != null) {
				imSes.setContactId(-1);
				imSes.setNickname(xmppBuddy.getDisplayName());
				imSes.setContactPhoto(xmppBuddy.getPresence().getImage());
			} else {
				imSes.setContactId(-1);
				imSes.setNickname(null);
				imSes.setContactPhoto(null);
			}
		}
		
		return true;
	}

	/**
	 * Only SIP accounts are affected. Their sessions' presence becomes unknown, and a refresh is
	 * posted only if something changed.
	 */
	private void removeAccountStatusChange(Account aAccount) {
		if(aAccount.getType() == EAccountType.Sip) {
			boolean sesUpdated = false;
			for(ImSession session: mSessionsMap.values()) {
				if(isSessionForAccount(aAccount, session)) {
					Presence presence = session.getPresence();
					if(presence != null) {
						presence.setStatus(EPresenceStatus.eUnknown);
						sesUpdated = true;
					}
				}
			}
			if(sesUpdated) {
				fireOnImSessionListChanged();
			}
		}
	}


	/**
	 * Clears the querying-older-messages flag on sessions whose external id equals the thread id,
	 * then tells observers so they can stop waiting.
	 */
	private void failedToReceiveMessagesFromWebService(String externalId) {
		for(ImSession ses :mSessionsMap.values()){
			if(ses.getExternalId().equals(externalId)){
				ses.setQueryingOlderMessages(false);
			}
		}
		fireOnMessagesAddedToSession();
	}

	/**
	 * Sessions flagged deleted are purged from the map while iterating, which ConcurrentHashMap's
	 * iterator allows. Only sessions with a last message are returned, sorted by ImSession's
	 * natural order; null means every type.
	 */
	private Collection<ImSession> getAllSessions(ESessionType aSessionType) {
		List<ImSession> sessions = new ArrayList<ImSession>();
		ImSession currSes;
		Iterator<ImSession> iterator = mSessionsMap.values().iterator();
		while(iterator.hasNext()) {
			currSes = iterator.next();
			if(currSes.isSessionDeleted()) {
				iterator.remove();
				continue;
			}

			if((aSessionType == null || currSes.getSessionType() == aSessionType) && currSes.getLastMessage() != null) {
				sessions.add(currSes);
			}
		}
		
		Collections.sort(sessions);
		return sessions;
	}
    /**
     * participant status change
     *
     * @param account
     * @param room
     * @param participant
     * @param type
     * @param status
     *          0 - participant lefted room
     *          1 - participant joined room
     *          2 - participnt declined
     */
    private void participantStatusChange(Account account, String room, String participant, String type, int status) {
        // Self events are dropped by comparing with the event account's user@domain, and again
        // with the controller's copy of the account below.
        if (TextUtils.equals(participant, account.getStr(EAccSetting.UserName) + "@" + account.getStr(EAccSetting.Domain))) {
            Log.d(LOG_TAG, "participantStatusChange - notification from myself. Ignore");
            return;
        }
        String msgDisplayName;
        String nicknameInRoom;
        String accId = account.getStr(EAccSetting.Nickname);

		// The participant is cached for the room first; onMultiUserChatNewMessage resolves sender
		// jids from this cache.
		ImpsUtils.cacheParticipant(room, participant, type);

		Account lAccountData = mAccountsCtrl.getAccount(accId);
		if (lAccountData != null) {
			String szProp;
			boolean lbNotifyFromMyself = false;

			Log.d(LOG_TAG, "Account is " + lAccountData.getStr(EAccSetting.AccountName) + " "
					+ lAccountData.getStr(EAccSetting.Domain) + " " + lAccountData.getStr(EAccSetting.UserName));
			szProp = lAccountData.getStr(EAccSetting.UserName) + "@" + lAccountData.getStr(EAccSetting.Domain);
			if (participant.equals(szProp)) {
				lbNotifyFromMyself = true;
			}
			if (lbNotifyFromMyself) {
				Log.d(LOG_TAG, "Notification from myself. Ignore");
				return;
			}
		}

		String szDisplayName = "";
		// The buddy's display name is preferred over the participant id; either is cut at "@", so
		// "ann@host" shows as "ann".
		Buddy activeBuddy = mBuddyCtrl.getBuddy(participant, accId);
		if (activeBuddy != null) {
			szDisplayName = activeBuddy.getDisplayName();
		}
		
		if(szDisplayName.isEmpty()) {
			szDisplayName = participant;
		}
		
		if (szDisplayName != null) {
			int pos=szDisplayName.indexOf('@');
			if(pos>-1){
				szDisplayName=szDisplayName.substring(0, pos);
			}
		}
		
		// The session is keyed by the shortened name and the room, then stored and announced.
		final ImSession session = getOrCreateImSesion(accId, szDisplayName, null, null, null, ESessionType.eIM, true, true, room);
		nicknameInRoom = szDisplayName;

        msgDisplayName = null;
        // Left and joined update the session's participant set; declined only adds the note.
        if (status == 0) {
            msgDisplayName = LocalString.getStr(Utils.getResourceStringId("tParticipantLeft"), nicknameInRoom);
            session.addRemoveParticipant(nicknameInRoom, false);
            
        } else if (status == 1) {
            msgDisplayName = LocalString.getStr(Utils.getResourceStringId("tParticipantJoined"), nicknameInRoom);
            session.addRemoveParticipant(nicknameInRoom, true);
            
        } else if (status == 2) {     
            msgDisplayName = LocalString.getStr(Utils.getResourceStringId("tParticipantDeclined"), nicknameInRoom);
        }
        
        if (msgDisplayName != null) {
			String msgLeftJoined = msgDisplayName;
			// The note is wrapped in parentheses, stored as a Local message with an empty external
			// id, and announced as received.
			msgLeftJoined = "(" + msgLeftJoined + ")";
			InstantMessage msg = new InstantMessage(session, EInstantMessageType.Local, msgLeftJoined);
			msg.setExternalId("");
			session.addImToSession(msg);
			fireOnMessageReceived(msg);
		}
    }
    
	private InstantMessage getFtMessage(InstantMessage aLocalImTxt, int handle) {
		// Prefers the session's latest transfer message for the handle, so state updates hit the
		// copy the session shows.
		InstantMessage ftImMsg = aLocalImTxt.getImSession().getLastFtMessage(handle);
		
		return (ftImMsg != null)? ftImMsg : aLocalImTxt;
	}
	
	/**
	 * 
	 * @param aImSess
	 * @return the element with the same key from mSessionsMap
	 */
	private ImSession getSessionFromMap(ImSession aImSess) {
		// When the key is missing, startImSession creates the session, and it is stored under the
		// key of the given session, which also puts SMS sessions in the map.
		String sessionKey = ImpsUtils.getImSessionKey(aImSess);
		ImSession sessInMap = mSessionsMap.get(sessionKey);
		if(sessInMap == null) {
			sessInMap = startImSession(aImSess.getAccountId(), aImSess.getRemoteAddress(), aImSess.getSessionType());
			mSessionsMap.put(sessionKey, sessInMap);
		}
		return sessInMap;
	}
	
	private void sendAnalyticsReport(AnalyticsControllerConstants.EAnalyticsEvents aEvent) {
		// Event reports go out only when the analytics feature is on.
		if(mSettingsCtrl.getBool(ESetting.FeatureAnalytics)) {
			mCtrl.getAnalyticsCtrl().getEvents().collectAnalyticsData(aEvent);
		}
	}
	
	private void collectAnalyticsData(InstantMessage aInstMsg) {
		// Unlike sendAnalyticsReport, this is not gated by FeatureAnalytics.
		AnalyticsData analyticsData = null;
		analyticsData = new AnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents.EAnalyticsEvent_NewIM);
		analyticsData.setParam("instantMessage", aInstMsg);
		mCtrl.getAnalyticsCtrl().getEvents().collectAnalyticsData(analyticsData);
	}

	private void remoteSyncNewIm(InstantMessage aImTxt){
		// The row is read back from the database so remote sync gets the stored version.
		if(isImValid4Sync(aImTxt)){
			Controllers.get().remoteSync.syncNewMessage(mImDbHelper.getImById(aImTxt));
		}
	}

	private void remoteSyncUpdateIm(InstantMessage aImTxt){
		if(isImValid4Sync(aImTxt)){
			Controllers.get().remoteSync.updateMessage(mImDbHelper.getImById(aImTxt));
		}
	}

	private void remoteSyncUpdateSession(ImSession aImConversation){
		// Session updates are sent without the per-message checks of isImValid4Sync.
		Controllers.get().remoteSync.updateImConversation(aImConversation);
	}

	private boolean isImValid4Sync(InstantMessage aImTxt){
		// A message qualifies only when it has been stored (id > 0), is Incoming or Outgoing, and
		// remote sync is on for it, so Local and file-transfer messages are never synced.
		return (aImTxt != null)
				&& (aImTxt.getId() > 0)
				&& (aImTxt.getMessageType() == InstantMessage.EInstantMessageType.Incoming || aImTxt.getMessageType() == InstantMessage.EInstantMessageType.Outgoing)
				&& RemoteSyncUtil.remoteSyncEnabled(aImTxt);
	}

	/*****************************************************************
	 ****************************************************************
	 * Fire methods
	 ****************************************************************
	 ****************************************************************/
	private void fireOnTypingMessage(final ImSession imSession) {
		// Each fire method wraps one observer callback in an INotificationAction for the base
		// class's notifyObserver.
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
		      @Override
		      public void execute(IImCtrlObserver aObserver) {
		        aObserver.onUserTyping(imSession);
		      }
		});
	}
	
	private void fireOnImSessionListChanged() {
		// Each request bumps the counter and posts the shared runnable after 100 ms, so bursts
		// collapse into few notifications.
		mNoOfImSessionRefreshOnHold++;
		Threading.executeOnMainThreadDelayed(mRefreshImSessionListRunnable, 100);
	}
	
	private void fireOnMUCRoomActivated(final ImSession imSession) {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onMUCRoomActivated(imSession);
			}
		});
	}
	
	private void fireOnImSessionDeleted(final ImSession imSession) {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onImSessionDeleted(imSession);
			}
		});
	}

	private void fireOnMessageQueued(final InstantMessage instantMessage){
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onMessageQueued(instantMessage);
			}
		});
	}

	private void fireOnMessageDeliveryFailed(final InstantMessage instantMessage){
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onMessageDeliveryFailed(instantMessage);
			}
		});
	}

	private void fireOnMessageReceived(final InstantMessage instantMessage){
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onMessageReceived(instantMessage);
			}
		});
	}

	private void fireOnUnreadMessageNumberUpdated(final int totalNoOfUnreadMsgs,
		 final int totalNoOfUnreadSessions, final ESessionType sessionType, final boolean needUrOpinion){
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				// The observer takes the session count first and the message count second, the
				// reverse of this method's parameters.
				aObserver.onUnreadMessageNumberUpdated(
					totalNoOfUnreadSessions,
					totalNoOfUnreadMsgs,
					sessionType,
					needUrOpinion
				);
			}
		});
	}
	
	private void fireOnMessageDelivered(final InstantMessage im) {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
	        @Override
	        public void execute(IImCtrlObserver aObserver) {
	        	aObserver.OnMessageDelivered(im);
	        }
		});
    }
	
	private void fireOnMessagesAddedToSession() {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onMessagesAddedToSession();
			}
		});
	}
	
	private void fireOnMessageRead(final InstantMessage aMessage) {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onMessageRead(aMessage);
			}
		});
	}
	
	private void fireOnRemoteMessageDisplayed(final InstantMessage im) {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.OnRemoteMessageDisplayed(im);
			}
		});
	}
	
	private void fireOnMessageDeleted(final InstantMessage aMessage) {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onMessageDeleted(aMessage);
			}
		});
	}
	
	private void fireOnImSessionRead(final ImSession aImSess, final int noOfMsgs) {
		notifyObserver(new INotificationAction<IImCtrlObserver>() {
			@Override
			public void execute(IImCtrlObserver aObserver) {
				aObserver.onImSessionRead(aImSess, noOfMsgs);
			}
		});
	}
	
	private String findJidInXmppSessions(XmppChat xmppChat) {
		// Returns the first address whose stored chat has the same handle() as the given chat, or
		// null.
		for (Map.Entry<String, XmppChat> e : mXmppChatSessAlt.entrySet()){
			if (e.getValue().handle() == xmppChat.handle()) {
				return e.getKey();
			}
		}
		return null;
	}

	private Runnable mRefreshImSessionListRunnable = new Runnable(){
		@Override
		public void run() {
			// Example: three quick requests give a count of 3. The first run lowers it to 2, the
			// second to 1, and the third notifies and resets to 0. At 30 or more pending, the
			// first run notifies and removes the queued runs.
			if(mNoOfImSessionRefreshOnHold == 1 || mNoOfImSessionRefreshOnHold >= 30 ) {
				mNoOfImSessionRefreshOnHold = 0;
				Threading.removeCallbacks(mRefreshImSessionListRunnable);
				notifyObserver(new INotificationAction<IImCtrlObserver>() {
					@Override
					public void execute(IImCtrlObserver aObserver) {
						aObserver.onImSessionListChanged();
					}
				});
			} else {
				mNoOfImSessionRefreshOnHold--;
			}
		}
	};
	
	@Override
	public void onItemPurchasedStateChange(EBillingItem aItem, boolean aPurchased) {
		// IMPS purchase changes force both settings to be re-read; any exception is logged and
		// swallowed.
		try {
			Log.v(LOG_TAG, "onItemPurchasedStateChange");
			if (aItem == EBillingItem.IMPSFeature) {
				Log.v(LOG_TAG, "IMPS");
				refreshIMPSStuff(null, true); //just to check again if the sessions need to be refreshed
			}
		} catch(Exception e) {
			Log.v(LOG_TAG, "e: " + e);
		}
	}

    @Override
    public void onBillingNotificationPending() {}
}
