package com.lanvino.voip.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image button with an on/off state (mute, speaker, hold of the call screen): a click toggles
 * it before the click listener runs, the drawables show it through android:state_checked, and
 * redoToggleState() takes the last toggle back when the action behind it failed.
 */
public class ToggleImageButton extends CheckableImageView {

	public ToggleImageButton(Context context) {
		this(context, null);
	}

	public ToggleImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	/** Undoes the toggle of the last click. */
	public void redoToggleState() {
		toggle();
	}

	/**
	 * Shows the current state again, e.g. after the button's colours were changed: the drawables
	 * are asked for the current state and redrawn, and a checked button is drawn fully opaque.
	 */
	public void updateBackgroundAndForeground() {
		refreshDrawableState();
		setImageAlpha(isChecked() || !isEnabled() ? 0xFF : 0xB3);
		invalidate();
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed)
			updateBackgroundAndForeground();
	}
}
