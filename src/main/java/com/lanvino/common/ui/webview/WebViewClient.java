/*
 * Intercepts navigation in the custom WebView and fetches http and https pages through
 * HttpRequestManager instead of letting the WebView load them. The fetched HTML is injected with
 * loadDataWithBaseURL, using the page URL as its base. Schemes other than http and file are handed
 * to another activity through ACTION_VIEW. Lost connectivity, SSL errors with verification on,
 * empty bodies and failed requests all lead to showErrorPage. On a 4xx response, one retry is made
 * with parameters from handleHTTPAuth. The mShowingErrorPage flag, shared across callbacks, keeps
 * the error page's own load from being reported as a finished page.
 */
package com.lanvino.common.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.http.ERequestPriority;
import com.lanvino.common.util.http.HttpRequestManager;
import com.lanvino.common.util.http.HttpRequestParams;
import com.lanvino.common.util.http.RedirectHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Custom WebView client to be used by the custom WebView in this package.
 */
public class WebViewClient extends android.webkit.WebViewClient {

   /**
    * Read once from the VerifyHttpsCert setting when a controller is supplied; later changes are
    * only picked up when setController is called again.
    */
   private Boolean mVerifySsl;
   private IController mController;
   private WebView mWebView;
   private Context mContext;
   /**
    * Set by showErrorPage when it renders its own page, and cleared by a successful load or a new
    * navigation; onPageFinished checks it.
    */
   private boolean mShowingErrorPage = false;
   private String  mPageTitle = "";
   /**
    * The last URL navigated to or refreshed; destroy uses it as the cache key, and the error page
    * falls back to it for the retry link.
    */
   private String  mUrl;

   public WebViewClient(IController controller, WebView webView, Context context) {
      mController = controller;
      mContext = context;
      mWebView = webView;

      if (mController != null) {
         mVerifySsl = mController.getSettingsCtrl().getEvents()
               .getBool(ESetting.VerifyHttpsCert);
      }
   }

   public void setController(IController controller) {
      mController = controller;

      mVerifySsl = mController.getSettingsCtrl().getEvents()
            .getBool(ESetting.VerifyHttpsCert);
   }

   public void setPageTitle(String pageTitle) {
      mPageTitle = pageTitle;
   }

   public String getUrl() {
      return mUrl;
   }

   /**
    * A new request is sent only if nothing is pending for this URL: there is no cached entry, the
    * entry has no request, or its response was already delivered; otherwise the request already in
    * flight is left to finish.
    */
   public void refreshUrl(String url){
      mUrl = url;
      final HttpRequestManager.CachedRequest cachedReq =
            HttpRequestManager.getInstance(mController).cachedStringRequest(mUrl);
      if (cachedReq == null || cachedReq.mRequest == null || cachedReq.mRequest.hasHadResponseDelivered()) {
         HttpRequestParams params =
               HttpRequestManager.newGetParams(mUrl, ERequestPriority.UIForeground);
         HttpRequestManager.getInstance(mController).newRequest(params,
               SuccessListener(mUrl),
               ErrorListener(mUrl),
               RedirectListener());
      }
   }

   /**
    * Clears the listeners of the cached request for mUrl, so a response arriving after teardown
    * does not reach this client or its WebView.
    */
   public void destroy() {
      final HttpRequestManager.CachedRequest cachedReq =
            HttpRequestManager.getInstance(mController).cachedStringRequest(mUrl);
      if (cachedReq != null && cachedReq.mRequest != null) {
         cachedReq.mSuccessListener.setListener(null);
         cachedReq.mErrorListener.setListener(null);
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
      // The custom WebView gets the first chance; true means it has handled the URL itself.
      if (mWebView.shouldOverrideUrlLoading(url)) {
         return true;
      }
      if (url == null) {
         return false;
      }

      Uri uri = Uri.parse(url);
      // https passes because it starts with "http"; a scheme such as "mailto" matches neither
      // prefix, so it is handed to another app.
      if (!uri.getScheme().toLowerCase(Locale.getDefault()).startsWith("http") &&
          !uri.getScheme().toLowerCase(Locale.getDefault()).startsWith("file")) {
         try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
         }
         catch (ActivityNotFoundException e) {
            Log.e("CustomWebViewClient", "No activity found for url: " + url);
         }
         // Returning true in both outcomes stops the WebView from trying to load a non-web URL
         // itself.
         return true;
      }

      mUrl = url;

      // A null connection type is treated as offline, so the error page is shown without sending
      // any request.
      if (mController.getNetworkCtrl().getEvents().getConnectivityCtrl()
            .getConnectionType() == null) {
         showErrorPage(view);
      }
      else {
         mWebView.fireOnPageLoadProgress(15);

         // http and https go through HttpRequestManager, whose success listener injects the HTML;
         // file URLs are loaded directly.
         if (uri.getScheme().toLowerCase(Locale.getDefault()).startsWith("http")) {
            HttpRequestParams params =
                  HttpRequestManager.newGetParams(mUrl, ERequestPriority.UIForeground);
            HttpRequestManager.getInstance(mController).newRequest(params,
                  SuccessListener(url),
                  ErrorListener(url),
                  RedirectListener());
         } else {
            mWebView.loadUrl(mUrl);
         }
         mShowingErrorPage = false;
      }

      // Always true on this path, so the WebView never loads a page on its own; every load comes
      // from the branches above.
      return true;
   }

