package com.lanvino.common.suainterface.jni;

import java.util.Arrays;

/**
 * Stand-in for the native helper library's vector of ints (SWIG class std::vector<int>).
 */
public class c_vector_int {

	private int[] items = new int[8];
	private int count;

	public c_vector_int() {
	}

	public long size() {
		return count;
	}

	public void add(int value) {
		if (count == items.length)
			items = Arrays.copyOf(items, count * 2);
		items[count++] = value;
	}

	public int get(int i) {
		if (i < 0 || i >= count)
			throw new IndexOutOfBoundsException("index " + i + ", size " + count);
		return items[i];
	}
}
