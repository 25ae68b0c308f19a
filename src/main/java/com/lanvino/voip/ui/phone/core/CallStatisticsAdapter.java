/*
 * Feeds a list of CallStat rows to an Android list view, inflating each row from a layout and
 * binding it through a wrapper kept in the row's tag.
 */
package com.lanvino.voip.ui.phone.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solmetro.gd.R;

import java.util.ArrayList;

class CallStatisticsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CallStat> _data;
	
	CallStatisticsAdapter(Context c) {
		mContext = c;
		_data = new ArrayList<CallStat>();
	}
	
	ArrayList<CallStat> getData() {
		return _data;
	}
	
	/**
	 * Replaces the list reference; getData hands out the live list.
	 */
	void setData(ArrayList<CallStat> data){
		_data = data;
	}

	public int getCount() {
		return _data.size();
	}

	public CallStat getItem(int position) {
		return _data.get(position);
	}

	public long getItemId(int position) {
		// Rows have no stable ids; the position serves as the id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		CallStatisticsItemWrapper wrapper = null;

		// A recycled row already carries its wrapper, so only new rows are inflated and tagged.
		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.call_statistics_item, null);
			wrapper = new CallStatisticsItemWrapper(row, mContext);
			row.setTag(wrapper);
		}
		else
		{
			wrapper = (CallStatisticsItemWrapper)row.getTag();
		}

		wrapper.setStatistics(_data.get(position));
		return row;
	}
}
