/*
 * Replaces each whitespace-delimited word that exactly matches a key of a static table with its
 * emoji, and copies whitespace and every other word as typed. The table is filled once when the
 * class loads and is only read afterwards.
 */
package com.lanvino.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns typed emoticons (":)", ";-)", "<3") into their Unicode emoji. An emoticon is replaced only
 * where it stands alone, between blanks or at either end of the text, so "http://x" or "a:)b"
 * stay as typed.
 */
public class EmoticonUtils {

	/**
	 * Keys are looked up as whole words, so insertion order does not change the result. A word
	 * with trailing punctuation, such as ":).", matches no key.
	 */
	private static final Map<String, String> EMOTICONS = new LinkedHashMap<String, String>();

	static {
		EMOTICONS.put(":)", "\uD83D\uDE42");
		EMOTICONS.put(":-)", "\uD83D\uDE42");
		EMOTICONS.put(":(", "\uD83D\uDE41");
		EMOTICONS.put(":-(", "\uD83D\uDE41");
		EMOTICONS.put(";)", "\uD83D\uDE09");
		EMOTICONS.put(";-)", "\uD83D\uDE09");
		EMOTICONS.put(":D", "\uD83D\uDE03");
		EMOTICONS.put(":-D", "\uD83D\uDE03");
		EMOTICONS.put(":P", "\uD83D\uDE1B");
		EMOTICONS.put(":-P", "\uD83D\uDE1B");
		EMOTICONS.put(":p", "\uD83D\uDE1B");
		EMOTICONS.put(":-p", "\uD83D\uDE1B");
		EMOTICONS.put(":O", "\uD83D\uDE2E");
		EMOTICONS.put(":-O", "\uD83D\uDE2E");
		EMOTICONS.put(":o", "\uD83D\uDE2E");
		EMOTICONS.put(":'(", "\uD83D\uDE22");
		EMOTICONS.put(":*", "\uD83D\uDE18");
		EMOTICONS.put(":-*", "\uD83D\uDE18");
		EMOTICONS.put(":|", "\uD83D\uDE10");
		EMOTICONS.put(":-|", "\uD83D\uDE10");
		EMOTICONS.put(":/", "\uD83D\uDE15");
		EMOTICONS.put(":-/", "\uD83D\uDE15");
		EMOTICONS.put("B)", "\uD83D\uDE0E");
		EMOTICONS.put("B-)", "\uD83D\uDE0E");
		EMOTICONS.put("<3", "\u2764\uFE0F");
		EMOTICONS.put("</3", "\uD83D\uDC94");
	}

	public static String injectEmoticons(String text) {
		// Null and empty text come back as given.
		if (text == null || text.length() == 0)
			return text;

		StringBuilder out = new StringBuilder(text.length());
		int i = 0;
		int n = text.length();
		while (i < n) {
			char c = text.charAt(i);
			// Whitespace characters are copied one at a time, so runs of blanks, tabs and newlines
			// survive unchanged.
			if (Character.isWhitespace(c)) {
				out.append(c);
				i++;
				continue;
			}
			// Scans to the next whitespace or the end; the word is never empty, because the
			// character at i is not whitespace. For example, in "ok :) now", i=3 gives end=5, and
			// the word ":)" is swapped.
			int end = i;
			while (end < n && !Character.isWhitespace(text.charAt(end)))
				end++;
			String word = text.substring(i, end);
			String emoji = EMOTICONS.get(word);
			out.append(emoji != null ? emoji : word);
			i = end;
		}
		return out.toString();
	}
}
