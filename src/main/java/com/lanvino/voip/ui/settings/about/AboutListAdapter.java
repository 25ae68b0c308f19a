/*
 * Renders each AboutText item into one TextView row of a RecyclerView. Row 0 is styled as a bold
 * heading and the other rows as normal text; items carrying spanned text are shown enabled, plain
 * ones disabled. Every row takes the text color passed to the constructor.
 */
package com.lanvino.voip.ui.settings.about;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvino.common.uiframework.lists.recycler.AbstractRecyclerAdapter;
import com.solmetro.gd.R;

public class AboutListAdapter extends AbstractRecyclerAdapter<AboutText, AboutListAdapter.ViewHolder>
{
	/**
	 * The constructor always overwrites this, so the black default never reaches a row.
	 */
	private int aboutTextColor = Color.BLACK;// holds text color (configured via branding) to be set for About Screen text
	
	public AboutListAdapter(RecyclerView parent, final int viewItemId, final int aboutTextColor)
	{
		super(parent, viewItemId);
		this.aboutTextColor = aboutTextColor;
	}

	@Override
	protected ViewHolder provideNewViewHolder(View view, int viewType)
	{
		return new ViewHolder(view);
	}

	@Override
	protected void onNewViewHolderReady(ViewHolder holder, int position)
	{
	}

	@Override
	protected void onUpdateNeeded(ViewHolder holder, int position)
	{
		// Both branches set typeface and size because recycled holders keep the previous row's
		// style.
		if (position == 0)// app name
		{
			holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.get().getResources().getDimension(R.dimen.text_size_crazy));
		}
		else
		{
			holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.get().getResources().getDimension(R.dimen.text_size_ultra));
		}

		// Row content comes from the spanned field when it is non-null and from the plain text
		// field otherwise; only spanned rows are left enabled.
		if (mDataProvider.getItemAt(position).spanned == null)
		{
			holder.textView.setText(mDataProvider.getItemAt(position).text);
			holder.textView.setEnabled(false);
		}
		else
		{
			holder.textView.setEnabled(true);
			holder.textView.setText(mDataProvider.getItemAt(position).spanned);
		}
		holder.textView.setTextColor(aboutTextColor);
	}

	public static class ViewHolder extends AbstractRecyclerAdapter.AbstractViewHolder
	{
		public TextView	textView;

		protected ViewHolder(View view)
		{
			super(view);
			textView = (TextView) view.findViewById(R.id.about_item_id);
			view.setBackgroundColor(Color.TRANSPARENT);
			
			// This cast and getChildAt(0) need the inflated item to be a ViewGroup with at least
			// one child, or construction throws.
			ViewGroup vg = ((ViewGroup) view);
			vg.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
