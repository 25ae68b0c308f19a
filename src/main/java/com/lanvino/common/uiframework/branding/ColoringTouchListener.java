/*
 * Swaps a TextView's compound drawables between two tinted sets while the view is touched. The
 * constructor tints each non-null compound drawable with the original tint to build the resting
 * set. It then re-tints those with the contrast of the colored tint to build the pressed set, and
 * shows the resting set. onTouch shows the pressed set on down, move or hover enter, and the
 * resting set on up, cancel, outside or hover exit. Once a drag leaves the view's bounds, it
 * forces the resting set.
 */
package com.lanvino.common.uiframework.branding;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvino.common.uiframework.coloring.Coloring;

public class ColoringTouchListener implements View.OnTouchListener {

    private Drawable[] mOriginal, mColored;
    private TextView mView;
    private boolean mIsDragging;

    public ColoringTouchListener(TextView aView, int aOriginalTint, int aColoredTint) {
        mView = aView;

        Drawable[] drawables = mView.getCompoundDrawables();

        mOriginal = new Drawable[drawables.length];

        Coloring factory = Coloring.get();

        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                mOriginal[i] = factory.colorDrawable(drawables[i], aOriginalTint);
            } else {
                mOriginal[i] = null;
            }
        }

        mColored = new Drawable[mOriginal.length];

        for (int i = 0; i < mOriginal.length; i++) {
            if (mOriginal[i] != null) {
                // The pressed set is derived from the already tinted drawables, not from the
                // view's raw ones.
                mColored[i] = factory.colorDrawable(mOriginal[i], factory.getContrastColor(aColoredTint));
            } else {
                mColored[i] = mOriginal[i];
            }
        }

        // Indexes 0 to 3 are left, top, right and bottom, in the order getCompoundDrawables
        // returns them.
        mView.setCompoundDrawablesWithIntrinsicBounds(mOriginal[0], mOriginal[1], mOriginal[2], mOriginal[3]);
        mView.invalidate();
    }

    @Override
    public boolean onTouch(View aV, MotionEvent aEvent) {
        // Coordinates are relative to the view; with a width of 100, an x of 120 or -1 counts as
        // outside.
        boolean notOnX = aEvent.getX() < 0 || (int) aEvent.getX() > aV.getWidth();
        boolean notOnY = aEvent.getY() < 0 || (int) aEvent.getY() > aV.getHeight();
        boolean isOut = notOnX || notOnY;

        // The else branch runs only when the pointer is outside while dragging; it shows the
        // resting set whatever the action. Both branches clear the drag flag on up or cancel.
        if (!(isOut && mIsDragging && mOriginal != null && mColored != null)) {
            switch (aEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                mIsDragging = true;
                if (mOriginal != null && mColored != null) {
                    mView.setCompoundDrawablesWithIntrinsicBounds(mColored[0], mColored[1], mColored[2], mColored[3]);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_HOVER_EXIT:
                if (mOriginal != null && mColored != null) {
                    mView.setCompoundDrawablesWithIntrinsicBounds(mOriginal[0], mOriginal[1], mOriginal[2], mOriginal[3]);
                }
                break;
            }

            if (aEvent.getAction() == MotionEvent.ACTION_UP || aEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsDragging = false;
            }
        } else {
            mView.setCompoundDrawablesWithIntrinsicBounds(mOriginal[0], mOriginal[1], mOriginal[2], mOriginal[3]);

            if (aEvent.getAction() == MotionEvent.ACTION_UP || aEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsDragging = false;
            }
        }

        // Not consuming the event lets the view's own touch handling, such as focus and text
        // selection, still run.
        return false;
    }
}
