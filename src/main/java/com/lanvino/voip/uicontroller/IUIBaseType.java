/*
 * Names one specialization of ISpecUICtrlBase per UI feature, fixing its three type arguments: an
 * observer interface, an actions or events interface, and a state type nested inside that second
 * interface. Each nested interface declares no members of its own, so it serves only as a short
 * type name. IUIController's getters return these types, letting callers hold a feature's
 * controller base without repeating the generic arguments. Adding a feature means adding an
 * interface here and, where the feature is reached through the controller, a matching getter
 * there.
 */
package com.lanvino.voip.uicontroller;

import com.lanvino.common.uicf.ISpecUICtrlBase;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlActions;
import com.lanvino.voip.uicontroller.accounts.IAccountsUiCtrlObserver;
import com.lanvino.voip.uicontroller.lanrilor.ILanriLorUiController;
import com.lanvino.voip.uicontroller.lanrilor.ILanriLorUiControllerObserver;
import com.lanvino.voip.uicontroller.analytics.IAnalyticsUICtrlActions;
import com.lanvino.voip.uicontroller.analytics.IAnalyticsUICtrlObserver;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlActions;
import com.lanvino.voip.uicontroller.billing.IBillingUiCtrlObserver;
import com.lanvino.voip.uicontroller.callhead.ICallHeadUiCtrlEvents;
import com.lanvino.voip.uicontroller.callhead.ICallHeadUiCtrlObserver;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlEvents;
import com.lanvino.voip.uicontroller.calllog.ICallLogUiCtrlObserver;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlActions;
import com.lanvino.voip.uicontroller.callmanagement.ICallManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.bw.IBWContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.bw.IBWContactUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.genband.IGenbandContactUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.ldap.ILdapContactUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.ldap.ILdapContactUICtrlObserver;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.local.IContactsUICtrlObserver;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlActions;
import com.lanvino.voip.uicontroller.dialog.IDialogUiCtrlObserver;
import com.lanvino.voip.uicontroller.e911.IE911AddressManagementUICtrlActions;
import com.lanvino.voip.uicontroller.e911.IE911AddressManagementUICtrlObserver;
import com.lanvino.voip.uicontroller.im.IImUICtrlEvents;
import com.lanvino.voip.uicontroller.im.IImUICtrlObserver;
import com.lanvino.voip.uicontroller.im.rogers.ISmsSyncUICtrlEvents;
import com.lanvino.voip.uicontroller.im.rogers.ISmsSyncUICtrlObserver;
import com.lanvino.voip.uicontroller.image.IImageUICtrlActions;
import com.lanvino.voip.uicontroller.image.IImageUICtrlObserver;
import com.lanvino.voip.uicontroller.license.ILicenseUiCtrlActions;
import com.lanvino.voip.uicontroller.license.ILicenseUiCtrlObserver;
import com.lanvino.voip.uicontroller.more_tab.IMoreTabUiCtrlEvents;
import com.lanvino.voip.uicontroller.more_tab.IMoreTabUiCtrlObserver;
import com.lanvino.voip.uicontroller.nabsync.INabSyncUICtrlActions;
import com.lanvino.voip.uicontroller.nabsync.INabSyncUICtrlObserver;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.phone.IPhoneUIObserver;
import com.lanvino.voip.uicontroller.presence.IPresenceUIActions;
import com.lanvino.voip.uicontroller.presence.IPresenceUIObserver;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlActions;
import com.lanvino.voip.uicontroller.provisioning.IProvisioningUiCtrlObserver;
import com.lanvino.voip.uicontroller.push.IPushUICtrlActions;
import com.lanvino.voip.uicontroller.push.IPushUICtrlObserver;
import com.lanvino.voip.uicontroller.rcomm.provisioning.IRcsProvisioningUICtrlActions;
import com.lanvino.voip.uicontroller.rcomm.provisioning.IRcsProvisioningUICtrlObserver;
import com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlActions;
import com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlObserver;
import com.lanvino.voip.uicontroller.settings.bw.IBWServiceMgtUICtrlActions;
import com.lanvino.voip.uicontroller.settings.bw.IBWServiceMgtUICtrlObserver;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiController;
import com.lanvino.voip.uicontroller.statusbar.INotificationsUiControllerObserver;
import com.lanvino.voip.uicontroller.video.IVideoUICtrlEvents;
import com.lanvino.voip.uicontroller.video.IVideoUICtrlObserver;
import com.lanvino.voip.uicontroller.webview.IWebViewUICtrlEvents;
import com.lanvino.voip.uicontroller.webview.IWebViewUICtrlObserver;
import com.lanvino.voip.uicontroller.widget.IWidgetUICtrlActions;
import com.lanvino.voip.uicontroller.widget.IWidgetUICtrlObserver;

