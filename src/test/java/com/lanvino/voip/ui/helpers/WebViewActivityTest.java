package com.lanvino.voip.ui.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page an account's settings button opens with the account's user name and password: they
 * are posted as the form fields username and password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.ShadowPostWebView.class)
public class WebViewActivityTest {

    /** Keeps what the page was posted (Robolectric's WebView loads nothing). */
    @Implements(WebView.class)
    public static class ShadowPostWebView extends ShadowWebView {
        /**
         * Static, so each test can read what was posted without a handle on the WebView the
         * activity created.
         */
        static String sPosted;
        static String sPostedUrl;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            sPostedUrl = url;
            // The posted bytes are decoded as UTF-8 so the body can be compared as text.
            sPosted = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void credentialsArePostedAsFormFields() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("webview_url", "http://127.0.0.1:8080/settings");
        intent.putExtra("webview_username", "ann&co");
        intent.putExtra("webview_password", "p=1+2%");
        // setup() drives the activity through create, start and resume; the test expects the post
        // to happen during them.
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();

        // "ann&co" gives ann%26co, and "p=1+2%" gives p%3D1%2B2%25 (= to %3D, + to %2B, % to %25);
        // the two fields are joined with &.
        assertEquals("username=ann%26co&password=p%3D1%2B2%25", ShadowPostWebView.sPosted);
    }

    @Test
    public void credentialsToAnAddressWithoutSchemeArePostedOverHttps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("webview_url", "127.0.0.1:8080/settings");
        intent.putExtra("webview_username", "ann");
        intent.putExtra("webview_password", "secret");
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();

        assertEquals("https://127.0.0.1:8080/settings", ShadowPostWebView.sPostedUrl);
    }
}
