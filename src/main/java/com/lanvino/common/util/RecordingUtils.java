/*
 * Manages WAV recordings kept in a folder named after the application, directly under the external
 * storage root. Final files are named "rec_" plus an id, and temporary ones "rec_temp_" plus a
 * position. Temporary files are renamed to their final names with renameTempFile. Lookup,
 * existence checks and deletion all build paths through getRecordingFolder and getAbsolutePath and
 * create File objects through the IO factory. The viewAll and deleteAll dialogs list the folder,
 * show counts and sizes, and report outcomes in centred toasts.
 */
package com.lanvino.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.mdm.Factories;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;

public class RecordingUtils
{
	private static final String TAG = "RecordingUtils";

	/**
	 * Formats a whole number of kilobytes with grouping. For example, 1,536,000 bytes divided by
	 * 1024 gives 1500, shown as "1,500 KB". Integer division truncates, so files under 1024 bytes
	 * show as "0 KB".
	 */
	private static final DecimalFormat sSizeFmt = new DecimalFormat("###,###,### KB");
	
	public static File[] getRecordingFiles()
	{
		File[] files = null;
		FilenameFilter filter = new FilenameFilter()
		{
			@Override
			public boolean accept(File dir,
					String name) {
				// The filter also matches "rec_temp_N.wav", so temporary files appear in listings
				// and totals.
				return ((name.startsWith("rec_") == true) && (name.endsWith(".wav") == true));
			}
		};
		File dir = Factories.getIOFactory().newFile(getRecordingFolder());
		// Returns null when the folder is missing or listing throws. Callers treat null as no
		// recordings.
		if (dir.isDirectory() == true)
		{
			try
			{
				files = dir.listFiles(filter);
			}
			catch (Exception e)
			{
			}
		}
		return files;
	}
	
	private static long getTotalSizeBytes(File[] files)
	{
		long size = 0;
		// files must be non-null. Callers check for null before calling.
		for (File file : files)
		{
			size += file.length();
		}
		return size;
	}
	
	private static String deleteFiles(File[] files)
	{
        Log.d(TAG, "deleteFiles()");
    	int deletedCount = 0;
    	int failedCount = 0;
        for (File file : files) {
            // skip temp file
            if (file.getName().startsWith("rec_temp_") == true) {
                continue;
            }
            boolean deleted = false;
            try {
                Log.d(TAG, "Deleting file: " + file.getPath());
                deleted = file.delete();
            } catch (Exception e) {
                Log.e(TAG, "Unable to delete file: " + file.getName());
            }
            if (deleted == true) {
                deletedCount++;
            } else {
                failedCount++;
            }
        }
		StringBuilder sb = new StringBuilder();
    	// Both resource strings are used as format patterns that receive a count. The failure line
    	// is added only when at least one deletion failed.
    	String msg = Utils.getResourceString("msgDeletedRecordings");
    	msg = String.format(msg, deletedCount);
    	sb.append(msg);
        if (failedCount != 0) {
        	sb.append("\n");
        	msg = Utils.getResourceString("msgFailedToDeleteRecordings");
        	msg = String.format(msg, failedCount);
        	sb.append(msg);
        }
		return sb.toString();
	}
	
	public static void showErrorOfStartingRecord(Context context) {
		showNotification(context, Utils.getResourceString("tCannotStartRecording"));
	}


