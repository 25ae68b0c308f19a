/*
 * Drives the incoming-call slider: an accept panel, a decline panel, an arrows image and optional
 * call-disposition buttons. The handler listens to both panels. Drag callbacks track a PanelState
 * so drawables and the other panel's visibility change only when a drag crosses a threshold, and
 * opening a panel accepts or declines the call through the phone controller. onPhoneDataChanged
 * swaps in the current calls, auto-answers when the account allows it, and finishes an accept that
 * answerCall deferred until the other call was on hold. destroy detaches the panel listeners.
 */
package com.lanvino.voip.ui.v2.call;

import android.view.View;
import android.widget.ImageView;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.custom.Panel;
import com.rendator.sdk.pb.Conversation;
import com.solmetro.gd.R;

public class AnswerPanelHandler implements View.OnClickListener, Panel.OnPanelListener{
	private static final String TAG = AnswerPanelHandler.class.getSimpleName();
	
	/**
	 * Records the last drag band reached, so onPanelMoved swaps drawables and visibilities only
	 * when the band changes, not on every move event.
	 */
	private enum PanelState {
		Closed,
		AcceptLessThanHalf,
		DeclineLessThanHalf,
		AcceptMoreThanHalf,
		DeclineMoreThanHalf,
		AcceptMoreThanThreeQuarters,
		DeclineMoreThanThreeQuarters
	}
	
	private Panel mAcceptPanel;
	private Panel mDeclinePanel;
	private ImageView mArrows;
	/**
	 * Starts null, which differs from every state, so the first move event always applies its
	 * band; onPanelClosed resets it to Closed.
	 */
	private PanelState mPanelState;
	private CallActivity mActivity;
	private CallData mIncomingCall;
	private CallData mOtherCall;
	/**
	 * Set by manageVisibilitiesForPanels; while true, onPanelMoved and onPanelClosed leave the
	 * accept panel hidden instead of restoring it.
	 */
	private boolean mHideAnswerButton = false;
	/**
	 * True from the moment answerCall requests a hold on the other call until onPhoneDataChanged
	 * sees that call held or gone and accepts the incoming call.
	 */
	private boolean mWaitForOtherCallHoldComplete;
	
	public AnswerPanelHandler(CallActivity screen) {
		mActivity = screen;
		// The calls are read before manageVisibilitiesForPanels runs, because that method needs
		// mIncomingCall for its account-specific branch.
		mIncomingCall = mActivity.getIncomingCall();
		mOtherCall = mActivity.getOtherCall();
		mAcceptPanel = (Panel)mActivity.getUnifiedScreen().answerPanel.findViewById(R.id.acceptPanel);
		mDeclinePanel = (Panel)mActivity.getUnifiedScreen().answerPanel.findViewById(R.id.declinePanel);
		mArrows = (ImageView)mActivity.getUnifiedScreen().answerPanel.findViewById(R.id.incomingArrows);
		mAcceptPanel.setOnPanelListener(this);
		mDeclinePanel.setOnPanelListener(this);

		mAcceptPanel.setCanFling(false);
		mDeclinePanel.setCanFling(false);
		mAcceptPanel.setOpen(false, false);
		mDeclinePanel.setOpen(false, false);
		manageVisibilitiesForPanels();
	}
	
	public void destroy()
	{
		if(mAcceptPanel != null && mDeclinePanel != null)
		{
			mAcceptPanel.setOnPanelListener(null);
			mDeclinePanel.setOnPanelListener(null);
		}
	}

