/*
 * Ties LanriLor authentication events to the main activity's dialogs. The constructor takes the
 * dialog controller, the LanriLor controller and its observable from the UI controller. onStart
 * then stores the activity and registers this helper as an observer, and onDestroy unregisters it
 * and clears the activity. Each callback first dismisses the progress dialog, then shows the next
 * dialog or hands off to the controller. Every activity access goes through getMainActivity, whose
 * NullPointerException each callback catches and logs, so an event with no activity is dropped.
 */
package com.lanvino.voip.mdm;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.lanrilor.ILanriLorUiController;
import com.lanvino.voip.uicontroller.lanrilor.ILanriLorUiControllerObserver;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.solmetro.gd.R;

/**
 * Observes the LanriLor UI controller and shows the matching dialogs.
 */
public class LanriLorUiFlowHelper implements ILanriLorUiControllerObserver
{
	private static final String LOG_TAG = LanriLorUiFlowHelper.class.getSimpleName();

	/**
	 * Null from onDestroy until the next onStart; getMainActivity turns that state into an
	 * exception.
	 */
	private MainActivity mMainActivity;
	private IDialogUiCtrlActions mDialogController;
	private ILanriLorUiController mLanriLorUiController;

	/**
	 * Each dialog field keeps the last instance built and is not reset after dismissal, so onPause
	 * may dismiss one that is already closed.
	 */
	private ProgressDialog mProgressDialog;
	private LanriLorAuthenticationDialog mLanriLorAuthenticationDialog;
	private LanriLorErrorDialog mLanriLorErrorDialog;

	private final IObservable<ILanriLorUiControllerObserver> mLanriLorUiControllerObservable;

	public LanriLorUiFlowHelper(MainActivity mainActivity, IUIController uiController)
	{
		mMainActivity = mainActivity;

		mDialogController = uiController.getDialogUICBase().getUICtrlEvents();
		mLanriLorUiController = uiController.getLanriLorUICBase().getUICtrlEvents();
		mLanriLorUiControllerObservable = uiController.getLanriLorUICBase().getObservable();
	}

	/**
	 * Throws instead of returning null so the callers' try blocks catch a missing activity in one
	 * place.
	 */
	public MainActivity getMainActivity() throws NullPointerException
	{
		if (mMainActivity == null)
		{
			throw new NullPointerException("Cannot use the LanriLor UI Flow Helper without a valid MainActivity! Investigate.");
		}
		return mMainActivity;
	}

	public void setMainActivity(MainActivity mainActivity)
	{
		mMainActivity = mainActivity;
	}

	public void onStart(MainActivity mainActivity)
	{
		setMainActivity(mainActivity);
		attachObserver();
	}

	/**
	 * Only dismisses; the observer stays attached until onDestroy, so events after a pause can
	 * still build and show new dialogs.
	 */
	public void onPause()
	{
		dismissDialog(mProgressDialog);
		dismissDialog(mLanriLorAuthenticationDialog);
		dismissDialog(mLanriLorErrorDialog);
	}

	public void onDestroy()
	{
		detachObserver();
		setMainActivity(null);
	}

	public void onActivityResult(int requestCode, int resultCode)
	{
		mLanriLorUiController.checkActivityResult(requestCode, resultCode);
	}

	/**
	 * Fields stay null until their first callback, so a pause before any event skips them.
	 */
	private void dismissDialog(Dialog dialog)
	{
		if (dialog != null)
		{
			mDialogController.dismiss(dialog);
		}
	}

	private void attachObserver()
	{
		mLanriLorUiControllerObservable.attachObserver(this);
	}

	private void detachObserver()
	{
		mLanriLorUiControllerObservable.detachObserver(this);
	}

	@Override
	public void onProgressDialogRequest(int code)
	{
		try
		{
			// The same indeterminate progress dialog is used whatever the request code
			mProgressDialog = new ProgressDialog(getMainActivity());
			mProgressDialog.setIndeterminate(true);
			String title = getMainActivity().getResources().getString(R.string.tLanriLorContactingConsole);
			mProgressDialog.setMessage(title);
			mProgressDialog.setCancelable(false);

			// The dialog is built even when the activity is finishing; only showing it is skipped.
			if (!getMainActivity().isFinishing())
			{
				mDialogController.show(mProgressDialog);
			}
		}
		catch (NullPointerException e)
		{
			Log.d(LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * Here we have two use cases:
	 * <p/>
	 * - SSO -> the SSO authentication is validated by the controller.
	 * - Not SSO -> in that case we need to show the dialog for user credentials instantly.
	 *
	 * @param authenticationType  1 for username and password, 2 for passcode
	 * @param singleSignOnEnabled whether single sign-on is enabled
	 */
	@Override
	public void onAuthenticationTypeRetrieved(int authenticationType, boolean singleSignOnEnabled)
	{
		Log.d(LOG_TAG, "onAuthenticationTypeRetrieved() called. Authentication type: " + authenticationType);
		dismissDialog(mProgressDialog);
		try
		{
			if (singleSignOnEnabled)
			{
				// No dialog is shown on this path; the controller validates the SSO login with the
				// activity.
				mLanriLorUiController.validateSsoAuthentication(getMainActivity(), authenticationType);
			}
			else
			{
				// Type 1 gives username and password fields, and type 2 gives a passcode field
				// only.
				mLanriLorAuthenticationDialog = new LanriLorAuthenticationDialog(getMainActivity(), mLanriLorUiController, authenticationType);
				if (!getMainActivity().isFinishing())
				{
					mDialogController.show(mLanriLorAuthenticationDialog);
				}
			}
		}
		catch (NullPointerException e)
		{
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onAuthenticateResult(boolean success, int authenticationType)
	{
		dismissDialog(mProgressDialog);
		// On success nothing follows here beyond closing the progress dialog.
		if (!success)
		{
			try
			{
				if (!getMainActivity().isFinishing())
				{
					// Show error message and reshow authentication view with proper params
					String errorMessage = getMainActivity().getResources().getString(R.string.tLanriLorInvalidCredentials);
					// Passing the same type back reopens the same variant, now with the
					// invalid-credentials message visible.
					mLanriLorAuthenticationDialog = new LanriLorAuthenticationDialog(getMainActivity(), mLanriLorUiController, authenticationType, errorMessage);
					mDialogController.show(mLanriLorAuthenticationDialog);
				}
			}
			catch (NullPointerException e)
			{
				Log.d(LOG_TAG, e.getMessage(), e);
			}
		}
	}

	@Override
	public void onErrorMessage(int errorMessageCode, String errorMessage)
	{
		dismissDialog(mProgressDialog);
		try
		{
			// LanriLorErrorDialog casts its context to MainActivity, which holds here; a null
			// message makes it pick its text from the code.
			mLanriLorErrorDialog = new LanriLorErrorDialog(getMainActivity(), errorMessageCode, errorMessage);
			if (!getMainActivity().isFinishing())
			{
				mDialogController.show(mLanriLorErrorDialog);
			}
		}
		catch (NullPointerException e)
		{
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onDeviceNotRooted()
	{
		dismissDialog(mProgressDialog);
		try
		{
			// The device is not rooted, so the SSO session can be validated
			mLanriLorUiController.validateSsoSession(getMainActivity());
		}
		catch (NullPointerException e)
		{
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}
}
