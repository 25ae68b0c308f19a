package com.lanvino.common.suainterface.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Stand-in for the native helper library's search trie (SWIG class), in Java.
 *
 * set() loads entries given as parallel vectors: entry i has a key (e.g. a phone data id or a
 * contact index), the string searched for, the string handed back for it, and a flag telling what
 * kind of string it is (a bit, e.g. 1 as entered, 2 formatted, 4 lookup form). The type argument of
 * the queries is a mask of such bits: an entry takes part when its flag shares a bit with it, so
 * -1 takes every kind and -8 every kind but 1, 2 and 4. Strings compare as they are (callers
 * lower-case names themselves). Keys come back once each, in the order of their strings.
 */
public class TrieWrapper {

	private static class Entry {
		final long key;
		final String value;
		final String altValue;
		final int flag;

		Entry(long key, String value, String altValue, int flag) {
			this.key = key;
			this.value = value;
			this.altValue = altValue;
			this.flag = flag;
		}
	}

	/** string searched for -> its entries, sorted, so that a prefix is a range */
	private TreeMap<String, List<Entry>> byValue = new TreeMap<String, List<Entry>>();
	private HashMap<Long, List<Entry>> byKey = new HashMap<Long, List<Entry>>();

	public TrieWrapper() {
	}

	/** Frees the entries */
	public void delete() {
		byValue = new TreeMap<String, List<Entry>>();
		byKey = new HashMap<Long, List<Entry>>();
	}

	/** Replaces the entries with those given */
	public void set(c_vector_long keys, c_vector_char values, c_vector_char altValues, c_vector_int flags) {
		TreeMap<String, List<Entry>> newByValue = new TreeMap<String, List<Entry>>();
		HashMap<Long, List<Entry>> newByKey = new HashMap<Long, List<Entry>>();
		int n = (int) keys.size();
		for (int i = 0; i < n; i++) {
			Entry e = new Entry(keys.get(i), values.get(i), altValues.get(i), flags.get(i));
			add(newByValue, e.value, e);
			add(newByKey, e.key, e);
		}
		byValue = newByValue;
		byKey = newByKey;
	}

	/** The strings handed back for key, of the kinds in field; null for an unknown key */
	public c_vector_char get(long key, int field) {
		List<Entry> entries = byKey.get(key);
		if (entries == null)
			return null;
		c_vector_char out = new c_vector_char();
		for (Entry e : entries) {
			if ((e.flag & field) != 0)
				out.add(e.altValue, e.altValue.length());
		}
		return out;
	}

	/** Keys of the entries of the kinds in type whose string starts with query; maxResults < 1: all */
	public c_vector_long prefix(String query, int type, int maxResults) {
		c_vector_long out = new c_vector_long();
		for (Entry e : prefixEntries(query, type, maxResults))
			out.add(e.key);
		return out;
	}

	/** Keys of the entries of the kinds in type whose string is query */
	public c_vector_long lookup(String query, int type) {
		c_vector_long out = new c_vector_long();
		List<Entry> entries = byValue.get(query);
		if (entries != null) {
			LinkedHashSet<Long> keys = new LinkedHashSet<Long>();
			for (Entry e : entries) {
				if ((e.flag & type) != 0)
					keys.add(e.key);
			}
			for (Long key : keys)
				out.add(key);
		}
		return out;
	}

	/** As prefix, with the string handed back for the first matching entry of each key */
	public c_vector_pair_long_char prefixWithValue(String query, int type, int maxResults) {
		c_vector_pair_long_char out = new c_vector_pair_long_char();
		for (Entry e : prefixEntries(query, type, maxResults))
			out.add(new pair_long_char(e.key, e.altValue));
		return out;
	}

	/** The first matching entry of each key, at most maxResults of them when it is positive */
	private List<Entry> prefixEntries(String query, int type, int maxResults) {
		List<Entry> out = new ArrayList<Entry>();
		HashMap<Long, Boolean> seen = new HashMap<Long, Boolean>();
		SortedMap<String, List<Entry>> range = byValue.tailMap(query);
		for (Map.Entry<String, List<Entry>> m : range.entrySet()) {
			if (!m.getKey().startsWith(query))
				break;
			for (Entry e : m.getValue()) {
				if ((e.flag & type) == 0 || seen.containsKey(e.key))
					continue;
				seen.put(e.key, Boolean.TRUE);
				out.add(e);
				if (maxResults > 0 && out.size() == maxResults)
					return out;
			}
		}
		return out;
	}

	private static <K> void add(Map<K, List<Entry>> map, K k, Entry e) {
		List<Entry> list = map.get(k);
		if (list == null) {
			list = new ArrayList<Entry>(1);
			map.put(k, list);
		}
		list.add(e);
	}
}
