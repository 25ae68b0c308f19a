/*
 * Lists device contacts from a Cursor that ContactListPresenter loads, with a letter index for
 * fast scrolling and a placeholder that shows loading progress or an empty message. onStart
 * subscribes and asks for a cursor unless one is loading. The CURSOR_LOADED and CURSOR_RESET
 * events then call initializeList, which wraps the presenter's cursor in a ContactListAdapter and
 * picks the list or the placeholder. The image loader pauses while the screen is paused or a fling
 * settles. Tapping a contact opens ContactDisplayScreen with a describing bundle, and each
 * lifecycle step sets the toolbar title.
 */
package com.lanvino.voip.ui.v2.screens;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.contact.local.provider.ContactListAdapter;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.lists.recycler.IndexLettersView;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.v2.presenters.ContactListPresenter;
import com.lanvino.voip.ui.v2.screens.utils.EScreenList;
import com.solmetro.gd.R;

@Layout(R.layout.contact_list_screen_p)
public class ContactListScreen extends AbstractScreen<ContactListPresenter> implements OnRecyclerItemClickListener {

	@Override
	public Class<? extends ContactListPresenter> getPresenterClass() {
		return ContactListPresenter.class;
	}

	@Override
	public String getTitle() {
		return "Testing contact list";
	}

	@Inject(col = false, id = R.id.contacts_list_screen_empty)
	private ViewGroup mEmptyContainer;
	@Inject(col = false, id = R.id.contacts_list_screen_empty_progress)
	private ProgressBar mEmptyProgress;
	@Inject(col = false, id = R.id.contacts_list_screen_empty_text)
	private TextView mEmptyText;
	@Inject(col = false, id = R.id.contacts_list_screen_container)
	private ViewGroup mListContainer;
	@Inject(col = false, id = R.id.contacts_list_screen_recycler)
	private RecyclerView mRecyclerList;
	@Inject(id = R.id.contacts_list_screen_indexer)
	private IndexLettersView mIndexer;
	
	private LinearLayoutManager mLayoutManager;
	private ContactListAdapter mAdapter;

	

