/*
 * Shows the remote debug connection and lets the user connect or disconnect with one button. A
 * private three-value State is the screen's own view of the link; setState updates it and restyles
 * the button in the same step, so text, enabled flag and background colour always follow the
 * state. On start the screen subscribes an observer, if the remote-debug feature setting is on,
 * and maps the controller's current status onto State; observer callbacks then move the screen to
 * CONNECTED or DISCONNECTED. Save and restore carry the State value and status text under two
 * fixed keys.
 */
package com.lanvino.voip.ui.settings.other;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.SlotUIObserver.ScreenStateStorage;
import com.lanvino.common.controller.remotedebug.EHdaConnectionStatus;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.uiframework.annotations.Inject;
import com.lanvino.common.uiframework.coloring.Coloring;
import com.lanvino.common.util.Log;
import com.lanvino.voip.ui.MainActivity;
import com.lanvino.voip.ui.base.BaseScreen;
import com.lanvino.voip.ui.base.EScreen;
import com.lanvino.voip.ui.base.EScreenGroup;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlActions;
import com.lanvino.voip.uicontroller.remotedebug.IRemoteDebugUICtrlObserver;
import com.solmetro.gd.R;

public class HdaScreen extends BaseScreen implements View.OnClickListener {

    public static final String LOG_TAG = HdaScreen.class.getSimpleName();

    /**
     * Save and restore read and write with these same two keys, so renaming one breaks restoring
     * that value.
     */
    public static final String STATE_STORAGE_KEY = "state";
    public static final String STATUS_TEXT_STORAGE_KEY = "statusText";

    @Inject(id = R.id.screen_toolbar)
    private Toolbar mToolbar;

    private TextView mStatusText;
    private Button mConnectionButton;
    private ProgressBar mProgressBar;
    private State mState;

    private IRemoteDebugUICtrlActions mRemoteDebugUiController;
    private IRemoteDebugUICtrlObserver mRemoteDebugUiControllerObserver;

