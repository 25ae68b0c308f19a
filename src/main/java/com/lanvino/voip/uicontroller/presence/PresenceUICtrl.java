/*
 * Links the presence controller to presence UI observers. The constructor caches the controller's
 * event interface and registers this object as its observer; onUiCtrlShutDown removes that
 * registration. Controller callbacks are passed on to UI observers through notifyObserver.
 * Buddy-request counts also switch the status bar notification on or off. A subscription request
 * brings the main activity to the front, turns on the screen if it is off and plays the IM
 * notification sound. The UI action methods simply forward to the cached presence controller.
 */
package com.lanvino.voip.uicontroller.presence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.contact.buddy.BuddyRequest;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Threading;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.UIController;

import java.util.List;

public class PresenceUICtrl extends SpecUICtrl<IPresenceUIObserver, IPresenceUIActions, IPresenceUIActions.EPresenceUIState>
implements IPresenceCtrlObserver, IPresenceUIActions, IUIBaseType.PresenceInterface {

	private final static String LOG_TAG = PresenceUICtrl.class.getSimpleName();

	private UIController mUiController;
	private IRealCtrlBase<IControllerObserver, IController> mCtrl;
	/**
	 * Cached once in the constructor and not cleared by onUiCtrlShutDown. The forwarding methods
	 * use this field rather than going through mCtrl.
	 */
	private IPresenceCtrlEvents mPresenceCtrl;
	
	public PresenceUICtrl(UIController aUiController, IRealCtrlBase<IControllerObserver, IController> aCtrl) {
		mUiController = aUiController;
		mCtrl = aCtrl;
		// The events are fetched before this object registers as an observer, so mPresenceCtrl is
		// already set when the first callback can arrive.
		mPresenceCtrl = mCtrl.getEvents().getPresenceCtrl().getEvents();
		mCtrl.getEvents().getPresenceCtrl().getObservable().attachObserver(this);
	}

	@Override
	public IPresenceUIActions getUICtrlEvents() { 
		return this;
	}
	
	@Override
	public void onUiCtrlShutDown() { 
		// Detaching goes through mCtrl, so it must happen before mCtrl is set to null. Because of
		// that, this method must run at most once; a second call would hit a null mCtrl.
		mCtrl.getEvents().getPresenceCtrl().getObservable().detachObserver(this);
		mCtrl = null;
	}
	
	@Override
	public void onRemoteEndPresenceChanged(final String accId, final String remoteAddr, final Presence.EPresenceStatus presenceStatus, final String presenceMsg) {
    	// Each change is sent to observers twice: once right away on the calling thread (below),
    	// and once more 100 ms later on the main thread. Observers must therefore handle the same
    	// presence arriving twice.
    	Threading.executeOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
            	fireOnRemoteEndPresenceChanged(accId, remoteAddr, presenceStatus, presenceMsg);
            }}, 100);

    	fireOnRemoteEndPresenceChanged(accId, remoteAddr, presenceStatus, presenceMsg);

	}
	

	@Override
	public void onPresenceUpdate(final Presence presence) {
		fireOnPresenceUpdate(presence);
	}

	@Override
	public void onSubscriptionRequest() {
		// First brings the main activity to the front, then wakes the screen if it is off, then
		// plays the IM notification sound through the IM UI controller.
		mUiController.bringMainActivityToForeground(null);
    	wakeUpApplication();
    	mUiController.getImUICBase().getUICtrlEvents().playNotificationSound(); 
		
	}

	@Override
	public void onBuddyRequestNumberChanged(int newRequestsCounter, int allRequestsCounter) {
		fireOnBuddyRequestNumberChanged(newRequestsCounter, allRequestsCounter);
		
		// More than zero new requests shows the status bar notification, and zero requests in
		// total clears it. Anything else, for example 0 new and 3 pending, leaves the notification
		// as it is.
		if(newRequestsCounter > 0)
			mUiController.getStatusBarUICBase().getUICtrlEvents().updateBuddySubscReqNotification(true);
		else if (allRequestsCounter == 0)
			mUiController.getStatusBarUICBase().getUICtrlEvents().updateBuddySubscReqNotification(false);
	}
	
	@Override
	public Presence getPresence() {
		return mPresenceCtrl.getPresence();
	}

	@Override
	public void updatePresence(Presence presence) {
		mPresenceCtrl.updatePresence(presence, true);
	}
	
	@Override
	public void savePresenceToSettings(Presence aPresence) {
		mPresenceCtrl.savePresenceToSettings(aPresence);
	}
	
	@Override
	public boolean isPresenceChanged() {
		return mPresenceCtrl.isPresenceChanged();
	}
	
	@Override
	public List<BuddyRequest> getBuddyRequestsList() {
		return mPresenceCtrl.getBuddyRequestsList();
	}

	@Override
	public int getBuddyRequestsCount() {
		return mPresenceCtrl.getBuddyRequestsCount();
	}

	@Override
	public int getNewRequestsCount() {
		return mPresenceCtrl.getNewRequestsCount();
	}

	@Override
	public void setAllBuddyRequestsSeen() {
		mPresenceCtrl.setAllBuddyRequestsSeen();
	}

	@Override
	public void handleGenbandResponse(BuddyRequest request, IBuddyRequest.EGenbandResponseType response) {
		mPresenceCtrl.handleGenbandResponse(request, response);
	}

	@Override
	public void handleXmppResponse(BuddyRequest request, IBuddyRequest.EXmppResponseType response) {
		mPresenceCtrl.handleXmppResponse(request, response);
	}

	@Override
	public void acceptAllBuddyRequests() {
		mPresenceCtrl.acceptAllBuddyRequests(); 
	}

	@Override
	public void declineAllBuddyRequests() {
		mPresenceCtrl.declineAllBuddyRequests();
	}
	
	@SuppressLint("Wakelock")
	private void wakeUpApplication() {
    	// Only acts when the screen is off. ACQUIRE_CAUSES_WAKEUP with SCREEN_BRIGHT_WAKE_LOCK
    	// turns the display on. The 3000 ms timeout lets Android release the lock on its own,
    	// which is why this code never calls release.
    	PowerManager pm = (PowerManager) mUiController.getContext().getSystemService(Context.POWER_SERVICE);
    	boolean isScreenOn = pm.isScreenOn();
    	if (!isScreenOn) {
	    	PowerManager.WakeLock w = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP 
											    			| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, 
											    		 LOG_TAG);
			w.acquire(3000L);
    	}
    }
	
	/**
	 * Wraps the call in an INotificationAction, which notifyObserver calls with an observer. The
	 * same pattern is used by the two helpers below.
	 */
	private void fireOnRemoteEndPresenceChanged(final String accId, final String remoteAddr, final Presence.EPresenceStatus presenceStatus, final String presenceNote) {
		notifyObserver(new INotificationAction<IPresenceUIObserver>() {
			@Override
			public void execute(IPresenceUIObserver observer) {
				observer.onRemoteEndPresenceChanged(accId, remoteAddr, presenceStatus, presenceNote);
			}
		}
		);
	}   
	
	private void fireOnPresenceUpdate(final Presence presence) {
		notifyObserver(new INotificationAction<IPresenceUIObserver>() {
			@Override
			public void execute(IPresenceUIObserver observer) {
				observer.onPresenceUpdate(presence);
			}
		});
	}
	
	private void fireOnBuddyRequestNumberChanged(final int newRequestsCounter, final int allRequestsCounter) {
		notifyObserver(new INotificationAction<IPresenceUIObserver>() {
			@Override
			public void execute(IPresenceUIObserver observer) {
				observer.onBuddyRequestNumberChanged(newRequestsCounter, allRequestsCounter);
			}
		});
	}
}
