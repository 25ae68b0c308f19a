/*
 * Tracks which audio outputs and inputs are available (earpiece or wired headset, speakerphone,
 * connected Bluetooth headsets) and switches the AudioManager mode and routing for a call.
 * Broadcast receivers for headset plugging, Bluetooth events and phone state call updateDevices or
 * edit the device lists, and registered callbacks are posted through Async whenever the lists
 * change. setCommunicationMode saves the current mode, enters MODE_IN_COMMUNICATION and restores
 * the mode afterwards. If a native call is ending, it defers to restoreAudioAfterNative, which
 * polls until the native call releases the mode. Bluetooth SCO is started or stopped with
 * self-rescheduling runnables until the SCO state broadcasts report the wanted state.
 */
package com.rendator.sdk.android;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.rendator.sdk.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class AudioDeviceState {
	public static final String EARPIECE = "Earpiece";
	public static final String SPEAKERPHONE = "SpeakerPhone";
	/**
	 * Prefix only; each Bluetooth entry is this plus the device name, e.g. "Bluetooth: " + "Car
	 * Kit".
	 */
	public static final String BLUETOOTH = "Bluetooth: ";
	public static final String WIRED_HEADSET = "Wired Headset";

	private Context mContext;
	private AudioManager mAudioManager;
	/**
	 * Static, so callbacks registered once hear changes from every instance; a
	 * CopyOnWriteArrayList lets the notify loops iterate while other threads add or remove
	 * callbacks.
	 */
	private static CopyOnWriteArrayList<Runnable> mAudioDevicesChanged = new CopyOnWriteArrayList<Runnable>();

	/**
	 * Stays null when AudioManager has no public method of this name, and acquireBluetooth then
	 * uses startBluetoothSco instead.
	 */
	private Method startBluetoothScoVirtualCall = null;
	/**
	 * Set the first time an ACTION_SCO_AUDIO_STATE_UPDATED broadcast arrives; from then on
	 * ACTION_SCO_AUDIO_STATE_CHANGED broadcasts are ignored.
	 */
	private boolean hasActionSCOAudioStateUpdated = false;

	private boolean mWiredHeadsetIsPlugged = false;
	private boolean mWiredHeadsetHasMic = false;
	private boolean isInCall = false;

	/**
	 * savedAudioMode holds the mode seen before switching to MODE_IN_COMMUNICATION, and this flag
	 * tells setCommunicationMode(false) that it must be put back.
	 */
	private boolean audioModeNeedsRestore = false;
	private int savedAudioMode = AudioManager.MODE_NORMAL;

	private boolean nativeCallActive = false;
	/**
	 * Counts 100 ms waits for a native call to leave MODE_IN_CALL; capped at 50, about five
	 * seconds.
	 */
	private int waitForNativeCounter = 0;

	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * queryingBluetoothDevices is true while a headset profile proxy request is outstanding;
	 * buggyBluetoothQuerying is set when that request got no answer within the timeout.
	 */
	private boolean queryingBluetoothDevices = false;
	private boolean bluetoothSCOAudioConnected = false;
	private boolean bluetoothSCOAudioRequested = false;
	private boolean buggyBluetoothQuerying = false;
	/**
	 * Playout and recording lists are parallel: index 0 is the earpiece or wired headset, 1 is the
	 * speakerphone, 2 onward are Bluetooth devices; mPlayoutDevices is also the lock guarding both
	 * lists.
	 */
	private ArrayList<String> mPlayoutDevices = new ArrayList<String>();
	private ArrayList<String> mRecordingDevices = new ArrayList<String>();
	private ArrayList<String> mPreviousPlayoutDevices = new ArrayList<String>();
	private ArrayList<String> mPreviousRecordingDevices = new ArrayList<String>();
	/**
	 * Shared playout/record selection into those lists; only activateAudioDevice turns it into
	 * routing.
	 */
	private int activeDeviceIndex = 0;

	public AudioDeviceState(Context c) {
		mContext = c;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		try {
			// getMethod throws when the method is absent, and the empty catch leaves the field
			// null.
			startBluetoothScoVirtualCall = AudioManager.class.getMethod("startBluetoothScoVirtualCall");
		}
		catch(Exception exeception) {
		}

		mWiredHeadsetIsPlugged = mAudioManager.isWiredHeadsetOn();
		mWiredHeadsetIsPlugged = mAudioManager.isWiredHeadsetOn();
		new WiredHeadsetReceiver().init(mContext);
		new NativeCallReceiver().init(mContext);
		// Without these permissions bluetoothAdapter stays null, so updateDevices only ever builds
		// the two-entry list.
		if (hasBluetoothPermissions()) {
			// BluetoothManager exists from API 18; older releases use the default adapter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				bluetoothAdapter = ((BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
			}
			else {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			new BluetoothBroadcastReceiver().init(mContext);
		}
		// Builds the initial lists; false lets it skip the Bluetooth query when no headset profile
		// is connected.
		updateDevices(false);
	}

	/**
	 * Adding the same Runnable twice has no effect.
	 */
	public static void addAudioDeviceChangedCallback(Runnable r) {
		if (!mAudioDevicesChanged.contains(r)) {
			mAudioDevicesChanged.add(r);
		}
	}

	public static void removeAudioDeviceChangedCallback(Runnable r) {
		if (mAudioDevicesChanged.contains(r)) {
			mAudioDevicesChanged.remove(r);
		}
	}

	private boolean hasBluetoothPermissions() {
		// BLUETOOTH is required on every release; BROADCAST_STICKY is additionally required on API
		// 14 and 16 only, so on API 16 without it this returns false.
		return PackageManager.PERMISSION_GRANTED == mContext.getPackageManager().checkPermission(Manifest.permission.BLUETOOTH, mContext.getPackageName()) &&
			((Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) || PackageManager.PERMISSION_GRANTED == mContext.getPackageManager().checkPermission(Manifest.permission.BROADCAST_STICKY, mContext.getPackageName()));
	}

	public void setCommunicationMode(boolean inCall) {
		Log.d("CPCAPI2 Audio Device", "setCommunicationMode " + inCall);
		isInCall = inCall;
		if (inCall) {
			// Nothing changes if the mode is already MODE_IN_COMMUNICATION or a native call is
			// active; NativeCallReceiver triggers the restore once that call goes idle.
			if (!(AudioManager.MODE_IN_COMMUNICATION == mAudioManager.getMode() || nativeCallActive)) {
				if (AudioManager.MODE_IN_CALL == mAudioManager.getMode()) {
					// There might be a native phone call in the middle
					// of shutting down. Wait for it to complete before
					// changing the mode.
					mAudioManager.setMode(AudioManager.MODE_NORMAL);
					// A pending poll is cancelled first so the direct call below does not run
					// beside a queued one.
					Async.removeCallbacks(restoreAudioAfterNativeHandler);
					restoreAudioAfterNative();
				}
				else {
					savedAudioMode = mAudioManager.getMode();
					mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
					audioModeNeedsRestore = true;
					Log.d("CPCAPI2 Audio Device", "Setting audio mode " + mAudioManager.getMode());
				}
			}
		}
		else {
			// The restore is skipped while the recording device is held open, and the flag stays
			// set, so a later call with false can still restore.
			if (audioModeNeedsRestore && !WebRtcAudioRecord.holdDeviceOpen) {
				if (AudioManager.MODE_IN_CALL == savedAudioMode || AudioManager.MODE_IN_COMMUNICATION == savedAudioMode) {
					// MODE_IN_CALL and MODE_IN_COMMUNICATION are not restored; fall back to MODE_NORMAL.
					mAudioManager.setMode(AudioManager.MODE_NORMAL);
				}
				else {
					mAudioManager.setMode(savedAudioMode);
				}
				audioModeNeedsRestore = false;
				Log.d("CPCAPI2 Audio Device", "Restoring audio mode to: " + mAudioManager.getMode());
			}
			else if (WebRtcAudioRecord.holdDeviceOpen) {
				Log.d("CPCAPI2 Audio Device", "Audio device left open. Not restoring audio mode.");
			}
		}
	}

	/**
	 * Re-enters the call audio state once a native call has finished: it does nothing without an
	 * active call of ours, waits while the mode is still MODE_IN_CALL, and otherwise saves the
	 * mode, switches to MODE_IN_COMMUNICATION and re-applies the selected route.
	 */
	private void restoreAudioAfterNative() {
		if (!isInCall) {
			Log.d("CPCAPI2 Audio Device", "Not restoring audio since there is no active call.");
		}
		else if (AudioManager.MODE_IN_CALL == mAudioManager.getMode() && waitForNativeCounter < 50) {
			// Attempt to wait for the native phone call to clean up.
			Log.d("CPCAPI2 Audio Device", "Waiting for native phone to clean up audio device after call ended.");
			// Each wait reposts the handler 100 ms later; after 50 waits the else branch runs
			// regardless and resets the counter to 0.
			++waitForNativeCounter;
			Async.postDelayed(restoreAudioAfterNativeHandler, 100);
		}
		else {
			Log.d("CPCAPI2 Audio Device", "Restoring audio device after native call ended.");
			waitForNativeCounter = 0;
			savedAudioMode = mAudioManager.getMode();
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			audioModeNeedsRestore = true;
			activateAudioDevice();
		}
	}

	/**
	 * A cheap update rebuilds the lists with only the first entry and the speakerphone; otherwise
	 * a headset profile proxy is requested, its listener rebuilds the lists with connected
	 * Bluetooth devices, and a 5000 ms timeout covers a listener that never answers.
	 */
	private void updateDevices(final boolean performFullUpdate) {
		BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
			public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
				// The listener answered, so the pending timeout is cancelled and the buggy flag
				// cleared.
				Async.removeCallbacks(queryBluetoothTimeoutRunnable);
				buggyBluetoothQuerying = false;

				boolean hasChanged = false;
				synchronized (mPlayoutDevices) {
					if (mPlayoutDevices.size() < 2 || mPlayoutDevices.get(0) != (mWiredHeadsetIsPlugged ? WIRED_HEADSET : EARPIECE) ||
						mRecordingDevices.get(0) != ((mWiredHeadsetIsPlugged && mWiredHeadsetHasMic) ? WIRED_HEADSET : EARPIECE)) {
							hasChanged = true;
					}

					ArrayList<String> previousCallPlayoutDevices = new ArrayList<String>(mPlayoutDevices);
					ArrayList<String> previousCallRecordingDevices = new ArrayList<String>(mRecordingDevices);

					mPlayoutDevices.clear();
					mRecordingDevices.clear();
					mPlayoutDevices.add(mWiredHeadsetIsPlugged ? WIRED_HEADSET : EARPIECE);
					mRecordingDevices.add((mWiredHeadsetIsPlugged && mWiredHeadsetHasMic) ? WIRED_HEADSET : EARPIECE);
					mPlayoutDevices.add(SPEAKERPHONE);
					mRecordingDevices.add(SPEAKERPHONE);
					if (null != proxy && BluetoothProfile.HEADSET == profile) {
						for (BluetoothDevice device : ((BluetoothHeadset) proxy).getConnectedDevices()) {
							if (null != device) {
								mPlayoutDevices.add(BLUETOOTH + device.getName());
								mRecordingDevices.add(BLUETOOTH + device.getName());
								// Compares each Bluetooth name with the same slot of the old list:
								// old [Earpiece, SpeakerPhone, Bluetooth: A] and device A at index
								// 2 is unchanged, device B there is a change.
								hasChanged |= previousCallPlayoutDevices.size() >= mPlayoutDevices.size() && previousCallPlayoutDevices.get(mPlayoutDevices.size() - 1).equals(BLUETOOTH + device.getName()) ? false : true;
							}
						}
					}
					// The proxy is closed after one use, so every full update asks for a fresh
					// one.
					bluetoothAdapter.closeProfileProxy(BluetoothHeadset.HEADSET, proxy);
					queryingBluetoothDevices = false;
					// Catches removed devices, e.g. three entries before and two now.
					hasChanged |= previousCallPlayoutDevices.size() == mPlayoutDevices.size() ? false : true;
				}
				// Callbacks are posted after the synchronized block is left.
				if (hasChanged) {
					for (Runnable r : mAudioDevicesChanged) {
						Async.post(r);
					}
				}
			}

			public void onServiceDisconnected(final int profile) {}
		};

		boolean updateCheap = false;
		// The cheap path needs: not forced, no answered-pending query, and no adapter, no
		// connected headset profile, or getProfileProxy returning false. Short-circuiting means
		// getProfileProxy is only called when the earlier checks pass; when it returns true the
		// listener rebuilds later.
		if (!performFullUpdate && !(queryingBluetoothDevices && !buggyBluetoothQuerying) &&
			(null == bluetoothAdapter ||
				BluetoothProfile.STATE_CONNECTED != bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) ||
				!bluetoothAdapter.getProfileProxy(mContext, serviceListener, BluetoothHeadset.HEADSET))) {
			updateCheap = true;
		}
		else {
			Async.removeCallbacks(queryBluetoothTimeoutRunnable);
			// On the timeout path buggyBluetoothQuerying is true here, so a cheap rebuild still
			// happens, and another 5000 ms timeout is scheduled below.
			updateCheap |= buggyBluetoothQuerying;
			queryingBluetoothDevices = true;
			buggyBluetoothQuerying = false;
			Async.postDelayed(queryBluetoothTimeoutRunnable, 5000);
		}

		if (updateCheap) {
			boolean hasChanged = false;
			synchronized (mPlayoutDevices) {
				// Any list size other than exactly two counts as a change, so dropping Bluetooth
				// entries notifies callbacks.
				if (mPlayoutDevices.size() != 2 || mRecordingDevices.size() != 2 ||
					mPlayoutDevices.get(0) != (mWiredHeadsetIsPlugged ? WIRED_HEADSET : EARPIECE) || mRecordingDevices.get(0) != ((mWiredHeadsetIsPlugged && mWiredHeadsetHasMic) ? WIRED_HEADSET : EARPIECE)) {
					hasChanged = true;
				}
				mPlayoutDevices.clear();
				mRecordingDevices.clear();
				mPlayoutDevices.add(mWiredHeadsetIsPlugged ? WIRED_HEADSET : EARPIECE);
				mRecordingDevices.add((mWiredHeadsetIsPlugged && mWiredHeadsetHasMic) ? WIRED_HEADSET : EARPIECE);
				mPlayoutDevices.add(SPEAKERPHONE);
				mRecordingDevices.add(SPEAKERPHONE);
			}
			if (hasChanged) {
				for (Runnable r : mAudioDevicesChanged) {
					Async.post(r);
				}
			}
		}
	}

	/**
	 * Runs when a profile query got no answer in time: marks querying as buggy and forces
	 * updateDevices down its non-cheap branch.
	 */
	private Runnable queryBluetoothTimeoutRunnable = new Runnable() {
		public void run() {
			buggyBluetoothQuerying = true;
			updateDevices(true);
		}
	};

	private int getPlayoutDeviceCount() {
		// The recording getters also lock mPlayoutDevices, matching the lock used by every writer.
		synchronized (mPlayoutDevices) {
			return mPlayoutDevices.size();
		}
	}

	private int getRecordDeviceCount() {
		synchronized (mPlayoutDevices) {
			return mRecordingDevices.size();
		}
	}

	private String getPlayoutDeviceName(final int index) {
		synchronized (mPlayoutDevices) {
			// Out-of-range indexes, including negatives, give "Invalid" instead of throwing.
			return (index > -1 && index < mPlayoutDevices.size()) ? mPlayoutDevices.get(index) : "Invalid";
		}
	}

	private String getRecordDeviceName(final int index) {
		synchronized (mPlayoutDevices) {
			return (index > -1 && index < mRecordingDevices.size()) ? mRecordingDevices.get(index) : "Invalid";
		}
	}

	private void setPlayoutDevice(final int index) {
		// Only records the choice; routing changes only when activateAudioDevice runs.
		activeDeviceIndex = index;
	}

	private void setRecordDevice(final int index) {
		// One index serves both directions because the two lists are parallel.
		setPlayoutDevice(index);
	}

	/**
	 * Index 2 or more with a Bluetooth entry present starts SCO; index 1 turns on the
	 * speakerphone; anything else uses the earpiece or wired headset. With lists [Earpiece,
	 * SpeakerPhone] and index 2, the first test fails on size and the final branch runs.
	 */
	private void activateAudioDevice() {
		if (1 < activeDeviceIndex && mPlayoutDevices.size() > 2) {
			mAudioManager.setSpeakerphoneOn(false);
			// acquireBluetooth does nothing unless this flag is set first.
			bluetoothSCOAudioRequested = true;
			acquireBluetooth();
		}
		else if (1 == activeDeviceIndex) {
			releaseBluetooth();
			mAudioManager.setSpeakerphoneOn(true);
		}
		else {
			releaseBluetooth();
			mAudioManager.setSpeakerphoneOn(false);
		}
	}

	private void releaseAudioDevice() {
		mAudioManager.setSpeakerphoneOn(false);
		releaseBluetooth();
	}

	/**
	 * Kept in fields so removeCallbacks cancels the same instance that was posted.
	 */
	private Runnable acquireBluetoothRunnable = new Runnable() {
		public void run() {
			acquireBluetooth();
		}
	};

	private Runnable releaseBluetoothRunnable = new Runnable() {
		public void run() {
			releaseBluetooth();
		}
	};

	// Starts Bluetooth SCO audio when requested, retrying every second until it is connected.
	private void acquireBluetooth() {
		Log.d("CPCAPI2 Audio Device", "Attempt to start Bluetooth.");
		if (!bluetoothSCOAudioRequested) {
			Log.d("CPCAPI2 Audio Device", "Bluetooth is connected " + bluetoothSCOAudioConnected + " Bluetooth requested " + bluetoothSCOAudioRequested);
		}
		else {
			// Pending release and retry runnables are cancelled so acquire and release do not
			// alternate.
			Async.removeCallbacks(releaseBluetoothRunnable);
			Async.removeCallbacks(acquireBluetoothRunnable);
			mAudioManager.setBluetoothScoOn(true);
			if (null == startBluetoothScoVirtualCall) {
				Log.d("CPCAPI2 Audio Device", "Platform does not have startBluetoothScoVirtualCall. Using startBluetoothSco.");
				mAudioManager.startBluetoothSco();
			}
			else {
				try {
					Log.d("CPCAPI2 Audio Device", "Platform has startBluetoothScoVirtualCall.");
					startBluetoothScoVirtualCall.invoke(mAudioManager);
				}
				catch (Exception exception) {
					Log.d("CPCAPI2 Audio Device", "Error invoking startBluetoothScoVirtualCall. Falling back to startBluetoothSco.");
					mAudioManager.startBluetoothSco();
				}
			}
			// bluetoothSCOAudioConnected is set by BluetoothBroadcastReceiver; until it turns true
			// the start is repeated every 1000 ms.
			if (!bluetoothSCOAudioConnected) {
				Async.postDelayed(acquireBluetoothRunnable, 1000);
			}
		}
	}

	private void releaseBluetooth() {
		Log.d("CPCAPI2 Audio Device", "Attempt to release Bluetooth.");
		// Clearing the request makes any acquire retry that still runs return without starting
		// SCO.
		bluetoothSCOAudioRequested = false;
		Async.removeCallbacks(releaseBluetoothRunnable);
		Async.removeCallbacks(acquireBluetoothRunnable);
		mAudioManager.setBluetoothScoOn(false);
		mAudioManager.stopBluetoothSco();
		// While SCO is still reported connected, the stop is repeated every 1000 ms.
		if (bluetoothSCOAudioConnected) {
			Async.postDelayed(releaseBluetoothRunnable, 1000);
		}
	}

	/**
	 * Device-level Bluetooth events refresh the lists through updateDevices(false); SCO audio
	 * state broadcasts only update bluetoothSCOAudioConnected.
	 */
	private class BluetoothBroadcastReceiver extends BroadcastReceiver {
		public void init(final Context c) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
			filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
			filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			c.registerReceiver(this, filter);
		}

		public void onReceive(final Context c, final Intent i) {
			String action = i.getAction();
			if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				Log.d("CPCAPI2 Audio Device", "Received ACTION_ACL_CONNECTED");
				updateDevices(false);
			}
			else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				Log.d("CPCAPI2 Audio Device", "Received ACTION_ACL_DISCONNECTED");
				updateDevices(false);
			}
			else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				Log.d("CPCAPI2 Audio Device", "Received ACTION_AUDIO_BECOMING_NOISY");
				updateDevices(false);
			}
			else if (i.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
				Log.d("CPCAPI2 Audio Device", "Received BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED with state " + i.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1));
				updateDevices(false);
			}
			else if ((!hasActionSCOAudioStateUpdated && action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)) || action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
				if (!hasActionSCOAudioStateUpdated && action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
					hasActionSCOAudioStateUpdated = true;
				}
				int scoAudioState = i.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				if (i.hasExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE)) {
					Log.d("CPCAPI2 Audio Device", "Received " + action + " with state " + scoAudioState + " and previous state " + i.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1));
				}
				else {
					Log.d("CPCAPI2 Audio Device", "Received " + action + " with state " + scoAudioState);
				}
				// Other states, such as connecting or the -1 default, leave the flag as it was.
				if (scoAudioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					bluetoothSCOAudioConnected = true;
				}
				else if (scoAudioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
					bluetoothSCOAudioConnected = false;
				}
			}
		}
	};

	/**
	 * Reads "state" (above 0 plugged, 2 with microphone) and "microphone", which overrides the mic
	 * flag; state 1 with microphone 1 means plugged with a mic.
	 */
	private class WiredHeadsetReceiver extends BroadcastReceiver {
		public void init(final Context c) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
			filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
			c.registerReceiver(this, filter);
		}

		public void onReceive(final Context c, final Intent i) {
			if (i.getAction().equals(Intent.ACTION_HEADSET_PLUG) ||
				i.getAction().equals(AudioManager.ACTION_HEADSET_PLUG)) {
				// Both flags start false, so an intent without extras is treated as unplugged.
				mWiredHeadsetIsPlugged = false;
				mWiredHeadsetHasMic = false;
				Log.d("CPCAPI2 Audio Device", "Received ACTION_HEADSET_PLUG");
				if (i.hasExtra("state")) {
					int state = i.getIntExtra("state", 0);
					mWiredHeadsetIsPlugged = (state > 0) ? true : false;
					mWiredHeadsetHasMic = (state == 2);
					Log.d("CPCAPI2 Audio Device", "Headset state " + state);
				}
				if (i.hasExtra("microphone")) {
					mWiredHeadsetHasMic = i.getIntExtra("microphone", 0) > 0 ? true : false;
					Log.d("CPCAPI2 Audio Device", "Headset microphone " + i.getIntExtra("microphone", 0));
				}

				boolean hasChanged = false;
				synchronized (mPlayoutDevices) {
					// With empty lists there is no index 0 to edit, so a rebuild is done instead.
					if (mPlayoutDevices.size() <= 0) {
						updateDevices(false);
						return;
					}
					hasChanged |= mPlayoutDevices.get(0).equals(mWiredHeadsetIsPlugged ? WIRED_HEADSET : EARPIECE) ? false : true;
					// Only slot 0 is replaced, so speakerphone and Bluetooth entries are kept.
					mPlayoutDevices.set(0, mWiredHeadsetIsPlugged ? WIRED_HEADSET : EARPIECE);
					if (mPlayoutDevices.size() <= 0) {
						updateDevices(false);
						return;
					}
					hasChanged |= mRecordingDevices.get(0).equals((mWiredHeadsetIsPlugged && mWiredHeadsetHasMic) ? WIRED_HEADSET : EARPIECE) ? false : true;
					mRecordingDevices.set(0, (mWiredHeadsetIsPlugged && mWiredHeadsetHasMic) ? WIRED_HEADSET : EARPIECE);
				}

				if (hasChanged) {
					for (Runnable r : mAudioDevicesChanged) {
						Async.post(r);
					}
				}
			}
		}
	};

	/**
	 * Any non-idle phone state marks a native call active; idle clears it and starts the restore
	 * poll.
	 */
	private class NativeCallReceiver extends BroadcastReceiver {
		public void init(final Context c) {
			IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			c.registerReceiver(this, filter);
		}

		public void onReceive(final Context c, final Intent i) {
			if(i.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				// Calling equals on the constant means a missing EXTRA_STATE counts as non-idle.
				if (TelephonyManager.EXTRA_STATE_IDLE.equals(i.getStringExtra(TelephonyManager.EXTRA_STATE))) {
					Log.d("CPCAPI2 Audio Device", "Native call has ended.");
					nativeCallActive = false;
					// The pending handler is removed before posting so only one poll chain runs.
					Async.removeCallbacks(restoreAudioAfterNativeHandler);
					Async.post(restoreAudioAfterNativeHandler);
				}
				else {
					Log.d("CPCAPI2 Audio Device", "Native call in progress.");
					nativeCallActive = true;
				}
			}
		}
	};

	private Runnable restoreAudioAfterNativeHandler = new Runnable() {
		public void run() {
			restoreAudioAfterNative();
		}
	};
}
