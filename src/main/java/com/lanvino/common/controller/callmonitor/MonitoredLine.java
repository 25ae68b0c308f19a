/*
 * Describes one monitored line, as returned by CallMonitorController's SCA monitored-line queries:
 * its SIP URI, its label, its maximum number of appearances, and whether hold/join, bridge-in and
 * exclusive calls are allowed. A plain mutable record with no validation.
 */
package com.lanvino.common.controller.callmonitor;

public class MonitoredLine 
{
    private String mSipUri;
    private String mLabel;
    
    private int mMaxNumberOfAppearances;
    private boolean mAllowHoldJoin;
    private boolean mAllowBridgeIn;
    private boolean mAllowExclusiveCalls;
    
    /**
     * The appearance count stays 0 and all three permission flags stay false, so a line built this
     * way allows nothing until the setters are called.
     */
    public MonitoredLine(String sipUri, String label)
    {
        mSipUri = sipUri;
        mLabel = label;
    }
    
    public MonitoredLine(String sipUri, String label, int maxNumberOfAppearances,
            boolean allowHoldJoin, boolean allowBridgeIn, boolean allowExclusiveCalls)
    {
        mSipUri = sipUri;
        mLabel = label;
        mMaxNumberOfAppearances = maxNumberOfAppearances;
        mAllowHoldJoin = allowHoldJoin;
        mAllowBridgeIn = allowBridgeIn;
        mAllowExclusiveCalls = allowExclusiveCalls;
    }
    public String getSipUri()
    {
        return mSipUri;
    }
    public void setSipUri(String sipUri)
    {
        mSipUri = sipUri;
    }
    public String getLabel()
    {
        return mLabel;
    }
    public void setLabel(String label)
    {
        mLabel = label;
    }
    public int getMaxNumberOfAppearances()
    {
        return mMaxNumberOfAppearances;
    }
    /**
     * Any int is accepted, including zero or negative values; no range is checked here.
     */
    public void setMaxNumberOfAppearances(int maxNumberOfAppearances)
    {
        mMaxNumberOfAppearances = maxNumberOfAppearances;
    }
    public boolean isAllowHoldJoin()
    {
        return mAllowHoldJoin;
    }
    public void setAllowHoldJoin(boolean allowHoldJoin)
    {
        mAllowHoldJoin = allowHoldJoin;
    }
    public boolean isAllowBridgeIn()
    {
        return mAllowBridgeIn;
    }
    public void setAllowBridgeIn(boolean allowBridgeIn)
    {
        mAllowBridgeIn = allowBridgeIn;
    }
    public boolean isAllowExclusiveCalls()
    {
        return mAllowExclusiveCalls;
    }
    public void setAllowExclusiveCalls(boolean allowExclusiveCalls)
    {
        mAllowExclusiveCalls = allowExclusiveCalls;
    }
}
