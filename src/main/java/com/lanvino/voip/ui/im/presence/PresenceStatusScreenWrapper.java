/*
 * Gives the status screen lazy, cached access to the note caption, the note container, the note
 * edit field and its clear button. Each view is found by id under the screen layout on the first
 * call, and later calls return the same view. This lets the screen call the getters often, for
 * example from the text watcher on every edit.
 */
package com.lanvino.voip.ui.im.presence;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

class PresenceStatusScreenWrapper {
    
    private View mBaseView;
    private TextView mPresenceStatusCaption;
    private FrameLayout mCustomNoteContainer;
    /**
     * The editable note field, which the screen reads when publishing and overwrites when a
     * presence update arrives.
     */
    private EditText mPresenceStatusText;
    private ImageView mDeleteCustomNoteBtn;
    
    public PresenceStatusScreenWrapper(View baseView) {
        mBaseView = baseView;
    }
    
    public TextView getPresenceStatusCaption() {
        if (mPresenceStatusCaption == null) {
            mPresenceStatusCaption = (TextView) mBaseView.findViewById(R.id.im_personal_status_tvPresenceNote);
        }
        return mPresenceStatusCaption;
    }
    
    public FrameLayout getCustomNoteContainer() {
        if(mCustomNoteContainer == null) {
            mCustomNoteContainer = (FrameLayout) mBaseView.findViewById(R.id.im_personal_status_flCustNoteContainer);
        }
        return mCustomNoteContainer;
    }
    
    public EditText getPresenceStatusText() {
        if (mPresenceStatusText == null) {
            mPresenceStatusText = (EditText) mBaseView.findViewById(R.id.im_personal_status_etStatusMessage);
        }
        return mPresenceStatusText;
    }
    
    public ImageView getDeleteCustomNoteButton() {
        if(mDeleteCustomNoteBtn == null) {
            mDeleteCustomNoteBtn = (ImageView) mBaseView.findViewById(R.id.im_personal_status_ivDelCustNote);
        }
        return mDeleteCustomNoteBtn;
    }

}
