/*
 * Recycler adapter that shows IconizedListItem rows as text plus an icon, with settings to hide
 * the icons, pad them and tint them with a single color. The setters only store values.
 * onNewViewHolderReady applies visibility and padding, and onUpdateNeeded sets the text and icon
 * and applies the tint, so a setting affects only holders that pass through those methods
 * afterwards.
 */
package com.lanvino.common.uiframework.lists.iconized;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.solmetro.gd.R;

public class IconizedListAdapter extends AbstractRecyclerAdapter<IconizedListItem, IconizedListAdapter.ViewHolder> {

    public static class ViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder {

        public TextView itemText;
        public ImageView itemIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.iconized_list_text);
            itemIcon = (ImageView) itemView.findViewById(R.id.iconized_list_icon);
        }
    }

    /**
     * All four fields default to false or 0, so icons are hidden, untinted and unpadded until the
     * setters are called; for example, setShowIcons(true) is needed for any icon to appear.
     */
    private boolean mUseColoredIcons;
    private boolean mShowIcons;
    private int mIconColor;
    private int mIconPadding;

    public IconizedListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.iconized_list_item);
    }

    public void setUseColoredIcons(boolean useColoredIcons) {
        mUseColoredIcons = useColoredIcons;
    }

    public void setIconColor(int iconColor) {
        mIconColor = iconColor;
    }

    public void setIconPadding(int iconPadding) {
        mIconPadding = iconPadding;
    }

    public void setShowIcons(boolean showIcons) {
        mShowIcons = showIcons;
    }

    @Override
    protected ViewHolder provideNewViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onNewViewHolderReady(ViewHolder viewHolder, int position) {
        if (mShowIcons) {
            viewHolder.itemIcon.setVisibility(View.VISIBLE);
            // The same padding value is applied to all four sides; for example, setIconPadding(8)
            // gives 8 pixels on each side.
            viewHolder.itemIcon.setPadding(mIconPadding, mIconPadding, mIconPadding, mIconPadding);
        } else {
            viewHolder.itemIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUpdateNeeded(ViewHolder viewHolder, int position) {
        viewHolder.itemText.setText(mDataProvider.getItemAt(position).name);
        // The icon resource is set before tinting so that getDrawable below returns this item's
        // drawable rather than the one left from an earlier binding. Without colored icons, the
        // freshly loaded drawable stays untinted.
        viewHolder.itemIcon.setImageResource(mDataProvider.getItemAt(position).iconId);

        if (mUseColoredIcons) {
            Drawable drawable = viewHolder.itemIcon.getDrawable();

            if (drawable != null) {
                // DrawableCompat.wrap returns a drawable that supports tinting on older platform
                // versions, and SRC_ATOP paints the color only over the icon's visible pixels. The
                // wrapped drawable has to be set back on the view for the tint to show.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, mIconColor);
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
                viewHolder.itemIcon.setImageDrawable(drawable);
            }
        }
    }
}
