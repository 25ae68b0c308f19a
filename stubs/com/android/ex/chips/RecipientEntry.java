// Stand-in for the recipient chips library (AOSP frameworks/opt/chips, package com.android.ex.chips),
// which no registry serves in the form the app's fork uses: only the members the app calls.
package com.android.ex.chips;

import android.net.Uri;
import android.text.TextUtils;

/**
 * One recipient: a display name and a destination (here a phone number) with its type and label,
 * the contact and data ids it came from and an optional photo.
 */
public class RecipientEntry {

    /** Contact id of an entry typed by hand, not taken from a contact. */
    public static final int INVALID_CONTACT = -1;
    /** Data id of an entry typed by hand. */
    public static final int INVALID_DESTINATION_TYPE = -1;

    private final boolean mIsFirstLevel;
    private final String mDisplayName;
    private final int mDisplayNameSource;
    private final String mDestination;
    private final int mDestinationType;
    private final String mDestinationLabel;
    private final long mContactId;
    private final long mDataId;
    private final boolean mIsValid;
    private final boolean mIsGalContact;
    private Uri mPhotoThumbnailUri;

    private RecipientEntry(boolean isFirstLevel, String displayName, int displayNameSource, String destination,
            int destinationType, String destinationLabel, long contactId, long dataId, Uri photoThumbnailUri,
            boolean isValid, boolean isGalContact) {
        mIsFirstLevel = isFirstLevel;
        mDisplayName = displayName;
        mDisplayNameSource = displayNameSource;
        mDestination = destination;
        mDestinationType = destinationType;
        mDestinationLabel = destinationLabel;
        mContactId = contactId;
        mDataId = dataId;
        mPhotoThumbnailUri = photoThumbnailUri;
        mIsValid = isValid;
        mIsGalContact = isGalContact;
    }

    /** An entry for text the user typed that matches no contact. */
    public static RecipientEntry constructFakeEntry(String address, boolean isValid) {
        return new RecipientEntry(true, address, 0, address, INVALID_DESTINATION_TYPE, null,
                INVALID_CONTACT, INVALID_CONTACT, null, isValid, false);
    }

    /** The first entry of a contact (it shows the name and photo in the drop-down). */
    public static RecipientEntry constructTopLevelEntry(String displayName, int displayNameSource, String destination,
            int destinationType, String destinationLabel, long contactId, long dataId, String thumbnailUriAsString,
            boolean isValid, boolean isGalContact) {
        return new RecipientEntry(true, displayName, displayNameSource, destination, destinationType,
                destinationLabel, contactId, dataId, toUri(thumbnailUriAsString), isValid, isGalContact);
    }

    /** A further destination of a contact already listed. */
    public static RecipientEntry constructSecondLevelEntry(String displayName, int displayNameSource, String destination,
            int destinationType, String destinationLabel, long contactId, long dataId, String thumbnailUriAsString,
            boolean isValid, boolean isGalContact) {
        return new RecipientEntry(false, displayName, displayNameSource, destination, destinationType,
                destinationLabel, contactId, dataId, toUri(thumbnailUriAsString), isValid, isGalContact);
    }

    private static Uri toUri(String uri) {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public boolean isFirstLevel() { return mIsFirstLevel; }
    public String getDisplayName() { return mDisplayName; }
    public int getDisplayNameSource() { return mDisplayNameSource; }
    public String getDestination() { return mDestination; }
    public int getDestinationType() { return mDestinationType; }
    public String getDestinationLabel() { return mDestinationLabel; }
    public long getContactId() { return mContactId; }
    public long getDataId() { return mDataId; }
    public boolean isValid() { return mIsValid; }
    public boolean isGalContact() { return mIsGalContact; }
    public Uri getPhotoThumbnailUri() { return mPhotoThumbnailUri; }

    public void setPhotoUri(Uri uri) {
        mPhotoThumbnailUri = uri;
    }

    @Override
    public String toString() {
        return mDisplayName + " <" + mDestination + ">";
    }
}
