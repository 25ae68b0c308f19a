package com.rendator.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A module that holds further modules (a phone holds its account, audio, video ... modules; an
 * account holds its conversation, presence ... modules). Each is built once, on first request, and
 * kept; a builder that returns null (module not available) is asked again next time.
 */
public abstract class ApiCompositeModule<T> extends ApiModule {

	private final Map<Class<?>, Object> modules = new HashMap<Class<?>, Object>();

	public synchronized <M> M getModule(Class<M> moduleClass, ModuleBuilder<? extends M> builder) {
		Object module = modules.get(moduleClass);
		if (module == null) {
			module = builder.build();
			if (module != null) {
				modules.put(moduleClass, module);
			}
		}
		return moduleClass.cast(module);
	}
}
