/*
 * SAX callbacks that copy a branding document into the given Branding, building account templates
 * one AccTemplate at a time. startElement routes each element by its name and by three pieces of
 * state: the settings section flag, the guiVisibilities section flag and the open template.
 * endElement resets each of these at the matching closing tag. A template reaches the Branding
 * only when it closes. The product name stays in the handler for the caller to read after parsing.
 */
package com.lanvino.common.controller.settings.branding;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.Branding.EForceType;
import com.lanvino.common.controller.settings.branding.Branding.ForceData;
import com.lanvino.common.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a branding file into a Branding:
 * <pre>
 * &lt;branding productName="..."&gt;
 *   &lt;settings&gt;
 *     &lt;setting name="ESetting name" value="..." force="Never|Upgrade|Always" forceInVersion="12"/&gt;
 *   &lt;/settings&gt;
 *   &lt;guiVisibilities&gt;
 *     &lt;key name="GUI key name" visibility="Enabled|Readonly|Hidden"/&gt;
 *   &lt;/guiVisibilities&gt;
 *   &lt;accountTemplates&gt;
 *     &lt;template name="..." templateType="Generic" accountType="Sip" iconUrl="" registerUrl="" moreInfo="" shortNote=""&gt;
 *       &lt;setting name="EAccSetting name" value="..." force="..." forceInVersion="..."/&gt;
 *       &lt;global name="ESetting name" value="..."/&gt;
 *       &lt;visibility key="GUI key name" add="Enabled" edit="Enabled"/&gt;
 *     &lt;/template&gt;
 *   &lt;/accountTemplates&gt;
 * &lt;/branding&gt;
 * </pre>
 * Values are in the settings' stored form (lists and maps joined with '|', map entries
 * "key:value"). Settings are read on every pass. GUI visibilities and account templates need the
 * GUI key map, so they are read only when parseGuiKeys is set. Unknown names are logged and
 * skipped.
 */
public class BrandingXmlHandler extends DefaultHandler {
	private static final String TAG = "BrandingXmlHandler";

	private Branding mBranding;
	private boolean mParseProductName;
	private boolean mParseGuiKeys;
	private IGuiKeyMap mGuiKeyMap;
	/**
	 * Null until a branding element with productName is read while product names are parsed; a
	 * later one overwrites it.
	 */
	private String mProductName;

	/**
	 * Set between the settings tags; a setting element outside any template counts as global only
	 * while this is true.
	 */
	private boolean mInSettings = false;
	private boolean mInGuiVisibilities = false;
	/**
	 * The template whose tags are open, else null; it stays null when GUI keys aren't parsed.
	 */
	private AccTemplate mTemplate = null;

	public BrandingXmlHandler(Branding branding, boolean parseProductName, boolean parseGuiKeys, IGuiKeyMap guiKeyMap) {
		mBranding = branding;
		mParseProductName = parseProductName;
		// A null key map turns GUI key parsing off even when it is asked for, so no handler
		// reaches a null mGuiKeyMap.
		mParseGuiKeys = parseGuiKeys && guiKeyMap != null;
		mGuiKeyMap = guiKeyMap;
	}

