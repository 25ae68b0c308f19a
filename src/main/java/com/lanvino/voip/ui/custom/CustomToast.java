/*
 * The constructor builds a styled TextView and sets it as the toast's view. The setText overrides
 * write into that TextView, and the static factories create the toast, then set its text and
 * duration.
 */
package com.lanvino.voip.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: the text in a rounded dark box, used in place of Toast.makeText.
 */
public class CustomToast extends Toast {

	private final TextView mTextView;

	public CustomToast(Context context) {
		super(context);
		mTextView = new TextView(context);
		// 12dp converted to pixels. At density 2.0 this gives 24px of horizontal padding, 12px of
		// vertical padding and a 24px corner radius.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		mTextView.setPadding(padding, padding / 2, padding, padding / 2);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC303030);
		background.setCornerRadius(padding);
		mTextView.setBackground(background);
		// With a custom view set, Toast's own setText would fail, which is why both setText
		// overloads are overridden below.
		setView(mTextView);
	}

	/**
	 * A toast showing text for the given duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG); call
	 * show() to display it.
	 */
	public static CustomToast makeCustText(Context context, CharSequence text, int duration) {
		CustomToast toast = new CustomToast(context);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public static CustomToast makeCustText(Context context, int resId, int duration) {
		// The resource is resolved to text here, then handed to the CharSequence factory.
		return makeCustText(context, context.getResources().getText(resId), duration);
	}

	@Override
	public void setText(CharSequence s) {
		mTextView.setText(s);
	}

	@Override
	public void setText(int resId) {
		mTextView.setText(resId);
	}

	public CharSequence getText() {
		return mTextView.getText();
	}
}
