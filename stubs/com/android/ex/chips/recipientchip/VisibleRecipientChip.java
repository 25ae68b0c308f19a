// Stand-in for the recipient chips library (AOSP frameworks/opt/chips): only the members the app calls.
package com.android.ex.chips.recipientchip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.android.ex.chips.RecipientEntry;

/**
 * A chip drawn in place of its text: a rounded rectangle holding the entry's name (or number). A
 * selected chip is drawn filled darker.
 */
public class VisibleRecipientChip extends ReplacementSpan implements DrawableRecipientChip {
    private static final int PADDING = 8;

    private final RecipientEntry mEntry;
    private final CharSequence mValue;
    private CharSequence mOriginalText;
    private final Rect mBounds = new Rect();
    private boolean mSelected;

    /**
     * The library's chip is built from a drawable that the edit text view makes; this stub takes
     * only the entry and paints its own rounded label in draw.
     */
    public VisibleRecipientChip(RecipientEntry entry) {
        mEntry = entry;
        mValue = entry.getDestination() == null ? "" : entry.getDestination().trim();
    }

    private String label() {
        String name = mEntry.getDisplayName();
        return name == null || name.length() == 0 ? String.valueOf(mEntry.getDestination()) : name;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null)
            paint.getFontMetricsInt(fm);
        return (int) paint.measureText(label()) + 2 * PADDING;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int width = (int) paint.measureText(label()) + 2 * PADDING;
        mBounds.set((int) x, top, (int) x + width, bottom);
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setColor(mSelected ? 0xFF777777 : 0xFFDDDDDD);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(mBounds), PADDING, PADDING, paint);
        paint.setColor(mSelected ? 0xFFFFFFFF : 0xFF000000);
        canvas.drawText(label(), x + PADDING, y, paint);
        paint.setColor(color);
        paint.setStyle(style);
    }

    @Override public CharSequence getValue() { return mValue; }
    @Override public RecipientEntry getEntry() { return mEntry; }
    @Override public long getContactId() { return mEntry.getContactId(); }
    @Override public long getDataId() { return mEntry.getDataId(); }
    @Override public void setOriginalText(CharSequence text) { mOriginalText = text; }
    @Override public CharSequence getOriginalText() { return mOriginalText; }
    @Override public boolean isSelected() { return mSelected; }
    @Override public void setSelected(boolean selected) { mSelected = selected; }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
