/*
 * Settings menu screen: a vertical RecyclerView whose rows come from the presenter, which serves
 * as the adapter's data provider. A click reads the row's ESettingsListItemType id and navigates
 * to the account list or preferences screen, or shows a toast for any other type. Each lifecycle
 * callback runs the base implementation and then writes its stage name into the toolbar title, so
 * the title always shows the latest stage.
 */
package com.lanvino.voip.ui.v2.screens;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.lists.iconized.IconizedListAdapter;
import com.lanvino.common.uiframework.lists.recycler.ISimpleDataProvider;
import com.lanvino.common.uiframework.lists.recycler.OnRecyclerItemClickListener;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.settings.core.ESettingsListItemType;
import com.lanvino.voip.ui.v2.presenters.SettingsScreenPresenter;
import com.lanvino.voip.ui.v2.screens.utils.EScreenList;
import com.solmetro.gd.R;

@Layout(R.layout.settings_screen_p)
public class SettingsScreen extends AbstractScreen<SettingsScreenPresenter> implements OnRecyclerItemClickListener
{
	public static final String TAG = SettingsScreen.class.getSimpleName();

	private IconizedListAdapter mAdapter;
	
	@Override
	public void onPresenterEvent(IPresenterEvent event) {
		Log.d(TAG, "Presenter Event! "+event.toString());
	}

	@Override
	public Class<? extends SettingsScreenPresenter> getPresenterClass()
	{
		return SettingsScreenPresenter.class;
	}

	@Override
	public String getTitle()
	{
		return mContext.getString(R.string.tSettings);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		RecyclerView list = (RecyclerView)mLayout.findViewById(R.id.settings_screen_list);
		list.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter = new IconizedListAdapter(list);
		// Opaque grey, written in ARGB form.
		mAdapter.setIconColor(0xFF656565);
		mAdapter.setUseColoredIcons(true);
		// The cast requires the presenter to implement ISimpleDataProvider; otherwise onCreate
		// throws ClassCastException.
		mAdapter.setDataProvider((ISimpleDataProvider) getPresenter());
		mAdapter.setIconPadding(mContext.getResources().getDimensionPixelSize(R.dimen.spacing_normal));
		mAdapter.setShowIcons(true);
		mAdapter.setOnItemClickListener(this);
		list.setAdapter(mAdapter);
	}
	
	@Override
	public void onItemClick(View view, int position)
	{
		// The row's id must be an ESettingsListItemType, or this cast throws. The adapter's data
		// provider is the same presenter that the default branch asks for the row name.
		ESettingsListItemType type = (ESettingsListItemType) mAdapter.getDataProvider().getItemAt(position).id;
		
		switch (type)
		{
		case ACCOUNTS:
			mCoordinator.flow().goTo(EScreenList.AccountListScreen);
			break;
			
		case PREFS:
			mCoordinator.flow().goTo(EScreenList.PreferencesScreen);
			break;
			
		default:
			// Types other than ACCOUNTS and PREFS only show a long toast with the row's name, for
			// example "Clicked " followed by that name.
			CustomToast.makeCustText(mContext, "Clicked " + getPresenter().getItemAt(position).name, Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	public void onStart(Bundle savedState)
	{
		super.onStart(savedState);
		// Each later callback overwrites this title in turn, up to "DESTROYED".
		getToolbar().setTitle("STARTED");
	}
	@Override
	public void onRestart()
	{
		super.onRestart();
		getToolbar().setTitle("RESTARTED");
	}
	@Override
	public void onResume()
	{
		super.onResume();
		getToolbar().setTitle("RESUMED");
	}
	@Override
	public void onPause(boolean isFinishing)
	{
		super.onPause(isFinishing);
		getToolbar().setTitle("PAUSED");
	}
	@Override
	public void onStop(boolean isFinishing)
	{
		super.onStop(isFinishing);
		getToolbar().setTitle("STOPPED");
	}
	@Override
	public void onDestroy(boolean isFinishing)
	{
		super.onDestroy(isFinishing);
		getToolbar().setTitle("DESTROYED");
	}
}
