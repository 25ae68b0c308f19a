package com.lanvino.common.customelements.internal.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvino.common.R;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A row of equal-width tabs with a selector line drawn along the top. Each tab view has Tab.id as
 * its view id, which is how views and tabs are matched.
 */
public class TabsLayout extends LinearLayout implements View.OnClickListener
{
	private static final String TAG = TabsLayout.class.getSimpleName();
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Variable definitions
	// ////////////////////////////////////////////////////////////////////////////////////////////
	private Drawable			mHintBackground;
	private List<Tab> 			mTabList;
	private Paint				mSelectorLinePaint;
	private OnTabClickedListener mOnTabClickListener;
	private int					mIconColorNormal	= 0;
	private int					mIconColorActive	= 0;
	private int					mIconHighlight		= Color.LTGRAY;
	private	int					mSelectorLineH		= 0;
	private	int					mSelectorLineLeft	= 0;
	private	int					mSelectorLineW		= 0;
	private	int					mHeight				= 0;
	private	int					mSelectedTab		= 0;

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////////////////////////////////////////
    public TabsLayout(Context context){
        super(context);
        init(context, null, 0, 0);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TabsLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs, style, 0);
    }
    
    @TargetApi(21)
    public TabsLayout(Context context, AttributeSet attrs, int style, int res) {
        super(context, attrs, style, res);
        init(context, attrs, style, res);
    }

    private void init(Context context, AttributeSet attrs, int style, int res) {
        Log.d(TAG, "Constructing " + TabsLayout.class.getSimpleName());
        // Indices 0 to 5 must follow the attribute order in R.styleable.TabsLayout: normal,
        // active, highlight, hint background, line colour, line height.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabsLayout, style, res);
        
        mIconColorNormal 		= a.getColor(0, mIconColorNormal);
        mIconColorActive 		= a.getColor(1, mIconColorActive);
        mIconHighlight	 		= a.getColor(2, mIconHighlight);
        mSelectorLineH  		= a.getDimensionPixelSize(5, mSelectorLineH);
        int selectorLineColor 	= a.getColor(4, Color.GRAY);
        
        mHintBackground = a.getDrawable(3);
        if(isInEditMode()) {
        	mHintBackground = new ColorDrawable(Color.RED);
        } else if (mHintBackground == null) {
        	// If no hintBackground is supplied, make default one
        	Drawable defaultHint = new ShapeDrawable (new OvalShape());
        	defaultHint.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        	mHintBackground = defaultHint;
        }
        
        a.recycle();
        
        // Create paint facilities
        mSelectorLinePaint = new Paint();
        mSelectorLinePaint.setColor(selectorLineColor);
        mSelectorLinePaint.setAntiAlias(true);
        mSelectorLinePaint.setStyle(Paint.Style.FILL);
        
        // A missing layout_height counts as MATCH_PARENT, and both fall back to the list item
        // dimension. WRAP_CONTENT stays -2 and is used as the tab height as is.
        mHeight 				= getAndroidParams(context, attrs, style, res).y;
        if(mHeight == LayoutParams.MATCH_PARENT){
        	mHeight = getResources().getDimensionPixelSize(com.solmetro.gd.R.dimen.list_item_size_smaller);
        }
        
        mTabList				= new ArrayList<>();
    }
    
    private Point getAndroidParams(Context context, AttributeSet attrs, int style, int res){
    	// Point x is the width (default WRAP_CONTENT) and y is the height (default MATCH_PARENT).
    	// The array is recycled even if reading throws.
    	TypedArray a = context.obtainStyledAttributes(attrs,
    			new int[] {android.R.attr.layout_width, android.R.attr.layout_height},
    			style, res);
    	try{
    		return new Point(a.getLayoutDimension(0, LayoutParams.WRAP_CONTENT),
    				a.getLayoutDimension(1, LayoutParams.MATCH_PARENT));
    	}finally{
    		a.recycle();
    	}
    }
    
    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Callbacks
    // ////////////////////////////////////////////////////////////////////////////////////////////
    public interface OnTabClickedListener{
    	void onTabClicked(int position);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    // ////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Registers listener for click events on this tab
     * 
     * @param listener
     */
    public void setOnTabClickListener(OnTabClickedListener listener){
    	this.mOnTabClickListener = listener;
    }
	
    /**
     * Sets highlight color used for pressed tab background
     * 
     * @param color
     */
	public void setIconHighlight(int color) {
		this.mIconHighlight = color;
	}
	/**
     * Sets the hintBackground drawable.
     * 
     * @param drawable
     */
	public void setHintBackground(Drawable drawable){
		this.mHintBackground = drawable;
	}
	
	/**
	 * Sets color of passive/non active icons
	 * 
	 * @param color
	 */
	public void setIconColorNormal(int color){
		this.mIconColorNormal = color;
	}
	
	/**
	 * Sets color of active tab icon
	 * 
	 * @param color
	 */
	public void setIconColorActive(int color){
		this.mIconColorActive = color;
	}
	
	/**
	 * Sets color of selector line
	 * 
	 * @param color
	 */
	public void setSelectorLineColor(int color){
		this.mSelectorLinePaint.setColor(color);
		invalidate();
	}
	
	/**
	 * Sets size of selector line
	 * 
	 * @param size
	 */
	public void setSelectorLineSize(int size){
		this.mSelectorLineH = size;
	}
    
    @Override
    protected void onFinishInflate (){
    	super.onFinishInflate();
    	// Creates views for tabs added before inflation finished.
    	doLayout();	// Re-layouting tabs on inflated event
    	updateTabsSize();
    	invalidate();
    }
    
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	this.mHeight = h;
    	// The line width is the view width split evenly, e.g. 1080 / 4 = 270 px. With no tabs it
    	// keeps its previous value.
    	if(mTabList.size() != 0)
    		mSelectorLineW = w / mTabList.size();
    	updateTabsSize();
    	// The line is placed on the selected tab only while its left edge is 0, so an offset set
    	// by onPagerMoved survives resizes.
    	if(mSelectorLineLeft == 0){
    		this.mSelectorLineLeft = mSelectorLineW*mSelectedTab;
    	}
    	invalidate();
    }
    
    /**
     * Re-sets height of tab items on reinflate or re-order
     */
    public void updateTabsSize(){
    	ViewGroup tabElement;
    	// Go through all tabs
    	for(int i = 0; i < mTabList.size(); i++){
    		// ... and set new values for Height
    		tabElement = (ViewGroup)super.findViewById(mTabList.get(i).id);
    		// Tabs without a view yet are skipped. The existing params object is changed in place,
    		// and no new layout is requested here.
    		if(tabElement != null){
	    		ViewGroup.LayoutParams oldParams = tabElement.getLayoutParams();
	    		oldParams.height = mHeight;
    		}
    	}
    }
    
    /**
	 * Sets selected tab by its index (starting with 0)
	 * 
	 * @param position
	 */
	public void setSelectedTab(int position){
		if(position > mTabList.size()-1 || position < 0){
			position = 0;
		}
		int oldPosition = mSelectedTab;
		mSelectedTab 	= position;
		if(mTabList.size() != 0)
			switchSelectedView(oldPosition, mSelectedTab);
		invalidate();
	}
    

   // ////////////////////////////////////////////////////////////////////////////////////////////
   // Override methods
   // ////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		int i = 0;
		// Finds index of clicked tab
		for(i = 0; i < mTabList.size(); i++){
			// Tab view ids equal Tab.id, so the clicked view maps back to its tab by id.
			if(mTabList.get(i).id == v.getId())
				break;
		}
		// Falls back to the first tab if none matched
		if(i >= mTabList.size()){
			i = 0;
		}
		if(mOnTabClickListener != null){
			// The listener is told before the icons switch.
			mOnTabClickListener.onTabClicked(i);
		}
		
		// Switch active/inactive icons
		int oldPosition = mSelectedTab;
		mSelectedTab 	= i;
		switchSelectedView(oldPosition, mSelectedTab);
	}

   // ////////////////////////////////////////////////////////////////////////////////////////////
   // Class Methods
   // ////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Adds new tab item into defined position
     * 
     * @param 	item  - new tab item to be added
     * @param 	index - position to insert tab item
     */
    public void addTab(Tab item, int index){
    	// The index follows List.add rules (0 to size). The new view is put at the same index.
    	mTabList.add(index, item);
    	doLayout();
    	invalidate();
    }
    
    /**
     * Adds collection of tab items into view
     * 
     * @param items
     */
    public void addAll(Collection<Tab> items){
    	mTabList.addAll(items);
    	doLayout();
    	invalidate();
    }
    
    /**
     * Removes tabItem on specified position
     * 
     * @param position
     */
    public void removeTab(int position){
    	removeView(super.findViewById(mTabList.remove(position).id));
    	if(mSelectedTab > mTabList.size()-1)
    		mSelectedTab = 0;
    	doLayout();
    	invalidate();
    }
    
    /**
     * Returns list of current Tabs
     * 
     * @return list of tabs
     */
    public List<Tab> getTabs(){
    	// This is the live list. Changes made through it skip doLayout.
    	return mTabList;
    }
    
    /**
     * Gets number of tabs in layout
     * @return
     */
    public int getTabCount(){
    	return mTabList.size();
    }
    
    public boolean hasTab(String tabName){
    	boolean hasTab = false;
        // Same derivation as the Tab constructor, so names with the same absolute hash count as
        // the same tab.
        int id = Math.abs(tabName.hashCode());
		// Looks for a tab with the id derived from the given name
		for(int i = 0; i < mTabList.size(); i++){
			if(mTabList.get(i).id == id){
				hasTab = true;
				break;
			}
		}
    	return hasTab;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Tools
    // ////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Internal shared create tabs method.
     * Takes list of tabs, creates missing tabs, and makes sure all dynamic parameters are properly set.
     */
    private void doLayout(){
    	// Editor preview construction
    	if(isInEditMode()){
			// Editor preview only. Five sample tabs are added on every call and the height is
			// forced to 144 px.
			int test[] = { android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause, 
					android.R.drawable.ic_media_rew, android.R.drawable.ic_media_next, android.R.drawable.ic_media_ff};
    		for(int i = 0; i < test.length; i++){
    			Drawable tmp = getContext().getResources().getDrawable(test[i]);
    			mTabList.add(new Tab(tmp, tmp, "TAB_"+i, "h"+i));
    		}
    		mHeight = 144;
    		setBackgroundColor(Color.RED);
    	}
    	
    	for(int i = 0; i < mTabList.size(); i++){
    		Tab tab = mTabList.get(i);
    		// The tab id is the lookup key, so repeated calls update existing views and create
    		// only the missing ones.
    		ViewGroup tabElement = (ViewGroup)super.findViewById(tab.id);
    		if(tabElement == null){
    			addView(createTabView(tab), i);
    		}else{
    			updateTabView(tabElement, tab);
    		}
    	}
    	if(mTabList.size() != 0)
    		mSelectorLineW = getMeasuredWidth() / mTabList.size();
    }
    
    private void updateTabView(ViewGroup target, Tab tab){
    	// Setting new layout parameters after the view has been successfully created
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, mHeight, 1.0f);
        params.gravity = Gravity.BOTTOM;
        target.setLayoutParams(params);
        
        if(isInEditMode()){
        	target.setBackgroundColor(Color.argb(255, (int)(Math.random()*255) , (int)(Math.random()*255) , (int)(Math.random()*255) ));
        }else{
        	Drawable c = Coloring.get().createBackgroundDrawable(0, mIconHighlight, 0, true);
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        		target.setBackground(c);
        	}else{
        		target.setBackgroundDrawable(c);
        	}
        }
        
    	// Setting icons visually into place
    	ImageView imgView = (ImageView)target.getChildAt(0);
    	Drawable draw = null;
    	
        if(isInEditMode()){
        	// Selection is compared by Tab.equals, that is by id.
        	if(mTabList.get(mSelectedTab).equals(tab)){
        		tab.iconActive.setColorFilter(mIconColorActive, PorterDuff.Mode.SRC_ATOP);
        		draw = tab.iconActive;
        	}else{
        		tab.iconNormal.setColorFilter(mIconColorNormal, PorterDuff.Mode.SRC_ATOP);
        		draw = tab.iconNormal;
        	}
        }else{
        	if(mTabList.get(mSelectedTab).equals(tab)){
        		draw = recolorTabIcon(tab.iconActive, mIconColorActive);
        	}else{
        		draw = recolorTabIcon(tab.iconNormal, mIconColorNormal);
        	}
        }
        imgView.setImageDrawable(draw);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        	imgView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }else{
        	imgView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
    
    private ViewGroup createTabView(Tab tab){
    	// Creating new basic view on which the icon will be drawn
    	ViewGroup target 	 = new FrameLayout(getContext());
    	// The id links the view back to its Tab for findViewById and onClick. The tag holds the
    	// name.
    	target.setId(tab.id);
    	target.setTag(tab.name);
    	target.setOnClickListener(this);
    	
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    	ImageView imgView = new ImageView(getContext()); // Create the image view for resource
    	imgView.setContentDescription(tab.name);		 // Add tab name as content description for later use
    	imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	target.addView(imgView, params);
    	// Sets the layout params and icon before the view is attached.
    	updateTabView(target, tab);
    	return target;
    }
    
    /**
     * Recolors icon and wraps it into a contrast state drawable using the highlight color.
     * 
     * @param icon
     */
    private Drawable recolorTabIcon(Drawable icon, int color){
    	Drawable recolor = Coloring.get().colorDrawable(icon, mIconColorActive);
		return Coloring.get().createContrastStateDrawable(color, mIconHighlight, true, recolor);
    }
    
    private void switchSelectedView(int deactivate, int activate){
    	// First we change icon of previously active Tab into inactive icon with old looks
    	Tab oldTabItem 		= mTabList.get(deactivate);
    	ViewGroup target 	= (ViewGroup)super.findViewById(oldTabItem.id);
    	Drawable update 	= recolorTabIcon(oldTabItem.iconNormal, mIconColorNormal);
        ((ImageView)target.getChildAt(0)).setImageDrawable(update);
        
        // ... next, change the colors of active tab to active icon
    	Tab newTabItem = mTabList.get(activate);
    	target 	= (ViewGroup)super.findViewById(newTabItem.id);
    	update  = recolorTabIcon(newTabItem.iconActive, mIconColorActive);
        ((ImageView)target.getChildAt(0)).setImageDrawable(update);
    }
    
	@Override
    protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		Log.d(TAG, "Detaching from window: " + TabsLayout.class.getSimpleName());
	}
	
	/**
	 * Moves selector line on pager slide,
	 * called from pager listener event
	 * 
	 * @param position
	 * @param positionOffset
	 */
	public void onPagerMoved(int position, float positionOffset, int pixels){
		// E.g. width 270, position 1, offset 0.5 -> 270 + 135 = 405. The new position shows on the
		// next draw.
		mSelectorLineLeft = mSelectorLineW*position + (int)Math.floor(mSelectorLineW*positionOffset);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// The line is drawn from the top edge. A height of 0 draws nothing.
		canvas.drawRect(mSelectorLineLeft, 0, mSelectorLineLeft+mSelectorLineW, mSelectorLineH, mSelectorLinePaint);
	}
	
	// ////////////////////////////////////////////////////////////////////////////////////////////
		// Support class for Tabs layout
		// ////////////////////////////////////////////////////////////////////////////////////////////
		public static class Tab{
			public Drawable iconActive;
			public Drawable iconNormal;
			public int id;
			public String name 	= "UNKNOWN";
			public String hint;
			
			public Tab(Drawable normal, Drawable active, String name, String hint){
				// Name is required because the id is derived from its hash.
				if(name == null)
					throw new IllegalArgumentException("Name parameter must not be null.");
				this.iconNormal = normal;
				this.iconActive = active;
				this.name 		= name;
				this.hint		= hint;
				this.id			= Math.abs(name.hashCode()); // Make sure to make decent hashcode out of given name
			}
			
			@Override
			public boolean equals(Object target){
				// Equality is by id alone, so different names with the same id are equal.
				return (target instanceof Tab && id == ((Tab) target).id );
			}
		}
}
