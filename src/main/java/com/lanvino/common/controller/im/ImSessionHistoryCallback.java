package com.lanvino.common.controller.im;

/**
 * Progress of loading the IM sessions from the history file.
 */
public interface ImSessionHistoryCallback {

	/** One more session has been read. */
	void loadedSomeSessionsFromFile();

	/** Loading ended without counts (no session list, or the wait was interrupted). */
	void finishedLoadSessionsFromFileTask();

	/** Loading ended; the counts come from the load task's result. */
	void finishedLoadSessionsFromFileTask(int result, int pendingCount);
}
