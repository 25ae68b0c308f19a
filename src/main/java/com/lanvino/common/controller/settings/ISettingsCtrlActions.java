/*
 * Declares the actions a settings controller offers beyond reading ESetting values, which it
 * inherits from ISettings. These actions cover observer registration, update transactions,
 * provider refresh state, defaults and resets, grouping of settings, account templates, and
 * branding-driven GUI visibility.
 */
package com.lanvino.common.controller.settings;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.Branding;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.util.broadworks.BroadWorksException;

import java.util.List;

public interface ISettingsCtrlActions extends ISettings<ESetting> {

    /**########### Controller actions ###########*/    

    public void attachObserver(ISettingsObserver pObserver, ESettingGroup[] pSettingArray);

    /**
     * Observer registration without a group filter, paired with detachObserver below for the same
     * observer type.
     */
    public void attachObserver(ISettingsCtrlObserver pAccObs);

    public void detachObserver(ISettingsCtrlObserver pAccObs);

    /**
     * The returned transaction type is nested in SettingsCtrl, so callers of this interface depend
     * on that class.
     */
    public SettingsCtrl.SettingsUpdateTransaction startUpdateTransaction();

    /**########### Runtime data ###########*/
    
    public void scheduleItspRefresh();
    
    /**
     * The schedule, refresh and query methods around here form a group: scheduleItspRefresh,
     * refreshItsp, and isItspRefreshed to check the result.
     */
    public void refreshItsp();
    
    public boolean isItspRefreshed();
    
    /**
     * BroadWorksException is checked, so every caller must catch or declare it.
     */
    public Account getBroadWorksAccount() throws BroadWorksException;

    
    /**########### Settings related ###########*/
    
    public ISettingsReader<ESetting> getDefaultValues();
    
    public boolean isBroadworksEnabled();

    /**
     * Takes a plain ESetting; the interface does not restrict it to the AppFeatures group.
     */
    public boolean checkAppFeature(ESetting pAppFeature);

    public boolean ldapEnabled();
    public boolean remoteDebugEnabled();

    /**
     * Only the listed settings are reset; the list gives the scope.
     */
    public void resetToDefaults(List<ESetting> pSettings);

    /**
     * Groups come from ESettingGroup, and a group can have subgroups, so callers should not assume
     * the result is limited to one level.
     */
    public ESetting[] getSettingsByGroup(ESettingGroup pGroup);

    public ESetting[] getSettings();

    
    /**########### Accounts related ###########*/

    public List<AccTemplate> getAccountTemplates();
    
    public AccTemplate getAccountTemplate(Account pAccount);
    
    public List<AccTemplate> getAccountTemplates(EAccountType pAccountType, 
            EAccTemplateType pTemplateType);
    
    /**
     * Varargs, so a call with no template types is legal.
     */
    public List<AccTemplate> getAccountTemplates(EAccTemplateType ... pTemplateTypes);  

    public AccTemplate getProvisionedTemplate(EAccountType pAccountType);
    
    /**
     * Provisioned and generic templates are looked up separately for the same account type.
     */
    public AccTemplate getGenericTemplate(EAccountType pAccountType);
    
    
    /**########## Branding related ###########*/
    
    public EGuiVisibility getGuiVisibility(String pGuiElement);

    /**
     * One of three getGuiVisibility overloads, keyed by element name, key object or integer
     * resource id.
     */
    public EGuiVisibility getGuiVisibility(IGuiKey pGuiElement);

    public EGuiVisibility getGuiVisibility(int pResourceId);

    /**
     * Takes the key map the GUI visibility lookups work from.
     */
    public void initializeGuiKeys(IGuiKeyMap pGuiKeyMap);
    
    public Branding getBranding();
    
    public boolean callRecordingEnabled();
    
    public boolean genbandEnabled();

}
