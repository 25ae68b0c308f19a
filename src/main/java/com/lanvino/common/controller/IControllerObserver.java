package com.lanvino.common.controller;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Observer of the root Controller. The root controller raises no callbacks of its own; this type
 * marks who watches it (the service, the UI controllers).
 */
public interface IControllerObserver extends IRealCtrlObserver {
}
