/*
 * Keeps an account template as one JSON string and converts between that string and an AccTemplate
 * in both directions. assign takes another SettingAccTemplate, an AccTemplate (written through
 * toJson) or a raw string. convert hands back the string or this value, or else a new AccTemplate
 * that fromJson builds. serialize and deserialize store the JSON text as the only element of the
 * stored list. Each convert call that asks for neither String nor a setting-value type parses the
 * text again, so callers get a fresh AccTemplate each time.
 */
package com.lanvino.common.controller.settings.types;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.AccTemplate;
import com.lanvino.common.controller.settings.branding.Branding;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An account template, kept as a snapshot of the template's own data (settings, force data,
 * global overrides, GUI visibilities) in one JSON string. Reading it makes a new AccTemplate;
 * the link to the generic template is made again when the template is added to branding.
 */
public class SettingAccTemplate extends SimpleSettingValue<String> {

	public SettingAccTemplate(SettingType type) {
		super(type);
	}

	@Override
	public void assign(Object value) {
		// A SettingAccTemplate or a String is kept without parsing, so a string is only checked
		// when convert later runs fromJson on it.
		if (value instanceof SettingAccTemplate)
			mValue = ((SettingAccTemplate) value).mValue;
		else if (value instanceof AccTemplate)
			mValue = toJson((AccTemplate) value);
		else if (value == null || value instanceof String)
			mValue = (String) value;
		else
			throw new IllegalArgumentException("Not an account template: " + value);
	}

	@Override
	public Object convert(Object context, Type... types) {
		// Only the first requested type is looked at. String.class gives the raw JSON and
		// SimpleSettingValue or SettingValue gives this. Any other type, or no type, gives a new
		// AccTemplate, or null when no value is held.
		if (types != null && types.length > 0 && (types[0] == SimpleSettingValue.class || types[0] == SettingValue.class || types[0] == String.class))
			return types[0] == String.class ? mValue : this;
		return mValue == null ? null : fromJson(mValue);
	}

	@Override
	public String[] serialize() {
		// A null value is stored as an empty list, which deserialize reads back as null.
		return mValue == null ? new String[0] : new String[] { mValue };
	}

	@Override
	public void deserialize(String[] data) {
		mValue = (data == null || data.length == 0) ? null : data[0];
	}

	/**
	 * Each setting's serialized string list is kept as a JSON array, so values made of several
	 * strings survive the round trip.
	 */
	private static JSONArray toArray(String[] strings) {
		JSONArray a = new JSONArray();
		for (String s : strings)
			a.put(s);
		return a;
	}

	private static String[] fromArray(JSONArray a) throws JSONException {
		String[] s = new String[a.length()];
		for (int i = 0; i < s.length; i++)
			s[i] = a.getString(i);
		return s;
	}

	/**
	 * Sections are "acc" (setting name to serialized values), "force", "global" (global
	 * overrides), "visAdd" and "visEdit", plus the five text fields at the top level.
	 */
	private static String toJson(AccTemplate t) {
		try {
			JSONObject o = new JSONObject();
			o.put("name", t.getName());
			o.put("iconUrl", t.getIconUrl());
			o.put("registerUrl", t.getRegisterUrl());
			o.put("moreInfo", t.getMoreInfo());
			o.put("shortNote", t.getShortNote());
			JSONObject acc = new JSONObject();
			JSONObject force = new JSONObject();
			for (EAccSetting s : t.getAccSettings()) {
				acc.put(s.name(), toArray(t.getSettingValue(s).serialize()));
				Branding.ForceData fd = t.getForceData(s);
				// Settings whose force type is Never are left out of "force", so fromJson sets
				// force data only for the settings listed there. Others are written as the type
				// name, plus ":" and the version when there is one, e.g. "NAME:5".
				if (fd.getForceType() != Branding.EForceType.Never)
					force.put(s.name(), fd.getForceType().name() + (fd.getForceInVersion() == null ? "" : ":" + fd.getForceInVersion()));
			}
			o.put("acc", acc);
			o.put("force", force);
			JSONObject glob = new JSONObject();
			for (ESetting s : t.getGlobalOverrides())
				glob.put(s.name(), toArray(t.getGlobalSettingValue(s).serialize()));
			o.put("global", glob);
			JSONObject add = new JSONObject();
			for (String k : t.getGuiKeysForAdd())
				add.put(k, t.getVisibilityForAdd(k).name());
			o.put("visAdd", add);
			JSONObject edit = new JSONObject();
			for (String k : t.getGuiKeysForEdit())
				edit.put(k, t.getVisibilityForEdit(k).name());
			o.put("visEdit", edit);
			return o.toString();
		} catch (JSONException e) {
			// JSONException is checked, so it is wrapped in a RuntimeException and assign needs no
			// throws clause.
			throw new RuntimeException("Error serializing account template " + t.getName(), e);
		}
	}

