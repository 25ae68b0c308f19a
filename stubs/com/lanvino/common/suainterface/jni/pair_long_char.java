package com.lanvino.common.suainterface.jni;

/**
 * Stand-in for the native helper library's pair of a key and a string (SWIG class
 * std::pair<long, char*>).
 */
public class pair_long_char {

	private final long first;
	private final String second;

	public pair_long_char(long first, String second) {
		this.first = first;
		this.second = second;
	}

	public long getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}
}
