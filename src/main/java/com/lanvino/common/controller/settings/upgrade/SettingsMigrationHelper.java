package com.lanvino.common.controller.settings.upgrade;

import android.content.Context;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettings;
import com.lanvino.common.controller.settings.persister.SettingsPersister;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.util.Log;

/**
 * Moves the settings of versions before settings revisions existed (the default
 * SharedPreferences, one "Group_Name" key per setting) into the current settings. A value that
 * does not read as its setting's type is logged and skipped.
 */
public class SettingsMigrationHelper {
	private Context mContext;

	public SettingsMigrationHelper(Context context) {
		mContext = context;
	}

	public void migrateOldSettings(ISettings<ESetting> settings) {
		int migrated = 0;
		for (ESetting setting : ESetting.values()) {
			if (!setting.getType().isSimpleSetting())
				continue;
			String value = SettingsPersister.OldGlobalSetitngsPersister.readRaw(setting).get(0);
			if (value == null)
				continue;
			try {
				SettingValue sv = setting.getType().getInstance();
				sv.deserialize(new String[] { value });
				settings.set(setting, sv);
				migrated++;
			} catch (RuntimeException e) {
				Log.e("SettingsMigrationHelper", "migrateOldSettings - invalid value for setting: " + setting.getName());
			}
		}
		Log.d("SettingsMigrationHelper", "migrateOldSettings - migrated " + migrated + " settings.");
	}
}
