/*
 * Forwards analytics events from the UI layer to the core analytics controller, through the action
 * interface that this class implements and returns from getUICtrlEvents. The constructor caches
 * the controller's event interface and registers as its observer. onUiCtrlShutDown reverses both,
 * after which collectAnalyticsData must not be called.
 */
package com.lanvino.voip.uicontroller.analytics;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.analytics.AnalyticsControllerConstants;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlActions;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlObserver;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

public class AnalyticsUICtrl extends SpecUICtrl<IAnalyticsUICtrlObserver, IAnalyticsUICtrlActions, IAnalyticsUICtrlActions.EAnalyticsUIState> 
        implements IAnalyticsCtrlObserver, IUIBaseType.AnalyticsInterface, IAnalyticsUICtrlActions{

    private IController mController;
    private IAnalyticsCtrlActions mAnalyticsController;
    private IUIController mUIController;

    @SuppressWarnings("unchecked")
    public AnalyticsUICtrl(IController controller, IUIController uiCtrl) {
        mController = controller;
        mUIController = uiCtrl;
        // Cached once so that each collectAnalyticsData call goes straight to the analytics
        // controller; onUiCtrlShutDown sets it to null.
        mAnalyticsController = mController.getAnalyticsCtrl().getEvents();
        mController.getAnalyticsCtrl().getObservable().attachObserver(this);
    }

    @Override
    public IAnalyticsUICtrlActions getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        mController.getAnalyticsCtrl().getObservable().detachObserver(this);
        mAnalyticsController = null;
    }

    @Override
    public void collectAnalyticsData(AnalyticsControllerConstants.EAnalyticsEvents event) {
        // Passes the event on unchanged and relies on onUiCtrlShutDown not having run, since that
        // clears this reference.
        mAnalyticsController.collectAnalyticsData(event);
    }
}
