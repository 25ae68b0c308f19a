/*
 * Shows the contact groups as a check-box list, with an extra "All contacts" row at position 0, so
 * row n stands for group n minus 1. mSelectedGroups holds the checked rows keyed by group index,
 * with -1 for All contacts. The constructor seeds it from the groups passed in, and onClick
 * updates it. Checking a group unchecks All contacts, and checking All contacts clears every
 * group.
 */
package com.lanvino.voip.ui.contacts.groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupContactAdapter extends BaseAdapter implements
		View.OnClickListener {
	private MainActivity mMainAct;
	private LayoutInflater mInflater;
	private ArrayList<String> mGroups;
	/**
	 * Key is the index into mGroups, or -1 for All contacts; value is the group name.
	 */
	private HashMap<Integer, String> mSelectedGroups;
	private int _position = -1;

	public GroupContactAdapter(MainActivity context,
			ArrayList<String> current_groups) {
		mMainAct = context;
		mInflater = LayoutInflater.from(mMainAct);
		mGroups = mMainAct.getController()
				.getContactsCtrl().getEvents().getContactGroups();
		mSelectedGroups = new HashMap<Integer, String>();
		for (String group : current_groups) {
			int index = mGroups.indexOf(group);
			// Names not found in mGroups all collapse into the single -1 All contacts entry.
			if (index == -1) {
				mSelectedGroups.put(index,
						mMainAct.getString(R.string.tAllContactsGroup));
			} else {
				mSelectedGroups.put(index, group);
			}

		}
	}

	public void onClick(View v) {
		if (v != null) {
			// The tag holds the row position; minus one gives the group index, so row 0 becomes
			// -1.
			int index = ((Integer) v.getTag()) - 1;
			boolean isChecked = ((CheckBox) v).isChecked();
			if (isChecked) {
				if (index >= 0) { // a group was checked
					mSelectedGroups.put(index, mGroups.get(index));
					if (mSelectedGroups.containsKey(-1)) { // remove All
															// contacts
						mSelectedGroups.remove(-1);
					}
				} else { // All contacts checked: clear the groups
					mSelectedGroups.clear();
					mSelectedGroups.put(index,
							mMainAct.getString(R.string.tAllContactsGroup));
				}
			} else {
				// Unchecking removes just that key, including -1 for All contacts.
				mSelectedGroups.remove(index);
			}
			refreshData();
		}
	}

	/**
	 * Returns the live map that onClick keeps changing.
	 */
	public HashMap<Integer, String> getSelectedGroups() {
		return mSelectedGroups;
	}

	/**
	 * Only stored and returned here; the adapter itself never reads it.
	 */
	public int getItemPosition() {
		return _position;
	}

	public void setItemPosition(int _position) {
		this._position = _position;
	}

	public int getCount() {
		// One extra row for All contacts.
		return mGroups != null ? mGroups.size() + 1 : 0;
	}

	public Object getItem(int position) {
		return mGroups != null ? mGroups.get(position - 1) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.contacts_groups_list_item, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.group_cb);
			if (position == 0) {
				cb.setText(mMainAct.getString(R.string.tAllContactsGroup));
				cb.setTag(position);
				// Row 0 is checked by the -1 key; other rows are checked when their group name is
				// among the selected values.
				cb.setChecked(mSelectedGroups.containsKey(-1));
			} else {
				cb.setText(mGroups.get(position - 1));
				cb.setTag(position);
				cb.setChecked(mSelectedGroups.containsValue(mGroups
						.get(position - 1)));
			}
			cb.setOnClickListener(this);
		} else {
			view = convertView;
			CheckBox cb = (CheckBox) view.findViewById(R.id.group_cb);
			// Recycled rows are retagged with the new position so onClick maps to the right group;
			// the click listener was set when the row was inflated.
			cb.setTag(position);
			if (position == 0) {
				cb.setText(mMainAct.getString(R.string.tAllContactsGroup));
				cb.setChecked(mSelectedGroups.containsKey(-1));
			} else {
				cb.setText(mGroups.get(position - 1));
				cb.setChecked(mSelectedGroups.containsValue(mGroups.get(position - 1)));
			}
		}
		return view;
	}

	public void refreshData() {
		this.notifyDataSetChanged();
	}
}
