/*
 * Demo presenter that emits INSTANT_EVENT on demand and EVERY_5_SECONDS_EVENT from a daemon Timer.
 * The timer fires immediately and then every 5000 ms. Each event carries a string with a random
 * number in [0, 20). Delivery to the screen goes through the base class.
 */
package com.lanvino.common.uiframework.presenters.impl;

import com.lanvino.common.uiframework.presenters.AbstractPresenter;
import com.lanvino.common.uiframework.presenters.IPresenterEventTypeEnum;

import java.util.Timer;
import java.util.TimerTask;

public class TestPresenter extends AbstractPresenter {
	private TimerTask		mTimerTask;
	private Timer			mTimer;

	public TestPresenter() {
		mTimerTask = new TimedEvent();
	}

	@Override
	public Events[] getAvailableEvents() {
		return Events.values();
	}

	public void instantEvent() {
		firePresenterEvent(Events.INSTANT_EVENT, "Eventing! " + Math.random() * 20);
	}

	public void startTimer() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are cancelled here and
		// replaced below. Repeated startTimer calls therefore never leave two timers running.
		if (mTimer != null) {
			mTimer.cancel();
			mTimerTask.cancel();
		}

		// The true argument makes this a daemon thread, so it does not keep the process alive.
		mTimer = new Timer(true);
		mTimerTask = new TimedEvent();
		// A delay of 0 makes the first timed event fire at once. With fixed-rate scheduling,
		// missed runs are caught up in bursts.
		mTimer.scheduleAtFixedRate(mTimerTask, 0, 5000L);
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimerTask.cancel();
		}
	}

	public enum Events implements IPresenterEventTypeEnum {
		EVERY_5_SECONDS_EVENT,
		INSTANT_EVENT;

        @Override
        public IPresenterEventTypeEnum getType() {
            return this;
        }
	}

	private class TimedEvent extends TimerTask {
		@Override
		public void run() {
			// This runs on the Timer's thread; firePresenterEvent moves delivery onto the UI side.
			firePresenterEvent(Events.EVERY_5_SECONDS_EVENT, "Scheduled! " + Math.random() * 20);
		}
	}
}
