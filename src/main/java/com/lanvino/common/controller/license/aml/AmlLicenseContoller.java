package com.lanvino.common.controller.license.aml;

import android.content.Context;
import android.os.Handler;

import com.lanvino.common.controller.license.ELicenseType;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.util.Log;

/**
 * App-store licence check of app-store builds. This build carries no store licensing service, so
 * the store's answer is always a refusal (the licence server stand-in): the base licence stays
 * off and the observer is told not to allow the app. Each refresh asks again.
 */
public class AmlLicenseContoller {

	private static final String LOG_TAG = "AmlLicenseContoller";

	private final IAmlLicenceObserver mObserver;
	private final Handler mHandler = new Handler();
	private boolean mLicensed = false;
	private boolean mShutDown = false;

	public AmlLicenseContoller(Context context, IAmlLicenceObserver observer, ISettingsCtrlActions settings) {
		mObserver = observer;
		Refresh();
	}

	public boolean isLicensed(ELicenseType type) {
		return type == ELicenseType.eBaseLicense && mLicensed;
	}

	public void Refresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mShutDown)
					return;
				mLicensed = false;
				Log.d(LOG_TAG, "store licence check: not licensed");
				mObserver.onDontAllow();
			}
		});
	}

	public void shutDown() {
		mShutDown = true;
		mHandler.removeCallbacksAndMessages(null);
	}
}
