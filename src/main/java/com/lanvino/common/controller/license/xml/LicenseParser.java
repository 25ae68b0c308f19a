/*
 * Builds the licence request XML by hand with a StringBuilder and reads the server's replies with
 * a DOM parser. serializeRequest writes each LicenseRequest field as a child element through
 * element, which escapes the text, so a null string comes out as an empty element.
 * MaximumSubscribers and MachineInformation are written only when they are set. parseResponse and
 * parseResponseError share parse, text and number: text takes the first element with the tag
 * anywhere below the root, and number turns an absent or empty element into 0. Every method is
 * static and no state is kept.
 */
package com.lanvino.common.controller.license.xml;

import com.lanvino.common.controller.license.xml.element.ClientLicense;
import com.lanvino.common.controller.license.xml.element.LicenseError;
import com.lanvino.common.controller.license.xml.element.LicenseRequest;
import com.lanvino.common.controller.license.xml.element.MachineInformation;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes the licence request XML and reads the server's answers: a ClientLicense document for 200
 * and an Error document (ErrorCode, Text) for 400.
 */
public class LicenseParser {

	/**
	 * Elements appear in the order of the calls below. The Accounts element is written in every
	 * case, and stays empty when the list is null or has no entries.
	 */
	public static String serializeRequest(LicenseRequest request) {
		StringBuilder sb = new StringBuilder(1024);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The version is an int, so it goes into the attribute without escaping.
		sb.append("<LicenseRequest version=\"").append(request.getVersion()).append("\">\n");
		element(sb, "CertificateId", Integer.toString(request.getCertificateId()));
		element(sb, "Brand", request.getBrand());
		element(sb, "ClientVersion", request.getClientVersion());
		element(sb, "ClientTime", Long.toString(request.getClientTime()));
		element(sb, "Key", request.getKey());
		element(sb, "InstanceKey", request.getInstanceKey());
		element(sb, "Language", request.getLanguage());
		element(sb, "LicenseMode", request.getLicenseMode());
		element(sb, "MachineHash", request.getMachineHash());
		element(sb, "MachineName", request.getMachineName());
		element(sb, "UserPortionAor", request.getUserPortionAor());
		element(sb, "KeySourceUrl", request.getKeySourceUrl());
		// Only this optional element is left out when null. The other strings become empty
		// elements through escape instead.
		if (request.getMaximumSubscribers() != null)
			element(sb, "MaximumSubscribers", request.getMaximumSubscribers());
		MachineInformation mi = request.getMachineInformation();
		if (mi != null) {
			sb.append("<MachineInformation>");
			element(sb, "HarddiskPnpId", mi.getHarddiskPnpId());
			element(sb, "HarddiskSn", mi.getHarddiskSn());
			element(sb, "MacAddress", mi.getMacAddress());
			element(sb, "Motherboard", mi.getMotherboard());
			// Hardware carries no content: a non-null object is written as an empty Hardware
			// element, so only its presence is sent.
			if (mi.getHardware() != null)
				sb.append("<Hardware/>");
			sb.append("</MachineInformation>\n");
		}
		sb.append("<Accounts>");
		if (request.getAccounts() != null) {
			// Attribute values go through escape, which also turns quotes into &quot;, so a value
			// cannot close the attribute early: a type of a"b is written as a&quot;b.
			for (LicenseRequest.AccountInfo info : request.getAccounts()) {
				sb.append("<Account type=\"").append(escape(info.type)).append("\" status=\"").append(escape(info.status))
						.append("\" uri=\"").append(escape(info.uri)).append("\"/>");
			}
		}
		sb.append("</Accounts>\n");
		sb.append("</LicenseRequest>\n");
		return sb.toString();
	}

	/**
	 * Returns null when the root is not ClientLicense, for example when an Error document is
	 * passed here. A missing Key or Signature element leaves null in the licence, and a missing
	 * number becomes 0. Malformed XML or a non-numeric value throws.
	 */
	public static ClientLicense parseResponse(String xml) throws Exception {
		Element root = parse(xml);
		if (!"ClientLicense".equals(root.getTagName()))
			return null;
		ClientLicense license = new ClientLicense();
		license.setKey(text(root, "Key"));
		license.setExpireTime(number(root, "ExpireTime"));
		license.setInitialCheckDelaySeconds(number(root, "InitialCheckDelaySeconds"));
		license.setMinimumCheckIntervalSeconds(number(root, "MinimumCheckIntervalSeconds"));
		license.setCheckIntervalRangePercent(number(root, "CheckIntervalRangePercent"));
		license.setSignature(text(root, "Signature"));
		return license;
	}

	/**
	 * The root tag is not checked. A missing ErrorCode gives code 0, and because the long is cast
	 * to int, a value outside the int range wraps.
	 */
	public static LicenseError parseResponseError(String xml) throws Exception {
		Element root = parse(xml);
		return new LicenseError((int) number(root, "ErrorCode"), text(root, "Text"));
	}

	private static Element parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// trim drops leading whitespace, which would otherwise come before the XML declaration and
		// make the parser reject the document. The bytes are UTF-8 to match the declaration the
		// server sends.
		Document doc = builder.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
		return doc.getDocumentElement();
	}

	private static String text(Element root, String tag) {
		NodeList list = root.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants in document order, so a matching tag
		// nested deeper also counts. getTextContent joins the text of all its children before
		// trimming.
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	private static long number(Element root, String tag) {
		String value = text(root, tag);
		// The text is already trimmed, so " 30 " gives 30. A value such as "12.5" or "abc" makes
		// Long.parseLong throw NumberFormatException.
		return (value == null || value.length() == 0) ? 0 : Long.parseLong(value);
	}

	private static void element(StringBuilder sb, String tag, String value) {
		sb.append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append(">\n");
	}

	private static String escape(String value) {
		if (value == null)
			return "";
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again: "<" becomes "&lt;", not "&amp;lt;". Apostrophes are left unchanged.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
