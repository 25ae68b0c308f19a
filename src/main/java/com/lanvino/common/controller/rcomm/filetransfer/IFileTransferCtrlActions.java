package com.lanvino.common.controller.rcomm.filetransfer;

import com.lanvino.common.controller.im.ImSession;

/**
 * FileTransferController implements these actions and returns itself from getEvents().
 */
public interface IFileTransferCtrlActions
{

    /**
     * Method to initiate File Transfer with the given fileDataObject.
     * @param fileDataObject
     */
    FileTransferDataObject sendFile(FileTransferDataObject fileDataObject, ImSession imSession);
    
    /**
     * Method to cancel File Transfer with the given fileDataObject.
     * @param fileDataObject
     */
    boolean cancelFileTransfer(FileTransferDataObject fileDataObject);
    
    /**
     * Accepts the offered item into ftDataObject.filePath. The offer is reported canceled when no
     * account is bound.
     */
    void accept(FileTransferDataObject ftDataObject);
    
    void reject(FileTransferDataObject ftDataObject);
}
