/*
 * Declares the tab list, current selection and observer hookup that a tab control reads and
 * reports clicks to.
 */
package com.lanvino.voip.ui.navigation.core;

import java.util.List;

public interface INavigationControlDataModel {
	void attachDataModelObserver(INavigationControlDataModelObserver observer);
	void onTabSelected(INavigationDescriptor descriptor);
	INavigationDescriptor getSelectedTab();
	List<INavigationDescriptor> getTabDescriptors();

}
