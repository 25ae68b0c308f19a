package com.lanvino.common.controller.phone;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.controller.callmonitor.ActiveRichConversation;
import com.lanvino.common.sdkwrapper.ICallManagerObserver;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Threading;
import com.rendator.sdk.pb.Conversation;
import com.rendator.sdk.pb.Video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects audio statistics for one call by polling the call manager on the main thread. It keeps
 * the last 10 samples of each counter and reports network quality through the phone controller.
 * Only stream 0, audio, is ever filled.
 */
public class ActiveCallStats implements ICallManagerObserver 
{
	private static final String TAG = ActiveCallStats.class.getSimpleName();
	private int						mCallId				= -1;
	/**
	 * Integer.MAX_VALUE means the period is not set yet. The first startUpdatingCallStats call
	 * fixes the polling period and later calls keep it.
	 */
	private int						mInterval			= Integer.MAX_VALUE;
	private IPhoneCtrlCallStat		mPhoneC				= null;
	private boolean					mRxProcessingStarted= false;
	private boolean 				showLossInCall		= false;
	
	/**
	 * Each row is a 10-slot window of cumulative counters, with index 0 newest and index 9 oldest.
	 * So [0] - [9] is the change over the last nine polling intervals.
	 */
	private int						last10PkgTx[][] = new int[2][10];	// last10 entries of sent packages, stream 0 - audio, 1- video
	private int						last10PkgRx[][] = new int[2][10];	// last10 entries of received packages
	private int						last10LossTx[][] = new int[2][10];	// last10 entries of tx packet loss
	private int						last10LossRx[][] = new int[2][10];	// last10 entries of rx packet loss
	private int						last10ReorderedRx[][] = new int[2][10];
	private int						last10ReorderedTx[][] = new int[2][10];
	private List<Integer>			mAllStats		= new ArrayList<Integer>();
	
	private int						mFirstLossRx	= 0;	// entry of Rx pkg loss at the first statistics sample
	private int						mFirstPkgRx		= 0;	// entry of Rx pkg total count at the first statistics sample
	private int						mFirstLossTx	= 0;	// entry of Tx pkg loss at the first statistics sample
	private int						mFirstPkgTx		= 0;
	private boolean					mRxPkgCountNotProgressed	= true;	// flag of Rx pkg progressive count status
	private boolean					mTxPkgCountNotProgressed	= true;	// flag of Tx pkg progressive count status
	/**
	 * The first 10 samples only fill the windows. Quality checks start with the 11th sample, when
	 * every slot holds a real value.
	 */
	private int						mInitCntAud		= 10;	// number of initial samples stored before quality checks start
			
	private int						mVideoSampleCnt = 0;
	private boolean					mRxVidPkgCountProgressed = false;
	private boolean					mRxVidProcessingStarted = false;
	
	
	public ActiveCallStats(int callId, IPhoneCtrlCallStat phoneC)
	{
		mCallId = callId;
		mPhoneC = phoneC;
		
		Log.d(TAG, "Initiating call statistic gathering for call ID: " + mCallId);
		
		showLossInCall = phoneC.showingPacketLossInfo();
		
		// A rated version without in-call loss display polls every 5 s; otherwise polling runs
		// every 3 s.
		if (mPhoneC.isThisVersionRated() && !showLossInCall)
		{
			startUpdatingCallStats(5000);
		}
		else
		{
			// The ten warm-up samples shift these -1 placeholders out before checkQuality reads
			// any window delta.
			for(int i=0; i<10; i++)
			{
				last10PkgTx[0][i] = -1;
				last10PkgTx[1][i] = -1;
			}
			for(int i=0; i<10; i++)
			{
				last10PkgRx[0][i] = -1;
				last10PkgRx[1][i] = -1;
			}
			
			startUpdatingCallStats(3000);
		}
		
		SipStackManager.getInstance().getCallManager().attachObserver(this);
	}
	
	public int getID()
	{
		return mCallId;
	}
	
