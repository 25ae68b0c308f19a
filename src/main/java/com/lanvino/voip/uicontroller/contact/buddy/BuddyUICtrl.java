/*
 * Serves as the UI-side front for the buddy controller. The constructor marks the state ready,
 * defaults the contact filter to eContacts, caches the buddy controller's events and registers as
 * its observer. Most calls are forwarded directly to that controller. Buddy-list and presence
 * changes both reach UI observers as onBuddyListUpdated, and filter changes are relayed. The
 * displayed buddy and the contact filter exist only here. onUiCtrlShutDown detaches the observer
 * but keeps the cached controller.
 */
package com.lanvino.voip.uicontroller.contact.buddy;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.contact.buddy.Buddy;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlObserver;
import com.lanvino.common.controller.contact.buddy.XmppBuddy;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.rcomm.capability.ERcsCapability;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.UIController;

import java.util.ArrayList;

public class BuddyUICtrl extends SpecUICtrl<
	IBuddyUICtrlObserver,
	IBuddyUICtrlEvents,
	IBuddyUICtrlEvents.EBuddyUIState>
	implements
			IBuddyCtrlObserver,
			IUIBaseType.BuddyInterface,
			IBuddyUICtrlEvents
	{
	/**
	 * Buddy chosen for display; it is set and read only by UI callers and stays null until set.
	 */
	private Buddy mBuddy;
	
	/**
	 * Unlike the buddy filter, which lives in the controller, this value is only stored here and
	 * announced to observers.
	 */
	private EContactFilterType  mContactFilterType;
	
	private IUIController 								mUIController;
	private IRealCtrlBase<IControllerObserver, IController> mCtrl;
	private IBuddyCtrlEvents mBuddyController;

	public BuddyUICtrl(
			UIController ctrl,
			IRealCtrlBase<IControllerObserver, IController> aRealCtrl)
	{
		mUIController = ctrl;
		mCtrl = aRealCtrl;

		mState = EBuddyUIState.eReady;
		
		mContactFilterType = EContactFilterType.eContacts;
		
		mBuddyController = mCtrl.getEvents().getBuddyCtrl().getEvents();

		mCtrl.getEvents().getBuddyCtrl().getObservable().attachObserver(this);
	}

	@Override
	public IBuddyUICtrlEvents getUICtrlEvents()
	{
		return this;
	}

	@Override
	public void onUiCtrlShutDown()
	{
		mCtrl.getEvents().getBuddyCtrl().getObservable().detachObserver(this);
	}

	public void setBuddyForDisplay(Buddy aBuddy)
	{
		mBuddy = aBuddy;
	}

	public Buddy getBuddyForDisplay()
	{
		return mBuddy;
	}

	
	@Override
	public void onBuddyListUpdated() 
	{
		fireOnBuddyListUpdated();
	}

	@Override
	public void onBuddyPresenceChanged(Presence newPresence) 
	{
		// The new presence is not passed on; observers get the same full-list refresh as for a
		// list update.
		fireOnBuddyListUpdated();
	}

	@Override
	public void onBuddyFilterChanged(IBuddyCtrlEvents.EBuddyFilterType aBuddyFilterType) 
	{
		fireOnBuddyFilterChanged(aBuddyFilterType);
	}

	@Override
	public boolean addNewBuddyWithName(String aName, String aLocation, int aAccId, String aPartNumberOfName, String aDisplayName, EAccountType aAccountType)
	{
		return mBuddyController.addNewBuddyWithName(aName, aLocation, aAccId, aPartNumberOfName, aDisplayName, aAccountType);
	}
	
	public boolean addNewBuddyWithName(String aName, String aLocation, int aAccId, String aPartNumberOfName, String aDisplayName,
			String aDirSearchId, EAccountType aAccountType)
	{
		return mBuddyController.addNewBuddyWithName(aName, aLocation, aAccId, aPartNumberOfName, aDisplayName,
				aDirSearchId, aAccountType);
	}

	@Override
	public void removeBuddy(String aUserId) 
	{
		// The one-argument form passes null first and the user id second, while the two-argument
		// form passes the user id first and the account second; both pass true last.
		mBuddyController.removeBuddy(null, aUserId, true);
	}

	@Override
	public void removeBuddy(String aUserId, String aAccount) 
	{
		mBuddyController.removeBuddy(aUserId, aAccount, true);
	}

	@Override
	public void editBuddyName(String aUserId, String aOldName, String aNewName) 
	{
		mBuddyController.editBuddyName(aUserId, aOldName, aNewName);
	}

	@Override
	public ArrayList<Buddy> getListOfBuddies() 
	{
		return mBuddyController.getListOfBuddies();
	}

	@Override
	public ArrayList<Buddy> getListOfOnlineBuddies() 
	{
		return mBuddyController.getListOfOnlineBuddies();
	}

	public ArrayList<Buddy> getListOfSubscribedBuddies(){
		return mBuddyController.getListOfSubscribedBuddies();
	}

	public void setContactFilterType(
			EContactFilterType aContactFilterType)
	{
		// The notification reads mContactFilterType when each observer runs instead of capturing
		// the argument, so the field must be assigned before firing.
		mContactFilterType = aContactFilterType;
				
		fireOnContactFilterChanged();
	}
	
	@Override
	public IBuddyCtrlEvents.EBuddyFilterType getBuddyFilterType()
	{
		return mBuddyController.getBuddyFilterType();
	}

	@Override
	public void setBuddyFilterType(
			IBuddyCtrlEvents.EBuddyFilterType aBuddyFilterType)
	{
		// No notification is sent here; observers hear of the change only if the controller calls
		// back onBuddyFilterChanged.
		mBuddyController.setBuddyFilterType(aBuddyFilterType);
	}

	@Override
	public Buddy getBuddy(String aUserId) 
	{
		return mBuddyController.getBuddy(aUserId);
	}

	@Override
	public Buddy getBuddy(String aUserId, String aAccount) 
	{
		return mBuddyController.getBuddy(aUserId, aAccount);
	}

	@Override
	public boolean isBuddyRcsCapable(Buddy aBuddy)
	{
		return mBuddyController.isBuddyRcsCapable(aBuddy);
	}
	
	public boolean checkBuddyRcsCapability(Buddy aBuddy, ERcsCapability aCapability)
	{
		return mBuddyController.checkBuddyRcsCapability(aBuddy, aCapability);
	}

	/**
	 * Carries no data; observers are expected to re-read the lists through getListOfBuddies and
	 * the related getters.
	 */
	private void fireOnBuddyListUpdated()
	{
		notifyObserver(new INotificationAction<IBuddyUICtrlObserver>()
		{
			@Override
			public void execute(
					IBuddyUICtrlObserver observer)
			{
				observer.onBuddyListUpdated();				
			}			
		});
	}
	
	private void fireOnBuddyFilterChanged(final IBuddyCtrlEvents.EBuddyFilterType aBuddyFilterType)
	{
		notifyObserver(new INotificationAction<IBuddyUICtrlObserver>()
		{
			@Override
			public void execute(
					IBuddyUICtrlObserver observer)
			{
				observer.onBuddyFilterChanged(aBuddyFilterType);
			}			
		});
	}
	
	private void fireOnContactFilterChanged()
	{
		notifyObserver(new INotificationAction<IBuddyUICtrlObserver>()
		{
			@Override
			public void execute(
					IBuddyUICtrlObserver observer)
			{
				observer.onContactFilterChanged(mContactFilterType);
			}			
		});
	}

	@Override
	public ContactFullInfo getContactFromXmppBuddy(XmppBuddy xmppBuddy)
	{
		return mBuddyController.getContactFromXmppBuddy(xmppBuddy);
	}
}