   @Override
   public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
      Log.d("CustomWebViewClient", "Page Started: url: " + url);
      mWebView.fireOnPageStarted(url);
   }

   @Override
   public void onPageFinished(android.webkit.WebView view, String url) {
      Log.d("CustomWebViewClient", "Page Finished: url: " + url);
      // While the error page is shown, its own load completion is not reported as a finished page.
      if (!mShowingErrorPage) {
         mWebView.fireOnPageFinished(url, view.getTitle());
      }
   }

   @Override
   public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
      // If the settings key asks for certificate verification, the load is canceled;
      // otherwise the SSL error is ignored and loading proceeds.

      if (mVerifySsl) {
         // Cancel page loading and display the error page
         handler.cancel();
         showErrorPage(view);
      }
      else {
         handler.proceed();
      }
   }

   // Utility method to read the error message screen html file and returns its content into a String
   private String readStreamToString(InputStream in) throws Exception {
      // Lines are joined without newline characters and decoded with the platform default charset.
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      StringBuilder sb = new StringBuilder();
      String line = null;

      while ((line = reader.readLine()) != null) {
         sb.append(line);
      }
      in.close();
      return sb.toString();
   }

   public void showErrorPage(android.webkit.WebView view) {
      // This is a URL error... display our custom error screen, unless the app implements its own
      if (!mWebView.fireOnPageError()) {
         Log.d("CustomWebViewClient", "Displaying custom WebView error page");

         mShowingErrorPage = true;
         // Used as is if the asset cannot be read; in that case assetsBaseUrl stays null.
         String errorHtml = "<html><body>Could not access url: " + view.getUrl() + "<br><a href=" + view.getUrl() + ">RETRY</a></body></html>";
         String assetsBaseUrl = null; //Let the WebView decide the base URL
         try {
            errorHtml = readStreamToString(
                  view.getContext().getResources().getAssets().open("customwebview/AndroidBRIAClientErrorPage.html"));

            errorHtml = errorHtml.replace("${PAGE_TITLE}", mPageTitle);
            if (view != null && view.getUrl() != null) {
               // The retry link uses the view's current URL when there is one, and otherwise the
               // last URL navigated to.
               errorHtml = errorHtml.replace("${RETRY_URL}", view.getUrl());
            }
            else {
               errorHtml = errorHtml.replace("${RETRY_URL}", mUrl);
            }
            // Set only after the template was read, so that relative resources in the template
            // resolve against the customwebview asset folder.
            assetsBaseUrl = "file:///android_asset/customwebview/";
         }
         catch (Exception e) {
            Log.e("CustomWebViewClient", "Cannot retrieve error page, exception: " + e.getMessage());
         }
         view.loadDataWithBaseURL(assetsBaseUrl, errorHtml, "text/html", "utf-8", view.getUrl());
      }
   }

   /**
    * An anonymous class cannot take constructor arguments, so setParams stores the URL and returns
    * the listener. Its own mUrl hides the outer field, so the page is based on the URL this
    * request was made for, even if the outer mUrl has changed since.
    */
   private Response.Listener<String> SuccessListener(String url) {
      return new Response.Listener<String>() {

         private String mUrl;

         public Response.Listener<String> setParams(String aUrl) {
            mUrl = aUrl;
            return this;
         }
         @Override
         public void onResponse(String html) {
            // A null or empty body counts as a failure and shows the error page.
            if (!TextUtils.isEmpty(html)) {
               if (!mWebView.isDestroyed()) {
                  mWebView.loadDataWithBaseURL(mUrl, html, "text/html", "UTF-8",
                        mUrl);
               }
               // Cleared even when the WebView is destroyed and nothing is loaded.
               mShowingErrorPage = false;
            }
            else {
               showErrorPage(mWebView);
            }
         }
      }.setParams(url);
   }

   private Response.ErrorListener ErrorListener(String url) {
      return new Response.ErrorListener() {

         private String mUrl;

         public Response.ErrorListener setParams(String aUrl) {
            mUrl = aUrl;
            return this;
         }

         @Override
         public void onErrorResponse(VolleyError error) {
            HttpRequestParams params;
            // Integer division selects every 4xx status: 401/100 and 404/100 are both 4, while
            // 500/100 is 5 and goes to the else branch.
            if (error.networkResponse != null && error.networkResponse.statusCode / 100 == 4) {
               // A null result means there is no retry; otherwise the new request gets
               // AuthErrorListener, so a second failure shows the error page instead of looping.
               params = mWebView.handleHTTPAuth(mUrl);
               if (params != null) {
                  HttpRequestManager.getInstance(mController).newRequest(params,
                        SuccessListener(mUrl),
                        AuthErrorListener(),
                        RedirectListener());
               } else {
                  if (!mWebView.isDestroyed()) {
                     showErrorPage(mWebView);
                  }
               }
            }
            else if (!mWebView.isDestroyed()) {
               showErrorPage(mWebView);
            }
         }
      }.setParams(url);
   }

   /**
    * Used only for the single retry after a 4xx response; any error from it shows the error page
    * without another attempt.
    */
   private Response.ErrorListener AuthErrorListener() {
      return new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            if (!mWebView.isDestroyed()) {
               showErrorPage(mWebView);
            }
         }
      };
   }

   /**
    * Passes each URL reported by a redirect to the WebView, unless the WebView has been destroyed.
    */
   private RedirectHandler RedirectListener() {
      return new RedirectHandler() {
         @Override
         public void urlUpdated(String aUrl) {
            if (!mWebView.isDestroyed()) {
               mWebView.onUrlRedirect(aUrl);
            }
         }
      };
   }
}
