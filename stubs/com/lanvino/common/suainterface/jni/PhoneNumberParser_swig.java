package com.lanvino.common.suainterface.jni;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * Stand-in for the native helper library's phone number parser (SWIG class), handing the work on
 * to libphonenumber. A number is parsed in the given region (ISO 3166 code, e.g. "US") unless it
 * starts with "+"; text that is not a phone number, or one too short or too long to be a number
 * of its country (e.g. a short extension like "1001"), is returned unparsed (country code -1).
 */
public class PhoneNumberParser_swig {

	private static final PhoneNumberUtil UTIL = PhoneNumberUtil.getInstance();

	public static PhoneNumberData parsePhoneNumber(String number, String region) {
		if (number == null || number.trim().length() == 0)
			return unparsed();
		PhoneNumber parsed;
		try {
			parsed = UTIL.parse(number, region == null ? "" : region.toUpperCase());
		} catch (NumberParseException e) {
			return unparsed();
		}
		if (!UTIL.isPossibleNumber(parsed))
			return unparsed();

		String nsn = UTIL.getNationalSignificantNumber(parsed);
		int areaCodeLength = UTIL.getLengthOfNationalDestinationCode(parsed);
		String subscriber = areaCodeLength > 0 && areaCodeLength < nsn.length() ? nsn.substring(areaCodeLength) : nsn;
		String extension = parsed.hasExtension() ? parsed.getExtension() : "";
		// The formats carry the extension themselves; the lookup form is E.164, which has none.
		String lookup = UTIL.format(parsed, PhoneNumberFormat.E164) + (extension.length() > 0 ? "X" + extension : "");
		return new PhoneNumberData(parsed.getCountryCode(), nsn, subscriber, extension,
				UTIL.format(parsed, PhoneNumberFormat.NATIONAL), UTIL.format(parsed, PhoneNumberFormat.INTERNATIONAL), lookup);
	}

	/** The country calling code of a region (ISO 3166 code), 0 for an unknown region */
	public static int getCountryCodeForRegion(String region) {
		return region == null ? 0 : UTIL.getCountryCodeForRegion(region.toUpperCase());
	}

	private static PhoneNumberData unparsed() {
		return new PhoneNumberData(-1, "", "", "", "", "", "");
	}
}
