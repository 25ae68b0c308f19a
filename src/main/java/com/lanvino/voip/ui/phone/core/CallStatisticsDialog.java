/*
 * Shows statistics for one call in a full-screen dialog and keeps them current with a Handler
 * loop. onStart chooses the call through updateCallInfo, turns auto refresh on for that call id in
 * the phone controller, and posts the first tick after 100 ms. Each tick in startUpdateProcess may
 * choose the call again, fetches the statistics text from CallManager and rebuilds one row per
 * line, then posts itself again only while a confirmed call is chosen. A click on the refresh
 * button switches to manual mode and refreshes once, and a long click returns to auto mode.
 * mCallStateEnum remembers which display is showing, so visibility changes run only on a switch,
 * and onStop cancels the pending tick.
 */
package com.lanvino.voip.ui.phone.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.observers.ICallStateObserver;
import com.lanvino.common.sdkwrapper.CallData;
import com.lanvino.common.sdkwrapper.CallManager;
import com.lanvino.common.sdkwrapper.SipStackManager;
import com.lanvino.common.uiframework.coloring.ColoringData;
import com.lanvino.common.uiframework.coloring.ColoringHelper;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.uicontroller.IUIController;
import com.lanvino.voip.uicontroller.phone.IPhoneUIEvents;
import com.lanvino.voip.uicontroller.settings.ISettingsUiCtrlActions;
import com.solmetro.gd.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class CallStatisticsDialog extends Dialog
    implements View.OnClickListener, View.OnLongClickListener
{
    private static final String LOG_TAG = CallStatisticsDialog.class.getSimpleName();

    private final static boolean USE_AUTO_REFRESH_CHECKBOX = false;

    /**
     * Base period in milliseconds for fetching the statistics text.
     */
    private int UPDATE_INTERVAL_STATS = 1 * 1000;
    /**
     * Delay between ticks; it equals the base period unless audio meters split it, e.g. an update
     * rate of 4 gives 1000 / 4 = 250 ms.
     */
    private int UPDATE_INTERVAL_PEAKS = 1 * 1000;
    /**
     * Ticks per statistics cycle; both counters below run from 1 up to this value and then wrap to
     * 1.
     */
    private int mIntervalMax = 1;
    /**
     * Tick counter for fetching statistics: a fetch happens only when it is 1, and in manual mode
     * it is held at 0 until doRefresh sets it back to 1.
     */
    private int mRefreshInterval = 1;
    /**
     * Tick counter for choosing the call again; updateCallInfo runs from a tick only when it is 1.
     */
    private int mCallDataRefreshInterval = 1;

    private ISettingsUiCtrlActions mSettings;

    /**
     * Id of the chosen call, or -1 when updateCallInfo found none.
     */
    private int mCallID = -1;
    /**
     * True only when updateCallInfo chose a confirmed call; it alone keeps the tick loop going.
     */
    private boolean mCallInProgress = false;
    private boolean mShowAudioMeters = false;

    private CallManager mCallManager;
    private IPhoneUIEvents mPhoneCtrl;

    private Handler mUpdateHandler;
    /**
     * Tick posted on mUpdateHandler; each run may post the next one.
     */
    private final Runnable mUpdateRunnable = new Runnable()
    {
        public void run()
        {
            startUpdateProcess();
        }
    };

    private Context mContext;

    private ScrollView mScrollView;
    private TextView mCallStatsMessage;
    private String mCallStatsString;
    private LinearLayout mCallStatsDataList;
    private ImageButton mManualRefreshButton;
    private Button mAutoRefreshCheckboxButton;
    private ViewGroup mAutoRefreshContainer;

    /**
     * Which display is showing (in call, call ended or no calls), so views are shown or hidden
     * only when it changes.
     */
    private CallStateEnum mCallStateEnum;

    public CallStatisticsDialog(Context context)
    {
        super(context, R.style.AppTheme);        
        mContext = context;
        // Settings come from the activity's UI controller, so this constructor expects a
        // MainActivity as its context.
        IUIController ctrl=null;
        if(context instanceof MainActivity)
            ctrl = ((MainActivity)context).getUIController();
        else
            Log.e(LOG_TAG, "Unexpected case - app will crash");
        mSettings = ctrl.getSettingsUICBase().getUICtrlEvents();        
        initialize();
    }
        
    public CallStatisticsDialog(MainActivity context)
    {
        super(context, R.style.AppTheme);        
        mContext = context;
        
        // Unlike the other constructor, settings are read through the service's UI controller
        // rather than through the activity.
        mSettings = BriaVoipService.Instance()
                .getUiController()
                .getSettingsUICBase()
                .getUICtrlEvents();
        
        initialize();        
    }    

    /**
     * Colors the action bar with the navigation bar color setting, and the title and refresh
     * button with its inverse, by walking the content view; it needs the layout that initialize
     * sets.
     */
    private void recolorDialog()
    {
        ColoringData coloringData;
        Set<ColoringData> views = new HashSet<ColoringData>();
        coloringData = new ColoringData(R.id.call_statistics_action_bar, null, ESetting.ColorNavBar,
                ColoringHelper.EColoringMode.Simple);
        views.add(coloringData);
        
        coloringData = new ColoringData(R.id.call_statistics_title_top, null, ESetting.ColorNavBar,
                ColoringHelper.EColoringMode.Inverse);
        views.add(coloringData);
        
        coloringData = new ColoringData(R.id.call_statistics_refresh, null, ESetting.ColorNavBar,
            ColoringHelper.EColoringMode.Inverse);
        views.add(coloringData);
       
        ColoringHelper.colorViews((ViewGroup)this.findViewById(android.R.id.content),views);
    }
    
    private void initialize()
    {
        // The phone controller holds the call list and the per-call auto refresh flag used
        // throughout the dialog.
        mPhoneCtrl =  (BriaVoipService.Instance()
                .getUiController()
                .getPhoneUICBase()
                .getUICtrlEvents());
        
        mCallManager = SipStackManager.getInstance().getCallManager();
        
        // Window features must be requested before setContentView, so these calls must keep this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.call_statistics);

        mScrollView = (ScrollView) findViewById(R.id.call_statistics_scrollView);
        mCallStatsMessage = (TextView) findViewById(R.id.call_statistics_message);
        mCallStatsDataList = (LinearLayout) findViewById(R.id.call_statistics_data);
        mManualRefreshButton = (ImageButton) findViewById(R.id.call_statistics_refresh);
        mAutoRefreshCheckboxButton = (Button) findViewById(R.id.call_statistics_auto_refresh);
        mAutoRefreshContainer = (ViewGroup) findViewById(R.id.call_statistics_auto_refresh_container);

        // Only the refresh button gets listeners; the auto refresh checkbox is looked up but gets
        // no listener here.
        mManualRefreshButton.setOnClickListener(this);
        mManualRefreshButton.setOnLongClickListener(this);

        Utils.applyFontsToAllChildViews((ViewGroup) findViewById(android.R.id.content), true);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // A new Handler on each start, bound to the calling thread's Looper, because onStop drops
        // the previous one.
        mUpdateHandler = new Handler();

        // Counters start at 1 so that the first tick both chooses the call again and fetches
        // statistics.
        mRefreshInterval = 1;
        mCallDataRefreshInterval = 1;
        mCallStateEnum = CallStateEnum.unknown;
        mShowAudioMeters = mSettings.getBool(ESetting.FeatureAudioMeters) && mSettings.getBool(ESetting.ShowAudioMeters);
        mShowAudioMeters = false; // Disabling audio meters

        if(mShowAudioMeters)
        {
            mIntervalMax = mSettings.getInt(ESetting.AudioMetersUpdateRate);
            UPDATE_INTERVAL_PEAKS = (UPDATE_INTERVAL_STATS / mIntervalMax);
        }

        // The call is chosen before setAutoRefresh so the flag is stored under that call's id, or
        // -1 when there is none.
        updateCallInfo();

        setAutoRefresh(true);

        mScrollView.setVisibility(View.VISIBLE);
        mCallStatsMessage.setText("");
        mCallStatsMessage.setVisibility(View.GONE);
        // The first tick runs 100 ms after start; later delays come from startUpdateProcess.
        mUpdateHandler.postDelayed(mUpdateRunnable, 100);
        recolorDialog();
    }

    /**
     * The auto refresh flag is kept per call id by the phone controller, not in this dialog.
     */
    private void setAutoRefresh(boolean autoRefresh)
    {
        mPhoneCtrl.setAutoRefreshCallStatistics(mCallID, autoRefresh);
    }

    private boolean isAutoRefresh()
    {
        return mPhoneCtrl.isAutoRefreshCallStatistics(mCallID);
    }

    @Override
    protected void onStop()
    {
        // Removing the pending tick ends the loop for this start.
        mUpdateHandler.removeCallbacks(mUpdateRunnable);
        mUpdateHandler = null;
        super.onStop();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.call_statistics_refresh)
        {
            // The button turns auto refresh off, then refreshes once only if the controller
            // reports it as off.
            setAutoRefresh(false);
            if (!isAutoRefresh())
            {
                doRefresh();
            }
        }
        else if (v.getId() == R.id.call_statistics_auto_refresh)
        {
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        // A long click acts only in manual mode: it turns auto refresh on and refreshes, returning
        // true only when the controller confirms the change; otherwise false leaves the long press
        // unhandled.
        if (v.getId() == R.id.call_statistics_refresh)
        {
            if (!isAutoRefresh())
            {
                setAutoRefresh(true);
                if (isAutoRefresh())
                {
                    doRefresh();
                    return true;
                }
            }
        }

        return false;
    }

    private void doRefresh()
    {
        // Both counters at 1 make this run fetch the call and the statistics at once.
        mRefreshInterval = 1;        
        mCallDataRefreshInterval = 1;
        // The pending tick is removed first because startUpdateProcess posts a new one; without
        // this two loops would run side by side.
        mUpdateHandler.removeCallbacks(mUpdateRunnable);
        startUpdateProcess();
    }

    private void startUpdateProcess()
    {
        String strTmpCallStatsString;
        // With mIntervalMax at 1 this holds on every tick, so the chosen call can change from one
        // tick to the next.
        if (mCallDataRefreshInterval == 1)
        {
            updateCallInfo();
        }

        if (mCallInProgress)
        {
            // Switching to the in-call display shows the refresh button and list and hides the
            // message, once per switch.
            if (mCallStateEnum != CallStateEnum.inCall)
            {
                mManualRefreshButton.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                mCallStatsMessage.setVisibility(View.GONE);
                mCallStateEnum = CallStateEnum.inCall;
            }

            if (mRefreshInterval == 1)
            {
                setAutoRefresh(isAutoRefresh());

                strTmpCallStatsString = mCallManager.getCallStatistics(mCallID);
                // An empty result keeps the previous text, so one empty fetch does not clear the
                // list; if the first fetch is empty the text stays null and the no-data message
                // shows.
                mCallStatsString = strTmpCallStatsString.isEmpty() ? mCallStatsString : strTmpCallStatsString;
                if (!TextUtils.isEmpty(mCallStatsString))
                {
                    localizeCallStats(mCallStatsString);
                    updateCallStatsDataList(mCallStatsString);
                }
                else
                {
                    noCallDataMessage();
                }
            }

            // With mIntervalMax 4 the counter goes 1, 2, 3, 4, 1, so statistics are fetched every
            // fourth 250 ms tick, once per second; with the default 1 it stays at 1 and every tick
            // fetches.
            if (isAutoRefresh())
            {
                if (mRefreshInterval == mIntervalMax)
                {
                    mRefreshInterval = 1;
                }
                else
                {
                    mRefreshInterval++;
                }
            }
            else
            {
                // Manual mode holds the counter at 0, which never equals 1, so ticks keep running
                // but stop fetching until doRefresh.
                mRefreshInterval = 0;
            }

            // This counter wraps the same way but is not held by manual mode.
            if (mCallDataRefreshInterval == mIntervalMax)
            {
                mCallDataRefreshInterval = 1;
            }
            else
            {
                mCallDataRefreshInterval++;
            }
        }
        else if (mCallID >= 0)
        {
            // A call that is chosen but not confirmed (disconnected, on hold or the last call)
            // gets one fetch, and the refresh button is hidden because the loop ends below.
            strTmpCallStatsString = mCallManager.getCallStatistics(mCallID);
            mCallStatsString = strTmpCallStatsString.isEmpty() ? mCallStatsString : strTmpCallStatsString;
            if (!TextUtils.isEmpty(mCallStatsString))
            {
                localizeCallStats(mCallStatsString);
                updateCallStatsDataList(mCallStatsString);

                if (mCallStateEnum != CallStateEnum.callEnded)
                {
                    mManualRefreshButton.setVisibility(View.INVISIBLE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mCallStatsMessage.setVisibility(View.GONE);
                    mCallStateEnum = CallStateEnum.callEnded;
                }
            }
            else
            {
                noCallDataMessage();
            }
        }
        else
        {
            noCallDataMessage();
        }
        
        // The loop posts again only while a confirmed call is chosen; after that the last display
        // stays as it is.
        if (mCallInProgress)
        {
            mUpdateHandler.postDelayed(mUpdateRunnable, UPDATE_INTERVAL_PEAKS);
        }
    }

    // Picks a confirmed call first, then the last disconnected call, then the last call on hold,
    // and falls back to the last call
    private void updateCallInfo()
    {
        CallData disconnectedCall = null;
        CallData confirmedCall = null;
        CallData onHoldCall = null;
        
        // Reset first, so with an empty list and no last call the dialog has no call (-1) and no
        // call in progress.
        mCallID = -1;
        mCallInProgress = false;

        ICallStateObserver.ECallStates state = null;
        
        List<CallData> list = mPhoneCtrl.getCallListCopy();
        // The first confirmed call stops the scan; for disconnected and on-hold calls the last one
        // in list order wins, e.g. [held A, disconnected B, held C] gives B and [held A, held C]
        // gives C; other states are skipped.
        for (CallData cd : list)
        {
            if ((state = cd.getCallState()) == ICallStateObserver.ECallStates.STATE_CONFIRMED)
            {
                confirmedCall = cd;
                break;
            }
            else if(state != ICallStateObserver.ECallStates.STATE_DISCONNECTED)
            {
                if(state == ICallStateObserver.ECallStates.STATE_ON_HOLD)
                    onHoldCall = cd;
            }
            else
                disconnectedCall = cd;
        }
        
        CallData callData = null;
        if (confirmedCall != null)
        {
            mCallInProgress = true;
            callData = confirmedCall;
        }
        else if (disconnectedCall != null)
            callData = disconnectedCall;
        else if (onHoldCall != null)
            callData = onHoldCall;
        else
            callData = mPhoneCtrl.getLastCall();

        // When no call was found, mCallID stays -1.
        if (callData != null)
            mCallID = callData.getCallId();
    }

    /**
     * The message text is set on every call, but the views switch only when entering the no-calls
     * display.
     */
    private void noCallDataMessage()
    {
        mCallStatsMessage.setText(mContext.getText(R.string.tCallStatNoCallData));
        if (mCallStateEnum != CallStateEnum.noCalls)
        {
            mManualRefreshButton.setVisibility(View.INVISIBLE);
            mScrollView.setVisibility(View.GONE);
            mCallStatsMessage.setVisibility(View.VISIBLE);
            mCallStateEnum = CallStateEnum.noCalls;
        }
    }

    /**
     * Builds a string resource name from a title: "tCallStat" plus each whitespace-separated word
     * with its first character upper-cased and the rest lower-cased, with non-word characters
     * removed after each word. For example, "Jitter (ms)" gives "tCallStatJitterms", since "(" is
     * the character that gets upper-cased. If the lookup throws, the title is returned as given;
     * null or empty gives "".
     */
    private static String translateStatTitles(String s)
    {
        String tS = "";

        if (TextUtils.isEmpty(s))
        {
            tS = "";
        }
        else
        {
            StringBuilder modS = new StringBuilder("tCallStat");

            String[] words = s.split("\\s");
            for (int i = 0; i < words.length; i++)
            {
                if (words[i].length() > 0)
                {
                    modS.append(words[i].substring(0, 1).toUpperCase());
                    modS.append(words[i].length() > 1 ? words[i].substring(1, words[i].length()).toLowerCase() : "");
                }
                modS = new StringBuilder(modS.toString().replaceAll("[^\\w]", ""));
            }

            try
            {
                tS = Utils.getResourceString(modS.toString());
            }
            catch (Exception e)
            {
                tS = s;
            }
        }

        return tS;
    }

    /**
     * Every non-letter becomes "#", so splitting on "#" leaves runs of letters, each already a
     * single word; each is looked up as "tCallStatValue" plus the word capitalized, e.g. "10 ms"
     * yields "ms" and the key "tCallStatValueMs". Failed lookups leave the word unchanged; null
     * gives null and empty gives "".
     */
    private static String translateStatValues(String s)
    {
        String tS = "";

        if (s == null)
        {
            tS = null;
        }
        else if (TextUtils.isEmpty(s))
        {
            tS = "";
        }
        else
        {
            tS = s;
            StringBuilder modS = new StringBuilder("tCallStatValue");
            boolean foundWords = false;

            String[] parsedS = s.replaceAll("[^a-zA-Z]", "#").split("#");
            for (int i = 0; i < parsedS.length; i++)
            {
                if (parsedS[i].length() > 0)
                {
                    parsedS[i] = parsedS[i].trim();
                    if (parsedS[i].length() > 0)
                    {
                        String[] words = parsedS[i].split("\\s+");
                        modS = new StringBuilder("tCallStatValue");
                        foundWords = false;

                        for (int j = 0; j < words.length; j++)
                        {
                            if (words[j].length() > 0)
                            {
                                modS.append(words[j].substring(0, 1).trim().toUpperCase());
                                modS.append(words[j].length() > 1 ? words[j].substring(1, words[j].length())
                                        .toLowerCase() : "");
                                foundWords = true;
                            }
                        }

                        if (foundWords)
                        {
                            try
                            {
                                // Pattern.quote keeps the word literal, and the \b anchors
                                // restrict matches to whole words, so "ms" inside a longer word is
                                // left alone.
                                tS = tS.replaceAll("\\b" + Pattern.quote(parsedS[i]) + "\\b", Utils
                                        .getResourceString(modS.toString()));
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                }
            }

        }
        return tS;
    }

    private void localizeCallStats(String statS)
    {}

    /**
     * Rebuilds the list from scratch: each non-empty line becomes one row, the text before the
     * first tab is the title, the next tab field is the value, and any further fields are dropped.
     * For example, "Codec\tG711" gives the title Codec with the value G711, and "Audio" alone
     * gives a row whose value view is hidden.
     */
    private void updateCallStatsDataList(String statS)
    {
        if (TextUtils.isEmpty(statS))
        {
            Log.e(LOG_TAG, "updateCallStatsDataList: statsString is empty!");
            return;
        }

        View v;
        mCallStatsDataList.removeAllViews();

        String[] parsedS1 = statS.split("\\n");
        for (String s1 : parsedS1)
        {
            if (!s1.isEmpty())
            {
                String[] parsedS2 = s1.split("\\t");
                String title = parsedS2[0];
                String value = parsedS2.length > 1 ? parsedS2[1] : null;
                v = getLayoutInflater().inflate(R.layout.call_statistics_list_item, null);
                TextView titleView = (TextView) v.findViewById(R.id.item_title);
                TextView valueView = (TextView) v.findViewById(R.id.item_value);

                Utils.applyMonoFontToTextView(titleView);
                Utils.applyMonoFontToTextView(valueView);
                titleView.setText(title);

                if (value != null)
                {
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(value);
                }
                else
                {
                    valueView.setVisibility(View.GONE);
                }

                mCallStatsDataList.addView(v);
            }
        }
    }
}
