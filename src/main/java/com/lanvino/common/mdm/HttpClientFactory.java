/*
 * Creates Apache HttpClient instances with default settings, with given parameters, or with a
 * given connection manager and parameters.
 */
package com.lanvino.common.mdm;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;

public interface HttpClientFactory {
    HttpClient newHttpClient();
    HttpClient newHttpClient(HttpParams httpParams);
    HttpClient newHttpClient(ClientConnectionManager connectionManager, HttpParams params);
}
