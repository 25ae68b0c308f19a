/*
 * Loads the shipped raw branding files with a SAX reader and BrandingXmlHandler, then checks what
 * ends up in a Branding. parse sends all three files, in order, through one handler into the same
 * Branding. loadBranding runs parse twice, the second time with a GuiKeyMap set on the branding
 * and handed to the handler. The tests check typed setting defaults after the first pass, that
 * addresses in string settings are local, and the GUI visibilities and generic account templates
 * read by the second pass.
 */
package com.lanvino.common.controller.settings.branding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.types.SettingType;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.uicontroller.settings.GuiKeyMap;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The shipped branding files (raw/generic, branding, subbranding), read as BrandingManager reads them. */
@RunWith(RobolectricTestRunner.class)
public class BrandingXmlHandlerTest {

	@Before
	public void setUp() {
		// Runs before every test, because parse opens the raw files through Utils.
		Utils.init(RuntimeEnvironment.getApplication(), true);
	}

	/** One pass over the three files into the branding, as BrandingManager.parseBranding does. */
	static void parse(Branding branding, boolean parseProductName, boolean parseGuiKeys, IGuiKeyMap keys) throws Exception {
		// One reader and one handler instance take the events of all three files.
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		xr.setContentHandler(new BrandingXmlHandler(branding, parseProductName, parseGuiKeys, keys));
		for (String name : new String[] { "generic", "branding", "subbranding" })
			xr.parse(new InputSource(Utils.getResourceRaw(name)));
	}

	/** Both passes of BrandingManager: settings first, then GUI keys and account templates. */
	public static Branding loadBranding() throws Exception {
		Branding branding = new Branding();
		parse(branding, true, false, null);
		GuiKeyMap keys = new GuiKeyMap(RuntimeEnvironment.getApplication());
		// The map is set on the branding before the second pass, and getGuiKeyMap hands it back
		// later.
		branding.setGuiKeyMap(keys);
		parse(branding, false, true, keys);
		return branding;
	}

	@Test
	public void everySettingGetsItsTypedDefault() throws Exception {
		Branding branding = new Branding();
		parse(branding, true, false, null);

		// A setting with a hard-coded default may be missing from the files, but every other
		// setting must be present after one pass.
		for (ESetting s : ESetting.values()) {
			if (!s.hasHardcodedDefaultValue())
				assertTrue("no default for " + s, branding.containsSetting(s));
		}
		assertTrue(branding.getBool(ESetting.AllowVoipCalls));
		assertEquals(10, branding.getInt(ESetting.MaxAccounts));
		assertEquals(ETravStrategy.Application, branding.getEnum(ESetting.NetworkTravStrategy, ETravStrategy.class));
		Map<ECodecType, Integer> codecs = branding.getMap(ESetting.CodecPrioritiesWifi, ECodecType.class, Integer.class);
		assertEquals(Integer.valueOf(1), codecs.get(ECodecType.G711u));
		assertEquals(Integer.valueOf(3), codecs.get(ECodecType.G722));
		List<String> emergency = branding.getList(ESetting.EmergencyNumbers, String.class);
		assertTrue(emergency.contains("911"));
		// without GUI keys no template is read, so the second pass adds them only once
		assertNull(branding.getGenericTemplate(EAccountType.Sip));
	}

	@Test
	public void serverAddressesPointAtThisMachine() throws Exception {
		Branding branding = new Branding();
		parse(branding, true, false, null);
		// Group 1 captures either a dotted IPv4 address or a host name ending in .com, .net, .org
		// or .ca. An optional http or https prefix is skipped, and matching ignores case.
		Pattern host = Pattern.compile("(?:https?://)?(\\d+\\.\\d+\\.\\d+\\.\\d+|[a-z0-9.-]+\\.(?:com|net|org|ca))", Pattern.CASE_INSENSITIVE);
		for (ESetting s : ESetting.values()) {
			SettingType t = s.getType();
			// Only plain and encrypted string settings without a hard-coded default are searched.
			if (s.hasHardcodedDefaultValue() || !(t == SettingType.String() || t == SettingType.EncryptedString()))
				continue;
			Matcher m = host.matcher(branding.getStr(s));
			if (m.find())
				assertEquals(s + " points elsewhere", "127.0.0.1", m.group(1));
		}
	}

	@Test
	public void secondPassReadsGuiVisibilitiesAndGenericTemplates() throws Exception {
		Branding branding = loadBranding();
		IGuiKeyMap keys = branding.getGuiKeyMap();

		assertEquals(EGuiVisibility.Enabled, branding.getGuiVisibility(keys.getGuiKeyByName("Nickname")));
		AccTemplate sip = branding.getGenericTemplate(EAccountType.Sip);
		AccTemplate xmpp = branding.getGenericTemplate(EAccountType.Xmpp);
		assertNotNull(sip);
		assertNotNull(xmpp);
		assertEquals(EAccTemplateType.Generic, sip.getTemplateType());
		assertEquals(ESipTransportType.UDP, sip.getEnum(EAccSetting.SipTransport, ESipTransportType.class));
		assertEquals(3600, sip.getInt(EAccSetting.RegInterval));
		assertEquals(EAccountType.Xmpp, xmpp.getAccountType());
		assertFalse(xmpp.containsSetting(EAccSetting.SipTransport));
		// Two templates in all, Sip and Xmpp, shows that the first pass added none.
		assertEquals(2, branding.getAccountTemplates().size());
	}
}
