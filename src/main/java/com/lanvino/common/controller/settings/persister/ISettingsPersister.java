package com.lanvino.common.controller.settings.persister;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.types.SettingValue;

import java.util.ArrayList;

/**
 * Stores settings in their serialized form (a list of strings per setting). Writes may be
 * buffered until flush.
 */
public interface ISettingsPersister {
	boolean isPersisted(ESetting key);

	ArrayList<String> readRaw(ESetting key);

	void writeRaw(ESetting key, String[] data);

	void writeSettingValue(ESetting key, SettingValue value);

	void flush();
}
