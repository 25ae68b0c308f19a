package com.lanvino.common.suainterface.jni;

import java.util.Arrays;

/**
 * Stand-in for the native helper library's vector of longs (SWIG class std::vector<long>).
 */
public class c_vector_long {

	private long[] items = new long[8];
	private int count;

	public c_vector_long() {
	}

	public long size() {
		return count;
	}

	public void add(long value) {
		if (count == items.length)
			items = Arrays.copyOf(items, count * 2);
		items[count++] = value;
	}

	public long get(int i) {
		if (i < 0 || i >= count)
			throw new IndexOutOfBoundsException("index " + i + ", size " + count);
		return items[i];
	}

	/** Copies the values into array, as many as fit */
	public void getArray(long[] array) {
		System.arraycopy(items, 0, array, 0, Math.min(count, array.length));
	}
}
