package com.lanvino.voip.ui.settings.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.customelements.internal.RemoteBitmapUtils;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.dialogs.CustomNotificDlg;
import com.lanvino.voip.ui.dialogs.NotificationDialog;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.Map;

public class AboutDialog {
	private final static String LOG_TAG = "AboutDialog";
	
	/**
	 * Replaced on each showNotificationDialog call, so dismiss only closes the most recently shown
	 * dialog; stays null until the first show.
	 */
	private CustomNotificDlg mCustomNotificationDialog;
	private MainActivity mMainActivity;
	private ISettingsUiCtrlActions mSettingsUICtrl;
	/**
	 * These five keys are looked up by name in the constructor and stay null if the constructor
	 * returns early.
	 */
	private IGuiKey mAboutAppendAppNameGuiKey;
	private IGuiKey mAboutCopyRightsLicensorsGuiKey;
	private IGuiKey mAboutCounterPathCopyRightsGuiKey;
	private IGuiKey mAboutThirdPartyCreditsGuiKey;
	private IGuiKey mCoBrandingLogo;
	
	public AboutDialog(MainActivity mainActivity) {
		this.mMainActivity = mainActivity;
		// Any exception in this getter chain, such as a null controller, is caught and logged,
		// leaving mSettingsUICtrl null; showAboutDialog checks for that and returns, and the key
		// lookups below are skipped.
		try{
			mSettingsUICtrl =
					mMainActivity.getUIController()
					.getSettingsUICBase().getUICtrlEvents();

		}catch(Exception e){
			Log.w(LOG_TAG , "Main activity or some controller is null - dialog cannot be shown");
			return;
		}
		// The isShowThisGui and isAboutAppendAppName checks use the keys resolved here.
		mAboutAppendAppNameGuiKey = getSettingsUICtrl().getGuiKeyMap().getGuiKeyByName("AboutAppendAppName");
		mAboutCopyRightsLicensorsGuiKey = getSettingsUICtrl().getGuiKeyMap().getGuiKeyByName("AboutCopyRightsLicensors");
		mAboutCounterPathCopyRightsGuiKey = getSettingsUICtrl().getGuiKeyMap().getGuiKeyByName("AboutCounterPathCopyRights");
		mAboutThirdPartyCreditsGuiKey = getSettingsUICtrl().getGuiKeyMap().getGuiKeyByName("AboutThirdPartyCredits");
		mCoBrandingLogo = getSettingsUICtrl().getGuiKeyMap().getGuiKeyByName("CoBrandingLogo");

	}
	public void showAboutDialog(){
		// Guards against a failed constructor; without it, the visibility lookups below would
		// dereference a null controller.
		if (mSettingsUICtrl == null) {
			return;
		}
	    ISettingsUiCtrlActions settingsCtrl = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents();

		String aboutTitle = LocalString.getStr(R.string.tAbout);
		// Enabled visibility of the append-app-name key switches the plain title to a branded
		// title string.
		if(isAboutAppendAppName()) {
			aboutTitle = LocalString.getBrandedString(LocalString.getStr(R.string.tAboutApp));
		}
		
		
		//	Version
		String versionInfo = LocalString.getStr(R.string.tVersion) + " " + Utils.getFullVersion();
		// Unless simple version info is on, the text gains a build type and a second line, e.g.
		// "Version 1.2 Release\nBuilt on <date> (SDK <platform>)".
		if( !settingsCtrl.getBool(ESetting.FeatureSimpleVersionInfo) ) { 
			versionInfo += ' ' + (Utils.isDebug() ? LocalString.getStr(R.string.tDebug) : LocalString.getStr(R.string.tRelease)) + '\n'
						+ LocalString.getStr(R.string.tBuiltOn) + " "
						+ Utils.getBuildDate() + " (SDK " + Utils.getBuildPlatform() + ")";
		}
		//	Copyright
		String copyrightInfo = LocalString.getStr(R.string.tCopyrightCredits)+"\n\n"
							+ LocalString.getStr(R.string.tCopyright) + '\n'
							+ Utils.getLongVendorName() + '\n'
							+ LocalString.getStr(R.string.tLicensors) + '\n'		
							+ LocalString.getStr(R.string.tAllRights) + "\n\n";
		
		
		boolean isLogo = false;
		if(isShowThisGui(getCoBrandingLogo())){
			copyrightInfo = LocalString.getStr(R.string.tCopyrightCredits)+"\n\n";
			isLogo = true;
		}
		if(isShowThisGui(getAboutCounterPathCopyRightsGuiKey())){
			copyrightInfo = LocalString.getStr(R.string.tCopyrightCredits)+"\n\n";
		}

		if(mMainActivity.getUIController()
                .getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeatureGenband)){
			copyrightInfo = LocalString.getStr(R.string.tCopyrightCredits)+"\n\n"
					  +LocalString.getBrandedString(LocalString.getStr(R.string.tGenbandAboutCopyrightContent)) +"\n\n";
			
		}
		
		
		if(isShowThisGui(getAboutCopyRightsLicensorsGuiKey())){
			copyrightInfo = LocalString.getStr(R.string.tCopyrightCredits)+"\n\n"
						  +LocalString.getBrandedString(LocalString.getStr(R.string.tBrandedAboutCopyrightContent)) +"\n\n";
		}

