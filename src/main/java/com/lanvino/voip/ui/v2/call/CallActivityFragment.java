/*
 * Pager page that hosts either the call screen (page 0) or the video screen (page 1). newInstance
 * stores the page number in the arguments, and onCreate reads it back. onCreateView inflates that
 * page's layout, wraps it, keeps its root, then reports the page number to the activity through
 * onCallScreenCreated. Each getter returns null until its page's view has been created.
 */
package com.lanvino.voip.ui.v2.call;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.uiframework.helpers.UiStorage;
import com.lanvino.common.util.Log;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.phone.call.CallScreenWrapper;
import com.lanvino.voip.ui.phone.call.VideoScreenWrapper;
import com.solmetro.gd.R;

public class CallActivityFragment extends Fragment {
	
	private final static String TAG = CallActivityFragment.class.getSimpleName();
    
	private CallScreenWrapper mCallScreen;
	private VideoScreenWrapper mVideoScreen;
	private CallActivity mActivity;
	
	private ViewGroup mCallScreenView;
	private ViewGroup mVideoScreenView;
	
	private int mNum;

	/**
	 * Used when the system recreates the fragment. The activity comes back from UiStorage under
	 * its class simple name's hash, and the page number from the pager's current item until onCreate
	 * reads it from the fragment arguments. Without the
	 * service or UI controller, mActivity stays null and mNum stays 0.
	 */
	public CallActivityFragment(){
				
		Log.d(TAG, "Automatic fragment recreation!");
		
		if ((BriaVoipService.Instance() != null) && (BriaVoipService.Instance().getUiController() != null)) 
		{
			mActivity = (CallActivity)UiStorage.get().restore(CallActivity.class.getSimpleName().hashCode());
			
			if(mActivity != null){
				mNum = mActivity.getUnifiedWrapper().viewPager.getCurrentItem();
				Log.d(TAG, "Fragment auto-creation | Call screen is available");
			}
			else 
				Log.d(TAG, "Fragment auto-creation | Call screen is not available");
		}
		
	}

	/**
	 * Holds the activity directly; newInstance is the only caller shown, and the public
	 * constructor is the system's path.
	 */
	@SuppressLint("ValidFragment")
	private CallActivityFragment(int num, CallActivity activity) {
	    mNum = num;
	    mActivity = activity;
	}

	public static CallActivityFragment newInstance(int num, CallActivity activity) {
	    CallActivityFragment f = new CallActivityFragment(num, activity);
	    Bundle args = new Bundle();
	    args.putInt("num", num);
	    f.setArguments(args);
	    return f;
	}
	
	public CallScreenWrapper getCallScreenWrapper(){
		return mCallScreen;
	}
	
	public VideoScreenWrapper getVideoScreenWrapper(){
		return mVideoScreen;
	}
	
	public ViewGroup getCallScreenLayout(){
		return mCallScreenView;
	}
	
	public ViewGroup getVideoScreenLayout(){
		return mVideoScreenView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (getArguments() != null)
	    	mNum = getArguments().getInt("num", mNum);

		Log.d(TAG, "Created call screen fragment");

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		
		ViewGroup view = null;
		
		// A page number other than 0 or 1 yields a null view, but the activity is still notified
		// with that number.
		if(mNum == 0){
			view = (ViewGroup) inflater.inflate(R.layout.call_screen, container, false);
			mCallScreen = new CallScreenWrapper(view);
			mCallScreenView = view;
			Log.d(TAG, "Created call screen view");
		}
		else if(mNum == 1){
			view = (ViewGroup) inflater.inflate(R.layout.video_screen, container, false);
			mVideoScreen = new VideoScreenWrapper(view);
			mVideoScreenView = view;
			Log.d(TAG, "Created video screen view");
		}
		
		// Skipped when the recreation path could not restore the activity.
		if(mActivity != null)
			mActivity.onCallScreenCreated(mNum);
			
	    return view;
	}
	
}
