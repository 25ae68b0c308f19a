/*
 * Most calls go straight to the IM controller's events interface, which is cached in the
 * constructor. File transfer calls look up the file transfer controller on every call and are
 * skipped when it is absent. The session last opened is the target of typing notifications and
 * sendFile; it is cleared when that session is deleted, whether through deleteImSession or through
 * the controller's deletion event. Controller events become observer callbacks, and delivery,
 * read, deletion and session changes all collapse into one session-list-changed callback. The
 * constructor attaches to two controllers, so onUiCtrlShutDown has to run to detach from both.
 */
package com.lanvino.voip.uicontroller.im;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.IImCtrlObserver;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.ImSession.ESessionType;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.rcomm.filetransfer.FileTransferDataObject;
import com.lanvino.common.controller.rcomm.filetransfer.IFileTransferCtrlActions;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;

import java.util.Collection;
import java.util.List;

/**
 * UI side of instant messages and SMS. Actions go to the IM controller (and file transfers to the
 * file transfer controller); the IM controller's events and account list changes are passed on to
 * UI observers. It also keeps what the IM screens share: the session last opened, the last voice
 * input and whether the SMS screen is to be restored.
 */
public class ImUICtrl extends SpecUICtrl<IImUICtrlObserver, IImUICtrlEvents, IImUICtrlEvents.EImUIState>
		implements IImCtrlObserver, IAccountsCtrlObserver, IUIBaseType.Im, IImUICtrlEvents {

	private static final String LOG_TAG = ImUICtrl.class.getSimpleName();

	/**
	 * Source of the IM, accounts and file transfer controllers, kept both for detaching and for
	 * the file transfer lookup done on each call.
	 */
	private IController mController;
	/**
	 * Gives the context for the notification sound and the status bar UI controller that shows
	 * unread counts.
	 */
	private IUIController mUiCtrl;
	/**
	 * Events interface of the IM controller, read once in the constructor and used by every
	 * delegated IM call.
	 */
	private IImCtrlEvents mImCtrl;
	/**
	 * Session the IM screens opened last, compared by reference with deleted sessions; null when
	 * none was set or after it was deleted.
	 */
	private ImSession mLastImSession;
	/**
	 * First voice recognition result, held until a read with isEmpty true takes it.
	 */
	private String mVoiceInputResult;
	/**
	 * Only stored here; the SMS screens set and read it.
	 */
	private boolean mRestoreSmsScreen;

	/**
	 * Attaches to the IM and accounts controllers at once; onUiCtrlShutDown detaches both.
	 */
	public ImUICtrl(IUIController uiCtrl, IController controller) {
		mUiCtrl = uiCtrl;
		mController = controller;
		// The state starts at default, and nothing in this class changes it.
		mState = EImUIState.eDefault;
		mImCtrl = mController.getImCtrl().getEvents();
		mController.getImCtrl().getObservable().attachObserver(this);
		mController.getAccountsCtrl().getObservable().attachObserver(this);
	}

	@Override
	public IImUICtrlEvents getUICtrlEvents() {
		// This object is its own events interface, so screens calling the returned object reach
		// the methods below.
		return this;
	}

	@Override
	public void onUiCtrlShutDown() {
		// Both controllers are detached before the shutdown callback, so they stop sending events
		// here before observers hear of the shutdown.
		mController.getImCtrl().getObservable().detachObserver(this);
		mController.getAccountsCtrl().getObservable().detachObserver(this);
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onImUIShutdown();
			}
		});
	}

	// --- IImUICtrlEvents ---

	@Override
	public ESessionType getSessionType() {
		// The session type is held by the IM controller rather than here, so every caller of this
		// class reads and writes the same value.
		return mImCtrl.getSessionType();
	}

	@Override
	public void setSessionType(ESessionType type) {
		mImCtrl.setSessionType(type);
	}

	@Override
	public ImSession getLastIMSession() {
		return mLastImSession;
	}

	@Override
	public void setLastIMSession(ImSession session) {
		// Only stored; typing notifications, sendFile and both deletion paths below read it.
		mLastImSession = session;
	}

	@Override
	public List<InstantMessage> getMessages4Session(ImSession session) {
		return mImCtrl.getMessages4Session(session);
	}

	@Override
	public ImSession startGroupChatSession(String remoteName, String subject, String remoteUri, ESessionType stype) {
		return mImCtrl.startGroupChatSession(remoteName, subject, remoteUri, stype);
	}

	@Override
	public boolean createMUCRoom(ImSession session) {
		return mImCtrl.createMUCRoom(session);
	}

	@Override
	public boolean sendGcInvite(ImSession session, String list) {
		return mImCtrl.sendGcInvite(session, list);
	}

	/** The callers pass the account first and the remote address second, as the IM controller takes them. */
	@Override
	public ImSession startImSession(String remoteUri, String displayName, ESessionType sessionType) {
		return mImCtrl.startImSession(remoteUri, displayName, sessionType);
	}

	@Override
	public boolean sessionExists(String remoteUri, String accountUri, ESessionType sessionType, String displayName) {
		return mImCtrl.sessionExists(remoteUri, accountUri, sessionType, displayName);
	}

	/** Typing state goes to the session last opened; false when there is none. */
	@Override
	public boolean sendTypingNotification(boolean status) {
		if (mLastImSession == null)
			return false;
		return mImCtrl.sendTypingNotification(mLastImSession, status);
	}

	/** Keeps the best match (the first result) of a voice recognition. */
	@Override
	public void setVoiceInputResult(List<String> result) {
		// Example: ["hello world", "hello word"] keeps "hello world". A null or empty list clears
		// the held result rather than leaving an older one in place.
		mVoiceInputResult = (result == null || result.isEmpty()) ? null : result.get(0);
	}

	/** The last voice input; with isEmpty true it is taken, so a second read gets null. */
	@Override
	public String getVoiceInputResult(boolean isEmpty) {
		// Example: after setVoiceInputResult(["hi"]), getVoiceInputResult(false) gives "hi" and
		// keeps it, then getVoiceInputResult(true) gives "hi", and any later read gives null.
		String result = mVoiceInputResult;
		if (isEmpty)
			mVoiceInputResult = null;
		return result;
	}

	@Override
	public boolean sendMessage(InstantMessage msg) {
		return mImCtrl.sendMessage(msg);
	}

	@Override
	public boolean resendFailedMessage(InstantMessage msg) {
		return mImCtrl.resendFailedMessage(msg);
	}

	@Override
	public void cancelFileTransfer(InstantMessage msg) {
		// Without a file transfer controller the cancel is dropped silently. Otherwise the message
		// is wrapped in a new data object for that controller.
		IFileTransferCtrlActions ft = getFileTransferCtrl();
		if (ft != null)
			ft.cancelFileTransfer(new FileTransferDataObject(msg));
	}

	/** Sends the file to the session last opened. */
	@Override
	public void sendFile(Uri fileUri) {
		IFileTransferCtrlActions ft = getFileTransferCtrl();
		// All three are needed: the controller to send through, the last session for the account
		// and remote address, and the file itself.
		if (ft == null || mLastImSession == null || fileUri == null) {
			Log.e(LOG_TAG, "sendFile - no file transfer, session or file");
			return;
		}
		String path = "file".equals(fileUri.getScheme()) ? fileUri.getPath() : fileUri.toString();
		// The transfer goes out from the session's account to its remote address.
		FileTransferDataObject data = new FileTransferDataObject(mLastImSession.getAccountId(),
				mLastImSession.getRemoteAddress(), path, FileTransferDataObject.FileTransferType.Outgoing);
		ft.sendFile(data, mLastImSession);
	}

	@Override
	public void acceptFileTransfer(InstantMessage msg) {
		// As with cancel, accepting is dropped silently when there is no file transfer controller.
		IFileTransferCtrlActions ft = getFileTransferCtrl();
		if (ft != null)
			ft.accept(new FileTransferDataObject(msg));
	}

	@Override
	public boolean deleteInstantMessage(InstantMessage msg) {
		return mImCtrl.deleteMessage(msg);
	}

	@Override
	public boolean deleteImSession(ImSession session) {
		// Cleared before the controller deletes, so later typing notifications and file sends no
		// longer target the removed session. The check is by reference, so an equal but different
		// object does not clear it.
		if (session == mLastImSession)
			mLastImSession = null;
		return mImCtrl.deleteImSession(session);
	}

	@Override
	public Collection<ImSession> getAllActiveSessions() {
		return mImCtrl.getAllActiveSessions();
	}

	@Override
	public void markImSessionAsRead(ImSession session) {
		// A null session is ignored rather than passed on.
		if (session != null)
			mImCtrl.markImSessionAsRead(session);
	}

	/** Plays the default notification sound of the device. */
	@Override
	public void playNotificationSound() {
		// getDefaultUri gives null when the device has no default notification sound, and
		// getRingtone can also give null; in either case nothing plays.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(mUiCtrl.getContext(), uri);
		if (ringtone != null)
			ringtone.play();
	}

	@Override
	public boolean isRestoreSmsScreen() {
		return mRestoreSmsScreen;
	}

	@Override
	public void setRestoreSmsScreen(boolean b) {
		mRestoreSmsScreen = b;
	}

	@Override
	public String getLastUnreadMessageDisplayName(ESessionType smsChat) {
		// Each unread query below is answered by the IM controller for the given session type.
		return mImCtrl.getLastUnreadMessageDisplayName(smsChat);
	}

	@Override
	public ImSession getLastUnreadMessageSession(ESessionType smsChat) {
		return mImCtrl.getLastUnreadMessageSession(smsChat);
	}

	@Override
	public String getLastUnreadMessageBodyText(ESessionType smsChat) {
		return mImCtrl.getLastUnreadMessageBodyText(smsChat);
	}

	@Override
	public int getNoOfUnreadMsgs(ESessionType smsChat) {
		return mImCtrl.getNoOfUnreadMsgs(smsChat);
	}

	@Override
	public int getNoOfUnreadSessions(ESessionType smsChat) {
		return mImCtrl.getNoOfUnreadSessions(smsChat);
	}

	@Override
	public int getNoOfUnreadMsgs() {
		return mImCtrl.getNoOfUnreadMsgs();
	}

	private IFileTransferCtrlActions getFileTransferCtrl() {
		// Looked up on each call rather than cached. When no file transfer controller exists this
		// gives null, and the callers skip the transfer.
		return mController.getFileTransferCtrl() == null ? null : mController.getFileTransferCtrl().getEvents();
	}

	// --- IImCtrlObserver ---

	@Override
	public void onUnreadMessageNumberUpdated(int aUnreadSessionsNumber, final int aUnreadMsgsNumber, ESessionType aSessionType, boolean aLoadFromDb) {
		// the status bar shows the unread count; a new unread message also alerts
		INotificationsUiController statusBar = mUiCtrl.getStatusBarUICBase() == null ? null : mUiCtrl.getStatusBarUICBase().getUICtrlEvents();
		// The status bar UI controller may be absent, and observers are told either way. The
		// status bar takes the message count first and the session count second.
		if (statusBar != null)
			statusBar.updateUnreadMessagesNotification(aUnreadMsgsNumber, aUnreadSessionsNumber, aSessionType, aLoadFromDb);
		// Observers get only the message count; the session count, session type and load flag go
		// only to the status bar.
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onUnreadMessageNumberUpdated(aUnreadMsgsNumber);
			}
		});
	}

	@Override
	public void onMessageReceived(final InstantMessage aMessage) {
		// unread until its conversation is shown (the conversation screen marks its session read)
		mImCtrl.markInstantMessageAsUnread(aMessage);
		// The message is marked before observers run, so a screen that redraws on this callback
		// already sees it as unread.
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onMessageReceived(aMessage);
			}
		});
	}

	@Override
	public void onUserTyping(final ImSession aSession) {
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onUserTyping(aSession);
			}
		});
	}

	@Override
	public void onMessageDeliveryFailed(final InstantMessage aMessage) {
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onMessageDeliveryFailed(aMessage);
			}
		});
	}

	@Override
	public void onMessageQueued(final InstantMessage aMessage) {
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onMessageQueued(aMessage);
			}
		});
	}

	@Override
	public void onMUCRoomActivated(final ImSession aChat) {
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onMUCRoomActivated(aChat);
			}
		});
	}

	@Override
	public void onMessagesAddedToSession() {
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onMessagesAddedToSession();
			}
		});
	}

	@Override
	public void onImSessionListChanged() {
		// Passed on as the same callback that the delivery, read and deletion events below also
		// use.
		fireOnImSessionListChanged();
	}

	/** A message's delivery or display state changed: the screens redraw their lists. */
	@Override
	public void OnMessageDelivered(InstantMessage aMessage) {
		fireOnImSessionListChanged();
	}

	@Override
	public void OnRemoteMessageDisplayed(InstantMessage aMessage) {
		fireOnImSessionListChanged();
	}

	/**
	 * The new unread total is not forwarded here; unread counts reach observers through
	 * onUnreadMessageNumberUpdated.
	 */
	@Override
	public void onImSessionRead(ImSession aSession, int aTotalUnreadCount) {
		fireOnImSessionListChanged();
	}

	@Override
	public void onImSessionDeleted(ImSession aSession) {
		// Same reference check as deleteImSession, covering deletions that start in the controller
		// rather than on a screen.
		if (aSession == mLastImSession)
			mLastImSession = null;
		fireOnImSessionListChanged();
	}

	@Override
	public void onMessageRead(InstantMessage aIm) {
		fireOnImSessionListChanged();
	}

	@Override
	public void onMessageDeleted(InstantMessage aIm) {
		fireOnImSessionListChanged();
	}

	private void fireOnImSessionListChanged() {
		// A single callback serves every list-affecting event and carries no details of what
		// changed, so observers have to reload their lists.
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onImSessionListChanged();
			}
		});
	}

	// --- IAccountsCtrlObserver ---

	@Override
	public void onAccountsChanged(AccountsChangeInfo changeInfo) {
		// The change info is not passed on; adding, deleting or changing any account gives the
		// same callback.
		notifyObserver(new INotificationAction<IImUICtrlObserver>() {
			@Override
			public void execute(IImUICtrlObserver observer) {
				observer.onAccountChangedDeletedOrAdded();
			}
		});
	}

	/**
	 * Required by the accounts observer interface; changes to the primary account, voicemail
	 * number and account status need nothing here.
	 */
	@Override
	public void onPrimaryAccountChanged(Account primaryAccount) {
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail voiceMail) {
	}

	@Override
	public void onAccountStatusChanged(Account account) {
	}
}
