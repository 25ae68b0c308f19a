/*
 * Connects UI code to the core license controller. UI requests such as validate, cancel and
 * isLicensed are passed down to the controller's actions interface, and a small verifying/idle
 * state is kept along the way. The controller's license results and SDK validation failures come
 * back through this class's observer methods and are sent on to ILicenseUiCtrlObserver listeners
 * through notifyObserver. Helper methods turn error codes into resource strings and give
 * per-license prompt text and purchase links. The observer is attached in the constructor and
 * detached in onUiCtrlShutDown; after shutdown, any call that uses mCtrl or mLicenseController
 * would throw.
 */
package com.lanvino.voip.uicontroller.license;

import android.content.res.Resources;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.license.ELicenseVerificationError;
import com.lanvino.common.controller.license.ILicenseCtrlActions;
import com.lanvino.common.controller.license.ILicenseCtrlObserver;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

public class LicenseUiCtrl extends SpecUICtrl<ILicenseUiCtrlObserver, ILicenseUiCtrlActions, ILicenseUiCtrlActions.ELicenseUiCtrlState> 
	implements ILicenseCtrlObserver, IUIBaseType.License, ILicenseUiCtrlActions {
	
	/**
	 * Actions interface of the core license controller, taken once in the constructor; set to null
	 * on shutdown.
	 */
	private ILicenseCtrlActions mLicenseController;
	/**
	 * Top-level UI controller, used to reach the accounts and settings UI controllers and the
	 * Android context.
	 */
	private IUIController mUiCtrl;
	/**
	 * Core controller container that gives access to the license and network controllers; set to
	 * null on shutdown.
	 */
	private IRealCtrlBase<IControllerObserver, IController> mCtrl;
	
	/**
	 * Starts idle, keeps the license controller's actions, and registers this object as its
	 * observer so that results arrive in onRequestedLicenseVerified1, onLicenseNotAllowed and
	 * onSdkLicenseValidateFailure.
	 */
	public LicenseUiCtrl(IUIController uic, IRealCtrlBase<IControllerObserver, IController> ctrl) {
		mState = ELicenseUiCtrlState.eIdle;
		mCtrl = ctrl;
		mUiCtrl = uic;
		IRealCtrlBase<ILicenseCtrlObserver, ILicenseCtrlActions> licenseCtrl = mCtrl.getEvents().getLicenseCtrl();
		mLicenseController = licenseCtrl.getEvents();
		licenseCtrl.getObservable().attachObserver(this);
	}
	
	/**
	 * The class serves as its own actions interface, so UI callers invoke its methods directly.
	 */
	@Override
	public ILicenseUiCtrlActions getUICtrlEvents() {
		return this;
	}

	/**
	 * Detaching goes through mCtrl, so it has to happen before mCtrl is cleared.
	 */
	@Override
	public void onUiCtrlShutDown() {
		mCtrl.getEvents().getLicenseCtrl().getObservable().detachObserver(this);
		mCtrl = null;
		mLicenseController = null;
	}

	@Override
	public boolean isLicensed(ELicenseType eLicenseType) {
		return mLicenseController.isLicensed(eLicenseType);
	}

	/**
	 * The verifying state is set before forwarding. If the controller reports back during this
	 * call, the callback's reset to idle then comes last and is not overwritten.
	 */
	@Override
	public void validateLicense(ELicenseType eLicenseType, String sLicenseKey) {
		mState = getVerifyingUiState(eLicenseType);
		mLicenseController.validateLicense(eLicenseType, sLicenseKey);
	}
	
	/**
	 * Returns to idle right away, without waiting for any callback from the controller.
	 */
	@Override
	public void cancelValidation(ELicenseType eLicenseType) {
		mState = ILicenseUiCtrlActions.ELicenseUiCtrlState.eIdle;
		mLicenseController.cancelValidation(eLicenseType);
	}

	/**
	 * Core controller callback. The state is reset to idle before observers are notified, so an
	 * observer that reads the state during the notification already sees idle.
	 */
	@Override
	public void onRequestedLicenseVerified1(ELicenseType eLicenseType, final boolean bApproved, final String reasonIfNotApproved, final ELicenseVerificationError errorCode) {
		Log.e("onRequestedLicenseVerified1");
		mState = ELicenseUiCtrlState.eIdle;
		fireOnRequestedLicenseVerified2(eLicenseType, bApproved, reasonIfNotApproved, errorCode);
	}

	/**
	 * Captures the arguments in an INotificationAction. notifyObserver then runs it against
	 * observers, calling onRequestedLicenseVerified2 on each one.
	 */
	private void fireOnRequestedLicenseVerified2(final ELicenseType eLicenseType, final boolean bApproved, final String reasonIfNotApproved, final ELicenseVerificationError errorCode) {
		notifyObserver(new INotificationAction<ILicenseUiCtrlObserver>() {
			@Override
			public void execute(ILicenseUiCtrlObserver observer) {
				observer.onRequestedLicenseVerified2(eLicenseType, bApproved, reasonIfNotApproved, errorCode);
			}
		});
	}
	
	/**
	 * Same wrapping pattern as the verification notification, but for the SDK failure title and
	 * message.
	 */
	private void fireOnSdkLicenseValidateFailure(final String title, final String msg) {
		notifyObserver(new INotificationAction<ILicenseUiCtrlObserver>() {
			@Override
			public void execute(ILicenseUiCtrlObserver observer) {
				observer.onSdkLicenseValidateFailure(title, msg);
			}
		});
	}

	/**
	 * When the license controller reports that a license is not allowed, every account is
	 * unregistered through the accounts UI controller.
	 */
	@Override
	public void onLicenseNotAllowed() {
		mUiCtrl.getAccountsUICBase().getUICtrlEvents().unregisterAllAccounts();
	}

	/**
	 * Passes the core controller's SDK failure straight through to UI observers.
	 */
	@Override
	public void onSdkLicenseValidateFailure(String title, String msg) {
		fireOnSdkLicenseValidateFailure(title, msg);
	}

	/**
	 * Resolves the string from the context's Resources on each call. For example, eTimedout gives
	 * the tLicErr_Timedout text. A null code, or any code not listed here, matches no branch and
	 * returns null.
	 */
	@Override
	public String getLicenseVerificationErrorMessage(ELicenseVerificationError errorCode) {
		Resources res = mUiCtrl.getContext().getResources();
		String errorMessage = null;
		
		if (errorCode == ELicenseVerificationError.eNone )
			errorMessage = res.getString(R.string.tLicErr_None);
		else if (errorCode == ELicenseVerificationError.eTimedout )
			errorMessage = res.getString(R.string.tLicErr_Timedout);
		else if (errorCode == ELicenseVerificationError.eEmptyResponse )
			errorMessage = res.getString(R.string.tLicErr_EmptyResponse);
		else if (errorCode == ELicenseVerificationError.eInvalidSigner)
			errorMessage = res.getString(R.string.tLicErr_InvalidSigner);
		else if (errorCode == ELicenseVerificationError.eCannotLoadUrl )
			errorMessage = res.getString(R.string.tLicErr_CannotLoadUrl);
		else if (errorCode == ELicenseVerificationError.eBadServerCertificate )
			errorMessage = res.getString(R.string.tLicErr_BadServerCertificate);
		else if (errorCode == ELicenseVerificationError.eInternalError )
			errorMessage = res.getString(R.string.tLicErr_InternalError);
		else if (errorCode == ELicenseVerificationError.eResponseException )
			errorMessage = res.getString(R.string.tLicErr_ResponseException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseRequestException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseRequestException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseBrandNotFoundException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseBrandNotFoundException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseNotFountException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseNotFountException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseNoneForBrandException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseNoneForBrandException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseNoneAvailableException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseNoneAvailableException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseRevokedException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseRevokedException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseCertificateException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseCertificateException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseConstraintException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseConstraintException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseIpBlacklistException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseIpBlacklistException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseExpiredException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseExpiredException);
		else if (errorCode == ELicenseVerificationError.eResponseLicenseTemporaryBlacklistException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicenseTemporaryBlacklistException);
		else if (errorCode == ELicenseVerificationError.eResponseLicensePermanentBlacklistException )
			errorMessage = res.getString(R.string.tLicErr_ResponseLicensePermanentBlacklistException);
		else if (errorCode == ELicenseVerificationError.eUnknownError )
			errorMessage = res.getString(R.string.tLicErr_UnknownError);
		
		return errorMessage;
	}

	/**
	 * Falls back to EConnType.None, and logs the reason, when either the network controller or its
	 * events interface is absent.
	 */
	@Override
	public INetworkCtrlObserver.EConnType getConnectionType() {
		
		INetworkCtrlObserver.EConnType network = INetworkCtrlObserver.EConnType.None;
		
		IRealCtrlBase<INetworkCtrlObserver, INetworkCtrlEvents> netCtrl = mCtrl.getEvents().getNetworkCtrl();
		
		if(netCtrl != null) {
			INetworkCtrlEvents netCtrlEvents = netCtrl.getEvents();
			if(netCtrlEvents != null) {
				network = netCtrlEvents.getConnectionStatus();
			} else {
				Log.e("LicenseUiCtrl", "Network controller's INetworkCtrlEvents is not present!");
			}
		}
		else {
			Log.e("LicenseUiCtrl", "Network controller is not present!");
		}
		
		return network;
	}
	
	/**
	 * Maps eBaseLicense to eVerifyingBaseLicense and eG729License to eVerifyingG729License; any
	 * other type, or null, gives null.
	 */
	@Override
	public ELicenseUiCtrlState getVerifyingUiState(ELicenseType eLicenseType){
		ELicenseUiCtrlState state = null;
		if(eLicenseType == ELicenseType.eBaseLicense)
			state = ELicenseUiCtrlState.eVerifyingBaseLicense;
		else if(eLicenseType == ELicenseType.eG729License)
				state = ELicenseUiCtrlState.eVerifyingG729License;
		return state;
	}
	
	/**
	 * Gives the localized prompt for the given license type, or null when the type is neither base
	 * nor G729.
	 */
	@Override
	public String getStringOnTheTop(ELicenseType eLicenseType){
		String stringOnThetop = null;
		if(eLicenseType == ELicenseType.eBaseLicense)
			stringOnThetop = LocalString.getStr(R.string.tEnterBaseLicenceKey);
		else if(eLicenseType == ELicenseType.eG729License)
			stringOnThetop = LocalString.getStr(R.string.tEnterG729LicenceKey);;
		return stringOnThetop;
	}
	
	/**
	 * Reads the purchase link from the settings UI controller, whose events object is cast to
	 * ISettingsUiCtrlActions; other license types give null.
	 */
	@Override
	public String getPurchaseLink(ELicenseType eLicenseType){
		String purchaseLink = null;
		if(eLicenseType == ELicenseType.eBaseLicense){
			purchaseLink = ((ISettingsUiCtrlActions)mUiCtrl.getSettingsUICBase().getUICtrlEvents()).getStr(ESetting.BaseLicensePurchaseLink);
		}
		else if(eLicenseType == ELicenseType.eG729License){
			purchaseLink = ((ISettingsUiCtrlActions)mUiCtrl.getSettingsUICBase().getUICtrlEvents()).getStr(ESetting.G729LicensePurchaseLink);
		}
		return purchaseLink;
	}

}
