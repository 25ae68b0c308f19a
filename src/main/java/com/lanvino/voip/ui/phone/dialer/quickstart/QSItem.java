/*
 * Plain holder for one quick start menu entry.
 */
package com.lanvino.voip.ui.phone.dialer.quickstart;

class QSItem {

    /**
     * mId holds an ITEM_ constant, while mName and mImageID hold string and drawable resource ids.
     */
    public int mId;
    public int mName;
    public int mImageID;

    public QSItem(final int id, final int name, final int imageId) {
        mId = id;
        mName = name;
        mImageID = imageId;
    }

    @Override
    public String toString() {
        return "ID: " + mId + "\n" + "Name: " + mName + "\n" + "Image ID: " + mImageID + "\n\n";
    }
}
