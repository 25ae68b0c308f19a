/*
 * Screen that hosts the preferences fragment and removes that fragment from the activity's
 * fragment manager when the screen stops, as long as the stop is not part of finishing.
 */
package com.lanvino.voip.ui.v2.screens;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.uiframework.annotations.Layout;
import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.uiframework.screens.UiManager;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.v2.presenters.PreferencesPresenter;
import com.solmetro.gd.R;

@Layout(R.layout.preferences_screen_p)
public class PreferencesScreen extends AbstractScreen<PreferencesPresenter>
{
	private final static String TAG = PreferencesScreen.class.getSimpleName();
	
	@Override
	public void onPresenterEvent(IPresenterEvent event) {
		
	}

	@Override
	public Class<? extends PreferencesPresenter> getPresenterClass()
	{
		return PreferencesPresenter.class;
	}

	@Override
	public String getTitle()
	{
		return mContext.getString(R.string.tPreferences);
	}
	
	@Override
	public void onStop(boolean isFinishing) {
		super.onStop(isFinishing);

		FragmentManager fragmentManager = UiManager.get().getNewFragmentManager();
		// Removal is skipped when the screen is finishing or the activity is already destroyed.
		// Pending transactions are still executed below in every case.
		if (!isFinishing && UiManager.get().getActivityState() != UiManager.EActivityState.DESTROYED) 
		{
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentById(R.id.screen_fragment_preferences);
			if (fragment == null)
			{
				// The transaction is still committed in this branch, with nothing added to it.
				Log.e(TAG,"Cannot find Fragment");
			}
			else
			{
				transaction.remove(fragment);
				if (ClientConfig.get().isDebugMode())
					Log.d(TAG, "Removing fragment "+ fragment.getClass().getSimpleName());
			}
			// commitAllowingStateLoss is used because onStop can come after the activity state has
			// been saved. A plain commit would throw IllegalStateException in that case.
			transaction.commitAllowingStateLoss();
		}
		// Running pending transactions applies the removal synchronously, before onStop returns.
		fragmentManager.executePendingTransactions();
	}
}
