/*
 * Supplies one page of the call screen pager: page 0 inflates the call layout and wraps it in a
 * CallScreenWrapper, and page 1 inflates the video layout and wraps it in a VideoScreenWrapper.
 * The page number comes from the "num" argument set in newInstance, which onCreate reads back.
 * After inflating, onCreateView reports the page number to the UnifiedCallScreen through
 * onCallScreenCreated, so the getters already return the new wrapper and layout when that callback
 * runs.
 */
package com.lanvino.voip.ui.phone.call;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvino.common.util.Log;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.solmetro.gd.R;

public class CallScreenFragment extends Fragment{

    private static final String TAG = CallScreenFragment.class.getSimpleName();

    /**
     * Page index: 0 for the call page, 1 for the video page. Any other value makes onCreateView
     * return null and leaves every getter null.
     */
    private int mNum;
    private UnifiedCallScreen mScreenReference;
    private CallScreenWrapper mCallScreen;
    private VideoScreenWrapper mVideoScreen;
    private ViewGroup mCallScreenView;
    private ViewGroup mVideoScreenView;

    /**
     * Used only through newInstance, which also stores the page number in the arguments so it
     * survives the framework rebuilding the fragment with the public no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    private CallScreenFragment(int num, UnifiedCallScreen screenReference){
    	mNum = num;
    	mScreenReference = screenReference;
    }

    /**
     * This implementation is needed for application fragment recreation.
     */
    public CallScreenFragment(){
    	Log.d(TAG, "Automatic fragment recreation!");
		// A rebuilt fragment gets no constructor arguments, so the screen reference is fetched
		// from the running service instead; if the service or its UI controller is missing, it
		// stays null and onCreateView skips the onCallScreenCreated callback.
		if(BriaVoipService.Instance() != null && BriaVoipService.Instance().getUiController() != null){
			mScreenReference = BriaVoipService.Instance().getUiController().getCallScreenInstance();
			if(mScreenReference != null){
				// Takes the pager's current item as this fragment's page until onCreate reads it
				// from the fragment arguments.
				mNum = mScreenReference.getUnifiedScreen().viewPager.getCurrentItem();
				Log.d(TAG, "Fragment auto-creation | Call screen is available");
			}
			else{
				Log.d(TAG, "Fragment auto-creation | Call screen is not available");
			}
		}
    }
    
    public static CallScreenFragment newInstance(int num, UnifiedCallScreen screenReference) {
    	CallScreenFragment f = new CallScreenFragment(num, screenReference);
    	Bundle args = new Bundle();
    	// "num" is the key onCreate reads, so it must match there.
    	args.putInt("num", num);
    	f.setArguments(args);
    	return f;
    }
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		if (getArguments() != null)
			mNum = getArguments().getInt("num", mNum);
		Log.d(TAG, "Created call screen fragment");
	}
	
	/**
	 * Returns null until onCreateView has run for page 0; a page-1 fragment never fills this
	 * field.
	 */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup view = null;
 
        // Exactly one wrapper/layout pair is filled per fragment, chosen by mNum.
        if(mNum == 0){
        	view = (ViewGroup) inflater.inflate(R.layout.call_screen, container, false);
        	mCallScreen = new CallScreenWrapper(view);
        	mCallScreenView = view;
        	Log.d(TAG, "Created call screen view");
        }
        else if (mNum == 1){
        	view = (ViewGroup) inflater.inflate(R.layout.video_screen, container, false);
        	mVideoScreen = new VideoScreenWrapper(view);
        	mVideoScreenView = view;
        	Log.d(TAG, "Created video screen view");
        }
        // Called after the wrapper fields are set, so the host can read them through the getters
        // inside this callback.
        if(mScreenReference != null){
        	mScreenReference.onCallScreenCreated(mNum);
        }

        return view;
    }
}