	/**
	 * Any missing section makes getJSONObject throw, which ends up as the RuntimeException below.
	 * An unknown setting, force type or visibility name makes valueOf throw
	 * IllegalArgumentException, which is not caught here.
	 */
	private static AccTemplate fromJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			AccTemplate t = new AccTemplate();
			JSONObject acc = o.getJSONObject("acc");
			for (Iterator<String> it = acc.keys(); it.hasNext();) {
				String k = it.next();
				EAccSetting s = EAccSetting.valueOf(k);
				// The cast needs every account setting type to make a SimpleSettingValue; any
				// other type fails with ClassCastException.
				SimpleSettingValue<?> v = (SimpleSettingValue<?>) s.getType().getInstance();
				v.deserialize(fromArray(acc.getJSONArray(k)));
				t.set(s, v);
			}
			JSONObject force = o.getJSONObject("force");
			for (Iterator<String> it = force.keys(); it.hasNext();) {
				String k = it.next();
				// The part after ":" must be an integer, otherwise Integer.valueOf throws
				// NumberFormatException.
				String[] parts = force.getString(k).split(":");
				t.setForceData(EAccSetting.valueOf(k), new Branding.ForceData(Branding.EForceType.valueOf(parts[0]),
						parts.length > 1 ? Integer.valueOf(parts[1]) : null));
			}
			JSONObject glob = o.getJSONObject("global");
			for (Iterator<String> it = glob.keys(); it.hasNext();) {
				String k = it.next();
				ESetting s = ESetting.valueOf(k);
				// Global overrides are not cast, so they may be of any setting type, the account
				// type included.
				SettingValue v = s.getType().getInstance();
				v.deserialize(fromArray(glob.getJSONArray(k)));
				t.setGlobal(s, v);
			}
			t.setVisibilitiesForAdd(visibilities(o.getJSONObject("visAdd")));
			t.setVisibilitiesForEdit(visibilities(o.getJSONObject("visEdit")));
			// name is read with getString, so it must be present. The other four fields read as
			// null when they are absent or JSON null.
			t.setName(o.getString("name"));
			t.setIconUrl(o.isNull("iconUrl") ? null : o.getString("iconUrl"));
			t.setRegisterUrl(o.isNull("registerUrl") ? null : o.getString("registerUrl"));
			t.setMoreInfo(o.isNull("moreInfo") ? null : o.getString("moreInfo"));
			t.setShortNote(o.isNull("shortNote") ? null : o.getString("shortNote"));
			return t;
		} catch (JSONException e) {
			throw new RuntimeException("Error reading stored account template.", e);
		}
	}

	/**
	 * Every value in the object must be the name of an EGuiVisibility constant.
	 */
	private static HashMap<String, EGuiVisibility> visibilities(JSONObject o) throws JSONException {
		HashMap<String, EGuiVisibility> map = new HashMap<String, EGuiVisibility>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			map.put(k, EGuiVisibility.valueOf(o.getString(k)));
		}
		return map;
	}
}
