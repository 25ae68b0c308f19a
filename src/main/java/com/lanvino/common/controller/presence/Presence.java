/*
 * Holds one presence record, either the local user's (null address, created subscribed and online)
 * or a contact's (tied to an account id and type, created unsubscribed and offline). setAddress
 * splits the address into user and domain parts, and the user part feeds the nickname fallback.
 * Display text is worked out on demand: notes and nicknames fall back to the status's resource
 * string, which EPresenceStatus looks up, along with icons. The copy constructor copies each field
 * for callers that need a separate record.
 */
package com.lanvino.common.controller.presence;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.util.Utils;

public class Presence {

    private String mAddress;
    private String mAccountId;
    private EAccountType mAccountType;

    private String mUser;
    private String mDomain;

    private String mNickname;
    private EPresenceStatus mStatus;
    private EPresenceStatus mTempOfflineStatusSave;
    private String mPresenceNote;
    private Bitmap mImage;
    private boolean mSubscribed;
    
    /**
     * These are public static fields that are not final, so code elsewhere can reassign them.
     */
    public static int GENBAND_PRESENCE_MODE_DEFAULT = 0;  
    public static int GENBAND_PRESENCE_MODE_TELEFONICA = 100;
    public static int GENBAND_PRESENCE_MODE_TELEFONICA_MULTI_PRESENCE = 101;  
    
    public static String TELEFONICA_DND_TEXT = "Do Not Disturb"; 
    
    /**
     * @param address can be null if this is user and not contact
     * @param account can be null if contact is not determined 
     */
    public Presence(String address, Account account) {
        // Without an address, the account argument is ignored and mAccountId and mAccountType stay
        // null. A contact without an account gets the placeholder id unknownAcc and type Sip.
        setAddress(address);

        mPresenceNote = "";
        mImage = null;

        if (mAddress == null) { //this is user presence - unmodifiable
            mSubscribed = true;
            
            mStatus = EPresenceStatus.eAvailable;
            
            // For the user presence, this settings check switches the default from eAvailable to
            // eConnected.
            if(Controllers.get().settings.genbandEnabled()){
                mStatus = EPresenceStatus.eConnected;
            }

        } else {
            if (account != null) {
                mAccountId = account.getStr(EAccSetting.Nickname);
                mAccountType = account.getType();
            } else {
                mAccountId = "unknownAcc"; //don't crash applications, that didn't pass account
                mAccountType = EAccountType.Sip;
            }
            
                        
            mSubscribed = false;
            mStatus = EPresenceStatus.eOffline;
        }
    }
    

    /**
     * Copies every field, including mTempOfflineStatusSave. The Bitmap reference is shared rather
     * than duplicated, so changing the image's pixels affects both records.
     */
    public Presence(Presence pr) {
        mAddress = pr.mAddress;
        mAccountId = pr.mAccountId;
        mAccountType = pr.mAccountType;
        mUser = pr.mUser;
        mDomain = pr.mDomain;
        mNickname = pr.mNickname;
        mImage = pr.mImage;
        mTempOfflineStatusSave = pr.mTempOfflineStatusSave;
        mStatus = pr.mStatus;
        mSubscribed = pr.mSubscribed;
        mPresenceNote = pr.mPresenceNote;
    }


    /**
     * Matches on exact, case-sensitive equality of both the account id and the full address.
     */
    public boolean isPresenceEqual(String accountId, String address) {
        return mAccountId.equals(accountId) && mAddress.equals(address);
    }

    
    /**
     * Also treats eIndeterminate as offline, unlike the static isOfflineOrUnknown below, which
     * checks the same statuses without it.
     */
    public boolean isStatusOffline() {
        if (   mStatus == EPresenceStatus.eOffline 
            || mStatus == EPresenceStatus.eAppearOffline
            || mStatus == EPresenceStatus.eUnknown
            || mStatus == EPresenceStatus.ePendingAuthorization 
            || mStatus == EPresenceStatus.eBlocked
            || mStatus == EPresenceStatus.eOfflinePending
            || mStatus == EPresenceStatus.eOfflineForbidden
            || mStatus == EPresenceStatus.eIndeterminate ) {
            return true;
        }
        return false;
    }
    
    public EPresenceStatus getStatus() {
        return mStatus;
    }
    
