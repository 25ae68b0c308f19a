package com.lanvino.common.uiframework.coloring;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvino.common.controller.IController;
import com.lanvino.common.customelements.internal.views.TabsLayout;
import com.lanvino.common.uiframework.branding.ColoringProperties;
import com.lanvino.common.uiframework.branding.EditTextCustomizer;
import com.lanvino.common.uiframework.branding.ImageViewCustomizer;
import com.lanvino.common.uiframework.branding.IndexLettersCustomizer;
import com.lanvino.common.uiframework.branding.ListViewCustomizer;
import com.lanvino.common.uiframework.branding.TabsLayoutCustomizer;
import com.lanvino.common.uiframework.branding.TextViewCustomizer;
import com.lanvino.common.uiframework.branding.ToolbarCustomizer;
import com.lanvino.common.uiframework.branding.ViewGroupCustomizer;
import com.lanvino.common.uiframework.lists.recycler.IndexLettersView;
import com.lanvino.common.util.Log;

import java.util.regex.Pattern;

/**
 * The color factory of the branding: decodes the color settings and makes the state drawables
 * and color lists that recolor the views. One instance, made by Controller at start
 * (create) and dropped at shutdown (destroy). "Contrast" states show, on a pressed or selected
 * view, the contrast (black or white) of the highlight color instead of the normal color.
 */
public class Coloring {
	private static final String TAG = "Coloring";
	/** Weighted 0..255 brightness at or above which a color counts as light. */
	private static final int BRIGHTNESS_THRESHOLD = ColoringHelper.BRIGHTNESS_THRESHOLD;
	private static final int FADE_DURATION = 200;
	private static final int COLOR_STEP = 50;
	private static final Pattern HEX_COLOR = Pattern.compile("[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?");

	private static Coloring sInstance;

	private final Context mContext;
	private final IController mController;

	private Coloring(Context context, IController controller) {
		mContext = context;
		mController = controller;
	}

	public static synchronized void create(Context context, IController controller) {
		sInstance = new Coloring(context, controller);
	}

	public static synchronized void destroy() {
		sInstance = null;
	}

	public static synchronized Coloring get() {
		return sInstance;
	}

	/**
	 * "#RRGGBB", "#AARRGGBB" (also with 0x or no prefix); text that is not a color gives
	 * transparent.
	 */
	public int decodeColor(String color) {
		String hex = color == null ? "" : color.trim();
		if (hex.startsWith("#"))
			hex = hex.substring(1);
		else if (hex.startsWith("0x") || hex.startsWith("0X"))
			hex = hex.substring(2);
		if (!HEX_COLOR.matcher(hex).matches()) {
			if (hex.length() > 0)
				Log.w(TAG, "Invalid color: " + color);
			return Color.TRANSPARENT;
		}
		try {
			return ColoringHelper.convertToColorInt(hex);
		} catch (Exception e) {
			Log.w(TAG, "Invalid color: " + color);
			return Color.TRANSPARENT;
		}
	}

	/**
	 * Black for a light color, white for a dark one (red and green weigh more than blue).
	 */
	public int getContrastColor(int color) {
		int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
		int brightness = (r + r + g + g + g + b) / 6;
		return brightness < BRIGHTNESS_THRESHOLD ? Color.WHITE : Color.BLACK;
	}

	public int lightenColor(int color) {
		return Color.argb(Color.alpha(color), Math.min(255, Color.red(color) + COLOR_STEP),
				Math.min(255, Color.green(color) + COLOR_STEP), Math.min(255, Color.blue(color) + COLOR_STEP));
	}

	public int darkenColor(int color) {
		return Color.argb(Color.alpha(color), Math.max(0, Color.red(color) - COLOR_STEP),
				Math.max(0, Color.green(color) - COLOR_STEP), Math.max(0, Color.blue(color) - COLOR_STEP));
	}

	/**
	 * The color as it looks drawn at its alpha over white, made opaque.
	 */
	public int alphaBlendWithWhite(int color) {
		int a = Color.alpha(color);
		return Color.rgb(blend(Color.red(color), a), blend(Color.green(color), a), blend(Color.blue(color), a));
	}

	private static int blend(int channel, int alpha) {
		return (channel * alpha + 255 * (255 - alpha)) / 255;
	}

	public Drawable createBackgroundDrawable(int normal, int pressed, int selected, boolean fade) {
		return createBackgroundDrawable(normal, pressed, selected, fade, null);
	}

