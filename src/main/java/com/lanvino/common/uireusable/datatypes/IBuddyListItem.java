package com.lanvino.common.uireusable.datatypes;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lanvino.common.controller.contact.buddy.Buddy;

/**
 * One row of the buddy list: the names, the presence icon, the avatar and the presence note.
 */
public interface IBuddyListItem
{
    String getFirstName();

    String getLastName();

    Drawable getPresenceIcon();

    Bitmap getAvatarIcon();

    String getNote();

    Buddy getBuddy();
}
