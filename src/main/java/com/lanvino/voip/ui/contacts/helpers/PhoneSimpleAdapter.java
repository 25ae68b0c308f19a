/*
 * Array adapter that shows each PhoneSubType as a single line of its Name in black, inflated from
 * the layout id given to the constructor. The same list is passed to ArrayAdapter and kept in
 * mTypes, so getItem and getView read the same entries by position.
 */
package com.lanvino.voip.ui.contacts.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solmetro.gd.R;

import java.util.ArrayList;

public class PhoneSimpleAdapter extends ArrayAdapter<PhoneSubType> {
    private ArrayList<PhoneSubType> mTypes;
    private Context mContext;
    private int mTextViewResourceId;

    public PhoneSimpleAdapter(Context context, int textViewResourceId, ArrayList<PhoneSubType> types) {
        super(context, textViewResourceId, types);
        this.mTypes = types;
        this.mContext = context;
        this.mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is not reused. The layout must
        // contain a TextView with id android.R.id.text1.
        view = inflater.inflate(mTextViewResourceId, parent, false);

        PhoneSubType t = mTypes.get(position);
        TextView text = (TextView)view.findViewById(android.R.id.text1);
        text.setText(t.Name);
        text.setTextColor(mContext.getResources().getColor(R.color.black));

        return view;
    }
}