	private void fillLastStatData(int nStream){
		// index 0 carries Audio stats, 1- Video
		addNewStatEntry(last10PkgTx[nStream], mAllStats.get(0)); 	// store total count sent entries, index0
		addNewStatEntry(last10LossTx[nStream], mAllStats.get(1));	// store total count of lost outgoing entries, index1 
		addNewStatEntry(last10PkgRx[nStream], mAllStats.get(4));	// store total count of received entries, index4
		addNewStatEntry(last10LossRx[nStream], mAllStats.get(5));	// store total count of lost received entries, index5
		addNewStatEntry(last10ReorderedRx[nStream], mAllStats.get(6));	// store total count of received reordered entries, index6
		addNewStatEntry(last10ReorderedTx[nStream], mAllStats.get(2));	// store total count of sent reordered entries, index2
	}
	
	/**
	 * Shifts the window right by one and drops slot 9. For example, [30,20,10,...] plus 40 becomes
	 * [40,30,20,...].
	 */
	private void addNewStatEntry(int[] arrayAllVolume,  int intNewValue){
		for(int idx=9; idx>0; idx--)
			arrayAllVolume[idx] = arrayAllVolume[idx-1];
		arrayAllVolume[0] = intNewValue;
		
	}
	
	
	/**
	 * Integer percentage rounded to nearest, with an exact half rounded down. 2 of 30 gives 200/30
	 * = 6 remainder 20 > 15, so 7; 1 of 200 gives 0 remainder 100, not > 100, so 0. Returns -1
	 * when the divisor is zero or negative, and -1 never exceeds the thresholds. dividend * 100
	 * overflows int above about 21.4 million.
	 */
	private int calculatePercent(int dividend, int divisor)
	{
		int resRatio = -1; // Represents incorrect input data !!!
		
		if (divisor <= 0) 
		{
			Log.w(TAG, "Division by null!");
		}
		else 
		{
			resRatio = (dividend * 100) / divisor;
			if ((dividend * 100) % divisor > (divisor / 2 ))
				resRatio++;
		}
		return resRatio;
	}
	
