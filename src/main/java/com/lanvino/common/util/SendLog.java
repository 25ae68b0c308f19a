/*
 * Collects the app's log files into a private zip archive on a worker thread and uploads it over
 * HTTP, optionally followed by a second "simplified" log upload. sendLog() starts run() on a new
 * thread, and run() reports back through mHandler, which on success calls checkLogDir() on the
 * handler's thread. From then on each HttpOperation calls back into onHttpOperationSucceeded or
 * onHttpOperationFailed. These compare the operation by identity with the stored fields and start
 * the next step: a HEAD on the log directory, directory creation in two levels when needed, the
 * archive PUT, then the simplified POST. The observer must be set before sendLog(), since every
 * step reports through it.
 */
package com.lanvino.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvino.common.controller.license.EBaseLicenseType;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.mdm.gd.GoodFileUtils;
import com.lanvino.common.mdm.nomdm.DefaultIOFactory;
import com.lanvino.common.util.http.EHttpOperationType;
import com.lanvino.common.util.http.sendlog.HttpOperation;
import com.lanvino.common.util.http.sendlog.IHttpOperationObserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SendLog implements IHttpOperationObserver, Runnable
{
	// The mSendSimplified flag indicates if simplified logging feature is enabled
	private boolean mSendSimplified = false;
	/**
	 * Starts true and is set false only when the archive PUT fails with simplified logging on; the
	 * simplified callbacks read it to choose between success and the combined failure messages.
	 */
	private boolean mRegularLogSent = true;
	private String serverURL_4Simplified = null;
	private String domain_4Simplified = null;
	private String user_4Simplified = null;
	private String postUser_4Simplified = null;
	private String postPass_4Simplified = null;

	private ISendLogObserver mObserver;
	private volatile boolean mCancelOperation;
	private Thread mCreateArchiveThread;
	private String mStrUsername;
	private String mStrSipDomain;
	private String httpUserAgent;
    private String token;   // Token shared by the regular and the simplified log upload.

	/**
	 * Each operation field is set when its step starts and compared by identity in the observer
	 * callbacks to pick the next step; cancel() cancels whichever of them are non-null.
	 */
	HttpOperation mCheckLogDirOperation;
	HttpOperation mCreateLogDirOperation1;
	HttpOperation mCreateLogDirOperation2;
	HttpOperation mSendLogOperation;
	HttpOperation mSendSimplifiedLogOperation;

	/**
	 * Only stores values; mSendSimplified is a request that setParams4SimplifiedLog may later turn
	 * off.
	 */
	public SendLog(String username, String domain, String aHttpUserAgent, boolean sendSimplifiedLog)
	{
		super();
		mStrUsername = username;
		mStrSipDomain = domain;
		httpUserAgent = aHttpUserAgent;
		mSendSimplified = sendSimplifiedLog;
	}

	public void setObserver(ISendLogObserver observer)
	{
		mObserver = observer;
	}

	/**
	 * A blank user_domain falls back to the primary account domain. This method can turn
	 * mSendSimplified off but never on: it stays true only if the URL, domain and user are all
	 * non-empty.
	 */
	public void setParams4SimplifiedLog(String url, String user_domain, String user, String postUser, String postPass)
	{
		serverURL_4Simplified = url;
		domain_4Simplified = user_domain;
		user_4Simplified = user;
		postUser_4Simplified = postUser;
		postPass_4Simplified = postPass;

		if (TextUtils.isEmpty(user_domain))
		{
			Log.d(LOG_TAG, "setParams4SimplifiedLog() Domain is null, using primary account domain instead: " + mStrSipDomain);
			domain_4Simplified = mStrSipDomain;
		}
		if (mSendSimplified)
			mSendSimplified = simplifiedLogParametersReady();
	}

	/**
	 * Builds "<app name>/<domain>" with spaces in the app name turned into underscores; for
	 * example app "My App" with domain "example.com" gives "My_App/example.com", and an empty
	 * domain gives "My_App/_unknown".
	 */
	private String getLogPath()
	{
		StringBuilder path = new StringBuilder();
		path.append(Utils.getApplicationName().replace(' ', '_')); // spaces are replaced in the URL path segment
		path.append('/');
		path.append(mStrSipDomain.length() > 0 ? mStrSipDomain : "_unknown");
		return path.toString();
	}

	/**
	 * Gives "<user>_<device id>_<token>.zip", e.g. user "user1", device "123", token "AB12" yields
	 * "user1_123_AB12.zip"; an empty username becomes "_unknown". The device id is read from
	 * TelephonyManager on each call.
	 */
	private String getLogName(String token)
	{
		StringBuilder filename = new StringBuilder(100);
		TelephonyManager tm = (TelephonyManager)Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();
		filename.append(mStrUsername.length() > 0 ? mStrUsername : "_unknown");
		filename.append('_');
		filename.append(device_id);
		filename.append('_');
		filename.append(token);
		filename.append(".zip");
		filename.trimToSize();
		return filename.toString();
	}

	/**
	 * Returns false and starts nothing when no observer is set, since every later step reports
	 * through mObserver; otherwise archive creation runs on a new named thread and this returns at
	 * once.
	 */
	public boolean sendLog()
	{
		boolean success = true;
		if (mObserver == null)
		{
			success = false;
		}
		else
		{
			mCreateArchiveThread = new Thread(this);
			mCreateArchiveThread.setName("CreateArchiveThread");
			mCreateArchiveThread.start();
		}
		return success;
	}

	/**
	 * Sets the flag that the loops in addFilesToArchive poll, so zipping stops at the next file or
	 * buffer. Each regular upload step that exists is cancelled and the temp archive deleted; the
	 * simplified upload is cancelled without touching the archive. The observer is then told of
	 * the cancel, and the method returns true.
	 */
	public boolean cancel()
	{
		if (mCreateArchiveThread != null && mCreateArchiveThread.isAlive())
		{
			mCancelOperation = true;
			mCreateArchiveThread = null;
		}

		if (mCheckLogDirOperation != null)
		{
			mCheckLogDirOperation.cancel();
			deleteArchive();
		}

		if (mCreateLogDirOperation1 != null)
		{
			mCreateLogDirOperation1.cancel();
			deleteArchive();
		}

		if (mCreateLogDirOperation2 != null)
		{
			mCreateLogDirOperation2.cancel();
			deleteArchive();
		}

		if (mSendLogOperation != null)
		{
			mSendLogOperation.cancel();
			deleteArchive();
		}

		if (mSendSimplifiedLogOperation != null)
		{
			mSendSimplifiedLogOperation.cancel();
		}

		mObserver.onSendLogCanceled();
		return true;
	}

	/**
	 * Opens the fixed-name temp archive in the app's private files directory through
	 * openFileOutput, overwriting any earlier one; sendLogToServer and deleteArchive rebuild the
	 * path under Utils.getFilesDirectory() with the same name.
	 */
	private ZipOutputStream createArchive() throws FileNotFoundException
	{
		String archiveName = "Bria-temp.zip";
		FileOutputStream fos = Utils.getContext().openFileOutput(archiveName, Context.MODE_PRIVATE);
		return new ZipOutputStream(new BufferedOutputStream(fos, 0x10000));
	}

	/**
	 * Writes each listed file as one zip entry named by its path, copying through a 64 KiB buffer.
	 * Returns true only if the cancel flag is clear once the loop ends; a cancel mid-file leaves a
	 * partial entry, and the caller then deletes the archive.
	 */
	private boolean addFilesToArchive(ZipOutputStream out, List<String> fileList) throws FileNotFoundException,
			IOException
	{
		final int BUFFER = 0x10000;
		boolean success = false;
		byte[] data = new byte[BUFFER];

		for (ListIterator<String> it = fileList.listIterator(); it.hasNext() && !mCancelOperation;)
		{
			String strFilePath = it.next();

			// When the log file itself is listed on that build, a decrypted copy is written into
			// the log directory under the same name before the plain-stream read below.
			if (Utils.isGoodDynamicsBuild() && strFilePath.equals(Log.getFileName()))
			{
				File encrypted = Factories.getIOFactory().newFile(Log.getFilePath()); 

				// decrypt the Good Dynamics log file before archiving it
				GoodFileUtils.decryptGoodFile(encrypted, Log.getDirectory() + File.separatorChar + Log.getFileName());
			}
			
			FileInputStream fi = new DefaultIOFactory().openInputStream(Utils.getContext(), strFilePath);
			BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

			ZipEntry entry = new ZipEntry(strFilePath);
			out.putNextEntry(entry);

			// buffer the file content
			int count;
			int total = 0;
			while ((count = origin.read(data, 0, BUFFER)) != -1 && !mCancelOperation)
			{
				out.write(data, 0, count);
				total += count;
			}

			// close streams before next iteration
			origin.close();
		}

		// Checked after the loop because a cancel only ends the loops early; it does not throw.
		if (!mCancelOperation)
			success = true;
		return success;
	}

	/**
	 * Runs on the archive thread. Outcomes are posted to mHandler rather than sent straight to the
	 * observer, so observer callbacks and checkLogDir() run on the handler's thread. Each path
	 * closes the zip stream, and an IOException from any step becomes an eArchiveCreationFailed
	 * message carrying the exception text.
	 */
	public void run()
	{
		ZipOutputStream zipOutputStream = null;
		try
		{
			// Obtain android system log only
			Log.obtainSystemLog();

			zipOutputStream = createArchive();
			// get list of all files
			List<String> listFiles = Log.getFileList();
			// make sure the file list isn't empty
			if (null != listFiles && !listFiles.isEmpty())
			{
				// add files to archive
				if (!addFilesToArchive(zipOutputStream, listFiles))
				{
					// On cancel the partial archive is closed and then deleted, so no half-written
					// zip is left for a later upload.
					Utils.closeQuietly(zipOutputStream);
					deleteArchive();
					mHandler.sendMessage(mHandler.obtainMessage(e_mHandlerMsg.eArchiveCreationCanceled));
				}
				else
				{
					// close the output streams
					zipOutputStream.close();
					// Sent only after close() returns, because close writes the zip's central
					// directory; a failure there lands in the catch below.
					mHandler.sendMessage(mHandler.obtainMessage(e_mHandlerMsg.eArchiveCreated));
				}
			}
			else
			{
				// Notify about error if the file list is empty
				Log.e(LOG_TAG, "File list is empty");
				// A null or empty file list counts as a failure; the archive opened above is
				// closed and the failure goes to the observer through the handler.
				Utils.closeQuietly(zipOutputStream);
				mHandler.sendMessage(mHandler.obtainMessage(e_mHandlerMsg.eArchiveCreationFailed, new BriaError(
						BriaError.EErrorType.EERROR_GENERIC, 0, "File list empty")));
			}
		}
		catch (IOException e)
		{
			Utils.closeQuietly(zipOutputStream);
			mHandler.sendMessage(mHandler.obtainMessage(e_mHandlerMsg.eArchiveCreationFailed, new BriaError(
					BriaError.EErrorType.EERROR_GENERIC, 0, e.getLocalizedMessage())));
		}
	}

	/**
	 * Sends a HEAD for "<base>/androidlogs/<app>/<domain>". Success leads straight to the PUT, and
	 * a 404 leads to createLogDirLevel1. The URL is logged only under a trial license. If
	 * sendRequest() refuses to start, the observer gets onSendLogFailed().
	 */
	private void checkLogDir()
	{
		String strUrl = String.format("%s/%s", LOG_URL + "/androidlogs", getLogPath());
		
		if(LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial)
		{
			Log.d(LOG_TAG, "checkLogDir() url=" + strUrl);
		}			
		
		mCheckLogDirOperation = new HttpOperation(EHttpOperationType.EHttpHead, strUrl, httpUserAgent);
		mCheckLogDirOperation.setObserver(this);

		if (!mCheckLogDirOperation.sendRequest())
		{
			mObserver.onSendLogFailed();
		}
	}

	/**
	 * Runs MKDIR for "<base>/androidlogs/<app>" alone. Both success and a 405 continue with
	 * createLogDirLevel2, so a refused create at this level does not stop the chain.
	 */
	private void createLogDirLevel1()
	{
		// Creates only the application level directory
		String strUrl = String.format("%s/%s", LOG_URL + "/androidlogs", Utils.getApplicationName().replace(' ', '_'));
		
		if(LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial)
		{
			Log.d(LOG_TAG, "createLogDirLevel1() url=" + strUrl);
		}			
		
		mCreateLogDirOperation1 = new HttpOperation(EHttpOperationType.EHttpMakeDir, strUrl, httpUserAgent);
		mCreateLogDirOperation1.setObserver(this);

		if (!mCreateLogDirOperation1.sendRequest())
		{
			mObserver.onSendLogFailed();
		}
	}

	/**
	 * Creates the domain directory under the app directory; on success the archive PUT follows,
	 * and any failure ends the run with onSendLogFailed("").
	 */
	private void createLogDirLevel2()
	{
		String strUrl = String.format("%s/%s", LOG_URL + "/androidlogs", getLogPath());
		
		if(LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial)
		{
			Log.d(LOG_TAG, "createLogDirLevel2() url=" + strUrl);
		}			

		mCreateLogDirOperation2 = new HttpOperation(EHttpOperationType.EHttpMakeDir, strUrl, httpUserAgent);
		mCreateLogDirOperation2.setObserver(this);

		if (!mCreateLogDirOperation2.sendRequest())
		{
			mObserver.onSendLogFailed();
		}
	}

	/**
	 * Each call makes a new upper-cased random token. It is stored in the token field so the
	 * simplified upload reuses it, and attached as user data so onSendLogSuccess can hand it back.
	 * The body is the temp archive written by run().
	 */
	private void sendLogToServer()
	{
		token = Utils.makeRandomHex(8);
		token = token.toUpperCase();
		String strUrl = String.format("%s/%s/%s", LOG_URL + "/androidlogs", getLogPath(), getLogName(token));
		
		if(LicenseUtil.getAppBaseLicenseType() == EBaseLicenseType.eTrial)
		{
			Log.d(LOG_TAG, "sendLogToServer() url=" + strUrl);
		}			
		
		mSendLogOperation = new HttpOperation(EHttpOperationType.EHttpPut, strUrl, httpUserAgent);
		mSendLogOperation.setObserver(this);
		mSendLogOperation.setUserDataString(token);
		String archiveName = Utils.getFilesDirectory() + File.separatorChar + "Bria-temp.zip";
		File archive = new File(archiveName);
		mSendLogOperation.setRequestBodyFile(archive);

		if (!mSendLogOperation.sendRequest())
		{
			mObserver.onSendLogFailed();
		}
	}
	
	/**
	 * token is normally already set by sendLogToServer; the null check makes a fresh one only if
	 * this runs first.
	 */
	private void sendSimplifiedLogToServer()
	{
		if (token == null)
		{
			token = Utils.makeRandomHex(8);
			token = token.toUpperCase();
		}

		// Only the app name and user are URL-encoded; if UnsupportedEncodingException is thrown,
		// whichever value was not yet encoded keeps its starting value.
		String utf8 = "UTF-8";
		String app = Utils.getApplicationName();
		String user = "";

		try
		{
			app = URLEncoder.encode(app, utf8);
			user = URLEncoder.encode(user_4Simplified, utf8);
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e(LOG_TAG, "sendSimplifiedLogToServer() UnsupportedEncodingException: " + utf8);
		}

		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("user", user);
		getParams.put("domain", domain_4Simplified);
		getParams.put("token", token);
		getParams.put("device", Utils.getDeviceId());
		getParams.put("app", app);

		// Builds "<url>?k1=v1&k2=v2..." in HashMap iteration order, which is unspecified; the
		// substring drops the trailing '&', so "u?user=a&token=T&" becomes "u?user=a&token=T".
		String strUrl4Simplified = serverURL_4Simplified + "?";
		for (String key : getParams.keySet())
		{
			strUrl4Simplified += key + "=" + getParams.get(key) + "&";
		}
		strUrl4Simplified = strUrl4Simplified.substring(0, strUrl4Simplified.length() - 1);
		mSendSimplifiedLogOperation = new HttpOperation(EHttpOperationType.EHttpPost4Simplified, strUrl4Simplified, httpUserAgent);
		mSendSimplifiedLogOperation.setObserver(this);
		mSendSimplifiedLogOperation.setUserDataString(token);
		// The post credentials may be null, since simplifiedLogParametersReady does not require
		// them.
		mSendSimplifiedLogOperation.setPostUsernameAndPass(postUser_4Simplified, postPass_4Simplified);

		File file = Factories.getIOFactory().newFile(Log.getSimplifiedFilePath());
		Log.d(LOG_TAG, "sendSimplifiedLogToServer() url=" + strUrl4Simplified + " , file=" + file.getPath());

		// On Good Dynamics platform, send a decrypted log file
		if(Utils.isGoodDynamicsBuild())
		{
			// If the decrypted copy cannot be made, the request is never sent; the failure is
			// reported here and any decrypted files are removed.
			if(decryptAndAttachLog(file) == false)	// If this method returns false send is cancelled.
			{
				mObserver.onSendLogFailed();
				deleteTemporaryLogFile();
				return;
			}
		}
		else
		{
			mSendSimplifiedLogOperation.setRequestBodyFile(file);
		}

		if (!mSendSimplifiedLogOperation.sendRequest())
		{
			mObserver.onSendLogFailed();
		}
	}

	/**
	 * Requires the URL, domain and user to be non-empty; the post username is only logged, and the
	 * password is neither logged nor checked.
	 */
	private boolean simplifiedLogParametersReady()
	{
		Log.d(LOG_TAG, String.format("simplifiedLogParametersReady() url=%s, domain=%s, user=%s, postUser=%s", serverURL_4Simplified, domain_4Simplified,
				user_4Simplified, postUser_4Simplified));
		return !TextUtils.isEmpty(serverURL_4Simplified) && !TextUtils.isEmpty(domain_4Simplified) && !TextUtils.isEmpty(user_4Simplified);
	}

	/**
	 * isFile() guards the delete, so calling this when no archive exists, as cancel() may do
	 * several times, does nothing.
	 */
	private void deleteArchive()
	{
		String archiveName = Utils.getFilesDirectory() + File.separatorChar + "Bria-temp.zip";
		File archive = new File(archiveName);
		if (archive.isFile())
		{
			archive.delete();
		}
	}

	// Http operation observer callbacks
	@Override
	public void onHttpOperationSucceeded(HttpOperation operation)
	{
		// After successful completion of operation move to the next step
		if (operation == mCheckLogDirOperation)
		{
			sendLogToServer();
		}
		else if (operation == mCreateLogDirOperation1)
		{
			createLogDirLevel2();
		}
		else if (operation == mCreateLogDirOperation2)
		{
			sendLogToServer();
		}
		else if (operation == mSendLogOperation)
		{
			// The archive is removed as soon as the PUT succeeds; the simplified upload sends a
			// different file.
			deleteArchive();

			if (!mSendSimplified)
			{
				mObserver.onSendLogSuccess(operation.getUserDataString());
			}
			else
			{
				sendSimplifiedLogToServer();
			}
		}
		else if (operation == mSendSimplifiedLogOperation)
		{
			// Success is reported only when the regular PUT also succeeded; otherwise the message
			// carries the shared token.
			if (mRegularLogSent)
				mObserver.onSendLogSuccess(operation.getUserDataString());
			else
				mObserver.onSendLogFailed(String.format(Utils.getResourceString("msgSendingDebugLogFailure"), token));

			// On Good Dynamics build temporary log file should be deleted.
			deleteTemporaryLogFile();
		}
	}

	// Http operation observer callbacks
	@Override
	public void onHttpOperationFailed(HttpOperation operation, BriaError error)
	{		
		// Only three cases continue the chain: a 404 on the HEAD, a 405 on the first MKDIR, and a
		// PUT failure with simplified logging on. Every other failure falls through to
		// onSendLogFailed("") at the end.
		if (operation == mCheckLogDirOperation)
		{
			// Check if log directory not found on server
			if (error.getStatus() == 404)
			{
				createLogDirLevel1();
				return;
			}
		}
		else if (operation == mCreateLogDirOperation1)
		{
			// Check if create directory is refused
			if (error.getStatus() == 405)
			{
				createLogDirLevel2();
				return;
			}
		}
		else if (operation == mSendLogOperation)
		{			
			if (mSendSimplified)	// simplified log sending is enabled
			{
				// Recorded so the simplified result callbacks can report both outcomes together.
				mRegularLogSent = false;

				sendSimplifiedLogToServer();
				return;
			}
		}
		else if (operation == mSendSimplifiedLogOperation)
		{
			// Report the simplified log failure, together with the regular log result.
			if (mRegularLogSent)
				mObserver.onSendLogFailed(String.format(Utils.getResourceString("msgSendingSimplifiedLogFailure"), token, error.getStatus()));
			else
				mObserver.onSendLogFailed(String.format(Utils.getResourceString("msgSendingBothLogsFailure"), token, error.getStatus()));

			// On Good Dynamics build temporary log file should be deleted.
			deleteTemporaryLogFile();

			return;
		}

		// Reached for every failure not handled above, including any failure of the second MKDIR
		// and statuses other than the ones checked.
		mObserver.onSendLogFailed("");
	}

	// Handler to send messages from worker thread to UI thread
	private Handler mHandler = new SendLogHandler(this);

	// Message codes sent from the archive thread to the handler
	private interface e_mHandlerMsg
	{
		/**
		 * Values must stay distinct because SendLogHandler switches on msg.what.
		 */
		int eArchiveCreated = 1;
		int eArchiveCreationFailed = 2;
		int eArchiveCreationCanceled = 3;
	}

	/**
	 * Holds the SendLog weakly, so a queued message does not keep it alive; once it is collected,
	 * messages are ignored. Built by the no-argument Handler constructor in a field initializer,
	 * so it runs on the looper of the thread that constructed SendLog.
	 */
	private static class SendLogHandler extends Handler
	{
		private final WeakReference<SendLog> mWeakReference;

		public SendLogHandler(SendLog sendLog)
		{
			mWeakReference = new WeakReference<SendLog>(sendLog);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			SendLog sendLog = mWeakReference.get();
			if (sendLog != null)
			{
				switch (msg.what)
				{
				case e_mHandlerMsg.eArchiveCreated:
					sendLog.mObserver.onSendLogArchiveCreated();
					// The upload chain starts only after the observer has heard that the archive
					// exists.
					sendLog.checkLogDir();
					break;

				case e_mHandlerMsg.eArchiveCreationFailed:
					sendLog.mObserver.onSendLogArchiveCreationFailed();
					break;
				}
			}
		}
	};

	/**
	 * Reads the attachment through the configured IO factory and copies it to a plain file in the
	 * log directory under the simplified file name, then makes that copy the request body. Returns
	 * false on any file or I/O error, and then nothing is attached; a failure to close a stream is
	 * only logged and does not change the result. The copy loop ends when read returns -1.
	 */
	private boolean decryptAndAttachLog(File attachment)
	{		
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		boolean result = false;
		
		try
		{
			int bytesRead = 0;
			String logFileName = Log.getDirectory() + File.separatorChar + Log.getSimplifiedFileName();
			File logFile = new File(logFileName);
			
			inputStream = Factories.getIOFactory().newFileInputStream(attachment);
			outputStream = new DefaultIOFactory().newFileOutputStream(logFileName);

			// Copy the data to a new file
			byte[] readBuffer = new byte[64 * 1024];

			while ((bytesRead = inputStream.read(readBuffer)) > 0)
			{
				outputStream.write(readBuffer, 0, bytesRead);
			}
				
			mSendSimplifiedLogOperation.setRequestBodyFile(logFile);
			
			Log.d(LOG_TAG, "GD: Temporary log file successfully attached as a request body file.");
			result = true;		
		}
		catch (FileNotFoundException fnfe)
		{
			Log.e(LOG_TAG,  "GD: File creation error. Simplified log cannot be sent.", fnfe);
		}
		catch (IOException e)
		{
			Log.e(LOG_TAG,  "GD: An I/O exception has occurred. Simplified log cannot be sent.", e);
		}
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException ioe)
			{
				Log.e(LOG_TAG,  "Failed closing a stream.", ioe);
			}
		}
		
		return result;
	}
	
	/**
	 * Acts only when Utils.isGoodDynamicsBuild() is true and otherwise returns true. Deletes the
	 * decrypted simplified, system and regular log copies; a missing file counts as success, and
	 * the result is true only if every existing file was deleted.
	 */
	private boolean deleteTemporaryLogFile()
	{
		boolean deleteResult = true;
		
		if(Utils.isGoodDynamicsBuild())
		{
			// Delete the temporary decrypted log files (simplified, system and standard log).
			String logFileName = Log.getDirectory() + File.separatorChar + Log.getSimplifiedFileName();
			File logFile = new File(logFileName);
			if(logFile.exists())
			{
				deleteResult = logFile.delete();
			}
			
			logFileName = Log.getDirectory() + File.separatorChar + Log.getSystemFileName();
			logFile = new File(logFileName);
			if(logFile.exists())
			{
				deleteResult &= logFile.delete();
			}

			logFileName = Log.getDirectory() + File.separatorChar + Log.getFileName();
			logFile = new File(logFileName);
			if(logFile.exists())
			{
				deleteResult &= logFile.delete();
			}
		}

		return deleteResult;
	}
	
	private static final String LOG_TAG = "SendLog";
	/**
	 * Base upload URL, read from the "sendlog.url" system property with a built-in default; every
	 * regular-log path hangs under "<base>/androidlogs".
	 */
	private static final String LOG_URL = System.getProperty("sendlog.url", "https://logs.vendor.example");
}
