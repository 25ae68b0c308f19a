package com.lanvino.voip.ui.v2.call;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Holds one fragment each for the call page (0) and the video page (1) of the call activity, and
 * forwards page selection to it.
 */
public class CallActivityPager extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

	public static final String TAG = CallActivityPager.class.getSimpleName();

	private int pages = 2;
	private CallActivity mActivity;
	private CallActivityFragment mCallScreen, mVideoScreen;
	/** Stays true except for the one selection that follows setCurrentItem with false. */
	private boolean mSetCurrentItemByUserAction = true;

	public CallActivityPager(FragmentManager fm, CallActivity activity) {
		super(fm);
		mActivity = activity;
		mCallScreen = CallActivityFragment.newInstance(0, mActivity);
		mVideoScreen = CallActivityFragment.newInstance(1, mActivity);
		updateVideoAvailability();
	}

	@Override
	public Fragment getItem(int item) {
		return (item == 0 ? mCallScreen : (item == 1 ? mVideoScreen : CallActivityFragment.newInstance(item, mActivity)));
	}

	@Override
	public int getCount() {
		return pages;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int num, float percent, int pixels) {
	}

	@Override
	public void onPageSelected(int page) {
		mActivity.onCallScreenChanged(page, mSetCurrentItemByUserAction);
		mSetCurrentItemByUserAction = true;
	}

	/** The video page exists only when video is enabled and the call is not voicemail. */
	public void updateVideoAvailability() {
		pages = ((mActivity.isVideoEnabled() && !mActivity.isVoiceMail()) ? 2 : 1);
		notifyDataSetChanged();
	}

	public void setCurrentItem(int item, boolean smoothScroll, boolean setCurrentItemByUserAction) {
		// Skipped when already on the item: the pager would not fire onPageSelected then.
		if (mActivity.getUnifiedWrapper().viewPager.getCurrentItem() != item) {
			mSetCurrentItemByUserAction = setCurrentItemByUserAction;
			mActivity.getUnifiedWrapper().viewPager.setCurrentItem(item, smoothScroll);
		}
	}
}
