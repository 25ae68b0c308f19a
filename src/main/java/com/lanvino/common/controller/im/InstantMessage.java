/*
 * Mutable model of one chat entry (text, timestamp, local note or file transfer) tied to its
 * ImSession. Text entries default to an empty body and current dates. File-transfer entries derive
 * their type, name, size and Pending state from a FileTransferDataObject and show the file name as
 * the body. Setters change delivery, read, sync and transfer state in place.
 * ImpsUtils.imUpdateRequired compares read, deleted, created second, server id, sync revision,
 * external id and thread id to decide whether a stored copy differs.
 */
package com.lanvino.common.controller.im;

import android.text.TextUtils;

import com.lanvino.common.controller.rcomm.filetransfer.FileTransferDataObject;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.BriaSipError;

import java.util.Date;

public class InstantMessage
{
	/**
	 * Owning session; it has no setter, so it stays as set by the constructor.
	 */
	private ImSession mImSessionReference;
	private String mMessage;
	private String mExternalId;
	private String mXmppThreadID;
	private String mFileName;
	private String mFilePath;
	private Date mDateCreated;
	private Date mDateModified;
	private EInstantMessageType mMessageType;
	private BriaSipError mSipError;
	/**
	 * Both constructors start this at eNoError.
	 */
	private ImpsUtils.EImErrorType mErrorType;
	private EFileTransferState mFileTransferState;
	private long mFileSize;
	private boolean mRead;
	private boolean mPending;
	private boolean mDelivered;
	private boolean mDeleted;
	/**
	 * Defaults to 0 until setId; the text constructor copies this value into mExternalId before
	 * any setId call.
	 */
	private long mId;

	/**
	 * Server-side id and, below, sync revision; both feed ImpsUtils.imUpdateRequired.
	 */
	private long mXmppServerId;
	private long mXmppSyncRev;
	private String msgHandle;
	/**
	 * Initial value comes from the transfer object and is then updated through setFileProgress.
	 */
	private int mFileProgress;
	private int mFileTransferHandle;

	public enum EInstantMessageType
	{
		Incoming,
		Outgoing,
		TimeStamp,
		Local,
		IncomingFileTransfer,
		OutgoingFileTransfer
	}
	
	public long getId() {return mId;}
	public void setId(long id) {mId = id;}
	
	public InstantMessage(ImSession aImSesRef, InstantMessage.EInstantMessageType aMessageType,
						  String aMessage)
	{
		this(aImSesRef, aMessageType, aMessage, new Date(), new Date());
	}

	public InstantMessage(ImSession aImSesRef, EInstantMessageType aMessageType, String aMessage, long aDateCreated)
	{
		this(aImSesRef, aMessageType, aMessage, new Date(aDateCreated), new Date());

	}

	/**
	 * A null body becomes an empty string and null dates become now, so these getters do not
	 * return null for text entries.
	 */
	public InstantMessage(ImSession aImSesRef, EInstantMessageType aMessageType, String aMessage, Date aDataCreated, Date aDataModified)
	{
		mImSessionReference = aImSesRef;
		mMessageType = aMessageType;
		mMessage = aMessage == null ? "" : aMessage;

		mDateCreated = aDataCreated;
		if (mDateCreated == null) {
			mDateCreated = new Date();
		}

		mDateModified = aDataModified;
		if (mDateModified == null) {
			mDateModified = new Date();
		}

		// mId is still 0 here, so the external id starts as "0" until setExternalId is called.
		mExternalId = String.valueOf(mId);

		mErrorType = ImpsUtils.EImErrorType.eNoError;
	}
	
	public InstantMessage(ImSession aImSesRef, FileTransferDataObject aFtDO)
	{
		this(aImSesRef, aFtDO, new Date(), new Date());
	}
	
	/**
	 * Outgoing transfers are marked read at once, while incoming ones start unread. A null created
	 * date becomes now, but a null modified date is stored as null.
	 */
	public InstantMessage(ImSession aImSesRef, FileTransferDataObject aFtDO, Date aDateCreated, Date aDateModified)
	{
		mImSessionReference = aImSesRef;
		
		if (aFtDO.type == FileTransferDataObject.FileTransferType.Incoming)
			mMessageType = EInstantMessageType.IncomingFileTransfer;
		else
		{
			mMessageType = EInstantMessageType.OutgoingFileTransfer;
			mRead = true;
		}
		
		mDateCreated = aDateCreated;
		if (mDateCreated == null) {
			mDateCreated = new Date();
		}

		mDateModified = aDateModified;

		mFileTransferState = EFileTransferState.Pending;
		mFilePath = aFtDO.filePath;
		// Must run after mFilePath is set, since the name is cut from that path.
		mFileName = this.getFileNameFromUri();
		mFileProgress = aFtDO.progress;
		mFileTransferHandle = aFtDO.handle;

		// A non-positive size from the transfer object is replaced by the length of the file on
		// disk at filePath.
		if (aFtDO.fileSize > 0) {
			mFileSize = aFtDO.fileSize;
		} else {
			mFileSize = Factories.getIOFactory().newFile(aFtDO.filePath).length();
		}

		mMessage = mFileName;
		mErrorType = ImpsUtils.EImErrorType.eNoError;
	}
	
	/**
	 * Only restamps the modified date; mDelivered changes separately through setDelivered.
	 */
	public void deliverMessage()
	{
		mDateModified = new Date();
	}
	
	public ImSession getImSession()
	{
		return this.mImSessionReference;
	}
	
