/*
 * Web view activity subclass that calls startGdFragment after the base onCreate and overrides
 * createWebView with an empty body.
 */
package com.lanvino.voip.ui.helpers;

import android.os.Bundle;

import com.lanvino.common.mdm.gd.GoodLibraryWrapper;

public class GoodWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        GoodLibraryWrapper.startGdFragment(this);
    }

    @Override
    protected void createWebView() {

    }

}
