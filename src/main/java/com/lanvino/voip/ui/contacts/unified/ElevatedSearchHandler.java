/*
 * Drives an elevated search bar that lives in the screen's layout. The constructor binds the bar's
 * views through AnnotationParser, wires the clear and back buttons, and prepares a deferred
 * keyboard task. open() plays a reveal animation and schedules that task 600 ms later. close() and
 * the back button play the hide animation and dismiss the keyboard. close() cancels any pending
 * keyboard task first, so the keyboard never appears after closing. Callers follow the typed text
 * through the TextWatcher methods, and lockKeyboard and unlockKeyboard turn touch input on the box
 * off and on.
 */
package com.lanvino.voip.ui.contacts.unified;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.AnimationUtils;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.voip.ui.base.BaseScreen;
import com.solmetro.gd.R;

public class ElevatedSearchHandler {

    @Inject(id = R.id.search_elevated_layout, col = false)
    private ViewGroup mSearchLayout;

    @Inject(id = R.id.search_elevated_clear, fade = true, back = ESetting.ColorBrandDefault)
    private ImageView mSearchClear;

    @Inject(id = R.id.search_elevated_back, fade = true, back = ESetting.ColorBrandDefault)
    private ImageView mSearchBack;

    @Inject(id = R.id.search_elevated_box, col = false)
    private EditText mSearchBox;

    private BaseScreen mScreen;
    private Handler mHandler;
    /**
     * open() posts this exact instance and close() removes it by identity, so it must stay the
     * same object for the handler's lifetime.
     */
    private Runnable mShowKeyboardRunnable;

    public ElevatedSearchHandler(BaseScreen screen){
        mScreen = screen;
        mHandler = new Handler();

        mShowKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                // Any exception while focusing or showing the keyboard is swallowed, so a failed
                // attempt leaves the search open without a keyboard instead of ending the posted
                // task with an error.
                try {
                    // Show keyboard
                    mSearchBox.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mScreen.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mSearchBox, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {

                }
            }
        };

        // Fills the @Inject fields from the screen layout. The listeners below depend on this, and
        // they are not wired when the layout has no search bar.
        AnnotationParser.parseViews(this, mScreen.getScreenLayout(), false);

        if (mSearchLayout != null){
            mSearchClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSearchBox != null) {
                        // Skipping setText on an already empty box keeps attached TextWatchers
                        // from hearing about a change that did not happen.
                        if(!mSearchBox.getText().toString().isEmpty()){
                            mSearchBox.setText("");
                        }
                        mScreen.getMainActivity().forceHideKeyboard();
                    }
                }
            });
            mSearchBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSearchLayout !=null){
                        // Clear the search text and hide the keyboard
                        mSearchClear.performClick();
                        // Center of the back button in its parent's coordinates, used as the hide
                        // origin; for example, x 16 and width 48 give 16 + 24 = 40.
                        Point point = new Point(((int) v.getX() + v.getWidth() / 2), (int) v.getY() + v.getHeight() / 2);
                        AnimationUtils.revealHideView(mSearchLayout, point);
                    }
                    if (mScreen.getMainActivity() != null) {
                        mScreen.getMainActivity().forceHideKeyboard();
                    }
                }
            });
        }
    }

    /**
     * Update the visibility of mSearchClear based on a character sequence. If only whitespaces
     * is present, mSearchClear will be hidden.
     *
     * @param sequence the current search text
     */
    public void updateClearButtonVisibility(CharSequence sequence){
        if (mSearchClear != null){
            // Trimming makes a whitespace-only query such as "   " count as empty, so the clear
            // button is hidden.
            if (sequence.toString().trim().isEmpty()) {
                mSearchClear.setVisibility(View.GONE);
            }else{
                mSearchClear.setVisibility(View.VISIBLE);
            }
        }
    }

    public void open(){
        //Show the layout if it's not already visible
        if (mSearchLayout.getVisibility() != View.VISIBLE) {
            // The reveal starts at 70% of the width and half the height, so a 1000 by 56 layout
            // reveals from (700, 28).
            int cx = (int) (mSearchLayout.getWidth() * 0.7f);
            int cy = mSearchLayout.getHeight() / 2;
            Point point = new Point(cx,cy);
            AnimationUtils.revealShowView(mSearchLayout, point);
        }
        // Delay the opening of the keyboard until the reveal animation runs
        mHandler.postDelayed(mShowKeyboardRunnable, 600);
    }

    public void close(){
        // Cancels a keyboard task still waiting from open(), so closing within 600 ms of opening
        // does not pop the keyboard back up.
        mHandler.removeCallbacks(mShowKeyboardRunnable);
        if (mScreen.getMainActivity() != null) {
            //Hide the layout if it's visible
            if(mSearchLayout != null && mSearchLayout.getVisibility() == View.VISIBLE){
                if(mSearchBox != null) {
                    // Setting the text notifies TextWatchers, so listeners see an empty query as
                    // the bar closes.
                    mSearchBox.setText("");
                }
                // Unlike open(), the hide animation collapses toward the layout's exact center.
                int cx = mSearchLayout.getWidth() / 2;
                int cy = mSearchLayout.getHeight() / 2;
                Point point = new Point(cx, cy);
                AnimationUtils.revealHideView(mSearchLayout, point);
            }
            // Hide keyboard
            if (mScreen.getMainActivity() != null) {
                mScreen.getMainActivity().forceHideKeyboard();
            }
        }
    }

    public void clearText(){
        mSearchBox.setText("");
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        mSearchBox.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener(TextWatcher textWatcher){
        mSearchBox.removeTextChangedListener(textWatcher);
    }

    public void lockKeyboard(){
        // Stays in effect until unlockKeyboard clears the listener; calling this again only
        // replaces it.
        mSearchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // this callback will consume the touch event preventing the user to touch the search box
                return true;
            }
        });
    }

    public void unlockKeyboard(){
        mSearchBox.setOnTouchListener(null);
    }
}
