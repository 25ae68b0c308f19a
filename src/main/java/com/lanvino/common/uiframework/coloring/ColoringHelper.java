/*
 * Recolors Android views and drawables from color strings held in a settings controller, turning
 * each string into an ARGB int and applying it as background fills, SRC_ATOP color filters,
 * recolored bitmaps, StateListDrawables and ColorStateLists. init must run first, because the
 * other methods read the static Resources and settings controller it stores. Screen-specific entry
 * points (generic views, navigation and side tabs, tab rows, dialers, keypads, filters) read the
 * color settings they need and derive contrast, lightened or blended colors from them. They pass
 * the results to shared builders such as createStateList, colorDrawable and
 * colorResBitmapDrawable. Many entry points catch and log exceptions, so a bad setting leaves
 * views partly colored rather than crashing.
 */
package com.lanvino.common.uiframework.coloring;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * All members are static; the class keeps no instance state, only the two static references that
 * init sets.
 */
public class ColoringHelper
{
    /**
     * Cut-off used by getInverseColor: a weighted brightness below 180 yields white, and 180 or
     * above yields black.
     */
    @Deprecated
    public static final int BRIGHTNESS_THRESHOLD = 180;
    @Deprecated
    public static final int INVALID = Integer.MAX_VALUE;
    /**
     * View id that colorViews reads as "color the parent itself" instead of searching for a child.
     */
    @Deprecated
    public static final int THIS_LAYOUT = -1;
    private static final String TAG = "ColoringHelper";

    /**
     * Set by init and read by nearly every helper. A helper called before init dereferences null;
     * helpers with try blocks log that, and the others throw it.
     */
    static Resources mRes;
    /**
     * Source of every color string. Each helper looks up its ESetting keys through getStr at call
     * time, so a changed setting takes effect on the next call.
     */
    static ISettingsCtrlActions mSettingsCtrl;


    @Deprecated
    public static void init(Resources r, ISettingsCtrlActions settingsCtrl)
    {
        // Both references are required because later helpers use them without checks; the message
        // names which one was null.
        if(r == null || settingsCtrl == null)
        {
            throw new RuntimeException("res="+r+" settingsCtrl="+settingsCtrl);
        }
        mRes = r;
        mSettingsCtrl = settingsCtrl;
    }
    
