/*
 * Empty marker interface that bounds the observer type controllers accept.
 */
package com.lanvino.common.uicf;

public interface IRealCtrlObserver {
}
