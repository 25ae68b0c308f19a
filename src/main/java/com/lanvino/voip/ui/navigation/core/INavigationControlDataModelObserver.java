/*
 * Callbacks through which a data model pushes selection and per-tab changes to its view.
 */
package com.lanvino.voip.ui.navigation.core;

public interface INavigationControlDataModelObserver {
	void onSelectedTabChanged(INavigationDescriptor descriptor, boolean onModel);
	void onTabDescriptorChanged(INavigationDescriptor descriptor);
}
