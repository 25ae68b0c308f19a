package com.lanvino.voip.mdm;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.dialogs.AbstractBasicDialog;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.solmetro.gd.R;

/**
 * Error dialog for LanriLor error codes that cannot be cancelled. The second button always exits
 * the app, and the first offers a retry only for codes that have one.
 */
public class LanriLorErrorDialog extends AbstractBasicDialog
{
	private static final String LOG_TAG = LanriLorErrorDialog.class.getSimpleName();

	private MainActivity mMainActivity;
	private int mErrorMessageCode;
	private IDialogUiCtrlActions mDialogUiController;

	public LanriLorErrorDialog(Context context, int errorMessageCode, String errorMessage)
	{
		super(context);

		try
		{
			// The rest of the dialog calls MainActivity methods, so any other kind of context
			// stops setup here.
			mMainActivity = (MainActivity) context;
		}
		catch (ClassCastException e)
		{
			Log.e(LOG_TAG, "You must supply MainActivity as a context for this dialog.");
			return;
		}

		mErrorMessageCode = errorMessageCode;
		mDialogUiController = mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents();

		this.setCancelable(false); // Since the dialog cannot be dismissed, it needs to have the ability to exit the whole app.

		String title = mMainActivity.getResources().getString(R.string.tLanriLorErrorTitle);
		getTitle().setText(title);
		getTitle().setSingleLine(false);

		adaptButtonsToErrorMessage();
		adaptErrorMessageView(parseErrorMessage(errorMessage));

		setContentView(getLayout());
	}

	/**
	 * Tries to parse the error message from a returned error message or from predefined error codes.
	 * @param errorMessage provided error message - will be used if not null
	 * @return the correct error message
	 */
	private String parseErrorMessage(String errorMessage)
	{
		// A message from the caller takes precedence over the code. Codes without a known text
		// fall back to the generic unknown-error text.
		if (errorMessage == null)
		{
			switch (mErrorMessageCode)
			{
				case 500:
					errorMessage = mMainActivity.getResources().getString(R.string.tLanriLorErrorMessage);
					break;
				case 501:
					errorMessage = mMainActivity.getResources().getString(R.string.tLanriLorAuthenticationRetrievalError);
					break;
				case 502:
					errorMessage = mMainActivity.getResources().getString(R.string.tLanriLorAuthenticationFailedError);
					break;
				case 505:
					errorMessage = mMainActivity.getResources().getString(R.string.tLanriLorDeviceIsRootedError);
					break;
				case 507:
					errorMessage = mMainActivity.getResources().getString(R.string.tLanriLorBrokerAppNotEnrolled);
					break;
				default:
					Log.w(LOG_TAG, "Wrong error code sent to this constructor. Investigate! Error code: " + mErrorMessageCode);
					errorMessage = mMainActivity.getResources().getString(R.string.tUnknownError);
					break;
			}
		}
		return errorMessage;
	}

	/**
	 * Depending on the error code, sets the button texts and listeners and hides the first button if not needed.
	 */
	private void adaptButtonsToErrorMessage()
	{
		// Codes 501, 502 and 506 get a retry button plus Exit. Codes 500, 505 and 507 get a single
		// OK button that still exits. Any other code keeps the default button texts, and no
		// listener is set on the first button.
		switch (mErrorMessageCode)
		{
			case 501:
			case 502:
			case 506:
				getFirstButton().setOnClickListener(this);
				getFirstButton().setText(getProperFirstButtonString(mErrorMessageCode));
				getSecondButton().setText(getContext().getResources().getString(R.string.tExitMenuItem));
				break;
			case 500:
			case 505:
			case 507:
				getSecondButton().setText(getContext().getResources().getString(R.string.tOk));
				getFirstButton().setVisibility(View.GONE);
				break;
		}
		getSecondButton().setOnClickListener(this); // First button's listener has already been set
	}

	private void adaptErrorMessageView(CharSequence contentView)
	{
		// We need a fresh view to achieve the center position of the message, because when we inflate the abstract
		// basic dialog, we do not know about our error message yet.
		TextView messageView = new TextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		messageView.setLayoutParams(params);
		messageView.setEllipsize(TextUtils.TruncateAt.END);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(contentView);
		messageView.setTextColor(getContext().getResources().getColor(R.color.primaryDarkColor));
		getContent().addView(messageView);
	}

	/**
	 * Defines the text of the first button, which depends on the error code.
	 */
	private String getProperFirstButtonString(int errorMessageCode)
	{
		// Code 506 offers to continue without single sign-on, while 501 and 502 offer a plain
		// retry.
		return (errorMessageCode == 506) ?
				getContext().getResources().getString(R.string.tLanriLorTryWithoutSso) :
				getContext().getResources().getString(R.string.tTryAgain);
	}

	@Override
	protected void onFirstButtonClick()
	{
		mDialogUiController.dismiss(this);
		switch (mErrorMessageCode)
		{
			case 502:
			case 501:
			case 506:
				// Every retry code starts again from the authentication-type query rather than
				// resubmitting the previous credentials.
				mMainActivity.getUIController().getLanriLorUICBase().getUICtrlEvents().queryAuthenticationType(false);
				break;
		}
	}

	@Override
	protected void onSecondButtonClick()
	{
		mDialogUiController.dismiss(this);
		// Exits for every code, including the cases where the button reads OK.
		mMainActivity.killActivityAndService();
	}
}
