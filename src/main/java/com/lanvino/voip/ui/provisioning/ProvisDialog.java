/*
 * Shows a full-screen, non-cancelable provisioning login dialog and turns what the user enters
 * into a provisioning login request. The constructor caches the settings and provisioning
 * controllers and the branding gui keys, then `_create` inflates the layout and wires every
 * listener. `refresh` is then run to fill the fields from saved settings and to apply branding
 * visibility, and the Login button passes the entered values to
 * `IProvisioningUiCtrlActions.logIn`. When text masking is on, the fields show bullets and the
 * real username and password live in `mUsername` and `mPassword`, which `update` keeps current
 * from `EditTextMasker` notifications. A tap-counter sequence on the two field labels and a long
 * press on Login switch the login target or upload logs instead.
 */
package com.lanvino.voip.ui.provisioning;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.mdm.EditTextMasker;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.lanvino.voip.ui.settings.other.AboutDialog;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.util.BriaSendLog;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

/**
 * Registered as an `Observer` of the `EditTextMasker` instances attached in `refresh`, so that
 * `update` receives the unmasked text typed into the username and password fields.
 */
public class ProvisDialog extends ProvisDialogBase implements Observer {
    private ISettingsUiCtrlActions mSettingsUiCtrl;
    private IProvisioningUiCtrlActions mProvUiCtrl;
    private static final String LOG_TAG = "ProvisDialog";
    private EditText mViewUsername;
    private EditText mViewPassword;
    private EditText mViewProvisioningUrl;
    private ViewGroup mViewGrpProvUrl;
    /**
     * These gui keys are looked up by name once in the constructor; whenever `getGuiVisibility`
     * returns null for one of them, the related views keep whatever state the layout or an earlier
     * refresh gave them.
     */
    private IGuiKey mServerUrlGuiKey;
    private IGuiKey mSkipButtonGuiKey;
    private IGuiKey mForgotUsernameGuiKey;
    private IGuiKey mForgotPasswordGuiKey;
    private IGuiKey mProvisioningRememberMeGuiKey;
    private IGuiKey mRegisterAcctGuiKey;

    private CheckBox mViewRememberMeCheck;
    private TextView mErrorMessage;
    private View mLoginBtnSeparator;
    private Button mBtnLogin;
    private Button mBtnSkip;
    private Button mBtnCreateNewAccount;
    private TextView mForgotTv;
    private TextView mForgotSlashTv;
    private TextView mForgotUsernameTv;
    private TextView mForgotPasswordTv;
    private TextView mPasswordTv;
    private LinearLayout mRegisterAccount;
    private TextView mRegisterAcctLink;
    private Spinner mLoginSpinner;
    private ImageView mLogoImage;

    /**
     * Holds the `Utils.getTimer` reading from the last ACTION_DOWN on Login, and 0 when no press
     * is being measured.
     */
    private double loginButtonTouchDownTime = 0;
    /**
     * Set by the touch listener once a press lasts long enough; the click listener consumes and
     * clears it, uploading logs instead of logging in.
     */
    private boolean loginButtonLongPress = false;
    /**
     * Compared against the difference between two `Utils.getTimer` readings, so it uses whatever
     * unit that timer returns.
     */
    private static final double loginButtonLongPressPeriod = 5.0;

    /**
     * Tap counters for the username and password labels. When both are exactly 3 at login time,
     * the login uses a fixed provisioning URL and remember is forced off; see the label listeners
     * for the required tap order.
     */
    private int mUserNameClickCounter = 0;
    private int mPasswordClickCounter = 0;

    private ProvisioningDialogManager mProvDlgMgr;
    private TextView mBuildVersion;
    private String mVersionName;
    private String mBuildVersionText;
    private TextView mUserNameTv;

    /**
     * Read once from FeatureLoginTextMasking. When true, the EditTexts only show bullets and
     * credentials are taken from `mUsername` and `mPassword`.
     */
    private boolean mPasswordMasking;
    private String mUsername;
    private String mPassword;
    /**
     * Tags given to each `EditTextMasker` so that `update` can tell which field a notification
     * belongs to.
     */
    private static final String USERNAME_OBSERVABLE_TAG = "username";
    private static final String PASSWORD_OBSERVABLE_TAG = "password";

