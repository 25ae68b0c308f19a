/*
 * Holds one account's settings as an EnumMap keyed by EAccSetting, or null for an empty slot.
 * assign first reduces a SettingAccount or an Account to a map, then copies any map whose keys are
 * EAccSetting constants or their names. serialize writes one "NAME:value" line per entry; a value
 * made of several strings is joined with '|'. deserialize parses these lines back and drops
 * unknown names. plainForm builds the same lines from each value's plainForm.
 */
package com.lanvino.common.controller.settings.types;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.util.Log;

import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.Map;

/**
 * The stored data of one account slot: its account settings, or null for an empty slot. Stored
 * as one "Setting:value" line per account setting. It reads back as the settings map
 * (Map.class) or as a new Account (Account.class).
 */
public class SettingAccount extends SettingValue {
	/**
	 * Because this is an EnumMap, entries and serialized lines come in EAccSetting declaration
	 * order.
	 */
	private EnumMap<EAccSetting, SimpleSettingValue<?>> mSettings = null;

	public SettingAccount(SettingType type) {
		super(type);
	}

	@Override
	public void assign(Object value) {
		// Both sources are unwrapped to a map first, so all inputs share the copy loop below.
		if (value instanceof SettingAccount)
			value = ((SettingAccount) value).mSettings;
		else if (value instanceof Account)
			value = ((Account) value).getAccountSettings();
		if (value == null) {
			mSettings = null;
			return;
		}
		if (!(value instanceof Map))
			throw new IllegalArgumentException("Account setting needs a map of account settings.");
		EnumMap<EAccSetting, SimpleSettingValue<?>> map = new EnumMap<EAccSetting, SimpleSettingValue<?>>(EAccSetting.class);
		for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
			// A key given as a string goes through valueOf, which throws IllegalArgumentException
			// for an unknown name; deserialize instead drops such names.
			EAccSetting key = e.getKey() instanceof EAccSetting ? (EAccSetting) e.getKey() : EAccSetting.valueOf(e.getKey().toString());
			SimpleSettingValue<?> v;
			if (e.getValue() instanceof SimpleSettingValue)
				v = (SimpleSettingValue<?>) ((SettingValue) e.getValue()).clone();
			else {
				// A plain value goes into a fresh instance of its key's type through assign, which
				// does any conversion.
				v = (SimpleSettingValue<?>) key.getType().getInstance();
				v.assign(e.getValue());
			}
			map.put(key, v);
		}
		mSettings = map;
	}

	@Override
	public Object convert(Object context, Type... types) {
		// The SettingValue and SettingAccount targets return this even for an empty slot. Every
		// other target returns null for an empty slot.
		if (types != null && types.length > 0 && (types[0] == SettingValue.class || types[0] == SettingAccount.class))
			return this;
		if (mSettings == null)
			return null;
		if (types != null && types.length > 0 && types[0] == Account.class) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Map<EAccSetting, SimpleSettingValue> settings = (Map) mSettings;
			return new Account(settings);
		}
		// Any target other than Account.class gets the held map itself.
		return mSettings;
	}

	@Override
	public String[] serialize() {
		return toLines(false);
	}

	@Override
	protected String[] plainForm() {
		return toLines(true);
	}

	private String[] toLines(boolean plain) {
		if (mSettings == null)
			return new String[0];
		String[] lines = new String[mSettings.size()];
		int i = 0;
		for (Map.Entry<EAccSetting, SimpleSettingValue<?>> e : mSettings.entrySet()) {
			String[] ser = plain ? e.getValue().plainForm() : e.getValue().serialize();
			// For a setting NAME, a value serialized as ["a"] gives "NAME:a", ["a","b"] gives
			// "NAME:a|b", and an empty list gives just "NAME".
			lines[i++] = e.getKey().name() + (ser.length == 0 ? "" : ":" + (ser.length == 1 ? ser[0] : join(ser, '|')));
		}
		return lines;
	}

	@Override
	public void deserialize(String[] data) {
		// An empty list means an empty slot, matching serialize's empty array for null.
		if (data == null || data.length == 0) {
			mSettings = null;
			return;
		}
		EnumMap<EAccSetting, SimpleSettingValue<?>> map = new EnumMap<EAccSetting, SimpleSettingValue<?>>(EAccSetting.class);
		for (String line : data) {
			if (line == null || line.length() == 0)
				continue;
			// The line is split at the first ':' only, so a value may itself contain ':'. The
			// rest, e.g. "a|b", reaches the value's deserialize as one string.
			int sep = line.indexOf(':');
			String name = sep < 0 ? line : line.substring(0, sep);
			EAccSetting key;
			try {
				key = EAccSetting.valueOf(name);
			} catch (IllegalArgumentException e) {
				Log.w("SettingAccount", "Unknown account setting dropped: " + name);
				continue;
			}
			SimpleSettingValue<?> v = (SimpleSettingValue<?>) key.getType().getInstance();
			v.deserialize(sep < 0 ? new String[0] : new String[] { line.substring(sep + 1) });
			map.put(key, v);
		}
		mSettings = map;
	}
}
