/*
 * Connects the call-management controller to UI observers. The constructor caches the controller's
 * event interface and registers as its observer; when the FeatureProvisioning setting is on, it
 * also observes provisioning login state. Controller callbacks are passed on to UI observers
 * through notifyObserver, and UI requests such as item lookup, the active rule and web-view loads
 * are forwarded to the cached controller. The item the UI selects is only stored here.
 * onUiCtrlShutDown removes the registrations and clears the cached controller, so the forwarding
 * methods must not be called after it.
 */
package com.lanvino.voip.uicontroller.callmanagement;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.controller.callmanagement.ICallManagementCtrlEvents;
import com.lanvino.common.controller.callmanagement.ICallManagementCtrlObserver;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlObserverCallMgmt;

public class CallManagementUICtrl extends
		SpecUICtrl<
			ICallManagementUICtrlObserver,
			ICallManagementUICtrlActions,
			ICallManagementUICtrlActions.ECallManagementUIState>
	implements
			ICallManagementCtrlObserver,
			IUIBaseType.CallManagementinterface,
			ICallManagementUICtrlActions,
		IProvisioningUiCtrlObserverCallMgmt
{

	private ICallManagementCtrlEvents mCallManagementController;

	private CallManagementItem mCallManagementItem;
	/**
	 * Set on LoggedOut and consumed by the next LoggedIn, so the blocked-number web view is
	 * refreshed once after a re-login rather than on every login.
	 */
	private boolean mWebviewRefreshRequired = false;

	private IController 	mCtrl;
	private IUIController mUiCtrl;

	public CallManagementUICtrl(
			IController ctrl,
			IUIController uiCtrl)
	{
		mCtrl = ctrl;
		mUiCtrl = uiCtrl;

		mCallManagementController = mCtrl.getCallManagementCtrl().getEvents();

		mCtrl.getCallManagementCtrl().getObservable().attachObserver(this);

		// The same setting is read again at shutdown to decide whether to detach from
		// provisioning.
		if (mUiCtrl.getSettingsUICBase().getUICtrlEvents()
				.getBool(ESetting.FeatureProvisioning))
		{
			mUiCtrl.getProvisioningUICBase().getObservable().attachObserver(this);
		}
	}

	@Override
	public ICallManagementUICtrlActions getUICtrlEvents()
	{
		return this;
	}

	@Override
	public void onUiCtrlShutDown()
	{
		mCtrl.getCallManagementCtrl().getObservable().detachObserver(this);

		// Every forwarding method below dereferences this field, so after shutdown they would
		// fail.
		mCallManagementController = null;

		if (mUiCtrl.getSettingsUICBase().getUICtrlEvents()
				.getBool(ESetting.FeatureProvisioning))
		{
			mUiCtrl.getProvisioningUICBase().getObservable().detachObserver(this);
		}
	}

	@Override
	public CallManagementItem getItem(
			String aItem)
	{
		// Searches the top-level items and one level of sub-items, ignoring case, and returns null
		// when nothing matches. A top-level item's sub-items are checked only when the item's own
		// name does not match. The order matters: for "forward", a top-level "Forward" wins over a
		// later item's sub-item "forward", but an earlier item's sub-item "FORWARD" is returned
		// first.
		CallManagementItem retval = null;
		for (CallManagementItem i : mCallManagementController.getItems())
		{
			if (i.getName().equalsIgnoreCase(aItem))
			{
				retval = i;
				break;
			}
			else if (i.hasSubItems())
			{
				for (CallManagementItem ii : i.getSubItems())
				{
					if (ii.getName().equalsIgnoreCase(aItem))
					{
						return ii;
					}
				}
			}
		}
		return retval;
	}

	@Override
	public boolean hasActiveRule()
	{
		return mCallManagementController.hasActiveRule();
	}

	@Override
	public void webViewFinishedLoading(String url, String title)
	{
		Log.d("CallManagementUICtrl", "Page Title is: " + title);
		mCallManagementController.webViewFinishedLoading(url, title);
	}

	@Override
	public void onActiveRuleUpdated(
			boolean isFromTitleHash)
	{
		fireOnActiveRuleUpdated(isFromTitleHash);
	}

	/**
	 * The flag from the controller reaches each observer unchanged.
	 */
	protected void fireOnActiveRuleUpdated(
			final boolean isFromTitleHash)
	{
		notifyObserver(new INotificationAction<ICallManagementUICtrlObserver>()
		{

			@Override
			public void execute(
					ICallManagementUICtrlObserver observer)
			{
				observer.onActiveRuleUpdated(isFromTitleHash);
			}
		});
	}

	@Override
	public void requestActiveRule()
	{
		mCallManagementController.requestActiveRule();
	}

	@Override
	public CallManagementItem getCallManagementItem()
	{
		return mCallManagementItem;
	}

	@Override
	public void setCallManagementItem(
			CallManagementItem ci)
	{
		mCallManagementItem = ci;
	}

	@Override
	public void showRegEventDialog()
	{
	}

	@Override
	public void onRefreshWebView(final CallManagementItem aCi)
	{
		notifyObserver(new INotificationAction<ICallManagementUICtrlObserver>()
		{
			@Override
			public void execute(ICallManagementUICtrlObserver observer)
			{
				observer.onRefreshWebview(aCi);
			}
		});
	}

	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState state) {
		// States other than LoggedIn and LoggedOut leave the pending flag as it is.
		if(state == EProvisioningLoginState.LoggedIn){
			if(mWebviewRefreshRequired){
				mCallManagementController.refreshBlockedNumberWebView();
				mWebviewRefreshRequired = false;
			}
		}else if(state == EProvisioningLoginState.LoggedOut)
			mWebviewRefreshRequired = true;
	}

	@Override
	public void onProvisioningError(ProvisioningError error) {

	}

}
