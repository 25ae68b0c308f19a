/*
 * A plain preference that never stores a value: persistence is turned off in the constructor and
 * shouldPersist always returns false.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class ButtonPreference extends Preference {

	public ButtonPreference(Context context) {
		this(context, null);
	}

	public ButtonPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPersistent(false);
	}
	
	@Override
	protected boolean shouldPersist() {
		return false;
	}
}
