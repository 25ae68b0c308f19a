package com.lanvino.voip.uicontroller.provisioning;

/**
 * Provisioning observer of the call management parts (call management UI controller, settings
 * screen): they refresh their pages when the login state changes.
 */
public interface IProvisioningUiCtrlObserverCallMgmt extends IProvisioningUiCtrlObserver {
}
