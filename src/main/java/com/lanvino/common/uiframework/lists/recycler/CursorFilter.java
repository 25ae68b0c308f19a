package com.lanvino.common.uiframework.lists.recycler;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Filter of a cursor-backed adapter: the client runs the query for the constraint off the main
 * thread, and the new cursor replaces the client's cursor (the old one is closed).
 */
public class CursorFilter extends Filter {

	/** The adapter side of the filter. */
	public interface CursorFilterClient {
		CharSequence convertToString(Cursor cursor);

		Cursor runQueryOnBackgroundThread(CharSequence constraint);

		Cursor getCursor();

		void setCursor(Cursor cursor, boolean closeOld);
	}

	private final CursorFilterClient mClient;

	public CursorFilter(CursorFilterClient client) {
		mClient = client;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		return mClient.convertToString((Cursor) resultValue);
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		Cursor cursor = mClient.runQueryOnBackgroundThread(constraint);
		FilterResults results = new FilterResults();
		results.count = cursor == null ? 0 : cursor.getCount();
		results.values = cursor;
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		Cursor newCursor = (Cursor) results.values;
		if (newCursor != null && newCursor != mClient.getCursor()) {
			mClient.setCursor(newCursor, true);
		}
	}
}
