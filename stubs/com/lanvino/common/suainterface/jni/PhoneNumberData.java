package com.lanvino.common.suainterface.jni;

/**
 * Stand-in for the native helper library's parsed phone number (SWIG class). Made by
 * PhoneNumberParser_swig; a number that could not be parsed has country code -1 and empty parts.
 */
public class PhoneNumberData {

	private final int countryCode;
	private final String nationalSignificantNumber;
	private final String subscriberNumber;
	private final String extension;
	private final String nationalFormattedNumber;
	private final String internationalFormattedNumber;
	private final String lookupNumber;

	PhoneNumberData(int countryCode, String nationalSignificantNumber, String subscriberNumber, String extension,
			String nationalFormattedNumber, String internationalFormattedNumber, String lookupNumber) {
		this.countryCode = countryCode;
		this.nationalSignificantNumber = nationalSignificantNumber;
		this.subscriberNumber = subscriberNumber;
		this.extension = extension;
		this.nationalFormattedNumber = nationalFormattedNumber;
		this.internationalFormattedNumber = internationalFormattedNumber;
		this.lookupNumber = lookupNumber;
	}

	/** The country calling code (1 for North America, 44 for the UK), -1 when not parsed */
	public int getCountryCode() {
		return countryCode;
	}

	/** The digits after the country code and any national prefix: area code and subscriber number */
	public String getNationalSignificantNumber() {
		return nationalSignificantNumber;
	}

	/** The national significant number without its area (destination) code */
	public String getSubscriberNumber() {
		return subscriberNumber;
	}

	/** The extension digits, "" when there are none */
	public String getExtension() {
		return extension;
	}

	/** As dialled inside the number's country, e.g. "(416) 555-1234" */
	public String getNationalFormattedNumber() {
		return nationalFormattedNumber;
	}

	/** As dialled from abroad, e.g. "+1 416-555-1234" */
	public String getInternationalFormattedNumber() {
		return internationalFormattedNumber;
	}

	/**
	 * One form for every way of writing the same number, to look numbers up by: E.164
	 * ("+14165551234"), with "X" and the extension when it has one.
	 */
	public String getLookupNumber() {
		return lookupNumber;
	}
}
