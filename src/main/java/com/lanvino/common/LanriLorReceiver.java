/*
 * Reacts to SDK callbacks. A received profile updates the stored ID and certificate, then
 * reapplies restrictions through LanriLorController. A clear-app-data command wipes data through
 * MdmUtils, the anchor status is only logged, and an upgrade notice is ignored.
 */
package com.lanvino.common;

import android.content.Context;

import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.sdk.LanriLorSDKBaseIntentService;
import com.lanrilor.sdk.profile.AnchorAppStatus;
import com.lanrilor.sdk.profile.ApplicationProfile;
import com.lanvino.common.controller.lanrilor.LanriLorController;
import com.lanvino.common.mdm.MdmUtils;
import com.lanvino.common.util.Log;

import java.util.List;

/**
 * Receives LanriLor SDK callbacks and keeps the profile ID and first certificate in static fields
 * shared by the whole process.
 */
public class LanriLorReceiver extends LanriLorSDKBaseIntentService {
    private static CertificateDefinition mStoredCertificate;
    private static String mStoredProfileId;

    @Override
    protected void onApplicationProfileReceived(Context context, String profileId, ApplicationProfile apProf) {
        Log.d("LanriLorSDKBaseIntentService", "onApplicationProfileReceived() called. \nProfile ID: " + profileId + " \nAwAppProfile: " + apProf);
        // A null ID leaves the previously stored ID in place rather than clearing it.
        if (profileId != null){
            setProfileId(profileId);
        } else {
            Log.w("LanriLorSDKBaseIntentService", "LanriLor Profile ID is null.");
        }

        if (apProf != null){
            List<CertificateDefinition> certDefs = apProf.getCertificates();
            // Only the first certificate is kept; a null or empty list, or a null profile, keeps
            // the earlier one.
            if (certDefs != null && !certDefs.isEmpty())
                setStoredCertificate(certDefs.get(0));
        } else {
            Log.w("LanriLorSDKBaseIntentService", "LanriLor Profile is null.");
        }
        // Restrictions are reapplied on every profile callback, even when the ID or profile was
        // null, provided the controller instance exists.
        if (LanriLorController.getInstance()!=null) {
            LanriLorController.getInstance().applyRestrictions();
        }
    }

    @Override
    protected void onAnchorAppStatusReceived(Context context, AnchorAppStatus awAppStat) {
        Log.d("LanriLorSDKBaseIntentService", "onAnchorAppStatusReceived() called. AwAppStatus: " + awAppStat);
    }

    @Override
    protected void onAnchorAppUpgrade(Context context, boolean isUpgrade) {
    }

    @Override
    protected void onClearAppDataCommandReceived(Context context) {
        Log.d("LanriLorSDKBaseIntentService", "onClearAppDataCommandReceived() called.");
        MdmUtils.wipeAllDataWithPackageManager();
    }

    public static void setStoredCertificate(CertificateDefinition credential){
        mStoredCertificate = credential;
    }

    public static void setProfileId(String profId){
        mStoredProfileId = profId;
    }

}
