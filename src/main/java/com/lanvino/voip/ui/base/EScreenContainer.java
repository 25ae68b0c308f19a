/*
 * Names the three places a screen can be shown, each bound to a layout resource ID; both getters
 * return the same value, and OverlayScreen carries -1 instead of a resource ID.
 */
package com.lanvino.voip.ui.base;

import com.lanvino.common.uiframework.screens.IScreenContainerEnum;
import com.solmetro.gd.R;

public enum EScreenContainer implements IScreenContainerEnum {
	NavigationScreen  (R.id.main_navigation_container),
	DetailsScreen  	  (R.id.main_details_container),
	OverlayScreen     (-1);

	private int mContainerResourceId;

	EScreenContainer(int containerResourceId) {
		mContainerResourceId = containerResourceId;
	}

	public int getContainerResourceId() {
		return mContainerResourceId;
	}

	@Override
	public int getLayoutId() {
		return mContainerResourceId;
	};
	
}
