/*
 * Multi-token autocomplete field that hands cut, copy, paste and select-all to an
 * EditActionHelper. It keeps the keyboard's private IME options in step with the
 * ImeOptionsController singleton, and each constructor runs initHelper once super has built the
 * view.
 */
package com.solmetro.gd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

public class GDMultiAutoCompleteTextView extends MultiAutoCompleteTextView {
    /**
     * Helper for handling GD edit actions
     */
    private EditActionHelper editHelper;

    public GDMultiAutoCompleteTextView(Context context) {
        super(context);
        initHelper();
    }

    public GDMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public GDMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    /**
     * Adds a TextChangeWatcher so every edit counts as user interaction, then installs the
     * helper's action-mode callback, which removes other menu items while clipboard protection is
     * enabled.
     */
    private void initHelper() {
        editHelper = new EditActionHelper(this);

        // Apply the private IME options to the keyboard
        ImeOptionsController.getInstance().applyPrivateImeOptions(this);

        addTextChangedListener(new TextChangeWatcher());
        editHelper.installActionMode();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return editHelper.performAction(id);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        // The controller's enabled flag can change after construction, so showing the view again
        // sets or clears the private options to match it.
        if (visibility == View.VISIBLE) {
            // Reapply ime options when the view becomes visible
            ImeOptionsController.getInstance().applyPrivateImeOptions(this);
        }
    }
}
