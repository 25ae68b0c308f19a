package com.solmetro.gd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * GD version of EditText component, with edit actions that can be enabled or
 * disabled individually.
 */
public class GDEditText extends EditText {

    /**
     * Helper for handling GD edit actions
     */
    private EditActionHelper editHelper;

    public GDEditText(Context context) {
        super(context);
        initHelper();
    }

    public GDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public GDEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    /**
     * The helper has to exist before installActionMode uses it. The watcher reports every text
     * change as user interaction, including changes made by paste and cut.
     */
    private void initHelper() {
        editHelper = new EditActionHelper(this);

        // Apply the private IME options to the keyboard
        ImeOptionsController.getInstance().applyPrivateImeOptions(this);

        addTextChangedListener(new TextChangeWatcher());
        editHelper.installActionMode();
    }

    /**
     * Configure an edit action to be visible or hidden
     *
     * @param action
     *            Edit action to change visibility
     * @param enabled
     *            Is action enabled?
     */
    public void setEditActionEnabled(EditAction action, boolean enabled) {
        // A disabled action makes performAction return false for its menu id. All actions start
        // enabled.
        editHelper.setActionEnabled(action, enabled);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Ids the helper does not handle return false and are not passed on to EditText.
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