	@Override
	public void onPresenterEvent(IPresenterEvent pEvent) {
		ContactListPresenter.Events type = (ContactListPresenter.Events) pEvent.getType();
		switch (type) {
		case CURSOR_LOADED:
			initializeList();
			if(ClientConfig.get().isDebugMode()) CustomToast.makeCustText(mContext, "Cursor loaded!", Toast.LENGTH_LONG).show();
			break;
		case CURSOR_RESET:
			// Detaching and nulling the adapter forces initializeList to build a new one if the
			// presenter now has a cursor. If it has none, the loading view is shown and a new load
			// is requested.
			mRecyclerList.setAdapter(null);
			mAdapter = null;
			initializeList();
			if(ClientConfig.get().isDebugMode()) CustomToast.makeCustText(mContext, "Cursor reset!", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mLayoutManager = new LinearLayoutManager(mContext);
		mRecyclerList.setLayoutManager(mLayoutManager);
		mRecyclerList.addOnScrollListener(mScrollListener);
		mIndexer.setDragListener(new IndexLettersView.DragListener() {
			@Override
			public void onFingerDrag(float pFraction) {
				// Maps the drag fraction onto an item position by flooring: with 200 items, a
				// fraction of 0.37 gives 74.0 and scrolls to position 74.
				int pos = (int) Math.floor(mAdapter.getItemCount() * pFraction);
				mLayoutManager.scrollToPosition(pos);
			}
		});
		
		getToolbar().setTitle("Created");
		
		
	}

	@Override
	public void onStart(Bundle savedState) {
		super.onStart(savedState);
		getPresenter().subscribe(this);
		// A new load is requested even when a cursor is already held, unless one is in progress.
		// Nothing is drawn here; the list and placeholder change only in initializeList, which
		// runs on presenter events.
		if(!getPresenter().isLoadingCursor()) getPresenter().requestCursor();
		
		getToolbar().setTitle("Started");
	}
	
	private void initializeList() {
		Cursor cursor = getPresenter().getCursor();
		// initializes adapter and (re-)sets it to list
		if (mAdapter == null || mAdapter.getCursor() != cursor) {
			if (cursor != null) {
				mAdapter = createAdapter(cursor);
				mAdapter.setOnItemClickListener(this);
				mRecyclerList.setAdapter(mAdapter);
			}
		}
		// displays correct view
		if (cursor == null) {
			// no cursor, load contacts and display progress with relevant text
			if (!getPresenter().isLoadingCursor()) getPresenter().requestCursor();

			mListContainer.setVisibility(View.GONE);
			mEmptyContainer.setVisibility(View.VISIBLE);
			mEmptyProgress.setVisibility(View.VISIBLE);
			mEmptyText.setText(R.string.tContactsLoading);
		} else {
			// cursor is at least loaded, if it's empty
			if (cursor.getCount() == 0) {
				mListContainer.setVisibility(View.GONE);
				mEmptyContainer.setVisibility(View.VISIBLE);
				mEmptyProgress.setVisibility(View.GONE);
				mEmptyText.setText(R.string.tContactsEmpty);
			}
			// contacts available, load list
			else {
				mListContainer.setVisibility(View.VISIBLE);
				mEmptyContainer.setVisibility(View.GONE);
			}
		}
	}
	
	private ContactListAdapter createAdapter(Cursor pCursor) {
		ContactListAdapter adapter = new ContactListAdapter(mRecyclerList, getPresenter().getImageLoader());
		adapter.setCursor(pCursor, true);
		return adapter;
	}
		
	@Override
	public void onItemClick(View pView, int pPosition) {
		// moveToPosition returns false when pPosition is outside the cursor's rows, which leads to
		// the toast below instead of navigation.
		if (mAdapter.getCursor().moveToPosition(pPosition)) {
			// Column 0 is read as the contact id and column 1 as the lookup key, the two values
			// getLookupUri takes; column 2 supplies the display name.
			final Uri uri = ContactsContract.Contacts.getLookupUri(mAdapter.getCursor().getLong(0), mAdapter.getCursor().getString(1));
			String vDisplayName = mAdapter.getCursor().getString(2) + " | URI = " + uri;

			Bundle vBundle = new Bundle(1);
			vBundle.putString(ContactDisplayScreen.KEY_CONTACT_ID, vDisplayName);

			// The bundle is attached to the coordinator before the flow moves, so
			// ContactDisplayScreen can read the string under KEY_CONTACT_ID.
			mCoordinator.useBundle(vBundle).flow().goTo(EScreenList.ContactDisplayScreen);
		} else {
			CustomToast.makeCustText(mContext, "Cannot move cursor!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onStop(boolean pIsFinishing) {
		super.onStop(pIsFinishing);
		// No events arrive while the screen is stopped; onStart subscribes again and re-requests
		// the cursor.
		getPresenter().unsubscribe();
		
		getToolbar().setTitle("Stopped");
	}
 
	@Override
	public void onPause(boolean pIsFinishing) {
		super.onPause(pIsFinishing);
		// Image work stays paused until onResume releases it.
		getPresenter().getImageLoader().setPauseWork(true);
		
		getToolbar().setTitle("Paused");
	}

	@Override
	public void onResume() {
		super.onResume();
		getPresenter().getImageLoader().setPauseWork(false);
		
		getToolbar().setTitle("Resumed");
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		getToolbar().setTitle("Restarted");
	}


	
	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView pRecyclerView, int pNewState) {
			// Work pauses only while a fling settles and resumes on both idle and dragging, so
			// images keep loading while the finger is on the list.
			if (pNewState == RecyclerView.SCROLL_STATE_SETTLING) getPresenter().getImageLoader().setPauseWork(true);
			else getPresenter().getImageLoader().setPauseWork(false);
		}

	};

	@Override
	public void onDestroy(boolean pIsFinishing) {
		super.onDestroy(pIsFinishing);
		getToolbar().setTitle("Destroyed");
	}
	
}
