package com.lanvino.common.controller.analytics;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Observer type of the analytics controller; it raises no callbacks.
 */
public interface IAnalyticsCtrlObserver extends IRealCtrlObserver {
}
