/*
 * WebView that blocks long-press while ClipboardController reports clipboard protection as
 * enabled. The check runs after inflation from a layout and again each time the window becomes
 * visible. The four constructors only pass their arguments to WebView, so a view built in code
 * gets its first check when its window is shown.
 */
package com.solmetro.gd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.solmetro.gd.ndkproxy.clipboard.ClipboardController;

/**
 * Wrapper for android.webkit.WebView object that disables long clicks
 * while clipboard protection is enabled.
 */
public class GDWebView extends WebView {

    public GDWebView(Context context) {
        super(context);
    }

    public GDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GDWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GDWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        disableLongClickIfRestricted();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            disableLongClickIfRestricted();
        }
    }

    /**
     * A listener that returns true consumes the long press. setLongClickable(false) comes after it
     * because setOnLongClickListener makes the view long-clickable. When protection is off, any
     * earlier listener and flag are left unchanged.
     */
    private void disableLongClickIfRestricted() {
        if (ClipboardController.getInstance().isProtectionEnabled()) {
            setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    return true;
                }
            });
            setLongClickable(false);
        }
    }
}
