/*
 * Holds direct references to the dialer layout's action bar, account widget, number field, keypad
 * buttons and button rows. Each public field carries an @Inject annotation naming its view id and,
 * for most, colour setting keys and other flags. The constructor and recolor both pass this object
 * and a view group to AnnotationParser.parseViews and differ only in the final boolean, so the
 * annotations are read at construction and again on each recolor call.
 */
package com.lanvino.voip.ui.phone.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.AnnotationParser;
import com.lanvino.common.uiframework.annotations.Inject;
import com.solmetro.gd.R;

public class DialerScreenWrapper {

    /**
     * The action bar and the two icons on it share the navigation bar colour setting as
     * background, and the icons also set inv and fade.
     */
    @Inject(id = R.id.dialer_action_bar, back = ESetting.ColorNavBar, tag = 5) public RelativeLayout actionBar;
    @Inject(id = R.id.dialer_company_logo, back = ESetting.ColorNavBar, inv = true, fade = true, tag = 0) public ImageView companyLogo;
    @Inject(id = R.id.dialer_overflow, back = ESetting.ColorNavBar, inv = true, fade = true) public ImageView overflowIcon;
    /**
     * Sets col to false and names no colour setting, unlike the other action bar views.
     */
    @Inject(col = false, id = R.id.dialer_overflow_anchor) public View overflowAnchor;
    
    //account widget
    @Inject(id = R.id.dialer_account_icon, back = ESetting.ColorBrandDefault, fade = true, tag = 7) public ImageView accountIcon;
    /**
     * The name and status text use the segment control colour as foreground and share tag 5 with
     * the action bar.
     */
    @Inject(id = R.id.dialer_account_name, fore = ESetting.ColorSegControl, tag = 5) public TextView accountName;
    @Inject(id = R.id.dialer_account_status, fore = ESetting.ColorSegControl, tag = 5) public TextView accountStatus;
    
    /**
     * The number field and its clear icon share the same background and foreground settings and
     * tag 12.
     */
    @Inject(id = R.id.dialer_edit, back = ESetting.ColorPhoneNumberBackground, fore = ESetting.ColorPhoneNumberText, tag = 12, fade = true) public EditText edit;
    @Inject(id = R.id.dialer_clear, back = ESetting.ColorPhoneNumberBackground, fore = ESetting.ColorPhoneNumberText, tag = 12, fade = true) public ImageView editClear;
    
    /**
     * All twelve key buttons share tag 9 and fade, and only the digit buttons 0 to 9 also set
     * thin.
     */
    @Inject(id = R.id.dialer_button_hash, tag = 9, fade = true) public LinearLayout btnHash;
    @Inject(id = R.id.dialer_button_0, tag = 9, fade = true, thin = true) public LinearLayout btn0;
    @Inject(id = R.id.dialer_button_asterisk, tag = 9, fade = true) public LinearLayout btnAsterisk;
    
    @Inject(id = R.id.dialer_button_1, tag = 9, fade = true, thin = true) public LinearLayout btn1;
    /**
     * The icon and label inside button 1 set col to false, as do the voicemail and dial icons
     * below.
     */
    @Inject(id = R.id.dialer_button_1_iv, col = false) public ImageView btn1image;
    @Inject(id = R.id.dialer_button_1_tv, col = false) public TextView btn1text;
    @Inject(id = R.id.dialer_button_2, tag = 9, fade = true, thin = true) public LinearLayout btn2;
    @Inject(id = R.id.dialer_button_3, tag = 9, fade = true, thin = true) public LinearLayout btn3;
    
    @Inject(id = R.id.dialer_button_4, tag = 9, fade = true, thin = true) public LinearLayout btn4;
    @Inject(id = R.id.dialer_button_5, tag = 9, fade = true, thin = true) public LinearLayout btn5;
    @Inject(id = R.id.dialer_button_6, tag = 9, fade = true, thin = true) public LinearLayout btn6;
    
    @Inject(id = R.id.dialer_button_7, tag = 9, fade = true, thin = true) public LinearLayout btn7;
    @Inject(id = R.id.dialer_button_8, tag = 9, fade = true, thin = true) public LinearLayout btn8;
    @Inject(id = R.id.dialer_button_9, tag = 9, fade = true, thin = true) public LinearLayout btn9;
    
    /**
     * Voicemail and backspace use tag 10, and the dial button uses tag 11.
     */
    @Inject(id = R.id.dialer_button_vm, tag = 10, fade = true) public LinearLayout btnVoicemail;
    @Inject(id = R.id.dialer_button_vm_icon, col = false) public ImageView btnVoicemailIcon;
    
    @Inject(id = R.id.dialer_button_dial, tag = 11, fade = true) public LinearLayout btnDial;
    @Inject(id = R.id.dialer_button_dial_icon, col = false) public ImageView btnDialIcon;
    @Inject(id = R.id.dialer_button_backspace, tag = 10, fade = true) public LinearLayout btnBackspace;
   
    /**
     * The five button rows share the dividers colour setting as background and tag 5.
     */
    @Inject(id = R.id.dialer_buttons_row_1, back = ESetting.ColorPhoneBackgroundDividers, tag = 5) public LinearLayout row1;
    @Inject(id = R.id.dialer_buttons_row_2, back = ESetting.ColorPhoneBackgroundDividers, tag = 5) public LinearLayout row2;
    @Inject(id = R.id.dialer_buttons_row_3, back = ESetting.ColorPhoneBackgroundDividers, tag = 5) public LinearLayout row3;
    @Inject(id = R.id.dialer_buttons_row_4, back = ESetting.ColorPhoneBackgroundDividers, tag = 5) public LinearLayout row4;
    @Inject(id = R.id.dialer_buttons_row_5, back = ESetting.ColorPhoneBackgroundDividers, tag = 5) public LinearLayout row5;
    
    /**
     * Every annotated field gets its value through this parser call, which passes false as the
     * flag.
     */
    public DialerScreenWrapper(final ViewGroup vg) {
        AnnotationParser.parseViews(this, vg, false);
    }
    
    /**
     * Repeats the constructor's parse with the flag set to true, so it can run again later on the
     * same view group.
     */
    public void recolor(final ViewGroup vg) {
        AnnotationParser.parseViews(this, vg, true);
    }

}
