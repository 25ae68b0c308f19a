/*
 * Recolors a ViewGroup target's background from color settings, and for some tags its first one or
 * two children, with the inherited tag choosing the branch. Tags 6, 9, 10, 11 and 14 each read
 * their own settings, pass on the bounds of the current background, and build a background
 * drawable with fade always on. Every other tag takes its background from the mBackgroundColor
 * setting. The target must be set before applyChanges, and tags 6, 9, 10 and 11 expect specific
 * child types at fixed positions.
 */
package com.lanvino.common.uiframework.branding;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

/**
 * Recolors things of the type "ViewGroup"
 *
 */
public class ViewGroupCustomizer extends ColoringProperties 
{
	private Coloring mFactory;
	private final String LOG_TAG = ViewGroupCustomizer.class.getSimpleName();
	private ISettingsCtrlActions mSettings;
	
	
	public ViewGroupCustomizer(IController controller) {
		
		mFactory = Coloring.get();
		// Only the result of getEvents() is checked, so a null settings object fails construction
		// here.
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
			if(mTag != 6 && mTag != 9 && 
					mTag != 10 && mTag != 11 &&
					mTag != 14)
			{
				// An unset background setting gives 0, a fully transparent color.
				int color = mBackgroundColor == null? 0 : mFactory.decodeColor(mSettings.getStr(mBackgroundColor));
				
				// Only tag 5 uses the setting color as a plain ColorDrawable. Other tags pass 0 as
				// the first and third colors and the setting color as the second, with fading
				// taken from mShouldFade.
				int stateColor = mTag == 5 ? color : 0; 
				
				if(mTag == 5)
				{
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(new ColorDrawable(stateColor));
					}
					else
					{
						mTarget.setBackgroundDrawable(new ColorDrawable(stateColor));
					}
				}
				else
				{
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(mFactory.createBackgroundDrawable(stateColor, color, stateColor, mShouldFade));
					}
					else
					{
						mTarget.setBackgroundDrawable(mFactory.createBackgroundDrawable(stateColor, color, stateColor, mShouldFade));
					}
				}
			}
			else
			{
				if(mTag == 6)
				{
					// Tag 6 reads the keypad background, selection and text colors. Both
					// background colors keep their RGB but get alpha 130 of 255; for example,
					// 0xFF336699 becomes 0x82336699.
					int dialBarColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorCallKeypadBackground));					
					int dialBarSelectionColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneSelection));
					int textColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorCallText));
					
					int red = Color.red(dialBarColor);
					int green = Color.green(dialBarColor);
					int blue = Color.blue(dialBarColor);
					int alpha = 130;
					dialBarColor = Color.argb(alpha, red, green, blue);
					
					red = Color.red(dialBarSelectionColor);
					green = Color.green(dialBarSelectionColor);
					blue = Color.blue(dialBarSelectionColor);
					alpha = 130;
					dialBarSelectionColor = Color.argb(alpha, red, green, blue);
					
					// Bounds come from the current background when one exists; otherwise null is
					// passed.
					Rect bounds = mTarget.getBackground() != null ? mTarget.getBackground().getBounds() : null;
					
					Drawable background = mFactory.createBackgroundDrawable(dialBarColor, dialBarSelectionColor, dialBarColor, true, bounds);
					
					// Children 0 and 1 must exist and be TextViews, or the calls below throw; both
					// get the same state colors.
					ColorStateList textStates = mFactory.createContrastStateColors(textColor, dialBarSelectionColor);					
					
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(background);
					}
					else
					{
						mTarget.setBackgroundDrawable(background);
					}
					
					((TextView) ((ViewGroup) mTarget).getChildAt(0)).setTextColor(textStates);
					((TextView) ((ViewGroup) mTarget).getChildAt(1)).setTextColor(textStates);
				}
				else if(mTag == 9)
				{
					// Tag 9 uses the phone background, selection and phone text settings.
					int color = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneBackground));
					
					int selectionColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneSelection));
					int textColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneText));
					
					Rect bounds = mTarget.getBackground() != null ? mTarget.getBackground().getBounds() : null;
					
					Drawable background = mFactory.createBackgroundDrawable(color, selectionColor, color, true, bounds);
					
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(background);
					}
					else
					{
						mTarget.setBackgroundDrawable(background);
					}
					
					// The type of the first child picks the layout. A TextView first child means
					// the first two children are text and share one set of state colors. Otherwise
					// the first child is cast to ImageView and its drawable is replaced.
					if(((ViewGroup)mTarget).getChildAt(0) instanceof TextView)
					{
						//text
						TextView text = ((TextView) ((ViewGroup) mTarget).getChildAt(0));
						TextView numbers = ((TextView) ((ViewGroup) mTarget).getChildAt(1));
						ColorStateList textStates = mFactory.createContrastStateColors(textColor, selectionColor);						
						text.setTextColor(textStates);
						numbers.setTextColor(textStates);
					}
					else
					{
						//images
						ImageView image = ((ImageView) ((ViewGroup) mTarget).getChildAt(0));
						// The background here always fades, but the image state drawable fades
						// only when mShouldFade is set.
						Drawable contrastState = mFactory.createContrastStateDrawable(textColor, selectionColor, mShouldFade, image.getDrawable());
						
						image.setImageDrawable(contrastState);
					}
				}
				else if(mTag == 10)
				{
					// Tag 10 follows the image path of tag 9 but uses the extended background
					// setting, and its first child must be an ImageView.
					int color = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneBackgroundExt));
					
					int selectionColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneSelection));
					int textColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneText));
					
					Rect bounds = mTarget.getBackground() != null ? mTarget.getBackground().getBounds() : null;
					
					Drawable background = mFactory.createBackgroundDrawable(color, selectionColor, color, true, bounds);
					
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(background);
					}
					else
					{
						mTarget.setBackgroundDrawable(background);
					}
					
					//images
					ImageView image = ((ImageView) ((ViewGroup) mTarget).getChildAt(0));
					Drawable contrastState = mFactory.createContrastStateDrawable(textColor, selectionColor, mShouldFade, image.getDrawable());
					
					image.setImageDrawable(contrastState);
				}
				else if(mTag == 11)
				{
					// Tag 11 derives every color from the call color: a lightened version is the
					// second background color and the image's paired color, and its contrast is
					// the image's normal color.
					int brandColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorPhoneCall));
					int color = mFactory.lightenColor(brandColor);
					int textColor = mFactory.getContrastColor(brandColor);
					
					Rect bounds = mTarget.getBackground() != null ? mTarget.getBackground().getBounds() : null;
					
					Drawable background = mFactory.createBackgroundDrawable(brandColor, color, brandColor, true, bounds);
					
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(background);
					}
					else
					{
						mTarget.setBackgroundDrawable(background);
					}
					
					//images					
					ImageView image = ((ImageView) ((ViewGroup) mTarget).getChildAt(0));
					Drawable contrastState = mFactory.createContrastStateDrawable(textColor, color, mShouldFade, image.getDrawable());
					
					image.setImageDrawable(contrastState);
				}
				else if(mTag == 14)
				{
					// Tag 14 takes the mBackgroundColor setting, or 0 when it is unset, as the
					// second color between two zero colors, and fades regardless of mShouldFade;
					// child views are not touched.
					int red = mBackgroundColor == null? 0 : mFactory.decodeColor(mSettings.getStr(mBackgroundColor));
					int stateColor = 0;
					
					Rect bounds = mTarget.getBackground() != null ? mTarget.getBackground().getBounds() : null;
					
					Drawable background = mFactory.createBackgroundDrawable(stateColor, red, stateColor, true, bounds);
					
					if(Utils.getApiLevel()>=16) //Jelly Bean
					{
						mTarget.setBackground(background);
					}
					else
					{
						mTarget.setBackgroundDrawable(background);
					}		
				}
			}
		}
	}

}
