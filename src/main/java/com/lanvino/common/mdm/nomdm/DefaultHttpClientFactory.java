/*
 * Implements HttpClientFactory by building a new Apache DefaultHttpClient on every call, passing
 * the given params and connection manager straight to the matching constructor. No client or
 * setting is kept between calls, so each caller owns the client it receives.
 */
package com.lanvino.common.mdm.nomdm;

import com.lanvino.common.mdm.HttpClientFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class DefaultHttpClientFactory implements HttpClientFactory {
    @Override
    public HttpClient newHttpClient() {
        return new DefaultHttpClient();
    }

    @Override
    public HttpClient newHttpClient(HttpParams httpParams) {
        return new DefaultHttpClient(httpParams);
    }

    @Override
    public HttpClient newHttpClient(ClientConnectionManager clientConnectionManager, HttpParams httpParams) {
        return new DefaultHttpClient(clientConnectionManager, httpParams);
    }
}
