/*
 * Builds the text reply for the remote debug "snapshot basic" and "snapshot advanced" commands.
 * The constructor sets the pattern the command accepts. execute picks a list of sections by the
 * word after snapshot, joins the strings from RemoteDebugUtils and the two local helpers, and
 * sends the result in one sendResponse call. Both local helpers read the settings controller and
 * fall back to a fixed notice when it is null, so a snapshot is still sent without settings.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.license.LicenseUtil;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;
import com.lanvino.common.controller.remotedebug.RemoteDebugUtils;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Utils;

public class SnapshotCommand extends RemoteDebugCommand{

	public SnapshotCommand(IController ctrl, Context ctx, IRemoteDebugCtrlActions remoteDebugController) {
		super(ctrl, ctx, remoteDebugController);
		
		// Only basic or advanced is accepted after snapshot, with any whitespace between the
		// words. execute relies on this when it switches on mCommandToExecute[1].
		mPattern = "snapshot\\s+(basic|advanced)";
	}
	
	@Override
	public void execute() throws RemoteDebugException {
		StringBuilder response = new StringBuilder();
		
		// Sections appear in the reply in the order they are appended below. The two local helpers
		// begin their blocks with newlines.
		switch (mCommandToExecute[1]) {
		case "basic":
			response.append("Snapshot basic:\n");
			response.append(getVersionString());
			response.append(getFeatureListString());
			response.append(RemoteDebugUtils.getAppPurchasesString(mController));
			response.append(RemoteDebugUtils.getAccountString(mController));
			response.append(RemoteDebugUtils.getProvisioningString(mController));
			response.append(RemoteDebugUtils.getLicenseInfoString(mController));
			response.append(RemoteDebugUtils.getCoreSystemInfoString());
			response.append(RemoteDebugUtils.getConnectionTypeString(mController, mContext));
			response.append(RemoteDebugUtils.getQualityOfServiceString(mController));
			response.append(RemoteDebugUtils.getAudioOutputString(mController, mContext));
			response.append(RemoteDebugUtils.getNetworkInterfacesString());
			response.append(RemoteDebugUtils.getWifiNetworParametersString(mController, mContext));
			response.append(RemoteDebugUtils.getProvisioningUpdateString(mController));
			response.append(RemoteDebugUtils.getCallAudioPropertiesString(mController, mContext));
			response.append(RemoteDebugUtils.getLastCallString(mController));
			break;
			
		case "advanced":
			response.append("Snapshot advanced:\n");
			response.append(RemoteDebugUtils.getCpuLoadString());
			response.append(RemoteDebugUtils.getMemoryInfoString());
			response.append(RemoteDebugUtils.getNetworksInfoString(mController, mContext, mRemoteDebugController));
			response.append(RemoteDebugUtils.listOfRunningProcessesString());
			response.append(RemoteDebugUtils.callHistoryString(mController));
			response.append(RemoteDebugUtils.listOfRecordedCallsString());
			response.append(RemoteDebugUtils.getHardwareInfoString());
			response.append(RemoteDebugUtils.getNatTraversalMethodString(mController));
			response.append(RemoteDebugUtils.getAccountsFailedRegistrationsString(mController));
			break;
			
		// When no word matches, the builder stays empty and an empty string is still sent.
		default:
			break;
		}
		
		mRemoteDebugController.sendResponse(response.toString());
	}

	/**
	 * Returns a version block made of the application name, then the license type unless
	 * FeatureHideLicenseType is on, then the localized version label and full version. Build type,
	 * build date and SDK follow unless FeatureSimpleVersionInfo is on. A null settings controller
	 * yields the fallback notice instead.
	 */
	public String getVersionString() {
		
		String response = "";
		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		
		if (settings == null) {
			response = "\nThe settings controller is unavailable. Please report this to the developers.";
		} else {
			StringBuilder sb_version = new StringBuilder();
			sb_version.append("\n");
			
			sb_version.append("Version info:");
			sb_version.append("\n");
			
			sb_version.append(Utils.getApplicationName());
			sb_version.append("\n");
			
			if (!settings.getBool(ESetting.FeatureHideLicenseType)) {
				sb_version.append(String.format("(%s version)", LicenseUtil.getAppBaseLicenseType().getLicenseTypeString()));
				sb_version.append("\n");
			}
			
			sb_version.append(Utils.getResourceString("tVersion"));
			sb_version.append(" ");
			sb_version.append(Utils.getFullVersion());
	
			if (!settings.getBool(ESetting.FeatureSimpleVersionInfo)) {
	
				sb_version.append(" ");
				// Utils.isDebug() chooses between the localized debug and release labels.
				sb_version.append(Utils.isDebug() ? Utils.getResourceString("tDebug") : Utils.getResourceString("tRelease"));
				sb_version.append("\n");
				
				sb_version.append(Utils.getResourceString("tBuiltOn"));
				sb_version.append(" ");
				sb_version.append(Utils.getBuildDate());
				sb_version.append(String.format(" (SDK %s)", Utils.getBuildPlatform()));
			}
			
			response = sb_version.toString();
		}
		
		return response;
	}

	/**
	 * Lists the name of each ESetting constant whose name contains "Feature" and whose boolean
	 * value is true. The names are comma-separated under an "Add-ons:" heading.
	 */
	public String getFeatureListString() {
		
		String response = "";
		ISettingsCtrlActions settings = mController.getSettingsCtrl().getEvents();
		
		if (settings == null) {
			response = "\nThe settings controller is unavailable. Please report this to the developers.";
		} else {
			StringBuilder sb_features = new StringBuilder();
			
			sb_features.append("\n\nAdd-ons:\n");
			for (ESetting feature : ESetting.values()) {
				    
				if (feature.name().contains("Feature") && settings.getBool(feature)) {
				    sb_features.append(feature.name()).append(", ");
				}
			}
	    
		    // Only the comma of the final ", " is replaced: "FeatureG729, FeatureVideo, " becomes
		    // "FeatureG729, FeatureVideo. ". With no enabled features the heading is followed
		    // directly by the newline.
		    if (sb_features.toString().endsWith(", ")) {
		        sb_features.replace(sb_features.length()-2, sb_features.length()-1, ".");
		    }
		    sb_features.append("\n");
		    response = sb_features.toString();
		}
			    
		return response;
	}
}
