/*
 * Swaps the call control panel for a DTMF keypad with a flip animation and turns keypad presses
 * into DTMF tones on the active call. showDtmfKeypad refreshes settings and the remembered text,
 * flips the keypad in and attaches this handler to the twelve keys. hideDtmfKeypad flips back,
 * restores the call name text and detaches the keys. The call name TextView also shows the typed
 * digits; mOldText keeps what it showed before, so the first press clears it and hiding puts it
 * back. mIsShown keeps show and hide from running twice in a row.
 */
package com.lanvino.voip.ui.phone.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.ui.phone.call.CallScreenWrapper;
import com.lanvino.voip.ui.phone.call.ICallScreenHost;
import com.solmetro.gd.R;

public class DtmfPanelHandler implements View.OnClickListener{

    private ICallScreenHost mScreenReference;
    private View mDtmfKeypadPanel;
    private View mCallControlPanel;
    private boolean mIsShown;
    private TextView mTypingTextView;
    /**
     * Text the call name view showed before typing; it is compared on each press and restored on
     * hide.
     */
    private String mOldText;
    private Activity mMainActivity;
    private String mNoCallMessage;
    
    public DtmfPanelHandler(ICallScreenHost ref) {
        mScreenReference = ref;
        mMainActivity = mScreenReference.getMainActivity();
        mTypingTextView = mScreenReference.getCallScreen().callNameNumber;
        mCallControlPanel = mScreenReference.getCallScreen().callPanel.container;
        mDtmfKeypadPanel = mScreenReference.getCallScreen().dtmfPanel.container;

        mOldText = mTypingTextView.getText().toString();
    }

    /**
     * Each key's tag is the digit string that onClick both appends to the view and sends as DTMF.
     */
    private void assignClickListeners() {
        CallScreenWrapper.DtmfPanelWrapper dp = mScreenReference.getCallScreen().dtmfPanel;

        dp.b1.setTag("1");
        dp.b1.setOnClickListener(this);
        dp.b2.setTag("2");
        dp.b2.setOnClickListener(this);
        dp.b3.setTag("3");
        dp.b3.setOnClickListener(this);
        dp.b4.setTag("4");
        dp.b4.setOnClickListener(this);
        dp.b5.setTag("5");
        dp.b5.setOnClickListener(this);
        dp.b6.setTag("6");
        dp.b6.setOnClickListener(this);
        dp.b7.setTag("7");
        dp.b7.setOnClickListener(this);
        dp.b8.setTag("8");
        dp.b8.setOnClickListener(this);
        dp.b9.setTag("9");
        dp.b9.setOnClickListener(this);
        dp.b0.setTag("0");
        dp.b0.setOnClickListener(this);
        dp.astx.setTag("*");
        dp.astx.setOnClickListener(this);
        dp.hash.setTag("#");
        dp.hash.setOnClickListener(this);
    }

    /**
     * Clearing the listeners stops presses on the hidden keypad from sending tones.
     */
    private void disableClickListeners() {
        CallScreenWrapper.DtmfPanelWrapper dp = mScreenReference.getCallScreen().dtmfPanel;

        dp.b1.setOnClickListener(null);
        dp.b2.setOnClickListener(null);
        dp.b3.setOnClickListener(null);
        dp.b4.setOnClickListener(null);
        dp.b5.setOnClickListener(null);
        dp.b6.setOnClickListener(null);
        dp.b7.setOnClickListener(null);
        dp.b8.setOnClickListener(null);
        dp.b9.setOnClickListener(null);
        dp.b0.setOnClickListener(null);
        dp.astx.setOnClickListener(null);
        dp.hash.setOnClickListener(null);
    }


    /**
     * Runs on every show, so setting changes take effect the next time the keypad opens. How the
     * typing view is set up under DisableNativeKeyboardOnDialpad depends on the API level.
     */
    @SuppressLint("NewApi")
    public void refresh() {
        if (Controllers.get().settings.getBool(ESetting.DisableNativeKeyboardOnDialpad)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mTypingTextView.setRawInputType(InputType.TYPE_CLASS_TEXT);
    			mTypingTextView.setTextIsSelectable(true);
    		} else {
                mTypingTextView.setRawInputType(InputType.TYPE_NULL);
                mTypingTextView.setFocusable(true);
    		}
        }

        if (Controllers.get().settings.getBool(ESetting.DisableEditMenuOnDialpad)) {
            // Returning true consumes the long press, so the view's edit menu does not open.
            mTypingTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        // Read here because onClick shows the same message, and the click listeners are attached
        // only after this refresh has run.
        mNoCallMessage = mMainActivity.getString(R.string.tPhoneTabCallInActiveState);
        if (mScreenReference.getActiveCall() == null) {
            CustomToast.makeCustText(mMainActivity, mNoCallMessage, Toast.LENGTH_LONG).show();
        }
        mOldText = mTypingTextView.getText().toString();
        mTypingTextView.clearFocus();
    }


    @Override
    public void onClick(View v) {
        if (mScreenReference.getActiveCall() == null) {
            CustomToast.makeCustText(mMainActivity, mNoCallMessage, Toast.LENGTH_LONG).show();
        } else {
            // The first digit replaces the name in the view; later digits are appended. For
            // example, "Alice" becomes "5", then "52". The comparison ignores case.
            if (mTypingTextView.getText().toString().equalsIgnoreCase(mOldText)) {
                mTypingTextView.setText("");
            }
            mTypingTextView.append((String) v.getTag());
            Controllers.get().phone.sendDtmf(mScreenReference.getActiveCall().getCallId(), (String) v.getTag());
            mTypingTextView.setSelected(true);
        }
    }

    public boolean isDtmfShown() {
        return mIsShown;
    }

    public boolean hideDtmfKeypad() {
        boolean ret = false;
        if (mIsShown) {
            // Hiding builds the same front/back pair and reverses it, so the keypad flips out and
            // the control panel turns back in.
            DtmfFlipAnimation flipAnimation = new DtmfFlipAnimation(mCallControlPanel, mDtmfKeypadPanel);
            flipAnimation.reverse();
            mScreenReference.getCallScreen().panelWrapper.startAnimation(flipAnimation);
            if (mTypingTextView != null) {
                mTypingTextView.setText(mOldText);
            }
            disableClickListeners();
            mIsShown = false;
            ret = true;
        }
        return ret;
    }

    public boolean showDtmfKeypad() {
        if (!mIsShown) {
            // refresh runs first so that mOldText and mNoCallMessage are current before any key
            // can be pressed.
            refresh();
            DtmfFlipAnimation flipAnimation = new DtmfFlipAnimation(mCallControlPanel, mDtmfKeypadPanel);
            mScreenReference.getCallScreen().panelWrapper.startAnimation(flipAnimation);
            assignClickListeners();
            mIsShown = true;
            return true;
        } else {
            return false;
        }
    }
}
