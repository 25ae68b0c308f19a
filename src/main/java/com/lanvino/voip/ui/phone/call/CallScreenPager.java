/*
 * Feeds the two call-screen fragments to a ViewPager and relays page changes to an
 * ICallScreenHost. Both fragments are created up front, and the visible page count is 1 or 2
 * depending on whether video is enabled and the call is not voicemail. setCurrentItem records
 * whether a change is user-driven so that onPageSelected can pass that flag to the host.
 */
package com.lanvino.voip.ui.phone.call;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

public class CallScreenPager extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener{

	public static final String TAG = CallScreenPager.class.getSimpleName();
	
    /**
     * The initial 2 is replaced by updateVideoAvailability in the constructor.
     */
    private int pages = 2;
    private ICallScreenHost mScreenReference;
    private Fragment mCallScreen, mVideoScreen;
    private boolean mSetCurrentItemByUserAction = true;

    public CallScreenPager(FragmentManager fm, ICallScreenHost screen){
    	super(fm);
    	this.mScreenReference = screen;
    	// The fragments are built once and kept, so getItem returns the same instances for pages 0
    	// and 1.
    	mCallScreen = mScreenReference.newCallScreenFragment(0);
    	mVideoScreen = mScreenReference.newCallScreenFragment(1);
    	updateVideoAvailability();
    }

	@Override
	public Fragment getItem(int item) {
		// Indices beyond 1 get a fresh fragment from the host on each call.
		return (item == 0 ? mCallScreen : (item == 1 ? mVideoScreen : mScreenReference.newCallScreenFragment(item)));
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
		mScreenReference.onCallScreenChanged(page, mSetCurrentItemByUserAction);
		// The flag is reset so that later swipes are reported as user actions again.
		mSetCurrentItemByUserAction = true;
	}

	public void updateVideoAvailability(){
		// Two pages only when video is on and this is not voicemail; notifyDataSetChanged makes
		// the ViewPager read getCount again.
		pages = ((mScreenReference.isVideoEnabled() && !mScreenReference.isVoiceMail()) ? 2 : 1);
		notifyDataSetChanged();
	}
	
	public void setCurrentItem(int item, boolean smoothScroll, boolean setCurrentItemByUserAction){
		// The flag is stored only when the page will actually change; otherwise it would stay set
		// without an onPageSelected to consume it and would mislabel the next swipe.
		if (mScreenReference.getUnifiedScreen().viewPager.getCurrentItem() != item){
			mSetCurrentItemByUserAction = setCurrentItemByUserAction;
			mScreenReference.getUnifiedScreen().viewPager.setCurrentItem(item, smoothScroll);
		}
	}
}
