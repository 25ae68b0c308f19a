/*
 * Formats, cleans and parses phone number strings. Parsing goes through PhoneNumberParser_swig
 * with the default locale's country as the home region, and the two getFormattedNumber methods
 * pick national or international text by comparing the parsed country code with that region's
 * code. The strip and SIP methods work character by character on the raw text, and
 * getCompletelyGoodPhoneNumber chains space removal, optional separator stripping and
 * formatNumberForSIP.
 */
package com.lanvino.common.util.phone;

import android.text.TextUtils;

import com.lanvino.common.suainterface.jni.PhoneNumberData;
import com.lanvino.common.suainterface.jni.PhoneNumberParser_swig;

import java.util.Locale;

public class PhoneNumberUtils {
    private static PhoneNumberUtils mInstance = null;

    public static PhoneNumberUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneNumberUtils();
        }
        return mInstance;
    }

    public PhoneNumberUtils() {
    }

    public PhoneNumberData getPhoneNumber(String number) {
        return PhoneNumberParser_swig.parsePhoneNumber(number, getLocalRegion());
    }

    /**
     * Falls back to the input text when parsing yields null or a country code below 1; e.g. with a
     * US default locale, a number parsed with country code 1 gets national formatting, and any
     * other code gets international formatting.
     */
    public String getFormattedNumber(String phoneNumber) {
        PhoneNumberData phoneNumberData = getPhoneNumber(phoneNumber);
        int countryCode = phoneNumberData == null ? 0 : phoneNumberData.getCountryCode();
        if (phoneNumberData == null || countryCode < 1)
            return phoneNumber;
        else if (countryCode == PhoneNumberParser_swig.getCountryCodeForRegion(getLocalRegion())) {
            phoneNumber = phoneNumberData.getNationalFormattedNumber();
        } else {
            phoneNumber = phoneNumberData.getInternationalFormattedNumber();
        }
        return phoneNumber;
    }

    public static String formatNumberForSIP(String number, boolean removeHyphen) {
        return formatNumberForSIP(number, removeHyphen, false, false);
    }

    /**
     * Keeps only characters Android counts as non-separators, ASCII letters, '_', '@', ':' and,
     * unless their flag is set, '-', parentheses and '.'; e.g. "(555) 123-4567" with only
     * removeHyphen set gives "(555)1234567".
     */
    public static String formatNumberForSIP(String number, boolean removeHyphen,
                                            boolean removeParenths, boolean removeDots) {
        StringBuilder sipStr = new StringBuilder();

        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);

            if (android.telephony.PhoneNumberUtils.isNonSeparator(c) ||
                    ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || (c == '_') ||
                    (c == '@') || ((!removeHyphen) && (c == '-')) ||
                    ((!removeParenths) && (c == '(' || c == ')')) ||
                    ((!removeDots) && (c == '.')) ||
                    (c == ':'))
                sipStr.append(c);
        }

        return sipStr.toString();
    }

    public static String stripSeparators(String number) {
        return android.telephony.PhoneNumberUtils.stripSeparators(number);
    }

    public static String convertKeypadLettersToDigits(String number) {
        return android.telephony.PhoneNumberUtils.convertKeypadLettersToDigits(number);
    }

    public static String stripNonDigits(CharSequence number) {
        StringBuilder stripped = new StringBuilder(number.length());

        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // Range check on ASCII '0' to '9'; e.g. "+1 (555)" becomes "1555".
            if (c > '/' && c < ':') {
                stripped.append(c);
            }
        }

        return stripped.toString();
    }

    public static String stripNonDigitsExceptPlusAndAsterisk(CharSequence number) {
        StringBuilder stripped = new StringBuilder(number.length());

        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if ((c > '/' && c < ':') || c == '+' || c == '*') {
                stripped.append(c);
            }
        }

        return stripped.toString();
    }

    public static String stripNonAlphaDigits(CharSequence number) {
        StringBuilder stripped = new StringBuilder(number.length());

        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // Uses Unicode letter and digit tests, so non-ASCII letters and digits are kept too,
            // unlike the ASCII range checks above.
            if (Character.isLetterOrDigit(c)) {
                stripped.append(c);
            }
        }

        return stripped.toString();
    }

    private static String getLocalRegion() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Same national or international choice as the instance method, but returns null instead of
     * any text when the data is null or its country code is below 1.
     */
    public static String getFormattedNumber(PhoneNumberData phoneNumberData) {
        if (phoneNumberData == null || phoneNumberData.getCountryCode() < 1) {
            return null;
        }
        if (phoneNumberData.getCountryCode() == PhoneNumberParser_swig.getCountryCodeForRegion(getLocalRegion())) {
            return phoneNumberData.getNationalFormattedNumber();
        } else {
            return phoneNumberData.getInternationalFormattedNumber();
        }
    }

    /**
     * Null or empty input is returned unchanged; otherwise all spaces are removed, Android
     * separators are stripped when aPhoneOnly is set, and the SIP step keeps parentheses and dots.
     */
    public static String getCompletelyGoodPhoneNumber(String phoneNumber, boolean aPhoneOnly, boolean removeHyphen) {
        String noSpacePhoneNumber = phoneNumber;
        if (!TextUtils.isEmpty(phoneNumber)) {
            noSpacePhoneNumber = phoneNumber.trim().replace(" ", "");
            String lNumberPhoneInfo = noSpacePhoneNumber;
            if (aPhoneOnly) {
                lNumberPhoneInfo = PhoneNumberUtils.stripSeparators(lNumberPhoneInfo);
            }
            noSpacePhoneNumber = PhoneNumberUtils.formatNumberForSIP(lNumberPhoneInfo, removeHyphen);
        }
        return noSpacePhoneNumber;
    }
}