    /**
     * The fields are assigned before `_create` because the listeners it installs read the
     * controllers, `mProvDlgMgr`, `mBuildVersionText` and `mPasswordMasking`.
     */
    public ProvisDialog(MainActivity mainActivity, ProvisioningDialogManager provMgr) {
        super(mainActivity, R.style.ThemeBorderLessDialog);
        // The no-title feature must be requested before `setContentView`, which runs later inside
        // `_create`.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // No Title Bar
        mSettingsUiCtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();
        mProvUiCtrl = mainActivity.getUIController().getProvisioningUICBase().getUICtrlEvents();
        // Each key name is resolved through the settings controller's gui key map, and the result
        // is later passed to `getGuiVisibility`.
        mServerUrlGuiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("ProvServerUrl");
        mSkipButtonGuiKey  = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("ProvSkipButton");
        mForgotUsernameGuiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("ForgotUsername");
        mForgotPasswordGuiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("ForgotPassword");
        mProvisioningRememberMeGuiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("ProvRememberMe");
        mRegisterAcctGuiKey = mSettingsUiCtrl.getGuiKeyMap().getGuiKeyByName("ProvRegisterAcct");
        mProvDlgMgr = provMgr;
        mVersionName = mMainActivity.getString(R.string.tVersion) + " " + Utils.getVersion();
        // Builds the full label as the tVersion string, the version, the tBuild string and the
        // revision, joined by single spaces; the skip and link listeners put this text back on the
        // build label.
        mBuildVersionText = mVersionName + " " + mMainActivity.getString(R.string.tBuild) + " " + Utils.getRevision();
        mPasswordMasking = mSettingsUiCtrl.getBool(ESetting.FeatureLoginTextMasking);
        _create(mainActivity);
    }

