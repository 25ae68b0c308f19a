package com.lanvino.common.controller.rcomm.filetransfer;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.uicf.IRealCtrlObserver;

/**
 * Objects built from SDK callbacks carry only the account and the handle, so observers match on
 * the handle. Completed can arrive twice for one item: once from a 100 percent progress event and
 * once from the item end event.
 */
public interface IFileTransferCtrlObserver extends IRealCtrlObserver
{
    /**
     * This callback method is fired after calling {@link IFileTransferCtrlActions#sendFile(FileTransferDataObject, ImSession)} successfully.
     * @param fileDataObject
     */
	void onFileTransferPending(FileTransferDataObject fileDataObject, ImSession imSession);
	
	/**
	 * This callback method is fired after receiving incoming File Transfer.
	 * @param fileDataObject
	 */
	void onFileTransferWaitingToAccept(FileTransferDataObject fileDataObject);
	
    /**
     * This callback method is fired during File Transfer operation, providing progress of the File Transfer operation.
     * @param fileDataObject
     */
	void onFileTransferProgress(FileTransferDataObject fileDataObject);
	
	/**
	 * This callback method is fired when File Transfer has started.
	 * @param fileDataObject
	 */
	void onFileTransferStarted(FileTransferDataObject fileDataObject);
    
    /**
     * This callback method is fired after File Transfer has been finished with success. 
     * @param fileDataObject
     */
	void onFileTransferCompleted(FileTransferDataObject fileDataObject);
    
    /**
     * This callback method is fired when File Transfer operation has been canceled either by a user or by an internal reason (like network error)
     * @param fileDataObject
     */
	void onFileTransferCanceled(FileTransferDataObject fileDataObject);
	
}
