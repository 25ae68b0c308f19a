/*
 * Caches the user's BroadWorks service settings, fetched through BroadWorksConnectionManager:
 * Anywhere, three call-forwarding modes, do-not-disturb, remote office and simultaneous ring.
 * Screens can read copies of them, write changes and place enterprise calls. Every server request
 * runs on a new background thread with the BroadWorks account's BwUserName, Domain and BwPassword
 * plus the BroadWorksXsiServer setting; results go into the cache fields and observers get
 * onDataChanged on the main thread. A full reload clears the cache and starts seven loads spaced
 * by SLEEP_TIME, then raises onReloadDataFinished after seven data-changed notifications have
 * counted reloadDataCounter down to zero. Provisioning login and logout trigger reloading and
 * clearing, and the BroadWorksEnabled setting decides whether provisioning events are observed at
 * all.
 */
package com.lanvino.common.controller.settings.bw;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.IAccountsCtrlObserver;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlObserver;
import com.lanvino.common.controller.provisioning.ProvisioningError;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.lanvino.common.util.broadworks.BroadWorksConnectionManager;
import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhere;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhereLocation;
import com.lanvino.common.util.broadworks.object.CallForwardingAlways;
import com.lanvino.common.util.broadworks.object.CallForwardingBusy;
import com.lanvino.common.util.broadworks.object.CallForwardingNoAnswer;
import com.lanvino.common.util.broadworks.object.DoNotDisturb;
import com.lanvino.common.util.broadworks.object.RemoteOffice;
import com.lanvino.common.util.broadworks.object.SimultaneousRingPersonal;

import java.util.Set;

/**
 * Acts as its own actions interface, since getEvents returns this, and reacts to provisioning
 * login state and to settings changes.
 */
