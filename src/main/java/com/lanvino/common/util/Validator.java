package com.lanvino.common.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks and clean-ups of what the user dials or the network reports: phone numbers, SIP user
 * names and URIs, emergency numbers, licence keys.
 */
public class Validator {

	/** Characters that only lay a phone number out: "(604) 555-1234", "604.555.1234". */
	private static final String PHONE_SEPARATORS = " -().\t/";

	/** A dialable number: optional '+', digits, '*', '#', and ',' / ';' pauses after the first part. */
	private static final Pattern PHONE_NUMBER = Pattern.compile("^\\+?[0-9*#]+([,;]+[0-9*#]*)*$");

	/** A SIP user part (RFC 3261 unreserved, escaped and user-unreserved characters). */
	private static final String USER_PART = "[A-Za-z0-9\\-_.!~*'()&=+$,;?/%]+";

	/** A host: a name, an IPv4 address or a bracketed IPv6 address, with an optional port. */
	private static final String HOST_PART = "([A-Za-z0-9\\-.]+|\\[[0-9A-Fa-f:.]+\\])(:[0-9]{1,5})?";

	private static final Pattern USER_NAME = Pattern.compile(
			"^((sip|sips):)?" + USER_PART + "(@" + HOST_PART + ")?$", Pattern.CASE_INSENSITIVE);

	private static final Pattern LICENSE_KEY = Pattern.compile("^[A-Za-z0-9\\-]{8,128}$");

	/** Digits only, with an optional leading '+'. Null and "" are not numeric. */
	public static boolean isNumeric(String s) {
		if (TextUtils.isEmpty(s))
			return false;
		int start = s.charAt(0) == '+' ? 1 : 0;
		if (start == s.length())
			return false;
		for (int i = start; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * True when the text holds anything besides dial characters (digits, '+', '*', '#', pauses) and
	 * the separators a number is laid out with, e.g. a SIP user name such as "alice".
	 */
	public static boolean containsCharacters(String s) {
		if (s == null)
			return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(Character.isDigit(c) || c == '+' || c == '*' || c == '#' || c == ',' || c == ';'
					|| PHONE_SEPARATORS.indexOf(c) >= 0))
				return true;
		}
		return false;
	}

	/**
	 * A number that can be dialed once its layout separators are dropped: "+1 (604) 555-1234",
	 * "*98", "5551234,,22".
	 */
	public static boolean isValidPhoneNumber(String s) {
		if (TextUtils.isEmpty(s))
			return false;
		String stripped = removeSeparators(s.trim());
		return PHONE_NUMBER.matcher(stripped).matches();
	}

	/** A SIP user name or address: "alice", "alice@example.com", "sip:alice@10.0.0.1:5060". */
	public static boolean isValidUserName(String s) {
		if (TextUtils.isEmpty(s))
			return false;
		return USER_NAME.matcher(s.trim()).matches();
	}

	/**
	 * A phone number without its layout separators ("+1 (604) 555-1234" gives "+16045551234").
	 * Anything that is not a phone number (a SIP address) comes back trimmed and otherwise as is.
	 */
	public static String getSanitizedPhoneNumber(String s) {
		if (s == null)
			return null;
		String trimmed = s.trim();
		if (isValidPhoneNumber(trimmed))
			return removeSeparators(trimmed);
		return trimmed;
	}

	/**
	 * Cleans a number or SIP URI for lookups: drops angle brackets and surrounding blanks, and when
	 * the user part (before '@', after a "sip:", "sips:" or "tel:" scheme) is a phone number, its
	 * layout separators. The scheme and the domain are kept. Null gives null.
	 */
	public static String sanitizeNumber(String s) {
		if (s == null)
			return null;
		String uri = s.trim();
		if (uri.startsWith("<") && uri.endsWith(">"))
			uri = uri.substring(1, uri.length() - 1).trim();

		String scheme = "";
		String lower = uri.toLowerCase();
		for (String prefix : new String[] { "sip:", "sips:", "tel:" }) {
			if (lower.startsWith(prefix)) {
				scheme = uri.substring(0, prefix.length());
				uri = uri.substring(prefix.length());
				break;
			}
		}

		String user = uri;
		String rest = "";
		int at = uri.indexOf('@');
		if (at >= 0) {
			user = uri.substring(0, at);
			rest = uri.substring(at);
		}
		if (isValidPhoneNumber(user))
			user = removeSeparators(user);
		return scheme + user + rest;
	}

