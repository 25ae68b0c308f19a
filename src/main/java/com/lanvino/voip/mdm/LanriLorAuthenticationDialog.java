/*
 * The constructors build the whole dialog: they inflate the layout, look up the fields, apply the
 * passcode variant and route both buttons to onClick. Accept forwards the typed text to the
 * controller and then dismisses the dialog through the main activity's dialog controller; deny
 * kills the activity and service. The error-message constructor reuses the base one and then
 * reveals an error text view before setting the content again.
 */
package com.lanvino.voip.mdm;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.lanrilor.ILanriLorUiController;
import com.solmetro.gd.R;

/**
 * Login dialog for LanriLor. Type 1 asks for username and password, and type 2 asks for a passcode
 * only. Accept hands the input to the LanriLor UI controller, and deny exits the whole app.
 */
public class LanriLorAuthenticationDialog extends Dialog implements View.OnClickListener
{
	private static final String LOG_TAG = LanriLorAuthenticationDialog.class.getSimpleName();

	private MainActivity mMainActivity;
	private int mAuthenticationType;
	private final ViewGroup mLayout;
	private EditText mUsername;
	private EditText mPassword;
	private ILanriLorUiController mLanriLorUiController;

	public LanriLorAuthenticationDialog(MainActivity mainActivity, ILanriLorUiController lanriLorUiController, int authenticationType)
	{
		super(mainActivity, R.style.ThemeDialogCustom);
		this.setCancelable(false); // Since the dialog cannot be dismissed, it needs to have the ability to exit the whole app.

		mMainActivity = mainActivity;
		mAuthenticationType = authenticationType;
		mLanriLorUiController = lanriLorUiController;
		// Window features must be requested before setContentView at the end of the constructor;
		// Android rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		mLayout = (ViewGroup) View.inflate(mMainActivity, R.layout.lanrilor_authentication_dialog, null);

		// Find things
		mUsername = (EditText) mLayout.findViewById(R.id.lanrilor_authentication_dialog_username);
		mPassword = (EditText) mLayout.findViewById(R.id.lanrilor_authentication_dialog_password);
		TextView header = (TextView) mLayout.findViewById(R.id.lanrilor_authentication_dialog_header_text);

		// Setup things
		header.setText(R.string.tLanriLorLoginTitle);
		// Needs mUsername and mPassword to be looked up first, since it changes their visibility
		// and hint.
		initAppropriateVersion();
		mLayout.findViewById(R.id.lanrilor_authentication_dialog_button_accept).setOnClickListener(this);
		mLayout.findViewById(R.id.lanrilor_authentication_dialog_button_deny).setOnClickListener(this);

		setContentView(mLayout);
	}

	public LanriLorAuthenticationDialog(MainActivity mainActivity, ILanriLorUiController lanriLorUiController, int authenticationType, String errorMessage)
	{
		this(mainActivity, lanriLorUiController, authenticationType);
		// Show and set error message too
		TextView messageView = (TextView) mLayout.findViewById(R.id.lanrilor_authentication_dialog_error_message);
		messageView.setText(errorMessage);
		messageView.setVisibility(View.VISIBLE);
		// The delegated constructor already set this layout; it is set again after the error text
		// view has been made visible.
		setContentView(mLayout);
	}

	private void initAppropriateVersion()
	{
		// Type 2 is passcode authentication: no username field needed
		if (mAuthenticationType == 2)
		{
			mUsername.setVisibility(View.GONE);
			mPassword.setHint(R.string.tPasscode);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.lanrilor_authentication_dialog_button_accept:
			{
				authenticate();
			}
			break;
			case R.id.lanrilor_authentication_dialog_button_deny:
			{
				closeApplication();
			}
			break;
		}
	}

	private void authenticate()
	{
		// The type fixed at construction picks the call: type 1 sends both fields, and type 2
		// sends the password field's text as the passcode.
		switch (mAuthenticationType)
		{
			case 1:
			{
				String username = mUsername.getText().toString();
				String password = mPassword.getText().toString();
				Log.d(LOG_TAG, "Username and password authentication triggered. Username: " + username);
				mLanriLorUiController.authenticate(mAuthenticationType, username, password);
			}
			break;
			case 2:
			{
				String passcode = mPassword.getText().toString();
				Log.d(LOG_TAG, "Passcode authentication triggered.");
				mLanriLorUiController.authenticate(mAuthenticationType, passcode);
			}
			break;
			default:
			{
				Log.e(LOG_TAG, "Wrong authentication type supplied");
			}
		}
		// Runs after every branch, the default included, so the dialog always closes on accept; a
		// failed attempt gets a fresh dialog from the flow helper rather than this one.
		mMainActivity.getUIController().getDialogUICBase().getUICtrlEvents().dismiss(this);
	}

	private void closeApplication()
	{
		mMainActivity.killActivityAndService();
	}
}
