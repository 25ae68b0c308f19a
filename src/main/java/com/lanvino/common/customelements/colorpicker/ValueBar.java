package com.lanvino.common.customelements.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Sets the value (brightness) of the picker's colour: from black (left) to the bright colour
 * (right).
 */
public class ValueBar extends ColorBar {

	public ValueBar(Context context) {
		super(context);
	}

	public ValueBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] getEndColors(float[] hsv) {
		return new int[] { Color.BLACK, Color.HSVToColor(new float[] { hsv[0], hsv[1], 1f }) };
	}
}
