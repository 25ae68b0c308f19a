/*
 * Builds a themed dialog with no title bar from a fixed inflated layout that holds a header, a
 * content area and two buttons, and leaves the two button actions to subclasses. Each view getter
 * looks up its view in the layout once and caches it in a field. onClick sends a click to
 * onFirstButtonClick or onSecondButtonClick by comparing the clicked view's id with each button's
 * id.
 */
package com.lanvino.voip.ui.base.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetro.gd.R;

public abstract class AbstractBasicDialog extends Dialog implements View.OnClickListener {

    private static final String LOG_TAG = AbstractBasicDialog.class.getSimpleName();
    private ViewGroup mLayout;
    private TextView mFirstButton;
    private TextView mSecondButton;
    private LinearLayout mContent;
    private TextView mTitle;

    public AbstractBasicDialog (Context context) {
        super(context, R.style.ThemeDialogCustom);
        // In order to have no default title in the top
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(10);

        // Both window features are requested before setContentView, because Dialog accepts feature
        // requests only before content is added.
        mLayout = (ViewGroup) View.inflate(context, R.layout.bria_base_dialog, null);
        setContentView(mLayout);
    }

    @Override
    public void onClick(View v) {
        // Matching is by id alone, so any view that shares a button's id triggers that button's
        // callback, and a click on any other view is ignored.
        if(v.getId() == getFirstButton().getId())
            onFirstButtonClick();
        else if(v.getId() == getSecondButton().getId())
            onSecondButtonClick();
    }

    protected abstract void onFirstButtonClick();
    protected abstract void onSecondButtonClick();

    public ViewGroup getLayout() {
        // The constructor already sets mLayout, so this inflation runs only if it is null, and a
        // layout inflated here would not be the one shown.
        if(mLayout == null)
            mLayout = (ViewGroup) View.inflate(getContext(), R.layout.bria_base_dialog, null);
        return mLayout;
    }

    public TextView getFirstButton() {
        // If the id is not in the layout, findViewById returns null, the field stays null and the
        // lookup is retried on every call.
        if(mFirstButton == null)
            mFirstButton = (TextView) getLayout().findViewById(R.id.bria_base_dialog_button_first);
        return mFirstButton;
    }

    public TextView getSecondButton() {
        if(mSecondButton == null)
            mSecondButton = (TextView) getLayout().findViewById(R.id.bria_base_dialog_button_second);
        return mSecondButton;
    }

    public LinearLayout getContent() {
        if(mContent == null)
            mContent = (LinearLayout) getLayout().findViewById(R.id.bria_base_dialog_content);
        return mContent;
    }

    public TextView getTitle() {
        if(mTitle == null)
            mTitle = (TextView) getLayout().findViewById(R.id.bria_base_dialog_header_text);
        return mTitle;
    }
}
