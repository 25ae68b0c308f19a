/*
 * Checks DialPlanHelper's dial plan rules, each a match pattern plus a prefix to remove and a
 * prefix to add. Rules come from an account's settings or a DialPlan built directly. Contact
 * discovery rules take the place of regular rules at the same position, and a malformed pattern
 * leaves the number as it was.
 */
package com.lanvino.common.controller.accounts;

import static org.junit.Assert.assertEquals;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dial plan rules of the primary account applied to dialed numbers. */
@RunWith(RobolectricTestRunner.class)
public class DialPlanHelperTest {

	/**
	 * Builds one rule in the form the account settings store: the three parts keyed by
	 * EDialPlanElem.
	 */
	private static Map<EDialPlanElem, String> rule(String match, String remove, String add) {
		Map<EDialPlanElem, String> m = new EnumMap<EDialPlanElem, String>(EDialPlanElem.class);
		m.put(EDialPlanElem.Match, match);
		m.put(EDialPlanElem.Remove, remove);
		m.put(EDialPlanElem.Add, add);
		return m;
	}

	@Test
	public void matchingNumbersLoseTheRemovePrefixAndGainTheAddPrefix() {
		Account account = new Account();
		account.set(EAccSetting.DialPlan1, rule("9xxxxxxx", "9", "+1604"));
		// The settings are committed with applyChanges before the helper reads them.
		account.applyChanges();

		// "95551234" is 9 followed by seven digits, so it matches "9xxxxxxx": removing "9" gives
		// "5551234", and adding "+1604" gives "+16045551234".
		assertEquals("+16045551234", DialPlanHelper.applyDialPlan("95551234", account));
		// Seven digits are too short for the eight-character pattern.
		assertEquals("5551234", DialPlanHelper.applyDialPlan("5551234", account));   // no rule matches
		assertEquals("", DialPlanHelper.applyDialPlan("  ", account));
		// "x" in remove is a pattern over the same number of leading digits
		DialPlanHelper.DialPlan p = new DialPlanHelper.DialPlan();
		p.match = "9x.";
		p.remove = "9x";
		// "914123" matches "9x.", and the remove pattern "9x" drops the first two digits "91",
		// leaving "4123".
		assertEquals("4123", DialPlanHelper.applyDialPlan("914123", p));
	}

	@Test
	public void contactDiscoveryPlanReplacesTheRegularPlanAtItsPosition() {
		Account account = new Account();
		account.set(EAccSetting.DialPlan1, rule("9x.", "9", ""));
		account.set(EAccSetting.DialPlan2, rule("8x.", "8", ""));
		account.set(EAccSetting.CdDialPlan1, rule("7x.", "7", "00"));
		account.set(EAccSetting.CdDialPlan4, rule("6x.", "", "+"));
		account.applyChanges();

		List<DialPlanHelper.DialPlan> plans = DialPlanHelper.getAllDialPlans(account);
		// Position 1 comes from CdDialPlan1 in place of DialPlan1, position 2 is the regular
		// DialPlan2, and position 4 is CdDialPlan4; nothing fills position 3, which gives three
		// rules.
		assertEquals(3, plans.size());
		assertEquals("7x.", plans.get(0).match);
		assertEquals("8x.", plans.get(1).match);
		assertEquals("6x.", plans.get(2).match);
		// "7123" matches "7x.": removing "7" leaves "123", and adding "00" gives "00123".
		assertEquals("00123", DialPlanHelper.applyDialPlan("7123", account));
	}

	@Test
	public void malformedRuleLeavesTheNumberUnchanged() {
		DialPlanHelper.DialPlan unclosed = new DialPlanHelper.DialPlan();
		unclosed.match = "[12x";
		unclosed.add = "+";
		// The bracket is never closed, so the rule is skipped rather than applied.
		assertEquals("1234", DialPlanHelper.applyDialPlan("1234", unclosed));
		DialPlanHelper.DialPlan badRemove = new DialPlanHelper.DialPlan();
		badRemove.match = "1:2>x";
		badRemove.add = "+";
		assertEquals("123", DialPlanHelper.applyDialPlan("123", badRemove));
	}

	@Test
	public void malformedRemovePatternLeavesTheNumberUnchanged() {
		DialPlanHelper.DialPlan p = new DialPlanHelper.DialPlan();
		p.match = "9x.";
		p.remove = "[9x";
		// The match pattern fits, but the remove pattern is malformed, so no part of the rule is
		// applied.
		assertEquals("914123", DialPlanHelper.applyDialPlan("914123", p));
	}
}