	/**
	 * autoAnswer ends true only when there is an incoming call, its account is found by nickname,
	 * that account has HandleAutoAnswer set, and the call type is AutoAnswer. For example, a found
	 * account with the setting on but an ordinary call type gives false.
	 */
	public void onPhoneDataChanged(CallData incomingCall, CallData otherCall) {
		mIncomingCall = incomingCall;
		mOtherCall = otherCall;
		boolean autoAnswer = true;
		
		if(mIncomingCall != null)
		{
			String accNick = mIncomingCall.getAccountNickname();
			Account myAcc = Controllers.get().accounts.getAccount(accNick);
			if( myAcc != null)
			{
				boolean isACD = mIncomingCall.getCallType() == CallData.ECallType.AutoAnswer;
				autoAnswer = myAcc.getBool(EAccSetting.HandleAutoAnswer) && isACD; 
			}
			else
				autoAnswer = false;
		}
		else
			autoAnswer = false;
		
		// A deferred accept takes priority over auto-answer. If the other call is still active,
		// the flag stays set and the next data change checks again.
		if (mWaitForOtherCallHoldComplete) 
		{						
			// Accept the incoming call once the other call is gone or on hold
			if(
					(mOtherCall == null) ||
					(mOtherCall.getOnHold() || mOtherCall.getRemoteHold())
			)
			{
				if(mIncomingCall != null)
				{
					try {
						// Only the incoming id is passed here, because the other call is already
						// held or gone.
						Controllers.get().phone.incomingVoipCallAccepted(mIncomingCall.getCallId());
					}
					catch (Throwable e) {
						Log.e(TAG, "Incoming call accept error. ", e);
					}
				}
				// The flag is cleared even when no incoming call remains, so a stale wait cannot
				// accept a later call.
				mWaitForOtherCallHoldComplete = false;
			}
		}	
		else if(autoAnswer && mOtherCall==null) // do auto-answer
		{
			// Auto-answer runs only when no other call exists, so it never puts a call on hold by
			// itself.
			answerCall();
		}
		
		// After every data change, visibilities are recomputed and both panels are forced closed,
		// so a half-dragged slider does not carry over to new call data.
		manageVisibilitiesForPanels();		
		
		mAcceptPanel.setOpen(false, false);
		mDeclinePanel.setOpen(false, false);
		
	}

	// -----------------------------------
	// -----------------------------------
	// Panel notification handling
	// -----------------------------------
	// -----------------------------------
	
	@Override
	public void onPanelOpened(Panel panel) {
		
		// Position 2 is the accept panel, position 3 the decline panel
		if(panel.getPosition() == 2)
			answerCall();
		else if(panel.getPosition() == 3)
		{
			// Declines by call id. The call is marked cancelled only if the decline request did
			// not throw; a failure is only logged.
			if(mIncomingCall != null)
			{
				try {
					
					Controllers.get().phone.incomingVoipCallDeclined(mIncomingCall.getCallId());
					mIncomingCall.setCallCancelled(true);
				}
				catch (Throwable e) {
					Log.e(TAG, "Incoming call accept error - ", e);
				}
			}
			else
				Log.e(TAG,"Nothing to decline?");
		}
		
	}
	
	/**
	 * With no other call, or one with the same id, the incoming call is accepted by its id alone.
	 * When a distinct other call exists, it is first marked as held by this call's id. If video
	 * has started on that call and the incoming remote media contains an entry of type 2 with
	 * direction 1, the accept is deferred: a hold is requested and onPhoneDataChanged accepts
	 * later. Otherwise the two-id accept is used at once.
	 */
	private void answerCall()
	{
		if (mIncomingCall != null && mActivity != null && Controllers.get().video != null) 
		{	
			mWaitForOtherCallHoldComplete = false;
			boolean otherCallExists = false;

			// A matching id is treated as no other call, so a call is never held on account of
			// itself.
			if(mOtherCall != null  && mOtherCall.getCallId() != mIncomingCall.getCallId())
			{				
				mOtherCall.setForcedHoldByVOIPCall(true);
				mOtherCall.setForcedHoldByVOIPCallId(mIncomingCall.getCallId());

				Log.assertNotNull(mActivity, TAG, "mScreen is null!");
				Log.assertNotNull(Controllers.get().video, TAG, "mScreen.getVideoC() is null!");
				Log.assertNotNull(mOtherCall, TAG, "mOtherCall is null!");
				Log.assertNotNull(mOtherCall.getCallId(), TAG, "mOtherCall.getCallId() is null!");

				// If video is active in the other call and the incoming call offers
				// two-way video, hold the other call first and accept the incoming
				// call once the hold has completed.

				boolean videoStarted = Controllers.get().video.getVideoData(mOtherCall.getCallId()).getState() == VideoData.EVideoState.Started; 
				if (	Controllers.get().video != null 
						&& videoStarted
						&& mIncomingCall.getRemoteMediaInfo() != null
				) 
				{						
					// One matching entry is enough to defer, so the loop stops at the first.
					for (Conversation.MediaInfo mediaInfo : mIncomingCall.getRemoteMediaInfo()) 
					{
						if(		
								mediaInfo.getMediaType() == 2 
								&& mediaInfo.getMediaDirection() == 1
						) 
						{
							mWaitForOtherCallHoldComplete = true;
							break; 
						}
					}
				}

				// otherCallExists chooses the two-argument accept overload.
				if(!mWaitForOtherCallHoldComplete) 
				{
					otherCallExists = true;	
				}
				else
				{							
					Controllers.get().phone.hold(mOtherCall.getCallId());
				}
			}
			
			if(!mWaitForOtherCallHoldComplete)
			{
				try {
					if(otherCallExists)
						Controllers.get().phone.incomingVoipCallAccepted(mIncomingCall.getCallId(),mOtherCall.getCallId());
					else
						Controllers.get().phone.incomingVoipCallAccepted(mIncomingCall.getCallId());
				}
				catch (Throwable e) {
					Log.e(TAG, "Incoming call accept error. ", e);
				}
			}
		}// End if there's an incoming call
		else
		{
			// Reached when there is no incoming call, no activity or no video controller; nothing
			// is accepted.
			Log.e(TAG,"Nothing to answer?");
		}
	}