public interface IUIBaseType {
    /**
     * Returned by IUIController.getContactsUICBase. Its state type is nested in the second type
     * argument, which is the pattern every entry here follows.
     */
    public interface Contacts extends ISpecUICtrlBase<IContactsUICtrlObserver, IContactsUICtrlEvents, IContactsUICtrlEvents.EContactsUIState> {
    }

    /**
     * Returned by getImUICBase, and kept apart from SmsSyncInterface, which has its own observer,
     * events and state types.
     */
    public interface Im extends ISpecUICtrlBase<IImUICtrlObserver, IImUICtrlEvents, IImUICtrlEvents.EImUIState> {
    }

    /**
     * Returned by getBuddyUICBase, whose name drops the Interface suffix used here.
     */
    public interface BuddyInterface extends ISpecUICtrlBase<IBuddyUICtrlObserver, IBuddyUICtrlEvents, IBuddyUICtrlEvents.EBuddyUIState> {
    }

    /**
     * Returned by getCallHeadUICBase. Like Provisioning below, its type names use Ui rather than
     * UI, so imports must match that spelling exactly.
     */
    public interface CallHead extends ISpecUICtrlBase<ICallHeadUiCtrlObserver, ICallHeadUiCtrlEvents, ICallHeadUiCtrlEvents.ECallHeadUiState> {
    }
    public interface Provisioning extends ISpecUICtrlBase<IProvisioningUiCtrlObserver, IProvisioningUiCtrlActions, IProvisioningUiCtrlActions.EProvisioningUiState> {
    }

    public interface Widget extends ISpecUICtrlBase<IWidgetUICtrlObserver, IWidgetUICtrlActions, IWidgetUICtrlActions.EWidgetUICtrlState> {

    }

    /**
     * Returned by getSettingsUICBase. The second argument is an actions interface rather than an
     * events one, and ESettingsUiCtrlState is nested in it.
     */
    public interface Settings extends ISpecUICtrlBase<ISettingsUiCtrlObserver, ISettingsUiCtrlActions, ISettingsUiCtrlActions.ESettingsUiCtrlState> {

    }

    /**
     * Returned by getAccountsUICBase.
     */
    public interface Accounts extends ISpecUICtrlBase<IAccountsUiCtrlObserver, IAccountsUiCtrlActions, IAccountsUiCtrlActions.EAccountsUiCtrlState> {

    }

    /**
     * Unlike most entries, the second argument is the controller interface
     * INotificationsUiController itself rather than a separate actions or events interface.
     * Returned by getStatusBarUICBase.
     */
    public interface StatusBar extends ISpecUICtrlBase<INotificationsUiControllerObserver, INotificationsUiController, INotificationsUiController.EStBarUIState> {

    }

    /**
     * Returned by getLogUICBase rather than a getter named after CommLog, and built on the call
     * log observer and events types.
     */
    public interface CommLog extends ISpecUICtrlBase<ICallLogUiCtrlObserver, ICallLogUiCtrlEvents, ICallLogUiCtrlEvents.ECallLogUIState> {

    }

    /**
     * Returned by getDialogUICBase.
     */
    public interface DialogInterface extends ISpecUICtrlBase<IDialogUiCtrlObserver, IDialogUiCtrlActions, IDialogUiCtrlActions.EDialogUiState> {
    }

    /**
     * Returned by getE911AddressManagementUICBase. Its state type name,
     * E911AddressManagementUiState, lacks the extra leading E that the other state names carry.
     */
    public interface E911AddressManagement extends ISpecUICtrlBase<IE911AddressManagementUICtrlObserver, IE911AddressManagementUICtrlActions, IE911AddressManagementUICtrlActions.E911AddressManagementUiState> {
    }

    /**
     * Returned by getLicenseUICBase.
     */
    public interface License extends ISpecUICtrlBase<ILicenseUiCtrlObserver, ILicenseUiCtrlActions, ILicenseUiCtrlActions.ELicenseUiCtrlState> {
    }

    /**
     * Returned by getBillingUICBase.
     */
    public interface Billing extends ISpecUICtrlBase<IBillingUiCtrlObserver, IBillingUiCtrlActions, IBillingUiCtrlActions.EBillingUiCtrlState> {
    }

    /**
     * Returned by getMoreTabUICBase.
     */
    public interface MoreTab extends ISpecUICtrlBase<IMoreTabUiCtrlObserver, IMoreTabUiCtrlEvents, IMoreTabUiCtrlEvents.EMoreTabUiCtrlState> {
    }

