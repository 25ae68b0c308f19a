/*
 * Tracks dialogs shown through this controller so they can be hidden when an incoming VoIP call
 * arrives, and shown again or dropped when the call ends. onStartCtrl registers it with the phone
 * and settings controllers and creates the lists; onDestroyCtrl nulls the lists and detaches it,
 * so other calls only work between the two. show() records a descriptor and sets this class as the
 * dialog's dismiss listener, so a dismissal by any route removes the entry. Turning the ImPresence
 * setting off dismisses a showing "buddy_req_options" dialog.
 */
package com.lanvino.common.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Menu;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.phone.IPhoneCtrlEvents;
import com.lanvino.common.controller.phone.IPhoneCtrlObserver;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsObserver;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.uicf.RCtrlBase;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DialogController extends RCtrlBase<IDialogCtrlObserver, IDialogCtrlActions> implements DialogInterface.OnDismissListener, IDialogCtrlActions, IPhoneCtrlObserver, ISettingsObserver {

	private final String LOG_TAG = DialogController.class.getSimpleName();

	private IController         mController;
	/**
	 * Holds at most one entry per non-null type; untyped entries are told apart by dialog
	 * equality.
	 */
	private ArrayList<DialogDescriptor> mListOfActiveDialogs;
	private List<Menu>                  mListOfActiveMenus;

	@Override
	public void onStartCtrl(IController ctrl, Context newContext) {
		mController = ctrl;
		mController.getPhoneCtrl().getObservable().attachObserver(this);
		mController.getSettingsCtrl().getObservable().attachObserver(this);

		mListOfActiveDialogs = new ArrayList<DialogDescriptor>();
		mListOfActiveMenus = new ArrayList<Menu>();
	}

	@Override
	public void onReadyCtrl() {

	}

	@Override
	public void onDestroyCtrl() {

		Log.d(LOG_TAG, "shutdown()");

		mListOfActiveDialogs = null;
		mListOfActiveMenus = null;

		mController.getPhoneCtrl().getObservable().detachObserver(this);
		mController.getSettingsCtrl().getObservable().detachObserver(this);
	}

	@Override
	public IDialogCtrlActions getEvents() {
		return this;
	}

	/**
	 * Pairs a dialog with an optional type and a flag saying whether it should be dismissed,
	 * rather than shown again, once a call ends.
	 */
	private class DialogDescriptor implements Comparable<DialogDescriptor> {

		private String type;
		private Dialog dialog;
		private boolean dismissAfterReturning;

		public DialogDescriptor(Dialog aDialog, String aType, boolean aDismissAfterReturning) {
			this.type = aType;
			this.dialog = aDialog;
			this.dismissAfterReturning = aDismissAfterReturning;
		}

		public Dialog getDialog() {
			return dialog;
		}

		public String getType() {
			return type;
		}

		/**
		 * Inverted flag: a dialog shown with aDismissAfterReturning false returns true here and is
		 * shown again after the call.
		 */
		public boolean isSupposedToReturn() {
			return !dismissAfterReturning;
		}

		@Override
		public int compareTo(DialogDescriptor another) {
			// Typed descriptors compare by type. Otherwise the result is 0 only for the same
			// dialog (equals), else -1. It is used only as an equality test in add().
			return (getType() != null && another.getType() != null)
					? getType().compareTo(another.getType())
					: getDialog().equals(another.getDialog()) ? 0 : -1;
		}
	}

	private void add(DialogDescriptor aDialogDescriptor) {

		// Only one dialog per type is kept. An older one of the same type is dismissed (or only
		// hidden when it is the same instance) and then dropped from the list.
		if (aDialogDescriptor.type != null) {

			// We do not add multiple instances with the same type.

			Iterator<DialogDescriptor> iterator = mListOfActiveDialogs.iterator();

			while (iterator.hasNext()) {
				DialogDescriptor descriptor = iterator.next();
				if (descriptor.getType() != null && descriptor.getType().equals(aDialogDescriptor.getType())) {
					if (descriptor.getDialog() != aDialogDescriptor.getDialog()) {
						descriptor.getDialog().dismiss();
					} else if (descriptor.getDialog().isShowing()) {
						hide(descriptor.getDialog());
					}
					// The old entry is removed even when it holds the same dialog, so the new
					// descriptor replaces it below.
					iterator.remove();
				}
			}
		}

		if (mListOfActiveDialogs.size() != 0) {

			boolean shouldBeAdded = true;

			for (DialogDescriptor dialogDescriptor : mListOfActiveDialogs) {
				// An untyped dialog already in the list matches here by equality and is not added
				// a second time; the existing descriptor and its flag stay.
				if (dialogDescriptor.compareTo(aDialogDescriptor) == 0) {
					shouldBeAdded = false;
					break;
				}
			}

			if (shouldBeAdded) {

				// The dismiss listener is set only on dialogs that are actually recorded.
				aDialogDescriptor.getDialog().setOnDismissListener(this);
				mListOfActiveDialogs.add(aDialogDescriptor);
			}

		} else {

			mListOfActiveDialogs.add(aDialogDescriptor);
			aDialogDescriptor.getDialog().setOnDismissListener(this);


		}

	}

	private void remove(Dialog aDialog) {

		Iterator<DialogDescriptor> iterator = mListOfActiveDialogs.iterator();

		while (iterator.hasNext()) {
			// Removes at most the first matching entry.
			if (iterator.next().getDialog().equals(aDialog)) {
				iterator.remove();
				break;
			}
		}
	}

	@Override
	public void show(Dialog aDialog) {

		show(aDialog, false);
	}

	@Override
	public void show(Dialog aDialog, String aType) {

		show(aDialog, aType, false);
	}

	@Override
	public void show(Dialog aDialog, boolean aDismissAfterReturning) {

		show(aDialog, null, aDismissAfterReturning);
	}

	/**
	 * add() runs before show() so any older dialog of the same type is dismissed before the new
	 * one appears.
	 */
	public void show(Dialog aDialog, String aType, boolean aDismissAfterReturning) {

		DialogDescriptor dialogDescriptor = new DialogDescriptor(aDialog, aType, aDismissAfterReturning);
		add(dialogDescriptor);
		aDialog.show();
	}

	@Override
	public void hide(Dialog aDialog) {

		// A hidden dialog stays in the list so the call-state handling can find it later.
		aDialog.hide();
	}

	@Override
	public void dismiss(Dialog aDialog) {

		aDialog.dismiss();

		remove(aDialog);
	}

	@Override
	public void onDismiss(DialogInterface aDialog) {

		// Dialogs dismissed by any route reach here through the listener. The break right after
		// dismiss() matters because dismiss() removes the entry, and the for-each must not
		// continue over the changed list.
		for (DialogDescriptor dialogDescriptor : mListOfActiveDialogs) {
			if (dialogDescriptor.getDialog().equals(aDialog)) {
				dismiss(dialogDescriptor.getDialog());
				break;
			}
		}
	}

	@Override
	public void onSettingsChanged(Set<ESetting> aSettings) {

		// Acts only when ImPresence is among the changed settings and is now off.
		if (aSettings.contains(ESetting.ImPresence)) {

			if (!mController.getSettingsCtrl().getEvents().getBool(ESetting.ImPresence)) {

				// Dismiss the first showing buddy request dialog
				Iterator<DialogDescriptor> iterator = mListOfActiveDialogs.iterator();

				while (iterator.hasNext()) {
					DialogDescriptor descriptor = iterator.next();
					if (descriptor.getDialog().isShowing() && TextUtils.equals(descriptor.getType(), "buddy_req_options")) {
						// dismiss() removes from the list through its own iterator, so the loop
						// must stop here.
						dismiss(descriptor.getDialog());
						break;
					}
				}
			}
		}
	}

	@Override
	public void onForceCallUi() {
		//NOP
	}

	@Override
	public void onIncomingCallUiNeeded() {

		// NOP
	}

	@Override
	public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState aNewState) {

		if (aNewState == IPhoneCtrlEvents.EPhoneState.eIncomingVoipCall ) {

			// Hide showing dialogs and forget the ones already hidden
			Iterator<DialogDescriptor> iterator = mListOfActiveDialogs.iterator();
			// Showing dialogs are hidden and kept; dialogs that were already hidden are removed,
			// so they will not come back after the call.
			while (iterator.hasNext()) {
				DialogDescriptor descriptor = iterator.next();
				if (descriptor.getDialog().isShowing()) {
					hide(descriptor.getDialog());

				} else {
					iterator.remove();
				}
			}

			for (Menu menu : mListOfActiveMenus) {
				menu.close();
			}
		} else if (aNewState == IPhoneCtrlEvents.EPhoneState.eCallEnded && !mController.getContext().getApplicationContext().isRestricted()) {

			IPhoneCtrlEvents iphoneCtrlEvts = mController.getPhoneCtrl().getEvents();
			// Dialogs are restored only for a non-conference call, and only when no call is active
			// or the active call is already disconnected.
			if(!iphoneCtrlEvts.isConferenceCall() && (!iphoneCtrlEvts.hasActiveCall() || iphoneCtrlEvts.getActiveCall().getCallState() == ICallStateObserver.ECallStates.STATE_DISCONNECTED)) {
				try {
					// Iterates a copy because show() and dismiss() add to and remove from the live
					// list.
					for (DialogDescriptor dialogDescriptor : new ArrayList<DialogDescriptor>(mListOfActiveDialogs)) {

						if (dialogDescriptor.isSupposedToReturn()) {

							if (dialogDescriptor.getType() != null) {
								// Re-showing with the type runs add() again, which removes the old
								// descriptor and records a fresh one for the same dialog.
								show(dialogDescriptor.getDialog(), dialogDescriptor.getType());
							} else {
								show(dialogDescriptor.getDialog());
							}
						} else {
							// Dialogs marked for dismissal after returning are dismissed only if
							// they are not showing; a showing one is left alone.
							if (!dialogDescriptor.getDialog().isShowing()) {
								dismiss(dialogDescriptor.getDialog());
							}
						}
					}
				} catch (Exception ex) {
					// Any exception is logged and the rest of the copy is skipped.
					Log.e(LOG_TAG, "", ex);
				}
			}
		}
	}

	@Override
	public void OnUIEventCallback(final int aType, final Object[] aData) {

		// NOP
	}

	@Override
	public void OnDisplayMessage(final String aMessage) {

		// NOP
	}

	@Override
	public void OnNewCommLog(ICommLog aCommLog) {

		// NOP
	}

	@Override
	public void OnMissedCall() {

		// NOP
	}


	@Override
	public void OnPktLossInfo(int alvl) {

		// NOP
	}

	@Override
	public void onPoorNetworkQuality(boolean showDialog) {

		// NOP
	}

	@Override
	public void onCallQualityChanged(int status) {

		// NOP
	}

	@Override
	public void OnGoodQualityProven() {

		// NOP
	}

	@Override
	public void onNoAudioFix(CallData aCallData, INetworkCtrlObserver.EConnType aConnType) {

		// NOP
	}

	@Override
	public void OnPowerManagerActivate() {

		// NOP
	}

	@Override
	public void OnPowerManagerDeactivate() {

		// NOP
	}
	
    @Override
    public void OnKeyguardEnable() {

		// NOP
    }
    
    @Override
    public void OnKeyguardDisable() {

		// NOP
    }

	@Override
	public void OnVQmonServerPostFinished(boolean success, Exception e) {

		// NOP
	}

	@Override
	public void OnManualHandoff(boolean aShowMsg) {

		// NOP
	}

	@Override
	public void OnWiredHeadsetStateChanged(boolean aIsPlugged) {

		// NOP
	}

	@Override
	public void OnBluetoothStateChanged(boolean aIsConnected) {

		// NOP
	}

	@Override
	public void OnCallDataUpdated(CallData aCallData) {

		// NOP
	}

	@Override
	public void OnNativeCallTerminated() {

		// NOP
	}
}
