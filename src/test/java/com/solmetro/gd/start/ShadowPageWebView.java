package com.solmetro.gd.start;

import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * For the start (AppRunner): a page the app loads into a WebView finishes loading as in a browser
 * (its WebViewClient hears onPageStarted and onPageFinished) and has the title of its &lt;title&gt;.
 * Robolectric's WebView draws no page: the runner's texts prints the page's text, form sends its form.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected String getTitle() {
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(getLastLoadDataWithBaseURL() == null ? "" : getLastLoadDataWithBaseURL().data);
        return m.find() ? m.group(1) : super.getTitle();
    }
}
