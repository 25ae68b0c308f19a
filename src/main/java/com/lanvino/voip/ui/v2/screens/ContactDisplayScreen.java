/*
 * Shows a contact description string taken from the bundle given to onStart, and moves to the
 * account list when the clickable label is tapped. ContactListScreen puts such a string under
 * KEY_CONTACT_ID in the bundle it hands the coordinator before moving here.
 */
package com.lanvino.voip.ui.v2.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvino.common.uiframework.annotations.Clickable;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.voip.ui.v2.presenters.ContactDisplayPresenter;
import com.lanvino.voip.ui.v2.screens.utils.EScreenList;
import com.solmetro.gd.R;

@Layout(R.layout.contact_display_screen_p)
public class ContactDisplayScreen extends AbstractScreen<ContactDisplayPresenter> {

	public static final String KEY_CONTACT_ID = "KEY_CONTACT_ID";
	@Inject(id=R.id.contact_display_screen_TEMP_DISPLAY_TEXT, col=false)private TextView mDisplayText;
	@Clickable @Inject(id=R.id.contact_display_screen_TEMP_GO_TO, col=false) private TextView mSwitchScreenButton;

	@Override
	public void onPresenterEvent(IPresenterEvent pEvent) {
		// CONTACT_DELETED is the only case and does nothing, so presenter events leave the screen
		// unchanged.
		ContactDisplayPresenter.Events type = (ContactDisplayPresenter.Events) pEvent.getType();

		switch (type) {
		case CONTACT_DELETED: {
			break;
		}
		}
	}

	@Override
	public void onStart(Bundle savedState) {
		super.onStart(savedState);

		// A null bundle and a bundle without the key both end with the same fallback text.
		if (savedState != null) {
			String vDisplayName = savedState.getString(KEY_CONTACT_ID, "NO DISPLAY NAME");
			mDisplayText.setText(vDisplayName);
		} else {
			mDisplayText.setText("NO DISPLAY NAME");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The clicked view's id is not checked, so every click delivered here moves to
		// AccountListScreen.
		mCoordinator.flow().goTo(EScreenList.AccountListScreen);
	}

	@Override
	public Class<? extends ContactDisplayPresenter> getPresenterClass() {
		return ContactDisplayPresenter.class;
	}
	
	@Override
	public String getTitle() {
		return "Contact Display Screen";
	}
}
