package com.rendator.sdk;

/**
 * Makes a module on its first request; {@link ApiCompositeModule#getModule} keeps what it returns.
 */
public interface ModuleBuilder<T> {
	T build();
}
