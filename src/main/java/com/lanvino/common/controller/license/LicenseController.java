/*
 * Decides whether each license type is held and keeps that answer current with a license server,
 * and separately validates the SDK licenses through CpLicensingApi. For builds whose base license
 * type is not eTrial, onStartCtrl reloads each type's saved state from settings and arms one timer
 * per licensed type; a timeout, or validateLicense from the UI, calls refreshLicense, which builds
 * a request and runs it through a LicenseHelper. Its answer comes back in
 * onLicenseValidationFinished, which updates the type, re-arms its timer, saves it and, only for
 * UI requests, notifies observers. SDK validation runs once per provisioning user, when an account
 * first registers while a data connection exists. onStartCtrl must run before any other method,
 * because it sets the settings, accounts and billing references they all use.
 */
package com.lanvino.common.controller.license;

import android.content.Context;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.billing.EBillingItem;
import com.lanvino.common.controller.billing.IBillingCtrlActions;
import com.lanvino.common.controller.license.aml.AmlLicenseContoller;
import com.lanvino.common.controller.license.aml.IAmlLicenceObserver;
import com.lanvino.common.controller.license.xml.element.ClientLicense;
import com.lanvino.common.controller.license.xml.element.Hardware;
import com.lanvino.common.controller.license.xml.element.LicenseRequest;
import com.lanvino.common.controller.license.xml.element.MachineInformation;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.sdkwrapper.PhoneHolder;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.ITimeout;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.TimeoutHandler;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.CpLicensing;
import com.rendator.sdk.CpLicensingApi;
import com.rendator.sdk.handler.CpLicensingHandler;
import com.rendator.sdk.pb.Licensing;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The controller is its own actions object (getEvents returns this) and its own listener for
 * accounts, network, provisioning, timeouts, local license checks and SDK licensing events.
 * Per-type license data lives on the ELicenseType enum constants themselves, so every user of a
 * constant sees the values this class restores, changes and stores.
 */
