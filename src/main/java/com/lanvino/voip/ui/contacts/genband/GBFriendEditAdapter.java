/*
 * Builds the editable phone-number rows of a friend edit form and keeps them in step with the data
 * behind them. Numbers live in a Hashtable keyed by sub type that starts with six empty slots;
 * assignData fills it from a contact and then calls redraw, which inflates one row per entry into
 * the container. Each row gets a text watcher bound to its sub type, so typing writes straight
 * into the matching PhoneNumber object, and getPhoneList hands those objects back in a new list.
 * Row order and list order follow the Hashtable's iteration order, not the order entries were
 * added.
 */
package com.lanvino.voip.ui.contacts.genband;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.contacts.wrappers.EditContactNumberItemWrapper;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class GBFriendEditAdapter
{
    private MainActivity mMainAct;
    /**
     * Keyed by sub type, so each sub type has at most one entry; the values are the same
     * PhoneNumber objects the rows edit.
     */
    private Hashtable<Integer, PhoneNumber> _data;
    private ViewGroup mContainer;
    private LayoutInflater mInflater;
    /**
     * This field and the next hold only the row built last; each pass of the redraw loop
     * overwrites them.
     */
    private LinearLayout mSinglePhoneItem;
    private EditContactNumberItemWrapper mItem;

    private final static String LOG_TAG = GBFriendEditAdapter.class.getSimpleName();

    public GBFriendEditAdapter(MainActivity mainAct, ViewGroup container) {
        mMainAct = mainAct;
        mContainer = container;
        mInflater = (LayoutInflater) mMainAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Initial capacity matches the six fixed slots.
        _data = new Hashtable<Integer, PhoneNumber>(6);

        // The slots exist from the start, so getPhoneList and redraw work even before assignData
        // is called.
        createEmptyNumbers();
    }

    public void assignData(ArrayList<PhoneNumber> data) {
        // Drops entries outside the six and clears the six slots first so numbers from a previous
        // contact do not remain. A later number with the same subtype overwrites an earlier one,
        // and a subtype outside the six adds a new entry.
        _data.keySet().retainAll(Arrays.asList(-999, 3, 1, 2, 6, 5));
        createEmptyNumbers();
        int subType;

        if(!data.isEmpty()) {
            // Example: numbers with sub types 3 and 7 set the number of slot 3 and add a seventh
            // entry for 7; the next assignData removes 7 again in retainAll.
            for(PhoneNumber p : data) {
                subType = p.getSubType();
                addNumber(subType, p.getNumber());
                if(!_data.containsKey(subType))
                    Log.e(LOG_TAG, "Error for PhoneType.Subtype(" + subType + ") - this CAN'T happen!");
            }
        }
        redraw();
    }

    public ArrayList<PhoneNumber> getPhoneList() {
        // The list is new but holds the same PhoneNumber objects, so later edits in the rows also
        // change entries already returned.
        return new ArrayList<PhoneNumber>(_data.values());
    }

    void redraw() {
        // Old rows and their watchers are dropped, then every entry gets a freshly inflated row.
        mContainer.removeAllViews();
        for (PhoneNumber phoneListItem : this._data.values()) {
            mSinglePhoneItem = (LinearLayout) mInflater.inflate(R.layout.contact_edit_item, null);
            mItem = new EditContactNumberItemWrapper(mSinglePhoneItem);

            // Phone numbers with sub type 5 are labelled "Fax2"
            if (phoneListItem.getMainType() == PhoneNumber.EPhoneNumberType.ePhoneNumber && phoneListItem.getSubType() == 5){
                mItem.getPhoneType().setText(R.string.tFax2);
            } else {
                mItem.getPhoneType().setText(phoneListItem.getSubTypeString());
            }

            ISettingsUiCtrlActions settCtrl = mMainAct.getUIController().getSettingsUICBase().getUICtrlEvents();

            // The ShowUriDomain setting is passed to getNumber; a null result leaves the number
            // field empty and untagged.
            final String stripDomain = phoneListItem.getNumber(settCtrl.getBool(ESetting.ShowUriDomain));
            if (stripDomain != null) {
                // The tag stores the entry's sub type on the number field.
                mItem.getNumber().setTag(Integer.valueOf(phoneListItem.getSubType()));
                mItem.getNumber().setText(stripDomain);
            }

            // Sub types -888 and -999 hold plain text, the rest are phone numbers
            int subType = phoneListItem.getSubType();
            if (subType != -888 && subType != -999)  {
                mItem.getNumber().setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                mItem.getNumber().setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // The watcher is added only after setText above, so filling the field here never
            // reaches updateData.
            mItem.getNumber().addTextChangedListener(new CustomTextWatcher(phoneListItem.getSubType()));
            mItem.getDeleteButton().setVisibility(View.GONE);

            int leftPadding = mMainAct.getResources().getDimensionPixelSize(R.dimen.genericPadding);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // The label gets a left margin of genericPadding, and its parent block is widened by
            // the same number of pixels to make room for it.
            param.setMargins(leftPadding, 0, 0, 0);
            mItem.getPhoneType().setLayoutParams(param);
            ViewGroup.LayoutParams blockLayoutParams = ((LinearLayout)mItem.getPhoneType().getParent()).getLayoutParams();
            blockLayoutParams.width += leftPadding;

            mContainer.addView(mSinglePhoneItem);
        }
    }

    class CustomTextWatcher implements TextWatcher {
        private String oldNumber;
        private String newNumber;
        private int position;

        public CustomTextWatcher(int position) {
            // position holds the sub type key into _data, not a row index.
            this.position = position;
            oldNumber = null;
            newNumber = null;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes back only when the text differs from what beforeTextChanged captured for this
            // edit.
            if (!newNumber.equals(oldNumber)) {
                updateData(this.position, newNumber);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            oldNumber = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newNumber = s.toString();
        }
    }

    private void createEmptyNumbers() {
        addNumber(-999, "");
        addNumber(3, "");
        addNumber(1, "");
        addNumber(2, "");
        addNumber(6, "");
        addNumber(5, "");
    }

    private void addNumber(int SubType, String DispName) {
        // An existing slot keeps its object and only takes the new number, so a row already bound
        // to that object stays linked to it.
        if(_data.containsKey(SubType)) {
            _data.get(SubType).setNumber(DispName);

        } else {
            PhoneNumber pn = new PhoneNumber();
            pn.setMainType(PhoneNumber.EPhoneNumberType.ePhoneNumber);
            pn.setSubType(SubType);
            pn.setNumber(DispName);
            _data.put(SubType, pn);
        }
    }

    /**
     * Keys come only from watchers made for existing entries; entries are removed only in
     * assignData, before the rows are rebuilt.
     */
    private synchronized void updateData(int position, String newNumber)    {
        _data.get(position).setNumber(newNumber);
    }
}
