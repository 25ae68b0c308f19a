package com.lanvino.common.uiframework.lists.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smooth scrolling runs at a set speed, e.g. the slowly rolling list of
 * the about screen.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

	/** The speed of RecyclerView's own smooth scroller. */
	private static final float DEFAULT_MS_PER_INCH = 25f;

	private float mMillisecondsPerInch = DEFAULT_MS_PER_INCH;

	public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	/** How many milliseconds smooth scrolling takes for one inch; larger is slower. */
	public void setSpeed(float millisecondsPerInch) {
		if (millisecondsPerInch <= 0)
			throw new IllegalArgumentException("speed must be positive: " + millisecondsPerInch);
		mMillisecondsPerInch = millisecondsPerInch;
	}

	public float getSpeed() {
		return mMillisecondsPerInch;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		Context context = recyclerView != null ? recyclerView.getContext() : null;
		if (context == null)
			return;
		LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
			}

			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				return mMillisecondsPerInch / displayMetrics.densityDpi;
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}
}
