/*
 * Dialer keypad screen: the presenter is DialerScreenPresenter, and the annotated fields are bound
 * to views in the dialer_screen_p layout. onCreate gives each keypad button an Integer tag holding
 * an Android key code. onClick turns a press on a tagged view into a key-down event for the number
 * edit box, followed by a DTMF tone, and stops accepting keys other than backspace once the box is
 * full. Untagged clicks are dispatched by view id, where the overflow icon opens the default menu.
 * Presenter events can show or hide the account icon, and menu items go to the screen manager's
 * handler first.
 */
package com.lanvino.voip.ui.v2.screens;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.Clickable;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.voip.ui.v2.presenters.DialerScreenPresenter;
import com.solmetro.gd.R;

@Layout(R.layout.dialer_screen_p)
public class DialerScreen extends AbstractScreen<DialerScreenPresenter>
{
	/**
	 * Once the edit box holds 63 characters, key button presses other than backspace neither change
	 * the text nor play a tone.
	 */
	private final static int EDIT_BOX_MAX_SIZE = 63;

	/**
	 * onCreate gives each keypad button, from 0 to 9 plus asterisk, hash and backspace, an Integer
	 * tag. That tag is the key code onClick reads back and sends to editBox.
	 */
	@Clickable
	@Inject(id = R.id.dialer_button_0, fade = true, tag = 9, thin = true)
	public LinearLayout btn0;

	@Clickable
	@Inject(id = R.id.dialer_button_1, fade = true, tag = 9, thin = true)
	public LinearLayout btn1;
	@Inject(id = R.id.dialer_button_1_iv, col = false)
	public ImageView btn1image;
	@Inject(id = R.id.dialer_button_1_tv, col = false)
	public TextView btn1text;

	@Clickable
	@Inject(id = R.id.dialer_button_2, fade = true, tag = 9, thin = true)
	public LinearLayout btn2;

	@Clickable
	@Inject(id = R.id.dialer_button_3, fade = true, tag = 9, thin = true)
	public LinearLayout btn3;

	@Clickable
	@Inject(id = R.id.dialer_button_4, fade = true, tag = 9, thin = true)
	public LinearLayout btn4;

	@Clickable
	@Inject(id = R.id.dialer_button_5, fade = true, tag = 9, thin = true)
	public LinearLayout btn5;

	@Clickable
	@Inject(id = R.id.dialer_button_6, fade = true, tag = 9, thin = true)
	public LinearLayout btn6;

	@Clickable
	@Inject(id = R.id.dialer_button_7, fade = true, tag = 9, thin = true)
	public LinearLayout btn7;

	@Clickable
	@Inject(id = R.id.dialer_button_8, fade = true, tag = 9, thin = true)
	public LinearLayout btn8;

	@Clickable
	@Inject(id = R.id.dialer_button_9, fade = true, tag = 9, thin = true)
	public LinearLayout btn9;

	@Clickable
	@Inject(id = R.id.dialer_button_asterisk, fade = true, tag = 9)
	public LinearLayout btnAsterisk;

	@Clickable
	@Inject(id = R.id.dialer_button_hash, fade = true, tag = 9)
	public LinearLayout btnHash;

	@Clickable
	@Inject(id = R.id.dialer_button_backspace, fade = true, tag = 10)
	public LinearLayout btnBackspace;

	@Clickable
	@Inject(id = R.id.dialer_button_dial, fade = true, tag = 11)
	public LinearLayout btnDial;
	@Inject(id = R.id.dialer_button_dial_icon, col = false)
	public ImageView btnDialIcon;

	@Clickable
	@Inject(id = R.id.dialer_button_vm, fade = true, tag = 10)
	public LinearLayout btnVoicemail;
	@Inject(id = R.id.dialer_button_vm_icon, col = false)
	public ImageView btnVoicemailIcon;

	@Clickable
	@Inject(id = R.id.dialer_clear, fore = ESetting.ColorPhoneNumberText, back = ESetting.ColorPhoneNumberBackground, tag = 12, fade = true)
	public ImageView editClear;

	@Clickable
	@Inject(id = R.id.dialer_company_logo, fade = true, back = ESetting.ColorNavBar, tag = 0, inv = true)
	public ImageView companyLogo;

	/**
	 * The overflow popup is positioned at this view, not at the overflow icon itself.
	 */
	@Inject(id = R.id.dialer_overflow_anchor, col = false)
	public View overflowAnchor;

	@Clickable
	@Inject(id = R.id.dialer_overflow, fade = true, back = ESetting.ColorNavBar, inv = true)
	public ImageView overflowIcon;

	@Clickable
	@Inject(id = R.id.dialer_account_icon, fade = true, back = ESetting.ColorBrandDefault, tag = 7)
	public ImageView accountIcon;
	@Inject(id = R.id.dialer_account_name, fore = ESetting.ColorSegControl, tag = 5)
	public TextView accountName;
	@Inject(id = R.id.dialer_account_status, fore = ESetting.ColorSegControl, tag = 5)
	public TextView accountStatus;

