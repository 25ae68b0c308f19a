/*
 * Holds an ordered list of simple values, all of the element type given as the type's only
 * parameter. assign accepts null, another array, any other SettingValue (reduced to its plain
 * value first), a Map (each entry becomes one element), a Collection, an Object[], a string in
 * stored form or a single value. convert rebuilds a Map or a List of plain values, guided by the
 * requested types. Map settings are arrays whose elements are SettingKeyValuePair values.
 */
package com.lanvino.common.controller.settings.types;

import com.lanvino.common.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of values of one element type; with key/value pair elements it is a map. A new array is
 * empty; null is a separate value. Stored as one string, the elements joined with '|'
 * ("G711u:1|G711a:2"); a stored list of several strings gives one element each.
 */
public class SettingArray extends SimpleSettingValue<List<SimpleSettingValue<?>>> {

	public SettingArray(SettingType type) {
		super(type);
		// A new array starts empty, not null; only assign(null) or deserialize of an empty list
		// sets null.
		mValue = new ArrayList<SimpleSettingValue<?>>();
	}

	private SettingType getElementType() {
		return mType.getTypeParameters()[0];
	}

	private SimpleSettingValue<?> newElement() {
		return (SimpleSettingValue<?>) getElementType().getInstance();
	}

	/**
	 * Returns a new array, but its elements are the held element objects.
	 */
	public SimpleSettingValue<?>[] getElements() {
		if (mValue == null)
			return null;
		return mValue.toArray(new SimpleSettingValue<?>[mValue.size()]);
	}

	private SimpleSettingValue<?> makeElement(Object item) {
		// An item of exactly the element type is cloned. Anything else goes into a new element
		// through assign, which may throw IllegalArgumentException.
		if (item instanceof SimpleSettingValue && ((SettingValue) item).getType().equals(getElementType()))
			return (SimpleSettingValue<?>) ((SettingValue) item).clone();
		SimpleSettingValue<?> el = newElement();
		el.assign(item);
		return el;
	}

	@Override
	public void assign(Object value) {
		if (value == null) {
			mValue = null;
			return;
		}
		if (value instanceof SettingArray) {
			SimpleSettingValue<?>[] els = ((SettingArray) value).getElements();
			value = els == null ? null : Arrays.asList(els);
			if (value == null) {
				mValue = null;
				return;
			}
		} else if (value instanceof SettingValue) {
			// Other setting values are reduced to their plain value before the checks below; a
			// setting holding a string then takes the String branch.
			value = ((SettingValue) value).convert(null, (Type[]) null);
		}
		ArrayList<SimpleSettingValue<?>> list = new ArrayList<SimpleSettingValue<?>>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				list.add(makeElement(e));
		} else if (value instanceof Collection) {
			for (Object item : (Collection<?>) value)
				list.add(makeElement(item));
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value)
				list.add(makeElement(item));
		} else if (value instanceof String) {
			// A string is parsed as stored form, so "a|b" gives two elements.
			deserialize(new String[] { (String) value });
			return;
		} else {
			list.add(makeElement(value));
		}
		mValue = list;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object convert(Object context, Type... types) {
		// The SimpleSettingValue, SettingValue and SettingArray targets return this even when the
		// value is null.
		if (types != null && types.length > 0 && types[0] != null
				&& (types[0] == SimpleSettingValue.class || types[0] == SettingValue.class || types[0] == SettingArray.class))
			return this;
		if (mValue == null)
			return null;
		// rest holds the requested types after the first. For a Map target, rest[0] is the key
		// type and the types after it go to each value's convert. For example, (Map.class, K, V)
		// converts keys to K and values with [V].
		Type[] rest = (types == null || types.length < 2) ? null : Arrays.copyOfRange(types, 1, types.length);
		if (types != null && types.length > 0 && types[0] instanceof Class && Map.class.isAssignableFrom((Class<?>) types[0])) {
			Type keyType = rest == null ? null : rest[0];
			Type[] valueTypes = (rest == null || rest.length < 2) ? null : Arrays.copyOfRange(rest, 1, rest.length);
			Map map;
			// An enum key class gives an EnumMap; any other key type gives a LinkedHashMap, which
			// keeps element order.
			if (keyType instanceof Class && ((Class<?>) keyType).isEnum())
				map = new EnumMap((Class) keyType);
			else
				map = new LinkedHashMap();
			for (SimpleSettingValue<?> el : mValue) {
				// Elements that are not pairs are skipped. Null keys and entries whose conversion
				// throws IllegalArgumentException are dropped, and a later duplicate key replaces
				// the earlier entry.
				if (!(el instanceof SettingKeyValuePair))
					continue;
				SettingKeyValuePair kvp = (SettingKeyValuePair) el;
				try {
					Object key = kvp.getKeyValue().convert(null, keyType);
					if (key != null)
						map.put(key, kvp.getValueValue().convert(null, valueTypes));
				} catch (IllegalArgumentException e) {
					Log.w("SettingArray", "Skipping map entry: " + kvp.toString());
				}
			}
			return map;
		}
		ArrayList list = new ArrayList();
		for (SimpleSettingValue<?> el : mValue)
			list.add(el.convert(null, (types != null && types.length > 0 && types[0] instanceof Class && Collection.class.isAssignableFrom((Class<?>) types[0])) ? rest : types));
		return list;
	}

	@Override
	public String[] serialize() {
		if (mValue == null)
			return new String[0];
		String[] items = new String[mValue.size()];
		for (int i = 0; i < items.length; i++) {
			String[] ser = mValue.get(i).serialize();
			// Element strings are joined with '|', and then the elements are joined with '|' as
			// well; elements "a" and "b" give the one string "a|b". A null list gives an empty
			// list, which deserialize reads back as null.
			items[i] = ser.length == 0 ? "" : (ser.length == 1 ? ser[0] : join(ser, '|'));
		}
		return new String[] { join(items, '|') };
	}

	@Override
	public void deserialize(String[] data) {
		if (data == null || data.length == 0) {
			mValue = null;
			return;
		}
		ArrayList<SimpleSettingValue<?>> list = new ArrayList<SimpleSettingValue<?>>();
		String[] items;
		// A single null or empty string gives an empty list, not null; a single string is split on
		// '|'. Several stored strings are taken as one element each, without splitting.
		if (data.length == 1)
			items = data[0] == null || data[0].length() == 0 ? new String[0] : split(data[0], '|', 0);
		else
			items = data;
		for (String item : items) {
			SimpleSettingValue<?> el = newElement();
			// Each item is handed to a new element as a one-string list.
			el.deserialize(new String[] { item });
			list.add(el);
		}
		mValue = list;
	}

	@Override
	protected String[] plainForm() {
		if (mValue == null)
			return new String[0];
		String[] items = new String[mValue.size()];
		for (int i = 0; i < items.length; i++) {
			String[] ser = mValue.get(i).plainForm();
			// Uses each element's plainForm, so, for example, encrypted strings appear here as
			// their plain text.
			items[i] = ser.length == 0 ? "" : join(ser, '|');
		}
		return new String[] { join(items, '|') };
	}

	@Override
	public String toString() {
		return mValue == null ? "null" : mValue.toString();
	}
}
