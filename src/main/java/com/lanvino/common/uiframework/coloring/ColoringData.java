/*
 * Holds the coloring settings for one view: a view ID, foreground and background ESetting values,
 * an EColoringMode and a fade flag, with getters, setters and a multi-line debug string.
 */
package com.lanvino.common.uiframework.coloring;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringHelper.EColoringMode;

@Deprecated
public class ColoringData {
	private int mViewID;
	private ESetting mForegroundColor, mBackgroundColor;
	private EColoringMode mMode;
	private boolean mShouldFade;
	
	/**
	 * Leaves fading off by passing false for the fade flag to init.
	 */
	public ColoringData(int iViewID, ESetting iForeground, ESetting iBackground, EColoringMode iMode)
	{
		init( iViewID, iForeground, iBackground, iMode, false );
	}
	
	public ColoringData(int iViewID, ESetting iForeground, ESetting iBackground, EColoringMode iMode, boolean iShouldFade)
	{
		init( iViewID, iForeground, iBackground, iMode, iShouldFade );
	}
	
	/**
	 * Both constructors set every field through this one method; no argument is checked, so any
	 * color or mode may be null.
	 */
	void init(int iViewID, ESetting iForeground, ESetting iBackground, EColoringMode iMode, boolean iShouldFade)
	{
		mViewID = iViewID;
		mForegroundColor = iForeground;
		mBackgroundColor = iBackground;
		mMode = iMode;
		mShouldFade = iShouldFade;
	}
	
	public int getViewID() {
		return mViewID;
	}
	public void setViewID(int mViewID) {
		this.mViewID = mViewID;
	}
	public ESetting getForegroundColor() {
		return mForegroundColor;
	}
	/**
	 * Writes the same field that getForegroundColor reads.
	 */
	public void setForegrounddColor(ESetting mForegrounddColor) {
		this.mForegroundColor = mForegrounddColor;
	}
	public ESetting getBackgroundColor() {
		return mBackgroundColor;
	}
	public void setBackgroundColor(ESetting mBackgroundColor) {
		this.mBackgroundColor = mBackgroundColor;
	}
	public EColoringMode getMode() {
		return mMode;
	}
	public void setMode(EColoringMode mMode) {
		this.mMode = mMode;
	}
	public boolean shouldFade() {
		return mShouldFade;
	}
	public void setShouldFade(boolean mShouldFade) {
		this.mShouldFade = mShouldFade;
	}

	@Override
	public String toString() {
		// Any null setting or mode prints as "NULL". Each part ends with a newline, the next part
		// starts with ", ", and the text ends with an empty line.
		return "Background: " + ( mBackgroundColor == null ? "NULL" : mBackgroundColor.getName() ) + "\n"
			  + ", foreground: " + ( mForegroundColor == null ? "NULL" : mForegroundColor.getName() ) + "\n"
			  + ", mode: " + ( mMode == null ? "NULL" : mMode.name() ) + "\n"
			  + ", fade: " + shouldFade() + "\n\n";
	}
}
