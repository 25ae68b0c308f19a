/*
 * Checks IndexLettersView in two ways. Layout attributes set its alphabet and text color. A finger
 * drag reports the touch height as a fraction of the view's height, clamped to 0..1. Views are
 * built in a started Activity, and the drag test measures the view before touching it so that the
 * fraction has a height to divide by.
 */
package com.lanvino.common.uiframework.lists.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solmetro.gd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndexLettersViewTest {

    @Test
    public void layoutAttributesGiveAlphabetAndColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ilv_alphabet, "  abcxyz ")
                .addAttribute(R.attr.ilv_textColor, "#ff112233")
                .build();

        IndexLettersView view = new IndexLettersView(activity, attrs);

        // "  abcxyz " comes back trimmed, upper-cased and prefixed with "#".
        assertEquals("#ABCXYZ", view.getAlphabet());
        // The color string "#ff112233" is read as the ARGB int 0xff112233.
        assertEquals(0xff112233, view.getTextColor());
    }

    @Test
    public void dragReportsTheRelativeHeightClampedToTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndexLettersView view = new IndexLettersView(activity);
        // Exactly 40 wide by 400 high, so the height used by the drag fractions is 400.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        final List<Float> positions = new ArrayList<Float>();
        view.setDragListener(new IndexLettersView.DragListener() {
            @Override
            public void onFingerDrag(float relativeValue) {
                positions.add(relativeValue);
            }
        });

        // y = 100 gives 100 / 400 = 0.25.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
        // y = 520 lies below the 400 px view and is clamped to 1.0.
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 520, 0));
        // A negative y (-30) is clamped to 0.0.
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 20, -30, 0));

        // ACTION_DOWN reports a position too, not just the moves, so three events give three
        // values.
        assertEquals(3, positions.size());
        assertEquals(0.25f, positions.get(0), 0.001f);
        assertEquals(1.0f, positions.get(1), 0.001f);
        assertEquals(0.0f, positions.get(2), 0.001f);
    }
}