	/**
	 * Bands come from x compared with fractions of the content width, negative for accept and
	 * positive for decline. With a width of 300 on accept: x > -100 gives the top band and hides
	 * decline, -150 < x <= -100 gives the half band, and x <= -150 gives the low band with a
	 * disabled decline handle. Decline mirrors this: x < 100 gives the top band, x < 150 the half
	 * band, and anything else the low band.
	 */
	@Override
	public void onPanelMoved(Panel panel, float x, float y) {
		if (panel.getId() == R.id.acceptPanel) {
			if (x > -panel.getContentWidth()/3) {
				if (mPanelState != PanelState.AcceptMoreThanThreeQuarters) {
					mPanelState = PanelState.AcceptMoreThanThreeQuarters;
					panel.setContent(R.drawable.slider_answer_content);
					panel.setHandle(R.drawable.slider_answer_end);
					mDeclinePanel.setVisibility(View.GONE);
				}
			}
			else if (x > -panel.getContentWidth()/2) {
				if (mPanelState != PanelState.AcceptMoreThanHalf) {
					mPanelState = PanelState.AcceptMoreThanHalf;
					panel.setContent(R.drawable.slider_answer_content);
					panel.setHandle(R.drawable.slider_answer_end);
					mDeclinePanel.setVisibility(View.VISIBLE);
				}
			}
			else {

				// The arrows are reset on every move in the low band, outside the state-change
				// check.
				mArrows.setBackgroundResource(R.drawable.slider_answer_arrows);
				
				if (mPanelState != PanelState.AcceptLessThanHalf) {
					mPanelState = PanelState.AcceptLessThanHalf;
					panel.setContent(R.drawable.slider_content);
					panel.setHandle(R.drawable.slider_answer_start);
					mDeclinePanel.setVisibility(View.VISIBLE);
					mDeclinePanel.setHandle(R.drawable.slider_decline_disabled);
				}
			}
		}
		else if (panel.getId() == R.id.declinePanel) {
			if (x < panel.getContentWidth()/3) {
				if (mPanelState != PanelState.DeclineMoreThanThreeQuarters) {
					mPanelState = PanelState.DeclineMoreThanThreeQuarters;
					panel.setContent(R.drawable.slider_decline_content);
					panel.setHandle(R.drawable.slider_decline_end);
					mAcceptPanel.setVisibility(View.GONE);
				}
			}
			else if (x < panel.getContentWidth()/2) {
				if (mPanelState != PanelState.DeclineMoreThanHalf) {
					mPanelState = PanelState.DeclineMoreThanHalf;
					panel.setContent(R.drawable.slider_decline_content);
					panel.setHandle(R.drawable.slider_decline_end);
					
					// The accept panel returns only if manageVisibilitiesForPanels has not hidden
					// it.
					if(!mHideAnswerButton)
						mAcceptPanel.setVisibility(View.VISIBLE);
				}
			}
			else {
				mArrows.setBackgroundResource(R.drawable.slider_decline_arrows);
				if (mPanelState != PanelState.DeclineLessThanHalf) {
					mPanelState = PanelState.DeclineLessThanHalf;
					panel.setContent(R.drawable.slider_content);
					panel.setHandle(R.drawable.slider_decline_start);
					
					if(!mHideAnswerButton)
						mAcceptPanel.setVisibility(View.VISIBLE);
					
					mAcceptPanel.setHandle(R.drawable.slider_answer_disabled); 
				}
			}
		}
	}		
	
	/**
	 * Flings are ignored; both panels have fling turned off in the constructor.
	 */
	@Override
	public void onPanelFling(Panel panel, float xVelocity) {
		
	}

