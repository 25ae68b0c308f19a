package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * The handlers of one module. Adding a handler twice keeps one entry; get() returns a copy, so a
 * handler may add or remove handlers while events are delivered.
 */
final class Handlers<H> {

	private final Collection<H> handlers = new LinkedHashSet<H>();

	synchronized Collection<H> get() {
		return new ArrayList<H>(handlers);
	}

	synchronized HandlerRegistration add(final H handler) {
		handlers.add(handler);
		return new HandlerRegistration() {
			@Override
			public void removeHandler() {
				remove(handler);
			}
		};
	}

	synchronized void remove(H handler) {
		handlers.remove(handler);
	}
}