	/**
	 * "user@host" out of a SIP URI: no "sip:"/"sips:" scheme, no angle brackets, no URI parameters
	 * or headers ("sip:alice@host;transport=tcp" gives "alice@host"). Null gives null.
	 */
	public static String cleanSipUri(String uri) {
		if (uri == null)
			return null;
		String s = uri.trim();
		int lt = s.indexOf('<');
		int gt = s.lastIndexOf('>');
		if (lt >= 0 && gt > lt)
			s = s.substring(lt + 1, gt).trim();
		String lower = s.toLowerCase();
		if (lower.startsWith("sips:"))
			s = s.substring(5);
		else if (lower.startsWith("sip:"))
			s = s.substring(4);

		int at = s.indexOf('@');
		int cut = indexOfAny(s, ";?", at < 0 ? 0 : at);
		if (cut >= 0)
			s = s.substring(0, cut);
		return s;
	}

	/**
	 * The caller withheld its identity: no number, or the user or host SIP uses for it
	 * ("anonymous", "anonymous.invalid"), or the words networks put instead of a number.
	 */
	public static boolean isAnonymousAddress(String number) {
		if (number == null || number.trim().length() == 0)
			return true;
		String s = cleanSipUri(number).toLowerCase();
		String user = s;
		String host = "";
		int at = s.indexOf('@');
		if (at >= 0) {
			user = s.substring(0, at);
			host = s.substring(at + 1);
		}
		return user.equals("anonymous") || host.equals("anonymous.invalid")
				|| user.equals("restricted") || user.equals("private") || user.equals("unknown")
				|| user.equals("unavailable");
	}

	/**
	 * Whether the entered number is one of the emergency numbers, compared without layout
	 * separators and without any domain. No list means no emergency numbers.
	 */
	public static boolean isEmergencyNumber(List<String> emergencyNumbers, String number) {
		if (emergencyNumbers == null || TextUtils.isEmpty(number))
			return false;
		String dialed = removeSeparators(stripDomain(cleanSipUri(number)));
		if (dialed.length() == 0)
			return false;
		for (String emergency : emergencyNumbers) {
			if (emergency != null && dialed.equals(removeSeparators(emergency.trim())))
				return true;
		}
		return false;
	}

	/**
	 * A North American number laid out the Metaswitch way: "6045551234" gives "(604) 555-1234",
	 * "16045551234" and "+16045551234" give "1 (604) 555-1234", "5551234" gives "555-1234". Other
	 * text comes back unchanged; null gives null.
	 */
	public static String getMetaswitchFormattedNumber(String number) {
		if (number == null)
			return null;
		String user = stripDomain(cleanSipUri(number));
		if (!isValidPhoneNumber(user))
			return number;
		String digits = removeSeparators(user);
		if (digits.startsWith("+1") && digits.length() == 12)
			digits = digits.substring(1);
		if (!isNumeric(digits))
			return number;

		switch (digits.length()) {
			case 7:
				return digits.substring(0, 3) + "-" + digits.substring(3);
			case 10:
				return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
			case 11:
				if (digits.charAt(0) == '1')
					return "1 (" + digits.substring(1, 4) + ") " + digits.substring(4, 7) + "-" + digits.substring(7);
				return number;
			default:
				return number;
		}
	}

	/**
	 * An intent that asks this app to call a SIP or tel address: a VIEW of a "sip", "sips" or "tel"
	 * URI.
	 */
	public static boolean isValidCounterPathScheme(String action, Intent intent) {
		if (intent == null || !Intent.ACTION_VIEW.equals(action))
			return false;
		String scheme = intent.getScheme();
		if (scheme == null || intent.getData() == null)
			return false;
		scheme = scheme.toLowerCase();
		return (scheme.equals("sip") || scheme.equals("sips") || scheme.equals("tel"))
				&& !TextUtils.isEmpty(intent.getData().getSchemeSpecificPart());
	}

	/** The form of a licence key as typed (blanks already removed): letters, digits and '-'. */
	public static boolean isValidEnteredLK(String key) {
		return key != null && LICENSE_KEY.matcher(key).matches();
	}

	private static String removeSeparators(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (PHONE_SEPARATORS.indexOf(c) < 0)
				sb.append(c);
		}
		return sb.toString();
	}

	private static String stripDomain(String s) {
		int at = s.indexOf('@');
		return at >= 0 ? s.substring(0, at) : s;
	}

	private static int indexOfAny(String s, String chars, int from) {
		for (int i = from; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) >= 0)
				return i;
		}
		return -1;
	}
}
