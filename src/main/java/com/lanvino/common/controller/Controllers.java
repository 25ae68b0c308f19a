/*
 * Global registry that exposes each feature controller's action or event interface as a public
 * field, all taken from one base controller. The caller must pass the base controller to create
 * before the first get. get then builds the single instance, and its constructor fills every field
 * by asking the base controller's events for each sub-controller and that sub-controller's events.
 * destroy drops the base controller, nulls every field of the live instance through the same init
 * routine and discards it, so a later get needs another create. The fields are plain public
 * references, so code that still holds the old instance after destroy reads nulls.
 */
package com.lanvino.common.controller;

import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlActions;
import com.lanvino.common.controller.billing.IBillingCtrlActions;
import com.lanvino.common.controller.callhead.ICallHeadCtrlActions;
import com.lanvino.common.controller.callmanagement.ICallManagementCtrlEvents;
import com.lanvino.common.controller.callmonitor.ICallMonitorActions;
import com.lanvino.common.controller.callmonitor.blf.IBusyLampFieldCtrlActions;
import com.lanvino.common.controller.callmonitor.sca.ISharedCallAppearanceCtrlActions;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.bw.IBWContactCtrlEvents;
import com.lanvino.common.controller.contact.discovery.IContactDiscoveryCtrlActions;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.ldap.ILdapContactCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.dialog.IDialogCtrlActions;
import com.lanvino.common.controller.e911.IE911AddressManagementCtrlEvents;
import com.lanvino.common.controller.gooddynamics.IGoodController;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlActions;
import com.lanvino.common.controller.image.IImageCtrlActions;
import com.lanvino.common.controller.license.ILicenseCtrlActions;
import com.lanvino.common.controller.nabsync.INabSyncCtrlActions;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlActions;
import com.lanvino.common.controller.push.IPushCtrlActions;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlActions;
import com.lanvino.common.controller.rcomm.filetransfer.IFileTransferCtrlActions;
import com.lanvino.common.controller.rcomm.provisioning.IRcsProvisioningCtrlActions;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlActions;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions;
import com.lanvino.common.controller.video.IVideoCtrlEvents;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Log;

/**
 * Holds reference to base controller and each specific controller.
 */
public class Controllers {
    
//===== Public data =====
    public IController base;
    
    public ISettingsCtrlActions settings;
    
    public INetworkCtrlEvents network;
    
    public IAccountsCtrlActions accounts;
    
    public ILicenseCtrlActions license;
    
    public IProvisioningCtrlActions provisioning;
    
    public IBillingCtrlActions billing;
    
    public IImCtrlEvents im;
    
    public IContactsCtrlEvents contacts;
    
    public IBuddyCtrlEvents buddy;
    
    public IBWContactCtrlEvents bwContact;
    
    public IGenbandContactCtrlEvents genbandContact;
    
    public ILdapContactCtrlEvents ldapContact;
    
    /**
     * Both comm log fields use ICommLogCtrlEvents; this one is filled from
     * getBroadWorksCommLogCtrl and localCommLog from getLocalCommLogCtrl, so the type alone does
     * not tell them apart.
     */
    public ICommLogCtrlEvents broadWorksCommLog;
    
    public ICommLogCtrlEvents localCommLog;
    
    public IPhoneCtrlEvents phone;
    
    public IVideoCtrlEvents video;
    
    public IPresenceCtrlEvents presence;
    
    public ICallManagementCtrlEvents callManagement;
    
    public IAnalyticsCtrlActions analytics;
    
    public IE911AddressManagementCtrlEvents e911Address;
    
    public IBWServiceMgtCtrlActions bwServiceMgt;
    
    public IDialogCtrlActions dialog;
    
    public IImageCtrlActions image;
    
    public ISmsSyncCtrlActions smsSync;
    
    public IRcsCapabilityCtrlActions rcsCapability;
    
    public IFileTransferCtrlActions fileTransfer;
    
    public IRcsProvisioningCtrlActions rcsProvisioning;
    
