package com.lanvino.common.uicf;

/**
 * Base of the observer interfaces of the specific UI controllers.
 */
public interface IUICtrlObserver {
}