	/**
	 * A background of plain colors: pressed, then selected/checked/focused, then normal.
	 */
	public Drawable createBackgroundDrawable(int normal, int pressed, int selected, boolean fade, Rect bounds) {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressed));
		d.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(selected));
		d.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(selected));
		d.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(selected));
		d.addState(new int[] {}, new ColorDrawable(normal));
		if (fade) {
			d.setEnterFadeDuration(FADE_DURATION);
			d.setExitFadeDuration(FADE_DURATION);
		}
		if (bounds != null)
			d.setBounds(bounds);
		return d;
	}

	/**
	 * Text colors: the contrast of the highlight when pressed, selected or checked, else normal.
	 */
	public ColorStateList createContrastStateColors(int normal, int highlight) {
		int contrast = getContrastColor(highlight);
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_selected },
				{ android.R.attr.state_checked }, {} }, new int[] { contrast, contrast, contrast, normal });
	}

	/**
	 * The drawable in the normal color, and in the contrast of the highlight when pressed,
	 * selected or checked.
	 */
	public Drawable createContrastStateDrawable(int normal, int highlight, boolean fade, Drawable drawable) {
		if (drawable == null)
			return null;
		// A state drawable (one made here by an earlier recolor) is recolored from its normal look,
		// not nested again: each nesting would copy it four times over.
		if (drawable instanceof StateListDrawable) {
			StateListDrawable states = (StateListDrawable) drawable;
			int normalIndex = states.findStateDrawableIndex(new int[0]);
			if (normalIndex >= 0)
				drawable = states.getStateDrawable(normalIndex);
		}
		int contrast = getContrastColor(highlight);
		Drawable normalDrawable = colorDrawable(copy(drawable), normal);
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, colorDrawable(copy(drawable), contrast));
		d.addState(new int[] { android.R.attr.state_selected }, colorDrawable(copy(drawable), contrast));
		d.addState(new int[] { android.R.attr.state_checked }, colorDrawable(copy(drawable), contrast));
		d.addState(new int[] {}, normalDrawable);
		if (fade) {
			d.setEnterFadeDuration(FADE_DURATION);
			d.setExitFadeDuration(FADE_DURATION);
		}
		d.setBounds(drawable.getBounds());
		return d;
	}

	/**
	 * The same states as createContrastStateDrawable, for a view's background.
	 */
	public Drawable createContrastBackgroundDrawable(int normal, int highlight, boolean fade, Drawable background) {
		return createContrastStateDrawable(normal, highlight, fade, background);
	}

	private static Drawable copy(Drawable d) {
		Drawable.ConstantState cs = d.getConstantState();
		return cs != null ? cs.newDrawable().mutate() : d.mutate();
	}

	/**
	 * The drawable drawn in one color (its shape kept, its colors replaced).
	 */
	public Drawable colorDrawable(Drawable drawable, int color) {
		if (drawable == null)
			return null;
		Drawable d = drawable.mutate();
		d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return d;
	}

	public Drawable colorDrawable(int drawableResource, int color) {
		return colorDrawable(mContext.getResources().getDrawable(drawableResource), color);
	}

	/**
	 * The drawable tinted by a state color list.
	 */
	public Drawable colorDrawableWrap(Drawable drawable, ColorStateList colors) {
		if (drawable == null)
			return null;
		Drawable d = DrawableCompat.wrap(drawable.mutate());
		DrawableCompat.setTintList(d, colors);
		return d;
	}

	/**
	 * A list selector: a ripple of the color from API 21, else a pressed-state background.
	 */
	public Drawable createListViewRipple(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			return new RippleDrawable(ColorStateList.valueOf(color), null, new ColorDrawable(Color.WHITE));
		return createBackgroundDrawable(Color.TRANSPARENT, color, Color.TRANSPARENT, true);
	}

	/**
	 * The customizer that recolors a view of the given class.
	 */
	public ColoringProperties getCustomizer(Class<?> viewType) {
		if (EditText.class.isAssignableFrom(viewType))
			return new EditTextCustomizer(mController);
		if (ImageView.class.isAssignableFrom(viewType))
			return new ImageViewCustomizer(mController);
		if (ListView.class.isAssignableFrom(viewType))
			return new ListViewCustomizer(mController);
		if (Toolbar.class.isAssignableFrom(viewType))
			return new ToolbarCustomizer(mController);
		if (TabsLayout.class.isAssignableFrom(viewType))
			return new TabsLayoutCustomizer(mController);
		if (IndexLettersView.class.isAssignableFrom(viewType))
			return new IndexLettersCustomizer(mController);
		if (TextView.class.isAssignableFrom(viewType))
			return new TextViewCustomizer(mController);
		return new ViewGroupCustomizer(mController);
	}
}
