/*
 * Caches the image, first-name, last-name and presence views of one contact list row. Each is
 * found once by id under the row's root view and reused on later calls.
 */
package com.lanvino.voip.ui.contacts.wrappers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetro.gd.R;

public class ContactTabScreenItemWrapper {

    private TextView mContactFirstName, mContactLastName;
    private ImageView mContactPresence, mContactImage;
    private View mBaseView;

    public ContactTabScreenItemWrapper(View baseView) {
        mBaseView = baseView;
    }

    public ImageView getContactImage() {
        if(mContactImage == null){
            // FavouriteItemWrapper reads these same ids: contact_image, cl_contact_first_name,
            // cl_contact_last_name and cl_presence_status_iv. Both wrappers therefore expect rows
            // built with these ids and matching widget types.
            mContactImage = (ImageView) mBaseView.findViewById(R.id.contact_image);
        }
        return mContactImage;
    }

    public TextView getContactFirstName() {
        if(mContactFirstName == null){
            mContactFirstName = (TextView) mBaseView.findViewById(R.id.cl_contact_first_name);
        }
        return mContactFirstName;
    }

    public TextView getContactLastName() {
        if(mContactLastName == null){
            mContactLastName = (TextView) mBaseView.findViewById(R.id.cl_contact_last_name);
        }
        return mContactLastName;
    }

    public ImageView getContactPresence() {
        if(mContactPresence == null){
            mContactPresence = (ImageView) mBaseView.findViewById(R.id.cl_presence_status_iv);
        }
        return mContactPresence;
    }
}
