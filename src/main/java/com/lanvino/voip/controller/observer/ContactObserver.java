/*
 * Watches a content source and, on each change, posts work to the main thread that reloads the
 * Genband contact buddy list only when settings report Genband as enabled.
 */
package com.lanvino.voip.controller.observer;

import android.database.ContentObserver;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.voip.uicontroller.UIController;

/**
 * Contact Observer
 *
 */
public class ContactObserver extends ContentObserver {
    private UIController uiController;

    public ContactObserver(UIController uiController) {
        // With no Handler, onChange runs on whatever thread delivers the notification, hence the
        // hop to the main thread below.
        super(null);
        this.uiController = uiController;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Threading.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ContactObserver", "ContactObserver is triggered.");
                if (uiController.getSettingsUICBase().getUICtrlEvents().genbandEnabled()) {
                    uiController.getGenbandContactUICBase().getUICtrlEvents().reloadBuddyList();
                }
            }
        });
    }
}