	/**
	 * The product name of the last branding file that gave one, when product names are read.
	 */
	public String getProductName() {
		return mProductName;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Without namespace processing localName may be empty, leaving only qName to match on.
		String name = localName != null && localName.length() > 0 ? localName : qName;

		if (name.equals("branding")) {
			String productName = attributes.getValue("productName");
			if (mParseProductName && productName != null)
				mProductName = productName;
		} else if (name.equals("settings")) {
			mInSettings = true;
		} else if (name.equals("guiVisibilities")) {
			mInGuiVisibilities = true;
		} else if (name.equals("template")) {
			if (mParseGuiKeys)
				mTemplate = startTemplate(attributes);
		} else if (name.equals("setting")) {
			// Checked before mInSettings, so a setting inside a template is always taken as an
			// account setting.
			if (mTemplate != null)
				parseAccSetting(attributes);
			else if (mInSettings)
				parseSetting(attributes);
		} else if (name.equals("global")) {
			if (mTemplate != null)
				parseGlobal(attributes);
		} else if (name.equals("visibility")) {
			if (mTemplate != null)
				parseTemplateVisibility(attributes);
		} else if (name.equals("key")) {
			if (mInGuiVisibilities && mParseGuiKeys)
				parseGuiVisibility(attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = localName != null && localName.length() > 0 ? localName : qName;

		if (name.equals("settings")) {
			mInSettings = false;
		} else if (name.equals("guiVisibilities")) {
			mInGuiVisibilities = false;
		} else if (name.equals("template") && mTemplate != null) {
			// Clearing mTemplate ends template routing, so later setting elements are global
			// again, or ignored outside settings.
			mBranding.addAccountTemplate(mTemplate);
			mTemplate = null;
		}
	}

	private static String value(Attributes attributes) {
		String value = attributes.getValue("value");
		return value == null ? "" : value;
	}

	/**
	 * Null when the element gives no force attribute.
	 */
	private ForceData forceData(Attributes attributes) {
		String force = attributes.getValue("force");
		if (force == null)
			return null;
		String version = attributes.getValue("forceInVersion");
		// For example forceInVersion="12" gives 12 and no forceInVersion gives null; text that
		// isn't an integer makes Integer.valueOf throw NumberFormatException.
		return new ForceData(EForceType.valueOfIgnoreCase(force), version == null ? null : Integer.valueOf(version));
	}

	private void parseSetting(Attributes attributes) {
		String name = attributes.getValue("name");
		ESetting setting;
		try {
			// valueOf wants the exact constant name, case included; an unknown or missing name
			// lands in the catch, so the element is skipped.
			setting = ESetting.valueOf(name);
		} catch (Exception e) {
			Log.w(TAG, "Unknown setting in branding: " + name);
			return;
		}
		mBranding.parse(setting, new String[] { value(attributes) });
		// Force data is read only after the value was parsed, and set only when a force attribute
		// is given.
		ForceData fd = forceData(attributes);
		if (fd != null)
			mBranding.setForceData(setting, fd);
	}

	private AccTemplate startTemplate(Attributes attributes) {
		AccTemplate t = new AccTemplate();
		String templateType = attributes.getValue("templateType");
		String accountType = attributes.getValue("accountType");
		// Missing types default to Branded and Sip; given ones match ignoring case, and an unknown
		// name throws IllegalArgumentException.
		t.setTemplateType(templateType == null ? EAccTemplateType.Branded : EAccTemplateType.valueOfIgnoreCase(templateType));
		t.setAccountType(accountType == null ? EAccountType.Sip : EAccountType.valueOfIgnoreCase(accountType));
		String s = attributes.getValue("name");
		// A missing name becomes empty; the four optional attributes below are set only when
		// present.
		t.setName(s == null ? "" : s);
		s = attributes.getValue("iconUrl");
		if (s != null)
			t.setIconUrl(s);
		s = attributes.getValue("registerUrl");
		if (s != null)
			t.setRegisterUrl(s);
		s = attributes.getValue("moreInfo");
		if (s != null)
			t.setMoreInfo(s);
		s = attributes.getValue("shortNote");
		if (s != null)
			t.setShortNote(s);
		return t;
	}

	private void parseAccSetting(Attributes attributes) {
		String name = attributes.getValue("name");
		EAccSetting setting;
		try {
			setting = EAccSetting.valueOf(name);
		} catch (Exception e) {
			Log.w(TAG, "Unknown account setting in template " + mTemplate.getName() + ": " + name);
			return;
		}
		mTemplate.parse(setting, new String[] { value(attributes) });
		ForceData fd = forceData(attributes);
		if (fd != null)
			mTemplate.setForceData(setting, fd);
	}

	private void parseGlobal(Attributes attributes) {
		String name = attributes.getValue("name");
		try {
			// Only IllegalArgumentException is caught, the exception valueOf throws for a name
			// that is no ESetting constant.
			mTemplate.parseGlobal(ESetting.valueOf(name), new String[] { value(attributes) });
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "Unknown global setting in template " + mTemplate.getName() + ": " + name);
		}
	}

	private void parseTemplateVisibility(Attributes attributes) {
		String keyName = attributes.getValue("key");
		IGuiKey key = mGuiKeyMap.getGuiKeyByName(keyName);
		if (key == null) {
			Log.w(TAG, "Unknown GUI key in template " + mTemplate.getName() + ": " + keyName);
			return;
		}
		String add = attributes.getValue("add");
		String edit = attributes.getValue("edit");
		// A missing add or edit means Enabled for that case; e.g. add="hidden" alone gives Hidden
		// when adding and Enabled when editing.
		mTemplate.setVisibility(key, add == null ? EGuiVisibility.Enabled : EGuiVisibility.valueOfIgnoreCase(add),
				edit == null ? EGuiVisibility.Enabled : EGuiVisibility.valueOfIgnoreCase(edit));
	}

	private void parseGuiVisibility(Attributes attributes) {
		// Here the key is named by the name attribute, while template visibility elements use key.
		String keyName = attributes.getValue("name");
		IGuiKey key = mGuiKeyMap.getGuiKeyByName(keyName);
		if (key == null) {
			Log.w(TAG, "Unknown GUI key in branding: " + keyName);
			return;
		}
		String visibility = attributes.getValue("visibility");
		// A missing visibility attribute means Enabled; other values match ignoring case.
		mBranding.setGuiVisibility(key, visibility == null ? EGuiVisibility.Enabled : EGuiVisibility.valueOfIgnoreCase(visibility));
	}
}
