/*
 * Keeps the observables of the top-level controller and of each sub-controller so code without a
 * Context can register listeners. create() must come first and only stores the base controller.
 * The first get() then builds the single instance under double-checked locking, and the
 * constructor throws if create() was skipped. Construction runs init(false), which copies the
 * controller's observable and every sub-controller's observable into public fields and makes a new
 * AppShutdownSubject. destroy() clears the stored controller, nulls every field of the current
 * instance through init(true) and drops the instance, so a later get() needs a new create().
 */
package com.lanvino.common.controller;

import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlObserver;
import com.lanvino.common.controller.billing.IBillingCtrlObserver;
import com.lanvino.common.controller.callhead.ICallHeadCtrlObserver;
import com.lanvino.common.controller.callmanagement.ICallManagementCtrlObserver;
import com.lanvino.common.controller.callmonitor.ICallMonitorObserver;
import com.lanvino.common.controller.callmonitor.blf.IBusyLampFieldCtrlObserver;
import com.lanvino.common.controller.callmonitor.sca.ISharedCallAppearanceCtrlObserver;
import com.lanvino.common.controller.commlog.ICommLogCtrlObserver;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlObserver;
import com.lanvino.common.controller.contact.bw.IBWContactCtrlObserver;
import com.lanvino.common.controller.contact.discovery.IContactDiscoveryCtrlObserver;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlObserver;
import com.lanvino.common.controller.contact.ldap.ILdapContactCtrlObserver;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.dialog.IDialogCtrlObserver;
import com.lanvino.common.controller.e911.IE911AddressManagementCtrlObserver;
import com.lanvino.common.controller.gooddynamics.IGoodControllerObserver;
import com.lanvino.common.controller.im.IImCtrlObserver;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlObserver;
import com.lanvino.common.controller.image.IImageCtrlObserver;
import com.lanvino.common.controller.license.ILicenseCtrlObserver;
import com.lanvino.common.controller.nabsync.INabSyncCtrlObserver;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.push.IPushCtrlObserver;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlObserver;
import com.lanvino.common.controller.rcomm.filetransfer.IFileTransferCtrlObserver;
import com.lanvino.common.controller.rcomm.provisioning.IRcsProvisioningCtrlObserver;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlObserver;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlObserver;
import com.lanvino.common.controller.settings.ISettingsCtrlObserver;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlObserver;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.AppShutdownSubject;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;

/**
 * Singleton holding the observables of the controller and its sub-controllers,
 * for context-less access.
 */
public class Observables {

    //=============================[ STATIC DATA ]===============================================
    
    private static final String TAG = Observables.class.getSimpleName();
    
	/**
	 * Guards only the slow path of get(), so two threads that both see no instance still build
	 * just one.
	 */
	private final static Object mInitializerLock = new Object();
	/**
	 * Written by create() and destroy() and read only while an instance is being built. A later
	 * create() does not change the observables already copied into an existing instance.
	 */
	private static RCtrlBase<IControllerObserver, IController> mBaseController;
	/**
	 * Declared volatile so the unsynchronized first read in get() sees a fully constructed object
	 * once another thread has published it.
	 */
	private static volatile Observables mInstance;
    