    public HdaScreen(MainActivity a) {
        super(a);
        ((TextView) mToolbar.findViewById(R.id.screen_toolbar_title)).setText(R.string.tRemoteDebug);
        mStatusText = (TextView) getScreenLayout().findViewById(R.id.more_hda_screen_status_text);
        mConnectionButton = (Button) getScreenLayout().findViewById(R.id.more_hda_screen_connection_button);
        mProgressBar = (ProgressBar) getScreenLayout().findViewById(R.id.more_hda_screen_progress_bar);
        mConnectionButton.setOnClickListener(this);

        mRemoteDebugUiController = getMainActivity().getUIController().getRemoteDebugUICBase().getUICtrlEvents();
        mRemoteDebugUiControllerObserver = new RemoteDebugUiControllerObserver();

        // Starts empty and DISCONNECTED so the button is styled before onStart reads the real
        // status.
        mStatusText.setText("");
        setState(State.DISCONNECTED);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attachment and detachment in onStop are gated on the same setting, so the observer is
        // only subscribed while the feature is enabled.
        if(getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents()
                .getBool(ESetting.FeatureRemoteDebug)){
            getMainActivity().getUIController().getRemoteDebugUICBase().getObservable().attachObserver(mRemoteDebugUiControllerObserver);
        }
        // Resyncs State with the controller on each start, overriding whatever state the screen
        // last held.
        readCurrentState();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(getMainActivity().getUIController().getSettingsUICBase().getUICtrlEvents()
                .getBool(ESetting.FeatureRemoteDebug)){
            getMainActivity().getUIController().getRemoteDebugUICBase().getObservable().detachObserver(mRemoteDebugUiControllerObserver);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.more_hda_screen;
    }

    @Override
    public EScreen getScreen() {
        return EScreen.HdaScreen;
    }

    @Override
    public EScreenGroup getScreenGroup() {
        return EScreenGroup.Settings;
    }

    @Override
    protected void onSaveScreenState(ScreenStateStorage.ScreenState outState) {
        outState.setData(STATE_STORAGE_KEY, mState);
        outState.setData(STATUS_TEXT_STORAGE_KEY, mStatusText.getText().toString());
    }

    @Override
    protected void onRestoreScreenState(ScreenStateStorage.ScreenState savedState) {
        if (savedState != null) {
            final State state = (State) savedState.getData(STATE_STORAGE_KEY);
            final String statusText = (String) savedState.getData(STATUS_TEXT_STORAGE_KEY);
            setState(state);
            mStatusText.setText(statusText);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mConnectionButton.getId()) {
            // The network check comes first, so neither connect nor disconnect is sent without a
            // network.
            if (!mRemoteDebugUiController.isNetworkAvailable()) {
                CustomToast.makeCustText(getMainActivity(), R.string.tNoInternetConnection, Toast.LENGTH_SHORT).show();
            } else {
                switch (mState) {
                    case CONNECTED:
                        // State is not changed here; the screen leaves CONNECTED only when the
                        // observer's onDisconnected fires.
                        mRemoteDebugUiController.disconnect();
                        break;
                    case DISCONNECTED:
                        mRemoteDebugUiController.connect();
                        mProgressBar.setVisibility(View.VISIBLE);
                        mStatusText.setVisibility(View.GONE);
                        // TRYING_TO_CONNECT disables the button, so further taps cannot start a
                        // second connect while the attempt is pending.
                        setState(State.TRYING_TO_CONNECT);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void readCurrentState() {
        switch (mRemoteDebugUiController.getCurrentConnectionStatus()) {
            case CONNECTED_TO_CONSOLE:
            // A console that is ready to connect is shown as connected, so the button offers
            // Disconnect.
            case READY_TO_CONNECT_TO_CONSOLE:
                setState(State.CONNECTED);
                break;
            case CONNECTING:
                setState(State.TRYING_TO_CONNECT);
                break;
            case DISCONNECTED_REMOTELY:
                // Falls through into default after setting the message, so a remote disconnect
                // also lands in DISCONNECTED.
                mStatusText.setText(R.string.tRemoteDebugDisconnected);
            default:
                setState(State.DISCONNECTED);
                break;
        }
        // Progress bar and status text are mutually exclusive: only TRYING_TO_CONNECT shows the
        // spinner and hides the text.
        mProgressBar.setVisibility(mState == State.TRYING_TO_CONNECT ? View.VISIBLE : View.GONE);
        mStatusText.setVisibility(mState == State.TRYING_TO_CONNECT ? View.GONE : View.VISIBLE);
    }

    private void setState(State state) {
        mState = state;
        setupConnectionButton(mState);
    }

    private void setupConnectionButton(State state) {
        switch (state) {
            case CONNECTED:
                mConnectionButton.setText(R.string.tDisconnect);
                mConnectionButton.setEnabled(true);
                break;

            case DISCONNECTED:
                mConnectionButton.setText(R.string.tConnect);
                mConnectionButton.setEnabled(true);
                break;

            // The button keeps whatever text it had before and is only disabled.
            case TRYING_TO_CONNECT:
                mConnectionButton.setEnabled(false);
                break;
        }

        setButtonDrawableBackground(makeAppropriateDrawable(state));
    }

    private Drawable makeAppropriateDrawable(State state) {
        // Stays 0 if the state matches no case, after the log call below.
        int color = 0;
        Coloring coloring = Coloring.get();

        switch (state) {
            case CONNECTED:
                color = getMainActivity().getResources().getColor(R.color.hda_button_connected_state);
                break;
            case DISCONNECTED:
                color = getMainActivity().getResources().getColor(R.color.hda_button_disconnected_state);
                break;
            case TRYING_TO_CONNECT:
                color = getMainActivity().getResources().getColor(R.color.gray_light);
                break;
            default:
                Log.wtf(LOG_TAG, "Shouldn't have gone in here. Investigate. State: " + state);
                break;
        }

        // Passes the state colour plus a lightened variant of it to the shared Coloring helper.
        return coloring.createBackgroundDrawable(color, coloring.lightenColor(color), color, true);
    }

    private void setButtonDrawableBackground(Drawable d) {
        // View.setBackground exists only from Jelly Bean on; older releases need the
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mConnectionButton.setBackgroundDrawable(d);
        } else {
            mConnectionButton.setBackground(d);
        }
    }

    private class RemoteDebugUiControllerObserver implements IRemoteDebugUICtrlObserver {

        /**
         * Shows the status string from the controller, switches to CONNECTED, and swaps the
         * spinner for the text.
         */
        @Override
        public void onConnected(String status, EHdaConnectionStatus stat) {
            mStatusText.setText(status);
            setState(State.CONNECTED);
            mStatusText.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onDisconnected(String status) {
            mStatusText.setText(status);
            setState(State.DISCONNECTED);
            mStatusText.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private enum State {CONNECTED, DISCONNECTED, TRYING_TO_CONNECT}
}
