/*
 * Caches the presence icon, first-name and last-name text views and RCS icon of one buddy row,
 * looking each up in the row view on first request. BuddyListAdapter stores one instance as each
 * inflated row's tag and reuses it when the row is recycled.
 */
package com.lanvino.voip.ui.im.misc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

public class BuddyListItemWrapper {

	private View mBaseView;
	
	private ImageView mPresenceImage;
	private TextView mBuddyLastName;
	private TextView mBuddyFirstName;
	private ImageView mRcsIcon;
	
	public BuddyListItemWrapper (View aView) {
		mBaseView = aView;
	}
	
	public ImageView getPresenceImage() {
		
		// A failed lookup leaves the field null, so the search repeats on the next call.
		if (mPresenceImage == null) {
			mPresenceImage = (ImageView) mBaseView.findViewById(R.id.iv_presence_status);
		}	
		return mPresenceImage;
	}
	
	public TextView getBuddyFirstName() {
		
		if (mBuddyFirstName == null) {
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
	
	public ImageView getRcsImage() {
		
		if (mRcsIcon == null) {
			mRcsIcon = (ImageView) mBaseView.findViewById(R.id.iv_rcs_status);
		}	
		return mRcsIcon;
	}
}
