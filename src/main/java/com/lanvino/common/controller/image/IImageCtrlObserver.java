package com.lanvino.common.controller.image;

import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Observer of the image controller. The image controller raises no callbacks.
 */
public interface IImageCtrlObserver extends IRealCtrlObserver {
}
