/*
 * Holds the picked colour as HSV plus a separate alpha, draws a hue ring with a thumb, and splits
 * saturation and value off to attached ColorBars. The bars get a back-reference and start from the
 * current HSV. A touch on the ring goes through setHueAngle, and a bar touch through onBarChanged,
 * which pulls both bar fractions into mHsv. Both paths end in colorChanged, which redraws the
 * wheel and bars and then tells the listener. setColor pushes a colour in from outside without
 * telling the listener.
 */
package com.lanvino.common.customelements.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the ring picks the hue, an attached SaturationBar and ValueBar set the other two
 * HSV components. The centre shows the new colour, and optionally the old one in its left half.
 */
public class ColorPicker extends View {

	/** Told of every colour the user picks. */
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Red, magenta, blue, cyan, green, yellow and back to red, laid clockwise on screen by
	 * SweepGradient, so hue grows counter-clockwise, matching the thumb drawn at -hue and touches
	 * read with atan2(-dy, dx).
	 */
	private static final int[] HUE_COLORS = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mCenter = new RectF();
	/** Hue, saturation and value of the colour; the bars own the last two once attached. */
	private final float[] mHsv = { 0f, 1f, 1f };
	/**
	 * HSV carries no alpha, so the alpha taken in setColor is kept here and put back in getColor.
	 */
	private int mAlpha = 0xFF;
	private SaturationBar mSaturationBar;
	private ValueBar mValueBar;
	private boolean mShowOldCenterColor;
	private int mOldCenterColor;
	private OnColorChangedListener mListener;

	public ColorPicker(Context context) {
		super(context);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSaturationBar(SaturationBar bar) {
		mSaturationBar = bar;
		bar.setPicker(this);
		// setFraction does not call back into the picker, so attaching a bar never fires the
		// listener.
		bar.setFraction(mHsv[1]);
	}

	public void addValueBar(ValueBar bar) {
		mValueBar = bar;
		bar.setPicker(this);
		bar.setFraction(mHsv[2]);
	}

	public void setShowOldCenterColor(boolean show) {
		mShowOldCenterColor = show;
		invalidate();
	}

	public void setOldCenterColor(int color) {
		mOldCenterColor = color;
		invalidate();
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	/** Shows the colour on the wheel and bars; the listener is not told. */
	public void setColor(int color) {
		mAlpha = Color.alpha(color);
		// The bar fractions must be updated as well, since the next onBarChanged copies them over
		// mHsv[1] and mHsv[2] and would bring back the old colour.
		Color.colorToHSV(color, mHsv);
		if (mSaturationBar != null)
			mSaturationBar.setFraction(mHsv[1]);
		if (mValueBar != null)
			mValueBar.setFraction(mHsv[2]);
		invalidateAll();
	}

	public int getColor() {
		return Color.HSVToColor(mAlpha, mHsv);
	}

	float[] getHsv() {
		// A copy, so a bar's drawing code cannot change the picker's state.
		return mHsv.clone();
	}

	/** A bar moved: takes its component and tells the listener. */
	void onBarChanged() {
		if (mSaturationBar != null)
			mHsv[1] = mSaturationBar.getFraction();
		if (mValueBar != null)
			mHsv[2] = mValueBar.getFraction();
		colorChanged();
	}

	/** Sets the hue from an angle in degrees on the ring (0 at the right, counter-clockwise). */
	void setHueAngle(float degrees) {
		// Java's % keeps the sign and atan2 gives -180 to 180, so for -90: -90 % 360 = -90, plus
		// 360 = 270.
		float hue = degrees % 360f;
		mHsv[0] = hue < 0 ? hue + 360f : hue;
		colorChanged();
	}

	private void colorChanged() {
		invalidateAll();
		if (mListener != null)
			mListener.onColorChanged(getColor());
	}

	private void invalidateAll() {
		invalidate();
		if (mSaturationBar != null)
			mSaturationBar.invalidate();
		if (mValueBar != null)
			mValueBar.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (240 * getResources().getDisplayMetrics().density), heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float outer = Math.min(cx, cy);
		// ringRadius is the middle of the stroke; for a 240 px view, outer 120, ring width 20 and
		// radius 100, so the thumb (radius 14) reaches 114 and stays inside the view.
		float ringWidth = outer / 6f;
		float ringRadius = outer - ringWidth;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(ringWidth);
		mRingPaint.setShader(new SweepGradient(cx, cy, HUE_COLORS, null));
		canvas.drawCircle(cx, cy, ringRadius, mRingPaint);

		double angle = Math.toRadians(-mHsv[0]);
		float tx = cx + (float) (ringRadius * Math.cos(angle));
		float ty = cy + (float) (ringRadius * Math.sin(angle));
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(tx, ty, ringWidth * 0.7f, mPaint);
		mPaint.setColor(Color.HSVToColor(new float[] { mHsv[0], 1f, 1f }));
		canvas.drawCircle(tx, ty, ringWidth * 0.5f, mPaint);

		float centerRadius = ringRadius * 0.55f;
		mCenter.set(cx - centerRadius, cy - centerRadius, cx + centerRadius, cy + centerRadius);
		mPaint.setColor(getColor());
		if (mShowOldCenterColor) {
			// Starting at the top and sweeping clockwise, the new colour fills the right half and
			// the old one the left.
			canvas.drawArc(mCenter, 270, 180, true, mPaint);
			mPaint.setColor(mOldCenterColor);
			canvas.drawArc(mCenter, 90, 180, true, mPaint);
		} else {
			canvas.drawCircle(cx, cy, centerRadius, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			float dx = event.getX() - getWidth() / 2f;
			float dy = event.getY() - getHeight() / 2f;
			// Refusing a down near the centre (60 px from the middle of a 240 px view, about the
			// centre disc's 55 px) stops taps on the colour preview from changing the hue; the
			// gesture's later events are then not delivered here.
			if (action == MotionEvent.ACTION_DOWN && Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) / 4f)
				return false;
			setHueAngle((float) Math.toDegrees(Math.atan2(-dy, dx)));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