	private static void showNotification(Context context, String notification)
	{
		Toast toast = Toast.makeText(context,  notification, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static String getExternalStoragePath() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Falls back to "/sdcard" when the storage path is empty.
		if (TextUtils.isEmpty(path) == true) {
			path = "/sdcard";
		}
		return path;
	}
	
	/**
	 * Checks that the storage root is writable, not the recording folder, so it can return true
	 * before the folder exists.
	 */
	public static boolean isStorageAvailable() {
		String recordingsFolder = getExternalStoragePath();
        return Factories.getIOFactory().newFile(recordingsFolder).canWrite();
	}
	
	public static String getAppFolderName() {
		return Utils.getApplicationName();
	}
	
	public static String getRecordingFolder() {
		return getExternalStoragePath() + File.separatorChar + getAppFolderName();
	}

	public static String getAbsolutePath(String fileName) {
		return getRecordingFolder() + File.separatorChar + fileName;
	}
	
	public static boolean createRecordingFolder()
	{
		boolean success = false;
		File folder = Factories.getIOFactory().newFile(getRecordingFolder());
		try
		{
			// An existing directory counts as success. mkdir creates only the last path level, so
			// the storage root must already exist. An exception leaves success false and is logged
			// below.
			success = folder.isDirectory();
			if (success == false)
			{
				Log.d(TAG, "Creating folder: " + folder.getPath());
				success = folder.mkdir();
			}
		}
		catch (Exception e)
		{
		}
		if (success == false)
		{
			Log.e(TAG, "Unable to create folder: " + folder.getPath());
		}
		return success;
	}
	
	public static boolean removeRecordingFolder()
	{
		boolean success = false;
		File folder = Factories.getIOFactory().newFile(getRecordingFolder());
		try
		{
			// A folder that is already absent counts as success. File.delete fails on a directory
			// that still holds files, such as skipped temp files.
			success = (folder.isDirectory() == false);
			if (success == false)
			{
				Log.d(TAG, "Removing folder: " + folder.getPath());
				success = folder.delete();
			}
		}
		catch (Exception e)
		{
		}
		if (success == false)
		{
			Log.e(TAG, "Unable to remove folder: " + folder.getPath());
		}
		return success;
	}
	
	public static boolean viewAll(Context context)
	{
		Log.d(TAG, "viewAll()");
    	boolean success = false;
        File[] files = getRecordingFiles();
        // Returns true only when the dialog is shown. With no recordings it shows a toast and
        // returns false.
        int fileCount = (files != null) ? files.length : 0;
        if (fileCount == 0)
        {
        	String notification = Utils.getResourceString("msgNoRecordingsAvailable");
        	showNotification(context, notification);
        }
        else
        {
        	long totalSizeBytes = getTotalSizeBytes(files);
        	String totalSize = sSizeFmt.format(totalSizeBytes / 1024);
    		StringBuilder sb = new StringBuilder();
        	// Builds HTML text: the folder path, one link and size line per file, then the total
        	// line formatted with the file count and total size.
        	sb.append(getRecordingFolder() + ":<br>\n<br>\n");
	        for (File file: files)
	        {
	        	sb.append("<a href=\"file:" + file.getPath() + "\">" + file.getName() + "</a> ");
	        	String fileSize = sSizeFmt.format(file.length() / 1024);
	        	sb.append(fileSize + "<br>\n");
	        }
	        sb.append("<br>\n");
        	String msg = Utils.getResourceString("msgTotalRecordings");
	        msg = String.format(msg, fileCount, totalSize);
	        sb.append(msg);
	        String title = Utils.getResourceString("tViewRecordings");
	        
	        // convert string to view
            LayoutInflater factory = LayoutInflater.from(context);
            final View view = factory.inflate(Utils.getResourceLayoutId("view_recordings"), null);

            FrameLayout fm = new FrameLayout(context);
            fm.addView(view);

            TextView tv = (TextView) view.findViewById(Utils.getResourceId("tvViewRecordings"));
            tv.setTypeface(Typeface.MONOSPACE);
            tv.setText(Html.fromHtml(sb.toString()), TextView.BufferType.SPANNABLE);
            
            // Detaching the inflated view leaves it without a parent, which setView needs, because
            // a View already in a parent cannot be added to another one.
            fm.removeView(view);
            
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(title)
            .setView(view)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
            });
            dialog.create().show();
	        success = true;
        }
		return success;
	}

	/**
	 * Returns true once the confirmation dialog is shown, not when files are deleted. Deletion
	 * happens later, only if the user taps Yes.
	 */
	public static boolean deleteAll(final Context context)
	{
    	Log.d(TAG, "deleteAll()");
    	boolean success = false;
        File[] files = getRecordingFiles();
        int fileCount = (files != null) ? files.length : 0;
        if (fileCount == 0)
        {
        	String notification = Utils.getResourceString("msgNoRecordingsAvailable");
        	showNotification(context, notification);
        }
        else
        {
        	long totalSizeBytes = getTotalSizeBytes(files);
        	String totalSize = sSizeFmt.format(totalSizeBytes / 1024);
        	String msg = Utils.getResourceString("msgTotalRecordings");
	        msg = String.format(msg, fileCount, totalSize);
        	msg += "\n\n" + Utils.getResourceString("msgAreYouSureToDeleteAll");
	        String title = Utils.getResourceString("tDeleteRecordings");
	        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
	        dialog.setTitle(title)
	        .setMessage(msg)
	        .setCancelable(true)
	        .setPositiveButton(Utils.getResourceString("tYes"), new DialogInterface.OnClickListener()
	        {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Lists the folder again on confirmation, since files may have changed while
					// the dialog was open. The folder removal still runs when nothing remains.
					File[] remainingFiles = getRecordingFiles();
					int remainingFileCount = (remainingFiles != null) ? remainingFiles.length : 0;
					if (remainingFileCount != 0)
					{
						String notification = deleteFiles(remainingFiles);
						showNotification(Utils.getContext(), notification);
					}
					removeRecordingFolder();
				}
	        })
	        .setNegativeButton(Utils.getResourceString("tNo"), new DialogInterface.OnClickListener()
	        {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
	        });
            dialog.create().show();
            success = true;
        }
		return success;
	}


	/**
	 * For example, position 2 gives "rec_temp_2.wav".
	 */
	public static String getTempFileName(int position) {
		return "rec_temp_" + position + ".wav";
	}

	public static String getTempFileAbsolutePath(int position) {
		return getAbsolutePath(getTempFileName(position));
	}
	
	public static String getFileNameFromCallLogId(int callLogId) {
		return "rec_" + callLogId + ".wav";
	}
	
	
	/**
	 * Returns false when newFileName is empty, when the temp file for position is missing, when
	 * the rename fails, or when an exception occurs. Only a successful rename returns true.
	 */
	public static boolean renameTempFile(final int position, final String newFileName)
	{
		boolean result = false;

		if (TextUtils.isEmpty(newFileName))
		{
			Log.e(TAG, "newFileName is empty");
		} else
		{
			try
			{
				File tempFile = Factories.getIOFactory().newFile(getTempFileAbsolutePath(position));
				File newFile = Factories.getIOFactory().newFile(getAbsolutePath(newFileName));
				if (tempFile.isFile())
				{
					if (tempFile.renameTo(newFile) == false)
					{
						Log.e(TAG, "Unable to rename recording file: " + tempFile.getName());
					} else
					{
						result = true;
					}
				}
			} catch (Exception e)
			{
				Log.e(TAG, "Unable to rename recording file", e);
			}
		}
		return result;
	}
	
	/**
	 * fileName is resolved inside the recording folder. Directories and empty names give false.
	 */
	public static boolean fileExists(final String fileName) {
		boolean result = false;
		if (TextUtils.isEmpty(fileName) == false) {
			String absolutePath = getAbsolutePath(fileName);
			File file = Factories.getIOFactory().newFile(absolutePath);
			try
			{
				result = file.isFile();
			} catch (Exception e) {
				// do nothing
			}
		}
		return result;
	}
	
	/**
	 * Deletes only regular files. It returns false for empty names, missing files, directories and
	 * swallowed exceptions.
	 */
	public static boolean deleteFile(final String fileName) {
		boolean result = false;
		if (TextUtils.isEmpty(fileName) == false) {
			String absolutePath = getAbsolutePath(fileName);
			File file = Factories.getIOFactory().newFile(absolutePath);
			try {
				if (file.isFile()) {
					result = file.delete();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		return result;
	}
	
    public static void deleteAllRecordings(final boolean removeFolder)
    {
    	Log.d(TAG, "deleteAllRecordings()");
    	
        if (RecordingUtils.isStorageAvailable() == false)
        {
        	return;
        }
    	
        File[] files = getRecordingFiles();
        int fileCount = (files != null) ? files.length : 0;
        // The folder is removed only when recordings were found and removeFolder is true. The
        // per-file result text from deleteFiles is discarded.
        if (fileCount != 0) {
        	Log.d(TAG, "Deleting " + fileCount + " recording files");
            deleteFiles(files);
            if (removeFolder == true) {
	            removeRecordingFolder();
            }
        }
    }

    public static void deleteAllRecordings()
    {
    	deleteAllRecordings(true);
    }

    public static void deleteTempFiles()
    {
    	Log.d(TAG, "deleteTempFiles()");

        if (RecordingUtils.isStorageAvailable() == false)
        {
        	return;
        }
        
        // Deletes temp files only for positions 0 through 3. Temp files at other positions are
        // left.
        for (int position = 0; position < 4; ++position) {
        	String fileName = getTempFileName(position);
        	deleteFile(fileName);
        }
    }
}
