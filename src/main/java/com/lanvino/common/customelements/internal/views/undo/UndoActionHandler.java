package com.lanvino.common.customelements.internal.views.undo;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.Coloring;

/**
 * Wraps one UndoAction with calls that return the handler so they can be chained. On creation it
 * hides the bar at once and colors it from settings: nav bar color as background, brand color for
 * the button hover, a contrast of the background for the button text, seg control color for the
 * message. Message and color changes call updateContents, since the view's setters only store
 * values.
 */
public class UndoActionHandler {

    private UndoAction mView;

    public UndoActionHandler(UndoAction view) {
        mView = view;
        hide(true);
        recolor();
    }

    public UndoActionHandler recolor() {
        mView.setBackgroundColor(readColor(ESetting.ColorNavBar));
        mView.setButtonHoverColor(readColor(ESetting.ColorBrandDefault));
        // getBackgroundColor returns the value stored on the line above, so the contrast is taken
        // from the new nav bar color.
        mView.setButtonTextColor(Coloring.get().getContrastColor(mView.getBackgroundColor()));
        mView.setMessageTextColor(readColor(ESetting.ColorSegControl));

        mView.updateContents();
        mView.invalidate();
        
        return this;
    }

    private int readColor(ESetting option) {
        String string = Controllers.get().settings.getStr(option);
        return Coloring.get().decodeColor(string);
    }
    
    public UndoActionHandler setListener(UndoAction.UndoActionListener listener) {
         mView.setListener(listener);
         return this;
    }
    public UndoActionHandler setMessageText(int resId) {
        mView.setMessageText(resId);
        mView.updateContents();
        mView.invalidate();
        return this;
    }
    
    public UndoActionHandler bringToFront() {
        mView.bringToFront();
        return this;
    }

    public boolean isHidden() {
        return mView.isHidden();
    }

    public void onDestroy() {
        // After this, every method of the handler throws NullPointerException.
        mView = null;
    }

    /**
     * 2 shows the bar at the high position; any other value shows it at the low one.
     */
    public UndoActionHandler show(int screenPos) {
        mView.show(screenPos);
        return this;
    }

    public UndoActionHandler hide(boolean immediate) {
        mView.hide(immediate);
        return this;
    }
}
