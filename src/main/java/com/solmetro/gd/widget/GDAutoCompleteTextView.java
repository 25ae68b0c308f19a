/*
 * Autocomplete text field whose context-menu edit commands are handled by an EditActionHelper
 * rather than the base class. Each constructor calls initHelper after super, which sets up the
 * helper, the private IME options from the ImeOptionsController singleton and a TextChangeWatcher.
 * Becoming visible reapplies those IME options.
 */
package com.solmetro.gd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class GDAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Helper for handling GD edit actions
     */
    private EditActionHelper editHelper;

    public GDAutoCompleteTextView(Context context) {
        super(context);
        initHelper();
    }

    public GDAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();    }

    public GDAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    /**
     * The helper must exist before installActionMode attaches its selection callback, which shows
     * the menu only while clipboard protection is on.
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
        // Super is not called, so ids the helper does not handle, or whose action is disabled,
        // return false.
        return editHelper.performAction(id);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            // Reapply ime options when the view becomes visible
            ImeOptionsController.getInstance().applyPrivateImeOptions(this);
        }
    }
}
