/*
 * Adds a spinner to the toolbar, fills it from a list of strings and colors it to match the
 * toolbar. The spinner is found by id in onFinishInflate, so the spinner methods need inflation to
 * have finished first. setSpinner keeps the caller's listener and builds an adapter whose closed
 * view is recolored from the toolbar's background color. It then makes this toolbar the spinner's
 * selection listener, shows the spinner and recolors it. Each selection recolors the shown item
 * and is then passed on to the caller's listener. All coloring needs the toolbar background to be
 * a plain ColorDrawable and reads the accent color from the brand color setting.
 */
package com.lanvino.common.customelements.internal.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.solmetro.gd.R;

import java.util.List;

public class Toolbar extends android.support.v7.widget.Toolbar implements AdapterView.OnItemSelectedListener {

	private static final String TAG = Toolbar.class.getSimpleName(); 
	
	/**
	 * Null until onFinishInflate finds it by id, so showSpinner, hideSpinner, recolorSpinner and
	 * setSpinner throw NullPointerException if called earlier.
	 */
	private Spinner mSpinner;
	
	/**
	 * Last value given to setSpinnerVisible; updateSpinnerVisibility reads it to choose between
	 * showing and hiding.
	 */
	private boolean mIsSpinnerVisible;
	
	/**
	 * Listener of the caller; the spinner itself reports to this toolbar, which recolors first and
	 * then forwards here, so it may be null.
	 */
	private OnItemSelectedListener mSpinnerListener;
	
	public Toolbar(Context context) {
		super(context);
		init();
	}
	
	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
		Log.d(Toolbar.class.getSimpleName(), "Initializing customized Toolbar");
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSpinner = (Spinner) findViewById(R.id.screen_toolbar_left_spinner);
	}
	
	public void setSpinnerVisible(boolean value) {
		mIsSpinnerVisible = value;
		updateSpinnerVisibility();
		recolorSpinner();
	}

	private void updateSpinnerVisibility() {
		if(mIsSpinnerVisible) {
			showSpinner();
		}
		else {
			hideSpinner();
		}
		// Switching between VISIBLE and GONE changes the space the spinner takes, so a new layout
		// pass is requested, not just a redraw.
		requestLayout();
		invalidate();
	}

	public void hideSpinner() {
		mSpinner.setVisibility(View.GONE);
	}

	public void showSpinner() {
		
		mSpinner.setVisibility(View.VISIBLE);
		
		// New params each time: width wraps the content, height fills the toolbar, and the spinner
		// sits at the end, centered vertically.
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
				Toolbar.LayoutParams.WRAP_CONTENT,
				Toolbar.LayoutParams.MATCH_PARENT,
				Gravity.END | Gravity.CENTER_VERTICAL);
		
		mSpinner.setLayoutParams(lp);
		
	}
	
	private Drawable makeSpinnerLayers(Drawable spinnerBackground, int backgroundColor, int accentColor) {
		// Loads the layer-list resource and swaps in the given drawable for the layer with id
		// spinner_background_layer; returns null when the resource lookup gives null, and the
		// spinner background then becomes null.
		LayerDrawable layers = (LayerDrawable) getResources().getDrawable(R.drawable.spinner_background);
		Drawable out = null;
		
		if (layers == null) {
			Log.d(TAG, "Spinner drawable can't be found! Not coloring the background..");
		} 
		else {
			layers.setDrawableByLayerId(R.id.spinner_background_layer, spinnerBackground);
			out = layers;
		}
		
		return out;
	}
	
	public void recolorSpinner() {
		
		// Acts only on API 18 and up and only when the toolbar background is a ColorDrawable;
		// otherwise the spinner keeps its current background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getBackground() instanceof ColorDrawable) {
			
			int background = ((ColorDrawable) getBackground()).getColor();
			String colorString = Controllers.get().settings.getStr(ESetting.ColorBrandDefault); 
			int accent = Coloring.get().decodeColor(colorString);
			
			Drawable colored = Coloring.get().createBackgroundDrawable(Color.TRANSPARENT, accent, accent, true);
			
			Drawable layers = makeSpinnerLayers(colored, background, accent);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mSpinner.setBackground(layers);
			} 
			else {
				mSpinner.setBackgroundDrawable(layers);
			}
		}
	}
	
	/**
	 * A null item is ignored. With drawBorder false the item gets the colored background and
	 * contrast text colors directly; with true, on API 18 and up it gets the background wrapped in
	 * the spinner layers and its text color is left alone; below API 18 with true nothing changes.
	 */
	private void recolorSpinnerItem(int backgroundColor, TextView spinnerItem, boolean drawBorder) {
		
		if (spinnerItem != null) {
			
			String colorString = Controllers.get().settings.getStr(ESetting.ColorBrandDefault);
			int accentColor = Coloring.get().decodeColor(colorString);
			int contrastColor = Coloring.get().getContrastColor(backgroundColor);
			
			Drawable background = Coloring.get().createBackgroundDrawable(backgroundColor, accentColor, accentColor, true);
			ColorStateList textColor = Coloring.get().createContrastStateColors(contrastColor, accentColor);
			
			if (!drawBorder) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					spinnerItem.setBackground(background);
				}
				else {
					spinnerItem.setBackgroundDrawable(background);
				}
				spinnerItem.setTextColor(textColor);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				spinnerItem.setBackground(makeSpinnerLayers(background, backgroundColor, accentColor));
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		// The first child of the spinner is the view showing the current selection, cast on the
		// assumption that the item layout is a TextView.
		TextView spinnerItem = (TextView) parent.getChildAt(0);
		
		if (getBackground() instanceof ColorDrawable) {
			recolorSpinnerItem (
					((ColorDrawable) getBackground()).getColor(), spinnerItem, false);
		}
		
		if(mSpinnerListener != null) {
			mSpinnerListener.onItemSelected(parent, view, position, id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if(mSpinnerListener != null) {
			mSpinnerListener.onNothingSelected(parent);
		}
	}

	public void setSpinner(Context context, List<String> values,
			OnItemSelectedListener onItemSelectedListener) {
		
		mSpinnerListener = onItemSelectedListener;
		
		// With an empty list only the listener is stored; adapter, visibility and colors stay as
		// they were.
		if(!values.isEmpty()) {
			
			// Without a ColorDrawable background, -1 is used, which as an ARGB int is opaque
			// white.
			int toolbarBackground = -1;
			if (getBackground() instanceof ColorDrawable) {
				toolbarBackground = ((ColorDrawable) getBackground()).getColor();
			}
			
			// Captured once when the adapter is built, so later changes to the toolbar background
			// don't reach the items.
			final int backgroundInCheckedState = toolbarBackground;
			
			ArrayAdapter<String> spinnerArrayAdapter = 
					new ArrayAdapter<String>(context, R.layout.toolbar_spinner_item, values) {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					
					int backgroundColor = backgroundInCheckedState;
					TextView spinnerItem = (TextView) view;
					recolorSpinnerItem(backgroundColor, spinnerItem, true);
					
					return view;
				}
			};
			spinnerArrayAdapter.setDropDownViewResource(R.layout.toolbar_spinner_item_dropdown);
			
			mSpinner.setAdapter(spinnerArrayAdapter);
			mSpinner.setOnItemSelectedListener(this);
			
			setSpinnerVisible(true);
			
			recolorSpinner();
		}
	}

	public Spinner getSpinner() {
		return mSpinner;
	}
}
