package com.lanvino.common.customelements.internal.views;

/**
 * Told by an ObservableListView about the user's touches and the list's scrolling.
 */
public interface ScrollCallback {

	void onFingerDown();

	void onFingerUp();

	/** The touch gesture was cancelled (e.g. a parent took it over). */
	void onCancel();

	void onScrollChanged(float scrollY);
}
