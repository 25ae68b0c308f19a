/*
 * Query side of the network controller, which NetworkController implements and returns from
 * getEvents: it exposes the current connection type, cell service readiness, the connectivity
 * controller and the latest direct and VPN interface snapshots.
 */
package com.lanvino.common.controller.network;

import com.lanvino.common.connectivity.IConnectivityController;
import com.lanvino.common.controller.network.INetworkCtrlObserver.EConnType;
import com.lanvino.common.controller.network.NetworkController.NetworkInterfaceInfo;

public interface INetworkCtrlEvents {
    boolean isCellServiceReady();
    EConnType getConnectionStatus();
    IConnectivityController getConnectivityCtrl();
    /**
     * With aForceUpdate true the interfaces are enumerated again before returning; with false the
     * last snapshot is returned, which can be null.
     */
    NetworkInterfaceInfo getDirectConnNetworkInterface(boolean aForceUpdate);
    NetworkInterfaceInfo getVpnNetworkInterface(boolean aForceUpdate); 
}