	public EInstantMessageType getMessageType()
	{
		return this.mMessageType;
	}
	
	public String getMessage()
	{
		return this.mMessage;
	}
	
	public Date getDateCreated()
	{
		return this.mDateCreated;
	}

	public void setDateCreated(Date date) {
		mDateCreated = date;
	}
	
	public Date getDateModified()
	{
		return this.mDateModified;
	}

	public ImpsUtils.EImErrorType getErrorType()
	{
		return mErrorType;
	}
	
	public void setErrorType(ImpsUtils.EImErrorType aType)
	{
		mErrorType = aType;
	}
	
	public BriaSipError getSipError()
	{
		return this.mSipError;
	}
	
	public void setSipError(BriaSipError aErr)
	{
		mSipError = aErr;
	}
	
	public boolean isRead()
	{
		return mRead;
	}
	
	public void setRead(boolean aRead)
	{
		this.mRead = aRead;
	}
	
	public boolean isPending()
	{
		return this.mPending;
	}
	
	public void setPending(boolean aPending)
	{
		this.mPending = aPending;
	}
	
	public boolean isDelivered()
	{
		return this.mDelivered;
	}
	
	public void setDelivered(boolean aDel)
	{
		this.mDelivered = aDel;
	}

	public boolean isDeleted() {
		return mDeleted;
	}

	public void setDeleted(boolean mDeleted) {
		this.mDeleted = mDeleted;
	}

	public String getExternalId() {
		return mExternalId;
	}

	public void setExternalId(String aId) {
		mExternalId = aId;
	}

	public long getXmppServerId()
	{
		return mXmppServerId;
	}
	
	public void setXmppServerId(long id)
	{
		mXmppServerId = id;
	}
	
	public long getXmppSyncRevision() {
		return mXmppSyncRev;
	}

	public void setXmppSyncRevision(long aRev) {
		mXmppSyncRev = aRev;
	}
	
	public String getXmppThreadId()
	{
		return mXmppThreadID;
	}
	
	public void setXmppThreadId(String aId)
	{
		mXmppThreadID = aId;
	}

	public enum EFileTransferState
	{
		InProgress,
		Completed,
		Canceled,
		Pending,
		WaitingToAccept
	}
	
	public EFileTransferState getFileTransferState()
	{
		return mFileTransferState;
	}
	
	public void setFileTransferState(EFileTransferState eft)
	{
		mFileTransferState = eft;
	}
	
	public String getFilePath()
	{
		return this.mFilePath;
	}
	
	/**
	 * Recomputes the file name from the new path and makes it the body; a null or empty name
	 * leaves the body as it was.
	 */
	public void setFilePath(String aPath)
	{
		this.mFilePath = aPath;
		mFileName = this.getFileNameFromUri();
		if (!TextUtils.isEmpty(mFileName))
			mMessage = mFileName;
	}
	
	public String getFileName()
	{
		return this.mFileName;
	}
	
	public long getFileSize()
	{
		return mFileSize;
	}
	
	public void setFileSize(long aSize)
	{
		mFileSize = aSize;
	}
	
	/**
	 * Divides by 1000 while the value is above 1000: 1,500,000 bytes gives 1500, then 1.5, shown
	 * as '1.50 MB'. Exactly 1000 stays '1000.00 B', and the decimal separator follows the default
	 * locale.
	 */
	public String getFileSizeText()
	{
		double pSize = mFileSize;
		String[] pSufix = {"B", "KB", "MB", "GB", "TB"};
		String pSelSufix = pSufix[0];
		int pSelIdx = 0;
		
		while (pSize > 1000)
		{
			pSize /= 1000;
			pSelIdx++;
			pSelSufix = pSufix[pSelIdx];
		}

		return String.format("%.2f", pSize) +" "+ pSelSufix;
	}
	
	public int getFileProgress()
	{
		return this.mFileProgress;
	}
	
	public void setFileProgress(int aProgress)
	{
		this.mFileProgress = aProgress;
	}
	
	public int getFileTransferHandle()
	{
		return this.mFileTransferHandle;
	}
	
	public void setFileTransferHandle(int aHandle)
	{
		this.mFileTransferHandle = aHandle;
	}
	
	/**
	 * Lower-cases the name first so 'PHOTO.JPG' matches; only the file name's ending is checked.
	 */
	public boolean isFileTransferPicture()
	{
		String pLowerCaseFileName = mFileName.toLowerCase();
		
		return (pLowerCaseFileName.endsWith(".jpg") || pLowerCaseFileName.endsWith(".jpeg") 
				|| pLowerCaseFileName.endsWith(".png") || pLowerCaseFileName.endsWith(".gif") || pLowerCaseFileName.endsWith(".bmp"));
	}

	public boolean isFileTransfer() {
		return mMessageType == EInstantMessageType.IncomingFileTransfer || mMessageType == EInstantMessageType.OutgoingFileTransfer;
	}

	/**
	 * Keeps the part after the last '/', e.g. '/a/b/pic.png' gives 'pic.png'. A path without '/'
	 * is returned whole, and a null path gives null.
	 */
	private String getFileNameFromUri()
	{
		String res = null;
		if (mFilePath != null)
		{
			res = mFilePath;
			if (res.contains("/"))
				res = res.substring(res.lastIndexOf("/")+1, res.length());
		}
		return res;
	}
	
	public String getMsgHandle() {
		return msgHandle;
	}

	public void setMsgHandle(String msgHandle) {
		this.msgHandle = msgHandle;
	}

}
