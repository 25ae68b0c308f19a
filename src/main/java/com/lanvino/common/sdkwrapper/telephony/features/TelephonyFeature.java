package com.lanvino.common.sdkwrapper.telephony.features;

import com.lanvino.common.sdkwrapper.telephony.listener.TelephonyFeatureListener;

/**
 * Callers check canExecute before execute. In the features shown, the outcome comes later through
 * listener events, and execute only starts the work.
 */
public interface TelephonyFeature
{
    /**
     * Can the action be executed in the current Telephony state ?
     * @return
     *     true if the action can be executed, false otherwise
     */
    public boolean canExecute();
    
    /**
     * Execute the given action
     */
    public void execute() throws Exception;
    
    /**
     * Terminate the current Telephony feature execution
     */
    public void terminate()  throws Exception;
 
    /**
     * @return the id of the call this feature works on
     */
    public int getCallId();

    /**
     * Add listener to listen for feature's events
     * @param listener
     */
    public void addListener(TelephonyFeatureListener listener);
   
    /**
     * @return true if a response to the feature's request has been received
     */
    public boolean responseReceived();
}
