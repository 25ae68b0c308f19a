/*
 * Shows a full-screen WebView for a URL passed in intent extras. When a username extra is present
 * it POSTs URL-encoded username and password fields to that URL; otherwise it loads the URL with a
 * plain GET. onCreate calls the overridable createWebView first and then customizeWebView, which
 * configures the view, installs the client callbacks, sets it as the content view and starts the
 * load. The client cancels SSL errors, HTTP auth challenges, redirect loops and form
 * resubmissions. The back key walks WebView history before it leaves the activity.
 */
package com.lanvino.voip.ui.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TableLayout;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.uicontroller.IUIController;

import org.apache.http.util.EncodingUtils;

/**
 * This is Web page visualization activity.
*/

public class WebViewActivity extends Activity 
{
	private static final String LOG_TAG = "WebViewActivity";
	
	protected WebView           mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(LOG_TAG, LOG_TAG+"::onCreate()");
		
		super.onCreate(savedInstanceState);		
		// Must run before customizeWebView, which dereferences mWebView without a null check.
		createWebView();		
		customizeWebView();
	}

	/**
	 * Hook for subclasses to supply their own WebView instance; it runs once, before any
	 * configuration.
	 */
	protected void createWebView()
	{
		mWebView = new WebView(this);
	}

	private void customizeWebView()
	{	
		TableLayout.LayoutParams lp = 
			new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		mWebView.setLayoutParams(lp);	
		 
	    mWebView.getSettings().setBuiltInZoomControls(true);
	    mWebView.getSettings().setJavaScriptEnabled(true);

	    mWebView.setWebViewClient(new WebViewClient()
		{
	    	@Override
	    	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	    	{
	    		// In case of incorrect SSL certificate we got a chance to cancel
	    		handler.cancel();
	    	}
	    	
	    	
	        // Returning false keeps every link inside this WebView instead of handing it to
	        // another app.
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            return false;
	        }
	        
	        public void onPageStarted(WebView view, String url, Bitmap favicon)
	        {
	        }

			@Override
			public void onPageFinished(WebView view, String url)
			{
				
			}
	        

			public void onLoadResource(WebView view, String url)
			{
				
			}
			
			public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) 
			{
				// Sending the cancel message stops the redirecting load.
				cancelMsg.sendToTarget();
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				
			}

			public void onFormResubmission(WebView view, Message dontResend, Message resend) 
			{
				// Sending dontResend means a reload of a POSTed page does not re-submit the form.
				dontResend.sendToTarget();
			}

			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
			{
				
			}

			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) 
			{
				// HTTP auth challenges are refused; credentials reach the server only through the
				// form POST below.
				handler.cancel();
			}
						
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
			{
				// False lets the WebView process all key events itself.
				return false;
			}
			
			public void onUnhandledKeyEvent(WebView view, KeyEvent event)
			{
				
			}

			public void onScaleChanged(WebView view, float oldScale, float newScale)
			{
				
			}
	    });
	    
	    // The WebView becomes the whole content; its fill-parent layout params make it cover the
	    // screen.
	    setContentView(mWebView);
	    
	    
	    // The launching intent must carry extras, because getExtras() is dereferenced directly.
	    String url = getIntent().getExtras().
	    				getString("webview_url");
	    
	    String login = getIntent().getExtras().
		    				getString("webview_username");
	    
	    String pwd = getIntent().getExtras().
	    				getString("webview_password");
	    if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
	    	//add prefix https:// when credentials are posted, http:// otherwise
	    	url = (null == login || login.equals("") ? "http://" : "https://") + url;
	    }
	    Log.d(LOG_TAG, "URL: " + url);
	    // A null or empty login means nothing is posted and the page is fetched with GET.
	    if(null == login || login.equals("")) {
	    	mWebView.loadUrl(url);
	    } else {
	    	// Builds a form body such as "username=a%40b&password=x%20y", with each value
	    	// URL-encoded by Uri.encode.
	    	StringBuilder sBuilder = new StringBuilder();
	    	sBuilder.append("username=");
	    	sBuilder.append(Uri.encode(login));
	    	sBuilder.append("&password=");
	    	sBuilder.append(Uri.encode(pwd));
	    	
		    // Here we suppose that user sent form has fields names "username" and "password"
		    byte[] postData = EncodingUtils.getBytes(sBuilder.toString(), "UTF-8"); 
	    	mWebView.postUrl(url, postData);
	    }
	    
	    // The activity is reported to the UI controller only when both the service instance and
	    // its controller exist.
	    if (BriaVoipService.Instance() != null && 
	    		BriaVoipService.Instance().getUiController() != null) {
	    	BriaVoipService.Instance().getUiController()
	    	.setStartedActivity(IUIController.EBriaActivity.WEB, getIntent().getAction());
	    }
	}
	
	@Override
	public void onBackPressed() {
		// History is consumed first, so back leaves the activity only once the WebView cannot go
		// back further.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	public static Class<? extends WebViewActivity> getIntentClass( ) {
	    // Returns the GoodWebViewActivity subclass when the Utils build check passes, so callers
	    // can build intents without checking the build themselves.
	    return Utils.isGoodDynamicsBuild() ? GoodWebViewActivity.class : WebViewActivity.class;
	}

}
