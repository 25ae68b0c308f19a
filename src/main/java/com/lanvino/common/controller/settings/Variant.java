package com.lanvino.common.controller.settings;

/**
 * A value parsed from text into one of a few plain types. The constructor rejects text that does
 * not read as the given type, so callers use it to validate imported values.
 */
public class Variant {
	public enum EVariantType {
		eBoolean, eInt, eLong, eFloat, eString
	}

	private EVariantType mType;
	private Object mValue;

	public Variant(EVariantType type, String value) {
		mType = type;
		switch (type) {
			case eBoolean:
				if ("true".equalsIgnoreCase(value) || "1".equals(value))
					mValue = Boolean.TRUE;
				else if ("false".equalsIgnoreCase(value) || "0".equals(value))
					mValue = Boolean.FALSE;
				else
					throw new IllegalArgumentException("Not a boolean value: " + value);
				break;
			case eInt:
				mValue = Integer.valueOf(value.trim());
				break;
			case eLong:
				mValue = Long.valueOf(value.trim());
				break;
			case eFloat:
				mValue = Float.valueOf(value.trim());
				break;
			default:
				mValue = value;
		}
	}

	public EVariantType getType() {
		return mType;
	}

	public boolean getBoolean() {
		if (mValue instanceof Boolean)
			return (Boolean) mValue;
		return new Variant(EVariantType.eBoolean, getString()).getBoolean();
	}

	public int getInt() {
		if (mValue instanceof Number)
			return ((Number) mValue).intValue();
		return Integer.parseInt(getString().trim());
	}

	public long getLong() {
		if (mValue instanceof Number)
			return ((Number) mValue).longValue();
		return Long.parseLong(getString().trim());
	}

	public float getFloat() {
		if (mValue instanceof Number)
			return ((Number) mValue).floatValue();
		return Float.parseFloat(getString().trim());
	}

	public String getString() {
		return mValue == null ? null : mValue.toString();
	}

	@Override
	public String toString() {
		return getString();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Variant))
			return false;
		String a = getString(), b = ((Variant) o).getString();
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		String s = getString();
		return s == null ? 0 : s.hashCode();
	}
}
