/*
 * Tests LDAP directory search against a local slapd on port 3890. Setup skips the test if nothing
 * answers on that port. Otherwise it uses JNDI as the admin to recreate three inetOrgPerson
 * entries, starts the app, and sets the LDAP settings so that cn, givenName, sn, mail and
 * telephoneNumber map to contact fields. The test types a search string, waits up to 15 seconds
 * for the directory list callback, and checks the matches and their mapped attributes. Teardown
 * removes the entries again.
 */
package com.lanvino.common.controller.contact.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AppUnderTest;

/**
 * LDAP directory search through LdapContactController, LdapManager and the native LDAP library,
 * against the slapd that .ci/slapd.sh starts on 127.0.0.1:3890; the test puts its people in.
 */
@RunWith(RobolectricTestRunner.class)
public class LdapContactControllerTest {
	/** The observables hold their observers weakly; the test keeps its own. */
	private ILdapContactCtrlObserver mHeldObserver;

	private static final String ROOT = "dc=example,dc=com";
	/**
	 * Each row is first name, last name, mail and phone; the first two make up cn and so the
	 * entry's DN.
	 */
	private static final String[][] PEOPLE = {
			{ "Dana", "Smith", "dana@example.com", "3001" }, { "Dave", "Smithson", "dave@example.com", "3002" },
			{ "Erin", "Jones", "erin@example.com", "3003" } };

	private DirContext mDirectory;
	private boolean mUpdated;

	@Before
	public void setUp() throws Exception {
		// A plain TCP connect with a one-second timeout decides whether slapd is up before any
		// JNDI work starts.
		Socket probe = new Socket();
		try {
			probe.connect(new InetSocketAddress("127.0.0.1", 3890), 1000);
		} catch (java.io.IOException e) {
			// assumeTrue with false marks the test as skipped, not failed, when no server listens.
			Assume.assumeTrue("no slapd on 127.0.0.1:3890 (start .ci/slapd.sh)", false);
		} finally {
			// Closed in finally whether or not the connect succeeded.
			probe.close();
		}
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://127.0.0.1:3890");
		env.put(Context.SECURITY_PRINCIPAL, "cn=admin," + ROOT);
		env.put(Context.SECURITY_CREDENTIALS, "secret");
		mDirectory = new InitialDirContext(env);
		for (String[] p : PEOPLE) {
			BasicAttributes attrs = new BasicAttributes(true);
			BasicAttribute classes = new BasicAttribute("objectClass");
			classes.add("inetOrgPerson");
			attrs.put(classes);
			attrs.put("cn", p[0] + " " + p[1]);
			attrs.put("givenName", p[0]);
			attrs.put("sn", p[1]);
			attrs.put("mail", p[2]);
			attrs.put("telephoneNumber", p[3]);
			// Deleting first lets setup run again when an earlier run left the entries behind,
			// since createSubcontext fails on a DN that already exists.
			remove(p);
			mDirectory.createSubcontext(dn(p), attrs);
		}

		AppUnderTest.start();
		ISettingsCtrlActions s = Controllers.get().settings;
		s.set(ESetting.LdapServer, "127.0.0.1:3890");
		s.set(ESetting.LdapEncryption, "none");
		s.set(ESetting.LdapUserName, "cn=admin," + ROOT);
		s.set(ESetting.LdapPassword, "secret");
		s.set(ESetting.LdapRootDN, ROOT);
		s.set(ESetting.LdapSearchBaseDN, "");
		// Both first and last names are searched, so "smi" can match through sn.
		s.set(ESetting.LdapFilterFirstName, true);
		s.set(ESetting.LdapFilterLastName, true);
		s.set(ESetting.DisplayName, "cn");
		s.set(ESetting.FirstName, "givenName");
		s.set(ESetting.LastName, "sn");
		s.set(ESetting.Email, "mail");
		s.set(ESetting.WorkPhone, "telephoneNumber");
		Controllers.get().base.getLdapContactCtrl().getObservable().attachObserver(mHeldObserver = new ILdapContactCtrlObserver() {
			public void onFriendsContactListUpdated() {}
			public void onDirectoryContactListUpdated() { mUpdated = true; }
		});
	}

	private static String dn(String[] p) {
		// For example, {Dana, Smith, ...} gives "cn=Dana Smith,dc=example,dc=com".
		return "cn=" + p[0] + " " + p[1] + "," + ROOT;
	}

	private void remove(String[] p) throws Exception {
		try {
			// A NameNotFoundException is ignored, so removing an entry that is absent does
			// nothing.
			mDirectory.destroySubcontext(dn(p));
		} catch (NameNotFoundException e) {
			// not there yet
		}
	}

	@After
	public void tearDown() throws Exception {
		// Null when setup stopped at the assume step before connecting.
		if (mDirectory != null) {
			for (String[] p : PEOPLE)
				remove(p);
			mDirectory.close();
		}
	}

	@Test
	public void directorySearchShowsMatchingEntriesWithMappedAttributes() throws Exception {
		ILdapContactCtrlEvents ldap = Controllers.get().ldapContact;
		ldap.setDirectorySearchString("smi");
		assertTrue(AppUnderTest.idleUntil(new Callable<Boolean>() {
			public Boolean call() { return mUpdated; }
		}, 15000));

		// "smi" matches the two entries whose sn starts with Smith and not the Jones entry, with
		// Dana listed first.
		assertEquals(2, ldap.getDirectoryListSize());
		LdapContactDataObject dana = ldap.getDirectoryContactItem(0);
		assertEquals("Dana Smith", dana.getDisplayName());
		assertEquals("dana@example.com", dana.getEmailAddress());
		// The phone comes from telephoneNumber through the WorkPhone mapping set in setUp.
		assertEquals("3001", dana.getBusinessPhoneNumber());
		assertEquals("Dave Smithson", ldap.getDirectoryContactItem(1).getDisplayName());
	}
}