    public IPushCtrlActions push;
    
    public INabSyncCtrlActions nabSync;
    
    public IContactDiscoveryCtrlActions contactDiscovery;
    
    public IRemoteDebugCtrlActions remoteDebug;
    
    public ICallHeadCtrlActions callHead;
    
    public IBusyLampFieldCtrlActions blf; 
    
    public ISharedCallAppearanceCtrlActions sca;

    public ICallMonitorActions callMonitor;
    
    public IRemoteSyncCtrlActions remoteSync;
    
    public IGoodController gooddynamics;
    
    /**
     * The base controller passed to create; the constructor refuses to run while it is null, and
     * destroy clears it.
     */
    private static RCtrlBase<IControllerObserver, IController> mBaseController;
    private static final String TAG = Controllers.class.getSimpleName();
//===============================================================
// Static
//===============================================================
    
    /**
     * Sets the base controller from which the specific controllers are resolved.
     */
    public static void create(RCtrlBase<IControllerObserver, IController> baseController)
    {
        Log.d(TAG, "Created " );
        // Only the reference is replaced; an instance that already exists keeps the fields it read
        // from the earlier base controller until destroy runs.
        mBaseController = baseController;
    }
    
    /**
     * Releases the base controller and clears all controller references.
     */
    public static void destroy()
    {
        Log.d(TAG, "Destroying " + TAG);
        // Holding the lock that get uses for construction means no new instance can be built while
        // the base controller is being nulled and the old instance cleared.
        synchronized (mInitializerLock) {
        mBaseController = null;
        
        if (mInstance != null){
            // init(true) nulls every public field of the old instance, so code that kept a
            // reference to it sees null controllers rather than the released ones.
            mInstance.init(true);
        }
        // With the instance reset, the next get constructs a new one, which throws unless create
        // has been called again.
        mInstance = null;
        }
    }
    
    /**
     * volatile lets the unlocked first read in get see a fully constructed instance published by
     * another thread.
     */
    private static volatile Controllers mInstance;
    private final static Object mInitializerLock = new Object();
    
    /**
     * Returns singleton instance of Controllers' holder
     * @throws RuntimeException if called before the base controller was provided with {@link #create}
     */
    public static Controllers get() {
        // The volatile field is read once into a local, so the fast path costs a single volatile
        // read; the re-read inside the lock picks up an instance built by a thread that won the
        // race.
        Controllers instance = mInstance;
        if (instance == null) {
            synchronized (mInitializerLock) {
                instance = mInstance;
                if (instance == null) {
                    instance = new Controllers();
                    mInstance = instance;
                }
            }
        }
        
        return instance;
    }
    
//===============================================================
// NON Static
//===============================================================
    private Controllers() {
        Log.d(TAG, "Constructing " + TAG);
        // Fails when create was never called or destroy has run since; the exception leaves get
        // before mInstance is assigned, so it stays null and a later get tries again.
        if (mBaseController == null) {
            throw new RuntimeException("Controller must be provided in static #create() method of this class before calling #get().");
        }
        init(false);
        Log.d(TAG, "Constructed " + TAG);
    }

