/*
 * Shows a screen wired to TestPresenter. The constructor logs the presenter's available events,
 * subscribes to them, and makes a tap on the state text fire an instant event. Presenter events
 * come back through onPresenterEvent and appear as toasts. Each lifecycle callback runs the base
 * implementation first and then writes the current state into the text view. onStart and onStop
 * start and stop the presenter's timer.
 */
package com.lanvino.common.uiframework.screens.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.uiframework.presenters.IPresenterEvent;
import com.lanvino.common.uiframework.presenters.impl.TestPresenter;
import com.lanvino.common.uiframework.screens.AbstractScreen;
import com.lanvino.common.util.Log;
import com.solmetro.gd.R;

public class TestScreen extends AbstractScreen<TestPresenter>
{
    private TextView mStateTextView;

    public TestScreen()
    {
        // The constructor body uses getPresenter() and mLayout, so both must already be prepared
        // by the AbstractScreen constructor, which Java runs before this body.
        for(TestPresenter.Events event : getPresenter().getAvailableEvents())
        {
            Log.i(TestScreen.class.getSimpleName(), "Event available: " + event.name());
        }

        getPresenter().subscribe(this);

        mStateTextView = (TextView) mLayout.findViewById(R.id.test_screen_state_text);
        mStateTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getPresenter().instantEvent();
            }
        });
    }

    @Override
    public Class<? extends TestPresenter> getPresenterClass()
    {
        return TestPresenter.class;
    }

    @Override
    public void onPresenterEvent(final IPresenterEvent event)
    {
        // The type is cast to TestPresenter.Events and the data to String, so events reaching this
        // screen must carry those types or a ClassCastException is thrown.
        TestPresenter.Events eventType = (TestPresenter.Events)event.getType();
        switch(eventType)
        {
            case INSTANT_EVENT:
                Toast.makeText(mContext, (String)event.getData(), Toast.LENGTH_SHORT).show();
                break;
            case EVERY_5_SECONDS_EVENT:
                // Timer events post the toast through mHandler instead of showing it directly;
                // with no handler the event is only logged and no toast appears.
                if(mHandler != null)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(mContext, (String)event.getData(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                {
                    Log.w("TestScreen", "Handler is null!");
                }
                break;
        }
    }

    ////////////////////////////////
    // Methods for set up Screen
    ////////////////////////////////

    @Override
    public int getLayoutId()
    {
        return R.layout.test_screen;
    }

    @Override
    public String getTitle()
    {
        return "Test Title";
    }

    ////////////////////////////////////
    // Screen lifecycle
    ////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mStateTextView.setText("State is " + getState());
    }

    @Override
    public void onStart(Bundle savedInstanceState)
    {
        super.onStart(savedInstanceState);
        mStateTextView.setText("State is " + getState());
        // Started here and stopped in onStop, so the timer runs only between these two callbacks.
        getPresenter().startTimer();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        mStateTextView.setText("State is " + getState());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mStateTextView.setText("State is " + getState());
    }

    @Override
    public void onStop(boolean isFinishing)
    {
        super.onStop(isFinishing);
        // For onStop(false) the text reads State is <state>, not finishing; passing true drops the
        // word not.
        mStateTextView.setText("State is " + getState() + ", " + (isFinishing ? "" : "not ") + "finishing");
        getPresenter().stopTimer();
    }

    @Override
    public void onPause(boolean isFinishing)
    {
        super.onPause(isFinishing);
        mStateTextView.setText("State is " + getState() + ", " + (isFinishing ? "" : "not ") + "finishing");
    }

    @Override
    public void onDestroy(boolean isFinishing)
    {
        super.onDestroy(isFinishing);
        mStateTextView.setText("State is " + getState() + ", " + (isFinishing ? "" : "not ") + "finishing");
    }
}
