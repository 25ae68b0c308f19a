/*
 * Serves the console's "log" commands: sending the simplified log file or the call history, or
 * working with the advanced log by toggling verbose logging, sending every log file, or starting
 * an upload. Tokens from check choose the branch: index 1 picks simplified, calllog or advanced,
 * and index 2 picks the advanced action. File contents are handed to RemoteDebugUtils.readFile
 * along with mRemoteDebugController. The send action runs on the main thread, calls the LogUtils
 * and controller logging helpers, closes the log files and passes them to SendLog, with
 * mRemoteDebugController as its observer.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;
import com.lanvino.common.controller.remotedebug.RemoteDebugUtils;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.LogUtils;
import com.lanvino.common.util.SendLog;
import com.lanvino.common.util.Threading;

import java.io.File;

public class LogCommand extends RemoteDebugCommand {

    public LogCommand(IController mController, Context mContext, IRemoteDebugCtrlActions remoteDebug) {
        super(mController, mContext, remoteDebug);
        // Because of the nested group, "log advanced send" splits into three tokens, so
        // mCommandToExecute[2] exists whenever token 1 is "advanced".
        mPattern = "log\\s+(simplified|calllog|advanced\\s+(enable|disable|view|send))";
    }

    //log command contains simplified, calllog and advanced switches
    //simplified sends the simplified log, calllog sends the call history
    //advanced switches control the advanced log files
    @Override
    public void execute() throws RemoteDebugException {
        final ISettingsCtrlActions setEvents = mController.getSettingsCtrl().getEvents();
        if (mCommandToExecute[1].equals("simplified")) {
            StringBuilder resp = new StringBuilder();
            resp.append("log simplified:\n");
            // The header goes out as its own response before readFile is called.
            mRemoteDebugController.sendResponse(resp.toString());

            RemoteDebugUtils.readFile(mController, mRemoteDebugController, Log.getSimplifiedFilePath());
        } else if (mCommandToExecute[1].equals("calllog")) {
            String calls = RemoteDebugUtils.callHistoryString(mController);
            mRemoteDebugController.sendResponse("log calllog:\n" + calls);
        } else if (mCommandToExecute[1].equals("advanced")) {

            if (mCommandToExecute[2].equals("enable")) {
                StringBuilder resp = new StringBuilder();
                resp.append("log advanced is enabled:\n");
                // Only the VerboseLogging setting changes here; the reply is sent after the
                // setting is written.
                setEvents.set(ESetting.VerboseLogging, true);
                mRemoteDebugController.sendResponse(resp.toString());
            } else if (mCommandToExecute[2].equals("disable")) {
                StringBuilder resp = new StringBuilder();
                resp.append("log advanced is disabled:\n");
                setEvents.set(ESetting.VerboseLogging, false);
                mRemoteDebugController.sendResponse(resp.toString());
            } else if (mCommandToExecute[2].equals("view")) {
                StringBuilder resp = new StringBuilder();
                resp.append("log view:\n");
                // Each file's header is sent before its contents are read, and the buffer is then
                // reset; after the loop the final send is an empty string, or just "log view:\n"
                // when there are no log files.
                for (String file : Log.getFileList()) {
                    String path = Log.getDirectory() + File.separatorChar + file;
                    resp.append("------------------- Content of " + path + "---------------------------\n");
                    mRemoteDebugController.sendResponse(resp.toString());
                    RemoteDebugUtils.readFile(mController, mRemoteDebugController, path);
                    resp = new StringBuilder();
                }
                mRemoteDebugController.sendResponse(resp.toString());

            } else if (mCommandToExecute[2].equals("send")) {
                // The upload runs on the main thread, so execute returns before it finishes and
                // errors inside it do not reach the base run() handler; sendResponse's checked
                // exception is caught here because Runnable.run cannot throw it.
                Threading.executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder resp = new StringBuilder();
                        resp.append("log advanced send:\n");
                        LogUtils.logGeneralInfo();
                        LogUtils.logBaseNetworkInfo();
                        LogUtils.logAppSettingsToSimplifiedClientLog();
                        mRemoteDebugController.logSettingsToLog();
                        mController.getProvisioningCtrl().getEvents().logLastProvisioningResponse();
                        LogUtils.logAllAccounts(mController.getAccountsCtrl().getEvents().getAccounts());
                        Account primaryAccount = mController.getAccountsCtrl().getEvents().getPrimaryAccount();
                        // Without a primary account, the upload uses the placeholder strings
                        // "default" and "domain".
                        String username = (primaryAccount == null ? "default" : primaryAccount.getStr(EAccSetting.UserName));
                        String domain = (primaryAccount == null ? "domain" : primaryAccount.getStr(EAccSetting.Domain));
                        String userAgent = setEvents.getStr(ESetting.HttpUserAgent);
                        SendLog sendLog = new SendLog(username, domain, userAgent, false);
                        sendLog.setObserver(mRemoteDebugController);
                        // Both log files are closed only after the logging calls above and just
                        // before sendLog starts.
                        Log.closeFile();
                        Log.closeSimplifiedFile();
                        sendLog.sendLog();

                        try {
                            mRemoteDebugController.sendResponse(resp.toString());
                        } catch (RemoteDebugException ex) {
                            Log.w(LOG_TAG, "", ex);
                        }
                    }
                });
            }
        }
    }
}
