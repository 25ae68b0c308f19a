package com.lanvino.common.uicf;

/**
 * Implemented by the state enums of the specific UI controllers.
 */
public interface IUIStateEnum {
}
