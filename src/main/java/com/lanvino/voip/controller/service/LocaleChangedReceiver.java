/*
 * Reaches the notifications UI controller through the static BriaVoipService instance. Each link
 * in the chain, the service, its UI controller and the notifications controller, is null-checked,
 * so the broadcast is ignored when the service is not created or its UI controller was never
 * built.
 */
package com.lanvino.voip.controller.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;

/**
 * Forwards locale changes to the notifications UI controller.
 */
public class LocaleChangedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        BriaVoipService lService = BriaVoipService.Instance();
        if (null != lService)
        {
            IUIController lUiCtrl = lService.getUiController();
            if (null != lUiCtrl)
            {
                INotificationsUiController lNotifUiCtrl = lUiCtrl.getStatusBarUICBase().getUICtrlEvents();
                if (null != lNotifUiCtrl)
                {
                    lNotifUiCtrl.onLocaleChanged();
                }
            }
        }
    }
}
