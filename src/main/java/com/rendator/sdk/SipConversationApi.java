package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipConversationHandler;
import com.rendator.sdk.pb.Conversation.ConversationSettings;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Conversation.ConversationApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Calls of one SIP account: settings for new calls, making calls, and the handlers that hear of
 * every call of the account, incoming or outgoing.
 */
public class SipConversationApi extends ApiModule {

	private final SipAccount account;
	private final Collection<SipConversationHandler> handlers = new HashSet<SipConversationHandler>();

	private SipConversationApi(SipAccount account) {
		this.account = account;
	}

	public static SipConversationApi get(final SipAccount account) {
		return account.getModule(SipConversationApi.class, new ModuleBuilder<SipConversationApi>() {
			@Override
			public SipConversationApi build() {
				Api msg = new Api();
				msg.conversation = new ConversationApi();
				msg.conversation.phoneHandle = account.getPhone().handle();
				msg.conversation.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipConversationApi(account) : null;
			}
		});
	}

	Result send(ConversationApi api) {
		Api msg = new Api();
		msg.conversation = api;
		msg.conversation.phoneHandle = account.getPhone().handle();
		msg.conversation.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	/**
	 * Settings for every new call of this account.
	 */
	public void setDefaultSettings(ConversationSettings settings) {
		ConversationApi api = new ConversationApi();
		api.setDefaultSettings = new ConversationApi.SetDefaultSettings();
		api.setDefaultSettings.conversationSettings = settings.getNano();
		send(api);
	}

	/**
	 * Settings used instead of the defaults while the device is on this transport.
	 */
	public void setTransportSettings(ConversationSettings settings, int transport) {
		ConversationApi api = new ConversationApi();
		api.setTransportSettings = new ConversationApi.SetDefaultSettings();
		api.setTransportSettings.conversationSettings = settings.getNano();
		api.setTransportSettings.transport = transport;
		send(api);
	}

	/**
	 * Puts a DTMF method at a place in the order of methods tried.
	 */
	public void setDtmfMode(int ordinal, int dtmfMode) {
		ConversationApi api = new ConversationApi();
		api.setDtmfMode = new ConversationApi.SetDtmfMode();
		api.setDtmfMode.ordinal = ordinal;
		api.setDtmfMode.dtmfMode = dtmfMode;
		send(api);
	}

	public void resetDtmfMode() {
		ConversationApi api = new ConversationApi();
		api.resetDtmfMode = new ConversationApi.Empty();
		send(api);
	}

	/**
	 * A new outgoing call, not started: add a participant, configure media, then start().
	 */
	public SipConversation newConversation() {
		ConversationApi api = new ConversationApi();
		api.create = new ConversationApi.Empty();
		Result result = send(api);
		return getConversation(result.handle);
	}

	public SipConversation getConversation(int conversationHandle) {
		return new SipConversation(this, conversationHandle);
	}

	public Collection<SipConversationHandler> getHandlers() {
		synchronized (handlers) {
			return new ArrayList<SipConversationHandler>(handlers);
		}
	}

	public HandlerRegistration addHandler(final SipConversationHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
		return new HandlerRegistration() {
			@Override
			public void removeHandler() {
				SipConversationApi.this.removeHandler(handler);
			}
		};
	}

	public void removeHandler(SipConversationHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}
}
