package com.lanvino.voip.ui.navigation.core;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Describes one tab button: its visibility, its icon, and the notification text or icon shown on
 * its indicator.
 */
public interface INavigationDescriptor {

	boolean isVisible();
	String getNotification();
	Drawable getIcon();
	Drawable getNotificationIcon();
	
	ViewGroup getTabLayout();
	
	/**
	 * @return map of view id to visibility for custom views in the tab button
	 */
	HashMap<Integer, Integer> getCustomViews();
	
}
