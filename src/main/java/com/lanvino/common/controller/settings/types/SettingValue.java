package com.lanvino.common.controller.settings.types;

import com.lanvino.common.controller.settings.Variant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A typed setting value. Values are stored as lists of strings (serialize/deserialize) and read
 * back in whatever Java type the caller asks for (convert). The first convert argument is a
 * context nothing uses yet; the types name the wanted result, e.g. (Map.class, K, V).
 */
public abstract class SettingValue implements Cloneable {
	protected SettingType mType;

	protected SettingValue(SettingType type) {
		mType = type;
	}

	public SettingType getType() {
		return mType;
	}

	public abstract void assign(Object value);

	public abstract Object convert(Object context, Type... types);

	public abstract String[] serialize();

	public abstract void deserialize(String[] data);

	/**
	 * A deep copy, made through the stored form.
	 */
	@Override
	public SettingValue clone() {
		SettingValue copy = mType.getInstance();
		copy.deserialize(serialize());
		return copy;
	}

	/**
	 * The stored form without encryption, used for comparison.
	 */
	protected String[] plainForm() {
		return serialize();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof SettingValue))
			return false;
		SettingValue sv = (SettingValue) o;
		return mType.equals(sv.mType) && Arrays.equals(plainForm(), sv.plainForm());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(plainForm());
	}

	@Override
	public String toString() {
		String[] ser = plainForm();
		return ser.length == 1 ? ser[0] : Arrays.toString(ser);
	}

	// ---- helpers shared by the value classes ----

	/**
	 * Converts a plain value to the wanted class: String, numbers, Boolean, an enum (by name,
	 * ignoring case, or by ordinal), Variant. A null target returns the value as it is.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object convertPlain(Object value, Type target) {
		if (target == null || target == Object.class || value == null)
			return value;
		if (target instanceof Class && ((Class<?>) target).isInstance(value))
			return value;
		if (value instanceof SettingValue)
			return ((SettingValue) value).convert(null, target);
		if (value instanceof Variant)
			value = ((Variant) value).getString();
		String str = (value instanceof Enum) ? ((Enum<?>) value).name() : value.toString();
		if (target == String.class || target == CharSequence.class)
			return str;
		if (target == Boolean.class || target == boolean.class) {
			if (value instanceof Number)
				return ((Number) value).intValue() != 0;
			return new Variant(Variant.EVariantType.eBoolean, str.trim()).getBoolean();
		}
		if ((target == Integer.class || target == int.class) && value instanceof Enum)
			return ((Enum<?>) value).ordinal();
		if (target == Integer.class || target == int.class)
			return value instanceof Number ? ((Number) value).intValue() : (value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : Integer.valueOf(str.trim()));
		if (target == Long.class || target == long.class)
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(str.trim());
		if (target == Float.class || target == float.class)
			return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(str.trim());
		if (target == Double.class || target == double.class)
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(str.trim());
		if (target == Variant.class)
			return new Variant(Variant.EVariantType.eString, str);
		if (target instanceof Class && ((Class<?>) target).isEnum()) {
			if (str.length() == 0)
				return null;
			Object[] constants = ((Class<?>) target).getEnumConstants();
			for (Object c : constants) {
				if (((Enum) c).name().equalsIgnoreCase(str.trim()))
					return c;
			}
			try {
				return constants[Integer.parseInt(str.trim())];
			} catch (RuntimeException e) {
				throw new IllegalArgumentException("No constant " + str + " in " + ((Class<?>) target).getName());
			}
		}
		throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + target);
	}

	/**
	 * Joins items with '|', escaping '\' and '|' inside them with '\'.
	 */
	public static String join(String[] items, char sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				sb.append(sep);
			sb.append(escape(items[i], sep));
		}
		return sb.toString();
	}

	public static String escape(String s, char sep) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == sep)
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Splits at unescaped separators and removes the escapes. With limit 2 only the first
	 * separator splits, and the rest is kept as written (escapes included).
	 */
	public static String[] split(String s, char sep, int limit) {
		ArrayList<String> parts = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (limit > 0 && parts.size() == limit - 1) {
				cur.append(s.substring(i));
				break;
			}
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(i + 1);
				if (n == '\\' || n == sep) {
					cur.append(n);
					i++;
					continue;
				}
			}
			if (c == sep) {
				parts.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		parts.add(cur.toString());
		return parts.toArray(new String[parts.size()]);
	}
}
