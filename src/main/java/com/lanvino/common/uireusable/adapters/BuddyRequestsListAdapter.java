/*
 * Binds pending buddy request rows. For each position it reads the request from the data provider.
 * It then resolves the owning account's user name through the Controllers account registry and
 * shows the display name, URI and an account type icon.
 */
package com.lanvino.common.uireusable.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.buddy.IBuddyRequest;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.solmetro.gd.R;

public class BuddyRequestsListAdapter
        extends AbstractRecyclerAdapter<IBuddyRequest, BuddyRequestsListAdapter.BuddyRequestViewHolder>
{
    public BuddyRequestsListAdapter(RecyclerView recycler, int itemLayout)
    {
        super(recycler, itemLayout);
    }

    @Override
    protected BuddyRequestViewHolder provideNewViewHolder(View rowView, int viewType)
    {
        return new BuddyRequestViewHolder(rowView);
    }

    @Override
    protected void onNewViewHolderReady(BuddyRequestViewHolder viewHolder, int position)
    {
        // If you can do something only once, do it here, because it will be called only once
    }

    @Override
    protected void onUpdateNeeded(BuddyRequestViewHolder viewHolder, int position)
    {
        IBuddyRequest item = mDataProvider.getItemAt(position);

        String accountNickname = item.getAccountNickname();
        // The request carries only an account nickname; the user name shown is read from that
        // account's UserName setting on every bind.
        String userName = Controllers.get().accounts.getAccount(accountNickname).getStr(EAccSetting.UserName);
        viewHolder.accountName.setText(userName);
        viewHolder.displayName.setText(item.getDisplayName());
        // Sip requests get the generic account icon; every other request type gets the XMPP
        // variant.
        if(item.getType() == IBuddyRequest.EBuddyRequestType.Sip)
        {
            viewHolder.type.setImageResource(R.drawable.account_template_generic);
        }
        else
        {
            viewHolder.type.setImageResource(R.drawable.account_template_generic_xmpp);
        }
        // All three text fields are rewritten on each bind, so recycled rows show no stale text.
        viewHolder.uri.setText(item.getUri());
    }

    public class BuddyRequestViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder
    {
        ImageView avatar;
        ImageView type;
        TextView displayName;
        TextView uri;
        TextView accountName;

        /**
         * Each row view is searched once here, and the holder keeps the references for later
         * binds.
         */
        protected BuddyRequestViewHolder(View v)
        {
            super(v);
            type = (ImageView) v.findViewById(R.id.buddy_request_item_image_account_type);
            avatar = (ImageView) v.findViewById(R.id.buddy_request_item_image);
            displayName = (TextView) v.findViewById(R.id.buddy_request_item_display_name);
            uri = (TextView) v.findViewById(R.id.buddy_request_item_uri);
            accountName = (TextView) v.findViewById(R.id.buddy_request_item_account_name);
        }
    }
}
