package com.lanvino.common.controller.im;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM session history kept in a file: sessions are loaded into a map in the background (the
 * callback hears of the progress), and the map is written back on save.
 */
public interface IImSessionHistory {

	void loadImSessionList(ConcurrentHashMap<String, ImSession> sessionList, ImSessionHistoryCallback callback);

	void cancelLoadTask();

	void saveImSessionList();
}