    @Deprecated
    public static void colorViews(ViewGroup parent, Collection<ColoringData> colorData)
    {
        // Null or empty input returns without touching any view.
        if(parent == null || colorData == null || colorData.isEmpty())
        {
        	return;
        }
        
        // Each entry has its own try, so an exception for one view is logged and the remaining
        // entries are still colored.
        for(ColoringData data : colorData)
        {
	        try
	        {
	        	View v;
	        	// THIS_LAYOUT colors the parent itself. Any other id is searched under the parent,
	        	// and an id that is not found is skipped by the null check below.
	        	if( data.getViewID() == ColoringHelper.THIS_LAYOUT )
	        	{
	        		v = parent;
	        	}
	        	else
	        	{
	        		v = parent.findViewById(data.getViewID());        	
	        	}
	        	
	            if( v != null )
	            {
	                // Both start as INVALID so that later steps can tell "no color configured"
	                // apart from a parsed color and skip themselves.
	                int fillColor = INVALID;
	                int tintColor = INVALID;

	                boolean fade = data.shouldFade();

	                // LoginButton mode ignores the entry's own colors. It builds a light grey idle
	                // state and the brand color as the pressed state, with nocolors true so only
	                // the pressed and idle entries exist.
	                if(data.getMode() == EColoringMode.LoginButton)
	                {
	                	v.setBackgroundDrawable(
	                			createStateList(Color.argb(255, 200, 200, 200),
		            			convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorBrandDefault)),
		            			Integer.MAX_VALUE, true));
	                }
	                else
	                {
	                    // A null background key leaves fillColor INVALID, which suppresses every
	                    // fill-based step below.
	                    if(data.getBackgroundColor() != null)
	                    {
	                    	fillColor =  convertToColorInt(mSettingsCtrl.getStr(data.getBackgroundColor()));
	                    }
	                    
	                    
	                    // Inverse mode uses the configured background only as a contrast source.
	                    // The tint becomes black or white through getInverseColor of that
	                    // background, and the fill is swapped for the brand color. The plain
	                    // setBackgroundColor step is skipped in this mode, so the brand fill
	                    // reaches only state-list backgrounds and ListView selectors.
	                    if(data.getMode() == EColoringMode.Inverse && fillColor != INVALID)
	                    {
	                    	tintColor = getInverseColor(fillColor);
	                    	int brandColor = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorBrandDefault));
	    		            if(brandColor != INVALID)
	    		            {
	    		            	fillColor = brandColor;
	    		            }
	    				}
	                    else if(data.getForegroundColor() != null)
	                    {
	                    	tintColor = convertToColorInt(mSettingsCtrl.getStr(data.getForegroundColor()));                
	                    }
	                    
	                    // An existing state-list background is not reused. colorStateList rebuilds
	                    // it with a transparent idle state and fillColor for the pressed states;
	                    // if fillColor is INVALID, the original list is kept.
	                    if(v.getBackground() instanceof StateListDrawable)
	                    {
	                    	//this method creates new list
	                    	Drawable d = colorStateList((StateListDrawable)v.getBackground(),
	                    			fillColor, fade);
	                    	v.setBackgroundDrawable(d);
	                    }
	                    else if(fillColor != INVALID && data.getMode() != EColoringMode.Inverse && !(v instanceof ListView))
	                    {
	                    	v.setBackgroundColor(fillColor);
	                    }
	                    
	                    // Every non-null compound drawable slot of a TextView is passed through
	                    // colorDrawable unless the mode is TextOnly.
	                    if(v instanceof TextView && data.getMode() != EColoringMode.TextOnly)
	                    {
	                    	TextView textView = (TextView)v;
	                    	Drawable[] drawable = textView.getCompoundDrawables();
	                    	if(drawable != null)
	                    	{
	                    		for(int i=0; i<drawable.length;i++)
	                        {
	                    			if(drawable[i] != null)
	                    			{
	                    				drawable[i] = colorDrawable(drawable[i],tintColor);
	                    			}
		                    	}
	                    	
	                    	} 

	                    	// IconOnly stops after the compound drawables, so the text color is
	                    	// left as it was.
	                    	if(data.getMode() == EColoringMode.IconOnly)
	                    	{
	                    		continue;
	                    	}
	                    }
	                    // ImageView is tested before TextView. An ImageView's image is tinted with
	                    // tintColor, a TextView gets a text color only when a tint exists, and a
	                    // ListView gets a selector whose pressed color is the fill.
	                    if(v instanceof ImageView)
	                    {
	                    	Drawable d = ((ImageView)v).getDrawable();
	                    	if(d != null)
	                    	{
	                    		((ImageView)v).setImageDrawable(colorDrawable(d,tintColor));
	                    	}
	                    }
	                    else if(v instanceof TextView)
	                    {
	                    	if(tintColor != INVALID)
	                    	{
	                    		((TextView)v).setTextColor(tintColor);
	                    	}
	                    }
	                    else if(v instanceof ListView)
	                    {
	                    	((ListView)v).setSelector(createListSelector(fillColor));
	                    }
	                }
	            }
	        }
	        catch(Exception e)
	        {
	            Log.e(TAG, "error in colorViews", e);
	        }
        }
    }

    /** old way */
    @Deprecated
    private static Drawable colorDrawable(Drawable d, int color, boolean nocolors) throws Exception
    {
        // Returns d untouched when color is INVALID. Unless nocolors is set, a StateListDrawable
        // is replaced by a fresh list from colorStateList, which drops its original state images.
        // Any other drawable is mutated, so the filter does not spread to drawables sharing its
        // constant state, and then tinted with SRC_ATOP, which paints the color only where the
        // drawable already has pixels.
        if(color != INVALID)
        {
			if( d instanceof StateListDrawable && !nocolors)
        	{
        		d = colorStateList((StateListDrawable)d, color);
        	}
        	else
        	{
        		d.mutate();
		        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        	}
        }

        return d;
    }
    
    /** old way */
    @Deprecated
    private static Drawable colorDrawable(Drawable d, int color) throws Exception 
    {
    	// Two-argument form with nocolors false, so state lists are rebuilt rather than filtered.
    	return colorDrawable(d,color,false);
	}
    

    /** old way */
    @Deprecated
    @SuppressLint("NewApi")
	private static StateListDrawable colorStateList(StateListDrawable stateListDrawable, int color, boolean nocolors) throws Exception
    {    	
    	// The incoming list's contents are never reused. For a non-null list and a real color, a
    	// new list is built with the color for pressed (and, without nocolors, selected) and
    	// transparent idle and checked states; otherwise the argument is returned as it is.
    	if(color != INVALID && stateListDrawable != null)
    	{
	    	// Create a different drawable for the unselected state of the button
    		stateListDrawable = createStateList(INVALID, color, INVALID, nocolors);
    	}

    	return stateListDrawable;
    }
    
    /** old way */
    @Deprecated
    @SuppressLint("NewApi")
	private static StateListDrawable colorStateList(StateListDrawable stateListDrawable, int color) throws Exception
    {    	
    	return colorStateList(stateListDrawable, color, false);
    }


    /**
     * old way 
     * */
    @Deprecated
    @SuppressLint("NewApi")
	public static void colorNavigation(ViewGroup parent, ViewGroup tabbedSelection)
    {
        // Returns early when the tab container is missing or has no children.
        if(tabbedSelection == null || tabbedSelection.getChildCount() == 0)
        {
        	return;
        }
        
        try
        {
	        // The selection color comes from ColorTabBarSelection or ColorSelection, depending on
	        // a Utils flag that several helpers here share.
	        String rogersColor = mSettingsCtrl.getStr(ESetting.ColorTabBarSelection);
	        String settingsColor = mSettingsCtrl.getStr(ESetting.ColorSelection);
	        int c = convertToColorInt(Utils.isRogersAny() ? rogersColor : settingsColor);
	        // Alpha is forced to 255 so that a translucent setting still tints fully; for example
	        // "#40FF0000" becomes opaque red.
	        int color = Color.argb(255, Color.red(c), Color.green(c), Color.blue(c));
	
	        // Set background for tab bar
	        tabbedSelection.setBackgroundColor(convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorTabBar)));
	
	        /*
	         * Update tab button
	         */
	        final int iToggleButton = Utils.getResourceId("sidetab_tab_button");
	        // Only visible children are processed. Each child is searched for the tab button id
	        // resolved by name, and children without that button are skipped.
	        for(int i=0; i< tabbedSelection.getChildCount(); i++)
	        {
	        	View v = tabbedSelection.getChildAt(i);
	        	if(v.getVisibility() != View.VISIBLE) continue;
	        	
	        	ImageButton tabButtonView = (ImageButton)v.findViewById(iToggleButton);
	
		        if(tabButtonView != null)
		        {
		            Drawable d = tabButtonView.getBackground();
		
		            // Set the new color for the generic selected logo drawable
		            d.mutate();
		            // The filter covers the whole background drawable, so all of its states share
		            // the selection tint.
		            d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		
		            // Fade durations exist on StateListDrawable only above API level 10. Entering
		            // a state is instant, and leaving one fades over 200 ms.
		            if(Utils.getApiLevel() > 10)
		            {
			            if(d instanceof StateListDrawable)
			            {
			            	 ((StateListDrawable)d).setEnterFadeDuration(0);
			            	 ((StateListDrawable)d).setExitFadeDuration(200);
			            }
		            }
		
		            tabButtonView.setBackgroundDrawable(d);
		        }
	        }
        }
        catch (Exception e) 
        {
        	Log.e(TAG, "error in colorNavigation", e);
		}
    }

    @Deprecated
    @SuppressWarnings("deprecation")
	public static Drawable colorNavigationNotification(int imageResId ,int color)
    {
    	// Returns a new bitmap drawable of the resource redrawn in color; see
    	// colorResBitmapDrawable.
    	return colorResBitmapDrawable(imageResId, color);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
	public static Drawable colorNavigationIcon(int[] imageId)
    {
    	// Created before the try, so an empty or partly filled list is still returned if a setting
    	// fails to parse.
    	StateListDrawable d = new StateListDrawable();
    
        try
        {
	        String rogersColor = mSettingsCtrl.getStr(ESetting.ColorTabBarSelection);
	        String settingsColor = mSettingsCtrl.getStr(ESetting.ColorSelection);
	        int c = convertToColorInt(Utils.isRogersAny() ? rogersColor : settingsColor);
	        // imageId[0] is the image recolored for the selected states, and imageId[1] is shown
	        // unchanged otherwise. States are matched first to last, so the selected+pressed entry
	        // must come before pressed alone, and the empty set stays last as the fallback.
	        int color = Color.argb(255, Color.red(c), Color.green(c), Color.blue(c));
	
	        /** 
	    	 * Create a stateList of the generic drawable colored with the selected color string. 
	    	 * Colorfilter affects all other states while selected, so need to fix those too.
	    	 */
	        d.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, colorResBitmapDrawable(imageId[0], color));
	        d.addState(new int[]{android.R.attr.state_pressed}, mRes.getDrawable(imageId[1]));
	        d.addState(new int[]{android.R.attr.state_selected}, colorResBitmapDrawable(imageId[0], color)); 
	        d.addState(new int[]{}, mRes.getDrawable(imageId[1]));
        }
        catch (Exception e) 
        {
        	Log.e(TAG, "error in colorSideTabScreen", e);
		}    
        
        return d;
    }

    /**
     * old way 
     * */
    @Deprecated
    @SuppressLint("NewApi")
	public static void colorSideTab(ViewGroup parent)
    {
        // Each visible child is treated as one tab cell. The cell holds an optional toggle, up to
        // four action buttons and a progress bar, all found by resource name.
        if(parent == null || parent.getChildCount() == 0)
        {
        	return;
        }
        
        try
        {
	        int bkgNormal = 		convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorTabNormal));
	        int bkgIcon = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorTabSelected));        
	        int colorSelection = 	convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorSelection));
	        // Black or white contrast colors, so tab text stays readable on the normal background
	        // and on the selection color.
	        int bkgNormalInv = getInverseColor(bkgNormal);
	        int colorSelectionInv = getInverseColor(colorSelection);
	        
	        /*
	         * Update tab button
	         */
	        final int ibToggleButtonId = Utils.getResourceId("sidetab_tab_button");        
	        final int ibAddNewId = Utils.getResourceId("sidetab_tab_ibAddNew");
	        final int ibSearchId = Utils.getResourceId("sidetab_tab_ibSearch");
	        final int ibSyncId = Utils.getResourceId("sidetab_tab_ibSync");
	        final int pbSyncId = Utils.getResourceId("sidetab_tab_pbSync");
	        final int ibOverflowId = Utils.getResourceId("sidetab_tab_overflow_menu");
	        for(int i=0; i< parent.getChildCount(); i++)
	        {
	            View v = parent.getChildAt(i);
	            if(v.getVisibility() != View.VISIBLE) continue;
	
	            ToggleButton tabButtonView = (ToggleButton)v.findViewById(ibToggleButtonId);
	            ImageButton addNewView = (ImageButton)v.findViewById(ibAddNewId);
	            ImageButton ibSyncView = (ImageButton)v.findViewById(ibSyncId);
	            ImageButton searchView = (ImageButton)v.findViewById(ibSearchId);
	            ImageButton ibOverflow = (ImageButton)v.findViewById(ibOverflowId);
	            // The toggle background uses bkgNormal when idle, the selection color when
	            // pressed, selected or activated, and bkgIcon when checked.
	            if(tabButtonView != null)
	            {
	            	Drawable tabBackground = createStateList(bkgNormal, 
	                		colorSelection,bkgIcon);
                	
                	tabButtonView.setBackgroundDrawable(tabBackground);
                	//todo set text color using createStateList
                	final ColorStateList colorStateList = new ColorStateList(
                			  new int[][] { new int[] { android.R.attr.state_checked,  android.R.attr.state_pressed },
                					  		new int[] { -android.R.attr.state_checked,  android.R.attr.state_pressed },
                					  		new int[] { -android.R.attr.state_checked },
                					  		new int[] { android.R.attr.state_checked },
                    					  	new int[] { android.R.attr.state_pressed } },
                			  new int[] {   colorSelectionInv,colorSelectionInv,
                					 		bkgNormalInv ,colorSelection,colorSelectionInv});
                	// ColorStateList uses the first matching row. Pressed text, checked or
                	// unchecked, takes the selection's contrast color; unchecked text takes the
                	// contrast of the normal background; checked text takes the selection color
                	// itself.
                	tabButtonView.setTextColor(colorStateList);
	            }

	            // Missing buttons are null and skipped below. Each found button gets a rebuilt
	            // background with the selection color as pressed and an icon tinted with that
	            // color. The background cast needs a StateListDrawable, and because the try wraps
	            // the whole loop, any exception ends coloring for the remaining cells.
	            ImageButton buttons[] = new ImageButton[]{addNewView, ibSyncView, searchView, ibOverflow};

	            for (ImageButton btn: buttons)
	            {
	            	if (null == btn) continue;
	            	btn.setBackgroundDrawable(colorStateList((StateListDrawable)btn.getBackground(),colorSelection));
	            	 Drawable d = btn.getDrawable();
		                // Set the new color for the generic selected logo drawable
	            	 d = colorDrawable(d,colorSelection);
			         btn.setImageDrawable(d);
				}

	            // SRC_IN replaces the spinner's color while keeping its alpha.
	            ProgressBar pbSync = (ProgressBar)v.findViewById(pbSyncId);
	            pbSync.getIndeterminateDrawable().setColorFilter(
	            		convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorSelection)), android.graphics.PorterDuff.Mode.SRC_IN);
	        }
        }
        catch (Exception e) 
        {
        	Log.e(TAG, "error in colorSideTab", e);
		}  

    }

    @Deprecated
    @SuppressWarnings("deprecation")
	public static Drawable colorTabIcon(int[] imageId)
    {
    	// Created before the try, so a parse failure still returns the entries added so far,
    	// possibly none.
    	StateListDrawable d = new StateListDrawable();

        try
        {
	        int buttonColor = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorSelection));        
	        int invSelection = getInverseColor(buttonColor);
	        int invNormal = getInverseColor(convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorTabNormal)));
	
	        // Checked states use imageId[0] and unchecked states use imageId[1]. Checked+pressed
	        // and pressed draw in the selection's contrast color, checked draws in the selection
	        // color, and idle draws in the contrast of the normal tab color. The two-state entry
	        // must stay first because matching runs in order.
	        d.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_pressed}, colorResBitmapDrawable(imageId[0], invSelection));
	        d.addState(new int[]{android.R.attr.state_checked}, colorResBitmapDrawable(imageId[0], buttonColor));
	        d.addState(new int[]{android.R.attr.state_pressed}, colorResBitmapDrawable(imageId[1], invSelection));
	        d.addState(new int[]{}, colorResBitmapDrawable(imageId[1], invNormal));
        }
        catch (Exception e) 
        {
        	Log.e(TAG, "error in colorTabIcon", e);
		}
    	        
        return d;
    }
    
    /**
     * old way 
     * */
    @Deprecated
    public static void colorTabletSettingsButtons(ViewGroup parent, ArrayList<Integer> iconsList)  
    {
        // Returns early when there is no parent or it has no children.
        if(parent == null || parent.getChildCount() == 0)
        {
        	return;
        }
        
        try
        {
        	int colorSelection = 	convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorSelection));
	        int colorSelectionInv = getInverseColor(colorSelection);
	        
			// Advances only for ToggleButton children, so iconsList must hold one resource id per
			// ToggleButton, in child order. A short list throws IndexOutOfBoundsException, which
			// the catch logs.
			int iconIndex = 0;
	        
	        for(int count=0; count< parent.getChildCount(); count++)
	        {
	        	View v = parent.getChildAt(count);
	        	if(!(v instanceof ToggleButton)) continue;

	            ToggleButton tabButtonView = (ToggleButton)v;
	            
	            //todo set up stl correctly
	            Drawable d = createStateList(INVALID, 
	            		colorSelection,
	            		colorSelection);
                	
	            // The background is transparent when idle and filled with the selection color when
	            // pressed, selected, checked or activated.
	            tabButtonView.setBackgroundDrawable(d);
            	final ColorStateList colorStateList = new ColorStateList(
            			  new int[][] {  								
            					  		new int[] { -android.R.attr.state_checked,  android.R.attr.state_pressed },		// unchecked, pressed
            							new int[] { -android.R.attr.state_checked},											    // unchecked
            			    			new int[] { android.R.attr.state_checked } ,										    // checked
            			    			new int[] { android.R.attr.state_pressed}} ,										    // pressed
            			  new int[] {   colorSelectionInv,						// unchecked, pressed
            					  		 Color.BLACK,						    // unchecked
            					  		colorSelectionInv,		    			// checked
            					  		colorSelectionInv,							// pressed
            			    			} );
	            // Unchecked text is black, and every other row uses the selection's contrast
	            // color. Rows are tried in order, so unchecked+pressed must come before plain
	            // unchecked.
	            tabButtonView.setTextColor(colorStateList);
	            
	            
	            int iconResource = iconsList.get(iconIndex).intValue();
	            
	            // Same images are used, so changing state list of first compound drawable only.
            	Drawable compoundDrawables[] = tabButtonView.getCompoundDrawables();
            	if(compoundDrawables != null)	
            	{
            		// Only the first non-null compound slot triggers the rebuild. The new list
            		// always goes into the left slot, and the other three slots are cleared. The
            		// unchecked state shows the resource as is, while each other state decodes its
            		// own recolored copy.
            		for(int iDrawable=0; iDrawable < compoundDrawables.length; iDrawable++)
            		{
            			if(compoundDrawables[iDrawable] != null)
            			{
            				StateListDrawable d2 = new StateListDrawable();
            				d2.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed}, colorResBitmapDrawable(iconResource, colorSelectionInv));		// unchecked, pressed
            				d2.addState(new int[]{-android.R.attr.state_checked}, mRes.getDrawable(iconResource));									// unchecked
            				d2.addState(new int[]{android.R.attr.state_checked}, colorResBitmapDrawable(iconResource, colorSelectionInv));				// checked
            				d2.addState(new int[]{android.R.attr.state_pressed}, colorResBitmapDrawable(iconResource, colorSelectionInv));		// pressed
            				tabButtonView.setCompoundDrawablesWithIntrinsicBounds(d2,  null, null, null);            				
            				break; 
            			}	
            		}        		
            	}

                iconIndex ++;
	        }
        }
        catch (Exception e) 
        {
        	Log.e(TAG, "error in colorTabletSettingsButtons", e);
		}
    }
    
    /** old way */
    @Deprecated
    private static Drawable colorResBitmapDrawable(int resId, int color)
    {
        // Decode options: no dithering, purgeable and shareable input, a 32 KB scratch buffer, and
        // speed preferred over quality.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inDither = false;
        o.inPurgeable = true;
        o.inInputShareable = true;
        o.inTempStorage = new byte[32 * 1024];
        o.inPreferQualityOverSpeed = false;
        
        // A resource that cannot be decoded as a bitmap makes decodeResource return null, so the
        // next line throws and the exception reaches the caller.
        Bitmap bitmap = BitmapFactory.decodeResource(mRes, resId,o);

        // A blank bitmap of the same size and config receives the original drawn through an
        // SRC_ATOP filter. The result keeps the image's shape and alpha but takes the given color,
        // and the decoded bitmap itself is not modified.
        Bitmap mutableBitmap = bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(mutableBitmap);

        // Set the new color for the generic selected logo drawable
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return new BitmapDrawable(mRes, mutableBitmap);
    }
    
    @Deprecated
    public static void colorTabsRow(int[] ids, ViewGroup root)
    {
    	// Returns early on null ids or root.
    	if(ids == null || root == null)
    	{
    		return;
    	}
    	
    	try
    	{
    		String filterBar = mSettingsCtrl.getStr(ESetting.ColorFilterBar);
    		String contactsBar = mSettingsCtrl.getStr(ESetting.ColorNavBar);
    		
    		int segColor = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorSegControl));
    		// Text contrasts with the filter-bar or nav-bar color, chosen by the same Utils flag
    		// as the other helpers.
    		final String textColor = Utils.isRogersAny() ? filterBar : contactsBar;
	    	int navColor = convertToColorInt(textColor);
		    int inverseColor = getInverseColor(navColor);
		    // With the flag set, text that would match the segment fill is flipped to the
		    // segment's own contrast color. For example, a white nav bar gives black text, and if
		    // the segment color is also black, the text becomes white.
		    if(Utils.isRogersAny())
	    	{
	    		if(inverseColor == segColor)
	    		{
	    			inverseColor = getInverseColor(segColor);
	    		}
	    	}
		    
	    	for(int i=0; i<ids.length; i++)
	    	{
	    		// Every id must resolve to a Button under root; a missing one throws, and the ids
	    		// after it stay uncolored.
	    		Button button = (Button)root.findViewById(ids[i]);
	            Drawable d = button.getBackground();
	
	            // Set the new color for the generic selected logo drawable
	            d.mutate();
	            d.setColorFilter(segColor, PorterDuff.Mode.SRC_ATOP);
	            button.setBackgroundDrawable(d);
	        	button.setTextColor(inverseColor);
	    	}
    	}
    	catch(Exception e)
    	{
    		Log.e(TAG, "error in colorTabsRow", e);
    	}
    }

    @Deprecated
    public static void colorSegmentControls(int[] ids, ViewGroup root)
    {
    	if(ids == null || root == null)
    	{
    		return;
    	}
    	
    	try
    	{
    		// Parsed once and applied to every button in ids.
    		int segColor = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorSegControl));
        	for(int i=0; i<ids.length; i++)
        	{
        		Button button = (Button)root.findViewById(ids[i]);
                Drawable d = button.getBackground();

                // Set the new color for the generic selected logo drawable
                d.mutate();
                d.setColorFilter(segColor, PorterDuff.Mode.SRC_ATOP);
                button.setBackgroundDrawable(d);
                
                // Idle text uses the contrast color of the tab normal color.
                int textColor = getInverseColor(convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorTabNormal)));
                
                String filterBar = mSettingsCtrl.getStr(ESetting.ColorFilterBar);
        		String contactsBar = mSettingsCtrl.getStr(ESetting.ColorNavBar);

	            int navColor = convertToColorInt(Utils.isRogersAny() ? filterBar : contactsBar);
                
	            // Same clash rule as colorTabsRow, except the contrast text color is compared
	            // against the nav color instead of the segment color.
	            if(Utils.isRogersAny() && textColor == navColor)
                {
                    textColor = getInverseColor(navColor);
                }
	            // Selected buttons show their text in the segment color; the empty-set row catches
	            // every other state.
	            button.setTextColor(new ColorStateList(new int[][]{
	            		new int[]{ android.R.attr.state_selected },
	            		new int[0]
	            }, new int[]{
	            		segColor,
	            		textColor
	            }));
    		}
    	}
    	catch(Exception e)
    	{
    		Log.e(TAG, "error in colorTabsRow", e);
    	}
    }
    
    
    /*
     *  New Helpers
     */
    
    @Deprecated
    public static void colorListSelector(ListView v)
    {
    	if(v == null) return;
    	
    	try
    	{
    		int selection = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorSelection));
    		v.setSelector(createListSelector(selection));
       	}
    	catch(Exception e)
    	{
    		// Only a warning with the message is logged, and the existing selector is left in
    		// place.
    		Log.w(TAG, "Coloring list selector error: " + e.getMessage());
    	}
    }
    
    @Deprecated
    private static StateListDrawable createListSelector(int color)
    {
    	// Transparent when idle, color when pressed. nocolors true leaves out the selected and
    	// checked entries and adds a 300 ms exit fade above API level 10.
    	return createStateList(INVALID, color, INVALID, true);
    }
    
    @Deprecated
    private static void colorSignButton(ViewGroup lgBtn, int bkgNormal, int bkgSelected, int imgSelected) throws Exception
	{
    	if(lgBtn != null)
    	{
    		StateListDrawable stateList = createStateList(bkgNormal, bkgSelected, INVALID, true);
	        lgBtn.setBackgroundDrawable(stateList);
	
	        ImageView img = (ImageView)lgBtn.getChildAt(0);
	        Drawable d = img.getDrawable();
	        d = colorDrawable(d, imgSelected);
	        img.setImageDrawable(d);
    	}
	}
    
    
    @Deprecated
    private static void colorDialerButton(ViewGroup v, int normal, int pressed, int text1, int text2) throws Exception
	{
    	if(v != null)
    	{
    		StateListDrawable stateList = createStateList(normal, pressed, INVALID, true);
	        v.setBackgroundDrawable(stateList);
	
	        TextView letters = (TextView)v.getChildAt(0);
	        TextView digit = (TextView)v.getChildAt(1);
	        if(v.getChildCount() > 2)
	        {
		        ImageView img = (ImageView)v.getChildAt(2);
		        Drawable d = img.getDrawable();
		        d = colorDrawable(d, text2);
		        img.setImageDrawable(d);
	        }
	
	        letters.setTextColor(text1);
	        digit.setTextColor(text2);
    	}
	}
    
	
	@Deprecated
	@SuppressWarnings("deprecation")	
    @SuppressLint("NewApi")
	public static void colorDialerTablet(LinearLayout parent, EditText phone, ImageView cancel, ViewGroup[] rows)
    {
	    try
	    {    	
	        // Every dialer color is parsed before any view changes, so a malformed setting throws
	        // here and the catch logs it with the views untouched.
	        int colorNumBackground = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneNumberBackground));
	        int colorNumText = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneNumberText));
	        int colorButtonBackground =  convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorBrandDefault));	
	        
	        int colorCallBackground =  convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneCall));
	        // The pressed call color is the call color with each channel raised by 50 and capped
	        // at 255.
	        int colorCallPressed = lightenColor(colorCallBackground); 
	        
	        
	        int colorButtonText =  convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneBackground));	                
	        int colorButtonTextPressed =convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneBackgroundExt));
	        int colorButtonDivider = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneBackgroundDividers));

	        
	        
	        int colorLetters =  convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneText));
	        int colorLettersPressed = lightenColor(colorLetters);
	
	        int colorNumber = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneSelection));
	        
	        /**
	         * Condition for creating a StateListDrawable for the number text box:
	         * 1) when not pressed: the new phone number background color (i.e. default dialpad color)
	         * 2) when pressed: the new brand default color (i.e. for the "add to contacts" button)
	         */
	        StateListDrawable stateListNum = createStateList(colorNumBackground, colorButtonBackground);
	
	        /**
	         * Condition for creating a DialDrawableStateList for the dial buttons:
	         * 1) when not pressed: the new phone background color (i.e. default dialpad color)
	         * 2) when pressed: the new phone selection color (i.e. for all other buttons)
	         */
	        StateListDrawable stateList;
	
	        // The cancel button uses the number background when idle and the brand color when
	        // pressed, and its image is tinted to the number text color.
	        phone.setTextColor(colorNumText);
	        cancel.setBackgroundDrawable(stateListNum);
	        Drawable d = cancel.getDrawable();
	        // Set the new color for the generic selected logo drawable
		    cancel.setImageDrawable(colorDrawable(d,colorNumText));
		    
	        // The popup background is a nine-patch resource recolored to the number background;
	        // the cast requires the resource to be a NinePatchDrawable.
	        Drawable popupBkg =  colorNinePatchDrawable((NinePatchDrawable)Utils.getResourceDrawable("bkg_right_popup"), colorNumBackground); 
	        parent.setBackgroundDrawable(popupBkg);
	        
	
	        ViewGroup row;
	        ViewGroup cellLetterText;
	        ImageView icon;
	        // Index of the optional icon child; only cells with more than two children have one.
	        int iLetterCount = 2;
	        // All rows but the last are key rows. In each cell, the first child is a TextView or
	        // ImageView colored with the letter color, and the second child is a TextView in the
	        // lightened letter color.
	        for(int i=0; i<rows.length-1; i++)
	        {
	            row = rows[i];
	            row.setBackgroundColor(colorButtonDivider);	            
	
	            for(int j=0; j<row.getChildCount(); j++)
	            {
	                cellLetterText = (ViewGroup)row.getChildAt(j);
	                // A separate state list is built for each cell: the phone background color
	                // when idle and the phone selection color when pressed.
	                stateList = createStateList(colorButtonText, colorNumber); 
	                cellLetterText.setBackgroundDrawable(stateList);
	                
	                View child = cellLetterText.getChildAt(0);
	                if(child instanceof TextView)
	                {
	                	((TextView) child).setTextColor(colorLetters);
	                }
	                else if(child instanceof ImageView)
	                {
		        	d = ((ImageView) child).getDrawable();
	                d = colorDrawable(d, colorLetters);
	                	((ImageView) child).setImageDrawable(d);
	                }	                
	                else
	                {
	                	Log.e(TAG, "error in colorDialerTablet: row "+i+", button "+j+", child 0, " +
	                			"unexpected view type = "+child.getClass());
	                }
	                ((TextView) cellLetterText.getChildAt(1)).setTextColor(colorLettersPressed);
	
	                // for when the buttons have icons
	                if(cellLetterText.getChildCount() > iLetterCount)
	                {
	                    icon = (ImageView)cellLetterText.getChildAt(iLetterCount);
	                    d = icon.getDrawable();
	
	                    // Set the new color for the generic selected logo drawable
		    			icon.setImageDrawable(colorDrawable(d,colorLettersPressed));
	                }
	            }
	        }
	
	        // last row has the call cell between two icon cells
	        row = rows[rows.length-1];
	        row.setBackgroundColor(colorButtonDivider);
	        // The last row must have at least three cells in this order. Okay and cancel use the
	        // extended background with the selection color when pressed; the call cell uses its
	        // own color with a lightened pressed color.
	        ViewGroup cellOkay = (ViewGroup)row.getChildAt(0);
	        ViewGroup cellCall = (ViewGroup)row.getChildAt(1);
	        ViewGroup cellCancel = (ViewGroup)row.getChildAt(2);
	
	        cellOkay.setBackgroundDrawable(createStateList(colorButtonTextPressed, colorNumber));
	        cellCancel.setBackgroundDrawable(createStateList(colorButtonTextPressed, colorNumber));
	
	        stateList = createStateList(colorCallBackground, colorCallPressed);
	        cellCall.setBackgroundDrawable(stateList);
	
	        ImageView imgOkay = (ImageView)cellOkay.getChildAt(0);
	        ImageView imgCancel = (ImageView)cellCancel.getChildAt(0);
	        
	        // The okay and cancel icons are tinted with the same letter color as the key images.
	        d = imgOkay.getDrawable();
	        d = colorDrawable(d,colorLetters);
	        // Set the new color for the generic selected logo drawable
	        imgOkay.setImageDrawable(d);	        
	
	        d = imgCancel.getDrawable();
	        d = colorDrawable(d,colorLetters);
	        // Set the new color for the generic selected logo drawable
	        imgCancel.setImageDrawable(d);
	       
   }
	    catch(Exception e) 
	    {
	    	Log.e(TAG, "error in colorDialerTablet", e);
	    }
    }
    
    @Deprecated
    public static void colorDtmf(ViewGroup parent)
    {
	    try
	    {
	    	// Every setting is parsed before the loop, so a malformed value leaves the keypad
	    	// untouched.
	    	int mColorButtonBackground = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorCallKeypadBackground));
	        int mColorNumber = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorCallText));
	        
	        int selectionColor = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorPhoneSelection));
	        int r = Color.red(selectionColor);
	        int g = Color.green(selectionColor);
	        int b = Color.blue(selectionColor);
	        
	        // Only the alpha changes; for example, an opaque selection 0xFF3366CC gives
	        // 0x823366CC.
	        int pressedColor = Color.argb(130/*51% opacity*/, r, g, b);
	        
	        ViewGroup row, cell;
	        TextView letters;
	        TextView digit;
	        StateListDrawable d;
	
	        // Every child of parent must be a ViewGroup row of ViewGroup cells, and each cell's
	        // first two children must be TextViews (digit, then letters). Any other layout throws
	        // a ClassCastException, which the catch logs, and coloring stops partway through.
	        for(int i=0; i<parent.getChildCount(); i++)
	        {
	            row = (ViewGroup)parent.getChildAt(i);
	
	            for(int j=0; j<row.getChildCount(); j++)
	            {
	                cell = (ViewGroup)row.getChildAt(j);
	
	                // nocolors true gives only pressed and idle entries, with a 300 ms exit fade
	                // above API level 10.
	                d = createStateList(mColorButtonBackground,pressedColor, INVALID, true);
	                cell.setBackgroundDrawable(d);
	
	                digit = (TextView)cell.getChildAt(0);
	                letters = (TextView)cell.getChildAt(1);
	
	                letters.setTextColor(mColorNumber);
	                digit.setTextColor(mColorNumber);
	            }
	        }        
	    }
	    catch(Exception e) 
	    {
	    	Log.e(TAG, "error in colorDtmf", e);
	    }        
    }
    
    @Deprecated
    public static Drawable colorToggleDrawable(Drawable toggleButton, boolean selected) throws Exception {
         
    	// Unlike most helpers here, this one lets a malformed setting propagate to the caller. The
    	// unselected look starts from the flag-chosen selection color passed through Coloring's
    	// alphaBlendWithWhite, and the selected look uses the call text color. Both are paired
    	// with the brand color through createContrastStateDrawable.
    	String rogersColor = mSettingsCtrl.getStr(ESetting.ColorCallSelection);
        String settingsColor = mSettingsCtrl.getStr(ESetting.ColorSelection);
        int colorSelected = Coloring.get().alphaBlendWithWhite(convertToColorInt(Utils.isRogersAny() ? rogersColor : settingsColor));
         
        int colorCallText = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorCallText));
        int colorBrand = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorBrandDefault));
        
        return selected ? 
        		Coloring.get().createContrastStateDrawable(colorCallText, colorBrand, true, toggleButton) 
        		: Coloring.get().createContrastStateDrawable(colorSelected, colorBrand, true, toggleButton);       
    }    
    
    @Deprecated
    static private StateListDrawable createStateList(int normal, int pressed)
    {
    	// Two-color form: no checked color, and nocolors false.
    	return createStateList(normal,pressed,INVALID);
    }
    
    @Deprecated
    @SuppressLint("NewApi")
	public static StateListDrawable createStateList(int normal, int pressed, int selected, boolean nocolors)
    {
    	// Create a different drawable for the pressed state of the button
        int[] Pressed = {android.R.attr.state_selected};
        // The array named Pressed holds state_selected, and Pressed2 holds state_pressed.
        int[] Pressed2 = {android.R.attr.state_pressed};
        int[] Checked = {android.R.attr.state_checked};
        int[] Normal =  {};
        // Below API level 11 there is no state_activated, so Activated falls back to the empty
        // set, which matches any state.
        int[] Activated = Utils.getApiLevel() > 10 ? new int[]{android.R.attr.state_activated} : Normal;
        

        // At API level 10 exactly, a two-stop GradientDrawable of one color is used instead of
        // ColorDrawable; every other level uses ColorDrawable.
        Drawable d1 = 
        Utils.getApiLevel() == 10 ? new GradientDrawable(Orientation.BOTTOM_TOP,new int[]{normal,normal}) : new ColorDrawable(normal);
    			
        // An INVALID idle color yields a drawable with alpha 0 instead of a fill.
        if(normal == INVALID)
        {	
	        // Create a transparent drawable for the normal state of the button
        	d1 = 
        	Utils.getApiLevel() == 10 ? new GradientDrawable(Orientation.BOTTOM_TOP,new int[]{0,0}) : new ColorDrawable();
        	d1 = d1.mutate();
	        d1.setAlpha(0);
        }
        else
        {
        	d1 = d1.mutate();
	        d1.setBounds(1000,1000,1000,1000);
	    }	
        

        Drawable d2 =        
        Utils.getApiLevel() == 10 ? new GradientDrawable(Orientation.BOTTOM_TOP,new int[]{pressed,pressed}) : new ColorDrawable(pressed);                

        d2 = d2.mutate();
        d2.setBounds(1000,1000,1000,1000);
        
        Drawable d3 =        
                Utils.getApiLevel() == 10 ? new GradientDrawable(Orientation.BOTTOM_TOP,new int[]{selected,selected}) : new ColorDrawable(selected);       
        
		// An INVALID selected color yields a transparent checked drawable, so checked views show
		// no fill.
		if(selected == INVALID)
		{	
			// Create a transparent drawable for the checked state of the button
			d3 = 
			Utils.getApiLevel() == 10 ? new GradientDrawable(Orientation.BOTTOM_TOP,new int[]{0,0}) : new ColorDrawable();
			d3 = d3.mutate();
			d3.setAlpha(0);
		}
		else
		{
			d3 = d3.mutate();
			d3.setBounds(1000,1000,1000,1000);
		}	        
		
		
        // Entries are matched in insertion order. state_pressed comes first so that a press wins
        // over every other state. Without nocolors, selected also shows the pressed drawable and
        // checked shows the third drawable. For example, the LoginButton call produces just two
        // entries: pressed as brand, then idle as grey.
        StateListDrawable stateList = new StateListDrawable();		
        stateList.addState(Pressed2, d2);
        
        // no checked/selected states for list_item
        if(!nocolors)
        {
        	stateList.addState(Pressed, d2);
        	stateList.addState(Checked, d3);
        }
        
        // Above API level 10 with nocolors, only the idle entry follows, fading out over 300 ms
        // with an instant fade-in; otherwise activated also shows the pressed drawable. At API
        // level 10 and below, only the idle entry is added. The empty Normal set always goes last
        // because it matches anything.
        if(Utils.getApiLevel() > 10)
        {	
        	if(nocolors)
        	{
        		// no pressed/selected states for list_item - only transitions
        		stateList.addState(Normal, d1);
        		stateList.setEnterFadeDuration(0);
             	stateList.setExitFadeDuration(300);
        	}
        	else
        	{
        		stateList.addState(Activated, d2);
        		stateList.addState(Normal, d1);
        	}
        }
        else
        {
        	stateList.addState(Normal, d1);
        }
        
    	return stateList;
    }
    
    @Deprecated
    @SuppressLint("NewApi")
	private static StateListDrawable createStateList(int normal, int pressed, int selected)
    {
    	// Three-color form with nocolors false, so selected, checked and activated entries are
    	// included.
    	return createStateList(normal, pressed, selected, false);
    }
    
    @Deprecated
    @SuppressLint("NewApi")
	static private StateListDrawable createStateList(Drawable normal, Drawable pressed, boolean nocolors)
    {
    	// Create a different drawable for the pressed state of the button
        int[] Pressed = {android.R.attr.state_selected};
        int[] Pressed2 = {android.R.attr.state_pressed};
        int[] Normal =  {};
        int[] Activated = Utils.getApiLevel() > 10 ? new int[]{android.R.attr.state_activated} : Normal;
        
    	StateListDrawable stateList = new StateListDrawable();
    	
        // no checked/selected state for list_item
        if(!nocolors)
        {
    		stateList.addState(Pressed, pressed);
            stateList.addState(Pressed2, pressed);
            if(Utils.getApiLevel() > 10)
            {	
            	stateList.addState(Activated, pressed);
            }	
        }
        
        if(Utils.getApiLevel() > 10)
        {	
        	if(nocolors)
        	{
        		// no pressed/selected state for list_item - only transitions
        		stateList.addState(Normal, normal);
        		stateList.setEnterFadeDuration(0);
             	stateList.setExitFadeDuration(300);
        	}
        	else
        	{
        		stateList.addState(Activated, pressed);
        		stateList.addState(Normal, normal);
        	}	
        }
        else
        {
        	stateList.addState(Normal, normal);
        }
        
    	return stateList;
    }    
    

    @Deprecated
	public static NinePatchDrawable colorNinePatchDrawable(NinePatchDrawable drawable, int color) 
    {
    	// A null drawable throws here, before the try.
    	drawable = (NinePatchDrawable)drawable.mutate(); 
        
 	    try 
 	    {
             // Reflection reads the private mNinePatch field declared on the drawable's class,
             // then mBitmap on the NinePatch. If either field is absent on the running platform,
             // NoSuchFieldException is logged and the drawable comes back untinted.
             Field ninePatchField = drawable.getClass().getDeclaredField("mNinePatch");
             ninePatchField.setAccessible(true); 
             NinePatch ninePatch = (NinePatch) ninePatchField.get(drawable);
             
             Field bitmapField = ninePatch.getClass().getDeclaredField("mBitmap");
             bitmapField.setAccessible(true); 
             Bitmap bitmap = (Bitmap) bitmapField.get(ninePatch);
             
             // The tinted copy is drawn with SRC_ATOP as in colorResBitmapDrawable and written
             // back into the NinePatch, so only the bitmap is replaced and the rest of the
             // NinePatch stays as it was.
             Bitmap mutableBitmap = bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
             Canvas canvas = new Canvas(mutableBitmap);
             Paint paint = new Paint();
             paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
             canvas.drawBitmap(bitmap, 0, 0, paint);
             
             bitmapField.set(ninePatch, mutableBitmap);
	    } 
	    catch (NoSuchFieldException e) 
	    {
	    	Log.e(TAG, "error in colorNinePatchDrawable", e);
	    } 
	    catch (IllegalArgumentException e) 
	    {
	    	Log.e(TAG, "error in colorNinePatchDrawable", e);
	    } 
	    catch (IllegalAccessException e) 
	    {
	    	Log.e(TAG, "error in colorNinePatchDrawable", e);
	    }

 	    return drawable;
    }


    @Deprecated
    private static int lightenColor(int color)
    {
        // Adds 50 to each RGB channel, capped at 255, and keeps alpha; for example, (200, 100,
        // 230) becomes (250, 150, 255).
        int giveToRed = 50;
        int giveToGreen = 50;
        int giveToBlue = 50;

        int alpha = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        if(r + giveToRed <= 255) r += giveToRed;
        else r = 255;

        if(g + giveToGreen <= 255) g += giveToGreen;
        else g = 255;

        if(b + giveToBlue <= 255) b += giveToBlue;
        else b = 255;

        return Color.argb(alpha, r, g, b);
    }

    @Deprecated
    private static int getInverseColor(int color)
    {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Weighting red and green twice as much because the human eye has many more red
        // & green receptors than blue ones.
        int brightness = (r+r + g+g+g + b) / 6;
        // The weights are 2:3:1 over six. For example, (200, 200, 200) scores 200 and gets black,
        // while pure red (255, 0, 0) scores 85 and gets white. Alpha is ignored.
        return brightness < BRIGHTNESS_THRESHOLD
                ? Color.WHITE : Color.BLACK;
    }
    
    /**
     * Accepts RRGGBB or AARRGGBB hex, optionally prefixed by "#", "0x" or "0X"; six digits get
     * alpha 255. For example, "#80FF0000" loses the "#", has length 8, and parses to alpha 128,
     * red 255, green 0, blue 0. Any other length throws NumberFormatException, non-hex digits
     * throw from parseInt, and a null string throws NullPointerException at startsWith.
     */
    @Deprecated
    public static int convertToColorInt(String argbColor) throws Exception {
        // Remove the color symbols (i.e. '0x', '#')
        if(argbColor.startsWith("#")){
        	argbColor = argbColor.replace("#", "");
        }
        if(argbColor.startsWith("0x")){
        	argbColor = argbColor.replace("0x", "");
        }
        if(argbColor.startsWith("0X")){
        	argbColor = argbColor.replace("0X", "");
        }
        int a = -1, r = -1, g = -1, b = -1;
        if(argbColor.length() == 8) {
	        // color string is in the form argb ( i.e. 0xffffffff )
	        a = Integer.parseInt(argbColor.substring(0, 2), 16);
	        r = Integer.parseInt(argbColor.substring(2, 4), 16);
	        g = Integer.parseInt(argbColor.substring(4, 6), 16);
	        b = Integer.parseInt(argbColor.substring(6, 8), 16);
        } else if (argbColor.length() == 6) {
        	// color string is in the form rgb ( i.e. 0xffffff )
	        a = 255;
	        r = Integer.parseInt(argbColor.substring(0, 2), 16);
	        g = Integer.parseInt(argbColor.substring(2, 4), 16);
	        b = Integer.parseInt(argbColor.substring(4, 6), 16);        	        
        } else {
        	// unsupported format
        	throw new NumberFormatException("Unsupported color format: " + argbColor);
        }
        return Color.argb(a, r, g, b);
    }

    // Calculate the resulting color of a button on the calling screen
    @Deprecated
    public static int getPhoneToolbarButtonColor(boolean selected, boolean inactive, boolean exclamation){
    	String rogersColor = mSettingsCtrl.getStr(ESetting.ColorCallSelection);
        String settingsColor = mSettingsCtrl.getStr(ESetting.ColorSelection);
        // When the Utils flag is off, the call-selection setting is replaced by the general
        // selection setting.
        if(!Utils.isRogersAny()) rogersColor=settingsColor;

        int iconColor=INVALID;
        try{
	    	// Inactive icons mix 6/16 of the call text color with 10/16 of the selection color per
	    	// channel and keep the text alpha; for example, text 255 and selection 0 give 95.
	    	// Selected icons take the selection color, and all others take the call text color.
	    	if (inactive) {
	    		int colorText = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorCallText));
	    		int colorSelection = convertToColorInt(rogersColor);
					int alpha = Color.alpha(colorText);
	    		int red = (6*Color.red(colorText) + 10*Color.red(colorSelection)) / 16;
	    		int green = (6*Color.green(colorText) + 10*Color.green(colorSelection)) / 16;
	    		int blue = (6*Color.blue(colorText) + 10*Color.blue(colorSelection)) / 16;
	    		iconColor = Color.argb(alpha, red, green, blue);
	    	} else if (selected) {
	    		iconColor = convertToColorInt(rogersColor);
			} else {
				iconColor = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorCallText));
	    	}
	    } catch (Exception e) {
	        // A parse failure logs a warning and leaves INVALID as the result.
	        Log.w(TAG, "Invalid Color. " + e);
	        iconColor = INVALID;
        }

        // Exclamation icons turn grey at 40% of the alpha, with a grey level of (2r + 3g + b) / 6.
        // For example, opaque white gives alpha 102 and grey 255.
        if (exclamation) {
        	int a = 4 * Color.alpha(iconColor) / 10;
        	int r = (2 * Color.red(iconColor) + 3 * Color.green(iconColor)+ Color.blue(iconColor)) / 6;
        	iconColor = Color.argb(a, r, r, r);
        }
        return iconColor;
	}
    
    /**
     * Unlike the logging helpers, a malformed call background setting surfaces as a
     * RuntimeException.
     */
    @Deprecated
    public static int getCallBackgroundColor() {
    	int color;
    	try{
    		color = convertToColorInt(mSettingsCtrl.getStr(ESetting.ColorCallBackground));
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException("Invalid color in settings!");
    	}
    	return color;
	}
   
    @Deprecated
    public static Drawable recolorPhoneToolbarScreenDrawable( Drawable d, int color) {  
    	// Mutates and filters the given drawable itself and returns that same instance.
    	d.mutate();
        // Set the new color for the generic selected logo drawable
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return d;
	 }
    


    public static void recolorActiveFilter(TextView tv, int padId) {
        // The active filter shows its text in the segment control color over the padId drawable,
        // tinted with the same color through Coloring. setBackground exists from API 16; older
        // levels use setBackgroundDrawable.
        Coloring coloring = Coloring.get();

        int color = coloring.decodeColor( mSettingsCtrl.getStr(ESetting.ColorSegControl) );

        tv.setTextColor(color);

        Drawable d = coloring.colorDrawable( mRes.getDrawable(padId), color);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
       	{
	       	tv.setBackground(d);
       	}
       	else
       	{
       		tv.setBackgroundDrawable(d);
        }
    }

    public static void recolorInactiveFilter(TextView tv, int padId) {
        Coloring coloring = Coloring.get();

        int color = coloring.decodeColor( mSettingsCtrl.getStr(ESetting.ColorSegControl) );
        int textColor = coloring.decodeColor( mSettingsCtrl.getStr(ESetting.ColorNavBar) );

        // The inactive background is built by Coloring from a transparent color, the segment color
        // twice, and the bounds of the padId drawable.
        Drawable d = mRes.getDrawable(padId);
        Drawable db = Coloring.get().createBackgroundDrawable(Color.TRANSPARENT, color,color,true,d.getBounds());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
       	{
	        tv.setBackground(db);
       	}
       	else
       	{
       		tv.setBackgroundDrawable(db);
        }

        // Hint text is the contrast of the nav bar color at alpha 120, paired with the segment
        // color through createContrastStateColors.
        int hintColor = coloring.getContrastColor(textColor);
        hintColor = Color.argb(120, Color.red(hintColor), Color.green(hintColor), Color.blue(hintColor));
        tv.setTextColor(coloring.createContrastStateColors(hintColor, color));
    }
    
    public static void recolorFilters(TextView selectedFilter, List<TextView> flist, int hor_pad) {
    	// Every filter in flist is first styled inactive and made clickable; then selectedFilter
    	// is styled active and made unclickable, so the active style wins if selectedFilter is
    	// also in flist. Padding is zeroed after each background change because setting a
    	// background can apply the drawable's own padding.
    	for(TextView tv : flist) {
    		recolorInactiveFilter(tv, hor_pad);
    		tv.setPadding(0,0,0,0);
    		tv.setClickable(true);
    	}
    	recolorActiveFilter(selectedFilter, hor_pad);
    	selectedFilter.setPadding(0,0,0,0);
    	selectedFilter.setClickable(false);
    }

    

   
    /**
     * Modes read by colorViews. Simple takes the default path; Inverse swaps in the brand fill
     * with a contrast tint; TextOnly skips compound drawables; IconOnly tints compound drawables
     * but leaves the text color; LoginButton builds a fixed grey and brand state list.
     */
    @Deprecated
    public enum EColoringMode
	{
		@Deprecated Simple,
		@Deprecated Inverse, 
		@Deprecated TextOnly,
		@Deprecated IconOnly,
		@Deprecated LoginButton;
		
		/**
		 * Returns the constant's declared name, the same as name().
		 */
		@Deprecated
		public String getName() { return name(); }
	}    

}
