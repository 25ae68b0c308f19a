package localserver;

import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.branding.IGuiKey;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * A provisioning login (user alice, password secret) to a ProvisioningServer that provisions no
 * account (localserver/dirs-users.xml), for parts that work only while logged in.
 */
public class LoginWithoutAccounts {

	/** Starts the server, logs the running app in and waits until it is logged in. */
	public static ProvisioningServer logIn() throws Exception {
		ProvisioningServer server = new ProvisioningServer(AppUnderTest.resource("localserver/dirs-users.xml"));
		server.start(0);
		final Controllers c = Controllers.get();
		c.provisioning.initializeGuiKeyMap(new HashMap<String, IGuiKey>());
		c.provisioning.logIn("alice", "secret", server.getUrl(), true);
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return c.provisioning.getLoginState() == EProvisioningLoginState.LoggedIn; }
		}, 15000));
		return server;
	}
}
