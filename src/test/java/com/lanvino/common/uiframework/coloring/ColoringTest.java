/*
 * Checks the Coloring singleton in two ways: how it turns color text into ints, and what it builds
 * for views. Text may be "#AARRGGBB" or "0xAARRGGBB", and unparseable text gives transparent.
 * Built colors show a contrast color when the view is pressed, and recoloring a view repeatedly
 * must not nest state drawables. Each test calls create before get and destroy at its end.
 */
package com.lanvino.common.uiframework.coloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Branding colors: decoding, and the contrast shown on pressed views. */
@RunWith(RobolectricTestRunner.class)
public class ColoringTest {

	@Test
	public void pressedViewsShowTheContrastOfTheHighlight() {
		Coloring.create(RuntimeEnvironment.getApplication(), null);
		Coloring coloring = Coloring.get();

		int brand = coloring.decodeColor("#FF2B6CB0");
		assertEquals(Color.rgb(0x2B, 0x6C, 0xB0), brand);
		// The "0x" form keeps its alpha: 0x80 stays 0x80 rather than becoming opaque.
		assertEquals(Color.argb(0x80, 0xFF, 0, 0), coloring.decodeColor("0x80FF0000"));
		// Unparseable text yields Color.TRANSPARENT (0) instead of throwing.
		assertEquals(Color.TRANSPARENT, coloring.decodeColor("not a color"));

		// On the dark brand blue, the pressed state gets white, while the default state keeps the
		// black that was passed in.
		ColorStateList text = coloring.createContrastStateColors(Color.BLACK, brand);
		assertEquals(Color.WHITE, text.getColorForState(new int[] { android.R.attr.state_pressed }, 0));
		assertEquals(Color.BLACK, text.getDefaultColor());
		// A light gray such as F0F0F0 gets black as its contrast.
		assertEquals(Color.BLACK, coloring.getContrastColor(Color.rgb(0xF0, 0xF0, 0xF0)));
		// Half alpha over white: each channel is 255 + (c - 255) * 128 / 255, so 0 becomes 127
		// (0x7F) and 0xFF stays 0xFF.
		assertEquals(Color.rgb(0x7F, 0xFF, 0x7F), coloring.alphaBlendWithWhite(Color.argb(0x80, 0, 0xFF, 0)));
		Coloring.destroy();
	}

	@Test
	public void recoloringADisabledViewAgainDoesNotNestTheStates() {
		Coloring.create(RuntimeEnvironment.getApplication(), null);
		Coloring coloring = Coloring.get();
		// a disabled view has an empty drawable state: its state drawable never chooses one
		ImageView button = new ImageView(RuntimeEnvironment.getApplication());
		button.setEnabled(false);
		button.setImageDrawable(new ColorDrawable(Color.RED));
		// Three rounds, each wrapping the drawable left by the previous round.
		for (int i = 0; i < 3; i++)
			button.setImageDrawable(coloring.createContrastStateDrawable(Color.BLACK, Color.BLUE, true, button.getDrawable()));

		// The cast fails the test unless the result is a DrawableContainer. No child may itself be
		// a StateListDrawable, which shows that earlier rounds were not wrapped inside later ones.
		DrawableContainer.DrawableContainerState states = (DrawableContainer.DrawableContainerState) button.getDrawable().getConstantState();
		for (int i = 0; i < states.getChildCount(); i++)
			assertFalse(states.getChild(i) instanceof StateListDrawable);
		Coloring.destroy();
	}
}
