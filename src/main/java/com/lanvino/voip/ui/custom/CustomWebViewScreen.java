package com.lanvino.voip.ui.custom;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.ui.webview.WebView;
import com.lanvino.common.ui.webview.WebViewClient;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.uicontroller.IUIController;
import com.solmetro.gd.R;

/**
 * A details screen showing one web page (call management and E911 pages of the "more" tab). The
 * page is fetched through the app's WebViewClient; when it has loaded, its url and title go to the
 * call management and E911 UI controllers, which read the page state from the title.
 * WebViewUICtrl caches one screen per page and calls refresh() to load it again.
 */
public class CustomWebViewScreen extends BaseScreen implements WebView.IWebViewListener {

	private final String mUrl;
	private final WebView mWebView;
	private final WebViewClient mWebViewClient;
	private final ProgressBar mProgressBar;

	public CustomWebViewScreen(MainActivity mainActivity, String url, String title) {
		super(mainActivity);
		mUrl = url;
		TextView titleView = (TextView) getScreenLayout().findViewById(R.id.screen_toolbar_title);
		if (titleView != null)
			titleView.setText(title);
		mProgressBar = (ProgressBar) getScreenLayout().findViewById(R.id.custom_webview_screen_progress);
		mWebView = (WebView) getScreenLayout().findViewById(R.id.custom_webview_screen_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addListener(this);
		mWebView.setHttpAuthCredentials(Controllers.get().settings.getStr(ESetting.ProvisioningUsername), Controllers.get().settings.getStr(ESetting.ProvisioningPassword));
		mWebViewClient = new WebViewClient(mainActivity.getController(), mWebView, mainActivity);
		mWebViewClient.setPageTitle(title);
		mWebView.setWebViewClient(mWebViewClient);
		refresh();
	}

	/** Loads the page again from its url. */
	public void refresh() {
		if (!mWebView.isDestroyed())
			mWebViewClient.refreshUrl(mUrl);
	}

	public String getUrl() {
		return mUrl;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.custom_webview_screen_ui;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.CustomWebViewScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Settings;
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState state) {
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState state) {
	}

	@Override
	protected void onDestroy() {
		mWebViewClient.destroy();
		mWebView.destroy();
	}

	// --- WebView.IWebViewListener ---

	@Override
	public void onPageStarted(String url) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(String url, String title) {
		mProgressBar.setVisibility(View.GONE);
		IUIController uiCtrl = getMainActivity().getUIController();
		// Either UI controller is there only while its feature is on.
		if (uiCtrl.getCallManagementUICBase() != null) {
			uiCtrl.getCallManagementUICBase().getUICtrlEvents().webViewFinishedLoading(url, title);
		}
		if (uiCtrl.getE911AddressManagementUICBase() != null) {
			uiCtrl.getE911AddressManagementUICBase().getUICtrlEvents().webViewFinishedLoading(url, title);
		}
	}

	@Override
	public void onPageLoadProgress(int percent) {
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(percent);
	}

	@Override
	public boolean onPageError() {
		mProgressBar.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(String url) {
		return false;
	}

	@Override
	public void onUrlRedirect(String url) {
		// The client loads the redirected page's content itself.
	}
}
