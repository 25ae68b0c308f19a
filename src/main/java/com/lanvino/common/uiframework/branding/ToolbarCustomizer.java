/*
 * Recolors an app-compat Toolbar. It sets the background from the nav bar setting and gives the
 * title, direct children, one level of grandchildren and menu icons a contrast foreground.
 * Children and grandchildren also get backgrounds built with the brand color. applyChanges stores
 * the title id and the navigation icon in fields before walking the children.
 * recolorViewForeground, shouldRecolor and setBackground read those fields to skip the title and
 * to leave known presence bitmaps on the navigation icon uncolored. Those bitmaps are loaded once
 * per class into a static set.
 */
package com.lanvino.common.uiframework.branding;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableWrapper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.util.HashSet;
import java.util.Set;

public class ToolbarCustomizer extends ColoringProperties {

	private static final String LOG_TAG = ToolbarCustomizer.class.getSimpleName();
	/**
	 * Resource names whose bitmaps stay uncolored when one of them is the navigation icon.
	 */
	private static final String[] DO_NOT_COLOR = new String[] {
		"ic_presence_available", "ic_presence_away", "ic_presence_busy", 
		"ic_presence_disturb", "ic_presence_on_phone", "ic_presence_offline", 
		"ic_presence_offline", "ic_presence_unknown", "ic_presence_connected", 
		"ic_presence_away", "ic_presence_away", 
		"ic_presence_busy", "ic_presence_busy", "ic_presence_away", 
		"ic_presence_offline", "ic_presence_other_undetermined", "ic_presence_watch",
		"ic_presence_pending_authorization", "ic_presence_not_authorized", "ic_presence_other_undetermined"
	};
	/**
	 * Sized to the name count, but it can hold fewer bitmaps because names that fail to load are
	 * skipped.
	 */
	private static final Set<Bitmap> BITMAP_SET = new HashSet<Bitmap>(DO_NOT_COLOR.length);
	
	
	private Coloring mFactory;
	private ISettingsCtrlActions mSettings;
	private Drawable mNavigationIcon;
	/**
	 * Starts as View.NO_ID and keeps the last resolved title id across calls.
	 */
	private int mTitleId = View.NO_ID;
	
	
	/**
	 * Runs once when the class loads. Any failure, including a drawable that is not a
	 * BitmapDrawable, only logs a warning, so a missing resource never stops the toolbar from
	 * being recolored.
	 */
	static
	{
		for(String item : DO_NOT_COLOR)
		{
			try
			{
				BITMAP_SET.add(((BitmapDrawable)Utils.getResourceDrawable(item)).getBitmap());
			}
			catch(Exception ex)
			{
				Log.w(LOG_TAG, "Could not find '" + item + "' for recoloring");
			}
		}
	}
	
	public ToolbarCustomizer(IController controller) {
		
		mFactory = Coloring.get();
		mSettings = controller.getSettingsCtrl().getEvents();
		
		if(mSettings == null)
		{
			throw new IllegalArgumentException("Controllers must be non-null!");
		}
	}

	@Override
	public void applyChanges() {

		// A missing target only logs an error, and no view is changed.
		if(mTarget==null)
		{
			Log.e(LOG_TAG, "Target should be set prior to this call");
		}
		else
		{
			int brandColor = mFactory.decodeColor(mSettings.getStr(ESetting.ColorBrandDefault));
			int color = mFactory.decodeColor(mSettings.getStr(ESetting.ColorNavBar));
			// The contrast of the nav bar color is the normal foreground, and the brand color is
			// paired with it in every state color and drawable below.
			int textColor = mFactory.getContrastColor(color);
			Toolbar toolbar = (Toolbar) mTarget;
			toolbar.setBackgroundColor(color);
			
			try
			{
				// mTitleId is assigned before the view lookup. If the view is missing or is not a
				// TextView, the Throwable is swallowed, but the id still excludes that view from
				// recoloring below.
				mTitleId = Utils.getResourceId("screen_toolbar_title");
				((TextView)toolbar.findViewById(mTitleId)).setTextColor(textColor);
			}
			catch(Throwable nf)
			{
				//No titles found
			}
			
			// Captured before the loop so shouldRecolor can match the navigation icon by identity.
			mNavigationIcon = toolbar.getNavigationIcon();
			
			for(int i = 0; i < toolbar.getChildCount(); i++)
			{	
				View child = toolbar.getChildAt(i);
				recolorViewForeground(child, textColor, brandColor);
				
				// Spinners get foreground recoloring only and keep their background.
				// recolorSpinner runs only when the spinner is visible and the target is the app's
				// own Toolbar subclass.
				if(child instanceof Spinner)
				{
					if(child.getVisibility() == View.VISIBLE && mTarget instanceof com.lanvino.common.customelements.internal.views.Toolbar)
					{
						((com.lanvino.common.customelements.internal.views.Toolbar)toolbar).recolorSpinner();
					}
					
					continue;
				}
				
				// Only one level of nesting is visited: grandchildren get foreground and
				// background, while the child group itself keeps its background.
				if(child instanceof ViewGroup)
				{
					for(int j = 0; j < ((ViewGroup) child).getChildCount(); j++)
					{
						View grandChild = ((ViewGroup) child).getChildAt(j);
						recolorViewForeground(grandChild, textColor, brandColor);
						setBackground(grandChild, brandColor);
					}
				}
				else
				{
					setBackground(child, brandColor);
				}
			}
			
			//Set menu item colors
			for(int i = 0; i < toolbar.getMenu().size(); i++)
			{
				// Each menu icon is replaced by a state drawable built from it, the contrast color
				// and the brand color.
				Drawable icon = toolbar.getMenu().getItem(i).getIcon();
				Drawable show  = mFactory.createContrastStateDrawable(textColor, brandColor, true, icon);
				toolbar.getMenu().getItem(i).setIcon(null);
				toolbar.getMenu().getItem(i).setIcon(show);
			}
		}
			
	}

