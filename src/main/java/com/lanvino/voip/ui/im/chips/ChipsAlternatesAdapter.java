/*
 * The list is built once in the constructor. The chip's contact is looked up in the controller's
 * cache, and each of its formatted phone numbers becomes a RecipientEntry, with the number
 * formatted by the phone controller. The adapter methods only read that list, and getView fills a
 * drop-down row with an entry's name, number and label.
 */
package com.lanvino.voip.ui.im.chips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ex.chips.RecipientEntry;
import com.lanvino.common.controller.contact.local.ContactDataPhoneNumberPair;
import com.lanvino.common.controller.contact.local.data.ContactData;
import com.lanvino.common.controller.contact.local.data.PhoneNumber;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The other numbers of a chip's contact, offered when the chip is selected; picking one replaces
 * the chip. The chip's own number (same data id) is left out. A chip tied to no contact has none.
 */
public class ChipsAlternatesAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Filled only by the constructor; it stays empty when the contact is not in the cache.
     */
    private final List<RecipientEntry> mEntries = new ArrayList<RecipientEntry>();

    public ChipsAlternatesAdapter(Context context, IContactsUICtrlEvents contacts, IPhoneUIEvents phone, int contactId,
            long dataId, RecipientsEditor editor) {
        mContext = context;
        // A negative contact id means no contact, and it is not looked up.
        ContactData contact = contactId < 0 ? null : contacts.getCachedContactData(contactId);
        if (contact == null)
            return;
        for (ContactDataPhoneNumberPair pair : contacts.getFormattedPhoneNumbersForContact(contactId)) {
            PhoneNumber number = pair.phoneNumber;
            // A number with no data id counts as 0.
            long numberDataId = number.getDataId() == null ? 0 : number.getDataId();
            // The chip's own number is skipped only when its data id is set. With a dataId of 0,
            // every number is listed, including numbers that have no data id.
            if (numberDataId == dataId && dataId != 0)
                continue;
            // Each entry takes the contact's autocomplete name and its source, the formatted
            // number, the number's subtype as its label, and the number's own data id.
            mEntries.add(RecipientEntry.constructTopLevelEntry(contact.getDisplayNameForAutocomplete(),
                    contact.getDisplayNameForAutocompleteSource(), phone.getFormattedNumber(number.getNumber(), false), 0,
                    number.getSubTypeString(), contactId, numberDataId, null, true, false));
        }
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public RecipientEntry getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place; only a missing row is inflated.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.chips_recipient_dropdown_item, parent, false);
        RecipientEntry entry = mEntries.get(position);
        ((TextView) row.findViewById(android.R.id.title)).setText(entry.getDisplayName());
        ((TextView) row.findViewById(android.R.id.text1)).setText(entry.getDestination());
        ((TextView) row.findViewById(android.R.id.text2)).setText(entry.getDestinationLabel());
        return row;
    }
}