	/**
	 * Compares the newest window slot against the oldest. Loss is checked only for audio, at >3%
	 * in either direction. Reordering (>2%) and jitter (>100) are each checked only if no earlier
	 * check failed. A negative delta, or one larger than the packet delta, skips that check.
	 * NETWORK_ISSUE fires on every call, true for poor quality and false otherwise.
	 */
	private void checkQuality(int nStream){
		
		int					difRxPkg		= 0;
		int					difTxPkg		= 0;
		boolean				bGoodQuality 	= true;	
		
		int					lossesInQueue	= 0;
		difRxPkg = last10PkgRx[nStream][0] - last10PkgRx[nStream][9];	// calculate Rx delta(first entry of array buffer is the latest, thus 0)
		difTxPkg = last10PkgTx[nStream][0] - last10PkgTx[nStream][9];	// calculate Tx delta
		
		if (nStream == 0) // for audio stream loss should be checked
		{	
			lossesInQueue = last10LossRx[nStream][0] - last10LossRx[nStream][9]; // calculate lost pkgs
			// These flags feed isGoodQualityProven and are only updated for stream 0.
			mRxPkgCountNotProgressed = (0 == difRxPkg); // update Rx progress flag
			if ( (lossesInQueue >= 0) &&
				 (lossesInQueue <= difRxPkg) )
			{
				int	nRatio	= calculatePercent(lossesInQueue, difRxPkg);
				
				if (nRatio > 3)
				{
					bGoodQuality = false;
					Log.d(TAG, "Audio stream RX  Loss ratio " + nRatio + "%");
				}
			}
			
			lossesInQueue = last10LossTx[nStream][0] - last10LossTx[nStream][9];
			mTxPkgCountNotProgressed = (0 == difTxPkg);
			if ( (lossesInQueue >= 0) &&
				 (lossesInQueue <= difTxPkg) )
			{
				int nsRatio = calculatePercent(lossesInQueue, difTxPkg);
				
				// Published only when in-call loss display is on and the delta passed the range
				// check. The ratio is -1 when nothing was sent in the window.
				if(showLossInCall)
				{
					mPhoneC.fireCallStatEvent(IPhoneCtrlCallStat.ECallStatEvent.PACKET_LOSS, false, nsRatio, mCallId, 0);
				}
					
				if (nsRatio > 3)
				{
					bGoodQuality = false;
					Log.d(TAG, "Audio stream TX  Loss ratio "+ nsRatio + "%");
				}
			}
		}
		
		// reordered pkgs handling 
		if(bGoodQuality) // check only if all previous checks have not failed already
		{
			// onCallStatisticsUpdated stores the reordered counters as 0, so this delta is always
			// 0 and the check cannot fail.
			lossesInQueue = last10ReorderedRx[nStream][0] - last10ReorderedRx[nStream][9]; // number of reordered pkgs over the stored samples
			if( (lossesInQueue >= 0) &&
				(lossesInQueue <= difRxPkg) )
			{
				int	nReorderedRatio = calculatePercent(lossesInQueue, difRxPkg);
				
				if (nReorderedRatio > 2)
				{
					bGoodQuality = false;
					Log.d(TAG, (nStream == 0 ? "Audio stream " : "Video stream ") + " RX  reordered ratio " + nReorderedRatio + "%");
				}
			}
		}
		
		if(bGoodQuality) // check only if all previous checks have not failed already
		{
			lossesInQueue = last10ReorderedTx[nStream][0] - last10ReorderedTx[nStream][9]; // number of reordered pkgs over the stored samples
			if( (lossesInQueue >= 0) &&
				(lossesInQueue <= difTxPkg) )
			{
				int	nReorderedRatio = calculatePercent(lossesInQueue, difTxPkg);
				
				if (nReorderedRatio > 2)
				{
					bGoodQuality = false;
					Log.d(TAG, (nStream == 0 ? "Audio stream " : "Video stream ") + " TX  reordered ratio " + nReorderedRatio + "%");
				}
			}
		}
		
		// checks for jitter - applicable for audio and video streams
		if(bGoodQuality) // check only if all previous checks have not failed already
		{
			// Jitter uses the latest snapshot, not a window delta.
			int	nJitter = mAllStats.get(7); // Rx jitter
			if( nJitter > 100 )
			{
				bGoodQuality = false;
				Log.d(TAG, (nStream == 0 ? "Audio stream " : "Video stream ") + " RX  Jitter " + nJitter);
			}
		}
		
		if(bGoodQuality)
		{
			int nJitter = mAllStats.get(3); // Tx jitter
			if( nJitter > 100 )
			{
				bGoodQuality = false;
				Log.d(TAG, (nStream == 0 ? "Audio stream " : "Video stream ") + " TX  Jitter " + nJitter);
			}
		}
	
		// fire certain UI event for active call
		if (!bGoodQuality)
			mPhoneC.fireCallStatEvent(IPhoneCtrlCallStat.ECallStatEvent.NETWORK_ISSUE, true, 0, mCallId, 0);
		else
			mPhoneC.fireCallStatEvent(IPhoneCtrlCallStat.ECallStatEvent.NETWORK_ISSUE, false, 0, mCallId, 0);
	}
	
	
	/**
	 * Judges the audio stream against the baseline from the first sample. It needs at least 500
	 * packets each way, both counters still advancing over the last window, and at most 2% loss
	 * per direction. The 500 minimum keeps the calculatePercent divisors positive.
	 */
	public boolean isGoodQualityProven(){
		
		int	difTxPkg		= 0;
		int	difLossRx		= 0;
		int	difLossTx		= 0;
		
		Log.d(TAG, "Code statistics for the call with callID = " + mCallId + ":");
		Log.d(TAG, "RxPkgCnt/RxPkgLost = " + last10PkgRx[0][0] + "/" + last10LossRx[0][0] + ";   TxPkgCnt/TxPkgLost = " + last10PkgTx[0][0] + "/" + last10LossTx[0][0]);
		int difRxPkg	= last10PkgRx[0][0] - mFirstPkgRx;
		Log.d(TAG, "difRxPkg=" + difRxPkg + ", mFirstPkgRx=" + mFirstPkgRx);
		if ( difRxPkg < 500) 
		{
			return false;
		}					
		
		difTxPkg = last10PkgTx[0][0] - mFirstPkgTx;
		Log.d(TAG, "difTxPkg=" + difTxPkg + ", mFirstPkgTx=" + mFirstPkgTx);
		if ( last10PkgTx[0][0] - mFirstPkgTx < 500) 
		{
			Log.d(TAG, "difTxPkg is less than MIN_COUNT");
			return false;
		}			
		
		if ( mRxPkgCountNotProgressed )
		{
			Log.d(TAG, "dmRxPkgCountNotProgressed is true");
			return false;
		}

		if ( mTxPkgCountNotProgressed )
		{
			Log.d(TAG, "mTxPkgCountNotProgressed is true");
			return false;
		}
					
					
		difLossRx	= last10LossRx[0][0] - mFirstLossRx;
		Log.d(TAG, "difRXLoss=" + difLossRx + ", mFirstLossRx=" + mFirstLossRx);
		if ( calculatePercent(difLossRx, difRxPkg) > 2 )
		{
			Log.d(TAG, "RxLossRation is bigger than 2%");
			return false;
		}			
		
		difLossTx	= last10LossTx[0][0] - mFirstLossTx;
		Log.d(TAG, "difTXLoss=" + difLossTx  + ", mFirstLossTx=" + mFirstLossTx);

		if ( calculatePercent(difLossTx, difTxPkg) > 2 )
		{
			Log.d(TAG, "TxLossRation is bigger than 2%");
			return false;
		}	
		return true;
	}

