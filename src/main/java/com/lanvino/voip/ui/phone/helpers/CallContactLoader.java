/*
 * Looks up the contact behind a call off the UI thread and reports each finding to a
 * CallContactListener as a progress code. doInBackground fills mContactData, mAvatar and
 * mMarkedDisplayName in that order and publishes CONTACT, AVATAR and FORMATTED_DISPLAY_NAME after
 * each one. onProgressUpdate maps each code back to one listener callback, which reads the
 * matching field. The fields are written on the worker thread and read on the UI thread, so each
 * is set before its code is published. onPostExecute sends CONTACT_NOT_FOUND when the lookup left
 * mContactData null.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.contact.genband.GenbandContactDataConversion;
import com.lanvino.common.controller.contact.genband.GenbandContactDataObject;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.local.data.ContactFullInfo;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.Validator;
import com.lanvino.common.util.genband.GenbandUtils;
import com.solmetro.gd.R;

import java.util.List;

public class CallContactLoader extends AsyncTask<Void, Integer, Void> {

    /**
     * Progress codes passed through publishProgress; onProgressUpdate sends GIVE_UP and any code
     * it does not list to onGiveUp.
     */
    public static interface CallContactListener {
        public final int GIVE_UP = 0;
        public final int CONTACT = 1;
        public final int FORMATTED_DISPLAY_NAME = 2;
        public final int AVATAR = 3;
        public final int CONTACT_NOT_FOUND = 5;

        public void onGiveUp(CallData data);
        public void onContactFound(CallData data, ContactFullInfo contactData);
        public void onContactNotFound(CallData data);
        public void onContactNameUpdated(CallData data, String formattedName);
        public void onAvatarLoaded(CallData data, Bitmap avatar);
    }

    private final static String LOG_TAG = CallContactLoader.class.getSimpleName();

    private CallData mCallData;
    private CallContactListener mListener;

    /**
     * Results of doInBackground; onProgressUpdate reads each one only after the code that
     * announces it has been published.
     */
    private ContactFullInfo mContactData;
    private Bitmap mAvatar;
    private String mMarkedDisplayName;

    public CallContactLoader(CallData callData, CallContactListener listener) {
        mCallData = callData;
        mListener = listener;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        onProgressUpdate(CallContactListener.GIVE_UP);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A null contact means getContact matched nothing; unless the task was cancelled first,
        // onContactFound has already been called with null for the same lookup.
        if (mContactData == null) {
            onProgressUpdate(CallContactListener.CONTACT_NOT_FOUND);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (mListener == null || isCancelled()) {
            return null;
        }
        // When the phone is idle the lookup is skipped, and onPostExecute then reports
        // CONTACT_NOT_FOUND because mContactData stays null.
        if (Controllers.get().phone.getPhoneState() == IPhoneCtrlEvents.EPhoneState.eIdle) {
            return null;
        }

        mContactData = getContact(mCallData);
        publishProgress(CallContactListener.CONTACT);

        // Cancellation is checked between steps, so a cancelled task stops before the slower image
        // load and the contact count.
        if (isCancelled()) {
            return null;
        }
        try {
            mAvatar = getImage(mContactData, mCallData);
        } catch (OutOfMemoryError e) {
            Log.e(LOG_TAG, "Out of memory! ", e);
        }

        if (isCancelled()) {
            return null;
        }
        publishProgress(CallContactListener.AVATAR);
        if (isCancelled()) {
            return null;
        }

        // The count includes the matched contact itself, so one is subtracted. With 3 contacts
        // sharing the number, numOfContacts is 2 and the name becomes "Name (+ 2 " plus the
        // extra-contacts string and ")". With 1 or 0 contacts, no suffix is added.
        int numOfContacts = -1 + Controllers.get().contacts.getNumberOfContactsByPhoneNumber(mCallData.getRemoteUser());
        mMarkedDisplayName = mCallData.getCallDisplayString(Controllers.get().settings.getBool(ESetting.ShowUriDomain));

        if (numOfContacts > 0) {
            String inCallAdditional = Controllers.get().base.getContext().getResources().getString(R.string.tInCallExtraContacts);
            mMarkedDisplayName = mMarkedDisplayName + " (+ " + numOfContacts + " " + inCallAdditional + ")";
        }

        publishProgress(CallContactListener.FORMATTED_DISPLAY_NAME);

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // These checks also cover the direct calls from onCancelled and onPostExecute, not only
        // publishProgress deliveries.
        if (values == null || values.length == 0 || values[0] == null) {
            return;
        }

        if (mListener == null) {
            return;
        }

        if (isCancelled()) {
            return;
        }

        switch (values[0]) {
        case CallContactListener.CONTACT_NOT_FOUND:
            mListener.onContactNotFound(mCallData);
            break;
        case CallContactListener.CONTACT:
            mListener.onContactFound(mCallData, mContactData);
            break;
        case CallContactListener.FORMATTED_DISPLAY_NAME:
            mListener.onContactNameUpdated(mCallData, mMarkedDisplayName);
            break;
        case CallContactListener.AVATAR:
            mListener.onAvatarLoaded(mCallData, mAvatar);
            break;
        case CallContactListener.GIVE_UP:
        default:
            mListener.onGiveUp(mCallData);
        }

    }

    /**
     * Reduces the remote URI to a bare user part: it is sanitised, cut before '@' and stripped of
     * a leading "sip:". Local contacts are searched by that user first, then by user@remoteDomain,
     * and a match is wrapped in a new ContactFullInfo. Only when both searches miss and Genband is
     * enabled is the Genband controller asked, first by user with domain and then by user alone.
     * The first entry of the first non-empty list is returned, otherwise null.
     */
    private ContactFullInfo getContact(CallData callData) {
        String remoteUser = callData.getRemoteUri();
        remoteUser = Validator.sanitizeNumber(remoteUser);
        remoteUser = Utils.getPartBeforeAtSign(remoteUser);
        if (remoteUser.startsWith("sip:")) {
            remoteUser = remoteUser.replaceFirst("sip:", "");
        }

        int contactID = Controllers.get().contacts.getContactID(remoteUser);
        if (contactID == -1) {
            String remoteDomain = callData.getRemoteDomain();
            String sipAddr =  remoteUser + "@" + remoteDomain;
            contactID = Controllers.get().contacts.getContactID(sipAddr);

        }

        ContactFullInfo result = null;
        if (contactID > -1) {
            result = new ContactFullInfo(Controllers.get().contacts.getContactById(contactID));
        }
        else {
            if (Controllers.get().settings.genbandEnabled()) {
                IGenbandContactCtrlEvents genbandContactCtrl = Controllers.get().genbandContact;
                List<GenbandContactDataObject> genbandContact = genbandContactCtrl.getContactByAddress(callData.getRemoteUserWithDomain(), callData.getAccountNickname());
                if (genbandContact == null || genbandContact.isEmpty()){
                    genbandContact = genbandContactCtrl.getContactByAddress(callData.getRemoteUser(), callData.getAccountNickname());
                }
                if (genbandContact != null && !genbandContact.isEmpty()) {
                    return GenbandContactDataConversion.getFriendsContactFullInfo(genbandContact.get(0));
                }
            }
        }
        return result;
    }

    /**
     * Returns the text between the first '<' and the first '>' of a Call-Info value; for
     * "<abc>;purpose=icon" it returns "abc". Input that is null, lacks a bracket or has '>' before
     * '<' gives null. Adjacent brackets give "", which getImage skips.
     */
    private static String getPhotoUrlFromCallInfo(String callInfo) {
        String photoUrl = null;
        if (null != callInfo) {
            int startInd = callInfo.indexOf("<");
            int endInd = callInfo.indexOf(">");
            if ((-1 < startInd) && (-1 < endInd) && (endInd > startInd)) {
                photoUrl = callInfo.substring(startInd + 1, endInd);
            } else {
                Log.d(LOG_TAG, "Something went wrong with parsing Call-Info : " + callInfo);
            }
        }
        return photoUrl;
    }

    /**
     * Returns null unless the ContactImage setting is on. The contact's pictures are tried first,
     * in the order large, cached, then the full photo if the contact reports having one. After
     * those come the call's remote photo, then its photo, then an image fetched from the URL
     * inside a non-empty Call-Info value.
     */
    private Bitmap getImage(ContactFullInfo contactData, CallData callData) throws OutOfMemoryError {
        Bitmap bitmap = null;

        if (callData != null && Controllers.get().settings.getBool(ESetting.ContactImage)) {

            if (contactData != null) {
                bitmap = contactData.getLargePhoto();
                if (bitmap == null) {
                    bitmap = contactData.getCachedPhoto();
                    if (bitmap == null) {
                        if (contactData.getHasPhoto()) {
                            bitmap = contactData.getPhoto();
                        }
                    }
                }
            }

            if (bitmap == null && callData.getRemotePhoto() != null) {
                bitmap = callData.getRemotePhoto();
            } else if (bitmap == null && callData.getPhoto() != null) {
                bitmap = callData.getPhoto();
            } else if (bitmap == null && (null != callData.getCallInfo()) && (!callData.getCallInfo().equals(""))) {
                String callInfo = getPhotoUrlFromCallInfo(callData.getCallInfo());
                if ((null != callInfo) && (!callInfo.equals(""))) {
                    bitmap = GenbandUtils.getBitmapFromURLv2(callInfo);
                }
            }
        }

        return bitmap;
    }
}
