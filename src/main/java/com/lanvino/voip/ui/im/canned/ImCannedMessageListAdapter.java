/*
 * Draws canned messages as rows directly inside a caller-supplied container rather than through an
 * Android list adapter, and reports taps through the callback. assignData swaps in a new list and
 * calls redraw. redraw reuses existing children by position, inflates and colors any missing ones,
 * rewrites each row's text, tag and click listener, and then removes leftover children. onClick
 * sends the tag, which holds the message text, to the callback.
 */
package com.lanvino.voip.ui.im.canned;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.solmetro.gd.R;

import java.util.ArrayList;

public class ImCannedMessageListAdapter
		implements View.OnClickListener {

	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	private ArrayList<CannedIM> mData = new ArrayList<CannedIM>();
	private ICannedIMChooseCallback mCallback;

	public ImCannedMessageListAdapter(Context aContext, ViewGroup aContainer, ICannedIMChooseCallback aCallback) {
		mContainer = aContainer;
		mCallback = aCallback;
		mInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = new ArrayList<CannedIM>();
	}

	public void assignData(ArrayList<CannedIM> aData) {
		mData = aData;
		redraw();
	}

	private void redraw() {
		// Starting at -1 means an empty list makes the removal loop start at child 0 and clear the
		// container.
		int i = -1;
		LinearLayout _itemView = null;
		for (CannedIM _cannedIm : mData) {
			i = mData.indexOf(_cannedIm);
			// A row is inflated and colored only when there is no child at that position; existing
			// children are reused.
			if (mContainer.getChildAt(i) == null) {
				_itemView = (LinearLayout) mInflater
						.inflate(R.layout.canned_im_item, null);
				CannedIMWrapper item = new CannedIMWrapper(_itemView);
				updateItem(item, _cannedIm);
				ArrayList<ColoringData> coloringData = new ArrayList<ColoringData>();
				coloringData.add(new ColoringData(R.id.canned_im_item_tvCannedIM , null,
						ESetting.ColorSelection, ColoringHelper.EColoringMode.Simple, true));

				ColoringHelper.colorViews(_itemView, coloringData);

				mContainer.addView(_itemView);
			}
			// Every row, reused or new, is rebound, so stale text from an earlier list is
			// overwritten.
			CannedIMWrapper _item = new CannedIMWrapper(
					mContainer.getChildAt(i));
			updateItem(_item, _cannedIm);
		}
		// Removes children beyond the last message: with 5 children and 3 messages, i ends at 2
		// and children 3 and 4 are removed.
		while (mContainer.getChildAt(i + 1) != null) {
			//remove rest
			mContainer.removeViewAt(i + 1);
		}
	}

	private void updateItem(CannedIMWrapper aItem, CannedIM aCannedIm) {
		aItem.getCannedIMtv().setText(aCannedIm.getMessage());
		aItem.getCannedIMtv().setTag(aCannedIm.getMessage());
		aItem.getCannedIMtv().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tag set in updateItem holds the message text, so the callback receives exactly what
		// the row shows.
		mCallback.onCannedIMChosen(v.getTag().toString());
	}
}
