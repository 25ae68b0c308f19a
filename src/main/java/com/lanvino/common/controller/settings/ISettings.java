/*
 * Adds writers to the settings reader, with one set overload for each value shape a setting can
 * hold: plain scalars, Variant, enums, lists, maps and SettingValue.
 */
package com.lanvino.common.controller.settings;

import com.lanvino.common.controller.settings.types.SettingValue;

import java.util.List;
import java.util.Map;

/**
 * Read and write access to settings keyed by K.
 */
public interface ISettings<K> extends ISettingsReader<K> {
	void set(K key, String value);

	void set(K key, Boolean value);

	void set(K key, int value);

	void set(K key, long value);

	void set(K key, Variant value);

	<T extends Enum<?>> void set(K key, T value);

	<T> void set(K key, List<T> value);

	<KT, V> void set(K key, Map<KT, V> value);

	void set(K key, SettingValue value);
}
