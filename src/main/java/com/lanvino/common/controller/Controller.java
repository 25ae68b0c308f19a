/*
 * Builds and owns the whole set of feature controllers, such as settings, accounts, network,
 * phone, contacts, messaging and call monitoring, and hands them out through typed getters. The
 * constructor creates every controller, sets up the SIP stack and the global coloring, controller
 * and observable registries, then runs a start pass followed by a ready pass over the controllers
 * in creation order. shutDown undoes this: it unregisters accounts, destroys the controllers in
 * reverse order, then tears down the global UI and image singletons. The class also observes
 * account and network events, records the current data connection type, and holds a few audio
 * helpers for keypad tones and volume.
 */
package com.lanvino.common.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.KeyEvent;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.AccountsCtrl;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.accounts.IAccountsCtrlActions;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.lanrilor.LanriLorController;
import com.lanvino.common.controller.lanrilor.ILanriLorController;
import com.lanvino.common.controller.lanrilor.ILanriLorControllerObserver;
import com.lanvino.common.controller.analytics.AnalyticsController;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlActions;
import com.lanvino.common.controller.analytics.IAnalyticsCtrlObserver;
import com.lanvino.common.controller.billing.BillingCtrl;
import com.lanvino.common.controller.billing.IBillingCtrlActions;
import com.lanvino.common.controller.billing.IBillingCtrlObserver;
import com.lanvino.common.controller.callhead.CallHeadController;
import com.lanvino.common.controller.callhead.ICallHeadCtrlActions;
import com.lanvino.common.controller.callhead.ICallHeadCtrlObserver;
import com.lanvino.common.controller.callmanagement.CallManagementController;
import com.lanvino.common.controller.callmanagement.ICallManagementCtrlEvents;
import com.lanvino.common.controller.callmanagement.ICallManagementCtrlObserver;
import com.lanvino.common.controller.callmonitor.CallMonitorController;
import com.lanvino.common.controller.callmonitor.ICallMonitorActions;
import com.lanvino.common.controller.callmonitor.ICallMonitorObserver;
import com.lanvino.common.controller.callmonitor.blf.BusyLampFieldController;
import com.lanvino.common.controller.callmonitor.blf.IBusyLampFieldCtrlActions;
import com.lanvino.common.controller.callmonitor.blf.IBusyLampFieldCtrlObserver;
import com.lanvino.common.controller.callmonitor.sca.ISharedCallAppearanceCtrlActions;
import com.lanvino.common.controller.callmonitor.sca.ISharedCallAppearanceCtrlObserver;
import com.lanvino.common.controller.callmonitor.sca.SharedCallAppearanceController;
import com.lanvino.common.controller.commlog.ICommLogCtrlEvents;
import com.lanvino.common.controller.commlog.ICommLogCtrlObserver;
import com.lanvino.common.controller.commlog.broadworks.BroadWorksCommLogController;
import com.lanvino.common.controller.commlog.local.LocalCallLogController;
import com.lanvino.common.controller.contact.buddy.BuddyController;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlEvents;
import com.lanvino.common.controller.contact.buddy.IBuddyCtrlObserver;
import com.lanvino.common.controller.contact.bw.BWContactController;
import com.lanvino.common.controller.contact.bw.IBWContactCtrlEvents;
import com.lanvino.common.controller.contact.bw.IBWContactCtrlObserver;
import com.lanvino.common.controller.contact.discovery.ContactDiscoveryController;
import com.lanvino.common.controller.contact.discovery.IContactDiscoveryCtrlActions;
import com.lanvino.common.controller.contact.discovery.IContactDiscoveryCtrlObserver;
import com.lanvino.common.controller.contact.genband.GenbandContactCtrl;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlEvents;
import com.lanvino.common.controller.contact.genband.IGenbandContactCtrlObserver;
import com.lanvino.common.controller.contact.ldap.ILdapContactCtrlEvents;
import com.lanvino.common.controller.contact.ldap.ILdapContactCtrlObserver;
import com.lanvino.common.controller.contact.ldap.LdapContactController;
import com.lanvino.common.controller.contact.local.ContactsController;
import com.lanvino.common.controller.contact.local.IContactsCtrlEvents;
import com.lanvino.common.controller.contact.local.IContactsCtrlObserver;
import com.lanvino.common.controller.dialog.DialogController;
import com.lanvino.common.controller.dialog.IDialogCtrlActions;
import com.lanvino.common.controller.dialog.IDialogCtrlObserver;
import com.lanvino.common.controller.e911.E911AddressManagementController;
import com.lanvino.common.controller.e911.IE911AddressManagementCtrlEvents;
import com.lanvino.common.controller.e911.IE911AddressManagementCtrlObserver;
import com.lanvino.common.controller.gooddynamics.GoodController;
import com.lanvino.common.controller.gooddynamics.IGoodController;
import com.lanvino.common.controller.gooddynamics.IGoodControllerObserver;
import com.lanvino.common.controller.im.IImCtrlEvents;
import com.lanvino.common.controller.im.IImCtrlObserver;
import com.lanvino.common.controller.im.ImController;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlActions;
import com.lanvino.common.controller.im.rogers.ISmsSyncCtrlObserver;
import com.lanvino.common.controller.im.rogers.SmsSyncController;
import com.lanvino.common.controller.image.IImageCtrlActions;
import com.lanvino.common.controller.image.IImageCtrlObserver;
import com.lanvino.common.controller.image.ImageController;
import com.lanvino.common.controller.license.ILicenseCtrlActions;
import com.lanvino.common.controller.license.ILicenseCtrlObserver;
import com.lanvino.common.controller.license.LicenseController;
import com.lanvino.common.controller.nabsync.INabSyncCtrlActions;
import com.lanvino.common.controller.nabsync.INabSyncCtrlObserver;
import com.lanvino.common.controller.nabsync.NabSyncController;
import com.lanvino.common.controller.network.INetworkCtrlEvents;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.network.NetworkController;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.phone.PhoneController;
import com.lanvino.common.controller.presence.IPresenceCtrlEvents;
import com.lanvino.common.controller.presence.IPresenceCtrlObserver;
import com.lanvino.common.controller.presence.PresenceController;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlActions;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningCtrl;
import com.lanvino.common.controller.push.IPushCtrlActions;
import com.lanvino.common.controller.push.IPushCtrlObserver;
import com.lanvino.common.controller.push.PushController;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlActions;
import com.lanvino.common.controller.rcomm.capability.IRcsCapabilityCtrlObserver;
import com.lanvino.common.controller.rcomm.capability.RcsCapabilityController;
import com.lanvino.common.controller.rcomm.filetransfer.FileTransferController;
import com.lanvino.common.controller.rcomm.filetransfer.IFileTransferCtrlActions;
import com.lanvino.common.controller.rcomm.filetransfer.IFileTransferCtrlObserver;
import com.lanvino.common.controller.rcomm.provisioning.IRcsProvisioningCtrlActions;
import com.lanvino.common.controller.rcomm.provisioning.IRcsProvisioningCtrlObserver;
import com.lanvino.common.controller.rcomm.provisioning.RcsProvisioningController;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlObserver;
import com.lanvino.common.controller.remotedebug.RemoteDebugController;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlActions;
import com.lanvino.common.controller.remotesync.IRemoteSyncCtrlObserver;
import com.lanvino.common.controller.remotesync.RemoteSyncController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsCtrlObserver;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.controller.settings.bw.BWServiceMgtController;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions;
import com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlObserver;
import com.lanvino.common.controller.video.IVideoCtrlEvents;
import com.lanvino.common.controller.video.IVideoCtrlObserver;
import com.lanvino.common.controller.video.VideoController;
import com.lanvino.common.customelements.internal.RemoteBitmapUtils;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.sdkwrapper.StackInitException;
import com.lanvino.common.uicf.IRCLifeTimeObserver;
import com.lanvino.common.uicf.IRealCtrlBase;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.uiframework.anyncbitmap.ImageCache;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.uiframework.helpers.UiStorage;
import com.lanvino.common.uiframework.presenters.PresenterManager;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.LicenseTracking;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.LogUtils;
import com.lanvino.common.util.RecordingUtils;

