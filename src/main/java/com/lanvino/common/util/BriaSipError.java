package com.lanvino.common.util;

import android.text.TextUtils;

/**
 * A SIP failure: the response code and the reason text the far end sent, and the message to show
 * the user for it.
 */
public class BriaSipError {

	private final int mCode;
	private final String mText;

	public BriaSipError(int code, String text) {
		mCode = code;
		mText = text == null ? "" : text;
	}

	public int getCode() {
		return mCode;
	}

	public String getText() {
		return mText;
	}

	/**
	 * The message for the user, "reason (code)". Branded messages use the standard reason phrase
	 * of the code only and never the text the server sent; otherwise the server's text is shown
	 * when there is one. "" when neither gives a reason.
	 */
	public String getUserMsg(boolean branded) {
		String reason = branded || TextUtils.isEmpty(mText.trim()) ? getReasonPhrase(mCode) : mText.trim();
		if (TextUtils.isEmpty(reason))
			return "";
		return reason + " (" + mCode + ")";
	}

	/** The standard (RFC 3261 and extensions) reason phrase of a SIP response code, or "". */
	static String getReasonPhrase(int code) {
		switch (code) {
			case 100: return "Trying";
			case 180: return "Ringing";
			case 181: return "Call Is Being Forwarded";
			case 182: return "Queued";
			case 183: return "Session Progress";
			case 200: return "OK";
			case 202: return "Accepted";
			case 300: return "Multiple Choices";
			case 301: return "Moved Permanently";
			case 302: return "Moved Temporarily";
			case 305: return "Use Proxy";
			case 380: return "Alternative Service";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			case 402: return "Payment Required";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			case 405: return "Method Not Allowed";
			case 406: return "Not Acceptable";
			case 407: return "Proxy Authentication Required";
			case 408: return "Request Timeout";
			case 410: return "Gone";
			case 413: return "Request Entity Too Large";
			case 414: return "Request-URI Too Long";
			case 415: return "Unsupported Media Type";
			case 416: return "Unsupported URI Scheme";
			case 420: return "Bad Extension";
			case 421: return "Extension Required";
			case 423: return "Interval Too Brief";
			case 480: return "Temporarily Unavailable";
			case 481: return "Call/Transaction Does Not Exist";
			case 482: return "Loop Detected";
			case 483: return "Too Many Hops";
			case 484: return "Address Incomplete";
			case 485: return "Ambiguous";
			case 486: return "Busy Here";
			case 487: return "Request Terminated";
			case 488: return "Not Acceptable Here";
			case 491: return "Request Pending";
			case 493: return "Undecipherable";
			case 500: return "Server Internal Error";
			case 501: return "Not Implemented";
			case 502: return "Bad Gateway";
			case 503: return "Service Unavailable";
			case 504: return "Server Time-out";
			case 505: return "Version Not Supported";
			case 513: return "Message Too Large";
			case 600: return "Busy Everywhere";
			case 603: return "Decline";
			case 604: return "Does Not Exist Anywhere";
			case 606: return "Not Acceptable";
			default: return "";
		}
	}
}
