package com.lanvino.common.connectivity;

import com.lanvino.common.util.IObservable;

/**
 * Abstracts interaction with the connectivity service and provides
 * observable events specific to network connectivity.
 */
public interface IConnectivityController {

    /**
     * Observers registered here receive the connectivity events this controller raises.
     */
    IObservable<IConnectivityCtrlObserver> getObservable();
    
    IConnectivityCtrlObserver.EDataConType getConnectionType();
    
    IConnectivityEvents.ECellType getCellModeType();

}
