package com.rendator.sdk.handler;

/**
 * Callbacks of the SDK module this handler is registered with; each gets the object the event
 * is about and the event.
 */
public interface SipFileTransferHandler {

	void onFileTransferConfigured(com.rendator.sdk.SipFileTransfer sender, com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferConfiguredEvent event);
	void onFileTransferEnded(com.rendator.sdk.SipFileTransfer sender, com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferEndedEvent event);
	void onNewFileTransfer(com.rendator.sdk.SipFileTransfer sender, com.rendator.sdk.pb.Filetransfer.FileTransferEvents.NewFileTransferEvent event);
	void onFileTransferItemEnded(com.rendator.sdk.SipFileTransferItem sender, com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemEndedEvent event);
	void onFileTransferItemProgress(com.rendator.sdk.SipFileTransferItem sender, com.rendator.sdk.pb.Filetransfer.FileTransferEvents.FileTransferItemProgressEvent event);
}
