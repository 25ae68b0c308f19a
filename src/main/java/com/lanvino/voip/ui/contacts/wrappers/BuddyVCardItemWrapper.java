/*
 * Caches the row button, type label, number label and call button of one vCard entry row. Each is
 * found by id beneath the row's root view on first use.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmetro.gd.R;

public class BuddyVCardItemWrapper {

    private TextView mType;
    private TextView mNumber;
    private View mRowButton;

    private View mBaseView;

	private ImageButton mRCSCall;

    public BuddyVCardItemWrapper(View baseView) {
        mBaseView = baseView;
    }

    public View getRowButton(){
        if(mRowButton == null){
            // Returned as a plain View, so no cast is done and any widget type at this id is
            // accepted.
            mRowButton = mBaseView.findViewById(R.id.buddy_vcard_item_llButton);
        }
        return mRowButton;
    }

    public TextView getType() {
        if(mType == null){
            mType = (TextView) mBaseView.findViewById(R.id.buddy_vcard_item_type);
        }
        return mType;
    }

    public TextView getNumber() {
        if(mNumber == null){
            mNumber = (TextView) mBaseView.findViewById(R.id.buddy_vcard_item_number);
        }
        return mNumber;
    }

    /**
	 * @return the mRCSCall
	 */
	public ImageButton getRCSCall() {
		// Uses a contacts_view id rather than a buddy_vcard_item one, so the row layout must
		// contain contacts_view_rcs_call for this to return non-null.
		if(mRCSCall == null){
			mRCSCall = (ImageButton) mBaseView.findViewById(R.id.contacts_view_rcs_call);
		}
		return mRCSCall;
	}
}
