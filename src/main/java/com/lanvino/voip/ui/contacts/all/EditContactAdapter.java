/*
 * Keeps an editable list of phone numbers and mirrors it into rows inside a given container, one
 * row per entry with a type button, a number field and a delete button. Each row's views are
 * tagged with the entry's index, and onClick and the text watchers parse that tag to find the
 * entry. redraw() reuses, rebinds, inserts and removes rows so that the children follow the list
 * order and the tags equal the indices. The list ends with an empty entry after construction and
 * after assignData, and each add appends another. Number edits, type changes and deletions are
 * reported to the presence callback.
 */
package com.lanvino.voip.ui.contacts.all;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.base.interfaces.IIMPresenceExtensionChooseCallback;
import com.lanvino.voip.ui.contacts.base.interfaces.ITypeChooseCallback;
import com.lanvino.voip.ui.contacts.helpers.PhoneTypeDialogChooser;
import com.lanvino.voip.ui.contacts.wrappers.EditContactNumberItemWrapper;
import com.lanvino.voip.uicontroller.settings.ISettingsUiObserver;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class EditContactAdapter implements View.OnClickListener, ITypeChooseCallback, ISettingsUiObserver {
	private final static String LOG_TAG = "EditContactAdapter";
	/**
	 * Entry i is drawn by child i of mContainer; getPhoneList returns this same list, empty
	 * trailing entries included.
	 */
	private ArrayList<PhoneNumber> _data;
	private MainActivity mMainAct;
	/**
	 * Entry changed by the next onSubTypeChoosen; set by onClick and setPhoneNumber.
	 */
	private PhoneNumber mPhoneNumber;
	private PhoneNumber mEmptyPhoneNumber;
	/**
	 * Index just removed from _data, used by redraw to drop the matching row; -1 when no removal
	 * is pending.
	 */
	private int mRemovePos = -1;
	private int mChooserRedrawPos = -1;
	private ViewGroup mContainer;
	private LayoutInflater mInflater;
	private int _position = -1;
	private IIMPresenceExtensionChooseCallback mIMPresenceCallback;
	private PhoneTypeDialogChooser mPhoneTypeDialogChooser;

	public EditContactAdapter(MainActivity mainAct, ViewGroup container, IIMPresenceExtensionChooseCallback listener) {

		mMainAct = mainAct;
		mContainer = container;
		mIMPresenceCallback = listener;
		mContainer.removeAllViews();
		mInflater = (LayoutInflater)mMainAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_data = new ArrayList<PhoneNumber>();
		mEmptyPhoneNumber = createEmptyNumber();
		_data.add(mEmptyPhoneNumber);
		

	}

	public void assignData(ArrayList<PhoneNumber> list, boolean isFullPhoneType) {
		// Empties the previous list before replacing it with a shallow copy, so a caller still
		// holding an earlier getPhoneList result sees it cleared, while the PhoneNumber objects
		// stay shared with the caller's list.
		_data.clear();
		_data = (ArrayList<PhoneNumber>)list.clone();
		if(isFullPhoneType){
			// -999 makes the trailing empty row take text input, as checked in redraw; 2 is the
			// sub type createEmptyNumber starts with.
			mEmptyPhoneNumber.setSubType(-999);
		}
		else{
			mEmptyPhoneNumber.setSubType(2);
		}
		_data.add(mEmptyPhoneNumber);
		redraw();
	}
	
	public ArrayList<PhoneNumber> getPhoneList(){
		return _data;
	}

	/**
	 * Handle "onclick" events for : 
	 * <li>Delete Button
	 * <li>Add New Number
	 * <li>Phone Type Chooser Button
	 */
	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		try {
			// A missing or non-integer tag is only logged, which leaves _position and mPhoneNumber
			// at their previous values while the id checks below still run.
			_position = Integer.parseInt(o.toString());
			mPhoneNumber = _data.get(_position);
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "Invalid convert to INT from: " + o);
		}

		if (v.getId() == R.id.contacts_edit_item_bPhoneType) {
			openPhoneTypeChooser();
			mChooserRedrawPos = _position;
		}
		else if (v.getId() == R.id.contacts_edit_item_ibDelete) {
			deletePhoneNumber(_position);
		}
		else if (v.getId() == R.id.contact_edit_phone_add) {
			addNewNumber();
		}

	}

	@Override
	public void onSubTypeChoosen(int type, String rawLabel) {
		if (mPhoneNumber != null) {
			// The old code goes to the callback with the updated entry; an empty label keeps any
			// earlier custom label.
			int oldTypeCode = mPhoneNumber.getSubType();
			mPhoneNumber.setSubType(type);
			if (!TextUtils.isEmpty(rawLabel)){
				mPhoneNumber.setSubtypeLabel(rawLabel);
			}
			mIMPresenceCallback.onSoftphoneSubTypeChanged(oldTypeCode, mPhoneNumber);

			redraw();
		}
	}

	/**
	 * Re-draw method which :
	 * <li>Add new items
	 * <li>Delete exisiting items (by @mRemovePos)
	 * <li>Update existing items data
	 */
	private void redraw() {
		int pos = -1;
		EditContactNumberItemWrapper wrapper;

		for (PhoneNumber item : _data) {
			pos = _data.indexOf(item);
			boolean isFocus = false;
			// Update existing
			if (mContainer.getChildAt(pos) != null) {
				wrapper = new EditContactNumberItemWrapper(mContainer.getChildAt(pos));
				// With entries A,B,C,empty and B deleted, _data is A,C,empty and mRemovePos is 1;
				// at pos 1 the child still tagged 1 is B's row, so it is removed, C's row (tagged
				// 2) moves into slot 1 and is rebound with tag 1, and the empty row is then
				// retagged 2.
				if (Integer.parseInt(wrapper.getDeleteButton().getTag().toString()) == mRemovePos) {
					// Focus on the removed row passes to the row that takes its slot.
					isFocus = wrapper.getNumber().hasFocus();
					mContainer.removeViewAt(pos);
					mRemovePos = -1;
					// Start over
					wrapper = new EditContactNumberItemWrapper(mContainer.getChildAt(pos));
					updateItem(wrapper, item, pos);
					if(isFocus){
						wrapper.getNumber().requestFocus();
					}
				}
				else {
					updateItem(wrapper, item, pos);
				}

				// Select/Return from PhoneTypeChooser
				if (Integer.parseInt(wrapper.getDeleteButton().getTag().toString()) == mChooserRedrawPos) {
					wrapper.getPhoneType().setText(item.getSubTypeString());
				}
				// Set Field Type (sub types -888 and -999 take text)
				if ((item.getSubType() == -888) || (item.getSubType() == -999)) {
					wrapper.getNumber().setInputType(InputType.TYPE_CLASS_TEXT);
				}
				else {
					wrapper.getNumber().setInputType(InputType.TYPE_CLASS_PHONE);
				}
			}
			// Add new
			else {
				// No child exists at this index yet, so a new row is inflated, bound and appended;
				// its field takes focus, which puts the cursor in a freshly added number.
				LinearLayout v = (LinearLayout)mInflater.inflate(R.layout.contact_edit_item, null);
				wrapper = new EditContactNumberItemWrapper(v);
				updateItem(wrapper, item, pos);
				mContainer.addView(v);
				wrapper.getNumber().requestFocus();
				// Watchers are attached only when a row is created; later rebinding keeps them,
				// and they read the field's current tag, so rows that shift after a delete still
				// update the right entry.
				wrapper.getNumber().addTextChangedListener(new CustomTextWatcher(wrapper.getNumber()));
				boolean isNumberFormat = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeaturePhoneNumberFormatting);
				if(isNumberFormat){
					wrapper.getNumber().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
				}
				// Set Field Type (sub types -888 and -999 take text)
				if ((item.getSubType() == -888) || (item.getSubType() == -999)) {
					wrapper.getNumber().setInputType(InputType.TYPE_CLASS_TEXT);
				}
				else {
					wrapper.getNumber().setInputType(InputType.TYPE_CLASS_PHONE);
				}
				Collection<ColoringData> itemsColoringData = new ArrayList<ColoringData>();
				itemsColoringData.add(new ColoringData(wrapper.getDeleteButton().getId(), null, ESetting.ColorBrandDefault, ColoringHelper.EColoringMode.Simple, true));
				ColoringHelper.colorViews(v, itemsColoringData);
			}
		}

		// Check if delete was performed
		if (mRemovePos > -1) {
			// Focus moved to @pos+1
			wrapper = new EditContactNumberItemWrapper(mContainer.getChildAt(pos+1));
			if (wrapper.getNumber().hasFocus() && pos > -1) {
				wrapper = new EditContactNumberItemWrapper(mContainer.getChildAt(pos));
				wrapper.getNumber().requestFocus();
			}
			// Remove last
			mContainer.removeViewAt(pos+1);
		}

		// Remove views beyond the last item
		while (mContainer.getChildAt(pos+1) != null) {
			mContainer.removeViewAt(pos+1);
		}
		mRemovePos = -1;


	}

	/**
	 * Update data for an item View holder
	 * @param wrapper
	 * @param item
	 * @param position
	 */
	private void updateItem(EditContactNumberItemWrapper wrapper, PhoneNumber item, int position) {
		// Phone Type Chooser Button
		wrapper.getPhoneType().setText(item.getSubTypeString());
		wrapper.getPhoneType().setTag(position);
		wrapper.getPhoneType().setOnClickListener(this);

		// Number field
		wrapper.getNumber().setTag(position);
		// setText fires any watchers already on the field, so rebinding an existing row to
		// different text reports the change through onSoftphoneNumberChanged.
		wrapper.getNumber().setText(item.getNumber());

		// Button Delete
		wrapper.getDeleteButton().setTag(position);
		wrapper.getDeleteButton().setOnClickListener(this);

	}

	private PhoneNumber createEmptyNumber() {
		PhoneNumber item = new PhoneNumber();
		item.setSubType(2);
		item.setNumber("");
		return item;
	}

	public void createPhoneTypeDialogChooser(){
		mPhoneTypeDialogChooser = new PhoneTypeDialogChooser(mMainAct, this);
	}

	/**
	 * A new chooser is built on every open, so getPhoneTypeDialogChooser returns the latest one,
	 * or null before the first open.
	 */
	public void openPhoneTypeChooser(){
		createPhoneTypeDialogChooser();
		mPhoneTypeDialogChooser.showPhoneType();
	}

	public PhoneTypeDialogChooser getPhoneTypeDialogChooser(){
		return mPhoneTypeDialogChooser;
	}

	public int getItemPosition() {
		return _position;
	}

	public void setItemPosition(int position) {
		_position = position;
	}

	/**
	 * Out-of-range positions are ignored and the current target stays unchanged.
	 */
	public void setPhoneNumber(int position) {
		if (position >=0 && position < _data.size()) {
			mPhoneNumber = _data.get(position);
			_position = position;
		}
	}

	private synchronized void deletePhoneNumber(int position) {
		if (position >=0 && position < _data.size()) {
			PhoneNumber item = _data.get(position);
			_data.remove(position);
			mRemovePos = position;
			redraw();
			mIMPresenceCallback.onSoftphoneDeleted(item);

		}
	}

	private synchronized void addNewNumber() {
		mEmptyPhoneNumber = createEmptyNumber();
		_data.add(mEmptyPhoneNumber);
		redraw();
	}

	private synchronized void updateData(EditText editNumber, String oldNumber, String newNumber) {
		// The index comes from the field's tag at the time of the edit, not from when the watcher
		// was made.
		int position = Integer.parseInt(editNumber.getTag().toString());
		PhoneNumber item = _data.get(position);
		item.setNumber(newNumber);
		mIMPresenceCallback.onSoftphoneNumberChanged(oldNumber, item);
	}

	class CustomTextWatcher implements TextWatcher{
		private String mOldNumber;
		private String mNewNumber;
		private EditText mNumber;

		public CustomTextWatcher(EditText editNum){
			mNumber = editNum;
			mOldNumber = null;
			mNewNumber = null;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only text that changed is pushed; onTextChanged runs before this method, so
			// mNewNumber is already set.
			if(!mNewNumber.equals(mOldNumber)){
				updateData(mNumber, mOldNumber, mNewNumber);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			mOldNumber = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mNewNumber = s.toString();
		}
	}

	@Override
	public void onSettingsChanged(Set<ESetting> eSettings) {
		
	}
}
