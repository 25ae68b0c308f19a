/*
 * Moves between screens. AbstractScreen treats a null result from goTo as no transition having
 * taken place.
 */
package com.lanvino.common.uiframework.screens;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;

public interface INavigationFlow {
	AbstractScreen<? extends AbstractPresenter> goTo(IScreenEnum screenEnum);

	AbstractScreen<? extends AbstractPresenter> goBack(AbstractScreen<? extends AbstractPresenter> fromScreen);
}
