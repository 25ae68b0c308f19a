/*
 * Declares an interface with no methods, so implementing it imposes nothing on a class.
 */
package com.lanvino.common.mdm.gd.wrapper_interfaces;

public interface IGoodStateListenerWrapper {
}
