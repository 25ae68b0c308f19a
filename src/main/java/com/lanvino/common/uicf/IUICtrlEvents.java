package com.lanvino.common.uicf;

/**
 * Base of the actions/events interface each specific UI controller hands out through
 * getUICtrlEvents().
 */
public interface IUICtrlEvents {
}
