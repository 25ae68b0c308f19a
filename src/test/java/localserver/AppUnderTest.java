package localserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.util.LocalString;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.UtilsController;
import com.lanvino.voip.uicontroller.settings.GuiKeyMap;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Brings the model up as the service does (Threading, Utils, LocalString, then Controller, which creates and starts every
 * controller and fills Controllers, then the GUI keys), and runs the main looper while a test waits for an outcome.
 */
public class AppUnderTest {

	public static final String DEVICE_ID = "356938035643809";
	public static final String ANDROID_ID = "9774d56d682e549c";

	public static Controller start() {
		Application app = RuntimeEnvironment.getApplication();
		Threading.Initialize(app);
		UtilsController.init(app, true);
		LocalString.setContext(app);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		Controllers.destroy();
		Controller controller = new Controller(app);
		CallManager.setController(controller);
		// a fresh process: ClientConfig is a process singleton that initializes the GUI keys once
		resetClientConfig();
		ClientConfig.get().setGuiKeyMap(new GuiKeyMap(app));
		return controller;
	}

	/** Shuts the model down as the service does, and forgets the process singletons it set up. */
	public static void stop(Controller controller) {
		try {
			controller.shutDown();
		} catch (Throwable t) {
			throw new IllegalStateException(t);
		}
		resetClientConfig();
	}

	private static void resetClientConfig() {
		try {
			Field instance = ClientConfig.class.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper until the condition holds or the time is up; gives the last result. The looper's clock
	 * moves on as much as real time does, so the app's timers keep pace with the work its threads do, however slow
	 * the machine.
	 */
	public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long last = System.currentTimeMillis();
		long end = last + timeoutMillis;
		while (true) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(10, now - last)));
			last = now;
			if (Boolean.TRUE.equals(condition.call()))
				return true;
			if (now > end)
				return false;
			Thread.sleep(10);
		}
	}

	/** A file of src/test/resources, e.g. "localserver/prov-users.xml". */
	public static File resource(String path) throws URISyntaxException {
		return new File(AppUnderTest.class.getClassLoader().getResource(path).toURI());
	}
}