    /**
     * Inflates the login layout, sizes it to the display, and installs every click and touch
     * listener. The state those listeners share is the tap counters, the long-press flag and
     * `mBuildVersion`.
     */
    private void _create(final MainActivity mainActivity) {
        final View loginLayout = View.inflate(mMainActivity, R.layout.provisioning_login, null);
        // Explicitly set height and width of dialog window, so layout with weight params 
        // can be stretched to fit display
        int windowHeight = mMainActivity.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = mMainActivity.getResources().getDisplayMetrics().widthPixels;
        // Giving the root view the display's pixel size as its minimum lets the weighted children
        // stretch, because the borderless dialog theme would otherwise wrap the content.
        loginLayout.setMinimumHeight(windowHeight);
        loginLayout.setMinimumWidth(windowWidth);
        setContentView(loginLayout);
        setCancelable(false);// do not cancel pressing back
        // The spinner is only wired when a second server URL is configured, and `refresh` fills
        // its adapter under the same condition.
        if (!TextUtils.isEmpty(mSettingsUiCtrl.getStr(ESetting.ProvisioningServerUrlSecond))) {
            mLoginSpinner = (Spinner) findViewById(R.id.provisioning_loginSpinner);
            mLoginSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                    // Position 0 stores the default of ProvisioningServerUrl and position 1 the
                    // default of ProvisioningServerUrlSecond. These are the defaults, not the
                    // current values; any other position leaves the setting unchanged.
                    if (position == 0) {
                        mSettingsUiCtrl.set(ESetting.ProvisioningServerUrl, mSettingsUiCtrl.getDefaultValues().getStr(ESetting.ProvisioningServerUrl));
                    } else if (position == 1) {
                        mSettingsUiCtrl.set(ESetting.ProvisioningServerUrl, mSettingsUiCtrl.getDefaultValues().getStr(ESetting.ProvisioningServerUrlSecond));
                    }
                    // By the time a selection is delivered, `refresh` has set the adapter, so the
                    // URL field assigned further down already exists.
                    mViewProvisioningUrl.setText(mSettingsUiCtrl.getStr(ESetting.ProvisioningServerUrl));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                }
            });
        }
        mViewRememberMeCheck = (CheckBox)findViewById(R.id.provisioning_login_remember_me);
        mViewUsername = (EditText)findViewById(R.id.provisioning_login_username);
        mViewPassword = (EditText)findViewById(R.id.provisioning_login_password);
        mViewProvisioningUrl = (EditText)findViewById(R.id.provisioning_login_url);
        mViewGrpProvUrl = (ViewGroup) findViewById(R.id.provisioning_login_url_vg);
        mErrorMessage = (TextView)findViewById(R.id.provisioning_loginError);
        // MDM: check if Copy/Paste is restricted and hide its local menu
        if (MdmUtils.isCopyPasteRestricted()) {
            MdmUtils.blockCopyPasteOnEditText(mViewPassword);
            MdmUtils.blockCopyPasteOnEditText(mViewUsername);
            MdmUtils.blockCopyPasteOnEditText(mViewProvisioningUrl);
        }
        // Login button
        mBtnLogin = (Button)findViewById(R.id.provisioning_login_login_btn);
        // A click either uploads logs (after a long press) or validates the inputs and starts a
        // login. In both cases the saved login expiration and the shared error text are cleared
        // first.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "Login onClick");
                mSettingsUiCtrl.set(ESetting.ProvisioningLoginExpiration, 0);
                ProvisDialogBase.mLoginError = "";
                // Clearing the down time here makes sure a stale timestamp is not measured against
                // the next touch.
                loginButtonTouchDownTime = 0;
                if (loginButtonLongPress) { // if the login button was 'long-pressed' just upload the log files instead of performing a login
                    loginButtonLongPress = false;
                    // `BriaSendLog` gets the UI controller and the status-bar notification
                    // controller, and `uploadFile` starts the log upload.
                    IUIController uic = mMainActivity.getUIController();
                    INotificationsUiController iNtfUiCtrl = uic.getStatusBarUICBase().getUICtrlEvents();
                    BriaSendLog sendlog = new BriaSendLog(mMainActivity, uic, iNtfUiCtrl, true);
                    sendlog.uploadFile();
                }
                else { // perform a regular login
                    // If the masker has not delivered a value yet (null or empty), the raw field
                    // text is used instead, so a login still works without a masker notification.
                    if (mPasswordMasking) {
                        if (mUsername==null || mUsername.isEmpty()) {
                            mUsername = mViewUsername.getText().toString();
                        }
                        if (mPassword==null || mPassword.isEmpty()) {
                            mPassword = mViewPassword.getText().toString();
                        }
                    }
                    CharSequence text = mPasswordMasking?mUsername:mViewUsername.getText();
                    CharSequence textPass = mPasswordMasking?mPassword:mViewPassword.getText();
                    CharSequence prov = mViewProvisioningUrl.getText();
                    boolean remember = mViewRememberMeCheck.isChecked();
                    // Remember is forced to true in two cases: when the remember-me checkbox is
                    // hidden by branding while auto-login is on, and whenever
                    // FeatureProvisioningOnce is set.
                    EGuiVisibility rememberMeVisibility = mSettingsUiCtrl.getGuiVisibility(mProvisioningRememberMeGuiKey);
                    if (rememberMeVisibility != null) {
                        if (rememberMeVisibility == EGuiVisibility.Hidden) {
                            boolean bAutoLogin = mSettingsUiCtrl.getBool(ESetting.ProvisioningAutoLogin);
                            if (bAutoLogin) {
                                remember = true;
                            }
                        }
                    }
                    if (mSettingsUiCtrl.getBool(ESetting.FeatureProvisioningOnce)) {
                        remember = true;
                    }

                    Log.d(LOG_TAG, "ProvisioningUrl " + prov);
                    Log.d(LOG_TAG, "RememberMe " + remember);

                    // Only the first missing field is reported, username before password; neither
                    // case calls `logIn`.
                    if (text.length() <= 0) {
                        mLoginError = LocalString.getStr(R.string.tPleaseEnterYourName);
                        mErrorMessage.setVisibility(View.VISIBLE);
                        mErrorMessage.setText(mLoginError);
                    }
                    else if (textPass.length() <= 0) {
                        mLoginError = LocalString.getStr(R.string.tPleaseEnterYourPass);
                        mErrorMessage.setVisibility(View.VISIBLE);
                        mErrorMessage.setText(mLoginError);
                    }
                    else {
                        // Both counters equal 3 only after the label sequence described at the
                        // password label listener. In that case the URL field is ignored, a fixed
                        // provisioning URL is used, and remember is forced to false.
                        if(mPasswordClickCounter == 3 && mUserNameClickCounter == 3) {
                            prov = "https://provisioning-dev.example/login";
                            remember = false;
                        }
                        // both username & password fields are entered
                        mProvUiCtrl.logIn(text.toString(), textPass.toString(), prov.toString(), remember);

                        // The username is split on '@' to get a customer domain. For example
                        // "name@domain" gives ["name","domain"], so the domain is "domain"; a name
                        // without '@' gives one element and an empty domain; "a@b@c" gives "b".
                        // Both values are set directly and again through a committed transaction.
                        if (mSettingsUiCtrl.getBool(ESetting.FeatureSimplifiedClientLog)) {
                            String[] sp = text.toString().split("@");
                            mSettingsUiCtrl.set(ESetting.LogCustomerUser, text.toString());
                            String domain = sp.length >= 2?sp[1]:"";
                            mSettingsUiCtrl.set(ESetting.LogCustomerDomain, domain);
                            SettingsCtrl.SettingsUpdateTransaction settingsUpdateTransaction = mSettingsUiCtrl.startUpdateTransaction();
                            settingsUpdateTransaction.set(ESetting.LogCustomerUser, text.toString());
                            settingsUpdateTransaction.set(ESetting.LogCustomerDomain, domain);
                            settingsUpdateTransaction.commitUpdates();
                        }
                    }
                    // The counters are reset after every regular Login click, including failed
                    // validation, so the fixed URL applies to at most one attempt.
                    mPasswordClickCounter = 0;
                    mUserNameClickCounter = 0;
                    mBuildVersion.setVisibility(View.VISIBLE);
                }
            }
        });
        // Detects a long press on Login without consuming the events. The `ACTION_UP` is seen here
        // before the click listener runs, so the flag is already set when `onClick` checks it.
        mBtnLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isLongPress = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        loginButtonTouchDownTime = Utils.getTimer();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // is this a 'long press' gesture
                        if (loginButtonTouchDownTime > 0) {
                            isLongPress = (Utils.getTimer() - loginButtonTouchDownTime) >= loginButtonLongPressPeriod ? true : false;
                            if (isLongPress || event.getAction() == MotionEvent.ACTION_UP) {
                                loginButtonTouchDownTime = 0;
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (isLongPress) {
                    loginButtonLongPress = true;
                    Log.d(LOG_TAG, "Login onTouch - long press gesture detected");
                }

                // Returning false lets the button's normal handling continue, so the click
                // listener still fires on release.
                return false;
            }
        });

        mLoginBtnSeparator = findViewById(R.id.provisioning_login_btn_separator);
        //Skip button
        mBtnSkip = (Button)findViewById(R.id.provisioning_login_skip_btn);
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "Skip onClick");
                // The dialog is dismissed before the manager is told the login was skipped, and
                // then the navigation screen that `refresh` hid is shown again. Only the password
                // counter is reset here.
                dismiss();
                mProvDlgMgr.loginSkipped();
                ((NavigationScreen)(mMainActivity.getScreenManager().
                            getScreen(EScreenContainer.NavigationScreen))).showNavigationScreen();
                mPasswordClickCounter = 0;
                mBuildVersion.setText(mBuildVersionText);
                mBuildVersion.setVisibility(View.GONE);
            }
        });

        //Create New Account button
        mBtnCreateNewAccount= (Button) findViewById(R.id.btnCreateNewAccount_provisioningLogin);
        mBtnCreateNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts onboarding through the dialog manager, with the same arguments the
                // register link uses when onboarding is enabled.
                mProvDlgMgr.doOnboarding(false, null);
            }
        });

        // Forgot section...
        final boolean removeProvisioningDialogUrls = mSettingsUiCtrl.getBool(ESetting.UnlinkifyHypertextOnProvisDlg);
        mForgotTv = (TextView)findViewById(R.id.htmlText1_tv1_provisioningLogin);
        // A trailing space keeps the lead-in text apart from the link text that follows it.
        mForgotTv.setText(mForgotTv.getText()+" ");

        // Link for the "I dont know my username" link
        mForgotSlashTv = (TextView)findViewById(R.id.htmlText1_tv3_provisioningLogin);
        mForgotUsernameTv = (TextView)findViewById(R.id.htmlText1_tv2_provisioningLogin);
        // set text for link html
        if (!removeProvisioningDialogUrls) {
            // The anchor has an empty href; it is only there for link styling, and the click
            // listener below opens the real URL.
            mForgotUsernameTv.setText(Html.fromHtml("<a href=\"\">" + mMainActivity.getString(R.string.tHtmlText1_tv2Content) + "</a>"));
        }
        // The URL is trimmed and "${langCode}" is replaced by the default locale's language code,
        // for example "en". Both happen once here, so later changes to the setting or the locale
        // are not seen until the dialog is created again.
        final String usernameUrl = mSettingsUiCtrl.getStr(ESetting.ProvisioningUsernameUrl).trim()
		.replace("${langCode}", Locale.getDefault().getLanguage());
        // set click listener on forgot username link    
        mForgotUsernameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every link tap resets the password counter and restores the build label to its
                // hidden full-text state, which breaks any tap sequence in progress.
                mPasswordClickCounter = 0;
                mBuildVersion.setText(mBuildVersionText);
                mBuildVersion.setVisibility(View.GONE);
                Uri uriUsernameUrl = Uri.parse (usernameUrl);    //uri for username webpage
                // Opens the configured page with an ACTION_VIEW intent, which the system routes to
                // an app that can show the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUsernameUrl);
                mMainActivity.startActivity(intent);
            }
        });

        // Link for the "I dont know my password" link
        mForgotPasswordTv = (TextView)findViewById(R.id.htmlText1_tv4_provisioningLogin);
        // set text for link html
        if (!removeProvisioningDialogUrls) {
            mForgotPasswordTv.setText(Html.fromHtml("<a href=\"\">" + mMainActivity.getString(R.string.tHtmlText1_tv4Content) + "</a>"));
        }
        final String passwordUrl =  mSettingsUiCtrl.getStr(ESetting.ProvisioningPasswordUrl).trim()
		.replace("${langCode}", Locale.getDefault().getLanguage());        
        // set click listener on forgot password link    
        mForgotPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordClickCounter = 0;
                mBuildVersion.setText(mBuildVersionText);
                mBuildVersion.setVisibility(View.GONE);
                Uri uriPasswordUrl = Uri.parse (passwordUrl);    //uri for password webpage
                Intent intent = new Intent(Intent.ACTION_VIEW, uriPasswordUrl);
                mMainActivity.startActivity(intent);
            }
        });

        mRegisterAccount = (LinearLayout)findViewById(R.id.provisioning_login_ll_register);
        mRegisterAcctLink = (TextView) findViewById(R.id.provisioning_login_register_link);
        // The register link is always rendered as an anchor, whatever the unlinkify setting says.
        mRegisterAcctLink.setText(Html
                .fromHtml("<a href=\"\">" + mMainActivity.getString(R.string.tHtmlText2_tv2Content) + "</a>"));
        // Only trimmed; the "${langCode}" substitution applied to the forgot URLs is not done
        // here.
        final String registerUrl = mSettingsUiCtrl.getStr(ESetting.ProvisioningRegisterUrl).trim();

        final boolean bFeatureOnboarding = mSettingsUiCtrl.getBool(ESetting.FeatureOnboarding);
        mRegisterAcctLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Onboarding takes precedence over the register URL. With onboarding off and an
                // empty URL, nothing opens, but the counters and build label are still reset.
                if (bFeatureOnboarding){
                    mProvDlgMgr.doOnboarding(false, null);
                }else if(!registerUrl.equals("")){
                    Uri uri = Uri.parse(registerUrl); // uri for register webpage
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mMainActivity.startActivity(intent);
                }
                mPasswordClickCounter = 0;
                mBuildVersion.setText(mBuildVersionText);
                mBuildVersion.setVisibility(View.GONE);
            }
        });

        //Setting 'learn more' textview value
        final TextView tvLearnMore = (TextView) findViewById(R.id.tvLearnMore_provisioningLogin);
        // With ExternalOnboarding on, the learn-more view is hidden and no URL or listener is
        // attached to it.
        if(mSettingsUiCtrl.getBool(ESetting.ExternalOnboarding)) {
            tvLearnMore.setVisibility(View.GONE);
        }else {
            // Reads the same ProvisioningRegisterUrl setting as the register link, but here with
            // "${langCode}" substituted and without trimming.
            final String learnMoreUrl = mSettingsUiCtrl.getStr(ESetting.ProvisioningRegisterUrl)
			    .replace("${langCode}", Locale.getDefault().getLanguage());
	    if (!removeProvisioningDialogUrls) {
                tvLearnMore.setText(Html.fromHtml("<a href='" + learnMoreUrl + "'>"
                        + mMainActivity.getString(R.string.tLearnMore) + "</a>"));
	    }

            // This visibility is the layout's own, because nothing above changes it in this
            // branch. `LinkMovementMethod` makes the anchor's href clickable, and the click
            // listener opens the same URL.
            if (tvLearnMore.getVisibility() == View.VISIBLE) {
                tvLearnMore.setMovementMethod(LinkMovementMethod.getInstance());
                tvLearnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(learnMoreUrl);    // uri for learn more webpage
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mMainActivity.startActivity(intent);
                    }
                });
            }
        }

        final String versionName = mMainActivity.getString(R.string.tVersion) + " " + Utils.getVersion();
        String buildVersionName = versionName + " " + mMainActivity.getString(R.string.tBuild) + " " + Utils.getRevision();
        //Setting imageView listener to show about dialog
        mLogoImage = (ImageView)loginLayout.findViewById(R.id.provisioning_login_logo);
        // Tapping the logo opens the About dialog.
        mLogoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutDialog aboutDialog = new AboutDialog(mMainActivity);
                aboutDialog.showAboutDialog();
            }
        });

        //Setting 'BuildVersion' textview value
        mBuildVersion = (TextView)findViewById(R.id.version_buildVersion);
        // The label starts out showing the short version text, without the build revision.
        mBuildVersion.setText(versionName);

        mPasswordTv = (TextView) findViewById(R.id.provisioning_login_password_tv);
        // The required sequence is three password-label taps, then three username-label taps. A
        // password tap always resets the username count, so any username tap mixed in restarts the
        // sequence. For example, P,P,P gives p=3 and u=0; then U,U,U gives u=3 while p stays 3.
        mPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once both counters are at 3, a further password tap starts a new count from 1
                // instead of reaching 4.
                if(mPasswordClickCounter == 3 && mUserNameClickCounter == 3){
                    mPasswordClickCounter = 0;
                }
                mPasswordClickCounter++;
                mUserNameClickCounter = 0;
            }
        });

        mUserNameTv = (TextView) findViewById(R.id.provisioning_login_username_tv);
        mUserNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A username tap after a completed sequence sets the password count to 0, so the
                // sequence has to be repeated.
                if (mPasswordClickCounter == 3 && mUserNameClickCounter == 3) {
                    mPasswordClickCounter = 0;
                }
                mUserNameClickCounter++;

                // On completion the label gets the short version text but becomes INVISIBLE, which
                // keeps its layout space without showing it.
                if (mPasswordClickCounter == 3  && mUserNameClickCounter == 3) {
                    mBuildVersion.setText(versionName);
                    mBuildVersion.setVisibility(View.INVISIBLE);
                } else if(mPasswordClickCounter != 3){
                    mPasswordClickCounter = 0;
                }
            }
        });

        //Setting Create an account link...
        final TextView regPrompt= (TextView)findViewById(R.id.provisioning_login_register_prompt);
        // set text for link html
        if (regPrompt.getVisibility() == View.VISIBLE) {
            regPrompt.setText(Html.fromHtml(mMainActivity.getString(R.string.tHtmlText2_tv1Content)));
        }
        regPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordClickCounter = 0;
                mBuildVersion.setText(mBuildVersionText);
                mBuildVersion.setVisibility(View.GONE);
            }
        });

        // Recoloring runs last, after all the views it targets have been looked up.
        recolorScreen();
    }

    /**
     * Loads the saved credentials, URL and remember flag into the fields, builds the server
     * spinner, attaches the maskers, applies branding visibility and fonts, and hides the
     * navigation screen. It returns this dialog so callers can chain calls.
     */
    @Override
    public ProvisDialogBase refresh() {
        String username = mSettingsUiCtrl.getStr(ESetting.ProvisioningUsername);
        String password = mSettingsUiCtrl.getStr(ESetting.ProvisioningPassword);
        String url = mSettingsUiCtrl.getStr(ESetting.ProvisioningServerUrl);
        Boolean remember = mSettingsUiCtrl.getBool(ESetting.ProvisioningRememberPassword);

        if (!TextUtils.isEmpty(mSettingsUiCtrl.getStr(ESetting.ProvisioningServerUrlSecond))) {
            mLoginSpinner.setVisibility(View.VISIBLE);
            mLoginSpinner.setPromptId(R.string.tProvisioningServerUrlPrompt);
            // The spinner entries come from a comma-separated string resource, with each token
            // trimmed. For example "A, B" gives ["A","B"]; empty tokens between adjacent commas
            // are dropped by `StringTokenizer`.
            final String provServerUrls = mMainActivity.getString(R.string.tProvisioningServerUrlMappingList);
            List<String> urls = null;
            if (!TextUtils.isEmpty(provServerUrls)) {
                urls = new ArrayList<String>();
                StringTokenizer tknzr = new StringTokenizer(provServerUrls, ",");
                while (tknzr.hasMoreTokens()) {
                    urls.add(tknzr.nextToken().trim());
                }
            }
            ArrayAdapter<String> adapter= new ArrayAdapter<String>(mMainActivity, android.R.layout.simple_spinner_item, urls);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mLoginSpinner.setAdapter(adapter);
            // Position 0 is selected unless the saved URL equals the default second URL. Selecting
            // a position runs the listener from `_create`, which writes that position's default
            // URL into the setting and the URL field.
            mLoginSpinner.setSelection(0);
            if (url.equals(mSettingsUiCtrl.getDefaultValues().getStr(ESetting.ProvisioningServerUrlSecond))) {
                mLoginSpinner.setSelection(1);
            }
        }
        // Each masker reports the real text of its field to `update` under its tag, which keeps
        // `mUsername` and `mPassword` current.
        if (mPasswordMasking) {
            (new EditTextMasker(USERNAME_OBSERVABLE_TAG, mViewUsername)).attachObserver(this);
            (new EditTextMasker(PASSWORD_OBSERVABLE_TAG, mViewPassword)).attachObserver(this);
        }
        // The username is restored only when remember is set. With masking, the real value goes
        // into `mUsername` and the field shows five bullets if it is non-empty; without remember,
        // the field is cleared.
        if (remember) {
            mViewRememberMeCheck.setChecked(true);
            if (mPasswordMasking) {
                mUsername = username;
                if (!mUsername.isEmpty()) {
                    mViewUsername.setText("\u2022\u2022\u2022\u2022\u2022");
                }
            } else {
                mViewUsername.setText(username);
            }
        } else {
            mViewRememberMeCheck.setChecked(false);
            mViewUsername.setText("");
        }
        // The password is restored only when remember is set and a password is stored; otherwise
        // the field is cleared.
        if (remember && !password.equals("")) {
            if (mPasswordMasking) {
                mPassword = password;
                mViewPassword.setText("\u2022\u2022\u2022\u2022\u2022");
            } else {
                mViewPassword.setText(password);
            }
        } else {
            mViewPassword.setText("");
        }
        if (url.length() > 0) {
            mViewProvisioningUrl.setText(url);
        } else {
            mViewProvisioningUrl.setText("");
        }
        // A null visibility leaves the URL views as they are. Otherwise they are first reset to
        // visible and enabled, then Hidden removes the whole group and Readonly disables the
        // field.
        EGuiVisibility serverUrlVisibility = mSettingsUiCtrl.getGuiVisibility(mServerUrlGuiKey);
        if (serverUrlVisibility != null) {
            mViewGrpProvUrl.setVisibility(View.VISIBLE);
            mViewProvisioningUrl.setVisibility(View.VISIBLE);
            mViewProvisioningUrl.setEnabled(true);
            if(serverUrlVisibility == EGuiVisibility.Hidden) {
                mViewGrpProvUrl.setVisibility(View.GONE);
            } else if (serverUrlVisibility == EGuiVisibility.Readonly) {
                mViewProvisioningUrl.setEnabled(false);
            }
        }

        // `mLoginError` is a static field of the base class, so an error set by an earlier login
        // attempt appears on this refresh, and an empty string hides the error view.
        if(ProvisDialogBase.mLoginError.length() > 0) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(ProvisDialogBase.mLoginError);
        } else {
            mErrorMessage.setVisibility(View.GONE);
        }

        // Skip button is hidden unless its gui key is enabled
        mLoginBtnSeparator.setVisibility(View.GONE);
        // The skip button and its separator appear only for Enabled; Hidden, Readonly and a null
        // visibility all leave them gone.
        mBtnSkip.setVisibility(View.GONE);
        EGuiVisibility skipButtonVisibility = mSettingsUiCtrl.getGuiVisibility(mSkipButtonGuiKey);
        if(skipButtonVisibility != null){
            if(skipButtonVisibility == EGuiVisibility.Enabled){
                mBtnSkip.setVisibility(View.VISIBLE);
                mLoginBtnSeparator.setVisibility(View.VISIBLE);
            }
        }

        EGuiVisibility forgotUsernameVisibility = mSettingsUiCtrl.getGuiVisibility(mForgotUsernameGuiKey);
        EGuiVisibility forgotPasswordVisibility = mSettingsUiCtrl.getGuiVisibility(mForgotPasswordGuiKey);

        // Only the four Enabled/Hidden combinations change these views; a null or any other value
        // leaves them untouched. The slash is shown only when both links are shown.
        if(forgotUsernameVisibility != null && forgotPasswordVisibility != null){
            if(forgotUsernameVisibility == EGuiVisibility.Enabled&& forgotPasswordVisibility == EGuiVisibility.Enabled){
                mForgotTv.setVisibility(View.VISIBLE);
                mForgotUsernameTv.setVisibility(View.VISIBLE);
                mForgotSlashTv.setVisibility(View.VISIBLE);
                mForgotPasswordTv.setVisibility(View.VISIBLE);
            } else if(forgotUsernameVisibility == EGuiVisibility.Enabled && forgotPasswordVisibility == EGuiVisibility.Hidden){
                mForgotTv.setVisibility(View.VISIBLE);
                mForgotUsernameTv.setVisibility(View.VISIBLE);
                mForgotSlashTv.setVisibility(View.GONE);
                mForgotPasswordTv.setVisibility(View.GONE);
            } else if(forgotUsernameVisibility == EGuiVisibility.Hidden && forgotPasswordVisibility == EGuiVisibility.Enabled){
                mForgotTv.setVisibility(View.VISIBLE);
                mForgotUsernameTv.setVisibility(View.GONE);
                mForgotSlashTv.setVisibility(View.GONE);
                mForgotPasswordTv.setVisibility(View.VISIBLE);
            } else if(forgotUsernameVisibility == EGuiVisibility.Hidden && forgotPasswordVisibility == EGuiVisibility.Hidden){
                mForgotTv.setVisibility(View.GONE);
                mForgotUsernameTv.setVisibility(View.GONE);
                mForgotSlashTv.setVisibility(View.GONE);
                mForgotPasswordTv.setVisibility(View.GONE);
            }
        }

        EGuiVisibility rememberMeVisibility = mSettingsUiCtrl.getGuiVisibility(mProvisioningRememberMeGuiKey);
        // Only Enabled and Hidden change the checkbox; other values keep its current visibility.
        if (rememberMeVisibility != null) {
            if (rememberMeVisibility == EGuiVisibility.Enabled) {
                mViewRememberMeCheck.setVisibility(View.VISIBLE);
            } else if (rememberMeVisibility == EGuiVisibility.Hidden) {
                mViewRememberMeCheck.setVisibility(View.GONE);
            }
        }

        EGuiVisibility registerAcctVisibility = mSettingsUiCtrl.getGuiVisibility(mRegisterAcctGuiKey);
        // Every non-null value other than Hidden shows the register section.
        if (registerAcctVisibility != null) {
            if (registerAcctVisibility == EGuiVisibility.Hidden) {
                mRegisterAccount.setVisibility(View.GONE);
            } else {
                mRegisterAccount.setVisibility(View.VISIBLE);
            }
        }

        ((NavigationScreen) mMainActivity.getScreenManager()
		.getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
        // At this point the navigation screen has just been hidden while the dialog is up; the
        // skip listener shows it again. Fonts are applied to the body layout, the title layout and
        // the error text, with a different flag for the body than for the other two.
        Utils.applyFontsToAllChildViews((ViewGroup) findViewById(R.id.provisioningDialogLayout), false);
        Utils.applyFontsToAllChildViews((ViewGroup) findViewById(R.id.provisioning_titleLayout), true);
        Utils.applyFontToTextView(mErrorMessage, true);

        // Request focus on the username field
        mViewUsername.requestFocus();

        return this;
    }

    /**
     * Runs only when runtime recoloring is enabled. Each entry pairs a view id with a color
     * setting and a coloring mode. The logo is left out when raw logo images are configured, and
     * everything is colored under the window's content root.
     */
    private void recolorScreen() {
        if ( mSettingsUiCtrl.getBool(ESetting.FeatureDoRecoloringInRuntime) ) {
            Collection<ColoringData> dataToRecolor = new ArrayList<ColoringData>();
            dataToRecolor.add(new ColoringData(R.id.provisioning_login_topActionBar, null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Simple));
            dataToRecolor.add(new ColoringData(R.id.provisioning_login_appTitle, null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse));
            dataToRecolor.add(new ColoringData(R.id.provisioning_login_loginTitle, null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse));
            dataToRecolor.add(new ColoringData(R.id.provisioning_login_login_btn, null, null, ColoringHelper.EColoringMode.LoginButton));
            dataToRecolor.add(new ColoringData(R.id.provisioning_login_skip_btn, null, null, ColoringHelper.EColoringMode.LoginButton));
            if ( !mSettingsUiCtrl.getBool(ESetting.UseRawLogoImages) ) {
                dataToRecolor.add(new ColoringData(R.id.provisioning_login_logo, null, ESetting.ColorNavBar, ColoringHelper.EColoringMode.Inverse, true));
            }
            ColoringHelper.colorViews((ViewGroup) findViewById(android.R.id.content), dataToRecolor);
        }
    }

    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {
        // The first Back press (repeat count 0) saves the current credentials if remember-me is
        // checked and then ends the activity and service. Menu is swallowed. All other keys, and
        // repeated Back events, go to the superclass.
        boolean bHandled = false;

        if (iKeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(mViewRememberMeCheck.isChecked()) {
                if (mPasswordMasking) {
                    if (mUsername==null || mUsername.isEmpty()) {
                        mUsername = mViewUsername.getText().toString();
                    }
                    if (mPassword==null || mPassword.isEmpty()) {
                        mPassword = mViewPassword.getText().toString();
                    }
                }
                CharSequence text = mPasswordMasking?mUsername:mViewUsername.getText();
                CharSequence textPass = mPasswordMasking?mPassword:mViewPassword.getText();
                SettingsCtrl.SettingsUpdateTransaction settingsUpdateTransaction = mSettingsUiCtrl.startUpdateTransaction();
                // With masking, the real values from `mUsername` and `mPassword` are saved;
                // without it, the field text is saved. Both go through one committed transaction.
                settingsUpdateTransaction.set(ESetting.ProvisioningUsername, text.toString());
                settingsUpdateTransaction.set(ESetting.ProvisioningPassword, textPass.toString());
                settingsUpdateTransaction.commitUpdates();
            }
            if (mMainActivity != null) {
                mMainActivity.killActivityAndService();
            }
            bHandled = true;
        }
        else if(iKeyCode == KeyEvent.KEYCODE_MENU) {
            bHandled = true;
        }

        if(!bHandled) {
            bHandled = super.onKeyDown(iKeyCode, event);
        }
        return bHandled;
    }

    /**
     * Returning false blocks the search UI from opening over the login dialog.
     */
    @Override
    public boolean onSearchRequested(){
        return false;
    }

    /**
     * Accepts notifications only from `MaskerObservable`. The tag picks which credential field
     * receives the unmasked text, the data is expected to be a String, and any other tag is
     * ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof EditTextMasker.MaskerObservable) {
            EditTextMasker.MaskerObservable evtObservable = (EditTextMasker.MaskerObservable) observable;
            if (USERNAME_OBSERVABLE_TAG.equals(evtObservable.getTag())) {
                mUsername = (String) data;
            } else if (PASSWORD_OBSERVABLE_TAG.equals(evtObservable.getTag())) {
                mPassword = (String) data;
            }
        }
    }
}
