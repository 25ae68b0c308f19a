package com.lanvino.common.uireusable.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanvino.common.controller.contact.ldap.LdapContactDataObject;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.solmetro.gd.R;

/**
 * Adapter for the LDAP directory list: each row shows the entry's name and, below it, its
 * primary contact (or the department when there is none).
 */
public class LdapListAdapter
        extends AbstractRecyclerAdapter<LdapContactDataObject, LdapListAdapter.ViewHolder>
{
    public LdapListAdapter(RecyclerView recycler)
    {
        super(recycler, R.layout.ldap_list_item_ui);
    }

    /**
     * Starts a directory search for the string: the data provider (the LDAP controller's, a
     * Filterable) runs the query, and the list is refreshed when its results arrive.
     */
    public void initSearch(String searchString)
    {
        if (mDataProvider instanceof Filterable)
            ((Filterable) mDataProvider).getFilter().filter(searchString);
    }

    @Override
    protected ViewHolder provideNewViewHolder(View rowView, int viewType)
    {
        return new ViewHolder(rowView);
    }

    @Override
    protected void onNewViewHolderReady(ViewHolder viewHolder, int position)
    {
    }

    @Override
    protected void onUpdateNeeded(ViewHolder viewHolder, int position)
    {
        LdapContactDataObject item = mDataProvider.getItemAt(position);
        viewHolder.name.setText(getTitle(item));
        String detail = !TextUtils.isEmpty(item.getPrimaryContact()) ? item.getPrimaryContact() : item.getDepartment();
        viewHolder.detail.setText(detail != null ? detail : "");
        viewHolder.detail.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
    }

    /**
     * The display name; without one, first and last name; without those, the entry's name.
     */
    static String getTitle(LdapContactDataObject item)
    {
        if (!TextUtils.isEmpty(item.getDisplayName()))
            return item.getDisplayName();
        String first = item.getFirstName() != null ? item.getFirstName() : "";
        String last = item.getLastName() != null ? item.getLastName() : "";
        String full = (first + " " + last).trim();
        return !full.isEmpty() ? full : (item.getName() != null ? item.getName() : "");
    }

    public static class ViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder
    {
        public TextView name;
        public TextView detail;

        public ViewHolder(View view)
        {
            super(view);
            name = (TextView) view.findViewById(R.id.ldap_list_item_ui_name);
            detail = (TextView) view.findViewById(R.id.ldap_list_item_ui_detail);
        }
    }
}
