/*
 * Opens plain java.net.Socket connections to a host and port, and withSsl returns this same
 * factory whatever flag it is given.
 */
package com.lanvino.common.mdm.nomdm;

import com.lanvino.common.mdm.SocketFactory;

import java.io.IOException;
import java.net.Socket;

public class DefaultSocketFactory implements SocketFactory {
    @Override
    public Socket newSocket(String host, int port) throws IOException {
        return new Socket(host, port);
    }

    @Override
    public SocketFactory withSsl(boolean useSSL) {
        return this;
    }
}