	/**
	 * Restores the resting look: start handles, default arrows and the Closed state. The accept
	 * panel's visibility follows mHideAnswerButton.
	 */
	@Override
	public void onPanelClosed(Panel panel) {
		
		if(mHideAnswerButton)
			mAcceptPanel.setVisibility(View.GONE);
		else
			mAcceptPanel.setVisibility(View.VISIBLE);
		
		mDeclinePanel.setVisibility(View.VISIBLE);
		mAcceptPanel.setHandle(R.drawable.slider_answer_start);
		mDeclinePanel.setHandle(R.drawable.slider_decline_start);
		mArrows.setBackgroundResource(R.drawable.slider_arrows);
		mPanelState = PanelState.Closed;
	}	

	
    /**
     * Disposition buttons start invisible. The auto-answer feature hides all slider parts only
     * while the activity holds at most one call; with two calls the sliders show. In the
     * account-specific branch, the accept panel follows isIncomingVoIPAvailable for the call's
     * account. The disposition buttons appear only when the primary account is Registered and has
     * GenbandAccCCCDEnable set.
     */
    private void manageVisibilitiesForPanels()
    {
    	if(mActivity == null)
    		return;
    	
    	// Call disposition buttons are hidden unless enabled below
    	View callDisposition = mActivity.getUnifiedScreen().callDisposition;
    	if(callDisposition != null)
    		callDisposition.setVisibility(View.INVISIBLE);
    	
    	// Stops the account branch from showing the accept panel again when auto-answer hid it.
    	boolean isAutoAnswer = false;
	    	// In case of auto answer prevent gui from showing
	    	if (Controllers.get().settings.getBool(ESetting.FeatureAutoAnswer) && mActivity.getCalls().size()<=1 ) {
	    		Log.d(TAG, "Auto answer");
				mAcceptPanel.setVisibility(View.GONE);
	    		mDeclinePanel.setVisibility(View.GONE);
	    		mArrows.setVisibility(View.GONE);
	    		mHideAnswerButton = true;
	    		isAutoAnswer = true;
	    	}
	    	else
	    	{
	    		mAcceptPanel.setVisibility(View.VISIBLE);
				mDeclinePanel.setVisibility(View.VISIBLE);
				mArrows.setVisibility(View.VISIBLE);
				mHideAnswerButton = false;
	    	}
	    	
	    	// Show appropriate components specific to the Genband server
	    	if (Controllers.get().settings.genbandEnabled() && mIncomingCall != null) {
				    		
	    		Log.d(TAG,"Incoming Call - setting genband specific elements");
	    		
	    		if(!isAutoAnswer)
	    		{
		    		// Hide accept button if incoming VoIP calls aren't available for the account
		    		if(Controllers.get().phone.isIncomingVoIPAvailable(mIncomingCall.getAccountNickname()))
		    		{
		    			mHideAnswerButton = false;
		    			mAcceptPanel.setVisibility(View.VISIBLE);
		    		}
		    		else
		    		{
		    			mHideAnswerButton = true;
		    			mAcceptPanel.setVisibility(View.GONE);
		    		}
	    		}
	    				
            	// Show llCallDisposition if the primary account is registered
        		// and has call disposition enabled.
        		Account pAccount = Controllers.get().accounts.getPrimaryAccount();
        		if( pAccount != null && pAccount.getAccountStatus().equals(EAccountStatus.Registered) && pAccount.getBool(EAccSetting.GenbandAccCCCDEnable))
        		{	        			
				    // Without the container view, the button listeners are removed so the buttons
				    // do nothing.
				    if(callDisposition != null) {
				    	callDisposition.setVisibility(View.VISIBLE);
				    	
				    	mActivity.getUnifiedScreen().btnPushToMobile.setOnClickListener(this);
				    	mActivity.getUnifiedScreen().btnSendToVM.setOnClickListener(this);
				    }
				    else {
				        Log.e(TAG, "Can not find llCallDisposition view, removing listeners");
				        mActivity.getUnifiedScreen().btnPushToMobile.setOnClickListener(null);
				        mActivity.getUnifiedScreen().btnSendToVM.setOnClickListener(null);
				    }
        		}// End if account CCCD enabled
				
	    	}
    }

	/**
	 * Both disposition actions use the incoming call id and are skipped when there is no incoming
	 * call.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btnPushToMobile:
				if (mIncomingCall != null) {
					Controllers.get().phone.dispositionPushToMobile(mIncomingCall.getCallId());
				}
				break;
			case R.id.btnSendToVM:
				if (mIncomingCall != null) {
					Controllers.get().phone.dispositionSendToVoicemail(mIncomingCall.getCallId());
				}
				break;
			default:
				Log.w(TAG, "Clickable component not handled!");
				break;
		}
	}	
}
