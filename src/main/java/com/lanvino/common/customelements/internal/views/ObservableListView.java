package com.lanvino.common.customelements.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A ListView that tells its ScrollCallbacks when a finger goes down or up (or the gesture is
 * cancelled) and when the view's scroll position changes.
 */
public class ObservableListView extends ListView {

	private final CopyOnWriteArrayList<ScrollCallback> mCallbacks = new CopyOnWriteArrayList<ScrollCallback>();

	public ObservableListView(Context context) {
		super(context);
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adding the same callback twice keeps one entry. */
	public void addCallback(ScrollCallback callback) {
		mCallbacks.addIfAbsent(callback);
	}

	public void removeCallback(ScrollCallback callback) {
		mCallbacks.remove(callback);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			for (ScrollCallback c : mCallbacks)
				c.onFingerDown();
			break;
		case MotionEvent.ACTION_UP:
			for (ScrollCallback c : mCallbacks)
				c.onFingerUp();
			break;
		case MotionEvent.ACTION_CANCEL:
			for (ScrollCallback c : mCallbacks)
				c.onCancel();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (ScrollCallback c : mCallbacks)
			c.onScrollChanged(t);
	}
}
