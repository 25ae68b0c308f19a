/*
 * A CustomListPreference whose dialog rows each show the entry title, a per-entry summary line and
 * a check indicator on the current value. Summaries come from the first attribute of the
 * CustomListPreferenceWithItemSummary styleable in XML or from setEntrySummeries.
 * onPrepareDialogBuilder installs an adapter built from getEntries() and those summaries, then
 * lets the superclass finish the dialog and record the old value. Each row is inflated once and
 * its child views are cached in a ListItemWrapper kept as the view's tag.
 */
package com.lanvino.voip.ui.settings.preferences.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvino.voip.ui.custom.CheckableImageView;
import com.optima.voip.R;

public class CustomListPreferenceWithItemSummary extends CustomListPreference {
	/**
	 * Read by position alongside getEntries(), so it needs at least as many items as there are
	 * entries.
	 */
	private CharSequence[] mEntrySummeries;
	private Context mContext;

	public CustomListPreferenceWithItemSummary(Context context) {
		super(context);
		init(context);
	}
	
	public CustomListPreferenceWithItemSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomListPreferenceWithItemSummary);

        // Index 0 is the first attribute of the styleable, the array of summaries given in XML.
        mEntrySummeries = a.getTextArray(0);

        // The TypedArray must be returned to its pool once read and not used afterwards.
        a.recycle();
    }
	
	private void init(Context context) {
		mContext = context;
	}
	
	public void setEntrySummeries(CharSequence[] entrySummeries) {
		mEntrySummeries = entrySummeries;
	}

	public void setEntrySummeries(int entrySummeriesResId) {
		setEntrySummeries(getContext().getResources().getTextArray(
				entrySummeriesResId));
	}

	public CharSequence[] getEntrySummeries() {
		return mEntrySummeries;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		// The adapter is added with no click listener; the superclass call that follows builds
		// ListPreference's single-choice list and, through CustomListPreference, records the old
		// value.
		builder.setAdapter(new CustomListPreferenceAdapter(), null);
		super.onPrepareDialogBuilder(builder);
	}

	private class CustomListPreferenceAdapter extends BaseAdapter {
		int selected = -1;
		
		public CustomListPreferenceAdapter() {
			super();
			// Computed once per adapter, and a new adapter is made each time the dialog is
			// prepared, so the checked row reflects the value when the dialog opened.
			selected = findIndexOfValue(getValue());
		}
		
		protected int findIndexOfValue(String value) {
			CharSequence[] entryValues = getEntryValues();
			if (value != null && entryValues != null) {
				// Searches from the last entry down, so with duplicate values the highest index
				// wins; returns -1, checking no row, when the value or entry values are null or
				// nothing matches.
				for (int i = entryValues.length - 1; i >= 0; i--) {
					if (entryValues[i].equals(value)) {
						return i;
					}
				}
			}
			return -1;
		}

		public int getCount() {
			// An unset entries array gives an empty list instead of failing.
			return (getEntries() == null ? 0 : getEntries().length);
		}

		public Object getItem(int position) {
			return getEntries()[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemWrapper itemWrapper = null;
			// A recycled row reuses the wrapper stored in its tag rather than inflating again.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(com.solmetro.gd.R.layout.preference_list_item,
						null);
				itemWrapper = new ListItemWrapper(convertView);
				convertView.setTag(itemWrapper);
			} else {
				itemWrapper = (ListItemWrapper) convertView.getTag();
			}
			if (itemWrapper != null) {
				itemWrapper.getTitle().setText(getEntries()[position]);
				itemWrapper.getSummery().setText(mEntrySummeries[position]);
				// The indicator is set explicitly both ways because a recycled row keeps the
				// checked state of whatever row it showed before.
				if (position == selected) {
					itemWrapper.getIndicator().setChecked(true);
				} else {
					itemWrapper.getIndicator().setChecked(false);
				}
			}
			return convertView;
		}
	}

	/**
	 * Finds each child view of a row on first access and caches it, so repeated binds skip the
	 * lookups.
	 */
	class ListItemWrapper {
		private View mBaseView;
		private TextView mTitle;
		private TextView mSummery;
		private CheckableImageView mIndicator;

		public ListItemWrapper(View base) {
			mBaseView = base;
		}

		public TextView getTitle() {
			if (mTitle == null) {
				mTitle = (TextView) mBaseView
						.findViewById(com.solmetro.gd.R.id.preference_list_item_title);
			}
			return mTitle;
		}

		public TextView getSummery() {
			if (mSummery == null) {
				mSummery = (TextView) mBaseView
						.findViewById(com.solmetro.gd.R.id.preference_list_item_summary);
			}
			return mSummery;
		}

		public CheckableImageView getIndicator() {
			if (mIndicator == null) {
				mIndicator = (CheckableImageView) mBaseView
						.findViewById(com.solmetro.gd.R.id.preference_list_item_selected);
			}
			return mIndicator;
		}
	}
}
