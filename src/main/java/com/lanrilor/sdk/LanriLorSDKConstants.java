/*
 * Holds anchor app package ids and, at the same index, their display labels. Both arrays have four
 * entries in matching order.
 */
package com.lanrilor.sdk;

public class LanriLorSDKConstants {
	
	public final static String[] ANCHOR_APP_PACKAGES =
		{
			"com.lanrilor.androidagent",
			"com.lanrilor.androidagent.connect",
			"com.lanrilor.workspace",
			"com.lanrilor.workspace.connect"
		};
		
	public final static String[] ANCHOR_APP_PACKAGE_NAMES =
		{
			"Agent",
			"Agent(Connect)",
			"Workspace",
			"Workspace(Connect)"
		};

}