    public void setStatus(EPresenceStatus mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Returns only the stored note, with null mapped to an empty string and no status fallback.
     */
    public String getRealPresenceNote() {
        return (TextUtils.isEmpty(mPresenceNote)) ? "" : mPresenceNote;
    }

    /**
     * For eUnknown, eOffline and eAppearOffline the note is ignored and the status text is
     * returned. For other statuses a null or whitespace-only note also falls back to it; for
     * example, eAway with a note of two spaces yields the away status string.
     */
    public String getPresenceNote() {
        String note = mPresenceNote; 
        if(mStatus == EPresenceStatus.eUnknown 
        || mStatus == EPresenceStatus.eOffline  
        || mStatus == EPresenceStatus.eAppearOffline)
            note = mStatus.getString(); 
        else{
            if(note == null || note.trim().isEmpty() )
                note = mStatus.getString();                
        }        
        return note;
    }


    /**
     * Caps the note at 64 characters, so a 70-character note keeps its first 64. Null is stored as
     * is, and getPresenceNote turns it into status text.
     */
    public void setPresenceNote(String mPresenceNote) {
        this.mPresenceNote = mPresenceNote;
        if (this.mPresenceNote != null && this.mPresenceNote.length() > 64) 
            this.mPresenceNote = this.mPresenceNote.substring(0, 64);
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }

    public void setSubscription(boolean subscribed) {
        this.mSubscribed = subscribed;
    }

    /**
     * Falls back from the explicit nickname to the user part of the address, then to the status
     * string. TextUtils.isEmpty makes empty strings count as missing.
     */
    public String getNickname() {
        String nick = mNickname;
        if (TextUtils.isEmpty(nick)) {
            nick = mUser;
        }
        if (TextUtils.isEmpty(nick)) {
            nick = mStatus.getString();
        }
        return nick;
    }


    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    /**
     * The only place besides the copy constructor that sets mUser and mDomain, so the address and
     * its parts stay in step only when it is changed through here.
     */
    public void setAddress(String address) {
        this.mAddress = address;
        
        IImCtrlEvents.SplittedAddress splitted = new IImCtrlEvents.SplittedAddress(address);
        mUser = splitted.Address;
        mDomain = splitted.Domain;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getDomain() {
        return mDomain;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap image) {
        this.mImage = image;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public EAccountType getAccountType() {
        return mAccountType;
    }
    
    
    public static boolean isOfflineOrUnknown(EPresenceStatus status) {
        if(status == EPresenceStatus.eOffline || 
                status == EPresenceStatus.eAppearOffline || 
                status == EPresenceStatus.eOfflineForbidden ||
                status == EPresenceStatus.eOfflinePending ||
                status == EPresenceStatus.eUnknown ||
                status == EPresenceStatus.ePendingAuthorization ||
                status == EPresenceStatus.eBlocked)
            return true;
        
        return false;
    } 

    
    /**
     * Status string, a space, then the real note; an empty note leaves a trailing space.
     */
    @Override
    public String toString() {
        return mStatus.getString() + " " + getRealPresenceNote();
    }
    

    // STATUS ENUM
    public enum EPresenceStatus {
        /**
         * Each status carries a numeric id, a drawable resource name and a string resource name,
         * and the names are looked up through Utils on each call rather than cached. Several
         * statuses share icons, and eOther shares eUnknown's text.
         */
        eAvailable(0, "ic_presence_available", "pr_status_available"),
        eAway(1,  "ic_presence_away", "pr_status_away"),
        eBusy(2,  "ic_presence_busy", "pr_status_busy"),
        eDoNotDisturb(3,  "ic_presence_disturb" , "pr_status_do_not_disturb"),
        eOnThePhone(4, "ic_presence_on_phone", "pr_status_on_the_phone"),
        eAppearOffline(5, "ic_presence_offline", "pr_status_appear_offline"),
        eOffline(6,  "ic_presence_offline", "pr_status_offline"),
        eUnknown(7,  "ic_presence_unknown", "pr_status_unknown"), 
        eConnected(8,  "ic_presence_available", "pr_status_connected"),
        eOutToLunch(9,  "ic_presence_away", "pr_status_out_to_lunch"),
        eBeRightBack(10,  "ic_presence_away", "pr_status_be_right_back"),
        eOnVacation(11,  "ic_presence_busy", "pr_status_on_vacation"),
        eOnHoliday(12,  "ic_presence_busy", "pr_status_on_holiday"),
        eIdle(13,  "ic_presence_away", "pr_status_idle"),
        eBlocked(14, "ic_presence_offline", "pr_status_blocked"),
        /**
         * Ids are not contiguous: after 14 they continue at 999, 1999 and 2000 to 2002.
         */
        eOther(999,  "ic_presence_other_undetermined", "pr_status_unknown"),         
        ePendingAuthorization(1999,  "ic_presence_watch", "pr_status_pendingauth"),
        eOfflinePending( 2000,  "ic_presence_pending_authorization", "pr_status_pendingauth" ),
        eOfflineForbidden(2001,  "ic_presence_not_authorized", "pr_status_notauthorized" ),
        eIndeterminate(2002, "ic_presence_other_undetermined", "pr_status_undetermined");
        
        int mId;
        String mImageResourceName, mResourceString;
                
        EPresenceStatus(int id, String imageResourceName, String resourceString){
            mId = id;
            mImageResourceName = imageResourceName;
            mResourceString = resourceString;
        }
        
        public Drawable getIcon(){
            return Utils.getResourceDrawable(mImageResourceName);
        }
        
        public int getIconResourceId(){
            return Utils.getResourceDrawableId(mImageResourceName);
        }
        
        /**
         * Supplies the fallback text used by getPresenceNote, getNickname and toString.
         */
        public String getString(){
            return Utils.getResourceString(mResourceString);
        }
    }

}
