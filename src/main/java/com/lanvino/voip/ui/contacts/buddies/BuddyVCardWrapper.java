/*
 * Each getter finds its view under the base view on first use and caches it in a field. Later
 * calls return the cached view without searching again. If the layout lacks an id, the lookup
 * gives null, the field stays null and the search repeats on each call. Casts throw
 * ClassCastException when the view found has a different type.
 */
package com.lanvino.voip.ui.contacts.buddies;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetro.gd.R;

/**
 * Holder for the buddy vCard screen (layout buddy_vcard): photo, presence and provider icons, name,
 * editable display name, user name, company, send IM and send email buttons and the phone numbers
 * container. Each view is looked up once and then reused.
 */
public class BuddyVCardWrapper {

    /**
     * Every view field is null until its getter first runs.
     */
    private ImageView mContactImage;
    private ImageView mPresenceImage;
    private ImageView mPredefinedProviderIcon;
    private TextView mContactNameInfo;
    private TextView mDisplayNameTitle;
    private EditText mDisplayName;
    private TextView mUsernameTitle;
    private TextView mUsername;
    private TextView mCompany;
    private TextView mSendIMTitle;
    private Button mSendIMButton;
    private TextView mSendEmailTitle;
    private Button mSendEmailButton;
    private View mPhonesDivider;
    private LinearLayout mPhoneContainerNew;

    /**
     * Root of every lookup below; it is fixed by the constructor.
     */
    private View mBaseView;

    /**
     * No lookup happens here, so creating the wrapper costs nothing until a getter is called.
     */
    public BuddyVCardWrapper(View baseView) {
        mBaseView = baseView;
    }

    public ImageView getContactImage() {
        if (mContactImage == null) {
            // Searches the whole tree under the base view for this id.
            mContactImage = (ImageView) mBaseView.findViewById(R.id.buddy_vcard_ivContactImage);
        }
        return mContactImage;
    }

    public ImageView getPresenceImage() {
        if (mPresenceImage == null) {
            mPresenceImage = (ImageView) mBaseView.findViewById(R.id.buddy_vcard_ivPresence);
        }
        return mPresenceImage;
    }

    public ImageView getPredefinedProviderIcon() {
        if (mPredefinedProviderIcon == null) {
            mPredefinedProviderIcon = (ImageView) mBaseView.findViewById(R.id.buddy_vcard_ivProviderIcon);
        }
        return mPredefinedProviderIcon;
    }

    public TextView getContactNameInfo() {
        if (mContactNameInfo == null) {
            mContactNameInfo = (TextView) mBaseView.findViewById(R.id.buddy_vcard_tvContactNameInfo);
        }
        return mContactNameInfo;
    }

    public TextView getDisplayNameTitle() {
        if (mDisplayNameTitle == null) {
            mDisplayNameTitle = (TextView) mBaseView.findViewById(R.id.buddy_vcard_tvDisplayName);
        }
        return mDisplayNameTitle;
    }

    /**
     * Cast to EditText, so the view with this id must be an EditText or a subclass of it.
     */
    public EditText getDisplayName() {
        if (mDisplayName == null) {
            mDisplayName = (EditText) mBaseView.findViewById(R.id.buddy_vcard_etDisplayName);
        }
        return mDisplayName;
    }

    public TextView getUsernameTitle() {
        if (mUsernameTitle == null) {
            mUsernameTitle = (TextView) mBaseView.findViewById(R.id.buddy_vcard_tvUsernameTitle);
        }
        return mUsernameTitle;
    }

    public TextView getUsername() {
        if (mUsername == null) {
            mUsername = (TextView) mBaseView.findViewById(R.id.buddy_vcard_tvUsername);
        }
        return mUsername;
    }

    public TextView getCompany() {
        if (mCompany == null) {
            mCompany = (TextView) mBaseView.findViewById(R.id.buddy_vcard_tvCompany);
        }
        return mCompany;
    }

    public TextView getSendIMTitle() {
        if (mSendIMTitle == null) {
            mSendIMTitle = (TextView) mBaseView.findViewById(R.id.buddy_vcard_tvSendIM);
        }
        return mSendIMTitle;
    }

    public Button getSendIMButton() {
        if (mSendIMButton == null) {
            // Cast to Button, so this id must name a Button or a subclass of it in the layout.
            mSendIMButton = (Button) mBaseView.findViewById(R.id.buddy_vcard_ibSendIM);
        }
        return mSendIMButton;
    }

    public TextView getSendEmailTitle() {
        if (mSendEmailTitle == null) {
            mSendEmailTitle = (TextView) mBaseView.findViewById(R.id.buddy_vcard_tvSendEmail);
        }
        return mSendEmailTitle;
    }

    public Button getSendEmailButton() {
        if (mSendEmailButton == null) {
            // Same Button cast as the send IM button.
            mSendEmailButton = (Button) mBaseView.findViewById(R.id.buddy_vcard_ibSendEmail);
        }
        return mSendEmailButton;
    }

    public View getPhonesDivider() {
        if (mPhonesDivider == null) {
            // Returned as a plain View with no cast, so any view type works for this id.
            mPhonesDivider = mBaseView.findViewById(R.id.buddy_vcard_phonesDivider);
        }
        return mPhonesDivider;
    }

    public LinearLayout getPhoneContainerNew() {
        if (mPhoneContainerNew == null) {
            // The phone numbers container must be a LinearLayout or a subclass, or the cast
            // throws.
            mPhoneContainerNew = (LinearLayout) mBaseView.findViewById(R.id.buddy_vcard_llPhoneContainer);
        }
        return mPhoneContainerNew;
    }
}
