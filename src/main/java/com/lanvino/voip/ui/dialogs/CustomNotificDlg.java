package com.lanvino.voip.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solmetro.gd.R;

/**
 * Dialog with a fixed frame (title and OK button) whose content slot is filled by the overridden
 * setContentView methods.
 */
public class CustomNotificDlg extends Dialog
{
	public CustomNotificDlg(Context ctx)
	{
		super(ctx);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// super is used because this class's setContentView overrides fill a container inside this
		// frame layout, which does not exist until the frame is set.
		super.setContentView(R.layout.custom_notific_dlg);
		
		View v = findViewById(R.id.btnOk_customNotifDlg);
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View aV)
			{
				dismiss();
			}
		});
	}
	
	/** Set the given view as content view for this notif dialog.
	 * @param aViewResId - id of view resource to be used by this notif dialog.
	 */
	@Override
	public void setContentView(int aViewResId)
	{
		ViewGroup container = (ViewGroup) findViewById(R.id.flDlgContent_customNotifDlg);
		// Each call replaces any previous content rather than adding to it.
		container.removeAllViews();
		View.inflate(super.getContext(), aViewResId, container);
		_updateDlgSize();
	}
	
	/** Set the given view as content view for this notif dialog.
	 * @param aView - content view to be used by this notif dialog.
	 */
	@Override
	public void setContentView(View aView)
	{
		ViewGroup container = (ViewGroup) findViewById(R.id.flDlgContent_customNotifDlg);
		container.removeAllViews();
		container.addView(aView);
		_updateDlgSize();
	}
	
	/** Set the given view as content view for this notif dialog.
	 * @param aView - content view to be used by this notif dialog.
	 * @param aLayoutParams - layout parameters used when adding aView to the content container.
	 */
	@Override
	public void setContentView(View aView, ViewGroup.LayoutParams aLayoutParams)
	{
		ViewGroup container = (ViewGroup) findViewById(R.id.flDlgContent_customNotifDlg);
		container.removeAllViews();
		container.addView(aView, aLayoutParams);
		_updateDlgSize();
	}
	
	
	/** Set the title for this notif dialog.
	 * @param aTitleRes - title text resource id.
	 */
	@Override
	public void setTitle(int aTitleRes)
	{
		TextView title = (TextView) findViewById(R.id.tvTitleText_customNotifDlg);
		title.setText(aTitleRes);
	}
	
	/** Set the title for this notif dialog.
	 * @param aTitleText - title text.
	 */
	@Override
	public void setTitle(CharSequence aTitleText)
	{
		TextView title = (TextView) findViewById(R.id.tvTitleText_customNotifDlg);
		title.setText(aTitleText);
	}
	
	/** Hook for adjusting the notif dialog view size; currently does nothing.
	 */
	private void _updateDlgSize()
	{
	}
}
