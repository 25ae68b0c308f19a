/*
 * Fills each reused friend row from the data provider's item at its position. GbFriendViewHolder
 * looks up the four child views once, and onUpdateNeeded sets every one of them on each bind, so
 * nothing from the row's previous friend stays visible. A photo URL goes to the ImageLoader, which
 * serves its cache or loads in the background; otherwise any pending load is cancelled and a
 * bitmap is set directly.
 */
package com.lanvino.common.uireusable.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.presence.Presence;
import com.lanvino.common.uiframework.anyncbitmap.ImageLoader;
import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.solmetro.gd.R;

/**
 * Adapter for the GENBAND friends list: presence icon, photo (loaded off the UI thread by the
 * image loader when the friend has a photo URL), display name and presence note.
 */
public class GbFriendsListAdapter
        extends AbstractRecyclerAdapter<GenbandContactDataObject, GbFriendsListAdapter.GbFriendViewHolder>
{
    private final ImageLoader mImageLoader;
    /**
     * This field initializer runs after the superclass constructor returns, so it relies on that
     * constructor having set mContext; the avatar is decoded once per adapter.
     */
    private Bitmap mDefaultAvatar = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.default_avatar);

    public GbFriendsListAdapter(RecyclerView recycler, ImageLoader imageLoader)
    {
        super(recycler, R.layout.gb_friends_list_item_ui);
        mImageLoader = imageLoader;
    }

    @Override
    protected GbFriendViewHolder provideNewViewHolder(View rowView, int viewType)
    {
        return new GbFriendViewHolder(rowView);
    }

    @Override
    protected void onNewViewHolderReady(GbFriendViewHolder viewHolder, int position)
    {
    }

    @Override
    protected void onUpdateNeeded(GbFriendViewHolder viewHolder, int position)
    {
        GenbandContactDataObject item = mDataProvider.getItemAt(position);
        // An empty or null display name falls back to the plain name.
        viewHolder.name.setText(!TextUtils.isEmpty(item.getDisplayName()) ? item.getDisplayName() : item.getName());

        Presence presence = item.getPresence();
        // The icon shows only when both the presence and its status exist. INVISIBLE rather than
        // GONE keeps the icon's space, so the other views stay in place.
        if (presence != null && presence.getStatus() != null) {
            viewHolder.presence.setVisibility(View.VISIBLE);
            viewHolder.presence.setImageDrawable(presence.getStatus().getIcon());
            // A null note becomes empty text, which clears a note left from a recycled row.
            viewHolder.note.setText(presence.getPresenceNote() != null ? presence.getPresenceNote() : "");
        } else {
            viewHolder.presence.setVisibility(View.INVISIBLE);
            viewHolder.note.setText("");
        }

        if (mImageLoader != null && !TextUtils.isEmpty(item.getPhotoURL())) {
            mImageLoader.loadImage(item.getPhotoURL(), viewHolder.avatar);
        } else {
            // Stops any load still running for this reused view, so it no longer decodes the
            // earlier friend's photo; then the bitmap loaded with the item, or the default avatar,
            // is shown.
            ImageLoader.cancelWork(viewHolder.avatar);
            Bitmap photo = item.getLoadedPhotoBitmap();
            viewHolder.avatar.setImageBitmap(photo != null ? photo : mDefaultAvatar);
        }
    }

    public static class GbFriendViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder
    {
        public ImageView presence;
        public ImageView avatar;
        public TextView name;
        public TextView note;

        public GbFriendViewHolder(View view)
        {
            super(view);
            presence = (ImageView) view.findViewById(R.id.gb_friends_list_item_ui_presence);
            avatar = (ImageView) view.findViewById(R.id.gb_friends_list_item_ui_avatar);
            name = (TextView) view.findViewById(R.id.gb_friends_list_item_ui_name);
            note = (TextView) view.findViewById(R.id.gb_friends_list_item_ui_note);
        }
    }
}
