/*
 * Opens sockets to a host within a timeout; withSsl selects secure or plain mode.
 */
package com.lanvino.common.mdm;

import java.io.IOException;
import java.net.Socket;

public interface SocketFactory {
    SocketFactory withSsl(boolean secure);
    Socket newSocket(String host, int timeout) throws IOException;
}
