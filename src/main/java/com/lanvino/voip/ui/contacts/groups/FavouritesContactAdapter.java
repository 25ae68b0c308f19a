/*
 * List adapter that shows every contact as a checkbox row and keeps the ticked contacts as a list
 * of IDs. The selection is seeded from the controller's favourites when the adapter is built.
 * Checkbox clicks add or remove the contact's ID, and getSelectedContacts hands out the list
 * itself for the screen to compare.
 */
package com.lanvino.voip.ui.contacts.groups;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;

public class FavouritesContactAdapter extends BaseAdapter implements View.OnClickListener
{

	/**
	 * Contact IDs currently ticked, kept as a list, so contains and remove are linear scans.
	 */
	private ArrayList<Integer> mSelectedIds;
	private ArrayList<ContactData> mContacts;
	private LayoutInflater mInflater;

	public FavouritesContactAdapter(MainActivity aContext) {
		mSelectedIds = new ArrayList<Integer>();
		mInflater = LayoutInflater.from(aContext);

		IContactsUICtrlEvents contactsCtrl = aContext.getUIController().getContactsUICBase().getUICtrlEvents();
		// The casts require the controller to return ArrayList instances; any other List type
		// throws ClassCastException here.
		mContacts = (ArrayList<ContactData>) contactsCtrl.getContacts();

		ArrayList<ContactData> favorites = (ArrayList<ContactData>) contactsCtrl.getFavorites();
		for (ContactData iter : favorites)
		{
			mSelectedIds.add(iter.getId());
		}
	}

	@Override
	public void onClick(View aView)
	{
		if (aView != null)
		{
			// The tag is the row position stored by getView, which maps the click back to a
			// contact.
			int position = (Integer) aView.getTag();
			CheckBox box = (CheckBox) aView;
			if (box.isChecked())
			{
				mSelectedIds.add(mContacts.get(position).getId());
			}
			else
			{
				// Integer.valueOf makes this remove(Object), which deletes the ID value; passing a
				// plain int would remove by index instead.
				mSelectedIds.remove(Integer.valueOf(mContacts.get(position).getId()));
			}
			refreshData();
		}
	}

	/**
	 * @return the selectedIds
	 */
	public ArrayList<Integer> getSelectedContacts()
	{
		// Returns the live list, so the caller sees later clicks as well.
		return mSelectedIds;
	}

	@Override
	public int getCount()
	{
		return mContacts != null ? mContacts.size() : 0;
	}

	@Override
	public Object getItem(int aPosition)
	{
		return mContacts != null ? mContacts.get(aPosition) : null;
	}

	@Override
	public long getItemId(int aPosition)
	{
		// The row position doubles as the item ID, so IDs are not stable across data changes.
		return aPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent)
	{
		ContactData contact = mContacts.get(aPosition);
		// Text, tag, listener and checked state are all set for both new and recycled rows, so a
		// reused view never shows the previous contact's name or tick.
		if (aConvertView == null)
		{
			// Inflated with no parent, which is why the inflate lint warning is suppressed.
			aConvertView = mInflater.inflate(R.layout.add_favourites_list_item, null);
			CheckBox checkBox = (CheckBox) aConvertView.findViewById(R.id.add_favourite_cb);
			checkBox.setText(contact.getDisplayNameForUI());
			checkBox.setTag(aPosition);
			checkBox.setChecked(mSelectedIds.contains(contact.getId()));
			checkBox.setOnClickListener(this);
		}
		else
		{
			CheckBox checkBox = (CheckBox) aConvertView.findViewById(R.id.add_favourite_cb);
			checkBox.setText(contact.getDisplayNameForUI());
			checkBox.setTag(aPosition);
			checkBox.setOnClickListener(this);
			checkBox.setChecked(mSelectedIds.contains(contact.getId()));
		}
		return aConvertView;
	}

	public void refreshData()
	{
		notifyDataSetChanged();
	}
}
