/*
 * Binds buddy rows, each showing an avatar, two name fields, a presence icon and a note. Which
 * name goes in which field, and which field is bold, follow the contact display and sort order
 * read through Utils and compared with the two constants below. The half presence width and a
 * default avatar bitmap are loaded once per adapter and reused for every row.
 */
package com.lanvino.common.uireusable.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.lanvino.common.uireusable.datatypes.IBuddyListItem;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

public class BuddyListAdapter
        extends AbstractRecyclerAdapter<IBuddyListItem, BuddyListAdapter.BuddyViewHolder>
{
    // Values of ContactsContract.Preferences, which the public SDK does not expose.
    private static final int DISPLAY_ORDER_ALTERNATIVE = 2;
    private static final int SORT_ORDER_PRIMARY = 1;
    /**
     * Field initializers run after the superclass constructor returns, so mContext must be set by
     * then; integer division rounds down, so a 25px presence width gives 12.
     */
    private int mHalfOfPresenceWidth = mContext.get().getResources().getDimensionPixelSize(R.dimen.buddy_list_presence_width) / 2;
    /**
     * Decoded once and given to every holder whose item has no avatar bitmap.
     */
    private Bitmap mDefaultAvatar = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.default_avatar);

    public BuddyListAdapter(RecyclerView recycler, int itemLayout)
    {
        super(recycler, itemLayout);
    }

    @Override
    protected BuddyViewHolder provideNewViewHolder(View rowView, int viewType)
    {
        return new BuddyViewHolder(rowView);
    }

    @Override
    protected void onNewViewHolderReady(BuddyViewHolder viewHolder, int position)
    {
        RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) viewHolder.avatar.getLayoutParams();
        // Only the left margin changes, to half the presence width; the top, right and bottom
        // margins are kept from the current layout params.
        avatarLayoutParams.setMargins(mHalfOfPresenceWidth, avatarLayoutParams.topMargin, avatarLayoutParams.rightMargin, avatarLayoutParams.bottomMargin);
    }

    @Override
    protected void onUpdateNeeded(BuddyViewHolder viewHolder, int position)
    {
        IBuddyListItem item = mDataProvider.getItemAt(position);

        viewHolder.setAvatar(item.getAvatarIcon());
        // Alternative order puts the last name in the top field. For example, first Ann, last Lee
        // and sort order 1 show Lee above Ann, with Ann bold.
        if(Utils.getContactDisplayOrder() == DISPLAY_ORDER_ALTERNATIVE)
        {
            // With no last name, the first name takes the top field in normal weight and the
            // second field is cleared.
            if(TextUtils.isEmpty(item.getLastName()))
            {
                viewHolder.firstName.setText(item.getFirstName() != null ? item.getFirstName() : "");
                viewHolder.secondName.setText(null);
                viewHolder.firstName.setTypeface(Typeface.create(viewHolder.firstName.getTypeface(), Typeface.NORMAL));
            }
            else
            {
                viewHolder.firstName.setText(item.getLastName() != null ? item.getLastName() : "");
                viewHolder.secondName.setText(item.getFirstName() != null ? item.getFirstName() : "");
                if(Utils.getContactSortOrder() == SORT_ORDER_PRIMARY)
                {
                    viewHolder.secondName.setTypeface(viewHolder.secondName.getTypeface(), Typeface.BOLD);
                }
                else
                {
                    viewHolder.firstName.setTypeface(viewHolder.firstName.getTypeface(), Typeface.BOLD);
                }
            }
        }
        else
        {
            // Null names become empty strings, so a recycled holder never keeps the previous row's
            // name text.
            viewHolder.firstName.setText(item.getFirstName() != null ? item.getFirstName() : "");
            viewHolder.secondName.setText(item.getLastName() != null ? item.getLastName() : "");
            // Primary sort bolds the first name, but an empty last name resets it to normal; any
            // other sort order bolds the last name field instead.
            if(Utils.getContactSortOrder() == SORT_ORDER_PRIMARY)
            {
                viewHolder.firstName.setTypeface(viewHolder.firstName.getTypeface(), Typeface.BOLD);
                if(TextUtils.isEmpty(item.getLastName()))
                {
                    viewHolder.firstName.setTypeface(Typeface.create(viewHolder.firstName.getTypeface(), Typeface.NORMAL));
                }
            }
            else
            {
                viewHolder.secondName.setTypeface(viewHolder.secondName.getTypeface(), Typeface.BOLD);
            }
        }
        viewHolder.presence.setImageDrawable(item.getPresenceIcon());
        viewHolder.note.setText(item.getNote() != null ? item.getNote() : "");
    }

    /**
     * Not static because setAvatar reads the adapter's mDefaultAvatar.
     */
    public class BuddyViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder
    {
        ImageView presence, avatar;
        TextView firstName, secondName, note;

        protected BuddyViewHolder(View v)
        {
            super(v);
            presence = (ImageView) v.findViewById(R.id.buddy_list_item_presence1);
            avatar = (ImageView) v.findViewById(R.id.buddy_list_item_avatar1);
            firstName = (TextView) v.findViewById(R.id.buddy_list_item_first_name1);
            secondName = (TextView) v.findViewById(R.id.buddy_list_item_last_name1);
            note = (TextView) v.findViewById(R.id.buddy_list_item_last_presence_note1);
        }

        public void setAvatar(Bitmap avatarBitmap)
        {
            // A null bitmap falls back to the shared default avatar.
            if(avatarBitmap == null)
            {
                avatarBitmap = mDefaultAvatar;
            }
            avatar.setImageBitmap(avatarBitmap);
        }
    }
}
