package com.lanrilor.sdk.profile;

/**
 * Defines a {@code RestrictionPolicy} used to enforce restrictions policies by third party app
 */
public class RestrictionPolicy 
{


	// Allow use of the device camera
	private boolean allowCamera = false;
	
	// Allow the use of Bluetooth
	private boolean allowBluetooth = false;
	
	// Allow offline mode
	private boolean allowOfflineMode = false;
		
	// Prevents the user from cutting and copying content from other applications
	private boolean preventCopyAndCutActions = false;

	/*
	 * Getter for the allowBluetooth property
	 */
	public boolean allowBluetooth()
	{
		// False unless set, so a default policy disallows Bluetooth.
		return allowBluetooth;
	}	
	
	/*
	 * Getter for the preventCopyAndCutActions property
	 */
	public boolean preventCopyAndCutActions()
	{
		// False by default, so copy and cut stay allowed unless the policy sets this.
		return preventCopyAndCutActions;
	}	
	

}
