/*
 * Defines the settings groups as a shallow tree: root groups have a null parent and every other
 * group names its parent. Each constant also carries a persister, and the constructor gives every
 * group the same default persister. isSubgroupOf answers tree-membership queries by climbing the
 * parent chain, which other code can use to test whether a group falls under a broader one.
 */
package com.lanvino.common.controller.settings;

import com.lanvino.common.controller.settings.persister.ISettingsPersister;
import com.lanvino.common.controller.settings.persister.SettingsPersister;

public enum ESettingGroup {

    /**
     * Roots pass null, which ends the climb in isSubgroupOf.
     */
    AppFeatures (null),
    GlobalSettings (null),
        /**
         * A parent is passed by simple name, so it must be declared above its children; naming a
         * later constant would be an illegal forward reference.
         */
        LicenseSettings  (GlobalSettings),
        ProvisioningSettings (GlobalSettings),
        ItspSettings (GlobalSettings),
        HelpSettings (GlobalSettings),
        EulaSettings (GlobalSettings),
        SipExtSettings (GlobalSettings),
        HttpSettings (GlobalSettings),
        AccountsSettings (GlobalSettings),
        MiscSettings (GlobalSettings),
        CallSettings (GlobalSettings),
        MessagingSettings (GlobalSettings),
        CustomColorsSettings (GlobalSettings),
        OtherSettings (GlobalSettings),
        OnboardingSettings (GlobalSettings),
        TravStrategySettings (GlobalSettings),
        MediaSettings (GlobalSettings),
        AudioCodecSettings (GlobalSettings),
        VideoCodecSettings (GlobalSettings),
        AccountRegIssues (GlobalSettings),
        SipSettings (GlobalSettings),
        LoggingSettings (GlobalSettings),
        VideoSettings (GlobalSettings),
        NotificationSettings (GlobalSettings),
        LdapSettings (GlobalSettings),
        CallForwarding (GlobalSettings),
        General (GlobalSettings),
        NabSyncSettings (GlobalSettings),
        SocialMediaShareSettings (GlobalSettings),
        RemoteDebuging (GlobalSettings),
        IMAPSyncSettings (GlobalSettings),
        AnalyticsSettings (GlobalSettings),
        CustomPrefixCalling (GlobalSettings),
    AppStorage (null),
        LicenseData (AppStorage),
        MarketLicenseData (AppStorage),
        EulaData (AppStorage),
        BroadWorksData (AppStorage),
        PhytterData (AppStorage),
        GenbandData (AppStorage),
        CommLogData (AppStorage),
        RogersData (AppStorage),
        Billing (AppStorage),
        TravStrategyData (AppStorage),
        AppRatingData (AppStorage),
        SettingsData (AppStorage),
        AccountsData (AppStorage),
        OtherData (AppStorage),
        ColorSettings (AppStorage),
        LdapMapListData (AppStorage),
        AccountTemplatesData (AppStorage),
        PushSettings (AppStorage),
        RcsData (AppStorage),
        ContactDiscoveryData (AppStorage),
        RuntimeBranding (AppStorage),
    PhoneNumberFormatting (null),
    BlfData (null),
    ScaData(null);


    private ESettingGroup(ESettingGroup pConcreteParent) {
        mParent = pConcreteParent;
        // mPersister is assigned only here, so getPersister returns the default persister for
        // every group.
        mPersister = SettingsPersister.DefaultPersister;
    }

    /**
     * Null for the roots AppFeatures, GlobalSettings, AppStorage, PhoneNumberFormatting, BlfData
     * and ScaData.
     */
    private ESettingGroup mParent;
    private ISettingsPersister mPersister;

    public ISettingsPersister getPersister() {
        return mPersister;
    }
    
    /**Return true if this group is a (direct or indirect) subgroup
     * of given group. This is functional so that groups can
     * be treated like tree (child may be "isSubgroupOf" parent)
     * 
     * @param pParent Group to test against
     * @return true if one of this group's ancestors is the given group
     */
    public boolean isSubgroupOf(ESettingGroup pParent) {
        // A root is not a subgroup of anything, and a group never counts as its own subgroup:
        // GlobalSettings.isSubgroupOf(GlobalSettings) is false.
        if(mParent == null)
            return false;
        // Example: LicenseSettings.isSubgroupOf(GlobalSettings) matches its direct parent and
        // returns true.
        if(mParent == pParent)
            return true;
        // The recursion is as deep as the tree; here it is one level, so a child tested against
        // the wrong root recurses once and stops at the null parent.
        return mParent.isSubgroupOf(pParent);
    }
}