	public void finish()
	{
		Log.d(TAG, "Finishing call statistic gathering for call ID: " + mCallId);
		stopUpdatingCallStats();
	}
	
	public boolean isAudioProcessingStarted() 
	{
		return mRxProcessingStarted;
	}

	/**************************************************************************************************************
	 * Scheduler 
	 */
	private Runnable mStatsUpdater = new Runnable() 
	{
		@Override
		public void run()
		{
			// Only requests an update. The result arrives in onCallStatisticsUpdated, which
			// schedules the next request.
			SipStackManager.getInstance().getCallManager().updateCallStatistics(mCallId);
		}
	};

	/**
	 * The timeout takes effect only on the first call; afterwards mInterval is reused.
	 */
	private void startUpdatingCallStats(int timeout)
	{
		if (mInterval == Integer.MAX_VALUE)
			mInterval = timeout;
		
		Threading.executeOnMainThreadDelayedWithRemoveCallbacks(mStatsUpdater, mInterval);
	}

	/**
	 * Detaching first means no later statistics callback can post the updater again after it has
	 * been removed.
	 */
	private void stopUpdatingCallStats()
	{
		SipStackManager.getInstance().getCallManager().detachObserver(this);
		Threading.removeCallbacks(mStatsUpdater);
	}

	/******************************************************************************************************/

	@Override
	public void onCallListChanged(int callId, ICallManagerObserver.ECallListChangeType eChange)
	{
		// NOP
	}

	@Override
	public void onActiveRichConversationChanged(ActiveRichConversation conversation)
	{
		// NOP
	}

