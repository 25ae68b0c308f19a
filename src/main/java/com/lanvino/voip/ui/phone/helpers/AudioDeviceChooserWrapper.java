/*
 * Holds the audio output picker's views as public fields, each annotated with Inject giving a view
 * id, colour settings and, for some, fade and tag values. AnnotationParser.parseViews fills and
 * styles these fields from a content view; the constructor calls it with false and recolor calls
 * it with true.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.solmetro.gd.R;

public class AudioDeviceChooserWrapper {
	/**
	 * The container alone takes the call background colour; the other views use call text colour,
	 * and some use the brand default background.
	 */
	@Inject(back=ESetting.ColorCallBackground, id=R.id.audio_output_picker_container, tag=5)
	public LinearLayout container;
	
	@Inject(id=R.id.audio_output_picker_bluetooth_imageview, fore=ESetting.ColorCallText)
	public ImageView outputBT_image;
	@Inject(id=R.id.audio_output_picker_bluetooth_textview, fore=ESetting.ColorCallText)
	public TextView outputBT_text;
	@Inject(id=R.id.audio_output_picker_bluetooth_layout, fore=ESetting.ColorCallText, back=ESetting.ColorBrandDefault)
	public LinearLayout outputBT_holder;
	
	/**
	 * The four clickable rows share fade=true and tag=14; these are the views AudioDeviceChooser
	 * registers click listeners on.
	 */
	@Inject(back=ESetting.ColorBrandDefault, fade=true, id=R.id.audio_output_picker_bluetooth, tag=14, fore=ESetting.ColorCallText)
	public LinearLayout outputBT;
	@Inject(back=ESetting.ColorBrandDefault, fade=true, id=R.id.audio_output_picker_bluetooth_chevron, tag=14, fore=ESetting.ColorCallText)
	public ImageView btSystemSettings;
	@Inject(back=ESetting.ColorBrandDefault, fade=true, id=R.id.audio_output_picker_speakerphone, tag=14, fore=ESetting.ColorCallText)
	public LinearLayout outputSpeakerPhone;
	@Inject(id=R.id.audio_output_picker_speakerphone_imageview, fore=ESetting.ColorCallText)
	public ImageView outputSpeakerPhone_image;	
	@Inject(id=R.id.audio_output_picker_speakerphone_textview, fore=ESetting.ColorCallText)
	public TextView outputSpeakerPhone_text;		
	@Inject(back=ESetting.ColorBrandDefault, fade=true, id=R.id.audio_output_picker_earpiece, tag=14, fore=ESetting.ColorCallText)
	public LinearLayout outputEarpiece;
	@Inject(id=R.id.audio_output_picker_earpiece_imageview, fore=ESetting.ColorCallText)
	public ImageView outputEarpiece_image;	
	@Inject(id=R.id.audio_output_picker_earpiece_textview, fore=ESetting.ColorCallText)
	public TextView outputEarpiece_text;	
	
	/**
	 * The fields are set only through parseViews, and AudioDeviceChooser reads them right after
	 * construction.
	 */
	public AudioDeviceChooserWrapper(ViewGroup contentView) {
		AnnotationParser.parseViews(this, contentView, false);
	}
	/**
	 * Called by AudioDeviceChooser after each click to run parseViews again on the given view with
	 * the flag set to true.
	 */
	public void recolor(ViewGroup contentView) {
		AnnotationParser.parseViews(this, contentView, true);
	}
}
