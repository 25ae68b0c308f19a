/*
 * Checked exception that adds no fields or methods to Exception.
 */
package com.lanvino.common.sdkwrapper;

public class StackInitException extends Exception {
}
