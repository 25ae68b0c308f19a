package com.lanvino.common.controller.callhead;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.video.IVideoCtrlEvents;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.internal.SetUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Controller that executes all action related to Call Heads e.g. show, hide,
 * create/destroy, get head display state etc.
 */
public class CallHeadController extends
		RCtrlBase<ICallHeadCtrlObserver, ICallHeadCtrlActions> implements
		ICallHeadCtrlActions, IPhoneCtrlObserver {

	private static final String TAG = CallHeadController.class.getSimpleName();

	/** Android handler used by the image loaders to post updates to the service */
	private final Handler mHandler = new Handler();

	/** References to various system controllers */
	private IController mController;
	private IPhoneCtrlEvents mPhoneC;
	private IVideoCtrlEvents mVideoC;

	/** The actual state of the phone ctrl. This controller listens for changes in the phone ctrl and synchronizes itself */
	private IPhoneCtrlEvents.EPhoneState mPhoneState;

	/** Our internal list of CallHeads that currently exist */
	private Set<CallHeadData> mHeads;

	/** As long as this is set to true, all heads will be shown */
	private boolean mShowHeads;

	/**
	 * mHeads and mPhoneState start here. Phone callbacks and updateHeads rely on both, and on
	 * mPhoneC, being set before they run.
	 */
	@Override
	public void onStartCtrl(IController aController, Context aContext) {
		mController = aController;
		mPhoneC = mController.getPhoneCtrl().getEvents();
		mVideoC = mController.getVideoCtrl().getEvents();
		mController.getPhoneCtrl().getObservable().attachObserver(this);

		// Create the container of our self-created heads
		mHeads = new HashSet<CallHeadData>();

		// Current state of system
		mPhoneState = IPhoneCtrlEvents.EPhoneState.eIdle;

		Log.d(TAG, "Created CallHead controller");
	}

	@Override
	public void onReadyCtrl() {
		// We get ready when we instantiate the Service
		mController.getContext().startService(
				new Intent(mController.getContext(), CallHeadService.class));
	}

	@Override
	public void onDestroyCtrl() {
		// Detach first so that no phone event can start a new updateHeads while the heads are
		// being torn down.
		mController.getPhoneCtrl().getObservable().detachObserver(this);
		// Drops image-loader updates that are still pending, so none reaches the service after
		// this point.
		mHandler.removeCallbacksAndMessages(null);

		// We have to delete all our heads, so they don't stay on the screen
		if (mPhoneC != null && mPhoneC.getCallCount() > 0) {
			// Heads are rebuilt from the live call list. Equality is by remote URI, so these match
			// the heads the service already shows. A call whose head fails to build is skipped.
			Set<CallHeadData> toDelete = new HashSet<>();
			for (CallData call : mPhoneC.getCallListCopy()) {
				try {
					toDelete.add(new CallHeadData(call));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// get() returns null when the service was never created.
			if (CallHeadService.get() != null) {
				CallHeadService.get().update(this,
						new CallHeadsUpdateInfo(null, toDelete, null, false));
			}
		}
		if (CallHeadService.get() != null) {
			CallHeadService.get().killService();
		}
	}

	@Override
	public void showCallHeads() {
		mShowHeads = true;
		updateHeads();
	}

	@Override
	public void hideCallHeads() {
		mShowHeads = false;
		updateHeads();
	}

	/**
	 * Linear scan matching on the remote-URI hash. If two heads share a hash, the first one found
	 * is returned.
	 */
	@Override
	public CallHeadData getHeadData(int aHeadHashCode) {
		for (CallHeadData data : mHeads) {
			if (data.hashCode() == aHeadHashCode) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Hold is checked before video, so a video call on hold reports 1, not 2. Requires onStartCtrl
	 * to have run, because mPhoneC is used without a null check.
	 */
	@Override
	public int getCallHeadState(CallHeadData callHead) {
		// If there is no display for the head, that means it doesn't exist
		// anymore
		if (callHead == null) {
			return -1;
		}
		CallData call = mPhoneC.getCall(callHead.getCallData().getCallId());
		// If there is no call for the display, that means it doesn't exist
		// anymore
		if (call == null || mVideoC == null) {
			return -1;
		}
		// That means it's on hold
		if (call.getOnHold()) {
			return 1;
		}
		// Video counts as in session when the call's video state is either Inited or Started.
		boolean isSendInited = mVideoC
				.getVideoData(call.getCallId()).getState() == VideoData.EVideoState.Inited;
		boolean isRecvInited = mVideoC
				.getVideoData(call.getCallId()).getState() == VideoData.EVideoState.Started;

		// That means video is in session
		if (isSendInited || isRecvInited) {
			return 2;
		}

		// Audio only
		return 0;
	}

	@Override
	public ICallHeadCtrlActions getEvents() {
		return this;
	}

	private void fireOnHeadCreated(final CallHeadData aCallHeadData) {
		notifyObserver(new INotificationAction<ICallHeadCtrlObserver>() {
			@Override
			public void execute(ICallHeadCtrlObserver aObserver) {
				aObserver.onHeadCreated(aCallHeadData);
			}
		});
	}

	private void fireOnHeadClicked(final CallHeadData aCallHeadData) {
		notifyObserver(new INotificationAction<ICallHeadCtrlObserver>() {
			@Override
			public void execute(ICallHeadCtrlObserver aObserver) {
				aObserver.onHeadClicked(aCallHeadData);
			}
		});
	}

	/**
	 * <p>
	 * Some explication on the compare algorithm.
	 * </p>
	 * The new list of call heads gets compared to the already existing HashSet.
	 * If a head that already exists in the list is still needed, we consider
	 * that it's the "same". If it's not needed anymore, it gets into the
	 * "deleted" group. If there was no head for a particular call, that means
	 * it needs to be added.
	 */
	private void updateHeads() {
		// No need to check anything if heads are disabled system wide..
		boolean enabled = mController
				.getSettingsCtrl().getEvents()
				.getBool(ESetting.FeatureCallHeads);
		// Both settings must be on. Otherwise nothing is computed, and show or hide requests take
		// effect only at the next update.
		boolean shouldUse = mController
				.getSettingsCtrl().getEvents()
				.getBool(ESetting.UseCallHeads);
		if (!enabled || !shouldUse) {
			return;
		}

		// Heads are made visible only while the phone is in a call, whatever mShowHeads says.
		boolean isInCall = (mPhoneState == IPhoneCtrlEvents.EPhoneState.eInCall) ? true : false;

		// Create a set for each action on heads
		Set<CallHeadData> delete = new HashSet<CallHeadData>();
		Set<CallHeadData> add = new HashSet<CallHeadData>();
		Set<CallHeadData> same = new HashSet<CallHeadData>();

		// Compute all those sets
		Set<CallHeadData> fresh = createHeadsSetFromCallData(mPhoneC
				.getCallListCopy());
		// Differences and intersection use CallHeadData equality, which is by remote URI.
		delete.addAll(SetUtils.difference(mHeads, fresh));
		add.addAll(SetUtils.difference(fresh, mHeads));
		same.addAll(SetUtils.intersection(mHeads, fresh));

		// Bring the stored heads in line with the computed sets
		mHeads.removeAll(delete);
		mHeads.addAll(add);
		// HashSet.addAll keeps an existing equal element. Removing the "same" heads first lets the
		// fresh objects, with their current CallData such as hold state, replace the old ones.
		mHeads.removeAll(same);
		mHeads.addAll(same);

		// Create the display heads
		for (CallHeadData head : add) {
			// Observers hear about new heads before their images are loaded.
			fireOnHeadCreated(head);
		}

		// Now that all the groups are formed, build a wrapper for the service
		final CallHeadsUpdateInfo infoWrapper = new CallHeadsUpdateInfo(add,
				delete, same, mShowHeads && isInCall ? true : false);

		// Fetch the images asynchronously; each loader updates the service when done
		for (CallHeadData head : mHeads) {
			// Every loader posts the same infoWrapper, so the service gets this update once per
			// head. The service turns the repeats into "same" updates.
			new CallHeadImageLoader(head, infoWrapper, mController, mHandler)
					.execute();
		}

		// Deleted heads get a loader too. Without it, ending the last call would leave mHeads
		// empty, and no update would ever remove its head.
		for (CallHeadData head : delete) {
			new CallHeadImageLoader(head, infoWrapper, mController, mHandler)
					.execute();
		}
	}

	/**
	 * A null list gives an empty set. Calls whose head cannot be built are logged and left out.
	 */
	private Set<CallHeadData> createHeadsSetFromCallData(List<CallData> list) {
		if (list == null) {
			return new HashSet<CallHeadData>();
		}
		Set<CallHeadData> ret = new HashSet<CallHeadData>();
		for (CallData call : list) {
			try {
				ret.add(new CallHeadData(call));
			} catch (Exception e) {
				Log.w(TAG, "Error while creating a CallHead ", e);
			}
		}
		return ret;
	}

	@Override
	public void OnWiredHeadsetStateChanged(boolean aIsWiredHeadsetOn) {
		// Nothing to do
	}

	@Override
	public void OnBluetoothStateChanged(boolean aIsBluethoothHeadsetConnected) {
		// Nothing to do
	}

	@Override
	public void OnNewCommLog(ICommLog aCommLog) {
		// Nothing to do
	}

	@Override
	public void OnPktLossInfo(int aRealtimePktLossPercentage) {
		// Nothing to do
	}

	@Override
	public void onPoorNetworkQuality(boolean aPoorNetworkQuality) {
		// Nothing to do
	}

	@Override
	public void onCallQualityChanged(int callId) {
		// Nothing to do
	}

	@Override
	public void onForceCallUi() {
		// Nothing to do
	}

	@Override
	public void OnKeyguardEnable() {
		// Nothing to do
	}

	@Override
	public void OnKeyguardDisable() {
		// Nothing to do
	}

	@Override
	public void OnManualHandoff(boolean aManualHandoff) {
		// Nothing to do
	}

	@Override
	public void onIncomingCallUiNeeded() {
		// Nothing to do
	}

	@Override
	public void OnPowerManagerActivate() {
		// Nothing to do
	}

	@Override
	public void OnPowerManagerDeactivate() {
		// Nothing to do
	}

	@Override
	public void onNoAudioFix(CallData aCall, INetworkCtrlObserver.EConnType aNewMode) {
		// Nothing to do
	}

	@Override
	public void OnNativeCallTerminated() {
		// Nothing to do
	}

	@Override
	public void OnDisplayMessage(String aMessage) {
		// Nothing to do
	}

	@Override
	public void OnMissedCall() {
		// Nothing to do
	}

	@Override
	public void OnGoodQualityProven() {
		// Nothing to do
	}

	@Override
	public void OnUIEventCallback(final int iDestType, final Object[] args) {
		// Won't be used
	}

	/**
	 * Clicking a held, non-conference head while more than one head exists swaps calls. Observers
	 * are notified in every case.
	 */
	@Override
	public void notifyCallHeadClick(CallHeadData aCallHead) {
		// We gotta swap when such a situation happens
		// This check should pass ONLY when there are 2 calls, but just in case, we make it 2+
		if (mHeads.size() > 1 && aCallHead.getCallData().getOnHold() && !aCallHead.isConferenceHead()) {
			mPhoneC.swap();
		}
		fireOnHeadClicked(aCallHead);
	}

	@Override
	public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState aPhoneCtrlState) {
		// Store the state before updating, because it decides whether heads are shown.
		mPhoneState = aPhoneCtrlState;
		updateHeads();
	}

	@Override
	public void OnCallDataUpdated(CallData aCall) {
		updateHeads();
	}

	@Override
	public void OnVQmonServerPostFinished(boolean success, Exception details) {
		// Nothing to do
	}
}
