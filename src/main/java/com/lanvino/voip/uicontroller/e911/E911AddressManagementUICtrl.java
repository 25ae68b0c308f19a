/*
 * Bridges the E911 address controller and UI observers. The constructor takes the address
 * controller's events object and registers itself as that controller's observer. Address queries
 * and requests pass down to the events object, while onE911AddressUpdated from the controller is
 * rebroadcast to the attached UI observers. onUiCtrlShutDown detaches and clears the references,
 * so no delegating method may be called after it.
 */
package com.lanvino.voip.uicontroller.e911;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.e911.IE911AddressManagementCtrlEvents;
import com.lanvino.common.controller.e911.IE911AddressManagementCtrlObserver;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

public class E911AddressManagementUICtrl extends 
    SpecUICtrl<IE911AddressManagementUICtrlObserver,
               IE911AddressManagementUICtrlActions,
               IE911AddressManagementUICtrlActions.E911AddressManagementUiState> implements 
               IE911AddressManagementCtrlObserver, 
               IUIBaseType.E911AddressManagement, 
               IE911AddressManagementUICtrlActions {
    private IController mCtrl;
    private IE911AddressManagementCtrlEvents mE911AddressManagementController;
    private IUIController mUICtrl;
    
    public E911AddressManagementUICtrl(IController controller,
            IUIController uiController) {
        mCtrl = controller;
        mUICtrl = uiController;
        mE911AddressManagementController = mCtrl.getE911AddressCtrl().getEvents();
        // Registration lets onE911AddressUpdated reach this object; onUiCtrlShutDown undoes it by
        // detaching the same instance.
        mCtrl.getE911AddressCtrl().getObservable().attachObserver(this);
    }

    @Override
    public IE911AddressManagementUICtrlActions getUICtrlEvents() {
        return this;
    }

    @Override
    public void onUiCtrlShutDown() {
        // Detach before nulling mCtrl, since the detach call itself goes through mCtrl; the
        // reverse order would throw a NullPointerException.
        mCtrl.getE911AddressCtrl().getObservable().detachObserver(this);
        mCtrl = null;
        mE911AddressManagementController = null;
    }
    
    @Override
    public String getFormattedE911Address() {
        return mE911AddressManagementController.getFormattedE911Address();
    }

    @Override
    public void requestE911Address() {
        mE911AddressManagementController.requestE911Address();
    }

    @Override
    public void onE911AddressUpdated() {
        fireOnE911AddressUpdated();     
    }
    
    /**
     * Wraps the callback in an action that notifyObserver applies to the UI observers, forwarding
     * the event with no data; observers can read the new text through getFormattedE911Address.
     */
    protected void fireOnE911AddressUpdated() {
        notifyObserver(new INotificationAction<IE911AddressManagementUICtrlObserver>() {
            @Override
            public void execute(IE911AddressManagementUICtrlObserver observer) {
                observer.onE911AddressUpdated();
            }
        });
    }
    
    @Override
    public void webViewFinishedLoading(String url, String title) {  
        // Only the title is logged; url and title are both passed on unchanged.
        Log.d("E911UICtrl","Page Title is: " + title);
        mE911AddressManagementController.webViewFinishedLoading(url, title);
    }
}