	@Inject(id = R.id.dialer_action_bar, back = ESetting.ColorNavBar, tag = 5)
	public RelativeLayout actionBar;
	@Inject(id = R.id.dialer_edit, fore = ESetting.ColorPhoneNumberText, back = ESetting.ColorPhoneNumberBackground, tag = 12, fade = true)
	public EditText editBox;
	@Inject(id = R.id.dialer_buttons_row_1, back = ESetting.ColorPhoneBackgroundDividers, tag = 5)
	public LinearLayout row1;
	@Inject(id = R.id.dialer_buttons_row_2, back = ESetting.ColorPhoneBackgroundDividers, tag = 5)
	public LinearLayout row2;
	@Inject(id = R.id.dialer_buttons_row_3, back = ESetting.ColorPhoneBackgroundDividers, tag = 5)
	public LinearLayout row3;
	@Inject(id = R.id.dialer_buttons_row_4, back = ESetting.ColorPhoneBackgroundDividers, tag = 5)
	public LinearLayout row4;
	@Inject(id = R.id.dialer_buttons_row_5, back = ESetting.ColorPhoneBackgroundDividers, tag = 5)
	public LinearLayout row5;

	@Override
	public void onPresenterEvent(IPresenterEvent event)
	{
		// The cast assumes every event reaching this screen uses DialerScreenPresenter.Events as
		// its type. A type from any other enum would throw ClassCastException here.
		DialerScreenPresenter.Events type = (DialerScreenPresenter.Events) event.getType();
		switch (type)
		{
		case ACCOUNT_SWITCH_VISIBILITY:
			// The presenter decides the visibility. GONE also removes the icon's space from the
			// action bar layout instead of leaving a blank gap.
			accountIcon.setVisibility(getPresenter().isAccountsIconVisible() ? View.VISIBLE : View.GONE);
		default:
			break;
		}
	}

	@Override
	public Class<? extends DialerScreenPresenter> getPresenterClass()
	{
		return DialerScreenPresenter.class;
	}

	@Override
	public String getTitle()
	{
		return "NO TITLE HERE - REPORT THIS BUG";
	}


	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Because of the short-circuit, the base class sees the item only when the screen
		// manager's handler returns false for it.
		return mScreenManager.getScreenManagerMenuItemClickHandler().onMenuItemClick(item) || super.onMenuItemClick(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each key button carries the key code it sends to the edit box
		btn0.setTag(KeyEvent.KEYCODE_0);
		btn1.setTag(KeyEvent.KEYCODE_1);
		btn2.setTag(KeyEvent.KEYCODE_2);
		btn3.setTag(KeyEvent.KEYCODE_3);
		btn4.setTag(KeyEvent.KEYCODE_4);
		btn5.setTag(KeyEvent.KEYCODE_5);
		btn6.setTag(KeyEvent.KEYCODE_6);
		btn7.setTag(KeyEvent.KEYCODE_7);
		btn8.setTag(KeyEvent.KEYCODE_8);
		btn9.setTag(KeyEvent.KEYCODE_9);
		btnAsterisk.setTag(KeyEvent.KEYCODE_STAR);
		btnHash.setTag(KeyEvent.KEYCODE_POUND);
		// Backspace is tagged like a key, so onClick takes the keypad path for it too. It goes
		// through the DTMF lookup and tone, but it is still handled once the box is full.
		btnBackspace.setTag(KeyEvent.KEYCODE_DEL);
	}

	@Override
	public void onClick(View view)
	{
		// The base class handles every click first, before the keypad or id dispatch below.
		super.onClick(view);
		// Only views given an Integer tag take the keypad path. Any other clicked view falls
		// through to the id switch.
		if (view.getTag() instanceof Integer)
		{
			int keyCode = (Integer) view.getTag();
			// The DTMF code is looked up for every tagged press, but it is used only when the
			// press passes the length test below.
			int dtmfCode = Controllers.get().base.getDtmfCode(keyCode);
			// Example: with 62 characters, pressing 5 passes (62 < 63) and the text grows to 63. A
			// following press of 7 fails 63 < 63 and is dropped with no tone. Backspace passes by
			// the first test and brings the text back to 62.
			if (keyCode == KeyEvent.KEYCODE_DEL || editBox.getText().length() < EDIT_BOX_MAX_SIZE)
			{
				// Only a key-down event is sent. The EditText handles it as it would a hardware
				// key, inserting the digit or symbol or deleting.
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, (Integer) view.getTag());
				editBox.dispatchKeyEvent(event);
				// The tone is played after the edit box has handled the key, once for each
				// accepted press.
				Controllers.get().base.playDTMF(dtmfCode, -1);
			}
		}
		else
		{
			switch (view.getId())
			{
			case R.id.dialer_overflow:
				// The popup is inflated from menu_default and placed at overflowAnchor with top
				// gravity.
				showPopup(R.menu.menu_default, overflowAnchor, Gravity.TOP);
				break;
			default:
				break;
			}
		}

	}
}
