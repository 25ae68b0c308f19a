/*
 * Maps each screen container to a layout view id; only NAVIGATION and DETAILS carry R.id
 * resources.
 */
package com.lanvino.common.uiframework.screens.impl;

import com.lanvino.common.uiframework.screens.IScreenContainerEnum;
import com.solmetro.gd.R;

/**
*  For every new screen container create new enum item here.
 *
 */
public enum EScreenContainer implements IScreenContainerEnum
{
    NAVIGATION(R.id.main_navigation_container),
    DETAILS(R.id.main_details_container),
    /**
     * These four entries carry -1 rather than an R.id resource.
     */
    OVERLAY(-1),
    SIDE(-1),
    TOP_BAR(-1),
    WHATEVER(-1)
    ;

    private int mLayoutId;

    EScreenContainer(int layoutId)
    {
        mLayoutId = layoutId;
    }

    @Override
    public int getLayoutId()
    {
        return mLayoutId;
    }
}
