/*
 * Declares an interface with no methods, so implementing it imposes nothing on a class.
 */
package com.lanvino.common.observers;

public interface ILogObserver {
}
