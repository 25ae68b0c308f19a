/*
 * Lets the user pick a color for a BriaColor, editing that object in place while the dialog is
 * open. The constructor inflates the picker layout, links the color wheel to its value and
 * saturation bars, and tints the OK and cancel buttons with the brand colors from settings. Moving
 * the wheel writes each new color straight into mColor and shows it as six hex digits; typing six
 * hex digits moves the wheel. OK only dismisses and marks the color as chosen, while the cancel
 * button or Dialog.cancel put the starting value back. Callers read getColor and isColorChosen
 * once the dialog is gone.
 */
package com.lanvino.common.customelements.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.solmetro.gd.R;

import java.util.Locale;

public class ColorPickerDialog extends Dialog implements View.OnClickListener, ColorPicker.OnColorChangedListener {
    /**
     * View ids are resolved by name at runtime, and onClick tells the buttons apart by comparing
     * against these fields.
     */
    private int id_color_picker_title;
    private int id_color_picker_ok;
    private int id_color_picker_cancel;
    private int id_color_picker_wheel;
    private int id_color_picker_value_bar;
    private int id_color_picker_saturation_bar;

	private EditText mColorCodeEdit;
	private ColorPicker mColorWheel;
	private ValueBar mValueBar;
	private SaturationBar mSaturationBar;
	
	private BriaColor mColor;
	/**
	 * Holds the value mColor had on entry, since mColor changes live and cancelling must restore
	 * it.
	 */
	private int mLastColor;
	/**
	 * Stays false until OK is pressed, and is reset to false on any cancel path.
	 */
	private boolean mIsColorChosen;
	
	public ColorPickerDialog(Context context,
			ISettingsCtrlActions aSettings, BriaColor color) {
		super(context, R.style.WhiteDialogTheme);

		mColor = color;
		mLastColor = mColor.getValue();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        id_color_picker_title           = Utils.getResourceId("color_picker_title");
        id_color_picker_ok              = Utils.getResourceId("color_picker_ok");
        id_color_picker_cancel          = Utils.getResourceId("color_picker_cancel");
        id_color_picker_wheel           = Utils.getResourceId("color_picker_wheel");
        id_color_picker_value_bar       = Utils.getResourceId("color_picker_value_bar");
        id_color_picker_saturation_bar  = Utils.getResourceId("color_picker_saturation_bar");
		
		// Inflated with no parent, so the layout params passed to setContentView below decide its
		// size.
		ViewGroup picker = (ViewGroup) View.inflate(context, R.layout.color_picker, null);
		mColorCodeEdit = (EditText)picker.findViewById(id_color_picker_title);
		mColorCodeEdit.setText(getColorCode(mColor.getValue()));
		mColorCodeEdit.addTextChangedListener(mWatcher);
		
		ImageView okImg = (ImageView)picker.findViewById(id_color_picker_ok);
		ImageView cancelImg = (ImageView)picker.findViewById(id_color_picker_cancel);
		
		mColorWheel = (ColorPicker)picker.findViewById(id_color_picker_wheel);
		mValueBar = (ValueBar)picker.findViewById(id_color_picker_value_bar);
		mSaturationBar = (SaturationBar)picker.findViewById(id_color_picker_saturation_bar);
		
		int brandColor = Coloring.get().decodeColor(aSettings.getStr(ESetting.ColorBrandDefault));
		int accentColor = Coloring.get().decodeColor(aSettings.getStr(ESetting.ColorBrandTint));
		
		BitmapDrawable cancelBd = Utils.getResourceBitmapDrawable("icon_discard");
        Drawable cancelBgDrawable = Coloring.get().createBackgroundDrawable(0, brandColor, 0, true);
        Drawable cancelDrawable = Coloring.get().createContrastStateDrawable(accentColor, brandColor, true, cancelBd);
        // View.setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	cancelImg.setBackground(cancelBgDrawable);
        } else {
        	cancelImg.setBackgroundDrawable(cancelBgDrawable);
        }
        cancelImg.setImageDrawable(cancelDrawable);

		cancelImg.setOnClickListener(this);

        BitmapDrawable okBd = Utils.getResourceBitmapDrawable(Utils.isTabletApp() ? "check_selected" : "icon_check");
        Drawable okBgDrawable = Coloring.get().createBackgroundDrawable(0, brandColor, 0, true);
        Drawable okDrawable = Coloring.get().createContrastStateDrawable(accentColor, brandColor, true, okBd);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	okImg.setBackground(okBgDrawable);
        } else {
        	okImg.setBackgroundDrawable(okBgDrawable);
        }
		okImg.setImageDrawable(okDrawable);

		okImg.setOnClickListener(this);

		mColorWheel.addValueBar(mValueBar);
		mColorWheel.addSaturationBar(mSaturationBar);
		// The old center keeps showing the starting color so the user can compare it with the new
		// one.
		mColorWheel.setShowOldCenterColor(true);
		mColorWheel.setOldCenterColor(mColor.getValue());
		mColorWheel.setColor(mColor.getValue());
		mColorWheel.setOnColorChangedListener(this);
		
		setContentView(picker, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * OR-ing in a full alpha byte makes toHexString always return eight digits, so dropping the
	 * first two leaves exactly six with leading zeros kept. Example: 0x00FF00 gives "FF00FF00",
	 * then "00FF00"; without the OR it would be "ff00".
	 */
	private String getColorCode(int aColor) {
		return Integer.toHexString(0xFF000000 | aColor).substring(2).toUpperCase(Locale.getDefault());
	}

	@Override
	public void onClick(View aView) {
		if (aView.getId() == id_color_picker_ok) {
			Log.d(ColorPickerDialog.class.getSimpleName(), "Saved!");
			mIsColorChosen = true;
		} else if (aView.getId() == id_color_picker_cancel) {
			Log.d(ColorPickerDialog.class.getSimpleName(), "Canceled!");
			mColor.setValue(mLastColor);
			mIsColorChosen = false;
		}
		// Both buttons dismiss without calling cancel(), so the OK path keeps whatever the wheel
		// last wrote into mColor.
		this.dismiss();
	}
	
	@Override
	public void onColorChanged(int aColor) {
		mColor.setValue(aColor);
		// The watcher is detached while setting the text so this programmatic change does not
		// reach onTextChanged and push the color back into the wheel.
		mColorCodeEdit.removeTextChangedListener(mWatcher);
		mColorCodeEdit.setText(getColorCode(aColor));
		mColorCodeEdit.addTextChangedListener(mWatcher);
	}
	
	public BriaColor getColor() {
		return mColor;
	}
	
	public boolean isColorChosen() {
		return mIsColorChosen;
	}

	@Override
	public void cancel() {
		mColor.setValue(mLastColor);
		mIsColorChosen = false;
		super.cancel();
	}
	
	private final TextWatcher mWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shorter or longer text is ignored, so the wheel only follows once a full six-digit
			// code is present.
			if (s.toString().length() == 6) {
				int cl = Coloring.get().decodeColor(s.toString());
				mColorWheel.setColor(cl);
				// The upper-cased text is written with the watcher detached so the setText does
				// not re-enter this method.
				mColorCodeEdit.removeTextChangedListener(mWatcher);
				mColorCodeEdit.setText(s.toString().toUpperCase(Locale.getDefault()));
				mColorCodeEdit.addTextChangedListener(mWatcher);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
}
