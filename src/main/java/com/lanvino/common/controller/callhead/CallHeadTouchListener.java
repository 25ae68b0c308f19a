package com.lanvino.common.controller.callhead;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanvino.common.customelements.internal.views.CallHead;

/**
 * Dragging moves the head's window. A short press counts as a click.
 */
public class CallHeadTouchListener implements View.OnTouchListener {

	private WindowManager.LayoutParams mParams;
	private WindowManager mWindowManager;
	private float mInitialTouchX, mInitialTouchY;
	private int mInitialX;
	private int mInitialY;

	/** Helps with the fake-click mechanism */
	private long mStartTime = -1;

	public CallHeadTouchListener(WindowManager wm, WindowManager.LayoutParams params) {
		mWindowManager = wm;
		mParams = params;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Remember when the touch started, so we can detect a click later
				if (mStartTime == -1) {
					mStartTime = System.currentTimeMillis();
				}
				mInitialX = mParams.x;
				mInitialY = mParams.y;
				mInitialTouchX = event.getRawX();
				mInitialTouchY = event.getRawY();
				return true;
			// Case 6 is ACTION_POINTER_UP. getAction() keeps the pointer index bits, so that case
			// matches only when pointer index 0 goes up. A press shorter than 200 ms counts as a
			// click.
			case MotionEvent.ACTION_UP:
			// If something stops the touch event before we have an action_up, we get this one instead
			case MotionEvent.ACTION_CANCEL:
			// A pointer going up ends the touch as well
			case 6:
				// If the distance between the start of touch and the end of touch is small (<200ms) then we have a click
				if (mStartTime != -1 && System.currentTimeMillis() - mStartTime < 200) {
					((CallHead)v).performClick();
				}
				// Reset so the next press is timed from its own down event.
				mStartTime = -1;
				return true;
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates are used because the view moves with the finger. For
				// example, start x 24 plus 30px of travel gives 54.
				mParams.x = mInitialX
						+ (int) (event.getRawX() - mInitialTouchX);
				mParams.y = mInitialY
						+ (int) (event.getRawY() - mInitialTouchY);
				mWindowManager.updateViewLayout(v, mParams);
				return true;
			default:
				break;
		}

		return false;
	}
};
