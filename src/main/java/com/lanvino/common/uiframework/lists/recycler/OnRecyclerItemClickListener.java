package com.lanvino.common.uiframework.lists.recycler;

import android.view.View;

/**
 * The adapter implements this itself to route holder clicks through its selection handling.
 */
public interface OnRecyclerItemClickListener {

    /**
     * Callback method to be invoked when an item in this View has
     * been clicked.
     *
     * @param view      The view that is clicked.
     * @param position  The position of the view in the adapter.
     */
    void onItemClick(View view, int position);

}
