package com.lanvino.common.controller.settings;

/**
 * A value parsed from text into one of a few plain types. The constructor rejects text that does
 * not read as the given type is marked invalid (isValid), so callers use it to validate imported values.
 */
public class Variant {
	public enum EVariantType {
		eBoolean, eInt, eLong, eFloat, eString
	}

	private EVariantType mType;
	private Object mValue;
	private boolean mValid;

	public Variant(EVariantType type, String value) {
		mType = type;
		try {
			switch (type) {
				case eBoolean:
					if ("true".equalsIgnoreCase(value) || "1".equals(value))
						mValue = Boolean.TRUE;
					else if ("false".equalsIgnoreCase(value) || "0".equals(value))
						mValue = Boolean.FALSE;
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
		} catch (RuntimeException e) {
			mValue = null;
		}
		mValid = mValue != null || type == EVariantType.eString;
	}

	/**
	 * False when the text given to the constructor did not read as the type.
	 */
	public boolean isValid() {
		return mValid;
	}

	public EVariantType getType() {
		return mType;
	}

	public boolean getBoolean() {
		if (mValue instanceof Boolean)
			return (Boolean) mValue;
		String s = getString();
		return s != null && ("true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()));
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
