package com.lanvino.common.uiframework.lists.recycler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvino.common.R;

import java.util.Locale;

/**
 * Vertical index strip of letters. It reports the touch position as a fraction of its height.
 */
public class IndexLettersView extends View {

    /**
     * Callback interface to be notified about any drag events on the index letters view
     */
    public interface DragListener {

        /**
         * Called when the index letters view get pressed and dragged by the user.
         *
         * @param relativeValue The relative y position of the touch point (0.0-1.0;
         *                      0.0 => at the top, 0.5 => in the middle, 1.0 => at the bottom)
         */
        void onFingerDrag(float relativeValue);
    }


    private static final float WIDTH_FACTOR = 0.9f;
    private static final float SCALE_FACTOR = 0.75f;

    private static final String DEFAULT_ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int DEFAULT_COLOR = Color.BLACK;

    private String mAlphabet = DEFAULT_ALPHABET;
    private int mTextColor = DEFAULT_COLOR;

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mPadding;
    private float mTextHeight;
    private int mStartY;

    private PointF mLetterDimens; // Struct for text size
    private DragListener mDragListener;


    public IndexLettersView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public IndexLettersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public IndexLettersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndexLettersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read by index, so the order of the IndexLettersView styleable must stay
        // alphabet first, then colour.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexLettersView, defStyleAttr, defStyleRes);
        // Index 0: alphabet attribute
        mAlphabet = a.getString(0);
        if (mAlphabet == null || mAlphabet.trim().isEmpty()) {
            mAlphabet = DEFAULT_ALPHABET;
        } else {
            // A custom alphabet is trimmed, upper-cased and prefixed with "#". The default already
            // starts with "#".
            mAlphabet = "#" + mAlphabet.trim().toUpperCase(Locale.getDefault());
        }
        // Index 1: text color attribute
        mTextColor = a.getColor(1, mTextColor);
        a.recycle();

        mPadding = getResources().getDimensionPixelSize(com.solmetro.gd.R.dimen.spacing_normal);

        mLetterDimens = new PointF(0, 0);

        mPaint = new Paint();
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setLinearText(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getContext().getResources().getDimensionPixelSize(com.solmetro.gd.R.dimen.scroll_bar_width);
        int desiredHeight = getContext().getResources().getDimensionPixelSize(com.solmetro.gd.R.dimen.scroll_bar_min_height);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            mWidth = Math.min(desiredWidth, widthSize);
        } else {
            mWidth = desiredWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            mHeight = Math.min(desiredHeight, heightSize);
        } else {
            mHeight = desiredHeight;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateSizes();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // On Lollipop and later, a down event moves the ripple hotspot to the finger, and the
        // pressed toggle plays the feedback once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getBackground() != null) {
                    getBackground().setHotspot(event.getX(), event.getY());
                }
                setPressed(true);
                setPressed(false);
            }
        }
        if (mDragListener != null) {
            // Relative touch position, clamped to 0.0-1.0
            float offset = event.getY() / mHeight;
            offset = offset < 0.0f ? 0.0f : offset > 1.0f ? 1.0f : offset;
            mDragListener.onFingerDrag(offset);
        }
        // Every event is consumed, so moves keep arriving and drags are reported.
        return true;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }


    /**
     * Calculate text size and start position for given alphabet
     *
     */
    private void calculateSizes() {
        // Calculate available space for text
        int availableHeight = mHeight - mPadding * 2;

        // Set start
        mStartY = mPadding * 2;

        // Set max height for text
        mTextHeight = ((float) availableHeight / mAlphabet.length()) * SCALE_FACTOR;

        // Determine the max possible size for text (number here is one of the biggest letters)
        float textSize = determineMaxTextSizePx(new char[]{'M'}, mTextHeight);
        mPaint.setTextSize(textSize);
    }

    /**
     * Try to find max text size for given text and max height for text
     *
     * @param text     single letter or a string
     * @param maxSize  max target height for a text
     * @return max possible text size for target height
     */
    private float determineMaxTextSizePx(char[] text, float maxSize) {
        // Grows in 0.5 steps from 1 while the letter is shorter than maxSize and narrower than 90%
        // of the view width. It always measures at least once.
        float suggestedSize = 1;
        do {
            mPaint.setTextSize(suggestedSize);
            calculateTextSize(text, mLetterDimens);

            suggestedSize += 0.5f;
        } while (mLetterDimens.y < maxSize && mLetterDimens.x < mWidth * WIDTH_FACTOR);

        return suggestedSize - 1.0f;
    }

    /**
     * Fills the struct we provide with appropriate dimensions for given text
     *
     * @param text  single letter or a string
     * @param size  target struct for writing calculations results
     */
    private void calculateTextSize(char[] text, PointF size) {
        float width = 0;
        float height = 0;

        // Calculate width
        width = mPaint.measureText(text, 0, 1);

        // Calculate height
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, 1, bounds);
        height = bounds.height();

        size.x = width;
        size.y = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Multiplying the text height adds some margin between two letters
        for (int i = 0; i < mAlphabet.length(); i++) {
            char[] text = {mAlphabet.charAt(i)};
            // The 4/3 factor undoes SCALE_FACTOR, so each letter advances by its full share of the
            // available height. X is the centre because the paint aligns text to the centre.
            canvas.drawText(text, 0, 1, mWidth / 2.0f, mStartY + i * mTextHeight * (4.0f / 3.0f), mPaint);
        }
    }


    public String getAlphabet() {
        return mAlphabet;
    }

    public void setAlphabet(String alphabet) {
        // The caller passes letters without the leading "#". No trimming or upper-casing is done
        // here.
        mAlphabet = "#" + alphabet;
        calculateSizes();
        invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mPaint.setColor(mTextColor);
        invalidate();
    }

}
