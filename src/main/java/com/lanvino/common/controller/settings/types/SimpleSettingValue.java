package com.lanvino.common.controller.settings.types;

import java.lang.reflect.Type;

/**
 * A value that can be held by an account or an account template: a plain value, a list, a
 * key/value pair. It also equals a bare value of the same content, so
 * value.equals(EEncryptAudio.Never) works.
 */
public abstract class SimpleSettingValue<T> extends SettingValue {
	protected T mValue;

	protected SimpleSettingValue(SettingType type) {
		super(type);
	}

	public T getValue() {
		return mValue;
	}

	/**
	 * Reads the value from one text as written in provisioning data ("1", "true", "Never",
	 * "G711u:1|G711a:2"); null gives the type's empty value.
	 */
	public void deserializeSimple(String data) {
		deserialize(data == null ? new String[0] : new String[] { data });
	}

	@Override
	public Object convert(Object context, Type... types) {
		if (types == null || types.length == 0 || types[0] == null)
			return mValue;
		if (types[0] == SimpleSettingValue.class || types[0] == SettingValue.class || types[0] == getClass())
			return this;
		return convertPlain(mValue, types[0]);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SettingValue || o == null)
			return super.equals(o);
		if (mValue == null)
			return false;
		if (mValue.equals(o))
			return true;
		try {
			return mValue.equals(convertPlain(o, mValue.getClass()));
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
