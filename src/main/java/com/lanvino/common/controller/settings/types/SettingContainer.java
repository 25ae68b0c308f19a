package com.lanvino.common.controller.settings.types;

import java.lang.reflect.Type;

/**
 * Holds a value of any simple type. A value given as a setting value is kept with its own type;
 * anything else is kept as text.
 */
public class SettingContainer extends SimpleSettingValue<SimpleSettingValue<?>> {

	public SettingContainer(SettingType type) {
		super(type);
		mValue = new SettingString(SettingType.String());
	}

	@Override
	public void assign(Object value) {
		if (value instanceof SettingContainer)
			mValue = (SimpleSettingValue<?>) ((SettingContainer) value).mValue.clone();
		else if (value instanceof SimpleSettingValue)
			mValue = (SimpleSettingValue<?>) ((SettingValue) value).clone();
		else {
			mValue = new SettingString(SettingType.String());
			mValue.assign(value);
		}
	}

	@Override
	public Object convert(Object context, Type... types) {
		if (types != null && types.length > 0 && (types[0] == SettingContainer.class || types[0] == SettingValue.class))
			return this;
		return mValue.convert(context, types);
	}

	@Override
	public String[] serialize() {
		return mValue.serialize();
	}

	@Override
	public void deserialize(String[] data) {
		mValue = new SettingString(SettingType.String());
		mValue.deserialize(data);
	}
}
