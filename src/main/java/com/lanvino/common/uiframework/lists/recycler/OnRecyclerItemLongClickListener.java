/*
 * Receives long presses on a recycler item with its adapter position.
 */
package com.lanvino.common.uiframework.lists.recycler;

import android.view.View;

public interface OnRecyclerItemLongClickListener {

    void onItemLongClick(View v, int position);

}
