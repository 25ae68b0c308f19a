package com.lanvino.common.suainterface.jni;

import java.util.ArrayList;

/**
 * Stand-in for the native helper library's vector of key and string pairs (SWIG class).
 */
public class c_vector_pair_long_char {

	private final ArrayList<pair_long_char> items = new ArrayList<pair_long_char>();

	public c_vector_pair_long_char() {
	}

	public long size() {
		return items.size();
	}

	public void add(pair_long_char value) {
		items.add(value);
	}

	public pair_long_char get(int i) {
		return items.get(i);
	}
}
