/*
 * Handles the remote debug "app" command: the pattern accepts "app update check", "app update
 * execute" and "app exit", and execute branches on elements 1 and 2 of mCommandToExecute. Update
 * check sends back the version text from RemoteDebugUtils.checkBriaUpdate, update execute opens
 * the app's store page, and exit asks the remote debug controller to quit the app; the last two
 * post their work to the main thread and reply at once.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;
import com.lanvino.common.controller.remotedebug.RemoteDebugUtils;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;

public class AppCommand extends RemoteDebugCommand {

	public AppCommand(IController controller, Context context, IRemoteDebugCtrlActions remoteDebugController) {
		super(controller, context, remoteDebugController);
		mPattern = "app\\s+(update\\s+(check|execute)|exit)";
	}
	
	@Override
	public void execute() throws RemoteDebugException {
		String action = mCommandToExecute[1];
		if (action.equals("update")) {
			String updateAction = mCommandToExecute[2];
			if (updateAction.equals("check")) {
				final String versionInfoString = RemoteDebugUtils.checkBriaUpdate(mController, mContext);
				mRemoteDebugController.sendResponse(versionInfoString);
			}
			else if (updateAction.equals("execute")) {
				// Opening the store runs on the main thread, and any exception there, including a
				// failing web fallback, is only logged, so the caller never sees it.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						try {
							final Intent intent = new Intent();
						    intent.setAction(Intent.ACTION_VIEW);
						    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on
						    // a Context that may not be an Activity.
						    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    try {
								intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
								mContext.startActivity(intent);
							} catch (ActivityNotFoundException ex) {
						        // No market app installed, fall back to the web store page
						        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
						        mContext.startActivity(intent); 
							}
						}
						catch (Exception e) {
							Log.w(LOG_TAG, "Unable to handle \"" + mHdaMessage.getContent() + "\" action: " + e.getMessage());
						}
					}
				});
				// This reply does not wait for the posted runnable, so it is sent even if the
				// store cannot be opened.
				mRemoteDebugController.sendResponse(APP_NAME + " update initiated\n");
			}
		}
		else if (action.equals("exit")) {
			Threading.executeOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Throwable rather than Exception is caught, so any error during exit is
						// logged instead of leaving the main-thread runnable.
						mRemoteDebugController.appExit();
					} 
					catch (Throwable e) {
						Log.w(LOG_TAG, "Unable to handle user action: " + e.getMessage());
					}
				}
			});
			mRemoteDebugController.sendResponse("Exiting " + APP_NAME + "\n");
		}
	}
}
