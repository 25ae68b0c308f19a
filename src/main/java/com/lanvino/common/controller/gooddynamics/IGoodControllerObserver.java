/*
 * Observer type for GoodController. It adds nothing to IRealCtrlObserver.
 */
package com.lanvino.common.controller.gooddynamics;

import com.lanvino.common.uicf.IRealCtrlObserver;

public interface IGoodControllerObserver extends IRealCtrlObserver {
}
