/*
 * Runs the app against a local provisioning server and an upload server, both started before the
 * app and stopped after it. The first test turns analytics on and points the post URL at the
 * upload server. It logs in through provisioning, fires the analytics report timer by hand, and
 * checks the posted report. The second test only checks that the report template renders as
 * well-formed XML.
 */
package com.lanvino.common.controller.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.analytics.generic.AnalyticsTemplateManager;
import com.lanvino.common.controller.analytics.generic.db.AnalyticsDatabaseHelper;
import com.lanvino.common.controller.provisioning.EProvisioningLoginState;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.util.timer.ITimerTask;

import java.io.StringReader;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import localserver.AppUnderTest;
import localserver.ProvisioningServer;
import localserver.UploadServer;

/** After a provisioning login, the scheduled analytics report is posted to the analytics server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsControllerTest {

	private Controller mApp;

	/**
	 * The provisioning server answers logins from prov-users.xml; the upload server records every
	 * post it gets.
	 */
	private ProvisioningServer mProvServer;
	private UploadServer mServer;

	@Before
	public void setUp() throws Exception {
		mProvServer = new ProvisioningServer(AppUnderTest.resource("localserver/prov-users.xml"));
		// Started on port 0; the tests reach the server through getUrl rather than through a fixed
		// address.
		mProvServer.start(0);
		mServer = new UploadServer();
		mServer.start(0);
		mApp = AppUnderTest.start();
	}

	@After
	public void tearDown() {
		// The app stops before the servers it talks to.
		AppUnderTest.stop(mApp);
		mProvServer.stop();
		mServer.stop();
	}

	@Test
	public void scheduledReportIsPostedAfterLogin() throws Exception {
		final Controllers c = Controllers.get();
		c.settings.set(ESetting.FeatureAnalytics, true);
		// The report is posted to the "/analytics" path of the upload server, which the path check
		// below expects.
		c.settings.set(ESetting.VQmonFeedbackPostUrl, mServer.getUrl() + "/analytics");
		// An empty GUI key map is set before logging in.
		c.provisioning.initializeGuiKeyMap(new HashMap<String, IGuiKey>());
		c.provisioning.logIn("bob", "bob-pw", mProvServer.getUrl(), true);
		// Polls until provisioning reports LoggedIn, giving up after the 60000 limit.
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return c.provisioning.getLoginState() == EProvisioningLoginState.LoggedIn; }
		}, 60000));

		// the report timer fires
		((ITimerTask) ((AnalyticsController) c.base.getAnalyticsCtrl()).mRegisteredAnalyticsCtrl).onTimeout();

		// The post may arrive after onTimeout returns, so the recorded posts are polled as well.
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return !mServer.getPosts().isEmpty(); }
		}, 60000));
		UploadServer.Post post = mServer.getPosts().get(0);
		assertEquals("/analytics", post.path);
		assertTrue(post.query, post.query.contains("user=bob"));
		// The report's root element carries version 1.0 and the logged-in user.
		assertTrue(post.text(), post.text().contains("<analyticsReport version=\"1.0\" user=\"bob\""));
		assertTrue(post.text(), post.text().contains("<successfulProvisionAttempts>"));
	}

	@Test
	public void reportIsWellFormedXml() throws Exception {
		AnalyticsTemplateManager m = AnalyticsTemplateManager.getInstance(mApp, AnalyticsDatabaseHelper.getInstance(mApp));
		m.setUserName("bob");
		// Ten is passed to parseTemplate, and the test fails only if the DOM parser throws on the
		// output.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(m.parseTemplate(10))));
	}
}
