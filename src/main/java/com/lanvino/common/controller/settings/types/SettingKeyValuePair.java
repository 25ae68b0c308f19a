/*
 * Holds one key and one value as two simple setting values whose types are the pair type's two
 * parameters. assign takes another pair, a Map.Entry, a KeyValuePair or a stored "key:value"
 * string. Both setEntry and deserialize set the key first and then call typeValueByKey, which can
 * swap a container value for the key setting's own type before the value is filled in. getValue,
 * and convert for most targets, return a new KeyValuePair of the plain key and value.
 */
package com.lanvino.common.controller.settings.types;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.KeyValuePair;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One entry of a map setting. Stored as "key:value"; shown as "key=value". When the value type is
 * a container and the key is a setting, the value takes that setting's own type.
 */
public class SettingKeyValuePair extends SimpleSettingValue<Object> {
	private SimpleSettingValue<?> mKeyValue;
	private SimpleSettingValue<?> mValueValue;

	public SettingKeyValuePair(SettingType type) {
		super(type);
		// Both parts start as new instances of the parameter types; the casts need both types to
		// be simple.
		mKeyValue = (SimpleSettingValue<?>) type.getTypeParameters()[0].getInstance();
		mValueValue = (SimpleSettingValue<?>) type.getTypeParameters()[1].getInstance();
	}

	public SimpleSettingValue<?> getKeyValue() {
		return mKeyValue;
	}

	public SimpleSettingValue<?> getValueValue() {
		return mValueValue;
	}

	/**
	 * Acts only when the declared value type is a container. An EAccSetting key, or an ESetting
	 * key with a simple type, replaces the held value with a fresh one of that type. Any other key
	 * keeps the current value object.
	 */
	private void typeValueByKey() {
		if (!mType.getTypeParameters()[1].getTypeId().equals(SettingType.CONTAINER))
			return;
		Object key = mKeyValue.getValue();
		if (key instanceof EAccSetting)
			mValueValue = (SimpleSettingValue<?>) ((EAccSetting) key).getType().getInstance();
		else if (key instanceof ESetting && ((ESetting) key).getType().isSimpleSetting())
			mValueValue = (SimpleSettingValue<?>) ((ESetting) key).getType().getInstance();
	}

	private void setEntry(Object key, Object value) {
		mKeyValue.assign(key);
		typeValueByKey();
		// A value already of the current value type is cloned; anything else is assigned, which
		// converts it.
		if (value instanceof SimpleSettingValue && ((SettingValue) value).getType().equals(mValueValue.getType()))
			mValueValue = (SimpleSettingValue<?>) ((SettingValue) value).clone();
		else
			mValueValue.assign(value);
	}

	@Override
	public void assign(Object value) {
		if (value instanceof SettingKeyValuePair) {
			SettingKeyValuePair kvp = (SettingKeyValuePair) value;
			// The source's value object is passed on, so setEntry can clone it when its type
			// matches.
			setEntry(kvp.mKeyValue.getValue(), kvp.mValueValue);
		} else if (value instanceof Map.Entry) {
			setEntry(((Map.Entry<?, ?>) value).getKey(), ((Map.Entry<?, ?>) value).getValue());
		} else if (value instanceof KeyValuePair) {
			setEntry(((KeyValuePair<?, ?>) value).getKey(), ((KeyValuePair<?, ?>) value).getValue());
		} else if (value instanceof String) {
			deserialize(new String[] { (String) value });
		} else {
			throw new IllegalArgumentException("Not a key/value pair: " + value);
		}
	}

	@Override
	public Object getValue() {
		return new KeyValuePair<Object, Object>(mKeyValue.getValue(), mValueValue.getValue());
	}

	@Override
	public Object convert(Object context, Type... types) {
		if (types != null && types.length > 0 && (types[0] == SimpleSettingValue.class || types[0] == SettingValue.class || types[0] == SettingKeyValuePair.class))
			return this;
		return getValue();
	}

	@Override
	public String[] serialize() {
		String[] k = mKeyValue.serialize();
		String[] v = mValueValue.serialize();
		// Only the key is escaped for ':', and the value is written as it is, so key "A" with
		// value "x:y" gives "A:x:y". deserialize takes what follows the key's separator as the
		// value. Only the first string of each part is kept.
		return new String[] { escape(k.length == 0 ? "" : k[0], ':') + ":" + (v.length == 0 ? "" : v[0]) };
	}

	@Override
	protected String[] plainForm() {
		String[] k = mKeyValue.plainForm();
		String[] v = mValueValue.plainForm();
		return new String[] { escape(k.length == 0 ? "" : k[0], ':') + ":" + (v.length == 0 ? "" : v[0]) };
	}

	@Override
	public void deserialize(String[] data) {
		// data must hold at least one string. A string without a separator gives a value
		// deserialized from an empty list.
		String[] parts = split(data[0], ':', 2);
		mKeyValue.deserialize(new String[] { parts[0] });
		typeValueByKey();
		mValueValue.deserialize(parts.length > 1 ? new String[] { parts[1] } : new String[0]);
	}

	@Override
	public String toString() {
		return mKeyValue.toString() + "=" + mValueValue.toString();
	}
}
