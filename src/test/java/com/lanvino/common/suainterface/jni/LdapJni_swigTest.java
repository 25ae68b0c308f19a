package com.lanvino.common.suainterface.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.TreeSet;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import com.lanvino.common.util.Utils;
import com.lanvino.common.util.UtilsController;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * LDAP search as LdapManager runs it (init, connect, search, walk entries and attributes) through
 * the native LDAP library, against the slapd that .ci/slapd.sh starts on 127.0.0.1:3890; the test
 * puts its own people into the directory. It runs in the app's (Robolectric) class loader, where
 * the app's other tests load the native libraries too: a JVM lets one class loader hold them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LdapJni_swigTest {

	private static final String URL = "ldap://127.0.0.1:3890";
	private static final String ADMIN = "cn=admin,dc=example,dc=com";
	private static final String ROOT = "dc=example,dc=com";
	private static final String[][] PEOPLE = {
			{"Ann", "Smith", "ann@example.com"}, {"Bob", "Smithers", "bob@example.com"}, {"Carl", "Jones", "carl@example.com"}};

	private static DirContext directory;

	@Before
	public void loadLibraries() {
		// the app's start gives Utils its context; LdapManager loads the libraries before its first LDAP call
		UtilsController.init(RuntimeEnvironment.getApplication(), true);
		Utils.loadCPLibraries();
	}

	@BeforeClass
	public static void addPeople() throws Exception {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, URL);
		env.put(Context.SECURITY_PRINCIPAL, ADMIN);
		env.put(Context.SECURITY_CREDENTIALS, "secret");
		directory = new InitialDirContext(env);
		for (String[] p : PEOPLE) {
			BasicAttributes attrs = new BasicAttributes(true);
			BasicAttribute classes = new BasicAttribute("objectClass");
			classes.add("top");
			classes.add("person");
			classes.add("inetOrgPerson");
			attrs.put(classes);
			attrs.put("cn", p[0] + " " + p[1]);
			attrs.put("givenName", p[0]);
			attrs.put("sn", p[1]);
			attrs.put("mail", p[2]);
			removePerson(p);
			directory.createSubcontext(dn(p), attrs);
		}
	}

	private static String dn(String[] p) {
		return "cn=" + p[0] + " " + p[1] + "," + ROOT;
	}

	private static void removePerson(String[] p) throws Exception {
		try {
			directory.destroySubcontext(dn(p));
		} catch (NameNotFoundException e) {
			// not there yet
		}
	}

	@AfterClass
	public static void removePeople() throws Exception {
		if (directory != null) {
			for (String[] p : PEOPLE) {
				removePerson(p);
			}
			directory.close();
		}
		LdapJni_swig.LdapDisconnect();
	}

	/** Runs a search as LdapManager does and returns "givenName mail" of each entry found. */
	private static TreeSet<String> search(String filter) {
		LdapJni_swig.LdapInit();
		assertTrue(LdapJni_swig.LdapConnect(URL, ADMIN, "secret", 0, 0) >= 0);
		assertTrue(LdapJni_swig.LdapSearch(filter, ROOT, "", 2) >= 0);
		TreeSet<String> found = new TreeSet<String>();
		int count = LdapJni_swig.LdapSearchCount();
		for (int entry = LdapJni_swig.LdapSearchFirstEntry(); entry >= 0; entry = LdapJni_swig.LdapSearchNextEntry()) {
			String given = "", mail = "";
			for (String attr = LdapJni_swig.LdapSearchFirstAttribute(); attr.length() != 0; attr = LdapJni_swig.LdapSearchNextAttribute()) {
				if (attr.equalsIgnoreCase("givenName")) {
					given = LdapJni_swig.LdapSearchAttributeValues();
				} else if (attr.equalsIgnoreCase("mail")) {
					mail = LdapJni_swig.LdapSearchAttributeValues();
				}
			}
			found.add(given + " " + mail);
		}
		assertEquals(count, found.size());
		LdapJni_swig.LdapDisconnect();
		return found;
	}

	@Test
	public void searchFindsEntriesByPrefixWithTheirAttributes() {
		assertEquals("[Ann ann@example.com, Bob bob@example.com]", search("(sn=Smith*)").toString());
	}

	@Test
	public void termsOneAfterAnotherMatchWhenAnyDoes() {
		assertEquals("[Ann ann@example.com, Carl carl@example.com]", search("(sn=Jones*)(givenName=Ann*)").toString());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		LdapJni_swig.LdapInit();
		assertEquals(-49, LdapJni_swig.LdapConnect(URL, ADMIN, "wrong", 0, 0));
	}
}