public class LicenseController extends RCtrlBase<ILicenseCtrlObserver, ILicenseCtrlActions>
		implements IAccountsCtrlObserver, ILicenseCtrlActions, ILicenseValidatorListener, IAmlLicenceObserver, INetworkCtrlObserver, IProvisioningCtrlObserver, ITimeout, CpLicensingHandler {

	private static final String LOG_TAG = LicenseController.class.getSimpleName();
	private Context mContext;

	private ISettingsCtrlActions mSettingsCtrl;
	private IAccountsCtrlActions mAccountsCtrl;
	private IBillingCtrlActions mBillingControler;
	/**
	 * Created in the constructor and handed to every LicenseHelper built by refreshLicense.
	 */
	private ILicenseValidator mLicenseValidator;

	/**
	 * Holds one timer per ELicenseType; the type is the key given to restartTimer and the object
	 * passed back to onTimeout.
	 */
	private TimeoutHandler mTimeoutHandler;

	/**
	 * Replaced on each refreshLicense call, so cancelValidation acts only on the most recently
	 * started request.
	 */
	private LicenseHelper mLicenseHelper;
	private IController mCtrl;
	/**
	 * Exists only when the app base license type is eAndroidMarket; isLicensed and onDataConnected
	 * use it only on that path.
	 */
	private AmlLicenseContoller amlLicenseContoller;

	private CpLicensingApi mLicensingApi;
	/**
	 * Set once the SDK licensing service has answered with success or failure, and cleared when a
	 * different provisioning user logs in, so validation runs once per user.
	 */
	private boolean mSdkLicenseChecked;
	/**
	 * Last provisioning username seen on login; starts null, so the first login with any username
	 * counts as a change.
	 */
	private String mUser;

	/**
	 * Last known connection type. onDataConnected compares against it before overwriting it, which
	 * is how a change from no connection to a connection is detected.
	 */
	private EConnType mConnType;

	public LicenseController() {
		mLicenseValidator = new LicenseValidator();
		amlLicenseContoller = null;
	}

	@Override
	public void onStartCtrl(IController controller, Context context) {
		mContext = context;
		mCtrl = controller;
		mSettingsCtrl = (ISettingsCtrlActions) controller.getSettingsCtrl().getEvents();
		mAccountsCtrl = (IAccountsCtrlActions) controller.getAccountsCtrl().getEvents();
		mBillingControler = (IBillingCtrlActions) controller.getBillingCtrl().getEvents();

		// Registering this controller as handler is what routes onValidateLicensesSuccess,
		// onValidateLicensesFailure and onError to it; onDestroyCtrl removes it again.
		mLicensingApi = CpLicensingApi.get(PhoneHolder.get());
		mLicensingApi.addHandler(this);

		mTimeoutHandler = new TimeoutHandler(this);
		if (LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eAndroidMarket) {
			amlLicenseContoller = new AmlLicenseContoller(mContext, this, mSettingsCtrl);
		}

		mCtrl.getNetworkCtrl().getObservable().attachObserver(this);
		mCtrl.getAccountsCtrl().getObservable().attachObserver(this);
		mCtrl.getProvisioningCtrl().getObservable().attachObserver(this);
		// Seeded from the current status because attaching the observer does not replay earlier
		// connect events; validateSdkLicense relies on this value to decide whether to go online.
		mConnType = ((INetworkCtrlEvents) mCtrl.getNetworkCtrl().getEvents()).getConnectionStatus(); 
		
		// All license times here are whole seconds since the epoch, matching the values stored in
		// settings.
		final long uNow = System.currentTimeMillis() / 1000L;
		// Trial builds restore nothing and schedule no checks, so their ELicenseType constants
		// keep whatever state they start with.
		if (LicenseUtil.getAppBaseLicenseType() != EBaseLicenseType.eTrial) {
			for (ELicenseType eType : ELicenseType.values()) {
				// Types other than the base and G729 licenses only log an error in restoreLicData
				// and keep their in-memory state.
				restoreLicData(eType);

				// Types never licensed get no timer, so nothing re-checks them until
				// validateLicense is called.
				if (eType.getCurrentLicenseState() == ELicenseState.eNotLicensed) {

				} else {
					// Plans the next check from the restored data. For example, with last check
					// 1000, expiry 11000, 20 percent range, 3600 s initial delay and a successful
					// previous check, the result is a random time from 4600 up to 9000, raised to
					// now if already past.
					final long uRetVal = sCalcTimeOfNextLicenseCheck(eType.getCurrentLicenseState().getPreviousLicenseCheckWasSuccessful(),
							eType.getTimeOfLastLicCheck(), uNow, eType.getExpireTime(), eType.getInitialCheckDelay(),
							eType.getCheckIntervalRangePercent(), eType.getMinimumCheckIntervalInSec());

					Log.d("lcn", "sCalcTimeOfNextLicCheck(), offsetsAreFromTimeOfLastCheck :" + "bPrevLicCheckWasSuccess="
							+ eType.getCurrentLicenseState().getPreviousLicenseCheckWasSuccessful() + "; timeOfLastLicCheckOffset="
							+ (eType.getTimeOfLastLicCheck() - eType.getTimeOfLastLicCheck()) + "; nowOffset="
							+ (uNow - eType.getTimeOfLastLicCheck()) + "; expireTimeOffset="
							+ (eType.getExpireTime() - eType.getTimeOfLastLicCheck()) + "; initialCheckDelaySeconds="
							+ eType.getInitialCheckDelay() + "; checkIntervalRangePercent="
							+ eType.getCheckIntervalRangePercent() + "; minCheckIntervalSeconds="
							+ eType.getMinimumCheckIntervalInSec() + " *** retValOffset="
							+ (uRetVal - eType.getTimeOfLastLicCheck()));

					// The result is an absolute time; subtracting now turns it into a delay in
					// seconds.
					if (0 != uRetVal) { // 0 means invalid check parameters, no timer is scheduled
						long timeToWait = uRetVal - uNow;
						// A delay of zero becomes one second, so a check that is due now fires
						// after 1000 ms.
						if (0 == timeToWait) {
							timeToWait = 1;
						}
						mTimeoutHandler.restartTimer(eType, 1000 * timeToWait);
					}
				}
			}
		}
	}

	@Override
	public void onReadyCtrl() {}

	/**
	 * Tears down in the reverse order of onStartCtrl: stops the AML controller and all check
	 * timers, detaches from the three observables and unregisters the SDK handler.
	 */
	@Override
	public void onDestroyCtrl() {
		if (amlLicenseContoller != null) {
			amlLicenseContoller.shutDown();
		}
		mTimeoutHandler.cancelAllTimers();

		mCtrl.getNetworkCtrl().getObservable().detachObserver(this);
		mCtrl.getAccountsCtrl().getObservable().detachObserver(this);
		mCtrl.getProvisioningCtrl().getObservable().detachObserver(this);

		mLicensingApi.removeHandler(this);
	}

	/**
	 * Answers depend on the app base license type first and on the requested type second. Trial
	 * builds always answer true; free builds answer true for the base license and for other types,
	 * and check the billing purchase only for G729. Any other base type answers false.
	 */
	@Override
	public boolean isLicensed(ELicenseType eType) {
		boolean ret = true;
		EBaseLicenseType eLicenseType = LicenseUtil.getAppBaseLicenseType();

		switch (eLicenseType) {
		case eAndroidMarket:
			// On eAndroidMarket builds the base license answer comes from the AML controller, not
			// from the state stored on the enum.
			if (eType == ELicenseType.eBaseLicense) {
				Log.d(eLicenseType.getLicenseTypeString() + " version" + ", licensed = " + amlLicenseContoller.isLicensed(eType));
				ret = amlLicenseContoller.isLicensed(eType);

			} else if (eType == ELicenseType.eG729License) {
				// Whenever the FeatureAutoBuyG729 setting is on, G729 counts as licensed, whatever
				// the branding.
				if (Utils.isMaxis() && mSettingsCtrl.getBool(ESetting.FeatureAutoBuyG729)){
					ret = true;
				} else if (mSettingsCtrl.getBool(ESetting.FeatureAutoBuyG729)) {
					ret = true;
				} else if (Utils.isConnPortal() || Utils.isMTT() || Utils.isBTHipcom()) {
					Log.d(eLicenseType.getLicenseTypeString() + " g729 codec" + ", licensed = " + amlLicenseContoller.isLicensed(ELicenseType.eBaseLicense) + " (branding override)");
					ret = amlLicenseContoller.isLicensed(ELicenseType.eBaseLicense);
				} else if (Utils.isIristel()) {
					Log.d(eLicenseType.getLicenseTypeString() + " g729 codec" + ", licensed = " + amlLicenseContoller.isLicensed(ELicenseType.eBaseLicense) + " (branding override)");
					ret = amlLicenseContoller.isLicensed(ELicenseType.eBaseLicense);
				} else if (Utils.isBigRiver() || Utils.isSatcom() || Utils.isMaxis()) {
					Log.d(eLicenseType.getLicenseTypeString() + " g729 codec" + ", licensed = " + amlLicenseContoller.isLicensed(ELicenseType.eBaseLicense) + " (branding override)");
					ret = amlLicenseContoller.isLicensed(ELicenseType.eBaseLicense);
				} else {
					// Otherwise G729 is held if the last server check left it licensed or the
					// G729Codec item was bought through billing.
					Log.d(eLicenseType.getLicenseTypeString() + " g729 codec" + ", licensed = "
							+ (eType.getCurrentLicenseState().isLicensed() || mBillingControler.isPurchased(EBillingItem.G729Codec)));
					ret = (eType.getCurrentLicenseState().isLicensed() || mBillingControler.isPurchased(EBillingItem.G729Codec));
				}
			} else {
				// On eAndroidMarket only the base and G729 types are known; anything else answers
				// false.
				Log.e("Invalid base license type!");
				ret = false;
			}

			break;
		case eTrial:
			break;
		case eFree:
			if (eType == ELicenseType.eBaseLicense) {
				ret = true;
			} else if (eType == ELicenseType.eG729License) {
				ret = mBillingControler.isPurchased(EBillingItem.G729Codec);
			}
			break;
		default:
			Log.e("Invalid base license type!");
			ret = false;
		}

		return ret;
	}

	/**
	 * Starts one asynchronous check for a type. The fixed fields are filled first, then brand,
	 * client version, client time and entered key are added. This happens even when the device ID
	 * is empty, in which case a prefilled eDeviceIdIsEmpty response travels with the params.
	 */
	private void refreshLicense(ELicenseType mLicenseType) {
		Log.d("lcn", "LicenseController::refreshLicense() called, eLicenseType=" + mLicenseType + " ; threadId="
				+ Thread.currentThread().getId());

		LicenseRequestParams params = new LicenseRequestParams();
		params.mLicenseType = mLicenseType;
		params.mCpLicenseServerUrl = mSettingsCtrl.getStr(ESetting.CpLicenseServerUrl);

		final LicenseRequest mLicenseRequest = params.mLicenseRequest;
		// Null unless the device ID was empty; see fillFixedLicenseRequestFields.
		params.mLicenseResponse = fillFixedLicenseRequestFields(mLicenseRequest, mLicenseType);

		mLicenseRequest.setBrand(mLicenseType.getBrand(mSettingsCtrl));
		mLicenseRequest.setClientVersion(Utils.getFullVersion());
		final long uClientTime = System.currentTimeMillis() / 1000;
		mLicenseRequest.setClientTime(uClientTime);

		mLicenseRequest.setKey(mLicenseType.getEnteredKey());

		// The check time is recorded now, before any answer arrives, so the next check is
		// scheduled from the moment the request was sent.
		mLicenseType.setTimeOfLastLicCheck(uClientTime);
		// This controller is passed as listener, so the result is expected back in
		// onLicenseValidationFinished.
		mLicenseHelper = new LicenseHelper(mLicenseValidator, this);
		mLicenseHelper.execute(new LicenseRequestParams[] { params });
	}

	/**
	 * Called from the UI with the key the user typed; the key is stored on the type and is later
	 * saved with storeLicData, so timed re-checks send the same key.
	 */
	@Override
	public void validateLicense(ELicenseType eType, String entredKey) {
		// Marks the pending check as UI-started so that onLicenseValidationFinished reports its
		// outcome to observers; timed checks leave it false and are applied silently.
		mbLicenseRequestInitializedFromUI = true;
		eType.setEnteredKey(entredKey);
		refreshLicense(eType);
	}

	/**
	 * Shared by validateLicense and onLicenseValidationFinished and reset after every result,
	 * including a null one.
	 */
	private boolean mbLicenseRequestInitializedFromUI = false;

	// we use this method not only to deliver check results but also to save them locally
	@Override
	public void onLicenseValidationFinished(LicenseResponse licenseResponse) {
		// Builds a one-line log summary first; s1 describes the response and s2 its error, if any.
		String s1, s2;
		if (null == licenseResponse) {
			s1 = "licenseResponse==null";
			s2 = "";
		} else {
			s1 = "licenseResponse!=null; " + "licenseType==" + licenseResponse.getLicenseType() + "; " + "internalStatus=="
					+ licenseResponse.getInternalStatus() + "; " + "httpResponseCode==" + licenseResponse.getHttpResponseCode() + "; "
					+ "clientLicense" + (null == licenseResponse.getClientLicense() ? "==null" : "!=null");

			s2 = (null == licenseResponse.getError()) ? "; error==null" : ("; errorCode==" + licenseResponse.getError().getErrorCode() + "; "
					+ "errorText==" + licenseResponse.getError().getText());
		}
		Log.d("lcn", "LicenseController::onLicenseValidationFinished() : " + s1 + s2 + "; threadId=="
				+ Thread.currentThread().getId());

		// A null response changes no state and schedules nothing, so that type gets no further
		// timed checks until another request is made.
		if (null == licenseResponse) {
			Log.e("lcn", "onLicenseValidationFinished() : licenseResponse == null ; this should not happened; #10");
			mbLicenseRequestInitializedFromUI = false;
			return;
		}

		// Stays false only for a revoked license (error 1205); every other outcome schedules a new
		// check.
		boolean bSheduleCheckOnChanges = false;
		ELicenseType currentLicenseType = licenseResponse.getLicenseType();

		switch (licenseResponse.getInternalStatus()) {
		case eInternalOk:
			final ClientLicense clientLicense = licenseResponse.getClientLicense();

			// Only a 200 with a client license counts as a successful check; a 200 without one is
			// recorded as a failed check.
			if (200 == licenseResponse.getHttpResponseCode()) {
				if (null != clientLicense) {
					// good response
					currentLicenseType.extractDataFromClientLicense(clientLicense);
					currentLicenseType.updateCurrentLicenseState(true);
					Log.d("lcn", "#20");
				} else {
					// bad response
					Log.e("lcn",
							"unexpected case: internalStatus==eInternalOk && httpResponseCode==200 && clientLicense!=null, #30");
					currentLicenseType.updateCurrentLicenseState(false);
				}
				bSheduleCheckOnChanges = true;
			} else if (400 == licenseResponse.getHttpResponseCode()) {
				// error in the response
				switch (licenseResponse.getError().getErrorCode()) {
				// These are the server error codes that getLicenseVerificationError maps to named
				// errors; all of them except 1205 are recorded as a failed check and re-checked
				// later.
				case 1000:
				case 1100:
				case 1200:
				case 1201:
				case 1202:
				case 1203:
				case 1204:
				case 1206:
				case 1207:
				case 1208:
				case 1209:
				case 1210:
				case 1211:
					currentLicenseType.updateCurrentLicenseState(false);
					bSheduleCheckOnChanges = true;
					Log.d("lcn", "responseErrorCode==" + licenseResponse.getError().getErrorCode() + "; #40");
					break;
				case 1205:
					// license revoked
					currentLicenseType.setCurrentLicenseState(ELicenseState.eNotLicensed);
					Log.d("lcn", "responseErrorCode==" + licenseResponse.getError().getErrorCode() + "#50");
					break;
				// Codes not listed are treated like the listed failures: a failed check, then a
				// re-check.
				default:
					Log.e("lcn",
							"unexpected error code in licenseResponse, errorCode=" + licenseResponse.getError().getErrorCode() + ", #60");
					currentLicenseType.updateCurrentLicenseState(false);
					bSheduleCheckOnChanges = true;
					break;
				}
			} else {
				// Any HTTP code other than 200 or 400 with eInternalOk is also a failed check.
				currentLicenseType.updateCurrentLicenseState(false);
				bSheduleCheckOnChanges = true;
				Log.e("lcn", "not expected, #70");
			}

			break;
		// Local failures (certificate, reference or signature validation, exceptions, empty
		// answer, timeout) and an empty device ID all record a failed check and keep re-checking.
		case eCertificationPathValidationFailed:
		case eExceptionEncountered:
		case eNullResponse:
		case eReferenceValidationFailed:
		case eSignatureValidationFailed:
		case eTimeoutOccured:
			Log.w("lcn", "internalStatus=" + licenseResponse.getInternalStatus() + ", #80");
			currentLicenseType.updateCurrentLicenseState(false);

			bSheduleCheckOnChanges = true;
			break;
		case eDeviceIdIsEmpty:
			Log.w("lcn", "internalStatus=" + licenseResponse.getInternalStatus() + ", #90");
			currentLicenseType.updateCurrentLicenseState(false);

			bSheduleCheckOnChanges = true;
			break;
		default:
			Log.e("lcn", "unexpected value, eInternalStatus=" + licenseResponse.getInternalStatus() + ", #200");
			currentLicenseType.updateCurrentLicenseState(false);
			bSheduleCheckOnChanges = true;
			break;
		}
		// saving changes
		final long uNow = System.currentTimeMillis() / 1000L;
		// A type that ended up eNotLicensed gets no timer, whatever the outcome was.
		if (bSheduleCheckOnChanges && (currentLicenseType.getCurrentLicenseState() != ELicenseState.eNotLicensed)) {

			final long uRetVal = sCalcTimeOfNextLicenseCheck(
					currentLicenseType.getCurrentLicenseState().getPreviousLicenseCheckWasSuccessful(),
					currentLicenseType.getTimeOfLastLicCheck(), uNow, currentLicenseType.getExpireTime(),
					currentLicenseType.getInitialCheckDelay(), currentLicenseType.getCheckIntervalRangePercent(),
					currentLicenseType.getMinimumCheckIntervalInSec());

			Log.d("lcn", "sCalcTimeOfNextLicCheck()" + ":" + "bPrevLicCheckWasSuccess="
					+ currentLicenseType.getCurrentLicenseState().getPreviousLicenseCheckWasSuccessful() + "; timeOfLastLicCheckOffset="
					+ (currentLicenseType.getTimeOfLastLicCheck() - currentLicenseType.getTimeOfLastLicCheck()) + "; nowOffset="
					+ (uNow - currentLicenseType.getTimeOfLastLicCheck()) + "; expireTimeOffset="
					+ (currentLicenseType.getExpireTime() - currentLicenseType.getTimeOfLastLicCheck()) + "; initialCheckDelaySeconds="
					+ currentLicenseType.getInitialCheckDelay() + "; checkIntervalRangePercent="
					+ currentLicenseType.getCheckIntervalRangePercent() + "; minCheckIntervalSeconds="
					+ currentLicenseType.getMinimumCheckIntervalInSec() + " *** retValOffset="
					+ (uRetVal - currentLicenseType.getTimeOfLastLicCheck()));

			if (0 != uRetVal) {
				final long secondsToWait = (uRetVal - uNow);
				// The 200 ms margin makes the timer fire just after the planned second. Unlike
				// onStartCtrl there is no one-second minimum, so a due check fires after 200 ms.
				mTimeoutHandler.restartTimer(currentLicenseType, 1000 * secondsToWait + 200);
			}
		}
		// Saved in every case, including revocation, so the outcome survives a restart and
		// onStartCtrl sees it.
		storeLicData(currentLicenseType);

		if (mbLicenseRequestInitializedFromUI) {
			// The reason shown to the user is the server error text, or null when there is no
			// error or no text.
			String reason = (null == licenseResponse.getError()) ? null : (null == licenseResponse.getError().getText() ? null : licenseResponse
					.getError().getText());
			// An empty device ID has no server error, so the reason comes from the status
			// description instead.
			if (LicenseServer.EInternalStatus.eDeviceIdIsEmpty == licenseResponse.getInternalStatus()) {
				reason = licenseResponse.getInternalStatus().getStatusCodeDescription();
			}

			fireOnRequestedLicenseVerified1(currentLicenseType, currentLicenseType.getCurrentLicenseState().isLicensed(), reason,
					getLicenseVerificationError(licenseResponse));
		}
		// Cleared after every response, so only the first result after a validateLicense call is
		// reported to the UI.
		mbLicenseRequestInitializedFromUI = false;
	}

	/**
	 * Translates a response into the error reported to observers. It follows the same branches as
	 * onLicenseValidationFinished: for eInternalOk the HTTP code decides, and for 400 the server
	 * error code picks a named error.
	 */
	private ELicenseVerificationError getLicenseVerificationError(LicenseResponse response) {
		ELicenseVerificationError error = ELicenseVerificationError.eNone;
		// For example, eInternalOk with 400 and error code 1209 gives
		// eResponseLicenseExpiredException, and a 200 without a client license gives
		// eUnknownError.
		switch (response.getInternalStatus()) {
		case eInternalOk:
			final ClientLicense clientLicense = response.getClientLicense();

			if (200 == response.getHttpResponseCode()) {
				// good response
				error = (null != clientLicense ? ELicenseVerificationError.eNone : ELicenseVerificationError.eUnknownError);
			} else if (400 == response.getHttpResponseCode()) {
				// error in the response
				switch (response.getError().getErrorCode()) {

				case 1201:
					error = ELicenseVerificationError.eResponseLicenseBrandNotFoundException;
					break;
				case 1206:
					error = ELicenseVerificationError.eResponseLicenseCertificateException;
					break;
				case 1207:
					error = ELicenseVerificationError.eResponseLicenseConstraintException;
					break;
				case 1100:
					error = ELicenseVerificationError.eResponseLicenseException;
					break;
				case 1209:
					error = ELicenseVerificationError.eResponseLicenseExpiredException;
					break;
				case 1208:
					error = ELicenseVerificationError.eResponseLicenseIpBlacklistException;
					break;
				case 1204:
					error = ELicenseVerificationError.eResponseLicenseNoneAvailableException;
					break;
				case 1203:
					error = ELicenseVerificationError.eResponseLicenseNoneForBrandException;
					break;
				case 1202:
					error = ELicenseVerificationError.eResponseLicenseNotFountException;
					break;
				case 1211:
					error = ELicenseVerificationError.eResponseLicensePermanentBlacklistException;
					break;
				case 1200:
					error = ELicenseVerificationError.eResponseLicenseRequestException;
					break;
				case 1205:
					error = ELicenseVerificationError.eResponseLicenseRevokedException;
					break;
				case 1210:
					error = ELicenseVerificationError.eResponseLicenseTemporaryBlacklistException;
					break;
				case 1000:
					error = ELicenseVerificationError.eResponseException;
					break;
				default:
					error = ELicenseVerificationError.eUnknownError;
					break;
				}
			} else {
				// bad response
				error = ELicenseVerificationError.eUnknownError;
				break;
			}
			break;

		// The three validation failures all report eBadServerCertificate, while an empty device ID
		// reports eInternalError like an exception.
		case eCertificationPathValidationFailed:
		case eSignatureValidationFailed:
		case eReferenceValidationFailed:
			error = ELicenseVerificationError.eBadServerCertificate;
			break;
		case eExceptionEncountered:
			error = ELicenseVerificationError.eInternalError;
			break;
		case eTimeoutOccured:
			error = ELicenseVerificationError.eTimedout;
			break;
		case eNullResponse:
			error = ELicenseVerificationError.eEmptyResponse;
			break;
		case eDeviceIdIsEmpty:
			error = ELicenseVerificationError.eInternalError;
			break;
		default:
			error = ELicenseVerificationError.eInternalError;
			break;
		}
		return error;
	}

	/**
	 * Cancels only the request held in mLicenseHelper, whatever type is given.
	 */
	@Override
	public void cancelValidation(ELicenseType eType) {
		mLicenseHelper.cancel(true);
	}

	/**
	 * The timer key is the ELicenseType that was scheduled, so the cast recovers the type to check
	 * again.
	 */
	@Override
	public void onTimeout(Object obj) {
		Log.d("lcn", "onTimeout");
		refreshLicense((ELicenseType) obj);
	}

	/**
	 * Writes all per-type fields in one settings transaction, committed once at the end. For types
	 * other than base and G729 nothing is committed.
	 */
	private void storeLicData(ELicenseType eLicenseType) {
		Log.e("*##*",
				"storeLicData() : eLicenseType=" + eLicenseType + "; eLicenseType.getExpireTime()=" + eLicenseType.getExpireTime());

		SettingsCtrl.SettingsUpdateTransaction transactioin = mSettingsCtrl.startUpdateTransaction();
		switch (eLicenseType) {
		case eBaseLicense:
			// The state is stored as its ordinal and read back with ELicenseState.fromInt, so the
			// order of ELicenseState constants is part of the saved format.
			transactioin.set(ESetting.BaseLicenseState, eLicenseType.getCurrentLicenseState().ordinal());
			transactioin.set(ESetting.BaseTimeOfLastLicenseCheck, eLicenseType.getTimeOfLastLicCheck());
			transactioin.set(ESetting.BaseInitialCheckDelaySeconds, eLicenseType.getInitialCheckDelay());
			transactioin.set(ESetting.BaseMinimumCheckIntervalSeconds, eLicenseType.getMinimumCheckIntervalInSec());
			transactioin.set(ESetting.BaseCheckIntervalRangePercent, eLicenseType.getCheckIntervalRangePercent());
			transactioin.set(ESetting.BaseExpireTime, eLicenseType.getExpireTime());
			transactioin.set(ESetting.BaseEnteredKey, eLicenseType.getEnteredKey());
			break;
		case eG729License:
			transactioin.set(ESetting.G729LicenseState, eLicenseType.getCurrentLicenseState().ordinal());
			transactioin.set(ESetting.G729TimeOfLastLicenseCheck, eLicenseType.getTimeOfLastLicCheck());
			transactioin.set(ESetting.G729InitialCheckDelaySeconds, eLicenseType.getInitialCheckDelay());
			transactioin.set(ESetting.G729MinimumCheckIntervalSeconds, eLicenseType.getMinimumCheckIntervalInSec());
			transactioin.set(ESetting.G729CheckIntervalRangePercent, eLicenseType.getCheckIntervalRangePercent());
			transactioin.set(ESetting.G729ExpireTime, eLicenseType.getExpireTime());
			transactioin.set(ESetting.G729EnteredKey, eLicenseType.getEnteredKey());
			break;
		default:
			Log.e("lcn", "Unexpected type of LicenseType specified, eLicenseType=" + eLicenseType);
			return;
		}
		transactioin.commitUpdates();
	}

	/**
	 * The exact reverse of storeLicData: each setting written there is read back into the same
	 * field of the enum constant.
	 */
	private void restoreLicData(ELicenseType eLicenseType) {
		switch (eLicenseType) {
		case eBaseLicense:
			eLicenseType.setCurrentLicenseState(ELicenseState.fromInt(mSettingsCtrl.getInt(ESetting.BaseLicenseState)));
			eLicenseType.setTimeOfLastLicCheck(mSettingsCtrl.getLong(ESetting.BaseTimeOfLastLicenseCheck));
			eLicenseType.setInitialCheckDelay(mSettingsCtrl.getLong(ESetting.BaseInitialCheckDelaySeconds));
			eLicenseType.setMinimumCheckInterval(mSettingsCtrl.getLong(ESetting.BaseMinimumCheckIntervalSeconds));
			eLicenseType.setCheckIntervalRangePercent(mSettingsCtrl.getLong(ESetting.BaseCheckIntervalRangePercent));
			eLicenseType.setExpireTime(mSettingsCtrl.getLong(ESetting.BaseExpireTime));
			eLicenseType.setEnteredKey(mSettingsCtrl.getStr(ESetting.BaseEnteredKey));
			break;
		case eG729License:
			eLicenseType.setCurrentLicenseState(ELicenseState.fromInt(mSettingsCtrl.getInt(ESetting.G729LicenseState)));
			eLicenseType.setTimeOfLastLicCheck(mSettingsCtrl.getLong(ESetting.G729TimeOfLastLicenseCheck));
			eLicenseType.setInitialCheckDelay(mSettingsCtrl.getLong(ESetting.G729InitialCheckDelaySeconds));
			eLicenseType.setMinimumCheckInterval(mSettingsCtrl.getLong(ESetting.G729MinimumCheckIntervalSeconds));
			eLicenseType.setCheckIntervalRangePercent(mSettingsCtrl.getLong(ESetting.G729CheckIntervalRangePercent));
			eLicenseType.setExpireTime(mSettingsCtrl.getLong(ESetting.G729ExpireTime));
			eLicenseType.setEnteredKey(mSettingsCtrl.getStr(ESetting.G729EnteredKey));
			break;
		default:
			Log.e("lcn", "Unexpected type of ELicenseType specified, eLicenseType=" + eLicenseType);
			return;
		}
	}

	@Override
	public ILicenseCtrlActions getEvents() {
		return this;
	}

	/**
	 * Each fire method wraps one observer callback in an INotificationAction handed to
	 * notifyObserver; this one carries the type, whether it is now licensed, the reason text and
	 * the mapped error.
	 */
	void fireOnRequestedLicenseVerified1(final ELicenseType eLicenseType, final boolean bApproved, final String reasonIfNotApproved,
			final ELicenseVerificationError error) {
		notifyObserver(new INotificationAction<ILicenseCtrlObserver>() {
			public void execute(ILicenseCtrlObserver observer) {
				observer.onRequestedLicenseVerified1(eLicenseType, bApproved, reasonIfNotApproved, error);
			}
		});
	}

	/**
	 * Reached from onDontAllow.
	 */
	void fireOnRequestedLicenseNotAllowed() {
		notifyObserver(new INotificationAction<ILicenseCtrlObserver>() {
			public void execute(ILicenseCtrlObserver observer) {
				observer.onLicenseNotAllowed();
			}
		});
	}

	/**
	 * Used only when an SDK validation failure has a status that must be shown to the user.
	 */
	private void fireOnSdkLicenseValidateFailure(final String title, final String strMessage) {
		notifyObserver(new INotificationAction<ILicenseCtrlObserver>() {
			public void execute(ILicenseCtrlObserver observer) {
				observer.onSdkLicenseValidateFailure(title, strMessage);
			}
		});
	}

	/**
	 * Fills the request fields that do not depend on the check time or key. It returns a ready
	 * response marked eDeviceIdIsEmpty when there is no device ID, and null otherwise.
	 */
	private LicenseResponse fillFixedLicenseRequestFields(
			LicenseRequest licenseRequest, ELicenseType eLicenseType) {
		// Certificate id, instance key, language and license mode are constants for every request.
		licenseRequest.setCertificateId(2);
		licenseRequest.setInstanceKey("");
		licenseRequest.setLanguage("en-US");
		licenseRequest.setLicenseMode("StandAlone");
		
		String UniqueId  = Utils.getDeviceId();
		String strEncodedDeviceId;
		LicenseResponse licenseResponse = null;
		// With no device ID the machine fields, accounts, subscriber count and version are left
		// unset.
		if (TextUtils.isEmpty(UniqueId)) {
			licenseResponse = new LicenseResponse();
			licenseResponse.setInternalStatus(LicenseServer.EInternalStatus.eDeviceIdIsEmpty);
			licenseResponse.setLicenseType(eLicenseType);
		} else {
			// The digested device ID is used as machine hash, disk serial and MAC address, while
			// the machine name gets the raw ID.
			strEncodedDeviceId = LicenseUtil.digestMessageAndEncode(UniqueId);

			licenseRequest.setMachineHash(strEncodedDeviceId);
			licenseRequest.setMachineInformation(new MachineInformation().setHarddiskPnpId("").setHarddiskSn(strEncodedDeviceId)
					.setHardware(new Hardware()).setMacAddress(strEncodedDeviceId).setMotherboard(""));
	
			licenseRequest.setMachineName(UniqueId);	
			licenseRequest.setUserPortionAor(mUserPortionAor);
			licenseRequest.setKeySourceUrl(mKeySourceUrl);
			// Each account is sent as a type ("SIP" for Sip accounts, "XMPP" for all others), an
			// enabled flag and user@domain; a null account list sends an empty list.
			final List<Account> accounts = mAccountsCtrl.getAccounts();
			final List<LicenseRequest.AccountInfo> infos = new ArrayList<LicenseRequest.AccountInfo>();
			if (null != accounts) {
				for (Account account : accounts) {
					LicenseRequest.AccountInfo info = new LicenseRequest.AccountInfo(account.getType() == EAccountType.Sip ? "SIP" : "XMPP", 
											  			account.isEnabled() ? "Enabled" : "Disabled", 
											  			account.getStr(EAccSetting.UserName) + "@" + account.getStr(EAccSetting.Domain));
					infos.add(info);					
				}
			}
			licenseRequest.setAccounts(infos);
	
			// -1 means unset, so the field is left out of the request.
			if (-1 != mMaximumSubscribers) {
				licenseRequest.setMaximumSubscribers(Integer.toString(mMaximumSubscribers));
			}
			licenseRequest.setVersion(3);
		}
		return licenseResponse;
	}

	/**
	 * Shared by all instances and seeded once with the load time.
	 */
	static Random mRandom = new Random(System.currentTimeMillis());

	/**
	 * Picks a pseudo-random value between uA and uB by averaging their sum with a remainder
	 * smaller than their distance. For example, uA=100 and uB=300 give (400 + r)/2 with r between
	 * -199 and 199, so 100 to 299. Equal bounds return uA.
	 */
	static long sRandomBetween(long uA, long uB) {
		return (uA != uB) ? (((uA + uB) + (mRandom.nextLong() % (uA - uB))) / 2) : (uA);
	}

	/**
	 * Calculates the time of the next license check.
	 * 
	 * @param bPreviusLicenseCheckWasSuccessful
	 * @param timeOfLastLicenseCheck
	 * @param now
	 * @param expireTime
	 * @param initialCheckDelaySeconds
	 * @param checkIntervalRangePercent
	 * @param minimumCheckIntervalSeconds
	 * @return time of the next check, or 0 on invalid parameters
	 */
	static long sCalcTimeOfNextLicenseCheck(boolean bPreviusLicenseCheckWasSuccessful, long timeOfLastLicenseCheck, long now,
			long expireTime, long initialCheckDelaySeconds, long checkIntervalRangePercent, long minimumCheckIntervalSeconds) {

		// Times are in seconds. A range percent outside 0..100 or a negative delay or interval
		// returns 0, which callers treat as do not schedule. Every other path returns a time that
		// is never earlier than now, except the failed-check branch that returns expireTime.
		long retVal;
		// Parameter sanity checks.
		if (checkIntervalRangePercent < 0 || checkIntervalRangePercent > 100 || initialCheckDelaySeconds < 0
				|| minimumCheckIntervalSeconds < 0) {
			Log.e("lcn", "unexpected conditions: bPreviusLicenseCheckWasSuccessful="
					+ bPreviusLicenseCheckWasSuccessful + "; timeOfLastLicenseCheck=" + timeOfLastLicenseCheck + "; now=" + now + "; expireTime=" + expireTime
					+ "; initialCheckDelaySeconds=" + initialCheckDelaySeconds + "; checkIntervalRangePercent=" + checkIntervalRangePercent + "; minimumCheckIntervalSeconds=" + minimumCheckIntervalSeconds);

			return 0;
		} else if (now > expireTime) {
			// Already past expiry: retry one minimum interval after the last check, or now if that
			// is already past. For example, last=1000, min=600, now=20000 gives 20000.
			retVal = timeOfLastLicenseCheck + minimumCheckIntervalSeconds;
			Log.d("lcn", "sCalcTimeOfNextLicenseCheck() returned from #10, retVal=" + (retVal > now ? retVal : now) + "; retValOffset="
					+ ((retVal > now ? retVal : now) - timeOfLastLicenseCheck));
			if (retVal <= now) {
				retVal = now;
			}
			return retVal;
		}

		// Moves the end of the window back by the given percentage of the last-check-to-expiry
		// span. For example, last=1000, expiry=11000 and 20 percent give 11000 - 2000 = 9000.
		final long expireTimeAdjusted = expireTime - (long) ((expireTime - timeOfLastLicenseCheck) * (checkIntervalRangePercent / 100.0));

		if (bPreviusLicenseCheckWasSuccessful) {
			// The initial delay after success would pass expiry, so the minimum interval is used
			// instead and a random point up to the adjusted end is chosen.
			if ((timeOfLastLicenseCheck + initialCheckDelaySeconds) > expireTime) {
				Log.d("lcn", "error: inconsistent data in license server response: timeOfLastLicenseCheck=" + timeOfLastLicenseCheck
						+ "; initialCheckDelaySeconds=" + initialCheckDelaySeconds + " ; expireTime=" + expireTime);

				final long ret = (sRandomBetween((timeOfLastLicenseCheck + minimumCheckIntervalSeconds), expireTimeAdjusted)); // NO
																															// DELAY

				retVal = (ret > now ? ret : now);

				Log.d("lcn", "sCalcTimeOfNextLicenseCheck() returned from #20, retVal=" + retVal + "; retValOffset="
						+ (retVal - timeOfLastLicenseCheck));
				if (retVal <= now) {
					retVal = now;
				}
				return retVal;
			} else if ((timeOfLastLicenseCheck + initialCheckDelaySeconds) > expireTimeAdjusted) {
				// The delay lands between the adjusted end and expiry, so it is used as is. For
				// example, last=1000, delay=9000 and adjusted end 9000 give 10000.
				final long ret = timeOfLastLicenseCheck + initialCheckDelaySeconds;

				retVal = (ret > now ? ret : now);

				Log.d("lcn", "sCalcTimeOfNextLicenseCheck() returned from #30, retVal=" + retVal + "; retValOffset="
						+ (retVal - timeOfLastLicenseCheck));
			} else {
				// Normal success case: a random time between the end of the initial delay and the
				// adjusted end, which spreads checks out over time.
				final long ret = sRandomBetween((timeOfLastLicenseCheck + initialCheckDelaySeconds), expireTimeAdjusted);

				retVal = (ret > now ? ret : now);

				Log.d("lcn", "sCalcTimeOfNextLicenseCheck() returned from #40, retVal=" + retVal + "; retValOffset="
						+ (retVal - timeOfLastLicenseCheck));
			}
		} else {
			// After a failed check, if even one minimum interval from now would pass expiry, the
			// check is planned exactly at expiry.
			if ((now + minimumCheckIntervalSeconds) > expireTime) {
				Log.d("lcn", "sCalcTimeOfNextLicenseCheck() returned from #50, retVal=" + expireTime); // no changes from
																											// previous
																											// settings
				return expireTime;
			} else if ((timeOfLastLicenseCheck + minimumCheckIntervalSeconds) > expireTimeAdjusted) {
				// The minimum interval already reaches past the adjusted end, so the retry happens
				// right after it.
				final long ret = timeOfLastLicenseCheck + minimumCheckIntervalSeconds; // NO DELAY

				retVal = (ret > now ? ret : now);

				Log.d("lcn", "sCalcTimeOfNextLicenseCheck() returned from #60, retVal=" + retVal + "; retValOffset="
						+ (retVal - timeOfLastLicenseCheck));
			} else {
				// Otherwise a random retry between the end of the minimum interval and the
				// adjusted end.
				final long ret = sRandomBetween((timeOfLastLicenseCheck + minimumCheckIntervalSeconds), expireTimeAdjusted);

				retVal = (ret > now ? ret : now);

				Log.d("lcn", "sCalcTimeOfNextLicenseCheck() returned from #70, retVal=" + retVal + "; retValOffset="
						+ (retVal - timeOfLastLicenseCheck));
			}
		}

		return retVal;
	}

	private int mMaximumSubscribers = -1; // sent in the license request when set
	/**
	 * Together with mKeySourceUrl, copied into every request by fillFixedLicenseRequestFields;
	 * both start empty.
	 */
	private String mUserPortionAor = "";
	private String mKeySourceUrl = "";

	@Override
	public void onDontAllow() {
		fireOnRequestedLicenseNotAllowed();
	}

	/**
	 * The AML license is refreshed only when a connection appears after none and the base license
	 * is not yet held. Later network changes only update mConnType.
	 */
	@Override
	public void onDataConnected(EConnType connType) {
		if (LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eAndroidMarket) {
			if(mConnType == EConnType.None
					&& connType != EConnType.None
					&& !amlLicenseContoller.isLicensed(ELicenseType.eBaseLicense)) {
				amlLicenseContoller.Refresh();
			}
		}
		
		mConnType = connType;
		
	}

	@Override
	public void onDataDisconnected() {
		// Setting None here lets the next onDataConnected count as a change from no connection.
		mConnType = EConnType.None;
	}

	@Override
	public void onConnectionLost(String connName) {
	}

	/**
	 * The first account registration after start or after a user change starts SDK validation;
	 * once mSdkLicenseChecked is set, further registrations do nothing.
	 */
	@Override
	public void onAccountStatusChanged(Account account) {
		if (!mSdkLicenseChecked && account.getAccountStatus().isRegistered()) {
			validateSdkLicense();
		}
	}

	@Override public void onAccountsChanged(AccountsChangeInfo account) { }
	@Override public void onPrimaryAccountChanged(Account account) { }
	@Override public void onAccountVMNumberChanged(VoiceMail voiceMail) { }

	/**
	 * Logging in again as the same user keeps the earlier SDK result; only a different username
	 * forces a new validation at the next registration.
	 */
	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState newState) {
		if (EProvisioningLoginState.LoggedIn == newState) {
			String username = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
			if (!TextUtils.equals(username, mUser)) {
				mUser = username;
				mSdkLicenseChecked = false;
			}
		}
	}

	@Override
	public void onProvisioningError(ProvisioningError errorCode) { }

	/**
	 * Success and failure both mark the SDK check done; onError does not, so a later registration
	 * retries.
	 */
	@Override
	public void onValidateLicensesSuccess(CpLicensing cpLicensing, Licensing.LicensingEvents.ValidateLicensesSuccessEvent event) {
		Log.d(LOG_TAG, "Validate SDK Licenses - onValidateLicensesSuccess");
		mSdkLicenseChecked = true;
	}

	@Override
	public void onValidateLicensesFailure(CpLicensing cpLicensing, Licensing.LicensingEvents.ValidateLicensesFailureEvent event) {
		String errorMsg = (event.getErrorCode() > -1) ? "" + event.getErrorCode() : "no error code";
		Log.d(LOG_TAG, "Validate SDK Licenses - onValidateLicensesFailure " + errorMsg);
		mSdkLicenseChecked = true;

		// statuses below 6 and status 12 are reported to the user as an invalid license
		if ((event.getStatus() > -1) && (event.getStatus() < 6 || event.getStatus() == 12)) {
			fireOnSdkLicenseValidateFailure(Utils.getResourceString("tLicenseErrorTitle"),
										Utils.getResourceString("tLicenseNoLongerValid") + ": " + errorMsg + "\n" + 
										Utils.getResourceString("tContactServiceProvider"));
		}
	}

	@Override
	public void onError(CpLicensing cpLicensing, Licensing.LicensingEvents.ErrorEvent event) {
		// Only logged; the SDK check stays pending.
		String errorMsg = event.getErrorText() != null ? event.getErrorText() : "no error text";
		Log.d(LOG_TAG, "Validate SDK Licenses - onError: " + errorMsg);
	}

	/**
	 * Validates the SDK licenses against the license server, if not yet checked and a data connection is available.
	 */
	private void validateSdkLicense() {
		// Without a connection it only logs and leaves mSdkLicenseChecked false, so the next
		// account registration tries again.
		if (!mSdkLicenseChecked) {
			Log.d(LOG_TAG, "validateSdkLicense");
			if (mConnType == EConnType.None) {
				Log.d(LOG_TAG, "validateSdkLicense - no internet connection, app will try again later");
			} else {
				// A new CpLicensing object is created for each attempt; settings must be applied
				// before ValidateLicenses is called.
				CpLicensing lts = mLicensingApi.CreateLicensing();
				Licensing.LicensingApi.LicensingClientSettings settings = new Licensing.LicensingApi.LicensingClientSettings();
				settings.setClientVersion(Utils.getFullVersion());
				settings.setLicenseUrl(mSettingsCtrl.getStr(ESetting.CpLicenseServerUrl));
				settings.addLicenseKeys(mSettingsCtrl.getStr(ESetting.LtsProductionKey));
									
				for (Account account : mAccountsCtrl.getAccounts()) {
					Licensing.LicensingApi.AccountInfo info = new Licensing.LicensingApi.AccountInfo();
					info.setDefaultAccount(mAccountsCtrl.isPrimaryAccount(account));
					info.setEnabled(account.isEnabled());
					// The account type name is upper-cased with a fixed locale so the result does
					// not depend on the device language; the user always gets the "sip:" prefix.
					info.setType(account.getType().toString().toUpperCase(Locale.CANADA));
					info.setUser("sip:" + account.getStr(EAccSetting.UserName) + "@" + account.getStr(EAccSetting.Domain));
					
					settings.addAccounts(info);
				}
	
				// The license document cache lives in LtsCache under the app files directory. A
				// failure to create it is only logged, and the path is passed on anyway.
				File directory = Factories.getIOFactory().newFile(Utils.getContext().getFilesDir(), "LtsCache");
				if (!directory.exists() && !directory.mkdirs()) {
					Log.e(LOG_TAG, "Unable to create directory: " + directory.getAbsolutePath());
				}
				settings.setLicenseDocumentLocation(directory.getAbsolutePath());
	
				settings.setBrand(mSettingsCtrl.getStr(ESetting.BaseLicenseBrand));
	
				String user = mSettingsCtrl.getStr(ESetting.ProvisioningUsername);
				// An empty or null provisioning username is sent as "".
				settings.setUser(TextUtils.isEmpty(user) ? "" : user);
	
				settings.setOsVersion("Android " + Utils.getDevice().getFirmwareVersion() + " (API Level " + Utils.getApiLevel() + ")");
	
				lts.ApplySettings(settings);
				// Results arrive through the handler registered in onStartCtrl, which sets
				// mSdkLicenseChecked on success or failure.
				lts.ValidateLicenses();
			}
		}
	}
	
}
