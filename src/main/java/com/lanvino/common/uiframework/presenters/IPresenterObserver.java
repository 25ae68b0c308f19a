/*
 * Implemented by screens. PresenterManager uses the name and class to find or create the
 * presenter.
 */
package com.lanvino.common.uiframework.presenters;

public interface IPresenterObserver<Presenter extends AbstractPresenter> {
    Class<? extends Presenter> getPresenterClass();

    String getPresenterName();

	void onPresenterEvent(IPresenterEvent event);
}
