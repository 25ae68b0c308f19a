/*
 * Builds a RecyclerView adapter whose rows nest a subclass layout inside a shared template, which
 * supplies a clickable selector background and an optional kept selection. onCreateViewHolder
 * inflates the row, lets the subclass create its holder, then sets the selection mode and
 * listeners. onBindViewHolder sets the selected flag, caches the holder by position and calls
 * onUpdateNeeded. A click goes from the selector view to the holder's onClick, then to this
 * adapter's onItemClick, which recolors every cached holder before calling the caller's listener.
 * Setters push changes to cached holders, and cleanup empties that cache on detach.
 */
package com.lanvino.common.uiframework.lists.recycler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.solmetro.gd.R;

import java.lang.ref.WeakReference;

public abstract class AbstractRecyclerAdapter<DataType, VH extends AbstractRecyclerAdapter.AbstractViewHolder>
        extends RecyclerView.Adapter<VH>
        implements OnRecyclerItemClickListener {

    protected WeakReference<RecyclerView> mRecyclerView;
    protected WeakReference<Context> mContext;
    protected int mLayoutId;
    /**
     * Position of the kept selection, or NO_POSITION when none is kept; getSelected hides it
     * whenever mKeepSelection is false.
     */
    protected int mSelectedPosition = RecyclerView.NO_POSITION;
    /**
     * Holders keyed by the position they were last bound at, so a recycled holder can appear under
     * several keys; every selection and listener update walks this map.
     */
    protected SparseArrayCompat<VH> mViewHolders;
    protected ISimpleDataProvider<DataType> mDataProvider;
    protected OnRecyclerItemClickListener mClickListener;
    protected OnRecyclerItemLongClickListener mLongClickListener;
    protected boolean mKeepSelection;

    private AbstractRecyclerAdapter() {
        throw new RuntimeException("Empty constructor is disallowed here.");
    }

    /**
     * The RecyclerView must be non-null because the inflation context is taken from it here; the
     * private no-argument constructor throws to force this path.
     */
    public AbstractRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        mRecyclerView = new WeakReference<>(recyclerView);
        mContext = new WeakReference<>(mRecyclerView.get().getContext());
        mLayoutId = layoutId;
        mViewHolders = new SparseArrayCompat<>();
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext.get())
                .inflate(R.layout.recycler_item_template, parent, false);
        View customView = LayoutInflater.from(mContext.get())
                .inflate(mLayoutId, parent, false);
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.recycler_item_container);
        // Index 0 matters: AbstractViewHolder takes child 0 of this container as its selector
        // view, so the custom layout becomes the clickable, recolored view.
        container.addView(customView, 0);
        final VH holder = provideNewViewHolder(rootView, viewType);

        // A long-click listener alone still turns the selector background on.
        boolean hasClickListener = mClickListener != null || mLongClickListener != null;

        holder.setKeepSelection(mKeepSelection);
        holder.setHasSelector(hasClickListener);
        // Holders report clicks to this adapter, not to the caller's listener, so onItemClick can
        // update selection first; with no click listener the holder gets null and only selects
        // itself.
        holder.setOnClickListener(mClickListener == null ? null : this);
        holder.setOnLongClickListener(mLongClickListener);
        onNewViewHolderReady(holder, viewType);
        return holder;
    }

    protected abstract VH provideNewViewHolder(View rootView, int viewType);

    /**
     * Called from onCreateViewHolder() once the ViewHolder is created.
     * Here we can assign fields of the custom ViewHolder implementation and provide
     * specific set up of this ViewHolder if such is needed.
     *
     * @param holder    ViewHolder that was created
     * @param viewType  type of the view
     */
    protected abstract void onNewViewHolderReady(VH holder, int viewType);

    /**
     * Called from onBindViewHolder().
     * We need to bind the data from the dataProvider with this specific views of
     * this holder.
     *
     * @param holder    ViewHolder which needs updating
     * @param position  Current position of the item
     */
    protected abstract void onUpdateNeeded(VH holder, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Rebinding a recycled holder resets its look, so only the bound position that matches a
        // kept selection is shown selected.
        if (mKeepSelection && position == mSelectedPosition) {
            holder.setSelected(true);
        } else {
            holder.setSelected(false);
        }
        // The map is keyed by position, so a holder rebound at a new position is stored again
        // under the new key.
        mViewHolders.put(position, holder);
        onUpdateNeeded(holder, position);
    }

    /**
     * Runs after the holder's onClick has already marked itself selected; without kept selection
     * the clicked holder is cleared again here, so the press shows only as the selector's pressed
     * state.
     */
    @Override
    public final void onItemClick(View view, int position) {
        if (mKeepSelection) {
            mSelectedPosition = position;
        } else {
            mSelectedPosition = RecyclerView.NO_POSITION;
            VH clickedHolder = mViewHolders.get(position);
            if (clickedHolder != null) {
                clickedHolder.setSelected(false);
            }
        }
        updateSelectionForViewHolders(position);
        if (mClickListener != null) {
            mClickListener.onItemClick(view, position);
        }
    }

    /**
     * Visits every cached holder and marks selected only the one whose current adapter position
     * equals position while selection is kept; for example, clicking row 3 with selection kept
     * selects the holder at adapter position 3 and clears all others.
     */
    private void updateSelectionForViewHolders(int position) {
        int itemsCount = mViewHolders.size();
        for (int i = 0; i < itemsCount; i++) {
            int key = mViewHolders.keyAt(i);
            VH viewHolder = mViewHolders.get(key);
            if (mKeepSelection && viewHolder.getAdapterPosition() == position) {
                viewHolder.setSelected(true);
            } else {
                viewHolder.setSelected(false);
            }
            // On API 16 and lower the item is refreshed explicitly
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                final int pos = viewHolder.getAdapterPosition();
                // The notify is posted to the main looper rather than called directly, so it runs
                // after this loop and the current click handling finish.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(pos);
                    }
                });
            }
        }
    }

    /**
     * Stores the position even when selection is not kept, but then every holder is cleared and
     * getSelected still returns NO_POSITION.
     */
    public final void setSelected(int position) {
        mSelectedPosition = position;
        updateSelectionForViewHolders(mSelectedPosition);
    }

    public final int getSelected() {
        return mKeepSelection ? mSelectedPosition : RecyclerView.NO_POSITION;
    }

    public final boolean getKeepSelection() {
        return mKeepSelection;
    }

    public final void setKeepSelection(final boolean keepSelection) {
        // Acts only on a real change; for example, true then true does nothing.
        if (mKeepSelection && !keepSelection || !mKeepSelection && keepSelection) {
            mKeepSelection = keepSelection;
            int itemsCount = mViewHolders.size();
            for (int i = 0; i < itemsCount; i++) {
                int key = mViewHolders.keyAt(i);
                AbstractViewHolder viewHolder = mViewHolders.get(key);
                viewHolder.setKeepSelection(mKeepSelection);
            }
            // Turning selection off forgets the position, so turning it back on starts with
            // nothing selected.
            if (!mKeepSelection) {
                mSelectedPosition = RecyclerView.NO_POSITION;
            }
            updateSelectionForViewHolders(mSelectedPosition);
        }
    }

    public final ISimpleDataProvider<DataType> getDataProvider() {
        return mDataProvider;
    }

    public final void setDataProvider(ISimpleDataProvider<DataType> dataProvider) {
        mDataProvider = dataProvider;
    }

    /**
     * The holder cache, listeners and provider data are released whenever the adapter leaves its
     * RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        cleanup();
    }

    @Override
    public int getItemCount() {
        // With no provider the list is empty rather than failing.
        return mDataProvider != null ? mDataProvider.getData().size() : 0;
    }

    /**
     * After this call no listeners remain, and the holder cache refills only as rows are bound
     * again; the provider's clean is also called, so its data may be emptied.
     */
    public void cleanup() {
        mViewHolders.clear();
        mClickListener = null;
        mLongClickListener = null;
        if (mDataProvider != null) {
            mDataProvider.clean();
        }
        // hint for the GC to free some memory
        System.gc();
    }

    /**
     * The held views then report clicks through onItemClick of this adapter, which calls this
     * listener.
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        // Cached holders get this adapter as their click target and a selector whenever either
        // listener is set, matching what onCreateViewHolder does for new holders.
        mClickListener = listener;
        //Update all viewHolders to keep in sync
        int itemsCount = mViewHolders.size();
        VH viewHolder;
        for (int i = 0; i < itemsCount; i++) {
            viewHolder = mViewHolders.get(mViewHolders.keyAt(i));
            viewHolder.setHasSelector(mClickListener != null || mLongClickListener != null);
            viewHolder.setOnClickListener(mClickListener == null ? null : this);
        }
    }

    /**
     * Unlike click listeners, the long-click listener is given to holders directly, so their long
     * presses skip this adapter.
     */
    public void setOnItemLongClickListener(OnRecyclerItemLongClickListener listener) {
        mLongClickListener = listener;
        //Update all viewHolders to keep in sync
        int itemsCount = mViewHolders.size();
        VH viewHolder;
        for (int i = 0; i < itemsCount; i++) {
            viewHolder = mViewHolders.get(mViewHolders.keyAt(i));
            viewHolder.setOnLongClickListener(mLongClickListener);
        }
    }

    /**
     * After the data-set notify, both listeners are reapplied to every cached holder so holders
     * created before the change stay consistent.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        setOnItemClickListener(mClickListener);
        setOnItemLongClickListener(mLongClickListener);
    }

    public static abstract class AbstractViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Opaque light grey background and near-black text, used whenever a row is not showing a
         * kept selection.
         */
        private static final int DEFAULT_BACK = 0xfff6f6f6;
        private static final int DEFAULT_FORE = 0xff202020;
        private boolean mIsSelected;          // Selected or not
        private boolean mKeepSelection;       // Selection is kept or not
        private WeakReference<OnRecyclerItemClickListener> mClickListener;
        private WeakReference<OnRecyclerItemLongClickListener> mLongClickListener;
        private int mTextColor = DEFAULT_FORE;
        private int mSelectorBack = DEFAULT_BACK;
        private boolean mHasSelector;
        private WeakReference<Drawable> mBackgroundSelector;
        /**
         * Holds a strong reference to the drawable so that mBackgroundSelector.get() keeps
         * returning it for this holder's lifetime.
         */
        private Drawable mBackgroundSelectorDrawable;
        private View mSelectorView;

        /**
         * The item view must contain a recycler_item_container whose first child is the custom
         * layout; an item view with more than one direct child is rejected.
         */
        protected AbstractViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ViewGroup && ((ViewGroup) itemView).getChildCount() > 1) {
                throw new IllegalArgumentException("itemView must be in a single container");
            }
            mSelectorView = ((ViewGroup) itemView
                    .findViewById(R.id.recycler_item_container)).getChildAt(0);
            mBackgroundSelectorDrawable = createBackgroundSelector();
            mBackgroundSelector = new WeakReference<>(mBackgroundSelectorDrawable);
        }

        private Drawable createBackgroundSelector() {
            String colorStr = Controllers.get().settings.getStr(ESetting.ColorSelection);
            int selectorColor = Coloring.get().decodeColor(colorStr);
            // Forces full alpha so the configured color is always drawn opaque, whatever alpha the
            // decoded value had.
            selectorColor |= 0xFF000000;
            // Sizes the selector from the custom view's background, falling back to the template
            // root's; one of them must have a background with bounds.
            Rect selectorSize = (mSelectorView.getBackground() == null)
                    ? itemView.getBackground().getBounds()
                    : mSelectorView.getBackground().getBounds();
            return Coloring.get().createBackgroundDrawable
                    (Color.TRANSPARENT, selectorColor, Color.TRANSPARENT, true, selectorSize);
        }

        /**
         * Acts only on a change. Turning it off clears the selected flag and restores default
         * colors; turning it on reads the selection color from settings, makes it opaque and picks
         * a contrasting text color.
         */
        public void setKeepSelection(boolean keepSelection) {
            if (mKeepSelection && !keepSelection ||
                    (!mKeepSelection && keepSelection)) {
                if (!keepSelection) {
                    mIsSelected = false;
                    mSelectorBack = DEFAULT_BACK;
                    mTextColor = DEFAULT_FORE;
                    mKeepSelection = false;
                } else {
                    String colorStr = Controllers.get().settings.getStr(ESetting.ColorSelection);
                    mSelectorBack = Coloring.get().decodeColor(colorStr);
                    mSelectorBack |= 0xFF000000;
                    mTextColor = Coloring.get().getContrastColor(mSelectorBack);
                    mKeepSelection = true;
                }
                updateSelection();
            }
        }

        /**
         * Only a change from off to on or back does work. Removing the selector drops the view
         * listeners and restores the default background; adding it installs the selector drawable
         * and sets this holder as click and long-click handler. A kept, selected row keeps its
         * solid selection color.
         */
        public void setHasSelector(boolean hasSelector) {
            if (mHasSelector && !hasSelector) {
                mSelectorView.setOnClickListener(null);
                mSelectorView.setOnLongClickListener(null);
                if (!mKeepSelection || !mIsSelected) {
                    mSelectorView.setBackgroundColor(DEFAULT_BACK);
                }
            } else if (!mHasSelector && hasSelector) {
                if (!mKeepSelection || !mIsSelected) {
                    // API 16 and lower only have setBackgroundDrawable; setBackground needs API 16
                    // and above.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        mSelectorView.setBackgroundDrawable(mBackgroundSelector.get());
                    } else {
                        mSelectorView.setBackground(mBackgroundSelector.get());
                    }
                    // Before Lollipop the state list background is jumped to its current state
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                            mSelectorView.getBackground() instanceof StateListDrawable) {
                        ((StateListDrawable) mSelectorView.getBackground()).jumpToCurrentState();
                    }
                }
                mSelectorView.setOnClickListener(this);
                mSelectorView.setOnLongClickListener(this);
            }

            // Always written, so a call with an unchanged value still resets clickability.
            mHasSelector = hasSelector;
            mSelectorView.setClickable(hasSelector);
        }

        private void updateSelection() {
            recolorBackground();
            recolorTexts(mSelectorView);
        }

        /**
         * A selected row with kept selection gets the solid selection color; every other state
         * reapplies the current selector state.
         */
        private void recolorBackground() {
            if (mKeepSelection && mIsSelected) {
                mSelectorView.setBackgroundColor(mSelectorBack);
            } else {
                // Flipping the flag first makes setHasSelector see a change and reapply the same
                // value. For example, true becomes false, then setHasSelector(true) reinstalls the
                // selector drawable and ends with true; false becomes true, then
                // setHasSelector(false) restores the default background.
                mHasSelector = !mHasSelector;
                setHasSelector(!mHasSelector);
            }
        }

        /**
         * Walks the whole view tree, so nested TextViews also switch between the contrast color
         * and DEFAULT_FORE.
         */
        private void recolorTexts(View v) {
            if (v instanceof TextView) {
                if (mKeepSelection && mIsSelected) {
                    ((TextView) v).setTextColor(mTextColor);
                } else {
                    ((TextView) v).setTextColor(DEFAULT_FORE);
                }
            } else if (v instanceof ViewGroup) {
                int childrenCount = ((ViewGroup) v).getChildCount();
                for (int i = 0; i < childrenCount; i++) {
                    recolorTexts(((ViewGroup) v).getChildAt(i));
                }
            }
        }

        /**
         * Recolors only on a real change, so repeated binds with the same state do no view work.
         */
        public void setSelected(boolean isSelected) {
            if (mIsSelected && !isSelected ||
                    (!mIsSelected && isSelected)) {
                mIsSelected = isSelected;
                updateSelection();
            }
        }

        /**
         * Stored weakly, so a listener with no other references may be collected and its clicks
         * silently dropped; a null listener is wrapped too and is checked in onClick.
         */
        protected void setOnClickListener(OnRecyclerItemClickListener listener) {
            mClickListener = new WeakReference<>(listener);
        }

        protected void setOnLongClickListener(OnRecyclerItemLongClickListener listener) {
            mLongClickListener = new WeakReference<>(listener);
        }

        /**
         * The holder selects itself before notifying, so the adapter's onItemClick sees the
         * clicked row already selected.
         */
        @Override
        public void onClick(View v) {
            setSelected(true);
            if (mClickListener != null && mClickListener.get() != null) {
                mClickListener.get().onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when a listener received the event, so an unhandled long press is
            // reported as not consumed.
            boolean res = false;
            if (mLongClickListener != null && mLongClickListener.get() != null) {
                mLongClickListener.get().onItemLongClick(v, getAdapterPosition());
                res = true;
            }
            return res;
        }
    }

}
