/*
 * Maps each NAT-traversal strategy element to the account setting that holds its on/off flag. The
 * static helpers walk values() in declaration order to collect those settings as an array or an
 * EnumSet, or to read each element's flag from a settings source into a map keyed by element.
 */
package com.lanvino.common.controller.settings;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public enum ENatTravStrategyElem {
    RPortW(EAccSetting.RPortWifi),
    RPortM(EAccSetting.RPortMobile),
    ConnReuseW(EAccSetting.ConnectionReuseWifi),
    ConnReuseM(EAccSetting.ConnectionReuseMobile),
    StunSipW(EAccSetting.UseStunSipWifi),
    StunSipM(EAccSetting.UseStunSipMobile),
    DnsSrv(EAccSetting.UseDnsSrv),
    StunW(EAccSetting.UseStunWifi),
    StunM(EAccSetting.UseStunMobile),
    IceW(EAccSetting.UseIceWifi),
    IceM(EAccSetting.UseIceMobile),
    TurnW(EAccSetting.UseTurnWifi),
    TurnM(EAccSetting.UseTurnMobile),
    Tsm(EAccSetting.UseTsmAcc);

    private ENatTravStrategyElem(EAccSetting pSetting) {
        mSetting = pSetting;
    }

    private EAccSetting mSetting;

    public EAccSetting getSetting() {
        return mSetting;
    }

    /** Helper function: same as valueOf but case is ignored */
    public static ENatTravStrategyElem valueOfIgnoreCase(String pValue) {
        // A null name is rejected up front with the same exception as an unknown name, so callers
        // handle a single failure type.
        if (pValue == null)
            throw new IllegalArgumentException();
        for (ENatTravStrategyElem x : values())
            if (x.name().equalsIgnoreCase(pValue))
                return x;

        throw new IllegalArgumentException();
    }

    public static EAccSetting[] getAllSettings() {

        // Index i of the result lines up with values()[i], so settings[i] is the flag of the
        // element whose ordinal is i.
        ENatTravStrategyElem[] elems = ENatTravStrategyElem.values();
        EAccSetting[] settings = new EAccSetting[elems.length];
        for (int i = 0; i < elems.length; i++)
            settings[i] = elems[i].getSetting();

        return settings;
    }

    public static Set<EAccSetting> getAllSettingsSet() {
        final EAccSetting[] array = getAllSettings();
        // Duplicates would collapse here, but each constant above names a different setting, so
        // the set has all fourteen.
        final EnumSet<EAccSetting> result = EnumSet.noneOf(EAccSetting.class);
        for (EAccSetting elem : array)
            result.add(elem);

        return result;
    }

    public static Map<ENatTravStrategyElem, Boolean> getValuesMap(ISettings<EAccSetting> pSettings) {
        // The map iterates in ordinal order and gets one entry per element, whatever their values
        // are; pSettings must be non-null.
        final EnumMap<ENatTravStrategyElem, Boolean> valuesMap = new EnumMap<ENatTravStrategyElem, Boolean>(ENatTravStrategyElem.class);
        for (ENatTravStrategyElem elem : ENatTravStrategyElem.values())
            valuesMap.put(elem, pSettings.getBool(elem.getSetting()));
        return valuesMap;
    }

}
