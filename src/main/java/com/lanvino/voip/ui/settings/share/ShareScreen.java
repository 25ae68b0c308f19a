/*
 * Shows a settings screen with two buttons that pass a share message on to other apps. Tapping the
 * Twitter button first checks for an installed client with findTwitterClient, then dims both
 * buttons and fetches a shortened link on a background AsyncTask. When the fetch ends,
 * onPostExecute re-enables the buttons, finds the client again and launches its send intent with
 * the link. The email button either shows a mail dialog from AppKineticsHandler, kept in
 * mGoodAppKineticsDialog, or opens a system chooser. onStart hides the navigation screen and
 * onStop shows it again.
 */
package com.lanvino.voip.ui.settings.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.mdm.gd.appkinetics.AppKineticsHandler;
import com.lanvino.common.mdm.gd.appkinetics.GoodMailDescriptor;
import com.lanvino.common.mdm.gd.exceptions.NoGoodServiceAppFoundException;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.solmetro.gd.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Social media (Twitter) and email share screen.
 *
 */
public class ShareScreen extends BaseScreen implements View.OnClickListener {

    /**
     * Opacity values that disableButtons fades from and enableButtons fades to.
     */
    private static final float FULL_ALPHA = 1f;
    private static final float HALF_ALPHA = 0.5f;
    public static final String LOG_TAG = ShareScreen.class.getSimpleName();

    /**
     * Ordered pairs of package-name prefix and display name; the order sets which client
     * findTwitterClient prefers when several are installed.
     */
    private List<Pair<String, String>> mTwitterApps;
    /**
     * Holds the last dialog shown by sendEmail, success or not-found, so that onStop can dismiss
     * it.
     */
    private Dialog mGoodAppKineticsDialog;
    private View mEmail;
    private View mTwitter;
    /**
     * Length in milliseconds of both button fades.
     */
    private final int ANIM_DURATION = 400;

