/*
 * Supplies the name that AbstractScreenInterceptor uses as its lookup key.
 */
package com.lanvino.common.uiframework.helpers;

public interface INamedInstance {
    String getName();
}
