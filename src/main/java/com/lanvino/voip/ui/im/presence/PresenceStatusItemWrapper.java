/*
 * Holds one list row's view and looks up its status icon, status name and selected-mark children
 * on first use, caching each in a field. The adapter keeps one instance in each row's tag, so
 * recycled rows skip repeated findViewById calls.
 */
package com.lanvino.voip.ui.im.presence;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

class PresenceStatusItemWrapper {

    private View mBaseView;
    private ImageView mPresenceStatusImage;
    private TextView mPresenceStatusText;
    private ImageView mPresenceStatusSelected;

    public PresenceStatusItemWrapper(View baseView) {
        mBaseView = baseView;
    }

    public ImageView getPresenceImage() {
        // A null field means the lookup has not run yet, so each lookup runs once per row view.
        if (mPresenceStatusImage == null) {
            mPresenceStatusImage = (ImageView) mBaseView.findViewById(R.id.im_personal_status_item_ivStatus);
        }
        return mPresenceStatusImage;
    }

    public TextView getPresenceText() {
        if (mPresenceStatusText == null) {
            mPresenceStatusText = (TextView) mBaseView.findViewById(R.id.im_personal_status_item_tvStatusName);
        }
        return mPresenceStatusText;
    }
    
    public ImageView getSelectedImage() {
        if (mPresenceStatusSelected == null) {
            mPresenceStatusSelected = (ImageView) mBaseView.findViewById(R.id.im_personal_status_item_ivSelected);
        }
        return mPresenceStatusSelected;
    }
}
