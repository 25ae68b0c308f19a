package com.lanvino.common.controller.phone;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.Observables;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.commlog.ICommLog;
import com.lanvino.common.controller.network.INetworkCtrlObserver;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.UtilsController;
import com.lanvino.voip.uicontroller.settings.GuiKeyMap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The model started as BriaVoipService starts it, under Robolectric, with the SDK's engine
 * stand-in behind it; records what the phone's observers are told. One registering app per test
 * JVM: the app keeps state in static fields (the pom forks a JVM per test class).
 */
public class PhoneTestApp {

	public final Controller controller;
	public final IPhoneCtrlEvents phone;
	// Observers are told on the SDK's thread.
	public final List<IPhoneCtrlEvents.EPhoneState> states = Collections.synchronizedList(new ArrayList<IPhoneCtrlEvents.EPhoneState>());
	public final List<ICommLog> logs = Collections.synchronizedList(new ArrayList<ICommLog>());

	public PhoneTestApp() {
		Application app = RuntimeEnvironment.getApplication();
		Threading.Initialize(app);
		UtilsController.init(app, true);
		LocalString.setContext(app);
		controller = new Controller(app);
		CallManager.setController(controller);
		// What ClientConfig.setGuiKeyMap does on its first call: the account templates are read.
		Controllers.get().settings.initializeGuiKeys(new GuiKeyMap(app));
		phone = Controllers.get().phone;
		Observables.get().phone.attachObserver(observer);
	}

	/** A SIP account of the generic template on the engine stand-in (127.0.0.1), registered. */
	public void registerAccount(String user) throws Exception {
		AccTemplate template = new AccTemplate(Controllers.get().settings.getGenericTemplate(EAccountType.Sip));
		template.setAccountType(EAccountType.Sip);
		template.set(EAccSetting.AccountName, user);
		template.set(EAccSetting.UserName, user);
		template.set(EAccSetting.Password, "secret");
		template.set(EAccSetting.Domain, "127.0.0.1");
		template.setAutoEnable(true);
		Controllers.get().accounts.createAccount(template);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Account primary = Controllers.get().accounts.getPrimaryAccount();
				return primary != null && primary.getAccountStatus() == EAccountStatus.Registered;
			}
		});
	}

	/**
	 * Lets the looper clock run (the SDK's process loop runs every 250 ms of it, on its own
	 * thread) until the condition holds, 250 ms of that clock a step, for at most 30 s of real time.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end; ) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(250));
			ShadowLooper.idleMainLooper();
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("condition not reached", condition.call());
	}

	public Callable<Boolean> told(final IPhoneCtrlEvents.EPhoneState state) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return states.contains(state);
			}
		};
	}

	public void shutDown() throws Throwable {
		controller.shutDown();
	}

	private final IPhoneCtrlObserver observer = new IPhoneCtrlObserver() {
		@Override public void OnKeyguardDisable() {}
		@Override public void OnKeyguardEnable() {}
		@Override public void OnWiredHeadsetStateChanged(boolean connected) {}
		@Override public void OnBluetoothStateChanged(boolean connected) {}
		@Override public void onNoAudioFix(CallData preferredCall, INetworkCtrlObserver.EConnType connType) {}
		@Override public void OnManualHandoff(boolean toCellular) {}
		@Override public void onForceCallUi() {}
		@Override public void OnMissedCall() {}
		@Override public void OnGoodQualityProven() {}
		@Override public void OnPktLossInfo(int packetLossRatio) {}
		@Override public void onCallQualityChanged(int callQualityResId) {}
		@Override public void OnUIEventCallback(int what, Object[] obj) {}
		@Override public void OnNativeCallTerminated() {}
		@Override public void onPoorNetworkQuality(boolean isPoor) {}
		@Override public void OnPowerManagerActivate() {}
		@Override public void OnPowerManagerDeactivate() {}
		@Override public void OnNewCommLog(ICommLog commLog) {
			logs.add(commLog);
			// What the call log's UI controller (CallLogUiCtrl.onNewCommLog) does with it.
			Controllers.get().localCommLog.createNewLog(commLog);
		}
		@Override public void OnCallDataUpdated(CallData callData) {}
		@Override public void onPhoneStateChanged(IPhoneCtrlEvents.EPhoneState state) { states.add(state); }
		@Override public void OnVQmonServerPostFinished(boolean bIsProblematicCall, Exception e) {}
		@Override public void onIncomingCallUiNeeded() {}
		@Override public void OnDisplayMessage(String message) {}
	};
}
