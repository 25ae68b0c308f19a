package com.rendator.sdk;

import com.rendator.sdk.pb.Message.Events;

/**
 * Hands each events message from the engine to every module's dispatcher; each dispatcher looks
 * only at its own part of the message.
 */
public final class HandlerDispatcher {

	interface ModuleDispatcher {
		void dispatch(Events events);
	}

	private static final ModuleDispatcher[] dispatchers = {
		new SipPhoneDispatcher(),
		new SipRemoteSyncDispatcher(),
		new SipAccountDispatcher(),
		new SipConversationDispatcher(),
		new SipAudioDispatcher(),
		new SipVideoDispatcher(),
		new SipAccountModulesDispatcher(),
		new SipPhoneModulesDispatcher(),
		new XmppDispatcher(),
	};

	private HandlerDispatcher() {}

	static void dispatch(Events events) {
		for (ModuleDispatcher dispatcher : dispatchers) {
			dispatcher.dispatch(events);
		}
	}
}
