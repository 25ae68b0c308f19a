/*
 * Wraps an inflated canned-message row and looks up its TextView lazily, only once.
 */
package com.lanvino.voip.ui.im.canned;

import android.view.View;
import android.widget.TextView;

import com.solmetro.gd.R;

public class CannedIMWrapper {
	private View mBaseView;
	private TextView mCannedIMtv;
	
	public CannedIMWrapper(View baseView) {
	  this.mBaseView=baseView;
	}
	
	public TextView getCannedIMtv() {
	  // The first call performs findViewById; later calls return the cached view.
	  if (mCannedIMtv==null) {
		  mCannedIMtv=(TextView)mBaseView.findViewById(R.id.canned_im_item_tvCannedIM);
	  }
	  return mCannedIMtv;
	}
}
