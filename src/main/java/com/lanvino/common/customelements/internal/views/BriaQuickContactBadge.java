/*
 * A contact badge whose clicks first notify an optional listener, then switch the call-intercept
 * setting to Always through the settings controller, and then run the standard badge click.
 * setSettingsController must be called before a click; without it the intercept step only logs a
 * warning. The setting's value from before the first switch is kept in a static field that all
 * badges share.
 */
package com.lanvino.common.customelements.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.QuickContactBadge;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EInterceptType;
import com.lanvino.common.util.Log;

public class BriaQuickContactBadge extends QuickContactBadge
{
	private final String LOG = BriaQuickContactBadge.class.getSimpleName();
	private ISettingsCtrlActions	mSettings;
	/**
	 * Static, so it is shared by every badge; it holds the intercept value read before the first
	 * switch, and this class never resets it to null.
	 */
	public static EInterceptType   initialValue = null;
	private BadgeClickListener mBadgeClickListener;

	public BriaQuickContactBadge(Context context)
	{
		this(context, null);
	}

	public BriaQuickContactBadge(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BriaQuickContactBadge(Context context, AttributeSet attrs, int style)
	{
		super(context, attrs, style);
	}

	/**
     * Set the controller methods.
     * 
     * @param settings
     *            Reference to initialized settings controller implementation
     */
    public void setSettingsController(ISettingsCtrlActions settings) {
        this.mSettings = settings;
    }

	public void setBadgeClickListener(BadgeClickListener listener){
		this.mBadgeClickListener = listener;
	}

	public interface BadgeClickListener
	{
		public void onBadgeClick(View view);
	}

	public void turnIntercepting(boolean isEnabled){
        if(mSettings == null){
            Log.w(LOG, "Settings is unavailable.");
            return;
        }
        // Remember the original intercept setting only once
        if(initialValue == null) {
            initialValue = (EInterceptType) mSettings.getEnum(ESetting.CallIntercept, EInterceptType.class);
        }
        // Runs on every call, so repeated clicks keep writing Always while initialValue keeps the
        // first value that was read.
        mSettings.set(ESetting.CallIntercept, EInterceptType.Always);
    }

	@Override
	public void onClick(View view)
	{
		if(mBadgeClickListener != null)
			mBadgeClickListener.onBadgeClick(view);
		// The listener runs before the setting change and before the inherited contact handling.
		turnIntercepting(true);
		super.onClick(view);
	}
}
