/*
 * Declares the settings operations and events that the UI layer works with. These are typed reads
 * and writes over ESetting keys inherited from ISettings, observer registration for all settings
 * or for chosen settings groups, and account template lookups. It also covers ITSP refresh
 * control, feature checks, resetting settings to defaults and starting an update transaction.
 * SettingsUiCtrl implements this interface by forwarding to the settings controller, except for
 * the deprecated GUI visibility calls, which it sends to the client configuration.
 */
package com.lanvino.voip.uicontroller.settings;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.ISettingsReader;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.uicf.IUICtrlEvents;
import com.lanvino.common.uicf.IUIStateEnum;
import com.lanvino.common.util.broadworks.BroadWorksException;

import java.util.List;
import java.util.Map;

public interface ISettingsUiCtrlActions extends ISettings<ESetting>, IUICtrlEvents {

    /**
     * eDefault is the only value, so a UI controller using this state enum can never move to
     * another state.
     */
    enum ESettingsUiCtrlState implements IUIStateEnum {eDefault}

    public ESetting[] getSettingsByGroup(ESettingGroup group);

    public void attachObserver(ISettingsUiCtrlObserver observer);

    public void detachObserver(ISettingsUiCtrlObserver observer);

    /**
     * Registers a settings observer for only the listed groups; unlike the single-argument form,
     * it takes ISettingsUiObserver directly and does no type sorting.
     */
    public void attachObserver(ISettingsUiObserver observer, ESettingGroup[] groups);

    // Account templates
    ISettingsReader<ESetting> getDefaultValues();

    AccTemplate getGenericTemplate(EAccountType type);

    List<AccTemplate> getAccountTemplates();

    List<AccTemplate> getAccountTemplates(EAccTemplateType... types);

    /**
     * isItspRefreshed only reports status; the two calls below request a refresh, and in
     * SettingsUiCtrl the outcome reaches UI observers through the onItspResult callback.
     */
    boolean isItspRefreshed();

    void scheduleItspRefresh();

    void refreshItsp();

    boolean checkAppFeature(ESetting setting);

    boolean broadWorksEnabled();

    /**
     * Callers must handle BroadWorksException, which can be thrown instead of an account being
     * returned.
     */
    Account getBroadWorksAccount() throws BroadWorksException;

    boolean genbandEnabled();

    boolean ldapEnabled();

    boolean callRecordingEnabled();

    boolean remoteDebugEnabled();

    boolean isCallbackEnabled();

    boolean isPullCallEnabled();

    boolean prefixCallingEnabled();

    void resetToDefaults(List<ESetting> settings);

    SettingsCtrl.SettingsUpdateTransaction startUpdateTransaction();


    /**
     * Deprecated visibility calls; SettingsUiCtrl answers them from ClientConfig rather than from
     * the settings store.
     */
    @Deprecated
    IGuiKeyMap getGuiKeyMap();

    @Deprecated
    EGuiVisibility getGuiVisibility(String visibilityKey);

    @Deprecated
    EGuiVisibility getGuiVisibility(IGuiKey visibilityKey);

    @Deprecated
    Map<IGuiKey, EGuiVisibility> getGuiVisibilities();

    @Deprecated
    void setGuiVisibilities(Map<IGuiKey, EGuiVisibility> visibilities);
}
