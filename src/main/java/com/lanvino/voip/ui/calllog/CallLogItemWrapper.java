/*
 * Holds the views of one call log list row. It keeps the row's root view and finds each child view
 * the first time it is asked for, caching it in a field so later calls skip findViewById. The
 * getters can be called in any order, since each depends only on the root view given to the
 * constructor.
 */
package com.lanvino.voip.ui.calllog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

class CallLogItemWrapper {
    /**
     * The fields are package-private, so code in this package can read them directly, but a field
     * stays null until its getter has run.
     */
    View mBaseView;
    ImageView mCallTypeIcon;
    TextView mLastName;
    TextView mFirstName;
    TextView mNumber;
    TextView mDate;
    TextView mLabel;
    ImageView mCallIcon;
    ImageView mCallRecordedIndicator;
    ImageView mTransferIcon;

    public CallLogItemWrapper(View view) {
        mBaseView = view;
    }

    public ImageView getCallTypeIcon() {
        if (mCallTypeIcon == null) {
            // If the id is absent, findViewById returns null, the field stays null and the search
            // repeats on every call.
            mCallTypeIcon = (ImageView) mBaseView.findViewById(R.id.call_log_item_icon);
        }
        return (mCallTypeIcon);
    }

    public ImageView getCallIcon() {
        if (mCallIcon == null) {
            mCallIcon = (ImageView) mBaseView.findViewById(R.id.call_log_item_call);
        }
        return (mCallIcon);
    }

    public ImageView getTransferIcon() {
        if (mTransferIcon == null) {
            mTransferIcon = (ImageView) mBaseView.findViewById(R.id.call_log_item_transfer);
        }
        return (mTransferIcon);
    }

    public TextView getLastName() {
        if (mLastName == null) {
            mLastName = (TextView) mBaseView.findViewById(R.id.call_log_item_lastname);
        }
        return (mLastName);
    }
    
    public TextView getFirstName() {
        if (mFirstName == null) {
            // Despite the getter's name, this reads the call_log_item_name view.
            mFirstName = (TextView) mBaseView.findViewById(R.id.call_log_item_name);
        }
        return (mFirstName);
    }

    public TextView getNumber() {
        if (mNumber == null) {
            mNumber = (TextView) mBaseView.findViewById(R.id.call_log_item_number);
        }
        return (mNumber);
    }

    public TextView getDuration() {
        if (mDate == null) {
            // Despite the getter's name, this returns the call_log_item_time view and caches it in
            // mDate.
            mDate = (TextView) mBaseView.findViewById(R.id.call_log_item_time);
        }
        return (mDate);
    }
    
    public TextView getLabel() {
        if (mLabel == null) {
            mLabel = (TextView) mBaseView.findViewById(R.id.call_log_item_type);
        }
        return (mLabel);
    }

    public ImageView getCallRecordedIndicator() {
        if (mCallRecordedIndicator == null) {
            mCallRecordedIndicator = (ImageView)mBaseView.findViewById(R.id.call_log_item_recording);
        }
        return mCallRecordedIndicator;
    }

}
