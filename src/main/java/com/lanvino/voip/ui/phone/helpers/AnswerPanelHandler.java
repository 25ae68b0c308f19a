/*
 * Drives the incoming-call answer UI: an accept slider, a decline slider, an arrows image and
 * optional call disposition buttons. The constructor takes the incoming and other call from the
 * screen, wires both panels to this listener, closes them and sets their visibility.
 * onPhoneDataChanged refreshes the call references, then either finishes an accept that was
 * waiting for the other call to be held or auto-answers. Opening a panel at position 2 answers and
 * at position 3 declines. answerCall may hold the other call and set
 * mWaitForOtherCallHoldComplete, and later onPhoneDataChanged calls send the deferred accept.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.view.View;
import android.widget.ImageView;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.accounts.EAccountStatus;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.video.VideoData;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.custom.Panel;
import com.lanvino.voip.ui.phone.call.UnifiedCallScreen;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.rendator.sdk.pb.Conversation;
import com.solmetro.gd.R;

public class AnswerPanelHandler  implements View.OnClickListener, Panel.OnPanelListener {
	
	private static final String LOG_TAG = AnswerPanelHandler.class.getSimpleName();
	
	/**
	 * Drag band the active slider is in, so onPanelMoved swaps drawables and visibility only when
	 * the band changes, not on every move event.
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

	private ImageView mArrows;
	
	private Panel mAcceptPanel;
	private Panel mDeclinePanel;
	
	/**
	 * Null until the first move, which differs from every state, so the first move always applies
	 * its band's drawables; onPanelClosed resets it to Closed.
	 */
	private PanelState mPanelState;
	
	private CallData mIncomingCall; 
	private CallData mOtherCall;
	/**
	 * Set by answerCall when the other call must be held before accepting; cleared at the start of
	 * answerCall and by onPhoneDataChanged once the other call is gone or held.
	 */
	private boolean mWaitForOtherCallHoldComplete;
	/**
	 * True while the accept slider must stay hidden (auto answer, or incoming VoIP unavailable);
	 * onPanelMoved and onPanelClosed check it before showing the accept panel again.
	 */
	private boolean mHideAnswerButton = false;
	
	private UnifiedCallScreen mScreen;

    /**
     * Fetched lazily on the first manageVisibilitiesForPanels call and reused afterwards.
     */
    private ISettingsUiCtrlActions mSettingsUiCtrl;

    public AnswerPanelHandler(UnifiedCallScreen callScreen){
    	mScreen = callScreen;
    	
    	mIncomingCall = mScreen.getIncomingCall();  
        mOtherCall = mScreen.getOtherCall();
        
        // All three views are looked up inside answerPanel; a missing id returns null and the
        // listener calls below would throw.
        mAcceptPanel = (Panel) mScreen.getUnifiedScreen().answerPanel.findViewById(R.id.acceptPanel);
        mDeclinePanel = (Panel) mScreen.getUnifiedScreen().answerPanel.findViewById(R.id.declinePanel);
        
        mArrows = (ImageView) mScreen.getUnifiedScreen().answerPanel.findViewById(R.id.incomingArrows);
        
        mAcceptPanel.setOnPanelListener(this);
		mDeclinePanel.setOnPanelListener(this);
		
		mAcceptPanel.setCanFling(false);
		mDeclinePanel.setCanFling(false);
		
		// Both sliders start closed before manageVisibilitiesForPanels decides what to show.
		mAcceptPanel.setOpen(false, false);
        mDeclinePanel.setOpen(false, false);
		manageVisibilitiesForPanels();
    }
    
    /**
	 * Unregisters the panel listeners.
	 */
	public void destroy(){
		// Listeners are cleared only when both panels were found.
		if(mAcceptPanel != null && mDeclinePanel != null){
			mAcceptPanel.setOnPanelListener(null);
			mDeclinePanel.setOnPanelListener(null);
		}
	}
    
    /**
     * Auto answer needs a non-null incoming call, an account found by its nickname, call type
     * AutoAnswer and the account's HandleAutoAnswer setting; if any is missing it stays false.
     */
    public void onPhoneDataChanged(CallData incomingCall, CallData otherCall) 
    {
        mIncomingCall = incomingCall;
        mOtherCall = otherCall;
        
    	boolean isAutoAnswer = false;

        if (mIncomingCall != null)
        {
            String accountName = mIncomingCall.getAccountNickname();
            Account account = mScreen.getAccountsC().getAccount(accountName);
            if (account != null)
            {
                isAutoAnswer = (mIncomingCall.getCallType() == CallData.ECallType.AutoAnswer);
                // Both must hold: an AutoAnswer call on an account with HandleAutoAnswer off gives
                // false.
                isAutoAnswer = (account.getBool(EAccSetting.HandleAutoAnswer) && isAutoAnswer);
            }
        }

        // A pending deferred accept takes precedence, so auto answer is not tried on this update
        // even when its conditions match.
        if(mWaitForOtherCallHoldComplete)
        {
            // The other call counts as held if it no longer exists, is held locally or is held by
            // the remote side.
            boolean isOtherCallHeld = (mOtherCall == null ||
                mOtherCall.getOnHold() || mOtherCall.getRemoteHold());
            if(isOtherCallHeld)
            {
            	if(mIncomingCall != null)
                {
            		try {
            				
            			mScreen.getPhoneC().incomingVoipCallAccepted(mIncomingCall.getCallId());

            		} catch(Throwable ex) {
            			Log.e(LOG_TAG, "Incoming call accept error. ", ex);
            		}
            		
            	}
                // Cleared even when the incoming call is null or the accept threw, so the deferred
                // accept is tried at most once per wait.
                mWaitForOtherCallHoldComplete = false;
            }
        }
        else if (isAutoAnswer && mOtherCall == null)
        {
        	// Auto answer only applies with no other call, so answerCall accepts directly without
        	// holding anything.
        	answerCall();
        }
        
        // Runs on every data change; both sliders are then forced closed, so a half-dragged slider
        // snaps back.
        manageVisibilitiesForPanels();
        mAcceptPanel.setOpen(false, false);
        mDeclinePanel.setOpen(false, false);
    }
    
    @Override
	public void onPanelOpened(Panel panel) {
    	// Position 2 answers, position 3 declines, other positions are ignored. On decline the
    	// call is marked cancelled only after the controller call returns without throwing.
    	if(panel.getPosition() == 2)
    		answerCall();
    	else if(panel.getPosition() == 3)
    	{
    		if(mIncomingCall != null)
    		{
    			try{
    				mScreen.getPhoneC().incomingVoipCallDeclined(mIncomingCall.getCallId());
    				mIncomingCall.setCallCancelled(true);
            	}catch(Throwable ex ){
            		Log.e(LOG_TAG, "Incoming call accept error - ", ex);
            		
            	}
    		}else{
    			Log.e(LOG_TAG, "Nothing to decline?");
    		}
			
    	}
	}
	
	/**
	 * Needs an incoming call, the screen and its video controller, else it only logs. A distinct
	 * other call is marked as force-held by the incoming call id. If that call has video Started
	 * and the incoming call offers remote media type 2 with direction 1, the other call is held
	 * and accepting waits for onPhoneDataChanged; otherwise the accept is sent now with the other
	 * call id.
	 */
	private void answerCall() {

        if(mIncomingCall != null && mScreen != null && mScreen.getVideoC() != null ){
            mWaitForOtherCallHoldComplete = false;
            boolean waitForOtherCallToBeDeclined = false;
            // An other call with the same id as the incoming one is treated as no other call, and
            // the single-argument accept is used.
            if (mOtherCall != null && mOtherCall.getCallId() != mIncomingCall.getCallId())
            {
                mOtherCall.setForcedHoldByVOIPCall(true);
                mOtherCall.setForcedHoldByVOIPCallId(mIncomingCall.getCallId());
                
                Log.assertNotNull(mScreen, LOG_TAG, "mScreen is null!");
                Log.assertNotNull(mScreen.getVideoC(), LOG_TAG, "mScreen.getVideoC() is null!");
                Log.assertNotNull(mOtherCall, LOG_TAG, "mOtherCall is null!");
                Log.assertNotNull(mOtherCall.getCallId(), LOG_TAG, "mOtherCall.getCallId() is null!");
               
                // The other call counts as a video call only when its video state is Started.
                boolean isVideoCallOtherCall = mScreen.getVideoC().getVideoData(mOtherCall.getCallId()).getState() == VideoData.EVideoState.Started;
                
                // with video running on the other call, an incoming media of type 2 with direction 1
                // makes the other call go on hold before the incoming one is accepted
                if(mScreen.getVideoC() != null && isVideoCallOtherCall && mIncomingCall.getRemoteMediaInfo() != null)
                {
                    // The first matching media entry is enough; scanning stops there.
                    for (Conversation.MediaInfo mediaInfo : mIncomingCall.getRemoteMediaInfo())
                    {
                        if(mediaInfo.getMediaType() == 2 && mediaInfo.getMediaDirection() == 1)
                        {
                        	mWaitForOtherCallHoldComplete = true;
                        	break;
                        }
                    }
                }
                
                if(!mWaitForOtherCallHoldComplete)
                {
                    // No hold needed, so the accept below passes the other call's id as well.
                    waitForOtherCallToBeDeclined = true;
                }else{
                	// Example: video running on the other call and incoming media type 2,
                	// direction 1 gives hold(other) here and no accept now; a later
                	// onPhoneDataChanged with the other call on hold sends accept(incoming id).
                	mScreen.getPhoneC().hold(mOtherCall.getCallId());
                }
                
                
            }
            
            // While waiting for the hold, nothing is accepted here; onPhoneDataChanged sends it.
            if (!mWaitForOtherCallHoldComplete)
            {
                try {
					
                	if(waitForOtherCallToBeDeclined){
                		mScreen.getPhoneC().incomingVoipCallAccepted(mIncomingCall.getCallId(), mOtherCall.getCallId());
                	}else{
                		mScreen.getPhoneC().incomingVoipCallAccepted(mIncomingCall.getCallId());
                	}
                	
				} catch (Throwable e) {
					Log.e(LOG_TAG, "Incoming call accept error. ", e);
				}
            } 
         
            
        }else{
        	Log.e(LOG_TAG, "Nothing to answer?");
        }
    	
	}

	/**
	 * Bands depend on the panel's content width. Accept uses negative offsets: with width 300 the
	 * thresholds are -100 and -150, so -50 is AcceptMoreThanThreeQuarters and hides the decline
	 * slider, -120 is AcceptMoreThanHalf and -200 is AcceptLessThanHalf. Decline mirrors this with
	 * positive offsets: 50, 120 and 200 pick its three bands.
	 */
	@Override
	public void onPanelMoved(Panel p, float offset, float overallOffset) {
		if(p.getId() == R.id.acceptPanel)
        {
           
            if(offset > p.getContentWidth() / -3)
            {
                if (mPanelState != PanelState.AcceptMoreThanThreeQuarters)
                {
                    mPanelState = PanelState.AcceptMoreThanThreeQuarters;
                    p.setContent(R.drawable.slider_answer_content);
                    p.setHandle(R.drawable.slider_answer_end);
                    mDeclinePanel.setVisibility(View.GONE);
                }
            }
            else if (offset > p.getContentWidth() / -2)
            {
                if (mPanelState != PanelState.AcceptMoreThanHalf)
                {
                    mPanelState = PanelState.AcceptMoreThanHalf;
                    p.setContent(R.drawable.slider_answer_content);
                    p.setHandle(R.drawable.slider_answer_end);
                    mDeclinePanel.setVisibility(View.VISIBLE);
                }
            }
            else
            {
            	// The arrows background is set on every move in this band, outside the state
            	// check.
            	mArrows.setBackgroundResource(R.drawable.slider_answer_arrows);
                if (mPanelState != PanelState.AcceptLessThanHalf)
                {
                    mPanelState = PanelState.AcceptLessThanHalf;
                    p.setContent(R.drawable.slider_content);
                    p.setHandle(R.drawable.slider_answer_start);
                    mDeclinePanel.setVisibility(View.VISIBLE);
                    // While accept is in its starting band, the decline handle shows disabled art;
                    // onPanelClosed restores it.
                    mDeclinePanel.setHandle(R.drawable.slider_decline_disabled);
                }
            }
        }
        else if(p.getId() == R.id.declinePanel)
        {
            if(offset < p.getContentWidth() / 3)
            {
                if (mPanelState != PanelState.DeclineMoreThanThreeQuarters)
                {
                    mPanelState = PanelState.DeclineMoreThanThreeQuarters;
                    p.setContent(R.drawable.slider_decline_content);
                    p.setHandle(R.drawable.slider_decline_end);
                    mAcceptPanel.setVisibility(View.GONE);
                }
            }
            else if(offset < p.getContentWidth()/2) 
            {
                if (mPanelState != PanelState.DeclineMoreThanHalf)
                {
                    mPanelState = PanelState.DeclineMoreThanHalf;
                    p.setContent(R.drawable.slider_decline_content);
                    p.setHandle(R.drawable.slider_decline_end);
                    // Keeps the accept slider hidden when auto answer or unavailable VoIP required
                    // it.
                    if(!mHideAnswerButton)
                    {
                    	mAcceptPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
            	// Set on every move in this band, outside the state check, like the accept side.
            	mArrows.setBackgroundResource(R.drawable.slider_decline_arrows);
                if (mPanelState != PanelState.DeclineLessThanHalf)
                {
                    mPanelState = PanelState.DeclineLessThanHalf;
                    p.setContent(R.drawable.slider_content);
                    p.setHandle(R.drawable.slider_decline_start);
                    if(!mHideAnswerButton)
                    {
                    	mAcceptPanel.setVisibility(View.VISIBLE);
                    }
                    // Mirrors the accept side: the accept handle shows disabled art until
                    // onPanelClosed.
                    mAcceptPanel.setHandle(R.drawable.slider_answer_disabled);
                }
            }
        }
	}

	/**
	 * Left empty; flinging is turned off on both panels in the constructor.
	 */
	@Override
	public void onPanelFling(Panel panel, float xVel) {
		
	}

	/**
	 * Returns everything to idle: visibilities, start handles, neutral arrows, and state Closed so
	 * the next move reapplies its band's art.
	 */
	@Override
	public void onPanelClosed(Panel panel) {
		if(mHideAnswerButton)
		{
			mAcceptPanel.setVisibility(View.GONE);
		}else{
			mAcceptPanel.setVisibility(View.VISIBLE);
		}
		mDeclinePanel.setVisibility(View.VISIBLE);
		
		mAcceptPanel.setHandle(R.drawable.slider_answer_start);
		mDeclinePanel.setHandle(R.drawable.slider_decline_start);
		
		mArrows.setBackgroundResource(R.drawable.slider_arrows);
		
		mPanelState = PanelState.Closed;
		
	}
    
	/**
	 * Call disposition is hidden first. With the FeatureAutoAnswer setting on and at most one
	 * call, both sliders and the arrows are hidden; otherwise all are shown. With genbandEnabled
	 * and an incoming call, accept visibility then follows incoming VoIP availability, and
	 * disposition buttons appear for a qualifying primary account.
	 */
	private void manageVisibilitiesForPanels() {

        if (mScreen != null) {

            View llCallDisposition = mScreen.getUnifiedScreen().callDisposition;
            if(llCallDisposition != null)
                llCallDisposition.setVisibility(View.INVISIBLE);

            if (mSettingsUiCtrl == null)
            {
                mSettingsUiCtrl = mScreen.getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents();
            }

            // Example: with the feature on but two calls, autoAnswer is false and the sliders are
            // shown.
            boolean autoAnswer = (mScreen.getSettingsC().getBool(ESetting.FeatureAutoAnswer) && (mScreen.getCalls().size() <= 1));

            if (autoAnswer)
            {
                Log.d(LOG_TAG,"Auto answer");
                mAcceptPanel.setVisibility(View.GONE);
                mDeclinePanel.setVisibility(View.GONE);
                mArrows.setVisibility(View.GONE);
                // Set back to false when auto-answer no longer applies or by the genbandEnabled() branch below.
                mHideAnswerButton = true;
            } else {
                mHideAnswerButton = false;
                mAcceptPanel.setVisibility(View.VISIBLE);
                mDeclinePanel.setVisibility(View.VISIBLE);
                mArrows.setVisibility(View.VISIBLE);
            }

            if (mSettingsUiCtrl.genbandEnabled() && mIncomingCall != null)
            {
                Log.d(LOG_TAG, "Incoming Call - setting genband specific elements");
                // Under auto answer the accept slider stays hidden whatever VoIP availability
                // reports.
                if (!autoAnswer) {
                    if(mScreen.getPhoneC().isIncomingVoIPAvailable(mIncomingCall.getAccountNickname()))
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

                Account primary = mScreen.getAccountsC().getPrimaryAccount();

                // Without a qualifying primary account the disposition view keeps the INVISIBLE
                // state set above and the button listeners are not touched.
                if(primary!=null &&
                        primary.getAccountStatus().equals(EAccountStatus.Registered) &&
                        primary.getBool(EAccSetting.GenbandAccCCCDEnable))
                {
                    // call disposition buttons - need a registered primary account with CCCD enabled
                    if(llCallDisposition != null)
                    {
                        llCallDisposition.setVisibility(View.VISIBLE);
                        mScreen.getUnifiedScreen().btnPushToMobile.setOnClickListener(this);
                        mScreen.getUnifiedScreen().btnSendToVM.setOnClickListener(this);
                    }
                    else
                    {
                        Log.e(LOG_TAG,"Can not find llCallDisposition view, removing listeners");
                        mScreen.getUnifiedScreen().btnPushToMobile.setOnClickListener(null);
                        mScreen.getUnifiedScreen().btnSendToVM.setOnClickListener(null);
                    }
                }
            }
        }
	}
	
	/**
	 * Both disposition actions use the current incoming call's id and do nothing when there is no
	 * incoming call; any other view id only logs a warning.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
        {
            case R.id.btnPushToMobile:
            {
           	 	if(mIncomingCall != null)
                	mScreen.getPhoneC().dispositionPushToMobile(mIncomingCall.getCallId());
                break;
            }

            case R.id.btnSendToVM:
            {
            	if(mIncomingCall != null)
                	mScreen.getPhoneC().dispositionSendToVoicemail(mIncomingCall.getCallId());
                break;
            }

            default:
                Log.w(LOG_TAG,"Clickable component not handled!");
                break;
            }
	}
}