import java.util.ArrayList;

/**
 * Acts as its own action interface through getEvents, and registers itself as an observer of the
 * accounts and network controllers it creates.
 */
public class Controller extends RCtrlBase< IControllerObserver, IController >
	implements IController, IAccountsCtrlObserver, INetworkCtrlObserver
{

	private static final String TAG = Controller.class.getSimpleName();
	/**
	 * Both branches build ContactsController (ContactsController_new was joined into it). The getter returns
	 * whichever was built.
	 */
	private boolean useNewContactController = true;
	/**
	 * Lifetime observable handed out unchanged by getLifeTimeObservable; it is built with the
	 * object and never replaced.
	 */
	private IRCFireBase< IRealCtrlCtorEvents, IRCLifeTimeObserver > mRcctor = new RealCtrlCtor(); 
	/**
	 * Creation order in this list is the order for onStartCtrl and onReadyCtrl, and shutDown walks
	 * it backwards for onDestroyCtrl. A controller that is built but not added here gets none of
	 * these lifecycle calls. The Controller itself is never added.
	 */
	ArrayList <RCtrlBase> activeControllers = new ArrayList <RCtrlBase> ();
		
	/**
	 * The constructor does all setup at once. When it returns, every controller field is non-null
	 * and has been started and readied. It also starts the SIP stack, so a Controller should be
	 * built once per process lifetime and paired with shutDown.
	 */
	public Controller(Context aContext)
	{
		Log.d(TAG, "Controller Constructor");
		
		// Assigned first because SettingsCtrl takes the context, and later steps such as
		// ColoringHelper.init and the onStartCtrl calls read mContext.
		mContext = aContext;
		// Holds the current data connection type. It must exist before the network controller can
		// report a connection through onDataConnected.
		mSMContext = new ControllerContext(this, true);
		// Settings are built first and added first. ColoringHelper.init and the checks after the
		// ready pass read settings, and the list order makes settings the first controller started
		// and the last one destroyed.
		mSettingsCtrl = new SettingsCtrl( mContext);
		activeControllers.add(mSettingsCtrl);
		
		mAccountsCtrl = new AccountsCtrl();
		// Routes account status changes back into onAccountStatusChanged and the other account
		// callbacks below.
		mAccountsCtrl.attachObserver(this);
		activeControllers.add(mAccountsCtrl);
		
		mNetworkCtrl		= new NetworkController();
		// The network controller is observed through getObservable(), not directly, and feeds
		// onDataConnected and onDataDisconnected.
		mNetworkCtrl.getObservable().attachObserver(this);
		activeControllers.add(mNetworkCtrl);
		
		mBillingCtrl = new BillingCtrl();
		activeControllers.add(mBillingCtrl);
		
		if(!useNewContactController)
			mContactsCtrl 		= new ContactsController();
		else
			mContactsCtrl 		= new ContactsController();
		// Whichever branch ran, the contacts controller joins the lifecycle list at this position,
		// after billing.
		activeControllers.add(mContactsCtrl);
		
		mRcsCapabilityCtrl = new RcsCapabilityController();
		activeControllers.add(mRcsCapabilityCtrl);
		
		mFileTransferCtrl = new FileTransferController();
		activeControllers.add(mFileTransferCtrl);
		
		mRcsProvisioningCtrl = new RcsProvisioningController();
		activeControllers.add(mRcsProvisioningCtrl);
		
		mVideoCtrl = new VideoController();
		activeControllers.add(mVideoCtrl);
		
		mPhoneController  	= new PhoneController();
		activeControllers.add(mPhoneController);
		
		mProvisioningCtrl = new ProvisioningCtrl();
		activeControllers.add(mProvisioningCtrl);
		
		mLicenseCtrl 		= new LicenseController();
		activeControllers.add(mLicenseCtrl);
		
		mPresenceController	= new PresenceController();
		activeControllers.add(mPresenceController);
		
		mSmsSyncCtrl	= new SmsSyncController();
		activeControllers.add(mSmsSyncCtrl);
		
		mBuddyCtrl			= new BuddyController (); 
		activeControllers.add(mBuddyCtrl);
		
		mImCtrl				= new ImController();
		activeControllers.add(mImCtrl);
		
		// The three controllers are all built before any of them is added. Their list order, and
		// so their start order, is contact, service management, then comm log.
		mBWContactCtrl		= new BWContactController();		
		mBWServiceMgtCtrl	= new BWServiceMgtController(); 
		mBroadWorksCommLogCtrl = new BroadWorksCommLogController();
		activeControllers.add(mBWContactCtrl);
		activeControllers.add(mBWServiceMgtCtrl);
		activeControllers.add(mBroadWorksCommLogCtrl);
		
		mGenbandContactCtrl = new GenbandContactCtrl();
		activeControllers.add(mGenbandContactCtrl);

		mLdapContactCtrl	= new LdapContactController();
		activeControllers.add(mLdapContactCtrl);
		
		mLocalCommLogCtrl = new LocalCallLogController();
		activeControllers.add(mLocalCommLogCtrl);
		
		mDialogCtrl = new DialogController();
		activeControllers.add(mDialogCtrl);
		
		mImageCtrl = new ImageController();
		activeControllers.add(mImageCtrl);
		
		mCallManagementCtrl = new CallManagementController();
		activeControllers.add(mCallManagementCtrl);
		
		mE911AddressCtrl = new E911AddressManagementController();
		activeControllers.add(mE911AddressCtrl);
		
		mAnalyticsCtrl = new AnalyticsController();
		activeControllers.add(mAnalyticsCtrl);
		
		mNabSyncCtrl = new NabSyncController();
		activeControllers.add(mNabSyncCtrl);
		
		mPushCtrl = new PushController();
		activeControllers.add(mPushCtrl);
		
		mContactDiscoveryCtrl = new ContactDiscoveryController();
		activeControllers.add(mContactDiscoveryCtrl);
		
		mRemoteDebugCtrl = new RemoteDebugController();
		activeControllers.add(mRemoteDebugCtrl);
		
		mCallHeadCtrl = new CallHeadController();
		activeControllers.add(mCallHeadCtrl);

		mBLFCtrl = new BusyLampFieldController();
		activeControllers.add(mBLFCtrl);
		
		mSCACtrl = new SharedCallAppearanceController();
		activeControllers.add(mSCACtrl);
		
		mCallMonitorCtrl = new CallMonitorController();
		activeControllers.add(mCallMonitorCtrl);
		
		mLanriLorCtrl = new LanriLorController();
		activeControllers.add(mLanriLorCtrl);
		
		mRemoteSyncCtrl = new RemoteSyncController();
		activeControllers.add(mRemoteSyncCtrl);

		mGoodController = new GoodController();
		activeControllers.add(mGoodController);
		
		// Init SIP stack
		try
		{
			// The stack is initialised before any controller is started. setControllers,
			// initMediaStack and start follow only after the ready pass.
			SipStackManager.getInstance().init();
		}
		catch ( StackInitException e )
		{
			// An init failure is only logged. Construction goes on and the later stack calls still
			// run.
			Log.e( TAG, "StackInitException!!!", e );
		}
		

		// Needs the settings events, so it must come after mSettingsCtrl is built. It runs before
		// onStartCtrl, so the settings controller is read here before its own start hook has been
		// called.
		ColoringHelper.init(mContext.getResources(), getSettingsCtrl().getEvents());
		
		Coloring.create(mContext, this);
		// The Controllers and Observables registries are set up before any onStartCtrl call.
		// shutDown destroys them only after every controller's onDestroyCtrl has returned.
		Controllers.create(this);
		Observables.create(this);
		
		// First pass: each controller gets the facade and context in list order. All controllers
		// are started before any is told it is ready, so an onReadyCtrl hook can rely on every
		// sibling having started.
		for (int i = 0; i < activeControllers.size(); ++i)
			activeControllers.get(i).onStartCtrl(this, mContext);

		// Second pass, in the same list order, once every onStartCtrl has finished.
		for (int i = 0; i < activeControllers.size(); ++i)
			activeControllers.get(i).onReadyCtrl();
		
		// Read after the ready pass. An extra log destination is added only when the simplified
		// client log feature is on.
		if(mSettingsCtrl.getEvents().getBool(ESetting.FeatureSimplifiedClientLog)) 
			Log.addDestination(4);
		
		// Recording cleanup at startup happens only when call recording is enabled. Temporary
		// recording files are always removed in that case.
		if(mSettingsCtrl.getEvents().callRecordingEnabled())
		{  
			RecordingUtils.deleteTempFiles();
			// If the local call log has no entries, no saved recording has a log entry left to
			// point at, so all recordings are deleted. This relies on the local comm log
			// controller having been started and readied above.
			if(mLocalCommLogCtrl.getEvents().getListSize() == 0)
				RecordingUtils.deleteAllRecordings(false);
		}

		// The stack receives the facade only after every controller is ready, so the stack can
		// reach fully started controllers through it.
		SipStackManager.getInstance().setControllers(this);
		try {
			// Any exception from media stack setup is printed and swallowed. start() on the next
			// line still runs.
			SipStackManager.getInstance().initMediaStack();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		SipStackManager.getInstance().start();
		
		// General and network diagnostics are logged last, once connectivity state comes from a
		// readied network controller.
		LogUtils.logGeneralInfo();
		LogUtils.logNetworkInfo(mNetworkCtrl.getEvents().getConnectivityCtrl());
	}



	/**
	 * Returns the context passed to the constructor.
	 */
	@Override
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Exposes mRcctor so other code can observe this facade's lifetime events.
	 */
	public IRCFireBase< IRealCtrlCtorEvents, IRCLifeTimeObserver> getLifeTimeObservable()
	{
		return mRcctor;
	}
	
	/**
	 * Turns an intercepted number into a Generic outgoing call through the phone controller,
	 * passing empty strings for the other two call arguments.
	 */
	@Override
	public void callIntercepted(final String strNumber)
	{
		getPhoneCtrl().getEvents().call(strNumber, "", "", CallData.ECallType.Generic);
	}
		
	/**
	 * Controller is its own events/actions interface, so callers of getEvents get this same
	 * object.
	 */
	@Override
	public IController getEvents()
	{
		return this;
	}
	
	/**
	 * The lifecycle hooks are empty because the Controller never adds itself to activeControllers.
	 * Its own startup and teardown live in the constructor and shutDown.
	 */
	@Override
	public void onStartCtrl( IController aIface, Context aContext )
	{
		// nothing here
	}

	@Override
	public void onReadyCtrl(){
		//nothing here
	}
	
	@Override
	public void onDestroyCtrl(){
		//nothing here
	}
	
	/**
	 * Teardown. Call once, after construction. Controllers are destroyed first, then the UI and
	 * global singletons that were built around them.
	 */
	public void shutDown() throws Throwable {
		
		Log.d(TAG, "shutdown()");
		
		// Unregister all accounts before the controllers are destroyed
		mAccountsCtrl.getEvents().unregisterAllAccounts();

		// Walks the list in reverse creation order. With settings at index 0 and the last-added
		// controller at the end, the last-added one is destroyed first and settings last.
		for (int i = activeControllers.size() - 1; i >= 0; --i)
			activeControllers.get(i).onDestroyCtrl();

		// Releases the tone generator only if one is held, and clears the field so a second
		// release cannot happen.
		if (mToneGenerator != null) {
			mToneGenerator.release();
			mToneGenerator = null;
		}

		// Clear coloring
		Coloring.destroy();

		// Storage
		UiStorage.destroy();

		// Presenters
		PresenterManager.destroy();

		// Screens
		UiManager.destroy();

		// Controllers
		Observables.destroy();
		// The Controllers registry goes after Observables, the reverse of the create order in the
		// constructor.
		Controllers.destroy();
		
		// The image cache and remote bitmaps are cleared last, after every screen and presenter
		// that could display them has been destroyed. RemoteBitmapUtils.clear is called with true.
		ImageCache.destroy();

		RemoteBitmapUtils.clear(true);
	}
	
	
	
	/**
	 * Application context received in the constructor. Used for resources, system services and the
	 * onStartCtrl calls.
	 */
	private Context			mContext;
	/**
	 * Starts as null and is released in shutDown when set.
	 */
	private ToneGenerator	mToneGenerator		= null;
	/**
	 * Connection state holder, written by the network callbacks.
	 */
	private ControllerContext	mSMContext;
	
	/**
	 * Inner holder for the current data connection type. Its constructor accepts the owning
	 * controller and a flag but stores neither.
	 */
	public class ControllerContext
	{
		private EConnType		mConnType;
		public ControllerContext(Controller aControllerManager, boolean aBvr)
		{
		}
		
		/**
		 * Overwrites the stored type. No history is kept, so only the latest reported connection
		 * is known.
		 */
		public void setConnectionType(EConnType aConnType)
		{
			mConnType = aConnType;
		}
	}
	
	/**
	 * Network observer callback: records the type of the connection that came up.
	 */
	@Override
	public void onDataConnected(EConnType aConnType) {
		mSMContext.setConnectionType(aConnType);
	}	
	/**
	 * On disconnect the stored type is set to EConnType.None, not left at the last connected type.
	 */
	@Override
	public void onDataDisconnected() {
		mSMContext.setConnectionType(EConnType.None);
	}



	/**
	 * Each controller field below is typed by its observer and actions/events interfaces. Each one
	 * is assigned exactly once in the constructor and returned unchanged by its getter.
	 */
	private RCtrlBase< ISettingsCtrlObserver, ISettingsCtrlActions >	mSettingsCtrl;
	
	@Override
	public IRealCtrlBase< ISettingsCtrlObserver, ISettingsCtrlActions > getSettingsCtrl() {
		return mSettingsCtrl;		
	}

	/**
	 * Accounts, network and the rest are declared here but built in the constructor in a different
	 * order. The constructor order, not this declaration order, sets the lifecycle order.
	 */
	private RCtrlBase< IAccountsCtrlObserver, IAccountsCtrlActions >	mAccountsCtrl;
	private RCtrlBase< INetworkCtrlObserver,  INetworkCtrlEvents > 		mNetworkCtrl;
	private RCtrlBase< IBillingCtrlObserver,  IBillingCtrlActions > 		mBillingCtrl;
	private RCtrlBase< IContactsCtrlObserver,  IContactsCtrlEvents>	    mContactsCtrl;
	private RCtrlBase< IRcsCapabilityCtrlObserver, IRcsCapabilityCtrlActions > mRcsCapabilityCtrl;
	private RCtrlBase< IFileTransferCtrlObserver, IFileTransferCtrlActions > mFileTransferCtrl;
	private RCtrlBase< IRcsProvisioningCtrlObserver, IRcsProvisioningCtrlActions > mRcsProvisioningCtrl;
	private RCtrlBase< IVideoCtrlObserver,    IVideoCtrlEvents > 			mVideoCtrl;
	private RCtrlBase< IPhoneCtrlObserver,    IPhoneCtrlEvents > 			mPhoneController;
	private RCtrlBase< IProvisioningCtrlObserver,    IProvisioningCtrlActions > 	mProvisioningCtrl;
	private RCtrlBase< ILicenseCtrlObserver,    ILicenseCtrlActions > 		mLicenseCtrl;
	private RCtrlBase< IPresenceCtrlObserver,    IPresenceCtrlEvents > 		mPresenceController;
	private RCtrlBase< ISmsSyncCtrlObserver,     ISmsSyncCtrlActions > 		mSmsSyncCtrl;
	private RCtrlBase< IBuddyCtrlObserver,     IBuddyCtrlEvents > 			mBuddyCtrl;
	private RCtrlBase< IImCtrlObserver,     IImCtrlEvents> 					mImCtrl;
	private RCtrlBase< IBWContactCtrlObserver,     IBWContactCtrlEvents > 	mBWContactCtrl;
	private RCtrlBase< IBWServiceMgtCtrlObserver,     IBWServiceMgtCtrlActions > 	mBWServiceMgtCtrl;
	private RCtrlBase< ICommLogCtrlObserver, ICommLogCtrlEvents >			mBroadWorksCommLogCtrl;
	private RCtrlBase< IGenbandContactCtrlObserver,     IGenbandContactCtrlEvents > 	mGenbandContactCtrl;
	private RCtrlBase< ILdapContactCtrlObserver,     ILdapContactCtrlEvents > 	mLdapContactCtrl;
	private RCtrlBase< ICommLogCtrlObserver, ICommLogCtrlEvents >			mLocalCommLogCtrl;
	private RCtrlBase< IDialogCtrlObserver, IDialogCtrlActions >			mDialogCtrl;
	private RCtrlBase< IImageCtrlObserver,  IImageCtrlActions > 			mImageCtrl;
	private RCtrlBase< ICallManagementCtrlObserver, ICallManagementCtrlEvents > mCallManagementCtrl;
	private RCtrlBase< IE911AddressManagementCtrlObserver, IE911AddressManagementCtrlEvents > mE911AddressCtrl;
	private RCtrlBase< IAnalyticsCtrlObserver, IAnalyticsCtrlActions >			mAnalyticsCtrl;
	private RCtrlBase< INabSyncCtrlObserver, INabSyncCtrlActions >	mNabSyncCtrl;
	private RCtrlBase< IPushCtrlObserver, IPushCtrlActions >	mPushCtrl;
	private RCtrlBase< IContactDiscoveryCtrlObserver, IContactDiscoveryCtrlActions >	mContactDiscoveryCtrl;
	private RCtrlBase< IRemoteDebugCtrlObserver, IRemoteDebugCtrlActions >	mRemoteDebugCtrl;
	private RCtrlBase< ICallHeadCtrlObserver, ICallHeadCtrlActions > mCallHeadCtrl;
	private RCtrlBase< IBusyLampFieldCtrlObserver, IBusyLampFieldCtrlActions > mBLFCtrl;
	private RCtrlBase< ISharedCallAppearanceCtrlObserver, ISharedCallAppearanceCtrlActions > mSCACtrl;
	private RCtrlBase< ICallMonitorObserver, ICallMonitorActions > mCallMonitorCtrl;
	private RCtrlBase< ILanriLorControllerObserver, ILanriLorController > mLanriLorCtrl;
	private RCtrlBase< IRemoteSyncCtrlObserver, IRemoteSyncCtrlActions > mRemoteSyncCtrl;
	private RCtrlBase< IGoodControllerObserver, IGoodController > mGoodController;

	/**
	 * Like every getter below, returns the instance built in the constructor. It is non-null after
	 * construction and the same object on each call.
	 */
	@Override
	public IRealCtrlBase< INetworkCtrlObserver,    INetworkCtrlEvents > getNetworkCtrl() {
		
		return mNetworkCtrl;
	}


	@Override
	public IRealCtrlBase< ILicenseCtrlObserver,    ILicenseCtrlActions >	getLicenseCtrl() {
		return mLicenseCtrl;
	}

	
	@Override
	public IRealCtrlBase< IAccountsCtrlObserver,    IAccountsCtrlActions >	getAccountsCtrl() {
		return mAccountsCtrl;
	}


	@Override
	public IRealCtrlBase< IProvisioningCtrlObserver, IProvisioningCtrlActions >	getProvisioningCtrl() {
		return mProvisioningCtrl;
	}


	@Override
	public IRealCtrlBase< IBillingCtrlObserver,    IBillingCtrlActions	> getBillingCtrl() {
		return mBillingCtrl;
	}


	@Override
	public IRealCtrlBase< IImCtrlObserver, IImCtrlEvents >	getImCtrl() {
		return mImCtrl;
	}

	
	
	@Override
	public IRealCtrlBase< IContactsCtrlObserver,    IContactsCtrlEvents >	getContactsCtrl() {
		return mContactsCtrl;
	}	
	


	/**
	 * Only a ring stream change is acted on: it is rescaled onto the DTMF stream and the new DTMF
	 * level is returned. Any other stream type changes nothing and returns -1.
	 */
	@Override
	public int handleVolumeChange(int iStreamType, int iVolumeChange)
	{
		int iNewVolume = -1;
		
		// A ring stream change is mirrored onto the DTMF stream so keypad tone loudness follows
		// the ringer level.
		if (iStreamType == AudioManager.STREAM_RING)
		{
			// Both maxima are read on every call, so the scaling follows the device's current
			// stream ranges.
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			
			// Scale the ring volume change onto the DTMF stream
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF);
            int ringMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			
			// The multiply happens before the integer division, so the full ring range maps onto
			// the full DTMF range. With a DTMF max of 15 and a ring max of 7, a change of 7 gives 15.
			int scaled = (max*iVolumeChange)/ringMax;
			
			// Flags of 0 set the volume without showing the system volume UI or playing a feedback
			// sound.
			audioManager.setStreamVolume(AudioManager.STREAM_DTMF, scaled, 0);
			
			// The returned value is a DTMF stream level, not a ring stream level.
			iNewVolume = scaled;
		}

		// A caller that sees -1 knows the stream was not handled here.
		return iNewVolume;
	}
	
	/**
	 * Convenience overload. It passes -1 as the stream type and applies the same ringer-mode and
	 * setting checks as the two-argument form.
	 */
	@Override
	public void playDTMF(int keyCode)
	{
		playDTMF(keyCode, -1);
	}
	
	/**
	 * Maps a digit key code to its ToneGenerator DTMF tone. For example, KEYCODE_5 gives
	 * TONE_DTMF_5, while a key outside 0 to 9, such as the star or pound key, falls through to a
	 * plain beep.
	 */
	@Override
	public int getDtmfCode(int keyCode)
	{
		// Default for any key not matched in the switch below.
		int id = ToneGenerator.TONE_PROP_BEEP;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_0:
			{
				id = ToneGenerator.TONE_DTMF_0;
				break;
			}
			case KeyEvent.KEYCODE_1:
			{
				id = ToneGenerator.TONE_DTMF_1;
				break;
			}
			case KeyEvent.KEYCODE_2:
			{
				id = ToneGenerator.TONE_DTMF_2;
				break;
			}
			case KeyEvent.KEYCODE_3:
			{
				id = ToneGenerator.TONE_DTMF_3;
				break;
			}
			case KeyEvent.KEYCODE_4:
			{
				id = ToneGenerator.TONE_DTMF_4;
				break;
			}
			case KeyEvent.KEYCODE_5:
			{
				id = ToneGenerator.TONE_DTMF_5;
				break;
			}
			case KeyEvent.KEYCODE_6:
			{
				id = ToneGenerator.TONE_DTMF_6;
				break;
			}
			case KeyEvent.KEYCODE_7:
			{
				id = ToneGenerator.TONE_DTMF_7;
				break;
			}
			case KeyEvent.KEYCODE_8:
			{
				id = ToneGenerator.TONE_DTMF_8;
				break;
			}
			case KeyEvent.KEYCODE_9:
			{
				id = ToneGenerator.TONE_DTMF_9;
				break;
			}
		}
		
		return id;
	}
	/**
	 * Plays a keypad tone only when two conditions hold: the PlayKeypadTone setting is on and the
	 * ringer mode is normal. The tone itself is produced by the phone controller from the raw key
	 * code.
	 */
	@Override
	public void playDTMF(int keyCode, int iStreamType)
	{	
		// The setting is read on every key press, so a change takes effect on the next press with
		// no restart.
		boolean isPlayDTMF = getSettingsCtrl().getEvents().getBool(ESetting.PlayKeypadTone);
				
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		// Silent and vibrate ringer modes suppress keypad tones even when the setting is on.
		// Either failing condition returns early with no sound.
		if ((audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) || !isPlayDTMF)
		{
			return;
		}
	
		// Passes the key code unchanged. Mapping the code to a tone is left to the phone
		// controller, not done here through getDtmfCode.
		getPhoneCtrl().getEvents().playDtmf(keyCode);
	}

	@Override
	public void onAccountStatusChanged(Account account) {
		if (account.getAccountStatus() == EAccountStatus.Registered)
		{
			if (mSettingsCtrl.getEvents().getBool(ESetting.FeatureLicenseTracking)
					&& !mSettingsCtrl.getEvents().getBool(ESetting.FeatureProvisioning))
			{
				if (LicenseTracking.getLtsStatus() != LicenseTracking.ELtsStatus.None && LicenseTracking.getLtsStatus() == LicenseTracking.ELtsStatus.Failure)
				{
				}
			}
		}
		
	}
	
	@Override
	public void onAccountsChanged(AccountsChangeInfo aChangeInfo) {
	}
	
	@Override
	public void onAccountVMNumberChanged(VoiceMail aVMData) {
	}

	@Override
	public void onPrimaryAccountChanged(Account aAccData) {
	}


	/**
	 * Returns the phone controller that callIntercepted and playDTMF route through.
	 */
	@Override
	public IRealCtrlBase<IPhoneCtrlObserver, IPhoneCtrlEvents> getPhoneCtrl() {
		return mPhoneController;
	}


	@Override
	public IRealCtrlBase<IPresenceCtrlObserver, IPresenceCtrlEvents> getPresenceCtrl() {
		return mPresenceController;
	}

	@Override
	public IRealCtrlBase<IBuddyCtrlObserver, IBuddyCtrlEvents> getBuddyCtrl() {
		return mBuddyCtrl;
	}


	@Override
	public IRealCtrlBase<IBWContactCtrlObserver, IBWContactCtrlEvents> getBWContactCtrl() {
		return mBWContactCtrl;
	}
	
	@Override
	public IRealCtrlBase<IBWServiceMgtCtrlObserver, IBWServiceMgtCtrlActions> getBWServiceMgtCtrl() {
		return mBWServiceMgtCtrl;
	}

	@Override
	public IRealCtrlBase<IGenbandContactCtrlObserver, IGenbandContactCtrlEvents> getGenbandContactCtrl() {
		return mGenbandContactCtrl;
	}

	@Override
	public IRealCtrlBase<ILdapContactCtrlObserver, ILdapContactCtrlEvents> getLdapContactCtrl() {
		return mLdapContactCtrl;
	}
	
	@Override
	public IRealCtrlBase<IVideoCtrlObserver,  IVideoCtrlEvents> getVideoCtrl() {
		return mVideoCtrl;
	}

	@Override
	public IRealCtrlBase<ICallManagementCtrlObserver, ICallManagementCtrlEvents> getCallManagementCtrl() {
		return mCallManagementCtrl;
	}

	@Override
	public IRealCtrlBase<IE911AddressManagementCtrlObserver, IE911AddressManagementCtrlEvents> getE911AddressCtrl() {
		return mE911AddressCtrl;
	}

	@Override
	public IRealCtrlBase<IDialogCtrlObserver, IDialogCtrlActions> getDialogCtrl() {
		return mDialogCtrl;
	}

	@Override
	public IRealCtrlBase<IImageCtrlObserver, IImageCtrlActions> getImageCtrl() {
		return mImageCtrl;
	}
	
	@Override
	public IRealCtrlBase<ISmsSyncCtrlObserver, ISmsSyncCtrlActions> getSmsSyncCtrl() {
		return mSmsSyncCtrl;
	}
	
	@Override
    public IRealCtrlBase<IAnalyticsCtrlObserver, IAnalyticsCtrlActions> getAnalyticsCtrl() {
		return mAnalyticsCtrl;
	}
	
	@Override
    public IRealCtrlBase<INabSyncCtrlObserver, INabSyncCtrlActions> getNabSyncCtrl() {
        return mNabSyncCtrl;
		}
	
	@Override
    public IRealCtrlBase<IFileTransferCtrlObserver, IFileTransferCtrlActions> getFileTransferCtrl() {
		return mFileTransferCtrl;
	}
	
	@Override
    public IRealCtrlBase<IRcsCapabilityCtrlObserver, IRcsCapabilityCtrlActions> getRcsCapabilityCtrl() {
		return mRcsCapabilityCtrl;
	}
	
	@Override
	public IRealCtrlBase<IRcsProvisioningCtrlObserver, IRcsProvisioningCtrlActions> getRcsProvisioningCtrl() {
		return mRcsProvisioningCtrl;
	}
	
	@Override
	public IRealCtrlBase<IPushCtrlObserver, IPushCtrlActions> getPushCtrl() {
		return mPushCtrl;
	}
	
	@Override
	public IRealCtrlBase<IContactDiscoveryCtrlObserver, IContactDiscoveryCtrlActions> getContactDiscoveryCtrl() {
		return mContactDiscoveryCtrl;
	}
	
	@Override
	public IRealCtrlBase<IRemoteDebugCtrlObserver, IRemoteDebugCtrlActions> getRemoteDebugCtrl() {
		return mRemoteDebugCtrl;
	}
	
	@Override
	public IRealCtrlBase<ICommLogCtrlObserver, ICommLogCtrlEvents> getLocalCommLogCtrl() {
		return mLocalCommLogCtrl;
	}
	
	@Override
	public IRealCtrlBase<ICommLogCtrlObserver, ICommLogCtrlEvents> getBroadWorksCommLogCtrl() {
		return mBroadWorksCommLogCtrl;
	}

	@Override
	public void onConnectionLost(String errror) {
	
	}

	@Override
	public IRealCtrlBase<ICallHeadCtrlObserver, ICallHeadCtrlActions> getCallHeadCtrl() {		
		return mCallHeadCtrl;
	}

	@Override
	public IRealCtrlBase<IBusyLampFieldCtrlObserver, IBusyLampFieldCtrlActions> getBusyLampFieldCtrl() {
		return mBLFCtrl;
	}

	/**
	 * Returns the shared call appearance controller. The getter name keeps the spelling used by
	 * the IController interface, so renaming it means changing that interface too.
	 */
	@Override
	public IRealCtrlBase<ISharedCallAppearanceCtrlObserver, ISharedCallAppearanceCtrlActions> getSharedCallAppearenceCtrl() {
		return mSCACtrl;
	}
	
	@Override
	public IRealCtrlBase<ICallMonitorObserver, ICallMonitorActions> getCallMonitorCtrl()  {
		return mCallMonitorCtrl;
	}

	@Override
	public IRealCtrlBase< ILanriLorControllerObserver, ILanriLorController> getLanriLorCtrl() {
		return mLanriLorCtrl;
	}

	/**
	 * Returns the remote sync controller, the second-to-last controller in the lifecycle list, so
	 * it is destroyed second in shutDown.
	 */
	@Override
	public IRealCtrlBase<IRemoteSyncCtrlObserver, IRemoteSyncCtrlActions> getRemoteSyncCtrl() {
		return mRemoteSyncCtrl;
	}

	/**
	 * Returns the last controller built. Being last in activeControllers, it is started and
	 * readied after all the others and destroyed first in shutDown.
	 */
	@Override
	public IRealCtrlBase< IGoodControllerObserver, IGoodController> getGoodController() {
		return mGoodController;
	}
}
