package com.lanrilor.sdk.profile;

/**
 * 
 * Contains the DND and Exit Mode properties determined by the anchor application (mdm agent)
 */
public class AnchorAppStatus 
{

	private int dndStatus;
	private int exitMode;
	private int anchorType;

	public AnchorAppStatus() 
	{
		dndStatus = -1;
		exitMode = 0;
		anchorType = 0;
	}
}
