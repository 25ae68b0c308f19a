/*
 * Adapts the quick start item list to list rows, each showing the item's text and tinted icon. It
 * keeps a reference to the list it is given rather than its own copy. updateItems only swaps that
 * reference, so callers must call notifyDataSetChanged afterwards.
 */
package com.lanvino.voip.ui.phone.dialer.quickstart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

import java.util.ArrayList;
import java.util.List;

class QuickStartPhoneScreenAdapter extends BaseAdapter {

    private List<QSItem> mItems;
    private int mItemLayout;
    private Context mCtx;

    public QuickStartPhoneScreenAdapter(final Context ctx, final int itemLayout, final List<QSItem> items) {
        this.mItemLayout = itemLayout;
        this.mCtx = ctx;
        this.mItems = items;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fonts and colouring applied from scratch.
        final ViewGroup tempView = (ViewGroup) View.inflate(mCtx, mItemLayout, null);
        final TextView tvText = (TextView) tempView.findViewById(R.id.quickstart_item_text);
        final ImageView ivIcon = (ImageView) tempView.findViewById(R.id.quickstart_item_icon);

        final QSItem qsItem = mItems.get(position);
        tvText.setText(qsItem.mName);
        ivIcon.setImageResource(qsItem.mImageID);

        Utils.applyFontsToAllChildViews(tempView, false);

        final List<ColoringData> coloringData = new ArrayList<ColoringData>();
        // Only the icon is coloured, using the brand tint setting in simple mode.
        coloringData.add(new ColoringData(R.id.quickstart_item_icon,
                                          ESetting.ColorBrandTint,
                                          null,
                                          ColoringHelper.EColoringMode.Simple,
                                          false));
        ColoringHelper.colorViews(tempView, coloringData);

        return tempView;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are not stable across a refresh that reorders
        // items.
        return position;
    }

    public void updateItems(final List<QSItem> qsItems) {
        mItems = qsItems;
    }

}
