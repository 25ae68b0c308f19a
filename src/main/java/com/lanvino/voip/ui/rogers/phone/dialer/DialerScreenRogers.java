package com.lanvino.voip.ui.rogers.phone.dialer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.callmanagement.CallManagementItem;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.navigation.screen.ENavigation;
import com.lanvino.voip.ui.phone.dialer.DialerScreen;
import com.lanvino.voip.ui.phone.dialer.DialerScreenWrapper;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlActions;
import com.lanvino.voip.uicontroller.e911.IE911AddressManagementUICtrlActions;
import com.lanvino.voip.uicontroller.e911.IE911AddressManagementUICtrlObserver;
import com.solmetro.gd.R;

/**
 * Dialer screen that adds a first-run balloon overlay and an E911 address footer, and observes
 * E911 address updates. Every E911 member is used only while FeatureRogersE911Address is on.
 */
public class DialerScreenRogers extends DialerScreen implements IE911AddressManagementUICtrlObserver
{
	private static final String LOG_TAG = DialerScreenRogers.class.getSimpleName();
	private DialerScreenWrapper	mDialer; // Common dialing screen part

	// Rogers balloon for settings
	@Inject(id = R.id.rlOverlayContainer_PhoneIdle, col = false)
	private RelativeLayout	mOverlayBubbleContainer;// Overlay view on top of pane with cards, which turns background into semi-transparent wallpaper and consumes all touch events, so that user must touch
													// balloon before he can proceed working with control buttons.

	@Inject(id = R.id.rlBalloon_PhoneIdle, col = false)
	private RelativeLayout	mBubbleView;

	// Rogers E911 address management
	@Inject(id = R.id.phone_dialer_e911_ll_footer, col = false)
	private LinearLayout				mE911Layout;
	@Inject(id = R.id.phone_dialer_e911_current_location, col = false)
	private TextView					mE911AddressTv;
	@Inject(id = R.id.phone_dialer_e911_edit, col = false)
	private ImageButton					mE911EditBtn;

	private IE911AddressManagementUICtrlActions	mE911AddressManagementUICtrl;
	private AlertDialog						mE911EditDialog;

