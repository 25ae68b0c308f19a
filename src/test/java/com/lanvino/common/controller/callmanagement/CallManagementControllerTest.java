/*
 * Checks the call management pages, which are listed only when the app starts with the feature on,
 * so the app is started once, the feature set, and the app restarted. Each finished page load
 * passes a URL and a title, and the part of the title after its last "#" decides which rule item
 * is active.
 */
package com.lanvino.common.controller.callmanagement;

import static org.junit.Assert.assertEquals;

import com.lanvino.common.controller.Controller;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AppUnderTest;

/** The rule a portal page's title names after its last "#" is the one item marked active; "#" alone marks none. */
@RunWith(RobolectricTestRunner.class)
public class CallManagementControllerTest {

	@Test
	public void pageTitleMarksItsRuleAloneActive() throws Exception {
		Controller first = AppUnderTest.start();
		Controllers.get().settings.set(ESetting.FeatureRogersCallManagement, true);
		AppUnderTest.stop(first);
		AppUnderTest.start(); // the pages are listed when the app starts with the feature on
		ICallManagementCtrlEvents calls = Controllers.get().callManagement;

		calls.webViewFinishedLoading("http://127.0.0.1/CallForwarding", "CallForwarding#CallForwarding");
		assertEquals("DoNotDisturb=false CallForwarding=true RingMyNumbers=false", rules(calls));
		// The URL names BlockNumbers, but the title ends in "#RingMyNumbers", and that rule
		// becomes active: the title decides, not the URL.
		calls.webViewFinishedLoading("http://127.0.0.1/BlockNumbers", "BlockNumbers#RingMyNumbers");
		assertEquals("DoNotDisturb=false CallForwarding=false RingMyNumbers=true", rules(calls));
		// An empty name after "#" leaves every item inactive.
		calls.webViewFinishedLoading("http://127.0.0.1/RingMyNumbers", "RingMyNumbers#");
		assertEquals("DoNotDisturb=false CallForwarding=false RingMyNumbers=false", rules(calls));
	}

	/**
	 * Renders the three items in a fixed order as space-separated "name=active" pairs, looking
	 * each up by ITEM_PREFIX plus its name.
	 */
	private static String rules(ICallManagementCtrlEvents calls) {
		StringBuilder rules = new StringBuilder();
		for (String rule : new String[] { "DoNotDisturb", "CallForwarding", "RingMyNumbers" })
			rules.append(rules.length() == 0 ? "" : " ").append(rule).append('=').append(calls.getItem(CallManagementController.ITEM_PREFIX + rule).isActive());
		return rules.toString();
	}
}
