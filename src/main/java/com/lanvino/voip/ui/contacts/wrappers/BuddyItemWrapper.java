/*
 * Caches the name, note, presence, image, provider-icon and joyn-icon views of one buddy row. Each
 * view is fetched by id from the row's root view on first request and returned unchanged
 * afterwards. Repeat calls on the same row skip the id search.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

public class BuddyItemWrapper {

    private TextView mBuddyFirstName, mBuddyLastName, mBuddyNote;
    private ImageView mPredefinedProviderIcon, mPresenceStatus, mBuddyImage, mJoynIcon;
    private View mBaseView;

    public BuddyItemWrapper(View baseView) {
        mBaseView = baseView;
    }

    public TextView getBuddyFirstName() {
        if (mBuddyFirstName == null) {
            // The cast assumes the view at this id is a TextView; any other widget type there
            // throws ClassCastException on the first call.
            mBuddyFirstName = (TextView) mBaseView.findViewById(R.id.tv_buddy_first_name);
        }
        return mBuddyFirstName;
    }

    public TextView getBuddyLastName() {
        if (mBuddyLastName == null) {
            mBuddyLastName = (TextView) mBaseView.findViewById(R.id.tv_buddy_last_name);
        }
        return mBuddyLastName;
    }

    public TextView getBuddyNote() {
        if (mBuddyNote == null) {
            mBuddyNote = (TextView) mBaseView.findViewById(R.id.tv_buddy_note);
        }
        return mBuddyNote;
    }

    public ImageView getPresenceStatus() {
        if (mPresenceStatus == null) {
            mPresenceStatus = (ImageView) mBaseView.findViewById(R.id.iv_presence_status);
        }
        return mPresenceStatus;
    }

    public ImageView getBuddyImage() {
        if (mBuddyImage == null) {
            // The buddy image is read from the view with id iv_presence_image, not from a separate
            // buddy-image id.
            mBuddyImage = (ImageView) mBaseView.findViewById(R.id.iv_presence_image);
        }
        return mBuddyImage;
    }

    public ImageView getPredefinedProviderIcon() {
        if (mPredefinedProviderIcon == null) {
            mPredefinedProviderIcon = (ImageView) mBaseView.findViewById(R.id.iv_predefined_provider_icon);
        }
        return mPredefinedProviderIcon;
    }

    public ImageView getJoynIcon() {
		// Same lazy pattern as the other getters: if the id is absent, the field stays null and
		// the search repeats on every later call.
		if (mJoynIcon == null) {
			mJoynIcon = (ImageView) mBaseView.findViewById(R.id.iv_buddy_list_item_joyn_icon);
		}
		return mJoynIcon;
	}
}
