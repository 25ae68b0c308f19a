/*
 * Lazily resolves and caches the views of a contact detail screen. These are the image and
 * presence icons, the name and company labels, the email and IM labels and buttons, the
 * phone-number container with its divider, and the add-as-friend and add-to-native buttons. Every
 * getter searches the root view once by id, stores the result and returns the stored view
 * afterwards. Nothing is ever cleared, so the cached views always belong to the hierarchy the
 * wrapper was built with.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetro.gd.R;

public class ContactScreenWrapper {

    /**
     * Each field stays null until its getter first finds the view. A field that is still null
     * after a call means its id is absent from the layout, and the next call searches again.
     */
    private ImageView mContactImage, mPresenceImage;
    private TextView mContactNameInfo, mCompany, mSendEMail, mSendIM, mPresenceNote;
    private Button mSendEmailButton, mSendIMButton, mAddAsFriendButton, mAddToNativeButton;
    private LinearLayout mPhoneContainer;

    private View mBaseView;
    /**
     * Typed as View, so getPhoneDivider needs no cast and accepts any widget at its id.
     */
    private View mPhoneDivider;


    public ContactScreenWrapper(View baseView) {
        mBaseView = baseView;
    }

    public ImageView getContactImage() {
        if(mContactImage == null){
            mContactImage = (ImageView) mBaseView.findViewById(R.id.contacts_view_ivContactImage);
        }
        return mContactImage;
    }

    public TextView getContactNameInfo() {
        if(mContactNameInfo == null){
            mContactNameInfo = (TextView) mBaseView.findViewById(R.id.contacts_view_tvContactNameInfo);
        }
        return mContactNameInfo;
    }

    public TextView getCompany() {
        if(mCompany == null){
            mCompany = (TextView) mBaseView.findViewById(R.id.contacts_view_tvContactCompany);
        }
        return mCompany;
    }

    public ImageView getPresenceImage() {
        if(mPresenceImage == null){
            mPresenceImage = (ImageView) mBaseView.findViewById(R.id.contacts_view_ivPresenceImage);
        }
        return mPresenceImage;
    }

    public TextView getSendEMail() {
        if(mSendEMail == null){
            mSendEMail = (TextView) mBaseView.findViewById(R.id.contacts_view_tvSendMail);
        }
        return mSendEMail;
    }

    public TextView getSendIM() {
        if(mSendIM == null){
            mSendIM = (TextView) mBaseView.findViewById(R.id.contacts_view_tvSendIM);
        }
        return mSendIM;
    }

    public Button getSendIMButton() {
        if(mSendIMButton == null){
            // The IM and email actions each have a TextView label plus a separate Button, with ids
            // ending in ibSendIM and ibSendMail. The casts require those ids to be Buttons in the
            // layout, or a ClassCastException is thrown.
            mSendIMButton = (Button) mBaseView.findViewById(R.id.contacts_view_ibSendIM);
        }
        return mSendIMButton;
    }

    public Button getSendEmailButton() {
        if(mSendEmailButton == null){
            mSendEmailButton = (Button) mBaseView.findViewById(R.id.contacts_view_ibSendMail);
        }
        return mSendEmailButton;
    }

    public View getPhoneDivider() {
        if(mPhoneDivider == null){
            mPhoneDivider = mBaseView.findViewById(R.id.contacts_view_phoneDivider);
        }
        return mPhoneDivider;
    }

    public LinearLayout getPhoneContainer() {
        if(mPhoneContainer == null){
            // Resolved from the id contacts_view_llPhoneContainer_parent and cast to LinearLayout,
            // so that view must be a LinearLayout in the layout.
            mPhoneContainer = (LinearLayout) mBaseView.findViewById(R.id.contacts_view_llPhoneContainer_parent);
        }
        return mPhoneContainer;
    }
    
    public Button getAddAsFriendButton() {
        if(mAddAsFriendButton == null){
            mAddAsFriendButton = (Button) mBaseView.findViewById(R.id.contacts_view_ibAddAsFriend);
        }
        return mAddAsFriendButton;
    }
    
    public Button getAddToNativeButton() {
        if(mAddToNativeButton == null){
            mAddToNativeButton = (Button) mBaseView.findViewById(R.id.contacts_view_ibAddToNative);
        }
        return mAddToNativeButton;
    }
}
