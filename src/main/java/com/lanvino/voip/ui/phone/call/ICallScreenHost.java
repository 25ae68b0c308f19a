package com.lanvino.voip.ui.phone.call;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lanvino.common.sdkwrapper.CallData;

/**
 * The call screen that CallScreenPager, ProximityHandler and DtmfPanelHandler serve: UnifiedCallScreen
 * in MainActivity, or the v2 CallActivity.
 */
public interface ICallScreenHost {
	/** The activity that shows the screen. */
	Activity getMainActivity();
	CallData getActiveCall();
	CallData getIncomingCall();
	boolean isVoiceMail();
	boolean isVideoEnabled();
	CallScreenWrapper getCallScreen();
	UnifiedCallScreenWrapper getUnifiedScreen();
	/** A new page of the screen's pager: 0 the call page, 1 the video page. */
	Fragment newCallScreenFragment(int page);
	void onCallScreenChanged(int screen, boolean byUser);
	boolean isWholeScreenDarkened();
	void darkenWholeScreen(boolean darken);
}
