/*
 * Binds the views of the outer call screen that hosts the pager to public fields through @Inject
 * annotations and AnnotationParser.parseViews, using false on construction and true in recolor.
 * Its viewPager field is the pager that CallScreenFragment and CallScreenPager read through
 * getUnifiedScreen() to get or set the current page.
 */
package com.lanvino.voip.ui.phone.call;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.solmetro.gd.R;

public class UnifiedCallScreenWrapper {
	
	@Inject(id = R.id.call_swipe_container_layout, col=false)
	public RelativeLayout container;
	
	@Inject(id = R.id.call_screen_avatar, col=false)
	public ImageView avatar;
	
	/**
	 * CallScreenPager compares the requested item with this pager's current item before switching.
	 */
	@Inject(id = R.id.call_screen_view_pager, col=false)
    public ViewPager viewPager;
	
	@Inject(id = R.id.call_screen_page_indicator, col=false)
	public ImageView pageIndicator;
	
	@Inject(id = R.id.call_screen_remote_video_container, col=false)
    public FrameLayout  remoteVideoContainer;
	
	@Inject(id = R.id.llCallDisposition, col=false)
    public LinearLayout  callDisposition;

	/**
	 * The two disposition buttons are the only fields here with ESetting colors; every other field
	 * has col = false.
	 */
	@Inject(id = R.id.btnSendToVM, fore = ESetting.ColorCallText, back = ESetting.ColorBrandDefault, fade = true)
	public ImageView btnSendToVM;
	
	@Inject(id = R.id.btnPushToMobile, fore = ESetting.ColorCallText, back = ESetting.ColorBrandDefault, fade = true)
	public ImageView btnPushToMobile;
	
	@Inject(id = R.id.call_screen_answer_panel, col=false)
	public FrameLayout answerPanel;
	
	public UnifiedCallScreenWrapper(ViewGroup view){
		AnnotationParser.parseViews(this, view, false);
	}
	
	/**
	 * Reruns the parser with true over the given root.
	 */
	public void recolor(ViewGroup view){
		AnnotationParser.parseViews(this, view, true);
	}
}
