/*
 * Gives other call-screen code direct field access to the views of the inflated call page. Each
 * field's @Inject annotation names a layout id and, for colored views, ESetting foreground and
 * background settings. The page is split into info-bar, DTMF keypad and call-control-panel
 * wrappers, and each is handed the same root view. AnnotationParser.parseViews is called with
 * false when a wrapper is built and with true when it is recolored. recolor walks every part,
 * while recolorCallPanel touches only the control panel.
 */
package com.lanvino.voip.ui.phone.call;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.voip.ui.custom.ToggleImageButton;
import com.solmetro.gd.R;

public class CallScreenWrapper {

	/**
	 * Created in the constructor before this object's own fields are parsed and never reassigned,
	 * so both recolor methods rely on them.
	 */
	public InfoBarsWrapper infoBars;
	public DtmfPanelWrapper dtmfPanel;
	public CallPanelWrapper callPanel;

	/**
	 * The name, state and timer texts share ColorCallText as foreground and tag 5.
	 */
	@Inject(id = R.id.call_screen_display_name, fore = ESetting.ColorCallText, tag = 5)
	public TextView callNameNumber;
	
	@Inject(id = R.id.call_screen_call_state, fore = ESetting.ColorCallText, tag = 5 )
    public TextView callState;
	
	@Inject( id = R.id.call_screen_timer, fore = ESetting.ColorCallText, tag = 5 )
    public TextView callTimer;
	
	/**
	 * Fields with col = false name no ESetting color in this class.
	 */
	@Inject(id = R.id.call_screen_swap, col = false)
	public ImageView swapCalls;
	
	@Inject(id = R.id.call_screen_hangup, col = false)
	public ImageView hangup;
	
	@Inject(id = R.id.call_screen_call_panel_wrapper, col = false)
	public LinearLayout panelWrapper;
	
	@Inject(id = R.id.call_screen_top_bar_layout, back = ESetting.ColorCallBackground, tag = 5 )
	public ViewGroup header;
	
