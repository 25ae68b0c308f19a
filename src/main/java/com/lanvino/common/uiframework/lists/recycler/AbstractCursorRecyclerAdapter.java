/*
 * Keeps RecyclerView rows in step with a Cursor. setCursor swaps in a new cursor, moves the
 * content and data-set observers onto it and records its _id column. getItemCount and getItemId
 * answer from the cursor only while its data is marked valid. onBindViewHolder moves the cursor to
 * the bound row before the base binding runs, so the cursor-based onUpdateNeeded reads that row. A
 * data-set invalidation empties the list, and a content change is passed to the subclass through
 * onContentChanged.
 */
package com.lanvino.common.uiframework.lists.recycler;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

/**
 * Adapter for filling a {@link RecyclerView} with content provided by a {@link Cursor},
 * with optional filtering through a {@link FilterQueryProvider}.
 *
 * @param <DataType> inner data type required by {@link AbstractRecyclerAdapter}
 * @param <VH>       view holder type
 */
public abstract class AbstractCursorRecyclerAdapter<DataType, VH extends AbstractRecyclerAdapter.AbstractViewHolder> extends AbstractRecyclerAdapter<DataType, VH>
        implements Filterable, CursorFilter.CursorFilterClient {

    /**
     * Set true when a non-null cursor is swapped in or its data set changes, and false when the
     * cursor is removed or invalidated.
     */
    private boolean mDataValid;
    private Cursor mCursor;
    /**
     * Index of the _id column in the current cursor, or -1 after the cursor is removed.
     */
    private int mRowIDColumn;

    private ContentObserver mChangeObserver;
    private DataSetObserver mDataSetObserver;

    private CursorFilter mCursorFilter;

    private FilterQueryProvider mFilterQueryProvider;

    public AbstractCursorRecyclerAdapter(RecyclerView recyclerView, int layout) {
        super(recyclerView, layout);
    }

    /**
     * Creates the observers on first use; swapCursor moves them between cursors and updates the
     * cursor state.
     */
    private void updateCursorData(Cursor cursor) {
        // The observers must exist before swapCursor runs, because swapCursor registers only
        // observers that are non-null.
        if (mChangeObserver == null) mChangeObserver = new ContentObserverImpl();
        if (mDataSetObserver == null) mDataSetObserver = new DataSetObserverImpl();
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        // Binding requires valid data and a row the cursor can reach; otherwise it throws instead
        // of showing stale or missing values.
        if (!mDataValid) {
            throw new IllegalStateException("This should only be called when the cursor is valid");
        } else if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Couldn't move cursor to position " + position);
        }
        super.onBindViewHolder(vh, position);
    }

    /**
     * Override to provide implementation for updating {@link AbstractRecyclerAdapter.AbstractViewHolder}
     * from the cursor, which is already moved to the bound position. The cursor position should not be
     * changed there.
     *
     * @param viewHolder view holder to update
     * @param cursor     {@link Cursor} holding actual data
     */
    protected abstract void onUpdateNeeded(VH viewHolder, Cursor cursor);

    /**
     * Delegates {@link AbstractRecyclerAdapter#onUpdateNeeded(AbstractRecyclerAdapter.AbstractViewHolder, int)}
     * to the cursor-based variant.
     */
    @Override
    final protected void onUpdateNeeded(VH viewHolder, int position) {
        // The cursor is already positioned on this row by onBindViewHolder.
        onUpdateNeeded(viewHolder, mCursor);
    }


    @Override
    public int getItemCount() {
        // Reports 0 rows while the data is invalid, no cursor is set, or the cursor has been
        // closed, so RecyclerView is not asked to bind rows it cannot read.
        if (!mDataValid || mCursor == null || mCursor.isClosed()) {
            return 0;
        } else {
            return mCursor.getCount();
        }
    }

    @Override
    public long getItemId(int position) {
        // Moving the cursor changes its position as a side effect. For example, with 3 rows,
        // getItemId(5) fails moveToPosition and returns 0.
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIDColumn);
        } else {
            return 0;
        }
    }

    @Override
    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public void setCursor(Cursor cursor, boolean closeOld) {
        // Observers are created before the swap so that they get registered on the new cursor. The
        // old cursor is closed only when closeOld is true, and any exception from close is
        // swallowed.
        updateCursorData(cursor);
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null && closeOld) {
            try {
                oldCursor.close();
            } catch (Exception e) {
                // Ignore.
            }
        }
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor is a no-op that returns null, so setCursor never closes the
        // cursor it just kept.
        if (newCursor == mCursor) {
            return null;
        } else {
            Cursor oldCursor = mCursor;
            if (oldCursor != null) {
                // Unregistering here stops later changes on the old cursor from reaching this
                // adapter.
                if (mChangeObserver != null) oldCursor.unregisterContentObserver(mChangeObserver);
                if (mDataSetObserver != null) oldCursor.unregisterDataSetObserver(mDataSetObserver);
            }
            mCursor = newCursor;
            if (newCursor != null) {
                if (mChangeObserver != null) newCursor.registerContentObserver(mChangeObserver);
                if (mDataSetObserver != null) newCursor.registerDataSetObserver(mDataSetObserver);
                // The new cursor must have an _id column, otherwise this call throws; by this
                // point mCursor has already been replaced.
                mRowIDColumn = newCursor.getColumnIndexOrThrow("_id");
                mDataValid = true;
                notifyDataSetChanged();
            } else {
                // With no cursor set, the refresh below makes the list report zero rows.
                mRowIDColumn = -1;
                mDataValid = false;
                notifyDataSetChanged();
            }
            return oldCursor;
        }
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Returns the cursor object's own toString, not a column value, and empty text for null.
        return cursor == null ? "" : cursor.toString();
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Without a provider, the current cursor is returned unfiltered, so a filter request
        // leaves the rows unchanged.
        if (mFilterQueryProvider != null) {
            return mFilterQueryProvider.runQuery(constraint);
        }
        return mCursor;
    }

    @Override
    public Filter getFilter() {
        if (mCursorFilter == null) {
            mCursorFilter = new CursorFilter(this);
        }
        return mCursorFilter;
    }

    public FilterQueryProvider getFilterQueryProvider() {
        return mFilterQueryProvider;
    }

    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        this.mFilterQueryProvider = filterQueryProvider;
    }

    protected abstract void onContentChanged();

    private class ContentObserverImpl extends ContentObserver {

        public ContentObserverImpl() {
            // Handler() binds to the looper of the thread that creates the observer, so onChange
            // is delivered on that thread.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    private class DataSetObserverImpl extends DataSetObserver {
        @Override
        public void onChanged() {
            // A cursor that becomes valid again restores its rows; after onInvalidated,
            // getItemCount reports 0 until that happens.
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mDataValid = false;
            notifyDataSetChanged();
        }
    }
}
