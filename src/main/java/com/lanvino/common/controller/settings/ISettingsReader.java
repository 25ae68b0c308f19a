package com.lanvino.common.controller.settings;

import com.lanvino.common.controller.settings.types.SettingValue;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Read access to settings keyed by K, each read in the Java type the caller asks for.
 */
public interface ISettingsReader<K> {
	SettingValue getSettingValue(K key);

	String getStr(K key);

	int getInt(K key);

	long getLong(K key);

	float getFloat(K key);

	boolean getBool(K key);

	<T extends Enum<?>> T getEnum(K key, Type enumType);

	<T> List<T> getList(K key, Type elementType);

	<KT, V> Map<KT, V> getMap(K key, Type keyType, Type valueType);
}
