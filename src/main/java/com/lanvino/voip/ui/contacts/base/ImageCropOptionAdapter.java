/*
 * List adapter that shows each crop option as a row with an icon and a title from the
 * crop_selector layout.
 */
package com.lanvino.voip.ui.contacts.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.util.CropOption;
import com.solmetro.gd.R;

import java.util.ArrayList;

public class ImageCropOptionAdapter extends ArrayAdapter<CropOption> {

	private LayoutInflater mInflater;
	private ArrayList<CropOption> mOptions;

	public ImageCropOptionAdapter(Context aContext, ArrayList<CropOption> aOptions) {
		super(aContext, R.layout.crop_selector, aOptions);
		this.mOptions = aOptions;
		mInflater = LayoutInflater.from(aContext);
	}

	/**
	 * Reuses convertView when one is given; otherwise inflates a new row without a parent. Each
	 * call sets both the icon and the title again, so a recycled row never keeps an earlier
	 * option's content.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.crop_selector, null);

		// Reads from the list passed to the constructor, indexed by row position.
		CropOption item = mOptions.get(position);

		if (item != null) {
			ImageView iconIV = (ImageView) convertView.findViewById(R.id.crop_selector_iv_icon);
			iconIV.setImageDrawable(item.icon);

			TextView nameTV = (TextView) convertView.findViewById(R.id.crop_selector_tv_name);
			nameTV.setText(item.title);

			return convertView;
		}

		return null;
	}
}
