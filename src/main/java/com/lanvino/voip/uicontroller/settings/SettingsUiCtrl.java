/*
 * Bridges the UI layer and the settings controller. The constructor takes the settings controller
 * from the real controller, registers this object as its observer and keeps its action interface;
 * nearly every read, write, template, ITSP and feature query is forwarded to that interface
 * unchanged. Callbacks from the controller travel the other way: each is wrapped in a small
 * notification action and handed to one of three delegates, which are kept apart for settings,
 * account template and ITSP observers. attachObserver sorts a UI observer into those delegates by
 * the interfaces it implements. onUiCtrlShutDown removes the controller registration.
 */
package com.lanvino.voip.uicontroller.settings;

import android.text.TextUtils;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.IControllerObserver;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ESettingGroup;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsCtrlObserver;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.controller.settings.ISettingsReader;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.SettingsObservableDelegate;
import com.lanvino.common.controller.settings.Variant;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.IAccountTemplatesObserver;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.controller.settings.branding.IGuiKeyMap;
import com.lanvino.common.controller.settings.itsp.EItspResult;
import com.lanvino.common.controller.settings.itsp.IItspObserver;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.SpecUICtrl;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.SyncObservableDelegate;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.IUIController;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsUiCtrl
        extends SpecUICtrl<ISettingsUiCtrlObserver, ISettingsUiCtrlActions, ISettingsUiCtrlActions.ESettingsUiCtrlState>
        implements ISettingsObserver, IAccountTemplatesObserver, IItspObserver,
        IUIBaseType.Settings, ISettingsUiCtrlActions {

    // --- Variables ----------------------------------------------------------

    private ISettingsCtrlActions mSettingsCtrl;
    /**
     * Handle on the real settings controller; it is used to register and unregister this object
     * and is set to null at shutdown.
     */
    private IRealCtrlBase<ISettingsCtrlObserver, ISettingsCtrlActions> mSettingsRealCtrl;
    /**
     * One delegate per observer kind, so each fire method reaches only observers of its own
     * interface.
     */
    private SettingsObservableDelegate<ISettingsUiObserver> m_settingsObservableAdapter;
    private SyncObservableDelegate<IAccountTemplatesUiObserver> m_accTemplatesObservableAdapter;
    private SyncObservableDelegate<IItspUiObserver> m_itspObservableAdapter;


    // --- Constructor, initialization ----------------------------------------

    public SettingsUiCtrl(IUIController uiController, IRealCtrlBase<IControllerObserver, IController> realController) {
        // The delegates are built here and never reassigned, so the attach, detach and notify
        // methods below can use them without null checks.
        m_settingsObservableAdapter = new SettingsObservableDelegate<ISettingsUiObserver>();
        m_accTemplatesObservableAdapter = new SyncObservableDelegate<IAccountTemplatesUiObserver>();
        m_itspObservableAdapter = new SyncObservableDelegate<IItspUiObserver>();

        mState = ESettingsUiCtrlState.eDefault;

        // The settings controller is taken from the main controller's events; registering here is
        // what makes the onSettingsChanged, template and ITSP callbacks reach this class.
        mSettingsRealCtrl = realController.getEvents().getSettingsCtrl();
        mSettingsRealCtrl.getObservable().attachObserver(this);

        // mSettingsCtrl is the action side of the same controller, and every wrapper below
        // forwards to it.
        mSettingsCtrl = mSettingsRealCtrl.getEvents();
    }

    // --- Actions/Events -----------------------------------------------------

    public ISettingsUiCtrlActions getUICtrlEvents() {
        return this;
    }

    /**
     * The null check makes a second shutdown call do nothing, because the first call clears the
     * handle.
     */
    public void onUiCtrlShutDown() {

        if (mSettingsRealCtrl != null) {
            mSettingsRealCtrl.getObservable().detachObserver(this);
        }

        mSettingsRealCtrl = null;
    }


    // --- Wrappers for ISettings ---------------------------------------------

    public ESetting[] getSettingsByGroup(ESettingGroup group) {
        // These ISettings methods pass keys and values straight through, with no caching or
        // validation at this layer.
        return mSettingsCtrl.getSettingsByGroup(group);
    }

    public String getStr(ESetting key) {
        return mSettingsCtrl.getStr(key);
    }

    public int getInt(ESetting key) {
        return mSettingsCtrl.getInt(key);
    }

    public long getLong(ESetting key) {
        return mSettingsCtrl.getLong(key);
    }

    public float getFloat(ESetting key) {
        return mSettingsCtrl.getFloat(key);
    }

    public boolean getBool(ESetting key) {
        return mSettingsCtrl.getBool(key);
    }

    @Override
    public <T extends Enum<?>> T getEnum(ESetting key, Type enumType) {
        return mSettingsCtrl.getEnum(key, enumType);
    }

    @Override
    public <T> List<T> getList(ESetting key, Type elementType) {
        return mSettingsCtrl.getList(key, elementType);
    }

    @Override
    public <K, V> Map<K, V> getMap(ESetting key, Type keyType, Type valueType) {
        return mSettingsCtrl.getMap(key, keyType, valueType);
    }

    @Override
    public SettingValue getSettingValue(ESetting key) {
        return mSettingsCtrl.getSettingValue(key);
    }

    public void set(ESetting key, String value) {
        mSettingsCtrl.set(key, value);
    }

    public void set(ESetting key, Boolean value) {
        mSettingsCtrl.set(key, value);
    }

    public void set(ESetting key, int value) {
        mSettingsCtrl.set(key, value);
    }

    public void set(ESetting key, long value) {
        mSettingsCtrl.set(key, value);
    }

    public void set(ESetting key, Variant value) {
        mSettingsCtrl.set(key, value);
    }

    @Override
    public <T extends Enum<?>> void set(ESetting key, T value) {
        mSettingsCtrl.set(key, value);
    }

    @Override
    public <T> void set(ESetting key, List<T> list) {
        mSettingsCtrl.set(key, list);
    }

    @Override
    public <K, V> void set(ESetting key, Map<K, V> value) {
        mSettingsCtrl.set(key, value);
    }


    public void set(ESetting key, SettingValue value) {
        mSettingsCtrl.set(key, value);
    }

    public SettingsCtrl.SettingsUpdateTransaction startUpdateTransaction() {
        return mSettingsCtrl.startUpdateTransaction();
    }


    @Override
    public IGuiKeyMap getGuiKeyMap() {
        // GUI visibility comes from the ClientConfig singleton, not from mSettingsCtrl, so these
        // values do not pass through the settings observers.
        return ClientConfig.get().getGuiKeyMap();
    }

    @Override
    public EGuiVisibility getGuiVisibility(String visibilityKey) {
        return ClientConfig.get().getGuiVisibility(visibilityKey);
    }

    @Override
    public EGuiVisibility getGuiVisibility(IGuiKey visibilityKey) {
        return ClientConfig.get().getGuiVisibility(visibilityKey);
    }

    @Override
    public Map<IGuiKey, EGuiVisibility> getGuiVisibilities() {
        return ClientConfig.get().getGuiVisibilities();
    }

    @Override
    public void setGuiVisibilities(Map<IGuiKey, EGuiVisibility> visibilities) {
        ClientConfig.get().setGuiVisibilities(visibilities);
    }

    // --- Callbacks from Controller to UI-Controller -------------------------

    // iSettingsObservers
    @Override
    public void onSettingsChanged(Set<ESetting> changedSettings) {
        // Each controller callback is re-sent to the matching UI observer type through a fire
        // method.
        fireOnSettingsChanged(changedSettings);
    }

    // iAccountTemplatesObserver
    public void onAccTemplateAdded(AccTemplate accTmpl) {
        fireOnAccTemplateAdded(accTmpl);
    }

    public void onAccTemplateRemoved(AccTemplate accTmpl) {
        fireOnAccTemplateRemoved(accTmpl);
    }

    public void onAccTemplateChanged(AccTemplate accTmpl) {
        fireOnAccTemplateChanged(accTmpl);
    }

    // iItspObserver
    @Override
    public void onItspResult(EItspResult result) {
        fireOnItspResult(result);
    }


    private void fireOnSettingsChanged(final Set<ESetting> changedSettings) {
        // The local class captures changedSettings, so every observer receives the same set that
        // the controller reported.
        class OnSettingsChangedNotificationAction implements INotificationAction<ISettingsUiObserver> {
            public void execute(final ISettingsUiObserver observer) {
                observer.onSettingsChanged(changedSettings);
            }
        }
        ;
        // The changed set is passed to the delegate together with the action, so the delegate can
        // weigh it against the groups that observers registered with.
        this.notifySettingsObserver(new OnSettingsChangedNotificationAction(), changedSettings);
    }

    private void fireOnAccTemplateAdded(final AccTemplate accTmpl) {
        // The three template fire methods differ only in the observer callback they invoke; each
        // notifies every attached template observer.
        class OnAccTemplateAdded implements INotificationAction<IAccountTemplatesUiObserver> {
            public void execute(final IAccountTemplatesUiObserver observer) {
                observer.onAccTemplateAdded(accTmpl);
            }
        }
        ;
        this.notifyAccTemplatesObserver(new OnAccTemplateAdded());
    }

    private void fireOnAccTemplateRemoved(final AccTemplate accTmpl) {
        class OnAccTemplateRemoved implements INotificationAction<IAccountTemplatesUiObserver> {
            public void execute(final IAccountTemplatesUiObserver observer) {
                observer.onAccTemplateRemoved(accTmpl);
            }
        }
        ;
        this.notifyAccTemplatesObserver(new OnAccTemplateRemoved());
    }

    private void fireOnAccTemplateChanged(final AccTemplate accTmpl) {
        class OnAccTemplateChanged implements INotificationAction<IAccountTemplatesUiObserver> {
            public void execute(final IAccountTemplatesUiObserver observer) {
                observer.onAccTemplateChanged(accTmpl);
            }
        }
        ;
        this.notifyAccTemplatesObserver(new OnAccTemplateChanged());
    }

    private void fireOnItspResult(final EItspResult result) {
        // ITSP results are forwarded unchanged to the ITSP observers.
        class OnItspResultChanged implements INotificationAction<IItspUiObserver> {
            public void execute(final IItspUiObserver observer) {
                observer.onItspResult(result);
            }
        }
        ;
        this.notifyItspObserver(new OnItspResultChanged());
    }


    // --- Observer -----------------------------------------------------------

    @Override
    public void attachObserver(final ISettingsUiCtrlObserver controllerObserver) {
        // The three checks are independent, not else-if. An observer that implements both
        // ISettingsUiObserver and IItspUiObserver is added to two delegates, while one that
        // implements none of the three interfaces is silently not stored.
        if (controllerObserver instanceof ISettingsUiObserver) {
            m_settingsObservableAdapter.attachObserver((ISettingsUiObserver) controllerObserver);
        }
        if (controllerObserver instanceof IAccountTemplatesUiObserver) {
            m_accTemplatesObservableAdapter.attachObserver((IAccountTemplatesUiObserver) controllerObserver);
        }
        if (controllerObserver instanceof IItspUiObserver) {
            m_itspObservableAdapter.attachObserver((IItspUiObserver) controllerObserver);
        }
    }

    @Override
    public void detachObserver(ISettingsUiCtrlObserver controllerObserver) {
        // This uses the same instanceof sorting as attachObserver, so an observer is removed from
        // every delegate it could have been added to.
        if (controllerObserver instanceof ISettingsUiObserver) {
            m_settingsObservableAdapter.detachObserver((ISettingsUiObserver) controllerObserver);
        }
        if (controllerObserver instanceof IAccountTemplatesUiObserver) {
            m_accTemplatesObservableAdapter.detachObserver((IAccountTemplatesUiObserver) controllerObserver);
        }
        if (controllerObserver instanceof IItspUiObserver) {
            m_itspObservableAdapter.detachObserver((IItspUiObserver) controllerObserver);
        }
    }

    @Override
    public void notifyObserver(INotificationAction<ISettingsUiCtrlObserver> action) {
        // This uses the inherited m_observableAdapter; observers registered through attachObserver
        // above are held in the three typed delegates, not in this one.
        m_observableAdapter.notifyObserver(action);
    }

    public void notifySettingsObserver(INotificationAction<ISettingsUiObserver> action, Set<ESetting> changedSettings) {
        // Actions are given to the settings delegate along with the changed keys.
        m_settingsObservableAdapter.notifyObserver(action, changedSettings);
    }

    public void notifyAccTemplatesObserver(INotificationAction<IAccountTemplatesUiObserver> action) {
        m_accTemplatesObservableAdapter.notifyObserver(action);
    }

    public void notifyItspObserver(INotificationAction<IItspUiObserver> action) {
        m_itspObservableAdapter.notifyObserver(action);
    }

    // -- used by ISettingsUiCtrlActions directly

    public void attachObserver(ISettingsUiObserver observer, ESettingGroup[] groups) {
        // Settings observers attached here are given their groups directly, without the instanceof
        // sorting done by the single-argument form.
        m_settingsObservableAdapter.attachObserver(observer, groups);
    }

    @Override
    public ISettingsReader<ESetting> getDefaultValues() {
        return mSettingsCtrl.getDefaultValues();
    }

    @Override
    public AccTemplate getGenericTemplate(EAccountType accountType) {
        return mSettingsCtrl.getGenericTemplate(accountType);
    }

    @Override
    public List<AccTemplate> getAccountTemplates() {
        return mSettingsCtrl.getAccountTemplates();
    }

    @Override
    public List<AccTemplate> getAccountTemplates(EAccTemplateType... types) {
        return mSettingsCtrl.getAccountTemplates(types);
    }

    @Override
    public boolean isItspRefreshed() {
        return mSettingsCtrl.isItspRefreshed();
    }

    @Override
    public void scheduleItspRefresh() {
        mSettingsCtrl.scheduleItspRefresh();
    }

    @Override
    public void refreshItsp() {
        mSettingsCtrl.refreshItsp();
    }

    public boolean checkAppFeature(ESetting setting) {
        return mSettingsCtrl.checkAppFeature(setting);
    }

    @Override
    public boolean broadWorksEnabled() {
        // Note the name change: broadWorksEnabled forwards to isBroadworksEnabled on the
        // controller.
        return mSettingsCtrl.isBroadworksEnabled();
    }

    @Override
    public Account getBroadWorksAccount() throws BroadWorksException {
        // A BroadWorksException from the controller propagates to the caller unchanged.
        return mSettingsCtrl.getBroadWorksAccount();
    }

    public boolean genbandEnabled() {
        return mSettingsCtrl.genbandEnabled();
    }

    public boolean ldapEnabled() {
        return mSettingsCtrl.ldapEnabled();
    }

    public boolean callRecordingEnabled() {
        return mSettingsCtrl.callRecordingEnabled();
    }

    public boolean remoteDebugEnabled() {
        return mSettingsCtrl.remoteDebugEnabled();
    }

    public boolean isCallbackEnabled() {
        // Both conditions must hold: the feature flag is on and a callback URL is set.
        // TextUtils.isEmpty treats null and "" alike, so FeatureCallBack true with a null
        // CallBackUrl gives false, and the URL is not read at all when the flag is false.
        return mSettingsCtrl.getBool(ESetting.FeatureCallBack)
                && !TextUtils.isEmpty(mSettingsCtrl.getStr(ESetting.CallBackUrl));
    }

    public boolean isPullCallEnabled() {
        // Unlike callback, pull call depends on the feature flag alone.
        return mSettingsCtrl.getBool(ESetting.FeaturePullCall);
    }

    public boolean prefixCallingEnabled() {
        // The feature must be available (FeatureCustomPrefixCalling) and switched on
        // (CustomPrefixCallingEnabled); if the first is false, && skips reading the second.
        return mSettingsCtrl.getBool(ESetting.FeatureCustomPrefixCalling)
                && mSettingsCtrl.getBool(ESetting.CustomPrefixCallingEnabled);
    }


    @Override
    public void resetToDefaults(List<ESetting> localSettings) {
        // The list of settings to reset is passed to the controller as given.
        mSettingsCtrl.resetToDefaults(localSettings);
    }


}
