/*
 * Each getter finds its view in the dialog on first use and caches it in a field. Later calls
 * return the cached view without searching again. The rows and dividers are plain views with no
 * cast. The labels and icons are cast to TextView and ImageView and throw ClassCastException on
 * another view type. The dialog's content view must be set before the first getter call, or the
 * lookup finds nothing. A null result is not cached, so it is searched for again on the next call.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

/**
 * Holder for the number actions dialog (layout buddy_vcard_actions): the account chooser row and the
 * call, prefix call, video, SMS and transfer rows with their labels, icons and dividers. Each view is
 * looked up once in the dialog and then reused.
 */
public class NumberActionsItemWrapper {

    /**
     * The five action rows are kept as plain View, so any layout type can serve as a row.
     */
    private View mCaller;
    private View mPrefixCaller;
    private View mVideoCaller;
    private View mSmsSender;
    private View mTransfer;
    /**
     * The account chooser row is also an untyped View; its icon and label are typed separately
     * below.
     */
    private View mAccountChooser;
    private ImageView mAccountChooserIcon;
    private TextView mAccount;
    private ImageView mCallIcon;
    private ImageView mCallVideoIcon;
    private TextView mCallNumber;
    private TextView mPrefixCallNumber;
    private TextView mVideoNumber;
    private TextView mSmsNumber;
    private TextView mTransferNumber;
    private View mDividerCall;
    private View mDividerPrefixCall;
    private View mDividerVideo;
    private View mDividerSms;
    private View mDividerTransfer;

    /**
     * Every lookup searches this dialog, which is fixed by the constructor.
     */
    private Dialog mDialog;

    /**
     * No lookup happens here, so the wrapper can be created before the dialog's content is set.
     */
    public NumberActionsItemWrapper(Dialog dialog) {
        mDialog = dialog;
    }

    public View getCaller() {
        if (mCaller == null) {
            // The call row is the view the caller attaches behaviour to; its number label is found
            // separately by getCallNumber.
            mCaller = mDialog.findViewById(R.id.buddy_vcard_accounts_llCall);
        }
        return mCaller;
    }

    public View getPrefixCaller() {
        if (mPrefixCaller == null) {
            mPrefixCaller = mDialog.findViewById(R.id.buddy_vcard_accounts_llPrefixCall);
        }
        return mPrefixCaller;
    }

    public View getVideoCaller() {
        if (mVideoCaller == null) {
            mVideoCaller = mDialog.findViewById(R.id.buddy_vcard_accounts_llVideoCall);
        }
        return mVideoCaller;
    }

    public View getSmsSender() {
        if (mSmsSender == null) {
            mSmsSender = mDialog.findViewById(R.id.buddy_vcard_accounts_llSms);
        }
        return mSmsSender;
    }

    public View getTransfer() {
        if (mTransfer == null) {
            mTransfer = mDialog.findViewById(R.id.buddy_vcard_accounts_llTransfer);
        }
        return mTransfer;
    }

    public View getAccountChooser() {
        if (mAccountChooser == null) {
            mAccountChooser = mDialog.findViewById(R.id.buddy_vcard_accounts_rlAccounts);
        }
        return mAccountChooser;
    }

    public ImageView getAccountChooserIcon() {
        if (mAccountChooserIcon == null) {
            // Cast to ImageView; the view under this id must be an ImageView or a subclass of it.
            mAccountChooserIcon = (ImageView) mDialog.findViewById(R.id.buddy_vcard_accounts_ivArrowIcon);
        }
        return mAccountChooserIcon;
    }

    public TextView getAccount() {
        if (mAccount == null) {
            mAccount = (TextView) mDialog.findViewById(R.id.buddy_vcard_accounts_tvAccount);
        }
        return mAccount;
    }

    public ImageView getCallIcon() {
        if (mCallIcon == null) {
            // The call and video icons are separate lookups, so each can be changed without
            // touching the other.
            mCallIcon = (ImageView) mDialog.findViewById(R.id.buddy_vcard_ivCallNumber);
        }
        return mCallIcon;
    }

    public ImageView getCallVideoIcon() {
        if (mCallVideoIcon == null) {
            mCallVideoIcon = (ImageView) mDialog.findViewById(R.id.buddy_vcard_ivCallVideo);
        }
        return mCallVideoIcon;
    }

    public TextView getCallNumber() {
        if (mCallNumber == null) {
            // The call, prefix call, video, SMS and transfer labels are each looked up under their
            // own id, so each must exist as a TextView.
            mCallNumber = (TextView) mDialog.findViewById(R.id.buddy_vcard_tvCallNumber);
        }
        return mCallNumber;
    }

    public TextView getPrefixCallNumber() {
        if (mPrefixCallNumber == null) {
            mPrefixCallNumber = (TextView) mDialog.findViewById(R.id.buddy_vcard_tvPrefixCallNumber);
        }
        return mPrefixCallNumber;
    }

    public TextView getVideoNumber() {
        if (mVideoNumber == null) {
            mVideoNumber = (TextView) mDialog.findViewById(R.id.buddy_vcard_tvCallVideo);
        }
        return mVideoNumber;
    }

    public TextView getSmsNumber() {
        if (mSmsNumber == null) {
            mSmsNumber = (TextView) mDialog.findViewById(R.id.buddy_vcard_tvCallSms);
        }
        return mSmsNumber;
    }

    public TextView getTransferNumber() {
        if (mTransferNumber == null) {
            mTransferNumber = (TextView) mDialog.findViewById(R.id.buddy_vcard_tvCallTransfer);
        }
        return mTransferNumber;
    }

    /**
     * Each divider belongs to one action row and is a plain View, so it can be hidden along with
     * its row.
     */
    public View getDividerCall() {
        if (mDividerCall == null) {
            mDividerCall = mDialog.findViewById(R.id.buddy_vcard_dividerCall);
        }
        return mDividerCall;
    }

    public View getDividerPrefixCall() {
        if (mDividerPrefixCall == null) {
            mDividerPrefixCall = mDialog.findViewById(R.id.buddy_vcard_dividerPrefixCall);
        }
        return mDividerPrefixCall;
    }

    public View getDividerVideo() {
        if (mDividerVideo == null) {
            mDividerVideo = mDialog.findViewById(R.id.buddy_vcard_dividerVideo);
        }
        return mDividerVideo;
    }

    public View getDividerSms() {
        if (mDividerSms == null) {
            mDividerSms = mDialog.findViewById(R.id.buddy_vcard_dividerSms);
        }
        return mDividerSms;
    }

    public View getDividerTransfer() {
        if (mDividerTransfer == null) {
            // Same uncast lookup as the other dividers; null is returned, and searched for again
            // next time, when the dialog has no such id.
            mDividerTransfer = mDialog.findViewById(R.id.buddy_vcard_dividerTransfer);
        }
        return mDividerTransfer;
    }
}
