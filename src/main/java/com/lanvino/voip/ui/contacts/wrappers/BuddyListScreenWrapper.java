/*
 * Lazily finds and caches the accept-all and decline-all buttons and the request, buddy-list and
 * button-bar layouts of a buddies screen under one root view. After a successful lookup, callers
 * get the same instance back on later calls without a new search.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solmetro.gd.R;

public class BuddyListScreenWrapper {
	private Button mAcceptAll, mDeclineAll;
	private RelativeLayout mBuddyRequestsLayout, mBuddiesListLayout;
	private LinearLayout mAcceptDeclineAllLayout;
	private View mBaseView;
	
	public BuddyListScreenWrapper(View baseView) {
		mBaseView = baseView;
	}
	
	public Button getButtonAcceptAll() {
		if (mAcceptAll == null) {
			// The casts tie this class to the layout. If this id is not a Button, or the container
			// ids are not RelativeLayout or LinearLayout, the first call throws
			// ClassCastException.
			mAcceptAll = (Button) mBaseView.findViewById(R.id.buddies_screen_requests_accept_all);
		}
		return mAcceptAll;
	}
	
	public Button getButtonDeclineAll() {
		if (mDeclineAll == null) {
			mDeclineAll = (Button) mBaseView.findViewById(R.id.buddies_screen_requests_decline_all);
		}
		return mDeclineAll;
	}
	
	public RelativeLayout getLayoutBuddyRequests() {
		if (mBuddyRequestsLayout == null) {
			mBuddyRequestsLayout = (RelativeLayout) mBaseView.findViewById(R.id.buddies_screen_requests_container);
		}
		return mBuddyRequestsLayout;
	}
	
	public RelativeLayout getLayoutBuddiesList() {
		if (mBuddiesListLayout == null) {
			mBuddiesListLayout = (RelativeLayout) mBaseView.findViewById(R.id.buddies_screen_buddies_layout);
		}
		return mBuddiesListLayout;
	}
	
	public LinearLayout getLayoutAcceptDeclineAll() {
		if (mAcceptDeclineAllLayout == null) {
			mAcceptDeclineAllLayout = (LinearLayout) mBaseView.findViewById(R.id.buddies_screen_requests_button_bar);
		}
		return mAcceptDeclineAllLayout;
	}
}
