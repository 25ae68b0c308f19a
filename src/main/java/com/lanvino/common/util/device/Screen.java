package com.lanvino.common.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's display: size in pixels and density, read from the context's resources each time
 * (they change with rotation).
 */
public class Screen {

	private final Context mContext;

	public Screen(Context context) {
		mContext = context;
	}

	public DisplayMetrics getDisplayMetrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	public int getScreenWidthInPixels() {
		return getDisplayMetrics().widthPixels;
	}

	public int getScreenHeightInPixels() {
		return getDisplayMetrics().heightPixels;
	}

	public int getScreenDensityDpi() {
		return getDisplayMetrics().densityDpi;
	}
}
