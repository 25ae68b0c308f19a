/*
 * Caches the first-name, last-name, image, presence-icon and presence-note views of one favourites
 * row. Each is found by id under the row's root view on first request.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

public class FavouriteItemWrapper {

    private TextView mFavouriteFirstName, mFavouriteLastName, mFavouritePresenceNote;
    private ImageView mFavouriteImage, mFavouritePresence;

    private View mBaseView;

    public FavouriteItemWrapper(View baseView) {
        mBaseView = baseView;
    }

    public TextView getFavouriteFirstName() {
        if(mFavouriteFirstName == null){
            // Uses the same first-name, last-name, image and presence ids as
            // ContactTabScreenItemWrapper. The favourites row layout therefore needs those ids
            // with matching widget types, or the casts throw ClassCastException.
            mFavouriteFirstName = (TextView) mBaseView.findViewById(R.id.cl_contact_first_name);
        }
        return mFavouriteFirstName;
    }

    public TextView getFavouriteLastName() {
        if(mFavouriteLastName == null){
            mFavouriteLastName = (TextView) mBaseView.findViewById(R.id.cl_contact_last_name);
        }
        return mFavouriteLastName;
    }

    public ImageView getFavouriteImage() {
        if(mFavouriteImage == null){
            mFavouriteImage = (ImageView) mBaseView.findViewById(R.id.contact_image);
        }
        return mFavouriteImage;
    }

    public ImageView getPresence() {
        if(mFavouritePresence == null){
            mFavouritePresence = (ImageView) mBaseView.findViewById(R.id.cl_presence_status_iv);
        }
        return mFavouritePresence;
    }

    public TextView getPresenceNote() {
        if(mFavouritePresenceNote == null){
            // The note is the only view read from cl_buddy_note. If the layout lacks it,
            // getPresenceNote returns null and searches again on each call.
            mFavouritePresenceNote = (TextView) mBaseView.findViewById(R.id.cl_buddy_note);
        }
        return mFavouritePresenceNote;
    }
}
