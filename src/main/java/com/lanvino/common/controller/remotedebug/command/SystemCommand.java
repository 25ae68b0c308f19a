/*
 * Answers the remote debug "system" command with one of five reports: running processes, memory
 * details, CPU load, active network interfaces or network usage. Each branch starts the reply with
 * the echoed command as a header, appends one RemoteDebugUtils string and sends it through the
 * remote debug controller.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;
import com.lanvino.common.controller.remotedebug.RemoteDebugUtils;

public class SystemCommand extends RemoteDebugCommand {

	public SystemCommand(IController ctrl, Context ctx, IRemoteDebugCtrlActions remoteDebugController) {
		super(ctrl, ctx, remoteDebugController);
		// The network option needs a second word, so in that case mCommandToExecute[2] holds
		// active or usage.
		mPattern = "system\\s+(ps|memory|cpu|network\\s+(active|usage))";
	}

	@Override
	public void execute() throws RemoteDebugException {
		
		// If no branch matches, nothing is sent.
		if (mCommandToExecute[1].equals("ps")) {
			String response = "system ps:\n";
			response += RemoteDebugUtils.listOfRunningProcessesString();
	
			mRemoteDebugController.sendResponse(response);
		} else if (mCommandToExecute[1].equals("memory")) {
			String response = "system memory:\n";
			response += RemoteDebugUtils.getMemoryDetailsInfoString(mController, mContext);
	
			mRemoteDebugController.sendResponse(response);
		} else if (mCommandToExecute[1].equals("cpu")) {
			
			String response = "system cpu:\n";
			response += RemoteDebugUtils.getCpuLoadString();
	
			mRemoteDebugController.sendResponse(response);
		} else if (mCommandToExecute[1].equals("network")) {
			
			if (mCommandToExecute[2].equals("active")) {
				String response = "system network active:\n";
				response += RemoteDebugUtils.getNetworkInterfacesString();

				mRemoteDebugController.sendResponse(response);
				
			} else if (mCommandToExecute[2].equals("usage")) {
				String response = "system network usage:\n";
				response += RemoteDebugUtils.getNetworkUsageString();
		
				mRemoteDebugController.sendResponse(response);
			}
		}
	}
}
