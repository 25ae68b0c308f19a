/*
 * Holds one transfer item as a mutable value passed between the controller and its observers.
 * Every constructor goes through init, which stores the fields and adds a "sip:" prefix to the
 * address when it is missing.
 */
package com.lanvino.common.controller.rcomm.filetransfer;

import android.text.TextUtils;

import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;

public class FileTransferDataObject {

    public String address;
    public String accountId;
    public String filePath;
    public long fileSize;
    public FileTransferType type;
    /**
     * -1 means no SDK handle has been assigned yet; sendFile and cancelFileTransfer test for it.
     */
    public int handle = -1;
    public int progress = 0;
    
	public enum FileTransferType {
	    Incoming, Outgoing
    }
	
	/**
	 * A null message leaves all defaults: null strings and type, handle -1, progress 0 and size 0.
	 */
	public FileTransferDataObject(InstantMessage im) {
		String imFilePath = null;
		String remoteAddress = null;
		String accountId = null;
		FileTransferType type = null;
        int handle = -1;
        int progress = 0;
        long fileSize = 0;

		if (im != null) {
			imFilePath = im.getFilePath();

            // Any message type other than IncomingFileTransfer is treated as Outgoing.
            type = (im.getMessageType() == InstantMessage.EInstantMessageType.IncomingFileTransfer) ? FileTransferType.Incoming : FileTransferType.Outgoing;
			handle = im.getFileTransferHandle();
            progress = im.getFileProgress();
            fileSize = im.getFileSize();
			ImSession session = im.getImSession();
			if (session != null) {
				remoteAddress = session.getRemoteAddress();
				accountId = session.getAccountId();
			}
		}
		
		init(accountId, remoteAddress, imFilePath, fileSize, type, handle, progress);
	}
	
	public FileTransferDataObject(String accountId, String address, String filePath, long fileSize, FileTransferType type, int handle, int progress) {
		init(accountId, address, filePath, fileSize, type, handle, progress);
	}
	
	public FileTransferDataObject(String accountId, String address, String filePath, FileTransferType type) {
		init(accountId, address, filePath, 0, type, -1, 0);
	}
	
	/**
	 * Builds the copy through the full constructor; the address is already prefixed, so fixAddress
	 * leaves it unchanged.
	 */
	public FileTransferDataObject copy() {
		return new FileTransferDataObject(this.accountId, this.address, this.filePath, this.fileSize, this.type, this.handle, this.progress);
	}
	
	private void init(String accountId, String address, String filePath, long fileSize, FileTransferType type, int handle, int progress) {
		this.accountId = accountId;
		this.address = address;
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.type = type;
        this.handle = handle;
        this.progress = progress;
        
        fixAddress();
	}
	
	/**
	 * Returns the address without its prefix, for example "sip:1234@host" gives "1234@host"; the
	 * field itself is not changed.
	 */
	public String getCleanAddress() {
        String address = this.address;
		if (!TextUtils.isEmpty(address) && address.startsWith("sip:")) {
			address = address.substring("sip:".length(), address.length());
		}
		
		return address;
	}
	
	private void fixAddress() {
		// Example: "1234@host" becomes "sip:1234@host"; a null or empty address is left as it is.
		if (!TextUtils.isEmpty(address) && !address.startsWith("sip:")) {
			address = "sip:"+address;
		}
	}
}
