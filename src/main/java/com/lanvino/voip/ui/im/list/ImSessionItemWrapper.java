/*
 * Holds the child views of one IM session list row and looks each one up in the row view the first
 * time its getter is called, caching it for later calls. An adapter can keep one wrapper per
 * inflated row, for example as the row's tag, so rebinding a recycled row skips repeated
 * findViewById searches. If a lookup finds nothing, the field stays null and the search runs again
 * on the next call.
 */
package com.lanvino.voip.ui.im.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

public class ImSessionItemWrapper {

	/**
	 * Row root that every getter searches; set once in the constructor and never replaced.
	 */
	private View mBaseView;
	
	private ImageView mContactPrasence;
	private ImageView mJoynIcon;
	private TextView mUnreadMessages;
	private TextView mContactFirstName;
	private TextView mContactLastName;
	private TextView mContactStatus;
	private TextView mLastMessage;
	
	public ImSessionItemWrapper (View aView) {
		mBaseView = aView;
	}
	
	public ImageView getContactPresence() {
		if (mContactPrasence == null) {
			mContactPrasence = (ImageView) mBaseView.findViewById(R.id.im_session_item_ivContactPresence);
		}	
		return mContactPrasence;
	}
	
	public ImageView getJoynIcon() {
		if (mJoynIcon == null) {
			mJoynIcon = (ImageView) mBaseView.findViewById(R.id.im_session_item_ivRcs);
		}
		return mJoynIcon;
	}
	
	public TextView getUnreadMessages() {
		if (mUnreadMessages == null) {
			mUnreadMessages = (TextView) mBaseView.findViewById(R.id.im_session_item_tvUnreadMessages);
		}
		return mUnreadMessages;
	}
	
	public TextView getContactFirstName() {
		if (mContactFirstName == null) {
			mContactFirstName = (TextView) mBaseView.findViewById(R.id.im_session_item_first_name);
		}
		return mContactFirstName;
	}
	
	public TextView getContactLastName() {
		if (mContactLastName == null) {
			mContactLastName = (TextView) mBaseView.findViewById(R.id.im_session_item_last_name);
		}
		return mContactLastName;
	}
	
	public TextView getLastMessageText() {
		// The last-message text view is cached in mContactStatus, while mLastMessage holds the
		// date view returned by the next getter.
		if (mContactStatus == null) {
			mContactStatus = (TextView) mBaseView.findViewById(R.id.im_session_item_tvLastMessageText);
		}
		return mContactStatus;
	}
	
	public TextView getLastMessageDate() {
		if (mLastMessage == null) {
			mLastMessage = (TextView) mBaseView.findViewById(R.id.im_session_item_tvLastMessageDate);
		}
		return mLastMessage;
	}
}
