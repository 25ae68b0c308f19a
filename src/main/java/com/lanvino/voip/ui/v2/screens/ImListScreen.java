/*
 * Placeholder screen that only sets its label to its own class name and ignores presenter events.
 */
package com.lanvino.voip.ui.v2.screens;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.voip.ui.v2.presenters.ImListPresenter;
import com.solmetro.gd.R;

@Layout(R.layout.dummy_layout)
public class ImListScreen extends AbstractScreen<ImListPresenter>
{

	@Inject(id = R.id.dummy_layout_text_view)
	private TextView mDummyLabel;
	
	@Override
	public void onPresenterEvent(IPresenterEvent event) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getSimpleName gives "ImListScreen" here, or a subclass's name if this screen is
		// subclassed.
		mDummyLabel.setText(getClass().getSimpleName());
	}

	@Override
	public Class<? extends ImListPresenter> getPresenterClass()
	{
		return ImListPresenter.class;
	}

	@Override
	public String getTitle()
	{
		return "REPORT THIS BUG";
	}
}
