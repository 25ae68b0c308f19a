package com.lanvino.common.controller.settings.types;

import com.lanvino.common.controller.settings.Variant;

/**
 * A boolean, number, enum or variant value. A new value is the type's zero (false, 0) or null
 * for enums and variants; the stored form is the value's text, and an empty list means null.
 */
public class SettingScalar extends SimpleSettingValue<Object> {

	public SettingScalar(SettingType type) {
		super(type);
		String id = type.getTypeId();
		if (id.equals(SettingType.BOOLEAN))
			mValue = Boolean.FALSE;
		else if (id.equals(SettingType.INT))
			mValue = Integer.valueOf(0);
		else if (id.equals(SettingType.LONG))
			mValue = Long.valueOf(0);
		else if (id.equals(SettingType.FLOAT))
			mValue = Float.valueOf(0);
	}

	@Override
	public void assign(Object value) {
		if (value instanceof SettingValue)
			value = ((SettingValue) value).convert(null, (java.lang.reflect.Type[]) null);
		if (mType.getTypeId().equals(SettingType.VARIANT)) {
			if (value == null || value instanceof Variant)
				mValue = value;
			else
				mValue = new Variant(Variant.EVariantType.eString, value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
			return;
		}
		mValue = convertPlain(value, mType.getTag());
	}

	@Override
	public String[] serialize() {
		if (mValue == null)
			return new String[0];
		return new String[] { mValue instanceof Enum ? ((Enum<?>) mValue).name() : mValue.toString() };
	}

	@Override
	public void deserialize(String[] data) {
		if (data == null || data.length == 0 || data[0] == null) {
			mValue = null;
			if (!mType.getTypeId().startsWith(SettingType.ENUM) && !mType.getTypeId().equals(SettingType.VARIANT))
				mValue = new SettingScalar(mType).mValue;
			return;
		}
		assign(data[0]);
	}
}
