/*
 * Displays its own class name in the single text view of a generic layout, backed by
 * CallLogPresenter, and ignores all presenter events.
 */
package com.lanvino.voip.ui.v2.screens;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.voip.ui.v2.presenters.CallLogPresenter;
import com.solmetro.gd.R;

@Layout(R.layout.dummy_layout)
public class CallLogListScreen extends AbstractScreen<CallLogPresenter> {

	@Inject(id = R.id.dummy_layout_text_view) private TextView mDummyLabel;

	@Override
	public void onPresenterEvent(IPresenterEvent pEvent) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSimpleName gives the unqualified name, so the label reads CallLogListScreen.
		mDummyLabel.setText(this.getClass().getSimpleName());
	}

	@Override
	public Class<? extends CallLogPresenter> getPresenterClass() {
		return CallLogPresenter.class;
	}
	
	@Override
	public String getTitle() {
		return "REPORT THIS BUG";
	}
}