	/**
	 * Uses the same brand-background, fade and call-text combination as the control panel buttons.
	 */
	@Inject(id = R.id.call_screen_contact_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
	public ImageView chevron;
	
	@Inject(id = R.id.call_screen_footer_container, col = false)
	public LinearLayout footer;

	/**
	 * Each inner wrapper gets the whole page root, so their ids are looked up across the full
	 * call_screen layout, not a sub-tree.
	 */
	public CallScreenWrapper(ViewGroup view){
		infoBars = new InfoBarsWrapper(view);
		dtmfPanel = new DtmfPanelWrapper(view);
		callPanel = new CallPanelWrapper(view);
		AnnotationParser.parseViews(this, view, false);
	}
	
	/**
	 * Expects the page root again; CallScreenFragment keeps that same view, returned by
	 * getCallScreenLayout, alongside this wrapper.
	 */
	public void recolor(ViewGroup view){
		infoBars.recolor(view);
		dtmfPanel.recolor(view);
		callPanel.recolor(view);
		AnnotationParser.parseViews(this, view, true);
	}
	
	/**
	 * Leaves the info bars, keypad and this object's own fields as they were.
	 */
	public void recolorCallPanel(ViewGroup view){
		callPanel.recolor(view);
	}
	
	/**
	 * A non-static inner class, so it needs an enclosing CallScreenWrapper and is created in that
	 * constructor.
	 */
	public class InfoBarsWrapper{

		@Inject(id = R.id.call_screen_info_bars_container, col = false)
		public LinearLayout container;
		
		// INFO BARS
		
		@Inject(id = R.id.call_screen_call_quality_layout, back = ESetting.ColorCallBackground, tag = 5 )
	    public LinearLayout callQualityContainer;
		@Inject(id = R.id.call_screen_call_quality_icon, col = false)
	    public ImageView callQualityIcon;
		@Inject(id = R.id.call_screen_call_quality_text, col = false)
	    public TextView callQualityText;
		/**
		 * The quality, poor-network and recording labels pair ColorCallBackground with inv = true
		 * instead of a foreground setting.
		 */
		@Inject(id = R.id.call_screen_call_quality_label, back = ESetting.ColorCallBackground, inv = true)
		public TextView callQualityLabel;
		
		@Inject(id = R.id.call_screen_poor_network_bar_layout, back = ESetting.ColorCallBackground, tag = 5)
	    public LinearLayout poorContainer;
		@Inject(id = R.id.call_screen_poor_network_bar_text, back = ESetting.ColorCallBackground, inv = true)
	    public TextView poorText;
		
	    /**
	     * The account and encrypted bars use tag 4, whereas the other bar containers use 5.
	     */
	    @Inject(id = R.id.call_screen_account_bar, back = ESetting.ColorCallBackground, tag = 4 )
	    public TextView account;

		@Inject(id = R.id.call_screen_recording_layout, back = ESetting.ColorCallBackground, tag = 5)
		public LinearLayout recordingContainer;
		@Inject(id = R.id.call_screen_recording_text, back = ESetting.ColorCallBackground, inv = true)
		public TextView recordingText;
		@Inject(id = R.id.call_screen_recording_icon, col = false)
		public ImageView recordingIcon;
		
		@Inject(id = R.id.call_screen_encrypted, back = ESetting.ColorCallBackground, tag = 4)
		public TextView encrypted;
	    
		public InfoBarsWrapper(ViewGroup view){
			AnnotationParser.parseViews(this, view, false);
		}
		
		public void recolor(ViewGroup view){
			AnnotationParser.parseViews(this, view, true);
		}
	}
	
	/**
	 * Wraps the call control buttons; mute, speaker and hold are ToggleImageButton fields, and the
	 * rest are plain ImageViews.
	 */
	public class CallPanelWrapper{
		
		// CALL MENU PANEL
		
		@Inject(id = R.id.call_control_panel_layout, back = ESetting.ColorCallBackground, tag = 5)
        public LinearLayout container;
		
		@Inject(id = R.id.mute_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ToggleImageButton mute;
		
		@Inject(id = R.id.output_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ImageView output;
		
		@Inject(id = R.id.speaker_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ToggleImageButton speaker;
		
		@Inject(id = R.id.dtmf_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ImageView dtmf;
		
		@Inject(id = R.id.hold_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ToggleImageButton hold;
		
		@Inject(id = R.id.add_call_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ImageView addCall;
		
		@Inject(id = R.id.merge_call_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ImageView mergeCalls;
		
		@Inject(id = R.id.split_call_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ImageView splitConference;

		@Inject(id = R.id.menu_button, back = ESetting.ColorBrandDefault, fade = true, fore = ESetting.ColorCallText)
        public ImageView menu;
		
		public CallPanelWrapper(ViewGroup view){
			AnnotationParser.parseViews(this, view, false);
		}
		
		/**
		 * After the parser pass, the three toggle buttons also refresh their own background and
		 * foreground through updateBackgroundAndForeground.
		 */
		public void recolor(ViewGroup view){
			AnnotationParser.parseViews(this, view, true);
			mute.updateBackgroundAndForeground();
			speaker.updateBackgroundAndForeground();
			hold.updateBackgroundAndForeground();
		}
	}
	
	/**
	 * Wraps the DTMF keypad container and its twelve key layouts.
	 */
	public class DtmfPanelWrapper{
		@Inject(id = R.id.dtmfKeypadLayout, col = false)
		public LinearLayout container;
		
		/**
		 * Every key is tagged 6 and names no color setting.
		 */
		@Inject(id = R.id.dtmf0, tag = 6)
        public LinearLayout b0;
		@Inject(id = R.id.dtmf1, tag = 6)
        public LinearLayout b1;
		@Inject(id = R.id.dtmf2, tag = 6)
        public LinearLayout b2;
		@Inject(id = R.id.dtmf3, tag = 6)
        public LinearLayout b3;
		@Inject(id = R.id.dtmf4, tag = 6)
        public LinearLayout b4;
		@Inject(id = R.id.dtmf5, tag = 6)
        public LinearLayout b5;
		@Inject(id = R.id.dtmf6, tag = 6)
        public LinearLayout b6;
		@Inject(id = R.id.dtmf7, tag = 6)
        public LinearLayout b7;
		@Inject(id = R.id.dtmf8, tag = 6)
        public LinearLayout b8;
		@Inject(id = R.id.dtmf9, tag = 6)
        public LinearLayout b9;
		@Inject(id = R.id.dtmfAstx, tag = 6)
        public LinearLayout astx;
		@Inject(id = R.id.dtmfHash, tag = 6)
        public LinearLayout hash;

		public DtmfPanelWrapper(ViewGroup view){
			AnnotationParser.parseViews(this, view, false);
		}
		
		/**
		 * Same parser pass as construction, with the flag set to true.
		 */
		public void recolor(ViewGroup view){
			AnnotationParser.parseViews(this, view, true);
		}
	}
}
