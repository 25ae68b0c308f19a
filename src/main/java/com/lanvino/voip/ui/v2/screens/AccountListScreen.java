/*
 * Shows the accounts held by AccountListPresenter in a vertical RecyclerView, with an add-account
 * view in place of the list when there are none. The presenter also serves as the adapter's data
 * provider, so the adapter and updateEmptyView both read the presenter's data. Presenter events,
 * received only between onStart and onStop, become adapter change notifications, each followed by
 * an empty-state check. Taps on items and on the add-account view show toasts.
 */
package com.lanvino.voip.ui.v2.screens;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.Clickable;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.uireusable.adapters.AccountListAdapter;
import com.lanvino.common.uireusable.datatypes.AccountListItemData;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.v2.presenters.AccountListPresenter;
import com.solmetro.gd.R;

@Layout(R.layout.account_list_screen_p)
public class AccountListScreen extends AbstractScreen<AccountListPresenter> implements OnRecyclerItemClickListener {
	
	@Inject(id=R.id.account_list_accounts) private RecyclerView mList;
	@Clickable @Inject(id=R.id.account_list_add_account, tag=1, fore=ESetting.ColorBlack, back=ESetting.ColorBrandDefault) private TextView mAddAccount;
	
	private AccountListAdapter mAdapter;
	
	@Override
	public void onPresenterEvent(IPresenterEvent pEvent) {
		// Every event this screen receives must carry an AccountListPresenter.Events type; any
		// other type makes this cast throw ClassCastException.
		AccountListPresenter.Events type = (AccountListPresenter.Events) pEvent.getType();

		switch (type) {
		case ACCOUNTS_CHANGED: {
			mAdapter.notifyDataSetChanged();
			break;
		}
		case ACCOUNTS_ADDED: {
			// The data holds the positions of newly inserted accounts, but only the first position
			// and the count are used, so they are treated as one contiguous run: {3, 4, 5} becomes
			// an insertion of 3 items starting at position 3.
			int[] newEntries = (int[]) pEvent.getData();
			mAdapter.notifyItemRangeInserted(newEntries[0],newEntries.length);
			break;
		}
		case ACCOUNTS_REMOVED: {
			mAdapter.notifyDataSetChanged();
			break;
		}
		case ACCOUNT_STATUS_CHANGED: {
			// The data is the position of the one account whose status changed, so only that row
			// is rebound.
			int pos = (Integer) pEvent.getData();
			mAdapter.notifyItemChanged(pos);
			break;
		}

		}
		// Runs after every event, so adding a first account or removing the last one switches
		// between the list and the add-account view.
		updateEmptyView();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// list init
		mList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		// sets adapter to fill accounts list
		mAdapter = new AccountListAdapter(mList, R.layout.account_list_item_p);
		// The presenter must implement ISimpleDataProvider<AccountListItemData> or this cast
		// throws. The adapter has to exist before updateEmptyView runs, because that method reads
		// the data through it.
		mAdapter.setDataProvider((ISimpleDataProvider<AccountListItemData>)getPresenter());
		mAdapter.setOnItemClickListener(this);
		mList.setAdapter(mAdapter);
		// updates empty view state
		updateEmptyView();
	}

	@Override
	public void onStart(Bundle savedState) {
		super.onStart(savedState);
		// Presenter events reach the screen while it is started; what changed while it was
		// stopped is shown now.
		getPresenter().subscribe(this);
		mAdapter.notifyDataSetChanged();
		updateEmptyView();
	}

	@Override
	public void onStop(boolean pIsFinishing) {
		super.onStop(pIsFinishing);
		// Drops the subscription made in onStart, so no events reach the adapter while the screen
		// is stopped.
		getPresenter().unsubscribe();
	}

	/**
	 * When the provider has no items, the add-account view is shown in place of the list. It is
	 * called from onCreate, onStart and after each presenter event.
	 */
	private void updateEmptyView() {
		if(mAdapter.getDataProvider().getData().isEmpty()){
			mAddAccount.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		} else {
			mAddAccount.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Only the add-account view is handled; any other clicked view falls through the switch
		// after the superclass call.
		switch (v.getId()) {
		case R.id.account_list_add_account:
			CustomToast vToast = CustomToast.makeCustText(mContext, "Clicked ADD ACCOUNT!", Toast.LENGTH_SHORT);
			vToast.show();

			break;
		}

	}

	@Override
	public Class<? extends AccountListPresenter> getPresenterClass() {
		return AccountListPresenter.class;
	}
	
	@Override
	public String getTitle() {
		return mContext.getString(R.string.tAccounts);
	}

	@Override
	public void onItemClick(View v, int pos) {

		// pos comes from the adapter and is looked up in the same provider, so it indexes the
		// presenter's current data.
		AccountListItemData data = mAdapter.getDataProvider().getItemAt(pos);
		String vToastText = "Clicked on item ID = " + data.id + " and name = " + data.name;
		CustomToast vToast = CustomToast.makeCustText(mContext, vToastText, Toast.LENGTH_SHORT);
		vToast.show();

	}

}
