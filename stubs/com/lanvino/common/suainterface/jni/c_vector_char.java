package com.lanvino.common.suainterface.jni;

import java.util.ArrayList;

/**
 * Stand-in for the native helper library's vector of strings (SWIG class over char buffers with
 * their lengths).
 */
public class c_vector_char {

	private final ArrayList<String> items = new ArrayList<String>();

	public c_vector_char() {
	}

	public long size() {
		return items.size();
	}

	/** Adds the first length characters of value */
	public void add(String value, int length) {
		items.add(value.length() > length ? value.substring(0, length) : value);
	}

	public String get(int i) {
		return items.get(i);
	}
}
