/*
 * Plain TextView whose edit actions are served by an EditActionHelper. Each constructor runs
 * initHelper after super, and the view reapplies the private IME options whenever it becomes
 * visible.
 */
package com.solmetro.gd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class GDTextView extends TextView {

    /**
     * Helper for handling GD edit actions
     */
    private EditActionHelper editHelper;

    public GDTextView(Context context) {
        super(context);
        initHelper();
    }

    public GDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public GDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    private void initHelper() {
        editHelper = new EditActionHelper(this);

        // Apply the private IME options to the keyboard
        ImeOptionsController.getInstance().applyPrivateImeOptions(this);

        addTextChangedListener(new TextChangeWatcher());
        editHelper.installActionMode();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // When the view is focused, the helper acts on the current selection; otherwise it acts on
        // the whole text. Its result is returned directly, so unknown or disabled ids give false.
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
