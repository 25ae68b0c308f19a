package com.lanvino.voip.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmetro.gd.R;

/**
 * A sliding panel (the answer and decline sliders of the incoming call screen): a handle and a
 * content strip side by side. Closed, the content is pushed out of the panel on its side (left for
 * a LEFT panel, right for a RIGHT one); dragging the handle pulls it in, and letting go with the
 * content mostly shown opens the panel. The listener hears every move (x is the content's offset:
 * from -width or +width when closed to 0 when open), flings, and the panel opening or closing.
 * Layout attributes: panelPosition (top, bottom, left, right), panelHandle and panelContent
 * (drawables).
 */
public class Panel extends LinearLayout {

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	public interface OnPanelListener {
		void onPanelOpened(Panel panel);

		void onPanelClosed(Panel panel);

		void onPanelMoved(Panel panel, float x, float y);

		void onPanelFling(Panel panel, float xVelocity);
	}

	/** Share of the content that must be shown when the handle is let go for the panel to open. */
	private static final float OPEN_THRESHOLD = 0.75f;

	private final int mPosition;
	private final ImageView mHandle;
	private final ImageView mContent;
	private OnPanelListener mListener;
	private boolean mCanFling = true;
	private boolean mOpen;
	private float mOffset;
	private float mDownX;
	private float mDownOffset;
	private VelocityTracker mVelocityTracker;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		mPosition = a.getInt(R.styleable.Panel_panelPosition, LEFT);
		int handle = a.getResourceId(R.styleable.Panel_panelHandle, 0);
		int content = a.getResourceId(R.styleable.Panel_panelContent, 0);
		a.recycle();

		setOrientation(mPosition == TOP || mPosition == BOTTOM ? VERTICAL : HORIZONTAL);
		mHandle = new ImageView(context);
		mContent = new ImageView(context);
		mContent.setScaleType(ImageView.ScaleType.FIT_XY);
		if (handle != 0)
			mHandle.setImageResource(handle);
		if (content != 0)
			mContent.setBackgroundResource(content);
		// The content lies on the panel's side of the handle.
		if (mPosition == LEFT || mPosition == TOP) {
			addView(mContent, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			addView(mHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		} else {
			addView(mHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addView(mContent, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		mHandle.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onHandleTouch(event);
			}
		});
	}

	public void setOnPanelListener(OnPanelListener listener) {
		mListener = listener;
	}

	public void setCanFling(boolean canFling) {
		mCanFling = canFling;
	}

	public int getPosition() {
		return mPosition;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public int getContentWidth() {
		return mContent.getWidth();
	}

	public void setContent(int drawableId) {
		mContent.setBackgroundResource(drawableId);
	}

	public void setHandle(int drawableId) {
		mHandle.setImageResource(drawableId);
	}

	/** Opens or closes the panel; the listener hears of it when the state changes. */
	public void setOpen(boolean open, boolean animate) {
		boolean changed = mOpen != open;
		mOpen = open;
		moveTo(open ? 0f : closedOffset(), animate);
		if (changed && mListener != null) {
			if (open)
				mListener.onPanelOpened(this);
			else
				mListener.onPanelClosed(this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mOpen && mVelocityTracker == null)
			moveTo(closedOffset(), false);
	}

	private float closedOffset() {
		return mPosition == LEFT || mPosition == TOP ? -getContentWidth() : getContentWidth();
	}

	private void moveTo(float offset, boolean animate) {
		mOffset = offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (animate)
				child.animate().translationX(offset).setDuration(200).start();
			else
				child.setTranslationX(offset);
		}
	}

	private boolean onHandleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mDownOffset = mOffset;
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(event);
			return true;
		case MotionEvent.ACTION_MOVE: {
			if (mVelocityTracker != null)
				mVelocityTracker.addMovement(event);
			float width = getContentWidth();
			float offset = mDownOffset + event.getRawX() - mDownX;
			offset = mPosition == LEFT || mPosition == TOP ? Math.max(-width, Math.min(0f, offset)) : Math.max(0f, Math.min(width, offset));
			moveTo(offset, false);
			if (mListener != null)
				mListener.onPanelMoved(this, offset, 0f);
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			float xVelocity = 0f;
			if (mVelocityTracker != null) {
				mVelocityTracker.computeCurrentVelocity(1000);
				xVelocity = mVelocityTracker.getXVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			if (mCanFling && xVelocity != 0f && mListener != null)
				mListener.onPanelFling(this, xVelocity);
			float shown = getContentWidth() == 0 ? 0f : 1f - Math.abs(mOffset) / getContentWidth();
			if (event.getActionMasked() == MotionEvent.ACTION_UP && shown >= OPEN_THRESHOLD) {
				setOpen(true, true);
			} else {
				// Let go short of opening: it slides back, and the listener resets its drawables.
				mOpen = false;
				moveTo(closedOffset(), true);
				if (mListener != null)
					mListener.onPanelClosed(this);
			}
			return true;
		}
		default:
			return false;
		}
	}
}
