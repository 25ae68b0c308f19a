/*
 * Checks LocalString against the app's string resources after setUp gives the application to both
 * Utils and LocalString. Branded text replaces each %name% token naming a known string with that
 * string. Lookups succeed by resource id (with format arguments) and by name, and return null for
 * an unknown name.
 */
package com.lanvino.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.Branding;
import com.lanvino.common.controller.settings.branding.BrandingXmlHandlerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Strings looked up by id and by name, and branded texts filled in (as the SIP user agent is). */
@RunWith(RobolectricTestRunner.class)
public class LocalStringTest {

	@Before
	public void setUp() {
		Utils.init(RuntimeEnvironment.getApplication(), true);
		LocalString.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void brandedUserAgentNamesTheApp() throws Exception {
		Branding branding = BrandingXmlHandlerTest.loadBranding();
		String appName = LocalString.getStr("app_name");

		// The branding's SipUserAgent setting expands to the app name followed by " Android".
		assertEquals(appName + " Android", LocalString.getBrandedString(branding.getStr(ESetting.SipUserAgent)));
		// Only known names are replaced: the lone "%" in "100%" and an unknown %no_such_name%
		// token stay as written.
		assertEquals(appName + " 100% %no_such_name%", LocalString.getBrandedString("%app_name% 100% %no_such_name%"));
	}

	@Test
	public void lookupByIdFormatsAndByNameMayFindNothing() {
		// The id is found from the resource name, and "alice" fills the string's first format
		// argument.
		assertEquals("alice invites you to a group chat",
				LocalString.getStr(Utils.getResourceStringId("tInviteMsg"), "alice"));
		// An unknown name gives null, not an empty string.
		assertNull(LocalString.getStr("no_such_name"));
	}
}
