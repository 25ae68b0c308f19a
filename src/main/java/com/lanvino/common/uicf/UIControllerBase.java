package com.lanvino.common.uicf;

import com.lanvino.common.SlotUIObserver;
import com.lanvino.common.util.IObservable;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the root UI controller. It keeps the specific UI controllers in the order they were
 * added, finds one by its class, and shuts them all down in reverse order. Screen state storage
 * comes from SlotUIObserver.
 */
public abstract class UIControllerBase extends SlotUIObserver implements IUIControllerBase, IRCLifeTimeObserver {

	private static final String LOG_TAG = UIControllerBase.class.getSimpleName();

	private final List<SpecUICtrl<?, ?, ?>> mSpecControllers = new ArrayList<SpecUICtrl<?, ?, ?>>();
	private IObservable<IRCLifeTimeObserver> mRToCobservable;

	/** Adds a specific UI controller; adding the same instance twice keeps one entry. */
	protected synchronized void addSpecificController(SpecUICtrl<?, ?, ?> ctrl) {
		if (ctrl == null)
			throw new NullPointerException("ctrl is null");
		if (!mSpecControllers.contains(ctrl))
			mSpecControllers.add(ctrl);
	}

	/**
	 * The specific UI controller of exactly this class, or null when none was added (optional
	 * controllers are added only when their feature is on).
	 */
	protected synchronized SpecUICtrl<?, ?, ?> getSpecUICtrl(Class<?> ctrlClass) {
		for (SpecUICtrl<?, ?, ?> ctrl : mSpecControllers) {
			if (ctrl.getClass() == ctrlClass)
				return ctrl;
		}
		return null;
	}

	/**
	 * Shuts every specific UI controller down, the last added first, and forgets them. A failing
	 * controller is logged and the others still shut down.
	 */
	protected void shutDownAll() {
		List<SpecUICtrl<?, ?, ?>> ctrls;
		synchronized (this) {
			ctrls = new ArrayList<SpecUICtrl<?, ?, ?>>(mSpecControllers);
		}
		// in reverse order of creation, each while the others can still be looked up
		for (int i = ctrls.size() - 1; i >= 0; --i) {
			try {
				ctrls.get(i).onUiCtrlShutDown();
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "shutDownAll - " + ctrls.get(i).getClass().getSimpleName() + " failed", e);
			}
		}
		synchronized (this) {
			mSpecControllers.clear();
		}
		if (mRToCobservable != null) {
			mRToCobservable.detachObserver(this);
			mRToCobservable = null;
		}
	}

	@Override
	public void attachRToCobserver(IObservable<IRCLifeTimeObserver> observable) {
		mRToCobservable = observable;
		observable.attachObserver(this);
	}

	@Override
	public void onRealCtrlCreated() {
	}

	@Override
	public void onRealCtrlDestroyed() {
		shutDownAll();
	}
}
