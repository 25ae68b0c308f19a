/*
 * Supplies the rows of a presence-status picker list: a fixed array of status values chosen once
 * at construction from two settings, plus the index of the one row marked as selected. The screen
 * sets the selection either by status value or by row position. Both setters fall back to row 0
 * when nothing matches, then call notifyDataSetChanged so the list redraws. getView recycles row
 * views through a wrapper stored as the view tag, and shows the selected mark only on the selected
 * row.
 */
package com.lanvino.voip.ui.im.presence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvino.common.controller.presence.Presence.EPresenceStatus;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.solmetro.gd.R;

class ImPresenceStatusAdapter extends BaseAdapter {

    private MainActivity mMainActivity;
    /**
     * Statuses in display order. The array is fixed after construction, so a row position and an
     * index into this array are the same thing.
     */
    private EPresenceStatus[] mData;
    /**
     * Index into mData of the row that shows the selected mark; it starts at 0, the first status.
     */
    private int mSelectedItem = 0;

    public ImPresenceStatusAdapter(MainActivity mainActivity) {
        mMainActivity = mainActivity;
        
        boolean bGenbandMode = mMainActivity.getUIController().getSettingsUICBase().getUICtrlEvents().genbandEnabled();
        boolean bPassivePresence = mMainActivity.getUIController().
                getSettingsUICBase().getUICtrlEvents().getBool(ESetting.FeaturePassivePresence);

        // The genbandEnabled flag is checked before passive presence, giving seven entries.
        // Otherwise the list has five entries (passive, without eOnThePhone) or six (standard).
        if (bGenbandMode) {
            mData = new EPresenceStatus[] { EPresenceStatus.eConnected , EPresenceStatus.eAway, EPresenceStatus.eOutToLunch,
                                            EPresenceStatus.eBusy, EPresenceStatus.eOnVacation, EPresenceStatus.eDoNotDisturb,
                                            EPresenceStatus.eAppearOffline };
        }
        else {
            //passive presence
            if (bPassivePresence) {
                mData = new EPresenceStatus[] { EPresenceStatus.eAvailable, EPresenceStatus.eAway,  
                                                EPresenceStatus.eBusy, EPresenceStatus.eDoNotDisturb, 
                                                EPresenceStatus.eAppearOffline };
            }
            //standard
            else {
                mData = new EPresenceStatus[] { EPresenceStatus.eAvailable,   EPresenceStatus.eAway, 
                        EPresenceStatus.eBusy,  EPresenceStatus.eDoNotDisturb, 
                        EPresenceStatus.eOnThePhone,  EPresenceStatus.eAppearOffline };
            } 
        }
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int id) {
        return mData[id];
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as the item id, which holds because mData never changes.
        return id;
    }

    public EPresenceStatus getSelectedItem() {
        return mData[mSelectedItem];
    }

    public void setSelectedItem(EPresenceStatus status) {
        // The reset comes first so a status missing from this list selects row 0 rather than
        // keeping the old row. For example, eOutToLunch in the standard list selects row 0.
        mSelectedItem = 0;
        for (int i=0; i<mData.length; ++i) {
            if (mData[i].equals(status)) {
                mSelectedItem = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(int id) {
        mSelectedItem = 0;
        // Only positions below the list length are taken. For example, 6 on a five-entry list
        // leaves row 0 selected.
        if (id < mData.length)
            mSelectedItem = id;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int id, View convertView, ViewGroup parent) {
        View view = null;
        PresenceStatusItemWrapper presenceStatusItemWrapper;

        // A new row inflates the item layout and keeps its child lookups in a wrapper in the view
        // tag. A recycled row reuses that wrapper, so every field must be bound again below.
        if (convertView == null) {
            view = ((LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.im_personal_status_item, null);
            presenceStatusItemWrapper = new PresenceStatusItemWrapper(view);
            view.setTag(presenceStatusItemWrapper);
        } 
        else {            
            view = convertView;
            presenceStatusItemWrapper = (PresenceStatusItemWrapper) convertView.getTag();
        }

        EPresenceStatus presenceStatus = mData[id];
        Drawable presenceIcon = presenceStatus.getIcon();
        presenceStatusItemWrapper.getPresenceImage().setImageDrawable(presenceIcon);
        presenceStatusItemWrapper.getPresenceText().setText(presenceStatus.getString());
                
        // Both branches are needed, because a recycled view may still show the mark from the row
        // it held before.
        if (id == mSelectedItem) {
            presenceStatusItemWrapper.getSelectedImage().setVisibility(View.VISIBLE);
        }
        else {
            presenceStatusItemWrapper.getSelectedImage().setVisibility(View.GONE);
        }

        Utils.applyFontsToAllChildViews((ViewGroup)view, true);
        return view;
    }

}
