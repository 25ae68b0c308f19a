/*
 * Draws a horizontal row of tab buttons, one inflated per descriptor in a data model, each sized
 * to the display width divided by the number of visible tabs. setDataModel registers the view as
 * the model's observer and builds the buttons; a click marks a button selected and reports its
 * descriptor back through onTabSelected. The model pushes changes the other way through
 * onSelectedTabChanged and onTabDescriptorChanged, which find the descriptor's index and update
 * that button's highlight, icon, notification indicator and custom views. Positions in mButtons
 * must match positions in the model's descriptor list.
 */
package com.lanvino.voip.ui.navigation.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvino.voip.ui.navigation.core.INavigationControlDataModel;
import com.lanvino.voip.ui.navigation.core.INavigationControlDataModelObserver;
import com.lanvino.voip.ui.navigation.core.INavigationDescriptor;
import com.optima.voip.R;

/**
 * This class is for the side tab control.
 * 
 */
public class NavigationControlView extends LinearLayout implements INavigationControlDataModelObserver {

	/**
	 * Container for the tab buttons.
	 */
	private View mButtons[];
	/**
	 * Index into mButtons of the highlighted tab, or -1 when none; reset by setDataModel.
	 */
	private int mSelectedTabIndex = -1;

	/**
	 * The layout id for the main tab button. Ex: Contacts button
	 */
	private int mTabButtonLayoutId;

	/**
	 * Button Id of the side tab
	 */

	private int mTabButtonId;

	/**
	 * Id of the TextView inside each tab button that shows notification text and icon.
	 */
	private int mTabButtonIndicatorId;

	private INavigationControlDataModel mDataModel;
	/**
	 * True once createChildren has built buttons for the current model; cleared in setDataModel so
	 * the buttons are rebuilt.
	 */
	private boolean initialized;
	/**
	 * Display width in pixels, read once in the constructor and split evenly among visible tabs;
	 * zero when built with the context-only constructor.
	 */
	private int mWidth;
	/**
	 * A pixel size or MATCH_PARENT/WRAP_CONTENT, used as each button's height; zero when built
	 * without attributes.
	 */
	private int mTabButtonHeight;

	public NavigationControlView(Context context) {
		super(context);
	}

