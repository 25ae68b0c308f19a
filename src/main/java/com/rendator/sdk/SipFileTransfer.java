/*
 * Wraps one engine file transfer by its handle. Each action sends a FileTransferApi with one field
 * set; send stamps the transfer handle, and the module then adds the phone and account handles.
 * The last state pushed through setState is kept under this object's lock, and getState returns a
 * new wrapper around it. Items are wrapped anew on each lookup and send their requests through
 * this transfer.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.Filetransfer.SipFileTransferState;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi;

import java.io.File;

/**
 * One file transfer with one remote party. Its state (type, remote address, items), as the last
 * event gave it, is kept here for getState.
 */
public class SipFileTransfer {

	private final SipFileTransferApi api;
	private final int handle;
	/**
	 * Starts as an empty state, so getState works before any event has arrived.
	 */
	private com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState state =
			new com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState();

	SipFileTransfer(SipFileTransferApi api, int handle) {
		this.api = api;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipFileTransferApi getApi() {
		return api;
	}

	synchronized void setState(com.rendator.sdk.pb.nano.Filetransfer.SipFileTransferState state) {
		// A null state is ignored, so the last non-null state is kept.
		if (state != null) {
			this.state = state;
		}
	}

	public synchronized SipFileTransferState getState() {
		return new SipFileTransferState(state);
	}

	Result send(FileTransferApi request) {
		// Package-private so SipFileTransferItem can send through it; it replaces any transfer
		// handle already on the request.
		request.fileTransferHandle = handle;
		return api.send(request);
	}

	public void addParticipant(String address) {
		FileTransferApi request = new FileTransferApi();
		request.addParticipant = new FileTransferApi.Address();
		request.addParticipant.address = address;
		send(request);
	}

	/** Offers this file in the transfer. */
	public SipFileTransferItem newFileTransferItem(File file) {
		FileTransferApi request = new FileTransferApi();
		request.newItem = new FileTransferApi.Path();
		// An absolute path means the engine need not resolve it against a working directory.
		// File.length gives 0 for a missing file, so that size is sent as is.
		request.newItem.path = file.getAbsolutePath();
		request.newItem.size = file.length();
		Result result = send(request);
		// A null result yields an item wrapper for handle 0 rather than null.
		return getFileTransferItem(result == null ? 0 : result.handle);
	}

	public SipFileTransferItem getFileTransferItem(int itemHandle) {
		return new SipFileTransferItem(this, itemHandle);
	}

	public void start() {
		FileTransferApi request = new FileTransferApi();
		request.start = new FileTransferApi.Empty();
		send(request);
	}

	public void end() {
		FileTransferApi request = new FileTransferApi();
		request.end = new FileTransferApi.Empty();
		send(request);
	}

	/** Asks an incoming transfer for its items (FileTransferConfiguredEvent) before accepting. */
	public void provisionalAccept() {
		FileTransferApi request = new FileTransferApi();
		request.provisionalAccept = new FileTransferApi.Empty();
		send(request);
	}

	/** Starts receiving the items accepted so far. */
	public void accept() {
		FileTransferApi request = new FileTransferApi();
		request.accept = new FileTransferApi.Empty();
		send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SipFileTransfer && ((SipFileTransfer) o).api == api && ((SipFileTransfer) o).handle == handle;
	}
}