		// A key missing from the visibility map returns null here, and null is not Hidden. That
		// case counts as shown, so the matching codec credit is included even when its setting is
		// off.
		Map<IGuiKey, EGuiVisibility> m = settingsCtrl.getGuiVisibilities();
		IGuiKeyMap map = settingsCtrl.getGuiKeyMap();

		// Codecs information
        boolean bIlbcWifi = m.get(map.getGuiKey(R.string.ILBC_Wifi_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.ILBCWifi);
        boolean bIlbcCell = m.get(map.getGuiKey(R.string.ILBC_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.ILBCCell);

        boolean bSilkNbWifi = m.get(map.getGuiKey(R.string.SILK_Wifi_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.SILKNBWifi);
        boolean bSilkWbWifi = m.get(map.getGuiKey(R.string.SILKWB_Wifi_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.SILKWBWifi);
        boolean bSilkHdWifi = m.get(map.getGuiKey(R.string.SILKHD_Wifi_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.SILKHDWifi);

        boolean bSilkNbCell = m.get(map.getGuiKey(R.string.SILK_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.SILKNBCell);
        boolean bSilkWbCell = m.get(map.getGuiKey(R.string.SILKWB_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.SILKWBCell);
        boolean bSilkHdCell = m.get(map.getGuiKey(R.string.SILKHD_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.SILKHDCell);

        boolean bVp8 = m.get(map.getGuiKey(R.string.VP8_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.VP8);

        boolean bOpusWifi = m.get(map.getGuiKey(R.string.OPUSFB_Wifi_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.OPUSFBWifi);
        boolean bOpusCell = m.get(map.getGuiKey(R.string.OPUSFB_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.OPUSFBCell);

        boolean bGsmWifi = m.get(map.getGuiKey(R.string.GSM_Wifi_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.GSMWifi);
        boolean bGsmCell = m.get(map.getGuiKey(R.string.GSM_PrefKey)) != EGuiVisibility.Hidden || settingsCtrl.getBool(ESetting.GSMCell);

		// The first text block holds the long app name, an optional license-type line, a blank
		// line, then the version info built above.
		String appName = 
				Utils.getLongApplicationName() + '\n'
				+ (settingsCtrl.getBool(ESetting.FeatureHideLicenseType) ? "" : "(" + LicenseUtil.getAppBaseLicenseType().getLicenseTypeString() + " version)\n")
				+ '\n' + versionInfo;

		// An Enabled third-party-credits key replaces everything built so far with just the
		// third-party heading, so the library credits below follow it directly.
		if(isShowThisGui(getAboutThirdPartyCreditsGuiKey())){
			copyrightInfo =  LocalString.getStr(R.string.tThirdPartyCredits) + ":\n\n";
		}
		// The tunnel library credit is added only when the tunnel feature setting is on.
		if(settingsCtrl.getBool(ESetting.FeatureTsmTunnel)) {
            copyrightInfo += "libtsc\n";
            copyrightInfo += "nnTSC130 (Build 275)\n";
            copyrightInfo += "Copyright (c) 2011-2013 Acme Packet, Inc.\n";
            copyrightInfo += LocalString.getStr(R.string.tAllRights)+"\n\n";
        }
        // These library credits are appended in every case, after whichever header was chosen
        // above.
        copyrightInfo += "libyuv\n";
        copyrightInfo += "Copyright (c) 2011 The LibYuv Project Authors.\n";
        copyrightInfo += LocalString.getStr(R.string.tAllRights)+"\n";
        copyrightInfo += "\nlibSRTP\n";
		copyrightInfo += "Copyright (c) 2001-2006 Cisco Systems, Inc.\n";
		copyrightInfo += LocalString.getStr(R.string.tAllRights)+"\n";
        copyrightInfo += "\nOpenSSL 1.0.1n\n";
        copyrightInfo += "Copyright (c) 1998-2015 The OpenSSL Project.\n";
        copyrightInfo += LocalString.getStr(R.string.tAllRights)+"\n";
        copyrightInfo += "Copyright (c) 1995-1998 Eric Young (eay@cryptsoft.com)\n";
        copyrightInfo += LocalString.getStr(R.string.tAllRights)+"\n";
		// Each codec credit is added if either its Wi-Fi flag or its cellular flag is set.
		if( bIlbcWifi || bIlbcCell) {
			copyrightInfo += "\niLBC\n";
			copyrightInfo += "Copyright (c) 1999-2005 Global IP Sound Inc.\n";
			copyrightInfo += LocalString.getStr(R.string.tAllRights)+"\n";
		}
		if( bGsmWifi || bGsmCell) {
			copyrightInfo += "\nGSM Codec 06.10\n";
			copyrightInfo += "Copyright 1992, 1993, 1994 by Jutta Degener and Carsten Bormann\n";
			copyrightInfo += "Technische Universitaet Berlin\n";
        }
        // A single SILK credit covers all six narrowband, wideband and HD flags on both networks.
        if (bSilkNbCell || bSilkWbCell || bSilkHdCell || bSilkNbWifi || bSilkWbWifi || bSilkHdWifi) {
            copyrightInfo += "\nSILK Codec 1.0.9\n";
            copyrightInfo += "Copyright (c) 2006-2011, Skype Limited.\n";
            copyrightInfo += LocalString.getStr(R.string.tAllRights) + "\n";
        }
        if(bOpusWifi || bOpusCell) {
			copyrightInfo += "\nOpus Codec 1.0.1\n";
			copyrightInfo += "Copyright (c) 2010-2011, Xiph.org Foundation, Skype Limited.\n";
			copyrightInfo += LocalString.getStr(R.string.tAllRights) + "\n";
        }
        if (bVp8) {
            copyrightInfo += "\nVP8 Codec 1.1.0\n";
            copyrightInfo += "Copyright (c) 2010 The WebM project authors.\n";
            copyrightInfo += LocalString.getStr(R.string.tAllRights) + "\n";
        }

		String copyRightText = "";
		if(isShowThisGui(getAboutCounterPathCopyRightsGuiKey()) || isShowThisGui(getCoBrandingLogo())) {
			 copyRightText = copyrightInfo+'\n'+LocalString.getStr(R.string.tAboutCounterPathCopyRights)+"\n";
		}
		
		else{
			 copyRightText = copyrightInfo;
		}
		// Both About URLs are trimmed, so a setting made only of whitespace counts as empty and
		// its link view stays hidden.
		showNotificationDialog(aboutTitle,
					appName,
					copyRightText,
                    mMainActivity.getUIController()
                            .getSettingsUICBase().getUICtrlEvents().getStr(ESetting.AboutUrl1).trim(),
                    mMainActivity.getUIController()
                            .getSettingsUICBase().getUICtrlEvents().getStr(ESetting.AboutUrl2).trim(),
					NotificationDialog.ETextType.eSimpleHtml,
					isLogo);
	}
	/**
	 * Builds the dialog view from about_dlg. text1 and text2 fill the two text views, each
	 * non-empty URL shows a clickable link, and the powered-by image is removed unless isLogo is
	 * set. textType is not read in this method.
	 */
	public void showNotificationDialog(final String title, String text1, String text2,
										final String aboutUrl1, final String aboutUrl2,
										  NotificationDialog.ETextType textType,boolean isLogo){
		
		View notificationView = View.inflate(getMainActivity(), R.layout.about_dlg, null);
		
		ImageView imageView = (ImageView) notificationView.findViewById(R.id.about_dialog_logo);
		// The about logo is filled through the runtime branding setting, with the bundled drawable
		// passed alongside it.
		RemoteBitmapUtils.insertRuntimeBranded(imageView,ESetting.RuntimeBrandingAboutLogo, R.drawable.company_logo);
		//	Display About info
		TextView tv = (TextView) notificationView.findViewById(R.id.tvText1_aboutDlg);
		tv.setText(text1);
		tv = (TextView) notificationView.findViewById(R.id.tvText2_aboutDlg);
		
		tv.setText(text2);
		
		// If a label string exists, it is shown with link styling and the raw URL stays hidden.
		// Otherwise the URL itself is shown and linkified. Either way the click listener below
		// opens the URL.
		if(!TextUtils.isEmpty(aboutUrl1)){
			final TextView tv1 = (TextView) notificationView.findViewById(R.id.tvAboutUrl1Link);	
			if (! TextUtils.isEmpty(mMainActivity.getString(R.string.tAboutUrl1Label)))
			{
				tv1.setText(Html.fromHtml("<html><a href=\"\">" + mMainActivity.getString(R.string.tAboutUrl1Label)));
			}
			else
			{
				tv1.setText(aboutUrl1);
				tv1.setAutoLinkMask(android.text.util.Linkify.WEB_URLS);
			}
			tv1.setVisibility(View.VISIBLE);

		final Activity activity = mMainActivity;	
				tv1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The URL is opened with ACTION_VIEW so the system picks a handler, such
						// as a browser. FLAG_ACTIVITY_NEW_TASK lets it start as its own task.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( aboutUrl1));
						browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(browserIntent);

					}
				});
			}

		

		// Mirrors the first link handling for the second URL, its own label string and its own
		// link view.
		if(!TextUtils.isEmpty(aboutUrl2)){
			final TextView tv1 = (TextView) notificationView.findViewById(R.id.tvAboutUrl2Link);
			if (! TextUtils.isEmpty(mMainActivity.getString(R.string.tAboutUrl2Label)))
			{
				tv1.setText(Html.fromHtml("<html><a href=\"\">" + mMainActivity.getString(R.string.tAboutUrl2Label)));
			}
			else
			{
				tv1.setText(aboutUrl2);
				tv1.setAutoLinkMask(android.text.util.Linkify.WEB_URLS);
			}
			tv1.setVisibility(View.VISIBLE);

		final Activity activity = mMainActivity;

				tv1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( aboutUrl2));
						browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(browserIntent);
	
					}
					});
				}
		
		// The powered-by image is removed with GONE, so it takes no space when there is no
		// co-branding logo.
		if(!isLogo) {
			ImageView ivPoweredBy_aboutDlg = (ImageView) notificationView.findViewById(R.id.ivPoweredBy_aboutDlg);
			ivPoweredBy_aboutDlg.setVisibility(View.GONE);
		}
		
		// The dialog is shown through the dialog controller, and dismiss closes it the same way.
		mCustomNotificationDialog = new CustomNotificDlg(getMainActivity());
		mCustomNotificationDialog.setContentView(notificationView);
		mCustomNotificationDialog.setTitle(title);
	     getMainActivity().getUIController()
	    .getDialogUICBase().getUICtrlEvents().show(mCustomNotificationDialog);
	}
	/**
	 * True only when the append-app-name key's visibility is exactly Enabled; a null visibility or
	 * any other value gives false, so the result is never null.
	 */
	public Boolean isAboutAppendAppName(){
		boolean isAboutAppendAppName = false; 
		EGuiVisibility isAboutAppendAppNamevisible = getSettingsUICtrl().getGuiVisibility(getAboutAppendAppNameGuiKey());
		if(isAboutAppendAppNamevisible != null && isAboutAppendAppNamevisible == EGuiVisibility.Enabled ) {
			isAboutAppendAppName = true;
		}
		return isAboutAppendAppName;
	}
	/**
	 * Same rule as above for any key: Enabled means shown, and null or any other visibility means
	 * not shown. A null key from the constructor's lookup is passed straight to getGuiVisibility.
	 */
	public Boolean isShowThisGui(IGuiKey key){
		boolean isShowThisGui = false; 
		EGuiVisibility isVisible = getSettingsUICtrl().getGuiVisibility(key);
		if(isVisible != null && isVisible == EGuiVisibility.Enabled) {
			isShowThisGui = true;
		}
		return isShowThisGui;
	}	
	/**
	 * Does nothing if no dialog has been shown yet. Otherwise it asks the dialog controller to
	 * close the last dialog created.
	 */
	public void dismiss(){	
		if(mCustomNotificationDialog != null)
			getMainActivity().getUIController()
			.getDialogUICBase().getUICtrlEvents().dismiss(mCustomNotificationDialog);
	}
	
	public MainActivity getMainActivity() {
		return mMainActivity;
	}
	public ISettingsUiCtrlActions getSettingsUICtrl() {
		return mSettingsUICtrl;
	}
	public IGuiKey getAboutAppendAppNameGuiKey() {
		return mAboutAppendAppNameGuiKey;
	}
	public IGuiKey getAboutCopyRightsLicensorsGuiKey() {
		return mAboutCopyRightsLicensorsGuiKey;
	}
	public IGuiKey getAboutCounterPathCopyRightsGuiKey() {
		return mAboutCounterPathCopyRightsGuiKey;
	}
	public IGuiKey getAboutThirdPartyCreditsGuiKey() {
		return mAboutThirdPartyCreditsGuiKey;
	}
	public IGuiKey getCoBrandingLogo() {
		return mCoBrandingLogo;
	}


}
