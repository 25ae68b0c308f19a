/*
 * Binds directory contact rows into a fixed item layout with two name fields. When an item has
 * neither a first nor a last name, its full name is shown bold in the first field. Otherwise the
 * order of the names and which one is bold follow the contact display and sort order read through
 * Utils. These mirror the buddy list rules, but in the default order the other field is reset to
 * normal weight.
 */
package com.lanvino.common.uireusable.adapters;

import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

/**
 * Adapter for GenBand directory list
 *
 */
public class GbDirectoryListAdapter
        extends AbstractRecyclerAdapter<GenbandContactDataObject, GbDirectoryListAdapter.GbDirectoryViewHolder>
{
    // Values of ContactsContract.Preferences, which the public SDK does not expose.
    private static final int DISPLAY_ORDER_ALTERNATIVE = 2;
    private static final int SORT_ORDER_PRIMARY = 1;
    public GbDirectoryListAdapter(RecyclerView recycler)
    {
        // The item layout is fixed here, so callers pass only the RecyclerView.
        super(recycler, R.layout.gb_directory_list_item);
    }

    @Override
    protected GbDirectoryViewHolder provideNewViewHolder(View rowView, int viewType)
    {
        return new GbDirectoryViewHolder(rowView);
    }

    @Override
    protected void onNewViewHolderReady(GbDirectoryViewHolder viewHolder, int position)
    {
        // If you can do something only once, do it here, because it will be called only once
    }

    @Override
    protected void onUpdateNeeded(GbDirectoryViewHolder viewHolder, int position)
    {
        GenbandContactDataObject item = mDataProvider.getItemAt(position);
        // For example, with first and last names both empty and the name Front Desk, the first
        // field shows Front Desk in bold and the last name field is emptied.
        if(TextUtils.isEmpty(item.getFirstName()) && TextUtils.isEmpty(item.getLastName()))
        {
            viewHolder.firstName.setText(item.getName());
            viewHolder.firstName.setTypeface(viewHolder.firstName.getTypeface(), Typeface.BOLD);
            viewHolder.lastName.setText("");
        }
        else if(Utils.getContactDisplayOrder() == DISPLAY_ORDER_ALTERNATIVE)
        {
            if(TextUtils.isEmpty(item.getLastName()))
            {
                viewHolder.firstName.setText(item.getFirstName());
                viewHolder.lastName.setText(null);
                viewHolder.firstName.setTypeface(Typeface.create(viewHolder.firstName.getTypeface(), Typeface.NORMAL));
            }
            else
            {
                viewHolder.firstName.setText(item.getLastName());
                viewHolder.lastName.setText(item.getFirstName());
                // Sort order 1 bolds the bottom field, which now holds the first name; any other
                // sort order bolds the top field, which holds the last name.
                if(Utils.getContactSortOrder() == SORT_ORDER_PRIMARY)
                {
                    viewHolder.lastName.setTypeface(viewHolder.lastName.getTypeface(), Typeface.BOLD);
                }
                else
                {
                    viewHolder.firstName.setTypeface(viewHolder.firstName.getTypeface(), Typeface.BOLD);
                }
            }
        }
        else
        {
            viewHolder.firstName.setText(item.getFirstName());
            viewHolder.lastName.setText(item.getLastName());
            // In default display order with sort order 1, the first name is bold and the last name
            // normal, but an empty last name turns the first name back to normal. For example,
            // first Ann with an empty last name leaves Ann in normal weight.
            if(Utils.getContactSortOrder() == SORT_ORDER_PRIMARY)
            {
                viewHolder.firstName.setTypeface(viewHolder.firstName.getTypeface(), Typeface.BOLD);
                viewHolder.lastName.setTypeface(Typeface.create(viewHolder.lastName.getTypeface(), Typeface.NORMAL));
                if(TextUtils.isEmpty(item.getLastName()))
                {
                    viewHolder.firstName.setTypeface(Typeface.create(viewHolder.firstName.getTypeface(), Typeface.NORMAL));
                }
            }
            else
            {
                // Other sort orders reverse the weights: first name normal, last name bold.
                viewHolder.firstName.setTypeface(Typeface.create(viewHolder.firstName.getTypeface(), Typeface.NORMAL));
                viewHolder.lastName.setTypeface(viewHolder.lastName.getTypeface(), Typeface.BOLD);
            }
        }
    }

    public static class GbDirectoryViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder
    {
        public TextView firstName;
        public TextView lastName;

        public GbDirectoryViewHolder(View view)
        {
            super(view);
            firstName = (TextView) view.findViewById(R.id.gb_directory_list_item_fn);
            lastName = (TextView) view.findViewById(R.id.gb_directory_list_item_ln);
        }
    }
}