	/**
	 * The only field taken from the base controller itself (getObservable()); every other field
	 * except appShutdown comes from a sub-controller through getEvents().
	 */
	public IObservable<IControllerObserver> controller;
	public IObservable<ISettingsCtrlObserver> settings;
	public IObservable<INabSyncCtrlObserver> nabSync;
	public IObservable<INetworkCtrlObserver> network;
    public IObservable<IAccountsCtrlObserver> accounts ;
    public IObservable<ILicenseCtrlObserver> license ;
    public IObservable<IProvisioningCtrlObserver> provisioning;
    public IObservable<IBillingCtrlObserver> billing ;
    public IObservable<IRemoteDebugCtrlObserver> remoteDebug ;
    public IObservable<IRemoteSyncCtrlObserver> remoteSync ;
    public IObservable<IImCtrlObserver> im ;
    public IObservable<IContactsCtrlObserver> contacts ;
    public IObservable<IBuddyCtrlObserver> buddy ;
    public IObservable<IBWContactCtrlObserver> bwContact ;
    public IObservable<IBWServiceMgtCtrlObserver> bwServiceMgt ;
    public IObservable<IGenbandContactCtrlObserver> genbandContact ;
    public IObservable<ILdapContactCtrlObserver> ldapContact ;
    /**
     * broadWorksCommLog and localCommLog share a type but come from different getters,
     * getBroadWorksCommLogCtrl and getLocalCommLogCtrl.
     */
    public IObservable<ICommLogCtrlObserver> broadWorksCommLog ;
    public IObservable<ICommLogCtrlObserver> localCommLog ;
    public IObservable<IPhoneCtrlObserver> phone ;
    public IObservable<IPresenceCtrlObserver> presence ;
	public IObservable<IVideoCtrlObserver> video;
    public IObservable<ICallManagementCtrlObserver> callManagement ;
    public IObservable<IDialogCtrlObserver> dialog ;
    public IObservable<IImageCtrlObserver> image ;
    public IObservable<IE911AddressManagementCtrlObserver> e911Address ;
    public IObservable<ISmsSyncCtrlObserver> smsSync;
    public IObservable<IAnalyticsCtrlObserver> analytics;
    public IObservable<IRcsCapabilityCtrlObserver> rcsCapability;
    public IObservable<IFileTransferCtrlObserver> fileTransfer;
    public IObservable<IRcsProvisioningCtrlObserver> rcsProvisioning;
	/**
	 * Not taken from any controller: each built instance gets a new subject, so listeners added
	 * before destroy() are not carried over to the instance made by the next get().
	 */
	public AppShutdownSubject appShutdown;
	public IObservable<IPushCtrlObserver> push;
    public IObservable<IContactDiscoveryCtrlObserver> contactDiscovery;
    public IObservable<ICallHeadCtrlObserver> callHead;

	public IObservable<IBusyLampFieldCtrlObserver> blf;
	public IObservable<ISharedCallAppearanceCtrlObserver> sca;
	public IObservable<ICallMonitorObserver> callMonitor;
    public IObservable<IGoodControllerObserver> gooddynamics;

	
	/** First time initialization */
	public static void create(RCtrlBase<IControllerObserver, IController> baseController) {
	    // Construction is deferred to get(), so create() itself never touches the controller's
	    // getters.
	    Log.d(TAG, "Created " );
		mBaseController = baseController;
	}
	
	/** 
	 * Soft destroy - clears the observables and marks this singleton null,
	 * so that it is created newly on the next get().
	 */
	public static void destroy() {
	    Log.d(TAG, "Destroying " + TAG );
		// Clearing this first is harmless for the next step, because with destroy true each
		// ternary in init picks null and never reads mBaseController.
		mBaseController = null;
		
		// A repeated destroy(), or one made before any get(), skips the field clearing and just
		// resets the two statics.
		if(mInstance != null) 
			mInstance.init(true);
		// From here isDestroyed() is true. Any code still holding the old instance sees null
		// fields, and the next get() rebuilds it, which throws unless create() was called again.
		mInstance = null;
	}
	
	public static Observables  get() {
		// Copies the volatile field once, so the usual path where the instance already exists
		// costs a single volatile read and takes no lock.
		Observables instance = mInstance;
		if(instance == null) {
			synchronized (mInitializerLock) {
				// Read again under the lock, because another thread may have built the instance
				// while this one waited.
				instance = mInstance;
				if(instance == null) {
					instance = new Observables();
					// Published only after the constructor returns; if construction throws,
					// mInstance stays null and the next get() tries again.
					mInstance = instance;
				}
			}
		}
		return instance;
	}
	
	public static boolean isDestroyed() {
		// Also true after create() but before the first get(), since only the instance is checked,
		// not the stored controller.
		return mInstance == null;
	}
	
	//=============================[ METHODS ]===================================================
	
    private Observables() {
        Log.d(TAG, "Constructing " + TAG );
    	if(mBaseController == null)
    		throw new RuntimeException("Controller must be provided in static #create() method of this class before calling #get().");
    	// Every getter it calls must return non-null, or the NullPointerException escapes get()
    	// and leaves no instance behind.
    	init(false);
        
        Log.d(TAG, "Constructed " + TAG );
	}
    

