/*
 * Lazily finds and caches the views of a friend edit screen. These are the friend image with its
 * overlay circle, the first-name, last-name, nickname and email fields, a presence-subscribe
 * checkbox, and save and cancel buttons. Most getters only search until the view is found.
 * getSubscribe also sets the checkbox's visibility from GenbandContactCtrl.PRESENCE_LIST_ENABLED
 * on every call, so fetching it changes what the screen shows.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvino.common.controller.contact.genband.GenbandContactCtrl;
import com.solmetro.gd.R;

public class GBFriendsEditScreenWrapper {

    private EditText mFirstName, mLastName, mNickname, mEmail;
    private Button mSaveContactButton, mCancelButton;
    private ImageView mFriendImage, mTransparentCircle;
    private CheckBox mSubscribe;

    private View mBaseView;

    public GBFriendsEditScreenWrapper(View baseView) {
        mBaseView = baseView;
    }

    public ImageView getFriendImage() {
        if(mFriendImage == null){
            mFriendImage = (ImageView) mBaseView.findViewById(R.id.contacts_edit_gb_ivContactImage);
        }
        return mFriendImage;
    }

    public ImageView getTransparentCircle() {
        if(mTransparentCircle == null){
            // The overlay circle has its own id, separate from the friend image, and is cached in
            // its own field.
            mTransparentCircle = (ImageView) mBaseView.findViewById(R.id.contacts_edit_gb_ivTransparentCircle);
        }
        return mTransparentCircle;
    }

    public EditText getFirstName() {
        if(mFirstName == null){
            mFirstName = (EditText) mBaseView.findViewById(R.id.contacts_edit_gb_etFirstName);
        }
        return mFirstName;
    }

    public EditText getLastName() {
        if(mLastName == null){
            mLastName = (EditText) mBaseView.findViewById(R.id.contacts_edit_gb_etLastName);
        }
        return mLastName;
    }
    
    public EditText getNickname() {
        if(mNickname == null){
            mNickname = (EditText) mBaseView.findViewById(R.id.contacts_edit_gb_etNickname);
        }
        return mNickname;
    }
    
    public EditText getEmail() {
        if(mEmail == null){
            mEmail = (EditText) mBaseView.findViewById(R.id.contacts_edit_gb_etEmail);
        }
        return mEmail;
    }

    public CheckBox getSubscribe() {
        if(mSubscribe == null){
            mSubscribe = (CheckBox) mBaseView.findViewById(R.id.contacts_edit_gb_cbSubscribePresence);
        }
        // Guarded because findViewById returns null when the id is missing; without this check the
        // visibility calls would throw NullPointerException.
        if(mSubscribe != null) {
            // When the flag is true the checkbox becomes GONE and takes no layout space; when
            // false it becomes VISIBLE. For example, with the flag true the checkbox is hidden
            // again even if a caller showed it earlier, because this runs on every call.
            if(GenbandContactCtrl.PRESENCE_LIST_ENABLED){
                mSubscribe.setVisibility(View.GONE);
            } else {
                mSubscribe.setVisibility(View.VISIBLE);
            }
        }
        return mSubscribe;
    }

    public Button getSaveContactButton() {
        if(mSaveContactButton == null){
            mSaveContactButton = (Button) mBaseView.findViewById(R.id.contacts_edit_gb_ibSaveContact);
        }
        return mSaveContactButton;
    }

    public Button getCancelButton() {
        if(mCancelButton == null){
            mCancelButton = (Button) mBaseView.findViewById(R.id.contacts_edit_gb_ibCancel);
        }
        return mCancelButton;
    }
}
