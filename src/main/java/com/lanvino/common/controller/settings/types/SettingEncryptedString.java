package com.lanvino.common.controller.settings.types;

/**
 * A text value that is kept in plain text in memory and stored encrypted by
 * SettingsStringEncoder. Branding and provisioning hand the plain text to assign.
 */
public class SettingEncryptedString extends SettingString {

	public SettingEncryptedString(SettingType type) {
		super(type);
	}

	@Override
	public String[] serialize() {
		if (mValue == null)
			return new String[0];
		return new String[] { SettingsStringEncoder.encode(getValue()) };
	}

	@Override
	public void deserialize(String[] data) {
		mValue = (data == null || data.length == 0 || data[0] == null) ? null : SettingsStringEncoder.decode(data[0]);
	}

	@Override
	protected String[] plainForm() {
		return mValue == null ? new String[0] : new String[] { getValue() };
	}

	@Override
	public SettingValue clone() {
		SettingEncryptedString copy = new SettingEncryptedString(mType);
		copy.mValue = mValue;
		return copy;
	}
}