	public DialerScreenRogers(MainActivity activity) {
		super(activity);
        mDialer = new DialerScreenWrapper(getScreenLayout());

		if (getSettingsC().getBool(ESetting.FeatureRogersE911Address))
		{
			// The controller is fetched and the observer attached only when the feature is on.
			// Otherwise mE911AddressManagementUICtrl stays null, so each later use is behind the
			// same setting check.
			mE911AddressManagementUICtrl = activity.getUIController().getE911AddressManagementUICBase().getUICtrlEvents();
			activity.getUIController().getE911AddressManagementUICBase().getObservable().attachObserver(this);
		}
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.dialer_screen_p_rogers;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate()
	{
		super.onCreate();

		// Make adjustments if User logged in first time and balloon displayed
		if (getSettingsC().getBool(ESetting.ShowBalloonOnIdlePhoneScreen)) // If this is first run when balloon wasn't shown
		{
			ViewTreeObserver observer = getScreenLayout().getViewTreeObserver();
			if (observer.isAlive()) {
				// To ensure that we adjust balloon coordinates AFTER controls are ready (calculate offset)...
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Log.i(LOG_TAG, "entered in onGlobalLayout()");
						// Remove listener
						getScreenLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);

						if (getMainActivity() != null) {
							final View button = getScreenLayout().findViewById(R.id.dialer_button_vm); // Balloon is attached with its pike to this button
							int[] buttonLocation = {0,0};
							button.getLocationInWindow(buttonLocation);

							Rect visibleRect = new Rect(); // coordinates of app's global part visible from the "top" side
							getScreenLayout().getWindowVisibleDisplayFrame(visibleRect);
							int visRectTop = visibleRect.top;

							// Coordinates of center of button to which balloon should stick by its pike
							int buttonCenterX = buttonLocation[0] + button.getWidth()/2 ;
							// This converts from window coordinates to the visible frame. For
							// example, button top 900 + pike dimension 20 - frame top 50 = 870.
							int buttonUpperEdgeY = buttonLocation[1] + (int)(getMainActivity().getResources().getDimension(R.dimen.phoneIdle_BalloonTipPikeBelowBtnUpperEdge)) - visRectTop;

							// Find balloon, get its layouting parameters and current location
							final View balloon = getScreenLayout().findViewById(R.id.rlBalloon_PhoneIdle); // Touching which balloon dismisses
							RelativeLayout.LayoutParams balloonLayoutParams = (RelativeLayout.LayoutParams)balloon.getLayoutParams();
							// The original horizontal margin total, e.g. 30 + 30 = 60.
							int origBalloonMargins = balloonLayoutParams.leftMargin + balloonLayoutParams.rightMargin; // Initial margins sum available for moving left/right to adjust pike position (if pike moved to close to left or right balloon edge then
																														// distance between balloon edge and pike center is more, than visible left/right margins around balloon and moving balloon won't help, so
																														// we'll trim pike to stay inside the balloon)
							// Calculate balloon drawable LEFT upper corner position which depends on actual position of button to which balloon is attached by its pike
							int baloonHorizOffset = buttonCenterX - (int)(getMainActivity().getResources().getDimension(R.dimen.phoneIdle_BalloonBkgTipPikeHorizOffset));
							// The balloon height is only valid after layout, which is why this
							// runs inside onGlobalLayout.
							int baloonVertOffset = buttonUpperEdgeY - balloon.getHeight();

							Log.i(LOG_TAG, "baloonHorizOffset=" + baloonHorizOffset + " balloonVertOffset=" + baloonVertOffset);
							// Update parameters and apply them to balloon to move by pike to some adaptive position
							balloonLayoutParams.leftMargin = baloonHorizOffset;
							// This keeps the margin sum constant so the balloon keeps its width.
							// For example, a new left margin of 45 gives a right margin of 60 - 45
							// = 15.
							balloonLayoutParams.rightMargin = origBalloonMargins - balloonLayoutParams.leftMargin;
							balloonLayoutParams.topMargin = baloonVertOffset;
							balloon.setLayoutParams(balloonLayoutParams);
						}
					} // onGlobalLayout
				});
			}
		}
		// The overlay is shown even when the observer was not alive, in which case the balloon
		// keeps its layout-defined position.
		if (getSettingsC().getBool(ESetting.ShowBalloonOnIdlePhoneScreen)) {
			mOverlayBubbleContainer.setVisibility(View.VISIBLE);
		}

		if (getSettingsC().getBool(ESetting.FeatureRogersE911Address))
		{
			mE911Layout = (LinearLayout) getScreenLayout().findViewById(R.id.phone_dialer_e911_ll_footer);
			mE911AddressTv = (TextView) getScreenLayout().findViewById(R.id.phone_dialer_e911_current_location);


            // Rogers E911 footer is always visible and we need initialize it
            mE911Layout.setVisibility(View.VISIBLE);
            // An empty string means no address is known yet. equals() relies on a non-null return.
            String e911Adr = mE911AddressManagementUICtrl.getFormattedE911Address();
            if (e911Adr.equals("")) {
                mE911AddressTv.setText(R.string.tDialerE911LoadingPrompt);
            }
            else {
                mE911AddressTv.setText(e911Adr);
            }
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (getSettingsC().getBool(ESetting.FeatureRogersE911Address))
		{
			String e911Adr = mE911AddressManagementUICtrl.getFormattedE911Address();
			if (e911Adr.equals("")) {
				// A request is sent only with a registered SIP account. The loading prompt is
				// shown either way until onE911AddressUpdated replaces it.
				if (isThereAnyRegisteredSipAccount()) {
					// If we have any SIP account registered
					// we request E911 address, if it is already saved
					// we will have it displayed in onE911AddressUpdated() callback
					// method. Otherwise we will see "loading" text
					mE911AddressManagementUICtrl.requestE911Address();
				}
				mE911AddressTv.setText(R.string.tDialerE911LoadingPrompt);
			}
			else {
				mE911AddressTv.setText(e911Adr);
			}
		}
	}

	@Override
	protected void onRefresh()
	{
		// For Rogers do nothing
		super.onRefresh();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// close dialog if it is showing
		if (mE911EditDialog != null && mE911EditDialog.isShowing()) {
			// Dismiss through the dialog controller so the dialog does not stay up over a stopped
			// screen.
			getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mE911EditDialog);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState screenState)
	{
		super.onSaveScreenState(screenState);
		// Save current E911 dialog state
		if (mE911EditDialog != null && mE911EditDialog.isShowing()) {
			// Only a flag is saved and the dialog is dismissed. onRestoreScreenState builds a new
			// dialog.
			screenState.setData("isE911DialogShown", true);
			getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mE911EditDialog);
		}
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState screenState)
	{
		super.onRestoreScreenState(screenState);
		// Restore E911 address dialog
		if (screenState != null) {
			// The null check must come before the Boolean unboxing, which would throw when the key
			// is absent.
			if (screenState.getData("isE911DialogShown") != null) {
				if ((Boolean) screenState.getData("isE911DialogShown")) {
					showE911EditDialog();
				}
			}
		}
	}

	/**
	 * Detects if there is any registered SIP account
	 *
	 * @return true if there is any registered SIP account
	 */
	private boolean isThereAnyRegisteredSipAccount() {
		return getAccountsC().getNumberActiveAccounts(EAccountType.Sip) > 0;
	}

    @Override
	protected void assignClickListeners()
	{
		super.assignClickListeners();

		mBubbleView.setOnClickListener(this);
		mBubbleView.setTag(null);
		mBubbleView.setSoundEffectsEnabled(false);
		
		mE911EditBtn.setOnClickListener(this);
		mE911EditBtn.setTag(null);
		mE911EditBtn.setSoundEffectsEnabled(false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		// Rogers E911 edit button was clicked
		if (v.getId() == mE911EditBtn.getId())
		{
			Log.d(LOG_TAG, "onItemClick() e911 edit button");
			// E911 edit button clicked
			showE911EditDialog();
		}
		// When user clicks on "balloon" we hide it (as on pressing a button CLOSE)
		else if (v.getId() == mBubbleView.getId())
		{
			// Make overlay dissappear
			mOverlayBubbleContainer.setVisibility(View.GONE);
			
			 // Rewrite stored settings in offline pref. storage
	        getSettingsC().set(ESetting.ShowBalloonOnIdlePhoneScreen, false);
		}
	}

	@Override
	public void onAccountStatusChanged(Account acc)
	{
		super.onAccountStatusChanged(acc);
		onRefresh();
		
		if (getSettingsC().getBool(ESetting.FeatureRogersE911Address)) {
			// This reacts only to the account passed in, not to all accounts.
			if (!acc.isEnabled() || !acc.isRegistered()) {
				mE911AddressTv.setText(R.string.tDialerE911NotAvailable);
			}
			// A request is sent and then the cached value is read. A fresher address arrives later
			// through onE911AddressUpdated.
			if (acc.isEnabled() && acc.isRegistered()) {
				mE911AddressManagementUICtrl.requestE911Address();
				String e911Adr = mE911AddressManagementUICtrl.getFormattedE911Address();
				if (e911Adr.equals("")) {
					mE911AddressTv.setText(R.string.tDialerE911LoadingPrompt);
				}
				else {
					mE911AddressTv.setText(e911Adr);
				}
			}
		}
		// The active call management rule is requested on every status change that leaves this
		// account enabled and registered.
		if (getSettingsC().getBool(ESetting.FeatureRogersCallManagement) && acc.isEnabled() && acc.isRegistered()) {
			getMainActivity().getUIController().getCallManagementUICBase().getUICtrlEvents().requestActiveRule();
		}
	}

	@Override
	public void onDataConnectionStatusChanged(INetworkCtrlObserver.EConnType type)
	{
		super.onDataConnectionStatusChanged(type);
		onRefresh();
	}

	@Override
	public void onE911AddressUpdated()
	{
		// This guards against the callback arriving while the footer view is not bound.
		if (mE911AddressTv != null)
		{
			mE911AddressTv.setText(mE911AddressManagementUICtrl.getFormattedE911Address());
		}
	}

	/**
	 * Displays modal dialog
	 */
	private void showE911EditDialog()
	{
		// setCancelable(false) below means only Yes or No closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
		builder.setTitle(LocalString.getStr(R.string.tDailerE911FooterTitle))
			.setMessage(LocalString.getStr(R.string.tDialerE911AreYouSure))
			.setCancelable(false)
			.setPositiveButton(LocalString.getStr(R.string.tYes), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					// Open settings 
					
					getMainActivity().setSelectedTab(ENavigation.More);
					ICallManagementUICtrlActions uiController = getMainActivity().getUIController().getCallManagementUICBase().getUICtrlEvents();

					// The item is looked up by this literal id and set as current before the web
					// view opens on the More tab.
					CallManagementItem settings = uiController.getItem("call_management_911");
					uiController.setCallManagementItem(settings);
					
					getMainActivity().getUIController().getWebViewUICBase().getUICtrlEvents().showWebView(getMainActivity(), settings);
				}
			})
			.setNegativeButton(LocalString.getStr(R.string.tNo), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});
		
		// The dialog is kept so onStop and onSaveScreenState can detect it and dismiss it.
		mE911EditDialog = builder.create();
		getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mE911EditDialog);
		Log.d(LOG_TAG, "e911 modal dialog is displayed");
	}
}
