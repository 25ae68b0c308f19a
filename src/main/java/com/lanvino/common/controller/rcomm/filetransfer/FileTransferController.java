/*
 * Connects the SIP SDK's file transfer callbacks to this app's file transfer observers, for both
 * sending and receiving files. A received transfer goes through three steps: onNewFileTransfer
 * tracks it and provisionally accepts it, onFileTransferConfigured records its first item and asks
 * observers to decide, and accept or reject then acts on that item. A sent file is handled in
 * sendFile, which reuses or creates an SDK transfer, attaches the item and starts it. All of this
 * shares mFileTransfers, a list of sessions keyed by SDK transfer handle, each holding data
 * objects keyed by item handle. The actions only work after an RCS account has registered and set
 * mSipFiletransfApi. onStartCtrl must run first, because it creates the list that every lookup
 * walks.
 */
package com.lanvino.common.controller.rcomm.filetransfer;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.sdkwrapper.RegistrationManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.rendator.sdk.SipAccount;
import com.rendator.sdk.SipFileTransfer;
import com.rendator.sdk.SipFileTransferApi;
import com.rendator.sdk.SipFileTransferItem;
import com.rendator.sdk.handler.SipFileTransferHandler;
import com.rendator.sdk.pb.Filetransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileTransferController extends RCtrlBase<IFileTransferCtrlObserver, IFileTransferCtrlActions>
        implements
        IAccountsCtrlObserver,
        IRcsCapabilityCtrlObserver,
        IFileTransferCtrlActions,
        SipFileTransferHandler
        {

    /**
     * Controller hub used to reach the RCS capability controller; set in onStartCtrl.
     */
    private IController mCtrl;

    /**
     * Account whose file transfer API is in use; set only when rcsAccountAvailable obtains an API
     * and cleared when the account goes away. Its name labels the data objects built from SDK
     * events.
     */
    private Account mActiveAcc;
    /**
     * One session per SDK transfer, whether incoming or outgoing; sessions are removed on transfer
     * end, cancel, missing file or account loss.
     */
    private List<FileTransferSession> mFileTransfers ;
    private RegistrationManager mRegMgr;
    /**
     * Null means no registered RCS account is bound; the actions then log and return null or
     * false, or report a cancel.
     */
    private SipFileTransferApi mSipFiletransfApi;

    // Life cycle of controller:
    //          1. onStartCtrl
    @Override
    public void onStartCtrl( IController controller, Context activity )
    {
        mCtrl = controller;
        // A fresh list for each start; the find helpers iterate it, so it must exist before any
        // SDK callback arrives.
        mFileTransfers = new ArrayList<FileTransferSession>();
        mSipFiletransfApi = null;
        mActiveAcc = null;
        
        // Attaching here routes onRcsAccountChanged to this controller; that callback binds or
        // unbinds the SDK file transfer API.
        mCtrl.getRcsCapabilityCtrl().getObservable().attachObserver( this );
        // Maps an app Account to its SipAccount in rcsAccountAvailable and rcsAccountUnavailable.
        mRegMgr = SipStackManager.getInstance().getRegistrationManager();
        if (mRegMgr == null) {
        	Log.e( FileTransferController.class.getSimpleName(), "No valid registratioManager instance!" );
        }
    }

    // 2. onReadyCtrl()
    @Override
    public void onReadyCtrl()
    {
    }

    //
    // 3. onDestroyCtrl
    @Override
    public void onDestroyCtrl()
    {
        // Reverses the attach done in onStartCtrl; removing the SDK handler stops callbacks from
        // reaching a destroyed controller.
        mCtrl.getRcsCapabilityCtrl().getObservable().detachObserver( this );
        if (mSipFiletransfApi != null) {
            mSipFiletransfApi.removeHandler(this);
            mSipFiletransfApi = null;
        }
    }

    // Method to which observers and clients of controller use to 
    // send events to controller (Call controller actions)
    @Override
    public IFileTransferCtrlActions getEvents()
    {
        // The controller implements its own action interface, so clients call its methods
        // directly.
        return this;
    }
    
    /************************************************ 
     * SipFileTransferHandler Implementations
     ************************************************/
    
    @Override
    public void onFileTransferEnded(SipFileTransfer ftAgent,
    		Filetransfer.FileTransferEvents.FileTransferEndedEvent ev) {
    	Log.d("FileTransferController", "onFileTransferEnded handle:"+ftAgent.handle());
    	// The lookup uses the SDK transfer handle; a transfer whose session was already dropped,
    	// for example by a cancel, is simply ignored.
    	FileTransferSession session = findSession(ftAgent.handle());
		if (session != null) {
    	    mFileTransfers.remove(session);
		}
    }

    @Override
    public void onFileTransferItemEnded(SipFileTransferItem ftItem,
    		Filetransfer.FileTransferEvents.FileTransferItemEndedEvent ev) {
    	Log.d("FileTransferController", "onFileTransferItemEnded handle:" + ftItem.handle() + " endReason:"+ev.getEndReason());
    	// Only the item handle identifies the item for observers; address, path, size and type
    	// stay empty, and the account label comes from mActiveAcc.
    	FileTransferDataObject fileDataObject = new FileTransferDataObject(mActiveAcc.getStr(EAccSetting.AccountName), null, null, 0, null, ftItem.handle(), 0);
        // 1300: item transfer completed
        if (ev.getEndReason() == 1300) {
            // Completion is reported as 100 percent, whatever the last progress event said.
            fileDataObject.progress = 100;
    	    fireOnFileTransferCompleted(fileDataObject);
        } else {
    	    fireOnFileTransferCanceled(fileDataObject);
        }
    }

    @Override
    public void onFileTransferItemProgress(SipFileTransferItem ftItem,
    		Filetransfer.FileTransferEvents.FileTransferItemProgressEvent ev) {
    	Log.d("FileTransferController", "onFileTransferItemProgress handle:" + ftItem.handle() + " progress:"+ev.getPercent());
    	FileTransferDataObject fileDataObject = new FileTransferDataObject(mActiveAcc.getStr(EAccSetting.AccountName), null, null, 0, null, ftItem.handle(), ev.getPercent());
        // At exactly 100 percent the completed event is fired instead of progress;
        // onFileTransferItemEnded also fires completed when the item ends with reason 1300.
        if (ev.getPercent() != 100) {
        	fireOnFileTransferProgress(fileDataObject);
        } else {
        	fireOnFileTransferCompleted(fileDataObject);
        }
    }

    @Override
    public void onNewFileTransfer(SipFileTransfer ftAgent,
    		Filetransfer.FileTransferEvents.NewFileTransferEvent ev) {
        Log.d("FileTransferController", "onNewFileTransfer handle:" + ftAgent.handle() + " address: "+ev.getRemoteAddress());
        // 1200: incoming file transfer
    	if (ev.getFileTransferType() == 1200) {
    		Log.i("FileTransferController", "onNewFileTransfer ACCEPTING FileTransfer handle:" + ftAgent.handle());
    	    // The session stores the remote address, so findSession(String) in sendFile can match
    	    // it later. Transfers of any other type are neither tracked nor accepted.
    	    FileTransferSession session = new FileTransferSession(ftAgent.handle(), ev.getRemoteAddress());
    	    mFileTransfers.add(session);

    	    // The provisional accept lets the SDK go on to configuration, where the items are
    	    // reported; the final accept happens in accept().
    	    ftAgent.provisionalAccept();
    	}
    }

    @Override
    public void onFileTransferConfigured(SipFileTransfer ftAgent,
    		Filetransfer.FileTransferEvents.FileTransferConfiguredEvent ev) {
        Log.d("FileTransferController", "onFileTransferConfigured handle:" + ftAgent.handle() + " from: " + ftAgent.getState().getRemoteAddress());

        // A transfer that offers no items is ended at once, without notifying observers.
        if ((ev.getFileItemsList() == null) || ev.getFileItemsList().isEmpty()) {
            ftAgent.end();
            return;
        }
        // Only the first offered item is handled; any further items in the list get no data
        // object.
        Filetransfer.SipFileTransferItemDetail itemDetail = ev.getFileItemsList().get(0);
        String remoteDisplayName = ftAgent.getState().getRemoteAddress();
        // Without a session, for example a transfer that did not arrive as type 1200, nothing is
        // reported.
        FileTransferSession session = findSession(ftAgent.handle());
        if (session != null) {
            // It's possible the item is already known
            FileTransferDataObject item = session.getItem(itemDetail.getFileTransferItemHandle());
        	if (item == null) {
            	FileTransferDataObject.FileTransferType type = FileTransferDataObject.FileTransferType.Incoming;
            	// The handle is the item handle, so accept and reject can later find this session
            	// through findSessionByItemId. This event labels the object with Nickname, where
            	// the other events use AccountName.
            	FileTransferDataObject ftDataObject = new FileTransferDataObject(mActiveAcc.getStr(EAccSetting.Nickname),remoteDisplayName, null, itemDetail.getFileSizeBytes(), type, itemDetail.getFileTransferItemHandle(), 0);
            	// The local name is reduced to its base name and placed in a fresh folder path,
            	// for example ReceivedFiles/doc(1).pdf when doc.pdf is already there.
            	ftDataObject.filePath = getNewFilePath(itemDetail.getLocalfileName());
                session.addTransferObject(ftDataObject);
            	// Observers answer by calling accept or reject with this same object.
            	fireOnFileTransferWaitingToAccept(ftDataObject);
        	} else {
        		// A repeated configured event for an item already known is reported as started.
        		fireOnFileTransferStarted(item);
        	}
        }
    }
    
    /************************************************ 
     * IAccountsCtrlObserver Implementations
     ************************************************/
    @Override
    public void onAccountStatusChanged(Account acc) {
        // Only RCS accounts are handled: Registered binds the file transfer API, and any other
        // status unbinds it.
        if(mCtrl.getRcsCapabilityCtrl().getEvents().isRcsAccount(acc)) {
        	if (acc.getAccountStatus() == EAccountStatus.Registered) {
        		rcsAccountAvailable(acc);
        	}
        	else {
        		rcsAccountUnavailable(acc);
        	}
        }
    }
    
	@Override
	public void onAccountsChanged(AccountsChangeInfo yesAccountChange) {
	}

	@Override
	public void onPrimaryAccountChanged(Account acc) {
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail vm) {
	}
    
    /************************************************ 
     * IRcsCapabilityCtrlObserver Implementations
     ************************************************/
    @Override
    public void onRcsCapabilitiesChanged() {
    	
    }
    
	@Override
	public void onRcsAccountChanged(Account acc) {
        // Handle RCS Account updates
        if (acc != null && acc.isRegistered()) {
        	rcsAccountAvailable(acc);
        }
        else {
        	rcsAccountUnavailable(acc);
        }
	}
    
	
	/************************************************ 
	 * IFileTransferCtrlActions Implementations
	 ************************************************/

    
	/**
	 * This method initiates File Transfer with the given fileDataObject.
	 */
	@Override
	public FileTransferDataObject sendFile(FileTransferDataObject fileDataObject, ImSession imSession) {
		Log.d("FileTransferController", "sendFile");
		FileTransferDataObject newFileDataObject = null;
		
		// Each failed check logs and returns null without notifying observers.
		if (fileDataObject == null) {
			Log.e( FileTransferController.class.getSimpleName(), "ivalid ftDataObject is null");
		}
		else if (TextUtils.isEmpty(fileDataObject.filePath) || TextUtils.isEmpty(fileDataObject.address)) {
			Log.e( FileTransferController.class.getSimpleName(), "ftDataObject is not initialized properly!");
		}
		else if (mSipFiletransfApi == null) {
			Log.e( FileTransferController.class.getSimpleName(), "mSipFiletransfApi is null. No valid SIP account registered.");
		}
		else {
			SipFileTransfer ftAgent = null;
			FileTransferSession session = null;
	        // Handle -1 marks an object that was never sent; otherwise the code tries to reuse the
	        // live transfer that already goes to the same address.
	        if (fileDataObject.handle != -1){
	        	// An ongoing transfer for the same address; the session is obtained using the remote address
	            session = findSession(fileDataObject.address); 
	            if (session != null) { 
	                // The session id is the SDK transfer handle.
	                ftAgent = mSipFiletransfApi.getFileTransfer(session.getSessionId());
	                if (ftAgent == null) {
	                    // The transfer no longer exists, so the session is dropped
	                	mFileTransfers.remove(session);
	                }
	    		}
	        }
	        
	        // With no reusable transfer, a new SDK transfer is created and tracked as outgoing.
	        // Its remote address is filled in later by addTransferObject.
	        if (ftAgent == null) {
	        	ftAgent = mSipFiletransfApi.newFileTransfer();
	        	
	            session = new FileTransferSession(ftAgent.handle());
	            session.setIsIncoming(false);
                mFileTransfers.add(session);
	        }
			File file = Factories.getIOFactory().newFile(fileDataObject.filePath);
			
			// When the file is missing, only a session without a remote address, that is one just
			// created above, is dropped and its SDK transfer ended; a reused session is kept.
			if (!file.isFile()) {
				Log.e( FileTransferController.class.getSimpleName(), "File can't be found: "+fileDataObject.filePath);
				if (session != null && session.getRemoteAddress() == null) {
					mFileTransfers.remove(session);
					ftAgent.end();
				}
			}
			else {
                SipFileTransferItem item = ftAgent.newFileTransferItem(file);
                Log.d("FileTransferController", "sendFile - new File Transfer Item "+fileDataObject.filePath);
                
                // The address already carries the "sip:" prefix, because FileTransferDataObject
                // adds it on construction.
                ftAgent.addParticipant(fileDataObject.address);
                Log.d("FileTransferController", "sendFile - add participant "+fileDataObject.address);
                
                // The item handle is preferred; if it is 0 or less, the transfer handle is used.
                // Example: item handle 0 and transfer handle 7 give handle 7.
                if (fileDataObject.handle == -1) {
                    fileDataObject.handle = item.handle();
                    if (fileDataObject.handle <= 0) {
                        // Item handle is not valid, use the session handle (ftAgent.handle()) instead.
                        fileDataObject.handle = ftAgent.handle();
                    }
                }
                // The handle is written into the caller's object, and then a copy is stored and
                // returned, so later edits to the caller's object do not change the tracked copy.
                newFileDataObject = fileDataObject.copy();
                
                if (session != null) {
                    session.addTransferObject(newFileDataObject);
                }
                else {
                	Log.e("FileTransferController", "session is not initialized!");
                }

    	        // Observers get the pending event before start() is called on the SDK transfer.
    	        fireOnFileTransferPending(newFileDataObject, imSession);
                ftAgent.start();
				Log.d("FileTransferController", "sendFile - transfer started");
			}
		}
		// Null whenever any check above failed.
		return newFileDataObject;
	}
	
	@Override
	public boolean cancelFileTransfer(FileTransferDataObject fileDataObject) {
		Log.d("FileTransferController", "cancelFileTransfer");

        boolean isCanceled = false;
		// -1 means no handle was ever assigned, so the object cannot match any tracked item.
		if (fileDataObject.handle == -1) {
			Log.e( FileTransferController.class.getSimpleName(), "Invalid item handle: -1. ");
		}
        else {
        	FileTransferSession session = findSessionByItemId(fileDataObject.handle);
    		if (session == null) {
    			Log.e( FileTransferController.class.getSimpleName(), "No session found for this item "+fileDataObject.handle);
    		}
    		else {
    			SipFileTransfer ftAgent = null;
    			if (mSipFiletransfApi != null) {
	                ftAgent = mSipFiletransfApi.getFileTransfer(session.getSessionId());
    			}
    			else {
    				Log.e( FileTransferController.class.getSimpleName(), "mSipFiletransfApi is null. No valid SIP account registered.");
    			}
    			
    			// Observers are told the transfer was canceled, and the session is dropped, even
    			// when no SDK transfer is found; the return value is true only when end() was
    			// called.
    			fireOnFileTransferCanceled(fileDataObject);
    			// Consider the transfer no longer available
        	    mFileTransfers.remove(session);

        	    if (ftAgent != null) {
                    ftAgent.end();
                    isCanceled = true;
            		Log.d("FileTransferController", "transfer ended");
        		}
        		else {
        			Log.e( FileTransferController.class.getSimpleName(), "No SipFileTransfer oject found for handle "+session.getSessionId());
        		}
        	}
        } 
		
		return isCanceled;
	}
	
	@Override
	public void accept(FileTransferDataObject ftDataObject) {
		if (mSipFiletransfApi == null) {
			Log.e( FileTransferController.class.getSimpleName(), "mSipFiletransfApi is null. No valid SIP account registered.");
			fireOnFileTransferCanceled(ftDataObject);
		}
		else {
			// If the session or the SDK transfer cannot be found, nothing happens and no event is
			// fired.
			FileTransferSession session = findSessionByItemId(ftDataObject.handle);
			if (session != null) {
				SipFileTransfer ftAgent = mSipFiletransfApi.getFileTransfer(session.getSessionId());
				if (ftAgent != null) {
					SipFileTransferItem item = ftAgent.getFileTransferItem(ftDataObject.handle);
		            Log.i("FileTransferController", "accept FileTransferItem handle:" + item.handle() + " path:" + ftDataObject.filePath);
		            // The item is written to the data object's filePath, normally the one chosen
		            // by getNewFilePath; the item is accepted first and then the whole transfer.
		            item.acceptItem(Factories.getIOFactory().newFile(ftDataObject.filePath));
		            ftAgent.accept();
		            
		            fireOnFileTransferStarted(ftDataObject);
				}
			}
		}
	}
	
	@Override
	public void reject(FileTransferDataObject ftDataObject) {
		if (mSipFiletransfApi == null) {
			Log.e( FileTransferController.class.getSimpleName(), "mSipFiletransfApi is null. No valid SIP account registered.");
			fireOnFileTransferCanceled(ftDataObject);
		}
		else {
			FileTransferSession session = findSessionByItemId(ftDataObject.handle);
			if (session != null) {
				SipFileTransfer ftAgent = mSipFiletransfApi.getFileTransfer(session.getSessionId());
				if (ftAgent != null) {
					SipFileTransferItem item = ftAgent.getFileTransferItem(ftDataObject.handle);
                    // Only the item is rejected; the session stays tracked until
                    // onFileTransferEnded removes it.
                    item.rejectItem();
					
					fireOnFileTransferCanceled(ftDataObject);
				}
			}
		}
	}
	

	/************************************************ 
	 * Private Methods
	 ************************************************/
	private void rcsAccountAvailable(Account acc) {
		// Binds this controller as the handler of the account's SDK file transfer API; mActiveAcc
		// is set only when that API is obtained.
		SipAccount sipAcc = mRegMgr.getSipAccount(acc);
		if (sipAcc != null) {
			mSipFiletransfApi = SipFileTransferApi.get(sipAcc);
			if (mSipFiletransfApi != null) {
				mActiveAcc = acc;
				mSipFiletransfApi.addHandler(this);
			}
			else {
				Log.e( FileTransferController.class.getSimpleName(), "Can not get FileTransferApi object for sip account "+sipAcc.toString());
			}
		}
		else {
			Log.w( FileTransferController.class.getSimpleName(), "No Active Sip Account");
		}
	}
	
	private void rcsAccountUnavailable(Account acc) {
		
		// Every tracked session is reported canceled and the list is cleared; this runs before the
		// account comparison below, whichever account went unavailable. The handle reported is the
		// transfer handle, not an item handle.
		if (mActiveAcc != null && mFileTransfers != null && !mFileTransfers.isEmpty()) {
			for (FileTransferSession session : mFileTransfers) {
				fireOnFileTransferCanceled(new FileTransferDataObject(mActiveAcc.getStr(EAccSetting.AccountName), null, null, 0, null, session.getSessionId(), 0));
			}
			
			mFileTransfers.clear();
		}
		
		// A null account unbinds unconditionally.
		if (acc == null) {
			mActiveAcc = null;
			
			if (mSipFiletransfApi != null) {
				mSipFiletransfApi.removeHandler(this);
				mSipFiletransfApi = null;
			}
		}
		else {
			SipAccount sipAcc = mRegMgr.getSipAccount(acc);
			if (sipAcc != null) {
				// For a known account, unbinding happens only when the bound API belongs to that
				// account's SipAccount.
				if (mSipFiletransfApi != null && mSipFiletransfApi.getAccount().equals(sipAcc)) {
					mActiveAcc = null;
					
					mSipFiletransfApi.removeHandler(this);
					mSipFiletransfApi = null;
				}
			}
		}
	}
	
	/**
	 * Returns the first session with this SDK transfer handle, or null.
	 */
	private FileTransferSession findSession(int sessionId) {
		FileTransferSession retSession = null;
		
		for (FileTransferSession session : mFileTransfers) {
			if (session.getSessionId() == sessionId) {
				retSession = session;
				break;
			}
		}
		
		return retSession;
	}
	
	/**
	 * Returns the first session whose remote address equals the given address, or null.
	 */
	private FileTransferSession findSession(String remoteAddress) {
		FileTransferSession retSession = null;
		
		for (FileTransferSession session : mFileTransfers) {
			if (session.getRemoteAddress().equals(remoteAddress)) {
				retSession = session;
				break;
			}
		}
		
		return retSession;
	}
	
	/**
	 * Returns the first session that holds an item with this handle, or null.
	 */
	private FileTransferSession findSessionByItemId(int itemId) {
		FileTransferSession retSession = null;
		
		for (FileTransferSession session : mFileTransfers) {
			if (session.getItem(itemId) != null) {
				retSession = session;
				break;
			}
		}
		
		return retSession;
	}
	
	/**
	 * Returns an unused path for a received file: images go under the public DCIM folder,
	 * everything else under the app's ReceivedFiles folder, and the folder is created if it is
	 * missing.
	 */
	private String getNewFilePath(String filename) {
		String result;
		filename = getBaseFileName(filename);
		
		// Pictures go to the DCIM app folder, other files to the app's ReceivedFiles folder
		if (isFileTransferPicture(filename)) {
			result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/"+Utils.getApplicationName();
		}
		else {
			result = Environment.getExternalStorageDirectory()+"/"+Utils.getApplicationName()+"/ReceivedFiles";
		}
			
		File folder = Factories.getIOFactory().newFile(result);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		
		// Count 0 keeps the name unchanged when no file with that path exists.
		result = checkFilePath(result+"/"+filename, 0);
		return result;
	}
	
	/**
	 * Adds a counter before the extension until the path is free. Example: photo.jpg exists, so
	 * count 1 gives photo(1).jpg; if that exists too, count 2 gives photo(2).jpg.
	 */
	private String checkFilePath(String path, int count) {
		// If the filepath already exists, let's append count
		String result = path;
		if (!TextUtils.isEmpty(result)) {
			if (count == 1) {
				// Without an extension, the count is appended at the end
				int dot = path.lastIndexOf(".");
				// A dot before the last slash, or no dot at all, means there is no extension.
				// Example: /dir.x/file becomes /dir.x/file(1).
				if (dot <= path.lastIndexOf("/")) {
					dot = path.length();
				}
				result = path.substring(0, dot)+"("+count+")"+path.substring(dot, path.length());
			}
			else if (count > 1){
				// For counts above 1, only the number inside the last parentheses is replaced;
				// this relies on the "(n)" added by the count-1 step.
				result = path.substring(0, path.lastIndexOf("(")+1)+count+path.substring(path.lastIndexOf(")"), path.length());
			}
			
			if (fileAlreadyExists(result)) {
				// Check again
				result = checkFilePath(result, count+1);
			}
			
		}
		else {
			// An empty path yields null.
			result = null;
		}
		
		return result;
	}
	
	private String getBaseFileName(String filename) {
		if (filename == null) {
			return null;
		}
		// Both separator styles are cut off. Example: a/b\c.txt gives c.txt; with no separator,
		// index -1 keeps the whole name.
		int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		return filename.substring(separator + 1);
	}
	
	private boolean fileAlreadyExists(String path) {
		File file = Factories.getIOFactory().newFile(path);
		
		return file.exists();
	}

	private boolean isFileTransferPicture(String filename) {
		// The extension check ignores case, so IMG.JPG counts as a picture.
		filename = filename.toLowerCase();
		if (filename.endsWith(".jpg") || 
				filename.endsWith(".jpeg") || 
				filename.endsWith(".png") || 
				filename.endsWith(".gif") || 
				filename.endsWith(".bmp")) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Each fire helper wraps one observer callback in an action passed to notifyObserver, which
	 * RCtrlBase provides.
	 */
	private void fireOnFileTransferStarted(final FileTransferDataObject ftobject) {
		notifyObserver(new INotificationAction<IFileTransferCtrlObserver>(){
			@Override
			public void execute(IFileTransferCtrlObserver observer) {
				observer.onFileTransferStarted(ftobject);	
			}});
	}
	
	private void fireOnFileTransferCompleted(final FileTransferDataObject ftobject) {
		notifyObserver(new INotificationAction<IFileTransferCtrlObserver>(){
			@Override
			public void execute(IFileTransferCtrlObserver observer) {
				observer.onFileTransferCompleted(ftobject);	
			}});
	}
	
	private void fireOnFileTransferCanceled(final FileTransferDataObject ftobject) {
		notifyObserver(new INotificationAction<IFileTransferCtrlObserver>(){
			@Override
			public void execute(IFileTransferCtrlObserver observer) {
				observer.onFileTransferCanceled(ftobject);	
			}});
	}

	private void fireOnFileTransferPending(final FileTransferDataObject ftobject, final ImSession imSession) {
		notifyObserver(new INotificationAction<IFileTransferCtrlObserver>(){
			@Override
			public void execute(IFileTransferCtrlObserver observer) {
				observer.onFileTransferPending(ftobject, imSession);	
			}});
	}

	private void fireOnFileTransferWaitingToAccept(final FileTransferDataObject ftobject) {
		notifyObserver(new INotificationAction<IFileTransferCtrlObserver>(){
			@Override
			public void execute(IFileTransferCtrlObserver observer) {
				observer.onFileTransferWaitingToAccept(ftobject);	
			}});
	}

	private void fireOnFileTransferProgress(final FileTransferDataObject ftobject) {
		notifyObserver(new INotificationAction<IFileTransferCtrlObserver>(){
			@Override
			public void execute(IFileTransferCtrlObserver observer) {
				observer.onFileTransferProgress(ftobject);	
			}});
	}

	/**
	 * Groups the data objects of one SDK transfer under its handle; the remote address is either
	 * given in the constructor or taken from the first added object.
	 */
	class FileTransferSession {
	    private int mFileTransferHandle;
	    private List<FileTransferDataObject> mItems;
	    private String mRemoteAddress;
	    /**
	     * True by default; sendFile sets it to false for the transfers it creates.
	     */
	    private boolean isIncoming = true;
	    
	    public FileTransferSession(int fileTransferHandle) {
	        mFileTransferHandle = fileTransferHandle;
	        mItems = new ArrayList<FileTransferDataObject>();
	        mRemoteAddress = null;
	    }
	
	    public FileTransferSession(int fileTransferHandle, String remoteAddress) {
	        mFileTransferHandle = fileTransferHandle;
	        mItems = new ArrayList<FileTransferDataObject>();
	        mRemoteAddress = remoteAddress;
	    }
	
	    public int getSessionId() {
	        return mFileTransferHandle;
	    }
	    
	    /**
	     * Linear search by item handle; returns the first match or null.
	     */
	    public FileTransferDataObject getItem(int handle) {
	    	for (FileTransferDataObject item : mItems) {
	    		if (item.handle == handle) {
	    			return item;
	    		}
	    	}
	    	
	    	return null;
	    }
	    
	    public String getRemoteAddress() {
	    	return mRemoteAddress;
	    }
	    
	    public void addTransferObject(FileTransferDataObject fileDataObj) {
			// A mismatching address is only logged; the object is still added.
			if (mRemoteAddress != null && !mRemoteAddress.equals(fileDataObj.address)) {
	    		Log.w("FileTransferSession", "Remote address mismatching: mRemoteAddress="+mRemoteAddress+", object.address="+fileDataObj.address);
        	} else if (mRemoteAddress == null) {
            	mRemoteAddress = fileDataObj.address;
        	}

        	mItems.add(fileDataObj);
	    }
	    
	    public void setIsIncoming(boolean isIncoming) {
	    	this.isIncoming = isIncoming;
	    }
	}

}