    /**
     * Constructor
     * 
     * @param theMainActivity
     *            - instance of {@link MainActivity}
     */
    public ShareScreen(MainActivity theMainActivity) {
        super(theMainActivity);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.share_screen_layout;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.ShareScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Settings;
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState theSaveState) {
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState theState) {
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The list is built here, so findTwitterClient depends on onCreate having run first.
        mTwitterApps = new ArrayList<Pair<String, String>>();
        mTwitterApps.add(new Pair<String, String>("com.twitter.android", "Twitter"));
        mTwitterApps.add(new Pair<String, String>("com.levelup.touiteur", "Plume"));
        mTwitterApps.add(new Pair<String, String>("com.hootsuite.droid", "HootSuite"));
        mTwitterApps.add(new Pair<String, String>("com.twidroid", "UberSocial"));

        ((TextView) mToolbar.findViewById(R.id.screen_toolbar_title))
                .setText("Share");

        ViewGroup screenLayout = getScreenLayout();
        mEmail = screenLayout.findViewById(R.id.share_screen_email);
        mEmail.setOnClickListener(this);
        mTwitter = screenLayout.findViewById(R.id.share_screen_twitter);
        mTwitter.setOnClickListener(this);

        Utils.applyFontsToAllChildViews(screenLayout, true);

        recolorScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ((NavigationScreen)getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();

        // Stays null until the email button has been used, so no dismiss is attempted before that.
        if(mGoodAppKineticsDialog!=null)
            getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().dismiss(mGoodAppKineticsDialog);
    }

    @Override
    protected void recolorScreen() {

        Collection<ColoringData> coloringData = new ArrayList<ColoringData>();

        coloringData.add(new ColoringData(R.id.share_screen_twitter, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));
        coloringData.add(new ColoringData(R.id.share_screen_email, null, ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));

        // Colors are applied by searching the activity's content root for the ids listed above,
        // not only this screen's layout.
        ViewGroup screenLayout = (ViewGroup) getMainActivity().findViewById(android.R.id.content);
        ColoringHelper.colorViews(screenLayout, coloringData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_screen_twitter:
            Log.d(LOG_TAG, "Clicked on Twitter.");

			// The check runs before any network request, so a missing client costs no round trip
			// and leaves the buttons enabled.
			if (findTwitterClient() == null)
				CustomToast
						.makeCustText(
								getMainActivity(),
								getString(R.string.tSocialMediaShareTwitterClientNotFound),
								Toast.LENGTH_LONG).show();
			else {
				// Dimming and making both buttons unclickable stops a second tap from starting
				// another request while one is running; onPostExecute enables them again whatever
				// the outcome.
				disableButtons();
				doAsyncUrlShortening();
                CustomToast.makeCustText(getMainActivity(), getString(R.string.tPleaseWaitShorteningUrl), Toast.LENGTH_SHORT).show();
			}

            break;

        case R.id.share_screen_email:
            Log.d(LOG_TAG, "Clicked on Email.");
            sendEmail();
            break;

        default:
            Log.d(LOG_TAG, "Unknown item clicked.");
            break;
        }
    }

	private void disableButtons() {
		List<View> buttons = Arrays.asList(mTwitter, mEmail);
		for (View button : buttons) {
			button.setClickable(false);
			AlphaAnimation alpha = new AlphaAnimation(FULL_ALPHA, HALF_ALPHA);
			alpha.setDuration(ANIM_DURATION);
			// Fill-after keeps the ending opacity once the animation stops, because the view's own
			// alpha property is never changed.
			alpha.setFillAfter(true);
			button.startAnimation(alpha);
		}
	}
	
	private void enableButtons() {
		List<View> buttons = Arrays.asList(mTwitter, mEmail);
		for (View button : buttons) {
			button.setClickable(true);
			AlphaAnimation alpha = new AlphaAnimation(HALF_ALPHA, FULL_ALPHA);
			alpha.setDuration(ANIM_DURATION);
			alpha.setFillAfter(true);
			button.startAnimation(alpha);
		}
	}

	private void doAsyncUrlShortening() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Stays null if any step throws, and onPostExecute shows that as a connection
				// error.
				String shortenedUrl = null;

				try {
					String urlShortenerApiUrl = getString(R.string.tUrlShortenerApiUrl);
					String fullApplicationUrl = getString(R.string.tGooglePlayUrl)
							+ Utils.getPackageName();
					// The request URL is the shortener prefix joined to the store URL and this
					// app's package name as plain text; the first line of the response is used as
					// the short link.
					URL applicationUrl = new URL(urlShortenerApiUrl
							+ fullApplicationUrl);
					Log.i(LOG_TAG, "URL = " + applicationUrl.toString());
					BufferedReader in = new BufferedReader(
							new InputStreamReader(applicationUrl.openStream()));

					try {
						// readLine returns null for an empty response, which also ends in the
						// error toast.
						shortenedUrl = in.readLine();
					} finally {
						in.close();
					}
				} catch (MalformedURLException e) {
					Log.e(LOG_TAG, e.getLocalizedMessage());
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getLocalizedMessage());
				} catch (Exception e) {
					Log.e(LOG_TAG, e.getLocalizedMessage());
				}

