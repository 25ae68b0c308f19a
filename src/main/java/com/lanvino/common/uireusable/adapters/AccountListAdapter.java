/*
 * Binds account rows in a RecyclerView through the AbstractRecyclerAdapter hooks.
 * provideNewViewHolder wraps a row view, onNewViewHolderReady does per-holder setup, and
 * onUpdateNeeded fills the holder from the data provider item at a position. One green circle
 * drawable, made in the constructor, serves as the primary-account marker for every row.
 */
package com.lanvino.common.uireusable.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uireusable.datatypes.AccountListItemData;
import com.solmetro.gd.R;

/**
 *  Sample of usage AbstractRecyclerAdapter
 *
 */
public class AccountListAdapter extends AbstractRecyclerAdapter<AccountListItemData, AccountListAdapter.ViewHolder>
{
    private Drawable mGreenCircle;

    public AccountListAdapter(RecyclerView recycler, final int itemLayout)
    {
        super(recycler, itemLayout);
        // SRC_ATOP tints only the pixels the oval draws, turning it green; this single instance is
        // handed to every holder.
        mGreenCircle = new ShapeDrawable(new OvalShape());
        mGreenCircle.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected ViewHolder provideNewViewHolder(View rowView, int viewType)
    {
        return new ViewHolder(rowView);
    }

    @Override
    protected void onNewViewHolderReady(ViewHolder viewHolder, int position)
    {
        // The drawable is assigned once per holder; onUpdateNeeded only switches its visibility.
        viewHolder.primaryIndicator.setImageDrawable(mGreenCircle);
    }

    @Override
    protected void onUpdateNeeded(ViewHolder viewHolder, int position)
    {
        AccountListItemData item = mDataProvider.getItemAt(position);

        // The checkbox shows as selected for any status except Disabled.
        viewHolder.checkbox.setSelected(item.status != EAccountStatus.Disabled);
        viewHolder.accountName.setText(item.name);
        viewHolder.mainIcon.setImageResource(item.mainIcon);
        viewHolder.overlayIcon.setImageResource(item.overlayIcon);
        // INVISIBLE rather than GONE keeps the indicator's space in the row whether or not the
        // account is primary.
        viewHolder.primaryIndicator.setVisibility(item.isPrimary ? View.VISIBLE : View.INVISIBLE);
        // TextUtils.isEmpty treats null and empty error strings alike and hides the error line;
        // any other text shows it with that text.
        if(TextUtils.isEmpty(item.error))
        {
            viewHolder.registrationError.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.registrationError.setVisibility(View.VISIBLE);
            viewHolder.registrationError.setText(item.error);
        }
    }

    public static class ViewHolder
            extends AbstractRecyclerAdapter.AbstractViewHolder
    {
        public ImageView primaryIndicator;
        public ImageView mainIcon;
        public ImageView overlayIcon;
        public TextView accountName;
        public ImageView checkbox;
        public TextView registrationError;

        /**
         * Views are looked up once per holder, so later binds reuse these references instead of
         * calling findViewById again.
         */
        protected ViewHolder(View view)
        {
            super(view);
            primaryIndicator = (ImageView)view.findViewById(R.id.account_list_primary_indicator);
            mainIcon = (ImageView)view.findViewById(R.id.account_list_item_main_icon);
            overlayIcon = (ImageView)view.findViewById(R.id.account_list_item_overlay_icon);
            accountName = (TextView) view.findViewById(R.id.account_item_name);
            checkbox = (ImageView) view.findViewById(R.id.account_item_checkbox);
            registrationError = (TextView) view.findViewById(R.id.account_item_error);
        }
    }
}
