package com.lanvino.common.controller.settings.types;

/**
 * A text value; a new one is empty. The stored form is the text itself. Typed as a value of
 * Object so that it sits in the account maps (SimpleSettingValue<Object>) the upgrade code uses.
 */
public class SettingString extends SimpleSettingValue<Object> {

	public SettingString(SettingType type) {
		super(type);
		mValue = "";
	}

	@Override
	public String getValue() {
		return (String) mValue;
	}

	@Override
	public void assign(Object value) {
		if (value instanceof SettingValue)
			value = ((SettingValue) value).convert(null, String.class);
		mValue = (String) convertPlain(value, String.class);
	}

	@Override
	public String[] serialize() {
		if (mValue == null)
			return new String[0];
		return new String[] { getValue() };
	}

	@Override
	public void deserialize(String[] data) {
		mValue = (data == null || data.length == 0) ? null : data[0];
	}
}
