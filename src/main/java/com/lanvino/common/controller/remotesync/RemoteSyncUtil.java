/*
 * Holds static remote sync state on one Android Handler. It keeps keyed ten-second markers that
 * expire on their own, and a single started flag that clears itself after ten seconds. It also
 * decides whether remote sync applies to an account, IM session or message. initialize must run
 * before any timer method, since the handler and map start out null.
 */
package com.lanvino.common.controller.remotesync;

import android.os.Handler;

import com.lanvino.common.controller.Controllers;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.im.ImSession;
import com.lanvino.common.controller.im.InstantMessage;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.branding.EAccountType;

import java.util.HashMap;
import java.util.Map;

public class RemoteSyncUtil {
	private static Handler handler;
	private static Map<String, Runnable> runnables;
	private static boolean isAlreadyStarted;
	
	public static void initialize() {
		handler = new Handler();
		runnables = new HashMap<String, Runnable>();
	}
	
	/**
	 * Marks flag_key for ten seconds. contains(flag_key) stays true until the posted runnable
	 * removes the key or removeTimer is called. Calling again with the same key cancels the
	 * earlier runnable first, so the window restarts.
	 */
	public static void setTimer(final String flag_key) {
		Runnable runnable = new Runnable() {
			
			public void run() {
				Runnable rn = runnables.remove(flag_key);
				if (rn != null) {
					handler.removeCallbacks(rn);
				}
			}
		};
		removeTimer(flag_key);
		runnables.put(flag_key, runnable);
		handler.postDelayed(runnable, 10000);
	}
	
	/**
	 * Sets isAlreadyStarted and posts a reset after 10000 ms. removeAllRunnables also drops this
	 * reset, leaving the flag as it is.
	 */
	public static void setTimer() {
		Runnable runnable = new Runnable() {
			
			public void run() {
				isAlreadyStarted = false;
			}
		};
		isAlreadyStarted = true;
		handler.postDelayed(runnable, 10000);
	}
	
	public static void removeTimer(String flag_key) {
		Runnable runnable = runnables.remove(flag_key);
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}
	
	public static boolean contains(String flag_key) {
		return runnables.containsKey(flag_key);
	}
	
	public static void removeAllRunnables() {
		handler.removeCallbacksAndMessages(null);
		runnables.clear();
	}
	
	public static boolean isAlreadyStarted() {
		return isAlreadyStarted;
	}

	public static void setIsAlreadyStarted(boolean isAlreadyStarted) {
		RemoteSyncUtil.isAlreadyStarted = isAlreadyStarted;
	}
	
	public static boolean checkFeature() {
		return Controllers.get().settings.getBool(ESetting.FeatureRemoteSync);
	}
	
	/**
	 * Remote sync needs a registered account, the global FeatureRemoteSync setting and the
	 * account's own RemoteSyncEnabled switch.
	 */
	public static boolean remoteSyncEnabled(Account account) {
		return account != null 
				&& account.isRegistered()
				&& checkFeature()
				&& account.getBool(EAccSetting.RemoteSyncEnabled);
	}
	
	/**
	 * Only XMPP accounts qualify at session level.
	 */
	public static boolean remoteSyncEnabled(ImSession imSession){
		return imSession != null 
				&& imSession.getAccount().getType() == EAccountType.Xmpp
				&& remoteSyncEnabled(imSession.getAccount());
	}
	
	public static boolean remoteSyncEnabled(InstantMessage instantMessage){
		return instantMessage != null 
				&& remoteSyncEnabled(instantMessage.getImSession());
	}
	
}
