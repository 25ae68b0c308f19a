/*
 * Recolors a TextView target from color settings read through the settings controller. The
 * inherited tag, inverse and fade properties choose its background drawable, text colors and touch
 * feedback. The constructor takes the shared Coloring factory and the settings actions.
 * applyChanges then reads the target and those properties, so the target must be set before it is
 * called.
 */
package com.lanvino.common.uiframework.branding;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

public class TextViewCustomizer extends ColoringProperties{

	private Coloring mFactory;
	private final String LOG_TAG = TextViewCustomizer.class.getSimpleName();
	private ISettingsCtrlActions mSettings;
	
	
	public TextViewCustomizer(IController controller) {
		
		
		mFactory = Coloring.get();
		// Only the result of getEvents() is checked, so a null settings object fails construction
		// here rather than on the first applyChanges.
		mSettings = controller.getSettingsCtrl().getEvents();
		
		if(mSettings==null)
		{
			throw new IllegalArgumentException("Controllers must be non-null!");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void applyChanges() {
		
		// A missing target only logs an error, and no view is changed.
		if(mTarget==null)
		{
			Log.e(LOG_TAG, "Target should be set prior to this call");
		}
		else
		{
			// An unset background setting gives 0, a fully transparent color.
			int color = mBackgroundColor == null? 0 : mFactory.decodeColor(mSettings.getStr(mBackgroundColor));
			// The inverse text color comes from the background before the brand override below, so
			// text contrasts with the setting color, not the brand color. Without a foreground
			// setting, text defaults to opaque black.
			int textColor = mIsInverse? mFactory.getContrastColor(color) : 
								(mForegroundColor == null ? 0xFF000000 :
											mFactory.decodeColor(mSettings.getStr(mForegroundColor)));
			
			// Under inverse, tags 5, 4 and 8 keep their setting background, while every other tag
			// switches to the brand default color.
			if(mIsInverse && mTag != 5 && mTag != 4 && mTag != 8)
			{
				color = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
			}
			
			if(mTag == 13)
			{			
				int brandColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
				
				// Tag 13 tints the target's current background with the text color, layers it with
				// the brand color, gives the text state colors from the same pair, and zeroes the
				// padding.
				Drawable background = mFactory.colorDrawable(mTarget.getBackground(), textColor);
				Drawable finalBgrack = mFactory.createContrastBackgroundDrawable(textColor, brandColor, true, background);
								
				if(Utils.getApiLevel()>=16) //Jelly Bean
				{
					mTarget.setBackground(finalBgrack);
				}
				else
				{
					mTarget.setBackgroundDrawable(finalBgrack);
				}
						
				ColorStateList textStates= mFactory.createContrastStateColors(textColor, brandColor);
				
				((TextView)mTarget).setTextColor(textStates);
				mTarget.setPadding(0, 0, 0, 0);
			}
			else
			{
				// Only tags 5, 4 and 8 keep the decoded color here; every other tag passes 0 as
				// the first and third colors of the drawable built below.
				int backgroundColor = ((mTag == 5) || mTag == 4 || mTag == 8) ? color : 0; 
			
				// For tag 8 the brand color replaces color only after backgroundColor has captured
				// the setting value, so the drawable pairs the setting color with the brand color.
				if(mTag == 8)
				{
					color = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
				}
							
				
				if(mTag == 5 && mIsInverse)
				{
					mTarget.setBackgroundColor(0);
				}
				else if(mTag == 5 || mTag == 4)
				{
					mTarget.setBackgroundColor(backgroundColor);
				}
				else
				{
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(mFactory.createBackgroundDrawable(backgroundColor, color, backgroundColor, mShouldFade));
					}
					else
					{
						mTarget.setBackgroundDrawable(mFactory.createBackgroundDrawable(backgroundColor, color, backgroundColor, mShouldFade));
					}
				}
				
				// The casts below assume the target is a TextView; any other view throws
				// ClassCastException.
				if(mTag == 4)
				{
					((TextView)mTarget).setTextColor(mFactory.decodeColor(mSettings.getStr(ESetting.ColorCallText)));
				}
				else if(mTag == 5 || mTag == 4)
				{
					
					if(mIsInverse)
					{
						((TextView)mTarget).setTextColor(mFactory.getContrastColor(color));
					}
					else
					{
						((TextView)mTarget).setTextColor(textColor);
					}
				}
				else
				{
					((TextView)mTarget).setTextColor(mFactory.createContrastStateColors(textColor, color));
				}
				
				// The touch color defaults to the resolved text color; tags 1 to 4 override it
				// with a specific setting or with the contrast of color.
				int touchColor=textColor;
				
				if(mTag == 1) 
				{
					touchColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
				}
				else if(mTag == 2)
				{
					touchColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandTint));;
				}
				else if(mTag == 3)
				{
					touchColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorCallText));;
				}
				else if(mTag == 4)
				{
					touchColor = mFactory.getContrastColor(color);
				}
				
				// The listener receives the touch color and the final color, which is the brand
				// color for inverse tags outside 5, 4 and 8, and for tag 8.
				mTarget.setOnTouchListener(new ColoringTouchListener((TextView) mTarget, touchColor, color));	
			}
		}
	}
}
