package com.lanvino.common.customelements.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Sets the saturation of the picker's colour: from white (left) to the full hue (right).
 */
public class SaturationBar extends ColorBar {

	public SaturationBar(Context context) {
		super(context);
	}

	public SaturationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] getEndColors(float[] hsv) {
		return new int[] { Color.HSVToColor(new float[] { hsv[0], 0f, 1f }), Color.HSVToColor(new float[] { hsv[0], 1f, 1f }) };
	}
}
