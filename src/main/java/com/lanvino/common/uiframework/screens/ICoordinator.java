/*
 * Navigation entry point for screens. useBundle returns a coordinator, so calls chain as
 * useBundle(bundle).flow().goTo(screen).
 */
package com.lanvino.common.uiframework.screens;

import android.os.Bundle;

import com.lanvino.common.uiframework.helpers.AbstractIntentHandler;

/**
 *	Post-enter screen traversing manager
 */
public interface ICoordinator {
	INavigationFlow flow();

	ICoordinator useBundle(Bundle bundle);

	AbstractIntentHandler getIntentHandler();
}
