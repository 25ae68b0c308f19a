/*
 * Shows the BroadWorks contacts in a list with a search spacer header, an empty-state label, a
 * filter bar that leads to the other contact screens, and a side strip of index letters. It
 * registers as an observer of the BWContact controller. onContactListUpdated and the adapter's
 * onIndicesChanged callback both refill the data and schedule setupIndexLetters on mUiHandler.
 * That delay lets the list's parent be laid out before letter sizes are computed. Search text
 * flows through searchContacts or initSearch into the adapter, and refreshEmptyView then picks the
 * empty-state message.
 */
package com.lanvino.voip.ui.contacts.directory;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.AccountsChangeInfo;
import com.lanvino.common.controller.accounts.VoiceMail;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.customelements.internal.views.ObservableListView;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenContainer;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.contacts.base.ContactBaseScreen;
import com.lanvino.voip.ui.contacts.helpers.SearchControlHandler;
import com.lanvino.voip.uicontroller.contact.buddy.IBuddyUICtrlEvents;
import com.lanvino.voip.uicontroller.contact.bw.IBWContactUICtrlObserver;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

/**
 * Screen showing list of all Broadworks enterprise contacts. No details
 * available
 * 
 */
public class BroadworksContactsScreen extends ContactBaseScreen implements
		View.OnClickListener, IBWContactUICtrlObserver {

	/**
	 * Serves as list data source, item-click listener and context-menu listener.
	 */
	private BroadworksContactsAdapter mListAdapter;

	@Inject(id = R.id.lv_bw_contact_screen, back = ESetting.ColorSelection)
	private ObservableListView mListView;

	@Inject(id = R.id.tv_bw_cl_empty, col = false)
	private TextView mEmptyView;

	@Inject(id = R.id.broadworks_list_index, col = false)
	private ViewGroup mBroadworksListIndex;

	@Inject(id = R.id.broadworks_contacts_filter_contacts, col = false)
	private TextView mSwitchToAllContacts;

	@Inject(id = R.id.broadworks_contacts_filter_buddies, col = false)
	private TextView mSwitchToBuddies;

	@Inject(id = R.id.broadworks_contacts_filter_broadworks, col = false)
	private TextView mSwitchToBroadworks;

	@Inject(id = R.id.broadworks_contacts_filter_fav, col = false)
	private TextView mSwitchToFavourites;

	@Inject(id = R.id.broadworks_contacts_filter_bar, tag = 5, back = ESetting.ColorNavBar)
	private ViewGroup mFilterBar;

	private SearchControlHandler mSearchHandler;
	/**
	 * Runs the delayed index-letter builds; onStop removes all its pending callbacks.
	 */
	private Handler mUiHandler;

	public BroadworksContactsScreen(MainActivity aActivity) {
		super(aActivity);

		// Attached here and detached in onDestroy, so callbacks only reach a live screen.
		aActivity.getUIController().getBWContactUICBase().getObservable()
				.attachObserver(this);

		// Add search list header -----------------------------------------------
		View searchHeader = new View(getMainActivity());
		// A non-selectable spacer row one list item high. It shifts every list position by one,
		// which the adapter corrects with position - 1.
		int searchHeaderHeight = getMainActivity().getResources()
				.getDimensionPixelSize(R.dimen.detailedListItemHeight);
		searchHeader.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, searchHeaderHeight));
		// Null data and false make the header unselectable.
		mListView.addHeaderView(searchHeader, null, false);
		// ----------------------------------------------------------------------

		mListView.setEmptyView(mEmptyView);

		// init handler
		mUiHandler = new Handler();

		// init list adapter
		mListAdapter = new BroadworksContactsAdapter(aActivity, this);
		// The adapter constructor has already run refillList. That called onIndicesChanged while
		// mListAdapter was still null, which hid the index strip; the onContactListUpdated call at
		// the end rebuilds it.
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(mListAdapter);
		mListView.setOnCreateContextMenuListener(mListAdapter);

		mSwitchToAllContacts.setOnClickListener(this);
		mSwitchToBuddies.setOnClickListener(this);
		mSwitchToFavourites.setOnClickListener(this);

		TextView toolbarTitle = (TextView) mToolbar
				.findViewById(R.id.screen_toolbar_title);
		toolbarTitle.setText(R.string.tBroadWorks);

		// init bottom screen panel: index letters
		onContactListUpdated();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.broadworks_contacts_screen;
	}

	@Override
	public EScreen getScreen() {
		return EScreen.BroadworksContactsScreen;
	}

	@Override
	public EScreenGroup getScreenGroup() {
		return EScreenGroup.Contact;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onDestroy() {
		getMainActivity().getUIController().getBWContactUICBase().getObservable()
				.detachObserver(this);

		super.onDestroy();
	}

	@Override
	protected void onSaveScreenState(ScreenStateStorage.ScreenState aOutState) {
	}

	@Override
	protected void onRestoreScreenState(ScreenStateStorage.ScreenState aInState) {
	}

	@Override
	protected void onStart() {
		super.onStart();

		refreshEmptyView();

		// make sure we represent current active state in this screen
		recolorFilters(mSwitchToBroadworks, new TextView[] {mSwitchToAllContacts,
				mSwitchToBuddies, mSwitchToFavourites});

		// hide Favourites if setting active
		if (!Controllers.get().settings.getBool(ESetting.FeatureFavourites)) {
			// With the FeatureFavourites setting off, the Favourites filter is removed from the
			// bar.
			mSwitchToFavourites.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {

		// The search box is cleared on stop, so the screen starts unfiltered next time.
		if (null != getSearchBox())
			getSearchBox().setText("");

		// Drops any pending setupIndexLetters run so it cannot fire after the screen stops.
		mUiHandler.removeCallbacksAndMessages(null);

		super.onStop();
	}

	@Override
	protected void mapColoringViews() {

		// These will be automatically colorized
		super.mapColoringViews();

		// These must be mapped manually
		addColorViewMapping(R.id.broadworks_contacts_search_box_layout, null,
				ESetting.ColorSearchBar);
	}

	@Override
	public void onClick(View aView) {

		// Each filter first stores its filter type in the buddy controller and then switches to
		// that screen.
		if (aView.getId() == R.id.broadworks_contacts_filter_contacts) {
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eContacts);
			getMainActivity().getScreenManager().showScreen(
				EScreenContainer.DetailsScreen,
				EScreen.AllContacts, false);
		}
		else if (aView.getId() == R.id.broadworks_contacts_filter_buddies) {
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eBuddies);
			getMainActivity().getScreenManager().showScreen(
					EScreenContainer.DetailsScreen,
					EScreen.BuddyListScreen, false);
		}
		else if (aView.getId() == R.id.broadworks_contacts_filter_fav) {
			getBuddyUICtrl().setContactFilterType(IBuddyUICtrlEvents.EContactFilterType.eFavourites);
			getMainActivity().getScreenManager().showScreen(
					EScreenContainer.DetailsScreen,
					EScreen.FavouritesScreen, false);
		}
	}

	/**
	 * Called in order to create index letters View. Runs delayed so that the
	 * list view has already been laid out.
	 */
	private void setupIndexLetters() {

		try {

			// This check also covers the constructor window in which the adapter has not yet been
			// assigned.
			if (mListAdapter == null) {
				return;
			}
			mBroadworksListIndex.removeAllViews();
			// Uses the parent's height, which is only valid after layout, hence the delayed
			// posting.
			int listViewHeight = ((ViewGroup) mListView.getParent())
					.getHeight();
			String[] sections = (String[]) mListAdapter.getSections();
			// Height divided by section count is integer division before scaling. For example,
			// 1000 px and 27 sections give 37 × 0.7 = 25.9 px, capped at mMaxLetterSize. No
			// sections gives 0.
			float textSize = (sections.length == 0) ? 0.0f : 0.7f * (listViewHeight / sections.length);
			if (textSize > mMaxLetterSize)
				textSize = mMaxLetterSize;

			ISettingsUiCtrlActions actionsInterface = getMainActivity().getUIController()
					.getSettingsUICBase().getUICtrlEvents();

			if (null == actionsInterface)
				return;

			for (String string : sections) {
				try {
					TextView char_letter = new TextView(getMainActivity());
					char_letter.setText(string);

					char_letter.setTextColor(ColoringHelper
							.convertToColorInt(actionsInterface
									.getStr(ESetting.ColorBrandTint)));
					char_letter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							textSize);
					char_letter.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					char_letter.setTypeface(Typeface.SANS_SERIF,
							Typeface.NORMAL);
					// Height 0 with weight 1 gives every letter an equal share of the strip's
					// height.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
					char_letter.setLayoutParams(lp);
					Utils.applyFontToTextView(char_letter, false);

					mBroadworksListIndex.addView(char_letter);

					char_letter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View aView) {
							final TextView view = (TextView) aView;
							// A tap jumps to the first row of that letter; letters the adapter
							// does not know give -1 and leave the list where it is.
							int position = mListAdapter
									.getListPositionForSection(view.getText().toString());
							if (position > -1) {
								mListView.setSelection(position);
							}
						}
					});
				} catch (Exception e) {
					// A failure on one letter stops the loop, so later letters are not added.
					return;
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public void onContactListUpdated() {

		// The count is read live from the controller, so the empty label is right even before the
		// index refill.
		refreshEmptyView();

		// refillList also triggers onIndicesChanged, which schedules its own letter build.
		mListAdapter.refillList();
		if (mListAdapter.getCount() > 0) {
			// attach handler for list view
			if (mSearchHandler == null) {
				// The search handler is created once, on the first non-empty list, and kept
				// afterwards.
				mSearchHandler = new SearchControlHandler(
						getSearchLayout(), mListView, getMainActivity());
			}

			// The index strip is only shown on API levels above 10; the build waits 500 ms for
			// layout.
			if (Utils.getApiLevel() > 10) {
				// delay until the list view has been laid out
				mBroadworksListIndex.setVisibility(View.VISIBLE);
				mUiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setupIndexLetters();
					}
				}, 500);
			}
		} else {
			// An empty list clears and hides the letter strip.
			mBroadworksListIndex.removeAllViews();
			mBroadworksListIndex.setVisibility(View.GONE);
		}
	}

	public void initSearch(String aSearchString) {
		mListAdapter.initSearch(aSearchString);
		refreshEmptyView();
	}

	@Override
	protected boolean onPrepareOptionsMenu(Menu aMenu) {
		return super.onPrepareOptionsMenu(aMenu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		// Reports every options item as consumed without acting on it.
		return true;
	}

	protected void refreshEmptyView() {

		// check do we have search requests
		String searchRequest = "";
		// Trimmed search text decides which empty message applies.
		if (null != getSearchBox()) {
			searchRequest = getSearchBox().getText().toString().trim();
		}

		// empty label visibility
		if (mListAdapter.getCount() > 0) {
			// Rows are present, so the label is blanked and hidden.
			mEmptyView.setText("");
			mEmptyView.setVisibility(View.GONE);
		} else {
			// check search requests & Broadworks Contacts requests
			if (!TextUtils.isEmpty(searchRequest)) {
				// Empty with a search active shows "no matches"; empty with no search shows "no
				// contacts".
				mEmptyView.setText(R.string.cl_warning_no_matches);

			} else {
				mEmptyView.setText(R.string.cl_warning_no_contacts);
			}

			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called from list adapter whenever indices (letters) have been updated.
	 */
	public void onIndicesChanged() {
		// Same show-or-hide logic as onContactListUpdated, but with no API-level check and a null
		// guard for the adapter.
		if (mListAdapter != null && mListAdapter.getCount() > 0) {
			// attach handler for list view
			if (mSearchHandler == null) {
				mSearchHandler = new SearchControlHandler(
						getSearchLayout(), mListView, getMainActivity());
			}

			mBroadworksListIndex.setVisibility(View.VISIBLE);
			mUiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setupIndexLetters();

				}
			}, 500);
		} else {
			mBroadworksListIndex.removeAllViews();
			mBroadworksListIndex.setVisibility(View.GONE);
		}
	}

	@Override
    protected void searchContacts(CharSequence s) {
		// Null search text counts as "", so clearing the box shows the full list.
		if (s != null) {
			mListAdapter.initSearch(s.toString().trim());
		} else {
			mListAdapter.initSearch("");
		}

		refreshEmptyView();
	}

	@Override
	protected BaseAdapter getCurrentAdapter() {
		// Returns the BroadWorks adapter to the base screen.
		return mListAdapter;
	}

	@Override
	public void onAccountStatusChanged(Account aAccount) {
	}

	@Override
	public void onPrimaryAccountChanged(Account aAccount) {
	}

	@Override
	public void onAccountsChanged(AccountsChangeInfo aAccInfo) {
	}

	@Override
	public void onAccountVMNumberChanged(VoiceMail aVoicemail) {
	}
}
