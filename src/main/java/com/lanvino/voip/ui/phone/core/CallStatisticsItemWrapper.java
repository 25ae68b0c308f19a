/*
 * Wraps one inflated statistics row and looks up each child view under it on first use, caching it
 * for later calls. setStatistics binds a CallStat item: it shows its value text, its image or
 * both, then styles the row by the item's level. Level 0 looks like a section header with a larger
 * left-aligned title and a top divider, while levels 1 and 2 keep a smaller right-aligned title
 * beside the value; titles of level 0 and 1 items with children are upper-cased.
 */
package com.lanvino.voip.ui.phone.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetro.gd.R;

class CallStatisticsItemWrapper
{
    private View mBaseView;
    private TextView mTitle;
    private LinearLayout mValue;
    private TextView mValueText;
    private ImageView mValueImage;
    private View mDividerTop;
    private View mDividerBottom;
    private View mDividerMiddle;

    private Context mContext;

    CallStatisticsItemWrapper(View view, Context context)
    {
        mBaseView = view;
        mContext = context;
    }

    /**
     * The wrapped view must be a LinearLayout, or this cast fails.
     */
    LinearLayout getRootItem()
    {
        return (LinearLayout) mBaseView;
    }

    /**
     * Each getter looks up its view on first use and caches it; a missing id yields null, which is
     * looked up again on the next call.
     */
    TextView getTitle()
    {
        if (mTitle == null)
        {
            mTitle = (TextView) mBaseView.findViewById(R.id.call_statistics_title);
        }
        return mTitle;
    }

    LinearLayout getValue()
    {
        if (mValue == null)
        {
            mValue = (LinearLayout) mBaseView.findViewById(R.id.call_statistics_value);
        }
        return mValue;
    }

    TextView getValueText()
    {
        if (mValueText == null)
        {
            mValueText = (TextView) mBaseView.findViewById(R.id.call_statistics_value_text);
        }
        return mValueText;
    }

    ImageView getValueImage()
    {
        if (mValueImage == null)
        {
            mValueImage = (ImageView) mBaseView.findViewById(R.id.call_statistics_value_image);
        }
        return mValueImage;
    }

    View getDividerTop()
    {
        if (mDividerTop == null)
        {
            mDividerTop = mBaseView.findViewById(R.id.call_statistics_divider_top);
        }
        return mDividerTop;
    }

    View getDividerBottom()
    {
        if (mDividerBottom == null)
        {
            mDividerBottom = mBaseView.findViewById(R.id.call_statistics_divider_bottom);
        }
        return mDividerBottom;
    }

    View getDividerMiddle()
    {
        if (mDividerMiddle == null)
        {
            mDividerMiddle = mBaseView.findViewById(R.id.call_statistics_divider_middle);
        }
        return mDividerMiddle;
    }

    void setStatistics(CallStat stats)
    {
        this.getTitle().setText(stats.getTitle());
        
        // Both value views are hidden first so a row bound again does not keep them from an
        // earlier item.
        getValueImage().setVisibility(View.GONE);
        getValueText().setVisibility(View.GONE);

        if (stats.getValue() != null && stats.getImage() != null)
        {
            getValueImage().setImageDrawable(stats.getImage());
            getValueText().setText(stats.getValue());
            getValueImage().setVisibility(View.VISIBLE);
            getValueText().setVisibility(View.VISIBLE);
        }
        else if (stats.getValue() != null)
        {
            getValueText().setText(stats.getValue());
            getValueText().setVisibility(View.VISIBLE);
        }
        else if (stats.getImage() != null)
        {
            this.getValueImage().setImageDrawable(stats.getImage());
            this.getValueImage().setVisibility(View.VISIBLE);
        }

        int level = stats.getLevel();

        // Every style property is reset to the defaults (white, right-aligned 14 dip title, middle
        // divider and value shown, top and bottom dividers hidden) before the level branch, so a
        // reused row carries nothing from its previous level; levels other than 0 to 2 keep these
        // defaults.
        getTitle().setTextColor(mContext.getResources().getColor(R.color.white));
        getTitle().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        getDividerMiddle().setVisibility(View.VISIBLE);
        getValue().setVisibility(View.VISIBLE);
        getDividerTop().setVisibility(View.GONE);
        getDividerBottom().setVisibility(View.GONE);
        getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        getValueText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        // Level 0 is styled as a section header: 16 dip left-aligned title, no middle divider, a
        // top divider, plus a bottom divider and an upper-cased title when it has children.
        if (level == 0)
        {
            getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            getValueText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            getTitle().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            getDividerMiddle().setVisibility(View.GONE);
            
            // A level 0 item that has both a value and an image hides the whole value area, so
            // neither is shown.
            if (stats.getValue() != null && stats.getImage() != null)
            {
                getValue().setVisibility(View.GONE);
            }

            getDividerTop().setVisibility(View.VISIBLE);
            if(stats.haveChildren())
            {
                getDividerBottom().setVisibility(View.VISIBLE);
                getTitle().setText(stats.getTitle().toUpperCase());
            }
        }
        else if (level == 1)
        {
            getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            getValueText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            
            // Level 1 items with children get an upper-cased title but no dividers.
            if(stats.haveChildren()) 
            {
                getTitle().setText(stats.getTitle().toUpperCase());
            }
        }
        else if (level == 2)
        {
            getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            getValueText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        }
    }
}
