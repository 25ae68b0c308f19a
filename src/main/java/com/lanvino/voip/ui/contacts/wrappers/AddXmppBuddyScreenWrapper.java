/*
 * Gives lazy, cached access to the save and cancel controls and the display-name and username
 * fields of an add-buddy screen. All four are found under one root view.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.EditText;

import com.solmetro.gd.R;

public class AddXmppBuddyScreenWrapper {
	private View mSaveButton, mCancelButton;
	private EditText mDisplayName, mUsername;
	private View mBaseView;
	
	/**
	 * All lookups search beneath this view, and it is never replaced, so cached views stay tied to
	 * the hierarchy passed in here.
	 */
	public AddXmppBuddyScreenWrapper(View baseView) {
		mBaseView = baseView;
	}
	
	public View getSaveButton() {
		// findViewById returns null when the id is absent, so a missing view is looked up again on
		// each call.
		if (mSaveButton == null) {
			mSaveButton = mBaseView.findViewById(R.id.b_save_xmpp_buddy);
		}
		return mSaveButton;
	}
	
	public View getCancelButton() {
		if (mCancelButton == null) {
			mCancelButton = mBaseView.findViewById(R.id.b_cancel_add_to_xmpp_buddy_list);
		}
		return mCancelButton;
	}
	
	public EditText getDisplayName() {
		if (mDisplayName == null) {
			mDisplayName = (EditText) mBaseView.findViewById(R.id.edit_text_add_xmpp_buddy_displayname);
		}
		return mDisplayName;
	}
	
	public EditText getUsername() {
		if (mUsername == null) {
			mUsername = (EditText) mBaseView.findViewById(R.id.edit_text_add_xmpp_buddy_username);
		}
		return mUsername;
	}
}
