package com.lanvino.common.controller.settings.persister;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.mdm.Factories;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Entry point for storing settings: each setting goes to the persister of its group. The default
 * persister keeps every setting in a private SharedPreferences file, one JSON array of strings
 * per setting name, so values survive a restart. The old global settings store (the default
 * SharedPreferences of earlier versions) can still be read for upgrades.
 */
public class SettingsPersister {
	public static final String PREFS_NAME = "settings";

	public static final SharedPrefsPersister DefaultPersister = new SharedPrefsPersister(PREFS_NAME);
	public static final OldSettingsPersister OldGlobalSetitngsPersister = new OldSettingsPersister();

	public static boolean isPersisted(ESetting key) {
		return key.getGroup().getPersister().isPersisted(key);
	}

	public static ArrayList<String> readRaw(ESetting key) {
		return key.getGroup().getPersister().readRaw(key);
	}

	public static void writeRaw(ESetting key, String[] data) {
		key.getGroup().getPersister().writeRaw(key, data);
	}

	public static void writeSettingValue(ESetting key, SettingValue value) {
		key.getGroup().getPersister().writeSettingValue(key, value);
	}

	public static void flush() {
		DefaultPersister.flush();
	}

	/**
	 * Settings kept in one SharedPreferences file. Writes go to one pending editor that flush
	 * commits.
	 */
	public static class SharedPrefsPersister implements ISettingsPersister {
		private final String mName;
		private SharedPreferences mPrefs;
		private SharedPreferences.Editor mEditor;
		/** The context the file was opened with; a new application context opens it again. */
		private Context mContext;

		SharedPrefsPersister(String name) {
			mName = name;
		}

		private synchronized SharedPreferences prefs() {
			if (mPrefs == null || mContext != Utils.getContext()) {
				mContext = Utils.getContext();
				mPrefs = Factories.getIOFactory().getSharedPreferences(mContext, mName, Context.MODE_PRIVATE);
				mEditor = null;
			}
			return mPrefs;
		}

		private synchronized SharedPreferences.Editor editor() {
			SharedPreferences prefs = prefs();
			if (mEditor == null)
				mEditor = prefs.edit();
			return mEditor;
		}

		/**
		 * Forgets the opened file, so the next access opens it again (e.g. for a new context).
		 */
		public synchronized void reset() {
			mPrefs = null;
			mEditor = null;
			mContext = null;
		}

		@Override
		public synchronized boolean isPersisted(ESetting key) {
			return prefs().contains(key.getName());
		}

		@Override
		public synchronized ArrayList<String> readRaw(ESetting key) {
			ArrayList<String> result = new ArrayList<String>();
			String stored = prefs().getString(key.getName(), null);
			if (stored == null)
				return result;
			try {
				JSONArray a = new JSONArray(stored);
				for (int i = 0; i < a.length(); i++)
					result.add(a.getString(i));
			} catch (JSONException e) {
				Log.e("SettingsPersister", "Corrupt stored value for setting: " + key.getName());
				throw new RuntimeException("Corrupt stored value for setting: " + key.getName(), e);
			}
			return result;
		}

		@Override
		public synchronized void writeRaw(ESetting key, String[] data) {
			JSONArray a = new JSONArray();
			for (String s : data)
				a.put(s);
			editor().putString(key.getName(), a.toString());
		}

		@Override
		public synchronized void writeSettingValue(ESetting key, SettingValue value) {
			writeRaw(key, value.serialize());
		}

		@Override
		public synchronized void flush() {
			if (mEditor != null) {
				mEditor.commit();
				mEditor = null;
			}
		}
	}

	/**
	 * Read access to the settings of earlier versions, stored in the default SharedPreferences
	 * under "Group_Name" keys. A missing key reads as a list holding null.
	 */
	public static class OldSettingsPersister {
		private SharedPreferences prefs() {
			return Factories.getIOFactory().getDefaultSharedPreferences(Utils.getContext());
		}

		public ArrayList<String> readRaw(ESetting key) {
			return readRaw(key.getGroup().name() + "_" + key.getName(), true);
		}

		/**
		 * @param key the stored key
		 * @param fullKey true when key is the full stored key ("Group_Name")
		 */
		public ArrayList<String> readRaw(String key, boolean fullKey) {
			ArrayList<String> result = new ArrayList<String>();
			Map<String, ?> all = prefs().getAll();
			Object value = all == null ? null : all.get(key);
			result.add(value == null ? null : value.toString());
			return result;
		}
	}
}
