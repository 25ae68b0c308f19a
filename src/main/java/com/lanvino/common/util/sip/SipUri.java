package com.lanvino.common.util.sip;

/**
 * Splits a SIP contact as found in From or P-Asserted-Identity headers, e.g.
 * {@code "Alice" <sip:alice@example.com;user=phone>}, into its user and domain parts.
 */
public class SipUri {

	public static class ParsedSipContactInfos {
		/** The user part, before the '@'; the whole address when there is no '@'. */
		public String userName = "";
		/** Everything after the '@', URI parameters included (";user=phone"); empty without '@'. */
		public String domain = "";
	}

	public static ParsedSipContactInfos parseSipContact(String aContact) {
		ParsedSipContactInfos infos = new ParsedSipContactInfos();
		if (aContact == null) {
			return infos;
		}
		String uri = aContact.trim();

		// A display name is followed by the URI in angle brackets; header parameters come after '>'
		int open = uri.indexOf('<');
		if (open >= 0) {
			int close = uri.indexOf('>', open);
			uri = close > open ? uri.substring(open + 1, close) : uri.substring(open + 1);
		}
		uri = uri.trim();

		String lower = uri.toLowerCase();
		if (lower.startsWith("sips:")) {
			uri = uri.substring(5);
		} else if (lower.startsWith("sip:") || lower.startsWith("tel:")) {
			uri = uri.substring(4);
		}

		int at = uri.lastIndexOf('@');
		if (at >= 0) {
			infos.userName = uri.substring(0, at);
			infos.domain = uri.substring(at + 1);
		} else {
			infos.userName = uri;
		}
		return infos;
	}
}
