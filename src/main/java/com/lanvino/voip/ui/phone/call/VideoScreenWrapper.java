/*
 * Binds the views of the inflated video page, which CallScreenFragment builds for page 1, to
 * public fields through @Inject annotations and AnnotationParser.parseViews. It holds the local
 * video container, status bars, camera and mute toggles, and its own call-quality and poor-network
 * views. Those use video_screen_ ids, so they are separate from the ones in
 * CallScreenWrapper.InfoBarsWrapper on the call page. recolor reruns the parser with true on the
 * given root.
 */
package com.lanvino.voip.ui.phone.call;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.voip.ui.custom.ToggleImageButton;
import com.solmetro.gd.R;

public class VideoScreenWrapper {
	
	@Inject(id = R.id.call_screen_local_video_container, back = ESetting.ColorCallBackground, tag = 5)
	public FrameLayout localVideoContainer;

	/**
	 * Only the waiting and not-sending bars set thin = true.
	 */
	@Inject(id = R.id.call_screen_waiting_video_bar, back = ESetting.ColorCallBackground, fore = ESetting.ColorCallText, tag = 5, thin = true)
    public TextView waitingVideo;
	
	@Inject(id = R.id.call_screen_not_sending_video_bar, back = ESetting.ColorCallBackground, fore = ESetting.ColorCallText, tag = 5, thin = true)
    public TextView notSendingVideo;
	
	@Inject(id = R.id.call_screen_local_video_tap_to_send_video, back = ESetting.ColorCallBackground, fore = ESetting.ColorCallText, tag = 5)
    public TextView tapToSend;
	
	@Inject(id = R.id.call_screen_video_header, back = ESetting.ColorCallBackground, tag = 5)
    public LinearLayout header;
	
	@Inject(id = R.id.call_screen_camera_front_back, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
    public ImageView cameraFrontBack;
	
	/**
	 * Camera and mute are ToggleImageButton fields; the front/back switch is a plain ImageView.
	 */
	@Inject(id = R.id.call_screen_camera_on_off, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
    public ToggleImageButton cameraOnOff;
	
	@Inject(id = R.id.call_screen_video_mute, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
    public ToggleImageButton muteOnOff;
	  
	/**
	 * A container with col = false and no color settings, like the quality icon, quality text and
	 * fps fields.
	 */
	@Inject(id = R.id.video_screen_bars_container, col = false)
    public ViewGroup infoBarsContainer;
	
	@Inject(id = R.id.video_screen_call_quality_layout, back = ESetting.ColorCallBackground, tag = 5)
    public LinearLayout callQualityContainer;
	
	@Inject(id = R.id.video_screen_call_quality_icon, col = false)
    public ImageView callQualityIcon;
	
	@Inject(id = R.id.video_screen_call_quality_text, col = false)
    public TextView callQualityText;
	
	@Inject(id = R.id.video_screen_call_quality_label, back = ESetting.ColorCallBackground, inv = true)
	public TextView callQualityLabel;
	
	@Inject(id = R.id.video_screen_poor_network_bar_layout, back = ESetting.ColorCallBackground, tag = 5)
    public LinearLayout poorContainer;
	
	@Inject(id = R.id.video_screen_poor_network_bar_text, back = ESetting.ColorCallBackground, inv = true)
    public TextView poorText;
	
	/**
	 * Has no color settings, like the other col = false fields.
	 */
	@Inject(id = R.id.call_screen_fps, col = false)
	public TextView fps;

	public VideoScreenWrapper(ViewGroup view){
		AnnotationParser.parseViews(this, view, false);
	}
	
	/**
	 * Pass the same video_screen root that CallScreenFragment keeps as getVideoScreenLayout.
	 */
	public void recolor(ViewGroup view){
		AnnotationParser.parseViews(this, view, true);
	}
}