	public NavigationControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = null;
			// The three resource ids are read by position in R.styleable.tab; each must be nonzero
			// or the checks below throw.
			a = context.obtainStyledAttributes(attrs, R.styleable.tab);
			mTabButtonLayoutId = a.getResourceId(0, 0);
			mTabButtonId = a.getResourceId(1, 0);
			mTabButtonIndicatorId = a.getResourceId(2, 0);
			a.recycle();// Here we get layout_height from view attributes
			TypedArray b = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height}); 
			mTabButtonHeight = b.getLayoutDimension(0, LayoutParams.MATCH_PARENT); // get layout_height in pixels, or MATCH_PARENT / WRAP_CONTENT
			b.recycle();
			if (mTabButtonLayoutId == 0) {
				throw new IllegalArgumentException("Please set tab_button_layout_id attribute to side tab control.");
			}

			if (mTabButtonId == 0) {
				throw new IllegalArgumentException("Please set tab_button_button_id attribute to side tab control.");
			}

			if (mTabButtonIndicatorId == 0) {
				throw new IllegalArgumentException("Please set sidetab_tab_button_indicator_id attribute to side tab control.");
			}
		}

		setOrientation(HORIZONTAL);
		// Button widths are based on the whole display width, not on the space this view is
		// actually given.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point(0,0);		
		display.getSize(size);
		mWidth = size.x;
	}

	/**
	 * Sets data model for side tab control.
	 * 
	 * @param mDataModel
	 *            INavigationControlDataModel
	 */
	public void setDataModel(INavigationControlDataModel mDataModel) {
		this.mDataModel = mDataModel;
		// Clearing initialized forces createChildren to rebuild even if buttons exist, and
		// resetting the index drops any old highlight until a click or selection callback arrives.
		this.mDataModel.attachDataModelObserver(this);
		this.initialized = false;
		this.mSelectedTabIndex = -1;
		createChildren();
	}

	private void createChildren() {
		// Does nothing when already built, when there is no model, or when the model returns a
		// null descriptor list.
		if (this.initialized || this.mDataModel == null || this.mDataModel.getTabDescriptors() == null) {
			return;
		}
		removeAllViews();
		int count = this.mDataModel.getTabDescriptors().size();
		// mButtons[i] holds the view for descriptor i; hidden tabs are still created and added
		// with GONE visibility so this index match holds.
		mButtons = new View[count];
		Context context = getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < count; i++) {
			// create view
			View tab = createTabButton(inflater, i);
			mButtons[i] = tab;
			// add it
			addView(mButtons[i]);
		}
		this.initialized = true;
		invalidate();
		return;
	}
	
	/**
	 * Counts visible descriptors and divides the display width by that count with integer
	 * division, e.g. 1080 pixels over 4 tabs gives 270 each, over 7 gives 154 with 2 pixels left
	 * over; returns 0 when no tab is visible.
	 */
	private int getButtonWidth() {
		int buttonWidth = 0;
		int visibleTabsCount = 0;
		for(INavigationDescriptor tabDescriptor : mDataModel.getTabDescriptors()) {
			if (tabDescriptor.isVisible()) {
				visibleTabsCount++;
			}
		}
		if (visibleTabsCount != 0) {
			buttonWidth = mWidth / visibleTabsCount;
		}
		return buttonWidth;
	}

	private View createTabButton(LayoutInflater inflater, final int index) {
		INavigationDescriptor descriptor = this.mDataModel.getTabDescriptors().get(index);
		// Width is fixed here; later visibility changes in refreshTabButton do not resize the
		// buttons.
		LayoutParams params = new LayoutParams(getButtonWidth(), mTabButtonHeight);
		View tabView = inflater.inflate(mTabButtonLayoutId, null);
		tabView.setLayoutParams(params);
		
		View container = tabView.findViewById(mTabButtonId);
		TextView textView = (TextView) tabView.findViewById(mTabButtonIndicatorId);
		
		if (descriptor.isVisible()) {
			tabView.setVisibility(View.VISIBLE);
		} else {
			tabView.setVisibility(View.GONE);
		}
		
		// init visual parts
		textView.setVisibility(View.GONE);
		if (container instanceof ImageButton) {
			((ImageButton) container).setImageDrawable(descriptor.getIcon());
			if (descriptor instanceof NavigationScreenDataModel.TabDescriptor) // the tab's name, for a button that shows an icon only
				container.setContentDescription(((NavigationScreenDataModel.TabDescriptor) descriptor).getTab().name());
		}
		// The listener captures the index, so a click selects that position in the model's list
		// and notifies the model.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// set selected view
				setSelectedTab(index);
			}
		});
		return tabView;
	}

	/**
	 * Moves the highlight to tabIndex; -1 is ignored, and the model is told of the change only
	 * when onModel is true.
	 */
	private void setSelectedTab(int tabIndex, boolean onModel) {
		if (tabIndex != -1) {
			// Reselecting the current tab with onModel true only rechecks a ToggleButton and does
			// not call the model again.
			if (mSelectedTabIndex == tabIndex && onModel) {
				View tabData = mButtons[tabIndex].findViewById(mTabButtonId);
				if (tabData instanceof ToggleButton) {
					((ToggleButton) tabData).setChecked(true);
				}
			} else {

				if (mSelectedTabIndex != -1) {
					View tabData = mButtons[mSelectedTabIndex].findViewById(mTabButtonId);
					if (tabData instanceof ImageButton) {
						tabData.setSelected(false);
						tabData.setEnabled(true);
					}
				}
				mSelectedTabIndex = tabIndex;
				View tabData = mButtons[tabIndex].findViewById(mTabButtonId);
				if (tabData instanceof ImageButton) {
					tabData.setSelected(true);
					// A disabled ImageButton fires no clicks, so the selected tab cannot be
					// clicked again until another tab re-enables it.
					tabData.setEnabled(false);
				}
				// When onModel is false the model already knows of the change, so it is not
				// reported back to it.
				if (onModel) {
					mDataModel.onTabSelected(mDataModel.getTabDescriptors().get(mSelectedTabIndex));
				}
			}

		}
		return;
	}

	private void setSelectedTab(int tabIndex) {
		setSelectedTab(tabIndex, true);
	}

	@Override
	public void onTabDescriptorChanged(INavigationDescriptor descriptor) {
		refreshTabButton(descriptor);
	}

	@Override
	public void onSelectedTabChanged(INavigationDescriptor descriptor, boolean onModel) {
		if (mDataModel != null) {
			for (int i = 0; i < mDataModel.getTabDescriptors().size(); i++) {
				// Compares by reference, so the descriptor must be the same object held in the
				// model's list; an unknown descriptor changes nothing.
				if (descriptor == mDataModel.getTabDescriptors().get(i)) {
					setSelectedTab(i, onModel);
				}
			}
		}
	}

	/**
	 * Refreshes only tabs whose descriptor is visible; hidden tabs keep the state set when they
	 * were last refreshed or created.
	 */
	public void refreshTabs() {
		if (mDataModel != null) {
			for (int i = 0; i < mDataModel.getTabDescriptors().size(); i++) {
				if (mDataModel.getTabDescriptors().get(i).isVisible()) {
					refreshTabButton(i);
				}
			}
		}
	}

	private void refreshTabButton(INavigationDescriptor descriptor) {
		if (mDataModel != null) {
			for (int i = 0; i < mDataModel.getTabDescriptors().size(); i++) {
				if (descriptor == mDataModel.getTabDescriptors().get(i)) {
					refreshTabButton(i);
					break;
				}
			}
		}
	}

	private void refreshTabButton(int tabButtonIndex) {
		// Skips a negative or out-of-range index and a missing model or list; the index is then
		// also used directly on mButtons.
		if (tabButtonIndex >= 0 && mDataModel != null && mDataModel.getTabDescriptors() != null && mDataModel.getTabDescriptors().size() > tabButtonIndex) {
			INavigationDescriptor descriptor = mDataModel.getTabDescriptors().get(tabButtonIndex);
			View tabButtonView = mButtons[tabButtonIndex];
			View container = tabButtonView.findViewById(mTabButtonId);
			
			if (descriptor.isVisible()) {
				tabButtonView.setVisibility(View.VISIBLE);
			} else {
				tabButtonView.setVisibility(View.GONE);
			}
			
			if (container instanceof ImageButton) {
				((ImageButton) container).setImageDrawable(descriptor.getIcon());
			}
			
			TextView textView = (TextView) tabButtonView.findViewById(mTabButtonIndicatorId);
			// The indicator shows for notification text, a notification icon or both, e.g. empty
			// text with an icon shows the icon alone.
			boolean textVisible = !TextUtils.isEmpty(descriptor.getNotification());
			boolean drawableNotEmpty = descriptor.getNotificationIcon() != null;
			
			// Tab button notification visibility
			textView.setVisibility(textVisible || drawableNotEmpty ? View.VISIBLE : View.GONE);
			textView.setText(descriptor.getNotification() == null ? "" : descriptor.getNotification());
			// Puts the notification icon on the right of the text; a null icon clears any earlier
			// one.
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, descriptor.getNotificationIcon(), null);
			
			// Each key is a view id inside the tab button and each value a View visibility
			// constant such as VISIBLE or GONE, applied as given.
			if (descriptor.getCustomViews() != null) {
				for(Integer viewId : descriptor.getCustomViews().keySet()) {
					View view = tabButtonView.findViewById(viewId);
					view.setVisibility(descriptor.getCustomViews().get(viewId));
				}
			}
		}
	}

}
