/*
 * Turns a stock SeekBar on its side by swapping width and height when measuring and sizing, and by
 * rotating the canvas before the stock drawing. Touches are handled here instead of by SeekBar:
 * the y position is mapped to a progress and set through setProgress, with a flag that makes the
 * wrapped listener report the change as the user's. init takes the stock listener slot and
 * forwards each event to the vertical listener along with this view.
 */
package com.lanvino.voip.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top (the audio gain sliders): the minimum is at the bottom. It has its
 * own listener type, which gets this view.
 */
public class VerticalSeekBar extends SeekBar {

	/** Like SeekBar.OnSeekBarChangeListener, for a vertical bar. */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	/**
	 * Set through the overload below; the stock setter is used only by init.
	 */
	private OnSeekBarChangeListener mListener;
	/** True while a touch sets the progress, so the change is reported as the user's. */
	private boolean mFromTouch;

	public VerticalSeekBar(Context context) {
		super(context);
		init();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ORed with mFromTouch because setProgressFromY goes through
				// setProgress, which the stock bar reports as not from the user.
				if (mListener != null)
					mListener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || mFromTouch);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mListener != null)
					mListener.onStartTrackingTouch(VerticalSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mListener != null)
					mListener.onStopTrackingTouch(VerticalSeekBar.this);
			}
		});
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bar is measured with the specs swapped and the result is swapped back, so a bar that
		// measures 300 wide by 40 high comes out 40 wide by 300 high.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The stock bar is sized with the swapped dimensions, so it lays out its track along the
		// view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 degrees turns the stock bar's left-to-right into bottom-to-top, and the
		// translate by -height moves the rotated drawing back inside the view.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The thumb is placed for the rotated size.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so the touch is not consumed.
		if (!isEnabled())
			return false;
		switch (event.getActionMasked()) {
		// Returning true for the down event keeps the rest of the gesture coming here.
		case MotionEvent.ACTION_DOWN:
			if (mListener != null)
				mListener.onStartTrackingTouch(this);
			setProgressFromY(event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			setProgressFromY(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			setProgressFromY(event.getY());
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			return true;
		// A cancelled gesture ends tracking without moving the progress.
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Bottom is 0, top is the maximum. */
	private void setProgressFromY(float y) {
		// The height is at least 1, so a view with no height does not divide by zero.
		int height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
		// For example, a height of 200 with no padding and y 50 gives a fraction of 0.75, which is
		// progress 75 when max is 100. Touches above or below the track clamp to max or 0.
		float fraction = 1f - (y - getPaddingTop()) / height;
		fraction = Math.max(0f, Math.min(1f, fraction));
		int progress = Math.round(fraction * getMax());
		if (progress != getProgress()) {
			// try/finally resets the flag even if a listener throws, so later changes made in code
			// are not reported as the user's.
			mFromTouch = true;
			try {
				setProgress(progress);
			} finally {
				mFromTouch = false;
			}
		}
	}
}