    /**
     * With clear false, each field is set to getEvents() of the matching sub-controller from the
     * base controller's events; with clear true, every field becomes null and mBaseController is
     * never dereferenced, which matters because destroy has already nulled it.
     */
    private void init(boolean clear){
        base = clear ? null : mBaseController.getEvents();
        
        // ClientConfig reaches settings and provisioning through these fields, so its GUI key and
        // visibility methods depend on create having been called before the first get.
        settings = clear ? null : mBaseController.getEvents().getSettingsCtrl().getEvents();
        
        network = clear ? null : mBaseController.getEvents().getNetworkCtrl().getEvents();
        
        accounts = clear ? null : mBaseController.getEvents().getAccountsCtrl().getEvents();
        
        // The getEvents result is cast here, as it is for billing, so a base controller whose
        // license events do not implement ILicenseCtrlActions fails with ClassCastException during
        // construction.
        license = clear ? null : (ILicenseCtrlActions) mBaseController.getEvents().getLicenseCtrl().getEvents();
        
        provisioning = clear ? null : mBaseController.getEvents().getProvisioningCtrl().getEvents();
        
        billing = clear ? null : (IBillingCtrlActions) mBaseController.getEvents().getBillingCtrl().getEvents();
        
        im = clear ? null : mBaseController.getEvents().getImCtrl().getEvents();
        
        contacts = clear ? null : mBaseController.getEvents().getContactsCtrl().getEvents();

        buddy = clear ? null : mBaseController.getEvents().getBuddyCtrl().getEvents();
        
        bwContact = clear ? null : mBaseController.getEvents().getBWContactCtrl().getEvents();
        
        bwServiceMgt = clear ? null : mBaseController.getEvents().getBWServiceMgtCtrl().getEvents();
        
        genbandContact = clear ? null : mBaseController.getEvents().getGenbandContactCtrl().getEvents();
        
        ldapContact = clear ? null : mBaseController.getEvents().getLdapContactCtrl().getEvents();
        
        broadWorksCommLog = clear ? null : mBaseController.getEvents().getBroadWorksCommLogCtrl().getEvents();
        
        localCommLog = clear ? null : mBaseController.getEvents().getLocalCommLogCtrl().getEvents();
        
        phone = clear ? null : mBaseController.getEvents().getPhoneCtrl().getEvents();
        
        presence = clear ? null : mBaseController.getEvents().getPresenceCtrl().getEvents();
        
        video = clear ? null : mBaseController.getEvents().getVideoCtrl().getEvents();
        
        callManagement = clear ? null : mBaseController.getEvents().getCallManagementCtrl().getEvents();
        
        e911Address = clear ? null : mBaseController.getEvents().getE911AddressCtrl().getEvents();
        
        dialog = clear ? null : mBaseController.getEvents().getDialogCtrl().getEvents();
        
        image = clear ? null : mBaseController.getEvents().getImageCtrl().getEvents();

        smsSync = clear ? null : mBaseController.getEvents().getSmsSyncCtrl().getEvents();
        
        analytics = clear ? null : mBaseController.getEvents().getAnalyticsCtrl().getEvents();
        
        rcsCapability = clear ? null : mBaseController.getEvents().getRcsCapabilityCtrl().getEvents();
        
        fileTransfer = clear ? null : mBaseController.getEvents().getFileTransferCtrl().getEvents();
        
        rcsProvisioning = clear ? null : mBaseController.getEvents().getRcsProvisioningCtrl().getEvents();
        
        nabSync = clear ? null : mBaseController.getEvents().getNabSyncCtrl().getEvents();
        
        push = clear ? null : mBaseController.getEvents().getPushCtrl().getEvents();

        contactDiscovery = clear ? null : mBaseController.getEvents().getContactDiscoveryCtrl().getEvents();
        
        remoteDebug = clear ? null : mBaseController.getEvents().getRemoteDebugCtrl().getEvents();
        
        callHead = clear ? null : mBaseController.getEvents().getCallHeadCtrl().getEvents();
        
        blf = clear ? null : mBaseController.getEvents().getBusyLampFieldCtrl().getEvents();
        
        // Filled from getSharedCallAppearenceCtrl, spelled as the base controller's events declare
        // it.
        sca = clear ? null : mBaseController.getEvents().getSharedCallAppearenceCtrl().getEvents();
        
        callMonitor = clear ? null : mBaseController.getEvents().getCallMonitorCtrl().getEvents();
        
        remoteSync = clear ? null : mBaseController.getEvents().getRemoteSyncCtrl().getEvents();
        
        // Last assignment; if any earlier getter throws, init stops part-way, and when called from
        // the constructor no instance is stored.
        gooddynamics = clear ? null : mBaseController.getEvents().getGoodController().getEvents();
    }
}
