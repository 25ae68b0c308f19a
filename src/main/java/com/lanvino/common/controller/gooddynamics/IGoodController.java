/*
 * Events interface that GoodController returns from getEvents. It declares no methods.
 */
package com.lanvino.common.controller.gooddynamics;

public interface IGoodController {
}
