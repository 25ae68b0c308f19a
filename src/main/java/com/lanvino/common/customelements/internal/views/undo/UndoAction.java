/*
 * A bar with a message and one button, built in code, which slides in and out by changing its
 * vertical translation. Texts, colors and the auto-hide delay come from styled attributes in init.
 * onFinishInflate reads the screen height and creates both children, and onSizeChanged derives the
 * two show positions from that height. show animates to a position and, when the animation ends,
 * starts a Timer that after mDuration ms posts hide(false) to the UI handler. hide moves the bar
 * down by its own height, tells the listener it was hidden unless the button caused it, and stops
 * the timer. The color and text setters only store values, and updateContents applies them.
 */
package com.lanvino.common.customelements.internal.views.undo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.R;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * A bar showing a text message and a single button. Clicking the button hides the bar and notifies the listener.
 * </p><p>
 * Transitions between the hidden and shown states are animated. See {@link #show(int)} and {@link #hide(boolean)}.
 * </p>
 */
public class UndoAction extends RelativeLayout implements View.OnClickListener {
	private static final String TAG = UndoAction.class.getSimpleName();

	private String mButtonText = "UNDO";;

	private String mMessageText = "We forgot to put the message here";

	/**
	 * Fallback colors, kept only when the matching styled attribute is absent.
	 */
	private int mBackgroundColor = Color.DKGRAY;
	private int mButtonTextColor = Color.YELLOW;
	private int mButtonHoverColor = Color.RED;
	private int mMessageTextColor = Color.GREEN;

	/**
	 * Display height in pixels, read in onFinishInflate; it stays 0 in edit mode.
	 */
	private int mScreenH;
	/**
	 * Both set in onSizeChanged from mScreenH, so they depend on onFinishInflate having run before
	 * layout.
	 */
	private int mPositionLow;
	private int mPositionHigh;

	private Animator mAnimatorUp;
	private Animator mAnimatorDown;

	private boolean mIsAnimating;
	/**
	 * Set by onClick so that the hide it starts doesn't also report onUndoHidden; show and hide
	 * clear it again.
	 */
	private boolean mClicked;

	/**
	 * Milliseconds from the end of the show animation to the automatic hide; index 2 of the
	 * attributes can override it.
	 */
	private int mDuration = 5000;
	/**
	 * The Timer runs its task on its own background thread, so the task posts the hide through
	 * mHandler, which is created on the thread that runs onFinishInflate.
	 */
	private Timer mTimer;
	private Handler mHandler;
	private java.util.TimerTask mHideTask;

	public interface UndoActionListener {
		void onUndoClicked();
		void onUndoHidden();
	}
	private UndoActionListener mListener;

	private TextView mButton;
	private TextView mMessage;

	public UndoAction(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle, 0);
	}

	public UndoAction(Context context) {
		super(context);
		this.init(null, 0, 0);
	}

	public UndoAction(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(attrs, 0, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UndoAction(Context context, AttributeSet attrs, int defStyle, int other) {
		super(context, attrs, defStyle, other);
		init(attrs, defStyle, other);
	}

	private void init(AttributeSet attrs, int defStyle, int other) {
		// Attributes are read by position in the UndoAction styleable: 0 button text, 1 message
		// text, 2 duration, 3 background, 4 button text color, 5 button hover color, 6 message
		// text color.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UndoAction, defStyle, other);

		mButtonText = a.getString(0);
		// A missing button text stops construction with a RuntimeException.
		if (mButtonText == null) throw new RuntimeException("Text attribute [undo_button_text] not set.");
		
		mMessageText = a.getString(1);
		if (mButtonText == null) throw new RuntimeException("Text attribute [undo_message_text] not set.");
		
		mBackgroundColor = a.getColor(3, mBackgroundColor);

		mButtonTextColor = a.getColor(4, mButtonTextColor);
		mButtonHoverColor = a.getColor(5, mButtonHoverColor);

		mMessageTextColor = a.getColor(6, mMessageTextColor);

		mDuration = a.getInteger(2, mDuration);

		// Recycled only after every read, since the TypedArray can't be used afterwards.
		a.recycle();
	}

	/**
	 * Recomputes the low and high positions from the screen height and the view height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

        // Example: screen height 1920 and view height 144 give a low position of 1920 and a high
        // position of 1776.
        mPositionLow = mScreenH;
        mPositionHigh = mScreenH - getHeight();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The layout editor preview skips the Handler and display lookup, so the timer can't post
		// and mScreenH stays 0 there.
		if (!isInEditMode()) {
			mHandler = new Handler();

			WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			mScreenH = size.y;
		}

		Resources res = getResources();
		LayoutParams params;

		// A fixed id derived from a constant string, so the created child has the same id every
		// time.
		final int buttonId = "undo_action_button".hashCode();

		mButton = new TextView(getContext());
		mButton.setId(buttonId);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// On API 17 and up the button aligns to the parent's end to follow layout direction; older
		// versions use the right edge.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			params.addRule(ALIGN_PARENT_END);
		} else {
			params.addRule(ALIGN_PARENT_RIGHT);
		}
		params.addRule(CENTER_VERTICAL);
        int dimension = res.getDimensionPixelSize(com.solmetro.gd.R.dimen.spacing_normal);
		params.setMargins(0, 0, dimension, 0);
		// setMargins sets the right margin for older versions; setMarginEnd on API 17 and up puts
		// the same gap at the end side in right-to-left layouts.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			params.setMarginEnd(dimension);
		}
		mButton.setLayoutParams(params);
		mButton.setGravity(Gravity.CENTER);
		mButton.setTypeface(Typeface.SANS_SERIF);
		mButton.setAllCaps(true);
		// The size is already in pixels from the dimension resource, so it is applied as px to
		// avoid scaling it twice.
		mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.solmetro.gd.R.dimen.text_size_large));

		dimension = res.getDimensionPixelSize(com.solmetro.gd.R.dimen.spacing_micro);
		mButton.setPadding(dimension, dimension, dimension, dimension);

		mButton.setBackgroundColor(Color.TRANSPARENT);

		mButton.setOnClickListener(this);
		addView(mButton);

		final int messageId = "undo_action_message".hashCode();

		mMessage = new TextView(getContext());
		mMessage.setId(messageId);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_VERTICAL);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			params.addRule(ALIGN_PARENT_START);
		} else {
			params.addRule(ALIGN_PARENT_LEFT);
		}
        int dimensionL = res.getDimensionPixelSize(com.solmetro.gd.R.dimen.spacing_normal);
        int dimensionR = res.getDimensionPixelSize(com.solmetro.gd.R.dimen.spacing_ultra);
		params.setMargins(dimensionL, 0, dimensionR, 0);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			params.setMarginEnd(dimensionR);
			params.setMarginStart(dimensionL);
		}
		mMessage.setLayoutParams(params);
		mMessage.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		mMessage.setTypeface(Typeface.SANS_SERIF);
		mMessage.setAllCaps(false);
		mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.solmetro.gd.R.dimen.text_size_large));

		mMessage.setBackgroundColor(Color.TRANSPARENT);
		// One line, cut with an ellipsis at the end, so long messages keep the bar's height.
		mMessage.setEllipsize(TextUtils.TruncateAt.END); 
		mMessage.setSingleLine(true); 
		mMessage.setClickable(false);
		addView(mMessage);

		// Applies colors and texts now that both children exist; updateContents dereferences them,
		// so it can't run before this point.
		updateContents();
		invalidate();
	}

	public void setListener(UndoActionListener listener) {
		mListener = listener;
	}

	public void updateContents() {
		// Calls super because this class overrides setBackgroundColor to only store the value.
		super.setBackgroundColor(mBackgroundColor);

		if (!isInEditMode()) {
			mButton.setTextColor(Coloring.get().createContrastStateColors(mButtonTextColor, mButtonHoverColor));
		}
		else {
			mButton.setTextColor(mButtonTextColor);
		}

		// The button has a background here because onFinishInflate set a color background before
		// the first call, and later calls find the drawable set below.
		Rect r = mButton.getBackground().getBounds();
		Drawable d;

		// Edit mode uses a plain ColorDrawable in place of the Coloring helper.
		if (!isInEditMode()) {
			d = Coloring.get().createBackgroundDrawable(Color.TRANSPARENT, mButtonHoverColor, Color.TRANSPARENT, true, r);
		} else {
			d = new ColorDrawable(mButtonHoverColor);
		}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mButton.setBackground(d);
		} else {
			mButton.setBackgroundDrawable(d);
		}
		mButton.setText(mButtonText);

		mMessage.setTextColor(mMessageTextColor);
		mMessage.setText(mMessageText);

		super.invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		//stop the timer and hide without animation
		cancelTimer();
		// Hiding immediately still reports onUndoHidden if a listener is set and no click
		// happened; after an immediate hide the listener is kept.
		hide(true);
	}

	/**
	 * Either field may be null before the first scheduleTimer; the references are kept after
	 * cancelling.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}

        if (mHideTask != null) {
			mHideTask.cancel();
		}
	}

	/**
	 * Cancels first so only one pending hide exists; the log shows whole seconds, so 2500 ms logs
	 * as 2.
	 */
	private void scheduleTimer() {
		Log.d(TAG, "Scheduling timer, hiding in " + mDuration/1000 + " seconds");
		
		cancelTimer();

		// A new Timer each time, since a cancelled java.util.Timer can't take new tasks; true
		// makes its thread a daemon.
		mTimer = new Timer("UndoActionHide", true);
		mHideTask = new java.util.TimerTask() {
			@Override
			public void run() {
				Log.d(TAG, "Scheduled hide occurred");

				// View changes must happen on the UI thread, so the hide is posted instead of run
				// on the timer thread.
				mHandler.post(new Runnable() {
					@Override public void run() {
						hide(false);
					}
				});
			}
		};

		mTimer.schedule(mHideTask, mDuration);
	}

	private int getPosition(int value) {
		// 1 and any value other than 2 give the low position; 2 gives the high one.
		switch (value) {
		case 1:
			return mPositionLow;
		case 2:
			return mPositionHigh;
		default: 
			return mPositionLow;
		}
	}

	public boolean isHidden() {
		// True only when the translation equals the view height, or the list_item_size_smaller
		// dimension while the height is 0, which is the end value hide uses; during an animation
		// or after show it is false.
		Resources res = getResources();
		int h = res.getDimensionPixelSize(com.solmetro.gd.R.dimen.list_item_size_smaller);
		int p = getHeight() != 0 ? getHeight() : h;
		return getTranslationY() == p;
	}

	/**
	 * Animates the view to the position selected by the anchor and schedules the automatic hide.
	 *
	 * @param anchor 2 selects the high position, any other value the low position.
	 */
	public void show(int anchor) {
		final int position = getPosition(anchor);

		Log.d(TAG, String.format("Show: Standing at Y%s, going to Y%s", getTop(), position));

		float start = getTranslationY();
		// With screen 1920 and view height 144, anchor 2 gives position 1776 and end -144, lifting
		// the bar by its height; anchor 1 gives 1920 and end 0.
		float end = -(mScreenH - position);

		mAnimatorUp = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, start, end);

		mAnimatorUp.setDuration(300);  
		mAnimatorUp.setInterpolator(new DecelerateInterpolator());
		mAnimatorUp.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The button is unclickable while moving and clickable again at the end; the hide
				// timer starts only once the show animation ends.
				mButton.setFocusable(false);
				mButton.setClickable(false);
				mIsAnimating = true;
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				mButton.setClickable(true);
				mIsAnimating = false;

				scheduleTimer();
			}
		});

		// Stops a running hide animation so two animators don't drive translationY at once.
		if (mAnimatorDown != null) mAnimatorDown.cancel();

		mAnimatorUp.start();

		mClicked = false;
	}

	/**
	 * Hides the view and notifies the listener unless the button was clicked.
	 * @param immediate Hides the view without animation
	 */
	public void hide(boolean immediate) {
		Log.d(TAG, String.format("Hide: Standing at Y%s, going to Y%s", getTop(), mScreenH));

		Resources res = getResources();
		int h = res.getDimensionPixelSize(com.solmetro.gd.R.dimen.list_item_size_smaller);

		float start = getTranslationY();
		// The view height, or the list_item_size_smaller dimension when the view isn't laid out
		// yet and its height is 0.
		float end = getHeight() != 0 ? getHeight() : h;

		if (immediate) {
			setTranslationY(end);
			invalidate();
		} 
		else {
			mAnimatorDown = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, start, end);

			mAnimatorDown.setDuration(300); 
			mAnimatorDown.setInterpolator(new DecelerateInterpolator());
			mAnimatorDown.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					mButton.setFocusable(false);
					mButton.setClickable(false);
					mIsAnimating = true;
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					mButton.setClickable(true);
					mIsAnimating = false;
				}
			});

			if (mAnimatorUp != null) mAnimatorUp.cancel();

			mAnimatorDown.start();
		}

		// onUndoHidden fires only for hides not started by a click; an animated hide then drops
		// the listener so it fires once, while an immediate hide keeps it.
		if (mListener != null && !mClicked) {
			mListener.onUndoHidden();
			if (!immediate) mListener = null;
		}

		mClicked = false;

		// Cancelling the show animation above still runs its end callback, which schedules a
		// timer; this cancels that timer too.
		cancelTimer();
	}

	@Override public void onClick(View v) {
		// Set before hide so hide skips onUndoHidden; hide clears the flag again, and the listener
		// then gets onUndoClicked once and is dropped.
		mClicked = true;
		hide(false);
		if (mListener != null) {
			mListener.onUndoClicked();
			mListener = null;
		}
	}

	public void setButtonText(int resId) {
		mButtonText = getResources().getString(resId);
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	/**
	 * Only stores the color; the drawn background changes when updateContents calls the superclass
	 * method.
	 */
	@Override public void setBackgroundColor(int backgroundColor) {
		mBackgroundColor = backgroundColor;
	}

	public void setButtonTextColor(int buttonTextColor) {
		mButtonTextColor = buttonTextColor;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		// Takes effect the next time the timer is scheduled, at the end of a show animation.
		mDuration = duration;
	}

	public void setMessageTextColor(int messageTextColor) {
		mMessageTextColor = messageTextColor;
	}

	public void setButtonHoverColor(int buttonHoverColor) {
		this.mButtonHoverColor = buttonHoverColor;
	}

	public void setMessageText(int resId) {
		mMessageText = getResources().getString(resId);
	}
}