	/**
	 * This will recolor a view's foreground, as in its image or text
	 * @param view - the View to recolor
	 * @param textColor - the contrast color
	 * @param brandColor - the brand color used for the pressed state
	 */
	private void recolorViewForeground(View view, int textColor, int brandColor) {

		// ImageViews have their drawable replaced. TextViews other than the title get state text
		// colors and a touch listener. Any other view is left as is.
		if(view instanceof ImageView)
		{
			Drawable image = ((ImageView)view).getDrawable();
			
			if(!shouldRecolor(image))
			{
				return;
			}
			
			// Support-library wrapper drawables are tinted with a color state list through
			// colorDrawableWrap; any other drawable is wrapped by createContrastStateDrawable.
			if(image instanceof DrawableWrapper 
					|| image instanceof android.support.v7.graphics.drawable.DrawableWrapper)
			{
				ColorStateList sls = mFactory.createContrastStateColors(textColor, brandColor);
				image = mFactory.colorDrawableWrap(image, sls);
			}				
			else
			{
				image = mFactory.createContrastStateDrawable(textColor, brandColor, true, image);
			}
			
			((ImageView)view).setImageDrawable(image);
		}
		else if(view instanceof TextView && view.getId()!=mTitleId)
		{
			((TextView)view).setTextColor(mFactory.createContrastStateColors(textColor, brandColor));
					
			view.setOnTouchListener(new ColoringTouchListener((TextView)view, textColor, brandColor));
			
		}
	}

	/**
	 * Determines whether or not to recolor this drawable. The navigation icon is not
	 * recolored when it matches one of the DO_NOT_COLOR images.
	 * @param image - the Drawable who is being recolored
	 * @return True if the given Drawable should be recolored
	 */
	private boolean shouldRecolor(Drawable image) 
	{
		// A null drawable is never recolored. Only the exact navigation icon instance, when it is
		// a BitmapDrawable, is checked against BITMAP_SET; every other image is recolored.
		boolean shouldRecolor = image != null;
		
		if(shouldRecolor && image == mNavigationIcon && image instanceof BitmapDrawable)
		{
			shouldRecolor = !containedInSet(((BitmapDrawable)image).getBitmap());
		}
		
		return shouldRecolor;
	}

	private boolean containedInSet(Bitmap bitmap) 
	{
		boolean contains = false;
		
		// Bitmap does not override equals, so the set's own contains would match only the same
		// instance. sameAs compares dimensions, config and pixel data, hence the linear scan.
		for(Bitmap element : BITMAP_SET)
		{
			if(element.sameAs(bitmap))
			{
				contains = true;
				break;
			}
		}
		
		return contains;
	}

	@SuppressLint("NewApi")
	private void setBackground(View child, int color) {
		
		// Skips null views and the title view. Other views get a faded background drawable with 0
		// as the first color and the brand color as the second and third.
		if(child != null && child.getId() != mTitleId)
		{					
			Drawable background = mFactory.createBackgroundDrawable(0, color, color, true);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) //Jelly Bean
			{
				child.setBackground(background);
			}
			else
			{
				child.setBackgroundDrawable(background);
			}
		}
	}
}