	/**
	 * One method handles both building and teardown, so a new field needs only one line here to be
	 * both filled and cleared. With destroy true, nothing on the right of the colon is evaluated.
	 */
	private void init(boolean destroy) {
        this.controller = destroy? null : mBaseController.getObservable();
        this.settings = destroy? null : mBaseController.getEvents().getSettingsCtrl().getObservable();
        this.network = destroy? null : mBaseController.getEvents().getNetworkCtrl().getObservable();
        this.accounts = destroy? null : mBaseController.getEvents().getAccountsCtrl().getObservable();
        this.license = destroy? null : mBaseController.getEvents().getLicenseCtrl().getObservable();
        this.provisioning = destroy? null : mBaseController.getEvents().getProvisioningCtrl().getObservable();
    	this.billing = destroy? null : mBaseController.getEvents().getBillingCtrl().getObservable();
    	this.im = destroy? null : mBaseController.getEvents().getImCtrl().getObservable();
		this.contacts = destroy? null : mBaseController.getEvents().getContactsCtrl().getObservable();
		this.buddy = destroy? null : mBaseController.getEvents().getBuddyCtrl().getObservable();
		this.bwContact = destroy? null : mBaseController.getEvents().getBWContactCtrl().getObservable();
		this.bwServiceMgt = destroy? null : mBaseController.getEvents().getBWServiceMgtCtrl().getObservable();
		this.genbandContact = destroy? null : mBaseController.getEvents().getGenbandContactCtrl().getObservable();
		this.ldapContact = destroy? null : mBaseController.getEvents().getLdapContactCtrl().getObservable();
        this.broadWorksCommLog = destroy? null : mBaseController.getEvents().getBroadWorksCommLogCtrl().getObservable();
        this.localCommLog = destroy? null : mBaseController.getEvents().getLocalCommLogCtrl().getObservable();
		this.phone = destroy? null : mBaseController.getEvents().getPhoneCtrl().getObservable();
		this.presence = destroy? null : mBaseController.getEvents().getPresenceCtrl().getObservable();
		this.video = destroy? null : mBaseController.getEvents().getVideoCtrl().getObservable();
		this.callManagement = destroy? null : mBaseController.getEvents().getCallManagementCtrl().getObservable();
		this.e911Address = destroy? null : mBaseController.getEvents().getE911AddressCtrl().getObservable();
		this.dialog = destroy? null : mBaseController.getEvents().getDialogCtrl().getObservable();
		this.image = destroy? null : mBaseController.getEvents().getImageCtrl().getObservable();
        this.smsSync = destroy? null : mBaseController.getEvents().getSmsSyncCtrl().getObservable();
        this.analytics = destroy? null : mBaseController.getEvents().getAnalyticsCtrl().getObservable();
        this.rcsCapability = destroy? null : mBaseController.getEvents().getRcsCapabilityCtrl().getObservable();
        this.fileTransfer = destroy? null : mBaseController.getEvents().getFileTransferCtrl().getObservable();
        this.rcsProvisioning = destroy? null : mBaseController.getEvents().getRcsProvisioningCtrl().getObservable();
        // The calls follow no fixed order; each line is independent and only needs its getter to
        // return a non-null sub-controller.
        this.nabSync = destroy? null : mBaseController.getEvents().getNabSyncCtrl().getObservable();
        this.push = destroy? null : mBaseController.getEvents().getPushCtrl().getObservable();
        this.contactDiscovery = destroy? null : mBaseController.getEvents().getContactDiscoveryCtrl().getObservable();
        this.remoteDebug = destroy? null : mBaseController.getEvents().getRemoteDebugCtrl().getObservable();
        this.callHead = destroy? null : mBaseController.getEvents().getCallHeadCtrl().getObservable();

        this.blf = destroy? null : mBaseController.getEvents().getBusyLampFieldCtrl().getObservable();
        this.sca = destroy? null : mBaseController.getEvents().getSharedCallAppearenceCtrl().getObservable();
        this.callMonitor = destroy? null : mBaseController.getEvents().getCallMonitorCtrl().getObservable();
        this.remoteSync = destroy? null : mBaseController.getEvents().getRemoteSyncCtrl().getObservable();
        // The last getter call, getGoodController, fills the gooddynamics field. getLanriLorCtrl
        // has no matching line, so it is never read here.
        this.gooddynamics = destroy? null : mBaseController.getEvents().getGoodController().getObservable();

		// A new subject each time the instance is built, not one shared across instances.
		this.appShutdown = destroy? null : new AppShutdownSubject();
	}
}
