/*
 * Contract between screens and a presenter: observer subscription, firing typed events, and a
 * per-presenter store keyed by String or int ids. It also forwards activity results and lifecycle
 * teardown. AbstractPresenter implements everything except getAvailableEvents, which each concrete
 * presenter supplies.
 */
package com.lanvino.common.uiframework.presenters;

import android.app.Activity;
import android.content.Intent;

public interface IPresenterActions {
	<Event extends IPresenterEventTypeEnum> Event[] getAvailableEvents();

    void subscribe(IPresenterObserver observer);

	void unsubscribe();

	<EventType extends IPresenterEventTypeEnum> void firePresenterEvent(EventType type);

	<EventType extends IPresenterEventTypeEnum, EventData> void firePresenterEvent(EventType type, EventData data);

	void persist(String id, Object o);

    void persist(int uniqueId, Object o);

	Object restore(String id);

    Object restore(int uniqueId);

	void clear(String id);

    void clear(int uniqueId);

    void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String permissions[], int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onAppShuttingDown();
}
