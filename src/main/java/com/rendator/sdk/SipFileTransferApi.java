/*
 * Gives one account access to its file transfers. get probes the engine through a builder and
 * yields null when the module is refused. send stamps each request with the phone and account
 * handles. getFileTransfer keeps one SipFileTransfer per handle, so the state stored on it carries
 * across events and lookups. Handlers live in a separate Handlers collection.
 */
package com.rendator.sdk;

import com.rendator.sdk.handler.HandlerRegistration;
import com.rendator.sdk.handler.SipFileTransferHandler;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * File transfers of one SIP account, outgoing and incoming.
 */
public class SipFileTransferApi extends ApiModule {

	private final SipAccount account;
	private final Handlers<SipFileTransferHandler> handlers = new Handlers<SipFileTransferHandler>();
	/**
	 * Keyed by engine handle; in this class entries are only ever added, never removed.
	 */
	private final Map<Integer, SipFileTransfer> transfers = new HashMap<Integer, SipFileTransfer>();

	private SipFileTransferApi(SipAccount account) {
		this.account = account;
	}

	/**
	 * @return the module, or null when the engine has no file transfer
	 */
	public static SipFileTransferApi get(final SipAccount account) {
		return account.getModule(SipFileTransferApi.class, new ModuleBuilder<SipFileTransferApi>() {
			@Override
			public SipFileTransferApi build() {
				Api msg = new Api();
				msg.fileTransfer = new FileTransferApi();
				msg.fileTransfer.phoneHandle = account.getPhone().handle();
				msg.fileTransfer.accountHandle = account.handle();
				return isModuleAvailable(msg) ? new SipFileTransferApi(account) : null;
			}
		});
	}

	Result send(FileTransferApi api) {
		Api msg = new Api();
		msg.fileTransfer = api;
		// The handles go in after the caller's fields, so they replace any handles already set on
		// api.
		msg.fileTransfer.phoneHandle = account.getPhone().handle();
		msg.fileTransfer.accountHandle = account.handle();
		return SipSdk.send(msg);
	}

	public SipAccount getAccount() {
		return account;
	}

	public Collection<SipFileTransferHandler> getHandlers() {
		return handlers.get();
	}

	public HandlerRegistration addHandler(SipFileTransferHandler handler) {
		return handlers.add(handler);
	}

	public void removeHandler(SipFileTransferHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * A new outgoing transfer; its items and participant are added before start().
	 */
	public SipFileTransfer newFileTransfer() {
		FileTransferApi api = new FileTransferApi();
		api.create = new FileTransferApi.Empty();
		Result result = send(api);
		// A null result from send becomes handle 0, so the caller gets the cached wrapper for 0
		// rather than null.
		return getFileTransfer(result == null ? 0 : result.handle);
	}

	/**
	 * Synchronized on the module, so concurrent lookups of one handle return the same object, and
	 * the state set on it is never split across two wrappers.
	 */
	public synchronized SipFileTransfer getFileTransfer(int fileTransferHandle) {
		SipFileTransfer transfer = transfers.get(fileTransferHandle);
		if (transfer == null) {
			transfer = new SipFileTransfer(this, fileTransferHandle);
			transfers.put(fileTransferHandle, transfer);
		}
		return transfer;
	}
}
