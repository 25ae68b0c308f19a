/*
 * Pairs a key with a value, both set only by the constructor.
 */
package com.lanvino.common.controller.settings;

/**
 * A key with its value.
 */
public class KeyValuePair<K, V> {
	private K mKey;
	private V mValue;

	public KeyValuePair(K key, V value) {
		mKey = key;
		mValue = value;
	}

	public K getKey() {
		return mKey;
	}

	public V getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		// Null parts print as "null", e.g. "null=5".
		return mKey + "=" + mValue;
	}
}
