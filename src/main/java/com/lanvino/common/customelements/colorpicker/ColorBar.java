package com.lanvino.common.customelements.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar that sets one HSV component (0 at the left end, 1 at the right) of its
 * ColorPicker's colour; the bar shows the colours it can reach for the picker's current hue.
 */
public abstract class ColorBar extends View {

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mFraction = 1f;
	private ColorPicker mPicker;

	public ColorBar(Context context) {
		super(context);
	}

	public ColorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The colours at the left and right ends for the given HSV colour. */
	protected abstract int[] getEndColors(float[] hsv);

	void setPicker(ColorPicker picker) {
		mPicker = picker;
	}

	public float getFraction() {
		return mFraction;
	}

	/** Sets the component without telling the picker (the picker calls this itself). */
	void setFraction(float fraction) {
		mFraction = Math.max(0f, Math.min(1f, fraction));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (32 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		float left = r, right = Math.max(r, getWidth() - r);
		float[] hsv = mPicker != null ? mPicker.getHsv() : new float[] { 0f, 1f, 1f };
		int[] ends = getEndColors(hsv);
		mBarPaint.setShader(new LinearGradient(left, 0, right, 0, ends[0], ends[1], Shader.TileMode.CLAMP));
		mBarPaint.setStrokeWidth(r / 2);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawLine(left, r, right, r, mBarPaint);
		float x = left + mFraction * (right - left);
		mThumbPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, r, r * 0.8f, mThumbPaint);
		mThumbPaint.setColor(mPicker != null ? mPicker.getColor() : Color.BLACK);
		canvas.drawCircle(x, r, r * 0.6f, mThumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			float r = getHeight() / 2f;
			float width = Math.max(1f, getWidth() - 2 * r);
			setFraction((event.getX() - r) / width);
			if (mPicker != null)
				mPicker.onBarChanged();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
