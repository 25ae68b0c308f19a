/*
 * Shows a developer test screen: a long, randomly generated and alphabetically sorted list in a
 * RecyclerView, driven through a live data provider over one shared list. The constructor builds
 * the data before binding the adapter, then wires long-click reordering and a letter-index drag
 * scroller that jumps by fraction of list length. Toolbar "Down"/"Up" items scroll three rows per
 * press, and a third item toggles the adapter's keep-selection mode. onStart hides the navigation
 * screen and onStop restores it, after cleaning up the adapter and hiding any pending undo bar.
 */
package com.lanvino.voip.ui.settings.other;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.customelements.internal.views.undo.UndoAction;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.lists.iconized.IconizedListAdapter;
import com.lanvino.common.uiframework.lists.iconized.IconizedListItem;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uiframework.lists.recycler.IndexLettersView;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemLongClickListener;
import com.lanvino.common.uiframework.lists.recycler.ScrollLinearLayoutManager;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.navigation.screen.NavigationScreen;
import com.solmetro.gd.R;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DeveloperScreen extends BaseScreen {

    @Inject(id=R.id.developer_screen_scroller)
    private IndexLettersView scroller;

    /**
     * Pool for each item's leading letter; the index is drawn uniformly from all 26 characters.
     */
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private IconizedListAdapter mAdapter;
    /**
     * The single backing list: the provider hands it to the adapter live, so every add, remove or
     * move here must be followed by the matching adapter notify call. Being a LinkedList,
     * get(position) walks the list, so indexed access costs grow with its length.
     */
    private List<IconizedListItem> mData = new LinkedList<>();
    /**
     * Adapter-facing view of mData; clean() empties the same list the screen mutates, so after it
     * runs every index-based handler sees an empty list.
     */
    private ISimpleDataProvider<IconizedListItem> mDataProvider = new ISimpleDataProvider<IconizedListItem>() {
        @Override
        public Collection<IconizedListItem> getData() {
            return mData;
        }

        @Override
        public IconizedListItem getItemAt(int position) {
            return mData.get(position);
        }

        @Override
        public void clean() {
            mData.clear();
        }
    };

    public DeveloperScreen(MainActivity a) {
        super(a);

        mRecyclerView = (RecyclerView) getScreenLayout().findViewById(R.id.developer_screen_list);

        // Runs before the adapter is created and bound, so the first layout pass already has the
        // full sorted list.
        initData();

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new ScrollLinearLayoutManager(getMainActivity(), LinearLayout.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new IconizedListAdapter(mRecyclerView);
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int index) {
                final int action = 2;
                switch (action) {
                    case 0:
                        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, index + 2);
                        break;

                    /** DELETION */
                    case 1:
                        final IconizedListItem dataItem = mData.get(index);

                        mData.remove(index);

                        mAdapter.notifyItemRemoved(index);

                        /** Do not intercept previous messages */
                        if (!getUndoAction().isHidden()) {
                            getUndoAction().hide(true);
                        }

                        getUndoAction()
                                .setMessageText(R.string.tPlaceholderUndoAction)
                                .setListener(new UndoAction.UndoActionListener() {
                                    @Override
                                    public void onUndoClicked() {
                                        Toast.makeText(getMainActivity(), "Reverting.. index: " + index, Toast.LENGTH_SHORT).show();
                                        mData.add(index, dataItem);
                                        mAdapter.notifyItemInserted(index);
                                        mRecyclerView.invalidate();
                                    }

                                    @Override
                                    public void onUndoHidden() {
                                        Toast.makeText(getMainActivity(), "Item permanently deleted, index: " + index, Toast.LENGTH_SHORT).show();
                                    }
                                }).show(1);
                        break;

                    default:
                        break;
                }


            }
        });
        // Moves the long-pressed item two places down. Example with 10 items: index 6 passes the
        // check (9 <= 9), is removed (size 9) and reinserted at 8; index 7 fails (10 > 9) and
        // nothing changes.
        mAdapter.setOnItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int index) {
                IconizedListItem item = mData.get(index);
                if (index + 3 <= mData.size() - 1) {
                    mData.remove(index);
                    mData.add(index+2, item);
                    mAdapter.notifyItemMoved(index, index+2);
                }
            }
        });
        mAdapter.setIconColor(0xff323232);
        // Each screen construction flips its own coin here and again for icon visibility, so the
        // two settings vary independently between visits.
        mAdapter.setUseColoredIcons( Math.random() > 0.5 );

        mAdapter.setDataProvider(mDataProvider);
        mAdapter.setShowIcons( Math.random() > 0.5 );
        mRecyclerView.setAdapter(mAdapter);

        // Relies on the injected scroller being set by the time the constructor reaches this line.
        scroller.setDragListener(new IndexLettersView.DragListener() {
            @Override
            public void onFingerDrag(float lastPos) {
                // Maps the drag fraction to a row by proportion: with 500 items, lastPos 0.5 gives
                // floor(250.0) = row 250.
                mLayoutManager.scrollToPosition((int) Math.floor(mData.size() * lastPos));
            }
        });

        ((TextView) mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tDeveloperOptions);
    }

    /**
     * Fills mData with between 200 and 1199 entries, since the random part lies in [0, 1000)
     * before the int cast.
     */
    private void initData() {
        int rand = (int) (200 + (Math.random() * 1000));

        int drawables[] = new int[] {
                R.drawable.ic_asterisk,
                R.drawable.ic_action_microphone,
                R.drawable.ic_company_logo
        };

        for (int i = 0; i < rand; i++) {
            int index = (int) Math.floor(Math.random() * ALPHABET.length());
            // The trailing number comes from Math.floor, a double, so it prints with a ".0"
            // suffix, e.g. "12345.0".
            String name = ALPHABET.charAt(index) + ") Random [" + i + "] - " + Math.floor(Math.random() * 30000);
            mData.add(new IconizedListItem(name, drawables[ (int)(Math.random() * drawables.length)]));
        }

        // Sorts by the full name string, so items group by leading letter, and within a letter the
        // bracketed counters compare as text: "[10]" sorts before "[2]".
        Collections.sort(mData, new Comparator<IconizedListItem>() {
            @Override
            public int compare(IconizedListItem lhs, IconizedListItem rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).hideNavigationScreen();
    }

    /**
     * Cleans the adapter and dismisses an open undo bar before the navigation screen is shown
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();

        mAdapter.cleanup();

        // hide a pending undo action when leaving the screen
        if (!getUndoAction().isHidden())
            getUndoAction().hide(true);

        ((NavigationScreen) getMainActivity().getScreenManager().getScreen(EScreenContainer.NavigationScreen)).showNavigationScreen();
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        // Items 0 and 1 pass their id straight through as the scroll direction; item 2 flips
        // keep-selection and invalidates the menu so onPrepareOptionsMenu rebuilds its label.
        switch (item.getItemId()) {
            case 0:
            case 1:
                moveLayoutManager(item.getItemId());
                break;

            case 2:
                mAdapter.setKeepSelection(! mAdapter.getKeepSelection());
                getMainActivity().invalidateOptionsMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scrolls three rows from the first visible child's adapter position, clamped to [0, size -
     * 1]. Example with 100 items: down from 98 gives 101, clamped to 99; up from 1 gives -2,
     * clamped to 0.
     */
    private void moveLayoutManager(int direction) {
        View v = mRecyclerView.getChildAt(0);
        int index = mRecyclerView.getChildAdapterPosition(v);

        int newPosition = -1;

        switch (direction) {
            case 0: // move down
                newPosition = index + 3;
                break;

            case 1: // move up
                newPosition = index - 3;
                break;
        }

        // With an empty list the upper clamp yields size - 1 = -1, which the range check below
        // rejects, so no scroll is issued.
        if (newPosition >= 0) {
            if (newPosition >= mData.size()) {
                newPosition = mData.size() - 1;
            }
        } else {
            newPosition = 0;
        }

        if (newPosition >= 0 && newPosition < mData.size()) {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, newPosition);
        }
    }

    @Override
    protected boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem m;
        m = menu.add(0, 0, 0, "Down");
        m.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        m = menu.add(0, 1, 1, "Up");
        m.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Item 2 is removed and re-added on each preparation so its title reflects the current
        // keep-selection state: "Keep Selection" when off, "Remove Selection" when on.
        if (! mAdapter.getKeepSelection()) {
            menu.removeItem(2);
            m = menu.add(0, 2, 2, "Keep Selection");
            m.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.removeItem(2);
            m = menu.add(0, 2, 2, "Remove Selection");
            m.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.developer_screen;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.DeveloperScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Settings;
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState outState) {
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState savedState) {
    }
}