	@Override
	public void onCallStatisticsUpdated(int callId, Conversation.ConversationStatistics stats)
	{
		if (callId != mCallId)
			return;
		
		Conversation.ConversationStatistics.AudioStatistics 		setChanAudioLocal	= null;
		Conversation.ConversationStatistics.RemoteAudioStatistics	setChanAudioRemote	= null;
				
		// Only the first channel with a non-null nano is used.
		Iterator<Conversation.ConversationStatistics.AudioStatistics>	iterAudioLoc 	= stats.getAudioChannelsList().iterator();
		while (iterAudioLoc.hasNext())
		{
			Conversation.ConversationStatistics.AudioStatistics setChanAudioLocalTmp = iterAudioLoc.next();
			if(setChanAudioLocalTmp.getNano() != null)
			{
				setChanAudioLocal = setChanAudioLocalTmp;  // only the first found instance is used
				break;
			}
		}
		
		
		Iterator<Conversation.ConversationStatistics.RemoteAudioStatistics>	iterAudioRem 	= stats.getRemoteAudioChannelsList().iterator();
		while (iterAudioRem.hasNext())
		{
			Conversation.ConversationStatistics.RemoteAudioStatistics setChanAudioRemoteTmp = iterAudioRem.next();
			if(setChanAudioRemoteTmp.getNano() != null)
			{
				setChanAudioRemote = setChanAudioRemoteTmp;	// only the first found instance is used
				break;
			}
		}
		
		// Without both a local and a remote audio channel the sample is dropped, but the next
		// request is still scheduled.
		if( (null != setChanAudioLocal) && (null != setChanAudioRemote) ) // only audio stats are checked
		{
			mPhoneC.fireCallStatEvent(IPhoneCtrlCallStat.ECallStatEvent.CALL_QUALITY, false, -1, -1, 0);
			
			if (ClientConfig.get().isDebugMode())
			{
				Log.d(TAG, "Call quality is: " + 0);
			}
				
			mRxProcessingStarted = (setChanAudioLocal.getStreamDataCounters().getPacketsReceived() > 0); // check if any packet has been received
			
			// save stats snapshot
			mAllStats.clear();
			// fillLastStatData and checkQuality rely on this index layout: 0 sent, 1 Tx lost, 2 Tx
			// reordered, 3 Tx jitter, 4 received, 5 Rx lost, 6 Rx reordered, 7 Rx jitter.
			mAllStats.add(0, setChanAudioLocal.getStreamDataCounters().getPacketsSent());	// "total stream data stat, get packets sent"
			mAllStats.add(1, setChanAudioLocal.getStreamStatistics().getCumulativeLost());	// "local stream stats, lost packages TX"
			mAllStats.add(2, 0);	// reordered pkgs statistics are not reported
			mAllStats.add(3, setChanAudioLocal.getAverageJitterMs());	// "local stream stats, tx jitter"
			mAllStats.add(4, setChanAudioLocal.getStreamDataCounters().getPacketsReceived());	// "total stream data stat, get incoming packets"
			mAllStats.add(5, setChanAudioRemote.getStreamStatistics().getCumulativeLost());	// "remote stream stats, lost packages RX"
			mAllStats.add(6, 0);	// reordered pkgs statistics are not reported
			mAllStats.add(7, setChanAudioRemote.getXRstatisticsSummary().getMeanJitter());	// "remote stream RR stat, jitterRX"
			
			fillLastStatData(0); // record last 10 stats values of sent, receved, lost entries and reordered
			
			// doCheckQuality  for audio stream only
			if (mInitCntAud > 0)
			{
				// The baseline for isGoodQualityProven comes from the first sample only.
				if ( mInitCntAud == 10) 
				{
					mFirstLossRx = mAllStats.get(5);
					mFirstPkgRx = mAllStats.get(4);
					mFirstLossTx = mAllStats.get(1);
					mFirstPkgTx = mAllStats.get(0);
				}
				
				mInitCntAud--;
			}
			else checkQuality(0);
			
			// Schedule the next request after a usable sample.
			startUpdatingCallStats(mInterval);
		}
		else
		{
			Log.w(TAG, "No active/remote audio stats!");
			startUpdatingCallStats(mInterval);
		}
	}

	@Override
	public void onMediaStatusUpdated(int callId, ICallManagerObserver.EMediaType eMediaType)
	{
		// NOP
	}

	@Override
	public void onVideoDevicesListUpdated(List<Video.VideoDeviceInfo> devices)
	{
		// NOP		
	}
}
