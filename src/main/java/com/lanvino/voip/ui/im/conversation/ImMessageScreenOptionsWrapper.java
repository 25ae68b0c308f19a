/*
 * Looks up the views of the message-screen options dialog by id on first request and caches each
 * one, so later calls return the same view without another search.
 */
package com.lanvino.voip.ui.im.conversation;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetro.gd.R;

/**
 * Each getter searches the dialog it was given, so the dialog's content must already hold these
 * ids. A view that is not found comes back as null, and because null is not cached, the next call
 * searches again.
 */
public class ImMessageScreenOptionsWrapper {
    private Dialog mBaseDialog;

    private RelativeLayout mTitleLayout;
    private TextView mTitle;

    private LinearLayout mCannedMsgLayout;
    private ImageView mCannedMsgIcon;

    private View mCallDivider;
    
    private LinearLayout mContactInfoLayout;
    private ImageView mContactInfoIcon;
    private View mContactInfoDivider;

    private LinearLayout mFileShareLayout;
    private View mFileShareDivider;
    
    /**
     * Keeps only the dialog; no view is looked up until a getter asks for it.
     */
    public ImMessageScreenOptionsWrapper(Dialog dialog) {
        mBaseDialog = dialog;
    }

    public RelativeLayout getTitleLayout() {
        if (mTitleLayout == null) {
            // The casts in these getters assume the layout declares each id with the matching view
            // type. A different type throws ClassCastException on first access, not at
            // construction.
            mTitleLayout = (RelativeLayout) mBaseDialog.findViewById(R.id.im_msgscr_opt_layoutTitle);
        }
        return mTitleLayout;
    }

    public TextView getTitleText() {
        if (mTitle == null) {
            mTitle = (TextView) mBaseDialog.findViewById(R.id.im_msgscr_opt_textTitle);
        }
        return mTitle;
    }

    public LinearLayout getCannedMsgLayout() {
        if (mCannedMsgLayout == null) {
            mCannedMsgLayout = (LinearLayout) mBaseDialog.findViewById(R.id.im_msgscr_opt_layoutCannedMsg);
        }
        return mCannedMsgLayout;
    }

    public ImageView getCannedMsgImage() {
        if (mCannedMsgIcon == null) {
            mCannedMsgIcon = (ImageView) mBaseDialog.findViewById(R.id.im_msgscr_opt_iconCannedMsg);
        }
        return mCannedMsgIcon;
    }

    public View getCallDivider() {
        if (mCallDivider == null) {
            mCallDivider = mBaseDialog.findViewById(R.id.im_msgscr_opt_dividerCall);
        }
        return mCallDivider;
    }
    
    public LinearLayout getContactInfoLayout() {
        if (mContactInfoLayout == null) {
            mContactInfoLayout = (LinearLayout) mBaseDialog.findViewById(R.id.im_msgscr_opt_layoutContactInfo);
        }
        return mContactInfoLayout;
    }
    public ImageView getContactInfoIcon() {
        if (mContactInfoIcon == null) {
            mContactInfoIcon = (ImageView) mBaseDialog.findViewById(R.id.im_msgscr_opt_iconContactInfo);
        }
        return mContactInfoIcon;
    }
    public View getContactInfoDivider() {
        if (mContactInfoDivider == null) {
            mContactInfoDivider = mBaseDialog.findViewById(R.id.im_msgscr_opt_dividerContactInfo);
        }
        return mContactInfoDivider;
    }

    public LinearLayout getFileShareLayout() {
        if (mFileShareLayout == null) {
            mFileShareLayout = (LinearLayout) mBaseDialog.findViewById(R.id.im_msgscr_opt_layoutFileShare);
        }
        return mFileShareLayout;
    }

    public View getFileShareDivider() {
        if (mFileShareDivider == null) {
            mFileShareDivider = mBaseDialog.findViewById(R.id.im_msgscr_opt_dividerFileShare);
        }
        return mFileShareDivider;
    }
}