public class BWServiceMgtController extends RCtrlBase<IBWServiceMgtCtrlObserver, IBWServiceMgtCtrlActions>
		implements IAccountsCtrlObserver, IProvisioningCtrlObserver, ISettingsObserver, IBWServiceMgtCtrlActions {

	private static final String TAG = "BWDoNotDisturbDetailsScreen";

	/**
	 * Pause in milliseconds between successive loads of a full reload and after the comm-log
	 * reload; a value of zero or less skips the pause entirely.
	 */
	private static int SLEEP_TIME = 500;

	/**
	 * Length in milliseconds of the window after callEnterpriseNumber during which
	 * isEnterpriseCallTimePeriod can answer true.
	 */
	private static long ENTERPRISE_CALL_TIME_PERIOD = 5000L;

	private IController mController;
	private ISettingsCtrlActions mSettingsUiCtrl;
	private Context mContext;

	/**
	 * Cached server objects. Null means not loaded yet, cleared by clearData or logout, or reset
	 * after a failed load. Getters hand out clones, so a caller's edits reach the cache only
	 * through the matching set method.
	 */
	private CallForwardingAlways callForwardingAlways = null;
	private CallForwardingBusy callForwardingBusy = null;
	private CallForwardingNoAnswer callForwardingNoAnswer = null;
	private DoNotDisturb doNotDisturb = null;
	private RemoteOffice remoteOffice = null;
	private SimultaneousRingPersonal simultaneousRingPersonal = null;
	private BroadWorksAnywhere broadWorksAnywhere = null;

	/**
	 * Start time in milliseconds of the latest enterprise call request, or -1 when none is
	 * pending; it is consumed by isEnterpriseCallTimePeriod and reset when the call fails.
	 */
	private long lastEnterpriseCallTime = -1;

	/**
	 * Number of data-changed notifications still expected from the current full reload; a value of
	 * zero means no reload is being tracked.
	 */
	private int reloadDataCounter;


	@Override
	public void onStartCtrl(IController aCtrlAccessor, Context cntx) {
		mContext = cntx;
		mController = aCtrlAccessor;
		mSettingsUiCtrl = aCtrlAccessor.getSettingsCtrl().getEvents();
		// Registers with provisioning only if BroadWorks is enabled at start; onSettingsChanged
		// attaches or detaches later when the setting is toggled.
		if (mSettingsUiCtrl.isBroadworksEnabled()) {
			mController.getProvisioningCtrl().getObservable().attachObserver(this);
		}
	}

	@Override
	public void onReadyCtrl() {
	}

	@Override
	public void onDestroyCtrl() {
	}

	@Override
	public IBWServiceMgtCtrlActions getEvents() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#reloadAllBroadWorksData()
	 */
	@Override
	public void reloadAllBroadWorksData() {
		// reloadData only starts a worker thread and returns, so the comm-log and contact reloads
		// below begin while the service loads are still running.
		reloadData();

		// The comm log is reloaded only when the enterprise call log setting is on; the sleep then
		// holds the calling thread for SLEEP_TIME before the contact reload starts, spacing the
		// two requests apart.
		if (mSettingsUiCtrl.getBool(ESetting.BroadWorksEnterpriseCallLog)) {
			mController.getBroadWorksCommLogCtrl().getEvents().reloadCommLogData();
			sleep();
		}
		
		mController.getBWContactCtrl().getEvents().reloadContactData();
	}

	private void reloadData() {
		// Clearing first makes each getter return null until that service's fresh value arrives,
		// instead of returning the value from before the reload.
		clearData();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Seven matches the seven load calls below. Each load's thread posts one
					// fireOnDataChanged after its try block, whether the fetch succeeded or threw
					// BroadWorksException, so the counter reaches zero once all have reported. Any
					// other fireOnDataChanged in that window, such as one from a failed set call,
					// also counts down.
					reloadDataCounter = 7;
					// Each load starts its own thread and returns at once, so the sleeps space out
					// the start of the seven requests rather than waiting for each to finish. With
					// SLEEP_TIME 500, the last request starts about 3000 ms after the first (six
					// gaps of 500 ms).
					loadBroadWorksAnywhere();
					sleep();
					loadCallForwardingAlways();
					sleep();
					loadCallForwardingBusy();
					sleep();
					loadCallForwardingNoAnswer();
					sleep();
					loadDoNotDisturb();
					sleep();
					loadRemoteOffice();
					sleep();
					loadSimultaneousRingPersonal();
					sleep();
				} catch (final BroadWorksException e) {
					Log.w(TAG, e.getLocalizedMessage());
					final String message = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							final INetworkCtrlObserver.EConnType connectionsStatus = mController.getNetworkCtrl().getEvents().getConnectionStatus(); 
							// With no connection (EConnType.None) the toast appends the no-network
							// text; otherwise it appends the exception's localized message,
							// captured before the hop to the main thread.
							if (connectionsStatus == INetworkCtrlObserver.EConnType.None) {
								Toast.makeText(mContext, 
										Utils.getResourceString("tBroadWorksServiceManagementLoadingFailed") + "\n" + Utils.getResourceString("tNoDataNetworkAvailable"),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, 
										Utils.getResourceString("tBroadWorksServiceManagementLoadingFailed") + "\n" + message,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		};
		// The whole sequence, sleeps included, runs on this new thread; reloadData returns without
		// waiting for any load.
		new Thread(runnable).start();
	}

	/**
	 * Pauses the current thread for SLEEP_TIME milliseconds; an interrupt is logged and swallowed,
	 * so the caller goes on with its next step.
	 */
	private void sleep() {
		if (SLEEP_TIME > 0) {
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				Log.w(TAG, e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Drops all seven cached objects without notifying observers; each caller decides whether
	 * observers hear about it, and logout does not tell them.
	 */
	private void clearData() {
		callForwardingAlways = null;
		callForwardingBusy = null;
		callForwardingNoAnswer = null;
		doNotDisturb = null;
		remoteOffice = null;
		simultaneousRingPersonal = null;
		broadWorksAnywhere = null;
	}
	
	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#getBroadWorksAnywhere()
	 */
	@Override
	public BroadWorksAnywhere getBroadWorksAnywhere() {
		// Returns a clone rather than the cached instance, so editing the result leaves the cache
		// unchanged until it is sent through setBroadWorksAnywhere.
		return broadWorksAnywhere != null ? broadWorksAnywhere.clone() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#setBroadWorksAnywhere(com.lanvino.common.util.broadworks.object.BroadWorksAnywhere)
	 */
	@Override
	public void setBroadWorksAnywhere(final BroadWorksAnywhere broadWorksAnywhere) throws BroadWorksException {
		// The account is fetched on the calling thread; its credential strings are read inside the
		// worker when the request is built.
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Sends the caller's object to the XSI server; this blocks the worker thread,
					// not the caller.
					BroadWorksConnectionManager.setBroadWorksAnywhere(
							broadWorksAnywhere,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

					// The cache is updated only after the server accepted the change, and it
					// stores the caller's own object; no onDataChanged is sent on success.
					BWServiceMgtController.this.broadWorksAnywhere = broadWorksAnywhere;
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksAnywhereLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
							// On failure the cache keeps its earlier value and observers are told
							// to refresh, so a screen showing the rejected edit can redraw from
							// the cached state.
							fireOnDataChanged();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Returns as soon as its worker thread is started; server failures are handled inside that
	 * thread instead of reaching the caller.
	 */
	public void loadBroadWorksAnywhere() throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// On success the cache field is assigned directly from the worker thread.
					broadWorksAnywhere = BroadWorksConnectionManager.loadBroadWorksAnywhere(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							// On failure the cache is reset to null on the main thread, so the
							// getter reports no data rather than the value from before the load.
							broadWorksAnywhere = null;
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksAnywhereLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Posted after the try block, so it runs on success and on BroadWorksException
				// alike; during a full reload this is the notification that counts down
				// reloadDataCounter.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnDataChanged();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#deleteBWBroadWorksAnywhereLocation(java.lang.String)
	 */
	@Override
	public void deleteBWBroadWorksAnywhereLocation(final String broadWorksAnywhereDescription) throws BroadWorksException {
		// Removes the Anywhere location matching the given description, then refetches the whole
		// Anywhere object.
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.deleteBroadWorksAnywhereLocation(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer),
							broadWorksAnywhereDescription
							);
					// Refetching instead of editing the cache locally makes the cache match what
					// the server now holds; it starts a second thread, which sends onDataChanged
					// when it finishes.
					loadBroadWorksAnywhere();
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();

					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							// On this failure path no onDataChanged is sent, so observers keep
							// showing the state from before the delete.
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksAnywhereLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#createBWBroadWorksAnywhereLocation(com.lanvino.common.util.broadworks.object.BroadWorksAnywhereLocation)
	 */
	@Override
	public void createBWBroadWorksAnywhereLocation(final BroadWorksAnywhereLocation obj) throws BroadWorksException {
		// Adds a new Anywhere location on the server and then refetches the Anywhere object,
		// following the same path as the delete.
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.createBroadWorksAnywhereLocation(
							obj,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
					// Only a successful create reaches this refetch; a failure goes straight to
					// the toast and sends no data-changed notification.
					loadBroadWorksAnywhere();
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();

					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksAnywhereLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#getCallForwardingAlways()
	 */
	@Override
	public CallForwardingAlways getCallForwardingAlways() {
		// A clone again, so the cached forwarding object changes only through
		// setCallForwardingAlways or a reload.
		return callForwardingAlways != null ? callForwardingAlways.clone() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#setCallForwardingAlways(com.lanvino.common.util.broadworks.object.CallForwardingAlways)
	 */
	@Override
	public void setCallForwardingAlways(final CallForwardingAlways callForwardingAlways) throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.setCallForwardingAlways(
							callForwardingAlways,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

					// The cache takes the caller's object only after the server call returned
					// without an exception.
					BWServiceMgtController.this.callForwardingAlways = callForwardingAlways;
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksCallForwardingAlwaysLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
							// Observers refresh after a failed write so any edited view falls back
							// to the unchanged cache.
							fireOnDataChanged();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	public void loadCallForwardingAlways() throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// On success the cache is replaced from the worker; observers learn of it
					// through the notification posted below.
					callForwardingAlways = BroadWorksConnectionManager.loadCallForwardingAlways(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							// On failure the cached value is discarded on the main thread, so the
							// getter returns null.
							callForwardingAlways = null;
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksCallForwardingAlwaysLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Sent whether or not the fetch succeeded, so observers, and a reload in progress,
				// always hear back after a BroadWorksException.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnDataChanged();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#getCallForwardingBusy()
	 */
	@Override
	public CallForwardingBusy getCallForwardingBusy() {
		// Returns a copy so callers can edit it freely before handing it to setCallForwardingBusy.
		return callForwardingBusy != null ? callForwardingBusy.clone() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#setCallForwardingBusy(com.lanvino.common.util.broadworks.object.CallForwardingBusy)
	 */
	@Override
	public void setCallForwardingBusy(final CallForwardingBusy callForwardingBusy) throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.setCallForwardingBusy(
							callForwardingBusy,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

					// Stored only once the server accepted the write.
					BWServiceMgtController.this.callForwardingBusy = callForwardingBusy;
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksCallForwardingBusyLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
							// A failed write refreshes observers and leaves the previous cache
							// value in place.
							fireOnDataChanged();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	public void loadCallForwardingBusy() throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The fetched object replaces the cache straight from the background thread.
					callForwardingBusy = BroadWorksConnectionManager.loadCallForwardingBusy(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							// A failed fetch leaves this service at null rather than at its
							// earlier value.
							callForwardingBusy = null;
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksCallForwardingBusyLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Runs after both the success and the failure path; during a reload it is one of
				// the seven expected notifications.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnDataChanged();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#getCallForwardingNoAnswer()
	 */
	@Override
	public CallForwardingNoAnswer getCallForwardingNoAnswer() {
		// The clone keeps callers from altering the cached no-answer settings directly.
		return callForwardingNoAnswer != null ? callForwardingNoAnswer.clone() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#setCallForwardingNoAnswer(com.lanvino.common.util.broadworks.object.CallForwardingNoAnswer)
	 */
	@Override
	public void setCallForwardingNoAnswer(final CallForwardingNoAnswer callForwardingNoAnswer) throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.setCallForwardingNoAnswer(
							callForwardingNoAnswer,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

					// Stored only after the server call returned without an exception.
					BWServiceMgtController.this.callForwardingNoAnswer = callForwardingNoAnswer;
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksCallForwardingNoAnswerLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
							// A failed write refreshes observers without changing the cache.
							fireOnDataChanged();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	public void loadCallForwardingNoAnswer() throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// On success the cache is replaced on this worker thread.
					callForwardingNoAnswer = BroadWorksConnectionManager.loadCallForwardingNoAnswer(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							// A failed fetch sets this service to null.
							callForwardingNoAnswer = null;
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksCallForwardingNoAnswerLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Posted on both paths, so observers are always told once the request ends with a
				// result or a BroadWorksException.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnDataChanged();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#getDoNotDisturb()
	 */
	@Override
	public DoNotDisturb getDoNotDisturb() {
		// Returns a copy of the cached do-not-disturb state, or null when none is loaded.
		return doNotDisturb != null ? doNotDisturb.clone() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#setDoNotDisturb(com.lanvino.common.util.broadworks.object.DoNotDisturb)
	 */
	@Override
	public void setDoNotDisturb(final DoNotDisturb doNotDisturb) throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.setDoNotDisturb(
							doNotDisturb,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

					// The cache takes the caller's object once the server has accepted it.
					BWServiceMgtController.this.doNotDisturb = doNotDisturb;
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksDoNotDisturbLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
							// A failed write keeps the prior cache and refreshes observers.
							fireOnDataChanged();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	public void loadDoNotDisturb() throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// On success the result goes straight into the cache from the worker thread.
					doNotDisturb = BroadWorksConnectionManager.loadDoNotDisturb(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							// A failed fetch sets this service to null.
							doNotDisturb = null;
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksDoNotDisturbLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Sent whether the fetch succeeded or not; during a reload it counts toward the
				// seven expected notifications.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnDataChanged();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#getRemoteOffice()
	 */
	@Override
	public RemoteOffice getRemoteOffice() {
		// Returns a copy of the cached remote office settings, or null when none is loaded.
		return remoteOffice != null ? remoteOffice.clone() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#setRemoteOffice(com.lanvino.common.util.broadworks.object.RemoteOffice)
	 */
	@Override
	public void setRemoteOffice(final RemoteOffice remoteOffice) throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.setRemoteOffice(
							remoteOffice,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

					// Stored only after the server accepted the change.
					BWServiceMgtController.this.remoteOffice = remoteOffice;
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksRemoteOfficeLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
							// A failed write leaves the cache as it was and refreshes observers.
							fireOnDataChanged();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	public void loadRemoteOffice() throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// On success the fetched remote office settings replace the cache.
					remoteOffice = BroadWorksConnectionManager.loadRemoteOffice(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							// A failed fetch sets this service to null.
							remoteOffice = null;
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksRemoteOfficeLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Sent on both paths; during a reload it counts toward the seven expected
				// notifications.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnDataChanged();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#getSimultaneousRingPersonal()
	 */
	@Override
	public SimultaneousRingPersonal getSimultaneousRingPersonal() {
		// Returns a copy of the cached simultaneous ring settings, or null when none is loaded.
		return simultaneousRingPersonal != null ? simultaneousRingPersonal.clone() : null;
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#setSimultaneousRingPersonal(com.lanvino.common.util.broadworks.object.SimultaneousRingPersonal)
	 */
	@Override
	public void setSimultaneousRingPersonal(final SimultaneousRingPersonal simultaneousRingPersonal) throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.setSimultaneousRingPersonal(
							simultaneousRingPersonal,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

					// Stored only once the server call returned without an exception.
					BWServiceMgtController.this.simultaneousRingPersonal = simultaneousRingPersonal;
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksSimultaneousRingLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
							// A failed write leaves the cache as it was and refreshes observers.
							fireOnDataChanged();
						}
					});
				}
			}
		};
		new Thread(runnable).start();
	}

	public void loadSimultaneousRingPersonal() throws BroadWorksException {
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// This is the last of the seven loads started by reloadData; its result
					// replaces the cache from the worker thread.
					simultaneousRingPersonal = BroadWorksConnectionManager.loadSimultaneousRingPersonal(
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);
				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							// A failed fetch sets this service to null.
							simultaneousRingPersonal = null;
							Log.w(TAG, exceptionMessage);
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksSimultaneousRingLoadingFailed") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Sent on both paths; when this is the last of a reload's seven notifications,
				// fireOnDataChanged also raises onReloadDataFinished.
				Threading.executeOnMainThread(new Runnable() {
					@Override
					public void run() {
						fireOnDataChanged();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#callEnterpriseNumber(java.lang.String)
	 */
	@Override
	public void callEnterpriseNumber(final String phoneNumber) throws BroadWorksException {
		// Asks the XSI server to place a call to the given number for this account; only failures
		// are reported back to the user.
		final Account account = mSettingsUiCtrl.getBroadWorksAccount();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					BroadWorksConnectionManager.callEnterpriseNumber(
							phoneNumber,
							account.getStr(EAccSetting.BwUserName),
							account.getStr(EAccSetting.Domain),
							account.getStr(EAccSetting.BwPassword),
							mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiServer)
							);

				} catch (BroadWorksException e) {
					final String exceptionMessage = e.getLocalizedMessage();
					Threading.executeOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.w(TAG, exceptionMessage);
							// A failed call clears the timestamp, so isEnterpriseCallTimePeriod
							// stops reporting a call in progress.
							lastEnterpriseCallTime = -1;
							Toast.makeText(mContext, Utils.getResourceString("tBroadWorksEnterpriseCallCannotBeCompleted") + "\n" + exceptionMessage, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		// The timestamp is set before the thread starts, so isEnterpriseCallTimePeriod sees the
		// call at once, even while the request is still in flight.
		lastEnterpriseCallTime = System.currentTimeMillis();
		new Thread(runnable).start();
	}
	
	/* (non-Javadoc)
	 * @see com.lanvino.common.controller.settings.bw.IBWServiceMgtCtrlActions#isEnterpriseCallTimePeriod()
	 */
	@Override
	public boolean isEnterpriseCallTimePeriod() {
		// Reads and resets the timestamp together, so only the first query after a call can return
		// true. Example: a call at t=10000 and a query at t=13000 give 3000 < 5000, so true; a
		// second query then sees -1 and gets false; a first query at t=15000 would give 5000,
		// which is not below 5000, so false.
		final long lastCallTime = lastEnterpriseCallTime;
		lastEnterpriseCallTime = -1;
		return lastCallTime >= 0 && System.currentTimeMillis() - lastCallTime < ENTERPRISE_CALL_TIME_PERIOD;
	}

	/**
	 * Notifies observers first, then counts down the reload tracker. With the counter at 1, this
	 * call also fires onReloadDataFinished; with it at 0, the counter stays at 0 and nothing more
	 * is sent.
	 */
	private void fireOnDataChanged() {
		notifyObserver(new INotificationAction<IBWServiceMgtCtrlObserver>() {
			@Override public void execute(IBWServiceMgtCtrlObserver anObserver) { anObserver.onDataChanged(); }
		});
		if (reloadDataCounter > 0) {
			reloadDataCounter--;
			if (reloadDataCounter == 0) {
				fireOnReloadDataFinished();
			}
		}
	}

	/**
	 * Tells observers that a full reload has collected all seven expected notifications.
	 */
	private void fireOnReloadDataFinished() {
		notifyObserver(new INotificationAction<IBWServiceMgtCtrlObserver>() {
			@Override public void execute(IBWServiceMgtCtrlObserver anObserver) { anObserver.onReloadDataFinished(); }
		});
	}
	
	/**
	 * The account callbacks have empty bodies and change no state.
	 */
	@Override
	public void onAccountStatusChanged(Account account) {
	}

	@Override
	public void onPrimaryAccountChanged(Account aOldAcc) {
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo info) {
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail mail) {
	}

	@Override
	public void onProvisioningLoginStateChanged(EProvisioningLoginState aNewState) {
		// On login, XSI credentials are preferred; if either the XSI user name or the XSI password
		// is empty, both are taken from the provisioning settings instead, so the two are never
		// mixed.
		if (aNewState == EProvisioningLoginState.LoggedIn) {
			String userName = mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiUsername);
			String password = mSettingsUiCtrl.getStr(ESetting.BroadWorksXsiPassword);
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				userName = mSettingsUiCtrl.getStr(ESetting.ProvisioningUsername);
				password = mSettingsUiCtrl.getStr(ESetting.ProvisioningPassword);
			}
			// Only null is rejected here, so an empty provisioning user name or password still
			// goes through to the account.
			if (userName != null && password != null) {
				try {
					Account broadWorksAccount = mSettingsUiCtrl.getBroadWorksAccount();
					// The credentials are written into the BroadWorks account and saved through
					// changeAccount before reloadData, so the load threads read the new user name
					// and password.
					broadWorksAccount.set(EAccSetting.BwUserName, userName);
					broadWorksAccount.set(EAccSetting.BwPassword, password);
					mController.getAccountsCtrl().getEvents().changeAccount(broadWorksAccount, true);
					reloadData();
				} catch (BroadWorksException e) {
					// A BroadWorksException from this block is only logged; if it is raised before
					// reloadData, no reload takes place.
					Log.i(TAG, e.getMessage());
				}
			}
		} else if (aNewState == EProvisioningLoginState.LoggedOut) {
			// Logout empties the cache without sending onDataChanged, so observers learn of the
			// change only when they next read the getters.
			clearData();
		}
	}

	@Override
	public void onProvisioningError(ProvisioningError aError) {
	}

	@Override
	public void onSettingsChanged(Set<ESetting> settings) {
		// Only a change to BroadWorksEnabled matters here: enabling attaches to provisioning
		// events and disabling detaches from them, matching the start-up check in onStartCtrl.
		if (settings.contains(ESetting.BroadWorksEnabled)) {
			if (mController.getSettingsCtrl().getEvents().isBroadworksEnabled()) {
				mController.getProvisioningCtrl().getObservable().attachObserver(this);
			} else {
				mController.getProvisioningCtrl().getObservable().detachObserver(this);
			}
		}
	}

}
