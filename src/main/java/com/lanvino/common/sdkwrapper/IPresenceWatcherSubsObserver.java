package com.lanvino.common.sdkwrapper;

/**
 * Observers of PresenceWatcherSubsClient: told when the list of watchers of an account changes.
 */
public interface IPresenceWatcherSubsObserver {

	public void onPresenceWatcherListChanged(int vpnStatus, String watchers);
}
