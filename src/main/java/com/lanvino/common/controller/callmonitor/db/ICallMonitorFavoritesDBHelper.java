package com.lanvino.common.controller.callmonitor.db;

import java.util.HashMap;

/**
 * Store of favourite monitored remote lines, each with its position in the favourites list.
 */
public interface ICallMonitorFavoritesDBHelper {

    int getRemoteLinesCount();

    int deleteRemoteLine(String remoteLineHandle);

    void addRemoteLine(String remoteLine);

    HashMap<String, Integer> getAllRemoteLines();

    int getPostion(String remoteLineHandle);

    int updateRemoteLine(String remoteLineHandle, int position);
}
