/*
 * Static helpers for device-management policies: wiping app data by deleting files or by running
 * the package manager's clear command, tracking clipboard restrictions, disabling copy and paste
 * on a field, and applying branding read from the branding asset. Both wipe paths show the same
 * toast.
 */
package com.lanvino.common.mdm;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvino.common.mdm.gd.GoodBrandingHelper;
import com.lanvino.common.mdm.gd.GoodLibraryWrapper;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.RecordingUtils;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.HttpClient;

public class MdmUtils {

	public static void disableHostVerification(HttpClient httpClient){
    }

	public static void disablePeerVerification(HttpClient httpClient){
	}


	/**
	 * Wipes all data by deleting the app's files, except the "lib" directory.
	 */
	public static void wipeAllData(){
		Log.v("MdmUtils", "Wiping data begun.");
		
		// Recordings and temp files go first through their own utility, then the toast is shown
		// before the bulk deletion.
		RecordingUtils.deleteAllRecordings();
		RecordingUtils.deleteTempFiles();

		showWipeMessage();

		// The parent of the files directory is the app's data directory, so every entry in it,
		// files included, is deleted except the one named lib.
		File fileRoot = Factories.getIOFactory().newFile(Utils.getContext().getFilesDir().getParentFile().getPath());
		for(File internalPkgFile: fileRoot.listFiles()){
			if(!internalPkgFile.getName().equals("lib")){
				Log.v("MdmUtils", "Deleting dir/file: "+internalPkgFile);
				deleteFile(internalPkgFile);
			}
		}
    	Log.v("MdmUtils", "Wiping data finished.");
	}
	
	public static void wipeAllDataWithPackageManager(){
		// With Threading ready, the toast and the pm clear command run on the main thread;
		// otherwise the wipe falls back to deleting files on the calling thread. A failed exec is
		// only logged.
		if(Threading.isInitialized()){
			Threading.executeOnMainThread( new Runnable() {
				@Override
				public void run() {
		    		MdmUtils.showWipeMessage();
	
			    	String cmd="pm clear "+ Utils.getPackageName();
					try{
			    	Runtime.getRuntime().exec(cmd);
					}catch(IOException ex){ Log.e("MdmUtils", "The clear command failed.", ex); }
				}
			});
		}else{
			wipeAllData();
		}
	}

	private static void showWipeMessage() {
		Toast.makeText(Utils.getContext(), Utils.getResourceString("tWipedMessage"), Toast.LENGTH_LONG).show();
	}


	private static boolean mLanriLorRestrictedClipboard = false;

	public static synchronized boolean isLanriLorRestrictedClipboard() {
		return mLanriLorRestrictedClipboard;
	}

	public static synchronized void setLanriLorRestrictedClipboard(boolean arClipboadAllowed) {
		mLanriLorRestrictedClipboard = arClipboadAllowed;
	}

	public static boolean isDataLeakagePolicyEnforced() {
		return false;
	}

	@TargetApi(11)
	public static void blockCopyPasteOnEditText( EditText aEditText ){
		if( aEditText == null )
			return;

		aEditText.setCustomSelectionActionModeCallback(
				new ActionMode.Callback() {
					// Returning false from onCreateActionMode stops the selection menu from
					// opening, so cut, copy and paste are never offered.
					public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
					public void onDestroyActionMode(ActionMode mode) {}
					public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
					public boolean onPrepareActionMode(ActionMode mode, Menu menu) {return false; }
				});
		// Long press and text selection are turned off as well; these calls need API 11, hence the
		// TargetApi annotation.
		aEditText.setLongClickable(false);
		aEditText.setTextIsSelectable(false);
	}
	
	/** 
	 * For use before internal or external copy&paste actions. 
	 * @return True if:<br>
	 * - The Good Dynamics data leakage policy is enforced
	 * OR<br>
	 * - Copy&paste is restricted by LanriLor policies.
	 */
	public static boolean isCopyPasteRestricted() {
		// Since isDataLeakagePolicyEnforced returns false, only a LanriLor build with the
		// restricted flag set yields true.
		return (Utils.isGoodDynamicsBuild() && isDataLeakagePolicyEnforced())
				|| (Utils.isLanriLorBuild() && isLanriLorRestrictedClipboard());
	}

	public static void deleteFile(File directoryOrFile){
		if (directoryOrFile != null && directoryOrFile.exists()) {
			// Children are deleted first because File.delete fails on a non-empty directory; a
			// null from listFiles is skipped.
			if (directoryOrFile.isDirectory()) {
				// Recursively delete children files
				File[] children = directoryOrFile.listFiles();
				if (children != null) {
					for (File child : children) {
						deleteFile(child);
					}
				}
			}
			boolean isDeleted = directoryOrFile.delete();
			// A failed delete is only logged and the walk goes on.
			if (!isDeleted) {
				Log.e("MdmUtils", "Failed to delete file: " + directoryOrFile.getName());
			}
		}
	}

	public static void applyGoodBranding(Context context, Drawable setupDrawable) {
		GoodBrandingHelper gbh = new GoodBrandingHelper(context);
		// One drawable serves both the setup and login screens; the helper rereads the branding
		// file in each of its two calls.
		if (gbh.useCustomBranding()) {
			GoodLibraryWrapper.configureGdUi(setupDrawable, setupDrawable, gbh.getCustomAccentColor());
		}
	}
}
