package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipInstantMessageHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Im.ImApi;

import java.util.Collection;

/**
 * SIP instant messages (MESSAGE requests) of one account, and is-composing notices.
 */
public class SipInstantMessageApi extends ApiModule {

	private final SipAccount account;
	private final Handlers<SipInstantMessageHandler> handlers = new Handlers<SipInstantMessageHandler>();

	private SipInstantMessageApi(SipAccount account) {
		this.account = account;
	}

	/**
	 * @return the module, or null when the engine has no SIP instant messages
	 */
	public static SipInstantMessageApi get(final SipAccount account) {
		return account.getModule(SipInstantMessageApi.class, new ModuleBuilder<SipInstantMessageApi>() {
			@Override
			public SipInstantMessageApi build() {
				Api msg = new Api();
				msg.im = new ImApi();
				msg.im.phoneHandle = account.getPhone().handle();
				msg.im.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipInstantMessageApi(account) : null;
			}
		});
	}

	Result send(ImApi api) {
		Api msg = new Api();
		msg.im = api;
		msg.im.phoneHandle = account.getPhone().handle();
		msg.im.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<SipInstantMessageHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(SipInstantMessageHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(SipInstantMessageHandler handler) {
		handlers.remove(handler);
	}

	/** Incoming messages of this type (an Im.MimeType_ number) are offered to the handlers. */
	public void acceptMimeType(int mimeTypeId) {
		ImApi api = new ImApi();
		api.acceptMimeType = new ImApi.MimeType();
		api.acceptMimeType.mimeTypeId = mimeTypeId;
		send(api);
	}

	/** Incoming messages of this MIME type are offered to the handlers. */
	public void acceptMimeType(String mimeType) {
		ImApi api = new ImApi();
		api.acceptMimeType = new ImApi.MimeType();
		api.acceptMimeType.mimeType = mimeType;
		send(api);
	}

	public SipInstantMessage sendMessage(String target, String content, int mimeTypeId) {
		return sendMessage(target, content, mimeTypeId, "");
	}

	/**
	 * @param messageType how the far end is to show it ("IM", "SMS"), sent with the message
	 * @return the message, named again by its success or failure event
	 */
	public SipInstantMessage sendMessage(String target, String content, int mimeTypeId, String messageType) {
		ImApi api = new ImApi();
		api.sendMessage = new ImApi.SendMessage();
		api.sendMessage.target = target;
		api.sendMessage.content = content == null ? "" : content;
		api.sendMessage.mimeTypeId = mimeTypeId;
		api.sendMessage.messageType = messageType == null ? "" : messageType;
		Result result = send(api);
		return getMessage(result == null ? 0 : result.handle);
	}

	/**
	 * Tells the target this user is composing (a refresh interval above 0) or idle.
	 * @return whether the notice was queued
	 */
	public boolean sendComposingMessage(String target, int mimeTypeId, int refreshInterval, int idleInterval) {
		ImApi api = new ImApi();
		api.sendComposingMessage = new ImApi.SendComposing();
		api.sendComposingMessage.target = target;
		api.sendComposingMessage.mimeTypeId = mimeTypeId;
		api.sendComposingMessage.refreshInterval = refreshInterval;
		api.sendComposingMessage.idleInterval = idleInterval;
		return send(api) != null;
	}

	public SipInstantMessage getMessage(int messageHandle) {
		return new SipInstantMessage(this, messageHandle);
	}
}
