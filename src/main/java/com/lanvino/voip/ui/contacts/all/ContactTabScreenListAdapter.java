/*
 * Lists contacts from the contacts UI controller and narrows them by display name as the user
 * types. mContacts is the list the adapter shows, mFilteredList holds the latest filter result,
 * and mFilterString remembers the last filter text so a longer query can search only the previous
 * matches. filterContacts and filterContactsForAddToExisting both run doFiltering and then show
 * mFilteredList. getView builds each row's name, photo and presence icon, splitting the name
 * across first-name and last-name views.
 */
package com.lanvino.voip.ui.contacts.all;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.wrappers.ContactTabScreenItemWrapper;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContactTabScreenListAdapter extends BaseAdapter {

	private MainActivity mMainActivity;
	private LayoutInflater mInflater;
	private List<ContactData> mContacts;
	private IContactsUICtrlEvents mContactsUiCtrl;
	private Drawable mDefaultPhoto;
	private ArrayList<ContactData> mFilteredList;
	/**
	 * Starting empty means the first non-empty filter always extends it, so it searches the
	 * contacts loaded by the constructor.
	 */
	private String mFilterString = "";

	public ContactTabScreenListAdapter(MainActivity mainActivity) {
		mMainActivity = mainActivity;
		mContactsUiCtrl = mMainActivity
				.getUIController().getContactsUICBase().getUICtrlEvents();
		mInflater = (LayoutInflater) mainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDefaultPhoto = mMainActivity.getResources().getDrawable(R.drawable.default_avatar);
		mContacts = new ArrayList<ContactData>();
		Collection<? extends ContactData> coll = mContactsUiCtrl.getContacts();
		// A null collection from the controller leaves the list empty instead of failing.
		if (coll != null)
			mContacts.addAll(coll);
	}

	public void filterContacts(String filterText) {

		doFiltering(filterText);
		// After this, mContacts is the filtered list itself, so the next doFiltering narrows from
		// it.
		mContacts = mFilteredList;
		notifyDataSetChanged();
	}
	
	public void filterContactsForAddToExisting(String filterText) {

		doFiltering(filterText);
		refreshDataForAddToExisting(mFilteredList);
	}

	private void doFiltering(String filterText) {
		// A fresh list is made each time, so the list now shown through mContacts stays untouched
		// while it is read below.
		mFilteredList = new ArrayList<ContactData>();
		// Empty text or text that does not extend the last query reloads all contacts; for
		// example, going from "jon" to "jo" reloads, while "jo" to "jon" searches the earlier "jo"
		// matches. startsWith is case sensitive, so "jo" to "Jon" also reloads.
		if (filterText == null || filterText.trim().isEmpty()
				|| !filterText.startsWith(mFilterString)) {
			// get all contacts
			mContacts.clear();
			mContacts.addAll(mContactsUiCtrl.getContacts());
		}
		if (filterText == null || filterText.trim().isEmpty()) {
			mFilteredList.addAll(mContactsUiCtrl.getContacts());
		} else {
			// if the search string was only extended - search in previous results
			for (ContactData contact : mContacts) {
				// Matching is case-insensitive and by substring; contacts with no display name
				// never match.
				if (contact.getDisplayName() != null
						&& contact
								.getDisplayName()
								.toLowerCase()
								.contains(
										filterText.toLowerCase())) {
					mFilteredList.add(contact);
				}
			}
		}
		// A null filter is stored as empty, so the next query is always treated as extending it.
		if (filterText == null)
			mFilterString = "";
		else
			mFilterString = filterText;
	}

	@Override
	public int getCount() {
		if (mContacts != null) {
			return mContacts.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mContacts != null) {
			return mContacts.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ContactTabScreenItemWrapper viewWrapper = null;
		View row = null;
		String name = null;
		// New rows get a wrapper stored in their tag; recycled rows reuse it and skip the layout
		// inflation.
		if (convertView == null) {
			row = mInflater.inflate(R.layout.contacts_list_item_in_dialog, null);
			viewWrapper = new ContactTabScreenItemWrapper(row);
			row.setTag(viewWrapper);
		} else {
			viewWrapper = (ContactTabScreenItemWrapper) convertView.getTag();
			row = convertView;
		}
		ContactData contactData = mContacts.get(position);

		// Only before Honeycomb is the name built from its parts; newer builds always use the
		// display name.
		if (!Utils.isCompatible(Build.VERSION_CODES.HONEYCOMB)) {

			// text
			if (Utils.mDisplayOrder == 2) {

				// surname first
				if (contactData.getLastName() != null
						&& !contactData.getLastName().trim().equals("")) {
					name = contactData.getLastName().trim();
				}
				if (contactData.getFirstName() != null
						&& !contactData.getFirstName().trim().equals("")) {
					if (name != null) {
						name += ", " + contactData.getFirstName().trim();
					} else {
						name = contactData.getFirstName().trim();
					}
				}
			} else {

				// standard name order
				if (contactData.getFirstName() != null
						&& !contactData.getFirstName().trim().equals("")) {
					name = contactData.getFirstName().trim();
				}
				if (contactData.getLastName() != null
						&& !contactData.getLastName().trim().equals("")) {
					if (name != null) {
						name += " " + contactData.getLastName().trim();
					} else {
						name = contactData.getLastName().trim();
					}
				}
			}

			if (name == null)
				name = contactData.getDisplayName();
		} else {
			name = contactData.getDisplayName();
		}

		changeGuiForFirstLastName(viewWrapper.getContactFirstName(), viewWrapper.getContactLastName(), name, contactData.getId());

		// image
		Bitmap photo = contactData.getPhoto();

		if (photo != null) {
			viewWrapper.getContactImage().setImageBitmap(photo);
		} else {
			viewWrapper.getContactImage().setImageDrawable(mDefaultPhoto);
		}

		// community presence icon
		if (mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.ImPresence)) {
			// presence icon
			Presence presence = mContactsUiCtrl.getPresence(contactData
					.getId());
			if (presence != null && presence.getStatus() != null) {
				viewWrapper.getContactPresence().setImageDrawable(
						presence.getStatus().getIcon());
				viewWrapper.getContactPresence().setVisibility(View.VISIBLE);
			} else {
				viewWrapper.getContactPresence().setVisibility(View.GONE);
			}
		}

		Utils.applyFontsToAllChildViews((ViewGroup) row, true);
		return row;

	}

	private void changeGuiForFirstLastName(TextView contactFirstName, TextView contactLastName, String contactDisplayName, int id) {
		// Both name views are tagged with the contact id, so listeners on them can tell which
		// contact was tapped.
		if (contactFirstName != null && contactLastName != null) {
			contactFirstName.setTag(id);
			contactLastName.setTag(id);
			if (contactDisplayName != null) {
				String firstName = "";
				String lastName = "";
				// For a name with spaces, the first word goes to the first-name view and the rest
				// is joined with no separator: "Mary Ann Smith" gives "Mary" and "AnnSmith". A
				// view whose part is blank is hidden.
				if (contactDisplayName.contains(" ")) {
					// first name is first part before first blank
					String[] parts = contactDisplayName.trim().split(" ");
					firstName = parts[0].trim();
					// last name is rest of string except first
					for (int partIndex = 1; partIndex < parts.length; partIndex++) {
						lastName += parts[partIndex].trim();
					}
					if (firstName.trim().isEmpty()) {
						contactFirstName.setVisibility(View.GONE);
						
					} else {
						contactFirstName.setText(firstName.trim());
						contactFirstName.setVisibility(View.VISIBLE);
						
					}
					if (lastName.trim().isEmpty()) {
						contactLastName.setVisibility(View.GONE);
						
					} else {
						contactLastName.setText(lastName.trim());
						contactLastName.setVisibility(View.VISIBLE);
						
					}
				} else {
					// a single word is shown in the first name view
					lastName = contactDisplayName;
					contactLastName.setVisibility(View.GONE);
					
					if (lastName.trim().isEmpty()) {
						contactFirstName.setVisibility(View.GONE);
						
					} else {
						contactFirstName.setText(lastName.trim());
						contactFirstName.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	public void emptyList() {
		// Clears the shown list without notifying observers.
		mContacts.clear();
	}

	public void refreshData() {
		if (mContacts != null)
			mContacts.clear();
		// A new list replaces the old one, so a filtered list that was adopted earlier is not the
		// one refilled.
		mContacts = new ArrayList<ContactData>();
		Collection<? extends ContactData> coll = mContactsUiCtrl.getContacts();
		if (coll != null)
			mContacts.addAll(coll);

		notifyDataSetChanged();
	}
	public void refreshDataForAddToExisting(ArrayList<ContactData> list) {
		if (list != null) {
			// The given list is adopted by reference, not copied; a null list is ignored and the
			// current list stays.
			mContacts = list;
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		TextView name;
		ImageView photo;
		ImageView community;
		ImageView presence;
		TextView buddyNote;
	}
}