    /**
     * BWContact, GenbandContact and LdapContact each get their own base and getter, parallel to
     * the local Contacts entry, because each uses a distinct observer, events and state type.
     */
    public interface BWContact extends ISpecUICtrlBase<IBWContactUICtrlObserver, IBWContactUICtrlEvents, IBWContactUICtrlEvents.EBWContactUIState> {
    }

    /**
     * Returned by getBWServiceMgtUICBase, separate from the BWContact base above.
     */
    public interface BWServiceMgt extends ISpecUICtrlBase<IBWServiceMgtUICtrlObserver, IBWServiceMgtUICtrlActions, IBWServiceMgtUICtrlActions.EBWServiceMgtUIState> {
    }

    public interface GenbandContact extends ISpecUICtrlBase<IGenbandContactUICtrlObserver, IGenbandContactUICtrlEvents, IGenbandContactUICtrlEvents.EGenbandContactUIState> {
    }

    public interface LdapContact extends ISpecUICtrlBase<ILdapContactUICtrlObserver, ILdapContactUICtrlEvents, ILdapContactUICtrlEvents.ELdapContactUIState> {
    }

    /**
     * Returned by getPresenceUICBase.
     */
    public interface PresenceInterface extends ISpecUICtrlBase<IPresenceUIObserver, IPresenceUIActions, IPresenceUIActions.EPresenceUIState> {
    }

    /**
     * Returned by getPhoneUICBase.
     */
    public interface Phone extends ISpecUICtrlBase<IPhoneUIObserver, IPhoneUIEvents, IPhoneUIEvents.EPhoneUIState> {
    }

    /**
     * Returned by getPushUICBase.
     */
    public interface PushInterface extends ISpecUICtrlBase<IPushUICtrlObserver, IPushUICtrlActions, IPushUICtrlActions.EPushUIState> {
    }
    
    /**
     * Returned by getVideoUICBase.
     */
    public interface VideoInterface extends ISpecUICtrlBase<IVideoUICtrlObserver, IVideoUICtrlEvents, IVideoUICtrlEvents.EVideoUIState> {
    }


    /**
     * Returned by getCallManagementUICBase. Callers must spell the lowercase i in the interface
     * name exactly.
     */
    public interface CallManagementinterface extends ISpecUICtrlBase<ICallManagementUICtrlObserver, ICallManagementUICtrlActions, ICallManagementUICtrlActions.ECallManagementUIState> {
    }

    /**
     * Returned by getSmsSyncUICBase.
     */
    public interface SmsSyncInterface extends ISpecUICtrlBase<ISmsSyncUICtrlObserver, ISmsSyncUICtrlEvents, ISmsSyncUICtrlEvents.ESmsSyncUIState> {
    }

    /**
     * Returned by getRcsProvisioningUICBase, whose name uses Provisioning where this interface
     * uses Provision.
     */
    public interface RcsProvisionInterface extends ISpecUICtrlBase<IRcsProvisioningUICtrlObserver, IRcsProvisioningUICtrlActions, IRcsProvisioningUICtrlActions.ERcsProvisionUIState> {
    }


    /**
     * Returned by getImageUICBase.
     */
    public interface ImageInterface extends ISpecUICtrlBase<IImageUICtrlObserver, IImageUICtrlActions, IImageUICtrlActions.EImageUIState> {
    }

    /**
     * Returned by getAnalyticsUICBase.
     */
    public interface AnalyticsInterface extends ISpecUICtrlBase<IAnalyticsUICtrlObserver, IAnalyticsUICtrlActions, IAnalyticsUICtrlActions.EAnalyticsUIState> {
    }

    /**
     * Like StatusBar, LanriLor passes the controller interface itself as the second argument.
     */
    public interface LanriLorInterface extends ISpecUICtrlBase<ILanriLorUiControllerObserver, ILanriLorUiController, ILanriLorUiController.ELanriLorUIState> {
    }

    /**
     * Returned by getRemoteDebugUICBase.
     */
    public interface RemoteDebug extends ISpecUICtrlBase<IRemoteDebugUICtrlObserver, IRemoteDebugUICtrlActions, IRemoteDebugUICtrlActions.ERemoteDebugUIState> {
    }

    /**
     * Returned by getWebViewUICBase.
     */
    public interface WebViewUI extends ISpecUICtrlBase<IWebViewUICtrlObserver, IWebViewUICtrlEvents, IWebViewUICtrlEvents.EWebViewUIState> {
    }

    /**
     * Returned by getNabSyncUICBase.
     */
    public interface NabSyncInterface extends ISpecUICtrlBase<INabSyncUICtrlObserver, INabSyncUICtrlActions, INabSyncUICtrlActions.ENabSyncUIState> {
    }

}