				return shortenedUrl;
			}

			@Override
			protected void onPostExecute(String shortenedUrl) {
				super.onPostExecute(shortenedUrl);

				enableButtons();

				Intent twitterIntent = null;
				Pair<String, Intent> twitterClient = null;
				Context context = Utils.getContext();

				// The client is looked up again instead of reusing the result from onClick, so the
				// intent matches what is installed when the link arrives.
				twitterClient = findTwitterClient();

				// first is the display name from mTwitterApps; the share goes ahead only when both
				// a client and a shortened link exist.
				if (twitterClient != null && twitterClient.first != null
						&& shortenedUrl != null) {
					twitterIntent = twitterClient.second;
					CustomToast
							.makeCustText(
									context,
									String
											.format(
													getString(R.string.tSocialMediaShareTwitterClientNameMessage),
													twitterClient.first),
									Toast.LENGTH_LONG).show();
					// The message text is the share string, one space, then the short link.
					twitterIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									getString(R.string.tSocialMediaShareTwitterText)
											+ " " + shortenedUrl);
					// The new-task flag lets the launch work even when the context from
					// Utils.getContext() is not an Activity.
					twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(twitterIntent);
				} else {
					CustomToast
							.makeCustText(
									context,
									getString(R.string.tServerConnectionError),
									Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
    
    /**
     * Try to create Intent for Twitter clients from list {@link #mTwitterApps}. All Intents are PlainText.
     * 
     * @return null if no Twitter client is installed/found, {@link Pair} of name (from {@link #mTwitterApps}) and
     *         {@link Intent}
     */
    public Pair<String, Intent> findTwitterClient() {
        Pair<String, Intent> result = null;
        Intent smsIntent = null;

        // One generic plain-text send intent is queried once; the matching entry reuses this same
        // object after its package is set.
        Intent genericSmsIntent = new Intent(Intent.ACTION_SEND);
        genericSmsIntent.setType("text/plain");

        final PackageManager pm = Utils.getContext().getPackageManager();
        final List<ResolveInfo> activityInfo = pm.queryIntentActivities(genericSmsIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // The outer loop goes over mTwitterApps, not over the resolver results, so list order
        // decides the winner. For example, with both the Plume and Twitter packages installed, the
        // Twitter entry is returned. Matching is by prefix, so a package named
        // com.twitter.android.beta would also match.
        for (int i = 0; i < mTwitterApps.size(); ++i) {
            for (ResolveInfo res : activityInfo) {
                final String packageName = res.activityInfo.packageName;

                if (packageName != null && packageName.startsWith(mTwitterApps.get(i).first)) {
                    smsIntent = genericSmsIntent;
                    smsIntent.setPackage(packageName);
                    result = new Pair<String, Intent>(mTwitterApps.get(i).second, smsIntent);
                    break;
                }
            }

            // A non-null smsIntent means a match was found, so this ends the outer loop after the
            // first hit.
            if (smsIntent != null) {
                break;
            }
        }

        return result;
    }

    private void sendEmail() {
        // The AppKineticsHandler dialog path is used only when Utils.isGoodDynamicsBuild() is
        // true; otherwise a standard send intent goes through the chooser.
        if(Utils.isGoodDynamicsBuild()) {
            GoodMailDescriptor mailDescriptor = new GoodMailDescriptor();
            mailDescriptor.setSubject(LocalString.getBrandedString(getString(R.string.tSocialMediaShareEmailSubject)));
            mailDescriptor.setBody(getString(R.string.tSocialMediaShareEmailText));
            try {
                mGoodAppKineticsDialog = AppKineticsHandler.createDialogForMailHandler(getMainActivity(), mailDescriptor);
                getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mGoodAppKineticsDialog);
            } catch (NoGoodServiceAppFoundException e1) {
                // When no suitable service app is found, an error dialog is stored and shown in
                // its place, so onStop still dismisses it.
                mGoodAppKineticsDialog = AppKineticsHandler.createNotFoundErrorDialog(getMainActivity());
                getMainActivity().getUIController().getDialogUICBase().getUICtrlEvents().show(mGoodAppKineticsDialog);
            }
        } else {
            final Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_SUBJECT, LocalString.getBrandedString(getString(R.string.tSocialMediaShareEmailSubject)));
            email.putExtra(Intent.EXTRA_TEXT, getString(R.string.tSocialMediaShareEmailText));
            // The message/rfc822 type limits the chooser to apps that register for mail, instead
            // of every plain-text sender.
            email.setType("message/rfc822");
            getMainActivity().startActivity(Intent.createChooser(email, getString(R.string.tSocialMediaShareEmailChooserTitle)));
        }
    }

    /**
     * Strings are resolved through Utils.getContext() instead of the activity, so the AsyncTask
     * can also call this from its background thread.
     */
    private String getString(int resourceId) {
        return Utils.getContext().getString(resourceId);
    }
}
