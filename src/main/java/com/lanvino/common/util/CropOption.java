package com.lanvino.common.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One app that can crop a picture, as offered to the user: its name, its icon and the intent that
 * starts its crop activity.
 */
public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
