/*
 * Lists the entries a settings list can show, each pairing a string resource for its label with a
 * drawable resource for its icon. Callers either take the raw ids to bind resources themselves or
 * call getText, which resolves the label through LocalString each time.
 */
package com.lanvino.voip.ui.settings.core;

import com.lanvino.common.util.LocalString;
import com.solmetro.gd.R;

public enum ESettingsListItemType {

    ACCOUNTS(
            R.string.tAccounts,
            R.drawable.more_accounts),

    PREFS(
            R.string.tPreferences, 
            R.drawable.more_preferences),

    ADVANCED(
            R.string.tAdvancedSettings, 
            R.drawable.more_settings),
            
    HELP(
            R.string.tHelp, 
            R.drawable.more_help),

    ABOUT(
            R.string.tAboutApp, 
            R.drawable.more_about),

    SHARE(
            R.string.tSocialMediaShareTitle, 
            R.drawable.more_share),

    /**
     * Shares the more_about drawable with ABOUT and BLOCKED, so these rows differ only by label.
     */
    EXTRA_ITEM(
            R.string.tExtraSettingsItemOne, 
            R.drawable.more_about),

    HELP_DESK(
            R.string.tSupportService, 
            R.drawable.more_helpdesk),

    SIGN_OUT(
            R.string.tLogoutButton, 
            R.drawable.more_signout),

    LICENSE(
            R.string.tEnterLicenceKey, 
            R.drawable.more_base_license),
    		
    PREMIUM(
            R.string.tPremiumFeatures, 
            R.drawable.more_premium_features),
    
    /**
     * Same label and icon as PREMIUM, so the two rows look identical; only the constant tells them
     * apart.
     */
    IN_APP(
    		R.string.tPremiumFeatures,
    		R.drawable.more_premium_features),
    
    DEVELOPER(
            R.string.tDeveloperOptions,
            R.drawable.ic_developer_mode),
    
    DND(
            R.string.call_management_DoNotDisturb, 
            R.drawable.icon_rmr_dnd_normal),
    
    FWD(
            R.string.call_management_CallForwarding, 
            R.drawable.icon_rmr_forward_normal),
    
    RMN(
            R.string.call_management_RingMyNumbers, 
            R.drawable.icon_rmr_ringnumbers_normal),
    
    BLOCKED(
            R.string.call_management_BlockNumbers, 
            R.drawable.more_about),
    
    E911(
            R.string.call_management_911, 
            R.drawable.more_e911),
    
    BROADWORKS(
            R.string.tBroadWorks, 
            R.drawable.more_broadband);
    
    
    /**
     * Set once per constant by the private constructor and never reassigned.
     */
    private int mStringId;
    private int mIconId;

    private ESettingsListItemType(int aStringId, int aIconId) {
        mStringId = aStringId;
        mIconId = aIconId;
    }

    public String getText() {
        // The id is first turned into text, then that text goes through the branding step; nothing
        // is cached, so each call repeats both lookups.
        return LocalString.getBrandedString(LocalString.getStr(mStringId));
    }

    public int getStringId() {
        return mStringId;
    }

    public int getIconId() {
        return mIconId;
    }
}
