/*
 * Wraps one item of a file transfer by its handle. acceptItem and rejectItem each fill itemHandle
 * and one action, then send through the owning transfer. The transfer adds its own handle, and its
 * module adds the phone and account handles.
 */
package com.rendator.sdk;

import com.rendator.sdk.pb.nano.Filetransfer.FileTransferApi;

import java.io.File;

/**
 * One file of a transfer.
 */
public class SipFileTransferItem {

	private final SipFileTransfer transfer;
	private final int handle;

	SipFileTransferItem(SipFileTransfer transfer, int handle) {
		this.transfer = transfer;
		this.handle = handle;
	}

	public int handle() {
		return handle;
	}

	public SipFileTransfer getFileTransfer() {
		return transfer;
	}

	/** An incoming item is to be written to this file. */
	public void acceptItem(File file) {
		FileTransferApi request = new FileTransferApi();
		request.itemHandle = handle;
		request.acceptItem = new FileTransferApi.Path();
		// Only the path is read from file, so the file need not exist yet.
		request.acceptItem.path = file.getAbsolutePath();
		transfer.send(request);
	}

	public void rejectItem() {
		FileTransferApi request = new FileTransferApi();
		request.itemHandle = handle;
		request.rejectItem = new FileTransferApi.Empty();
		transfer.send(request);
	}

	@Override
	public int hashCode() {
		return handle;
	}

	@Override
	public boolean equals(Object o) {
		// Equality goes through the transfer's equals, so items reached through two wrappers of
		// the same transfer are equal when their handles match.
		return o instanceof SipFileTransferItem && ((SipFileTransferItem) o).transfer.equals(transfer) && ((SipFileTransferItem) o).handle == handle;
	}
}
